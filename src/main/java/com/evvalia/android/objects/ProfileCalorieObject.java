/*
 * Holds a target calorie value, an exercise value and a registration date string. The floats
 * default to 0.0 and regDate to "".
 */
package com.evvalia.android.objects;

public class ProfileCalorieObject {
	private float dayTargetCal;
	private float dayExercise;
	private String regDate = "";

	@Override
	public String toString() {
		// Floats print in Java's default form: 1500 appears as "1500.0".
		return "dayTargetCal = " + dayTargetCal + ", dayExercise = "
				+ dayExercise + ", regDate = " + regDate;
	}

	public float getDayTargetCal() {
		return dayTargetCal;
	}

	public void setDayTargetCal(float dayTargetCal) {
		this.dayTargetCal = dayTargetCal;
	}

	public float getDayExercise() {
		return dayExercise;
	}

	public void setDayExercise(float dayExercise) {
		this.dayExercise = dayExercise;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
}
