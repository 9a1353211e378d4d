/*
 * Holds one food entry's values as raw strings: name, calories, quantity, unit strings, nutrient
 * strings, five activity-named strings, an ad title and viewpoint, plus an optional list of shop
 * goods. Nothing is parsed or validated, so callers convert any numbers themselves. Only getSUGAR
 * and getSOLT substitute a default value; every other getter returns exactly what was set,
 * including null. The nested ShopGoods type carries four strings per goods entry and is attached
 * as a list through setSHOPGOODS.
 */
package com.evvalia.android.objects;

import java.util.ArrayList;

public class FoodCalorieObject {

	/**
	 * The unit-related strings below are stored separately; nothing here combines FOOD_UNIT_NUM,
	 * BASIC_UNIT or FOOD_HNA_UNIT into one display value.
	 */
	private String TITLE;
	private String FOOD_CAL;
	private String FOOD_QUANTITY;
	private String FOOD_ALL_UNIT;
	private String BASIC_UNIT;
	private String FOOD_UNIT_NUM;
	private String FOOD_HNA_UNIT;
	
	/**
	 * SUGAR and SOLT are the only nutrient fields whose getters turn null or empty into "0".
	 */
	private String CARBOHYDRATE;
	private String PROTEIN;
	private String FAT;
	private String SUGAR;
	private String SOLT;
	
	/**
	 * Five activity-named values, each a plain string with no defaulting in its getter.
	 */
	private String WORK;
	private String RUN;
	private String JUMP_ROPE;
	private String BICYCLE;
	private String SWIMMING;
	
	private String ADTITLE;
	private String VIEWPOINT;
	
	// 쇼핑몰 상품
	private ArrayList<ShopGoods> SHOPGOODS;

	/**
	 * Leaves every field null, including SHOPGOODS, so getSHOPGOODS returns null until
	 * setSHOPGOODS is called, while getSUGAR and getSOLT already return "0".
	 */
	public FoodCalorieObject() {}
	
	/**
	 * Reads the raw fields rather than the getters, so an unset SUGAR or SOLT prints as null here
	 * even though its getter gives "0"; the goods list is appended after the closing brace only
	 * when non-null, as ArrayList's bracketed list of each ShopGoods.toString().
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ TITLE = " + TITLE + "\n");
		sb.append(" ,FOOD_CAL = " + FOOD_CAL + "\n");
		sb.append(" ,FOOD_QUANTITY = " + FOOD_QUANTITY + "\n");
		sb.append(" ,FOOD_ALL_UNIT = " + FOOD_ALL_UNIT + "\n");
		sb.append(" ,BASIC_UNIT = " + BASIC_UNIT + "\n");
		sb.append(" ,FOOD_UNIT_NUM = " + FOOD_UNIT_NUM + "\n");
		sb.append(" ,FOOD_HNA_UNIT = " + FOOD_HNA_UNIT + "\n");
		sb.append(" ,CARBOHYDRATE = " + CARBOHYDRATE + "\n");
		sb.append(" ,PROTEIN = " + PROTEIN + "\n");
		sb.append(" ,FAT = " + FAT + "\n");
		sb.append(" ,SUGAR = " + SUGAR + "\n");
		sb.append(" ,SOLT = " + SOLT + "\n");
		sb.append(" ,WORK = " + WORK + "\n");
		sb.append(" ,RUN = " + RUN + "\n");
		sb.append(" ,JUMP_ROPE = " + JUMP_ROPE + "\n");
		sb.append(" ,BICYCLE = " + BICYCLE + "\n");
		sb.append(" ,SWIMMING = " + SWIMMING + "\n");
		sb.append(" ,ADTITLE = " + ADTITLE + "\n");
		sb.append(" ,VIEWPOINT = " + VIEWPOINT + "}");
		if(SHOPGOODS != null)
			sb.append("\nSHOPGOODS" + SHOPGOODS.toString());
		return sb.toString();
	}
	
	public String getTITLE() {
		return TITLE;
	}


	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}


	public String getFOOD_CAL() {
		return FOOD_CAL;
	}


	public void setFOOD_CAL(String fOOD_CAL) {
		FOOD_CAL = fOOD_CAL;
	}


	public String getFOOD_QUANTITY() {
		return FOOD_QUANTITY;
	}


	public void setFOOD_QUANTITY(String fOOD_QUANTITY) {
		FOOD_QUANTITY = fOOD_QUANTITY;
	}


	public String getFOOD_ALL_UNIT() {
		return FOOD_ALL_UNIT;
	}


	public void setFOOD_ALL_UNIT(String fOOD_ALL_UNIT) {
		FOOD_ALL_UNIT = fOOD_ALL_UNIT;
	}


	public String getBASIC_UNIT() {
		return BASIC_UNIT;
	}


	public void setBASIC_UNIT(String bASIC_UNIT) {
		BASIC_UNIT = bASIC_UNIT;
	}


	public String getFOOD_UNIT_NUM() {
		return FOOD_UNIT_NUM;
	}


	public void setFOOD_UNIT_NUM(String fOOD_UNIT_NUM) {
		FOOD_UNIT_NUM = fOOD_UNIT_NUM;
	}


	public String getFOOD_HNA_UNIT() {
		return FOOD_HNA_UNIT;
	}


	public void setFOOD_HNA_UNIT(String fOOD_HNA_UNIT) {
		FOOD_HNA_UNIT = fOOD_HNA_UNIT;
	}


	public String getCARBOHYDRATE() {
		return CARBOHYDRATE;
	}


	public void setCARBOHYDRATE(String cARBOHYDRATE) {
		CARBOHYDRATE = cARBOHYDRATE;
	}


	public String getPROTEIN() {
		return PROTEIN;
	}


	public void setPROTEIN(String pROTEIN) {
		PROTEIN = pROTEIN;
	}


	public String getFAT() {
		return FAT;
	}


	public void setFAT(String fAT) {
		FAT = fAT;
	}


	public String getWORK() {
		return WORK;
	}


	public void setWORK(String wORK) {
		WORK = wORK;
	}


	public String getRUN() {
		return RUN;
	}


	public void setRUN(String rUN) {
		RUN = rUN;
	}


	public String getJUMP_ROPE() {
		return JUMP_ROPE;
	}


	public void setJUMP_ROPE(String jUMP_ROPE) {
		JUMP_ROPE = jUMP_ROPE;
	}


	public String getBICYCLE() {
		return BICYCLE;
	}


	public void setBICYCLE(String bICYCLE) {
		BICYCLE = bICYCLE;
	}


	public String getSWIMMING() {
		return SWIMMING;
	}


	public void setSWIMMING(String sWIMMING) {
		SWIMMING = sWIMMING;
	}


	/**
	 * Returns "0" when SUGAR is null or empty, e.g. after setSUGAR("") this yields "0"; a blank
	 * string such as " " is not empty and comes back unchanged.
	 */
	public String getSUGAR() {
		return SUGAR == null || SUGAR.equals("")?"0":SUGAR;
	}


	public void setSUGAR(String sUGAR) {
		SUGAR = sUGAR;
	}


	/**
	 * Same defaulting as getSUGAR: null or "" become "0", and any other string passes through as
	 * is.
	 */
	public String getSOLT() {
		return SOLT == null || SOLT.equals("")?"0":SOLT;
	}


	public void setSOLT(String sOLT) {
		SOLT = sOLT;
	}

	public void setADTITLE(String aDTITLE) {
		ADTITLE = aDTITLE;
	}

	public String getADTITLE() {
		return ADTITLE;
	}
	
	public void setVIEWPOINT(String vIEWPOINT) {
		VIEWPOINT = vIEWPOINT;
	}

	public String getVIEWPOINT() {
		return VIEWPOINT;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show up in
	 * getSHOPGOODS and toString.
	 */
	public void setSHOPGOODS(ArrayList<ShopGoods> sHOPGOODS) {
		SHOPGOODS = sHOPGOODS;
	}

	public ArrayList<ShopGoods> getSHOPGOODS() {
		return SHOPGOODS;
	}

	/**
	 * One shop goods entry; its fields have package access, so classes in this package can read
	 * them without the getters.
	 */
	public static class ShopGoods {
		String GOODS_IDX;
		String GOODS_IMAGE;
		String GOODS_TITLE;
		String GOODS_URL;

		public ShopGoods() {}
		/**
		 * Argument order is index, image, title, URL; swapping two strings still compiles but
		 * stores them in the wrong fields.
		 */
		public ShopGoods(String g_idx, String g_img, String g_title, String g_url) {
			GOODS_IDX = g_idx;
			GOODS_IMAGE = g_img;
			GOODS_TITLE = g_title;
			GOODS_URL = g_url;
		}

		public void setGOODS_IDX(String gOODS_IDX) {
			GOODS_IDX = gOODS_IDX;
		}
		public String getGOODS_IDX() {
			return GOODS_IDX;
		}
		public void setGOODS_IMAGE(String gOODS_IMAGE) {
			GOODS_IMAGE = gOODS_IMAGE;
		}
		public String getGOODS_IMAGE() {
			return GOODS_IMAGE;
		}
		public void setGOODS_TITLE(String gOODS_TITLE) {
			GOODS_TITLE = gOODS_TITLE;
		}
		public String getGOODS_TITLE() {
			return GOODS_TITLE;
		}
		public void setGOODS_URL(String gOODS_URL) {
			GOODS_URL = gOODS_URL;
		}
		public String getGOODS_URL() {
			return GOODS_URL;
		}

		/**
		 * Wraps each value in single quotes, so an unset field appears as 'null'.
		 */
		@Override
		public String toString() {
			return "ShopGoods{" +
					"GOODS_IDX='" + GOODS_IDX + '\'' +
					", GOODS_IMAGE='" + GOODS_IMAGE + '\'' +
					", GOODS_TITLE='" + GOODS_TITLE + '\'' +
					", GOODS_URL='" + GOODS_URL + '\'' +
					'}';
		}
	}
}
