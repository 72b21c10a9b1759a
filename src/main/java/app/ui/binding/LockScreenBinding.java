/*
 * Binds the lock screen (layout_lock_screen): background, swipe panel, clock, weather texts and
 * icon, details, hourly list, empty state and the action buttons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to every required view of layout_lock_screen. Three of them are nested
 * bindings, for the background, clock and detail sections. Instances come only from bind, which
 * either fills every field or throws.
 */
public final class LockScreenBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Nested binding built by LockScreenBackgroundBinding.bind from the view with id
     * layoutBackground. Its ivBackground is reached through this field.
     */
    @NonNull
    public final LockScreenBackgroundBinding layoutBackground;

    @NonNull
    public final SwipeLayout swipeLayout;

    @NonNull
    public final FrameLayout layoutForeground;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final ConstraintLayout contentView;

    /**
     * Nested binding for the clock section. Its texts are reached as layoutClock.tvTime and
     * layoutClock.tvAmPm.
     */
    @NonNull
    public final LockClockBinding layoutClock;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout container;

    /**
     * A ConstraintLayout Group: changing its visibility changes the visibility of the views it
     * references, all together.
     */
    @NonNull
    public final Group groupWeatherData;

    @NonNull
    public final TextView tvAddressName;

    @NonNull
    public final ImageView ivWeatherIcon;

    @NonNull
    public final TextView tvSummary;

    @NonNull
    public final TextView tvTemperature;

    @NonNull
    public final TextView tvTemperatureUnit;

    @NonNull
    public final TextView tvTemperatureMin;

    @NonNull
    public final TextView tvTemperatureMax;

    /**
     * Nested binding built by TextGroupBinding.bind from the view with id layoutDetails.
     */
    @NonNull
    public final TextGroupBinding layoutDetails;

    @NonNull
    public final RecyclerView rvHourly;

    @NonNull
    public final LinearLayout containerEmpty;

    @NonNull
    public final Button btnAddLocation;

    /**
     * btnOpenApp, btnSetting and btnUnlock are typed ImageView, not Button. Only btnAddLocation is
     * a Button, so code that needs Button methods works only with that field.
     */
    @NonNull
    public final ImageView btnOpenApp;

    @NonNull
    public final ImageView btnSetting;

    @NonNull
    public final ImageView btnUnlock;

    @NonNull
    public final View viewBlinkFirst;

    @NonNull
    public final View viewBlinkSecond;

    private LockScreenBinding(@NonNull FrameLayout rootView,
            @NonNull LockScreenBackgroundBinding layoutBackground,
            @NonNull SwipeLayout swipeLayout,
            @NonNull FrameLayout layoutForeground,
            @NonNull LinearLayout layoutContent,
            @NonNull ConstraintLayout contentView,
            @NonNull LockClockBinding layoutClock,
            @NonNull TextView tvDate,
            @NonNull TextView tvTitle,
            @NonNull LinearLayout container,
            @NonNull Group groupWeatherData,
            @NonNull TextView tvAddressName,
            @NonNull ImageView ivWeatherIcon,
            @NonNull TextView tvSummary,
            @NonNull TextView tvTemperature,
            @NonNull TextView tvTemperatureUnit,
            @NonNull TextView tvTemperatureMin,
            @NonNull TextView tvTemperatureMax,
            @NonNull TextGroupBinding layoutDetails,
            @NonNull RecyclerView rvHourly,
            @NonNull LinearLayout containerEmpty,
            @NonNull Button btnAddLocation,
            @NonNull ImageView btnOpenApp,
            @NonNull ImageView btnSetting,
            @NonNull ImageView btnUnlock,
            @NonNull View viewBlinkFirst,
            @NonNull View viewBlinkSecond) {
        this.rootView = rootView;
        this.layoutBackground = layoutBackground;
        this.swipeLayout = swipeLayout;
        this.layoutForeground = layoutForeground;
        this.layoutContent = layoutContent;
        this.contentView = contentView;
        this.layoutClock = layoutClock;
        this.tvDate = tvDate;
        this.tvTitle = tvTitle;
        this.container = container;
        this.groupWeatherData = groupWeatherData;
        this.tvAddressName = tvAddressName;
        this.ivWeatherIcon = ivWeatherIcon;
        this.tvSummary = tvSummary;
        this.tvTemperature = tvTemperature;
        this.tvTemperatureUnit = tvTemperatureUnit;
        this.tvTemperatureMin = tvTemperatureMin;
        this.tvTemperatureMax = tvTemperatureMax;
        this.layoutDetails = layoutDetails;
        this.rvHourly = rvHourly;
        this.containerEmpty = containerEmpty;
        this.btnAddLocation = btnAddLocation;
        this.btnOpenApp = btnOpenApp;
        this.btnSetting = btnSetting;
        this.btnUnlock = btnUnlock;
        this.viewBlinkFirst = viewBlinkFirst;
        this.viewBlinkSecond = viewBlinkSecond;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the root narrowed to FrameLayout, which matches the cast in bind.
        return rootView;
    }

    @NonNull
    public static LockScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LockScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand only when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LockScreenBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // Each lookup searches below rootView, in the order the fields are declared. The first
            // view that is missing ends the search, and its id is kept.
            id = R.id.layoutBackground;
            View layoutBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (layoutBackgroundView == null) {
                break missingId;
            }
            // The root of the included layout is passed to the nested bind, which runs its own
            // lookups. A view missing inside it makes LockScreenBackgroundBinding.bind throw with
            // that inner id, not this block.
            LockScreenBackgroundBinding layoutBackground = LockScreenBackgroundBinding.bind(layoutBackgroundView);

            id = R.id.swipeLayout;
            SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.layoutForeground;
            FrameLayout layoutForeground = ViewBindings.findChildViewById(rootView, id);
            if (layoutForeground == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.contentView;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.layoutClock;
            View layoutClockView = ViewBindings.findChildViewById(rootView, id);
            if (layoutClockView == null) {
                break missingId;
            }
            // The clock follows the same pattern. A missing layoutClock is reported here, while a
            // missing tvTime or tvAmPm is reported by LockClockBinding.bind.
            LockClockBinding layoutClock = LockClockBinding.bind(layoutClockView);

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.groupWeatherData;
            // A Group is a View placed in the layout, so it is found by id like any other child.
            Group groupWeatherData = ViewBindings.findChildViewById(rootView, id);
            if (groupWeatherData == null) {
                break missingId;
            }

            id = R.id.tvAddressName;
            TextView tvAddressName = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressName == null) {
                break missingId;
            }

            id = R.id.ivWeatherIcon;
            ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherIcon == null) {
                break missingId;
            }

            id = R.id.tvSummary;
            TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvSummary == null) {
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

            id = R.id.layoutDetails;
            View layoutDetailsView = ViewBindings.findChildViewById(rootView, id);
            if (layoutDetailsView == null) {
                break missingId;
            }
            // layoutDetails follows the same pattern: TextGroupBinding.bind checks the views
            // inside the found view and throws by itself if one is missing.
            TextGroupBinding layoutDetails = TextGroupBinding.bind(layoutDetailsView);

            id = R.id.rvHourly;
            RecyclerView rvHourly = ViewBindings.findChildViewById(rootView, id);
            if (rvHourly == null) {
                break missingId;
            }

            id = R.id.containerEmpty;
            LinearLayout containerEmpty = ViewBindings.findChildViewById(rootView, id);
            if (containerEmpty == null) {
                break missingId;
            }

            id = R.id.btnAddLocation;
            Button btnAddLocation = ViewBindings.findChildViewById(rootView, id);
            if (btnAddLocation == null) {
                break missingId;
            }

            id = R.id.btnOpenApp;
            ImageView btnOpenApp = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenApp == null) {
                break missingId;
            }

            id = R.id.btnSetting;
            ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnSetting == null) {
                break missingId;
            }

            id = R.id.btnUnlock;
            ImageView btnUnlock = ViewBindings.findChildViewById(rootView, id);
            if (btnUnlock == null) {
                break missingId;
            }

            id = R.id.viewBlinkFirst;
            View viewBlinkFirst = ViewBindings.findChildViewById(rootView, id);
            if (viewBlinkFirst == null) {
                break missingId;
            }

            id = R.id.viewBlinkSecond;
            // This is the last of 26 lookups. Control reaches the constructor only when every one
            // of them has succeeded.
            View viewBlinkSecond = ViewBindings.findChildViewById(rootView, id);
            if (viewBlinkSecond == null) {
                break missingId;
            }

            // The root must be a FrameLayout. swipeLayout and layoutForeground are found below it,
            // so neither of them is the root.
            return new LockScreenBinding((FrameLayout) rootView,
                    layoutBackground,
                    swipeLayout,
                    layoutForeground,
                    layoutContent,
                    contentView,
                    layoutClock,
                    tvDate,
                    tvTitle,
                    container,
                    groupWeatherData,
                    tvAddressName,
                    ivWeatherIcon,
                    tvSummary,
                    tvTemperature,
                    tvTemperatureUnit,
                    tvTemperatureMin,
                    tvTemperatureMax,
                    layoutDetails,
                    rvHourly,
                    containerEmpty,
                    btnAddLocation,
                    btnOpenApp,
                    btnSetting,
                    btnUnlock,
                    viewBlinkFirst,
                    viewBlinkSecond);
        }
        // Example: if every view up to tvSummary is present but tvTemperature is absent, id equals
        // R.id.tvTemperature here, and the message ends with that id's resource name. The views
        // found before it are dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
