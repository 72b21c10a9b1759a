/*
 * Binds the daily weather news settings (fragment_daily_news_settings): toolbar, on/off switch,
 * location row, start and end time rows with their texts, and the themed background.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.notification.ItemNotificationSetting;

/**
 * Exposes the eight child views of the news settings screen as final fields. It can inflate
 * fragment_daily_news_settings itself or bind to a tree built elsewhere.
 */
public final class WeatherNewsSettingsBinding implements ViewBinding {

    /**
     * Cast from the root in bind, so the layout's outermost view must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * renvaNixBody is searched below the root, so it is a child ThemeBackgroundView and never the
     * root FrameLayout.
     */
    @NonNull
    public final ThemeBackgroundView renvaNixBody;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final SwitchCompat switchView;

    /**
     * Typed ItemNotificationSetting; a view of another class under this id makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final ItemNotificationSetting locationItem;

    /**
     * Each row and its text are looked up separately from the root, so bind does not check that
     * startTimeText lies inside startTimeRow, or endTimeText inside endTimeRow.
     */
    @NonNull
    public final LinearLayout startTimeRow;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final LinearLayout endTimeRow;

    @NonNull
    public final TextView endTimeText;

    /**
     * Private, so instances exist only once bind has found all eight views.
     */
    private WeatherNewsSettingsBinding(@NonNull FrameLayout rootView,
            @NonNull ThemeBackgroundView renvaNixBody,
            @NonNull Toolbar toolbar,
            @NonNull SwitchCompat switchView,
            @NonNull ItemNotificationSetting locationItem,
            @NonNull LinearLayout startTimeRow,
            @NonNull TextView startTimeText,
            @NonNull LinearLayout endTimeRow,
            @NonNull TextView endTimeText) {
        this.rootView = rootView;
        this.renvaNixBody = renvaNixBody;
        this.toolbar = toolbar;
        this.switchView = switchView;
        this.locationItem = locationItem;
        this.startTimeRow = startTimeRow;
        this.startTimeText = startTimeText;
        this.endTimeRow = endTimeRow;
        this.endTimeText = endTimeText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherNewsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are ignored until the view is added
        // somewhere with its own params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherNewsSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the FrameLayout root comes back instead of the
        // parent. A given parent still supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_daily_news_settings, parent, false);
        // attachToParent true with a null parent cannot work here, since addView is called on
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the eight ids in field order and returns a binding only when all resolve. For
     * example, if switchView and endTimeText are both absent, the NullPointerException names
     * switchView, because the block exits at the first null.
     */
    @NonNull
    public static WeatherNewsSettingsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.renvaNixBody;
            ThemeBackgroundView renvaNixBody = ViewBindings.findChildViewById(rootView, id);
            if (renvaNixBody == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.switchView;
            // The result is cast to SwitchCompat, so a view of another class under this id throws
            // ClassCastException here.
            SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = R.id.locationItem;
            ItemNotificationSetting locationItem = ViewBindings.findChildViewById(rootView, id);
            if (locationItem == null) {
                break missingId;
            }

            id = R.id.startTimeRow;
            LinearLayout startTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (startTimeRow == null) {
                break missingId;
            }

            id = R.id.startTimeText;
            TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
            if (startTimeText == null) {
                break missingId;
            }

            id = R.id.endTimeRow;
            LinearLayout endTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (endTimeRow == null) {
                break missingId;
            }

            id = R.id.endTimeText;
            TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
            if (endTimeText == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails with ClassCastException at this cast, after
            // every lookup succeeded.
            return new WeatherNewsSettingsBinding((FrameLayout) rootView,
                    renvaNixBody,
                    toolbar,
                    switchView,
                    locationItem,
                    startTimeRow,
                    startTimeText,
                    endTimeRow,
                    endTimeText);
        }
        // Gives the package:type/entry name of the id that ended the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
