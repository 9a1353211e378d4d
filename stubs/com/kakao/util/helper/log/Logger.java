// Stand-in for the Kakao SDK v1 Logger: writes to the Android log.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "KakaoSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
