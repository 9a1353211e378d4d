package com.evvalia.android.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;

/**
 * Data access for one diary table. Every row type shares the same 17 columns and is told apart
 * only by reg_kind, so a write for one kind must never delete rows of another. Every method
 * swallows any Throwable and only logs it, so callers see the default result (nothing written, an
 * empty list, null, 0 or -1) and never an exception.
 */
public class DBManager 
{
    
    /**
     * Each method checks this for null first and only logs when it is null, so calling before a
     * database is set is a silent no-op.
     */
    private SQLiteDatabase db;
    /**
     * Every statement below targets this single table.
     */
    private String tableName;
    
    /**
     * Keeps at most one reg_kind 7 row per reg_date: it deletes that date's kind 7 rows, then
     * inserts a new one. The kind carried by data is ignored here.
     */
    public void insertDailyWaterData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {
                // delete before insert
                this.removeDailyWaterData(data.getRegDate());
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                // The 7 here must stay equal to the kind that removeDailyWaterData deletes, or the
                // replace stops replacing. The values appended below must follow this column list
                // one for one, 17 in total.
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES( 7,");
                // sqlEscapeString wraps the text in single quotes and doubles any quote inside, so
                // it's becomes 'it''s'. String.valueOf turns a null field into the text "null",
                // which is stored as a four-letter string, not as SQL NULL.
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                // Numeric fields are appended unquoted through Java's string conversion, so 12.5f
                // is written as 12.5.
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");                
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());
            }
            else
            {
                LogUtil.i("insertDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }
    
    /**
     * Deletes every reg_kind 201 row for the given date. A null date is matched as the text
     * 'null'.
     */
    public void removeDailyStatsData(String date)
    {
        try
        {
            if (db != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM '" + tableName + "'");
                sb.append(" WHERE");
                sb.append(" reg_date=" + DatabaseUtils.sqlEscapeString(String.valueOf(date)));
                sb.append(" AND reg_kind=201;");
                
                LogUtil.i("removeData = " + sb.toString());
                db.execSQL(sb.toString());
                
            }
            else
            {
                LogUtil.i("removeDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }
    
    /**
     * Deletes every reg_kind 7 row for the date. insertDailyWaterData relies on this to keep one
     * such row per date.
     */
    public void removeDailyWaterData(String date)
    {
        try
        {
            if (db != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM '" + tableName + "'");
                sb.append(" WHERE");
                sb.append(" reg_date=" + DatabaseUtils.sqlEscapeString(String.valueOf(date)));
                sb.append(" AND reg_kind=7;");
                
                LogUtil.i("removeData = " + sb.toString());
                db.execSQL(sb.toString());
                
            }
            else
            {
                LogUtil.i("removeDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }
    
    
    /**
     * Inserts using the kind carried by data, but the delete beforehand only clears kind 6. The
     * one-row-per-date replace therefore holds only when data carries kind 6; any other kind
     * accumulates rows.
     */
    public void insertDailyDiteNoteRowData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {
                // delete before insert
                this.removeDailyDiteNoteRowData(data.getRegDate());
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
                sb.append(" " + data.getRegKind() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");                
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");                
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());                
            }
            else
            {
                LogUtil.i("insertDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }
    
    public void removeDailyDiteNoteRowData(String date)
    {
        try
        {
            if (db != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM '" + tableName + "'");
                sb.append(" WHERE");
                sb.append(" reg_date=" + DatabaseUtils.sqlEscapeString(String.valueOf(date)));
                sb.append(" AND reg_kind=6;");
                
                LogUtil.i("removeData = " + sb.toString());
                db.execSQL(sb.toString());  
            }
            else
            {
                LogUtil.i("removeDailyDiteNoteRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }
    
    
    /**
     * Same replace pattern, with the delete fixed to reg_kind 100. selectDailyWeight reads that
     * same kind, so data is expected to carry kind 100.
     */
    public void insertDailyWeightRowData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {           
                // Runs before the insert so that only one kind 100 row remains for the date.
                String sql = "DELETE FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + " AND reg_kind = 100;";
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
                sb.append(" " + data.getRegKind() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());
            }
            else
            {
                LogUtil.i("insertDailyWeightRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }   
    
    
    /**
     * General replace: it deletes rows matching both data's date and data's own kind, so exactly
     * one row of that kind remains for the date after the insert.
     */
    public void insertDailyKindRowData(DBDiaryRowObject data)
    {
        try
        {
            if (db != null)
            {           
                // Using data's kind in the delete keeps rows of other kinds for the same date
                // untouched.
                String sql = "DELETE FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + " AND reg_kind = " + data.getRegKind() + ";";
                LogUtil.i("delete sql = " + sql);
                db.execSQL(sql);
                
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO '" + tableName + "'");
                sb.append(" (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input, food_quantity, food_quantity_unit, food_unit, sport_intensity, food_carbo, food_prot, food_fat, food_sugar, food_solt) VALUES(");
                sb.append(" " + data.getRegKind() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegName())) + ",");
                sb.append(" " + data.getRegCalorie() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegDate())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegUnit())) + ",");
                sb.append(" " + data.getRegQuantity() + ",");
                sb.append(" " + data.getRegCmsId() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSelfInput())) + ",");
                sb.append(" " + data.getRegFoodQuantity() + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodQuantityUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegFoodUnit())) + ",");
                sb.append(" " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getRegSportIntensity())) + ",");
                sb.append(" " + data.getRegFoodCarbo() + ",");
                sb.append(" " + data.getRegFoodProt() + ",");
                sb.append(" " + data.getRegFoodFat() + ",");
                sb.append(" " + data.getRegFoodSugar() + ",");
                sb.append(" " + data.getRegFoodSolt() + ");");
                
                LogUtil.i("insertData = " + sb.toString());
                db.execSQL(sb.toString());
            }
            else
            {
                LogUtil.i("insertDailyKindRowData db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }   
    
    /**
     * Returns every row for the date and kind in ascending id order. The result is never null: it
     * is empty when db is null or nothing matches. If a row fails to read, the rows read before it
     * are still returned.
     */
    public ArrayList<DBDiaryRowObject> selectDailyRow(String date, int kind)
    {
        ArrayList<DBDiaryRowObject> returnArray = new ArrayList<DBDiaryRowObject>();
                
        try
        {
            if (db != null)
            {            
                // ORDER BY id keeps the list order stable between calls.
                String query = "SELECT * FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = " + kind + " ORDER BY id;";
                LogUtil.i("selectDailyRow::sql = " + query);    
    
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cs.moveToFirst();
                while (!(cs.isAfterLast()))
                {
                    DBDiaryRowObject data = new DBDiaryRowObject();
                    // A missing column makes getColumnIndexOrThrow throw. The catch below then
                    // ends the loop and returns whatever rows were already added.
                    data.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                    data.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                    data.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                    data.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                    data.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                    data.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
                    data.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
                    data.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                    data.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                    data.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                    data.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                    data.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                    data.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));                
                    data.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                    data.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                    data.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                    data.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                    data.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
                    
                    returnArray.add(data);                  
                    cs.moveToNext();
                }
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnArray;
    }
    
    /**
     * Returns the rows with reg_kind below 4 or equal to 8 or 9, in id order. This is the same
     * kind filter selectDailySumFoodCalorie sums over.
     */
    public ArrayList<DBDiaryRowObject> selectDailyFood(String date)
    {
        ArrayList<DBDiaryRowObject> returnArray = new ArrayList<DBDiaryRowObject>();
  
        try
        {
            if (db != null)
            {      
                // The kind filter here must stay in step with selectDailySumFoodCalorie, or the
                // list and the total disagree.
                String query = "SELECT * FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND ( reg_kind < 4 OR reg_kind=8 OR reg_kind=9) ORDER BY id;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                cs.moveToFirst();
                while (!(cs.isAfterLast()))
                {
                    DBDiaryRowObject data = new DBDiaryRowObject();
                    data.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                    data.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                    data.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                    data.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                    data.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
                    data.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
                    data.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
                    data.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                    data.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                    data.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                    data.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                    data.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                    data.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));                
                    data.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                    data.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                    data.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                    data.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                    data.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
                    
                    returnArray.add(data);                  
                    cs.moveToNext();
                }
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnArray;
    }    
  
    /**
     * Returns the reg_calorie of a kind 100 row for the date. It returns -1 when there is no such
     * row, when db is null, or when the read fails, so -1 is distinct from a stored 0.
     */
    public float selectDailyWeight(String date)
    {
        float returnCal = -1f;
        
        try
        {
            if (db != null)
            {            
                // All matched rows share the same reg_date, so this ordering does not choose among
                // several rows. The insert path keeps at most one row anyway.
                String query = "SELECT reg_calorie FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = 100 ORDER BY reg_date DESC;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                // Without this check getFloat would run on an empty cursor.
                if (cs.getCount() > 0)
                {
                    cs.moveToFirst();
                    returnCal = cs.getFloat(0);
                }      
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnCal;
    }
    
    /**
     * Returns the first row of the given kind for the date. It returns null when there is no row,
     * when db is null, or when reading fails.
     */
    public DBDiaryRowObject selectDailyKind(String date, int kind)
    {
        DBDiaryRowObject data = null;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT * FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = " + kind + " ORDER BY reg_date DESC;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null); 
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                // Closes the cursor before this early return, because the close further down is
                // skipped.
                if (cs.getCount() < 1)
                {
                    cs.close();
                    return null;
                }
                
                cs.moveToFirst();

                DBDiaryRowObject newData = new DBDiaryRowObject();
                
                newData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
                newData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
                newData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));   
                newData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
                newData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));   
                newData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));        
                newData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));     
                newData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
                newData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
                newData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
                newData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
                newData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
                newData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));                
                newData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
                newData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
                newData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
                newData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
                newData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));

                data = newData;                                       
                LogUtil.i("row = " + data.toString());
                cs.close();                
            }
            else
            {
                LogUtil.i("selectDailyKind index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return data;
    }    
 
    /**
     * Counts rows with reg_kind below 5 or equal to 8 or 9. Unlike selectDailyFood, this includes
     * kind 4. For example, two kind 1 rows and one kind 4 row on a date give a count of 3, but a
     * food list of 2.
     */
    public int selectDailyRowCount(String date)
    {
        int returnRowCount = 0;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT COUNT(*) FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND (reg_kind < 5 OR reg_kind=8 OR reg_kind=9);";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
             
                // COUNT always yields exactly one row, so moveToFirst cannot land on an empty
                // cursor here.
                cs.moveToFirst();
                returnRowCount = cs.getInt(0);
    
                cs.close();
            }
            else
            {
               LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
       
        return returnRowCount;
    } 
    
    /**
     * Sums reg_calorie over the same kinds that selectDailyFood lists. With no matching rows, SUM
     * gives SQL NULL, and getFloat reads that as 0.
     */
    public float selectDailySumFoodCalorie(String date)
    {
        float returnCal = 0f;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT SUM(reg_calorie) FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND ( reg_kind < 4 OR reg_kind=8 OR reg_kind=9 );";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                cs.moveToFirst();
                returnCal = cs.getFloat(0);
                
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnCal;        
    }
    
    /**
     * Sums reg_calorie for reg_kind 4 only. A date with no such rows returns 0, because the NULL
     * sum is read as 0.
     */
    public float selectDailySumSportCalorie(String date)
    {
        float returnCal = 0f;
        
        try
        {
            if (db != null)
            {            
                String query = "SELECT SUM(reg_calorie) FROM '" + tableName + "' WHERE reg_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " AND reg_kind = 4;";
                LogUtil.i("sql = " + query);    
                
                Cursor cs = db.rawQuery(query, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                
                cs.moveToFirst();
                returnCal = cs.getFloat(0);
                
                cs.close();
            }
            else
            {
                LogUtil.i("selectData index db is null !!");
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
        
        return returnCal;        
    }
    
}
