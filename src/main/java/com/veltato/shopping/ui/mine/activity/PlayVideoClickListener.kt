/*
 * Click handler that records a guide-video-played analytics event, using the clicked view's
 * context and tagging the event with the current session id.
 */
package com.veltato.shopping.ui.mine.activity

import android.view.View
import com.veltato.shopping.MyApplication
import unnamed.AnalyticsUtil

internal object PlayVideoClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // With no session or no session id, the uv parameter is sent as an empty string.
        if (MyApplication.getApp().sessionBean?.sessionId != null)
            AnalyticsUtil.onEventWithParams(v.context,
                    "EVENT_HELPER_GUIDE_VIDEO_PLAYED",
                    mapOf("uv" to MyApplication.getApp().sessionBean.sessionId))
        else
            AnalyticsUtil.onEventWithParams(v.context,
                    "EVENT_HELPER_GUIDE_VIDEO_PLAYED",
                    mapOf("uv" to ""))
    }

}
