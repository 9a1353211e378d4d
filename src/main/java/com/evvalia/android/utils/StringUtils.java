package com.evvalia.android.utils;

import java.text.DecimalFormat;

public class StringUtils {

    /**
     * 천 단위 쉼표, 예) 12345 -> "12,345"
     */
    public static String getDecimalFormat(int value) {
        return new DecimalFormat("#,###").format(value);
    }

    /**
     * 천 단위 쉼표와 소수 한 자리까지, 예) 1234.56f -> "1,234.6", 12.0f -> "12"
     */
    public static String getDecimalFormat(float value) {
        return new DecimalFormat("#,###.#").format(value);
    }

    /**
     * 소수점 아래가 0이면 정수로만 쓴다. 예) 120.0f -> "120", 120.5f -> "120.5"
     */
    public static String getClearFloat(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    /**
     * null 이거나 숫자가 아니면 defaultValue 를 준다.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
