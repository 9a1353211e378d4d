/*
 * Lists saved comparison photos in a grid and opens either a photo or the photo-making screen.
 * onResume rebuilds the list each time the screen shows, so a photo made in
 * BeforeAfterWriteActivity appears on return. Tapping a cell starts PictureViewerFragmentActivity
 * with the comparison type and the photo's file name; the write button forwards the launching
 * intent's date extra unchanged.
 */
package com.evvalia.android;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.BeforeAfterCompareGridAdapter;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 눈바디 비교 사진 목록(DCIM/Dashin 의 save_ 사진). 사진을 누르면 크게 보고, 만들기 버튼은 비교 사진을 새로 만든다.
 */
public class BeforeAfterCompareActivity extends AppCompatActivity {
    private final String TAG = "BeforeAfterCompareActivity";

    // PictureViewerFragmentActivity 의 DCIM 비교 사진 타입
    private static final int INFO_TYPE_BEFORE_AFTER = 4040;

    private GridView gridView;
    /**
     * Rebuilt by loadImageList; item clicks index into it with the grid position, so it must match
     * the adapter's contents.
     */
    private final ArrayList<ImageInMediaStoreData> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_after_compare);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_before_after_compare);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = (GridView) findViewById(R.id.activity_before_after_compare_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BeforeAfterCompareActivity.this, PictureViewerFragmentActivity.class);
                intent.putExtra(PictureViewerFragmentActivity.INTENT_EXTRA_INFO_TYPE, INFO_TYPE_BEFORE_AFTER);
                intent.putExtra(PictureViewerFragmentActivity.INTENT_EXTRA_POSITION_DATE, new File(imageList.get(position).get_imgPath()).getName());
                startActivity(intent);
            }
        });

        findViewById(R.id.activity_before_after_compare_write_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeforeAfterCompareActivity.this, BeforeAfterWriteActivity.class);
                // The date extra is forwarded as whatever getSerializableExtra returns, including
                // null when absent.
                intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getIntent().getSerializableExtra("INTENT_EXTRA_DATE_OBJECT"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageList();
    }

    /**
     * 저장된 비교 사진을 다시 읽는다. API 29 이상은 MediaStore, 그 아래는 DCIM 폴더.
     */
    private void loadImageList() {
        // Cleared first so repeated resumes don't duplicate entries.
        imageList.clear();
        if (Build.VERSION.SDK_INT >= 29) {
            // Matches images whose relative path contains the app's DCIM subfolder and whose
            // display name starts with save_, newest first by date added; only _ID is read and
            // turned into a content URI per row.
            String selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? AND " + MediaStore.Images.Media.DISPLAY_NAME + " like ? ";
            String[] selectionArgs = new String[]{"%" + Environment.DIRECTORY_DCIM + File.separator + "Dashin" + File.separator + "%", "save_%"};
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " desc");
            // A null cursor leaves the list empty, which shows the empty message.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    imageList.add(new ImageInMediaStoreData(this, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))));
                }
                cursor.close();
            }
        } else {
            // listFiles returns null if the folder is missing or unreadable, giving an empty list;
            // files come in listFiles order, which is unspecified, not by date.
            File[] files = new File(App.getDcimPicturePath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().startsWith("save_")) {
                        ImageInMediaStoreData data = new ImageInMediaStoreData();
                        // 목록 안에서만 쓰는 번호 (이미지 캐시 키)
                        data.set_imgID(String.valueOf(imageList.size()));
                        data.set_imgPath(file.getAbsolutePath());
                        imageList.add(data);
                    }
                }
            }
        }
        LogUtil.d(TAG, "loadImageList::size = " + imageList.size());
        // A new adapter is set on each load, sized from the screen width in pixels, and the empty
        // message toggles with the list.
        gridView.setAdapter(new BeforeAfterCompareGridAdapter(this, imageList, getResources().getDisplayMetrics().widthPixels));
        findViewById(R.id.activity_before_after_compare_empty_textview).setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
