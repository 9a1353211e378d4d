package com.evvalia.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.evvalia.android.utils.LogUtil;

/**
 * ViewPager for zoomable pictures. A pinch handled by the page can leave the pager with a pointer
 * index it no longer has, and ViewPager then throws "pointerIndex out of range"; that touch is
 * dropped instead of closing the screen.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e(e);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e(e);
        }
        return false;
    }
}
