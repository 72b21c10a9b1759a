/*
 * Reads the weather-warning thresholds AppPreferences keeps as one JSON object (name -> whole
 * number) into a map in the object's order; an empty or unreadable text gives an empty map.
 */
package helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public final class ThresholdParser {

    private ThresholdParser() {
    }

    public static LinkedHashMap<String, Integer> parse(String json) {
        try {
            LinkedHashMap<String, Integer> map = new Gson().fromJson(json,
                    new TypeToken<LinkedHashMap<String, Integer>>() { }.getType());
            return map != null ? map : new LinkedHashMap<>();
        } catch (JsonSyntaxException e) {
            return new LinkedHashMap<>();
        }
    }
}
