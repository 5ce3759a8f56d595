/*
 * Keeps its own cached ApiService on ApiUtil's BASE_URL. It is a separate instance from
 * ApiUtil.getApiService but shares the same OkHttpClient and stored cookies.
 */
package com.mirilia.sharedpark.retrofit;

/**
 * 版本检查等接口用，与 ApiUtil 同一服务器
 */
public class ApiUtils {
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = ApiUtil.create(ApiService.BASE_URL);
        }
        return apiService;
    }
}
