/*
 * Binds a pager screen whose ConstraintLayout root holds four icons, a header RelativeLayout,
 * three LinearLayout containers, a CardView, a ProgressBar, a TohIndicator, a ViewPager3 and
 * several text views. inflate builds the tree from LayoutIds.pagerScreenLayout and passes it to
 * bind. bind looks up all eighteen children in a fixed order and either constructs the binding or
 * throws with the first missing id. The object only holds references; nothing here connects the
 * indicator to the pager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

import com.tohsoft.customviews.viewpager3.indicator.TohIndicator;
import com.tohsoft.customviews.viewpager3.widget.ViewPager3;

public final class PagerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconThree;

  /**
   * Resolved from ResourceIds.secondIcon, just as iconFour comes from ResourceIds.fourthIcon.
   * These are the same ids HourlyLayoutBinding uses for its second and fourth icons.
   */
  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final TohIndicator indicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  /**
   * Resolved from ResourceIds.primaryText, which HourlyLayoutBinding binds as label1, so this
   * field's name does not match the id it comes from.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final TextView label3;

  /**
   * Typed TextView but resolved from ResourceIds.titleText, the id TitleRowBinding uses for its
   * title. The lookup succeeds for any TextView subclass carrying that id.
   */
  @NonNull
  public final TextView label4;

  @NonNull
  public final ViewPager3 viewPager;

  /**
   * Parameter order follows the field declarations, not the lookup order in bind. A new view must
   * be added in matching positions in the constructor, the fields and the final call in bind.
   */
  private PagerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionText, @NonNull CardView cardView,
      @NonNull LinearLayout firstContainer, @NonNull RelativeLayout headerContainer,
      @NonNull AppCompatImageView iconFour, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconThree, @NonNull AppCompatImageView iconTwo,
      @NonNull TohIndicator indicator, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout secondContainer, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull AppCompatTextView titleText, @NonNull LinearLayout thirdContainer,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull ViewPager3 viewPager) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.cardView = cardView;
    this.firstContainer = firstContainer;
    this.headerContainer = headerContainer;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.indicator = indicator;
    this.progressBar = progressBar;
    this.secondContainer = secondContainer;
    this.label1 = label1;
    this.label2 = label2;
    this.titleText = titleText;
    this.thirdContainer = thirdContainer;
    this.label3 = label3;
    this.label4 = label4;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * inflate attaches manually after inflating with attachToRoot false, so a true attachToParent
   * needs a non-null parent.
   */
  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.pagerScreenLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout containing every id below. A missing id fails first with
   * NullPointerException; only when all are found does a wrong root type fail the cast with
   * ClassCastException.
   */
  @NonNull
  public static PagerScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out to the error.
    int id;
    missingId: {
      id = ResourceIds.pagerIconOne;
      AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ResourceIds.secondIcon;
      AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ResourceIds.pagerIconThree;
      AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ResourceIds.fourthIcon;
      AppCompatImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = ResourceIds.headerContainer;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ResourceIds.pagerFirstContainer;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      // thirdContainer is looked up before secondContainer, so if both are missing the message
      // names the third container's id.
      id = ResourceIds.pagerThirdContainer;
      LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = ResourceIds.pagerSecondContainer;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      // TohIndicator and ViewPager3 are resolved by the same generic lookup as the platform views.
      // The view carrying each id must be of that class, or a subclass of it, for the assignment
      // to succeed.
      id = ResourceIds.pagerIndicator;
      TohIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ResourceIds.pagerProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabel1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabel2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds.primaryText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabel3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ResourceIds.pagerActionText;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = ResourceIds.pagerCardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.pagerViewPager;
      ViewPager3 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. Arguments are listed in constructor
      // order, beginning with actionText even though it was the sixteenth lookup.
      return new PagerScreenBinding((ConstraintLayout) rootView, actionText, cardView,
          firstContainer, headerContainer, iconFour, iconOne, iconThree, iconTwo, indicator,
          progressBar, secondContainer, label1, label2, titleText, thirdContainer, label3, label4,
          viewPager);
    }
    // id still holds the id whose lookup failed, which getResourceName turns into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
