/*
 * Receives Firebase data messages, URL-decodes their text fields and drops a message when its
 * numeric category is switched off in the "Diet" preferences. Messages that pass are packed into
 * WorkManager input data, and FCMNotificationWorker is enqueued to handle display. On a token
 * refresh, the advertising id is fetched first. The token and that id are then sent as an intent
 * to FCMNotificationJobService.
 */
package com.evvalia.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.App;
import com.evvalia.android.utils.FCMNotificationWorker;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;

public class FCMService extends FirebaseMessagingService {
	private static final String TAG = "FCMService";


	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		LogUtil.d(TAG, "From: " + remoteMessage.getFrom());
		LogUtil.d(TAG, "getData: " + remoteMessage.getData().toString());


		// Only the data payload is read, so a message with no data entries produces nothing here.
		if (remoteMessage.getData().size() > 0) {
			String pushIdString = remoteMessage.getData().get("pushId");
			// Title and body are decoded unconditionally. The small title and small body are
			// decoded only when present and non-empty, so absent ones stay null and empty ones
			// stay empty.
			String title = URLDecoder.decode(remoteMessage.getData().get("title"));
			String body = URLDecoder.decode(remoteMessage.getData().get("body"));											// 메세지
			String linkType = remoteMessage.getData().get("linkType");
			String linkUrl = remoteMessage.getData().get("linkUrl");
			String imgUrl = remoteMessage.getData().get("imgUrl");
			String bigImgUrl = remoteMessage.getData().get("bigImgUrl");
			String pushType = remoteMessage.getData().get("gcm_type");
			String contId = remoteMessage.getData().get("contentId");

			String smallTitle = remoteMessage.getData().get("smallTitle");
			if (smallTitle != null && smallTitle.length() > 0)
				smallTitle = URLDecoder.decode(smallTitle);

			String smallBody = remoteMessage.getData().get("smallBody");
			if (smallBody != null && smallBody.length() > 0)
				smallBody = URLDecoder.decode(smallBody);

			String textType = remoteMessage.getData().get("text_type");

			String gubun = remoteMessage.getData().get("gubun");


			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification pushIdString: " + pushIdString);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification title: " + title);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification contents: " + body);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification linkType: " + linkType);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification linkUrl: " + linkUrl);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification imgUrl: " + imgUrl);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification bigImgUrl: " + bigImgUrl);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification pushType: " + pushType);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification contId: " + contId);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification smallTitle: " + smallTitle);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification smallContents: " + smallBody);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification textType: " + textType);
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "Message Notification gubun: " + gubun);


			/*
			 * 1~6으로 표현된 구분값을
			 * FCM_ONOFF_TIP_EXP,FCM_ONOFF_REPLY,FCM_ONOFF_REPLY_ADOPT,FCM_ONOFF_GROUP_NOTICE_NEW,FCM_ONOFF_GROUP_SERVICE,FCM_ONOFF_VIDEO_ENCODING, 로 치환해 준다.
			 */
			if (gubun != null) {
				String preferKey = null;

				// gubun must be a decimal integer string, or parseInt throws NumberFormatException
				// out of this method. Values outside 1–6 leave preferKey null, which skips the
				// opt-out check and lets the message through.
				switch (Integer.parseInt(gubun)) {
					case 1:
						preferKey = "FCM_ONOFF_TIP_EXP";
						break;

					case 2:
						preferKey = "FCM_ONOFF_REPLY";
						break;
					case 3:
						preferKey = "FCM_ONOFF_REPLY_ADOPT";
						break;
					case 4:
						preferKey = "FCM_ONOFF_GROUP_NOTICE_NEW";
						break;
					case 5:
						preferKey = "FCM_ONOFF_GROUP_SERVICE";
						break;
					case 6:
						preferKey = "FCM_ONOFF_VIDEO_ENCODING";
						break;
				}
				if (BuildConfig.LOGING)
					LogUtil.d(TAG, "각 알림의 설정 값을 확인한다::preferKey = " + preferKey);


				if (preferKey != null) {
					SharedPreferences pref = this.getSharedPreferences("Diet", Context.MODE_PRIVATE);
					// The default of true means a category the user never touched is delivered.
					// Only an explicit false suppresses it: for example, gubun "2" with
					// FCM_ONOFF_REPLY set to false returns before any work is enqueued.
					boolean pushYn = pref.getBoolean(preferKey, true);
					if (BuildConfig.LOGING)
						LogUtil.d(TAG, "각 알림의 설정 값을 확인한다::pushYn = " + pushYn);
					if (!pushYn)
						return;
				}
			}


			Data.Builder dataBuilder = new Data.Builder();
			// The worker input carries type 0, while the token registration intent in
			// sendRegistrationToServer carries type 1.
			dataBuilder.putInt("type", 0);
			// pushId is stored under an EXTRA_FCM_DATA_KEY_ name, while gcm_type and contentId
			// keep their payload names. The worker has to read exactly these keys.
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_PUSHID", pushIdString);
			dataBuilder.putString("gcm_type", pushType);
			dataBuilder.putString("contentId", contId);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_TITLE", title);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_BODY", body);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_LINKTYPE", linkType);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_LINKURL", linkUrl);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_IMGURL", imgUrl);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_BIGIMGURL", bigImgUrl);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_TITLE_SMALL", smallTitle);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_BODY_SMALL", smallBody);
			dataBuilder.putString("EXTRA_FCM_DATA_KEY_TEXT_TYPE", textType);


			// Filtering ends here. Building and showing the notification is left to
			// FCMNotificationWorker, which WorkManager runs asynchronously after this method
			// returns.
			WorkRequest worker = new OneTimeWorkRequest.Builder(FCMNotificationWorker.class)
					.setInputData(dataBuilder.build())
					.build();
			WorkManager workManager = WorkManager.getInstance(App.getContext());
			workManager.enqueue(worker);
		}
	}


	@Override
	public void onNewToken(final String token) {
		LogUtil.d(TAG, "Refreshed token received");

		// If you want to send messages to this application instance or
		// manage this apps subscriptions on the server side, send the
		// Instance ID token to your app server.
		MuCommonUtilKT.initAdId(this, new MuCommonUtilKT.InterfaceGetAdID() {
			@Override
			public void getAdID(String adid) {
				sendRegistrationToServer(adid, token);
			}
		});
	}


	private void handleNow() {
		LogUtil.d(TAG, "Short lived task is done.");
	}


	/**
	 * Hands the FCM token and advertising id to FCMNotificationJobService for registration.
	 *
	 * @param adid The advertising id.
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String adid, String token) {

		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("tokenId", token);
		intent.putExtra("adId", adid);
		// The explicit component targets FCMNotificationJobService inside this app's own package.
		// The extras type 1, tokenId and adId form the request it receives.
		intent.setComponent(new ComponentName(this.getPackageName(), FCMNotificationJobService.class.getName()));
		FCMNotificationJobService.enqueueWork(App.getContext(), intent);

	}
}
