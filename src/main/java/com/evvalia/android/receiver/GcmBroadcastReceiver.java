package com.evvalia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velviza.calorie160105.GCMNotificationJobService;
import com.evvalia.android.utils.LogUtil;

/**
 * 구글 클라우드 메시지를 수신하리 위한 리시버
 * 해당 어플 설치 후 푸시를 수신 할 수 있다.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        // Every extra is logged with its value and class name. This is for logging only; the
        // intent is not changed.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);

            LogUtil.i(new StringBuilder("GcmBroadcastReceiver.java | onReceive |")
                    .append(String.format("%s : %s (%s)", key, value.toString(), value.getClass().getName()))
                    .append("|")
                    .toString()
            );
        }
        LogUtil.i(new StringBuilder("GcmBroadcastReceiver.java, ")
                .append("| onReceive |")
                .append("=================|")
                .toString()
        );
        // Explicitly specify that GCMNotificationJobService will handle the intent, then enqueue the work.
        intent.setComponent(new ComponentName(context.getPackageName(), GCMNotificationJobService.class.getName()));
        // The intent goes to the job service with all its extras. The receiver does no other
        // processing.
        GCMNotificationJobService.enqueueWork(context, intent);
    }
}
