/*
 * The application class. On create it registers itself as the process-wide instance, starts the
 * activity tracking of ActivityTracker, creates the remote-config manager, and runs the settings
 * migration from the older app once (PreferencesHelper.migrateIfNeeded keeps the version).
 * AppContainer, the repository hook and the theme manager are built before this by the
 * androidx.startup initializers (ApplicationModulesInitializer). The companion gives the rest of
 * the app the instance, a context, the activity tracker and a coroutine context for app-wide jobs.
 */
package ir.zenvedor.havashenasi

import android.content.Context
import app.core.ActivityTracker
import app.migrate.MigrationRunner
import app.prefs.AppContainer
import app.settings3.RemoteConfigManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import logging.AppLogger
import kotlin.coroutines.CoroutineContext

class BaseApplication : ActivityTracker() {

    override fun onCreate() {
        super.onCreate()
        setInstance(this)
        RemoteConfigManager.factory.getOrCreate()
        migrateSettings()
    }

    /**
     * Carries the older app's settings over on the first start of a new settings version; the
     * stored version makes every later call skip.
     */
    fun migrateSettings() {
        AppContainer.getInstance().getOrCreatePreferencesHelper(this).migrateIfNeeded(
            { _, newVersion -> MigrationRunner.instance.migrate(newVersion) },
            { message -> AppLogger.log(message) }
        )
    }

    companion object {
        private var instance: BaseApplication? = null
        private var mainContext: Context? = null

        /** Logs what an app-wide coroutine throws instead of letting it end the process. */
        @JvmStatic
        val coroutineExceptionHandler: CoroutineContext =
            SupervisorJob() + CoroutineExceptionHandler { _, throwable -> AppLogger.error(throwable) }

        @JvmStatic
        fun getInstance(): BaseApplication? = instance

        @JvmStatic
        fun setInstance(application: BaseApplication) {
            instance = application
        }

        /** The application context, or the main screen's context set through setMainContext. */
        @JvmStatic
        fun getAppContext(): Context? = instance?.applicationContext ?: mainContext

        @JvmStatic
        fun setMainContext(context: Context) {
            mainContext = context.applicationContext
        }

        @JvmStatic
        fun getActivityTracker(): ActivityTracker? = instance

        /** Rebuilds the app-wide container so settings saved just now are read from scratch. */
        @JvmStatic
        fun refresh(context: Context) {
            AppContainer.getInstance().init(context.applicationContext)
        }
    }
}
