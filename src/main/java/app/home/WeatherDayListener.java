/*
 * Callback receiving a selected day's forecast data and its list position.
 */
package app.home;

import ir.zenvedor.havashenasisdk.models.weather.DataDay;

/**
 * Interface for handling weather day selection events.
 */
public interface WeatherDayListener {
    void onDaySelected(DataDay dayData, int position);
}
