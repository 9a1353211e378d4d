/*
 * Opens the training viewer with the two extras a list row sends, then walks through its features
 * in one run. The WebView loads the view URL for the index, the watch button starts an ACTION_VIEW
 * intent, and the WebViewClient keeps only training pages inside the app. The comment flow first
 * refuses a logged-out user; after a login cookie is set, it adds a picture from the picker's
 * result, posts the comment, and checks the server's page. The JavaScript interface saves and
 * removes the video by index, and a second test turns on the home ad flag to reach the ad popup.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvalia.android.bridge.WebViewBridge;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A training video's viewer, opened with the extras its list row passes: watch, comment with a picture, save. */
@RunWith(RobolectricTestRunner.class)
public class HomeTrainingViewerActivityTest {

    /**
     * Every test starts with the server up, the phone prepared and no login, so the comment
     * button's login prompt does not depend on anything an earlier test left behind.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        App.setLogin(null);
    }

    /**
     * The extras use the literal key strings, so the viewer receives the same intent a list row
     * builds. setup() runs the lifecycle through to resumed before any view is read.
     */
    private static HomeTrainingViewerActivity open(String idx, String youtube) {
        Intent intent = new Intent(App.getContext(), HomeTrainingViewerActivity.class);
        intent.putExtra("INTENT_EXTRA_YOUTUBE_LINK_URL", youtube);
        intent.putExtra("INTENT_EXTRA_TRAINING_IDX", idx);
        return Robolectric.buildActivity(HomeTrainingViewerActivity.class, intent).setup().get();
    }

    @Test
    public void watchCommentWithAPictureAndSave() throws Exception {
        HomeTrainingViewerActivity viewer = open("505", "sample-ht-505");
        WebView webView = viewer.findViewById(R.id.activity_hometraining_viewer_webview);
        assertEquals(viewer.getString(R.string.url_api_ht_view, "505"), webView.getUrl());

        // watching hands the video to the YouTube app (or the browser)
        viewer.findViewById(R.id.activity_hometraining_youtube_view_layout).performClick();
        Intent watch = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertTrue(watch.getDataString().contains("sample-ht-505"));

        // a link to another site opens outside the app, away from the bridge; the training pages stay inside
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/ad"));
        assertEquals("http://example.com/ad", shadowOf(viewer).getNextStartedActivity().getDataString());
        // Returning false means the WebView loads the URL itself, so another training's view page,
        // here index 506, stays inside the app.
        assertFalse(client.shouldOverrideUrlLoading(webView, viewer.getString(R.string.url_api_ht_view, "506")));

        // a comment needs a login: logged out, the button only asks to log in
        viewer.findViewById(R.id.activity_hometraining_viewer_comment_reg_imagebutton).performClick();
        TestSupport.idle(200);
        assertEquals(viewer.getString(R.string.message_login_doit), messageOf());
        ShadowDialog.getLatestDialog().dismiss();

        // A random number from 7100 to 7899 makes both the login and the comment text unique to
        // this run. Because of that, the server page check further down can only match this
        // comment and not an older one.
        String nick = String.valueOf(7100 + (int) (Math.random() * 800));
        App.setLogin(App.APP_COOKIE_DT_NICK_IDX + "=" + nick);   // as the login page leaves it
        viewer.findViewById(R.id.activity_hometraining_viewer_comment_add_pic_imagebutton).performClick();
        Intent pick = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CommunityPicturePopupActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult hands the picker's result to the viewer with a photo file under the
        // picker's key, and the test then expects the preview layout to be visible.
        shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, DailyNoteWriteActivityTest.photo("ht.jpg")));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.activity_hometraining_viewer_comment_addedpic_layout).getVisibility());
        EditText comment = viewer.findViewById(R.id.activity_hometraining_viewer_comment_edittext);
        String text = "팔이 후들후들 " + nick;
        comment.setText(text);
        viewer.findViewById(R.id.activity_hometraining_viewer_comment_reg_imagebutton).performClick();
        // The test treats an emptied comment field as the sign that posting has finished. It idles
        // in 100 ms steps and gives up after 20 s.
        for (long end = System.currentTimeMillis() + 20_000; comment.length() > 0 && System.currentTimeMillis() < end; ) TestSupport.idle(100);
        TestSupport.idle(200);
        assertEquals(viewer.getString(R.string.message_input_reply_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.findViewById(R.id.activity_hometraining_viewer_comment_addedpic_layout).getVisibility());
        String page;
        // The view page is fetched from the server over the network, separately from the WebView,
        // to prove that the comment was stored together with its picture.
        try (InputStream in = new URL(viewer.getString(R.string.url_api_ht_view, "505")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains(text + " <img"));   // the comment, with its picture

        // the video's page saves and unsaves it through the bridge, in training.db
        WebViewBridge bridge = (WebViewBridge) shadowOf(webView).getJavascriptInterface("DietBridge");
        assertFalse(bridge.isHometrainingZzim("505"));
        // The arguments follow the bridge's positional order. Only the first one, the index, is
        // used again here by isHometrainingZzim and deleteHometrainingZzim.
        bridge.setHometrainingZzim("505", "39", "상체", "", "", "팔뚝살 정리", "08:45", "물병", "물병으로 하는 팔 운동", "9", "중", "sample-ht-505");
        assertTrue(bridge.isHometrainingZzim("505"));
        bridge.deleteHometrainingZzim("505");
        assertFalse(bridge.isHometrainingZzim("505"));
    }

    private static String messageOf() {
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    @Test
    public void theAdIconOpensTheAdPopupWhichClosesWithoutAnAd() throws Exception {
        // ADMOB_YN_HOME is static, so the finally block sets it back to false and the other tests
        // do not inherit the ad flag.
        App.ADMOB_YN_HOME = true;
        try {
            HomeTrainingViewerActivity viewer = open("506", "sample-ht-506");
            TestSupport.idle(200);
            Toolbar toolbar = viewer.findViewById(R.id.toolbar);
            assertTrue(toolbar.getMenu().findItem(R.id.toolbar_menu_ad).isVisible());
            // performIdentifierAction on the toolbar menu acts like a tap on the ad item.
            // nextActivity then waits up to one second for the popup it starts.
            toolbar.getMenu().performIdentifierAction(R.id.toolbar_menu_ad, 0);
            Activity ad = TestSupport.nextActivity(1000);
            assertTrue(ad instanceof AdPopupActivity);
            TestSupport.idle(200);
            assertTrue(ad.isFinishing());   // the ads stand-in never serves one
        } finally {
            App.ADMOB_YN_HOME = false;
        }
    }
}
