/*
 * Pairs the millilitres of water drunk with a goal amount, both as floats.
 */
package com.evvalia.android.objects;

public class StatisWaterObject {
	  // water eat, ml
	  private float eatMl;
	  
	  // goal Ml 
	  private float goalMl;

	public float getEatMl() {
		return eatMl;
	}

	public void setEatMl(float eatMl) {
		this.eatMl = eatMl;
	}

	public float getGoalMl() {
		return goalMl;
	}

	public void setGoalMl(float goalMl) {
		this.goalMl = goalMl;
	}
	  
	  
}
