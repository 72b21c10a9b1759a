/*
 * The application class. On create it registers itself as the process-wide instance, starts the
 * activity tracking of ActivityTracker, creates the remote-config manager, and runs the settings
 * migration from the older app once (PreferencesHelper.migrateIfNeeded keeps the version).
 * AppContainer, the repository hook and the theme manager are built by the androidx.startup
 * initializers (ApplicationModulesInitializer), normally before this through the manifest's provider. The companion gives the rest of
 * the app the instance, a context, the activity tracker and a coroutine context for app-wide jobs.
 */
package ir.zenvedor.havashenasi

import android.content.Context
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.WorkManager
import app.core.ActivityTracker
import app.migrate.MigrationRunner
import app.notifications.NotificationScheduler
import app.prefs.AppContainer
import app.settings3.RemoteConfigManager
import ir.zenvedor.havashenasi.initializer.AirQualityModuleInitializer
import ir.zenvedor.havashenasi.initializer.ApplicationModulesInitializer
import ir.zenvedor.havashenasi.initializer.ThemeManagerInitializer
import ir.zenvedor.havashenasi.initializer.WeatherModuleInitializer
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLogger
import kotlin.coroutines.CoroutineContext

class BaseApplication : ActivityTracker() {

    override fun onCreate() {
        super.onCreate()
        setInstance(this)
        if (!AppInitializer.getInstance(this).isEagerlyInitialized(ApplicationModulesInitializer::class.java)) {
            // No startup provider ran before this (a host that starts no content providers): the
            // initializers run here, dependencies first, before anything reads the container.
            WeatherModuleInitializer().create(this)
            AirQualityModuleInitializer().create(this)
            ThemeManagerInitializer().create(this)
            ApplicationModulesInitializer().create(this)
            if (!WorkManager.isInitialized()) WorkManager.initialize(this, Configuration.Builder().build())
        }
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

        /**
         * Logs what an app-wide coroutine throws instead of letting it end the process. It holds no
         * Job, so a launch in a lifecycle scope stays that scope's child and ends with it.
         */
        @JvmStatic
        val coroutineExceptionHandler: CoroutineContext =
            CoroutineExceptionHandler { _, throwable -> AppLogger.error(throwable) }

        @JvmStatic
        fun getInstance(): BaseApplication? = instance

        @JvmStatic
        fun setInstance(application: BaseApplication) {
            instance = application
        }

        /** The application context, or the main screen's context set through setMainContext. */
        @JvmStatic
        fun getAppContext(): Context? = instance?.applicationContext ?: mainContext

        /**
         * Brings the background work back after a boot: the daily, tomorrow, warning and realtime
         * alarms and the ongoing notification, each as its setting says.
         */
        @JvmStatic
        fun start(context: Context) {
            NotificationScheduler.refreshDailyNotifications(context)
            NotificationScheduler.refreshTomorrowNotification(context)
            NotificationScheduler.checkBadWeatherWarning(context)
            NotificationScheduler.checkRealtimeNotification(context)
            NotificationScheduler.updateOngoingNotification(context)
        }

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
