/*
 * Outgoing app actions the exit and rating prompts trigger: open the app's store page, or start a
 * feedback mail about the app.
 */
package features

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppEventBus {

    /** The store app's page for this package, or the store's web page when no store app is there. */
    @JvmStatic
    fun openStore(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(newTask(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(newTask(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))))
            } catch (_: ActivityNotFoundException) {
            }
        }
    }

    /** A mail draft whose subject names the app and its version; the user picks the recipient. */
    @JvmStatic
    fun openFeedback(context: Context) {
        val appName = context.applicationInfo.loadLabel(context.packageManager)
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, "Feedback: $appName ${version ?: ""}".trim())
        try {
            context.startActivity(newTask(intent))
        } catch (_: ActivityNotFoundException) {
        }
    }

    private fun newTask(intent: Intent): Intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
