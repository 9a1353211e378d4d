/*
 * Gathers thin static wrappers that pass their arguments unchanged to one Android framework call
 * or constructor each, returning its result where there is one, so version-specific APIs such as
 * notification channels, blend-mode color filters and foreground services are reached from one
 * place. Nothing is kept between calls, and callers test the device API level themselves before
 * using the API 26 methods, as App.checkPassometerService does with its SDK_INT check.
 */
package com.evvalia.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.media.ExifInterface;

import androidx.annotation.RequiresApi;

import com.evvalia.android.activity.SetupActivity;
import com.evvalia.android.service.PassometerService;

import java.io.IOException;
import java.io.InputStream;

/**
 * API 레벨별 호출을 모아 둔 헬퍼 클래스
 */
public final class ApiHelper {

    /**
     * Private so the class is only used through its static methods.
     */
    private ApiHelper() { }

    /**
     * Forwards the receiver flags to the four-argument registerReceiver of the activity and
     * returns the sticky intent it yields, which can be null.
     */
    public static Intent registerReceiver(MainActivity context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }


    /** API 26*/
    public static NotificationChannel newNotificationChannel(String name, CharSequence description, int importance) {
        // The first argument becomes the channel id and the second the name users see, as
        // App.createNotificationChannel passes CHANNEL_ID and a label.
        return new NotificationChannel(name, description, importance);
    }

    public static BlendModeColorFilter newBlendModeColorFilter(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }



    public static ExifInterface newExifInterface(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    public static Object getSystemService(App context, Class<?> serviceClass) {
        return context.getSystemService(serviceClass);
    }


    /** 포그라운드 서비스 실행 API 26*/
    @RequiresApi(api = 26)
    public static ComponentName startForegroundService(App context, Intent serviceIntent) {
        return context.startForegroundService(serviceIntent);// 지정한 종류의 Android 서비스 시작
    }

    @RequiresApi(api = 26)
    public static ComponentName startForegroundService(DailyActivity context, Intent serviceIntent) {
        return context.startForegroundService(serviceIntent);// 지정한 종류의 Android 서비스 시작
    }

    @RequiresApi(api = 26)
    public static ComponentName startForegroundService(MainActivity context, Intent serviceIntent) {
        return context.startForegroundService(serviceIntent);// 지정한 종류의 Android 서비스 시작
    }

    @RequiresApi(api = 26)
    public static ComponentName startForegroundService(SetupActivity context, Intent serviceIntent) {
        return context.startForegroundService(serviceIntent);// 지정한 종류의 Android 서비스 시작
    }

    /**
     * Passes the foreground service type through to the three-argument startForeground of the
     * given service.
     */
    public static void startForeground(PassometerService context, int id, Notification notification, int foregroundServiceType) {
        context.startForeground(id, notification, foregroundServiceType);
    }
}
