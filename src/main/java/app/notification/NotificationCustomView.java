/*
 * Renders a weather notification as RemoteViews, filling temperature, wind, rain chance, air
 * quality, warnings and a text-to-speech button, and wiring each area to a PendingIntent. The
 * layout is inflated once in the constructor, and every later edit goes to that same RemoteViews
 * through createViews(). The base class drives rendering: it calls fillExtras(), which runs the
 * parent fill first and then applies this class's fields. isDaily() picks which action strings and
 * which fields are shown, so a subclass that returns false reuses the whole flow as a tomorrow
 * variant. Each click target gets its own action string, since all PendingIntents share
 * notificationId as request code.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.weather.airquality.models.aqi.detail.AQIDetail;

import weather.widget.WeatherWidget;

import ir.zenvedor.havashenasi.R;

import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;

import app.util.AqiParser;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.services.TextToSpeechService;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationCustomView extends WeatherWidget {
    private final int notificationId;
    private final AQIDetail aqiDetail;
    private final ArrayList<WarningMessage> warnings;
    private final boolean isPlaying;

    /**
     * isExpanded picks the expanded layout (with the wind, rain, air-quality and warning rows) or
     * the collapsed one; both use the same view ids. It is also the base class's compact flag, which
     * turns on those detail rows in fillExtras.
     */
    public NotificationCustomView(Context context,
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
        super(context, address, weather, isExpanded, mPreferencesHelper, tzOffset, mTimeFormat, hideTitle, false);
        this.notificationId = notificationId;
        this.aqiDetail = aqiDetail;
        this.warnings = listWeatherWarning;
        this.isPlaying = isPlaying;

        remoteViews = new RemoteViews(context.getPackageName(), isExpanded ? R.layout.layout_notification_home_view : R.layout.layout_notification_home_view_fahrenheit);
    }

    /**
     * Adds the extras every clickable area carries. getId() is unboxed with longValue(), so the
     * address and its id must be non-null before any intent is built.
     */
    private void putNotificationExtras(Intent intent) {
        intent.putExtra("EXTRA_NOTIFICATION_ID", notificationId);
        intent.putExtra("address_id", getAddress().getId().longValue());
    }

    /**
     * Builds the main-activity intent with WeatherUtils' no-existing-address id. The real address
     * reaches the activity only through the "address_id" extra that putNotificationExtras adds
     * afterwards.
     */
    private Intent createIntent(String type) {
        WeatherUtils weatherUtils = WeatherUtils.INSTANCE;
        return weatherUtils.createMainIntent(getContext(), weatherUtils.getADDRESS_ID_NO_EXISTED(), type, 131072);
    }

    /**
     * Like buildActivityIntent, but in the non-daily case it adds an empty
     * "extra_tomorrow_weather" extra, whose presence alone marks the tomorrow variant.
     */
    private PendingIntent buildTomorrowActivity(String action, String typeNotification) {
        Intent intent = createIntent(typeNotification);
        intent.setAction(action);
        if (!isDaily()) {
            intent.putExtra("extra_tomorrow_weather", "");
        }
        putNotificationExtras(intent);

        // Android matches PendingIntents by intent filter fields and ignores extras. The request
        // code is always notificationId, so only the action string keeps one click target from
        // replacing another.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),
                notificationId,
                intent,
                WeatherUtils.INSTANCE.getPendingIntentFlags());
        return pendingIntent;
    }

    private PendingIntent buildActivityIntent(String action, String typeNotification) {
        Intent intent = createIntent(typeNotification);
        intent.setAction(action);
        putNotificationExtras(intent);


        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),
                notificationId,
                intent,
                WeatherUtils.INSTANCE.getPendingIntentFlags());
        return pendingIntent;
    }

    private PendingIntent openAirQualityIntent() {
        String action = isDaily() ?
                "ACTION_CLICK_DAILY_NOTIFICATION_AIR_QUALITY" :
                "ACTION_CLICK_TOMORROW_NOTIFICATION_AIR_QUALITY";
        String typeNotification = isDaily() ?
                "DAILY_NOTIFICATION" :
                "TOMORROW_NOTIFICATION";
        return buildActivityIntent(action, typeNotification);
    }

    /**
     * Close clicks go to TextToSpeechService, not to an activity, so closing is handled by the
     * same service that handles speech.
     */
    private PendingIntent closeIntent() {
        String action = isDaily() ?
                "ACTION_CLICK_DAILY_NOTIFICATION_CLOSE" :
                "ACTION_CLICK_TOMORROW_NOTIFICATION_CLOSE";

        Intent intent = new Intent(getContext(), TextToSpeechService.class);
        intent.setAction(action);
        putNotificationExtras(intent);

        PendingIntent pendingIntent = PendingIntent.getService(getContext(),
                notificationId,
                intent,
                WeatherUtils.INSTANCE.getPendingIntentFlags());
        return pendingIntent;
    }

    private PendingIntent rainProbabilityIntent() {
        String action = isDaily() ?
                "ACTION_CLICK_DAILY_NOTIFICATION_RAIN_PROBABILITY" :
                "ACTION_CLICK_TOMORROW_NOTIFICATION_RAIN_PROBABILITY";
        String typeNotification = isDaily() ?
                "DAILY_NOTIFICATION" :
                "TOMORROW_NOTIFICATION";
        return buildTomorrowActivity(action, typeNotification);
    }

    /**
     * Sends the first warning on its own and the full list as extras, so the receiver gets both a
     * single item and the whole set. The single extra is skipped on an empty list, which would
     * otherwise throw in get(0).
     */
    private PendingIntent warningIntent() {
        String typeNotification = isDaily() ?
                "DAILY_NOTIFICATION" :
                "TOMORROW_NOTIFICATION";
        String action = isDaily() ?
                "ACTION_CLICK_DAILY_NOTIFICATION_WEATHER_WARNING" :
                "ACTION_CLICK_DAILY_NOTIFICATION_WEATHER_WARNING";

        Intent intent = createIntent(typeNotification);
        intent.setAction(action);

        if (!warnings.isEmpty()) {
            intent.putExtra("extra_weather_warning_data", (Serializable) warnings.get(0));
        }
        intent.putExtra("extra_list_weather_warning_data", warnings);
        putNotificationExtras(intent);

        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),
                notificationId,
                intent,
                WeatherUtils.INSTANCE.getPendingIntentFlags());
        return pendingIntent;
    }

    private PendingIntent windSpeedIntent() {
        String action = isDaily() ?
                "ACTION_CLICK_DAILY_NOTIFICATION_WIND_SPEED" :
                "ACTION_CLICK_TOMORROW_NOTIFICATION_WIND_SPEED";
        String typeNotification = isDaily() ?
                "DAILY_NOTIFICATION" :
                "TOMORROW_NOTIFICATION";
        return buildTomorrowActivity(action, typeNotification);
    }

    /**
     * Assigned in the constructor and returned by createViews(), so all view updates pile up on
     * this one object.
     */
    private RemoteViews remoteViews;

    private final String emptyValue = "--";

    /**
     * The cached display strings start empty and stay empty until fillExtras finds data. A
     * subclass replaces them through the protected setters.
     */
    private String precipText = "";
    private String windText = "";
    private String aqiText = "";
    private String warningTitle = "";


    protected final void setPrecipText(String str) {
        precipText = str;
    }

    protected final void setWindText(String str) {
        windText = str;
    }

    /**
     * Returns true for the daily notification. Subclasses override it, and every intent builder
     * and fillExtras branch reads it when called, so the override also changes work done inside
     * super.fillExtras().
     */
    public boolean isDaily() {
        return true;
    }

    @Override
    protected RemoteViews createViews() {
        return remoteViews;
    }

    /**
     * Runs after the base fill. It returns early when there is no weather, which also skips the
     * text-to-speech binding and icon.
     */
    @Override
    protected void fillExtras() {
        super.fillExtras();

        // The values 0 and 8 are View.VISIBLE and View.GONE: the "updating" label is hidden for
        // daily and shown otherwise.
        createViews().setViewVisibility(R.id.tv_updating, isDaily() ? 8 : 0);

        if (getWeather() == null) {
            return;
        }

        if (isCompact()) {
            createViews().setTextViewText(R.id.tv_temperature, AqiParser.parse(getContext().getString(R.string.temperature_sign)));
            createViews().setTextViewText(R.id.tv_min_max_temp, getContext().getString(R.string.label_daily_temperature));
            createViews().setTextViewText(R.id.tv_wind_speed, getContext().getString(R.string.feature_wind));
            createViews().setTextViewText(R.id.tv_rain_probability, getContext().getString(R.string.label_rain_probability));

            // Daily values come from the current conditions. The tomorrow subclass writes its own
            // values to these same views after this method returns.
            if (isDaily()) {
                precipText = WeatherTextFormatter.INSTANCE.formatPrecipProbability(getWeather().currently.getPrecipProbability());
                createViews().setTextViewText(R.id.tv_rain_probability_value, precipText);
                windText = WeatherTextFormatter.INSTANCE.formatWindSpeed(getContext(), getWeather().currently.getWindSpeed(), true);
                createViews().setTextViewText(R.id.tv_wind_speed_value, windText);
                createViews().setOnClickPendingIntent(R.id.ll_wind_speed_container, windSpeedIntent());
                createViews().setOnClickPendingIntent(R.id.ll_rain_probability_container, rainProbabilityIntent());
            }

            createViews().setOnClickPendingIntent(R.id.ll_aqi_container, openAirQualityIntent());
            createViews().setOnClickPendingIntent(R.id.iv_notification_close, closeIntent());

            // Example: three warnings whose first title is "Storm" show "Storm (3)". A single
            // warning shows just "Storm".
            if (isDaily() && !warnings.isEmpty()) {
                createViews().setViewVisibility(R.id.ll_warningZone, 0);
                String title = warnings.get(0).getTitle();
                String content = title;
                if (warnings.size() > 1) {
                    content = title + " (" + warnings.size() + ")";
                }

                createViews().setTextViewText(R.id.tv_warning, content);
                warningTitle = warnings.get(0).getTitle();

                createViews().setOnClickPendingIntent(R.id.ll_warningZone, warningIntent());

            } else {
                createViews().setViewVisibility(R.id.ll_warningZone, 8);
            }

            // aqiStr is "--" only when aqiDetail is null, so aqiText is updated only when a real
            // AQI number exists and keeps its old value otherwise.
            String aqiStr = aqiDetail != null ? String.valueOf(aqiDetail.getReallyAqiIntValue()) : emptyValue;
            if (!aqiStr.equals(emptyValue) && !aqiStr.trim().isEmpty()) {
                aqiText = aqiStr;
            }

            // The AQI container is shown exactly when aqiDetail exists, and its value and color
            // icon are set only in that case.
            createViews().setViewVisibility(R.id.ll_aqi_container, aqiDetail != null ? 0 : 8);
            if (aqiDetail != null) {
                createViews().setTextViewText(R.id.tv_aqi, aqiStr);
                createViews().setTextColor(R.id.tv_aqi, -1);
                createViews().setImageViewResource(R.id.iv_aqi, WeatherUtils.INSTANCE.getAirStateColorRes(aqiDetail.getReallyAqiIntValue()));
            }
        } else {
            // Non-compact layout: the warning icon is visible and clickable only when warnings
            // exist. The summary comes from the current conditions and is shown only for daily.
            if (isDaily()) {
                if (!warnings.isEmpty()) {
                    createViews().setOnClickPendingIntent(R.id.iv_notification_warning, warningIntent());
                }
                createViews().setViewVisibility(R.id.iv_notification_warning, warnings.isEmpty() ? 8 : 0);
                createViews().setTextViewText(R.id.tv_summary, WeatherTextFormatter.INSTANCE.translateSummary(getContext(), getWeather().currently.getSummary()));
            }
            createViews().setTextViewText(R.id.tv_temperature, AqiParser.parse(getContext().getString(R.string.feature_air_quality)));
        }

        // Only the daily variant binds the speech click here. The tomorrow subclass binds it
        // itself after calling this method.
        if (isDaily()) {
            createViews().setOnClickPendingIntent(R.id.iv_notification_text_to_speech, ttsIntent());
        }

        Log.d("JohnDoe", "(DailyNotificationCustomView.kt:) isPlayingTextToSpeech : " + isPlaying);
        // The icon shows pause while speech is playing and play otherwise, using the isPlaying
        // state captured at construction.
        int resTtsId = isPlaying ? R.drawable.ic_notification_tts_pause : R.drawable.ic_notification_tts_play;
        createViews().setImageViewResource(R.id.iv_notification_text_to_speech, resTtsId);
    }

    /**
     * Speech intent for TextToSpeechService. It repeats the action as an extra and omits the
     * "address_id" extra that the other intents carry.
     */
    protected final PendingIntent ttsIntent() {
        String action = isDaily() ?
                "ACTION_CLICK_DAILY_NOTIFICATION_TEXT_TO_SPEECH" :
                "ACTION_CLICK_TOMORROW_NOTIFICATION_TEXT_TO_SPEECH";

        Intent intent = new Intent(getContext(), TextToSpeechService.class);
        intent.setAction(action);
        intent.putExtra("EXTRA_NOTIFICATION_ID", notificationId);
        intent.putExtra("EXTRA_ACTION_CLICK_VIEW_NOTIFICATION", action);

        PendingIntent pendingIntent = PendingIntent.getService(getContext(),
                notificationId,
                intent,
                WeatherUtils.INSTANCE.getPendingIntentFlags());
        return pendingIntent;
    }

    protected final String getPrecipText() {
        return precipText;
    }

    protected final String getWindText() {
        return windText;
    }
}
