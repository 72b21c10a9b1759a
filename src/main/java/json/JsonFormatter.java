/*
 * Pretty-prints a JSON text for the log; text that is not JSON comes back as it is.
 */
package json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class JsonFormatter {

    private JsonFormatter() {
    }

    public static String format(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            String trimmed = json.trim();
            if (element.isJsonNull() && !trimmed.equals("null")) {
                return json;
            }
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && !trimmed.startsWith("\"")) {
                return json;
            }
            return new GsonBuilder().setPrettyPrinting().create().toJson(element);
        } catch (RuntimeException e) {
            return json;
        }
    }
}
