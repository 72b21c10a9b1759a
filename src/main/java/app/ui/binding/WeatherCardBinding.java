/*
 * Binds a FrameLayout-rooted card layout holding a CardView, an icon and three AppCompatTextView
 * texts for the title, value and description. inflate builds it from LayoutIds.weatherCard,
 * optionally attaches it and calls bind. bind fetches each child in a fixed order and throws
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.core.LayoutIds;
import app.core.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeatherCardBinding implements ViewBinding {
  /**
   * Holds the root cast to FrameLayout by bind; only getRoot() returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView cardDescription;

  @NonNull
  public final AppCompatImageView cardIcon;

  @NonNull
  public final AppCompatTextView cardTitle;

  @NonNull
  public final AppCompatTextView cardValue;

  @NonNull
  public final CardView cardView;

  private WeatherCardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView cardDescription, @NonNull AppCompatImageView cardIcon,
      @NonNull AppCompatTextView cardTitle, @NonNull AppCompatTextView cardValue,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.cardDescription = cardDescription;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.cardValue = cardValue;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the tree is attached only by the
    // addView below.
    View root = inflater.inflate(LayoutIds.weatherCard, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // cardView is checked first; if it and cardTitle are both absent, the message names
      // cardView.
      id = ResourceIds.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.cardIcon;
      AppCompatImageView cardIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = ResourceIds.cardTitle;
      AppCompatTextView cardTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = ResourceIds.cardValue;
      AppCompatTextView cardValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cardValue == null) {
        break missingId;
      }

      id = ResourceIds.cardDescription;
      AppCompatTextView cardDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      // The constructor takes description, icon, title, value, card, which differs from lookup
      // order. Arguments match by position, so swapping two of the three same-typed text views
      // here would quietly exchange their fields without any error.
      return new WeatherCardBinding((FrameLayout) rootView, cardDescription, cardIcon, cardTitle,
          cardValue, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
