/*
 * A chart value that also carries precipitation intensity and type.
 */
package app.chart;

import ir.zenvedor.havashenasisdk.models.base.Valuable;

import app.drawables.PrecipitationType;

public interface PrecipitationData extends Valuable {
	
	double getPrecipIntensity();

	PrecipitationType getPrecipType();
}
