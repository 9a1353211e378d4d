package com.evvalia.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current date and time as the strings the screens, tables and file names use. All
 * digits-only forms can be read back with Integer.parseInt.
 */
public class DateUtil {

    /** Calendar.DAY_OF_WEEK 1(일요일) ~ 7(토요일) 순서 **/
    private static final String[] DAY_NAMES = {"일", "월", "화", "수", "목", "금", "토"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.KOREA).format(date);
    }

    private static String now(String pattern) {
        return format(pattern, new Date());
    }

    /** 오늘 yyyyMMdd **/
    public static String getDate() {
        return now("yyyyMMdd");
    }

    /** 오늘 yyyy.MM.dd **/
    public static String getDate2() {
        return now("yyyy.MM.dd");
    }

    /** 현재 시각 HHmm, 예) 09:05 -> "0905" **/
    public static String getTime() {
        return now("HHmm");
    }

    /** 파일 이름용 yyyyMMddHHmmss **/
    public static String getDateTime() {
        return now("yyyyMMddHHmmss");
    }

    /** 파일 이름용 yyyyMMddHHmmssSSS **/
    public static String getDateTimeMills() {
        return now("yyyyMMddHHmmssSSS");
    }

    /** 오늘 yyyy-MM-dd **/
    public static String getDateHyphen() {
        return now("yyyy-MM-dd");
    }

    /** 내일 yyyy-MM-dd **/
    public static String getDateHyphenTomorrow() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        return format("yyyy-MM-dd", cal.getTime());
    }

    /** 올해 yyyy **/
    public static String getDateYear() {
        return now("yyyy");
    }

    /** 이번 달 yyyyMM **/
    public static String getDateYearMonth() {
        return now("yyyyMM");
    }

    /** 올해 yyyy, getOldMonth() 와 붙여 yyyyMM 으로 쓴다 **/
    public static String getOldYear() {
        return now("yyyy");
    }

    /** 이번 달 MM (두 자리) **/
    public static String getOldMonth() {
        return now("MM");
    }

    /** 오늘 날짜 dd **/
    public static String getOldDay() {
        return now("dd");
    }

    /**
     * 요일 이름, dayOfWeek 는 Calendar.DAY_OF_WEEK 값 (1 = 일요일).
     */
    public static String getDateDay(int dayOfWeek) {
        return DAY_NAMES[(dayOfWeek - 1) % 7];
    }

    /**
     * date 를 pattern 으로 읽어 그 날의 요일 이름을 준다. 예) ("2024-03-01", "yyyy-MM-dd") -> "금"
     */
    public static String getDateDay(String date, String pattern) throws java.text.ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new SimpleDateFormat(pattern, Locale.KOREA).parse(date));
        return getDateDay(cal.get(Calendar.DAY_OF_WEEK));
    }
}
