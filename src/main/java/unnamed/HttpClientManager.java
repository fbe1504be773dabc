/*
 * Lazily creates one shared Retrofit instance on top of an OkHttp client with fixed timeouts and
 * retry on connection failure. Every request passes HeaderInterceptor and then an interceptor that
 * adds the common headers and logs the request. The header map is shared state: putHeader adds
 * custom entries, and buildHeaders refreshes the fixed keys and returns a snapshot for each
 * request. Both methods synchronize on the singleton so that concurrent calls do not corrupt the
 * map.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.veltato.shopping.MyApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientManager {

    private Retrofit retrofit;
    /**
     * Entries added through putHeader stay for all later requests unless buildHeaders overwrites
     * the same key.
     */
    private HashMap<String, String> headers = new HashMap<>();

    /**
     * Returns the live map, so changes a caller makes through it bypass the lock.
     */
    public synchronized Map<String, String> putHeader(String key, String value) {
        if (headers != null) {
            headers.put(key, value);
        }
        return headers;
    }

    private static HttpClientManager instance;

    private HttpClientManager(Context context) {
        initRetrofit(context);
    }

    /**
     * The context is used only on the first call; later callers' contexts are ignored.
     */
    public static synchronized HttpClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientManager(context);
        }
        return instance;
    }

    private void initRetrofit(final Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Interceptors run in the order they are added, so HeaderInterceptor sees the request
        // before the common headers are attached.
        builder.addInterceptor(new HeaderInterceptor());
        // 添加公共请求头并输出请求日志
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // A copy is used, so iterating it needs no lock while other threads call
                // putHeader.
                Map<String, String> headers = buildHeaders(context);
                if (headers != null && !headers.isEmpty()) {
                    Request.Builder builder = chain.request().newBuilder();
                    for (String headerKey : headers.keySet()) {
                        // OkHttp's addHeader throws on null or illegal values; catching here drops
                        // that one header instead of failing the request.
                        try {
                            // addHeader appends, so a key the request already carries is sent
                            // twice.
                            builder.addHeader(headerKey, headers.get(headerKey));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d("onHttpRequestBeforeSH", "onHttpRequestBefore: " + builder.build().toString());
                    return chain.proceed(builder.build());
                }
                Log.d("onHttpRequestBeforeSH", "onHttpRequestBefore: " + chain.request().toString());
                return chain.proceed(chain.request());
            }
        });
        // The builder passes through RetrofitUrlManager before build so that the library can
        // rewrite request hosts.
        OkHttpClient client = RetrofitUrlManager.getInstance().with(builder).build();
        Retrofit.Builder builder3 = new Retrofit.Builder();
        // The base URL can be overridden with a system property and falls back to a default.
        builder3.baseUrl(System.getProperty("shopping.backend.url", "http://api-shopping.example"));
        builder3.addConverterFactory(GsonConverterFactory.create());
        builder3.addConverterFactory(ResponseConverterFactory.create());
        // Lets service interfaces return coroutine Deferred values.
        builder3.addCallAdapterFactory(CoroutineCallAdapterFactory.create());
        builder3.client(client);
        retrofit = builder3.build();
    }

    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }

    public <T> T service(Class<T> tClass) {
        return createService(tClass);
    }

    /**
     * Fixed keys are rewritten on every call, so they reflect current device and app values and
     * replace any putHeader value with the same key.
     */
    synchronized Map<String, String> buildHeaders(Context context) {
        headers.put("version", CommonUtil.getVersionName(MyApplication.getInstance()));
        headers.put("device-id", DeviceUtils.getDeviceId(MyApplication.getInstance()));
        headers.put("api-version", CommonUtil.getAppVersion());
        headers.put("device-type", "android");
        headers.put("sdk-version", "1.0.0");
        headers.put("ss-ba", Build.BOARD);
        headers.put("ss-mo", Build.MODEL);
        headers.put("m1-id", DeviceIdentifier.getM1(MyApplication.getInstance()));
        headers.put("pro-channel", AnalyticsConfig.getChannel(MyApplication.getInstance()));
        return new HashMap<>(headers);
    }
}
