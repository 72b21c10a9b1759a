/*
 * Keeps the per-widget state for home-screen widgets. A JSON object in the "widget_mapping"
 * preferences maps each widget id to an address id and a list position. A separate key holds one
 * pending mapping that waits for a widget to be added. Every persistent method reads and writes
 * through the preferences cached by loadPreferences. The active widget ids and the action
 * timestamps live only in memory and start empty in each process.
 */
package app.widget

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import ir.zenvedor.havashenasi.BaseApplication
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.AppLogger
import app.model.AddressMapping
import org.json.JSONObject
import app.prefs.AppContainer
import repository.RepositoryProvider

object WidgetHelper {
    /**
     * This is set on the first call to loadPreferences and reused afterwards, whatever context
     * later calls pass.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Holds widget ids as strings, because callers convert their Int ids before lookup, add or
     * removal.
     */
    private val activeWidgetIds = ArrayList<String>()

    /**
     * Maps an action hash to a SystemClock.elapsedRealtime reading in milliseconds. That clock
     * keeps counting during sleep and ignores wall-clock changes.
     */
    private val lastActionTimes = hashMapOf<Long, Long>()

    private fun loadPreferences(context: Context): SharedPreferences? {
        if (preferences == null) {
            preferences = context.getSharedPreferences("widget_mapping", Context.MODE_PRIVATE)
        }
        return preferences
    }

    // Allowed unless the widget is active or the same hash was handled within the last two minutes.
    fun canProcess(appWidgetId: Int, hash: Long): Boolean {
        if (isActiveWidget(appWidgetId)) return false
        if (lastActionTimes.containsKey(hash)) {
            return lastActionTimes[hash]?.let {
                // The window is 2*60*1000 = 120000 ms. If the hash was recorded at 500000, a check
                // at 600000 gives 100000 and returns false, and a check at 620000 returns true.
                // Entries stay until clearTimestamp removes them.
                SystemClock.elapsedRealtime() - it >= 2 * 60 * 1000
            } ?: true
        }
        return true
    }

    fun clearPendingAddInfo(context: Context?) {
        if (context != null) {
            loadPreferences(context)?.edit()?.remove("widget_pending_add_info")?.apply()
        }
    }

    fun recordTimestamp(hash: Long) {
        lastActionTimes[hash] = SystemClock.elapsedRealtime()
    }

    fun clearTimestamp(hash: Long) {
        lastActionTimes.remove(hash)
    }

    fun getAddressMapping(context: Context, appWidgetId: Int): AddressMapping? {
        loadPreferences(context)?.let {
            try {
                // A missing key defaults to "{}", so an unmapped widget returns null. Malformed
                // JSON or a missing field is logged and also ends in null.
                val mappingStr = it.getString("pref_widget_address_mapping", "{}")!!
                val json = JSONObject(mappingStr)
                if (json.has(appWidgetId.toString())) {
                    val obj = json.getJSONObject(appWidgetId.toString())
                    val addressId = obj.getLong("address_id")
                    val position = obj.getInt("address_position")
                    return AddressMapping(appWidgetId, addressId, position)
                }
            } catch (exception: Exception) {
                AppLogger.logError(exception)
            }
        }
        return null
    }

    fun getPendingAddInfo(context: Context?): AddressMapping? {
        if (context != null) {
            loadPreferences(context)?.getString("widget_pending_add_info", null)?.apply {
                // The stored entry always has appWidgetId -1, because savePendingAddInfo writes it
                // that way.
                return Gson().fromJson(this, AddressMapping::class.java)
            }
        }
        return null
    }

    fun isActiveWidget(appWidgetId: Int): Boolean = activeWidgetIds.contains(appWidgetId.toString())

    // Replaces the stored address keys of each widget with the ids of the matching addresses.
    fun updateAddressIds(context: Context, jsonWidgetData: String) {
        loadPreferences(context)?.apply {
            val addressStore = RepositoryProvider.getInstance().getAddressStore(context)
            val oldMapping = JSONObject(jsonWidgetData)
            for (key in oldMapping.keys()) {
                val singleWidgetInfo = oldMapping.getJSONObject(key)
                // Each entry's address_id is read as a string and looked up by name. Entries
                // without a matching address keep their old value.
                val address = addressStore.getAddressByName(singleWidgetInfo.getString("address_id"))
                if (address != null) {
                    singleWidgetInfo.put("address_id", address.getId().toLong())
                    oldMapping.put(key, singleWidgetInfo)
                    // The whole mapping is written again after each match. There is no catch here,
                    // so a JSON error reaches the caller, and any matches written before it stay
                    // saved.
                    edit().putString("pref_widget_address_mapping", oldMapping.toString()).apply()
                }
            }
        }
    }

    fun addActiveWidget(appWidgetId: Int) {
        val appWidgetIdStr = appWidgetId.toString()
        if (!activeWidgetIds.contains(appWidgetIdStr)) {
            // The duplicate check keeps each id once, so one removeActiveWidget call fully
            // deactivates it.
            activeWidgetIds.add(appWidgetIdStr)
        }
    }

    fun restoreAddressMapping(context: Context, oldJsonData: String) {
        loadPreferences(context)?.apply {
            edit().apply {
                // Overwrites the entire mapping with the given string without parsing it.
                putString("pref_widget_address_mapping", oldJsonData)
                apply()
            }
        }
    }

    fun saveAddressMapping(context: Context, appWidgetId: Int, addressId: Long, addressPosition: Int) {
        loadPreferences(context)?.apply {
            try {
                val mappingStr = getString("pref_widget_address_mapping", "{}")!!
                val mappingJson = JSONObject(mappingStr)
                // put replaces any earlier entry for the same widget id, so saving again moves a
                // widget to a new address.
                mappingJson.put(
                    appWidgetId.toString(),
                    JSONObject().apply {
                        put("address_id", addressId)
                        put("address_position", addressPosition)
                    }
                )
                edit().apply {
                    putString("pref_widget_address_mapping", mappingJson.toString())
                    apply()
                }
            } catch (exception: Exception) {
                AppLogger.logError(exception)
            }
        }
    }

    fun savePendingAddInfo(context: Context?, addressId: Long, position: Int) {
        val mappingStr = Gson().toJson(
            AddressMapping(
                appWidgetId = -1,
                addressId = addressId,
                position = position
            )
        )

        context?.let {
            loadPreferences(context)?.edit()?.putString("widget_pending_add_info", mappingStr)
                ?.apply()
        }
    }

    fun onWidgetsDeleted(context: Context?, widgetIds: IntArray?) {
        if (widgetIds != null && context != null) {
            // Runs on the IO dispatcher with the app's exception handler, so this method returns
            // before the cleanup is done.
            GlobalScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
                widgetIds.forEach {
                    // First clears each widget's address id in the preferences helper. Then the
                    // block below drops the widget's entry from the JSON mapping and skips ids the
                    // mapping does not hold.
                    AppContainer.getInstance().getOrCreatePreferencesHelper(context).setWidgetAddress(it, "")
                }
                loadPreferences(context)?.apply {
                    try {
                        val mappingStr = getString("pref_widget_address_mapping", "{}")!!
                        val mappingJson = JSONObject(mappingStr)
                        widgetIds.forEach { widgetId ->
                            if (mappingJson.has(widgetId.toString())) {
                                mappingJson.remove(widgetId.toString())
                            }
                        }
                        edit().apply {
                            putString("pref_widget_address_mapping", mappingJson.toString())
                            apply()
                        }
                    } catch (exception: Exception) {
                        AppLogger.logError(exception)
                    }
                }
            }
        }
    }

    fun removeActiveWidget(appWidgetId: Int) {
        activeWidgetIds.remove(appWidgetId.toString())
    }

    fun removeActiveWidgets(widgetIds: List<Int>) {
        // Removes every listed id and ignores ids that are not active.
        activeWidgetIds.removeAll(widgetIds.map { it.toString() })
    }

}
