package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import io.reactivex.functions.Action

/**
 * Keeps the context until run() runs, and looks up Glide.get(context) again on each run.
 */
internal class ClearDiskCallback constructor(private val context: Context) :
    Action {
    override fun run() {
        Glide.get(context).clearDiskCache()
    }

}
