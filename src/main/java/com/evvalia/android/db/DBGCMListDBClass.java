/*
 * Stores a counter and a creation timestamp for each reply id in a SQLite table kept in the app
 * directory's db folder. One shared instance comes from getInstance. Its constructor only logs,
 * and the database is opened by open or by the first method that needs it, and only while external
 * storage is mounted. The methods read a count, insert a row that starts at 1, raise the count by
 * one, or delete an id's rows; close releases the connection, and the next call opens it again.
 */
package com.evvalia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.evvalia.android.App;
import com.evvalia.android.utils.LogUtil;

import java.io.File;

public class DBGCMListDBClass {
	private Context context=null;
	private final static String TABLE_NAME = "TBL_GCM";
	public final static String DATABASE_TABLE = TABLE_NAME;

	public static final String KEY_ROWID = "_id";
	public static final String COLUME_REPLYID = "replyId";
	public static final String COLUME_COUNT = "count";
	public static final String COLUME_USEDATE="usedate";

	public static final String DB_FILE_NAME = "gcm.db";		//DB명
	public static final int DB_VERSION = 1;				//버전

	private static String dbName = "";
	/**
	 * Created once by getInstance and kept for the life of the process; the context from the first
	 * call is the one kept.
	 */
	private static DBGCMListDBClass instance = null;
	private OpenHelper opener;
	private SQLiteDatabase alarmListDb;

	/**
	 * replyId has no unique constraint, so inserting twice for one id gives two rows; usedate is
	 * filled with the local date and time whenever a row is inserted without it, as
	 * insertReplyIdCount does.
	 */
	private static final String DATABASE_CREATE = "create table IF NOT EXISTS " + TABLE_NAME + " ("
	            + KEY_ROWID + " integer primary key autoincrement , "
	            + COLUME_REPLYID + " integer, "
	            + COLUME_COUNT + " integer, "
	            + COLUME_USEDATE + " date not null default (datetime('NOW','localtime'))"
	            +");";


	public static DBGCMListDBClass getInstance(Context context){
		if(instance ==null){
			instance = new DBGCMListDBClass(context);
		}
		return instance;
	}

	private DBGCMListDBClass(Context context) {
		this.context = context;
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("DBGCMListDBClass Create");
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("context = " + this.context + ", TABLE_NAME = " + TABLE_NAME);
	}

	public void open(){
		if (this.alarmListDb == null) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File appDir = App.getAppDir();
				if (!appDir.exists()) {
					appDir.mkdir();
				}

				File path = new File(appDir.getAbsoluteFile() + File.separator + "db");
				if (!path.exists()) {
					path.mkdir();
				}

				dbName = path.getAbsolutePath() + File.separator + DB_FILE_NAME;

				opener = new OpenHelper(context, dbName, null, DB_VERSION);
				alarmListDb = opener.getWritableDatabase();

				// Runs after alarmListDb is assigned, so the null check inside createGCMTable does
				// not call open again.
				createGCMTable();
			}
		}
	}

	/**
	 * SQLite 연결 닫기
	 */
	public void close(){
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("DBGCMManager Close");
		LogUtil.i("-------------------------------------------------");
		try{
			if(alarmListDb != null) alarmListDb.close();
			if(opener != null) opener.close();

			// Clearing both fields lets the next method call reopen the database through its null
			// check.
			alarmListDb = null;
			opener = null;
		}catch(Throwable e){
			LogUtil.e(e);
		}
	}

	private class OpenHelper extends SQLiteOpenHelper {


		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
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

	private void createGCMTable() {
		try{
			LogUtil.i("createTable : tableName = "+TABLE_NAME);
			
			if(alarmListDb==null){
				open();
			}
			LogUtil.i("createTable = "+DATABASE_CREATE);
			alarmListDb.execSQL( DATABASE_CREATE);
		}catch(Throwable e){
			LogUtil.e(e);
		}
	}

	/**
	 * 해당 replyId 레코드의 count 값
	 * @param replyId
	 * @return count 값, 없거나 오류면 0
	 * @throws SQLException
	 */
	public int countForReplyIdMessage(int replyId) throws SQLException {
		try{

			if(alarmListDb==null){
				open();
			}
			// When several rows share the id, only the first row returned is read.
			String sql = "select "+
					COLUME_COUNT + " from "+DATABASE_TABLE+" where "+
					COLUME_REPLYID+"="+replyId;
			Cursor cursor = alarmListDb.rawQuery(sql, null);
			if (cursor.getCount()<=0) {
				cursor.close();
				return 0;
			} else {
				int resultCount;
				cursor.moveToFirst();
				resultCount = cursor.getInt(0);
				cursor.close();
				LogUtil.i("count="+resultCount);
				return resultCount;
			}
		}catch(Exception e){
			LogUtil.e(e);
		}
		return 0;
	}

	/**
	 * 한 레코드 삽입 (count = 1)
	 *
	 * @param replyId
	 * @return 삽입된 row id
	 */
	public long insertReplyIdCount(int replyId) {
		if(alarmListDb==null){
			open();
		}
		
		// Returns -1 when the database still cannot be opened, the same value
		// SQLiteDatabase.insert returns when an insert fails.
		if(alarmListDb==null) return -1;
		ContentValues init = new ContentValues();
		init.put(COLUME_REPLYID, replyId);
		init.put(COLUME_COUNT, 1);
		return alarmListDb.insert(DATABASE_TABLE, null, init);
	}

	/**
	 * 특정 레코드의 count 1 증가
	 *
	 * @param replyId
	 */
	public void updateReplyIdCount(int replyId) {
		if(alarmListDb==null){
			open();
		}
		
		if(alarmListDb==null) return;
		// Raises every row with this id by one: after insertReplyIdCount and two calls here,
		// countForReplyIdMessage returns 3. If no row matches, nothing changes.
		String sql = "UPDATE "+DATABASE_TABLE+ " SET "+COLUME_COUNT+"="+COLUME_COUNT+"+1"+" WHERE "+COLUME_REPLYID+"="+replyId;
		LogUtil.d("update called sql : " + sql);
		alarmListDb.execSQL(sql);
	}


	public boolean deleteReplyIdList(int replyId) {
		if(alarmListDb==null){
			open();
		}
		
		if(alarmListDb==null) return false;
		LogUtil.d("Delete called value__" + replyId);
		// True only if at least one row matched and was removed.
		return alarmListDb.delete(DATABASE_TABLE, COLUME_REPLYID + "=" + replyId,null)> 0;
	}

	/**
	 * Passes the current connection to the helper's onUpgrade with versions 1 and 1; opener must
	 * be non-null, so open must have succeeded first.
	 */
	public void dropTable() {

		opener.onUpgrade(alarmListDb, 1, 1);
	}

}
