/*
 * Builds the daily tomorrow-weather notification for an address. The class plugs into
 * DailyNotificationWrapper by supplying id 103, a preference check in canNotify, and
 * createNotification. createNotification delegates to the companion's buildTomorrowNotification.
 * That builder takes the second daily entry from the weather data, renders collapsed and expanded
 * custom views, and sets the icon and tap intent. It then applies sound settings and returns the
 * builder paired with the day it used, or with null when none was found.
 */
package notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.model.NotificationData;
import app.notification.TomorrowNotificationCustomView;
import app.notifications.DateFormatter;
import app.notifications.NotificationScheduler;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;

import com.weather.airquality.models.aqi.AqiAllData;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.services.TomorrowNotificationService;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class TomorrowNotification extends DailyNotificationWrapper {
    public static final Companion companion = new Companion(null);
    private final TomorrowNotificationService service2;
    private final String title2 = "Weather Tomorrow Notification";
    private final String channelId3 = "tomorrow_notification_channel_id";
    /**
     * getNotificationId returns this constant, so every instance reports 103.
     */
    private final int notificationId3 = 103;
    private boolean alertEnabled;

    public TomorrowNotification(TomorrowNotificationService service) {
        super(service);
        Intrinsics.checkNotNullParameter(service, "service");
        this.service2 = service;
    }

    @Override
    protected Pair<NotificationCompat.Builder, DataDay> createNotification(WeatherEntity weatherEntity, ArrayList<WarningMessage> listWeatherWarning, AqiAllData data, Address address) {
        Intrinsics.checkNotNullParameter(weatherEntity, "weatherEntity");
        Intrinsics.checkNotNullParameter(listWeatherWarning, "listWeatherWarning");
        Intrinsics.checkNotNullParameter(address, "address");
        return companion.buildTomorrowNotification(service2, weatherEntity, listWeatherWarning, data, address, false, false);
    }

    @Override
    public int getNotificationId() {
        return notificationId3;
    }

    @Override
    public boolean isEnabled() {
        return alertEnabled;
    }

    @Override
    protected boolean canNotify() {
        return service2.getPreferencesHelper().isTomorrowNotificationEnabled();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Bits 32 and 64 of i make the last two flags default to false.
        public static Pair buildTomorrowNotificationWithDefaults(Companion companion, Context context, WeatherEntity weatherEntity, ArrayList list, AqiAllData data, Address address, boolean z, boolean z2, int i, Object obj) {
            if ((i & 32) != 0) {
                z = false;
            }
            if ((i & 64) != 0) {
                z2 = false;
            }
            return companion.buildTomorrowNotification(context, weatherEntity, list, data, address, z, z2);
        }

        /**
         * The request code is the per-address notification id, so PendingIntents for different
         * addresses stay separate even though they target the same activity.
         */
        private final PendingIntent createTomorrowPendingIntent(Context context, int requestCode, long j,boolean isCurrentAddress) {
            WeatherUtils utils = WeatherUtils.INSTANCE;
            Intent intent = utils.createMainIntent(context,j,"NOTIFY_TOMORROW",131072);
            intent.putExtra("extra_is_current_address", isCurrentAddress);
            intent.putExtra("extra_tomorrow_weather", "");
            PendingIntent activity = PendingIntent.getActivity(context,requestCode ,intent,utils.getPendingIntentFlags());
            Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
            return activity;
        }

        /**
         * z selects the channel through channelIdFor and decides between extra sound setup and
         * saving the data; isPreview is only forwarded to both custom views.
         */
        public final Pair<NotificationCompat.Builder, DataDay> buildTomorrowNotification(Context context, WeatherEntity weatherEntity,
                                                                       ArrayList<WarningMessage> listWeatherWarning, AqiAllData data, Address address, boolean z,boolean isPreview) {
            DataDay dataDay;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(weatherEntity, "weatherEntity");
            Intrinsics.checkNotNullParameter(listWeatherWarning, "listWeatherWarning");
            Intrinsics.checkNotNullParameter(address, "address");
            NotificationScheduler notificationScheduler = NotificationScheduler.INSTANCE;
            String channelIdFor = notificationScheduler.channelIdFor(context, "tomorrow_notification_channel_id", z);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelIdFor);
            // Uses the public field first and calls the getter only when the field is null; the
            // day list below follows the same pattern.
            Daily daily = weatherEntity.daily;
            if (daily == null) {
                daily = weatherEntity.getDaily();
            }
            DataDay dataDay2 = null;
            if (daily != null) {
                int offsetMillis = weatherEntity.getOffsetMillis();
                List<DataDay> dataDays = daily.data;
                if (dataDays == null) {
                    dataDays =  daily.getData();
                }
                // Index 1 is the entry after the first, so a list with zero or one day leaves
                // dataDay null and the builder gets no content, icon or intent.
                if (dataDays != null && dataDays.size() > 1) {
                    dataDay = dataDays.get(1);
                } else {
                    dataDay = null;
                }
                AppContainer.Companion appContainer = AppContainer.Companion;
                PreferencesHelper orCreatePreferencesHelper = appContainer.getInstance().getOrCreatePreferencesHelper(context);
                DailyNotificationWrapper.Companion dailyCompanion = DailyNotificationWrapper.Companion;
                Number id = address.getId();
                Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                // Derived from the address id with false as the second argument. The same value is
                // given to both custom views, serves as the PendingIntent request code, and is the
                // key for the saved NotificationData.
                int notificationIdWithDefaults = dailyCompanion.getNotificationId(id.longValue(),false);
                TomorrowNotificationCustomView tomorrowNotificationCustomView = new TomorrowNotificationCustomView(context, notificationIdWithDefaults, address, weatherEntity, null, listWeatherWarning, false, orCreatePreferencesHelper,weatherEntity.getOffsetMillis(), WeatherUtils.INSTANCE.getTimePattern(context),false,isPreview);
                RemoteViews build = tomorrowNotificationCustomView.build();
                WeatherUtils utils = WeatherUtils.INSTANCE;
                // The expanded view adds AQI detail when data is non-null, and passes true where
                // the collapsed view passes false.
                TomorrowNotificationCustomView tomorrowNotificationCustomView2 = new TomorrowNotificationCustomView(context, notificationIdWithDefaults, address, weatherEntity, data != null ? data.getAqiDetail() : null, listWeatherWarning, true, orCreatePreferencesHelper,weatherEntity.getOffsetMillis(),utils.getTimePattern(context),false,isPreview);
                RemoteViews build2 = tomorrowNotificationCustomView2.build();
                if (dataDay != null) {
                    DateFormatter dateFormatter = DateFormatter.INSTANCE;
                    // getTime is in seconds, so it is multiplied by 1000 before formatting. The HH
                    // pattern applied in the entry's offset yields an hour from 0 to 23, e.g. "07"
                    // parses to 7, which getIconResource combines with the icon code.
                    int parseInt = Integer.parseInt(dateFormatter.format(dataDay.getTime() * 1000, offsetMillis, "HH"));
                    int iconResource = WeatherTextFormatter.INSTANCE.getIconResource(dataDay.getIcon(), parseInt);
                    builder.setDefaults(-1);
                    builder.setCustomContentView(build);
                    builder.setCustomBigContentView(build2);
                    Companion companion = TomorrowNotification.companion;
                    Number id2 = address.getId();
                    Intrinsics.checkNotNullExpressionValue(id2, "getId(...)");
                    builder.setContentIntent(companion.createTomorrowPendingIntent(context, notificationIdWithDefaults, id2.longValue(), address.isCurrentAddress()));
                    builder.setSmallIcon(iconResource);
                    builder.setAutoCancel(true);
                    builder.setGroup("Weather Tomorrow Notification");
                    // This is the only place the second Pair element is set, so callers get null
                    // whenever no second day existed, even though both views were built.
                    dataDay2 = dataDay;
                }

                NotificationCompat.Builder builder2 = builder;
                // Day-mode sound handling runs on every build; with z true, applyBuilderSound is
                // also called with true and nothing is saved.
                notificationScheduler.applyBuilderSoundForDayMode(context, builder2);
                if (z) {
                    notificationScheduler.applyBuilderSound(context, builder2, true);
                } else {
                    // dataDay may be null here, since saving does not depend on a second day
                    // having been found.
                    appContainer.getInstance().getOrCreatePreferencesHelper(context).setNotificationData(notificationIdWithDefaults, new NotificationData(address, weatherEntity,dataDay, listWeatherWarning, data));
                }
            } else {
                dataDay = null;
            }
            // When daily is null the builder is returned with only its channel set and the second
            // element null.
            return new Pair<>(builder, dataDay2);
        }
    }
}
