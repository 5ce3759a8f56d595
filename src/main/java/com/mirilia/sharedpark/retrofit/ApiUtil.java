/*
 * Builds the Retrofit ApiService instances, one per base URL, each cached in a static field and
 * created on first use under the class lock. All of them share one OkHttpClient whose cookie jar
 * keeps session cookies in MyShare. init must therefore receive the MyShare before the first
 * request; MyApplication.onCreate does this.
 */
package com.mirilia.sharedpark.retrofit;

import com.mirilia.sharedpark.utils.baseutils.MyShare;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {
    private static OkHttpClient client;
    private static ApiService apiService;
    private static ApiService apiServices;
    private static MyShare share;

    /** 会话cookie保存在应用的 MyShare 里 */
    public static void init(MyShare myShare) {
        share = myShare;
    }

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = create(ApiService.BASE_URL);
        }
        return apiService;
    }

    /** 日租停车场列表的服务器 */
    public static synchronized ApiService getApiServices() {
        if (apiServices == null) {
            apiServices = create(ApiService.BASE_URL_DAILY);
        }
        return apiServices;
    }

    static synchronized ApiService create(String baseUrl) {
        // The client is built once and reused by every ApiService, so timeouts and cookies are the
        // same for all base URLs.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .cookieJar(new SessionCookies())
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /** 登录后服务器的会话cookie，按主机和登录信息一起保存：重启后仍在，退出登录清空 MyShare 时一起清掉 */
    static class SessionCookies implements CookieJar {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            // Merges with what is stored: a stored cookie whose name comes again in the response
            // is dropped, the others are kept, and every new cookie is appended. For example,
            // stored a=1 and b=2 with a response setting b=3 gives a=1 then b=3.
            StringBuilder kept = new StringBuilder();
            // Calling the synchronized loadForRequest from here does not block, because Java
            // monitors are reentrant.
            for (Cookie c : loadForRequest(url)) {
                boolean replaced = false;
                for (Cookie n : list) replaced |= n.name().equals(c.name());
                if (!replaced) kept.append(c).append('\n');
            }
            for (Cookie n : list) kept.append(n).append('\n');
            // Cookies are stored one per line in their text form under COOKIES_ plus the host, so
            // different hosts never overwrite each other.
            share.putString("COOKIES_" + url.host(), kept.toString());
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            String saved = share.getString("COOKIES_" + url.host());
            // When nothing is stored yet the result is an empty list; split drops the trailing
            // empty piece after the last newline.
            for (String line : saved == null ? new String[0] : saved.split("\n")) {
                Cookie c = Cookie.parse(url, line);
                // Lines that Cookie.parse cannot read give null and are skipped.
                if (c != null) list.add(c);
            }
            return list;
        }
    }
}
