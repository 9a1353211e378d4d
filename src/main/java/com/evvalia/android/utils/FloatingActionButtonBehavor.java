/*
 * Shrinks a FloatingActionButton to zero scale when onDetectedDownNestedPreScroll is called and
 * grows it back to full scale on onDetectedUpNestedPreScroll. Each call builds a fresh 100 ms
 * ObjectAnimator that animates scaleX, scaleY and alpha together. The behavior keeps no animator
 * reference or visibility flag, so each call starts an independent animator from the button's
 * current values. The attached listeners are all empty, so nothing reacts when an animation ends
 * or is cancelled.
 */
package com.evvalia.android.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingActionButtonBehavor<V extends FloatingActionButton> extends VerticalScrollingDetectorBehavior<V> {

    private static final String TAG = FloatingActionButtonBehavor.class.getSimpleName();

    public FloatingActionButtonBehavor(){}

    public FloatingActionButtonBehavor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetectedDownNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        LogUtil.d(TAG, "onDetectedDownNestedPreScroll::");

        // A single value per holder makes the animation start from the view's current scale, so a
        // half-grown button shrinks from where it is.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f);
        // Alpha goes from 1 to 1, keeping the button fully opaque while only its size changes.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 1f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child, scaleX, scaleY, alpha);

        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Passing nulls works because the full method reads nothing but child.
     */
    public void onDetectedDownNestedPreScroll(V child) {
        onDetectedDownNestedPreScroll(null, child, null, 0, 0, null);
    }

    @Override
    public void onDetectedUpNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        LogUtil.d(TAG, "onDetectedUpNestedPreScroll::");
        // A target of 1 restores full size from whatever scale the last shrink reached, even
        // mid-animation.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 1f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child, scaleX, scaleY, alpha);

        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    public void onDetectedUpNestedPreScroll(V child) {
        // Mirrors the down overload, forwarding only the child.
        onDetectedUpNestedPreScroll(null, child, null, 0, 0, null);
    }
}
