/*
 * Robolectric test that creates a community group on the test server starting from the group
 * list's bridge call. Before each test the server is started and the phone is set up. The test
 * starts MainActivity as a new member, opens GroupCreateActivity for a result, and checks that a
 * one-letter name is refused. It then fills in the form and a picture, saves, and answers the push
 * alert with yes. It returns the result to MainActivity and reads the new group back by the idx
 * found in the community WebView's URL.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.fragment.CommunityFragment;
import com.velviza.calorie160105.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/** A group made from the community's group page: name, size, one line, challenge and picture, sent as multipart. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    @Test
    public void aMemberMakesAGroupAndLandsOnItsHome() throws Exception {
        String nick = ServerStore.newNick();
        App.setLogin("Dt_NickIdx=" + nick);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewBridge page = CommunityWriteActivityTest.communityPage(main);
        // A first argument of 3 is the group list's "make a group" action, which starts
        // GroupCreateActivity for a result.
        page.setGroupServiceController(3, 0, 0, 0, "");   // the group list's "make a group" button
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class, asked.intent).setup().get();

        ((EditText) create.findViewById(R.id.activity_group_create_group_info_group_name_edittext)).setText("만");
        shadowOf(create).clickMenuItem(R.id.activity_group_create_top_complete_btn);
        assertEquals(create.getString(R.string.string_group_create_group_alert_3),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());   // a one-letter name is refused

        // The nick is appended so that the group name differs from run to run.
        String name = "만보걷기" + nick;
        ((EditText) create.findViewById(R.id.activity_group_create_group_info_group_name_edittext)).setText(name);
        ((EditText) create.findViewById(R.id.activity_group_create_group_present_one_line_edittext)).setText("하루 만 보");
        ((EditText) create.findViewById(R.id.activity_group_create_group_present_challenge_edittext)).setText("매일 인증샷");
        create.findViewById(R.id.activity_group_create_photo_layout_ico_photo).performClick();
        CommunityWriteActivityTest.answer(create, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE,
                CommunityWriteActivityTest.picture("steps.jpg")));
        shadowOf(create).clickMenuItem(R.id.activity_group_create_top_complete_btn);
        // The latest alert may still be the earlier refusal, so the loop waits, at most 30 rounds
        // of idle(100), until the alert showing alert_12 appears.
        for (int i = 0; i < 30 && !shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
                .equals(create.getString(R.string.string_group_create_group_alert_12)); i++) TestSupport.idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // group pushes: yes
        for (int i = 0; i < 30 && !create.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(create.isFinishing());

        // The create screen's own result code and intent are passed back, and MainActivity
        // responds by loading the new group's home page.
        shadowOf(main).receiveResult(asked.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        String home = ((CommunityFragment) main.currentFragment).webView.getUrl();
        assertTrue(home, home.startsWith(ServerStore.BASE + "V4/a/group/group_home.asp?idx="));
        // The group number is taken from the part of the home URL after "idx=", and the group's
        // record is fetched from the server as that member.
        JSONObject group = new JSONObject(ServerStore.get("V4/a/API/GROUP/group_info.asp?GROUP_IDX=" + home.split("idx=")[1], nick));
        assertEquals(name, group.getString("GROUP_NAME"));
        // No group size is entered in this test, and the group is stored with a quota of 999.
        assertEquals("999", group.getString("GROUP_QUOTA"));
        assertEquals("매일 인증샷", group.getString("GROUP_CHALLENGE_TASK"));
        assertFalse(group.getString("GROUP_IMG").isEmpty());
    }
}
