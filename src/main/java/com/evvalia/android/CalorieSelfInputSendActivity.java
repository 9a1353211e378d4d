/*
 * Shows a food's nutrition values passed in by the launching intent, lets the user attach one
 * photo, and sends both to a server as a multipart form. The intent's map is read in onCreate and
 * rendered by init, and the upload thread reads the same map again. A chosen picture comes back
 * through onActivityResult and is decoded, scaled to at most 960 px wide, rotated by its EXIF
 * orientation, shown, and saved as a JPEG dump file whose path comes from todayDateObject. The
 * upload attaches that file when it exists, and the delete button and onDestroy remove it. Cancel
 * and back both ask for confirmation before finishing.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick serves every clickable view and tells them apart by comparing the clicked view with
 * the bound fields.
 */
public class CalorieSelfInputSendActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * 사전등록_서버 등록요청 액티비티
     */


    public static CalorieSelfInputSendActivity instance = null;
    /**
     * The caller stores a HashMap<String, Object> under this key. onCreate casts the extra to
     * HashMap, so any other Serializable type throws ClassCastException, which onCreate's catch
     * logs, and init never runs.
     */
    public static final String INTENT_EXTRA_DATA = "INTENT_EXTRA_DATA";

    private Toolbar toolbar = null;

    /**
     * Holds the food values. Every key read in init and in the upload must be present and
     * non-null, because toString is called on each value.
     */
    private Map<String, Object> hashMap = null;

    private TextView titleTextView, unitText, gramText, calorieText;
    private RelativeLayout picLayout;
    private ImageView pictureImageView;
    private ProgressBar progressBar;
    private ImageButton deleteImageButton;
    private RelativeLayout addPictureImageButton;

    private TextView carbohydrateTextView, proteinTextView, fatTextView, sugarTextView, soltTextView;
    private Button regKcalButton, cancelButton;

    /**
     * Holds the current year and month plus the day from DateUtil.getOldDay(). Its only use is
     * naming the dump file through DBManager.getQueryDateName, so every place that builds the dump
     * path depends on it staying unchanged after onCreate.
     */
    private DateObject todayDateObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Assigned first so the static reference is set even if a later step in onCreate
            // throws.
            instance = this;
            setContentView(R.layout.activity_calorie_server_send);
            Intent intent = getIntent();
            hashMap = (HashMap<String, Object>) intent.getSerializableExtra(INTENT_EXTRA_DATA);
            LogUtil.v(hashMap.get("FOOD_TITLE"));
            LogUtil.v(hashMap.get("FOOD_UNIT"));
            LogUtil.v(hashMap.get("FOOD_CAL"));
            LogUtil.v(hashMap.get("FOOD_QUANTITY"));
            LogUtil.v(hashMap.get("FAT"));
            LogUtil.v(hashMap.get("PROTEIN"));
            LogUtil.v(hashMap.get("CARBOHYDRATE"));
            LogUtil.v(hashMap.get("SUGAR"));
            LogUtil.v(hashMap.get("SOLT"));
            LogUtil.v(hashMap.get("UNIT_HAN"));
            LogUtil.v(hashMap.get("UNIT_BASIC"));
            titleTextView = (TextView) findViewById(R.id.activity_calorie_server_send_title_textview);
            addPictureImageButton = (RelativeLayout) findViewById(R.id.activity_community_write_img_add_imagebutton);
            picLayout = (RelativeLayout) findViewById(R.id.activity_calorie_server_send_picture_layout);
            pictureImageView = (ImageView) findViewById(R.id.activity_calorie_server_send_picture_imageview);
            deleteImageButton = (ImageButton) findViewById(R.id.activity_calorie_server_send_picture_delete_imagebutton);
            unitText = (TextView) findViewById(R.id.activity_calorie_server_send_unit_textview);
            gramText = (TextView) findViewById(R.id.activity_calorie_server_send_gram_textview);
            calorieText = (TextView) findViewById(R.id.activity_calorie_server_send_calorie_textview);

            carbohydrateTextView = (TextView) findViewById(R.id.activity_calorie_server_send_calorie1_textview);
            proteinTextView = (TextView) findViewById(R.id.activity_calorie_server_send_calorie2_textview);
            fatTextView = (TextView) findViewById(R.id.activity_calorie_server_send_calorie3_textview);
            sugarTextView = (TextView) findViewById(R.id.activity_calorie_server_send_calorie4_textview);
            soltTextView = (TextView) findViewById(R.id.activity_calorie_server_send_calorie5_textview);
            regKcalButton = (Button) findViewById(R.id.activity_calorie_server_send_req_imagebutton);
            cancelButton = (Button) findViewById(R.id.activity_calorie_server_send_cancel_imagebutton);
            progressBar = (ProgressBar) findViewById(R.id.activity_calorie_server_send_progressbar);

            // The picture area stays hidden until responsePictureImageView shows a decoded image.
            picLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // All four views share this activity as listener, which is why onClick must dispatch
            // by view identity.
            addPictureImageButton.setOnClickListener(this);
            deleteImageButton.setOnClickListener(this);
            regKcalButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            toolbar.setTitle("칼로리 사전 등록 요청");
            setSupportActionBar(toolbar);
            // The toolbar arrow goes through onBackPressed, so it shows the same confirmation
            // dialog as the hardware back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1); // 우선 1일로 month 문제를 피한다.
            todayDateObject = new DateObject();
            todayDateObject.setYear(cal.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based and is stored as is. For March, for example, 2 is
            // stored, not 3.
            todayDateObject.setMonth(cal.get(Calendar.MONTH));
            // The day is parsed from a string. A non-numeric value throws NumberFormatException,
            // which is caught below, so init is skipped and the text views stay empty.
            todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));
            LogUtil.d("todayDateObject = " + todayDateObject);
            // init runs last because it writes into views that must already be bound.
            init(hashMap);
        } catch (Throwable e) {
            // Any failure during setup is only logged, and the activity stays open.
            LogUtil.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the dump picture so a later screen with the same date-based name does not find
        // and upload a leftover file.
        clearDumpFile();
        // Clears the static reference only if it still points to this activity, so a newer
        // instance created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks before leaving. The negative button has no listener, so it only dismisses the
        // dialog and the screen stays.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.message_calorie_server_send_cancel));
        builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.string_cancel), null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult::requestCode=" + requestCode + "//resultCode = " + resultCode);
        // Only results from the picture popup are handled, and all results still reach super
        // afterwards.
        if (requestCode == CommunityPicturePopupActivity.REQUEST_CODE) { // imageview 바인딩 처리명령을 내주자!
            // A cancelled pick leaves the current picture and dump file untouched.
            if (resultCode == RESULT_OK)
            {
                // The popup returns one of two shapes: a single File with an optional content Uri,
                // or a list of media store items when no file is given.
                File file = (File) data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
                LogUtil.d("onActivityResult::file="+file);
                Uri contentUri = data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
                if (BuildConfig.LOGING) LogUtil.d("onActivityResult::contentUri="+contentUri);
                if(file != null) {
                    responsePictureImageView(file, contentUri);
                } else {
                    ArrayList<ImageInMediaStoreData> findAllImagesInDevice = data.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
                    LogUtil.d("onActivityResult::selectedItems="+findAllImagesInDevice);
                    if (findAllImagesInDevice != null) {
                        // Only the first item is used, matching the maxcount of 1 passed when the
                        // popup is launched.
                        ImageInMediaStoreData mediaStoreData = findAllImagesInDevice.get(0);
                        responsePictureImageView(new File(mediaStoreData.get_imgPath()), mediaStoreData.get_Uri());
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("v = "+v);
        try {
            // Opens the picture popup limited to one image, with its delete feature turned off.
            if (v.equals(addPictureImageButton)) {

                    Intent intent = new Intent(this, CommunityPicturePopupActivity.class);
                    intent.putExtra("maxcount", 1);
                    intent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_DELETE_USE, false);
                    this.startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);

            } else if (v.equals(deleteImageButton)) {
                // Deleting the dump file here keeps the next upload from attaching it. The path
                // formula must match the one in responsePictureImageView.
                File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(todayDateObject) + "_caldump.jpg");
                LogUtil.d("fileNew = " + fileNew);
                if (fileNew.exists()) {
                    fileNew.delete();
                }

                picLayout.setVisibility(View.GONE);
                // The tag records whether a picture is shown: "Y" when one is displayed, "N" when
                // it is removed or missing.
                pictureImageView.setTag("N");

            } else if (v.equals(regKcalButton)) {

                // Only the positive "upload" button starts netReqContentsUpload, so the request is
                // never sent without confirmation.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.string_guide);
                builder.setMessage(R.string.message_calorie_server_send_confirm_guide);
                builder.setPositiveButton(getString(R.string.string_upload), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        netReqContentsUpload();
                    }
                });
                builder.setNegativeButton(getString(R.string.string_cancel), null);
                builder.show();

            } else if (v.equals(cancelButton)) {
                // The cancel button uses the same confirm-then-finish dialog as onBackPressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.message_calorie_server_send_cancel));
                builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.string_cancel), null);
                builder.show();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    private void clearDumpFile() {
        // Exceptions are swallowed so that onDestroy always reaches super.onDestroy.
        try {
            File fileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(todayDateObject) + "_caldump.jpg");
            LogUtil.d("fileDump = " + fileDump);

            if (fileDump.exists()) {
                fileDump.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the picked image from the Uri when there is one, otherwise from the file, scales it,
     * corrects its rotation, shows it, and rewrites the dump file that the upload sends. Public so
     * it can be called with either result shape from onActivityResult.
     */
    public void responsePictureImageView(File file, Uri contentsUri) {

        Bitmap bitmap;

        try {
            LogUtil.d("file = "+file);
            Uri tempUri;
            // Without a content Uri, one is looked up from the file path, and the result may still
            // be null.
            if (contentsUri == null) {
                tempUri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
                if (BuildConfig.LOGING) LogUtil.d("responsePictureImageView::Uri = " + tempUri);
            } else {
                tempUri = contentsUri;
            }

            // Gives up only when there is neither an existing file nor a Uri. Either one alone is
            // enough to decode.
            if ((file == null || !file.exists()) && tempUri == null) {
                picLayout.setVisibility(View.GONE);
                pictureImageView.setTag("N"); // 없을 경우 N으로 태그 처리
                return;
            }

            DateUtil.getDateTimeMills();

            ExifInterface exif = null;
            // 29버전 이상 처리 부분
            try {
                // On API 29 (Q) and later, EXIF is read through the content resolver stream when a
                // Uri exists. Otherwise it is read from the file path. The stream is closed in
                // finally even if parsing fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && tempUri != null) {
                    if (BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상");
                    InputStream inputStream = this.getContentResolver().openInputStream(tempUri);
                    if (inputStream != null) {
                        try {
                            exif = new ExifInterface(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    }
                } else {
                    if (BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만!");
                    exif = new ExifInterface(file.getAbsolutePath());
                }
            } catch (Exception e) {
                // A failure here leaves exif null.
                e.printStackTrace();
            }

            // Stays UNDEFINED if EXIF could not be read, because the Throwable below is caught. In
            // that case the switch matches no case and no rotation happens.
            int orientation = ExifInterface.ORIENTATION_UNDEFINED;
            try {
                LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
                LogUtil.i("file.length() = " + file.length());
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
                // An image without an orientation tag yields NORMAL, which also skips rotation.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogUtil.i("orientation = " + orientation);
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            } catch (Throwable t) {
                LogUtil.e(t);
            }

            Bitmap src = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving decode memory at
            // the cost of alpha and colour depth.
            options.inPreferredConfig = Bitmap.Config.RGB_565;// 이미지 성능이 중요하다면, RGB_565 or ALPHA_8
            // A sample size of 1 decodes at full resolution. Size reduction happens afterwards
            // with createScaledBitmap.
            options.inSampleSize = 1;
            options.inPurgeable = true; // 디코드한 메모리를 해지할 수 있는지


            // The file path is decoded directly only when no Uri exists. Otherwise the Uri stream
            // is used and closed in finally.
            if (tempUri == null) {
                src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            } else {
                try {
                    InputStream decodeInputStream = this.getContentResolver().openInputStream(tempUri);
                    try {
                        src = BitmapFactory.decodeStream(decodeInputStream, null, options);
                    } finally {
                        if (decodeInputStream != null) {
                            decodeInputStream.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            LogUtil.e("src.width = " + src.getWidth() + ", h = " + src.getHeight());

            // Width is capped at 960 px, and narrower images keep their width. A 500 px wide image
            // stays 500.
            int width = src.getWidth() < 960 ? src.getWidth() : 960; // 이미지 작업용 사이즈는 960pixel로 제한시킨다

            // Height keeps the aspect ratio, with multiplication before integer division. For
            // 4032x3024, width becomes 960 and height 3024*960/4032 = 720.
            bitmap = Bitmap.createScaledBitmap(src, width, src.getHeight() * width / src.getWidth(), true);
            LogUtil.e("bitmap.width = " + bitmap.getWidth() + ", h = " + bitmap.getHeight());

            // Rotation is applied after scaling, so a 90 or 270 turn swaps the scaled sides, for
            // example 960x720 becomes 720x960. Flip and transpose orientations are left unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = ImageUtils.getRotatedBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = ImageUtils.getRotatedBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = ImageUtils.getRotatedBitmap(bitmap, 270);
                    break;
            }

            picLayout.setVisibility(View.VISIBLE);
            pictureImageView.setImageBitmap(bitmap);
            pictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictureImageView.setTag("Y");

            // 업로드용 dump 파일로 저장한다
            File fileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(todayDateObject) + "_caldump.jpg");
            // Declared outside the try so finally can close it if compress throws.
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fileDump);
                // JPEG at quality 100 overwrites any earlier dump at the same path, so only the
                // latest picture is uploaded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Throwable t) {
                LogUtil.e(t);
            } finally {

                // The second close after a successful close has no effect on a closed
                // FileOutputStream. It matters only when compress or open threw.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable t) {
                        LogUtil.e(t);
                    }
                }
            }

        } catch (Throwable e) {
            LogUtil.e(e);
        }

    }

    /**
     * Fills the labels from the intent map. Unit and quantity labels join two values with a space;
     * FOOD_QUANTITY "200" and UNIT_BASIC "g" show as "200 g".
     */
    private void init(Map<String, Object> hashMap) {

        LogUtil.v(hashMap.get("FOOD_TITLE"));
        LogUtil.v(hashMap.get("FOOD_UNIT"));
        LogUtil.v(hashMap.get("FOOD_CAL"));
        LogUtil.v(hashMap.get("FOOD_QUANTITY"));
        LogUtil.v(hashMap.get("FAT"));
        LogUtil.v(hashMap.get("PROTEIN"));
        LogUtil.v(hashMap.get("CARBOHYDRATE"));
        LogUtil.v(hashMap.get("SUGAR"));
        LogUtil.v(hashMap.get("SOLT"));
        LogUtil.v(hashMap.get("UNIT_HAN"));
        LogUtil.v(hashMap.get("UNIT_BASIC"));


        titleTextView.setText(hashMap.get("FOOD_TITLE").toString());
        unitText.setText(hashMap.get("FOOD_UNIT").toString() + " " + hashMap.get("UNIT_HAN").toString());
        gramText.setText(hashMap.get("FOOD_QUANTITY").toString() + " " + hashMap.get("UNIT_BASIC").toString());
        calorieText.setText(hashMap.get("FOOD_CAL").toString());
        carbohydrateTextView.setText(hashMap.get("CARBOHYDRATE").toString());
        proteinTextView.setText(hashMap.get("PROTEIN").toString());
        fatTextView.setText(hashMap.get("FAT").toString());
        sugarTextView.setText(hashMap.get("SUGAR").toString());
        soltTextView.setText(hashMap.get("SOLT").toString());

    }


    /**
     * 칼로리 등록 요청
     * dump 사진 파일이 있으면 함께 multi-part 형식으로 전송한다.
     */
    private void netReqContentsUpload() {

        // The dump path is built on the UI thread before the worker starts, using the same formula
        // as the picture and delete code. It is final so the Runnable can capture it.
        final File fileCheck = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(todayDateObject) + "_caldump.jpg");

        // The request is attempted for any network state except UNKNOWN. In that case only a toast
        // is shown.
        if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {

                // The loading dialog is hidden on every exit: in the finally after parsing, in the
                // error runnable, and below if the thread cannot start.
                LoadingDialog.show(this, true);
                try {
                    // Network I/O runs on a worker thread because Android throws
                    // NetworkOnMainThreadException for network access on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                final String charset = "utf-8";
                                final String serverurl = getString(R.string.url_api_userself_foodcal_upload_multipart);
                                LogUtil.d("app info url = " + serverurl);
                                MultipartUtility multipart = null;

                                // The same eleven map keys shown by init are sent as text fields
                                // under identical names.
                                multipart = new MultipartUtility(serverurl, charset);
                                multipart.addFormField("FOOD_TITLE", hashMap.get("FOOD_TITLE").toString());
                                multipart.addFormField("FOOD_UNIT", hashMap.get("FOOD_UNIT").toString());
                                multipart.addFormField("FOOD_CAL", hashMap.get("FOOD_CAL").toString());
                                multipart.addFormField("FOOD_QUANTITY", hashMap.get("FOOD_QUANTITY").toString());
                                multipart.addFormField("FAT", hashMap.get("FAT").toString());
                                multipart.addFormField("PROTEIN", hashMap.get("PROTEIN").toString());
                                multipart.addFormField("CARBOHYDRATE", hashMap.get("CARBOHYDRATE").toString());
                                multipart.addFormField("SUGAR", hashMap.get("SUGAR").toString());
                                multipart.addFormField("SOLT", hashMap.get("SOLT").toString());
                                multipart.addFormField("UNIT_HAN", hashMap.get("UNIT_HAN").toString());
                                multipart.addFormField("UNIT_BASIC", hashMap.get("UNIT_BASIC").toString());
                                // The picture goes as part "upImg" only if the dump file exists,
                                // that is, a picture was chosen and not deleted since.
                                if (fileCheck != null) {
                                    if (fileCheck.exists()) {
                                        multipart.addFilePart("upImg", fileCheck);
                                        LogUtil.d("upImg = " + fileCheck.getName());
                                    }
                                }

                                // The returned string is parsed as JSON on the UI thread below.
                                final String result = multipart.finish();
                                LogUtil.i("result = " + result);

                                // Parsing and reacting happen on the UI thread because they show a
                                // Toast or dialog and may finish the activity.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jobApi = new JSONObject(result);
                                            // RESULT "Y" means success: a toast is shown and the
                                            // activity finishes, and onDestroy then removes the
                                            // dump file. Any other value shows the server's MSG
                                            // text. A missing key throws JSONException, which is
                                            // only logged.
                                            if (jobApi.getString("RESULT").equals("Y")) {

                                                Toast.makeText(CalorieSelfInputSendActivity.this, R.string.message_calorie_server_send_success, Toast.LENGTH_SHORT).show();

                                                finish(); // 등록 성공 시 종료처리!
                                            } else {
                                                final String notiMessage = jobApi.getString("MSG");
                                                DialogUtils.simpleDialog(CalorieSelfInputSendActivity.this, notiMessage);
                                            } // result y,n END
                                        } catch (Throwable t) {
                                            LogUtil.e(t);
                                        } finally {
                                            LoadingDialog.hide();
                                        }
                                    }
                                }); // ui thread END

                            } catch (final Throwable e) {
                                // Any failure while building or sending the request ends in a
                                // generic failure dialog posted to the UI thread.
                                LogUtil.e(e);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            LoadingDialog.hide();
                                            DialogUtils.simpleDialog(CalorieSelfInputSendActivity.this, getString(R.string.message_calorie_server_send_fail));
                                        } catch (Throwable t) {
                                            LogUtil.e(t);
                                        }

                                    }
                                });
                            }   // try END

                        }
                    }).start(); // web-network thread END
                } catch (Throwable e) {
                    // Reached only if creating or starting the thread throws, so the dialog shown
                    // above is hidden here.
                    LoadingDialog.hide();
                    LogUtil.e(e);
                }

        } else {
            // With an unknown network state no request is made, and the dump file is kept for a
            // later attempt.
            Toast.makeText(this, R.string.network_unknown, Toast.LENGTH_SHORT).show();
        }

    }


}
