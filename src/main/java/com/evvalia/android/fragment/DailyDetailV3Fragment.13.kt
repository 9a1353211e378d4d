package com.evvalia.android.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.ui.ColorCircleDrawable
import com.evvalia.android.utils.ImageUtils
import com.evvalia.android.utils.LogUtil
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.File

class DailyDetailV3Fragment : Fragment() {

    private inner class DailyDetailV3RecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class DietMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            // 이미지 셋팅.
            fun setPictureImageView(file: File, pictureImageView: ImageView) {
                var exif: ExifInterface? = null
                var exifOrientation = 0
                var width = 0
                var height = 0

                try {
                    if (BuildConfig.LOGING) LogUtil.d("setPictureImageView::file = $file")

                    if (file.exists()) {
                        try {
                            if (BuildConfig.LOGING) LogUtil.i("setPictureImageView::file.getAbsolutePath() = " + file.absolutePath)
                            if (BuildConfig.LOGING) LogUtil.i("setPictureImageView::file.length() = " + file.length())

                            exif = ExifInterface(file.absolutePath)
                            exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                            // A missing or non-numeric width throws here and is caught below, so
                            // width and height both stay 0. The orientation read just above is
                            // kept.
                            width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)!!.toInt()
                            try {
                                // This has its own catch, so a missing or non-numeric height
                                // leaves it at 0 without discarding the width already read.
                                height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)!!.toInt()
                            } catch (e: Throwable) {
                                LogUtil.e(e)
                            }
                        } catch (e: Throwable) {
                            LogUtil.e(e)
                        }

                        val decodeOptions = BitmapFactory.Options()
                        // This uses 2 bytes per pixel instead of 4 and keeps no alpha.
                        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565

                        // This uses the EXIF size, or 0 if it could not be read. A 4000x3000 photo
                        // is decoded as 2000x1500, a quarter of the pixels. An unreadable size
                        // decodes at full resolution.
                        if (width > 1500 || height > 1500) {
                            decodeOptions.inSampleSize = 2
                        } else {
                            decodeOptions.inSampleSize = 1
                        }
                        decodeOptions.inPurgeable = true

                        var oldBitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath, decodeOptions)
                        var newBitmap: Bitmap? = null

                        // If the EXIF could not be read, the orientation stays 0 and the image is
                        // shown as decoded. Flip and transpose orientations are also left
                        // unrotated.
                        when (exifOrientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> {
                                newBitmap = ImageUtils.getRotatedBitmap(oldBitmap, 90)
                            }
                            ExifInterface.ORIENTATION_ROTATE_180 -> {
                                newBitmap = ImageUtils.getRotatedBitmap(oldBitmap, 180)
                            }
                            ExifInterface.ORIENTATION_ROTATE_270 -> {
                                newBitmap = ImageUtils.getRotatedBitmap(oldBitmap, 270)
                            }
                            else -> {
                                newBitmap = oldBitmap
                            }
                        }

                        pictureImageView.setImageBitmap(newBitmap)
                        pictureImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        // "Y" marks that a picture was set and "N" that the file was absent.
                        pictureImageView.tag = "Y"
                    } else {
                        pictureImageView.tag = "N"
                        pictureImageView.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#88484b4d")))
                    }
                } catch (e: Throwable) {
                    // Any failure is only logged, and the view keeps whatever it showed before.
                    LogUtil.e(e)
                }
            }//end fun setPictureImageView()
        }//end class DietMenuViewHolder()

        inner class ADViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            fun bind() {
                // Holders are recycled, so the old ad view is replaced on every bind.
                val nativeAdView = layoutInflater.inflate(R.layout.ad_unified_small, null) as NativeAdView
                (itemView as FrameLayout).removeAllViews()
                (itemView as FrameLayout).addView(nativeAdView)
                refreshAd(itemView as FrameLayout)
            }//end fun bind()
        }//end class ADViewHolder

        //운동 및 만보기
        inner class ExerciseNPassometerViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            fun bind(position: Int, type: Int) {
                // Type 4 shows the exercise row. Every other type falls through to the water row.
                if (type == 4) {
                    exerciseNPassometerRow()
                } else {
                    waterNDungRow(position)
                }
            }//end fun bind()
        }//end class ExerciseNPassometerViewHolder
    }//end class DailyDetailV3RecyclerAdapter
}
