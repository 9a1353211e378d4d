/*
 * Runs a screen that either creates a new group or edits an existing one, chosen by the group
 * index in the launching Intent (0 means create, above 0 means edit). onCreate builds the form
 * through initDefaultView and clears the temp directory. For an edit it calls requestGroupInfo,
 * whose response fills the activity's String fields, may start DownLoadImageTask, and always ends
 * in the set-info handler message that copies those fields into the views. A picked picture comes
 * back through onActivityResult into setPictureImageView, which rewrites it as a resized, upright
 * temp JPEG held in groupImageFile. The toolbar complete button runs requestGroupCreateInfo, which
 * validates the form, posts it as multipart on a worker thread and, for a new group, can chain
 * showDialogConfirmPushReceive before finishing with the returned move URL.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.ui.CustomDialogTextOnly;
import com.evvalia.android.ui.ImageLoadingDialog;
import com.evvalia.android.ui.SpinnerWidthOpenNCloseEvent;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the thumbnail, the photo-change icon and the finish-date text
 * all route into the single onClick switch, registered in initDefaultView.
 */
public class GroupCreateActivity extends AppCompatActivity implements View.OnClickListener{

    private final String TAG = GroupCreateActivity.class.getSimpleName();

    private Toolbar toolbar = null;

    /**
     * Int extra read in onCreate; a value above 0 switches the screen into edit mode, which sets
     * the modified title, fetches the group from the server and sends the index as GROUP_IDX on
     * save.
     */
    public static final String INTENT_KEY_INT_GROUP_IDX = "INTENT_KEY_INT_GROUP_IDX";

    /**
     * Result extra key under which the MOVE_URL returned by the create call is handed back to the
     * caller when a new group finishes.
     */
    public static final String INTENT_KEY_STR_BACK_MOVE_URL = "INTENT_KEY_STR_BACK_MOVE_URL";

    public static final int REQUEST_CODE = 4565;

    /**
     * Picture to upload as the thumbnail part. It is set by the picker result, by
     * setPictureImageView (which replaces it with its rewritten temp JPEG) and by
     * DownLoadImageTask; while it is null no thumbnail part is sent.
     */
    private File groupImageFile                  = null;

    /**
     * Last bitmap shown or downloaded; onDestroy recycles it and setGroupInfo displays it for an
     * edited group.
     */
    private Bitmap groupImageBitmap              = null;

    /**
     * Stays 0 when the Intent carries no index, which every later branch treats as create mode.
     */
    private int groupIdx                         = 0;

    /**
     * Server image URL from requestGroupInfo; when it is non-empty the download task runs, and
     * onClick opens it in the viewer if no local file exists yet.
     */
    private String groupImageUrl                 = null;
    private String backMoveUrl                   = null;

    /**
     * Handler message codes for mHandler; the one-message code carries the text to show as
     * Message.obj.
     */
    private final int INTENT_WHAT_SHOW_DIALOG_ONE_MESSAGE         = 32100;
    private final int INTENT_WHAT_SET_GROUP_INFO                  = 35100;
    private CustomDialogTextOnly mCustomDialogTextOnly            = null;

    //onCreate (start)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START!!!");

        // The index is read before initDefaultView runs because that method picks the toolbar
        // title from it.
        Intent intent = getIntent();
        if (intent != null) {
            groupIdx = intent.getIntExtra(INTENT_KEY_INT_GROUP_IDX, 0);
        }
        LogUtil.d(TAG, "onCreate::groupIdx = " + groupIdx);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);

        initDefaultView();

        // Deletes the temp directory and recreates it empty, since setPictureImageView and
        // DownLoadImageTask write their files into it and expect it to exist.
        FileUtils.deleteDir(App.getDirTempPath());
        File f = new File(App.getDirTempPath());
        if (!f.exists()) f.mkdir();

        // Only an existing group is fetched; in create mode the form keeps the defaults set by
        // initDefaultView.
        if (groupIdx > 0) {
            requestGroupInfo();
        }
    }
    //onCreate (end)

    @Override
    protected void onDestroy() {
        // Frees the last bitmap and empties the temp directory again, so the rewritten and
        // downloaded image files are removed when the screen is destroyed.
        if (groupImageBitmap != null) {
            groupImageBitmap.recycle();
        }
        FileUtils.deleteDir(App.getDirTempPath());
        File f = new File(App.getDirTempPath());
        if (!f.exists()) f.mkdir();
        super.onDestroy();
    }

    /**
     * 앨범(PICK_FROM_ALBUM), 카메라(PICK_FROM_CAMERA) 이미지 가져오기용
     */
    private final static int PICK_FROM_CAMERA   = 0;
    private final static int PICK_FROM_ALBUM    = 1;

    //onActivityResult (start)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.d(TAG, "onActivityResult::requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + intent);

        LogUtil.d(TAG, "onActivityResult::" + groupImageFile + ", " + (groupImageFile == null ? "" : groupImageFile.exists()));

        // Cancelled results are ignored and leave the current picture unchanged; everything inside
        // is wrapped in a Throwable catch, so a malformed result is only logged.
        if (resultCode == RESULT_OK) {
            try {
                // The picker returns one of three shapes: a delete flag, a direct file plus
                // content URI, or a list of media-store items.
                if (requestCode == CommunityPicturePopupActivity.REQUEST_CODE) {
                    boolean isDelete = intent.getBooleanExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE, false);
                    if (isDelete) {
                        if (groupImageFile != null) {
                            groupImageFile = null;
                            // Toggling the drawing cache around the image change drops any cached
                            // rendering of the old picture before the placeholder is shown.
                            photoGroup.setDrawingCacheEnabled(true);
                            photoGroup.destroyDrawingCache();
                            photoGroup.setImageResource(R.mipmap.group_room_thum);
                            photoGroup.setDrawingCacheEnabled(false);
                        }
                    } else {
                        groupImageFile = (File) intent.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
                        if (LogUtil.LOG_UTIL_LOG)
                            LogUtil.d(TAG, "onActivityResult::file=" + groupImageFile);
                        Uri uri = intent.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
                        if(BuildConfig.LOGING) LogUtil.d("onActivityResult::contentUri=" + uri);

                        // When no file extra is present the code falls back to the media-store
                        // selection list.
                        if (groupImageFile != null) {
                            setPictureImageView(groupImageFile, uri);
                        }else{
                            ArrayList<ImageInMediaStoreData> selectedItems = intent.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
                            if (LogUtil.LOG_UTIL_LOG)
                                LogUtil.d(TAG, "onActivityResult::selectedItems=" + selectedItems);

                            if(selectedItems != null){
                                // Only the first selected item is used, which matches the maxcount
                                // of 1 sent when the picker was opened; its path becomes
                                // groupImageFile and its content URI lets setPictureImageView read
                                // through the resolver.
                                groupImageFile = new File(selectedItems.get(0).get_imgPath());
                                ImageInMediaStoreData selectedItem = selectedItems.get(0);
                                setPictureImageView(groupImageFile, selectedItem.get_Uri());
                            }
                        }
                    }
                } else if (requestCode == PICK_FROM_CAMERA) {
                    // The camera result carries no data, so groupImageFile must already name the
                    // captured file. The scan broadcast that follows uses groupImageFile as it
                    // stands after setPictureImageView, which by then has replaced it with its
                    // temp JPEG if the rewrite succeeded.
                    setPictureImageView(groupImageFile, null);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + groupImageFile.getPath())));
                }
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
    //onActivityResult (end)

    //onCreateOptionsMenu (start)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu holding the complete button that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.group_create_toolbar_menu, menu);
        return true;
    }
    //onCreateOptionsMenu (end)

    //onOptionsItemSelected (start)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        int order = item.getOrder();
        LogUtil.d(TAG, "onOptionsItemSelected::item = " + item.toString());
        LogUtil.d(TAG, "onOptionsItemSelected::id = " + id);
        LogUtil.d(TAG, "onOptionsItemSelected::order = " + order);

        // Only the complete button is acted on here; the super call still runs for every item,
        // including the toolbar's back navigation.
        switch (id){
            case R.id.activity_group_create_top_complete_btn :
                requestGroupCreateInfo();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    //onOptionsItemSelected (end)

    //requestGroupInfo (start)
    private void requestGroupInfo(){
        try {
            // The request is skipped without any message when the network state is UNKNOWN. Once
            // the loading dialog is shown, each callback branch below hides it, either directly or
            // through the set-info handler message.
            NetworkInfo.State state = AndroidUtil.getNetworkState(GroupCreateActivity.this);
            if (state != NetworkInfo.State.UNKNOWN) {
                ImageLoadingDialog.show(GroupCreateActivity.this, true);

                HashMap<String, String> params = new HashMap<>();
                // Only the group index is sent; the body comes back as a JSON string with a RESULT
                // flag plus the group fields.
                params.put("GROUP_IDX", String.valueOf(groupIdx));

                RetrofitCreator
                        .createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
                        .create(APIInterface.class).requestGroupInfo(params).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        int status_code = response.code();
                        LogUtil.d("TAG", "" + status_code);

                        //에러 상태가 아니면,
                        if (response.isSuccessful()) {

                            try {
                                // On RESULT "Y" (compared ignoring case) the values go into the
                                // activity's String fields, not into the views; setGroupInfo later
                                // moves them into the UI and expects both dates as eight compact
                                // digits in yyyyMMdd form.
                                JSONObject root = new JSONObject(response.body());
                                String RESULT = root.getString("RESULT");

                                if (RESULT.equalsIgnoreCase("Y")) {
                                    groupName   = root.getString("GROUP_NAME");
                                    personnel   = root.getString("GROUP_QUOTA");
                                    startDay    = root.getString("GROUP_STARTDATE");
                                    finishDay   = root.getString("GROUP_ENDDATE");
                                    oneLine     = root.getString("GROUP_SIMPLE_INFO");
                                    challenge   = root.getString("GROUP_CHALLENGE_TASK");
                                    groupImageUrl = root.getString("GROUP_IMG");

                                    // With an image URL the download runs first and its
                                    // onPostExecute sends the set-info message, so the form fills
                                    // only once the bitmap is ready or has failed to null; without
                                    // a URL the message is sent right away.
                                    if (!TextUtils.isEmpty(groupImageUrl)) {
                                        new DownLoadImageTask().execute();
                                    } else {
                                        mHandler.sendEmptyMessage(INTENT_WHAT_SET_GROUP_INFO);
                                    }
                                } else {
                                    ImageLoadingDialog.hide();
                                }
                            }catch (Exception e) {
                                ImageLoadingDialog.hide();
                                return ;
                            }
                        } else {
                            LogUtil.e("전송에러 response.code(): "+response.code());
                            ImageLoadingDialog.hide();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure is only logged; the form keeps its defaults and no
                        // alert is shown.
                        call.cancel();

                        LogUtil.e("서버 전송 실패: "+t.getMessage());

                        ImageLoadingDialog.hide();
                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    //requestGroupInfo (end)

    //setPictureImageView (start)
    public void setPictureImageView(File file, Uri uri) {
        try {
            LogUtil.d("file = " + file);

            // Without a URI, one is looked up from the media store by absolute path so the
            // resolver-based reads below can still be used; the lookup may also return null.
            if(uri == null){
                uri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
                if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::Uri = " + uri);
            }

            // Continues when either an existing file or a URI is available.
            if ( (file != null && file.exists()) || uri != null) {
                FileOutputStream out = null;
                int orientation = 0;
                try {
                    LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
                    LogUtil.i("file.length() = " + file.length());

                    ExifInterface exif = null;
                    try {

                        // On Android Q (API 29) and above with a URI, EXIF is read from a
                        // content-resolver stream that is closed in finally; otherwise it is read
                        // from the file path.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null){ //29이상
                            if (BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상");
                            InputStream is = getContentResolver().openInputStream(uri);
                            if (is != null) {
                                try {
                                    exif = new ExifInterface(is);
                                } finally {
                                    is.close();
                                }
                            }
                        } else { //29미만
                            if (BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만!");
                            exif = new ExifInterface(file.getAbsolutePath());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
                    // The orientation falls back to ORIENTATION_NORMAL when the tag is missing,
                    // and stays 0 (ORIENTATION_UNDEFINED) if this block throws, so no rotation is
                    // applied in either case. The EXIF width and height are only logged.
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifWidth = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                    int exifHeight = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

                    LogUtil.i("orientation = " + orientation);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + exifHeight);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + exifWidth);

                } catch (Throwable e) {
                    LogUtil.e(e);
                }

                Bitmap src = null;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4, halving decode memory;
                // inSampleSize 1 decodes at full resolution before the manual scale below.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inSampleSize = 1;
                opt.inPurgeable = true;
                try {
                    // Decodes straight from the file path only when there is no URI, otherwise
                    // from a resolver stream closed in finally.
                    if(uri == null){
                        src = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                    }else{
                        InputStream in = getContentResolver().openInputStream(uri);
                        try {
                            src = BitmapFactory.decodeStream(in, null, opt);
                        } finally {
                            if (in != null) in.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                LogUtil.e("src.width = " + src.getWidth() + ", h = " + src.getHeight());

                // 가로는 최대 960으로 줄이고 세로는 같은 비율로 맞춘다.
                int width = 0;
                // The width is capped at 960 and the height scaled with integer math, multiplying
                // before dividing. For example 4000x3000 becomes 960 x (960*3000/4000) = 960x720,
                // while 800x600 stays 800x600.
                if (src.getWidth() < 960) width = src.getWidth();
                else width = 960;
                src = Bitmap.createScaledBitmap(src, width, width * src.getHeight() / src.getWidth(), true);

                // Rotation is applied after scaling, so a 90 or 270 turn of the 960x720 example
                // gives 720x960. Any other orientation value, such as normal or a flip, leaves the
                // bitmap unchanged.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90 :
                        src = ImageUtils.getRotatedBitmap(src, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180 :
                        src = ImageUtils.getRotatedBitmap(src, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270 :
                        src = ImageUtils.getRotatedBitmap(src, 270);
                        break;
                }
                // Each call writes a new temp name from the current millis and repoints
                // groupImageFile at it, so the upload sends this normalized copy rather than the
                // original picture.
                groupImageFile = new File(App.getDirTempPath() + File.separator + ".write_" + System.currentTimeMillis() + ".jpg");
                try {
                    out = new FileOutputStream(groupImageFile);
                    // JPEG at quality 100; the stream is closed here and closed again in finally,
                    // and that second close has its own catch.
                    src.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (Throwable e) {
                    LogUtil.e(e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Throwable e) {
                            LogUtil.e(e);
                        }
                    }
                }

                // The bitmap is kept so onDestroy can recycle it; the drawing cache is toggled
                // around setImageBitmap just as in the delete path.
                groupImageBitmap = src;
                photoGroup.setDrawingCacheEnabled(true);
                photoGroup.destroyDrawingCache();
                photoGroup.setImageBitmap(src);
                photoGroup.setDrawingCacheEnabled(false);
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }
    //setPictureImageView (end)

    //requestGroupCreateInfo (start)
    private void requestGroupCreateInfo(){

        // Fields are validated in the order name, quota, one-line text, challenge. The first
        // failure shows an OK-only alert with that field's message and returns without sending;
        // each value that passes is stored trimmed in its field.
        AlertDialog.Builder alert = new AlertDialog.Builder(GroupCreateActivity.this);
        final DialogInterface.OnClickListener pListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        };

        // The name needs at least 2 characters after trimming, so both an empty field and " a "
        // fail with the same message.
        String strGroupName = etGroupName.getEditableText().toString();
        if(TextUtils.isEmpty(strGroupName)){
            alert.setMessage(R.string.string_group_create_group_alert_3);
            alert.setPositiveButton(android.R.string.ok, pListener);
            alert.create().show();
            return;
        }else{

            strGroupName = strGroupName.trim();
            if( 2 > strGroupName.length()) {
                alert.setMessage(R.string.string_group_create_group_alert_3);
                alert.setPositiveButton(android.R.string.ok, pListener);
                alert.create().show();
                return;
            }else{
                groupName = strGroupName;
            }
        }

        String strPersonnel = etGroupPersonnel.getEditableText().toString();
        if(TextUtils.isEmpty(strPersonnel)){

            alert.setMessage(R.string.string_group_create_group_alert_4);
            alert.setPositiveButton(android.R.string.ok, pListener);
            alert.create().show();
            return;
        }else{
            // Quota rejects only the literal strings "0", "00" and "000"; anything else, including
            // "05", passes unchanged and is not parsed as a number here.
            if(strPersonnel.equals("0")) {
                alert.setMessage(R.string.string_group_create_group_alert_4);
                alert.setPositiveButton(android.R.string.ok, pListener);
                alert.create().show();
                return;
            }else if(strPersonnel.equals("00")) {
                alert.setMessage(R.string.string_group_create_group_alert_4);
                alert.setPositiveButton(android.R.string.ok, pListener);
                alert.create().show();
                return;
            }else if(strPersonnel.equals("000")) {
                alert.setMessage(R.string.string_group_create_group_alert_4);
                alert.setPositiveButton(android.R.string.ok, pListener);
                alert.create().show();
                return;
            }else{
                // The spinner's label at index 3 is sent as "999"; afterTextChanged maps "999"
                // back to that label when an edited group is loaded.
                if(strPersonnel.equals(arrayStringGroupPersonnel[3])){
                    strPersonnel = "999";
                }

                personnel = strPersonnel;
            }
        }

        LogUtil.d(TAG, "requestGroupCreateInfo::personnel = " + personnel);

        // The one-line text and the challenge follow the same rule of at least 2 trimmed
        // characters, each with its own message.
        String strOneLine = etOneLine.getEditableText().toString();
        if(TextUtils.isEmpty(strOneLine)){
            alert.setMessage(R.string.string_group_create_group_alert_7);
            alert.setPositiveButton(android.R.string.ok, pListener);
            alert.create().show();
            return;
        }else{

            strOneLine = strOneLine.trim();
            if( 2 > strOneLine.length()){
                alert.setMessage(R.string.string_group_create_group_alert_7);
                alert.setPositiveButton(android.R.string.ok, pListener);
                alert.create().show();
                return;
            }else{
                oneLine = strOneLine;
            }
        }

        String strChallenge = etChallenge.getEditableText().toString();
        if(TextUtils.isEmpty(strChallenge)){
            alert.setMessage(R.string.string_group_create_group_alert_8);
            alert.setPositiveButton(android.R.string.ok, pListener);
            alert.create().show();
            return;
        }else{

            strChallenge = strChallenge.trim();
            if( 2 > strChallenge.length()){
                alert.setMessage(R.string.string_group_create_group_alert_8);
                alert.setPositiveButton(android.R.string.ok, pListener);
                alert.create().show();
                return;
            }else{
                challenge = strChallenge;
            }
        }

        // The request is sent only when the network state is not UNKNOWN; otherwise the method
        // returns without any message.
        NetworkInfo.State state = AndroidUtil.getNetworkState(GroupCreateActivity.this);
        if (state != NetworkInfo.State.UNKNOWN) {
            ImageLoadingDialog.show(GroupCreateActivity.this, true);
            // multipart.finish() returns the response body, so the call runs on a plain thread and
            // the parsing and dialogs are posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String url = getString(R.string.url_api_group_create);
                        LogUtil.d(TAG, "requestGroupCreateInfo::url = " + url);
                        MultipartUtility multipart = new MultipartUtility(url, "utf-8");

                        String nick_idx = App.getCookieDtNickIdx();
                        LogUtil.d(TAG, "requestGroupCreateInfo::nick_idx = " + nick_idx);
                        // GROUP_IDX is empty for a new group and the index for an edit.
                        // GROUP_ENDDATE is finishDay in yyyyMMdd, from initDefaultView or the date
                        // picker; no start date is sent.
                        if (groupIdx == 0) {
                            multipart.addFormField("GROUP_IDX", "");
                        } else {
                            multipart.addFormField("GROUP_IDX", String.valueOf(groupIdx));
                        }
                        multipart.addFormField("Dt_NickIdx", nick_idx);

                        multipart.addFormField("GROUP_NAME", groupName);
                        multipart.addFormField("GROUP_QUOTA", personnel);
                        multipart.addFormField("GROUP_ENDDATE", finishDay);
                        multipart.addFormField("GROUP_SIMPLE_INFO", oneLine);
                        multipart.addFormField("GROUP_CHALLENGE_TASK", challenge);
                        // The thumbnail part is attached only when a picture exists. For an edit
                        // with an untouched picture, groupImageFile points at the copy
                        // DownLoadImageTask saved, so that image is uploaded again.
                        if(groupImageFile != null) multipart.addFilePart("thumbnail", groupImageFile);
                        final String result = multipart.finish();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    LogUtil.d(TAG, "requestGroupCreateInfo::recieve::result = " + result);
                                    JSONObject jobj = new JSONObject(result);

                                    String RESULT = jobj.getString("RESULT");
                                    String MSG = jobj.getString("MSG");
                                    if (RESULT.equalsIgnoreCase("Y")) {
                                        final int result_groupIdx =  Integer.valueOf(jobj.getString("GROUP_IDX"));
                                        backMoveUrl = jobj.getString("MOVE_URL");
                                        // Edit mode shows a single OK dialog that finishes with
                                        // RESULT_OK and no data. Create mode shows two buttons:
                                        // the negative one finishes with backMoveUrl, and the
                                        // positive one sends the push setting "Y", whose success
                                        // path finishes the same way.
                                        if(groupIdx > 0){
                                            LogUtil.d(TAG, "dispatchMessage::message = " + MSG);
                                            AlertDialog.Builder alert = new AlertDialog.Builder(GroupCreateActivity.this);
                                            alert.setMessage(R.string.string_group_create_group_alert_10);
                                            alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    setResult(Activity.RESULT_OK);
                                                    finish();
                                                }
                                            });
                                            alert.create().show();
                                        }else{
                                            AlertDialog.Builder alert = new AlertDialog.Builder(GroupCreateActivity.this);
                                            alert.setMessage(R.string.string_group_create_group_alert_12);
                                            alert.setNegativeButton(R.string.string_group_create_group_alert_12_no, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.putExtra(GroupCreateActivity.INTENT_KEY_STR_BACK_MOVE_URL, backMoveUrl);
                                                    setResult(Activity.RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                            alert.setPositiveButton(R.string.string_group_create_group_alert_12_ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    showDialogConfirmPushReceive(String.valueOf(result_groupIdx), "Y");
                                                }
                                            });
                                            alert.create().show();
                                        }
                                    } else {
                                        // When RESULT is not "Y", the server's MSG is shown
                                        // through the handler's one-message alert.
                                        mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ONE_MESSAGE, 0, 0, MSG));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The loading dialog is hidden from this worker thread as soon as the UI
                        // runnable is queued, not after that runnable has run.
                        ImageLoadingDialog.hide();
                    } catch (Exception e) {
                        ImageLoadingDialog.hide();
                        // Any exception while building, sending or reading the request shows the
                        // network_error string through the handler.
                        mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ONE_MESSAGE, 0, 0, getString(R.string.network_error)));
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }
    //requestGroupCreateInfo (end)

    //showDialogConfirmPushReceive (start)
    private void showDialogConfirmPushReceive(final String group_idx, final String push_yn){
        // Shows no dialog of its own. It sends the group index, the user's nick index and the push
        // flag to the push-setting API; on RESULT "Y" it finishes with RESULT_OK and backMoveUrl,
        // the same result as the create dialog's negative button.
        LogUtil.d(TAG, "showDialogConfirmPushReceive::group_idx = " + group_idx + "//push_yn = " + push_yn);
        // The thread only builds the parameters and enqueues the Retrofit call, which runs
        // asynchronously and reports back through the callbacks below.
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("group_idx", group_idx);
                    params.put("Dt_NickIdx", App.getCookieDtNickIdx());
                    params.put("push_yn", push_yn);

                    LogUtil.d(TAG, "showDialogConfirmPushReceive::params = " + params.toString());

                    RetrofitCreator
                            .createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
                            .create(APIInterface.class).requestGroupMemberPushSetting(params).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                            int status_code = response.code();
                            LogUtil.d("TAG", "" + status_code);

                            //에러 상태가 아니면,
                            if (response.isSuccessful()) {

                                try {
                                    JSONObject root = new JSONObject(response.body());

                                    String RESULT   = root.getString("RESULT");
                                    // MSG is optional. On a non-"Y" result an alert appears only
                                    // if MSG is non-empty; otherwise nothing happens and the
                                    // screen stays open.
                                    String MSG      = root.has("MSG") ? root.getString("MSG") : null;

                                    if (RESULT.equalsIgnoreCase("Y")) {

                                        Intent intent = new Intent();
                                        intent.putExtra(GroupCreateActivity.INTENT_KEY_STR_BACK_MOVE_URL, backMoveUrl);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();

                                    } else {

                                        if (!TextUtils.isEmpty(MSG)) {
                                            mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ONE_MESSAGE, 0, 0, MSG));
                                        }
                                    }
                                }catch (Exception e) {
                                    LogUtil.e("서버 실패: " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A failure is only logged, so the user gets no feedback and the
                            // screen stays open.
                            call.cancel();
                            LogUtil.e("서버 전송 실패: "+t.getMessage());
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
    //showDialogConfirmPushReceive (end)

    @Override
    public void onClick(View v) {

        Intent intent;

        // Tapping the thumbnail opens the picture viewer with the local file path if one exists,
        // otherwise with the server URL, and does nothing when neither exists.
        switch (v.getId()) {
            case R.id.activity_group_create_photo_layout_default_thumb : //사진 영역

                if (groupImageFile != null) {

                    intent = new Intent(GroupCreateActivity.this, MemberPictureActivity.class);
                    intent.putExtra("INTENT_EXTRA_MEMBER_PICTURE_URL", groupImageFile.getPath());
                    startActivity(intent);

                } else {
                    if (!TextUtils.isEmpty(groupImageUrl)) {
                        intent = new Intent(GroupCreateActivity.this, MemberPictureActivity.class);
                        intent.putExtra("INTENT_EXTRA_MEMBER_PICTURE_URL", groupImageUrl);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.activity_group_create_photo_layout_ico_photo : //사진 변경
                // Opens the picker limited to one picture with delete allowed; its answer arrives
                // in onActivityResult under the picker's request code.
                intent = new Intent(GroupCreateActivity.this, CommunityPicturePopupActivity.class);
                intent.putExtra("maxcount", 1);
                intent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_DELETE_USE, true);
                startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);
                break;
            case R.id.activity_group_create_group_info_group_finish_day_txt : //그룹 종료일 선택
                // setMinDate reads cal before the add and setMaxDate reads it after, so the
                // selectable range runs from now to 30 days later; moving the add above setMinDate
                // would shrink the range to a single instant.
                final Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(GroupCreateActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        LogUtil.d(TAG, "onDateSet::year = " + year + "//monthOfYear = " + monthOfYear + "//dayOfMonth = " + dayOfMonth);

                        // monthOfYear is 0-based, so 1 is added and both month and day are
                        // zero-padded to two digits; month index 0 with day 9 gives ".01.09" after
                        // the year.
                        StringBuilder willMustDisplayDate = new StringBuilder();
                        willMustDisplayDate.append(year);
                        willMustDisplayDate.append(".");
                        willMustDisplayDate.append(String.format("%02d", monthOfYear + 1));
                        willMustDisplayDate.append(".");
                        willMustDisplayDate.append(String.format("%02d", dayOfMonth));
                        tvFinishDay.setText(willMustDisplayDate.toString());

                        // Removing the dots gives the compact yyyyMMdd form that is sent as
                        // GROUP_ENDDATE.
                        finishDay = willMustDisplayDate.toString().replace(".", "");

                        LogUtil.d(TAG, "onDateSet::finishDay = " + finishDay);

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)+30);

                datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());

                cal.add(Calendar.DATE, 30);
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());

                // An empty LinearLayout set as the custom title replaces the dialog's default
                // header.
                datePickerDialog.setCustomTitle(new LinearLayout(getApplicationContext()));
                datePickerDialog.show();
                break;
        }
    }

    //사진 이미지
    private ImageView                           photoGroup = null;
    //그룹명
    private EditText                            etGroupName = null;
    /**
     * Form values are filled either by requestGroupInfo from the server or by the validation in
     * requestGroupCreateInfo, and read when building the multipart request and by setGroupInfo.
     */
    private String                              groupName = null;
    //그룹인원
    private EditText                            etGroupPersonnel = null;
    private SpinnerWidthOpenNCloseEvent         spinnerGroupPersonnel = null;
    private ImageView                           spinnerGroupPersonnelBtn = null;
    /**
     * Quota labels loaded from resources; index 3 is the label treated as quota 999, and
     * SpinnerAdapter shows every entry of the array.
     */
    private String[]                            arrayStringGroupPersonnel = null;
    /**
     * Set by the spinner's onItemSelected just before it writes the text, so afterTextChanged
     * skips re-syncing the spinner; it is reset after every text change.
     */
    private boolean                             wasSpinnerSelected = false;
    private String                              personnel = null;
    //그룹 시작일
    private TextView                            tvCreateDay = null;
    //그룹 종료일
    private TextView                            tvFinishDay = null;
    /**
     * Both dates are held in compact yyyyMMdd form; startDay only comes from the server and is
     * only displayed.
     */
    private String                              finishDay = null;
    private String                              startDay = null;
    //그룹 슬로건
    private EditText                            etOneLine = null;
    private String                              oneLine = null;
    //그룹 챌린지
    private EditText                            etChallenge = null;
    private String                              challenge = null;

    //initDefaultView (start)
    private void initDefaultView(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title depends on groupIdx, which is why onCreate reads the Intent before calling
        // this method.
        if (groupIdx > 0) {

            getSupportActionBar().setTitle(R.string.string_group_modified_title);
        } else {
            getSupportActionBar().setTitle(R.string.string_group_create_title);
        }

        photoGroup = (ImageView) findViewById(R.id.activity_group_create_photo_layout_default_thumb);
        photoGroup.setOnClickListener(this);
        findViewById(R.id.activity_group_create_photo_layout_ico_photo).setOnClickListener(this);

        etGroupName = (EditText) findViewById(R.id.activity_group_create_group_info_group_name_edittext);
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The labels must be loaded before the adapter is attached, because getCount and getView
        // read this array.
        arrayStringGroupPersonnel = getResources().getStringArray(R.array.string_group_create_personnel);
        etGroupPersonnel = (EditText) findViewById(R.id.activity_group_create_group_info_group_personnel_edittext);
        etGroupPersonnel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d(TAG, "beforeTextChanged::s = " + s + "//start = " + start + "//count =" + count + "//after = " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d(TAG, "onTextChanged::s = " + s + "//start = " + start + "//before = " + before + "//count = " + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d(TAG, "afterTextChanged::s = " + s + "//wasSpinnerSelected = " + wasSpinnerSelected);
                // Keeps the spinner in step with the typed quota. "999" selects index 3 and swaps
                // in that label, and the nested setText re-enters this watcher and hits the label
                // branch. The label itself selects 3, and any other text selects index 4, which
                // onItemSelected ignores so the typed text stays. The whole sync is skipped when
                // the change came from the spinner.
                if (spinnerGroupPersonnel != null) {
                    if (!wasSpinnerSelected) {
                        String strPersonnel = s.toString();
                        if (strPersonnel.equals("999")) {
                            spinnerGroupPersonnel.setSelection(3);
                            etGroupPersonnel.setText(arrayStringGroupPersonnel[3]);
                        } else if (strPersonnel.equals(arrayStringGroupPersonnel[3])) {
                            spinnerGroupPersonnel.setSelection(3);
                        } else
                            spinnerGroupPersonnel.setSelection(4);
                    }
                }

                wasSpinnerSelected = false;
            }
        });
        etGroupPersonnel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (LogUtil.LOG_UTIL_LOG) {
                    LogUtil.d(TAG, "onFocusChange::hasFocus = " + hasFocus);
                }
                // Gaining focus clears the field for fresh input; the watcher then sees an empty
                // string and selects index 4.
                if (hasFocus) {
                    etGroupPersonnel.setText("");
                }
            }
        });
        spinnerGroupPersonnel = (SpinnerWidthOpenNCloseEvent) findViewById(R.id.activity_group_create_group_info_group_personnel_spinner);
        spinnerGroupPersonnelBtn = (ImageView) findViewById(R.id.activity_group_create_group_info_group_personnel_spinner_btn);
        final SpinnerAdapter spinnerAdapter =  new SpinnerAdapter(this);
        spinnerGroupPersonnel.setAdapter(spinnerAdapter);
        spinnerGroupPersonnel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (LogUtil.LOG_UTIL_LOG) {
                    LogUtil.d(TAG, "onItemSelected::position = " + position + "//id = " + id);
                }

                // Positions below 4 copy their label into the quota field, setting
                // wasSpinnerSelected first so the watcher does not push the selection back;
                // position 4 and above keeps the typed text.
                if(position < 4){
                    wasSpinnerSelected = true;
                    etGroupPersonnel.setText(arrayStringGroupPersonnel[position]);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Flips the arrow icon beside the spinner between up and down as the dropdown opens and
        // closes.
        spinnerGroupPersonnel
                .setOnSpinnerEventsListener(new SpinnerWidthOpenNCloseEvent.OnSpinnerEventsListener() {

                    @Override
                    public void onSpinnerOpened(Spinner spinner) {

                        spinnerGroupPersonnelBtn.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    }

                    @Override
                    public void onSpinnerClosed(Spinner spinner) {

                        spinnerGroupPersonnelBtn.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    }
                });
        // Defaults to index 3, which places that label in the quota field once onItemSelected
        // fires.
        spinnerGroupPersonnel.setSelection(3);

        // The create day shows today and the finish day shows today plus 30 days, both as
        // yyyy.MM.dd.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String before30Date = sdf.format(cal.getTime());
        tvCreateDay = (TextView) findViewById(R.id.activity_group_create_group_info_group_create_day_txt);
        tvCreateDay.setText(before30Date);

        cal.add(Calendar.DATE, 30);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        String after30Date = sdf2.format(cal.getTime());

        tvFinishDay = (TextView) findViewById(R.id.activity_group_create_group_info_group_finish_day_txt);
        tvFinishDay.setText(after30Date);
        tvFinishDay.setOnClickListener(this);

        // finishDay keeps the dotless form of the default, so an untouched date is still sent on
        // save.
        finishDay = after30Date.replace(".", "");

        etOneLine = (EditText) findViewById(R.id.activity_group_create_group_present_one_line_edittext);
        etOneLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etChallenge = (EditText) findViewById(R.id.activity_group_create_group_present_challenge_edittext);
        etChallenge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    //initDefaultView (end)

    //setGroupInfo (start)
    /**
     * 그룹정보에 데이터를 세팅해준다.
     */
    private void setGroupInfo(){
        // Copies the stored fields into the views and skips empty ones, so those views keep their
        // defaults; the picture is shown only when both a URL and a downloaded bitmap exist.
        LogUtil.d(TAG, "setGroupInfo::groupImageUrl = " + groupImageUrl);
        LogUtil.d(TAG, "setGroupInfo::groupImageBitmap = " + groupImageBitmap);
        if (!TextUtils.isEmpty(groupImageUrl) && groupImageBitmap != null) {
            photoGroup.setImageBitmap(groupImageBitmap);
        }

        if (!TextUtils.isEmpty(groupName)) {
            etGroupName.setText(groupName);
        }
        if (!TextUtils.isEmpty(personnel)) {
            // A server quota of "999" passes through the quota watcher, which replaces it with the
            // index-3 label.
            etGroupPersonnel.setText(personnel);
        }
        if (!TextUtils.isEmpty(startDay)) {
            StringBuilder sb = new StringBuilder(startDay);
            // Inserting at 4 and then at 7 (counted after the first insert) turns yyyyMMdd into
            // yyyy.MM.dd.
            sb.insert(4, ".").insert(7, ".");

            tvCreateDay.setText(sb.toString());
        }
        if (!TextUtils.isEmpty(finishDay)) {
            StringBuilder sb = new StringBuilder(finishDay);
            sb.insert(4, ".").insert(7, ".");
            tvFinishDay.setText(sb.toString());
        }
        if (!TextUtils.isEmpty(oneLine)) {
            etOneLine.setText(oneLine);
        }
        if (!TextUtils.isEmpty(challenge)) {
            etChallenge.setText(challenge);
        }
    }
    //setGroupInfo (end)

    //핸들러
    private Handler mHandler = new Handler() {

        // Overrides dispatchMessage rather than handleMessage. Set-info fills the form and hides
        // the loading dialog; the one-message code shows an OK-only alert with the String in
        // msg.obj. super.dispatchMessage still runs afterwards.
        @Override
        public void dispatchMessage(Message msg) {

            LogUtil.d(TAG, "mHandler::msg = " + msg);
            if(msg == null) return;

            LogUtil.d(TAG, "mHandler::msg.what = " + msg.what);
            switch(msg.what) {
                case INTENT_WHAT_SET_GROUP_INFO :

                    setGroupInfo();
                    ImageLoadingDialog.hide();

                    break;

                case INTENT_WHAT_SHOW_DIALOG_ONE_MESSAGE :

                    final String message = (String) msg.obj;
                    LogUtil.d(TAG, "dispatchMessage::message = " + message);
                    AlertDialog.Builder alert = new AlertDialog.Builder(GroupCreateActivity.this);
                    alert.setMessage(message);
                    alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();

                    break;
            }

            super.dispatchMessage(msg);
        }
    };
    //핸들러

    //SpinnerAdapter (start)
    public class SpinnerAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        /**
         * Stores the context and gets a LayoutInflater from it for building the rows in getView.
         */
        public SpinnerAdapter(Context applicationContext) {
            this.context = applicationContext;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // The count follows the label array and is 0 until initDefaultView has loaded it.
            if (arrayStringGroupPersonnel == null) {
                return 0;
            }

            return arrayStringGroupPersonnel.length;
        }

        /**
         * getItem returns null and getItemId returns 0, so selection handling works from positions
         * alone.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int _position, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and sets its text to the label at that position.
            view = inflater.inflate(R.layout.row_group_create_personnel_spinner, viewGroup, false);
            TextView personnel = (TextView) view.findViewById(R.id.text1);
            personnel.setText(arrayStringGroupPersonnel[_position]);

            return view;
        }

    }
    //SpinnerAdapter (end)

    //DownLoadImageTask (start)
    private class DownLoadImageTask extends AsyncTask<String,Integer,Bitmap> {

        /**
         * Ignores its varargs and downloads groupImageUrl instead. The file is named from the
         * URL's hashCode, which can be negative, and lands in the temp directory. groupImageFile
         * is pointed at it, so the same file is uploaded on save and opened by a thumbnail tap.
         * The body is copied in 1024-byte chunks and then decoded at full size. Any exception
         * returns null.
         */
        @Override
        protected Bitmap doInBackground(String...urls) {

            String fileName = String.valueOf(groupImageUrl.hashCode());
            groupImageFile = new File(App.getDirTempPath(), fileName);
            try {
                URL url = new URL(groupImageUrl);
                InputStream in = url.openStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(groupImageFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                } finally {
                    try {
                        in.close();
                    } finally {
                        if (out != null) out.close();
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                FileInputStream fis = new FileInputStream(groupImageFile);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
                    return bitmap;
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // Runs on the main thread and sends set-info even when the bitmap is null, so the form
            // still fills and the loading dialog still closes, just without a picture.
            groupImageBitmap = bm;
            mHandler.sendEmptyMessage(INTENT_WHAT_SET_GROUP_INFO);
            super.onPostExecute(bm);
        }
    }
    //DownLoadImageTask (end)
}
