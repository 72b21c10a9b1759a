/*
 * The app's logger: one object for the many names the code logs under (debug, info, warning,
 * error and exception levels, each also reachable under the older names). Messages go to logcat
 * under one tag; Java callers use the static forms.
 */
package logging

import android.util.Log

object AppLogger {
    private const val TAG = "Havashenasi"

    @JvmStatic fun log(message: String?) = debug(message)
    @JvmStatic fun d(message: String?) = debug(message)
    @JvmStatic fun logDebug(message: String?) = debug(message)
    @JvmStatic fun logMessage(message: String?) = debug(message)
    @JvmStatic fun debug(message: String?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic fun logInfo(message: String?) = info(message)
    @JvmStatic fun logEvent(message: String?) = info(message)
    @JvmStatic fun info(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic fun warn(message: String?) = warning(message)
    @JvmStatic fun logWarning(message: String?) = warning(message)
    @JvmStatic fun warning(message: String?) {
        Log.w(TAG, message.toString())
    }

    @JvmStatic fun error(message: String?) {
        Log.e(TAG, message.toString())
    }
    @JvmStatic fun error(throwable: Throwable?) = exception(throwable)
    @JvmStatic fun logError(message: String?) = error(message)
    @JvmStatic fun logError(throwable: Throwable?) = exception(throwable)
    @JvmStatic fun logException(throwable: Throwable?) = exception(throwable)
    @JvmStatic fun exception(throwable: Throwable?) {
        Log.e(TAG, throwable?.message.toString(), throwable)
    }
}
