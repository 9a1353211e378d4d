/*
 * Lets the user write one note and attach one picture for a single date, editing a working copy
 * before anything reaches the saved data. On open, init empties the dump table, copies the date's
 * saved kind-307 rows into it, and copies the saved picture file (the date name plus "_dm") to a
 * "_dm_dump" file. Text edits and picture picks then change only these dump copies. Confirming
 * copies the dump rows and picture over the saved ones and finishes; deleting asks first and
 * removes the saved rows and picture; backing out finishes without copying. onDestroy clears the
 * dump table and dump file, so a discarded edit leaves the saved data unchanged.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.ui.ImageLoadingDialog;
import com.evvalia.android.ui.KeyEventEditText;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DailyDiaryMemoWriteActivity extends AppCompatActivity implements View.OnClickListener {
	private Toolbar toolbar;
	public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
	private FrameLayout picLayout;
	private ImageView pictureImageView;
	private ImageButton deleteImageButton;
	private KeyEventEditText contentsEditText;
	private ProgressBar progressBar;
	private ProfileObject profile;
	private Button picButton;
	private Button confirmButton;
	private Button deleteDataButton;
	/**
	 * Pinch-zoom helper attached to pictureImageView in onCreate, with its minimum scale set to 1.
	 */
	private PhotoViewAttacher imageAttacher = null;
	/**
	 * The DateObject passed in by the caller; only its year, month and day are read, and they are
	 * copied into currentDateObject.
	 */
	private DateObject intentDateObject;
	/**
	 * The copied date behind every table name, query date name and picture file name in this
	 * class, so the DB rows and the "_dm" and "_dm_dump" files all key off the same day.
	 */
	private DateObject currentDateObject;
	/**
	 * Static handle to the running activity: set in onCreate and set back to null in onDestroy.
	 */
	public static DailyDiaryMemoWriteActivity instance;

/*	---------------------------------
	Google 통계.
---------------------------------*/
	private Tracker mTracker;
	/**
	 * Gets the app-wide analytics tracker from App and sends one screen-view hit. onCreate calls
	 * it before the layout is set, and netReqContentsUpload later reuses mTracker for its click
	 * event.
	 */
	public void setTracker(){
		// Obtain the shared Tracker instance.
		App application = (App) getApplication();
		mTracker = application.getDefaultTracker();

		LogUtil.i("Setting screen name: " + "일기 & 메모");
		mTracker.setScreenName("일기 & 메모");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Enabled before super.onCreate so vector drawables referenced from resources can inflate
		// on older platform versions.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		// Setup failures are logged rather than rethrown; bottomNavigationSetting runs after the
		// catch either way.
		try 
		{
			super.onCreate(savedInstanceState);

			instance = this;

			setTracker();

			setContentView(R.layout.activity_daily_diary_memo_write);

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
			toolbar.setTitle("일기 & 메모");

			setSupportActionBar(toolbar);

			// The toolbar arrow goes through onBackPressed, so it shows the same discard
			// confirmation as the system back key.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			picLayout = (FrameLayout)findViewById(R.id.activity_daily_write_picture_layout);
			pictureImageView = (ImageView) findViewById(R.id.activity_daily_picture_imageview);
			deleteImageButton = (ImageButton) findViewById(R.id.activity_daily_picture_delete_imagebutton);
			contentsEditText = (KeyEventEditText) findViewById(R.id.activity_daily_write_edittext);
			progressBar = (ProgressBar) findViewById(R.id.activity_daily_progressbar);
			picButton = (Button) findViewById(R.id.activity_daily_write_add_picture_imagebutton);
			confirmButton = (Button) findViewById(R.id.activity_community_write_register_imagebutton);
			deleteDataButton= (Button) findViewById(R.id.activity_community_write_delete_imagebutton);

			picButton.setOnClickListener(this);
			deleteImageButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			deleteDataButton.setOnClickListener(this);
			// A back press while typing only clears the focus, which fires the focus listener
			// below and stores the text in the dump row.
			contentsEditText.setOnBackPressListener(onBackPressListener);
			// Losing focus is the one point where typed text is written to the working copy. The
			// confirm button calls clearFocus first, so the dump row holds the current text before
			// the upload thread reads it.
			contentsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					try {
						LogUtil.e("v = " + v.toString() + ", hasFocus = " + hasFocus);

						/*	---------------------------------
							입력모드를 해제시 입력값 DB에 저장.
						---------------------------------*/
						if (!hasFocus) {
							// Blank or whitespace-only text removes the dump row, so clearing the
							// field removes earlier text from the working copy.
							if ((contentsEditText.getText().toString().trim()).length() > 0) {
								DBDiaryRowObject dbObj = new DBDiaryRowObject();
								dbObj.setRegName(contentsEditText.getText().toString().trim());
								dbObj.setRegCalorie(0);
								dbObj.setRegKind(307);
								dbObj.setRegDate(DBManager.getQueryDateName(currentDateObject));

								DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
										DBManager.getTableName(currentDateObject));
								// The date's kind-307 dump rows are removed before the insert, so
								// repeated focus changes replace the text rather than adding more
								// rows.
								db.removeDailyDumpData(DBManager.getQueryDateName(currentDateObject),
										307);
								db.insertDailyRowDumpData(dbObj);
								db.close();
							} else {
								DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
										DBManager.getTableName(currentDateObject));
								db.removeDailyDumpData(DBManager.getQueryDateName(currentDateObject),
										307);
								db.close();
							}

							contentsEditText.clearFocus();

						}
					} catch (Throwable t) {
						LogUtil.e(t);
					}
				}
			});

			// Callers must put a DateObject under INTENT_EXTRA_DATE_OBJECT. Its year, month and
			// day are copied into a new object, so this screen works on its own instance.
			intentDateObject = (DateObject)getIntent().getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);
			LogUtil.d("intentDateObject = " + intentDateObject);
			currentDateObject = new DateObject();
			currentDateObject.setYear(intentDateObject.getYear());
			currentDateObject.setMonth(intentDateObject.getMonth());
			currentDateObject.setDay(intentDateObject.getDay());
			LogUtil.d("currentDateObject = " + currentDateObject);

			imageAttacher = new PhotoViewAttacher(pictureImageView);
			imageAttacher.setMinimumScale(1f);

			// init runs on a background thread. onResume, which follows onCreate, starts
			// setLayoutData as a second thread, and both end by calling setPictureImageView on the
			// UI thread.
			init();

		}
		catch (Throwable t)
		{
			LogUtil.e(t);
		}

		bottomNavigationSetting();
	}

	/**
	 * Pads the coordinator layout's bottom by the system-bar inset so content clears the
	 * navigation bar, and paints that bar white. On API 26 and later it also adds the light
	 * status-bar and navigation-bar flags, so their icons draw dark on the light background.
	 */
	private void bottomNavigationSetting() {
		CoordinatorLayout container = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		ViewCompat.setOnApplyWindowInsetsListener(container, (v, windowInsets) -> {
			Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			// Only the bottom padding changes; left, top and right keep the layout's padding. The
			// insets are returned unconsumed so children still receive them.
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
			return windowInsets;
		});

		getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Clearing here drops any unconfirmed text and picture. After a successful confirm the
		// dump picture has already been moved, so only the dump rows are left to clear.
		clearDumpDB();

		instance = null;

		super.onDestroy();
	}

	/**
	 * Empties the whole dump table through deleteAllDumpDb and deletes this date's "_dm_dump"
	 * picture. Errors are swallowed, so a failure here never stops onDestroy.
	 */
	private void clearDumpDB()
	{
		try
		{
				/*	---------------------------------
					임시 DB를 지운다.
				---------------------------------*/
			DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this, DBManager.getTableName(currentDateObject));
			db.deleteAllDumpDb();
			db.close();

			File oldFileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");
			LogUtil.d("fileDump = " + oldFileDump);
			if(oldFileDump.exists())
			{
				oldFileDump.delete();
			}
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * setLayoutData runs on every resume, including the one right after onCreate. When returning
	 * from the picker, onActivityResult has already written the dump file, so this redraws the
	 * picture from it.
	 */
	protected void onResume()
	{
		LogUtil.d();

		setLayoutData();

		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Leaving by back never copies the dump to the saved data: confirm only finishes, onDestroy
	 * then discards the working copy, and cancel keeps editing.
	 */
	@Override
	public void onBackPressed()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getString(R.string.message_cancel_note_data));
		alert.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				DailyDiaryMemoWriteActivity.this.finish();
			}
		});
		alert.setNegativeButton(getString(R.string.string_cancel), null);
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtil.d("onActivityResult::requestCode=" + requestCode + "//resultCode = " + resultCode);

		// Only a successful picker result is handled. The picker returns either a single File with
		// an optional content Uri, or a list of media-store items; only the first item is used,
		// matching the maxcount of 1 sent in onClick.
		if(requestCode == CommunityPicturePopupActivity.REQUEST_CODE && resultCode == RESULT_OK)
		{
			File file = (File)data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
			LogUtil.d("onActivityResult::file=" + file);

			Uri contentUri = data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
			if(BuildConfig.LOGING) LogUtil.d("onActivityResult::contentUri=" + contentUri);

			if(file != null)
			{
				responsePictureImageView(file, contentUri);
			}
			else
			{
				ArrayList<ImageInMediaStoreData> selectedItems = data.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
				LogUtil.d("onActivityResult::selectedItems=" + selectedItems);
				if(selectedItems != null)
				{
					responsePictureImageView(new File(selectedItems.get(0).get_imgPath()), selectedItems.get(0).get_Uri());
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One listener serves the four buttons, which are told apart by comparing against the stored
	 * views.
	 */
	@Override
	public void onClick(View v)
	{
		LogUtil.d("v = " + v);

		try
		{
			if (v.equals(picButton))
			{
				Intent intent = new Intent(DailyDiaryMemoWriteActivity.this, CommunityPicturePopupActivity.class);
				// The picker is asked for at most one picture and told not to offer deletion. Its
				// result comes back in onActivityResult under REQUEST_CODE.
				intent.putExtra("maxcount", 1);
				intent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_DELETE_USE, false);
				startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);
			}
			else if(v.equals(deleteImageButton))
			{

				// Removing the picture deletes only the dump file. The saved "_dm" file stays
				// until confirm finds no dump file and deletes it, or until the entry is deleted.
				File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");

				LogUtil.d("fileNew = " + fileNew);
				if(fileNew.exists())
				{
					fileNew.delete();
				}

				picLayout.setVisibility(View.GONE);
				pictureImageView.setTag("N");
			}
			else if(v.equals(confirmButton))
			{
				// clearFocus fires the focus listener first, which writes the current text to the
				// dump rows that netReqContentsUpload then copies.
				contentsEditText.clearFocus();
				netReqContentsUpload();
			}
			else if(v.equals(deleteDataButton))
			{
				contentsEditText.clearFocus();
				netReqContentsDelete();
			}
		}
		catch (Throwable t)
		{
			LogUtil.e(t);
		}
	}

	private KeyEventEditText.OnBackPressListener onBackPressListener = new KeyEventEditText.OnBackPressListener() {
		@Override
		public void onBackPress() {
			contentsEditText.clearFocus();
		}
	};

	/**
	 * 	@Method name	:	init
	 * 	@Method 설명	:	초기 셋팅
	 */
	public void init()
	{
		try 
		{
			LogUtil.d("setLayoutData()");	
			progressBar.setVisibility(View.VISIBLE);
			
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					profile = ProfileObject.getProfileObjectFileRead();
					
					LogUtil.d("profile = " + profile.toString());
					LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));

					DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
							DBManager.getTableName(currentDateObject));
					// The dump table is emptied before copying, so rows left from an earlier visit
					// cannot mix with the saved ones.
					db.deleteAllDumpDb();

					// The date's saved kind-307 rows are copied one by one into the dump table.
					// This becomes the working copy that fills the EditText and that
					// netReqContentsUpload later writes back.
					final ArrayList<DBDiaryRowObject> note = db.selectDailyRow(DBManager.getQueryDateName(currentDateObject),
							307);

					if(note != null && note.size() > 0)
					{
						for(DBDiaryRowObject item : note)
						{
							db.insertDailyRowDumpData(item);
						}
					}
					db.close();

					File oldFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm");
					File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");
					LogUtil.d("fileOld = " + oldFile);
					LogUtil.d("fileNew = " + fileNew);

					// The saved picture is copied to the dump file in 1 KB chunks. When there is
					// no saved picture, the dump file is not touched here.
					if(oldFile.exists())
					{
						try
						{
							FileInputStream fis = new FileInputStream (oldFile);
							FileOutputStream fos = new FileOutputStream (fileNew);

							byte [] buffer = new byte [1024];
							int read = 0;
							while ((read = fis.read(buffer, 0, buffer.length)) != -1)
							{
								fos.write(buffer, 0, read);
							}

							fos.close();
							fis.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}

					LogUtil.d("note size = " + (note == null ? null : note.size()));
					
					// Button labels, the picture and the text are set back on the main thread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							File tempDumpFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");

							// With no saved rows and no dump file, the button shows the register
							// label and the delete button is hidden. A saved row or a picture
							// gives the edit label and shows the delete button.
							if (!(note.size() > 0 || tempDumpFile.exists()))
							{
								confirmButton.setText(R.string.string_community_regist);
								deleteDataButton.setVisibility(View.GONE);
							}
							else
							{
								confirmButton.setText(R.string.string_edit);
								deleteDataButton.setVisibility(View.VISIBLE);
							}

							setPictureImageView();

							try
							{
								// The first dump row's text, copied above from the saved row,
								// fills the EditText; when there are several rows, only index 0 is
								// shown.
								DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
										DBManager.getTableName(currentDateObject));
								ArrayList<DBDiaryRowObject> noteDump = db.selectDailyRowDumpData(DBManager.getQueryDateName(currentDateObject),
										307);
								db.close();

								if(noteDump != null && noteDump.size() > 0)
								{
									DBDiaryRowObject item = noteDump.get(0);

									contentsEditText.setText(item.getRegName());
								}
							}
							catch (Exception e)
							{
								LogUtil.e(e);
							}

							progressBar.setVisibility(View.GONE);
						}
					});
				}
			}).start();
		} 
		catch (Throwable t)
		{
			LogUtil.e(t);
		}		
	}

	/**
	 * 	@Method name	:	setLayoutData
	 * 	@Method 설명	:	임시 DB 데이터를 읽고 이미지를 화면에 출력한다.
	 */
	public void setLayoutData()
	{
		try 
		{
			LogUtil.d("setLayoutData()");	
			progressBar.setVisibility(View.VISIBLE);
			
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					profile = ProfileObject.getProfileObjectFileRead();
					
					LogUtil.d("profile = " + profile.toString());
					LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));

					DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
							DBManager.getTableName(currentDateObject));
					// The visible effect of this thread is setPictureImageView on the UI thread,
					// which redraws the picture from the dump file; the text field is not refilled
					// here.
					final ArrayList<DBDiaryRowObject> note = db.selectDailyRowDumpData(DBManager.getQueryDateName(currentDateObject),
							307);

					db.close();

					LogUtil.d("note size = " + (note == null ? null : note.size()));
					
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							setPictureImageView();
							
							progressBar.setVisibility(View.GONE);
						}
					});
				}
			}).start();
		} 
		catch (Throwable t)
		{
			LogUtil.e(t);
		}		
	}

	/**
	 * 	@Method name	:	responsePictureImageView
	 * 	@Method 설명	:	선택된 이미지를 ImageView 화면에 출력한다.
	 * 	@param file
	 * 	@param contentUri
	 */
	public void responsePictureImageView(File file, Uri contentUri)
	{
		try
		{
			LogUtil.d("file = " + file);

			// Without a Uri from the picker, one is looked up from the file path through
			// AndroidUtil. When a Uri exists, it is used for decoding and, on API 29 and later,
			// for reading EXIF.
			if(contentUri == null)
			{
				contentUri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
				if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::Uri = " + contentUri);
			}


			// When the file is missing and no Uri was found, the picture area is hidden and the
			// dump file is left as it was.
			if ((file == null || !file.exists()) && contentUri == null)
			{
				picLayout.setVisibility(View.GONE);
				pictureImageView.setTag("N");
				return;
			}

			DateUtil.getDateTimeMills();
			int exifRotate = 0;

			ExifInterface exif = null;

			try
			{
				// On API 29 and later with a Uri, EXIF is read from the ContentResolver stream;
				// otherwise it is read from the file path. Any failure leaves exif null.
				if(Build.VERSION.SDK_INT >= 29 && contentUri != null)
				{
					if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상");

					InputStream is = getContentResolver().openInputStream(contentUri);

					if (is != null)
					{
						try
						{
							exif = new ExifInterface(is);
						}
						finally
						{
							is.close();
						}
					}
				}
				else
				{
					if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만!");

					exif = new ExifInterface(file.getAbsolutePath());
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// If exif is null, getAttributeInt throws and the catch logs it. exifRotate then stays
			// 0, so no rotation is applied.
			try
			{
				LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
				LogUtil.i("file.length() = " + file.length());
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
				exifRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				LogUtil.i("orientation = " + exifRotate);
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
			}
			catch (Throwable t)
			{
				LogUtil.e(t);
			}

			// RGB_565 uses two bytes per pixel instead of four, halving the memory of the decode.
			// An inSampleSize of 1 decodes at full resolution.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true;

			Bitmap src = null;
			try
			{
				// Decoding uses the Uri stream whenever a Uri exists, and falls back to the file
				// path only when none was found.
				if (contentUri == null)
				{
					src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				} else
				{
					InputStream decodeIs = getContentResolver().openInputStream(contentUri);
					try
					{
						src = BitmapFactory.decodeStream(decodeIs, null, options);
					}
					finally
					{
						if (decodeIs != null)
							decodeIs.close();
					}

				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}

			LogUtil.e("src.width = " + src.getWidth() + ", h = " + src.getHeight());

			// Width is capped at 960 and height keeps the aspect ratio. A 4032x3024 source becomes
			// 960x720 (3024*960/4032), while a 640-wide source keeps its size.
			int w = 960;
			if(src.getWidth() < w)
			{
				w = src.getWidth();
			}
			int h = (src.getHeight()*w)/src.getWidth();

			src = Bitmap.createScaledBitmap(src, w, h, true);

			LogUtil.e("bitmap.width = " + src.getWidth() + ", h = " + src.getHeight());

			// Rotation is applied after scaling. Orientation values other than the three listed
			// here, including the mirrored ones, leave the bitmap as it is.
			switch(exifRotate)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					src = ImageUtils.getRotatedBitmap(src, 90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					src = ImageUtils.getRotatedBitmap(src, 180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					src = ImageUtils.getRotatedBitmap(src, 270);
					break;
			}

			// The tag is "Y" while a picture is shown and "N" when the area is hidden.
			picLayout.setVisibility(View.VISIBLE);
			pictureImageView.setImageBitmap(src);
			pictureImageView.setTag("Y");

			/*	---------------------------------
				임시 파일로 저장.
			---------------------------------*/
			File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");

			// The scaled, rotated bitmap is written as a quality-100 JPEG to the dump file,
			// replacing any earlier pick. The following setLayoutData reloads the picture from
			// this file, and confirm copies it to the saved "_dm" file.
			FileOutputStream fos = null;

			try
			{
				fos = new FileOutputStream(fileNew);
				src.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
			catch (Throwable t)
			{
				LogUtil.e(t);
			}
			finally
			{
				try
				{
					if (fos != null)
						fos.close();
				}
				catch (Throwable t)
				{
					LogUtil.e(t);
				}
			}
		}
		catch (Throwable t)
		{
			LogUtil.e(t);
		}
	}

	/**
	 * 	@Method name	:	setPictureImageView
	 * 	@Method 설명	:	임시 파일의 이미지를 화면에 출력한다.
	 */
	public void setPictureImageView()
	{
		try
		{
            /*	---------------------------------
                임시 폴더에서 이미지를 읽어온다.
            ---------------------------------*/
			File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");

			LogUtil.d("file = " + file);

			if(!file.exists()) // 임시 파일이 없으면 이미지 영역을 숨긴다.
			{
				picLayout.setVisibility(View.GONE);
				pictureImageView.setTag("N");
				return;
			}

			int exifRotate = 0;
			int w = 0;
			int h = 0;
			// A missing width or length tag makes parseInt throw. The catch then keeps w and h at
			// 0, which selects a sample size of 1 below.
			try
			{
				LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
				LogUtil.i("file.length() = " + file.length());
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
				exifRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				w = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				h = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				LogUtil.i("orientation = " + exifRotate);
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+h);
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+w);
			}
			catch (Throwable t)
			{
				LogUtil.e(t);
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// Images wider or taller than 1500 decode at half size. A 2000x1200 file gets
			// inSampleSize 2 and decodes to 1000x600, while a 1500x1500 file decodes at full size.
			if(w <= 1500 && h <= 1500)
			{
				options.inSampleSize = 1;
			}
			else
			{
				options.inSampleSize = 2;
			}
			options.inPurgeable = true;
			LogUtil.d("options.inSampleSize = " + options.inSampleSize);
			Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			switch(exifRotate)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					src = ImageUtils.getRotatedBitmap(src, 90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					src = ImageUtils.getRotatedBitmap(src, 180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					src = ImageUtils.getRotatedBitmap(src, 270);
					break;
			}

			picLayout.setVisibility(View.VISIBLE);

			pictureImageView.setImageBitmap(src);
			pictureImageView.setTag("Y");
		}
		catch (Throwable t)
		{
			LogUtil.e(t);
		}
	}

	/**
	 * Returns the copied date rather than the intent's object.
	 */
	public DateObject getCurrentDateObject()
	{
		return currentDateObject;
	}

	/**
	 * Writes a kind-307 row for the current date straight through insertDailyDiteNoteRowData,
	 * bypassing the dump table and the confirm step; errors are only logged.
	 */
	public void addDailyDiteNoteContents(String note)
	{
		try
		{
			DBDiaryRowObject dbObj = new DBDiaryRowObject();
			dbObj.setRegName(note);
			dbObj.setRegCalorie(0);
			dbObj.setRegKind(307);
			dbObj.setRegDate(DBManager.getQueryDateName(currentDateObject));

			DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
					DBManager.getTableName(currentDateObject));
			db.insertDailyDiteNoteRowData(dbObj);
			db.close();
		}
		catch (Throwable t)
		{
			LogUtil.e(t);
		}
	}

	/**
	 * Removes the date's rows through removeDailyDiteNoteRowData, also working directly on the
	 * saved data rather than on the dump.
	 */
	public void deleteDailyDiteNoteContents()
	{
		try
		{
			DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
					DBManager.getTableName(currentDateObject));
			db.removeDailyDiteNoteRowData(DBManager.getQueryDateName(currentDateObject));
			db.close();
		}
		catch (Throwable t)
		{
			LogUtil.e(t);
		}
	}

	/**
	 * 	@Method name	:	netReqContentsUpload
	 * 	@Method 설명	:	등록 작업 수행.
	 */
	private void netReqContentsUpload()
	{
		// Confirm needs something to save. Blank text with no dump picture shows a prompt whose OK
		// button puts focus back in the EditText, and nothing is written.
		File tempDumpFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");

		if (((contentsEditText.getText().toString().trim()).length() == 0)
				&& (!tempDumpFile.exists()))
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getString(R.string.message_enter_contents));
			alert.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					contentsEditText.requestFocus();
				}
			});
			alert.show();
			return;
		}

		// The loading dialog is shown before the thread starts. The thread's finally block hides
		// it and finishes the activity whether or not the copy succeeded.
		try
		{
			/*	---------------------------------
            로딩화면 표시.
        ---------------------------------*/
			ImageLoadingDialog.show(DailyDiaryMemoWriteActivity.this, true);

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The analytics event has its own try, so a tracker failure does not stop
						// the save.
						try
						{
							/*	---------------------------------
								Google 통계.
							---------------------------------*/
							mTracker.send(new HitBuilders.EventBuilder()
									.setCategory(getString(R.string.tracker_category_diary_diary))
									.setAction(getString(R.string.tracker_action_click))
									.setLabel(App.APP_AD_ID)
									.build());
						}
						catch (Exception e)
						{
							LogUtil.e();
						}

						LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));

						DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
								DBManager.getTableName(currentDateObject));
						ArrayList<DBDiaryRowObject> data = new ArrayList<DBDiaryRowObject>();
						data = db.selectDailyRowDumpData(DBManager.getQueryDateName(currentDateObject),
								307);

						// Saved rows are replaced by the dump rows; if the dump holds none, the
						// saved rows for the date are removed.
						if (data != null)
						{
							/*	---------------------------------
								먼져 기존 데이터를 삭제 한다.
							---------------------------------*/
							db.removeDailyData(DBManager.getQueryDateName(currentDateObject),
									307);

							for (DBDiaryRowObject item : data)
							{
								db.insertDailyRowData(item);
							}
						}

						/*	---------------------------------
							이미지 있는 처리.
							파일 복사 & 지우기.
						---------------------------------*/
						try
						{
							File oldFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm");
							File oldFileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm_dump");

							LogUtil.d("fileOld = " + oldFile);
							LogUtil.d("fileNew = " + oldFileDump);

							// With a dump picture, it is copied over the saved "_dm" file and then
							// deleted. Without one, the saved picture is deleted, so removing the
							// picture in the editor also removes it from the saved entry.
							if (oldFileDump.exists())
							{
								try
								{
									FileInputStream fis = new FileInputStream(oldFileDump);
									FileOutputStream fos = new FileOutputStream(oldFile);

									byte[] shootingData = new byte[1024];
									int read = 0;
									while ((read = fis.read(shootingData, 0, shootingData.length)) != -1)
									{
										fos.write(shootingData, 0, read);
									}
									fos.close();
									fis.close();

									// The dump file is deleted only after a full copy. If the copy
									// throws, the file stays until clearDumpDB runs in onDestroy.
									oldFileDump.delete();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							else
							{
								if (oldFile.exists())
								{
									oldFile.delete();
								}
							}
						}
						catch (Exception e)
						{
							LogUtil.e(e);
						}
						db.close();
					}
					catch (Throwable t)
					{
						LogUtil.e(t);
					}
					finally
					{
						/*	---------------------------------
							로딩화면 닫기.
						---------------------------------*/
						ImageLoadingDialog.hide();
						finish();
					}
				}
			}).start();
		}
		catch (Throwable t)
		{
			LogUtil.e(t);
			ImageLoadingDialog.hide();
		}
	}

	/**
	 * 	@Method name	:	netReqContentsDelete
	 * 	@Method 설명	:	삭제 작업 수행.
	 */
	private void netReqContentsDelete()
	{
		// Only the dialog's confirm button deletes: it removes the date's saved kind-307 rows and
		// the saved "_dm" picture, then finishes even if a step failed. The dump copies are left
		// for onDestroy to clear.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getString(R.string.message_delete_data));
		alert.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
				/*	---------------------------------
					해당 행 삭제.
				---------------------------------*/
					DBManager db = new DBManager(DailyDiaryMemoWriteActivity.this,
							DBManager.getTableName(currentDateObject));
					db.removeDailyData(DBManager.getQueryDateName(currentDateObject),
							307);
					db.close();

							/*	---------------------------------
								이미지 파일 지우기.
							---------------------------------*/
						File oldFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm");
						LogUtil.d("file = " + oldFile);
						if (oldFile.exists())
						{
							oldFile.delete();
						}
				}
				catch (Exception e)
				{
					LogUtil.e(e);
				}
				finally
				{
					finish();
				}
			}
		});
		alert.setNegativeButton(getString(R.string.string_cancel), null);
		alert.show();
	}

}
