/*
 * The tags that name the overall AQI and each pollutant in the module's data and history charts.
 */
package com.weather.airquality.models;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({PollutantType.AQI, PollutantType.PM25, PollutantType.PM10, PollutantType.O3,
        PollutantType.NO2, PollutantType.SO2, PollutantType.CO})
public @interface PollutantType {
    String AQI = "aqi";
    String PM25 = "pm25";
    String PM10 = "pm10";
    String O3 = "o3";
    String NO2 = "no2";
    String SO2 = "so2";
    String CO = "co";
}
