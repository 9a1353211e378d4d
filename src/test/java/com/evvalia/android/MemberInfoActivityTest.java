/*
 * Before each test, signs a member in, copies the login page's cookie into App and sets grade 1.
 * It then opens the community tab and calls the page bridge's startActivityMemberInfo to open the
 * member info screen. One test logs out through the options menu and its confirm dialog. Offline,
 * a toast refuses the logout; online, the logout URL loads, the login and grade clear, the screen
 * finishes and the community page returns to the home menu. The other test stores an email through
 * the bridge and then withdraws, which clears the login, the grade and the stored email.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.evvalia.android.fragment.CommunityFragment;
import com.free.app.diet.object.ProfileObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 커뮤니티의 내 정보 링크로 MemberInfoActivity 를 열고, 메뉴의 로그아웃이나 페이지의 탈퇴로 로그인 정보를 지운다. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {
    private Application app;
    private MainActivity main;
    private MemberInfoActivity info;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        String url = app.getString(R.string.url_webview_login);
        AccountActivityTest.signIn(url, "내정보회원");
        App.setLogin(CookieManager.getInstance().getCookie(url));    // 로그인 페이지의 setAccountLoginSuccess 가 하듯
        // Grade 1 is set so the tests can see it drop to 0 after logout or withdrawal.
        App.setMemberGrade(1);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(R.id.activity_main_menu_community);
        // Idling lets the community fragment attach and create its WebView before the bridge on it
        // is used.
        TestSupport.idle(300);
        AccountActivityTest.bridge(((CommunityFragment) main.currentFragment).webView).startActivityMemberInfo();
        info = (MemberInfoActivity) TestSupport.nextActivity(2_000);
        assertEquals(app.getString(R.string.url_webview_member_info), shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void logoutFromTheMenuClearsTheLoginAndGoesHome() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);                      // 망이 없으면 로그아웃하지 않는다
        logoutFromMenu();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(App.isLogin());

        shadowOf(cm).setActiveNetworkInfo(online);
        logoutFromMenu();
        // Online, the logout goes through the logout URL, which loads in the member page's
        // WebView.
        assertEquals(app.getString(R.string.url_api_logout), shadowOf(page()).getLastLoadedUrl());
        assertFalse(App.isLogin());
        assertEquals(0, App.getMemberGrade());
        assertTrue(info.isFinishing());
        assertEquals(app.getString(R.string.url_webview_home_menu),
                shadowOf(((CommunityFragment) main.currentFragment).webView).getLastLoadedUrl());
    }

    @Test
    public void withdrawingClearsTheCookieGradeAndEmail() throws Exception {
        // The email is written first so the withdrawal has a non-empty value to clear back to an
        // empty string.
        AccountActivityTest.bridge(page()).setProfileJsonEmail("me@example.com");
        assertEquals("me@example.com", ProfileObject.getProfileObjectFileRead().getEmail());

        AccountActivityTest.bridge(page()).setAccountMemberCancel();
        // Idling lets the cancellation finish on the main looper before its effects are checked.
        TestSupport.idle(300);
        assertFalse(App.isLogin());
        assertEquals(0, App.getMemberGrade());
        assertEquals("", ProfileObject.getProfileObjectFileRead().getEmail());
        assertTrue(info.isFinishing());
    }

    private WebView page() {
        return info.findViewById(R.id.activity_member_info_webview);
    }

    /**
     * Used by both logout attempts: it clicks the menu item, checks the confirm dialog's message,
     * presses the positive button and idles for 300 ms.
     */
    private void logoutFromMenu() throws Exception {
        shadowOf(info).clickMenuItem(R.id.logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.message_logout), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
    }
}
