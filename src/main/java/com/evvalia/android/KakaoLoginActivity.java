/*
 * Runs a Kakao login through the Kakao SDK session and hands the result to a web page in another
 * screen of the app. onCreate registers a SessionCallback on the process-wide current Session and
 * opens it, and onActivityResult passes login results back to that Session. Once the session
 * opens, requestMe fetches the profile. If an email is present, it builds a
 * javascript:onClickKakaoFinish(...) call. If not, it unlinks the account and builds an alert
 * message instead. The message goes to the webviewHandler of MemberInfoActivity.instance when
 * App.isLogin() is true, and of AccountActivity.instance otherwise, posted on that activity's UI
 * thread.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.LogUtil;
import com.kakao.auth.AccessTokenCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no result of its own: it reports back only through the static instance fields of
 * MemberInfoActivity or AccountActivity, then finishes.
 */
public class KakaoLoginActivity extends Activity {

    /**
     * Held so onDestroy can remove the same object it added to the shared Session.
     */
    private SessionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only devices running exactly API level 26 (VERSION_CODES.O) get an unspecified
        // orientation; every other level, older or newer, is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
          this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_kakao);

        // The callback must be added before opening, because checkAndImplicitOpen or open may
        // report the result through it.
        callback = new SessionCallback();
        Session.getCurrentSession().addCallback(callback);
        // checkAndImplicitOpen returns true when a stored token lets the session open without user
        // interaction; only when it returns false is an explicit login started, restricted to the
        // KakaoTalk app by AuthType.KAKAO_TALK_ONLY.
        if (!Session.getCurrentSession().checkAndImplicitOpen()) {
            Session.getCurrentSession().open(AuthType.KAKAO_TALK_ONLY, KakaoLoginActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Session gets first look at every result; when it claims the result (the KakaoTalk
        // login round trip), returning here keeps the superclass from handling it again.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Session.getCurrentSession() outlives this activity, so without removal the callback (and
        // through it this destroyed activity) would stay registered and receive later session
        // events.
        Session.getCurrentSession().removeCallback(callback);
    }

    /**
     * Bridges session events into this activity: success leads to the profile request, and failure
     * closes the screen.
     */
    private class SessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {

            LogUtil.i("로그인 완료 여기서 프로필 정보 웹으로 보낸다.");

            // 사용자 정보를 요청
            requestMe();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // The exception may be null, so it is logged only when present; the activity finishes
            // either way.
            if(exception != null) {
                LogUtil.e(exception);
            }
            LogUtil.i("세션열기 실패 종료한다.");
            finish();
        }
    }

    /**
     * Asks for the nickname, profile image and account email, then reports either the login data
     * or an email-required alert to whichever web screen is active. Each branch finishes this
     * activity itself, because nothing else closes it.
     */
    private void requestMe() {
        List<String> keys = new ArrayList<>();
        keys.add("properties.nickname");
        keys.add("properties.profile_image");
        keys.add("kakao_account.email");

        UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtil.i("failed to get user info. msg=" + errorResult);
                KakaoLoginActivity.this.finish();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                LogUtil.i("onSessionClosed. msg=" + errorResult);
                finish();
            }

            @Override
            public void onSuccess(MeV2Response result) {

                LogUtil.i("profile : " + result.getKakaoAccount().getResponse().toString());
                // A null email means the user did not share it; that case goes to the unlink
                // branch instead of completing the login.
                if(result.getKakaoAccount().getEmail() != null) {

                    final long userId = result.getId();
                    final String email = result.getKakaoAccount().getEmail();

                    // Comes from the Intent that started this activity and may be null; escapeJs
                    // then returns null, and string concatenation writes the text null into the
                    // script.
                    final String strcode = getIntent().getStringExtra("WEB_KAKAO_LOGIN_CODE");

                    LogUtil.i("user id : " + result.getId());
                    Logger.d("email: " + result.getKakaoAccount().getEmail());
                    LogUtil.i("WEB_KAKAO_LOGIN_CODE : " + strcode);

                    // App.isLogin() picks the receiver: MemberInfoActivity for a logged-in user,
                    // AccountActivity otherwise.
                    if( App.isLogin()) {

                        // finish() is inside this check, so when the target instance is null no
                        // message is sent and this activity stays open.
                        if(MemberInfoActivity.instance != null) {

                            // The Message is built and sent on the target activity's UI thread;
                            // the Runnable only queues it onto webviewHandler, and the handler
                            // decides what to do with it.
                            MemberInfoActivity.instance.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try {

                                        Message kakaoMsg = new Message();
                                        kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL;
                                        kakaoMsg.obj = "javascript:onClickKakaoFinish('" + userId + "','" + escapeJs(strcode) + "', '" + escapeJs(email) + "');";
                                        MemberInfoActivity.instance.webviewHandler.sendMessage(kakaoMsg);

                                        LogUtil.i("Message send success");
                                    } catch (Throwable e) {
                                    LogUtil.e(e);
                                    }
                                }
                            });

                            // Runs right after the Runnable is queued, not after it executes, so
                            // the message may be sent after this activity has begun finishing.
                            finish();
                        }

                    } else {

                        if(AccountActivity.instance != null) {

                            AccountActivity.instance.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try {
                                        Message kakaoMsg = new Message();
                                        kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL;
                                        kakaoMsg.obj = "javascript:onClickKakaoFinish('" + userId + "','" + escapeJs(strcode) + "', '" + escapeJs(email) + "');";
                                        AccountActivity.instance.webviewHandler.sendMessage(kakaoMsg);

                                        LogUtil.i("Message send success");
                                    } catch (Throwable e) {
                                        LogUtil.e(e);
                                    }
                                }
                            });

                            finish();
                        }
                    }

                } else {

                    // Without an email the app unlinks the Kakao account from itself, so the next
                    // attempt starts with a fresh consent.
                    UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {
                        @Override
                        public void onFailure(ErrorResult errorResult) {

                            Logger.e(errorResult.toString());
                            // Every failure path of the unlink just closes the screen without
                            // notifying the web page; only onSuccess sends the alert.
                            finish();

                        }

                        @Override
                        public void onSessionClosed(ErrorResult errorResult) {
                            finish();
                        }

                        @Override
                        public void onNotSignedUp() {
                            finish();
                        }

                        @Override
                        public void onSuccess(Long userId) {

                            // Same receiver choice as the success path, but the message is
                            // MESSAGE_WHAT_ALERT_MSG carrying the localized email-required text
                            // instead of a script.
                            if( App.isLogin()) {

                                if(MemberInfoActivity.instance != null) {

                                    MemberInfoActivity.instance.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try {
                                                Message kakaoMsg = new Message();
                                                kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_ALERT_MSG;
                                                // getString is called on this activity from inside
                                                // the Runnable that runs on the other activity's
                                                // thread; it only reads a string resource.
                                                kakaoMsg.obj = getString(R.string.message_kakao_login_email_need);
                                                MemberInfoActivity.instance.webviewHandler.sendMessage(kakaoMsg);

                                                LogUtil.i("Message send success");
                                            } catch (Throwable e) {
                                                LogUtil.e(e);
                                            }
                                        }
                                    });

                                    finish();
                                }

                            } else {

                                if(AccountActivity.instance != null) {

                                    AccountActivity.instance.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try {
                                                Message kakaoMsg = new Message();
                                                kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_ALERT_MSG;
                                                kakaoMsg.obj = getString(R.string.message_kakao_login_email_need);
                                                AccountActivity.instance.webviewHandler.sendMessage(kakaoMsg);
                                                LogUtil.i("Message send success");
                                            } catch (Throwable e) {
                                                LogUtil.e(e);
                                            }
                                        }
                                    });

                                    finish();
                                }

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same profile request as requestMe without the null-email check, so a null email goes to the
     * page as the text null inside the script. In this class it is reached only from
     * handleScopeError after the token is reissued.
     */
    private void requestMeEmail() {
        List<String> keys = new ArrayList<>();
        keys.add("properties.nickname");
        keys.add("properties.profile_image");
        keys.add("kakao_account.email");

        UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                Logger.d("failed to get user info. msg=" + errorResult);

                // Both failure callbacks only finish, so the web page receives nothing in those
                // cases.
                finish();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                finish();
            }

            @Override
            public void onSuccess(MeV2Response result) {

                // These values are captured as finals so the UI-thread Runnable can read them
                // after onSuccess returns.
                final long userId = result.getId();
                final String email = result.getKakaoAccount().getEmail();
                final String strcode = getIntent().getStringExtra("WEB_KAKAO_LOGIN_CODE");

                LogUtil.i("user id : " + result.getId());
                Logger.d("email: " + result.getKakaoAccount().getEmail());
                LogUtil.i("WEB_KAKAO_LOGIN_CODE : " + strcode);

                if( App.isLogin()) {

                    if(MemberInfoActivity.instance != null) {

                        // Receiver selection and finish() placement match requestMe, with the same
                        // behavior when the target instance is null.
                        MemberInfoActivity.instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try {

                                    Message kakaoMsg = new Message();
                                    kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL;
                                    kakaoMsg.obj = "javascript:onClickKakaoFinish('" + userId + "','" + escapeJs(strcode) + "', '" + escapeJs(email) + "');";
                                    MemberInfoActivity.instance.webviewHandler.sendMessage(kakaoMsg);

                                    LogUtil.i("Message send success");
                                } catch (Throwable e) {
                                    LogUtil.e(e);
                                }
                            }
                        });

                        finish();
                    }

                } else {

                    if(AccountActivity.instance != null) {

                        AccountActivity.instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try {
                                    Message kakaoMsg = new Message();
                                    kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL;
                                    kakaoMsg.obj = "javascript:onClickKakaoFinish('" + userId + "','" + escapeJs(strcode) + "', '" + escapeJs(email) + "');";
                                    AccountActivity.instance.webviewHandler.sendMessage(kakaoMsg);
                                    LogUtil.i("Message send success");
                                } catch (Throwable e) {
                                    LogUtil.e(e);
                                }
                            }
                        });

                        finish();
                    }
                }
            }
        });
    }

    /**
     * Requests extra consent through Session.updateScopes. When the user grants it, a new token
     * arrives and the profile is fetched again with requestMeEmail. When consent fails, the
     * account is unlinked and the email-required alert is shown, as in requestMe.
     */
    private void handleScopeError(UserAccount userAccount) {
        List<String> scopes = new ArrayList<>();

        // Only the email scope is checked; when needsScopeAccountEmail() is false the list stays
        // empty and is still passed to updateScopes.
        if (userAccount.needsScopeAccountEmail()) {
            scopes.add("account_email");
        }

        // Passing this activity lets the SDK show the consent UI on top of it; the callback
        // decides between retrying and giving up.
        Session.getCurrentSession().updateScopes(this, scopes, new AccessTokenCallback() {
            @Override
            public void onAccessTokenReceived(AccessToken accessToken) {
                LogUtil.i("유저동의 완료 토큰 재발급");
                // The reissued token carries the new scope, so the repeated request can now return
                // the email.
                requestMeEmail();
            }

            @Override
            public void onAccessTokenFailure(ErrorResult errorResult) {

                LogUtil.i("유저동의 실패 ");
                // Failure to get consent is handled as in requestMe's missing-email branch: unlink
                // first, and alert the web page only if the unlink succeeds.
                UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {
                    @Override
                    public void onFailure(ErrorResult errorResult) {

                        Logger.e(errorResult.toString());
                        finish();

                    }

                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
                        finish();
                    }

                    @Override
                    public void onNotSignedUp() {
                        finish();
                    }

                    @Override
                    public void onSuccess(Long userId) {

                        // App.isLogin() is read when the unlink succeeds, not when consent
                        // started.
                        if( App.isLogin()) {

                            if(MemberInfoActivity.instance != null) {

                                MemberInfoActivity.instance.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try {
                                            Message kakaoMsg = new Message();
                                            kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_ALERT_MSG;
                                            kakaoMsg.obj = getString(R.string.message_kakao_login_email_need);
                                            MemberInfoActivity.instance.webviewHandler.sendMessage(kakaoMsg);
                                            LogUtil.i("Message send success");
                                        } catch (Throwable e) {
                                            LogUtil.e(e);
                                        }
                                    }
                                });

                                finish();
                            }

                        } else {

                            if(AccountActivity.instance != null) {

                                AccountActivity.instance.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try {
                                            Message kakaoMsg = new Message();
                                            kakaoMsg.what = WebViewBridge.MESSAGE_WHAT_ALERT_MSG;
                                            kakaoMsg.obj = getString(R.string.message_kakao_login_email_need);
                                            AccountActivity.instance.webviewHandler.sendMessage(kakaoMsg);
                                            LogUtil.i("Message send success");
                                        } catch (Throwable e) {
                                            LogUtil.e(e);
                                        }
                                    }
                                });

                                finish();
                            }

                        }
                    }
                });
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // null passes through unchanged, so callers concatenating the result get the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

}
