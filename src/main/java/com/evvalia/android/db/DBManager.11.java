package com.evvalia.android.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.objects.WaterGlassObject;
import com.evvalia.android.utils.LogUtil;

/**
 * Read-only queries over the app's SQLite store. Every method catches any Throwable and returns
 * its default, null or 0, so a caller cannot tell no data from a failed query.
 */
public class DBManager {
	private  SQLiteDatabase db;

	/* 자가입력 칼로리 영양소 행 반환 함수 */
	public DBSelfNutrientsRowObject selectSelfCalorieNutrientsRow(int calIdx) {
		// 전달받은 인덱스에서 300을 빼서 테이블 id로 사용
		int id = calIdx - 300;
		// This stays null when db is null, no row matches, or a named column is absent.
		DBSelfNutrientsRowObject rowObj = null;
		Cursor cs = null;

		try {
			if(db == null) {
				LogUtil.i("selectData index db is null !!");
				return rowObj;
			}

			String sql = "SELECT * FROM 'self_calrorie_nutrients' WHERE id = "+id+";";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+cs.getCount());
			// Only the first matching row is read.
			if(cs.moveToFirst()){
				rowObj = new DBSelfNutrientsRowObject();
				rowObj.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowObj.setCarbo(cs.getFloat(cs.getColumnIndexOrThrow("carbo")));
				rowObj.setProt(cs.getFloat(cs.getColumnIndexOrThrow("prot")));
				rowObj.setFat(cs.getFloat(cs.getColumnIndexOrThrow("fat")));
				rowObj.setPre1(cs.getString(cs.getColumnIndexOrThrow("pre1")));
				rowObj.setPre2(cs.getString(cs.getColumnIndexOrThrow("pre2")));
				LogUtil.i("row = "+rowObj.toString());
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}

		return rowObj;
	}

	/* 자가입력 칼로리 영양소 dump 행 반환 함수 */
	public DBSelfNutrientsRowObject selectSelfCalorieNutrientsDumpRow(int calIdx) {
		// 전달받은 인덱스에서 300을 빼서 cal_idx로 사용
		int id = calIdx - 300;
		DBSelfNutrientsRowObject rowObj = null;
		Cursor cs = null;

		try {
			if(db == null) {
				LogUtil.i("selectData index db is null !!");
				return rowObj;
			}

			String sql = "SELECT * FROM 'self_calrorie_nutrients_dump' WHERE cal_idx = "+id+";";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.moveToFirst()){
				rowObj = new DBSelfNutrientsRowObject();
				// The returned id carries cal_idx, not a row id of this table.
				rowObj.setId(cs.getInt(cs.getColumnIndexOrThrow("cal_idx")));
				rowObj.setCarbo(cs.getFloat(cs.getColumnIndexOrThrow("carbo")));
				rowObj.setProt(cs.getFloat(cs.getColumnIndexOrThrow("prot")));
				rowObj.setFat(cs.getFloat(cs.getColumnIndexOrThrow("fat")));
				rowObj.setPre1(cs.getString(cs.getColumnIndexOrThrow("pre1")));
				rowObj.setPre2(cs.getString(cs.getColumnIndexOrThrow("pre2")));
				LogUtil.i("row = "+rowObj.toString());
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}

		return rowObj;
	}

	/* 최대/최소값 관련 함수 */
	/* 월별 최대값 반환 함수 */
	public float selectMonthlyMaxWeight(String tblName) {
		float maxWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(tblName+" >>> 의 max 몸무게.");
		
			// db is not checked here. With db null the call throws inside the try, and 0 is
			// returned.
			String sql = "SELECT max(reg_calorie) FROM '"+tblName+"'";
			// Kind 100 rows keep a weight in reg_calorie. Entries of 0 or less are ignored.
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			// An aggregate without GROUP BY yields exactly one row, so this value is read even
			// when no record matched.
			if(cs.getCount() > 0){
				cs.moveToFirst();
				maxWeight = cs.getFloat(0);
				LogUtil.i("maxWeight = "+maxWeight);
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return maxWeight;
	}

	/* 기간별 최대값 반환 함수 */
	public float selectRangeMaxWeight(String startDate,String endDate) {
		float maxWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 max 몸무게.");
		
			if(db == null) {
				return maxWeight;
			}

			// Month tables are found by name: each bound loses its dashes and keeps its first six
			// characters. A bound shorter than six characters after that makes substring throw,
			// and 0 is returned. Names are compared as text and both keys are inclusive.
			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			// This builds one UNION ALL over every table found, so all of them must share the same
			// column layout for SELECT * to combine.
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			// No month table in range means there is nothing to query, and the result stays 0.
			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return maxWeight;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql = "SELECT max(reg_calorie) FROM ("+tblstr+")";
			// Dates are filtered again because a month table can hold days outside the requested
			// range.
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());

			if(cs.getCount() > 0){
				cs.moveToFirst();
				maxWeight = cs.getFloat(0);
				LogUtil.i("maxWeight = "+maxWeight);
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return maxWeight;
	}

	/* 칼로리 최대/최소값 반환 함수 */
	public float selectRangeMaxOrMinCalorie(String startDate,String endDate, boolean isFood, boolean isMax) {
		float calorie = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 "+(isMax?"max":"min")+" "+(isFood?"음식":"운동")+"칼로리");
		
			if(db == null) {
				return calorie;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return calorie;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql="";

			if(isMax)
				sql += "SELECT max(calorie) FROM (SELECT reg_date as date, ";
			else
				sql += "SELECT min(calorie) FROM (SELECT reg_date as date, ";

			// Food sums kinds below 4 plus 8 and 9. Exercise sums kind 4 only.
			if(isFood)
				sql += " SUM( CASE WHEN (reg_kind < 4 OR reg_kind = 8 OR reg_kind = 9) THEN reg_calorie ELSE 0 END ) AS calorie";
			else
				sql += " SUM( CASE WHEN (reg_kind = 4) THEN reg_calorie ELSE 0 END ) AS calorie";

			sql += " FROM ("+tblstr+") ";
			// Totals are per day. Days whose total for the chosen side is 0 are dropped, so the
			// minimum is never a day with no entries of that side.
			sql += " WHERE reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' GROUP BY reg_date ORDER BY reg_date ASC) WHERE calorie>0 ";

			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());

			if(cs.getCount() > 0){
				cs.moveToFirst();
				calorie = cs.getFloat(0);
				LogUtil.i((isMax?"max":"min")+" Calorie = "+calorie);
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return calorie;
	}

	/* 물섭취량 최대/최소값 반환 함수 */
	public float selectRangeMaxOrMinWater(String startDate,String endDate, boolean isMax) {
		float mlValue = 0;
		float dayMl = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 "+(isMax?"max":"min")+" 물섭취량");
		
			if(db == null) {
				return mlValue;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return mlValue;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql="";
			// Kind 7 rows hold water. Grouping by date keeps one row per day.
			sql += "SELECT reg_date, reg_unit, reg_name FROM ("+tblstr+") WHERE reg_kind = 7 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"'";
			sql += " GROUP BY reg_date ORDER BY reg_date ASC";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			while(!cs.isAfterLast()) {
				LogUtil.d("reg_date = "+cs.getString(0)+", food/sports = "+cs.getFloat(1));
				
				cs.getString(0);
				
				dayMl = 0;
				
				// reg_name 에 컵별 ml 값이 콤마로 구분되어 저장됨
				String dbMls = cs.getString(2);
				LogUtil.d("dbMls = "+dbMls);

				if(dbMls != null && dbMls.length()>0) {
					// For example, "200,300, 250" sums to 750. Spaces are trimmed, but an empty or
					// non-numeric entry throws and ends the scan with the value found so far.
					String[] dbMlArrays = dbMls.split(",");
					for(int i=0;i<dbMlArrays.length;i++) {
						WaterGlassObject waterGlassObj = new WaterGlassObject();
						waterGlassObj.setMl(dbMlArrays[i]);
						waterGlassObj.setOnOff(true);
						dayMl += Integer.parseInt(dbMlArrays[i].trim());
					}
				}

				// The first day seeds the result. For the minimum, a day totalling 0 never
				// replaces a value already held.
				if(mlValue == 0 || (isMax?mlValue<dayMl:(mlValue>dayMl && dayMl > 0)) )
					mlValue = dayMl;

				cs.moveToNext();
			}
			cs.close();
		}catch(Throwable e){
			LogUtil.e(e);
		}

		return mlValue;
	}

	/* 월별 최소값 반환 함수 */
	public float selectMonthlyMinWeight(String tblName) {
		float minWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(tblName+" >>> 의 min 몸무게.");
		
			String sql = "SELECT min(reg_calorie) FROM '"+tblName+"'";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.getCount() > 0){
				cs.moveToFirst();
				minWeight = cs.getFloat(0);
				LogUtil.i("minWeight = "+minWeight);
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return minWeight;
	}

	/* 기간별 최소값 반환 함수 */
	public float selectRangeMinWeight(String startDate,String endDate) {
		float minWeight = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 min 몸무게.");
		
			if(db == null) {
				return minWeight;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return minWeight;
			}
			LogUtil.i("tblName = "+tblstr);

			String sql = "SELECT min(reg_calorie) FROM ("+tblstr+")";
			sql += " WHERE reg_kind = 100 AND reg_calorie > 0 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ";
			sql += " ORDER BY reg_date DESC";
			sql += " LIMIT 1";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.getCount() > 0){
				cs.moveToFirst();
				minWeight = cs.getFloat(0);
				LogUtil.i("maxWeight = "+minWeight);
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return minWeight;
	}

	/* 기간별 최대 골격근량값 반환 함수 */
	public float selectRangeMaxSmmass(String startDate,String endDate, float nowWeight) {
		float smmass = 0;
		Cursor cs = null;
		
		try {
			LogUtil.i(startDate+" < x < "+endDate+" 의 min 몸무게.");
		
			if(db == null) {
				return smmass;
			}

			String selectTableSql = "SELECT name FROM sqlite_master WHERE Name BETWEEN '"+startDate.replace("-", "").substring(0,6)+"' AND '"+endDate.replace("-", "").substring(0,6)+"' order by name ASC;";
			LogUtil.i("tableNameSql = "+selectTableSql);

			cs = db.rawQuery(selectTableSql, null);
			LogUtil.i("tblCs.getCount() = "+cs.getCount());
			cs.moveToFirst();
			boolean isFirst = true;
			StringBuilder tblName = new StringBuilder();
			while(!cs.isAfterLast()) {
				if(isFirst)
					tblName.append("SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
				else
					tblName.append(" UNION ALL SELECT * FROM '"+cs.getString(cs.getColumnIndexOrThrow("name"))+"'");
			isFirst = false;
			cs.moveToNext();
			}
			cs.close();

			String tblstr = tblName.toString();

			if(tblstr == null || tblstr.equals("")) {
				LogUtil.i("selectData index db is null !!");
				return smmass;
			}
			LogUtil.i("tblName = "+tblstr);

			// 골격근량 기록마다 같은 날의 몸무게(없으면 nowWeight)를 함께 조회
			String sql = "SELECT C.reg_calorie as smmass, C.reg_unit as type, C.reg_date as date , " +
					"COALESCE((SELECT A.reg_calorie FROM (SELECT * FROM ("+tblstr+") WHERE reg_kind = 100 AND reg_calorie > 0) as A WHERE A.reg_date = C.reg_date AND " +
					"A.reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ) , "+nowWeight+") AS weight";
			sql += " FROM ("+tblstr+") AS C WHERE reg_kind = 101 AND reg_calorie > 0 AND reg_date BETWEEN '"+startDate+"' AND '"+endDate+"' ORDER BY reg_date ASC;";
			LogUtil.i("sql = "+sql);
			cs = db.rawQuery(sql, null);	
			LogUtil.i("cs.getCount() = "+cs.getCount());
			if(cs.getCount() > 0){
				cs.moveToFirst();
				float tmp_smmass = 0;
				while(!cs.isAfterLast()) {
					// A record whose weight resolves to 0 or less is skipped, including when
					// nowWeight is used and is not positive.
					float weight = cs.getFloat(cs.getColumnIndexOrThrow("weight"));
					if(weight > 0) {
						// type 이 "0" 이면 골격근량이 몸무게 대비 퍼센트 값
						if(cs.getString(cs.getColumnIndexOrThrow("type")).trim().equals("0"))
							tmp_smmass = (cs.getFloat(cs.getColumnIndexOrThrow("smmass")) * weight)/100;
						else
							tmp_smmass = cs.getFloat(cs.getColumnIndexOrThrow("smmass"));

						// The result stays 0 when no record yields a usable value.
						if(smmass < tmp_smmass)
							smmass = tmp_smmass;
					}

				cs.moveToNext();
				}
				cs.close();
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}
		
		return smmass;
	}
}
