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
}
