/*
 * Base chart adapter that takes its data as one ChartData plus a time zone offset, and tracks
 * selected and highlighted positions where -1 means none. View-holder creation is delegated to the
 * subclass through createBindingViewHolder, and the item count is left to the subclass.
 */
package app.chart;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.TimeZone;

import app.base.BindingViewHolder;

public abstract class GenericChartAdapter<T, T1, T2, V extends ViewBinding>
		extends RecyclerView.Adapter<BindingViewHolder<V>> {

	private ChartData<T, T1, T2> chartData;
	private boolean loading;
	private boolean expanded;
	private boolean ready;
	private int timeZoneOffset;
	private int selectedIndex;
	private int highlightIndex;

	public GenericChartAdapter() {
		timeZoneOffset = TimeZone.getDefault().getRawOffset();
		selectedIndex = -1;
		highlightIndex = -1;
	}

	public int getCurrentIndex() {
		return selectedIndex;
	}

	public final void setCurrentIndex(int currentIndex) {
		selectedIndex = currentIndex;
	}

	protected final boolean isReady() {
		return ready;
	}

	protected final ChartData<T, T1, T2> getChartData() {
		return chartData;
	}

	protected final int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	protected final int getSelectedIndex() {
		return selectedIndex;
	}

	public final int getHighlightIndex() {
		return highlightIndex;
	}

	public abstract BindingViewHolder<V> createBindingViewHolder(ViewGroup parent, int viewType);

	@Override
	public BindingViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
		// Delegates to the subclass factory.
		return createBindingViewHolder(parent, viewType);
	}

	protected final void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Replaces the data reference and offset together without notifying the adapter, so the caller
	 * must refresh.
	 */
	public void setChartData(ChartData<T, T1, T2> chartData, int timeZoneOffset) {
		this.chartData = chartData;
		this.timeZoneOffset = timeZoneOffset;
		// Rows draw the selection once data has arrived.
		ready = chartData != null;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	protected final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final void setHighlightIndex(int highlightIndex) {
		this.highlightIndex = highlightIndex;
	}

	/**
	 * Only an index inside the main data list that differs from the current selection clears it.
	 * With 5 main items and selection 2, index 4 redraws row 2 and sets the selection to -1; index
	 * 5, a negative index or null chartData changes nothing.
	 */
	public final void clearSelectionIfChanged(int index) {
		ChartData chartData = this.chartData;
		boolean isValidIndex = false;
		if (chartData != null && 0 <= index && index < chartData.getMainDataCount()) {
			isValidIndex = true;
		}

		if (isValidIndex && index != selectedIndex) {
			notifyItemChanged(selectedIndex);
			selectedIndex = -1;
		}
	}

	@Override
	public abstract int getItemCount();
}
