/*
 * Lets the user pick which saved address a home-screen widget shows, and returns the configuration
 * result to the widget host. onCreate works out the widget id, then loads all addresses on an IO
 * coroutine and switches to the main thread to either finish at once or show a single-choice list.
 * Every successful path goes through finishWithWidget, which saves the address mapping, refreshes
 * the widget and sets RESULT_OK. The finished flag connects that path to onStop: finishing the
 * screen any other way cancels the setup and deletes the widget id.
 */
package ir.zenvedor.havashenasi.ui.widgets

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import app.analytics.FirebaseEvents
import app.analytics.WidgetSelectLocationEvent
import app.core.StringRes
import app.selection2.SingleChoiceAdapter
import app.ui.base.FullScreenActivity
import app.ui.binding.RecyclerScreenBinding
import app.widget.WidgetHelper
import app.widget.WidgetUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasisdk.models.Address
import repository.RepositoryProvider

class WidgetSelectLocationActivity : FullScreenActivity() {
    private var appWidgetId = -1
    /**
     * Set only by finishWithWidget, and set before finish(). This keeps onStop from cancelling a
     * setup that already succeeded.
     */
    private var finished = false
    private var adapter: SingleChoiceAdapter? = null
    /**
     * Set to an empty list in onCreate before loading starts, so a tap on the add button before
     * the load ends sees zero locations.
     */
    private lateinit var locations: List<Address>
    private var widgetClassName: String? = null

    override fun getRootContainer(): ViewGroup? = null

    private lateinit var binding : RecyclerScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locations = ArrayList()
        binding = RecyclerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent?.extras != null) {
            val extras = intent.extras!!
            // Defaults to 0 when the extra is absent.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            val className = extras.getString("extra_widget_class_name")
            if (className != null) {
                widgetClassName = className
                val widgetManager = AppWidgetManager.getInstance(this)
                // When a class name is passed and the extra gives no id, this uses the first id
                // registered for that provider. For ids [12, 40], the widget used is 12.
                val widgetIds = widgetManager.getAppWidgetIds(
                    ComponentName(
                        this,
                        Class.forName(className)
                    )
                )
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID && widgetIds.isNotEmpty()) {
                    appWidgetId = widgetIds.first()
                }
            }
        }

        // جمع‌آوری لوکیشن‌ها از دیتابیس
        lifecycleScope.launch(Dispatchers.IO) {
            val addressRepository = RepositoryProvider.getInstance().getAddressStore(this@WidgetSelectLocationActivity)
            locations = addressRepository.allAddresses
            withContext(Dispatchers.Main) {
                val locationsSize = locations.size
                // With zero or one address there is nothing to choose, so the screen finishes at
                // once. With zero addresses, no mapping is saved, but the widget is still
                // refreshed and RESULT_OK is still returned.
                if (locationsSize <= 1) {
                    val locationId = if (locations.isNotEmpty()) locations.first().id else null
                    finishWithWidget(locationId)
                    val className = widgetClassName
                    if (className != null) {
                        val context = this@WidgetSelectLocationActivity
                        val widgetName = WidgetUtils.getWidgetLabel(
                            context, Class.forName(className)
                        )
                        ToastUtils.showShort("$widgetName ${context.getString(StringRes.widgetToastSuffix)}")
                    }
                    return@withContext
                }
                KeyboardUtils.hideSoftInput(binding.root)
                binding.itemList.visibility = View.VISIBLE
                binding.titleText.visibility = View.GONE
                binding.emptyText.setText(StringRes.addWidgetButtonText)
                // Only the address names are shown, in the same order as locations, so a selected
                // position indexes locations directly.
                adapter = SingleChoiceAdapter(ArrayList(), 0)
                adapter?.setListener(object : SingleChoiceAdapter.OnItemChosenListener {
                    // Choosing an item only logs an event. The choice is read later from
                    // selectedPosition, when the add button is clicked.
                    override fun onItemChosen(item: String) {
                        FirebaseEvents.logClick(WidgetSelectLocationEvent.WIDGET_SELECT_LOCATION_ITEM_LOCATION)
                    }

                })
                adapter?.setShowDividers(true)
                adapter?.updateItems(locations.map { it.addressName })
                binding.itemList.setAdapter(adapter)
                binding.itemList.setLayoutManager(LinearLayoutManager(this@WidgetSelectLocationActivity, LinearLayoutManager.VERTICAL, false))
            }
        }

        // This runs on the main thread right after the load is launched, so it can finish the
        // screen before the list arrives. The pending flag is cleared first, so the shortcut
        // applies to only one launch.
        if (WidgetUtils.isSpecialDevice()) {
            if (AppContainer.getInstance().getOrCreatePreferencesHelper(this).isAddWidgetFromHomeScreen) {
                AppContainer.getInstance().getOrCreatePreferencesHelper(this).setAddWidgetFromHomeScreen(this, false)
                // The address of the pending pin info is passed as the locationId argument of
                // finishWithWidget.
                finishWithWidget(WidgetHelper.getPendingAddInfo(this)?.addressId)
                return
            }
        }
        binding.toolbar.setNavigationOnClickListener { view: View -> onBackClicked(view) }
        binding.emptyText.setOnClickListener { view: View ->
            onAddWidgetClicked(
                view
            )
        }
    }

    /**
     * When locationId is null, the widget is refreshed and reported as configured without any
     * address mapping.
     */
    private fun finishWithWidget(locationId: Long?) {
        finished = true
        if (locationId != null) {
            WidgetHelper.saveAddressMapping(
                this,
                appWidgetId, locationId, 0
            )
        }
        WidgetUtils.refreshWidgetId(this, appWidgetId)

        val result = Intent()
        result.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The host reads this result to decide whether to keep the widget. The intent carries the
        // same id that was mapped and refreshed.
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * When the screen is finishing without a choice, the host gets RESULT_CANCELED and the
     * allocated widget id is deleted through an AppWidgetHost with host id 1.
     */
    override fun onStop() {
        super.onStop()
        if (!finished && isFinishing) {
            cancelWidgetSetup()
            removeWidgetId(appWidgetId)
        }
    }

    private fun removeWidgetId(appWidgetId: Int) {
        val appWidgetHost = AppWidgetHost(this, 1)
        appWidgetHost.deleteAppWidgetId(appWidgetId)
    }

    private fun cancelWidgetSetup() {
        val result = Intent()
        result.action = AppWidgetManager.ACTION_APPWIDGET_DISABLED
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_CANCELED, result)
    }

    private fun onBackClicked(view: View) {
        FirebaseEvents.logClick(WidgetSelectLocationEvent.WIDGET_SELECT_LOCATION_BACK)
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onAddWidgetClicked(view: View) {
        FirebaseEvents.logClick(WidgetSelectLocationEvent.WIDGET_SELECT_LOCATION_ADD_WIDGET)
        // Taps rejected by WeatherUtils.isClickAllowed are still logged, because the event is sent
        // before this check.
        if (!WeatherUtils.isClickAllowed()) {
            return
        }
        // این لوکیشن‌ها تو BackGround جمع‌آوری می‌شن و ممکنه اینجا صفر باشه
        if (locations.isEmpty()) {
            finish()
            startActivity(Intent(this@WidgetSelectLocationActivity, MainActivity::class.java))
        } else {
            // If the adapter was never created, position 0 is used. This branch only runs when
            // locations is non-empty, so index 0 exists.
            val locationId = locations[adapter?.selectedPosition ?: 0].id
            finishWithWidget(locationId)
        }
    }
}
