/*
 * Opens the info screen once for each inquiry kind and checks the toolbar title and the form URL,
 * which is the mail URL with a gubun query of 1 or 2. On the second screen, a JavaScript alert
 * from the page is passed to the WebChromeClient. The alert appears as a native alert dialog and
 * the screen does not finish. After that, the bridge's activityFinish call finishes the activity.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.evvalia.android.bridge.WebViewBridge;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The partnership and 1:1 inquiry forms (web pages of the server) in their own screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * The kind travels as an int extra. setup() takes the activity to resumed, so the WebView has
     * already been given its URL when the test reads it.
     */
    private static InfoActivity open(int gubun) {
        return Robolectric.buildActivity(InfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra(InfoActivity.INTENT_KEY_INT_GUBUN, gubun)).setup().get();
    }

    @Test
    public void eachInquiryOpensItsFormAndThePageClosesItWhenSent() throws Exception {
        TestSupport.phone();
        InfoActivity partner = open(InfoActivity.INTENT_VALUE_INT_GUBUN_1);
        assertEquals(partner.getString(R.string.string_title_partner), ((Toolbar) partner.findViewById(R.id.toolbar)).getTitle().toString());
        WebView form = partner.findViewById(R.id.activity_member_info_webview);
        assertEquals(partner.getString(R.string.url_api_info_mail) + "?gubun=1", form.getUrl());

        InfoActivity qna = open(InfoActivity.INTENT_VALUE_INT_GUBUN_2);
        assertEquals(qna.getString(R.string.string_title_q_n_a), ((Toolbar) qna.findViewById(R.id.toolbar)).getTitle().toString());
        form = qna.findViewById(R.id.activity_member_info_webview);
        assertEquals(qna.getString(R.string.url_api_info_mail) + "?gubun=2", form.getUrl());

        // the form's own check (an empty question) shows as the app's dialog, and the screen stays
        shadowOf(form).getWebChromeClient().onJsAlert(form, form.getUrl(), "문의 내용을 입력해 주세요.", new JsResult(null));
        assertEquals("문의 내용을 입력해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(!qna.isFinishing());

        ((WebViewBridge) shadowOf(form).getJavascriptInterface("DietBridge")).activityFinish();   // sent: the page closes the form
        assertTrue(qna.isFinishing());
    }
}
