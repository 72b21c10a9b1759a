/*
 * Shows the current weather for one saved address as a card: name, subtitle, temperature, status
 * icon, summary and a header image chosen from the weather icon and local hour. bindWeather fills
 * the views and stores the current conditions and hour in fields. updateCardState later reuses
 * those fields to recolour the card and reload or hide the header image. The card registers itself
 * with WeatherObserver on attach and unregisters on detach, and both refresh and refreshWithState
 * end in updateCardState. Missing weather data shows a fog icon and "--" instead.
 */
package app.home.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;

import app.model.WeatherData;

import app.ui.binding.ForecastItemBinding;

import theme.ThemeManager;
import theme.WeatherCard;
import theme.WeatherObserver;
import styles.WeatherStyles;

import extensions.ViewExtensions;

import ir.zenvedor.havashenasi.ui.custom.ImageViewCropTop;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import background.BackgroundResolver;

import utils.CollectionUtils;

import kotlin.jvm.functions.Function1;

public final class WeatherCardView extends CardView implements WeatherCard {
    private final ForecastItemBinding binding;
    /**
     * Set only in bindWeather and null until an entity is bound; while null, updateCardState skips
     * the image reload.
     */
    private Currently currentWeather;
    /**
     * Local hour 0–23 at the address, passed with the icon when choosing the header image and
     * status icon.
     */
    private int hourOfDay;

    public WeatherCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so the inflated layout is added directly as this card's child.
        ForecastItemBinding inflate = ForecastItemBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        setRadius(CollectionUtils.dpToPx(context, 8));
        setUseCompatPadding(true);
        setElevation(CollectionUtils.dpToPx(context, 2));
        setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, WeatherStyles.StyleDefaults.getCardColorRes()));
    }

    public WeatherCardView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, the given attributeSet is dropped and null is used. For
        // example, mask 2 or 3 drops it and mask 1 keeps it.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    private void loadIcon(ForecastItemBinding forecastItemBinding, Currently currently, int hour) {
        // Glide loads asynchronously into headerImage; the image model is picked from the icon
        // string and the hour.
        com.bumptech.glide.Glide.with(getContext()).load(WeatherTextFormatter.INSTANCE.getBackgroundImage(currently.getIcon(), hour)).into(forecastItemBinding.headerImage);
    }

    private void showEmptyState(ForecastItemBinding forecastItemBinding) {
        // Only the status icon and footer are reset, so temperature and header image keep whatever
        // an earlier bind set.
        forecastItemBinding.themeIcon.setImageResource(WeatherStyles.StyleDefaults.getStatusIconRes(BackgroundResolver.INSTANCE.resolveWeatherStatus("fog", 12)));
        forecastItemBinding.footerText.setText("--");
    }

    private void updateCardState(int state) {
        ForecastItemBinding forecastItemBinding = this.binding;
        // Card colour is re-read on every call, so a theme change recolours the card even when the
        // image is hidden.
        setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), WeatherStyles.StyleDefaults.getCardColorRes()));
        // the DARK state hides the background image
        if (state == ThemeManager.WeatherStylesModes.DARK) {
            ImageViewCropTop ivBackground = forecastItemBinding.headerImage;
            Intrinsics.checkNotNullExpressionValue(ivBackground, "ivBackground");
            ViewExtensions.hide(ivBackground);
            // Returns before any reload, so the image stays hidden until a later call with another
            // state shows it again.
            return;
        }

        Currently currently = this.currentWeather;
        // Before a bind has stored conditions, headerImage visibility is left as it was.
        if (currently != null) {
            ImageViewCropTop ivBackground2 = forecastItemBinding.headerImage;
            Intrinsics.checkNotNullExpressionValue(ivBackground2, "ivBackground");
            ViewExtensions.show(ivBackground2);
            loadIcon(forecastItemBinding, currently, this.hourOfDay);
        }
    }

    /**
     * Static helper the click handler delegates to; a null listener makes the tap do nothing,
     * otherwise the address goes to its i method.
     */
    private static void onAddressClick(Function1<? super Address, Unit> listener, Address address, View view) {
        Intrinsics.checkNotNullParameter(address, "$address");
        if (listener != null) {
            listener.invoke(address);
        }
    }

    /**
     * listener may be null; homeAddressId is compared with the address id to decide whether the
     * home marker shows.
     */
    public final void bindWeather(WeatherData weatherData, long homeAddressId, Function1<? super Address, Unit> listener) {
        Intrinsics.checkNotNullParameter(weatherData, "weatherData");
        ForecastItemBinding forecastItemBinding = this.binding;
        Address address = weatherData.getAddress();
        forecastItemBinding.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WeatherCardView.onAddressClick(listener, address, view);
            }
        });
        // Title, subtitle and click handler are set before the entity check, so they appear even
        // in the empty state.
        forecastItemBinding.titleText.setText(address.getAddressName());
        TextView textView = forecastItemBinding.subtitleText;
        WeatherTextFormatter weatherTextFormatter = WeatherTextFormatter.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        textView.setText(weatherTextFormatter.getSubtitleText(context));
        if (weatherData.getWeatherEntity() == null) {
            showEmptyState(forecastItemBinding);
            return;
        }

        WeatherEntity weatherEntity = weatherData.getWeatherEntity();
        this.currentWeather = weatherEntity.getCurrently();
        // Example: if the current time with the entity's offset gives local 21:40, format returns
        // "21" and hourOfDay becomes 21. A non-numeric result would throw NumberFormatException.
        this.hourOfDay = Integer.parseInt(DateFormatter.INSTANCE.format(System.currentTimeMillis(), weatherEntity.getOffsetMillis(), "HH"));
        AppCompatImageView ivLocation = forecastItemBinding.secondIcon;
        Intrinsics.checkNotNullExpressionValue(ivLocation, "ivLocation");
        // showIf runs on every bind with a fresh condition, so both markers always follow the
        // address bound last.
        ViewExtensions.setVisible(ivLocation, address.isCurrentAddress());
        AppCompatImageView ivHome = forecastItemBinding.firstIcon;
        Intrinsics.checkNotNullExpressionValue(ivHome, "ivHome");
        Long id = address.getId();
        // A null id never matches, so an address without an id never shows the home marker.
        ViewExtensions.setVisible(ivHome, id != null && id.longValue() == homeAddressId);
        Currently currently = this.currentWeather;
        if (currently == null) {
            showEmptyState(forecastItemBinding);
        } else {
            forecastItemBinding.valueText.setText(weatherTextFormatter.formatTemperature(getContext(), currently.getTemperature(), false));
            forecastItemBinding.themeIcon.setWeatherStatus(currently.getIcon());
            forecastItemBinding.themeIcon.setImageResource(weatherTextFormatter.getIconResource(currently.getIcon(), this.hourOfDay));
            TextView textView2 = forecastItemBinding.footerText;
            Context context2 = getContext();
            String summary = currently.getSummary();
            Intrinsics.checkNotNullExpressionValue(summary, "getSummary(...)");
            textView2.setText(weatherTextFormatter.translateSummary(context2, summary));
            // Same image load that updateCardState repeats later with the stored fields.
            loadIcon(forecastItemBinding, currently, this.hourOfDay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WeatherObserver.INSTANCE.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeatherObserver.INSTANCE.unregister(this);
    }

    @Override
    public void refresh() {
        WeatherCard.WeatherCardDefaults.refresh(this);
        // Runs the interface default first, then applies the global theme state; refreshWithState
        // skips the default and uses the state it is given.
        updateCardState(WeatherStyles.StyleDefaults.getThemeState());
    }

    @Override
    public void refreshWithState(int state) {
        updateCardState(state);
    }
}
