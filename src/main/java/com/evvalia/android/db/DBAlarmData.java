/*
 * Holds one alarm as read from TBL_ALARM: an order number, hour, minute, on/off flag and seven
 * per-weekday ints. The constructor sets the first four values; the weekday values stay 0 until
 * the set_ methods fill them, as selectAllAlarmList does for each row. get_week reads those
 * weekday values back by index.
 */
package com.evvalia.android.db;

public class DBAlarmData {

	private int alarmOrder;
	private int alarmHour;
	private int alarmMin;
	private boolean alarmOnOff;
	/**
	 * Weekday values start at 0 and change only through the set_ methods, so a freshly constructed
	 * object reports 0 for every day.
	 */
	private int mon=0
			, tue=0
			, wed=0
			, thu=0
			, fri=0
			, sat=0
			, sun=0;

	public DBAlarmData(
			int order,
			int hour,
			int min,
			boolean onoff
      ){
		this.setAlarmOrder(order);
		this.alarmHour = hour;
		this.alarmMin = min;
		this.setAlarmOnOff(onoff);
	}

	public int getAlarmHour(){return alarmHour;}

	public void setAlarmHour(int alarmHour) {
		this.alarmHour = alarmHour;
	}

	public int getAlarmMin(){return alarmMin;}

	public void setAlarmMin(int alarmMin) {
		this.alarmMin = alarmMin;
	}

	@Override
	public String toString(){
		// Weekdays are printed from Sunday to Saturday, in the same order as get_week's indexes.
		return String.format(
				"alarmOrder : " + alarmOrder + ","
				+ "alarmHour : " + alarmHour + ","
				+ "alarmMin : " + alarmMin + ","
				+ "alarmOnOff : " + alarmOnOff + ", "
		    + "sun : " + sun + ", "
				+ "mon : " + mon + ", "
				+ "tue : " + tue + ", "
				+ "wed : " + wed + ", "
				+ "thu : " + thu + ", "
				+ "fri : " + fri + ", "
		    + "sat : " + sat);
	}

	public void setAlarmOrder(int alarmOrder) {
		this.alarmOrder = alarmOrder;
	}

	public int getAlarmOrder() {
		return alarmOrder;
	}

	public void setAlarmOnOff(boolean alarmOnOff) {
		this.alarmOnOff = alarmOnOff;
	}

	public boolean isAlarmOnOff() {
		return alarmOnOff;
	}

	/**
	 * Index 0 is Sunday through 6 Saturday; any other index, for example 7 or -1, falls through to
	 * Sunday's value.
	 */
	public int get_week(int week) {
		if(week==0){
			return sun;
		}else if(week==1){
			return mon;
		}else if(week==2){
			return tue;
		}else if(week==3){
			return wed;
		}else if(week==4){
			return thu;
		}else if(week==5){
			return fri;
		}else if(week==6){
			return sat;
		}else
			return sun;
	}
	public int get_mon() {return mon;}
	public void set_mon(int mon) {this.mon = mon;}

	public int get_tue() {return tue;}
	public void set_tue(int tue) {this.tue = tue;}

	public int get_wed() {return wed;}
	public void set_wed(int wed) {this.wed = wed;}

	public int get_thu() {return thu;}
	public void set_thu(int thu) {this.thu = thu;}

	public int get_fri() {return fri;}
	public void set_fri(int fri) {this.fri = fri;}

	public int get_sat() {return sat;}
	public void set_sat(int sat) {this.sat = sat;}

	public int get_sun() {return sun;}
	public void set_sun(int sun) {this.sun = sun;}
}
