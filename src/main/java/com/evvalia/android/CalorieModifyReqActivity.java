/*
 * Runs a screen where the user picks a menu entry, attaches one picture and writes text, then
 * sends all of it as a multipart form request. A picture comes back from the chooser activity
 * through onActivityResult. responsePictureImageView then scales it, rotates it by its EXIF
 * orientation, shows a preview and saves it as a JPEG in outputFile. On confirm,
 * netReqContentsUpload checks menuIdx, outputFile, the text and the login, then posts from a
 * background thread and closes the screen on success. The live screen is exposed through the
 * static instance field, and setSelectedMenu is the public hook that fills menuIdx, which the
 * upload requires.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.ui.KeyEventEditText;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles its own clicks in onClick, dispatching by view identity, and keeps the chosen menu, the
 * text and the saved picture in fields until upload.
 */
public class CalorieModifyReqActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RelativeLayout menuLayout;
    private TextView menuTextView;
    private RelativeLayout picAddLayout;
    private RelativeLayout picLayout;
    private ImageView pictureImageView;
    private ImageButton deleteImageButton;
    private LinearLayout editLayout;
    private KeyEventEditText contentsEditText;
    private ProgressBar progressBar;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Refers to the screen only between onCreate and onDestroy, and is null otherwise, so any
     * reader of this field must check for null first.
     */
    public static CalorieModifyReqActivity instance;

    /**
     * Is the key of the int extra read in onCreate; the value later goes out as the fc_idx form
     * field.
     */
    public static final String INTENT_EXTRA_CMS_ID = "INTENT_EXTRA_CMS_ID";
    /**
     * Stays 0 when the starting intent carries no INTENT_EXTRA_CMS_ID extra.
     */
    private int cmsId = 0;
    /**
     * Means no menu entry has been chosen while it is -1, and netReqContentsUpload refuses to send
     * in that state; values 0 to 3 become edit_type "1" to "4".
     */
    public int menuIdx = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Is called before super.onCreate so that vector drawables referenced from resources can
        // be inflated through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Catches and logs any failure during view setup instead of crashing the screen;
        // bottomNavigationSetting still runs after this block either way.
        try {
            super.onCreate(savedInstanceState);
            instance = this;
            setContentView(R.layout.activity_calorie_modify_req);

            toolbar = (Toolbar)findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            toolbar.setTitle("수정 요청하기");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            menuLayout = (RelativeLayout)findViewById(R.id.activity_calorie_modify_req_top_menu_layout);
            menuTextView = (TextView)findViewById(R.id.activity_calorie_modify_req_add_menu_textview);
            picAddLayout = (RelativeLayout)findViewById(R.id.activity_calorie_modify_req_top_button_layout);
            picLayout = (RelativeLayout)findViewById(R.id.activity_calorie_modify_req_picture_layout);
            pictureImageView = (ImageView)findViewById(R.id.activity_calorie_modify_req_picture_imageview);
            deleteImageButton = (ImageButton)findViewById(R.id.activity_calorie_modify_req_picture_delete_imagebutton);
            editLayout = (LinearLayout)findViewById(R.id.activity_calorie_modify_req_edittext_layout);
            contentsEditText = (KeyEventEditText)findViewById(R.id.activity_calorie_modify_req_edittext);
            progressBar = (ProgressBar)findViewById(R.id.activity_calorie_modify_req_progressbar);
            // Hides the inline progress bar from the start; the upload shows progress through
            // LoadingDialog instead.
            progressBar.setVisibility(View.GONE);

            confirmButton = (Button)findViewById(R.id.activity_calorie_modify_req_register_imagebutton);
            cancelButton = (Button)findViewById(R.id.activity_calorie_modify_req_cancel_imagebutton);

            // Sends all five clickable views to this activity's onClick, which tells them apart
            // with equals.
            menuLayout.setOnClickListener(this);
            picAddLayout.setOnClickListener(this);
            deleteImageButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            // Lets the back key inside the text field only drop its focus, as the listener at the
            // end of the class shows, instead of opening the leave dialog.
            contentsEditText.setOnBackPressListener(onBackPressListener);

            Intent intent = getIntent();
            cmsId = intent.getIntExtra(INTENT_EXTRA_CMS_ID, 0);
            LogUtil.d("cmsId = " + cmsId);

            // Starts with the preview hidden; the tag "N" marks an empty preview and "Y" marks a
            // shown picture.
            picLayout.setVisibility(View.GONE);
            pictureImageView.setTag("N");

        }catch(Throwable t) {
            LogUtil.e(t);
        }

        bottomNavigationSetting();
    }

    /**
     * Pads the coordinator layout's bottom by the system bar inset so content is not drawn under
     * the navigation bar, and paints that bar white. On Android 8.0 (API 26) and later it also
     * sets the light status bar and light navigation bar flags so their icons draw dark. Only the
     * bottom padding changes, and the insets are returned unconsumed so child views still receive
     * them.
     */
    private void bottomNavigationSetting(){
        ViewCompat.setOnApplyWindowInsetsListener((CoordinatorLayout) findViewById(R.id.coordinatorLayout), (v, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);
            return windowInsetsCompat;
        });
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        // Gates both flags at API 26 because SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from
        // that level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            View view = getWindow().getDecorView();
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onResume() {
        LogUtil.d();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference before the activity is torn down, so no destroyed screen
        // stays reachable through it.
        instance = null;
        super.onDestroy();
    }

    /**
     * Asks for confirmation before leaving: the positive button finishes the activity, and the
     * negative button has a null listener, so it only closes the dialog. The toolbar arrow and the
     * cancel button both call this method, so all three exits share the same prompt.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.message_calorie_modify_cancel));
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
        // Handles only a successful result from the picture chooser; any other request code or
        // result code goes straight to super.
        if (requestCode == CommunityPicturePopupActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Accepts two result shapes: a single File with an optional content Uri, or, when the
            // file is null, a list of media store items.
            File file = (File) data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
            LogUtil.d("onActivityResult::file=" + file);

            Uri contentUri = data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
            if(BuildConfig.LOGING) {
                LogUtil.d("onActivityResult::contentUri=" + contentUri);
            }

            if(file != null){
                responsePictureImageView(file, contentUri);

            }else{
                ArrayList<ImageInMediaStoreData> arrayList =
                        data.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
                LogUtil.d("onActivityResult::selectedItems=" + arrayList);
                if(arrayList != null){
                    // Uses only the first list entry, which matches the limit of one picture that
                    // onClick sets with maxcount 1.
                    ImageInMediaStoreData imageData = arrayList.get(0);
                    responsePictureImageView(new File(imageData.get_imgPath()), imageData.get_Uri());
                }
            }

        }

        // Is reached for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        LogUtil.d("v = " + v);
        try {
            if (v.equals(picAddLayout)) {
                Intent intent = new Intent(this, CommunityPicturePopupActivity.class);
                // Asks the chooser for at most one picture, with its delete option turned off.
                intent.putExtra("maxcount", 1);
                intent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_DELETE_USE, false);
                startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);

            }else if (v.equals(deleteImageButton)) {
                // Deletes the saved JPEG so that the outputFile.exists() check in
                // netReqContentsUpload fails and a new picture is needed; the field keeps pointing
                // at the removed path.
                LogUtil.d("fileNew = " + outputFile);
                if(outputFile != null && outputFile.exists()){
                    outputFile.delete();
                }
                picLayout.setVisibility(View.GONE);
                pictureImageView.setTag("N");

            }else if (v.equals(confirmButton)) {
                // Takes focus off the text field before validation and upload begin.
                contentsEditText.clearFocus();
                netReqContentsUpload();

            }else if (v.equals(cancelButton)) {
                onBackPressed();

            }else if (v.equals(menuLayout)) {
                // Opens the menu popup without waiting for a result; menuIdx changes only through
                // setSelectedMenu, not through onActivityResult.
                Intent intent = new Intent(this, CalorieModifyReqMenuPopupActivity.class);
                startActivity(intent);
            }

        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /**
     * Points at the last processed JPEG, which responsePictureImageView writes,
     * setPictureImageView and the upload read, and the delete button removes. Each new picture
     * gets a new file name.
     */
    File outputFile;
    @SuppressWarnings("deprecation")
    public void responsePictureImageView(File fileNew, Uri contentUri) {
        try {
            LogUtil.d("file = " + fileNew);

            // Looks up a media store Uri from the file path when the caller passed none.
            if(contentUri == null){
                contentUri = AndroidUtil.getImageContentUri(this, fileNew.getAbsolutePath());

                if(BuildConfig.LOGING) {
                    LogUtil.d("responsePictureImageView::Uri = " + contentUri);
                }
            }

            // Treats the input as unusable only when there is neither an existing file nor a Uri;
            // the preview is then hidden.
            if((fileNew == null || !fileNew.exists()) && contentUri == null){
                picLayout.setVisibility(View.GONE);
                pictureImageView.setTag("N");

            }else{
                ExifInterface exif = null;
                DateUtil.getDateTimeMills();
                try {
                    // Reads EXIF from the file path below Android 10 (API 29) or when no Uri
                    // exists; otherwise it reads through the ContentResolver stream, which works
                    // where direct path access may not.
                    if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q || contentUri == null){
                        if(BuildConfig.LOGING) {
                            LogUtil.d("ExifInterface::29미만!");
                        }
                        exif = new ExifInterface(fileNew.getAbsolutePath());
                    }else {
                        if(BuildConfig.LOGING) {
                            LogUtil.d("ExifInterface::29이상");
                        }
                        InputStream inputStream = getContentResolver().openInputStream(contentUri);
                        if (inputStream != null) {
                            // Closes the stream in finally even if ExifInterface throws while
                            // parsing.
                            try {
                                exif = new ExifInterface(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Leaves exif null after a failed read, which the next block handles by
                    // falling back to no rotation.
                    e.printStackTrace();
                }

                // Keeps 0 if exif is null, because getAttributeInt then throws and the catch below
                // only logs it; 0 matches no rotation case, so the image is shown as decoded.
                int orientation = 0;
                try{

                    LogUtil.i("file.getAbsolutePath() = " + fileNew.getAbsolutePath());
                    LogUtil.i("file.length() = " + fileNew.length());
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
                    // Uses ORIENTATION_NORMAL when the tag is absent, which also means no
                    // rotation.
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    LogUtil.i("orientation = " + orientation);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));

                }catch(Throwable t){
                    LogUtil.e(t);
                }

                // Uses RGB_565 at two bytes per pixel with no alpha, half the memory of ARGB_8888,
                // and decodes at full size before the scale step below. inPurgeable is deprecated
                // and ignored on API 21 and later, which is why the method suppresses deprecation
                // warnings.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                options.inPurgeable = true;

                Bitmap src = null;
                try {
                    // Decodes from the path when no Uri exists, and from the content stream
                    // otherwise, closing that stream in finally.
                    if(contentUri == null) {
                        src = BitmapFactory.decodeFile(fileNew.getAbsolutePath(), options);
                    }else{
                        InputStream bitmapStream = getContentResolver().openInputStream(contentUri);
                        try {
                            src = BitmapFactory.decodeStream(bitmapStream, null, options);
                        } finally {
                            if (bitmapStream != null) {
                                bitmapStream.close();
                            }
                        }
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                LogUtil.e("src.width = " + src.getWidth() + ", h = " + src.getHeight());

                // Caps the width at 960 pixels and never enlarges a narrower image. The height
                // keeps the ratio with integer math, multiplying first: 4000x3000 becomes 960 by
                // 960*3000/4000 = 720, and a 640x480 source stays 640x480.
                int width = 960;
                if (src.getWidth() < width) {
                    width = src.getWidth();
                }

                Bitmap bitmap = Bitmap.createScaledBitmap(src, width, width * src.getHeight() / src.getWidth(), true);

                LogUtil.e("bitmap.width = " + bitmap.getWidth() + ", h = " + bitmap.getHeight());

                // Rotates after scaling, so fewer pixels are rotated; 90 and 270 swap the sides,
                // turning 960x720 into 720x960. Other orientation values, such as flips, are left
                // as they are.
                switch(orientation) {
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
                // Builds a new name from the current time in milliseconds under the app temp
                // directory, so each picture gets its own file.
                outputFile = new File(App.getDirTempPath() + File.separator + ".modifyreq_" + System.currentTimeMillis() + ".jpg");

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(outputFile);
                    // Writes the already rotated and scaled pixels; Bitmap.compress writes no EXIF
                    // data, so the saved JPEG needs no further rotation.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Throwable t) {
                    LogUtil.e(t);
                } finally {
                    // Logs a failure to close the stream here, so it does not reach the outer
                    // catch.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    }catch(Throwable t){
                        LogUtil.e(t);
                    }
                }
            }
        }catch(Throwable t){
            LogUtil.e(t);
        }

    }

    /**
     * Rebuilds the preview from the JPEG on disk at outputFile, hiding it when there is no file.
     * It reads orientation and size from EXIF, halves the decode size of large images and rotates
     * by the orientation tag.
     */
    public void setPictureImageView(){
        try {
            File file = outputFile;
            LogUtil.d("file = " + file);
            // Sets the tag to "N" and hides the preview when the field is null or the file was
            // deleted.
            if (file == null || !file.exists()) {
                picLayout.setVisibility(View.GONE);
                pictureImageView.setTag("N");
            } else {

                int width = 0;
                int height = 0;
                int orientation = 0;
                try{

                    LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
                    LogUtil.i("file.length() = " + file.length());
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());

                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Reads width and height after orientation, so missing size tags make parseInt
                    // throw after orientation is already set. Width and height then stay 0, which
                    // leads to a sample size of 1.
                    width = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                    height = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    LogUtil.i("orientation = " + orientation);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + height);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + width);

                }catch(Throwable t){
                    LogUtil.e(t);
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                // Halves each side when either side exceeds 1500, so about a quarter of the pixels
                // are decoded: a 960x1600 file decodes to 480x800, while 960x720 stays full size.
                if(width > 1500 || height > 1500){
                    options.inSampleSize = 2;
                }else{
                    options.inSampleSize = 1;
                }
                options.inPurgeable = true;
                LogUtil.d("options.inSampleSize = " + options.inSampleSize);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                // Finds no orientation tag in a file written by responsePictureImageView, so
                // ORIENTATION_NORMAL applies and nothing is rotated.
                switch(orientation) {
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
            }
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * Checks, in order, that a menu is chosen, the saved picture exists, the trimmed text has at
     * least two characters and the user is logged in. Each failed check shows its own dialog and
     * returns. Then, unless the network state is UNKNOWN, it shows LoadingDialog and sends the
     * request on a new thread; in the UNKNOWN state it returns without any message.
     */
    private void netReqContentsUpload(){
        if(menuIdx == -1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.message_calorie_modify_empty_menuidx));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        if(outputFile == null || !outputFile.exists()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.message_calorie_modify_empty_image));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        // Counts characters after trimming, so " a " becomes "a" with length 1 and is rejected,
        // while "ab" passes.
        if(contentsEditText.getText().toString().trim().length() < 2){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.message_calorie_modify_empty_all));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        // Treats a null nickname index as logged out and offers the login screen instead of
        // sending.
        String nick_idx = App.getCookieDtNickIdx();
        if (nick_idx == null) {
            alertShowLogin();
            return;
        }

        if(AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
            try {
                LoadingDialog.show(this, true);

                // Runs the network call off the main thread; every UI change goes back through
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtil.d("nick_idx = " + nick_idx);
                            final String fc_idx_L = "fc_idx";
                            final String comment_L = "comment";
                            final String nick_idx_L = "Dt_NickIdx";
                            final String edit_type_L = "edit_type";
                            final String end_L = "end";
                            // form fields are sent in this order
                            final String[] keys = {fc_idx_L, comment_L, nick_idx_L, edit_type_L, end_L};

                            // Needs the keys array for ordering because a HashMap keeps no order,
                            // so the loop below iterates over the array, not over the map.
                            Map<String, String> params = new HashMap<>();
                            params.put(fc_idx_L, String.valueOf(cmsId));
                            // Reads the text again on the worker thread at send time, trimmed just
                            // as in the validation check.
                            params.put(comment_L, contentsEditText.getText().toString().trim());
                            params.put(nick_idx_L, nick_idx);
                            // Maps the selection one step up, for example menuIdx 2 becomes
                            // edit_type "3". Any value outside 0 to 3 puts no entry, so the loop
                            // below passes null for that field.
                            switch (menuIdx) {
                                case 0:
                                    params.put(edit_type_L, "1");
                                    break;
                                case 1:
                                    params.put(edit_type_L, "2");
                                    break;
                                case 2:
                                    params.put(edit_type_L, "3");
                                    break;
                                case 3:
                                    params.put(edit_type_L, "4");
                                    break;
                            }
                            params.put(end_L, "aaa");

                            // Takes the endpoint URL from a string resource.
                            String mReqUrl = getString(R.string.url_api_calorie_modify_req);
                            LogUtil.d("req url = " + mReqUrl);
                            LogUtil.d("params.toString() = " + params.toString());

                            LogUtil.d("nick_idx = " + nick_idx);

                            // Sends the form fields with UTF-8 encoding.
                            MultipartUtility multipartUtility = new MultipartUtility(mReqUrl, "utf-8");

                            for (int i = 0; i < keys.length; i++) {
                                multipartUtility.addFormField(keys[i], params.get(keys[i]));
                            }

                            if(outputFile != null && outputFile.exists()){
                                // Attaches the saved JPEG under the field name upImg, after all
                                // the text fields.
                                multipartUtility.addFilePart("upImg", outputFile);
                            }

                            // Blocks until the server answers and returns the response body, which
                            // is parsed as JSON below.
                            String result = multipartUtility.finish();
                            LogUtil.i("result = " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // Treats only a RESULT of "Y" as success, which shows the complete
                                // toast and closes the screen. Any other value shows the fail
                                // toast and keeps the screen open for another try.
                                if(jsonObject.getString("RESULT").equals("Y")){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CalorieModifyReqActivity.this, R.string.message_calorie_modify_complete, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });

                                }else{
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CalorieModifyReqActivity.this, R.string.message_calorie_modify_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            }catch(Exception e){
                                // Logs a body that is not JSON or has no RESULT key, without any
                                // message to the user.
                                LogUtil.e(e);
                            }
                        }catch(Throwable t){
                            LogUtil.e(t);
                        }finally{
                            // Hides the loading dialog after success, failure or an exception
                            // alike.
                            LoadingDialog.hide();
                        }
                    }

                }).start();

            }catch(Throwable t){
                // Hides the loading dialog here when the thread could not be started.
                LogUtil.e(t);
                LoadingDialog.hide();
            }
        }
    }

    /**
     * Shows a yes/no prompt: yes opens AccountActivity, and no only closes the dialog, leaving
     * this screen as it is.
     */
    private void alertShowLogin(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.message_login_doit));
        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                AccountActivity.startAccountActivity(CalorieModifyReqActivity.this);
            }
        });
        builder.show();
    }

    /**
     * 메뉴 텍스트 변경
     */
    public void setSelectedMenu(int idx){
        // Stores the index first and then uses it to look up the label, so idx must be a valid
        // position in MENU_ARRAYLIST; get throws otherwise and the label is not set.
        menuIdx = idx;
        menuTextView.setText(CalorieModifyReqMenuPopupActivity.MENU_ARRAYLIST.get(menuIdx));
    }

    /**
     * Drops focus from the text field when its back key fires, so the back key there does not
     * reach onBackPressed's confirmation dialog.
     */
    private KeyEventEditText.OnBackPressListener onBackPressListener = new KeyEventEditText.OnBackPressListener(){
        @Override
        public void onBackPress() {
            contentsEditText.clearFocus();
        }
    };
}
