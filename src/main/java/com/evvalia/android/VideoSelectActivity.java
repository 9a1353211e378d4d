/*
 * Lets the user pick one short video from the device media store and returns its file path to the
 * caller. A background task queries the media store and keeps only files that exist, are at most
 * 200 MB and last at most 60 seconds. It fills `itemsAll`, plus `itemsDir`, whose entry 0 is an
 * all-videos entry and whose other entries each stand for one directory. When loading ends, a
 * handler message shows the directory list. Tapping a directory fills `itemsImg` and switches to
 * the grid, where taps toggle selection up to `imgMaxCount`. The complete button puts the first
 * selected path under `KEY_SELECT_VIDEO_DATA` with `RESULT_OK` and finishes.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.ImageDirListAdapter;
import com.evvalia.android.adapter.MultiSelectGridAdapter;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 미디어 비디오를 불러와서 선택하는 화면
 */
public class VideoSelectActivity extends AppCompatActivity {
    /** VideoSelectActivity 클래스명으로 사용할 태그 */
    public final static String TAG = "VideoSelectActivity";
    /**
     * Intent extra key under which `selectComplete` returns the chosen video's file path as a
     * String.
     */
    public static final String KEY_SELECT_VIDEO_DATA = "KEY_SELECT_VIDEO_DATA";

    /* Activity context */
    private Context context = null;
    /** 미디어스토어의 모든 이미지 리스트 */
    private ArrayList<ImageInMediaStoreData> itemsAll 		= new ArrayList<ImageInMediaStoreData>();
    /** 선택된 디렉토리의 이미지 리스트 */
    private ArrayList<ImageInMediaStoreData> itemsImg 		= new ArrayList<ImageInMediaStoreData>();
    /** 미디어스토어 디렉토리 목록 리스트 */
    private ArrayList<ImageInMediaStoreData> itemsDir 		= new ArrayList<ImageInMediaStoreData>();
    /** 선택된 이미지 리스트 */
    private ArrayList<ImageInMediaStoreData> selectedItems 	= new ArrayList<ImageInMediaStoreData>();
    /** 비디오 커서  */
    private Cursor videoCursor = null;
    /**
     * Kept so `onDestroy` can cancel a load that is still running and leave closing the cursor to
     * `onCancelled`.
     */
    private LoadVideoInMediaStore loadTask = null;

    /** 디렉토리 목록을 보이만 listview */
    private ListView listView;
    /** listview의 adapter */
    private ImageDirListAdapter adapterDir = null;
    /** 디렉토리별 이미지 목록을 보여줄 grid view */
    private GridView gridView;
    /**
     * Given `itemsImg` once at setup; the directory listener clears and refills that same list
     * object and the grid is then refreshed through this adapter.
     */
    private MultiSelectGridAdapter adapter;
    /** 어댑터의 선택값을 돌려주는 버튼 */
    private Button btnCompleteSelect = null;
    /** 한 번에 선택가능한 이미지 최대 선택 갯수 */
    private int imgMaxCount = 0;
    /** 현재까지 선택된 이미지 갯수 */
    private int imgSelectedCount = 0;
    private boolean isInit = false;
    /** 현재 툴바 타이틀 */
    private String currentTitleString = "";
    /** 메뉴 없는 액션바 */
    private Toolbar toolbar;

    /**
     * Message codes for `mHandler`; they are posted from the load task's `onPostExecute` and from
     * the directory list listener.
     */
    public static final int MSG_WHAT_SHOW_DIR_LIST = 3001;
    public static final int MSG_WHAT_VIDEO_GRIDVIEW = 3002;

    /**
     * 핸들러에서 화면 처리
     */
    private Handler mHandler = new Handler() {
        // The handler is created on the main thread with the activity, so these view changes run
        // there.
        public void handleMessage(android.os.Message msg) {
            if(msg == null) {
                LogUtil.d("Handler::Message is null");
                return;
            }

            LogUtil.d("Handler::msg.what = " + msg.what);
            switch(msg.what) {/* messaging case */
                case MSG_WHAT_VIDEO_GRIDVIEW:
                    showImageGridView();
                    break;
                case MSG_WHAT_SHOW_DIR_LIST:
                    showDirList();

                    if(adapterDir != null){
                        LogUtil.d("showDirList::itemsDir.size() = "+itemsDir.size());
                        adapterDir.notifyDataSetChanged();
                        adapterDir.refreshAdapter(itemsDir, currentTitleString);
                    }
                    break;
                default:
                    break;
            }
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG,"onCreate::START");
        this.context = VideoSelectActivity.this;

        // Sets `imgMaxCount` before the views are built, so `setCompleteButtonText` in
        // `initDefaultView` already shows "(0/1)".
        initDefaultData();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select_grid_v2);

        initDefaultView();
        /* 기본 화면 설정 끝 */

        loadTask = new LoadVideoInMediaStore();
        // Started only after the views exist, because `onPostExecute` posts the message that shows
        // `listView`.
        loadTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // videoCursor stays null if loadImage never ran its query. If loading is still running,
        // it is closed once the cancelled task has left the background.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) loadTask.cancel(false);
        else if(videoCursor != null ) videoCursor.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // From the grid, Back returns to the directory list; only from the list does it close the
        // activity.
        if (gridView.getVisibility() == View.VISIBLE) {
            showDirList();
        } else {
            finish();
        }
    }

    /** 기본 정보 설정 */
    private void initDefaultData(){
        // With a maximum of 1, at most one video can be selected, which matches `selectComplete`
        // returning only element 0.
        imgMaxCount = 1;
    }

    /** 기본 화면 설정 */
    private void initDefaultView(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.string_title_dir_list));


        // Screen width and height are read here only to size the grid adapter's cells.
        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        int w = dis.getWidth();
        int h = dis.getHeight();
        /* 화면 폭 길이 구하기 끝 */

        gridView = (GridView)findViewById(R.id.image_gridview);
        adapter = new MultiSelectGridAdapter(VideoSelectActivity.this, w, h);
        adapter.setItems(itemsImg);
        gridView.setAdapter(adapter);
        adapter.setOnClickListener(mListenerClick);

        btnCompleteSelect = (Button)findViewById(R.id.btn_select_complete);
        btnCompleteSelect.setOnClickListener(mListenerClick);
        setCompleteButtonText();
        /* 그리드뷰 설정 끝 */

        /* 디렉토리 목록 초기 설정 */
        listView = (ListView)findViewById(R.id.image_dir_list);
        adapterDir = new ImageDirListAdapter(VideoSelectActivity.this);
        listView.setAdapter(adapterDir);
        listView.setOnItemClickListener(listener);
        /* 디렉토리 목록 초기 설정 끝 */

        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /** 썸네일 정보 얻기 ************************************************ */
    public static String getThumbnailPathForLocalFile(Activity context, int fileId) {
        long fileId2 = (long) fileId;
        String[] projection = { MediaStore.Video.Media.DATA };
        /* 썸네일이 없으면 생성되도록 요청 */
        MediaStore.Video.Thumbnails.getThumbnail(
                context.getContentResolver(), fileId2,
                MediaStore.Video.Thumbnails.MINI_KIND, null);

        Cursor cursor = context.managedQuery(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId2, null,
                null);

        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Video.Thumbnails.DATA);
            return cursor.getString(column_index);
        }

        return null;
    }

    /**
     * 미디어스토어 비디오 정보 검색
     *
     * MediaStore.Video.Media.EXTERNAL_CONTENT_URI 비디오 정보
     * 			_id 		- 리소스 ID
     * 			_data 		- 파일 위치 정보
     * 			duration	- 재생 길이(ms)
     * 			_size		- 파일 크기
     *
     */
    private void loadImage() {
        String[] proj = new String[] {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE
        };

        // Sorting by `DATE_ADDED` descending lists the newest videos first in `itemsAll`; the
        // first accepted video also supplies the path and thumbnail of the all-videos entry.
        videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, MediaStore.Video.Media.DATE_ADDED+" desc ");
        // A null or empty result leaves all lists empty, and the task still posts the message that
        // shows the (empty) directory list.
        if (videoCursor != null && videoCursor.getCount() > 0) {
            int columnID    = videoCursor.getColumnIndex(android.provider.MediaStore.Video.Media._ID);
            int columnPath  = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int columnDuration = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int columnSize = videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            /* 파일 존재유무, 용량 및 재생 길이 제한 처리 */

            long _duration = 0;
            long _size = 0;
            // 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int before being
            // widened to long.
            long _size_max = 200 * 1024 * 1024; //200M 제한
            // The limit is in seconds while `DURATION` is in milliseconds. Integer division means
            // 60,999 ms gives 60 and passes, while 61,000 ms gives 61 and is rejected.
            long _duration_max = 60;            //60초 제한

            while(videoCursor.moveToNext()) {
                String nowPath = videoCursor.getString(columnPath);
                File imageFile = new File(nowPath);
                // Media store rows whose file no longer exists on disk are skipped before any
                // limit check.
                if(!imageFile.exists()) {
                    LogUtil.d("loadVideo::not File!!!="+videoCursor.getString(columnPath));
                    continue;
                }

                _duration = videoCursor.getLong(columnDuration);
                _size = videoCursor.getLong(columnSize);

                if( _size <= _size_max && (_duration/1000) <= _duration_max){
                    ImageInMediaStoreData data = new ImageInMediaStoreData();
                    data.set_imgID(videoCursor.getString(columnID));
                    data.set_imgPath(videoCursor.getString(columnPath));

                    int _videoId = videoCursor.getInt(columnID);
                    // Each accepted video triggers its own thumbnail request and query.
                    String videoThumbSelected = getThumbnailPathForLocalFile(VideoSelectActivity.this, _videoId);
                    data.set_imgThumb(videoThumbSelected);
                    data.set_isSelected(false);

                    LogUtil.d("loadVideo::"+data.get_imgID()+" || "+data.get_imgPath()+" || "+data.get_imgThumb()+" || "+_duration +" || "+_size+" || "+data.get_dirName());

                    itemsAll.add(data);

                    boolean exist = false;
                    String nowDir = data.get_imgDir();
                    int alldirCount = itemsDir.size();

                    /* 전체보기 디렉토리 정보 설정 */
                    if( alldirCount == 0 ){
                        ImageInMediaStoreData itemAllDir = new ImageInMediaStoreData();
                        itemAllDir.set_imgPath(data.get_imgPath());
                        itemAllDir.set_imgThumb(data.get_imgThumb());
                        itemAllDir.set_dirName("전체보기");

                        itemsDir.add(itemAllDir);
                    }

                    /* 디렉토리 정보 설정 */
                    int size = itemsDir.size();

                    // Starts at 1 to skip the all-videos entry. A match on the directory key bumps
                    // that directory's count and ends the search.
                    for(int i=1;i<size;i++) {
                        if(itemsDir.get(i).get_imgDir().equals(nowDir) ) {
                            exist = true;
                            itemsDir.get(i).set_imgCount(itemsDir.get(i).get_imgCount() + 1);
                            break;
                        }
                    }//end of for

                    LogUtil.d("loadVideo::exist = "+exist);
                    // The first video found in a new directory becomes that directory's entry
                    // itself. Because it is the same object stored in `itemsAll`, its count change
                    // is visible there too.
                    if(!exist) {
                        data.set_imgCount(data.get_imgCount() + 1);
                        itemsDir.add(data);
                        LogUtil.d("loadVideo::exist = "+data.get_dirName());
                    }
                }// end of if

            }//end of while

            LogUtil.d("loadVideo::itemsAll.size() = "+itemsAll.size());
            // Overwrites entry 0's count with the total accepted; for example, 5 accepted videos
            // across 2 directories give the all-videos entry a count of 5.
            if( !itemsDir.isEmpty() && itemsDir.get(0) != null )
                itemsDir.get(0).set_imgCount(itemsAll.size());

        }// end of if
    }// end of loadImage()

    /** 완료 버튼 문구 설정 */
    private void setCompleteButtonText(){
        int nowCount = imgSelectedCount;
        int maxCount = imgMaxCount;
        btnCompleteSelect.setText("완료 ("+nowCount+"/"+maxCount+")");
    }

    /** 선택 내용 전달하고 액티비티 종료 */
    private void selectComplete(){
        // Only the first selected item is returned. With nothing selected, a dialog is shown
        // instead, its confirm button does nothing, and the activity stays open.
        if (selectedItems != null && selectedItems.size() > 0) {
            if (LogUtil.LOG_UTIL_LOG) {
                LogUtil.d("selectComplete::selectedItems = "+selectedItems);
            }
            if (selectedItems != null && LogUtil.LOG_UTIL_LOG) {
                LogUtil.d("selectComplete::0 = "+selectedItems.get(0).toString());
            }

            Intent intent = new Intent();
            intent.putExtra(KEY_SELECT_VIDEO_DATA, selectedItems.get(0).get_imgPath());
            setResult(RESULT_OK, intent);

            this.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.message_pic_not_seleted));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }

    }// end of selectComplete()

    /** listView 보여주는 소스 */
    private void showDirList() {
        listView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);

        if(adapterDir != null){
            LogUtil.d("showDirList::itemsDir.size() = "+itemsDir.size());
            adapterDir.notifyDataSetChanged();
            // The adapter also receives `currentTitleString`, the name of the last directory
            // opened, even though the toolbar title is reset below.
            adapterDir.refreshAdapter(itemsDir, currentTitleString);
        }

        findViewById(R.id.btn_select_complete).setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.string_title_dir_list));
    }

    /** imageGridView 보여주는 소스 */
    private void showImageGridView() {
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        // Scrolls back to the top because `itemsImg` has just been replaced with another
        // directory's videos.
        gridView.smoothScrollToPosition(0);

        findViewById(R.id.btn_select_complete).setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
    }

    /** 리스너 */
    private View.OnClickListener mListenerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickId = v.getId();
            LogUtil.d("mListenerClick::v.getId()="+v.getId());
            switch (clickId) {
                case R.id.btn_select_complete:/* 선택완료 버튼 클릭 */
                    selectComplete();
                    break;
                case R.id.bg_image_selected:
                case R.id.img_image:
                case R.id.img_image_selected:
                    // Grid cell views are expected to carry an Integer tag holding the item's
                    // position in `itemsImg`.
                    int viewId = (Integer)v.getTag();
                    ImageInMediaStoreData item = itemsImg.get(viewId);
                    // Selection state lives on the item objects shared with `itemsAll`, so it
                    // survives switching directories. For example, with the maximum of 1 already
                    // used, tapping another video only shows the limit dialog; the selected one
                    // must be tapped first to free the slot.
                    if(item.get_isSelected()) {
                        item.set_isSelected(false);
                        imgSelectedCount--;
                        if(selectedItems.contains(item)) {
                            selectedItems.remove(item);
                        }
                    } else {
                        if(imgSelectedCount < imgMaxCount) {
                            item.set_isSelected(true);
                            imgSelectedCount++;
                            selectedItems.add(item);
                        } else {
                            String message = String.format(getString(R.string.message_can_not_image_add), imgMaxCount);
                            DialogUtils.showDialog(VideoSelectActivity.this, "", message, "확인");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    setCompleteButtonText();
                    break;
                default:
                    LogUtil.d("mListenerClick::switch default!!!!");
                    break;
            }
        }// end of onClick(View v)
    }; // end of mListenerClick





    /**
     * liseview Click event
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageInMediaStoreData data = itemsDir.get(position);
            LogUtil.d("onItemClick::arg2 = "+position+"//arg3 = "+id);
            LogUtil.d("onItemClick::data.get_imgDir() = "+data.get_imgDir());

            itemsImg.clear();

            // Position 0 is the all-videos entry and shows every loaded video. Any other position
            // keeps the videos whose directory key equals the tapped entry's. The title adds the
            // count, such as "Name (3)" for a directory holding three videos.
            if(position == 0) {
                itemsImg.addAll(itemsAll);
                currentTitleString = itemsDir.get(0).get_dirName();
                toolbar.setTitle(currentTitleString + " ("+itemsAll.size()+")");
            } else {
                int size = itemsAll.size();

                for(int i=0;i<size;i++ ) {
                    if(data.get_imgDir().equals(itemsAll.get(i).get_imgDir())) {
                        itemsImg.add(itemsAll.get(i));
                    }
                }

                currentTitleString = data.get_dirName();
                toolbar.setTitle(currentTitleString + " ("+itemsImg.size()+")");
            }

            // Showing the grid is posted to the handler rather than called directly, so it runs
            // after this click callback returns.
            mHandler.sendEmptyMessage(MSG_WHAT_VIDEO_GRIDVIEW);
        }
    };/* end of listview listener */


    /**
     * `onPreExecute` shows the loading dialog on the main thread. `doInBackground` then runs
     * `loadImage`, which fills the lists off the main thread. Afterwards exactly one of
     * `onPostExecute` or `onCancelled` runs back on the main thread and hides the dialog.
     */
    private class LoadVideoInMediaStore extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            LoadingDialog.show(VideoSelectActivity.this, true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            LogUtil.d("doInBackground::START!!!");
            loadImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LogUtil.d("onPostExecute::START!!!");
            LoadingDialog.hide();

            mHandler.sendEmptyMessage(MSG_WHAT_SHOW_DIR_LIST);
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Void result) {
            LoadingDialog.hide();
            // Runs only after `doInBackground` has returned, so the cursor is closed only once the
            // query loop has stopped using it.
            if(videoCursor != null ) videoCursor.close();
            super.onCancelled(result);
        }
    }


}// end of activity
