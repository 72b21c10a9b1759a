/*
 * Holds refresh intervals in minutes, each field tagged with a preference key, and returns them in
 * milliseconds.
 */
package app.notify.settings;

import com.google.gson.annotations.SerializedName;

public final class UpdateIntervals {
	@SerializedName("air_quality")
	private int airQualityInterval = 30; // 30 minutes
	@SerializedName("ongoing_notify")
	private int ongoingNotifyInterval = 30;
	@SerializedName("widgets")
	private int widgetsInterval = 30;
	@SerializedName("weather_warning")
	private int weatherWarningInterval = 24 * 60; // 1 Day
	@SerializedName("realtime_notify")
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
