/*
 * Turns a resource text that may hold HTML markup into styled text for a view.
 */
package app.util;

import android.text.Html;

public final class AqiParser {

    private AqiParser() {
    }

    public static CharSequence parse(CharSequence text) {
        return text == null ? "" : Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_COMPACT);
    }

    /** A pollutant reading as a number; text that is no number gives -1 (shown as N/A). */
    public static double parseValue(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
