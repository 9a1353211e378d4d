package com.evvalia.android.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.objects.CompareData;
import com.evvalia.android.objects.WaterGlassObject;
import com.evvalia.android.objects.ZoomData;
import com.evvalia.android.utils.LogUtil;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Chart queries over a SQLite database whose tables are named by a yyyyMM prefix. Every method
 * checks db for null and logs instead of querying. Any Throwable is logged and swallowed, so
 * callers get whatever was collected before the failure.
 */
public class DBManager {

    private SQLiteDatabase db;

    /** 날자 구간 검색 물섭취 **/
    public CompareData selectRangeWater(String timeFrom, String timeTo) {

        // Builds water points for timeFrom..timeTo, both yyyy-MM-dd. An empty CompareData, never
        // null, is returned when db is null, no table matches, or a query fails.
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        CompareData compareData = new CompareData();

        try {

            if (db != null) {

                String tblNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";

                LogUtil.i("tableNameSql = " + tblNameSql);

                // A yyyy-MM-dd value with dashes removed and cut to six characters gives its
                // yyyyMM prefix. Text BETWEEN works because these prefixes sort in month order. A
                // value shorter than that throws and ends with an empty result.
                Cursor tblCs = db.rawQuery(tblNameSql, new String[] {
                        timeFrom.replace("-", "").substring(0, 6),
                        timeTo.replace("-", "").substring(0, 6) });
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

                tblCs.moveToFirst();
                StringBuilder tblNameBuilder = new StringBuilder();
                int tblIdx = 0;
                // The first name starts a plain SELECT and later ones are joined with UNION ALL,
                // so all matching tables read as one row set. They must share one column layout.
                while (!tblCs.isAfterLast()) {
                    if (tblIdx == 0) {
                        tblNameBuilder.append("SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    } else {
                        tblNameBuilder.append(" UNION ALL SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }

                    tblIdx++;
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblNameBuilder.toString();

                // When no table is in range the builder stays empty, the query is skipped, and the
                // result stays empty.
                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    // reg_date is compared as text. yyyy-MM-dd strings sort in date order, so both
                    // end dates are included.
                    String whereClause = "SELECT reg_date, reg_unit, reg_name FROM (" + tblName
                            + ") WHERE reg_kind = 7"
                            + " AND reg_date BETWEEN ? AND ?";

                    // GROUP BY without an aggregate keeps one row per date, and SQLite does not
                    // specify which row's columns come back when a date has several. The ascending
                    // order is required by the bucketing loop below, which stops at the first row
                    // past its window.
                    String sql = whereClause + " GROUP BY reg_date ORDER BY reg_date ASC";

                    LogUtil.i("sql = " + sql);

                    Cursor cs = db.rawQuery(sql, new String[] { timeFrom, timeTo });
                    LogUtil.i("cs.getCount() = " + cs.getCount());

                    cs.moveToFirst();

                    // Longer spans merge dateTerm + 1 calendar days into one point. From 63 to 124
                    // two days are merged, and from 311 to 365 six days are merged. Spans over 365
                    // keep dateTerm 0 and are plotted row by row.
                    int diffDate = diffOfDate(timeFrom, timeTo);
                    int dateTerm = 0;
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1; // 2일에 한개 rec 하나로 통합
                        } else if (diffDate >= 125 && diffDate < 187) {
                            dateTerm = 2;
                        } else if (diffDate >= 187 && diffDate < 249) {
                            dateTerm = 3;
                        } else if (diffDate >= 249 && diffDate < 311) {
                            dateTerm = 4;
                        } else if (diffDate >= 311 && diffDate <= 365) {
                            dateTerm = 5;
                        }
                    }

                    // This is the last window index. For a span of 130, dateTerm is 2 and maxRec
                    // is 130 / 3 = 43, so the loop below visits 44 windows.
                    int maxRec = diffDate;
                    if (diffDate < 63) {
                        maxRec = diffDate;
                    } else {
                        maxRec = diffDate / (dateTerm + 1);
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);

                    if (dateTerm == 0) {


                        while (!cs.isAfterLast()) {
                            LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));
                            String dbDate = cs.getString(0);

                            String dbMls = cs.getString(2);

                            LogUtil.d("dbMls = " + dbMls);

                            float fls = 0f;

                            // reg_name holds comma-separated ml amounts, and their sum is the
                            // date's value. A non-numeric piece throws, ending the method with the
                            // points gathered so far.
                            if (dbMls != null && dbMls.length() > 0) {
                                String[] mls = dbMls.split(",");
                                for (int i = 0; i < mls.length; i++) {
                                    WaterGlassObject obj = new WaterGlassObject();
                                    obj.setMl(mls[i]);
                                    obj.setOnOff(true);

                                    fls += (float) Integer.parseInt(mls[i].trim());
                                }

                            }

                            // X is the diffOfDate offset from timeFrom, not the row index, so
                            // dates without rows leave gaps on the axis.
                            int day = diffOfDate(timeFrom, dbDate);

                            // The label is the last five characters, MM-dd, shown as MM/dd.
                            xVals.add(dbDate.substring(dbDate.length() - 5).replace("-", "/"));
                            yVals.add(new Entry(day, fls));

                            cs.moveToNext();
                        }

                    } else {

                        LogUtil.i("\uad6c\uac04\uac80\uc0c9 \ubb3c\uc12d\ucde8 \uc2dc\uc791");

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        // Formatting and reparsing d1 and d2 with the yyyy-MM-dd pattern keeps
                        // every comparison on whole days.
                        Calendar c = Calendar.getInstance();
                        c.setTime(sdf.parse(timeFrom));
                        LogUtil.i("\ubb3c\uc12d\ucde8 \uc2dc\uc791\uc77c :" + timeFrom);

                        for (int i = 0; i <= maxRec; i++) {

                            String d1 = sdf.format(c.getTime());
                            LogUtil.i("\ubb3c\uc12d\ucde8 \uc911\uac04 term \uc2dc\uc791\uc77c :" + d1);

                            Date date1 = sdf.parse(d1);

                            // dateTerm is never 0 on this path. The window ends dateTerm days
                            // after date1, and both ends are inclusive.
                            if (dateTerm == 0) {
                                c.add(Calendar.DATE, 1);
                            } else {
                                c.add(Calendar.DATE, dateTerm);
                            }

                            String d2 = sdf.format(c.getTime());
                            LogUtil.i("\ubb3c\uc12d\ucde8 \uc911\uac04 term \uc885\ub8cc\uc77c :" + d2);
                            Date date2 = sdf.parse(d2);

                            String xAxisName = "";
                            Entry addEntry = null;
                            // The cursor is shared across windows. The break leaves the first
                            // later row for the next window. When a window holds several rows,
                            // only the last row's value is kept, not their sum.
                            while (!cs.isAfterLast()) {

                                LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));

                                String dbDate = cs.getString(0);
                                Date compareDate = sdf.parse(dbDate);

                                LogUtil.i("db query \uc77c :" + dbDate);
                                if (compareDate.getTime() >= date1.getTime()
                                        && compareDate.getTime() <= date2.getTime()) {
                                    String dbMls = cs.getString(2);
                                    // X is the window index. With dateTerm 1, a row with offset 5
                                    // lands at 5 / 2 = 2.
                                    int day = diffOfDate(timeFrom, dbDate) / (dateTerm + 1);
                                    LogUtil.d("dbMls = " + dbMls);

                                    float fls = 0f;

                                    if (dbMls != null && dbMls.length() > 0) {
                                        String[] mls = dbMls.split(",");
                                        for (int j = 0; j < mls.length; j++) {
                                            WaterGlassObject obj = new WaterGlassObject();
                                            obj.setMl(mls[j]);
                                            obj.setOnOff(true);

                                            fls += (float) Integer.parseInt(mls[j].trim());
                                        }

                                    }

                                    xAxisName = dbDate.substring(dbDate.length() - 5).replace("-", "/");
                                    addEntry = new Entry(day, fls);
                                    LogUtil.i("addEntry :" + addEntry.getX());
                                    LogUtil.i("day :" + day);
                                    LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());

                                    cs.moveToNext();
                                } else {
                                    LogUtil.i("while \ud0c8\ucd9c :" + dbDate);
                                    break;
                                }
                            }
                            // A window with no rows adds no point and no label.
                            if (addEntry != null) {
                                xVals.add(xAxisName);
                                yVals.add(addEntry);
                            }

                            // This steps past the inclusive end, so with dateTerm 2 the windows
                            // cover days 0–2, 3–5, and so on.
                            c.add(Calendar.DATE, 1);

                        }
                    }
                    cs.close();
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable tr) {

            LogUtil.e(tr);
        }

        compareData.setxVals(xVals);
        compareData.setValues(yVals);
        return compareData;
    }

    /** 날자 구간 검색 **/
    public CompareData selectRangeDung(String timeFrom, String timeTo) {

        // Same range query and empty-result rules as selectRangeWater. It reads reg_kind 200 rows
        // and plots reg_calorie, aliased as dung.
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        CompareData compareData = new CompareData();

        try {

            if (db != null) {

                String tblNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";

                LogUtil.i("tableNameSql = " + tblNameSql);

                Cursor tblCs = db.rawQuery(tblNameSql, new String[] {
                        timeFrom.replace("-", "").substring(0, 6),
                        timeTo.replace("-", "").substring(0, 6) });
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

                tblCs.moveToFirst();
                StringBuilder tblNameBuilder = new StringBuilder();
                int tblIdx = 0;
                while (!tblCs.isAfterLast()) {
                    if (tblIdx == 0) {
                        tblNameBuilder.append("SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    } else {
                        tblNameBuilder.append(" UNION ALL SELECT * FROM '"
                                + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }

                    tblIdx++;
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblNameBuilder.toString();

                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    String whereClause = "SELECT reg_date as date, reg_calorie as dung  " +
                            "FROM (" + tblName + ") " +
                            "WHERE reg_kind = 200"
                            + " AND reg_date BETWEEN ? AND ? "
                    ;

                    String sql = whereClause + " GROUP BY reg_date ORDER BY reg_date ASC ";

                    LogUtil.i("sql = " + sql);

                    Cursor cs = db.rawQuery(sql, new String[] { timeFrom, timeTo });
                    LogUtil.i("cs.getCount() = " + cs.getCount());

                    cs.moveToFirst();

                    int diffDate = diffOfDate(timeFrom, timeTo);
                    int dateTerm = 0;
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1; // 2일에 한개 rec 하나로 통합
                        } else if (diffDate >= 125 && diffDate < 187) {
                            dateTerm = 2;
                        } else if (diffDate >= 187 && diffDate < 249) {
                            dateTerm = 3;
                        } else if (diffDate >= 249 && diffDate < 311) {
                            dateTerm = 4;
                        } else if (diffDate >= 311 && diffDate <= 365) {
                            dateTerm = 5;
                        }
                    }

                    int maxRec = diffDate;
                    if (diffDate < 63) {
                        maxRec = diffDate;
                    } else {
                        maxRec = diffDate / (dateTerm + 1);
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);

                    // Below 63, or over 365, there is one point per row. Otherwise the bucketing
                    // loop keeps the last row of each dateTerm + 1 day window.
                    if (dateTerm == 0) {

                        while (!cs.isAfterLast()) {
                            String dbDate = cs.getString(cs.getColumnIndexOrThrow("date"));

                            float dbWght = cs.getFloat(cs.getColumnIndexOrThrow("dung"));
                            int day = diffOfDate(timeFrom, dbDate);

                            xVals.add(dbDate.substring(dbDate.length() - 5).replace("-", "/"));
                            yVals.add(new Entry(day, dbWght));

                            cs.moveToNext();
                        }
                    } else {

                        LogUtil.i("\uad6c\uac04\uac80\uc0c9 \ubab8\ubb34\uac8c \uc2dc\uc791");

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        Calendar c = Calendar.getInstance();
                        c.setTime(sdf.parse(timeFrom));
                        LogUtil.i("\ubab8\ubb34\uac8c \uc2dc\uc791\uc77c :" + timeFrom);

                        for (int i = 0; i <= maxRec; i++) {

                            String d1 = sdf.format(c.getTime());
                            LogUtil.i("\uace8\uaca9\uadfc\ub7c9 \uc911\uac04 term \uc2dc\uc791\uc77c :" + d1);

                            Date date1 = sdf.parse(d1);

                            if (dateTerm == 0) {
                                c.add(Calendar.DATE, 1);
                            } else {
                                c.add(Calendar.DATE, dateTerm);
                            }

                            String d2 = sdf.format(c.getTime());
                            LogUtil.i("\uace8\uaca9\uadfc\ub7c9 \uc911\uac04 term \uc885\ub8cc\uc77c :" + d2);
                            Date date2 = sdf.parse(d2);

                            String xAxisName = "";
                            Entry addEntry = null;
                            while (!cs.isAfterLast()) {


                                String dbDate = cs.getString(cs.getColumnIndexOrThrow("date"));
                                Date compareDate = sdf.parse(dbDate);

                                LogUtil.i("db query \uc77c :" + dbDate);
                                if (compareDate.getTime() >= date1.getTime()
                                        && compareDate.getTime() <= date2.getTime()) {
                                    float dbWght = cs.getFloat(cs.getColumnIndexOrThrow("dung"));
                                    int day = diffOfDate(timeFrom, dbDate) / (dateTerm + 1);

                                    xAxisName = dbDate.substring(dbDate.length() - 5).replace("-", "/");
                                    addEntry = new Entry(day, dbWght);
                                    LogUtil.i("addEntry :" + addEntry.getX());
                                    LogUtil.i("day :" + day);
                                    LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());

                                    cs.moveToNext();
                                } else {
                                    LogUtil.i("while \ud0c8\ucd9c :" + dbDate);
                                    break;
                                }
                            }
                            if (addEntry != null) {
                                xVals.add(xAxisName);
                                yVals.add(addEntry);
                            }

                            c.add(Calendar.DATE, 1);
                        }
                    }
                    cs.close();
                }

            } else {
                LogUtil.i("selectData index db is null !!");
            }

        } catch (Throwable tr) {

            LogUtil.e(tr);
        }

        compareData.setxVals(xVals);
        compareData.setValues(yVals);
        return compareData;
    }

    /** 월간 골격근량 차트 줌 데이터 조회 **/
    public ZoomData selectMonthlySmmassZoomData(String tableName, float defaultWeight) {

        // Reads the latest 15 reg_kind 101 rows of one table and returns a zoom position and a
        // midpoint value. It returns null when no row has a positive weight, db is null, or
        // anything fails.
        try {
            if (db != null) {

                // Each date's weight is the positive reg_kind 100 value with the same reg_date,
                // falling back to defaultWeight, which is written into the SQL as text.
                String whereClause = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date , "
                        + "COALESCE((SELECT A.reg_calorie FROM " +
                        "(SELECT * FROM '" + tableName + "' WHERE reg_kind = 100 AND reg_calorie > 0) " +
                        "as A WHERE A.reg_date = C.reg_date) , " + defaultWeight + ") AS weight";

                // DESC order makes the first row the latest date, and firstDd and zoomLevel are
                // taken from it.
                String sql = whereClause + " FROM '" + tableName + "' AS C where reg_kind = 101 AND reg_calorie > 0 ORDER BY reg_date DESC LIMIT 15;";

                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                cs.moveToFirst();

                boolean isFirst = true;
                float maxSmmass = 0;
                float minSmmass = 0;
                float averageSmmass = 0;
                float zoomLevel = 0;
                float firstDd = 0;



                while (!cs.isAfterLast()) {
                    float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));

                    String dbDate = cs.getString(cs.getColumnIndexOrThrow("date"));

                    // Only the day of month, the last two characters, is kept.
                    dbDate = dbDate.substring(dbDate.length() - 2);

                    // Rows without a positive weight are skipped entirely. This includes rows with
                    // no weight row when defaultWeight is not positive.
                    if (weight > 0) {
                        float smmass = 0F;
                        // 근육량이 퍼센트 값일때.
                        if (cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0")) {
                            // Type "0" means smmass is a percentage of weight: 40 at weight 70
                            // gives 28.
                            smmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * weight / 100;
                        } else {
                            smmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                        }

                        if (isFirst) {

                            firstDd = Integer.parseInt(dbDate);

                            // Day 20 gives 20 − 7.5 = 12.5, and days below 15 are clamped to 7.5.
                            // Once a row is accepted, zoomLevel is therefore always positive.
                            int ddInt = Integer.parseInt(dbDate);
                            if (ddInt < 15) {
                                zoomLevel = (float) 15 / 2;
                            } else {
                                zoomLevel = ddInt - (float) 15 / 2;
                            }

                            isFirst = false;
                            maxSmmass = smmass;
                            minSmmass = smmass;

                        } else {
                            // Only rows within 15 days of the latest one affect max and min.
                            float dd = firstDd - Integer.parseInt(dbDate);
                            if (dd < 16) {
                                if (maxSmmass < smmass) {
                                    maxSmmass = smmass;
                                }

                                if (minSmmass > smmass) {
                                    minSmmass = smmass;
                                }
                            }

                        }


                    }
                    cs.moveToNext();
                }

                cs.close();

                // This is the midpoint of max and min, not a mean: 26 and 30 give 28.
                averageSmmass = (maxSmmass + minSmmass) > 0 ? (maxSmmass + minSmmass) / 2 : 0;


                // zoomLevel stays 0 only when no row was accepted, which makes the method return
                // null.
                if (zoomLevel > 0) {

                    ZoomData zoomData = new ZoomData(zoomLevel, averageSmmass, 2);
                    LogUtil.d("zoomData:" + zoomData);
                    return zoomData;
                }
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        }

        return null;
    }

    /** 월간 데이터 조회 + 섭취 - 소모 칼로리 통합 (식이/ 운동) **/
    public ArrayList<BarEntry> selectMonthlyCalorie(String tableName, boolean isFood) {

        // One bar per day of month for one table. Each reg_date sums food kinds (below 4, 8 and 9)
        // or sports kind 4.
        ArrayList<BarEntry> chartEntryList = new ArrayList<>();

        try {
            if (db != null) {

                String whereClause = (isFood) ?
                        "SELECT reg_date,  SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS 'food'" :
                        "SELECT reg_date,  SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS 'sports'";

                String sql = whereClause + " FROM '" + tableName + "'";
                sql += " GROUP BY reg_date";

                LogUtil.i("sql = " + sql);

                Cursor cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());

                cs.moveToFirst();

                // Days are 1-based. startDayIndex is the next day still without a bar.
                int startDayIndex = 1;
                // Gap filling assumes rows arrive in ascending reg_date order. With rows for days
                // 3 and 5, bars are 1:0, 2:0, 3:v, 4:0, 5:v. Days after the last row get no bar.
                while (!cs.isAfterLast()) {

                    LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));

                    String dbRegDate = cs.getString(cs.getColumnIndexOrThrow("reg_date"));

                    // The day of month comes from the last two characters of reg_date, so it must
                    // be numeric.
                    int today = Integer.parseInt(dbRegDate.substring(dbRegDate.length() - 2));
                    float data = cs.getFloat(1);

                    LogUtil.d("today = " + today + ", food/sports = " + data);
                    LogUtil.d("startDayIndex = " + startDayIndex);

                    // 기록이 없는 날은 0으로 채운다.
                    if (startDayIndex < today) {

                        LogUtil.d("\ub370\uc774\ud130 \ub0a0\uc9dc\uac00 index\ubcf4\ub2e4 \uc791\uc544\uc11c \uae30\uc874 \ub370\uc774\ud130 0\uc73c\ub85c \ucc44\uc6cc \ub123\ub294\ub2e4.");
                        for (int i = startDayIndex; i < today; i++) {
                            chartEntryList.add(new BarEntry(i, 0));
                            LogUtil.d("chartEntryList.add(new BarEntry(i, 0)) = i = " + i);
                        }

                        LogUtil.d("\ub370\uc774\ud130 \ub0a0\uc9dc\uac00 \ub9de\uc544\uc838\uc11c \ub370\uc774\ud130 \uc815\uc0c1\uc73c\ub85c \ub123\ub294\ub2e4.0");

                        chartEntryList.add(new BarEntry(today, data));
                        LogUtil.d("chartEntryList.add(new BarEntry(today, data)) = today = " + today);

                        ++today;
                        startDayIndex = today;

                        LogUtil.d("\ud604\uc7ac \uc778\ub371\uc2a4 startDayIndex = " + startDayIndex);

                    } else {
                        // A day at or below startDayIndex is added as is, with no zero bars before
                        // it.
                        LogUtil.d("\ub370\uc774\ud130 \ub0a0\uc9dc\uac00 \ub9de\uc544\uc838\uc11c \ub370\uc774\ud130 \uc815\uc0c1\uc73c\ub85c \ub123\ub294\ub2e4.1");

                        chartEntryList.add(new BarEntry(today, data));
                        LogUtil.d("chartEntryList.add(new BarEntry(today, data)) = today = " + today);

                        ++today;
                        startDayIndex = today;

                        LogUtil.d("\ud604\uc7ac \uc778\ub371\uc2a4 startDayIndex = " + startDayIndex);
                    }

                    cs.moveToNext();
                }

                cs.close();
            } else {
                LogUtil.i("selectData index db is null !!");
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        }

        return chartEntryList;
    }

}
