/*
 * Builds one shared Retrofit instance, hands out service proxies from it, and supplies the header
 * maps that requests carry. setAppContext must run before the first createService call, because
 * the lazy retrofit property builds the OkHttp client from the stored context on first access. The
 * three header builders differ in key style and content: buildHeaders uses hyphenated keys, and
 * the other two use underscores.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.readystatesoftware.chuck.ChuckInterceptor
import com.veltato.shopping.MyApplication
import com.veltato.shopping.bean.User
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object ApiClient {
    /**
     * This is held in a process-wide object, so it should be an application context. It stays null
     * until setAppContext is called.
     */
    private var appContext: Context? = null

    @JvmStatic
    fun setAppContext(context: Context) {
        appContext = context
    }

    /**
     * This is built once, on first access. getBaseUrl is read only at that point, so changing the
     * system property later does not change this instance's base URL.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(
                buildOkHttpClient()
                    ?: throw NullPointerException("okHttpClient为Null")
            )
            .build()
    }

    @JvmStatic
    fun <T> createService(reqServer: Class<T>): T {
        return retrofit.create(reqServer)
    }

    /**
     * Application interceptors run in the order they are added, so ChuckInterceptor sees each
     * request before the ApiInterceptor headers are attached. NetworkInterceptor runs later, at
     * the network level.
     */
    private fun buildOkHttpClient(): OkHttpClient? {
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.connectTimeout(15, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(20, TimeUnit.SECONDS)
        httpClientBuilder.writeTimeout(20, TimeUnit.SECONDS)
        httpClientBuilder.retryOnConnectionFailure(true)
        httpClientBuilder.addInterceptor(ChuckInterceptor(appContext))
        // appContext!! throws if setAppContext has not been called before the first service is
        // created.
        val apiInterceptor = ApiInterceptor(appContext!!)

        httpClientBuilder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return chain.proceed(
                    apiInterceptor.interceptRequest(
                        chain,
                        chain.request()
                    )
                )
            }
        })
        httpClientBuilder.addNetworkInterceptor(NetworkInterceptor(apiInterceptor))
        httpClientBuilder.addInterceptor(HeaderInterceptor())
        // RetrofitUrlManager wraps the builder before build. The retrofit block throws if this
        // ever yields null.
        return RetrofitUrlManager.getInstance().with(httpClientBuilder).build()
    }

    @JvmStatic
    fun getBaseUrl(): String = System.getProperty("shopping.backend.url") ?: "https://backend.storefront.example"

    @JvmStatic
    fun buildHeaders(context: Context?): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so ApiInterceptor adds the headers in this order.
        // Values are typed Any, but ApiInterceptor casts each one to String.
        val headers: MutableMap<String, Any> = LinkedHashMap()

        val sessionBean: User.SessionBean? = MyApplication.getApp().getSessionBean()
        // With no session, the session-id header is left out rather than sent empty.
        if (sessionBean != null) {
            headers["session-id"] = "" + sessionBean.sessionId
        }

        headers["version"] = CommonUtil.getVersionName(context) // 版本号
        headers["device-id"] = DeviceUtils.getDeviceId(context) // 设备码
        headers["api-version"] = CommonUtil.getAppVersion() // API版本
        headers["device-type"] = "android"
        headers["m1-id"] = "adasdasdadadas"
        headers["sdk-version"] = "1.0.0"
        headers["ss-ba"] = Build.BRAND
        headers["ss-mo"] = Build.MODEL

        return headers
    }

    @JvmStatic
    fun buildBasicHeaders(context: Context?):Map<String,Any>{
        // This has the same device fields as buildHeaders, but with underscore keys and no
        // session, sdk, brand or model entries.
        val headers: MutableMap<String, Any> = LinkedHashMap()
        headers["version"] = CommonUtil.getVersionName(context) // 版本号
        headers["device_id"] = DeviceUtils.getDeviceId(context) // 设备码
        headers["api_version"] = CommonUtil.getAppVersion() // API版本
        headers["device_type"] = "android"
        headers["m1_id"] = "dasdsadasdaasdac"

        return headers
    }

    @JvmStatic
    fun buildSessionHeaders(context: Context?):Map<String,Any>{
        // This is the underscore-keyed counterpart of buildHeaders: the session id when present,
        // followed by the same device, sdk, brand and model fields.
        val headers: MutableMap<String, Any> = LinkedHashMap()

        val sessionBean: User.SessionBean? = MyApplication.getApp().getSessionBean()
        if (sessionBean != null) {
            headers["session_id"] = "" + sessionBean.sessionId
        }

        // app参数
        headers["version"] = CommonUtil.getVersionName(context) // 版本号
        headers["device_id"] = DeviceUtils.getDeviceId(context) // 设备码
        headers["api_version"] = CommonUtil.getAppVersion() // API版本
        headers["device_type"] = "android"

        headers["m1_id"] = "asdsadaddasdasdarewrewvcvc"
        headers["sdk_version"] = "1.0.0"
        headers["ss_ba"] = Build.BRAND
        headers["ss_mo"] = Build.MODEL

        return headers
    }

}
