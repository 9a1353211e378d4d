/*
 * One call that the caller does not wait on. The parameters are packed into a map on
 * App.globalQueue, a Retrofit client is built for the url_api_domain_m address, and the request is
 * enqueued so that its result arrives in the Retrofit callback. Nothing is returned or reported to
 * the caller.
 */
package com.evvalia.android.utils;

import androidx.annotation.NonNull;

import com.evvalia.android.App;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.velviza.calorie160105.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 서버 통계 로그 전송. 결과는 로그로만 남기고 화면에는 알리지 않는다.
 */
public class NetLog {

    /**
     * 회원이 직접 등록한 칼로리 로그
     * @param type "F" 음식, "E" 운동
     */
    public static void netMemberRegCalorie(final String type, final String title, final String unit, final String kcal, final int memberIdx) {
        App.globalQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", type);
                    params.put("title", title);
                    params.put("unit", unit);
                    params.put("kcal", kcal);
                    // The member index is sent as a decimal string under the key Dt_NickIdx; the
                    // other values are passed exactly as given.
                    params.put("Dt_NickIdx", String.valueOf(memberIdx));
                    LogUtil.d("netMemberRegCalorie::params = " + params);

                    // A new Retrofit client is built on every call. Because it is built inside the
                    // runnable, a failure to create it is caught below instead of reaching the
                    // caller.
                    APIInterface apiInterface = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
                    apiInterface.netLogNetMemberRegCalorie(params).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            LogUtil.d("netMemberRegCalorie::response.code() = " + response.code());
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            // A failed request is only logged and never retried.
                            call.cancel();
                            LogUtil.e("netMemberRegCalorie error: " + t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while building or enqueuing the request are logged and
                    // dropped.
                    LogUtil.e(e);
                }
            }
        });
    }
}
