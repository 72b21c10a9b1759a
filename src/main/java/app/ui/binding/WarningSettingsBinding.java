/*
 * Binds a RelativeLayout-rooted warning settings screen made of a toolbar, a themed background, an
 * ItemNotificationSetting, a SwitchCompat and six ItemWeatherWarningIndicator views. inflate
 * builds the tree from LayoutIds.warningSettings, attaches it only on request and hands the root
 * to bind. bind fetches the six indicators in numeric order, then the background, the setting
 * item, the switch and the toolbar. It throws naming the first absent ID, so a returned binding
 * has every field filled.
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

public final class WarningSettingsBinding implements ViewBinding {
  /**
   * Holds the root cast to RelativeLayout by bind; it is returned only through getRoot().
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
  public final ItemWeatherWarningIndicator fourthIndicator;

  @NonNull
  public final ItemWeatherWarningIndicator fifthIndicator;

  @NonNull
  public final ItemWeatherWarningIndicator sixthIndicator;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final ThemeBackgroundView themeBackground;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind calls it, after every argument has passed its null check; all public
   * fields are therefore non-null.
   */
  private WarningSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemNotificationSetting notificationSetting,
      @NonNull ItemWeatherWarningIndicator firstIndicator,
      @NonNull ItemWeatherWarningIndicator secondIndicator,
      @NonNull ItemWeatherWarningIndicator thirdIndicator,
      @NonNull ItemWeatherWarningIndicator fourthIndicator,
      @NonNull ItemWeatherWarningIndicator fifthIndicator,
      @NonNull ItemWeatherWarningIndicator sixthIndicator, @NonNull SwitchCompat enableSwitch,
      @NonNull ThemeBackgroundView themeBackground, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.notificationSetting = notificationSetting;
    this.firstIndicator = firstIndicator;
    this.secondIndicator = secondIndicator;
    this.thirdIndicator = thirdIndicator;
    this.fourthIndicator = fourthIndicator;
    this.fifthIndicator = fifthIndicator;
    this.sixthIndicator = sixthIndicator;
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
  public static WarningSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the layout parameters only; attaching is left to addView so the root is added
    // once.
    View root = inflater.inflate(LayoutIds.warningSettings, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The six indicators share one type, so no cast can tell them apart. Only the ID chosen at
      // each step decides which field receives which view.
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

      id = ResourceIds.thirdIndicator;
      ItemWeatherWarningIndicator thirdIndicator = (ItemWeatherWarningIndicator) ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicator == null) {
        break missingId;
      }

      id = ResourceIds.fourthIndicator;
      ItemWeatherWarningIndicator fourthIndicator = (ItemWeatherWarningIndicator) ViewBindings.findChildViewById(rootView, id);
      if (fourthIndicator == null) {
        break missingId;
      }

      id = ResourceIds.fifthIndicator;
      ItemWeatherWarningIndicator fifthIndicator = (ItemWeatherWarningIndicator) ViewBindings.findChildViewById(rootView, id);
      if (fifthIndicator == null) {
        break missingId;
      }

      id = ResourceIds.sixthIndicator;
      ItemWeatherWarningIndicator sixthIndicator = (ItemWeatherWarningIndicator) ViewBindings.findChildViewById(rootView, id);
      if (sixthIndicator == null) {
        break missingId;
      }

      // Checked after all six indicators, so when the fifth indicator and the toolbar are both
      // missing, the message names the fifth indicator.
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

      // The root is cast last, so a root that is not a RelativeLayout throws ClassCastException
      // only after all ten children were found.
      return new WarningSettingsBinding((RelativeLayout) rootView, notificationSetting,
          firstIndicator, secondIndicator, thirdIndicator, fourthIndicator, fifthIndicator,
          sixthIndicator, enableSwitch, themeBackground, toolbar);
    }
    // id still holds the ID of the failed step, for example toolbar when only the toolbar is
    // missing; getResourceName turns it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
