/*
 * Builds a small HTML string for Html.fromHtml: coloured spans, bold runs and escaped text, each
 * call returning the builder. An opened tag takes attributes (color) until text or another tag
 * follows.
 */
package html;

import android.text.TextUtils;

import java.util.Locale;

public final class HtmlBuilder {
    private final StringBuilder html = new StringBuilder();
    private boolean tagOpen;

    private HtmlBuilder closeTag() {
        if (tagOpen) {
            html.append('>');
            tagOpen = false;
        }
        return this;
    }

    public HtmlBuilder beginSpan() {
        closeTag();
        html.append("<span");
        tagOpen = true;
        return this;
    }

    public HtmlBuilder color(int color) {
        html.append(String.format(Locale.US, " style=\"color:#%06X\"", color & 0xFFFFFF));
        return this;
    }

    public HtmlBuilder text(String text) {
        closeTag();
        html.append(TextUtils.htmlEncode(text));
        return this;
    }

    public HtmlBuilder endSpan() {
        closeTag();
        html.append("</span>");
        return this;
    }

    public HtmlBuilder beginBold() {
        closeTag();
        html.append("<b>");
        return this;
    }

    public HtmlBuilder append(String raw) {
        closeTag();
        html.append(raw);
        return this;
    }

    @Override
    public String toString() {
        closeTag();
        return html.toString();
    }
}
