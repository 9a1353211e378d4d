package com.evvalia.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.evvalia.android.utils.LogUtil;

/**
 * One modal progress spinner for the whole app, shown while a network call runs. A new show
 * replaces the one up. hide may come from a worker thread, so every call is carried to the main
 * thread; calls made on the main thread run at once, keeping show and hide in order.
 * ImageLoadingDialog keeps a second spinner of its own through the same instance methods.
 */
public class LoadingDialog {

    private static final LoadingDialog instance = new LoadingDialog();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Dialog dialog = null;

    /** Spinner over the screen as it is; cancelable lets the back key close it. */
    public static void show(Context context, boolean cancelable) {
        instance.showDialog(context, cancelable, false);
    }

    /** Same spinner, with the screen behind it dimmed. */
    public static void showBehind(Context context, boolean cancelable) {
        instance.showDialog(context, cancelable, true);
    }

    public static void hide() {
        instance.hideDialog();
    }

    void showDialog(final Context context, final boolean cancelable, final boolean dimBehind) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // A finishing screen has no window left to show on.
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                try {
                    Dialog d = new Dialog(context);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(new ProgressBar(context));
                    d.setCancelable(cancelable);
                    d.setCanceledOnTouchOutside(false);
                    Window window = d.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    if (!dimBehind) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    d.show();
                    dialog = d;
                } catch (Throwable t) {
                    LogUtil.e(t);
                }
            }
        });
    }

    void hideDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Throwable t) {
            // The screen that owned it is already gone.
            LogUtil.e(t);
        }
        dialog = null;
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }
}
