/*
 * doInBackground fetches each URL on the worker thread, chooses a MIME type and a unique file
 * name, and hands the stream to save. save writes through the file system or MediaStore depending
 * on API level, and copy moves the bytes. The count of successes reaches onPostExecute on the main
 * thread for the toast. A failure on one URL is logged and the loop goes on, so one bad image does
 * not stop the rest.
 */
package com.evvalia.android.asynctask;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the images of a community post, given as URLs, to the gallery folder DCIM/Dashin, where the
 * app's other saved pictures go. Empty URLs stand for post slots without an image and are skipped.
 * When done, a toast tells how many were saved.
 */
public class DownloadTask extends AsyncTask<String, Void, Integer> {

    private final String TAG = DownloadTask.class.getSimpleName();

    /**
     * Kept for the whole run for its content resolver, broadcasts and toast; onPostExecute checks
     * isFinishing before showing UI.
     */
    private final Activity activity;

    public DownloadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... urls) {
        int saved = 0;
        for (int i = 0; i < urls.length; i++) {
            if (urls[i] == null || urls[i].equals("")) continue;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[i]).openConnection();
                // Any code other than 200 skips this URL without counting it.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LogUtil.e("doInBackground::response code = " + connection.getResponseCode() + " / " + urls[i]);
                    continue;
                }
                String mimeType = connection.getContentType();
                // A missing or non-image type becomes image/jpeg, so the stored MIME type is
                // always an image type.
                if (mimeType == null || !mimeType.startsWith("image/")) mimeType = "image/jpeg";
                // Drops parameters: "image/png; charset=binary" becomes "image/png".
                mimeType = mimeType.split(";")[0].trim();
                // MimeTypeMap returns null for types it does not know; jpg is used then.
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                // Several images can come within the same millisecond, so the index keeps names apart.
                String fileName = DateUtil.getDateTimeMills() + "_" + i + "." + (extension == null ? "jpg" : extension);

                InputStream in = connection.getInputStream();
                try {
                    save(in, fileName, mimeType);
                } finally {
                    in.close();
                }
                // Counted only after save returned and the stream closed without throwing.
                saved++;
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                // Also runs for the non-200 case, since continue still passes through finally.
                if (connection != null) connection.disconnect();
            }
        }
        return saved;
    }

    /**
     * Below API 29 the file is written straight into the folder and the media scanner is told; from
     * 29 on, shared storage is written through MediaStore, hidden until the bytes are in.
     */
    private void save(InputStream in, String fileName, String mimeType) throws IOException {
        if (Build.VERSION.SDK_INT < 29) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Dashin");
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, fileName);
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
            // The scan broadcast makes the file show up in the gallery; it is sent only after the
            // output stream is closed.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Dashin" + File.separator);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        // A null Uri becomes an IOException, so doInBackground logs it and leaves the image
        // uncounted.
        if (uri == null) throw new IOException("MediaStore insert failed: " + fileName);
        try {
            OutputStream out = resolver.openOutputStream(uri);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            // Deletes the half-written pending row so no broken entry stays behind, then rethrows
            // to the caller.
            resolver.delete(uri, null, null);
            throw e;
        }
        values.clear();
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        // Clearing IS_PENDING publishes the finished image to other apps.
        resolver.update(uri, values, null, null);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks. read returns -1 at end of stream, and each write uses only the
        // bytes just read.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    protected void onPostExecute(Integer saved) {
        LogUtil.d(TAG, "onPostExecute::saved = " + saved);
        // No toast once the activity is finishing.
        if (activity.isFinishing()) return;
        // Zero covers an empty URL list as well as all URLs being empty, failed or skipped.
        if (saved > 0) {
            Toast.makeText(activity, "이미지 " + saved + "장을 갤러리에 저장했습니다.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "이미지를 저장하지 못했습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
