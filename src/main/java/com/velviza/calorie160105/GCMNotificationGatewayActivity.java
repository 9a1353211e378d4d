/*
 * Handles a tap on a push notification by reporting the push to the server once, then sending the
 * user on according to the intent's linkType and linkUrl extras, and finally closing itself. The
 * report is a Retrofit call posted to App.globalQueue, guarded by a boolean in the "Diet"
 * preferences. A "pageLink" type hands the URL to MainActivity through its static field. Any other
 * type opens the app whose package name is the URL's id query parameter when that app is
 * installed, and otherwise opens the URL in a viewer.
 */
package com.velviza.calorie160105;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.utils.LogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GCMNotificationGatewayActivity extends Activity {
    private static final String TAG = "[GCMNotificationGatewayActivity]";

    /**
     * Holds the launching intent so that both the report step and the routing step read the same
     * extras.
     */
    Intent pushIntent=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Once this key is true, the report below is skipped. It is set to true right after the
        // report is posted, not after it succeeds, so a failed request is not sent again on a
        // later tap.
        boolean pushLogSave = getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean("PREFERENCE_KEY_GCM_LOG_YN", false);

        if(BuildConfig.LOGING){
            LogUtil.d("onCreate::pushLogSave = " + pushLogSave);
        }

        pushIntent = getIntent();

        if(!pushLogSave){

            //풀 서버에 로그기록
            final int pushId = pushIntent.getIntExtra("pushId", 0);

            // The Retrofit client is built inside the queued runnable, so it runs later from
            // App.globalQueue rather than inline in onCreate. enqueue then runs the request
            // asynchronously and reports back through the callback.
            App.globalQueue.postRunnable(new Runnable() {
                @Override
                public void run() {

                    LogUtil.d("requestGetFcmConnected::pushId = " + pushId);

                    try{

                        Retrofit retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m));

                        APIInterface apiInterface = retrofit.create(APIInterface.class);

                        Call<Void> call = apiInterface.requestGetFcmConnected(String.valueOf(pushId));

                        call.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                LogUtil.d("TAG", response.code() + "");

                                if (response.isSuccessful()) {

                                    LogUtil.e("전송성공 response.code(): " + response.code());

                                } else {
                                    LogUtil.e("전송에러 response.code(): " + response.code());
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                call.cancel();
                                LogUtil.e("receivelog error: " + t.getMessage());
                            }


                        });
                    }catch(Exception e){
                        // Only exceptions thrown while building the client or the call land here;
                        // network failures arrive in onFailure instead.
                        LogUtil.e(e);
                    }
                }
            });



            // Written with apply, which commits asynchronously, so the flag is stored before the
            // request's outcome is known.
            SharedPreferences prfs = getSharedPreferences("Diet", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prfs.edit();
            editor.putBoolean("PREFERENCE_KEY_GCM_LOG_YN", true);
            editor.apply();
        }

        int pushId = pushIntent.getIntExtra("pushId", 0);
        String linkType = pushIntent.getStringExtra("linkType");
        String linkUrl = pushIntent.getStringExtra("linkUrl");

        if(BuildConfig.LOGING) {
            LogUtil.d("linkType:" + linkType);
            LogUtil.d("linkUrl:" + linkUrl);
            LogUtil.d("pushId:" + pushId);
        }


        // intent stays null when linkType is not pageLink and linkUrl is null. startActivity then
        // throws, the empty catch swallows it, and only finish() takes effect.
        Intent intent = null;
        if(linkType!=null && linkType.equalsIgnoreCase("pageLink")){
            //페이지 링크일때
            //인텐트를 메인으로 바꾸고
            intent = new Intent(this, MainActivity.class);
            // 메인이 다시 보일 때 링크 페이지를 연다
            MainActivity.mainLinkPageUrl = linkUrl;
            // If MainActivity is already in the task, the activities above it are cleared and it
            // is brought forward instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if(BuildConfig.LOGING){
                LogUtil.d("메인으로 이동 : "+linkType+" | "+linkUrl);
            }
        }else{
            //브라우저 링크일때
            //일단 인텐트를 브라우저로 바꾸고
            if(linkUrl!=null && pagkageCheck(Uri.parse(linkUrl).getQueryParameter("id"))) {
                //노설치 확인완료
                intent = getPackageManager().getLaunchIntentForPackage(Uri.parse(linkUrl).getQueryParameter("id"));
                // getLaunchIntentForPackage returns null for an installed package that has no
                // launcher entry, and in that case nothing opens.
                if(BuildConfig.LOGING) {
                    LogUtil.d("노설치 실행 : "+linkType+" | "+linkUrl);
                }
            }else if(linkUrl!=null){
                // NEW_TASK lets the viewer start in its own task, apart from this short-lived
                // activity.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(BuildConfig.LOGING) {
                    LogUtil.d("노설치 되어있음 고고 : "+linkType+" | "+linkUrl);
                }
            }
        }

        try{
            // Every exception is swallowed, so a URL with no handler or a null intent ends with no
            // screen opened.
            startActivity(intent);
        }catch(Exception e){}

        // The activity finishes at once in every case, so it is never left on screen.
        finish();
    }

    /**
     * Scans every installed application in turn and compares package names exactly. Returns false
     * for a null argument, since equals(null) is false, and returns false when no package matches.
     */
    private boolean pagkageCheck(String pagkage_str){

        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);

        for (int i = 0; i < packages.size(); i++) {
            if(packages.get(i).packageName.equals(pagkage_str)){
                return true;
            }
        }

        return false;
    }


    /**
     * OS가 Destroy
     * @category 액티비티액션
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        LogUtil.d( "onDestroy(); ");
    }
}
