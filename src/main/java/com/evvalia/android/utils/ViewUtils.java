package com.evvalia.android.utils;

import android.view.View;

/**
 * View关联的工具类
 *
 */
public class ViewUtils {

	/**
	 * Hit检测判定<br>
	 * 计入View的平移量(translation) <br>
	 * @param	v			目标View
	 * @param	x			触摸的x坐标
	 * @param	y			触摸的y坐标
	 * @return	看看有没触摸到view
	 */
	public static boolean hitTest(View v, int x, int y){
		boolean hit = false;

		// 平移量四舍五入为整数像素
		int poff  = Math.round(v.getTranslationX());
		int poff1 = Math.round(v.getTranslationY());
		int pleft = v.getLeft() + poff;
		int pright = v.getRight() + poff;
		int ptop = v.getTop() + poff1;
		int pbuttom = v.getBottom() + poff1; 

		// Edges count as hits; x and y must be in the parent's coordinates, as getLeft() and
		// getBottom() are.
		if ((x >= pleft && x <= pright) && (y >= ptop && y <= pbuttom)){
		    hit = true;
		}
		return hit;
	}

}
