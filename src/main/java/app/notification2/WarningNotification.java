/*
 * Builds and posts a weather-warning notification for one address. The constructors fix the
 * notification's id, channel, group and screen type, pass them to the base class, and keep copies
 * that the overriding getters return. show() gets a click intent from WeatherWarningHelper and
 * builds highlighted and plain WarningRemoteViews from the same message. It applies sound and
 * colour through NotificationScheduler and WeatherUtils, registers the channel, and then posts
 * under a tag derived from the address id. Any exception inside show is logged and swallowed, so a
 * failed warning posts nothing and does not propagate.
 */
package app.notification2;

import notification.BaseNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import app.core.DrawableIds;

import app.notifications.NotificationScheduler;
import app.notifications.WeatherUtils;

import app.analytics.ScreenKey;

import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper;

import java.util.ArrayList;

import logging.AppLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WarningNotification extends BaseNotification {
    public static final Companion Companion = new Companion();
    private final Context context;
    private final int notificationId;
    private final String channelId;
    private final String channelName;
    private final String groupName;
    private final ScreenKey type;

    public static final class Companion {
        private Companion() {
        }
    }

    // Default-argument constructor: each bit set in mask replaces the matching argument with its default.
    public WarningNotification(Context context, int notificationId, String channelId, String channelName, String notificationGroup, ScreenKey type, int mask, DefaultConstructorMarker marker) {
        // For example, a mask of 6 sets bits 2 and 4, so notificationId becomes -1 and channelId
        // becomes "Weather Warning Messaging", while the name, group and type keep the caller's
        // values.
        this(context, (mask & 2) != 0 ? -1 : notificationId, (mask & 4) != 0 ? "Weather Warning Messaging" : channelId, (mask & 8) != 0 ? "weather_warning_messaging" : channelName, (mask & 16) != 0 ? "weather_warning_group" : notificationGroup, (mask & 32) != 0 ? ScreenKey.NOTIFY_REALTIME_NOTIFICATION : type);
    }

    // The defaults of every argument but the context, as the weather-warning helper creates it.
    public WarningNotification(Context context) {
        this(context, 0, null, null, null, null, 62, null);
    }

    public WarningNotification(Context context, int notificationId, String channelId, String channelName, String notificationGroup, ScreenKey type) {
        // The same values are also stored in fields below, because the overriding getters return
        // the fields rather than asking the base class.
        super(context, notificationId, channelId, channelName, notificationGroup, null, 32, null);
        this.context = context;
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.groupName = notificationGroup;
        this.type = type;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public ScreenKey getType() {
        return this.type;
    }

    @Override
    public String getChannelPrefix() {
        return this.channelId;
    }

    @Override
    public String getChannelName() {
        return this.channelName;
    }

    @Override
    public int getNotificationId() {
        return this.notificationId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    /**
     * notificationId is used both for the pending intent and for notify. addressId feeds both the
     * intent and the notification tag, so the two together identify what is posted.
     */
    public final void show(Context context, int notificationId, long addressId, WarningMessage warningMessageData, ArrayList<WarningMessage> warningMessages) {
        try {
            AppLogger.debug("Show notification: " + warningMessageData.getMessageType().name() + " | Address id: " + addressId + "}");
            WeatherWarningHelper warningHelper = WeatherWarningHelper.INSTANCE;
            WeatherWarningHelper weatherWarningHelper = warningHelper;
            PendingIntent contentIntent = weatherWarningHelper.createWarningPendingIntent(context, notificationId, addressId, warningMessageData, warningMessages);
            NotificationScheduler scheduler = NotificationScheduler.INSTANCE;
            // The channel key is the literal "Weather Warning Messaging", not this instance's
            // channelId field, so the channel used here does not follow the constructor arguments.
            String channelId = NotificationScheduler.channelIdFor(context, "Weather Warning Messaging");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setDefaults(-1);
            builder.setAutoCancel(true);
            // Two layouts come from the same message, one with highlighted set to true and one
            // with it false; each picks its own layout resource.
            builder.setCustomBigContentView(new WarningRemoteViews(context, true, warningMessageData).build());
            builder.setCustomContentView(new WarningRemoteViews(context, false, warningMessageData).build());
            builder.setGroup(getGroupName());
            builder.setContentIntent(contentIntent);
            scheduler.applyBuilderSoundForDayMode(context, builder);
            WeatherUtils.INSTANCE.setNotificationColor(context, builder, DrawableIds.weatherWarning);
            Notification notification = builder.build();
            // The channel is registered after the builder is finished but before notify, so it
            // exists by the time the notification is posted.
            scheduler.createNotificationChannel(context, channelId, "weather_warning_messaging");
            notifyNotification(weatherWarningHelper.getNotificationTag(addressId), notificationId, notification);
            scheduler.dismissOutsideDaytime(context);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
