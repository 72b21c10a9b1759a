/*
 * Divides UV index values into five levels, LOW to EXTREME, each with resource ids, an inclusive
 * index range and advice text. Companion.fromUvIndex maps a measured float index onto a level
 * using its own thresholds, while getRange and getRangeText describe a level's band.
 * getLevelNumber follows declaration order, so the constants must stay in ascending order.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import android.content.Context;

import com.weather.airquality.data.R;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.core.ColorIds;
import app.core.DrawableIds;
import app.core.StringRes;

/**
 * Warning UV Levels
 */
public enum UvLevel {
    LOW(DrawableIds.ic_uv_low, ColorIds.uv_low, ColorIds.uv_low_secondary, StringRes.lbl_low,
            StringRes.uv_text_low, DrawableIds.bg_uv_band_low, new Pair<>(0, 2)),
    MODERATE(DrawableIds.ic_uv_moderate, ColorIds.uv_moderate, ColorIds.uv_moderate_secondary, R.string.lbl_moderate,
            StringRes.uv_text_moderate, DrawableIds.bg_uv_band_moderate, new Pair<>(3, 5)),
    HIGH(DrawableIds.ic_uv_high, ColorIds.uv_high, ColorIds.uv_high_secondary, StringRes.lbl_high,
            StringRes.uv_text_high, DrawableIds.bg_uv_band_high, new Pair<>(6, 7)),
    VERY_HIGH(DrawableIds.ic_uv_very_high, ColorIds.uv_very_high, ColorIds.uv_very_high_secondary, StringRes.lbl_very_high,
            StringRes.uv_text_very_high, DrawableIds.bg_uv_band_very_high, new Pair<>(8, 10)),
    /**
     * getRangeText shows this band as "11+" instead of its 11-100 pair.
     */
    EXTREME(DrawableIds.ic_uv_extreme, ColorIds.uv_extreme, ColorIds.uv_extreme_secondary, StringRes.lbl_extreme,
            StringRes.uv_text_extreme, DrawableIds.bg_uv_band_extreme, new Pair<>(11, 100))
    ;

    private static final EnumEntries<UvLevel> entries = EnumEntriesKt.enumEntries(UvLevel.values());

    public static final Companion Companion = new Companion(null);


    private final int titleRes;
    private final int labelRes;
    private final int iconRes;
    private final int colorRes;

    private final int textRes;
    private final int bandRes;

    /**
     * Inclusive whole-number bounds; the bands meet without gaps from 0 to 100.
     */
    private final Pair<Integer, Integer> range;

    UvLevel(int iconRes, int colorRes, int titleRes, int labelRes, int textRes, int bandRes, Pair<Integer, Integer> range) {
        this.titleRes = titleRes;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;

        this.textRes = textRes;
        this.bandRes = bandRes;

        this.range = range;
    }

    public static EnumEntries<UvLevel> getEntries() {
        return entries;
    }

    public final Pair<Integer, Integer> getRange() {
        return range;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getLabelRes() {
        return labelRes;
    }

    public final int getTextRes() {
        return textRes;
    }

    public final int getBandRes() {
        return bandRes;
    }

    /**
     * Follows declaration order: LOW is 1 and EXTREME is 5.
     */
    public final int getLevelNumber() {
        return ordinal() + 1;
    }

    /**
     * HIGH, VERY_HIGH and EXTREME each get their own advice string, while LOW and MODERATE share
     * the default one. The result always holds exactly one line.
     */
    public final List<String> getAdvice(Context context) {
        String message;
        switch (this) {
            case HIGH:
                message = context.getString(StringRes.uv_advice_high);
                break;
            case VERY_HIGH:
                message = context.getString(StringRes.uv_advice_very_high);
                break;
            case EXTREME:
                message = context.getString(StringRes.uv_advice_extreme);
                break;
            default:
                message = context.getString(StringRes.uv_advice_default);
                break;
        }
        return CollectionsKt.listOf(message);
    }

    public final int getColorRes() {
        return colorRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    /**
     * Compares this level's lower bound with EXTREME's, which is 11. Only a band starting at 11 or
     * more prints "11+"; the others print both bounds, so MODERATE gives "3-5".
     */
    public final String getRangeText() {
        String rangeText;
        int first = range.getFirst();
        int firstValue = EXTREME.range.getFirst();
        if (first >= firstValue) {
            rangeText = "11+";
        } else {
            rangeText = range.getFirst() + "-" + range.getSecond();
        }
        return rangeText;
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Uses fixed float thresholds rather than the range pairs, so fractional values still land
         * in a level. 2.9 gives LOW, 5.5 gives MODERATE, 10.9 gives VERY_HIGH, and anything from
         * 11.0 up, such as 14.2, gives EXTREME. A negative value gives LOW, and NaN fails every
         * comparison and gives EXTREME.
         */
        public static UvLevel fromUvIndex(float uv) {
            if (uv < 3.0f) {
                return LOW;
            } else if (uv < 6.0f) {
                return MODERATE;
            } else if (uv < 8.0f) {
                return HIGH;
            } else if (uv < 11.0f) {
                return VERY_HIGH;
            } else {
                return EXTREME;
            }
        }
    }
}
