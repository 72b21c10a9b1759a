/*
 * Holds direct references to the twelve child views of one inflated layout whose root is a
 * LinearLayout, so callers can reach them without searching the tree again. inflate builds the
 * hierarchy from LayoutIds.weatherWarning, may add it to a parent, and hands the root to bind.
 * bind resolves each child through b_2.a in a fixed order, then either builds the binding or
 * throws naming the first absent ID. Every field is final and set once in the private constructor,
 * so a binding always reflects the hierarchy it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.core.LayoutIds;
import app.core.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.ui.custom.WeatherWarningStatusView;

public final class WeatherWarningBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to LinearLayout; it is private and reachable only
   * through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutOriginMsg;

  @NonNull
  public final RelativeLayout viewChart;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatImageView ivOriginMessageIcon;

  @NonNull
  public final TextView btMore;

  @NonNull
  public final LinearLayoutCompat tagLayout;

  @NonNull
  public final TextView tvTextPreview;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final WeatherWarningStatusView statusView;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private WeatherWarningBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout footerLayout, @NonNull AppCompatImageView firstIcon,
      @NonNull AppCompatImageView secondIcon, @NonNull AppCompatImageView thirdIcon,
      @NonNull TextView titleView, @NonNull LinearLayoutCompat tagLayout,
      @NonNull TextView valueText, @NonNull TextView unitText, @NonNull TextView labelText,
      @NonNull View divider, @NonNull WeatherWarningStatusView statusView) {
    this.rootView = rootView;
    this.layoutOriginMsg = contentLayout;
    this.viewChart = footerLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.ivOriginMessageIcon = thirdIcon;
    this.btMore = titleView;
    this.tagLayout = tagLayout;
    this.tvTextPreview = valueText;
    this.tvOriginal = unitText;
    this.labelText = labelText;
    this.viewDivider = divider;
    this.statusView = statusView;
  }

  /**
   * Returns the stored root reference unchanged.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters suited to it. Attaching
    // stays false here and is done by addView below, so the root is attached at most once.
    View root = inflater.inflate(LayoutIds.weatherWarning, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same root object goes to bind whether or not it was attached, and every lookup starts
    // from that root.
    return bind(root);
  }

  @NonNull
  public static WeatherWarningBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if both titleView and divider are absent, the
      // exception names titleView because it is checked first.
      id = ResourceIds.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.firstIcon;
      AppCompatImageView firstIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.secondIcon;
      AppCompatImageView secondIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.thirdIcon;
      AppCompatImageView thirdIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.tagLayout;
      LinearLayoutCompat tagLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = ResourceIds.valueText;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.unitText;
      TextView unitText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = ResourceIds.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      // Kept as a plain View, so no cast can fail at this step.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.statusView;
      WeatherWarningStatusView statusView = (WeatherWarningStatusView) ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children were found, so a root of another
      // type throws ClassCastException rather than the missing-view exception.
      return new WeatherWarningBinding((LinearLayout) rootView, contentLayout, footerLayout,
          firstIcon, secondIcon, thirdIcon, titleView, tagLayout, valueText, unitText, labelText,
          divider, statusView);
    }
    // Reached only through a break, so id holds the ID of the failed step; getResourceName turns
    // it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
