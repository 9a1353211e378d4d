/*
 * Mutable pair of an ml amount kept as a string and an on/off flag that starts false; toString
 * prints both.
 */
package com.evvalia.android.objects;

public class WaterGlassObject {

	private String ml;
	private boolean isOnOff = false;
	
	@Override
	public String toString() {
		
		return "{ ml = "+ml +", isOnOff = "+isOnOff+"}";
	}
	
	public String getMl() {
		return ml;
	}
	public void setMl(String ml) {
		this.ml = ml;
	}
	public boolean isOnOff() {
		return isOnOff;
	}
	public void setOnOff(boolean isOnOff) {
		this.isOnOff = isOnOff;
	}
	
	
}
