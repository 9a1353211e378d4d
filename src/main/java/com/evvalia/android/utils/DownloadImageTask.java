/*
 * Downloads one image URL off the main thread and decodes it into a Bitmap. Back on the main
 * thread, it passes that bitmap through ImageUtils.getCircleBitmap and shows the result in the
 * ImageView given at construction.
 */
package com.evvalia.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final String TAG = DownloadImageTask.class.getSimpleName();

    private ImageView imageView;

    public DownloadImageTask(ImageView view) {
        this.imageView = view;

    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; an empty argument array throws here, outside the try.
        String urlDisplay = urls[0];
        Bitmap src = null;
        try {
            URL url = new URL(urlDisplay);
            try (InputStream in = url.openStream()) {
                src = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    @Override
    protected void onPostExecute(Bitmap src) {
        LogUtil.d(TAG, "DownloadImageTask::onPostExecute::src==" + src);

        // Null means the URL was malformed, the stream failed or the bytes weren't decodable, so
        // the view is left unchanged.
        if(src == null) return;

        src = ImageUtils.getCircleBitmap(src);

        imageView.setImageBitmap(src);
    }
}
