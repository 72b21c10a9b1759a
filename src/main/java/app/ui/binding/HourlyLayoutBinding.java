/*
 * Wraps the inflated hourly layout, whose root is a ConstraintLayout, and holds typed references
 * to its required child views so callers skip repeated id lookups. inflate builds the view tree
 * from LayoutIds.hourlyLayout and hands its root to bind. bind resolves each child by its
 * ResourceIds id and then either builds the binding through the private constructor or throws when
 * a child is absent. Every reference is final and set once, so a binding stays tied to the one
 * view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;
import ir.zenvedor.havashenasi.ui.custom.CustomToolbarView;
import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView;

public final class HourlyLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns the same ConstraintLayout that bind
   * cast from its argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from ResourceIds.hourlyView. Like every public field here, it is never null once bind
   * has returned, because any missing view aborts binding with an exception instead.
   */
  @NonNull
  public final HourlyView hourlyView;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final AppCompatImageView fourthIcon;

  @NonNull
  public final AppCompatImageView fifthIcon;

  /**
   * Resolved from ResourceIds.headerContainer, the same id PagerScreenBinding reads as its
   * headerContainer. Each lookup only searches below the root it is given, so the two layouts
   * never pick up each other's views.
   */
  @NonNull
  public final RelativeLayout firstContainer;

  @NonNull
  public final CustomToolbarView toolbar;

  @NonNull
  public final RelativeLayout secondContainer;

  @NonNull
  public final TextSwitcher switcher;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Resolved from ResourceIds.primaryText rather than an hourly-specific id. PagerScreenBinding
   * reads that same id into its titleText.
   */
  @NonNull
  public final AppCompatTextView label1;

  @NonNull
  public final AppCompatTextView label2;

  @NonNull
  public final AppCompatTextView label3;

  @NonNull
  public final AppCompatTextView label4;

  @NonNull
  public final AppCompatTextView label5;

  @NonNull
  public final AppCompatTextView label6;

  @NonNull
  public final AppCompatTextView label7;

  @NonNull
  public final AppCompatTextView label8;

  /**
   * Called only from bind, which guarantees every argument was found under the same root. The
   * constructor itself stores the references without checking them.
   */
  private HourlyLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull HourlyView hourlyView,
      @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon,
      @NonNull AppCompatImageView thirdIcon, @NonNull AppCompatImageView fourthIcon,
      @NonNull AppCompatImageView fifthIcon, @NonNull RelativeLayout firstContainer,
      @NonNull CustomToolbarView toolbar, @NonNull RelativeLayout secondContainer,
      @NonNull TextSwitcher switcher, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull AppCompatTextView label1,
      @NonNull AppCompatTextView label2, @NonNull AppCompatTextView label3,
      @NonNull AppCompatTextView label4, @NonNull AppCompatTextView label5,
      @NonNull AppCompatTextView label6, @NonNull AppCompatTextView label7,
      @NonNull AppCompatTextView label8) {
    this.rootView = rootView;
    this.hourlyView = hourlyView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.firstContainer = firstContainer;
    this.toolbar = toolbar;
    this.secondContainer = secondContainer;
    this.switcher = switcher;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so a given parent supplies layout parameters for the root
   * while this method decides whether to attach it. When attachToParent is true the parent must be
   * non-null, because parent.addView is called on it. Unlike SettingsItemBinding, there is no
   * overload without a parent.
   */
  @NonNull
  public static HourlyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.hourlyLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it is a ConstraintLayout holding every
   * required id. Otherwise the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static HourlyLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out to the error.
    int id;
    // The labelled block lets a failed lookup jump past the constructor call while id still holds
    // the failing id. The error built after the block therefore names exactly that view.
    missingId: {
      // Lookups run in a fixed order that differs from the field order, so when several views are
      // missing only the first in this sequence is reported. For example, if both titleText and
      // label8 are absent, the message names the title id.
      id = ResourceIds.hourlyTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.hourlyView;
      HourlyView hourlyView = ViewBindings.findChildViewById(rootView, id);
      if (hourlyView == null) {
        break missingId;
      }

      id = ResourceIds.hourlyFirstIcon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      // secondIcon and fourthIcon use ids that PagerScreenBinding also looks up for its iconTwo
      // and iconFour.
      id = ResourceIds.secondIcon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.hourlyThirdIcon;
      AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds.fourthIcon;
      AppCompatImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ResourceIds.hourlyFifthIcon;
      AppCompatImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = ResourceIds.headerContainer;
      RelativeLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = ResourceIds.hourlyToolbar;
      CustomToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.hourlySecondContainer;
      RelativeLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = ResourceIds.hourlySwitcher;
      TextSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = ResourceIds.hourlySubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.primaryText;
      AppCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds.hourlyLabel2;
      AppCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds.hourlyLabel3;
      AppCompatTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds.hourlyLabel4;
      AppCompatTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ResourceIds.hourlyLabel5;
      AppCompatTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ResourceIds.hourlyLabel6;
      AppCompatTextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ResourceIds.hourlyValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.hourlyLabel7;
      AppCompatTextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = ResourceIds.hourlyLabel8;
      AppCompatTextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The argument order must match the
      // constructor signature, not the lookup order above.
      return new HourlyLayoutBinding((ConstraintLayout) rootView, hourlyView, firstIcon,
          secondIcon, thirdIcon, fourthIcon, fifthIcon, firstContainer, toolbar, secondContainer,
          switcher, subtitleText, titleText, valueText, label1, label2, label3, label4, label5,
          label6, label7, label8);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // message. The NullPointerException propagates to whoever called bind or inflate, so a layout
    // lacking any required view fails at binding time rather than on later field use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
