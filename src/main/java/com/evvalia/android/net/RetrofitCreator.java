package com.evvalia.android.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit for one server. APIInterface answers are mostly Call<String> that the
 * callers parse as JSON themselves, so the scalars converter comes first; Gson takes any other
 * body type. All instances share one OkHttpClient and so its connection pool and threads.
 * Callbacks run on the main thread, as Retrofit does on a device (the callers touch views).
 */
public class RetrofitCreator {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
