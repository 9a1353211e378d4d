/*
 * Backs up the app's data to Google Drive as one zip file and restores it from there. The data is
 * a profile file, four SQLite databases with their journals, the picture folder and a D-day
 * preference. googleDriveChooseAccount stores the mode and starts a credential sign-in. Its
 * callback calls googleDriveConnect, which sends the run to the upload or the download handler.
 * Each handler checks Drive authorization, builds a Drive service wrapped in GoogleDriveHelper,
 * then either zips and uploads, or downloads and restores on a background AsyncTask. Progress and
 * results go out only as Handler messages, and the run depends on the shared mode field and the
 * cache paths.
 */
package com.evvalia.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.credentials.exceptions.GetCredentialException;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBMensRowObject;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.BackUpCheckListData;
import com.evvalia.android.objects.SearchBackupDBObject;
import com.free.app.diet.object.ProfileObject;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.json.JSONObject;

/**
 * One instance serves one Activity and one Handler, and it keeps the chosen mode and the cache
 * paths between the sign-in callback and the later Drive callbacks.
 */
public class GoogleDriveUtil {

	private static final String TAG = "GoogleDriveUtil";

	/** google spinner 보여주는 메시지 **/
	public static final int MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW  = 2203;
	/** google spinner 숨기는 메시지 **/
	public static final int MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE  = 2204;
	/** google AlertDialog 보여주는 메시지 **/
	public static final int MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW  = 2206;

	/** 다이어리화면 새로고침 메시지 **/
	public static final int MSG_WHAT_DIARY_FRAGMENT_REFRESH = 2300;


	/** google drive로 upload 설정값  **/
	public static final int GOOGLE_DRIVE_DO_UPLOAD = 100;
	/** google drive로 downLoad 설정갑 **/
	public static final int GOOGLE_DRIVE_DO_DOWNLOAD = 200;
	/** google drive 다이어등록 업로드 or 다운로드 폴더 **/
	public static final String GOOGLE_DRIVE_DIR_NAME_UPLOAD = "GoogleDriveUpLoad";
	public static final String GOOGLE_DRIVE_DIR_NAME_DOWNLOAD = "GoogleDriveDownLoad";
	/** google drive 다이어등록 업로드 or 다운로드 파일 명 **/
	public static final String GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB = "DIET_BACKUP.zip";
	/** google drive 자원의 mime type **/
	public static final String GOOGLE_DRIVE_MINE_TYPE_EXERCISE_DB = "application/zip";
	/** google oauth 초기 설정값  **/
	public static final int REQUEST_CODE_RESOLUTION = 15700;
	/**
	 * Request code passed to startIntentSenderForResult when authorization needs user consent, so
	 * the Activity's result handling must match this value; REQUEST_CODE_RESOLUTION plays the same
	 * part for the sign-in intent.
	 */
	public static int REQUEST_AUTHORIZE = 841562;
	public static final int NEXT_AVAILABLE_REQUEST_CODE = 458800;

	/**
	 * Used for strings, SharedPreferences, dialogs and for starting the sign-in and consent
	 * screens, so it must stay a live Activity for the whole flow.
	 */
	private Activity activity = null;
	/**
	 * Receives every status message from sendMessage, which dereferences it without a null check,
	 * so it must be non-null.
	 */
	private Handler mHandler = null;

	/**
	 * Created lazily by showProgressDialog and reused, so repeated spinner updates only swap its
	 * text; dismissProgressDialog resets it to null.
	 */
	private ProgressDialog googleDriveDownProgressDialog = null;
	private GoogleApiClient mGoogleApiClient  = null;
	/**
	 * Holds the mode set in googleDriveChooseAccount; it starts at 0, and googleDriveConnect
	 * treats any value other than GOOGLE_DRIVE_DO_UPLOAD as a download.
	 */
	private int googleDriveUpOrDownLoad = 0;

	/**
	 * Replaced each time authorization succeeds, so every upload or download uses a Drive service
	 * built for the current account.
	 */
	private GoogleDriveHelper driveServiceHelper = null;
	/**
	 * Filled by googleDriveInitDefaultData, for example rootDir/GoogleDriveUpLoad/DIET_BACKUP.zip
	 * for upload and rootDir/GoogleDriveDownLoad/DIET_BACKUP.zip for download; both zips share one
	 * name but live in separate folders, so clearing one folder never touches the other.
	 */
	private String rootDir = "";
	private String dbDirPath = "";
	private String zipDirPath = "";
	private String zipFilePath = "";
	private String unzipDirPath = "";
	private String unzipFilePath = "";

	// 구글 새로운 api 사용
	private GoogleSignInClient googleSignInClient = null;
	private MuGoogleCredentialManager googleCredentialManager;

	/**
	 * Paths are computed here so the path fields are already filled before
	 * googleDriveChooseAccount runs.
	 */
	public GoogleDriveUtil(Activity activity, Handler mHandler){
		this.activity = activity;
		this.mHandler = mHandler;
		googleDriveInitDefaultData();
	}

	/**
	 * Rebuilds every cache path from App.getRootDir() at the time of the call, so the paths follow
	 * whatever root that returns at that moment.
	 */
	private void googleDriveInitDefaultData() {

		rootDir = App.getRootDir() + File.separator + "diet/casheDir";
		dbDirPath = rootDir + File.separator + "db";
		LogUtil.d(TAG,"googleDriveInitDefaultData::rootDir = "+rootDir);
		LogUtil.d(TAG,"googleDriveInitDefaultData::dbDirPath = "+dbDirPath);
		// google drive uploadfolder init
		zipDirPath = rootDir + File.separator + GOOGLE_DRIVE_DIR_NAME_UPLOAD;
		zipFilePath = zipDirPath + File.separator + GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB;
		LogUtil.d(TAG,"googleDriveInitDefaultData::zipDirPath = "+zipDirPath);
		LogUtil.d(TAG,"googleDriveInitDefaultData::zipFilePath = "+zipFilePath);

		// google drive downloadfolder init
		unzipDirPath = rootDir + File.separator + GOOGLE_DRIVE_DIR_NAME_DOWNLOAD;
		unzipFilePath = unzipDirPath + File.separator + GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB;
		LogUtil.d(TAG,"googleDriveInitDefaultData::unzipDirPath = "+unzipDirPath );
		LogUtil.d(TAG,"googleDriveInitDefaultData::unzipFilePath = "+unzipFilePath );
	}

	/**
	 * google drive connect
	 */
	public void googleDriveConnect(GoogleIdTokenCredential googleIdTokenCredential) {
		// The spinner is shown before either branch runs, and every failure branch below sends
		// SPINNER_HIDE to take it down again.
		LogUtil.d(TAG,"googleDriveConnect::googleDriveUpOrDownLoad = "+googleDriveUpOrDownLoad);

		if(googleDriveUpOrDownLoad == GOOGLE_DRIVE_DO_UPLOAD){
			sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW,0,0,activity.getString(R.string.google_drive_upload_uploading));
		}else{
			sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW,0,0,activity.getString(R.string.google_drive_download_reading));
		}
		if(googleDriveUpOrDownLoad == GOOGLE_DRIVE_DO_UPLOAD){
			handleSignInResultUpload(googleIdTokenCredential);
		}else{
			handleSignInResultDownload(googleIdTokenCredential);
		}
	}

	/**
	 * google drive upload
	 * Checks Drive access for the last signed-in account and saves the backup,
	 * called after the sign-in started from {@link #googleDriveChooseAccount(int)}.
	 */
	private void handleSignInResultUpload(GoogleIdTokenCredential googleIdTokenCredential) {

		// With no last signed-in account, the legacy GoogleSignIn screen is launched with the
		// DRIVE_FILE scope; its result goes to the Activity under REQUEST_CODE_RESOLUTION, and
		// this method does nothing more on that path.
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
		if (signInAccount == null) {
			if(googleIdTokenCredential == null) {
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail)+"!");
			}else {
				GoogleSignInOptions signInOptions =
						new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
								.requestEmail()
								.requestScopes(new Scope(DriveScopes.DRIVE_FILE))
								.build();
				googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
				activity.startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_RESOLUTION);
			}
		}else {

			// Use the authorization library to obtain relevant Scopes.
			List<Scope> scopeList = Arrays.asList(new Scope(DriveScopes.DRIVE_APPDATA));
			AuthorizationRequest authorizationRequest =
					AuthorizationRequest.builder()
							.setAccount(signInAccount.getAccount())
							.setRequestedScopes(scopeList)
							.build();

			// 저장하기 위해서 접근 권한이 있는지 확인
			Identity.getAuthorizationClient(activity)
					.authorize(authorizationRequest)
					.addOnSuccessListener(authorizationResult -> {
						// hasResolution means the user must grant access first, so the consent
						// screen is started under REQUEST_AUTHORIZE; otherwise access is already
						// granted and the upload proceeds at once. If the consent screen cannot
						// start, the error is only logged.
						if (authorizationResult.hasResolution()) {
							// 수신된 인증 결과에 사용자가 해결해야 하는 권한 부여 확인이 있는 경우에만 이 코드 블록이 실행됩니다.
							PendingIntent pendingIntent = authorizationResult.getPendingIntent();
							try {
								activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_AUTHORIZE,
										null, 0, 0, 0, null);
							} catch (IntentSender.SendIntentException e) {
								if(BuildConfig.LOGING) LogUtil.d(TAG, "Couldn't start Authorization UI: " + e.getLocalizedMessage());
							}
						} else {
							if(BuildConfig.LOGING) System.out.println("handleSignInResultUpload::if (authorizationResult.hasResolution()) else !!!");
							// 구글 드라이버 저장하기
							saveToDriveAppFolder(authorizationResult);
						}
					})
					.addOnFailureListener(e -> {
						// 권한이 없거나 에러 발생 구글 Drive에 접근 불가능합니다.
						sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE,0,0,null);
						sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
					});



		}
	}



	/**
	 * Public so the Activity can call it after the consent screen returns. The AuthorizationResult
	 * argument is not read; the account comes from GoogleSignIn's last signed-in account instead.
	 */
	public void saveToDriveAppFolder(AuthorizationResult authorizationResult) {

		// Note: The use of GoogleAccountCredential is required to talk to the Drive REST API.
		// GoogleAccountCredential 는 Sign-In 한 후의 사용자 인증 정보를 저장하고 Drive REST API를 사용할 수 있도록 해주는 객체
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
				activity, Collections.singleton(DriveScopes.DRIVE_FILE));
		// 현재 로그인된 구글 계정 정보를 가져오기
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		// The credential is bound to that account so the Drive client sends requests authorized
		// for it.
		if(BuildConfig.LOGING)LogUtil.d(TAG,"saveToDriveAppFolder::account.getAccount() = "+account.getAccount());
		// GoogleAccountCredential 객체에 로그인 계정 정보 등록하기
		credential.setSelectedAccount(account.getAccount());

		// 서비스 빌더를 사용하여 Drive REST API 서비스를 빌드하기
		Drive googleDriveService = new Drive.Builder(
				AndroidHttp.newCompatibleTransport(),
				new GsonFactory(),
				credential)
				.setRootUrl(activity.getString(R.string.url_google_drive_root))
				.setApplicationName(activity.getString(R.string.app_name))
				.build();

		// The DriveServiceHelper encapsulates all REST API and SAF functionality.
		// 이 application 에서 사용할 서비스 객체를 선언하기
		driveServiceHelper = new GoogleDriveHelper(googleDriveService);

		// Zipping and scheduling the upload share one catch, so any exception thrown synchronously
		// here ends in the upload-fail dialog.
		try {
			// 1. 파일로 백업시킨다.
			String filePath = zipFile();
			// zipFile returns null when any step of the backup throws, and TextUtils.isEmpty
			// treats null as empty, so that case takes this fail branch.
			if(TextUtils.isEmpty(filePath)){
				if(BuildConfig.LOGING) LogUtil.d(TAG,"driveContentsUploadCallback::onResult::zip fail!!!");
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE,0,0,null);
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
			}else {
				File zipFile = new File(filePath);

				// A failed task reaches both listeners; onComplete returns early on failure so
				// only the failure listener reports it and the user sees a single dialog.
				driveServiceHelper.saveFileToDrive(GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB, zipFile)
						.addOnCompleteListener(new OnCompleteListener<com.google.api.services.drive.model.File>() {
							@Override
							public void onComplete(Task<com.google.api.services.drive.model.File> task) {
								// 실패는 OnFailureListener 에서 처리한다.
								if (!task.isSuccessful()) {
									return;
								}
								// The spinner is hidden before the result dialog is requested, the
								// same order every exit path uses.
								sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
								sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_success));
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(Exception e) {
								if(BuildConfig.LOGING) LogUtil.e("업로드 failure1 : " + e.getMessage());
								e.printStackTrace();

								sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
								sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
							}
						})
				;
			}
		}catch (Exception e) {
			if(BuildConfig.LOGING) LogUtil.e("업로드 failure2 : " + e.getMessage());
			e.printStackTrace();

			sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
			sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
		}
	}

	/**
	 * google drive down load and parse file
	 */
	private void handleSignInResultDownload(GoogleIdTokenCredential googleIdTokenCredential) {
		// Mirrors the upload flow, except that the Drive service is built inside the success
		// listener and the work after authorization is a download followed by a restore.
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);

		if (signInAccount == null) {
			if(googleIdTokenCredential == null) {
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_fail));
			}else {
				GoogleSignInOptions signInOptions =
						new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
								.requestEmail()
								.requestScopes(new Scope(DriveScopes.DRIVE_FILE))
								.build();
				googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
				activity.startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_RESOLUTION);
			}
		}else {
			// Use the authorization library to obtain relevant Scopes.
			List<Scope> scopeList = Arrays.asList(new Scope(DriveScopes.DRIVE_APPDATA));
			AuthorizationRequest authorizationRequest =
					AuthorizationRequest.builder()
							.setAccount(signInAccount.getAccount())
							.setRequestedScopes(scopeList)
							.build();

			// 저장하기 위해서 접근 권한이 있는지 확인
			Identity.getAuthorizationClient(activity)
					.authorize(authorizationRequest)
					.addOnSuccessListener(authorizationResult -> {
						// Note: The use of GoogleAccountCredential is required to talk to the Drive REST API.
						// GoogleAccountCredential 는 Sign-In 한 후의 사용자 인증 정보를 저장하고 Drive REST API를 사용할 수 있도록 해주는 객체
						GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
								activity, Collections.singleton(DriveScopes.DRIVE_FILE));
						// GoogleAccountCredential 객체에 로그인 계정 정보 등록하기
						credential.setSelectedAccount(signInAccount.getAccount());

						// 서비스 빌더를 사용하여 Drive REST API 서비스를 빌드하기
						Drive googleDriveService = new Drive.Builder(
								AndroidHttp.newCompatibleTransport(),
								new GsonFactory(),
								credential)
								.setRootUrl(activity.getString(R.string.url_google_drive_root))
								.setApplicationName(activity.getString(R.string.app_name))
								.build();

						// The DriveServiceHelper encapsulates all REST API and SAF functionality.
						// 이 application 에서 사용할 서비스 객체를 선언하기
						driveServiceHelper = new GoogleDriveHelper(googleDriveService);

						// The download folder is emptied first so files left by an earlier restore
						// cannot be mixed into this one when DataBackupUtil reads the folder.
						try {
							deleteAllDownLoadDir();
							File downloadFile = new File(unzipFilePath);

							// Shown again with new text so the spinner reflects the download stage
							// rather than the earlier reading stage.
							sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW, 0, 0, activity.getString(R.string.google_drive_download_downloading));

							// downFileFromDrive writes the Drive copy to unzipFilePath and its
							// task yields that File, which loadDriveData later opens by the same
							// path.
							driveServiceHelper.downFileFromDrive(unzipFilePath)
									.addOnCompleteListener(new OnCompleteListener<File>() {

										/**
										 * 다운로드가 끝나면 받은 파일을 복원한다.
										 */

										@Override
										public void onComplete(Task<File> task) {
											// 실패는 OnFailureListener 에서 처리한다.
											if (!task.isSuccessful()) {
												return;
											}
											// The restore does zip extraction, file copies and
											// database work, so it runs in loadSyncTask instead of
											// inside this Task callback.
											if(task.getResult() != null && task.getResult().exists()){
												new loadSyncTask().execute("");
											}else{
												throw new NullPointerException("file is not exist");
											}

										}
									})
									.addOnFailureListener(new OnFailureListener() {
										/**
										 * 다운로드 실패를 알린다.
										 * @param e
										 */

										@Override
										public void onFailure(Exception e) {

											ApiException apiException = e instanceof ApiException ? (ApiException) e : null;

											// Any download failure ends in the same download-fail
											// dialog, whatever type the exception has.
											LogUtil.e("업로드 failure : " + e.getMessage());
											sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE,0,0,null);
											sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_fail));
										}
									});
						}catch(Exception e){
							e.printStackTrace();
							sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE,0,0,null);
							sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_fail));
						}
					})
					.addOnFailureListener(e -> {
						// 권한이 없거나 에러 발생
						LogUtil.e(TAG + "Unable to sign in." + String.valueOf(e));
						// Authorization failure ends the flow with the download-fail dialog, and
						// no Drive service is built.
						sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
						sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_fail));
					});
		}
	}

	/**
	 * Runs on loadSyncTask's background thread after the download finishes. It validates and
	 * extracts the zip, restores profile.dat, passes the extracted folder to DataBackupUtil for
	 * each database and the pictures, restores the D-day preference, then deletes the extracted
	 * files and reports success. Any exception skips the rest and reports failure; leftovers are
	 * cleared by deleteAllDownLoadDir on the next download.
	 */
	private void loadDriveData() {

		try {
			File downZipFile = new File(unzipFilePath);
			ZipFile zipFile = new ZipFile(downZipFile);

			LogUtil.d("zipFile.isValidZipFile() = " + zipFile.isValidZipFile());

			// A file that is not a valid zip throws here so the common catch below shows the
			// download-fail dialog.
			if (zipFile.isValidZipFile()) {

				File unzipDir = new File(unzipDirPath);
				if (!unzipDir.exists()) {
					unzipDir.mkdir();
				}

				// zip4j extraction is tried first; if it throws, ZipUtil.unzip extracts the same
				// archive into the same folder, so the later steps find the same layout either
				// way.
				try {
					String unzipDirAbsolutePath = unzipDir.getAbsolutePath();
					zipFile.extractAll(unzipDirAbsolutePath);
				} catch (Exception e) {
					LogUtil.e("zip4j error "+ "기본 zip 파일 압축해제");
					ZipUtil.unzip(unzipFilePath, unzipDirPath, false);
				}

				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW,0,0,activity.getString(R.string.google_drive_download_copy));

				// profile.dat is copied into the app files directory only when the archive
				// contains it; a backup without it leaves the current profile file in place.
				File profileFile = new File(unzipDirPath + File.separator + "profile.dat");
				if(profileFile.exists()) {
					FileUtils.copy(profileFile.getAbsolutePath(), App.getAppFileDirPath() + File.separator + "profile.dat");
				}

				// Each DataBackupUtil step reads its own files from the extracted folder, in the
				// fixed order profile table, diary, bookmarks, pedometer, mens, checklist, then
				// pictures.
				DataBackupUtil dataBackupUtil = new DataBackupUtil(activity);
				dataBackupUtil.dbProfileTableProcess(unzipDir);
				dataBackupUtil.dbDiaryProcess(unzipDir);
				dataBackupUtil.dbBookmarkTableProcess(unzipDir);
				dataBackupUtil.dbPassometerProcess(unzipDir);
				dataBackupUtil.dbMensProcess(unzipDir);
				dataBackupUtil.dbCheckListProcess(unzipDir);


				dataBackupUtil.copyPicture(unzipDir);

				// dday.txt holds the D-day preference text that zipFile wrote during upload; it is
				// written back to the same "Diet" preference key.
				File dayFile = new File(unzipDirPath + File.separator + "dday.txt");
				LogUtil.d("dayFile.exists() = " + dayFile.exists());

				if(dayFile.exists()) {

					try (FileInputStream fis = new FileInputStream(dayFile)) {

						LogUtil.d("d-day file available() = " + fis.available());

						// available() is used as the size of the whole file, and an empty file
						// skips the restore, so an existing D-day value is kept.
						if(fis.available() > 0) {
							byte[] buffer = new byte[fis.available()];

							fis.read(buffer);
							fis.close();

							LogUtil.d("d-day = " + new String(buffer));

							// commit writes synchronously, which is acceptable here because this
							// method runs off the main thread.
							SharedPreferences prefs = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("PREFERENCE_KEY_DIET_D_DAY", new String(buffer));
							editor.commit();
						}
					}
				}

				// Cleanup happens only after every restore step has succeeded; a failure earlier
				// leaves the files for the next download's deleteAllDownLoadDir to clear.
				FileUtils.deleteDir(unzipDirPath);
				downZipFile.delete();

				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_success));
				// Sent after the success dialog so the diary screen reloads the restored data.
				sendMessage(MSG_WHAT_DIARY_FRAGMENT_REFRESH,0,0,null);

			} else {
				throw new NullPointerException("file is not zip format");
			}

		} catch (Exception e) {
			sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
			sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_fail));
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for both directions, with upOrDownLoad set to GOOGLE_DRIVE_DO_UPLOAD or
	 * GOOGLE_DRIVE_DO_DOWNLOAD. The paths are reset and the mode is stored before signIn, because
	 * the sign-in callback reads googleDriveUpOrDownLoad to pick the branch and the fail text.
	 */
	public void googleDriveChooseAccount(int upOrDownLoad){
		LogUtil.d(TAG,"googleDriveChooseAccount::upOrDownLoad = "+upOrDownLoad);
		googleDriveInitDefaultData();
		googleDriveUpOrDownLoad = upOrDownLoad;
		googleCredentialManager = new MuGoogleCredentialManager(activity, new MuGoogleCredentialManagerCallBack() {
			@Override
			public void handleSignInResult(GoogleIdTokenCredential googleIdTokenCredential, String googleLoginCallUrl) {

				if(BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::googleLoginCallUrl=" + googleLoginCallUrl);

				try {
					// These values are read only for logging; the credential object itself is what
					// gets passed on.
					String displayName = googleIdTokenCredential.getDisplayName();
					String familyName = googleIdTokenCredential.getFamilyName();
					String givenName = googleIdTokenCredential.getGivenName();
					String id = googleIdTokenCredential.getId();
					String idToken = googleIdTokenCredential.getIdToken();
					Uri uri = googleIdTokenCredential.getProfilePictureUri();
					// The ID token is a JWT. Its second dot-separated segment is the Base64
					// payload JSON, and "sub" is the account's subject identifier, used here only
					// for logging. Any exception in this block skips googleDriveConnect, and the
					// fail dialog is shown.
					String uniqueIdentifier = (String) ((new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.NO_PADDING), StandardCharsets.UTF_8))).get("sub"));

					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::displayName=" + displayName);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::familyName=" + familyName);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::givenName=" + givenName);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::id=" + id);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::profilePictureUri=" + uri);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::uniqueIdentifier=" + uniqueIdentifier);

					// Reached only if every read and the token parsing above succeed.
					googleDriveConnect(googleIdTokenCredential);
				} catch (Exception e) {
					// 구글 로그인 실패
					e.printStackTrace();
					sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
					// The fail text follows the stored mode: the upload string for
					// GOOGLE_DRIVE_DO_UPLOAD and the download string for anything else.
					sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(googleDriveUpOrDownLoad == GOOGLE_DRIVE_DO_UPLOAD ? R.string.google_drive_upload_fail : R.string.google_drive_download_fail));
				}
			}

			// A credential failure is only printed; no message is sent to the Handler, so no
			// spinner or dialog follows from this path.
			@Override
			public void handleFailureResult(GetCredentialException e) {
				e.printStackTrace();
				// 구글 api 인증 오류
			}
		});
		googleCredentialManager.signIn();
	}

	/**
	 * Packs the code, two ints and an optional text into a fresh Message. Handler delivers it on
	 * its own Looper's thread, which is how loadDriveData on a background thread can report to the
	 * screen.
	 */
	private void sendMessage(int what,int arg1,int arg2,String object){
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = object;
		mHandler.sendMessage(msg);
	}

	/**
	 * ProgressDialog show
	 * @param message
	 */
	public void showProgressDialog(String message) {
		// The first call builds a non-cancelable dialog with the notify title; later calls only
		// swap the message, and show is skipped while the dialog is visible so dialogs never
		// stack.
		LogUtil.d(TAG,"showProgressDialog::message = "+message);
		if(googleDriveDownProgressDialog == null) {
			String title = activity.getString(R.string.google_drive_dialog_title_notify);
			googleDriveDownProgressDialog = new ProgressDialog(activity);
			googleDriveDownProgressDialog.setTitle(title);
			googleDriveDownProgressDialog.setCancelable(false);
		}
		googleDriveDownProgressDialog.setMessage(message);
		if(!googleDriveDownProgressDialog.isShowing())
			googleDriveDownProgressDialog.show();
	}

	/**
	 * ProgressDialog dimiss
	 */
	public void dismissProgressDialog() {
		// Resetting the field to null makes the next showProgressDialog build a new dialog instead
		// of reusing a dismissed one.
		LogUtil.d(TAG,"dismissProgressDialog::START!!!");
		if(googleDriveDownProgressDialog != null) {
			googleDriveDownProgressDialog.dismiss();
			googleDriveDownProgressDialog = null;
		}
	}

	/**
	 * AlertDialog show
	 * @param message
	 */
	public void showAlertDialog(String message) {
		// A cancelable message box whose OK button just dismisses it; a new dialog is built on
		// every call.
		LogUtil.d(TAG,"showAlertDialog::message = "+message);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		builder.setMessage(message);
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * Creates the upload folder if it is missing, otherwise empties it, so zipFile always writes
	 * into an existing, empty folder.
	 */
	private void deleteAllUpLoadDir() {
		File cacheDir = new File(zipDirPath);
		LogUtil.d(TAG,"deleteAllUploadDir::cacheDir.exists() = "+cacheDir.exists());
		if(!cacheDir.exists()) {
			cacheDir.mkdirs();
		}else {
			FileUtils.deleteAllFile(cacheDir);
		}
	}

	/**
	 * Collects every file that exists among the profile, the four databases with their journals,
	 * the pictures and a temporary D-day file, then compresses them with DEFLATE at normal level
	 * into zipFilePath. It returns that path, or null if any step throws.
	 */
	private String zipFile() {
		LogUtil.d(TAG,"zipFile::dbDirPath = "+dbDirPath);
		LogUtil.d(TAG,"zipFile::zipDirPath = "+zipDirPath);
		LogUtil.d(TAG,"zipFile::zipFilePath = "+zipFilePath);

		try {
			deleteAllUpLoadDir();

			ArrayList<File> fileArrayList = new ArrayList<File>();

			// profile.dat
			File profileFile = new File(ProfileObject.getProfilePath());
			LogUtil.d("profile = " + profileFile.getAbsolutePath() + ", exist = " + profileFile.exists());
			if(profileFile.exists()) fileArrayList.add(profileFile);

			// db file
			File dbDir = new File(App.getAppFileDirPath() + File.separator + "db");
			LogUtil.d("dbDir = " + dbDir.getAbsolutePath() + ", exist = " + dbDir.exists());

			// Each database is paired with its SQLite "-journal" file when one exists, so the
			// journal is backed up together with its database.
			if(dbDir.exists()) {
				File diaryDBFile = new File(dbDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME);
				File diaryDBJournalFile = new File(dbDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME + "-journal");

				File passometerDBFile = new File(dbDir.getAbsolutePath() + File.separator + "passometer.db");
				File passometerDBJournalFile = new File(dbDir.getAbsolutePath() + File.separator + "passometer.db-journal");

				File mensDBFile = new File(dbDir.getAbsolutePath() + File.separator + "mens.db");
				File mensDBJournalFile = new File(dbDir.getAbsolutePath() + File.separator + "mens.db-journal");

				File checkListDBFile = new File(dbDir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME);
				File checkListDBJournalFile = new File(dbDir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME + "-journal");

				LogUtil.d("diaryDBFile = " + diaryDBFile.getAbsolutePath() + ", exist = " + diaryDBFile.exists());
				LogUtil.d("diaryDBJournalFile = " + diaryDBJournalFile.getAbsolutePath() + ", exist = " + diaryDBJournalFile.exists());

				LogUtil.d("passometerDBFile = " + passometerDBFile.getAbsolutePath() + ", passometerDBFile = " + passometerDBFile.exists());
				LogUtil.d("passometerDBJournalFile = " + passometerDBJournalFile.getAbsolutePath() + ", passometerDBJournalFile = " + passometerDBJournalFile.exists());

				LogUtil.d("mensDBFile = " + mensDBFile.getAbsolutePath() + ", mensDBFile = " + mensDBFile.exists());
				LogUtil.d("mensDBJournalFile = " + mensDBJournalFile.getAbsolutePath() + ", mensDBJournalFile = " + mensDBJournalFile.exists());

				LogUtil.d("checkListDBFile = " + checkListDBFile.getAbsolutePath() + ", checkListDBFile = " + checkListDBFile.exists());
				LogUtil.d("checkListDBJournalFile = " + checkListDBJournalFile.getAbsolutePath() + ", checkListDBJournalFile = " + checkListDBJournalFile.exists());

				if(diaryDBFile.exists()) fileArrayList.add(diaryDBFile);
				if(diaryDBJournalFile.exists()) fileArrayList.add(diaryDBJournalFile);

				if(passometerDBFile.exists()) fileArrayList.add(passometerDBFile);
				if(passometerDBJournalFile.exists())fileArrayList.add(passometerDBJournalFile);

				if(mensDBFile.exists()) fileArrayList.add(mensDBFile);
				if(mensDBJournalFile.exists())fileArrayList.add(mensDBJournalFile);

				if(checkListDBFile.exists()) fileArrayList.add(checkListDBFile);
				if(checkListDBJournalFile.exists())fileArrayList.add(checkListDBJournalFile);

			}

			// picture file
			File pictureDir = new File(App.getDirPicturePath());
			LogUtil.d("pictureDir = " + pictureDir.getAbsolutePath() + ", exist = " + pictureDir.exists());

			// Picture files whose names start with "down" are left out; a null listFiles result
			// adds no pictures.
			if(pictureDir.exists()) {
				File[] fileList = pictureDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						LogUtil.d("filter file = " + file);
						return !file.getName().startsWith("down");
					}
				});
				LogUtil.d("pictureFiles = " + fileList + ", length = " + (fileList == null ? null : fileList.length));

				if(fileList != null) {
					for(File f : fileList) {
						LogUtil.d("add picture file = " + f.getAbsolutePath());
						fileArrayList.add(f);
					}
				}
			}
			// An empty D-day preference creates no dday.txt, so the archive then carries no D-day
			// and a restore keeps the current value.
			SharedPreferences prefs = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE);
			String dDay = prefs.getString("PREFERENCE_KEY_DIET_D_DAY", "");

			File dayFile = null;

			if(!dDay.equals("")) {

				dayFile = new File(App.getAppFileDirPath() + File.separator + "dday.txt");
				FileOutputStream fos = new FileOutputStream(dayFile);
				fos.write(dDay.getBytes());
				fos.flush();
				fos.close();

				fileArrayList.add(dayFile);
			}

			// compress
			File zipFile = new File(zipFilePath);
			LogUtil.d("zip file = " + zipFile.getAbsolutePath() + ", exist = " + zipFile.exists());
			if(zipFile.exists())
				zipFile.delete();

			ZipFile zip = new ZipFile(zipFile.getAbsoluteFile());
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

			zip.addFiles(fileArrayList, parameters);
			LogUtil.d("zipFile.isValidZipFile() = " + zip.isValidZipFile());
			LogUtil.d("zip file size = " + zipFile.length());

			// The temporary dday.txt exists only to be zipped and is deleted once it is in the
			// archive.
			if(dayFile != null)
				dayFile.delete();

		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return zipFilePath;
	}

	/**
	 * Creates the download folder if it is missing, otherwise empties it, so downFileFromDrive and
	 * extraction start from an empty folder.
	 */
	private void deleteAllDownLoadDir() {
		File cacheDir = new File(unzipDirPath);
		LogUtil.d(TAG,"deleteAllDownLoadDir::cacheDir.exists() = "+cacheDir.exists());
		if(!cacheDir.exists()) {
			cacheDir.mkdirs();
		}else {
			FileUtils.deleteAllFile(cacheDir);
		}
	}

	/**
	 * Copies nothing itself; it only hides the spinner and requests the download-success dialog.
	 */
	private void copyDBData() {

		LogUtil.d(TAG, "copyDBData::START!!!");
		sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
		sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_success));
		LogUtil.d(TAG, "copyDBData::END!!!");
	}

	/**
	 * Moves loadDriveData off the thread that delivers the Drive task callback; the string
	 * argument passed to execute is ignored, and loadDriveData reports its own outcome through
	 * Handler messages.
	 */
	public class loadSyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... voids) {
			loadDriveData();
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
		}
	}

	public class requestSyncTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... voids) {
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
		}
	}
}
