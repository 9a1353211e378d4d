package com.evvalia.android.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, with the same with() calls as the API Glide's annotation processor
 * generates; each hands the caller Glide's own RequestManager, so loads follow the lifecycle of
 * the screen, activity or view given.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
