// Stand-in for MPAndroidChart's IBarDataSet: the type bar data is built from (see BarDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
