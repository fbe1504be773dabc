/*
 * Shows an overlay while an item's slide-out animation runs, then clears up once it ends. At start
 * it sets the owner's jumping flag and adds jumpToastContainer. At end it detaches the related
 * layout, waits, and resets owner state for the chosen product. Finally it detaches the overlay.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.veltato.shopping.bean.ProductListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ItemAnimatorListener(
    val itemClickListener: ItemClickListener<*>,
    val item: ProductListBean.ProductBean
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        // Set before the overlay is added, so the flag is already on while the toast is on screen.
        itemClickListener.owner.isJumping = true
        val owner = itemClickListener.owner
        // Adding a view that is already attached would throw, so the add is skipped in that case.
        if (!owner.jumpToastContainer.isAttachedToWindow) {
            owner.windowManager.addView(owner.jumpToastContainer, owner.jumpToastParams)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // Runs on the main dispatcher, so the window and view calls after the delay happen on the
        // UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            val owner = itemClickListener.owner
            owner.windowManager.detachView(owner.layoutRelated)
            // Holds the overlay visible for 700 ms before the reset and the final detach.
            delay(700)

            val request = item.id
            val actId = item.return_cash
            owner.resetState(request, actId, owner.retrofitManager, true)

            owner.windowManager.detachView(owner.jumpToastContainer)
        }
    }
}
