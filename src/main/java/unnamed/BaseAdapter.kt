package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over a fixed list: subclasses name the row layout and build the holder; a tap on a
 * row goes to the listener's onItemClick and onItemAnimate.
 */
abstract class BaseAdapter<T>(private val list: List<T>) : RecyclerView.Adapter<BaseAdapterViewHolder<T>>() {
    private var listener: OnItemClickListener<in T>? = null

    abstract fun onCreateViewHolder(v: View, viewType: Int): BaseAdapterViewHolder<T>

    abstract fun getItemLayoutId(viewType: Int): Int

    fun setOnItemClickListener(listener: OnItemClickListener<in T>) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapterViewHolder<T> =
        onCreateViewHolder(LayoutInflater.from(parent.context).inflate(getItemLayoutId(viewType), parent, false), viewType)

    override fun onBindViewHolder(holder: BaseAdapterViewHolder<T>, position: Int) {
        val bean = list[position]
        holder.bind(bean, position)
        holder.itemView.setOnClickListener { v ->
            listener?.onItemClick(v, position, bean, getItemViewType(position))
            listener?.onItemAnimate(v, position, bean, v.id)
        }
    }

    override fun getItemCount(): Int = list.size

    interface OnItemClickListener<T> {
        fun onItemClick(itemView: View?, position: Int, data: T?, viewType: Int) {}

        fun onItemAnimate(view: View?, position: Int, data: T, id: Int) {}
    }
}
