package com.evvalia.android.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.objects.CompareData;
import com.evvalia.android.utils.LogUtil;
import com.github.mikephil.charting.data.Entry;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Chart queries over monthly tables whose names fall between yyyyMM strings. With db null, or with
 * no matching table, both selects return a CompareData with empty lists rather than null.
 */
public class DBManager {

    private SQLiteDatabase db;


    /**
     * 해당기간 체지방량 조회
     * @param startDate : yyyy-MM-dd
     * @param endDate : yyyy-MM-dd
     * @param weight : 해당 날짜에 몸무게(reg_kind 100) 기록이 없을 때 사용할 몸무게
     * @return X축 라벨과 차트 Entry 목록
     */
    public CompareData selectRangeBfmass(String startDate, String endDate, float weight) {


        CompareData resultDb = new CompareData();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();

        try {
            if (db != null) {

                // 기간에 해당하는 월별 테이블 이름 조회
                String tableNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";
                LogUtil.i("tableNameSql = " + tableNameSql);

                // Both bounds are cut to yyyyMM, so "2024-03-15" becomes "202403". The comparison
                // is an inclusive string comparison on table names, and each date needs at least
                // six digits once dashes are removed.
                Cursor tblCs = db.rawQuery(tableNameSql, new String[]{startDate.replace("-", "").substring(0, 6), endDate.replace("-", "").substring(0, 6)});
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
                tblCs.moveToFirst();

                StringBuilder tblCondition = new StringBuilder();
                for (int i = 0; !tblCs.isAfterLast(); i++) {
                    if (i == 0) {
                        // The first month table opens the query and the rest are appended with
                        // UNION ALL, so rows from all months are kept without de-duplication.
                        // Every table must have the same column count for SELECT * to union.
                        tblCondition.append("SELECT * FROM " + "'" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");

                    } else {
                        tblCondition.append(" UNION ALL SELECT * FROM" + " '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblCondition.toString();
                // If no table name matched, the builder is empty and no data query runs.
                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    // reg_kind 102 값과 같은 날짜의 reg_kind 100 값(없으면 weight)을 함께 조회
                    StringBuilder sqlCondition = new StringBuilder();
                    sqlCondition.append("SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date ");
                    sqlCondition.append(", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tblName + ") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN ? AND ? ) , " + weight + ") AS weight");
                    sqlCondition.append(" FROM (" + tblName + ") AS C where reg_kind = 102 AND reg_calorie > 0");
                    sqlCondition.append(" AND reg_date BETWEEN ? AND ?");
                    sqlCondition.append(" ORDER BY reg_date ASC;");

                    String sql = sqlCondition.toString();
                    LogUtil.i("sql = " + sql);

                    Cursor cs = db.rawQuery(sql, new String[]{startDate, endDate, startDate, endDate});
                    LogUtil.i("cs.getCount() = " + cs.getCount());
                    cs.moveToFirst();

                    //1.조회 기간 구하기
                    int diffDate = diffOfDate(startDate, endDate);

                    //2.조회기간이 63일 이상일 경우 X축 데이터 수를 줄이기 위한 간격 구하기
                    int dateTerm = 0; // 조회기간 간격(1,2,3,4..)
                    // The day bands are 63-124 → 1, 125-186 → 2, 187-248 → 3, 249-310 → 4 and
                    // 311-365 → 5. Above 365 dateTerm stays 0, so the daily branch is taken
                    // anyway.
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1;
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

                    // 3.분류를 통해 존재하는 X축 데이터를 기준으로 range 데이터 생성
                    int cnt = 0;
                    if (diffDate < 63) {
                        // 조회기간 diff 만큼
                        cnt = diffDate;
                    } else {
                        // 3-1.조회기간을 간격으로 나누어 구간 수 계산
                        cnt = (diffDate / (dateTerm + 1));
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);

                    // In the daily branch, x is the day offset of each row, so dates with no row
                    // leave gaps rather than shifting later points.
                    if (dateTerm == 0) {
                        // 간격 없이 일별 데이터
                        while (!cs.isAfterLast()) {
                            String dateStr = cs.getString(cs.getColumnIndexOrThrow("date"));
                            float calorie = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                            int day = diffOfDate(startDate, dateStr);

                            // A row is dropped when the resolved weight is not positive, for
                            // example when there is no weight record that day and the weight
                            // argument is 0.
                            if (calorie > 0) {
                                float bfmass = 0;
                                String type = cs.getString(cs.getColumnIndexOrThrow("type"));

                                // Type "0" means smmass holds a percentage of weight. For example,
                                // 25 * 80 / 100 gives 20. Any other type is taken as the mass
                                // itself.
                                if (type.trim().equals("0")) {
                                    bfmass = (cs.getFloat(cs.getColumnIndexOrThrow("smmass"))) * calorie / 100;
                                } else {
                                    bfmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                                }


                                // Turns the "MM-dd" tail of yyyy-MM-dd into the label "MM/dd".
                                String label = dateStr.substring(dateStr.length() - 5).replace("-", "/");
                                xVals.add(label);
                                values.add(new Entry(day, bfmass));
                            }
                            cs.moveToNext();
                        }
                    } else {

                        // 구간검색
                        LogUtil.i("구간검색 체지방량 시작");

                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(formatDate.parse(startDate));
                        LogUtil.i("체지방량 시작일 :" + startDate);

                        // The loop runs cnt+1 times and covers (cnt+1)*(dateTerm+1) days, which
                        // always reaches past diffDate. For example, 100 days with dateTerm 1
                        // gives 51 buckets over 102 days.
                        for (int i = 0; i <= cnt; i++) {

                            String termStartDate = formatDate.format(cal.getTime());
                            LogUtil.i("체지방량 중간 term 시작일 :" + termStartDate);

                            Date termStartDateDate = formatDate.parse(termStartDate); // String -> Date 검색시작일
                            if (dateTerm == 0) {
                                cal.add(Calendar.DAY_OF_MONTH, 1); // 1일 후
                            } else {
                                // Both bucket ends are inclusive, so a bucket spans dateTerm+1
                                // days. With dateTerm 2 the buckets are days 0-2, 3-5 and so on.
                                cal.add(Calendar.DAY_OF_MONTH, dateTerm);
                            }
                            String termEndDate = formatDate.format(cal.getTime());
                            LogUtil.i("체지방량 중간 term 종료일 :" + termEndDate);

                            Entry addEntry = null;

                            Date termEndDateDate = formatDate.parse(termEndDate); // String -> Date 검색종료일

                            String label = "";
                            while (!cs.isAfterLast()) {
                                String dateA = cs.getString(cs.getColumnIndexOrThrow("date"));
                                Date dateDate = formatDate.parse(dateA); // String -> Date
                                LogUtil.i("db query 일 :" + dateA);

                                // This relies on the rows being sorted by reg_date ascending. The
                                // first row past this bucket's end stops the scan without
                                // advancing, so the same row is checked again by the next bucket.
                                // Rows with a non-positive value are skipped, but they still use
                                // up their bucket.
                                if ((dateDate.getTime() >= termStartDateDate.getTime()) && dateDate.getTime() <= termEndDateDate.getTime()) {
                                    float calorie = 0.0f;

                                    calorie = cs.getFloat(cs.getColumnIndexOrThrow("weight"));

                                    // The x value is the bucket index, matching how cal advances.
                                    // With dateTerm 2, day 5 gives 5/3 = 1.
                                    int day = (diffOfDate(startDate, dateA)) / (dateTerm + 1); // 간격을 이용하여 X축 index 계산 2/3 =>0, 3/3 => 1

                                    if (calorie > 0) {

                                        float bfmass = 0;
                                        String type = cs.getString(cs.getColumnIndexOrThrow("type"));
                                        if (type.trim().equals("0")) {
                                            bfmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * calorie / 100;
                                        } else {
                                            bfmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
                                        }
                                        label = dateA.substring(dateA.length() - 5).replace("-", "/");
                                        // A later positive row in the same bucket overwrites this
                                        // one. The bucket is therefore shown by its last dated
                                        // value and that date's label, not by a total or an
                                        // average.
                                        addEntry = new Entry(day, bfmass);
                                        LogUtil.i("addEntry :" + addEntry.getX());
                                        LogUtil.i("day :" + day);
                                        LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
                                        cs.moveToNext();
                                    } else {
                                        cs.moveToNext();
                                    }
                                } else {
                                    LogUtil.i("while 탈출 :" + dateA);
                                    break;
                                }
                            }
                            if (addEntry != null) {
                                xVals.add(label);
                                values.add(addEntry);
                            }

                            // Steps one day past the inclusive end, so neighbouring buckets never
                            // share a date.
                            cal.add(Calendar.DAY_OF_MONTH, 1);

                        }

                    }
                    cs.close();
                }

            } else {
                LogUtil.i("selectData index db is null !!");
            }


        } catch (Throwable e) {
            LogUtil.e(e);

        }

        resultDb.setxVals(xVals);
        resultDb.setValues(values);

        return resultDb;

    }

    /**
     * 해당기간 칼로리 조회
     * @param startDate : yyyy-MM-dd
     * @param endDate : yyyy-MM-dd
     * @param isExpKind : true 이면 reg_kind 4 미만, 8, 9 합계 / false 이면 reg_kind 4 합계
     * @return X축 라벨과 차트 Entry 목록
     */
    public CompareData selectRangeCalorie(String startDate, String endDate, boolean isExpKind) {


        CompareData resultDb = new CompareData();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();

        try {
            if (db != null) {

                // 기간에 해당하는 월별 테이블 이름 조회
                String tableNameSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN ? AND ? order by name ASC;";
                LogUtil.i("tableNameSql = " + tableNameSql);

                Cursor tblCs = db.rawQuery(tableNameSql, new String[]{startDate.replace("-", "").substring(0, 6), endDate.replace("-", "").substring(0, 6)});
                LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
                tblCs.moveToFirst();

                StringBuilder tblCondition = new StringBuilder();
                for (int i = 0; !tblCs.isAfterLast(); i++) {
                    if (i == 0) {
                        tblCondition.append("SELECT * FROM " + "'" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");

                    } else {
                        tblCondition.append(" UNION ALL SELECT * FROM" + " '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
                    }
                    tblCs.moveToNext();
                }
                tblCs.close();

                String tblName = tblCondition.toString();
                if (tblName != null && !tblName.equals("")) {

                    LogUtil.i("tblName = " + tblName);

                    // GROUP BY reg_date gives one summed row per date, so the chart values are
                    // daily sums.
                    String sqlCondition = "SELECT reg_date as date, " +
                            " SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS calorie";

                    // Expense kinds are reg_kind below 4, 8 and 9. Otherwise only reg_kind 4 is
                    // summed.
                    if (isExpKind) {
                        sqlCondition = "SELECT reg_date as date, " +
                                " SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS calorie";
                    }

                    sqlCondition += " FROM (" + tblName + ") ";

                    sqlCondition += " WHERE reg_date BETWEEN ? AND ? GROUP BY reg_date ORDER BY reg_date ASC";

                    String sql = sqlCondition;
                    LogUtil.i("sql = " + sql);

                    // There is only one pair of placeholders here, so the bind order is startDate
                    // then endDate.
                    Cursor cs = db.rawQuery(sql, new String[]{startDate, endDate});
                    LogUtil.i("cs.getCount() = " + cs.getCount());
                    cs.moveToFirst();

                    //1.조회 기간 구하기
                    int diffDate = diffOfDate(startDate, endDate);

                    //2.조회기간이 63일 이상일 경우 X축 데이터 수를 줄이기 위한 간격 구하기
                    int dateTerm = 0; // 조회기간 간격(1,2,3,4..)
                    if (diffDate >= 63) {
                        if (diffDate >= 63 && diffDate < 125) {
                            dateTerm = 1;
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

                    // 3.분류를 통해 존재하는 X축 데이터를 기준으로 range 데이터 생성
                    int cnt = 0;
                    if (diffDate < 63) {
                        // 조회기간 diff 만큼
                        cnt = diffDate;
                    } else {
                        // 3-1.조회기간을 간격으로 나누어 구간 수 계산
                        cnt = (diffDate / (dateTerm + 1));
                    }

                    LogUtil.i("diffDate = " + diffDate);
                    LogUtil.i("dateTerm = " + dateTerm);


                    if (dateTerm == 0) {
                        // 간격 없이 일별 데이터
                        while (!cs.isAfterLast()) {
                            String dateStr = cs.getString(cs.getColumnIndexOrThrow("date"));
                            float calorie = cs.getFloat(cs.getColumnIndexOrThrow("calorie"));
                            int day = (diffOfDate(startDate, dateStr));

                            // Dates whose sum is 0 get no point or label, including dates that
                            // only have rows of other kinds.
                            if (calorie > 0) {

                                String label = dateStr.substring(dateStr.length() - 5).replace("-", "/");
                                xVals.add(label);
                                values.add(new Entry(day, calorie));
                            }
                            cs.moveToNext();
                        }
                    } else {
                        // 구간검색
                        LogUtil.i("구간검색 몸무게 시작");

                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(formatDate.parse(startDate));
                        LogUtil.i("몸무게 시작일 :" + startDate);

                        for (int i = 0; i <= cnt; i++) {

                            String termStartDate = formatDate.format(cal.getTime());
                            LogUtil.i("골격근량 중간 term 시작일 :" + termStartDate);

                            Date termStartDateDate = formatDate.parse(termStartDate); // String -> Date 검색시작일
                            if (dateTerm == 0) {
                                cal.add(Calendar.DAY_OF_MONTH, 1); // 1일 후
                            } else {
                                cal.add(Calendar.DAY_OF_MONTH, dateTerm);
                            }
                            String termEndDate = formatDate.format(cal.getTime());
                            LogUtil.i("골격근량 중간 term 종료일 :" + termEndDate);

                            Entry addEntry = null;

                            Date termEndDateDate = formatDate.parse(termEndDate); // String -> Date 검색종료일

                            String label = "";
                            while (!cs.isAfterLast()) {
                                String dateA = cs.getString(cs.getColumnIndexOrThrow("date"));
                                Date dateDate = formatDate.parse(dateA); // String -> Date
                                LogUtil.i("db query 일 :" + dateA);

                                // Same ascending-order rule as the body fat scan. A row past the
                                // bucket end is left for the next bucket.
                                if ((dateDate.getTime() >= termStartDateDate.getTime()) && dateDate.getTime() <= termEndDateDate.getTime()) {
                                    LogUtil.i("1");
                                    float calorie = 0.0f;

                                    calorie = cs.getFloat(cs.getColumnIndexOrThrow("calorie"));
                                    LogUtil.i("1. calorie :" + calorie);

                                    int day = (diffOfDate(startDate, dateA)) / (dateTerm + 1); // 간격을 이용하여 X축 index 계산 2/3 =>0, 3/3 => 1
                                    LogUtil.i("2. day :" + day);

                                    if (calorie > 0) {
                                        label = dateA.substring(dateA.length() - 5).replace("-", "/");
                                        // The value is that single date's sum, not the bucket
                                        // total. A later positive date in the bucket replaces it.
                                        addEntry = new Entry(day, calorie);
                                        LogUtil.i("addEntry :" + addEntry.getX());
                                        LogUtil.i("day :" + day);
                                        LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
                                        cs.moveToNext();
                                    } else {
                                        cs.moveToNext();

                                    }
                                } else {
                                    LogUtil.i("while 탈출 :" + dateA);
                                    break;
                                }
                            }
                            if (addEntry != null) {
                                xVals.add(label);
                                values.add(addEntry);
                            }

                            // Moves the start of the next bucket one day past this bucket's
                            // inclusive end.
                            cal.add(Calendar.DAY_OF_MONTH, 1);

                        }

                    }
                    cs.close();
                }

            } else {
                LogUtil.i("selectData index db is null !!");
            }


        } catch (Throwable e) {
            LogUtil.e(e);

        }

        resultDb.setxVals(xVals);
        resultDb.setValues(values);

        return resultDb;

    }

}
