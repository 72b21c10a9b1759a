/*
 * Abstract base for the app's notifications. It holds the context, id, channel names, group and
 * screen key passed in by a subclass, but the shared code reads them through abstract getters that
 * the subclass implements. A subclass can create its channel with createChannel, build a
 * Notification, store it with setNotification, then post it through notifyNotification or
 * notifyWithDefaults, which can fall back to the stored one. Preferences are fetched lazily from
 * AppContainer on the first getPreferences call. The time-zone offset starts at the device's raw
 * offset. The static helpers at the end substitute defaults for each argument whose mask bit is
 * set.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.analytics.ScreenKey;
import logging.AppLogger;
import app.notifications.ForegroundState;
import app.notifications.NotificationScheduler;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class BaseNotification {
    public static final Companion companion = new Companion(null);
    private final int notificationId;
    private final Context context;
    private final String channelId;
    private final String channelName;
    private final String notificationGroup;
    private final ScreenKey type;
    /**
     * Filled on the first getPreferences call, so creating a notification object never touches
     * preferences until they are needed.
     */
    private final Lazy preferences$delegate;
    private Notification notification;
    /**
     * Raw offset in milliseconds, which excludes daylight saving; subclasses may replace it
     * through setTimeZoneOffset.
     */
    private int timeZoneOffset;

    public BaseNotification(Context context, int i, String mChannelId, String mChannelName, String notificationGroup,ScreenKey type) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mChannelId, "mChannelId");
        Intrinsics.checkNotNullParameter(mChannelName, "mChannelName");
        Intrinsics.checkNotNullParameter(notificationGroup, "notificationGroup");
        this.context = context;
        this.notificationId = i;
        this.channelId = mChannelId;
        this.channelName = mChannelName;
        this.notificationGroup = notificationGroup;
        this.type = type;
        // When first invoked, it reads the context through the overridable getContext rather than
        // through the field.
        final class PreferencesProvider extends Lambda<PreferencesHelper> implements Function0<PreferencesHelper> {
            PreferencesProvider() {
                super(0);
            }

            @Override
            public final PreferencesHelper invoke() {
                return AppContainer.getInstance().getOrCreatePreferencesHelper(BaseNotification.this.getContext());
            }
        }

        this.preferences$delegate = LazyKt.lazy(new PreferencesProvider());
        this.timeZoneOffset = TimeZone.getDefault().getRawOffset();
    }
    /**
     * Bit 32 of mask replaces type with null; no other bit changes anything here.
     */
    public BaseNotification(Context context, int i, String string, String string2, String string3, ScreenKey type, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, i, string, string2, string3, (mask & 32)!=0? null : type);
    }

    /**
     * Does nothing below API 26, where channels do not exist, or when a channel with the resolved
     * id already exists, so a channel's settings are fixed at its first creation. With z true the
     * channel gets importance 4 (high) instead of 3 (default), and only ids containing
     * important_high_sound keep sound and vibration.
     */
    protected final void createChannel(boolean z) {
        String channelId = resolveChannelId(getChannelPrefix(), z);
        if (Build.VERSION.SDK_INT < 26 || NotificationManagerCompat.from(getContext()).getNotificationChannel(channelId) != null) {
            return;
        }

        NotificationChannel create = new NotificationChannel(channelId, getChannelName(), z ? 4 : 3);
        boolean highSound = channelId.contains("important_high_sound");
        NotificationScheduler.INSTANCE.muteChannelSound(create, !highSound);
        create.enableVibration(highSound);
        create.enableLights(false);
        create.setShowBadge(false);
        Object systemService = getContext().getSystemService("notification");
        if (systemService != null) {
            ((NotificationManager) systemService).createNotificationChannel(create);
        }
    }

    /**
     * With z false the given id is returned unchanged. With z true the argument is not used: the
     * id is built from getChannelPrefix plus a daytime-dependent suffix, so prefix weather gives
     * weather_important_high_sound by day and weather_important_high_silent otherwise.
     */
    protected final String resolveChannelId(String channelId, boolean z) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        if (!z) {
            return channelId;
        }
        if (NotificationScheduler.INSTANCE.isDaytime(getContext())) {
            return getChannelPrefix() + "_important_high_sound";
        }
        return getChannelPrefix() + "_important_high_silent";
    }

    public abstract Context getContext();

    public abstract ScreenKey getType();

    public abstract String getChannelPrefix();

    public abstract String getChannelName();

     protected final Notification getNotification() {
        return notification;
    }

    public abstract int getNotificationId();

    protected int getTimeZoneOffset() {
        return this.timeZoneOffset;
    }

    protected final PreferencesHelper getPreferences() {
        return (PreferencesHelper) preferences$delegate.getValue();
    }

    /**
     * The screen key's enum name is passed to createMainIntentWithDefaults, or null when getType
     * returns null. The request code keeps this PendingIntent apart from others aimed at the same
     * activity.
     */
    protected PendingIntent getPendingIntentOpenApp(long j, int requestCode) {
        WeatherUtils weatherUtils = WeatherUtils.INSTANCE;
        Context context = getContext();
        ScreenKey screenKey = getType();
        Intent intent = WeatherUtils.createMainIntent(context, j, screenKey != null ? screenKey.name() : null, 0);
        return PendingIntent.getActivity(getContext(),requestCode, intent, weatherUtils.getPendingIntentFlags());
    }

    /**
     * Posting is skipped with a logged warning when ForegroundState reports that posting is not
     * allowed. It is skipped silently when notification is null. dismissOutsideDaytime runs after
     * every successful notify.
     */
    protected final void notifyNotification(String str, int i, Notification notification) {
        if (ForegroundState.hasNotificationPermission(getContext())) {
            if (notification != null) {
                NotificationManagerCompat.from(getContext()).notify(str, i, notification);
                NotificationScheduler.INSTANCE.dismissOutsideDaytime(getContext());
                return;
            }
            return;
        }
        AppLogger.warn("Ungranted notification push permissions");
    }

    /**
     * The tag and id must match the ones used in notifyNotification for the same notification to
     * be removed.
     */
    protected final void cancelNotification(String str, int i) {
        NotificationManagerCompat.from(getContext()).cancel(str, i);
    }

    protected final void setNotification(Notification notification) {
        this.notification = notification;
    }

    protected void setTimeZoneOffset(int i) {
        this.timeZoneOffset = i;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
    // Set bits in mask make the matching arguments fall back to their defaults.
    public static PendingIntent createPendingIntentWithDefaults(BaseNotification base, long addressId, int requestCode, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPendingIntentOpenApp");
        }
        return base.getPendingIntentOpenApp((mask & 1) != 0 ? -1L : addressId, (mask & 2) != 0 ? base.getNotificationId() : requestCode);
    }
    // Set bits in mask make the matching arguments fall back to their defaults.
    public static void notifyWithDefaults(BaseNotification base, String channelId, int notifyId, Notification notification, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyNotification");
        }
        base.notifyNotification((mask & 1) != 0 ? null : channelId, (mask & 2) != 0 ? base.getNotificationId() : notifyId, (mask & 4) != 0 ? base.notification : notification);
    }


}
