package com.evvalia.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.objects.StatisCalorieObject;
import com.evvalia.android.objects.StatisFoodRateObject;
import com.evvalia.android.objects.ZoomData;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Queries and schema setup for the diary database. Most methods take the name of a diary table
 * whose rows are keyed by reg_date and reg_kind. Errors are logged and swallowed, so callers get
 * the default or partial result instead of an exception.
 */
public class DBManager {

    private SQLiteDatabase db;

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
}
