package unnamed

import android.content.Context

/**
 * Keeps the context until a() runs, and looks up sl.a(context) again on each run.
 */
internal class ClearDiskCallback constructor(private val context: Context) :
    bsm {
    override fun a() {
        sl.a(context).f()
    }

}
