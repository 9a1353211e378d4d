/*
 * Shows a picture popup with close, gallery, camera and delete controls, and makes sure the app's
 * temp directory exists when it is created. Gallery taps go to their own lambda, which opens the
 * system photo picker limited to images. Close, camera and delete taps go through onClick. Delete
 * finishes with RESULT_OK and a boolean extra keyed by a CommunityPicturePopupActivity constant.
 * Close finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.evvalia.android.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.CommunityPicturePopupActivity
import com.evvalia.android.objects.ImageInMediaStoreData
import com.evvalia.android.utils.LogUtil

import java.io.File

class V3PickVisualMediaActivity : AppCompatActivity(), View.OnClickListener {
    private var maxCount: Int = 0

    private var cameraFile: File? = null            // 카메라 촬영시 임시 파일
    private var cameraUri: Uri? = null              // 카메라 촬영시 임시 파일 - uri
    private var tempUri: Uri? = null                // 임시 이미지 영역 - uri
    private var useCrop = false

    private lateinit var closeImageButton : ImageView
    private lateinit var galleryImageButton : TextView
    private lateinit var cameraImageButton : TextView
    private lateinit var deleteTextView : TextView

    private val selectedItems : ArrayList<ImageInMediaStoreData> = ArrayList()

    /**
     * This is registered in a field initializer because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only API level 26 leaves the orientation unspecified; every other level is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_comm_picture_popup)

        closeImageButton = findViewById(R.id.activity_picture_select_pop_top_close_imagebutton)
        galleryImageButton = findViewById(R.id.activity_picture_select_pop_gallery_imagebutton)
        cameraImageButton = findViewById(R.id.activity_picture_select_pop_camera_imagebutton)
        deleteTextView = findViewById(R.id.activity_picture_select_pop_delete)

        closeImageButton.setOnClickListener(this)
        // This lambda replaces any earlier listener on the gallery button, so gallery taps reach
        // this lambda instead of onClick.
        galleryImageButton.setOnClickListener {
            // Launch the photo picker and let the user choose only images.
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        cameraImageButton.setOnClickListener(this)
        deleteTextView.setOnClickListener(this)

        // The delete option starts hidden.
        deleteTextView.visibility = View.GONE

        // mkdir creates only the last directory level; if a parent is missing it returns false and
        // the result is ignored.
        File(App.getDirTempPath()).run {
            if (!exists()) mkdir()
        }

    }

    override fun onClick(v: View?) {
        // Any throwable from a branch is logged and the activity stays open.
        try {
            when(v) {
                closeImageButton -> this.finish()
                galleryImageButton -> {}
                cameraImageButton -> {}
                deleteTextView -> {
                    val resultIntent = Intent()
                    // The key comes from CommunityPicturePopupActivity, so a caller reading that
                    // constant sees that delete was chosen.
                    resultIntent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE, true)
                    setResult(Activity.RESULT_OK, resultIntent)
                    this.finish()
                }
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }
}
