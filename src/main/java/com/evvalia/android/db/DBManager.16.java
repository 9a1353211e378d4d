package com.evvalia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvalia.android.App;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.objects.MemoSearchData;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Wraps a single SQLiteDatabase handle. Every public method checks db for null and catches
 * Throwable, logging instead of throwing. Callers get a default value ("", false, "0", null or an
 * empty list) rather than an exception.
 */
public class DBManager {

    private SQLiteDatabase db;
    private Context context;
    private String tableName;

    // ------------------------------------------------------------------------
    // - My Diary
    // ------------------------------------------------------------------------

    public void migrationMyCalorieDbBackup()
    {
        // Renames my_calorie2 to my_calorie2_back in a transaction. If the rename throws (e.g. the
        // target name already exists), setTransactionSuccessful is skipped and endTransaction
        // rolls back. The error is only logged.
        try {
            if (db != null) {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE my_calorie2 RENAME TO my_calorie2_back;");
                    db.setTransactionSuccessful();
                } //end try
                finally {
                    db.endTransaction();
                } //end finally
            }
            else {
                LogUtil.i("db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    private class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The factory argument is dropped; the helper always uses the default cursor factory.
            super(context, name, null, version);
        } //end ctor()

        /**
         * onCreate creates no tables, so a new file holds only what the CREATE TABLE IF NOT EXISTS
         * helpers in this class add.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.i("db = " + db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            LogUtil.e("db = " + db + ", oldVersion = " + oldVersion + ", newVersion = " + newVersion);

            // Points the outer field at the database being upgraded, so DBManager methods called
            // from here see a non-null handle before the regular open completes.
            DBManager.this.db = db;

            // Switches on the target version, not the starting one. Any upgrade that ends at 3
            // runs this block once, and upgrades to any other version change nothing.
            switch(newVersion) {
                case 3: {
                    try {
                        ArrayList<String> dbNames = getDiaryTableNames();
                        for (String dbName :dbNames) {
                            // Each table gets its own try, so a failed ALTER (such as a column
                            // that already exists) skips the remaining ALTERs for that table only,
                            // and the loop moves on.
                            try {
                                LogUtil.i("필드 추가 시작.");
                                String alterSql_food_quantity = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_quantity REAL;";
                                String alterSql_food_quantity_unit = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_quantity_unit TEXT;";
                                String alterSql_food_unit = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_unit TEXT;"; //단위텍스트(g,ml,unit)
                                String alterSql_sport_intensity = "ALTER TABLE '"+ dbName+"' ADD COLUMN sport_intensity TEXT;";//운동강도
                                String alterSql_food_carbo = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_carbo REAL;"; //탄수화물
                                String alterSql_food_prot = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_prot REAL;"; //단백질
                                String alterSql_food_fat = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_fat REAL;"; //지방
                                String alterSql_food_sugar = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_sugar REAL;"; //당분
                                // The column is spelled food_solt. Every reader in this class uses
                                // that exact name, so a rename has to touch all of them.
                                String alterSql_food_solt = "ALTER TABLE '"+ dbName+"' ADD COLUMN food_solt REAL;"; //나트륨

                                // Order matters under the per-table try: once one ALTER throws,
                                // every column listed after it is left out of that table.
                                db.execSQL(alterSql_food_quantity);
                                db.execSQL(alterSql_food_quantity_unit);
                                db.execSQL(alterSql_food_unit);
                                db.execSQL(alterSql_sport_intensity);
                                db.execSQL(alterSql_food_carbo);
                                db.execSQL(alterSql_food_prot);
                                db.execSQL(alterSql_food_fat);
                                db.execSQL(alterSql_food_sugar);
                                db.execSQL(alterSql_food_solt);
                                LogUtil.i("필드 추가 완료.");
                            } catch (Throwable e) {
                                LogUtil.e(e.toString());
                            }
                        }

                        // dump 테이블 삭제.
                        dropDumpDbTables();
                    }
                    catch(Throwable e){
                        // The exception is swallowed, so onUpgrade returns normally and
                        // SQLiteOpenHelper records the new version as done. This block does not
                        // run again for the same file.
                        LogUtil.d();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onDowngrade(db, oldVersion, newVersion);

            try {
                FileUtils.deleteDir(App.getAppFileDirPath() + File.separator + "db");
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Rows of sports_menu_calorie for menu cts_idx, in idx order. reg_kind is not read from the
     * table; every row gets the caller's value.
     */
    public ArrayList<DBDiaryRowObject> selectMySportsMenu(int reg_kind, int cts_idx) {
        ArrayList<DBDiaryRowObject> rowList = new ArrayList<>();
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT * FROM 'sports_menu_calorie' " +
                        "WHERE menu_idx="+cts_idx+" order by idx asc ;";
                //</editor-fold>

                LogUtil.i("sqlItem = " + sql);
                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    DBDiaryRowObject itemInfoRow = new DBDiaryRowObject();
                    itemInfoRow.setRegKind(reg_kind);
                    itemInfoRow.setRegName(cs.getString(cs.getColumnIndexOrThrow("name")));
                    itemInfoRow.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("common_calorie")));
                    itemInfoRow.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                    itemInfoRow.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("common_count"))); //common_count
                    itemInfoRow.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("cms_idx")));
                    itemInfoRow.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                    itemInfoRow.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                    itemInfoRow.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
                    itemInfoRow.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("sport_type"))); //sport_type
                    itemInfoRow.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                    itemInfoRow.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                    itemInfoRow.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                    itemInfoRow.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                    itemInfoRow.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                    itemInfoRow.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));

                    rowList.add(itemInfoRow);
                    cs.moveToNext();
                    LogUtil.i("cs.row = " + itemInfoRow.toString());
                }
                cs.close();
                return rowList;
            }
            else {
                LogUtil.i("selectMyDietMenu db is null !!");
            }
        }
        catch (Throwable e) { LogUtil.e(e); }
        // Null, not an empty list, when db is null or reading fails. No matching rows give an
        // empty list.
        return null;
    }

    public void insertMySportsMenuItemData(int menuIdx, int cmsIdx, String name, float regFoodQuantity, String regSportIntensity, String regSportType, float common_count, float common_calorie, float regFoodCarbo, float regFoodProt, float regFoodFat, float regFoodSugar, float regFoodSolt, String regDate) {
        try {
            if (db != null) {
                LogUtil.e("insertMySportsMenuItemData = " );
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT INTO 'sports_menu_calorie' (menu_idx, cms_idx, name, reg_date, food_quantity, sport_intensity, sport_type,  common_count, common_calorie,  food_carbo, food_prot, food_fat, food_sugar, food_solt) ");
                sql.append("VALUES(");
                sql.append(" "+menuIdx+",");
                sql.append(" "+cmsIdx+",");
                // text values are bound as arguments
                sql.append(" ?,");
                sql.append(" ?,");
                // Floats are concatenated via Float.toString, e.g. 1.5 or 1.0E10, both valid SQL
                // numbers. NaN or Infinity render as bare words; the statement then fails and
                // nothing is inserted.
                sql.append(" "+regFoodQuantity+",");
                sql.append(" ?,");
                sql.append(" ?,");
                sql.append(" "+common_count+",");
                sql.append(" "+common_calorie+",");
                sql.append(" "+regFoodCarbo+",");
                sql.append(" "+regFoodProt+",");
                sql.append(" "+regFoodFat+",");
                sql.append(" "+regFoodSugar+",");
                sql.append(" "+regFoodSolt+");");
                LogUtil.i("insertData = "+ sql.toString());
                // The array fills the four ? placeholders in order: name, reg_date,
                // sport_intensity, sport_type. food_quantity_unit and food_unit are not in the
                // column list, so they keep their column default.
                db.execSQL(sql.toString(), new Object[]{name, regDate, regSportIntensity, regSportType});
            }
            else {
                LogUtil.i("insertMyDietMenuItemData db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Returns null when db is null or the query throws. The caller owns the returned cursor and
     * has to close it.
     */
    public Cursor rawQuery(String sql) {
        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.rawQuery(sql, null);
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return cursor;
    }

    /**
     * Returns reg_name of the first matching row. With no ORDER BY, which row that is among
     * several is up to SQLite. Returns "" for no row, a null db or an error.
     */
    public String selectDailyTimeOfKind(int regKind, String regDate) {

        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT reg_name" +
                        " FROM '" + tableName + "' " +
                        "WHERE reg_date = ? AND reg_kind = " + regKind +
                        " ;";
                //</editor-fold>

                LogUtil.i("sql = " + sql);
                Cursor cs = db.rawQuery(sql, new String[]{regDate});
                LogUtil.i("cs.getCount() = " + cs.getCount());

                if (cs.getCount() < 1) {
                    cs.close();
                    return "";
                }
                else {
                    cs.moveToFirst();
                    String regName = cs.getString(0);
                    cs.close();
                    return regName;
                }
            }
            else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return "";
    }

    /**
     * Sums the macro columns for one date and kind in the table named by tableName. Returns ""
     * when db is null or any step fails.
     */
    public String selectDailyNutriOfKind(int regKind, String regDate, FoodCalorieStatiscticsObject statiscticsObject) {

        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT SUM(food_carbo) as carbo, SUM(food_prot) as prot, SUM(food_fat) as fat, SUM(food_sugar) as sugar, SUM(food_solt) as solt " +
                        "FROM '" + tableName + "' " +
                        "WHERE reg_date = ? AND reg_kind = " + regKind +
                        " ;";
                //</editor-fold>

                LogUtil.i("sql = " + sql);
                Cursor cs = db.rawQuery(sql, new String[]{regDate});
                LogUtil.i("cs.getCount() = " + cs.getCount());

                // An aggregate without GROUP BY always returns exactly one row, so moveToFirst
                // succeeds even with no matches. The SUMs are then NULL, and Android's cursor
                // reads them as 0.
                cs.moveToFirst();

                float carboSum = cs.getFloat(cs.getColumnIndexOrThrow("carbo"));
                float protSum = cs.getFloat(cs.getColumnIndexOrThrow("prot"));
                float fatSum = cs.getFloat(cs.getColumnIndexOrThrow("fat"));

                LogUtil.i(regDate+"::carboSum = "+carboSum);
                LogUtil.i(regDate+"::protSum = "+protSum);
                LogUtil.i(regDate+"::fatSum = "+fatSum);

                // Percent of the daily target. For example, 45 g carbs against a target of "300"
                // gives 15.0. A target string that doesn't parse throws, and the method returns
                // "". Only 0/0 (NaN) is reset to 0; a positive sum over a zero target stays
                // Infinity.
                float carboPercent =  carboSum / Float.parseFloat(statiscticsObject.getCARBOHYDRATE()) * 100;
                if (Float.isNaN(carboPercent)) {
                    carboPercent = 0f;
                }
                float protPercent =  protSum / Float.parseFloat(statiscticsObject.getPROTEIN()) * 100;
                if (Float.isNaN(protPercent)) {
                    protPercent = 0f;
                }
                float fatPercent =  fatSum / Float.parseFloat(statiscticsObject.getFAT()) * 100;
                if (Float.isNaN(fatPercent)) {
                    fatPercent = 0f;
                }

                String rtString = "";
                StringBuilder sb = new StringBuilder();
                // Builds HTML font markup with one span per nutrient: label, then grams and
                // percent, each with one decimal. Locale.KOREA keeps the decimal separator a '.'.
                // With the numbers above, the carbo span reads 탄45.0g(15.0%).
                sb.append("<font color='#67b1d0'>").append("탄").append(String.format(Locale.KOREA, "%.1f", carboSum)).append("g").append("(").append(String.format(Locale.KOREA, "%.1f", carboPercent)).append("%").append(")").append(" ").append("</font>");
                sb.append("<font color='#8ec7cf'>").append("단").append(String.format(Locale.KOREA, "%.1f", protSum)).append("g").append("(").append(String.format(Locale.KOREA, "%.1f", protPercent)).append("%").append(")").append(" ").append("</font>");
                sb.append("<font color='#f4788c'>").append("지").append(String.format(Locale.KOREA, "%.1f", fatSum)).append("g").append("(").append(String.format(Locale.KOREA, "%.1f", fatPercent)).append("%").append(")").append(" ").append("</font>");
                rtString = sb.toString();

                LogUtil.i("rtString = "+rtString);
                cs.close();
                return rtString;
            }
            else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return "";
    }

    // ------------------------------------------------------------------------
    // - My Diary - Data Ver.<테이블 변경>
    // ------------------------------------------------------------------------

    private void createDBVersionTable() {
        // A one-row version marker kept apart from SQLiteOpenHelper's own version. IF NOT EXISTS
        // makes repeat calls a no-op. db is not null-checked here; a null handle is caught and
        // logged.
        String createTable;
        try {
            LogUtil.i("createDBVersionTable : "+"tableName = "+"tbl_version");
            createTable = "CREATE TABLE IF NOT EXISTS 'tbl_version' ("
                    + "version integer);";
            LogUtil.i("createTable = " +createTable);
            db.execSQL(createTable);
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Delete then insert leaves exactly one row holding 3, the value isDBVersionEqual checks for.
     * The two statements are not in a transaction; if the insert fails, the table stays empty and
     * the check returns false.
     */
    public void syncDBVersion() {
        try {
            if (db != null) {
                String sql = "DELETE FROM 'tbl_version' ;";
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);

                StringBuilder sql2 = new StringBuilder();
                sql2.append("INSERT INTO 'tbl_version' (version) ");
                sql2.append("VALUES(3);");
                LogUtil.i("insertData = "+ sql2.toString());
                db.execSQL(sql2.toString());
            }
            else {
                LogUtil.i("sync tbl_version db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * True only when the first row holds 3. An empty table, another value, a missing table or a
     * null db all give false.
     */
    public boolean isDBVersionEqual() {
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT version FROM 'tbl_version' LIMIT 1;";
                //</editor-fold>

                LogUtil.i("sql = " +sql);
                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " +cs.getCount());

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    LogUtil.i("cs.getInt(0) = " +cs.getInt(0));
                    if (cs.getInt(0) == 3) {
                        cs.close();
                        return true;
                    }
                }
                cs.close();
            }
            else {
                LogUtil.i("isDBVersionEqual db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // - DB Etc.
    // ------------------------------------------------------------------------

    private void createCommunityEmoticon() {
        // id is a surrogate key; idx carries no UNIQUE constraint. IF NOT EXISTS makes repeat
        // calls a no-op.
        String createTable;
        try {
            createTable = "CREATE TABLE IF NOT EXISTS 'community_emoticon' ("
                    + "id integer primary key autoincrement, "
                    + "idx integer NOT NULL, "
                    + "con_state TEXT NOT NULL);";

            LogUtil.i("createTable = " +createTable);
            db.execSQL(createTable);
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Delete then insert keeps at most one row per idx, since the schema does not make idx unique.
     * Not in a transaction: if the insert fails, the old state is already gone.
     */
    public void insertCommunityEmoticon(int idx, String con_state) {
        try {
            if (db != null) {
                //<editor-fold desc="DELETE SQL (Description)">
                String sql = "DELETE FROM 'community_emoticon' " +
                        "WHERE idx = "+idx+";";
                //</editor-fold>
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);

                //<editor-fold desc="INSERT SQL (Description)">
                StringBuilder sql2 = new StringBuilder();
                sql2.append("INSERT INTO 'community_emoticon' (idx, con_state)");
                sql2.append(" VALUES(" + idx + ", ?);");
                //</editor-fold>

                LogUtil.i("insertData = "+ sql2.toString());
                db.execSQL(sql2.toString(), new Object[]{con_state});
            }
            else {
                LogUtil.i("insertn community_emoticon db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public void deleteCommunityEmoticon(int idx) {
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "DELETE FROM 'community_emoticon' " +
                        "WHERE idx = "+idx+";";
                //</editor-fold>

                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);
            }
            else {
                LogUtil.i("DELETE community_emoticon db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Returns "0" when no row exists, db is null or the query fails, so a stored "0" and a missing
     * row look the same to callers.
     */
    public String selectCommunityEmoticon(int idx) {
        try {
            if (db != null) {
                //<editor-fold desc="SELECT SQL (Description)">
                String sql = "SELECT con_state FROM 'community_emoticon' " +
                        "WHERE idx = "+idx+";";
                //</editor-fold>

                LogUtil.i("sql = " +sql);
                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " +cs.getCount());

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    LogUtil.i("cs.getString(0) = " +cs.getString(0));
                    String state = cs.getString(0);
                    cs.close();
                    return state;
                }
                cs.close();
            }
            else {
                LogUtil.i("insertn community_emoticon db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return "0";
    }

    // ------------------------------------------------------------------------
    // - DB Data Utils.
    // ------------------------------------------------------------------------

    private String setUnitTextChanger(float regQuantity){
        String rtText="";
        // 0.25, 0.5 and 0.75 are exact in binary, so comparing the float with these double
        // literals is exact.
        if(regQuantity==0.25){
            rtText= "1/4";
        }else if(regQuantity==0.5){
            rtText="1/2";
        }else if(regQuantity==0.75){
            rtText="3/4";
        }else {
            // Whole numbers print without decimals (2.0 gives "2"), others with one decimal in the
            // default locale (2.5 gives "2.5"). The cast truncates toward zero, so -1.5 leaves a
            // negative remainder and prints "-1".
            int inputNum = (int) regQuantity;
            float math = regQuantity - inputNum;
            if(math>0){
                rtText = String.format(String.format("%.1f", regQuantity));
            }else{
                rtText = String.format(String.format("%d", inputNum));
            }
        }
        return rtText;
    }

    // ------------------------------------------------------------------------
    // - CalorieMemo - <메모 기능>
    // ------------------------------------------------------------------------

    public ArrayList<MemoSearchData> selectAllSearchMemoData(String searchStrData){
        ArrayList<MemoSearchData> returnData = new ArrayList<>();
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String tableNameSql ="SELECT name FROM sqlite_master WHERE Name BETWEEN '19000000' AND '30000000' order by name ASC;";
                //</editor-fold>

                LogUtil.i("tableNameSql = " + tableNameSql);
                // BETWEEN compares names as text, so every sqlite_master entry whose name sorts
                // between the two bounds is taken. The UNION ALL of SELECT * below needs all of
                // them to have the same column count, otherwise the search query fails and an
                // empty list is returned.
                Cursor tblCs = db.rawQuery(tableNameSql, null);
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

                tblCs.moveToFirst();
                int i = 0;
                StringBuilder sb = new StringBuilder();
                while (!tblCs.isAfterLast()) {
                    if (i == 0) {
                        sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    } else {
                        sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }
                    i++;
                    tblCs.moveToNext();
                }
                tblCs.close();

                String strTable = sb.toString();
                if(strTable!=null&&!strTable.equals("")) {
                    LogUtil.i("tblName = " + strTable);

                    //<editor-fold desc="SQL (Description)">
                    String sql = "SELECT * FROM (" + strTable + ") WHERE reg_kind between 300 AND 308 AND reg_name like '%' || ? || '%' ORDER BY reg_date, reg_kind ASC;";
                    //</editor-fold>

                    LogUtil.i("sql = " + sql);
                    // reg_kind 300 to 308 inclusive. The search text is bound into LIKE, so % and
                    // _ in it still act as wildcards, and an empty string matches every row in
                    // range.
                    Cursor cs = db.rawQuery(sql, new String[]{searchStrData});
                    LogUtil.i("cs.getCount() = " + cs.getCount());

                    cs.moveToFirst();
                    ArrayList<DBDiaryRowObject> rowList = new ArrayList<>();
                    String regDate = "";
                    // Rows arrive sorted by reg_date, so each run of equal dates becomes one
                    // MemoSearchData. Dates A, A, B give two groups, of 2 rows and 1 row. A group
                    // is flushed only when the next row's date differs.
                    while (!cs.isAfterLast()) {
                        if (regDate.equals("")) {
                            regDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
                        }

                        String rcDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));

                        DBDiaryRowObject itemInfoRow = new DBDiaryRowObject();
                        itemInfoRow.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                        itemInfoRow.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                        itemInfoRow.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                        itemInfoRow.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                        itemInfoRow.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                        itemInfoRow.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
                        itemInfoRow.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
                        itemInfoRow.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                        itemInfoRow.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                        itemInfoRow.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                        itemInfoRow.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                        itemInfoRow.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                        itemInfoRow.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
                        itemInfoRow.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                        itemInfoRow.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                        itemInfoRow.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                        itemInfoRow.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                        itemInfoRow.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));

                        if (regDate.equals(rcDate)) {
                            rowList.add(itemInfoRow);
                        } else {
                            MemoSearchData memoSearchData = new MemoSearchData();
                            memoSearchData.setDate(regDate);
                            memoSearchData.setValues(rowList);
                            returnData.add(memoSearchData);
                            rowList = new ArrayList<>();
                            rowList.add(itemInfoRow);
                            regDate = rcDate;
                        }
                        cs.moveToNext();
                    }

                    // This last group is appended even when the search matched nothing, so an
                    // empty result still yields one entry with date "" and no rows. The list is
                    // empty only when no table matched or a step failed.
                    MemoSearchData memoSearchData = new MemoSearchData();
                    memoSearchData.setDate(regDate);
                    memoSearchData.setValues(rowList);
                    returnData.add(memoSearchData);

                    LogUtil.i("returnData.size = " + returnData.size());

                    cs.close();
                }
            }
            else {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return returnData;
    }

    // ------------------------------------------------------------------------
    // - CalorieDairy - Daily Fragment - <자물쇠><대표 이미지 선정>
    // ------------------------------------------------------------------------

    public boolean selectDailyChangeImage(String regDate) {

        // Reads a date's reg_kind 999 row and treats its reg_calorie as a flag: above 0 gives
        // true, while no row or 0 gives false. All matching rows share regDate, so the ORDER BY
        // does not choose among several.
        try {
            if (db != null) {
                //<editor-fold desc="SQL (Description)">
                String sql = "SELECT reg_calorie FROM '" + tableName + "' " +
                        "WHERE reg_date = ? AND reg_kind = 999 " +
                        "ORDER BY reg_date DESC;";
                //</editor-fold>

                LogUtil.i("sql = " + sql);
                Cursor cs = db.rawQuery(sql, new String[]{regDate});
                LogUtil.i("cs.getCount() = " + cs.getCount());

                if(cs.getCount()>0) {
                    cs.moveToFirst();
                    float locked = cs.getFloat(0);
                    cs.close();
                    return locked > 0;
                }else{
                    cs.close();
                    return false;
                }

            }
            else {
                LogUtil.i("selectDailyLocked db is null !!");
            }
        }
        catch (Throwable e) {
            LogUtil.e(e);
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // - Logs
    // ------------------------------------------------------------------------

    public void printLogAllRow(String tableName) {
    }
}
