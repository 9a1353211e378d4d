package com.evvalia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;
import java.util.ArrayList;

/**
 * DB 매니저
 */
public class DBManager {

    private SQLiteDatabase db;
    /**
     * Used for string resources and to reach the pedometer database.
     */
    private Context context;

    /**
     * 해당 월 테이블(currentdate)의 통계 정보를 담은 Array 값을 리턴한다.
     * 오류가 나면 그때까지 모은 값을 리턴한다.
     */
    public ArrayList<String> selectMonthlyStatistcs(String currentdate, float fSex) {
        ArrayList<String> listObject = new ArrayList<>();

        //--[1] 해당 월을 기준
        try {
            // One cursor variable is reused, and each section closes it before the next query.
            Cursor cs;
            if (db == null) {
                LogUtil.i("selectData index db is null !!");
                return listObject;
            } else {
                //--[2] 해당 월에 가장 많이 먹은 음식 및 칼로리
                LogUtil.i(">>> 가장 많이 먹은 음식 및 칼로리");
                // currentdate names the month table. Kinds below 4 plus 8 and 9 are the food
                // entries used by every food section. With a tie in COUNT, LIMIT 1 keeps one of
                // the tied rows in no set order.
                String sql = "SELECT reg_name, reg_calorie, COUNT(reg_name) FROM '" + currentdate + "'";
                sql += " WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9)";
                sql += " GROUP BY reg_name ORDER BY COUNT(reg_name) DESC LIMIT 1;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    String name = cs.getString(0);
                    float calorie = cs.getFloat(1);
                    int count = cs.getInt(2);
                    LogUtil.i("name = " + name + ", calorie = " + calorie + ", count = " + count);
                    // The cast truncates, so 312.7 shows as "312 kcal".
                    listObject.add(name + " | " + (int) calorie + " kcal | " + count + "회");
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[2] 가장 많이 먹은 날
                LogUtil.i(">>> 가장 많이 먹은 날");
                sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + currentdate + "'";
                sql += " WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9)";
                sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    String date = cs.getString(0);
                    float calorie = cs.getFloat(1);
                    LogUtil.i("date = " + date + ", calorie = " + calorie);
                    listObject.add(date + " (" + (int) calorie + " kcal)");
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[2] 가장 많이 운동한 날
                sql = "SELECT reg_date, SUM(reg_calorie) FROM '" + currentdate + "'";
                sql += " WHERE reg_kind=4";
                sql += " GROUP BY reg_date ORDER BY SUM(reg_calorie) DESC LIMIT 1";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    String date = cs.getString(0);
                    float calorie = cs.getFloat(1);
                    LogUtil.i("date = " + date + ", calorie = " + calorie);
                    listObject.add(date + " (" + (int) calorie + " kcal)");
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 음식 칼로리
                LogUtil.i(">>> 평균 음식 칼로리");
                // An aggregate without GROUP BY always returns one row. With no matching entries
                // COUNT is 0, so the count check, not getCount(), is what yields "no data".
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "' WHERE (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9);";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count = cs.getInt(1);
                    LogUtil.i("calorie = " + calorie + ", count = " + count);
                    if (count > 0) {
                        // Averaged over distinct days that have entries, not calendar days, e.g.
                        // 6000 kcal over 3 logged days gives 2000.
                        float avgCal = calorie / count;
                        LogUtil.i("음식 평균 calorie = " + avgCal);
                        listObject.add((int) avgCal + " kcal");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 운동 칼로리
                LogUtil.i(">>> 평균 운동 칼로리");
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "'";
                sql += " WHERE reg_kind=4;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count = cs.getInt(1);
                    LogUtil.i("calorie = " + calorie + ", count = " + count);
                    if (count > 0) {
                        float avgCal = calorie / count;
                        LogUtil.i("운동 평균 calorie = " + avgCal);
                        listObject.add((int) avgCal + " kcal");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[3] 평균 몸무게, 골격근량, 체지방량
                LogUtil.i(">>> 평균 몸무게. 골격근량, 체지방량");
                StringBuilder stringbf = new StringBuilder();

                //--[4] 체중 기록 테스트
                printLogAllRow("SELECT * FROM '" + currentdate + "' WHERE reg_kind=100");

                // Weight rows keep kg in reg_calorie. The sum is divided by distinct dates.
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "'";
                sql += " WHERE reg_kind = 100 AND reg_calorie > 0;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count = cs.getInt(1);
                    LogUtil.i("sum weight = " + calorie);
                    LogUtil.i("count = " + count);
                    float avgWeight = (calorie / count);
                    LogUtil.i("(weight / count) = " + avgWeight);
                    if (count > 0) {
                        stringbf.append("<font color='#00838f'>" + String.format("%.1f", avgWeight) + " kg</font><font color='#999999'> | </font>");
                    } else {
                        stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                    }
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                }
                cs.close();

                // Stays 0 when the profile weight is missing or not a number. Mass rows with no
                // same-day weight are then skipped below.
                float weightdefault = 0.0f;
                ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
                LogUtil.d("profile = " + profileObject.toString());
                try {
                    weightdefault = Float.parseFloat(profileObject.getWeight());
                } catch (Throwable e) {
                    // 프로필 체중이 없으면 0 을 기본값으로 쓴다.
                }

                sql = "SELECT C.reg_calorie as mass, C.reg_unit as type, C.reg_date as date";
                // Pairs each mass row with the weight row (kind 100) of the same reg_date. When
                // that day has none, COALESCE falls back to the profile weight, which is inlined
                // as a literal.
                sql += " , COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + currentdate + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date)";
                sql += " , " + weightdefault + ") AS weight";
                sql += " FROM '" + currentdate + "' AS C";
                sql += " where reg_kind = 101 AND reg_calorie > 0";
                sql += " ORDER BY reg_date ASC;";
                LogUtil.i("sql smmass = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                // On an empty cursor isAfterLast is already true, so the loop does not run and
                // count stays 0.
                cs.moveToFirst();
                float avgMass = 0.0f;
                int count = 0;
                while (!cs.isAfterLast()) {
                    float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                    // Rows whose weight is 0 (no same-day weight and no usable profile weight) are
                    // left out of both the sum and the count.
                    if (weight > 0.0f) {
                        String strType = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
                        // A type of "0" means mass is stored as a percent of body weight and is
                        // turned into kg, e.g. 40 × 70 kg / 100 = 28 kg. Any other type is taken
                        // as kg as it is.
                        if (strType.equals("0")) {
                            avgMass += (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * weight) / 100.0f;
                        } else {
                            avgMass += cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                        }
                        count++;
                    }
                    cs.moveToNext();
                }
                if (count > 0) {
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", (avgMass / count)) + " kg</font><font color='#999999'> | </font>");
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                }
                cs.close();

                sql = "SELECT C.reg_calorie as mass, C.reg_unit as type, C.reg_date as date";
                sql += " , COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '" + currentdate + "' WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date)";
                sql += " , " + weightdefault + ") AS weight";
                sql += " FROM '" + currentdate + "' AS C";
                sql += " where reg_kind = 102 AND reg_calorie > 0";
                sql += " ORDER BY reg_date ASC;";
                LogUtil.i("sql bfmass = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                cs.moveToFirst();
                float avgbfMass = 0.0f;
                count = 0;
                while (!cs.isAfterLast()) {
                    float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
                    if (weight > 0.0f) {
                        String strType = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
                        if (strType.equals("0")) {
                            avgbfMass += (cs.getFloat(cs.getColumnIndexOrThrow("mass")) * weight) / 100.0f;
                        } else {
                            avgbfMass += cs.getFloat(cs.getColumnIndexOrThrow("mass"));
                        }
                        count++;
                    }
                    cs.moveToNext();
                }
                if (count > 0) {
                    // The last of the three segments has no trailing separator.
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", (avgbfMass / count)) + " kg</font>");
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font>");
                }
                cs.close();
                // Weight, muscle and fat averages go into one HTML entry.
                listObject.add(stringbf.toString());

                //--[3] 이달의 웨이트 변화
                LogUtil.i(">>> 이달의 감량 몸무게 / 골격근량 / 체지방량");
                stringbf = new StringBuilder();
                float sumWeight = 0.0f;
                float firstWeight = 0.0f;
                float endWeight = 0.0f;

                //--[4] 몸무게 가져오기
                sql = "SELECT reg_calorie FROM '" + currentdate + "'";
                sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
                sql += " ORDER BY reg_date ASC";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                // Rows are ordered by reg_date, so the first and last rows are the earliest and
                // latest weights of the month. Change = last − first, e.g. 72.0 then 70.5 gives
                // −1.5 kg. A single record gives 0.0.
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    firstWeight = cs.getFloat(0);
                    if (cs.moveToLast()) {
                        endWeight = cs.getFloat(0);
                    } else {
                        endWeight = firstWeight;
                    }
                    LogUtil.i("firstWeight = " + firstWeight);
                    LogUtil.i("endWeight = " + endWeight);
                    sumWeight = endWeight - firstWeight;
                    LogUtil.i("(endWeight - firstWeight) = " + sumWeight);
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", sumWeight) + " kg</font><font color='#999999'> | </font>");
                } else {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                }
                cs.close();

                //--[5] 골격근량 끝값 - 처음의 값을 가져온다.
                float massbefore = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 101, false);
                float beforemassmass = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 101, true); // 아래꺼 처음 걸 빼기 위해서
                // Difference of the two lookups for kind 101. An exact 0 is shown in the grey
                // style like "no data".
                float result = massbefore - beforemassmass;
                if (result == 0) {
                    stringbf.append("<font color='#999999'>0 kg</font><font color='#999999'> | </font>");
                } else {
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", result) + " kg</font><font color='#999999'> | </font>");
                }

                //--[7] 체지방량 끝값 - 처음의 값을 가져온다.
                float massbfbefore = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 102, false);
                float beforemassbf = selectMonthlyFirstOrLastMass(currentdate, weightdefault, 102, true); // 아래꺼 처음 걸 빼기 위해서
                // Same difference for kind 102 body fat.
                float resultbf = massbfbefore - beforemassbf;
                if (resultbf == 0) {
                    stringbf.append("<font color='#999999'>0 kg</font>");
                } else {
                    stringbf.append("<font color='#00838f'>" + String.format("%.1f", resultbf) + " kg</font>");
                }

                // Weight, muscle and fat changes go into one HTML entry.
                listObject.add(stringbf.toString());

                //--[1] 평균 걸음 수
                LogUtil.i(">>> 평균 걸음 수");

                DBPassometerManager dbPassometerManager = DBPassometerManager.getInstance(context);

                // Steps come from the pedometer database, not db. The table name 'WORKIING' and
                // kind 5 are what that store uses for step rows.
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM 'WORKIING'";
                sql += " WHERE reg_kind = 5 AND reg_calorie > 0";
                // currentdate is split as year = first four characters and month = the rest, so
                // "20165" gives "2016-05%" and "201612" gives "2016-12%". A non-numeric value
                // throws here and ends the list after the weight change entry.
                sql += " AND reg_date LIKE '" + String.format("%d-%02d", Integer.parseInt(currentdate.substring(0, 4)), Integer.parseInt(currentdate.substring(4))) + "%'";
                LogUtil.i("sql = " + sql);
                Cursor cursor = dbPassometerManager.getRowQueryData(sql);
                LogUtil.i("cs.getCount() = " + cursor.getCount());
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    float step = cursor.getFloat(0);
                    int count2 = cursor.getInt(1);
                    LogUtil.i("sum step = " + step);
                    LogUtil.i("count = " + count2);
                    float avgStep = step / count2;
                    LogUtil.i("(step / count) = " + avgStep);
                    if (count2 > 0) {
                        // Estimated kcal is steps × 0.0334, e.g. 9000 steps gives 300 kcal after
                        // truncation.
                        listObject.add(String.format("%d", (int) avgStep) + " " + context.getString(R.string.string_pedo_end) + " | " + String.format("%d", (int) (avgStep * 0.0334f)) + "kcal");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cursor.close();

                //--[1] 평균 물 섭취량
                LogUtil.i(">>> 평균 물 섭취량");

                sql = "SELECT reg_unit, reg_name FROM '" + currentdate + "'";
                sql += " WHERE reg_kind = 7";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float sumeat = 0.0f;
                    int totalday = 0;
                    while (!cs.isAfterLast()) {
                        LogUtil.d("reg_unit = " + cs.getFloat(0) + ", reg_name = " + cs.getString(1));
                        float eatml = cs.getFloat(0);
                        String dbMls = cs.getString(1);
                        LogUtil.d("dbMls = " + dbMls);
                        if (dbMls != null && dbMls.length() > 0) {
                            // reg_name holds comma-separated whole ml amounts, e.g. "200, 300,250"
                            // sums to 750. A piece that is not an integer throws and ends the
                            // list.
                            String[] saveArrays = dbMls.split(",");
                            eatml = 0;
                            for (int i = 0; i < saveArrays.length; i++) {
                                eatml += Integer.parseInt(saveArrays[i].trim());
                            }
                            // Each row with a non-empty list counts as one day. Empty rows add 0
                            // and are not counted.
                            totalday++;
                        } else {
                            eatml = 0;
                        }
                        sumeat += eatml;
                        cs.moveToNext();
                    }
                    LogUtil.i("sum eat ml = " + sumeat);
                    LogUtil.i("totalday = " + totalday);
                    float avgsumeat = (sumeat / (float) totalday);
                    LogUtil.i("(eat / totalday) = " + avgsumeat);
                    // Only this check decides between an average and "no data".
                    if (totalday > 0) {
                        listObject.add(String.format("%d", (int) avgsumeat) + " ml");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 배변 횟수
                LogUtil.i(">>> 평균 배변 횟수");
                sql = "SELECT SUM(reg_calorie), COUNT(DISTINCT(reg_date)) FROM '" + currentdate + "'";
                // The bowel count is stored in reg_calorie. The average per logged day is
                // truncated, so 1.6 shows as 1.
                sql += " WHERE reg_calorie > 0 AND reg_kind = 200;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    float calorie = cs.getFloat(0);
                    int count2 = cs.getInt(1);
                    LogUtil.i("calorie = " + calorie + ", count = " + count2);
                    if (count2 > 0) {
                        float avgPoop = calorie / count2; //배변활동
                        LogUtil.i("평균 배변 횟수 = " + avgPoop);
                        listObject.add((int) avgPoop + " 회");
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();

                //--[1] 평균 영양소별 섭취량
                LogUtil.i(">>> 평균 영양소별 섭취량");
                sql = "SELECT reg_name, reg_date FROM '" + currentdate + "'";
                // reg_name holds six comma-separated values in the order of the sums below. Rows
                // with the exact all-zero string are left out, so they neither add nor count as a
                // day.
                sql += " WHERE reg_name<>'0.0,0.0,0.0,0.0,0.0,0.0' AND reg_kind = 201;";
                LogUtil.i("sql = " + sql);
                cs = db.rawQuery(sql, null);
                LogUtil.i("cs.getCount() = " + cs.getCount());
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    int totalday = 0;

                    float sumcarbo = 0.0f;
                    float sumprot = 0.0f;
                    float sumfat = 0.0f;
                    float sumetc = 0.0f;
                    float sumsugar = 0.0f;
                    float sumsolt = 0.0f;
                    while (!cs.isAfterLast()) {
                        LogUtil.d("reg_name = " + cs.getString(cs.getColumnIndexOrThrow("reg_name")));
                        String dbMls = cs.getString(cs.getColumnIndexOrThrow("reg_name"));
                        if (dbMls != null && dbMls.length() > 0) {
                            String[] saveArrays = dbMls.split(",");
                            totalday++;

                            // Fields past the sixth are ignored. A shorter list leaves the later
                            // sums untouched.
                            for (int i = 0; i < saveArrays.length; i++) {
                                switch (i) {
                                    case 0:
                                        sumcarbo += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 1:
                                        sumprot += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 2:
                                        sumfat += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 3:
                                        sumetc += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 4:
                                        sumsugar += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                    case 5:
                                        sumsolt += Float.parseFloat(saveArrays[i].trim());
                                        break;
                                }
                            }
                        }
                        cs.moveToNext();
                    }
                    LogUtil.i("sum carbo = " + sumcarbo);
                    LogUtil.i("sum prot = " + sumprot);
                    LogUtil.i("sum fat = " + sumfat);
                    LogUtil.i("sum etc = " + sumetc);
                    LogUtil.i("sum sugar = " + sumsugar);
                    LogUtil.i("sum solt = " + sumsolt);
                    LogUtil.i("totalday = " + totalday);
                    if (totalday > 0) {
                        float avgcarbo = 0.0f;
                        float avgprot = 0.0f;
                        float avgfat = 0.0f;
                        float avgsugar = 0.0f;
                        float avgsolt = 0.0f;

                        // Divides only a positive sum. Zero or a negative sum is passed through
                        // unchanged.
                        if (sumcarbo > 0.0f) {
                            avgcarbo = (sumcarbo / totalday);
                        } else {
                            avgcarbo = sumcarbo;
                        }

                        if (sumprot > 0.0f) {
                            avgprot = (sumprot / totalday);
                        } else {
                            avgprot = sumprot;
                        }

                        if (sumfat > 0.0f) {
                            avgfat = (sumfat / totalday);
                        } else {
                            avgfat = sumfat;
                        }

                        if (sumsugar > 0.0f) {
                            avgsugar = (sumsugar / totalday);
                        } else {
                            avgsugar = sumsugar;
                        }

                        if (sumsolt > 0.0f) {
                            avgsolt = (sumsolt / totalday);
                        } else {
                            avgsolt = sumsolt;
                        }

                        String infoFormat = context.getString(R.string.message_stat_calstats_avg_info);
                        // Five arguments, already formatted as strings, in the order carbo, prot,
                        // fat, sugar, solt. The resource format needs five placeholders that
                        // accept strings.
                        listObject.add(String.format(infoFormat, String.format("%d", (int) avgcarbo), String.format("%d", (int) avgprot), String.format("%d", (int) avgfat), String.format("%d", (int) avgsugar), String.format("%d", (int) avgsolt)));
                    } else {
                        listObject.add(context.getString(R.string.message_db_data_isnot));
                    }
                } else {
                    listObject.add(context.getString(R.string.message_db_data_isnot));
                }
                cs.close();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return listObject;
    }
}
