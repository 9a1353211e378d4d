package com.evvalia.android.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvalia.android.service.FCMNotificationJobService;

import java.util.Map;

/**
 * Shows a received push from the input Data that FCMService puts together. The keys are the same
 * extras FCMNotificationJobService reads ("type" is an int, the rest are Strings), so the work is
 * handed to that service's code as an Intent.
 */
public class FCMNotificationWorker extends Worker {

    public FCMNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        Intent intent = new Intent();
        intent.putExtra("type", data.getInt("type", 0));
        // A null value stays out of the intent, as a missing extra.
        for (Map.Entry<String, Object> entry : data.getKeyValueMap().entrySet()) {
            if (entry.getValue() instanceof String) {
                intent.putExtra(entry.getKey(), (String) entry.getValue());
            }
        }
        LogUtil.intent(intent);
        try {
            FCMNotificationJobService.handleWork(getApplicationContext(), intent);
        } catch (Throwable tr) {
            LogUtil.e(tr);
            return Result.failure();
        }
        return Result.success();
    }
}
