/*
 * Plays the community web page's script against the real app. Each test opens MainActivity on its
 * community tab, takes the WebViewBridge that the fragment's WebView exposes under the name
 * "DietBridge", and calls its methods as the page would. It then checks the app's screens,
 * dialogs, toasts and local tables, and the test server's pages through ServerStore. Group tests
 * first create the group and its posts on the server and log in with App.setLogin, and only then
 * open the tab, so the fragment starts already logged in. openCommunity sets the field main, which
 * community() reads, so it must run before any bridge call.
 */
package com.evvalia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.android.App;
import com.evvalia.android.CommunityPicturePopupActivity;
import com.evvalia.android.CommunityWriteActivityTest;
import com.evvalia.android.ServerStore;
import com.evvalia.android.MainActivity;
import com.evvalia.android.MemberInfoActivity;
import com.evvalia.android.SimpleWebViewActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.bridge.WebViewBridge;
import com.velviza.calorie160105.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The community tab: its web page drives the app through DietBridge (the page's script is played here). */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    /**
     * Set only by openCommunity; community() and the started-activity checks read it, so it is
     * null until that call.
     */
    private MainActivity main;

    /**
     * Each test starts with the test server up, the phone setup applied and nobody logged in;
     * tests that need a member call App.setLogin themselves before openCommunity.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        App.setLogin(null);
    }

    /** The main screen, after its start requests, on its community tab. */
    private void openCommunity() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the main screen's start requests to the test server before switching tabs.
        TestSupport.idle(1500);
        main.findViewById(R.id.activity_main_menu_community).performClick();
        // After the tab settles, the loop below empties Robolectric's queue of started activities,
        // so later getNextStartedActivity calls return only what the bridge calls open.
        TestSupport.idle(300);
        while (shadowOf(main).getNextStartedActivity() != null) ;   // what the main screen opened by itself
    }

    private CommunityFragment community() {
        // The cast holds only while the community tab is the current fragment; after
        // startActivityHomeTraining, currentFragment holds a HomeTrainingFragment instead.
        return (CommunityFragment) main.currentFragment;
    }

    private WebViewBridge bridge(CommunityFragment fragment) {
        // The shadow WebView keeps each object added with addJavascriptInterface under its name,
        // so this returns the same object the page's script reaches as DietBridge.
        return (WebViewBridge) shadowOf(fragment.webView).getJavascriptInterface("DietBridge");
    }

    @Test
    public void theCommunityPageDrivesTheAppThroughTheBridge() throws Exception {
        openCommunity();
        // On opening, the tab loads the home-menu page URL from resources.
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
        // The package manager knows no share targets by default; this one ResolveInfo, registered
        // for ACTION_SEND with text/plain, gives the bridge a target to build its chooser from.
        band.activityInfo = new ActivityInfo();
        band.activityInfo.packageName = "com.nhn.android.band";
        band.activityInfo.name = "ShareActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), band);
        page.sendShareIntentText("오늘의 글", "http://127.0.0.1:8765/V4/a/board/new_view.asp?idx=501");
        // The bridge wraps its targeted intent in an ACTION_CHOOSER intent; EXTRA_INTENT holds the
        // inner one, which carries the registered target's package and a text made of the title
        // followed by an HTML link.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent toBand = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.nhn.android.band", toBand.getPackage());
        assertTrue(toBand.getStringExtra(Intent.EXTRA_TEXT).startsWith("오늘의 글 <a href="));

        // the post's pictures are saved to the gallery; a post without pictures has nothing to save
        page.setCommunityImageDownload(new String[]{"", ""});
        // An array of only empty strings counts as a post without pictures and gives the "not
        // registered" toast at once.
        assertEquals(main.getString(R.string.message_not_regist_image), ShadowToast.getTextOfLatestToast());
        page.setCommunityImageDownload(new String[]{ServerStore.BASE + "img/post501.png", ""});
        // Saving runs in the background, so the loop polls the latest toast every 100 ms for up to
        // 30 rounds, about 3 seconds, before asserting.
        for (int i = 0; i < 30 && !"이미지 1장을 갤러리에 저장했습니다.".equals(ShadowToast.getTextOfLatestToast()); i++) TestSupport.idle(100);
        assertEquals("이미지 1장을 갤러리에 저장했습니다.", ShadowToast.getTextOfLatestToast());

        // login: the login page's cookie is saved by setAccountLoginSuccess
        CookieManager.getInstance().setCookie(community().webView.getUrl(), "Dt_NickIdx=7001");
        // setAccountLoginSuccess reads Dt_NickIdx from the cookie store for the page's URL, so the
        // cookie is set there first; App then reports 7001.
        page.setAccountLoginSuccess();
        TestSupport.idle(300);
        assertEquals("7001", App.getCookieDtNickIdx());

        // profile and home training
        page.startActivityProfile();
        // The profile opens MemberInfoActivity as a separate activity, while home training swaps
        // the main screen's fragment instead.
        TestSupport.idle(100);
        assertEquals(MemberInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.startActivityHomeTraining();
        TestSupport.idle(300);
        assertTrue(main.currentFragment instanceof HomeTrainingFragment);
    }

    @Test
    public void aPageOpensANewWindowShowingItsUrlAndBackClosesIt() throws Exception {
        openCommunity();
        String best = main.getString(R.string.url_webview_community_bestlist);
        // The bridge opens a SimpleWebViewActivity whose layout hosts another CommunityFragment
        // loaded with the given URL; nextActivity waits up to 1000 ms for it.
        bridge(community()).startActivitySimpleWebView(best);
        Activity sub = TestSupport.nextActivity(1000);
        assertTrue(sub instanceof SimpleWebViewActivity);
        CommunityFragment subPage = (CommunityFragment) ((SimpleWebViewActivity) sub).getSupportFragmentManager()
                .findFragmentById(R.id.activity_simple_web_view_fragment_layout);
        assertEquals(best, subPage.webView.getUrl());
        // back() is called on the new window's own bridge, and it finishes that activity.
        bridge(subPage).back();
        TestSupport.idle(300);
        assertTrue(sub.isFinishing());
    }

    @Test
    public void aMemberCommentsWithTextAnEmojiAndAPictureAndTalksInTheTalkZone() throws Exception {
        // A fresh nickname per run keeps groups, posts and comments from earlier runs out of the
        // server-side checks.
        String nick = ServerStore.newNick();
        App.setLogin("Dt_NickIdx=" + nick);
        // The group and its post are created directly on the server; the GROUP_IDX and IDX it
        // returns are the ids the page calls pass later.
        String group = new JSONObject(ServerStore.post("V4/a/API/GROUP/group_create.asp", "Dt_NickIdx", nick,
                "GROUP_NAME", "물마시기" + nick, "GROUP_QUOTA", "999")).getString("GROUP_IDX");
        String post = new JSONObject(ServerStore.post("V4/a/API/GROUP/group_bbs_reg.asp", "Dt_NickIdx", nick,
                "menu_id", group, "title", "오늘 2리터", "contents", "성공###DASIN_ROW_END###")).getString("IDX");
        openCommunity();
        shadowOf(community().webView).performSuccessfulPageLoadClientCallbacks();   // pages start and finish as on a phone
        WebViewBridge page = bridge(community());
        page.startActivityCommunityDetail(ServerStore.BASE + "V4/a/group/group_bbs_view.asp?idx=" + post);
        page.setGroupServiceController(5, 1, 1, Integer.parseInt(post), "");   // the post page shows the comment bar
        // The comment bar lives in the fragment's own view next to the WebView, so the test
        // reaches its buttons through getView().
        View bar = community().getView();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.activity_community_comment_layout).getVisibility());

        // nothing typed and no picture: refused
        bar.findViewById(R.id.activity_community_comment_reg_imagebutton).performClick();
        TestSupport.idle(300);
        // Submitting with an empty box and no picture shows this alert instead of sending.
        assertEquals(main.getString(R.string.message_input_reply), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        page.addTalkZoneListNickName("4242", "물요정");   // a tapped nickname goes into the comment
        // The first emoji row is tapped after the nickname; the server check below expects the
        // comment to hold the nickname mention followed by that emoji text.
        RecyclerView emoji = bar.findViewById(R.id.activity_community_comment_emoji_recycler);
        emoji.getChildAt(0).findViewById(R.id.row_commu_comment_emoji_textview).performClick();
        TestSupport.idle(300);
        // The picture button starts an activity for result; receiveResult answers that same intent
        // with RESULT_OK and a file path under the picture popup's key.
        bar.findViewById(R.id.activity_community_comment_add_pic_imagebutton).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, CommunityWriteActivityTest.picture("cup.jpg")));
        bar.findViewById(R.id.activity_community_comment_reg_imagebutton).performClick();
        // Polls up to about 3 seconds for any toast, since the upload and the post run in the
        // background.
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) TestSupport.idle(100);
        assertEquals(main.getString(R.string.message_input_reply_success), ShadowToast.getTextOfLatestToast());
        String view = ServerStore.get("V4/a/group/group_bbs_view.asp?idx=" + post, nick);
        assertTrue(view.contains("@물요정 화이팅!"));
        // (?s) lets .* cross line breaks; the pattern requires an img tag pointing under files/ at
        // width 80 somewhere after the comment heading, which shows the picture was stored with
        // the comment.
        assertTrue(view.matches("(?s).*댓글.*<img src=\"[^\"]*files/[^\"]*\" width=\"80\">.*"));

        // an ordinary post right after the group post: its page drops the group data and shows the bar
        String board = new JSONObject(ServerStore.post("V4/a/api/board/conts_reg.asp", "Dt_NickIdx", nick,
                "menu_id", "3", "title", "물 마시는 법", "contents", "아침에 한 컵###DASIN_ROW_END###")).getString("IDX");
        page.setGroupServiceController(5, 0, 1, Integer.parseInt(post), "");   // the group page hides its bar
        // Opening a plain board post after the group post; the two server checks below confirm the
        // comment lands on the board post and not on the group post.
        page.startActivityCommunityDetail(ServerStore.BASE + "V4/a/board/new_view.asp?idx=" + board);
        TestSupport.idle(300);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.activity_community_comment_layout).getVisibility());
        ((EditText) bar.findViewById(R.id.activity_community_comment_edittext)).setText("좋은 글" + nick);
        // Clears the earlier success toast so the polling loop waits for this submit's toast
        // instead of returning at once.
        ShadowToast.reset();
        bar.findViewById(R.id.activity_community_comment_reg_imagebutton).performClick();
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) TestSupport.idle(100);
        assertEquals(main.getString(R.string.message_input_reply_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ServerStore.get("V4/a/board/new_view.asp?idx=" + board, nick).contains("좋은 글" + nick));
        assertFalse(ServerStore.get("V4/a/group/group_bbs_view.asp?idx=" + post, nick).contains("좋은 글" + nick));

        // the talk zone takes one line of text
        page.startActivityCommunityDetail(ServerStore.BASE + "V4/a/board/newtalkzone.asp");
        ((EditText) bar.findViewById(R.id.activity_community_comment_edittext)).setText("오늘도 물 2리터" + nick);
        bar.findViewById(R.id.activity_community_comment_reg_imagebutton).performClick();
        // A fixed 1500 ms wait, rather than a toast poll, before the talk zone page is read from
        // the server.
        TestSupport.idle(1500);
        assertTrue(ServerStore.get("V4/a/board/newtalkzone.asp", nick).contains("오늘도 물 2리터" + nick));
    }

    /**
     * Each step of the join, leave and ban flows shows one dialog. This polls up to about 3
     * seconds until the latest dialog carries the expected message, asserts it, then presses the
     * positive button to go on to the next step. A dialog with any other message fails after the
     * wait.
     */
    private static void confirmAndWait(String message) throws Exception {
        for (int i = 0; i < 30 && !message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()); i++) TestSupport.idle(100);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
    }

    /**
     * Reads the group's member count straight from the server with no login cookie; the asserts
     * show the leader already counts as one member.
     */
    private static int members(String group) throws Exception {
        return new JSONObject(ServerStore.get("V4/a/API/GROUP/group_info.asp?GROUP_IDX=" + group, null)).getInt("GROUP_MEMBER_COUNT");
    }

    @Test
    public void aMemberJoinsAGroupWithPushesOnceAndLeavesIt() throws Exception {
        // The suffix makes the member's nickname differ from the leader's.
        String leader = ServerStore.newNick(), member = ServerStore.newNick() + "1";
        String name = "식단방" + leader;
        String group = new JSONObject(ServerStore.post("V4/a/API/GROUP/group_create.asp", "Dt_NickIdx", leader,
                "GROUP_NAME", name, "GROUP_QUOTA", "999")).getString("GROUP_IDX");
        App.setLogin("Dt_NickIdx=" + member);
        openCommunity();
        WebViewBridge page = bridge(community());

        page.setGroupServiceController(0, 1, 1, Integer.parseInt(group), name);   // the group home's join button
        // Code 0 first asks to confirm joining, with the group name filled into the message; the
        // positive answer to the next dialog turns pushes from the group on.
        confirmAndWait(String.format(main.getString(R.string.string_group_confirm_group_join), name));
        confirmAndWait(main.getString(R.string.string_group_create_group_alert_12));   // pushes from the group: yes
        TestSupport.idle(500);
        // One join takes the count from 1, the leader alone, to 2.
        assertEquals(2, members(group));

        // Repeating the same call sends a second join: the confirmation shows again, and the
        // server's refusal comes back as the next dialog.
        page.setGroupServiceController(0, 1, 1, Integer.parseInt(group), name);
        confirmAndWait(String.format(main.getString(R.string.string_group_confirm_group_join), name));
        confirmAndWait("이미 가입한 그룹입니다.");   // the server refuses a second join

        // Code 4 leaves the group: a confirmation naming the group, then a done message, after
        // which the count is back to 1.
        page.setGroupServiceController(4, 1, 1, Integer.parseInt(group), name);
        confirmAndWait(String.format(main.getString(R.string.string_group_create_group_alert_14), name));
        confirmAndWait(main.getString(R.string.string_group_create_group_alert_15));
        assertEquals(1, members(group));
    }

    @Test
    public void theLeaderBansAMemberWhoThenCannotJoinAgain() throws Exception {
        String leader = ServerStore.newNick(), member = ServerStore.newNick() + "2";
        String name = "홈트방" + leader;
        String group = new JSONObject(ServerStore.post("V4/a/API/GROUP/group_create.asp", "Dt_NickIdx", leader,
                "GROUP_NAME", name, "GROUP_QUOTA", "999")).getString("GROUP_IDX");
        // The member joins directly on the server, so the leader's screen starts with two members.
        ServerStore.post("V4/a/API/GROUP/member_join.asp", "Dt_NickIdx", member, "GROUP_IDX", group);
        App.setLogin("Dt_NickIdx=" + leader);
        openCommunity();

        bridge(community()).setGroupServiceController(6, 0, 0, Integer.parseInt(group), member);   // the member list's ban button
        confirmAndWait(main.getString(R.string.string_group_create_group_alert_16));
        confirmAndWait(main.getString(R.string.string_group_create_group_alert_17));
        // After the ban the count drops to 1, and the server answers a new join request from the
        // banned member with RESULT "N".
        assertEquals(1, members(group));
        assertEquals("N", new JSONObject(ServerStore.post("V4/a/API/GROUP/member_join.asp", "Dt_NickIdx", member, "GROUP_IDX", group)).getString("RESULT"));
    }
}
