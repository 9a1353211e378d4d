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
 * Backs up the app's profile file, SQLite databases with their journal files, user pictures and
 * the D-day preference into one zip on Google Drive. It restores such a zip by reading the backup
 * databases and inserting their rows into the current ones. Progress and results reach the UI only
 * through Handler messages. The owner of mHandler must therefore handle the MSG_WHAT_* codes and
 * call showProgressDialog, dismissProgressDialog and showAlertDialog itself.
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
	/**
	 * Upload and download use the same zip name in separate folders, so a download never
	 * overwrites the archive built for an upload.
	 */
	public static final String GOOGLE_DRIVE_DIR_NAME_DOWNLOAD = "GoogleDriveDownLoad";
	/** google drive 다이어등록 업로드 or 다운로드 파일 명 **/
	public static final String GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB = "DIET_BACKUP.zip";
	/** google drive 자원의 mime type **/
	public static final String GOOGLE_DRIVE_MINE_TYPE_EXERCISE_DB = "application/zip";
	/** google oauth 초기 설정값  **/
	public static final int REQUEST_CODE_RESOLUTION = 15700;
	/**
	 * Request code of the Drive consent screen started from handleSignInResultUpload. The activity
	 * receives that result, and nothing in this class continues the upload after consent.
	 */
	public static int REQUEST_AUTHORIZE = 841562;
	public static final int NEXT_AVAILABLE_REQUEST_CODE = 458800;

	private Activity activity = null;
	private Handler mHandler = null;

	private ProgressDialog googleDriveDownProgressDialog = null;
	private GoogleApiClient mGoogleApiClient  = null;
	/**
	 * Set by googleDriveChooseAccount before sign-in. googleDriveConnect treats any value other
	 * than GOOGLE_DRIVE_DO_UPLOAD as a download, including the initial 0.
	 */
	private int googleDriveUpOrDownLoad = 0;

	private GoogleDriveHelper driveServiceHelper = null;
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
	 * mHandler receives every progress and result message and must not be null.
	 */
	public GoogleDriveUtil(Activity activity, Handler mHandler){
		this.activity = activity;
		this.mHandler = mHandler;
		googleDriveInitDefaultData();
	}

	/**
	 * Derives all work paths from App.getRootDir(). With rootDir R/diet/casheDir, the upload zip
	 * is R/diet/casheDir/GoogleDriveUpLoad/DIET_BACKUP.zip and the download is
	 * R/diet/casheDir/GoogleDriveDownLoad/DIET_BACKUP.zip. Extracted entries land directly in the
	 * download folder next to the zip.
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
		LogUtil.d(TAG,"googleDriveConnect::googleDriveUpOrDownLoad = "+googleDriveUpOrDownLoad);

		// The spinner is shown before the account checks; the branches below hide it again when
		// they report a result.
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

		// If no account is signed in and a credential was passed, this starts the legacy sign-in
		// with the DRIVE_FILE scope. Its result goes to the activity under REQUEST_CODE_RESOLUTION
		// and is not handled in this class.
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
						// When a resolution is present, the result of that screen comes back to
						// the activity as REQUEST_AUTHORIZE. The backup is saved right away only
						// when no resolution is needed.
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
	 * Builds a Drive REST client for the last signed-in account, zips the local data and uploads
	 * it as DIET_BACKUP.zip. Requires a signed-in Google account, because the account is read
	 * without a null check.
	 */
	public void saveToDriveAppFolder(AuthorizationResult authorizationResult) {

		// Note: The use of GoogleAccountCredential is required to talk to the Drive REST API.
		// GoogleAccountCredential 는 Sign-In 한 후의 사용자 인증 정보를 저장하고 Drive REST API를 사용할 수 있도록 해주는 객체
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
				activity, Collections.singleton(DriveScopes.DRIVE_FILE));
		// 현재 로그인된 구글 계정 정보를 가져오기
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if(BuildConfig.LOGING)LogUtil.d(TAG,"saveToDriveAppFolder::account.getAccount() = "+account.getAccount());
		// GoogleAccountCredential 객체에 로그인 계정 정보 등록하기
		credential.setSelectedAccount(account.getAccount());

		// 서비스 빌더를 사용하여 Drive REST API 서비스를 빌드하기
		Drive googleDriveService = new Drive.Builder(
				AndroidHttp.newCompatibleTransport(),
				new GsonFactory(),
				credential)
				.setApplicationName(activity.getString(R.string.app_name))
				.build();

		// The DriveServiceHelper encapsulates all REST API and SAF functionality.
		// 이 application 에서 사용할 서비스 객체를 선언하기
		driveServiceHelper = new GoogleDriveHelper(googleDriveService);

		// The catch covers failures while zipping or starting the upload. Failures of the upload
		// itself arrive in the OnFailureListener. Both paths hide the spinner and show the
		// upload-fail dialog.
		try {
			// 1. 파일로 백업시킨다.
			String filePath = zipFile();
			// zipFile() returns null after any exception, so an empty path means no archive was
			// built and nothing is sent.
			if(TextUtils.isEmpty(filePath)){
				if(BuildConfig.LOGING) LogUtil.d(TAG,"driveContentsUploadCallback::onResult::zip fail!!!");
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE,0,0,null);
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
			}else {
				File zipFile = new File(filePath);

				driveServiceHelper.saveFileToDrive(GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB, zipFile)
						.addOnCompleteListener(new OnCompleteListener<com.google.api.services.drive.model.File>() {
							@Override
							public void onComplete(Task<com.google.api.services.drive.model.File> task) {
								// 실패는 OnFailureListener 에서 처리한다.
								if (!task.isSuccessful()) {
									return;
								}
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
								.setApplicationName(activity.getString(R.string.app_name))
								.build();

						// The DriveServiceHelper encapsulates all REST API and SAF functionality.
						// 이 application 에서 사용할 서비스 객체를 선언하기
						driveServiceHelper = new GoogleDriveHelper(googleDriveService);

						try {
							// Clears what an earlier restore left behind. Restore steps read
							// entries by plain file name from this folder, so a stale file would
							// be restored as if it came from this backup.
							deleteAllDownLoadDir();
							File downloadFile = new File(unzipFilePath);

							sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW, 0, 0, activity.getString(R.string.google_drive_download_downloading));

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
											if(task.getResult() != null && task.getResult().exists()){
												// The restore reads and writes several databases, so
												// it runs in loadSyncTask and reports progress only
												// through mHandler.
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

											ApiException apiException = (ApiException) e;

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
						sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
						sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_fail));
					});
		}
	}

	/**
	 * Runs on the AsyncTask worker thread. Order: extract, copy profile.dat, run the DB steps,
	 * copy pictures, restore the D-day, then delete the extraction folder and the zip. Each
	 * db*Process step catches its own errors, so one failing table does not stop the later steps,
	 * and the success message is still sent. An invalid zip reaches the catch below, which only
	 * shows the fail dialog.
	 */
	private void loadDriveData() {

		try {
			File downZipFile = new File(unzipFilePath);
			ZipFile zipFile = new ZipFile(downZipFile);

			LogUtil.d("zipFile.isValidZipFile() = " + zipFile.isValidZipFile());

			// Throwing here routes a non-zip download to the shared failure path.
			if (zipFile.isValidZipFile()) {

				File unzipDir = new File(unzipDirPath);
				if (!unzipDir.exists()) {
					unzipDir.mkdir();
				}

				// If zip4j cannot extract, ZipUtil.unzip tries again into the same folder.
				try {
					String unzipDirAbsolutePath = unzipDir.getAbsolutePath();
					zipFile.extractAll(unzipDirAbsolutePath);
				} catch (Exception e) {
					LogUtil.e("zip4j error "+ "기본 zip 파일 압축해제");
					ZipUtil.unzip(unzipFilePath, unzipDirPath, false);
				}

				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW,0,0,activity.getString(R.string.google_drive_download_copy));

				// profile.dat is copied before the DB steps. The profile fallback in
				// dbProfileTableProcess reads the profile through ProfileObject.
				File profileFile = new File(unzipDirPath + File.separator + "profile.dat");
				if(profileFile.exists()) {
					FileUtils.copy(profileFile.getAbsolutePath(), App.getAppFileDirPath() + File.separator + "profile.dat");
				}

				dbProfileTableProcess();
				dbDiaryProcess();
				dbBookmarkTableProcess();
				dbPassometerProcess();
				dbMensProcess();
				dbCheckListProcess();


				copyPicture();

				File dayFile = new File(unzipDirPath + File.separator + "dday.txt");
				LogUtil.d("dayFile.exists() = " + dayFile.exists());

				if(dayFile.exists()) {

					FileInputStream fis = new FileInputStream(dayFile);

					LogUtil.d("d-day file available() = " + fis.available());

					// The D-day preference is only overwritten when dday.txt has content. The
					// upload writes this file only for a non-empty D-day, so a backup without one
					// leaves the current value unchanged.
					if(fis.available() > 0) {
						byte[] buffer = new byte[fis.available()];

						fis.read(buffer);
						fis.close();

						LogUtil.d("d-day = " + new String(buffer));

						SharedPreferences prefs = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("PREFERENCE_KEY_DIET_D_DAY", new String(buffer));
						editor.commit();
					}
				}

				// Cleanup runs only on the success path. After a failure, the files stay until the
				// next download clears the folder.
				FileUtils.deleteDir(unzipDirPath);
				downZipFile.delete();

				sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
				sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_success));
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
	 * GOOGLE_DRIVE_DO_DOWNLOAD. It re-derives the paths, stores the direction for
	 * googleDriveConnect, then starts the Credential Manager sign-in.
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
					String displayName = googleIdTokenCredential.getDisplayName();
					String familyName = googleIdTokenCredential.getFamilyName();
					String givenName = googleIdTokenCredential.getGivenName();
					String id = googleIdTokenCredential.getId();
					String idToken = googleIdTokenCredential.getIdToken();
					Uri uri = googleIdTokenCredential.getProfilePictureUri();
					// The ID token is a JWT. Its second dot-separated segment is the Base64
					// payload JSON, and "sub" is the account's subject identifier, used here only
					// for logging. Any exception in this block skips googleDriveConnect, and no
					// message reaches mHandler.
					String uniqueIdentifier = (String) ((new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.NO_PADDING), StandardCharsets.UTF_8))).get("sub"));

					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::displayName=" + displayName);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::familyName=" + familyName);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::givenName=" + givenName);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::id=" + id);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::profilePictureUri=" + uri);
					if (BuildConfig.LOGING) LogUtil.d(TAG, "handleSignInResult::uniqueIdentifier=" + uniqueIdentifier);

					googleDriveConnect(googleIdTokenCredential);
				} catch (Exception e) {
					// 구글 로그인 실패

				}
			}

			@Override
			public void handleFailureResult(GetCredentialException e) {
				e.printStackTrace();
				// 구글 api 인증 오류
			}
		});
		googleCredentialManager.signIn();
	}

	/**
	 * Posts to mHandler, so it can be called from the AsyncTask worker while the handler's thread
	 * does the UI work. obj carries the dialog text or null.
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
		LogUtil.d(TAG,"showProgressDialog::message = "+message);
		// One dialog is reused, so repeated SPINNER_SHOW messages only change its text. The user
		// cannot cancel it; it stays open until dismissProgressDialog.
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
		LogUtil.d(TAG,"dismissProgressDialog::START!!!");
		// Clearing the reference makes the next show build a new dialog.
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
	 * Makes sure the upload folder exists and is empty before a new archive is built.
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
	 * Collects the files to back up and writes them into zipFilePath. Returns that path, or null
	 * after any exception. Restore reads entries by file name from the top of the extraction
	 * folder, so the names must stay profile.dat, the DB file names, dday.txt and the picture
	 * names.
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

			if(dbDir.exists()) {
				// Each database is packed with its -journal file when one exists. SQLite can then
				// roll back an unfinished transaction when the restored copy is opened.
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

			if(pictureDir.exists()) {
				File[] fileList = pictureDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						LogUtil.d("filter file = " + file);
						// Pictures whose names start with "down" are left out of the backup.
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
			SharedPreferences prefs = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE);
			String dDay = prefs.getString("PREFERENCE_KEY_DIET_D_DAY", "");

			File dayFile = null;

			// dday.txt is written only for a non-empty D-day. It is added to the archive and
			// deleted again after zipping.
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
			// Removes an earlier archive so zip4j builds a new one instead of adding to the old
			// one.
			if(zipFile.exists())
				zipFile.delete();

			ZipFile zip = new ZipFile(zipFile.getAbsoluteFile());
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

			zip.addFiles(fileArrayList, parameters);
			LogUtil.d("zipFile.isValidZipFile() = " + zip.isValidZipFile());
			LogUtil.d("zip file size = " + zipFile.length());

			if(dayFile != null)
				dayFile.delete();

		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return zipFilePath;
	}

	/**
	 * Same as deleteAllUpLoadDir, for the download folder.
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

	private void copyDBData() {

		LogUtil.d(TAG, "copyDBData::START!!!");
		sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
		sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_download_success));
		LogUtil.d(TAG, "copyDBData::END!!!");
	}

	private void copyPicture() {

		try{
			File unzipDir = new File(unzipDirPath);

			// Only files whose names start with "20" are restored as pictures. An existing picture
			// with the same name is kept, not overwritten.
			File[] pictures = unzipDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					LogUtil.d("filter file = " + pathname);
					return pathname.getName().startsWith("20");
				}
			});
			LogUtil.d("pictures = " + (pictures == null ? null : pictures.length));

			File pictureDir = new File(App.getDirPicturePath());
			if(!pictureDir.exists()) {
				pictureDir.mkdir();
			}

			for (File fileSrc : pictures) {
				// Destination directory
				File fileDest = new File(App.getDirPicturePath() + File.separator + fileSrc.getName());

				LogUtil.d("원본 파일 getAbsolutePath : " + fileSrc.getAbsolutePath());
				LogUtil.d("저장될 파일 경로 및 이름 : " + fileDest.getAbsolutePath());

				if(!fileDest.exists()) {
					FileUtils.copy(fileSrc.getAbsolutePath(), fileDest.getAbsolutePath());
				}
			}
		}catch (Throwable tr) {
			LogUtil.e(tr);
		}
	}

	/**
	 * Inserts each profile_calorie row of the backup into the current DB, reading columns 1 to 3
	 * by position. A backup without that table or rows is treated as the older backup format.
	 * IllegalBlockSizeException is thrown only to reach that catch, which inserts target and
	 * exercise calories from the profile file when either is non-empty.
	 */
	private void dbProfileTableProcess() {

		SQLiteDatabase backDb = null;
		Cursor cs = null;
		DBManager dbManager = null;

		try {
			File unzipDir = new File(unzipDirPath);
			String backupDBName = unzipDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME;

			LogUtil.d("backup db name = " + backupDBName);

			// openOrCreateDatabase creates an empty database when the file is missing, so a backup
			// without this DB shows up as a missing table.
			backDb = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDb + ", db.isOpen() = " + backDb.isOpen() + " , db.isReadOnly() = " + backDb.isReadOnly());

			String sqlProfile = "SELECT name FROM sqlite_master WHERE type='table' AND name='profile_calorie'";

			cs = backDb.rawQuery(sqlProfile, null);
			LogUtil.d(sqlProfile);
			LogUtil.d("프로필 BMI 처방 테이틀 있는지 검사 cs.getCount() = " + cs.getCount());
			if(cs.getCount() > 0) {
				cs.close();

				sqlProfile = "SELECT * FROM 'profile_calorie';";
				cs = backDb.rawQuery(sqlProfile, null);
				LogUtil.d("profile_calorie 의 로우 수  : " + cs.getCount());

				if(cs.getCount() > 0) {

					dbManager = new DBManager(activity, null);

					cs.moveToFirst();
					while(!cs.isAfterLast()) {
						LogUtil.d("add row = " + cs.getString(1) + ", " + cs.getString(2) + ", " + cs.getString(3));
						dbManager.insertProfileCalorie(cs.getString(1), cs.getString(2), cs.getString(3));
						cs.moveToNext();
					}
				}else {
					throw new IllegalBlockSizeException();
				}
			}else {
				throw new IllegalBlockSizeException();
			}

		}catch (IllegalBlockSizeException e) {

			// 기존 백업 (구글 드라이브 백업) 버전
			dbManager = new DBManager(activity, null);

			ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
			if(profileObject.getDay_target_cal().length() > 0 || profileObject.getDay_exercise_cal().length() > 0)
				dbManager.insertProfileCalorie(profileObject.getDay_target_cal(), profileObject.getDay_exercise_cal(), "2010-00-00");

		} catch (Throwable tr) {

			LogUtil.e(tr);

		} finally {
			if(cs != null)
				cs.close();
			if(backDb != null)
				backDb.close();
			if(dbManager != null)
				dbManager.close();
		}
	}

	/**
	 * Restores search favourites, my_calorie_new, the monthly diary tables, diet menus and sports
	 * menus from the backup main DB. Menus are inserted while the backup is open. The other rows
	 * are collected first and inserted after the backup is closed. A missing table aborts the rest
	 * of this step, except sports_menu, which has its own catch.
	 */
	private void dbDiaryProcess() {

		SQLiteDatabase backDB = null;
		Cursor cs = null;
		DBManager dbManagerNew = null;

		try {
			ArrayList<DBDiaryRowObject> diaryArryList = null;
			ArrayList<DBNewMyCalorieRowObject> myCalorieNewArrayList = null;
			ArrayList<SearchBackupDBObject> searchCalorieArrayList = null;

			File unzipDir = new File(unzipDirPath);
			String backDBName = unzipDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME;
			LogUtil.d("backup db name = " + backDBName);

			backDB = activity.openOrCreateDatabase(backDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDB + ", db.isOpen() = " + backDB.isOpen() + " , db.isReadOnly() = " + backDB.isReadOnly());

			DBNewMyCalorieRowObject myCalorieNewObj = null;
			SearchBackupDBObject searchBackObj = null;

			String sql = "";


			// 검색 즐겨찾기
			searchCalorieArrayList = new ArrayList<>();
			sql = "SELECT idx, type FROM 'search_calorie'";
			cs = backDB.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				searchBackObj = new SearchBackupDBObject();
				searchBackObj.idx = cs.getString(0);
				searchBackObj.type = cs.getString(1);
				searchCalorieArrayList.add(searchBackObj);
				cs.moveToNext();
			}
			cs.close();

			LogUtil.d("searchCalorieArrayList = " + searchCalorieArrayList);





			// 내 칼로리 new Object
			myCalorieNewArrayList = new ArrayList<DBNewMyCalorieRowObject>();
			sql = "SELECT * FROM 'my_calorie_new'";
			cs = backDB.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				myCalorieNewObj = new DBNewMyCalorieRowObject();
				myCalorieNewObj.setRegIdx(cs.getInt(cs.getColumnIndex("idx")));
				myCalorieNewObj.setRegCmsIdx(cs.getInt(cs.getColumnIndex("cms_idx")));
				myCalorieNewObj.setRegKind(cs.getInt(cs.getColumnIndex("kind")));
				myCalorieNewObj.setRegName(cs.getString(cs.getColumnIndex("name")));
				myCalorieNewObj.setRegFoodQuantity(cs.getFloat(cs.getColumnIndex("food_quantity")));
				myCalorieNewObj.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndex("food_quantity_unit")));
				myCalorieNewObj.setRegFoodUnit(cs.getString(cs.getColumnIndex("food_unit")));
				myCalorieNewObj.setRegSportIntensity(cs.getString(cs.getColumnIndex("sport_intensity")));
				myCalorieNewObj.setRegSportType(cs.getString(cs.getColumnIndex("sport_type")));
				myCalorieNewObj.setRegCommon_count(cs.getFloat(cs.getColumnIndex("common_count")));
				myCalorieNewObj.setRegCommon_calorie(cs.getFloat(cs.getColumnIndex("common_calorie")));
				myCalorieNewObj.setRegFoodCarbo(cs.getFloat(cs.getColumnIndex("food_carbo")));
				myCalorieNewObj.setRegFoodProt(cs.getFloat(cs.getColumnIndex("food_prot")));
				myCalorieNewObj.setRegFoodFat(cs.getFloat(cs.getColumnIndex("food_fat")));
				myCalorieNewObj.setRegFoodSugar(cs.getFloat(cs.getColumnIndex("food_sugar")));
				myCalorieNewObj.setRegFoodSolt(cs.getFloat(cs.getColumnIndex("food_solt")));
				myCalorieNewObj.setRegDate(cs.getString(cs.getColumnIndex("reg_date")));
				myCalorieNewArrayList.add(myCalorieNewObj);
				cs.moveToNext();
			}
			cs.close();

			LogUtil.d("myCalorieNewArrayList = " + myCalorieNewArrayList);


			ArrayList<String> tableNames = new ArrayList<>();

			sql = "SELECT name FROM sqlite_master WHERE type='table'";
			cs = backDB.rawQuery(sql, null);

			LogUtil.d(sql);
			if (cs.moveToFirst()) {
				do {
					String name = cs.getString(0);
					LogUtil.d("name = " + name);
					try {
						// 월별 다이어리 테이블 이름은 6자리 숫자다
						Integer.parseInt(name);
						// A name passing parseInt with six characters, such as yyyyMM, is taken as
						// a month table. Other numeric names are skipped.
						if (name.length() == 6) {
							tableNames.add(name);
						}
					} catch (Throwable tr) {
					}
				} while (cs.moveToNext());

				LogUtil.d("tableNames = " + tableNames);
			} else {
				LogUtil.d("query row cursor moveToFirst fail");
			}
			cs.close();


			diaryArryList = new ArrayList<DBDiaryRowObject>();
			DBDiaryRowObject diaryObj = null;

			for (String tableName : tableNames) {
				sql = "SELECT * FROM '" + tableName + "'";

				cs = backDB.rawQuery(sql, null);
				LogUtil.d("cs.getCount() = " + cs.getCount());
				LogUtil.d("cs.getColumnCount() = " + cs.getColumnCount());
				cs.moveToFirst();

				while (!cs.isAfterLast()) {
					diaryObj = new DBDiaryRowObject();
					diaryObj.setRegKind(cs.getInt(cs.getColumnIndex("reg_kind")));
					diaryObj.setRegName(cs.getString(cs.getColumnIndex("reg_name")));
					diaryObj.setRegCalorie(cs.getFloat(cs.getColumnIndex("reg_calorie")));
					diaryObj.setRegDate(cs.getString(cs.getColumnIndex("reg_date")));
					diaryObj.setRegUnit(cs.getString(cs.getColumnIndex("reg_unit")));
					diaryObj.setRegQuantity(cs.getFloat(cs.getColumnIndex("reg_quantity")));
					diaryObj.setRegCmsId(cs.getInt(cs.getColumnIndex("reg_cms_id")));
					diaryObj.setRegSelfInput(cs.getString(cs.getColumnIndex("reg_self_input")));
					diaryObj.setRegFoodQuantity(cs.getFloat(cs.getColumnIndex("food_quantity")));
					diaryObj.setRegFoodQuantityUnit(cs.getString(cs.getColumnIndex("food_quantity_unit")));
					diaryObj.setRegFoodUnit(cs.getString(cs.getColumnIndex("food_unit")));
					diaryObj.setRegSportIntensity(cs.getString(cs.getColumnIndex("sport_intensity")));
					diaryObj.setRegFoodCarbo(cs.getFloat(cs.getColumnIndex("food_carbo")));
					diaryObj.setRegFoodProt(cs.getFloat(cs.getColumnIndex("food_prot")));
					diaryObj.setRegFoodFat(cs.getFloat(cs.getColumnIndex("food_fat")));
					diaryObj.setRegFoodSugar(cs.getFloat(cs.getColumnIndex("food_sugar")));
					diaryObj.setRegFoodSolt(cs.getFloat(cs.getColumnIndex("food_solt")));


					LogUtil.d("row.toString() = " + diaryObj.toString());
					diaryArryList.add(diaryObj);

					cs.moveToNext();
				}
				cs.close();
			}
			LogUtil.d("diaryArryList = " + diaryArryList);

			dbManagerNew = new DBManager(activity, null);

			sql = "SELECT * FROM 'diet_menu' ORDER BY menu_idx ASC";
			cs = backDB.rawQuery(sql, null);
			String menuName = "";
			int menuIdx = -1;
			int myDietMenuRegIdx = -1;
			String sqlItem = "";
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				menuName = cs.getString(cs.getColumnIndex("menu_name"));
				menuIdx = cs.getInt(cs.getColumnIndex("menu_idx"));
				// Items are linked to the new menu id returned here, not to the backup's menu_idx,
				// since local ids can differ.
				myDietMenuRegIdx = dbManagerNew.insertDietMenuName(menuName);
				sqlItem = "SELECT * FROM 'diet_menu_calorie' WHERE menu_idx=" + menuIdx + " order by idx asc ;";
				LogUtil.i("sqlItem = " + sqlItem);
				Cursor backCs = backDB.rawQuery(sqlItem, null);
				LogUtil.i("backCs.getCount() = " + backCs.getCount());
				backCs.moveToFirst();
				while (!backCs.isAfterLast()) {
					dbManagerNew.insertMyDietMenuItemData(myDietMenuRegIdx,
							backCs.getInt(backCs.getColumnIndex("cms_idx")),
							backCs.getString(backCs.getColumnIndex("name")),
							backCs.getFloat(backCs.getColumnIndex("food_quantity")),
							backCs.getString(backCs.getColumnIndex("food_quantity_unit")),
							backCs.getString(backCs.getColumnIndex("food_unit")),
							backCs.getFloat(backCs.getColumnIndex("common_count")),
							backCs.getFloat(backCs.getColumnIndex("common_calorie")),
							backCs.getFloat(backCs.getColumnIndex("food_carbo")),
							backCs.getFloat(backCs.getColumnIndex("food_prot")),
							backCs.getFloat(backCs.getColumnIndex("food_fat")),
							backCs.getFloat(backCs.getColumnIndex("food_sugar")),
							backCs.getFloat(backCs.getColumnIndex("food_solt")),
							backCs.getString(backCs.getColumnIndex("reg_date")));
					backCs.moveToNext();
				}
				backCs.close();
				cs.moveToNext();
			}
			cs.close();



			sql = "SELECT * FROM 'sports_menu' ORDER BY menu_idx ASC";
			// A backup without sports_menu throws here; the catch lets the remaining inserts run.
			try {
				cs = backDB.rawQuery(sql, null);
				menuName = "";
				menuIdx = -1;
				int mySportsMenuRegIdx = -1;
				sqlItem = "";
				LogUtil.i("cs.getCount() = " + cs.getCount());
				cs.moveToFirst();
				while (!cs.isAfterLast()) {
					menuName = cs.getString(cs.getColumnIndex("menu_name"));
					menuIdx = cs.getInt(cs.getColumnIndex("menu_idx"));
					mySportsMenuRegIdx = dbManagerNew.insertSportsMenuName(menuName);
					sqlItem = "SELECT * FROM 'sports_menu_calorie' WHERE menu_idx=" + menuIdx + " order by idx asc ;";
					LogUtil.i("sqlItem = " + sqlItem);
					Cursor backCs = backDB.rawQuery(sqlItem, null);
					LogUtil.i("backCs.getCount() = " + backCs.getCount());
					backCs.moveToFirst();
					while (!backCs.isAfterLast()) {
						dbManagerNew.insertMySportsMenuItemData(mySportsMenuRegIdx,
								backCs.getInt(backCs.getColumnIndex("cms_idx")),
								backCs.getString(backCs.getColumnIndex("name")),
								backCs.getFloat(backCs.getColumnIndex("food_quantity")),
								backCs.getString(backCs.getColumnIndex("sport_intensity")),
								backCs.getString(backCs.getColumnIndex("sport_type")),
								backCs.getFloat(backCs.getColumnIndex("common_count")),
								backCs.getFloat(backCs.getColumnIndex("common_calorie")),
								backCs.getFloat(backCs.getColumnIndex("food_carbo")),
								backCs.getFloat(backCs.getColumnIndex("food_prot")),
								backCs.getFloat(backCs.getColumnIndex("food_fat")),
								backCs.getFloat(backCs.getColumnIndex("food_sugar")),
								backCs.getFloat(backCs.getColumnIndex("food_solt")),
								backCs.getString(backCs.getColumnIndex("reg_date")));
						backCs.moveToNext();
					}
					backCs.close();
					cs.moveToNext();
				}
				cs.close();
			}catch (Exception e){
				cs = null;
			}


			backDB.close();
			cs = null;
			backDB = null;

			for (SearchBackupDBObject obj : searchCalorieArrayList) {
				dbManagerNew.insertSearchCalorie(obj.idx, obj.type);
			}

			for (DBNewMyCalorieRowObject row : myCalorieNewArrayList) {
				dbManagerNew.insertMyCalroieData(row);
			}

			for (DBDiaryRowObject row : diaryArryList) {
				// The target table comes from reg_date: dashes are removed and the first six
				// characters kept, so yyyy-MM-dd goes to table yyyyMM. createCalendarTable runs
				// before each insert so that table exists.
				String tableName = row.getRegDate().replaceAll("-", "").substring(0, 6);
				LogUtil.d("insert tableName = " + tableName);
				dbManagerNew.createCalendarTable(tableName);
				dbManagerNew.insertDailyRowDataInTable(tableName, row);
			}


			dbManagerNew.close();

		} catch (Throwable tr) {
			LogUtil.e(tr);

		} finally {
			if (backDB != null) {
				try {
					backDB.close();
				} catch (Throwable tr) {
				}
			}
			if (dbManagerNew != null) {
				try {
					dbManagerNew.close();
				} catch (Throwable tr) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable tr) {
				}
			}
		}
	}

	/**
	 * Inserts only column 1 of each bookmark row. A missing table or empty table just logs and
	 * leaves the current bookmarks alone.
	 */
	private void dbBookmarkTableProcess() {

		DBManager dbManager = null;
		Cursor cs = null;
		SQLiteDatabase backDB = null;
		try {
			File unzipDir = new File(unzipDirPath);
			String backupDBName = unzipDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME;

			LogUtil.d("backup db name = " + backupDBName);

			backDB = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDB + ", db.isOpen() = " + backDB.isOpen() + " , db.isReadOnly() = " + backDB.isReadOnly());

			String sqlBookmark = "SELECT name FROM sqlite_master WHERE type='table' AND name='bookmark'";

			cs = backDB.rawQuery(sqlBookmark, null);
			LogUtil.d(sqlBookmark);
			LogUtil.d("북마크 테이블 검사 cs.getCount() = " + cs.getCount());
			if(cs.getCount() > 0) {
				cs.close();

				sqlBookmark = "SELECT * FROM 'bookmark';";
				cs = backDB.rawQuery(sqlBookmark, null);
				LogUtil.d("bookmark 의 로우 수  : " + cs.getCount());

				if(cs.getCount() > 0) {

					dbManager = new DBManager(activity, null);

					cs.moveToFirst();
					while(!cs.isAfterLast()) {
						LogUtil.d("add row = " + cs.getString(1) + ", " + cs.getString(2) + ", " + cs.getString(3));
						dbManager.insertCommunityBookmark(cs.getString(1));
						cs.moveToNext();
					}
				}else {
					LogUtil.d("백업 디비에 북마크 로우 수가 없다.");
				}
			}else {
				LogUtil.d("백업 디비에 북마크 테이블이 없다.");
			}

		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(cs != null)
				cs.close();
			if(backDB != null)
				backDB.close();
			if(dbManager != null)
				dbManager.close();
		}

	}

	/**
	 * Reads WORKIING columns 1 to 4 by position as kind, name, calorie and date, so the backup's
	 * column order must match. Rows are added to the current passometer DB without clearing it.
	 */
	private void dbPassometerProcess() {
		SQLiteDatabase backDBPassometer = null;
		Cursor cs = null;

		try {

			File unzipDir = new File(unzipDirPath);
			String backupDBName = unzipDir.getAbsolutePath() + File.separator + "passometer.db";
			LogUtil.d("backup db name = " + backupDBName);

			backDBPassometer = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("backDB = " + backDBPassometer + ", backDB.isOpen() = " + backDBPassometer.isOpen() + " , backDB.isReadOnly() = " + backDBPassometer.isReadOnly());

			String sql = "";
			DBDiaryRowObject row = null;

			DBPassometerManager.getInstance(activity).open();

			sql = "SELECT * FROM 'WORKIING'";
			cs = backDBPassometer.rawQuery(sql, null);

			cs.moveToFirst();
			while(!cs.isAfterLast()) {
				row = new DBDiaryRowObject();
				row.setRegKind(cs.getInt(1));
				row.setRegName(cs.getString(2));
				row.setRegCalorie(cs.getFloat(3));
				row.setRegDate(cs.getString(4));

				DBPassometerManager.getInstance(activity).insertWorkingRowData(row);
				cs.moveToNext();
			}
			cs.close();

			backDBPassometer.close();

			DBPassometerManager.getInstance(activity).close();

		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(backDBPassometer != null)
				backDBPassometer.close();
			if(cs != null)
				cs.close();
		}
	}

	/**
	 * TBL_MENS_TERM is replaced only when the backup has term rows, so an empty backup table keeps
	 * the current data.
	 */
	private void dbMensProcess() {

		SQLiteDatabase backDBPassometer = null;
		Cursor cs = null;
		DBMensManager dbMensManager = null;

		try {

			File unzipDir = new File(unzipDirPath);
			String backupDBName = unzipDir.getAbsolutePath() + File.separator + "mens.db";
			LogUtil.d("backup db name = " + backupDBName);

			backDBPassometer = activity.openOrCreateDatabase(backupDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDBPassometer + ", db.isOpen() = " + backDBPassometer.isOpen() + " , db.isReadOnly() = " + backDBPassometer.isReadOnly());

			String sql = "";
			DBMensRowObject row = null;
			int readyTermRows = 0;

			ArrayList<DBMensRowObject> mensArrayList = new ArrayList<DBMensRowObject>();

			sql = "SELECT * FROM 'TBL_MENS_TERM'";
			cs = backDBPassometer.rawQuery(sql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				row = new DBMensRowObject();
				row.setIdx(cs.getInt(cs.getColumnIndex("idx")));
				row.setStartDate(cs.getString(cs.getColumnIndex("start")));
				row.setEndDate(cs.getString(cs.getColumnIndex("end")));
				row.setEggDate(cs.getString(cs.getColumnIndex("egg")));
				row.setBabyStartDate(cs.getString(cs.getColumnIndex("baby_start")));
				row.setBabyEndDate(cs.getString(cs.getColumnIndex("baby_end")));
				row.setDietStartDate(cs.getString(cs.getColumnIndex("diet_start")));
				row.setDietEndDate(cs.getString(cs.getColumnIndex("diet_end")));
				mensArrayList.add(row);
				cs.moveToNext();
			}
			cs.close();


			int mensTerm = 28;

			int mensDay = 4;
			int mensTermType = 0;
			int mensOnOffFlag = 0;
			sql = "SELECT * FROM TBL_READY_TERM";
			cs = backDBPassometer.rawQuery(sql, null);
			LogUtil.d(sql);
			LogUtil.d("다이어리 테이블 검사 cs.getCount() = " + cs.getCount());
			if(cs.getCount() > 0) {
				cs.moveToFirst();
				// Each row overwrites the values, so only the last TBL_READY_TERM row is restored.
				while(!cs.isAfterLast()) {
					readyTermRows++;
					mensTerm = cs.getInt(cs.getColumnIndex("ready_term"));
					mensDay = cs.getInt(cs.getColumnIndex("day_count"));
					mensTermType = cs.getInt(cs.getColumnIndex("term_type"));
					mensOnOffFlag = cs.getInt(cs.getColumnIndex("onoff_flag"));
					LogUtil.d("add row = " + mensTerm + " || " + mensDay + " || " + mensTermType + " || " + mensOnOffFlag);
					cs.moveToNext();
				}
			}

			backDBPassometer.close();

			dbMensManager = new DBMensManager(activity);

			if(mensArrayList.size() > 0) {
				dbMensManager.deleteTable("TBL_MENS_TERM");
				for (DBMensRowObject mens : mensArrayList) {
					dbMensManager.insertMensRowData(mens);
				}
			}

			// After the settings are replaced, the App statics are reloaded from the DB so the
			// in-memory values match. resetReadyMensData runs in both branches.
			if(readyTermRows > 0) {
				dbMensManager.deleteTable("TBL_READY_TERM");
				dbMensManager.deleteTable("TBL_READY_MENS_TERM");
				dbMensManager.insertTermRowData(mensTerm, mensDay, mensTermType, mensOnOffFlag);
				App.APP_MENS_READY_TERM = dbMensManager.selectMensTerm();
				App.APP_MENS_READY_DAY = dbMensManager.selectMensDay();
				App.APP_MENS_READY_TERM_TYPE = dbMensManager.selectMensTermType();
				App.APP_MENS_ONOFF_TYPE = dbMensManager.selectMensOnOffType();
				dbMensManager.resetReadyMensData();
			}else {
				dbMensManager.resetReadyMensData();
			}


			dbMensManager.close();



		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(backDBPassometer != null)
				backDBPassometer.close();
			if(dbMensManager != null)
				dbMensManager.close();
			if(cs != null)
				cs.close();
		}
	}

	/**
	 * Restores check lists and their check data from the backup check-list DB into the current
	 * one.
	 */
	private void dbCheckListProcess() {
		Cursor cs = null;
		DBCheckListManager dbManager = null;
		SQLiteDatabase backDB = null;
		try {
			File unzipDir = new File(unzipDirPath);
			String backDBName = unzipDir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME;

			LogUtil.d("backup db name = " + backDBName);

			dbManager = DBCheckListManager.getInstance(activity);

			backDB = activity.openOrCreateDatabase(backDBName, Context.MODE_PRIVATE, null);
			LogUtil.d("db = " + backDB + ", db.isOpen() = " + backDB.isOpen() + " , db.isReadOnly() = " + backDB.isReadOnly());

			// Sorting by type, then server_idx, puts the rows of one list next to each other. The
			// loop below only groups consecutive rows, so without this order one list would be
			// split into several groups.
			String checksql = "SELECT * FROM 'TBL_STANDARD_CHECK_LIST' ORDER BY type, server_idx ASC";
			cs = backDB.rawQuery(checksql, null);
			LogUtil.i("cs.getCount() = " + cs.getCount());
			cs.moveToFirst();

			ArrayList<BackUpCheckListData> backUpDataList = new ArrayList<>();
			BackUpCheckListData backUpData = new BackUpCheckListData();
			ArrayList<DBCheckListObject> backUpListTemp = new ArrayList<>();

			DBCheckListObject crntObj;
			int tempServerIdx = -1;
			int tempType = -1;

			while (!cs.isAfterLast()) {
				DBCheckListObject obj = new DBCheckListObject();

				obj.setIdx(cs.getInt(cs.getColumnIndex("idx")));
				obj.setServerIdx(cs.getInt(cs.getColumnIndex("server_idx")));
				obj.setType(cs.getInt(cs.getColumnIndex("type")));
				obj.setTitle(cs.getString(cs.getColumnIndex("title")));
				obj.setContents(cs.getString(cs.getColumnIndex("contents")));
				obj.setAlarmHour(cs.getInt(cs.getColumnIndex("alarmHour")));
				obj.setAlarmMin(cs.getInt(cs.getColumnIndex("alarmMin")));

				if (cs.getInt(cs.getColumnIndex("alarmOnOff")) == 0)
					obj.setAlarmOnOff(false);
				else
					obj.setAlarmOnOff(true);

				obj.setMon(cs.getInt(cs.getColumnIndex("mon")));
				obj.setTue(cs.getInt(cs.getColumnIndex("tue")));
				obj.setWed(cs.getInt(cs.getColumnIndex("wed")));
				obj.setThu(cs.getInt(cs.getColumnIndex("thu")));
				obj.setFri(cs.getInt(cs.getColumnIndex("fri")));
				obj.setSat(cs.getInt(cs.getColumnIndex("sat")));
				obj.setSun(cs.getInt(cs.getColumnIndex("sun")));

				if (cs.getInt(cs.getColumnIndex("repeatOnOff")) == 0)
					obj.setRepeatOnOff(false);
				else
					obj.setRepeatOnOff(true);

				obj.setStartDate(cs.getString(cs.getColumnIndex("startDate")));
				obj.setEndDate(cs.getString(cs.getColumnIndex("endDate")));
				obj.setRegDate(cs.getString(cs.getColumnIndex("regDate")));

				obj.setVersion(cs.getInt(cs.getColumnIndex("version")));

				if (cs.getInt(cs.getColumnIndex("userSet")) == 0)
					obj.setUserSet(false);
				else
					obj.setUserSet(true);

				// server_idx 와 type 이 같은 항목끼리 묶는다.
				if(!(tempServerIdx == obj.getServerIdx() && tempType == obj.getType())) {

					if(backUpListTemp != null && backUpListTemp.size() > 0) {
						backUpData.setBackUpData(backUpListTemp);
						backUpDataList.add(backUpData);

						backUpData = new BackUpCheckListData();
						backUpListTemp = new ArrayList<>();
					}

					tempServerIdx = obj.getServerIdx();
					tempType = obj.getType();
				}

				backUpListTemp.add(obj);

				cs.moveToNext();
			}
			cs.close();

			if(backUpListTemp != null && backUpListTemp.size() > 0) {
				backUpData.setBackUpData(backUpListTemp);
				backUpDataList.add(backUpData);
			}

			Cursor csSub;

			if(backUpDataList.size() > 0) {

				for (int i=0; i< backUpDataList.size(); i++) {

					ArrayList<DBCheckListObject> backList = backUpDataList.get(i).getBackUpData();

					if(backList.size() > 0) {
						int crntType = backList.get(0).getType();
						int crntServerIdx;
						LogUtil.i("crntServerIdx:" + backList.get(0).getServerIdx()
								+ "//crntType:" + backList.get(0).getType());

						// A standard list (type 0) replaces the local items with the same
						// server_idx. A user list (type 1) gets one new server_idx, shared by all
						// its items and equal to the current maximum plus 1. For example, a local
						// maximum of 7 gives 8, so the restored list sits beside the existing user
						// lists.
						if (crntType == 0) { // 표준 또는 기본 체크리스트

							// 동일 서버 idx 는 지운다.
							dbManager.backDeleteDefaultCheckListForServerIdx(backList.get(0).getServerIdx());
							crntServerIdx = -1;

						} else {
							crntServerIdx = dbManager.getStandardTblUserCheckListServerIdxMax() + 1;
						}

						for(int j=0; j<backList.size(); j++) {
							crntObj = backList.get(j);

							// Child rows are looked up by the backup idx. That is why this query
							// is built before insertObj replaces idx with the new row id.
							checksql = "SELECT * FROM 'TBL_CHECK_DATA' WHERE list_idx=" + crntObj.getIdx();

							csSub = backDB.rawQuery(checksql, null);

							if(crntType == 1) { // 사용자 임의 등록
								crntObj.setServerIdx(crntServerIdx);
							}

							long outIdx = dbManager.insertObj(crntObj);

							// The check data below is linked to the new local idx. An outIdx of 0
							// or less keeps the backup idx.
							if(outIdx > 0) // insert 된 인덱스로 저장
								crntObj.setIdx((int) outIdx);

							LogUtil.i("csSub.getCount() = " + csSub.getCount());
							csSub.moveToFirst();

							while (!csSub.isAfterLast()) {
								DBCheckListDataObject obj = new DBCheckListDataObject();

								obj.setListType(crntObj.getType());
								obj.setListIdx(crntObj.getIdx());

								if (csSub.getInt(csSub.getColumnIndex("check_data")) == 0)
									obj.setCheckData(false);
								else
									obj.setCheckData(true);

								obj.setCheckDate(csSub.getString(csSub.getColumnIndex("check_date")));

								// inactive is stored inverted: 0 means active.
								if (csSub.getInt(csSub.getColumnIndex("inactive")) == 0)
									obj.setActive(true);
								else
									obj.setActive(false);

								dbManager.backInsertDateCheckList(obj);

								csSub.moveToNext();
							}

							csSub.close();
						}
					}

				}

			}

			backDB.close();

			dbManager.close();

		}catch (Throwable tr) {
			LogUtil.e(tr);
		}finally {
			if(backDB != null)
				backDB.close();
			if(dbManager != null)
				dbManager.close();
			if(cs != null)
				cs.close();
		}
	}

	/**
	 * Runs loadDriveData off the main thread. Results reach the UI only through mHandler.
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
