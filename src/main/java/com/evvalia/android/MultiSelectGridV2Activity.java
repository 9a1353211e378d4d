/*
 * Lets the user pick several gallery images, grouped by folder, and returns them to the caller as
 * the activity result. On creation a background task queries MediaStore, builds the full image
 * list and a folder list whose first entry covers all images, then posts a message to the
 * main-thread handler to show the folders. Tapping a folder filters the full list into the grid's
 * list and switches to the grid view. Tapping grid images toggles selection up to the maximum from
 * the intent, and the complete button returns the selected items. The query cursor stays open
 * until the activity is destroyed.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.ImageDirListAdapter;
import com.evvalia.android.adapter.MultiSelectGridAdapter;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MultiSelectGridV2Activity extends AppCompatActivity {
	public static final String TAG = MultiSelectGridV2Activity.class.getSimpleName();
	/**
	 * Request code callers can pass when starting this activity for a result.
	 */
	public static final int REQUESTCODE_MULTI_SELECT_GRID_ACTIVITY = 14265;
	public static final int MSG_WHAT_SHOW_DIR_LIST = 3001;
	public static final int MSG_WHAT_IMAGE_GRIDVIEW = 3002;
	
	/**
	 * Intent extra holding the selection limit; initDefaultData falls back to 20 when it is
	 * absent.
	 */
	public static final String KEY_IMAGE_MAX_COUNT = "maxcount";
	/**
	 * Result extra under which selectComplete puts the selected items as a parcelable list.
	 */
	public static final String KEY_SELECT_IMAGE_DATA = "imagedata";
	
	private Context context = null;
	
	private MultiSelectGridAdapter adapter;
	private GridView gridView;
	private ArrayList<ImageInMediaStoreData> itemsAll = new ArrayList<>(); //실제 갤러리 데이터 리스트, 기준
	private ArrayList<ImageInMediaStoreData> itemsImg = new ArrayList<>(); //실제 갤러리 데이터 중 카테고리에 해당하는 것들
	private ArrayList<ImageInMediaStoreData> itemsDir = new ArrayList<>(); //디렉토리 리스트 (디렉토리 리스트는 이미지 썸네일과 폴더 이름 보여줘야 함
	/**
	 * Selected images in tap order, across folders; these are the same objects held in itemsAll,
	 * so their selected flag stays set when the user switches folders.
	 */
	private ArrayList<ImageInMediaStoreData> selectedItems = new ArrayList<ImageInMediaStoreData>();
	/**
	 * Stays open after loading; onDestroy or the task's onCancelled closes it.
	 */
	private Cursor imageCursor = null;
	private LoadImageInMediaStore loadTask = null;

	private ListView listView;
	
	private ImageDirListAdapter adapterDir = null;
	
	private Button btnCompleteSelect = null;
	private Toolbar toolbar;
	
	/**
	 * Upper bound on selections, checked before each new selection and shown in the button text.
	 */
	private int imgMaxCount = 0;
	/**
	 * Kept in step with selectedItems.size() by the click listener and shown as the numerator on
	 * the complete button.
	 */
	private int imgSelectedCount = 0;
	
	private boolean isInit = false;
	
	/**
	 * Name of the folder last opened, passed to the folder adapter when it is refreshed.
	 */
	private String currentTitleString = "";	
	
	/**
	 * Bound to the main looper, so the background task can post UI work that runs on the UI
	 * thread.
	 */
	private final MultiSelectGridV2ActivityHandler mHandler = new MultiSelectGridV2ActivityHandler(this, Looper.getMainLooper());
	
	/**
	 * Static with a weak reference so queued messages do not keep a finished activity alive; a
	 * message arriving after the activity is collected is dropped.
	 */
	public static class MultiSelectGridV2ActivityHandler extends Handler {
		private final WeakReference<MultiSelectGridV2Activity> main;
		
		public MultiSelectGridV2ActivityHandler(MultiSelectGridV2Activity context, Looper looper) {
			super(looper);
			main = new WeakReference<MultiSelectGridV2Activity>(context);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				if (BuildConfig.LOGING) LogUtil.d("Handler::Message is null");
				return;
			}
			if (BuildConfig.LOGING) LogUtil.d("Handler::msg.what = " + msg.what);
	
			MultiSelectGridV2Activity activity = main.get();
			if (activity == null) return;
			switch (msg.what) {
				// Sent once loading finishes; the folder adapter is refreshed here as well as
				// inside showDirList.
				case MSG_WHAT_SHOW_DIR_LIST:
					activity.showDirList();
					if(activity.adapterDir != null) {
						if (BuildConfig.LOGING) LogUtil.d("showDirList::itemsDir.size() = " + activity.itemsDir.size());
						activity.adapterDir.notifyDataSetChanged();
						activity.adapterDir.refreshAdapter(activity.itemsDir, activity.currentTitleString);
					}
					break;
					
				case MSG_WHAT_IMAGE_GRIDVIEW:
					activity.showImageGridView();
					break;
					
				default:
					break;
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreate::START");
		context = this;
		// Reads the intent before super.onCreate; getIntent already works at this point.
		initDefaultData();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_select_grid_v2);
		initDefaultView();
		loadTask = new LoadImageInMediaStore();
		loadTask.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The cursor stays open after loading. If loading is still running, it is closed once the
		// cancelled task has left the background.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(false) lets doInBackground finish its query; onCancelled then closes the
			// cursor on the main thread, so the cursor is not closed while it is still being read.
			loadTask.cancel(false);
		} else if (imageCursor != null) {
			imageCursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back from the grid returns to the folder list; back from the folder list closes the
		// activity without a result.
		if (gridView.getVisibility() == View.VISIBLE) {
			showDirList();
		} else {
			finish();
		}
	}
	
	private void initDefaultData() {
		Intent intent = getIntent();
		imgMaxCount = intent.getIntExtra(KEY_IMAGE_MAX_COUNT, 20);
	}

	@SuppressWarnings("deprecation")
	private void initDefaultView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		getSupportActionBar().setTitle(getString(R.string.string_title_dir_list));

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		Display dis = wm.getDefaultDisplay();
		// Screen size is passed to the grid adapter.
		int displayWidth = dis.getWidth();
		int displayHeight = dis.getHeight();

		gridView = (GridView) findViewById(R.id.image_gridview);
		adapter = new MultiSelectGridAdapter(this, displayWidth, displayHeight);
		// The adapter is given itemsImg, which the folder click listener clears and refills before
		// each switch to the grid.
		adapter.setItems(itemsImg);		
		gridView.setAdapter(adapter);
		adapter.setOnClickListener(mListenerClick);
		
		btnCompleteSelect = (Button) findViewById(R.id.btn_select_complete);
		btnCompleteSelect.setOnClickListener(mListenerClick);
		setCompleteButtonText();
		
		listView = (ListView) findViewById(R.id.image_dir_list);
		adapterDir = new ImageDirListAdapter(this);
		listView.setAdapter(adapterDir);
		listView.setOnItemClickListener(listener);
		// Starts on the folder list; the grid is shown only after a folder is chosen.
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private void loadImage() {
		// Before Android 10 the file path column is used; from Android 10 on, only ID, display
		// name and relative path are read.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			loadImageLegacy();
		} else {
			loadImageScope();
		}
	}

	private void loadImageLegacy() {
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final String []imageColumns =
				{
						MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.MINI_THUMB_MAGIC,
				};
		// Newest first by DATE_ADDED, so the first entry and each folder entry take their
		// thumbnail from the newest image.
		imageCursor = context.getContentResolver().query(imageUri, imageColumns, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

		if (imageCursor != null && imageCursor.getCount() > 0) {
		    final int columnIndexID = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
		    final int columnIndexData = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		    final int columnIndexMiniThumbMagic = imageCursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);

		    while (imageCursor.moveToNext()) {
			    String dataPathString = imageCursor.getString(columnIndexData);
			    // Rows whose file no longer exists on disk are skipped, so they count in no folder
			    // and in no total.
			    if(new File(dataPathString).exists()) {
					ImageInMediaStoreData mediaStoreData = new ImageInMediaStoreData();
					mediaStoreData.set_imgID(imageCursor.getString(columnIndexID));
					mediaStoreData.set_imgPath(imageCursor.getString(columnIndexData));
					mediaStoreData.set_imgThumb(imageCursor.getString(columnIndexMiniThumbMagic));
					mediaStoreData.set_isSelected(false);
					itemsAll.add(mediaStoreData);
					String dirPathString = mediaStoreData.get_imgDir();
					int sizeDir = itemsDir.size();
					// The first kept image also seeds the all-images entry at index 0; its count
					// is set after the loop.
					if(sizeDir == 0) {
						ImageInMediaStoreData allDirData = new ImageInMediaStoreData();
						allDirData.set_imgID(mediaStoreData.get_imgID());
						allDirData.set_imgPath(mediaStoreData.get_imgPath());
						allDirData.set_imgThumb(mediaStoreData.get_imgThumb());
						allDirData.set_dirName("전체보기");
						itemsDir.add(allDirData);
					}
					// index 0 is the "all" entry; look for an existing directory entry after it
					int j = 1;
					// Worked example with folders A, B, A: first image makes [all, A]; second
					// scans A, no match, j reaches 2, appends B; third matches A at j=1 and
					// increments A's count.
					for(; sizeDir > j; j++) {
						String dirString = itemsDir.get(j).get_imgDir();
						if (dirString.equals(dirPathString)) {
							itemsDir.get(j).set_imgCount(itemsDir.get(j).get_imgCount() + 1);
							break;
						}
					}
					// When no match is found, j ends equal to sizeDir, so the image itself becomes
					// its folder's entry and also stays in itemsAll.
					if (sizeDir <= j) {
						mediaStoreData.set_imgCount(mediaStoreData.get_imgCount() + 1);
						itemsDir.add(mediaStoreData);
					}
					if (BuildConfig.LOGING) LogUtil.d(TAG, "loadImageLegacy::" + mediaStoreData.toString());	
			    } else {
			    	LogUtil.d("loadImageLegacy::not File!!!="+imageCursor.getString(columnIndexData));
			    }
		    }
		    LogUtil.d("loadImageLegacy::itemsAll.size() = " + itemsAll.size());
			// The all-images count is the number of kept images, e.g. 3 in the example above.
			if(!itemsDir.isEmpty() && itemsDir.get(0) != null) itemsDir.get(0).set_imgCount(itemsAll.size());
		}
	}

	private void loadImageScope() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			loadImageLegacy();
			return;
		}

		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final String []imageScopeColumns =
			{
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.RELATIVE_PATH, // 2
			};
		// Same newest-first order as the legacy query.
		imageCursor = context.getContentResolver().query(imageUri, imageScopeColumns, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

		if (imageCursor != null && imageCursor.getCount() > 0) {
			final int columnIndexID = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
			final int columnIndexData = imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
			final int columnIndexArtistID = imageCursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH);

			while (imageCursor.moveToNext()) {

				long id = imageCursor.getLong(columnIndexID);
				String displayName = imageCursor.getString(columnIndexData);
				String artist = imageCursor.getString(columnIndexArtistID);
				if (BuildConfig.LOGING) {
					LogUtil.d("loadImageScope::displayName = " + displayName);
				}
				if (BuildConfig.LOGING) {
					LogUtil.d("loadImageScope::relativePath = " + artist);
				}

				ImageInMediaStoreData mediaStoreData = new ImageInMediaStoreData();
				mediaStoreData.set_imgID(String.valueOf(id));
				// RELATIVE_PATH serves as the folder key here, so images are grouped by relative
				// path string rather than by file directory.
				mediaStoreData.set_dirName(artist);
				mediaStoreData.set_isSelected(false);
				itemsAll.add(mediaStoreData);
				int sizeDir = itemsDir.size();
				if(sizeDir == 0) {
					ImageInMediaStoreData allDirData = new ImageInMediaStoreData();
					allDirData.set_imgID(mediaStoreData.get_imgID());
					allDirData.set_dirName("전체보기");
					itemsDir.add(allDirData);
				}
				// index 0 is the "all" entry; look for an existing directory entry after it
				int j = 1;
				for(; sizeDir > j; j++) {
					String dirString = itemsDir.get(j).get_dirName();
					// Folder entries are matched by dirName, the relative path set above; the
					// all-images entry at index 0 is skipped by starting at j = 1.
					if (dirString.equals(artist)) {
						itemsDir.get(j).set_imgCount(itemsDir.get(j).get_imgCount() + 1);
						break;
					}
				}
				if (sizeDir <= j) {
					mediaStoreData.set_imgCount(mediaStoreData.get_imgCount() + 1);
					itemsDir.add(mediaStoreData);
				}
			}
			// Reached only after at least one row, so index 0 exists.
			if(itemsDir.get(0) != null) itemsDir.get(0).set_imgCount(itemsAll.size());
		}

	}
	
	/**
	 * Loads MediaStore off the main thread with a loading dialog shown from start to finish or
	 * cancellation.
	 */
	private class LoadImageInMediaStore extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			LoadingDialog.show(MultiSelectGridV2Activity.this, true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			LogUtil.d("doInBackground::START!!!");
			// Fills itemsAll and itemsDir from the background thread; the UI reads them only after
			// onPostExecute posts the handler message.
			loadImage();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.d("onPostExecute::START!!!");
			LoadingDialog.hide();
			
			// Shows the folder list through the handler rather than directly.
			mHandler.sendEmptyMessage(MSG_WHAT_SHOW_DIR_LIST);
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled(Void result) {
			LoadingDialog.hide();
			// Runs after a cancelled doInBackground returns, which is why onDestroy leaves the
			// cursor open in that case.
			if (imageCursor != null) {
				imageCursor.close();
			}
			super.onCancelled(result);
		}
		
	}
	
	private void setCompleteButtonText() {
		int selectedSize = imgSelectedCount;
		int listSize = imgMaxCount;
		// With 3 selected and a limit of 20 the button reads "(3/20)" after the fixed label.
		btnCompleteSelect.setText("완료" + " ("+ selectedSize + "/" + listSize + ")");
	}

	private void selectComplete() {
		// With nothing selected the activity stays open and only an alert is shown; its confirm
		// button does nothing beyond dismissing it.
		if (selectedItems != null && selectedItems.size() > 0) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(KEY_SELECT_IMAGE_DATA, selectedItems);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getString(R.string.message_pic_not_seleted));
			alert.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alert.show();
		}
	}

	private View.OnClickListener mListenerClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("mListenerClick::v.getId()="+v.getId());
				switch (v.getId()) {
				case R.id.img_image:
				case R.id.img_image_selected:
				case R.id.bg_image_selected:
					
					// The adapter stores the item's position in itemsImg as the view tag; all
					// three image views of a cell share this toggle.
					int index = (Integer) v.getTag();
					ImageInMediaStoreData data = itemsImg.get(index);				
					
					if(data.get_isSelected()) {
						data.set_isSelected(false);
						imgSelectedCount --;
						// Deselecting frees a slot; selectedItems keeps tap order of the remaining
						// items.
						if(selectedItems.contains(data)) selectedItems.remove(data);
					} else {
						// At the limit a new selection is refused with a dialog naming the limit,
						// e.g. the 21st tap with a limit of 20.
						if( imgSelectedCount < imgMaxCount) {
							data.set_isSelected(true);
							imgSelectedCount ++;
							
							selectedItems.add(data);
						} else {
							String message = String.format(getString(R.string.message_can_not_image_add), imgMaxCount);
							DialogUtils.showDialog(MultiSelectGridV2Activity.this, "", message, "확인");
						}
						
					}
					
					adapter.notifyDataSetChanged();
					setCompleteButtonText();
					
					break;
					
				case R.id.btn_select_complete:
					
					selectComplete();					
					break;
	
				default:
					LogUtil.d("mListenerClick::switch default!!!!");
					break;
				}
				
			}
			
		};
		
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View layout, int arg2, long arg3) {
				ImageInMediaStoreData mediaStoreData = itemsDir.get(arg2);
				LogUtil.d("onItemClick::arg2 = " + arg2 + "//arg3 = " + arg3);
				LogUtil.d("onItemClick::data.get_imgDir() = " + mediaStoreData.get_imgDir());
						
				itemsImg.clear();
				// Position 0 is the all-images entry, so the grid gets every image and the title
				// shows the total.
				if (arg2 == 0) {
					itemsImg.addAll(itemsAll);
					currentTitleString = itemsDir.get(0).get_dirName();
					toolbar.setTitle(currentTitleString +" ("+ itemsAll.size()+")");
				} else {
						// Folder matching uses the same key the loader grouped by: file directory
						// before Android 10, relative path from Android 10 on.
						for(int i = 0, size = itemsAll.size(); size > i; i++){
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
								if(mediaStoreData.get_imgDir().equals(itemsAll.get(i).get_imgDir()))
								itemsImg.add(itemsAll.get(i));
							} else {
								if(mediaStoreData.get_dirName().equals(itemsAll.get(i).get_dirName()))
								itemsImg.add(itemsAll.get(i));
							}
						}
					currentTitleString = mediaStoreData.get_dirName();
					toolbar.setTitle(currentTitleString +" ("+ itemsImg.size()+")");
				}
				
				// The grid switch goes through the handler after itemsImg and the title are set.
				mHandler.sendEmptyMessage(MSG_WHAT_IMAGE_GRIDVIEW);
				
			}

		};

	private void showDirList() {
		listView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		if(adapterDir != null) {
			LogUtil.d("showDirList::itemsDir.size() = " + itemsDir.size());
			adapterDir.notifyDataSetChanged();
			adapterDir.refreshAdapter(itemsDir, currentTitleString);
		}
		// The complete button is shown only in the grid view.
		findViewById(R.id.btn_select_complete).setVisibility(View.GONE);
		toolbar.setTitle(getString(R.string.string_title_dir_list));
	}

	private void showImageGridView() {
		listView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		// Each folder opens scrolled to the top, since the grid reuses one view for every folder.
		gridView.smoothScrollToPosition(0);
		findViewById(R.id.btn_select_complete).setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

}
