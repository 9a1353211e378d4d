/*
 * Keeps daily step values in one SQLite table, in a db folder under the app directory on external
 * storage, and turns them into chart data. A single shared manager opens the database lazily.
 * open() builds the file path, gets a writable handle through the inner helper and creates the
 * table if it is absent. Every data method reaches open() before touching the handle. Reads go by
 * exact date, by a LIKE prefix such as a month, or by a BETWEEN range, and yield MPAndroidChart
 * entries, min or max values or zoom settings. Failures are logged and swallowed, so callers get
 * defaults (0, empty lists, null or 20000) rather than exceptions.
 */
package com.evvalia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.evvalia.android.App;
import com.evvalia.android.objects.CompareData;
import com.evvalia.android.objects.ZoomData;
import com.evvalia.android.utils.LogUtil;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DBPassometerManager {
	
	/**
	 * Created by the first getInstance call and reused afterwards, so the Context passed then is
	 * the one kept for the rest of the process.
	 */
	private static DBPassometerManager instance;
	/**
	 * Set by open() to the absolute path of the database file.
	 */
	private static String dbName;
	
	/**
	 * Every statement names this table in quotes. Renaming it would point all reads and writes at
	 * a new, empty table while the old one stays in the file.
	 */
	public static final String TABLE_NAME = "WORKIING";
	/**
	 * Passed to the helper, whose onUpgrade only logs, so raising this number changes no schema.
	 */
	public static final int DB_VERSION = 1;
	public static final String DB_FILE_NAME = "passometer.db";

	private Context context;
	private OpenHelper opener;
	/**
	 * Null means not opened. The data methods test it to open lazily, and close() resets it so the
	 * next call reopens.
	 */
	private SQLiteDatabase db;
	
	/** Singleton accessor */
	public static DBPassometerManager getInstance(Context context) {
		// Only the first caller's context is used; contexts passed on later calls are ignored.
		if (instance == null) {
			instance = new DBPassometerManager(context);
		}
        return instance;
	}
	private DBPassometerManager(Context context) {
		this.context = context;
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("DBPassometerManager Create");
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("context = " + context + ", TABLE_NAME = " + TABLE_NAME);
	}
	
	/** SQLite Handler */
	public void open() {
		LogUtil.i("db = " + this.db);
		// Repeated calls do nothing while a handle is open, which is why some methods call open()
		// without checking first.
		if (db == null) {
			// When external storage is not mounted nothing is opened and db stays null. Later db
			// calls then throw NullPointerException, which each method's handler catches before it
			// returns its default.
			boolean isSdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (isSdcardMounted) {
				File appDir = App.getAppDir();
				// mkdir creates only this one level, so the parent of the app directory must
				// already exist. Its result is not checked.
				if (!appDir.exists()) {
					appDir.mkdir();
				}
				
				File dbDir = new File(appDir.getAbsoluteFile() + File.separator + "db");
				if(!dbDir.exists()) {
					dbDir.mkdir();
				}
				
				LogUtil.i("appDir = " + appDir.getAbsolutePath());
				LogUtil.i("dbDir = " + dbDir.getAbsolutePath());
				
				// The resulting path is the app directory, then db, then passometer.db.
				dbName = dbDir.getAbsolutePath() + File.separator + DB_FILE_NAME;
				LogUtil.i("dbName = " + dbName);
				opener = new OpenHelper(context, dbName, null, DB_VERSION);
				db = opener.getWritableDatabase();
				LogUtil.i("db.isReadOnly() = " + db.isReadOnly());
				// The table is created here because the helper's onCreate only logs. CREATE TABLE
				// IF NOT EXISTS makes this harmless on every open.
				createWorkingTable();
			}
		}
	}
	public void close() {
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("DBPassometerManager Close");
		LogUtil.i("-------------------------------------------------");
		try {
			// The database is closed before its helper. Nulling both lets the next data call run
			// open() again from scratch.
			if (db != null) db.close();
			if (opener != null) opener.close();
			db = null;
			opener = null;
		} catch (Throwable th) {
			LogUtil.e(th);
		}
	}
	
	/** 테이블 생성 */
	private void createWorkingTable() {
		try {
			LogUtil.i("createTable : tableName = " + TABLE_NAME);
			// When called from open() the handle is already set, so this does not recurse.
			if (db == null) {
				open();
			}
			String createTable = "";
			// Column order (id, reg_kind, reg_name, reg_calorie, reg_date) matters:
			// selectPassometerRow and selectMonthRows read SELECT * results by positions 0 to 4.
			createTable += "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' (";
			createTable += 	"id integer primary key autoincrement, ";
			createTable += 	"reg_kind INTEGER, ";
			createTable += 	"reg_name TEXT NOT NULL, ";
			createTable += 	"reg_calorie REAL, ";
			createTable += 	"reg_date DATETIME NOT NULL";
			createTable += ");";
			LogUtil.i("createTable = " + createTable);
			db.execSQL(createTable);	
		} catch (Throwable th) {
			LogUtil.e(th);
		}
	}
	/** 테이블 삭제 */
	public void dropWorkingTable() {
		try {
			LogUtil.e("만보기 테이블 삭제 시작 ");
			if (db == null) {
				open();
			}
			// The table is not recreated here. createWorkingTable runs only from open() when the
			// handle was null, so later statements fail, and are logged, until close() and a fresh
			// open().
			db.beginTransaction();
			String dropTable = "DROP TABLE IF EXISTS '" + TABLE_NAME + "';";
			db.execSQL(dropTable);
			db.setTransactionSuccessful();
			db.endTransaction();
			
		} catch (Throwable th) {
			LogUtil.e(th);
		}
	}
	
	/** DB SELECT쿼리 조회 */
	public Cursor getRowQueryData(String query) {
		// Returns null when the query throws. Otherwise the caller owns the cursor and must close
		// it.
		Cursor c = null;
		try {
			open();
			c= db.rawQuery(query, null);
		} catch (Exception e) {
			LogUtil.e(e);
		}	
		return c;
	}
	
	public void printLogAllRow(String tableName) {
	}
	
	/** 만보기 삽입 */
	public void insertWorkingRowData(DBDiaryRowObject object) {
		try {
			// 같은 날짜의 만보기 데이터가 있는지 조회한다
			String query = "SELECT id FROM '" + TABLE_NAME + "' WHERE reg_date = ? AND reg_kind=5;";
			
			open();
			// The lookup matches rows of kind 5 on the same reg_date, whatever kind the object
			// itself carries.
			Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(object.getRegDate()) });
			
			// 삽입해야 하는지, 업데이트해야 하는지 확인
			int rowCount = cursor.getCount();
			LogUtil.i(object.getRegDate() + " 의 row 수 는 " + cursor.getCount() + "개");
			
			StringBuilder sb = new StringBuilder();
			String[] insertArgs = null;
			// Insert path: name and date are bound as arguments, while kind and calorie are
			// concatenated into the SQL as numbers.
			if (rowCount == 0) { // 삽입
				sb.append("INSERT INTO '" + TABLE_NAME + "' (reg_kind, reg_name, reg_calorie, reg_date) VALUES(");
				sb.append(" " + object.getRegKind() + ",");
				sb.append(" ?,");
				sb.append(" " + object.getRegCalorie() + ",");
				sb.append(" ?);");
				insertArgs = new String[] { String.valueOf(object.getRegName()), String.valueOf(object.getRegDate()) };
				
			} else { // 업데이트
				// Update path: only the first matching id is touched, and only reg_calorie
				// changes. A second save for the same day with 8000 replaces the stored value; it
				// does not add a row.
				cursor.moveToFirst();
				int id = cursor.getInt(0);
				LogUtil.i("id = " + id);
				
				sb.append("UPDATE '" + TABLE_NAME + "' SET");
				sb.append(" reg_calorie=" + object.getRegCalorie());
				sb.append(" WHERE id=" + id + ";");
			}
			// The lookup cursor is closed before the write begins.
			cursor.close();
			
			LogUtil.i(sb.toString());
			
			db.beginTransaction();
			// A non-null insertArgs marks the insert path; the update statement has no
			// placeholders.
			if (insertArgs != null) {
				db.execSQL(sb.toString(), insertArgs);
			} else {
				db.execSQL(sb.toString());
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
	}
	
	/** 만보기 DB조회  */
	public int selectWorkingNumber(String date) {
		try {
			// connect db
			if (db == null) {
				open();
			}
			// Matches rows of any kind on that date and returns reg_calorie from the first row the
			// query yields, read as an int. Returns 0 when there is no row or on error.
			String query = "SELECT reg_calorie FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_date=?;";
			LogUtil.i("sql = " + query);

			Cursor cs = db.rawQuery(query, new String[] { String.valueOf(date) });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			int calorie = 0;
			// moveToFirst on an empty cursor just returns false; this count check guards the read.
			if (cs.getCount() > 0) {
				calorie = cs.getInt(0);
			}
			cs.close();
			return calorie;
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return 0;
	}
	
	/** 한달 만보기 데이터 */
	public ArrayList<BarEntry> selectMonthlyPassometer(String datePrefix) {
		ArrayList<BarEntry> rows = new ArrayList<BarEntry>();
		try {
			// connect db
			if (db == null) {
				open();
			}
			// The argument gets a trailing %, so a yyyy-MM prefix selects every row whose reg_date
			// starts with that month.
			String query = "SELECT * FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_date LIKE ?" + ";";
			
			LogUtil.i("sql = " + query);
			Cursor cs = db.rawQuery(query, new String[] { datePrefix + "%" });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				LogUtil.d("reg_date = " + cs.getString(0) + ", reg_unit = " + cs.getFloat(1) + ", reg_name = " + cs.getString(2));
				
				String regDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
				float score = cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie"));
				// The day is the last two characters of reg_date, so a value ending in -07 becomes
				// x = 7. A non-numeric suffix makes parseInt throw, and the method returns the
				// entries gathered up to that row.
				String day = regDate.substring(regDate.length() - 2);
				LogUtil.d("day = " + day + ", data = " + score);
				
				BarEntry entry = new BarEntry(Integer.parseInt(day), score);
				rows.add(entry);
				
				cs.moveToNext();
			};
			cs.close();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return rows;
	}
	
	/** 최대, 최소 만보기 데이터 */
	public float selectRangeMaxOrMinPassometer(String date1, String date2, boolean isMaxOrMin) {
		try {
			LogUtil.i(date1 + " < x < " + date2 + " 의 " + (isMaxOrMin ? "max" : "min") + " 만보기");
			// connect db
			if (db == null) {
				open();
			}
			// Second check covers unmounted storage, where open() leaves db null.
			if (db == null) {
				return 0;
			}
			String query;
			if (isMaxOrMin) {
				// reg_calorie>0 skips zero values, and BETWEEN compares the date strings
				// inclusively at both ends. An aggregate always yields one row, so the count check
				// below passes even when nothing matched, and column 0 then holds NULL.
				query = "SELECT max(reg_calorie) FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_calorie>0 AND reg_date BETWEEN ? AND ? ORDER BY reg_date ASC ";
			} else {
				query = "SELECT min(reg_calorie) FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_calorie>0 AND reg_date BETWEEN ? AND ? ORDER BY reg_date ASC ";
			}
			LogUtil.i("sql = " + query);
			Cursor cs = db.rawQuery(query, new String[] { String.valueOf(date1), String.valueOf(date2) });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				float pedo = cs.getFloat(0);
				LogUtil.i((isMaxOrMin ? "max" : "min") + " pedo = " + pedo);
				cs.close();
				return pedo;
			}
			cs.close();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return 0;
	}
	
	/** 기간 만보기 기록*/
	public CompareData selectRangePassometer(String date1, String date2) {
		CompareData data = new CompareData();
		
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Entry> rows =  new ArrayList<Entry>();
		try {
			// connect db
			if (db == null) {
				open();
			}
			String query = "";
			query += "SELECT * ";
			query += "FROM '" + DBPassometerManager.TABLE_NAME + "' ";
			query += "WHERE reg_date BETWEEN ? AND ? ORDER BY reg_date ASC ";
			LogUtil.i("sql = " + query);
			Cursor cs = db.rawQuery(query, new String[] { String.valueOf(date1), String.valueOf(date2) });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			
			// The day span chooses the grouping. Below 63 days, or above 365, or on a parse
			// failure (-1), dateTerm stays 0 and each row is plotted as is. From 63 to 124 days
			// dateTerm is 1, from 125 to 186 it is 2, and so on up to 5 for 311 to 365.
			int diffDate = diffOfDate(date1, date2);
			int dateTerm = 0;	// 0 = simple graph
			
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
			
			int lastIndex = diffDate; // 마지막 ymd 의 index
			if (diffDate >=63) {
				// Number of windows to walk. For example, 100 days with dateTerm 1 gives 100 / 2 =
				// 50, so the loop runs indexes 0 to 50.
				lastIndex = diffDate / (dateTerm + 1);
			}
			LogUtil.i("diffDate = " + diffDate);
			LogUtil.i("dateTerm = " + dateTerm);
			if (dateTerm == 0) { // simple graph
				while (!cs.isAfterLast()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", reg_unit = " + cs.getFloat(1) + ", reg_name = " + cs.getString(2));
					
					String regDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					float score = cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie"));
					
					
					// x is the day offset from date1. A row three days after date1 gets x = 3. The
					// label keeps the last five characters, so mm-dd becomes mm/dd.
					int day = diffOfDate(date1, regDate);
					String label = regDate.substring(regDate.length() - 5).replace("-", "/");	// yyyy-mm-dd  -> mm/dd
					
					labels.add(label);
					rows.add(new Entry(day, score));
					cs.moveToNext();
				};
			} else { // range graph
				LogUtil.i("구간검색 몸무게 시작");
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();
				// cal steps through the range. Each pass covers from through from + dateTerm, then
				// the extra add at the end moves one day past it, so windows are dateTerm + 1 days
				// long and never overlap. With dateTerm 1 they are days 0 and 1, then days 2 and
				// 3, and so on.
				cal.setTime(dateFormat.parse(date1));
				String todayYmd = date1;
				LogUtil.i("몸무게 시작일 :" + todayYmd);
				// lastIndex는 날짜 사이가 아니라 구간의 인덱스값이다. x축의 최대 원소개수를 유지하기 위해서 term 간격으로 결과에 대한 그래프화를 진행한다.
				for (int index = 0; index <= lastIndex; index++) {
					String fromYmd = dateFormat.format(cal.getTime());
					LogUtil.i("골격근량 중간 term 시작일 :" +fromYmd);
					Date fromDate = dateFormat.parse(fromYmd);
					if (dateTerm == 0) { // 일간 검색 모드
			        	cal.add(Calendar.DATE, 1);
			        } else {
			        	cal.add(Calendar.DATE, dateTerm);
			        }
			        String toYmd = dateFormat.format(cal.getTime());
			        LogUtil.i("골격근량 중간 term 종료일 :" + toYmd);
			        Date toDate = dateFormat.parse(toYmd);
			        
			        // term에 들어가는 날짜 중 마지막 값을 사용한다
			        Entry addEntry = null;
			        String label = "";
					// The cursor is consumed in ascending date order across all windows. Each row
					// inside the window overwrites addEntry, so the window's last row wins. The
					// first row past the window breaks without advancing, so the next window
					// examines it again.
					while (!cs.isAfterLast()) {
						String regDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
						Date date = dateFormat.parse(regDate);
						LogUtil.i("db query 일 :" + regDate);
						
						if (date.getTime() >= fromDate.getTime() && date.getTime() <= toDate.getTime()) {
							float score = cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie"));
							
							int day = diffOfDate(date1, regDate);
							// Dividing by the window length maps the day onto its window index.
							// Day 5 with dateTerm 1 gives 5 / 2 = 2.
							int xIndex = day / (dateTerm + 1);
							label = regDate.substring(regDate.length() - 5).replace("-", "/");	// yyyy-mm-dd  -> mm/dd
							
							addEntry = new Entry(xIndex, score);
							LogUtil.i("addEntry :" + addEntry.getX());
							LogUtil.i("day :" + day);
							LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
						} else {
							LogUtil.i("while 탈출 :" + regDate);
							break;
						}
						cs.moveToNext();
					}
					// Windows with no rows add no label or entry, so labels and rows stay the same
					// length.
					if (addEntry != null) {
						labels.add(label);
						rows.add(addEntry);
					}
					cal.add(Calendar.DATE, 1);
				}
			}
			cs.close();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		
		// After an error, whatever was gathered so far is still returned.
		data.setxVals(labels); 	// x축 라벨 (mm/dd)
		data.setValues(rows);	// y축 만보기 값
		return data;
	}
	
	/** 한달 만보기 줌 데이터 */
	public ZoomData selectMonthlyPedoZoomData(String datePrefix) {
		boolean isInit = true;
		float maxPedo = 0, minPedo = 0;;
		
		float x = 0, y = 0;
		float range = 3.f;
		float todayPedo = 0;
		
		try {
			if (db == null) {
				open();
			}
			String query = "";
			query += "SELECT * ";
			query += "FROM '" + DBPassometerManager.TABLE_NAME + "' ";
			// Takes the seven latest rows of the month, newest first, so the first row read is the
			// most recent day.
			query += "WHERE reg_date LIKE ? ORDER BY reg_date DESC ";
			query += "LIMIT " + 7 + ";";
			
			LogUtil.i("sql = " + query);
			Cursor cs = db.rawQuery(query, new String[] { datePrefix + "%" });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				float pedoValue = cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie"));
				String regDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
				String day = regDate.substring(regDate.length() - 2);
					
				if (isInit) {
					// 초기화 
					isInit = false;
					maxPedo = pedoValue;
					minPedo = pedoValue;
					
					// The newest day sets the zoom centre: x is day − 3.5, or 3.5 when the day is
					// below 7. Day 20 gives 16.5 and day 5 gives 3.5, so a found row always makes
					// x positive.
					y = Integer.parseInt(day);
					if (y < 7) {
						x = 3.5f;
					} else {
						x = y - 3.5f;
					}
				} else if (y - Integer.parseInt(day) < 8) {
					if (maxPedo < pedoValue) {
						maxPedo = pedoValue;
					}
					if (minPedo > pedoValue) {
						minPedo = pedoValue;
					}
				}
				cs.moveToNext();
			}
			
			cs.close();
			
			// The y centre is the midpoint of max and min. For 9000 and 3000 it is 6000; a
			// non-positive sum gives 0.
			todayPedo = maxPedo + minPedo;
			if (todayPedo > 0) {
				todayPedo = todayPedo / 2;
			} else {
				todayPedo = 0;
			}
			
			// x stays 0 only when no row was read, so an empty month returns null, as does any
			// error.
			if (x > 0) {
				ZoomData zoomData = new ZoomData(x, todayPedo, range);
				LogUtil.d("zoomData:" + zoomData);
				return zoomData;
			}
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return null;
	}
	
	/** 한달 만보기 최대,최소 데이터 */
	public float selectMonthlyPedoMaxOrMinData(String datePrefix, boolean isMaxOrMin) {
		try {
			if (db == null) {
				open();
			}
			LogUtil.i(datePrefix + " 의 " + (isMaxOrMin ? "max" : "min") + " 만보기값");
			String query;
			if (isMaxOrMin) {
				// Aggregates over the month's positive values under the alias calorie. The single
				// aggregate row is what the cursor returns.
				query = "SELECT max(reg_calorie) as calorie FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_calorie>0 AND reg_date LIKE ? ORDER BY reg_date DESC "+ "LIMIT " + 1 + ";";
			} else {
				query = "SELECT min(reg_calorie) as calorie FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_calorie>0 AND reg_date LIKE ? ORDER BY reg_date DESC "+ "LIMIT " + 1 + ";";
			}
			
			LogUtil.i("sql = " + query);
			Cursor cs = db.rawQuery(query, new String[] { datePrefix + "%" });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			float calorie = 0;
			// The NULL that comes back when nothing matched, and any error, both yield 20000
			// instead.
			if (cs.getCount() > 0 && !cs.isNull(cs.getColumnIndexOrThrow("calorie"))) {
				calorie = cs.getFloat(cs.getColumnIndexOrThrow("calorie"));
			} else {
				calorie = 20000.f;
			}
			cs.close();
			return calorie;
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return 20000.f;
	}
	
	/** 날짜별 데이터 조회 */
	public ArrayList<DBDiaryRowObject> selectPassometerRow(String date) {
		ArrayList<DBDiaryRowObject> rows = new ArrayList<DBDiaryRowObject>();
		try {
			if (db == null) {
				open();
			}
			// Fills objects from columns read by position, relying on the order in which
			// createWorkingTable declares them.
			String query = "SELECT * FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_date = ?;";
			LogUtil.i("sql = " + query);
			Cursor cs = db.rawQuery(query, new String[] { String.valueOf(date) });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while(!cs.isAfterLast()) {
				DBDiaryRowObject row = new DBDiaryRowObject();
				row.setId(cs.getInt(0));
				row.setRegKind(cs.getInt(1));
				row.setRegName(cs.getString(2));
				row.setRegCalorie(cs.getFloat(3));
				row.setRegDate(cs.getString(4));
				rows.add(row);
				
				cs.moveToNext();
			}
			cs.close();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return rows;
	}
	
	/** 만보기 row count */
	public int selectWorkingRowCount(String date) {
		int rowCount = 0;
		try {
			if (db == null) {
				open();
			}
			// COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst is
			// valid even for dates with no data.
			String sql = "SELECT COUNT(*) FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_date=?;";
			LogUtil.i("sql = " + sql);
			Cursor cs = db.rawQuery(sql, new String[] { String.valueOf(date) });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			
			cs.moveToFirst();
			rowCount = cs.getInt(0);
			cs.close();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return rowCount;
	}
	
	/** 한달 데이터 조회 */
	public ArrayList<DBDiaryRowObject> selectMonthRows(String datePrefix) {
		ArrayList<DBDiaryRowObject> rows = new ArrayList<DBDiaryRowObject>();
		try {
			if (db == null) {
				open();
			}
			// Same mapping as selectPassometerRow, applied to every row whose reg_date starts with
			// the given prefix.
			String query = "SELECT * FROM '" + DBPassometerManager.TABLE_NAME + "' WHERE reg_date LIKE ?;";
			
			LogUtil.i("sql = " + query);
			Cursor cs = db.rawQuery(query, new String[] { datePrefix + "%" });
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while(!cs.isAfterLast()) {
				DBDiaryRowObject row = new DBDiaryRowObject();
				row.setId(cs.getInt(0));
				row.setRegKind(cs.getInt(1));
				row.setRegName(cs.getString(2));
				row.setRegCalorie(cs.getFloat(3));
				row.setRegDate(cs.getString(4));
				rows.add(row);
				
				cs.moveToNext();
			}
			cs.close();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return rows;
	}

	/**
	 * Returns whole days from begin to end as yyyy-MM-dd dates. For example, the 1st to the 8th of
	 * a month gives 7, and an end before begin gives a negative count.
	 */
	public int diffOfDate(String begin, String end) {
        long diff = 0;

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // An unparsable date lands in the catch, which returns -1.
            Date beginDate = dateFormat.parse(begin);
            Date endDate = dateFormat.parse(end);

            // 시간차이를 시간,분,초를 곱한 값으로 나누면 하루 단위가 나옵니다.
            diff = Math.round((endDate.getTime() - beginDate.getTime()) / (24.0 * 60 * 60 * 1000));
        } catch (Exception e) {
        	LogUtil.e(e);
            return -1;
        }
        return (int)diff;
    }
	
	/**
	 * Both callbacks only log, so the schema comes entirely from createWorkingTable after open().
	 */
	private class OpenHelper extends SQLiteOpenHelper {
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			// The factory argument is only logged; null is always passed to the superclass.
			super(context, name, null, version);
			LogUtil.i("context = " + context + ", name = " + name + ", factory = " + factory + ", version = " + version);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			LogUtil.i("db = " + db);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.i("db = " + db + ", oldVersion = " + oldVersion + ", newVersion = " + newVersion);
		}
	}
}
