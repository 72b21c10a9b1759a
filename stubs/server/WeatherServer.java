/*
 * Stands for the weather, geocoding and IP-location services the app talks to (ApiService), which
 * can't be had here. A plain-JDK HTTP server that computes every answer from the request:
 *   GET  /forecast?lat=&lng=[&lang=][&time=]  current conditions, 48 hourly and 8 daily rows
 *        (DarkSky shape: times in epoch seconds, temperatures in degrees F, offset in hours)
 *        from the latitude, longitude, the time and the day of the year;
 *   GET  /places/search?q=   cities of cities.csv whose name contains q (geocoding-result shape);
 *   GET  /places/reverse?lat=&lng=   the nearest city of cities.csv;
 *   GET  /iplocation   the city named by the server's IP-location setting;
 *   POST /user-info    weather-alert registration: echoes the fields it received;
 *   GET  /radar?lat=&lng=&layer=[&time=]   the radar page (HTML) the app's WebView loads: a map grid
 *        around the place coloured by the chosen layer (wind, temp, rain, clouds, pressure, rh),
 *        each cell's value computed by the forecast formulas above.
 * Start: java stubs/server/WeatherServer.java PORT [IP_CITY]   (IP_CITY defaults to Tehran)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    record City(String name, String country, String code, double lat, double lng, double offset) {
    }

    static final List<City> CITIES = new ArrayList<>();

    static String ipCity = "Tehran";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        if (args.length > 1) {
            ipCity = args[1];
        }
        // The city table next to this file; run from the repository root.
        for (String line : Files.readAllLines(Path.of("stubs/server/cities.csv"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            CITIES.add(new City(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5])));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
        System.out.println("WeatherServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String body;
        int status = 200;
        try {
            switch (path) {
                case "/forecast" -> body = forecast(d(q, "lat"), d(q, "lng"),
                        q.containsKey("time") ? Long.parseLong(q.get("time")) : Instant.now().getEpochSecond(),
                        q.getOrDefault("lang", "en"));
                case "/places/search" -> body = search(q.getOrDefault("q", ""));
                case "/places/reverse" -> body = reverse(d(q, "lat"), d(q, "lng"));
                case "/iplocation" -> body = ipLocation();
                case "/user-info" -> body = userInfo(ex.getRequestBody());
                case "/radar" -> body = radar(d(q, "lat"), d(q, "lng"), q.getOrDefault("layer", "wind"),
                        q.containsKey("time") ? Long.parseLong(q.get("time")) : Instant.now().getEpochSecond());
                default -> {
                    status = 404;
                    body = "{\"error\":\"not found\"}";
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":" + str(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (path.equals("/radar") && status == 200 ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- forecast -------------------------------------------------------------------------

    /** Temperature in degrees C at a place and instant: latitude, season and hour of the day. */
    static double celsius(double lat, double lng, long epoch, double offsetHours) {
        ZonedDateTime local = Instant.ofEpochSecond(epoch).atOffset(ZoneOffset.ofTotalSeconds((int) (offsetHours * 3600))).toZonedDateTime();
        double season = -Math.cos(2 * Math.PI * (local.getDayOfYear() - 15) / 365.0) * Math.signum(lat) * (4 + Math.abs(lat) / 4);
        double hour = local.getHour() + local.getMinute() / 60.0;
        double diurnal = 5 * Math.cos(2 * Math.PI * (hour - 15) / 24.0);
        return 28 - 0.45 * Math.abs(lat) + season + diurnal + Math.sin(lng / 10.0);
    }

    static double fahrenheit(double c) {
        return Math.round((c * 9 / 5 + 32) * 100) / 100.0;
    }

    /** Cloud cover 0..1 that drifts with the day number and place. */
    static double cloud(double lat, double lng, long epoch) {
        double v = 0.5 + 0.5 * Math.sin(epoch / 86400.0 * 1.3 + lat * 0.7 + lng * 0.3);
        return Math.round(v * 100) / 100.0;
    }

    static String icon(double cloud, double tempC, boolean day) {
        if (cloud > 0.85) return tempC < 0 ? "snow" : "rain";
        if (cloud > 0.65) return "cloudy";
        if (cloud > 0.35) return day ? "partly-cloudy-day" : "partly-cloudy-night";
        return day ? "clear-day" : "clear-night";
    }

    static String summary(String icon) {
        return switch (icon) {
            case "snow" -> "Snow";
            case "rain" -> "Rain";
            case "cloudy" -> "Overcast";
            case "partly-cloudy-day", "partly-cloudy-night" -> "Partly Cloudy";
            default -> "Clear";
        };
    }

    /** Sunrise and sunset (epoch s) of the local day starting at midnight, from the solar declination. */
    static long[] sun(double lat, long midnight, double offsetHours, double lng) {
        int doy = Instant.ofEpochSecond(midnight + 43200).atOffset(ZoneOffset.UTC).getDayOfYear();
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (doy + 10) / 365.0));
        double x = -Math.tan(Math.toRadians(Math.max(-65, Math.min(65, lat)))) * Math.tan(decl);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, x)))) / 15.0;
        double solarNoon = 12 + offsetHours - lng / 15.0;
        return new long[]{midnight + (long) ((solarNoon - halfDay) * 3600), midnight + (long) ((solarNoon + halfDay) * 3600)};
    }

    static String point(double lat, double lng, long t, double offset, long[] sun) {
        double c = celsius(lat, lng, t, offset);
        double cl = cloud(lat, lng, t);
        boolean day = t >= sun[0] && t < sun[1];
        String ic = icon(cl, c, day);
        double hum = Math.round((0.35 + cl * 0.55) * 100) / 100.0;
        double pp = Math.round(Math.max(0, cl - 0.5) * 2 * 100) / 100.0;
        double wind = Math.round((2 + 6 * Math.abs(Math.sin(t / 7200.0 + lng))) * 100) / 100.0;
        return "{\"time\":" + t + ",\"summary\":" + str(summary(ic)) + ",\"icon\":" + str(ic)
                + ",\"temperature\":" + fahrenheit(c) + ",\"apparentTemperature\":" + fahrenheit(c - wind / 4)
                + ",\"humidity\":" + hum + ",\"precipProbability\":" + pp + ",\"precipIntensity\":" + Math.round(pp * 0.1 * 1000) / 1000.0
                + (pp > 0 ? ",\"precipType\":" + str(c < 0 ? "snow" : "rain") : "")
                + ",\"windSpeed\":" + wind + ",\"windBearing\":" + Math.floorMod((long) (t / 3600 + lng * 10), 360)
                + ",\"pressure\":" + Math.round((1013 - (cl - 0.5) * 20) * 10) / 10.0 + ",\"uvIndex\":" + (day ? Math.round((1 - cl) * 10) : 0)
                + ",\"visibility\":" + Math.round((10 - cl * 6) * 10) / 10.0 + ",\"dewPoint\":" + fahrenheit(c - (1 - hum) * 20)
                + ",\"cloudCover\":" + cl + "}";
    }

    /**
     * Every forecast value comes from fixed formulas of latitude, longitude and time, not from
     * observations; lang is only echoed into the reply, so summaries stay in English, unlike the
     * forecast service imitated, which translates them.
     */
    static String forecast(double lat, double lng, long now, String lang) {
        // The offset is that of the nearest table city, a fixed number of hours that daylight
        // saving never shifts, and the timezone field built from it is a GMT±hh:mm label rather
        // than the named zone the imitated service returns.
        double offset = nearest(lat, lng).offset;
        long localMidnight = Math.floorDiv(now + (long) (offset * 3600), 86400) * 86400 - (long) (offset * 3600);
        StringBuilder sb = new StringBuilder();
        sb.append("{\"latitude\":").append(lat).append(",\"longitude\":").append(lng)
                .append(",\"timezone\":").append(str(zone(offset))).append(",\"offset\":").append(offset)
                .append(",\"language\":").append(str(lang));
        sb.append(",\"currently\":").append(point(lat, lng, now, offset, sun(lat, localMidnight, offset, lng)));
        long hour0 = now - Math.floorMod(now, 3600);
        StringBuilder hours = new StringBuilder();
        for (int i = 0; i < 48; i++) {
            long t = hour0 + i * 3600L;
            long mid = Math.floorDiv(t + (long) (offset * 3600), 86400) * 86400 - (long) (offset * 3600);
            hours.append(i == 0 ? "" : ",").append(point(lat, lng, t, offset, sun(lat, mid, offset, lng)));
        }
        // The hourly summary is the summary of the first hour's icon only, always judged as
        // daytime, rather than text that describes the whole 48 hours.
        String firstIcon = icon(cloud(lat, lng, hour0), celsius(lat, lng, hour0, offset), true);
        sb.append(",\"hourly\":{\"summary\":").append(str(summary(firstIcon))).append(",\"icon\":").append(str(firstIcon))
                .append(",\"data\":[").append(hours).append("]}");
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            long mid = localMidnight + i * 86400L;
            long[] s = sun(lat, mid, offset, lng);
            double max = -1e9, min = 1e9;
            for (int h = 0; h < 24; h++) {
                double c = celsius(lat, lng, mid + h * 3600L, offset);
                max = Math.max(max, c);
                min = Math.min(min, c);
            }
            double cl = cloud(lat, lng, mid + 43200);
            String ic = icon(cl, (max + min) / 2, true);
            double pp = Math.round(Math.max(0, cl - 0.5) * 2 * 100) / 100.0;
            double moon = Math.round(Math.floorMod((mid - 947182440L), 2551443L) / 2551443.0 * 100) / 100.0;
            days.append(i == 0 ? "" : ",").append("{\"time\":").append(mid).append(",\"summary\":").append(str(summary(ic)))
                    .append(",\"icon\":").append(str(ic)).append(",\"temperatureMax\":").append(fahrenheit(max))
                    .append(",\"temperatureMin\":").append(fahrenheit(min)).append(",\"apparentTemperatureMax\":").append(fahrenheit(max - 1))
                    .append(",\"apparentTemperatureMin\":").append(fahrenheit(min - 2)).append(",\"humidity\":").append(Math.round((0.35 + cl * 0.55) * 100) / 100.0)
                    .append(",\"precipProbability\":").append(pp).append(",\"precipIntensity\":").append(Math.round(pp * 0.1 * 1000) / 1000.0)
                    .append(",\"windSpeed\":").append(Math.round((3 + 4 * cl) * 100) / 100.0).append(",\"windBearing\":").append(Math.floorMod((long) (mid / 86400 * 37 + lng), 360))
                    .append(",\"pressure\":").append(Math.round((1013 - (cl - 0.5) * 20) * 10) / 10.0).append(",\"uvIndex\":").append(Math.round((1 - cl) * 10))
                    .append(",\"visibility\":").append(Math.round((10 - cl * 6) * 10) / 10.0).append(",\"dewPoint\":").append(fahrenheit(min - 3))
                    .append(",\"cloudCover\":").append(cl).append(",\"sunriseTime\":").append(s[0]).append(",\"sunsetTime\":").append(s[1])
                    .append(",\"moonPhase\":").append(moon).append("}");
        }
        // The daily summary is the same fixed text for every request, whatever the eight days
        // hold.
        sb.append(",\"daily\":{\"summary\":\"Forecast for 8 days\",\"icon\":").append(str(firstIcon))
                .append(",\"data\":[").append(days).append("]}");
        // The alerts list is always empty, so the app never receives a weather alert from this
        // server.
        sb.append(",\"alerts\":[]}");
        return sb.toString();
    }


    // ---- radar ----------------------------------------------------------------------------

    static final List<String> LAYERS = List.of("wind", "temp", "rain", "clouds", "pressure", "rh");

    /** The value of a radar layer at a place and instant, from the same formulas as point(). */
    static double layerValue(String layer, double lat, double lng, long t, double offset) {
        double cl = cloud(lat, lng, t);
        return switch (layer) {
            case "temp" -> Math.round(celsius(lat, lng, t, offset) * 10) / 10.0;
            case "rain" -> Math.round(Math.max(0, cl - 0.5) * 2 * 100);
            case "clouds" -> Math.round(cl * 100);
            case "pressure" -> Math.round((1013 - (cl - 0.5) * 20) * 10) / 10.0;
            case "rh" -> Math.round((0.35 + cl * 0.55) * 100);
            default -> Math.round((2 + 6 * Math.abs(Math.sin(t / 7200.0 + lng))) * 10) / 10.0;
        };
    }

    static String unit(String layer) {
        return switch (layer) {
            case "temp" -> "\u00b0C";
            case "rain", "clouds", "rh" -> "%";
            case "pressure" -> "hPa";
            default -> "m/s";
        };
    }

    /**
     * The radar page: a 9 x 7 grid of cells half a degree apart centred on the place, each filled
     * from blue (the grid's lowest value) to red (its highest) and labelled with its value; the
     * place is marked in the middle. The page tells the app its layers through the RadarApp
     * script interface when the app provides one.
     */
    static String radar(double lat, double lng, String layer, long time) {
        if (!LAYERS.contains(layer)) throw new IllegalArgumentException("unknown layer " + layer);
        double offset = nearest(lat, lng).offset;
        int cols = 9, rows = 7, size = 60;
        double[][] v = new double[rows][cols];
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                v[r][c] = layerValue(layer, lat + (rows / 2 - r) * 0.5, lng + (c - cols / 2) * 0.5, time, offset);
                min = Math.min(min, v[r][c]);
                max = Math.max(max, v[r][c]);
            }
        }
        StringBuilder svg = new StringBuilder();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                double f = max > min ? (v[r][c] - min) / (max - min) : 0.5;
                int red = (int) Math.round(255 * f), blue = 255 - red;
                svg.append(String.format(Locale.ROOT, "<rect x=\"%d\" y=\"%d\" width=\"%d\" height=\"%d\" fill=\"rgb(%d,96,%d)\"/>"
                                + "<text x=\"%d\" y=\"%d\" class=\"v\">%s</text>", c * size, r * size, size, size, red, blue,
                        c * size + size / 2, r * size + size / 2 + 5, num(v[r][c])));
            }
        }
        svg.append(String.format(Locale.ROOT, "<circle id=\"place\" cx=\"%d\" cy=\"%d\" r=\"8\" fill=\"none\" stroke=\"white\" stroke-width=\"3\"/>",
                cols / 2 * size + size / 2, rows / 2 * size + size / 2));
        String layers = String.join(",", LAYERS);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>radar " + layer + "</title><style>body{margin:0;background:#1b2330;color:#fff;font-family:sans-serif}"
                + "svg{width:100%;height:auto}.v{fill:#fff;font-size:13px;text-anchor:middle}#legend{padding:6px}</style></head><body>"
                + "<svg viewBox=\"0 0 " + cols * size + " " + rows * size + "\" data-layer=\"" + layer + "\">" + svg + "</svg>"
                + "<div id=\"legend\" data-min=\"" + num(min) + "\" data-max=\"" + num(max) + "\" data-center=\"" + num(v[rows / 2][cols / 2]) + "\">"
                + layer + ": " + num(min) + " \u2013 " + num(max) + " " + unit(layer) + " (here " + num(v[rows / 2][cols / 2]) + ")</div>"
                + "<script>if(window.RadarApp){RadarApp.setLayers('" + layers + "');}</script></body></html>";
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- places ---------------------------------------------------------------------------

    static String place(City c) {
        return "{\"formatted_address\":" + str(c.name + ", " + c.country)
                + ",\"address_components\":[{\"long_name\":" + str(c.name) + ",\"short_name\":" + str(c.name) + ",\"types\":[\"locality\"]},"
                + "{\"long_name\":" + str(c.country) + ",\"short_name\":" + str(c.code) + ",\"types\":[\"country\"]}]"
                + ",\"geometry\":{\"location\":{\"lat\":" + c.lat + ",\"lng\":" + c.lng + "}}}";
    }

    static String search(String q) {
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (City c : CITIES) {
            if (!needle.isEmpty() && (c.name + " " + c.country).toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(place(c));
            }
        }
        return "{\"status\":" + str(found.isEmpty() ? "ZERO_RESULTS" : "OK") + ",\"results\":[" + String.join(",", found) + "]}";
    }

    static City nearest(double lat, double lng) {
        City best = null;
        double bestDist = Double.MAX_VALUE;
        for (City c : CITIES) {
            double dLat = Math.toRadians(c.lat - lat), dLng = Math.toRadians(c.lng - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLng / 2), 2);
            if (a < bestDist) {
                bestDist = a;
                best = c;
            }
        }
        return best;
    }

    static String reverse(double lat, double lng) {
        // Reverse lookup never gives a street address: the answer is the nearest city of
        // cities.csv, however far away it lies.
        City c = nearest(lat, lng);
        return "{\"short_address_name\":" + str(c.name) + ",\"full_address_name\":" + str(c.name + ", " + c.country)
                + ",\"city\":" + str(c.name) + ",\"country_code\":" + str(c.code) + "}";
    }

    static String ipLocation() {
        // The location does not depend on the caller's address: it is the city named at start-up,
        // or the first row of cities.csv when no row matches that name.
        City c = CITIES.stream().filter(x -> x.name.equalsIgnoreCase(ipCity)).findFirst().orElse(CITIES.get(0));
        return "{\"latitude\":" + c.lat + ",\"longitude\":" + c.lng + ",\"address_name\":" + str(c.name + ", " + c.country)
                + ",\"city\":" + str(c.name) + ",\"country\":" + str(c.country) + ",\"country_code\":" + str(c.code)
                + ",\"timezone\":" + str(zone(c.offset)) + "}";
    }

    static String userInfo(InputStream in) throws IOException {
        // Registration stores nothing; the reply only counts the fields in the body and gives the
        // time it arrived.
        String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        int fields = json.isBlank() ? 0 : json.split("\":").length - 1;
        return "{\"status\":\"ok\",\"fields_received\":" + fields + ",\"received_at\":" + Instant.now().getEpochSecond() + "}";
    }

    // ---- helpers --------------------------------------------------------------------------

    static String zone(double offset) {
        int minutes = (int) Math.round(offset * 60);
        return String.format(Locale.ROOT, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    static double d(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null) throw new IllegalArgumentException("missing " + key);
        return Double.parseDouble(v);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
