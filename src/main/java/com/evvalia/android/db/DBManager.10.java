package com.evvalia.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.App;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads and writes the app's SQLite tables. Every method catches Throwable and only logs it, so
 * failures reach callers as default return values.
 */
public class DBManager {
	private SQLiteDatabase db;
	/**
	 * The daily methods name their table with this field. It is placed into the SQL inside quotes,
	 * not bound as an argument.
	 */
	private String tableName;

	public void insertSearchCalorie(String density_kcal, String s_type) {
		try {
			if (db != null) {
				// only the latest rows are kept in the search history
				int keep_rows = 30;
				// The old row for the same idx and type is deleted before inserting, so a repeated
				// search moves to the newest id instead of appearing twice.
				String delete_sql = "DELETE FROM 'search_calorie' WHERE idx = ? AND type = ?;";
				LogUtil.i("delete sql = " + delete_sql);
				db.execSQL(delete_sql, new Object[]{String.valueOf(density_kcal), String.valueOf(s_type)});

				StringBuffer sb = new StringBuffer();
				sb.append("INSERT INTO 'search_calorie' (idx, type)");
				sb.append(" VALUES(");
				sb.append(" ?,");
				sb.append(" ?);");
				LogUtil.i("insertData = " + sb.toString());
				db.execSQL(sb.toString(), new Object[]{String.valueOf(density_kcal), String.valueOf(s_type)});

				String sql = "SELECT * FROM 'search_calorie' ORDER BY id DESC;";
				Cursor cs = db.rawQuery(sql, null);
				int rowCount = cs.getCount();
				LogUtil.i("rowCount = " + rowCount);
				if(rowCount > keep_rows) {
					cs.moveToFirst();
					int firstId = cs.getInt(0);
					LogUtil.i("firstId = " + firstId);
					// The newest id comes first because of the DESC order. Every id at or below
					// newest minus keep_rows is dropped, so newest 45 removes ids up to 15 and
					// keeps at most 16 to 45. The trim covers all types together, not each type.
					delete_sql = "DELETE FROM 'search_calorie' WHERE id <= "+ (firstId-keep_rows) + ";";
					LogUtil.i("delete sql = " + delete_sql);
					db.execSQL(delete_sql);
				}

				cs.close();

				// This second count is only logged.
				sql = "SELECT * FROM 'search_calorie';";
				cs = db.rawQuery(sql, null);
				rowCount = cs.getCount();
				LogUtil.i("최종 카운트 rowCount = " + rowCount);

			} else {
				LogUtil.i("insertn search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void migrationSearchData() {
		try {
			if (db != null) {

				// Old type codes are mapped to the current ones: '0' becomes 'F', and '1' and 'S'
				// become 'E'. Running this again changes nothing once the old codes are gone.
				String sql = "UPDATE 'search_calorie' SET type = 'F' WHERE type = '0';";
				db.execSQL(sql);

				sql = "UPDATE 'search_calorie' SET type = 'E' WHERE type = '1';";
				db.execSQL(sql);

				sql = "UPDATE 'search_calorie' SET type = 'E' WHERE type = 'S';";
				db.execSQL(sql);
			} else {
				LogUtil.i("select migrationSearchData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void migrationCalorieNutrientsData() {
		try {
			if (db != null) {

				// Only empty strings are rewritten. NULL values do not match = '' and stay NULL.
				String sql = "UPDATE 'self_calrorie_nutrients' SET pre1 = '0' WHERE pre1 = '';";
				db.execSQL(sql);

				sql = "UPDATE 'self_calrorie_nutrients' SET pre2 = '0' WHERE pre2 = '';";
				db.execSQL(sql);
			} else {
				LogUtil.i("select migrationSearchData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Newest first, at most 30 entries. Gives an empty list when there are no rows, and null when
	 * db is null or on error.
	 */
	public ArrayList<String> selectSearchCalroie(String s_type) {
		try {
			LogUtil.i("db = " + db + ", type = " + s_type);
			if (db != null) {
				String sql = "SELECT idx FROM 'search_calorie'"
						 + " WHERE type = ? ORDER BY id DESC LIMIT 30;";

				LogUtil.i("select last input caloroie sql = " + sql);
				Cursor cs = db.rawQuery(sql, new String[]{String.valueOf(s_type)});
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				ArrayList<String> aList = new ArrayList<String>();
				while (!cs.isAfterLast()) {
					aList.add(cs.getString(0));
					cs.moveToNext();
				}

				cs.close();
				return aList;
			} else {
				LogUtil.i("select search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}

	public void deleteSearchCalorieIdxAndType(String density_kcal, String s_type) {
		try {
			if (db != null) {
				
				String delete_sql = "DELETE FROM 'search_calorie' WHERE idx = ? AND type = ?;";
				LogUtil.i("delete sql = " + delete_sql);
				db.execSQL(delete_sql, new Object[]{String.valueOf(density_kcal), String.valueOf(s_type)});
			} else {
				LogUtil.i("insertn search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void deleteAllSearchCalorieType(String s_type) {
		try {
			if (db != null) {
				
				String delete_sql = "DELETE FROM 'search_calorie' WHERE type = ?;";
				LogUtil.i("delete sql = " + delete_sql);
				db.execSQL(delete_sql, new Object[]{String.valueOf(s_type)});
			} else {
				LogUtil.i("insertn search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	/**
	 * With db null this throws, and the error is only logged.
	 */
	private void createCommunityLike() {
		try {
			String createTable = "CREATE TABLE IF NOT EXISTS 'community_like' ("
					+ "id integer primary key autoincrement, " + "idx TEXT NOT NULL" + ");";

			db.execSQL(createTable);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void insertCommunityLike(String idx) {
		try {
			
			if (db != null) {
				
				// Deleting before inserting keeps at most one row per idx.
				String delete_sql = "DELETE FROM 'community_like' WHERE idx = ?;";
				LogUtil.i("delete sql = " + delete_sql);
				db.execSQL(delete_sql, new Object[]{String.valueOf(idx)});

				StringBuffer sb = new StringBuffer();
				sb.append("INSERT INTO 'community_like' (idx)");
				sb.append(" VALUES(");
				sb.append(" ?);");
				LogUtil.i("insertData = " + sb.toString());
				db.execSQL(sb.toString(), new Object[]{String.valueOf(idx)});
			} else {
				LogUtil.i("insertn search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void deleteCommunityLike(String idx) {
		try {
			if (db != null) {
				String delete_sql = "DELETE FROM 'community_like' WHERE idx = ?;";
				LogUtil.i("delete sql = " + delete_sql);
				db.execSQL(delete_sql, new Object[]{String.valueOf(idx)});

			} else {
				LogUtil.i("insertn search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Returns false when db is null or on error, as well as when idx is absent.
	 */
	public boolean isCommunityLike(String idx) {
		try {
			if (db != null) {
				String sql = "SELECT idx FROM 'community_like' WHERE idx = ?;";

				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, new String[]{String.valueOf(idx)});
				LogUtil.i("cs.getCount() = " + cs.getCount());

				if(cs.getCount() > 0) {
					cs.moveToFirst();
					LogUtil.i("cs.getString(0) = " + cs.getString(0));
					if(cs.getString(0).equals(idx)) {
						cs.close();
						return true;
					}
				}

				cs.close();
			} else {
				LogUtil.i("insertn search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Joins all idx values with commas, for example "3,7,12". Returns "" when there are no rows,
	 * when db is null, or on error.
	 */
	public String selectAllCommunityLike() {
		try {
			if (db != null) {
				StringBuffer sb = new StringBuffer();

				String sql = "SELECT idx FROM 'community_like' ;";

				if(BuildConfig.LOGING) {LogUtil.i("sql = " + sql);}
				Cursor cs = db.rawQuery(sql, null);
				if(BuildConfig.LOGING) {LogUtil.i("cs.getCount() = " + cs.getCount());}

				if(cs.getCount() > 0) {
					cs.moveToFirst();
					boolean check = false;
					while (!cs.isAfterLast()) {
						if(check)sb.append(",");
						sb.append(cs.getString(0));
						check = true;
						cs.moveToNext();
					}

					cs.close();

					return sb.toString();
				}

			} else {
				LogUtil.i("selectAllCommunityLike search_calorie db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return "";
	}
	private void createCommunityBookmark() {
		try {
			String createTable = "CREATE TABLE IF NOT EXISTS 'bookmark' ("
					+ "id integer primary key autoincrement, " + "idx TEXT NOT NULL" + ");";

			db.execSQL(createTable);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Deleting before inserting keeps at most one row per idx, and re-adding moves it to the
	 * newest id.
	 */
	public void insertCommunityBookmark(String idx) {
		try {
			if (db != null) {
				String delete_sql = "DELETE FROM 'bookmark' WHERE idx = ?;";
				LogUtil.i("delete sql = " + delete_sql);
				db.execSQL(delete_sql, new Object[]{String.valueOf(idx)});

				StringBuffer sb = new StringBuffer();
				sb.append("INSERT INTO 'bookmark' (idx)");
				sb.append(" VALUES(");
				sb.append(" ?);");
				LogUtil.i("insertData = " + sb.toString());
				db.execSQL(sb.toString(), new Object[]{String.valueOf(idx)});
			} else {
				LogUtil.i("insertCommunityBookmark db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void deleteCommunityBookmark(String idx) {
		try {
			if (db != null) {
				
				String delete_sql = "DELETE FROM 'bookmark' WHERE idx = ?;";
				LogUtil.i("delete sql = " + delete_sql);
				db.execSQL(delete_sql, new Object[]{String.valueOf(idx)});

			} else {
				LogUtil.i("deleteCommunityBookmark db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public boolean isCommunityBookmark(String idx) {
		try {
			if (db != null) {
				String sql = "SELECT idx FROM 'bookmark' WHERE idx = ?;";

				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, new String[]{String.valueOf(idx)});
				LogUtil.i("cs.getCount() = " + cs.getCount());

				if(cs.getCount() > 0) {
					cs.moveToFirst();
					LogUtil.i("cs.getString(0) = " + cs.getString(0));
					if(cs.getString(0).equals(idx)) {
						cs.close();
						return true;
					}
				}

				cs.close();
			} else {
				LogUtil.i("isCommunityBookmark db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}

	/**
	 * Newest bookmark first. Returns null when db is null or on error.
	 */
	public ArrayList<String> selectCommunityBookmarkList() {
		try {
			LogUtil.i("db = " + db);
			if (db != null) {
				String sql = "SELECT idx FROM 'bookmark' ORDER BY id DESC;";

				LogUtil.i("selectCommunityBookmarkList sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				ArrayList<String> aList = new ArrayList<String>();
				while (!cs.isAfterLast()) {
					aList.add(cs.getString(0));
					cs.moveToNext();
				}

				cs.close();
				return aList;
			} else {
				LogUtil.i("select selectCommunityBookmarkList db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}


	/**
	 * The tableName parameter hides the field of the same name. The result is last minus first
	 * weight of reg_kind 100 rows in date order, so 70.0 then 68.5 gives "-1.5". A single row
	 * gives "0.0", and no rows give "0".
	 */
	public String selectTermWeight(String tableName) {
		String reult = "0";
		try {
			if (db != null) {
				StringBuffer sb;
				String sql;
				Cursor cs;
				LogUtil.i(">>> 이달의 감량 몸무게");
				sb = new StringBuffer();
				sb.append("SELECT " + "reg_calorie" + " FROM " + "'"+tableName + "'");
				sb.append(" WHERE " + "reg_kind" + " = " + "100");
				sb.append(" AND " + "reg_calorie" + " > " + "0");

				sb.append(" ORDER BY " + "reg_date" + " ASC");

				sql = sb.toString();
				LogUtil.i("sql = " + sql);
				cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());

				if (cs.getCount() > 0) {

					cs.moveToFirst();
					float firstWeight = cs.getFloat(0);

					float endWeight;
					if(cs.moveToLast()) {
						endWeight = cs.getFloat(0);
					} else {
						endWeight = firstWeight;
					}

					LogUtil.i("firstWeight = " + firstWeight);
					LogUtil.i("endWeight = " + endWeight);
					float gapWeight = endWeight - firstWeight;
					LogUtil.i("(endWeight - firstWeight) = " + gapWeight);

					// The default locale formats this, so the decimal separator follows it.
					reult = String.format("%.1f", (gapWeight));
				}
				cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return reult;
	}

	/**
	 * Returns -1 when there is no row with reg_calorie above 1, when db is null, or on any error.
	 */
	public float selectWeightInLastWeek(String yesterdayTableName, String stringSevenDateAgo, String todayTableName, String stringDateBefore) {
		if (BuildConfig.LOGING) {
			LogUtil.d("selectWeightInLastWeek::firstTablename = " + yesterdayTableName);
		}
		if (BuildConfig.LOGING) {
			LogUtil.d("selectWeightInLastWeek::lastTablename = " + todayTableName);
		}
		float lastWeight = -1.f;

		// Both tables are created first so the query does not fail when a table is missing.
		createCalendarTable(yesterdayTableName);
		createCalendarTable(todayTableName);

		String sql;

		// One table holds the whole range, so both bounds apply to it. The first ? is always
		// stringSevenDateAgo and the second is stringDateBefore, in both query forms.
		if (yesterdayTableName.equals(todayTableName)) {
			//같은 테이블일때는 테이블이 하나임.
			sql = String.format("select reg_calorie from '%s' " +
					"where reg_kind = " + "100" + " " +
					"AND reg_calorie > 1 " +
					"AND reg_date >= ? " +
					"AND reg_date <= ? order by reg_date desc limit 1", todayTableName);
		} else {
			//테이블이 다를 경우에는 두개의 쿼리 합쳐야함 어전꺼,오늘것 두개.
			sql = String.format("select alldata.reg_calorie from ( " +
					"select * from '%s' where reg_kind = "+"100"+" AND reg_calorie > 1 AND reg_date >= ? " +
					"UNION ALL "+
					"select * from '%s' where reg_kind = "+"100"+" AND reg_calorie > 1 AND reg_date <= ?" +
					") AS alldata order by alldata.reg_date desc limit 1", yesterdayTableName, todayTableName);
		}

		Cursor cs;
		if(BuildConfig.LOGING) {LogUtil.d("selectWeightInLastWeek::sql = " + sql);}

		try {
			if(db != null) {
				cs = db.rawQuery(sql, new String[]{String.valueOf(stringSevenDateAgo), String.valueOf(stringDateBefore)});
				if (cs.getCount() > 0) {
					cs.moveToFirst();
					lastWeight = cs.getFloat(0);
					if(BuildConfig.LOGING) {LogUtil.d("selectWeightInLastWeek::11::lastWeight = " + lastWeight);}
				} else {
					if(BuildConfig.LOGING) {LogUtil.d("selectWeightInLastWeek::22::lastWeight = -1.0");}
				}
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return lastWeight;
	}

	public String selectDayWaterEatData(String today) {
		String result = "0";
		try {
			if (db != null) {
				StringBuffer sb;
				String sql;
				Cursor cs;
				LogUtil.i(">>> 오늘먹은 물의양");

				sb = new StringBuffer();
				sb.append("SELECT " + "reg_unit" + ", " + "reg_name" +  " FROM " + "'"+tableName + "'");
				sb.append(" WHERE " + "reg_kind" + " = " + "7");
				sb.append(" AND " + "reg_date" + " =? ");

				sql = sb.toString();
				LogUtil.i("sql = " + sql);
				cs = db.rawQuery(sql, new String[]{String.valueOf(today)});
				LogUtil.i("cs.getCount() = " + cs.getCount());

				float sun_eat_ml = 0;
				if(cs.getCount() > 0) {
					cs.moveToFirst();
					while (!cs.isAfterLast()) {
						LogUtil.d("reg_unit = " + cs.getFloat(0) + ", reg_name = " + cs.getString(1));

						cs.getFloat(0);
						float reg_ml = 0;
						String dbMls = cs.getString(1);

						LogUtil.d("dbMls = " + dbMls);
						// reg_name holds the comma separated ml amounts of the day
						if(dbMls != null && dbMls.length() > 0) {
							String[] mls = dbMls.split(",");
							for (int i=0; i<mls.length; i++) {
								reg_ml += Integer.parseInt(mls[i].trim());
							}
						}
						sun_eat_ml += reg_ml;

						cs.moveToNext();
					}

					LogUtil.i("sum eat ml = " + sun_eat_ml);
					result = String.format("%d", (int)sun_eat_ml);
				}
				cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return result;
	}

	public boolean selectDailyLocked(String date) {
		try {
			if (db != null) {
				// The day counts as locked only when the first reg_kind 999 row has reg_calorie
				// above 0.
				String sql = "SELECT " + "reg_calorie" + " FROM " + "'" + tableName + "'" + " WHERE " + "reg_date" + " = ?" + " AND " + "reg_kind" + " = " + "999" + " ORDER BY " + "reg_date" + " DESC" + ";";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, new String[]{String.valueOf(date)});
				LogUtil.i("cs.getCount() = " + cs.getCount());

				if(cs.getCount() > 0) {
					cs.moveToFirst();
					float locked_day = cs.getFloat(0);
					cs.close();

					if(locked_day>0) {
						return true;
					} else {
						return false;
					}
				} else {
					cs.close();
					return false;
				}
			} else {
				LogUtil.i("selectDailyLocked db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}

	public void removeDailyLockData(String todayDate) {
		try {
			if (db != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("DELETE FROM " + "'" + tableName + "'");
				sb.append(" WHERE");
				sb.append(" " + "reg_date" + "=?");
				sb.append(" AND " + "reg_kind" + " = " + "999" + ";");

				LogUtil.i("removeData = " + sb.toString());
				db.execSQL(sb.toString(), new Object[]{String.valueOf(todayDate)});
			} else {
				LogUtil.i("removeDailyDiteNoteRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void removeDailyData(String todayDate, int reg_kind) {
		try {
			if (db != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("DELETE FROM " + "'" + tableName + "'");
				sb.append(" WHERE");
				sb.append(" " + "reg_date" + "=?");
				// reg_kind is an int placed into the SQL, while the date is bound as an argument.
				sb.append(" AND " + "reg_kind" + " = " + reg_kind + ";");

				LogUtil.i("removeData = " + sb.toString());
				db.execSQL(sb.toString(), new Object[]{String.valueOf(todayDate)});
			} else {
				LogUtil.i("removeDailyDiteNoteRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public int selectDailySumDiaryData(String date ) {
		int total_section_num = 5;
		int record_data_count = 0;
		try {
			if (db != null) {
				// COUNT(reg_name) skips rows whose reg_name is NULL.
				String sql = "SELECT COUNT(" + "reg_name" + ") FROM " + "'" + tableName + "'"
						+ " WHERE " + "reg_date" + " = ?"
						+ " AND (("
						+ "reg_kind" + " >= 300 AND " + "reg_kind" + " <= 304) OR " + "reg_kind" + " = 308 OR " + "reg_kind" + " = 309 ) ;";

				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, new String[]{String.valueOf(date)});
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();

				record_data_count = cs.getInt(0);
				cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}

			// each saved section picture counts as one more record
			for(int i=0; i<total_section_num; i++) {
				// This check runs even when db is null. The files looked at are date_0 through
				// date_4.
				File file = new File(App.getDirPicturePath()
						+ "/"
						+ date
						+ "_" + i);
				LogUtil.d("file = " + file);
				if(file.exists()) {
					record_data_count++;
				}
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return record_data_count;
	}

	public int selectDailySumDiaryData(String date, int reg_kind ) {
		int record_data_count = 0;
		try {
			if (db != null) {
				String sql = "SELECT COUNT(" + "reg_name" + ") FROM " + "'" + tableName + "'"
						+ " WHERE " + "reg_date" + " = ?"
						+ " AND " + "reg_kind" + " = " + reg_kind + " ;";

				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, new String[]{String.valueOf(date)});
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();

				record_data_count = cs.getInt(0);
				cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}

			// The picture suffix is reg_kind minus 300, so 302 looks for date_2. Kinds outside 300
			// to 304 look for suffixes outside 0 to 4.
			File file = new File(App.getDirPicturePath()
					+ "/"
					+ date
					+ "_" + (reg_kind-300));
			LogUtil.d("file = " + file);
			if(file.exists()) {
				record_data_count++;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return record_data_count;
	}
	/**
	 * IF NOT EXISTS makes repeated calls harmless. pre1 and pre2 are TEXT, and
	 * migrationCalorieNutrientsData turns their empty values into '0'.
	 */
	public void createSelfCalorieNutrientsDb() {
		try {
			String createTable = "CREATE TABLE IF NOT EXISTS 'self_calrorie_nutrients' ("
					+ "id integer primary key autoincrement, "
					+ "carbo REAL, "
					+ "prot REAL, "
					+ "fat REAL, "
					+ "pre1 TEXT , "
					+ "pre2 TEXT "
					+ ");";

			LogUtil.i("createTable = " + createTable);
			db.execSQL(createTable);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * There is no primary key, so several rows may share one cal_idx.
	 */
	public void createSelfCalorieNutrientsDumpDb() {
		try {
			String createTable = "CREATE TABLE IF NOT EXISTS 'self_calrorie_nutrients_dump' ("
					+ "cal_idx integer, "
					+ "carbo REAL, "
					+ "prot REAL, "
					+ "fat REAL, "
					+ "pre1 TEXT , "
					+ "pre2 TEXT "
					+ ");";

			LogUtil.i("createTable = " + createTable);
			db.execSQL(createTable);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

}
