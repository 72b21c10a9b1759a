/*
 * The screen that hosts an in-app update flow for InAppUpdateUtils: it is told to get ready and
 * which update type runs, gives the launcher the Play update flow starts with, and hears when an
 * update's state changes (e.g. downloaded, ready to install).
 */
package app.inappupdate

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.LifecycleOwner

interface UpdateActivity : LifecycleOwner {
    fun prepareUpdate()

    fun setUpdateType(updateType: Int)

    fun getLauncher(): ActivityResultLauncher<IntentSenderRequest>

    fun onUpdateStateChanged()
}
