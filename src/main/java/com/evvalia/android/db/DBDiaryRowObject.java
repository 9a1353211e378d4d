/*
 * Serializable value object for one diary entry: a food or exercise record with its kind code,
 * name, calorie value, date, amounts, units, dictionary id, exercise intensity and nutrient
 * figures. Every field is read and written through a getter and setter pair, and the name setter
 * is the only one that changes its input.
 */
package com.evvalia.android.db;

import java.io.Serializable;

public class DBDiaryRowObject implements Serializable {
	/**
	 * A fixed version id lets instances serialized earlier still deserialize after compatible
	 * field changes; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5253581324574559844L;
	
	private int     id        	 = 0;		// _id 
	private int     regKind      = 0 ;        // 식단 타입
	/**
	 * regName and regDate start as null, unlike the other string fields, which start empty.
	 */
	private String  regName;       // 음식/운동 이름
	private float    regCalorie  = 0;        // 칼로리
    private String  regDate;       // 등록 날짜 
	private String  regUnit = ""; //단위가 없는 경우도 있다
	private float  regQuantity = 0;  //갯수가 없는경우.
	
	/**
	 * Zero until set, so a stored 0 cannot be told apart from an entry that was never given an id.
	 */
	private int     regCmsId      = 0;           // 음식 사전 아이디
	private String  regSelfInput  = "";
	
	/**
	 * The food amount and its unit are kept separately from regQuantity and regUnit; each pair is
	 * set on its own, and nothing here keeps the two consistent.
	 */
	private float  regFoodQuantity     = 0;    // 음식 양
	private String regFoodQuantityUnit = "";   // 음식 양 단위
	
  private String regFoodUnit      = ""; //수량만.
	
	private String regSportIntensity = ""; //강중약
	
	private float regFoodCarbo = 0; //탄단지
	private float regFoodProt = 0;
	private float regFoodFat= 0;
	private float regFoodSugar = 0; // 당류
	
	private float regFoodSolt = 0; // 나트륨
	
	
	/**
	 * Debug text covering every field except regDate, with a line break after the calorie value.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append( id          );
		result.append( ", regKind = "+ regKind       );
		result.append( ", regName = "+ regName       );
		result.append( ", regCalorie = "+ regCalorie     +"\n");
		result.append( ", regUnit = "+ regUnit);
		result.append( ", regQuantity = "+ regQuantity);
		result.append( ", regCmsId = "+ regCmsId );
		result.append( ", regSelfInput = "+regSelfInput );
		
		result.append( ", regFoodQuantity = "+regFoodQuantity );
		result.append( ", regFoodQuantityUnit = "+regFoodQuantityUnit );
		result.append( ", regFoodUnit = "+regFoodUnit );
		
		result.append( ", regSportIntensity = "+regSportIntensity );
		
		result.append( ", regFoodCarbo = "+regFoodCarbo );
		result.append( ", regFoodProt = "+regFoodProt );
		result.append( ", regFoodFat = "+regFoodFat );
		result.append( ", regFoodSugar = "+regFoodSugar );
		result.append( ", regFoodSolt = "+regFoodSolt );
		
		
		return result.toString();
	}
	  
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getRegKind() {
		return regKind;
	}
	public void setRegKind(int regKind) {
		this.regKind = regKind;
	}
	public String getRegName() {
		return regName;
	}
	/**
	 * Every single quote in the name becomes a backtick before it is stored, so getRegName never
	 * returns a single quote; a null name throws NullPointerException here.
	 */
	public void setRegName(String regName) {
		this.regName = regName.replace("'", "`");
	}
	public float getRegCalorie() {
		return regCalorie;
	}
	public void setRegCalorie(float regCalorie) {
		this.regCalorie = regCalorie;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public String getRegUnit() {
		return regUnit;
	}
	public void setRegUnit(String regUnit) {
		this.regUnit = regUnit;
	}
	public float getRegQuantity() {
		return regQuantity;
	}
	public void setRegQuantity(float regQuantity) {
		this.regQuantity = regQuantity;
	}
	
	public int getRegCmsId() {
		return regCmsId;
	}
	public void setRegCmsId(int regCmsId) {
		this.regCmsId = regCmsId;
	}
	public String getRegSelfInput() {
		return regSelfInput;
	}
	public void setRegSelfInput(String regSelfInput) {
		this.regSelfInput = regSelfInput;
	}
	public float getRegFoodQuantity() {
		return regFoodQuantity;
	}
	public void setRegFoodQuantity(float regFoodQuantity) {
		this.regFoodQuantity = regFoodQuantity;
	}
	public String getRegFoodQuantityUnit() {
		return regFoodQuantityUnit;
	}
	public void setRegFoodQuantityUnit(String regFoodQuantityUnit) {
		this.regFoodQuantityUnit = regFoodQuantityUnit;
	}
	public String getRegFoodUnit() {
		return regFoodUnit;
	}
	public void setRegFoodUnit(String regFoodUnit) {
		this.regFoodUnit = regFoodUnit;
	}
	public String getRegSportIntensity() {
		return regSportIntensity;
	}
	public void setRegSportIntensity(String regSportIntensity) {
		this.regSportIntensity = regSportIntensity;
	}
	public float getRegFoodCarbo() {
		return regFoodCarbo;
	}
	public void setRegFoodCarbo(float regFoodCarbo) {
		this.regFoodCarbo = regFoodCarbo;
	}
	public float getRegFoodProt() {
		return regFoodProt;
	}
	public void setRegFoodProt(float regFoodProt) {
		this.regFoodProt = regFoodProt;
	}
	public float getRegFoodFat() {
		return regFoodFat;
	}
	public void setRegFoodFat(float regFoodFat) {
		this.regFoodFat = regFoodFat;
	}
	public float getRegFoodSugar() {
		return regFoodSugar;
	}
	public void setRegFoodSugar(float regFoodSugar) {
		this.regFoodSugar = regFoodSugar;
	}
	public float getRegFoodSolt() {
		return regFoodSolt;
	}
	public void setRegFoodSolt(float regFoodSolt) {
		this.regFoodSolt = regFoodSolt;
	}
	
	
	
	

}
