/*
 * Stores training records in a local SQLite table whose file sits under a "db" folder in app
 * storage. Callers build the class with a Context, call open() before any other method and close()
 * when done; open() picks the storage folder, builds the database path and creates the helper and
 * the writable handle that every query method shares. Rows are added from a TrainingData object,
 * removed or counted by trainingIdx, read back as cursors, and the whole table can be emptied by
 * dropping and recreating it.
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
import com.evvalia.android.objects.TrainingData;
import com.evvalia.android.utils.LogUtil;

import java.io.File;

public class DBTrainingClass {

    /**
     * Empty until open() sets it to the absolute path of training.db; the helper receives that
     * full path, so the file is created there and not in the app's default databases folder.
     */
    private String DATABASE_NAME = "";
    private static final String DATABASE_TABLE = "TBL_TRAINING_LIST";
    private static final int DATABASE_VERSION = 1;

    public static final String KEY_ROWID = "_id";               //LocalTrainingListDB의 id 값
    public static final String COLUME_INDEX = "trainingIdx";           //TrainingListDB의 id 값
    public static final String COLUME_USEDATE = "usedate";
    public static final String COLUME_LINKURL = "exerciseLinkUrl";
    public static final String COLUME_INTEXSITY = "exerciseIntensity";
    public static final String COLUME_EXTIME = "exerciseTime";
    public static final String COLUME_PLAIN = "exercisePlain";
    public static final String COLUME_SGOODS = "sportingGoods";
    public static final String COLUME_VIEW_TIME = "viewTime";
    public static final String COLUME_TITLE = "title";
    public static final String COLUME_MAIN_CATE_IDX = "mainCateIdx";
    public static final String COLUME_MAIN_CATE_TITLE = "mainCateTitle";
    public static final String COLUME_SUB_CATE_IDX = "subCateIdx";
    public static final String COLUME_SUB_CATE_TITLE = "subCateTitle";


    /**
     * Every data column is text except usedate, which insertList never sets, so its default stamps
     * each row with the local date and time of the moment it is written.
     */
    private static final String DATABASE_CREATE =
            "create table " + DATABASE_TABLE
                    + " ("
                    + KEY_ROWID + " integer primary key autoincrement "
                    + ", "
                    + COLUME_INDEX + " text"
                    + ", "
                    + COLUME_MAIN_CATE_IDX + " text"
                    + ", "
                    + COLUME_MAIN_CATE_TITLE + " text"
                    + ", "
                    + COLUME_SUB_CATE_IDX + " text"
                    + ", "
                    + COLUME_SUB_CATE_TITLE + " text"
                    + ", "
                    + COLUME_TITLE + " text"
                    + ", "
                    + COLUME_VIEW_TIME + " text"
                    + ", "
                    + COLUME_SGOODS + " text"
                    + ", "
                    + COLUME_PLAIN + " text"
                    + ", "
                    + COLUME_EXTIME + " text"
                    + ", "
                    + COLUME_INTEXSITY + " text"
                    + ", "
                    + COLUME_LINKURL + " text"
                    + ", "
                    + COLUME_USEDATE + " date not null default (datetime('NOW','localtime'))"
                    + ");";

    private final Context trainingContext;
    /**
     * The helper and the database handle stay null until open() runs and are shared by all other
     * methods, so calling any of them first throws a NullPointerException.
     */
    private DatabaseHelper trainingDbHelper;
    private SQLiteDatabase trainingListDb;



    public DBTrainingClass(Context context) {
        trainingContext = context;
    }

    public DBTrainingClass open() throws SQLException {

        LogUtil.d("==========DB open==========");

        // getAppFileDirectory has already created the base folder, so the single-level mkdir only
        // has to add "db"; its result is not checked, and a failure surfaces when the database is
        // opened.
        File dbDir = new File(getAppFileDirectory() + File.separator + "db");            //db 폴더 처리

        if (!dbDir.exists()) {
            dbDir.mkdir();
        }
        LogUtil.i("dbDir = " + dbDir.getAbsolutePath());

        // The base folder depends on whether external storage is mounted at the moment open()
        // runs, so the two cases lead to separate training.db files.
        DATABASE_NAME = dbDir.getAbsolutePath() + File.separator + "training.db";
        trainingDbHelper = new DatabaseHelper(trainingContext, DATABASE_NAME);

        // On a missing file this first call runs DatabaseHelper.onCreate, which creates the table;
        // it throws if the file cannot be opened for writing.
        trainingListDb = trainingDbHelper.getWritableDatabase();

        return this;
    }

    public void close() {

        // Needs a prior open(); the handle is closed before the helper that produced it.
        trainingListDb.close();
        trainingDbHelper.close();

        LogUtil.d("==========DB close==========");

    }

    private String getAppFileDirectory() {

        File dir;
        // A mounted external store selects the app directory from App, anything else the internal
        // cache directory; mkdirs then creates every missing level of the chosen path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {          //외부 저장소 사용

            dir = App.getAppDir();

        } else {                                                                                //내부 저장소 사용
            dir = trainingContext.getCacheDir();
        }
        LogUtil.d("dir.exists() = " + dir.exists());
        if (!dir.exists()) {
            boolean isMkDir = dir.mkdirs();
            LogUtil.d("isMkDir = " + isMkDir);
        }

        return dir.getAbsolutePath();
    }

	/*
	*  DB에 운동기록 추가 하기
	*/

    public long insertList(TrainingData trainingData) {

        LogUtil.d("Insert called value__" + trainingData.toString());

        // _id and usedate are left out so the table's autoincrement and default fill them.
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUME_INDEX, trainingData.getTrainingIdx());
        initialValues.put(COLUME_MAIN_CATE_IDX, trainingData.getMainCateIdx());
        initialValues.put(COLUME_MAIN_CATE_TITLE, trainingData.getMainCateTitle());
        initialValues.put(COLUME_SUB_CATE_IDX, trainingData.getSubCateIdx());
        initialValues.put(COLUME_SUB_CATE_TITLE, trainingData.getSubCateTitle());
        initialValues.put(COLUME_TITLE, trainingData.getTitle());
        initialValues.put(COLUME_VIEW_TIME, trainingData.getViewTime());
        initialValues.put(COLUME_SGOODS, trainingData.getSportingGoods());
        initialValues.put(COLUME_PLAIN, trainingData.getExercisePlain());
        initialValues.put(COLUME_EXTIME, trainingData.getExerciseTime());
        initialValues.put(COLUME_INTEXSITY, trainingData.getExerciseIntensity());
        initialValues.put(COLUME_LINKURL, trainingData.getExerciseLinkUrl());

        // Returns the new _id, or -1 when the row could not be written.
        return trainingListDb.insert(DATABASE_TABLE, null, initialValues);
    }

	/*
	*  1개 데이터 삭제하기
	*/

    public boolean deleteList(String value) {

        LogUtil.d("Delete called value__" + value);

        // A null idx returns false without touching the table.
        if (value == null) {
            return false;
        }

        // The idx is bound as an argument; trainingIdx is not unique, so every row sharing it is
        // removed, and the result is true when at least one row went.
        int isDelete = trainingListDb.delete(DATABASE_TABLE, COLUME_INDEX + "=?", new String[]{value});

        return isDelete > 0;
    }

	/*
	*  전체 데이터 가져오기
	*/

    public Cursor fetchAllList() {

        // Reads every column of every row ordered by _id ascending, which is insertion order; the
        // caller owns the cursor and must close it.
        return trainingListDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, COLUME_INDEX,
                        COLUME_MAIN_CATE_IDX, COLUME_MAIN_CATE_TITLE, COLUME_SUB_CATE_IDX, COLUME_SUB_CATE_TITLE, COLUME_TITLE,
                        COLUME_VIEW_TIME, COLUME_SGOODS, COLUME_PLAIN, COLUME_EXTIME, COLUME_INTEXSITY, COLUME_LINKURL, COLUME_USEDATE},
                null, null, null, null, KEY_ROWID, null);
    }

	/*
	*  1개 운동기록 가져오기
	*/

    public Cursor fetchTrainingList(long rowId) throws SQLException {

        // rowId is a long, so joining it into the where text cannot change the statement; the
        // cursor returns already moved to its first row, but when no row has that id it is empty
        // and has no current row, so callers should check getCount() before reading, and they must
        // close it.
        Cursor mCursor = trainingListDb.query(true, DATABASE_TABLE, new String[]{KEY_ROWID, COLUME_INDEX,
                        COLUME_MAIN_CATE_IDX, COLUME_MAIN_CATE_TITLE, COLUME_SUB_CATE_IDX, COLUME_SUB_CATE_TITLE, COLUME_TITLE,
                        COLUME_VIEW_TIME, COLUME_SGOODS, COLUME_PLAIN, COLUME_EXTIME, COLUME_INTEXSITY, COLUME_LINKURL, COLUME_USEDATE,
                },
                KEY_ROWID + "=" + rowId, null, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

	/*
	* 운동리스트 데이터 존재 여부
	*/

    public int countTrainingList(String calOrSpo) throws SQLException {

        try {
            // count(*) always yields exactly one row, so moveToFirst and getInt(0) are valid on
            // success; any exception, including a call before open(), is logged and reported as 0,
            // so 0 means either no matching rows or a failure.
            final String SQL = "select count(*) from " + DATABASE_TABLE + " where " + COLUME_INDEX + "=?";
            Cursor c = trainingListDb.rawQuery(SQL, new String[]{calOrSpo});

            c.moveToFirst();

            int count = c.getInt(0);
            c.close();

            LogUtil.i("count=" + count);

            return count;

        } catch (Exception e) {
            LogUtil.e(e);

            return 0;
        }
    }

	/*
	* 운동리스트 데이터 초기화
	*/

    public void dropTable() {
        // Reuses onUpgrade with the same version as old and new only to drop and recreate the
        // table empty; the stored database version does not change.
        trainingDbHelper.onUpgrade(trainingListDb, DATABASE_VERSION, DATABASE_VERSION);
    }


    /**
     * Opens the database at the full path built in open(); in this class onUpgrade is called from
     * dropTable.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, String dbname) {
            super(context, dbname, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
            LogUtil.d("==========DB onCreate==========");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Dropping the table discards every stored row before onCreate builds it again.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);   //테이블 삭제
            onCreate(db);                                           //재생성
            LogUtil.d("==========DB onUpgrade==========");
        }
    }

}
