/*
 * Holds on/off switches for each kind of notification, each tagged with a preference key and read
 * through plain getters.
 */
package app.notify.settings;

import com.google.gson.annotations.SerializedName;

public final class NotificationToggles {
	@SerializedName("ongoing_notify_enable")
	private boolean ongoingNotifyEnable = true;
	/**
	 * Fields without an initializer start as false, so daily news, realtime notifications and
	 * bad-weather warnings default to off while ongoing, daily and tomorrow notifications default
	 * to on.
	 */
	@SerializedName("daily_news_enable")
	private boolean dailyNewsEnable;
	@SerializedName("daily_notify_enable")
	private boolean dailyNotifyEnable = true;
	@SerializedName("tomorrow_notify_enable")
	private boolean tomorrowNotifyEnable = true;
	@SerializedName("realtime_notify_enable")
	private boolean realtimeNotifyEnable;
	@SerializedName("bad_weather_warning_enable")
	private boolean badWeatherWarningEnable;

	public final boolean getBadWeatherWarningEnable() {
		return badWeatherWarningEnable;
	}

	public final boolean getDailyNewsEnable() {
		return dailyNewsEnable;
	}

	public final boolean getDailyNotifyEnable() {
		return dailyNotifyEnable;
	}

	public final boolean getOngoingNotifyEnable() {
		return ongoingNotifyEnable;
	}

	public final boolean getRealtimeNotifyEnable() {
		return realtimeNotifyEnable;
	}

	public final boolean getTomorrowNotifyEnable() {
		return tomorrowNotifyEnable;
	}
}
