package com.evvalia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import com.evvalia.android.App;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

import android.database.DatabaseUtils;
import com.velviza.calorie160105.R;
import com.free.app.diet.object.ProfileObject;
import com.evvalia.android.objects.CompareData;
import com.evvalia.android.objects.ZoomData;
import com.github.mikephil.charting.data.Entry;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.evvalia.android.objects.WaterGlassObject;
import com.github.mikephil.charting.data.BarEntry;
import android.graphics.Color;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.objects.StatisCalorieObject;
import com.evvalia.android.objects.StatisFoodRateObject;
import java.util.HashMap;
import android.content.ContentValues;
import java.io.FileFilter;
import java.util.Map;
import android.text.TextUtils;
import com.evvalia.android.objects.SportDataObject;
import org.json.JSONArray;
import org.json.JSONObject;
import com.evvalia.android.utils.DateUtil;
import android.database.sqlite.SQLiteOpenHelper;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.objects.MemoSearchData;
import com.evvalia.android.utils.FileUtils;
import java.util.Locale;

/**
 * Data access for one diary table. Every row type shares the same 17 columns and is told apart
 * only by reg_kind, so a write for one kind must never delete rows of another. Every method
 * swallows any Throwable and only logs it, so callers see the default result (nothing written, an
 * empty list, null, 0 or -1) and never an exception.
 */
/**
 * DB 매니저
 */
/**
 * Chart queries over tables named by year and month. In them, rows with reg_kind 100 hold body
 * weight in reg_calorie, and reg_date is a "yyyy-MM-dd" string.
 */
/**
 * Chart queries over monthly tables whose names fall between yyyyMM strings. With db null, or with
 * no matching table, both selects return a CompareData with empty lists rather than null.
 */
/**
 * Chart queries over a SQLite database whose tables are named by a yyyyMM prefix. Every method
 * checks db for null and logs instead of querying. Any Throwable is logged and swallowed, so
 * callers get whatever was collected before the failure.
 */
/**
 * Reads per-day records from a table whose name the caller passes, and turns them into chart bars,
 * zoom targets and averages. The x value is the day of the month.
 */
/**
 * Queries and schema setup for the diary database. Most methods take the name of a diary table
 * whose rows are keyed by reg_date and reg_kind. Errors are logged and swallowed, so callers get
 * the default or partial result instead of an exception.
 */
/**
 * Wraps one SQLiteDatabase for the calorie tables. Every public method checks db for null and
 * catches every Throwable. Callers never see an exception: they get null, -1 or no effect, and the
 * cause goes only to the log.
 */
/**
 * Reads and writes the app's SQLite tables. Every method catches Throwable and only logs it, so
 * failures reach callers as default return values.
 */
/**
 * Read-only queries over the app's SQLite store. Every method catches any Throwable and returns
 * its default, null or 0, so a caller cannot tell no data from a failed query.
 */
/**
 * Queries over per-month tables that all carry reg_kind, reg_calorie, reg_unit and reg_date, plus
 * creation of the menu tables.
 */
/**
 * Every public method checks db for null first and then returns an empty list or false instead of
 * throwing.
 */
/**
 * When db is null, or on any Throwable, every method logs and returns false, null or "{}" instead
 * of throwing.
 */
/**
 * Reads and writes the MY식단 tables (diet_menu, diet_menu_calorie) and the MY스포츠 tables
 * (sports_menu, sports_menu_calorie). Every method checks db for null first and catches any
 * Throwable, which it only logs. Callers never receive an exception and must check the returned
 * value instead.
 */
/**
 * Wraps a single SQLiteDatabase handle. Every public method checks db for null and catches
 * Throwable, logging instead of throwing. Callers get a default value ("", false, "0", null or an
 * empty list) rather than an exception.
 */
/**
 * Opens one SQLite file per instance and reads or writes the calendar table named at construction,
 * plus the shared "dumpdb" table. When opening fails, db stays null and every method that checks
 * it only logs.
 */
public class DBManager {

    /**
     * Each method checks this for null first and only logs when it is null, so calling before a
     * database is set is a silent no-op.
     */
    /**
     * Only the three range methods check for null. Elsewhere a null db ends in the method's catch
     * block and its default return.
     */
	/**
	 * Every query method checks this for null and then returns null or an empty list without
	 * running a query.
	 */
	private SQLiteDatabase db;
    /**
     * Used for string resources and to reach the pedometer database.
     */
	private Context context;
    /**
     * Every statement below targets this single table.
     */
	/**
	 * The daily methods name their table with this field. It is placed into the SQL inside quotes,
	 * not bound as an argument.
	 */
	private String tableName;

	private static String dbName;
	private OpenHelper opener;

	public static String DB_FILE_NAME = "diary.db";

	public static final int DB_VERSION = 3;

	public DBManager(Context _context, String hTableName) {
		context = _context;
		tableName = hTableName;
		LogUtil.i("context = " + context + ", tableName = " + tableName);

		open(tableName);
	}

	/**
	 * Opens only once, only with a context, and only while external storage is mounted. Otherwise
	 * db stays null, so later calls become no-ops rather than writing somewhere else.
	 */
	private void open(String hTableName) {
		if (db == null && context != null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				File appDir = App.getAppDir();

				// The app directory must exist before the "db" folder, because mkdir creates a
				// single level and fails if the parent is missing.
				if (!appDir.exists()) {
					appDir.mkdir();
				}

				File dir = new File(appDir.getAbsoluteFile() + File.separator
						+ "db");

				if (!dir.exists()) {
					dir.mkdir();
				}

				LogUtil.i("appDir = " + appDir.getAbsolutePath());
				LogUtil.i("dbDir = " + dir.getAbsolutePath());

				// dbName is static, so every instance overwrites it with the same path under the
				// app directory's "db" folder.
				dbName = dir.getAbsolutePath() + File.separator + DB_FILE_NAME;
				LogUtil.i("dbName = " + dbName);
				// DB_VERSION is passed to OpenHelper as the schema version of this file.
				opener = new OpenHelper(context, dbName, null, DB_VERSION);
				db = opener.getWritableDatabase();

				/**
				 * open시 전달받은 달력 테이블을 생성한다.
				 */
				createCalendarTable(hTableName);

				// Each table is created on every open. The calendar and dump tables use CREATE
				// TABLE IF NOT EXISTS, so opening again keeps existing rows.
				createMyCalorieTable3();

				createDietMenuTable();
				createDietMenuCalorieTable();
				createSearchCalorie();

				createCommunityLike();
				createCommunityEmoticon();

				createProfileCalorieTable();

				createCommunityBookmark();

				createDailyWriteDumpDb();

				createSportsMenuTable();
				createSportsMenuCalorieTable();
				
				createDBVersionTable();

				// The table listing runs only when logging is enabled.
				if (LogUtil.LOG_UTIL_LOG) {
					String query = "SELECT * FROM sqlite_master WHERE type='table'";
					Cursor cursor = db.rawQuery(query, null);
					LogUtil.i(query);
					if (cursor.moveToFirst()) {
						do {
							for (int i = 0; i < cursor.getColumnCount(); i++) {
								StringBuilder sb = new StringBuilder();
								sb.append(cursor.getColumnName(i));
								sb.append(" = ");
								sb.append(cursor.getString(i));
								sb.append(", ");
							}
						} while (cursor.moveToNext());
					} else {
						LogUtil.e("query row cursor moveToFirst fail");
					}
					cursor.close();
				}
			}
		}
	}

	/**
	 * Both references are cleared so later calls see db as null and only log. No method here
	 * reopens the database.
	 */
	public void close() {
		LogUtil.i("db is close() : db = " + db);
		try {
			if (db != null)
				db.close();
			if (opener != null)
				opener.close();
			db = null;
			opener = null;
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Returns 0 when the database was never opened or has been closed.
	 */
	public int getVersion() {
		if (db != null) {
			return db.getVersion();
		}
		return 0;
	}

	/**
	 * The month is written as month + 1 with two digits, so month index 8 becomes "09". The name
	 * is the year followed by those two digits.
	 */
	public static String getTableName(DateObject paramDateObject) {
		String str = String.format("%d%02d",
				paramDateObject.getYear(), paramDateObject.getMonth() + 1);
		return str;
	}

	/**
	 * Produces year-month-day with a zero-padded month (month + 1) and day (used as is). reg_date
	 * matches only when it was stored in this same format.
	 */
	public static String getQueryDateName(DateObject paramDateObject) {
		String str = String.format("%d-%02d-%02d",
				paramDateObject.getYear(), paramDateObject.getMonth() + 1,
				paramDateObject.getDay());
		return str;
	}

	public static String getQueryMonthName(DateObject paramDateObject) {
		String str = String.format("%d-%02d",
				paramDateObject.getYear(), paramDateObject.getMonth() + 1);
		return str;
	}

	/**
	 * Blank names and names of one character are skipped without any error. The name is
	 * single-quoted so SQLite accepts names that start with digits.
	 */
	public void createCalendarTable(String tableName) {
		try {
			if (tableName != null && tableName.trim().length() > 1) {
				StringBuilder sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ");
				sb.append("'" + tableName + "'");
				// This column list must stay the same as in dumpdb and in the insert and update
				// statements, because rows are read back by column name.
				sb.append(" (id integer primary key autoincrement");
				sb.append(", reg_kind INTEGER");
				sb.append(", reg_name TEXT NOT NULL");
				sb.append(", reg_calorie REAL");
				sb.append(", reg_date DATETIME NOT NULL");
				sb.append(", reg_unit TEXT NOT NULL");
				sb.append(", reg_quantity REAL");
				sb.append(", reg_cms_id INTEGER");
				sb.append(", reg_self_input TEXT NOT NULL");

				sb.append(",  food_quantity REAL");
				sb.append(", food_quantity_unit TEXT");
				sb.append(", food_unit TEXT");
				sb.append(", sport_intensity TEXT");
				sb.append(", food_carbo REAL");
				sb.append(", food_prot REAL");
				sb.append(", food_fat REAL");
				sb.append(", food_sugar REAL");
				sb.append(", food_solt REAL");
				sb.append(");");

				LogUtil.i("createTable = " + sb.toString());
				db.execSQL(sb.toString());
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Uses the same columns as the calendar tables, so one DBDiaryRowObject can be stored in
	 * either.
	 */
	public void createDailyWriteDumpDb() {
		try {
			String tableName = "dumpdb";
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append("'" + tableName + "'");
			sb.append(" (id integer primary key autoincrement");
			sb.append(", reg_kind INTEGER");
			sb.append(", reg_name TEXT NOT NULL");
			sb.append(", reg_calorie REAL");
			sb.append(", reg_date DATETIME NOT NULL");
			sb.append(", reg_unit TEXT NOT NULL");
			sb.append(", reg_quantity REAL");
			sb.append(", reg_cms_id INTEGER");
			sb.append(", reg_self_input TEXT NOT NULL");

			sb.append(", food_quantity REAL");
			sb.append(", food_quantity_unit TEXT");
			sb.append(", food_unit TEXT");
			sb.append(", sport_intensity TEXT");
			sb.append(", food_carbo REAL");
			sb.append(", food_prot REAL");
			sb.append(", food_fat REAL");
			sb.append(", food_sugar REAL");
			sb.append(", food_solt REAL");
			sb.append(");");

			LogUtil.i("createTable = " + sb.toString());
			db.execSQL(sb.toString());
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 백업(dumpdb) 테이블에 일지 행을 추가한다.
	 */
	public void insertDailyRowDumpData(DBDiaryRowObject item) {
		try {
			if (db != null) {
				String tableName = "dumpdb";
				StringBuilder sb = new StringBuilder();
				sb.append("INSERT INTO ");
				sb.append("'" + tableName + "'");
				sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
				sb.append(" " + item.getRegKind() + ",");
				// String.valueOf turns a null field into the text "null", which passes NOT NULL.
				// Doubling single quotes keeps a quote in the value inside the SQL literal.
				sb.append(" '" + String.valueOf(item.getRegName()).replace("'", "''") + "',");
				sb.append(" " + item.getRegCalorie() + ",");
				sb.append(" '" + String.valueOf(item.getRegDate()).replace("'", "''") + "',");
				sb.append(" '" + String.valueOf(item.getRegUnit()).replace("'", "''") + "',");
				sb.append(" " + item.getRegQuantity() + ",");
				sb.append(" " + item.getRegCmsId() + ",");
				sb.append(" '" + String.valueOf(item.getRegSelfInput()).replace("'", "''") + "',");
				sb.append(" "+ item.getRegFoodQuantity() + ",");
				sb.append(" '"+ String.valueOf(item.getRegFoodQuantityUnit()).replace("'", "''") + "',");
				sb.append(" '"+ String.valueOf(item.getRegFoodUnit()).replace("'", "''") + "',");
				sb.append(" '"+ String.valueOf(item.getRegSportIntensity()).replace("'", "''") + "',");
				sb.append(" "+ item.getRegFoodCarbo() + ",");
				sb.append(" " + item.getRegFoodProt() + ",");
				sb.append(" "+ item.getRegFoodFat() + ",");
				sb.append(" "+ item.getRegFoodSugar() + ",");
				sb.append(" " + item.getRegFoodSolt() + ");");

				LogUtil.i("insertData = " + sb.toString());
				db.execSQL(sb.toString());

			} else {
				LogUtil.i("insertDailyRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Every column is overwritten from item. When no row has item's id, nothing changes.
	 */
	public void updateDailyRowDumpData(DBDiaryRowObject item) {
		try {
			if (db != null) {
				String tableName = "dumpdb";
				StringBuilder sb = new StringBuilder();
				sb.append("UPDATE ");
				sb.append("'" + tableName + "'");
				sb.append(" SET");
				sb.append(" reg_kind=" + item.getRegKind() + ",");
				sb.append(" reg_name='" + String.valueOf(item.getRegName()).replace("'", "''") + "',");
				sb.append(" reg_calorie=" + item.getRegCalorie() + ",");
				sb.append(" reg_date='" + String.valueOf(item.getRegDate()).replace("'", "''") + "',");
				sb.append(" reg_unit='" + String.valueOf(item.getRegUnit()).replace("'", "''") + "',");
				sb.append(" reg_quantity=" + item.getRegQuantity() + ",");
				sb.append(" reg_cms_id=" + item.getRegCmsId() + ",");
				sb.append(" reg_self_input='" + String.valueOf(item.getRegSelfInput()).replace("'", "''") + "',");
				sb.append(" food_quantity=" + item.getRegFoodQuantity() + ",");
				sb.append(" food_quantity_unit='" + String.valueOf(item.getRegFoodQuantityUnit()).replace("'", "''") + "',");
				sb.append(" food_unit='" + String.valueOf(item.getRegFoodUnit()).replace("'", "''") + "',");
				sb.append(" sport_intensity='" + String.valueOf(item.getRegSportIntensity()).replace("'", "''") + "',");
				sb.append(" food_carbo=" + item.getRegFoodCarbo() + ",");
				sb.append(" food_prot=" + item.getRegFoodProt() + ",");
				sb.append(" food_fat=" + item.getRegFoodFat() + ",");
				sb.append(" food_sugar=" + item.getRegFoodSugar() + ",");
				sb.append(" food_solt=" + item.getRegFoodSolt() + " ");
				sb.append(" WHERE id=" + item.getId() + ";");

				LogUtil.i("update  = " + sb.toString());
				db.execSQL(sb.toString());

			} else {
				LogUtil.i("insertDailyRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Never returns null. The result is empty when the database is closed, nothing matches, or an
	 * error is logged. query_date must equal the stored reg_date text exactly.
	 */
	public ArrayList<DBDiaryRowObject> selectDailyRowDumpData(String query_date,
			int regist_id) {
		ArrayList<DBDiaryRowObject> items = new ArrayList<DBDiaryRowObject>();
		try {
			if (db != null) {
				String query = "SELECT * FROM " + "'dumpdb' WHERE reg_date = '"
						+ String.valueOf(query_date).replace("'", "''") + "' AND reg_kind = " + regist_id
						+ " ORDER BY id;";
				LogUtil.i("sql = " + query);
				Cursor cs = db.rawQuery(query, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());

				cs.moveToFirst();
				// On an empty result moveToFirst leaves the cursor past the end, so the loop is
				// skipped.
				while (!cs.isAfterLast()) {
					DBDiaryRowObject o = new DBDiaryRowObject();
					o.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
					o.setRegKind(cs.getInt(cs
							.getColumnIndexOrThrow("reg_kind")));
					o.setRegName(cs.getString(cs
							.getColumnIndexOrThrow("reg_name")));
					o.setRegCalorie(cs.getFloat(cs
							.getColumnIndexOrThrow("reg_calorie")));
					o.setRegDate(cs.getString(cs
							.getColumnIndexOrThrow("reg_date")));
					o.setRegUnit(cs.getString(cs
							.getColumnIndexOrThrow("reg_unit")));
					o.setRegQuantity(cs.getFloat(cs
							.getColumnIndexOrThrow("reg_quantity")));
					o.setRegCmsId(cs.getInt(cs
							.getColumnIndexOrThrow("reg_cms_id")));
					o.setRegSelfInput(cs.getString(cs
							.getColumnIndexOrThrow("reg_self_input")));
					o.setRegFoodQuantity(cs.getFloat(cs
							.getColumnIndexOrThrow("food_quantity")));
					o.setRegFoodQuantityUnit(cs.getString(cs
							.getColumnIndexOrThrow("food_quantity_unit")));
					o.setRegFoodUnit(cs.getString(cs
							.getColumnIndexOrThrow("food_unit")));
					o.setRegSportIntensity(cs.getString(cs
							.getColumnIndexOrThrow("sport_intensity")));
					o.setRegFoodCarbo(cs.getFloat(cs
							.getColumnIndexOrThrow("food_carbo")));
					o.setRegFoodProt(cs.getFloat(cs
							.getColumnIndexOrThrow("food_prot")));
					o.setRegFoodFat(cs.getFloat(cs
							.getColumnIndexOrThrow("food_fat")));
					o.setRegFoodSugar(cs.getFloat(cs
							.getColumnIndexOrThrow("food_sugar")));
					o.setRegFoodSolt(cs.getFloat(cs
							.getColumnIndexOrThrow("food_solt")));

					items.add(o);
					cs.moveToNext();

					LogUtil.i("cs.row = " + o.toString());
				}
				cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return items;
	}

	/**
	 * Removes every row of dumpdb but keeps the table.
	 */
	public void deleteAllDumpDb() {
		try {
			if (db != null) {
				String query = "DELETE FROM 'dumpdb' ;";
				LogUtil.i("delete dumpdb data = " + query);
				db.execSQL(query);
			} else {
				LogUtil.i("delete dumpdb db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void removeDailyRowDataDumpData(int id) {
		try {
			if (db != null) {
				String query = "DELETE FROM 'dumpdb'";
				query += " WHERE id = " + id + ";";

				LogUtil.i("removeData = " + query);

				db.execSQL(query);
			} else {
				LogUtil.i("removeDailyRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Deletes every dump row with that date and kind, not a single entry.
	 */
	public void removeDailyDumpData(String query_date, int regist_id) {
		try {
			if (db != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM ");
				sb.append("'dumpdb'");
				sb.append(" WHERE");
				sb.append(" reg_date='" + String.valueOf(query_date).replace("'", "''") + "'");
				sb.append(" AND reg_kind = " + regist_id + ";");

				LogUtil.i("removeData = " + sb.toString());
				db.execSQL(sb.toString());
			} else {
				LogUtil.i("removeDailyDiteNoteRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Drops every table returned by getDiaryTableNames, each in its own transaction. When this
	 * instance's own table is dropped, its insert, update and remove calls find no table until
	 * createCalendarTable runs again.
	 */
	public void dropDailyTables() {
		try {
			ArrayList<String> dailyTables = getDiaryTableNames();
			LogUtil.i("dailyTables.size() = " + dailyTables.size());
			for (int i = 0; i < dailyTables.size(); i++) {
				db.beginTransaction();
				db.execSQL("DROP TABLE IF EXISTS " + "'" + dailyTables.get(i)
						+ "';");
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Works only on the calendar table passed to the constructor.
	 */
	public void removeDailyRowData(int id) {
		try {
			if (db != null) {
				String query = "DELETE FROM '" + tableName + "'";
				query += " WHERE id = " + id + ";";

				LogUtil.i("removeData = " + query);

				db.execSQL(query);
			} else {
				LogUtil.i("removeDailyRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Writes into the given table instead of this instance's own table.
	 */
	public void insertDailyRowDataInTable(String name, DBDiaryRowObject item) {
		try {
			if (db != null) {
				int count = 0;
				// For kind 100 a date may hold at most one row with a positive calorie. A second
				// such insert is skipped with no error. Rows with calorie 0 or less do not count,
				// and other kinds are always inserted.
				if (item.getRegKind() == 100) {
					// 같은 날짜에 칼로리값이 있는 행이 있는지 체크 한다.
					String query = "SELECT COUNT(*) FROM ";
					query += "'" + name + "'";

					query += " WHERE reg_date = ";
					query += "'" + String.valueOf(item.getRegDate()).replace("'", "''") + "'";
					query += " AND reg_kind = " + item.getRegKind();
					query += " AND reg_calorie > 0";

					Cursor cs = db.rawQuery(query, null);
					LogUtil.i("cs.getCount() = " + cs.getCount());

					// COUNT(*) always returns exactly one row, so reading column 0 after
					// moveToFirst is valid even when nothing matches.
					cs.moveToFirst();
					count = cs.getInt(0);
					cs.close();
				}

				LogUtil.i("count = " + count);
				if (count == 0) {
					StringBuilder sb = new StringBuilder();
					sb.append("INSERT INTO ");
					sb.append("'" + name + "'");
					sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
					sb.append(" " + item.getRegKind() + ",");
					sb.append(" '" + String.valueOf(item.getRegName()).replace("'", "''") + "',");
					sb.append(" " + item.getRegCalorie() + ",");
					sb.append(" '" + String.valueOf(item.getRegDate()).replace("'", "''") + "',");
					sb.append(" '" + String.valueOf(item.getRegUnit()).replace("'", "''") + "',");
					sb.append(" " + item.getRegQuantity() + ",");
					sb.append(" " + item.getRegCmsId() + ",");
					sb.append(" '" + String.valueOf(item.getRegSelfInput()).replace("'", "''") + "',");
					sb.append(" "+ item.getRegFoodQuantity() + ",");
					sb.append(" '"+ String.valueOf(item.getRegFoodQuantityUnit()).replace("'", "''") + "',");
					sb.append(" '"+ String.valueOf(item.getRegFoodUnit()).replace("'", "''") + "',");
					sb.append(" '"+ String.valueOf(item.getRegSportIntensity()).replace("'", "''") + "',");
					sb.append(" "+ item.getRegFoodCarbo() + ",");
					sb.append(" " + item.getRegFoodProt() + ",");
					sb.append(" "+ item.getRegFoodFat() + ",");
					sb.append(" "+ item.getRegFoodSugar() + ",");
					sb.append(" " + item.getRegFoodSolt() + ");");

					LogUtil.i("insertData = " + sb.toString());
					db.execSQL(sb.toString());
				}
			} else {
				LogUtil.i("insertDailyRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Inserts without the kind-100 check done in insertDailyRowDataInTable, so duplicates per date
	 * are possible here.
	 */
	public void insertDailyRowData(DBDiaryRowObject item) {
		try {
			if (db != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("INSERT INTO ");
				sb.append("'" + tableName + "'");
				sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
				sb.append(" " + item.getRegKind() + ",");
				sb.append(" '" + String.valueOf(item.getRegName()).replace("'", "''") + "',");
				sb.append(" " + item.getRegCalorie() + ",");
				sb.append(" '" + String.valueOf(item.getRegDate()).replace("'", "''") + "',");
				sb.append(" '" + String.valueOf(item.getRegUnit()).replace("'", "''") + "',");
				sb.append(" " + item.getRegQuantity() + ",");
				sb.append(" " + item.getRegCmsId() + ",");
				sb.append(" '" + String.valueOf(item.getRegSelfInput()).replace("'", "''") + "',");
				sb.append(" "+ item.getRegFoodQuantity() + ",");
				sb.append(" '"+ String.valueOf(item.getRegFoodQuantityUnit()).replace("'", "''") + "',");
				sb.append(" '"+ String.valueOf(item.getRegFoodUnit()).replace("'", "''") + "',");
				sb.append(" '"+ String.valueOf(item.getRegSportIntensity()).replace("'", "''") + "',");
				sb.append(" "+ item.getRegFoodCarbo() + ",");
				sb.append(" " + item.getRegFoodProt() + ",");
				sb.append(" "+ item.getRegFoodFat() + ",");
				sb.append(" "+ item.getRegFoodSugar() + ",");
				sb.append(" " + item.getRegFoodSolt() + ");");

				LogUtil.i("insertData = " + sb.toString());
				db.execSQL(sb.toString());

			} else {
				LogUtil.i("insertDailyRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void updateDailyRowData(DBDiaryRowObject item) {
		try {
			if (db != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("UPDATE ");
				sb.append("'" + tableName + "'");
				sb.append(" SET");
				sb.append(" reg_kind=" + item.getRegKind() + ",");
				sb.append(" reg_name='" + String.valueOf(item.getRegName()).replace("'", "''") + "',");
				sb.append(" reg_calorie=" + item.getRegCalorie() + ",");
				sb.append(" reg_date='" + String.valueOf(item.getRegDate()).replace("'", "''") + "',");
				sb.append(" reg_unit='" + String.valueOf(item.getRegUnit()).replace("'", "''") + "',");
				sb.append(" reg_quantity=" + item.getRegQuantity() + ",");
				sb.append(" reg_cms_id=" + item.getRegCmsId() + ",");
				sb.append(" reg_self_input='" + String.valueOf(item.getRegSelfInput()).replace("'", "''") + "',");
				sb.append(" food_quantity=" + item.getRegFoodQuantity() + ",");
				sb.append(" food_quantity_unit='" + String.valueOf(item.getRegFoodQuantityUnit()).replace("'", "''") + "',");
				sb.append(" food_unit='" + String.valueOf(item.getRegFoodUnit()).replace("'", "''") + "',");
				sb.append(" sport_intensity='" + String.valueOf(item.getRegSportIntensity()).replace("'", "''") + "',");
				sb.append(" food_carbo=" + item.getRegFoodCarbo() + ",");
				sb.append(" food_prot=" + item.getRegFoodProt() + ",");
				sb.append(" food_fat=" + item.getRegFoodFat() + ",");
				sb.append(" food_sugar=" + item.getRegFoodSugar() + ",");
				sb.append(" food_solt=" + item.getRegFoodSolt() + " ");
				sb.append(" WHERE id=" + item.getId() + ";");

				LogUtil.i("update  = " + sb.toString());
				db.execSQL(sb.toString());

			} else {
				LogUtil.i("insertDailyRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

    /**
     * Keeps at most one reg_kind 7 row per reg_date: it deletes that date's kind 7 rows, then
     * inserts a new one. The kind carried by data is ignored here.
     */
    public void insertDailyWaterData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {
                // delete before insert
                this.removeDailyWaterData(data.getRegDate());
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                // The 7 here must stay equal to the kind that removeDailyWaterData deletes, or the
                // replace stops replacing. The values appended below must follow this column list
                // one for one, 17 in total.
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES( 7,");
                // sqlEscapeString wraps the text in single quotes and doubles any quote inside, so
                // it's becomes 'it''s'. String.valueOf turns a null field into the text "null",
                // which is stored as a four-letter string, not as SQL NULL.
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                // Numeric fields are appended unquoted through Java's string conversion, so 12.5f
                // is written as 12.5.
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");                
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());
            }
            else
            {
                LogUtil.i("insertDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }

    /**
     * Deletes every reg_kind 201 row for the given date. A null date is matched as the text
     * 'null'.
     */
    public void removeDailyStatsData(String date)
    {
        try
        {
            if (db != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM '" + tableName + "'");
                sb.append(" WHERE");
                sb.append(" reg_date=" + DatabaseUtils.sqlEscapeString(String.valueOf(date)));
                sb.append(" AND reg_kind=201;");
                
                LogUtil.i("removeData = " + sb.toString());
                db.execSQL(sb.toString());
                
            }
            else
            {
                LogUtil.i("removeDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }

    /**
     * Deletes every reg_kind 7 row for the date. insertDailyWaterData relies on this to keep one
     * such row per date.
     */
    public void removeDailyWaterData(String date)
    {
        try
        {
            if (db != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM '" + tableName + "'");
                sb.append(" WHERE");
                sb.append(" reg_date=" + DatabaseUtils.sqlEscapeString(String.valueOf(date)));
                sb.append(" AND reg_kind=7;");
                
                LogUtil.i("removeData = " + sb.toString());
                db.execSQL(sb.toString());
                
            }
            else
            {
                LogUtil.i("removeDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }


    /**
     * Inserts using the kind carried by data, but the delete beforehand only clears kind 6. The
     * one-row-per-date replace therefore holds only when data carries kind 6; any other kind
     * accumulates rows.
     */
    public void insertDailyDiteNoteRowData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {
                // delete before insert
                this.removeDailyDiteNoteRowData(data.getRegDate());
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
                sb.append(" " + data.getRegKind() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");                
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");                
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());                
            }
            else
            {
                LogUtil.i("insertDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }

    public void removeDailyDiteNoteRowData(String date)
    {
        try
        {
            if (db != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM '" + tableName + "'");
                sb.append(" WHERE");
                sb.append(" reg_date=" + DatabaseUtils.sqlEscapeString(String.valueOf(date)));
                sb.append(" AND reg_kind=6;");
                
                LogUtil.i("removeData = " + sb.toString());
                db.execSQL(sb.toString());  
            }
            else
            {
                LogUtil.i("removeDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }


    /**
     * Same replace pattern, with the delete fixed to reg_kind 100. selectDailyWeight reads that
     * same kind, so data is expected to carry kind 100.
     */
    public void insertDailyWeightRowData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {           
                // Runs before the insert so that only one kind 100 row remains for the date.
                String sql = "DELETE FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + " AND reg_kind = 100;";
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
                sb.append(" " + data.getRegKind() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());
            }
            else
            {
                LogUtil.i("insertDailyWeightRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }


    /**
     * General replace: it deletes rows matching both data's date and data's own kind, so exactly
     * one row of that kind remains for the date after the insert.
     */
    public void insertDailyKindRowData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {           
                // Using data's kind in the delete keeps rows of other kinds for the same date
                // untouched.
                String sql = "DELETE FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + " AND reg_kind = " + data.getRegKind() + ";";
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
                sb.append(" " + data.getRegKind() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());
            }
            else
            {
                LogUtil.i("insertDailyKindRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }

    /**
     * Returns every row for the date and kind in ascending id order. The result is never null: it
     * is empty when db is null or nothing matches. If a row fails to read, the rows read before it
     * are still returned.
     */
    public ArrayList<DBDiaryRowObject> selectDailyRow(String date, int kind)
    {
        ArrayList<DBDiaryRowObject> returnArray = new ArrayList<DBDiaryRowObject>();
                
        try
        {
            if (db != null)
            {            
                // ORDER BY id keeps the list order stable between calls.
                String query = "SELECT * FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = " + kind + " ORDER BY id;";
                LogUtil.i("selectDailyRow::sql = " + query);    
    
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cs.moveToFirst();
                while (!(cs.isAfterLast()))
                {
                    DBDiaryRowObject data = new DBDiaryRowObject();
                    // A missing column makes getColumnIndexOrThrow throw. The catch below then
                    // ends the loop and returns whatever rows were already added.
                    data.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                    data.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                    data.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                    data.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                    data.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                    data.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
                    data.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
                    data.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                    data.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                    data.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                    data.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                    data.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                    data.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));                
                    data.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                    data.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                    data.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                    data.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                    data.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
                    
                    returnArray.add(data);                  
                    cs.moveToNext();
                }
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnArray;
    }

    /**
     * Returns the rows with reg_kind below 4 or equal to 8 or 9, in id order. This is the same
     * kind filter selectDailySumFoodCalorie sums over.
     */
    public ArrayList<DBDiaryRowObject> selectDailyFood(String date)
    {
        ArrayList<DBDiaryRowObject> returnArray = new ArrayList<DBDiaryRowObject>();
  
        try
        {
            if (db != null)
            {      
                // The kind filter here must stay in step with selectDailySumFoodCalorie, or the
                // list and the total disagree.
                String query = "SELECT * FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND ( reg_kind < 4 OR reg_kind=8 OR reg_kind=9) ORDER BY id;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                cs.moveToFirst();
                while (!(cs.isAfterLast()))
                {
                    DBDiaryRowObject data = new DBDiaryRowObject();
                    data.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                    data.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                    data.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                    data.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                    data.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                    data.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
                    data.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
                    data.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                    data.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                    data.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                    data.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                    data.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                    data.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));                
                    data.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                    data.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                    data.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                    data.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                    data.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
                    
                    returnArray.add(data);                  
                    cs.moveToNext();
                }
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnArray;
    }

    /**
     * Returns the reg_calorie of a kind 100 row for the date. It returns -1 when there is no such
     * row, when db is null, or when the read fails, so -1 is distinct from a stored 0.
     */
    public float selectDailyWeight(String date)
    {
        float returnCal = -1f;
        
        try
        {
            if (db != null)
            {            
                // All matched rows share the same reg_date, so this ordering does not choose among
                // several rows. The insert path keeps at most one row anyway.
                String query = "SELECT reg_calorie FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = 100 ORDER BY reg_date DESC;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                // Without this check getFloat would run on an empty cursor.
                if (cs.getCount() > 0)
                {
                    cs.moveToFirst();
                    returnCal = cs.getFloat(0);
                }      
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnCal;
    }

    /**
     * Returns the first row of the given kind for the date. It returns null when there is no row,
     * when db is null, or when reading fails.
     */
    public DBDiaryRowObject selectDailyKind(String date, int kind)
    {
        DBDiaryRowObject data = null;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT * FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = " + kind + " ORDER BY reg_date DESC;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null); 
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                // Closes the cursor before this early return, because the close further down is
                // skipped.
                if (cs.getCount() < 1)
                {
                    cs.close();
                    return null;
                }
                
                cs.moveToFirst();

                DBDiaryRowObject newData = new DBDiaryRowObject();
                
                newData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                newData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                newData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));   
                newData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                newData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));   
                newData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));        
                newData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));     
                newData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                newData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                newData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                newData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                newData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                newData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));                
                newData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                newData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                newData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                newData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                newData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));

                data = newData;                                       
                LogUtil.i("row = " + data.toString());
                cs.close();                
            }
            else
            {
                LogUtil.i("selectDailyKind index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return data;
    }

    /**
     * Counts rows with reg_kind below 5 or equal to 8 or 9. Unlike selectDailyFood, this includes
     * kind 4. For example, two kind 1 rows and one kind 4 row on a date give a count of 3, but a
     * food list of 2.
     */
    public int selectDailyRowCount(String date)
    {
        int returnRowCount = 0;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT COUNT(*) FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND (reg_kind < 5 OR reg_kind=8 OR reg_kind=9);";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
             
                // COUNT always yields exactly one row, so moveToFirst cannot land on an empty
                // cursor here.
                cs.moveToFirst();
                returnRowCount = cs.getInt(0);
    
                cs.close();
            }
            else
            {
               LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
       
        return returnRowCount;
    }

    /**
     * Sums reg_calorie over the same kinds that selectDailyFood lists. With no matching rows, SUM
     * gives SQL NULL, and getFloat reads that as 0.
     */
    public float selectDailySumFoodCalorie(String date)
    {
        float returnCal = 0f;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT SUM(reg_calorie) FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND ( reg_kind < 4 OR reg_kind=8 OR reg_kind=9 );";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                cs.moveToFirst();
                returnCal = cs.getFloat(0);
                
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnCal;        
    }

    /**
     * Sums reg_calorie for reg_kind 4 only. A date with no such rows returns 0, because the NULL
     * sum is read as 0.
     */
    public float selectDailySumSportCalorie(String date)
    {
        float returnCal = 0f;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT SUM(reg_calorie) FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = 4;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                cs.moveToFirst();
                returnCal = cs.getFloat(0);
                
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnCal;        
    }

    /**
     * 해당 월 테이블(currentdate)의 통계 정보를 담은 Array 값을 리턴한다.
     * 오류가 나면 그때까지 모은 값을 리턴한다.
     */
    public ArrayList<String> selectMonthlyStatistcs(String currentdate, float fSex) {
        ArrayList<String> listObject = new ArrayList<>();

        //--[1] 해당 월을 기준
        try {
            // One cursor variable is reused, and each section closes it before the next query.
            Cursor cs;
            if (db == null) {
                LogUtil.i("selectData index db is null !!");
                return listObject;
            } else {
                //--[2] 해당 월에 가장 많이 먹은 음식 및 칼로리
                LogUtil.i(">>> 가장 많이 먹은 음식 및 칼로리");
                // currentdate names the month table. Kinds below 4 plus 8 and 9 are the food
                // entries used by every food section. With a tie in COUNT, LIMIT 1 keeps one of
                // the tied rows in no set order.
                String sql = "SELECT reg_name, reg_calorie, COUNT(reg_name) FROM '" + currentdate + "'";
                sql += " WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9)";
                sql += " GROUP BY reg_name ORDER BY COUNT(reg_name) DESC LIMIT 1;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    String name = cs.getString(0);
                    float calorie = cs.getFloat(1);
                    int count = cs.getInt(2);
                    LogUtil.i("name = " + name + ", calorie = " + calorie + ", count = " + count);
                    // The cast truncates, so 312.7 shows as "312 kcal".
                    listObject.add(name + " | " + (int) calorie + " kcal | " + count + "회");
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[2] 가장 많이 먹은 날
                LogUtil.i(">>> 가장 많이 먹은 날");
                sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + currentdate + "'";
                sql += " WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9)";
                sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    String date = cs.getString(0);
                    float calorie = cs.getFloat(1);
                    LogUtil.i("date = " + date + ", calorie = " + calorie);
                    listObject.add(date + " (" + (int) calorie + " kcal)");
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[2] 가장 많이 운동한 날
                sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + currentdate + "'";
                sql += " WHERE reg_kind=4";
                sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    String date = cs.getString(0);
                    float calorie = cs.getFloat(1);
                    LogUtil.i("date = " + date + ", calorie = " + calorie);
                    listObject.add(date + " (" + (int) calorie + " kcal)");
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 음식 칼로리
                LogUtil.i(">>> 평균 음식 칼로리");
                // An aggregate without GROUP BY always returns one row. With no matching entries
                // COUNT is 0, so the count check, not getCount(), is what yields "no data".
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "' WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9);";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count = cs.getInt(1);
                    LogUtil.i("calorie = " + calorie + ", count = " + count);
                    if (count > 0) {
                        // Averaged over distinct days that have entries, not calendar days, e.g.
                        // 6000 kcal over 3 logged days gives 2000.
                        float avgCal = calorie / count;
                        LogUtil.i("음식 평균 calorie = " + avgCal);
                        listObject.add((int) avgCal + " kcal");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 운동 칼로리
                LogUtil.i(">>> 평균 운동 칼로리");
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "'";
                sql += " WHERE reg_kind=4;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count = cs.getInt(1);
                    LogUtil.i("calorie = " + calorie + ", count = " + count);
                    if (count > 0) {
                        float avgCal = calorie / count;
                        LogUtil.i("운동 평균 calorie = " + avgCal);
                        listObject.add((int) avgCal + " kcal");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[3] 평균 몸무게, 골격근량, 체지방량
                LogUtil.i(">>> 평균 몸무게. 골격근량, 체지방량");
                StringBuilder stringbf = new StringBuilder();

                //--[4] 체중 기록 테스트
                printLogAllRow("SELECT * FROM '" + currentdate + "' WHERE reg_kind=100");

                // Weight rows keep kg in reg_calorie. The sum is divided by distinct dates.
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "'";
                sql += " WHERE reg_kind = 100 AND reg_calorie > 0;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count = cs.getInt(1);
                    LogUtil.i("sum weight = " + calorie);
                    LogUtil.i("count = " + count);
                    float avgWeight = (calorie / count);
                    LogUtil.i("(weight / count) = " + avgWeight);
                    if (count > 0) {
                        stringbf.append("<font color='#00838f'>" + String.format("%.1f", avgWeight) + " kg</font><font color='#999999'> | </font>");
                    } else {
                        stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                    }
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                }
                cs.close();

                // Stays 0 when the profile weight is missing or not a number. Mass rows with no
                // same-day weight are then skipped below.
                float weightdefault = 0.0f;
                ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
                LogUtil.d("profile = " + profileObject.toString());
                try {
                    weightdefault = Float.parseFloat(profileObject.getWeight());
                } catch (Throwable e) {
                    // 프로필 체중이 없으면 0 을 기본값으로 쓴다.
                }

                sql = "SELECT C.reg_calorie as mass, C.reg_unit as type, C.reg_date as date";
                // Pairs each mass row with the weight row (kind 100) of the same reg_date. When
                // that day has none, COALESCE falls back to the profile weight, which is inlined
                // as a literal.
                sql += " , COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + currentdate + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date)";
                sql += " , " + weightdefault + ") AS weight";
                sql += " FROM '" + currentdate + "' AS C";
                sql += " where reg_kind = 101 AND reg_calorie > 0";
                sql += " ORDER BY reg_date ASC;";
                LogUtil.i("sql smmass = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                // On an empty cursor isAfterLast is already true, so the loop does not run and
                // count stays 0.
                cs.moveToFirst();
                float avgMass = 0.0f;
                int count = 0;
                while (!cs.isAfterLast()) {
                    float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                    // Rows whose weight is 0 (no same-day weight and no usable profile weight) are
                    // left out of both the sum and the count.
                    if (weight > 0.0f) {
                        String strType = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
                        // A type of "0" means mass is stored as a percent of body weight and is
                        // turned into kg, e.g. 40 × 70 kg / 100 = 28 kg. Any other type is taken
                        // as kg as it is.
                        if (strType.equals("0")) {
                            avgMass += (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * weight) / 100.0f;
                        } else {
                            avgMass += cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                        }
                        count++;
                    }
                    cs.moveToNext();
                }
                if (count > 0) {
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", (avgMass / count)) + " kg</font><font color='#999999'> | </font>");
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                }
                cs.close();

                sql = "SELECT C.reg_calorie as mass, C.reg_unit as type, C.reg_date as date";
                sql += " , COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + currentdate + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date)";
                sql += " , " + weightdefault + ") AS weight";
                sql += " FROM '" + currentdate + "' AS C";
                sql += " where reg_kind = 102 AND reg_calorie > 0";
                sql += " ORDER BY reg_date ASC;";
                LogUtil.i("sql bfmass = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();
                float avgbfMass = 0.0f;
                count = 0;
                while (!cs.isAfterLast()) {
                    float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                    if (weight > 0.0f) {
                        String strType = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
                        if (strType.equals("0")) {
                            avgbfMass += (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * weight) / 100.0f;
                        } else {
                            avgbfMass += cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                        }
                        count++;
                    }
                    cs.moveToNext();
                }
                if (count > 0) {
                    // The last of the three segments has no trailing separator.
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", (avgbfMass / count)) + " kg</font>");
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font>");
                }
                cs.close();
                // Weight, muscle and fat averages go into one HTML entry.
                listObject.add(stringbf.toString());

                //--[3] 이달의 웨이트 변화
                LogUtil.i(">>> 이달의 감량 몸무게 / 골격근량 / 체지방량");
                stringbf = new StringBuilder();
                float sumWeight = 0.0f;
                float firstWeight = 0.0f;
                float endWeight = 0.0f;

                //--[4] 몸무게 가져오기
                sql = "SELECT reg_calorie FROM '" + currentdate + "'";
                sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
                sql += " ORDER BY reg_date ASC";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                // Rows are ordered by reg_date, so the first and last rows are the earliest and
                // latest weights of the month. Change = last − first, e.g. 72.0 then 70.5 gives
                // −1.5 kg. A single record gives 0.0.
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    firstWeight = cs.getFloat(0);
                    if (cs.moveToLast()) {
                        endWeight = cs.getFloat(0);
                    } else {
                        endWeight = firstWeight;
                    }
                    LogUtil.i("firstWeight = " + firstWeight);
                    LogUtil.i("endWeight = " + endWeight);
                    sumWeight = endWeight - firstWeight;
                    LogUtil.i("(endWeight - firstWeight) = " + sumWeight);
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", sumWeight) + " kg</font><font color='#999999'> | </font>");
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                }
                cs.close();

                //--[5] 골격근량 끝값 - 처음의 값을 가져온다.
                float massbefore = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 101, false);
                float beforemassmass = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 101, true); // 아래꺼 처음 걸 빼기 위해서
                // Difference of the two lookups for kind 101. An exact 0 is shown in the grey
                // style like "no data".
                float result = massbefore - beforemassmass;
                if (result == 0) {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                } else {
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", result) + " kg</font><font color='#999999'> | </font>");
                }

                //--[7] 체지방량 끝값 - 처음의 값을 가져온다.
                float massbfbefore = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 102, false);
                float beforemassbf = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 102, true); // 아래꺼 처음 걸 빼기 위해서
                // Same difference for kind 102 body fat.
                float resultbf = massbfbefore - beforemassbf;
                if (resultbf == 0) {
                    stringbf.append("<font color='#999999'>0 kg</font>");
                } else {
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", resultbf) + " kg</font>");
                }

                // Weight, muscle and fat changes go into one HTML entry.
                listObject.add(stringbf.toString());

                //--[1] 평균 걸음 수
                LogUtil.i(">>> 평균 걸음 수");

                DBPassometerManager dbPassometerManager = DBPassometerManager.getInstance(context);

                // Steps come from the pedometer database, not db. The table name 'WORKIING' and
                // kind 5 are what that store uses for step rows.
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM 'WORKIING'";
                sql += " WHERE reg_kind = 5 AND reg_calorie > 0";
                // currentdate is split as year = first four characters and month = the rest, so
                // "20165" gives "2016-05%" and "201612" gives "2016-12%". A non-numeric value
                // throws here and ends the list after the weight change entry.
                sql += " AND reg_date LIKE '" + String.format("%d-%02d", Integer.parseInt(currentdate.substring(0, 4)), Integer.parseInt(currentdate.substring(4))) + "%'";
                LogUtil.i("sql = " + sql);
                Cursor cursor = dbPassometerManager.getRowQueryData(sql);
                LogUtil.i("cs.getCount() = " + cursor.getCount());
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    float step = cursor.getFloat(0);
                    int count2 = cursor.getInt(1);
                    LogUtil.i("sum step = " + step);
                    LogUtil.i("count = " + count2);
                    float avgStep = step / count2;
                    LogUtil.i("(step / count) = " + avgStep);
                    if (count2 > 0) {
                        // Estimated kcal is steps × 0.0334, e.g. 9000 steps gives 300 kcal after
                        // truncation.
                        listObject.add(String.format("%d", (int) avgStep) + " " + context.getString(R.string.string_pedo_end) + " | " + String.format("%d", (int) (avgStep * 0.0334f)) + "kcal");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cursor.close();

                //--[1] 평균 물 섭취량
                LogUtil.i(">>> 평균 물 섭취량");

                sql = "SELECT reg_unit, reg_name FROM '" + currentdate + "'";
                sql += " WHERE reg_kind = 7";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float sumeat = 0.0f;
                    int totalday = 0;
                    while (!cs.isAfterLast()) {
                        LogUtil.d("reg_unit = " + cs.getFloat(0) + ", reg_name = " + cs.getString(1));
                        float eatml = cs.getFloat(0);
                        String dbMls = cs.getString(1);
                        LogUtil.d("dbMls = " + dbMls);
                        if (dbMls != null && dbMls.length() > 0) {
                            // reg_name holds comma-separated whole ml amounts, e.g. "200, 300,250"
                            // sums to 750. A piece that is not an integer throws and ends the
                            // list.
                            String[] saveArrays = dbMls.split(",");
                            eatml = 0;
                            for (int i = 0; i < saveArrays.length; i++) {
                                eatml += Integer.parseInt(saveArrays[i].trim());
                            }
                            // Each row with a non-empty list counts as one day. Empty rows add 0
                            // and are not counted.
                            totalday++;
                        } else {
                            eatml = 0;
                        }
                        sumeat += eatml;
                        cs.moveToNext();
                    }
                    LogUtil.i("sum eat ml = " + sumeat);
                    LogUtil.i("totalday = " + totalday);
                    float avgsumeat = (sumeat / (float) totalday);
                    LogUtil.i("(eat / totalday) = " + avgsumeat);
                    // Only this check decides between an average and "no data".
                    if (totalday > 0) {
                        listObject.add(String.format("%d", (int) avgsumeat) + " ml");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 배변 횟수
                LogUtil.i(">>> 평균 배변 횟수");
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "'";
                // The bowel count is stored in reg_calorie. The average per logged day is
                // truncated, so 1.6 shows as 1.
                sql += " WHERE reg_calorie > 0 AND reg_kind = 200;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count2 = cs.getInt(1);
                    LogUtil.i("calorie = " + calorie + ", count = " + count2);
                    if (count2 > 0) {
                        float avgPoop = calorie / count2; //배변활동
                        LogUtil.i("평균 배변 횟수 = " + avgPoop);
                        listObject.add((int) avgPoop + " 회");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 영양소별 섭취량
                LogUtil.i(">>> 평균 영양소별 섭취량");
                sql = "SELECT reg_name, reg_date FROM '" + currentdate + "'";
                // reg_name holds six comma-separated values in the order of the sums below. Rows
                // with the exact all-zero string are left out, so they neither add nor count as a
                // day.
                sql += " WHERE reg_name<>'0.0,0.0,0.0,0.0,0.0,0.0' AND reg_kind = 201;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    int totalday = 0;

                    float sumcarbo = 0.0f;
                    float sumprot = 0.0f;
                    float sumfat = 0.0f;
                    float sumetc = 0.0f;
                    float sumsugar = 0.0f;
                    float sumsolt = 0.0f;
                    while (!cs.isAfterLast()) {
                        LogUtil.d("reg_name = " + cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                        String dbMls = cs.getString(cs.getColumnIndexOrThrow("reg_name"));
                        if (dbMls != null && dbMls.length() > 0) {
                            String[] saveArrays = dbMls.split(",");
                            totalday++;

                            // Fields past the sixth are ignored. A shorter list leaves the later
                            // sums untouched.
                            for (int i = 0; i < saveArrays.length; i++) {
                                switch (i) {
                                    case 0:
                                        sumcarbo += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 1:
                                        sumprot += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 2:
                                        sumfat += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 3:
                                        sumetc += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 4:
                                        sumsugar += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 5:
                                        sumsolt += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                }
                            }
                        }
                        cs.moveToNext();
                    }
                    LogUtil.i("sum carbo = " + sumcarbo);
                    LogUtil.i("sum prot = " + sumprot);
                    LogUtil.i("sum fat = " + sumfat);
                    LogUtil.i("sum etc = " + sumetc);
                    LogUtil.i("sum sugar = " + sumsugar);
                    LogUtil.i("sum solt = " + sumsolt);
                    LogUtil.i("totalday = " + totalday);
                    if (totalday > 0) {
                        float avgcarbo = 0.0f;
                        float avgprot = 0.0f;
                        float avgfat = 0.0f;
                        float avgsugar = 0.0f;
                        float avgsolt = 0.0f;

                        // Divides only a positive sum. Zero or a negative sum is passed through
                        // unchanged.
                        if (sumcarbo > 0.0f) {
                            avgcarbo = (sumcarbo / totalday);
                        } else {
                            avgcarbo = sumcarbo;
                        }

                        if (sumprot > 0.0f) {
                            avgprot = (sumprot / totalday);
                        } else {
                            avgprot = sumprot;
                        }

                        if (sumfat > 0.0f) {
                            avgfat = (sumfat / totalday);
                        } else {
                            avgfat = sumfat;
                        }

                        if (sumsugar > 0.0f) {
                            avgsugar = (sumsugar / totalday);
                        } else {
                            avgsugar = sumsugar;
                        }

                        if (sumsolt > 0.0f) {
                            avgsolt = (sumsolt / totalday);
                        } else {
                            avgsolt = sumsolt;
                        }

                        String infoFormat = context.getString(R.string.message_stat_calstats_avg_info);
                        // Five arguments, already formatted as strings, in the order carbo, prot,
                        // fat, sugar, solt. The resource format needs five placeholders that
                        // accept strings.
                        listObject.add(String.format(infoFormat, String.format("%d", (int) avgcarbo), String.format("%d", (int) avgprot), String.format("%d", (int) avgfat), String.format("%d", (int) avgsugar), String.format("%d", (int) avgsolt)));
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return listObject;
    }

	/**
	 * 월간 해당월의 최근 체중  검색
	 * @param tableName
	 */
	public float selectMonthlyLastWeight(String tableName) {
		// The result is 0 both when no weight row exists and on error.
		float lastWeight = 0;
		try {
			LogUtil.i(tableName +" >>> 의 마지막 몸무게.");
			String sql = "SELECT reg_calorie FROM '"+tableName+"'";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+ sql);
			Cursor cursor = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+ cursor.getCount());
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastWeight = cursor.getFloat(0);
				LogUtil.i("lastWeight = "+ lastWeight);
			}
			cursor.close();
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return lastWeight;
	}

	/**
	 * 월간 해당월의 증량, 감량 몸무게 검색
	 * @param tableName
	 */
	public float selectMonthlyLossWeight(String tableName) {
		try {
			LogUtil.i(tableName +" >>> 의 감량 몸무게");
			String sql = "SELECT reg_calorie FROM '"+tableName+"'";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date ASC";
			LogUtil.i("sql = "+ sql);
			Cursor cursor = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+ cursor.getCount());
			if(cursor.getCount() > 0) {

				cursor.moveToFirst();
				float firstWeight = cursor.getFloat(0);
				float endWeight = firstWeight;
				if(cursor.moveToLast()){
					endWeight = cursor.getFloat(0);
				}
				LogUtil.i("firstWeight = "+ firstWeight);
				LogUtil.i("endWeight = "+ endWeight);
				// End minus first, so a positive value is a gain. For example, 70 then 68.5 gives
				// -1.5. A single row gives 0.
				float lossWeight = endWeight - firstWeight;
				LogUtil.i("(endWeight - firstWeight) = "+ lossWeight);

				cursor.close();
				return lossWeight;
			}
			cursor.close();
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return 0;
	}


	/**
	 *
	 * 월간 해당월의 체중 리스트
	 * @param tableName
	 */
	public ArrayList<Entry> selectMonthlyWeight(String tableName) {
		ArrayList<Entry> entriesWeightChart = new ArrayList<Entry>();
		try {
			if(db != null) {
				String sql = "SELECT * FROM '"+tableName+"' WHERE reg_kind = "+ 100 +" AND reg_calorie>0 ORDER BY reg_date ASC;";
				LogUtil.i("sql = "+ sql);
				Cursor cursor = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = "+ cursor.getCount());
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					float weight = cursor.getFloat(3);
					String strDate = cursor.getString(4);
					// The day of month comes from the last two characters of reg_date. If parseInt
					// fails, the rest is aborted and the entries added so far are returned.
					String day = strDate.substring(strDate.length() - 2);
					Entry entry = new Entry(Integer.parseInt(day), weight);
					entriesWeightChart.add(entry);
					// 다음 레코드로 이동
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return entriesWeightChart;
	}

	public ZoomData selectMonthlyWeightZoomData(String tableName) {
		try {
			if(db != null) {
				// Because of the DESC order, the first row is the latest day.
				String sql = "SELECT * FROM '"+tableName+"' WHERE reg_kind = "+ 100 +" AND reg_calorie>0 ORDER BY reg_date DESC LIMIT 15;";
				LogUtil.i("sql = "+ sql);
				Cursor cursor = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = "+ cursor.getCount());
				cursor.moveToFirst();

				final float ZOOM_VALUE = 2f;
				float yZoomAvg = 0f;
				float xZoomAvg = 0f;
				float firstDay = 0f;
				float weightMax = 0f;
				float weightMin = 0f;
				boolean flagFirst = true;
				while(!cursor.isAfterLast()) {
					float weight = cursor.getFloat(3);
					String strDate = cursor.getString(4);
					String day = strDate.substring(strDate.length() - 2);

					if(flagFirst) {
						flagFirst = false;
						firstDay = Integer.parseInt(day);
						weightMax = weight;
						weightMin = weight;

						int iFirstDay= Integer.parseInt(day);
						// The x centre is half a 15-day window back from the latest day. For
						// example, latest day 20 gives 12.5. Below day 15 it is fixed at 7.5 so
						// the window stays at the start of the month.
						if (iFirstDay < 15) {
							xZoomAvg = 15/2f;
						} else {
							xZoomAvg = iFirstDay - 15/2f;
						}
					} else {
						// Only rows within 15 days of the latest day affect the y range.
						int diff =(int) (firstDay - Integer.parseInt(day));
						if(diff < 16) {
							if(weightMax < weight) {
								weightMax = weight;
							}

							if(weightMin > weight) {
								weightMin = weight;
							}

						}
					}

						// 다음 레코드로 이동
					cursor.moveToNext();
				}
				cursor.close();

				// The y centre is the midpoint of the range. For example, max 72 and min 68 give
				// 70.
				if((weightMax + weightMin)>0) {
					yZoomAvg = (weightMax + weightMin)/2;
				}


				// Once any row was read, xZoomAvg is at least 7.5, so null means no rows or an
				// error.
				if(xZoomAvg > 0) {
					ZoomData zoomData = new ZoomData(xZoomAvg, yZoomAvg, ZOOM_VALUE);
					LogUtil.d("zoomData:" + zoomData);
					return zoomData;
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return null;
	}


	/**
	 *
	 * 월간 해당월의 kind 항목 리스트
	 * @param tableName
	 * @param weight
	 * @param kind
	 */
	public ArrayList<Entry> selectMonthlyMass(String tableName, float weight, int kind) {
		ArrayList<Entry> entriesMassChart = new ArrayList<Entry>();
		try {
			if(db != null) {

				// COALESCE uses the weight recorded on the same reg_date, and otherwise the weight
				// argument.
				String sql = "SELECT C.reg_calorie as mass, C.reg_unit as type, C.reg_date as date "
						+", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '"+tableName+"'"+" WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date) , "+ weight +") AS weight";
				sql +=" FROM '"+tableName+"' AS C where reg_kind = "+ kind +" AND reg_calorie > 0 ORDER BY reg_date ASC;";
				LogUtil.i("sql = "+ sql);
				Cursor cursor = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = "+ cursor.getCount());
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {

					float weightVal = cursor.getFloat(cursor.getColumnIndexOrThrow("weight"));

					String strDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
					String day = strDate.substring(strDate.length() - 2);

					// Rows without a positive weight are skipped, but both branches advance the
					// cursor. Without either moveToNext, the loop never ends.
					if (weightVal > 0) {
						float val = 0f;
						String type = cursor.getString(cursor.getColumnIndexOrThrow("type")).trim();
						// reg_unit "0" means mass is a percentage of the weight. For example, 40
						// with a weight of 70 gives 28.
						if (type.equals("0")) {
							val = cursor.getFloat(cursor.getColumnIndexOrThrow("mass"))*weightVal/100;
						} else {
							val = cursor.getFloat(cursor.getColumnIndexOrThrow("mass"));
						}
						Entry entry = new Entry(Integer.parseInt(day), val);
						entriesMassChart.add(entry);
						// 다음 레코드로 이동
						cursor.moveToNext();
					} else {
						cursor.moveToNext();
					}
				}

				cursor.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return entriesMassChart;
}


	/**
	 * 구간 체중 검색 조회
	 * @param startDate
	 * @param endDate
	 */
   	public CompareData selectRangeWeight(String startDate, String endDate)
	{
		CompareData compareData = new CompareData();
		ArrayList<String> xXValues = new ArrayList<String>();
		ArrayList<Entry> yEntries = new ArrayList<Entry>();
		try {
			if(db != null) {
				//******************날자차에서 테이블 이름 짖기******************
				String tblSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"	+ startDate.replace("-", "").substring(0, 6)
						+ "' AND '"	+ endDate.replace("-", "").substring(0, 6) + "' order by name ASC;";
				// Table names are compared as strings against the yyyyMM prefixes of both dates,
				// so every table whose name sorts between them is read.
				LogUtil.i("tableNameSql = " + tblSql);
				Cursor tblCs = db.rawQuery(tblSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				int tblCnt = 0;
				StringBuilder builder = new StringBuilder();
				while(!tblCs.isAfterLast()) {
					if(tblCnt == 0)
					{
						builder.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					else
					{
						// UNION ALL needs all monthly tables to share one column layout, and it
						// keeps duplicate rows.
						builder.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					tblCnt++;
					tblCs.moveToNext();
				}
				tblCs.close();
				tblSql = builder.toString();


				// 날자가 겹치는 테이블이 잇으면
				if(tblSql != null && !tblSql.equals("")){
					LogUtil.i("tblName = "+ tblSql);
					String sql = "SELECT reg_calorie as weight, reg_date as date FROM (" + tblSql +")";
					sql += " WHERE reg_kind = " + 100 + " AND reg_calorie>0 AND reg_date BETWEEN '" + startDate + "' AND '"	+endDate + "' ORDER BY reg_date ASC;";
					LogUtil.i("sql = "+ sql);
					Cursor cs = db.rawQuery(sql, null);
					LogUtil.i("cs.getCount() = "+ cs.getCount());
					cs.moveToFirst();
					int diffDate = diffOfDate(startDate, endDate);
					int dateTerm = 0;
					// 조회 기간이 길수록 여러 날을 한 구간으로 묶는다
					if(diffDate >= 63){
						if(diffDate >= 63 && diffDate < 125){
							dateTerm = 1;
						}
						else if(diffDate >= 125 && diffDate < 187){
							dateTerm = 2;
						}
						else if(diffDate >= 187 && diffDate < 249){
							dateTerm = 3;
						}
						else if(diffDate >= 249 && diffDate < 311){
							dateTerm = 4;
						}
						else if(diffDate >= 311 && diffDate <= 365 ){
							dateTerm = 5;
						}

					}


					int loopCount = 0;
					if (diffDate < 63) {
						loopCount = diffDate;
					} else {
						// For example, 120 days with dateTerm 1 gives 60, and the loop below runs
						// terms 0 through 60 inclusive.
						loopCount = diffDate / (dateTerm + 1);
					}

					LogUtil.i("diffDate = " + diffDate);
					LogUtil.i("dateTerm = " + dateTerm);

					if(dateTerm == 0) {
						while (!cs.isAfterLast()) {
							String strDate = cs.getString(cs.getColumnIndexOrThrow("date"));
							float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
							int day = diffOfDate(startDate, strDate);
							// The label is "MM/dd", taken from the last five characters of
							// reg_date.
							xXValues.add(strDate.substring(strDate.length() - 5).replace("-", "/"));
							Entry entry = new Entry(day, weight);
							yEntries.add(entry);
							// 다음 레코드로 이동
							cs.moveToNext();
						}
					} else {
						LogUtil.i("구간검색 몸무게 시작");

						// 몸무게 도출일 term
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(formatter.parse(startDate));
						LogUtil.i("몸무게 시작일 :" + startDate);
						// Each bucket runs from its start through start + dateTerm days,
						// inclusive; the next one starts a day later (see the add after the loop).
						// With dateTerm 2 the buckets are days 0–2, 3–5, and so on.
						for (int term = 0; term <= loopCount; term++) {
							String startDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 시작일 :" + startDateTrem);
							Date soruceDateTrem = formatter.parse(startDateTrem);
							if (dateTerm == 0) {
								cal.add(Calendar.DAY_OF_MONTH, 1);
							} else {
								cal.add(Calendar.DAY_OF_MONTH, dateTerm);
							}
							String endDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 종료일 :" + endDateTrem);
							Date termEndDate = formatter.parse(endDateTrem);
							int day = 0;
							String strDate = "";
							Entry addEntry = null;
							// This inner loop takes consecutive records that fall inside the
							// current bucket, so it depends on the ORDER BY reg_date ASC. It stops
							// at the first record past the bucket and leaves it for the next term.
							// Each later record in the same bucket overwrites addEntry, so one
							// point is plotted per bucket.
							while (!cs.isAfterLast()) {
								String queryDate = cs.getString(cs.getColumnIndexOrThrow("date"));
								Date targetDate = formatter.parse(queryDate);

								// start ~ end 사이에 있는지 계산
								LogUtil.i("db query 일 :" + queryDate);
								if (targetDate.getTime() >= soruceDateTrem.getTime() && targetDate.getTime() <= termEndDate.getTime()) {
									float val = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
									// The x value is the bucket index. For example, a record 7
									// days into the range with dateTerm 2 gets x = 7 / 3 = 2.
									day = diffOfDate(startDate, queryDate) / (dateTerm + 1);
									strDate = queryDate.substring(queryDate.length() - 5).replace("-", "/");
									addEntry = new Entry(day, val);

									// 다음 레코드로 이동
									cs.moveToNext();

									LogUtil.i("addEntry :" + addEntry.getX());
									LogUtil.i("day :" + day);
									LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
								} else {
									LogUtil.i("while 탈출 :" + queryDate);
									break;
								}
							}

							if (addEntry != null) {
								xXValues.add(strDate);
								yEntries.add(addEntry);
							}
							cal.add(Calendar.DAY_OF_MONTH, 1);
						}
					}
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}

		// These are set even after an exception, so a failure returns whatever was collected. Both
		// lists always grow together, so they stay the same length.
		compareData.setxVals(xXValues);
		compareData.setValues(yEntries);
		return compareData;
	}

	/**
	 * 구간 골격근 검색 조회
	 * @param startDate
	 * @param endDate
	 * @param weight
	 */
	public CompareData selectRangeSmmass(String startDate, String endDate, float weight)
	{
		CompareData compareData = new CompareData();
		ArrayList<String> xXValues = new ArrayList<String>();
		ArrayList<Entry> yEntries = new ArrayList<Entry>();
		try {
			if(db != null) {
				//******************날자차에서 테이블 이름 짖기******************
				String tblSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"	+ startDate.replace("-", "").substring(0, 6)	+ "' "
						+ "AND '"	+ endDate.replace("-", "").substring(0, 6) + "' order by name ASC;";
				LogUtil.i("tableNameSql = " + tblSql);
				Cursor tblCs = db.rawQuery(tblSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				int tblCnt = 0;
				StringBuilder builder = new StringBuilder();
				while(!tblCs.isAfterLast()) {
					if(tblCnt == 0)
					{
						builder.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					else
					{
						builder.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					tblCnt++;
					tblCs.moveToNext();
				}
				tblCs.close();
				tblSql = builder.toString();



				// 날자가 겹치는 테이블이 잇으면
				if(tblSql != null && !tblSql.equals("")){
					LogUtil.i("tblName = "+ tblSql);
					String sql = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date ";
					// The weight fallback works as in selectMonthlyMass, limited to the same date
					// range.
					sql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tblSql + ")" +" WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + startDate + "' AND '" + endDate + "' ) , "+ weight +") AS weight";
					sql += " FROM (" + tblSql +") AS C where reg_kind = " + 101 + " AND reg_calorie > 0 AND reg_date BETWEEN '" + startDate + "' AND '"	+ endDate + "' ORDER BY reg_date ASC;";
					LogUtil.i("sql = " + sql);
					Cursor cs = db.rawQuery(sql, null);
					LogUtil.i("cs.getCount() = " + cs.getCount());
					cs.moveToFirst();
					int diffDate = diffOfDate(startDate, endDate);
					int dateTerm = 0;
					// 조회 기간이 길수록 여러 날을 한 구간으로 묶는다
					if(diffDate >= 63){
						if(diffDate >= 63 && diffDate < 125){
							dateTerm = 1;
						}
						else if(diffDate >= 125 && diffDate < 187){
							dateTerm = 2;
						}
						else if(diffDate >= 187 && diffDate < 249){
							dateTerm = 3;
						}
						else if(diffDate >= 249 && diffDate < 311){
							dateTerm = 4;
						}
						else if(diffDate >= 311 && diffDate <= 365 ){
							dateTerm = 5;
						}

					}


					int loopCount = 0;
					if (diffDate < 63) {
						loopCount = diffDate;
					} else {
						loopCount = diffDate / (dateTerm + 1);
					}

					LogUtil.i("diffDate = " + diffDate);
					LogUtil.i("dateTerm = " + dateTerm);
					if( dateTerm == 0) {
						while (!cs.isAfterLast()) {
							String strDate = cs.getString(cs.getColumnIndexOrThrow("date"));
							float val = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
							int day = diffOfDate(startDate, strDate);
							// val is not positive only when the weight argument is not positive
							// and no weight was recorded that day.
							if (val > 0) {
								float mass = 0f;

								String type = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
								if (type.equals("0")) {
									mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"))*val/100;
								} else {
									mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
								}
								xXValues.add(strDate.substring(strDate.length() - 5).replace("-", "/"));
								Entry entry = new Entry(day, mass);
								yEntries.add(entry);
								// 다음 레코드로 이동
								cs.moveToNext();
							} else {
								cs.moveToNext();
							}
						}
					} else {

						LogUtil.i("구간검색 골격근량 시작");

						// 몸무게 도출일 term
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(formatter.parse(startDate));
						LogUtil.i("골격근량 시작일 :" + startDate);
						// 골격근량 term
						for (int term = 0; term <= loopCount; term++) {
							String startDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 시작일 :" + startDateTrem);
							Date soruceDateTrem = formatter.parse(startDateTrem);
							if (dateTerm == 0) {
								cal.add(Calendar.DAY_OF_MONTH, 1);
							} else {
								cal.add(Calendar.DAY_OF_MONTH, dateTerm);
							}
							String endDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 종료일 :" + endDateTrem);
							Date termEndDate = formatter.parse(endDateTrem);
							int day = 0;
							String strDate = "";
							Entry addEntry = null;
							while (!cs.isAfterLast()) {
								String queryDate = cs.getString(cs.getColumnIndexOrThrow("date"));
								Date targetDate = formatter.parse(queryDate);

								// start ~ end 사이에 있는지 계산
								LogUtil.i("db query 일 :" + queryDate);
								if (targetDate.getTime() >= soruceDateTrem.getTime() && targetDate.getTime() <= termEndDate.getTime()) {
									float val = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
									day = diffOfDate(startDate, queryDate) / (dateTerm + 1);
									// A skipped row is still consumed, so it cannot stall the
									// bucket loop.
									if (val > 0) {
										float mass = 0f;
										String type = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
										if (type.equals("0")) {
											mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * val / 100;
										} else {
											mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
										}
										strDate = queryDate.substring(queryDate.length() - 5).replace("-", "/");
										addEntry = new Entry(day, mass);

										// 다음 레코드로 이동
										cs.moveToNext();

										LogUtil.i("addEntry :" + addEntry.getX());
										LogUtil.i("day :" + day);
										LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
									} else {
										cs.moveToNext();
									}
								} else {
									LogUtil.i("while 탈출 :" + queryDate);
									break;
								}
							}

							if (addEntry != null) {
								xXValues.add(strDate);
								yEntries.add(addEntry);
							}
							cal.add(Calendar.DAY_OF_MONTH, 1);
						}
					}
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}

		compareData.setxVals(xXValues);
		compareData.setValues(yEntries);
		return compareData;
	}


    /**
     * 해당기간 체지방량 조회
     * @param startDate : yyyy-MM-dd
     * @param endDate : yyyy-MM-dd
     * @param weight : 해당 날짜에 몸무게(reg_kind 100) 기록이 없을 때 사용할 몸무게
     * @return X축 라벨과 차트 Entry 목록
     */
    public CompareData selectRangeBfmass(String startDate, String endDate, float weight) {


        CompareData resultDb = new CompareData();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();

        try {
            if (db != null) {

                // 기간에 해당하는 월별 테이블 이름 조회
                String tableNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";
                LogUtil.i("tableNameSql = " + tableNameSql);

                // Both bounds are cut to yyyyMM, so "2024-03-15" becomes "202403". The comparison
                // is an inclusive string comparison on table names, and each date needs at least
                // six digits once dashes are removed.
                Cursor tblCs = db.rawQuery(tableNameSql, new String[]{startDate.replace("-", "").substring(0, 6), endDate.replace("-", "").substring(0, 6)});
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
                tblCs.moveToFirst();

                StringBuilder tblCondition = new StringBuilder();
                for (int i = 0; !tblCs.isAfterLast(); i++) {
                    if (i == 0) {
                        // The first month table opens the query and the rest are appended with
                        // UNION ALL, so rows from all months are kept without de-duplication.
                        // Every table must have the same column count for SELECT * to union.
                        tblCondition.append("SELECT * FROM " + "'" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");

                    } else {
                        tblCondition.append(" UNION ALL SELECT * FROM" + " '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblCondition.toString();
                // If no table name matched, the builder is empty and no data query runs.
                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    // reg_kind 102 값과 같은 날짜의 reg_kind 100 값(없으면 weight)을 함께 조회
                    StringBuilder sqlCondition = new StringBuilder();
                    sqlCondition.append("SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date ");
                    sqlCondition.append(", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tblName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN ? AND ? ) , " + weight + ") AS weight");
                    sqlCondition.append(" FROM (" + tblName + ") AS C where reg_kind = 102 AND reg_calorie > 0");
                    sqlCondition.append(" AND reg_date BETWEEN ? AND ?");
                    sqlCondition.append(" ORDER BY reg_date ASC;");

                    String sql = sqlCondition.toString();
                    LogUtil.i("sql = " + sql);

                    Cursor cs = db.rawQuery(sql, new String[]{startDate, endDate, startDate, endDate});
                    LogUtil.i("cs.getCount() = " + cs.getCount());
                    cs.moveToFirst();

                    //1.조회 기간 구하기
                    int diffDate = diffOfDate(startDate, endDate);

                    //2.조회기간이 63일 이상일 경우 X축 데이터 수를 줄이기 위한 간격 구하기
                    int dateTerm = 0; // 조회기간 간격(1,2,3,4..)
                    // The day bands are 63-124 → 1, 125-186 → 2, 187-248 → 3, 249-310 → 4 and
                    // 311-365 → 5. Above 365 dateTerm stays 0, so the daily branch is taken
                    // anyway.
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1;
                        } else if (diffDate >= 125 && diffDate < 187) {
                            dateTerm = 2;
                        } else if (diffDate >= 187 && diffDate < 249) {
                            dateTerm = 3;
                        } else if (diffDate >= 249 && diffDate < 311) {
                            dateTerm = 4;
                        } else if (diffDate >= 311 && diffDate <= 365) {
                            dateTerm = 5;
                        }
                    }

                    // 3.분류를 통해 존재하는 X축 데이터를 기준으로 range 데이터 생성
                    int cnt = 0;
                    if (diffDate < 63) {
                        // 조회기간 diff 만큼
                        cnt = diffDate;
                    } else {
                        // 3-1.조회기간을 간격으로 나누어 구간 수 계산
                        cnt = (diffDate / (dateTerm + 1));
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);

                    // In the daily branch, x is the day offset of each row, so dates with no row
                    // leave gaps rather than shifting later points.
                    if (dateTerm == 0) {
                        // 간격 없이 일별 데이터
                        while (!cs.isAfterLast()) {
                            String dateStr = cs.getString(cs.getColumnIndexOrThrow("date"));
                            float calorie = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                            int day = diffOfDate(startDate, dateStr);

                            // A row is dropped when the resolved weight is not positive, for
                            // example when there is no weight record that day and the weight
                            // argument is 0.
                            if (calorie > 0) {
                                float bfmass = 0;
                                String type = cs.getString(cs.getColumnIndexOrThrow("type"));

                                // Type "0" means smmass holds a percentage of weight. For example,
                                // 25 * 80 / 100 gives 20. Any other type is taken as the mass
                                // itself.
                                if (type.trim().equals("0")) {
                                    bfmass = (cs.getFloat(cs.getColumnIndexOrThrow("smmass"))) * calorie / 100;
                                } else {
                                    bfmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                                }


                                // Turns the "MM-dd" tail of yyyy-MM-dd into the label "MM/dd".
                                String label = dateStr.substring(dateStr.length() - 5).replace("-", "/");
                                xVals.add(label);
                                values.add(new Entry(day, bfmass));
                            }
                            cs.moveToNext();
                        }
                    } else {

                        // 구간검색
                        LogUtil.i("구간검색 체지방량 시작");

                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(formatDate.parse(startDate));
                        LogUtil.i("체지방량 시작일 :" + startDate);

                        // The loop runs cnt+1 times and covers (cnt+1)*(dateTerm+1) days, which
                        // always reaches past diffDate. For example, 100 days with dateTerm 1
                        // gives 51 buckets over 102 days.
                        for (int i = 0; i <= cnt; i++) {

                            String termStartDate = formatDate.format(cal.getTime());
                            LogUtil.i("체지방량 중간 term 시작일 :" + termStartDate);

                            Date termStartDateDate = formatDate.parse(termStartDate); // String -> Date 검색시작일
                            if (dateTerm == 0) {
                                cal.add(Calendar.DAY_OF_MONTH, 1); // 1일 후
                            } else {
                                // Both bucket ends are inclusive, so a bucket spans dateTerm+1
                                // days. With dateTerm 2 the buckets are days 0-2, 3-5 and so on.
                                cal.add(Calendar.DAY_OF_MONTH, dateTerm);
                            }
                            String termEndDate = formatDate.format(cal.getTime());
                            LogUtil.i("체지방량 중간 term 종료일 :" + termEndDate);

                            Entry addEntry = null;

                            Date termEndDateDate = formatDate.parse(termEndDate); // String -> Date 검색종료일

                            String label = "";
                            while (!cs.isAfterLast()) {
                                String dateA = cs.getString(cs.getColumnIndexOrThrow("date"));
                                Date dateDate = formatDate.parse(dateA); // String -> Date
                                LogUtil.i("db query 일 :" + dateA);

                                // This relies on the rows being sorted by reg_date ascending. The
                                // first row past this bucket's end stops the scan without
                                // advancing, so the same row is checked again by the next bucket.
                                // Rows with a non-positive value are skipped, but they still use
                                // up their bucket.
                                if ((dateDate.getTime() >= termStartDateDate.getTime()) && dateDate.getTime() <= termEndDateDate.getTime()) {
                                    float calorie = 0.0f;

                                    calorie = cs.getFloat(cs.getColumnIndexOrThrow("weight"));

                                    // The x value is the bucket index, matching how cal advances.
                                    // With dateTerm 2, day 5 gives 5/3 = 1.
                                    int day = (diffOfDate(startDate, dateA)) / (dateTerm + 1); // 간격을 이용하여 X축 index 계산 2/3 =>0, 3/3 => 1

                                    if (calorie > 0) {

                                        float bfmass = 0;
                                        String type = cs.getString(cs.getColumnIndexOrThrow("type"));
                                        if (type.trim().equals("0")) {
                                            bfmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * calorie / 100;
                                        } else {
                                            bfmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                                        }
                                        label = dateA.substring(dateA.length() - 5).replace("-", "/");
                                        // A later positive row in the same bucket overwrites this
                                        // one. The bucket is therefore shown by its last dated
                                        // value and that date's label, not by a total or an
                                        // average.
                                        addEntry = new Entry(day, bfmass);
                                        LogUtil.i("addEntry :" + addEntry.getX());
                                        LogUtil.i("day :" + day);
                                        LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
                                        cs.moveToNext();
                                    } else {
                                        cs.moveToNext();
                                    }
                                } else {
                                    LogUtil.i("while 탈출 :" + dateA);
                                    break;
                                }
                            }
                            if (addEntry != null) {
                                xVals.add(label);
                                values.add(addEntry);
                            }

                            // Steps one day past the inclusive end, so neighbouring buckets never
                            // share a date.
                            cal.add(Calendar.DAY_OF_MONTH, 1);

                        }

                    }
                    cs.close();
                }

            } else {
                LogUtil.i("selectData index db is null !!");
            }


        } catch (Throwable e) {
            LogUtil.e(e);

        }

        resultDb.setxVals(xVals);
        resultDb.setValues(values);

        return resultDb;

    }

    /**
     * 해당기간 칼로리 조회
     * @param startDate : yyyy-MM-dd
     * @param endDate : yyyy-MM-dd
     * @param isExpKind : true 이면 reg_kind 4 미만, 8, 9 합계 / false 이면 reg_kind 4 합계
     * @return X축 라벨과 차트 Entry 목록
     */
    public CompareData selectRangeCalorie(String startDate, String endDate, boolean isExpKind) {


        CompareData resultDb = new CompareData();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();

        try {
            if (db != null) {

                // 기간에 해당하는 월별 테이블 이름 조회
                String tableNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";
                LogUtil.i("tableNameSql = " + tableNameSql);

                Cursor tblCs = db.rawQuery(tableNameSql, new String[]{startDate.replace("-", "").substring(0, 6), endDate.replace("-", "").substring(0, 6)});
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
                tblCs.moveToFirst();

                StringBuilder tblCondition = new StringBuilder();
                for (int i = 0; !tblCs.isAfterLast(); i++) {
                    if (i == 0) {
                        tblCondition.append("SELECT * FROM " + "'" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");

                    } else {
                        tblCondition.append(" UNION ALL SELECT * FROM" + " '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblCondition.toString();
                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    // GROUP BY reg_date gives one summed row per date, so the chart values are
                    // daily sums.
                    String sqlCondition = "SELECT reg_date as date, " +
                            " SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS calorie";

                    // Expense kinds are reg_kind below 4, 8 and 9. Otherwise only reg_kind 4 is
                    // summed.
                    if (isExpKind) {
                        sqlCondition = "SELECT reg_date as date, " +
                                " SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS calorie";
                    }

                    sqlCondition += " FROM (" + tblName + ") ";

                    sqlCondition += " WHERE reg_date BETWEEN ? AND ? GROUP BY reg_date ORDER BY reg_date ASC";

                    String sql = sqlCondition;
                    LogUtil.i("sql = " + sql);

                    // There is only one pair of placeholders here, so the bind order is startDate
                    // then endDate.
                    Cursor cs = db.rawQuery(sql, new String[]{startDate, endDate});
                    LogUtil.i("cs.getCount() = " + cs.getCount());
                    cs.moveToFirst();

                    //1.조회 기간 구하기
                    int diffDate = diffOfDate(startDate, endDate);

                    //2.조회기간이 63일 이상일 경우 X축 데이터 수를 줄이기 위한 간격 구하기
                    int dateTerm = 0; // 조회기간 간격(1,2,3,4..)
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1;
                        } else if (diffDate >= 125 && diffDate < 187) {
                            dateTerm = 2;
                        } else if (diffDate >= 187 && diffDate < 249) {
                            dateTerm = 3;
                        } else if (diffDate >= 249 && diffDate < 311) {
                            dateTerm = 4;
                        } else if (diffDate >= 311 && diffDate <= 365) {
                            dateTerm = 5;
                        }
                    }

                    // 3.분류를 통해 존재하는 X축 데이터를 기준으로 range 데이터 생성
                    int cnt = 0;
                    if (diffDate < 63) {
                        // 조회기간 diff 만큼
                        cnt = diffDate;
                    } else {
                        // 3-1.조회기간을 간격으로 나누어 구간 수 계산
                        cnt = (diffDate / (dateTerm + 1));
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);


                    if (dateTerm == 0) {
                        // 간격 없이 일별 데이터
                        while (!cs.isAfterLast()) {
                            String dateStr = cs.getString(cs.getColumnIndexOrThrow("date"));
                            float calorie = cs.getFloat(cs.getColumnIndexOrThrow("calorie"));
                            int day = (diffOfDate(startDate, dateStr));

                            // Dates whose sum is 0 get no point or label, including dates that
                            // only have rows of other kinds.
                            if (calorie > 0) {

                                String label = dateStr.substring(dateStr.length() - 5).replace("-", "/");
                                xVals.add(label);
                                values.add(new Entry(day, calorie));
                            }
                            cs.moveToNext();
                        }
                    } else {
                        // 구간검색
                        LogUtil.i("구간검색 몸무게 시작");

                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(formatDate.parse(startDate));
                        LogUtil.i("몸무게 시작일 :" + startDate);

                        for (int i = 0; i <= cnt; i++) {

                            String termStartDate = formatDate.format(cal.getTime());
                            LogUtil.i("골격근량 중간 term 시작일 :" + termStartDate);

                            Date termStartDateDate = formatDate.parse(termStartDate); // String -> Date 검색시작일
                            if (dateTerm == 0) {
                                cal.add(Calendar.DAY_OF_MONTH, 1); // 1일 후
                            } else {
                                cal.add(Calendar.DAY_OF_MONTH, dateTerm);
                            }
                            String termEndDate = formatDate.format(cal.getTime());
                            LogUtil.i("골격근량 중간 term 종료일 :" + termEndDate);

                            Entry addEntry = null;

                            Date termEndDateDate = formatDate.parse(termEndDate); // String -> Date 검색종료일

                            String label = "";
                            while (!cs.isAfterLast()) {
                                String dateA = cs.getString(cs.getColumnIndexOrThrow("date"));
                                Date dateDate = formatDate.parse(dateA); // String -> Date
                                LogUtil.i("db query 일 :" + dateA);

                                // Same ascending-order rule as the body fat scan. A row past the
                                // bucket end is left for the next bucket.
                                if ((dateDate.getTime() >= termStartDateDate.getTime()) && dateDate.getTime() <= termEndDateDate.getTime()) {
                                    LogUtil.i("1");
                                    float calorie = 0.0f;

                                    calorie = cs.getFloat(cs.getColumnIndexOrThrow("calorie"));
                                    LogUtil.i("1. calorie :" + calorie);

                                    int day = (diffOfDate(startDate, dateA)) / (dateTerm + 1); // 간격을 이용하여 X축 index 계산 2/3 =>0, 3/3 => 1
                                    LogUtil.i("2. day :" + day);

                                    if (calorie > 0) {
                                        label = dateA.substring(dateA.length() - 5).replace("-", "/");
                                        // The value is that single date's sum, not the bucket
                                        // total. A later positive date in the bucket replaces it.
                                        addEntry = new Entry(day, calorie);
                                        LogUtil.i("addEntry :" + addEntry.getX());
                                        LogUtil.i("day :" + day);
                                        LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
                                        cs.moveToNext();
                                    } else {
                                        cs.moveToNext();

                                    }
                                } else {
                                    LogUtil.i("while 탈출 :" + dateA);
                                    break;
                                }
                            }
                            if (addEntry != null) {
                                xVals.add(label);
                                values.add(addEntry);
                            }

                            // Moves the start of the next bucket one day past this bucket's
                            // inclusive end.
                            cal.add(Calendar.DAY_OF_MONTH, 1);

                        }

                    }
                    cs.close();
                }

            } else {
                LogUtil.i("selectData index db is null !!");
            }


        } catch (Throwable e) {
            LogUtil.e(e);

        }

        resultDb.setxVals(xVals);
        resultDb.setValues(values);

        return resultDb;

    }

    /** 날자 구간 검색 물섭취 **/
    public CompareData selectRangeWater(String timeFrom, String timeTo) {

        // Builds water points for timeFrom..timeTo, both yyyy-MM-dd. An empty CompareData, never
        // null, is returned when db is null, no table matches, or a query fails.
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        CompareData compareData = new CompareData();

        try {

            if (db != null) {

                String tblNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";

                LogUtil.i("tableNameSql = " + tblNameSql);

                // A yyyy-MM-dd value with dashes removed and cut to six characters gives its
                // yyyyMM prefix. Text BETWEEN works because these prefixes sort in month order. A
                // value shorter than that throws and ends with an empty result.
                Cursor tblCs = db.rawQuery(tblNameSql, new String[] {
                        timeFrom.replace("-", "").substring(0, 6),
                        timeTo.replace("-", "").substring(0, 6) });
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

                tblCs.moveToFirst();
                StringBuilder tblNameBuilder = new StringBuilder();
                int tblIdx = 0;
                // The first name starts a plain SELECT and later ones are joined with UNION ALL,
                // so all matching tables read as one row set. They must share one column layout.
                while (!tblCs.isAfterLast()) {
                    if (tblIdx == 0) {
                        tblNameBuilder.append("SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    } else {
                        tblNameBuilder.append(" UNION ALL SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }

                    tblIdx++;
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblNameBuilder.toString();

                // When no table is in range the builder stays empty, the query is skipped, and the
                // result stays empty.
                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    // reg_date is compared as text. yyyy-MM-dd strings sort in date order, so both
                    // end dates are included.
                    String whereClause = "SELECT reg_date, reg_unit, reg_name FROM (" + tblName
                            + ") WHERE reg_kind = 7"
                            + " AND reg_date BETWEEN ? AND ?";

                    // GROUP BY without an aggregate keeps one row per date, and SQLite does not
                    // specify which row's columns come back when a date has several. The ascending
                    // order is required by the bucketing loop below, which stops at the first row
                    // past its window.
                    String sql = whereClause + " GROUP BY reg_date ORDER BY reg_date ASC";

                    LogUtil.i("sql = " + sql);

                    Cursor cs = db.rawQuery(sql, new String[] { timeFrom, timeTo });
                    LogUtil.i("cs.getCount() = " + cs.getCount());

                    cs.moveToFirst();

                    // Longer spans merge dateTerm + 1 calendar days into one point. From 63 to 124
                    // two days are merged, and from 311 to 365 six days are merged. Spans over 365
                    // keep dateTerm 0 and are plotted row by row.
                    int diffDate = diffOfDate(timeFrom, timeTo);
                    int dateTerm = 0;
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1; // 2일에 한개 rec 하나로 통합
                        } else if (diffDate >= 125 && diffDate < 187) {
                            dateTerm = 2;
                        } else if (diffDate >= 187 && diffDate < 249) {
                            dateTerm = 3;
                        } else if (diffDate >= 249 && diffDate < 311) {
                            dateTerm = 4;
                        } else if (diffDate >= 311 && diffDate <= 365) {
                            dateTerm = 5;
                        }
                    }

                    // This is the last window index. For a span of 130, dateTerm is 2 and maxRec
                    // is 130 / 3 = 43, so the loop below visits 44 windows.
                    int maxRec = diffDate;
                    if (diffDate < 63) {
                        maxRec = diffDate;
                    } else {
                        maxRec = diffDate / (dateTerm + 1);
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);

                    if (dateTerm == 0) {


                        while (!cs.isAfterLast()) {
                            LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));
                            String dbDate = cs.getString(0);

                            String dbMls = cs.getString(2);

                            LogUtil.d("dbMls = " + dbMls);

                            float fls = 0f;

                            // reg_name holds comma-separated ml amounts, and their sum is the
                            // date's value. A non-numeric piece throws, ending the method with the
                            // points gathered so far.
                            if (dbMls != null && dbMls.length() > 0) {
                                String[] mls = dbMls.split(",");
                                for (int i = 0; i < mls.length; i++) {
                                    WaterGlassObject obj = new WaterGlassObject();
                                    obj.setMl(mls[i]);
                                    obj.setOnOff(true);

                                    fls += (float) Integer.parseInt(mls[i].trim());
                                }

                            }

                            // X is the diffOfDate offset from timeFrom, not the row index, so
                            // dates without rows leave gaps on the axis.
                            int day = diffOfDate(timeFrom, dbDate);

                            // The label is the last five characters, MM-dd, shown as MM/dd.
                            xVals.add(dbDate.substring(dbDate.length() - 5).replace("-", "/"));
                            yVals.add(new Entry(day, fls));

                            cs.moveToNext();
                        }

                    } else {

                        LogUtil.i("\uad6c\uac04\uac80\uc0c9 \ubb3c\uc12d\ucde8 \uc2dc\uc791");

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        // Formatting and reparsing d1 and d2 with the yyyy-MM-dd pattern keeps
                        // every comparison on whole days.
                        Calendar c = Calendar.getInstance();
                        c.setTime(sdf.parse(timeFrom));
                        LogUtil.i("\ubb3c\uc12d\ucde8 \uc2dc\uc791\uc77c :" + timeFrom);

                        for (int i = 0; i <= maxRec; i++) {

                            String d1 = sdf.format(c.getTime());
                            LogUtil.i("\ubb3c\uc12d\ucde8 \uc911\uac04 term \uc2dc\uc791\uc77c :" + d1);

                            Date date1 = sdf.parse(d1);

                            // dateTerm is never 0 on this path. The window ends dateTerm days
                            // after date1, and both ends are inclusive.
                            if (dateTerm == 0) {
                                c.add(Calendar.DATE, 1);
                            } else {
                                c.add(Calendar.DATE, dateTerm);
                            }

                            String d2 = sdf.format(c.getTime());
                            LogUtil.i("\ubb3c\uc12d\ucde8 \uc911\uac04 term \uc885\ub8cc\uc77c :" + d2);
                            Date date2 = sdf.parse(d2);

                            String xAxisName = "";
                            Entry addEntry = null;
                            // The cursor is shared across windows. The break leaves the first
                            // later row for the next window. When a window holds several rows,
                            // only the last row's value is kept, not their sum.
                            while (!cs.isAfterLast()) {

                                LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));

                                String dbDate = cs.getString(0);
                                Date compareDate = sdf.parse(dbDate);

                                LogUtil.i("db query \uc77c :" + dbDate);
                                if (compareDate.getTime() >= date1.getTime()
                                        && compareDate.getTime() <= date2.getTime()) {
                                    String dbMls = cs.getString(2);
                                    // X is the window index. With dateTerm 1, a row with offset 5
                                    // lands at 5 / 2 = 2.
                                    int day = diffOfDate(timeFrom, dbDate) / (dateTerm + 1);
                                    LogUtil.d("dbMls = " + dbMls);

                                    float fls = 0f;

                                    if (dbMls != null && dbMls.length() > 0) {
                                        String[] mls = dbMls.split(",");
                                        for (int j = 0; j < mls.length; j++) {
                                            WaterGlassObject obj = new WaterGlassObject();
                                            obj.setMl(mls[j]);
                                            obj.setOnOff(true);

                                            fls += (float) Integer.parseInt(mls[j].trim());
                                        }

                                    }

                                    xAxisName = dbDate.substring(dbDate.length() - 5).replace("-", "/");
                                    addEntry = new Entry(day, fls);
                                    LogUtil.i("addEntry :" + addEntry.getX());
                                    LogUtil.i("day :" + day);
                                    LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());

                                    cs.moveToNext();
                                } else {
                                    LogUtil.i("while \ud0c8\ucd9c :" + dbDate);
                                    break;
                                }
                            }
                            // A window with no rows adds no point and no label.
                            if (addEntry != null) {
                                xVals.add(xAxisName);
                                yVals.add(addEntry);
                            }

                            // This steps past the inclusive end, so with dateTerm 2 the windows
                            // cover days 0–2, 3–5, and so on.
                            c.add(Calendar.DATE, 1);

                        }
                    }
                    cs.close();
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable tr) {

            LogUtil.e(tr);
        }

        compareData.setxVals(xVals);
        compareData.setValues(yVals);
        return compareData;
    }

    /** 날자 구간 검색 **/
    public CompareData selectRangeDung(String timeFrom, String timeTo) {

        // Same range query and empty-result rules as selectRangeWater. It reads reg_kind 200 rows
        // and plots reg_calorie, aliased as dung.
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        CompareData compareData = new CompareData();

        try {

            if (db != null) {

                String tblNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";

                LogUtil.i("tableNameSql = " + tblNameSql);

                Cursor tblCs = db.rawQuery(tblNameSql, new String[] {
                        timeFrom.replace("-", "").substring(0, 6),
                        timeTo.replace("-", "").substring(0, 6) });
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

                tblCs.moveToFirst();
                StringBuilder tblNameBuilder = new StringBuilder();
                int tblIdx = 0;
                while (!tblCs.isAfterLast()) {
                    if (tblIdx == 0) {
                        tblNameBuilder.append("SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    } else {
                        tblNameBuilder.append(" UNION ALL SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }

                    tblIdx++;
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblNameBuilder.toString();

                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    String whereClause = "SELECT reg_date as date, reg_calorie as dung  " +
                            "FROM (" + tblName + ") " +
                            "WHERE reg_kind = 200"
                            + " AND reg_date BETWEEN ? AND ? "
                    ;

                    String sql = whereClause + " GROUP BY reg_date ORDER BY reg_date ASC ";

                    LogUtil.i("sql = " + sql);

                    Cursor cs = db.rawQuery(sql, new String[] { timeFrom, timeTo });
                    LogUtil.i("cs.getCount() = " + cs.getCount());

                    cs.moveToFirst();

                    int diffDate = diffOfDate(timeFrom, timeTo);
                    int dateTerm = 0;
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1; // 2일에 한개 rec 하나로 통합
                        } else if (diffDate >= 125 && diffDate < 187) {
                            dateTerm = 2;
                        } else if (diffDate >= 187 && diffDate < 249) {
                            dateTerm = 3;
                        } else if (diffDate >= 249 && diffDate < 311) {
                            dateTerm = 4;
                        } else if (diffDate >= 311 && diffDate <= 365) {
                            dateTerm = 5;
                        }
                    }

                    int maxRec = diffDate;
                    if (diffDate < 63) {
                        maxRec = diffDate;
                    } else {
                        maxRec = diffDate / (dateTerm + 1);
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);

                    // Below 63, or over 365, there is one point per row. Otherwise the bucketing
                    // loop keeps the last row of each dateTerm + 1 day window.
                    if (dateTerm == 0) {

                        while (!cs.isAfterLast()) {
                            String dbDate = cs.getString(cs.getColumnIndexOrThrow("date"));

                            float dbWght = cs.getFloat(cs.getColumnIndexOrThrow("dung"));
                            int day = diffOfDate(timeFrom, dbDate);

                            xVals.add(dbDate.substring(dbDate.length() - 5).replace("-", "/"));
                            yVals.add(new Entry(day, dbWght));

                            cs.moveToNext();
                        }
                    } else {

                        LogUtil.i("\uad6c\uac04\uac80\uc0c9 \ubab8\ubb34\uac8c \uc2dc\uc791");

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        Calendar c = Calendar.getInstance();
                        c.setTime(sdf.parse(timeFrom));
                        LogUtil.i("\ubab8\ubb34\uac8c \uc2dc\uc791\uc77c :" + timeFrom);

                        for (int i = 0; i <= maxRec; i++) {

                            String d1 = sdf.format(c.getTime());
                            LogUtil.i("\uace8\uaca9\uadfc\ub7c9 \uc911\uac04 term \uc2dc\uc791\uc77c :" + d1);

                            Date date1 = sdf.parse(d1);

                            if (dateTerm == 0) {
                                c.add(Calendar.DATE, 1);
                            } else {
                                c.add(Calendar.DATE, dateTerm);
                            }

                            String d2 = sdf.format(c.getTime());
                            LogUtil.i("\uace8\uaca9\uadfc\ub7c9 \uc911\uac04 term \uc885\ub8cc\uc77c :" + d2);
                            Date date2 = sdf.parse(d2);

                            String xAxisName = "";
                            Entry addEntry = null;
                            while (!cs.isAfterLast()) {


                                String dbDate = cs.getString(cs.getColumnIndexOrThrow("date"));
                                Date compareDate = sdf.parse(dbDate);

                                LogUtil.i("db query \uc77c :" + dbDate);
                                if (compareDate.getTime() >= date1.getTime()
                                        && compareDate.getTime() <= date2.getTime()) {
                                    float dbWght = cs.getFloat(cs.getColumnIndexOrThrow("dung"));
                                    int day = diffOfDate(timeFrom, dbDate) / (dateTerm + 1);

                                    xAxisName = dbDate.substring(dbDate.length() - 5).replace("-", "/");
                                    addEntry = new Entry(day, dbWght);
                                    LogUtil.i("addEntry :" + addEntry.getX());
                                    LogUtil.i("day :" + day);
                                    LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());

                                    cs.moveToNext();
                                } else {
                                    LogUtil.i("while \ud0c8\ucd9c :" + dbDate);
                                    break;
                                }
                            }
                            if (addEntry != null) {
                                xVals.add(xAxisName);
                                yVals.add(addEntry);
                            }

                            c.add(Calendar.DATE, 1);
                        }
                    }
                    cs.close();
                }

            } else {
                LogUtil.i("selectData index db is null !!");
            }

        } catch (Throwable tr) {

            LogUtil.e(tr);
        }

        compareData.setxVals(xVals);
        compareData.setValues(yVals);
        return compareData;
    }

    /** 월간 골격근량 차트 줌 데이터 조회 **/
    public ZoomData selectMonthlySmmassZoomData(String tableName, float defaultWeight) {

        // Reads the latest 15 reg_kind 101 rows of one table and returns a zoom position and a
        // midpoint value. It returns null when no row has a positive weight, db is null, or
        // anything fails.
        try {
            if (db != null) {

                // Each date's weight is the positive reg_kind 100 value with the same reg_date,
                // falling back to defaultWeight, which is written into the SQL as text.
                String whereClause = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date , "
                        + "COALESCE((SELECT A.reg_calorie FROM " +
                        "(SELECT * FROM '" + tableName + "' WHERE reg_kind = 100 AND reg_calorie > 0) " +
                        "as A WHERE A.reg_date = C.reg_date) , " + defaultWeight + ") AS weight";

                // DESC order makes the first row the latest date, and firstDd and zoomLevel are
                // taken from it.
                String sql = whereClause + " FROM '" + tableName + "' AS C where reg_kind = 101 AND reg_calorie > 0 ORDER BY reg_date DESC LIMIT 15;";

                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                cs.moveToFirst();

                boolean isFirst = true;
                float maxSmmass = 0;
                float minSmmass = 0;
                float averageSmmass = 0;
                float zoomLevel = 0;
                float firstDd = 0;



                while (!cs.isAfterLast()) {
                    float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));

                    String dbDate = cs.getString(cs.getColumnIndexOrThrow("date"));

                    // Only the day of month, the last two characters, is kept.
                    dbDate = dbDate.substring(dbDate.length() - 2);

                    // Rows without a positive weight are skipped entirely. This includes rows with
                    // no weight row when defaultWeight is not positive.
                    if (weight > 0) {
                        float smmass = 0F;
                        // 근육량이 퍼센트 값일때.
                        if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                            // Type "0" means smmass is a percentage of weight: 40 at weight 70
                            // gives 28.
                            smmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * weight / 100;
                        } else {
                            smmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                        }

                        if (isFirst) {

                            firstDd = Integer.parseInt(dbDate);

                            // Day 20 gives 20 − 7.5 = 12.5, and days below 15 are clamped to 7.5.
                            // Once a row is accepted, zoomLevel is therefore always positive.
                            int ddInt = Integer.parseInt(dbDate);
                            if (ddInt < 15) {
                                zoomLevel = (float) 15 / 2;
                            } else {
                                zoomLevel = ddInt - (float) 15 / 2;
                            }

                            isFirst = false;
                            maxSmmass = smmass;
                            minSmmass = smmass;

                        } else {
                            // Only rows within 15 days of the latest one affect max and min.
                            float dd = firstDd - Integer.parseInt(dbDate);
                            if (dd < 16) {
                                if (maxSmmass < smmass) {
                                    maxSmmass = smmass;
                                }

                                if (minSmmass > smmass) {
                                    minSmmass = smmass;
                                }
                            }

                        }


                    }
                    cs.moveToNext();
                }

                cs.close();

                // This is the midpoint of max and min, not a mean: 26 and 30 give 28.
                averageSmmass = (maxSmmass + minSmmass) > 0 ? (maxSmmass + minSmmass) / 2 : 0;


                // zoomLevel stays 0 only when no row was accepted, which makes the method return
                // null.
                if (zoomLevel > 0) {

                    ZoomData zoomData = new ZoomData(zoomLevel, averageSmmass, 2);
                    LogUtil.d("zoomData:" + zoomData);
                    return zoomData;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        }

        return null;
    }

    /** 월간 데이터 조회 + 섭취 - 소모 칼로리 통합 (식이/ 운동) **/
    public ArrayList<BarEntry> selectMonthlyCalorie(String tableName, boolean isFood) {

        // One bar per day of month for one table. Each reg_date sums food kinds (below 4, 8 and 9)
        // or sports kind 4.
        ArrayList<BarEntry> chartEntryList = new ArrayList<>();

        try {
            if (db != null) {

                String whereClause = (isFood) ?
                        "SELECT reg_date,  SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS 'food'" :
                        "SELECT reg_date,  SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS 'sports'";

                String sql = whereClause + " FROM '" + tableName + "'";
                sql += " GROUP BY reg_date";

                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                cs.moveToFirst();

                // Days are 1-based. startDayIndex is the next day still without a bar.
                int startDayIndex = 1;
                // Gap filling assumes rows arrive in ascending reg_date order. With rows for days
                // 3 and 5, bars are 1:0, 2:0, 3:v, 4:0, 5:v. Days after the last row get no bar.
                while (!cs.isAfterLast()) {

                    LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));

                    String dbRegDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));

                    // The day of month comes from the last two characters of reg_date, so it must
                    // be numeric.
                    int today = Integer.parseInt(dbRegDate.substring(dbRegDate.length() - 2));
                    float data = cs.getFloat(1);

                    LogUtil.d("today = " + today + ", food/sports = " + data);
                    LogUtil.d("startDayIndex = " + startDayIndex);

                    // 기록이 없는 날은 0으로 채운다.
                    if (startDayIndex < today) {

                        LogUtil.d("\ub370\uc774\ud130 \ub0a0\uc9dc\uac00 index\ubcf4\ub2e4 \uc791\uc544\uc11c \uae30\uc874 \ub370\uc774\ud130 0\uc73c\ub85c \ucc44\uc6cc \ub123\ub294\ub2e4.");
                        for (int i = startDayIndex; i < today; i++) {
                            chartEntryList.add(new BarEntry(i, 0));
                            LogUtil.d("chartEntryList.add(new BarEntry(i, 0)) = i = " + i);
                        }

                        LogUtil.d("\ub370\uc774\ud130 \ub0a0\uc9dc\uac00 \ub9de\uc544\uc838\uc11c \ub370\uc774\ud130 \uc815\uc0c1\uc73c\ub85c \ub123\ub294\ub2e4.0");

                        chartEntryList.add(new BarEntry(today, data));
                        LogUtil.d("chartEntryList.add(new BarEntry(today, data)) = today = " + today);

                        ++today;
                        startDayIndex = today;

                        LogUtil.d("\ud604\uc7ac \uc778\ub371\uc2a4 startDayIndex = " + startDayIndex);

                    } else {
                        // A day at or below startDayIndex is added as is, with no zero bars before
                        // it.
                        LogUtil.d("\ub370\uc774\ud130 \ub0a0\uc9dc\uac00 \ub9de\uc544\uc838\uc11c \ub370\uc774\ud130 \uc815\uc0c1\uc73c\ub85c \ub123\ub294\ub2e4.1");

                        chartEntryList.add(new BarEntry(today, data));
                        LogUtil.d("chartEntryList.add(new BarEntry(today, data)) = today = " + today);

                        ++today;
                        startDayIndex = today;

                        LogUtil.d("\ud604\uc7ac \uc778\ub371\uc2a4 startDayIndex = " + startDayIndex);
                    }

                    cs.moveToNext();
                }

                cs.close();
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        }

        return chartEntryList;
    }

	public ZoomData selectMonthlyCalorieZoomData(String tableName) {
		ZoomData zoomData = null;
		try {
			if (db != null) {
				String sql = "SELECT reg_date, "
						   + " SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS 'food', "
				           + " SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS 'sports' "
				           + "FROM '" + tableName + "' ";
				
				sql += " GROUP BY reg_date ORDER BY reg_date DESC LIMIT 7";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				float minCollory = 0;
				float maxCollory = 0;
				float collory    = 0;
				float origin     = 0;
				boolean isSet = true;
				
				for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
					float dbCollory1 = cs.getFloat(cs.getColumnIndexOrThrow("food"));
					float dbCollory2 = cs.getFloat(cs.getColumnIndexOrThrow("sports"));
					
					String dbSt = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					// The last two characters of reg_date are read as the day of the month and
					// used as the x position. A date ending in "05" gives day 5.
					dbSt = dbSt.substring(dbSt.length() - 2);
					
					float value = dbCollory1 + dbCollory2;
					// A positive total is halved, which averages food and sports; for example,
					// 1200 + 300 gives 750.
					if(value > 0) value /= 2;
					
					if (value > 0) {
						if (isSet) {
							// The first row with a positive value is the latest such day, because
							// the query sorts by date descending. It fixes the anchor day and
							// centres a seven-day window ending on it: day 20 gives 16.5, and any
							// day below 7 is held at 3.5 so the window does not start before day
							// 1.
							origin = (float) Integer.parseInt(dbSt);
							int pos  = Integer.parseInt(dbSt);
							float middle = (float) pos;
							if (pos < 7)
								middle = (float) 3.5;
							else
								middle = (float) (pos - 3.5);
							
							collory    = middle;
							minCollory = value;
							maxCollory = value;
							isSet = false;
						} else if (origin - Integer.parseInt(dbSt) < 8) {
							if (maxCollory < value)
								maxCollory = value;
							if (minCollory > value)
								minCollory = value;
						}
					}
					
				}

				if (cs != null)
					cs.close();
				
				// The vertical centre is the midpoint of the range; for example, min 400 and max
				// 900 give 650. It stays 0 when no row counted.
				float middleBottom = maxCollory + minCollory;
				if (middleBottom > 0)
					middleBottom /= 2;
				
				// The centre is at least 3.5 once a row has been anchored, so it is 0 only when no
				// row had a value, and the method then returns null.
				if (collory > 0) {
					zoomData = new ZoomData(collory * 3, middleBottom, 3);
					LogUtil.d("zoomData:" + zoomData);
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
		return zoomData;
	}

	public ArrayList<BarEntry> selectMonthlyWater(String tableName) {
		ArrayList<BarEntry> data = new ArrayList<BarEntry>();
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_unit, reg_name FROM '" + tableName + "' WHERE reg_kind = 7"; // water
				// With GROUP BY and no aggregate, SQLite returns the columns of one row per date,
				// so only that row's amounts are summed.
				sql += " GROUP BY reg_date";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(2);
					float sum = 0;
					
					LogUtil.d("dbMls = " + dbB);
					
					if (dbB != null && dbB.length() > 0) {
						// reg_name holds comma-separated millilitre amounts that are summed for
						// the day; for example, "200, 300,250" gives 750. A non-integer item
						// throws, the exception is logged, and the list returned holds only the
						// days added before it.
						String[] dbArray = dbB.split(",");
						for (int i = 0; i < dbArray.length; i++) {
							WaterGlassObject glassObj = new WaterGlassObject();
							glassObj.setMl(dbArray[i]);
							glassObj.setOnOff(true);
							sum += (float) Integer.parseInt(dbArray[i].trim());
						}
					}
					
					dbA = dbA.substring(dbA.length() - 2);
					
					data.add(new BarEntry(Integer.parseInt(dbA), sum));
				}

				if (cs != null)
					cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
		return data;
	}

	public ZoomData selectMonthlyWaterZoomData(String tableName) {
		ZoomData zoomData = null;
		
		try {
			if (db != null) {
				String sql = "SELECT *  FROM '" + tableName + "' WHERE reg_kind = 7";
				
				sql += " GROUP BY reg_date ORDER BY reg_date DESC LIMIT 7";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				float minCollory = 0;
				float maxCollory = 0;
				float collory    = 0;
				float origin     = 0;
				boolean isSet = true;
				
				for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
					float value = 0;
					
					String dbA = cs.getString(cs.getColumnIndexOrThrow("reg_name"));
					String dbB = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					
					dbB = dbB.substring(dbB.length() - 2);
					
					if (dbA != null && dbA.length() > 0) {
						String[] dbAs = dbA.split(",");
						
						for (int i = 0; i < dbAs.length; i++) {
							WaterGlassObject glassObj = new WaterGlassObject();
							glassObj.setMl(dbAs[i]);
							glassObj.setOnOff(true);
							value += (float) Integer.parseInt(dbAs[i].trim());
						}
					}

					// Unlike the calorie version, the first row anchors even when its water total
					// is 0, because there is no positive-value check here.
					if (isSet) {
						origin = (float) Integer.parseInt(dbB);
						int pos  = Integer.parseInt(dbB);
						float middle = (float) pos;
						if (pos < 7)
							middle = (float) 3.5;
						else
							middle = (float) (pos - 3.5);
						
						collory    = middle;
						minCollory = value;
						maxCollory = value;
						isSet = false;
					} else if (origin - Integer.parseInt(dbB) < 8) {
						if (maxCollory < value)
							maxCollory = value;
						if (minCollory > value)
							minCollory = value;
					}
					
				}

				if (cs != null)
					cs.close();
				
				float middleBottom = maxCollory + minCollory;
				if (middleBottom > 0)
					middleBottom /= 2;
				
				if (collory > 0) {
					// The centre is passed unscaled here, while the calorie versions multiply it
					// by their third argument.
					zoomData = new ZoomData(collory , middleBottom, 3);
					LogUtil.d("zoomData:" + zoomData);
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return zoomData;
	}


	/*************************************
	* Stat
	*************************************/
	
	public ArrayList<BarDataSet> selectMonthlyCalStatistics(String tableName) {
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		
		ArrayList<BarEntry> item1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item2 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item3 = new ArrayList<BarEntry>();
		
		// Each colour is applied to the set with the same index.
		int[] colors = { Color.rgb(123, 186, 178),Color.rgb(211, 209, 141),Color.rgb(214, 168, 123)  };
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_kind = 201";
				sql += " ORDER BY reg_date ASC";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", reg_name = " + cs.getString(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(1);

					dbA = dbA.substring(dbA.length() - 2);
					
					LogUtil.d("calData = " + dbB);
					// reg_name holds comma-separated numbers per day. Fields 0 to 2 go to the
					// three sets in that order, and later fields are ignored.
					if (dbB != null && dbB.length() > 0) {
						String[] calData = dbB.split(",");
						for (int i = 0; i < calData.length; i++) {
							switch (i) {
							case 0:
								// Zero and negative fields add no bar, so that day has a gap in
								// that set.
								if (Float.parseFloat(calData[i].trim()) > 0)
									item1.add(new BarEntry(Integer.parseInt(dbA) - 1, Float.parseFloat(calData[i].trim())));
								break;
							case 1:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item2.add(new BarEntry(Integer.parseInt(dbA) - 1, Float.parseFloat(calData[i].trim())));
								break;
							case 2:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item3.add(new BarEntry(Integer.parseInt(dbA) - 1, Float.parseFloat(calData[i].trim())));
								break;
							}
							
						}
					}
					
				}
				
				BarDataSet set1 = new BarDataSet(item1, null);
				BarDataSet set2 = new BarDataSet(item2, null);
				BarDataSet set3 = new BarDataSet(item3, null);
				set1.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
						return String.format("%.1f", value);
					}
				});
				set2.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
						return String.format("%.1f", value);
					}
				});
				set3.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
						return String.format("%.1f", value);
					}
				});
				set1.setColor(colors[0]);
				set2.setColor(colors[1]);
				set3.setColor(colors[2]);
				dataSets.add(set1);
				dataSets.add(set2);
				dataSets.add(set3);
				
				if (cs != null)
					cs.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return dataSets;
	}

	public ArrayList<IBarDataSet> selectMonthlyCalStatistics(String tableName, int type) {
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		
		ArrayList<BarEntry> item1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item2 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item3 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item4 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item5 = new ArrayList<BarEntry>();
		
		int[] colors = { Color.rgb(103, 177, 208) ,Color.rgb(142, 199, 207),Color.rgb(244, 120, 140),Color.rgb(245, 213, 125),Color.rgb(243, 180, 155)};
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_kind = 201";
				sql += " ORDER BY reg_date ASC";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", reg_name = " + cs.getString(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(1);

					dbA = dbA.substring(dbA.length() - 2);
					
					LogUtil.d("calData = " + dbB);
					if (dbB != null && dbB.length() > 0) {
						String[] calData = dbB.split(",");
						for (int i = 0; i < calData.length; i++) {
							// Fields 0, 1, 2, 4 and 5 feed sets 1 to 5. Field 3 is never charted.
							switch (i) {
							case 0:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item1.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 1:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item2.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 2:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item3.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 3:
								break;
							case 4:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item4.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 5:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item5.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							}
							
						}
					}
					
				}
				
				IBarDataSet set = null;
				// Only type 1 to 5 builds a set. Any other type returns an empty list, which also
				// keeps colors[type - 1] in range.
				switch(type) {
					case 1: set = new BarDataSet(item1, null); break;
					case 2: set = new BarDataSet(item2, null); break;
					case 3: set = new BarDataSet(item3, null); break;
					case 4: set = new BarDataSet(item4, null); break;
					case 5: set = new BarDataSet(item5, null); break;
				}
				
				if (set != null) {
					((BarDataSet)set).setValueFormatter(new IValueFormatter() {
						@Override
						public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
							return String.format("%.1f", value);
						}
					});
					((BarDataSet)set).setColor(colors[type - 1]);
					dataSets.add(set);
				}
				
				if (cs != null)
					cs.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return dataSets;
	}

	public ArrayList<String> selectMonthlyCalStatisticsSum(String tableName) {
		ArrayList<String> sumData = new ArrayList<String>();
		
		try {
			if (db != null) {
				// Days whose six fields are all "0.0", written exactly like this, are excluded so
				// they do not count toward the average.
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_name<>'0.0,0.0,0.0,0.0,0.0,0.0' AND reg_kind = 201";
				sql += " ORDER BY reg_date ASC";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				float item1 = 0;
				float item2 = 0;
				float item3 = 0;
				float item4 = 0;
				float item5 = 0;
				float item6 = 0;
				int  cnt = 0;
				
				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", reg_name = " + cs.getString(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(1);

					dbA = dbA.substring(dbA.length() - 2);
					
					LogUtil.d("calData = " + dbB);
					if (dbB != null && dbB.length() > 0) {
						String[] calData = dbB.split(",");
						for (int i = 0; i < calData.length; i++) {
							switch (i) {
							case 0: item1 += Float.parseFloat(calData[i].trim()); break;
							case 1: item2 += Float.parseFloat(calData[i].trim()); break;
							case 2: item3 += Float.parseFloat(calData[i].trim()); break;
							case 3: item4 += Float.parseFloat(calData[i].trim()); break;
							case 4: item5 += Float.parseFloat(calData[i].trim()); break;
							case 5: item6 += Float.parseFloat(calData[i].trim()); break;
							}
							
						}
						// A day counts once however many fields it has, so a row with fewer fields
						// still adds to the divisor of every field.
						cnt++;
					}
				}
				
				// average over the days that have data
				if (cnt > 0) {
					if (item1 > 0) item1 /= (float) cnt;
					if (item2 > 0) item2 /= (float) cnt;
					if (item3 > 0) item3 /= (float) cnt;
					if (item4 > 0) item4 /= (float) cnt;
					if (item5 > 0) item5 /= (float) cnt;
					if (item6 > 0) item6 /= (float) cnt;
				}
				
				// String.format uses the default locale, so the decimal separator follows the
				// device setting. The list holds six entries, in field order, unless a row fails
				// to parse.
				sumData.add(String.format("%.2f", item1));
				sumData.add(String.format("%.2f", item2));
				sumData.add(String.format("%.2f", item3));
				sumData.add(String.format("%.2f", item4));
				sumData.add(String.format("%.2f", item5));
				sumData.add(String.format("%.2f", item6));
				
				if (cs != null)
					cs.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return sumData;
	}

	public ZoomData selectMonthlyCalorieStatsZoomData(String tableName) {
		ZoomData zoomData = null;
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_kind = 201";
				sql += " ORDER BY reg_date DESC LIMIT 7";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				float minCollory = 0;
				float maxCollory = 0;
				float collory    = 0;
				float origin     = 0;
				boolean isSet = true;
				
				for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
					float value1 = 0;
					float value2 = 0;
					
					String dbA = cs.getString(cs.getColumnIndexOrThrow("reg_name"));
					String dbB = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					
					dbB = dbB.substring(dbB.length() - 2);
					
					// Only fields 0 and 2 feed the zoom value, and their sum is halved just as in
					// the calorie zoom.
					if (dbA != null && dbA.length() > 0) {
						String[] dbAs = dbA.split(",");
						
						for (int i = 0; i < dbAs.length; i++) {
							switch (i) {
							case 0: value1 += Float.parseFloat(dbAs[i].trim()); break;
							case 2: value2 += Float.parseFloat(dbAs[i].trim()); break;
							}
						}
					}

					float value = value1 + value2;
					if (value > 0) value /= 2;
					
					if (value > 0) {
						
						if (isSet) {
							origin = (float) Integer.parseInt(dbB);
							int pos  = Integer.parseInt(dbB);
							float middle = (float) pos;
							if (pos < 7)
								middle = (float) 3.5;
							else
								middle = (float) (pos - 3.5);
							
							collory    = middle;
							minCollory = value;
							maxCollory = value;
							isSet = false;
						} else if (origin - Integer.parseInt(dbB) < 8) {
							if (maxCollory < value)
								maxCollory = value;
							if (minCollory > value)
								minCollory = value;
						}
					}
					
				}

				if (cs != null)
					cs.close();
				
				float middleBottom = maxCollory + minCollory;
				if (middleBottom > 0)
					middleBottom /= 2;
				
				if (collory > 0) {
					// The scale factor here is 4, against 3 in the daily calorie and water zooms.
					zoomData = new ZoomData(collory * 4, middleBottom, 4);
					LogUtil.d("zoomData:" + zoomData);
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return zoomData;
	}


	public ArrayList<BarEntry> selectMonthlyDung(String tableName) {
		ArrayList<BarEntry> data = new ArrayList<BarEntry>();
		
		try {
			if (db != null) {
				// reg_calorie holds the value charted for each day of kind 200.
				String sql = "SELECT reg_date, reg_calorie  FROM '" + tableName + "' WHERE reg_kind = 200"; // dung
				sql += " GROUP BY reg_date";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));
					String dbA = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					float dbB = cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie"));
					
					LogUtil.d("dung = " + dbB);
					
					dbA = dbA.substring(dbA.length() - 2);
					data.add(new BarEntry(Integer.parseInt(dbA), dbB));
				}

				if (cs != null)
					cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return data;
	}

    /**
     * Builds chart zoom values from the last 7 distinct dates with reg_kind 200. Returns null when
     * db is null, no row exists, or an error occurs.
     */
    public ZoomData selectMonthlyDungZoomData( String tableName) {

        ZoomData zoomData = null;

        try {
            if( db != null) {
                String sql = "SELECT * ";
                sql += " FROM '" + tableName + "'";
                sql += " WHERE reg_kind = 200";
                sql += " GROUP BY reg_date ORDER BY reg_date DESC";
                sql += " LIMIT 7";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();

                float max = 0;
                float min = 0;
                float zoomStart = 0;
                float zoomEnd = 3;
                float tick = 0;

                boolean first = true;

                while (cs.isAfterLast() == false ) {

                    float calorie = cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie"));
                    String regDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
                    // reg_date must end in a two-digit day of month.
                    int day = Integer.parseInt(regDate.substring(regDate.length() - 2));

                    if (first) {
                        min = max = calorie;
                        // The first row is the newest reg_date because of the DESC order, so tick
                        // holds its day of month.
                        tick = Integer.parseInt(regDate.substring(regDate.length() - 2));
                        int t = Integer.parseInt(regDate.substring(regDate.length() - 2));
                        // Early in the month the zoom start stays at 3.5. Otherwise it sits 3.5
                        // before the newest day, so day 20 gives 16.5.
                        if (t < 7) {
                            zoomStart = 3.5f;
                        } else {
                            zoomStart = t - 3.5f;
                        }
                        first = false;
                    } else {

                        // Only rows less than 8 days before the newest day count toward min and
                        // max. For example, with newest day 20, days 13 to 20 count.
                        if( 8.0f > tick - day ) {
                            if(max < calorie)
                                max = calorie;
                            if(min > calorie)
                                min = calorie;
                        }
                    }
                    cs.moveToNext();
                }
                cs.close();

                float mid = 0;
                // mid is the middle of the calorie range, so min 1200 and max 1800 give 1500. It
                // stays 0 when max plus min is not positive.
                if( max + min > 0 )
                    mid = (max+min)/2;

                // zoomStart is only positive after at least one row was read, so an empty result
                // returns null instead of a ZoomData.
                if( zoomStart > 0 ) {
                    zoomData = new ZoomData(zoomStart, mid, zoomEnd);
                    LogUtil.d("zoomData:" + zoomData);
                }
            }else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch( Throwable t ) {
            LogUtil.e( t );
        }

        return zoomData;
    }
    /**
     * Daily food and sports calorie totals keyed by day of month. The map is empty when db is null
     * or on error.
     */
    public HashMap<Integer, StatisCalorieObject> selectMonthlyCalorie( String tableName) {

        HashMap<Integer, StatisCalorieObject> map = new HashMap<Integer, StatisCalorieObject>();

        try {
            if( db != null) {
                String sql = "SELECT reg_date, ";
                // food sums kinds below 4 plus 8 and 9, and sports sums kind 4. One row comes back
                // per reg_date.
                sql += "SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9)";
                sql += " THEN reg_calorie ELSE 0 END ) AS 'food', ";
                sql += "SUM( CASE WHEN (reg_kind = 4)";
                sql += " THEN reg_calorie ELSE 0 END ) AS 'sports'";
                sql += " FROM '" + tableName + "'";
                sql += " GROUP BY reg_date";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();

                while (cs.isAfterLast() == false ) {

                    LogUtil.d( "reg_date = " + cs.getString(0) + ", food = " + cs.getFloat(1) + ", sports = " + cs.getFloat(2));

                    String regDate = cs.getString(0);
                    float food = cs.getFloat(1);
                    float sports = cs.getFloat(2);

                    // The map key is the day of month from the last two characters of reg_date, so
                    // reg_date must end in two digits.
                    int day = Integer.parseInt(regDate.substring(regDate.length() - 2));

                    StatisCalorieObject statisCalorieObject = new StatisCalorieObject();
                    statisCalorieObject.setFoodCalorie(food);
                    statisCalorieObject.setSportsCalorie(sports);

                    map.put(day, statisCalorieObject);

                    cs.moveToNext();
                }
                cs.close();

            }else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch( Throwable t ) {
            LogUtil.e( t );
        }

        return map;
    }

    /**
     * Per-meal calorie sums over the whole table, plus the number of dates with a positive total.
     */
    public StatisFoodRateObject selectMonthlyFoodRate( String tableName) {
        StatisFoodRateObject rateObject = new StatisFoodRateObject();

        try {
            if( db != null) {

                StringBuilder sql = new StringBuilder();
                // An aggregate query without GROUP BY always yields exactly one row, so
                // moveToFirst always lands on data. Columns 0 to 4 must stay in the order the
                // setters below read them.
                sql.append("SELECT SUM( CASE WHEN (reg_kind == 0)");
                sql.append(" THEN reg_calorie ELSE 0 END ) AS 'b',");
                sql.append(" SUM( CASE WHEN (reg_kind = 1)");
                sql.append(" THEN reg_calorie ELSE 0 END ) AS 'l',");
                sql.append(" SUM( CASE WHEN (reg_kind = 2)");
                sql.append(" THEN reg_calorie ELSE 0 END ) AS 'd',");
                sql.append(" SUM( CASE WHEN (reg_kind = 3 OR reg_kind = 8)");
                sql.append(" THEN reg_calorie ELSE 0 END ) AS 's',");
                sql.append(" SUM( CASE WHEN (reg_kind = 9)");
                sql.append(" THEN reg_calorie ELSE 0 END ) AS 'sn'");
                sql.append(" FROM '" + tableName + "'");
                LogUtil.i("sql = " + sql.toString());

                Cursor cs = db.rawQuery(sql.toString(), null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();

                LogUtil.d( cs.getFloat(0) + ", " + cs.getFloat(1) + ", " + cs.getFloat(2) + ", " + cs.getFloat(3) );

                rateObject.setBreakfastRate(cs.getFloat(0));
                rateObject.setLunchRate(cs.getFloat(1));
                rateObject.setDinnerRate(cs.getFloat(2));
                rateObject.setSnackRate(cs.getFloat(3));
                rateObject.setSnackNightRate(cs.getFloat(4));

                cs.close();

                sql.setLength(0);
                sql.append("SELECT COUNT(t.day_cal) FROM");
                // The count covers kinds below 5, 8 and 9. This includes kind 4, which the sums
                // above leave out, so dateNum is the number of dates whose total is above 0.
                sql.append(" (SELECT SUM(reg_calorie) AS 'day_cal' FROM '" + tableName + "'");
                sql.append("  WHERE (reg_kind < 5 OR reg_kind = 8 OR reg_kind = 9) GROUP BY reg_date) t");
                sql.append(" WHERE t.day_cal > 0;");
                LogUtil.i("sql = " + sql.toString());

                cs = db.rawQuery(sql.toString(), null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();
                rateObject.setDateNum( cs.getInt(0) );
                cs.close();

                LogUtil.i("rateObject = " + rateObject.toString());
            }else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch( Throwable t ) {
            LogUtil.e( t );
        }

        return rateObject;
    }

    private void createProfileCalorieTable(){
        try {
            String  sql = "CREATE TABLE IF NOT EXISTS 'profile_calorie' ("+
                            "id integer primary key autoincrement," +
                            " day_target_cal REAL," +
                            " day_exercise REAL," +
                            " reg_date DATETIME NOT NULL);";

            LogUtil.d( "create profile_calorie query = " + sql );

            db.execSQL(sql);
        }catch( Throwable t ){
            LogUtil.e( t );
        }
    }
    public void insertProfileCalorie( String dayTargetCal, String dayExercise, String regDate ) {

        try {
            StringBuilder sb = new StringBuilder();

            // Deleting first keeps at most one profile row per reg_date.
            sb.append( "DELETE FROM 'profile_calorie'" );
            sb.append( " WHERE" );
            sb.append( " reg_date='" + regDate + "';" );

            LogUtil.i("removeProfieCalorie query = " + sb.toString());

            db.execSQL(sb.toString());

            float targetCal=0;
            float exercise=0;

            // A null or non-numeric argument is stored as 0.
            try{
                targetCal = Float.parseFloat(dayTargetCal);
            }catch( Throwable t ){}

            try{
                exercise = Float.parseFloat(dayExercise);
            }catch( Throwable t ){}

            sb.setLength(0);
            sb.append("INSERT INTO 'profile_calorie'");
            sb.append(" (day_target_cal, day_exercise, reg_date)");
            sb.append(" VALUES(" + targetCal + "," + exercise + ",'" + regDate + "');");
            LogUtil.i("insertProfieCalorie query = " + sb.toString());

            db.execSQL(sb.toString());

            printLogAllRow("SELECT * FROM 'profile_calorie'");


        }catch( Throwable t ){
            LogUtil.e( t );
        }

    }

    public ProfileCalorieObject selectProfileCalorie( String regDate ) {

        printLogAllRow("SELECT * FROM 'profile_calorie'");

        ProfileCalorieObject profileCalorieObject = new ProfileCalorieObject();

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM 'profile_calorie'");
            // This takes the latest profile on or before regDate. The comparison is textual, so
            // reg_date must sort as text in date order.
            sb.append(" WHERE reg_date <= '" + regDate + "'");
            sb.append(" ORDER BY reg_date DESC LIMIT 1;");

            LogUtil.i("selectProfileCalorie::select profile calorie query = " + sb.toString());
            Cursor cs = db.rawQuery(sb.toString(), null);
            LogUtil.i("selectProfileCalorie::cs.getCount() = " + cs.getCount());

            // When no profile is that old, the returned object keeps its defaults.
            if( cs.getCount() > 0 ) {
                cs.moveToFirst();
                profileCalorieObject.setDayTargetCal(cs.getFloat(cs.getColumnIndexOrThrow("day_target_cal")));
                profileCalorieObject.setDayExercise(cs.getFloat(cs.getColumnIndexOrThrow("day_exercise")));
                profileCalorieObject.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
            }
            cs.close();

        }catch( Throwable t ){
            LogUtil.e(t);
        }

        return profileCalorieObject;
    }

    public ProfileCalorieObject getProfileMaxCalorie() {
        ProfileCalorieObject profileCalorieObject = new ProfileCalorieObject();

        try {
            StringBuilder sb = new StringBuilder();

            // SQLite fills bare columns beside a single MAX() from the row that holds the maximum,
            // so day_target_cal and day_exercise come from the profile row with the largest of
            // target or exercise. Column 0 itself is never read.
            sb.append("SELECT MAX( CASE WHEN (day_target_cal < day_exercise)");
            sb.append(" THEN day_exercise ELSE day_target_cal END ), day_target_cal, day_exercise FROM 'profile_calorie';");

            LogUtil.i("select profile calorie query = " + sb.toString());
            Cursor cs = db.rawQuery(sb.toString(), null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if( cs.getCount() > 0 ) {
                cs.moveToFirst();
                profileCalorieObject.setDayTargetCal(cs.getFloat(1));
                profileCalorieObject.setDayExercise(cs.getFloat(2));
            }
            cs.close();

        }catch( Throwable t ){
            LogUtil.e(t);
        }
        return profileCalorieObject;
    }

    public ArrayList<String> getDiaryTableNames( ) {
        ArrayList<String> tableNames = new ArrayList<String>();

        try {

            LogUtil.e("db = " + db);
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            LogUtil.d("SELECT name FROM sqlite_master WHERE type='table'");
            if (c.moveToFirst()) {
                do {
                    String name = c.getString(0).trim();
                    LogUtil.e("name = " + name);

                    // diary tables are named by a six digit number
                    boolean bParseOk = true;
                    try {
                        Integer.parseInt(name);
                    }
                    catch (Throwable t) {
                        LogUtil.e(t);
                        bParseOk = false;
                    }

                    if( bParseOk ) {
                        // Only names that parse as an integer and are exactly six characters long
                        // are kept.
                        if( name.length() == 6 )
                        {
                            tableNames.add(name);
                        }
                    }

                } while (c.moveToNext());

                LogUtil.d("tableNames = " + tableNames);
            }
            c.close();
        }
        catch( Throwable t ) {
            LogUtil.e( t );
        }


        return tableNames;
    }

    public String getThisMonthMaxWater( String tableName ) {

        String maxValue = "0";

        try {
            StringBuilder sb = new StringBuilder();

            // A CASE without ELSE gives NULL for non-positive units, which MAX ignores. When no
            // unit is positive, the single result row holds NULL instead of the "0" default.
            sb.append("SELECT MAX( CASE WHEN (0 < reg_unit)");
            sb.append(" THEN reg_unit END )");

            sb.append(" FROM '"+tableName+"';");


            LogUtil.i("select profile calorie query = " + sb.toString());
            Cursor cs = db.rawQuery(sb.toString(), null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if( cs.getCount() > 0 ) {
                cs.moveToFirst();
                maxValue = cs.getString(0);
            }
            cs.close();

        }catch( Throwable t ){
            LogUtil.e(t);
        }
        return maxValue;
    }

    public float getThisMonthMaxCalData( String tableName ) {

        // Largest number found in the comma-separated reg_name of reg_kind 201 rows, or 1000 when
        // none is positive.
        float calMax = 1000;

        try {
            StringBuilder sb = new StringBuilder();

            sb.append("SELECT reg_name ");

            sb.append(" FROM '"+tableName+"' WHERE reg_kind=201 order by reg_date desc ;");


            LogUtil.i("select profile calorie query = " + sb.toString());

            Cursor cs = db.rawQuery(sb.toString(), null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if( cs.getCount() > 0 ) {
                cs.moveToFirst();

                float dataMax = 0;

                while( !cs.isAfterLast() ){
                    String maxValue = cs.getString(0);

                    LogUtil.d("data = " + maxValue );

                    if( maxValue != null && maxValue.length() > 0 ){
                        String[] values = maxValue.split(",");

                        // the fourth value is left out of the maximum
                        for (int i = 0; i < values.length; i++) {
                            // A value that is not a number ends the whole scan through the outer
                            // catch, and calMax is then returned as 1000.
                            if( dataMax < Float.parseFloat(values[i].trim()) ){
                                // Index 3 never raises the maximum. For "1200, 300, 1500, 2000"
                                // the result is 1500.
                                if( i != 3 )
                                    dataMax = Float.parseFloat(values[i].trim());
                            }
                        }
                    }

                    cs.moveToNext();
                }


                LogUtil.i("calMax = " + dataMax);

                // Without a positive value the default of 1000 is kept.
                if( dataMax > 0 )
                    calMax = dataMax;

            }
            cs.close();

        }catch( Throwable t ){
            LogUtil.e(t);
        }
        return calMax;
    }

    public float getThisMonthMaxCalData( String tableName, int idx ) {

        // Same as the overload above, but only the value at position idx of each row is compared.
        float calMax = 1000;

        try {
            StringBuilder sb = new StringBuilder();

            sb.append("SELECT reg_name ");

            sb.append(" FROM '"+tableName+"' WHERE reg_kind=201 order by reg_date desc ;");


            LogUtil.i("select profile calorie query = " + sb.toString());

            Cursor cs = db.rawQuery(sb.toString(), null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if( cs.getCount() > 0 ) {
                cs.moveToFirst();

                float dataMax = 0;

                while( !cs.isAfterLast() ){

                    String maxValue = cs.getString(0);

                    LogUtil.d("data = " + maxValue );

                    if( maxValue != null && maxValue.length() > 0 ){
                        String[] values = maxValue.split(",");

                        if( values.length > 0 ){
                            try {
                                // An idx past the end of a row, or a value that is not a number,
                                // skips only that row.
                                if( dataMax < Float.parseFloat(values[idx].trim()) ){
                                        dataMax = Float.parseFloat(values[idx].trim());
                                }
                            }catch( Exception e ){}

                        }
                    }

                    cs.moveToNext();
                }

                LogUtil.i("calMax = " + dataMax);
                if( dataMax > 0 )
                    calMax = dataMax;

            }
            cs.close();

        }catch( Throwable t ){
            LogUtil.e(t);
        }
        return calMax;
    }

    /**
     * Finds the most recent positive water entry, reg_kind 7, on or before regDate, searching
     * older tables when the given one has none.
     */
    public ArrayList<String> getLastDiaryWaterData( String tableName, String regDate ) {
        ArrayList<String> tableNames = new ArrayList<String>();
        ArrayList<String> reutnData = new ArrayList<String>();

        try {

            LogUtil.e("db = " + db);
            // Table names are compared as text, so this walks tables whose names sort at or below
            // tableName, newest first.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' and name<='"+tableName+"' order by name desc", null);
            LogUtil.d("SELECT name FROM sqlite_master WHERE type='table' and name<='"+tableName+"' order by name desc");
            String max = "";

            if (c.moveToFirst()) {
                do {
                    String name = c.getString(0);
                    LogUtil.d("name = " + name);

                    // A table that fails to query is skipped and the walk goes on to the next
                    // older one.
                    try {

                        // reg_unit is compared against the text '0', not a number.
                        Cursor yValuesCursor = db.rawQuery("SELECT reg_unit, reg_date FROM '" + name + "' WHERE reg_kind=7 and reg_unit>'0' and reg_date<='"+regDate+"' order by reg_date desc limit 1", null);
                        LogUtil.d("SELECT reg_unit FROM '" + name + "' WHERE reg_kind=7 and reg_unit>'0' and reg_date<='"+regDate+"' order by reg_date desc limit 1");


                        if( yValuesCursor.getCount() > 0 ) {
                            yValuesCursor.moveToFirst();
                            max = yValuesCursor.getString(0);
                            // The result holds the value then its reg_date, or stays empty when no
                            // table has a matching row.
                            reutnData.add(max);
                            reutnData.add( yValuesCursor.getString(1) );
                        }

                        yValuesCursor.close();

                        // stop at the newest table that holds a value
                        if( max != "" )
                            break;

                    }
                    catch( Throwable t ) {
                        if( BuildConfig.LOGING ) t.printStackTrace();
                    }

                } while (c.moveToNext());

                LogUtil.d("tableNames = " + tableNames);
            }
            c.close();
        }
        catch( Throwable t ) {
            LogUtil.e( t );
        }


        return reutnData;
    }
    public ArrayList<String> getLastDiaryWaterEatData( String tableName, String regDate ) {
        ArrayList<String> tableNames = new ArrayList<String>();
        ArrayList<String> reutnData = new ArrayList<String>();

        try {

            LogUtil.e("db = " + db);
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' and name<='"+tableName+"' order by name desc", null);
            LogUtil.d("SELECT name FROM sqlite_master WHERE type='table' and name<='"+tableName+"' order by name desc");
            String max = "";

            if (c.moveToFirst()) {
                do {
                    String name = c.getString(0);
                    LogUtil.d("name = " + name);

                    try {

                        // Unlike the water lookup, rows with any reg_calorie qualify, including
                        // zero.
                        Cursor yValuesCursor = db.rawQuery("SELECT reg_calorie, reg_date FROM '" + name + "' WHERE reg_kind=7 and reg_date<='"+regDate+"' order by reg_date desc limit 1", null);
                        LogUtil.d("SELECT reg_calorie, reg_date FROM '" + name + "' WHERE reg_kind=7 and reg_date<='"+regDate+"' order by reg_date desc limit 1");


                        if( yValuesCursor.getCount() > 0 ) {
                            yValuesCursor.moveToFirst();
                            max = yValuesCursor.getString(0);
                            reutnData.add(max);
                            reutnData.add( yValuesCursor.getString(1) );
                        }

                        yValuesCursor.close();

                        // stop at the newest table that holds a value
                        if( max != "" )
                            break;

                    }
                    catch( Throwable t ) {
                    }

                } while (c.moveToNext());

                LogUtil.d("tableNames = " + tableNames);
            }
            c.close();
        }
        catch( Throwable t ) {
            LogUtil.e( t );
        }


        return reutnData;
    }

    /**
     * Creates my_calorie if absent, then adds the later columns to older tables.
     */
    private void createMyCalorieTable() {
        try {

            String createQuery = "CREATE TABLE IF NOT EXISTS 'my_calorie' (" +
                    "id integer primary key autoincrement, name TEXT NOT NULL" +
                    ", gram_min REAL" +				//값
                    ", calorie REAL" +				//열량
                    ", kind INTEGER" +				//종류(식사, 운동 등)
                    ", reg_date DATETIME NOT NULL" +
                    ");";

            db.execSQL(createQuery);

            // tables created before the extra columns existed get them added
            boolean upgrading = false;
            // sqlite_master keeps the table's CREATE text with added columns appended. A table
            // that already has unit_self_text in that text is not altered again.
            String query = "SELECT sql FROM sqlite_master WHERE name='my_calorie' AND sql LIKE '%unit_self_text%';";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() == 0) {
                upgrading = true;
            }
            cursor.close();

            if (upgrading) {
                // Each ALTER has its own catch, so a column that already exists does not stop the
                // remaining columns from being added.
                try { db.execSQL("ALTER TABLE 'my_calorie' ADD COLUMN cms_db_id INTEGER;"); } catch (Throwable t) { LogUtil.e(t.toString()); }
                try { db.execSQL("ALTER TABLE 'my_calorie' ADD COLUMN unit_idx INTEGER;"); } catch (Throwable t) { LogUtil.e(t.toString()); }
                try { db.execSQL("ALTER TABLE 'my_calorie' ADD COLUMN unit_self_text TEXT;"); } catch (Throwable t) { LogUtil.e(t.toString()); }
            }

        } catch( Throwable t ){
            LogUtil.e(t);
        }

    }

    private void createMyCalorieTable3() {
        try {
            final String tableName = "my_calorie_new";
            // IF NOT EXISTS leaves an existing table's columns unchanged, so a schema change here
            // does not reach tables already created.
            String createTable = "CREATE TABLE IF NOT EXISTS '"+tableName+"' (" +
                    "idx integer primary key autoincrement" +
                    ", cms_idx INTEGER" +
                    ", kind INTEGER" +
                    ", name TEXT NOT NULL" +
                    ", food_quantity REAL" +
                    ", food_quantity_unit TEXT" +
                    ", food_unit TEXT" +
                    ", sport_intensity TEXT" +
                    ", sport_type TEXT" +
                    ", common_count REAL" +
                    ", common_calorie REAL" +
                    ", food_carbo REAL" +
                    ", food_prot REAL" +
                    ", food_fat REAL" +
                    ", food_sugar REAL" +
                    ", food_solt REAL" +
                    ", reg_date DATETIME NOT NULL" +
                    ");";

            LogUtil.i("createTable : tableName = " + tableName);
            db.execSQL(createTable);

        } catch( Throwable t ){
            LogUtil.e(t);
        }
    }

    public void dropMyCalorieTable3() {
        try {
            if( db != null ) {
                db.beginTransaction();

                db.execSQL("DROP TABLE IF EXISTS 'my_calorie_new';");

                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch( Throwable e ) {
            LogUtil.e( e );
        }
    }

    public void deleteAllMyCalroieNewType(int kind) {
        try {
            if (db != null) {
                // Removes every row of the given kind.
                String sql = "DELETE FROM 'my_calorie_new' WHERE kind = "+kind+";";

                LogUtil.i("delete my calroie data = " + sql);
                db.execSQL(sql);
            } else {
                LogUtil.i("delete my calroie db is null !!");
            }
        } catch( Throwable t ){
            LogUtil.e(t);
        }
    }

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
	 * Reads a single row of my_calorie_new by idx. When no row matches, the cursor is closed and
	 * null is returned.
	 */
	public DBNewMyCalorieRowObject selectMyCalroieIdx(int Idx) {

		try {
			if (db != null) {
				String sql = "SELECT * FROM 'my_calorie_new'"
						+ " WHERE idx = " + Idx
						+ " ;";

				Cursor mCursor = db.rawQuery(sql, null);

				if (!mCursor.moveToFirst()) {
					mCursor.close();
					return null;
				}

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
				cs.close();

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
				cs.close();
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

	/* 자가입력 칼로리 영양소 행 반환 함수 */
	public DBSelfNutrientsRowObject selectSelfCalorieNutrientsRow(int calIdx) {
		// 전달받은 인덱스에서 300을 빼서 테이블 id로 사용
		int id = calIdx - 300;
		// This stays null when db is null, no row matches, or a named column is absent.
		DBSelfNutrientsRowObject rowObj = null;
		Cursor cs = null;

		try {
			if(db == null) {
				LogUtil.i("selectData index db is null !!");
				return rowObj;
			}

			String sql = "SELECT * FROM 'self_calrorie_nutrients' WHERE id = "+id+";";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+cs.getCount());
			// Only the first matching row is read.
			if(cs.moveToFirst()){
				rowObj = new DBSelfNutrientsRowObject();
				rowObj.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowObj.setCarbo(cs.getFloat(cs.getColumnIndexOrThrow("carbo")));
				rowObj.setProt(cs.getFloat(cs.getColumnIndexOrThrow("prot")));
				rowObj.setFat(cs.getFloat(cs.getColumnIndexOrThrow("fat")));
				rowObj.setPre1(cs.getString(cs.getColumnIndexOrThrow("pre1")));
				rowObj.setPre2(cs.getString(cs.getColumnIndexOrThrow("pre2")));
				LogUtil.i("row = "+rowObj.toString());
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}

		return rowObj;
	}

	/* 자가입력 칼로리 영양소 dump 행 반환 함수 */
	public DBSelfNutrientsRowObject selectSelfCalorieNutrientsDumpRow(int calIdx) {
		// 전달받은 인덱스에서 300을 빼서 cal_idx로 사용
		int id = calIdx - 300;
		DBSelfNutrientsRowObject rowObj = null;
		Cursor cs = null;

		try {
			if(db == null) {
				LogUtil.i("selectData index db is null !!");
				return rowObj;
			}

			String sql = "SELECT * FROM 'self_calrorie_nutrients_dump' WHERE cal_idx = "+id+";";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.moveToFirst()){
				rowObj = new DBSelfNutrientsRowObject();
				// The returned id carries cal_idx, not a row id of this table.
				rowObj.setId(cs.getInt(cs.getColumnIndexOrThrow("cal_idx")));
				rowObj.setCarbo(cs.getFloat(cs.getColumnIndexOrThrow("carbo")));
				rowObj.setProt(cs.getFloat(cs.getColumnIndexOrThrow("prot")));
				rowObj.setFat(cs.getFloat(cs.getColumnIndexOrThrow("fat")));
				rowObj.setPre1(cs.getString(cs.getColumnIndexOrThrow("pre1")));
				rowObj.setPre2(cs.getString(cs.getColumnIndexOrThrow("pre2")));
				LogUtil.i("row = "+rowObj.toString());
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}

		return rowObj;
	}

	/* 최대/최소값 관련 함수 */
	/* 월별 최대값 반환 함수 */
	public float selectMonthlyMaxWeight(String tblName) {
		float maxWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(tblName+" >>> 의 max 몸무게.");
		
			// db is not checked here. With db null the call throws inside the try, and 0 is
			// returned.
			String sql = "SELECT max(reg_calorie) FROM '"+tblName+"'";
			// Kind 100 rows keep a weight in reg_calorie. Entries of 0 or less are ignored.
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			// An aggregate without GROUP BY yields exactly one row, so this value is read even
			// when no record matched.
			if(cs.getCount() > 0){
				cs.moveToFirst();
				maxWeight = cs.getFloat(0);
				LogUtil.i("maxWeight = "+maxWeight);
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return maxWeight;
	}

	/* 기간별 최대값 반환 함수 */
	public float selectRangeMaxWeight(String startDate,String endDate) {
		float maxWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 max 몸무게.");
		
			if(db == null) {
				return maxWeight;
			}

			// Month tables are found by name: each bound loses its dashes and keeps its first six
			// characters. A bound shorter than six characters after that makes substring throw,
			// and 0 is returned. Names are compared as text and both keys are inclusive.
			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			// This builds one UNION ALL over every table found, so all of them must share the same
			// column layout for SELECT * to combine.
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			// No month table in range means there is nothing to query, and the result stays 0.
			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return maxWeight;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql = "SELECT max(reg_calorie) FROM ("+tblstr+")";
			// Dates are filtered again because a month table can hold days outside the requested
			// range.
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());

			if(cs.getCount() > 0){
				cs.moveToFirst();
				maxWeight = cs.getFloat(0);
				LogUtil.i("maxWeight = "+maxWeight);
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return maxWeight;
	}

	/* 칼로리 최대/최소값 반환 함수 */
	public float selectRangeMaxOrMinCalorie(String startDate,String endDate, boolean isFood, boolean isMax) {
		float calorie = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 "+(isMax?"max":"min")+" "+(isFood?"음식":"운동")+"칼로리");
		
			if(db == null) {
				return calorie;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return calorie;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql="";

			if(isMax)
				sql += "SELECT max(calorie) FROM (SELECT reg_date as date, ";
			else
				sql += "SELECT min(calorie) FROM (SELECT reg_date as date, ";

			// Food sums kinds below 4 plus 8 and 9. Exercise sums kind 4 only.
			if(isFood)
				sql += " SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS calorie";
			else
				sql += " SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS calorie";

			sql += " FROM ("+tblstr+") ";
			// Totals are per day. Days whose total for the chosen side is 0 are dropped, so the
			// minimum is never a day with no entries of that side.
			sql += " WHERE reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' GROUP BY reg_date ORDER BY reg_date ASC) WHERE calorie>0 ";

			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());

			if(cs.getCount() > 0){
				cs.moveToFirst();
				calorie = cs.getFloat(0);
				LogUtil.i((isMax?"max":"min")+" Calorie = "+calorie);
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return calorie;
	}

	/* 물섭취량 최대/최소값 반환 함수 */
	public float selectRangeMaxOrMinWater(String startDate,String endDate, boolean isMax) {
		float mlValue = 0;
		float dayMl = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 "+(isMax?"max":"min")+" 물섭취량");
		
			if(db == null) {
				return mlValue;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return mlValue;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql="";
			// Kind 7 rows hold water. Grouping by date keeps one row per day.
			sql += "SELECT reg_date, reg_unit, reg_name FROM ("+tblstr+") WHERE reg_kind = 7 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"'";
			sql += " GROUP BY reg_date ORDER BY reg_date ASC";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			while(!cs.isAfterLast()) {
				LogUtil.d("reg_date = "+cs.getString(0)+", food/sports = "+cs.getFloat(1));
				
				cs.getString(0);
				
				dayMl = 0;
				
				// reg_name 에 컵별 ml 값이 콤마로 구분되어 저장됨
				String dbMls = cs.getString(2);
				LogUtil.d("dbMls = "+dbMls);

				if(dbMls != null && dbMls.length()>0) {
					// For example, "200,300, 250" sums to 750. Spaces are trimmed, but an empty or
					// non-numeric entry throws and ends the scan with the value found so far.
					String[] dbMlArrays = dbMls.split(",");
					for(int i=0;i<dbMlArrays.length;i++) {
						WaterGlassObject waterGlassObj = new WaterGlassObject();
						waterGlassObj.setMl(dbMlArrays[i]);
						waterGlassObj.setOnOff(true);
						dayMl += Integer.parseInt(dbMlArrays[i].trim());
					}
				}

				// The first day seeds the result. For the minimum, a day totalling 0 never
				// replaces a value already held.
				if(mlValue == 0 || (isMax?mlValue<dayMl:(mlValue>dayMl && dayMl > 0)) )
					mlValue = dayMl;

				cs.moveToNext();
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}

		return mlValue;
	}

	/* 월별 최소값 반환 함수 */
	public float selectMonthlyMinWeight(String tblName) {
		float minWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(tblName+" >>> 의 min 몸무게.");
		
			String sql = "SELECT min(reg_calorie) FROM '"+tblName+"'";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.getCount() > 0){
				cs.moveToFirst();
				minWeight = cs.getFloat(0);
				LogUtil.i("minWeight = "+minWeight);
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return minWeight;
	}

	/* 기간별 최소값 반환 함수 */
	public float selectRangeMinWeight(String startDate,String endDate) {
		float minWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 min 몸무게.");
		
			if(db == null) {
				return minWeight;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return minWeight;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql = "SELECT min(reg_calorie) FROM ("+tblstr+")";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.getCount() > 0){
				cs.moveToFirst();
				minWeight = cs.getFloat(0);
				LogUtil.i("maxWeight = "+minWeight);
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return minWeight;
	}

	/* 기간별 최대 골격근량값 반환 함수 */
	public float selectRangeMaxSmmass(String startDate,String endDate, float nowWeight) {
		float smmass = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 min 몸무게.");
		
			if(db == null) {
				return smmass;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return smmass;
			}
			LogUtil.i("tblName = "+tblstr);

			// 골격근량 기록마다 같은 날의 몸무게(없으면 nowWeight)를 함께 조회
			String sql = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date , " +
					"COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM ("+tblstr+") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND " +
					"A.reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ) , "+nowWeight+") AS weight";
			sql += " FROM ("+tblstr+") AS C WHERE reg_kind = 101 AND reg_calorie > 0 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ORDER BY reg_date ASC;";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.getCount() > 0){
				cs.moveToFirst();
				float tmp_smmass = 0;
				while(!cs.isAfterLast()) {
					// A record whose weight resolves to 0 or less is skipped, including when
					// nowWeight is used and is not positive.
					float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
					if(weight > 0) {
						// type 이 "0" 이면 골격근량이 몸무게 대비 퍼센트 값
						if(cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0"))
							tmp_smmass = (cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * weight)/100;
						else
							tmp_smmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));

						// The result stays 0 when no record yields a usable value.
						if(smmass < tmp_smmass)
							smmass = tmp_smmass;
					}

				cs.moveToNext();
				}
				cs.close();
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return smmass;
	}

    /**
     * 설정된 기간 중에 골격근량 중에 가장 낮은 값(제일 낮은 날의 골격근량)
     * @param st_date 시작 날짜
     * @param ed_date 끝 날짜
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     */
    public float selectRangeMinSmmass(String st_date, String ed_date, float defWeight) {

        String tableName = null;
        try {

            LogUtil.i(st_date + " < x < " + ed_date + " 의 min 몸무게.");
            if (null == db) {
                return 0;
            }

            String st = st_date.replace("-", "");
            String ed = ed_date.replace("-", "");

            // 테이블명 생성
            String tblSelSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '" + st.substring(0, 6) + "' AND '" + ed.substring(0, 6) + "' order by name ASC;";
            LogUtil.i("tableNameSql = " + tblSelSql);

            Cursor tblCs = db.rawQuery(tblSelSql, null);
            LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

            int index = 0;

            tblCs.moveToFirst();
            StringBuilder sb = new StringBuilder();
            while (!tblCs.isAfterLast()) {
                if (index == 0) {
                    // The first table starts the query and each later one is appended with UNION
                    // ALL. Rows from all months are kept, duplicates included, and every table
                    // must have the same column layout for SELECT * to combine.
                    sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                } else {
                    sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                }
                index++;
                tblCs.moveToNext();
            }
            tblCs.close();

            tableName = sb.toString();
            // An empty builder means no month table falls in the range, so the method logs and
            // returns 0.
            if (null != tableName && !tableName.equals("")) {

                LogUtil.i("tblName = " + tableName);

                String selSql = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date ";
                // Each row's weight is the reg_kind 100 entry with the same reg_date. When that
                // day has none, COALESCE uses defWeight, which is written into the SQL as a
                // literal.
                selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tableName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + st_date + "' AND '"
                        + ed_date + "' ) , " + defWeight + ") AS weight";

                String sql = selSql;
                // reg_date is compared as text against st_date and ed_date, so it must be stored
                // in the same yyyy-MM-dd form for the inclusive range to hold.
                sql += " FROM (" + tableName + ") AS C WHERE reg_kind = 101 AND reg_calorie > 0 AND reg_date BETWEEN '" + st_date + "' AND '" + ed_date + "' ORDER BY reg_date ASC;";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                float smmassValue = 0.0f;
                float dataSmmass;

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    while (!cs.isAfterLast()) {

                        /**
                         * 근육량 단위에 따라 체중으로 미리 계산해서 내려준다.
                         * 단위가 0인 경우에는 체중이 적용된 근육량을 계산하고, 그렇지 않으면 값을 그대로 사용.
                         */
                        float dataWeight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                        // Rows whose weight is not positive are skipped. If every row is skipped,
                        // the result stays 0, the same as having no data.
                        if (dataWeight > 0) {
                            if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                                // A reg_unit of "0" means the stored value is a percentage of body
                                // weight, so it is turned into mass. For example, 40 at a weight
                                // of 70 gives 40 * 70 / 100 = 28.
                                dataSmmass = (cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * dataWeight) / 100;
                            } else {
                                dataSmmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                            }

                            // 0 이면 아직 값이 없으므로 첫 값을 그대로 사용
                            if (smmassValue == 0 || smmassValue > dataSmmass) {
                                smmassValue = dataSmmass;
                            }
                        }

                        cs.moveToNext();
                    }
                    cs.close();

                    return smmassValue;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        // Reached when the query finds no rows, when no table matches, or when anything throws.
        return 0;
    }

    /**
     * 설정된 기간 중에 체지방량 중에 가장 높은 값(제일 높은 날의 체지방량)
     * @param st_date 시작 날짜
     * @param ed_date 끝 날짜
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     */
    public float selectRangeMaxBfmass(String st_date, String ed_date, float defWeight) {

        String tableName = null;
        try {

            LogUtil.i(st_date + " < x < " + ed_date + " 의 max 체지방량.");
            if (null == db) {
                return 0;
            }

            String st = st_date.replace("-", "");
            String ed = ed_date.replace("-", "");

            // 테이블명 생성
            String tblSelSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '" + st.substring(0, 6) + "' AND '" + ed.substring(0, 6) + "' order by name ASC;";
            LogUtil.i("tableNameSql = " + tblSelSql);

            Cursor tblCs = db.rawQuery(tblSelSql, null);
            LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

            int index = 0;

            tblCs.moveToFirst();
            StringBuilder sb = new StringBuilder();
            while (!tblCs.isAfterLast()) {
                if (index == 0) {
                    sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                } else {
                    sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                }
                index++;
                tblCs.moveToNext();
            }
            tblCs.close();

            tableName = sb.toString();
            if (null != tableName && !tableName.equals("")) {

                LogUtil.i("tblName = " + tableName);

                String selSql = "SELECT C.reg_calorie as bfmass, C.reg_unit as type, C.reg_date as date ";
                selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tableName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + st_date + "' AND '"
                        + ed_date + "' ) , " + defWeight + ") AS weight";

                String sql = selSql;
                sql += " FROM (" + tableName + ") AS C WHERE reg_kind = 102 AND reg_calorie > 0 AND reg_date BETWEEN '" + st_date + "' AND '" + ed_date + "' ORDER BY reg_date ASC;";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                float bfmassValue = 0.0f;
                float databfmass;

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    while (!cs.isAfterLast()) {
                        float dataWeight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                        if (dataWeight > 0) {
                            if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                                databfmass = (cs.getFloat(cs.getColumnIndexOrThrow("bfmass")) * dataWeight) / 100;
                            } else {
                                databfmass = cs.getFloat(cs.getColumnIndexOrThrow("bfmass"));
                            }

                            // The running maximum starts at 0 and every candidate is positive, so
                            // the first kept row always replaces it.
                            if (bfmassValue < databfmass) {
                                bfmassValue = databfmass;
                            }
                        }

                        cs.moveToNext();
                    }
                    cs.close();

                    return bfmassValue;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return 0;
    }

    /**
     * 설정된 기간 중에 체지방량 중에 가장 낮은 값(제일 낮은 날의 체지방량)
     * @param st_date 시작 날짜
     * @param ed_date 끝 날짜
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     */
    public float selectRangeMinBfmass(String st_date, String ed_date, float defWeight) {

        String tableName = null;
        try {

            LogUtil.i(st_date + " < x < " + ed_date + " 의 min 체지방량.");
            if (null == db) {
                return 0;
            }

            String st = st_date.replace("-", "");
            String ed = ed_date.replace("-", "");

            // 테이블명 생성
            String tblSelSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '" + st.substring(0, 6) + "' AND '" + ed.substring(0, 6) + "' order by name ASC;";
            LogUtil.i("tableNameSql = " + tblSelSql);

            Cursor tblCs = db.rawQuery(tblSelSql, null);
            LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

            int index = 0;

            tblCs.moveToFirst();
            StringBuilder sb = new StringBuilder();
            while (!tblCs.isAfterLast()) {
                if (index == 0) {
                    sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                } else {
                    sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                }
                index++;
                tblCs.moveToNext();
            }
            tblCs.close();

            tableName = sb.toString();
            if (null != tableName && !tableName.equals("")) {

                LogUtil.i("tblName = " + tableName);

                String selSql = "SELECT C.reg_calorie as bfmass, C.reg_unit as type, C.reg_date as date ";
                selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tableName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + st_date + "' AND '"
                        + ed_date + "' ) , " + defWeight + ") AS weight";

                String sql = selSql;
                sql += " FROM (" + tableName + ") AS C WHERE reg_kind = 102 AND reg_calorie > 0 AND reg_date BETWEEN '" + st_date + "' AND '" + ed_date + "' ORDER BY reg_date ASC;";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                float bfmassValue = 0.0f;
                float databfmass;

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    while (!cs.isAfterLast()) {
                        float dataWeight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                        if (dataWeight > 0) {
                            if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                                databfmass = (cs.getFloat(cs.getColumnIndexOrThrow("bfmass")) * dataWeight) / 100;
                            } else {
                                databfmass = cs.getFloat(cs.getColumnIndexOrThrow("bfmass"));
                            }

                            // 0 이면 아직 값이 없으므로 첫 값을 그대로 사용
                            if (bfmassValue == 0 || bfmassValue > databfmass) {
                                bfmassValue = databfmass;
                            }
                        }

                        cs.moveToNext();
                    }
                    cs.close();

                    return bfmassValue;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return 0;
    }

    /**
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     * @param type 선택된 컬럼 (100 : 체중, 101 : 골격근량, ...)
     * @param first true : 첫번째건(asc), false : 마지막건(desc)
     */
    public float selectMonthlyFirstOrLastMass(String tblName, float defWeight, int type, boolean first) {

        float dataMass = 0;

        try {
            LogUtil.i(tblName + " >>> 의 " + (first ? "첫" : "마지막") + " " + type + ".");

            String selSql = "SELECT C.reg_calorie as mass, C.reg_unit as type ";
            selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + tblName + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date) , " + defWeight
                    + ") AS weight";

            String sql = selSql;
            // Here weight is the alias from the select list, which SQLite accepts in WHERE. Rows
            // without a positive weight are dropped before LIMIT 1 takes the earliest or latest
            // reg_date.
            sql += " FROM '" + tblName + "' AS C WHERE reg_kind = " + type + " AND reg_calorie > 0 AND weight > 0";
            sql += (first ? " ORDER BY reg_date ASC" : " ORDER BY reg_date DESC");
            sql += " LIMIT 1";

            LogUtil.i("sql = " + sql);

            // tblName names a single month table. Nothing checks that it exists, so a missing
            // table ends in the catch and returns 0.
            Cursor cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if (cs.getCount() > 0) {
                cs.moveToFirst();

                if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                    dataMass = (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * cs.getFloat(cs.getColumnIndexOrThrow("weight"))) / 100;
                } else {
                    dataMass = cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                }
            }
            cs.close();
            LogUtil.i("dataMass = " + dataMass);
        } catch (Throwable e) {
            LogUtil.e(e);
            // Failures return 0, the same value as no matching row.
            return 0;
        }

        return dataMass;
    }

    /**
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     * @param type 선택된 컬럼 (100 : 체중, 101 : 골격근량, ...)
     * @param max true : 최대 , false : 최소
     */
    public float selectMonthlyMaxOrMinMass(String tblName, float defWeight, int type, boolean max) {

        float dataMass = 0;
        float dataMaxOrMin = 0;

        try {
            LogUtil.i(tblName + " >>> 의 " + (max ? "MAX" : "MIN") + " " + type + ".");

            String selSql = "SELECT C.reg_calorie as mass, C.reg_unit as type ";
            selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + tblName + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date) , " + defWeight
                    + ") AS weight";

            String sql = selSql;
            sql += " FROM '" + tblName + "' AS C where reg_kind = " + type + " AND reg_calorie > 0";

            LogUtil.i("sql = " + sql);

            // The rows have no ORDER BY, but that does not matter here: only the extreme value is
            // kept, not the row it came from.
            Cursor cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            int index = 0;

            cs.moveToFirst();
            while (!cs.isAfterLast()) {
                float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight")); 
                if (weight > 0) {
                    if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                        dataMass = (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * weight) / 100;    
                    } else {
                        dataMass = cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                    }

                    if (index == 0) {
                        dataMaxOrMin = dataMass;
                    } else {
                        // With max the larger value wins, otherwise the smaller. On a tie, the
                        // value already held is kept.
                        if ((max ? (dataMaxOrMin < dataMass) : (dataMaxOrMin > dataMass))) {
                            dataMaxOrMin = dataMass;
                        }
                    }
                }

                index ++;
                cs.moveToNext();
            }
            cs.close();
        } catch (Throwable e) {
            LogUtil.e(e);
            return 0;
        }

        return dataMaxOrMin;
    }

    /**
     * 값의 날짜 차이를 구한다.
     */
    public int diffOfDate(String st_date, String ed_date) {
        final String OLD_FORMAT = "yyyy-MM-dd"; 
        // Stays -1 when either string fails to parse as yyyy-MM-dd.
        long dayDiff = -1;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);

            Date d1 = sdf.parse(st_date);
            Date d2 = sdf.parse(ed_date);            

            long diff = d2.getTime() - d1.getTime();
            // A day is 24 * 60 * 60 * 1000 = 86,400,000 ms. Rounding keeps a span that gains or
            // loses an hour to daylight saving at whole days. An ed_date before st_date gives a
            // negative count.
            dayDiff = Math.round(diff / (24.0 * 60 * 60 * 1000));
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return (int)dayDiff;
    }

    public float getFoodSprotMaxCalorie(String tblName) {
        float maxCalorie = 0.0f;

        try {
            LogUtil.i(">>> 가장 많이 먹은 날의 칼로리값");

            String sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + tblName + "'";
            // Totals are summed per reg_date over kinds below 4 plus 8 and 9. Only the largest
            // day's total is read.
            sql += " WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) ";
            sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
            LogUtil.i("sql = " + sql);

            Cursor cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if (cs.getCount() > 0) {
                cs.moveToFirst();
                String date = cs.getString(0);
                float food = cs.getFloat(1);
                LogUtil.i("date = " + date + ", calorie = " + food);

                // A top daily sum that is not positive leaves maxCalorie at 0.
                if (food > 0) {
                    maxCalorie = food;
                }
            }

            cs.close();

            // 운동
            LogUtil.i(">>> 가장 많이 운동한 날의 칼로리값");
            sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + tblName + "'";
            // The reg_kind 4 daily peak replaces the result only when it is larger. The method
            // therefore returns the larger of the two peaks, or 0 when neither query finds a
            // positive sum.
            sql += " WHERE reg_kind = 4";
            sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
            LogUtil.i("sql = " + sql);

            cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if (cs.getCount() > 0) {
                cs.moveToFirst();
                String date = cs.getString(0);
                float sport = cs.getFloat(1);
                LogUtil.i("date = " + date + ", calorie = " + sport);

                if (sport > maxCalorie) {
                    maxCalorie = sport;
                }
            }

            cs.close();
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return maxCalorie;
    }

    public Map<String, String> getDBRowInfo() {

        try {
            int recordCnt = 0;
            int totalDayCnt = 0;
            LogUtil.e("db = " + db);

            // 사용자 테이블 명 조회
            Cursor tableCursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            LogUtil.d("SELECT name FROM sqlite_master WHERE type='table'");

            if (tableCursor.moveToFirst()) {
                do {
                    String tableName = tableCursor.getString(0);
                    LogUtil.d("name = " + tableName);

                    try {
                        // Only names that parse as an integer reach the distinct-day count. A
                        // six-character name that does not parse still adds its row count through
                        // the catch branch.
                        Integer.parseInt(tableName);

                        if (tableName.length() == 6) {
                            // count(*) adds every row in the table, not just distinct days.
                            Cursor cs = db.rawQuery("SELECT count(*) FROM '" + tableName + "' ", null);
                            cs.moveToFirst();
                            recordCnt += cs.getInt(0);
                            cs.close();

                            // Grouping by reg_date makes the row count equal to the number of
                            // distinct days in that table.
                            Cursor cs2 = db.rawQuery("SELECT * FROM '" + tableName + "' GROUP BY reg_date", null);
                            cs2.moveToFirst();
                            totalDayCnt += cs2.getCount();
                            cs2.close();
                        }
                    } catch (Throwable e) {
                        if (tableName.length() == 6) {
                            Cursor cs = db.rawQuery("SELECT count(*) FROM '" + tableName + "' ", null);
                            cs.moveToFirst();
                            recordCnt += cs.getInt(0);
                            cs.close();
                        }
                    }


                } while(tableCursor.moveToNext());
            }

            tableCursor.close();

            // 이미지 카운트
            String picturePath = App.getDirPicturePath();
            File file = new File(picturePath);  
            // File.listFiles returns null when the path is not a readable directory. files.length
            // then throws, and the method returns null instead of a map.
            File[] files = file.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    LogUtil.d("accept file = " + file);

                    // Only entries whose names are exactly 10 or 12 characters long are counted.
                    if(file.getName().length() == 10) return true;
                    if(file.getName().length() == 12) return true;
                    return false;
                }});

            Map<String, String> dbRowInfoMap = new HashMap<String, String>();
            // All values are stored as strings, so the counts must be parsed back by the reader.
            dbRowInfoMap.put("diet_os", "A");
            dbRowInfoMap.put("diary_count", String.valueOf(recordCnt));
            dbRowInfoMap.put("img_count", String.valueOf(files.length));
            dbRowInfoMap.put("day_count", String.valueOf(totalDayCnt));

            return dbRowInfoMap;

        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return null;
    }

    public void dropDumpDbTables() {
        try {
            db.beginTransaction();

            // IF EXISTS makes the drop a no-op when dumpdb is absent.
            db.execSQL("DROP TABLE IF EXISTS '" + "dumpdb" + "';");

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 식단 짜기 
     */
    private void createDietMenuTable() {
        try {
            String tableName = "diet_menu";
            // IF NOT EXISTS makes repeated calls no-ops that keep existing rows. Failures are
            // logged, not thrown.
            String createSql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' (menu_idx integer primary key autoincrement, menu_name TEXT, reg_date DATETIME NOT NULL);"; 

            LogUtil.i("createTable : tableName = " + tableName);
            LogUtil.i("createTable = " + createSql);

            db.execSQL(createSql);

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 식단 짜기
     */
    private void createDietMenuCalorieTable() {
        try {
            /**
             * menu_idx : diet_menu 테이블의 idx 값
             * cms_idx : 음식 또는 운동 항목의 idx 값
             * name : 이름(음식 또는 운동 이름)
             * food_quantity : 음식 수량
             * food_quantity_unit : 음식 수량 단위(g, ml)
             * food_unit : 음식 단위(g, 개, ...)
             * sport_intensity : 운동 강도(중, 하, 상)
             * sport_type : 운동 타입(유산소, 무산소)
             * common_count : 회
             * common_calorie : 칼로리값
             * food_carbo : 탄수화물
             * food_prot : 단백질
             * food_fat : 지방
             * food_sugar : 당류
             * food_solt : 나트륨
             * reg_date : 등록날짜
             */
            String tableName = "diet_menu_calorie";
            // menu_idx holds a diet_menu.menu_idx, but no foreign key is declared, so SQLite does
            // not enforce the link.
            String createSql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' (idx integer primary key autoincrement, menu_idx INTEGER, cms_idx INTEGER, name TEXT NOT NULL"
                    + ", food_quantity REAL, food_quantity_unit TEXT, food_unit TEXT, sport_intensity TEXT, sport_type TEXT, common_count REAL, common_calorie REAL, food_carbo REAL, food_prot REAL"
                    + ", food_fat REAL, food_sugar REAL, food_solt REAL, reg_date DATETIME NOT NULL);"; 

            LogUtil.i("createTable : tableName = " + tableName);
            LogUtil.i("createTable = " + createSql);

            db.execSQL(createSql);

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 운동 짜기 
     */
    private void createSportsMenuTable() {
        try {
            String tableName = "sports_menu";
            // IF NOT EXISTS keeps existing menus on repeated calls. Errors are only logged.
            String createSql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' (menu_idx integer primary key autoincrement, menu_name TEXT, reg_date DATETIME NOT NULL);"; 

            LogUtil.i("createTable : tableName = " + tableName);
            LogUtil.i("createTable = " + createSql);

            db.execSQL(createSql);

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

	// #### private functions
	private void createSportsMenuCalorieTable(){
		/** 운동 칼로리 메뉴 테이블 생성. */
		try {
			String tableName = "sports_menu_calorie";
			String createTable = "CREATE TABLE IF NOT EXISTS "
					+ "'" + tableName + "' "
					+ "(idx integer primary key autoincrement, "
					+ "menu_idx INTEGER, "
					+ "cms_idx INTEGER, "
					+ "name TEXT NOT NULL, "			///< 이름
					+ "food_quantity REAL, "			///< 중량 수
					+ "food_quantity_unit TEXT, "		///< 중량 단위
					+ "food_unit TEXT, "				///< 그램 단위
					+ "sport_intensity TEXT, "			///< 운동 강도
					+ "sport_type TEXT, "				///< 운동 종류
					+ "common_count REAL, "				///< 자주쓰이는 칼로리 column의 count값
					+ "common_calorie REAL, "			///< 자주쓰이는 칼로리 column의 칼로리값
					+ "food_carbo REAL, "				///< 탄수화물
					+ "food_prot REAL, "				///< 단백질
					+ "food_fat REAL, "					///< 지방
					+ "food_sugar REAL, "				///< 당류
					+ "food_solt REAL, "				///< 나트륨
					+ "reg_date DATETIME NOT NULL"
					+ ");";

			LogUtil.i("createTable : tableName = " + tableName);
			LogUtil.i("createTable = " + createTable);
			db.execSQL(createTable);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	// #### public functions - special logics
	public void migrationFunctionUpdateRowData(DBDiaryRowObject rowData, String tableName){
		/** DiaryDB 한줄 갱신 */
		try {
			if(db == null){
				LogUtil.i("insertDailyRowData db is null !!");
				return;
			}

			StringBuilder sb = new StringBuilder();

			sb.append("UPDATE '" + tableName + "' SET");
			sb.append(" reg_kind=" + rowData.getRegKind() + ",");

			// 문자열 값은 바인딩 인자로 전달
			sb.append(" reg_name=?,");
			sb.append(" reg_calorie=" + rowData.getRegCalorie() + ",");
			sb.append(" reg_date=?,");
			sb.append(" reg_unit=?,");
			sb.append(" reg_quantity=" + rowData.getRegQuantity() + ",");
			sb.append(" reg_cms_id=" + rowData.getRegCmsId() + ",");
			sb.append(" reg_self_input=?,");
			sb.append(" food_quantity=" + rowData.getRegFoodQuantity() + ",");
			sb.append(" food_quantity_unit=?,");
			sb.append(" food_unit=?,");
			sb.append(" sport_intensity=?,");
			sb.append(" food_carbo=" + rowData.getRegFoodCarbo() + ",");
			sb.append(" food_prot=" + rowData.getRegFoodProt() + ",");
			sb.append(" food_fat=" + rowData.getRegFoodFat() + ",");
			sb.append(" food_sugar=" + rowData.getRegFoodSugar() + ",");
			sb.append(" food_solt=" + rowData.getRegFoodSolt() + " ");

			// Exactly one row is targeted, by its id. A row id with no match updates nothing and
			// raises no error.
			sb.append(" WHERE id=" + rowData.getId() + ";");

			LogUtil.i("update  = " + sb.toString());
			// The order of these arguments must match the order of the ? placeholders: reg_name,
			// reg_date, reg_unit, reg_self_input, food_quantity_unit, food_unit, sport_intensity.
			db.execSQL(sb.toString(), new Object[]{
					String.valueOf(rowData.getRegName()),
					String.valueOf(rowData.getRegDate()),
					String.valueOf(rowData.getRegUnit()),
					String.valueOf(rowData.getRegSelfInput()),
					String.valueOf(rowData.getRegFoodQuantityUnit()),
					String.valueOf(rowData.getRegFoodUnit()),
					String.valueOf(rowData.getRegSportIntensity())
			});
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public ArrayList<DBDiaryRowObject> migrationFunctionSelectMonthlyFoodRowData(String tableName){
		/** DiaryDB row 검색 한달치 식단 */
		ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

		try {
			// A null db returns an empty list, the same result as a table with no matching rows.
			if(db == null){
				LogUtil.i("migrationFunctionSelectMonthlyFoodRowData " + tableName + " index db is null !!");
				return rowDatas;
			}

			// Kinds below 4 are the food rows. Kind 4 is read separately by
			// migrationFunctionSelectMonthlySportsRowData, so every kind up to 4 belongs to one of
			// the two passes.
			String sql = "SELECT * FROM '" + tableName + "' WHERE reg_kind < 4 ORDER BY id;";

			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			// With an empty cursor, moveToFirst leaves it after the last row, so the loop body
			// never runs and an empty list is returned.
			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBDiaryRowObject rowData = new DBDiaryRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
				rowData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
				rowData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
				rowData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
				rowData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
				rowData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
				rowData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
				rowData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
				rowData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
				rowData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
				rowData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
				rowData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
				rowData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
				rowData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
				rowData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
				rowData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		// If an exception is thrown while rows are being read, the rows added so far are still
		// returned, so the caller can receive a partial month.
		return rowDatas;
	}

	public ArrayList<DBDiaryRowObject> migrationFunctionSelectMonthlyNameCheckRowData(String tableName){
		/** DiaryDB row 검색 한달치 식단의 상호명에서 (를 포함하고 있는 것 검색 */
		ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

		try {
			if(db == null){
				LogUtil.i("migrationFunctionSelectMonthlyFoodRowData " + tableName + " index db is null !!");
				return rowDatas;
			}

			String sql = "SELECT * FROM '" + tableName + "' WHERE reg_name LIKE '%(%' || '%)%' ORDER BY id;";

			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBDiaryRowObject rowData = new DBDiaryRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
				rowData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
				rowData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
				rowData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
				rowData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
				rowData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
				rowData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
				rowData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
				rowData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
				rowData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
				rowData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
				rowData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
				rowData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
				rowData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
				rowData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
				rowData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return rowDatas;
	}

	public ArrayList<DBDiaryRowObject> migrationFunctionSelectMonthlySportsRowData(String tableName){
		/** DiaryDB row 검색 한달치 운동 */
		ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

		try {
			if(db == null){
				LogUtil.i("migrationFunctionSelectMonthlySportsRowData " + tableName + " index db is null !!");
				return rowDatas;
			}

			String sql = "SELECT * FROM '" + tableName + "' WHERE reg_kind = 4 ORDER BY id;";

			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBDiaryRowObject rowData = new DBDiaryRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
				rowData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
				rowData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
				rowData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
				rowData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
				rowData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
				rowData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
				rowData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
				rowData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
				rowData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
				rowData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
				rowData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
				rowData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
				rowData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
				rowData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
				rowData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return rowDatas;
	}

	public ArrayList<DBMyCalorieRowObject> migrationFunctionSelectMyCalorieRowData(boolean isFood){
		/** DiaryDB row 검색 MY 칼로리 */
		ArrayList<DBMyCalorieRowObject> rowDatas = new ArrayList<DBMyCalorieRowObject>();

		try {
			if(db == null){
				LogUtil.i("migrationFunctionSelectMyCalorieRowData " + "isFood = " + isFood + " index db is null !!");
				return rowDatas;
			}

			String sql;

			if(isFood){
				// kind 0 selects food entries. Any other value of isFood selects kind 1.
				sql = "SELECT * FROM 'my_calorie2' WHERE kind = 0 ORDER BY id;";
			} else {
				sql = "SELECT * FROM 'my_calorie2' WHERE kind = 1 ORDER BY id;";
			}
			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBMyCalorieRowObject rowData = new DBMyCalorieRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setName(cs.getString(cs.getColumnIndexOrThrow("name")));
				rowData.setGram_min(cs.getFloat(cs.getColumnIndexOrThrow("gram_min")));
				rowData.setCalorie(cs.getFloat(cs.getColumnIndexOrThrow("calorie")));
				rowData.setKind(cs.getInt(cs.getColumnIndexOrThrow("kind")));
				rowData.setReg_date(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setCms_db_id(cs.getInt(cs.getColumnIndexOrThrow("cms_db_id")));
				rowData.setUnit_idx(cs.getInt(cs.getColumnIndexOrThrow("unit_idx")));
				rowData.setUnitSelfText(cs.getString(cs.getColumnIndexOrThrow("unit_self_text")));

				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return rowDatas;
	}

	/**
	 * Returns true only when every matching table was walked without an exception reaching this
	 * method. Update failures are caught and logged inside migrationFunctionUpdateRowData, so they
	 * do not change the result.
	 */
	public boolean migrationCalorieData(){
		try {
			if(db == null){
				LogUtil.i("db is null !!");
				return false;
			}

			// Any table whose name is exactly six characters long is treated as a monthly diary
			// table, so a table of that length with other columns fails at getColumnIndexOrThrow.
			String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";

			LogUtil.i("tableNameSql = " + tableNameSql);

			Cursor tblCs = db.rawQuery(tableNameSql, null);

			LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

			for(tblCs.moveToFirst(); !tblCs.isAfterLast(); tblCs.moveToNext()){
				String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
				ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

				// All rows of a table are loaded into a list and their cursor is closed before any
				// update runs on that table.
				rowDatas = migrationFunctionSelectMonthlyFoodRowData(tableName);

				if(rowDatas.size() > 0){
					for(int i = 0; i < rowDatas.size(); i++){
						DBDiaryRowObject rowData = rowDatas.get(i);

						// 이름에서 '(' 이후 문자 삭제
						if(rowData.getRegName().indexOf("(") > 0){
							rowData.setRegName(rowData.getRegName().substring(0, rowData.getRegName().indexOf("(")));
						}

						// 중량 단위 변환
						if(rowData.getRegUnit().trim().equals("1/2")){
							rowData.setRegFoodQuantity(0.5f);
						} else if(rowData.getRegUnit().trim().equals("1/4")) {
							rowData.setRegFoodQuantity(0.25f);
						} else if(rowData.getRegUnit().trim().equals("3/4")) {
							rowData.setRegFoodQuantity(0.75f);
						} else {
							try{
								Float i2 = Float.parseFloat(rowData.getRegUnit().trim());
								rowData.setRegFoodQuantity(i2);
							} catch(Exception e) {
								rowData.setRegFoodQuantity(1.0f);
							}
						}

						// reg_self_input 값이 F인 경우
						if(rowData.getRegSelfInput().trim().equals("F")){
							// self_calrorie_nutrients 테이블에서 영양성분 불러오기
							if(rowData.getRegCmsId() > 300){
								// Only ids above 300 point into self_calrorie_nutrients, offset by
								// 300: reg_cms_id 305 reads nutrient row id 5. At 300 or below no
								// lookup is made, but the id is still reset to 0 below.
								String sqlSelectNewCaloDBNutrientName = "SELECT * FROM 'self_calrorie_nutrients' WHERE id=" + (rowData.getRegCmsId() - 300) + " ;";
								Cursor newtCs = db.rawQuery(sqlSelectNewCaloDBNutrientName, null);
								LogUtil.i("newtCs.getCount() = " + newtCs.getCount());

								newtCs.moveToFirst();
								if(newtCs.getCount() > 0){
									rowData.setRegFoodCarbo(newtCs.getFloat(newtCs.getColumnIndexOrThrow("carbo")));
									rowData.setRegFoodProt(newtCs.getFloat(newtCs.getColumnIndexOrThrow("prot")));
									rowData.setRegFoodFat(newtCs.getFloat(newtCs.getColumnIndexOrThrow("fat")));
									// Sugar and sodium come from the text columns pre1 and pre2
									// and are parsed as floats. A value that does not parse throws
									// out to the outer catch, which stops the whole migration and
									// returns false.
									rowData.setRegFoodSugar(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre1"))));
									rowData.setRegFoodSolt(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre2"))));
								}
								newtCs.close();
							}
							// This runs for every "F" row, even when no nutrient row was found, so
							// those rows keep the nutrient values they were read with.
							rowData.setRegCmsId(0);
							rowData.setRegFoodQuantityUnit("회분");
							rowData.setRegFoodUnit("g");
						}

						// DB갱신
						migrationFunctionUpdateRowData(rowData, tableName);

					}
				}
			}
			tblCs.close();
			return true;
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}

	public boolean migrationSportsData(){
		try {
			if(db == null){
				LogUtil.i("db is null !!");
				return false;
			}

			String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";

			LogUtil.i("tableNameSql = " + tableNameSql);

			Cursor tblCs = db.rawQuery(tableNameSql, null);

			LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

			for(tblCs.moveToFirst(); !tblCs.isAfterLast(); tblCs.moveToNext()){
				String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
				ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

				rowDatas = migrationFunctionSelectMonthlySportsRowData(tableName);

				if(rowDatas.size() > 0){
					for(int i = 0; i < rowDatas.size(); i++){
						DBDiaryRowObject rowData = rowDatas.get(i);

						// 운동 이름에서 (삭제
						if(rowData.getRegName().indexOf("(") > 0){
							rowData.setRegName(rowData.getRegName().substring(0, rowData.getRegName().indexOf("(")));
						}

						// 운동 단위 -> 운동 강도로 변경
						rowData.setRegSportIntensity(rowData.getRegUnit());

						// DB갱신
						migrationFunctionUpdateRowData(rowData, tableName);
					}
				}
			}
			tblCs.close();
			return true;
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}

	public boolean migrationMonthlyTableData() {
		try {
			if (db != null) {
				// This must run before the loop, because the UPDATE subqueries below read
				// self_calrorie_nutrients.
				createSelfCalorieNutrientsDb();
				
				// Tables are picked by name length alone, so every six-character table name is
				// treated as a diary table.
				String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";
				LogUtil.i("tableNameSql = " + tableNameSql);
				Cursor tblCs = db.rawQuery(tableNameSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				while (!tblCs.isAfterLast()) {
					String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
					
					StringBuilder sb=new StringBuilder();
					sb.append("UPDATE '" + tableName + "' SET"); 
					// Only '1/2', '1/4' and '3/4' are converted, to 0.5, 0.25 and 0.75. Any other
					// reg_unit is copied unchanged.
					sb.append(" food_quantity = CASE WHEN reg_unit='1/2' THEN 0.5 ELSE ");
					sb.append("                 CASE WHEN reg_unit='1/4' THEN 0.25 ELSE ");
					sb.append("                 CASE WHEN reg_unit='3/4' THEN 0.75 ELSE reg_unit END END END ,");
					// SQLite evaluates every SET expression against the row as it was before the
					// update, so these subqueries still see the old reg_cms_id even though it is
					// reset to 0 further down. A reg_cms_id above 300 maps to
					// self_calrorie_nutrients id reg_cms_id-300, so 305 reads id 5. Rows at or
					// below 300, and rows that are not self input, get null nutrients.
					sb.append(" food_carbo = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT carbo FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_prot = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT prot FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_fat = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT fat FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_sugar = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT pre1 FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_solt = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT pre2 FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" reg_cms_id = CASE WHEN reg_self_input='F' THEN 0 ELSE reg_cms_id END , ");
					sb.append(" food_quantity_unit = CASE WHEN reg_self_input='F' THEN '회분' ELSE null END , ");
					sb.append(" food_unit = CASE WHEN reg_self_input='F' THEN 'g' ELSE null END ");
					sb.append(" WHERE reg_kind<4 ;");

					LogUtil.e("calUpdate query = " + sb.toString() );
					db.execSQL(sb.toString());


					StringBuilder sb1=new StringBuilder();
					sb1.append("UPDATE '" + tableName + "' SET"); 
					// Exercise rows (reg_kind 4) keep their reg_unit value as sport_intensity.
					sb1.append(" sport_intensity=reg_unit ");
					sb1.append(" WHERE reg_kind=4 ;");

					LogUtil.e("exUpdate query = " + sb1.toString() );
					db.execSQL(sb1.toString());

					ArrayList<DBDiaryRowObject> arr = new ArrayList<>();
					arr = migrationFunctionSelectMonthlyNameCheckRowData(tableName);
					if (arr.size() > 0) {
						for (int i = 0; i < arr.size(); i++) {
							DBDiaryRowObject itemVO = arr.get(i);

							// The check is greater than 0, so a name that starts with "(" is left
							// whole. "Rice (1 bowl)" becomes "Rice".
							if(itemVO.getRegName().indexOf("(")>0) {
								itemVO.setRegName(itemVO.getRegName().substring(0, itemVO.getRegName().indexOf("(")).trim());
							}
							migrationFunctionUpdateRowData(itemVO, tableName);
						}
					}
					
					tblCs.moveToNext();
				}
				tblCs.close();

				
				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}

	/**
	 * Each old food row is copied into a new row through insertMyCalroieData. A cms_db_id of 0
	 * marks a self-entered food, which is given fixed units and nutrients from
	 * self_calrorie_nutrients.
	 */
	public boolean migrationMyCalorieFoodData() {
		try {
			if (db != null) {
				ArrayList<DBMyCalorieRowObject> arr = new ArrayList<>();
				arr = migrationFunctionSelectMyCalorieRowData(true);
				if (arr.size() > 0) {
					for (int i = 0; i < arr.size(); i++) {
						DBMyCalorieRowObject itemVO = arr.get(i);						
						DBNewMyCalorieRowObject vo = new DBNewMyCalorieRowObject();
						vo.setRegName(itemVO.getName());
						vo.setRegCmsIdx(itemVO.getCms_db_id());
						vo.setRegKind(itemVO.getKind());
						if(itemVO.getCms_db_id()==0) {
							if(!TextUtils.isEmpty(itemVO.getUnitSelfText())) {
								if(itemVO.getUnitSelfText().indexOf(".")>=0) {
									String precise = itemVO.getUnitSelfText();
									// The text is padded on both sides of the point, so ".5"
									// becomes "0.5" and "3." becomes "3.0".
									if(precise.indexOf(".")==0) {
										precise = "0" + precise;
									}
									if(precise.substring(precise.length()-1,precise.length()).equals(".")) {
										precise=precise+"0";
									}
									vo.setRegFoodQuantity(Float.parseFloat(precise));
								} else {
									if(itemVO.getUnitSelfText().equals("1/2")) {
										vo.setRegFoodQuantity(0.5f);
									} else if(itemVO.getUnitSelfText().equals("1/4")) {
										vo.setRegFoodQuantity(0.25f);
									} else if(itemVO.getUnitSelfText().equals("3/4")) {
										vo.setRegFoodQuantity(0.75f);
									} else if(itemVO.getUnitSelfText().equals("null")) {
										vo.setRegFoodQuantity(0f);
									} else {
										vo.setRegFoodQuantity(Float.parseFloat(itemVO.getUnitSelfText()));
									}
								}
							} else {
								vo.setRegFoodQuantity(0f);
							} 
							vo.setRegFoodQuantityUnit("회분");
							vo.setRegFoodUnit("g");

							// A unit_idx above 300 points to self_calrorie_nutrients id
							// unit_idx-300, so 302 reads id 2. If that row is missing, the
							// nutrients are left unset. pre1 and pre2 are read as text, and empty
							// text gives 0.
							if (itemVO.getUnit_idx() > 300) {		// 주식, 밥류 등 단위 & 영양정보 
								String fCarboQuery = "SELECT * FROM 'self_calrorie_nutrients' WHERE id=" + (itemVO.getUnit_idx() - 300) + " ;";
								Cursor newtCs = db.rawQuery(fCarboQuery, null);
								LogUtil.i("newtCs.getCount() = " + newtCs.getCount());
								newtCs.moveToFirst();

								if (newtCs.getCount() > 0) {
									vo.setRegFoodCarbo(newtCs.getFloat(newtCs.getColumnIndexOrThrow("carbo")));
									vo.setRegFoodProt(newtCs.getFloat(newtCs.getColumnIndexOrThrow("prot")));
									vo.setRegFoodFat(newtCs.getFloat(newtCs.getColumnIndexOrThrow("fat")));

									if (TextUtils.isEmpty(newtCs.getString(newtCs.getColumnIndexOrThrow("pre1")))) {
										vo.setRegFoodSugar(0f);
									} else {
										vo.setRegFoodSugar(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre1"))));
									}
									if (TextUtils.isEmpty(newtCs.getString(newtCs.getColumnIndexOrThrow("pre2")))) {
										vo.setRegFoodSolt(0f);
									} else {
										vo.setRegFoodSolt(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre2"))));
									}
								}
								newtCs.close();
							}
						} else {
							// unit_idx 1 to 14 selects a fixed quantity: 1 gives 0.25, 4 gives
							// 1.0, 14 gives 10. A value of 0 means the free text is used, and
							// negative values give 0.
							if(itemVO.getUnit_idx() < 15) {
								float reg_unit;
								switch(itemVO.getUnit_idx()){//0 또는 int 타입의 값이 들어간다.
								case 1: reg_unit=0.25f; break;
								case 2: reg_unit=0.5f; break;
								case 3: reg_unit=0.75f; break;
								case 4: reg_unit=1.0f; break;
								case 5: reg_unit=1.5f; break;
								case 6: reg_unit=2f; break;
								case 7: reg_unit=3f; break;
								case 8: reg_unit=4f; break;
								case 9: reg_unit=5f; break;
								case 10: reg_unit=6f; break;
								case 11: reg_unit=7f; break;
								case 12: reg_unit=8f; break;
								case 13: reg_unit=9f; break;
								case 14: reg_unit=10f; break;
								case 0:
									if(TextUtils.isEmpty(itemVO.getUnitSelfText())) {
										reg_unit=0f;
									}else if(itemVO.getUnitSelfText().indexOf(".")>=0) {
										String precise = itemVO.getUnitSelfText();
										if(precise.indexOf(".")==0) {
											precise = "0" + precise;
										}
										if(precise.substring(precise.length()-1,precise.length()).equals(".")) {
											precise=precise+"0";
										}
										itemVO.setUnitSelfText(precise);
										reg_unit=Float.parseFloat(itemVO.getUnitSelfText());	// 별도 기타 선택
									} else {
										reg_unit=Float.parseFloat(itemVO.getUnitSelfText());	// 별도 기타 선택
									} 
									break;
								default: reg_unit=0f; break;
								}
								vo.setRegFoodQuantity(reg_unit);
							} else {
								// A lone "." would make Float.parseFloat throw, so it is taken as
								// 0 here.
								if(!TextUtils.isEmpty(itemVO.getUnitSelfText())&&!itemVO.getUnitSelfText().equals(".")) {
									vo.setRegFoodQuantity(Float.parseFloat(itemVO.getUnitSelfText()));
								} else {
									vo.setRegFoodQuantity(0f);
								}
							}								
						}
						vo.setRegCommon_count(itemVO.getGram_min());
						vo.setRegCommon_calorie(itemVO.getCalorie());
						vo.setRegDate(itemVO.getReg_date());
						
						insertMyCalroieData(vo);
					}
				}				
				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}

	public boolean migrationMyCalorieExData() {
		try {
			if (db != null) {
				ArrayList<DBMyCalorieRowObject> arr = new ArrayList<>();
				arr = migrationFunctionSelectMyCalorieRowData(false);
				if (arr.size() > 0) {
					for (int i = 0; i < arr.size(); i++) {
						DBMyCalorieRowObject itemVO = arr.get(i);						
						LogUtil.e(itemVO.toString());
						DBNewMyCalorieRowObject vo = new DBNewMyCalorieRowObject();
						vo.setRegName(itemVO.getName());
						vo.setRegCmsIdx(itemVO.getCms_db_id());
						vo.setRegKind(itemVO.getKind());
						if(itemVO.getCms_db_id()==0) {
							if(itemVO.getUnitSelfText().contains("|")) {
								String[] data = itemVO.getUnitSelfText().trim().split("\\|");
								LogUtil.e("data[0]" +data[0]);
								vo.setRegSportIntensity(data[0]);
								LogUtil.e("data[1]" +data[1]);
								// Type code 0, 1 and 2 map to "T", "N" and "S". Any other code
								// leaves the sport type unset. Text with fewer than two parts
								// throws here, and the method returns false.
								if(data[1].trim().equals("0")) {
									vo.setRegSportType("T");	//SPORT_TYPE_TIME = 0;	
								} else if(data[1].trim().equals("1")) {
									vo.setRegSportType("N");		//SPORT_TYPE_DISTANCE = 1;			
								} else if(data[1].trim().equals("2")) {
									vo.setRegSportType("S");		//SPORT_TYPE_STEP = 2;
								} 
							} else {
								vo.setRegSportType("T");
								vo.setRegSportIntensity(itemVO.getUnitSelfText());	// 별도 기타 선택
							} 
						} else {
							// For catalogue exercises, unit_idx is stored as text.
							// migrationAllSportDefaultData later uses it as an index into
							// EXERCISE_INTENSITY.
							vo.setRegSportIntensity(String.valueOf(itemVO.getUnit_idx()));		// 회원 기본 정보에 따라서 맞춰야 함
						}
						vo.setRegCommon_count(itemVO.getGram_min());
						vo.setRegCommon_calorie(itemVO.getCalorie());
						vo.setRegDate(itemVO.getReg_date());
						LogUtil.e(vo.toString());
						insertMyCalroieData(vo);
					}
				}				
				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}


	/**
	 * This returns the distinct exercise CMS ids from my_calorie2 and from every six-character
	 * table, joined by commas, for example "3,17,42". UNION drops duplicates across tables. The
	 * result is an empty string when nothing matches, and null when db is null or on any error.
	 */
	public String migrationGetSportCmsIdxData() {
		try {
			if (db != null) {
				String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";
				LogUtil.i("tableNameSql = " + tableNameSql);
				Cursor tblCs = db.rawQuery(tableNameSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT cms_db_id as idx FROM 'my_calorie2' WHERE kind = 1 AND cms_db_id<>0 GROUP BY cms_db_id ");
				while (!tblCs.isAfterLast()) {
					String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
					
					sb.append(" UNION SELECT reg_cms_id as idx FROM '" + tableName + "' WHERE reg_kind = 4 AND reg_cms_id<>0 GROUP BY reg_cms_id ");
					
					tblCs.moveToNext();
				}
				tblCs.close();
				String sql = sb.toString();
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				StringBuilder temp = new StringBuilder();
				int i = 0;
				while (!cs.isAfterLast()) {
					if(i==0){
						temp.append(cs.getInt(cs.getColumnIndexOrThrow("idx")));
					} else {
						temp.append("," + cs.getInt(cs.getColumnIndexOrThrow("idx")));
					}
					i++;
					cs.moveToNext();
				}
				cs.close();
				return temp.toString();
			} else {
				LogUtil.i("db is null !!");
				return null;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return null;
		}
	}

	/**
	 * This runs in two passes. First, for each exercise in arr, it writes TIME_OR_NUM into
	 * reg_self_input of matching reg_kind 4 rows in every six-character table. Second, it swaps
	 * the numeric sport_intensity of kind 1 rows in my_calorie_new for the matching intensity
	 * title. It expects sport_intensity to hold an index, as migrationMyCalorieExData writes from
	 * unit_idx.
	 */
	public boolean migrationAllSportDefaultData(ArrayList<SportDataObject> arr) {
		try {
			if (db != null) {
				String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";
				LogUtil.i("tableNameSql = " + tableNameSql);
				Cursor tblCs = db.rawQuery(tableNameSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				while (!tblCs.isAfterLast()) {
					String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));

					for(int i=0;i<arr.size();i++) {
						StringBuilder sb=new StringBuilder();
						sb.append("UPDATE '" + tableName + "' SET");
						sb.append(" reg_self_input=? " );
						// A non-numeric EXERCISE_IDX throws here and ends the whole method with
						// false.
						sb.append(" WHERE reg_kind=4 AND reg_cms_id=" + Integer.parseInt(arr.get(i).getEXERCISE_IDX()) + ";" );

						LogUtil.e("update query = " + sb.toString() );
						db.execSQL(sb.toString(), new Object[]{String.valueOf(arr.get(i).getTIME_OR_NUM())});
					}
					tblCs.moveToNext();
				}
				tblCs.close();

				String sql = "SELECT * FROM 'my_calorie_new' WHERE kind = 1 AND cms_idx <> 0 ";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();

				while (!cs.isAfterLast()) {
					int main_idx = cs.getInt(cs.getColumnIndexOrThrow("idx"));
					int cms_idx = cs.getInt(cs.getColumnIndexOrThrow("cms_idx"));
					String intensity = cs.getString(cs.getColumnIndexOrThrow("sport_intensity"));
					String sport_type = "T";

					for(int j=0;j<arr.size();j++) {
						if(Integer.parseInt(arr.get(j).getEXERCISE_IDX())==cms_idx){
							try {
								// If intensity is not a number, or the index is out of range, the
								// catch keeps the old intensity and sport_type stays "T". The row
								// is still updated below.
								intensity = ((SportDataObject.INTENSITY) arr.get(j).getEXERCISE_INTENSITY().get(Integer.parseInt(intensity))).getEI_TITLE();
								sport_type = arr.get(j).getTIME_OR_NUM();
							} catch (Exception e) {
								LogUtil.e(e);
							}
							StringBuilder sb = new StringBuilder();
							sb.append("UPDATE 'my_calorie_new' SET");
							sb.append(" sport_type=?,");
							sb.append(" sport_intensity=? " );
							sb.append(" WHERE idx=" + main_idx + " ;" );
							LogUtil.e("update query = " + sb.toString() );
							db.execSQL(sb.toString(), new Object[]{String.valueOf(sport_type), String.valueOf(intensity)});
							// Only the first entry in arr whose EXERCISE_IDX matches applies to a
							// row.
							break;
						}
					}
					cs.moveToNext();
				}
				cs.close();

				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}


	// 현재 테이블에 영양 정보가 빠진 음식 기록이 있는지 확인
	public boolean selectDailyFoodCalCehck(String checkDate) {
		// This counts food rows (reg_kind below 4, 8 or 9) in tableName that lack a unit or any
		// nutrient, or whose five nutrients add up to 0. The text 'null' and SQL NULL both count
		// as missing. Any NULL nutrient makes the sum NULL, so the sum test only catches rows
		// where every nutrient is present and they total zero.
		boolean returnFlag = false; // check 되면 ture 
		int count = 0;
		try {
			if (db != null) {
				String sql = "SELECT COUNT(*) FROM '" + tableName + "' ";
				String condition = " WHERE (reg_kind<4 OR reg_kind=8 OR reg_kind=9)  AND (food_quantity_unit='null' OR food_quantity_unit IS NULL  OR food_unit='null' OR food_unit IS NULL  OR food_carbo IS NULL  OR food_prot IS NULL  OR food_fat IS NULL  OR food_sugar IS NULL  OR food_solt IS NULL  OR (food_carbo+food_prot+food_fat+food_sugar+food_solt)=0 );";
				Cursor cs = db.rawQuery(sql+condition, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				count = cs.getInt(0);
				cs.close();
				LogUtil.i("count = " + count);
				
				returnFlag = count>0?true:false;

				return returnFlag;
			} else {
				LogUtil.i("insertDailyRowData db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}


	/**
	 * This returns {"list":[{idx,name,calorie,data:[...]}]} with one nested query per menu. A
	 * menu's calorie total adds each item's calorie after cutting it to an int, so 120.7 and 80.6
	 * give 200. The result is "{}" when db is null or on any error.
	 */
	public String selectMyDietMenu() {
		try {
			if (db != null) {
				String q;
				Cursor menuCs;

				q = "SELECT * FROM 'diet_menu' order by menu_idx asc ;";
				menuCs = db.rawQuery(q, null);
				menuCs.moveToFirst();

				JSONObject returnObj = new JSONObject();			
				JSONArray mArr = new JSONArray();
				while (!menuCs.isAfterLast()) {
					JSONObject o1 = new JSONObject();
					o1.put("idx", menuCs.getInt(menuCs.getColumnIndexOrThrow("menu_idx")));
					o1.put("name", menuCs.getString(menuCs.getColumnIndexOrThrow("menu_name")));

					q = "SELECT * FROM 'diet_menu_calorie' WHERE menu_idx=" + menuCs.getInt(menuCs.getColumnIndexOrThrow("menu_idx")) + " order by idx asc ;";
					Cursor calCs = db.rawQuery(q, null);
					calCs.moveToFirst();
					int totalcount = 0;
					JSONArray cArr = new JSONArray();
					while (!calCs.isAfterLast()) {
						JSONObject o2 = new JSONObject();
						o2.put("name", calCs.getString(calCs.getColumnIndexOrThrow("name")));
						o2.put("localIdx", calCs.getInt(calCs.getColumnIndexOrThrow("idx")));
						o2.put("calorie", (int)calCs.getFloat(calCs.getColumnIndexOrThrow("common_calorie")));
						o2.put("cms_db_id", calCs.getInt(calCs.getColumnIndexOrThrow("cms_idx")));
						
						String vn = calCs.getString(calCs.getColumnIndexOrThrow("name"));
						// view_name reads as name(quantity and quantity unit, whole-number count
						// and food unit).
						vn += "(" + setUnitTextChanger(calCs.getFloat(calCs.getColumnIndexOrThrow("food_quantity"))); 
			            vn+= calCs.getString(calCs.getColumnIndexOrThrow("food_quantity_unit")) + ", ";
			            vn+= (int)calCs.getFloat(calCs.getColumnIndexOrThrow("common_count")) ;
			            vn+= calCs.getString(calCs.getColumnIndexOrThrow("food_unit")) + ")";
						o2.put("view_name", vn);

						totalcount += (int)calCs.getFloat(calCs.getColumnIndexOrThrow("common_calorie"));
						cArr.put(o2);
						calCs.moveToNext();
					}
					calCs.close();

					o1.put("calorie", totalcount);
					o1.put("data", cArr);
					mArr.put(o1);
					menuCs.moveToNext();
				}
				menuCs.close();

				returnObj.put("list", mArr);
				
				LogUtil.e(returnObj.toString());
				return returnObj.toString();
			} else {
				LogUtil.i("selectMyDietMenu db is null !!");
				return "{}";
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return "{}";
		}	
	}

	// MY식단 메뉴 중 검색어가 포함된 메뉴만 가져오기
	public String selectMyDietMenu(String target_name){
    	// Returns {"list":[{idx, name, calorie, data:[...]}]} for the menus holding at least one
    	// item whose name contains target_name. Menus and items are both in index order.
    	try{
			if(db != null){
     		    StringBuilder sb = new StringBuilder();
     		    sb.append( "SELECT * FROM 'diet_menu' " );
     		    sb.append( "order by menu_idx asc ;" );
	     		Cursor c_menu = db.rawQuery(sb.toString(), null);
	     		c_menu.moveToFirst();
	     		JSONObject result_json = new JSONObject();
	     		JSONArray result_json_array = new JSONArray();
	     		
	     		while(!c_menu.isAfterLast()){
	     			int menuIdx  = c_menu.getInt(c_menu.getColumnIndexOrThrow("menu_idx"));
	         		sb = new StringBuilder();
	         		sb.append( "SELECT count(*) FROM 'diet_menu_calorie'" );
	         		sb.append( " WHERE menu_idx=" + menuIdx );
	         		sb.append( " AND name like ? " );
	         		sb.append( " order by idx asc ;" );
	         		// The search term is bound, so quotes in it cannot break the SQL. A % or _
	         		// inside it still acts as a LIKE wildcard, and a null term becomes the literal
	         		// pattern "%null%" through string concatenation.
	         		Cursor c_foodLists = db.rawQuery(sb.toString(), new String[]{ "%" + target_name + "%" });
	         		c_foodLists.moveToFirst();
	         		int matchCount = c_foodLists.getInt(0);
	         		c_foodLists.close();
	         		// 검색어와 일치하는 항목이 하나도 없는 메뉴는 가져오지 않는다.
	         		if(matchCount > 0){
	     		    	// A menu with at least one match is returned with all of its items, not
	     		    	// only the matching ones.
	     		    	sb = new StringBuilder();
	         			sb.append( "SELECT * FROM 'diet_menu_calorie'" );
	         			sb.append( " WHERE menu_idx=" + c_menu.getInt(c_menu.getColumnIndexOrThrow("menu_idx"))  );
	         			sb.append( " order by idx asc ;" );
	         				c_foodLists = db.rawQuery(sb.toString(), null);
		         			c_foodLists.moveToFirst();
		         			JSONObject json = new JSONObject();
		         			json.put("idx", c_menu.getInt(c_menu.getColumnIndexOrThrow("menu_idx")));
		         			json.put("name", c_menu.getString(c_menu.getColumnIndexOrThrow("menu_name")));
		         			JSONArray array_json = new JSONArray();
		         			int max_calorie = 0;
		         			while(!c_foodLists.isAfterLast()){
		         				JSONObject sub_json = new JSONObject();
		         				sub_json.put("name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")));
		         				sub_json.put("localIdx", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("idx")));
		         				sub_json.put("calorie", (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie")));
		         				sub_json.put("cms_db_id", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("cms_idx")));
		         				// The count is truncated to an int, so a common_count of 1.5 shows
		         				// as 1 in view_name.
		         				sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "(" + setUnitTextChanger(c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("food_quantity"))) + c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("food_quantity_unit")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("food_unit")) + ")");
		         				
		         				// Each calorie is truncated before summing. Items of 120.7 and
		         				// 80.6 give a total of 200, not 201.
		         				max_calorie += (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie"));
		         				array_json.put(sub_json);
		         				c_foodLists.moveToNext();
		         			}
		         			c_foodLists.close();
		         			json.put("calorie", max_calorie);
		         			json.put("data",array_json);
		         			result_json_array.put(json);
	         			
	         		}
	     			c_menu.moveToNext();
	     		}
	     		c_menu.close();
	     		result_json.put("list",result_json_array);
	     		LogUtil.e(result_json.toString());
				return result_json.toString();
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    	// Callers get "{}" with no "list" key when db is null or any step throws. An empty table
    	// still gives {"list":[]}.
    	return "{}";
	}

    // MY식단 메뉴에 해당하는 모든 데이터 삭제
    public void deleteAllMyDietMenu(){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'diet_menu_calorie' ;";
    			LogUtil.i("delete diet_menu_calorie data = " + sql_1);
    	        // Items are removed before their menus, so if the second delete throws, no item is
    	        // left pointing at a deleted menu.
    	        db.execSQL(sql_1);
    	        
    	        String sql_2 = "DELETE FROM 'diet_menu' ;";
    	        LogUtil.i("delete diet_menu data = " + sql_2);
    	        db.execSQL(sql_2);
    	        
    	        
    		}else{
    			LogUtil.i("deleteAllMyDietMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }

    // MY식단 메뉴 삭제
    public void deleteMyDietMenu(String menu_idx){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'diet_menu_calorie' WHERE menu_idx = ?;";
    			LogUtil.i("delete diet_menu_calorie data = " + sql_1);
    	        db.execSQL(sql_1, new Object[]{ menu_idx });
    	        
    	        String sql_2 = "DELETE FROM 'diet_menu' WHERE menu_idx = ?;";
    	        LogUtil.i("delete diet_menu data = " + sql_2);
    	        db.execSQL(sql_2, new Object[]{ menu_idx });
    	        
    		}else{
    			LogUtil.i("deleteMyDietMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }

    //MY식단에서 세부 데이터 삭제하기
    public void deleteMyDietFoodMenu(String idx){
    	try{
    		if(db != null){
    			// Removes one item by its own idx. Menu calorie totals are not stored but summed
    			// at read time, so the next list call reflects the removal.
    			String sql = "DELETE FROM 'diet_menu_calorie' WHERE idx = ?;";
    			LogUtil.i("delete diet_menu_calorie data = " + sql);
    	        db.execSQL(sql, new Object[]{ idx });
    		}else{  
    			LogUtil.i("deleteMyDietFoodMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }

	// 편집 - MY식단 이름만 수정/업데이트
	public void updateDietMenuName(int menu_index, String menu_name){
		try{
			if(db != null){
				StringBuilder sql = new StringBuilder();
    			sql.append("UPDATE 'diet_menu' SET");
    			sql.append(" menu_name=? ");
    			// menu_index is an int written straight into the SQL; only the name is bound.
    			sql.append(" WHERE menu_idx=" + (int) menu_index +";");
    			LogUtil.e("diet_menu menu_name update query = " + sql.toString());
		    	db.execSQL(sql.toString(), new Object[]{ menu_name });
			}else{
				LogUtil.i("updateDietMenuName db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	// MY식단 이름 데이터 입력하기
    public int insertDietMenuName(String name){
    	// Inserts a menu name with a reg_date built from the current year and month. Returns the
    	// new row id, or -1 when db is null, the insert fails or anything throws.
    	try{
    		if(db != null){
        		Calendar todayCal = Calendar.getInstance();
        		// Moving to the first of the month keeps the current year and month, the only
        		// fields read from todayCal. The day comes from DateUtil.getOldDay() instead.
        		todayCal.set(Calendar.DATE, 1);
    			DateObject todayDateObject = new DateObject();
    			todayDateObject.setYear(todayCal.get(Calendar.YEAR));
    			// Calendar.MONTH is zero-based (January is 0), and the value is passed on
    			// unchanged.
    			todayDateObject.setMonth(todayCal.get(Calendar.MONTH));
    			// A day string that is not a number throws NumberFormatException, which is caught
    			// below and leads to a return of -1.
    			todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

    			
    			LogUtil.d("todayDateObject = " + todayDateObject);
    			
    			ContentValues cv = new ContentValues();
    			cv.put("menu_name", name );
    			cv.put("reg_date", getQueryDateName(todayDateObject));
    			// SQLiteDatabase.insert returns the new row id or -1 on failure. The long id is
    			// narrowed to int.
    			int returnIdx = (int)db.insert("diet_menu", null, cv);
    			return returnIdx;
    		}
    	} catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return -1;
    }

	// SQLITE 중 diet_menu_calorie의 입력한 데이터를 가져오기 
	public ArrayList<DBDiaryRowObject> selectMyDietMenu(int it, int index){
    	// Returns null when db is null or an exception occurs, and an empty list when the menu has
    	// no items. Callers must tell these two cases apart.
    	ArrayList<DBDiaryRowObject> flist = null;
		try{
			if(db != null){
				flist = new ArrayList<DBDiaryRowObject>();
	     		StringBuilder sb = new StringBuilder();
	     		sb.append("SELECT * FROM 'diet_menu_calorie' ");
	     		sb.append("WHERE menu_idx=" + (int) index);
	     		sb.append(" order by idx asc ;");
	     		String sqlItem = sb.toString();
	     		LogUtil.i("sqlItem = " + sqlItem);
	     		DBDiaryRowObject rowObject;
	     		Cursor cs = db.rawQuery(sqlItem, null);
	    		LogUtil.i("cs.getCount() = " + cs.getCount());
	     		cs.moveToFirst();
	     		while(!cs.isAfterLast()){
	     			rowObject = new DBDiaryRowObject();
	     			
	     			// Every row gets the same kind it, which is not read from the table.
	     			rowObject.setRegKind(it);
	     			rowObject.setRegName(cs.getString(cs.getColumnIndexOrThrow("name")));
	     			rowObject.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("common_calorie")));
	     			rowObject.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
	     			rowObject.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("common_count")));
	     			rowObject.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("cms_idx")));
	     			rowObject.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
	     			rowObject.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
	     			rowObject.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
	     			rowObject.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
	     			rowObject.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
	     			rowObject.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
	     			rowObject.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
	     			rowObject.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
	     			
	     			flist.add(rowObject);
	     			// The cursor advances before the log line, but the log still prints the row
	     			// just added.
	     			cs.moveToNext();
	     			LogUtil.i("cs.row = " + rowObject.toString());
	     		}
	     		cs.close();
	     		return flist;
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
		return null;
    }

	// MY식단 세부 데이터 입력하기
    public void insertMyDietMenuItemData(int menu_idx, int cmsIdx, String name, float foodQuantity, String foodQuantityUnit, String foodUnit,
    		float common_count, float common_calorie,
    		float food_carbo, float food_prot, float food_fat, float food_sugar, float food_solt, String regDate){
    	try{
    		if(db != null){
    			StringBuilder sb = new StringBuilder();
    			sb.append("INSERT INTO 'diet_menu_calorie' (");	// 테이블 이름
    			sb.append("menu_idx, ");	// MY식단 카테고리번호
    			sb.append("cms_idx, ");	// CMS DB ID 값
    			sb.append("name, ");	// 입력한 이름
    			sb.append("reg_date, ");	// 등록 날짜
    			sb.append("food_quantity, ");	// 음식 단위량
    			sb.append("food_quantity_unit, ");	// 음식 단위(그램, 밀리리터)
    			sb.append("food_unit,  ");	// 음식 단위(개, 인분)
    			sb.append("common_count, ");	// 등록한 입력량(음식개수, 인분)
    			sb.append("common_calorie,  "); // 등록한 입력량의 칼로리
    			sb.append("food_carbo, ");	// 탄수화물
    			sb.append("food_prot, ");	// 단백질
    			sb.append("food_fat, ");		// 지방
    			sb.append("food_sugar, ");	// 당
    			sb.append("food_solt)");		// 나트륨
    			sb.append(" VALUES(");
    			
    			sb.append(" " + menu_idx + ","); //최상단에 있는 메뉴 카테고리값 셋팅
    			sb.append(" " + cmsIdx + ","); 	// CMS DB ID값 셋팅
    			sb.append(" ?,"); // 입력한 이름
    			sb.append(" ?,"); // 등록 날짜
    			// Numbers go into the SQL through Java's float-to-string conversion. For example,
    			// 0.5f becomes 0.5 and 0.00001f becomes 1.0E-5, which SQLite reads as a real. NaN
    			// or Infinity give text SQLite cannot parse, and the failed insert is then only
    			// logged.
    			sb.append(" " + foodQuantity + ","); // 음식량
    			sb.append(" ?,"); // 음식 단위량 단위	
    			sb.append(" ?,"); // 음식 단위
    			sb.append(" " + common_count + ","); // 등록한 음식 양
    			sb.append(" " + common_calorie + ","); // 등록한 음식 칼로리
    			sb.append(" " + food_carbo + ","); // 탄수화물
    			sb.append(" " + food_prot + ","); // 단백질
    			sb.append(" " + food_fat + ","); // 지방
    			sb.append(" " + food_sugar + ","); // 당
    			sb.append(" " + food_solt + ");"); // 나트륨
    			
    		    LogUtil.i("insertData = "+sb.toString());
    	        // INSERT 쿼리 실행
    	        db.execSQL(sb.toString(), new Object[]{ name, regDate, foodQuantityUnit, foodUnit });
    		}else{
    			LogUtil.i("insertMyDietMenuItemData db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }

  //MY스포츠 전체목록 가져오기
	public String selectMySportsMenu(){
    	// Unlike the search variant, every menu is listed. Menus without items appear with calorie
    	// 0 and an empty data array.
    	try{
			if(db != null){
				//스포츠 목록 일단 가져옴
     		    StringBuilder sql_1 = new StringBuilder();
     		    sql_1.append( "SELECT * FROM 'sports_menu' " );
     		    sql_1.append( "order by menu_idx asc ;" );
	     		Cursor c_menu_list = db.rawQuery(sql_1.toString(), null);
	     		c_menu_list.moveToFirst();
	     		JSONObject result_json = new JSONObject();
	     		JSONArray result_json_array = new JSONArray();
	     		while(!c_menu_list.isAfterLast()){
	     			//각각의 목록을 제이슨 변환 작업을 시작함.
	     			JSONObject json = new JSONObject();
	     			json.put("idx", c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx")));
	     			json.put("name", c_menu_list.getString(c_menu_list.getColumnIndexOrThrow("menu_name")));
	     			//detail 내용들을 json으로 값을 가져옴.
	     			StringBuilder detailsql = new StringBuilder();
	     			detailsql.append( "SELECT * FROM 'sports_menu_calorie'" );
	     			detailsql.append( " WHERE menu_idx=" + c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx"))  );
	     			detailsql.append( " order by idx asc ;" );
	         		Cursor c_foodLists = db.rawQuery(detailsql.toString(), null);
         			c_foodLists.moveToFirst();
         			JSONArray array_json = new JSONArray();
         			int max_calorie = 0;
         			while(!c_foodLists.isAfterLast()){
         				JSONObject sub_json = new JSONObject();
         				sub_json.put("name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")));
         				sub_json.put("localIdx", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("idx")));
         				sub_json.put("calorie", (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie")));
         				sub_json.put("cms_db_id", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("cms_idx")));
         				
         				//sport_type이 T일 경우 (분 단위)
         				if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("T")){	
         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "분)" );
         				}
         				//스포츠 타입이 세트 즉, sport_type이 N일경우
         				else if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("N")){
         					// Here sport_intensity is shown as the set count: intensity "3" with
         					// common_count 10.0 gives "name(3세트, 10회)".
         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + "세트, " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "회)" );
         				}
         				//그 외의 경우 (초 단위)
         				else{
         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "초)" );
         				}
         				
         				// Same truncation as the diet list: each calorie is cut to an int before
         				// it is added.
         				max_calorie += (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie"));
         				array_json.put(sub_json);
         				c_foodLists.moveToNext();
         			}
         			c_foodLists.close();
         			json.put("calorie", max_calorie);
         			json.put("data",array_json);
         			result_json_array.put(json);
	         		
	     			c_menu_list.moveToNext();
	     		}
	     		c_menu_list.close();
	     		result_json.put("list",result_json_array);
	     		LogUtil.e(result_json.toString());
				return result_json.toString();
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return "{}";
	}
	//MY스포츠 검색된 목록 가져오기
	public String selectMySportsMenu(String target_name){
    	try{
			if(db != null){
				//스포츠 목록 일단 가져옴
     		    StringBuilder sql_1 = new StringBuilder();
     		    sql_1.append( "SELECT * FROM 'sports_menu' " );
     		    sql_1.append( "order by menu_idx asc ;" );
	     		Cursor c_menu_list = db.rawQuery(sql_1.toString(), null);
	     		c_menu_list.moveToFirst();
	     		JSONObject result_json = new JSONObject();
	     		JSONArray result_json_array = new JSONArray();
	     		
	     		while(!c_menu_list.isAfterLast()){
	     			int menuIdx  = c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx"));
	         		sql_1 = new StringBuilder();
	         		sql_1.append( "SELECT count(*) FROM 'sports_menu_calorie'" );
	         		sql_1.append( " WHERE menu_idx=" + menuIdx );
	         		sql_1.append( " AND name like ? " );
	         		sql_1.append( " order by idx asc ;" );
	         		// As in the diet search, the term is bound, but % and _ in it still act as
	         		// wildcards.
	         		Cursor c_foodLists = db.rawQuery(sql_1.toString(), new String[]{ "%" + target_name + "%" });
	         		c_foodLists.moveToFirst();
	         		int matchCount = c_foodLists.getInt(0);
	         		c_foodLists.close();
	         		// 검색어와 일치하는 항목이 하나도 없는 메뉴는 가져오지 않는다.
	         		if(matchCount > 0){
	     		    	StringBuilder sql_2 = new StringBuilder();
	         			sql_2.append( "SELECT * FROM 'sports_menu_calorie'" );
	         			// A matching menu is returned with all of its sports items, not only those
	         			// whose name matched.
	         			sql_2.append( " WHERE menu_idx=" + c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx"))  );
	         			sql_2.append( " order by idx asc ;" );
	         				c_foodLists = db.rawQuery(sql_2.toString(), null);
		         			c_foodLists.moveToFirst();
		         			JSONObject json = new JSONObject();
		         			json.put("idx", c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx")));
		         			json.put("name", c_menu_list.getString(c_menu_list.getColumnIndexOrThrow("menu_name")));
		         			JSONArray array_json = new JSONArray();
		         			int max_calorie = 0;
		         			while(!c_foodLists.isAfterLast()){
		         				JSONObject sub_json = new JSONObject();
		         				sub_json.put("name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")));
		         				sub_json.put("localIdx", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("idx")));
		         				sub_json.put("calorie", (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie")));
		         				sub_json.put("cms_db_id", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("cms_idx")));
		         				
		         				//sport_type이 T일 경우 (분 단위)
		         				if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("T")){	
		         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
		         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "분)" );
		         				}
		         				//스포츠 타입이 세트 즉, sport_type이 N일경우
		         				else if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("N")){
		         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
		         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + "세트, " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "회)" );
		         				}
		         				//그 외의 경우 (초 단위)
		         				else{
		         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
		         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "초)" );
		         				}
		         				
		         				max_calorie += (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie"));
		         				array_json.put(sub_json);
		         				c_foodLists.moveToNext();
		         			}
		         			c_foodLists.close();
		         			json.put("calorie", max_calorie);
		         			json.put("data",array_json);
		         			result_json_array.put(json);
	         			
	         		}
	     			c_menu_list.moveToNext();
	     		}
	     		c_menu_list.close();
	     		result_json.put("list",result_json_array);
	     		LogUtil.e(result_json.toString());
				return result_json.toString();
				
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return "{}";
	}

	// MY스포츠 전체 삭제
    public void deleteAllMySportsMenu(){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'sports_menu_calorie' ;";
    			LogUtil.i("delete sports_menu_calorie data = " + sql_1);
    	        // Same order as the diet tables: items are removed before menus.
    	        db.execSQL(sql_1);
    	        
    	        String sql_2 = "DELETE FROM 'sports_menu' ;";
    	        LogUtil.i("delete sports_menu data = " + sql_2);
    	        db.execSQL(sql_2);
    	        
    	        
    		}else{
    			LogUtil.i("deleteAllMySprotsMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }

    // MY스포츠 메뉴 삭제
    public void deleteMySportsMenu(String menu_idx){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'sports_menu_calorie' WHERE menu_idx = ?;";
    			LogUtil.i("delete sports_menu_calorie data = " + sql_1);
    	        // menu_idx arrives as a String and is bound as a parameter, so the items and the
    	        // menu are matched by the same value.
    	        db.execSQL(sql_1, new Object[]{ menu_idx });
    	        
    	        String sql_2 = "DELETE FROM 'sports_menu' WHERE menu_idx = ?;";
    	        LogUtil.i("delete sports_menu data = " + sql_2);
    	        db.execSQL(sql_2, new Object[]{ menu_idx });
    	        
    		}else{
    			LogUtil.i("deleteMySportsMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }

    //MY스포츠에서 세부 데이터 삭제하기
    public void deleteMySportsSubMenu(String idx){
    	try{
    		if(db != null){
    			String sql = "DELETE FROM 'sports_menu_calorie' WHERE idx = ?;";
    			LogUtil.i("delete sports_menu_calorie data = " + sql);
    	        db.execSQL(sql, new Object[]{ idx });
    		}else{  
    			LogUtil.i("deleteMySportsSubMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }

	// 편집 - MY스포츠 이름만 수정/업데이트
	public void updateSportsMenuName(int menu_index, String menu_name){
		try{
			if(db != null){
				StringBuilder sql = new StringBuilder();
    			sql.append("UPDATE 'sports_menu' SET");
    			sql.append(" menu_name=? ");
    			sql.append(" WHERE menu_idx=" + (int) menu_index +";");
    			LogUtil.e("sports_menu menu_name update query = " + sql.toString());
		    	db.execSQL(sql.toString(), new Object[]{ menu_name });
			}else{
				LogUtil.i("updateDietSportsName db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	// MY스포츠 이름 데이터 입력하기
    public int insertSportsMenuName(String name){
    	try{
    		if(db != null){
        		Calendar todayCal = Calendar.getInstance();
        		todayCal.set(Calendar.DATE, 1);
    			DateObject todayDateObject = new DateObject();
    			todayDateObject.setYear(todayCal.get(Calendar.YEAR));
    			todayDateObject.setMonth(todayCal.get(Calendar.MONTH));
    			todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

    			
    			LogUtil.d("todayDateObject = " + todayDateObject);
    			
    			ContentValues cv = new ContentValues();
    			cv.put("menu_name", name );
    			cv.put("reg_date", getQueryDateName(todayDateObject));
    			// Same return rules as insertDietMenuName: the row id, or -1 on any failure.
    			int returnIdx = (int)db.insert("sports_menu", null, cv);
    			return returnIdx;
    		}
    	} catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return -1;
    }

    // ------------------------------------------------------------------------
    // - My Diary
    // ------------------------------------------------------------------------
    public void migrationMyCalorieDbBackup()
    {
        // Renames my_calorie2 to my_calorie2_back in a transaction. If the rename throws (e.g. the
        // target name already exists), setTransactionSuccessful is skipped and endTransaction
        // rolls back. The error is only logged.
        try {
            if (db != null) {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE my_calorie2 RENAME TO my_calorie2_back;");
                    db.setTransactionSuccessful();
                } //end try
                finally {
                    db.endTransaction();
                } //end finally
            }
            else {
                LogUtil.i("db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    private class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The factory argument is dropped; the helper always uses the default cursor factory.
            super(context, name, null, version);
        } //end ctor()

        /**
         * onCreate creates no tables, so a new file holds only what the CREATE TABLE IF NOT EXISTS
         * helpers in this class add.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.i("db = " + db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            LogUtil.e("db = " + db + ", oldVersion = " + oldVersion + ", newVersion = " + newVersion);

            // Points the outer field at the database being upgraded, so DBManager methods called
            // from here see a non-null handle before the regular open completes.
            DBManager.this.db = db;

            // Switches on the target version, not the starting one. Any upgrade that ends at 3
            // runs this block once, and upgrades to any other version change nothing.
            switch(newVersion) {
                case 3: {
                    try {
                        ArrayList<String> dbNames = getDiaryTableNames();
                        for (String dbName :dbNames) {
                            // Each table gets its own try, so a failed ALTER (such as a column
                            // that already exists) skips the remaining ALTERs for that table only,
                            // and the loop moves on.
                            try {
                                LogUtil.i("필드 추가 시작.");
                                String alterSql_food_quantity = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_quantity REAL;";
                                String alterSql_food_quantity_unit = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_quantity_unit TEXT;";
                                String alterSql_food_unit = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_unit TEXT;"; //단위텍스트(g,ml,unit)
                                String alterSql_sport_intensity = "ALTER TABLE '"+ dbName+"' ADD COLUMN sport_intensity TEXT;";//운동강도
                                String alterSql_food_carbo = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_carbo REAL;"; //탄수화물
                                String alterSql_food_prot = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_prot REAL;"; //단백질
                                String alterSql_food_fat = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_fat REAL;"; //지방
                                String alterSql_food_sugar = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_sugar REAL;"; //당분
                                // The column is spelled food_solt. Every reader in this class uses
                                // that exact name, so a rename has to touch all of them.
                                String alterSql_food_solt = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_solt REAL;"; //나트륨

                                // Order matters under the per-table try: once one ALTER throws,
                                // every column listed after it is left out of that table.
                                db.execSQL(alterSql_food_quantity);
                                db.execSQL(alterSql_food_quantity_unit);
                                db.execSQL(alterSql_food_unit);
                                db.execSQL(alterSql_sport_intensity);
                                db.execSQL(alterSql_food_carbo);
                                db.execSQL(alterSql_food_prot);
                                db.execSQL(alterSql_food_fat);
                                db.execSQL(alterSql_food_sugar);
                                db.execSQL(alterSql_food_solt);
                                LogUtil.i("필드 추가 완료.");
                            } catch (Throwable e) {
                                LogUtil.e(e.toString());
                            }
                        }

                        // dump 테이블 삭제.
                        dropDumpDbTables();
                    }
                    catch(Throwable e){
                        // The exception is swallowed, so onUpgrade returns normally and
                        // SQLiteOpenHelper records the new version as done. This block does not
                        // run again for the same file.
                        LogUtil.d();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onDowngrade(db, oldVersion, newVersion);

            try {
                FileUtils.deleteDir(App.getAppFileDirPath() + File.separator + "db");
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Rows of sports_menu_calorie for menu cts_idx, in idx order. reg_kind is not read from the
     * table; every row gets the caller's value.
     */
    public ArrayList<DBDiaryRowObject> selectMySportsMenu(int reg_kind, int cts_idx) {
        ArrayList<DBDiaryRowObject> rowList = new ArrayList<>();
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT * FROM 'sports_menu_calorie' " +
                        "WHERE menu_idx="+cts_idx+" order by idx asc ;";
                //</editor-fold>

                LogUtil.i("sqlItem = " + sql);
                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    DBDiaryRowObject itemInfoRow = new DBDiaryRowObject();
                    itemInfoRow.setRegKind(reg_kind);
                    itemInfoRow.setRegName(cs.getString(cs.getColumnIndexOrThrow("name")));
                    itemInfoRow.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("common_calorie")));
                    itemInfoRow.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                    itemInfoRow.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("common_count"))); //common_count
                    itemInfoRow.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("cms_idx")));
                    itemInfoRow.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                    itemInfoRow.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                    itemInfoRow.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
                    itemInfoRow.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("sport_type"))); //sport_type
                    itemInfoRow.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                    itemInfoRow.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                    itemInfoRow.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                    itemInfoRow.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                    itemInfoRow.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                    itemInfoRow.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));

                    rowList.add(itemInfoRow);
                    cs.moveToNext();
                    LogUtil.i("cs.row = " + itemInfoRow.toString());
                }
                cs.close();
                return rowList;
            }
            else {
                LogUtil.i("selectMyDietMenu db is null !!");
            }
        }
        catch (Throwable e) { LogUtil.e(e); }
        // Null, not an empty list, when db is null or reading fails. No matching rows give an
        // empty list.
        return null;
    }

    public void insertMySportsMenuItemData(int menuIdx, int cmsIdx, String name, float regFoodQuantity, String regSportIntensity, String regSportType, float common_count, float common_calorie, float regFoodCarbo, float regFoodProt, float regFoodFat, float regFoodSugar, float regFoodSolt, String regDate) {
        try {
            if (db != null) {
                LogUtil.e("insertMySportsMenuItemData = " );
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT INTO 'sports_menu_calorie' (menu_idx, cms_idx, name, reg_date, food_quantity, sport_intensity, sport_type,  common_count, common_calorie,  food_carbo, food_prot, food_fat, food_sugar, food_solt) ");
                sql.append("VALUES(");
                sql.append(" "+menuIdx+",");
                sql.append(" "+cmsIdx+",");
                // text values are bound as arguments
                sql.append(" ?,");
                sql.append(" ?,");
                // Floats are concatenated via Float.toString, e.g. 1.5 or 1.0E10, both valid SQL
                // numbers. NaN or Infinity render as bare words; the statement then fails and
                // nothing is inserted.
                sql.append(" "+regFoodQuantity+",");
                sql.append(" ?,");
                sql.append(" ?,");
                sql.append(" "+common_count+",");
                sql.append(" "+common_calorie+",");
                sql.append(" "+regFoodCarbo+",");
                sql.append(" "+regFoodProt+",");
                sql.append(" "+regFoodFat+",");
                sql.append(" "+regFoodSugar+",");
                sql.append(" "+regFoodSolt+");");
                LogUtil.i("insertData = "+ sql.toString());
                // The array fills the four ? placeholders in order: name, reg_date,
                // sport_intensity, sport_type. food_quantity_unit and food_unit are not in the
                // column list, so they keep their column default.
                db.execSQL(sql.toString(), new Object[]{name, regDate, regSportIntensity, regSportType});
            }
            else {
                LogUtil.i("insertMyDietMenuItemData db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Returns null when db is null or the query throws. The caller owns the returned cursor and
     * has to close it.
     */
    public Cursor rawQuery(String sql) {
        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.rawQuery(sql, null);
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return cursor;
    }

    /**
     * Returns reg_name of the first matching row. With no ORDER BY, which row that is among
     * several is up to SQLite. Returns "" for no row, a null db or an error.
     */
    public String selectDailyTimeOfKind(int regKind, String regDate) {

        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT reg_name" +
                        " FROM '" + tableName + "' " +
                        "WHERE reg_date = ? AND reg_kind = " + regKind +
                        " ;";
                //</editor-fold>

                LogUtil.i("sql = " + sql);
                Cursor cs = db.rawQuery(sql, new String[]{regDate});
                LogUtil.i("cs.getCount() = " + cs.getCount());

                if (cs.getCount() < 1) {
                    cs.close();
                    return "";
                }
                else {
                    cs.moveToFirst();
                    String regName = cs.getString(0);
                    cs.close();
                    return regName;
                }
            }
            else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return "";
    }

    /**
     * Sums the macro columns for one date and kind in the table named by tableName. Returns ""
     * when db is null or any step fails.
     */
    public String selectDailyNutriOfKind(int regKind, String regDate, FoodCalorieStatiscticsObject statiscticsObject) {

        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT SUM(food_carbo) as carbo, SUM(food_prot) as prot, SUM(food_fat) as fat, SUM(food_sugar) as sugar, SUM(food_solt) as solt " +
                        "FROM '" + tableName + "' " +
                        "WHERE reg_date = ? AND reg_kind = " + regKind +
                        " ;";
                //</editor-fold>

                LogUtil.i("sql = " + sql);
                Cursor cs = db.rawQuery(sql, new String[]{regDate});
                LogUtil.i("cs.getCount() = " + cs.getCount());

                // An aggregate without GROUP BY always returns exactly one row, so moveToFirst
                // succeeds even with no matches. The SUMs are then NULL, and Android's cursor
                // reads them as 0.
                cs.moveToFirst();

                float carboSum = cs.getFloat(cs.getColumnIndexOrThrow("carbo"));
                float protSum = cs.getFloat(cs.getColumnIndexOrThrow("prot"));
                float fatSum = cs.getFloat(cs.getColumnIndexOrThrow("fat"));

                LogUtil.i(regDate+"::carboSum = "+carboSum);
                LogUtil.i(regDate+"::protSum = "+protSum);
                LogUtil.i(regDate+"::fatSum = "+fatSum);

                // Percent of the daily target. For example, 45 g carbs against a target of "300"
                // gives 15.0. A target string that doesn't parse throws, and the method returns
                // "". Only 0/0 (NaN) is reset to 0; a positive sum over a zero target stays
                // Infinity.
                float carboPercent =  carboSum / Float.parseFloat(statiscticsObject.getCARBOHYDRATE()) * 100;
                if (Float.isNaN(carboPercent)) {
                    carboPercent = 0f;
                }
                float protPercent =  protSum / Float.parseFloat(statiscticsObject.getPROTEIN()) * 100;
                if (Float.isNaN(protPercent)) {
                    protPercent = 0f;
                }
                float fatPercent =  fatSum / Float.parseFloat(statiscticsObject.getFAT()) * 100;
                if (Float.isNaN(fatPercent)) {
                    fatPercent = 0f;
                }

                String rtString = "";
                StringBuilder sb = new StringBuilder();
                // Builds HTML font markup with one span per nutrient: label, then grams and
                // percent, each with one decimal. Locale.KOREA keeps the decimal separator a '.'.
                // With the numbers above, the carbo span reads 탄45.0g(15.0%).
                sb.append("<font color='#67b1d0'>").append("탄").append(String.format(Locale.KOREA, "%.1f", carboSum)).append("g").append("(").append(String.format(Locale.KOREA, "%.1f", carboPercent)).append("%").append(")").append(" ").append("</font>");
                sb.append("<font color='#8ec7cf'>").append("단").append(String.format(Locale.KOREA, "%.1f", protSum)).append("g").append("(").append(String.format(Locale.KOREA, "%.1f", protPercent)).append("%").append(")").append(" ").append("</font>");
                sb.append("<font color='#f4788c'>").append("지").append(String.format(Locale.KOREA, "%.1f", fatSum)).append("g").append("(").append(String.format(Locale.KOREA, "%.1f", fatPercent)).append("%").append(")").append(" ").append("</font>");
                rtString = sb.toString();

                LogUtil.i("rtString = "+rtString);
                cs.close();
                return rtString;
            }
            else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return "";
    }

    // ------------------------------------------------------------------------
    // - My Diary - Data Ver.<테이블 변경>
    // ------------------------------------------------------------------------
    private void createDBVersionTable() {
        // A one-row version marker kept apart from SQLiteOpenHelper's own version. IF NOT EXISTS
        // makes repeat calls a no-op. db is not null-checked here; a null handle is caught and
        // logged.
        String createTable;
        try {
            LogUtil.i("createDBVersionTable : "+"tableName = "+"tbl_version");
            createTable = "CREATE TABLE IF NOT EXISTS 'tbl_version' ("
                    + "version integer);";
            LogUtil.i("createTable = " +createTable);
            db.execSQL(createTable);
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Delete then insert leaves exactly one row holding 3, the value isDBVersionEqual checks for.
     * The two statements are not in a transaction; if the insert fails, the table stays empty and
     * the check returns false.
     */
    public void syncDBVersion() {
        try {
            if (db != null) {
                String sql = "DELETE FROM 'tbl_version' ;";
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);

                StringBuilder sql2 = new StringBuilder();
                sql2.append("INSERT INTO 'tbl_version' (version) ");
                sql2.append("VALUES(3);");
                LogUtil.i("insertData = "+ sql2.toString());
                db.execSQL(sql2.toString());
            }
            else {
                LogUtil.i("sync tbl_version db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * True only when the first row holds 3. An empty table, another value, a missing table or a
     * null db all give false.
     */
    public boolean isDBVersionEqual() {
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT version FROM 'tbl_version' LIMIT 1;";
                //</editor-fold>

                LogUtil.i("sql = " +sql);
                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " +cs.getCount());

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    LogUtil.i("cs.getInt(0) = " +cs.getInt(0));
                    if (cs.getInt(0) == 3) {
                        cs.close();
                        return true;
                    }
                }
                cs.close();
            }
            else {
                LogUtil.i("isDBVersionEqual db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // - DB Etc.
    // ------------------------------------------------------------------------
    private void createCommunityEmoticon() {
        // id is a surrogate key; idx carries no UNIQUE constraint. IF NOT EXISTS makes repeat
        // calls a no-op.
        String createTable;
        try {
            createTable = "CREATE TABLE IF NOT EXISTS 'community_emoticon' ("
                    + "id integer primary key autoincrement, "
                    + "idx integer NOT NULL, "
                    + "con_state TEXT NOT NULL);";

            LogUtil.i("createTable = " +createTable);
            db.execSQL(createTable);
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Delete then insert keeps at most one row per idx, since the schema does not make idx unique.
     * Not in a transaction: if the insert fails, the old state is already gone.
     */
    public void insertCommunityEmoticon(int idx, String con_state) {
        try {
            if (db != null) {
                //<editor-fold desc="DELETE SQL (Description)">
                String sql = "DELETE FROM 'community_emoticon' " +
                        "WHERE idx = "+idx+";";
                //</editor-fold>
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);

                //<editor-fold desc="INSERT SQL (Description)">
                StringBuilder sql2 = new StringBuilder();
                sql2.append("INSERT INTO 'community_emoticon' (idx, con_state)");
                sql2.append(" VALUES(" + idx + ", ?);");
                //</editor-fold>

                LogUtil.i("insertData = "+ sql2.toString());
                db.execSQL(sql2.toString(), new Object[]{con_state});
            }
            else {
                LogUtil.i("insertn community_emoticon db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public void deleteCommunityEmoticon(int idx) {
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "DELETE FROM 'community_emoticon' " +
                        "WHERE idx = "+idx+";";
                //</editor-fold>

                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);
            }
            else {
                LogUtil.i("DELETE community_emoticon db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Returns "0" when no row exists, db is null or the query fails, so a stored "0" and a missing
     * row look the same to callers.
     */
    public String selectCommunityEmoticon(int idx) {
        try {
            if (db != null) {
                //<editor-fold desc="SELECT SQL (Description)">
                String sql = "SELECT con_state FROM 'community_emoticon' " +
                        "WHERE idx = "+idx+";";
                //</editor-fold>

                LogUtil.i("sql = " +sql);
                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " +cs.getCount());

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    LogUtil.i("cs.getString(0) = " +cs.getString(0));
                    String state = cs.getString(0);
                    cs.close();
                    return state;
                }
                cs.close();
            }
            else {
                LogUtil.i("insertn community_emoticon db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return "0";
    }

    // ------------------------------------------------------------------------
    // - DB Data Utils.
    // ------------------------------------------------------------------------
    private String setUnitTextChanger(float regQuantity){
        String rtText="";
        // 0.25, 0.5 and 0.75 are exact in binary, so comparing the float with these double
        // literals is exact.
        if(regQuantity==0.25){
            rtText= "1/4";
        }else if(regQuantity==0.5){
            rtText="1/2";
        }else if(regQuantity==0.75){
            rtText="3/4";
        }else {
            // Whole numbers print without decimals (2.0 gives "2"), others with one decimal in the
            // default locale (2.5 gives "2.5"). The cast truncates toward zero, so -1.5 leaves a
            // negative remainder and prints "-1".
            int inputNum = (int) regQuantity;
            float math = regQuantity - inputNum;
            if(math>0){
                rtText = String.format(String.format("%.1f", regQuantity));
            }else{
                rtText = String.format(String.format("%d", inputNum));
            }
        }
        return rtText;
    }

    // ------------------------------------------------------------------------
    // - CalorieMemo - <메모 기능>
    // ------------------------------------------------------------------------
    public ArrayList<MemoSearchData> selectAllSearchMemoData(String searchStrData){
        ArrayList<MemoSearchData> returnData = new ArrayList<>();
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String tableNameSql ="SELECT name FROM sqlite_master WHERE Name BETWEEN '19000000' AND '30000000' order by name ASC;";
                //</editor-fold>

                LogUtil.i("tableNameSql = " + tableNameSql);
                // BETWEEN compares names as text, so every sqlite_master entry whose name sorts
                // between the two bounds is taken. The UNION ALL of SELECT * below needs all of
                // them to have the same column count, otherwise the search query fails and an
                // empty list is returned.
                Cursor tblCs = db.rawQuery(tableNameSql, null);
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

                tblCs.moveToFirst();
                int i = 0;
                StringBuilder sb = new StringBuilder();
                while (!tblCs.isAfterLast()) {
                    if (i == 0) {
                        sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    } else {
                        sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }
                    i++;
                    tblCs.moveToNext();
                }
                tblCs.close();

                String strTable = sb.toString();
                if(strTable!=null&&!strTable.equals("")) {
                    LogUtil.i("tblName = " + strTable);

                    //<editor-fold desc="SQL (Description)">
                    String sql = "SELECT * FROM (" + strTable + ") WHERE reg_kind between 300 AND 308 AND reg_name like '%' || ? || '%' ORDER BY reg_date, reg_kind ASC;";
                    //</editor-fold>

                    LogUtil.i("sql = " + sql);
                    // reg_kind 300 to 308 inclusive. The search text is bound into LIKE, so % and
                    // _ in it still act as wildcards, and an empty string matches every row in
                    // range.
                    Cursor cs = db.rawQuery(sql, new String[]{searchStrData});
                    LogUtil.i("cs.getCount() = " + cs.getCount());

                    cs.moveToFirst();
                    ArrayList<DBDiaryRowObject> rowList = new ArrayList<>();
                    String regDate = "";
                    // Rows arrive sorted by reg_date, so each run of equal dates becomes one
                    // MemoSearchData. Dates A, A, B give two groups, of 2 rows and 1 row. A group
                    // is flushed only when the next row's date differs.
                    while (!cs.isAfterLast()) {
                        if (regDate.equals("")) {
                            regDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
                        }

                        String rcDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));

                        DBDiaryRowObject itemInfoRow = new DBDiaryRowObject();
                        itemInfoRow.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                        itemInfoRow.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                        itemInfoRow.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                        itemInfoRow.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                        itemInfoRow.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                        itemInfoRow.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
                        itemInfoRow.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
                        itemInfoRow.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                        itemInfoRow.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                        itemInfoRow.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                        itemInfoRow.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                        itemInfoRow.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                        itemInfoRow.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
                        itemInfoRow.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                        itemInfoRow.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                        itemInfoRow.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                        itemInfoRow.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                        itemInfoRow.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));

                        if (regDate.equals(rcDate)) {
                            rowList.add(itemInfoRow);
                        } else {
                            MemoSearchData memoSearchData = new MemoSearchData();
                            memoSearchData.setDate(regDate);
                            memoSearchData.setValues(rowList);
                            returnData.add(memoSearchData);
                            rowList = new ArrayList<>();
                            rowList.add(itemInfoRow);
                            regDate = rcDate;
                        }
                        cs.moveToNext();
                    }

                    // This last group is appended even when the search matched nothing, so an
                    // empty result still yields one entry with date "" and no rows. The list is
                    // empty only when no table matched or a step failed.
                    MemoSearchData memoSearchData = new MemoSearchData();
                    memoSearchData.setDate(regDate);
                    memoSearchData.setValues(rowList);
                    returnData.add(memoSearchData);

                    LogUtil.i("returnData.size = " + returnData.size());

                    cs.close();
                }
            }
            else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return returnData;
    }

    // ------------------------------------------------------------------------
    // - CalorieDairy - Daily Fragment - <자물쇠><대표 이미지 선정>
    // ------------------------------------------------------------------------
    public boolean selectDailyChangeImage(String regDate) {

        // Reads a date's reg_kind 999 row and treats its reg_calorie as a flag: above 0 gives
        // true, while no row or 0 gives false. All matching rows share regDate, so the ORDER BY
        // does not choose among several.
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT reg_calorie FROM '" + tableName + "' " +
                        "WHERE reg_date = ? AND reg_kind = 999 " +
                        "ORDER BY reg_date DESC;";
                //</editor-fold>

                LogUtil.i("sql = " + sql);
                Cursor cs = db.rawQuery(sql, new String[]{regDate});
                LogUtil.i("cs.getCount() = " + cs.getCount());

                if(cs.getCount()>0) {
                    cs.moveToFirst();
                    float locked = cs.getFloat(0);
                    cs.close();
                    return locked > 0;
                }else{
                    cs.close();
                    return false;
                }

            }
            else {
                LogUtil.i("selectDailyLocked db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // - Logs
    // ------------------------------------------------------------------------
    public void printLogAllRow(String tableName) {
    }
}
