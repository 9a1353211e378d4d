/*
 * Loads a member's exercise challenge schedule for one menu id from the server, shows it as a grid
 * of days, and lets the user mark today's session, reset the challenge, or capture the screen as
 * an image for a post. onCreate sets up the views and calls netReqContents. A successful response
 * goes to SettingContent, which builds gridData and dayCalColumnList in the background;
 * onPostExecute then fills the titles and calls gridViewIinit. That waits for the grid's measured
 * height, and initGridAdapter builds the adapter and shows the confirmation popup. Confirming the
 * popup fills intentSendList, which saveScreenShotOrSend attaches to the post screen's intent;
 * resetApiCall resets the schedule on the server and reloads through netReqContents.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.OneDayGridAdapter;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.OneDayExeInfo;
import com.evvalia.android.objects.OneDayExeTotalInfo;
import com.evvalia.android.objects.OneDaySportsCalorieObject;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for both bottom buttons itself; the listener is registered on resetImageButton
 * and writeImageButton in onCreate.
 */
public class OneDayExeWriteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Points at the running screen from onCreate until onDestroy, and is null otherwise.
     */
    public static OneDayExeWriteActivity instance = null;
    /**
     * Intent extra key for the menu id; when the extra is absent, onCreate falls back to 0.
     */
    public final static String INTENT_EXTRA_MENU_ID = "INTENT_EXTRA_MENU_ID";
    private final String TAG = "OneDayExeWriteActivity";
    private Context context = null;
    private Toolbar toolbar = null;
    private ProgressBar progressBar = null;
    private GridView gridView = null;
    /**
     * Null until SettingContent.doInBackground builds it from the first successful response, and
     * replaced with a new object on each reload; the reset click and initGridAdapter both read it
     * without a null check, so their surrounding catch blocks log any failure.
     */
    private OneDayExeTotalInfo gridData = null;
    private OneDayGridAdapter oneDayGridAdapter = null;
    /**
     * Sent as menu_id in both the load and the reset request, and passed to the post screen as
     * INTENT_EXTRA_MENU_INDEX.
     */
    private int intentMenuIndex = 0;
    private LinearLayout titleLayout1 = null, titleLayout2 = null;
    private TextView menuTitleTextView1 = null, menuTitleTextView2 = null, menuTitleTextView3 = null, menuTitleTextView4 = null
            , menuTitleTextView5 = null, menuTitleTextView6 = null;
    private Button resetImageButton = null;
    private Button writeImageButton = null;
    /**
     * Year and 0-based month of the current month plus a day parsed from DateUtil.getOldDay; used
     * to label the checked day as month+1/day.
     */
    private DateObject todayDateObject = null;
    /**
     * Calorie entries for the current day, rebuilt when the user confirms the popup for a non-rest
     * day and emptied for a rest day; attached to the post intent only when non-empty.
     */
    private ArrayList<OneDaySportsCalorieObject> intentSendList = new ArrayList<>();
    /**
     * Set to 2 when a rest-day popup is confirmed and to 1 for any other day.
     */
    private int apiTOE = 0;
    /**
     * Parallel to gridData's day calorie list: entry i is the 0-based EXERCISE index that calorie
     * entry i came from, so it selects the matching getExeN value when counts are built.
     */
    private ArrayList<Integer> dayCalColumnList = new ArrayList<>();
    /*캡처 범위 레이아웃*/
    private RelativeLayout captureLayout = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneDayExeWriteActivity.instance = this;
        this.context = this;

        // A missing extra yields menu id 0, which is still sent to the server as "0".
        this.intentMenuIndex = getIntent().getIntExtra(INTENT_EXTRA_MENU_ID, 0);

        setContentView(R.layout.activity_one_day_exe_write);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(this.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.titleLayout1 = (LinearLayout) findViewById(R.id.activity_oneday_exe_contents_title_layout_1);
        this.titleLayout2 = (LinearLayout) findViewById(R.id.activity_oneday_exe_contents_title_layout_2);
        this.menuTitleTextView1 = (TextView) findViewById(R.id.activity_oneday_exe_contents_title_textview_1);
        this.menuTitleTextView2 = (TextView) findViewById(R.id.activity_oneday_exe_contents_title_textview_2);
        this.menuTitleTextView3 = (TextView) findViewById(R.id.activity_oneday_exe_contents_title_textview_3);
        this.menuTitleTextView4 = (TextView) findViewById(R.id.activity_oneday_exe_contents_title_textview_4);
        this.menuTitleTextView5 = (TextView) findViewById(R.id.activity_oneday_exe_contents_title_textview_5);
        this.menuTitleTextView6 = (TextView) findViewById(R.id.activity_oneday_exe_contents_title_textview_6);
        // Both title rows start visible and all six title views start hidden; initTitleList later
        // decides which ones to show from the loaded exercise titles.
        this.titleLayout1.setVisibility(View.VISIBLE);
        this.titleLayout2.setVisibility(View.VISIBLE);
        this.menuTitleTextView1.setVisibility(View.GONE);
        this.menuTitleTextView2.setVisibility(View.GONE);
        this.menuTitleTextView3.setVisibility(View.GONE);
        this.menuTitleTextView4.setVisibility(View.GONE);
        this.menuTitleTextView5.setVisibility(View.GONE);
        this.menuTitleTextView6.setVisibility(View.GONE);

        // The view that saveScreenShotOrSend draws into the shared bitmap; only what is inside it
        // ends up in the saved image.
        this.captureLayout = (RelativeLayout) findViewById(R.id.activity_capture_layout);
        this.progressBar = (ProgressBar) findViewById(R.id.activity_daily_progressbar);
        this.resetImageButton = (Button) findViewById(R.id.activity_oneday_exe_reset_imagebutton);
        this.writeImageButton = (Button) findViewById(R.id.activity_oneday_exe_move_imagebutton);
        resetImageButton.setOnClickListener(this);
        writeImageButton.setOnClickListener(this);

        // Only the year and month are taken from this calendar, so moving it to day 1 does not
        // change them; the day comes from DateUtil.getOldDay instead, and a non-numeric value
        // there makes Integer.parseInt throw out of onCreate.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        this.todayDateObject = new DateObject();
        this.todayDateObject.setYear(cal.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, which is why initGridAdapter adds 1 when it writes the label.
        this.todayDateObject.setMonth(cal.get(Calendar.MONTH));
        this.todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));
        LogUtil.d("todayDateObject = " + todayDateObject);

        // Hidden until netReqContents actually sends a request; if the network state is UNKNOWN,
        // no request is made and it stays hidden.
        this.progressBar.setVisibility(View.GONE);

        // Starts the asynchronous load; the grid, titles and popup only appear after the response
        // has been parsed.
        netReqContents();


    }


    @Override
    protected void onDestroy() {
        // Clears the static handle so it does not keep pointing at a destroyed screen.
        OneDayExeWriteActivity.instance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; no request code is acted on.
        LogUtil.i("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        LogUtil.intent(data);

    }

    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v);

        try {
            // Buttons are matched by identity against the two stored views; any other view does
            // nothing.
            if (v.equals(this.resetImageButton)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // The message shows the title, the grade and the next day number. For example, 37
                // total sessions give grade 2 and exeCount 7, which the message shows as day 8. If
                // gridData has not loaded yet, this line throws and the outer catch logs it.
                builder.setMessage(String.format(getString(R.string.message_reset_training), this.gridData.getTitle(), String.valueOf(this.gridData.getExeGrade()), String.valueOf(this.gridData.getExeCount() + 1)));
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.string_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The reset runs only after confirmation; resetApiCall reloads the
                            // whole screen if the server accepts it.
                            resetApiCall();
                        } catch (Throwable th) {
                            LogUtil.e(th);
                        }
                    }
                });
                builder.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Throwable th) {
                            LogUtil.e(th);
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (v.equals(this.writeImageButton)) {
                // true means the capture is handed to the post screen and this screen finishes,
                // instead of just being saved.
                saveScreenShotOrSend(true);
            }
        } catch (Throwable th) {
            LogUtil.e(th);
        }
    }

    /**
     * Builds the adapter only once the grid has a measured height. Because the height is unknown
     * while the layout is still pending, the work is deferred to the first global layout pass
     * after each call.
     */
    public void gridViewIinit() {
        this.gridView = (GridView) findViewById(R.id.activity_oneday_exe_gridview);

        ViewTreeObserver vto = gridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that later layout passes, including the one triggered by
                // setting the adapter, do not rebuild the adapter and show the popup again.
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogUtil.d("gridView.getHeight() = " + gridView.getMeasuredHeight());
                try {
                    LogUtil.e("gridView.getHeight();" + gridView.getHeight());
                    LogUtil.e("gridView.getMeasuredHeight();" + gridView.getMeasuredHeight());

                    int height = gridView.getMeasuredHeight();
                    // Failures inside initGridAdapter, such as a day list shorter than exeCount,
                    // end in the catch below; the grid then stays empty and no popup appears.
                    initGridAdapter(height);

                } catch (Throwable th) {
                    LogUtil.e(th);
                }
            }
        });


    }

    /**
     * Draws captureLayout into a bitmap and stores it as a full-quality JPEG named save_ plus
     * DateUtil.getDateTime(). Then, depending on isSend, either opens the post screen with that
     * image or requests a media scan and shows a toast. An IOException from the file write is only
     * printed, so the user gets no toast and no post screen.
     */
    public void saveScreenShotOrSend(boolean isSend){
        captureLayout.setDrawingCacheEnabled(true);
        captureLayout.buildDrawingCache(true);

        // The bitmap uses the view's measured size; a zero width or height makes createBitmap
        // throw IllegalArgumentException. That happens outside the try below and reaches the
        // caller's catch.
        Bitmap imageBitmap = Bitmap.createBitmap(captureLayout.getMeasuredWidth(), captureLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);


        FileOutputStream fos;
        // The layout is drawn straight onto the new canvas, so the saved image does not depend on
        // the drawing cache enabled above.
        captureLayout.draw(canvas);
        try {
            String saveFileName = DateUtil.getDateTime();

            if (BuildConfig.LOGING) {
                LogUtil.d("saveScreenShotOrSend::saveFileName = " + saveFileName);
            }

            Uri imageUri = null;
            if (BuildConfig.LOGING) {
                LogUtil.d("saveScreenShotOrSend::VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            }
            // Below API 29 the file is written directly to a path; from 29 on, scoped storage
            // requires the image to go through MediaStore.
            if (Build.VERSION.SDK_INT < 29) {
                if (BuildConfig.LOGING) {
                    LogUtil.d("saveScreenShotOrSend::29미만이라면 기존 코드를 탄다");
                }
                // The file goes under App.getDcimPicturePath(), and the same timestamp name is
                // reused for the scan request and the intent extra below.
                fos = new FileOutputStream(App.getDcimPicturePath() + File.separator + "save_" + saveFileName + ".jpeg");
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            }
            else {
                if (BuildConfig.LOGING) {
                    LogUtil.d("saveScreenShotOrSend::29이상이라면 MediaStore를 사용해야 한다");
                }
                String fileName = "save_" + saveFileName + ".jpeg";
                if (BuildConfig.LOGING) {
                    LogUtil.d("saveScreenShotOrSend::fileName = " + fileName);
                }

                ContentResolver resolver = context.getContentResolver();
                ContentValues imageVals = new ContentValues();
                imageVals.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                imageVals.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // IS_PENDING 1 keeps the new media row hidden from other apps until the bytes are
                // written and the flag is cleared below.
                imageVals.put(MediaStore.Images.Media.IS_PENDING, 1);

                String relPath = Environment.DIRECTORY_DCIM + File.separator + "Dashin" + File.separator;

                imageVals.put(MediaStore.Images.Media.RELATIVE_PATH, relPath);

                // insert can return null, in which case nothing is written, imageUri stays null
                // and the post intent gets no picture extra.
                imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), imageVals);
                if (imageUri != null) {
                    try {
                        OutputStream os = resolver.openOutputStream(imageUri);
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.close();
                    } catch (IOException | RuntimeException e) {
                        // The half-written row is deleted before rethrowing; an IOException then
                        // reaches the catch at the end of this method, and a RuntimeException goes
                        // up to onClick's catch.
                        resolver.delete(imageUri, null, null);
                        throw e;
                    }


                    // Clearing the values first means the update only flips IS_PENDING, leaving
                    // the name and path that were set at insert unchanged.
                    imageVals.clear();
                    imageVals.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(imageUri, imageVals, null, null);
                } else {
                    if (BuildConfig.LOGING) {
                        LogUtil.e("saveScreenShotOrSend::이미지 생성 실패");
                    }
                }
            }

            LogUtil.d("[screenshot] : " + captureLayout.getDrawingCache());

            captureLayout.setDrawingCacheEnabled(false);

            LogUtil.e("sdkVersion===" + Build.VERSION.SDK_INT);

            // The scan broadcast is sent only when the image is just being saved, not when it is
            // passed on to the post screen.
            if (!isSend) {
                LogUtil.e("MediaScanner 돌려 " + "file://" + Environment.getExternalStorageDirectory() + "/DCIM/Dashin/save_" + saveFileName + ".jpeg");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/DCIM/Dashin/save_" + saveFileName + ".jpeg")));
            }

            if (isSend) {
                // The post screen receives the menu index, a category-lock flag, the image
                // location, the board title, the API flag and, when present, the calorie list.
                Intent intent = new Intent(this, CommunityWriteActivity.class);
                intent.putExtra("INTENT_EXTRA_MENU_INDEX", this.intentMenuIndex);
                intent.putExtra("INTENT_EXTRA_CATE_BLOCK", true);

                if(Build.VERSION.SDK_INT < 29) {
                    // Below API 29 the extra is a plain path under App.getDirPictureTmpPath() with
                    // the same file name. From API 29 on, it is the content Uri string, and only
                    // when the insert succeeded.
                    intent.putExtra("INTENT_EXTRA_PIC_FILE", App.getDirPictureTmpPath() + "/" + "save_" + saveFileName + ".jpeg");
                } else {
                    if (imageUri != null) {
                        if (BuildConfig.LOGING) {
                            LogUtil.d("saveScreenShotOrSend::imageUri.getPath() = " + imageUri.getPath());
                        }

                        if (BuildConfig.LOGING) {
                            LogUtil.d("saveScreenShotOrSend::imageUri.toString() = " + imageUri.toString());
                        }

                        intent.putExtra("INTENT_EXTRA_PIC_FILE", imageUri.toString());
                    }
                }

                intent.putExtra("INTENT_EXTRA_TITLE_SETTING", this.gridData.getBorderTitle());
                intent.putExtra("INTENT_EXTRA_API_TOE", 1);
                // The list is non-empty only after the user has confirmed a non-rest-day popup
                // that produced at least one calorie entry; each entry is logged before the list
                // is attached.
                if (this.intentSendList.size() > 0 && this.intentSendList != null) {
                    if (this.intentSendList.size() > 0) {
                        StringBuilder sb = new StringBuilder();

                        for (int i = 0; i < this.intentSendList.size(); i++) {
                            sb.append("dayCalArrayList[" + i + "] = " + this.intentSendList.get(i).toString() + ",");
                            sb.append("\n");
                        }
                        LogUtil.e(sb.toString());
                    }

                    intent.putExtra("INTENT_EXTRA_CAL_DATA", intentSendList);
                }
                startActivity(intent);
                // This screen is closed after handing off, so going back from the post screen does
                // not return here.
                finish();
            } else {
                // Shown only for a save without posting, and only when the write did not throw.
                Toast.makeText(this, getString(R.string.message_bf_photo_save_complete), Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the schedule for intentMenuIndex and the member index from
     * App.getCookieDtNickIdx(), and does nothing when the network state is UNKNOWN. On RESULT Y
     * the JSON is passed to SettingContent. Any other RESULT, an HTTP error, a parse error or a
     * transport failure shows a toast and closes the screen.
     */
    private void netReqContents() {
        try {
            NetworkInfo.State state = AndroidUtil.getNetworkState(this);
            if (state != NetworkInfo.State.UNKNOWN) {
                progressBar.setVisibility(View.VISIBLE);

                HashMap<String, String> params = new HashMap<>();
                params.put("menu_id", String.valueOf(intentMenuIndex));
                params.put("Dt_NickIdx", App.getCookieDtNickIdx());
                LogUtil.d("params.toString() = " + params.toString());

                // A Retrofit instance is created for every request, using the base URL from the
                // url_api_domain_m string resource.
                APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
                Call<String> apiCall = api.requestChallengeSchedule(params);
                apiCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.d("TAG", "" + response.code());
                        if (response.isSuccessful()) {
                            try {
                                // A null or malformed body makes this line throw, and the catch
                                // below treats it like a failed load.
                                JSONObject object = new JSONObject(response.body());
                                String RESULT = object.getString("RESULT");

                                if (RESULT.equalsIgnoreCase("Y")) {
                                    // Parsing is moved off the main thread; the progress bar stays
                                    // visible until SettingContent.onPostExecute hides it.
                                    new SettingContent().execute(object);
                                } else if (RESULT.equalsIgnoreCase("Y")) {
                                    String errorMsg = object.getString("MSG");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(OneDayExeWriteActivity.this);

                                            builder.setMessage(errorMsg);
                                            builder.setCancelable(false);
                                            builder.setNegativeButton(R.string.string_confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }
                                    });
                                } else {
                                    // For any other RESULT the server's MSG is shown and the
                                    // screen closes; a missing MSG key throws into the catch
                                    // below, which shows the generic failure toast instead.
                                    String errorMsg = object.getString("MSG");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                                    Toast.makeText(OneDayExeWriteActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                                LogUtil.e(e);
                                Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_data), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_data), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // The failed call is cancelled before the user is told and the screen
                        // closes.
                        call.cancel();
                        LogUtil.e("서버 전송 실패: " + t.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_data), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        } catch (Throwable th) {
            LogUtil.e(th);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
            Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_data), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Binds the adapter to the day list, the measured grid height and the number of exercise
     * titles. It then opens a non-cancelable popup for the day at index exeCount, which is the
     * next day not yet done: 37 total sessions give exeCount 7, the eighth cell. Confirming the
     * popup marks that day locally; nothing is sent to the server here.
     */
    private void initGridAdapter(int maxLayoutHeight) {
        this.oneDayGridAdapter = new OneDayGridAdapter(this, this.gridData.getDayArrayList(), maxLayoutHeight, this.gridData.getExeTitleArrayList().size());
        this.gridView.setAdapter(this.oneDayGridAdapter);

        // A rest day is one whose schedule values are all numeric and none above zero;
        // SettingContent sets that flag.
        if (this.gridData.getDayArrayList().get(this.gridData.getExeCount()).isHoliDay()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Rest days get their own server-provided message and produce no calorie entries.
            builder.setMessage(this.gridData.getMessageHolidayPopup());
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.string_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        gridData.getDayArrayList().get(gridData.getExeCount()).setChecked(true);
                        // Labels the cell as 1-based month and day, for example month index 4 and
                        // day 9 give "5/9".
                        gridData.getDayArrayList().get(gridData.getExeCount()).setDayInfo((todayDateObject.getMonth() + 1) + "/" + todayDateObject.getDay());

                        oneDayGridAdapter.notifyDataSetChanged();

                        // Rest days clear intentSendList, so a post made after this sends no
                        // calorie data.
                        apiTOE = 2;
                        intentSendList.clear();
                    } catch (Throwable th) {
                        LogUtil.e(th);
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(this.gridData.getMessagePopup());
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.string_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        gridData.getDayArrayList().get(gridData.getExeCount()).setChecked(true);
                        gridData.getDayArrayList().get(gridData.getExeCount()).setDayInfo((todayDateObject.getMonth() + 1) + "/" + todayDateObject.getDay());

                        oneDayGridAdapter.notifyDataSetChanged();

                        apiTOE = 1;
                        // Cleared before being rebuilt, so any list from an earlier confirmation
                        // does not carry over.
                        intentSendList.clear();
                        // Builds the calorie list sent along with the post. Each entry's count
                        // comes from today's schedule value for the exercise column recorded for it.
                        // Exercise columns past the sixth use a count of 1.
                        if(gridData.getDayCalArrayList().size() > 0) {

                            OneDaySportsCalorieObject notiObject = new OneDaySportsCalorieObject();
                            OneDayExeInfo dayExeInfo = new OneDayExeInfo();
                            int countInt = 0;
                            // Counts are read from the same day that is being checked.
                            dayExeInfo = gridData.getDayArrayList().get(gridData.getExeCount());
                            for (int i = 0; i < gridData.getDayCalArrayList().size(); i++){
                                notiObject = new OneDaySportsCalorieObject();
                                notiObject = gridData.getDayCalArrayList().get(i);
                                // dayCalColumnList.get(i) is the exercise column that entry i came
                                // from. The matching getExeN string is parsed as the count, so a
                                // non-numeric value throws, the outer catch logs it, and only the
                                // entries added so far stay in the list.
                                switch (dayCalColumnList.get(i)){
                                    case 0:
                                        countInt = Integer.parseInt(dayExeInfo.getExe1());
                                        break;
                                    case 1:
                                        countInt = Integer.parseInt(dayExeInfo.getExe2());
                                        break;
                                    case 2:
                                        countInt = Integer.parseInt(dayExeInfo.getExe3());
                                        break;
                                    case 3:
                                        countInt = Integer.parseInt(dayExeInfo.getExe4());
                                        break;
                                    case 4:
                                        countInt = Integer.parseInt(dayExeInfo.getExe5());
                                        break;
                                    case 5:
                                        countInt = Integer.parseInt(dayExeInfo.getExe6());
                                        break;
                                    default:
                                        countInt = 1;
                                        break;
                                }

                                if(notiObject.getTIME_OR_NUM().equals("T")){

                                }else if(notiObject.getTIME_OR_NUM().equals("S")){

                                }else{

                                }
                                notiObject.setEI_TITLE(notiObject.getEI_TITLE());
                                // CAL is treated as calories per unit and multiplied by the count:
                                // a CAL of "3.5" with a count of 20 becomes "70.0", in Float's
                                // string format.
                                notiObject.setCAL(String.valueOf((Float.parseFloat(notiObject.getCAL())*countInt)));
                                // UNIT_QUAN is overwritten with the count used in the
                                // multiplication above.
                                notiObject.setUNIT_QUAN(String.valueOf(countInt));
                                intentSendList.add(notiObject);
                            }
                        }
                    } catch (Throwable th) {
                        LogUtil.e(th);
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows title rows by count: one title hides both rows, two or three show only the first row,
     * and four or more show both. Titles are then written in order into the six text views, and
     * any title after the sixth is ignored by the switch. The caller only calls this with a
     * non-empty list.
     */
    private void initTitleList(ArrayList<String> titleArrayList) {
        if (titleArrayList.size() == 1) {
            this.titleLayout1.setVisibility(View.GONE);
            this.titleLayout2.setVisibility(View.GONE);
        } else if (titleArrayList.size() > 1 && titleArrayList.size() < 4) {
            this.titleLayout1.setVisibility(View.VISIBLE);
            this.titleLayout2.setVisibility(View.GONE);

        } else if (titleArrayList.size() > 3) {
            this.titleLayout1.setVisibility(View.VISIBLE);
            this.titleLayout2.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < titleArrayList.size(); i++) {
            switch (i) {
                case 0:
                    this.menuTitleTextView1.setText(titleArrayList.get(i));
                    this.menuTitleTextView1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.menuTitleTextView2.setText(titleArrayList.get(i));
                    this.menuTitleTextView2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.menuTitleTextView3.setText(titleArrayList.get(i));
                    this.menuTitleTextView3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    this.menuTitleTextView4.setText(titleArrayList.get(i));
                    this.menuTitleTextView4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    this.menuTitleTextView5.setText(titleArrayList.get(i));
                    this.menuTitleTextView5.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    this.menuTitleTextView6.setText(titleArrayList.get(i));
                    this.menuTitleTextView6.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }


    /**
     * Asks the server to reset the schedule for the same menu and member. On RESULT Y it reloads
     * everything through netReqContents, which shows the progress bar again. Every failure path
     * shows a toast but, unlike the load, keeps the screen open.
     */
    private void resetApiCall() {
        try {
            NetworkInfo.State state = AndroidUtil.getNetworkState(this);
            if (state != NetworkInfo.State.UNKNOWN) {
                progressBar.setVisibility(View.VISIBLE);

                HashMap<String, String> params = new HashMap<>();
                params.put("menu_id", String.valueOf(intentMenuIndex));
                params.put("Dt_NickIdx", App.getCookieDtNickIdx());
                LogUtil.d("params.toString() = " + params.toString());

                APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
                Call<String> apiCall = api.requestChallengeScheduleReset(params);
                apiCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.d("TAG", "" + response.code());
                        if (response.isSuccessful()) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                String RESULT = object.getString("RESULT");

                                if (RESULT.equalsIgnoreCase("Y")) {
                                    // The reload rebuilds gridData, the titles, the adapter and
                                    // the popup from the fresh response.
                                    netReqContents();
                                } else {
                                    String errorMsg = object.getString("MSG");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                                    // On a non-Y result the server's MSG is shown and the current
                                    // grid stays as it was.
                                    Toast.makeText(OneDayExeWriteActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                                LogUtil.e(e);
                                Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_init), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_init), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        call.cancel();
                        LogUtil.e("서버 전송 실패: " + t.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_init), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Throwable th) {
            LogUtil.e(th);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
            Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_init), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the schedule JSON into gridData and dayCalColumnList on a background thread;
     * onPostExecute then uses them on the main thread. A missing top-level key or an unparseable
     * number anywhere outside the inner try blocks makes doInBackground return null, which
     * onPostExecute reports as a failed load.
     */
    class SettingContent extends AsyncTask<JSONObject, Integer, String> {

        @Override
        protected String doInBackground(JSONObject... params) {
            try {
                JSONObject object = params[0];
                // A fresh object replaces any earlier one, so a reload after a reset does not mix
                // old and new data.
                gridData = new OneDayExeTotalInfo();
                gridData.setTitle(object.getString("TITLE"));
                gridData.setMenuId(object.getString("MENU_ID"));
                gridData.setMessagePopup(object.getString("ALT_INFO_MSG"));
                gridData.setMessageHolidayPopup(object.getString("REST_ALT_INFO_MSG"));
                gridData.setBorderTitle(object.getString("BOARD_TITLE"));
                int exeTotal = Integer.parseInt(object.getString("TIMES_OF_EXERCISE"));
                int exeGrade = 1;
                int exeCount = 0;
                try {
                    // Days are grouped in rounds of 30: 37 gives grade 2 and count 7, 30 gives
                    // grade 2 and count 0, and 29 gives grade 1 and count 29.
                    exeGrade = (exeTotal / 30) + 1;
                    exeCount = exeTotal % 30;
                } catch (Exception e) {
                    exeGrade = 1;
                }
                // The raw total is kept alongside the derived grade and count.
                gridData.setExeRealCount(exeTotal);
                gridData.setExeCount(exeCount);
                gridData.setExeGrade(exeGrade);

                JSONArray exercises = object.getJSONArray("EXERCISE");
                ArrayList<String> titleArrayList = new ArrayList<>();
                ArrayList<OneDaySportsCalorieObject> dayCalArrayList = new ArrayList<>();
                ArrayList<Integer> dayCalColumns = new ArrayList<>();
                for (int i = 0; i < exercises.length(); i++) {
                    JSONObject itemJsonObject = exercises.getJSONObject(i);
                    // Each exercise's title sits under its own 1-based position as the key ("1",
                    // "2", and so on). This read is outside the inner try, so a missing key aborts
                    // the whole parse.
                    titleArrayList.add(itemJsonObject.getString(String.valueOf((i + 1))));
                    // A failure in any calorie field drops only that exercise's calorie entry; its
                    // title has already been added.
                    try {
                        OneDaySportsCalorieObject dayCalObject = new OneDaySportsCalorieObject();
                        dayCalObject.setEI_TITLE(itemJsonObject.getString("EXER_NAME"));
                        dayCalObject.setFE_IDX(itemJsonObject.getString("FE_IDX"));
                        dayCalObject.setCAL(itemJsonObject.getString("CAL"));

                        dayCalObject.setUNIT_NO(itemJsonObject.getString("UNIT_NO"));
                        dayCalObject.setTIME_OR_NUM(itemJsonObject.getString("TIME_OR_NUM"));
                        dayCalObject.setUNIT_QUAN(itemJsonObject.getString("UNIT_QUAN"));
                        // Entries with an empty FE_IDX are left out of the calorie list but still
                        // add a title. Each kept entry's exercise column is recorded in
                        // dayCalColumnList for building the send list.
                        if (!dayCalObject.getFE_IDX().equals("")){
                            dayCalArrayList.add(dayCalObject);
                            dayCalColumns.add(i);
                        }

                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                }
                gridData.setExeTitleArrayList(titleArrayList);
                gridData.setDayCalArrayList(dayCalArrayList);
                // The field is replaced, not updated in place, so it always matches the
                // dayCalArrayList just set on gridData.
                dayCalColumnList = dayCalColumns;

                ArrayList<OneDayExeInfo> dayArrayList = new ArrayList<>();

                JSONArray dayList = object.getJSONArray("EXERCISE_SCHEDULE");
                for (int j = 0; j < dayList.length(); j++) {
                    JSONObject itemJsonObject = dayList.getJSONObject(j);
                    // Each schedule entry holds its day under the 1-based key j+1, as a
                    // comma-separated list with one value per exercise column. For example,
                    // "10,0,5" is a training day and "0,0,0" is a rest day.
                    String[] exeArray = itemJsonObject.getString(String.valueOf((j + 1))).split(",");

                    OneDayExeInfo exeInfo = new OneDayExeInfo();
                    boolean isRestDay = true;
                    for (int k = 0; k < exeArray.length; k++) {
                        exeInfo.setExe(k, exeArray[k]);
                        try {
                            int countInt = Integer.parseInt(exeArray[k]);
                            if (countInt > 0) {
                                isRestDay = false;
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            // A value that does not parse as a number counts as training, so only
                            // an all-numeric, all-nonpositive day becomes a rest day.
                            isRestDay = false;
                        }
                    }
                    exeInfo.setHoliDay(isRestDay);
                    // Days before exeCount are already done: with exeCount 7, indices 0 to 6 start
                    // checked.
                    if (j < exeCount) {
                        exeInfo.setChecked(true);
                    }
                    dayArrayList.add(exeInfo);
                }
                LogUtil.e("exeCount:"+exeCount);
                // Date labels are only needed when at least one day is done. REGDATE is still read
                // with getString, so if the key is missing while exeCount is above zero the whole
                // parse fails.
                if (exeCount > 0) {
                    if (object.getString("REGDATE") != null && !object.getString("REGDATE").equals("") && !object.getString("REGDATE").contains(",")) {
                        // A single REGDATE labels the last done day, index exeCount-1. Characters
                        // 4-5 are the month and the rest is the day; parseInt drops leading zeros,
                        // so an ending of 0509 gives "5/9".
                        dayArrayList.get(exeCount - 1).setDayInfo(Integer.parseInt(object.getString("REGDATE").substring(4, 6)) + "/" + Integer.parseInt(object.getString("REGDATE").substring(6)));
                    } else if (object.getString("REGDATE") != null && !object.getString("REGDATE").equals("") && object.getString("REGDATE").contains(",")) {
                        String[] dateList = object.getString("REGDATE").split(",");
                        LogUtil.e("dateList.length:"+dateList.length);
                        LogUtil.e("exeCount:"+exeCount);
                        if (dateList.length > 0) {
                            // Walks backwards from the last done day while taking dates from the
                            // end of the list. With exeCount 3 and five dates, days 2, 1 and 0 get
                            // dates 4, 3 and 2. With exeCount 4 and two dates, only days 3 and 2
                            // are labeled before k runs out.
                            for (int i = exeCount - 1, k = (dateList.length - 1); i > -1; i--) {
                                LogUtil.e("i:"+i);
                                LogUtil.e("k:"+k);
                                dayArrayList.get(i).setDayInfo(Integer.parseInt(dateList[k].substring(4, 6)) + "/" + Integer.parseInt(dateList[k].substring(6)));
                                if (--k < 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // The new days are copied into the list gridData already holds, replacing its
                // contents rather than the list itself.
                gridData.getDayArrayList().clear();
                gridData.getDayArrayList().addAll(dayArrayList);

                // The title doubles as the success signal: a non-null value means gridData is
                // complete.
                return gridData.getTitle();
            } catch (Throwable th) {
                LogUtil.e(th);
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result == null) {
                    throw new IOException("파싱 에러.");
                }

                // The action bar exists because onCreate installed the toolbar with
                // setSupportActionBar.
                getSupportActionBar().setTitle(result);

                if (gridData.getExeTitleArrayList().size() > 0) {
                    initTitleList(gridData.getExeTitleArrayList());
                }

                // Starts the deferred adapter setup that ends with the day popup.
                gridViewIinit();
            } catch (Throwable th) {
                LogUtil.e(th);
                Toast.makeText(OneDayExeWriteActivity.this, getString(R.string.message_fail_read_training_data), Toast.LENGTH_SHORT).show();
            } finally {
                // The progress bar is hidden in every case, including the failure path above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            super.onPostExecute(result);
        }
    }

}
