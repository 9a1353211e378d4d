package com.evvalia.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that tells its screen when back is pressed while the keyboard is up. The keyboard
 * takes that key before the activity does, so it is caught in onKeyPreIme; the key still goes on
 * to close the keyboard.
 */
public class KeyEventEditText extends AppCompatEditText {

    public interface OnBackPressListener {
        void onBackPress();
    }

    private OnBackPressListener onBackPressListener = null;

    public KeyEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Reported once, when the key is released.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackPressListener != null) {
            onBackPressListener.onBackPress();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
