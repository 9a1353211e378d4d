/*
 * Hands data messages to FCMService as Firebase would and checks the notifications it posts, the
 * gateway activities that replay their taps, the per-category switches in the "Diet" preferences,
 * and token registration through FCMNotificationJobService. setUp brings the server up, installs a
 * WorkManager instance configured as the app's manifest would start it, and keeps the shadow
 * notification manager. deliver gives each message to a newly created service. shown polls for a
 * notification by id and text, because the service may post it after onMessageReceived returns.
 * serverPush reads back what the server recorded for a device or a push id, and the tests use it
 * to confirm receipt, open and registration logs.
 */
package com.evvalia.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.ShadowAdvertisingIdClient;
import com.evvalia.android.TestSupport;
import com.evvalia.android.db.DBGCMListDBClass;
import com.evvalia.android.fragment.CommunityFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.velviza.calorie160105.GCMNotificationGatewayActivity;
import com.velviza.calorie160105.GCMReplyNotificationGatewayActivity;
import com.velviza.calorie160105.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executors;

/** Pushes as Firebase hands them to FCMService, their notifications and taps; the token registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdvertisingIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
public class FCMServiceTest {
    /**
     * The Application returned by TestSupport.phone; it is reused for preferences, the package
     * manager and the started intents.
     */
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        // WorkManager as the app's manifest would start it (library manifests are not merged here). The process is
        // named, as Robolectric leaves the manifest's process name unset once it has a gms.version meta-data.
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(app.getPackageName()).build();
        // setDelegate makes WorkManager.getInstance return this instance, whose work runs on a
        // single background thread; the tests therefore poll instead of asserting at once.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // Kept so every test can look up posted notifications by id.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Reads the varargs as key, value pairs: deliver("pushId", "41", "gubun", "1") adds two data
     * entries, and deliver() sends a message with no data.
     */
    private void deliver(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // A new service is created for each message and onMessageReceived is called on it
        // directly.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(message.build());
    }

    /**
     * Waits up to 20 000 ms for a notification with this id whose EXTRA_TEXT equals text. Matching
     * the text as well lets a test wait for a second message that reuses the same id.
     */
    private Notification shown(int id, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            Notification n = notifications.getNotification(id);
            if (n != null && text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) return n;
            TestSupport.idle(100);
        }
        // Reached only when no matching notification appeared in time.
        throw new AssertionError("no notification " + id + " " + text);
    }

    /** What the server stand-in keeps for a device (ad id) and the receipt/open logs of a push id. */
    public static JSONObject serverPush(String device, String pushId) throws Exception {
        // The tests pass "-" for whichever of device id and push id they are not asking about.
        String url = App.getContext().getString(R.string.url_api_domain_m) + "fcm/fcm_device.asp?device_id=" + device + "&push_id=" + pushId;
        try (InputStream in = new URL(url).openStream()) {
            // The whole response is read as UTF-8 and parsed as one JSON object.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aPushIsShownAndItsTapOpensItsTarget() throws Exception {
        // Math.random() * 9999 truncates to 0..9998, which gives ids from 40000 to 49998 and keeps
        // one run's logs apart from earlier ones on the same server.
        String pushId = String.valueOf(40000 + (int) (Math.random() * 9999));
        String best = app.getString(R.string.url_webview_community_bestlist);
        // Title and body are sent URL-encoded, and the assertions expect the notification to show
        // them decoded.
        deliver("pushId", pushId, "title", URLEncoder.encode("오늘의 꿀팁", "UTF-8"), "body", URLEncoder.encode("물 2리터 마시기", "UTF-8"),
                "linkType", "pageLink", "linkUrl", best, "gubun", "1");
        // The notification id is the push id parsed as an int.
        Notification tip = shown(Integer.parseInt(pushId), "물 2리터 마시기");
        assertEquals("오늘의 꿀팁", tip.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // the tap goes through the gateway to the main screen, which shows the pushed page; the server hears of both
        Robolectric.buildActivity(GCMNotificationGatewayActivity.class, shadowOf(tip.contentIntent).getSavedIntent()).setup();
        // Waits up to 2000 ms for the activity that the gateway starts.
        MainActivity main = (MainActivity) TestSupport.nextActivity(2_000);
        TestSupport.idle(500);
        // The pushed linkUrl ends up as the community WebView's URL.
        assertEquals(best, ((CommunityFragment) main.currentFragment).webView.getUrl());
        JSONObject logs = serverPush("-", pushId);
        // The open log can reach the server after the activity is up, so the query repeats until
        // CONNECTED is nonzero or 20 s pass.
        for (long end = System.currentTimeMillis() + 20_000; logs.getInt("CONNECTED") == 0 && System.currentTimeMillis() < end; ) {
            TestSupport.idle(100);
            logs = serverPush("-", pushId);
        }
        // The push was received once and opened once.
        assertEquals(1, logs.getInt("RECEIVED"));
        assertEquals(1, logs.getInt("CONNECTED"));

        // replies to one post share one notification and count up in gcm.db
        String post = app.getString(R.string.url_api_bbs_view) + "77";
        // A reply push uses its contentId, 77, as the notification id, so the second reply
        // replaces the first one.
        deliver("gcm_type", "reply", "contentId", "77", "title", "댓글", "body", "첫 댓글", "linkUrl", post, "gubun", "2");
        shown(77, "첫 댓글");
        deliver("gcm_type", "reply", "contentId", "77", "title", "댓글", "body", "두 번째 댓글", "linkUrl", post, "gubun", "2");
        Notification reply = shown(77, "두 번째 댓글");
        // Both replies to post 77 are counted in gcm.db.
        assertEquals(2, DBGCMListDBClass.getInstance(app).countForReplyIdMessage(77));
        // its tap clears the count and opens the post
        Robolectric.buildActivity(GCMReplyNotificationGatewayActivity.class, shadowOf(reply.contentIntent).getSavedIntent()).setup();
        // The reply gateway starts an intent whose data is the post's URL.
        assertEquals(post, shadowOf(app).getNextStartedActivity().getDataString());
        // The tap also clears the count for post 77.
        assertEquals(0, DBGCMListDBClass.getInstance(app).countForReplyIdMessage(77));

        // replies muted in the settings are dropped, and a message without data shows nothing
        app.getSharedPreferences("Diet", Context.MODE_PRIVATE).edit().putBoolean("FCM_ONOFF_REPLY", false).commit();
        deliver("gcm_type", "reply", "contentId", "78", "title", "댓글", "body", "꺼진 알림", "linkUrl", post, "gubun", "2");
        deliver();
        TestSupport.idle(1500);
        // The muted reply for post 78 posted nothing.
        assertNull(notifications.getNotification(78));
        // Only two notifications exist: the tip push and the shared reply notification for post
        // 77.
        assertEquals(2, notifications.size());
    }

    @Test
    public void aPushPictureOrLongTextGetsItsStyleAndEachCategoryMutesOnlyItself() throws Exception {
        String img = app.getString(R.string.url_api_domain_m) + "img/push/";
        // With smallTitle and smallBody, the collapsed view shows these while title becomes the
        // big title; bigImgUrl gives the picture style.
        deliver("pushId", "4201", "title", "새 체험단", "body", "신청하세요", "smallTitle", "체험단", "smallBody", "오늘 마감",
                "imgUrl", img + "icon.png", "bigImgUrl", img + "event.png", "linkType", "pageLink", "linkUrl", "", "gubun", "1");
        // The text matched is smallBody, which is the collapsed view's text.
        Notification picture = shown(4201, "오늘 마감");
        assertEquals("체험단", picture.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("새 체험단", picture.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertTrue(picture.extras.containsKey(Notification.EXTRA_PICTURE));

        // text_type "L" gives the big-text style: body is the expanded text and smallBody the
        // collapsed one.
        deliver("pushId", "4202", "title", "다이어트 꿀팁", "body", "아침을 꼭 드세요. 긴 글", "smallBody", "아침을 꼭",
                "text_type", "L", "linkType", "pageLink", "linkUrl", "", "gubun", "1");
        Notification longText = shown(4202, "아침을 꼭");
        assertEquals("아침을 꼭 드세요. 긴 글", longText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // the group-service switch off drops gubun 5 only; a gubun with no switch is always shown
        app.getSharedPreferences("Diet", Context.MODE_PRIVATE).edit().putBoolean("FCM_ONOFF_GROUP_SERVICE", false).commit();
        // Gubun 5 is sent first, while its switch is off; 4 and 9 come after it.
        deliver("pushId", "4205", "title", "그룹", "body", "그룹 서비스", "gubun", "5");
        deliver("pushId", "4204", "title", "그룹", "body", "새 공지", "gubun", "4");
        deliver("pushId", "4209", "title", "알림", "body", "새 기능", "gubun", "9");
        Notification notice = shown(4204, "새 공지");
        shown(4209, "새 기능");
        // Checked only after pushes 4204 and 4209 are shown.
        assertNull(notifications.getNotification(4205));

        // a push without a link: its tap goes through the gateway, which just closes
        Activity gateway = Robolectric.buildActivity(GCMNotificationGatewayActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        assertTrue(gateway.isFinishing());
    }

    @Test
    public void theGatewayOpensTheAppNamedInTheLinkOrElseTheBrowser() throws Exception {
        String shop = "com.dashin.shop";
        PackageInfo info = new PackageInfo();
        info.packageName = shop;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = shop;
        // A package is installed with one activity that answers MAIN with the LAUNCHER category,
        // so it can be found as a launchable app.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(shop, shop + ".IntroActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        // A webLink whose store URL names the installed package in its id parameter.
        Robolectric.buildActivity(GCMNotificationGatewayActivity.class, new Intent().putExtra("pushId", 41)
                .putExtra("linkType", "webLink").putExtra("linkUrl", "https://play.google.com/store/apps/details?id=" + shop)).setup();
        // The gateway launches that package's launcher activity instead of the link.
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        String other = "https://play.google.com/store/apps/details?id=com.not.installed";
        Robolectric.buildActivity(GCMNotificationGatewayActivity.class, new Intent().putExtra("pushId", 42)
                .putExtra("linkType", "webLink").putExtra("linkUrl", other)).setup();
        // For a package that is not installed, the gateway opens the link itself with ACTION_VIEW.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }

    @Test
    public void aNewTokenIsRegisteredAndARefreshWithEveryPushOffIsOnlyKept() throws Exception {
        // A new ad id each run, so the server's device record belongs to this test alone.
        ShadowAdvertisingIdClient.id = "ad-" + UUID.randomUUID();
        SharedPreferences prefs = app.getSharedPreferences("Diet", Context.MODE_PRIVATE);
        int sdk = Build.VERSION.SDK_INT;
        // JobIntentService hands work to JobScheduler from Android 8, which Robolectric keeps but never runs;
        // before Android 8 it starts the service itself, which a test can run as Android would.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            // Done while SDK_INT reads as Android 7.1, so the job service is started in a way
            // refresh can pick up.
            refresh("token-1");
            JSONObject device = registered("token-1");
            // The first token registers under category 100.
            assertEquals("ON", device.getString("GUBUN_100"));   // the first token: gubun 100

            refresh("token-2");
            // A later token registers under category 6.
            assertEquals("ON", registered("token-2").getString("GUBUN_6"));   // later: the highest category that is on

            for (String key : new String[]{"FCM_ONOFF_TIP_EXP", "FCM_ONOFF_REPLY", "FCM_ONOFF_REPLY_ADOPT",
                    "FCM_ONOFF_GROUP_NOTICE_NEW", "FCM_ONOFF_GROUP_SERVICE", "FCM_ONOFF_VIDEO_ENCODING"}) {
                // Turns off each of the six switches in the list.
                prefs.edit().putBoolean(key, false).commit();
            }
            refresh("token-3");
            // Gives any registration a second to reach the server before it is checked.
            TestSupport.idle(1000);
            // The new token is still stored locally.
            assertEquals("token-3", prefs.getString(App.PREFERENCE_KEY_GCM_PROPERTY_REG_ID, null));
            // The server still holds token-2.
            assertEquals("token-2", serverPush(ShadowAdvertisingIdClient.id, "-").getJSONObject("DEVICE").getString("REG_ID"));
        } finally {
            // Restores the real SDK level even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Calls onNewToken on a new service, then polls for up to 20 s. Each round drains every
     * started service and keeps the one aimed at FCMNotificationJobService, and that intent is
     * then run with create and startCommand as Android would.
     */
    private void refresh(String token) throws Exception {
        Robolectric.buildService(FCMService.class).create().get().onNewToken(token);
        Intent work = null;
        for (long end = System.currentTimeMillis() + 20_000; work == null && System.currentTimeMillis() < end; ) {
            TestSupport.idle(100);
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (FCMNotificationJobService.class.getName().equals(started.getComponent().getClassName())) work = started;
            }
        }
        Robolectric.buildService(FCMNotificationJobService.class, work).create().startCommand(0, 1);
    }

    /**
     * optJSONObject tolerates a reply without DEVICE. The loop returns only once REG_ID equals
     * token, and then requires REGISTERED to be "Y".
     */
    private JSONObject registered(String token) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            JSONObject device = serverPush(ShadowAdvertisingIdClient.id, "-").optJSONObject("DEVICE");
            if (device != null && token.equals(device.optString("REG_ID"))) {
                assertEquals("Y", device.getString("REGISTERED"));
                return device;
            }
            TestSupport.idle(100);
        }
        throw new AssertionError("not registered: " + token);
    }
}
