package com.velviza.calorie160105;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.velviza.calorie160105";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TYPE_RELEASE = "release";
    public static final int VERSION_CODE = 127;
    public static final String VERSION_NAME = "3.27";
    public static final Boolean LOGING = DEBUG;
}
