/*
 * Binds the weather icons layout: nine animated icon views, a badge image, a content container and
 * a summary text, all found by id under a RelativeLayout root. inflate comes in two forms, and the
 * one-argument form delegates with no parent and no attach. Both forms end in bind, which checks
 * each id in order and throws a NullPointerException naming the first one not found. Unlike the
 * other fields, rootLayout is not looked up; it is the root view itself, so rootLayout and
 * getRoot() return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

import com.weathertheme.theme.customview.AnimateImageView;

public final class WeatherIconsBinding implements ViewBinding {
	@NonNull
    private final RelativeLayout rootView;

	/**
	 * The nine icon fields are filled from ids weather_icon_1 to weather_icon_9, one field per id,
	 * with the numbers matching.
	 */
	@NonNull
    public final AnimateImageView weatherIcon1;

	@NonNull
    public final AnimateImageView weatherIcon2;

	@NonNull
    public final AnimateImageView weatherIcon3;

	@NonNull
    public final AnimateImageView weatherIcon4;

	@NonNull
    public final AnimateImageView weatherIcon5;

	@NonNull
    public final AnimateImageView weatherIcon6;

	@NonNull
    public final AnimateImageView weatherIcon7;

	@NonNull
    public final AnimateImageView weatherIcon8;

	@NonNull
    public final AnimateImageView weatherIcon9;

	@NonNull
    public final AppCompatImageView badgeIcon;

	@NonNull
    public final LinearLayout contentLayout;

	/**
	 * The same object as rootView, exposed as a public field so callers can reach the root without
	 * calling getRoot().
	 */
	@NonNull
    public final RelativeLayout rootLayout;

	@NonNull
    public final AppCompatTextView summaryText;

  /**
   * rootView and rootLayout receive the same argument from bind. The constructor stores them
   * separately without checking.
   */
  private WeatherIconsBinding(@NonNull final RelativeLayout rootView,
      @NonNull final AnimateImageView weatherIcon1, @NonNull final AnimateImageView weatherIcon2,
      @NonNull final AnimateImageView weatherIcon3, @NonNull final AnimateImageView weatherIcon4,
      @NonNull final AnimateImageView weatherIcon5, @NonNull final AnimateImageView weatherIcon6,
      @NonNull final AnimateImageView weatherIcon7, @NonNull final AnimateImageView weatherIcon8,
      @NonNull final AnimateImageView weatherIcon9, @NonNull final AppCompatImageView badgeIcon,
      @NonNull final LinearLayout contentLayout, @NonNull final RelativeLayout rootLayout,
      @NonNull final AppCompatTextView summaryText) {
    this.rootView = rootView;
    this.weatherIcon1 = weatherIcon1;
    this.weatherIcon2 = weatherIcon2;
    this.weatherIcon3 = weatherIcon3;
    this.weatherIcon4 = weatherIcon4;
    this.weatherIcon5 = weatherIcon5;
    this.weatherIcon6 = weatherIcon6;
    this.weatherIcon7 = weatherIcon7;
    this.weatherIcon8 = weatherIcon8;
    this.weatherIcon9 = weatherIcon9;
    this.badgeIcon = badgeIcon;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no parent from which to build layout params for the
   * root, so the root's layout attributes take effect only once some container adds it.
   */
  @NonNull
  public static WeatherIconsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherIconsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing attachToParent true with a null parent reaches parent.addView and throws
    // NullPointerException, so callers that attach must pass a parent.
    final View root = inflater.inflate(R.layout.layout_weather_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherIconsBinding bind(@NonNull final View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // The lookups run in field order. id always holds the most recently attempted id, so a break
    // reports exactly the first absent view.
    missingId: {
      id = R.id.weather_icon_1;
      final AnimateImageView weatherIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon1 == null) {
        break missingId;
      }

      id = R.id.weather_icon_2;
      final AnimateImageView weatherIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon2 == null) {
        break missingId;
      }

      id = R.id.weather_icon_3;
      final AnimateImageView weatherIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon3 == null) {
        break missingId;
      }

      id = R.id.weather_icon_4;
      final AnimateImageView weatherIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon4 == null) {
        break missingId;
      }

      id = R.id.weather_icon_5;
      final AnimateImageView weatherIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon5 == null) {
        break missingId;
      }

      id = R.id.weather_icon_6;
      final AnimateImageView weatherIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon6 == null) {
        break missingId;
      }

      id = R.id.weather_icon_7;
      final AnimateImageView weatherIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon7 == null) {
        break missingId;
      }

      id = R.id.weather_icon_8;
      final AnimateImageView weatherIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon8 == null) {
        break missingId;
      }

      id = R.id.weather_icon_9;
      final AnimateImageView weatherIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon9 == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      final AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast here, between the content_layout and summary_text lookups. A root that is
      // not a RelativeLayout therefore throws ClassCastException before summary_text is checked,
      // and a missing summary_text is never reported in that case.
      final RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.summary_text;
      final AppCompatTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // rootLayout is passed twice: once as the private root and once as the public field.
      return new WeatherIconsBinding(rootLayout, weatherIcon1, weatherIcon2,
          weatherIcon3, weatherIcon4, weatherIcon5, weatherIcon6, weatherIcon7, weatherIcon8,
          weatherIcon9, badgeIcon, contentLayout, rootLayout, summaryText);
    }
    // getResourceName builds the readable name of the id for the message. It throws its own
    // not-found exception if the id is absent from rootView's resources.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
