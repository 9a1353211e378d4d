// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation): the charts here
// draw at once, so the option only names the curve the caller asked for.
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		EaseInOutQuad,
		EaseInOutQuart
	}
}
