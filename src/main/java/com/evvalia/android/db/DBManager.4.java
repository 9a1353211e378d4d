package com.evvalia.android.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.objects.CompareData;
import com.evvalia.android.objects.ZoomData;
import com.evvalia.android.utils.LogUtil;
import com.github.mikephil.charting.data.Entry;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Chart queries over tables named by year and month. In them, rows with reg_kind 100 hold body
 * weight in reg_calorie, and reg_date is a "yyyy-MM-dd" string.
 */
public class DBManager {
	private SQLiteDatabase db;

	/**
	 * 월간 해당월의 최근 체중  검색
	 * @param tableName
	 */
	public float selectMonthlyLastWeight(String tableName) {
		// The result is 0 both when no weight row exists and on error.
		float lastWeight = 0;
		try {
			LogUtil.i(tableName +" >>> 의 마지막 몸무게.");
			String sql = "SELECT reg_calorie FROM '"+tableName+"'";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+ sql);
			Cursor cursor = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+ cursor.getCount());
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastWeight = cursor.getFloat(0);
				LogUtil.i("lastWeight = "+ lastWeight);
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return lastWeight;
	}

	/**
	 * 월간 해당월의 증량, 감량 몸무게 검색
	 * @param tableName
	 */
	public float selectMonthlyLossWeight(String tableName) {
		try {
			LogUtil.i(tableName +" >>> 의 감량 몸무게");
			String sql = "SELECT reg_calorie FROM '"+tableName+"'";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date ASC";
			LogUtil.i("sql = "+ sql);
			Cursor cursor = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+ cursor.getCount());
			if(cursor.getCount() > 0) {

				cursor.moveToFirst();
				float firstWeight = cursor.getFloat(0);
				float endWeight = firstWeight;
				if(cursor.moveToLast()){
					endWeight = cursor.getFloat(0);
				}
				LogUtil.i("firstWeight = "+ firstWeight);
				LogUtil.i("endWeight = "+ endWeight);
				// End minus first, so a positive value is a gain. For example, 70 then 68.5 gives
				// -1.5. A single row gives 0.
				float lossWeight = endWeight - firstWeight;
				LogUtil.i("(endWeight - firstWeight) = "+ lossWeight);

				return lossWeight;
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return 0;
	}


	/**
	 *
	 * 월간 해당월의 체중 리스트
	 * @param tableName
	 */
	public ArrayList<Entry> selectMonthlyWeight(String tableName) {
		ArrayList<Entry> entriesWeightChart = new ArrayList<Entry>();
		try {
			if(db != null) {
				String sql = "SELECT * FROM '"+tableName+"' WHERE reg_kind = "+ 100 +" AND reg_calorie>0 ORDER BY reg_date ASC;";
				LogUtil.i("sql = "+ sql);
				Cursor cursor = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = "+ cursor.getCount());
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					float weight = cursor.getFloat(3);
					String strDate = cursor.getString(4);
					// The day of month comes from the last two characters of reg_date. If parseInt
					// fails, the rest is aborted and the entries added so far are returned.
					String day = strDate.substring(strDate.length() - 2);
					Entry entry = new Entry(Integer.parseInt(day), weight);
					entriesWeightChart.add(entry);
					// 다음 레코드로 이동
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return entriesWeightChart;
	}

	public ZoomData selectMonthlyWeightZoomData(String tableName) {
		try {
			if(db != null) {
				// Because of the DESC order, the first row is the latest day.
				String sql = "SELECT * FROM '"+tableName+"' WHERE reg_kind = "+ 100 +" AND reg_calorie>0 ORDER BY reg_date DESC LIMIT 15;";
				LogUtil.i("sql = "+ sql);
				Cursor cursor = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = "+ cursor.getCount());
				cursor.moveToFirst();

				final float ZOOM_VALUE = 2f;
				float yZoomAvg = 0f;
				float xZoomAvg = 0f;
				float firstDay = 0f;
				float weightMax = 0f;
				float weightMin = 0f;
				boolean flagFirst = true;
				while(!cursor.isAfterLast()) {
					float weight = cursor.getFloat(3);
					String strDate = cursor.getString(4);
					String day = strDate.substring(strDate.length() - 2);

					if(flagFirst) {
						flagFirst = false;
						firstDay = Integer.parseInt(day);
						weightMax = weight;
						weightMin = weight;

						int iFirstDay= Integer.parseInt(day);
						// The x centre is half a 15-day window back from the latest day. For
						// example, latest day 20 gives 12.5. Below day 15 it is fixed at 7.5 so
						// the window stays at the start of the month.
						if (iFirstDay < 15) {
							xZoomAvg = 15/2f;
						} else {
							xZoomAvg = iFirstDay - 15/2f;
						}
					} else {
						// Only rows within 15 days of the latest day affect the y range.
						int diff =(int) (firstDay - Integer.parseInt(day));
						if(diff < 16) {
							if(weightMax < weight) {
								weightMax = weight;
							}

							if(weightMin > weight) {
								weightMin = weight;
							}

						}
					}

						// 다음 레코드로 이동
					cursor.moveToNext();
				}
				cursor.close();

				// The y centre is the midpoint of the range. For example, max 72 and min 68 give
				// 70.
				if((weightMax + weightMin)>0) {
					yZoomAvg = (weightMax + weightMin)/2;
				}


				// Once any row was read, xZoomAvg is at least 7.5, so null means no rows or an
				// error.
				if(xZoomAvg > 0) {
					ZoomData zoomData = new ZoomData(xZoomAvg, yZoomAvg, ZOOM_VALUE);
					LogUtil.d("zoomData:" + zoomData);
					return zoomData;
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return null;
	}




	/**
	 *
	 * 월간 해당월의 kind 항목 리스트
	 * @param tableName
	 * @param weight
	 * @param kind
	 */
	public ArrayList<Entry> selectMonthlyMass(String tableName, float weight, int kind) {
		ArrayList<Entry> entriesMassChart = new ArrayList<Entry>();
		try {
			if(db != null) {

				// COALESCE uses the weight recorded on the same reg_date, and otherwise the weight
				// argument.
				String sql = "SELECT C.reg_calorie as mass, C.reg_unit as type, C.reg_date as date "
						+", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM '"+tableName+"'"+" WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date) , "+ weight +") AS weight";
				sql +=" FROM '"+tableName+"' AS C where reg_kind = "+ kind +" AND reg_calorie > 0 ORDER BY reg_date ASC;";
				LogUtil.i("sql = "+ sql);
				Cursor cursor = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = "+ cursor.getCount());
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {

					float weightVal = cursor.getFloat(cursor.getColumnIndexOrThrow("weight"));

					String strDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
					String day = strDate.substring(strDate.length() - 2);

					// Rows without a positive weight are skipped, but both branches advance the
					// cursor. Without either moveToNext, the loop never ends.
					if (weightVal > 0) {
						float val = 0f;
						String type = cursor.getString(cursor.getColumnIndexOrThrow("type")).trim();
						// reg_unit "0" means mass is a percentage of the weight. For example, 40
						// with a weight of 70 gives 28.
						if (type.equals("0")) {
							val = cursor.getFloat(cursor.getColumnIndexOrThrow("mass"))*weightVal/100;
						} else {
							val = cursor.getFloat(cursor.getColumnIndexOrThrow("mass"));
						}
						Entry entry = new Entry(Integer.parseInt(day), val);
						entriesMassChart.add(entry);
						// 다음 레코드로 이동
						cursor.moveToNext();
					} else {
						cursor.moveToNext();
					}
				}

				cursor.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}
		return entriesMassChart;
}


	/**
	 * 구간 체중 검색 조회
	 * @param startDate
	 * @param endDate
	 */
   	public CompareData selectRangeWeight(String startDate, String endDate)
	{
		CompareData compareData = new CompareData();
		ArrayList<String> xXValues = new ArrayList<String>();
		ArrayList<Entry> yEntries = new ArrayList<Entry>();
		try {
			if(db != null) {
				//******************날자차에서 테이블 이름 짖기******************
				String tblSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"	+ startDate.replace("-", "").substring(0, 6)
						+ "' AND '"	+ endDate.replace("-", "").substring(0, 6) + "' order by name ASC;";
				// Table names are compared as strings against the yyyyMM prefixes of both dates,
				// so every table whose name sorts between them is read.
				LogUtil.i("tableNameSql = " + tblSql);
				Cursor tblCs = db.rawQuery(tblSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				int tblCnt = 0;
				StringBuilder builder = new StringBuilder();
				while(!tblCs.isAfterLast()) {
					if(tblCnt == 0)
					{
						builder.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					else
					{
						// UNION ALL needs all monthly tables to share one column layout, and it
						// keeps duplicate rows.
						builder.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					tblCnt++;
					tblCs.moveToNext();
				}
				tblCs.close();
				tblSql = builder.toString();


				// 날자가 겹치는 테이블이 잇으면
				if(tblSql != null && !tblSql.equals("")){
					LogUtil.i("tblName = "+ tblSql);
					String sql = "SELECT reg_calorie as weight, reg_date as date FROM (" + tblSql +")";
					sql += " WHERE reg_kind = " + 100 + " AND reg_calorie>0 AND reg_date BETWEEN '" + startDate + "' AND '"	+endDate + "' ORDER BY reg_date ASC;";
					LogUtil.i("sql = "+ sql);
					Cursor cs = db.rawQuery(sql, null);
					LogUtil.i("cs.getCount() = "+ cs.getCount());
					cs.moveToFirst();
					int diffDate = diffOfDate(startDate, endDate);
					int dateTerm = 0;
					// 조회 기간이 길수록 여러 날을 한 구간으로 묶는다
					if(diffDate >= 63){
						if(diffDate >= 63 && diffDate < 125){
							dateTerm = 1;
						}
						else if(diffDate >= 125 && diffDate < 187){
							dateTerm = 2;
						}
						else if(diffDate >= 187 && diffDate < 249){
							dateTerm = 3;
						}
						else if(diffDate >= 249 && diffDate < 311){
							dateTerm = 4;
						}
						else if(diffDate >= 311 && diffDate <= 365 ){
							dateTerm = 5;
						}

					}


					int loopCount = 0;
					if (diffDate < 63) {
						loopCount = diffDate;
					} else {
						// For example, 120 days with dateTerm 1 gives 60, and the loop below runs
						// terms 0 through 60 inclusive.
						loopCount = diffDate / (dateTerm + 1);
					}

					LogUtil.i("diffDate = " + diffDate);
					LogUtil.i("dateTerm = " + dateTerm);

					if(dateTerm == 0) {
						while (!cs.isAfterLast()) {
							String strDate = cs.getString(cs.getColumnIndexOrThrow("date"));
							float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
							int day = diffOfDate(startDate, strDate);
							// The label is "MM/dd", taken from the last five characters of
							// reg_date.
							xXValues.add(strDate.substring(strDate.length() - 5).replace("-", "/"));
							Entry entry = new Entry(day, weight);
							yEntries.add(entry);
							// 다음 레코드로 이동
							cs.moveToNext();
						}
					} else {
						LogUtil.i("구간검색 몸무게 시작");

						// 몸무게 도출일 term
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(formatter.parse(startDate));
						LogUtil.i("몸무게 시작일 :" + startDate);
						// Each bucket runs from its start through start + dateTerm days,
						// inclusive; the next one starts a day later (see the add after the loop).
						// With dateTerm 2 the buckets are days 0–2, 3–5, and so on.
						for (int term = 0; term <= loopCount; term++) {
							String startDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 시작일 :" + startDateTrem);
							Date soruceDateTrem = formatter.parse(startDateTrem);
							if (dateTerm == 0) {
								cal.add(Calendar.DAY_OF_MONTH, 1);
							} else {
								cal.add(Calendar.DAY_OF_MONTH, dateTerm);
							}
							String endDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 종료일 :" + endDateTrem);
							Date termEndDate = formatter.parse(endDateTrem);
							int day = 0;
							String strDate = "";
							Entry addEntry = null;
							// This inner loop takes consecutive records that fall inside the
							// current bucket, so it depends on the ORDER BY reg_date ASC. It stops
							// at the first record past the bucket and leaves it for the next term.
							// Each later record in the same bucket overwrites addEntry, so one
							// point is plotted per bucket.
							while (!cs.isAfterLast()) {
								String queryDate = cs.getString(cs.getColumnIndexOrThrow("date"));
								Date targetDate = formatter.parse(queryDate);

								// start ~ end 사이에 있는지 계산
								LogUtil.i("db query 일 :" + queryDate);
								if (targetDate.getTime() >= soruceDateTrem.getTime() && targetDate.getTime() <= termEndDate.getTime()) {
									float val = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
									// The x value is the bucket index. For example, a record 7
									// days into the range with dateTerm 2 gets x = 7 / 3 = 2.
									day = diffOfDate(startDate, queryDate) / (dateTerm + 1);
									strDate = queryDate.substring(queryDate.length() - 5).replace("-", "/");
									addEntry = new Entry(day, val);

									// 다음 레코드로 이동
									cs.moveToNext();

									LogUtil.i("addEntry :" + addEntry.getX());
									LogUtil.i("day :" + day);
									LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
								} else {
									LogUtil.i("while 탈출 :" + queryDate);
									break;
								}
							}

							if (addEntry != null) {
								xXValues.add(strDate);
								yEntries.add(addEntry);
							}
							cal.add(Calendar.DAY_OF_MONTH, 1);
						}
					}
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}

		// These are set even after an exception, so a failure returns whatever was collected. Both
		// lists always grow together, so they stay the same length.
		compareData.setxVals(xXValues);
		compareData.setValues(yEntries);
		return compareData;
	}

	/**
	 * 구간 골격근 검색 조회
	 * @param startDate
	 * @param endDate
	 * @param weight
	 */
	public CompareData selectRangeSmmass(String startDate, String endDate, float weight)
	{
		CompareData compareData = new CompareData();
		ArrayList<String> xXValues = new ArrayList<String>();
		ArrayList<Entry> yEntries = new ArrayList<Entry>();
		try {
			if(db != null) {
				//******************날자차에서 테이블 이름 짖기******************
				String tblSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"	+ startDate.replace("-", "").substring(0, 6)	+ "' "
						+ "AND '"	+ endDate.replace("-", "").substring(0, 6) + "' order by name ASC;";
				LogUtil.i("tableNameSql = " + tblSql);
				Cursor tblCs = db.rawQuery(tblSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				int tblCnt = 0;
				StringBuilder builder = new StringBuilder();
				while(!tblCs.isAfterLast()) {
					if(tblCnt == 0)
					{
						builder.append("SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					else
					{
						builder.append(" UNION ALL SELECT * FROM '" + tblCs.getString(tblCs.getColumnIndexOrThrow("name")) + "'");
					}
					tblCnt++;
					tblCs.moveToNext();
				}
				tblCs.close();
				tblSql = builder.toString();



				// 날자가 겹치는 테이블이 잇으면
				if(tblSql != null && !tblSql.equals("")){
					LogUtil.i("tblName = "+ tblSql);
					String sql = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date ";
					// The weight fallback works as in selectMonthlyMass, limited to the same date
					// range.
					sql += ", COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM (" + tblSql + ")" +" WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND A.reg_date BETWEEN '" + startDate + "' AND '" + endDate + "' ) , "+ weight +") AS weight";
					sql += " FROM (" + tblSql +") AS C where reg_kind = " + 101 + " AND reg_calorie > 0 AND reg_date BETWEEN '" + startDate + "' AND '"	+ endDate + "' ORDER BY reg_date ASC;";
					LogUtil.i("sql = " + sql);
					Cursor cs = db.rawQuery(sql, null);
					LogUtil.i("cs.getCount() = " + cs.getCount());
					cs.moveToFirst();
					int diffDate = diffOfDate(startDate, endDate);
					int dateTerm = 0;
					// 조회 기간이 길수록 여러 날을 한 구간으로 묶는다
					if(diffDate >= 63){
						if(diffDate >= 63 && diffDate < 125){
							dateTerm = 1;
						}
						else if(diffDate >= 125 && diffDate < 187){
							dateTerm = 2;
						}
						else if(diffDate >= 187 && diffDate < 249){
							dateTerm = 3;
						}
						else if(diffDate >= 249 && diffDate < 311){
							dateTerm = 4;
						}
						else if(diffDate >= 311 && diffDate <= 365 ){
							dateTerm = 5;
						}

					}


					int loopCount = 0;
					if (diffDate < 63) {
						loopCount = diffDate;
					} else {
						loopCount = diffDate / (dateTerm + 1);
					}

					LogUtil.i("diffDate = " + diffDate);
					LogUtil.i("dateTerm = " + dateTerm);
					if( dateTerm == 0) {
						while (!cs.isAfterLast()) {
							String strDate = cs.getString(cs.getColumnIndexOrThrow("date"));
							float val = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
							int day = diffOfDate(startDate, strDate);
							// val is not positive only when the weight argument is not positive
							// and no weight was recorded that day.
							if (val > 0) {
								float mass = 0f;

								String type = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
								if (type.equals("0")) {
									mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"))*val/100;
								} else {
									mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
								}
								xXValues.add(strDate.substring(strDate.length() - 5).replace("-", "/"));
								Entry entry = new Entry(day, mass);
								yEntries.add(entry);
								// 다음 레코드로 이동
								cs.moveToNext();
							} else {
								cs.moveToNext();
							}
						}
					} else {

						LogUtil.i("구간검색 골격근량 시작");

						// 몸무게 도출일 term
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(formatter.parse(startDate));
						LogUtil.i("골격근량 시작일 :" + startDate);
						// 골격근량 term
						for (int term = 0; term <= loopCount; term++) {
							String startDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 시작일 :" + startDateTrem);
							Date soruceDateTrem = formatter.parse(startDateTrem);
							if (dateTerm == 0) {
								cal.add(Calendar.DAY_OF_MONTH, 1);
							} else {
								cal.add(Calendar.DAY_OF_MONTH, dateTerm);
							}
							String endDateTrem = formatter.format(cal.getTime());
							LogUtil.i("골격근량 중간 term 종료일 :" + endDateTrem);
							Date termEndDate = formatter.parse(endDateTrem);
							int day = 0;
							String strDate = "";
							Entry addEntry = null;
							while (!cs.isAfterLast()) {
								String queryDate = cs.getString(cs.getColumnIndexOrThrow("date"));
								Date targetDate = formatter.parse(queryDate);

								// start ~ end 사이에 있는지 계산
								LogUtil.i("db query 일 :" + queryDate);
								if (targetDate.getTime() >= soruceDateTrem.getTime() && targetDate.getTime() <= termEndDate.getTime()) {
									float val = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
									day = diffOfDate(startDate, queryDate) / (dateTerm + 1);
									// A skipped row is still consumed, so it cannot stall the
									// bucket loop.
									if (val > 0) {
										float mass = 0f;
										String type = cs.getString(cs.getColumnIndexOrThrow("type")).trim();
										if (type.equals("0")) {
											mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * val / 100;
										} else {
											mass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));
										}
										strDate = queryDate.substring(queryDate.length() - 5).replace("-", "/");
										addEntry = new Entry(day, mass);

										// 다음 레코드로 이동
										cs.moveToNext();

										LogUtil.i("addEntry :" + addEntry.getX());
										LogUtil.i("day :" + day);
										LogUtil.i("addEntry.getXIndex() :" + addEntry.getX());
									} else {
										cs.moveToNext();
									}
								} else {
									LogUtil.i("while 탈출 :" + queryDate);
									break;
								}
							}

							if (addEntry != null) {
								xXValues.add(strDate);
								yEntries.add(addEntry);
							}
							cal.add(Calendar.DAY_OF_MONTH, 1);
						}
					}
					cs.close();
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}
		} catch (Throwable err) {
			LogUtil.e(err);
		}

		compareData.setxVals(xXValues);
		compareData.setValues(yEntries);
		return compareData;
	}

}
