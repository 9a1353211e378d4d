package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.evvalia.android.fragment.CommunityFragment;
import com.evvalia.android.fragment.DailyDetailV3Fragment;
import com.evvalia.android.fragment.HomeTrainingFragment;
import com.evvalia.android.service.FCMServiceTest;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A shared Kakao link or a push link opens the app at its screen, through IntroActivity and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityLinkTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        MainActivity.kakaoLinkCommunityUrl = null;
        MainActivity.kakaoLinkTrainingParams = null;
        MainActivity.mainLinkPageUrl = null;
    }

    /** The link as the phone hands it to the app: to the activity that declares it, then on to the main screen. */
    private MainActivity open(Intent link) throws Exception {
        assertEquals(IntroActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(IntroActivity.class, link).setup();
        Activity main = TestSupport.nextActivity(20_000);
        TestSupport.idle(500);
        return (MainActivity) main;
    }

    private static Intent kakaoLink(String params) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoKAKAO_APP_KEY://kakaolink?" + params + "&referrer=kakaotalklink"));
    }

    @Test
    public void aKakaoLinkOpensItsScreen() throws Exception {
        MainActivity main = open(kakaoLink("mainMenuName=HOME_TRAINING&menuId=503&youtubeIdx=sample-ht-503"));
        assertTrue(main.currentFragment instanceof HomeTrainingFragment);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeTrainingViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("503", viewer.getStringExtra(HomeTrainingViewerActivity.INTENT_EXTRA_TRAINING_IDX));
        assertEquals("sample-ht-503", viewer.getStringExtra(HomeTrainingViewerActivity.INTENT_EXTRA_YOUTUBE_LINK_URL));

        main = open(kakaoLink("mainMenuName=COMMUNITY&menuId=3&contentsId=901"));
        assertEquals(app.getString(R.string.url_api_bbs_view) + "901", ((CommunityFragment) main.currentFragment).webView.getUrl());

        main = open(kakaoLink("mainMenuName=GROUP&menuId=3&contentsId=12"));
        assertEquals(String.format(app.getString(R.string.url_group_service_menu_id_3), "12"), ((CommunityFragment) main.currentFragment).webView.getUrl());

        // a post link without its board (menuId) is refused: the app opens at the diary home
        main = open(kakaoLink("mainMenuName=COMMUNITY&contentsId=902"));
        assertTrue(main.currentFragment instanceof DailyDetailV3Fragment);
    }

    /** A link handed to the intro while it is still up opens its screen, not the plain start's. */
    @Test
    public void aLinkHandedToTheRunningIntroOpensItsScreen() throws Exception {
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        intro.newIntent(kakaoLink("mainMenuName=COMMUNITY&menuId=3&contentsId=903"));
        MainActivity main = (MainActivity) TestSupport.nextActivity(20_000);
        TestSupport.idle(500);
        assertEquals(app.getString(R.string.url_api_bbs_view) + "903", ((CommunityFragment) main.currentFragment).webView.getUrl());
    }

    @Test
    public void aPushTappedWhileTheAppWasClosedOpensItsPage() throws Exception {
        // Firebase shows such a push itself; its tap starts the launcher with the push's data as extras
        String best = app.getString(R.string.url_webview_community_bestlist);
        String pushId = String.valueOf(43000 + (int) (Math.random() * 999));
        Intent tap = new Intent(app, IntroActivity.class).putExtra("pushId", pushId).putExtra("linkUrl",
                "kakaoKAKAO_APP_KEY://kakaolink?mainMenuName=MAIN_WEBVIEW&url=" + Uri.encode(best));
        Robolectric.buildActivity(IntroActivity.class, tap).setup();
        MainActivity main = (MainActivity) TestSupport.nextActivity(20_000);
        TestSupport.idle(500);
        assertEquals(best, ((CommunityFragment) main.currentFragment).webView.getUrl());
        for (long end = System.currentTimeMillis() + 20_000; FCMServiceTest.serverPush("-", pushId).getInt("CONNECTED") == 0
                && System.currentTimeMillis() < end; ) TestSupport.idle(100);
        assertEquals(1, FCMServiceTest.serverPush("-", pushId).getInt("CONNECTED"));

        // an https link with a link type goes to the browser instead
        String event = "https://event.example/diet";
        Robolectric.buildActivity(IntroActivity.class, new Intent(app, IntroActivity.class)
                .putExtra("linkType", "webLink").putExtra("linkUrl", event)).setup();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(event, browser.getDataString());
    }
}
