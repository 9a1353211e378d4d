/*
 * Startup screen that settles storage permission, a one-time copy of legacy external data into app
 * storage, deep-link targets and an optional update notice before opening the main or password
 * screen. onCreate checks permission; if it is granted, it calls init directly or starts a
 * migration that MigrationHandler drives one message at a time: listing files, FileCopyTask,
 * FileCompareTask, then a restart dialog or a failure screen. init reads link extras and the saved
 * password, then requests app info; the response either shows an update alert or goes to
 * startMain. The migration steps share the two parallel file lists and one reused progress dialog.
 */
package com.evvalia.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.integration.app.info.AppInfoEnum;
import com.app.integration.app.info.AppInfoObject;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBCalorieDicManager;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.migration.AppRestartActivity;
import com.evvalia.android.migration.MigrationFailActivity;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.ForegroundDetector;
import com.evvalia.android.utils.LogUtil;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

// 인트로 액티비티 입니다.
public class IntroActivity extends Activity {
    /**
     * Preference file and keys that remember when the update alert was last shown; showAlertDialog
     * writes them and showIntroAlert reads them to limit how often the alert appears.
     */
    private static final String PREFERENCE_NAME_INTRO = "PREFERENCE_NAME_INTRO";
    private static final String PREFERENCE_KEY_INTRO_ALERT_DATE = "PREFERENCE_KEY_INTRO_ALERT_DATE";
    private static final String PREFERENCE_KEY_INTRO_ALERT_TIME = "PREFERENCE_KEY_INTRO_ALERT_TIME";

    private Context mContext;

    /**
     * Shows the version label; init also uses its postDelayed as the timer for the app-info
     * request.
     */
    private TextView textView;
    /**
     * Lock password read in init from the "Diet" preferences, with "" when none is stored;
     * startMain calls equals on it, so init must run before startMain.
     */
    private String password;

    // 레거시 저장소에서 스코프 저장소로의 마이그레이션 단계
    private static final int MIGRATION_STEP_DELAY = 500; // 마이그레이션 단계 사이 딜레이 시간
    /**
     * Each code below has one case in MigrationHandler; every step posts the next code after
     * MIGRATION_STEP_DELAY ms, or MIGRATION_PROCESS_FAILED when it fails.
     */
    private static final int MIGRATION_STEP_1_INIT_SCOPED_STORAGE = 875610; // 레거시 스토리지에 접근하여 파일 목록을 만든다
    private static final int MIGRATION_STEP_2_LEGACY_DATA_COPY_TO_SCOPED_STORAGE = 875620; // 데이터 마이그레이션
    private static final int MIGRATION_STEP_3_COMPARE = 875630; // 레거시 스토리지 목록과 스코프 스토리지를 비교해서 잘 복사됐는지 검증
    private static final int MIGRATION_COMPLETED_DIALOG = 875640; // 마이그레이션 완료 안내 다이얼로그
    private static final int MIGRATION_PROCESS_FAILED = 875650; // 마이그레이션 과정의 어디서든 예외가 발생한 경우

    /**
     * One dialog object is reused across steps 1 to 3: each step dismisses it, restyles it and
     * shows it again. startMigrationToScopeStorage creates it and showDialogMigrationCompleted
     * drops it.
     */
    private ProgressDialog migrationProgressDialog; // 마이그레이션 진행도 다이얼로그

    private NumberFormat mProgressPercentFormat; // 진행도 다이얼로그의 퍼센트 표시 포맷

    /**
     * Parallel lists: index i of legacyAllFile and index i of scopeAllFile are the source and
     * destination of the same entry. The copy and compare tasks depend on both lists having equal
     * size and order, which getListFiles keeps by adding to both in the same step.
     */
    private ArrayList<File> legacyAllFile = new ArrayList(); // 기존 레거시의 모든 파일 목록
    private ArrayList<File> scopeAllFile = new ArrayList(); // 마이그레이션 으로 복사한 스코프 스토리지의 모든 파일 목록

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static IntroActivity instance;
    /**
     * Holds the activity only weakly, so a pending migration message does not keep a destroyed
     * screen alive. Such a message is ignored once the activity has been collected.
     */
    private final MigrationHandler migrationHandler = new MigrationHandler(this); // 마이그레이션 단계별 핸들러

    // 권한 안내 UI 표시용 핸들러
    private MainHandler handler = new MainHandler(this);

    /**
     * Order matters: the layout and version label come first, then the permission check, then one
     * of three paths: the permission UI after 1 s, a migration, or init. The notification check
     * runs last on every path. It also clears the first-install flag that this method has just
     * read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("onCreate::START!!!");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        mContext = getBaseContext();

        instance = IntroActivity.this;

        // 앱 최초 실행 여부를 true로 설정
        ForegroundDetector.setFirst(true);

        App.initStartAppTime();

        textView = (TextView) findViewById(R.id.activity_intro_textview);
        // The label is "G", a space, then whatever AndroidUtil.getPackageVersion returns.
        StringBuilder version = new StringBuilder();
        version.append("G");
        version.append(" ");
        version.append(AndroidUtil.getPackageVersion(this));
        textView.setText(version.toString());

        // 최초 설치 가이드 상태일 때만 권한 허용 여부를 확인함
        SharedPreferences intro_pref = getSharedPreferences("Diet", Context.MODE_PRIVATE);
        // The default of true makes a fresh install, with nothing stored, count as still needing
        // the guide. checkPermissionPostNotification writes false at the end of this same
        // onCreate, so later launches skip the permission check and take the granted path.
        boolean permissionGuideDone = intro_pref.getBoolean("1ST_INSTALL_PERMISSION_GUIDE", true);
        // 앱 설치 후 최초에는 권한이 허용이 안됨
        boolean grantedPermission = true;
        if (permissionGuideDone) {
            // On API 33 and above, only READ_MEDIA_IMAGES is checked; below that, only
            // WRITE_EXTERNAL_STORAGE. A missing permission on either branch sends the flow to the
            // permission UI.
            if (Build.VERSION.SDK_INT >= 33) {
                boolean grantFile = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_GRANTED);
                if (grantFile == false) grantedPermission = false;
                if (BuildConfig.LOGING) LogUtil.d("onCreate::Android13이상::grantedPermission = " + grantedPermission);

            } else {
                boolean grantFile = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
                if (grantFile == false) grantedPermission = false;
                if (BuildConfig.LOGING) LogUtil.d("onCreate::Android13미만::grantedPermission = " + grantedPermission);
            }
        }

        // Granted path: the same branching is repeated in showPermissionUI's grant callback, so
        // the two places must be changed together.
        if (grantedPermission) {

            // android 11 이상은 마이그레이션 필요 여부를 판단하지 않음
            LogUtil.d("onCreate::android.os.Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            // On API 30 and above, needMigrationStatusInLegacyStorage is never called, so no
            // migration runs.
            if (Build.VERSION.SDK_INT >= 30) {
                LogUtil.d("onCreate::if (Build.VERSION.SDK_INT >= 30)");
                App.initStoragePermissionNeedList(); // File Access 한 환경 처리를 위한 초기화 작업
                init();
            } else { // 이전 버전이면 마이그레이션 작업 필요 여부를 판별
                // Below API 30, migration runs only when the legacy "Diet" folder exists without
                // the MigrationCompleted marker. Otherwise storage setup and init run directly.
                if (needMigrationStatusInLegacyStorage()) {
                    startMigrationToScopeStorage();
                } else {
                    App.initStoragePermissionNeedList(); // File Access 한 환경 처리를 위한 초기화 작업
                    init();
                }
            }
        } else {
            // 권한없음 팝업 UI를 1초뒤에 보여줌
            handler.sendEmptyMessageDelayed(call_showPermissionUI, 1000);
        }

        // Android 13 이상 Push Notification 권한처리
        checkPermissionPostNotification();
    }

    /**
     * Message code for MainHandler, kept apart from the migration codes that MigrationHandler
     * handles.
     */
    private static final int call_showPermissionUI = 10;
    /**
     * Posts the permission UI with a delay while holding the activity only weakly. Codes other
     * than call_showPermissionUI are passed to the base handler without any action.
     */
    private static class MainHandler extends Handler {
        WeakReference<IntroActivity> main;

        private MainHandler(IntroActivity activity) {
			main = new WeakReference<>(activity);
		}

        @Override
		public void handleMessage(Message msg) {
            IntroActivity activity = main.get();
            // The activity may have been collected before the delayed message arrives; the message
            // is then dropped.
            if (activity == null) return;
            switch(msg.what) {
                case call_showPermissionUI:
                    activity.showPermissionUI();
                    break;
            }
			super.handleMessage(msg);
		}
	}

    /**
     * @param: void
     * @desc: 레거시 스토리지에 데이터가 있는지 확인 있다면 마이그레이션 작업 필요 없다면 초기설치다
     * @returns: boolean 마이그레이션 필요여부
     */
    private boolean needMigrationStatusInLegacyStorage() {

        // Returns true only when external storage is mounted, the legacy Diet directory exists and
        // the MigrationCompleted marker does not. Unmounted storage, a missing folder (a fresh
        // install) or an existing marker all give false.
        boolean result = false;

        // 레거시 스토리지가 사용자 플랫폼에서 가용한지 확인
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // 기존 레거시 영역에 데이터가 있는지 확인: 없다면 최초 설치다: 마이그레이션 작업 자체가 필요 없다
            File legacyAppDir = new File(Environment.getExternalStorageDirectory(), "Diet");
            LogUtil.d("needMigrationStatusInLegacyStorage::legacyAppDir = " + legacyAppDir + " :: " + legacyAppDir.exists());
            // No legacy folder means there is nothing to copy, so the app starts as a first
            // install.
            if (legacyAppDir.exists() == false) {
                LogUtil.d("needMigrationStatusInLegacyStorage::기존 레거시 영역에 데이터가 있는지 확인: 없다면 최초 설치다: 마이그레이션 작업 자체가 필요 없다");
                return false;
            } else {
                LogUtil.d("needMigrationStatusInLegacyStorage::기존 레거시 영역에 데이터가 있는지 확인: 있다면 기존의 데이터가 있다는 말이다: 마이그레이션 작업을 해야 할지를 확인 해야 한다");
            }

            // 마이그레이션이 완료된 상태라면 아무것도 안하고 패스
            File migrationCompleted = new File(legacyAppDir.getAbsoluteFile() + File.separator + "MigrationCompleted");
            LogUtil.d("needMigrationStatusInLegacyStorage::migrationCompleted = " + migrationCompleted + " :: " + migrationCompleted.exists());
            // Marker present: the earlier migration finished. createMigrationCompletedDB makes
            // sure the record database exists, and returns early if migration.db is already there.
            if (migrationCompleted.exists()) {
                // The MigrationDenied marker is only logged here and does not change the result.
                LogUtil.d("needMigrationStatusInLegacyStorage::마이그레이션이 끝나 있는 상태이다::거부여부::"+(new File(legacyAppDir.getAbsoluteFile() + File.separator + "MigrationDenied").exists()));
                createMigrationCompletedDB(migrationCompleted);
                return false;
            } else {
                LogUtil.d("needMigrationStatusInLegacyStorage::마이그레이션 한적 없음:마이그레이션 필요");
            }

            result = true;
        } else {
            LogUtil.d("needMigrationStatusInLegacyStorage::저장소가 없음:마이그레이션이 필요 없음으로 본다");
        }

        return result;
    }

    /**
     * @param: void
     * @desc: 마이그레이션 시작 - 단계1 초기화
     * @returns: void
     */
    private void startMigrationToScopeStorage() {

        // Drops a dialog left by an earlier start so two progress dialogs are never on screen.
        if (migrationProgressDialog != null) {
            migrationProgressDialog.dismiss();
            migrationProgressDialog = null;
        }

        migrationProgressDialog = new ProgressDialog(this);
        // Step 1 runs through the handler queue, so it executes after the current call returns
        // instead of inside onCreate.
        migrationHandler.sendEmptyMessage(MIGRATION_STEP_1_INIT_SCOPED_STORAGE);
    }

    /**
     * 마이그레이션 단계1:초기화
     *
     * @param: void
     * @desc: 레거시 경로와 스코프 경로의 목록을 List형태로 수집 설정하고 이전 처리에 필요한 디렉토리 생성 등을 수행
     * @returns: void
     */
    private void step1InitMigration() {

        // The bar is indeterminate because the number of files is not known until getListFiles
        // finishes.
        if (migrationProgressDialog != null) {

            migrationProgressDialog.dismiss();

            migrationProgressDialog.setTitle(R.string.scope_migration_step1_progress_dialog_title);
            migrationProgressDialog.setMessage(getString(R.string.scope_migration_step1_progress_dialog_message));
            migrationProgressDialog.setCancelable(false);
            migrationProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            migrationProgressDialog.setIndeterminate(true);
            migrationProgressDialog.setProgressPercentFormat(null);
            migrationProgressDialog.setProgressNumberFormat(null);

            migrationProgressDialog.show();
        }

        try {

            // Clearing first keeps a repeated step 1 from appending duplicates, which would break
            // the index pairing of the two lists.
            legacyAllFile.clear();
            scopeAllFile.clear();

            // 이전할 파일의 목록 만들기.
            getListFiles(new File(Environment.getExternalStorageDirectory(), "Diet"), App.appDir);

            // 마이그레이션에 필요한 디렉토리 모두 생성하기
            App.makeAppFileDirectory();

            // The next step is posted only after listing and directory creation succeed; any
            // exception above goes to the failure path instead.
            migrationHandler.sendEmptyMessageDelayed(MIGRATION_STEP_2_LEGACY_DATA_COPY_TO_SCOPED_STORAGE, MIGRATION_STEP_DELAY);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("step1InitMigration::마이그레이션 실패********************");
            migrationHandler.sendEmptyMessageDelayed(MIGRATION_PROCESS_FAILED, MIGRATION_STEP_DELAY);
        }

    }

    /**
     * 하위 디렉토리 파일 목록 생성
     *
     * @param: parentDir 레거시 디렉토리, newDir 대응하는 스코프 디렉토리
     * @desc: 하위 디렉토리까지 재귀적으로 파일 목록 생성
     * @returns: void
     */
    private void getListFiles(File parentDir, File newDir) {
        // listFiles returns null for a path it cannot list. The loop then throws
        // NullPointerException, which step1InitMigration catches and turns into
        // MIGRATION_PROCESS_FAILED. Entries come in whatever order listFiles gives.
        File[] allFiles = parentDir.listFiles();
        for (File file : allFiles) {
            // The destination mirrors the legacy relative path under newDir; for example,
            // Diet/photo/a.jpg maps to appDir/photo/a.jpg.
            File newFile = new File(newDir, file.getName());

            legacyAllFile.add(file);
            scopeAllFile.add(newFile);

            LogUtil.d("getListFiles::래거시 = " + file.getAbsolutePath());
            LogUtil.d("getListFiles::스코프 = " + newFile.getAbsolutePath());

            // A directory is added before its contents are visited, so every folder appears in
            // both lists before its children. Step 2 relies on this to create the folder before
            // copying into it.
            if (file.isDirectory()) {
                getListFiles(file, newFile);
            }
        }
    }

    /**
     * 마이그레이션 단계2:데이터를 스코프로 이전하기
     *
     * @param: void
     * @desc: 수집된 레거시 파일 목록을 스코프 경로로 복사
     * @returns: void
     */
    private void step2LegacyDataCopyToScopedStorage() {
        // The copy runs on an AsyncTask worker thread, while onPreExecute and onPostExecute run on
        // the UI thread and post the next handler step.
        FileCopyTask task = new FileCopyTask();
        task.execute();
    }

    /**
     * Copies each pair from the two lists in index order. It returns false on the first exception,
     * and onPostExecute turns that into the failure step.
     */
    private class FileCopyTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            if (migrationProgressDialog != null) {
                migrationProgressDialog.dismiss();
                migrationProgressDialog.setTitle(R.string.scope_migration_step2_progress_dialog_title);
                migrationProgressDialog.setMessage(getString(R.string.scope_migration_step2_progress_dialog_message));
                migrationProgressDialog.setCancelable(false);
                migrationProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The maximum is the entry count, directories included. The "%1d/%2d" format shows
                // progress and maximum, e.g. 12/40.
                migrationProgressDialog.setMax(legacyAllFile.size());
                migrationProgressDialog.setIndeterminate(false);
                mProgressPercentFormat = NumberFormat.getPercentInstance();
                migrationProgressDialog.setProgressPercentFormat(mProgressPercentFormat);
                migrationProgressDialog.setProgressNumberFormat("%1d/%2d");


                migrationProgressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                // An empty list copies nothing and returns true, so the flow moves on to the
                // compare step.
                if (legacyAllFile != null && legacyAllFile.size() > 0) {

                    int legacyAllFileCount = legacyAllFile.size();

                    for (int i = 0; legacyAllFileCount > i; i++) {

                        // 진행도 업데이트
                        migrationProgressDialog.setProgress(i);

                        File sourceFile = legacyAllFile.get(i);
                        File destFile = scopeAllFile.get(i);

                        // DB파일은 순수 바이너리 카피 후 DB 버전을 따로 설정해야 하므로 별도로 처리
                        if (copyDatabase(sourceFile, destFile)) {
                            // DB파일을 특정 함수로 별도 처리했기 때문에 추가 작업 없이 이것으로 처리를 끝냄
                            continue;
                        }

                        // Directories are only created, never copied. Because parents come before
                        // children in the list, a single-level mkdir is enough.
                        if (sourceFile.isDirectory()) {
                            LogUtil.d("step2LegacyDataCopyToScopedStorage::폴더::sourceFile = " + sourceFile.getAbsolutePath());
                            LogUtil.d("step2LegacyDataCopyToScopedStorage::폴더::destFile = " + destFile.getAbsolutePath());
                            if (destFile.exists() == false) {
                                destFile.mkdir();
                            } else {
                                LogUtil.d("step2LegacyDataCopyToScopedStorage::폴더::이미 만들어져 있음 넘어감");
                            }
                        } else {
                            LogUtil.d("step2LegacyDataCopyToScopedStorage::파일::sourceFile = " + sourceFile.getAbsolutePath());
                            LogUtil.d("step2LegacyDataCopyToScopedStorage::파일::destFile = " + destFile.getAbsolutePath() + " // " + destFile.exists());
                            // An existing destination file is deleted first, so a file left by an
                            // earlier run is replaced rather than kept.
                            if (destFile.exists() == true) {
                                LogUtil.d("step2LegacyDataCopyToScopedStorage::파일::이미 있는 파일은 삭제하고 복사한다");
                                destFile.delete();
                            }
                            // An IOException from closing the channels in copySingleFile reaches
                            // the catch below and fails the whole step.
                            copySingleFile(sourceFile, destFile);
                        }
                        LogUtil.d("step2LegacyDataCopyToScopedStorage::파일복사-------------------------------------------------------끝");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A single exception stops the copy at that entry and reports the whole step as
                // failed.
                return false;
            }

            return true;
        }

        // DB 파일이면 DB 버전을 지정해서 복사하고 true를 반환
        private boolean copyDatabase(File sourceFile, File destFile) {
            if (sourceFile.getAbsolutePath().endsWith(DBCheckListManager.DB_FILE_NAME)) {
                LogUtil.d("step2LegacyDataCopyToScopedStorage::DBCheckListManager 파일 이다:DB파일은 다른 방식으로 복사해야 한다");
                replaceDatabase(sourceFile, destFile, 1);
                return true;
            } else if (sourceFile.getAbsolutePath().endsWith("alarm.db")) {
                LogUtil.d("step2LegacyDataCopyToScopedStorage::DBAlarmListDBClass 파일 이다:DB파일은 다른 방식으로 복사해야 한다");
                replaceDatabase(sourceFile, destFile, 2);
                return true;
            } else if (sourceFile.getAbsolutePath().endsWith(DBCalorieDicManager.DB_FILE_NAME)) {
                LogUtil.d("step2LegacyDataCopyToScopedStorage::DBCalorieDicManager 파일 이다:DB파일은 다른 방식으로 복사해야 한다");
                replaceDatabase(sourceFile, destFile, 1);
                return true;
            } else if (sourceFile.getAbsolutePath().endsWith("gcm.db")) {
                LogUtil.d("step2LegacyDataCopyToScopedStorage::DBCalorieDicManager 파일 이다:DB파일은 다른 방식으로 복사해야 한다");
                replaceDatabase(sourceFile, destFile, 1);
                return true;
            } else if (sourceFile.getAbsolutePath().endsWith(DBManager.DB_FILE_NAME)) {
                LogUtil.d("step2LegacyDataCopyToScopedStorage::DBManager 파일 이다:DB파일은 다른 방식으로 복사해야 한다");
                replaceDatabase(sourceFile, destFile, 3);
                return true;
            } else if (sourceFile.getAbsolutePath().endsWith("mens.db")) {
                LogUtil.d("step2LegacyDataCopyToScopedStorage::DBMensManager 파일 이다:DB파일은 다른 방식으로 복사해야 한다");
                replaceDatabase(sourceFile, destFile, 1);
                return true;
            } else if (sourceFile.getAbsolutePath().endsWith("passometer.db")) {
                LogUtil.d("step2LegacyDataCopyToScopedStorage::DBPassometerManager 파일 이다:DB파일은 다른 방식으로 복사해야 한다");
                replaceDatabase(sourceFile, destFile, 1);
                return true;
            }

            return false;
        }

        /**
         * Copies the bytes, then opens the copy and stores dbVersion as the SQLite user_version.
         * SQLiteOpenHelper compares that stored value with its own version to decide whether to
         * call onCreate or onUpgrade when the app later opens the file.
         */
        private void replaceDatabase(File sourceFile, File destFile, int dbVersion) {
            LogUtil.d("replaceDatabase::sourceFile = " + sourceFile.getAbsolutePath());
            LogUtil.d("replaceDatabase::destFile = " + destFile.getAbsolutePath());
            LogUtil.d("replaceDatabase::dbVersion = " + dbVersion);

            try {
                // 스트림 추출
                FileInputStream inputStream = new FileInputStream(sourceFile);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                if (destFile.exists() == false) {
                    destFile.createNewFile();
                }
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));

                int count;
                int nSize_Byte = 1024;
                byte[] bArray = new byte[nSize_Byte];

                while (true) {
                    // read returns -1 at end of file and may return fewer than 1024 bytes, so only
                    // count bytes are written each pass. A 2500-byte file is copied as 1024, 1024
                    // and 452.
                    count = bufferedInputStream.read(bArray, 0, nSize_Byte);
                    if (count == -1) {
                        break;
                    }
                    bufferedOutputStream.write(bArray, 0, count);
                }

                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                bufferedInputStream.close();
            } catch (IOException ignored) {
            }

            // If the copy cannot be opened as a database, openDatabase throws; doInBackground
            // catches that and the step fails.
            SQLiteDatabase newDatabase = SQLiteDatabase.openDatabase(destFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            newDatabase.setVersion(dbVersion);
            newDatabase.close();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // On success, the bar is filled to the maximum and the compare step follows after the
            // delay. On failure, the failure screen follows.
            if (aBoolean) {

                // 진행도 업데이트
                migrationProgressDialog.setProgress(legacyAllFile.size());

                migrationHandler.sendEmptyMessageDelayed(MIGRATION_STEP_3_COMPARE, MIGRATION_STEP_DELAY);
            } else {
                LogUtil.e("step2LegacyDataCopyToScopedStorage::마이그레이션 실패********************");
                migrationHandler.sendEmptyMessageDelayed(MIGRATION_PROCESS_FAILED, MIGRATION_STEP_DELAY);
            }
            super.onPostExecute(aBoolean);
        }
    }

    // FileChannel을 이용해서 파일 하나를 복사
    private static void copySingleFile(File source, File dest) throws IOException {

        LogUtil.d("copySingleFile::sourceFile = " + source.getAbsolutePath());
        LogUtil.d("copySingleFile::destFile = " + dest.getAbsolutePath());

        if (dest.exists() == false) {
            dest.createNewFile();
        }

        FileChannel channelSource = null;
        FileChannel channelDest = null;

        try {
            channelSource = new FileInputStream(source).getChannel();
            channelDest = new FileOutputStream(dest).getChannel();
            channelSource.transferTo(0, channelSource.size(), channelDest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each channel is closed only if it was opened, so a failure while opening the source
            // does not cause a null close.
            if (channelSource != null) {
                channelSource.close();
            }
            if (channelDest != null) {
                channelDest.close();
            }
        }
    }

    /**
     * 마이그레이션 단계3: 마이그레이션 검증하기
     *
     * @param: void
     * @desc: 레거시 파일 목록과 복사된 스코프 파일의 존재 여부와 용량을 비교
     * @returns: void
     */
    private void step3MigrationStep3Compare() {
        // Verification also runs on an AsyncTask worker thread and uses the same list pairing as
        // the copy.
        FileCompareTask task = new FileCompareTask();
        task.execute();
    }

    /**
     * Walks the same index pairs as FileCopyTask and returns false on the first destination that
     * is missing or, for files, has a different length.
     */
    private class FileCompareTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            if (migrationProgressDialog != null) {
                migrationProgressDialog.dismiss();
                migrationProgressDialog.setTitle(R.string.scope_migration_step3_progress_dialog_title);
                migrationProgressDialog.setMessage(getString(R.string.scope_migration_step3_progress_dialog_message));
                migrationProgressDialog.setCancelable(false);
                migrationProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                migrationProgressDialog.setMax(legacyAllFile.size());
                migrationProgressDialog.setIndeterminate(false);
                mProgressPercentFormat = NumberFormat.getPercentInstance();
                migrationProgressDialog.setProgressPercentFormat(mProgressPercentFormat);
                migrationProgressDialog.setProgressNumberFormat("%1d/%2d");

                migrationProgressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                // An empty list has nothing to verify and counts as success.
                if (legacyAllFile != null && legacyAllFile.size() > 0) {

                    int legacyAllFileCount = legacyAllFile.size();

                    for (int i = 0; legacyAllFileCount > i; i++) {

                        // 진행도 업데이트
                        migrationProgressDialog.setProgress(i);

                        File sourceFile = legacyAllFile.get(i);
                        File destFile = scopeAllFile.get(i);

                        // Directories only need to exist. Files must exist and have exactly the
                        // same length: a 2048-byte source with a 1024-byte copy fails.
                        if (sourceFile.isDirectory()) {
                            LogUtil.d("step3MigrationStep3Compare::폴더::destFile = " + destFile.getAbsolutePath() + " :: " + destFile.exists());
                            if (destFile.exists() == false) {
                                LogUtil.e("step3MigrationStep3Compare::폴더가 존재하지 않는다 실패로 간주");
                                return false;
                            }
                        } else {
                            if (destFile.exists() == false) {
                                LogUtil.e("step3MigrationStep3Compare::파일 없음 실패로 간주::destFile = " + destFile.getAbsolutePath());
                                return false;
                            }

                            LogUtil.d("step3MigrationStep3Compare::파일::destFile = " + destFile.getAbsolutePath() + " :: " + sourceFile.length() + "// " + destFile.length());
                            if (sourceFile.length() != destFile.length()) {
                                LogUtil.e("step3MigrationStep3Compare::파일용량이 다르다 실패로 간주");
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // 진행도 업데이트
            migrationProgressDialog.setProgress(legacyAllFile.size());

            if (aBoolean) {
                LogUtil.d("step3MigrationStep3Compare::마이그레이션 성공********************");

                // 마이그레이션 완료 상태를 저장함
                saveMigrationStatusCompleted();

                // The completion dialog is posted only after the marker and record database have
                // been written.
                migrationHandler.sendEmptyMessageDelayed(MIGRATION_COMPLETED_DIALOG, MIGRATION_STEP_DELAY);
            } else {
                LogUtil.e("step3MigrationStep3Compare::마이그레이션 실패********************");
                migrationHandler.sendEmptyMessageDelayed(MIGRATION_PROCESS_FAILED, MIGRATION_STEP_DELAY);
            }
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * 마이그레이션 단계4: 마이그레이션 완료 알려주기
     *
     * @param: void
     * @desc: 완료 다이얼로그를 보여주고 확인 시 앱을 재시작
     * @returns: void
     */
    private void showDialogMigrationCompleted() {
        // Drops the progress dialog for good. Pressing OK restarts the app, and on the next launch
        // the MigrationCompleted marker makes needMigrationStatusInLegacyStorage return false.
        if (migrationProgressDialog != null) {
            migrationProgressDialog.dismiss();
            migrationProgressDialog = null;
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.string_alert);
        alertBuilder.setMessage(R.string.scope_migration_completed_alert_dialog_message);

        alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                AppRestartActivity.doRestart(IntroActivity.this);
            }
        });
        alertBuilder.show();
    }

    /**
     * @param: void
     * @desc: 레거시 저장소에 MigrationCompleted 디렉토리와 완료 기록 DB를 만들어 마이그레이션 완료를 저장
     * @returns: void
     */
    private void saveMigrationStatusCompleted() {
        // Writes the marker that needMigrationStatusInLegacyStorage looks for, then records the
        // completion in migration.db inside it.
        LogUtil.d("saveMigrationStatusCompleted::스코프 저장소로 마이그레이션이 완료 했음을 저장한다");
        LogUtil.d("saveMigrationStatusCompleted::기존에 사용중이던 래거시 저장소 영역에 특정 디렉토리를 생성해 놓는다");

        File legacyAppDir = new File(Environment.getExternalStorageDirectory(), "Diet");
        File migrationCompleted = new File(legacyAppDir.getAbsoluteFile() + File.separator + "MigrationCompleted");

        // 디렉토리 만들기
        migrationCompleted.mkdir();

        // The database is created inside the marker directory, so it sits at
        // Diet/MigrationCompleted/migration.db.
        createMigrationCompletedDB(migrationCompleted);

    }

    /**
     * 마이그레이션 단계5: 어디서든 오류가 발생되었을 때의 대응
     *
     * @param: void
     * @desc: 마이그레이션 작업 진행 중 어디서든 오류가 나면 이쪽으로 보낸다
     * @returns: void
     */
    private void startMigrationFailActivity() {
        // Any failure from steps 1 to 3 ends here. finish() removes the intro screen, so it does
        // not stay beneath the failure screen.
        Intent intent = new Intent(this, MigrationFailActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * @desc: 마이그레이션 완료 기록 DB 생성
     * @param: file 마이그레이션 완료 DB를 둘 디렉토리
     * @returns: void
     */
    private void createMigrationCompletedDB(File file) {
        // A new manager is created for each call. create() returns early when migration.db already
        // exists, so repeated calls add no extra rows.
        new DBMigrationCompManager(this, file).create();
    }

    /**
     * @desc: 마이그레이션 작업을 한 적이 있음을 기록
     */
    private class DBMigrationCompManager {

        /**
         * TABLE_NAME: 테이블 이름
         */
        public static final String TABLE_NAME = "HISTORY";

        /**
         * DB파일명
         */
        public static final String DB_FILE_NAME = "migration.db";

        /**
         * 현재 DB 버전
         */
        public static final int DB_VERSION = 1;

        /**
         * SQLiteDatabase 인스턴스입니다.
         */
        private SQLiteDatabase db;

        /**
         * SQLiteDatabase를 관리하는 객체입니다.
         */
        private OpenHelper opener;

        private Context context;
        private File dbDir;
        private String dbName;

        /**
         * @param context Context
         * @param dir DB파일을 둘 디렉토리
         * @desc 생성자
         */
        private DBMigrationCompManager(Context context, File dir) {
            super();
            this.context = context;
            dbDir = dir;
            LogUtil.i("-------------------------------------------------");
            LogUtil.i("DBMigrationCompManager Create");
            LogUtil.i("-------------------------------------------------");
            LogUtil.i("context = " + context + ", TABLE_NAME = " + TABLE_NAME + ", DIR = " + dir);
            // The full path, e.g. .../Diet/MigrationCompleted/migration.db, is passed to
            // SQLiteOpenHelper as its name. With an absolute path the helper opens the file at
            // that location rather than in the app's database folder.
            dbName = dbDir.getAbsolutePath() + File.separator + DB_FILE_NAME;
            LogUtil.i("create::dbName = " + dbName);
        }

        /**
         * @desc: DB를 create 합니다.
         * @returns: void
         */
        public void create() {

            // The record is written only when the file does not exist yet, so each marker
            // directory gets at most one HISTORY row from this method.
            File dbFie = new File(dbName);
            LogUtil.i("create::dbFie.exists() =" + dbFie.exists());
            if (dbFie.exists() == true) {
                LogUtil.i("create::DB파일이 이미 있다: 다시 만들 필요는 없다");
                return;
            }

            LogUtil.i("create::db = " + db);
            if (db == null) {
                // Nothing is created when external storage is not mounted, and no error is raised.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!dbDir.exists()) {
                        dbDir.mkdir();
                    }

                    LogUtil.i("dbDir = " + dbDir.getAbsolutePath());
                    opener = new OpenHelper(context, dbName, null, DB_VERSION);
                    // getWritableDatabase creates the file and calls OpenHelper.onCreate, which
                    // creates nothing. The table must therefore be made by createHistoryTable
                    // before the insert that follows.
                    db = opener.getWritableDatabase();

                    createHistoryTable();
                    insertHistoryData();

                    // The database is closed right after the single insert; the manager holds no
                    // open handle afterwards.
                    close();
                }
            }
        }

        /**
         * @desc: DB를 close 합니다.
         * @returns: void
         */
        public void close() {
            LogUtil.i("-------------------------------------------------");
            LogUtil.i("DBMigrationCompManager Close");
            LogUtil.i("-------------------------------------------------");

            // Closes the database before its helper and clears both fields, so a later create()
            // would open them again. Errors are only logged.
            try {
                if (db != null) {
                    db.close();
                }

                if (opener != null) {
                    opener.close();
                }

                db = null;
                opener = null;
            } catch (Throwable error) {
                LogUtil.e(error);
            }
        }

        /**
         * @param: void
         * @desc: 테이블 생성
         * @returns: void
         */
        private void createHistoryTable() {

            // IF NOT EXISTS lets this run on an existing file without error. id is filled
            // automatically and reg_date must not be null.
            try {
                LogUtil.i("createTable : tableName = HISTORY");
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS 'HISTORY' ");
                sb.append("(");
                sb.append("id integer primary key autoincrement, ");
                sb.append("reg_date DATETIME NOT NULL");
                sb.append(");");
                LogUtil.i("createTable = " + sb.toString());
                db.execSQL(sb.toString());

            } catch (Throwable error) {
                LogUtil.e(error);
            }
        }

        /**
         * Inserts one row whose reg_date is the DateUtil.getDateHyphen() string, placed in quotes
         * inside the SQL text. Errors are only logged.
         */
        public void insertHistoryData() {

            try {
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO 'HISTORY' ");
                sb.append("(reg_date) ");
                sb.append("VALUES(");
                sb.append(" '" + DateUtil.getDateHyphen() + "'");
                sb.append(");");
                LogUtil.d("insertHistoryData::" + sb.toString());

                // The insert runs inside a transaction, which is marked successful before it is
                // ended so the row is committed.
                db.beginTransaction();
                db.execSQL(sb.toString());
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Throwable error) {
                LogUtil.e(error);
            }
        }

        /**
         * SQLiteOpenHelper 를 상속하여 만들어진 OpenHelper 클래스입니다.
         */
        private class OpenHelper extends SQLiteOpenHelper {
            /**
             * @desc: Constructor
             * @param: context 컨텍스트
             * @param: name 디비파일명
             * @param: factory 커서팩토리
             * @param: version 버전
             */
            public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
                super(context, name, null, version);
                LogUtil.i("context = " + context + ", name = " + name + ", factory = " + factory + ", version = " + version);
            }

            /**
             * DB파일이 없을 경우 생성 되면서 호출됩니다.
             */
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Creates nothing; createHistoryTable builds the table after the database is
                // opened.
                LogUtil.i("db = " + db);
            }

            /**
             * 업그레이드 (oldVersion 이 newVersion 보다 작은 경우 호출)
             */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only logs. With DB_VERSION fixed at 1, a file created by this class never needs
                // an upgrade.
                LogUtil.i("db = " + db + ", oldVersion = " + oldVersion + ", newVersion = " + newVersion);
            }
        }
    }

    /**
     * @desc: 초기화.
     * @returns: void
     */
    public void init() {
        // The link check runs first and may open a browser and finish this screen. The password is
        // then cached for startMain, and the app-info request runs 300 ms later on the UI thread
        // through the label's postDelayed.
        checkKakaoLinkUrl();
        SharedPreferences pref = getSharedPreferences("Diet", Context.MODE_PRIVATE);
        password = pref.getString("PREFERENCE_KEY_PASSWORD_TEXT", "");
        textView.postDelayed(new Runnable() {

            @Override
            public void run() {
                netReqAppInfo();
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        LogUtil.d("onResume::START!!!");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onDestory");
        // Clears the static handle so other screens no longer reach a destroyed instance.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole app through App.exit instead of just closing this screen.
        App.exit();
    }

    /**
     * @desc: app 정보 요청
     * @returns: void
     */
    private void netReqAppInfo() {
        // Sends the version code, package name and "GOOGLE" market tag. Every outcome except a
        // shown update alert ends in startMain(null): a non-2xx code, a parse error or a transport
        // failure. An UNKNOWN network state instead shows a dialog that cannot be cancelled, and
        // its OK button exits the app.
        try {
            NetworkInfo.State state = AndroidUtil.getNetworkState(this);
            if (state != NetworkInfo.State.UNKNOWN) {
                LoadingDialog.show(this, true);
                RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_app_domain_zeroapp)).create(APIInterface.class).requestGetAppCommonInfo(AndroidUtil.getPackageVersionCode(this), //App 버전 정보
                        getPackageName(), // 패키지명
                        "GOOGLE" // 마켓 정보
                ).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        LogUtil.d("TAG", response.code() + "");
                        if (response.isSuccessful()) {
                            try {
                                // The JSON body is parsed with Gson and stored in
                                // AppInfoEnum.INSTANCE, where showIntroAlert and the alert buttons
                                // read it.
                                AppInfoObject appInfo = new Gson().fromJson(response.body(), AppInfoObject.class);
                                AppInfoEnum.INSTANCE.setAppInfoObject(appInfo);
                                LogUtil.d("appInfo.toString = " + AppInfoEnum.INSTANCE.toString());
                                LogUtil.d("password set = " + !TextUtils.isEmpty(password));

                                LoadingDialog.hide();
                                // A true result means showAlertDialog was called; navigation is
                                // then left to that dialog's buttons.
                                boolean alertResult = showIntroAlert();
                                LogUtil.d("alertResult = " + alertResult);
                                if (alertResult == false) {
                                    startMain(null);
                                }
                            } catch (Exception e) {
                                LogUtil.e(e);
                                LoadingDialog.hide();
                                startMain(null);
                            }
                        } else {
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            LoadingDialog.hide();
                            startMain(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable e) {
                        call.cancel();
                        LoadingDialog.hide();
                        startMain(null);
                    }
                });
            } else {
                AlertDialog.Builder unknownDialog = new AlertDialog.Builder(this);
                unknownDialog.setMessage(this.getString(R.string.network_unknown));
                unknownDialog.setCancelable(false);
                unknownDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        App.exit();
                    }
                });
                unknownDialog.show();
            }

        } catch (Exception e) {
            // An exception while building or sending the request only shows a short toast.
            LogUtil.e(e);
            Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * @param: linkUrl
     * @desc: 메인으로 이동
     * @returns: void
     */
    public void startMain(final String linkUrl) {

        LogUtil.d("startMain()::password set = " + !TextUtils.isEmpty(password));
        if (BuildConfig.LOGING) LogUtil.d("startMain()::linkUrl = " + linkUrl);

        Intent intent = null;
        try {
            LogUtil.e("로그인 페이지 떠있다 죽여라~!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            // Finishes AccountActivity if it is open, so that screen is not left behind the one
            // started below.
            if (AccountActivity.instance != null) {
                AccountActivity.instance.finish();
            }
        } catch (Exception e) {
            if (BuildConfig.LOGING) {
                e.printStackTrace();
            }
        }
        // An empty password opens MainActivity directly. A saved password opens PasswordActivity
        // in check mode, with IntroActivity named as the caller.
        if (password.equals("")) {
            intent = new Intent(IntroActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(IntroActivity.this, PasswordActivity.class);
            intent.putExtra("INTENT_PASSWORD_PROGRESS_KEY", "INTENT_PASSWORD_PROGRESS_VALUE_CHECK");
            intent.putExtra("CALLED_ACTIVITY_SIMPLE_NAME", "IntroActivity");
        }
        startActivity(intent);

        // With a link, the link opens over the main screen and this activity is not finished here.
        // Without one, the intro screen closes.
        if (linkUrl != null) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.setData(Uri.parse(linkUrl));
            startActivity(intent2);
        } else {
            finish();
        }
    }

    /**
     * Reads the intent data URI, or otherwise the "linkUrl" extra, and may log a push open. Extras
     * with linkType and an "https" linkUrl open that link and finish this screen. Otherwise the
     * "mainMenuName" query parameter chooses which MainActivity static field gets a target. All
     * errors are caught and logged, so a bad link never stops startup.
     */
    private void checkKakaoLinkUrl() {
        try {
            Uri uri = null;

            if (BuildConfig.LOGING) LogUtil.intent(getIntent());

            // 인텐트 데이터가 없으면 FCM 등으로 전달된 linkUrl 값을 사용한다.
            uri = getIntent().getData();
            if (uri == null) {
                String linkUrl = getIntent().getStringExtra("linkUrl");
                if (BuildConfig.LOGING) LogUtil.d("checkKakaoLinkUrl::URI is Null::linkUrl = " + linkUrl);
                // The extra may be percent-encoded, so it is decoded before parsing. A missing
                // extra leaves uri null and no menu routing happens.
                uri = linkUrl != null ? Uri.parse(Uri.decode(linkUrl)) : null;

                // 푸시로 진입한 경우 pushId로 진입 로그를 전송한다.
                String pushId = getIntent().getStringExtra("pushId");
                if (BuildConfig.LOGING) LogUtil.d("checkKakaoLinkUrl::URI is Null::pushId = " + pushId);
                // A non-empty pushId sends a connected-log request on App.globalQueue. The result
                // is only logged and does not affect navigation.
                if (pushId != null && pushId.isEmpty() == false) {
                    App.globalQueue.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class).requestGetFcmConnected(pushId).enqueue(new retrofit2.Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                                        LogUtil.d("TAG", response.code() + "");
                                        if (response.isSuccessful()) {
                                            LogUtil.e("requestGetFcmConnected::전송성공 response.code(): " + response.code());
                                        } else {
                                            LogUtil.e("requestGetFcmConnected::전송에러 response.code(): " + response.code());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable e) {
                                        call.cancel();
                                        LogUtil.e("receivelog error: " + e.getMessage());
                                    }
                                });
                            } catch (Exception e) {
                                LogUtil.e(e);
                            }

                        }
                    });
                }
            }

            String kakaoLinkType = getIntent().getStringExtra("linkType");
            String kakaoLinkUrl = getIntent().getStringExtra("linkUrl");
            if (BuildConfig.LOGING) LogUtil.d("linkUrl = " + kakaoLinkUrl);
            if (BuildConfig.LOGING) LogUtil.d("linkType = " + kakaoLinkType);


            // linkType and linkUrl must both be present and linkUrl must start with "https". The
            // link then opens outside the app, this screen finishes, and the menu routing below is
            // skipped.
            if (kakaoLinkType != null && kakaoLinkUrl != null && kakaoLinkUrl.startsWith("https") == true) {
                Intent noInstapping = new Intent(Intent.ACTION_VIEW);
                noInstapping.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                noInstapping.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                noInstapping.setData(Uri.parse(Uri.decode(kakaoLinkUrl)));
                startActivity(noInstapping);
                finish();
                return;
            }

            if (uri != null) {
                if (BuildConfig.LOGING) LogUtil.d("uri.toString() = " + uri.toString());
                if (BuildConfig.LOGING) LogUtil.d("uri.getHost() = " + uri.getHost());
                if (BuildConfig.LOGING) LogUtil.d("uri.getPath() = " + uri.getPath());
                if (BuildConfig.LOGING) LogUtil.d("uri.getQuery() = " + uri.getQuery());
                if (BuildConfig.LOGING) LogUtil.d("uri.getFragment() = " + uri.getFragment());
                if (BuildConfig.LOGING) LogUtil.d("uri.getQueryParameter(\"menuId\") = " + uri.getQueryParameter("menuId"));
                if (BuildConfig.LOGING) LogUtil.d("uri.getQueryParameter(\"contentsId\") = " + uri.getQueryParameter("contentsId"));

                String mainMenuName = uri.getQueryParameter("mainMenuName");

                // With no mainMenuName, the link is treated as a community link.
                if (mainMenuName == null) {
                    mainMenuName = "COMMUNITY";
                }

                if (mainMenuName.equals("COMMUNITY")) {
                    // The parsed value is discarded. A missing or non-numeric menuId throws
                    // NumberFormatException, the outer catch logs it, and no community URL is set.
                    Integer.parseInt(uri.getQueryParameter("menuId"));
                    String url = getString(R.string.url_api_bbs_view) + uri.getQueryParameter("contentsId");
                    LogUtil.d("url = " + url);
                    MainActivity.kakaoLinkCommunityUrl = url;
                } else if (mainMenuName.equals("HOME_TRAINING")) {
                    MainActivity.kakaoLinkTrainingParams = "HOME_TRAINING";
                    MainActivity.kakaoLinkTrainingIdx = uri.getQueryParameter("menuId");
                    MainActivity.kakaoLinkYoutubeIdx = uri.getQueryParameter("youtubeIdx");
                } else if (mainMenuName.equals("GROUP")) {

                    String strMenuId = uri.getQueryParameter("menuId");
                    // An empty menuId ends the method without setting a target.
                    if (TextUtils.isEmpty(strMenuId)) return;
                    // menuId values 1, 3, 4 and 5 format contentsId into the matching string
                    // resource; 2 uses its resource unchanged; other values set nothing. For
                    // example, menuId "3" with contentsId "42" formats url_group_service_menu_id_3
                    // with "42".
                    int menuId = Integer.parseInt(strMenuId);
                    String strGroupId = uri.getQueryParameter("contentsId");

                    // 그룹-내그룹-홈
                    if (1 == menuId) {
                        MainActivity.kakaoLinkCommunityUrl = String.format(getString(R.string.url_group_service_menu_id_1), strGroupId);
                    }
                    // 그룹-추천그룹
                    else if (2 == menuId) {
                        MainActivity.kakaoLinkCommunityUrl = getString(R.string.url_group_service_menu_id_2);
                    }
                    // 그룹-맴버
                    else if (3 == menuId) {
                        MainActivity.kakaoLinkCommunityUrl = String.format(getString(R.string.url_group_service_menu_id_3), strGroupId);
                    }
                    // 그룹-체험하기 or 그룹-식단
                    else if (4 == menuId) {
                        MainActivity.kakaoLinkCommunityUrl = String.format(getString(R.string.url_group_service_menu_id_4), strGroupId);

                    }
                    // 그룹-배틀
                    else if (5 == menuId) {
                        MainActivity.kakaoLinkCommunityUrl = String.format(getString(R.string.url_group_service_menu_id_5), strGroupId);
                    }
                } else if (mainMenuName.equals("MAIN_WEBVIEW")) {
                    // MAIN_WEBVIEW stores its url in MainActivity.mainLinkPageUrl, while
                    // SUB_WEBVIEW below uses the community link field. Any other mainMenuName sets
                    // nothing.
                    String url = uri.getQueryParameter("url");
                    if (BuildConfig.LOGING) LogUtil.d("MAIN_WEBVIEW::url = " + url);
                    MainActivity.mainLinkPageUrl = url;
                } else if (mainMenuName.equals("SUB_WEBVIEW")) {
                    String url = uri.getQueryParameter("url");
                    if (BuildConfig.LOGING) LogUtil.d("SUB_WEBVIEW::url = " + url);
                    MainActivity.kakaoLinkCommunityUrl = url;
                }
            }


        } catch (Throwable e) {
            LogUtil.e(e);
        }


    }


    /**
     * @desc: 업데이트 안내 알림 표시 여부 판단
     * @returns: boolean
     */
    private boolean showIntroAlert() {
        // Only an updateYn of "Y", in any case, can show the alert. The first check on a new date
        // shows it. On the same date the alert shows again only after 24 / viewCnt hours, checked
        // as the integer difference of the time strings against alertHour × 100. With viewCnt 3,
        // alertHour is 8 and the threshold 800: 930 saved and 1735 now differ by 805, so it shows.
        boolean result = false;
        try {
            LogUtil.d("IntegrationAppInfo.getUpdateYn() = " + AppInfoEnum.INSTANCE.getAppInfoObject().getUpdateYn());
            if (AppInfoEnum.INSTANCE.getAppInfoObject().getUpdateYn() != null && AppInfoEnum.INSTANCE.getAppInfoObject().getUpdateYn().equalsIgnoreCase("Y")) {
                SharedPreferences introPreferences = getSharedPreferences(PREFERENCE_NAME_INTRO, Context.MODE_PRIVATE);
                String saveDate = introPreferences.getString(PREFERENCE_KEY_INTRO_ALERT_DATE, "");
                String saveTime = introPreferences.getString(PREFERENCE_KEY_INTRO_ALERT_TIME, "");
                String currentDate = DateUtil.getDate();
                String currentTime = DateUtil.getTime();

                LogUtil.d("saveDate = |" + saveDate + "|, saveTime = |" + saveTime + "|");
                LogUtil.d("currentDate = " + currentDate + ", currentTime = " + currentTime);

                if (saveDate.equals(currentDate) == false) { // 오늘 처음뜨는 인트로 알림
                    showAlertDialog(currentDate, currentTime);
                    return true;
                } else { // 하루에 여러 번 표시하는 경우 표시 간격을 확인
                    // Keeps getViewCnt's raw value as a fallback. If viewCnt is 0, the division
                    // below throws ArithmeticException, which is ignored; alertHour stays 0, the
                    // threshold becomes 0, and any non-negative difference shows the alert.
                    int alertHour = AppInfoEnum.INSTANCE.getAppInfoObject().getViewCnt();
                    LogUtil.d("alertHour  = " + alertHour);
                    LogUtil.d("(currentTime - saveTime)  = " + (Integer.valueOf(currentTime).intValue() - Integer.valueOf(saveTime).intValue()));
                    try {
                        alertHour = 24 / AppInfoEnum.INSTANCE.getAppInfoObject().getViewCnt();
                    } catch (Exception e) {
                    }
                    LogUtil.d("alertHour = " + alertHour);
                    // Time strings that are not numeric make Integer.valueOf throw. The outer
                    // catch then returns false, and the caller goes to startMain.
                    if (Integer.valueOf(currentTime).intValue() - Integer.valueOf(saveTime).intValue() >= (alertHour * 100)) {
                        showAlertDialog(currentDate, currentTime);
                        return true;
                    }
                }
            }
            result = false;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    /**
     * @desc: 인트로 알림 표시
     * @returns: void
     */
    private void showAlertDialog(final String date, final String time) {
        // The date and time are saved with commit(), which writes them at once, before the dialog
        // appears. The throttle therefore counts this showing even if the user leaves. The dialog,
        // which cannot be cancelled, appears only when versionMsg is not null.
        try {
            //알림창이 떴다는 사실 영속화
            SharedPreferences introPreferences = getSharedPreferences(PREFERENCE_NAME_INTRO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = introPreferences.edit();
            editor.putString(PREFERENCE_KEY_INTRO_ALERT_DATE, date);
            editor.putString(PREFERENCE_KEY_INTRO_ALERT_TIME, time);
            editor.commit();

            if (AppInfoEnum.INSTANCE.getAppInfoObject().getVersionMsg() != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(IntroActivity.this);
                dialog.setTitle(getString(R.string.string_alert));
                dialog.setCancelable(false);
                dialog.setMessage(AppInfoEnum.INSTANCE.getAppInfoObject().getVersionMsg());
                // The button labelled OK: when closeYn is "Y", it opens the update URL if there is
                // one and exits. Otherwise it continues to the main screen and opens the URL over
                // it.
                dialog.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            LogUtil.d("IntegrationAppInfo.getCloseYn() = " + AppInfoEnum.INSTANCE.getAppInfoObject().getCloseYn());
                            if (AppInfoEnum.INSTANCE.getAppInfoObject().getCloseYn().equalsIgnoreCase("Y")) {
                                if (AppInfoEnum.INSTANCE.getAppInfoObject().getUrl() != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(AppInfoEnum.INSTANCE.getAppInfoObject().getUrl()));
                                    IntroActivity.this.startActivity(intent);
                                }
                                App.exit();
                            } else {
                                startMain(AppInfoEnum.INSTANCE.getAppInfoObject().getUrl());
                            }

                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }
                });
                // The button labelled cancel: when closeYn is "Y", it exits without opening
                // anything. Otherwise it continues to the main screen with no link.
                dialog.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            LogUtil.d("IntegrationAppInfo.getCloseYn() = " + AppInfoEnum.INSTANCE.getAppInfoObject().getCloseYn());
                            if (AppInfoEnum.INSTANCE.getAppInfoObject().getCloseYn().equalsIgnoreCase("Y")) {
                                App.exit();
                            } else {
                                startMain(null);
                            }

                        } catch (Exception e) {
                            LogUtil.e(e);

                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that the link check reads the new intent's data and extras
        // through getIntent.
        setIntent(intent);
        checkKakaoLinkUrl();
        // A new intent skips the app-info request and goes straight to the main or password
        // screen.
        startMain(null);
    }

    // 안드로이드 버전별 파일접근 권한 안내 UI
    private void showPermissionUI() {
        // On API 33 and above, the media and alarm sections show and the storage section hides;
        // below 33, only the storage section shows.
        findViewById(R.id.activity_intro_permission_layout).setVisibility(View.VISIBLE);

        // 안드로이드 버전에 따라서 권한 화면 내용 다르게 해야 함 13버전 이상은 따로 있음
        if (Build.VERSION.SDK_INT >= 33) {
            findViewById(R.id.permission_media_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.permission_storage_layout).setVisibility(View.GONE);
            findViewById(R.id.permission_alarm_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.permission_media_layout).setVisibility(View.GONE);
            findViewById(R.id.permission_storage_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.permission_alarm_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.activity_intro_permission_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        LogUtil.d("Permission onPermissionGranted");
                        findViewById(R.id.activity_intro_permission_layout).setVisibility(View.GONE);

                        // Same branching as onCreate's granted path; keep the two in step.
                        if (Build.VERSION.SDK_INT >= 30) {
                            LogUtil.d("showPermissionUI::if (Build.VERSION.SDK_INT >= 30)");
                            App.initStoragePermissionNeedList(); // File Access 한 환경 처리를 위한 초기화 작업
                            init();
                        } else { // 이전 버전이면 마이그레이션 작업 필요 여부를 판별
                            if (needMigrationStatusInLegacyStorage()) {
                                startMigrationToScopeStorage();
                            } else {
                                App.initStoragePermissionNeedList(); // File Access 한 환경 처리를 위한 초기화 작업
                                init();
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        LogUtil.d("Permission Denied\n" + deniedPermissions.toString());
                        findViewById(R.id.activity_intro_permission_layout).setVisibility(View.GONE);
                        // After a denial the app still continues through init, with no migration
                        // check and no storage setup.
                        init();
                    }
                };

                // On API 33 and above, the button requests nothing here and continues to init.
                // Notification permission is requested separately in
                // checkPermissionPostNotification.
                if (Build.VERSION.SDK_INT >= 33) {
                    App.initStoragePermissionNeedList(); // File Access 한 환경 처리를 위한 초기화 작업
                    init();
                } else {
                    // 저장소 권한 요청
                    new TedPermission(IntroActivity.this).setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
                }
            }
        });
    }

    // 사용자 알림 권한 관련한 처리를 담당하는 Method입니다.
    private void checkPermissionPostNotification() {

        // The flag is read and then set to false at once, so the notification prompt appears only
        // on a launch where it was still true. The callbacks write through the same editor later,
        // when the user answers.
        SharedPreferences pref = getSharedPreferences("Diet", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();

        boolean permissionGuideDone = pref.getBoolean("1ST_INSTALL_PERMISSION_GUIDE", true); // 앱 시작전 권한 체크하는 가이드가 필요함을 체크함
        // 최초 1회 이후에는 false로 저장
        editor.putBoolean("1ST_INSTALL_PERMISSION_GUIDE", false);
        editor.apply();

        if (Build.VERSION.SDK_INT >= 33) {
            if (permissionGuideDone) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (BuildConfig.LOGING) LogUtil.d("Permission POST_NOTIFICATIONS onPermissionGranted");
                        // All six FCM_ONOFF switches follow the user's answer: true when granted,
                        // false when denied.
                        editor.putBoolean("FCM_ONOFF_VIDEO_ENCODING", true);
                        editor.putBoolean("FCM_ONOFF_TIP_EXP", true);
                        editor.putBoolean("FCM_ONOFF_REPLY", true);
                        editor.putBoolean("FCM_ONOFF_REPLY_ADOPT", true);
                        editor.putBoolean("FCM_ONOFF_GROUP_NOTICE_NEW", true);
                        editor.putBoolean("FCM_ONOFF_GROUP_SERVICE", true);
                        editor.apply();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        if (BuildConfig.LOGING) LogUtil.d("Permission POST_NOTIFICATIONS onPermissionDenied");
                        editor.putBoolean("FCM_ONOFF_VIDEO_ENCODING", false);
                        editor.putBoolean("FCM_ONOFF_TIP_EXP", false);
                        editor.putBoolean("FCM_ONOFF_REPLY", false);
                        editor.putBoolean("FCM_ONOFF_REPLY_ADOPT", false);
                        editor.putBoolean("FCM_ONOFF_GROUP_NOTICE_NEW", false);
                        editor.putBoolean("FCM_ONOFF_GROUP_SERVICE", false);
                        editor.apply();
                    }
                };

                // 안드로이드 13버전 이상이고 1회만 노티 권한에 대해서 체크를 하자
                new TedPermission(IntroActivity.this).setPermissionListener(permissionlistener).setPermissions(Manifest.permission.POST_NOTIFICATIONS).check();
            }
        }

        // OS 알림 설정이 꺼져 있으면 알림 관련 설정을 모두 끔
        if (AndroidUtil.checkOSAlarm(this) == false) {
            editor.putBoolean("FCM_ONOFF_VIDEO_ENCODING", false);
            editor.putBoolean("FCM_ONOFF_TIP_EXP", false);
            editor.putBoolean("FCM_ONOFF_REPLY", false);
            editor.putBoolean("FCM_ONOFF_REPLY_ADOPT", false);
            editor.putBoolean("FCM_ONOFF_GROUP_NOTICE_NEW", false);
            editor.putBoolean("FCM_ONOFF_GROUP_SERVICE", false);
            editor.apply();
        }
    }

    /**
     * Turns each migration code into its step method on the thread that built the handler. Unknown
     * codes pass to the base handler, and messages for a collected activity are dropped.
     */
    private static class MigrationHandler extends Handler {
        private final WeakReference<IntroActivity> main;

        public MigrationHandler(IntroActivity main) {
            this.main = new WeakReference<IntroActivity>(main);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("MigrationHandler::msg.what = " + msg.what);
            IntroActivity activity = main.get();
            // A step posted after the activity is gone is ignored, so that migration run stops at
            // that point.
            if (activity == null) return;
            switch (msg.what) {
                case MIGRATION_STEP_1_INIT_SCOPED_STORAGE:
                    activity.step1InitMigration();
                    break;
                case MIGRATION_STEP_2_LEGACY_DATA_COPY_TO_SCOPED_STORAGE:
                    activity.step2LegacyDataCopyToScopedStorage();
                    break;
                case MIGRATION_STEP_3_COMPARE:
                    activity.step3MigrationStep3Compare();
                    break;
                case MIGRATION_COMPLETED_DIALOG:
                    activity.showDialogMigrationCompleted();
                    break;
                case MIGRATION_PROCESS_FAILED:
                    activity.startMigrationFailActivity();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
