/*
 * Binds a RelativeLayout-rooted settings screen made of a toolbar, a themed background, an
 * ItemNotificationSetting, a SwitchCompat and three ItemWeatherWarningIndicator views. inflate
 * builds the tree from LayoutIds.notificationSettings and may attach it to a parent before calling
 * bind. bind resolves the children in order, then either returns a fully populated binding or
 * throws naming the first absent ID. Fields are public final, so callers read the views directly
 * but cannot replace them.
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

import app.core.LayoutIds;
import app.core.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import ir.zenvedor.havashenasi.ui.custom.ItemWeatherWarningIndicator;
import ir.zenvedor.havashenasi.ui.notification.ItemNotificationSetting;

public final class NotificationSettingsBinding implements ViewBinding {
  /**
   * Holds the cast root given to bind; it is exposed only through getRoot().
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemNotificationSetting notificationSetting;

  @NonNull
  public final ItemWeatherWarningIndicator firstIndicator;

  @NonNull
  public final ItemWeatherWarningIndicator secondIndicator;

  @NonNull
  public final ItemWeatherWarningIndicator thirdIndicator;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final ThemeBackgroundView themeBackground;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only creator and no field is ever null here.
   */
  private NotificationSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemNotificationSetting notificationSetting,
      @NonNull ItemWeatherWarningIndicator firstIndicator,
      @NonNull ItemWeatherWarningIndicator secondIndicator,
      @NonNull ItemWeatherWarningIndicator thirdIndicator, @NonNull SwitchCompat enableSwitch,
      @NonNull ThemeBackgroundView themeBackground, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.notificationSetting = notificationSetting;
    this.firstIndicator = firstIndicator;
    this.secondIndicator = secondIndicator;
    this.thirdIndicator = thirdIndicator;
    this.enableSwitch = enableSwitch;
    this.themeBackground = themeBackground;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is left to addView so it happens once.
    View root = inflater.inflate(LayoutIds.notificationSettings, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The three indicators are checked before the other views, so a missing indicator is
      // reported even when the toolbar is also missing.
      id = ResourceIds.firstIndicator;
      ItemWeatherWarningIndicator firstIndicator = (ItemWeatherWarningIndicator) ViewBindings.findChildViewById(rootView, id);
      if (firstIndicator == null) {
        break missingId;
      }

      id = ResourceIds.secondIndicator;
      ItemWeatherWarningIndicator secondIndicator = (ItemWeatherWarningIndicator) ViewBindings.findChildViewById(rootView, id);
      if (secondIndicator == null) {
        break missingId;
      }

      id = ResourceIds.fifthIndicator;
      // The cast throws ClassCastException if the view found for this ID is not an
      // ItemWeatherWarningIndicator, instead of the missing-view exception.
      ItemWeatherWarningIndicator thirdIndicator = (ItemWeatherWarningIndicator) ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicator == null) {
        break missingId;
      }

      id = ResourceIds.themeBackground;
      ThemeBackgroundView themeBackground = (ThemeBackgroundView) ViewBindings.findChildViewById(rootView, id);
      if (themeBackground == null) {
        break missingId;
      }

      id = ResourceIds.notificationSetting;
      ItemNotificationSetting notificationSetting = (ItemNotificationSetting) ViewBindings.findChildViewById(rootView, id);
      if (notificationSetting == null) {
        break missingId;
      }

      id = ResourceIds.enableSwitch;
      SwitchCompat enableSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a RelativeLayout throws
      // ClassCastException only after every child was found.
      return new NotificationSettingsBinding((RelativeLayout) rootView, notificationSetting,
          firstIndicator, secondIndicator, thirdIndicator, enableSwitch, themeBackground, toolbar);
    }
    // getResourceName turns the numeric id of the failed step into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
