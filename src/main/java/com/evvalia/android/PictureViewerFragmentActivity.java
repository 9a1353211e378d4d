/*
 * Shows saved pictures one per page in a swipeable pager and opens it at the picture matching a
 * date or file name from the launching intent. onCreate reads the intent extras and builds the
 * files array. For type 4040 on API 29+ the array comes from a MediaStore query; otherwise it
 * comes from a filtered directory listing. It then sorts the array, finds the start index and adds
 * one PictureViewerBaseFragment per file, created with its index, so page i always corresponds to
 * files[i]. setPictureData sends the chosen file name back to BeforeAfterWriteActivity and closes
 * the viewer.
 */
package com.evvalia.android;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.fragment.PictureViewerBaseFragment;
import com.evvalia.android.ui.ViewPagerFixed;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class PictureViewerFragmentActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener
{
    private ViewPagerFixed listPager;
    private ListPagerAdapter listPagerAdapter;

    /**
     * Last state reported through onPageScrollStateChanged; it is only written here.
     */
    private int scrollState;

    /**
     * Index of the page to open; it stays 0 when no file matches, so the first sorted file is
     * shown. Afterwards onPageScrolled keeps it at the current page.
     */
    private int position = 0;
    private int padding = 0;

    /**
     * Ordered list that the pager pages map onto one-to-one; setPictureData indexes it by page
     * position, so its order must not change after the adapter is built.
     */
    public File[] files;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older viewer does not wipe a newer one's reference.
     */
    public static PictureViewerFragmentActivity instance;

    /**
     * Chooses both the filter in getFileListLegacy and the sort and match rule in onCreate. The
     * default 0 matches no filter case, so the list comes back empty and the no-picture message is
     * shown.
     */
    private int type = 0;
    /**
     * Passed unchanged to every page fragment.
     */
    private boolean isBeforeAfterMode = false;
    /**
     * Returned with the chosen file name in setPictureData.
     */
    private boolean isLeft = false;

    /**
     * For the 300–304, 307, 308 and 309 types it is compared with the first ten characters of each
     * name; for 4040 and 306 it is compared with whole names.
     */
    private String positionDate;
    private String positionFileName;

    /**
     * Intent extra keys read in onCreate; callers must use the same constants.
     */
    public static final String INTENT_EXTRA_POSITION_DATE = "INTENT_EXTRA_POSITION_DATE";

    public static final String INTENT_EXTRA_FILENAME = "INTENT_EXTRA_FILENAME";

    public static final String INTENT_EXTRA_INFO_TYPE = "INTENT_EXTRA_INFO_TYPE";

    public static final String INTENT_EXTRA_BF_TYPE = "INTENT_EXTRA_BF_TYPE";

    public static final String INTENT_EXTRA_PIC_TYPE = "INTENT_EXTRA_PIC_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            instance = this;
            setContentView(R.layout.activity_picture_viewer_root);

            listPager = (ViewPagerFixed) findViewById(R.id.pager);
            // Missing string extras come back null, and the default type is 0.
            positionDate = this.getIntent().getStringExtra(INTENT_EXTRA_POSITION_DATE);
            type = this.getIntent().getIntExtra(INTENT_EXTRA_INFO_TYPE, 0);
            positionFileName = this.getIntent().getStringExtra(INTENT_EXTRA_FILENAME);
            String dirPath = "";

            // A failure reading the boolean extras leaves both flags false and does not abort the
            // viewer.
            try
            {
                isBeforeAfterMode = this.getIntent().getBooleanExtra(INTENT_EXTRA_BF_TYPE, false);
                isLeft =  this.getIntent().getBooleanExtra(INTENT_EXTRA_PIC_TYPE, false);
                LogUtil.d("type = " + type);
                LogUtil.d("isBeforeAfterMode = " + isBeforeAfterMode);
                LogUtil.d("isLeft = " + isLeft);
            }
            catch (Exception e)
            {

            }

            LogUtil.d("positionDate = " + positionDate);

            // 4040: before/after comparison pictures kept in the DCIM folder
            if (type == 4040)
            {
                dirPath = App.getDcimPicturePath();
            }
            else
            {
                dirPath = App.getDirPicturePath();
            }

            LogUtil.d("dirPath = " + dirPath);

            // Only the 4040 list switches source by OS level; every other type always uses the
            // directory listing of dirPath.
            if(type == 4040 && Build.VERSION.SDK_INT >= 29) {
                if(BuildConfig.LOGING) LogUtil.d("\uc774\ubbf8\uc9c0\ud30c\uc77c\ub9ac\uc2a4\ud2b8 \uac00\uc838\uc624\uae30:\ub208\ubc14\ub514 \ube44\uad50\ud558\uae30\uc774\uace0 OS\uac00 29\uc774\uc0c1\uc774\ub77c\uba74 \ubbf8\ub514\uc5b4 \uc2a4\ud1a0\uc5b4\ub97c \uc0ac\uc6a9\ud558\uc5ec \uacf5\uc6a9 \uc774\ubbf8\uc9c0 \uc601\uc5ed\uc758 \ud30c\uc77c \ub9ac\uc2a4\ud2b8\ub97c \uac00\uc838\uc628\ub2e4");
                files = getFileListScope("save_");
            } else {
                if(BuildConfig.LOGING) LogUtil.d("\uc774\ubbf8\uc9c0\ud30c\uc77c\ub9ac\uc2a4\ud2b8 \uac00\uc838\uc624\uae30:\ub208\ubc14\ub514 \ube44\uad50\ud558\uae30\uac00 \uc544\ub2c8\uac70\ub098 OS\uac00 29\ubbf8\ub9cc\uc774\ub77c\uba74 \uae30\uc874 \ucf54\ub4dc\ub97c \ud0c4\ub2e4");
                files = getFileListLegacy(dirPath, "save_");
            }
            LogUtil.d(files + ", length = " + files.length);

            switch (type)
            {
                case 300:
                case 301:
                case 302:
                case 303:
                case 304:
                case 308:
                case 309:
                    LogUtil.d(files + ", length = " + files.length);

                    LogUtil.d("\uc815\ub82c \uc804");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    // Files sort by abstract path name; within one directory that means by name,
                    // so date-like prefixes sort in ascending order.
                    Arrays.sort(files);

                    LogUtil.d("\uc815\ub82c \ud6c4");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    // The first file whose first ten characters equal positionDate becomes the
                    // start page, and later matches are ignored. For example, positionDate "X" of
                    // ten characters matches "X_0".
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d("files[" + i + "].getName() = "
                                + files[i].getName().substring(0, 10));
                        if (files[i].getName().substring(0, 10).equals(positionDate))
                        {
                            position = i;
                            break;
                        }
                    }
                    LogUtil.d("position = " + position);
                    break;

                case 4040:
                    LogUtil.d(files + ", length = " + files.length);

                    LogUtil.d("\uc815\ub82c \uc804");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    Arrays.sort(files);

                    LogUtil.d("\uc815\ub82c \ud6c4");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    // Here the whole name must match, so for 4040 the caller passes a full file
                    // name in the date extra.
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d("files[" + i + "].getName() = "
                                + files[i].getName());

                        if (files[i].getName().equals(positionDate))
                        {
                            position = i;
                            break;
                        }
                    }

                    LogUtil.d("position = " + position);
                    break;

                case 307:
                    LogUtil.d("\ub2e4\uc774\uc5b4\ub9ac \uba54\ubaa8 \uc815\ub82c \uc804");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    Arrays.sort(files);

                    LogUtil.d("\uc815\ub82c \ud6c4");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    // Names for 307 are 13 characters ending in "_dm", so the first ten characters
                    // are the part compared with positionDate.
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d("files[" + i + "].getName() = "
                                + files[i].getName());

                        if (files[i].getName().substring(0, 10).equals(positionDate))
                        {
                            position = i;
                            break;
                        }
                    }

                    LogUtil.d("position = " + position);
                    break;

                case 306:
                    LogUtil.d("\uc815\ub82c \uc804");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    // orders by the date prefix, shorter names first when the dates are equal
                    Arrays.sort(files, new Comparator<File>()
                    {
                        @Override
                        public int compare(File file, File t1)
                        {
                            // The sort key is the first ten characters with every '-' removed,
                            // parsed as an int. Names that do not turn into digits throw, which
                            // ends in the catch below.
                            if (file.getName().length() == t1.getName().length())
                            {
                                // Two 10-character names are ordered purely by key.
                                if (file.getName().length() == 10)
                                {
                                    if (Integer.parseInt(file.getName().substring(0, 10).replace("-", "")) > Integer
                                            .parseInt(t1.getName().substring(0, 10).replace("-", "")))
                                    {
                                        return 1;
                                    }
                                    else if (Integer.parseInt(file.getName().substring(0, 10).replace("-", "")) < Integer
                                            .parseInt(t1.getName().substring(0, 10).replace("-", "")))
                                    {
                                        return -1;
                                    }
                                    else
                                    {
                                        return 0;
                                    }
                                }
                                else
                                {
                                    // Two 11-character names are ordered by key. Equal keys fall
                                    // through to 0; equal lengths other than 10 or 11 return 0
                                    // without comparing.
                                    if (file.getName().length() == 11)
                                    {
                                        if (Integer.parseInt(file.getName().substring(0, 10).replace("-", "")) > Integer
                                                .parseInt(t1.getName().substring(0, 10).replace("-", "")))
                                        {
                                            return 1;
                                        }
                                        else if (Integer.parseInt(file.getName().substring(0, 10).replace("-", "")) < Integer
                                                .parseInt(t1.getName().substring(0, 10).replace("-", "")))
                                        {
                                            return -1;
                                        }
                                    }
                                    return 0;
                                }
                            }
                            else
                            {
                                if (Integer.parseInt(file.getName().substring(0, 10).replace("-", "")) > Integer
                                        .parseInt(t1.getName().substring(0, 10).replace("-", "")))
                                {
                                    return 1;
                                }
                                else if (Integer.parseInt(file.getName().substring(0, 10).replace("-", "")) < Integer
                                        .parseInt(t1.getName().substring(0, 10).replace("-", "")))
                                {
                                    return -1;
                                }
                                else if (Integer.parseInt(file.getName().substring(0, 10).replace("-", "")) == Integer
                                        .parseInt(t1.getName().substring(0, 10).replace("-", "")))
                                {
                                    // With equal keys and different lengths, the longer name goes
                                    // after. For example, a 10-character name comes before its
                                    // 11-character sibling with the same prefix.
                                    if (file.getName().length() > t1.getName().length())
                                    {
                                        return 1;
                                    }
                                    else
                                    {
                                        return -1;
                                    }
                                }
                                else
                                {
                                    return 0;
                                }
                            }
                        }
                    });
                    LogUtil.d("\uc815\ub82c \ud6c4");
                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d(files[i].getName());
                    }

                    // the file name from the intent wins over the date when it is given
                    String checkPositionName = "";
                    // Null and "" both count as no file name.
                    if(positionFileName != null && !positionFileName.equals("")) {
                        checkPositionName = positionFileName;
                    } else {
                        checkPositionName = positionDate;
                    }

                    for (int i = 0; i < files.length; i++)
                    {
                        LogUtil.d("files[" + i + "].getName() = "
                                + files[i].getName());
                        LogUtil.d("INTENT FILE NAME = "
                                + positionFileName);
                        LogUtil.d("checkPositionName = "
                                + checkPositionName);

                        // 306 matches on the exact full name, not on a prefix.
                        if (files[i].getName().equals(checkPositionName))
                        {
                            position = i;
                            break;
                        }
                    }

                    LogUtil.d("position = " + position);
                    break;
            }

            // An empty list shows the no-picture message and closes the activity.
            if (files.length < 1)
            {
                Toast.makeText(this,
                        this.getString(R.string.message_diet_note_pic_nothing),
                        Toast.LENGTH_SHORT).show();

                finish();
            }

            // Keeps up to three pages on each side of the current one alive.
            listPager.setOffscreenPageLimit(3);

            // Routes scroll callbacks to this activity so position follows the visible page.
            listPager.setOnPageChangeListener(this);

            listPagerAdapter = new ListPagerAdapter(getSupportFragmentManager());

            // All fragments are added before setAdapter, so the count is final when the pager
            // first asks for it. Index i ties fragment i to files[i].
            for (int i = 0; i < files.length; i++)
            {
                LogUtil.d("files[" + i + "].getName() = "
                        + files[i].getName().substring(0, 10));
                listPagerAdapter.addFragment(PictureViewerBaseFragment
                        .newInstance(i, isBeforeAfterMode));
            }
            listPager.setAdapter(listPagerAdapter);
            // Must follow setAdapter; before that there are no pages to select.
            listPager.setCurrentItem(position);
        }
        catch (Throwable e)
        {
            // Any failure in setup, including a failed listing or a bad sort key, gives the same
            // message and closes the viewer.
            LogUtil.e(e);
            Toast.makeText(this,
                    this.getString(R.string.message_diet_note_pic_nothing),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Lists the directory through a filter chosen by type. 4040 keeps names starting with the
     * prefix. Types 300–304, 308 and 309 keep 12-character names ending in "_" plus the type's
     * last digit. 307 keeps 13-character names ending in "_dm", and 306 keeps names of 10 or 11
     * characters. Any other type keeps nothing. The listFiles result is returned as is.
     */
    private File[] getFileListLegacy(final String filePath, final String saveDirectoryNameBeforeAfterMode) {
        File[] result = new File(filePath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                LogUtil.d("accept file = "+ file);
                switch (type) {
                    case 4040:
                        if(file.getName().startsWith(saveDirectoryNameBeforeAfterMode)) {
                            return true;
                        }
                        break;

                    case 300:
                        // The length check keeps out names that merely end the same way but are
                        // longer or shorter than the expected 12 characters.
                        if (file.getName().length() == 12 && file.getName().endsWith("_0")) {
                            return true;
                        }
                        break;
                    case 301:
                        if (file.getName().length() == 12 && file.getName().endsWith("_1")) {
                            return true;
                        }
                        break;
                    case 302:
                        if (file.getName().length() == 12 && file.getName().endsWith("_2")) {
                            return true;
                        }
                        break;
                    case 303:
                        if (file.getName().length() == 12 && file.getName().endsWith("_3")) {
                            return true;
                        }
                        break;
                    case 304:
                        if (file.getName().length() == 12 && file.getName().endsWith("_4")) {
                            return true;
                        }
                        break;

                    case 308:
                        if (file.getName().length() == 12 && file.getName().endsWith("_8")) {
                            return true;
                        }
                        break;

                    case 309:
                        if (file.getName().length() == 12 && file.getName().endsWith("_9")) {
                            return true;
                        }
                        break;

                    case 307:
                        if (file.getName().length() == 13 && file.getName().endsWith("_dm")) {
                            return true;
                        }
                        break;

                    case 306:
                        if (file.getName().length() == 10 || file.getName().length() == 11) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        return result;
    }

    /**
     * Queries shared images whose relative path contains the DCIM subfolder and whose display name
     * starts with the prefix, newest first by DATE_ADDED. Each row's content URI is turned into a
     * filesystem path by AndroidUtil.getFilePath and wrapped in a File. The query order is later
     * replaced by the sort in onCreate.
     */
    private File[] getFileListScope(final String saveDirectoryNameBeforeAfterMode) {
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.RELATIVE_PATH
        };

        // Wrapped in '%' on both sides below, so any relative path containing this folder segment
        // matches.
        String relativePathSelection = Environment.DIRECTORY_DCIM + File.separator + "Dashin" + File.separator;
        String selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? AND " + MediaStore.Images.Media.DISPLAY_NAME + " like ? ";
        String[] selectionArgs = new String[]{"%" + relativePathSelection + "%", saveDirectoryNameBeforeAfterMode + "%"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        // Column indexes are looked up once, before the loop, and reused for every row.
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
        int displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        int relativePathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH);

        int count = cursor.getCount();
        LogUtil.d("getFileListScope::count = "+ count);
        // Sized from the row count before iterating, so each row fills exactly one slot in cursor
        // order.
        File [] fileList = new File[count];
        int fileIndex = 0;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            // The date taken is only used in debug logging.
            Date dateTaken = new Date(cursor.getLong(dateTakenColumn));
            if(BuildConfig.LOGING) LogUtil.d("getFileListScope::dateTaken = "+ dateTaken);

            String displayName = cursor.getString(displayNameColumn);
            if(BuildConfig.LOGING) LogUtil.d("getFileListScope::displayName = "+ displayName);

            String relativePath = cursor.getString(relativePathColumn);
            if(BuildConfig.LOGING) LogUtil.d("getFileListScope::relativePath = "+ relativePath);

            // The row id appended to the images collection URI gives that image's own content URI.
            Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            if(BuildConfig.LOGING) LogUtil.d("getFileListScope::contentUri = "+ contentUri);

            String imagePath = AndroidUtil.getFilePath(PictureViewerFragmentActivity.this, contentUri);

            fileList[fileIndex++] = new File(imagePath);
            if(BuildConfig.LOGING) LogUtil.d("getFileListScope::imagePath = "+ imagePath);
        }
        // Closed after the loop; the Files returned hold plain paths, not the cursor.
        cursor.close();
        return fileList;
    }

    /**
     * Records the leftmost visible page as the current position. Positions below 0 or above the
     * page count show the first or last picture message and leave position unchanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels)
    {
        if (position < 0)
        {
            Toast.makeText(this, this.getString(R.string.message_first_pic),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (position > listPagerAdapter.getCount())
        {
            Toast.makeText(this, this.getString(R.string.message_last_pic),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        this.position = position;
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Stores the pager's scroll state for the activity.
        scrollState = state;
    }

    /**
     * Holds fragments built up front in a list, and the pager reads from that list. getItem
     * returns the prebuilt instance at an index and getCount is the list size, so addFragment must
     * be called before setAdapter.
     */
    private class ListPagerAdapter extends FragmentPagerAdapter
    {
        ArrayList<PictureViewerBaseFragment> fragments = new ArrayList<>();

        public ListPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public PictureViewerBaseFragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        public void addFragment(PictureViewerBaseFragment newFragment)
        {
            fragments.add(newFragment);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The identity check keeps a newer viewer's instance from being cleared by an older one's
        // destroy.
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Takes the name of the file at the given page index and passes it, with isLeft, to
     * BeforeAfterWriteActivity's static instance, then closes. This needs that instance to be set
     * and position to be within files.
     */
    public void setPictureData(int position)
    {
        BeforeAfterWriteActivity.instance.setPictureImageView(
                files[position].getName(), isLeft);
        PictureViewerFragmentActivity.this.finish();
    }

}
