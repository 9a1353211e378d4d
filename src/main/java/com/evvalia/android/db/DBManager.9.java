package com.evvalia.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;

/**
 * Wraps one SQLiteDatabase for the calorie tables. Every public method checks db for null and
 * catches every Throwable. Callers never see an exception: they get null, -1 or no effect, and the
 * cause goes only to the log.
 */
public class DBManager {
	private SQLiteDatabase db;

	public void insertMyCalroieData(DBNewMyCalorieRowObject rowData) {
		try {
			if (db != null) {
				StringBuilder sbQuery = new StringBuilder();
				sbQuery.append("INSERT INTO ");
				sbQuery.append("'my_calorie_new' (");
				sbQuery.append("cms_idx, ");
				sbQuery.append("kind, ");
				sbQuery.append("name, ");
				sbQuery.append("food_quantity, ");
				sbQuery.append("food_quantity_unit, ");
				sbQuery.append("food_unit, ");
				sbQuery.append("sport_intensity, ");
				sbQuery.append("sport_type, ");
				sbQuery.append("common_count, ");
				sbQuery.append("common_calorie, ");
				sbQuery.append("food_carbo, ");
				sbQuery.append("food_prot, ");
				sbQuery.append("food_fat, ");
				sbQuery.append("food_sugar, ");
				sbQuery.append("food_solt, ");
				
				sbQuery.append("reg_date) ");
				// Sixteen placeholders, one per column listed above, in the same order as bindArgs
				// below. idx is not supplied by this insert.
				sbQuery.append("VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

				// Order must match the column list exactly. A swap stores values in the wrong
				// columns without any error. Fields wrapped in String.valueOf are bound as text,
				// and a null object reference becomes the text "null" rather than SQL NULL.
				Object[] bindArgs = new Object[] {
						rowData.getRegCmsIdx(),
						rowData.getRegKind(),
						String.valueOf(rowData.getRegName()),
						rowData.getRegFoodQuantity(),
						String.valueOf(rowData.getRegFoodQuantityUnit()),
						String.valueOf(rowData.getRegFoodUnit()),
						String.valueOf(rowData.getRegSportIntensity()),
						String.valueOf(rowData.getRegSportType()),
						rowData.getRegCommon_count(),
						rowData.getRegCommon_calorie(),
						rowData.getRegFoodCarbo(),
						rowData.getRegFoodProt(),
						rowData.getRegFoodFat(),
						rowData.getRegFoodSugar(),
						rowData.getRegFoodSolt(),
						String.valueOf(rowData.getRegDate()) };

				// Only the statement with its ? marks is logged; the bound values are not.
				LogUtil.i( "insertData = " + sbQuery.toString());
				db.execSQL(sbQuery.toString(), bindArgs);

			} else
				LogUtil.i( "insertData db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Returns the rows of one kind, highest idx first. kind is an int, so only digits reach the
	 * SQL text. Returns null only when db is null or a read fails.
	 */
	public ArrayList<DBNewMyCalorieRowObject> selectMyCalroie(int kind) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM 'my_calorie_new'"
						+ " WHERE kind = " + kind + " ORDER BY idx DESC;";

				Cursor mCursor = db.rawQuery(sql, null);
				LogUtil.i( "selectMyCalroie(" + kind + ") sql:"
						+ sql);
				// On an empty result, moveToFirst returns false and isAfterLast is already true.
				// The loop below then never runs and an empty list is returned, not null.
				mCursor.moveToFirst();

				ArrayList<DBNewMyCalorieRowObject> listItem = new ArrayList<DBNewMyCalorieRowObject>();

				while (!mCursor.isAfterLast()) {
					DBNewMyCalorieRowObject rowItem = new DBNewMyCalorieRowObject();

					rowItem.setRegIdx(mCursor.getInt(mCursor
							.getColumnIndexOrThrow("idx")));
					rowItem.setRegCmsIdx(mCursor.getInt(mCursor
							.getColumnIndexOrThrow("cms_idx")));
					rowItem.setRegKind(mCursor.getInt(mCursor
							.getColumnIndexOrThrow("kind")));
					rowItem.setRegName(mCursor.getString(mCursor
							.getColumnIndexOrThrow("name")));
					rowItem.setRegFoodQuantity(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_quantity")));
					rowItem.setRegFoodQuantityUnit(mCursor.getString(mCursor
							.getColumnIndexOrThrow("food_quantity_unit")));
					rowItem.setRegFoodUnit(mCursor.getString(mCursor
							.getColumnIndexOrThrow("food_unit")));
					rowItem.setRegSportIntensity(mCursor.getString(mCursor
							.getColumnIndexOrThrow("sport_intensity")));
					rowItem.setRegSportType(mCursor.getString(mCursor
							.getColumnIndexOrThrow("sport_type")));
					rowItem.setRegCommon_count(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("common_count")));
					rowItem.setRegCommon_calorie(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("common_calorie")));
					rowItem.setRegFoodCarbo(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_carbo")));
					rowItem.setRegFoodProt(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_prot")));
					rowItem.setRegFoodFat(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_fat")));
					rowItem.setRegFoodSugar(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_sugar")));
					rowItem.setRegFoodSolt(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_solt")));
					
					rowItem.setRegDate(mCursor.getString(mCursor
							.getColumnIndexOrThrow("reg_date")));

					listItem.add(rowItem);
					// Advancing here is what ends the loop. The row is already added, so the log
					// line after it still describes the row just read.
					mCursor.moveToNext();
					LogUtil.i( "selectMyCalroie(" + kind + ")"
							+ rowItem.toString());
				}
				mCursor.close();
				return listItem;
			} else
				LogUtil.i( "selectFoodMyCalroie db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}


	/**
	 * Same row mapping as selectMyCalroie, filtered by kind and a substring of name. Returns an
	 * empty list when nothing matches.
	 */
	public ArrayList<DBNewMyCalorieRowObject> selectSearchMyCalroie(int kind, String name) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM 'my_calorie_new'"
						+ " WHERE kind = " + kind + " AND name like ? ORDER BY idx DESC;";

				// The term is wrapped in % so it matches anywhere in name: "rice" becomes
				// "%rice%". Any % or _ typed by the user also acts as a wildcard. A null name
				// searches for the text "null".
				Cursor mCursor = db.rawQuery(sql, new String[] { "%" + name + "%" });
				mCursor.moveToFirst();

				ArrayList<DBNewMyCalorieRowObject> listItem = new ArrayList<DBNewMyCalorieRowObject>();

				while (!mCursor.isAfterLast()) {
					DBNewMyCalorieRowObject rowItem = new DBNewMyCalorieRowObject();

					rowItem.setRegIdx(mCursor.getInt(mCursor
							.getColumnIndexOrThrow("idx")));
					rowItem.setRegCmsIdx(mCursor.getInt(mCursor
							.getColumnIndexOrThrow("cms_idx")));
					rowItem.setRegKind(mCursor.getInt(mCursor
							.getColumnIndexOrThrow("kind")));
					rowItem.setRegName(mCursor.getString(mCursor
							.getColumnIndexOrThrow("name")));
					rowItem.setRegFoodQuantity(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_quantity")));
					rowItem.setRegFoodQuantityUnit(mCursor.getString(mCursor
							.getColumnIndexOrThrow("food_quantity_unit")));
					rowItem.setRegFoodUnit(mCursor.getString(mCursor
							.getColumnIndexOrThrow("food_unit")));
					rowItem.setRegSportIntensity(mCursor.getString(mCursor
							.getColumnIndexOrThrow("sport_intensity")));
					rowItem.setRegSportType(mCursor.getString(mCursor
							.getColumnIndexOrThrow("sport_type")));
					rowItem.setRegCommon_count(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("common_count")));
					rowItem.setRegCommon_calorie(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("common_calorie")));
					rowItem.setRegFoodCarbo(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_carbo")));
					rowItem.setRegFoodProt(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_prot")));
					rowItem.setRegFoodFat(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_fat")));
					rowItem.setRegFoodSugar(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_sugar")));
					rowItem.setRegFoodSolt(mCursor.getFloat(mCursor
							.getColumnIndexOrThrow("food_solt")));
					
					rowItem.setRegDate(mCursor.getString(mCursor
							.getColumnIndexOrThrow("reg_date")));

					listItem.add(rowItem);
					mCursor.moveToNext();
				}
				mCursor.close();
				return listItem;
			} else
				LogUtil.i( "selectFoodMyCalroie db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}

	/**
	 * Reads a single row of my_calorie_new by idx. When no row matches, the first getInt on the
	 * empty cursor throws, the catch logs it, and null is returned.
	 */
	public DBNewMyCalorieRowObject selectMyCalroieIdx(int Idx) {

		try {
			if (db != null) {
				String sql = "SELECT * FROM 'my_calorie_new'"
						+ " WHERE idx = " + Idx
						+ " ;";

				Cursor mCursor = db.rawQuery(sql, null);

				mCursor.moveToFirst();

				DBNewMyCalorieRowObject rowItem = new DBNewMyCalorieRowObject();

				rowItem.setRegIdx(mCursor.getInt(mCursor
						.getColumnIndexOrThrow("idx")));
				rowItem.setRegCmsIdx(mCursor.getInt(mCursor
						.getColumnIndexOrThrow("cms_idx")));
				rowItem.setRegKind(mCursor.getInt(mCursor
						.getColumnIndexOrThrow("kind")));
				rowItem.setRegName(mCursor.getString(mCursor
						.getColumnIndexOrThrow("name")));
				rowItem.setRegFoodQuantity(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_quantity")));
				rowItem.setRegFoodQuantityUnit(mCursor.getString(mCursor
						.getColumnIndexOrThrow("food_quantity_unit")));
				rowItem.setRegFoodUnit(mCursor.getString(mCursor
						.getColumnIndexOrThrow("food_unit")));
				rowItem.setRegSportIntensity(mCursor.getString(mCursor
						.getColumnIndexOrThrow("sport_intensity")));
				rowItem.setRegSportType(mCursor.getString(mCursor
						.getColumnIndexOrThrow("sport_type")));
				rowItem.setRegCommon_count(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("common_count")));
				rowItem.setRegCommon_calorie(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("common_calorie")));
				rowItem.setRegFoodCarbo(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_carbo")));
				rowItem.setRegFoodProt(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_prot")));
				rowItem.setRegFoodFat(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_fat")));
				rowItem.setRegFoodSugar(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_sugar")));
				rowItem.setRegFoodSolt(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_solt")));
				
				rowItem.setRegDate(mCursor.getString(mCursor
						.getColumnIndexOrThrow("reg_date")));

				mCursor.close();
				LogUtil.i( "row  = " + rowItem.toString());
				return rowItem;

			} else
				LogUtil.i( "selectFoodMyCalroie db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	
	/**
	 * Overwrites every column except idx of the my_calorie_new row whose idx equals rowData's.
	 * Returns the number of rows changed: 0 when no row has that idx, and -1 when db is null or
	 * the update throws.
	 */
	public long updateMyCalroie(DBNewMyCalorieRowObject rowData) {
		try {
			if (db != null) {

				ContentValues args = new ContentValues();
				args.put("cms_idx", rowData.getRegCmsIdx());
				args.put("kind", rowData.getRegKind());
				args.put("name", rowData.getRegName());
				 
				args.put("food_quantity", rowData.getRegFoodQuantity()); 
				args.put("food_quantity_unit", rowData.getRegFoodQuantityUnit());
				args.put("food_unit",rowData.getRegFoodUnit());
				args.put("sport_intensity", rowData.getRegSportIntensity());
				args.put("sport_type",rowData.getRegSportType());
				args.put("common_count", rowData.getRegCommon_count());
				
				args.put("common_calorie", rowData.getRegCommon_calorie());
				args.put("food_carbo", rowData.getRegFoodCarbo());
				args.put("food_prot",rowData.getRegFoodProt());
				args.put("food_fat", rowData.getRegFoodFat());
				args.put("food_sugar",rowData.getRegFoodSugar());
				args.put("food_solt", rowData.getRegFoodSolt());

				args.put("reg_date", rowData.getRegDate());

				// idx is passed as a bound string argument, not concatenated into the where
				// clause.
				long returnLong = db.update("my_calorie_new", args, "idx=?",
						new String[] { String.valueOf(rowData.getRegIdx()) });
				LogUtil.d( "updateSelfCalorieNutrientsData returnLong:"
						+ returnLong);

				return returnLong;
			} else
				LogUtil.i( "selectFoodMyCalroie db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return -1;
	}
	
	
	/**
	 * Reads one row of diet_menu_calorie by idx. kind is not read from this table, so the returned
	 * object keeps kind as constructed. With no match, null is returned as in selectMyCalroieIdx.
	 */
	public DBNewMyCalorieRowObject selectMyMenuItemCalroieIdx(int Idx) {

		try {
			if (db != null) {
				String sql = "SELECT * FROM 'diet_menu_calorie'"
						+ " WHERE idx = " + Idx
						+ " ;";

				Cursor mCursor = db.rawQuery(sql, null);

				mCursor.moveToFirst();

				DBNewMyCalorieRowObject rowItem = new DBNewMyCalorieRowObject();

				rowItem.setRegIdx(mCursor.getInt(mCursor
						.getColumnIndexOrThrow("idx")));
				rowItem.setRegCmsIdx(mCursor.getInt(mCursor
						.getColumnIndexOrThrow("cms_idx")));
				rowItem.setRegName(mCursor.getString(mCursor
						.getColumnIndexOrThrow("name")));
				rowItem.setRegFoodQuantity(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_quantity")));
				rowItem.setRegFoodQuantityUnit(mCursor.getString(mCursor
						.getColumnIndexOrThrow("food_quantity_unit")));
				rowItem.setRegFoodUnit(mCursor.getString(mCursor
						.getColumnIndexOrThrow("food_unit")));
				rowItem.setRegSportIntensity(mCursor.getString(mCursor
						.getColumnIndexOrThrow("sport_intensity")));
				rowItem.setRegSportType(mCursor.getString(mCursor
						.getColumnIndexOrThrow("sport_type")));
				rowItem.setRegCommon_count(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("common_count")));
				rowItem.setRegCommon_calorie(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("common_calorie")));
				rowItem.setRegFoodCarbo(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_carbo")));
				rowItem.setRegFoodProt(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_prot")));
				rowItem.setRegFoodFat(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_fat")));
				rowItem.setRegFoodSugar(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_sugar")));
				rowItem.setRegFoodSolt(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_solt")));
				
				rowItem.setRegDate(mCursor.getString(mCursor
						.getColumnIndexOrThrow("reg_date")));

				mCursor.close();
				LogUtil.i( "row  = " + rowItem.toString());
				return rowItem;

			} else
				LogUtil.i( "selectMyMenuItemCalroieIdx db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	
	/**
	 * Reads one row of sports_menu_calorie by idx, with the same mapping and null-on-no-match
	 * behaviour as selectMyMenuItemCalroieIdx.
	 */
	public DBNewMyCalorieRowObject selectMySportsItemCalroieIdx(int Idx) {

		try {
			if (db != null) {
				String sql = "SELECT * FROM 'sports_menu_calorie'"
						+ " WHERE idx = " + Idx
						+ " ;";

				Cursor mCursor = db.rawQuery(sql, null);

				mCursor.moveToFirst();

				DBNewMyCalorieRowObject rowItem = new DBNewMyCalorieRowObject();

				rowItem.setRegIdx(mCursor.getInt(mCursor
						.getColumnIndexOrThrow("idx")));
				rowItem.setRegCmsIdx(mCursor.getInt(mCursor
						.getColumnIndexOrThrow("cms_idx")));
				rowItem.setRegName(mCursor.getString(mCursor
						.getColumnIndexOrThrow("name")));
				rowItem.setRegFoodQuantity(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_quantity")));
				rowItem.setRegFoodQuantityUnit(mCursor.getString(mCursor
						.getColumnIndexOrThrow("food_quantity_unit")));
				rowItem.setRegFoodUnit(mCursor.getString(mCursor
						.getColumnIndexOrThrow("food_unit")));
				rowItem.setRegSportIntensity(mCursor.getString(mCursor
						.getColumnIndexOrThrow("sport_intensity")));
				rowItem.setRegSportType(mCursor.getString(mCursor
						.getColumnIndexOrThrow("sport_type")));
				rowItem.setRegCommon_count(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("common_count")));
				rowItem.setRegCommon_calorie(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("common_calorie")));
				rowItem.setRegFoodCarbo(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_carbo")));
				rowItem.setRegFoodProt(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_prot")));
				rowItem.setRegFoodFat(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_fat")));
				rowItem.setRegFoodSugar(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_sugar")));
				rowItem.setRegFoodSolt(mCursor.getFloat(mCursor
						.getColumnIndexOrThrow("food_solt")));
				
				rowItem.setRegDate(mCursor.getString(mCursor
						.getColumnIndexOrThrow("reg_date")));

				mCursor.close();
				LogUtil.i( "row  = " + rowItem.toString());
				return rowItem;

			} else
				LogUtil.i( "selectMyMenuItemCalroieIdx db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	
	/**
	 * Same as updateMyCalroie but for diet_menu_calorie. kind is not written, so the stored kind
	 * is left unchanged. Returns the rows changed, or -1 when db is null or on failure.
	 */
	public long updateMyDietItem(DBNewMyCalorieRowObject rowData) {
		try {
			if (db != null) {

				ContentValues args = new ContentValues();
				args.put("cms_idx", rowData.getRegCmsIdx());
				args.put("name", rowData.getRegName());
				 
				args.put("food_quantity", rowData.getRegFoodQuantity()); 
				args.put("food_quantity_unit", rowData.getRegFoodQuantityUnit());
				args.put("food_unit",rowData.getRegFoodUnit());
				args.put("sport_intensity", rowData.getRegSportIntensity());
				args.put("sport_type",rowData.getRegSportType());
				args.put("common_count", rowData.getRegCommon_count());
				
				args.put("common_calorie", rowData.getRegCommon_calorie());
				args.put("food_carbo", rowData.getRegFoodCarbo());
				args.put("food_prot",rowData.getRegFoodProt());
				args.put("food_fat", rowData.getRegFoodFat());
				args.put("food_sugar",rowData.getRegFoodSugar());
				args.put("food_solt", rowData.getRegFoodSolt());

				args.put("reg_date", rowData.getRegDate());

				long returnLong = db.update("diet_menu_calorie", args, "idx=?",
						new String[] { String.valueOf(rowData.getRegIdx()) });
				LogUtil.d( "updateSelfCalorieNutrientsData returnLong:"
						+ returnLong);

				return returnLong;
			} else
				LogUtil.i( "selectFoodMyCalroie db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return -1;
	}
	
	/**
	 * Same as updateMyDietItem but for sports_menu_calorie. kind is not written here either.
	 */
	public long updateMySportsItem(DBNewMyCalorieRowObject rowData) {
		try {
			if (db != null) {

				ContentValues args = new ContentValues();
				args.put("cms_idx", rowData.getRegCmsIdx());
				args.put("name", rowData.getRegName());
				 
				args.put("food_quantity", rowData.getRegFoodQuantity()); 
				args.put("food_quantity_unit", rowData.getRegFoodQuantityUnit());
				args.put("food_unit",rowData.getRegFoodUnit());
				args.put("sport_intensity", rowData.getRegSportIntensity());
				args.put("sport_type",rowData.getRegSportType());
				args.put("common_count", rowData.getRegCommon_count());
				
				args.put("common_calorie", rowData.getRegCommon_calorie());
				args.put("food_carbo", rowData.getRegFoodCarbo());
				args.put("food_prot",rowData.getRegFoodProt());
				args.put("food_fat", rowData.getRegFoodFat());
				args.put("food_sugar",rowData.getRegFoodSugar());
				args.put("food_solt", rowData.getRegFoodSolt());

				args.put("reg_date", rowData.getRegDate());

				long returnLong = db.update("sports_menu_calorie", args, "idx=?",
						new String[] { String.valueOf(rowData.getRegIdx()) });
				LogUtil.d( "updateSelfCalorieNutrientsData returnLong:"
						+ returnLong);

				return returnLong;
			} else
				LogUtil.i( "selectFoodMyCalroie db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return -1;
	}
	
	
	/**
	 * Deletes the my_calorie_new row with this idx. Nothing is reported back: a missing row and a
	 * deleted row look the same to the caller.
	 */
	public void deleteMyCalroie(int Idx) {
		try {
			if (db != null) {

				String sql = "DELETE FROM 'my_calorie_new' WHERE "
						+ "idx = '" + Idx + "';";
				LogUtil.i( "delete sql = " + sql);

				db.execSQL(sql);
			} else
				LogUtil.i( "deleteMyCalroie db is null !!");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Creates search_calorie only if absent, so repeated calls leave existing rows alone. id is
	 * generated; idx and type are both stored as text and may not be null.
	 */
	private void createSearchCalorie() {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS 'search_calorie' (id integer primary key autoincrement, idx TEXT NOT NULL, type TEXT NOT NULL);");
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Drops search_calorie; IF EXISTS makes this a no-op when the table is absent. There is no
	 * null check on db, so a null db throws inside the try and is only logged.
	 */
	public void dropSearchCalorie() {
		try {
			db.beginTransaction();
			db.execSQL("DROP TABLE IF EXISTS 'search_calorie';");
			// Must come before endTransaction; without it, endTransaction rolls the drop back.
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

}
