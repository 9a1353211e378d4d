// Stand-in for MPAndroidChart's Highlight: a marked value; the charts here mark none.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
