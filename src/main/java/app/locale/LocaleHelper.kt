/*
 * The app's chosen language: stored as a language code ("auto" or empty follows the device), and
 * applied by wrapping a Context in a configuration with that locale.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import utils.PreferenceUtils
import java.util.Locale

object LocaleHelper {
    private const val PREF_APP_LANGUAGE = "PREF_LANGUAGE_APP"
    private const val AUTO = "auto"

    @JvmStatic
    fun setLanguage(context: Context, code: String) {
        PreferenceUtils.putString(context, PREF_APP_LANGUAGE, code)
    }

    /** The stored code, or the device language when none (or "auto") is stored. */
    @JvmStatic
    fun getLocaleLanguage(context: Context): String {
        val code = PreferenceUtils.getString(context, PREF_APP_LANGUAGE, AUTO)
        return if (code.isNullOrEmpty() || code == AUTO) Locale.getDefault().language else code
    }

    @JvmStatic
    fun getLocale(resources: Resources): Locale = resources.configuration.locales[0]

    /** A context whose resources use the app language. */
    @JvmStatic
    fun wrapContext(context: Context): Context {
        val locale = Locale.forLanguageTag(getLocaleLanguage(context))
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
