package com.evvalia.android.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import com.evvalia.android.objects.WaterGlassObject;
import com.evvalia.android.objects.ZoomData;
import com.evvalia.android.utils.LogUtil;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;

/**
 * Reads per-day records from a table whose name the caller passes, and turns them into chart bars,
 * zoom targets and averages. The x value is the day of the month.
 */
public class DBManager {
	/**
	 * Every query method checks this for null and then returns null or an empty list without
	 * running a query.
	 */
	private SQLiteDatabase db = null;

	public ZoomData selectMonthlyCalorieZoomData(String tableName) {
		ZoomData zoomData = null;
		try {
			if (db != null) {
				String sql = "SELECT reg_date, "
						   + " SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS 'food', "
				           + " SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS 'sports' "
				           + "FROM '" + tableName + "' ";
				
				sql += " GROUP BY reg_date ORDER BY reg_date DESC LIMIT 7";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				float minCollory = 0;
				float maxCollory = 0;
				float collory    = 0;
				float origin     = 0;
				boolean isSet = true;
				
				for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
					float dbCollory1 = cs.getFloat(cs.getColumnIndexOrThrow("food"));
					float dbCollory2 = cs.getFloat(cs.getColumnIndexOrThrow("sports"));
					
					String dbSt = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					// The last two characters of reg_date are read as the day of the month and
					// used as the x position. A date ending in "05" gives day 5.
					dbSt = dbSt.substring(dbSt.length() - 2);
					
					float value = dbCollory1 + dbCollory2;
					// A positive total is halved, which averages food and sports; for example,
					// 1200 + 300 gives 750.
					if(value > 0) value /= 2;
					
					if (value > 0) {
						if (isSet) {
							// The first row with a positive value is the latest such day, because
							// the query sorts by date descending. It fixes the anchor day and
							// centres a seven-day window ending on it: day 20 gives 16.5, and any
							// day below 7 is held at 3.5 so the window does not start before day
							// 1.
							origin = (float) Integer.parseInt(dbSt);
							int pos  = Integer.parseInt(dbSt);
							float middle = (float) pos;
							if (pos < 7)
								middle = (float) 3.5;
							else
								middle = (float) (pos - 3.5);
							
							collory    = middle;
							minCollory = value;
							maxCollory = value;
							isSet = false;
						} else if (origin - Integer.parseInt(dbSt) < 8) {
							if (maxCollory < value)
								maxCollory = value;
							if (minCollory > value)
								minCollory = value;
						}
					}
					
				}

				if (cs != null)
					cs.close();
				
				// The vertical centre is the midpoint of the range; for example, min 400 and max
				// 900 give 650. It stays 0 when no row counted.
				float middleBottom = maxCollory + minCollory;
				if (middleBottom > 0)
					middleBottom /= 2;
				
				// The centre is at least 3.5 once a row has been anchored, so it is 0 only when no
				// row had a value, and the method then returns null.
				if (collory > 0) {
					zoomData = new ZoomData(collory * 3, middleBottom, 3);
					LogUtil.d("zoomData:" + zoomData);
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
		return zoomData;
	}
	
	public ArrayList<BarEntry> selectMonthlyWater(String tableName) {
		ArrayList<BarEntry> data = new ArrayList<BarEntry>();
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_unit, reg_name FROM '" + tableName + "' WHERE reg_kind = 7"; // water
				// With GROUP BY and no aggregate, SQLite returns the columns of one row per date,
				// so only that row's amounts are summed.
				sql += " GROUP BY reg_date";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(2);
					float sum = 0;
					
					LogUtil.d("dbMls = " + dbB);
					
					if (dbB != null && dbB.length() > 0) {
						// reg_name holds comma-separated millilitre amounts that are summed for
						// the day; for example, "200, 300,250" gives 750. A non-integer item
						// throws, the exception is logged, and the list returned holds only the
						// days added before it.
						String[] dbArray = dbB.split(",");
						for (int i = 0; i < dbArray.length; i++) {
							WaterGlassObject glassObj = new WaterGlassObject();
							glassObj.setMl(dbArray[i]);
							glassObj.setOnOff(true);
							sum += (float) Integer.parseInt(dbArray[i].trim());
						}
					}
					
					dbA = dbA.substring(dbA.length() - 2);
					
					data.add(new BarEntry(Integer.parseInt(dbA), sum));
				}

				if (cs != null)
					cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
		return data;
	}
	
	public ZoomData selectMonthlyWaterZoomData(String tableName) {
		ZoomData zoomData = null;
		
		try {
			if (db != null) {
				String sql = "SELECT *  FROM '" + tableName + "' WHERE reg_kind = 7";
				
				sql += " GROUP BY reg_date ORDER BY reg_date DESC LIMIT 7";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				float minCollory = 0;
				float maxCollory = 0;
				float collory    = 0;
				float origin     = 0;
				boolean isSet = true;
				
				for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
					float value = 0;
					
					String dbA = cs.getString(cs.getColumnIndexOrThrow("reg_name"));
					String dbB = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					
					dbB = dbB.substring(dbB.length() - 2);
					
					if (dbA != null && dbA.length() > 0) {
						String[] dbAs = dbA.split(",");
						
						for (int i = 0; i < dbAs.length; i++) {
							WaterGlassObject glassObj = new WaterGlassObject();
							glassObj.setMl(dbAs[i]);
							glassObj.setOnOff(true);
							value += (float) Integer.parseInt(dbAs[i].trim());
						}
					}

					// Unlike the calorie version, the first row anchors even when its water total
					// is 0, because there is no positive-value check here.
					if (isSet) {
						origin = (float) Integer.parseInt(dbB);
						int pos  = Integer.parseInt(dbB);
						float middle = (float) pos;
						if (pos < 7)
							middle = (float) 3.5;
						else
							middle = (float) (pos - 3.5);
						
						collory    = middle;
						minCollory = value;
						maxCollory = value;
						isSet = false;
					} else if (origin - Integer.parseInt(dbB) < 8) {
						if (maxCollory < value)
							maxCollory = value;
						if (minCollory > value)
							minCollory = value;
					}
					
				}

				if (cs != null)
					cs.close();
				
				float middleBottom = maxCollory + minCollory;
				if (middleBottom > 0)
					middleBottom /= 2;
				
				if (collory > 0) {
					// The centre is passed unscaled here, while the calorie versions multiply it
					// by their third argument.
					zoomData = new ZoomData(collory , middleBottom, 3);
					LogUtil.d("zoomData:" + zoomData);
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return zoomData;
	}
	
	
	/*************************************
	* Stat
	*************************************/
	
	public ArrayList<BarDataSet> selectMonthlyCalStatistics(String tableName) {
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		
		ArrayList<BarEntry> item1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item2 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item3 = new ArrayList<BarEntry>();
		
		// Each colour is applied to the set with the same index.
		int[] colors = { Color.rgb(123, 186, 178),Color.rgb(211, 209, 141),Color.rgb(214, 168, 123)  };
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_kind = 201";
				sql += " ORDER BY reg_date ASC";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", reg_name = " + cs.getString(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(1);

					dbA = dbA.substring(dbA.length() - 2);
					
					LogUtil.d("calData = " + dbB);
					// reg_name holds comma-separated numbers per day. Fields 0 to 2 go to the
					// three sets in that order, and later fields are ignored.
					if (dbB != null && dbB.length() > 0) {
						String[] calData = dbB.split(",");
						for (int i = 0; i < calData.length; i++) {
							switch (i) {
							case 0:
								// Zero and negative fields add no bar, so that day has a gap in
								// that set.
								if (Float.parseFloat(calData[i].trim()) > 0)
									item1.add(new BarEntry(Float.parseFloat(calData[i].trim()), Integer.parseInt(dbA) - 1));
								break;
							case 1:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item2.add(new BarEntry(Float.parseFloat(calData[i].trim()), Integer.parseInt(dbA) - 1));
								break;
							case 2:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item3.add(new BarEntry(Float.parseFloat(calData[i].trim()), Integer.parseInt(dbA) - 1));
								break;
							}
							
						}
					}
					
				}
				
				BarDataSet set1 = new BarDataSet(item1, null);
				BarDataSet set2 = new BarDataSet(item2, null);
				BarDataSet set3 = new BarDataSet(item3, null);
				set1.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
						return String.format("%.1f", value);
					}
				});
				set2.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
						return String.format("%.1f", value);
					}
				});
				set3.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
						return String.format("%.1f", value);
					}
				});
				set1.setColor(colors[0]);
				set2.setColor(colors[1]);
				set3.setColor(colors[2]);
				dataSets.add(set1);
				dataSets.add(set2);
				dataSets.add(set3);
				
				if (cs != null)
					cs.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return dataSets;
	}
	
	public ArrayList<IBarDataSet> selectMonthlyCalStatistics(String tableName, int type) {
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		
		ArrayList<BarEntry> item1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item2 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item3 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item4 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> item5 = new ArrayList<BarEntry>();
		
		int[] colors = { Color.rgb(103, 177, 208) ,Color.rgb(142, 199, 207),Color.rgb(244, 120, 140),Color.rgb(245, 213, 125),Color.rgb(243, 180, 155)};
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_kind = 201";
				sql += " ORDER BY reg_date ASC";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", reg_name = " + cs.getString(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(1);

					dbA = dbA.substring(dbA.length() - 2);
					
					LogUtil.d("calData = " + dbB);
					if (dbB != null && dbB.length() > 0) {
						String[] calData = dbB.split(",");
						for (int i = 0; i < calData.length; i++) {
							// Fields 0, 1, 2, 4 and 5 feed sets 1 to 5. Field 3 is never charted.
							switch (i) {
							case 0:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item1.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 1:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item2.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 2:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item3.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 3:
								break;
							case 4:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item4.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							case 5:
								if (Float.parseFloat(calData[i].trim()) > 0)
									item5.add(new BarEntry(Integer.parseInt(dbA), Float.parseFloat(calData[i].trim())));
								break;
							}
							
						}
					}
					
				}
				
				IBarDataSet set = null;
				// Only type 1 to 5 builds a set. Any other type returns an empty list, which also
				// keeps colors[type - 1] in range.
				switch(type) {
					case 1: set = new BarDataSet(item1, null); break;
					case 2: set = new BarDataSet(item2, null); break;
					case 3: set = new BarDataSet(item3, null); break;
					case 4: set = new BarDataSet(item4, null); break;
					case 5: set = new BarDataSet(item5, null); break;
				}
				
				if (set != null) {
					((BarDataSet)set).setValueFormatter(new IValueFormatter() {
						@Override
						public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
							return String.format("%.1f", value);
						}
					});
					((BarDataSet)set).setColor(colors[type - 1]);
					dataSets.add(set);
				}
				
				if (cs != null)
					cs.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return dataSets;
	}
	
	public ArrayList<String> selectMonthlyCalStatisticsSum(String tableName) {
		ArrayList<String> sumData = new ArrayList<String>();
		
		try {
			if (db != null) {
				// Days whose six fields are all "0.0", written exactly like this, are excluded so
				// they do not count toward the average.
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_name<>'0.0,0.0,0.0,0.0,0.0,0.0' AND reg_kind = 201";
				sql += " ORDER BY reg_date ASC";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				float item1 = 0;
				float item2 = 0;
				float item3 = 0;
				float item4 = 0;
				float item5 = 0;
				float item6 = 0;
				int  cnt = 0;
				
				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", reg_name = " + cs.getString(1));
					String dbA = cs.getString(0);
					String dbB = cs.getString(1);

					dbA = dbA.substring(dbA.length() - 2);
					
					LogUtil.d("calData = " + dbB);
					if (dbB != null && dbB.length() > 0) {
						String[] calData = dbB.split(",");
						for (int i = 0; i < calData.length; i++) {
							switch (i) {
							case 0: item1 += Float.parseFloat(calData[i].trim()); break;
							case 1: item2 += Float.parseFloat(calData[i].trim()); break;
							case 2: item3 += Float.parseFloat(calData[i].trim()); break;
							case 3: item4 += Float.parseFloat(calData[i].trim()); break;
							case 4: item5 += Float.parseFloat(calData[i].trim()); break;
							case 5: item6 += Float.parseFloat(calData[i].trim()); break;
							}
							
						}
						// A day counts once however many fields it has, so a row with fewer fields
						// still adds to the divisor of every field.
						cnt++;
					}
				}
				
				// average over the days that have data
				if (cnt > 0) {
					if (item1 > 0) item1 /= (float) cnt;
					if (item2 > 0) item2 /= (float) cnt;
					if (item3 > 0) item3 /= (float) cnt;
					if (item4 > 0) item4 /= (float) cnt;
					if (item5 > 0) item5 /= (float) cnt;
					if (item6 > 0) item6 /= (float) cnt;
				}
				
				// String.format uses the default locale, so the decimal separator follows the
				// device setting. The list holds six entries, in field order, unless a row fails
				// to parse.
				sumData.add(String.format("%.2f", item1));
				sumData.add(String.format("%.2f", item2));
				sumData.add(String.format("%.2f", item3));
				sumData.add(String.format("%.2f", item4));
				sumData.add(String.format("%.2f", item5));
				sumData.add(String.format("%.2f", item6));
				
				if (cs != null)
					cs.close();

			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return sumData;
	}

	public ZoomData selectMonthlyCalorieStatsZoomData(String tableName) {
		ZoomData zoomData = null;
		
		try {
			if (db != null) {
				String sql = "SELECT reg_date, reg_name FROM '" + tableName + "' WHERE reg_kind = 201";
				sql += " ORDER BY reg_date DESC LIMIT 7";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());
				
				float minCollory = 0;
				float maxCollory = 0;
				float collory    = 0;
				float origin     = 0;
				boolean isSet = true;
				
				for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
					float value1 = 0;
					float value2 = 0;
					
					String dbA = cs.getString(cs.getColumnIndexOrThrow("reg_name"));
					String dbB = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					
					dbB = dbB.substring(dbB.length() - 2);
					
					// Only fields 0 and 2 feed the zoom value, and their sum is halved just as in
					// the calorie zoom.
					if (dbA != null && dbA.length() > 0) {
						String[] dbAs = dbA.split(",");
						
						for (int i = 0; i < dbAs.length; i++) {
							switch (i) {
							case 0: value1 += Float.parseFloat(dbAs[i].trim()); break;
							case 2: value2 += Float.parseFloat(dbAs[i].trim()); break;
							}
						}
					}

					float value = value1 + value2;
					if (value > 0) value /= 2;
					
					if (value > 0) {
						
						if (isSet) {
							origin = (float) Integer.parseInt(dbB);
							int pos  = Integer.parseInt(dbB);
							float middle = (float) pos;
							if (pos < 7)
								middle = (float) 3.5;
							else
								middle = (float) (pos - 3.5);
							
							collory    = middle;
							minCollory = value;
							maxCollory = value;
							isSet = false;
						} else if (origin - Integer.parseInt(dbB) < 8) {
							if (maxCollory < value)
								maxCollory = value;
							if (minCollory > value)
								minCollory = value;
						}
					}
					
				}

				if (cs != null)
					cs.close();
				
				float middleBottom = maxCollory + minCollory;
				if (middleBottom > 0)
					middleBottom /= 2;
				
				if (collory > 0) {
					// The scale factor here is 4, against 3 in the daily calorie and water zooms.
					zoomData = new ZoomData(collory * 4, middleBottom, 4);
					LogUtil.d("zoomData:" + zoomData);
				}
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return zoomData;
	}
	
	
	public ArrayList<BarEntry> selectMonthlyDung(String tableName) {
		ArrayList<BarEntry> data = new ArrayList<BarEntry>();
		
		try {
			if (db != null) {
				// reg_calorie holds the value charted for each day of kind 200.
				String sql = "SELECT reg_date, reg_calorie  FROM '" + tableName + "' WHERE reg_kind = 200"; // dung
				sql += " GROUP BY reg_date";

				LogUtil.i("sql = " + sql);

				Cursor cs = db.rawQuery(sql, null);

				LogUtil.i("cs.getCount() = " + cs.getCount());

				for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
					LogUtil.d("reg_date = " + cs.getString(0) + ", food/sports = " + cs.getFloat(1));
					String dbA = cs.getString(cs.getColumnIndexOrThrow("reg_date"));
					float dbB = cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie"));
					
					LogUtil.d("dung = " + dbB);
					
					dbA = dbA.substring(dbA.length() - 2);
					data.add(new BarEntry(Integer.parseInt(dbA), dbB));
				}

				if (cs != null)
					cs.close();
			} else {
				LogUtil.i("selectData index db is null !!");
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}

		return data;
	}
}
