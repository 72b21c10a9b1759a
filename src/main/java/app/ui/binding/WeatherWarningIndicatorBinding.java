/*
 * Binds one weather-warning row (item_weather_warning_indicator): icon, title and its switch.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to the four views of one inflated warning row. The constructor is
 * private, so instances come only from bind, reached directly or through inflate.
 */
public final class WeatherWarningIndicatorBinding implements ViewBinding {

    /**
     * bind casts the given view to RelativeLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconMenu;

    @NonNull
    public final TextView textMenuTitle;

    /**
     * A second RelativeLayout found by id containerSwitch among the root's descendants, separate
     * from rootView itself.
     */
    @NonNull
    public final RelativeLayout containerSwitch;

    @NonNull
    public final SwitchCompat switchToggleMenu;

    /**
     * Called only from bind once all four lookups have succeeded.
     */
    private WeatherWarningIndicatorBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iconMenu,
            @NonNull TextView textMenuTitle,
            @NonNull RelativeLayout containerSwitch,
            @NonNull SwitchCompat switchToggleMenu) {
        this.rootView = rootView;
        this.iconMenu = iconMenu;
        this.textMenuTitle = textMenuTitle;
        this.containerSwitch = containerSwitch;
        this.switchToggleMenu = switchToggleMenu;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the row is returned detached and without parent layout params.
     */
    @NonNull
    public static WeatherWarningIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is then called on it.
     */
    @NonNull
    public static WeatherWarningIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the row itself rather than parent; parent is
        // still given so layout params for the row can be generated from it.
        View root = inflater.inflate(R.layout.item_weather_warning_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches iconMenu, textMenuTitle, containerSwitch and switchToggleMenu in that order; if
     * iconMenu is found but textMenuTitle is not, the exception names textMenuTitle and the last
     * two ids are never searched.
     */
    @NonNull
    public static WeatherWarningIndicatorBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.iconMenu;
            ImageView iconMenu = ViewBindings.findChildViewById(rootView, id);
            if (iconMenu == null) {
                break missingId;
            }

            id = R.id.textMenuTitle;
            TextView textMenuTitle = ViewBindings.findChildViewById(rootView, id);
            if (textMenuTitle == null) {
                break missingId;
            }

            id = R.id.containerSwitch;
            RelativeLayout containerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (containerSwitch == null) {
                break missingId;
            }

            id = R.id.switchToggleMenu;
            SwitchCompat switchToggleMenu = ViewBindings.findChildViewById(rootView, id);
            if (switchToggleMenu == null) {
                break missingId;
            }

            // All four locals are non-null here, and each has already passed a cast to its
            // declared type at its assignment.
            return new WeatherWarningIndicatorBinding((RelativeLayout) rootView,
                    iconMenu,
                    textMenuTitle,
                    containerSwitch,
                    switchToggleMenu);
        }
        // Turns the int id held at the break into its resource name in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
