// Stand-in for MPAndroidChart's ChartData: the data sets one chart shows. The value settings
// made here are passed on to each data set it holds at that time.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {

	protected final List<T> dataSets;

	protected ChartData(List<T> dataSets) {
		this.dataSets = dataSets == null ? new ArrayList<T>() : new ArrayList<T>(dataSets);
	}

	public void addDataSet(T dataSet) {
		dataSets.add(dataSet);
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	/** The data set at the index with its drawing settings. */
	public DataSet<?> getSet(int index) {
		return (DataSet<?>) dataSets.get(index);
	}

	/** Number of entries in all data sets. */
	public int getEntryCount() {
		int count = 0;
		for (int i = 0; i < dataSets.size(); i++)
			count += getSet(i).getValues().size();
		return count;
	}

	/** The charts read the entries each time they draw, so there is nothing to recompute. */
	public void notifyDataChanged() {
	}

	public void setValueTextSize(float size) {
		for (int i = 0; i < dataSets.size(); i++)
			getSet(i).setValueTextSize(size);
	}

	public void setValueTextColor(int color) {
		for (int i = 0; i < dataSets.size(); i++)
			getSet(i).setValueTextColor(color);
	}

	public void setDrawValues(boolean enabled) {
		for (int i = 0; i < dataSets.size(); i++)
			getSet(i).setDrawValues(enabled);
	}

	public void setHighlightEnabled(boolean enabled) {
		for (int i = 0; i < dataSets.size(); i++)
			getSet(i).setHighlightEnabled(enabled);
	}

	public void setValueFormatter(IValueFormatter formatter) {
		for (int i = 0; i < dataSets.size(); i++)
			getSet(i).setValueFormatter(formatter);
	}
}
