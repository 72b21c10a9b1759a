/*
 * A service that runs in the foreground: it gives startForeground its service type and takes
 * itself out of the foreground, removing its notification, when its work is done.
 */
package ir.zenvedor.havashenasi.services.base

import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

abstract class BaseForegroundService : BaseService() {

    open fun getServiceType(): Int = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC

    /** Leaves the foreground, removes the notification and stops the service. */
    open fun stopForegroundService() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        stopSelf()
    }
}
