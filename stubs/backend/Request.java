// Stand-in for the app's backend server (which can't be had): a call's decrypted fields, its
// uploaded files (stored, by part name) and the user of its logintoken.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public final class Request {
    public final BackendServer server;
    public final String path;
    public final Map<String, String> fields;
    public final Map<String, List<String>> files;
    private final String cookieToken;

    Request(BackendServer server, String path, Map<String, String> fields, Map<String, List<String>> files, String cookieToken) {
        this.server = server;
        this.path = path;
        this.fields = fields;
        this.files = files;
        this.cookieToken = cookieToken;
    }

    public String field(String name) {
        return fields.get(name);
    }

    /** Path of the first file sent under name, or null. */
    public String file(String name) {
        List<String> l = files.get(name);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    /** User of the logintoken field, else of the session cookie; null if none. */
    public JSONObject user() {
        String t = field("logintoken");
        JSONObject u = t == null || t.isEmpty() ? null : server.store.userByToken(t);
        return u != null ? u : server.store.userByToken(cookieToken);
    }
}
