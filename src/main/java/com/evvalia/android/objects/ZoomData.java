package com.evvalia.android.objects;

/**
 * 그래프를 확대해서 보여줄 위치 (x, y) 와 확대 배율.
 */
public class ZoomData {

	private float x;
	private float y;
	private float zoom;

	public ZoomData(float x, float y, float zoom) {
		this.x = x;
		this.y = y;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "{ x = " + x + ", y = " + y + ", zoom = " + zoom + "}";
	}
}
