/*
 * Holds refresh intervals in minutes, each field tagged with a preference key, and returns them in
 * milliseconds.
 */
package app.notify.settings;

import annotations.PreferenceKey;

public final class UpdateIntervals {
	@PreferenceKey("air_quality")
	private int airQualityInterval = 30; // 30 minutes
	@PreferenceKey("ongoing_notify")
	private int ongoingNotifyInterval = 30;
	@PreferenceKey("widgets")
	private int widgetsInterval = 30;
	@PreferenceKey("weather_warning")
	private int weatherWarningInterval = 24 * 60; // 1 Day
	@PreferenceKey("realtime_notify")
	private int realtimeNotifyInterval = 24 * 60;

	/**
	 * The long literal 60000L makes the product a long, so it cannot overflow int; the default 30
	 * minutes gives 1,800,000 ms.
	 */
	public final long getAirQualityInterval() {
		return airQualityInterval * 60000L;
	}

	public final long getOngoingNotifyInterval() {
		return ongoingNotifyInterval * 60000L;
	}

	public final long getRealtimeNotifyInterval() {
		return realtimeNotifyInterval * 60000L;
	}

	public final long getWeatherWarningInterval() {
		return weatherWarningInterval * 60000L;
	}

	public final long getWidgetsInterval() {
		return widgetsInterval * 60000L;
	}
}
