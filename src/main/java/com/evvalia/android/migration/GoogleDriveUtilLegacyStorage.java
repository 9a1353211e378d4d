/*
 * Backs up the app's older external-storage data to Google Drive: a profile file, several database
 * files with their journals, pictures and a saved d-day preference are packed into one zip and
 * uploaded after the user signs in with Google. The caller first calls googleDriveChooseAccount,
 * which records the mode and starts the sign-in screen. The result intent is then handed to
 * googleDriveConnect, which for uploads runs sign-in, zipping and upload as a chain of task
 * callbacks. UI changes are not made directly; they are posted as Messages to the Handler given at
 * construction. The dialog helpers are public for the caller to use. The mode field and path
 * fields are shared between the calls, so the order of calls matters.
 */
package com.evvalia.android.migration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.GoogleDriveHelper;
import com.evvalia.android.utils.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

/**
 * Also acts as a GoogleApiClient connection-failure listener; onConnectionFailed either shows the
 * Play services error dialog or starts the offered resolution.
 */
public class GoogleDriveUtilLegacyStorage implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Mode values passed to googleDriveChooseAccount; googleDriveConnect acts only on
     * GOOGLE_DRIVE_DO_UPLOAD.
     */
    public static final int GOOGLE_DRIVE_DO_UPLOAD = 100;
    public static final int GOOGLE_DRIVE_DO_DOWNLOAD = 200;

    /**
     * Message.what codes posted to the handler; SHOW and ALERT carry their text in obj, while HIDE
     * carries null.
     */
    public static final int MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW = 2203;
    public static final int MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE = 2204;

    public static final int MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW = 2206;

    private static final String TAG = "GoogleDriveUtilLegacyStorage";
    /**
     * Used both for the sign-in intent and for connection-failure resolution, so a result with
     * this code can come from either flow.
     */
    public static final int REQUEST_CODE_RESOLUTION = 15700;
    public static final int NEXT_AVAILABLE_REQUEST_CODE = 458800;
    public static final String GOOGLE_DRIVE_DIR_NAME_UPLOAD = "GoogleDriveUpLoad";
    public static final String GOOGLE_DRIVE_DIR_NAME_DOWNLOAD = "GoogleDriveDownLoad";
    /**
     * Serves as the local zip file name and also as the name given to the file saved on Drive.
     */
    public static final String GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB = "DIET_BACKUP.zip";
    public static final String GOOGLE_DRIVE_MINE_TYPE_EXERCISE_DB = "application/zip";
    /**
     * Stays 0 until googleDriveChooseAccount stores a mode; googleDriveConnect reads it later to
     * decide whether to upload.
     */
    private int googleDriveUpOrDownLoad = 0;

    /**
     * Created lazily by showProgressDialog and set back to null by dismissProgressDialog, so the
     * next show builds a fresh dialog.
     */
    private ProgressDialog googleDriveDownProgressDialog = null;
    private Handler mHandler;
    private GoogleApiClient mGoogleApiClient;
    private GoogleDriveHelper driveServiceHelper;
    private GoogleSignInClient googleSignInClient;

    private Activity activity;
    /**
     * These four paths are filled by googleDriveInitDefaultData; the defaults are empty strings.
     */
    private String rootDir = "";
    private String dbDirPath = "";
    private String zipDirPath = "";
    private String zipFilePath = "";

    /**
     * Paths are computed here so zipFile has them even before googleDriveChooseAccount recomputes
     * them.
     */
    public GoogleDriveUtilLegacyStorage(final Activity activity, Handler handler) {
        this.activity = activity;
        this.mHandler = handler;
        googleDriveInitDefaultData();
    }

    private void googleDriveInitDefaultData() {
        // Note the lower-case "diet" cache root, which is separate from the "Diet" folder the
        // backup sources are read from.
        rootDir = Environment.getExternalStorageDirectory() + File.separator + "diet/casheDir";
        dbDirPath = rootDir + File.separator + "db";
        LogUtil.d(TAG, "googleDriveInitDefaultData::rootDir = " + rootDir);
        LogUtil.d(TAG, "googleDriveInitDefaultData::dbDirPath = " + dbDirPath);

        //실제 사용되는 dir
        zipDirPath = rootDir + File.separator + GOOGLE_DRIVE_DIR_NAME_UPLOAD;
        // Example: with external storage at /storage/emulated/0 this becomes
        // /storage/emulated/0/diet/casheDir/GoogleDriveUpLoad/DIET_BACKUP.zip.
        zipFilePath = zipDirPath + File.separator + GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB;
        LogUtil.d(TAG, "googleDriveInitDefaultData::zipDirPath = " + zipDirPath);
        LogUtil.d(TAG, "googleDriveInitDefaultData::zipFilePath = " + zipFilePath);
    }

    /**
     * Feed this the sign-in result intent. Any mode other than upload, including download and the
     * initial 0, returns without sending any message. The spinner message is posted before the
     * asynchronous sign-in completes, so it stays up through zipping and upload.
     */
    public void googleDriveConnect(Intent data) {
        LogUtil.d(TAG, "googleDriveConnect::googleDriveUpOrDownLoad = " + googleDriveUpOrDownLoad);
        if (googleDriveUpOrDownLoad == GOOGLE_DRIVE_DO_UPLOAD) {
            sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_uploading));
            // Handle the result of the sign-in intent here.
            handleSignInResultUpload(data);
        }
    }



    /**
     * Each outcome posts HIDE and then an ALERT: sign-in failure, empty zip path, a synchronous
     * exception and upload failure all post the fail text, and only a successful upload posts the
     * success text.
     */
    private void handleSignInResultUpload(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {
                    LogUtil.d(TAG, "Signed in as " + googleAccount.getEmail());

                    // Use the authenticated account to sign in to the Drive service.
                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(
                                    activity, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
                    // The credential carries the drive.file scope requested at sign-in. It needs
                    // the signed-in account selected before the Drive service can get tokens for
                    // it.
                    credential.setSelectedAccount(googleAccount.getAccount());
                    // The root URL and application name come from string resources, not constants.
                    Drive googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setRootUrl(activity.getString(R.string.url_google_drive_root))
                                    .setApplicationName(activity.getString(R.string.app_name))
                                    .build();

                    // A new helper is built on every successful sign-in and kept in the field.
                    driveServiceHelper = new GoogleDriveHelper(googleDriveService);
                    try {
                        // zipFile catches its own exceptions and returns null on any failure.
                        String googleDriveUploadZipPath = zipFile();

                        // Both null and "" count as a failed zip.
                        if (TextUtils.isEmpty(googleDriveUploadZipPath)) {
                            LogUtil.d(TAG, "driveContentsUploadCallback::onResult::zip fail!!!");


                            sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);

                            /*업로드 실패*/
                            sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));

                            // Ends the success listener here, so no upload is attempted.
                            return;
                        }

                        File filePath = new File(googleDriveUploadZipPath);
                        // The returned task carries the Drive file model. The completion listener
                        // and the failure listener split success from failure.
                        driveServiceHelper.saveFileToDrive(GOOGLE_DRIVE_FILE_NAME_EXERCISE_DB, filePath).addOnCompleteListener(new OnCompleteListener<com.google.api.services.drive.model.File>() {
                            @Override
                            public void onComplete(Task<com.google.api.services.drive.model.File> task) {
                                // failures are reported by the failure listener
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                // HIDE is posted before ALERT so the spinner is gone when the
                                // result dialog appears.
                                sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);

                                /*업로드 성공*/
                                sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_success));
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Logged without TAG, unlike the sign-in failure below.
                                LogUtil.e( "업로드 failure : " + e.getMessage());

                                sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);

                                /*업로드 실패*/
                                sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
                            }
                        });
                    } catch (Exception e) {
                        // This only catches exceptions thrown while the upload is being started.
                        // Failures of the upload task itself reach onFailure instead.
                        e.printStackTrace();

                        sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);

                        /*업로드 실패*/
                        sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
                    }
                }).addOnFailureListener(e -> {
            // Sign-in failed, for example because the user cancelled or lacks the scope; no Drive
            // work happens.
            LogUtil.e(TAG + "Unable to sign in." + e);

            sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);

            /*업로드 실패*/
            sendMessage(MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW, 0, 0, activity.getString(R.string.google_drive_upload_fail));
        });
    }

    /**
     * Recomputes the paths and stores the mode before launching sign-in, because
     * googleDriveConnect reads that mode when the result comes back. The result is delivered to
     * the activity's onActivityResult under REQUEST_CODE_RESOLUTION.
     */
    public void googleDriveChooseAccount(int upOrDownLoad) {
        LogUtil.d(TAG, "googleDriveChooseAccount::upOrDownLoad = " + upOrDownLoad);
        googleDriveInitDefaultData();
        googleDriveUpOrDownLoad = upOrDownLoad;


        // The sign-in options ask for the email address and the drive.file scope. The email is
        // only logged on success.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();
        googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_RESOLUTION);
    }

    /**
     * A new Message is built per call. The handler delivers it on its own thread, so dialog work
     * happens there and not inside the task callbacks.
     */
    private void sendMessage(int what, int arg1, int arg2, String obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Reuses one dialog: it is created once, and later calls only change the message. show() is
     * skipped when the dialog is already visible. setCancelable(false) stops the user from
     * dismissing it with back while work runs.
     */
    public void showProgressDialog(String message) {
        LogUtil.d(TAG, "showProgressDialog::message = " + message);
        if (googleDriveDownProgressDialog == null) {
            String title = activity.getString(R.string.google_drive_dialog_title_notify);
            googleDriveDownProgressDialog = new ProgressDialog(activity);
            googleDriveDownProgressDialog.setTitle(title);
            googleDriveDownProgressDialog.setCancelable(false);
        }

        googleDriveDownProgressDialog.setMessage(message);
        if (!googleDriveDownProgressDialog.isShowing())
            googleDriveDownProgressDialog.show();
    }

    /**
     * Does nothing when no dialog exists, so repeated calls only log.
     */
    public void dismissProgressDialog() {
        LogUtil.d(TAG, "dismissProgressDialog::START!!!");
        if (googleDriveDownProgressDialog != null) {
            googleDriveDownProgressDialog.dismiss();
            googleDriveDownProgressDialog = null;
        }
    }

    /**
     * Builds a new dialog on each call; the OK button and back both close it.
     */
    public void showAlertDialog(String message) {
        LogUtil.d(TAG, "showAlertDialog::message = " + message);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setMessage(message);
        alert.setCancelable(true);
        alert.show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        //Called whenever the API client fails to connect.
        LogUtil.d(TAG, "onConnectionFailed::START::arg0.hasResolution() = " + arg0.hasResolution() + "::arg0.getErrorCode()=" + arg0.getErrorCode());

        // Without a resolution, the Play services error dialog is shown with request code 0 and a
        // HIDE is posted. With a resolution, the resolution is started under
        // REQUEST_CODE_RESOLUTION. A send failure there is only printed and no message is posted.
        if (!arg0.hasResolution()) {
            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(activity, arg0.getErrorCode(), 0).show();
            sendMessage(MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE, 0, 0, null);
            return;
        }

        // The failure has a resolution. Resolve it.
        try {
            arg0.startResolutionForResult(activity, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the upload directory exists. If it already exists, its contents are removed
     * through FileUtils.deleteAllFile.
     */
    private void deleteAllUpLoadDir() {
        File cacheDir = new File(zipDirPath);
        LogUtil.d(TAG, "deleteAllUploadDir::cacheDir.exists() = " + cacheDir.exists());
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        else {
            FileUtils.deleteAllFile(cacheDir);
        }
    }

    /**
     * Gathers whichever backup sources exist into filesToAdd, writes them into zipFilePath, and
     * returns that path. Missing sources are skipped silently, so the zip holds only what was
     * found. Any exception makes it return null.
     */
    private String zipFile() {
        LogUtil.d(TAG, "zipFile::dbDirPath = " + dbDirPath);
        LogUtil.d(TAG, "zipFile::zipDirPath = " + zipDirPath);
        LogUtil.d(TAG, "zipFile::zipFilePath = " + zipFilePath);
        try {
            //파일을 zip 파일로 압축하기 전에 기존의 cache 디렉토리를 비워준다.
            deleteAllUpLoadDir();

            ZipParameters zipParameters = null;
            ArrayList filesToAdd = new ArrayList();

            // getProfilePathInLegacy also creates the Diet folder when it is absent.
            File file = new File(getProfilePathInLegacy());
            LogUtil.d("profile = " + file.getAbsolutePath() + ", exist = " + file.exists());
            if (file.exists()) {
                filesToAdd.add(file);
            }

            // Databases are read from Diet/db under external storage, not from dbDirPath.
            File dir = new File(getAppFileDirPathInLegacy() + File.separator + "db");
            LogUtil.d("dbDir = " + dir.getAbsolutePath() + ", exist = " + dir.exists());

            if (dir.exists()) {
                // Each database is paired with its "-journal" file. If DB_FILE_NAME were "a.db",
                // both a.db and a.db-journal would be added when present.
                File diaryDBFile = new File(dir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME);
                File diaryDBJournalFile = new File(dir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME + "-journal");
                File passometerDBFile = new File(dir.getAbsolutePath() + File.separator + "passometer.db");
                File passometerDBJournalFile = new File(dir.getAbsolutePath() + File.separator + "passometer.db-journal");
                File mensDBFile = new File(dir.getAbsolutePath() + File.separator + "mens.db");
                File mensDBJournalFile = new File(dir.getAbsolutePath() + File.separator + "mens.db-journal");
                File checkListTotalDBFile = new File(dir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME);
                File checkListTotalDBJournalFile = new File(dir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME + "-journal");


                LogUtil.d("diaryDBFile = " + diaryDBFile.getAbsolutePath() + ", exist = " + diaryDBFile.exists());
                LogUtil.d("diaryDBJournalFile = " + diaryDBJournalFile.getAbsolutePath() + ", exist = " + diaryDBJournalFile.exists());
                LogUtil.d("passometerDBFile = " + passometerDBFile.getAbsolutePath() + ", passometerDBFile = " + passometerDBFile.exists());
                LogUtil.d("passometerDBJournalFile = " + passometerDBJournalFile.getAbsolutePath() + ", passometerDBJournalFile = " + passometerDBJournalFile.exists());
                LogUtil.d("mensDBFile = " + mensDBFile.getAbsolutePath() + ", mensDBFile = " + mensDBFile.exists());
                LogUtil.d("mensDBJournalFile = " + mensDBJournalFile.getAbsolutePath() + ", mensDBJournalFile = " + mensDBJournalFile.exists());

                LogUtil.d("checkListDBFile = " + checkListTotalDBFile.getAbsolutePath() + ", checkListDBFile = " + checkListTotalDBFile.exists());
                LogUtil.d("checkListDBJournalFile = " + checkListTotalDBJournalFile.getAbsolutePath() + ", checkListDBJournalFile = " + checkListTotalDBJournalFile.exists());


                // Only files that exist are added. An absent journal is normal, and so is an
                // absent database.
                if (diaryDBFile.exists()) {
                    filesToAdd.add(diaryDBFile);
                }

                if (diaryDBJournalFile.exists()) {
                    filesToAdd.add(diaryDBJournalFile);
                }

                if (passometerDBFile.exists()) {
                    filesToAdd.add(passometerDBFile);
                }

                if (passometerDBJournalFile.exists()) {
                    filesToAdd.add(passometerDBJournalFile);
                }

                if (mensDBFile.exists()) {
                    filesToAdd.add(mensDBFile);
                }
                if (mensDBJournalFile.exists()) {
                    filesToAdd.add(mensDBJournalFile);

                }

                if (checkListTotalDBFile.exists()) {
                    filesToAdd.add(checkListTotalDBFile);
                }
                if (checkListTotalDBJournalFile.exists()) {
                    filesToAdd.add(checkListTotalDBJournalFile);
                }
            }

            //사진 파일을 zip 파일에 포함 시킨다.
            File pictureDir = new File(getDirPicturePathInLegacy());
            LogUtil.d("pictureDir = " + pictureDir.getAbsolutePath() + ", exist = " + pictureDir.exists());

            if (pictureDir.exists()) {
                // The filter rejects names starting with "down". For example, "down_01.jpg" is
                // skipped and "photo_01.jpg" is kept.
                File[] pictureFiles = pictureDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        LogUtil.d("filter file = " + file);

                        //down로 시작하는 파일은 백업하지 않는다.
                        if (file.getName().startsWith("down")) {
                            return false;
                        }
                        return true;
                    }
                });

                LogUtil.d("pictureFiles = " + pictureFiles + ", length = " + (pictureFiles == null ? null : pictureFiles.length));

                // listFiles returns null when the path is not a directory or cannot be read;
                // pictures are then skipped.
                if (pictureFiles != null) {

                    for (File f : pictureFiles) {
                        LogUtil.d("add picture file = " + f.getAbsolutePath());

                        filesToAdd.add(f);
                    }
                }
            }

            // The d-day value lives only in SharedPreferences "Diet", and the empty default means
            // it is unset. When it is set, it is written as bytes in the platform default charset
            // to a temporary Diet/dday.txt so it can travel inside the zip.
            String ddayStr = activity.getSharedPreferences("Diet", Activity.MODE_PRIVATE).getString("PREFERENCE_KEY_DIET_D_DAY", "");
            File ddayfile = null;
            if (!ddayStr.equals("")) {
                ddayfile = new File(getAppFileDirPathInLegacy() + File.separator + "dday.txt");
                FileOutputStream outStream = new FileOutputStream(ddayfile);
                outStream.write(ddayStr.getBytes());
                outStream.flush();
                outStream.close();
                filesToAdd.add(ddayfile);
            }


            File zipFile = new File(zipFilePath);
            LogUtil.d("zip file = " + zipFile.getAbsolutePath() + ", exist = " + zipFile.exists());
            // Any earlier archive is removed so that addFiles starts a new zip rather than adding
            // entries to the old one.
            if (zipFile.exists()) {
                zipFile.delete();
            }

            ZipFile zip = new ZipFile(zipFile.getAbsoluteFile());

            zipParameters = new ZipParameters();
            // deflate, normal compression level
            zipParameters.setCompressionMethod(8);
            zipParameters.setCompressionLevel(5);
            zip.addFiles(filesToAdd, zipParameters);

            // Validity and size are only logged; the path is returned either way.
            LogUtil.d("zipFile.isValidZipFile() = " + zip.isValidZipFile());
            LogUtil.d("zip file size = " + zipFile.length());

            // The temporary d-day file is removed once its contents are in the zip.
            if (ddayfile != null) {
                ddayfile.delete();
            }

            // This returns the fixed field path, the same value every run.
            return zipFilePath;
        } catch (Exception e) {
            // The null returned here is what handleSignInResultUpload treats as a zip failure.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves to the "Diet" folder under the external storage root. It returns null only if
     * building the path throws.
     */
    public String getAppFileDirPathInLegacy() {
        try {
            return new File(Environment.getExternalStorageDirectory(), "Diet").getAbsolutePath();
        } catch (Throwable t) {
            LogUtil.e(t);
        }

        return null;
    }

    /**
     * Same "Diet" root with a "picture" child. Unlike the other helpers, it neither creates
     * folders nor catches errors.
     */
    public String getDirPicturePathInLegacy() {

        File root = new File(Environment.getExternalStorageDirectory(), "Diet");
        File pictureDir = new File(root.getAbsoluteFile() + File.separator + "picture");


        return pictureDir.getAbsolutePath();
    }

    /**
     * As a side effect, this creates the Diet folder with a single-level mkdir when missing. It
     * returns Diet/profile.dat, or null if anything throws.
     */
    public String getProfilePathInLegacy() {
        try {
            File newFile = new File(Environment.getExternalStorageDirectory(), "Diet");
            if (!newFile.exists()) {
                newFile.mkdir();
            }

            return newFile.getAbsoluteFile() + File.separator + "profile.dat";
        } catch (Throwable t) {
            LogUtil.e(t);
        }

        return null;
    }
}
