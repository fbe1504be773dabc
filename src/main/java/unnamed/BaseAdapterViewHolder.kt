package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a [BaseAdapter]: fills its views from one item. */
abstract class BaseAdapterViewHolder<T>(v: View) : RecyclerView.ViewHolder(v) {
    abstract fun bind(bean: T, position: Int)
}
