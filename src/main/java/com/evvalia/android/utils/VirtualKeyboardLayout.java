/*
 * Inflates a given layout resource into this LinearLayout and tells the context, when it
 * implements the listener interface, whether the soft keyboard seems to be shown. The first height
 * reported while the old height is zero becomes the base height. Each later measure pass compares
 * the offered height with that base and calls the listener only when the shown or hidden state
 * flips.
 */
package com.evvalia.android.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 输虚拟键盘的View <br>
 */
public class VirtualKeyboardLayout extends LinearLayout {
	private static final String TAG = "[VirtualKeyboardLayout]";
	private boolean isVirtualKeyboardShow;
	private int baseHeight;
	private VirtualKeyboardListener listener;

	public interface VirtualKeyboardListener {
		public void onVirtualKeyboardEvent(boolean show);
	}

	
	public VirtualKeyboardLayout(Context context, int resouceId) throws Exception{
		super(context);
		init(context, resouceId);
	}
	
	/**
	 * @Description: 初始化结构
	 * @param context 
	 * @param resouceId 
	 * @throws Exception
	 */
	private void init(Context context, int resouceId) throws Exception{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(resouceId, this);
		// Any other context leaves the listener null, so no keyboard events are ever sent.
		if(context instanceof VirtualKeyboardListener)
			listener = (VirtualKeyboardListener) context;
	}
	
	/**
	 * @Description: 调用时，参数依次是：宽度、高度、变化前宽度、变化前高度
	 * @param w
	 * @param h
	 * @param oldw
	 * @param oldh
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		LogUtil.i("onSizeChanged w = " + w + ", h = " + h
				+ ", oldw" + oldw + ", oldh = " + oldh);
		// The base is captured once, on the first sizing from zero; for example
		// onSizeChanged(1080, 1800, 0, 0) sets it to 1800, and later resizes leave it as is.
		if (baseHeight == 0 && oldh == 0)
			baseHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 
	 * 调用时，参数依次为：是否修改过、左边起始位置、上边起始位置、右边起始位置、下边起始位置 
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		LogUtil.i("onLayout changed = " + changed + ", l = " + l + ", t = " + t
				+ ", r = " + r + ", b = " + b);
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 确定View大小。参数依次为宽度和高度的MeasureSpec；高度小于初始高度时视为虚拟键盘显示
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		LogUtil.i("onMeasure w = " + View.MeasureSpec.getSize(widthMeasureSpec) + ", h = "
				+ View.MeasureSpec.getSize(heightMeasureSpec) + ", baseHeight = " + baseHeight);
		// Until the base height is known it stays 0, and no event can fire.
		if (listener != null && baseHeight != 0) {
			// With a base of 1800, an offered height of 1000 reports shown and a later 1800
			// reports hidden. The flag stops repeat calls on every measure pass.
			if (baseHeight > View.MeasureSpec.getSize(heightMeasureSpec)
					&& !isVirtualKeyboardShow) {
				listener.onVirtualKeyboardEvent(true);
				isVirtualKeyboardShow = true;
			} else if (baseHeight <= View.MeasureSpec.getSize(heightMeasureSpec)
					&& isVirtualKeyboardShow) {
				listener.onVirtualKeyboardEvent(false);
				isVirtualKeyboardShow = false;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
