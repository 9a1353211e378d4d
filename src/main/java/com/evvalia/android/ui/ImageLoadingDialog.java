package com.evvalia.android.ui;

import android.content.Context;

/**
 * The spinner shown while a picture is saved or uploaded. It is kept apart from LoadingDialog, so
 * hiding one leaves the other up; hide may also come from a worker thread.
 */
public class ImageLoadingDialog {

    private static final LoadingDialog instance = new LoadingDialog();

    /** Dims the screen behind the spinner; cancelable lets the back key close it. */
    public static void show(Context context, boolean cancelable) {
        instance.showDialog(context, cancelable, true);
    }

    public static void hide() {
        instance.hideDialog();
    }
}
