/*
 * Checks for an app update through the Play Core AppUpdateManager and, when one can run, starts
 * the update flow through an UpdateActivity host. checkForUpdate and resumeInProgressUpdate each
 * fetch AppUpdateInfo asynchronously, then either call startUpdateFlow or only call
 * activity.onUpdateStateChanged. startUpdateFlow picks IMMEDIATE when isHighPriority says so and
 * otherwise keeps the requested type. It calls prepareUpdate and then setUpdateType on the
 * activity before launching the flow with the activity's launcher. The per-version priority JSON
 * in updatePriorities is state shared by every call on this singleton, and it affects a flow only
 * if it is set before the success listener runs.
 */
package app.inappupdate

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

object InAppUpdateUtils {

    /**
     * Set by checkForUpdate or setPriorityJson; a null argument to either never clears an earlier
     * value.
     */
    private var updatePriorities: String? = null

    @JvmStatic
    fun <T> checkForUpdate(activity: T, updatePriorities: String?) where T : Context, T : UpdateActivity {
        if (updatePriorities != null)
            this.updatePriorities = updatePriorities
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            Log.i(
                "InAppUpdateUtils",
                "checkAppUpdate - updateAvailability: ${appUpdateInfo.updateAvailability()}"
            )
            // Proceeds only when an update is available or a developer-triggered one is already
            // running, and at least one of IMMEDIATE or FLEXIBLE is allowed; in every other case
            // the listener does nothing.
            if ((appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE || appUpdateInfo.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                        || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
            )
                // A new update starts a flow, FLEXIBLE by default; an update already in progress
                // only notifies the activity.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                    startUpdateFlow(
                        activity,
                        appUpdateInfo,
                        appUpdateManager
                    )
                else
                    activity.onUpdateStateChanged()
        }
    }

    @JvmStatic
    fun <T> resumeInProgressUpdate(activity: T) where T : Context, T : UpdateActivity {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            when {
                // The in-progress case is checked first and is resumed as IMMEDIATE, unless
                // isHighPriority already forces that.
                appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    //If an in-app update is already running, resume the update.
                    startUpdateFlow(activity, appUpdateInfo, appUpdateManager, AppUpdateType.IMMEDIATE)
                }
                // A finished download does not start a flow; the activity is only told that the
                // state changed.
                appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED -> {
                    activity.onUpdateStateChanged()
                }
            }
        }
    }

    @JvmStatic
    fun setPriorityJson(json: String?) {
        if (json != null)
            this.updatePriorities = json
    }

    private fun startUpdateFlow(
        activity: UpdateActivity,
        appUpdateInfo: AppUpdateInfo,
        appUpdateManager: AppUpdateManager,
        appUpdateType: Int = AppUpdateType.FLEXIBLE
    ) {
        // Runs on the main thread in the activity's lifecycleScope, so the launch is cancelled if
        // that scope ends during the delays.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val updateType = when {
                isHighPriority(appUpdateInfo) -> AppUpdateType.IMMEDIATE
                else -> appUpdateType
            }
            // The flow starts about 1.5 s after launch: prepareUpdate runs at 1 s, and
            // setUpdateType runs at 1.5 s just before startUpdateFlowForResult.
            delay(1_000)
            activity.prepareUpdate()
            delay(500)
            activity.setUpdateType(updateType)
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                activity.getLauncher(),
                AppUpdateOptions.newBuilder(updateType).build()
            )
        }
    }

    private fun isHighPriority(appUpdateInfo: AppUpdateInfo): Boolean {
        // A JSON priority for this version code overrides updatePriority(). For example, JSON 2
        // with Play 5 gives 2, so the update is not high priority; with no JSON entry, Play 4 or 5
        // counts as high.
        val priority = getPriority(appUpdateInfo.availableVersionCode())
        val daysStale =
            (priority ?: appUpdateInfo.updatePriority()) >= 4
        // High priority also requires IMMEDIATE to be allowed; otherwise the caller's type stays.
        return daysStale && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
    }

    // Keys look like "<prefix>_<versionCode>", values hold the priority for that version
    private fun getPriority(version: Int): Int? {
        if (!updatePriorities.isNullOrEmpty())
            try {
                // Parsed again on every call; a parse failure lands in the catch and the result is
                // null.
                val jsonObject = JSONObject(updatePriorities!!)
                val keys = jsonObject.keys()
                keys.forEach {
                    // Compares the text after the first underscore. For example, key "v_42"
                    // matches version 42. A key without an underscore throws, which ends the scan
                    // with null. The first matching key wins, and a value that is not an integer
                    // also yields null.
                    if (it.split("_")[1] == version.toString()) {
                        return jsonObject.getString(it).toInt()
                    }
                }
            } catch (e: Exception) {
            }
        return null
    }
}
