/*
 * Binds the realtime notification settings (fragment_realtime_notification): toolbar, main
 * switch, location row and six type rows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.notification.ItemNotificationSetting;

import app.ui.binding.ToggleRowBinding;

/**
 * Keeps references to the toolbar, the main switch, a location setting row and six nested
 * toggle-row bindings of fragment_realtime_notification; its fields are final and filled once by
 * the private constructor.
 */
public final class FragmentRealtimeNotificationBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the passed view to LinearLayout only after every child
     * lookup succeeded.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final SwitchCompat switchRealtimeNotification;

    /**
     * A custom setting row found as a single view, unlike the six rows below, which are wrapped in
     * their own bindings.
     */
    @NonNull
    public final ItemNotificationSetting itemLocation;

    /**
     * Each ToggleRowBinding field wraps the root of one included row; they share a class but
     * differ by id, so each has its own lookup in bind.
     */
    @NonNull
    public final ToggleRowBinding itemRainProbability;

    @NonNull
    public final ToggleRowBinding itemSunrise;

    @NonNull
    public final ToggleRowBinding itemSunset;

    @NonNull
    public final ToggleRowBinding itemUv;

    @NonNull
    public final ToggleRowBinding itemAirQuality;

    @NonNull
    public final ToggleRowBinding itemVisibility;

    private FragmentRealtimeNotificationBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull SwitchCompat switchRealtimeNotification,
            @NonNull ItemNotificationSetting itemLocation,
            @NonNull ToggleRowBinding itemRainProbability,
            @NonNull ToggleRowBinding itemSunrise,
            @NonNull ToggleRowBinding itemSunset,
            @NonNull ToggleRowBinding itemUv,
            @NonNull ToggleRowBinding itemAirQuality,
            @NonNull ToggleRowBinding itemVisibility) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.switchRealtimeNotification = switchRealtimeNotification;
        this.itemLocation = itemLocation;
        this.itemRainProbability = itemRainProbability;
        this.itemSunrise = itemSunrise;
        this.itemSunset = itemSunset;
        this.itemUv = itemUv;
        this.itemAirQuality = itemAirQuality;
        this.itemVisibility = itemVisibility;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a null parent and no attaching; the caller is then responsible for adding
     * getRoot to a container.
     */
    @NonNull
    public static FragmentRealtimeNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRealtimeNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards keeps the returned View
        // the layout root even when a parent is given, which bind needs.
        View root = inflater.inflate(R.layout.fragment_realtime_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree contains all nine ids below and whose own class is
     * LinearLayout; it does not inflate anything.
     */
    @NonNull
    public static FragmentRealtimeNotificationBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbar;
            // The view's type is inferred from the variable, so a view with this id but of another
            // class fails with ClassCastException here rather than returning null.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.switchRealtimeNotification;
            SwitchCompat switchRealtimeNotification = ViewBindings.findChildViewById(rootView, id);
            if (switchRealtimeNotification == null) {
                break missingId;
            }

            id = R.id.itemLocation;
            ItemNotificationSetting itemLocation = ViewBindings.findChildViewById(rootView, id);
            if (itemLocation == null) {
                break missingId;
            }

            id = R.id.itemRainProbability;
            // Included rows are first found as a plain View and only then handed to
            // ToggleRowBinding.bind, which builds the row's binding from that subtree.
            View itemRainProbabilityView = ViewBindings.findChildViewById(rootView, id);
            if (itemRainProbabilityView == null) {
                break missingId;
            }
            ToggleRowBinding itemRainProbability = ToggleRowBinding.bind(itemRainProbabilityView);

            id = R.id.itemSunrise;
            View itemSunriseView = ViewBindings.findChildViewById(rootView, id);
            if (itemSunriseView == null) {
                break missingId;
            }
            // Each toggle row is bound right after its lookup, so if one row's bind throws, the
            // method stops before the later rows are searched.
            ToggleRowBinding itemSunrise = ToggleRowBinding.bind(itemSunriseView);

            id = R.id.itemSunset;
            View itemSunsetView = ViewBindings.findChildViewById(rootView, id);
            if (itemSunsetView == null) {
                break missingId;
            }
            ToggleRowBinding itemSunset = ToggleRowBinding.bind(itemSunsetView);

            id = R.id.itemUv;
            View itemUvView = ViewBindings.findChildViewById(rootView, id);
            if (itemUvView == null) {
                break missingId;
            }
            ToggleRowBinding itemUv = ToggleRowBinding.bind(itemUvView);

            id = R.id.itemAirQuality;
            View itemAirQualityView = ViewBindings.findChildViewById(rootView, id);
            if (itemAirQualityView == null) {
                break missingId;
            }
            ToggleRowBinding itemAirQuality = ToggleRowBinding.bind(itemAirQualityView);

            // Last lookup; if only itemVisibility is missing, the thrown message ends in the
            // resource name of R.id.itemVisibility, in the form package:id/itemVisibility.
            id = R.id.itemVisibility;
            View itemVisibilityView = ViewBindings.findChildViewById(rootView, id);
            if (itemVisibilityView == null) {
                break missingId;
            }
            ToggleRowBinding itemVisibility = ToggleRowBinding.bind(itemVisibilityView);

            // All nine views were found, so no field of the new object is null.
            return new FragmentRealtimeNotificationBinding((LinearLayout) rootView,
                    toolbar,
                    switchRealtimeNotification,
                    itemLocation,
                    itemRainProbability,
                    itemSunrise,
                    itemSunset,
                    itemUv,
                    itemAirQuality,
                    itemVisibility);
        }
        // getResourceName turns the numeric id into a readable package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
