/*
 * Sorts the nested pre-scrolls of a CoordinatorLayout child into two abstract callbacks, one for
 * each sign of dy, so that a subclass only has to react to a direction. CoordinatorLayout calls
 * onStartNestedScroll first, and only a scroll accepted there reaches onNestedPreScroll and then
 * the callbacks.
 */
package com.evvalia.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Takes part only in vertical nested scrolls and reports each pre-scroll as down (dy > 0, the
 * content moves up) or up (dy < 0). A dy of 0 reports nothing.
 */
public abstract class VerticalScrollingDetectorBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public VerticalScrollingDetectorBehavior() {
        super();
    }

    public VerticalScrollingDetectorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // This tests the vertical bit alone, so a scroll that is only horizontal is declined and
        // never reaches the callbacks.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // The base behavior runs before the dispatch, so subclasses get the same arguments
        // untouched.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if (dy > 0) {
            onDetectedDownNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        } else if (dy < 0) {
            onDetectedUpNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    /**
     * consumed is the coordinator's own array, so a subclass can write into it to take part of the
     * scroll.
     */
    public abstract void onDetectedDownNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed);

    public abstract void onDetectedUpNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed);
}
