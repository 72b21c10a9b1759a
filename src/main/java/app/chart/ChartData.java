/*
 * Holds the three lists behind a chart, all set once at construction and returned through
 * unchecked casts.
 */
package app.chart;

import java.util.List;

public final class ChartData<M, T, V> {

	private List<? extends M> dataList;
	private List<? extends T> mainDataList;
	private List<? extends V> probabilityDataList;

	public ChartData(List<? extends M> dataList, List<? extends T> mainDataList, List<? extends V> probabilityDataList) {
		this.dataList = dataList;
		this.mainDataList = mainDataList;
		this.probabilityDataList = probabilityDataList;
	}

	/**
	 * The cast returns the stored list itself, not a copy, so callers share it.
	 */
	public final List<M> getDataList() {
		return (List<M>) dataList;
	}

	public final List<T> getMainDataList() {
		return (List<T>) mainDataList;
	}

	public final List<V> getProbabilityDataList() {
		return (List<V>) probabilityDataList;
	}

	/**
	 * Throws NullPointerException if mainDataList was null; GenericChartAdapter uses this count to
	 * bound valid indices.
	 */
	public final int getMainDataCount() {
		return mainDataList.size();
	}
}
