/*
 * Edits one day's change-photo entry: a text note kept as kind-6 diary rows in the date's table,
 * plus up to three pictures kept as files named after the date's query name with the suffixes "",
 * "1" and "2". Text and picture edits change only a scratch copy. init copies the rows into the
 * dump table and each picture into a matching "_dump" file, and the confirm button copies the dump
 * back over the real entry. Images picked in the popup arrive through onActivityResult, and
 * onResume feeds a batch one at a time through responsePictureImageHandler into
 * responsePictureImageView, which fills the first free slot. onDestroy removes the dump rows and
 * files whether or not anything was saved.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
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
import androidx.exifinterface.media.ExifInterface;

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
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 변화사진
 */
public class DailyNoteWriteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key under which the caller must pass the DateObject of the day to edit. onCreate reads it,
     * and every table name and picture file name in this class is derived from that date.
     */
    public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";

    /**
     * Refers to the live activity from onCreate until onDestroy sets it back to null. Being
     * static, it holds only the most recently created instance.
     */
    public static DailyNoteWriteActivity instance = null;
    private Toolbar toolbar;

    /**
     * Three picture slots, each a frame with its image view and delete button. Slots 1, 2 and 3
     * show the dump files with suffixes "_dump", "1_dump" and "2_dump". Each image view's tag
     * holds "Y" when the slot is filled and "N" when it is empty, and the code counts "Y" tags to
     * find the next free slot.
     */
    private FrameLayout pic1Layout;
    private ImageView picture1ImageView;
    private ImageButton delete1ImageButton;
    private FrameLayout pic2Layout;
    private ImageView picture2ImageView;
    private ImageButton delete2ImageButton;
    private FrameLayout pic3Layout;
    private ImageView picture3ImageView;
    private ImageButton delete3ImageButton;

    /**
     * Holds the note text. Losing focus writes the text into the kind-6 dump row, so code that
     * reads the dump rows clears focus first.
     */
    private KeyEventEditText contentsEditText;

    /**
     * Shown while init or setLayoutData loads on a worker thread, and hidden from the UI thread
     * when they finish.
     */
    private ProgressBar progressBar;

    /**
     * picButton opens the picture popup, confirmButton saves the dump copy as the real entry, and
     * deleteDataButton erases the real entry. All three are handled in onClick.
     */
    private Button picButton;
    private Button confirmButton;
    private Button deleteDataButton;

    /**
     * Images picked as a batch and still waiting to be processed. onActivityResult replaces this
     * list, and responsePictureImageHandler consumes it from the front until it is empty.
     */
    private ArrayList<ImageInMediaStoreData> selectedItems = new ArrayList<ImageInMediaStoreData>();
    private Tracker mTracker;

    /**
     * Horizontal progress dialog for batch image processing. It is created only by
     * showDownLoadProgressBar, so updating or dismissing it must come after that call.
     */
    private ProgressDialog mDownLoadProgressDialog = null;

    /**
     * Size of the batch when it arrived, used as the denominator of the progress percentage. It is
     * reset to 0 when the picker is reopened or the batch finishes.
     */
    private int selectedTotalCount = 0;

    /**
     * Number of picture slots. The picker is told how many of them are still free.
     */
    public static final int MAX_IMAGE_COUNT = 3;
    /**
     * Pinch-zoom helpers, one per slot image view, created in onCreate.
     */
    private PhotoViewAttacher imageAttacher1;
    private PhotoViewAttacher imageAttacher2;
    private PhotoViewAttacher imageAttacher3;


    /**
     * Profile read from file by init and setLayoutData on their worker threads.
     */
    private ProfileObject profile;


    /**
     * 현재 날짜 Object
     */
    private DateObject currentDateObject;


    /**
     * intent로 넘어오는 날짜.
     */
    private DateObject intentDateObject;

    /**
     * Records a screen view with App's default tracker. mTracker is kept in a field because
     * netReqContentsUpload sends an event through it, so this must run before any upload.
     */
    public void setTracker() {
        mTracker = ((App) getApplication()).getDefaultTracker();
        LogUtil.i("Setting screen name: \ubcc0\ud654\uc0ac\uc9c4");
        mTracker.setScreenName("\ubcc0\ud654\uc0ac\uc9c4");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds the screen, wires the listeners, copies the intent date and starts init. All of this
     * sits in one try, so a failure at any step is logged and the remaining setup is skipped.
     * bottomNavigationSetting sits outside the try and runs regardless.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Lets vector drawables load from resources through the compat path. It is set before the
        // layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        try {

            super.onCreate(savedInstanceState);
            instance = this;
            setTracker();

            setContentView(R.layout.activity_daily_note_write);

            toolbar = findViewById(R.id.toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            toolbar.setTitle("\ubcc0\ud654\uc0ac\uc9c4");
            setSupportActionBar(toolbar);

            // The toolbar's back arrow goes through onBackPressed, so it shows the same discard
            // confirmation as the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            pic1Layout = (FrameLayout) findViewById(R.id.activity_daily_write_picture1_layout);
            picture1ImageView = (ImageView) findViewById(R.id.activity_daily_picture1_imageview);
            delete1ImageButton = (ImageButton) findViewById(R.id.activity_daily_picture1_delete_imagebutton);

            pic2Layout = (FrameLayout) findViewById(R.id.activity_daily_write_picture2_layout);
            picture2ImageView = (ImageView) findViewById(R.id.activity_daily_picture2_imageview);
            delete2ImageButton = (ImageButton) findViewById(R.id.activity_daily_picture2_delete_imagebutton);

            pic3Layout = (FrameLayout) findViewById(R.id.activity_daily_write_picture3_layout);
            picture3ImageView = (ImageView) findViewById(R.id.activity_daily_picture3_imageview);
            delete3ImageButton = (ImageButton) findViewById(R.id.activity_daily_picture3_delete_imagebutton);

            contentsEditText = (KeyEventEditText) findViewById(R.id.activity_daily_write_edittext);

            progressBar = (ProgressBar) findViewById(R.id.activity_daily_progressbar);

            picButton = (Button) findViewById(R.id.activity_daily_write_add_picture_imagebutton);
            confirmButton = (Button) findViewById(R.id.activity_community_write_register_imagebutton);
            deleteDataButton = (Button) findViewById(R.id.activity_community_write_delete_imagebutton);

            // The activity itself handles clicks for the add button, the three slot delete
            // buttons, confirm and delete-entry. onClick tells them apart by view identity.
            picButton.setOnClickListener(this);

            delete1ImageButton.setOnClickListener(this);
            delete2ImageButton.setOnClickListener(this);
            delete3ImageButton.setOnClickListener(this);

            confirmButton.setOnClickListener(this);
            deleteDataButton.setOnClickListener(this);

            // A back key pressed while typing is routed to onBackPressListener below.
            contentsEditText.setOnBackPressListener(onBackPressListener);

            // On focus loss the trimmed text becomes the date's kind-6 dump row. The previous dump
            // row is removed before the new one is inserted, so repeated focus changes replace the
            // note rather than add to it. Any throwable here is only logged.
            contentsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {

                        LogUtil.e("v = " + v.toString() + ", hasFocus = " + hasFocus);
                        if (!hasFocus) {

                            // Blank or whitespace-only text removes the earlier dump row instead.
                            if (contentsEditText.getText().toString().trim().length() > 0) {

                                // The row carries only text: calorie 0, kind 6, and the date's
                                // query name as its date. The same date key is used by the removal
                                // below and by every dump read in this class.
                                DBDiaryRowObject object = new DBDiaryRowObject();
                                object.setRegName(contentsEditText.getText().toString().trim());
                                object.setRegCalorie(0);
                                object.setRegKind(6);
                                object.setRegDate(DBManager.getQueryDateName(currentDateObject));

                                // A manager is opened on the date's table for each save and closed
                                // right after it.
                                DBManager manager = new DBManager(DailyNoteWriteActivity.this, DBManager.getTableName(currentDateObject));

                                manager.removeDailyDumpData(DBManager.getQueryDateName(currentDateObject), 6);
                                manager.insertDailyRowDumpData(object);

                                manager.close();
                            } else {

                                DBManager manager = new DBManager(DailyNoteWriteActivity.this, DBManager.getTableName(currentDateObject));
                                manager.removeDailyDumpData(DBManager.getQueryDateName(currentDateObject), 6);
                                manager.close();
                            }

                            contentsEditText.clearFocus();

                        }

                    } catch (Throwable e) {

                        LogUtil.e(e);

                    }

                }
            });

            // The intent must carry the date, or the next lines throw and onCreate stops there.
            // Year, month and day are copied into a separate currentDateObject, so the intent's
            // object is never modified in this class.
            intentDateObject = (DateObject) getIntent().getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);
            LogUtil.d("intentDateObject = " + intentDateObject);
            currentDateObject = new DateObject();
            currentDateObject.setYear(intentDateObject.getYear());
            currentDateObject.setMonth(intentDateObject.getMonth());
            currentDateObject.setDay(intentDateObject.getDay());
            LogUtil.d("currentDateObject = " + currentDateObject);

            // A minimum scale of 1 keeps each picture from being zoomed out below its fitted size.
            // Zooming in follows the attacher's defaults.
            imageAttacher1 = new PhotoViewAttacher(picture1ImageView);
            imageAttacher1.setMinimumScale(1f);
            imageAttacher2 = new PhotoViewAttacher(picture2ImageView);
            imageAttacher2.setMinimumScale(1f);
            imageAttacher3 = new PhotoViewAttacher(picture3ImageView);
            imageAttacher3.setMinimumScale(1f);

            // init runs last because it needs currentDateObject and every view found above.
            init();

        } catch (Throwable e) {

            LogUtil.e(e);
        }
        bottomNavigationSetting();
    }

    /**
     * Keeps the content clear of the system bars. The inset listener sets the root layout's bottom
     * padding to the system bar inset, and the navigation bar is painted white. On O and later,
     * the light navigation bar and light status bar flags make the bar icons dark so they show on
     * white; the navigation flag needs that API level, hence the check.
     */
    private void bottomNavigationSetting()
    {
        ViewCompat.setOnApplyWindowInsetsListener((CoordinatorLayout) findViewById(R.id.coordinatorLayout), (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Only the bottom padding changes; left, top and right keep their values. The insets
            // are returned unconsumed, so child views still receive them.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);
            return windowInsets;
        });

        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {

        // Dump rows and files are dropped on every exit. Edits not saved with the confirm button
        // are lost, and after a save the dump pictures have already been moved back to their real
        // names.
        clearDumpDB();

        instance = null;
        super.onDestroy();
    }

    /**
     * Removes the scratch copy: all dump rows through deleteAllDumpDb, plus the three dump picture
     * files for the date. Exceptions are caught and ignored, so onDestroy always goes on to
     * super.onDestroy.
     */
    private void clearDumpDB() {

        try {

            DBManager manager = new DBManager(this, DBManager.getTableName(currentDateObject));

            manager.deleteAllDumpDb();

            manager.close();

            // 사진 데이터
            File fileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");
            File file1Dump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");
            File file2Dump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

            LogUtil.d("fileDump = " + fileDump);
            LogUtil.d("file1Dump = " + file1Dump);
            LogUtil.d("file2Dump = " + file2Dump);

            if (fileDump.exists())
                fileDump.delete();

            if (file1Dump.exists())
                file1Dump.delete();

            if (file2Dump.exists())
                file2Dump.delete();

        } catch (Exception e) {
        }

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        LogUtil.d();

        // When the picker returns, onActivityResult runs before onResume, so a batch it stored is
        // picked up here. The progress dialog opens, and the first handler message is posted 100
        // ms later; the handler then chains itself through the rest of the batch.
        if (selectedItems != null && selectedItems.size() > 0) {

            showDownLoadProgressBar("\uc774\ubbf8\uc9c0 \ucd94\uac00 \uc911...");

            responsePictureImageHandler.sendEmptyMessageDelayed(0, 100);

        }

        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly; it asks for confirmation first. Confirming finishes without
        // saving, which leaves onDestroy to discard the dump copies. Cancel only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(DailyNoteWriteActivity.this);
        builder.setMessage(getString(R.string.message_cancel_note_data));
        builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DailyNoteWriteActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.string_cancel), (DialogInterface.OnClickListener) null);
        builder.show();

    }

    /**
     * Only an OK result from the picture popup is handled here. A single returned file, with an
     * optional content uri, is processed at once. Otherwise the returned list of picked images is
     * only stored, and onResume processes it. Every result still goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.d("onActivityResult::requestCode=" + requestCode + "//resultCode = " + resultCode);

        if (requestCode == CommunityPicturePopupActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            File file = (File) intent.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
            Uri contentUri = intent.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
            if (BuildConfig.LOGING)
                LogUtil.d("onActivityResult::contentUri=" + contentUri);
            if (file != null)
                responsePictureImageView(file, contentUri);
            else {
                // This local list is passed to responsePictureImageView, which stores it in the
                // field of the same name.
                ArrayList<ImageInMediaStoreData> selectedItems = intent.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
                LogUtil.d("onActivityResult::selectedItems=" +selectedItems);
                if(selectedItems != null )
                    responsePictureImageView(selectedItems);
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v);

        try {

            // Dispatches on view identity. The add and slot delete branches work only on the dump
            // files; confirm and delete-entry act on the real entry. Any throwable is logged and
            // the click is otherwise ignored.
            if (v.equals(picButton)) {

                File fileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");
                File file1Dump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");
                File file2Dump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                // Counts the existing dump files to find how many slots are used. Example: "_dump"
                // and "1_dump" present gives 2, so the picker may return 3 - 2 = 1 more image.
                // With all three present, the limit message is shown and the picker does not open.
                int index = fileDump.exists() ? 1 : 0;
                index = file1Dump.exists() ? index + 1 : index;
                index = file2Dump.exists() ? index + 1 : index;

                if (index == MAX_IMAGE_COUNT) {
                    DialogUtils.simpleDialog(DailyNoteWriteActivity.this, getString(R.string.message_pic_maximum_3));
                    return;
                }

                // Any leftover batch is discarded, so the onResume after this picker sees only the
                // new selection.
                selectedItems.clear();
                selectedTotalCount = 0;

                Intent intent = new Intent(this, CommunityPicturePopupActivity.class);
                // The popup reads the remaining capacity from the "maxcount" extra, and its
                // delete-use flag is set to false.
                intent.putExtra("maxcount", Integer.valueOf(MAX_IMAGE_COUNT - index));
                intent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_DELETE_USE, false);
                startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);
            } else if (v.equals(delete1ImageButton)) {

                // Removing slot 1 shifts the later pictures down, so filled slots stay contiguous
                // from the first. "1_dump" is copied onto "_dump", then "2_dump" onto "1_dump",
                // and each source is deleted after its copy. Example: pictures A, B and C become B
                // in "_dump", C in "1_dump", and no "2_dump".
                File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");
                File file1Old = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");
                File file2Old = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                LogUtil.d("fileNew = " + fileNew);

                // The first picture is deleted before copying, so slot 1 ends up empty when no
                // "1_dump" exists.
                if (fileNew.exists())
                    fileNew.delete();

                if (file1Old.exists()) {

                    try {

                        FileInputStream inStream = new FileInputStream(file1Old);
                        // Byte-for-byte copy in 1 KB chunks. read returns -1 at end of file, and
                        // only the bytes actually read are written. Every file copy in this class
                        // uses the same loop.
                        FileOutputStream fs = new FileOutputStream(fileNew);

                        int byteRead;
                        byte[] buffer = new byte[1024];
                        while ((byteRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                            fs.write(buffer, 0, byteRead);
                        }

                        fs.close();
                        inStream.close();

                        // The source is deleted only after the copy completes. If an exception
                        // occurs, the source stays where it is and the error is only printed.
                        file1Old.delete();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (file2Old.exists()) {

                    try {

                        FileInputStream inStream = new FileInputStream(file2Old);
                        // The target is the "1_dump" file that the step above has just copied and
                        // deleted, so the third picture moves into the second slot.
                        FileOutputStream fs = new FileOutputStream(file1Old);

                        int byteRead;
                        byte[] buffer = new byte[1024];
                        while ((byteRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                            fs.write(buffer, 0, byteRead);
                        }

                        fs.close();
                        inStream.close();

                        file2Old.delete();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // All three views are rebuilt from the dump files, which also resets their "Y" and
                // "N" tags.
                setPictureImageView();

            } else if (v.equals(delete2ImageButton)) {

                // Same shift for slot 2: "1_dump" is deleted, and "2_dump", if present, moves into
                // it. Slot 1 is untouched.
                File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");
                File file2Old = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                LogUtil.d("fileNew = " + fileNew);

                if (fileNew.exists())
                    fileNew.delete();

                if (file2Old.exists()) {

                    try {

                        FileInputStream inStream = new FileInputStream(file2Old);
                        FileOutputStream fs = new FileOutputStream(fileNew);

                        int byteRead;
                        byte[] buffer = new byte[1024];
                        while ((byteRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                            fs.write(buffer, 0, byteRead);
                        }

                        fs.close();
                        inStream.close();

                        file2Old.delete();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                setPictureImageView();

            } else if (v.equals(delete3ImageButton)) {

                // The last slot has nothing after it to shift, so its file is deleted and the slot
                // is hidden directly, without reloading the other pictures.
                File file2New = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                LogUtil.d("fileNew = " + file2New);

                if (file2New.exists())
                    file2New.delete();

                pic3Layout.setVisibility(View.GONE);
                picture3ImageView.setTag("N");

            } else if (v.equals(confirmButton)) {

                // Clearing focus first runs the focus listener, which writes the current text into
                // the dump row that netReqContentsUpload copies. Without this step, text typed
                // since the field gained focus would not reach the saved entry.
                contentsEditText.clearFocus();

                netReqContentsUpload();

            } else if (v.equals(deleteDataButton)) {

                // Clearing focus first flushes the text into the dump row, the same as for
                // confirm, before the delete confirmation opens.
                contentsEditText.clearFocus();

                netReqContentsDelete();
            }

        } catch (Throwable e) {

            LogUtil.e(e);
        }

    }


    /**
     * Builds the scratch copy on a worker thread. It clears all dump rows, copies the date's
     * kind-6 rows into the dump table, and copies each existing picture file to its "_dump" twin.
     * The UI thread then sets the button labels, loads the pictures and fills in the text.
     */
    public void init() {

        try {

            LogUtil.d("setLayoutData()");

            progressBar.setVisibility(View.VISIBLE);

            Thread thread = new Thread(new Runnable() {

                public void run() {
                    profile = ProfileObject.getProfileObjectFileRead();

                    LogUtil.d("profile = " + profile.toString());

                    LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));

                    DBManager manager = new DBManager(DailyNoteWriteActivity.this, DBManager.getTableName(currentDateObject));

                    // Emptied first, so dump rows left from an earlier session cannot mix into
                    // this date's note.
                    manager.deleteAllDumpDb();

                    ArrayList<DBDiaryRowObject> note = manager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 6);

                    if (note != null && note.size() > 0) {
                        for (DBDiaryRowObject object : note) {
                            manager.insertDailyRowDumpData(object);
                        }
                    }

                    manager.close();

                    // 사진 데이터
                    File fileOld0 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject));
                    File fileNew0 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");

                    File fileOld1 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1");
                    File fileNew1 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");

                    File fileOld2 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2");
                    File fileNew2 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                    LogUtil.d("fileOld0 = " + fileOld0);
                    LogUtil.d("fileNew0 = " + fileNew0);
                    LogUtil.d("fileOld1 = " + fileOld1);
                    LogUtil.d("fileNew1 = " + fileNew1);
                    LogUtil.d("fileOld2 = " + fileOld2);
                    LogUtil.d("fileNew2 = " + fileNew2);

                    // Originals are copied, not moved, so they stay intact until the confirm
                    // button overwrites them. A failed copy only leaves that slot's dump file
                    // missing.
                    if (fileOld0.exists()) {

                        try {

                            FileInputStream inStream = new FileInputStream(fileOld0);
                            FileOutputStream fs = new FileOutputStream(fileNew0);

                            int byteRead;
                            byte[] buffer = new byte[1024];
                            while ((byteRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                                fs.write(buffer, 0, byteRead);
                            }

                            fs.close();
                            inStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fileOld1.exists()) {

                        try {

                            FileInputStream inStream = new FileInputStream(fileOld1);
                            FileOutputStream fs = new FileOutputStream(fileNew1);

                            int byteRead;
                            byte[] buffer = new byte[1024];
                            while ((byteRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                                fs.write(buffer, 0, byteRead);
                            }

                            fs.close();
                            inStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fileOld2.exists()) {

                        try {

                            FileInputStream inStream = new FileInputStream(fileOld2);
                            FileOutputStream fs = new FileOutputStream(fileNew2);

                            int byteRead;
                            byte[] buffer = new byte[1024];
                            while ((byteRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                                fs.write(buffer, 0, byteRead);
                            }

                            fs.close();
                            inStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    LogUtil.d("note size = " + (note == null ? null : note.size()));
                    // Views may only be changed on the UI thread, so the rest of the work is
                    // posted back there.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");
                            File file1 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");
                            File file2 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                            boolean isExist = false;

                            isExist = file.exists() ? true : isExist;
                            isExist = file1.exists() ? true : isExist;
                            isExist = file2.exists() ? true : isExist;

                            // The confirm button reads "edit" and the delete button appears when a
                            // note row or any dump picture exists. Example: a day with no note row
                            // but one saved picture still gets the edit label and a visible delete
                            // button.
                            if (note.size() > 0 || isExist) {
                                confirmButton.setText(R.string.string_edit);
                                deleteDataButton.setVisibility(View.VISIBLE);
                            } else {
                                confirmButton.setText(R.string.string_community_regist);
                                deleteDataButton.setVisibility(View.GONE);
                            }

                            setPictureImageView();

                            try {

                                DBManager dbManager = new DBManager(DailyNoteWriteActivity.this, DBManager.getTableName(currentDateObject));

                                // The text comes from the dump table, which at this point holds
                                // the copies made above. Only the first row's name is shown.
                                ArrayList<DBDiaryRowObject> noteList = dbManager.selectDailyRowDumpData(DBManager.getQueryDateName(currentDateObject), 6);

                                dbManager.close();

                                if (noteList != null && noteList.size() > 0) {
                                    contentsEditText.setText(noteList.get(0).getRegName());
                                }

                            } catch (Exception e) {
                                LogUtil.e(e);
                            }

                            progressBar.setVisibility(View.GONE);

                        }
                    });
                }
            });

            thread.start();

        } catch (Throwable e) {

            LogUtil.e(e);
        }

    }

    /**
     * Reloads the pictures from the existing dump files: it reads the profile and the dump rows on
     * a worker thread, then refreshes the slots on the UI thread. Unlike init, it does not rebuild
     * the dump copies or change the text field.
     */
    public void setLayoutData() {

        try {

            LogUtil.d("setLayoutData()");

            progressBar.setVisibility(View.VISIBLE);

            Thread thread = new Thread(new Runnable() {

                public void run() {
                    profile = ProfileObject.getProfileObjectFileRead();

                    LogUtil.d("profile = " + profile.toString());

                    LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));

                    DBManager manager = new DBManager(DailyNoteWriteActivity.this, DBManager.getTableName(currentDateObject));

                    ArrayList<DBDiaryRowObject> note = manager.selectDailyRowDumpData(DBManager.getQueryDateName(currentDateObject), 6);

                    manager.close();


                    LogUtil.d("note size = " + (note == null ? null : note.size()));
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            setPictureImageView();

                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            });

            thread.start();

        } catch (Throwable e) {

            LogUtil.e(e);
        }

    }


    /**
     * @param selectedItems
     */
    public void responsePictureImageView(ArrayList<ImageInMediaStoreData> selectedItems) {

        // Only stores the batch and its size; nothing is decoded here. Processing starts later,
        // from onResume through responsePictureImageHandler.
        this.selectedItems = selectedItems;

        selectedTotalCount = selectedItems.size();
    }

    /**
     * @param file
     */
    public void responsePictureImageView(File file, Uri uri) {
        // Decodes one picked image, caps its width, rotates it by its EXIF orientation, shows it
        // in the first free slot and saves it as that slot's dump JPEG. Any throwable is logged,
        // and the image is then neither shown nor saved.
        try {

            if (BuildConfig.LOGING)
                LogUtil.d("responsePictureImageView::File = " + file.getAbsolutePath());

            // When the caller has no uri, one is looked up from the file path through
            // AndroidUtil.getImageContentUri. The lookup may still yield null, which the next
            // check handles.
            if (uri == null) {
              uri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
              if (BuildConfig.LOGING)
                LogUtil.d("responsePictureImageView::Uri = " + uri);
            }

            // With neither an existing file nor a uri there is nothing to decode. The slot at the
            // next free index, which equals the count of "Y" tags, is hidden and marked "N", and
            // the method returns. Example: two filled slots give index 2, so slot 3 is hidden.
            if (!(file != null && file.exists()) && uri == null) {
                int pictureIdx = 0;

                pictureIdx = picture1ImageView.getTag().equals("Y") ? pictureIdx + 1 : pictureIdx;
                pictureIdx = picture2ImageView.getTag().equals("Y") ? pictureIdx + 1 : pictureIdx;
                pictureIdx = picture3ImageView.getTag().equals("Y") ? pictureIdx + 1 : pictureIdx;

                LogUtil.d(" ELSE pictureIdx = " + pictureIdx);

                if(pictureIdx == 0){
                    pic1Layout.setVisibility(View.GONE);
                    picture1ImageView.setTag("N");
                }else if(pictureIdx == 1){
                    pic2Layout.setVisibility(View.GONE);
                    picture2ImageView.setTag("N");
                }else if(pictureIdx == 2){
                    pic3Layout.setVisibility(View.GONE);
                    picture3ImageView.setTag("N");
                }
                return;
            }

            DateUtil.getDateTimeMills();

            ExifInterface exif = null;

            // On Q and later, when a uri exists, EXIF is read from the content stream; otherwise
            // it is read from the file path. An IOException leaves exif null.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                    if (BuildConfig.LOGING)
                        LogUtil.d("ExifInterface::29이상");
                    InputStream is = getContentResolver().openInputStream(uri);
                    if(is != null) {
                        try {
                            exif = new ExifInterface(is);
                        } finally {
                            is.close();
                        }
                    }
                } else {
                    if (BuildConfig.LOGING)
                        LogUtil.d("ExifInterface::29미만!");
                    exif = new ExifInterface(file.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If exif is null, reading the orientation throws. The throwable is logged and
            // orientation stays 0, which matches none of the rotation cases below.
            int orientation = 0;
            try{
                LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
                LogUtil.i("file.length() = " + file.length());

                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " +  ExifInterface.ORIENTATION_ROTATE_180);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " +  ExifInterface.ORIENTATION_ROTATE_270);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogUtil.i("orientation = " + orientation);

                String height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + height);

                String width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + width);
            } catch (Throwable e) {
                LogUtil.e(e);
            }

            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. A sample size of 1
            // decodes at full resolution before the width cap below.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inSampleSize = 1;
            opts.inPurgeable = true;
            Bitmap src = null;
            try {
                // The file path is decoded only when no uri was found; otherwise the image is read
                // from the content stream, which is closed in finally.
                if(uri == null){

                    src = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

                }else {

                    InputStream in = getContentResolver().openInputStream(uri);
                    try {
                        src =BitmapFactory.decodeStream(in, null, opts);
                    } finally {
                        if (in != null)
                            in.close();
                    }

                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = null;

            LogUtil.e("src.width = " + src.getWidth() + ", h = " + src.getHeight());
            // Width is capped at 960 px, height follows the aspect ratio
            int scaledWidth = src.getWidth() < 960 ? src.getWidth() : 960;
            // Example: 4000 x 3000 becomes 960 x 3000*960/4000 = 960 x 720, and an 800 x 600 image
            // keeps its size. Multiplying before dividing keeps the integer height precise.
            bitmap = Bitmap.createScaledBitmap(src, scaledWidth, src.getHeight() * scaledWidth / src.getWidth(), true);
            LogUtil.e("bitmap.width = " + bitmap.getWidth() + ", h = " + bitmap.getHeight());

            // Rotation happens after scaling, so the 960 cap applies to the width before rotation.
            // EXIF orientations other than the three rotations leave the bitmap unchanged.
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

            // The number of filled slots is also the index of the next free slot, which relies on
            // slots filling from the first without gaps. Example: slots 1 and 2 tagged "Y" give 2,
            // so the image goes to slot 3 and is written to "2_dump".
            int pictureIdx = 0;

            pictureIdx = picture1ImageView.getTag().equals("Y") ? pictureIdx + 1 : pictureIdx;
            pictureIdx = picture2ImageView.getTag().equals("Y") ? pictureIdx + 1 : pictureIdx;
            pictureIdx = picture3ImageView.getTag().equals("Y") ? pictureIdx + 1 : pictureIdx;

            LogUtil.d("pictureIdx = " + pictureIdx);

            if(pictureIdx == 0){
                pic1Layout.setVisibility(View.VISIBLE);
                picture1ImageView.setImageBitmap(bitmap);
                picture1ImageView.setTag("Y");
            }else if(pictureIdx == 1){
                pic2Layout.setVisibility(View.VISIBLE);
                picture2ImageView.setImageBitmap(bitmap);
                picture2ImageView.setTag("Y");
            }else if(pictureIdx == 2){
                pic3Layout.setVisibility(View.VISIBLE);
                picture3ImageView.setImageBitmap(bitmap);
                picture3ImageView.setTag("Y");
            }

            // With all three slots filled, pictureIdx is 3: nothing is shown, and the method
            // returns without writing a file.
            FileOutputStream destination = null;

            if(pictureIdx == 0) {
                destination = new FileOutputStream(new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump"));

            }else if(pictureIdx == 1) {
                destination = new FileOutputStream(new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump"));

            }else if(pictureIdx == 2) {
                destination = new FileOutputStream(new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump"));

            }else
                return;

            try {

                // Writes a JPEG at quality 100. This dump file is what setPictureImageView reloads
                // and what the confirm button later copies to the real name. Setting destination
                // to null after a normal close keeps the finally block from closing it again.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, destination);
                destination.close();
                destination = null;
            } catch (Throwable e) {
                LogUtil.e(e);
            } finally {
                try {
                    if (destination != null)
                        destination.close();
                } catch (Throwable e) {
                    LogUtil.e(e);
                }
            }


        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }


    /**
     * Rebuilds all three slots from the dump files. A missing file hides its slot and tags it "N";
     * an existing file is decoded, rotated by its EXIF orientation and shown with the tag "Y". It
     * works on the calling thread, and every caller here runs it on the UI thread.
     */
    public void setPictureImageView() {

        try {

            final File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");
            final File file1 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");
            final File file2 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

            LogUtil.d("file = " + file);
            LogUtil.d("file1 = " + file1);
            LogUtil.d("file2 = " + file2);

            if (!file.exists()) {
                pic1Layout.setVisibility(View.GONE);
                picture1ImageView.setTag("N");
            } else {
                // Orientation is read before width and length. If a dimension tag is missing,
                // Integer.parseInt throws on null, w and h stay 0, and the orientation already
                // read is still used.
                int orientation = ExifInterface.ORIENTATION_NORMAL;

                ExifInterface exif = null;

                int w = 0;
                int h = 0;


                try{
                    LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
                    LogUtil.i("file.length() = " + file.length());
                    exif = new ExifInterface(file.getAbsolutePath());
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " +  ExifInterface.ORIENTATION_ROTATE_180);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " +  ExifInterface.ORIENTATION_ROTATE_270);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    w = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                    h = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    LogUtil.i("orientation = " + orientation);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + h);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + w);
                } catch (Throwable e) {
                    LogUtil.e(e);
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                // Images wider or taller than 1500 px are decoded at half size. Example: EXIF 960
                // x 2000 gives sample size 2 and a bitmap of about 480 x 1000, while 960 x 720
                // keeps sample size 1.
                if(w > 1500 || h > 1500)
                    opts.inSampleSize = 2;
                opts.inPurgeable = true;
                LogUtil.d("options.inSampleSize = " + opts.inSampleSize);

                Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

                Bitmap bitmap = null;
                // Only the three rotation values rotate the image; every other orientation value
                // shows the decoded bitmap as it is.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = ImageUtils.getRotatedBitmap(src, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = ImageUtils.getRotatedBitmap(src, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = ImageUtils.getRotatedBitmap(src, 270);
                        break;
                    default:
                        bitmap = src;
                        break;
                }
                pic1Layout.setVisibility(View.VISIBLE);
                picture1ImageView.setImageBitmap(bitmap);
                picture1ImageView.setTag("Y");
            }

            // Slot 2 repeats the same steps for "1_dump", with its own EXIF read and sample size.
            if (!file1.exists()) {
                pic2Layout.setVisibility(View.GONE);
                picture2ImageView.setTag("N");
            } else {
                int orientation = ExifInterface.ORIENTATION_NORMAL;

                ExifInterface exif = null;

                int w = 0;
                int h = 0;


                try{
                    LogUtil.i("file1.getAbsolutePath() = " + file1.getAbsolutePath());
                    LogUtil.i("file1.length() = " + file1.length());
                    exif = new ExifInterface(file1.getAbsolutePath());
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " +  ExifInterface.ORIENTATION_ROTATE_180);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " +  ExifInterface.ORIENTATION_ROTATE_270);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    w = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                    h = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    LogUtil.i("orientation = " + orientation);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + h);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + w);
                } catch (Throwable e) {
                    LogUtil.e(e);
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                if(w > 1500 || h > 1500)
                    opts.inSampleSize = 2;
                opts.inPurgeable = true;
                LogUtil.d("options.inSampleSize = " + opts.inSampleSize);
                Bitmap src  = BitmapFactory.decodeFile(file1.getAbsolutePath(), opts);

                Bitmap bitmap = null;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = ImageUtils.getRotatedBitmap(src, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = ImageUtils.getRotatedBitmap(src, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = ImageUtils.getRotatedBitmap(src, 270);
                        break;
                    default:
                        bitmap = src;
                        break;
                }
                pic2Layout.setVisibility(View.VISIBLE);
                picture2ImageView.setImageBitmap(bitmap);
                picture2ImageView.setTag("Y");
            }

            // Slot 3 repeats the same steps for "2_dump".
            if (!file2.exists()) {
                pic3Layout.setVisibility(View.GONE);
                picture3ImageView.setTag("N");
            } else {
                int orientation = ExifInterface.ORIENTATION_NORMAL;

                ExifInterface exif = null;

                int w = 0;
                int h = 0;

                try{
                    LogUtil.i("file.getAbsolutePath() = " + file2.getAbsolutePath());
                    LogUtil.i("file.length() = " + file2.length());
                    exif = new ExifInterface(file2.getAbsolutePath());
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " +  ExifInterface.ORIENTATION_ROTATE_180);
                    LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " +  ExifInterface.ORIENTATION_ROTATE_270);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    w = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                    h = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    LogUtil.i("orientation = " + orientation);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + h);
                    LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + w);
                } catch (Throwable e) {
                    LogUtil.e(e);
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                if(w > 1500 || h > 1500)
                    opts.inSampleSize = 2;
                opts.inPurgeable = true;
                LogUtil.d("options.inSampleSize = " + opts.inSampleSize);
                Bitmap src  = BitmapFactory.decodeFile(file2.getAbsolutePath(), opts);

                Bitmap bitmap = null;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = ImageUtils.getRotatedBitmap(src, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = ImageUtils.getRotatedBitmap(src, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = ImageUtils.getRotatedBitmap(src, 270);
                        break;
                    default:
                        bitmap = src;
                        break;
                }
                pic3Layout.setVisibility(View.VISIBLE);
                picture3ImageView.setImageBitmap(bitmap);
                picture3ImageView.setTag("Y");
            }

        } catch (Throwable e) {
            LogUtil.e(e);
        }

    }

    /**
     * Returns the working copy of the date built in onCreate, not the object from the intent.
     */
    public DateObject getCurrentDateObject() {
        return currentDateObject;
    }

    /**
     * Inserts a kind-6 text row for the date straight into the real table through
     * insertDailyDiteNoteRowData, outside the dump copy that the rest of this screen edits. Errors
     * are only logged.
     */
    public void addDailyDiteNoteContents(String contents) {

        try {

            DBDiaryRowObject object = new DBDiaryRowObject();
            object.setRegName(contents);
            object.setRegCalorie(0);
            object.setRegKind(6);
            object.setRegDate(DBManager.getQueryDateName(currentDateObject));

            DBManager manager = new DBManager(this, DBManager.getTableName(currentDateObject));

            manager.insertDailyDiteNoteRowData(object);

            manager.close();

        } catch (Throwable e) {

            LogUtil.e(e);
        }

    }

    /**
     * Removes the date's note rows from the real table through removeDailyDiteNoteRowData. Like
     * the insert above, it leaves the dump copy alone.
     */
    public void deleteDailyDiteNoteContents() {

        try {

            DBManager manager = new DBManager(this, DBManager.getTableName(currentDateObject));

            manager.removeDailyDiteNoteRowData(DBManager.getQueryDateName(currentDateObject));

            manager.close();

        } catch (Throwable e) {

            LogUtil.e(e);
        }

    }

    /**
     * Clearing focus triggers the focus listener set in onCreate, so a back key from the keyboard
     * saves the text into the dump row.
     */
    private KeyEventEditText.OnBackPressListener onBackPressListener = new KeyEventEditText.OnBackPressListener() {

        @Override
        public void onBackPress() {

            contentsEditText.clearFocus();

        }
    };

    ////////////////////////////////////////////////////////////////////
    ///////////////////////////// Upload ///////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void netReqContentsUpload() {

        // Saves the dump copy as the real entry. It refuses when the text is blank and there is no
        // first-slot picture. Checking only "_dump" is enough because slots fill from the first,
        // so any picture at all means "_dump" exists.
        final File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");
        if (contentsEditText.getText().toString().trim().length() == 0
                && !file.exists()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(DailyNoteWriteActivity.this);
            builder.setMessage(getString(R.string.message_enter_contents));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    contentsEditText.requestFocus();
                }
            });
            builder.show();

            return;
        }

        try {

            // The loading dialog stays up until the worker thread's finally block hides it and
            // finishes the activity, whether or not the save succeeded.
            ImageLoadingDialog.show(DailyNoteWriteActivity.this, true);

            Thread thread = new Thread(new Runnable() {

                public void run() {

                    try {

                        try {
                            // Tracker failures are caught here, so they cannot stop the save.
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(getString(R.string.tracker_category_diary_photo))
                                    .setAction(getString(R.string.tracker_action_click))
                                    .setLabel(App.APP_AD_ID)
                                    .build());
                        } catch (Exception e) {
                            LogUtil.e();
                        }


                        LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));

                        DBManager manager = new DBManager(DailyNoteWriteActivity.this, DBManager.getTableName(currentDateObject));

                        ArrayList<DBDiaryRowObject> note = new ArrayList<DBDiaryRowObject>();
                        // These dump rows are the ones the focus listener wrote, which is why the
                        // click handler clears focus before calling this method.
                        note = manager.selectDailyRowDumpData(DBManager.getQueryDateName(currentDateObject), 6);

                        // The kind-6 rows in the real table are always replaced by the dump rows,
                        // so a note cleared during editing is removed.
                        manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), 6);

                        if (note != null && note.size() > 0) {

                            for (DBDiaryRowObject object : note) {
                                manager.insertDailyRowData(object);
                            }
                        }

                        try {

                            LogUtil.i("1");

                            ArrayList<String> fileList = new ArrayList<String>();


                            // 원본 사진 파일 삭제 
                            final File fileOld0 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject));
                            final File fileOld1 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1");
                            final File fileOld2 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2");

                            // Originals are removed before the copy-back, so a slot without a dump
                            // file ends up without a real file. Example: deleting the third
                            // picture while editing leaves no "2_dump", so the real "2" file is
                            // not recreated.
                            if (fileOld0.exists())
                                fileOld0.delete();

                            if (fileOld1.exists())
                                fileOld1.delete();

                            if (fileOld2.exists())
                                fileOld2.delete();


                            // 사진파일 존재여부 확인
                            final File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");
                            final File file1 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");
                            final File file2 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                            // Existing dump paths are collected in slot order, and missing ones
                            // are skipped.
                            if (file.exists())
                                fileList.add(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dump");

                            if (file1.exists())
                                fileList.add(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1_dump");

                            if (file2.exists())
                                fileList.add(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2_dump");

                            for (int i = 0; i < fileList.size(); i++) {

                                if (fileList.get(i) != null && !fileList.get(i).equals("")) {

                                    // The target suffix follows the position in the list, not the
                                    // source name: entry 0 goes to the bare date name, entry 1 to
                                    // "1" and entry 2 to "2". Example: if only "_dump" and
                                    // "2_dump" existed, they would land in "" and "1".
                                    String postfix = i == 0 ? "" : String.valueOf(i);

                                    LogUtil.i("fileList.get(i)" + fileList.get(i));

                                    File fileOld = new File(fileList.get(i));
                                    File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + postfix);

                                    try {

                                        FileInputStream inStream = new FileInputStream(fileOld);
                                        FileOutputStream fs = new FileOutputStream(fileNew);

                                        int byteRead;
                                        byte[] buffer = new byte[1024];
                                        while ((byteRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                                            fs.write(buffer, 0, byteRead);
                                        }

                                        fs.close();
                                        inStream.close();

                                        // Each dump file is deleted after its copy, so after a
                                        // successful save onDestroy finds no dump pictures left to
                                        // remove.
                                        fileOld.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                        } catch (Exception e) {

                            LogUtil.e(e);
                        }


                        // The manager is closed only on the normal path. The finally block then
                        // hides the dialog and finishes the activity in every case.
                        manager.close();

                    } catch (Throwable e) {
                        LogUtil.e(e);
                    } finally {
                        ImageLoadingDialog.hide();
                        finish();
                    }
                }
            });

            // Starting the thread returns at once; the activity closes when the worker ends.
            thread.start();

        } catch (Throwable e) {

            LogUtil.e(e);
            // If the thread could not be started, no worker finally block will run, so the dialog
            // is hidden here.
            ImageLoadingDialog.hide();
        }

    }

    private void netReqContentsDelete() {

        // After confirmation, removes the date's kind-6 rows and the three real picture files,
        // then finishes. The dump copies are left for onDestroy to clear. Cancel changes nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(DailyNoteWriteActivity.this);
        builder.setMessage(getString(R.string.message_delete_data));
        builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    DBManager manager = new DBManager(DailyNoteWriteActivity.this, DBManager.getTableName(currentDateObject));

                    manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), 6);

                    File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject));
                    File file1 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "1");
                    File file2 = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "2");

                    LogUtil.d("file = " + file);
                    LogUtil.d("file1 = " + file1);
                    LogUtil.d("file2 = " + file2);

                    if (file.exists())
                        file.delete();

                    if (file1.exists())
                        file1.delete();

                    if (file2.exists())
                        file2.delete();

                } catch (Exception e) {
                    LogUtil.e(e);
                } finally {
                    // finish runs in finally, so the screen closes even if the database or file
                    // step throws.
                    finish();
                }

            }
        });
        builder.setNegativeButton(getString(R.string.string_cancel), (DialogInterface.OnClickListener) null);
        builder.show();

    }

    /**
     * @param progress
     */
    private void updateDownLoadProgressBar(int progress) {
        // Takes a percentage from 0 to 100 against the dialog's default maximum of 100. It needs
        // the dialog created by showDownLoadProgressBar.
        mDownLoadProgressDialog.setProgress(progress);
    }

    private void showDownLoadProgressBar(String message) {
        // Each call creates a new dialog with a Holo light theme wrapper and replaces the field's
        // previous reference.
        mDownLoadProgressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_DarkActionBar));
        mDownLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownLoadProgressDialog.setMessage(message);
        mDownLoadProgressDialog.show();
    }

    private void dismissDownLoadProgressBar() {
        mDownLoadProgressDialog.dismiss();
    }

    /**
     * Processes the batch one image per message on the main thread. Each message handles the first
     * pending item, updates the progress, drops that item and posts another message; once the list
     * is empty, the dialog is dismissed and the count is reset. Because dispatchMessage is
     * overridden, every message runs this code whatever its what value.
     */
    public Handler responsePictureImageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            if (selectedItems != null && selectedItems.size() > 0) {

                ImageInMediaStoreData imageData = selectedItems.get(0);
                LogUtil.d("responsePictureImageHandler::imageData =" + imageData.toString());

                final File file = new File(imageData.get_imgPath());
                LogUtil.d("responsePictureImageHandler::imageData.get_imgPath()=" + imageData.get_imgPath());
                LogUtil.d("responsePictureImageHandler::file = " + file + ", exites() = " + file.exists());

                responsePictureImageView(file, imageData.get_Uri());

                // Shows the percentage of items finished before this one. Example: a batch of 3
                // shows (3-3)*100/3 = 0, then 33, then 66, and the next message finds the list
                // empty and dismisses the dialog.
                updateDownLoadProgressBar((selectedTotalCount - selectedItems.size()) * 100 / selectedTotalCount);

                selectedItems.remove(0);

                // Each step goes back through the message queue instead of a loop, so the progress
                // dialog can redraw between images.
                responsePictureImageHandler.sendEmptyMessage(0);

            } else {

                dismissDownLoadProgressBar();

                selectedTotalCount = 0;

            }
        }
    };

}
