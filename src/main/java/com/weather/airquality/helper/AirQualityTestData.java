/*
 * The module's test-mode template: a nearest-monitor reply in the server's shape whose place
 * fields (#lat #lon #city #country #name #state) are filled from a Model. The forecast times are
 * left empty; AQIHelperDataV2 fills them from the current time.
 */
package com.weather.airquality.helper;

/**
 * Only holds constants. It has the reply template and the Model record, and nothing creates it.
 */
public final class AirQualityTestData {
    /**
     * The place tokens are bare text to be replaced before parsing. #lat and #lon sit unquoted
     * inside the coordinates array, so their replacements must be plain numbers. The array is in
     * [lon, lat] order because createFromV2 reads index 0 as longitude. The other tokens sit
     * inside JSON string quotes, so whatever replaces them must be JSON-escaped. The current AQI
     * is 87 US and 64 CN, and all six pollutant tags are present. The twelve hourly entries climb
     * from 40 to 117 US in steps of 7 and from 30 to 96 CN in steps of 6. The seven daily entries
     * climb from 60 to 210 US in steps of 25 and from 50 to 182 CN in steps of 22. The eight
     * history entries keep fixed timestamps six hours apart. They climb from 50 to 113 US in steps
     * of 9 and from 40 to 96 CN in steps of 8. History only carries aqi, pm25, pm10 and o3, so a
     * chart for no2, so2 or co gets an empty list.
     */
    public static final String DATA = "{\"status\":\"success\",\"data\":{\"name\":\"#name\",\"city\":\"#city\",\"state\":\"#state\",\""
            + "country\":\"#country\",\"location\":{\"type\":\"Point\",\"coordinates\":[#lon,#lat]},\"current"
            + "\":{\"ts\":\"\",\"aqius\":87,\"aqicn\":64,\"mainus\":\"pm25\",\"pollutants\":{\"pm25\":{\"aqius"
            + "\":87,\"aqicn\":64},\"pm10\":{\"aqius\":52,\"aqicn\":49},\"o3\":{\"aqius\":31,\"aqicn\":22},\"n"
            + "o2\":{\"aqius\":18,\"aqicn\":15},\"so2\":{\"aqius\":6,\"aqicn\":5},\"co\":{\"aqius\":9,\"aqicn"
            + "\":8}},\"weather\":{\"tp\":21,\"tp_min\":15,\"hu\":48,\"pr\":1012,\"ws\":3.4,\"wd\":200}},\"for"
            + "ecasts\":[{\"ts\":\"\",\"aqius\":40,\"aqicn\":30,\"tp\":18,\"tp_min\":14,\"hu\":50,\"pr\":1012,"
            + "\"ws\":2.0,\"wd\":90},{\"ts\":\"\",\"aqius\":47,\"aqicn\":36,\"tp\":19,\"tp_min\":14,\"hu\":51,"
            + "\"pr\":1012,\"ws\":2.3,\"wd\":100},{\"ts\":\"\",\"aqius\":54,\"aqicn\":42,\"tp\":20,\"tp_min\":"
            + "14,\"hu\":52,\"pr\":1012,\"ws\":2.6,\"wd\":110},{\"ts\":\"\",\"aqius\":61,\"aqicn\":48,\"tp\":2"
            + "1,\"tp_min\":14,\"hu\":53,\"pr\":1012,\"ws\":2.9,\"wd\":120},{\"ts\":\"\",\"aqius\":68,\"aqicn"
            + "\":54,\"tp\":22,\"tp_min\":14,\"hu\":54,\"pr\":1012,\"ws\":3.2,\"wd\":130},{\"ts\":\"\",\"aqius"
            + "\":75,\"aqicn\":60,\"tp\":18,\"tp_min\":14,\"hu\":55,\"pr\":1012,\"ws\":3.5,\"wd\":140},{\"ts\""
            + ":\"\",\"aqius\":82,\"aqicn\":66,\"tp\":19,\"tp_min\":14,\"hu\":56,\"pr\":1012,\"ws\":3.8,\"wd\""
            + ":150},{\"ts\":\"\",\"aqius\":89,\"aqicn\":72,\"tp\":20,\"tp_min\":14,\"hu\":57,\"pr\":1012,\"ws"
            + "\":4.1,\"wd\":160},{\"ts\":\"\",\"aqius\":96,\"aqicn\":78,\"tp\":21,\"tp_min\":14,\"hu\":58,\"p"
            + "r\":1012,\"ws\":4.4,\"wd\":170},{\"ts\":\"\",\"aqius\":103,\"aqicn\":84,\"tp\":22,\"tp_min\":14"
            + ",\"hu\":59,\"pr\":1012,\"ws\":4.7,\"wd\":180},{\"ts\":\"\",\"aqius\":110,\"aqicn\":90,\"tp\":18"
            + ",\"tp_min\":14,\"hu\":60,\"pr\":1012,\"ws\":5.0,\"wd\":190},{\"ts\":\"\",\"aqius\":117,\"aqicn"
            + "\":96,\"tp\":19,\"tp_min\":14,\"hu\":61,\"pr\":1012,\"ws\":5.3,\"wd\":200}],\"forecasts_daily\""
            + ":[{\"ts\":\"\",\"aqius\":60,\"aqicn\":50,\"tp\":22,\"tp_min\":12,\"hu\":45,\"pr\":1010,\"ws\":3"
            + ".0,\"wd\":180},{\"ts\":\"\",\"aqius\":85,\"aqicn\":72,\"tp\":21,\"tp_min\":11,\"hu\":48,\"pr\":"
            + "1010,\"ws\":3.5,\"wd\":200},{\"ts\":\"\",\"aqius\":110,\"aqicn\":94,\"tp\":20,\"tp_min\":10,\"h"
            + "u\":51,\"pr\":1010,\"ws\":4.0,\"wd\":220},{\"ts\":\"\",\"aqius\":135,\"aqicn\":116,\"tp\":19,\""
            + "tp_min\":9,\"hu\":54,\"pr\":1010,\"ws\":4.5,\"wd\":240},{\"ts\":\"\",\"aqius\":160,\"aqicn\":13"
            + "8,\"tp\":18,\"tp_min\":8,\"hu\":57,\"pr\":1010,\"ws\":5.0,\"wd\":260},{\"ts\":\"\",\"aqius\":18"
            + "5,\"aqicn\":160,\"tp\":17,\"tp_min\":7,\"hu\":60,\"pr\":1010,\"ws\":5.5,\"wd\":280},{\"ts\":\""
            + "\",\"aqius\":210,\"aqicn\":182,\"tp\":16,\"tp_min\":6,\"hu\":63,\"pr\":1010,\"ws\":6.0,\"wd\":3"
            + "00}],\"history\":[{\"ts\":\"2024-01-01T00:00:00.000Z\",\"aqius\":{\"aqi\":50,\"pm25\":50,\"pm10"
            + "\":30,\"o3\":20},\"aqicn\":{\"aqi\":40,\"pm25\":40,\"pm10\":25,\"o3\":15}},{\"ts\":\"2024-01-01"
            + "T06:00:00.000Z\",\"aqius\":{\"aqi\":59,\"pm25\":59,\"pm10\":35,\"o3\":23},\"aqicn\":{\"aqi\":48"
            + ",\"pm25\":48,\"pm10\":29,\"o3\":17}},{\"ts\":\"2024-01-01T12:00:00.000Z\",\"aqius\":{\"aqi\":68"
            + ",\"pm25\":68,\"pm10\":40,\"o3\":26},\"aqicn\":{\"aqi\":56,\"pm25\":56,\"pm10\":33,\"o3\":19}},{"
            + "\"ts\":\"2024-01-01T18:00:00.000Z\",\"aqius\":{\"aqi\":77,\"pm25\":77,\"pm10\":45,\"o3\":29},\""
            + "aqicn\":{\"aqi\":64,\"pm25\":64,\"pm10\":37,\"o3\":21}},{\"ts\":\"2024-01-02T00:00:00.000Z\",\""
            + "aqius\":{\"aqi\":86,\"pm25\":86,\"pm10\":50,\"o3\":32},\"aqicn\":{\"aqi\":72,\"pm25\":72,\"pm10"
            + "\":41,\"o3\":23}},{\"ts\":\"2024-01-02T06:00:00.000Z\",\"aqius\":{\"aqi\":95,\"pm25\":95,\"pm10"
            + "\":55,\"o3\":35},\"aqicn\":{\"aqi\":80,\"pm25\":80,\"pm10\":45,\"o3\":25}},{\"ts\":\"2024-01-02"
            + "T12:00:00.000Z\",\"aqius\":{\"aqi\":104,\"pm25\":104,\"pm10\":60,\"o3\":38},\"aqicn\":{\"aqi\":"
            + "88,\"pm25\":88,\"pm10\":49,\"o3\":27}},{\"ts\":\"2024-01-02T18:00:00.000Z\",\"aqius\":{\"aqi\":"
            + "113,\"pm25\":113,\"pm10\":65,\"o3\":41},\"aqicn\":{\"aqi\":96,\"pm25\":96,\"pm10\":53,\"o3\":29"
            + "}}]}}";

    /**
     * Private so the class is never instantiated.
     */
    private AirQualityTestData() {
    }

    /**
     * The place the test data is shown for.
     */
    public record Model(double lat, double lon, String city, String country, String addressName, String state) {
    }
}
