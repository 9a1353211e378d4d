package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.fragment.CommunityFragment;
import com.velviza.calorie160105.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.io.FileOutputStream;

/** Writing to the community: rows of text, pictures and a video, sent as one multipart post. */
@RunWith(RobolectricTestRunner.class)
public class CommunityWriteActivityTest {
    private String nick;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        nick = ServerStore.newNick();
        App.setLogin("Dt_NickIdx=" + nick);   // as the login page's setAccountLoginSuccess saves it
    }

    /** The community tab of a fresh main screen, and its page's bridge. */
    static WebViewBridge communityPage(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_menu_community).performClick();
        TestSupport.idle(300);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return (WebViewBridge) shadowOf(((CommunityFragment) main.currentFragment).webView).getJavascriptInterface("DietBridge");
    }

    public static File picture(String name) throws Exception {
        File f = new File(App.getAppDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** What a picker popup answers to the request the write screen made. */
    static void answer(Activity write, Intent data) {
        Intent asked = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(asked, Activity.RESULT_OK, data);
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
    }

    @Test
    public void aGroupMemberWritesAPostWithTextPicturesAndAVideo() throws Exception {
        String group = new JSONObject(ServerStore.post("V4/a/API/GROUP/group_create.asp", "Dt_NickIdx", nick,
                "GROUP_NAME", "걷기모임" + nick, "GROUP_QUOTA", "999")).getString("GROUP_IDX");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();   // it reads the server's video-service switch
        WebViewBridge groupPage = communityPage(main);
        groupPage.setHCWebViewUISetting("{\"title\":\"걷기모임" + nick + "\"}");   // the group page's title
        TestSupport.idle(100);
        groupPage.setGroupServiceController(2, 1, 2, Integer.parseInt(group), "-1");   // its write button (no post yet)
        TestSupport.idle(300);
        CommunityWriteActivity write = (CommunityWriteActivity) TestSupport.nextActivity(1000);
        TestSupport.idle(500);

        // an empty title is refused before anything is sent
        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        assertEquals(write.getString(R.string.message_enter_title), message(ShadowDialog.getLatestDialog()));

        ((EditText) write.findViewById(R.id.activity_community_write_subject_edittext)).setText("아침 산책");
        ListView rows = write.findViewById(R.id.activity_community_write_listview);
        EditText body = rows.getChildAt(0).findViewById(R.id.row_commu_write_edittext);
        body.requestFocus();
        body.setText("공원 두 바퀴");
        body.clearFocus();

        for (String name : new String[]{"walk1.jpg", "walk2.jpg"}) {
            write.findViewById(R.id.activity_community_write_img_add_imagebutton).performClick();
            answer(write, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, picture(name)));
        }
        File video = new File(App.getAppDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Uri videoUri = Uri.fromFile(video);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(write, videoUri), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        write.findViewById(R.id.activity_community_write_vod_add_imagebutton).performClick();
        answer(write, new Intent().putExtra("INTENT_KEY_FILE_VIDEO_FILE", video.getPath()).putExtra("INTENT_KEY_FILE_VIDEO_URI", videoUri));

        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        confirm();   // the video upload network notice
        assertEquals("'걷기모임" + nick + "'에 글을 등록할까요?", message(ShadowDialog.getLatestDialog()));
        confirm();
        for (int i = 0; i < 50 && !write.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(write.isFinishing());

        String idx = ServerStore.find(ServerStore.get("V4/a/member/member_info.asp", nick), "group_bbs_view.asp\\?idx=(\\d+)");
        JSONObject post = new JSONObject(ServerStore.get("V4/a/API/GROUP/group_bbs_contents_info.asp?idx=" + idx, nick));
        assertEquals("아침 산책", post.getString("TITLE"));
        assertEquals("공원 두 바퀴###DASIN_ROW_END######DASIN######DASIN_ROW_END######DASIN######DASIN_ROW_END######DASIN_MOV######DASIN_ROW_END###",
                post.getString("CONTENTS"));
        assertEquals(2, post.getJSONArray("THUMBNAIL").length());
        assertFalse(post.getString("MP4IMG").isEmpty());
        assertEquals("걷기모임" + nick, post.getString("MENU_NAME"));
    }

    @Test
    public void aDaysDiaryIsSharedWithItsMealsMemoAndPhoto() throws Exception {
        Calendar today = Calendar.getInstance();
        DateObject day = new DateObject();
        day.setYear(today.get(Calendar.YEAR));
        day.setMonth(today.get(Calendar.MONTH));
        day.setDay(today.get(Calendar.DAY_OF_MONTH));
        String date = DBManager.getQueryDateName(day);
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(day));
        DBDiaryRowObject rice = new DBDiaryRowObject();
        rice.setRegKind(0);
        rice.setRegName("현미밥");
        rice.setRegCalorie(300);
        rice.setRegDate(date);
        db.insertDailyRowData(rice);
        DBDiaryRowObject memo = new DBDiaryRowObject();
        memo.setRegKind(300);
        memo.setRegName("아침 든든");
        memo.setRegDate(date);
        db.insertDailyRowData(memo);
        db.close();
        Files.copy(picture("breakfast.jpg").toPath(), new File(App.getDirPicturePath(), date + "_0").toPath(), StandardCopyOption.REPLACE_EXISTING);
        App.setLogin(null);
        DailyActivity diary = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup().get();
        TestSupport.idle(500);

        diary.findViewById(R.id.activity_daily_today_key_textview).performClick();   // logged out: refused
        assertEquals(diary.getString(R.string.message_login_doit), message(ShadowDialog.getLatestDialog()));
        assertEquals(null, shadowOf(diary).getNextStartedActivity());

        App.setLogin("Dt_NickIdx=" + nick);
        diary.findViewById(R.id.activity_daily_today_key_textview).performClick();
        CommunityWriteActivity write = (CommunityWriteActivity) TestSupport.nextActivity(1000);
        TestSupport.idle(500);
        String title = ((EditText) write.findViewById(R.id.activity_community_write_subject_edittext)).getText().toString();
        assertTrue(title, title.startsWith(day.getMonthDayKorean()));
        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        confirm();
        for (int i = 0; i < 50 && !write.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(write.isFinishing());

        String idx = ServerStore.find(ServerStore.get("V4/a/member/member_info.asp", nick), "new_view.asp\\?idx=(\\d+)");
        String page = ServerStore.get("V4/a/board/new_view.asp?idx=" + idx, nick);
        assertTrue(page, page.contains("diary_text_1: 아침 든든"));
        assertTrue(page, page.contains("unit_calorie_1: 현미밥 300.0"));
        assertTrue(page, page.contains("files/"));   // the day's photo went as diary_img_1
    }

    @Test
    public void aChallengeDayIsPostedCountedAndItsExerciseAddedToTheDiary() throws Exception {
        App.DB_MIGRATION_COMPLETE = true;   // a phone whose diary was migrated
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        communityPage(main).challengeWrite("{\"menuId\":301,\"title\":\"복근 챌린지 인증\",\"EXERCISE\":[{\"EXER_NAME\":\"크런치\","
                + "\"FE_IDX\":\"203\",\"CAL\":\"0.5\",\"UNIT_NO\":\"회\",\"TIME_OR_NUM\":\"N\",\"UNIT_QUAN\":\"1\",\"EXERCISE_SCHEDULE\":\"20\"}]}");
        TestSupport.idle(300);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        CommunityWriteActivity write = Robolectric.buildActivity(CommunityWriteActivity.class, asked.intent).setup().get();
        TestSupport.idle(500);

        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();   // a day's proof needs a photo
        assertEquals(write.getString(R.string.message_enter_plz_challenge_contents), message(ShadowDialog.getLatestDialog()));

        write.findViewById(R.id.activity_community_write_img_add_imagebutton).performClick();
        answer(write, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, picture("crunch.jpg")));
        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.upload)).setChecked(true);   // add the exercise to today's diary
        confirm();
        for (int i = 0; i < 50 && !write.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(write.isFinishing());

        shadowOf(main).receiveResult(asked.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertEquals(String.format(main.getString(R.string.challenge_bottom_sheet_day_finish), 1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_challenge_finish_day)).getText().toString());
        assertEquals("1", new JSONObject(ServerStore.get("V4/a/api/board/challenge_schedule.asp?menu_id=301", nick)).getString("TIMES_OF_EXERCISE"));
        Calendar c = Calendar.getInstance();
        DateObject today = new DateObject();
        today.setYear(c.get(Calendar.YEAR));
        today.setMonth(c.get(Calendar.MONTH));
        today.setDay(c.get(Calendar.DAY_OF_MONTH));
        DBManager db = new DBManager(main, DBManager.getTableName(today));
        DBDiaryRowObject crunch = db.selectDailyRow(DBManager.getQueryDateName(today), 4).get(0);
        db.close();
        assertEquals("크런치", crunch.getRegName());
        assertEquals(10f, crunch.getRegCalorie(), 0f);   // 20 times at 0.5 kcal
    }

    @Test
    public void theWriterEditsTheirPostFromItsPage() throws Exception {
        String idx = new JSONObject(ServerStore.post("V4/a/api/board/conts_reg.asp", "Dt_NickIdx", nick, "menu_id", "3", "sub_menu_id", "2",
                "title", "스쿼트 질문", "contents", "무릎이 아파요###DASIN_ROW_END###")).getString("IDX");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewBridge page = communityPage(main);
        page.startActivityCommunityDetail(ServerStore.BASE + "V4/a/board/new_view.asp?idx=" + idx);
        page.setCommunityContentsModify(idx);   // the post page's edit button
        CommunityWriteActivity write = (CommunityWriteActivity) TestSupport.nextActivity(1000);
        EditText subject = write.findViewById(R.id.activity_community_write_subject_edittext);
        for (int i = 0; i < 30 && subject.length() == 0; i++) TestSupport.idle(100);
        assertEquals("스쿼트 질문", subject.getText().toString());   // the stored post is loaded
        ListView rows = write.findViewById(R.id.activity_community_write_listview);
        assertEquals("무릎이 아파요", ((EditText) rows.getChildAt(0).findViewById(R.id.row_commu_write_edittext)).getText().toString());

        subject.setText("수");
        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();   // a one-letter title is refused
        assertEquals(write.getString(R.string.message_enter_title_2), message(ShadowDialog.getLatestDialog()));

        subject.setText("스쿼트 질문 (사진 추가)");
        write.findViewById(R.id.activity_community_write_img_add_imagebutton).performClick();
        answer(write, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, picture("knee.jpg")));
        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        confirm();
        for (int i = 0; i < 50 && !write.isFinishing(); i++) TestSupport.idle(100);

        JSONObject post = new JSONObject(ServerStore.get("V4/a/api/board/new_user_conts_img20.asp?idx=" + idx, nick));
        assertEquals("스쿼트 질문 (사진 추가)", post.getString("TITLE"));
        assertEquals("무릎이 아파요###DASIN_ROW_END######DASIN######DASIN_ROW_END###", post.getString("CONTENTS"));
        assertEquals(1, post.getJSONArray("THUMBNAIL").length());
        assertEquals("2", post.getString("SUB_MENU_ID"));
    }

    @Test
    public void everyTenthChallengeDayEarnsABadgeAndABrokenAnswerShowsNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        CommunityWriteActivity.responseChallengeWriteApi(main, "{\"RESULT\":\"Y\"}");   // no challenge keys: nothing shown
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        CommunityWriteActivity.responseChallengeWriteApi(main, "{\"CHALLENGE_COUNT\":10,\"BADGE_COUNT\":1,"
                + "\"BADGE_ICON\":\"" + ServerStore.BASE + "img/badge/301.png\",\"CHALLENGE_NAME\":\"4주 복근 챌린지\"}");
        Activity badge = TestSupport.nextActivity(500);
        assertEquals("Lv.1", ((TextView) badge.findViewById(R.id.badge_count)).getText().toString());
        assertEquals("4주 복근 챌린지", ((TextView) badge.findViewById(R.id.challenge_name)).getText().toString());
        badge.findViewById(R.id.finish_activity_x).performClick();
        assertTrue(badge.isFinishing());
    }
}
