/*
 * Binds a card layout whose RelativeLayout root holds an icon, a content LinearLayout, title,
 * subtitle and value texts, and four divider views. inflate builds the tree from
 * LayoutIds.detailCardLayout and calls bind, which resolves eight children by id. Unlike the other
 * bindings, bind reuses the root itself as the container field instead of looking it up. A missing
 * child ends binding with an exception naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class DetailCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the same object as rootView, so getRoot() and container are interchangeable. Changing
   * the type of the layout's root would break the cast in bind for both.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView ivMoonPhase;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Declared as plain View, so any view type carrying the divider id is accepted; only its
   * presence is checked.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  private DetailCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout container,
      @NonNull AppCompatImageView icon, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.container = container;
    this.ivMoonPhase = icon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the parent must not be null, because the unattached root is added
   * afterwards with parent.addView.
   */
  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.detailCardLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DetailCardBinding.bind(root);
  }

  /**
   * The root is cast to RelativeLayout after only the icon and content lookups. A root of another
   * type therefore fails with ClassCastException, unless one of those first two lookups has
   * already failed.
   */
  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out to the error.
    int id;
    missingId: {
      id = ResourceIds.detailIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.detailContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root itself doubles as the container.
      RelativeLayout container = (RelativeLayout) rootView;

      id = ResourceIds.detailTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.detailSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.detailValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The four dividers are checked last. If one of them and an earlier text view are both
      // missing, the text view's id is the one reported.
      id = ResourceIds.detailDivider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = ResourceIds.detailDivider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ResourceIds.detailDivider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = ResourceIds.detailDivider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      // container is passed twice, once as the root and once as the container, which is what makes
      // the two fields the same reference.
      return new DetailCardBinding(container, contentLayout, container, icon,
          subtitleText, titleText, valueText, divider1, divider2, divider3, divider4);
    }
    // The message names only the first missing view in lookup order; any views after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
