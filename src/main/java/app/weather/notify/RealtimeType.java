/*
 * The kinds of realtime notification a user can choose: each with a stable id (the notification
 * id under an address tag), an accent colour, an icon, a label and the texts of its messages
 * (start, end, in-progress and default). The chosen set is stored as Gson JSON of the constant
 * names, so renaming a constant drops saved choices.
 */
package app.weather.notify;

import android.content.Context;

import ir.zenvedor.havashenasi.R;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Each constant passes its values in constructor order: id, colour, icon, label, then the start,
 * end, in-progress and default message resources.
 */
public enum RealtimeType {
    /**
     * Sunrise uses one message resource for all four message slots, so its start, end, in-progress
     * and default texts are the same; sunset does the same with its own text.
     */
    SUNRISE(1, R.color.uv_moderate, R.drawable.ic_weather_default, R.string.realtime_sunrise,
            R.string.realtime_sunrise_message, R.string.realtime_sunrise_message, R.string.realtime_sunrise_message, R.string.realtime_sunrise_message),
    SUNSET(2, R.color.uv_high, R.drawable.ic_weather_default, R.string.realtime_sunset,
            R.string.realtime_sunset_message, R.string.realtime_sunset_message, R.string.realtime_sunset_message, R.string.realtime_sunset_message),
    RAIN_PROBABILITY(3, R.color.rain_medium, R.drawable.ic_warning_rain, R.string.lbl_rain_probability,
            R.string.realtime_rain_start, R.string.realtime_rain_end, R.string.realtime_rain_now, R.string.realtime_rain_default),
    /**
     * UV reuses its start text for the in-progress and default messages, and only the end text
     * differs; visibility follows the same pattern.
     */
    UV(4, R.color.uv_very_high, R.drawable.ic_warning_uv, R.string.lbl_uv_index,
            R.string.realtime_uv_start, R.string.realtime_uv_end, R.string.realtime_uv_start, R.string.realtime_uv_start),
    /**
     * Air quality reuses its start text for the in-progress message but has a separate default
     * text.
     */
    AIR_QUALITY(5, R.color.uv_extreme, R.drawable.ic_warning_aqi, R.string.lbl_air_quality,
            R.string.realtime_aqi_start, R.string.realtime_aqi_end, R.string.realtime_aqi_start, R.string.realtime_aqi_default),
    VISIBILITY(6, R.color.rain_low, R.drawable.visible_icon, R.string.realtime_visibility,
            R.string.realtime_visibility_start, R.string.realtime_visibility_end, R.string.realtime_visibility_start, R.string.realtime_visibility_start);

    /**
     * Built once from values(), so it holds the constants in declaration order; all three list
     * accessors return this same instance.
     */
    private static final EnumEntries<RealtimeType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int id;
    private final int color;
    private final int iconRes;
    private final int labelRes;
    private final int startMessageRes;
    private final int endMessageRes;
    private final int realtimeMessageRes;
    private final int defaultMessageRes;

    /**
     * Every argument is an int resource id or number, so swapping two arguments still compiles and
     * only shows up as the wrong colour, icon or text.
     */
    RealtimeType(int id, int color, int iconRes, int labelRes, int startMessageRes, int endMessageRes, int realtimeMessageRes, int defaultMessageRes) {
        this.id = id;
        this.color = color;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.startMessageRes = startMessageRes;
        this.endMessageRes = endMessageRes;
        this.realtimeMessageRes = realtimeMessageRes;
        this.defaultMessageRes = defaultMessageRes;
    }

    public static EnumEntries<RealtimeType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Same list as getEntries, in declaration order, so moving a constant changes the order in any
     * list built from it.
     */
    public static List<RealtimeType> getAll() {
        return $ENTRIES;
    }

    public static List<RealtimeType> all() {
        return $ENTRIES;
    }

    /**
     * Ids 1 to 6 are set by hand rather than taken from ordinal(), so reordering constants keeps
     * them. A new constant needs an id that no other constant uses.
     */
    public int getId() {
        return id;
    }

    /**
     * A colour resource id, not an ARGB value; it has to be resolved through a Context before it
     * can be painted.
     */
    public int getColor() {
        return color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * Resolved through the given context each time, so the label follows that context's locale and
     * configuration.
     */
    public String getLabel(Context context) {
        return context.getString(labelRes);
    }

    public int getStartMessageRes() {
        return startMessageRes;
    }

    public int getEndMessageRes() {
        return endMessageRes;
    }

    /**
     * The in-progress text, as opposed to the start and end texts.
     */
    public int getRealtimeMessageRes() {
        return realtimeMessageRes;
    }

    public int getDefaultMessageRes() {
        return defaultMessageRes;
    }
}
