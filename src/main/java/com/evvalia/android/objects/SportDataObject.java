/*
 * Exercise description with an index, a title, an explanation, a TIME_OR_NUM string and a list of
 * intensity levels. Each level is an INTENSITY holding title, calorie and position strings.
 * Everything is a String, and the lists are stored without copying.
 */
package com.evvalia.android.objects;

import java.util.ArrayList;

public class SportDataObject {
	private String EXERCISE_IDX;
	private String EXERCISE_TITLE;
	/**
	 * No initializer, so this stays null until setEXERCISE_INTENSITY is called.
	 */
	private ArrayList<INTENSITY> EXERCISE_INTENSITY;
	private String EXERCISE_EXPLAIN;
	private String TIME_OR_NUM;

	@Override
	public String toString() {
		String result = "{ EXERCISE_TITLE = " + EXERCISE_TITLE + "\n";
		result += " ,EXERCISE_IDX = " + EXERCISE_IDX + "\n";
		result += " ,EXERCISE_EXPLAIN = " + EXERCISE_EXPLAIN + "\n";
		result += " ,TIME_OR_NUM = " + TIME_OR_NUM + "\n";
		// String concatenation uses ArrayList.toString, giving "[{...}, {...}]" built from each
		// INTENSITY's toString. A null list prints "null".
		result += " ,EXERCISE_INTENSITY = " + EXERCISE_INTENSITY + "\n";
		return result;
	}

	public String getEXERCISE_IDX() {
		return EXERCISE_IDX;
	}

	public void setEXERCISE_IDX(String eXERCISE_IDX) {
		EXERCISE_IDX = eXERCISE_IDX;
	}

	public String getEXERCISE_TITLE() {
		return EXERCISE_TITLE;
	}

	public void setEXERCISE_TITLE(String eXERCISE_TITLE) {
		EXERCISE_TITLE = eXERCISE_TITLE;
	}

	public ArrayList<INTENSITY> getEXERCISE_INTENSITY() {
		return EXERCISE_INTENSITY;
	}

	/**
	 * Keeps the caller's list itself, so changes made through either reference are shared.
	 */
	public void setEXERCISE_INTENSITY(ArrayList<INTENSITY> eXERCISE_INTENSITY) {
		EXERCISE_INTENSITY = eXERCISE_INTENSITY;
	}

	/**
	 * Static nested, so it can be created without a SportDataObject. Its fields are public and can
	 * be read directly or through the getters.
	 */
	public static class INTENSITY {
		public String EI_TITLE;
		public String EI_CAL;
		public String EI_POS;

		@Override
		public String toString() {
			String result = "{ EI_TITLE = " + EI_TITLE + "\n";
			result += " ,EI_CAL = " + EI_CAL + "\n";
			result += " ,EI_POS = " + EI_POS + "}";

			return result;
		}

		public String getEI_TITLE() {
			return EI_TITLE;
		}

		public void setEI_TITLE(String eI_TITLE) {
			EI_TITLE = eI_TITLE;
		}

		public String getEI_CAL() {
			return EI_CAL;
		}

		public void setEI_CAL(String eI_CAL) {
			EI_CAL = eI_CAL;
		}

		public String getEI_POS() {
			return EI_POS;
		}

		public void setEI_POS(String eI_POS) {
			EI_POS = eI_POS;
		}

	}

	public String getEXERCISE_EXPLAIN() {
		return EXERCISE_EXPLAIN;
	}

	public void setEXERCISE_EXPLAIN(String eXERCISE_EXPLAIN) {
		EXERCISE_EXPLAIN = eXERCISE_EXPLAIN;
	}

	public String getTIME_OR_NUM() {
		return TIME_OR_NUM;
	}

	public void setTIME_OR_NUM(String tIME_OR_NUM) {
		TIME_OR_NUM = tIME_OR_NUM;
	}
}
