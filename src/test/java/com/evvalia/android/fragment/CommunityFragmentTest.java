package com.evvalia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.CookieManager;

import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.MemberInfoActivity;
import com.evvalia.android.SimpleWebViewActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.bridge.WebViewBridge;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community tab: its web page drives the app through DietBridge (the page's script is played here). */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        App.setLogin(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_menu_community).performClick();
        TestSupport.idle(300);
        while (shadowOf(main).getNextStartedActivity() != null) ;   // what the main screen opened by itself
    }

    private CommunityFragment community() {
        return (CommunityFragment) main.currentFragment;
    }

    private WebViewBridge bridge(CommunityFragment fragment) {
        return (WebViewBridge) shadowOf(fragment.webView).getJavascriptInterface("DietBridge");
    }

    @Test
    public void theCommunityPageDrivesTheAppThroughTheBridge() throws Exception {
        assertEquals(main.getString(R.string.url_webview_home_menu), community().webView.getUrl());
        WebViewBridge page = bridge(community());

        // likes, bookmarks and emoticons land in the local tables the page reads back
        page.setCommunityLike("501");
        page.setCommunityBookmark("502");
        page.setCommunityEmoticon(3, "smile.png");
        assertTrue(page.isCommunityLike("501"));
        assertFalse(page.isCommunityLike("502"));   // a post never liked is not liked
        assertTrue(page.getCommunityBookmarkList().contains("\"idx\":\"502\""));
        assertEquals("smile.png", page.getCommunityEmoticon(3));

        // sharing opens the system chooser over the phone's share targets, with the post's text and link
        ResolveInfo band = new ResolveInfo();
        band.activityInfo = new ActivityInfo();
        band.activityInfo.packageName = "com.nhn.android.band";
        band.activityInfo.name = "ShareActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), band);
        page.sendShareIntentText("오늘의 글", "http://127.0.0.1:8765/V4/a/board/new_view.asp?idx=501");
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent toBand = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.nhn.android.band", toBand.getPackage());
        assertTrue(toBand.getStringExtra(Intent.EXTRA_TEXT).startsWith("오늘의 글 <a href="));

        // login: the login page's cookie is saved by setAccountLoginSuccess
        CookieManager.getInstance().setCookie(community().webView.getUrl(), "Dt_NickIdx=7001");
        page.setAccountLoginSuccess();
        TestSupport.idle(300);
        assertEquals("7001", App.getCookieDtNickIdx());

        // profile and home training
        page.startActivityProfile();
        TestSupport.idle(100);
        assertEquals(MemberInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.startActivityHomeTraining();
        TestSupport.idle(300);
        assertTrue(main.currentFragment instanceof HomeTrainingFragment);
    }

    @Test
    public void aPageOpensANewWindowShowingItsUrlAndBackClosesIt() throws Exception {
        String best = main.getString(R.string.url_webview_community_bestlist);
        bridge(community()).startActivitySimpleWebView(best);
        Activity sub = TestSupport.nextActivity(1000);
        assertTrue(sub instanceof SimpleWebViewActivity);
        CommunityFragment subPage = (CommunityFragment) ((SimpleWebViewActivity) sub).getSupportFragmentManager()
                .findFragmentById(R.id.activity_simple_web_view_fragment_layout);
        assertEquals(best, subPage.webView.getUrl());
        bridge(subPage).back();
        TestSupport.idle(300);
        assertTrue(sub.isFinishing());
    }
}
