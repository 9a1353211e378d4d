/*
 * Keeps a short, per-type history of searched food-dictionary entries in a SQLite table stored
 * under the app directory's db folder. The constructor opens the database at once, and only while
 * external storage is mounted; otherwise the connection stays null, the insert, select and delete
 * methods just log and return, and the select returns null. Inserting a pair first removes any
 * equal pair and then trims the table by id so the newest entries survive, while the select reads
 * back up to thirty idx values for one type, newest first. Failures are caught and logged, never
 * thrown to the caller.
 */
package com.evvalia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.evvalia.android.App;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class DBCalorieDicManager {
	private Context context = null;
	
	/**
	 * Absolute path of the database file, set on each successful open; it is static, so all
	 * instances share it.
	 */
	private static String dbName = "";
	public static String DB_FILE_NAME = "caloriedic.db";
	public static final int DB_VERSION = 1;
	private final static String TABLE_NAME = "DIC_SEARCH";

	private SQLiteDatabase db = null;
	private OpenHelper opener = null;

	public DBCalorieDicManager(Context c) {
		this.context = c;
		LogUtil.i("context = " + context);
		
		open();
	}

	private void open() {
		if (this.db == null) {
			// When external storage is not mounted nothing is opened and db stays null, which the
			// insert, select and delete methods check for.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File appDir = App.getAppDir();
				if (!appDir.exists()) {
					appDir.mkdir();
				}

				File path = new File(appDir.getAbsoluteFile() + File.separator + "db");
				if (!path.exists()) {
					path.mkdir();
				}
				
				// The file name is written out here instead of read from DB_FILE_NAME, so changing
				// that field alone does not move the file.
				dbName = path.getAbsolutePath() + File.separator + "caloriedic.db";
				
				// Passing an absolute path makes the helper open the file at that location instead
				// of the app's default database folder.
				this.opener = new OpenHelper(this.context, dbName, null, DB_VERSION);
				this.db = this.opener.getWritableDatabase();
				LogUtil.e("db.isReadOnly() = "+db.isReadOnly());
				
				// The table is created here rather than in onCreate, which only logs; IF NOT
				// EXISTS lets this statement run on every open.
				createDicSearchCalorie();
			}
		}
	}
	
	//DB close
	public void close() {
		LogUtil.i("db is close() : db = "+db);
		try {
			if (db != null) {
				db.close();
			}
			if (opener != null) {
				opener.close();
			}

			// Once both fields are null, later calls on this instance take their db == null
			// branch, because open is only called from the constructor.
			db = null;
			opener = null;
		} catch (Throwable g) {
			LogUtil.e(g);
		}
	}

	
	
	/**
	 * Both callbacks only log, so the schema comes from createDicSearchCalorie and a version
	 * change alters nothing.
	 */
	private class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			LogUtil.i("db = "+db);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.i("db = "+db+", oldVersion = "+oldVersion+", newVersion = "+newVersion);
		}
	}
	
	/**
	 * 식품사전 입력 기록.
	 */
	private void createDicSearchCalorie() {
		StringBuffer creT = null;
		
		try {
			creT = new StringBuffer();

			creT.append("CREATE TABLE IF NOT EXISTS");
			creT.append(" ");
			creT.append("'" + TABLE_NAME + "'");
			creT.append(" ");
			creT.append("(id integer primary key autoincrement, idx TEXT NOT NULL, type TEXT NOT NULL);");
			db.execSQL(creT.toString());

		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	public void dropDicSearchCalorie() {
		StringBuffer creT = null;
		
		try {
			creT = new StringBuffer();
			creT.append("DROP TABLE IF EXISTS");
			creT.append(" ");
			creT.append("'" + TABLE_NAME + "'");
			creT.append(";");
			
			db.beginTransaction();
			db.execSQL(creT.toString());
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	public void insertDicSearchCalorie(String idx, String type) {
		try {
			if(db != null) {
				StringBuilder insQuery = null;
				
				// Removing an existing equal pair before inserting moves a repeated search to the
				// newest id instead of storing it twice.
				String delQuery = "DELETE FROM '"+TABLE_NAME+"' WHERE idx = ? AND type = ?;";
				LogUtil.i("delete sql = "+delQuery);
				db.execSQL(delQuery, new Object[]{String.valueOf(idx), String.valueOf(type)});
				
				insQuery = new StringBuilder();
				insQuery.append("INSERT INTO ");
				insQuery.append("'" + TABLE_NAME + "'");
				insQuery.append(" ");
				insQuery.append("(idx, type) VALUES(");

				insQuery.append(" ?,");
				insQuery.append(" ?);");

				LogUtil.i("insertData = "+insQuery.toString());
				db.execSQL(insQuery.toString(), new Object[]{String.valueOf(idx), String.valueOf(type)});

				// The trim counts rows of all types together: with more than 30 rows and the
				// highest id at 45, rows with id 15 or below are deleted, keeping ids 16 to 45, so
				// at most 30 rows remain, fewer if ids have gaps.
				String selQuery = "SELECT * FROM 'DIC_SEARCH' ORDER BY id DESC;";
				Cursor cs = db.rawQuery(selQuery, null);
				int rowCount = cs.getCount();
				LogUtil.i("rowCount = "+rowCount);
				if(rowCount > 30){
					cs.moveToFirst();
					int id = cs.getInt(0);
					LogUtil.i("firstId = "+ id);
					
					String delQuery1 = "DELETE FROM '"+TABLE_NAME+"' WHERE id <= "+(id - 30)+";";
					LogUtil.i("delete sql = "+delQuery1);
					db.execSQL(delQuery1);
				}
				
				cs.close();
				// This second count is only logged and does not affect the table.
				selQuery = "SELECT * FROM 'DIC_SEARCH';";
				cs = db.rawQuery(selQuery, null);
				int result = cs.getCount();
				cs.close();
				LogUtil.i("최종 카운트 rowCount = "+result);
			}else{
				LogUtil.i("insertn dic DIC_SEARCH db is null !!");
			}
		} catch (Throwable g) {
			LogUtil.e(g);
		}
	}
	
	/**
	 * Returns an empty list when the type has no rows, but null when the database is not open or
	 * the query fails.
	 */
	public ArrayList<String> selectDicSearchCalroie(String type) {
		ArrayList<String> arrSearchIdx = null;
		try {
			LogUtil.i("db = "+db+", type = "+type);
			
			if(db != null) {
				StringBuilder delQuery = new StringBuilder();
				delQuery.append("SELECT idx FROM ");
				delQuery.append("'" + TABLE_NAME + "'");
				delQuery.append(" WHERE type = ");
				delQuery.append("?");
				delQuery.append(" ORDER BY id DESC LIMIT 30;");
				
				LogUtil.i("select last input caloroie sql = " +delQuery.toString());
				
				Cursor cs = db.rawQuery(delQuery.toString(), new String[]{String.valueOf(type)});
				LogUtil.i("cs.getCount() = "+cs.getCount());
				arrSearchIdx = new ArrayList<String>();
				
				if(cs.getCount() > 0){
					cs.moveToFirst();
					while ( !cs.isAfterLast() ){
						String idx = cs.getString(0);
						arrSearchIdx.add(idx);
						cs.moveToNext();
					}
				}
				cs.close();
			}else{
				LogUtil.i("delete dic DIC_SEARCH db is null !!");
			}
		} catch (Throwable g) {
			LogUtil.e(g);
			arrSearchIdx = null;
		}
		return arrSearchIdx;
	}
	
	/**
	 * Removes one idx/type pair; if the pair is absent, nothing changes.
	 */
	public void deleteDicSearchCalorieIdxAndType(String idx, String type) {
		try {
			if(db != null) {
				StringBuilder delQuery = new StringBuilder();
				delQuery.append("DELETE FROM ");
				delQuery.append("'" + TABLE_NAME + "'");
				delQuery.append(" ");
				delQuery.append("WHERE idx = ");
				delQuery.append("?");
				delQuery.append(" ");
				delQuery.append("AND type = ");
				delQuery.append("?");
				delQuery.append(";");

				LogUtil.i("delete sql = " +delQuery.toString());
				db.execSQL(delQuery.toString(), new Object[]{String.valueOf(idx), String.valueOf(type)});
			}else{
				LogUtil.i("delete dic DIC_SEARCH db is null !!");
			}
		} catch (Throwable g) {
			LogUtil.e(g);
		}
	}
	
	/**
	 * Clears the history for one type and leaves other types' rows and their ids as they were.
	 */
	public void deleteAllDicSearchCalorieType(String type) {
		try {
			if(db != null) {
				StringBuilder delQuery = new StringBuilder();
				delQuery.append("DELETE FROM ");
				delQuery.append("'" + TABLE_NAME + "'");
				delQuery.append(" ");
				delQuery.append("WHERE type = ");
				delQuery.append("?");
				delQuery.append(";");

				LogUtil.i("delete sql = " +delQuery.toString());
				db.execSQL(delQuery.toString(), new Object[]{String.valueOf(type)});
			}else{
				LogUtil.i("delete dic DIC_SEARCH db is null !!");
			}
		} catch (Throwable g) {
			LogUtil.e(g);
		}
	}
	
}
