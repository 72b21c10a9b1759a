/*
 * Immutable chart point whose value is the rain probability, with the precipitation type and
 * intensity alongside. Equality and hashing both use all three fields.
 */
package app.chart;

import app.drawables.PrecipitationType;

public final class RainProbabilityData implements PrecipitationData {

	private final float rainProbability;
	private final PrecipitationType precipType;
	private final double precipIntensity;

	public RainProbabilityData(float rainProbability, PrecipitationType precipType, double precipIntensity) {
		this.rainProbability = rainProbability;
		this.precipType = precipType;
		this.precipIntensity = precipIntensity;
	}

	@Override
	public double getPrecipIntensity() {
		return precipIntensity;
	}

	@Override
	public PrecipitationType getPrecipType() {
		return precipType;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof RainProbabilityData)) return false;

		RainProbabilityData data = (RainProbabilityData) other;
		// Float.compare and Double.compare treat NaN as equal to itself and tell 0.0 from -0.0.
		// This matches floatToIntBits and Double.hashCode in hashCode, so equal objects hash
		// alike.
		if (Float.compare(rainProbability, data.rainProbability) != 0) return false;
		if (precipType != data.precipType) return false;
		return Double.compare(precipIntensity, data.precipIntensity) == 0;
	}

	@Override
	public float getValue() {
		// The rain probability is the value the chart plots.
		return rainProbability;
	}

	@Override
	public int hashCode() {
		// Folds the three fields in equals order, with 31 as the multiplier.
		return ((Float.floatToIntBits(rainProbability) * 31) + precipType.hashCode()) * 31 + Double.hashCode(precipIntensity);
	}

	@Override
	public String toString() {
		float rainProbability = this.rainProbability;
		PrecipitationType precipType = this.precipType;
		double precipIntensity = this.precipIntensity;
		return "RainProbabilityData(rainProbability=" + rainProbability + ", precipType=" + precipType + ", precipIntensity=" + precipIntensity + ")";
	}
}
