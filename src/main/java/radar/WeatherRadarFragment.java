/*
 * Hosts a weather radar screen. A WebView-backed WeatherRadarPresenter draws the map, and a
 * RadarView, built on first use, lets the user pick a layer such as wind, rain or pressure.
 * onViewCreated wires everything in a fixed order: it builds the presenter, attaches observers to
 * the presenter's load state and to the view model's address and refresh LiveData, and only then
 * calls init on the view model. Opening the picker swaps the play icon to pause and hides the
 * location and refresh buttons. stopRadar undoes both and is the common reset used by back, layer
 * choice, address change, load-state changes and state saving. The same fragment runs standalone,
 * with its own toolbar and back handling, or inside a home view pager, as chosen by the
 * EXTRA_IS_IN_HOME_VIEW_PAGER argument.
 */
package radar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;

import app.selection.ClassSelectionListener;

import app.core.DrawableIds;
import app.core.StringRes;

import app.notifications.WeatherLabels;
import app.notifications.WeatherUtils;

import app.core.ColorIds;

import extensions.ViewExtensions;

import ir.zenvedor.havashenasisdk.models.Address;

import java.util.List;

import app.prefs.AppContainer;

import kotlin.Unit;

import app.ui.base.BaseFragment;

import app.ui.binding.FragmentWeatherRadarBinding;

import app.analytics.FirebaseEvents;
import app.analytics.WeatherRadarEvent;

import sd.RadarView;

import logging.AppLogger;
import utils.CollectionUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WeatherRadarFragment extends BaseFragment implements LayerListListener, ClassSelectionListener {

    public static final Companion Companion = new Companion(null);

    /**
     * Closes the layer picker whenever the presenter's load state reports 0 or -1; any other
     * value, or null, leaves the picker as it is.
     */
    private final class StopRadarObserver extends Lambda implements Function1 {
        StopRadarObserver() {
            super(1);
        }

        public final void handle(Integer num) {
            if ((num != null && num.intValue() == 0) || ( num != null && num.intValue() == -1)) {
                WeatherRadarFragment.requestStopRadar(WeatherRadarFragment.this);
            }
        }
        @Override
        public Object invoke(Object p1) {
            handle((Integer) p1);
            return Unit.INSTANCE;
        }
    }

    private final class LayerClickListener extends Lambda implements Function1 {
        LayerClickListener() {
            super(1);
        }

        /**
         * Runs when a layer is tapped in the RadarView. It logs an analytics click for that layer,
         * stores the id as selectedLayer, asks the view model to apply it, then closes the picker
         * so the label shows the new layer name.
         */
        public final void handle(String layerId) {
            Intrinsics.checkNotNullParameter(layerId, "it");

            WeatherRadarEvent event;

            // Unknown ids fall back to the wind event for analytics only; the raw id is still
            // stored and passed on unchanged. For example, "snow" logs the WIND event but sets
            // selectedLayer to "snow".
            switch (layerId) {
                case "pressure":
                    event = WeatherRadarEvent.WEATHER_RADAR_LAYER_PRESSURE;
                    break;
                case "clouds":
                    event = WeatherRadarEvent.WEATHER_RADAR_LAYER_CLOUDS;
                    break;
                case "rain":
                    event = WeatherRadarEvent.WEATHER_RADAR_LAYER_RAIN;
                    break;
                case "rh":
                    event = WeatherRadarEvent.WEATHER_RADAR_LAYER_HUMIDITY;
                    break;
                case "temp":
                    event = WeatherRadarEvent.WEATHER_RADAR_LAYER_TEMPERATURE;
                    break;
                case "wind":
                    event = WeatherRadarEvent.WEATHER_RADAR_LAYER_WIND;
                    break;
                default:
                    event = WeatherRadarEvent.WEATHER_RADAR_LAYER_WIND;
                    break;
            }

            FirebaseEvents.logClick(event);
            WeatherRadarFragment.setSelectedLayer(WeatherRadarFragment.this, layerId);
            WeatherRadarViewModel weatherRadarViewModel = WeatherRadarFragment.getViewModel(WeatherRadarFragment.this);
            if (weatherRadarViewModel != null) {
                Context requireContext = WeatherRadarFragment.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // Reads selectedLayer back through the accessor, so it sends the id that was
                // stored a few lines above.
                weatherRadarViewModel.setLayer(requireContext, WeatherRadarFragment.getSelectedLayer(WeatherRadarFragment.this));
            }
            WeatherRadarFragment.requestStopRadar(WeatherRadarFragment.this);
        }
        @Override
        public Object invoke(Object p1) {
            handle((String) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Forwards each refresh signal from the view model to the presenter. The emitted value itself
     * is ignored, and nothing happens while the presenter is null, for instance after WebView
     * setup failed.
     */
    private final class RefreshObserver extends Lambda implements Function1 {
        RefreshObserver() {
            super(1);
        }

        public final void handle(Unit unit) {
            WeatherRadarPresenter weatherRadarPresenter = WeatherRadarFragment.getPresenterOf(WeatherRadarFragment.this);
            if (weatherRadarPresenter != null) {
                weatherRadarPresenter.refresh();
            }
        }
        @Override
        public Object invoke(Object p1) {
            handle((Unit) p1);
            return Unit.INSTANCE;
        }
    }

    private final class AddressObserver extends Lambda implements Function1 {
        AddressObserver() {
            super(1);
        }

        /**
         * Both flags are computed before the field is overwritten, because they must describe the
         * previous address. Outside the home pager every emission is pushed to the presenter via
         * applyAddress(null). Inside the pager the push happens only on a real change: the first
         * address, when nothing is stored, and a repeat of the same address are only recorded and
         * shown in the toolbar. Example: in the home pager with A stored, a new B gives
         * sameAddress false and hadNoAddress false, so the picker closes and B goes to the
         * presenter.
         */
        public final void handle(Address address) {
            boolean sameAddress = address.equals(WeatherRadarFragment.getAddress(WeatherRadarFragment.this));
            boolean hadNoAddress = WeatherRadarFragment.getAddress(WeatherRadarFragment.this) == null;
            WeatherRadarFragment.setAddress(WeatherRadarFragment.this, address);
            FragmentWeatherRadarBinding fragmentWeatherRadarBinding = WeatherRadarFragment.getBinding(WeatherRadarFragment.this);
            if (fragmentWeatherRadarBinding != null) {
                fragmentWeatherRadarBinding.toolbarInclude.addressText.setText(address.getShortName());
            }
            if (!sameAddress) {
                WeatherRadarFragment.requestStopRadar(WeatherRadarFragment.this);
            }
            if (WeatherRadarFragment.isInHomeViewPager(WeatherRadarFragment.this)) {
                if (sameAddress || hadNoAddress) {
                    return;
                }
            }
            // Passing null makes applyAddress reuse the field that was just set, which is the new
            // address.
            WeatherRadarFragment.this.applyAddress(null);
        }
        @Override
        public Object invoke(Object p1) {
            handle((Address) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Built in onViewCreated and left null if WebView setup throws; every caller checks it first,
     * so presenter actions do nothing in that case.
     */
    private WeatherRadarPresenter presenter;
    /**
     * Created on the first toggle of the layer picker and added to layerContainer. It is null
     * until then, so layers from an earlier setLayerList call are kept in lastLayerList.
     */
    private RadarView radarView;
    private List<String> lastLayerList;
    private Address address;
    private FragmentWeatherRadarBinding binding;
    private WeatherRadarViewModel viewModel;
    /**
     * Set from the arguments in onViewCreated; it decides toolbar visibility, back handling and
     * how AddressObserver reacts.
     */
    private boolean inHomeViewPager = false;
    /**
     * Default layer id. onViewCreated replaces it with the value from the preferences helper, and
     * each picker choice replaces it again.
     */
    private String selectedLayer = "wind";

    /**
     * Main-looper handler that setLayerList uses to post UI work; onDestroyView removes every pending post on
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered only when the fragment is not inside the home pager, and tied to the view
     * lifecycle. Back first closes an open picker; only when the picker is already closed does it
     * remove and finish this fragment.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (!inHomeViewPager) {
                FirebaseEvents.logClick(WeatherRadarEvent.WEATHER_RADAR_BACK);
            }

            if (radarView != null && radarView.isOpen()) {
                WeatherRadarFragment.this.stopRadar();
            } else if (!inHomeViewPager) {
                WeatherUtils.INSTANCE.removeFragment(requireActivity(), WeatherRadarFragment.this);
                WeatherRadarFragment.this.popFragment(WeatherRadarFragment.this);
            }
        }
    };

    // Static accessors used by the observer classes.
    public static final void requestStopRadar(WeatherRadarFragment fragment) {
        fragment.stopRadar();
    }

    public static final Address getAddress(WeatherRadarFragment fragment) {
        return fragment.address;
    }

    public static final FragmentWeatherRadarBinding getBinding(WeatherRadarFragment fragment) {
        return fragment.binding;
    }

    public static final String getSelectedLayer(WeatherRadarFragment fragment) {
        return fragment.selectedLayer;
    }

    public static final RadarView getRadarView(WeatherRadarFragment fragment) {
        return fragment.radarView;
    }

    public static final WeatherRadarViewModel getViewModel(WeatherRadarFragment fragment) {
        return fragment.viewModel;
    }

    public static final WeatherRadarPresenter getPresenterOf(WeatherRadarFragment fragment) {
        return fragment.presenter;
    }

    public static final boolean isInHomeViewPager(WeatherRadarFragment fragment) {
        return fragment.inHomeViewPager;
    }

    public static final void setAddress(WeatherRadarFragment fragment, Address address) {
        fragment.address = address;
    }

    public static final void setSelectedLayer(WeatherRadarFragment fragment, String layer) {
        fragment.selectedLayer = layer;
    }

    /**
     * Shared reset. It hides the picker if one exists, restores the play icon with the location
     * and refresh buttons visible, and shows the label with the current layer name. It may be
     * called before the picker exists, because only the hide step depends on it.
     */
    private final void stopRadar() {
        RadarView picker = radarView;
        if (picker != null) {
            picker.hide();
        }
        updatePlayButton(false);
        updateLabel();
    }

    /**
     * Runs from the post in setLayerList. It reveals the controls and refreshes the label, and
     * does nothing when binding is null.
     */
    private final void showRadarViews() {
        FragmentWeatherRadarBinding b = binding;
        if (b != null) {
            b.controlsLayout.setVisibility(View.VISIBLE);
            b.locationButton.setVisibility(View.VISIBLE);
            b.refreshButton.setVisibility(View.VISIBLE);
            updateLabel();
        }
    }

    /**
     * Sends the toolbar's navigation click through the activity's back dispatcher, so the same
     * path runs as for the system back key.
     */
    private final void onNavigationBack(View view) {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed();
            }
        }
    }

    /**
     * Handles the play button. It refuses with a no-network toast when offline or while the reload
     * prompt is visible. Otherwise it builds the RadarView once, guarded by an empty
     * layerContainer so that repeated taps never add a second one, and then toggles it. An open
     * picker is closed through stopRadar. A closed one logs a click, hides the label, is shown,
     * and the icon switches to pause. Any exception is logged and swallowed.
     */
    private final void toggleLayerPicker() {
        try {
            if (!NetworkUtils.isConnected() || (binding != null && binding.reloadNowText != null && ViewExtensions.isViewVisible(binding.reloadNowText))) {
                CollectionUtils.showToast(getContext(), StringRes.NO_NETWORK, 0);
                return;
            }
            if (binding != null && binding.layerContainer != null && binding.layerContainer.getChildCount() == 0) {

                RadarView newRadarView = new RadarView(getContext(), new LayerClickListener());
                radarView = newRadarView;
                if (lastLayerList != null) {
                    newRadarView.setRadarLayers(lastLayerList);
                }

                FragmentWeatherRadarBinding b3 = binding;
                if (b3 != null) {
                    b3.layerContainer.addView(newRadarView);
                    b3.layerContainer.requestLayout();
                }
            }

            if (radarView != null && radarView.isOpen()) {
                FragmentWeatherRadarBinding binding2 = binding;
                if (!(binding2 == null || binding2.labelText == null)) {
                    ViewExtensions.show(binding2.labelText);
                }
                stopRadar();
            } else {
                FirebaseEvents.logClick(WeatherRadarEvent.WEATHER_RADAR_LAYER);
                View label = binding == null ? null : binding.labelText;
                if (!(label == null)) {
                    label.setVisibility(View.GONE);
                }
                RadarView picker = radarView;
                if (picker != null) {
                    picker.show();
                }
                updatePlayButton(true);
            }

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Listener body for the play button; the lambda in onViewCreated passes the fragment in
     * explicitly.
     */
    private static final void onLayerButtonClick(WeatherRadarFragment weatherRadarFragment, View view) {
        Intrinsics.checkNotNullParameter(weatherRadarFragment, "this$0");
        weatherRadarFragment.toggleLayerPicker();
    }

    /**
     * Location button: sends the stored address to the presenter again through updateAddress. It
     * is blocked with a toast while the reload prompt is visible, and does nothing when there is
     * no stored address or no presenter.
     */
    private static final void onCurrentLocationClick(FragmentWeatherRadarBinding fragmentWeatherRadarBinding, WeatherRadarFragment weatherRadarFragment, View view) {
        Intrinsics.checkNotNullParameter(fragmentWeatherRadarBinding, "$this_apply");
        Intrinsics.checkNotNullParameter(weatherRadarFragment, "this$0");
        FirebaseEvents.logClick(WeatherRadarEvent.WEATHER_RADAR_CURRENT_LOCATION);
        TextView textView = fragmentWeatherRadarBinding.reloadNowText;
        Intrinsics.checkNotNullExpressionValue(textView, "tvReloadNow");
        if (ViewExtensions.isViewVisible(textView)) {
            CollectionUtils.showToast(weatherRadarFragment.getContext(), StringRes.NO_NETWORK, 0);
            return;
        }
        Address address = weatherRadarFragment.address;
        if (address != null) {
            WeatherRadarPresenter weatherRadarPresenter = weatherRadarFragment.presenter;
            if (weatherRadarPresenter != null) {
                weatherRadarPresenter.updateAddress(address);
            }
        }

    }

    /**
     * Refresh button: has the same guards as onCurrentLocationClick, but asks the presenter to
     * reload the stored address rather than update it.
     */
    private static final void onRefreshClick(FragmentWeatherRadarBinding fragmentWeatherRadarBinding, WeatherRadarFragment weatherRadarFragment, View view) {
        Intrinsics.checkNotNullParameter(fragmentWeatherRadarBinding, "$this_apply");
        Intrinsics.checkNotNullParameter(weatherRadarFragment, "this$0");
        FirebaseEvents.logClick(WeatherRadarEvent.WEATHER_RADAR_REFRESH);
        TextView textView = fragmentWeatherRadarBinding.reloadNowText;
        Intrinsics.checkNotNullExpressionValue(textView, "tvReloadNow");
        if (ViewExtensions.isViewVisible(textView)) {
            CollectionUtils.showToast(weatherRadarFragment.getContext(), StringRes.NO_NETWORK, 0);
            return;
        }
        Address address = weatherRadarFragment.address;
        if (address != null) {
            WeatherRadarPresenter weatherRadarPresenter = weatherRadarFragment.presenter;
            if (weatherRadarPresenter != null) {
                weatherRadarPresenter.reload(address);
            }
        }

    }

    /**
     * Shows the label and sets its text from WeatherLabels for selectedLayer; it runs after every
     * picker close and whenever the controls appear.
     */
    private final void updateLabel() {
        String layerName;
        FragmentWeatherRadarBinding b = binding;
        if (b != null && b.labelText != null) {
            ViewExtensions.show(b.labelText);
        }
        FragmentWeatherRadarBinding current = binding;
        TextView label = current == null ? null : current.labelText;
        if (label != null) {
            layerName = WeatherLabels.INSTANCE.getLayerName(getContext(), selectedLayer);
            label.setText(layerName);
        }
    }

    /**
     * Click on the reload prompt itself. It checks connectivity rather than the prompt's
     * visibility, because the visibility check would always block here when the tapped view is the
     * prompt.
     */
    private final void onReloadClick(View view) {
        if (!NetworkUtils.isConnected()) {
            CollectionUtils.showToast(getContext(), StringRes.NO_NETWORK, 0);
            return;
        }
        FirebaseEvents.logClick(WeatherRadarEvent.WEATHER_RADAR_RELOAD_NOW);
        Address address = this.address;
        if (address != null) {
            WeatherRadarPresenter  weatherRadarPresenter = this.presenter;
            if (weatherRadarPresenter != null) {
                weatherRadarPresenter.reload(address);
            }
        }
    }

    /**
     * true means the picker is open: pause icon, with location and refresh set to 8 (View.GONE).
     * false restores the play icon and sets both to 0 (View.VISIBLE).
     */
    private final void updatePlayButton(boolean isPlaying) {
        FragmentWeatherRadarBinding b = binding;
        if (b != null) {
            b.playButton.setImageResource(isPlaying ? DrawableIds.PAUSE : DrawableIds.PLAY);
            b.locationButton.setVisibility(isPlaying ? 8 : 0);
            b.refreshButton.setVisibility(isPlaying ? 8 : 0);
        }
    }

    @Override
    public String getScreenName() {
        return "weatherRadar";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        binding = FragmentWeatherRadarBinding.inflate(layoutInflater, container, false);
        viewModel = new ViewModelProvider(this).get(WeatherRadarViewModel.class);
        FragmentWeatherRadarBinding fragmentWeatherRadarBinding = binding;
        Intrinsics.checkNotNull(fragmentWeatherRadarBinding);
        LinearLayout root = fragmentWeatherRadarBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void setLayerList(List<String> layerList) {
        Intrinsics.checkNotNullParameter(layerList, "layerList");
        AppLogger.logDebug("setLayerList: " + layerList.size());
        lastLayerList = layerList;
        RadarView picker = radarView;
        if (picker != null) {
            picker.setRadarLayers(layerList);
        }

        handler.post(() -> showRadarViews());
    }

    public final WeatherRadarPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WeatherRadarFragment.this.stopRadar();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Default-argument bridge in which bit 1 of the mask replaces the address with null. Example:
     * mask 1 with address X calls applyAddress(null), which reuses the stored address instead of
     * X.
     */
    public static void applyAddress$default(WeatherRadarFragment weatherRadarFragment, Address address, int i, Object obj) {
        if ((i & 1) != 0) {
            address = null;
        }
        weatherRadarFragment.applyAddress(address);
    }

    /**
     * Pushes an address to the presenter. A non-null argument is stored first; a null argument
     * falls back to the stored address; with neither, nothing happens.
     */
    public final void applyAddress(Address address) {
        if (address != null) {
            this.address = address;
            WeatherRadarPresenter weatherRadarPresenter = this.presenter;
            if (weatherRadarPresenter != null) {
                weatherRadarPresenter.updateAddress(address);
            }
        } else {
            Address address2 = this.address;
            if (address2 != null) {
                WeatherRadarPresenter weatherRadarPresenter2 = this.presenter;
                if (weatherRadarPresenter2 != null) {
                    weatherRadarPresenter2.updateAddress(address2);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        stopRadar();
    }

    @Override
    public void onClassSelected(Class<ClassSelectionListener> selectedClass) {
        Intrinsics.checkNotNullParameter(selectedClass, "selectedClass");
        WeatherRadarPresenter weatherRadarPresenter = WeatherRadarFragment.this.presenter;
        if (weatherRadarPresenter == null) {
            return;
        }
        if (Intrinsics.areEqual(selectedClass, WeatherRadarFragment.class)) {
            weatherRadarPresenter.resume();
        } else {
            weatherRadarPresenter.pause();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Must be read before the back-callback and toolbar setup below, which both depend on it;
        // with no arguments the field stays false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.inHomeViewPager = arguments.getBoolean("EXTRA_IS_IN_HOME_VIEW_PAGER");
        }
        if (!this.inHomeViewPager) {
            ComponentActivity componentActivity = getActivity();
            if (componentActivity != null) {
                OnBackPressedDispatcher onBackPressedDispatcher = componentActivity.getOnBackPressedDispatcher();
                if (onBackPressedDispatcher != null) {
                    LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                    onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback);
                }
            }
        }

        // Replaces the "wind" default with the stored preference before updateLabel runs further
        // down.
        selectedLayer = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(getContext()).getRadarLayerType();

        FragmentWeatherRadarBinding ui = binding;
        if (ui != null) {
            // The toolbar container is used only in standalone mode; inside the pager it is set to
            // 8 (View.GONE).
            ui.toolbarInclude.container.setVisibility(inHomeViewPager ? 8 : View.VISIBLE);

            if (!inHomeViewPager) {
                ui.toolbarInclude.toolbar.setTitle(getString(StringRes.RADAR_TITLE));
                Toolbar toolbar = ui.toolbarInclude.toolbar;
                Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
                ViewExtensions.setupToolbar(toolbar);
                ui.toolbarInclude.addressText.setSelected(true);
            }

            // The WebView is created in code to fill webContainer with the background color, so
            // any failure to construct it lands in the catch below.
            try {
                Context ctx = requireContext();
                WebView webView = new WebView(ctx);
                webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                webView.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.background));
                ui.webContainer.addView(webView);

                FragmentActivity activity = requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                ProgressBar progressBar = ui.progressBar;
                AppCompatTextView progressText = ui.statusText;
                boolean isInHomeViewPager = inHomeViewPager;
                TextView reloadNowText = ui.reloadNowText;
                // The presenter receives the activity, the WebView, the progress views, the pager
                // flag, the reload prompt and this fragment as its listener.
                WeatherRadarPresenter presenter = new WeatherRadarPresenter(activity, webView, progressBar, progressText, isInHomeViewPager, reloadNowText, WeatherRadarFragment.this);
                LiveData loadState = presenter.getLoadState();
                LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();


                // The load-state observer is attached before the field is assigned, and it lasts
                // only as long as the view lifecycle.
                loadState.observe(viewLifecycleOwner2, new FunctionObserver(new StopRadarObserver()));
                this.presenter = presenter;
            } catch (Exception e) {
                String message = e.getMessage();
                if (message != null && message.contains("webview")) {
                    CollectionUtils.showToast(requireContext(), StringRes.WEBVIEW_ERROR, 1);
                    ComponentActivity activity2 = getActivity();
                    if (activity2 != null) {
                        OnBackPressedDispatcher onBackPressedDispatcher2 = activity2.getOnBackPressedDispatcher();
                        if (onBackPressedDispatcher2 != null) {
                            onBackPressedDispatcher2.onBackPressed();
                        }
                    }
                }
            }


            // Controls and click listeners are wired even if presenter creation failed; the
            // handlers then find a null presenter and do nothing beyond toasts and analytics.
            ui.controlsLayout.setVisibility(View.VISIBLE);
            ui.locationButton.setVisibility(View.VISIBLE);
            ui.refreshButton.setVisibility(View.VISIBLE);
            updateLabel();
            ui.toolbarInclude.toolbar.setSelected(true);
            ui.toolbarInclude.toolbar.setNavigationOnClickListener(v -> onNavigationBack(v));
            ui.playButton.setOnClickListener(v -> this.onLayerButtonClick(WeatherRadarFragment.this, v));
            ui.locationButton.setOnClickListener(v -> this.onCurrentLocationClick(ui, WeatherRadarFragment.this, v));
            ui.refreshButton.setOnClickListener(v -> this.onRefreshClick(ui, WeatherRadarFragment.this, v));
            ui.reloadNowText.setOnClickListener(v -> onReloadClick(v));
        }

        // The address and refresh observers are attached before init runs. init receives the same
        // arguments that carry address_id from newInstance.
        LiveData liveData;
        WeatherRadarViewModel vm = viewModel;
        if (vm != null && (liveData = vm.getAddressLiveData()) != null) {
            liveData.observe(getViewLifecycleOwner(), new FunctionObserver(new AddressObserver()));
        }
        WeatherRadarViewModel vm2 = viewModel;
        if (vm2 != null && (liveData = vm2.getRefreshLiveData()) != null) {
            liveData.observe(getViewLifecycleOwner(), new FunctionObserver(new RefreshObserver()));
        }
        if (viewModel != null) {
            WeatherRadarViewModel weatherRadarViewModel3 = viewModel;
            if (weatherRadarViewModel3 != null) {
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                weatherRadarViewModel3.init(requireContext, getArguments());
            }
        }
    }

    /** A standalone radar screen for an address (-1: the current place). */
    public static WeatherRadarFragment newInstance(long addressId) {
        return Companion.newInstance(addressId, false);
    }

    @Override
    public void onAddressSelected(Long addressId, int whichTab) {
        if (addressId != null) {
            long addrId = addressId.longValue();
            WeatherRadarViewModel weatherRadarViewModel4 = viewModel;
            if (weatherRadarViewModel4 != null) {
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                weatherRadarViewModel4.loadAddress(requireContext, addrId);
            }
        }
    }

    /**
     * Factory for the fragment: newInstance packs the address id and the pager flag into the
     * arguments that onViewCreated and the view model's init read.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Default-argument bridge in which bit 2 of the mask forces isInHome to false. Example:
         * mask 2 with isInHome true still creates a standalone fragment, while mask 0 keeps the
         * value given.
         */
        public static WeatherRadarFragment newInstance$default(Companion companion, long addressId, boolean isInHome, int mask, Object marker) {
            return companion.newInstance(addressId, (mask & 2) != 0 ? false : isInHome);
        }

        public final WeatherRadarFragment newInstance(long addressId, boolean isInHome) {
            Bundle bundle = new Bundle();
            bundle.putLong("address_id", addressId);
            bundle.putBoolean("EXTRA_IS_IN_HOME_VIEW_PAGER", isInHome);
            WeatherRadarFragment fragment = new WeatherRadarFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
