/*
 * Small view, intent and message helpers shared by the screens (Kotlin extensions; Java calls
 * them as ViewExtensions.x).
 */
@file:JvmName("ViewExtensions")

package extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import app.core.DrawableIds
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppContainer
import app.settings3.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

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

/** The scope of the context's lifecycle where it has one (an activity), else a main-thread scope. */
fun scopeOf(context: Context): CoroutineScope =
    (context as? LifecycleOwner)?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)

/** Where list building runs before the views are updated on the main thread. */
fun launchContext(): CoroutineContext = Dispatchers.Default

/**
 * Animates the list's height to [collapsedHeight] (the full height first seen) on expand, or to
 * [currentPosition] (the height without the footer) on collapse; [onAnimationStart] gets true when
 * the animation starts and false when it ends.
 */
fun RecyclerView.animateExpansion(
    expand: Boolean, currentPosition: Int, collapsedHeight: Int, onAnimationStart: (Boolean) -> Unit
) {
    val animator = ValueAnimator.ofInt(height, if (expand) collapsedHeight else currentPosition)
    animator.addUpdateListener {
        layoutParams = layoutParams.apply { height = it.animatedValue as Int }
    }
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) = onAnimationStart(true)
        override fun onAnimationEnd(animation: Animator) = onAnimationStart(false)
    })
    animator.start()
}

/** Gives a screen's toolbar the back arrow; the screen sets what a tap on it does. */
fun Toolbar.setupToolbar() {
    setNavigationIcon(DrawableIds.backIcon)
}
