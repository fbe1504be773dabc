/*
 * Starts a 300 ms slide of owner.layoutRelated when an item is animated. The slide carries an
 * ItemAnimatorListener that does the follow-up work for the tapped product.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import com.veltato.shopping.bean.ProductListBean

class ItemClickListener<T>(val owner: FloatingActionBar) : BaseAdapter.OnItemClickListener<T> {
    override fun onItemAnimate(view: View?, position: Int, data: T, id: Int) {
        // Throws ClassCastException if the adapter supplies data that is not a ProductBean.
        val item = data as ProductListBean.ProductBean
        // Slides the related layout right by its width in pixels.
        val itemOverAni = ObjectAnimator.ofFloat(
            owner.layoutRelated, "translationX",
            owner.layoutRelated.width.toFloat()
        )
        itemOverAni.duration = 300L
        // Added to owner.animators so the owner keeps a handle on it alongside its other
        // animators.
        owner.animators.add(itemOverAni)
        itemOverAni.addListener(ItemAnimatorListener(this, item))
        itemOverAni.start()
    }
}
