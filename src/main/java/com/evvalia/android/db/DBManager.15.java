package com.evvalia.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes the MY식단 tables (diet_menu, diet_menu_calorie) and the MY스포츠 tables
 * (sports_menu, sports_menu_calorie). Every method checks db for null first and catches any
 * Throwable, which it only logs. Callers never receive an exception and must check the returned
 * value instead.
 */
public class DBManager {

	private SQLiteDatabase db;
	
	// MY식단 메뉴 중 검색어가 포함된 메뉴만 가져오기
	public String selectMyDietMenu(String target_name){
    	// Returns {"list":[{idx, name, calorie, data:[...]}]} for the menus holding at least one
    	// item whose name contains target_name. Menus and items are both in index order.
    	try{
			if(db != null){
     		    StringBuilder sb = new StringBuilder();
     		    sb.append( "SELECT * FROM 'diet_menu' " );
     		    sb.append( "order by menu_idx asc ;" );
	     		Cursor c_menu = db.rawQuery(sb.toString(), null);
	     		c_menu.moveToFirst();
	     		JSONObject result_json = new JSONObject();
	     		JSONArray result_json_array = new JSONArray();
	     		
	     		while(!c_menu.isAfterLast()){
	     			int menuIdx  = c_menu.getInt(c_menu.getColumnIndexOrThrow("menu_idx"));
	         		sb = new StringBuilder();
	         		sb.append( "SELECT count(*) FROM 'diet_menu_calorie'" );
	         		sb.append( " WHERE menu_idx=" + menuIdx );
	         		sb.append( " AND name like ? " );
	         		sb.append( " order by idx asc ;" );
	         		// The search term is bound, so quotes in it cannot break the SQL. A % or _
	         		// inside it still acts as a LIKE wildcard, and a null term becomes the literal
	         		// pattern "%null%" through string concatenation.
	         		Cursor c_foodLists = db.rawQuery(sb.toString(), new String[]{ "%" + target_name + "%" });
	         		c_foodLists.moveToFirst();
	         		int matchCount = c_foodLists.getInt(0);
	         		c_foodLists.close();
	         		// 검색어와 일치하는 항목이 하나도 없는 메뉴는 가져오지 않는다.
	         		if(matchCount > 0){
	     		    	// A menu with at least one match is returned with all of its items, not
	     		    	// only the matching ones.
	     		    	sb = new StringBuilder();
	         			sb.append( "SELECT * FROM 'diet_menu_calorie'" );
	         			sb.append( " WHERE menu_idx=" + c_menu.getInt(c_menu.getColumnIndexOrThrow("menu_idx"))  );
	         			sb.append( " order by idx asc ;" );
	         				c_foodLists = db.rawQuery(sb.toString(), null);
		         			c_foodLists.moveToFirst();
		         			JSONObject json = new JSONObject();
		         			json.put("idx", c_menu.getInt(c_menu.getColumnIndexOrThrow("menu_idx")));
		         			json.put("name", c_menu.getString(c_menu.getColumnIndexOrThrow("menu_name")));
		         			JSONArray array_json = new JSONArray();
		         			int max_calorie = 0;
		         			while(!c_foodLists.isAfterLast()){
		         				JSONObject sub_json = new JSONObject();
		         				sub_json.put("name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")));
		         				sub_json.put("localIdx", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("idx")));
		         				sub_json.put("calorie", (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie")));
		         				sub_json.put("cms_db_id", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("cms_idx")));
		         				// The count is truncated to an int, so a common_count of 1.5 shows
		         				// as 1 in view_name.
		         				sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "(" + setUnitTextChanger(c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("food_quantity"))) + c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("food_quantity_unit")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("food_unit")) + ")");
		         				
		         				// Each calorie is truncated before summing. Items of 120.7 and
		         				// 80.6 give a total of 200, not 201.
		         				max_calorie += (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie"));
		         				array_json.put(sub_json);
		         				c_foodLists.moveToNext();
		         			}
		         			c_foodLists.close();
		         			json.put("calorie", max_calorie);
		         			json.put("data",array_json);
		         			result_json_array.put(json);
	         			
	         		}
	     			c_menu.moveToNext();
	     		}
	     		c_menu.close();
	     		result_json.put("list",result_json_array);
	     		LogUtil.e(result_json.toString());
				return result_json.toString();
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    	// Callers get "{}" with no "list" key when db is null or any step throws. An empty table
    	// still gives {"list":[]}.
    	return "{}";
	}
	
    // MY식단 메뉴에 해당하는 모든 데이터 삭제
    public void deleteAllMyDietMenu(){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'diet_menu_calorie' ;";
    			LogUtil.i("delete diet_menu_calorie data = " + sql_1);
    	        // Items are removed before their menus, so if the second delete throws, no item is
    	        // left pointing at a deleted menu.
    	        db.execSQL(sql_1);
    	        
    	        String sql_2 = "DELETE FROM 'diet_menu' ;";
    	        LogUtil.i("delete diet_menu data = " + sql_2);
    	        db.execSQL(sql_2);
    	        
    	        
    		}else{
    			LogUtil.i("deleteAllMyDietMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }
    
    // MY식단 메뉴 삭제
    public void deleteMyDietMenu(String menu_idx){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'diet_menu_calorie' WHERE menu_idx = ?;";
    			LogUtil.i("delete diet_menu_calorie data = " + sql_1);
    	        db.execSQL(sql_1, new Object[]{ menu_idx });
    	        
    	        String sql_2 = "DELETE FROM 'diet_menu' WHERE menu_idx = ?;";
    	        LogUtil.i("delete diet_menu data = " + sql_2);
    	        db.execSQL(sql_2, new Object[]{ menu_idx });
    	        
    		}else{
    			LogUtil.i("deleteMyDietMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }
    
    //MY식단에서 세부 데이터 삭제하기
    public void deleteMyDietFoodMenu(String idx){
    	try{
    		if(db != null){
    			// Removes one item by its own idx. Menu calorie totals are not stored but summed
    			// at read time, so the next list call reflects the removal.
    			String sql = "DELETE FROM 'diet_menu_calorie' WHERE idx = ?;";
    			LogUtil.i("delete diet_menu_calorie data = " + sql);
    	        db.execSQL(sql, new Object[]{ idx });
    		}else{  
    			LogUtil.i("deleteMyDietFoodMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }
	
	// 편집 - MY식단 이름만 수정/업데이트
	public void updateDietMenuName(int menu_index, String menu_name){
		try{
			if(db != null){
				StringBuilder sql = new StringBuilder();
    			sql.append("UPDATE 'diet_menu' SET");
    			sql.append(" menu_name=? ");
    			// menu_index is an int written straight into the SQL; only the name is bound.
    			sql.append(" WHERE menu_idx=" + (int) menu_index +";");
    			LogUtil.e("diet_menu menu_name update query = " + sql.toString());
		    	db.execSQL(sql.toString(), new Object[]{ menu_name });
			}else{
				LogUtil.i("updateDietMenuName db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
    
	// MY식단 이름 데이터 입력하기
    public int insertDietMenuName(String name){
    	// Inserts a menu name with a reg_date built from the current year and month. Returns the
    	// new row id, or -1 when db is null, the insert fails or anything throws.
    	try{
    		if(db != null){
        		Calendar todayCal = Calendar.getInstance();
        		// Moving to the first of the month keeps the current year and month, the only
        		// fields read from todayCal. The day comes from DateUtil.getOldDay() instead.
        		todayCal.set(Calendar.DATE, 1);
    			DateObject todayDateObject = new DateObject();
    			todayDateObject.setYear(todayCal.get(Calendar.YEAR));
    			// Calendar.MONTH is zero-based (January is 0), and the value is passed on
    			// unchanged.
    			todayDateObject.setMonth(todayCal.get(Calendar.MONTH));
    			// A day string that is not a number throws NumberFormatException, which is caught
    			// below and leads to a return of -1.
    			todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

    			
    			LogUtil.d("todayDateObject = " + todayDateObject);
    			
    			ContentValues cv = new ContentValues();
    			cv.put("menu_name", name );
    			cv.put("reg_date", getQueryDateName(todayDateObject));
    			// SQLiteDatabase.insert returns the new row id or -1 on failure. The long id is
    			// narrowed to int.
    			int returnIdx = (int)db.insert("diet_menu", null, cv);
    			return returnIdx;
    		}
    	} catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return -1;
    }
    
	// SQLITE 중 diet_menu_calorie의 입력한 데이터를 가져오기 
	public ArrayList<DBDiaryRowObject> selectMyDietMenu(int it, int index){
    	// Returns null when db is null or an exception occurs, and an empty list when the menu has
    	// no items. Callers must tell these two cases apart.
    	ArrayList<DBDiaryRowObject> flist = null;
		try{
			if(db != null){
				flist = new ArrayList<DBDiaryRowObject>();
	     		StringBuilder sb = new StringBuilder();
	     		sb.append("SELECT * FROM 'diet_menu_calorie' ");
	     		sb.append("WHERE menu_idx=" + (int) index);
	     		sb.append(" order by idx asc ;");
	     		String sqlItem = sb.toString();
	     		LogUtil.i("sqlItem = " + sqlItem);
	     		DBDiaryRowObject rowObject;
	     		Cursor cs = db.rawQuery(sqlItem, null);
	    		LogUtil.i("cs.getCount() = " + cs.getCount());
	     		cs.moveToFirst();
	     		while(!cs.isAfterLast()){
	     			rowObject = new DBDiaryRowObject();
	     			
	     			// Every row gets the same kind it, which is not read from the table.
	     			rowObject.setRegKind(it);
	     			rowObject.setRegName(cs.getString(cs.getColumnIndexOrThrow("name")));
	     			rowObject.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("common_calorie")));
	     			rowObject.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
	     			rowObject.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("common_count")));
	     			rowObject.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("cms_idx")));
	     			rowObject.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
	     			rowObject.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
	     			rowObject.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
	     			rowObject.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
	     			rowObject.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
	     			rowObject.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
	     			rowObject.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
	     			rowObject.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
	     			
	     			flist.add(rowObject);
	     			// The cursor advances before the log line, but the log still prints the row
	     			// just added.
	     			cs.moveToNext();
	     			LogUtil.i("cs.row = " + rowObject.toString());
	     		}
	     		cs.close();
	     		return flist;
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
		return null;
    }
    
	// MY식단 세부 데이터 입력하기
    public void insertMyDietMenuItemData(int menu_idx, int cmsIdx, String name, float foodQuantity, String foodQuantityUnit, String foodUnit,
    		float common_count, float common_calorie,
    		float food_carbo, float food_prot, float food_fat, float food_sugar, float food_solt, String regDate){
    	try{
    		if(db != null){
    			StringBuilder sb = new StringBuilder();
    			sb.append("INSERT INTO 'diet_menu_calorie' (");	// 테이블 이름
    			sb.append("menu_idx, ");	// MY식단 카테고리번호
    			sb.append("cms_idx, ");	// CMS DB ID 값
    			sb.append("name, ");	// 입력한 이름
    			sb.append("reg_date, ");	// 등록 날짜
    			sb.append("food_quantity, ");	// 음식 단위량
    			sb.append("food_quantity_unit, ");	// 음식 단위(그램, 밀리리터)
    			sb.append("food_unit,  ");	// 음식 단위(개, 인분)
    			sb.append("common_count, ");	// 등록한 입력량(음식개수, 인분)
    			sb.append("common_calorie,  "); // 등록한 입력량의 칼로리
    			sb.append("food_carbo, ");	// 탄수화물
    			sb.append("food_prot, ");	// 단백질
    			sb.append("food_fat, ");		// 지방
    			sb.append("food_sugar, ");	// 당
    			sb.append("food_solt)");		// 나트륨
    			sb.append(" VALUES(");
    			
    			sb.append(" " + menu_idx + ","); //최상단에 있는 메뉴 카테고리값 셋팅
    			sb.append(" " + cmsIdx + ","); 	// CMS DB ID값 셋팅
    			sb.append(" ?,"); // 입력한 이름
    			sb.append(" ?,"); // 등록 날짜
    			// Numbers go into the SQL through Java's float-to-string conversion. For example,
    			// 0.5f becomes 0.5 and 0.00001f becomes 1.0E-5, which SQLite reads as a real. NaN
    			// or Infinity give text SQLite cannot parse, and the failed insert is then only
    			// logged.
    			sb.append(" " + foodQuantity + ","); // 음식량
    			sb.append(" ?,"); // 음식 단위량 단위	
    			sb.append(" ?,"); // 음식 단위
    			sb.append(" " + common_count + ","); // 등록한 음식 양
    			sb.append(" " + common_calorie + ","); // 등록한 음식 칼로리
    			sb.append(" " + food_carbo + ","); // 탄수화물
    			sb.append(" " + food_prot + ","); // 단백질
    			sb.append(" " + food_fat + ","); // 지방
    			sb.append(" " + food_sugar + ","); // 당
    			sb.append(" " + food_solt + ");"); // 나트륨
    			
    		    LogUtil.i("insertData = "+sb.toString());
    	        // INSERT 쿼리 실행
    	        db.execSQL(sb.toString(), new Object[]{ name, regDate, foodQuantityUnit, foodUnit });
    		}else{
    			LogUtil.i("insertMyDietMenuItemData db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }
    
  //MY스포츠 전체목록 가져오기
	public String selectMySportsMenu(){
    	// Unlike the search variant, every menu is listed. Menus without items appear with calorie
    	// 0 and an empty data array.
    	try{
			if(db != null){
				//스포츠 목록 일단 가져옴
     		    StringBuilder sql_1 = new StringBuilder();
     		    sql_1.append( "SELECT * FROM 'sports_menu' " );
     		    sql_1.append( "order by menu_idx asc ;" );
	     		Cursor c_menu_list = db.rawQuery(sql_1.toString(), null);
	     		c_menu_list.moveToFirst();
	     		JSONObject result_json = new JSONObject();
	     		JSONArray result_json_array = new JSONArray();
	     		while(!c_menu_list.isAfterLast()){
	     			//각각의 목록을 제이슨 변환 작업을 시작함.
	     			JSONObject json = new JSONObject();
	     			json.put("idx", c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx")));
	     			json.put("name", c_menu_list.getString(c_menu_list.getColumnIndexOrThrow("menu_name")));
	     			//detail 내용들을 json으로 값을 가져옴.
	     			StringBuilder detailsql = new StringBuilder();
	     			detailsql.append( "SELECT * FROM 'sports_menu_calorie'" );
	     			detailsql.append( " WHERE menu_idx=" + c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx"))  );
	     			detailsql.append( " order by idx asc ;" );
	         		Cursor c_foodLists = db.rawQuery(detailsql.toString(), null);
         			c_foodLists.moveToFirst();
         			JSONArray array_json = new JSONArray();
         			int max_calorie = 0;
         			while(!c_foodLists.isAfterLast()){
         				JSONObject sub_json = new JSONObject();
         				sub_json.put("name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")));
         				sub_json.put("localIdx", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("idx")));
         				sub_json.put("calorie", (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie")));
         				sub_json.put("cms_db_id", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("cms_idx")));
         				
         				//sport_type이 T일 경우 (분 단위)
         				if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("T")){	
         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "분)" );
         				}
         				//스포츠 타입이 세트 즉, sport_type이 N일경우
         				else if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("N")){
         					// Here sport_intensity is shown as the set count: intensity "3" with
         					// common_count 10.0 gives "name(3세트, 10회)".
         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + "세트, " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "회)" );
         				}
         				//그 외의 경우 (초 단위)
         				else{
         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "초)" );
         				}
         				
         				// Same truncation as the diet list: each calorie is cut to an int before
         				// it is added.
         				max_calorie += (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie"));
         				array_json.put(sub_json);
         				c_foodLists.moveToNext();
         			}
         			c_foodLists.close();
         			json.put("calorie", max_calorie);
         			json.put("data",array_json);
         			result_json_array.put(json);
	         		
	     			c_menu_list.moveToNext();
	     		}
	     		c_menu_list.close();
	     		result_json.put("list",result_json_array);
	     		LogUtil.e(result_json.toString());
				return result_json.toString();
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return "{}";
	}
	//MY스포츠 검색된 목록 가져오기
	public String selectMySportsMenu(String target_name){
    	try{
			if(db != null){
				//스포츠 목록 일단 가져옴
     		    StringBuilder sql_1 = new StringBuilder();
     		    sql_1.append( "SELECT * FROM 'sports_menu' " );
     		    sql_1.append( "order by menu_idx asc ;" );
	     		Cursor c_menu_list = db.rawQuery(sql_1.toString(), null);
	     		c_menu_list.moveToFirst();
	     		JSONObject result_json = new JSONObject();
	     		JSONArray result_json_array = new JSONArray();
	     		
	     		while(!c_menu_list.isAfterLast()){
	     			int menuIdx  = c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx"));
	         		sql_1 = new StringBuilder();
	         		sql_1.append( "SELECT count(*) FROM 'sports_menu_calorie'" );
	         		sql_1.append( " WHERE menu_idx=" + menuIdx );
	         		sql_1.append( " AND name like ? " );
	         		sql_1.append( " order by idx asc ;" );
	         		// As in the diet search, the term is bound, but % and _ in it still act as
	         		// wildcards.
	         		Cursor c_foodLists = db.rawQuery(sql_1.toString(), new String[]{ "%" + target_name + "%" });
	         		c_foodLists.moveToFirst();
	         		int matchCount = c_foodLists.getInt(0);
	         		c_foodLists.close();
	         		// 검색어와 일치하는 항목이 하나도 없는 메뉴는 가져오지 않는다.
	         		if(matchCount > 0){
	     		    	StringBuilder sql_2 = new StringBuilder();
	         			sql_2.append( "SELECT * FROM 'sports_menu_calorie'" );
	         			// A matching menu is returned with all of its sports items, not only those
	         			// whose name matched.
	         			sql_2.append( " WHERE menu_idx=" + c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx"))  );
	         			sql_2.append( " order by idx asc ;" );
	         				c_foodLists = db.rawQuery(sql_2.toString(), null);
		         			c_foodLists.moveToFirst();
		         			JSONObject json = new JSONObject();
		         			json.put("idx", c_menu_list.getInt(c_menu_list.getColumnIndexOrThrow("menu_idx")));
		         			json.put("name", c_menu_list.getString(c_menu_list.getColumnIndexOrThrow("menu_name")));
		         			JSONArray array_json = new JSONArray();
		         			int max_calorie = 0;
		         			while(!c_foodLists.isAfterLast()){
		         				JSONObject sub_json = new JSONObject();
		         				sub_json.put("name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")));
		         				sub_json.put("localIdx", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("idx")));
		         				sub_json.put("calorie", (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie")));
		         				sub_json.put("cms_db_id", c_foodLists.getInt(c_foodLists.getColumnIndexOrThrow("cms_idx")));
		         				
		         				//sport_type이 T일 경우 (분 단위)
		         				if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("T")){	
		         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
		         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "분)" );
		         				}
		         				//스포츠 타입이 세트 즉, sport_type이 N일경우
		         				else if(c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_type")).equals("N")){
		         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
		         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + "세트, " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "회)" );
		         				}
		         				//그 외의 경우 (초 단위)
		         				else{
		         					sub_json.put("view_name", c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("name")) + "("
		         							+ c_foodLists.getString(c_foodLists.getColumnIndexOrThrow("sport_intensity")) + ", " + (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_count")) +  "초)" );
		         				}
		         				
		         				max_calorie += (int)c_foodLists.getFloat(c_foodLists.getColumnIndexOrThrow("common_calorie"));
		         				array_json.put(sub_json);
		         				c_foodLists.moveToNext();
		         			}
		         			c_foodLists.close();
		         			json.put("calorie", max_calorie);
		         			json.put("data",array_json);
		         			result_json_array.put(json);
	         			
	         		}
	     			c_menu_list.moveToNext();
	     		}
	     		c_menu_list.close();
	     		result_json.put("list",result_json_array);
	     		LogUtil.e(result_json.toString());
				return result_json.toString();
				
			}
			LogUtil.i("selectMyDietMenu db is null !!");
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return "{}";
	}
	
	// MY스포츠 전체 삭제
    public void deleteAllMySportsMenu(){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'sports_menu_calorie' ;";
    			LogUtil.i("delete sports_menu_calorie data = " + sql_1);
    	        // Same order as the diet tables: items are removed before menus.
    	        db.execSQL(sql_1);
    	        
    	        String sql_2 = "DELETE FROM 'sports_menu' ;";
    	        LogUtil.i("delete sports_menu data = " + sql_2);
    	        db.execSQL(sql_2);
    	        
    	        
    		}else{
    			LogUtil.i("deleteAllMySprotsMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }
    
    // MY스포츠 메뉴 삭제
    public void deleteMySportsMenu(String menu_idx){
    	try{
    		if(db != null){
    			String sql_1 = "DELETE FROM 'sports_menu_calorie' WHERE menu_idx = ?;";
    			LogUtil.i("delete sports_menu_calorie data = " + sql_1);
    	        // menu_idx arrives as a String and is bound as a parameter, so the items and the
    	        // menu are matched by the same value.
    	        db.execSQL(sql_1, new Object[]{ menu_idx });
    	        
    	        String sql_2 = "DELETE FROM 'sports_menu' WHERE menu_idx = ?;";
    	        LogUtil.i("delete sports_menu data = " + sql_2);
    	        db.execSQL(sql_2, new Object[]{ menu_idx });
    	        
    		}else{
    			LogUtil.i("deleteMySportsMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }
    
    //MY스포츠에서 세부 데이터 삭제하기
    public void deleteMySportsSubMenu(String idx){
    	try{
    		if(db != null){
    			String sql = "DELETE FROM 'sports_menu_calorie' WHERE idx = ?;";
    			LogUtil.i("delete sports_menu_calorie data = " + sql);
    	        db.execSQL(sql, new Object[]{ idx });
    		}else{  
    			LogUtil.i("deleteMySportsSubMenu db is null !!");
    		}
    	}catch(Throwable e){
    		LogUtil.e(e);
    	}
    }
	
	// 편집 - MY스포츠 이름만 수정/업데이트
	public void updateSportsMenuName(int menu_index, String menu_name){
		try{
			if(db != null){
				StringBuilder sql = new StringBuilder();
    			sql.append("UPDATE 'sports_menu' SET");
    			sql.append(" menu_name=? ");
    			sql.append(" WHERE menu_idx=" + (int) menu_index +";");
    			LogUtil.e("sports_menu menu_name update query = " + sql.toString());
		    	db.execSQL(sql.toString(), new Object[]{ menu_name });
			}else{
				LogUtil.i("updateDietSportsName db is null !!");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
    
	// MY스포츠 이름 데이터 입력하기
    public int insertSportsMenuName(String name){
    	try{
    		if(db != null){
        		Calendar todayCal = Calendar.getInstance();
        		todayCal.set(Calendar.DATE, 1);
    			DateObject todayDateObject = new DateObject();
    			todayDateObject.setYear(todayCal.get(Calendar.YEAR));
    			todayDateObject.setMonth(todayCal.get(Calendar.MONTH));
    			todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

    			
    			LogUtil.d("todayDateObject = " + todayDateObject);
    			
    			ContentValues cv = new ContentValues();
    			cv.put("menu_name", name );
    			cv.put("reg_date", getQueryDateName(todayDateObject));
    			// Same return rules as insertDietMenuName: the row id, or -1 on any failure.
    			int returnIdx = (int)db.insert("sports_menu", null, cv);
    			return returnIdx;
    		}
    	} catch(Throwable e){
    		LogUtil.e(e);
    	}
    	return -1;
    }
    
}
