package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.readystatesoftware.chuck.ChuckInterceptor
import com.veltato.shopping.MyApplication
import com.veltato.shopping.bean.User
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object ApiClient {
    private var appContext: Context? = null

    fun setAppContext(context: Context) {
        appContext = context
    }

    /**
     * Built once on first createService and reused, so the base URL, timeouts and interceptors are
     * fixed from then on.
     */
    private val retrofit: dem by lazy {
        dem.a()
            .a(getBaseUrl())
            .a(dey.a())
            .a(dex.a())
            .a(
                buildOkHttpClient()
                    ?: throw NullPointerException("okHttpClient为Null")
            )
            .a()
    }

    @JvmStatic
    fun <T> createService(reqServer: Class<T>): T {
        return retrofit.a(reqServer)
    }

    private fun buildOkHttpClient(): cwo? {
        val httpClientBuilder = cwo.a()
        httpClientBuilder.a(15, TimeUnit.SECONDS)
        httpClientBuilder.b(20, TimeUnit.SECONDS)
        httpClientBuilder.c(20, TimeUnit.SECONDS)
        httpClientBuilder.a(true)
        httpClientBuilder.a(ChuckInterceptor(appContext))
        // setAppContext must run before the first createService call, or this throws; the lazy
        // retrofit is not cached after a throw, so a later call retries.
        val apiInterceptor = ApiInterceptor(appContext!!)

        // Headers come from buildHeaders on every request, so session-id follows the current
        // session and is left out when there is none.
        httpClientBuilder.a(object : cwl {
            override fun intercept(chain: cwl.a): cwr {
                return chain.a(
                    apiInterceptor.interceptRequest(
                        chain,
                        chain.a()
                    )
                )
            }
        })
        // The same ApiInterceptor instance serves both the application interceptor above and this
        // network interceptor.
        httpClientBuilder.b(NetworkInterceptor(apiInterceptor))
        httpClientBuilder.a(HeaderInterceptor())
        return RetrofitUrlManager.getInstance().with(httpClientBuilder).D()
    }

    private fun getBaseUrl(): String = "https://backend.storefront.example"

    @JvmStatic
    fun buildHeaders(context: Context?): Map<String, Any> {
        val headers: MutableMap<String, Any> = LinkedHashMap()

        val sessionBean: User.SessionBean? = MyApplication.getApp().getSessionBean()
        if (sessionBean != null) {
            // Concatenating with "" keeps the value a String so the cast in interceptRequest
            // succeeds; a null sessionId is sent as "null".
            headers["session-id"] = "" + sessionBean.sessionId
        }

        // Non-String values here would be dropped by interceptRequest's cast.
        headers["version"] = CommonUtils.getAppVersionName(context) // 版本号
        headers["device-id"] = DeviceUtils.getUniqueDeviceId(context) // 设备码
        headers["api-version"] = CommonUtils.getApiVersion() // API版本
        headers["device-type"] = "android"
        headers["m1-id"] = "adasdasdadadas"
        headers["sdk-version"] = "1.0.0"
        headers["ss-ba"] = Build.BRAND
        headers["ss-mo"] = Build.MODEL

        return headers
    }

    @JvmStatic
    fun buildBasicHeaders(context: Context?):Map<String,Any>{
        val headers: MutableMap<String, Any> = LinkedHashMap()
        headers["version"] = CommonUtils.getAppVersionName(context) // 版本号
        headers["device_id"] = DeviceUtils.getUniqueDeviceId(context) // 设备码
        headers["api_version"] = CommonUtils.getApiVersion() // API版本
        headers["device_type"] = "android"
        headers["m1_id"] = "dasdsadasdaasdac"

        return headers
    }

    @JvmStatic
    fun buildSessionHeaders(context: Context?):Map<String,Any>{
        val headers: MutableMap<String, Any> = LinkedHashMap()

        val sessionBean: User.SessionBean? = MyApplication.getApp().getSessionBean()
        if (sessionBean != null) {
            headers["session_id"] = "" + sessionBean.sessionId
        }

        // app参数
        headers["version"] = CommonUtils.getAppVersionName(context) // 版本号
        headers["device_id"] = DeviceUtils.getUniqueDeviceId(context) // 设备码
        headers["api_version"] = CommonUtils.getApiVersion() // API版本
        headers["device_type"] = "android"

        headers["m1_id"] = "asdsadaddasdasdarewrewvcvc"
        headers["sdk_version"] = "1.0.0"
        headers["ss_ba"] = Build.BRAND
        headers["ss_mo"] = Build.MODEL

        return headers
    }

}
