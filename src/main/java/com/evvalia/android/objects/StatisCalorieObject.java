/*
 * Holds two float calorie totals, one for food and one for sports, with plain accessors and no
 * derived values.
 */
package com.evvalia.android.objects;

public class StatisCalorieObject {
	
	private float foodCalorie;
	private float sportsCalorie;
	
	public float getFoodCalorie() {
		return foodCalorie;
	}
	public void setFoodCalorie(float foodCalorie) {
		this.foodCalorie = foodCalorie;
	}
	public float getSportsCalorie() {
		return sportsCalorie;
	}
	public void setSportsCalorie(float sportsCalorie) {
		this.sportsCalorie = sportsCalorie;
	}
	
}
