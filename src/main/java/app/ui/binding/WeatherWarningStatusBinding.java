/*
 * Binds the warning status strip (layout_weather_warning_status): status and detail buttons, texts,
 * icon and background.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to the six views of an inflated warning status strip. Every instance is
 * built by bind, which first checks that each required id is present under the root.
 */
public final class WeatherWarningStatusBinding implements ViewBinding {

    /**
     * bind casts the given view to FrameLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Held as a LinearLayout while detailButton is a TextView; each declared type is enforced by
     * the cast at its assignment in bind.
     */
    @NonNull
    public final LinearLayout statusButton;

    @NonNull
    public final TextView detailButton;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView statusIcon;

    /**
     * Typed as a plain View, so bind accepts a view of any class under this id and only checks
     * that it exists.
     */
    @NonNull
    public final View statusBackground;

    /**
     * Called only from bind after all six lookups have returned non-null views.
     */
    private WeatherWarningStatusBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout statusButton,
            @NonNull TextView detailButton,
            @NonNull TextView valueText,
            @NonNull TextView titleText,
            @NonNull ImageView statusIcon,
            @NonNull View statusBackground) {
        this.rootView = rootView;
        this.statusButton = statusButton;
        this.detailButton = detailButton;
        this.valueText = valueText;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.statusBackground = statusBackground;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the strip is returned detached and without parent layout params.
     */
    @NonNull
    public static WeatherWarningStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static WeatherWarningStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the strip's root, not parent, and bind
        // receives the right view; parent still supplies layout params.
        View root = inflater.inflate(R.layout.layout_weather_warning_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches statusButton, detailButton, valueText, titleText, statusIcon and statusBackground
     * in that order; for example, if the first four are found but statusIcon is not, the exception
     * names statusIcon and statusBackground is never searched.
     */
    @NonNull
    public static WeatherWarningStatusBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.statusButton;
            LinearLayout statusButton = ViewBindings.findChildViewById(rootView, id);
            if (statusButton == null) {
                break missingId;
            }

            id = R.id.detailButton;
            TextView detailButton = ViewBindings.findChildViewById(rootView, id);
            if (detailButton == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.statusBackground;
            View statusBackground = ViewBindings.findChildViewById(rootView, id);
            if (statusBackground == null) {
                break missingId;
            }

            // All six locals are non-null here; the cast of rootView is the only type check
            // applied to the root.
            return new WeatherWarningStatusBinding((FrameLayout) rootView,
                    statusButton,
                    detailButton,
                    valueText,
                    titleText,
                    statusIcon,
                    statusBackground);
        }
        // getResourceName turns the int id into a package:id/name string, so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
