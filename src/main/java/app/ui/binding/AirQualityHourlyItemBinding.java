/*
 * Binds the hourly air-quality item layout: a LinearLayout root with a curve chart, a frame, a
 * column container and a text view. inflate creates the tree from
 * R.layout.layout_air_quality_hourly_item. bind looks the views up by id in that order and throws
 * a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

import ir.zenvedor.havashenasi.ui.airquality.hourly.ItemAirQualityHourlyCurveChart;

public final class AirQualityHourlyItemBinding implements ViewBinding {
	@NonNull
    private final LinearLayout rootView;

	/**
	 * A custom curve chart, found by the chart id.
	 */
	@NonNull
    public final ItemAirQualityHourlyCurveChart chart;

	/**
	 * Read from id left_column as a FrameLayout. The generic lookup casts at assignment, so a view
	 * of another class under that id throws ClassCastException.
	 */
	@NonNull
    public final FrameLayout contentFrame;

	/**
	 * Read from id right_column.
	 */
	@NonNull
    public final LinearLayoutCompat summaryColumn;

	/**
	 * Read from id min_text.
	 */
	@NonNull
    public final TextView summaryText;

  private AirQualityHourlyItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final ItemAirQualityHourlyCurveChart chart,
      @NonNull final FrameLayout contentFrame, @NonNull final LinearLayoutCompat summaryColumn,
      @NonNull final TextView summaryText) {
    this.rootView = rootView;
    this.chart = chart;
    this.contentFrame = contentFrame;
    this.summaryColumn = summaryColumn;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirQualityHourlyItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.layout_air_quality_hourly_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AirQualityHourlyItemBinding bind(@NonNull final View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // Four lookups in a fixed order. The first null exits with id holding its value, so later
    // views are never sought.
    missingId: {
      id = R.id.chart;
      final ItemAirQualityHourlyCurveChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.left_column;
      final FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.right_column;
      final LinearLayoutCompat summaryColumn = ViewBindings.findChildViewById(rootView, id);
      if (summaryColumn == null) {
        break missingId;
      }

      id = R.id.min_text;
      final TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      return new AirQualityHourlyItemBinding((LinearLayout) rootView, chart, contentFrame,
          summaryColumn, summaryText);
    }
    // Reached only by a break, so id always names the missing view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
