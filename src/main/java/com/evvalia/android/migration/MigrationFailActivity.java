/*
 * Shows the screen reached when moving data to scoped storage has failed, and offers three
 * choices: back up to Google Drive, retry by restarting the app, or give up on migration. Google
 * Drive work goes to a GoogleDriveUtilLegacyStorage built in onCreate with this activity and a
 * MainHandler. That helper posts progress and alert requests as messages, and the handler turns
 * them back into calls on the same helper. The sign-in result comes back through onActivityResult.
 * Giving up writes marker directories under the legacy external storage root and then restarts the
 * app.
 */
package com.evvalia.android.migration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class MigrationFailActivity extends AppCompatActivity {
    /**
     * Null until onCreate assigns it, and both the handler and onActivityResult dereference it, so
     * messages and results must only arrive after onCreate.
     */
    private GoogleDriveUtilLegacyStorage mGoogleDriveUtil = null;

    /**
     * Built while the activity is constructed, so the no-argument Handler constructor binds it to
     * the looper of the thread doing the construction.
     */
    private final MainHandler mHandler = new MainHandler(this);

    /**
     * Static and holding only a weak reference, so a queued message does not keep a destroyed
     * activity from being collected.
     */
    private static class MainHandler extends Handler
    {
        private WeakReference<MigrationFailActivity> main;

        public MainHandler(MigrationFailActivity main)
        {
            this.main = new WeakReference<>(main);
        }

        @Override
        public void handleMessage(Message msg)
        {
            LogUtil.d("Handler::msg.what=" + msg.what);

            MigrationFailActivity activity = main.get();
            // The activity may have been collected while the message waited in the queue, and such
            // messages are dropped.
            if (activity == null) return;

            switch (msg.what)
            {
                // 진행 다이얼로그 표시
                case GoogleDriveUtilLegacyStorage.MSG_WHAT_GOOGLE_DRIVE_SPINNER_SHOW:
                    // Spinner-show and alert messages must carry their text as a String in obj, or
                    // this cast throws ClassCastException; what values not listed here fall
                    // through and are ignored.
                    String progress = (String)msg.obj;
                    activity.mGoogleDriveUtil.showProgressDialog(progress);
                    break;
                // 진행 다이얼로그 닫기
                case GoogleDriveUtilLegacyStorage.MSG_WHAT_GOOGLE_DRIVE_SPINNER_HIDE:
                    activity.mGoogleDriveUtil.dismissProgressDialog();
                    break;
                // 알림 다이얼로그 표시
                case GoogleDriveUtilLegacyStorage.MSG_WHAT_GOOGLE_DRIVE_ALERT_DIALOG_SHOW:
                    String alert = (String)msg.obj;
                    activity.mGoogleDriveUtil.showAlertDialog(alert);
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_fail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mGoogleDriveUtil = new GoogleDriveUtilLegacyStorage(this, mHandler);

        findViewById(R.id.activity_migration_fail_btn_google_drive_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleBackupStart();
            }
        });

        findViewById(R.id.activity_migration_fail_btn_migration_denied).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMigrationDenied();
            }
        });

        findViewById(R.id.activity_migration_fail_btn_migration_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry writes no marker before restarting, unlike the deny path.
                AppRestartActivity.doRestart(MigrationFailActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult::requestCode = " + requestCode + "//resultCode = " + resultCode);

        switch(requestCode){
            // 구글 계정 로그인 결과
            case GoogleDriveUtilLegacyStorage.REQUEST_CODE_RESOLUTION:
                // Only a successful sign-in passes its result Intent on to connect; a cancelled or
                // failed one just closes the progress dialog, and other request codes reach only
                // super.
                if(resultCode == RESULT_OK){
                    mGoogleDriveUtil.googleDriveConnect(data);
                }
                else
                {
                    mGoogleDriveUtil.dismissProgressDialog();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDialogMigrationDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.string_alert);
        builder.setMessage(R.string.scope_migration_denied_alert_dialog_message);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel 화면에서 아무 일도 하지 않음
            }
        });
        // The app restarts only when both marker directories exist; if either cannot be made, the
        // user sees the generic failure dialog and stays on this screen.
        builder.setPositiveButton(R.string.scope_migration_denied, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (saveMigrationStatusDenied()) {
                    AppRestartActivity.doRestart(MigrationFailActivity.this);
                } else {
                    showDialogMigrationFailUnknown();
                }
            }
        });

        builder.show();
    }

    private boolean saveMigrationStatusCompleted() {
        LogUtil.d("saveMigrationStatusCompleted::스코프 저장소로 마이그레이션이 완료 했음을 저장한다");
        LogUtil.d("saveMigrationStatusCompleted::기존에 사용중이던 래거시 저장소 영역에 특정 디렉터리를 생성해 놓는다");
        // The marker is the root plus Diet/MigrationCompleted; mkdir creates only the last level,
        // so it returns false when Diet itself is missing.
        final File file = new File(Environment.getExternalStorageDirectory(), "Diet");
        File outputDirectory = new File(file.getAbsoluteFile() + File.separator + "MigrationCompleted");
        // An existing marker counts as success, so repeated calls still return true.
        if(outputDirectory.exists()) return true;
        return outputDirectory.mkdir();
    }

    private boolean saveMigrationStatusDenied() {
        // 완료 표시 디렉터리를 만든 뒤 거부 표시 디렉터리를 생성한다
        if (saveMigrationStatusCompleted()) {
            final File file = new File(Environment.getExternalStorageDirectory(), "Diet");
            File outputDirectory = new File(file.getAbsoluteFile() + File.separator + "MigrationDenied");
            if(outputDirectory.exists()) return true;
            return outputDirectory.mkdir();
        }

        return false;
    }

    private void showDialogMigrationFailUnknown() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.string_alert);
        builder.setMessage(R.string.activity_migration_fail_txt_1);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ok 화면에서 아무 일도 하지 않음
            }
        });

        builder.show();
    }

    public void googleBackupStart() {
        // Wired to the backup button; it only starts account choosing and passes 100 through
        // unchanged.
        mGoogleDriveUtil.googleDriveChooseAccount(100);
    }
}
