/*
 * Stands for the air-quality service the app's com.weather.airquality module calls (an
 * AirVisual-style API): the nearest monitoring station's current AQI, pollutants, hourly and daily
 * forecast and history, and health advice for a point. Every value is computed from the request's
 * coordinates and the current time: a pollution level set by the place, a traffic rhythm by the
 * local solar hour, ozone by the sun, and US (EPA) and CN (HJ 633-2012) AQI from the
 * concentrations. Plain JDK (com.sun.net.httpserver), run from the repository root:
 *
 *     java stubs/server/AirQualityServer.java [port]      (port 8092 by default, as in strings_aq.xml)
 *
 * GET /v2/nearest_station?lat=..&lon=..   {"status":"success","data":{...}}
 * GET /v2/health?lat=..&lon=..&lang=..    {"status":"success","data":{"aqi":..,"health_recommendations":{...}}}
 * A missing or out-of-range coordinate answers 400 {"status":"fail","data":{"message":"invalid_coordinates"}}.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each request's lat and lon pass through answer, which turns any parse failure or out-of-range
 * value into the fixed 400 body and otherwise hands them to station or health. Both of those
 * rebuild everything from concentrations at the current instant, so the server keeps no state
 * between requests. Concentrations feed indices, which places each pollutant between two
 * breakpoints of a scale, converting CN values to mass units first, interpolates linearly between
 * them, and takes the largest sub-index as the AQI; a value above the last breakpoint stays at the
 * top index. Station repeats this for 48 hourly forecasts, seven daily maxima of 24 hourly samples
 * each, and the 48 past hours, while health maps the current US AQI to one of six advice bands.
 */
public class AirQualityServer {
    static final String[] POLLUTANTS = {"pm25", "pm10", "o3", "no2", "so2", "co"};
    // US EPA breakpoints (pm µg/m3, o3/no2/so2 ppb, co ppm) for AQI 0,50,100,150,200,300,500.
    static final double[] US_AQI = {0, 50, 100, 150, 200, 300, 500};
    static final Map<String, double[]> US = Map.of(
            "pm25", new double[]{0, 9.0, 35.4, 55.4, 125.4, 225.4, 325.4},
            "pm10", new double[]{0, 54, 154, 254, 354, 424, 604},
            "o3", new double[]{0, 54, 70, 85, 105, 200, 604},
            "no2", new double[]{0, 53, 100, 360, 649, 1249, 2049},
            "so2", new double[]{0, 35, 75, 185, 304, 604, 1004},
            "co", new double[]{0, 4.4, 9.4, 12.4, 15.4, 30.4, 50.4});
    // China breakpoints (µg/m3, co mg/m3) for IAQI 0,50,100,150,200,300,400,500.
    static final double[] CN_AQI = {0, 50, 100, 150, 200, 300, 400, 500};
    static final Map<String, double[]> CN = Map.of(
            "pm25", new double[]{0, 35, 75, 115, 150, 250, 350, 500},
            "pm10", new double[]{0, 50, 150, 250, 350, 420, 500, 600},
            "o3", new double[]{0, 160, 200, 300, 400, 800, 1000, 1200},
            "no2", new double[]{0, 100, 200, 700, 1200, 2340, 3090, 3840},
            "so2", new double[]{0, 50, 150, 475, 800, 1600, 2100, 2620},
            "co", new double[]{0, 5, 10, 35, 60, 90, 120, 150});
    // ppb (ppm for co) to µg/m3 (mg/m3 for co) at 25 °C, for the CN scale.
    static final Map<String, Double> TO_MASS = Map.of("pm25", 1.0, "pm10", 1.0, "o3", 1.96, "no2", 1.88, "so2", 2.62, "co", 1.145);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/v2/nearest_station", ex -> answer(ex, false));
        server.createContext("/v2/health", ex -> answer(ex, true));
        server.start();
        System.out.println("Air-quality server on port " + port);
    }

    static void answer(HttpExchange ex, boolean health) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new NumberFormatException();
            Instant now = Instant.now();
            body = "{\"status\":\"success\",\"data\":" + (health ? health(lat, lon, now) : station(lat, lon, now)) + "}";
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"status\":\"fail\",\"data\":{\"message\":\"invalid_coordinates\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Concentrations at a place and time (pm µg/m3, o3/no2/so2 ppb, co ppm). */
    static Map<String, Double> concentrations(double lat, double lon, Instant t) {
        double urban = (Math.sin(Math.toRadians(lat) * 17) * Math.cos(Math.toRadians(lon) * 13) + 1) / 2;
        double hour = solarHour(lon, t);
        double traffic = 1 + 0.4 * Math.exp(-Math.pow(hour - 8, 2) / 6) + 0.35 * Math.exp(-Math.pow(hour - 19, 2) / 6);
        double days = t.getEpochSecond() / 86400.0;
        double weather = 1 + 0.35 * Math.sin(2 * Math.PI * days / 5.3 + lat + lon);
        double sun = Math.max(0, Math.sin(Math.PI * (hour - 6) / 12));
        Map<String, Double> c = new HashMap<>();
        c.put("pm25", (4 + 70 * urban) * traffic * weather);
        c.put("pm10", c.get("pm25") * 1.7 + 6 * weather);
        c.put("o3", (18 + 45 * sun) * (1 - 0.3 * urban) * weather);
        c.put("no2", (4 + 50 * urban) * traffic);
        c.put("so2", 1.5 + 14 * urban * weather);
        c.put("co", 0.2 + 1.8 * urban * traffic);
        return c;
    }

    static double solarHour(double lon, Instant t) {
        double utcHour = (t.getEpochSecond() % 86400) / 3600.0;
        return ((utcHour + lon / 15) % 24 + 24) % 24;
    }

    static int index(double value, double[] breaks, double[] aqi) {
        for (int i = 1; i < breaks.length; i++) {
            if (value <= breaks[i]) {
                return (int) Math.round(aqi[i - 1] + (aqi[i] - aqi[i - 1]) * (value - breaks[i - 1]) / (breaks[i] - breaks[i - 1]));
            }
        }
        return (int) aqi[aqi.length - 1];
    }

    static int us(String tag, double value) {
        return index(value, US.get(tag), US_AQI);
    }

    static int cn(String tag, double value) {
        return index(value * TO_MASS.get(tag), CN.get(tag), CN_AQI);
    }

    /** Sub-indices per pollutant plus "aqi" (their maximum), in one scale. */
    static Map<String, Integer> indices(Map<String, Double> c, boolean usScale) {
        Map<String, Integer> map = new HashMap<>();
        int max = 0;
        for (String tag : POLLUTANTS) {
            int value = usScale ? us(tag, c.get(tag)) : cn(tag, c.get(tag));
            map.put(tag, value);
            max = Math.max(max, value);
        }
        map.put("aqi", max);
        return map;
    }

    static String iso(Instant t) {
        return t.truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", ".000Z");
    }

    static String weather(double lat, double lon, Instant t) {
        double hour = solarHour(lon, t);
        double days = t.getEpochSecond() / 86400.0;
        double base = 28 * Math.cos(Math.toRadians(lat)) - 4 + 4 * Math.sin(2 * Math.PI * days / 6.1 + lon);
        double temp = base + 6 * Math.sin(Math.PI * (hour - 9) / 12);
        return String.format(Locale.US, "\"tp\":%.0f,\"tp_min\":%.0f,\"hu\":%.0f,\"pr\":%.0f,\"ws\":%.1f,\"wd\":%.0f",
                temp, base - 6, 55 - 25 * Math.sin(Math.PI * (hour - 9) / 12), 1013 + 8 * Math.sin(2 * Math.PI * days / 4.7 + lat),
                3 + 2.5 * Math.abs(Math.sin(2 * Math.PI * days / 2.3 + lat)), (days * 37 + lon + 360) % 360);
    }

    static String record(double lat, double lon, Instant t, Instant ts) {
        Map<String, Double> c = concentrations(lat, lon, t);
        return String.format(Locale.US, "{\"ts\":\"%s\",\"aqius\":%d,\"aqicn\":%d,%s}", iso(ts),
                indices(c, true).get("aqi"), indices(c, false).get("aqi"), weather(lat, lon, t));
    }

    static String station(double lat, double lon, Instant now) {
        Instant hour = now.truncatedTo(ChronoUnit.HOURS);
        Map<String, Double> c = concentrations(lat, lon, now);
        Map<String, Integer> us = indices(c, true);
        Map<String, Integer> cn = indices(c, false);
        String main = "pm25";
        StringBuilder pollutants = new StringBuilder();
        for (String tag : POLLUTANTS) {
            if (us.get(tag) > us.get(main)) main = tag;
            if (pollutants.length() > 0) pollutants.append(',');
            pollutants.append(String.format(Locale.US, "\"%s\":{\"conc\":%.1f,\"aqius\":%d,\"aqicn\":%d}", tag, c.get(tag), us.get(tag), cn.get(tag)));
        }
        StringBuilder hourly = new StringBuilder();
        for (int i = 0; i < 48; i++) {
            Instant t = hour.plus(i, ChronoUnit.HOURS);
            hourly.append(i > 0 ? "," : "").append(record(lat, lon, t, t));
        }
        // Days run on the place's solar clock; each day's record carries its highest hourly AQI
        // and is stamped at its local noon.
        long offsetSeconds = Math.round(lon / 15) * 3600;
        Instant localMidnight = now.plusSeconds(offsetSeconds).truncatedTo(ChronoUnit.DAYS).minusSeconds(offsetSeconds);
        StringBuilder daily = new StringBuilder();
        for (int d = 0; d < 7; d++) {
            Instant start = localMidnight.plus(d, ChronoUnit.DAYS);
            int maxUs = 0, maxCn = 0;
            for (int h = 0; h < 24; h++) {
                Map<String, Double> hc = concentrations(lat, lon, start.plus(h, ChronoUnit.HOURS));
                maxUs = Math.max(maxUs, indices(hc, true).get("aqi"));
                maxCn = Math.max(maxCn, indices(hc, false).get("aqi"));
            }
            Instant noon = start.plus(12, ChronoUnit.HOURS);
            daily.append(d > 0 ? "," : "").append(String.format(Locale.US, "{\"ts\":\"%s\",\"aqius\":%d,\"aqicn\":%d,%s}",
                    iso(noon), maxUs, maxCn, weather(lat, lon, noon)));
        }
        StringBuilder history = new StringBuilder();
        for (int i = 48; i >= 1; i--) {
            Instant t = hour.minus(i, ChronoUnit.HOURS);
            Map<String, Double> hc = concentrations(lat, lon, t);
            history.append(i < 48 ? "," : "").append(String.format(Locale.US, "{\"ts\":\"%s\",\"aqius\":%s,\"aqicn\":%s}",
                    iso(t), json(indices(hc, true)), json(indices(hc, false))));
        }
        return String.format(Locale.US, "{\"name\":\"Monitor %.2f,%.2f\",\"city\":\"\",\"state\":\"\",\"country\":\"\","
                        + "\"location\":{\"type\":\"Point\",\"coordinates\":[%.4f,%.4f]},"
                        + "\"current\":{\"ts\":\"%s\",\"aqius\":%d,\"aqicn\":%d,\"mainus\":\"%s\",\"pollutants\":{%s},\"weather\":{%s}},"
                        + "\"forecasts\":[%s],\"forecasts_daily\":[%s],\"history\":[%s]}",
                lat, lon, lon, lat, iso(hour), us.get("aqi"), cn.get("aqi"), main, pollutants, weather(lat, lon, now),
                hourly, daily, history);
    }

    static String json(Map<String, Integer> values) {
        StringBuilder sb = new StringBuilder("{");
        values.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append('"').append(k).append("\":").append(v));
        return sb.append('}').toString();
    }

    static final String[][] ADVICE = {
            {"No limitations.", "Unusually sensitive people should reduce long outdoor exertion.", "Sensitive groups should reduce outdoor exertion.",
                    "Everyone should reduce outdoor exertion.", "Avoid outdoor exertion.", "Stay indoors."},
            {"No limitations.", "Take it easier outdoors if you feel unwell.", "Reduce long or heavy exertion.",
                    "Avoid heavy exertion; stay indoors where you can.", "Stay indoors.", "Stay indoors with windows closed."},
    };

    static String health(double lat, double lon, Instant now) {
        int aqi = indices(concentrations(lat, lon, now), true).get("aqi");
        int band = aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 150 ? 2 : aqi <= 200 ? 3 : aqi <= 300 ? 4 : 5;
        String general = ADVICE[0][band], sensitive = ADVICE[1][band];
        return String.format(Locale.US, "{\"aqi\":%d,\"health_recommendations\":{\"general_population\":\"%s\",\"elderly\":\"%s\","
                        + "\"lung_diseases\":\"%s\",\"heart_diseases\":\"%s\",\"active\":\"%s\",\"pregnant_women\":\"%s\",\"children\":\"%s\"}}",
                aqi, general, sensitive, sensitive, sensitive, general, sensitive, sensitive);
    }
}
