/*
 * Int codes FOOD = 0 and SPORT = 1, as interface constants.
 */
package com.evvalia.android.db;

public interface DBMyCalorieKind {

	public static final int FOOD = 0;
	public static final int SPORT = 1;
}
