/*
 * Checks that the member-info page's web bridge opens MemberPictureActivity, which loads an HTML
 * img tag of the given address into its own WebView, and that its close button finishes it.
 * Control passes from the info activity's WebView bridge to the next started activity. The page is
 * then read back from the shadow WebView's last loaded data.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 내 정보 페이지의 프로필 사진을 누르면 MemberPictureActivity 가 그 그림만 웹뷰에 띄우고, 닫기로 닫힌다. */
@RunWith(RobolectricTestRunner.class)
public class MemberPictureActivityTest {

    @Test
    public void theMemberInfoPageOpensThePictureFullScreen() throws Exception {
        TestSupport.phone();
        MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        WebView infoPage = info.findViewById(R.id.activity_member_info_webview);
        // 주소 안의 ' 와 & 는 속성값을 깨지 못하게 바뀐다
        AccountActivityTest.bridge(infoPage).startActivityMemberPicture("http://127.0.0.1:8765/files/me's.jpg?w=1&h=2");
        // Waits up to 2_000 for the activity the bridge call started; the cast fails if any other
        // activity class comes up first.
        MemberPictureActivity picture = (MemberPictureActivity) TestSupport.nextActivity(2_000);

        // getLastLoadData returns the HTML string handed to the WebView's last loadData call, so
        // this reads the page exactly as the activity built it.
        String html = shadowOf((WebView) picture.findViewById(R.id.activity_member_picture_webview)).getLastLoadData().data;
        // Worked example: me's becomes me&apos;s and &h becomes &amp;h; the src value sits in
        // single quotes, so a bare ' would end it. The HTML is the failure message, so a mismatch
        // prints the page.
        assertTrue(html, html.contains("<img src='http://127.0.0.1:8765/files/me&apos;s.jpg?w=1&amp;h=2'/>"));
        picture.findViewById(R.id.activity_member_picture_close_imagebutton).performClick();
        // isFinishing only turns true once finish has been called, so this proves the close button
        // ends the activity.
        assertTrue(picture.isFinishing());
    }
}
