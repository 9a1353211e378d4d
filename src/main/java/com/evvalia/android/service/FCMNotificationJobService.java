/*
 * Turns push payloads that arrive as Intent extras into system notifications, and sends device
 * token registrations to the server. onHandleWork branches on the "type" extra. Type 0 is a push:
 * it goes to sendReplyNotification when "gcm_type" is present, and otherwise to sendNotification
 * after a received-log request and optional image downloads. Type 1 stores the "tokenId" in the
 * "Diet" preferences and posts it along with the highest enabled alert toggle. Reply pushes keep a
 * per-content counter in DBGCMListDBClass. Each notification uses its push or content id as both
 * the notification id and the PendingIntent request code, so a repeated id replaces the earlier
 * notification.
 */
package com.evvalia.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.GCMNotificationGatewayActivity;
import com.velviza.calorie160105.GCMReplyNotificationGatewayActivity;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.db.DBGCMListDBClass;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Work reaches onHandleWork either through enqueueWork, which JobIntentService schedules, or
 * directly through handleWork; the static generate methods build similar notifications from any
 * Context the caller passes.
 */
public class FCMNotificationJobService extends JobIntentService {
	/**
	 * JobIntentService needs every enqueueWork call for one service class to use the same job id,
	 * so this constant is the only id passed.
	 */
	static final int JOB_ID = 1000;
	public static void enqueueWork(Context context, Intent intent) {
		// The system later calls onHandleWork with this intent, so the extras the caller set are
		// the whole input.
		enqueueWork(context, FCMNotificationJobService.class, JOB_ID, intent);
	}

	/**
	 * Does the work of one intent at once, with context as this service's base context.
	 * FCMNotificationWorker shows pushes through this, so both take the same keys.
	 */
	public static void handleWork(Context context, Intent intent) {
		// The instance is created directly rather than started by the system, so it has no base
		// context until the next line attaches one.
		FCMNotificationJobService service = new FCMNotificationJobService();
		// Without this, getSharedPreferences, getResources, getString and getSystemService in
		// onHandleWork would have no base context to delegate to and would fail.
		service.attachBaseContext(context);
		// Runs synchronously on the caller's thread, blocking image downloads included; enqueued
		// work runs instead on JobIntentService's own background thread.
		service.onHandleWork(intent);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		// A missing "type" defaults to 0, so such an intent is handled as a push; any value other
		// than 0 or 1 does nothing.
		int jobType = intent.getIntExtra("type", 0);
		LogUtil.d("onHandleWork::workType = " + jobType);
		if (jobType == 0) {
			// Reads the same key as pushIdAtRawData below; this copy is the one sent in the
			// received-log request.
			String pushIdExtra = intent.getStringExtra("EXTRA_FCM_DATA_KEY_PUSHID");
			// 댓글 Push일 경우 ( extra data 에 key 값이 있으면....)


			if( intent.getStringExtra("gcm_type") != null){

				// Only the presence of "gcm_type" selects this reply branch; its value is logged
				// but not otherwise used.
				String contentId = intent.getStringExtra("contentId");
				String gcmMessage= intent.getStringExtra("EXTRA_FCM_DATA_KEY_BODY");
				String gcmTitle  = intent.getStringExtra("EXTRA_FCM_DATA_KEY_TITLE");
				String linkUrl   = intent.getStringExtra("EXTRA_FCM_DATA_KEY_LINKURL");
				LogUtil.d(String.format("EXTRA_REPLY_PUSH_TYPE = %s, gcmMessage = %s, gcmTitle = %s",
						intent.getStringExtra("gcm_type"), gcmMessage, gcmTitle));
				// A missing or non-numeric contentId parses to 0, so such reply pushes all share
				// notification id 0.
				sendReplyNotification(gcmTitle, gcmMessage, StringUtils.parseInt(contentId, 0), linkUrl);
			}
			else{
				String gcmMessage;
				String pushIdAtRawData = intent.getStringExtra("EXTRA_FCM_DATA_KEY_PUSHID");

				// pushId 서버 로그 전송
				try {
					// A Retrofit client is built on each push from the domain string resource; an
					// exception while building or enqueueing is caught below, so a failed log
					// never stops the notification.
					APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
					// enqueue is asynchronous, so the notification below is posted without
					// waiting; both callbacks only log the outcome.
					api.requestGetFcmReceived(pushIdExtra).enqueue(new Callback<Void>() {
						@Override
						public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
							LogUtil.d("TAG", "" + response.code());
						if ( response.isSuccessful() ) {
							LogUtil.e("전송성공 response.code(): " + response.code());
						}  else {
							LogUtil.e("전송에러 response.code(): " + response.code());
						}
						}

						@Override
						public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
							// The failed call is cancelled and nothing is retried.
							call.cancel();
							LogUtil.e("receivelog error: " + t.getMessage());
						}
					});
				} catch (Exception e) {
					LogUtil.e("receivelog error: " + e);
				}

				// 일반 Push일 경우
				gcmMessage = intent.getStringExtra("EXTRA_FCM_DATA_KEY_BODY");
				String gcmTitle = intent.getStringExtra("EXTRA_FCM_DATA_KEY_TITLE");

				// 큰이미지 형에서 작은이미지 형으로 변경 되었을때 사용
				String gcmTitle2 = intent.getStringExtra("EXTRA_FCM_DATA_KEY_TITLE_SMALL");
				// sendNotification uses the _SMALL title and body only as collapsed text for the
				// big-picture or long-text styles; when null or empty it falls back to the regular
				// ones.
				String gcmMessage2 = intent.getStringExtra("EXTRA_FCM_DATA_KEY_BODY_SMALL");

				String linkType = intent.getStringExtra("EXTRA_FCM_DATA_KEY_LINKTYPE");
				String linkUrl = intent.getStringExtra("EXTRA_FCM_DATA_KEY_LINKURL");
				String imgUrl = intent.getStringExtra("EXTRA_FCM_DATA_KEY_IMGURL");
				String bigImgUrl = intent.getStringExtra("EXTRA_FCM_DATA_KEY_BIGIMGURL");
				// Passed to sendNotification as message2Type, where only the exact value "L"
				// selects the long-text style.
				String linkType2 = intent.getStringExtra("EXTRA_FCM_DATA_KEY_TEXT_TYPE");//메세지 타입을 읽어서 notification 메세지가 긴 거인지 확인 필요.

				String log = String.format("pushId = %s, gcmMessage = %s, linkType = %s, linkUrl = %s, imgUrl = %s", pushIdAtRawData, gcmMessage, linkType, linkUrl, imgUrl);
				LogUtil.d(log);

				// A missing or non-numeric push id becomes 0, which is then the notification id
				// and request code, so such pushes replace one another.
				int pushId = StringUtils.parseInt(pushIdAtRawData, 0);
				Bitmap bitmap = null;
				Bitmap bigPicture = null;

				// With a null or empty URL no download happens and bigPicture stays null, which
				// makes sendNotification skip the big-picture style; a failed download has the
				// same effect because getBitmapfromUrl returns null.
				if( bigImgUrl != null && !bigImgUrl.equalsIgnoreCase("")) {
					LogUtil.d("이미지 있다. : " + bigImgUrl + " | " + bigImgUrl);
					bigPicture = getBitmapfromUrl(bigImgUrl);
				}
				if( imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
					LogUtil.d("이미지 있다. : " + imgUrl + " | " + imgUrl);
					bitmap = getBitmapfromUrl(imgUrl);
				} else {
					// The launcher icon is used only when imgUrl is null or empty; a failed
					// download of a given imgUrl leaves bitmap null.
					bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
				}

				// Each general push sets PREFERENCE_KEY_GCM_LOG_YN to false in the shared "Diet"
				// file; apply writes asynchronously.
				SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("PREFERENCE_KEY_GCM_LOG_YN", false);
				editor.apply();

				sendNotification(gcmTitle, gcmMessage, pushId, linkType, linkUrl, bitmap, bigPicture,
						gcmTitle2, gcmMessage2, linkType2);
			}
		}
		else if (jobType == 1) {
			// Type 1 carries a new device token in "tokenId" and an ad id in "adId".
			if(BuildConfig.LOGING)LogUtil.d("토큰 서버로 정보 보낸다.");

			SharedPreferences sharedPreferences =
					getSharedPreferences("Diet", Context.MODE_PRIVATE);
			// A null or empty stored token skips the toggle check below, so a first registration
			// is always sent, with gubun still at 100.
			String registrationId = sharedPreferences.getString("PREFERENCE_KEY_GCM_PROPERTY_REG_ID", null);

			if (BuildConfig.LOGING) LogUtil.d("기존에 저장된 토큰값::" + registrationId);

			// 100 is sent unchanged when no token was stored; otherwise it is replaced by a toggle
			// index from 1 to 6.
			int gubun = 100;

			// 이미 저장된 토큰이 있으면 켜진 알림이 있을 때만 서버로 보낸다.
			if (registrationId != null && registrationId.length() > 0) {
				// Index 0 is never set or read, so positions 1 to 6 line up with the gubun values;
				// each toggle counts as on when it was never saved.
				boolean[] arr_on_off = new boolean[7];
				arr_on_off[1] = sharedPreferences.getBoolean("FCM_ONOFF_TIP_EXP", true);
				arr_on_off[2] = sharedPreferences.getBoolean("FCM_ONOFF_REPLY", true);
				arr_on_off[3] = sharedPreferences.getBoolean("FCM_ONOFF_REPLY_ADOPT", true);
				arr_on_off[4] = sharedPreferences.getBoolean("FCM_ONOFF_GROUP_NOTICE_NEW", true);
				arr_on_off[5] = sharedPreferences.getBoolean("FCM_ONOFF_GROUP_SERVICE", true);
				arr_on_off[6] = sharedPreferences.getBoolean("FCM_ONOFF_VIDEO_ENCODING", true);

				boolean allOff = true;
				// The loop keeps the last enabled index, so gubun ends as the highest one that is
				// on; with only FCM_ONOFF_TIP_EXP and FCM_ONOFF_REPLY on, gubun is 2.
				for (int i = 1 ; i < arr_on_off.length; i++) {
					if (arr_on_off[i]) {
						allOff = false;
						gubun = i;
					}
				}

				// With every toggle off, the new token is saved but not sent, and the method
				// returns before the request.
				if(allOff) {
					if(BuildConfig.LOGING) LogUtil.d("모든 알림이 꺼져 있다면 토큰이 갱신되었어도 보내면 안된다고 한다. 어차피 설정에서 무언가를 ON할 때 새로운 토큰으로 갱신 될 것이다");
					String token = intent.getStringExtra("tokenId");
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("PREFERENCE_KEY_GCM_PROPERTY_REG_ID", token);
					editor.apply();
					return;
				}
				if(BuildConfig.LOGING) LogUtil.d("알림 중 하나라도 ON인 것이 있다면 그 알림에 새로운 토큰값을 넣어서 보낸다:gubun=" + gubun);
			}

			String token = intent.getStringExtra("tokenId");
			String adId = intent.getStringExtra("adId");

			// 토큰값을 저장한다.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The new token replaces the stored one before the request, so it stays saved even if
			// the request below fails.
			editor.putString("PREFERENCE_KEY_GCM_PROPERTY_REG_ID", token);
			editor.apply();

			if (BuildConfig.LOGING) LogUtil.d("토큰 서버로 정보 보낸다::token = " + token);
			if (BuildConfig.LOGING) LogUtil.d("토큰 서버로 정보 보낸다::adId = " + adId);
			if (BuildConfig.LOGING) LogUtil.d("토큰 서버로 정보 보낸다::gubun = " + gubun);

			// 서버로 리퀘스트
			try {
				APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
				// "A" and "ON" are fixed arguments and gubun is the only value computed here; the
				// response is only logged, and nothing is retried on failure.
				api.requestPostFcmAutoRegister(token, adId, "A", "ON", gubun).enqueue(new Callback<Void>() {
					@Override
					public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
						LogUtil.d("TAG", "" + response.code());
						if ( response.isSuccessful() ) {
							LogUtil.e("전송성공 response.code(): " + response.code());
						}  else {
							LogUtil.e("전송에러 response.code(): " + response.code());
						}
					}

					@Override
					public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
						call.cancel();
						LogUtil.e("서버 전송 실패: " + t.getMessage());
					}

				});
			} catch(Exception e){
				LogUtil.e("서버 전송 실패: " + e);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Downloads and decodes an image on the calling thread. It returns null when the URL is
	 * malformed, the connection fails, or the bytes can't be decoded, since
	 * BitmapFactory.decodeStream returns null then. Every Exception is caught, including the
	 * ClassCastException a non-HTTP URL raises at the cast.
	 */
	public Bitmap getBitmapfromUrl(String imageUrl) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			// try-with-resources closes the stream before the finally block disconnects.
			try (InputStream input = connection.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	/**
	 * Same download as getBitmapfromUrl, but static so generateNotification can call it. Only
	 * IOException is caught, so a non-HTTP URL's ClassCastException reaches generateNotification's
	 * own catch, which logs it and posts nothing.
	 */
	public static Bitmap getBitmapFromURL(String imageUrl) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			try (InputStream input = connection.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				return bitmap;
			}
		} catch (IOException e) {
			// Log exception
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// gcmMessage = \n 으로 처리되었을 경우 오류가 일어남.
	// 이럴 경우 그냥 \n 제거처리한다.
	public static void generateNotification(Context context,int pushId,String gcmTitle, String gcmMessage, String linkType, String linkUrl, String imgUrl, String bigImgUrl) {

		// Any exception in the body is caught at the end and logged, and then no notification is
		// posted. A null gcmMessage or gcmTitle is one example.
		try {
			String logString = String.format("generateNotification pushId = %d, gcmMessage = %s, linkType = %s, linkUrl = %s", pushId, gcmMessage, linkType, linkUrl);
			LogUtil.d(logString);

			// 메시지를 텍스트뷰에 넣어서 보여주기 위해 \n을 아무것도 없는 값으로 대체(\n으로 들고와지는 것만 예외로 다른 값으로 변환해줌)
			gcmMessage = gcmMessage.replaceAll("\n", "");

			Calendar today = Calendar.getInstance();
			// 오전 오후 구분
			logString = String.format("today.get(Calendar.HOUR) = %d", today.get(Calendar.HOUR));
			LogUtil.d(logString);
			String strAmPm = today.get(Calendar.AM_PM) == 0 ? "오전" : "오후";
			// Calendar.HOUR runs from 0 to 11, so 0 is shown as 12, and "%2d" pads single digits
			// with a space. For example, 13:05 gives "오후  1:05" and 00:30 gives "오전 12:30".
			String strPushTime = String.format("%s %2d:%02d", strAmPm, today.get(Calendar.HOUR) == 0 ? 12 :today.get(Calendar.HOUR), today.get(Calendar.MINUTE));

			// 특별한 값을 입력받지 않았을 때, 프로그램을 실행하는 기본 화면으로 이동
			if (linkUrl == null) {
				linkUrl = context.getString(R.string.url_webview_home_menu);
			}

			if (gcmTitle.equalsIgnoreCase("")) {
				gcmTitle = context.getString(R.string.app_name);
			}

			Bitmap bigPicture = null;
			if( bigImgUrl != null && !bigImgUrl.equalsIgnoreCase("")  ) {
				logString = "이미지 있다. : " + bigImgUrl + " | " + bigImgUrl;
				LogUtil.d(logString);
				bigPicture = getBitmapFromURL(bigImgUrl);
			}
			Bitmap bitmap = null;
			if( imgUrl != null && !imgUrl.equalsIgnoreCase("")  ) {
				logString = "이미지 있다. : " + imgUrl + " | " + imgUrl;
				LogUtil.d(logString);

				bitmap = getBitmapFromURL(imgUrl);
			} else {
				try {
					logString = "이미지 없다. : [" + imgUrl + "]" + "|" + imgUrl;
					LogUtil.d(logString);
				} catch(Exception ignore){}
				// The launcher icon is used only when imgUrl is null or empty; a failed download
				// leaves bitmap null, which hides the icon layout below.
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
			}

			int androidSdkVersion = android.os.Build.VERSION.SDK_INT;
			logString = "androidSdkVersion = " + androidSdkVersion;
			LogUtil.i(logString);

			Intent notificationIntent = new Intent(context, GCMNotificationGatewayActivity.class);
			notificationIntent.putExtra("linkUrl", linkUrl);
			notificationIntent.putExtra("linkType", linkType);
			notificationIntent.putExtra("pushId", pushId);
			// NEW_TASK is set because the activity is started from a Context that need not be an
			// activity.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// With request code pushId and FLAG_UPDATE_CURRENT, a later push with the same id
			// rewrites the extras of the earlier PendingIntent. FLAG_MUTABLE gives the explicit
			// mutability that Android 12 and later require.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, pushId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			RemoteViews smallViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.row_notification_gcm_normal);

			// When there is no bitmap, the icon container is removed from each layout instead of
			// showing an empty image.
			if (bitmap == null) {
				smallViews.setViewVisibility(R.id.notification_icon_layout, View.GONE);
			} else {
				smallViews.setImageViewBitmap(R.id.notification_icon, bitmap);

			}

			smallViews.setTextViewText(R.id.notification_title, gcmTitle);
			smallViews.setTextViewText(R.id.notification_message, gcmMessage);
			smallViews.setTextViewText(R.id.notification_time, strPushTime);

			RemoteViews bigViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.row_notification_gcm_bigpictrestyle);
			if( bitmap == null ) {
				bigViews.setViewVisibility(R.id.notification_icon_layout, View.GONE);
			} else {
				bigViews.setImageViewBitmap(R.id.notification_icon, bitmap);
			}
			bigViews.setTextViewText(R.id.notification_title, gcmTitle);
			bigViews.setTextViewText(R.id.notification_message, gcmMessage);
			bigViews.setTextViewText(R.id.notification_time, strPushTime);

			// 빅이미지를 적용한다.
			if( bigPicture != null ) {
				bigViews.setImageViewBitmap(R.id.notification_bigpicture_imageview, bigPicture);
				// The big-picture image view is made visible only when a picture was decoded.
				bigViews.setViewVisibility(R.id.notification_bigpicture_imageview, View.VISIBLE);

			}

			NotificationCompat.Builder builder = null;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// The two branches differ only in setPriority. From Android O importance comes from
			// the channel; below O, NotificationCompat ignores the channel id and PRIORITY_HIGH
			// applies.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder = new NotificationCompat.Builder(context, App.CHANNEL_ID)
						.setContentTitle(gcmTitle)
						.setLargeIcon(bitmap)
						.setSmallIcon(R.mipmap.icon_small)
						.setContentText(gcmMessage)
						.setColor(0xffff0000)
						.setDefaults(Notification.DEFAULT_ALL)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent);
			} else {
				builder = new NotificationCompat.Builder(context, App.CHANNEL_ID)
						.setContentTitle(gcmTitle)
						.setLargeIcon(bitmap)
						.setSmallIcon(R.mipmap.icon_small)
						.setContentText(gcmMessage)
						.setColor(0xffff0000)
						.setDefaults(Notification.DEFAULT_ALL)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent)
						.setPriority(Notification.PRIORITY_HIGH);
			}

			builder.setTicker(gcmTitle);

			// bigViews is always set as the content view; only with a big picture does smallViews
			// become the collapsed view and bigViews the expanded one.
			builder.setContent(bigViews);
			if( bigPicture != null ) {
				builder.setCustomContentView(smallViews);
				builder.setCustomBigContentView(bigViews);
			}

			Notification notification = builder.build();

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
			// pushId is the notification id, so a repeated id replaces the notification already
			// shown.
			notificationManager.notify(pushId, notification);

		} catch(Exception exception){
			LogUtil.e(exception);
		}
	}

	/**
	 * generateReplyNotification - 댓글/채택 에 대한 알림은 생성하는 루틴
	 */
	private static void generateReplyNotification(Context context, int contId, String gcmTitle, String gcmMessage, String url) {

		String logString;
		try {
			logString = String.format("generateNotification contId = %d, gcmMessage = %s, title = %s, linkUrl = %s", contId, gcmMessage, gcmTitle, url);
			LogUtil.d(logString);

			// 동일한 댓글 알림인지 검색을 위해서
			int count = DBGCMListDBClass.getInstance(context).countForReplyIdMessage(contId);

			Calendar today = Calendar.getInstance();
			// 오전 오후 구분
			String strAmPm = today.get(Calendar.AM_PM) == 0 ? "오전" : "오후";
			String strPushTime = String.format("%s %2d:%02d", strAmPm, today.get(Calendar.HOUR) == 0 ? 12 : today.get(Calendar.HOUR), today.get(Calendar.MINUTE));

			// 중복된 푸시 알림이 아니라면 DB에 기록한다
			if (count == 0) {
				DBGCMListDBClass.getInstance(context).insertReplyIdCount(contId);
			} else {
				DBGCMListDBClass.getInstance(context).updateReplyIdCount(contId);
			}

			// 알림에 나타날 메시지에 카운팅되는 개수 표시를 위하여
			int myCount   =1;
			// The shown number is the earlier count plus one, so a read of 2 shows 3.
			myCount += count;

			// 메시지를 텍스트뷰에 넣어서 보여주기 위해 \n을 아무것도 없는 값으로 대체(\n으로 들고와지는 것만 예외로 다른 값으로 변환해줌)
			gcmMessage = gcmMessage.replaceAll("\n", "");

			if (gcmTitle.equalsIgnoreCase("")) {
				gcmTitle = context.getString(R.string.app_name);
			}

			int androidSdkVersion = android.os.Build.VERSION.SDK_INT;
			logString = "androidSdkVersion = " + androidSdkVersion;
			LogUtil.i(logString);

			Intent notificationIntent = new Intent(context, GCMReplyNotificationGatewayActivity.class);
			notificationIntent.putExtra("contentId", contId);
			notificationIntent.putExtra("linkUrl", url);
			notificationIntent.setData(Uri.parse(url));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Both PendingIntents use request code contId. The content intent carries url as its
			// data, and Intent.filterEquals compares data, so it stays separate from the delete
			// intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, contId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

			// 알림을 지울 때 발생 되는 Intent이다.
			Intent notificationDeleteIntent = new Intent(context, GCMReplyNotificationGatewayActivity.class);
			notificationDeleteIntent.putExtra("contentId", contId);
			notificationDeleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent deletePendingIntent = PendingIntent.getActivity(context, contId, notificationDeleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

			// The notification id equals contId, so repeat replies to the same content replace one
			// notification and show the new count.
			int notificationId = contId;
			RemoteViews rView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.row_notification_gcm_normal);

			rView.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);
			rView.setTextViewText(R.id.notification_title, gcmTitle);
			rView.setTextViewText(R.id.notification_message, gcmMessage);
			// notification_count is made visible only in this reply layout.
			rView.setViewVisibility(R.id.notification_count, View.VISIBLE);
			rView.setTextViewText(R.id.notification_count, Integer.toString(myCount));
			rView.setTextViewText(R.id.notification_time, strPushTime);

			NotificationManager mNotificationManager = null;
			NotificationCompat.Builder builder = null;
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Reply notifications post to CHANNEL_ID_REPLY, so from Android O their importance
				// is set apart from general pushes.
				builder = new NotificationCompat.Builder(context, App.CHANNEL_ID_REPLY)
						.setContentTitle(gcmTitle)
						.setSmallIcon(R.mipmap.icon_small)
						.setContentText(gcmMessage)
						.setColor(0xffff0000)
						.setDefaults(Notification.DEFAULT_ALL)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent)
						.setDeleteIntent(deletePendingIntent)
						.setContent(rView);
			} else {
				builder = new NotificationCompat.Builder(context, App.CHANNEL_ID_REPLY)
						.setContentTitle(gcmTitle)
						.setSmallIcon(R.mipmap.icon_small)
						.setContentText(gcmMessage)
						.setColor(0xffff0000)
						.setDefaults(Notification.DEFAULT_ALL)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent)
						.setDeleteIntent(deletePendingIntent)
						.setContent(rView)
						.setPriority(Notification.PRIORITY_HIGH);
			}
			Notification notification = builder.build();
			mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notificationId, notification);

			logString = "androidSdkVersion ok?= " + androidSdkVersion;
			LogUtil.i(logString);
		} catch(Exception exception){
			LogUtil.e(exception);
		}
	}

	/**
	 * Put the message into a notification and post it.
	 **/
	private void sendNotification(String gcmTitle, String gcmMessage, int pushId, String linkType, String linkUrl,
	                              Bitmap bitmap, Bitmap bigPicture, String gcmTitle2, String gcmMessage2, String message2Type) {

		// CLEAR_TOP brings an existing gateway activity to the top of its task and finishes the
		// activities above it.
		Intent notificationIntent = new Intent(this, GCMNotificationGatewayActivity.class);
		notificationIntent.putExtra("linkUrl", linkUrl);
		notificationIntent.putExtra("linkType", linkType);
		notificationIntent.putExtra("pushId", pushId);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Same request-code rule as the push id: a repeated pushId updates the earlier
		// PendingIntent's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, pushId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

		String channelId = App.CHANNEL_ID;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
				.setLargeIcon(bitmap)
				.setSmallIcon(R.mipmap.icon_small)
				.setColor(0xffff0000)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentIntent(pendingIntent);

		// There are three layouts. A big picture gives BigPictureStyle, text type "L" gives
		// BigTextStyle, and otherwise plain title and text are used. In the first two, the
		// collapsed view uses the non-empty _SMALL title and body while the expanded view keeps
		// gcmTitle and gcmMessage; for example, title2 "Sale" and title "Big summer sale" show
		// "Sale" collapsed and "Big summer sale" expanded.
		if( bigPicture != null ) {
			if( gcmTitle2 != null && gcmTitle2.length() > 0 ) {
				builder.setContentTitle(gcmTitle2);
			} else {
				builder.setContentTitle(gcmTitle);
			}
			if( gcmMessage2 != null && gcmMessage2.length() > 0 ) {
				builder.setContentText(gcmMessage2);
			} else {
				builder.setContentText(gcmMessage);
			}
			// When the picture is expanded, gcmMessage appears as the summary line under the
			// image.
			builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setBigContentTitle(gcmTitle).setSummaryText(gcmMessage));
		}
		else if( message2Type != null && message2Type.equals("L")  ) {
			if( gcmTitle2 != null && gcmTitle2.length() > 0 ) {
				builder.setContentTitle(gcmTitle2);
			} else {
				builder.setContentTitle(gcmTitle);
			}
			if( gcmMessage2 != null && gcmMessage2.length() > 0 ) {
				builder.setContentText(gcmMessage2);
			} else {
				builder.setContentText(gcmMessage);
			}
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(gcmMessage).setBigContentTitle(gcmTitle));
		} else {
			builder.setContentTitle(gcmTitle);
			builder.setContentText(gcmMessage);
		}

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// pushId is the notification id, so repeats replace the shown notification.
		mNotificationManager.notify(pushId, builder.build());
	}

	private void sendReplyNotification(String gcmTitle, String gcmMessage, int contId, String linkUrl) {
		// The push is recorded in the DB before the notification is built, in the same
		// insert-or-update way as generateReplyNotification.
		int count = DBGCMListDBClass.getInstance(this).countForReplyIdMessage(contId);

		Calendar today = Calendar.getInstance();
		// 오전 오후 구분
		String strAmPm = today.get(Calendar.AM_PM) == 0 ? "오전" : "오후";
		String strPushTime = String.format("%s %2d:%02d", strAmPm, today.get(Calendar.HOUR) == 0 ? 12 : today.get(Calendar.HOUR), today.get(Calendar.MINUTE));

		// 중복된 푸시 알림이 아니라면 DB에 기록한다
		if (count == 0) {
			DBGCMListDBClass.getInstance(this).insertReplyIdCount(contId);
		} else {
			DBGCMListDBClass.getInstance(this).updateReplyIdCount(contId);
		}

		// 알림에 나타날 메시지에 카운팅되는 개수 표시를 위하여
		int myCount = 1 + count;

		// A null message or title throws here, and since this method has no catch, the exception
		// leaves onHandleWork without posting.
		gcmMessage = gcmMessage.replaceAll("\n", "");

		if (gcmTitle.equalsIgnoreCase("")) {
			gcmTitle = getString(R.string.app_name);
		}

		int androidSdkVersion = Build.VERSION.SDK_INT;
		LogUtil.i("sendReplyNotification::androidSdkVersion = " + androidSdkVersion);

		Intent intent = new Intent(this, GCMReplyNotificationGatewayActivity.class);
		intent.putExtra("contentId", contId);
		intent.putExtra("linkUrl", linkUrl);
		// The URL as data keeps this intent distinct under Intent.filterEquals from the delete
		// intent below, even though both use request code contId.
		intent.setData(Uri.parse(linkUrl));

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, contId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

		// 알림을 지울 때 발생 되는 Intent이다.
		Intent intentOne = new Intent(this, GCMReplyNotificationGatewayActivity.class);
		intentOne.putExtra("contentId", contId);
		intentOne.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
		// added only there; older versions get FLAG_UPDATE_CURRENT alone.
		PendingIntent deletePendingIntent = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S?
				PendingIntent.getActivity(this, contId, intentOne, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)
				:PendingIntent.getActivity(this, contId, intentOne, PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		String channelId = App.CHANNEL_ID_REPLY;
		// Unlike generateReplyNotification, this uses the standard layout with the launcher icon,
		// and passes the repeat count through setNumber rather than a custom count view.
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.mipmap.icon_small)
						.setLargeIcon(largeIcon)
						.setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL)
						.setNumber(myCount)
						.setContentTitle(gcmTitle)
						.setColor(0xffff0000)
						.setContentText(gcmMessage)
						.setDeleteIntent(deletePendingIntent)
						.setContentIntent(pendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id contId matches the PendingIntent request codes, so each content id
		// holds one reply notification at a time.
		mNotificationManager.notify(contId, notificationBuilder.build());
	}

}
