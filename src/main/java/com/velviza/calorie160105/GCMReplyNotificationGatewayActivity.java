/*
 * Handles a tap on, or swipe-away of, a reply notification. It deletes the stored reply count for
 * the contentId extra, then opens linkUrl if present or else the intent's data URI, and finishes.
 * Exceptions from the database call or the launch are caught and logged, so the activity always
 * reaches finish().
 */
package com.velviza.calorie160105;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evvalia.android.db.DBGCMListDBClass;
import com.evvalia.android.utils.LogUtil;

public class GCMReplyNotificationGatewayActivity extends Activity {


    Intent pushIntent=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LogUtil.e("#############################" + GCMReplyNotificationGatewayActivity.class.getSimpleName());



        try {


            int contentId;
            String linkUrl;
            Uri uri;

            // contentId defaults to 0 when the extra is absent.
            contentId = getIntent().getIntExtra("contentId", 0);
            linkUrl = getIntent().getStringExtra("linkUrl");
            uri = getIntent().getData();

            if (BuildConfig.LOGING) {
                LogUtil.e(GCMReplyNotificationGatewayActivity.class.getSimpleName() + "#" + "contId:" + contentId);
                LogUtil.e(GCMReplyNotificationGatewayActivity.class.getSimpleName() + "#" + "linkUrl:" + linkUrl);
                LogUtil.e(GCMReplyNotificationGatewayActivity.class.getSimpleName() + "#" + "uri:" + uri);
            }



            //댓글에서 왔을때 해당 아이디를 DBGcmLog에서 지워야 한다.
            DBGCMListDBClass.getInstance(this).deleteReplyIdList(contentId);


            // linkUrl takes precedence over the data URI. The swipe-away intent carries neither,
            // so it opens nothing.
            if (linkUrl != null) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (uri != null) {

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        finish();

    }

    /**
     * OS가 Destroy
     *
     * @category 액티비티액션
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();


        LogUtil.d("onDestroy(); ");
    }
}
