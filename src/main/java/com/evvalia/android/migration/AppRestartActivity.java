package com.evvalia.android.migration;

import android.content.Context;

import com.evvalia.android.App;

/**
 * 앱 재시작. App.doRestart 와 같은 동작이므로 그쪽에 맡긴다.
 */
public class AppRestartActivity {

    public static void doRestart(Context context) {
        App.doRestart(context);
    }
}
