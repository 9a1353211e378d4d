/*
 * Stores recorded mens periods, a settings row and six projected future periods in a SQLite file
 * under App.getAppDir(), and answers per-day, per-month and per-year questions about them. Dates
 * are handled as eight-digit yyyyMMdd strings, so the SQL compares them as text, and BETWEEN, >=
 * and ORDER BY follow calendar order only because of that fixed width. The constructor calls
 * open(), which needs mounted external storage; if that fails, db stays null and nearly every
 * method logs and returns null, false, 0 or an empty result. insertMensRowData, updateMensRowData,
 * deleteMensRowData and insertMensRowAdjoinData each end by calling resetReadyMensData, which
 * rebuilds TBL_READY_MENS_TERM from the latest recorded start, so readers of that table see
 * projections of the current data. Readers turn the first cursor row into a DBMensRowObject or
 * DBMensReadyRowObject, and selectMensRowNew and selectMonthlyRowMap combine several of them into
 * display objects.
 */
package com.evvalia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.LogUtil;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * One instance owns one SQLiteDatabase handle in db. The constructor opens it and close() releases
 * it. After close() the methods find db null and return their empty results until open() is called
 * again.
 */
public class DBMensManager {
	
	private static final String TAG = "DBMensManager";

	/**
	 * The database file is opened at App.getAppDir()/db/mens.db; open() builds that path and
	 * stores it in dbName.
	 */
	public final static String DB_FILE_NAME = "mens.db";
	/**
	 * The three tables hold the recorded periods, the settings row read by selectMensTerm and its
	 * siblings, and the projected periods written only by resetReadyMensData.
	 */
	public final static String TABLE_NAME_MENS = "TBL_MENS_TERM";
	public final static String TABLE_NAME_READY = "TBL_READY_TERM";
	public final static String TABLE_NAME_READY_MENS = "TBL_READY_MENS_TERM";
	
	public static final String KEY_MENS_IDX = "idx";
	/**
	 * Date columns are read and written as eight-digit yyyyMMdd strings: resetReadyMensData
	 * formats them that way, the queries compare them as text, and getArrayIndex and
	 * selectMensRowNew read month and day by character position.
	 */
	public static final String COLUMN_MENS_START_DATE = "start";
	public static final String COLUMN_MENS_END_DATE = "end";
	public static final String COLUMN_MENS_EGG_DATE = "egg";
	public static final String COLUMN_MENS_BABY_START_DATE = "baby_start";
	public static final String COLUMN_MENS_BABY_END_DATE = "baby_end";
	public static final String COLUMN_MENS_DIET_START_DATE = "diet_start";
	public static final String COLUMN_MENS_DIET_END_DATE = "diet_end";
	
	/**
	 * The three idx keys share one column name, so getColumnIndexOrThrow("idx") works on cursors
	 * from any of the tables.
	 */
	public static final String KEY_READY_IDX = "idx";
	/**
	 * These are the settings columns: ready_term feeds selectMensTerm and day_count feeds
	 * selectMensDay. The projection in resetReadyMensData uses App.APP_MENS_READY_TERM and
	 * App.APP_MENS_READY_DAY, not these columns.
	 */
	public static final String COLUMN_READY_TERM = "ready_term";
	public static final String COLUMN_MENS_DAY = "day_count";
	public static final String COLUMN_READY_TERM_TYPE = "term_type";
	public static final String COLUMN_ONOFF_TYPE = "onoff_flag";
	
	public static final String KEY_READY_MENS_IDX = "idx";
	public static final String COLUMN_READY_MENS_START_DATE = "start";
	public static final String COLUMN_READY_MENS_END_DATE = "end";
	public static final String COLUMN_READY_MENS_EGG_DATE = "egg";
	public static final String COLUMN_READY_MENS_BABY_START_DATE = "baby_start";
	public static final String COLUMN_READY_MENS_BABY_END_DATE = "baby_end";
	
	/**
	 * Only getToday() sets this, and only calcStatsMensAvgNext reads it, parsing it as an int.
	 * While it is still empty that parse throws, so getToday() must run first, as
	 * getCalcMensTermAvgData does.
	 */
	private String todayDate = "";
	
	
	private Context context = null;
	/**
	 * open() creates both handles together and close() clears them together; db also serves as the
	 * is-open flag that almost every method checks.
	 */
	private OpenHelper opener;
	private SQLiteDatabase db;

	/**
	 * Static, so every instance shares the path of the most recent open().
	 */
	private static String dbName = "";
	/**
	 * OpenHelper's callbacks only log, so raising this number would run onUpgrade without altering
	 * any table. The schema comes from the CREATE TABLE IF NOT EXISTS statements run in open().
	 */
	public static final int DB_VERSION = 1;
	/**
	 * All seven dates are NOT NULL, so SQLite rejects a DBMensRowObject with any null date instead
	 * of storing it.
	 */
	private static final String CREATE_MENS_TABLE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME_MENS + "' (" +
						KEY_MENS_IDX + " INTEGER primary key autoincrement, " +
						COLUMN_MENS_START_DATE + " TEXT NOT NULL , " +
						COLUMN_MENS_END_DATE + " TEXT NOT NULL , " +
						COLUMN_MENS_EGG_DATE + " TEXT NOT NULL , " +
						COLUMN_MENS_BABY_START_DATE + " TEXT NOT NULL , " +
						COLUMN_MENS_BABY_END_DATE + " TEXT NOT NULL , " +
						COLUMN_MENS_DIET_START_DATE + " TEXT NOT NULL , " +
						COLUMN_MENS_DIET_END_DATE + " TEXT NOT NULL " +
						"); ";
	
	/**
	 * The defaults 28, 4, 0 and 0 apply whenever insertTermRowData leaves a column out, which it
	 * does for a non-positive readyTerm or dayCount.
	 */
	private static final String CREATE_READY_TABLE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME_READY + "' (" +
						KEY_READY_IDX + " INTEGER primary key autoincrement, " +
						COLUMN_READY_TERM + " INTEGER DEFAULT 28 , " +
						COLUMN_MENS_DAY + " INTEGER DEFAULT 4 , " +
						COLUMN_READY_TERM_TYPE + " INTEGER DEFAULT 0, " +
						COLUMN_ONOFF_TYPE + " INTEGER DEFAULT 0 " +
						"); ";
	
	/**
	 * Same date layout as the recorded table minus the diet pair, since resetReadyMensData derives
	 * only these five values.
	 */
	private static final String CREATE_READY_MENS_TABLE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME_READY_MENS + "' (" +
						KEY_READY_MENS_IDX + " INTEGER primary key autoincrement, " +
						COLUMN_READY_MENS_START_DATE + " TEXT NOT NULL , " +
						COLUMN_READY_MENS_END_DATE + " TEXT NOT NULL , " +
						COLUMN_READY_MENS_EGG_DATE + " TEXT NOT NULL , " +
						COLUMN_READY_MENS_BABY_START_DATE + " TEXT NOT NULL , " +
						COLUMN_READY_MENS_BABY_END_DATE + " TEXT NOT NULL " +
						"); ";
	
	/**
	 * Opens at once. If storage is not mounted or opening throws, the object still exists but db
	 * stays null.
	 */
	public DBMensManager(Context context) {
		this.context = context;
		open();
	}
	
	/**
	 * Returns false both before a successful open() and after close().
	 */
	public boolean isOpen() {
		if (db == null) {
			return false;
		} else {
			return db.isOpen();
		}
	}
	
	/**
	 * Does nothing while db is set, so repeated calls are cheap. Otherwise it needs mounted
	 * external storage, creates the folders, opens the file and creates any missing tables. The
	 * empty catch means a failure before db is assigned leaves it null with nothing logged.
	 */
	public void open() {
		try {
			if (db == null) {
				String status = Environment.getExternalStorageState();
				// Any state other than MEDIA_MOUNTED skips opening entirely, and db remains null.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					File dir = App.getAppDir();
					// mkdir creates one level only, so the parent of App.getAppDir() must already
					// exist; the db subfolder below is created the same way.
					if (!dir.exists()) {
						dir.mkdir();
					}
					
					dir = new File(dir.getAbsoluteFile() + File.separator + "db");
					if (!dir.exists()) {
						dir.mkdir();
					}
					
					dbName = dir.getAbsolutePath() + File.separator + DB_FILE_NAME;
					
                    opener = new OpenHelper(context, dbName, null, DB_VERSION);
                    // Creates the file if it is missing and stamps it with DB_VERSION, which runs
                    // OpenHelper.onCreate, and that only logs.
                    db = opener.getWritableDatabase();
                    
                    // The tables are created here rather than in onCreate, and IF NOT EXISTS lets
                    // this run on every open without touching existing rows.
                    createMensTable();
                    createReadyTable();
                    createReadyMensTable();
                    
                    printAllTable();
			    }
            }
		} catch (Exception e) {}
	}
	
	/**
	 * 메모리 해제를 위해 반드시 호출 되어야 함.
	 */
	public void close() {
		LogUtil.i("db is close() : db = " + db);
		try {
            // Closes the database before its helper, then nulls both so the db-null guards take
            // effect and open() can start afresh.
            if (db != null) {
            	db.close();
            }
            if (opener != null) {
            	opener.close();
            }
            db = null;
            opener = null;
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Returns 0 when nothing is open; otherwise returns the file's stored version, which the
	 * helper sets to DB_VERSION.
	 */
	public int getVersion() {
        if (db != null) {
            return db.getVersion();
        }
        
        return 0;
    }
	
	/**
	 * Used only to obtain the database handle; onCreate and onUpgrade log and change nothing.
	 */
	private class OpenHelper extends SQLiteOpenHelper {
	    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
	        // Always passes a null CursorFactory, whatever factory argument it is given.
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
	
	/**
	 * Called only from open() after db is assigned. The null branch reopens, and if db is still
	 * null, the NullPointerException from execSQL is caught and logged.
	 */
	private void createMensTable() {
		try {
			if (db == null) {
				open();
			}
			db.execSQL(CREATE_MENS_TABLE);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Follows the same pattern as createMensTable, for the settings table.
	 */
	private void createReadyTable() {
		try {
			if (db == null) {
				open();
			}
			db.execSQL(CREATE_READY_TABLE);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Follows the same pattern, for the projected table.
	 */
	private void createReadyMensTable() {
        try {
            if (db == null) {
                open();
            }
            db.execSQL(CREATE_READY_MENS_TABLE);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
	
	/**
	 * Treats the month as zero-based, like Calendar, so year 2016, month 0, day 5 gives
	 * "20160105". Month and day are zero-padded; the year is not.
	 */
	public static String getQueryDateName(DateObject datetime) {
		return String.format("%d%02d%02d",
				datetime.getYear(),
				datetime.getMonth()+1,
				datetime.getDay());
	}
	
	/**
	 * Gives the six-character yyyyMM prefix, such as "201601", which matches the substr(...,1,6)
	 * filters in selectMonthlyRowMap and the statistics queries.
	 */
	public static String getQueryMonthName(DateObject datetime) {
		return String.format("%d%02d",
				datetime.getYear(),
				datetime.getMonth()+1);
	}
	
	/**
	 * TBL_READY_MENS_TERM
	 */
	public void removeReadyMensRowData() {
        // Empties the projected table; with db null it only logs.
        try {
            if (db != null) {
                String removeData = "DELETE FROM '" + TABLE_NAME_READY_MENS + "' ;";
                LogUtil.i("removeData = " + removeData);
                db.execSQL(removeData);
            } else {
                LogUtil.i("removeReadyMensRowData db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
	
	/**
	 * Rebuilds the projected table from the latest recorded start: it deletes the old rows, then
	 * inserts six, the k-th starting k times App.APP_MENS_READY_TERM days after that start. Taking
	 * 28 and 4 for the two App values and a latest start of 20160101, the first row is start
	 * 20160129, end 20160201, egg 20160115, baby_start 20160112, baby_end 20160117, and the second
	 * row starts 20160226. A parse failure stops the loop midway and is logged, leaving only the
	 * rows inserted so far.
	 */
	public void resetReadyMensData() {
        try {
            if (db != null) {
            	SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
            	// The delete comes before the check on the latest start, so with no recorded rows
            	// the table ends up empty rather than keeping old projections.
            	removeReadyMensRowData();
            	String lastStartData = getLastMensDay();
            	if (lastStartData == null) {
            		return;
            	}
            	Date lastStartDate = formatter.parse(lastStartData);
            	Calendar lastStartCal = Calendar.getInstance(); 
            	lastStartCal.setTime(lastStartDate);
            	for (int i = 0; i < 6; i++) {
            		// Adds to the running calendar, so each pass moves one more term forward;
            		// nothing else in the loop touches lastStartCal.
            		lastStartCal.add(Calendar.DATE, App.APP_MENS_READY_TERM);
            		String start = formatter.format(lastStartCal.getTime());
            		
            		// Re-parsing gives a fresh midnight Date. startCal is set from it before end
            		// and egg, so those offsets count from this row's start.
            		Date startDate = formatter.parse(start);
                	Calendar startCal = Calendar.getInstance(); 
                	startCal.setTime(startDate);
            		// Subtracts one because the end day is inclusive: a length of 4 covers the
            		// start plus three more days.
            		startCal.add(Calendar.DATE, App.APP_MENS_READY_DAY-1);
            		String end = formatter.format(startCal.getTime());
            		
            		// Egg is 14 days before this row's start, which puts it inside the previous
            		// cycle.
            		startCal.setTime(startDate);
            		startCal.add(Calendar.DATE, -14);
            		String egg = formatter.format(startCal.getTime());
            		
            		// Counts from egg, not start, so baby_start is start minus 17 days.
            		startCal.add(Calendar.DATE, -3);
            		String baby_start = formatter.format(startCal.getTime());
            		
            		// Counts from baby_start, so baby_end is start minus 12 days, a six-day
            		// inclusive span.
            		startCal.add(Calendar.DATE, 5);
            		String baby_end = formatter.format(startCal.getTime());
            		
            		ContentValues values = new ContentValues();
        		    values.put(COLUMN_READY_MENS_START_DATE, start);
        		    values.put(COLUMN_READY_MENS_END_DATE, end);
        		    values.put(COLUMN_READY_MENS_EGG_DATE, egg);
        		    values.put(COLUMN_READY_MENS_BABY_START_DATE, baby_start);
        		    values.put(COLUMN_READY_MENS_BABY_END_DATE, baby_end);
        		    db.insert(TABLE_NAME_READY_MENS, null, values);
				}
            } else {
                LogUtil.i("insertMensRowData db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
	
	
	
	/**
	 * TBL_MENS
	 */
	// 입력
	public void insertMensRowData(DBMensRowObject row) {
		// Stores the seven dates exactly as the row carries them, deriving nothing, then rebuilds
		// the projection so it follows the newest start.
		try {
			if (db != null) {
				ContentValues values = new ContentValues();
			    values.put(COLUMN_MENS_START_DATE, row.getStartDate());
			    values.put(COLUMN_MENS_END_DATE, row.getEndDate());
			    values.put(COLUMN_MENS_EGG_DATE, row.getEggDate());
			    values.put(COLUMN_MENS_BABY_START_DATE, row.getBabyStartDate());
			    values.put(COLUMN_MENS_BABY_END_DATE, row.getBabyEndDate());
			    values.put(COLUMN_MENS_DIET_START_DATE, row.getDietStartDate());
			    values.put(COLUMN_MENS_DIET_END_DATE, row.getDietEndDate());
			    db.insert(TABLE_NAME_MENS, null, values);
			} else {
				LogUtil.i("insertMensRowData db is null !!");
			}
			// This call sits outside the null check, unlike in update and delete; with db null it
			// only logs.
			resetReadyMensData();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	// 수정
	public void updateMensRowData(DBMensRowObject row) {
		// Replaces all seven dates of the row with the same idx. If no row has that idx nothing
		// changes, but the projection is still rebuilt.
		try {
			if (db != null) {
				ContentValues values = new ContentValues();
			    values.put(COLUMN_MENS_START_DATE, row.getStartDate());
			    values.put(COLUMN_MENS_END_DATE, row.getEndDate());
			    values.put(COLUMN_MENS_EGG_DATE, row.getEggDate());
			    values.put(COLUMN_MENS_BABY_START_DATE, row.getBabyStartDate());
			    values.put(COLUMN_MENS_BABY_END_DATE, row.getBabyEndDate());
			    values.put(COLUMN_MENS_DIET_START_DATE, row.getDietStartDate());
			    values.put(COLUMN_MENS_DIET_END_DATE, row.getDietEndDate());
			    db.update(TABLE_NAME_MENS, values, KEY_MENS_IDX + "=?", new String[] { String.valueOf(row.getIdx()) } );
			    resetReadyMensData();
			} else {
				LogUtil.i("updateMensRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	// 삭제
	public void deleteMensRowData(int idx) {
		// Deletes by idx, then rebuilds the projection. Deleting the newest row moves the
		// projection back to the previous latest start, and deleting the only row leaves the
		// projected table empty.
		try {
			if (db != null) {
				String removeData = "DELETE FROM " + TABLE_NAME_MENS + " WHERE " + KEY_MENS_IDX + "=" + idx + ";";
				LogUtil.i("delete deleteMensRowData = " + removeData);
				db.execSQL(removeData);
				resetReadyMensData();
			} else {
				LogUtil.i("deleteMensRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * TBL_READY
	 */
	// 입력
	public void insertTermRowData(int readyTerm, int dayCount, int termType, int onOffType) {
		// Inserts another settings row on each call. A non-positive readyTerm or dayCount is left
		// out so the column default (28 or 4) applies; termType and onOffType are stored as given.
		// The settings readers take whichever row the cursor returns first.
		try {
			if (db != null) {
				ContentValues values = new ContentValues();
				if (readyTerm > 0) {
					values.put(COLUMN_READY_TERM, readyTerm);
				}
				if (dayCount > 0) {
					values.put(COLUMN_MENS_DAY, dayCount);
				}
				values.put(COLUMN_READY_TERM_TYPE, termType);
				values.put(COLUMN_ONOFF_TYPE, onOffType);
			    db.insert(TABLE_NAME_READY, null, values);
			} else {
				LogUtil.i("insertMensRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	// 수정
	public void updateTermRowData(int readyTerm, int dayCount, int termType, int onOffType) {
		// Updates every settings row at once, since there is no WHERE clause. A non-positive
		// readyTerm or dayCount keeps its stored value; termType and onOffType are always
		// overwritten. On an empty table nothing is written, so insertTermRowData must have run
		// once.
		try {
			if (db != null) {
				ContentValues values = new ContentValues();
				if (readyTerm > 0) {
					values.put(COLUMN_READY_TERM, readyTerm);
				}
				if (dayCount > 0) {
					values.put(COLUMN_MENS_DAY, dayCount);
				}
				values.put(COLUMN_READY_TERM_TYPE, termType);
				values.put(COLUMN_ONOFF_TYPE, onOffType);
			    db.update(TABLE_NAME_READY, values, null, null);
			} else {
				LogUtil.i("updateTermRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * TBL_READY_MENS
	 */
	// 조회
	public DBMensReadyRowObject selectMensReadyRow(String ymd, boolean isEgg, boolean isAscending) {
		// Returns the projected row nearest in start order whose start, or egg date when isEgg, is
		// on or after ymd; descending returns the furthest such row instead. With rows starting
		// 20160129 (egg 20160115) and 20160226 (egg 20160212) and ymd 20160120, the plain query
		// returns the 20160129 row, but the egg query returns the 20160226 row because 20160115 is
		// already past. Returns null when no row qualifies.
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' WHERE " + COLUMN_READY_MENS_START_DATE + " >= '" + ymd + "' ORDER BY " + COLUMN_READY_MENS_START_DATE;
				if (isEgg) {
					sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' WHERE " + COLUMN_READY_MENS_EGG_DATE + " >= '" + ymd + "' ORDER BY " + COLUMN_READY_MENS_START_DATE;
				}
	
				if (isAscending) {
					sql = sql + " ASC;";
				} else {
					sql = sql + " DESC;";
				}
				
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyRow::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				// moveToFirst fails quietly on an empty cursor, and the count check below returns
				// before any column is read.
				cs.moveToFirst();
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
	
				DBMensReadyRowObject data = new DBMensReadyRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	
	
	// 시작일 기준 - 가장 첫번째
	public DBMensRowObject selectMensFirstOne(String date) {
		// Returns the earliest recorded row whose start is on or after date; LIMIT 1 keeps the
		// cursor to that row.
		try {
			if (db != null) {
				String sql = String.format(Locale.KOREA, "SELECT * FROM '%s' WHERE %s >= '%s' ORDER BY %s ASC LIMIT 1", 
						TABLE_NAME_MENS, 
						COLUMN_MENS_START_DATE, date,
						COLUMN_MENS_START_DATE);
				
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensFirstOne::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensFirstOne::cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}

				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
				cs.close();
				
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	
	// 시작일 기준 - 가장 첫번째
	public DBMensReadyRowObject selectMensReadyFirstOne(String date) {
		// Runs the same lookup on the projected table, with the same filter and order as
		// selectMensReadyRow(date, false, true).
		try {
			if (db != null) {
				String sql = String.format(Locale.KOREA, "SELECT * FROM '%s' WHERE %s >= '%s' ORDER BY %s ASC LIMIT 1", 
						TABLE_NAME_READY_MENS, 
						COLUMN_READY_MENS_START_DATE, date,
						COLUMN_READY_MENS_START_DATE);
				
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyFirstOne::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyFirstOne::cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}

				DBMensReadyRowObject data = new DBMensReadyRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
				cs.close();
				
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	// 조회
	public DBMensRowObject selectMensRow(String ymd) {
		// Defaults to ascending idx order.
		return selectMensRow(ymd, true);
	}
	/**
	 * Finds recorded rows whose inclusive start..end range contains ymd; for example, 20160105
	 * matches 20160103–20160106. When ranges overlap, asc returns the row inserted first and desc
	 * the one inserted last, because idx is an autoincrement key.
	 */
	public DBMensRowObject selectMensRow(String ymd, boolean asc) {
		try {
			if (db != null) {
				String sql = "";
				if (asc) {
					sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "' BETWEEN " + COLUMN_MENS_START_DATE + " AND " + COLUMN_MENS_END_DATE + " ORDER BY " + KEY_MENS_IDX + " ASC;";
				} else {
					sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "' BETWEEN " + COLUMN_MENS_START_DATE + " AND " + COLUMN_MENS_END_DATE + " ORDER BY " + KEY_MENS_IDX + " DESC;";
				}
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensRow::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensRow::cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
	
				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	/**
	 * The WHERE clause compares a column with its own row's start and end, which holds for every
	 * row whose start is not after its end. In practice it picks from the whole table: isFirst
	 * returns the row with the smallest end, otherwise the row with the largest end.
	 */
	public DBMensRowObject selectMensRow(boolean isFirst) {
		try {
			if (db != null) {
				String sql = "";
				if (isFirst) {
					sql = String.format(Locale.KOREA, "SELECT * FROM %s WHERE %s BETWEEN %s AND %s ORDER BY %s ASC LIMIT 1", 
							TABLE_NAME_MENS, 
							COLUMN_MENS_START_DATE, COLUMN_MENS_START_DATE, COLUMN_MENS_END_DATE,
							COLUMN_MENS_END_DATE);
				} else {
					sql = String.format(Locale.KOREA, "SELECT * FROM %s WHERE %s BETWEEN %s AND %s ORDER BY %s DESC LIMIT 1", 
							TABLE_NAME_MENS, 
							COLUMN_MENS_END_DATE, COLUMN_MENS_START_DATE, COLUMN_MENS_END_DATE,
							COLUMN_MENS_END_DATE);
				}
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensRow::" + isFirst + "sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				cs.moveToFirst();
				if (BuildConfig.LOGING) LogUtil.i(TAG, "cs.getCount() = " + cs.getCount());
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
	
				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	/**
	 * Among rows that start on or before ymd, picks the one with the latest end. That row may
	 * already have ended before ymd; selectMensRowNew compares the dates itself to tell these
	 * cases apart.
	 */
	public DBMensRowObject selectMensRowForDate(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "' >= " + COLUMN_MENS_START_DATE + " ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				if (BuildConfig.LOGING) LogUtil.i("selectMensRowForDate::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				if (BuildConfig.LOGING) LogUtil.i("cs.getCount() = " + cs.getCount());
				
				if (cs.getCount() < 1) {
					cs.close();
					return null;
				}
				
				cs.moveToFirst();
	
				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	/**
	 * Inserts row, or merges it into one existing row whose start or end lies inside row's range;
	 * an existing row that wholly encloses the new range matches neither test. With isPrev it
	 * picks the overlapping row with the earliest start and keeps row's start, egg and baby dates
	 * with that row's end and diet dates. Otherwise it picks the latest-ending row and keeps that
	 * row's start, egg and baby dates with row's end and diet dates. Example: existing
	 * 20160105–20160108 plus new 20160103–20160106 with isPrev gives 20160103–20160108.
	 */
	public void insertMensRowAdjoinData(DBMensRowObject row, boolean isPrev) {
		try {
			if (db != null) {
				String sql = "";
				if (isPrev) {
					sql = "SELECT * FROM '" + TABLE_NAME_MENS 
							+ "' WHERE (" + COLUMN_MENS_START_DATE + " BETWEEN '" + row.getStartDate() + "' AND '" + row.getEndDate() + "')" 
							+ " OR (" + COLUMN_MENS_END_DATE + " BETWEEN '" + row.getStartDate() + "' AND '" + row.getEndDate() + "')"
							+ " ORDER BY " + COLUMN_MENS_START_DATE + " ASC;";
				} else {
					sql = "SELECT * FROM '" + TABLE_NAME_MENS 
							+ "' WHERE (" + COLUMN_MENS_START_DATE + " BETWEEN '" + row.getStartDate() + "' AND '" + row.getEndDate() + "')" 
							+ " OR (" + COLUMN_MENS_END_DATE + " BETWEEN '" + row.getStartDate() + "' AND '" + row.getEndDate() + "')"
							+ " ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				}
				LogUtil.i("start = " + isPrev);
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				DBMensRowObject mensData = null;
				// Only the first overlapping row is read; any further overlapping rows stay as
				// they are.
				if (cs.getCount() > 0) {
					cs.moveToFirst();
					mensData = new DBMensRowObject();
					mensData.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
					mensData.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
					mensData.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
					mensData.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
					mensData.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
					mensData.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
					mensData.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
					mensData.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
				}
				cs.close();
				
				ContentValues values = new ContentValues();
				// When nothing overlaps, row is stored unchanged as a new entry.
				if (mensData == null) {
				    values.put(COLUMN_MENS_START_DATE, row.getStartDate());
				    values.put(COLUMN_MENS_END_DATE, row.getEndDate());
				    values.put(COLUMN_MENS_DIET_START_DATE, row.getDietStartDate());
				    values.put(COLUMN_MENS_DIET_END_DATE, row.getDietEndDate());
				    values.put(COLUMN_MENS_EGG_DATE, row.getEggDate());
				    values.put(COLUMN_MENS_BABY_START_DATE, row.getBabyStartDate());
				    values.put(COLUMN_MENS_BABY_END_DATE, row.getBabyEndDate());
				    db.insert(TABLE_NAME_MENS, null, values);
				} else {
					LogUtil.d("old DBMensRowObject = " + mensData.toString());
					if (isPrev) {
						values.put(COLUMN_MENS_START_DATE, row.getStartDate());
					    values.put(COLUMN_MENS_END_DATE, mensData.getEndDate());
					    values.put(COLUMN_MENS_DIET_START_DATE, mensData.getDietStartDate());
					    values.put(COLUMN_MENS_DIET_END_DATE, mensData.getDietEndDate());
					    values.put(COLUMN_MENS_EGG_DATE, row.getEggDate());
					    values.put(COLUMN_MENS_BABY_START_DATE, row.getBabyStartDate());
					    values.put(COLUMN_MENS_BABY_END_DATE, row.getBabyEndDate());
					} else {
						values.put(COLUMN_MENS_START_DATE, mensData.getStartDate());
					    values.put(COLUMN_MENS_END_DATE, row.getEndDate());
					    values.put(COLUMN_MENS_DIET_START_DATE, row.getDietStartDate());
					    values.put(COLUMN_MENS_DIET_END_DATE, row.getDietEndDate());
					    values.put(COLUMN_MENS_EGG_DATE, mensData.getEggDate());
					    values.put(COLUMN_MENS_BABY_START_DATE, mensData.getBabyStartDate());
					    values.put(COLUMN_MENS_BABY_END_DATE, mensData.getBabyEndDate());
					}
				    // The merged values replace the chosen row in place, keeping its idx.
				    db.update(TABLE_NAME_MENS, values, KEY_MENS_IDX + "=?", new String[] { String.valueOf(mensData.getIdx()) } );
				}
				// Runs on both paths so the projection follows the changed data.
				resetReadyMensData();
			} else {
				LogUtil.i("updateMensRowData db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	// 조회
	public DBMensRowObject selectMensRow() {
		// Returns the recorded row with the latest end date, or null for an empty table.
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				if (BuildConfig.LOGING) LogUtil.i("selectMensRow::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				if (cs.getCount() < 1) {
					cs.close();
					return null;
				}
				
				cs.moveToFirst();
	
				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	/**
	 * Returns the latest-ending recorded row that ended strictly before ymd; a row ending on ymd
	 * itself is skipped.
	 */
	public DBMensRowObject selectLastMensRow(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM " + TABLE_NAME_MENS + " WHERE " + COLUMN_MENS_END_DATE + " < '" + ymd + "' ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
				cs.moveToFirst();
	
				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}

	// 조회
	public DBMensReadyRowObject selectMensReadyRow() {
		// Returns the projected row with the earliest start, which right after a rebuild is the
		// first of the six.
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' ORDER BY " + COLUMN_READY_MENS_START_DATE + " ASC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
				cs.moveToFirst();
	
				DBMensReadyRowObject data = new DBMensReadyRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	// 조회
	public DBMensReadyRowObject selectMensLastReadyRow() {
		// Returns the projected row with the latest start, the sixth after a rebuild.
		// selectMensRowNew falls back to it when no projection lies on or after the chosen date.
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' ORDER BY " + COLUMN_READY_MENS_START_DATE + " DESC;";
				if (BuildConfig.LOGING) LogUtil.i("selectMensLastReadyRow::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.getCount() < 1) {
					cs.close();
					return null;
				}
				
				cs.moveToFirst();
	
				DBMensReadyRowObject data = new DBMensReadyRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	public DBMensReadyRowObject selectMensReadyRow(String ymd) {
		// Returns the projected row whose inclusive start..end contains ymd, taking the earliest
		// end first; the format string places ymd inside quotes.
		try {
			if (db != null) {
				String sql = String.format(Locale.KOREA, "SELECT * FROM %s WHERE \'%s\' BETWEEN %s AND %s ORDER BY %s ASC;", 
						TABLE_NAME_READY_MENS, 
						ymd, 
						COLUMN_READY_MENS_START_DATE, COLUMN_READY_MENS_END_DATE,
						COLUMN_READY_MENS_END_DATE);
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyRow(ymd)::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyRow(ymd)::cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
				
				DBMensReadyRowObject data = new DBMensReadyRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	// 조회
	public DBMensReadyRowObject selectMensReadyRow(String ymd, boolean isEgg) {
		// The ascending form of the three-argument lookup, which gives the nearest projection by
		// start.
		return selectMensReadyRow(ymd, isEgg, true);
	}
	
	// 조회
	public DBMensReadyRowObject selectMensReadyTerm(boolean isFirst) {
		// Uses the same self-comparing filter as selectMensRow(boolean), on the projected table:
		// isFirst returns the projection with the smallest end, otherwise the one with the largest
		// end.
		try {
			if (db != null) {
				String sql = "";
				if (isFirst) {
					sql = String.format(Locale.KOREA, "SELECT * FROM %s WHERE %s BETWEEN %s AND %s ORDER BY %s ASC LIMIT 1", 
							TABLE_NAME_READY_MENS, 
							COLUMN_READY_MENS_START_DATE, COLUMN_READY_MENS_START_DATE, COLUMN_READY_MENS_END_DATE,
							COLUMN_READY_MENS_END_DATE);
				} else {
					sql = String.format(Locale.KOREA, "SELECT * FROM %s WHERE %s BETWEEN %s AND %s ORDER BY %s DESC LIMIT 1", 
							TABLE_NAME_READY_MENS, 
							COLUMN_READY_MENS_END_DATE, COLUMN_READY_MENS_START_DATE, COLUMN_READY_MENS_END_DATE,
							COLUMN_READY_MENS_END_DATE);
				}
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyTerm::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				cs.moveToFirst();
				if (BuildConfig.LOGING) LogUtil.i(TAG, "cs.getCount() = " + cs.getCount());
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}

				DBMensReadyRowObject data = new DBMensReadyRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	// 조회
	public DBMensRowObject selectMensBabyRow(String ymd) {
		// Returns the recorded row whose inclusive baby_start..baby_end contains ymd, taking the
		// latest end first.
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "' BETWEEN " 
						+ COLUMN_MENS_BABY_START_DATE + " AND " + COLUMN_MENS_BABY_END_DATE + " ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensBabyRow::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				cs.moveToFirst();
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensBabyRow::cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
	
				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectMensBabyRow::selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	// 조회
	public DBMensReadyRowObject selectMensReadyBabyTerm(String ymd) {
		// Returns the projected row whose inclusive baby range contains ymd, taking the latest end
		// first; after a rebuild these ranges run from start minus 17 to start minus 12.
		try {
			if (db != null) {
				String sql = String.format(Locale.KOREA, "SELECT * FROM %s WHERE \'%s\' BETWEEN %s AND %s ORDER BY %s DESC", 
						TABLE_NAME_READY_MENS, 
						ymd,
						COLUMN_READY_MENS_BABY_START_DATE, COLUMN_READY_MENS_BABY_END_DATE,
						COLUMN_READY_MENS_END_DATE);
							
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyBabyTerm::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				cs.moveToFirst();
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectMensReadyBabyTerm::cs.getCount() = " + cs.getCount());
				
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}

				DBMensReadyRowObject data = new DBMensReadyRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	/**
	 * Returns the recorded row whose inclusive diet range contains ymd. The diet dates come only
	 * from callers, since nothing in this class derives them.
	 */
	public DBMensRowObject selectDietTerm(String ymd) {
		try {
			if (db != null) {
				String sql = String.format(Locale.KOREA, "SELECT * FROM %s WHERE \'%s\' BETWEEN %s AND %s ORDER BY %s DESC", 
						TABLE_NAME_MENS, 
						ymd,
						COLUMN_MENS_DIET_START_DATE, COLUMN_MENS_DIET_END_DATE,
						COLUMN_MENS_END_DATE);
							
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectDietTerm::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				cs.moveToFirst();
				if (BuildConfig.LOGING) LogUtil.i(TAG, "selectDietTerm::cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
	
				DBMensRowObject data = new DBMensRowObject();
				data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				data.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				data.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
	
				cs.close();
				return data;
			} else {
				LogUtil.i("selectDietTerm::selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	/*--------------------------------------------------------------*/
	
	public boolean getIsMensDay() {
		// Returns true when the recorded table has any row; the ORDER BY has no effect on the
		// count.
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Returns true when ymd lies in any recorded start..end range, both ends included.
	 */
	public boolean getTodayMensDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "' BETWEEN " + COLUMN_MENS_START_DATE + " AND " + COLUMN_MENS_END_DATE + " ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Runs the same range test on the projected start..end ranges.
	 */
	public boolean getTodayMensReadyDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' WHERE '" + ymd + "' BETWEEN " + COLUMN_READY_MENS_START_DATE + " AND " + COLUMN_READY_MENS_END_DATE + " ORDER BY " + COLUMN_READY_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Runs the same range test on the recorded diet ranges.
	 */
	public boolean getTodayDietDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "' BETWEEN " + COLUMN_MENS_DIET_START_DATE + " AND " + COLUMN_MENS_DIET_END_DATE + " ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Tests for an exact match on a recorded egg date; unlike the range tests, only that single
	 * day counts.
	 */
	public boolean getTodayEggDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "'=" + COLUMN_MENS_EGG_DATE + " ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Runs the same range test on the recorded baby ranges.
	 */
	public boolean getTodayBabyDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE '" + ymd + "' BETWEEN " + COLUMN_MENS_BABY_START_DATE + " AND " + COLUMN_MENS_BABY_END_DATE + " ORDER BY " + COLUMN_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Runs the same range test on the projected baby ranges.
	 */
	public boolean getTodayReadyBabyDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' WHERE '" + ymd + "' BETWEEN " + COLUMN_READY_MENS_BABY_START_DATE + " AND " + COLUMN_READY_MENS_BABY_END_DATE + " ORDER BY " + COLUMN_READY_MENS_END_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Checks only the projected table's baby_start column for an exact match; recorded rows are
	 * not consulted.
	 */
	public boolean getTodayBabyStartDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' WHERE '" + ymd + "' = " + COLUMN_READY_MENS_BABY_START_DATE + " ORDER BY " + COLUMN_READY_MENS_BABY_START_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Tests for an exact match on a projected start date.
	 */
	public boolean getTodayMensReadyStartDay(String ymd) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "' WHERE '" + ymd + "' = " + COLUMN_READY_MENS_START_DATE + " ORDER BY " + COLUMN_READY_MENS_START_DATE + " DESC;";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				if (cs.getCount() > 0) {
					cs.close();
					return true;
				} else {
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/*--------------------------------------------------------------*/
	
	private ArrayList<Integer> getArrayIndex(String month, int last, String sDate, String eDate) {

		// Lists the day numbers of month month (the two "MM" digits) that the inclusive range
		// sDate..eDate covers, where last is that month's day count. Only the month digits are
		// compared, never the year. With month "01" and last 31, 20160130–20160202 gives [30, 31];
		// with month "02" it gives [1, 2]. A range whose start and end both fall outside the month
		// gives an empty list.
		ArrayList<Integer> arr = new ArrayList<Integer>();

		if (sDate.substring(4, 6).equals(month) && eDate.substring(4, 6).equals(month)) {
			// 시작과 끝이 같은달

			int start = Integer.parseInt(sDate.substring(6));
			int end = Integer.parseInt(eDate.substring(6));
			for (int i = start; i <= end; i++) {
				arr.add(i);
			}

		} else if (sDate.substring(4, 6).equals(month) && !eDate.substring(4, 6).equals(month)) {
			// 현재 달이 시작날짜와 한달인 상황
			int start = Integer.parseInt(sDate.substring(6));
			// Runs to the month's last day because the range continues into a later month.
			for (int i = start; i <= last; i++) {
				arr.add(i);
			}

		} else if (!sDate.substring(4, 6).equals(month) && eDate.substring(4, 6).equals(month)) {
			// 현재 달이 끝나는 날짜와 같음
			int end = Integer.parseInt(eDate.substring(6));
			// Starts at day 1 because the range began in an earlier month.
			for (int i = 1; i <= end; i++) {
				arr.add(i);
			}
		}
		
		return arr;
	}
	
	
	/**
	 * 날짜 차이 일 수 구함
	 */
	public int calcDiffDays(String sDay, String eDay) {
		// Returns sDay minus eDay in whole days, so ("20160110", "20160101") gives 9 and the
		// reverse gives -9. The millisecond difference is divided by 86,400,000 and rounded, so a
		// daylight saving hour does not drop a day. A parse failure is logged and returns 0, the
		// same result as two equal dates.
		int resultDiff = 0;

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

			Date target = formatter.parse(sDay);
			Date from = formatter.parse(eDay);

			long diff = target.getTime() - from.getTime();
			long diffDays = Math.round(diff / (24.0 * 60 * 60 * 1000));
			resultDiff = (int) diffDays;

		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return resultDiff;
	}
	
	/**
	 * Returns true when ymd2, not before today, falls in the first App.APP_MENS_READY_DAY+1 days
	 * of a cycle counted from the latest recorded start on or before it, skipping the first cycle.
	 * Taking 28 and 4 for the App values and a start of 20160101: 20160130 gives dDay 29,
	 * remainder 1, so true; 20160105 gives dDay 4, below 28, so false; 20160203 gives remainder 5,
	 * so false.
	 */
	public boolean calcMensReadyDay(String ymd2) {
		try {
			// 기준일 뒤로는 D-day계산 하지않음
			int todayDate = Integer.parseInt(getToday());
			int toDate = Integer.parseInt(ymd2);
			// yyyyMMdd strings compare correctly as ints, so dates before today are rejected here.
			if (todayDate > toDate) {
				return false;
			}
			
			SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
					
			// Null when no recorded start is on or before ymd2, leaving nothing to count from.
			String ymd1 = getLastMensDay(ymd2, true);
			if (ymd1 == null) {
				return false;
			}
			
			Date date1 = formatter.parse(ymd1);
			Date date2 = formatter.parse(ymd2);
	
			long diff = date2.getTime() - date1.getTime();
			long diffDays = Math.round(diff / (24.0 * 60 * 60 * 1000));
			int dDay = (int) diffDays;
			// Requires one full term to have passed, so days within the recorded cycle itself
			// never count.
			if (dDay >= App.APP_MENS_READY_TERM) {
				int re = dDay % App.APP_MENS_READY_TERM;
				if (App.APP_MENS_READY_DAY >= re) {
					return true;
				}
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Returns true when ymd2, not before today, is a whole number of terms plus
	 * App.APP_MENS_READY_TERM-13 days after the latest recorded start on or before it. Taking 28
	 * as the term and a start of 20160101, the remainder must equal 15, so 20160116 and 20160213
	 * match. Unlike calcMensReadyDay, the first cycle is not skipped.
	 */
	public boolean calcMensEggDay(String ymd2) {
		try {
			// 기준일 뒤로는 D-day계산 하지않음
			int todayDate = Integer.parseInt(getToday());
			int toDate = Integer.parseInt(ymd2);
			if (todayDate > toDate) {
				return false;
			}
			
			SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
					
			String ymd1 = getLastMensDay(ymd2, true);
			if (ymd1 == null) {
				return false;
			}
			
			Date date1 = formatter.parse(ymd1);
			Date date2 = formatter.parse(ymd2);
	
			long diff = date2.getTime() - date1.getTime();
			long diffDays = Math.round(diff / (24.0 * 60 * 60 * 1000));
			int dDay = (int) diffDays;
			int re = dDay % App.APP_MENS_READY_TERM;
			
			LogUtil.d("calcMensEggDay("+ymd2+") result:" + re);
			LogUtil.d("calcMensEggDay("+ymd2+") App.APP_MENS_READY_TERM-13:" + (App.APP_MENS_READY_TERM-13));
			
			// For a term below 13 the target is negative, so the remainder is compared after
			// subtracting the term: with a term of 10 the test is re - 10 == -3, that is, re == 7.
			if ((App.APP_MENS_READY_TERM-13) >= 0) {
				if (re == App.APP_MENS_READY_TERM-13) {
					return true;
				}
			} else {
				if (re - App.APP_MENS_READY_TERM == App.APP_MENS_READY_TERM-13) {
					return true;
				}
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return false;
	}
	
	/**
	 * Shifts the day count by 16 and accepts remainders 0 to 5, a six-day window in each cycle.
	 * Taking 28 as the term and a start of 20160101, dDay 12 through 17 gives 28 through 33 and
	 * remainders 0 to 5, so 20160113 to 20160118 return true and 20160119 does not.
	 */
	public boolean calcMensBabyDay(String ymd2) {
		try {
			// 기준일 뒤로는 D-day계산 하지않음
			int todayDate = Integer.parseInt(getToday());
			int toDate = Integer.parseInt(ymd2);
			if (todayDate > toDate) {
				return false;
			}
			
			SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
					
			String ymd1 = getLastMensDay(ymd2, true);
			if (ymd1 == null) {
				return false;
			}
			
			Date date1 = formatter.parse(ymd1);
			Date date2 = formatter.parse(ymd2);
	
			long diff = date2.getTime() - date1.getTime();
			long diffDays = Math.round(diff / (24.0 * 60 * 60 * 1000));
			int dDay = (int) diffDays;
			
			dDay += 16;
			int re = dDay % App.APP_MENS_READY_TERM;
			
			if (re <= 5) {
				return true;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
	
	/**
	 * Returns the start string of the recorded row with the latest start, or null when the table
	 * is empty; resetReadyMensData projects from this value.
	 */
	public String getLastMensDay() {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' ORDER BY " + COLUMN_MENS_START_DATE + " DESC LIMIT 1";
				if (BuildConfig.LOGING) LogUtil.i(TAG, "getLastMensDay::sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				if (BuildConfig.LOGING) LogUtil.i(TAG, "getLastMensDay::cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
				cs.moveToFirst();
	
				String lastDay = cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE));
				cs.close();
				return lastDay;
			} else {
				LogUtil.i("getLastMensDay db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	/**
	 * Returns the recorded row with the greatest start strictly before currentDay; the closing
	 * quote ends the literal, so ORDER needs no space before it.
	 */
	public DBMensRowObject getPrevMensDay(String currentDay) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE " + COLUMN_MENS_START_DATE + " < '" + currentDay + "'ORDER BY " + COLUMN_MENS_START_DATE + " DESC LIMIT 1";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
				cs.moveToFirst();

				DBMensRowObject row = new DBMensRowObject();
				row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				row.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				row.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				row.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				row.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				row.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));

				cs.close();
				return row;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	/**
	 * Returns the recorded row with the smallest start strictly after currentDay.
	 */
	public DBMensRowObject getNextMensDay(String currentDay) {
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE " + COLUMN_MENS_START_DATE + " > '" + currentDay + "'ORDER BY " + COLUMN_MENS_START_DATE + " ASC LIMIT 1";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
				cs.moveToFirst();

				DBMensRowObject row = new DBMensRowObject();
				row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
				row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				row.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
				row.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
				row.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
				row.setDietStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
				row.setDietEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));

				cs.close();
				return row;
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return null;
	}
	
	/**
	 * Returns the latest start (when isStart) or end value on or before currentDay from the
	 * recorded table, reading back the same column it filtered on. The calc* methods use the start
	 * form as their cycle origin.
	 */
	public String getLastMensDay(String currentDay, boolean isStart) {
		String orderKey = COLUMN_MENS_START_DATE;
		if (isStart == false) {
			orderKey = COLUMN_MENS_END_DATE;
		}
		
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE " + orderKey + " <= '" + currentDay + "' ORDER BY " + orderKey + " DESC LIMIT 1";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.getCount() == 0) {
					cs.close();
					return null;
				}
				cs.moveToFirst();
	
				String lastDay = cs.getString(cs.getColumnIndexOrThrow(orderKey));
				cs.close();
				return lastDay;
			} else {
				LogUtil.i("getLastMensDay db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	/**
	 * 생리 주기
	 */
	public int selectMensTerm() {
		// Returns the first settings row's ready_term, or 0 when the table is empty or db is null;
		// the column default of 28 applies only to inserted rows.
		int readyTerm = 0;
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY + "' ";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.moveToFirst()) {
					readyTerm = cs.getInt(cs.getColumnIndexOrThrow(COLUMN_READY_TERM));
				}
				cs.close();
				return readyTerm;
			} else {
				LogUtil.i("selectMensTerm db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return readyTerm;
	}
	
	/**
	 * 생리 일 수
	 */
	public int selectMensDay() {
		// Returns the first settings row's day_count, or 0 when there is no row.
		int mensDay = 0;
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY + "' ";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.moveToFirst()) {
					mensDay = cs.getInt(cs.getColumnIndexOrThrow(COLUMN_MENS_DAY));
				}
				cs.close();
				return mensDay;
			} else {
				LogUtil.i("selectMensTerm db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return mensDay;
	}
	
	public int selectMensTermType() {
		// Returns the first settings row's term_type; both no row and the column default give 0.
		int readyTermType = 0;
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY + "' ";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.moveToFirst()) {
					readyTermType = cs.getInt(cs.getColumnIndexOrThrow(COLUMN_READY_TERM_TYPE));
				}
				cs.close();
				return readyTermType;
			} else {
				LogUtil.i("selectMensTermType db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return readyTermType;
	}
	
	public int selectMensOnOffType() {
		// Starts at 1, so an empty settings table reads as 1, while an inserted row without a
		// value reads as the column default 0.
		int onoffType = 1;
		try {
			if (db != null) {
				String sql = "SELECT * FROM '" + TABLE_NAME_READY + "' ";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.moveToFirst()) {
					onoffType = cs.getInt(cs.getColumnIndexOrThrow(COLUMN_ONOFF_TYPE));
				}
				cs.close();
				return onoffType;
			} else {
				LogUtil.i("selectMensOnOffType db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return onoffType;
	}
	
	public boolean checkMensDate(String findDay) {
		// COUNT(*) always returns one row, so moveToFirst succeeds and column 0 holds the number
		// of recorded ranges containing findDay. There is no db null check or catch here, so with
		// db null the NullPointerException reaches the caller.
		String sql = "SELECT COUNT(*) FROM " + TABLE_NAME_MENS + " WHERE '" + findDay + "' BETWEEN " + COLUMN_MENS_START_DATE + " AND " + COLUMN_MENS_END_DATE;
		LogUtil.i("sql = " + sql);
		Cursor cs = db.rawQuery(sql, null);
		LogUtil.i("cs.getCount() = " + cs.getCount());
		cs.moveToFirst();
		int iCount = cs.getInt(0);
		cs.close();
		if (iCount > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Shifts a yyyyMMdd string by addDay days through Calendar, so months and years roll over:
	 * ("20160130", 3) gives "20160202", and negative counts go back. Returns null when fromDate
	 * cannot be parsed.
	 */
	public String calcCalendarTime(String fromDate, int addDay) {
		try {
			SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
			Date lastStartDate = formatter.parse(fromDate);
			Calendar lastStartCal = Calendar.getInstance(); 
			lastStartCal.setTime(lastStartDate);
			lastStartCal.add(Calendar.DATE, addDay);
			return formatter.format(lastStartCal.getTime());
		} catch (Exception e) {
			LogUtil.e();
		}
		return null;
	}
	
	public ArrayList<Entry> selectYearlyMensTerm(String year) {
		// Builds chart entries with x as the month number and y as that month's average gap
		// between a start and the previous start, for months of year that have recorded starts.
		ArrayList<Entry> entries = new ArrayList<Entry>();
		ArrayList<DBMensTermRowObject> mensRows = new ArrayList<>();
		try {
			if (db != null) {
				// month
				String sql = "SELECT *, ( SELECT count(*) FROM '" + TABLE_NAME_MENS + "' WHERE substr(start,1,4) = '" + year + "' GROUP BY substr(start,1,6)"
						+ ") as count"
						+ ", substr(start,5,2) as month"
						+ " FROM '" + TABLE_NAME_MENS + "'"
						+ " WHERE substr(start,1,4) = '" + year + "' ORDER BY " + COLUMN_MENS_START_DATE + " ASC ;";
				LogUtil.i("sql = " + sql);
				// The query returns every recorded row starting in year, with its month digits.
				// count is an uncorrelated scalar subquery over grouped rows, for which SQLite
				// takes the first group's value, so all rows carry the same number; the chart
				// values below do not use it.
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				while (!cs.isAfterLast()) {
					DBMensTermRowObject row = new DBMensTermRowObject();
					row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
					row.setMonth(Integer.parseInt(cs.getString(cs.getColumnIndexOrThrow("month"))));
					row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
					row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
					row.setCount(cs.getInt(cs.getColumnIndexOrThrow("count")));
					mensRows.add(row);
					cs.moveToNext();
				}
				cs.close();
				
				// A month with two starts appears twice in mensRows and so yields two entries with
				// the same x and y.
				for (int i = 0; i < mensRows.size(); i++) {
					// Pads the month to two digits, so 3 becomes "201603".
					String startDate = year + (mensRows.get(i).getMonth() < 10 ? "0"+mensRows.get(i).getMonth() : ""+mensRows.get(i).getMonth());
					
					float calcAvg = calcStatsMensAvg(startDate);
					// Months whose average is -1, having no earlier start to compare with, add no
					// entry.
					if (calcAvg > 0) {
						entries.add(new Entry(mensRows.get(i).getMonth(), calcAvg));
					}
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return entries;
	}
	
	private float calcStatsMensAvg(String yyyymm) {
		// For each recorded start in yyyymm, measures the days back to the previous recorded start
		// through getPrevMensDay and calcDiffDays, then averages the positive gaps. Starts
		// 20160301 (previous 20160202, gap 28) and 20160329 (gap 28) give 28. Returns -1 when the
		// month has no start or no start has a predecessor. There is no db check; callers reach it
		// only with db open.
		float rs = -1;

		String sqlTerm = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE substr(start,1,6) = '" + yyyymm + "' ORDER BY " + COLUMN_MENS_START_DATE + " ASC;";
		LogUtil.i("sqlTerm = " + sqlTerm);

		Cursor cs2 = db.rawQuery(sqlTerm, null);
		LogUtil.i("cs2.getCount() = " + cs2.getCount());
		if (cs2.getCount() > 0) {
			cs2.moveToFirst();

			int totalCount = 0;
			int totalSum = 0;
			ArrayList<DBMensTermRowObject> termData = new ArrayList<>();
			while (!cs2.isAfterLast()) {
				DBMensTermRowObject row = new DBMensTermRowObject();
				row.setIdx(cs2.getInt(cs2.getColumnIndexOrThrow(KEY_MENS_IDX)));
				row.setStartDate(cs2.getString(cs2.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
				row.setEndDate(cs2.getString(cs2.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
				LogUtil.e("term:" + row);
				termData.add(row);
				cs2.moveToNext();
			}
			cs2.close();

			for (int i = 0; i < termData.size(); i++) {
				int days = 0;
				DBMensRowObject nextTerm = getPrevMensDay(termData.get(i).getStartDate());
				if (nextTerm != null) {
					days = calcDiffDays(termData.get(i).getStartDate(), nextTerm.getStartDate());
				}
				if (days > 0) {
					totalCount++;
					totalSum += days;
				}
			}

			if (totalCount > 0) {
				// Divides as integers before widening: gaps 29 and 28 give 57 / 2 = 28, not 28.5.
				return totalSum / totalCount;
			}
		} else {
			cs2.close();
		}
		
		return rs;
	}

	private float calcStatsMensAvgNext(String day) {
		// Returns the days from day to the next recorded start after it, counted only if that next
		// start is on or before todayDate. Returns -1 when there is no next start or it lies in
		// the future. todayDate must already be set by getToday().
		float rs = -1;

		String sqlTerm = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE " + COLUMN_MENS_START_DATE + " > '" + day + "' ORDER BY " + COLUMN_MENS_START_DATE + " ASC;";
		LogUtil.i("sqlTerm = " + sqlTerm);

		Cursor cs2 = db.rawQuery(sqlTerm, null);
		LogUtil.i("cs2.getCount() = " + cs2.getCount());
		String nextDay = null;
		if (cs2.getCount() > 0) {
			cs2.moveToFirst();
			String temp= cs2.getString(cs2.getColumnIndexOrThrow(COLUMN_MENS_START_DATE));
			// Compares yyyyMMdd strings as integers; an empty todayDate throws
			// NumberFormatException here, which reaches the caller's catch.
			if (Integer.parseInt(temp) <= Integer.parseInt(todayDate)) {
				nextDay = temp;
			}
		}
		cs2.close();
		
		int days = 0;
		if (nextDay != null) {
			days = calcDiffDays(nextDay, day);
		}
		
		if (days > 0) {
			return days;
		}
		
		return rs;
	}
	
	public ArrayList<Entry> selectYearlyMensDay(String year) {
		// Builds chart entries with x as the month number and y as the total recorded days falling
		// in that month, one entry per month of year that has a start.
		ArrayList<Entry> entries = new ArrayList<Entry>();
		ArrayList<DBMensTermRowObject> mensRows = new ArrayList<>();
		try {
			if (db != null) {
				// month
				String sql = "SELECT *, count(*) as count"
						+ ", substr(start,5,2) as month"
						+ " FROM '" + TABLE_NAME_MENS + "'"
						+ " WHERE substr(start,1,4) = '" + year + "' GROUP BY substr(start,1,6)"
						+ " ORDER BY substr(start,1,6) ASC;";
				LogUtil.i("sql = " + sql);
				// GROUP BY yields one row per yyyyMM. SQLite fills the non-aggregated columns from
				// some row of each group, and only month is used below.
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				while (!cs.isAfterLast()) {
					DBMensTermRowObject row = new DBMensTermRowObject();
					row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
					row.setMonth(Integer.parseInt(cs.getString(cs.getColumnIndexOrThrow("month"))));
					row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
					row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
					row.setCount(cs.getInt(cs.getColumnIndexOrThrow("count")));
					mensRows.add(row);
					cs.moveToNext();
				}
				cs.close();
				
				for (int i = 0; i < mensRows.size(); i++) {
					// 시작일이 1월~12월 월별 1개씩만 나오게
					String startDate = year + (mensRows.get(i).getMonth() < 10 ? "0"+mensRows.get(i).getMonth() : ""+mensRows.get(i).getMonth());
					
					// Although the method is named as an average, the value is the summed day
					// count of the ranges touching that month.
					float calcAvg = calcStatsMensDayAvg(startDate);
					LogUtil.i("calcAvg = " + calcAvg);
					LogUtil.i("mensRows.get(i).getMonth() = " + mensRows.get(i).getMonth());
					LogUtil.i("i = " + i);
					if (calcAvg > 0) {
						entries.add(new Entry(mensRows.get(i).getMonth(), calcAvg));
					}
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return entries;
	}
	
	private float calcStatsMensDayAvg(String yyyymm) {
		// Counts the inclusive recorded days inside yyyymm, clipping ranges that cross either
		// month boundary. For 201601, 20160103–20160106 adds 4 and 20160130–20160203 adds 2
		// (20160130 to eDate 20160131), a total of 6. Returns 0 when no range starts or ends in
		// the month.
		String sqlTerm = "SELECT * FROM '" + TABLE_NAME_MENS + "' WHERE substr(start,1,6) = '" + yyyymm + "' OR substr(end,1,6) = '" + yyyymm + "' ORDER BY " + COLUMN_MENS_START_DATE + " ASC;";
		LogUtil.i("sqlDay = " + sqlTerm);

		Cursor cs3 = db.rawQuery(sqlTerm, null);
		LogUtil.i("cs3.getCount() = " + cs3.getCount());
		
		Calendar cal = Calendar.getInstance();
		// Subtracts one from the month because Calendar months start at 0. Setting day 1 keeps the
		// date inside that month, so getActualMaximum reads its length: 31 for January, 29 for
		// February 2016.
		cal.set(Integer.parseInt(yyyymm.substring(0,4)), Integer.parseInt(yyyymm.substring(4,6))-1, 1);
		int dayNum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String sDate = yyyymm + "01";
		// dayNum is at least 28, so appending it gives a valid two-digit day such as "20160131".
		String eDate = yyyymm + dayNum;
		
		LogUtil.i("sDate" + sDate);
		LogUtil.i("eDate" + eDate);
		
		int total = 0;
		if (cs3.getCount() > 0) {
			cs3.moveToFirst();
			while (!cs3.isAfterLast()) {
				String end = cs3.getString(cs3.getColumnIndexOrThrow(COLUMN_MENS_END_DATE));
				String start = cs3.getString(cs3.getColumnIndexOrThrow(COLUMN_MENS_START_DATE));
				int days = 0;
				
				if (start.contains(yyyymm) && end.contains(yyyymm)) { // 둘다 같은 달
					LogUtil.i("둘다 같은 달");
					days = calcDiffDays(end, start);
					total += days + 1;
				} else if (!start.contains(yyyymm) && end.contains(yyyymm)) { // 시작일은 다른 달
					LogUtil.i("시작일은 다른 달");
					days = calcDiffDays(end, sDate);
					total += days + 1;
				} else if (start.contains(yyyymm) && !end.contains(yyyymm)) { // 종료일은 다른 달
					LogUtil.i("종료일은 다른 달");
					days = calcDiffDays(eDate, start);
					total += days + 1;
				}

				cs3.moveToNext();
			}
			
			cs3.close();
			
			return total;
		} else {
			cs3.close();
		}
		
		return 0;
	}
	
	public int getCalcMensTermAvgData(int calTerm) {
		// Averages the days between consecutive recorded starts over a recent window. calTerm is
		// added to today in months, so passing -6 on 20160715 looks from 20160115. Each start in
		// the window is paired with the next later start if that one is not after today. Starts
		// 20160101, 20160129 and 20160226 with today 20160310 give gaps 28 and 28, the last having
		// no successor, so the result is 28. getToday() here also sets todayDate, which
		// calcStatsMensAvgNext reads.
		String today = getToday();
		ArrayList<DBMensTermRowObject> mensRows = new ArrayList<>();
		try {
			SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
			Date toDate = formatter.parse(today);
			Calendar cal = Calendar.getInstance(); 
			cal.setTime(toDate);
			cal.add(Calendar.MONTH, calTerm);
			String fromDateStr = formatter.format(cal.getTime());
			
			try {
				if (db != null) {
					// month
					String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "'"
							+ " WHERE " + COLUMN_MENS_START_DATE + " BETWEEN '" + fromDateStr + "' AND '" + today + "' ORDER BY " + COLUMN_MENS_START_DATE + " ASC ;";
					LogUtil.i("sql = " + sql);
					Cursor cs = db.rawQuery(sql, null);
					LogUtil.i("cs.getCount() = " + cs.getCount());
					cs.moveToFirst();
					
					while (!cs.isAfterLast()) {
						DBMensTermRowObject row = new DBMensTermRowObject();
						row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_MENS_IDX)));
						row.setMonth(0);
						row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
						row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
						row.setCount(0);
						mensRows.add(row);
						cs.moveToNext();
					}
					cs.close();
					
					int totalCount = 0;
					float totalSum = 0;
					for (int i = 0; i < mensRows.size(); i++) {
						float calcAvg = calcStatsMensAvgNext(mensRows.get(i).getStartDate());
						
						if (calcAvg > 0) {
							totalCount++;
							totalSum += calcAvg;
							LogUtil.i("totalCount = " + totalCount);
							LogUtil.i("totalSum = " + totalSum);
							LogUtil.i("calcAvg = " + calcAvg);
						}
					}
					
					if (totalCount > 0 && totalSum > 0) {
						// The cast applies to totalSum before the division, so this is integer
						// division: 57.0 over 2 gives 28.
						return (int)totalSum / totalCount;
					}
				} else {
					LogUtil.i("selectData index db is null !!");
				}
			} catch (Throwable e) {
				LogUtil.e(e);
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	
		// This fallback is returned when no gap could be measured or any step threw.
		return 28;
	}
	
	// drop table
	public void dropTable(String tableName) {
		// Runs inside a transaction: endTransaction in finally commits only if
		// setTransactionSuccessful was reached, and otherwise rolls back. With db null the
		// NullPointerException is caught and logged. The table name goes into the SQL unquoted.
		try {
			db.beginTransaction();
			try {
				db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	// delete table
	public void deleteTable(String tableName) {
		// Removes every row of tableName inside a transaction, keeping the table itself, with the
		// same commit-or-rollback and null handling as dropTable.
		try {
			db.beginTransaction();
			try {
				db.execSQL("DELETE FROM '" + tableName + "';");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Returns today's date as yyyyMMdd from the device clock and default time zone, and also
	 * stores it in todayDate, a side effect that calcStatsMensAvgNext depends on.
	 */
	public String getToday() {
		todayDate = "";
		String toDate = "";
		SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		toDate = formatter.format(date);
		todayDate = toDate;
		return toDate;
	}
	
	public DBMainRowObject selectMensRowNew(String date) {
		// Assembles the main display for date: a formatted date with its weekday; flags for
		// whether date is the start, end or middle of a recorded range; and D-day labels for the
		// last recorded period, the next projected egg date and the next projected start. Returns
		// null if date cannot be parsed or a lookup throws.
		try {
			DBMainRowObject ret = new DBMainRowObject();
			
			SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
			Date chosenDate = formatter.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(chosenDate);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes a seven-entry
			// array.
			String dayWeek = context.getResources().getStringArray(R.array.main_dayweek_item)[cal.get(Calendar.DAY_OF_WEEK)-1];
			// Produces text such as "2016.01.05" followed by the weekday entry in parentheses.
			String dateString = String.format("%04d.%02d.%02d (%s)",
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), dayWeek);
			LogUtil.i("dateString:" + dateString);
			ret.setDateString(dateString);
			
			DBMensRowObject currentMens = selectMensRowForDate(date);
			DBMensRowObject lastMens = selectMensRow();
			DBMensReadyRowObject lastReadyMens = selectMensLastReadyRow();
			
			// These are the nearest projection starting on or after date, and the nearest one
			// whose egg date is on or after date.
			DBMensReadyRowObject readyMensReal = selectMensReadyRow(date, false);
			DBMensReadyRowObject readyMensEgg = selectMensReadyRow(date, true);

			// These defaults show when a lookup below finds nothing: the no-data message with null
			// dates.
			ret.setLastMense(context.getString(R.string.message_main_data_nothing));
			ret.setLastMenseDate(null);
			ret.setReadyMense(context.getString(R.string.message_main_data_nothing));
			ret.setReadyMenseDate(null);
			ret.setReadyEgg(context.getString(R.string.message_main_data_nothing));
			ret.setReadyEggDate(null);
			
			ret.setStartDay(false);
			ret.setEndDay(false);
			ret.setIngDay(false);
			// currentMens starts on or before date, which leaves these cases: a single-day range
			// on date sets all three flags; date on the start or on the end sets that flag only;
			// date strictly inside sets ing; a range that ended before date leaves all three
			// false. Example: 20160103–20160106 with date 20160108 gives all false.
			if (currentMens != null) {
				// [S] 생리일 표시
				int gEndDateInt = Integer.parseInt(date);
				int gMsStartInt = Integer.parseInt(currentMens.getStartDate());
				int gMsEndInt = Integer.parseInt(currentMens.getEndDate());
				if (gMsStartInt == gEndDateInt && gMsEndInt == gEndDateInt) {
					ret.setStartDay(true);
					ret.setEndDay(true);
					ret.setIngDay(true);
				} else if (gMsStartInt == gEndDateInt && gMsEndInt != gEndDateInt) {
					ret.setStartDay(true);
					ret.setEndDay(false);
					ret.setIngDay(false);
				} else if (gMsStartInt != gEndDateInt && gMsEndInt == gEndDateInt) {
					ret.setStartDay(false);
					ret.setEndDay(true);
					ret.setIngDay(false);
				} else if (gMsStartInt != gEndDateInt && gMsEndInt != gEndDateInt && gMsStartInt < gEndDateInt && gMsEndInt > gEndDateInt) {
					ret.setStartDay(false);
					ret.setEndDay(false);
					ret.setIngDay(true);
				} else {
					ret.setStartDay(false);
					ret.setEndDay(false);
					ret.setIngDay(false);
				}
				// [E] 생리일 표시
			}
			
			// Labels the distance from lastMens's end to date: end 20160106 with date 20160110
			// gives a difference of 4 and "D+04"; date 20160104 gives "D-02"; equal dates give
			// "D-day". The date label reads "01.06", and numbers of ten or more are not padded.
			if (lastMens != null) {
				// [S] 지난생리 표시
				int lastStartDayFlag = calcDiffDays(date, lastMens.getEndDate());
				ret.setLastMenseDate(String.format("%s.%s",
						lastMens.getEndDate().substring(4, 6),
						lastMens.getEndDate().substring(6)));
				if (lastStartDayFlag == 0) {
					ret.setLastMense("D-day");
				} else if (lastStartDayFlag < 0) {
					ret.setLastMense("D-" + ((lastStartDayFlag*-1) < 10 ? "0"+(lastStartDayFlag*-1) : ""+(lastStartDayFlag*-1)));
				} else if (lastStartDayFlag > 0) {
					ret.setLastMense("D+" + (lastStartDayFlag < 10 ? "0"+lastStartDayFlag : ""+lastStartDayFlag));
				}
				// [E] 지난생리 표시
			}
			
			// Prefers the nearest projection with an egg date on or after date. Otherwise it falls
			// back to the last projection, whose egg date then lies before date and gives a D+
			// label.
			if (readyMensEgg != null) {
				// [S] 배란일 표시
				int egDayFlag = calcDiffDays(date, readyMensEgg.getEggDate());
				ret.setReadyEggDate(String.format("%s.%s",
						readyMensEgg.getEggDate().substring(4, 6),
						readyMensEgg.getEggDate().substring(6)));
				if (egDayFlag == 0) {
					ret.setReadyEgg("D-day");
				} else if (egDayFlag < 0) {
					ret.setReadyEgg("D-" + ((egDayFlag*-1) < 10 ? "0"+(egDayFlag*-1) : ""+(egDayFlag*-1)));
				} else if (egDayFlag > 0) {
					ret.setReadyEgg("D+" + (egDayFlag < 10 ? "0"+egDayFlag : ""+egDayFlag));
				}
				// [E] 배란일 표시
			} else if (lastReadyMens != null) {
				// [S] 배란일 표시
				int egDayFlag = calcDiffDays(date, lastReadyMens.getEggDate());
				ret.setReadyEggDate(String.format("%s.%s",
						lastReadyMens.getEggDate().substring(4, 6),
						lastReadyMens.getEggDate().substring(6)));
				if (egDayFlag == 0) {
					ret.setReadyEgg("D-day");
				} else if (egDayFlag < 0) {
					ret.setReadyEgg("D-" + ((egDayFlag*-1) < 10 ? "0"+(egDayFlag*-1) : ""+(egDayFlag*-1)));
				} else if (egDayFlag > 0) {
					ret.setReadyEgg("D+" + (egDayFlag < 10 ? "0"+egDayFlag : ""+egDayFlag));
				}
				// [E] 배란일 표시
			}
				
			// Follows the same pattern for the next start: the nearest projection starting on or
			// after date, or else the last projection, which then started before date.
			if (readyMensReal != null) {
				// [S] 다음생리 표시
				int dayFlag = calcDiffDays(date, readyMensReal.getStartDate());
				ret.setReadyMenseDate(String.format("%s.%s",
						readyMensReal.getStartDate().substring(4, 6),
						readyMensReal.getStartDate().substring(6)));
				if (dayFlag == 0) {
					ret.setReadyMense("D-day");
				} else if (dayFlag < 0) {
					ret.setReadyMense("D-" + ((dayFlag*-1) < 10 ? "0"+(dayFlag*-1) : ""+(dayFlag*-1)));
				} else if (dayFlag > 0) {
					ret.setReadyMense("D+" + (dayFlag < 10 ? "0"+dayFlag : ""+dayFlag));
				}
				// [E] 다음생리 표시
			} else if (lastReadyMens != null) {
				int dayFlag = calcDiffDays(date, lastReadyMens.getStartDate());
				ret.setReadyMenseDate(String.format("%s.%s",
						lastReadyMens.getStartDate().substring(4, 6),
						lastReadyMens.getStartDate().substring(6)));
				if (dayFlag == 0) {
					ret.setReadyMense("D-day");
				} else if (dayFlag < 0) {
					ret.setReadyMense("D-" + ((dayFlag*-1) < 10 ? "0"+(dayFlag*-1) : ""+(dayFlag*-1)));
				} else if (dayFlag > 0) {
					ret.setReadyMense("D+" + (dayFlag < 10 ? "0"+dayFlag : ""+dayFlag));
				}
			}
			return ret;
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	/**
	 * The body is empty, so calling it has no effect.
	 */
	public void printLogAllRow(String tag) {
	}
	
	/**
	 * The body is empty, although open() calls it after creating the tables.
	 */
	private void printAllTable() {
    }
	
	// 달에 대한 row map 리턴
	public HashMap<Integer, DBDiaryCellObject> selectMonthlyRowMap(String findMonth) {
		
		// Builds one DBDiaryCellObject per day of findMonth (yyyyMM), keyed from 1 to the month's
		// last day, with flags for recorded period, projected period (ready), egg, baby and diet
		// days. With db null the map comes back empty, because the cells are created inside the
		// null check.
		HashMap<Integer, DBDiaryCellObject> datas = new HashMap<>();
		
		LogUtil.d("selectMonthlyRow(String yearMonth) : " + findMonth);
		
		Calendar calendar = Calendar.getInstance();
		// Day 1 keeps the Calendar in findMonth, so getActualMaximum gives that month's length.
		calendar.set(Integer.parseInt(findMonth.substring(0, 4)), Integer.parseInt(findMonth.substring(4,6))-1, 1);
	    int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String month = findMonth.substring(4,6);
		
		LogUtil.d("Integer.parseInt(yearMonth.substring(0, 4)) : " + Integer.parseInt(findMonth.substring(0, 4)));
		LogUtil.d("Integer.parseInt(yearMonth.substring(4, 5)) : " + Integer.parseInt(findMonth.substring(4,6)));
		LogUtil.d("calendar.get(Calendar.MONTH)+1 : " + (calendar.get(Calendar.MONTH)+1));
		LogUtil.d("selectMonthlyRow(String yearMonth) lastDay : " + lastDay);
		
		try {
			if (db != null) {
				
				// Filling every day first means datas.get() below always finds a cell for the days
				// getArrayIndex returns.
				for (int i = 1; i <= lastDay; i++) {
					DBDiaryCellObject data = new DBDiaryCellObject();
					String date = findMonth + (i < 10 ? "0"+i : ""+i);
					
					data.setCheckMens(false);
					data.setCheckEgg(false);
					data.setCheckBaby(false);
					data.setCheckDiet(false);
					data.setCheckReady(false);
					data.setDate(date);
					
					datas.put(i, data);
				}
				
				// For Mens
				String sql = "SELECT * FROM '" + TABLE_NAME_MENS + "'" 
						+ " WHERE substr(" + COLUMN_MENS_START_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_MENS_END_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_MENS_EGG_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_MENS_BABY_START_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_MENS_BABY_END_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_MENS_DIET_START_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_MENS_DIET_END_DATE + ",1,6) = '" + findMonth + "' "
						+ "ORDER BY " + KEY_MENS_IDX + " ASC;";
				LogUtil.i("sql = " + sql);
				// Selects recorded rows with any of their seven dates in findMonth, so a row is
				// read even when only its egg or diet dates fall in the month; getArrayIndex then
				// marks nothing for ranges outside the month.
				Cursor cs1 = db.rawQuery(sql, null);
				LogUtil.i("cs1.getCount() = " + cs1.getCount());
				if (cs1.getCount() > 0) {
					cs1.moveToFirst();
					while (!cs1.isAfterLast()) {
						DBMensRowObject data = new DBMensRowObject();
						data.setIdx(cs1.getInt(cs1.getColumnIndexOrThrow(KEY_MENS_IDX)));
						data.setStartDate(cs1.getString(cs1.getColumnIndexOrThrow(COLUMN_MENS_START_DATE)));
						data.setEndDate(cs1.getString(cs1.getColumnIndexOrThrow(COLUMN_MENS_END_DATE)));
						data.setEggDate(cs1.getString(cs1.getColumnIndexOrThrow(COLUMN_MENS_EGG_DATE)));
						data.setBabyStartDate(cs1.getString(cs1.getColumnIndexOrThrow(COLUMN_MENS_BABY_START_DATE)));
						data.setBabyEndDate(cs1.getString(cs1.getColumnIndexOrThrow(COLUMN_MENS_BABY_END_DATE)));
						data.setDietStartDate(cs1.getString(cs1.getColumnIndexOrThrow(COLUMN_MENS_DIET_START_DATE)));
						data.setDietEndDate(cs1.getString(cs1.getColumnIndexOrThrow(COLUMN_MENS_DIET_END_DATE)));
						
						// Recorded period days set checkMens; the baby and diet ranges set their
						// own flags below.
						ArrayList<Integer> index = getArrayIndex(month, lastDay, data.getStartDate(), data.getEndDate());
						
						if (index.size() > 0) {
							for (int i = 0; i < index.size(); i++) {
								datas.get(index.get(i)).setCheckMens(true);
							}
						}
						
						// checkBaby is shared with the projected loop below, so either source can
						// mark the day.
						ArrayList<Integer> index2 = getArrayIndex(month, lastDay, data.getBabyStartDate(), data.getBabyEndDate());
						if (index2.size() > 0) {
							for (int i = 0; i < index2.size(); i++) {
								datas.get(index2.get(i)).setCheckBaby(true);
							}
						}
						
						ArrayList<Integer> index3 = getArrayIndex(month, lastDay, data.getDietStartDate(), data.getDietEndDate());
						if (index3.size() > 0) {
							for (int i = 0; i < index3.size(); i++) {
								datas.get(index3.get(i)).setCheckDiet(true);
							}
						}
						
						// An egg date marks one cell, with the day read from its last two digits;
						// only the month digits are compared.
						if (data.getEggDate().substring(4, 6).equals(month)) {
							datas.get(Integer.parseInt(data.getEggDate().substring(6))).setCheckEgg(true);
						}
						
						cs1.moveToNext();
					}
					cs1.close();
				}
				
				// For Ready
				String sql2 = "SELECT * FROM '" + TABLE_NAME_READY_MENS + "'" 
						+ " WHERE substr(" + COLUMN_READY_MENS_START_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_READY_MENS_END_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_READY_MENS_EGG_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_READY_MENS_BABY_START_DATE + ",1,6) = '" + findMonth + "' "
						+ "OR substr(" + COLUMN_READY_MENS_BABY_END_DATE + ",1,6) = '" + findMonth + "' "
						+ "ORDER BY " + KEY_READY_MENS_IDX + " ASC;";
				LogUtil.i("sql = " + sql2);
				// Reads projected rows touching findMonth; their period days set checkReady rather
				// than checkMens, keeping recorded and projected days on separate flags.
				Cursor cs = db.rawQuery(sql2, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				if (cs.getCount() > 0) {
					cs.moveToFirst();
					while (!cs.isAfterLast()) {
						DBMensReadyRowObject data = new DBMensReadyRowObject();
						data.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_READY_MENS_IDX)));
						data.setStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_START_DATE)));
						data.setEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_END_DATE)));
						data.setEggDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_EGG_DATE)));
						data.setBabyStartDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_START_DATE)));
						data.setBabyEndDate(cs.getString(cs.getColumnIndexOrThrow(COLUMN_READY_MENS_BABY_END_DATE)));
						
						ArrayList<Integer> index = getArrayIndex(month, lastDay, data.getStartDate(), data.getEndDate());
						
						if (index.size() > 0) {
							for (int i = 0; i < index.size(); i++) {
								datas.get(index.get(i)).setCheckReady(true);
							}
						}
						
						// Projected baby ranges set the same checkBaby flag as recorded ones.
						ArrayList<Integer> index2 = getArrayIndex(month, lastDay, data.getBabyStartDate(), data.getBabyEndDate());
						if (index2.size() > 0) {
							for (int i = 0; i < index2.size(); i++) {
								datas.get(index2.get(i)).setCheckBaby(true);
							}
						}
						
						// Projected egg dates set the same checkEgg flag as recorded ones.
						if (data.getEggDate().substring(4, 6).equals(month)) {
							datas.get(Integer.parseInt(data.getEggDate().substring(6))).setCheckEgg(true);
						}
						
						cs.moveToNext();
					}
					cs.close();
				}
			} else {
				LogUtil.i("selectMonthlyRow db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		// Days with no matching row keep all flags false.
		return datas;
	}
	
	
}
