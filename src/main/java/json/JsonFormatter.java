/*
 * Pretty-prints a JSON text for the log; text that is not JSON comes back as it is.
 */
package json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public final class JsonFormatter {

    private JsonFormatter() {
    }

    public static String format(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException e) {
            return json;
        }
    }
}
