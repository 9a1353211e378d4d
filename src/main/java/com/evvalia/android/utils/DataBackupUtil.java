/*
 * Restores parts of an extracted backup folder into the app's live storage. Picture files are
 * copied into the app's picture folder. Each db method opens one SQLite file inside the folder
 * through the held activity, walks its tables with cursors and writes the rows through DBManager,
 * DBPassometerManager, DBMensManager or DBCheckListManager. The methods share no state but the
 * activity, and none needs another to run first. Because openOrCreateDatabase creates a file that
 * is missing, an absent backup file becomes an empty database whose table queries fail inside the
 * step's try block.
 */
package com.evvalia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvalia.android.App;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBMensRowObject;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.BackUpCheckListData;
import com.evvalia.android.objects.SearchBackupDBObject;
import com.free.app.diet.object.ProfileObject;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.crypto.IllegalBlockSizeException;

/**
 * The restore steps shared by every backup source (local file, server, Google Drive). Each step
 * reads one part of an extracted backup folder and adds it to the current databases or picture
 * folder. Each step catches its own errors, so one failing table does not stop the later steps.
 * They open databases and files, so callers run them off the main thread.
 */
public class DataBackupUtil {

	/**
	 * Context for opening the backup files and building the managers; it is set once in the
	 * constructor and never changed here.
	 */
	private Activity activity = null;

	public DataBackupUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Copies each entry of extractDir whose name begins with "20" into App.getDirPicturePath(). A
	 * file already present under the same name is left as it is, so running the step twice copies
	 * nothing new. If extractDir is missing or not a directory, listFiles returns null, the for
	 * loop throws and the error is only logged.
	 */
	public void copyPicture(File extractDir) {

		try{

			File[] pictures = extractDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					LogUtil.d("filter file = " + pathname);
					// Only the name prefix is tested, so any entry starting with "20", a directory
					// included, passes the filter.
					return pathname.getName().startsWith("20");
				}
			});
			LogUtil.d("pictures = " + (pictures == null ? null : pictures.length));

			// mkdir makes only the last folder level; if its parent is missing, the copies below
			// fail and are logged.
			File pictureDir = new File(App.getDirPicturePath());
			if(!pictureDir.exists()) {
				pictureDir.mkdir();
			}

			for (File fileSrc : pictures) {
				// Destination directory
				File fileDest = new File(App.getDirPicturePath() + File.separator + fileSrc.getName());

				LogUtil.d("원본 파일 getAbsolutePath : " + fileSrc.getAbsolutePath());
				LogUtil.d("저장될 파일 경로 및 이름 : " + fileDest.getAbsolutePath());

				if(!fileDest.exists()) {
					FileUtils.copy(fileSrc.getAbsolutePath(), fileDest.getAbsolutePath());
				}
			}
		}catch (Throwable tr) {
			LogUtil.e(tr);
		}
	}

	/**
	 * Adds the backup's profile_calorie rows to the current database. When the backup lacks that
	 * table or the table has no rows, it falls back to the calorie targets from
	 * ProfileObject.getProfileObjectFileRead. IllegalBlockSizeException serves here only as the
	 * jump to that fallback: the two throws below raise it, and its catch block holds the fallback
	 * path. The finally block closes the cursor, the backup database and whichever DBManager was
	 * opened, on either path.
	 */
	public void dbProfileTableProcess(File extractDir) {

		SQLiteDatabase backDb = null;
		Cursor cs = null;
		DBManager dbManager = null;

		try {
			String backupDBName = extractDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME;

			LogUtil.d("backup db name = " + backupDBName);

			backDb = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDb + ", db.isOpen() = " + backDb.isOpen() + " , db.isReadOnly() = " + backDb.isReadOnly());

			// A row from sqlite_master means the table exists. Querying a missing table directly
			// would throw SQLiteException, which lands in the Throwable catch, so the fallback
			// would be skipped and the error only logged.
			String sqlProfile = "SELECT name FROM sqlite_master WHERE type='table' AND name='profile_calorie'";

			cs = backDb.rawQuery(sqlProfile, null);
			LogUtil.d(sqlProfile);
			LogUtil.d("프로필 BMI 처방 테이틀 있는지 검사 cs.getCount() = " + cs.getCount());
			if(cs.getCount() > 0) {
				// The existence cursor is closed before the variable is reused, since finally
				// closes only the last cursor held.
				cs.close();

				sqlProfile = "SELECT * FROM 'profile_calorie';";
				cs = backDb.rawQuery(sqlProfile, null);
				LogUtil.d("profile_calorie 의 로우 수  : " + cs.getCount());

				if(cs.getCount() > 0) {

					// On this path DBManager is opened only when there are rows to write.
					dbManager = new DBManager(activity, null);

					cs.moveToFirst();
					while(!cs.isAfterLast()) {
						LogUtil.d("add row = " + cs.getString(1) + ", " + cs.getString(2) + ", " + cs.getString(3));
						// Columns 1 to 3 are taken by position and column 0 is not copied, so the
						// backup table's column order decides what goes where.
						dbManager.insertProfileCalorie(cs.getString(1), cs.getString(2), cs.getString(3));
						cs.moveToNext();
					}
				}else {
					throw new IllegalBlockSizeException();
				}
			}else {
				throw new IllegalBlockSizeException();
			}

		}catch (IllegalBlockSizeException e) {

			// 기존 백업 (구글 드라이브 백업) 버전
			dbManager = new DBManager(activity, null);

			ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
			// The fallback writes one row only when either target is non-empty, with the fixed
			// "2010-00-00" as its third value; if both are empty, nothing is written.
			if(!TextUtils.isEmpty(profileObject.getDay_target_cal()) || !TextUtils.isEmpty(profileObject.getDay_exercise_cal()))
				dbManager.insertProfileCalorie(profileObject.getDay_target_cal(), profileObject.getDay_exercise_cal(), "2010-00-00");

		} catch (Throwable tr) {

			LogUtil.e(tr);

		} finally {
			if(cs != null)
				cs.close();
			if(backDb != null)
				backDb.close();
			if(dbManager != null)
				dbManager.close();
		}
	}

	/**
	 * Restores the search favourites, the my_calorie_new list, every monthly diary table and the
	 * diet and sports menus from the backup's main database. The first three groups are read fully
	 * into memory before any write. The menus are then copied table to table while the backup is
	 * open. Only after the backup is closed are the held lists inserted. A failure before the diet
	 * menu loop leaves the current database unchanged by this step; a later failure keeps whatever
	 * was already inserted.
	 */
	public void dbDiaryProcess(File extractDir) {

		SQLiteDatabase backDB = null;
		Cursor cs = null;
		DBManager dbManagerNew = null;

		try {
			ArrayList<DBDiaryRowObject> diaryArryList = null;
			ArrayList<DBNewMyCalorieRowObject> myCalorieNewArrayList = null;
			ArrayList<SearchBackupDBObject> searchCalorieArrayList = null;

			String backDBName = extractDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME;
			LogUtil.d("backup db name = " + backDBName);

			backDB = activity.openOrCreateDatabase(backDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDB + ", db.isOpen() = " + backDB.isOpen() + " , db.isReadOnly() = " + backDB.isReadOnly());

			DBNewMyCalorieRowObject myCalorieNewObj = null;
			SearchBackupDBObject searchBackObj = null;

			String sql = "";


			// 검색 즐겨찾기
			searchCalorieArrayList = new ArrayList<>();
			// A backup without search_calorie throws here and ends the whole step before anything
			// is written.
			sql = "SELECT idx, type FROM 'search_calorie'";
			cs = backDB.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			// On an empty result, moveToFirst leaves the cursor after the last row, so the while
			// loop runs zero times; the other loops here rely on the same pattern.
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				searchBackObj = new SearchBackupDBObject();
				searchBackObj.idx = cs.getString(0);
				searchBackObj.type = cs.getString(1);
				searchCalorieArrayList.add(searchBackObj);
				cs.moveToNext();
			}
			cs.close();

			LogUtil.d("searchCalorieArrayList = " + searchCalorieArrayList);





			// 내 칼로리 new Object
			myCalorieNewArrayList = new ArrayList<DBNewMyCalorieRowObject>();
			sql = "SELECT * FROM 'my_calorie_new'";
			cs = backDB.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				myCalorieNewObj = new DBNewMyCalorieRowObject();
				// Columns are looked up by name, so their order in the backup does not matter. A
				// missing column gives index -1, the getter then throws, and the step ends.
				myCalorieNewObj.setRegIdx(cs.getInt(cs.getColumnIndex("idx")));
				myCalorieNewObj.setRegCmsIdx(cs.getInt(cs.getColumnIndex("cms_idx")));
				myCalorieNewObj.setRegKind(cs.getInt(cs.getColumnIndex("kind")));
				myCalorieNewObj.setRegName(cs.getString(cs.getColumnIndex("name")));
				myCalorieNewObj.setRegFoodQuantity(cs.getFloat(cs.getColumnIndex("food_quantity")));
				myCalorieNewObj.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndex("food_quantity_unit")));
				myCalorieNewObj.setRegFoodUnit(cs.getString(cs.getColumnIndex("food_unit")));
				myCalorieNewObj.setRegSportIntensity(cs.getString(cs.getColumnIndex("sport_intensity")));
				myCalorieNewObj.setRegSportType(cs.getString(cs.getColumnIndex("sport_type")));
				myCalorieNewObj.setRegCommon_count(cs.getFloat(cs.getColumnIndex("common_count")));
				myCalorieNewObj.setRegCommon_calorie(cs.getFloat(cs.getColumnIndex("common_calorie")));
				myCalorieNewObj.setRegFoodCarbo(cs.getFloat(cs.getColumnIndex("food_carbo")));
				myCalorieNewObj.setRegFoodProt(cs.getFloat(cs.getColumnIndex("food_prot")));
				myCalorieNewObj.setRegFoodFat(cs.getFloat(cs.getColumnIndex("food_fat")));
				myCalorieNewObj.setRegFoodSugar(cs.getFloat(cs.getColumnIndex("food_sugar")));
				myCalorieNewObj.setRegFoodSolt(cs.getFloat(cs.getColumnIndex("food_solt")));
				myCalorieNewObj.setRegDate(cs.getString(cs.getColumnIndex("reg_date")));
				myCalorieNewArrayList.add(myCalorieNewObj);
				cs.moveToNext();
			}
			cs.close();

			LogUtil.d("myCalorieNewArrayList = " + myCalorieNewArrayList);


			ArrayList<String> tableNames = new ArrayList<>();

			// All table names are listed because the monthly diary tables have no fixed names.
			sql = "SELECT name FROM sqlite_master WHERE type='table'";
			cs = backDB.rawQuery(sql, null);

			LogUtil.d(sql);
			if (cs.moveToFirst()) {
				do {
					String name = cs.getString(0);
					LogUtil.d("name = " + name);
					try {
						// 월별 다이어리 테이블 이름은 6자리 숫자다
						Integer.parseInt(name);
						if (name.length() == 6) {
							tableNames.add(name);
						}
					} catch (Throwable tr) {
					}
				} while (cs.moveToNext());

				LogUtil.d("tableNames = " + tableNames);
			} else {
				LogUtil.d("query row cursor moveToFirst fail");
			}
			cs.close();


			diaryArryList = new ArrayList<DBDiaryRowObject>();
			DBDiaryRowObject diaryObj = null;

			// Rows from every month table go into one list; later, each row's own reg_date decides
			// which month table it is written to, not the table it came from.
			for (String tableName : tableNames) {
				sql = "SELECT * FROM '" + tableName + "'";

				cs = backDB.rawQuery(sql, null);
				LogUtil.d("cs.getCount() = " + cs.getCount());
				LogUtil.d("cs.getColumnCount() = " + cs.getColumnCount());
				cs.moveToFirst();

				while (!cs.isAfterLast()) {
					diaryObj = new DBDiaryRowObject();
					diaryObj.setRegKind(cs.getInt(cs.getColumnIndex("reg_kind")));
					diaryObj.setRegName(cs.getString(cs.getColumnIndex("reg_name")));
					diaryObj.setRegCalorie(cs.getFloat(cs.getColumnIndex("reg_calorie")));
					diaryObj.setRegDate(cs.getString(cs.getColumnIndex("reg_date")));
					diaryObj.setRegUnit(cs.getString(cs.getColumnIndex("reg_unit")));
					diaryObj.setRegQuantity(cs.getFloat(cs.getColumnIndex("reg_quantity")));
					diaryObj.setRegCmsId(cs.getInt(cs.getColumnIndex("reg_cms_id")));
					diaryObj.setRegSelfInput(cs.getString(cs.getColumnIndex("reg_self_input")));
					diaryObj.setRegFoodQuantity(cs.getFloat(cs.getColumnIndex("food_quantity")));
					diaryObj.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndex("food_quantity_unit")));
					diaryObj.setRegFoodUnit(cs.getString(cs.getColumnIndex("food_unit")));
					diaryObj.setRegSportIntensity(cs.getString(cs.getColumnIndex("sport_intensity")));
					diaryObj.setRegFoodCarbo(cs.getFloat(cs.getColumnIndex("food_carbo")));
					diaryObj.setRegFoodProt(cs.getFloat(cs.getColumnIndex("food_prot")));
					diaryObj.setRegFoodFat(cs.getFloat(cs.getColumnIndex("food_fat")));
					diaryObj.setRegFoodSugar(cs.getFloat(cs.getColumnIndex("food_sugar")));
					diaryObj.setRegFoodSolt(cs.getFloat(cs.getColumnIndex("food_solt")));


					LogUtil.d("row.toString() = " + diaryObj.toString());
					diaryArryList.add(diaryObj);

					cs.moveToNext();
				}
				cs.close();
			}
			LogUtil.d("diaryArryList = " + diaryArryList);

			// The current database is opened only after all the reads above have succeeded.
			dbManagerNew = new DBManager(activity, null);

			sql = "SELECT * FROM 'diet_menu' ORDER BY menu_idx ASC";
			cs = backDB.rawQuery(sql, null);
			String menuName = "";
			int menuIdx = -1;
			int myDietMenuRegIdx = -1;
			String sqlItem = "";
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				menuName = cs.getString(cs.getColumnIndex("menu_name"));
				menuIdx = cs.getInt(cs.getColumnIndex("menu_idx"));
				// insertDietMenuName returns the menu's idx in the current database, and the items
				// are attached to that idx rather than the backup's menu_idx. For example, a
				// backup menu 3 that is inserted as 7 gets its diet_menu_calorie rows with
				// menu_idx=3 inserted under 7.
				myDietMenuRegIdx = dbManagerNew.insertDietMenuName(menuName);
				// menuIdx comes from getInt, so only digits are spliced into the SQL text.
				sqlItem = "SELECT * FROM 'diet_menu_calorie' WHERE menu_idx=" + menuIdx + " order by idx asc ;";
				LogUtil.i("sqlItem = " + sqlItem);
				Cursor backCs = backDB.rawQuery(sqlItem, null);
				LogUtil.i("backCs.getCount() = " + backCs.getCount());
				backCs.moveToFirst();
				while (!backCs.isAfterLast()) {
					dbManagerNew.insertMyDietMenuItemData(myDietMenuRegIdx,
							backCs.getInt(backCs.getColumnIndex("cms_idx")),
							backCs.getString(backCs.getColumnIndex("name")),
							backCs.getFloat(backCs.getColumnIndex("food_quantity")),
							backCs.getString(backCs.getColumnIndex("food_quantity_unit")),
							backCs.getString(backCs.getColumnIndex("food_unit")),
							backCs.getFloat(backCs.getColumnIndex("common_count")),
							backCs.getFloat(backCs.getColumnIndex("common_calorie")),
							backCs.getFloat(backCs.getColumnIndex("food_carbo")),
							backCs.getFloat(backCs.getColumnIndex("food_prot")),
							backCs.getFloat(backCs.getColumnIndex("food_fat")),
							backCs.getFloat(backCs.getColumnIndex("food_sugar")),
							backCs.getFloat(backCs.getColumnIndex("food_solt")),
							backCs.getString(backCs.getColumnIndex("reg_date")));
					backCs.moveToNext();
				}
				backCs.close();
				cs.moveToNext();
			}
			cs.close();



			sql = "SELECT * FROM 'sports_menu' ORDER BY menu_idx ASC";
			// The sports menus sit in their own try, so a backup without sports_menu, or any error
			// here, drops only this part and the held lists are still written. cs is cleared so
			// the finally block leaves it alone.
			try {
				cs = backDB.rawQuery(sql, null);
				menuName = "";
				menuIdx = -1;
				int mySportsMenuRegIdx = -1;
				sqlItem = "";
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				while (!cs.isAfterLast()) {
					menuName = cs.getString(cs.getColumnIndex("menu_name"));
					menuIdx = cs.getInt(cs.getColumnIndex("menu_idx"));
					// Same remapping as the diet menus: the items follow the idx returned by
					// insertSportsMenuName.
					mySportsMenuRegIdx = dbManagerNew.insertSportsMenuName(menuName);
					sqlItem = "SELECT * FROM 'sports_menu_calorie' WHERE menu_idx=" + menuIdx + " order by idx asc ;";
					LogUtil.i("sqlItem = " + sqlItem);
					Cursor backCs = backDB.rawQuery(sqlItem, null);
					LogUtil.i("backCs.getCount() = " + backCs.getCount());
					backCs.moveToFirst();
					while (!backCs.isAfterLast()) {
						dbManagerNew.insertMySportsMenuItemData(mySportsMenuRegIdx,
								backCs.getInt(backCs.getColumnIndex("cms_idx")),
								backCs.getString(backCs.getColumnIndex("name")),
								backCs.getFloat(backCs.getColumnIndex("food_quantity")),
								backCs.getString(backCs.getColumnIndex("sport_intensity")),
								backCs.getString(backCs.getColumnIndex("sport_type")),
								backCs.getFloat(backCs.getColumnIndex("common_count")),
								backCs.getFloat(backCs.getColumnIndex("common_calorie")),
								backCs.getFloat(backCs.getColumnIndex("food_carbo")),
								backCs.getFloat(backCs.getColumnIndex("food_prot")),
								backCs.getFloat(backCs.getColumnIndex("food_fat")),
								backCs.getFloat(backCs.getColumnIndex("food_sugar")),
								backCs.getFloat(backCs.getColumnIndex("food_solt")),
								backCs.getString(backCs.getColumnIndex("reg_date")));
						backCs.moveToNext();
					}
					backCs.close();
					cs.moveToNext();
				}
				cs.close();
			}catch (Exception e){
				cs = null;
			}


			// The backup is closed before the held lists are written, and both variables are
			// nulled so the finally block does not close them a second time.
			backDB.close();
			cs = null;
			backDB = null;

			for (SearchBackupDBObject obj : searchCalorieArrayList) {
				dbManagerNew.insertSearchCalorie(obj.idx, obj.type);
			}

			for (DBNewMyCalorieRowObject row : myCalorieNewArrayList) {
				dbManagerNew.insertMyCalroieData(row);
			}

			for (DBDiaryRowObject row : diaryArryList) {
				// The target month table comes from reg_date with its hyphens removed and cut to
				// six characters: "2024-03-15" becomes "20240315" and then "202403". A reg_date
				// with fewer than six characters left after that throws, which stops the remaining
				// rows.
				String tableName = row.getRegDate().replaceAll("-", "").substring(0, 6);
				LogUtil.d("insert tableName = " + tableName);
				// createCalendarTable is called for every row, before that row's insert, not once
				// per month.
				dbManagerNew.createCalendarTable(tableName);
				dbManagerNew.insertDailyRowDataInTable(tableName, row);
			}


			dbManagerNew.close();

		} catch (Throwable tr) {
			LogUtil.e(tr);

		} finally {
			if (backDB != null) {
				try {
					backDB.close();
				} catch (Throwable tr) {
				}
			}
			if (dbManagerNew != null) {
				try {
					dbManagerNew.close();
				} catch (Throwable tr) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable tr) {
				}
			}
		}
	}

	/**
	 * Adds each row of the backup's bookmark table to the current community bookmarks. Unlike the
	 * profile step there is no fallback: a missing or empty table is only logged. The DBManager is
	 * opened only when there are rows.
	 */
	public void dbBookmarkTableProcess(File extractDir) {

		DBManager dbManager = null;
		Cursor cs = null;
		SQLiteDatabase backDB = null;
		try {
			String backupDBName = extractDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME;

			LogUtil.d("backup db name = " + backupDBName);

			backDB = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDB + ", db.isOpen() = " + backDB.isOpen() + " , db.isReadOnly() = " + backDB.isReadOnly());

			String sqlBookmark = "SELECT name FROM sqlite_master WHERE type='table' AND name='bookmark'";

			cs = backDB.rawQuery(sqlBookmark, null);
			LogUtil.d(sqlBookmark);
			LogUtil.d("북마크 테이블 검사 cs.getCount() = " + cs.getCount());
			if(cs.getCount() > 0) {
				cs.close();

				sqlBookmark = "SELECT * FROM 'bookmark';";
				cs = backDB.rawQuery(sqlBookmark, null);
				LogUtil.d("bookmark 의 로우 수  : " + cs.getCount());

				if(cs.getCount() > 0) {

					dbManager = new DBManager(activity, null);

					cs.moveToFirst();
					while(!cs.isAfterLast()) {
						LogUtil.d("add row = " + cs.getString(1) + ", " + cs.getString(2) + ", " + cs.getString(3));
						// Only column 1 is stored; columns 2 and 3 are read just for the log line
						// above.
						dbManager.insertCommunityBookmark(cs.getString(1));
						cs.moveToNext();
					}
				}else {
					LogUtil.d("백업 디비에 북마크 로우 수가 없다.");
				}
			}else {
				LogUtil.d("백업 디비에 북마크 테이블이 없다.");
			}

		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(cs != null)
				cs.close();
			if(backDB != null)
				backDB.close();
			if(dbManager != null)
				dbManager.close();
		}

	}

	/**
	 * Copies the rows of the WORKIING table in the backup's passometer.db into the current store
	 * through the DBPassometerManager singleton. passometerOpened is true only between open and
	 * close. So the finally block closes the singleton when an error strikes in between, and not
	 * again after a normal close.
	 */
	public void dbPassometerProcess(File extractDir) {
		SQLiteDatabase backDBPassometer = null;
		Cursor cs = null;
		boolean passometerOpened = false;

		try {

			String backupDBName = extractDir.getAbsolutePath() + File.separator + "passometer.db";
			LogUtil.d("backup db name = " + backupDBName);

			backDBPassometer = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("backDB = " + backDBPassometer + ", backDB.isOpen() = " + backDBPassometer.isOpen() + " , backDB.isReadOnly() = " + backDBPassometer.isReadOnly());

			String sql = "";
			DBDiaryRowObject row = null;

			DBPassometerManager.getInstance(activity).open();
			passometerOpened = true;

			sql = "SELECT * FROM 'WORKIING'";
			cs = backDBPassometer.rawQuery(sql, null);

			cs.moveToFirst();
			while(!cs.isAfterLast()) {
				row = new DBDiaryRowObject();
				// Columns 1 to 4 are read by position as kind, name, calorie and date; column 0 is
				// not copied.
				row.setRegKind(cs.getInt(1));
				row.setRegName(cs.getString(2));
				row.setRegCalorie(cs.getFloat(3));
				row.setRegDate(cs.getString(4));

				DBPassometerManager.getInstance(activity).insertWorkingRowData(row);
				cs.moveToNext();
			}
			cs.close();

			backDBPassometer.close();

			DBPassometerManager.getInstance(activity).close();
			passometerOpened = false;

		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(backDBPassometer != null)
				backDBPassometer.close();
			if(cs != null)
				cs.close();
			if(passometerOpened)
				DBPassometerManager.getInstance(activity).close();
		}
	}

	/**
	 * Copies the period data in the backup's mens.db into DBMensManager. TBL_MENS_TERM rows are
	 * read into a list, and TBL_READY_TERM is scanned, before DBMensManager is opened. So a backup
	 * missing either table stops the step before deleteTable is called on any current table.
	 */
	public void dbMensProcess(File extractDir) {

		SQLiteDatabase backDBPassometer = null;
		Cursor cs = null;
		DBMensManager dbMensManager = null;

		try {

			String backupDBName = extractDir.getAbsolutePath() + File.separator + "mens.db";
			LogUtil.d("backup db name = " + backupDBName);

			backDBPassometer = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDBPassometer + ", db.isOpen() = " + backDBPassometer.isOpen() + " , db.isReadOnly() = " + backDBPassometer.isReadOnly());

			String sql = "";
			DBMensRowObject row = null;
			int readyTermRows = 0;

			ArrayList<DBMensRowObject> mensArrayList = new ArrayList<DBMensRowObject>();

			sql = "SELECT * FROM 'TBL_MENS_TERM'";
			cs = backDBPassometer.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				row = new DBMensRowObject();
				row.setIdx(cs.getInt(cs.getColumnIndex("idx")));
				row.setStartDate(cs.getString(cs.getColumnIndex("start")));
				row.setEndDate(cs.getString(cs.getColumnIndex("end")));
				row.setEggDate(cs.getString(cs.getColumnIndex("egg")));
				row.setBabyStartDate(cs.getString(cs.getColumnIndex("baby_start")));
				row.setBabyEndDate(cs.getString(cs.getColumnIndex("baby_end")));
				row.setDietStartDate(cs.getString(cs.getColumnIndex("diet_start")));
				row.setDietEndDate(cs.getString(cs.getColumnIndex("diet_end")));
				mensArrayList.add(row);
				cs.moveToNext();
			}
			cs.close();


			int mensTerm = 28;

			int mensDay = 4;
			int mensTermType = 0;
			int mensOnOffFlag = 0;
			sql = "SELECT * FROM TBL_READY_TERM";
			cs = backDBPassometer.rawQuery(sql, null);
			LogUtil.d(sql);
			LogUtil.d("다이어리 테이블 검사 cs.getCount() = " + cs.getCount());
			if(cs.getCount() > 0) {
				cs.moveToFirst();
				// When TBL_READY_TERM holds several rows, each pass overwrites the four values, so
				// the last row wins; readyTermRows counts the rows so the code below can tell
				// whether the backup had any.
				while(!cs.isAfterLast()) {
					readyTermRows++;
					mensTerm = cs.getInt(cs.getColumnIndex("ready_term"));
					mensDay = cs.getInt(cs.getColumnIndex("day_count"));
					mensTermType = cs.getInt(cs.getColumnIndex("term_type"));
					mensOnOffFlag = cs.getInt(cs.getColumnIndex("onoff_flag"));
					LogUtil.d("add row = " + mensTerm + " || " + mensDay + " || " + mensTermType + " || " + mensOnOffFlag);
					cs.moveToNext();
				}
			}

			// The backup is closed before the current database is opened; the TBL_READY_TERM
			// cursor is left for the finally block to close.
			backDBPassometer.close();

			dbMensManager = new DBMensManager(activity);

			// Only when the backup had term rows is deleteTable called on TBL_MENS_TERM before
			// those rows are inserted; with none, the current table is not touched here.
			if(mensArrayList.size() > 0) {
				dbMensManager.deleteTable("TBL_MENS_TERM");
				for (DBMensRowObject mens : mensArrayList) {
					dbMensManager.insertMensRowData(mens);
				}
			}

			// deleteTable is called on both ready tables, one row with the last values read is
			// inserted, and then the four App statics are read back from the database.
			// resetReadyMensData runs on both branches.
			if(readyTermRows > 0) {
				dbMensManager.deleteTable("TBL_READY_TERM");
				dbMensManager.deleteTable("TBL_READY_MENS_TERM");
				dbMensManager.insertTermRowData(mensTerm, mensDay, mensTermType, mensOnOffFlag);
				App.APP_MENS_READY_TERM = dbMensManager.selectMensTerm();
				App.APP_MENS_READY_DAY = dbMensManager.selectMensDay();
				App.APP_MENS_READY_TERM_TYPE = dbMensManager.selectMensTermType();
				App.APP_MENS_ONOFF_TYPE = dbMensManager.selectMensOnOffType();
				dbMensManager.resetReadyMensData();
			}else {
				dbMensManager.resetReadyMensData();
			}


			dbMensManager.close();



		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(backDBPassometer != null)
				backDBPassometer.close();
			if(dbMensManager != null)
				dbMensManager.close();
			if(cs != null)
				cs.close();
		}
	}

	/**
	 * Restores check lists and their check records from the backup's check list database. Rows of
	 * TBL_STANDARD_CHECK_LIST are grouped by their (server_idx, type) pair, then each group is
	 * written. For type 0 groups, backDeleteDefaultCheckListForServerIdx is called first; type 1
	 * rows get a fresh server idx. Each list's TBL_CHECK_DATA rows are then inserted under the idx
	 * the list received in the current database.
	 */
	public void dbCheckListProcess(File extractDir) {
		Cursor cs = null;
		DBCheckListManager dbManager = null;
		SQLiteDatabase backDB = null;
		try {
			String backDBName = extractDir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME;

			LogUtil.d("backup db name = " + backDBName);

			dbManager = DBCheckListManager.getInstance(activity);

			backDB = activity.openOrCreateDatabase(backDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDB + ", db.isOpen() = " + backDB.isOpen() + " , db.isReadOnly() = " + backDB.isReadOnly());

			// Sorting by type and then server_idx puts rows with the same pair next to each other,
			// which the single-pass grouping below depends on.
			String checksql = "SELECT * FROM 'TBL_STANDARD_CHECK_LIST' ORDER BY type, server_idx ASC";
			cs = backDB.rawQuery(checksql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();

			ArrayList<BackUpCheckListData> backUpDataList = new ArrayList<>();
			BackUpCheckListData backUpData = new BackUpCheckListData();
			ArrayList<DBCheckListObject> backUpListTemp = new ArrayList<>();

			DBCheckListObject crntObj;
			// The -1 pair makes the first row count as a new key, unless that row has the pair
			// itself; no flush happens then, because backUpListTemp is still empty.
			int tempServerIdx = -1;
			int tempType = -1;

			while (!cs.isAfterLast()) {
				DBCheckListObject obj = new DBCheckListObject();

				obj.setIdx(cs.getInt(cs.getColumnIndex("idx")));
				obj.setServerIdx(cs.getInt(cs.getColumnIndex("server_idx")));
				obj.setType(cs.getInt(cs.getColumnIndex("type")));
				obj.setTitle(cs.getString(cs.getColumnIndex("title")));
				obj.setContents(cs.getString(cs.getColumnIndex("contents")));
				obj.setAlarmHour(cs.getInt(cs.getColumnIndex("alarmHour")));
				obj.setAlarmMin(cs.getInt(cs.getColumnIndex("alarmMin")));

				// Any non-zero alarmOnOff, repeatOnOff or userSet value reads as true.
				if (cs.getInt(cs.getColumnIndex("alarmOnOff")) == 0)
					obj.setAlarmOnOff(false);
				else
					obj.setAlarmOnOff(true);

				obj.setMon(cs.getInt(cs.getColumnIndex("mon")));
				obj.setTue(cs.getInt(cs.getColumnIndex("tue")));
				obj.setWed(cs.getInt(cs.getColumnIndex("wed")));
				obj.setThu(cs.getInt(cs.getColumnIndex("thu")));
				obj.setFri(cs.getInt(cs.getColumnIndex("fri")));
				obj.setSat(cs.getInt(cs.getColumnIndex("sat")));
				obj.setSun(cs.getInt(cs.getColumnIndex("sun")));

				if (cs.getInt(cs.getColumnIndex("repeatOnOff")) == 0)
					obj.setRepeatOnOff(false);
				else
					obj.setRepeatOnOff(true);

				obj.setStartDate(cs.getString(cs.getColumnIndex("startDate")));
				obj.setEndDate(cs.getString(cs.getColumnIndex("endDate")));
				obj.setRegDate(cs.getString(cs.getColumnIndex("regDate")));

				obj.setVersion(cs.getInt(cs.getColumnIndex("version")));

				if (cs.getInt(cs.getColumnIndex("userSet")) == 0)
					obj.setUserSet(false);
				else
					obj.setUserSet(true);

				// server_idx 와 type 이 같은 항목끼리 묶는다.
				if(!(tempServerIdx == obj.getServerIdx() && tempType == obj.getType())) {

					// When the key changes, the finished group is stored and fresh holders are
					// made, so each BackUpCheckListData keeps its own list. Example: rows (type 0,
					// idx 1), (0, 1), (0, 2), (1, 5) make groups of 2, 1 and 1 rows.
					if(backUpListTemp != null && backUpListTemp.size() > 0) {
						backUpData.setBackUpData(backUpListTemp);
						backUpDataList.add(backUpData);

						backUpData = new BackUpCheckListData();
						backUpListTemp = new ArrayList<>();
					}

					tempServerIdx = obj.getServerIdx();
					tempType = obj.getType();
				}

				backUpListTemp.add(obj);

				cs.moveToNext();
			}
			cs.close();

			// The last group is never followed by a key change, so it is stored here.
			if(backUpListTemp != null && backUpListTemp.size() > 0) {
				backUpData.setBackUpData(backUpListTemp);
				backUpDataList.add(backUpData);
			}

			Cursor csSub;

			if(backUpDataList.size() > 0) {

				for (int i=0; i< backUpDataList.size(); i++) {

					ArrayList<DBCheckListObject> backList = backUpDataList.get(i).getBackUpData();

					if(backList.size() > 0) {
						int crntType = backList.get(0).getType();
						int crntServerIdx;
						LogUtil.i("crntServerIdx:" + backList.get(0).getServerIdx()
								+ "//crntType:" + backList.get(0).getType());

						// A type 0 group calls backDeleteDefaultCheckListForServerIdx with its
						// server idx before its rows are inserted; crntServerIdx is not used for
						// these rows.
						if (crntType == 0) { // 표준 또는 기본 체크리스트

							// 동일 서버 idx 는 지운다.
							dbManager.backDeleteDefaultCheckListForServerIdx(backList.get(0).getServerIdx());
							crntServerIdx = -1;

						} else {
							// The new server idx is taken once per group as the current maximum
							// plus one, so every row of the group shares it: a maximum of 4 gives
							// 5. It is assigned below only to rows of type 1.
							crntServerIdx = dbManager.getStandardTblUserCheckListServerIdxMax() + 1;
						}

						for(int j=0; j<backList.size(); j++) {
							crntObj = backList.get(j);

							// The check records are looked up with the backup idx, before
							// insertObj overwrites it; querying after the overwrite would read the
							// wrong rows. Example: backup list idx 12 reads list_idx=12; if
							// insertObj returns 40, those records are inserted with list idx 40.
							checksql = "SELECT * FROM 'TBL_CHECK_DATA' WHERE list_idx=" + crntObj.getIdx();

							csSub = backDB.rawQuery(checksql, null);

							if(crntType == 1) { // 사용자 임의 등록
								crntObj.setServerIdx(crntServerIdx);
							}

							long outIdx = dbManager.insertObj(crntObj);

							// A result of 0 or less leaves the backup idx in place, and the
							// records below are then linked to that idx.
							if(outIdx > 0) // insert 된 인덱스로 저장
								crntObj.setIdx((int) outIdx);

							LogUtil.i("csSub.getCount() = " + csSub.getCount());
							csSub.moveToFirst();

							while (!csSub.isAfterLast()) {
								DBCheckListDataObject obj = new DBCheckListDataObject();

								obj.setListType(crntObj.getType());
								obj.setListIdx(crntObj.getIdx());

								if (csSub.getInt(csSub.getColumnIndex("check_data")) == 0)
									obj.setCheckData(false);
								else
									obj.setCheckData(true);

								obj.setCheckDate(csSub.getString(csSub.getColumnIndex("check_date")));

								// inactive is stored inverted: 0 means active.
								if (csSub.getInt(csSub.getColumnIndex("inactive")) == 0)
									obj.setActive(true);
								else
									obj.setActive(false);

								dbManager.backInsertDateCheckList(obj);

								csSub.moveToNext();
							}

							csSub.close();
						}
					}

				}

			}

			backDB.close();

			dbManager.close();

		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(backDB != null)
				backDB.close();
			if(dbManager != null)
				dbManager.close();
			if(cs != null)
				cs.close();
		}
	}
}
