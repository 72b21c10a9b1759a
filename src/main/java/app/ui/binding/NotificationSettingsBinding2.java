/*
 * Binds a RelativeLayout-rooted layout made of a ThemeBackgroundView, seven
 * ItemNotificationSetting rows, three SwitchCompat views and a Toolbar, all of them required. bind
 * checks the eleven children one after another in a fixed nested chain and builds the binding only
 * when every lookup succeeded. The first null ends the chain, and the shared throw reports that
 * ID. inflate inflates without attaching, optionally adds the view to a parent and then delegates
 * to bind, so both entry points run the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;
import ir.zenvedor.havashenasi.ui.notification.ItemNotificationSetting;

/**
 * Instances cannot change: every field is final and set once by the private constructor.
 */
public final class NotificationSettingsBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ThemeBackgroundView background;

    @NonNull
    public final ItemNotificationSetting alertSetting;

    @NonNull
    public final ItemNotificationSetting soundSetting;

    @NonNull
    public final ItemNotificationSetting vibrationSetting;

    @NonNull
    public final ItemNotificationSetting ledSetting;

    @NonNull
    public final ItemNotificationSetting emailSetting;

    @NonNull
    public final ItemNotificationSetting pushSetting;

    @NonNull
    public final ItemNotificationSetting smsSetting;

    @NonNull
    public final SwitchCompat alertSwitch;

    @NonNull
    public final SwitchCompat soundSwitch;

    @NonNull
    public final SwitchCompat vibrationSwitch;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameter order matters because bind passes the rows and switches by position. Reordering
     * here without changing the call in bind would swap fields of the same type, such as the sound
     * and vibration rows, with no error.
     */
    private NotificationSettingsBinding2(@NonNull RelativeLayout relativeLayout, @NonNull ThemeBackgroundView themeBackgroundView, @NonNull ItemNotificationSetting itemNotificationSetting, @NonNull ItemNotificationSetting itemNotificationSetting2, @NonNull ItemNotificationSetting itemNotificationSetting3, @NonNull ItemNotificationSetting itemNotificationSetting4, @NonNull ItemNotificationSetting itemNotificationSetting5, @NonNull ItemNotificationSetting itemNotificationSetting6, @NonNull ItemNotificationSetting itemNotificationSetting7, @NonNull SwitchCompat switchCompat, @NonNull SwitchCompat switchCompat2, @NonNull SwitchCompat switchCompat3, @NonNull Toolbar toolbar) {
        this.rootView = relativeLayout;
        this.background = themeBackgroundView;
        this.alertSetting = itemNotificationSetting;
        this.soundSetting = itemNotificationSetting2;
        this.vibrationSetting = itemNotificationSetting3;
        this.ledSetting = itemNotificationSetting4;
        this.emailSetting = itemNotificationSetting5;
        this.pushSetting = itemNotificationSetting6;
        this.smsSetting = itemNotificationSetting7;
        this.alertSwitch = switchCompat;
        this.soundSwitch = switchCompat2;
        this.vibrationSwitch = switchCompat3;
        this.toolbar = toolbar;
    }

    @NonNull
    public static NotificationSettingsBinding2 bind(@NonNull View view) {
        // id is updated before each of the eleven lookups, so it always names the view most
        // recently searched for. This is what makes the single throw at the end report the right
        // view.
        int id = ResourceIds.themeBackground;
        ThemeBackgroundView themeBackgroundView = (ThemeBackgroundView) ViewBindings.findChildViewById(view, id);
        if (themeBackgroundView != null) {
            id = ResourceIds.alertSetting;
            // The seven setting rows share one type, so each field follows its resource ID, not
            // its position in the layout.
            ItemNotificationSetting itemNotificationSetting = (ItemNotificationSetting) ViewBindings.findChildViewById(view, id);
            if (itemNotificationSetting != null) {
                id = ResourceIds.soundSetting;
                ItemNotificationSetting itemNotificationSetting2 = (ItemNotificationSetting) ViewBindings.findChildViewById(view, id);
                if (itemNotificationSetting2 != null) {
                    id = ResourceIds.vibrationSetting;
                    ItemNotificationSetting itemNotificationSetting3 = (ItemNotificationSetting) ViewBindings.findChildViewById(view, id);
                    if (itemNotificationSetting3 != null) {
                        id = ResourceIds.ledSetting;
                        ItemNotificationSetting itemNotificationSetting4 = (ItemNotificationSetting) ViewBindings.findChildViewById(view, id);
                        if (itemNotificationSetting4 != null) {
                            id = ResourceIds.emailSetting;
                            ItemNotificationSetting itemNotificationSetting5 = (ItemNotificationSetting) ViewBindings.findChildViewById(view, id);
                            if (itemNotificationSetting5 != null) {
                                id = ResourceIds.pushSetting;
                                ItemNotificationSetting itemNotificationSetting6 = (ItemNotificationSetting) ViewBindings.findChildViewById(view, id);
                                if (itemNotificationSetting6 != null) {
                                    id = ResourceIds.smsSetting;
                                    ItemNotificationSetting itemNotificationSetting7 = (ItemNotificationSetting) ViewBindings.findChildViewById(view, id);
                                    if (itemNotificationSetting7 != null) {
                                        id = ResourceIds.alertSwitch;
                                        // The three switches are checked only after all seven rows
                                        // exist. For example, if the soundSetting row is missing,
                                        // bind throws naming soundSetting and never looks for any
                                        // switch.
                                        SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, id);
                                        if (switchCompat != null) {
                                            id = ResourceIds.soundSwitch;
                                            SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(view, id);
                                            if (switchCompat2 != null) {
                                                id = ResourceIds.vibrationSwitch;
                                                SwitchCompat switchCompat3 = (SwitchCompat) ViewBindings.findChildViewById(view, id);
                                                if (switchCompat3 != null) {
                                                    id = ResourceIds.toolbar;
                                                    // The toolbar is the last check, so the constructor
                                                    // runs only when all eleven lookups returned
                                                    // non-null.
                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                                    // The root is cast to RelativeLayout only at this
                                                    // point. A root of another type, with all children
                                                    // present, fails with ClassCastException rather than
                                                    // the missing-view error.
                                                    if (toolbar != null)
                                                        return new NotificationSettingsBinding2((RelativeLayout) view, themeBackgroundView, itemNotificationSetting, itemNotificationSetting2, itemNotificationSetting3, itemNotificationSetting4, itemNotificationSetting5, itemNotificationSetting6, itemNotificationSetting7, switchCompat, switchCompat2, switchCompat3, toolbar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for all eleven failure branches. getResourceName turns the numeric ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static NotificationSettingsBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the inflated RelativeLayout for bind. The manual addView below
        // requires a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.notificationSettings2, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(inflate);
        return bind(inflate);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the view passed to bind, not the parent it may have been attached to.
        return this.rootView;
    }
}
