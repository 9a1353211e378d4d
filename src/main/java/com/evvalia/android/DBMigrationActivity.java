/*
 * Runs a one-time migration of the local database and shows one of three panels (ready, fail or
 * Q&A) chosen from the app-wide migration state in App. MigrationTask runs the migration stages on
 * a background thread and records the outcome in App. A step 1 failure stores 101 and a step 2
 * failure stores 102, and the retry button uses that code to pick which steps to run again. From
 * the fail panel the user can upload diary.db. The Q&A panel then asks the server for that
 * upload's state, which sets the status text, the download URL and the role of the complete
 * button. onCreate must call onUIInit before dbMigrationStatusCheck, because every panel method
 * uses the views it looks up. Background work reaches the UI only through runOnUiThread or
 * AsyncTask callbacks.
 */
package com.evvalia.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.SportDataQueryResponse;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DBMigrationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static handle to this activity. onDestroy sets it back to null, so any reader has to allow
     * for null.
     */
    public static DBMigrationActivity instance;
    private Toolbar toolbar;

    private LinearLayout readyLayout;
    private LinearLayout failLayout;
    private LinearLayout qnaLayout;
    private TextView stateText;

    private RelativeLayout migrationButtonLayout;
    private Button migrationButton;

    private LinearLayout retryButtonLayout;
    private Button retryMigrationButton;
    private Button serverSendButton;

    private Button feedBackButton;
    private LinearLayout qnaCompleteButtonLayout;
    private Button migrationCompleteButton;

    /**
     * Stays empty until the Q&A status query returns STATE 1 with a FILEURL. onDownloadDBFile
     * treats an empty value as "no server file available".
     */
    private String downloadDBUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_migration);
        onUIInit();
        dbMigrationStatusCheck();
    }
    /**
     * Chooses the panel from App.DB_MIGRATION_STATE: 0 gives the ready panel, 101 and 102 give the
     * fail panel, and 900 and 901 give the Q&A panel. Any other code matches no case, so the
     * panels keep their layout defaults. When App.DB_MIGRATION_COMPLETE is already true, nothing
     * is shown and the activity closes at once.
     */
    private void dbMigrationStatusCheck(){
        if( App.DB_MIGRATION_COMPLETE == false ){
            switch ( App.DB_MIGRATION_STATE ){
                case 0 :
                    onReadyUIInit();
                    break;
                case 101 :
                    onFailUIInit();
                    break;
                case 102 :
                    onFailUIInit();
                    break;
                case 900 :
                    onQnAUIInit();
                    break;
                case 901 :
                    onQnAUIInit();
                    break;
            }
        }else{
            finish();
        }
    }

    /**
     * Caches every panel, button layout and button in fields and sends all button clicks to this
     * activity's onClick. It must run before any panel method, since those dereference the fields
     * without null checks outside their try blocks.
     */
    private void onUIInit(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A transparent drawable as the navigation icon keeps the navigation slot in the toolbar
        // but shows nothing. Its click listener only logs.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setNavigationIcon(d);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("setNavigationOnClickListener::");

            }
        });
        readyLayout = (LinearLayout)findViewById(R.id.activity_db_migration_ready_layout);
        failLayout = (LinearLayout)findViewById(R.id.activity_db_migration_fail_layout);
        qnaLayout = (LinearLayout)findViewById(R.id.activity_db_migration_qna_layout);
        stateText = (TextView)findViewById(R.id.activity_db_migration_qna_state_textview);


        migrationButtonLayout = (RelativeLayout)findViewById(R.id.activity_db_migration_ready_button_layout);
        migrationButton = (Button)findViewById(R.id.activity_db_migration_ready_button);

        retryButtonLayout = (LinearLayout)findViewById(R.id.activity_db_migration_fail_button_layout);
        retryMigrationButton = (Button)findViewById(R.id.activity_db_migration_retry_button);
        serverSendButton = (Button)findViewById(R.id.activity_db_migration_upload_button);

        qnaCompleteButtonLayout =(LinearLayout)findViewById(R.id.activity_db_migration_qna_complete_button_layout);
        feedBackButton = (Button)findViewById(R.id.activity_db_migration_qna_move_button);
        migrationCompleteButton = (Button)findViewById(R.id.activity_db_migration_migration_complete_button);


        // The close button is looked up inside the toolbar and is not kept in a field, so onClick
        // recognises it by view id rather than by reference.
        toolbar.findViewById(R.id.activity_db_migration_top_close_imagebutton).setOnClickListener(this);
        migrationButton.setOnClickListener(this);
        retryMigrationButton.setOnClickListener(this);
        serverSendButton.setOnClickListener(this);
        feedBackButton.setOnClickListener(this);
        migrationCompleteButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Shows only the ready panel and the start-migration button. Any exception, such as a field
     * still unset, is logged and ignored.
     */
    private void onReadyUIInit(){
        try {
            readyLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            qnaLayout.setVisibility(View.GONE);

            migrationButtonLayout.setVisibility(View.VISIBLE);

            retryButtonLayout.setVisibility(View.GONE);
            qnaCompleteButtonLayout.setVisibility(View.GONE);
        }catch (Exception e){
            LogUtil.e();
        }
    }
    /**
     * Shows only the fail panel with its retry and upload buttons. It is also the target of the
     * migration-fail dialog's OK button.
     */
    private void onFailUIInit(){
        try{
            readyLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            qnaLayout.setVisibility(View.GONE);

            migrationButtonLayout.setVisibility(View.GONE);
            retryButtonLayout.setVisibility(View.VISIBLE);
            qnaCompleteButtonLayout.setVisibility(View.GONE);
        }catch (Exception e){
            LogUtil.e();
        }
    }

    /**
     * Shows the Q&A panel, then asks the server for the state of the uploaded database. The
     * request carries the user's Dt_NickIdx and the stored upload idx. The reply sets the status
     * text, the complete button's label, colour and clickability, and possibly downloadDBUrl. The
     * loading dialog opened before the request is hidden on every reply path and on network
     * failure.
     */
    private void onQnAUIInit( ){
        readyLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        qnaLayout.setVisibility(View.VISIBLE);

        migrationButtonLayout.setVisibility(View.GONE);
        retryButtonLayout.setVisibility(View.GONE);

        qnaCompleteButtonLayout.setVisibility(View.VISIBLE);

        try {
            NetworkInfo.State networkState = AndroidUtil.getNetworkState(DBMigrationActivity.this);
            // Only NetworkInfo.State.UNKNOWN counts as having no connection. In that case a
            // network-error toast is shown and no request is sent.
            if (networkState != NetworkInfo.State.UNKNOWN) {
                LoadingDialog.show(DBMigrationActivity.this, true);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Dt_NickIdx", App.getCookieDtNickIdx());
                // DB_MIGRATION_UPIDX is the server idx saved by BackgroundUploader after a
                // successful upload. Before any upload it is whatever App holds.
                params.put("idx", String.valueOf(App.DB_MIGRATION_UPIDX));
                LogUtil.d("params.toString() = " + params.toString());
                retrofit2.Call<String> serverCall = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class).requestMemberLocalState(params);
                serverCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.d("TAG", response.code() + "");
                        if (!response.isSuccessful()) {
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            Toast.makeText(DBMigrationActivity.this, getString(R.string.message_db_migration_db_upload_state_read_fail), Toast.LENGTH_SHORT ).show();
                            LoadingDialog.hide();
                        }else{
                            try {
                                JSONObject jo = new JSONObject(response.body());
                                // RESULT is compared without regard to case, so "y" also counts.
                                // Any other value shows the read-fail toast.
                                if( jo.getString("RESULT").equalsIgnoreCase("Y") ){
                                    String state = jo.getString("STATE");
                                    // STATE must be numeric. A non-numeric value throws
                                    // NumberFormatException, which the catch below turns into the
                                    // read-fail toast. Numeric states other than 0, 1, 2, 3 and 9
                                    // change nothing on screen.
                                    switch (Integer.parseInt(state)){
                                        case 0 :
                                            //업로드버튼 클릭 비활
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stateText.setText(R.string.string_db_migration_db_upload_state_0);
                                                    // State 0 sets the complete label but makes the
                                                    // button unclickable and greys its text.
                                                    migrationCompleteButton.setClickable(false);
                                                    migrationCompleteButton.setText(R.string.string_btn_dbmigration_server_complete);
                                                    migrationCompleteButton.setTextColor(getResources().getColor(R.color.t4_grey_550));

                                                }
                                            });



                                            break;
                                        case 1 :
                                            //백업파일 다운로드 클릭 활성
                                            downloadDBUrl = jo.getString("FILEURL");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stateText.setText(R.string.string_db_migration_db_upload_state_1);
                                                    migrationCompleteButton.setClickable(true);
                                                    migrationCompleteButton.setText(R.string.string_btn_dbmigration_server_complete);
                                                    migrationCompleteButton.setTextColor(getResources().getColor(R.color.t3_orange_550));
                                                }
                                            });
                                            break;
                                        case 2 :
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // States 2 and 9 only change the status text. The
                                                    // button keeps whatever label and clickability it
                                                    // had before.
                                                    stateText.setText(R.string.string_db_migration_db_upload_state_2);
                                                }
                                            });
                                            break;
                                        case 3 :
                                            //재업로드 버튼활성화
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stateText.setText(R.string.string_db_migration_db_upload_state_3);
                                                    migrationCompleteButton.setClickable(true);
                                                    // State 3 gives the button the re-upload label.
                                                    // onClick compares the button's text against this
                                                    // exact string to choose re-upload over download.
                                                    migrationCompleteButton.setText(R.string.string_btn_dbmigration_db_upload_re);
                                                    migrationCompleteButton.setTextColor(getResources().getColor(R.color.t3_orange_550));
                                                }
                                            });
                                            break;

                                        case 9 :
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stateText.setText(R.string.string_db_migration_db_upload_state_9);
                                                }
                                            });
                                            break;
                                    }

                                }else{
                                    Toast.makeText(DBMigrationActivity.this, getString(R.string.message_db_migration_db_upload_state_read_fail), Toast.LENGTH_SHORT ).show();
                                }
                            }catch (Exception e){
                                LogUtil.e(e);
                                Toast.makeText(DBMigrationActivity.this, getString(R.string.message_db_migration_db_upload_state_read_fail), Toast.LENGTH_SHORT ).show();

                            }finally {
                                // The finally block hides the loading dialog after any successful
                                // HTTP response, whether parsing worked or threw.
                                LoadingDialog.hide();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a transport failure the call is cancelled, a toast is shown and the
                        // loading dialog is hidden; the panel stays as it is.
                        call.cancel();
                        Toast.makeText(DBMigrationActivity.this, getString(R.string.message_db_migration_db_upload_state_read_fail), Toast.LENGTH_SHORT ).show();
                        LoadingDialog.hide();
                    }

                });
            } else { //nosim , noWifi...
                Toast.makeText(DBMigrationActivity.this, getString(R.string.error_network_request), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            LogUtil.e();
        }
    }
    /**
     * Dispatches on view identity. Each later branch is checked only when the earlier ones did not
     * match, and the close button is matched last by id.
     */
    @Override
    public void onClick(View v) {
        LogUtil.d("onClick :" + v.getId());
        if( v.equals(migrationButton)){ //마이그레이션 시작
            // Step code 0 runs the full migration, step 1 and then step 2.
            new MigrationTask(0).execute();
        }else if( v.equals(retryMigrationButton)){
            // The retry action depends on the recorded failure. With 101 (step 1 failed), task
            // code 1 restores the old backup and reruns both steps. With 102 (step 2 failed), task
            // code 2 reruns only step 2. Any other state makes the button do nothing.
            if( App.DB_MIGRATION_STATE == 101 ){
                new MigrationTask(1).execute();
            }else if( App.DB_MIGRATION_STATE == 102 ){
                new MigrationTask(2).execute();
            }
        }else if( v.equals(serverSendButton)){
            // Uploading needs a login and a non-null Dt_NickIdx. It sends app-dir/db/diary.db with
            // idx 0, so no idx field is added and the server sees a new upload. If the file does
            // not exist, the dialog is dismissed and nothing is sent.
            if( App.isLogin() ){
                new MaterialDialog.Builder(this)
                        .content(R.string.message_db_migration_db_upload_info)
                        .positiveText(R.string.string_db_migration_db_upload_button)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String uploadUrl = App.getContext().getString(R.string.url_api_db_migration_dbfile_upload);
                                String dtNickIdx = App.getCookieDtNickIdx();
                                if( dtNickIdx != null ){
                                    File file = new File(App.getAppFileDirPath() + File.separator + "db/diary.db" );
                                    if( file.exists() ){
                                        new BackgroundUploader(uploadUrl, dtNickIdx,0 , file).execute();
                                    }
                                }else{
                                    alertShowLogin();
                                    // Returning here skips the dismiss, so the confirmation dialog
                                    // stays open under the login prompt.
                                    return;
                                }
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).build().show();
            }else{
                alertShowLogin();
            }
        }else if( v.equals(feedBackButton)){
            if( App.isLogin() ){
                // Posts message 22001 carrying the admin-request URL to MainActivity's handler,
                // then closes this screen. It only works while MainActivity.instance is set.
                Message message = new Message();
                message.what = 22001;
                message.obj = getString(R.string.url_community_admin_req);
                MainActivity.instance.mHandler.sendMessage(message);
                finish();
            }else{
                alertShowLogin();
            }
        }else if( v.equals(migrationCompleteButton)){
            // The button's current label, set by onQnAUIInit for server state 3, decides between
            // re-uploading and downloading. Any other label, including the complete label for
            // states 0 and 1, takes the download path.
            if( migrationCompleteButton.getText().equals(getString(R.string.string_btn_dbmigration_db_upload_re)) ){
                //파일재업로드
                if( App.isLogin() ){
                    new MaterialDialog.Builder(this)
                            .content(R.string.message_db_migration_db_upload_info)
                            .positiveText(R.string.string_db_migration_db_upload_button)
                            .negativeText(android.R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    String uploadUrl = App.getContext().getString(R.string.url_api_db_migration_dbfile_upload);
                                    String dtNickIdx = App.getCookieDtNickIdx();
                                    if( dtNickIdx != null ){
                                        File file = new File(App.getAppFileDirPath() + File.separator + "db/diary.db" );
                                        if( file.exists() ){
                                            // A re-upload passes the stored upload idx. When that
                                            // idx is above 0, BackgroundUploader adds it as the
                                            // idx field so the server can match the earlier
                                            // upload.
                                            new BackgroundUploader(uploadUrl, dtNickIdx,App.DB_MIGRATION_UPIDX , file).execute();
                                        }
                                    }else{
                                        alertShowLogin();
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).build().show();
                }else{
                    alertShowLogin();
                }
            }else{
                //파일다운로드처리
                onDownloadDBFile();
            }
        }else if( v.getId() == R.id.activity_db_migration_top_close_imagebutton) {
            finish();
        }
    }

    /**
     * Runs one migration plan chosen by the step code (0 = full, 1 = restore then full, 2 = step 2
     * only) behind a non-cancelable indeterminate progress dialog. The dialog's title and text are
     * updated from the worker thread through runOnUiThread. Failures are not returned as a result;
     * they show the fail dialog from inside doInBackground.
     */
    private class MigrationTask extends AsyncTask<Void, Void, Void> {
        MaterialDialog dialog;
        private final int step;
        public MigrationTask(int step){
            this.step = step;
        }

        @Override
        protected void onPreExecute() {
            dialog = new MaterialDialog.Builder(DBMigrationActivity.this)
                    .title(R.string.string_db_migration_progress_title1)
                    .content(R.string.string_db_migration_progress_ready)
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .cancelable(false)
                    .show();
            // The progress dialog is built and shown before doInBackground starts, so the stage
            // methods can assume dialog is non-null.
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            try{
                switch (this.step){
                    case 0 : //0 : 전체 단계 마이그레이션
                        onMigrationStep1();
                        onMigrationStep2();
                        break;
                    case 1 : //1 : restoreMigration
                        // Code 1 restores the pre-migration backup first, so step 1 starts again
                        // from the old data rather than from a half-migrated database.
                        App.oldDBRestore(); //db 백업파일 restore

                        onMigrationStep1();
                        onMigrationStep2();
                        break;
                    case 2 : //2 : step2만 재실행
                        onMigrationStep2();
                        break;

                }

            }catch (Exception e){
                LogUtil.e(e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alertShowMigrationFail();
                    }
                });
            }
            return null;
        }

        /**
         * Runs step 1 as ten numbered stages in a loop. The even cases (0, 2, 6, 8) do the work
         * and show a start message, and the odd ones after them show an end message. Stages 4 and
         * 5 have no case, so they do nothing. A false result or exception in any stage stores
         * state 101 and rethrows, which ends the loop, so later stages never run.
         */
        private void onMigrationStep1() throws Exception{

            for (int i = 0; i < 10; i++) {
                try {

                    switch (i) {

                        case 0:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setTitle(R.string.string_db_migration_progress_title1);
                                    dialog.setContent(getString(R.string.message_db_migration_status_1));
                                }
                            });
                            // Stage 0 only constructs and closes a DBManager. An exception from
                            // either call is the only way this stage can fail.
                            DBManager copyDb = new DBManager(DBMigrationActivity.this, "");
                            copyDb.close();
                            break;
                        case 1:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_1_end));
                                }
                            });
                            break;
                        case 2: //월별 테이블 데이터 마이그레이션
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_2));
                                }
                            });
                            DBManager migrationMonthlyCalorieDb = new DBManager(DBMigrationActivity.this, "");
                            // Each data stage opens its own DBManager and closes it before
                            // checking the result. On false it shows the stage's fail text, then
                            // throws, and the catch below turns that into state 101.
                            boolean monthlyMigrationResult = migrationMonthlyCalorieDb.migrationMonthlyTableData();
                            migrationMonthlyCalorieDb.close();
                            if( monthlyMigrationResult == false ){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.setContent(getString(R.string.message_db_migration_status_2_fail));
                                    }
                                });
                                throw new Exception("migrationMonthlyTableData() fail");
                            }

                            break;
                        case 3:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_2_end));
                                }
                            });

                            break;


                        case 6: //내 음식 데이터 마이그레이션
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_4));
                                }
                            });
                            DBManager myFoodDb = new DBManager(DBMigrationActivity.this, "");
                            boolean myFoodResult = myFoodDb.migrationMyCalorieFoodData();
                            myFoodDb.close();
                            if( myFoodResult == false ){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.setContent(getString(R.string.message_db_migration_status_4_fail));
                                    }
                                });
                                throw new Exception("migrationSportsData() fail");
                            }
                            break;
                        case 7:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_4_end));
                                }
                            });
                            break;

                        case 8: //내 운동 데이터 마이그레이션
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_5));
                                }
                            });
                            DBManager makeMyExerciseDb = new DBManager(DBMigrationActivity.this, "");
                            boolean makeMyExerciseResult = makeMyExerciseDb.migrationMyCalorieExData();
                            makeMyExerciseDb.close();
                            if( makeMyExerciseResult == false ){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.setContent(getString(R.string.message_db_migration_status_5_fail));
                                    }
                                });
                                throw new Exception("migrationSportsData() fail");
                            }
                            break;
                        case 9:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_5_end));
                                }
                            });

                            break;
                    }

                }catch (Exception e){
                    // The state is stored before rethrowing, so a retry after a restart of the
                    // screen still knows step 1 failed.
                    App.setDBMigtationState(101); //스텝단계 오류 - 감지
                    throw new Exception("onMigrationStep1() error = " + e);
                }
            }
        }

        /**
         * Runs step 2 as stages in one try block. Stage 0 reads the local sport cms idx list and,
         * if it is non-empty, posts it and parses the server's sport data into cmsRes. Stage 2
         * writes that data as the default sport data. Stage 3 runs the backup, and stages 4 to 9
         * do nothing. Any failure stores state 102 and rethrows. Only after every stage passes is
         * the success dialog posted.
         */
        private void onMigrationStep2() throws Exception{
            try{
                SportDataQueryResponse cmsRes = new SportDataQueryResponse();
                // allSportCmsIdx links stage 0 and stage 2. When it is null or empty, both the
                // network call and the default-data write are skipped, and cmsRes stays the
                // freshly constructed instance.
                String allSportCmsIdx = "";
                for (int i = 0; i < 10; i++) {
                    switch (i) {
                        case 0 : //스텝시작
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setTitle(R.string.string_db_migration_progress_title2);
                                    dialog.setContent(getString(R.string.message_db_migration_status_6));
                                }
                            });

                            DBManager cmsSportcmsIdx = new DBManager(DBMigrationActivity.this, "");
                            allSportCmsIdx = cmsSportcmsIdx.migrationGetSportCmsIdxData();
                            cmsSportcmsIdx.close();
                            LogUtil.i("allSportCmsIdx:" + allSportCmsIdx );

                            if( allSportCmsIdx != null && !allSportCmsIdx.equals("") ){
                                LogUtil.i("allSportCmsIdx:" + allSportCmsIdx );
                                URL url = new URL(getString(R.string.url_api_db_migration_sportcalorie_data));
                                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                try {
                                // Reads time out after 10 seconds and connecting after 15 seconds.
                                // Either raises an IOException, which fails step 2 with state 102.
                                urlConnection.setReadTimeout(10000 /* milliseconds */);
                                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                                urlConnection.setRequestMethod("POST");
                                urlConnection.setDoInput(true);
                                urlConnection.setDoOutput(true);
                                // Send post request
                                Uri.Builder builder = new Uri.Builder()
                                        .appendQueryParameter("ec_idx", allSportCmsIdx);


                                // The builder produces a URL-encoded "ec_idx=<list>" query string.
                                // It is sent as the POST body in UTF-8, not appended to the URL.
                                String query = builder.build().getEncodedQuery();

                                OutputStream os = urlConnection.getOutputStream();
                                BufferedWriter writer = new BufferedWriter(
                                        new OutputStreamWriter(os, "UTF-8"));
                                writer.write(query);
                                writer.flush();
                                writer.close();
                                os.close();

                                // getOutputStream has already opened the connection, so connect()
                                // adds nothing. getResponseCode sends the body and waits for the
                                // status.
                                urlConnection.connect();
                                int statusCode = urlConnection.getResponseCode();
                                LogUtil.d("The response is: " + statusCode);

                                // Only status 200 is accepted. Any other code shows the stage's
                                // fail text and throws, storing state 102.
                                if (statusCode == 200) {
                                    InputStream it = urlConnection.getInputStream();
                                    String res = readStream(it);
                                    LogUtil.d("The res is: " + res);
                                    JSONObject jsonObject = new JSONObject(res);
                                    cmsRes = SportDataQueryResponse.fromJson(jsonObject);
                                }else{
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.setContent(getString(R.string.message_db_migration_status_6_fail));
                                        }
                                    });
                                    throw new Exception("HttpURLConnection() fail");
                                }
                                } finally {
                                    // The connection is disconnected on both success and failure.
                                    urlConnection.disconnect();
                                }

                            }

                            break;
                        case 1 :
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_6_end));
                                }
                            });
                            break;

                        case 2 : //기본 스포츠 데이터를 기본값으로 셋팅
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_7));
                                }
                            });
                            if( allSportCmsIdx != null && !allSportCmsIdx.equals("") ){
                                // A null cmsRes or a RESULT of "N" fails the stage, just like a
                                // false write result. Each case shows the same fail text and
                                // throws.
                                if( cmsRes != null && !cmsRes.getResult().equals("N") ){
                                    DBManager myCalorieDataDB = new DBManager(DBMigrationActivity.this, "");
                                    boolean sportDataResult = myCalorieDataDB.migrationAllSportDefaultData(cmsRes.getSportListDatas());
                                    myCalorieDataDB.close();
                                    if( sportDataResult == false ){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.setContent(getString(R.string.message_db_migration_status_7_fail));
                                            }
                                        });
                                        throw new Exception("migrationAllSportDefaultData() fail");
                                    }
                                }else{
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.setContent(getString(R.string.message_db_migration_status_7_fail));
                                        }
                                    });
                                    throw new Exception("migrationAllSportDefaultData() fail");
                                }
                            }
                            break;

                        case 3 :
                            DBManager backupmMyCalorieData = new DBManager(DBMigrationActivity.this, "");
                            // The backup call's outcome is not checked. Only an exception from it
                            // would fail the stage.
                            backupmMyCalorieData.migrationMyCalorieDbBackup();
                            backupmMyCalorieData.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setContent(getString(R.string.message_db_migration_status_7_end));
                                }
                            });
                            break;
                    }
                }

                // The success dialog is posted only after all ten stages finish without an
                // exception. alertShowMigrationSuccess marks the migration complete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alertShowMigrationSuccess();
                        // 디버그 빌드에서 기본 db 파일명이 아닐 때 db 파일을 백업
                        if( LogUtil.LOG_UTIL_LOG){
                            if( !DBManager.DB_FILE_NAME.equalsIgnoreCase("diary.db") ){
                                File dir = new File(Environment.getExternalStorageDirectory(), "Diet");

                                File backupFile = new File(dir.getAbsoluteFile()  + File.separator + "backup" + File.separator + DBManager.DB_FILE_NAME);

                                File dbFile = new File(dir.getAbsoluteFile()  + File.separator + "db" + File.separator + DBManager.DB_FILE_NAME);

                                FileUtils.copyFile(dbFile, backupFile);
                            }
                        }

                    }
                });
            }catch(Exception e){
                LogUtil.e(e);
                // State 102 tells the retry button to rerun only step 2, with no restore.
                App.setDBMigtationState(102);
                throw new Exception("onMigrationStep2() error = " + e);
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the UI thread after doInBackground returns, which also happens after a
            // failure because doInBackground catches every exception. The progress dialog
            // therefore always closes.
            super.onPostExecute(unused);
            // UI Thread
            dialog.dismiss();
        }

    }



    /**
     * Marks the migration complete before showing the dialog, so the next dbMigrationStatusCheck
     * closes the screen even if the user never presses OK. OK finishes the activity with logging
     * on and a non-default database name; otherwise it restarts the app.
     */
    private void alertShowMigrationSuccess(){
        App.setDBMigtationComplete(); //성공처리
        new MaterialDialog.Builder(this).title(R.string.string_db_migration_db_success_title)
                .content(R.string.message_db_migration_db_success_info)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if( LogUtil.LOG_UTIL_LOG && !DBManager.DB_FILE_NAME.equalsIgnoreCase("diary.db"))
                            finish();
                        else
                            App.doRestart(App.getContext());
                    }
                }).build().show();

    }

    /**
     * OK switches to the fail panel. There the retry button reads the 101 or 102 code that the
     * failed step stored.
     */
    private void alertShowMigrationFail(){
        new MaterialDialog.Builder(this).title(R.string.string_db_migration_db_fail_title)
                .content(R.string.message_db_migration_db_fail_info)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onFailUIInit();
                    }
                }).build().show();
    }

    /**
     * After a failed download, OK returns to the Q&A panel, which queries the server state again.
     */
    private void alertShowDownloadFail(){
        new MaterialDialog.Builder(this).title(R.string.string_db_migration_db_fail_title)
                .content(R.string.message_db_migration_db_fail_info)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onQnAUIInit();
                    }
                }).build().show();
    }

    /**
     * Yes opens the account screen. No only closes the prompt, leaving the current panel
     * unchanged.
     */
    private void alertShowLogin(){
        new MaterialDialog.Builder(this)
                .content(R.string.message_login_doit)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AccountActivity.startAccountActivity(DBMigrationActivity.this);
                    }
                }).build().show();
    }

    /**
     * Uploads the local DB as a multipart POST with Dt_NickIdx, an optional idx and the file part
     * "userdb". Success needs a RESULT of "Y" and a non-empty IDX, which is stored as the
     * migration upload idx.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer,  Void> implements DialogInterface.OnCancelListener {

        private String dtNickIdx;
        /**
         * A value of 0 or below means a first upload and leaves out the idx form field. A positive
         * value is the server idx from an earlier upload.
         */
        private int appDbCmsIdx;
        private File file;
        private String url;
        private ProgressDialog progressDialog;


        public BackgroundUploader(String url, String dtNickIdx, int appDbCmsIdx,  File file) {
            this.url = url;
            this.dtNickIdx = dtNickIdx;
            this.file = file;
            this.appDbCmsIdx = appDbCmsIdx;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DBMigrationActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("전송중...");
            progressDialog.setCancelable(false);
            // The progress bar's maximum is the file size in bytes, cast to int.
            progressDialog.setMax((int)file.length());
            progressDialog.show();

        }
        @Override
        protected Void doInBackground(Void... params) {
            try {

                MultipartUtility multipart = new MultipartUtility(url, "utf-8");
                multipart.addFormField("Dt_NickIdx", dtNickIdx);
                if( appDbCmsIdx > 0 )
                    multipart.addFormField("idx", String.valueOf(appDbCmsIdx));
                multipart.addFilePart("userdb", file);
                LogUtil.d("BackgroundUploader::dtNickIdx = " + dtNickIdx + "//file = " + file );
                // The response text is parsed as JSON on the next line. A body that is not JSON
                // throws, and the outer catch shows the fail dialog.
                String result = multipart.finish();
                LogUtil.i("result = " + result);
                // Only a RESULT of "Y" counts. A body without IDX, or with a non-numeric IDX,
                // throws and lands in the fail dialog.
                if( "Y".equals(new JSONObject(result).optString("RESULT"))) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String cmsIdx = json.getString("IDX");
                        // An empty IDX counts as a failed upload, even though RESULT was "Y".
                        if( cmsIdx == null || cmsIdx.equals("") ){
                            onUploadFailDialogShow();
                        }else{
                            // Storing the idx lets the Q&A status query and any later re-upload
                            // refer to this upload.
                            App.setDBMigtationUpidx(Integer.parseInt(cmsIdx));
                            onUploadSuccessDialogShow();
                        }
                    }catch (Exception e){
                        LogUtil.e(e);
                        onUploadFailDialogShow();
                    }
                }else{
                    onUploadFailDialogShow();
                }
            }catch (Exception e){
                LogUtil.e(e);
                onUploadFailDialogShow();
            }
            return null;
        }
        /**
         * Posts the success dialog to the UI thread. Its OK re-runs onQnAUIInit, so the panel
         * reloads with the idx just stored. Any exception while showing the dialog is ignored.
         */
        private void onUploadSuccessDialogShow(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new MaterialDialog.Builder(DBMigrationActivity.this)
                                .title(R.string.string_db_migration_db_upload_complete_dialog_title)
                                .content(R.string.message_db_migration_db_upload_complete_info)
                                .positiveText(android.R.string.ok)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        onQnAUIInit();
                                    }
                                }).build().show();
                    }catch (Exception e){}
                }
            });
        }
        /**
         * Posts the fail dialog to the UI thread. Its OK only dismisses it, leaving the current
         * panel and the stored idx as they were.
         */
        private void onUploadFailDialogShow(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new MaterialDialog.Builder(DBMigrationActivity.this)
                            .title(R.string.string_db_migration_db_upload_fail_dialog_title)
                            .content(R.string.message_db_migration_db_upload_fail_info)
                            .positiveText(android.R.string.ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).build().show();
                }
            });
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs after doInBackground returns. That method catches every exception, so the
            // progress dialog closes in all cases.
            progressDialog.dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels the task, interrupting the worker thread if it is running, then dismisses
            // the dialog that was cancelled.
            cancel(true);
            dialog.dismiss();
        }

    }

    /**
     * Downloads the server's file only when downloadDBUrl is set and external storage reports
     * MEDIA_MOUNTED. The download replaces app-dir/db/diary.db. With no URL it shows a toast and
     * reloads the Q&A panel to fetch the server state again.
     */
    private void onDownloadDBFile(){
        if( !downloadDBUrl.equals("") ){
            if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
                try {
                    File file = new File(App.getAppFileDirPath() + File.separator + "db/diary.db" );
                    new BackgroundDownloader(downloadDBUrl, file).execute();
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            } else {
                Toast.makeText(this, getString(R.string.sd_card_not_exits), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, getString(R.string.message_db_migration_db_downloadurl_nothing), Toast.LENGTH_SHORT).show();
            onQnAUIInit();
        }

    }
    /**
     * Streams the file to a temporary file beside the target in 1024-byte chunks, replacing the
     * target only once the whole file is written, and publishes the percent done as a
     * string. For example, 51200 of 102400 bytes gives 51200*100/102400 = 50. Returns "SUCCESS" or
     * "FAIL" for onPostExecute.
     */
    class BackgroundDownloader extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String url;
        private File targetFile;


        public BackgroundDownloader(String url, File targetFile) {
            this.url = url;
            this.targetFile = targetFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(DBMigrationActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("다운로드중...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL tempUrl = new URL(url);
                // This first connection is used only to read the content length. openStream below
                // opens a second connection for the actual data.
                URLConnection conexion = tempUrl.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                InputStream input = tempUrl.openStream();
                // Writing to "<target>.download" first means a broken transfer never overwrites
                // the existing diary.db.
                File tempFile = new File(targetFile.getPath() + ".download");
                // Output stream
                OutputStream output = null;
                try {
                output = new FileOutputStream(tempFile);

                byte data[] = new byte[1024];

                long total = 0;
                int progress = 0;
                int beforeProgress = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    progress = (int) (total * 100 / lenghtOfFile);
                    publishProgress("" + progress);
                    if( progress%10 == 0 ){
                        if( beforeProgress != progress ){
                            beforeProgress = progress;

                        }
                    }
                    output.write(data, 0, count);
                }
                } finally {
                    // The nested finally closes the output even if closing the input throws.
                    try {
                        input.close();
                    } finally {
                        if (output != null) output.close();
                    }
                }
                // If the rename fails, "FAIL" is returned, the target keeps its old contents and
                // the temporary file stays on disk.
                if (!tempFile.renameTo(targetFile)) {
                    return "FAIL";
                }

                return "SUCCESS";

            } catch (Exception e) {
                LogUtil.e(e);
            }
            return "FAIL";
        }
        protected void onProgressUpdate(String... progress) {
            LogUtil.d("download:"+progress[0]);
            // The progress arrives as a string and is parsed back to int for the dialog. Its
            // maximum is ProgressDialog's default, as none is set here.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // UI Thread
            progressDialog.dismiss();
            // On success, the server is told the download happened, with the same Dt_NickIdx and
            // idx fields as the status query. That reply is only logged. The success dialog then
            // marks the migration complete. Any other result shows the download-fail dialog, which
            // returns to the Q&A panel.
            if( unused.equals("SUCCESS") ){
                LogUtil.i("File 다운로드 성공");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Dt_NickIdx", App.getCookieDtNickIdx());
                params.put("idx", String.valueOf(App.DB_MIGRATION_UPIDX));
                retrofit2.Call<Void> serverCall = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class).requestMemberLocalDownupdate(params);
                serverCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        LogUtil.d("TAG", response.code()+"");
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {}

                });
                alertShowMigrationSuccess();
            }else{
                LogUtil.i("File 다운로드 실패");
                alertShowDownloadFail();
            }

        }
    }




    /**
     * Reads the stream line by line with the platform's default charset and joins the lines
     * without separators, so "a\nb" becomes "ab". An empty stream gives "". An IOException is
     * printed and whatever was read so far is returned. The reader, and with it the stream, is
     * closed in every case.
     */
    public static String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read;
            while ((read = br.readLine()) != null) {
                sb.append(read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

}
