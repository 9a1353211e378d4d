package com.evvalia.android.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread with its own Looper. It starts in the constructor, and posted
 * Runnables run one at a time in posting order.
 */
public class DispatchQueue extends HandlerThread {

    private final Handler handler;

    public DispatchQueue(String threadName) {
        super(threadName);
        start();
        // getLooper waits until the thread has prepared its Looper.
        handler = new Handler(getLooper());
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
