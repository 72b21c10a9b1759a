/*
 * Binds the developer settings screen (fragment_dev_settings): switches, rows and values.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Gathers the 27 child views of the fragment_dev_settings layout into final fields so screen code
 * can read them directly; bind is the single factory, and both inflate overloads end in it.
 */
public final class SettingsBinding implements ViewBinding {

    /**
     * Root LinearLayout, reached only through getRoot; its type matches the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The androidx Toolbar class, not the platform one, so the view at this id must be that class
     * or a subclass; any other type there fails the typed assignment in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * The only text-entry field in this binding; the binding itself neither reads nor writes its
     * text.
     */
    @NonNull
    public final EditText homeAddressText;

    /**
     * Nine SwitchCompat fields follow; the binding only exposes them and attaches no listeners, so
     * their checked state is whatever the layout sets until calling code changes it.
     */
    @NonNull
    public final SwitchCompat autoHideSwitch;

    @NonNull
    public final SwitchCompat backgroundLocationSwitch;

    @NonNull
    public final SwitchCompat airQualitySwitch;

    @NonNull
    public final SwitchCompat dailyNewsSwitch;

    @NonNull
    public final SwitchCompat lockscreenSwitch;

    @NonNull
    public final SwitchCompat weatherWarningTestSwitch;

    @NonNull
    public final SwitchCompat dailyFullScreenSwitch;

    @NonNull
    public final SwitchCompat tomorrowFullScreenSwitch;

    @NonNull
    public final SwitchCompat widgetBackgroundTestSwitch;

    /**
     * Thirteen LinearLayout fields follow; bind checks only that a view of that type exists at
     * each id, not what it contains.
     */
    @NonNull
    public final LinearLayout backgroundLocationRow;

    @NonNull
    public final LinearLayout dailyNewsRow;

    @NonNull
    public final LinearLayout lockscreenRow;

    @NonNull
    public final LinearLayout weatherWarningRow;

    @NonNull
    public final LinearLayout locationErrorsRow;

    @NonNull
    public final LinearLayout adsConfigRow;

    @NonNull
    public final LinearLayout thresholdRow;

    @NonNull
    public final LinearLayout gdprRow;

    @NonNull
    public final LinearLayout opaIntervalRow;

    @NonNull
    public final LinearLayout interIntervalRow;

    @NonNull
    public final LinearLayout widgetRow;

    @NonNull
    public final LinearLayout defaultAdsRow;

    /**
     * Named differently from the other rows but bound the same way, under
     * R.id.llOpenFullScreenConfigScreen.
     */
    @NonNull
    public final LinearLayout llOpenFullScreenConfigScreen;

    /**
     * Three TextView fields close the list; subclasses such as AppCompatTextView also pass the
     * typed lookup at these ids.
     */
    @NonNull
    public final TextView gdprGeographyValue;

    @NonNull
    public final TextView interstitialOpaValue;

    @NonNull
    public final TextView interstitialInAppValue;

    /**
     * The call in bind passes arguments in this same order, so adding a view means a field, a
     * parameter here, an assignment, a lookup and an argument at matching positions; swapping two
     * parameters of the same type would still compile and bind the wrong views.
     */
    private SettingsBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull EditText homeAddressText,
            @NonNull SwitchCompat autoHideSwitch,
            @NonNull SwitchCompat backgroundLocationSwitch,
            @NonNull SwitchCompat airQualitySwitch,
            @NonNull SwitchCompat dailyNewsSwitch,
            @NonNull SwitchCompat lockscreenSwitch,
            @NonNull SwitchCompat weatherWarningTestSwitch,
            @NonNull SwitchCompat dailyFullScreenSwitch,
            @NonNull SwitchCompat tomorrowFullScreenSwitch,
            @NonNull SwitchCompat widgetBackgroundTestSwitch,
            @NonNull LinearLayout backgroundLocationRow,
            @NonNull LinearLayout dailyNewsRow,
            @NonNull LinearLayout lockscreenRow,
            @NonNull LinearLayout weatherWarningRow,
            @NonNull LinearLayout locationErrorsRow,
            @NonNull LinearLayout adsConfigRow,
            @NonNull LinearLayout thresholdRow,
            @NonNull LinearLayout gdprRow,
            @NonNull LinearLayout opaIntervalRow,
            @NonNull LinearLayout interIntervalRow,
            @NonNull LinearLayout widgetRow,
            @NonNull LinearLayout defaultAdsRow,
            @NonNull LinearLayout llOpenFullScreenConfigScreen,
            @NonNull TextView gdprGeographyValue,
            @NonNull TextView interstitialOpaValue,
            @NonNull TextView interstitialInAppValue) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.homeAddressText = homeAddressText;
        this.autoHideSwitch = autoHideSwitch;
        this.backgroundLocationSwitch = backgroundLocationSwitch;
        this.airQualitySwitch = airQualitySwitch;
        this.dailyNewsSwitch = dailyNewsSwitch;
        this.lockscreenSwitch = lockscreenSwitch;
        this.weatherWarningTestSwitch = weatherWarningTestSwitch;
        this.dailyFullScreenSwitch = dailyFullScreenSwitch;
        this.tomorrowFullScreenSwitch = tomorrowFullScreenSwitch;
        this.widgetBackgroundTestSwitch = widgetBackgroundTestSwitch;
        this.backgroundLocationRow = backgroundLocationRow;
        this.dailyNewsRow = dailyNewsRow;
        this.lockscreenRow = lockscreenRow;
        this.weatherWarningRow = weatherWarningRow;
        this.locationErrorsRow = locationErrorsRow;
        this.adsConfigRow = adsConfigRow;
        this.thresholdRow = thresholdRow;
        this.gdprRow = gdprRow;
        this.opaIntervalRow = opaIntervalRow;
        this.interIntervalRow = interIntervalRow;
        this.widgetRow = widgetRow;
        this.defaultAdsRow = defaultAdsRow;
        this.llOpenFullScreenConfigScreen = llOpenFullScreenConfigScreen;
        this.gdprGeographyValue = gdprGeographyValue;
        this.interstitialOpaValue = interstitialOpaValue;
        this.interstitialInAppValue = interstitialInAppValue;
    }

    /**
     * The return type is narrowed from View to LinearLayout so callers can use the root's layout
     * methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without attaching; the root's own layout attributes have no parent to be
        // resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and calling addView separately means this call always
        // returns the layout root itself, which bind needs; attaching through the inflater would
        // return the parent instead.
        View root = inflater.inflate(R.layout.fragment_dev_settings, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent here throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Control leaves the block only through a break, because its last statement returns;
        // leaving early skips the constructor call.
        missingId: {
            id = R.id.toolbar;
            // toolbar is looked up first, so a layout lacking both toolbar and
            // interstitialInAppValue reports toolbar.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.homeAddressText;
            EditText homeAddressText = ViewBindings.findChildViewById(rootView, id);
            if (homeAddressText == null) {
                break missingId;
            }

            // The switch lookups run in field order: with autoHideSwitch and airQualitySwitch both
            // absent, id is R.id.autoHideSwitch when the block is left, and
            // backgroundLocationSwitch is never searched.
            id = R.id.autoHideSwitch;
            SwitchCompat autoHideSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoHideSwitch == null) {
                break missingId;
            }

            id = R.id.backgroundLocationSwitch;
            SwitchCompat backgroundLocationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (backgroundLocationSwitch == null) {
                break missingId;
            }

            id = R.id.airQualitySwitch;
            SwitchCompat airQualitySwitch = ViewBindings.findChildViewById(rootView, id);
            if (airQualitySwitch == null) {
                break missingId;
            }

            id = R.id.dailyNewsSwitch;
            SwitchCompat dailyNewsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dailyNewsSwitch == null) {
                break missingId;
            }

            id = R.id.lockscreenSwitch;
            SwitchCompat lockscreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lockscreenSwitch == null) {
                break missingId;
            }

            id = R.id.weatherWarningTestSwitch;
            SwitchCompat weatherWarningTestSwitch = ViewBindings.findChildViewById(rootView, id);
            if (weatherWarningTestSwitch == null) {
                break missingId;
            }

            id = R.id.dailyFullScreenSwitch;
            SwitchCompat dailyFullScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dailyFullScreenSwitch == null) {
                break missingId;
            }

            id = R.id.tomorrowFullScreenSwitch;
            SwitchCompat tomorrowFullScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tomorrowFullScreenSwitch == null) {
                break missingId;
            }

            id = R.id.widgetBackgroundTestSwitch;
            SwitchCompat widgetBackgroundTestSwitch = ViewBindings.findChildViewById(rootView, id);
            if (widgetBackgroundTestSwitch == null) {
                break missingId;
            }

            // Row lookups start only after all nine switches are found, so a missing row is
            // reported only once every earlier view is present.
            id = R.id.backgroundLocationRow;
            LinearLayout backgroundLocationRow = ViewBindings.findChildViewById(rootView, id);
            if (backgroundLocationRow == null) {
                break missingId;
            }

            id = R.id.dailyNewsRow;
            LinearLayout dailyNewsRow = ViewBindings.findChildViewById(rootView, id);
            if (dailyNewsRow == null) {
                break missingId;
            }

            id = R.id.lockscreenRow;
            LinearLayout lockscreenRow = ViewBindings.findChildViewById(rootView, id);
            if (lockscreenRow == null) {
                break missingId;
            }

            id = R.id.weatherWarningRow;
            LinearLayout weatherWarningRow = ViewBindings.findChildViewById(rootView, id);
            if (weatherWarningRow == null) {
                break missingId;
            }

            id = R.id.locationErrorsRow;
            LinearLayout locationErrorsRow = ViewBindings.findChildViewById(rootView, id);
            if (locationErrorsRow == null) {
                break missingId;
            }

            id = R.id.adsConfigRow;
            LinearLayout adsConfigRow = ViewBindings.findChildViewById(rootView, id);
            if (adsConfigRow == null) {
                break missingId;
            }

            id = R.id.thresholdRow;
            LinearLayout thresholdRow = ViewBindings.findChildViewById(rootView, id);
            if (thresholdRow == null) {
                break missingId;
            }

            id = R.id.gdprRow;
            LinearLayout gdprRow = ViewBindings.findChildViewById(rootView, id);
            if (gdprRow == null) {
                break missingId;
            }

            id = R.id.opaIntervalRow;
            LinearLayout opaIntervalRow = ViewBindings.findChildViewById(rootView, id);
            if (opaIntervalRow == null) {
                break missingId;
            }

            id = R.id.interIntervalRow;
            LinearLayout interIntervalRow = ViewBindings.findChildViewById(rootView, id);
            if (interIntervalRow == null) {
                break missingId;
            }

            id = R.id.widgetRow;
            LinearLayout widgetRow = ViewBindings.findChildViewById(rootView, id);
            if (widgetRow == null) {
                break missingId;
            }

            id = R.id.defaultAdsRow;
            LinearLayout defaultAdsRow = ViewBindings.findChildViewById(rootView, id);
            if (defaultAdsRow == null) {
                break missingId;
            }

            id = R.id.llOpenFullScreenConfigScreen;
            LinearLayout llOpenFullScreenConfigScreen = ViewBindings.findChildViewById(rootView, id);
            if (llOpenFullScreenConfigScreen == null) {
                break missingId;
            }

            id = R.id.gdprGeographyValue;
            TextView gdprGeographyValue = ViewBindings.findChildViewById(rootView, id);
            if (gdprGeographyValue == null) {
                break missingId;
            }

            id = R.id.interstitialOpaValue;
            TextView interstitialOpaValue = ViewBindings.findChildViewById(rootView, id);
            if (interstitialOpaValue == null) {
                break missingId;
            }

            // This is the last check; passing it means all 27 lookups returned non-null.
            id = R.id.interstitialInAppValue;
            TextView interstitialInAppValue = ViewBindings.findChildViewById(rootView, id);
            if (interstitialInAppValue == null) {
                break missingId;
            }

            // A ClassCastException is raised here instead of the NullPointerException below when
            // every child is found but the given view is not a LinearLayout.
            return new SettingsBinding((LinearLayout) rootView,
                    toolbar,
                    homeAddressText,
                    autoHideSwitch,
                    backgroundLocationSwitch,
                    airQualitySwitch,
                    dailyNewsSwitch,
                    lockscreenSwitch,
                    weatherWarningTestSwitch,
                    dailyFullScreenSwitch,
                    tomorrowFullScreenSwitch,
                    widgetBackgroundTestSwitch,
                    backgroundLocationRow,
                    dailyNewsRow,
                    lockscreenRow,
                    weatherWarningRow,
                    locationErrorsRow,
                    adsConfigRow,
                    thresholdRow,
                    gdprRow,
                    opaIntervalRow,
                    interIntervalRow,
                    widgetRow,
                    defaultAdsRow,
                    llOpenFullScreenConfigScreen,
                    gdprGeographyValue,
                    interstitialOpaValue,
                    interstitialInAppValue);
        }
        // The numeric id kept from the failed lookup becomes a readable resource name, for example
        // "ir.zenvedor.havashenasi:id/gdprRow" when that row is the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        // concat joins the fixed prefix and the name into the exception message; no binding object
        // is returned on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
