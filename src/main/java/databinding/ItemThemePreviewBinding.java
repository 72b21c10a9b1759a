/*
 * Binds the theme preview page (item_theme_preview).
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom.CustomToolbarView;
import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView;

/**
 * Binds the item_theme_preview layout: an image, a custom toolbar view, a theme background view,
 * seven text views and an hourly view, all found by id.
 */
public final class ItemThemePreviewBinding implements ViewBinding {

    /**
     * Returned by getRoot; must be a LinearLayout or the cast in bind throws.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backgroundImage;

    /**
     * Named locationView but typed CustomToolbarView; the field name matches the layout id, not
     * the class.
     */
    @NonNull
    public final CustomToolbarView locationView;

    /**
     * ThemeBackgroundView, the same class DailyBinding keeps as themeBackground, here under the id
     * animationView.
     */
    @NonNull
    public final ThemeBackgroundView animationView;

    @NonNull
    public final TextView titleText;

    /**
     * This binding sets no text on these TextViews; callers fill them in after bind.
     */
    @NonNull
    public final TextView currentTemperatureText;

    @NonNull
    public final TextView minTemperatureText;

    @NonNull
    public final TextView maxTemperatureText;

    @NonNull
    public final TextView weatherText;

    @NonNull
    public final TextView windSpeedText;

    @NonNull
    public final TextView windDirectionText;

    /**
     * Found as a single custom view rather than through a nested binding.
     */
    @NonNull
    public final HourlyView hourlyView;

    /**
     * Private; the twelve arguments arrive from bind in the same order as the fields.
     */
    private ItemThemePreviewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView backgroundImage,
            @NonNull CustomToolbarView locationView,
            @NonNull ThemeBackgroundView animationView,
            @NonNull TextView titleText,
            @NonNull TextView currentTemperatureText,
            @NonNull TextView minTemperatureText,
            @NonNull TextView maxTemperatureText,
            @NonNull TextView weatherText,
            @NonNull TextView windSpeedText,
            @NonNull TextView windDirectionText,
            @NonNull HourlyView hourlyView) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.locationView = locationView;
        this.animationView = animationView;
        this.titleText = titleText;
        this.currentTemperatureText = currentTemperatureText;
        this.minTemperatureText = minTemperatureText;
        this.maxTemperatureText = maxTemperatureText;
        this.weatherText = weatherText;
        this.windSpeedText = windSpeedText;
        this.windDirectionText = windDirectionText;
        this.hourlyView = hourlyView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Covariant override of ViewBinding.getRoot, so callers get a LinearLayout without
        // casting.
        return rootView;
    }

    /**
     * Inflates with no parent; the root's layout_ attributes then produce no LayoutParams until it
     * is added to a container.
     */
    @NonNull
    public static ItemThemePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root get LayoutParams from parent while
        // the call returns the preview root, which is what bind casts.
        View root = inflater.inflate(R.layout.item_theme_preview, parent, false);
        // Requires a non-null parent when true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemePreviewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // Eleven lookups follow in field order; each stops the block on null, so bind never
            // builds a half-filled object.
            id = R.id.backgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.locationView;
            CustomToolbarView locationView = ViewBindings.findChildViewById(rootView, id);
            if (locationView == null) {
                break missingId;
            }

            id = R.id.animationView;
            ThemeBackgroundView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.currentTemperatureText;
            TextView currentTemperatureText = ViewBindings.findChildViewById(rootView, id);
            if (currentTemperatureText == null) {
                break missingId;
            }

            id = R.id.minTemperatureText;
            TextView minTemperatureText = ViewBindings.findChildViewById(rootView, id);
            if (minTemperatureText == null) {
                break missingId;
            }

            id = R.id.maxTemperatureText;
            TextView maxTemperatureText = ViewBindings.findChildViewById(rootView, id);
            if (maxTemperatureText == null) {
                break missingId;
            }

            id = R.id.weatherText;
            // If weatherText is missing, the seven lookups before it succeed and the exception
            // ends in id/weatherText.
            TextView weatherText = ViewBindings.findChildViewById(rootView, id);
            if (weatherText == null) {
                break missingId;
            }

            id = R.id.windSpeedText;
            TextView windSpeedText = ViewBindings.findChildViewById(rootView, id);
            if (windSpeedText == null) {
                break missingId;
            }

            id = R.id.windDirectionText;
            TextView windDirectionText = ViewBindings.findChildViewById(rootView, id);
            if (windDirectionText == null) {
                break missingId;
            }

            id = R.id.hourlyView;
            // A view with this id of a class other than HourlyView fails the inferred cast with
            // ClassCastException instead of reaching the null check.
            HourlyView hourlyView = ViewBindings.findChildViewById(rootView, id);
            if (hourlyView == null) {
                break missingId;
            }

            // Every argument is non-null here; rootView is cast to LinearLayout only at this
            // point, after all lookups.
            return new ItemThemePreviewBinding((LinearLayout) rootView,
                    backgroundImage,
                    locationView,
                    animationView,
                    titleText,
                    currentTemperatureText,
                    minTemperatureText,
                    maxTemperatureText,
                    weatherText,
                    windSpeedText,
                    windDirectionText,
                    hourlyView);
        }
        // getResourceName gives package:type/entry text for the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
