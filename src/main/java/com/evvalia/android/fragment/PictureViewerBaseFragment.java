/*
 * Shows one page of a picture viewer: the file at index fragNum of
 * PictureViewerFragmentActivity.instance.files, decoded with EXIF rotation applied and downsampled
 * when large, with zoom added by PhotoViewAttacher. newInstance puts the page index and a mode
 * flag into the arguments, onCreate reads them back, and onCreateView binds the views and calls
 * setImageViewPicture. When the file name is 10 or 11 characters long, it is read as a date, and
 * that day's weight, skeletal muscle and body fat rows are loaded through DBManager and shown
 * under the image. Close finishes the host activity, and in the mode where the select button is
 * visible, that button passes fragNum back to the host.
 */
package com.evvalia.android.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.PictureViewerFragmentActivity;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureViewerBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Index into the host's files array; it is also shown 1-based in the counter text.
     */
    private int fragNum;
    /**
     * When true, the select button is shown so the user can hand this picture back to the host.
     */
    private boolean isBeforeAfterMode = false;

    private ImageView imageView;
    private ImageView closeImageButton;
    private TextView numberTextView;
    private ImageButton leftImageButton;
    private ImageButton rightImageButton;
    private Button selectImageButton;
    private LinearLayout bottomLayout;
    private TextView weightTextView;
    private TextView smmassTextView;        // 골격근량
    private TextView bfmassTextView;        // 체지방

    /**
     * Adds pinch zoom to imageView; it must be updated each time the bitmap is replaced.
     */
    private PhotoViewAttacher imageAttacher;

    /**
     * Passing the values through the arguments Bundle lets them be restored when the system
     * recreates the fragment.
     */
    public static PictureViewerBaseFragment newInstance(int page, boolean mode) {
        PictureViewerBaseFragment fragmentFirst = new PictureViewerBaseFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putBoolean("mode", mode);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only non-null when the fragment was built through newInstance.
        fragNum = getArguments().getInt("page");
        isBeforeAfterMode = getArguments().getBoolean("mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_daily_picture, container, false);

        imageView = (ImageView)rootView.findViewById(R.id.activity_daily_picture_imageview);
        closeImageButton = (ImageView)rootView.findViewById(R.id.activity_daily_picture_close_imagebutton);
        numberTextView = (TextView)rootView.findViewById(R.id.activity_daily_picture_number_textview);
        leftImageButton = (ImageButton)rootView.findViewById(R.id.activity_daily_picture_left_imagebutton);
        rightImageButton = (ImageButton)rootView.findViewById(R.id.activity_daily_picture_right_imagebutton);
        selectImageButton = (Button)rootView.findViewById(R.id.activity_daily_picture_select_imagebutton);
        bottomLayout = (LinearLayout)rootView.findViewById(R.id.activity_daily_picture_bottomlayout);
        weightTextView = (TextView)rootView.findViewById(R.id.activity_daily_picture_bottom_weight);
        smmassTextView = (TextView)rootView.findViewById(R.id.activity_daily_picture_bottom_smmass);
        bfmassTextView = (TextView)rootView.findViewById(R.id.activity_daily_picture_bottom_bfmass);

        // The left and right arrows are hidden on every page.
        leftImageButton.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);

        if(isBeforeAfterMode) {
            selectImageButton.setVisibility(View.VISIBLE);
        } else {
            selectImageButton.setVisibility(View.GONE);
        }

        imageAttacher = new PhotoViewAttacher(imageView);
        // A minimum scale of 1.0 keeps the user from zooming out below the fitted size.
        imageAttacher.setMinimumScale(1.0f);

        closeImageButton.setOnClickListener(this);
        selectImageButton.setOnClickListener(this);

        setImageViewPicture();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setImageViewPicture() {
        // Reads the host's static files array; fragNum must be within its length.
        File f = PictureViewerFragmentActivity.instance.files[fragNum];
        Bitmap bitmap = null;

        // The content URI may be null, in which case the image is read straight from the file path
        // below.
        Uri imageUri = AndroidUtil.getImageContentUri(getActivity(), f.getAbsolutePath());
        if(BuildConfig.LOGING) LogUtil.d("setImageViewPicture::Uri = " + imageUri);

        ExifInterface exif = null;
        int orientation = 0;
        int imageWidth = 0;
        int imageHeight = 0;
        try {
            LogUtil.i("file.getAbsolutePath() = " + f.getAbsolutePath());
            LogUtil.i("file.length() = " + f.length());

            try {
                // On API 29 and later, EXIF is read from a content stream opened through the URI;
                // otherwise it is read from the path. A failure here is only printed, which leaves
                // exif null.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && imageUri != null) {
                    if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상");
                    InputStream in = getActivity().getContentResolver().openInputStream(imageUri);
                    if (in != null) {
                        try {
                            exif = new ExifInterface(in);
                        } finally {
                            in.close();
                        }
                    }
                } else {
                    if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만!");
                    exif = new ExifInterface(f.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
            LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
            LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);

            // If exif is null or a size tag is missing, the outer catch leaves the remaining
            // values at 0, which gives no rotation and a sample size of 1. Orientation is read
            // first, so it is kept even when the width fails to parse.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            imageWidth = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            imageHeight = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

            LogUtil.i("orientation = " + orientation);
            LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + imageHeight);
            LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + imageWidth);
        } catch (Throwable t) {
            LogUtil.e(t);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, and it drops the
        // alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // For example, a 4000×3000 image decodes at 2000×1500, which is a quarter of the pixels;
        // exactly 1500 on both sides is still decoded at full size.
        if(imageWidth > 1500 || imageHeight > 1500) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 1;
        }
        options.inPurgeable = true;
        LogUtil.d("options.inSampleSize = " + options.inSampleSize);

        try {
            if(imageUri == null) {
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            } else {
                InputStream in = getActivity().getContentResolver().openInputStream(imageUri);
                if (in != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only the 90, 180 and 270 degree tags rotate the image; normal and mirrored orientations
        // are shown as decoded.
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
        imageView.setImageBitmap(bitmap);

        // The label is the first 10 characters of the name with '-' replaced by '.', followed by
        // the 1-based position; for example, fragNum 2 out of 5 files gives "(3/5)".
        String numberString = "";
        if(f.getName().length() > 10) {
            numberString = f.getName().substring(0, 10);
        } else {
            numberString = f.getName();
        }
        numberString = numberString.replace("-", ".");

        numberTextView.setText(
                numberString
                + " (" + (fragNum + 1) + "/" + PictureViewerFragmentActivity.instance.files.length + ")"
        );

        // Need to call this after the image has been set.
        imageAttacher.update();

        // A 10 or 11 character name is read as yyyy-MM-dd: characters 0–4 give the year, 5–7 the
        // month and 8–10 the day. The month is passed one lower, so "05" becomes 4.
        if(f.getName().length() == 10 || f.getName().length() == 11) {
            bottomLayout.setVisibility(View.VISIBLE);

            LogUtil.d("fileName = " + f.getName());
            LogUtil.d("year = " + f.getName().substring(0, 4));
            LogUtil.d("month = " + f.getName().substring(5, 7));
            LogUtil.d("day = " + f.getName().substring(8, 10));

            DateObject currentDateObject = new DateObject();
            currentDateObject.setYear(Integer.parseInt(f.getName().substring(0, 4)));
            currentDateObject.setMonth(Integer.parseInt(f.getName().substring(5, 7)) -1);
            currentDateObject.setDay(Integer.parseInt(f.getName().substring(8, 10)));
            LogUtil.d("currentDateObject = " + currentDateObject.getDateHynhenFormat());

            // kinds: 100 = weight, 101 = skeletal muscle mass, 102 = body fat mass
            DBManager dailyDBManager = new DBManager(getActivity(), DBManager.getTableName(currentDateObject));
            // Each selectDailyKind lookup for the day may return null, and every branch below
            // shows "-" in that case.
            DBDiaryRowObject weightDBObject = dailyDBManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 100);
            DBDiaryRowObject smmDBObject = dailyDBManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 101);
            DBDiaryRowObject bfmDBObject = dailyDBManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 102);

            if(weightDBObject != null) {
                if(weightDBObject.getRegCalorie() > 0) {
                    double tempValue = 0.0;
                    // The weight is held in the regCalorie field and truncated to one decimal, not
                    // rounded; for example, 72.68 becomes 72.6kg.
                    tempValue = Math.floor(weightDBObject.getRegCalorie() * 10.0) / 10.0;

                    weightTextView.setText(tempValue + "kg");
                } else {
                    weightTextView.setText("-");
                }
            } else {
                weightTextView.setText("-");
            }

            if(smmDBObject != null) {
                if(smmDBObject.getRegCalorie() > 0) {
                    // Unit "0" marks the value as a percentage of the body weight, so 40 with a
                    // weight of 70 gives 40 × 70 / 100 = 28.0kg, and with no weight row it shows
                    // "-". Any other unit is treated as kilograms and rounded to one decimal.
                    if(smmDBObject.getRegUnit().trim().equals("0")) {    // 0일 경우 "%"
                        smmassTextView.setText(weightDBObject == null ? "-" : "" + String.format("%.1f", ( Float.valueOf( smmDBObject.getRegCalorie() ) * Float.valueOf( weightDBObject.getRegCalorie() )) / 100) + "kg");
                    } else {
                        smmassTextView.setText("" + String.format("%.1f", smmDBObject.getRegCalorie() ) + "kg");
                    }
                } else {
                    smmassTextView.setText("-");
                }
            } else {
                smmassTextView.setText("-");
            }

            // Body fat follows the same percentage-or-kilograms rule as skeletal muscle above.
            if(bfmDBObject != null) {
                if(bfmDBObject.getRegCalorie() > 0) {
                    if(bfmDBObject.getRegUnit().trim().equals("0")) {    // 0일 경우 "%"
                        bfmassTextView.setText(weightDBObject == null ? "-" : "" + String.format("%.1f", ( Float.valueOf( bfmDBObject.getRegCalorie() ) * Float.valueOf( weightDBObject.getRegCalorie() )) / 100) + "kg");
                    } else {
                        bfmassTextView.setText("" + String.format("%.1f", bfmDBObject.getRegCalorie() ) + "kg");
                    }
                } else {
                    bfmassTextView.setText("-");
                }
            } else {
                bfmassTextView.setText("-");
            }
        } else {
            // Names of any other length hide the stats panel.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Close finishes the host activity and select hands this page's index to it; any exception
        // is only logged.
        try {
            if(view.equals(closeImageButton)) {
                PictureViewerFragmentActivity.instance.finish();
            } else if(view.equals(selectImageButton)) {
                PictureViewerFragmentActivity.instance.setPictureData(fragNum);
            }
        } catch(Throwable t) {
            LogUtil.e(t);
        }
    }
}
