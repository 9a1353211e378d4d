package com.evvalia.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog that shows one message and nothing else; touching outside it or the back key closes it.
 */
public class CustomDialogTextOnly extends Dialog {

    public CustomDialogTextOnly(Context context, CharSequence message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textView = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(message);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
    }
}
