package com.evvalia.android.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.evvalia.android.objects.SportDataObject;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * When db is null, or on any Throwable, every method logs and returns false, null or "{}" instead
 * of throwing.
 */
public class DBManager {
	private SQLiteDatabase db;
	private String tableName;

	public boolean migrationMonthlyTableData() {
		try {
			if (db != null) {
				// This must run before the loop, because the UPDATE subqueries below read
				// self_calrorie_nutrients.
				createSelfCalorieNutrientsDb();
				
				// Tables are picked by name length alone, so every six-character table name is
				// treated as a diary table.
				String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";
				LogUtil.i("tableNameSql = " + tableNameSql);
				Cursor tblCs = db.rawQuery(tableNameSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				while (!tblCs.isAfterLast()) {
					String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
					
					StringBuilder sb=new StringBuilder();
					sb.append("UPDATE '" + tableName + "' SET"); 
					// Only '1/2', '1/4' and '3/4' are converted, to 0.5, 0.25 and 0.75. Any other
					// reg_unit is copied unchanged.
					sb.append(" food_quantity = CASE WHEN reg_unit='1/2' THEN 0.5 ELSE ");
					sb.append("                 CASE WHEN reg_unit='1/4' THEN 0.25 ELSE ");
					sb.append("                 CASE WHEN reg_unit='3/4' THEN 0.75 ELSE reg_unit END END END ,");
					// SQLite evaluates every SET expression against the row as it was before the
					// update, so these subqueries still see the old reg_cms_id even though it is
					// reset to 0 further down. A reg_cms_id above 300 maps to
					// self_calrorie_nutrients id reg_cms_id-300, so 305 reads id 5. Rows at or
					// below 300, and rows that are not self input, get null nutrients.
					sb.append(" food_carbo = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT carbo FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_prot = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT prot FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_fat = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT fat FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_sugar = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT pre1 FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" food_solt = CASE WHEN reg_self_input='F' AND reg_cms_id>300 THEN (SELECT pre2 FROM self_calrorie_nutrients WHERE id = reg_cms_id-300)  ELSE null END , ");
					sb.append(" reg_cms_id = CASE WHEN reg_self_input='F' THEN 0 ELSE reg_cms_id END , ");
					sb.append(" food_quantity_unit = CASE WHEN reg_self_input='F' THEN '회분' ELSE null END , ");
					sb.append(" food_unit = CASE WHEN reg_self_input='F' THEN 'g' ELSE null END ");
					sb.append(" WHERE reg_kind<4 ;");

					LogUtil.e("calUpdate query = " + sb.toString() );
					db.execSQL(sb.toString());


					StringBuilder sb1=new StringBuilder();
					sb1.append("UPDATE '" + tableName + "' SET"); 
					// Exercise rows (reg_kind 4) keep their reg_unit value as sport_intensity.
					sb1.append(" sport_intensity=reg_unit ");
					sb1.append(" WHERE reg_kind=4 ;");

					LogUtil.e("exUpdate query = " + sb1.toString() );
					db.execSQL(sb1.toString());

					ArrayList<DBDiaryRowObject> arr = new ArrayList<>();
					arr = migrationFunctionSelectMonthlyNameCheckRowData(tableName);
					if (arr.size() > 0) {
						for (int i = 0; i < arr.size(); i++) {
							DBDiaryRowObject itemVO = arr.get(i);

							// The check is greater than 0, so a name that starts with "(" is left
							// whole. "Rice (1 bowl)" becomes "Rice".
							if(itemVO.getRegName().indexOf("(")>0) {
								itemVO.setRegName(itemVO.getRegName().substring(0, itemVO.getRegName().indexOf("(")).trim());
							}
							migrationFunctionUpdateRowData(itemVO, tableName);
						}
					}
					
					tblCs.moveToNext();
				}
				tblCs.close();

				
				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}

	/**
	 * Each old food row is copied into a new row through insertMyCalroieData. A cms_db_id of 0
	 * marks a self-entered food, which is given fixed units and nutrients from
	 * self_calrorie_nutrients.
	 */
	public boolean migrationMyCalorieFoodData() {
		try {
			if (db != null) {
				ArrayList<DBMyCalorieRowObject> arr = new ArrayList<>();
				arr = migrationFunctionSelectMyCalorieRowData(true);
				if (arr.size() > 0) {
					for (int i = 0; i < arr.size(); i++) {
						DBMyCalorieRowObject itemVO = arr.get(i);						
						DBNewMyCalorieRowObject vo = new DBNewMyCalorieRowObject();
						vo.setRegName(itemVO.getName());
						vo.setRegCmsIdx(itemVO.getCms_db_id());
						vo.setRegKind(itemVO.getKind());
						if(itemVO.getCms_db_id()==0) {
							if(!TextUtils.isEmpty(itemVO.getUnitSelfText())) {
								if(itemVO.getUnitSelfText().indexOf(".")>=0) {
									String precise = itemVO.getUnitSelfText();
									// The text is padded on both sides of the point, so ".5"
									// becomes "0.5" and "3." becomes "3.0".
									if(precise.indexOf(".")==0) {
										precise = "0" + precise;
									}
									if(precise.substring(precise.length()-1,precise.length()).equals(".")) {
										precise=precise+"0";
									}
									vo.setRegFoodQuantity(Float.parseFloat(precise));
								} else {
									if(itemVO.getUnitSelfText().equals("1/2")) {
										vo.setRegFoodQuantity(0.5f);
									} else if(itemVO.getUnitSelfText().equals("1/4")) {
										vo.setRegFoodQuantity(0.25f);
									} else if(itemVO.getUnitSelfText().equals("3/4")) {
										vo.setRegFoodQuantity(0.75f);
									} else if(itemVO.getUnitSelfText().equals("null")) {
										vo.setRegFoodQuantity(0f);
									} else {
										vo.setRegFoodQuantity(Float.parseFloat(itemVO.getUnitSelfText()));
									}
								}
							} else {
								vo.setRegFoodQuantity(0f);
							} 
							vo.setRegFoodQuantityUnit("회분");
							vo.setRegFoodUnit("g");

							// A unit_idx above 300 points to self_calrorie_nutrients id
							// unit_idx-300, so 302 reads id 2. If that row is missing, the
							// nutrients are left unset. pre1 and pre2 are read as text, and empty
							// text gives 0.
							if (itemVO.getUnit_idx() > 300) {		// 주식, 밥류 등 단위 & 영양정보 
								String fCarboQuery = "SELECT * FROM 'self_calrorie_nutrients' WHERE id=" + (itemVO.getUnit_idx() - 300) + " ;";
								Cursor newtCs = db.rawQuery(fCarboQuery, null);
								LogUtil.i("newtCs.getCount() = " + newtCs.getCount());
								newtCs.moveToFirst();

								if (newtCs.getCount() > 0) {
									vo.setRegFoodCarbo(newtCs.getFloat(newtCs.getColumnIndexOrThrow("carbo")));
									vo.setRegFoodProt(newtCs.getFloat(newtCs.getColumnIndexOrThrow("prot")));
									vo.setRegFoodFat(newtCs.getFloat(newtCs.getColumnIndexOrThrow("fat")));

									if (TextUtils.isEmpty(newtCs.getString(newtCs.getColumnIndexOrThrow("pre1")))) {
										vo.setRegFoodSugar(0f);
									} else {
										vo.setRegFoodSugar(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre1"))));
									}
									if (TextUtils.isEmpty(newtCs.getString(newtCs.getColumnIndexOrThrow("pre2")))) {
										vo.setRegFoodSolt(0f);
									} else {
										vo.setRegFoodSolt(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre2"))));
									}
								}
								newtCs.close();
							}
						} else {
							// unit_idx 1 to 14 selects a fixed quantity: 1 gives 0.25, 4 gives
							// 1.0, 14 gives 10. A value of 0 means the free text is used, and
							// negative values give 0.
							if(itemVO.getUnit_idx() < 15) {
								float reg_unit;
								switch(itemVO.getUnit_idx()){//0 또는 int 타입의 값이 들어간다.
								case 1: reg_unit=0.25f; break;
								case 2: reg_unit=0.5f; break;
								case 3: reg_unit=0.75f; break;
								case 4: reg_unit=1.0f; break;
								case 5: reg_unit=1.5f; break;
								case 6: reg_unit=2f; break;
								case 7: reg_unit=3f; break;
								case 8: reg_unit=4f; break;
								case 9: reg_unit=5f; break;
								case 10: reg_unit=6f; break;
								case 11: reg_unit=7f; break;
								case 12: reg_unit=8f; break;
								case 13: reg_unit=9f; break;
								case 14: reg_unit=10f; break;
								case 0:
									if(TextUtils.isEmpty(itemVO.getUnitSelfText())) {
										reg_unit=0f;
									}else if(itemVO.getUnitSelfText().indexOf(".")>=0) {
										String precise = itemVO.getUnitSelfText();
										if(precise.indexOf(".")==0) {
											precise = "0" + precise;
										}
										if(precise.substring(precise.length()-1,precise.length()).equals(".")) {
											precise=precise+"0";
										}
										itemVO.setUnitSelfText(precise);
										reg_unit=Float.parseFloat(itemVO.getUnitSelfText());	// 별도 기타 선택
									} else {
										reg_unit=Float.parseFloat(itemVO.getUnitSelfText());	// 별도 기타 선택
									} 
									break;
								default: reg_unit=0f; break;
								}
								vo.setRegFoodQuantity(reg_unit);
							} else {
								// A lone "." would make Float.parseFloat throw, so it is taken as
								// 0 here.
								if(!TextUtils.isEmpty(itemVO.getUnitSelfText())&&!itemVO.getUnitSelfText().equals(".")) {
									vo.setRegFoodQuantity(Float.parseFloat(itemVO.getUnitSelfText()));
								} else {
									vo.setRegFoodQuantity(0f);
								}
							}								
						}
						vo.setRegCommon_count(itemVO.getGram_min());
						vo.setRegCommon_calorie(itemVO.getCalorie());
						vo.setRegDate(itemVO.getReg_date());
						
						insertMyCalroieData(vo);
					}
				}				
				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}
	
	public boolean migrationMyCalorieExData() {
		try {
			if (db != null) {
				ArrayList<DBMyCalorieRowObject> arr = new ArrayList<>();
				arr = migrationFunctionSelectMyCalorieRowData(false);
				if (arr.size() > 0) {
					for (int i = 0; i < arr.size(); i++) {
						DBMyCalorieRowObject itemVO = arr.get(i);						
						LogUtil.e(itemVO.toString());
						DBNewMyCalorieRowObject vo = new DBNewMyCalorieRowObject();
						vo.setRegName(itemVO.getName());
						vo.setRegCmsIdx(itemVO.getCms_db_id());
						vo.setRegKind(itemVO.getKind());
						if(itemVO.getCms_db_id()==0) {
							if(itemVO.getUnitSelfText().contains("\\|")) {
								String[] data = itemVO.getUnitSelfText().trim().split("\\|");
								LogUtil.e("data[0]" +data[0]);
								vo.setRegSportIntensity(data[0]);
								LogUtil.e("data[1]" +data[1]);
								// Type code 0, 1 and 2 map to "T", "N" and "S". Any other code
								// leaves the sport type unset. Text with fewer than two parts
								// throws here, and the method returns false.
								if(data[1].trim().equals("0")) {
									vo.setRegSportType("T");	//SPORT_TYPE_TIME = 0;	
								} else if(data[1].trim().equals("1")) {
									vo.setRegSportType("N");		//SPORT_TYPE_DISTANCE = 1;			
								} else if(data[1].trim().equals("2")) {
									vo.setRegSportType("S");		//SPORT_TYPE_STEP = 2;
								} 
							} else {
								vo.setRegSportType("T");
								vo.setRegSportIntensity(itemVO.getUnitSelfText());	// 별도 기타 선택
							} 
						} else {
							// For catalogue exercises, unit_idx is stored as text.
							// migrationAllSportDefaultData later uses it as an index into
							// EXERCISE_INTENSITY.
							vo.setRegSportIntensity(String.valueOf(itemVO.getUnit_idx()));		// 회원 기본 정보에 따라서 맞춰야 함
						}
						vo.setRegCommon_count(itemVO.getGram_min());
						vo.setRegCommon_calorie(itemVO.getCalorie());
						vo.setRegDate(itemVO.getReg_date());
						LogUtil.e(vo.toString());
						insertMyCalroieData(vo);
					}
				}				
				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}
	

	/**
	 * This returns the distinct exercise CMS ids from my_calorie2 and from every six-character
	 * table, joined by commas, for example "3,17,42". UNION drops duplicates across tables. The
	 * result is an empty string when nothing matches, and null when db is null or on any error.
	 */
	public String migrationGetSportCmsIdxData() {
		try {
			if (db != null) {
				String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";
				LogUtil.i("tableNameSql = " + tableNameSql);
				Cursor tblCs = db.rawQuery(tableNameSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT cms_db_id as idx FROM 'my_calorie2' WHERE kind = 1 AND cms_db_id<>0 GROUP BY cms_db_id ");
				while (!tblCs.isAfterLast()) {
					String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
					
					sb.append(" UNION SELECT reg_cms_id as idx FROM '" + tableName + "' WHERE reg_kind = 4 AND reg_cms_id<>0 GROUP BY reg_cms_id ");
					
					tblCs.moveToNext();
				}
				tblCs.close();
				String sql = sb.toString();
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				
				StringBuilder temp = new StringBuilder();
				int i = 0;
				while (!cs.isAfterLast()) {
					if(i==0){
						temp.append(cs.getInt(cs.getColumnIndexOrThrow("idx")));
					} else {
						temp.append("," + cs.getInt(cs.getColumnIndexOrThrow("idx")));
					}
					i++;
					cs.moveToNext();
				}
				cs.close();
				return temp.toString();
			} else {
				LogUtil.i("db is null !!");
				return null;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return null;
		}
	}
	
	/**
	 * This runs in two passes. First, for each exercise in arr, it writes TIME_OR_NUM into
	 * reg_self_input of matching reg_kind 4 rows in every six-character table. Second, it swaps
	 * the numeric sport_intensity of kind 1 rows in my_calorie_new for the matching intensity
	 * title. It expects sport_intensity to hold an index, as migrationMyCalorieExData writes from
	 * unit_idx.
	 */
	public boolean migrationAllSportDefaultData(ArrayList<SportDataObject> arr) {
		try {
			if (db != null) {
				String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";
				LogUtil.i("tableNameSql = " + tableNameSql);
				Cursor tblCs = db.rawQuery(tableNameSql, null);
				LogUtil.i("tblCs.getCount() = " + tblCs.getCount());
				tblCs.moveToFirst();
				while (!tblCs.isAfterLast()) {
					String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));

					for(int i=0;i<arr.size();i++) {
						StringBuilder sb=new StringBuilder();
						sb.append("UPDATE '" + tableName + "' SET");
						sb.append(" reg_self_input=? " );
						// A non-numeric EXERCISE_IDX throws here and ends the whole method with
						// false.
						sb.append(" WHERE reg_kind=4 AND reg_cms_id=" + Integer.parseInt(arr.get(i).getEXERCISE_IDX()) + ";" );

						LogUtil.e("update query = " + sb.toString() );
						db.execSQL(sb.toString(), new Object[]{String.valueOf(arr.get(i).getTIME_OR_NUM())});
					}
					tblCs.moveToNext();
				}
				tblCs.close();

				String sql = "SELECT * FROM 'my_calorie_new' WHERE kind = 1 AND cms_idx <> 0 ";
				LogUtil.i("sql = " + sql);
				Cursor cs = db.rawQuery(sql, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();

				while (!cs.isAfterLast()) {
					int main_idx = cs.getInt(cs.getColumnIndexOrThrow("idx"));
					int cms_idx = cs.getInt(cs.getColumnIndexOrThrow("cms_idx"));
					String intensity = cs.getString(cs.getColumnIndexOrThrow("sport_intensity"));
					String sport_type = "T";

					for(int j=0;j<arr.size();j++) {
						if(Integer.parseInt(arr.get(j).getEXERCISE_IDX())==cms_idx){
							try {
								// If intensity is not a number, or the index is out of range, the
								// catch keeps the old intensity and sport_type stays "T". The row
								// is still updated below.
								intensity = ((SportDataObject.INTENSITY) arr.get(j).getEXERCISE_INTENSITY().get(Integer.parseInt(intensity))).getEI_TITLE();
								sport_type = arr.get(j).getTIME_OR_NUM();
							} catch (Exception e) {
								LogUtil.e(e);
							}
							StringBuilder sb = new StringBuilder();
							sb.append("UPDATE 'my_calorie_new' SET");
							sb.append(" sport_type=?,");
							sb.append(" sport_intensity=? " );
							sb.append(" WHERE idx=" + main_idx + " ;" );
							LogUtil.e("update query = " + sb.toString() );
							db.execSQL(sb.toString(), new Object[]{String.valueOf(sport_type), String.valueOf(intensity)});
							// Only the first entry in arr whose EXERCISE_IDX matches applies to a
							// row.
							break;
						}
					}
					cs.moveToNext();
				}
				cs.close();

				return true;
			} else {
				LogUtil.i("db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}
	
	
	// 현재 테이블에 영양 정보가 빠진 음식 기록이 있는지 확인
	public boolean selectDailyFoodCalCehck(String checkDate) {
		// This counts food rows (reg_kind below 4, 8 or 9) in tableName that lack a unit or any
		// nutrient, or whose five nutrients add up to 0. The text 'null' and SQL NULL both count
		// as missing. Any NULL nutrient makes the sum NULL, so the sum test only catches rows
		// where every nutrient is present and they total zero.
		boolean returnFlag = false; // check 되면 ture 
		int count = 0;
		try {
			if (db != null) {
				String sql = "SELECT COUNT(*) FROM '" + tableName + "' ";
				String condition = " WHERE (reg_kind<4 OR reg_kind=8 OR reg_kind=9)  AND (food_quantity_unit='null' OR food_quantity_unit IS NULL  OR food_unit='null' OR food_unit IS NULL  OR food_carbo IS NULL  OR food_prot IS NULL  OR food_fat IS NULL  OR food_sugar IS NULL  OR food_solt IS NULL  OR (food_carbo+food_prot+food_fat+food_sugar+food_solt)=0 );";
				Cursor cs = db.rawQuery(sql+condition, null);
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				count = cs.getInt(0);
				cs.close();
				LogUtil.i("count = " + count);
				
				returnFlag = count>0?true:false;

				return returnFlag;
			} else {
				LogUtil.i("insertDailyRowData db is null !!");
				return false;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return false;
		}
	}
	

	
	/**
	 * This returns {"list":[{idx,name,calorie,data:[...]}]} with one nested query per menu. A
	 * menu's calorie total adds each item's calorie after cutting it to an int, so 120.7 and 80.6
	 * give 200. The result is "{}" when db is null or on any error.
	 */
	public String selectMyDietMenu() {
		try {
			if (db != null) {
				String q;
				Cursor menuCs;

				q = "SELECT * FROM 'diet_menu' order by menu_idx asc ;";
				menuCs = db.rawQuery(q, null);
				menuCs.moveToFirst();

				JSONObject returnObj = new JSONObject();			
				JSONArray mArr = new JSONArray();
				while (!menuCs.isAfterLast()) {
					JSONObject o1 = new JSONObject();
					o1.put("idx", menuCs.getInt(menuCs.getColumnIndexOrThrow("menu_idx")));
					o1.put("name", menuCs.getString(menuCs.getColumnIndexOrThrow("menu_name")));

					q = "SELECT * FROM 'diet_menu_calorie' WHERE menu_idx=" + menuCs.getInt(menuCs.getColumnIndexOrThrow("menu_idx")) + " order by idx asc ;";
					Cursor calCs = db.rawQuery(q, null);
					calCs.moveToFirst();
					int totalcount = 0;
					JSONArray cArr = new JSONArray();
					while (!calCs.isAfterLast()) {
						JSONObject o2 = new JSONObject();
						o2.put("name", calCs.getString(calCs.getColumnIndexOrThrow("name")));
						o2.put("localIdx", calCs.getInt(calCs.getColumnIndexOrThrow("idx")));
						o2.put("calorie", (int)calCs.getFloat(calCs.getColumnIndexOrThrow("common_calorie")));
						o2.put("cms_db_id", calCs.getInt(calCs.getColumnIndexOrThrow("cms_idx")));
						
						String vn = calCs.getString(calCs.getColumnIndexOrThrow("name"));
						// view_name reads as name(quantity and quantity unit, whole-number count
						// and food unit).
						vn += "(" + setUnitTextChanger(calCs.getFloat(calCs.getColumnIndexOrThrow("food_quantity"))); 
			            vn+= calCs.getString(calCs.getColumnIndexOrThrow("food_quantity_unit")) + ", ";
			            vn+= (int)calCs.getFloat(calCs.getColumnIndexOrThrow("common_count")) ;
			            vn+= calCs.getString(calCs.getColumnIndexOrThrow("food_unit")) + ")";
						o2.put("view_name", vn);

						totalcount += (int)calCs.getFloat(calCs.getColumnIndexOrThrow("common_calorie"));
						cArr.put(o2);
						calCs.moveToNext();
					}
					calCs.close();

					o1.put("calorie", totalcount);
					o1.put("data", cArr);
					mArr.put(o1);
					menuCs.moveToNext();
				}
				menuCs.close();

				returnObj.put("list", mArr);
				
				LogUtil.e(returnObj.toString());
				return returnObj.toString();
			} else {
				LogUtil.i("selectMyDietMenu db is null !!");
				return "{}";
			}
		} catch (Throwable e) {
			LogUtil.e(e);
			return "{}";
		}	
	}

}
