/*
 * Holds typed references to the views of the weather detail layout so callers can reach them
 * without doing their own lookups. inflate builds the tree from R.layout.layout_weather_detail,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each required child by
 * id in a fixed order and passes them to the private constructor only when every one is found. The
 * first missing id ends binding with a NullPointerException naming that id, so a half-filled
 * binding is never returned. All fields are final, so one binding describes one view tree for its
 * whole life.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

public final class WeatherDetailBinding implements ViewBinding {
	/**
	 * Root of the inflated tree. bind casts the incoming view to RelativeLayout, so a root of
	 * another type fails there with ClassCastException.
	 */
	@NonNull
    private final RelativeLayout rootView;

	/**
	 * A nested binding for the header child rather than a plain view, so the header's own views
	 * are reached through it.
	 */
	@NonNull
    public final WeatherHeaderBinding header;

	@NonNull
    public final AppCompatImageView iconPrimary;

	@NonNull
    public final AppCompatImageView iconSecondary;

	@NonNull
    public final AppCompatImageView iconTertiary;

	@NonNull
    public final ThemeBackgroundView backgroundView;

	@NonNull
    public final LinearLayout container;

	@NonNull
    public final RecyclerView forecastList;

	@NonNull
    public final TextView titleText;

	@NonNull
    public final TextView subtitleText;

	@NonNull
    public final AppCompatTextView dateText;

	@NonNull
    public final TextView temperatureText;

	@NonNull
    public final TextView humidityText;

	@NonNull
    public final TextView windText;

	@NonNull
    public final TextView pressureText;

	@NonNull
    public final TextView visibilityText;

  /**
   * Private, so instances come only from bind, which has already checked every argument. It stores
   * references and does no checks of its own.
   */
  private WeatherDetailBinding(@NonNull final RelativeLayout rootView,
      @NonNull final WeatherHeaderBinding header, @NonNull final AppCompatImageView iconPrimary,
      @NonNull final AppCompatImageView iconSecondary, @NonNull final AppCompatImageView iconTertiary,
      @NonNull final ThemeBackgroundView backgroundView, @NonNull final LinearLayout container,
      @NonNull final RecyclerView forecastList, @NonNull final TextView titleText,
      @NonNull final TextView subtitleText, @NonNull final AppCompatTextView dateText,
      @NonNull final TextView temperatureText, @NonNull final TextView humidityText,
      @NonNull final TextView windText, @NonNull final TextView pressureText,
      @NonNull final TextView visibilityText) {
    this.rootView = rootView;
    this.header = header;
    this.iconPrimary = iconPrimary;
    this.iconSecondary = iconSecondary;
    this.iconTertiary = iconTertiary;
    this.backgroundView = backgroundView;
    this.container = container;
    this.forecastList = forecastList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.temperatureText = temperatureText;
    this.humidityText = humidityText;
    this.windText = windText;
    this.pressureText = pressureText;
    this.visibilityText = visibilityText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, otherwise parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static WeatherDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false, LayoutInflater still uses parent to build layout params for the
    // root but does not attach it, so inflate returns the layout root rather than parent.
    // Attaching is left to addView below.
    final View root = inflater.inflate(R.layout.layout_weather_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static WeatherDetailBinding bind(@NonNull final View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // Every lookup sits in this labeled block. Success returns from inside it, so only the failure
    // path reaches the code after the block.
    missingId: {
      // header is sought first. If it is absent, the if below is skipped and control falls off the
      // end of the block with id still R.id.header.
      id = R.id.header;
      final View header = ViewBindings.findChildViewById(rootView, id);
      if (header != null) {
        // The header child is bound before any other lookup, so its binding is built even when a
        // later view turns out to be missing and this method then throws.
        final WeatherHeaderBinding binding_header = WeatherHeaderBinding.bind(header);
        id = R.id.icon_primary;
        // findChildViewById is generic, and its result is cast to the declared type at this
        // assignment. A view with this id but another class therefore fails with
        // ClassCastException instead of returning null.
        final AppCompatImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
        if (iconPrimary == null) {
          break missingId;
        }

        id = R.id.icon_secondary;
        final AppCompatImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
        if (iconSecondary == null) {
          break missingId;
        }

        id = R.id.icon_tertiary;
        final AppCompatImageView iconTertiary = ViewBindings.findChildViewById(rootView, id);
        if (iconTertiary == null) {
          break missingId;
        }

        id = R.id.background_view;
        final ThemeBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
        if (backgroundView == null) {
          break missingId;
        }

        id = R.id.container;
        final LinearLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
          break missingId;
        }

        id = R.id.forecast_list;
        final RecyclerView forecastList = ViewBindings.findChildViewById(rootView, id);
        if (forecastList == null) {
          break missingId;
        }

        id = R.id.title_text;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = R.id.subtitle_text;
        final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }

        id = R.id.date_text;
        final AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
          break missingId;
        }

        id = R.id.temperature_text;
        final TextView temperatureText = ViewBindings.findChildViewById(rootView, id);
        if (temperatureText == null) {
          break missingId;
        }

        id = R.id.humidity_text;
        final TextView humidityText = ViewBindings.findChildViewById(rootView, id);
        if (humidityText == null) {
          break missingId;
        }

        id = R.id.wind_text;
        final TextView windText = ViewBindings.findChildViewById(rootView, id);
        if (windText == null) {
          break missingId;
        }

        id = R.id.pressure_text;
        final TextView pressureText = ViewBindings.findChildViewById(rootView, id);
        if (pressureText == null) {
          break missingId;
        }

        id = R.id.visibility_text;
        final TextView visibilityText = ViewBindings.findChildViewById(rootView, id);
        if (visibilityText == null) {
          break missingId;
        }

        // The root is cast only after all fifteen views are found, so a wrong root type is
        // reported after the lookups and never ahead of a missing-id error.
        return new WeatherDetailBinding((RelativeLayout) rootView, binding_header, iconPrimary,
            iconSecondary, iconTertiary, backgroundView, container, forecastList, titleText,
            subtitleText, dateText, temperatureText, humidityText, windText, pressureText,
            visibilityText);
      }
    }
    // getResourceName turns the numeric id into its readable resource name for the message; for
    // example, a missing icon_primary is reported under that name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
