/*
 * Base of the weather services that keep a notification: it holds the preferences helper and the
 * ongoing-notification wrapper, reads the stored places, and tells the widgets whether a refresh
 * is running. onStartIntent is the hook each service gets its start intent through.
 */
package app.weather.service

import android.content.Context
import android.content.Intent
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.services.base.BaseForegroundService
import ir.zenvedor.havashenasisdk.models.Address
import notification.WeatherOngoingNotification
import repository.RepositoryProvider

abstract class NotificationHost : BaseForegroundService() {

    lateinit var preferencesHelper: PreferencesHelper

    lateinit var notificationWrapper: WeatherOngoingNotification

    /** Set once onCreate has built the notification and registered the stop receiver. */
    var isInitialized = false

    /** True while a weather fetch for the notification runs. */
    var refreshing = false

    fun isRefreshing(): Boolean = refreshing

    /** The ids of the places the user chose for this service's notification; null means every place. */
    open fun getChosenAddressIds(): List<Long>? = null

    /**
     * The stored places, active ones only, in the user's order: those chosen for this service, or
     * the first stored place when none of the chosen ones (the home place by default) exists.
     */
    fun loadAddresses(context: Context): MutableList<Address> {
        val all = RepositoryProvider.getInstance().getAddressStore(context).getAllAddresses()
        val ids = getChosenAddressIds() ?: return all
        return all.filter { it.id in ids }.ifEmpty { all.take(1) }.toMutableList()
    }

    /** The action of the last start intent. */
    private var startAction: String? = null

    /** Keeps the start action; a start from the notification's refresh button marks a refresh. */
    open fun onStartIntent(intent: Intent?) {
        startAction = intent?.action
        refreshing = shouldRefresh()
    }

    /** The service was started by the notification's refresh button. */
    fun shouldRefresh(): Boolean = startAction == "ACTION_REFRESH_ONGOING_NOTIFICATION"

    /** Sets whether the notification shows a refresh in progress. */
    fun updateForeground(refreshing: Boolean) {
        this.refreshing = refreshing
    }
}
