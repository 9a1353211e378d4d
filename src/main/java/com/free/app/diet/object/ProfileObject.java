/*
 * A serializable record of the user's profile, kept in profile.dat in the app folder.
 * getProfilePath gives the file, and getProfileObjectFileRead restores it with Java serialization.
 * Every value, numbers included, is held as a String, so weight comes back as "70". Callers must
 * therefore parse the values themselves.
 */
package com.free.app.diet.object;

import com.evvalia.android.App;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * 사용자 프로필 (profile.dat 에 직렬화, 웹에서 받는 JSON 의 키와 필드 이름이 같다).
 */
public class ProfileObject implements Serializable {

	/**
	 * This value must stay fixed. If it changes, reading an existing profile.dat throws
	 * InvalidClassException, which the reader catches, so the saved profile would be lost.
	 */
	private static final long serialVersionUID = -2883720476193856123L;
	private String nick_idx;
	private String nickname;
	private String email;
	private String sex;
	private String byear;
	private String bmonth;
	private String bday;
	private String stature;
	private String weight;
	private String goal_weight;
	private String goal_term;
	private String goal_term_type;
	private String day_target_cal;
	private String day_exercise_cal;
	private String active_mass;
	private String basal_auto;

	public static String getProfilePath() {
		// The path is built again on each call from App.getAppDir, so it follows whatever folder
		// that method returns at the time.
		return App.getAppDir().getAbsolutePath() + File.separator + "profile.dat";
	}

	/**
	 * profile.dat 를 읽는다. 파일이 없거나 읽지 못하면 빈 객체를 돌려준다.
	 */
	public static ProfileObject getProfileObjectFileRead() {
		File file = new File(getProfilePath());
		if (file.exists()) {
			// try-with-resources closes the stream on both success and failure.
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
				// If the file holds some other serialized type, the cast throws
				// ClassCastException, and the catch below handles it.
				return (ProfileObject) ois.readObject();
			} catch (Throwable e) {
				LogUtil.e(e);
			}
		}
		// The fallback object has every field null, so callers must not assume a nickname or
		// weight exists.
		return new ProfileObject();
	}

	@Override
	public String toString() {
		// Null fields print as "null", so the text is meant for logs and not for parsing.
		return "{ nick_idx = " + nick_idx + ", nickname = " + nickname + ", email = " + email + ", sex = " + sex
				+ ", byear = " + byear + ", bmonth = " + bmonth + ", bday = " + bday + ", stature = " + stature
				+ ", weight = " + weight + ", goal_weight = " + goal_weight + ", goal_term = " + goal_term
				+ ", goal_term_type = " + goal_term_type + ", day_target_cal = " + day_target_cal
				+ ", day_exercise_cal = " + day_exercise_cal + ", active_mass = " + active_mass
				+ ", basal_auto = " + basal_auto + "}";
	}

	public String getNick_idx() {
		return nick_idx;
	}

	public void setNick_idx(String nick_idx) {
		this.nick_idx = nick_idx;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getByear() {
		return byear;
	}

	public void setByear(String byear) {
		this.byear = byear;
	}

	public String getBmonth() {
		return bmonth;
	}

	public void setBmonth(String bmonth) {
		this.bmonth = bmonth;
	}

	public String getBday() {
		return bday;
	}

	public void setBday(String bday) {
		this.bday = bday;
	}

	public String getStature() {
		return stature;
	}

	public void setStature(String stature) {
		this.stature = stature;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGoal_weight() {
		return goal_weight;
	}

	public void setGoal_weight(String goal_weight) {
		this.goal_weight = goal_weight;
	}

	public String getGoal_term() {
		return goal_term;
	}

	public void setGoal_term(String goal_term) {
		this.goal_term = goal_term;
	}

	public String getGoal_term_type() {
		return goal_term_type;
	}

	public void setGoal_term_type(String goal_term_type) {
		this.goal_term_type = goal_term_type;
	}

	public String getDay_target_cal() {
		return day_target_cal;
	}

	public void setDay_target_cal(String day_target_cal) {
		this.day_target_cal = day_target_cal;
	}

	public String getDay_exercise_cal() {
		return day_exercise_cal;
	}

	public void setDay_exercise_cal(String day_exercise_cal) {
		this.day_exercise_cal = day_exercise_cal;
	}

	public String getActive_mass() {
		return active_mass;
	}

	public void setActive_mass(String active_mass) {
		this.active_mass = active_mass;
	}

	public String getBasal_auto() {
		return basal_auto;
	}

	public void setBasal_auto(String basal_auto) {
		this.basal_auto = basal_auto;
	}
}
