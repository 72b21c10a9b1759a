/*
 * Turns the daily notification into a tomorrow notification: isDaily() returns false, and the
 * parent fill is followed by tomorrow's forecast. Because of the override, the parent fill already
 * uses tomorrow action strings and skips its daily-only work. This class then writes the second
 * daily entry's rain chance, wind and summary into the shared views. It also hides daily-only
 * areas, shows a "tomorrow" label and rebinds text-to-speech.
 */
package app.notification;

import android.content.Context;

import com.weather.airquality.models.aqi.detail.AQIDetail;

import ir.zenvedor.havashenasi.R;

import app.notifications.WeatherTextFormatter;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

public final class TomorrowNotificationCustomView extends NotificationCustomView {
    /**
     * The constructor copies its arguments into these fields. Only context3 is read, to build the
     * tomorrow label.
     */
    private final Context context3;
    private final AQIDetail aqiDetail2;
    private final ArrayList<WarningMessage> warnings2;
    private final boolean isPlaying2;

    public TomorrowNotificationCustomView(Context context,
                                          int notificationId,
                                          Address address,
                                          WeatherEntity weather,
                                          AQIDetail aqiDetail,
                                          ArrayList<WarningMessage> listWeatherWarning,
                                          boolean isExpanded,
                                          PreferencesHelper mPreferencesHelper,
                                          int tzOffset,
                                          String mTimeFormat,
                                          boolean hideTitle,
                                          boolean isPlaying) {
        super(context, notificationId, address, weather, aqiDetail, listWeatherWarning, isExpanded, mPreferencesHelper, tzOffset, mTimeFormat, hideTitle, isPlaying);
        context3 = context;
        aqiDetail2 = aqiDetail;
        warnings2 = listWeatherWarning;
        isPlaying2 = isPlaying;
    }

    /**
     * Must call super first so the parent's values are written before the tomorrow values
     * overwrite them.
     */
    @Override
    protected void fillExtras() {
        super.fillExtras();
        if (getWeather() != null) {
            // Reads the public field when it is set and falls back to the getter otherwise. The
            // list-size check below calls getData() directly.
            Daily daily = getWeather().daily != null ? getWeather().daily : getWeather().getDaily();
            List<DataDay> data = daily.data != null ? daily.data : daily.getData();
            // Index 1 is the second daily entry. At least two entries are needed, otherwise the
            // views keep whatever the parent wrote.
            if (daily.getData().size() > 1) {
                DataDay dataDay = data.get(1);
                if (dataDay != null) {
                    String precipText = WeatherTextFormatter.INSTANCE.formatPrecipProbability(dataDay.getPrecipProbability());
                    setPrecipText(precipText);
                    createViews().setTextViewText(R.id.tv_rain_probability_value, getPrecipText());

                    String windText = WeatherTextFormatter.INSTANCE.formatWindSpeed(getContext(), dataDay.getWindSpeed(), true);
                    setWindText(windText);
                    createViews().setTextViewText(R.id.tv_wind_speed_value, getWindText());

                    String summary = WeatherTextFormatter.INSTANCE.translateSummary(getContext(), dataDay.getSummary());
                    setSummary(summary);
                    createViews().setTextViewText(R.id.tv_summary, getSummary2());
                }
            }
        }

        // Hides views in every case, even when weather is null, so daily-only areas and warnings
        // never appear in the tomorrow notification.
        createViews().setViewVisibility(R.id.view_daily_only, 8);
        createViews().setViewVisibility(R.id.ll_warningZone, 8);
        createViews().setViewVisibility(R.id.iv_notification_warning, 8);

        // The parent already made this label visible because isDaily() is false. Here it gets the
        // tomorrow text.
        createViews().setViewVisibility(R.id.tv_updating, 0);
        createViews().setTextViewText(R.id.tv_updating, context3.getString(R.string.tomorrow_weather));
        // Binds text-to-speech, which the parent skips when isDaily() is false. ttsIntent() then
        // uses the tomorrow action string.
        createViews().setOnClickPendingIntent(R.id.iv_notification_text_to_speech, ttsIntent());
    }

    @Override
    public boolean isDaily() {
        return false;
    }


}
