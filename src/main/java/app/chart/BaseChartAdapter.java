/*
 * Base state for chart RecyclerView adapters: an item list owned by the adapter, a time zone
 * offset in milliseconds for rendering, and selected and highlighted positions where -1 means
 * none. Subclasses read items, offset and selection through protected getters.
 */
package app.chart;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.TimeZone;

import app.base.BindingViewHolder;

public abstract class BaseChartAdapter<T, V extends ViewBinding>
		extends RecyclerView.Adapter<BindingViewHolder<V>> {

	private final ArrayList<T> items = new ArrayList<>();
	private boolean loading;
	private boolean expanded;
	private int timeZoneOffset;
	private int selectedIndex;
	private int highlightIndex;

	public BaseChartAdapter() {
		// getRawOffset is the standard offset without daylight saving, used until replaceItems
		// supplies one.
		timeZoneOffset = TimeZone.getDefault().getRawOffset();
		selectedIndex = -1;
		highlightIndex = -1;
	}

	public int getCurrentIndex() {
		return selectedIndex;
	}

	protected final ArrayList<T> getItems() {
		return items;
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

	protected final void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Copies data into the adapter's own list, so later changes to data are not seen here; it does
	 * not notify the adapter, so callers must refresh the view.
	 */
	public void replaceItems(ArrayList<T> data, int timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
		this.items.clear();
		this.items.addAll(data);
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
}
