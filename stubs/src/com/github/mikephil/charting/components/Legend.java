/*
 * Stand-in for MPAndroidChart's Legend (the bar chart draws none).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
