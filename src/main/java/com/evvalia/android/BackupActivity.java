/*
 * Backs up and restores the diet app's data: its profile file, its database files, the pictures in
 * the picture folder and a saved goal-date string. Local backup packs these files into one zip.
 * Below Android Q it writes the zip with zip4j into external storage; from Q on it writes to a
 * document the user picks through the Storage Access Framework. Local restore unpacks a zip found
 * in the app's file directory and hands the extracted folder to DataBackupUtil. Google Drive and
 * server work is passed to GoogleDriveUtil and ServerDataBackupActivity, and GoogleDriveUtil
 * reports progress back through mHandler. At most one backup task and one load task run at a time,
 * tracked by backupTask and loadTask.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.activity.ServerDataBackupActivity;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.fragment.DailyDetailV3Fragment;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DataBackupUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.ForegroundDetector;
import com.evvalia.android.utils.GoogleDriveUtil;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;
import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Screen with seven clickable rows (Drive backup and load, local backup and load, server backup,
 * load and delete) that all share onClick, plus a progress bar shown while a local task runs.
 */
public class BackupActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = BackupActivity.class.getSimpleName();
    /**
     * Used as the default title of the document the user creates, as the zip name in saveDir below
     * Q, and as the zip name that LoadTask looks for in the app file directory.
     */
    public static final String BACKUP_FILE_NAME = "DIET_BACKUP.zip";
    /**
     * Chunk size, in bytes, of each read and write when copying a file into a zip entry on the
     * Q-and-later path.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * Deflate level for java.util.zip on the Q-and-later path only; the zip4j path below Q uses
     * zip4j's normal level instead.
     */
    private static final int COMPRESSION_LEVEL = 8;
    /**
     * Written after a successful backup on Q and later, then read back in onCreate so the backup
     * path label shows where the last backup went.
     */
    public static final String PREFERENCE_KEY_LAST_BACKUP_FILE_PATH = "LAST_BACKUP_FILE_PATH";

    //google drive 연동
    static final int REQUEST_ACCOUNT_PICKER = 1;
    static final int REQUEST_ACCOUNT_PICKER_DOWN = 11;
    static final int REQUEST_AUTHORIZATION = 2;
    static final int REQUEST_AUTHORIZATION_DOWN = 3;
    static final int REQUEST_CODE_OPENER = 4;
    private GoogleAccountCredential credential;
    private boolean authTwice = false;

    /**
     * Request code for the create-document picker that starts a local backup on Q and later;
     * onActivityResult matches it.
     */
    private static final int REQUEST_SELECT_BACKUP_FILE = 20;      // Storage Access Framework 연동

    private Toolbar toolbar;
    private RelativeLayout googleBackupLayout;
    private RelativeLayout googleLoadLayout;
    private RelativeLayout localBackupLayout;
    private RelativeLayout localLoadLayout;
    private RelativeLayout serverBackupLayout;
    private RelativeLayout serverLoadLayout;
    private RelativeLayout serverDeleteLayout;
    private TextView backupPathTextView;
    private TextView loadPathTextView;
    private ProgressBar progressBar;

    /**
     * Below Q this is the external storage root and the folder the zip is written to. From Q on it
     * only feeds the path label, set from the stored last backup path or from the folder of the
     * picked document.
     */
    private File saveDir;
    /**
     * Non-null while a backup runs, so repeated clicks do not start a second task; cleared in
     * onPostExecute and onCancelled.
     */
    private BackupTask backupTask;
    private LoadTask loadTask;
    private GoogleDriveUtil mGoogleDriveUtil = null;

    /**
     * Write target of the backup from Q on. The failure handlers delete this document and set the
     * field to null.
     */
    private Uri selectedBackUpUri = null;               // Storage Access Framework 연동
    /**
     * Readable form of the picked document's location, shown in the label and stored in
     * preferences after success. It may be a real file path or only an authority plus the file
     * name.
     */
    private String selectedBackUpPath = null;               // Storage Access Framework 연동

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mHandler is a field initializer, so it already exists when onCreate runs and
        // GoogleDriveUtil gets a live handler even though this runs before super.onCreate.
        mGoogleDriveUtil = new GoogleDriveUtil(this, mHandler);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        googleBackupLayout = findViewById(R.id.activity_backup_google_backup_layout);
        googleLoadLayout = findViewById(R.id.activity_backup_google_load_layout);
        localBackupLayout = findViewById(R.id.activity_backup_local_backup_layout);
        localLoadLayout = findViewById(R.id.activity_backup_local_load_layout);
        serverBackupLayout = findViewById(R.id.activity_backup_server_backup_layout);
        serverLoadLayout = findViewById(R.id.activity_backup_server_load_layout);
        serverDeleteLayout = findViewById(R.id.activity_backup_server_delete_layout);
        backupPathTextView = findViewById(R.id.activity_backup_backup_path_textview);
        loadPathTextView = findViewById(R.id.activity_backup_load_path_textview);

        progressBar = findViewById(R.id.activity_backup_progressbar);

        googleBackupLayout.setOnClickListener(this);
        googleLoadLayout.setOnClickListener(this);
        localBackupLayout.setOnClickListener(this);
        localLoadLayout.setOnClickListener(this);
        serverBackupLayout.setOnClickListener(this);
        serverLoadLayout.setOnClickListener(this);
        serverDeleteLayout.setOnClickListener(this);

        // Without mounted external storage the screen stops here with saveDir still null. The
        // dialog cannot be cancelled, so its only exit is the button that finishes the activity.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.Builder b = new AlertDialog.Builder(BackupActivity.this);
            b.setMessage(getString(R.string.sd_card_not_exits));

            b.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });

            b.setCancelable(false);
            b.show();
            return;
        }

        // Below Q the backup goes straight into external storage. From Q on the folder is only
        // shown, taken from the last successful backup path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {        // Storage Access Framework 연동
            saveDir = Environment.getExternalStorageDirectory();
        } else {
            SharedPreferences sp = getSharedPreferences("Diet", Context.MODE_PRIVATE);
            selectedBackUpPath = sp.getString(PREFERENCE_KEY_LAST_BACKUP_FILE_PATH, "");
            saveDir = new File(selectedBackUpPath);
        }
        LogUtil.d("saveDir file = " + saveDir.getAbsolutePath() + ", exist = " + saveDir.exists());
        backupPathTextView.setText(saveDir.getAbsolutePath());
        // The load label shows the app file directory because LoadTask reads BACKUP_FILE_NAME only
        // from there.
        loadPathTextView.setText(App.getAppFileDirPath());

        // Runs after the storage check, so an activity that stops at that check skips the inset
        // and bar-colour setup.
        bottomNavigationSetting();
    }

    /**
     * Pads the root layout by the system bar inset and sets light system bars, so content does not
     * sit under the navigation bar in edge-to-edge layouts.
     */
    private void bottomNavigationSetting() {
        //edge to edge 이슈관련

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinatorLayout), (view, insets) -> {
            androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), systemBars.bottom);
            return insets;
        });

        Window window = getWindow();
        window.setNavigationBarColor(Color.parseColor("#ffffff"));

        // The light navigation bar flag exists from API 26, so both light flags are added only
        // there, on top of the flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("onClick::v = " + v.toString());
        try {
            if (v.equals(googleBackupLayout)) {
                googleBackupStart();
            } else if (v.equals(googleLoadLayout)) {
                googleLoadStart();
            } else if (v.equals(localBackupLayout)) {
                // Below Q the backup task starts at once. From Q on the user must first create the
                // target document, and the task starts from safBackUpFileSelected.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if(BuildConfig.LOGING) LogUtil.d("롤리팝 미만1");
                    if (backupTask == null) {
                        backupTask = new BackupTask();
                        backupTask.execute();
                    }
                }
                else {
                    if(BuildConfig.LOGING) LogUtil.d("롤리팝 이상: Storage Access Framework 연동 시작3");

                    // Storage Access Framework 연동
                    selectedBackUpUri = null;
                    // Paired with doDetecte(true) in onActivityResult for
                    // REQUEST_SELECT_BACKUP_FILE, which runs whether the picker returns a document
                    // or is cancelled.
                    ForegroundDetector.doDetecte(false);

                    // ACTION_CREATE_DOCUMENT lets the user choose folder and name, with
                    // BACKUP_FILE_NAME as the suggested title; the result arrives under
                    // REQUEST_SELECT_BACKUP_FILE.
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_TITLE, BACKUP_FILE_NAME);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    startActivityForResult(intent, REQUEST_SELECT_BACKUP_FILE);
                }
            } else if (v.equals(localLoadLayout)) {
                // Ignores the click while a load task is still set; LoadTask clears the field when
                // it finishes or is cancelled.
                if (loadTask == null) {
                    loadTask = new LoadTask();
                    loadTask.execute();
                }
            } else if (v.equals(serverBackupLayout)) {
                // The three server rows need a login and differ only in the mode passed on: 0 for
                // backup, 1 for load, 2 for delete.
                if (App.isLogin()) {
                    startServerDataBackup(0);
                } else {
                    StatisGraphActivity.alertShowLogin(this);
                }
            } else if (v.equals(serverLoadLayout)) {
                if (App.isLogin()) {
                    startServerDataBackup(1);
                } else {
                    StatisGraphActivity.alertShowLogin(this);
                }
            } else if (v.equals(serverDeleteLayout)) {
                if (App.isLogin()) {
                    startServerDataBackup(2);
                } else {
                    StatisGraphActivity.alertShowLogin(this);
                }
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult::requestCode = " + requestCode + "//resultCode = " + resultCode);

        // Each request code goes to its own handler; super.onActivityResult is called afterwards
        // for every code.
        if(requestCode == GoogleDriveUtil.REQUEST_CODE_RESOLUTION) {      // 사용자 화면에서 자격 증명을 발급받은 뒤의 결과
            if(resultCode == RESULT_OK) {
                // On success the Drive connection is retried with no argument. On cancel or
                // failure the progress dialog GoogleDriveUtil showed is dismissed.
                mGoogleDriveUtil.googleDriveConnect(null);
            }else {
                mGoogleDriveUtil.dismissProgressDialog();
            }

        }else if(requestCode == REQUEST_SELECT_BACKUP_FILE) {   // Storage Access Framework 연동
            ForegroundDetector.doDetecte(true);
            if (resultCode == Activity.RESULT_OK) {
                // Any result other than RESULT_OK is only logged, so cancelling the picker starts
                // no backup.
                safBackUpFileSelected(data);
            } else {
                if(BuildConfig.LOGING) LogUtil.d("onActivityResult::사용자가 선택을 취소함");
            }

        }else if(requestCode == GoogleDriveUtil.REQUEST_AUTHORIZE) {
            try {
                // Reads the authorization result from the returned intent and hands it to the
                // Drive upload. An ApiException is only printed, so no upload happens and no
                // dialog is shown.
                AuthorizationClient authorizationClient = Identity.getAuthorizationClient(this);
                AuthorizationResult authorizationResult = authorizationClient.getAuthorizationResultFromIntent(data);
                mGoogleDriveUtil.saveToDriveAppFolder(authorizationResult);

            } catch (ApiException e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drive backup and Drive load call the same account chooser and differ only in the number
     * passed, 100 here and 200 for load.
     */
    public void googleBackupStart() {
        mGoogleDriveUtil.googleDriveChooseAccount(100);
    }

    public void googleLoadStart() {
        mGoogleDriveUtil.googleDriveChooseAccount(200);
    }

    // Storage Access Framework 연동
    private void safBackUpFileSelected(Intent data) {
        // A RESULT_OK with no intent ends here without starting a backup.
        if (data == null) return;

        try {
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::data = " + data);
            selectedBackUpUri = data.getData();
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::selectedBackUpDir = " + selectedBackUpUri);

            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getPath = " + selectedBackUpUri.getPath());
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getAuthority = " + selectedBackUpUri.getAuthority());
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getEncodedAuthority = " + selectedBackUpUri.getEncodedAuthority());
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getEncodedPath = " + selectedBackUpUri.getEncodedPath());
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getScheme = " + selectedBackUpUri.getScheme());
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getPathSegments = " + selectedBackUpUri.getPathSegments());
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getLastPathSegment = " + selectedBackUpUri.getLastPathSegment());
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::getQueryParameterNames = " + selectedBackUpUri.getQueryParameterNames());

            // Keeps only the read and write grant bits from the returned intent, then persists
            // them so the document stays accessible after this activity ends.
            final int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            getContentResolver().takePersistableUriPermission(selectedBackUpUri, takeFlags);

            // Converts the URI to a file path when it can. For
            // "/storage/emulated/0/Download/DIET_BACKUP.zip" the folder becomes
            // "/storage/emulated/0/Download" and the name "DIET_BACKUP.zip". A path with no
            // separator makes substring throw, and the catch below deletes the document.
            selectedBackUpPath = AndroidUtil.getFilePath(this, selectedBackUpUri);
            if(BuildConfig.LOGING) LogUtil.d("activityResultBackUpFileSelected::selectedBackUpPath = " + selectedBackUpPath);

            if(selectedBackUpPath != null) {
                String selectedDir = selectedBackUpPath.substring(0, selectedBackUpPath.lastIndexOf(File.separator));
                String zipName = selectedBackUpPath.substring(selectedBackUpPath.lastIndexOf(File.separator)+1);

                LogUtil.d("activityResultBackUpFileSelected::selectedDir = " + selectedDir);
                LogUtil.d("activityResultBackUpFileSelected::zipName = " + zipName);

                saveDir = new File(selectedDir);
                backupPathTextView.setText(selectedBackUpPath);
            }else {
                // With no file path, the label and the saved preference hold the URI's encoded
                // authority joined to BACKUP_FILE_NAME, a display string that is never opened as a
                // file.
                selectedBackUpPath = selectedBackUpUri.getEncodedAuthority() + File.separator + BACKUP_FILE_NAME;
                backupPathTextView.setText(selectedBackUpPath);
            }


            // The task writes to selectedBackUpUri, which must be set before it starts; the guard
            // skips the start if a backup is already running.
            if (backupTask == null) {
                backupTask = new BackupTask();
                backupTask.execute();
            }
        } catch (Exception e) {
            // Any failure after the document was created deletes it, so an empty file is not left
            // in the chosen folder.
            try {
                DocumentsContract.deleteDocument(getContentResolver(), selectedBackUpUri);
                selectedBackUpUri = null;
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }

            e.printStackTrace();
        }

    }

    private void startServerDataBackup(int mode) {
        // ServerDataBackupActivity reads the mode from the "BACKUP_MODE" extra.
        Intent intent = new Intent(this, ServerDataBackupActivity.class);
        intent.putExtra("BACKUP_MODE", mode);

        startActivity(intent);
    }


    /**
     * Collects the files to back up on the worker thread, zips them by the route for the OS
     * version, then reports the result on the UI thread.
     */
    class BackupTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Set only on the path below Q, so the failure and cancel cleanup that deletes it has
         * nothing to delete from Q on.
         */
        private File zip;

        @Override
        protected void onPreExecute() {
            LogUtil.d("백업 작업 시작.");
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;

            try {
                FileOutputStream out = null;
                File ddayFile = null;
                ArrayList<File> list = new ArrayList<>();

                // Each candidate is added only if it exists, so a missing profile, database or
                // picture folder just shrinks the archive instead of failing.
                File profileFile = new File(ProfileObject.getProfilePath());
                LogUtil.d("profile = " + profileFile.getAbsolutePath() + ", exist = " + profileFile.exists());

                if (profileFile.exists()) {
                    list.add(profileFile);
                }

                // Despite its name this is the database folder. Each database and its "-journal"
                // file is checked on its own, in a fixed order.
                File originalPictureDir = new File(App.getAppFileDirPath() + File.separator + "db");
                LogUtil.d("dbDir = " + originalPictureDir.getAbsolutePath() + ", exist = " + originalPictureDir.exists());
                if (originalPictureDir.exists()) {
                    File diaryDBFile = new File(originalPictureDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME);
                    File diaryDBJournalFile = new File(originalPictureDir.getAbsolutePath() + File.separator + DBManager.DB_FILE_NAME + "-journal");
                    File passometerDBFile = new File(originalPictureDir.getAbsolutePath() + File.separator + "passometer.db");
                    File passometerDBJournalFile = new File(originalPictureDir.getAbsolutePath() + File.separator + "passometer.db-journal");
                    File mensDBFile = new File(originalPictureDir.getAbsolutePath() + File.separator + "mens.db");
                    File mensDBJournalFile = new File(originalPictureDir.getAbsolutePath() + File.separator + "mens.db-journal");
                    File checkListDBFile = new File(originalPictureDir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME);
                    File checkListDBJournalFile = new File(originalPictureDir.getAbsolutePath() + File.separator + DBCheckListManager.DB_FILE_NAME + "-journal");

                    LogUtil.d("diaryDBFile = " + diaryDBFile.getAbsolutePath() + ", exist = " + diaryDBFile.exists());
                    LogUtil.d("diaryDBJournalFile = " + diaryDBJournalFile.getAbsolutePath() + ", exist = " + diaryDBJournalFile.exists());
                    LogUtil.d("passometerDBFile = " + passometerDBFile.getAbsolutePath() + ", passometerDBFile = " + passometerDBFile.exists());
                    LogUtil.d("passometerDBJournalFile = " + passometerDBJournalFile.getAbsolutePath() + ", passometerDBJournalFile = " + passometerDBJournalFile.exists());
                    LogUtil.d("mensDBFile = " + mensDBFile.getAbsolutePath() + ", mensDBFile = " + mensDBFile.exists());
                    LogUtil.d("mensDBJournalFile = " + mensDBJournalFile.getAbsolutePath() + ", mensDBJournalFile = " + mensDBJournalFile.exists());
                    LogUtil.d("checkListDBFile = " + checkListDBFile.getAbsolutePath() + ", checkListDBFile = " + checkListDBFile.exists());
                    LogUtil.d("checkListDBJournalFile = " + checkListDBJournalFile.getAbsolutePath() + ", checkListDBJournalFile = " + checkListDBJournalFile.exists());

                    if (diaryDBFile.exists()) {
                        list.add(diaryDBFile);
                    }
                    if (diaryDBJournalFile.exists()) {
                        list.add(diaryDBJournalFile);
                    }
                    if (passometerDBFile.exists()) {
                        list.add(passometerDBFile);
                    }
                    if (passometerDBJournalFile.exists()) {
                        list.add(passometerDBJournalFile);
                    }
                    if (mensDBFile.exists()) {
                        list.add(mensDBFile);
                    }
                    if (mensDBJournalFile.exists()) {
                        list.add(mensDBJournalFile);
                    }
                    if (checkListDBFile.exists()) {
                        list.add(checkListDBFile);
                    }
                    if (checkListDBJournalFile.exists()) {
                        list.add(checkListDBJournalFile);
                    }
                }


                File pictureDir = new File(App.getDirPicturePath());
                LogUtil.d("pictureDir = " + pictureDir.getAbsolutePath() + ", exist = " + pictureDir.exists());
                if (pictureDir.exists()) {
                    // Pictures whose names start with "down" are left out; listFiles returns null
                    // on an I/O error, which adds no pictures.
                    File[] pictureFiles = pictureDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            LogUtil.d("filter file = " + file);
                            return !file.getName().startsWith("down");
                        }
                    });
                    LogUtil.d("pictureFiles = " + pictureFiles + ", length = " + (pictureFiles == null ? null : pictureFiles.length));

                    if (pictureFiles != null) {
                        for (File file : pictureFiles) {
                            LogUtil.d("add picture file = " + file.getAbsolutePath());
                            list.add(file);
                        }
                    }
                }

                // The goal date lives only in preferences, so it is written to a temporary
                // dday.txt to travel inside the zip; an empty value adds no file.
                SharedPreferences sp = getSharedPreferences("Diet", Context.MODE_PRIVATE);

                String dday = sp.getString("PREFERENCE_KEY_DIET_D_DAY", "");
                if (!dday.equals("")) {
                    ddayFile = new File(App.getAppFileDirPath() + File.separator + "dday.txt");
                    out = new FileOutputStream(ddayFile);
                    out.write(dday.getBytes());
                    out.flush();
                    out.close();

                    list.add(ddayFile);
                }


                // Below Q zip4j writes the archive straight to saveDir. Any old file of the same
                // name is deleted first so entries from an earlier backup are not carried over.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    zip = new File(saveDir.getAbsoluteFile() + File.separator + BACKUP_FILE_NAME);

                    LogUtil.d("zip file = " + zip.getAbsolutePath() + ", exist = " + zip.exists());
                    if (zip.exists()) {
                        zip.delete();
                    }

                    ZipFile zipFile = new ZipFile(zip.getAbsoluteFile());
                    ZipParameters parameters = new ZipParameters();
                    parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                    parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

                    // zip4j stores each file by its name alone, with deflate at its normal level.
                    zipFile.addFiles(list, parameters);
                    LogUtil.d("zipFile.isValidZipFile() = " + zipFile.isValidZipFile());
                    LogUtil.d("zip file size = " + zip.length());
                }else {
                    if(BuildConfig.LOGING) LogUtil.d("압축하기: 범위지정 저장장소 적용 이후");

                    BufferedOutputStream bos = null;
                    ZipOutputStream zop = null;
                    FileOutputStream outputStream = null;

                    try {
                        // From Q on the archive goes through a file descriptor opened in write
                        // mode on the picked document, wrapped in buffering and a ZipOutputStream.
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(selectedBackUpUri, "w");
                        outputStream = new FileOutputStream(pfd.getFileDescriptor());

                        bos = new BufferedOutputStream(outputStream);

                        zop = new ZipOutputStream(bos);
                        zop.setLevel(COMPRESSION_LEVEL); // 0-9, 9 is highest compression

                        // Entries are named by the last path part only, so all files land in the
                        // zip root. Two files with the same name would make putNextEntry throw a
                        // ZipException, which fails the whole backup.
                        for (File targetFile : list) { // FILE ARRAY LIST

                            String sFilePath = targetFile.getPath();
                            if(BuildConfig.LOGING) LogUtil.d(TAG, "zipEntry::sFilePath = " + sFilePath);
                            // 경로의 마지막 토큰(파일 이름)을 엔트리 이름으로 사용
                            String sname = "";
                            // Reads tokens split on "/" until the last one is left:
                            // "/data/files/db/diary.db" has four tokens and ends with sname
                            // "diary.db".
                            StringTokenizer st = new StringTokenizer(sFilePath, "/");
                            int nloop = st.countTokens();
                            sname = st.toString();
                            while (nloop != 0) {
                                nloop--;
                                sname = st.nextToken();
                            }
                            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(targetFile))) {
                            ZipEntry zentry = new ZipEntry(sname);
                            zentry.setTime(targetFile.lastModified());
                            zop.putNextEntry(zentry);
                            // Copies the file in BUFFER_SIZE chunks until read returns -1. The
                            // entry's time is the file's last-modified time.
                            byte[] buffer = new byte[BUFFER_SIZE];
                            while (true) {
                                int nRead = bis.read(buffer, 0, BUFFER_SIZE);
                                if (nRead == -1) {
                                    break;
                                }
                                zop.write(buffer, 0, nRead);
                            }
                            zop.closeEntry();
                            bis.close();
                            }
                        }
                        // finish writes the zip central directory; the finally block then closes
                        // the three streams from outer to inner.
                        zop.finish();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Rethrown so the outer catch runs and deletes the half-written document.
                        throw e;
                    } finally {
                        if (zop != null) {
                            zop.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }

                }

                if (ddayFile != null) {
                    ddayFile.delete();
                }

                // Reached only when every file has been gathered and zipped with no exception.
                result = true;
            } catch (Throwable t) {

                // From Q on a failed backup deletes the picked document. Below Q,
                // selectedBackUpUri is null and the partial zip is deleted in onPostExecute
                // instead.
                if(selectedBackUpUri != null) {
                    try {
                        DocumentsContract.deleteDocument(getContentResolver(), selectedBackUpUri);
                        selectedBackUpUri = null;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                LogUtil.e(t);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                LogUtil.d("result = " + result.toString() + ", isCancelled = " + isCancelled());
                progressBar.setVisibility(View.GONE);

                if (result) {
                    DialogUtils.simpleDialog(BackupActivity.this, getString(R.string.message_backup_complete));

                    // Only the Q-and-later path saves the chosen location, so the next onCreate
                    // shows that folder; apply writes it without blocking.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        SharedPreferences sp = getSharedPreferences("Diet", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();

                        editor.putString(PREFERENCE_KEY_LAST_BACKUP_FILE_PATH, selectedBackUpPath);
                        editor.apply();

                    }

                } else {
                    // Failure cleanup for the path below Q, where zip points at the file in
                    // saveDir.
                    if (zip != null) {
                        LogUtil.d("zip file = " + zip.getAbsolutePath() + ", exist = " + zip.exists());
                    }
                    if (zip != null && zip.exists()) {
                        zip.delete();
                    }

                    DialogUtils.simpleDialog(BackupActivity.this, getString(R.string.message_backup_fail));
                }

            } catch (Throwable t) {
                LogUtil.e(t);
            } finally {
                backupTask = null;
            }
        }

        @Override
        protected void onCancelled() {
            LogUtil.d("onCancelled()");
            try {
                progressBar.setVisibility(View.GONE);

                if (zip != null) {
                    LogUtil.d("zip file = " + zip.getAbsolutePath() + ", exist = " + zip.exists());
                    if (zip != null && zip.exists()) {
                        zip.delete();
                    }
                }
            } catch (Throwable t) {
                LogUtil.e(t);
            } finally {
                backupTask = null;
            }

            super.onCancelled();
        }
    }

    /**
     * Restores from BACKUP_FILE_NAME in the app file directory: it checks the file before
     * starting, unpacks it into an "extract" folder, applies the contents and then deletes both.
     */
    class LoadTask extends AsyncTask<String, Integer, Boolean> {
        private File extractDir;
        private File zip;
        private ZipFile zipFile;

        @Override
        protected void onPreExecute() {
            // A missing or invalid zip cancels this task before doInBackground runs. AsyncTask
            // then calls onCancelled instead of onPostExecute, which hides the progress bar shown
            // below and clears loadTask.
            try {
                zip = new File(App.getAppFileDirPath() + File.separator + BACKUP_FILE_NAME);

                LogUtil.d("zip file = " + zip.getAbsolutePath() + ", exist = " + zip.exists());

                if (zip == null || !zip.exists()) {
                    throw new NullPointerException("file is not exist");
                }

                zipFile = new ZipFile(zip.getAbsolutePath());

                LogUtil.d("zipFile.isValidZipFile() = " + zipFile.isValidZipFile());

                if (!zipFile.isValidZipFile()) {
                    throw new NullPointerException("file is not zip format");
                }
            } catch (Throwable t) {
                loadTask.cancel(true);
                DialogUtils.simpleDialog(BackupActivity.this, getString(R.string.message_backup_file_not_found));
            }

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;

            try {
                // The extract folder is emptied and recreated each run, so files left by an
                // earlier failed load are not mixed in.
                extractDir = new File(App.getAppFileDirPath() + File.separator + "extract");
                FileUtils.deleteDir(extractDir.getAbsolutePath());
                if (!extractDir.exists()) {
                    extractDir.mkdir();
                }
                //해제
                String extractPath = extractDir.getCanonicalPath() + File.separator;
                for (Object header : zipFile.getFileHeaders()) {
                    FileHeader fileHeader = (FileHeader) header;
                    File target = new File(extractDir, fileHeader.getFileName());
                    String targetPath = target.getCanonicalPath();
                    if (!targetPath.startsWith(extractPath) && !(targetPath + File.separator).equals(extractPath)) {
                        throw new IOException("invalid zip entry: " + fileHeader.getFileName());
                    }
                }
                zipFile.extractAll(extractDir.getAbsolutePath());

                //원본 디렉토리로 이동
                File profile = new File(extractDir.getAbsolutePath() + File.separator + "profile.dat");
                if (profile.exists()) {
                    FileUtils.copy(profile.getAbsolutePath(), App.getAppFileDirPath() + File.separator + "profile.dat");
                }


                // Each DataBackupUtil step reads from the extracted folder, in the order written,
                // and pictures are copied last. An exception in any step skips the rest and the
                // load reports failure.
                DataBackupUtil db = new DataBackupUtil(BackupActivity.this);

                db.dbProfileTableProcess(extractDir);
                db.dbDiaryProcess(extractDir);
                db.dbBookmarkTableProcess(extractDir);
                db.dbPassometerProcess(extractDir);
                db.dbMensProcess(extractDir);
                db.dbCheckListProcess(extractDir);

                db.copyPicture(extractDir);
                File dayFile = new File(extractDir.getAbsolutePath() + File.separator + "dday.txt");
                LogUtil.d("dayFile.exists() = " + dayFile.exists());

                if (dayFile.exists()) {
                    try (FileInputStream in = new FileInputStream(dayFile)) {

                        LogUtil.d("d-day file available() = " + in.available());
                        // available() sizes the buffer and one read fills it. An empty dday.txt
                        // leaves the stored goal date unchanged.
                        if (in.available() > 0) {
                            byte[] buff = new byte[in.available()];
                            in.read(buff);
                            in.close();
                            LogUtil.d("d-day = " + new String(buff));

                            SharedPreferences sp = getSharedPreferences("Diet", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();

                            editor.putString("PREFERENCE_KEY_DIET_D_DAY", new String(buff));
                            // commit writes synchronously, which is allowed here because this runs
                            // on the worker thread.
                            editor.commit();
                        }
                    }
                }

                // Cleanup runs only after success: both the extract folder and the source zip are
                // deleted, so a second load finds no file. On failure the zip stays in place.
                FileUtils.deleteDir(extractDir.getAbsolutePath());
                zip.delete();
                zip = null;

                result = true;
            } catch (Throwable t) {
                result = false;
                LogUtil.e(t);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            progressBar.setVisibility(View.GONE);

            if (result) {
                DialogUtils.simpleDialog(BackupActivity.this, getString(R.string.message_load_complete));

                // The diary screen is refreshed only if MainActivity is alive and currently shows
                // a DailyDetailV3Fragment.
                if (MainActivity.instance != null && MainActivity.instance.currentFragment instanceof DailyDetailV3Fragment) {
                    MainActivity.instance.addFragmentDiaryRefresh();
                }
            } else {
                DialogUtils.simpleDialog(BackupActivity.this, getString(R.string.message_load_fail));
            }
            // Cleared so another load can start.
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            LogUtil.d("onCancelled()");
            try {
                progressBar.setVisibility(View.GONE);

                if (extractDir != null) {
                    LogUtil.d("extractDir file = " + extractDir.getAbsolutePath() + ", exist = " + extractDir.exists());
                    if (extractDir != null && extractDir.exists()) {
                        FileUtils.deleteDir(extractDir.getAbsolutePath());
                    }
                }
            } catch (Throwable t) {
                LogUtil.e(t);
            } finally {
                loadTask = null;
            }

            super.onCancelled();
        }
    }

    // 구글드라이브 작업 상태 처리
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            LogUtil.d(TAG, "Handler::msg.what=" + msg.what);

            switch (msg.what){
                case GoogleDriveUtil.MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW: {
                    // The show and alert messages carry their text in msg.obj as a String.
                    String m = (String)msg.obj;
                    mGoogleDriveUtil.showProgressDialog(m);
                    break;
                }

                case GoogleDriveUtil.MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE: {
                    mGoogleDriveUtil.dismissProgressDialog();
                    break;
                }

                case GoogleDriveUtil.MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW: {
                    String m = (String)msg.obj;
                    mGoogleDriveUtil.showAlertDialog(m);
                    break;
                }

                // Same refresh rule as a finished local load: only when the diary fragment is
                // currently showing.
                case GoogleDriveUtil.MSG_WHAT_DIARY_FRAGMENT_REFRESH: {
                    if(MainActivity.instance != null && MainActivity.instance.currentFragment instanceof DailyDetailV3Fragment) {
                        //daily diary refresh
                        MainActivity.instance.addFragmentDiaryRefresh();
                    }

                    break;
                }

                default: {
                    break;
                }
            }
        }
    };
}
