package com.evvalia.android.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.App;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Queries over per-month tables that all carry reg_kind, reg_calorie, reg_unit and reg_date, plus
 * creation of the menu tables.
 */
public class DBManager {

    /**
     * Only the three range methods check for null. Elsewhere a null db ends in the method's catch
     * block and its default return.
     */
    private SQLiteDatabase db;

    /**
     * 설정된 기간 중에 골격근량 중에 가장 낮은 값(제일 낮은 날의 골격근량)
     * @param st_date 시작 날짜
     * @param ed_date 끝 날짜
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     */
    public float selectRangeMinSmmass(String st_date, String ed_date, float defWeight) {

        String tableName = null;
        try {

            LogUtil.i(st_date + " < x < " + ed_date + " 의 min 몸무게.");
            if (null == db) {
                return 0;
            }

            String st = st_date.replace("-", "");
            String ed = ed_date.replace("-", "");

            // 테이블명 생성
            String tblSelSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '" + st.substring(0, 6) + "' AND '" + ed.substring(0, 6) + "' order by name ASC;";
            LogUtil.i("tableNameSql = " + tblSelSql);

            Cursor tblCs = db.rawQuery(tblSelSql, null);
            LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

            int index = 0;

            tblCs.moveToFirst();
            StringBuilder sb = new StringBuilder();
            while (!tblCs.isAfterLast()) {
                if (index == 0) {
                    // The first table starts the query and each later one is appended with UNION
                    // ALL. Rows from all months are kept, duplicates included, and every table
                    // must have the same column layout for SELECT * to combine.
                    sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                } else {
                    sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                }
                index++;
                tblCs.moveToNext();
            }
            tblCs.close();

            tableName = sb.toString();
            // An empty builder means no month table falls in the range, so the method logs and
            // returns 0.
            if (null != tableName && !tableName.equals("")) {

                LogUtil.i("tblName = " + tableName);

                String selSql = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date ";
                // Each row's weight is the reg_kind 100 entry with the same reg_date. When that
                // day has none, COALESCE uses defWeight, which is written into the SQL as a
                // literal.
                selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tableName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + st_date + "' AND '"
                        + ed_date + "' ) , " + defWeight + ") AS weight";

                String sql = selSql;
                // reg_date is compared as text against st_date and ed_date, so it must be stored
                // in the same yyyy-MM-dd form for the inclusive range to hold.
                sql += " FROM (" + tableName + ") AS C WHERE reg_kind = 101 AND reg_calorie > 0 AND reg_date BETWEEN '" + st_date + "' AND '" + ed_date + "' ORDER BY reg_date ASC;";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                float smmassValue = 0.0f;
                float dataSmmass;

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    while (!cs.isAfterLast()) {

                        /**
                         * 근육량 단위에 따라 체중으로 미리 계산해서 내려준다.
                         * 단위가 0인 경우에는 체중이 적용된 근육량을 계산하고, 그렇지 않으면 값을 그대로 사용.
                         */
                        float dataWeight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                        // Rows whose weight is not positive are skipped. If every row is skipped,
                        // the result stays 0, the same as having no data.
                        if (dataWeight > 0) {
                            if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                                // A reg_unit of "0" means the stored value is a percentage of body
                                // weight, so it is turned into mass. For example, 40 at a weight
                                // of 70 gives 40 * 70 / 100 = 28.
                                dataSmmass = (cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * dataWeight) / 100;
                            } else {
                                dataSmmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                            }

                            // 0 이면 아직 값이 없으므로 첫 값을 그대로 사용
                            if (smmassValue == 0 || smmassValue > dataSmmass) {
                                smmassValue = dataSmmass;
                            }
                        }

                        cs.moveToNext();
                    }
                    cs.close();

                    return smmassValue;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        // Reached when the query finds no rows, when no table matches, or when anything throws.
        return 0;
    }

    /**
     * 설정된 기간 중에 체지방량 중에 가장 높은 값(제일 높은 날의 체지방량)
     * @param st_date 시작 날짜
     * @param ed_date 끝 날짜
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     */
    public float selectRangeMaxBfmass(String st_date, String ed_date, float defWeight) {

        String tableName = null;
        try {

            LogUtil.i(st_date + " < x < " + ed_date + " 의 max 체지방량.");
            if (null == db) {
                return 0;
            }

            String st = st_date.replace("-", "");
            String ed = ed_date.replace("-", "");

            // 테이블명 생성
            String tblSelSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '" + st.substring(0, 6) + "' AND '" + ed.substring(0, 6) + "' order by name ASC;";
            LogUtil.i("tableNameSql = " + tblSelSql);

            Cursor tblCs = db.rawQuery(tblSelSql, null);
            LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

            int index = 0;

            tblCs.moveToFirst();
            StringBuilder sb = new StringBuilder();
            while (!tblCs.isAfterLast()) {
                if (index == 0) {
                    sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                } else {
                    sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                }
                index++;
                tblCs.moveToNext();
            }
            tblCs.close();

            tableName = sb.toString();
            if (null != tableName && !tableName.equals("")) {

                LogUtil.i("tblName = " + tableName);

                String selSql = "SELECT C.reg_calorie as bfmass, C.reg_unit as type, C.reg_date as date ";
                selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tableName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + st_date + "' AND '"
                        + ed_date + "' ) , " + defWeight + ") AS weight";

                String sql = selSql;
                sql += " FROM (" + tableName + ") AS C WHERE reg_kind = 102 AND reg_calorie > 0 AND reg_date BETWEEN '" + st_date + "' AND '" + ed_date + "' ORDER BY reg_date ASC;";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                float bfmassValue = 0.0f;
                float databfmass;

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    while (!cs.isAfterLast()) {
                        float dataWeight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                        if (dataWeight > 0) {
                            if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                                databfmass = (cs.getFloat(cs.getColumnIndexOrThrow("bfmass")) * dataWeight) / 100;
                            } else {
                                databfmass = cs.getFloat(cs.getColumnIndexOrThrow("bfmass"));
                            }

                            // The running maximum starts at 0 and every candidate is positive, so
                            // the first kept row always replaces it.
                            if (bfmassValue < databfmass) {
                                bfmassValue = databfmass;
                            }
                        }

                        cs.moveToNext();
                    }
                    cs.close();

                    return bfmassValue;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return 0;
    }

    /**
     * 설정된 기간 중에 체지방량 중에 가장 낮은 값(제일 낮은 날의 체지방량)
     * @param st_date 시작 날짜
     * @param ed_date 끝 날짜
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     */
    public float selectRangeMinBfmass(String st_date, String ed_date, float defWeight) {

        String tableName = null;
        try {

            LogUtil.i(st_date + " < x < " + ed_date + " 의 min 체지방량.");
            if (null == db) {
                return 0;
            }

            String st = st_date.replace("-", "");
            String ed = ed_date.replace("-", "");

            // 테이블명 생성
            String tblSelSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '" + st.substring(0, 6) + "' AND '" + ed.substring(0, 6) + "' order by name ASC;";
            LogUtil.i("tableNameSql = " + tblSelSql);

            Cursor tblCs = db.rawQuery(tblSelSql, null);
            LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

            int index = 0;

            tblCs.moveToFirst();
            StringBuilder sb = new StringBuilder();
            while (!tblCs.isAfterLast()) {
                if (index == 0) {
                    sb.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                } else {
                    sb.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                }
                index++;
                tblCs.moveToNext();
            }
            tblCs.close();

            tableName = sb.toString();
            if (null != tableName && !tableName.equals("")) {

                LogUtil.i("tblName = " + tableName);

                String selSql = "SELECT C.reg_calorie as bfmass, C.reg_unit as type, C.reg_date as date ";
                selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tableName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + st_date + "' AND '"
                        + ed_date + "' ) , " + defWeight + ") AS weight";

                String sql = selSql;
                sql += " FROM (" + tableName + ") AS C WHERE reg_kind = 102 AND reg_calorie > 0 AND reg_date BETWEEN '" + st_date + "' AND '" + ed_date + "' ORDER BY reg_date ASC;";
                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                float bfmassValue = 0.0f;
                float databfmass;

                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    while (!cs.isAfterLast()) {
                        float dataWeight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                        if (dataWeight > 0) {
                            if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                                databfmass = (cs.getFloat(cs.getColumnIndexOrThrow("bfmass")) * dataWeight) / 100;
                            } else {
                                databfmass = cs.getFloat(cs.getColumnIndexOrThrow("bfmass"));
                            }

                            // 0 이면 아직 값이 없으므로 첫 값을 그대로 사용
                            if (bfmassValue == 0 || bfmassValue > databfmass) {
                                bfmassValue = databfmass;
                            }
                        }

                        cs.moveToNext();
                    }
                    cs.close();

                    return bfmassValue;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return 0;
    }

    /**
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     * @param type 선택된 컬럼 (100 : 체중, 101 : 골격근량, ...)
     * @param first true : 첫번째건(asc), false : 마지막건(desc)
     */
    public float selectMonthlyFirstOrLastMass(String tblName, float defWeight, int type, boolean first) {

        float dataMass = 0;

        try {
            LogUtil.i(tblName + " >>> 의 " + (first ? "첫" : "마지막") + " " + type + ".");

            String selSql = "SELECT C.reg_calorie as mass, C.reg_unit as type ";
            selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + tblName + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date) , " + defWeight
                    + ") AS weight";

            String sql = selSql;
            // Here weight is the alias from the select list, which SQLite accepts in WHERE. Rows
            // without a positive weight are dropped before LIMIT 1 takes the earliest or latest
            // reg_date.
            sql += " FROM '" + tblName + "' AS C WHERE reg_kind = " + type + " AND reg_calorie > 0 AND weight > 0";
            sql += (first ? " ORDER BY reg_date ASC" : " ORDER BY reg_date DESC");
            sql += " LIMIT 1";

            LogUtil.i("sql = " + sql);

            // tblName names a single month table. Nothing checks that it exists, so a missing
            // table ends in the catch and returns 0.
            Cursor cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if (cs.getCount() > 0) {
                cs.moveToFirst();

                if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                    dataMass = (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * cs.getFloat(cs.getColumnIndexOrThrow("weight"))) / 100;
                } else {
                    dataMass = cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                }
            }
            cs.close();
            LogUtil.i("dataMass = " + dataMass);
        } catch (Throwable e) {
            LogUtil.e(e);
            // Failures return 0, the same value as no matching row.
            return 0;
        }

        return dataMass;
    }

    /**
     * @param defWeight 측정된 체중이 없으면 적용할 default weight.(디비에서 100일 경우 적용)
     * @param type 선택된 컬럼 (100 : 체중, 101 : 골격근량, ...)
     * @param max true : 최대 , false : 최소
     */
    public float selectMonthlyMaxOrMinMass(String tblName, float defWeight, int type, boolean max) {

        float dataMass = 0;
        float dataMaxOrMin = 0;

        try {
            LogUtil.i(tblName + " >>> 의 " + (max ? "MAX" : "MIN") + " " + type + ".");

            String selSql = "SELECT C.reg_calorie as mass, C.reg_unit as type ";
            selSql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + tblName + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date) , " + defWeight
                    + ") AS weight";

            String sql = selSql;
            sql += " FROM '" + tblName + "' AS C where reg_kind = " + type + " AND reg_calorie > 0";

            LogUtil.i("sql = " + sql);

            // The rows have no ORDER BY, but that does not matter here: only the extreme value is
            // kept, not the row it came from.
            Cursor cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            int index = 0;

            cs.moveToFirst();
            while (!cs.isAfterLast()) {
                float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight")); 
                if (weight > 0) {
                    if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                        dataMass = (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * weight) / 100;    
                    } else {
                        dataMass = cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                    }

                    if (index == 0) {
                        dataMaxOrMin = dataMass;
                    } else {
                        // With max the larger value wins, otherwise the smaller. On a tie, the
                        // value already held is kept.
                        if ((max ? (dataMaxOrMin < dataMass) : (dataMaxOrMin > dataMass))) {
                            dataMaxOrMin = dataMass;
                        }
                    }
                }

                index ++;
                cs.moveToNext();
            }
            cs.close();
        } catch (Throwable e) {
            LogUtil.e(e);
            return 0;
        }

        return dataMaxOrMin;
    }

    /**
     * 값의 날짜 차이를 구한다.
     */
    public int diffOfDate(String st_date, String ed_date) {
        final String OLD_FORMAT = "yyyy-MM-dd"; 
        // Stays -1 when either string fails to parse as yyyy-MM-dd.
        long dayDiff = -1;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);

            Date d1 = sdf.parse(st_date);
            Date d2 = sdf.parse(ed_date);            

            long diff = d2.getTime() - d1.getTime();
            // A day is 24 * 60 * 60 * 1000 = 86,400,000 ms. Long division truncates toward zero,
            // so dates 36 hours apart give 1. An ed_date before st_date gives a negative count.
            dayDiff = (diff / (24 * 60 * 60 * 1000));
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return (int)dayDiff;
    }

    public float getFoodSprotMaxCalorie(String tblName) {
        float maxCalorie = 0.0f;

        try {
            LogUtil.i(">>> 가장 많이 먹은 날의 칼로리값");

            String sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + tblName + "'";
            // Totals are summed per reg_date over kinds below 4 plus 8 and 9. Only the largest
            // day's total is read.
            sql += " WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) ";
            sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
            LogUtil.i("sql = " + sql);

            Cursor cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if (cs.getCount() > 0) {
                cs.moveToFirst();
                String date = cs.getString(0);
                float food = cs.getFloat(1);
                LogUtil.i("date = " + date + ", calorie = " + food);

                // A top daily sum that is not positive leaves maxCalorie at 0.
                if (food > 0) {
                    maxCalorie = food;
                }
            }

            cs.close();

            // 운동
            LogUtil.i(">>> 가장 많이 운동한 날의 칼로리값");
            sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + tblName + "'";
            // The reg_kind 4 daily peak replaces the result only when it is larger. The method
            // therefore returns the larger of the two peaks, or 0 when neither query finds a
            // positive sum.
            sql += " WHERE reg_kind = 4";
            sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
            LogUtil.i("sql = " + sql);

            cs = db.rawQuery(sql, null);
            LogUtil.i("cs.getCount() = " + cs.getCount());

            if (cs.getCount() > 0) {
                cs.moveToFirst();
                String date = cs.getString(0);
                float sport = cs.getFloat(1);
                LogUtil.i("date = " + date + ", calorie = " + sport);

                if (sport > maxCalorie) {
                    maxCalorie = sport;
                }
            }

            cs.close();
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return maxCalorie;
    }

    public Map<String, String> getDBRowInfo() {

        try {
            int recordCnt = 0;
            int totalDayCnt = 0;
            LogUtil.e("db = " + db);

            // 사용자 테이블 명 조회
            Cursor tableCursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            LogUtil.d("SELECT name FROM sqlite_master WHERE type='table'");

            if (tableCursor.moveToFirst()) {
                do {
                    String tableName = tableCursor.getString(0);
                    LogUtil.d("name = " + tableName);

                    try {
                        // Only names that parse as an integer reach the distinct-day count. A
                        // six-character name that does not parse still adds its row count through
                        // the catch branch.
                        Integer.parseInt(tableName);

                        if (tableName.length() == 6) {
                            // count(*) adds every row in the table, not just distinct days.
                            Cursor cs = db.rawQuery("SELECT count(*) FROM '" + tableName + "' ", null);
                            cs.moveToFirst();
                            recordCnt += cs.getInt(0);
                            cs.close();

                            // Grouping by reg_date makes the row count equal to the number of
                            // distinct days in that table.
                            Cursor cs2 = db.rawQuery("SELECT * FROM '" + tableName + "' GROUP BY reg_date", null);
                            cs2.moveToFirst();
                            totalDayCnt += cs2.getCount();
                            cs2.close();
                        }
                    } catch (Throwable e) {
                        if (tableName.length() == 6) {
                            Cursor cs = db.rawQuery("SELECT count(*) FROM '" + tableName + "' ", null);
                            cs.moveToFirst();
                            recordCnt += cs.getInt(0);
                            cs.close();
                        }
                    }


                } while(tableCursor.moveToNext());
            }

            tableCursor.close();

            // 이미지 카운트
            String picturePath = App.getDirPicturePath();
            File file = new File(picturePath);  
            // File.listFiles returns null when the path is not a readable directory. files.length
            // then throws, and the method returns null instead of a map.
            File[] files = file.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    LogUtil.d("accept file = " + file);

                    // Only entries whose names are exactly 10 or 12 characters long are counted.
                    if(file.getName().length() == 10) return true;
                    if(file.getName().length() == 12) return true;
                    return false;
                }});

            Map<String, String> dbRowInfoMap = new HashMap<String, String>();
            // All values are stored as strings, so the counts must be parsed back by the reader.
            dbRowInfoMap.put("diet_os", "A");
            dbRowInfoMap.put("diary_count", String.valueOf(recordCnt));
            dbRowInfoMap.put("img_count", String.valueOf(files.length));
            dbRowInfoMap.put("day_count", String.valueOf(totalDayCnt));

            return dbRowInfoMap;

        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return null;
    }

    public void dropDumpDbTables() {
        try {
            db.beginTransaction();

            // IF EXISTS makes the drop a no-op when dumpdb is absent.
            db.execSQL("DROP TABLE IF EXISTS '" + "dumpdb" + "';");

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 식단 짜기 
     */
    private void createDietMenuTable() {
        try {
            String tableName = "diet_menu";
            // IF NOT EXISTS makes repeated calls no-ops that keep existing rows. Failures are
            // logged, not thrown.
            String createSql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' (menu_idx integer primary key autoincrement, menu_name TEXT, reg_date DATETIME NOT NULL);"; 

            LogUtil.i("createTable : tableName = " + tableName);
            LogUtil.i("createTable = " + createSql);

            db.execSQL(createSql);

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 식단 짜기
     */
    private void createDietMenuCalorieTable() {
        try {
            /**
             * menu_idx : diet_menu 테이블의 idx 값
             * cms_idx : 음식 또는 운동 항목의 idx 값
             * name : 이름(음식 또는 운동 이름)
             * food_quantity : 음식 수량
             * food_quantity_unit : 음식 수량 단위(g, ml)
             * food_unit : 음식 단위(g, 개, ...)
             * sport_intensity : 운동 강도(중, 하, 상)
             * sport_type : 운동 타입(유산소, 무산소)
             * common_count : 회
             * common_calorie : 칼로리값
             * food_carbo : 탄수화물
             * food_prot : 단백질
             * food_fat : 지방
             * food_sugar : 당류
             * food_solt : 나트륨
             * reg_date : 등록날짜
             */
            String tableName = "diet_menu_calorie";
            // menu_idx holds a diet_menu.menu_idx, but no foreign key is declared, so SQLite does
            // not enforce the link.
            String createSql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' (idx integer primary key autoincrement, menu_idx INTEGER, cms_idx INTEGER, name TEXT NOT NULL"
                    + ", food_quantity REAL, food_quantity_unit TEXT, food_unit TEXT, sport_intensity TEXT, sport_type TEXT, common_count REAL, common_calorie REAL, food_carbo REAL, food_prot REAL"
                    + ", food_fat REAL, food_sugar REAL, food_solt REAL, reg_date DATETIME NOT NULL);"; 

            LogUtil.i("createTable : tableName = " + tableName);
            LogUtil.i("createTable = " + createSql);

            db.execSQL(createSql);

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 운동 짜기 
     */
    private void createSportsMenuTable() {
        try {
            String tableName = "sports_menu";
            // IF NOT EXISTS keeps existing menus on repeated calls. Errors are only logged.
            String createSql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' (menu_idx integer primary key autoincrement, menu_name TEXT, reg_date DATETIME NOT NULL);"; 

            LogUtil.i("createTable : tableName = " + tableName);
            LogUtil.i("createTable = " + createSql);

            db.execSQL(createSql);

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
}
