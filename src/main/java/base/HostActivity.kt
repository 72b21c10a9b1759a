/*
 * Base of the app's activities: an AppCompatActivity with a main-thread Handler for delayed UI
 * work and access to the root view group its screens are placed in.
 */
package base

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

abstract class HostActivity : AppCompatActivity() {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler = mainHandler

    /** The content root the screen's layout was set into, or null before setContentView. */
    open fun getRootContainer(): ViewGroup? =
        (findViewById<ViewGroup?>(android.R.id.content))?.getChildAt(0) as? ViewGroup

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
