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

/**
 * Opens one SQLite file per instance and reads or writes the calendar table named at construction,
 * plus the shared "dumpdb" table. When opening fails, db stays null and every method that checks
 * it only logs.
 */
public class DBManager {

	private SQLiteDatabase db;
	private Context context;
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

}
