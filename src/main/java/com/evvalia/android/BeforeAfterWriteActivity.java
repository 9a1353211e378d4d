/*
 * Lets the user pick two body photos, one for each side, by opening the picture viewer in compare
 * mode; each choice comes back through setPictureImageView, which decodes the file, shows it with
 * its date label and marks that side as set. Saving is allowed only after both sides are set. The
 * capture layout is then drawn into a bitmap of its current size and written as a full-quality
 * JPEG: to a plain file below API 29, and through a MediaStore insert from API 29 on. A successful
 * save returns RESULT_OK and closes the screen.
 */
package com.evvalia.android;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 눈바디 사진 두 장(전, 후)을 골라 나란히 놓고 한 장의 비교 사진으로 DCIM/Dashin/save_*.jpeg 에 저장한다.
 * 사진은 PictureViewerFragmentActivity(비교 모드)에서 골라 setPictureImageView 로 돌려받는다.
 */
public class BeforeAfterWriteActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = "BeforeAfterWriteActivity";

    // PictureViewerFragmentActivity 의 눈바디 사진 타입
    private static final int INFO_TYPE_NOON_BODY = 306;

    /**
     * Static handle that other screens can use to reach this activity. It is set in onCreate and
     * cleared in onDestroy only while it still points at this object, so an older instance's
     * teardown cannot wipe a newer one.
     */
    public static BeforeAfterWriteActivity instance = null;

    private ImageView leftImageView, rightImageView;
    private TextView leftTextView, rightTextView;
    private View captureLayout;
    /**
     * These flags gate saving. Only setPictureImageView sets them and nothing resets them, so a
     * side counts as set even when its bitmap failed to decode.
     */
    private boolean isLeftSet = false, isRightSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the handle is already valid while the layout is being
        // built.
        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_after_write);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_before_after_write);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        captureLayout = findViewById(R.id.activity_before_after_write_capture_layout);
        leftImageView = (ImageView) findViewById(R.id.activity_before_after_write_left_imageview);
        rightImageView = (ImageView) findViewById(R.id.activity_before_after_write_right_imageview);
        leftTextView = (TextView) findViewById(R.id.activity_before_after_write_left_textview);
        rightTextView = (TextView) findViewById(R.id.activity_before_after_write_right_textview);
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        findViewById(R.id.activity_before_after_write_save_button).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_before_after_write_save_button) {
            // Both sides must have been chosen; otherwise the user only gets a prompt and nothing
            // is captured.
            if (isLeftSet && isRightSet) {
                saveCompareImage();
            } else {
                Toast.makeText(this, R.string.string_before_after_select_two, Toast.LENGTH_SHORT).show();
            }
        } else {
            // 비교 모드로 눈바디 사진을 고른다.
            DateObject dateObject = (DateObject) getIntent().getSerializableExtra("INTENT_EXTRA_DATE_OBJECT");
            Intent intent = new Intent(this, PictureViewerFragmentActivity.class);
            intent.putExtra(PictureViewerFragmentActivity.INTENT_EXTRA_INFO_TYPE, INFO_TYPE_NOON_BODY);
            intent.putExtra(PictureViewerFragmentActivity.INTENT_EXTRA_BF_TYPE, true);
            // The tapped view decides the side: true for the left image view, false for any other
            // view that reaches this branch.
            intent.putExtra(PictureViewerFragmentActivity.INTENT_EXTRA_PIC_TYPE, v == leftImageView);
            // The position date is sent only when the launching intent carried a DateObject;
            // otherwise the viewer gets no starting date.
            if (dateObject != null) intent.putExtra(PictureViewerFragmentActivity.INTENT_EXTRA_POSITION_DATE, DBManager.getQueryDateName(dateObject));
            startActivity(intent);
        }
    }

    /**
     * 고른 눈바디 사진을 왼쪽(전) 또는 오른쪽(후)에 놓는다. 파일 이름 앞 10자리는 날짜(yyyy-MM-dd).
     */
    public void setPictureImageView(String fileName, boolean isLeft) {
        LogUtil.d(TAG, "setPictureImageView::fileName = " + fileName + ", isLeft = " + isLeft);
        // decodeFile returns null for a missing or unreadable file. That null is still set on the
        // view, which clears the image, and the side is still marked as set.
        Bitmap bitmap = BitmapFactory.decodeFile(App.getDirPicturePath() + File.separator + fileName);
        // A name of 15 characters shows its first 10. A name shorter than 10 is shown whole
        // instead of making substring throw.
        String date = fileName.length() >= 10 ? fileName.substring(0, 10) : fileName;
        if (isLeft) {
            leftImageView.setImageBitmap(bitmap);
            leftTextView.setText(date);
            isLeftSet = true;
        } else {
            rightImageView.setImageBitmap(bitmap);
            rightTextView.setText(date);
            isRightSet = true;
        }
    }

    /**
     * 두 사진 영역을 캡처해 저장한다. API 29 미만은 파일로, 이상은 MediaStore 로 쓴다.
     */
    private void saveCompareImage() {
        // If the layout has not been measured yet, its width or height is 0 and createBitmap
        // throws; the catch below reports this as a failed save.
        Bitmap imageBitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole capture layout, both images and their date labels, into the bitmap, so
        // the saved picture matches what is on screen.
        captureLayout.draw(new Canvas(imageBitmap));
        // The name is the save_ prefix, the DateUtil timestamp string and the .jpeg extension.
        String fileName = "save_" + DateUtil.getDateTime() + ".jpeg";
        try {
            OutputStream os = null;
            if (Build.VERSION.SDK_INT < 29) {
                // Creates any missing folders. The boolean result is ignored; a real failure
                // surfaces as an exception from the FileOutputStream.
                new File(App.getDcimPicturePath()).mkdirs();
                os = new FileOutputStream(App.getDcimPicturePath() + File.separator + fileName);
            } else {
                ContentValues imageVals = new ContentValues();
                imageVals.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                imageVals.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The relative path places the image in a subfolder of DCIM, and MediaStore
                // creates the file there.
                imageVals.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Dashin" + File.separator);
                Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), imageVals);
                // insert can return null. In that case os stays null and the else branch below
                // reports the failure.
                if (imageUri != null) os = getContentResolver().openOutputStream(imageUri);
            }
            if (os != null) {
                // Writes the whole JPEG at quality 100 before the stream is closed.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();
                Toast.makeText(this, getString(R.string.message_bf_photo_save_complete), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                LogUtil.e("saveCompareImage::이미지 생성 실패");
                Toast.makeText(this, "사진을 저장하지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtil.e(e);
            Toast.makeText(this, "사진을 저장하지 못했습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
