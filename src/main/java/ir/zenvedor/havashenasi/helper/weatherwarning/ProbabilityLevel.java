/*
 * Splits a rain probability percentage into three bands, LOW 0-40, MEDIUM 41-80 and HIGH 81-100,
 * and gives each band its resources and advice text. Companion.findLevel picks the band for a
 * percentage, and buildDescriptions turns a band plus a formatted percentage into notification
 * lines. The order of the constants matters, since getLevelNumber and findLevel's search both
 * follow it.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.core.ColorIds;
import app.core.DrawableIds;
import app.core.StringRes;

/**
 * ProbabilityLevel
 */
public enum ProbabilityLevel {
    LOW(DrawableIds.ic_rain_level_low, DrawableIds.bg_rain_level_low, ColorIds.rain_low, ColorIds.rain_low_secondary, StringRes.lbl_low,
            StringRes.rain_description_low, new Pair<>(0, 40)),
    MEDIUM(DrawableIds.ic_rain_level_medium, DrawableIds.bg_rain_level_medium, ColorIds.rain_medium, ColorIds.rain_medium_secondary, StringRes.lbl_medium,
            StringRes.rain_description_medium, new Pair<>(41, 80)),
    HIGH(DrawableIds.ic_rain_level_high, DrawableIds.bg_rain_level_high, ColorIds.rain_high, ColorIds.rain_high_secondary, StringRes.lbl_high,
            StringRes.rain_description_high, new Pair<>(81, 100)),
    ;

    /**
     * Built once from values() in declaration order; findLevel walks this list.
     */
    private static final EnumEntries<ProbabilityLevel> entries = EnumEntriesKt.enumEntries(ProbabilityLevel.values());

    public static final Companion Companion = new Companion(null);

    private final int titleRes;
    private final int summaryRes;
    private final int colorRes;
    private final int iconRes;
    private final int labelRes;
    private final int descriptionRes;

    /**
     * Inclusive bounds, first to second, in percent. For whole numbers the bands meet without gaps
     * from 0 to 100.
     */
    private final Pair<Integer, Integer> range;

    ProbabilityLevel(int iconRes, int summaryRes, int colorRes, int titleRes,
                     int labelRes, int descriptionRes, Pair<Integer, Integer> range) {
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.descriptionRes = descriptionRes;
        this.range = range;
    }

    public static EnumEntries<ProbabilityLevel> getEntries() {
        return entries;
    }

    public final Pair<Integer, Integer> getRange() {
        return range;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getColor(Context context) {
        // A colorRes of 0 or less gives Color.BLACK without touching the context.
        return colorRes > 0 ? ContextCompat.getColor(context, colorRes) : Color.BLACK;
    }

    public final int getColorRes() {
        return colorRes;
    }

    public final int getDescriptionRes() {
        return descriptionRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    /**
     * Follows declaration order: LOW is 1, MEDIUM 2, HIGH 3.
     */
    public final int getLevelNumber() {
        return ordinal() + 1;
    }

    /**
     * The first line is the prefix, the percentage and the suffix: if percentString is "65%", it
     * reads prefix + " 65%. " + suffix. Then come one advice line for LOW, two for MEDIUM and
     * three for HIGH, giving lists of 2, 3 or 4 lines.
     */
    public final List<String> buildDescriptions(Context context, String percentString) {
        String rain = context.getString(StringRes.rain_chance_prefix);
        String risk = context.getString(StringRes.rain_chance_suffix);
        String message = rain + " " + percentString + ". " + risk;
        ArrayList<String> warningMessages = new ArrayList<>();
        warningMessages.add(message);

        switch (this) {
            case LOW:
                warningMessages.add(context.getString(StringRes.rain_advice_low));
                break;
            case MEDIUM:
                warningMessages.add(context.getString(StringRes.rain_advice_medium_1));
                warningMessages.add(context.getString(StringRes.rain_advice_medium_2));
                break;
            case HIGH:
                warningMessages.add(context.getString(StringRes.rain_advice_high_1));
                warningMessages.add(context.getString(StringRes.rain_advice_high_2));
                warningMessages.add(context.getString(StringRes.rain_advice_high_3));
                break;
            // Unreachable while the enum has exactly these three constants; a new constant without
            // a case here throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return warningMessages;
    }

    public final int getSummaryRes() {
        return summaryRes;
    }

    public final int getLabelRes() {
        return labelRes;
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the first band whose inclusive range holds the value: 80 gives MEDIUM and 81
         * gives HIGH. Anything outside 0-100, such as -5 or 120, falls through to LOW.
         */
        public static ProbabilityLevel findLevel(int percentValue) {
            for (ProbabilityLevel level : ProbabilityLevel.getEntries()) {
                int first = level.getRange().getFirst();
                int second = level.getRange().getSecond();
                if (percentValue >= first && percentValue <= second) {
                    return level;
                }
            }
            // Default
            return LOW;
        }
    }
}
