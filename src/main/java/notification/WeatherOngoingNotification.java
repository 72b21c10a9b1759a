/*
 * Ongoing weather notification tied to a NotificationHost, using channel
 * ongoing_notification_channel_id and id 1003, with NotificationWrapper as its parent. Display is
 * gated on the ongoing-notification preference and recorded through OngoingTracker; the parent
 * handles the rest of the display. Text-only updates go through setTitleAndText. showAddress
 * builds a complete ongoing notification whose tap opens the app for that address.
 */
package notification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import app.analytics.ScreenKey;
import app.core.StringRes;
import app.notifications.WeatherUtils;
import app.ongoing.OngoingTracker;
import app.weather.service.NotificationHost;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("WrongConstant")
public final class WeatherOngoingNotification extends NotificationWrapper {
    public static final Companion companion3 = new Companion(null);
    private final NotificationHost service;

    public WeatherOngoingNotification(NotificationHost service) {
        this(service, null);
    }

    public WeatherOngoingNotification(NotificationHost service,ScreenKey type) {
        super(service, 1003, "ongoing_notification_channel_id", "Weather Ongoing Notification", "ongoing_notification", type);
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    /**
     * Bit 2 of i makes type null.
     */
    public WeatherOngoingNotification(NotificationHost weatherService, ScreenKey type, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(weatherService,(i & 2) != 0? null : type);
    }

    @Override
    public void showOngoingNotification(Address address, WeatherEntity weatherEntity) {
        Intrinsics.checkNotNullParameter(address, "address");
        if (!getPreferences().isOngoingNotificationEnabled()) {
            return;
        }
        OngoingTracker.INSTANCE.trackShown(address, weatherEntity);
        super.showOngoingNotification(address, weatherEntity);
    }

    /**
     * Both ids are resolved through the service's resources before showNotification receives the
     * strings.
     */
    public final void setTitleAndText(int titleStringId, int contentStringId) {
        String string = service.getString(titleStringId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = service.getString(contentStringId);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        showTextNotification(string, string2);
    }

    public final void updateDefaultText() {
        setTitleAndText(StringRes.ongoingTitle, StringRes.ongoingSubtitle);
    }

    /**
     * Mask 2 keeps the address id but replaces the request code 0 with getNotificationId(). The
     * notification is stored with setNotification before the display call, which is given no
     * notification of its own.
     */
    public final void showAddress(Address address) {
        Intrinsics.checkNotNullParameter(address, "address");
        Number id = address.getId();
        Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
        PendingIntent pendingIntent = createPendingIntentWithDefaults(this,id.longValue(), 0, 2, null);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.service, "ongoing_notification_channel_id");
        builder.setContentTitle(address.getAddressName());
        builder.setContentText(this.service.getString(StringRes.ongoingContent));
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        WeatherUtils.INSTANCE.applyNotificationDefaults(getContext(), builder, null);
        setNotification(builder.build());
        startForegroundNotification(false);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
