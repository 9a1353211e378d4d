/*
 * Abstract BaseAdapter base that loads grid thumbnails in the background and caches them by image
 * id. getImage returns a cached bitmap or null, starting at most one AsyncTask per id; up to 15
 * tasks run at once and further requests wait on a stack. Each task tries the system thumbnail
 * first, then a scaled-down decode of the original, optionally rotated by EXIF orientation. On
 * completion onPostExecute, which AsyncTask runs on the main thread, caches the bitmap, tells the
 * listener adapter to redraw so getView calls getImage again and now gets the bitmap, then starts
 * the next queued request.
 */
package com.evvalia.android.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.widget.BaseAdapter;

import androidx.exifinterface.media.ExifInterface;

import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Stack;

public abstract class ImageLoaderGridView extends BaseAdapter {

    private static final String TAG = "ImageLoaderGridView";

    /**
     * THUMBNAIL_SIZE is 160 + 160 / 5 = 192, the square size asked of loadThumbnail on Q and
     * later.
     */
    private final int IMAGE_WITH = 160;
    private final int IMAGE_HEIGHT = 160;
    private final int THUMBNAIL_SIZE = IMAGE_WITH + IMAGE_WITH / 5;

    /**
     * Tasks started but not yet finished; getImage and getNextImage raise it, onPostExecute lowers
     * it.
     */
    int runningCount = 0;

    /**
     * Finished bitmaps keyed by uid; reset does not clear this map, so loaded images survive it.
     */
    Hashtable<Integer, Bitmap> loadImages = new Hashtable<Integer, Bitmap>();
    // and this maps requested ids to paths:
    Hashtable<Integer, String> positionRequested = new Hashtable<Integer, String>();

    /**
     * A stack, so the most recently deferred request is the first one started when a task
     * finishes.
     */
    Stack<ItemPair> queue = new Stack<ItemPair>();

    /**
     * Adapter told to redraw when a bitmap arrives; it defaults to this adapter.
     */
    BaseAdapter listener;
    ContentResolver resolver;
    Context context;

    public ImageLoaderGridView(ContentResolver resolver) {
        super();
        this.resolver = resolver;
        listener = this;
    }

    public ImageLoaderGridView(Context context) {
        super();
        this.resolver = context.getContentResolver();
        listener = this;
        this.context = context;
    }

    /**
     * Also resets, so previously requested uids can be requested again for the new listener.
     */
    public void setListener(BaseAdapter listener) {
        this.listener = listener;
        reset();
    }

    /**
     * Drops queued requests and the record of what was asked for; tasks already running still
     * finish and post their results.
     */
    public void reset() {
        positionRequested.clear();
        runningCount = 0;
        queue.clear();
    }

    /**
     * Example: the first call for uid 7 while 15 tasks run pushes it onto the queue and returns
     * null; further calls before it loads also return null but add no second request, because
     * positionRequested already holds 7.
     */
    public Bitmap getImage(int uid, String path, Uri uri, boolean useRotate) {
        Bitmap image = loadImages.get(uid);
        if (image != null) {
            // if we've already computed the Bitmap, we can just return that:
            return image;
        }

        if (BuildConfig.LOGING) LogUtil.d("getImage::uid=" + uid + "//path = " + path + "//runningCount = " + runningCount);

        // but if we haven't received a Bitmap we need to get it:
        if (!positionRequested.containsKey(uid)) {
            // we only want to request it once:
            positionRequested.put(uid, path);

            // makes maximum number of concurrent threads 15
            if (runningCount >= 15) {
                // enqueue the request instead.
                queue.push(new ItemPair(uid, path, uri));
            } else {
                runningCount++;
                new LoadImageAsyncTask(useRotate).execute(uid, path, uri);
            }
        }

        // if we don't have an image, return null:
        return null;
    }

    /**
     * The popped request is started with the useRotate given here, since ItemPair does not store
     * the value of the original request.
     */
    public void getNextImage( boolean useRotate )
    {
        if ( !queue.isEmpty() )
        {
            ItemPair pair = queue.pop();
            runningCount++;
            new LoadImageAsyncTask( useRotate ).execute( pair.uid, pair.path, pair.uri );
        }
    }

    /**
     * uid is set in doInBackground and read by onPostExecute to key the cache.
     */
    public class LoadImageAsyncTask extends AsyncTask<Object, Void, Bitmap> {
        Integer uid;
        boolean useRotate;

        public LoadImageAsyncTask(boolean useRotate) {
            this.useRotate = useRotate;
        }

        @Override
        // expects (Integer uid, String path, Uri uri)
        protected Bitmap doInBackground(Object... params) {
            uid = (Integer) params[0];
            String path = (String) params[1];
            Uri uri = (Uri) params[2];

            // Without a URI, uid doubles as the media store id of the image.
            if (uri == null) {
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uid);
            }

            // Before Q the MINI_KIND thumbnail file is decoded directly; if that fails, control
            // falls through to decoding the original image.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String[] projection = { MediaStore.Images.Thumbnails.DATA };
                final Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(resolver, uid, MediaStore.Images.Thumbnails.MINI_KIND, projection);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        String thumbPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        if (!TextUtils.isEmpty(thumbPath)) {
                            LogUtil.d(TAG, "LoadImageAsyncTask::55::this.uid=" + uid + "//thumb=" + thumbPath);
                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
                                if ( bitmap != null ) {
                                    return bitmap;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            else {
                // On Q and later an IOException or null result also falls through to the
                // original-image decode.
                Size size = new Size(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
                CancellationSignal ca = new CancellationSignal();
                try {
                    Bitmap bitmap = resolver.loadThumbnail(uri, size, ca);
                    if (BuildConfig.LOGING) LogUtil.d("doInBackground::thumbBitmap = " + bitmap);
                    if ( bitmap != null ) {
                        return bitmap;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (BuildConfig.LOGING) LogUtil.d("doInBackground::\uc378\ub124\uc77c\uc774 \uc5c6\ub2e4\uba74 \uc6d0\ubcf8 \uc774\ubbf8\uc9c0\ub97c \uc2a4\ucf00\uc77c \ud574\uc11c \uac00\uc838\uc628\ub2e4");

            // 썸네일이 없다면 원본 이미지를 스케일 해서 가져온다.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = null;
            try
            {
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                if ( Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q ) {
                    BitmapFactory.decodeFile( path, options );
                } else {
                    InputStream boundsIn = resolver.openInputStream(uri);
                    BitmapFactory.decodeStream(boundsIn, null, options);
                    if (boundsIn != null) {
                        boundsIn.close();
                    }
                }
                options.inJustDecodeBounds = false;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            int iPhotoW = options.outWidth;
            int iPhotoH = options.outHeight;

            if (BuildConfig.LOGING) LogUtil.d(TAG, "LoadImageAsyncTask::66::this.uid=" + uid + "//photoW=" + iPhotoW);
            if (BuildConfig.LOGING) LogUtil.d(TAG, "LoadImageAsyncTask::77::this.uid=" + uid + "//photoH=" + iPhotoH);

            // round the sample size down to an even number
            int iTmpResize = Math.min(iPhotoW / IMAGE_WITH, iPhotoH / IMAGE_HEIGHT) / 2 * 2;

            options.inJustDecodeBounds = false;
            options.inSampleSize = iTmpResize;
            options.inPurgeable = true;
            try {
                // The same source is read again for the scaled decode: the file path before Q, a
                // fresh stream from the URI on Q and later.
                if ( Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q ) {
                    bitmap = BitmapFactory.decodeFile(path, options);
                } else {
                    InputStream decodeIn = resolver.openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(decodeIn, null, options);
                    if (decodeIn != null) {
                        decodeIn.close();
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            if (BuildConfig.LOGING) LogUtil.d(TAG, "LoadImageAsyncTask::88::this.uid=" + uid + "//bitmap=" + bitmap);

            // let's rotate the bitmap based on EXIF Orientation
            int iOrientation = 0;
            // EXIF is read from the path before Q and from the URI stream on Q and later; only the
            // 90, 180 and 270 rotate values change iOrientation, and any other tag value leaves it
            // at 0.
            if (useRotate) {
                try {
                    ExifInterface exif = null;
                    if ( Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q ) {
                        exif = new ExifInterface((String) params[1]);
                    } else {
                        if ( uri != null ) {
                            InputStream in = resolver.openInputStream( uri );
                            if ( in != null ) {
                                try {
                                    exif = new ExifInterface( in );
                                } finally {
                                    in.close();
                                }
                            }
                        }
                    }
                    if ( exif != null ) {
                        int iExifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                        if (iExifOrientation != -1) {
                            if (iExifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                iOrientation = 90;
                            } else if (iExifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                iOrientation = 180;
                            } else if (iExifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                iOrientation = 270;
                            }
                        }
                    }
                }
                catch ( IOException e ) {
                    e.printStackTrace();
                }

                bitmap = ImageUtils.getRotatedBitmap(bitmap, iOrientation);
                if (BuildConfig.LOGING) LogUtil.d(TAG, "LoadImageAsyncTask::99::this.uid=" + uid + "//degree=" + iOrientation + "//bitmap=" + bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The count drops before getNextImage runs, so starting the queued request keeps it at
            // 15 or fewer.
            runningCount--;
            // A null result is not cached, and its uid stays in positionRequested, so getImage
            // will not request it again until reset.
            if (result != null) {
                loadImages.put(uid, result);
                listener.notifyDataSetChanged();
            }

            getNextImage( useRotate );
        }
    }

    /**
     * Same EXIF mapping as the task for a file path: 90, 180 or 270 degrees, otherwise 0,
     * including when the file cannot be read.
     */
    public static int GetExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            LogUtil.e("GetExifOrientation::ExifInterface::=" + ex.toString());
            ex.printStackTrace();
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }

        return degree;
    }

    /**
     * A deferred request holding the uid, path and URI for a later LoadImageAsyncTask.
     */
    static public class ItemPair {
        Integer uid;
        String path;
        Uri uri;

        public ItemPair(Integer uid, String path, Uri uri) {
            super();
            this.uid = uid;
            this.path = path;
            this.uri = uri;
        }

    }

}
