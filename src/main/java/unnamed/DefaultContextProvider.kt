/*
 * Gives a process-wide coroutine scope on the Default dispatcher, where the SupervisorJob keeps
 * one failing child from cancelling its siblings.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * 默认的发起者
 */
object DefaultContextProvider: CoroutineScope {

    private var contextElement = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + contextElement

}
