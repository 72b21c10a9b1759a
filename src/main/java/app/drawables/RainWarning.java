/*
 * A FloatValue that also carries a precipitation type and a threshold. The constructor turns the
 * value into a ProbabilityLevel, describe returns that level's color for a Context, and
 * formatAmount shows the value (a probability) as a percentage through WeatherTextFormatter.
 */
package app.drawables;

import android.content.Context;

import app.notifications.WeatherTextFormatter;

import ir.zenvedor.havashenasi.helper.weatherwarning.ProbabilityLevel;

import kotlin.jvm.internal.Intrinsics;

public final class RainWarning extends FloatValue {

    private ProbabilityLevel warningLevel;
    private final double threshold;

    private final PrecipitationType rainType;

    public RainWarning(float value, PrecipitationType rainType, double threshold) {
        super(value);
        Intrinsics.checkNotNullParameter(rainType, "rainType");
        this.rainType = rainType;
        this.threshold = threshold;
        // The value is scaled by 100 and truncated toward zero before lookup, so 0.457 becomes 45.
        // The level is computed once here, and no method in this class changes it.
        warningLevel = ProbabilityLevel.Companion.findLevel((int) (value * 100));
    }

    public final int describe(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return warningLevel.getColor(context);
    }

    public final String formatAmount() {
        return WeatherTextFormatter.INSTANCE.formatPrecipProbability(getValue());
    }

    public final ProbabilityLevel getWarningLevel() {
        return warningLevel;
    }

    public final double getThreshold() {
        return threshold;
    }

    public final PrecipitationType getRainType() {
        return rainType;
    }
}
