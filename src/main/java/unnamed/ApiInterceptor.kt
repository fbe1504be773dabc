/*
 * Adds the app's session and device headers to outgoing requests, and checks JSON responses for a
 * server error code that is posted as an EventBus event. ApiClient calls interceptRequest from an
 * application interceptor and passes this instance to NetworkInterceptor.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.veltato.shopping.bean.EventBusBean
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class ApiInterceptor(private val context: Context) {

    fun interceptRequest(
        chain: Interceptor.Chain,
        request: Request
    ): Request {
        // Headers are rebuilt for every request, so a session that is set or cleared applies from
        // the next call.
        val map = ApiClient.buildHeaders(context)
        // The builder starts from chain.request(), and the request argument is used only in the
        // log line. addHeader appends, so an existing header of the same name stays alongside.
        val builder = chain.request().newBuilder()
        for (key in map.keys) {
            try {
                // A non-String value fails the cast. The exception is logged, that header is
                // skipped, and the remaining headers are still added.
                builder.addHeader(key, map[key] as String)
            } catch (e: Exception) {
                Log.d(builder.javaClass.name, "catch:$e")
            }
        }
        Log.w(
            builder.javaClass.name, "Http Request------>${request.url()}"
                    + "\n${builder.build().headers()}"
        )
        return builder.build()
    }

    fun interceptResponse(
        body: String?,
        chain: Interceptor.Chain,
        response: Response
    ): Response {
        // A null body or non-JSON text yields null, so no event is posted and the response is only
        // logged.
        val asJsonObject = try {
            Gson().fromJson(body, JsonObject::class.java)
        } catch (e: Exception) {
            null
        }
        if (asJsonObject != null && asJsonObject.has("messageHeader")) {
            val messageHeader = asJsonObject.get("messageHeader")
            val errcode = messageHeader.asJsonObject.get("errcode")
            // errcode "6" in the message header is broadcast as event 13
            if (errcode.asString == "6")
                EventBus.getDefault().post(EventBusBean(13))
        }

        Log.w(
            this.javaClass.name,
            "Http Response------>${response} \n HttpResult:${asJsonObject}"
        )

        // The response is returned unchanged.
        return response
    }

}
