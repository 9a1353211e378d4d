/*
 * Tests the account flow through the JavaScript bridge object registered on each web view, calling
 * its methods as the page's script would. An HTTP POST to the test server stands in for the form
 * the page submits, and its cookie is copied into CookieManager. Login state, the token in
 * preferences, the member grade and the profile file are then checked against what the bridge
 * calls leave behind.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.fragment.CommunityFragment;
import com.free.app.diet.object.ProfileObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** 커뮤니티의 로그인 링크로 로그인 페이지를 열고, 페이지가 로그인 성공을 알리면 쿠키와 토큰을 저장하고 커뮤니티를 다시 연다. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the activities load pages or ask for the member grade.
        TestSupport.serverUp();
        app = TestSupport.phone();
        // Login and grade are cleared so that each test starts logged out at grade 0.
        App.setLogin(null);
        App.setMemberGrade(0);
    }

    @Test
    public void theLoginPageLogsInAndTheCommunityReloadsAsMember() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(R.id.activity_main_menu_community);
        // The idle lets the bottom navigation switch to the community fragment before its web view
        // is read.
        TestSupport.idle(300);
        bridge(((CommunityFragment) main.currentFragment).webView).startActivityLogin();
        // This waits up to 2000 ms for the activity the bridge started.
        AccountActivity account = (AccountActivity) TestSupport.nextActivity(2_000);
        WebView page = account.findViewById(R.id.activity_account_web_view_webview);
        String loginUrl = app.getString(R.string.url_webview_login);
        assertEquals(loginUrl, shadowOf(page).getLastLoadedUrl());
        bridge(page).setAccountTitleBarText("이메일 로그인");                  // 페이지가 제목을 바꾼다
        assertEquals("이메일 로그인", String.valueOf(((Toolbar) account.findViewById(R.id.toolbar)).getTitle()));

        bridge(page).setAccountLoginSuccess();                        // 로그인 쿠키 없이 온 성공 알림은 받지 않는다
        TestSupport.idle(300);
        // Both checks together show the early notice was ignored: the app is still logged out and
        // the login window stays open.
        assertFalse(App.isLogin());
        assertFalse(account.isFinishing());

        String nickIdx = signIn(loginUrl, "다신이");                   // 웹뷰가 로그인 폼을 보내고 쿠키를 받는다
        bridge(page).setAccountLoginSuccess("token-1");
        // The longer idle leaves time for the grade request to the server after login.
        TestSupport.idle(1_500);
        assertTrue(App.isLogin());
        assertEquals(nickIdx, App.getCookieDtNickIdx());
        assertEquals("token-1", app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).getString("LOGIN_TOKEN", null));
        assertTrue(account.isFinishing());
        assertEquals(1, App.getMemberGrade());                        // 서버가 알려 준 회원 등급
        // Reloading the community with the home menu URL is the visible proof that it noticed the
        // login.
        assertEquals(app.getString(R.string.url_webview_home_menu),
                shadowOf(((CommunityFragment) main.currentFragment).webView).getLastLoadedUrl());
    }

    /** 로그인 페이지의 회원가입/계정 안내 탭(AccountAboutActivity)에서 가입해도 로그인되고 그 창이 닫힌다. */
    @Test
    public void theAccountAboutTabsOpenFromTheLoginPageAndSigningUpLogsIn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        WebView loginPage = account.findViewById(R.id.activity_account_web_view_webview);

        bridge(loginPage).startAccountCreate();
        AccountAboutActivity signUp = (AccountAboutActivity) TestSupport.nextActivity(2_000);
        WebView page = signUp.findViewById(R.id.activity_account_web_view_webview);
        assertEquals(app.getString(R.string.url_webview_account_about, 0), shadowOf(page).getLastLoadedUrl());
        bridge(loginPage).startActivityAccountAbout(2);
        assertEquals(app.getString(R.string.url_webview_account_about, 2),
                shadowOf((WebView) TestSupport.nextActivity(2_000).findViewById(R.id.activity_account_web_view_webview)).getLastLoadedUrl());

        // The cookie is set for the account-about URL, which is the page the sign-up happens on.
        String nickIdx = signIn(app.getString(R.string.url_webview_account_about, 0), "새회원");
        // No token is passed, and the call is still accepted because the cookie is already
        // present.
        bridge(page).setAccountLoginSuccess();
        TestSupport.idle(500);
        assertEquals(nickIdx, App.getCookieDtNickIdx());
        assertTrue(signUp.isFinishing());
    }

    /** 페이지가 바꾼 닉네임은 아포스트로피가 들어 있어도 저장되고 창이 닫힌다. */
    @Test
    public void aNicknameWithAnApostropheIsSaved() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The apostrophe is checked because it could break quoting on the way from the bridge to
        // the profile file.
        bridge(account.findViewById(R.id.activity_account_web_view_webview)).setProfileJsonNickName("7", "다신's 일기");
        assertEquals("다신's 일기", ProfileObject.getProfileObjectFileRead().getNickname());
        assertTrue(account.isFinishing());
    }

    static WebViewBridge bridge(WebView webView) {
        // This returns the object the app added with addJavascriptInterface, so tests can call the
        // page's bridge methods directly.
        return (WebViewBridge) shadowOf(webView).getJavascriptInterface(WebViewBridge.BRIDGE_NAME);
    }

    /** 로그인 폼 전송: 서버 대역이 돌려준 Dt_NickIdx 쿠키를 웹뷰 쿠키 저장소에 넣고 그 값을 돌려준다. */
    static String signIn(String loginUrl, String nickname) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(loginUrl).openConnection();
        // Setting POST with setDoOutput makes the form body below the request payload.
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("nick=" + URLEncoder.encode(nickname, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The header is read before the body is closed. The test expects exactly one Set-Cookie,
        // as the server sends it.
        String cookie = c.getHeaderField("Set-Cookie");
        c.getInputStream().close();
        CookieManager.getInstance().setCookie(loginUrl, cookie);
        // The first split keeps "name=value" and drops the attributes; limit 2 then keeps any "="
        // inside the value. For example, "Dt_NickIdx=42; Path=/" gives "42".
        return cookie.split(";")[0].split("=", 2)[1];
    }
}
