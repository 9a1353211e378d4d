/*
 * Builds and posts push notifications from message fields, and exposes a JobIntentService entry
 * point. generateNotification downloads optional icon and background images through
 * getBitmapFromURL, fills a collapsed and an expanded RemoteViews layout, and posts a notification
 * whose tap opens GCMNotificationGatewayActivity with the link extras; the push id serves as both
 * notification id and PendingIntent request code. generateReplyNotification keeps a per-content
 * reply counter in DBGCMListDBClass, shows the running count, and routes both tap and swipe-away
 * to GCMReplyNotificationGatewayActivity. Both builders catch Exception and only log it, so bad
 * input yields no notification rather than a crash.
 */
package com.velviza.calorie160105;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.evvalia.android.App;
import com.evvalia.android.db.DBGCMListDBClass;
import com.evvalia.android.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class GCMNotificationJobService extends JobIntentService {

    /**
     * JobIntentService expects one fixed job id per service class, and enqueueWork always passes
     * 1000.
     */
    static final int JOB_ID = 1000;

    /**
     * Static helper so callers can queue an intent without naming the class or the job id.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GCMNotificationJobService.class, JOB_ID, work);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        // Work delivered through enqueueWork is only logged here.
        LogUtil.d("onHandleWork::AAAAAAAAAAAAA");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * gcm푸시 메시지를 갖고 푸시 노티를 만든다.
     */
    public static void generateNotification(Context context, int pushId, String title, String gcmMessage, String linkType, String linkUrl, String iconUrl, String bgUrl) {

        // Runs on the caller's thread and blocks while any images download. A null gcmMessage or
        // title throws NullPointerException, which the outer catch logs, and then no notification
        // is posted.
        try {
            LogUtil.d("generateNotification " + "pushId = " + pushId + ", gcmMessage = " + gcmMessage + ", linkType = " + linkType + ", linkUrl = " + linkUrl);

            int PUSH_ID = pushId;
            // Newlines are removed rather than replaced by spaces, so "a\nb" becomes "ab".
            String message = gcmMessage.replaceAll("\n", "");
            String time = "";

            Calendar today = Calendar.getInstance();

            LogUtil.d("today.get(Calendar.HOUR) = " + today.get(Calendar.HOUR));

            // Calendar.HOUR runs from 0 to 11. At 13:05, AM_PM is 1 and HOUR is 1, giving "오후
            // 1:05". At 00:30, HOUR is 0 and is shown as 12, giving "오전 12:30". %2d pads single
            // digits with a space.
            time = String.format("%s %2d:%02d",
                    today.get(Calendar.AM_PM) == 0 ? "오전" : "오후",
                    today.get(Calendar.HOUR) == 0 ? 12 : today.get(Calendar.HOUR),
                    today.get(Calendar.MINUTE));


            // A missing link falls back to the home menu URL resource, so the gateway always
            // receives a non-null linkUrl from this method.
            if (null == linkUrl) {
                linkUrl = context.getString(R.string.url_webview_home_menu);
            }

            // Only an empty title is replaced with the app name; a null title throws at this
            // point.
            if (title.equalsIgnoreCase("")) {
                title = context.getString(R.string.app_name);
            }
            final String CHANNEL_ID = App.CHANNEL_ID;
            // Because the push id is reused as the notification id, a later push with the same id
            // replaces the earlier notification instead of adding a new one.
            final int    NOTIFICATION_ID = PUSH_ID; //노티피케이션 ID


            //큰 이미지
            Bitmap bigBitmap = null;
            // A null or blank bgUrl skips the download. A failed download also leaves bigBitmap
            // null, and the expanded layout then keeps its big image view as the layout defines
            // it.
            if (null != bgUrl && !bgUrl.equalsIgnoreCase("")) {
                LogUtil.d("이미지 있다. : " + bgUrl + " | " + bgUrl);
                bigBitmap = getBitmapFromURL(bgUrl);
            }



            //작은 아이콘이미지
            Bitmap smallBitmap = null;
            if (null != iconUrl && !iconUrl.equalsIgnoreCase("")) {
                LogUtil.d("이미지 있다. : " + iconUrl + " | " + iconUrl);
                // If a given iconUrl fails to download or decode, smallBitmap stays null and the
                // launcher icon is not used in its place; both layouts then hide the icon
                // container.
                smallBitmap = getBitmapFromURL(iconUrl);
            } else {
                try {
                    LogUtil.d("이미지 없다. : " + "[" + iconUrl + "]|" + iconUrl);
                } catch (Exception e) {

                }

                // The launcher icon is used only when no iconUrl is given at all.
                smallBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }


            final int androidSdkVersion = android.os.Build.VERSION.SDK_INT;
            LogUtil.i("androidSdkVersion = " + androidSdkVersion);

            //pushkick 로그 정보를 담을 인텐트
            Intent gatewayIntent = new Intent(context, GCMNotificationGatewayActivity.class);
            // These extras are exactly what GCMNotificationGatewayActivity reads. NEW_TASK is
            // needed because the activity is started from outside any activity.
            gatewayIntent.putExtra("linkUrl", linkUrl);
            gatewayIntent.putExtra("linkType", linkType);
            gatewayIntent.putExtra("pushId", pushId);
            gatewayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Extras are not part of PendingIntent matching, so UPDATE_CURRENT is set. A later
            // push with the same pushId therefore replaces the extras of the existing
            // PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12 and above.
            PendingIntent launchIntent = PendingIntent.getActivity(context, PUSH_ID, gatewayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            // Both layouts receive the same icon, title, message and time; normalView is the
            // collapsed form and bigPictureView the expanded form.
            RemoteViews normalView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.row_notification_gcm_normal);
            if(null == smallBitmap){
                normalView.setViewVisibility(R.id.notification_icon_layout,View.GONE);
            }else{
                normalView.setImageViewBitmap(R.id.notification_icon, smallBitmap);
            }
            normalView.setTextViewText(R.id.notification_title, title);
            normalView.setTextViewText(R.id.notification_message, message);
            normalView.setTextViewText(R.id.notification_time,time);

            RemoteViews bigPictureView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.row_notification_gcm_bigpictrestyle);
            if(null == smallBitmap){
                bigPictureView.setViewVisibility(R.id.notification_icon_layout,View.GONE);
            }else{
                bigPictureView.setImageViewBitmap(R.id.notification_icon, smallBitmap);
            }
            bigPictureView.setTextViewText(R.id.notification_title, title);
            bigPictureView.setTextViewText(R.id.notification_message, message);
            bigPictureView.setTextViewText(R.id.notification_time,time);
            // The big image view is made visible only when a background image was actually
            // downloaded.
            if(null != bigBitmap){
                bigPictureView.setImageViewBitmap(R.id.notification_bigpicture_imageview, bigBitmap);
                bigPictureView.setViewVisibility(R.id.notification_bigpicture_imageview, View.VISIBLE);
            }


// 버전별 Notification 생성
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder;
            Notification notif = null;


            // The three branches build the same notification. The Android O-and-later branch sets
            // no priority because on those versions importance comes from the channel named by
            // CHANNEL_ID. Older versions ignore the channel id.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

                notificationBuilder
                        .setContentTitle(title)
                        .setLargeIcon(smallBitmap)                              // 아이콘
                        .setSmallIcon(R.mipmap.icon_small)
                        .setColor(0xffff0000)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)                  // 진동, 소리, led 모두 울리게
                        .setAutoCancel(true)                                    // Notification 클릭시 삭제
                        .setContentIntent(launchIntent);

            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

                notificationBuilder.setContentTitle(title)
                        .setLargeIcon(smallBitmap)                              // 아이콘
                        .setSmallIcon(R.mipmap.icon_small)
                        .setColor(0xffff0000)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)                  // 진동, 소리, led 모두 울리게
                        .setAutoCancel(true)                                    // Notification 클릭시 삭제
                        .setContentIntent(launchIntent)
                        .setPriority(Notification.PRIORITY_HIGH);
            }else{

                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

                notificationBuilder.setContentTitle(title)
                        .setLargeIcon(smallBitmap)                              // 아이콘
                        .setSmallIcon(R.mipmap.icon_small)
                        .setColor(0xffff0000)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)                  // 진동, 소리, led 모두 울리게
                        .setAutoCancel(true)                                    // Notification 클릭시 삭제
                        .setContentIntent(launchIntent)
                        .setPriority(Notification.PRIORITY_HIGH);
            }


            notificationBuilder.setTicker(title);
            // setContent always installs bigPictureView. When a background image exists,
            // normalView and bigPictureView are also set as the custom collapsed and expanded
            // views.
            notificationBuilder.setContent(bigPictureView);
            if(null!=bigBitmap) {
                notificationBuilder.setCustomContentView(normalView);
                notificationBuilder.setCustomBigContentView(bigPictureView);
            }

            notif = notificationBuilder.build();

            NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager1.notify(NOTIFICATION_ID, notif);

        } catch (Exception e) {
            LogUtil.e(e);
        }



    }


    /**
     * Posts a reply notification for one content id showing how many replies arrived since the
     * counter was last cleared. contId serves as both notification id and request code, so each
     * new reply to the same content replaces the notification on screen.
     */
    private static void generateReplyNotification(Context context, int contId, String title, String gcmMessage, String linkUrl) {

        try {
            LogUtil.d("generateNotification " + "contId = " + contId + ", gcmMessage = " + gcmMessage + ", title = " + title + ", linkUrl = " + linkUrl);

            int push_id = contId;
            int pushCount;

            //연결시간
            Calendar today = Calendar.getInstance();
            String time = String.format("%s %2d:%02d",
                    today.get(Calendar.AM_PM) == 0 ? "오전" : "오후",
                    today.get(Calendar.HOUR) == 0 ? 12 : today.get(Calendar.HOUR),
                    today.get(Calendar.MINUTE));

            // Example: if two earlier replies were counted, this returns 2, the row is updated,
            // and the view shows 3. For a first reply it returns 0, a row is inserted, and the
            // view shows 1.
            pushCount = DBGCMListDBClass.getInstance(context).countForReplyIdMessage(contId);

            if (pushCount == 0) {
                //테이블에 insert,  1을 넣는다.
                DBGCMListDBClass.getInstance(context).insertReplyIdCount(contId);
            } else {
                //테이블에서 update, 플러스 1을 한다..
                DBGCMListDBClass.getInstance(context).updateReplyIdCount(contId);
            }

            //화면에 뿌려줄 카운트 1개 증가
            pushCount = pushCount + 1;


            String message = gcmMessage.replaceAll("\n", "");


            if (title.equalsIgnoreCase("")) {
                title = context.getString(R.string.app_name);
            }


            final int androidSdkVersion = android.os.Build.VERSION.SDK_INT;
            LogUtil.i("androidSdkVersion = " + androidSdkVersion);



            Intent gatewayIntent = new Intent(context, GCMReplyNotificationGatewayActivity.class);
            gatewayIntent.putExtra("contentId", contId);
            gatewayIntent.putExtra("linkUrl", linkUrl);
            // Uri.parse throws on a null linkUrl, so a reply push without a link is caught below
            // and produces no notification.
            gatewayIntent.setData(Uri.parse(linkUrl));
            gatewayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its earlier
            // extras. The content and delete intents share a request code and a target class but
            // differ in data, so they do not match each other.
            PendingIntent pendingGateway = PendingIntent.getActivity(context, contId, gatewayIntent, PendingIntent.FLAG_IMMUTABLE);



            //슬라이딩 패치
            Intent deleteIntent = new Intent(context, GCMReplyNotificationGatewayActivity.class);
            // Fires when the user swipes the notification away. It carries only contentId, so the
            // gateway clears the counter and, finding neither a linkUrl nor a data URI, opens
            // nothing.
            deleteIntent.putExtra("contentId", contId);
            deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent deletePendingIntent = PendingIntent.getActivity(context, contId, deleteIntent, PendingIntent.FLAG_IMMUTABLE);


            RemoteViews mContentView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.row_notification_gcm_normal);

            // This layout uses the fixed launcher icon and never downloads one.
            mContentView.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);

            mContentView.setTextViewText(R.id.notification_title, title);
            mContentView.setTextViewText(R.id.notification_message, message);


            // The count view is made visible only in this layout, so a plain push never shows a
            // count.
            mContentView.setViewVisibility(R.id.notification_count, View.VISIBLE);
            mContentView.setTextViewText(R.id.notification_count, Integer.toString(pushCount));


            mContentView.setTextViewText(R.id.notification_time, time);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder;
            Notification notif = null;

            // Same three-branch pattern as generateNotification; here setContent supplies the
            // custom layout, and the reply channel App.CHANNEL_ID_REPLY is passed to the builder.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                notificationBuilder = new NotificationCompat.Builder(context, App.CHANNEL_ID_REPLY);

                notificationBuilder
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.icon_small)
                        .setContentText(message)
                        .setColor(0xffff0000)
                        .setDefaults(Notification.DEFAULT_ALL)// 진동, 소리, led 모두 울리게
                        .setAutoCancel(true)                    // Notification 클릭시 삭제
                        .setContentIntent(pendingGateway)        // PendingIntent
                        .setDeleteIntent(deletePendingIntent)
                        .setContent(mContentView);

                notif = notificationBuilder.build();



            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                notificationBuilder = new NotificationCompat.Builder(context, App.CHANNEL_ID_REPLY);

                notificationBuilder
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.icon_small)
                        .setContentText(message)
                        .setColor(0xffff0000)
                        .setDefaults(Notification.DEFAULT_ALL)// 진동, 소리, led 모두 울리게
                        .setAutoCancel(true)                    // Notification 클릭시 삭제
                        .setContentIntent(pendingGateway)        // PendingIntent
                        .setDeleteIntent(deletePendingIntent)
                        .setContent(mContentView)
                        .setPriority(Notification.PRIORITY_HIGH);

                notif = notificationBuilder.build();




            } else {

                notificationBuilder = new NotificationCompat.Builder(context, App.CHANNEL_ID_REPLY);

                notificationBuilder
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.icon_small)
                        .setContentText(message)
                        .setColor(0xffff0000)
                        .setDefaults(Notification.DEFAULT_ALL)// 진동, 소리, led 모두 울리게
                        .setAutoCancel(true)                    // Notification 클릭시 삭제
                        .setContentIntent(pendingGateway)        // PendingIntent
                        .setDeleteIntent(deletePendingIntent)
                        .setContent(mContentView)
                        .setPriority(Notification.PRIORITY_HIGH);

                notif = notificationBuilder.build();



            }


            NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Posting under contId replaces any earlier notification for the same content.
            notificationManager1.notify(contId, notif);

            LogUtil.i("androidSdkVersion ok?= "+androidSdkVersion);

        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    /**
     * url이미지를 비트맵으로 변환한다.
     */
    public static Bitmap getBitmapFromURL(String src) {
        // Returns null on any IOException, including a malformed URL, and also when decodeStream
        // cannot decode the bytes. The finally blocks close the stream and disconnect on every
        // path.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
