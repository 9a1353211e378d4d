/*
 * Bitmap helpers that work on a new bitmap and leave the source's pixels as they are: one rotates
 * about the centre with filtering, the other crops a centred square and masks it to a circle.
 */
package com.evvalia.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImageUtils {

    /**
     * degrees 만큼 시계방향으로 돌린 새 비트맵. null 이거나 0도이면 그대로 준다.
     */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) {
        // degrees % 360 is 0 for 360, -360 or 720 as well, so those also return the very object
        // that was passed in, not a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // 메모리가 모자라면 돌리지 않은 원본을 쓴다.
            LogUtil.e(e);
            // On OutOfMemoryError the caller gets the unrotated input back, so a non-null result
            // does not prove that the rotation happened.
            return bitmap;
        }
    }

    /**
     * 가운데를 기준으로 짧은 변을 지름으로 하는 원 모양으로 잘라낸 비트맵
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // The circle's diameter is the shorter side, and the output is a square of that side.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        // SRC_IN keeps the source pixels only where the circle has already been drawn, so
        // everything outside it stays transparent, as in the fresh ARGB_8888 bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // For a 300x200 bitmap, size is 200, left = 50 and top = 0, so the middle 200x200 square
        // is copied into the circle.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
