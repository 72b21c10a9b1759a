/*
 * Small view, intent and message helpers shared by the screens (Kotlin extensions; Java calls
 * them as ViewExtensions.x).
 */
@file:JvmName("ViewExtensions")

package extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.text.HtmlCompat
import app.prefs.AppContainer
import app.settings3.RemoteConfigManager

/** View.VISIBLE when [visible], else View.GONE. */
fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() = show()

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = toVisibility(visible)
}

fun View.hideIf(hide: Boolean) {
    visibility = if (hide) View.GONE else View.VISIBLE
}

fun View.isViewVisible(): Boolean = visibility == View.VISIBLE

/**
 * Whether the lock-screen info dialog applies: the remote switch for the full-screen daily
 * notification is on, daily notifications are on and the dialog was not marked shown yet.
 */
fun canShowInfoDialog(context: Context): Boolean {
    val preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(context)
    return RemoteConfigManager.factory.getOrCreate().isDailyNotifyFullScreenEnabled
            && preferences.isDailyNotificationEnabled && preferences.isFullScreenDailyNotificationDialogShown()
}

/** Reads a Parcelable extra with the typed call where the platform has it. */
fun <T : Parcelable> Intent.getParcelableExtraCompat(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelableExtra(key, clazz)
    else @Suppress("DEPRECATION") getParcelableExtra(key)

/** Runs [background] on a worker thread, then [onMain] on the main thread if [activity] is still alive. */
fun runAsync(activity: Activity, background: () -> Unit, onMain: () -> Unit) {
    Thread {
        background()
        activity.runOnUiThread { if (!activity.isFinishing && !activity.isDestroyed) onMain() }
    }.start()
}

fun logDebug(message: String) {
    Log.d("Havashenasi", message)
}

fun showToast(context: Context?, messageRes: Int, duration: Int) {
    context ?: return
    Toast.makeText(context, messageRes, duration).show()
}

/** The text's simple HTML markup (bold, line breaks) as styled text. */
fun String.toStyledText(): CharSequence = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
