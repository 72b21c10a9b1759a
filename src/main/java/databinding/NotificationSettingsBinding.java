/*
 * Binds the notification settings screen (fragment_notification_settings): the ongoing, daily and
 * tomorrow switches with their setting rows.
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

/**
 * Binds fragment_notification_settings: one toolbar, three SwitchCompat switches and seven
 * ItemNotificationSetting rows, grouped by field name into ongoing, daily and tomorrow sets.
 */
public final class NotificationSettingsBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts its argument to LinearLayout only once the eleven lookups
     * have passed.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Each switch is a SwitchCompat found by id; this class does not read or set its checked
     * state.
     */
    @NonNull
    public final SwitchCompat switchOngoingNotification;

    /**
     * The rows are ItemNotificationSetting views taken as whole views, with no nested binding
     * built for them.
     */
    @NonNull
    public final ItemNotificationSetting layoutOngoingNotificationLayout;

    @NonNull
    public final ItemNotificationSetting layoutOngoingNotificationSelectLocation;

    /**
     * The daily group has one switch and three rows, while the ongoing and tomorrow groups each
     * have one switch and two rows.
     */
    @NonNull
    public final SwitchCompat switchDailyNotification;

    @NonNull
    public final ItemNotificationSetting layoutDailyNotificationSelectLocation;

    @NonNull
    public final ItemNotificationSetting layoutDailyNotificationMorningTime;

    @NonNull
    public final ItemNotificationSetting layoutDailyNotificationAfternoonTime;

    @NonNull
    public final SwitchCompat switchTomorrowNotification;

    @NonNull
    public final ItemNotificationSetting layoutTomorrowNotificationTime;

    @NonNull
    public final ItemNotificationSetting layoutTomorrowNotificationSelectLocation;

    /**
     * Private; bind is its only caller, so every field is set from a non-null lookup result.
     */
    private NotificationSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull SwitchCompat switchOngoingNotification,
            @NonNull ItemNotificationSetting layoutOngoingNotificationLayout,
            @NonNull ItemNotificationSetting layoutOngoingNotificationSelectLocation,
            @NonNull SwitchCompat switchDailyNotification,
            @NonNull ItemNotificationSetting layoutDailyNotificationSelectLocation,
            @NonNull ItemNotificationSetting layoutDailyNotificationMorningTime,
            @NonNull ItemNotificationSetting layoutDailyNotificationAfternoonTime,
            @NonNull SwitchCompat switchTomorrowNotification,
            @NonNull ItemNotificationSetting layoutTomorrowNotificationTime,
            @NonNull ItemNotificationSetting layoutTomorrowNotificationSelectLocation) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.switchOngoingNotification = switchOngoingNotification;
        this.layoutOngoingNotificationLayout = layoutOngoingNotificationLayout;
        this.layoutOngoingNotificationSelectLocation = layoutOngoingNotificationSelectLocation;
        this.switchDailyNotification = switchDailyNotification;
        this.layoutDailyNotificationSelectLocation = layoutDailyNotificationSelectLocation;
        this.layoutDailyNotificationMorningTime = layoutDailyNotificationMorningTime;
        this.layoutDailyNotificationAfternoonTime = layoutDailyNotificationAfternoonTime;
        this.switchTomorrowNotification = switchTomorrowNotification;
        this.layoutTomorrowNotificationTime = layoutTomorrowNotificationTime;
        this.layoutTomorrowNotificationSelectLocation = layoutTomorrowNotificationSelectLocation;
    }

    /**
     * Covariant override returning the LinearLayout root without a cast at the call site.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut to the three-argument form with no parent and no attaching.
     */
    @NonNull
    public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false in both paths so the inflater returns the layout's own root;
        // attaching, when asked, is done by addView below.
        View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks eleven ids in the order of the fields and throws on the first absent one, so a
     * returned binding never holds a null.
     */
    @NonNull
    public static NotificationSettingsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbar;
            // The type comes from the variable, so a view with this id that is not an androidx
            // Toolbar throws ClassCastException here.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.switchOngoingNotification;
            SwitchCompat switchOngoingNotification = ViewBindings.findChildViewById(rootView, id);
            if (switchOngoingNotification == null) {
                break missingId;
            }

            id = R.id.layoutOngoingNotificationLayout;
            // Absent rows are reported by id name: if this row is missing, the message ends in
            // id/layoutOngoingNotificationLayout after the toolbar and ongoing switch were found.
            ItemNotificationSetting layoutOngoingNotificationLayout = ViewBindings.findChildViewById(rootView, id);
            if (layoutOngoingNotificationLayout == null) {
                break missingId;
            }

            id = R.id.layoutOngoingNotificationSelectLocation;
            ItemNotificationSetting layoutOngoingNotificationSelectLocation = ViewBindings.findChildViewById(rootView, id);
            if (layoutOngoingNotificationSelectLocation == null) {
                break missingId;
            }

            id = R.id.switchDailyNotification;
            // The daily group starts here; a missing daily switch is reported even when every
            // ongoing view was found.
            SwitchCompat switchDailyNotification = ViewBindings.findChildViewById(rootView, id);
            if (switchDailyNotification == null) {
                break missingId;
            }

            id = R.id.layoutDailyNotificationSelectLocation;
            ItemNotificationSetting layoutDailyNotificationSelectLocation = ViewBindings.findChildViewById(rootView, id);
            if (layoutDailyNotificationSelectLocation == null) {
                break missingId;
            }

            id = R.id.layoutDailyNotificationMorningTime;
            ItemNotificationSetting layoutDailyNotificationMorningTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutDailyNotificationMorningTime == null) {
                break missingId;
            }

            id = R.id.layoutDailyNotificationAfternoonTime;
            ItemNotificationSetting layoutDailyNotificationAfternoonTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutDailyNotificationAfternoonTime == null) {
                break missingId;
            }

            id = R.id.switchTomorrowNotification;
            // Lookups up to here cover eight ids; if any of the three remaining tomorrow views is
            // absent, it is still reported by its own id.
            SwitchCompat switchTomorrowNotification = ViewBindings.findChildViewById(rootView, id);
            if (switchTomorrowNotification == null) {
                break missingId;
            }

            id = R.id.layoutTomorrowNotificationTime;
            ItemNotificationSetting layoutTomorrowNotificationTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutTomorrowNotificationTime == null) {
                break missingId;
            }

            id = R.id.layoutTomorrowNotificationSelectLocation;
            // Last lookup; when it fails, id holds R.id.layoutTomorrowNotificationSelectLocation
            // for the exception text.
            ItemNotificationSetting layoutTomorrowNotificationSelectLocation = ViewBindings.findChildViewById(rootView, id);
            if (layoutTomorrowNotificationSelectLocation == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which matches the field order;
            // swapping two rows of the same type would still compile but bind them to the wrong
            // fields.
            return new NotificationSettingsBinding((LinearLayout) rootView,
                    toolbar,
                    switchOngoingNotification,
                    layoutOngoingNotificationLayout,
                    layoutOngoingNotificationSelectLocation,
                    switchDailyNotification,
                    layoutDailyNotificationSelectLocation,
                    layoutDailyNotificationMorningTime,
                    layoutDailyNotificationAfternoonTime,
                    switchTomorrowNotification,
                    layoutTomorrowNotificationTime,
                    layoutTomorrowNotificationSelectLocation);
        }
        // Reached only after a break; getResourceName renders the failing id as package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        // concat joins the fixed prefix and the name; the exception type is NullPointerException
        // even though no null was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
