/*
 * Builds and posts realtime weather notifications for addresses, and cancels them by address and
 * type. showNotification logs the message and requires an address. It then prepares the channel,
 * adopts the weather's time-zone offset and renders collapsed and expanded views through
 * WeatherNotificationView. After attaching a tap intent and the group, it hands the built
 * notification to the base class, which posts it keyed by the address id string and the type id.
 * The two cancel methods convert address ids with WeatherMessage.toAddressId and use type ids, so
 * they work per address or per address and type. timeZoneOffset is the only mutable state, and
 * each shown message that carries weather overwrites it.
 */
package app.notify;

import notification.BaseNotification;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import app.analytics.ScreenKey;
import app.notifications.NotificationScheduler;
import app.notifications.WeatherUtils;
import app.weather.notify.RealtimeType;
import app.weather.notify.WeatherMessage;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;


import logging.AppLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RealtimeNotification extends BaseNotification {

    public static final Companion companion = new Companion(null);

    private final Context context;

    private final int notificationId;

    private final String mChannelId;

    private final String mChannelName;

    private final String notificationGroup;

    private final ScreenKey type;

    /**
     * Starts as the constructor argument and is replaced by showNotification whenever a message
     * carries weather, so it holds the offset of the last such message.
     */
    private int timeZoneOffset;

    public RealtimeNotification(Context context, int notificationId, String mChannelId, String mChannelName, String notificationGroup, ScreenKey type, int timeZoneOffset) {
        super(context, notificationId, mChannelId, mChannelName, notificationGroup, null, 32, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mChannelId, "mChannelId");
        Intrinsics.checkNotNullParameter(mChannelName, "mChannelName");
        Intrinsics.checkNotNullParameter(notificationGroup, "notificationGroup");
        this.context = context;
        this.notificationId = notificationId;
        this.mChannelId = mChannelId;
        this.mChannelName = mChannelName;
        this.notificationGroup = notificationGroup;
        this.type = type;
        this.timeZoneOffset = timeZoneOffset;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public RealtimeNotification(Context context, int notificationId, String mChannelId, String mChannelName, String notificationGroup, ScreenKey type, int timeZoneOffset, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 is never tested, so context is always taken as passed. For example, a mask of 66
        // (2 + 64) keeps the given channel strings and type but uses id 42124 and the default
        // zone's raw offset in milliseconds. That raw offset ignores daylight saving.
        this(context, (defaultsMask & 2) != 0 ? 42124 : notificationId, (defaultsMask & 4) != 0 ? "Realtime Notification" : mChannelId, (defaultsMask & 8) != 0 ? "channel_realtime_notification" : mChannelName, (defaultsMask & 16) != 0 ? "realtime_notification" : notificationGroup, (defaultsMask & 32) != 0 ? ScreenKey.NOTIFY_REALTIME_NOTIFICATION : type, (defaultsMask & 64) != 0 ? TimeZone.getDefault().getRawOffset() : timeZoneOffset);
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
        return this.mChannelId;
    }

    @Override
    public String getChannelName() {
        return this.mChannelName;
    }

    @Override
    public int getNotificationId() {
        return this.notificationId;
    }

    @Override
    protected int getTimeZoneOffset() {
        return this.timeZoneOffset;
    }

    @Override
    protected void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Cancels, for every listed address, one notification per RealtimeType, each identified by the
     * converted address id and that type's id. Every type is tried, so an address is cleared
     * whichever types were shown for it.
     */
    public final void notifyAddresses(List<Long> list) {
        Intrinsics.checkNotNullParameter(list, "addressIds");
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Long addressId = Long.valueOf(((Number) it.next()).longValue());
            for (RealtimeType realtimeType : RealtimeType.getAll()) {
                cancelNotification(WeatherMessage.Companion.toIdString(addressId.longValue()), realtimeType.getId());
            }
        }
    }

    /**
     * Same cancellation as notifyAddresses but for a single type. A null list here simply does
     * nothing.
     */
    public final void notifyAddressesOfType(List<Long> list, RealtimeType realtimeType) {
        Intrinsics.checkNotNullParameter(realtimeType, "type");
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                cancelNotification(WeatherMessage.Companion.toIdString(Long.valueOf(((Number) it.next()).longValue()).longValue()), realtimeType.getId());
            }
        }
    }

    public String getGroup() {
        return this.notificationGroup;
    }

    public final void showNotification(WeatherMessage weatherMessage, PendingIntent pendingIntent) {
        Intrinsics.checkNotNullParameter(weatherMessage, "message");
        StringBuilder sb = new StringBuilder();
        sb.append("Show notification: ");
        sb.append(weatherMessage.getType().name());
        sb.append(" | ");
        sb.append("Address id:");
        Address address = weatherMessage.getAddress();
        // When the message has no address, null is logged as the id and the send is abandoned by
        // the check just below.
        sb.append(address != null ? address.getId() : null);
        AppLogger.debug(sb.toString());
        try {
            if (weatherMessage.getAddress() == null) {
                AppLogger.warn("Address is null");
                return;
            }
            NotificationScheduler notificationScheduler = NotificationScheduler.INSTANCE;
            // The channel is prepared with this id before the builder is constructed with it, so
            // the notification is not posted to a channel that was never set up.
            String channelId = NotificationScheduler.channelIdFor(getContext(), "Realtime Notification");
            notificationScheduler.createNotificationChannel(getContext(), channelId, "channel_realtime_notification");
            WeatherEntity weather = weatherMessage.getWeather();
            // Storing the weather's offset keeps getTimeZoneOffset in step with the last shown
            // location. Without weather, the previously stored offset (initially the constructor
            // value) feeds both views instead.
            if (weather != null) {
                setTimeZoneOffset(weather.getOffsetMillis());
            }
            WeatherEntity offsetWeather = weatherMessage.getWeather();
            int offsetMillis = offsetWeather != null ? offsetWeather.getOffsetMillis() : getTimeZoneOffset();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), channelId);
            builder.setDefaults(-1);
            // Two renderers share the offset and message: true selects the expanded layout and
            // false the collapsed one, and each build fills its own RemoteViews.
            builder.setCustomBigContentView(new WeatherNotificationView(getContext(), true, offsetMillis, weatherMessage).build());
            builder.setCustomContentView(new WeatherNotificationView(getContext(), false, offsetMillis, weatherMessage).build());
            // Without a caller-supplied intent, one is created for the address id. The address
            // cannot be null here because of the earlier return.
            if (pendingIntent == null) {
                Number id = weatherMessage.getAddress().getId();
                Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                pendingIntent = createPendingIntentWithDefaults(this, id.longValue(), 0, 2, null);
            }
            builder.setContentIntent(pendingIntent);
            builder.setGroup(getGroup());
            builder.setAutoCancel(true);
            notificationScheduler.applyBuilderSoundForDayMode(getContext(), builder);
            WeatherUtils.INSTANCE.setNotificationColor(getContext(), builder, weatherMessage.getType().getColor());
            // setNotification must come before notify, which posts the stored notification keyed
            // by the message's address id string and its type id.
            setNotification(builder.build());
            BaseNotification.notifyWithDefaults(this, weatherMessage.getAddressIdString(), weatherMessage.getType().getId(), null, 4, null);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
