/*
 * An activity whose nested handler turns posted messages into short toasts, holding the activity
 * only weakly so that queued messages do not keep a finished activity in memory.
 */
package com.evvalia.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;

import java.lang.ref.WeakReference;

public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener
        ,View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener {
    private static class EventHandler extends Handler {
        /**
         * Messages waiting in the queue do not keep the activity reachable, so get() returns null
         * once it has been collected.
         */
        private final WeakReference<CalorieRegisterActivity> main;

        public EventHandler(CalorieRegisterActivity act) {
            main = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("MigrationHandler::msg.what = " + msg.what);
            CalorieRegisterActivity act = main.get();

            // A toast appears only for code 10001 with a non-null payload, and only while the
            // activity still exists; obj must be a String or the cast throws ClassCastException.
            if (act != null && msg.what == 10001 && msg.obj != null) {
                Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
