package com.evvalia.android.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;

import com.velviza.calorie160105.BuildConfig;

/**
 * Wraps android.util.Log. Nothing is written unless LOG_UTIL_LOG is set, which follows
 * BuildConfig.LOGING. The one-argument forms tag the line with the calling class and method.
 */
public class LogUtil {

    private static final String TAG = "Diet";

    public static boolean LOG_UTIL_LOG = BuildConfig.LOGING;

    /**
     * "Class.method():line" of the code that called a LogUtil method.
     */
    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // 0 = caller(), 1 = the LogUtil method, 2 = its caller
        if (trace.length < 3) return "";
        StackTraceElement e = trace[2];
        String className = e.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + e.getMethodName() + "():" + e.getLineNumber();
    }

    public static void d() {
        if (LOG_UTIL_LOG) Log.d(TAG, caller());
    }

    public static void d(Object msg) {
        if (LOG_UTIL_LOG) Log.d(TAG, caller() + " " + msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_UTIL_LOG) Log.d(tag, String.valueOf(msg));
    }

    public static void e() {
        if (LOG_UTIL_LOG) Log.e(TAG, caller());
    }

    public static void e(String msg) {
        if (LOG_UTIL_LOG) Log.e(TAG, caller() + " " + msg);
    }

    public static void e(Throwable tr) {
        if (LOG_UTIL_LOG) Log.e(TAG, caller(), tr);
    }

    public static void i(Object msg) {
        if (LOG_UTIL_LOG) Log.i(TAG, caller() + " " + msg);
    }

    public static void i(String tag, String msg) {
        if (LOG_UTIL_LOG) Log.i(tag, String.valueOf(msg));
    }

    public static void v(Object msg) {
        if (LOG_UTIL_LOG) Log.v(TAG, caller() + " " + msg);
    }

    /**
     * Logs the intent and each of its extras as key = value. A null intent is logged as null.
     */
    public static void intent(Intent intent) {
        if (!LOG_UTIL_LOG) return;
        Log.d(TAG, caller() + " intent = " + intent);
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        for (String key : extras.keySet()) {
            Log.d(TAG, "  extra " + key + " = " + extras.get(key));
        }
    }

    /**
     * Logs the cookies the WebView holds for url.
     */
    public static void webViewCookie(String url) {
        if (!LOG_UTIL_LOG) return;
        Log.d(TAG, caller() + " cookie(" + url + ") = " + CookieManager.getInstance().getCookie(url));
    }
}
