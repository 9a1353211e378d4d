/*
 * Keeps one shared instance that opens an SQLite file alarm.db in a db folder under
 * App.getAppDir(), but only while external storage is mounted. It offers count, insert, update,
 * delete and query methods on TBL_ALARM, matching rows by the alarmOrder column. Most of these
 * methods open the database on first use and return 0, -1, false, null or an empty map when the
 * handle is still null. The inner OpenHelper runs inside getWritableDatabase: it creates the table
 * with three default rows, and an upgrade from version 1 adds the weekday columns and then either
 * seeds the default rows or passes the enabled alarms to WaterAlarmSetActivity.registerWaterAlarm.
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
import com.evvalia.android.WaterAlarmSetActivity;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 鬧鐘資料 DB Table : TBL_ALARM
 */
public class DBAlarmListDBClass
{

	/**
	 * Created on the first getInstance call; the context given on that call is the one every later
	 * open and upgrade uses.
	 */
	private static DBAlarmListDBClass instance;
	/**
	 * Full file path, set by open() just before the helper is built.
	 */
	private static String dbName ;

	private static final String TAG = "[AlarmListDBClass]";

	public static final String KEY_ROWID = "_id";
	/**
	 * Update, delete and count select rows by this column; the schema does not make it unique, so
	 * one value can match several rows.
	 */
	public static final String COLUME_ORDER="alarmOrder";
	public static final String COLUME_HOUR="alarmHour";
	public static final String COLUME_MIN="alarmMin";
	public static final String COLUME_FLAG="alarmOnOff";

	/**
	 * Filled in by the column default with the local time of the insert; no method here writes it.
	 */
	public static final String COLUME_USEDATE="usedate";

	//星期欄位
	public static final String COLUME_INT_1_SUN = "sun";
	public static final String COLUME_INT_2_MON = "mon";
	public static final String COLUME_INT_3_TUE = "tue";
	public static final String COLUME_INT_4_WEN = "wed";
	public static final String COLUME_INT_5_THU = "thu";
	public static final String COLUME_INT_6_FRI = "fri";
	public static final String COLUME_INT_7_SAT = "sat";

	public static final String DB_FILE_NAME = "alarm.db";
	public static final String DATABASE_TABLE = "TBL_ALARM";
	public static final int DB_VERSION = 2;
	/**
	 * A new table gives the weekday columns default 0, while onUpgrade from version 1 adds them
	 * with default 1, so rows that existed before the upgrade get 1 for every day.
	 */
	private static final String DATABASE_CREATE =
			 "create table " + DATABASE_TABLE +
			" (_id integer primary key autoincrement "
			+", " + COLUME_ORDER + " integer"
			+", " + COLUME_HOUR +" integer"
			+", " + COLUME_MIN + " integer"
			+", " + COLUME_FLAG +" integer"
			+", " + COLUME_USEDATE + " date not null default (datetime('NOW','localtime'))"
			+", " + COLUME_INT_1_SUN +" integer default 0 "
			+", " + COLUME_INT_2_MON + " integer default 0 "
			+", " + COLUME_INT_3_TUE +" integer default 0 "
			+", " + COLUME_INT_4_WEN + " integer default 0 "
			+", " + COLUME_INT_5_THU +" integer default 0 "
			+", " + COLUME_INT_6_FRI + " integer default 0 "
			+", " + COLUME_INT_7_SAT + " integer default 0 "
			+");"
			;

	private final Context context;

	private OpenHelper opener;
	/**
	 * Null means the database is closed or could not be opened; each data method tests this before
	 * use.
	 */
	private SQLiteDatabase alarmListDb;

	/**
	 * @return a instance
	 */
	public static DBAlarmListDBClass getInstance(Context context )
	{
		// Later calls return the existing instance and ignore their context argument.
		if( instance == null )
		{
			instance = new DBAlarmListDBClass( context );
		}
		return instance;
	}

	/**
	 * constructor
	 * @param context
	 */
	private DBAlarmListDBClass( Context context )
	{
		this.context = context;
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("DBAlarmListDBClass Create");

		LogUtil.i("-------------------------------------------------");
		LogUtil.i("context = " + context + ", TABLE_NAME = " + DATABASE_TABLE);
	}

	/**
	 * open
	 */
	public void open( )
	{
		// Does nothing when the database is already open. If storage is not mounted the handle
		// stays null, and callers fall back to their failure values.
		if ( alarmListDb == null )
		{
			//檢查有無外部存放裝置
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				File file = App.getAppDir();
				if (!file.exists())
				{
					file.mkdir(); //建立資料夾
				}

				// The database then lives at the app folder's db subfolder, as appDir/db/alarm.db.
				file = new File(file.getAbsoluteFile() + File.separator
						+ "db");
				if (!file.exists())
				{
					file.mkdir(); //建立資料夾
				}

				dbName = file.getAbsolutePath() + File.separator + DB_FILE_NAME;
				opener = new OpenHelper(this.context, dbName, null, DB_VERSION);
				// On the first open or after a version change, this call runs onCreate or
				// onUpgrade before it returns.
				alarmListDb = opener.getWritableDatabase();
			}
		}
	}

	/**
	 * close db
	 */
	public void close( )
	{
		LogUtil.i("-------------------------------------------------");
		LogUtil.i("DBAlarmListDBClass Close");

		LogUtil.i("-------------------------------------------------");
		// The database is closed before its helper, and both fields are set to null so the next
		// data call reopens them.
		try
		{
			if( alarmListDb != null ) { alarmListDb.close(); }
			if( opener != null ) { opener.close(); }
			alarmListDb = null;
			opener = null;
		}
		catch (Throwable e)
		{
			LogUtil.e(e);
		}
	}

	/**
	 * 查詢該順序之資料筆數
	 */
	public int countAlarmList(int order) throws SQLException
	{
		// Opens the database if needed. Any failure, including a database that cannot be
		// opened, is logged and 0 is returned.
		int c=0;
		try{
			if (alarmListDb == null) {
				open();
			}
			// The order value is joined into the SQL as an integer literal; with no matching rows
			// count(*) still gives one row holding 0.
			Cursor csr = alarmListDb.rawQuery(
					"select count(*) from "+ DATABASE_TABLE
							+ " where " + COLUME_ORDER +"=" + order
					,null);
			csr.moveToFirst();
			c= csr.getInt(0);
			csr.close();
			LogUtil.i("count=" + c);
		} catch (Exception e)
		{
			LogUtil.e(e);
		}
		return c;
	}

	/**
	 * 查詢開啟之資料筆數
	 */
	public int countAlarmOn() throws SQLException
	{
		int c=0;
		// If open() fails the handle stays null, the query throws, and the catch makes the result
		// 0.
		try{
      if (alarmListDb == null) {
				open();
      }
			// Counts only rows whose flag is stored as exactly 1, which is how the insert and
			// update methods store true.
			Cursor csr = alarmListDb.rawQuery(
					"select count(*) from "+ DATABASE_TABLE
							+ " where " + COLUME_FLAG +"=1"
					,null);
			csr.moveToFirst();
			c= csr.getInt(0);
			csr.close();
			LogUtil.i("count=" + c);
		} catch (Exception e)
		{
			LogUtil.e(e);
		}
		return c;
	}

	/**
	 * 在資料表中新增一筆鬧鐘資料 (預設為開啟)
	 *
	 * @param	value	鬧鐘順序
	 * @param	hour	小時
	 * @param	min	分鐘
     */
	public long insertAlarmList(int value ,int hour, int min
			, int sun, int mon, int tue, int wed, int thu, int fri, int sat
	){
		// Returns -1 when the database can't be opened; otherwise it returns whatever insert
		// returns, which is the new row id on success.
		if(alarmListDb == null)
		{
			open();
		}
		if(alarmListDb == null) return -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUME_ORDER, value );
		initialValues.put(COLUME_HOUR, hour);
		initialValues.put(COLUME_MIN, min);
		// This overload always stores the alarm as switched on.
		initialValues.put(COLUME_FLAG, 1);
		initialValues.put(COLUME_INT_1_SUN,sun);
		initialValues.put(COLUME_INT_2_MON,mon);
		initialValues.put(COLUME_INT_3_TUE,tue);
		initialValues.put(COLUME_INT_4_WEN,wed);
		initialValues.put(COLUME_INT_5_THU,thu);
		initialValues.put(COLUME_INT_6_FRI,fri);
		initialValues.put(COLUME_INT_7_SAT,sat);
		return alarmListDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Same as the overload above, but the flag parameter is stored as 1 or 0; onCreate and
	 * onUpgrade use this form to add disabled default rows.
	 */
	public long insertAlarmList(int value ,int hour,int min,boolean flag
			, int sun, int mon, int tue, int wed, int thu, int fri, int sat
	){

		if(alarmListDb==null)
			open();
		if(alarmListDb==null)
			return -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUME_ORDER, value );
		initialValues.put(COLUME_HOUR, hour);
		initialValues.put(COLUME_MIN, min);
		initialValues.put(COLUME_FLAG, flag ? 1:0 );
		initialValues.put(COLUME_INT_1_SUN, sun);
		initialValues.put(COLUME_INT_2_MON, mon);
		initialValues.put(COLUME_INT_3_TUE, tue);
		initialValues.put(COLUME_INT_4_WEN, wed);
		initialValues.put(COLUME_INT_5_THU, thu);
		initialValues.put(COLUME_INT_6_FRI, fri);
		initialValues.put(COLUME_INT_7_SAT, sat);
		return alarmListDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * 刷新該順序之資料
	 *
	 * @param	value	鬧鐘順序
	 * @param	hour	小時
	 * @param	min	分鐘
	 * @param	flag	是否打開
	 * @return true:success false:fail
	 */
	public boolean updateAlarmList(int value ,int hour,int min ,boolean flag
			, int sun, int mon, int tue, int wed, int thu, int fri, int sat
	){

		if(alarmListDb==null)
			open();
		if(alarmListDb==null)
			return false;
		LogUtil.d("update called value__"+value + " flag__"+hour+"flag__"+min + " flag__"+flag);


		// The order column is not in the update set, so an alarm keeps its order. Every row with
		// that order gets the new values, and the result is true if at least one row changed.
		ContentValues args = new ContentValues();
		args.put(COLUME_HOUR, hour);
		args.put(COLUME_MIN, min);
		args.put(COLUME_FLAG, flag ? 1:0 );

		args.put(COLUME_INT_1_SUN,sun);
		args.put(COLUME_INT_2_MON,mon);
		args.put(COLUME_INT_3_TUE,tue);
		args.put(COLUME_INT_4_WEN,wed);
		args.put(COLUME_INT_5_THU,thu);
		args.put(COLUME_INT_6_FRI,fri);
		args.put(COLUME_INT_7_SAT,sat);


		return alarmListDb.update(DATABASE_TABLE, args, COLUME_ORDER + "=" + value , null) > 0;
	}

	/**
	 * 刷新旗標
	 *
	 * @param	value	鬧鐘順序
	 * @param	flag	是否打開
	 *
	 * @return true:success false:fail
	 */
	public boolean updateAlarmFlag(int value ,boolean flag){
		if(alarmListDb==null)
			open();
		if(alarmListDb==null)
			return false;
		LogUtil.d("update called value__"+value + " flag__"+flag);


		ContentValues args = new ContentValues();
		// Only the flag column changes; the time and weekday values stay as they are.
		args.put(COLUME_FLAG, flag ? 1:0 );

		return alarmListDb.update(DATABASE_TABLE, args, COLUME_ORDER + "=" + value , null) > 0;
	}

	/**
	 * 刪除該順序之鬧鐘
	 *
	 * @param	value	鬧鐘順序
	 * @return true:success false:fail
	 */
	public boolean deleteAlarmList(int value )
	{
		if(alarmListDb==null)
			open();
		if(alarmListDb==null)
			return false;
		LogUtil.d("Delete called value__"+value );
		// Removes every row with that order value and returns true if any row was removed.
		return alarmListDb.delete(DATABASE_TABLE, COLUME_ORDER + "=" + value , null) > 0;
	}

	/**
	 * 從資料表中讀取出所有資料
	 */
	public Cursor fetchAllAlarmList( )
	{
		if(alarmListDb==null)
			open()   ;
		if(alarmListDb==null)
			return null;
		// Omits the weekday columns and sorts by order. The cursor is not moved, and the caller
		// has to close it.
		return alarmListDb.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, COLUME_ORDER, COLUME_HOUR,COLUME_MIN,COLUME_FLAG,
				COLUME_USEDATE }, null, null, null, null, COLUME_ORDER, null);
	}

	/**
	 * 從資料表中讀取出符合 rowId 的資料
	 * @param rowId
	 * @throws SQLException
	 */
	public Cursor fetchAlarmList(long rowId) throws SQLException
	{
		if(alarmListDb==null)
			open();
		if(alarmListDb==null)
			return null;
		// Selects by _id. A matching row leaves the cursor already on its first row; with no
		// match, moveToFirst fails and the cursor is empty.
		Cursor mCursor = alarmListDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, COLUME_ORDER
				, COLUME_HOUR, COLUME_MIN, COLUME_FLAG
				, COLUME_USEDATE
		}, KEY_ROWID + "=" + rowId, null, null, null, null, null);

		if( mCursor != null )
		{
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * 從資料表中讀取出所有資料
	 */
	public HashMap<Integer, DBAlarmData> selectAllAlarmList(){
		if(alarmListDb==null)
			open();
		HashMap<Integer , DBAlarmData> alarmLists = new HashMap<Integer, DBAlarmData>();
		Cursor cs;
		try
		{
			if( alarmListDb != null )
			{
				// Enabled rows come first, then rows sort by hour and minute; for example, an
				// enabled 15:00 alarm comes before a disabled 07:00 one.
				String sql = "SELECT "
						+ KEY_ROWID
						+ "," + COLUME_ORDER
						+ "," + COLUME_HOUR
						+ "," + COLUME_MIN
						+ "," + COLUME_FLAG
						+ "," + COLUME_USEDATE
						+ ", " + COLUME_INT_1_SUN
						+ ", " + COLUME_INT_2_MON
						+ ", " + COLUME_INT_3_TUE
						+ ", " + COLUME_INT_4_WEN
						+ ", " + COLUME_INT_5_THU
						+ ", " + COLUME_INT_6_FRI
						+ ", " + COLUME_INT_7_SAT
						+ " FROM '" + DATABASE_TABLE + "' ORDER BY "
						+ COLUME_FLAG + " DESC"
						+ ", " + COLUME_HOUR + " ASC"
						+ ", " + COLUME_MIN + " ASC"
						+ " ;";

				LogUtil.i("sql = " + sql);

				cs = alarmListDb.rawQuery(sql , null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				// Map keys are positions 0, 1, 2 in the sorted order, not the alarms' order
				// values.
				int idx = 0;
				cs.moveToFirst();
				while( cs.isAfterLast() == false )
				{
					int get_id = cs.getInt(1);
					// Only a stored 1 counts as on; 0 or any other value reads as off.
					boolean alarmFlag = (cs.getInt(4)==1)?true:false;
					// Indexes 1 to 3 follow the SELECT list: order, hour and minute.
					DBAlarmData alarm = new DBAlarmData(
							cs.getInt(1)
							,cs.getInt(2)
							,cs.getInt(3)
							,alarmFlag
					);

					alarm.set_sun(cs.getInt(cs.getColumnIndexOrThrow(COLUME_INT_1_SUN)));
					alarm.set_mon(cs.getInt(cs.getColumnIndexOrThrow(COLUME_INT_2_MON)));
					alarm.set_tue(cs.getInt(cs.getColumnIndexOrThrow(COLUME_INT_3_TUE)));
					alarm.set_wed(cs.getInt(cs.getColumnIndexOrThrow(COLUME_INT_4_WEN)));
					alarm.set_thu(cs.getInt(cs.getColumnIndexOrThrow(COLUME_INT_5_THU)));
					alarm.set_fri(cs.getInt(cs.getColumnIndexOrThrow(COLUME_INT_6_FRI)));
					alarm.set_sat(cs.getInt(cs.getColumnIndexOrThrow(COLUME_INT_7_SAT)));


					LogUtil.i("data = " + alarm.toString());

					// The map gets each row as it is read, so if reading fails partway the rows
					// read so far are still returned.
					alarmLists.put(idx , alarm);
					idx++;
					cs.moveToNext();
				}
				cs.close();
			}
			else
				LogUtil.i("selectData index db is null !!");
		}
		catch (Throwable e)
		{
			LogUtil.e(e);
		}
		return alarmLists;
	}

	/**
	 * 執行原始查詢, 失敗時回傳 null
	 * @param sql
	 */
	public Cursor getRowQueryData( String sql )
	{
		if(alarmListDb==null)
		{
			open();
		}
		Cursor cursor = null ;
		try
		{
			// open() returns at once when already open. If the handle is still null, rawQuery
			// throws, and the method returns null.
			open() ;
			cursor = alarmListDb.rawQuery( sql, null ) ;
		}
		catch ( Exception ex )
		{
			;
		}

		return cursor ;
	}

	/**
	 * 以目前版本呼叫 onUpgrade
	 */
	public void dropTable()
	{
		// Passes DB_VERSION (2) as both old and new version, so onUpgrade skips its version-1
		// branch and only logs. The method needs a prior successful open(), because opener is set
		// only there.
		opener.onUpgrade(this.alarmListDb, DB_VERSION, DB_VERSION);
	}

	private class OpenHelper extends SQLiteOpenHelper
	{
		/**
		 * constructor
		 *
		 * @param context
		 * @param name
		 * @param factory
		 * @param version
		 */
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version )
		{
			// The factory argument is only logged; the superclass always gets null.
			super(context, name, null, version);
			LogUtil.i("context = " + context + ", name = " + name + ", factory = " + factory + ", version = " + version );
		}

		/**
		 * 初始資料表
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			LogUtil.i("db = " + db);

			// The handle is set before the inserts below, because getWritableDatabase has not
			// returned yet; otherwise insertAlarmList would find it null and call open() again
			// from inside this callback.
			alarmListDb = db ;

			alarmListDb.execSQL( DATABASE_CREATE );



			//Add First three row default value
			Calendar c = Calendar.getInstance();
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);

			c.set(Calendar.HOUR_OF_DAY, 7);
			// Seeds orders 0, 1 and 2 at 07:00, 11:00 and 15:00. All three are off, with 1 in each
			// of the seven weekday columns.
			insertAlarmList(0 , 7, 0 ,false,1,1,1,1,1,1,1 );

			c.set(Calendar.HOUR_OF_DAY, 11);
			insertAlarmList(1 , 11, 0 ,false,1,1,1,1,1,1,1);

			c.set(Calendar.HOUR_OF_DAY, 15);
			insertAlarmList(2 , 15, 0 ,false,1,1,1,1,1,1,1 );
		}

		/**
		 * 修改資料表
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			LogUtil.i("onUpgrade::db = " + db + ", oldVersion = " + oldVersion + ", newVersion = " + newVersion);
      // Only a database at version 1 or lower is migrated; a call with 2 to 2, as from dropTable,
      // does nothing here.
      if (oldVersion <= 1) {
        //新增星期欄位，預設值為 1
        db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN  "+COLUME_INT_1_SUN+" integer default 1 ;") ;
        db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN  "+COLUME_INT_2_MON+" integer default 1 ;") ;
        db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN  "+COLUME_INT_3_TUE+" integer default 1 ;") ;
        db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN  "+COLUME_INT_4_WEN+" integer default 1 ;") ;
        db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN  "+COLUME_INT_5_THU+" integer default 1 ;") ;
        db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN  "+COLUME_INT_6_FRI+" integer default 1 ;") ;
        db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN  "+COLUME_INT_7_SAT+" integer default 1 ;") ;
        //檢查 DB 資料表是否還有其他資料
        alarmListDb = db ;
				int c=0;
				Cursor csr = alarmListDb.rawQuery(
						"select count(*) from "+ DATABASE_TABLE
						,null);
				csr.moveToFirst();
				c= csr.getInt(0);
				csr.close();
				LogUtil.i("onUpgrade::count=" + c);

				// An empty table gets the same three default rows as onCreate.
				if(c==0){
					// insert 三個預設時間
					// 如果是尚未存在資料時
					//Add First three row default value
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					calendar.set(Calendar.HOUR_OF_DAY, 7);
					insertAlarmList(0, 7, 0, false, 1, 1, 1, 1, 1, 1, 1);

					calendar.set(Calendar.HOUR_OF_DAY, 11);
					insertAlarmList(1, 11, 0, false, 1, 1, 1, 1, 1, 1, 1);

					calendar.set(Calendar.HOUR_OF_DAY, 15);
					insertAlarmList(2, 15, 0, false, 1, 1, 1, 1, 1, 1, 1);
				}else{
					// 從 Table 中撈出目前所有時間
					HashMap<Integer, DBAlarmData> list = selectAllAlarmList();
					// 檢查前 10 筆資料
					for(int i=0; i<10; i++){
						DBAlarmData data = list.get(i);
						if(data==null||!data.isAlarmOnOff()){
							// 該筆不存在，或者 Alarm Flag 為關閉狀態
							continue;
						}else{
							// The time is set to today at the stored hour and minute, with seconds
							// and milliseconds zero. It is passed along with the alarm's order and
							// the outer instance's context.
							Calendar alarmsetCalendar = Calendar.getInstance();
							alarmsetCalendar.set(Calendar.HOUR_OF_DAY, data.getAlarmHour());
							alarmsetCalendar.set(Calendar.MINUTE, data.getAlarmMin());
							alarmsetCalendar.set(Calendar.SECOND, 0);
							alarmsetCalendar.set(Calendar.MILLISECOND, 0);

							// 註冊警示器
							WaterAlarmSetActivity.registerWaterAlarm(context, data.getAlarmOrder(),
									alarmsetCalendar);
						}
					}
				}
			}
		}
	}

}
