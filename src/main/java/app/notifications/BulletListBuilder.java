/*
 * Joins lines into one styled text in which each line carries a BulletSpan with the given gap.
 */
package app.notifications;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BulletListBuilder {
    public static final BulletListBuilder INSTANCE = new BulletListBuilder();

    private BulletListBuilder() {
    }

    /**
     * Every line except the last gets a trailing newline inside its own span, so each bullet
     * covers exactly one paragraph; an empty list gives an empty builder.
     */
    public final CharSequence buildBulletList(int gap, ArrayList<CharSequence> lines) {
        Intrinsics.checkNotNullParameter(lines, "lines");
        SpannableStringBuilder result = new SpannableStringBuilder();

        int i = 0;

        for(int size = lines.size(); i < size; ++i) {
            CharSequence line = lines.get(i);
            String br = i < lines.size() - 1 ? "\n" : "";
            SpannableString span = new SpannableString(line + br);
            span.setSpan(new BulletSpan(gap), 0, span.length(), 17);
            result.append((CharSequence)span);
        }

        return (CharSequence)result;
    }
}
