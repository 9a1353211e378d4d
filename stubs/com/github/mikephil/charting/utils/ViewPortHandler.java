// Stand-in for MPAndroidChart's ViewPortHandler: handed to value formatters, which only take it
// as a parameter.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
