/*
 * Keeps checklist item definitions and per-day check records in a SQLite file under the app
 * directory on external storage, reached through a singleton that opens the file on first use.
 * Each logical item, identified by type plus server_idx, can have several rows in
 * TBL_STANDARD_CHECK_LIST with their own date ranges. A row is live while its startDate is on or
 * before today and its endDate is empty, null or later than today. Edits usually end the live row
 * and insert a replacement, and rows in TBL_CHECK_DATA point at a definition row through list_idx.
 * When the database cannot be opened, or a query throws, most methods quietly return -1, 0, null
 * or an empty list.
 */
package com.evvalia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.evvalia.android.App;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 체크리스트 DB 매니저
 */
public class DBCheckListManager {

    /**
     * Not final, so it can be reassigned. open() joins whatever value it holds at that moment to
     * the db directory path, so a change only takes effect before the first successful open or
     * after close().
     */
    public static String DB_FILE_NAME = "checklist.db";

    /**
     * Passed to OpenHelper. onUpgrade only logs, so raising this number does not alter existing
     * tables; both tables come only from the CREATE TABLE IF NOT EXISTS statements that open()
     * runs.
     */
    public static final int DB_VERSION = 1;

    //컬럼 공용
    public static final String KEY_IDX             = "idx";

    //타입
    public static final int    CD_LIST_TYPE_DCL     = 0;//기본 정보 객체
    public static final int    CD_LIST_TYPE_UCL     = 1;//사용자 리스트 객체

    //리스트 구분
    //테이블 description : 여기에서 타입은 사용자가 등록한 개인 리스트와 서버에서 같이 내려온 리스트를 구분하려고 넣었다.
    public static final String CL_1_SERVER_IDX   = "server_idx";
    public static final String CL_2_TYPE          = "type";

    public static final String CL_3_TITLE         = "title";
    public static final String CL_4_CONTENTS      = "contents";
    /**
     * Hour and minute are stored as plain integers. The readers also sort by hour, then minute, in
     * selectOneDayCheckList, and they turn the alarm switch into a boolean that is false only for
     * 0.
     */
    public static final String CL_5_ALARM_HOUR    = "alarmHour";
    public static final String CL_6_ALARM_MIN     = "alarmMin";
    public static final String CL_7_ALARM_ONOFF   = "alarmOnOff";//알람온오프
    /**
     * The seven weekday flags default to 0. selectOneDayCheckList shows a repeating item on a day
     * only when that day's column holds exactly 1, so any other value behaves as off.
     */
    public static final String CL_8_MON           = "mon";
    public static final String CL_9_TUE           = "tue";
    public static final String CL_10_WED          = "wed";
    public static final String CL_11_THU          = "thu";
    public static final String CL_12_FRI          = "fri";
    public static final String CL_13_SAT          = "sat";
    public static final String CL_14_SUN          = "sun";
    /**
     * Stored as 1 or 0, defaulting to 1. Non-repeating items written by insertStandardAllCheckList
     * get an end date of tomorrow, or of today in one branch, which limits their live range to a
     * single day.
     */
    public static final String CL_15_REPEAT_ONOFF = "repeatOnOff";//반복 여부
    /**
     * Dates are yyyy-MM-dd text. SQL compares them as strings, and Java strips the hyphens and
     * compares them as integers; both orders agree only while every date stays zero-padded in that
     * exact form.
     */
    public static final String CL_16_START_DATE   = "startDate";//시작날짜
    public static final String CL_17_END_DATE     = "endDate";//끝나는 날짜 디폴트는 공백 또는 null이다.
    /**
     * regDate is the sort key for the two full listings, and a tie-breaker after alarm hour and
     * minute in selectOneDayCheckList.
     */
    public static final String CL_18_DATE         = "regDate";//등록날자.
    /**
     * insertDefaultCheckList replaces an item only when the incoming version is strictly greater
     * than the stored one. Rows created locally start at 0.
     */
    public static final String CL_19_VERSION      = "version";//버전
    /**
     * Set to 1 by updateStandardDefaultCheckListUserSet. Once set, insertDefaultCheckList accepts
     * a newer server version only when at least one compulsion flag is passed.
     */
    public static final String CL_20_USERSET      = "userSet";//사용자가 수정했는지 여부 0은 안수정. 1은 수정o;

    //기본 정보
    public static final String DATABASE_TABLE_STANDARD = "TBL_STANDARD_CHECK_LIST";//기본/사용자 리스트들

    /**
     * Only startDate and regDate are NOT NULL. Inserting a row without either fails: insert
     * returns -1 and no row is written.
     */
    private static final String DATABASE_CREATE_SCL =
        "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_STANDARD + " (" +
            KEY_IDX + " integer primary key autoincrement , " +
            CL_1_SERVER_IDX + " INTEGER, " +
            CL_2_TYPE + " INTEGER, " +
            CL_3_TITLE + " TEXT, " +
            CL_4_CONTENTS + " TEXT, " +
            CL_5_ALARM_HOUR + " INTEGER, " +
            CL_6_ALARM_MIN + " INTEGER, " +
            CL_7_ALARM_ONOFF + " INTEGER, " +
            CL_8_MON + " INTEGER default 0 , " +
            CL_9_TUE + " INTEGER default 0 , " +
            CL_10_WED + " INTEGER default 0 , " +
            CL_11_THU + " INTEGER default 0 , " +
            CL_12_FRI + " INTEGER default 0 , " +
            CL_13_SAT + " INTEGER default 0 , " +
            CL_14_SUN + " INTEGER default 0 , " +
            CL_15_REPEAT_ONOFF + " INTEGER default 1 , " +//반복 여부
            CL_16_START_DATE + " DATETIME NOT NULL , " +//시작날짜
            CL_17_END_DATE + " DATETIME , " +//끝나는 날짜 디폴트는 공백 또는 null이다.
            CL_18_DATE + " DATETIME NOT NULL , " +
            CL_19_VERSION + " INTEGER default 0 , " +
            CL_20_USERSET + " INTEGER default 0 " +
            ");";

    //컬럼 데이터
    public static final String CD_1_LIST_TYPE     = "list_type";
    /**
     * Data table columns. list_idx holds a definition row idx, check_data holds checked or not
     * checked as 1 or 0, check_date holds the day as yyyy-MM-dd text, and inactive holds
     * CD_LIST_ACTIVE or CD_LIST_INACTIVE.
     */
    public static final String CD_2_LIST_IDX      = "list_idx";
    public static final String CD_3_CHECK_DATA    = "check_data";
    public static final String CD_4_CHECK_DATE    = "check_date";
    public static final String CD_5_INACTIVE      = "inactive";

    /**
     * Values for the inactive column, so 0 means the day's record is active. selectOneDayCheckList
     * leaves out a definition for a day whose record is not 0.
     */
    public static final int    CD_LIST_ACTIVE     = 0;
    public static final int    CD_LIST_INACTIVE   = 1;

    //데이터
    public static final String DATABASE_TABLE_DATA = "TBL_CHECK_DATA";


    /**
     * check_date is NOT NULL, so a data-row insert without a date fails and returns -1.
     */
    private static final String DATABASE_CREATE_CD =
        "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_DATA + " (" +
            KEY_IDX + " integer primary key autoincrement , " +
            CD_1_LIST_TYPE + " INTEGER, " +
            CD_2_LIST_IDX + " INTEGER, " +
            CD_3_CHECK_DATA + " INTEGER, " +
            CD_4_CHECK_DATE + " DATETIME NOT NULL, " +
            CD_5_INACTIVE + " INTEGER default 0 " +
            ");";

    /**
     * Values for the four update* flags of insertDefaultCheckList. Only a value equal to
     * DCL_UPDATE_FALG_COMPULSION counts; every other value behaves like the default.
     */
    public static final int    DCL_UPDATE_FALG_DEFAULT   = 0;//업데이트시 기본 값은 0이다.
    public static final int    DCL_UPDATE_FALG_COMPULSION         = 1;//1이면 강제로 업데이트를 선택한 것이다.

    /**
     * Absolute database path, built in open(). It is static, so it is shared with any other
     * instance, though getInstance creates only one.
     */
    private static String   dbName;
    private Context         context;
    /**
     * opener and checkListDb stay null until open() succeeds, and close() sets both back to null.
     * Nearly every method tests checkListDb for null to decide whether to call open() again.
     */
    private OpenHelper      opener;
    private SQLiteDatabase  checkListDb;
    /**
     * Lazily created shared instance. The context passed to the first getInstance call is kept for
     * the lifetime of the process; contexts passed to later calls are ignored.
     */
    private static          DBCheckListManager  instance;
    public static DBCheckListManager getInstance(Context _context)
    {
        // The instance is created only on the first call, and creating it does not open the
        // database.
        if (instance == null){
            instance = new DBCheckListManager(_context);
        }
        return instance;

    }

    /**
     * Only stores the context and logs. No file or database work happens until open() is called,
     * directly or through a method that finds checkListDb null.
     */
    private DBCheckListManager(Context _context)
    {
        context = _context;
        LogUtil.i("-------------------------------------------------");
        LogUtil.i("DBCheckListManager Create");
        LogUtil.i("-------------------------------------------------");
    }

    /**
     * DB Open
     */
    public void open()
    {
        // Works only while no handle is held, so repeated calls are cheap no-ops. To switch files,
        // call close() first.
        if (checkListDb == null)
        {
            // The database lives on external storage, so nothing opens unless the storage state is
            // MEDIA_MOUNTED. In that case checkListDb stays null. Callers that test for null
            // return -1 or 0; the others throw a NullPointerException that their catch blocks log.
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                // mkdir results are not checked, and mkdir creates only the last directory level.
                // If the app directory cannot be made, getWritableDatabase further down is where
                // the failure surfaces.
                File app_d = App.getAppDir();
                if (!app_d.exists()) {
                    app_d.mkdir();
                }
                File db_dir = new File(app_d.getAbsoluteFile() + File.separator + "db");
                if (!db_dir.exists()) {
                    db_dir.mkdir();
                }
                dbName = db_dir.getAbsolutePath() + File.separator + DB_FILE_NAME;
                // getWritableDatabase creates the file when it is missing and calls
                // OpenHelper.onCreate, which also stores the handle. An OpenHelper.onDowngrade
                // call would throw here, and open() does not catch it.
                opener = new OpenHelper(context, dbName, null, DB_VERSION);
                checkListDb = opener.getWritableDatabase();

                // Tables are created on every open, not in onCreate. This is what rebuilds them
                // after dropAllTable, once close() and open() have run; IF NOT EXISTS makes the
                // repeat harmless.
                createDefaultTable();
                createDataTable();
            }
        }
    }

    /**
     * DB Close
     */
    public void close()
    {
        // Closes the handle before the helper and then clears both fields, so the next method call
        // reopens the file. Any Throwable is only logged, and in that case the fields keep their
        // old values.
        LogUtil.i("-------------------------------------------------");
        LogUtil.i("DBCheckListManager Close");
        LogUtil.i("-------------------------------------------------");
        try
        {
            if(checkListDb != null)
            {
                checkListDb.close();
            }
            if(opener != null)
            {
                opener.close();
            }

            checkListDb = null;
            opener = null;
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
    }

    /**
     * Table 생성
     */
    public void createDefaultTable()
    {
        // Public, but it uses checkListDb without opening it. A call made before open() succeeds
        // throws a NullPointerException, which is logged and swallowed.
        try
        {
            LogUtil.i("createTable : tableName = " + DATABASE_TABLE_STANDARD);
            LogUtil.i("createTable : query = " + DATABASE_CREATE_SCL);
            checkListDb.execSQL(DATABASE_CREATE_SCL);
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
    }

    /**
     * Table 생성
     */
    public void createDataTable()
    {
        // Same rule as createDefaultTable: the table is created only if checkListDb is already
        // open, and any error is logged and swallowed.
        try
        {
            LogUtil.i("createTable : tableName = " + DATABASE_TABLE_DATA);
            LogUtil.i("createTable : query = " + DATABASE_CREATE_CD);
            checkListDb.execSQL(DATABASE_CREATE_CD);
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
    }

    /**
     * Merges one server-supplied default item into the definition table and returns the new row
     * id, or -1 when nothing is inserted. It compares the arguments with the stored row for the
     * same server_idx: a missing row is inserted fresh, a newer version replaces the row, and an
     * older or equal version, or a user-edited row without a compulsion flag, leaves the table
     * unchanged. The four update* flags choose which field groups may override a user-edited row.
     */
    public long insertDefaultCheckList(int serverIdx,
                                       String title,
                                       String contents,
                                       int version,
                                       int alarmHour,
                                       int alarmMin,
                                       int alarmOnOff,
                                       int mon,
                                       int tue,
                                       int wed,
                                       int thu,
                                       int fri,
                                       int sat,
                                       int sun,
                                       String startDate,
                                       String endDate,
                                       String regDate,
                                       int updateTitleUntilEndDay,
                                       int updateDayUntilEndDay,
                                       int updateTimeUntilEndDay,
                                       int updateAlarmUntilEndDay) {
        // Opens on demand. Returns -1 when the database is still unavailable, for example while
        // external storage is not mounted.
        if(checkListDb == null)
        {
            open();
        }
        if(checkListDb == null) return -1;


        // Looks up a row for this server_idx whatever its dates, ordered by startDate ascending
        // and idx descending. The row found is the earliest-starting one, with the highest idx
        // among rows that start on the same day.
        DBCheckListObject preData = selectCheckListDataForServerIdxLastDataNoDate(serverIdx, CD_LIST_TYPE_DCL);

        if (preData != null) { //기존 데이터인경우 데이터 비교해서 수정
            LogUtil.i("기존 데이터인경우 데이터 비교해서 수정");
            // Stored rows with an end date are handled only while that end date is still in the
            // future. An empty or null end date skips this check and always continues.
            if (preData.getEndDate() != null && !preData.getEndDate().equals(""))
            { //데이터가 현재 활성중인지 확인

                // Removing the hyphens turns a yyyy-MM-dd string into an eight-digit integer that
                // grows day by day, so a plain integer comparison matches calendar order. A date
                // in any other form makes parseInt throw, and this method does not catch that
                // exception.
                int until = Integer.parseInt(DateUtil.getDateHyphen().replace("-",""));
                int end = Integer.parseInt(preData.getEndDate().replace("-",""));

                // Strictly less than: an end date equal to today counts as ended, which matches
                // the live condition used in the SQL queries (endDate > today).
                if (until < end) {
                    LogUtil.i("데이터가 현재 활성중인건지 확인 preData.getEndDate()= " + preData.getEndDate());
                } else {
                    // Reached when the stored end date is today or earlier. The item has ended, so
                    // the server copy is not inserted and -1 is returned.
                    if (preData.getEndDate() != null && (preData.getEndDate() == null || !preData.getEndDate().equals(""))) {
                        return -1;
                    }
                }
            }

            // For a user-edited row, the server copy wins only when its version is higher and at
            // least one compulsion flag is set. Otherwise execution falls through to the final
            // return -1. For example, stored version 2 with incoming version 3 and only
            // updateDayUntilEndDay set to 1 takes this path.
            if (preData.isUserSet()) { //사용자가 변경을 했다면 버전이 높은경우 강제인경우만 기존 데이터 종료 시키고 오늘부터 새로 추가한다.
                LogUtil.i("사용자가 변경을 했다면 버전이 높은경우 강제인경우만 기존 데이터 종료 시키고 오늘부터 새로 추가한다. = "+preData.isUserSet());
                if (preData.getVersion() < version && (updateTitleUntilEndDay == DCL_UPDATE_FALG_COMPULSION
                                                        || updateDayUntilEndDay == DCL_UPDATE_FALG_COMPULSION
                                                        || updateTimeUntilEndDay == DCL_UPDATE_FALG_COMPULSION
                                                        || updateAlarmUntilEndDay == DCL_UPDATE_FALG_COMPULSION)) { //버전이 높고 강제업데이트가 있는경우

                    LogUtil.i("버전이 낮고 강제업데이트가 있는경우는 preData.getVersion()= "+preData.getVersion());
                    LogUtil.i("version= "+version);
                    if (updateTitleUntilEndDay == DCL_UPDATE_FALG_COMPULSION //제목
                        || updateDayUntilEndDay == DCL_UPDATE_FALG_COMPULSION ||     //요일
                        updateTimeUntilEndDay == DCL_UPDATE_FALG_COMPULSION ||     //시간
                        updateAlarmUntilEndDay == DCL_UPDATE_FALG_COMPULSION) {   //알람

                        // Builds the replacement row field group by field group. Each group set to
                        // compulsion takes the incoming values; every other group keeps the values
                        // from the stored row.
                        ContentValues initialValues = new ContentValues();
                        initialValues.put(CL_1_SERVER_IDX, serverIdx);
                        initialValues.put(CL_2_TYPE, CD_LIST_TYPE_DCL);//기본 값은.
                        // The title flag controls both title and contents; the time flag controls
                        // hour and minute together; the alarm flag controls the on/off switch; the
                        // day flag controls all seven weekdays together.
                        if (updateTitleUntilEndDay == DCL_UPDATE_FALG_COMPULSION)//제목만 강제업데이트인 경우는 제목이랑 content 업데이트 다 한다.
                        {
                            initialValues.put(CL_3_TITLE, title);
                            initialValues.put(CL_4_CONTENTS, contents);
                        }
                        else
                        {
                            initialValues.put(CL_3_TITLE, preData.getTitle());
                            initialValues.put(CL_4_CONTENTS, preData.getContents());
                        }
                        // The new row always receives the incoming version, even when every field
                        // group is copied from the stored row, so the same version is not applied
                        // again.
                        initialValues.put(CL_19_VERSION, version);
                        if (updateTimeUntilEndDay == DCL_UPDATE_FALG_COMPULSION)
                        {
                            initialValues.put(CL_5_ALARM_HOUR, alarmHour);
                            initialValues.put(CL_6_ALARM_MIN, alarmMin);
                        }
                        else{
                            initialValues.put(CL_5_ALARM_HOUR, preData.getAlarmHour());
                            initialValues.put(CL_6_ALARM_MIN, preData.getAlarmMin());
                        }

                        if (updateAlarmUntilEndDay == DCL_UPDATE_FALG_COMPULSION)
                        {
                            initialValues.put(CL_7_ALARM_ONOFF, alarmOnOff);
                        }
                        else
                        {
                            initialValues.put(CL_7_ALARM_ONOFF, preData.isAlarmOnOff()?1:0);
                        }

                        if (updateDayUntilEndDay == DCL_UPDATE_FALG_COMPULSION)//요일 강제업데이트인 경우는 요일을 업데이트 한다.
                        {
                            initialValues.put(CL_8_MON, mon);
                            initialValues.put(CL_9_TUE, tue);
                            initialValues.put(CL_10_WED, wed);
                            initialValues.put(CL_11_THU, thu);
                            initialValues.put(CL_12_FRI, fri);
                            initialValues.put(CL_13_SAT, sat);
                            initialValues.put(CL_14_SUN, sun);
                        }
                        else
                        {
                            initialValues.put(CL_8_MON, preData.getMon());
                            initialValues.put(CL_9_TUE, preData.getTue());
                            initialValues.put(CL_10_WED, preData.getWed());
                            initialValues.put(CL_11_THU, preData.getThu());
                            initialValues.put(CL_12_FRI, preData.getFri());
                            initialValues.put(CL_13_SAT, preData.getSat());
                            initialValues.put(CL_14_SUN, preData.getSun());
                        }

                        // Repeat and userSet always come from the stored row, and startDate,
                        // endDate and regDate always come from the arguments. The user-edited mark
                        // therefore survives a forced update.
                        initialValues.put(CL_15_REPEAT_ONOFF, preData.isRepeatOnOff()?1:0);
                        initialValues.put(CL_16_START_DATE, startDate);
                        initialValues.put(CL_17_END_DATE, endDate);
                        initialValues.put(CL_18_DATE, regDate);
                        initialValues.put(CL_20_USERSET, preData.isUserSet() ? 1 : 0);

                        //기존 데이터는 새 데이터의 시작 날짜로 종료 시킨다.
                        ContentValues endInitialValues = new ContentValues();
                        // The old row's endDate is set to the new row's startDate. Because the
                        // live check needs endDate > today, the old row stops being live on the
                        // day the new row starts, and the two live ranges do not overlap.
                        endInitialValues.put(CL_17_END_DATE, startDate);

                        // The update comes before the insert and is not wrapped in a transaction.
                        // If the insert fails, it returns -1 while the old row keeps the shortened
                        // end date.
                        checkListDb.update(DATABASE_TABLE_STANDARD, endInitialValues, KEY_IDX + "=" + preData.getIdx(), null);
                        return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
                    }
                }
            } else {
                // A row that is not user-edited is replaced whenever the incoming version is
                // strictly greater. For example, stored version 2 with incoming 3 replaces it;
                // incoming 2 reaches the final return -1.
                if (preData.getVersion() < version) {

                    ContentValues initialValues = new ContentValues();
                    initialValues.put(CL_1_SERVER_IDX, serverIdx);
                    initialValues.put(CL_2_TYPE, CD_LIST_TYPE_DCL);//기본 값은.
                    initialValues.put(CL_3_TITLE, title);
                    initialValues.put(CL_4_CONTENTS, contents);
                    initialValues.put(CL_5_ALARM_HOUR, alarmHour);
                    initialValues.put(CL_6_ALARM_MIN, alarmMin);
                    initialValues.put(CL_7_ALARM_ONOFF, alarmOnOff);
                    initialValues.put(CL_8_MON, mon);
                    initialValues.put(CL_9_TUE, tue);
                    initialValues.put(CL_10_WED, wed);
                    initialValues.put(CL_11_THU, thu);
                    initialValues.put(CL_12_FRI, fri);
                    initialValues.put(CL_13_SAT, sat);
                    initialValues.put(CL_14_SUN, sun);
                    // Every schedule field comes from the arguments, but repeat and userSet are
                    // still carried over from the stored row.
                    initialValues.put(CL_15_REPEAT_ONOFF, preData.isRepeatOnOff()?1:0);
                    initialValues.put(CL_16_START_DATE, startDate);
                    initialValues.put(CL_17_END_DATE, endDate);
                    initialValues.put(CL_18_DATE, regDate);
                    initialValues.put(CL_19_VERSION, version);
                    initialValues.put(CL_20_USERSET, preData.isUserSet() ? 1 : 0);

                    ContentValues endInitialValues = new ContentValues();
                    endInitialValues.put(CL_17_END_DATE, startDate);

                    checkListDb.update(DATABASE_TABLE_STANDARD, endInitialValues, KEY_IDX + "=" + preData.getIdx(), null);
                    return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
                }
            }
        }
        else{

            // No row exists for this server_idx yet, so the item is inserted as given, with repeat
            // on and userSet 0. No end-date check or version comparison applies.
            ContentValues initialValues = new ContentValues();
            initialValues.put(CL_1_SERVER_IDX, serverIdx);
            initialValues.put(CL_2_TYPE, CD_LIST_TYPE_DCL);//기본 값은.
            initialValues.put(CL_3_TITLE, title);
            initialValues.put(CL_4_CONTENTS, contents);
            initialValues.put(CL_5_ALARM_HOUR, alarmHour);
            initialValues.put(CL_6_ALARM_MIN, alarmMin);
            initialValues.put(CL_7_ALARM_ONOFF, alarmOnOff);
            initialValues.put(CL_8_MON, mon);
            initialValues.put(CL_9_TUE, tue);
            initialValues.put(CL_10_WED, wed);
            initialValues.put(CL_11_THU, thu);
            initialValues.put(CL_12_FRI, fri);
            initialValues.put(CL_13_SAT, sat);
            initialValues.put(CL_14_SUN, sun);
            initialValues.put(CL_15_REPEAT_ONOFF, 1);
            initialValues.put(CL_16_START_DATE, startDate);
            initialValues.put(CL_17_END_DATE, endDate);
            initialValues.put(CL_18_DATE, regDate);
            initialValues.put(CL_19_VERSION, version);
            initialValues.put(CL_20_USERSET, 0);

            return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
        }


        // Reached when a stored row exists but no replacement rule matched: the version is not
        // higher, or the row is user-edited and no compulsion flag is set.
        return -1;
    }

    /**
     * 기본에 체크 리스트 insert.
     * 우리가 기본적으로 제공하는 리스트에 해당되는 것이다.
     * @param upObj
     * @return
     */
    public long insertStandardAllCheckList(DBCheckListObject upObj)
    {
        // Reconciles one incoming item with the rows of the same server_idx and type that are live
        // today. It returns the idx of a newly inserted row, or -1 when it only updates in place
        // or nothing applies. Any Throwable, such as a null handle or a date that cannot be
        // parsed, is logged and also results in -1.
        try
        {
            if(checkListDb == null)
            {
                open();
            }

            // Only rows live today are returned, sorted by startDate and then idx ascending, so
            // the last element is the most recently started live row.
            ArrayList<DBCheckListObject> upList = selectCheckListDataForServerIdxAllData(upObj.getServerIdx(), upObj.getType());
            LogUtil.i("type : "+upObj.getType());
            LogUtil.i("upList.size : "+upList.size());

            if(upList.size() > 0)
            {//데이터가 하나라도 있는 경우는.
                // count is 1-based. Only the last element goes through the full comparison;
                // earlier elements only get title and contents refreshed in the branch further
                // down. Every path inside the last element's block returns, so the loop never
                // continues past it.
                int count = 1;
                for(DBCheckListObject oldCkData : upList){
                    LogUtil.i("현재 인덱스 : "+count);

                    if(count == upList.size())//마지막 데이터일경우만 해준다.
                    {
                        LogUtil.i("마지막 데이터인 경우 비교를 해 로직을 짜준다.");

                         // checkListDiff ignores title and contents. An update that changes only
                         // text therefore takes this same-data branch and is written into the
                         // existing row instead of creating a new dated row.
                         if(!checkListDiff(oldCkData, upObj))
                         {//두개 데이터가 동일하면 날 비교한다.
                             LogUtil.i("두개 데이터가 동일하면 날짜를 비교한 후 end date 가 설정이 되어있다면 데이터를 바꿔준다.");
                             // Same schedule with an end date still in the future: the end date is
                             // cleared to an empty string, so the row stays live with no limit,
                             // and the text is refreshed. Nothing is inserted, so -1 is returned.
                             if(oldCkData.getEndDate() != null && !oldCkData.getEndDate().equals("")){
                                  if(oldCkData.getEndDate() != null && !oldCkData.getEndDate().equals("")
                                     && Integer.parseInt(DateUtil.getDateHyphen().replace("-",""))
                                     < Integer.parseInt(oldCkData.getEndDate().replace("-",""))) {
                                      //기존에 예약된거 있으면 수정해준다.
                                      LogUtil.i("end date가 들어있고 오늘보다 이후 날짜인경우 그냥 해당 날짜에 \"\" 을 넣어서 날짜를 풀어준다. 이것은 업데이트 이후에 끝이다.");
                                      ContentValues initialValues = new ContentValues();
                                      initialValues.put(CL_3_TITLE, upObj.getTitle());
                                      initialValues.put(CL_4_CONTENTS, upObj.getContents());
                                      initialValues.put(CL_17_END_DATE,  "");
                                      LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));
                                      return -1;//기존 데이터가 있으면 안되니까 그냥 패스한다.
                                  }else if(oldCkData.getEndDate() != null && !oldCkData.getEndDate().equals("")
                                              && Integer.parseInt(DateUtil.getDateHyphen().replace("-",""))
                                              >= Integer.parseInt(oldCkData.getEndDate().replace("-",""))) {
                                             LogUtil.i("end date가 오늘 날짜까지는 제목, contents만 업데이트를 하고 새로 insert를 해준다.");
                                             ContentValues initialValues = new ContentValues();
                                             initialValues.put(CL_3_TITLE, upObj.getTitle());
                                             initialValues.put(CL_4_CONTENTS, upObj.getContents());
                                             LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));

                                             //cd 업데이트. 로직상 오늘만 업데이트 할 수 있다.
                                             int todayCheckListIdx = checkTodayCheckData(oldCkData.getIdx());
                                             LogUtil.i("오늘 체크날짜 있나 없나 -1이면 없는 것이다. idx :"+todayCheckListIdx);

                                             //새로 리스트를 추가한다.
                                              ContentValues initialUpValues = new ContentValues();
                                              initialUpValues.put(CL_1_SERVER_IDX, upObj.getServerIdx());
                                              initialUpValues.put(CL_2_TYPE, upObj.getType());
                                              initialUpValues.put(CL_3_TITLE, upObj.getTitle());
                                              initialUpValues.put(CL_4_CONTENTS, upObj.getContents());
                                              initialUpValues.put(CL_5_ALARM_HOUR, upObj.getAlarmHour());
                                              initialUpValues.put(CL_6_ALARM_MIN, upObj.getAlarmMin());
                                              initialUpValues.put(CL_7_ALARM_ONOFF, upObj.isAlarmOnOff()?1:0);
                                              initialUpValues.put(CL_8_MON, upObj.getMon());
                                              initialUpValues.put(CL_9_TUE, upObj.getTue());
                                              initialUpValues.put(CL_10_WED, upObj.getWed());
                                              initialUpValues.put(CL_11_THU, upObj.getThu());
                                              initialUpValues.put(CL_12_FRI, upObj.getFri());
                                              initialUpValues.put(CL_13_SAT, upObj.getSat());
                                              initialUpValues.put(CL_14_SUN, upObj.getSun());
                                              initialUpValues.put(CL_15_REPEAT_ONOFF, upObj.isRepeatOnOff()?1:0);
                                               initialUpValues.put(CL_16_START_DATE, DateUtil.getDateHyphen());
                                             // In this branch a non-repeating copy gets today as
                                             // its end date. The other branches use tomorrow.
                                             initialUpValues.put(CL_17_END_DATE, !upObj.isRepeatOnOff()?DateUtil.getDateHyphen():"");//반복 안함인 경우 오늘 날짜를 종료 날짜로 넣어준다.
                                             initialUpValues.put(CL_18_DATE, DateUtil.getDateHyphen());
                                             initialUpValues.put(CL_19_VERSION, oldCkData.getVersion());
                                             initialUpValues.put(CL_20_USERSET,  oldCkData.isUserSet()?1:0);

                                             long resultID = checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialUpValues);

                                             // Autoincrement ids start at 1, so a found record is
                                             // always greater than 0. Its list_idx is moved to the
                                             // new row so that today's check follows the row that
                                             // is live from today.
                                             if(todayCheckListIdx > 0) {
                                                 LogUtil.i("오늘 체크날짜 있으니까 수정해 준다. idx :" + todayCheckListIdx);
                                                 updateTodayCheckData(todayCheckListIdx, (int) resultID);
                                             }
                                              return resultID;
                                         }
                             }else{
                                 // Same schedule and no end date: only title and contents change
                                 // in place, and -1 tells the caller that no row was added.
                                 LogUtil.i("end date가 없는 경우는 그냥 패스한다.");
                                 //기존에 예약된거 없으면 제목, contents만 수정한다.
                                 ContentValues initialValues = new ContentValues();
                                 initialValues.put(CL_3_TITLE, upObj.getTitle());
                                 initialValues.put(CL_4_CONTENTS, upObj.getContents());
                                 LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));
                                 return -1;
                             }
                         }else{
                             LogUtil.i("두개 데이터가 다르면 업데이트를 하고 오늘 날짜로 추가를 해준다.");
                             if(oldCkData.getEndDate() != null && !oldCkData.getEndDate().equals("")){//끝나는 날짜가 있는 경우는. 과거~오늘인 경우엔 기본 정보 업데이트만하고 insert
                                                                                      // 오늘 이후 날짜인 경우는 update 이후에 insert다.
                                 LogUtil.i("end date가 있는 경우는 과거~오늘인 경우에는 기본 정보 업데이트만하고 insert 오늘 이후 날짜인 경우는 update 이후에 insert다.");
                                 // Changed schedule with an end date after today: the old row gets
                                 // today as its end date and so stops being live immediately. The
                                 // text is refreshed, and a new row with the incoming schedule
                                 // starts today.
                                 if(oldCkData.getEndDate() != null && !oldCkData.getEndDate().equals("")
                                     && Integer.parseInt(DateUtil.getDateHyphen().replace("-",""))
                                    < Integer.parseInt(oldCkData.getEndDate().replace("-",""))) {//미래다 enddate 까지 오늘 날짜로 update 이후에 insert다.
                                     LogUtil.i("미래다 enddate 까지 오늘 날짜로 update 이후에 insert다.");
                                     ContentValues initialValues = new ContentValues();
                                     initialValues.put(CL_3_TITLE, upObj.getTitle());
                                     initialValues.put(CL_4_CONTENTS, upObj.getContents());
                                     initialValues.put(CL_17_END_DATE,  DateUtil.getDateHyphen());
                                     LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));

                                     //cd 업데이트. 로직상 오늘만 업데이트 할 수 있다.
                                     int todayCheckListIdx = checkTodayCheckData(oldCkData.getIdx());
                                     LogUtil.i("오늘 체크날짜 있나 없나 -1이면 없는 것이다. idx :"+todayCheckListIdx);

                                     //오늘 이후 날짜인 경우는 update 이후에 새로 insert한다.
                                     ContentValues initialUpValues = new ContentValues();
                                     initialUpValues.put(CL_1_SERVER_IDX, upObj.getServerIdx());
                                     initialUpValues.put(CL_2_TYPE, upObj.getType());
                                     initialUpValues.put(CL_3_TITLE, upObj.getTitle());
                                     initialUpValues.put(CL_4_CONTENTS, upObj.getContents());
                                     initialUpValues.put(CL_5_ALARM_HOUR, upObj.getAlarmHour());
                                     initialUpValues.put(CL_6_ALARM_MIN, upObj.getAlarmMin());
                                     initialUpValues.put(CL_7_ALARM_ONOFF, upObj.isAlarmOnOff() ? 1 : 0);
                                     initialUpValues.put(CL_8_MON, upObj.getMon());
                                     initialUpValues.put(CL_9_TUE, upObj.getTue());
                                     initialUpValues.put(CL_10_WED, upObj.getWed());
                                     initialUpValues.put(CL_11_THU, upObj.getThu());
                                     initialUpValues.put(CL_12_FRI, upObj.getFri());
                                     initialUpValues.put(CL_13_SAT, upObj.getSat());
                                     initialUpValues.put(CL_14_SUN, upObj.getSun());
                                     initialUpValues.put(CL_15_REPEAT_ONOFF, upObj.isRepeatOnOff() ? 1 : 0);
                                     initialUpValues.put(CL_16_START_DATE, DateUtil.getDateHyphen());
                                     // A non-repeating new row gets tomorrow as its end date. It
                                     // starts today, so the live condition (start on or before
                                     // today, end after today) matches it only today.
                                     initialUpValues.put(CL_17_END_DATE, !upObj.isRepeatOnOff() ? DateUtil.getDateHyphenTomorrow() : "");//반복 안함인 경우 내일 날짜를 종료 날짜로 넣어준다.
                                     initialUpValues.put(CL_18_DATE, DateUtil.getDateHyphen());
                                     initialUpValues.put(CL_19_VERSION, oldCkData.getVersion());
                                     initialUpValues.put(CL_20_USERSET,  oldCkData.isUserSet()?1:0);

                                     long resultID = checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialUpValues);

                                     if (todayCheckListIdx > 0) {
                                         LogUtil.i("오늘 체크날짜 있으니까 수정해 준다. idx :" + todayCheckListIdx);
                                         updateTodayCheckData(todayCheckListIdx, (int) resultID);
                                     }
                                     return resultID;
                                 }else{
                                     // Changed schedule with an end date today or earlier: the old
                                     // row keeps its end date and only its text is refreshed. A
                                     // new row with the incoming schedule is then inserted
                                     // starting today.
                                     if(oldCkData.getEndDate() != null && !oldCkData.getEndDate().equals("")
                                        && Integer.parseInt(DateUtil.getDateHyphen().replace("-",""))
                                        >= Integer.parseInt(oldCkData.getEndDate().replace("-",""))) {
                                         LogUtil.i("end date가 오늘 날짜까지는 제목, contents만 업데이트를 하고 새로 insert를 해준다.");
                                         ContentValues initialValues = new ContentValues();
                                         initialValues.put(CL_3_TITLE, upObj.getTitle());
                                         initialValues.put(CL_4_CONTENTS, upObj.getContents());
                                         LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));

                                         //cd 업데이트. 로직상 오늘만 업데이트 할 수 있다.
                                         int todayCheckListIdx = checkTodayCheckData(oldCkData.getIdx());
                                         LogUtil.i("오늘 체크날짜 있나 없나 -1이면 없는 것이다. idx :"+todayCheckListIdx);

                                         //새로 리스트를 추가한다.
                                         ContentValues initialUpValues = new ContentValues();
                                         initialUpValues.put(CL_1_SERVER_IDX, upObj.getServerIdx());
                                         initialUpValues.put(CL_2_TYPE, upObj.getType());
                                         initialUpValues.put(CL_3_TITLE, upObj.getTitle());
                                         initialUpValues.put(CL_4_CONTENTS, upObj.getContents());
                                         initialUpValues.put(CL_5_ALARM_HOUR, upObj.getAlarmHour());
                                         initialUpValues.put(CL_6_ALARM_MIN, upObj.getAlarmMin());
                                         initialUpValues.put(CL_7_ALARM_ONOFF, upObj.isAlarmOnOff() ? 1 : 0);
                                         initialUpValues.put(CL_8_MON, upObj.getMon());
                                         initialUpValues.put(CL_9_TUE, upObj.getTue());
                                         initialUpValues.put(CL_10_WED, upObj.getWed());
                                         initialUpValues.put(CL_11_THU, upObj.getThu());
                                         initialUpValues.put(CL_12_FRI, upObj.getFri());
                                         initialUpValues.put(CL_13_SAT, upObj.getSat());
                                         initialUpValues.put(CL_14_SUN, upObj.getSun());
                                         initialUpValues.put(CL_15_REPEAT_ONOFF, upObj.isRepeatOnOff() ? 1 : 0);
                                         initialUpValues.put(CL_16_START_DATE, DateUtil.getDateHyphen());
                                         initialUpValues.put(CL_17_END_DATE, !upObj.isRepeatOnOff() ? DateUtil.getDateHyphenTomorrow() : "");//반복 안함인 경우 내일 날짜를 종료 날짜로 넣어준다.
                                         initialUpValues.put(CL_18_DATE, DateUtil.getDateHyphen());
                                         initialUpValues.put(CL_19_VERSION, oldCkData.getVersion());
                                         initialUpValues.put(CL_20_USERSET, oldCkData.isUserSet() ? 1 : 0);

                                         long resultID = checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialUpValues);

                                         if (todayCheckListIdx > 0) {
                                             LogUtil.i("오늘 체크날짜 있으니까 수정해 준다. idx :" + todayCheckListIdx);
                                             updateTodayCheckData(todayCheckListIdx, (int)resultID);
                                         }
                                         return resultID;
                                     }

                                }
                            }else{//끝나는 날짜가 없는 경우는 그냥 업데이트 + 오늘날짜로 추가를 해준다.

                               // Changed schedule and no end date. The choice depends on the old
                               // row's start date compared with today, using the hyphen-stripped
                               // integers.
                               if(Integer.parseInt(DateUtil.getDateHyphen().replace("-",""))
                                   > Integer.parseInt(oldCkData.getStartDate().replace("-",""))) {
                                   // The old row started before today, so it is ended at today and
                                   // a new row with the incoming schedule starts today. Today's
                                   // check record, if any, is then moved to the new row.
                                   LogUtil.i("end date가 없는 경우는 두개의 데이터가 다르기 때문에 end date를 해당 idx에 업데이트하고 insert를 해준다.");

                                   //기존에 예약된거 없으면 새로운 데이터 업데이트.
                                   ContentValues initialValues = new ContentValues();
                                   initialValues.put(CL_3_TITLE, upObj.getTitle());
                                   initialValues.put(CL_4_CONTENTS, upObj.getContents());
                                   initialValues.put(CL_17_END_DATE, DateUtil.getDateHyphen()); //엔드데이트 맨뒤에 오늘자

                                   LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));

                                   //cd 업데이트. 로직상 오늘만 업데이트 할 수 있다.
                                   int todayCheckListIdx = checkTodayCheckData(oldCkData.getIdx());
                                   LogUtil.i("오늘 체크날짜 있나 없나 -1이면 없는 것이다. idx :"+todayCheckListIdx);

                                   //update 이후에 새로 insert한다.
                                   ContentValues initialUpValues = new ContentValues();
                                   initialUpValues.put(CL_1_SERVER_IDX, upObj.getServerIdx());
                                   initialUpValues.put(CL_2_TYPE, upObj.getType());
                                   initialUpValues.put(CL_3_TITLE, upObj.getTitle());
                                   initialUpValues.put(CL_4_CONTENTS, upObj.getContents());
                                   initialUpValues.put(CL_5_ALARM_HOUR, upObj.getAlarmHour());
                                   initialUpValues.put(CL_6_ALARM_MIN, upObj.getAlarmMin());
                                   initialUpValues.put(CL_7_ALARM_ONOFF, upObj.isAlarmOnOff() ? 1 : 0);
                                   initialUpValues.put(CL_8_MON, upObj.getMon());
                                   initialUpValues.put(CL_9_TUE, upObj.getTue());
                                   initialUpValues.put(CL_10_WED, upObj.getWed());
                                   initialUpValues.put(CL_11_THU, upObj.getThu());
                                   initialUpValues.put(CL_12_FRI, upObj.getFri());
                                   initialUpValues.put(CL_13_SAT, upObj.getSat());
                                   initialUpValues.put(CL_14_SUN, upObj.getSun());
                                   initialUpValues.put(CL_15_REPEAT_ONOFF, upObj.isRepeatOnOff() ? 1 : 0);
                                   initialUpValues.put(CL_16_START_DATE, DateUtil.getDateHyphen());
                                   initialUpValues.put(CL_17_END_DATE, !upObj.isRepeatOnOff() ? DateUtil.getDateHyphenTomorrow() : "");//반복 안함인 경우 내일 날짜를 종료 날짜로 넣어준다.
                                   initialUpValues.put(CL_18_DATE, DateUtil.getDateHyphen());
                                   initialUpValues.put(CL_19_VERSION, oldCkData.getVersion());
                                   initialUpValues.put(CL_20_USERSET,  oldCkData.isUserSet()?1:0);

                                   long resultID = checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialUpValues);

                                   if (todayCheckListIdx > 0) {
                                       LogUtil.i("오늘 체크날짜 있으니까 수정해 준다. idx :" + todayCheckListIdx);
                                       updateTodayCheckData(todayCheckListIdx, (int) resultID);
                                   }
                                   return resultID;
                               }else{
                                   //시작 날짜가 오늘 이후면 기존 데이터를 그대로 수정한다.
                                   ContentValues initialValues = new ContentValues();
                                   initialValues.put(CL_1_SERVER_IDX, upObj.getServerIdx());
                                   initialValues.put(CL_2_TYPE, upObj.getType());
                                   initialValues.put(CL_3_TITLE, upObj.getTitle());
                                   initialValues.put(CL_4_CONTENTS, upObj.getContents());
                                   initialValues.put(CL_5_ALARM_HOUR, upObj.getAlarmHour());
                                   initialValues.put(CL_6_ALARM_MIN, upObj.getAlarmMin());
                                   initialValues.put(CL_7_ALARM_ONOFF, upObj.isAlarmOnOff() ? 1 : 0);
                                   initialValues.put(CL_8_MON, upObj.getMon());
                                   initialValues.put(CL_9_TUE, upObj.getTue());
                                   initialValues.put(CL_10_WED, upObj.getWed());
                                   initialValues.put(CL_11_THU, upObj.getThu());
                                   initialValues.put(CL_12_FRI, upObj.getFri());
                                   initialValues.put(CL_13_SAT, upObj.getSat());
                                   initialValues.put(CL_14_SUN, upObj.getSun());
                                   initialValues.put(CL_15_REPEAT_ONOFF, upObj.isRepeatOnOff() ? 1 : 0);
                                   initialValues.put(CL_17_END_DATE, !upObj.isRepeatOnOff() ? DateUtil.getDateHyphenTomorrow() : "");//반복 안함인 경우 내일 날짜를 종료 날짜로 넣어준다.

                                   LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));
                                   return -1;
                               }
                        }
                    }
                }
                else{//그전에는 title, contents 만 업데이트를 한다.
                    // Every live row except the last gets the incoming title and contents, so all
                    // live versions of the item show the same text.
                    LogUtil.i("그전에는 title, contents 만 업데이트를 한다.");
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(CL_3_TITLE, upObj.getTitle());
                    initialValues.put(CL_4_CONTENTS, upObj.getContents());
                    LogUtil.i("checkListDb.update RESULT :"+checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + oldCkData.getIdx(), null));
                }
                count++;
            }

        }else //데이터가 하나도 없는 경우는 그냥 넣어준다. insert와 같다.
        {
            LogUtil.i("data가 하나도 없는 경우는 그냥 넣어준다. insert와 같다.");

            //사용자 체크리스트 insert 로직. 이경우는 서버에서 idx가 부여되는게 아니라 로컬에서 넣어주는 거다.
            if(upObj.getType() == CD_LIST_TYPE_UCL && upObj.getServerIdx() == -1) {

                LogUtil.i("사용자 체크리스트 신규인 경우이다. 사용자 체크리스트 max 값 구한후 인서트 해준다.");

                int maxIdx = getStandardTblUserCheckListServerIdxMax();
                //값넣어줌.
                ContentValues initialValues = new ContentValues();
                initialValues.put(CL_1_SERVER_IDX, maxIdx+1);//맨끝에 +1한다.
                initialValues.put(CL_2_TYPE, upObj.getType());
                initialValues.put(CL_3_TITLE, upObj.getTitle());
                initialValues.put(CL_4_CONTENTS, upObj.getContents());
                initialValues.put(CL_5_ALARM_HOUR, upObj.getAlarmHour());
                initialValues.put(CL_6_ALARM_MIN, upObj.getAlarmMin());
                initialValues.put(CL_7_ALARM_ONOFF, upObj.isAlarmOnOff() ? 1 : 0);
                initialValues.put(CL_8_MON, upObj.getMon());
                initialValues.put(CL_9_TUE, upObj.getTue());
                initialValues.put(CL_10_WED, upObj.getWed());
                initialValues.put(CL_11_THU, upObj.getThu());
                initialValues.put(CL_12_FRI, upObj.getFri());
                initialValues.put(CL_13_SAT, upObj.getSat());
                initialValues.put(CL_14_SUN, upObj.getSun());
                initialValues.put(CL_15_REPEAT_ONOFF, upObj.isRepeatOnOff() ? 1 : 0);
                initialValues.put(CL_16_START_DATE, DateUtil.getDateHyphen());
                // The new row always starts today. A non-repeating row ends tomorrow, so it is
                // live only today; a repeating row gets an empty end date and stays live without
                // limit.
                initialValues.put(CL_17_END_DATE, upObj.isRepeatOnOff() ? "" : DateUtil.getDateHyphenTomorrow());
                initialValues.put(CL_18_DATE, DateUtil.getDateHyphen());
                initialValues.put(CL_19_VERSION, 0);
                initialValues.put(CL_20_USERSET, 0);

                //값 집어넣음

                return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
            }
            else //이건 주로 백업에서 불러오기 해서 집어 넣는 녀석들이 이렇게 들어간다.
            {
                // Used for every other item with no live row, including restored backups. The
                // incoming server_idx, version and userSet are kept, but the start and
                // registration dates are reset to today.
                LogUtil.i("이것은 주로 백업에서 불러오기 해서 집어 넣는 녀석들이 이렇게 들어간다.");
                //값넣어줌.
                ContentValues initialValues = new ContentValues();
                initialValues.put(CL_1_SERVER_IDX, upObj.getServerIdx());
                initialValues.put(CL_2_TYPE, upObj.getType());
                initialValues.put(CL_3_TITLE, upObj.getTitle());
                initialValues.put(CL_4_CONTENTS, upObj.getContents());
                initialValues.put(CL_5_ALARM_HOUR, upObj.getAlarmHour());
                initialValues.put(CL_6_ALARM_MIN, upObj.getAlarmMin());
                initialValues.put(CL_7_ALARM_ONOFF, upObj.isAlarmOnOff() ? 1 : 0);
                initialValues.put(CL_8_MON, upObj.getMon());
                initialValues.put(CL_9_TUE, upObj.getTue());
                initialValues.put(CL_10_WED, upObj.getWed());
                initialValues.put(CL_11_THU, upObj.getThu());
                initialValues.put(CL_12_FRI, upObj.getFri());
                initialValues.put(CL_13_SAT, upObj.getSat());
                initialValues.put(CL_14_SUN, upObj.getSun());
                initialValues.put(CL_15_REPEAT_ONOFF, upObj.isRepeatOnOff() ? 1 : 0);
                initialValues.put(CL_16_START_DATE, DateUtil.getDateHyphen());
                initialValues.put(CL_17_END_DATE, upObj.isRepeatOnOff() ? "" : DateUtil.getDateHyphenTomorrow());
                initialValues.put(CL_18_DATE, DateUtil.getDateHyphen());
                initialValues.put(CL_19_VERSION, upObj.getVersion());
                initialValues.put(CL_20_USERSET, upObj.isUserSet() ? 1 : 0);

                //값 집어넣음

                return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
            }
        }

    }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }

        return  -1;
    }

    /**
     * idx의 cd를 체크한다. 있으면은 idx 존재하는 idx
     * 없으면 -1 return
     * @param idx
     * @return
     */
    public int checkTodayCheckData(int idx)
    {
        // Returns the idx of a data record whose list_idx matches the given definition idx and
        // whose check_date is today, or -1 if there is none. It does not open the database, does
        // not filter on list_type and does not catch exceptions, so it relies on its caller having
        // an open handle and handling errors.
        String sql = "SELECT * FROM '" + DATABASE_TABLE_DATA + "' " +
            "WHERE "+CD_2_LIST_IDX+"="+idx+" AND " +
            CD_4_CHECK_DATE+"='" + DateUtil.getDateHyphen() + "'; ";
        LogUtil.i("오늘 날짜 체크 데이터 있나 확인 sql = " + sql);
        Cursor csSub = checkListDb.rawQuery(sql, null);
        LogUtil.i("csSub.getCount() = " + csSub.getCount());

        // moveToFirst on an empty cursor simply returns false. The count check below is what
        // guards the read of the idx column.
        csSub.moveToFirst();
        if(csSub.getCount() > 0) {
            int returnIdx = csSub.getInt(csSub.getColumnIndex(KEY_IDX));
            LogUtil.i("returnIdx = "+returnIdx);
            csSub.close();
            return returnIdx;
        }
        csSub.close();

        return -1;
    }

    /**
     * DBCheckListObject 객체를 받아서 insert 한다.
     * @param cvs
     * @return
     */
    public long insertObj(DBCheckListObject cvs)
    {
        // Inserts the object with every column exactly as given, dates included;
        // insertStandardAllCheckList, by contrast, stamps today's date. It does not open the
        // database, so it needs a prior open(). A null start date or registration date makes the
        // insert fail and return -1.
        ContentValues initialValues = new ContentValues();
        initialValues.put(CL_1_SERVER_IDX, cvs.getServerIdx());
        initialValues.put(CL_2_TYPE, cvs.getType());
        initialValues.put(CL_3_TITLE, cvs.getTitle());
        initialValues.put(CL_4_CONTENTS, cvs.getContents());
        initialValues.put(CL_5_ALARM_HOUR, cvs.getAlarmHour());
        initialValues.put(CL_6_ALARM_MIN, cvs.getAlarmMin());
        initialValues.put(CL_7_ALARM_ONOFF, cvs.isAlarmOnOff() ? 1 : 0);
        initialValues.put(CL_8_MON, cvs.getMon());
        initialValues.put(CL_9_TUE, cvs.getTue());
        initialValues.put(CL_10_WED, cvs.getWed());
        initialValues.put(CL_11_THU, cvs.getThu());
        initialValues.put(CL_12_FRI, cvs.getFri());
        initialValues.put(CL_13_SAT, cvs.getSat());
        initialValues.put(CL_14_SUN, cvs.getSun());
        initialValues.put(CL_15_REPEAT_ONOFF, cvs.isRepeatOnOff() ? 1 : 0);
        initialValues.put(CL_16_START_DATE, cvs.getStartDate());
        initialValues.put(CL_17_END_DATE, cvs.getEndDate());
        initialValues.put(CL_18_DATE, cvs.getRegDate());
        initialValues.put(CL_19_VERSION, cvs.getVersion());
        initialValues.put(CL_20_USERSET, cvs.isUserSet() ? 1 : 0);

        return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
    }

    /**
     * 기존 기본 리스트 객체와 업데이트 객채를 비교해서 달라졌으면 true를 리턴한다.
     * @param oldUpObj
     * @param upObj
     * @return
     */
    private boolean checkListDiff(DBCheckListObject oldUpObj, DBCheckListObject upObj)
    {
        // Returns true as soon as a schedule field differs: server_idx, alarm hour, alarm minute,
        // alarm switch, repeat flag or any weekday. Title, contents, dates, type, version and
        // userSet are not compared, so two items that differ only in title return false.
        if(oldUpObj.getServerIdx() != upObj.getServerIdx()){
            LogUtil.e("서버 idx 달라서 튕긴다. oldCkData.getServerIdx()="+oldUpObj.getServerIdx()+"//upObj.getServerIdx()="+upObj.getServerIdx());
            return true;
        }
        if(oldUpObj.getAlarmHour() != upObj.getAlarmHour())
            return true;
        if(oldUpObj.getAlarmMin() != upObj.getAlarmMin())
            return true;
        if(oldUpObj.isAlarmOnOff() != upObj.isAlarmOnOff())
            return true;
        if(oldUpObj.isRepeatOnOff() != upObj.isRepeatOnOff())
            return true;
        if(oldUpObj.getMon() != upObj.getMon())
            return true;
        if(oldUpObj.getTue() != upObj.getTue())
            return true;
        if(oldUpObj.getWed() != upObj.getWed())
            return true;
        if(oldUpObj.getThu() != upObj.getThu())
            return true;
        if(oldUpObj.getFri() != upObj.getFri())
            return true;
        if(oldUpObj.getSat() != upObj.getSat())
            return true;
        if(oldUpObj.getSun() != upObj.getSun())
            return true;

        return false;
    }

    /**
     * 개인 맞춤 설정으로 저장이 되기 때문에 서버로 부터 내려온게 아닌 데이터는 따로 만든다.
     * 기존 idx의 endDate를 업데이트 하고 사용자 리스트를 새로 추가한다.
     * @param serverIdx
     * @param idx - 업데이트 할 idx.
     * @param title
     * @param contents
     * @param alarmHour
     * @param alarmMin
     * @param alarmOnOff
     * @param mon
     * @param tue
     * @param wed
     * @param thu
     * @param fri
     * @param sat
     * @param sun
     * @param repeatOnOff
     * @param startDate
     * @param endDate
     */
    public long updateStandardUserCheckList(
                                            int serverIdx,
                                            final int idx,              //업데이트 할 idx.
                                            String title,
                                            String contents,
                                            int alarmHour,
                                            int alarmMin,
                                            int alarmOnOff,
                                            int mon,
                                            int tue,
                                            int wed,
                                            int thu,
                                            int fri,
                                            int sat,
                                            int sun,
                                            int repeatOnOff,
                                            String startDate,
                                            String endDate) {

        // Ends the row idx at the given endDate and adds a user-type row carrying the given
        // schedule; the returned value is the new row id, or -1. The update and the insert are
        // independent, so the insert still happens when idx matches no row.
        LogUtil.e("serverIdx:"+serverIdx+", "+"idx:"+idx+", "+"title:"+title+", "+"contents:"+contents+", "+"alarmHour:"+alarmHour+", "+
            "alarmMin:"+alarmMin+", "+"alarmOnOff:"+alarmOnOff+", "+"mon:"+mon+", "+"tue:"+tue+", "+"wed:"+wed+", "+
            "thu:"+thu+", "+"fri:"+fri+", "+"sat:"+sat+", "+"sun:"+sun+", "+
            "repeatOnOff:"+repeatOnOff+", "+"startDate:"+startDate+", "+"endDate:"+endDate);
        if(checkListDb == null)
        {
            open();
        }
        if(checkListDb == null) return -1;

        //기본 리스트 엔드 데이트를 업데이트 한다.

        ContentValues endInitialValues = new ContentValues();
        // The old row stays live only while endDate is later than today. Passing today as endDate
        // therefore hides the old row at once.
        endInitialValues.put(CL_17_END_DATE, endDate);

        checkListDb.update(DATABASE_TABLE_STANDARD, endInitialValues, KEY_IDX + "=" + idx, null);


        ContentValues initialValues = new ContentValues();
        // The serverIdx is taken from the caller as given, not computed from the maximum, so the
        // new user row groups with whatever user rows already share that server_idx.
        initialValues.put(CL_1_SERVER_IDX, serverIdx);
        initialValues.put(CL_2_TYPE, CD_LIST_TYPE_UCL);
        initialValues.put(CL_3_TITLE, title);
        initialValues.put(CL_4_CONTENTS, contents);
        initialValues.put(CL_5_ALARM_HOUR, alarmHour);
        initialValues.put(CL_6_ALARM_MIN, alarmMin);
        initialValues.put(CL_7_ALARM_ONOFF, alarmOnOff);
        initialValues.put(CL_8_MON, mon);
        initialValues.put(CL_9_TUE, tue);
        initialValues.put(CL_10_WED, wed);
        initialValues.put(CL_11_THU, thu);
        initialValues.put(CL_12_FRI, fri);
        initialValues.put(CL_13_SAT, sat);
        initialValues.put(CL_14_SUN, sun);
        initialValues.put(CL_15_REPEAT_ONOFF, repeatOnOff);
        initialValues.put(CL_16_START_DATE, startDate);
        initialValues.put(CL_17_END_DATE, endDate);
        // regDate is set to startDate, and version and userSet start at 0 for the new user row.
        initialValues.put(CL_18_DATE, startDate);//스타트 데이트, 레그 데이트, 다 startDate로 입력한다.
        initialValues.put(CL_19_VERSION, 0);
        initialValues.put(CL_20_USERSET, 0);

        return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
    }

    /**
     * 사용자 체크리스트를 새로 insert 한다. server idx는 사용자 리스트의 max 값 +1 이다.
     * @param title
     * @param contents
     * @param alarmHour
     * @param alarmMin
     * @param alarmOnOff
     * @param mon
     * @param tue
     * @param wed
     * @param thu
     * @param fri
     * @param sat
     * @param sun
     * @param repeatOnOff
     * @param startDate
     * @param endDate
     * @param regDate
     */

    public long insertStandardUserCheckList(String title,
                                     String contents,
                                     int alarmHour,
                                     int alarmMin,
                                     int alarmOnOff,
                                     int mon,
                                     int tue,
                                     int wed,
                                     int thu,
                                     int fri,
                                     int sat,
                                     int sun,
                                     int repeatOnOff,
                                     String startDate,
                                     String endDate,
                                     String regDate) {
        // Creates a brand-new user item. The server_idx is computed here, not passed in, and the
        // dates are stored exactly as supplied. Returns the new row id, or -1 when the database is
        // unavailable or the insert fails.
        if(checkListDb == null)
        {
            open();
        }
        if(checkListDb == null) return -1;

        // Reads the current highest user server_idx, which becomes maxIdx+1 below; for example, 4
        // becomes 5. If that query throws, it returns 0 and the new item gets 1. Two items created
        // from the same maximum would share a server_idx.
        int maxIdx = getStandardTblUserCheckListServerIdxMax();

        ContentValues initialValues = new ContentValues();
        initialValues.put(CL_1_SERVER_IDX, maxIdx+1);//맨끝에 +1한다.
        initialValues.put(CL_2_TYPE, CD_LIST_TYPE_UCL);
        initialValues.put(CL_3_TITLE, title);
        initialValues.put(CL_4_CONTENTS, contents);
        initialValues.put(CL_5_ALARM_HOUR, alarmHour);
        initialValues.put(CL_6_ALARM_MIN, alarmMin);
        initialValues.put(CL_7_ALARM_ONOFF, alarmOnOff);
        initialValues.put(CL_8_MON, mon);
        initialValues.put(CL_9_TUE, tue);
        initialValues.put(CL_10_WED, wed);
        initialValues.put(CL_11_THU, thu);
        initialValues.put(CL_12_FRI, fri);
        initialValues.put(CL_13_SAT, sat);
        initialValues.put(CL_14_SUN, sun);
        initialValues.put(CL_15_REPEAT_ONOFF, repeatOnOff);
        initialValues.put(CL_16_START_DATE, startDate);
        initialValues.put(CL_17_END_DATE, endDate);
        initialValues.put(CL_18_DATE, regDate);
        initialValues.put(CL_19_VERSION, 0);
        initialValues.put(CL_20_USERSET, 0);

        return checkListDb.insert(DATABASE_TABLE_STANDARD, null, initialValues);
    }

    /**
     * 기본 리스트에서 user set를 0에서 1로 업데이트 한다.
     * @param idx
     * @return
     */
    public int updateStandardDefaultCheckListUserSet(int idx){

        // Returns the number of rows updated: 1 when idx exists, 0 when it does not or the
        // database cannot be opened. After this call, insertDefaultCheckList replaces the row only
        // when a compulsion flag is passed.
        LogUtil.i("updateStandardDefaultCheckListUserSet(int idx)="+idx);

        if(checkListDb == null)
        {
            open();
        }
        if(checkListDb == null) return 0;

        ContentValues initialValues = new ContentValues();
        initialValues.put(CL_20_USERSET, 1);
        return checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + idx, null);
    }


    /**
     * DB의 이전에 저장 된 리스트를 비활성화 시킨다.
     * @param tmCheckListObject - serverIdx와 listType으로 찾은 마지막 데이터의 endDate를 업데이트 한다.
     * @param endDate
     * @return
     */
    public int updateStandardEndCheckList(DBCheckListDataObject tmCheckListObject, String endDate)
    {
        // Ends an item from a given date. When endDate is today or later, the live definition row
        // gets that end date. When endDate is in the past, only that day's data record is marked
        // inactive. Returns rows updated, a new data row id cast to int, or -1.
        if(checkListDb == null)
        {
            open();
        }
        if(checkListDb == null) return -1;

        // Both dates are compared as hyphen-stripped integers, so an endDate equal to today takes
        // the definition-row branch.
        if(Integer.parseInt(DateUtil.getDateHyphen().replace("-","")) <= Integer.parseInt(endDate.replace("-","")))
        {
            LogUtil.d("오늘 이후 날짜 이므로 기본 설정에 update 한다. endDate = "+endDate);
            // Finds the live row for the object's server_idx and list type. A live row must exist:
            // preData is used without a null check, and this method has no catch, so the exception
            // reaches the caller.
            DBCheckListObject preData = selectCheckListDataForServerIdxLastData(tmCheckListObject.getServerIdx(),//기존 데이터 불러와서 endDate를 업데이트 한다.
                tmCheckListObject.getListType());

            ContentValues initialValues = new ContentValues();

            // A stored end date before today leaves the row untouched and returns -1. Otherwise,
            // with or without an existing end date, the row's end date is overwritten with the new
            // endDate.
            if(preData.getEndDate() != null && !preData.getEndDate().equals("")){//끝나는 날짜가 있는 경우는.
                if(Integer.parseInt(DateUtil.getDateHyphen().replace("-",""))
                    > Integer.parseInt(preData.getEndDate().replace("-",""))) {
                    return -1;
                }
                initialValues.put(CL_17_END_DATE, endDate);
            }
            else//끝나는 날짜가 없는 경우는.
            {
                initialValues.put(CL_17_END_DATE, endDate);
            }

            return  checkListDb.update(DATABASE_TABLE_STANDARD, initialValues, KEY_IDX + "=" + preData.getIdx(), null);
        }
        else//과거 날짜이므로 해당 날짜에 데이터에 추가
        {

            LogUtil.d("과거 날짜 이므로 해당 날짜 데이터에 추가 한다. endDate = "+endDate);


            // An idx below 0 is the marker selectOneDayCheckList uses when no record exists for
            // that day, so a new inactive record is inserted for endDate; otherwise only the
            // existing record's inactive flag is set.
            if(tmCheckListObject.getIdx() < 0)
            {
                //insert 해준다.
                ContentValues initialValues = new ContentValues();
                initialValues.put(CD_1_LIST_TYPE, tmCheckListObject.getListType());
                initialValues.put(CD_2_LIST_IDX, tmCheckListObject.getListIdx());
                // A boolean value is stored as 1 or 0, and readers treat only 0 as not checked.
                initialValues.put(CD_3_CHECK_DATA, tmCheckListObject.isCheckData());
                initialValues.put(CD_4_CHECK_DATE, endDate);
                initialValues.put(CD_5_INACTIVE, CD_LIST_INACTIVE);
                return  (int) checkListDb.insert(DATABASE_TABLE_DATA, null, initialValues);//endData는 날짜
            }
            else
            {
                //update해준다.
                ContentValues initialValues = new ContentValues();
                initialValues.put(CD_5_INACTIVE, CD_LIST_INACTIVE);
                return checkListDb.update(DATABASE_TABLE_DATA, initialValues, KEY_IDX + "=" + tmCheckListObject.getIdx(), null);
            }

        }
    }

    /**
     * 체크 데이터의 list idx를 새 리스트 idx로 바꿔준다.
     * @param dataIndex
     * @param newListIdx
     */
    public void updateTodayCheckData(int dataIndex, int newListIdx)
    {

        // Points an existing data record at another definition row, leaving its date and flags
        // untouched. insertStandardAllCheckList calls it to carry today's check over to the row it
        // has just inserted. newListIdx is written as given, even if it is -1.
        if (checkListDb == null) {
            open();
        }
        if (checkListDb == null) return;

        LogUtil.d("updateTodayCheckData("+dataIndex+","+newListIdx+")");
        ContentValues initialValues = new ContentValues();
        initialValues.put(CD_2_LIST_IDX, newListIdx);
        int upResult = checkListDb.update(DATABASE_TABLE_DATA, initialValues, KEY_IDX + "=" + dataIndex, null);
        LogUtil.d("upResult = "+upResult);
    }

    /**
     * 체크 데이터의 check_data 값을 1로 업데이트 한다.
     * @param idx
     * @return
     */
    public int updatePastCheckListDataInactive(int idx) {

        // Writes CD_LIST_INACTIVE's value, 1, into the check_data column of the data record idx;
        // selectOneDayCheckList reads any nonzero check_data as checked. The inactive column is
        // not touched. Returns rows updated, or 0 when the database cannot be opened.
        if (checkListDb == null) {
            open();
        }
        if (checkListDb == null) return 0;

        ContentValues initialValues = new ContentValues();
        initialValues.put(CD_3_CHECK_DATA, CD_LIST_INACTIVE);
        return checkListDb.update(DATABASE_TABLE_DATA, initialValues, KEY_IDX + "=" + idx, null);
    }

    /**
     * 기본 조회
     */
    public ArrayList<DBCheckListObject> selectAllCheckListStandardActiveData()
    {
        // Returns every definition row live today, across all items and types, ordered by regDate.
        // On any error the rows read so far are returned; while external storage is unmounted the
        // list is empty.
        ArrayList<DBCheckListObject> arrList = new ArrayList<DBCheckListObject>();
        try
        {
            if(checkListDb == null)
            {
                open();
            }
            // Three OR-ed conditions express the live rule: started on or before today, and an end
            // date that is empty, null or after today. For example, a row whose end date is today
            // is excluded, while one ending tomorrow is included.
            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE (" + CL_16_START_DATE+" <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE+" = '') OR " +
                "(" + CL_16_START_DATE+" <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE+" is null) OR " +
                "(" + CL_16_START_DATE+" <= '" + DateUtil.getDateHyphen() + "' AND "+CL_17_END_DATE+" > '" + DateUtil.getDateHyphen() + "') " +
                "ORDER BY " + CL_18_DATE+" ASC;";
            LogUtil.i("sql = " + sql);
            Cursor cs = checkListDb.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cs.moveToFirst();
            while (cs.isAfterLast() == false)
            {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                // Integer flags become booleans, with 0 meaning false and any other value meaning
                // true. The same conversion is used for alarm, repeat and userSet throughout.
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF))==0)
                {
                    row.setAlarmOnOff(false);
                }
                else
                {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF))==0)
                {
                    row.setRepeatOnOff(false);
                }
                else
                {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET))==0){
                    row.setUserSet(false);
                } else{
                    row.setUserSet(true);
                }

                arrList.add(row);
                cs.moveToNext();
                LogUtil.i("cs.row = " + row.toString());
            }

            cs.close();
            return arrList;
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
            return arrList;
        }
    }

    /**
     * Returns every definition row, ended and future ones included, ordered by regDate. On error
     * it returns whatever had been read before the failure.
     */
    public ArrayList<DBCheckListObject> selectAllCheckListStandardData()
    {
        ArrayList<DBCheckListObject> arrList = new ArrayList<DBCheckListObject>();
        try
        {
            if(checkListDb == null)
            {
                open();
            }

            LogUtil.i("sql = " + "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                    "' ORDER BY " + CL_18_DATE+" ASC;");
            Cursor cs = checkListDb.rawQuery("SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' ORDER BY " + CL_18_DATE+" ASC;", null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            while (cs.isAfterLast() == false)
            {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF))==0)
                {
                    row.setAlarmOnOff(false);
                }
                else
                {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF))==0)
                {
                    row.setRepeatOnOff(false);
                }
                else
                {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET))==0){
                    row.setUserSet(false);
                } else{
                    row.setUserSet(true);
                }

                arrList.add(row);
                cs.moveToNext();
                LogUtil.i("cs.row = " + row.toString());
            }

            cs.close();
            return arrList;
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
            return arrList;
        }
    }

    /**
     * Returns the row with this primary key, or null when it does not exist, the database cannot
     * be opened or a read throws. deleteUserCheckListData relies on this lookup to find the item's
     * server_idx and type.
     */
    public DBCheckListObject selectCheckListStandardDataForIdx(int idx)
    {
        try
        {
            if(checkListDb == null)
            {
                open();
            }

            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE " + KEY_IDX + " = " + idx + ";";

            LogUtil.i("sql = " + sql);
            Cursor cs = checkListDb.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            if(cs.getCount() > 0) {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF)) == 0) {
                    row.setAlarmOnOff(false);
                } else {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF))==0)
                {
                    row.setRepeatOnOff(false);
                }
                else
                {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET))==0){
                    row.setUserSet(false);
                } else{
                    row.setUserSet(true);
                }

                cs.close();
                return row;
            }
            cs.close();
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
        return null;
    }

    /**
     * 서버 idx와 타입으로 검색해서 현재 활성중인 데이터 중 첫번째 하나를 리턴한다.
     * @return - 없으면 null
     */
    public DBCheckListObject selectCheckListDataForServerIdxLastData(int serverIdx, int listType) {
        // Returns one row live today for the server_idx and type, or null. Rows are sorted by
        // startDate ascending and then idx descending, so the earliest start wins. For example,
        // live rows idx 9 and idx 12 with the same start date return idx 9 only if 12 starts
        // later; on equal starts idx 12 is returned.
        try {
            if (checkListDb == null) {
                open();
            }

            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE " + CL_2_TYPE + " = " + listType +
                " AND " + CL_1_SERVER_IDX + " = " + serverIdx +
                " AND (" +
                " (" + CL_16_START_DATE + " <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE + " = '')" +//시작날자가 과거~오늘 이고 종료날짜가 공백이면 계속이다.
                " OR " +
                "(" + CL_16_START_DATE + " <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE + " is null)" +//시작날자가 과거~오늘 이고 종료날짜가 null이면 계속이다.
                " OR " +
                "(" + CL_16_START_DATE + " <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE + " > '" + DateUtil.getDateHyphen() + "')" +//시작 날자가 과거~오늘이고 종료날짜가 오늘보다 이후 날자이면 계속이다.
                " )" +
                " ORDER BY "+CL_16_START_DATE+","+KEY_IDX+" DESC ;";

            LogUtil.i("sql = " + sql);
            Cursor cs = checkListDb.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            if (cs.getCount() > 0) {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET)) == 0) {
                    row.setUserSet(false);
                } else {
                    row.setUserSet(true);
                }
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF)) == 0) {
                    row.setAlarmOnOff(false);
                } else {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF)) == 0) {
                    row.setRepeatOnOff(false);
                } else {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));

                cs.close();
                return row;
            }
            cs.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return null;
    }

    /**
     * 서버 idx와 타입으로 검색해서 첫번째 하나를 리턴한다.
     * 날짜를 검사 안한다.
     * @return - 없으면 null
     */
    public DBCheckListObject selectCheckListDataForServerIdxLastDataNoDate(int serverIdx, int listType) {
        // Same ordering and mapping as selectCheckListDataForServerIdxLastData but with no date
        // filter, so ended or future rows can be returned. insertDefaultCheckList uses it and then
        // checks the row's end date itself.
        try {
            if (checkListDb == null) {
                open();
            }

            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE " + CL_2_TYPE + " = " + listType +
                " AND " + CL_1_SERVER_IDX + " = " + serverIdx +

                " ORDER BY "+CL_16_START_DATE+","+KEY_IDX+" DESC ;";

            LogUtil.i("sql = " + sql);
            Cursor cs = checkListDb.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            if (cs.getCount() > 0) {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET)) == 0) {
                    row.setUserSet(false);
                } else {
                    row.setUserSet(true);
                }
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF)) == 0) {
                    row.setAlarmOnOff(false);
                } else {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF)) == 0) {
                    row.setRepeatOnOff(false);
                } else {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));

                cs.close();
                return row;
            }
            cs.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return null;
    }


    /**
     * 서버 idx 로 검색한 데이터를 날짜 조건 없이 전부 가져온다.
     * 기본, 사용자 타입별로 가져온다.
     * @param serverIdx
     * @param listType
     * @return
     */
    public ArrayList<DBCheckListObject> selectCheckListDataForServerIdxEveryAllData(int serverIdx, int listType) {

        // Returns every row for the server_idx and type, with no date filter, ordered only by
        // startDate. SQLite gives no fixed order among rows that share a start date.
        ArrayList<DBCheckListObject> arrList = new ArrayList<DBCheckListObject>();
        try {
            if (checkListDb == null) {
                open();
            }
            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE " + CL_2_TYPE + " = " + listType +
                " AND " + CL_1_SERVER_IDX + " = " + serverIdx +
                " ORDER BY "+CL_16_START_DATE+" ASC ;";

            LogUtil.i("sql = " + sql);
            Cursor cs = checkListDb.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            while (cs.isAfterLast() == false) {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF)) == 0) {
                    row.setAlarmOnOff(false);
                } else {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF)) == 0) {
                    row.setRepeatOnOff(false);
                } else {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET)) == 0) {
                    row.setUserSet(false);
                } else {
                    row.setUserSet(true);
                }

                arrList.add(row);
                cs.moveToNext();
                LogUtil.i("cs.row = " + row.toString());
            }

            cs.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return arrList;
    }

    /**
     * 서버 idx 로 검색한 데이터를 가져온다. 현재 기준으로 조회한다.
     * 기본, 사용자 타입별로 가져온다.
     * 이 method 는 과거 CL 이 있는 경우는 무조껀 포함시키지 않는다.
     * @param serverIdx
     * @param listType
     * @return
     */
    public ArrayList<DBCheckListObject> selectCheckListDataForServerIdxAllData(int serverIdx, int listType) {

        // Returns the rows of one item that are live today, ordered by startDate and then idx
        // ascending. insertStandardAllCheckList treats the last element as the current version,
        // and deleteDefaultCheckListForServerIdx deletes only these rows. Ended versions of the
        // same item are therefore never included.
        ArrayList<DBCheckListObject> arrList = new ArrayList<DBCheckListObject>();
        try {
            if (checkListDb == null) {
                open();
            }

            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE " + CL_2_TYPE + " = " + listType +
                " AND " + CL_1_SERVER_IDX + " = " + serverIdx +
                " AND (" +
                " (" + CL_16_START_DATE + " <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE + " = '')" +//시작날자가 과거~오늘 이고 종료날짜가 공백이면 계속이다.
                " OR " +
                "(" + CL_16_START_DATE + " <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE + " is null)" +//시작날자가 과거~오늘 이고 종료날짜가 null이면 계속이다.
                " OR " +
                "(" + CL_16_START_DATE + " <= '" + DateUtil.getDateHyphen() + "' AND " + CL_17_END_DATE + " > '" + DateUtil.getDateHyphen() + "')" +//시작 날자가 과거~오늘이고 종료날짜가 오늘보다 이후 날자이면 계속이다.
                " )" +
                " ORDER BY "+CL_16_START_DATE+","+KEY_IDX+"  ASC ;";

            LogUtil.i("sql = " + sql);
            Cursor cs = checkListDb.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            while (cs.isAfterLast() == false) {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF)) == 0) {
                    row.setAlarmOnOff(false);
                } else {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF)) == 0) {
                    row.setRepeatOnOff(false);
                } else {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET)) == 0) {
                    row.setUserSet(false);
                } else {
                    row.setUserSet(true);
                }

                arrList.add(row);
                cs.moveToNext();
                LogUtil.i("cs.row = " + row.toString());
            }

            cs.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return arrList;
    }

    /**
     * 백업용 조회.
     * 과거 CL 데이터가 있는 경우 과거 데이터는 모두 포함한다.
     * @param serverIdx
     * @param listType
     * @return
     */
    public ArrayList<DBCheckListObject> backSelectCheckListDataForServerIdxAllData(int serverIdx, int listType) {

        // Returns every dated version of one item, past and future included, ordered by startDate
        // and then idx. The backup delete and deleteUserCheckListData use it, so they remove an
        // item's whole history.
        ArrayList<DBCheckListObject> arrList = new ArrayList<DBCheckListObject>();
        try {
            if (checkListDb == null) {
                open();
            }

            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE " + CL_2_TYPE + " = " + listType +
                " AND " + CL_1_SERVER_IDX + " = " + serverIdx +
                " ORDER BY "+CL_16_START_DATE+","+KEY_IDX+"  ASC ;";

            LogUtil.i("sql = " + sql);
            Cursor cs = checkListDb.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            while (cs.isAfterLast() == false) {
                DBCheckListObject row = new DBCheckListObject();

                row.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF)) == 0) {
                    row.setAlarmOnOff(false);
                } else {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF)) == 0) {
                    row.setRepeatOnOff(false);
                } else {
                    row.setRepeatOnOff(true);
                }
                row.setStartDate(cs.getString(cs.getColumnIndexOrThrow(CL_16_START_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));
                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));
                row.setVersion(cs.getInt(cs.getColumnIndexOrThrow(CL_19_VERSION)));
                if (cs.getInt(cs.getColumnIndexOrThrow(CL_20_USERSET)) == 0) {
                    row.setUserSet(false);
                } else {
                    row.setUserSet(true);
                }

                arrList.add(row);
                cs.moveToNext();
                LogUtil.i("cs.row = " + row.toString());
            }

            cs.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return arrList;
    }

    /**
     * 날짜별 리스트의 조회.
     * 각한 채크리스트 리스트가 가지고 있는 체크 리스트 데이터 리스트
     * @return
     */
    public ArrayList<DBCheckListDataObject> selectOneDayCheckList(String searchDate) {
        // Builds the list for one day given as yyyy-MM-dd. It takes the definitions live on that
        // day, attaches the day's data record to each, and keeps those that are active and
        // scheduled for that weekday. Parse or query errors are logged, and the rows collected so
        // far are returned.
        ArrayList<DBCheckListDataObject> arrList = new ArrayList<DBCheckListDataObject>();
        try {

            if (checkListDb == null) {
                open();
            }

            //oneDay에 대해 전체 리스트를 만들때 디폴트부터 가져온다. 디폴트도 데이터가 있는지 살펴 본다.
            //searchDate를 요일별로 변환해서 검색 쿼리를 그에 맞게 수정해서 쿼리 한다.
            Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(searchDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);

            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, a
            // Wednesday gives 4, which selects the wed column in the switch below.
            int dayNum = cal.get(Calendar.DAY_OF_WEEK);
            LogUtil.i("date = "+ searchDate +"//dayOfWeek = "+dayNum+"//Calendar.SUNDAY:"+Calendar.SUNDAY);

            //선택된 날짜가 start된 날보다 과거이거나 종료 날짜 이후이면 안가져온다.
            String sql = "SELECT * FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE (" + CL_16_START_DATE+" <= ? AND " + CL_17_END_DATE+" = '') OR " +
                "(" + CL_16_START_DATE+" <= ? AND " + CL_17_END_DATE+" is null) OR " +
                "(" + CL_16_START_DATE+" <= ? AND " + CL_17_END_DATE+" > ?) " +
                "ORDER BY "+ CL_5_ALARM_HOUR+","+ CL_6_ALARM_MIN+","+ CL_18_DATE+" ASC;";
            LogUtil.i("sql = " + sql);
            // All four placeholders receive searchDate, which is bound as a parameter rather than
            // written into the SQL string.
            Cursor cs = checkListDb.rawQuery(sql, new String[]{searchDate, searchDate, searchDate, searchDate});
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            while (cs.isAfterLast() == false) {

                DBCheckListDataObject row = new DBCheckListDataObject();

                // listIdx holds the definition row idx; idx is set afterwards to the data record's
                // own idx, or to -1.
                row.setListType(cs.getInt(cs.getColumnIndexOrThrow(CL_2_TYPE)));
                row.setListIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
                row.setServerIdx(cs.getInt(cs.getColumnIndexOrThrow(CL_1_SERVER_IDX)));
                row.setCheckDate(searchDate);//선택된 날짜가 된다.
                row.setTitle(cs.getString(cs.getColumnIndexOrThrow(CL_3_TITLE)));
                row.setContents(cs.getString(cs.getColumnIndexOrThrow(CL_4_CONTENTS)));
                row.setAlarmHour(cs.getInt(cs.getColumnIndexOrThrow(CL_5_ALARM_HOUR)));
                row.setAlarmMin(cs.getInt(cs.getColumnIndexOrThrow(CL_6_ALARM_MIN)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_7_ALARM_ONOFF))==0)
                {
                    row.setAlarmOnOff(false);
                }
                else
                {
                    row.setAlarmOnOff(true);
                }
                row.setMon(cs.getInt(cs.getColumnIndexOrThrow(CL_8_MON)));
                row.setTue(cs.getInt(cs.getColumnIndexOrThrow(CL_9_TUE)));
                row.setWed(cs.getInt(cs.getColumnIndexOrThrow(CL_10_WED)));
                row.setThu(cs.getInt(cs.getColumnIndexOrThrow(CL_11_THU)));
                row.setFri(cs.getInt(cs.getColumnIndexOrThrow(CL_12_FRI)));
                row.setSat(cs.getInt(cs.getColumnIndexOrThrow(CL_13_SAT)));
                row.setSun(cs.getInt(cs.getColumnIndexOrThrow(CL_14_SUN)));
                if(cs.getInt(cs.getColumnIndexOrThrow(CL_15_REPEAT_ONOFF))==0)
                {
                    row.setRepeatOnOff(false);
                }
                else
                {
                    row.setRepeatOnOff(true);
                }

                row.setRegDate(cs.getString(cs.getColumnIndexOrThrow(CL_18_DATE)));
                row.setEndDate(cs.getString(cs.getColumnIndexOrThrow(CL_17_END_DATE)));

                /**
                 * 데이터 관련 뒷처리.
                 */
                String subSql = "SELECT * FROM '" + DATABASE_TABLE_DATA +
                    "' WHERE "+CD_2_LIST_IDX+"="+cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX))+" AND " +
                          CD_1_LIST_TYPE+"="+row.getListType()+" AND " +
                           CD_4_CHECK_DATE+"=?; ";
                LogUtil.i("subSql = " + subSql);
                Cursor csSub = checkListDb.rawQuery(subSql, new String[]{searchDate});
                LogUtil.i("csSub.getCount() = " + csSub.getCount());

                csSub.moveToFirst();
                // A found record supplies its idx, its checked state and its active state, with
                // inactive 0 meaning active. With none, idx becomes -1, unchecked and active;
                // insertDateCheckList and updateStandardEndCheckList test for a value below 0 to
                // choose insert over update.
                if(csSub.getCount() > 0) {
                    row.setIdx(csSub.getInt(csSub.getColumnIndexOrThrow(KEY_IDX)));
                    if(csSub.getInt(csSub.getColumnIndexOrThrow(CD_3_CHECK_DATA))==0)
                    {
                        row.setCheckData(false);
                    }else
                    {
                        row.setCheckData(true);
                    }

                    if(csSub.getInt(csSub.getColumnIndexOrThrow(CD_5_INACTIVE))==0)
                    {
                        row.setActive(true);
                    }else
                    {
                        row.setActive(false);
                    }
                }
                else
                {
                    row.setIdx(-1);
                    row.setCheckData(false);
                    row.setActive(true);
                }
                csSub.close();

                /**
                 * 요일별 필터.
                 */
                boolean nowDateShow = false;
                LogUtil.d("dayOfWeek:"+dayNum+"//row.getSun():"+row.getSun());
                switch(dayNum) {
                    case 1://일요일일 경우...
                        if(row.getSun() == 1)//일요일 체크 데이터를 가져온다.
                            nowDateShow = true;
                        break;
                    case 2:
                        if(row.getMon() == 1)//월요일 체크 데이터를 가져온다.
                            nowDateShow = true;
                        break;
                    case 3:
                        if(row.getTue() == 1)//화요일 체크 데이터를 가져온다.
                            nowDateShow = true;
                        break;
                    case 4:
                        if(row.getWed() == 1)//수요일 체크 데이터를 가져온다.
                            nowDateShow = true;
                        break;
                    case 5:
                        if(row.getThu() == 1)//목요일 체크 데이터를 가져온다.
                            nowDateShow = true;
                        break;
                    case 6:
                        if(row.getFri() == 1)//금요일 체크 데이터를 가져온다.
                            nowDateShow = true;
                        break;
                    case 7:
                        if(row.getSat() == 1)//토요일 체크 데이터를 가져온다.
                            nowDateShow = true;
                        break;
                    default:
                        break;
                }

                //만약 날자 반복을 하지 않는다면 그냥 true
                if(!row.isRepeatOnOff()){
                    nowDateShow = true;
                }

                //실제 리스트 조회 체크하는 장소.
                if(row.isActive()) {

                    if(nowDateShow){
                        arrList.add(row);
                    }
                }

                cs.moveToNext();
                LogUtil.i("cs.row = " + row.toString());
            }

            cs.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }

        return arrList;
    }

    /**
     * 날짜별 데이타 리스트에 추가
     * @param stOobj
     * @return
     */
    public long insertDateCheckList(DBCheckListDataObject stOobj)
    {
        // Saves a day record from a row built by selectOneDayCheckList. An idx below 0 inserts a
        // new record and returns its id; otherwise every column of record idx is overwritten and
        // the number of updated rows is returned. The result therefore means either an id or a
        // count, depending on the path.
        if(checkListDb == null)
        {
            open();
        }
        if(checkListDb == null) return -1;

        if(stOobj.getIdx() < 0) {
            //insert 해준다.
            ContentValues initialValues = new ContentValues();
            initialValues.put(CD_1_LIST_TYPE, stOobj.getListType());
            initialValues.put(CD_2_LIST_IDX, stOobj.getListIdx());
            initialValues.put(CD_3_CHECK_DATA, stOobj.isCheckData());
            initialValues.put(CD_4_CHECK_DATE, stOobj.getCheckDate());
            // Converts the object's active flag back to the column value: true is stored as
            // CD_LIST_ACTIVE (0), false as CD_LIST_INACTIVE (1).
            initialValues.put(CD_5_INACTIVE, stOobj.isActive()?CD_LIST_ACTIVE:CD_LIST_INACTIVE);
            return checkListDb.insert(DATABASE_TABLE_DATA, null, initialValues);
        }
        else
        {
            //update해준다.
            ContentValues initialValues = new ContentValues();
            initialValues.put(CD_1_LIST_TYPE, stOobj.getListType());
            initialValues.put(CD_2_LIST_IDX, stOobj.getListIdx());
            initialValues.put(CD_3_CHECK_DATA, stOobj.isCheckData());
            initialValues.put(CD_4_CHECK_DATE, stOobj.getCheckDate());
            initialValues.put(CD_5_INACTIVE, stOobj.isActive()?CD_LIST_ACTIVE:CD_LIST_INACTIVE);
            return checkListDb.update(DATABASE_TABLE_DATA, initialValues, KEY_IDX + "=" + stOobj.getIdx(), null);
        }

    }


    /**
     * 날짜별 데이타 리스트에 추가 (백업용임)
     * @param stOobj
     * @return
     */
    public long backInsertDateCheckList(DBCheckListDataObject stOobj)
    {
        // Always inserts and ignores the object's idx, so every restored record gets a fresh idx.
        // list_idx is stored as given and links to a definition only when it equals an idx that
        // exists in this database.
        if(checkListDb == null)
        {
            open();
        }
        if(checkListDb == null) return -1;

        //insert 해준다.
        ContentValues initialValues = new ContentValues();
        initialValues.put(CD_1_LIST_TYPE, stOobj.getListType());
        initialValues.put(CD_2_LIST_IDX, stOobj.getListIdx());
        initialValues.put(CD_3_CHECK_DATA, stOobj.isCheckData());
        initialValues.put(CD_4_CHECK_DATE, stOobj.getCheckDate());
        initialValues.put(CD_5_INACTIVE, stOobj.isActive()?CD_LIST_ACTIVE:CD_LIST_INACTIVE);
        return checkListDb.insert(DATABASE_TABLE_DATA, null, initialValues);


    }

    /**
     * 사용자 리스트(type=1) 중에서 서버 idx 가 max 인 것을 가져 온다.
     * 사용자 리스트를 만들때 +1 해서 그 다음 것을 할당시킨다.
     * @return
     */
    public int getStandardTblUserCheckListServerIdxMax() {

        // Returns the highest server_idx among type-1 rows, read from column 0 of the single
        // aggregate row. Any Throwable, including a null handle, returns 0, so the first user item
        // created afterwards gets server_idx 1.
        try {
            if(checkListDb == null)
            {
                open();
            }

            LogUtil.i("sql = " + "SELECT MAX("+CL_1_SERVER_IDX+") FROM '" + DATABASE_TABLE_STANDARD +
                    "' WHERE "+CL_2_TYPE+"=1;");
            Cursor cs = checkListDb.rawQuery( "SELECT MAX("+CL_1_SERVER_IDX+") FROM '" + DATABASE_TABLE_STANDARD +
                "' WHERE "+CL_2_TYPE+"=1;", null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            cs.moveToFirst();
            int idx = cs.getInt(0);
            cs.close();
            return idx;
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return 0;//error나면 그냥 0 처리 해준다.
    }

    /**
     * 조심해서 쓸것..
     * DB의 기본 리스트를 삭제한다. CL, CD 모두 삭제한다.
     * @param serverIdx
     */
    public void deleteDefaultCheckListForServerIdx(int serverIdx){

        // Deletes the default-type rows of this server_idx that are live today, each together with
        // every data record pointing at it. Ended or future versions and their records are kept.
        // Errors are logged and stop the remaining deletions.
        try {
            if (checkListDb == null) {
                open();
            }

            //ck 리스트를 먼저 구한다..
            ArrayList<DBCheckListObject> standardList = selectCheckListDataForServerIdxAllData(serverIdx, DBCheckListManager.CD_LIST_TYPE_DCL);

            for(DBCheckListObject standardData : standardList) {

                //구한 ck 만큼 for문을 돌려서 cd를 삭제하고 마지막으로 ck를 삭제시킨다.
                StringBuilder deleteOldData = new StringBuilder();
                // The data record delete matches list_idx only, not list_type, and runs before the
                // definition row is deleted.
                deleteOldData.append("DELETE FROM '" + DBCheckListManager.DATABASE_TABLE_DATA + "'");
                deleteOldData.append(" WHERE");
                deleteOldData.append(" " + CD_2_LIST_IDX + "=" + standardData.getIdx() + " ;");

                StringBuilder deleteStandardOldData = new StringBuilder();
                deleteStandardOldData.append("DELETE FROM '" + DBCheckListManager.DATABASE_TABLE_STANDARD + "'");
                deleteStandardOldData.append(" WHERE");
                deleteStandardOldData.append(" " + KEY_IDX + "=" + standardData.getIdx() + " ;");
                LogUtil.i("deleteUserCheckListData = " + deleteOldData.toString());
                LogUtil.i("deleteUserCheckListData = " + deleteStandardOldData.toString());
                // Each data-and-definition pair is deleted in its own transaction, so a failure
                // rolls back only that pair; pairs already committed stay deleted. Without
                // setTransactionSuccessful, endTransaction rolls the pair back.
                checkListDb.beginTransaction();
                try {
                    checkListDb.execSQL(deleteOldData.toString());
                    checkListDb.execSQL(deleteStandardOldData.toString());
                    checkListDb.setTransactionSuccessful();
                } finally {
                    checkListDb.endTransaction();
                }
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /**
     * 조심해서 쓸것..
     * DB의 기본 리스트를 삭제한다.(백업 관련임)
     * @param serverIdx
     */
    public void backDeleteDefaultCheckListForServerIdx(int serverIdx){

        // Same deletion as deleteDefaultCheckListForServerIdx, but it covers every dated version
        // of the default item, so no row or data record for this server_idx and type remains.
        try {
            if (checkListDb == null) {
                open();
            }

            //ck 리스트를 먼저 구한다..
            ArrayList<DBCheckListObject> standardList = backSelectCheckListDataForServerIdxAllData(serverIdx, DBCheckListManager.CD_LIST_TYPE_DCL);

            for(DBCheckListObject standardData : standardList) {

                //구한 ck 만큼 for문을 돌려서 cd를 삭제하고 마지막으로 ck를 삭제시킨다.
                StringBuilder deleteOldData = new StringBuilder();
                deleteOldData.append("DELETE FROM '" + DBCheckListManager.DATABASE_TABLE_DATA + "'");
                deleteOldData.append(" WHERE");
                deleteOldData.append(" " + CD_2_LIST_IDX + "=" + standardData.getIdx() + " ;");

                StringBuilder deleteStandardOldData = new StringBuilder();
                deleteStandardOldData.append("DELETE FROM '" + DBCheckListManager.DATABASE_TABLE_STANDARD + "'");
                deleteStandardOldData.append(" WHERE");
                deleteStandardOldData.append(" " + KEY_IDX + "=" + standardData.getIdx() + " ;");
                LogUtil.i("deleteUserCheckListData = " + deleteOldData.toString());
                LogUtil.i("deleteUserCheckListData = " + deleteStandardOldData.toString());
                checkListDb.beginTransaction();
                try {
                    checkListDb.execSQL(deleteOldData.toString());
                    checkListDb.execSQL(deleteStandardOldData.toString());
                    checkListDb.setTransactionSuccessful();
                } finally {
                    checkListDb.endTransaction();
                }
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /**
     * 조심해서 쓸것..
     * DB의 사용자 리스트를 삭제한다. CL, CD 모두 삭제하고
     * @param idx
     */
    public void deleteUserCheckListData(int idx){

        // Finds the row idx, then deletes every dated version sharing its server_idx and type,
        // along with their data records. If idx does not exist, the lookup returns null, the
        // dereference throws, the exception is logged and nothing is deleted.
        try {
            if (checkListDb == null) {
                open();
            }

            //ck 리스트를 먼저 구한다..
            DBCheckListObject deleteData = selectCheckListStandardDataForIdx(idx);
            ArrayList<DBCheckListObject> standardList = backSelectCheckListDataForServerIdxAllData(deleteData.getServerIdx(), deleteData.getType());

            for(DBCheckListObject standardData : standardList) {

                //구한 ck 만큼 for문을 돌려서 cd를 삭제하고 마지막으로 ck를 삭제시킨다.
                StringBuilder deleteOldData = new StringBuilder();
                deleteOldData.append("DELETE FROM '" + DBCheckListManager.DATABASE_TABLE_DATA + "'");
                deleteOldData.append(" WHERE");
                deleteOldData.append(" " + CD_2_LIST_IDX + "=" + standardData.getIdx() + " ;");

                StringBuilder deleteStandardOldData = new StringBuilder();
                deleteStandardOldData.append("DELETE FROM '" + DBCheckListManager.DATABASE_TABLE_STANDARD + "'");
                deleteStandardOldData.append(" WHERE");
                deleteStandardOldData.append(" " + KEY_IDX + "=" + standardData.getIdx() + " ;");
                LogUtil.i("deleteUserCheckListData = " + deleteOldData.toString());
                LogUtil.i("deleteUserCheckListData = " + deleteStandardOldData.toString());
                checkListDb.beginTransaction();
                try {
                    checkListDb.execSQL(deleteOldData.toString());
                    checkListDb.execSQL(deleteStandardOldData.toString());
                    checkListDb.setTransactionSuccessful();
                } finally {
                    checkListDb.endTransaction();
                }
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /**
     * 테이블 삭제 / 모든 테이블 삭제한다.
     */
    public void dropAllTable(){
        // Drops both tables in one transaction, so either both disappear or neither does. They
        // come back only through createDefaultTable and createDataTable, which open() runs only
        // when no handle is held. Until then, calls that touch the tables fail and are logged.
        try {
            LogUtil.e("체크리스트 테이블 삭제 시작 ");
            if (checkListDb == null) {
                open();
            }
            checkListDb.beginTransaction();
            try {
                checkListDb.execSQL("DROP TABLE IF EXISTS '"+ DATABASE_TABLE_STANDARD+"';");
                checkListDb.execSQL("DROP TABLE IF EXISTS '"+ DATABASE_TABLE_DATA+"';");
                checkListDb.setTransactionSuccessful();
            } finally {
                checkListDb.endTransaction();
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /**
     * DB File Open / Create용 내부 클래스
     *
     */
    private class OpenHelper extends SQLiteOpenHelper
    {
        /**
         * The factory argument is only logged; null is always passed to the superclass, so the
         * default cursor factory is used.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, null, version);
            LogUtil.i("context = " + context +
                ", name = " + name +
                ", factory = " + factory +
                ", version = " + version);
        }

        /**
         * Runs inside getWritableDatabase when the file is new and stores the handle early; open()
         * assigns the same handle right after. No tables are created here, because open() creates
         * them afterwards.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            LogUtil.i("db = " + db);
            checkListDb = db;
        }

        /**
         * Only logs, so a higher DB_VERSION changes nothing in an existing file except the
         * recorded version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            LogUtil.i("onUpgrade::db = " + db +
                ", oldVersion = " + oldVersion +
                ", newVersion = " + newVersion);

        }

        /**
         * Delegates to SQLiteOpenHelper, whose default onDowngrade throws SQLiteException. A file
         * carrying a higher version than DB_VERSION therefore makes open() throw.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            super.onDowngrade(db, oldVersion, newVersion);

        }
    }


}
