// Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served here). The app
// registers no extra domains, so with() has no URL to rewrite and hands the OkHttp builder back as
// it came, ready for build().
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
