/*
 * Binds a LinearLayout-rooted chart section made of a daily curve chart, a rain-probability curve
 * chart, a rain-probability cup view, two LinearLayoutCompat containers and two labels. inflate
 * creates the hierarchy from LayoutIds.dailyCharts, optionally attaches it, and forwards the root
 * to bind. bind checks the charts first, then the containers and the cup, then the labels, and
 * throws naming the first absent ID. Only when all seven are present is the binding built.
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

import app.core.LayoutIds;
import app.core.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.ui.custom.chart.ItemDailyCurveChart;
import ir.zenvedor.havashenasi.ui.custom.chart.ItemRainProbabilityCurveChart;
import ir.zenvedor.havashenasi.ui.custom.chart.RainProbabilityCupView;

public final class DailyChartsBinding implements ViewBinding {
  /**
   * Holds the root given to bind, after casting; it is exposed only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ItemDailyCurveChart dailyCurveChart;

  @NonNull
  public final LinearLayoutCompat firstCupContainer;

  @NonNull
  public final ItemRainProbabilityCurveChart rainProbabilityChart;

  @NonNull
  public final LinearLayoutCompat secondCupContainer;

  @NonNull
  public final RainProbabilityCupView rainProbabilityCup;

  /**
   * Arguments are matched by position, not by lookup order, so the labels come first here although
   * bind finds them last.
   */
  private DailyChartsBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull ItemDailyCurveChart dailyCurveChart,
      @NonNull LinearLayoutCompat firstCupContainer,
      @NonNull ItemRainProbabilityCurveChart rainProbabilityChart,
      @NonNull LinearLayoutCompat secondCupContainer,
      @NonNull RainProbabilityCupView rainProbabilityCup) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.dailyCurveChart = dailyCurveChart;
    this.firstCupContainer = firstCupContainer;
    this.rainProbabilityChart = rainProbabilityChart;
    this.secondCupContainer = secondCupContainer;
    this.rainProbabilityCup = rainProbabilityCup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout parameters; the root joins parent solely through addView
    // below.
    View root = inflater.inflate(LayoutIds.dailyCharts, parent, false);
    // Passing true with a null parent fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyChartsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // Because the charts are checked first, a layout missing both dailyCurveChart and firstLabel
      // is reported as missing dailyCurveChart.
      id = ResourceIds.dailyCurveChart;
      ItemDailyCurveChart dailyCurveChart = (ItemDailyCurveChart) ViewBindings.findChildViewById(rootView, id);
      if (dailyCurveChart == null) {
        break missingId;
      }

      id = ResourceIds.rainProbabilityChart;
      // The cast throws ClassCastException if the view found has another type, rather than the
      // missing-view exception.
      ItemRainProbabilityCurveChart rainProbabilityChart =
          (ItemRainProbabilityCurveChart) ViewBindings.findChildViewById(rootView, id);
      if (rainProbabilityChart == null) {
        break missingId;
      }

      id = ResourceIds.firstCupContainer;
      LinearLayoutCompat firstCupContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (firstCupContainer == null) {
        break missingId;
      }

      id = ResourceIds.secondCupContainer;
      LinearLayoutCompat secondCupContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (secondCupContainer == null) {
        break missingId;
      }

      id = ResourceIds.rainProbabilityCup;
      RainProbabilityCupView rainProbabilityCup = (RainProbabilityCupView) ViewBindings.findChildViewById(rootView, id);
      if (rainProbabilityCup == null) {
        break missingId;
      }

      id = ResourceIds.firstLabel;
      TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.secondLabel;
      TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children were resolved.
      return new DailyChartsBinding((LinearLayout) rootView, firstLabel, secondLabel,
          dailyCurveChart, firstCupContainer, rainProbabilityChart, secondCupContainer,
          rainProbabilityCup);
    }
    // id is the ID set just before the failed lookup; it is turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
