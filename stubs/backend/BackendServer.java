// Stand-in for the app's backend server, which can't be had: a small working replacement on a
// loopback port (JDK HttpServer + fastjson), reached by the app as its HTTP and HTTPS proxy: a
// CONNECT to the app's hosts is tunnelled to a TLS endpoint with a self-signed certificate for them.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static final byte[] KEY = "7f3b2c9e1a4d6f80b5c3e2d1a9f08c47".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "5e1c9a7b3d2f4a60".getBytes(StandardCharsets.UTF_8);
    private static final String STORE_PASS = "changeit";
    private static File keyStore;

    public final Store store = new Store();
    /** SMS outbox: rows {phone, type, code, used}. */
    public final List<JSONObject> outbox = new ArrayList<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket proxy;
    /** "https" when the last call came through the TLS endpoint, else "http". */
    public volatile String lastScheme;

    public static BackendServer start(int port) throws Exception {
        BackendServer s = new BackendServer();
        for (String part : new String[]{"account", "mine", "wallet", "home", "booking", "order", "owner"}) {
            InputStream in = BackendServer.class.getResourceAsStream("/backend/seed-" + part + ".json");
            if (in != null) {
                JSONObject seed = new JSONObject();
                seed.put(part, JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
                s.store.seed(seed);
            }
        }
        for (Module m : new Module[]{new AccountApi(), new MineApi(), new WalletApi(), new HomeApi(),
                new BookingApi(), new OrderApi(), new OwnerApi()})
            m.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.https.createContext("/", s::serve);
        s.https.start();
        s.proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(s::accept);
        return s;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("backend on 127.0.0.1:" + s.port());
    }

    /** Points the JVM's HTTP and HTTPS proxy (OkHttp, Glide) at the stand-in and trusts its certificate. */
    public static void useAsProxy(int port) throws Exception {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        http.stop(0);
        https.stop(0);
    }

    /** Self-signed certificate for the app's hosts, made once a run (kept across class loaders) with the JDK's keytool. */
    static synchronized File keyStore() throws Exception {
        if (keyStore == null && System.getProperty("backend.keyStore") != null) keyStore = new File(System.getProperty("backend.keyStore"));
        if (keyStore == null) {
            File dir = new File("target");
            dir.mkdirs();
            File f = File.createTempFile("backend-tls", ".p12", dir).getAbsoluteFile();
            f.delete();
            f.deleteOnExit();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", f.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASS, "-alias", "backend",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.parking.example",
                    "-ext", "SAN=dns:api.parking.example,dns:test.parking.example").inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
            keyStore = f;
            System.setProperty("backend.keyStore", f.getPath());
        }
        return keyStore;
    }

    private static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    /** The proxy port: a CONNECT is answered and tunnelled to the TLS endpoint, plain HTTP goes on to the HTTP one. */
    private void accept() {
        try {
            while (true) {
                Socket c = proxy.accept();
                daemon(() -> tunnel(c));
            }
        } catch (IOException closed) {
        }
    }

    private void tunnel(Socket c) {
        try (Socket client = c) {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            boolean connect = line.startsWith("CONNECT ");
            try (Socket to = new Socket("127.0.0.1", (connect ? https : http).getAddress().getPort())) {
                if (connect) {
                    while (!readLine(in).isEmpty()) ;
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else to.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                daemon(() -> pipe(in, to));
                pipe(to.getInputStream(), client);
            }
        } catch (IOException ignored) {
        }
    }

    /** Copies from into to until from ends, then shuts the sending side of to. */
    private static void pipe(InputStream from, Socket to) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) > 0; ) to.getOutputStream().write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new EOFException();
            if (b != '\r') sb.append((char) b);
        }
        return sb.toString();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-proxy");
        t.setDaemon(true);
        t.start();
    }

    /** Adds a call; path as after /api/v3/, matched case-insensitively. */
    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    /** "Sends" a random 4-digit code: kept in the outbox and printed. */
    public String sendSms(String phone, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        JSONObject m = new JSONObject();
        m.put("phone", phone);
        m.put("type", type == null ? "" : type);
        m.put("code", code);
        m.put("used", false);
        outbox.add(m);
        System.out.println("[SMS] " + phone + " type=" + m.getString("type") + " code=" + code);
        return code;
    }

    /** True (and the code used up) when code is the last unused one sent to phone for type. */
    public boolean checkCode(String phone, String type, String code) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JSONObject m = outbox.get(i);
            if (m.getString("phone").equals(phone) && m.getString("type").equals(type == null ? "" : type)) {
                if (m.getBooleanValue("used") || !m.getString("code").equals(code)) return false;
                m.put("used", true);
                return true;
            }
        }
        return false;
    }

    public String lastCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--)
            if (outbox.get(i).getString("phone").equals(phone)) return outbox.get(i).getString("code");
        return null;
    }

    /** Keeps an uploaded file; returns its path (served back by GET). */
    public String saveUpload(byte[] data, String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String path = "uploads/" + (uploads.size() + 1) + (dot < 0 ? ".jpg" : filename.substring(dot).toLowerCase());
        uploads.put(path, data);
        return path;
    }

    public byte[] upload(String path) {
        return uploads.get(path);
    }

    public static String encrypt(String s) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String s) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
    }

    private synchronized void serve(HttpExchange ex) {
        try {
            lastScheme = ex instanceof HttpsExchange ? "https" : "http";
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] b = uploads.get(path.replaceFirst("^/+", ""));
                if (b == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
                return;
            }
            int at = path.toLowerCase().indexOf("/api/v3/");
            String name = (at < 0 ? path : path.substring(at + 8)).replaceAll("/+$", "");
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, List<String>> files = new LinkedHashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
            else for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) fields.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
            for (Map.Entry<String, String> e : fields.entrySet()) {
                try {
                    if (!e.getValue().isEmpty()) e.setValue(decrypt(e.getValue()));
                } catch (Exception ignored) {
                }
            }
            String token = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) for (String c : cookie.split(";\\s*"))
                if (c.startsWith("logintoken=")) token = c.substring(11);
            Handler h = routes.get(name.toLowerCase());
            Reply r;
            try {
                r = h == null ? Reply.fail("接口不存在：" + name) : h.handle(new Request(this, name, fields, files, token));
            } catch (Exception e) {
                e.printStackTrace();
                r = Reply.fail("服务器错误：" + e);
            }
            JSONObject out = new JSONObject(true);
            out.put("status", r.status);
            out.put("msg", r.msg);
            out.put("data", r.status == 1 ? encrypt(r.data == null ? "" : r.data instanceof String ? (String) r.data : JSON.toJSONString(r.data)) : "");
            if (r.token != null) ex.getResponseHeaders().add("Set-Cookie", "logintoken=" + r.token + "; Path=/");
            send(ex, 200, "application/json;charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, List<String>> files) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2;
                byte[] content = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = param(head, "name"), filename = param(head, "filename");
                if (filename != null) files.computeIfAbsent(name, k -> new ArrayList<>()).add(saveUpload(content, filename));
                else if (name != null) fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        in.close();
        return bo.toByteArray();
    }
}
