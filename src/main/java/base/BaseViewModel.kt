/*
 * Base of the app's view models: the coroutine contexts their loads run on.
 */
package base

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

abstract class BaseViewModel : ViewModel() {

    fun ioContext(): CoroutineContext = Dispatchers.IO

    fun mainContext(): CoroutineContext = Dispatchers.Main
}
