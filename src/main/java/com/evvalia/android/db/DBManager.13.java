package com.evvalia.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;

/**
 * Every public method checks db for null first and then returns an empty list or false instead of
 * throwing.
 */
public class DBManager{
	private SQLiteDatabase db;

	// #### private functions

	private void createSportsMenuCalorieTable(){
		/** 운동 칼로리 메뉴 테이블 생성. */
		try {
			String tableName = "sports_menu_calorie";
			String createTable = "CREATE TABLE IF NOT EXISTS "
					+ "'" + tableName + "' "
					+ "(idx integer primary key autoincrement, "
					+ "menu_idx INTEGER, "
					+ "cms_idx INTEGER, "
					+ "name TEXT NOT NULL, "			///< 이름
					+ "food_quantity REAL, "			///< 중량 수
					+ "food_quantity_unit TEXT, "		///< 중량 단위
					+ "food_unit TEXT, "				///< 그램 단위
					+ "sport_intensity TEXT, "			///< 운동 강도
					+ "sport_type TEXT, "				///< 운동 종류
					+ "common_count REAL, "				///< 자주쓰이는 칼로리 column의 count값
					+ "common_calorie REAL, "			///< 자주쓰이는 칼로리 column의 칼로리값
					+ "food_carbo REAL, "				///< 탄수화물
					+ "food_prot REAL, "				///< 단백질
					+ "food_fat REAL, "					///< 지방
					+ "food_sugar REAL, "				///< 당류
					+ "food_solt REAL, "				///< 나트륨
					+ "reg_date DATETIME NOT NULL"
					+ ");";

			LogUtil.i("createTable : tableName = " + tableName);
			LogUtil.i("createTable = " + createTable);
			db.execSQL(createTable);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	// #### public functions - special logics

	public void migrationFunctionUpdateRowData(DBDiaryRowObject rowData, String tableName){
		/** DiaryDB 한줄 갱신 */
		try {
			if(db == null){
				LogUtil.i("insertDailyRowData db is null !!");
				return;
			}

			StringBuilder sb = new StringBuilder();

			sb.append("UPDATE '" + tableName + "' SET");
			sb.append(" reg_kind=" + rowData.getRegKind() + ",");

			// 문자열 값은 바인딩 인자로 전달
			sb.append(" reg_name=?,");
			sb.append(" reg_calorie=" + rowData.getRegCalorie() + ",");
			sb.append(" reg_date=?,");
			sb.append(" reg_unit=?,");
			sb.append(" reg_quantity=" + rowData.getRegQuantity() + ",");
			sb.append(" reg_cms_id=" + rowData.getRegCmsId() + ",");
			sb.append(" reg_self_input=?,");
			sb.append(" food_quantity=" + rowData.getRegFoodQuantity() + ",");
			sb.append(" food_quantity_unit=?,");
			sb.append(" food_unit=?,");
			sb.append(" sport_intensity=?,");
			sb.append(" food_carbo=" + rowData.getRegFoodCarbo() + ",");
			sb.append(" food_prot=" + rowData.getRegFoodProt() + ",");
			sb.append(" food_fat=" + rowData.getRegFoodFat() + ",");
			sb.append(" food_sugar=" + rowData.getRegFoodSugar() + ",");
			sb.append(" food_solt=" + rowData.getRegFoodSolt() + " ");

			// Exactly one row is targeted, by its id. A row id with no match updates nothing and
			// raises no error.
			sb.append(" WHERE id=" + rowData.getId() + ";");

			LogUtil.i("update  = " + sb.toString());
			// The order of these arguments must match the order of the ? placeholders: reg_name,
			// reg_date, reg_unit, reg_self_input, food_quantity_unit, food_unit, sport_intensity.
			db.execSQL(sb.toString(), new Object[]{
					String.valueOf(rowData.getRegName()),
					String.valueOf(rowData.getRegDate()),
					String.valueOf(rowData.getRegUnit()),
					String.valueOf(rowData.getRegSelfInput()),
					String.valueOf(rowData.getRegFoodQuantityUnit()),
					String.valueOf(rowData.getRegFoodUnit()),
					String.valueOf(rowData.getRegSportIntensity())
			});
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public ArrayList<DBDiaryRowObject> migrationFunctionSelectMonthlyFoodRowData(String tableName){
		/** DiaryDB row 검색 한달치 식단 */
		ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

		try {
			// A null db returns an empty list, the same result as a table with no matching rows.
			if(db == null){
				LogUtil.i("migrationFunctionSelectMonthlyFoodRowData " + tableName + " index db is null !!");
				return rowDatas;
			}

			// Kinds below 4 are the food rows. Kind 4 is read separately by
			// migrationFunctionSelectMonthlySportsRowData, so every kind up to 4 belongs to one of
			// the two passes.
			String sql = "SELECT * FROM '" + tableName + "' WHERE reg_kind < 4 ORDER BY id;";

			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			// With an empty cursor, moveToFirst leaves it after the last row, so the loop body
			// never runs and an empty list is returned.
			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBDiaryRowObject rowData = new DBDiaryRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
				rowData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
				rowData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
				rowData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
				rowData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
				rowData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
				rowData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
				rowData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
				rowData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
				rowData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
				rowData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
				rowData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
				rowData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
				rowData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
				rowData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
				rowData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		// If an exception is thrown while rows are being read, the rows added so far are still
		// returned, so the caller can receive a partial month.
		return rowDatas;
	}

	public ArrayList<DBDiaryRowObject> migrationFunctionSelectMonthlyNameCheckRowData(String tableName){
		/** DiaryDB row 검색 한달치 식단의 상호명에서 (를 포함하고 있는 것 검색 */
		ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

		try {
			if(db == null){
				LogUtil.i("migrationFunctionSelectMonthlyFoodRowData " + tableName + " index db is null !!");
				return rowDatas;
			}

			String sql = "SELECT * FROM '" + tableName + "' WHERE reg_name LIKE '%(%' || '%)%' ORDER BY id;";

			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBDiaryRowObject rowData = new DBDiaryRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
				rowData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
				rowData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
				rowData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
				rowData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
				rowData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
				rowData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
				rowData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
				rowData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
				rowData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
				rowData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
				rowData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
				rowData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
				rowData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
				rowData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
				rowData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return rowDatas;
	}

	public ArrayList<DBDiaryRowObject> migrationFunctionSelectMonthlySportsRowData(String tableName){
		/** DiaryDB row 검색 한달치 운동 */
		ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

		try {
			if(db == null){
				LogUtil.i("migrationFunctionSelectMonthlySportsRowData " + tableName + " index db is null !!");
				return rowDatas;
			}

			String sql = "SELECT * FROM '" + tableName + "' WHERE reg_kind = 4 ORDER BY id;";

			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBDiaryRowObject rowData = new DBDiaryRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setRegKind(cs.getInt(cs.getColumnIndexOrThrow("reg_kind")));
				rowData.setRegName(cs.getString(cs.getColumnIndexOrThrow("reg_name")));
				rowData.setRegCalorie(cs.getFloat(cs.getColumnIndexOrThrow("reg_calorie")));
				rowData.setRegDate(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setRegUnit(cs.getString(cs.getColumnIndexOrThrow("reg_unit")));
				rowData.setRegQuantity(cs.getFloat(cs.getColumnIndexOrThrow("reg_quantity")));
				rowData.setRegCmsId(cs.getInt(cs.getColumnIndexOrThrow("reg_cms_id")));
				rowData.setRegSelfInput(cs.getString(cs.getColumnIndexOrThrow("reg_self_input")));
				rowData.setRegFoodQuantity(cs.getFloat(cs.getColumnIndexOrThrow("food_quantity")));
				rowData.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndexOrThrow("food_quantity_unit")));
				rowData.setRegFoodUnit(cs.getString(cs.getColumnIndexOrThrow("food_unit")));
				rowData.setRegSportIntensity(cs.getString(cs.getColumnIndexOrThrow("sport_intensity")));
				rowData.setRegFoodCarbo(cs.getFloat(cs.getColumnIndexOrThrow("food_carbo")));
				rowData.setRegFoodProt(cs.getFloat(cs.getColumnIndexOrThrow("food_prot")));
				rowData.setRegFoodFat(cs.getFloat(cs.getColumnIndexOrThrow("food_fat")));
				rowData.setRegFoodSugar(cs.getFloat(cs.getColumnIndexOrThrow("food_sugar")));
				rowData.setRegFoodSolt(cs.getFloat(cs.getColumnIndexOrThrow("food_solt")));
				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return rowDatas;
	}

	public ArrayList<DBMyCalorieRowObject> migrationFunctionSelectMyCalorieRowData(boolean isFood){
		/** DiaryDB row 검색 MY 칼로리 */
		ArrayList<DBMyCalorieRowObject> rowDatas = new ArrayList<DBMyCalorieRowObject>();

		try {
			if(db == null){
				LogUtil.i("migrationFunctionSelectMyCalorieRowData " + "isFood = " + isFood + " index db is null !!");
				return rowDatas;
			}

			String sql;

			if(isFood){
				// kind 0 selects food entries. Any other value of isFood selects kind 1.
				sql = "SELECT * FROM 'my_calorie2' WHERE kind = 0 ORDER BY id;";
			} else {
				sql = "SELECT * FROM 'my_calorie2' WHERE kind = 1 ORDER BY id;";
			}
			LogUtil.i("sql = " + sql);

			Cursor cs = db.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());

			for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
				DBMyCalorieRowObject rowData = new DBMyCalorieRowObject();
				rowData.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
				rowData.setName(cs.getString(cs.getColumnIndexOrThrow("name")));
				rowData.setGram_min(cs.getFloat(cs.getColumnIndexOrThrow("gram_min")));
				rowData.setCalorie(cs.getFloat(cs.getColumnIndexOrThrow("calorie")));
				rowData.setKind(cs.getInt(cs.getColumnIndexOrThrow("kind")));
				rowData.setReg_date(cs.getString(cs.getColumnIndexOrThrow("reg_date")));
				rowData.setCms_db_id(cs.getInt(cs.getColumnIndexOrThrow("cms_db_id")));
				rowData.setUnit_idx(cs.getInt(cs.getColumnIndexOrThrow("unit_idx")));
				rowData.setUnitSelfText(cs.getString(cs.getColumnIndexOrThrow("unit_self_text")));

				rowDatas.add(rowData);

				LogUtil.i("cs.row = " + rowData.toString());
			}

			cs.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		return rowDatas;
	}

	/**
	 * Returns true only when every matching table was walked without an exception reaching this
	 * method. Update failures are caught and logged inside migrationFunctionUpdateRowData, so they
	 * do not change the result.
	 */
	public boolean migrationCalorieData(){
		try {
			if(db == null){
				LogUtil.i("db is null !!");
				return false;
			}

			// Any table whose name is exactly six characters long is treated as a monthly diary
			// table, so a table of that length with other columns fails at getColumnIndexOrThrow.
			String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";

			LogUtil.i("tableNameSql = " + tableNameSql);

			Cursor tblCs = db.rawQuery(tableNameSql, null);

			LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

			for(tblCs.moveToFirst(); !tblCs.isAfterLast(); tblCs.moveToNext()){
				String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
				ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

				// All rows of a table are loaded into a list and their cursor is closed before any
				// update runs on that table.
				rowDatas = migrationFunctionSelectMonthlyFoodRowData(tableName);

				if(rowDatas.size() > 0){
					for(int i = 0; i < rowDatas.size(); i++){
						DBDiaryRowObject rowData = rowDatas.get(i);

						// 이름에서 '(' 이후 문자 삭제
						if(rowData.getRegName().indexOf("(") > 0){
							rowData.setRegName(rowData.getRegName().substring(0, rowData.getRegName().indexOf("(")));
						}

						// 중량 단위 변환
						if(rowData.getRegUnit().trim().equals("1/2")){
							rowData.setRegFoodQuantity(0.5f);
						} else if(rowData.getRegUnit().trim().equals("1/4")) {
							rowData.setRegFoodQuantity(0.25f);
						} else if(rowData.getRegUnit().trim().equals("3/4")) {
							rowData.setRegFoodQuantity(0.75f);
						} else {
							try{
								Float i2 = Float.parseFloat(rowData.getRegUnit().trim());
								rowData.setRegFoodQuantity(i2);
							} catch(Exception e) {
								rowData.setRegFoodQuantity(1.0f);
							}
						}

						// reg_self_input 값이 F인 경우
						if(rowData.getRegSelfInput().trim().equals("F")){
							// self_calrorie_nutrients 테이블에서 영양성분 불러오기
							if(rowData.getRegCmsId() > 300){
								// Only ids above 300 point into self_calrorie_nutrients, offset by
								// 300: reg_cms_id 305 reads nutrient row id 5. At 300 or below no
								// lookup is made, but the id is still reset to 0 below.
								String sqlSelectNewCaloDBNutrientName = "SELECT * FROM 'self_calrorie_nutrients' WHERE id=" + (rowData.getRegCmsId() - 300) + " ;";
								Cursor newtCs = db.rawQuery(sqlSelectNewCaloDBNutrientName, null);
								LogUtil.i("newtCs.getCount() = " + newtCs.getCount());

								newtCs.moveToFirst();
								if(newtCs.getCount() > 0){
									rowData.setRegFoodCarbo(newtCs.getFloat(newtCs.getColumnIndexOrThrow("carbo")));
									rowData.setRegFoodProt(newtCs.getFloat(newtCs.getColumnIndexOrThrow("prot")));
									rowData.setRegFoodFat(newtCs.getFloat(newtCs.getColumnIndexOrThrow("fat")));
									// Sugar and sodium come from the text columns pre1 and pre2
									// and are parsed as floats. A value that does not parse throws
									// out to the outer catch, which stops the whole migration and
									// returns false.
									rowData.setRegFoodSugar(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre1"))));
									rowData.setRegFoodSolt(Float.parseFloat(newtCs.getString(newtCs.getColumnIndexOrThrow("pre2"))));
								}
								newtCs.close();
							}
							// This runs for every "F" row, even when no nutrient row was found, so
							// those rows keep the nutrient values they were read with.
							rowData.setRegCmsId(0);
							rowData.setRegFoodQuantityUnit("회분");
							rowData.setRegFoodUnit("g");
						}

						// DB갱신
						migrationFunctionUpdateRowData(rowData, tableName);

					}
				}
			}
			tblCs.close();
			return true;
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}

	public boolean migrationSportsData(){
		try {
			if(db == null){
				LogUtil.i("db is null !!");
				return false;
			}

			String tableNameSql = "SELECT name FROM sqlite_master WHERE type='table' AND LENGTH(name)=6 order by name ASC;";

			LogUtil.i("tableNameSql = " + tableNameSql);

			Cursor tblCs = db.rawQuery(tableNameSql, null);

			LogUtil.i("tblCs.getCount() = " + tblCs.getCount());

			for(tblCs.moveToFirst(); !tblCs.isAfterLast(); tblCs.moveToNext()){
				String tableName = tblCs.getString(tblCs.getColumnIndexOrThrow("name"));
				ArrayList<DBDiaryRowObject> rowDatas = new ArrayList<DBDiaryRowObject>();

				rowDatas = migrationFunctionSelectMonthlySportsRowData(tableName);

				if(rowDatas.size() > 0){
					for(int i = 0; i < rowDatas.size(); i++){
						DBDiaryRowObject rowData = rowDatas.get(i);

						// 운동 이름에서 (삭제
						if(rowData.getRegName().indexOf("(") > 0){
							rowData.setRegName(rowData.getRegName().substring(0, rowData.getRegName().indexOf("(")));
						}

						// 운동 단위 -> 운동 강도로 변경
						rowData.setRegSportIntensity(rowData.getRegUnit());

						// DB갱신
						migrationFunctionUpdateRowData(rowData, tableName);
					}
				}
			}
			tblCs.close();
			return true;
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}
}
