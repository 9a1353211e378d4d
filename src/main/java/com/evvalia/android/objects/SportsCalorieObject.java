package com.evvalia.android.objects;

import java.util.ArrayList;

/**
 * Mirrors a response whose fields carry the JSON key names: RESULT plus a DATA list. All values
 * are kept as the strings received, for example CAL "10".
 */
public class SportsCalorieObject {
		 
			/**
			 * One exercise link entry. Public fields and accessors reach the same values.
			 */
			public static class EXLINK 
			{
				
			    public String LINK_NAME;
			    public String YOUTUBE_URL;
			    public String VIEW_TIME;
				
			    public String toString() {
			      return "{" + 
			          " LINK_NAME = " + LINK_NAME + "\n" + 
			          " ,YOUTUBE_URL = " + YOUTUBE_URL + "\n" + 
			          " ,VIEW_TIME = " + VIEW_TIME + "}";
			    }

				/**
				 * @return the lINK_NAME
				 */
				public String getLINK_NAME() {
					return LINK_NAME;
				}

				/**
				 * @param string the lINK_NAME to set
				 */
				public void setLINK_NAME(String string) {
					LINK_NAME = string;
				}

				/**
				 * @return the youTUBE_URL
				 */
				public String getYOUTUBE_URL() {
					return YOUTUBE_URL;
				}

				/**
				 * @param url the youTUBE_URL to set
				 */
				public void setYOUTUBE_URL(String url) {
					YOUTUBE_URL = url;
				}

				/**
				 * @return the vIEW_TIME
				 */
				public String getVIEW_TIME() {
					return VIEW_TIME;
				}

				/**
				 * @param string the vIEW_TIME to set
				 */
				public void setVIEW_TIME(String string) {
					VIEW_TIME = string;
				}
				
			    
			}
			/**
			 * One intensity level of an exercise. Numbers such as CAL and TIME_SET_NUM stay
			 * strings and must be parsed before any arithmetic.
			 */
			public static class NEWINTENSITY 
			{
				
			    public String SUB_TITLE;
			    public String CAL;
			    public String TN_TYPE;
			    public String TIME_SET_NUM;
			    public String POS;
				
			    public String toString() {
			      return "{" + 
			          " SUB_TITLE = " + SUB_TITLE + "\n" + 
			          " ,CAL = " + CAL + "\n" + 
			          " ,TN_TYPE = " + TN_TYPE + "\n" + 
			          " ,TIME_SET_NUM = " + TIME_SET_NUM + "\n" +
			          " ,POS = " + POS + "}";
			    }

				/**
				 * @return the sUB_TITLE
				 */
				public String getSUB_TITLE() {
					return SUB_TITLE;
				}

				/**
				 * @param string the sUB_TITLE to set
				 */
				public void setSUB_TITLE(String string) {
					SUB_TITLE = string;
				}

				/**
				 * @return the cAL
				 */
				public String getCAL() {
					return CAL;
				}

				/**
				 * @param string the cAL to set
				 */
				public void setCAL(String string) {
					CAL = string;
				}

				/**
				 * @return the tN_TYPE
				 */
				public String getTN_TYPE() {
					return TN_TYPE;
				}

				/**
				 * @param string the tN_TYPE to set
				 */
				public void setTN_TYPE(String string) {
					TN_TYPE = string;
				}

				/**
				 * @return the pOS
				 */
				public String getPOS() {
					return POS;
				}

				/**
				 * @param pos the pOS to set
				 */
				public void setPOS(String pos) {
					POS = pos;
				}

				/**
				 * @return the tIME_SET_NUM
				 */
				public String getTIME_SET_NUM() {
					return TIME_SET_NUM;
				}

				/**
				 * @param num the tIME_SET_NUM to set
				 */
				public void setTIME_SET_NUM(String num) {
					TIME_SET_NUM = num;
				}
			    
			}
			
			/**
			 * One exercise. It has a separate intensity list for each of the T, N and S types, and
			 * a link list. None of these has a default, so each starts as null.
			 */
			public static class DATAS 
			{

			  private String EC_IDX;
			  private String TITLE;
			  private String DEFAULT_TYPE;
			  private String EXERCISE_EXPLAIN;
			  private ArrayList<NEWINTENSITY> EXEERCISE_DATA_T;
			  private ArrayList<NEWINTENSITY> EXEERCISE_DATA_N;
			  private ArrayList<NEWINTENSITY> EXEERCISE_DATA_S;
			  private ArrayList<EXLINK> EXERCISE_LINK;
			  
			  /**
			   * Calls toString on EXERCISE_EXPLAIN and on every list, so it throws
			   * NullPointerException unless all of them are set.
			   */
			  public String toString() {
			      return "{" + 
			          " EC_IDX = " + EC_IDX + "\n" +
			          " ,TITLE = " + TITLE + "\n" +
			          " ,DEFAULT_TYPE = " + DEFAULT_TYPE + "\n" +
			          " ,EXERCISE_EXPLAIN = " + EXERCISE_EXPLAIN.toString() + "\n" +
			          " ,EXEERCISE_DATA_T = " + EXEERCISE_DATA_T.toString() + "\n" +
			          " ,EXEERCISE_DATA_N = " + EXEERCISE_DATA_N.toString() + "\n" +
			          " ,EXEERCISE_DATA_S = " + EXEERCISE_DATA_S.toString() + "\n" +
			          " ,EXERCISE_LINK = " + EXERCISE_LINK.toString() + "\n";
			    }

				/**
				 * @return the eC_IDX
				 */
				public String getEC_IDX() {
					return EC_IDX;
				}

				/**
				 * @param idx the eC_IDX to set
				 */
				public void setEC_IDX(String idx) {
					EC_IDX = idx;
				}

				/**
				 * @return the tITLE
				 */
				public String getTITLE() {
					return TITLE;
				}

				/**
				 * @param title the tITLE to set
				 */
				public void setTITLE(String title) {
					TITLE = title;
				}

				/**
				 * @return the dEFAULT_TYPE
				 */
				public String getDEFAULT_TYPE() {
					return DEFAULT_TYPE;
				}

				/**
				 * @param string the dEFAULT_TYPE to set
				 */
				public void setDEFAULT_TYPE(String string) {
					DEFAULT_TYPE = string;
				}

				/**
				 * @return the eXERCISE_EXPLAIN
				 */
				public String getEXERCISE_EXPLAIN() {
					return EXERCISE_EXPLAIN;
				}

				/**
				 * @param explain the eXERCISE_EXPLAIN to set
				 */
				public void setEXERCISE_EXPLAIN(String explain) {
					EXERCISE_EXPLAIN = explain;
				}

				/**
				 * @return the eXEERCISE_DATA_T
				 */
				public ArrayList<NEWINTENSITY> getEXEERCISE_DATA_T() {
					return EXEERCISE_DATA_T;
				}

				/**
				 * @param intensities the eXEERCISE_DATA_T to set
				 */
				public void setEXEERCISE_DATA_T(ArrayList<NEWINTENSITY> intensities) {
					// Keeps the caller's list, not a copy. Later changes to that list show here.
					EXEERCISE_DATA_T = intensities;
				}

				/**
				 * @return the eXEERCISE_DATA_N
				 */
				public ArrayList<NEWINTENSITY> getEXEERCISE_DATA_N() {
					return EXEERCISE_DATA_N;
				}

				/**
				 * @param intensities the eXEERCISE_DATA_N to set
				 */
				public void setEXEERCISE_DATA_N(ArrayList<NEWINTENSITY> intensities) {
					EXEERCISE_DATA_N = intensities;
				}

				/**
				 * @return the eXEERCISE_DATA_S
				 */
				public ArrayList<NEWINTENSITY> getEXEERCISE_DATA_S() {
					return EXEERCISE_DATA_S;
				}

				/**
				 * @param intensities the eXEERCISE_DATA_S to set
				 */
				public void setEXEERCISE_DATA_S(ArrayList<NEWINTENSITY> intensities) {
					EXEERCISE_DATA_S = intensities;
				}

				/**
				 * @return the eXERCISE_LINK
				 */
				public ArrayList<EXLINK> getEXERCISE_LINK() {
					return EXERCISE_LINK;
				}

				/**
				 * @param link the eXERCISE_LINK to set
				 */
				public void setEXERCISE_LINK(ArrayList<EXLINK> link) {
					EXERCISE_LINK = link;
				}
				
			    

			}
			
			  /**
			   * Throws NullPointerException while DATA is still null.
			   */
			  public String toString() {
			    return "{" + 
			        " RESULT = " + RESULT + "\n" +
			        " ,DATA = " + DATA.toString() + "}";
			  }
			  
			  
			  private String RESULT;
			  /**
			   * Null until setDATA is called.
			   */
			  private ArrayList<DATAS> DATA;
			
			  /**
			   * @return the rESULT
			   */
			  public String getRESULT() {
				return RESULT;
			  }

			  /**
			   * @param rESULT the rESULT to set
			   */
			  public void setRESULT(String rESULT) {
				RESULT = rESULT;
			  }

			  /**
			   * @return the DATA
			   */
			  public ArrayList<DATAS> getDATA() {
				return DATA;
			  }

			  /**
			   * @param DATA the DATA to set
			   */
			  public void setDATA(ArrayList<DATAS> DATA) {
				this.DATA = DATA;
			  }
			
}
