/*
 * Fetches radar pages from the stub server over plain HTTP, without Robolectric, and checks their
 * structure and the values each layer draws. get asserts the status code and returns the body or
 * error body as UTF-8 text. center pulls the number from the first data-center attribute. The test
 * checks the cell count, the place marker and the layer list offered to the app. It expects
 * plausible temperature, humidity and pressure values and a 400 answer for a layer the server does
 * not offer.
 */
package radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weather.WeatherServerRule;

/** The stub server's radar page: the chosen layer drawn around the place, its values computed there. */
public class RadarPageTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private static String get(String path, int expectedStatus) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.url() + path).openConnection();
        assertEquals(expectedStatus, connection.getResponseCode());
        // HttpURLConnection throws from getInputStream on error statuses, so non-200 bodies are
        // read from the error stream; try-with-resources closes either one.
        try (InputStream in = expectedStatus == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static double center(String page) {
        // Accepts digits, minus signs and dots, and takes only the first match in the page.
        Matcher m = Pattern.compile("data-center=\"([-0-9.]+)\"").matcher(page);
        // Fails the test when the page has no data-center attribute at all.
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void layersDrawTheirOwnValues() throws Exception {
        // 2024-07-01 12:00 UTC over Tehran: 63 cells, the place marked, the layer list offered to the app.
        String temp = get("radar?lat=35.69&lng=51.39&layer=temp&time=1719835200", 200);
        // Splitting on "<rect " gives one more piece than there are rectangles, so 63 rectangles
        // give 64 pieces, hence the minus one.
        assertEquals(63, temp.split("<rect ").length - 1);
        assertTrue(temp.contains("id=\"place\"") && temp.contains("RadarApp.setLayers('wind,temp,rain,clouds,pressure,rh')"));
        // The temperature layer's center value must lie between 15 and 45.
        assertTrue(center(temp) > 15 && center(temp) < 45);
        double humidity = center(get("radar?lat=35.69&lng=51.39&layer=rh&time=1719835200", 200));
        // Humidity at the center must be between 35 and 90, both ends included.
        assertTrue(humidity >= 35 && humidity <= 90);
        assertTrue(center(get("radar?lat=35.69&lng=51.39&layer=pressure&time=1719835200", 200)) > 1000);
        get("radar?lat=35.69&lng=51.39&layer=snow", 400);
    }
}
