/*
 * The place the ongoing notification is set to show, read from the store each time, so a place
 * changed in settings is picked up by the next update.
 */
package app.snapshot

import app.prefs.AppContainer
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasisdk.models.Address
import repository.RepositoryProvider

object LiveAddressSnapshot {

    val address: Address?
        get() {
            val context = BaseApplication.getAppContext() ?: return null
            val addressId = AppContainer.getInstance().getOrCreatePreferencesHelper(context).getOngoingNotificationAddressId()
            return RepositoryProvider.getInstance().getAddressStore(context).getAddress(addressId)
        }

    val isAvailable: Boolean
        get() = address != null
}
