/*
 * Base of the app's services: a lifecycle-aware service with a main-thread coroutine scope, a
 * main-looper handler and runInBackground for work off the main thread. Everything still pending
 * on the scope or the handler is dropped in onDestroy.
 */
package ir.zenvedor.havashenasi.services.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseService : LifecycleService() {

    val handler = Handler(Looper.getMainLooper())

    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun runInBackground(block: suspend () -> Unit): Job =
        serviceScope.launch(Dispatchers.IO) { block() }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        serviceScope.cancel()
        super.onDestroy()
    }
}
