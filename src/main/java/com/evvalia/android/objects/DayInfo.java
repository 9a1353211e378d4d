/*
 * Holds the state of one calendar day, including its date parts, calorie totals, weight and a set
 * of display flags. The class has no logic of its own: each field has a getter and a setter that
 * only assign, so whoever builds the month view decides every value. Unset numbers read as 0 and
 * unset flags read as false.
 */
package com.evvalia.android.objects;

/**
 * 월별 다이어리 화면 계산
 */
public class DayInfo {
	/**
	 * The day number is stored as given, with no range check against month or year.
	 */
	private int day;
	/**
	 * Stored as given; nothing here checks it against year and month.
	 */
	private boolean inMonth;
	private boolean isCalorieDataExits;
	/**
	 * Both calorie totals default to 0, so a day with no data cannot be told apart from a zero
	 * total by these fields alone.
	 */
	private float foodCalorie;
	private float sportCalorie;
	private boolean isSuccess;
	/**
	 * Nothing here constrains year or month to a range, so whichever month numbering the caller
	 * uses is stored unchanged.
	 */
	private int year;
	private int month;
	private boolean isDdayStart;
	private boolean isDdayEnd;
	private boolean isIcon;
	private boolean isDiaryData;
	private boolean isDiaryMemoData;
	// 기록 데이터 구분
	private boolean checkMens = false;
	/**
	 * These explicit false initializers match the Java default for boolean fields.
	 */
	private boolean checkReady = false;
	private boolean checkBaby = false;
	private boolean checkDiet = false;
	// 변경한 이미지 데이터가 있는지 체크하는 변수
	private boolean isChangeImageData;
	// 몸무게
	private float weight;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isInMonth() {
		return inMonth;
	}

	public void setInMonth(boolean inMonth) {
		this.inMonth = inMonth;
	}

	
	
	/**
	 * For is-prefixed fields, the setter drops the prefix (setCalorieDataExits, setSuccess,
	 * setIcon), so each accessor pair is isX/setX.
	 */
	public boolean isCalorieDataExits() {
		return isCalorieDataExits;
	}

	public void setCalorieDataExits(boolean isCalorieDataExits) {
		this.isCalorieDataExits = isCalorieDataExits;
	}

	public float getFoodCalorie() {
		return foodCalorie;
	}

	public void setFoodCalorie(float foodCalorie) {
		this.foodCalorie = foodCalorie;
	}

	public float getSportCalorie() {
		return sportCalorie;
	}

	public void setSportCalorie(float sportCalorie) {
		this.sportCalorie = sportCalorie;
	}

	public boolean isSuccess() {
		return isSuccess;
	}
	
	/**
	 * 성공했을때 이미지 처리를 위한 변수
	 * 
	 * @param isSuccess
	 */
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public int getYear() {
		return year;
	}
	
	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}
	
	public void setMonth(int month) {
		this.month = month;
	}

	public boolean isDdayStart() {
		return isDdayStart;
	}

	public void setDdayStart(boolean isDdayStart) {
		this.isDdayStart = isDdayStart;
	}

	public boolean isDdayEnd() {
		return isDdayEnd;
	}

	public void setDdayEnd(boolean isDdayEnd) {
		this.isDdayEnd = isDdayEnd;
	}

	public boolean isIcon() {
		return isIcon;
	}

	public void setIcon(boolean isIcon) {
		this.isIcon = isIcon;
	}

	public boolean isDiaryData() {
		return isDiaryData;
	}

	public void setDiaryData(boolean isDiaryData) {
		this.isDiaryData = isDiaryData;
	}

	public boolean isCheckMens() {
		return checkMens;
	}

	public void setCheckMens(boolean checkMens) {
		this.checkMens = checkMens;
	}

	public boolean isCheckReady() {
		return checkReady;
	}

	public void setCheckReady(boolean checkReady) {
		this.checkReady = checkReady;
	}

	public boolean isCheckBaby() {
		return checkBaby;
	}

	public void setCheckBaby(boolean checkBaby) {
		this.checkBaby = checkBaby;
	}

	public boolean isCheckDiet() {
		return checkDiet;
	}

	public void setCheckDiet(boolean checkDiet) {
		this.checkDiet = checkDiet;
	}

	public float getWeight() {
		return weight;
	}

	/**
	 * No validation is done, and an unset weight reads as 0, the same as a stored weight of zero.
	 */
	public void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * This flag starts false and changes only through setChangeImageData.
	 */
	public boolean isChangeImageData() {
		return isChangeImageData;
	}

	public void setChangeImageData(boolean isChangeImageData) {
		this.isChangeImageData = isChangeImageData;
	}

	public boolean isDiaryMemoData() {
		return isDiaryMemoData;
	}

	public void setDiaryMemoData(boolean isDiaryMemoData) {
		this.isDiaryMemoData = isDiaryMemoData;
	}
	
	
}
