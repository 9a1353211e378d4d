/*
 * Slides a CoordinatorLayout child down by its own height when onDetectedDownNestedPreScroll is
 * called and back to offset 0 when onDetectedUpNestedPreScroll is called. It reports the resulting
 * hide and show changes to an optional listener. Each request records its target offset, cancels
 * any running translation and starts a fresh 200 ms translationY animation. The end callback then
 * compares the recorded target with the child's height to decide whether visibility changed. The
 * isHidden flag is shared between that callback and callers, and it changes only when an animation
 * ends without being cancelled.
 */
package com.evvalia.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class BottomNavigationViewBehavior<V extends View> extends VerticalScrollingDetectorBehavior<V> {

    private final String TAG = BottomNavigationViewBehavior.class.getSimpleName();

    /**
     * Callback for monitoring visibility changes of the bottom navigation view
     */
    public interface OnVisibilityChangedListener {
        void onShown(View view);
        void onHidden(View view);
    }

    /**
     * Shared by all instances, so every hide and show uses the same decelerating easing.
     */
    private static final Interpolator INTERPOLATOR = new LinearOutSlowInInterpolator();

    /**
     * Holds the running animator, or null when none runs; it is cleared on end and on cancel so
     * the next request builds a new one.
     */
    private ViewPropertyAnimatorCompat mOffsetValueAnimator;

    private BottomNavigationViewBehavior.OnVisibilityChangedListener visibilityChangedListener;

    public BottomNavigationViewBehavior() {}

    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets a callback to be notified of bottom navigation view visibility changes.
     * @param listener the callback, or null to remove it
     */
    public void setOnVisibilityChangedListener(BottomNavigationViewBehavior.OnVisibilityChangedListener listener) {
        this.visibilityChangedListener = listener;
    }

    @Override
    public void onDetectedDownNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        // A full-height offset puts the child just below its resting edge; for a 56-pixel bar,
        // translationY becomes 56.
        animateOffset(child, child.getHeight());
    }

    public void onDetectedDownNestedPreScroll(V child) {
        animateOffset(child, child.getHeight());
    }

    @Override
    public void onDetectedUpNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        animateOffset(child, 0);
    }

    public void onDetectedUpNestedPreScroll(V child) {
        animateOffset(child, 0);
    }

    /**
     * Last requested offset, read by whichever end callback fires, so it always reflects the
     * newest request rather than the one that started that animation.
     */
    private int targetOffset = 0;

    private void animateOffset(final V child, final int offset) {
        targetOffset = offset;
        // Must come before translationY, because it guarantees mOffsetValueAnimator is non-null.
        ensureOrCancelAnimator(child);
        mOffsetValueAnimator.translationY(offset).start();
    }

    /**
     * Always leaves a freshly configured animator on the child; an existing one is cancelled and
     * cleared, then the method recurses once into the creation branch.
     */
    private void ensureOrCancelAnimator(final V child) {
        if (mOffsetValueAnimator == null) {
            mOffsetValueAnimator = ViewCompat.animate(child);
            mOffsetValueAnimator.setDuration(200);
            mOffsetValueAnimator.setInterpolator(INTERPOLATOR);
            mOffsetValueAnimator.setListener(new ViewPropertyAnimatorListenerAdapter() {
                // Per-listener flag, so if an end callback arrives after a cancel, that animation
                // skips the visibility logic.
                private boolean cancelled = false;

                @Override
                public void onAnimationEnd(View view) {
                    mOffsetValueAnimator = null;
                    if (cancelled) {
                        return;
                    }
                    // Returning to 0 counts as shown only if the child was hidden, so repeated
                    // upward scrolls fire onShown once.
                    if (targetOffset == 0) {
                        if (isHidden) {
                            isHidden = false;
                            if (visibilityChangedListener != null) {
                                visibilityChangedListener.onShown(child);
                            }
                        }
                    }else if (targetOffset > 0
                            && targetOffset >= child.getHeight() * 0.9f
                            && isHidden == false) {
                        // Hiding needs a positive target of at least 90% of the current height; a
                        // height of 56 needs 50.4 or more, and onHidden fires once until shown
                        // again.
                        isHidden = true;
                        if (visibilityChangedListener != null) {
                            visibilityChangedListener.onHidden(child);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(View view) {
                    cancelled = true;
                    mOffsetValueAnimator = null;
                }

            });
        } else {
            // Clearing the field before recursing is what makes the recursive call take the
            // creation branch instead of looping forever.
            mOffsetValueAnimator.cancel();
            mOffsetValueAnimator = null;
            ensureOrCancelAnimator(child);
        }
    }

    /**
     * Starts false, so no onShown fires until the child has been hidden once.
     */
    private boolean isHidden = false;
    public boolean isHidden() {
        return isHidden;
    }

}
