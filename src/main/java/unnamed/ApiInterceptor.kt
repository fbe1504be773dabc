package unnamed

import android.content.Context
import android.util.Log
import com.veltato.shopping.bean.EventBusBean

class ApiInterceptor(private val context: Context) {

    fun interceptRequest(
        chain: cwl.a,
        request: cwp
    ): cwp {
        val map = ApiClient.buildHeaders(context)
        val builder = chain.a().b()
        for (key in map.keys) {
            // A value that is not a String fails the cast; only that header is skipped and logged,
            // and the remaining headers are still added.
            try {
                builder.b(key, map[key] as String)
            } catch (e: Exception) {
                Log.d(builder.javaClass.name, "catch:$e")
            }
        }
        Log.w(
            builder.javaClass.name, "Http Request------>${request.d()}"
                    + "\n${builder.a().f()}"
        )
        return builder.a()
    }

    fun interceptResponse(
        body: String?,
        chain: cwl.a,
        response: cwr
    ): cwr {
        val asJsonObject = atf().a(body, atm::class.java)
        // Bodies without a "messageHeader" member skip the errcode check, and the response is
        // always returned unchanged.
        if (asJsonObject.a("messageHeader")) {
            val messageHeader = asJsonObject.b("messageHeader")
            val errcode = messageHeader.k().b("errcode")
            // errcode "6" in the message header is broadcast as event 13
            if (errcode.b() == "6")
                das.a().c(EventBusBean(13))
        }

        Log.w(
            this.javaClass.name,
            "Http Response------>${response} \n HttpResult:${atf().a(
                body,
                atm::class.java
            )}"
        )

        return response
    }

}
