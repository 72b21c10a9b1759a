/*
 * Binds the full-screen notification (activity_notification_full_screen): address, date, weather,
 * temperatures, wind, rain, humidity, air quality, warning and the action icons.
 */
package databinding;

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

import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import ir.zenvedor.havashenasi.R;

/**
 * Holds direct references to the views of activity_notification_full_screen, so callers read
 * fields instead of searching the tree; an instance exists only through bind, directly or via
 * inflate, and bind returns one only after every listed view was found.
 */
public final class ActivityNotificationFullScreenBinding implements ViewBinding {

    /**
     * The inflated layout root, kept private and handed out by getRoot, whose return type narrows
     * the ViewBinding contract's View to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Every public field is final and non-null for the binding's life, because the private
     * constructor is reached only after bind has checked each lookup.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final ImageView ivInfo;

    @NonNull
    public final ImageView ivSpeech;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvSummary;

    /**
     * Containers with the ll prefix and the text views are bound as separate fields; each field
     * type must match the view class the layout declares at that id, since the lookup returns the
     * view cast to the declared type.
     */
    @NonNull
    public final LinearLayout llCurrentTemperature;

    @NonNull
    public final TextView tvTemperature;

    @NonNull
    public final TextView tvTemperatureUnit;

    @NonNull
    public final TextView tvTemperatureMin;

    @NonNull
    public final TextView tvTemperatureMax;

    @NonNull
    public final ImageView ivWeatherIcon;

    /**
     * Typed as the theme library's ThemeIconImageView rather than a plain ImageView, so the layout
     * must declare that class at this id or bind fails with a ClassCastException.
     */
    @NonNull
    public final ThemeIconImageView ivWeatherState;

    @NonNull
    public final TextView tvWindSpeed;

    @NonNull
    public final TextView tvWindDirection;

    /**
     * llRainProbability, llPrecipitation, llHumidity, llAirQuality and llWeatherWarning are each
     * declared beside the text field of the same topic; both views are required, so dropping
     * either from the layout makes bind throw.
     */
    @NonNull
    public final LinearLayout llRainProbability;

    @NonNull
    public final TextView tvRainProbability;

    @NonNull
    public final LinearLayout llPrecipitation;

    @NonNull
    public final TextView tvPrecipitation;

    @NonNull
    public final LinearLayout llHumidity;

    @NonNull
    public final TextView tvHumidity;

    @NonNull
    public final LinearLayout llAirQuality;

    @NonNull
    public final TextView tvAqi;

    @NonNull
    public final LinearLayout llWeatherWarning;

    @NonNull
    public final TextView tvWeatherWarning;

    @NonNull
    public final TextView tvMoreDetail;

    /**
     * Private, so the only way in is bind; the parameters follow the field order, which is also
     * the order bind looks the views up.
     */
    private ActivityNotificationFullScreenBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout llContent,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivSetting,
            @NonNull ImageView ivInfo,
            @NonNull ImageView ivSpeech,
            @NonNull TextView tvAddress,
            @NonNull TextView tvDate,
            @NonNull TextView tvSummary,
            @NonNull LinearLayout llCurrentTemperature,
            @NonNull TextView tvTemperature,
            @NonNull TextView tvTemperatureUnit,
            @NonNull TextView tvTemperatureMin,
            @NonNull TextView tvTemperatureMax,
            @NonNull ImageView ivWeatherIcon,
            @NonNull ThemeIconImageView ivWeatherState,
            @NonNull TextView tvWindSpeed,
            @NonNull TextView tvWindDirection,
            @NonNull LinearLayout llRainProbability,
            @NonNull TextView tvRainProbability,
            @NonNull LinearLayout llPrecipitation,
            @NonNull TextView tvPrecipitation,
            @NonNull LinearLayout llHumidity,
            @NonNull TextView tvHumidity,
            @NonNull LinearLayout llAirQuality,
            @NonNull TextView tvAqi,
            @NonNull LinearLayout llWeatherWarning,
            @NonNull TextView tvWeatherWarning,
            @NonNull TextView tvMoreDetail) {
        // Plain assignments with no checks: the non-null promise rests on bind having already
        // rejected any missing view.
        this.rootView = rootView;
        this.llContent = llContent;
        this.ivClose = ivClose;
        this.ivSetting = ivSetting;
        this.ivInfo = ivInfo;
        this.ivSpeech = ivSpeech;
        this.tvAddress = tvAddress;
        this.tvDate = tvDate;
        this.tvSummary = tvSummary;
        this.llCurrentTemperature = llCurrentTemperature;
        this.tvTemperature = tvTemperature;
        this.tvTemperatureUnit = tvTemperatureUnit;
        this.tvTemperatureMin = tvTemperatureMin;
        this.tvTemperatureMax = tvTemperatureMax;
        this.ivWeatherIcon = ivWeatherIcon;
        this.ivWeatherState = ivWeatherState;
        this.tvWindSpeed = tvWindSpeed;
        this.tvWindDirection = tvWindDirection;
        this.llRainProbability = llRainProbability;
        this.tvRainProbability = tvRainProbability;
        this.llPrecipitation = llPrecipitation;
        this.tvPrecipitation = tvPrecipitation;
        this.llHumidity = llHumidity;
        this.tvHumidity = tvHumidity;
        this.llAirQuality = llAirQuality;
        this.tvAqi = tvAqi;
        this.llWeatherWarning = llWeatherWarning;
        this.tvWeatherWarning = tvWeatherWarning;
        this.tvMoreDetail = tvMoreDetail;
    }

    /**
     * Returns the exact view bind received, now typed as FrameLayout; every bound field is a
     * descendant of it.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater builds no LayoutParams for the root, so its own layout_width
     * and layout_height are not applied, and nothing is attached.
     */
    @NonNull
    public static ActivityNotificationFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent needs a non-null parent, since it calls parent.addView; passing true with
     * null throws a NullPointerException before bind runs.
     */
    @NonNull
    public static ActivityNotificationFullScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes in only so the inflater can build the root's LayoutParams from it; false
        // keeps the inflater from attaching, because attaching is done below and only on request.
        View root = inflater.inflate(R.layout.activity_notification_full_screen, parent, false);
        // Attaching by hand gives the same result as inflating with attach set, but keeps root as
        // the inflated view itself, whereas an attaching inflate would return the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs the same checks whether or not the root was attached, so a layout missing an
        // id fails here too, after the root may already sit in parent.
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout inflated from this layout, or the cast at the end throws a
     * ClassCastException after all lookups succeed.
     */
    @NonNull
    public static ActivityNotificationFullScreenBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // The labeled block turns each failed lookup into one jump to the error code after it; on
        // success control never falls out, because the block ends in a return.
        missingId: {
            // id is set before each lookup so that after a break it still holds the id that
            // failed; a layout lacking tvDate, for example, leaves id equal to R.id.tvDate.
            id = R.id.llContent;
            // findChildViewById searches the views beneath rootView and returns null when none has
            // this id, which is the case each null check catches.
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            // Lookups run in field order and stop at the first gap: with both ivClose and tvAqi
            // missing, the error names ivClose only, and tvAqi is reported once ivClose is back.
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.ivInfo;
            ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo == null) {
                break missingId;
            }

            id = R.id.ivSpeech;
            ImageView ivSpeech = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeech == null) {
                break missingId;
            }

            id = R.id.tvAddress;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvSummary;
            TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvSummary == null) {
                break missingId;
            }

            id = R.id.llCurrentTemperature;
            LinearLayout llCurrentTemperature = ViewBindings.findChildViewById(rootView, id);
            if (llCurrentTemperature == null) {
                break missingId;
            }

            id = R.id.tvTemperature;
            TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            id = R.id.tvTemperatureUnit;
            TextView tvTemperatureUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureUnit == null) {
                break missingId;
            }

            id = R.id.tvTemperatureMin;
            TextView tvTemperatureMin = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureMin == null) {
                break missingId;
            }

            id = R.id.tvTemperatureMax;
            TextView tvTemperatureMax = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureMax == null) {
                break missingId;
            }

            id = R.id.ivWeatherIcon;
            ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherIcon == null) {
                break missingId;
            }

            // The generic lookup is cast to the local's declared type, so a view at this id that
            // is not a ThemeIconImageView fails here with a ClassCastException, not with the
            // missing-view error.
            id = R.id.ivWeatherState;
            ThemeIconImageView ivWeatherState = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherState == null) {
                break missingId;
            }

            id = R.id.tvWindSpeed;
            TextView tvWindSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvWindSpeed == null) {
                break missingId;
            }

            id = R.id.tvWindDirection;
            TextView tvWindDirection = ViewBindings.findChildViewById(rootView, id);
            if (tvWindDirection == null) {
                break missingId;
            }

            id = R.id.llRainProbability;
            LinearLayout llRainProbability = ViewBindings.findChildViewById(rootView, id);
            if (llRainProbability == null) {
                break missingId;
            }

            id = R.id.tvRainProbability;
            TextView tvRainProbability = ViewBindings.findChildViewById(rootView, id);
            if (tvRainProbability == null) {
                break missingId;
            }

            id = R.id.llPrecipitation;
            LinearLayout llPrecipitation = ViewBindings.findChildViewById(rootView, id);
            if (llPrecipitation == null) {
                break missingId;
            }

            id = R.id.tvPrecipitation;
            TextView tvPrecipitation = ViewBindings.findChildViewById(rootView, id);
            if (tvPrecipitation == null) {
                break missingId;
            }

            id = R.id.llHumidity;
            LinearLayout llHumidity = ViewBindings.findChildViewById(rootView, id);
            if (llHumidity == null) {
                break missingId;
            }

            id = R.id.tvHumidity;
            TextView tvHumidity = ViewBindings.findChildViewById(rootView, id);
            if (tvHumidity == null) {
                break missingId;
            }

            // Each lookup only checks that a view with the id exists; whether it is visible or
            // filled is left to the caller.
            id = R.id.llAirQuality;
            LinearLayout llAirQuality = ViewBindings.findChildViewById(rootView, id);
            if (llAirQuality == null) {
                break missingId;
            }

            id = R.id.tvAqi;
            TextView tvAqi = ViewBindings.findChildViewById(rootView, id);
            if (tvAqi == null) {
                break missingId;
            }

            id = R.id.llWeatherWarning;
            LinearLayout llWeatherWarning = ViewBindings.findChildViewById(rootView, id);
            if (llWeatherWarning == null) {
                break missingId;
            }

            id = R.id.tvWeatherWarning;
            TextView tvWeatherWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherWarning == null) {
                break missingId;
            }

            // Last of the 28 lookups; getting past it means every child view was found.
            id = R.id.tvMoreDetail;
            TextView tvMoreDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreDetail == null) {
                break missingId;
            }

            // The root is only cast, never looked up; many arguments share a type, so a swap in
            // this list would still compile yet bind the wrong view to a field.
            return new ActivityNotificationFullScreenBinding((FrameLayout) rootView,
                    llContent,
                    ivClose,
                    ivSetting,
                    ivInfo,
                    ivSpeech,
                    tvAddress,
                    tvDate,
                    tvSummary,
                    llCurrentTemperature,
                    tvTemperature,
                    tvTemperatureUnit,
                    tvTemperatureMin,
                    tvTemperatureMax,
                    ivWeatherIcon,
                    ivWeatherState,
                    tvWindSpeed,
                    tvWindDirection,
                    llRainProbability,
                    tvRainProbability,
                    llPrecipitation,
                    tvPrecipitation,
                    llHumidity,
                    tvHumidity,
                    llAirQuality,
                    tvAqi,
                    llWeatherWarning,
                    tvWeatherWarning,
                    tvMoreDetail);
        }
        // Reached only through a break; getResourceName turns the kept id into its full name, such
        // as <package>:id/tvDate, so the message says which id the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here ends bind with no partial binding, so a missing view shows up at bind time
        // instead of as a null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
