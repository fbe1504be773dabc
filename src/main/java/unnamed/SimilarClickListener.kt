/*
 * On click, opens the related-products window on the main thread and logs the similar-click event.
 * relatedProducts must already be set, or the !! throws.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SimilarClickListener(private val manager: FloatingBallManager) : View.OnClickListener {
	override fun onClick(v: View?) {
		GlobalScope.launch(Dispatchers.Main) {
			manager.showRelatedListWindow(manager.context, manager.relatedProducts!!)
			AnalyticsUtil.onEventWithParams(manager.context, "EVENT_HELPER_HAS_SIMILAR_CLICK", FloatingBallManager.commonParams)
		}
	}
}
