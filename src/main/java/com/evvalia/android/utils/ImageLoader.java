package com.evvalia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnail loader state: the picture shown while loading and a memory cache of decoded thumbnails
 * (an eighth of the VM heap).
 */
public class ImageLoader {

    private final Context context;
    private int defaultImageRes = 0;
    private final LruCache<String, Bitmap> memoryCache;

    public ImageLoader(Context context) {
        this.context = context;
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 읽는 동안 보여줄 기본 이미지
     */
    public void setDefaultImage(int drawableRes) {
        defaultImageRes = drawableRes;
    }

    public void clearCache() {
        memoryCache.evictAll();
    }
}
