package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evvalia.android.bridge.WebViewBridge;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 로그인 페이지 위에서 카카오 로그인을 시작한다. 카카오 로그인 대역은 세션을 열어 주지 않으므로 창은 닫히고,
 * 로그인 페이지에는 onClickKakaoFinish 가 오지 않으며 로그인되지 않는다.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoLoginActivityTest {

    @Test
    public void aRefusedKakaoSessionClosesTheScreenAndSendsNothingBack() throws Exception {
        TestSupport.phone();
        App.setLogin(null);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        WebView loginPage = account.findViewById(R.id.activity_account_web_view_webview);

        new WebViewBridge(account, loginPage, new android.os.Handler()).onClickKakaoLogin("LOGIN");   // the login page's button
        KakaoLoginActivity kakao = (KakaoLoginActivity) TestSupport.nextActivity(2000);
        TestSupport.idle(300);
        assertTrue(kakao.isFinishing());
        assertEquals(account.getString(R.string.url_webview_login), shadowOf(loginPage).getLastLoadedUrl());
        assertFalse(App.isLogin());
    }
}
