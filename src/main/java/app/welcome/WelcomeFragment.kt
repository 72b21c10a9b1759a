/*
 * Shows the first-run location prompt and ends it by handing a result bundle back to the host.
 * Allow opens location settings, while Cancel shows a rationale dialog whose denial leads to
 * manual search. Permission results coming back lead through a GPS check. Every exit funnels into
 * finishWelcomeScreen, which waits until the fragment is started, publishes flags describing how
 * the screen ended, removes the fragment and updates stored preferences. The binding and view
 * model are created in onCreateView and must exist before onViewCreated wires the views.
 */
package app.welcome

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.FragmentUtils
import app.address.SearchLocationFragment
import app.analytics.FirebaseEvents
import app.analytics.WelcomeEvent
import app.core.BuildFlags
import app.core.StringRes
import app.dialog.AllowLocationDialog
import dialogs.NoInternetDialog
import app.dialog.GpsDialog
import app.notifications.ForegroundState
import app.notifications.NotificationScheduler
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import app.ui.base.BaseFragment
import app.ui.binding.WelcomeBinding
import utils.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import app.util.AqiParser
import extensions.show
import ir.zenvedor.havashenasi.ui.main.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WelcomeFragment : BaseFragment() {
    private val tag = WelcomeFragment::class.java.simpleName
    /**
     * Set once the GPS dialog is requested and copied into the result bundle.
     */
    private var gpsDialogShown = false
    /**
     * Holds the pending finish coroutine; a new finish cancels the previous one, so only the
     * latest result is delivered.
     */
    private var job: Job? = null

    private var binding: WelcomeBinding? = null
    private var viewModel: WelcomeViewModel? = null

    override fun getScreenName(): String = "welcome"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WelcomeBinding.inflate(inflater, container, false)
        val factory = WelcomeViewModelFactory(requireContext())
        viewModel = ViewModelProvider(this, factory).get(WelcomeViewModel::class.java)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        job?.cancel()
    }

    fun retryLocation() {
        viewModel?.refreshLocation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            setDisclaimerText()
            allowButton.setOnClickListener { onAllowClicked(it) }
            disclaimerText.setOnClickListener { onPrivacyClicked(it) }
            cancelButton.setOnClickListener { onCancelClicked(it) }
            if (BuildFlags.debugMode) {
                btTestDefaultTheme.show()
                btTestDefaultTheme.setOnClickListener { onTestThemeClicked(it) }
            }
        }

        // Back with an empty back stack closes the activity; otherwise it pops the top fragment.
        // Registered with the view lifecycle, so it goes away with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.apply {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        finish()
                    } else FragmentUtils.pop(supportFragmentManager)
                }
            }
        })

        // Listens on the activity's fragment manager under the same key that
        // onSearchLocationResult matches.
        activity?.supportFragmentManager?.setFragmentResultListener("search_location_result", viewLifecycleOwner) { key, result ->
            onSearchLocationResult(key, result)
        }

        viewModel?.refreshLocation()
        requestNotificationPermission()
    }

    /**
     * Only on API 33 and later does it record in preferences that notification permission is
     * required; the permission itself is not requested here.
     */
    private fun requestNotificationPermission() {
        activity?.let {
            val prefsHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(it)
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                prefsHelper.setNotificationPermissionRequired()
            }
        }
    }

    /**
     * Request code 102 is handled the same way here and in onRequestPermissionsResult: once
     * location permission is granted, the flow continues to the GPS check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            102 -> {
                activity?.let {
                    if (ForegroundState.hasLocationPermission(it)) {
                        checkLocationPermission()
                    }
                }
            }
        }
    }

    /**
     * A permission that is still denied leaves the screen open, with nothing finished.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        activity?.let {
            when (requestCode) {
                104 -> {
                    if (ForegroundState.hasNotificationPermission(it)) {
                        NotificationScheduler.updateOngoingNotification(it)
                    }
                }

                102 -> {
                    if (ForegroundState.hasLocationPermission(it)) {
                        checkLocationPermission()
                    }
                }
            }
        }
    }

    /**
     * With GPS on, it finishes with detection. Otherwise it shows the GPS dialog, where the GPS
     * callback finishes without detection and the permission callback finishes with it.
     */
    private fun checkLocationPermission() {
        activity?.let {
            viewModel?.clearLocationError()
            if (CollectionUtils.isGpsEnabled(it)) {
                finishWelcomeScreen(true, false)
            } else {
                gpsDialogShown = true
                GpsDialog(it).requestGps(false,
                        { finishWelcomeScreen(false, false) },
                        { finishWelcomeScreen(true, false) })
            }
        }
    }

    /**
     * Any result under this key ends the screen as a manual search without detection; the bundle
     * contents are not read.
     */
    private fun onSearchLocationResult(resultKey: String, bundle: Bundle) {
        when (resultKey) {
            "search_location_result" -> finishWelcomeScreen(startDetectLocation = false, fromManualSearch = true)
        }
    }


    private fun onAllowClicked(view: View) {
        openLocationSettings()
        FirebaseEvents.logClick(WelcomeEvent.WELCOME_ALLOW)
    }

    private fun onPrivacyClicked(view: View) {
        context?.let { WeatherUtils.openUrl(it, "https://market.example/developer/sample-studio") }
        FirebaseEvents.logClick(WelcomeEvent.WELCOME_PRIVACY)
    }

    private fun onCancelClicked(view: View) {
        FirebaseEvents.logClick(WelcomeEvent.WELCOME_CANCEL)
        showLocationRationale()
    }

    private fun onTestThemeClicked(view: View) {
        showThemePicker()
    }

    /**
     * Without a network connection, only an error dialog is shown and the search screen is not
     * opened. With no activity, the check is skipped and the cast finds nothing to call.
     */
    private fun openNextScreen() {
        val currentActivity = activity
        if (currentActivity != null && !NetworkUtils.isConnected()) {
            NoInternetDialog(currentActivity).showDialog()
            return
        }
        val search = SearchLocationFragment.Companion
        (activity as? MainActivity)?.addFragment(search.newInstance(true))
    }

    /** Asks for the location permission; the answer comes back to onRequestPermissionsResult (102). */
    private fun openLocationSettings() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 102)
    }

    private fun showThemePicker() {
        val themesNames = listOf(
                "Sky (Default)",
                "Ocean",
                "Art",
                "Color",
                "Urban",
                "Country",
                "Earth"
        )
        // Debug-only picker with the first entry preselected. The preview callback does nothing,
        // and only the positive button stores a choice.
        MaterialDialog.Builder(requireContext()).title("Test config - Change default Theme")
                .items(themesNames)
                .itemsCallbackSingleChoice(0) { dialog, itemView, which, text ->
                    onThemePreviewSelected(dialog, itemView, which, text)
                }
                .positiveText(StringRes.positive)
                .negativeText(StringRes.negative)
                .onPositive { dialog, which -> onThemeSelected(dialog, which) }
                .show()
    }

    private fun onThemeSelected(dialog: MaterialDialog, which: DialogAction) {
        // The stored index is one-based: Ocean, at position 1, stores 2, and the default Sky
        // stores 1.
        viewModel?.setThemeIndex(dialog.selectedIndex + 1)
    }

    private fun onThemePreviewSelected(dialog: MaterialDialog, view: View, which: Int, text: CharSequence): Boolean {
        return false
    }

    /**
     * Confirming the rationale goes back to location settings, while denying it falls through to
     * the manual search screen.
     */
    private fun showLocationRationale() {
        activity?.let {
            AllowLocationDialog(it).showLocationDialog(
                    {
                        onLocationRationaleConfirmed()
                    }, {
                onLocationDenied()
            })
        }
    }

    private fun onLocationDenied() {
        openNextScreen()
    }

    private fun onLocationRationaleConfirmed() {
        openLocationSettings()
    }

    private fun setDisclaimerText() {
        binding?.let {
            val disclaimer = getString(StringRes.disclaimer)
            val parsedString = AqiParser.parse(disclaimer)
            it.disclaimerText.text = parsedString
        }
    }

    private fun finishWelcomeScreen(startDetectLocation: Boolean, fromManualSearch: Boolean) {
        job?.cancel()
        job = lifecycleScope.launch {
            val result = Bundle().apply {
                putBoolean("start_detect_location", startDetectLocation)
                putBoolean("extra_gps_dialog_shown", gpsDialogShown)
                putBoolean("EXTRA_FROM_MANUAL_SEARCH", fromManualSearch)
            }
            // This write runs immediately, before the started-state wait, so it happens even when
            // the result is never delivered.
            AppContainer.getInstance().getPreferencesHelper()?.setCanCheckRmForLockScreenAndNews(fragmentContext, true)
            // Deliver the result only once the fragment is at least started
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                AppContainer.getInstance().getPreferencesHelper()?.setWelcomeScreenShown(false)
                setFragmentResult("FRAGMENT_WELCOME_RESULT", result)
                activity?.let { WeatherUtils.removeFragment(it, this@WelcomeFragment) }

                // Only with notification permission granted is the ongoing notification enabled
                // and the requirement flag from requestNotificationPermission cleared.
                if (ForegroundState.hasNotificationPermission(fragmentContext)) {
                    AppContainer.getInstance().getPreferencesHelper()?.setOngoingNotificationEnabled(true)
                    AppContainer.getInstance().getPreferencesHelper()?.clearNotificationPermissionRequired()
                }

                viewModel?.completeWelcome()
            }
        }
    }

    companion object {
        fun newInstance() = WelcomeFragment().apply {
            arguments = Bundle()
        }
    }

}
