/*
 * Activity for the shopping-helper intro screen. onCreate sets the layout, reads the isOn extra
 * and wires the play-video and back buttons, and each onResume logs a FAQ-visit analytics event
 * carrying the session id. Views are fetched through a lazily built id-to-view map, so repeated
 * lookups skip findViewById.
 */
package com.veltato.shopping.ui.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.veltato.shopping.MyApplication
import com.veltato.shopping.R
import unnamed.AnalyticsUtil

class ShoppingHelperIntro : AppCompatActivity() {
    private var viewCache : HashMap<Int,View> ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_helper_intro)
        parseIsOnExtra()
        // This must run after setContentView, because before the layout is set the lookups find no
        // views and the casts fail.
        bindClickListeners()
    }

    private fun parseIsOnExtra() {
        intent?.let {
            it.getStringExtra("isOn")?.toBoolean()
        }
    }

    private fun bindClickListeners() {
        (getCachedView(R.id.play_video_bt) as ImageView).setOnClickListener(PlayVideoClickListener)
        (getCachedView(R.id.iv_back) as ImageView).setOnClickListener { finish() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent makes later getIntent calls return the newest launch intent
        // rather than the first one.
        setIntent(intent)
        intent?.let {
            with(it) {
                getStringExtra("isOn")
            }
        }
    }
    /**
     * Logs on every resume, including returns from other screens; uv is an empty string when there
     * is no session id.
     */
    override fun onResume() {
        if (MyApplication.getApp().sessionBean?.sessionId != null)
            AnalyticsUtil.onEventWithParams(MyApplication.getApp(),
                    "EVENT_HELPER_VISIT__HELPER_FAQ",
                    mapOf("uv" to MyApplication.getApp().sessionBean.sessionId))
        else
            AnalyticsUtil.onEventWithParams(MyApplication.getApp(),
                    "EVENT_HELPER_VISIT__HELPER_FAQ",
                    mapOf("uv" to ""))
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Builds the map on first use and returns a cached view if one exists. Otherwise it calls
     * findViewById and stores the result only when it is non-null, so an id missing from the
     * layout is searched again on each call.
     */
    @JvmName("getCachedView")
    private fun getCachedView(id:Int):View? {
        (viewCache?: run {
            val map = HashMap<Int, View>()
            viewCache = map
            map
        }).let {
            return it[id]?: run {
                this.findViewById<View>(id).also { v ->
                    if (v!=null)
                        it[id] = v
                }
            }
        }
    }

}
