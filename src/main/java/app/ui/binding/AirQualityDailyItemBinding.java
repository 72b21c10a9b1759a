/*
 * Binds the views of the daily air-quality item layout. inflate creates the tree from
 * R.layout.layout_air_quality_daily_item, and bind finds the chart, two column containers and two
 * text views by id before building the binding. A missing child stops bind with a
 * NullPointerException naming its id, and a root that is not a LinearLayout fails the final cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

import ir.zenvedor.havashenasi.ui.airquality.daily.ItemAirQualityDailyChart;

public final class AirQualityDailyItemBinding implements ViewBinding {
	@NonNull
    private final LinearLayout rootView;

	/**
	 * A custom chart view. The binding only holds the reference and sets no data on it.
	 */
	@NonNull
    public final ItemAirQualityDailyChart chart;

	@NonNull
    public final LinearLayoutCompat leftColumn;

	@NonNull
    public final LinearLayoutCompat rightColumn;

	@NonNull
    public final TextView minText;

	@NonNull
    public final TextView maxText;

  /**
   * Reached only through bind, which has already checked that each argument is non-null.
   */
  private AirQualityDailyItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final ItemAirQualityDailyChart chart,
      @NonNull final LinearLayoutCompat leftColumn,
      @NonNull final LinearLayoutCompat rightColumn, @NonNull final TextView minText,
      @NonNull final TextView maxText) {
    this.rootView = rootView;
    this.chart = chart;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.minText = minText;
    this.maxText = maxText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirQualityDailyItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent, if given, only supplies layout params here. Attaching happens separately when
    // attachToParent is true, which needs parent to be non-null.
    final View root = inflater.inflate(R.layout.layout_air_quality_daily_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AirQualityDailyItemBinding bind(@NonNull final View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // Lookups run chart, left column, right column, min text, then max text. The first null exits
    // with id holding that view's id, so only one missing view is reported even when several are
    // absent.
    missingId: {
      id = R.id.chart;
      final ItemAirQualityDailyChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.left_column;
      final LinearLayoutCompat leftColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = R.id.right_column;
      final LinearLayoutCompat rightColumn = ViewBindings.findChildViewById(rootView, id);
      if (rightColumn == null) {
        break missingId;
      }

      id = R.id.min_text;
      final TextView minText = ViewBindings.findChildViewById(rootView, id);
      if (minText == null) {
        break missingId;
      }

      id = R.id.max_text;
      final TextView maxText = ViewBindings.findChildViewById(rootView, id);
      if (maxText == null) {
        break missingId;
      }

      return new AirQualityDailyItemBinding((LinearLayout) rootView, chart, leftColumn, rightColumn,
          minText, maxText);
    }
    // Reached only through a break, so id here always names the view that was missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
