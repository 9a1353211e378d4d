/*
 * Shows a popup that lets the user pick a photo from the gallery, take one with the camera or ask
 * for deletion, and returns the choice to the caller through setResult before finishing. onCreate
 * reads the caller's extras and, when the system photo picker exists, registers a single or
 * multiple picker contract for the gallery button; otherwise the gallery button goes through
 * onClick to a permission check and the in-app grid screen. Camera capture inserts a MediaStore
 * row first and fills it through the camera app. When cropping is on, every path ends in a
 * cropImage overload, which writes the crop into a temporary file behind tempUri. That bitmap is
 * then read back and returned. The fields cameraUri, tempUri, useCrop, maxCount and selectedItems
 * carry state between launching another screen and handling its result.
 */
package com.evvalia.android

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.objects.ImageInMediaStoreData
import com.evvalia.android.utils.AndroidUtil
import com.evvalia.android.utils.DateUtil
import com.evvalia.android.utils.ForegroundDetector
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.MuCommonUtilKT
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 앨범 또는 카메라 사진 선택 하는 팝업
 */
class CommunityPicturePopupActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set from the path resolved for cameraUri, and only on the non-crop camera result.
     */
    private var cameraFile: File? = null
    /**
     * MediaStore row created in startImageCapture before the camera opens; the camera writes into
     * it, and it is deleted if the capture or a later crop is cancelled.
     */
    private var cameraUri: Uri? = null
    /**
     * Read from the "maxcount" extra, 0 when absent; it picks the picker contract and is forwarded
     * unchanged to the grid screen.
     */
    private var maxCount = 0
    /**
     * When true, each selection path hands the picked image to cropImage instead of returning it
     * directly.
     */
    private var useCrop = false
    /**
     * FileProvider URI of the temporary crop output file; both crop result handlers decode their
     * bitmap from it.
     */
    private var tempUri: Uri? = null


    //----------------------------------------------------------------
    /**
     * UI 컴포넌트
     */
    private var cameraImageButton: TextView? = null
    private var galleryImageButton: TextView? = null
    private var closeImageButton: ImageView? = null
    private var deleteTextView: TextView? = null

    private val TAG = "CommunityPicturePopupActivity"
    /**
     * Filled either by the multiple photo picker or by the grid screen's result, then returned as
     * a parcelable list.
     */
    private var selectedItems: ArrayList<ImageInMediaStoreData>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //---------------------------------------------
        // 세로 화면
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        try {
            setContentView(R.layout.activity_comm_picture_popup)

            //---------------------------------------------
            // 넘어온 Intent 데이터 확인        
            var deleteUse = false

            val i = intent
            if (i != null) {
                // A missing extra yields 0, which does not equal 1 and so selects the multiple
                // picker without a custom cap.
                maxCount = i.getIntExtra("maxcount", 0)
                deleteUse = i.getBooleanExtra(INTENT_KEY_BOOLEAN_DELETE_USE, false)
                useCrop = i.getBooleanExtra(INTENT_KEY_BOOLEAN_CROP_USE, false)

                LogUtil.d("onCreate::maxCount = $maxCount//deleteUse = $deleteUse//useCrop = $useCrop")
            }

            //---------------------------------------------
            // 버튼 
            closeImageButton = findViewById<View>(R.id.activity_picture_select_pop_top_close_imagebutton) as ImageView
            galleryImageButton = findViewById<View>(R.id.activity_picture_select_pop_gallery_imagebutton) as TextView
            cameraImageButton = findViewById<View>(R.id.activity_picture_select_pop_camera_imagebutton) as TextView
            deleteTextView = findViewById<View>(R.id.activity_picture_select_pop_delete) as TextView

            //--------------------------------------------
            // 버튼에 클릭 이벤트 처리 
            closeImageButton!!.setOnClickListener(this)

            // When the system photo picker exists, the gallery button launches it directly.
            // Otherwise it falls back to onClick, which checks permissions and opens
            // MultiSelectGridV2Activity.
            if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
                // The picker contract is chosen once, here, from maxCount. Exactly 1 gives the
                // single picker; any other value gives the multiple picker, capped at maxCount when
                // maxCount is above 1 and at the picker's own limit otherwise. It
                // must be registered in onCreate, before the activity is started.
                var pickMedia = if (maxCount == 1) {
                    registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                        ForegroundDetector.doDetecte(true)
                        if (uri == null) return@registerForActivityResult
                        // Grants this app's own package read access to the picked URI before its
                        // file path is resolved.
                        baseContext.grantUriPermission(
                            baseContext.packageName, uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        // The file path is resolved even on the crop branch, where only the URI is
                        // used.
                        var file = File(AndroidUtil.getFilePath(this, uri))
                        if (useCrop) {
                            cropImage(uri)
                        } else {
                            var data = Intent()
                            data.putExtra(INTENT_KEY_FILE_PICTURE_FILE, file)
                            data.putExtra(INTENT_KEY_FILE_PICTURE_URI, uri)
                            data.putExtra(INTENT_KEY_BOOLEAN_CROP_USE, useCrop)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    }
                } else {
                    // PickMultipleVisualMedia(maxItems) accepts only values above 1, hence the
                    // split: maxCount 5 caps the picker at 5 items, while 0 or a negative value
                    // uses the no-argument constructor and the picker's own limit.
                    registerForActivityResult(if (maxCount > 1) ActivityResultContracts.PickMultipleVisualMedia(maxCount) else ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
                        if (uris.isEmpty()) return@registerForActivityResult
                        if (useCrop) {
                            // With cropping on, only the first of the chosen URIs is cropped; the
                            // rest are ignored.
                            cropImage(uris.get(0))
                        } else {
                            for (uri in uris) {
                                // Each URI is wrapped as ImageInMediaStoreData and appended to
                                // selectedItems, so the result list keeps the picker's order.
                                var item = ImageInMediaStoreData(baseContext, uri)
                                baseContext.grantUriPermission(
                                    baseContext.packageName, uri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                                selectedItems?.add(item)
                            }

                            var data = Intent()
                            data.putParcelableArrayListExtra(
                                INTENT_KEY_FILE_PICTURE_ARRAYLIST,
                                selectedItems
                            )
                            data.putExtra(INTENT_KEY_BOOLEAN_CROP_USE, useCrop)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    }
                }

                // The click handler captures the launcher registered above; launching it from
                // onClick instead would not work because this branch never sets the activity as
                // the listener.
                galleryImageButton!!.setOnClickListener {
                    // Set to false before leaving for the picker, and back to true in the result
                    // callbacks.
                    ForegroundDetector.doDetecte(false)
                    // Launch the photo picker and let the user choose only images.
                    pickMedia.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                }

            } else {
                // 사진 선택 기능 활성화 
                galleryImageButton!!.setOnClickListener(this)
            }

            cameraImageButton!!.setOnClickListener(this)
            deleteTextView!!.setOnClickListener(this)

            //--------------------------------------------
            // 그외 기타 처리 
            // 화면에 보여주는 것 
            if (deleteUse) {
                deleteTextView!!.visibility = View.VISIBLE
            } else {
                deleteTextView!!.visibility = View.GONE
            }
            //------------------------------------------
            // 사진 임시 저장 폴더 만들기 
            var tempWorkDirectory = File(App.getDirTempPath())
            // mkdir creates only the last directory level, so this succeeds only if the parent of
            // the temp path already exists.
            if (!tempWorkDirectory.exists()) tempWorkDirectory.mkdir()
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    override fun onStart() {
        LogUtil.d("onStart::START!!!")
        super.onStart()
    }

    /**
     * 클릭 이벤트 처리 
     */
    override fun onClick(v: View) {
        try {
            // Views are matched by identity against the fields bound in onCreate; a click on any
            // other view does nothing.
            if (v === closeImageButton) {
                //------------------------------------------
                // 현재 화면 종료 시키기 
                finish()
            } else if (v === galleryImageButton) {
                //------------------------------------------
                // Permission 체크 및 권한 요청 및 처리 
                val permissionlistener: PermissionListener = object : PermissionListener {
                    override fun onPermissionGranted() {
                        LogUtil.d("Permission onPermissionGranted")
                        // Reached only once the storage or media permission is granted; the grid's
                        // result comes back to onActivityResult under its own request code.
                        var gridIntent =
                            Intent(this@CommunityPicturePopupActivity, MultiSelectGridV2Activity::class.java)
                        gridIntent.putExtra("maxcount", maxCount)
                        startActivityForResult(gridIntent, MultiSelectGridV2Activity.REQUESTCODE_MULTI_SELECT_GRID_ACTIVITY)
                    }

                    override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                        LogUtil.d("Permission Denied\n$deniedPermissions")
                        // On denial nothing is launched; the shared bottom sheet shows which
                        // permissions were refused.
                        MuCommonUtilKT.deniedPermissionBottomSheetDialogShow(
                            this@CommunityPicturePopupActivity,
                            deniedPermissions
                        )
                    }
                }
                // From API 33 (TIRAMISU) image reads need READ_MEDIA_IMAGES; older versions ask
                // for the external storage read and write permissions instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    TedPermission(this).setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES).check()
                } else {
                    TedPermission(this).setPermissionListener(permissionlistener)
                        .setPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).check()
                }
            } else if (v === cameraImageButton) {
                val permissionlistener: PermissionListener = object : PermissionListener {
                    override fun onPermissionGranted() {
                        LogUtil.d("Permission onPermissionGranted")
                        ForegroundDetector.doDetecte(false)
                        // Capture starts only after CAMERA plus the version-appropriate media
                        // permission are all granted.
                        startImageCapture()
                    }

                    override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                        LogUtil.d("Permission Denied\n$deniedPermissions")
                        MuCommonUtilKT.deniedPermissionBottomSheetDialogShow(
                            this@CommunityPicturePopupActivity,
                            deniedPermissions
                        )
                    }
                }
                // The camera path asks for the same media permission as the gallery path, plus
                // CAMERA.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    TedPermission(this).setPermissionListener(permissionlistener)
                        .setPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES
                        ).check()
                } else {
                    TedPermission(this).setPermissionListener(permissionlistener)
                        .setPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).check()
                }
            } else if (v === deleteTextView) {
                //-------------------------------------------
                // 삭제  
                //-------------------------------------------
                // result 데이터 만들기 
                var data = Intent()
                // The delete result carries only this flag, with no file, URI or bitmap.
                data.putExtra(INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE, true)
                setResult(Activity.RESULT_OK, data)
                finish()

            }
        } catch (t: Throwable) {
            LogUtil.e(t)
        }
    }

    /**
     * 카메라를 띄어주고 사진을 찍어서
     */
    private fun startImageCapture() {
        if (BuildConfig.LOGING) LogUtil.d("startImageCapture::START-----------------------------")
        // Both are cleared first so a stale URI from an earlier capture cannot be returned or
        // deleted by this one.
        cameraFile = null
        cameraUri = null
        val photoCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The display name is a timestamp string from DateUtil plus ".jpg".
        val fileName = DateUtil.getDateTimeMills() + ".jpg"
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put("mime_type", "image/jpeg")
        // Inserting creates an empty image entry in shared storage; its URI is handed to the
        // camera app through EXTRA_OUTPUT so the full-size photo is written there.
        cameraUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (BuildConfig.LOGING) LogUtil.d("startImageCapture::cameraUri = $cameraUri")
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        // The read and write grants let the camera app fill the MediaStore entry.
        photoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        photoCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // The result comes back to onActivityResult with PICK_FROM_CAMERA.
        startActivityForResult(photoCaptureIntent, PICK_FROM_CAMERA)
    }

    /**
     * 카메라로 사진 찍은 결과 값 처리 
     * 앨범에서 사진 선택 한 결과 값 처리 
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtil.d(
            TAG,
            "requestCode = " + requestCode + ", resultCode = " + resultCode
                    + ", data = " + data
        )

        LogUtil.intent(data)

        LogUtil.d(
            TAG, "useCrop = " + useCrop + " :: " + cameraFile
                    + ", " + if ((cameraFile == null)) "null" else cameraFile!!.exists()
        )

        LogUtil.d(
            TAG, "useCrop = " + useCrop + " :: " + cameraUri
                    + ", " + if ((cameraUri == null)) "null" else cameraUri.toString()
        )
        // Runs for every result, including cancelled ones.
        ForegroundDetector.doDetecte(true)

        // Any non-OK code ends here. Only RESULT_CANCELED also removes the pending camera entry;
        // other codes just return without setting a result.
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                //-----------------------------------------------------
                // 사진 선택 및 촬영 하다가 취소 한 경우
                try {
                    if (LogUtil.LOG_UTIL_LOG) LogUtil.d("onActivityResult::resultCode is RESULT_CANCELED!!! ")
                    //-----------------------------------------------------------
                    // 이전 과정에서 카메라를 켜고 사진 찍기 취소 하였을 경우 preview image 삭제
                    if (LogUtil.LOG_UTIL_LOG) LogUtil.d("onActivityResult::cameraUri = $cameraUri")
                    // Deleting the placeholder inserted by startImageCapture keeps an empty or
                    // unfinished image out of the gallery when the capture is cancelled.
                    if (cameraUri != null) {
                        contentResolver.delete(cameraUri!!, null, null)
                        cameraUri = null
                    }
                } catch (t: Throwable) {
                    LogUtil.e(t)
                }
            }
            return
        }
        try {
            // Handles a document-style album pick; a persistable grant keeps access to the URI
            // beyond this activity's lifetime.
            if (requestCode == PICK_FROM_ALBUM) {
                val photoUri = data!!.data
                LogUtil.d("data = $data")
                LogUtil.d("uri = $photoUri")
                LogUtil.d("uri = ${photoUri!!.path}")

                contentResolver.takePersistableUriPermission(
                    photoUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                //-------------------------------------------------------------------
                //-- uri를 이용해서 file 객체 만들기 

                val filePath = AndroidUtil.getFilePath(this, photoUri)
                // Built from the filesystem path resolved for the content URI so the caller gets
                // both a File and the URI.
                val contentFile = File(filePath)
                if (useCrop) {
                    // Returns without finishing; the popup stays open until the crop result
                    // arrives.
                    cropImage(photoUri)
                    return
                } else {
                    LogUtil.d("file = $contentFile, exites() = " + contentFile.exists())
                    var data = Intent()
                    data.putExtra(INTENT_KEY_FILE_PICTURE_FILE, contentFile)
                    data.putExtra(INTENT_KEY_FILE_PICTURE_URI, photoUri)
                    data.putExtra(INTENT_KEY_BOOLEAN_CROP_USE, useCrop)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            } else if (requestCode == PICK_FROM_CAMERA) {
                if (useCrop) {
                    cropImage(cameraUri)
                } else {
                    var data = Intent()
                    // The camera wrote into cameraUri, so its path is resolved here to build the
                    // returned File.
                    cameraFile = File(AndroidUtil.getFilePath(this, cameraUri!!))
                    data.putExtra(INTENT_KEY_FILE_PICTURE_FILE, cameraFile)
                    data.putExtra(INTENT_KEY_FILE_PICTURE_URI, cameraUri)
                    data.putExtra(INTENT_KEY_BOOLEAN_CROP_USE, useCrop)
                    setResult(Activity.RESULT_OK, data)
                    // The media scan broadcast is sent after the result is set but before finish.
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            cameraUri
                        )
                    )
                    finish()
                }
                return
            } else if (requestCode == CROP_FROM_CAMERA) {
                //====================================
                // Crop를 하는경우 이쪽 결과로 넘어 온다.
                val cropImageBitmap = ThumbnailUtils.extractThumbnail(
                    MediaStore.Images.Media.getBitmap(contentResolver, tempUri),
                    256, 256
                )
                // This branch handles the result of the deprecated File-based cropImage. It
                // decodes the full image at tempUri and center-crops it to a 256 by 256 thumbnail
                // with extractThumbnail.
                val stream = ByteArrayOutputStream()
                cropImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                var data = Intent()
                // The bitmap itself is put into the result Intent; its 256 by 256 size keeps it
                // small.
                data.putExtra(INTENT_KEY_BITMAP_CROP_IMAGE, cropImageBitmap)
                data.putExtra(INTENT_KEY_BOOLEAN_CROP_USE, useCrop)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (requestCode == MultiSelectGridV2Activity.REQUESTCODE_MULTI_SELECT_GRID_ACTIVITY) {
                // 갤러리에서 사진 선택 한 결과 인 경우에만 처리 하기 
                selectedItems = data!!.getParcelableArrayListExtra("imagedata")
                if (useCrop) {
                    if (selectedItems != null) {
                        var url: String? = null
                        // The first item is located by its stored path when it has no URI,
                        // otherwise by resolving its URI to a path.
                        if (selectedItems!!.get(0)._Uri == null) {
                            url = selectedItems!!.get(0)._imgPath
                        } else {
                            url = AndroidUtil.getFilePath(this, selectedItems!!.get(0)._Uri)
                        }

                        if (url != null) {
                            // The path is wrapped as a content URI under the authority packageName
                            // + ".provider", so the crop app can read it through the grant in
                            // cropImage.
                            var photoUri = FileProvider.getUriForFile(
                                this,
                                packageName + ".provider",
                                File(url)
                            )
                            cropImage(photoUri)
                        }
                        // Returning skips finish so the popup waits for the crop result. A null
                        // list falls through to finish with no result set.
                        return

                    }


                } else {
                    var data = Intent()
                    data.putParcelableArrayListExtra(
                        INTENT_KEY_FILE_PICTURE_ARRAYLIST,
                        selectedItems
                    )
                    data.putExtra(INTENT_KEY_BOOLEAN_CROP_USE, useCrop)
                    setResult(Activity.RESULT_OK, data)
                }
                // Reached for the non-crop grid result and for a null list while cropping.
                finish()
            }
        } catch (t: Throwable) {
            LogUtil.e(t)
        }
    }


    //------------------------------------------------------------------------------------------------
    // 크롭 결과는 tempUri 파일에서 읽어 온다.
    private var cropActivityResultLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_CANCELED) {
                // A cancelled crop also deletes a pending camera entry. This means a camera shot
                // taken only for cropping is discarded.
                if (cameraUri != null) {
                    contentResolver.delete(cameraUri!!, null, null);
                    cameraUri = null;
                }
                return@registerForActivityResult;
            }

            // The crop app wrote its output to tempUri; it is decoded and reduced to a 256 by 256
            // thumbnail, as in the CROP_FROM_CAMERA branch.
            var cropImageBitmap = ThumbnailUtils.extractThumbnail(
                MediaStore.Images.Media.getBitmap(contentResolver, tempUri),
                256, 256
            )
            val stream = ByteArrayOutputStream()
            cropImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            var data = Intent()
            data.putExtra(INTENT_KEY_BITMAP_CROP_IMAGE, cropImageBitmap)
            data.putExtra(INTENT_KEY_BOOLEAN_CROP_USE, useCrop)
            setResult(Activity.RESULT_OK, data)
            finish()
        };

    /**
     * Creates a temp output file, finds an activity for the "com.android.camera.action.CROP"
     * action and launches the first match explicitly. A 1:1, 256 by 256 crop is written to
     * tempUri. With no handler, only a toast is shown and the popup stays open.
     */
    fun cropImage(photoUri: Uri?) {
        ForegroundDetector.doDetecte(false)

        // 이미지 처리를 위한 작업 공간 만들기 
        var tempWorkDirectory = File(App.getDirTempPath())
        // The output file gets a unique name starting with "cropTmp" and ending in ".jpg" in the
        // app temp directory; on IOException it is null.
        var contentFile = try {
            File.createTempFile("cropTmp", ".jpg", tempWorkDirectory)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        // The source URI is granted to the "com.android.camera" package by name, whichever crop
        // app is actually resolved below.
        grantUriPermission("com.android.camera", photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val cropIntent = Intent("com.android.camera.action.CROP")
        cropIntent.setDataAndType(photoUri, "image/*")
        // An empty list means no installed app handles the crop action.
        val resInfoList = packageManager.queryIntentActivities(cropIntent, 0)
        if (resInfoList.size == 0) {
            Toast.makeText(this, "사진 자르기 앱이 없어서 취소합니다.", Toast.LENGTH_SHORT).show();
        } else {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.putExtra("crop", "true")
            // Aspect 1:1 with a 256 by 256 output asks for a square crop.
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            cropIntent.putExtra("outputX", 256)
            cropIntent.putExtra("outputY", 256)
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The output file becomes a content URI, because a crop app in another process can
            // only write into it through a FileProvider grant.
            tempUri = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".provider",
                contentFile!!
            );
            cropIntent.putExtra("return-data", true)
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            // A copy of the crop Intent is given an explicit component, the first resolved
            // activity, so no chooser appears and the grant below matches the app that runs.
            var i   = Intent(cropIntent);
            var res = resInfoList.get(0);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The resolved crop app receives read and write access to tempUri so it can store its
            // output there.
            grantUriPermission(res.activityInfo.packageName, tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            i.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name);

            // The result arrives in cropActivityResultLauncher, not in onActivityResult.
            cropActivityResultLauncher!!.launch(i)
        }
    }

    /**
     * File을 Content Uri로 변경해서 크롭 화면에 보내는 방식.
     * @param contentFile 크롭할 파일
     */
    @Deprecated("")
    fun cropImage(contentFile: File?) {
        var fileUri: Uri? = null
        // The source file becomes a content URI under the app's FileProvider authority before
        // being offered to the crop app.
        fileUri = FileProvider.getUriForFile(
            this@CommunityPicturePopupActivity,
            applicationContext.packageName + ".provider",
            contentFile!!
        )
        var tempWorkDirectory = File(App.getDirTempPath())
        // From here on this name refers to the new temp output file, not the parameter.
        var contentFile: File? = null
        try {
            contentFile = File.createTempFile("cropTmp", ".jpg", tempWorkDirectory)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        grantUriPermission(
            "com.android.camera",
            fileUri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        val cropIntent = Intent("com.android.camera.action.CROP")
        cropIntent.setDataAndType(fileUri, "image/*")
        val resInfoList =
            getPackageManager().queryIntentActivities(cropIntent, 0)

        // Without a crop handler the method shows a toast and returns, leaving the popup open.
        if (resInfoList.size == 0) {
            Toast.makeText(
                this@CommunityPicturePopupActivity,
                "사진 자르기 앱이 없어서 취소합니다.",
                Toast.LENGTH_SHORT
            ).show()
            return
        } else {
            // Unlike the Uri overload, the resolved crop app is also granted read and write access
            // to the source URI.
            grantUriPermission(
                resInfoList.get(0).activityInfo.packageName, fileUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            );
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("crop", "true")
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            cropIntent.putExtra("outputX", 256)
            cropIntent.putExtra("outputY", 256)
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The crop output goes to a FileProvider URI for the temp file, the same as in the Uri
            // overload.
            tempUri = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".provider",
                contentFile!!
            );
            cropIntent.putExtra("return-data", true)
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            var i = Intent(cropIntent)
            var res = resInfoList.get(0)
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(
                res.activityInfo.packageName, tempUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            i.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name);

            // Uses the older request-code path, so the result lands in the CROP_FROM_CAMERA branch
            // of onActivityResult.
            startActivityForResult(i, CROP_FROM_CAMERA);
        }
    }

    /**
     * 이미지를 JPEG 파일로 저장한다.
     */
    private fun storeCropImage(bitmap: Bitmap, filePath: String) {
        // Creates the file if absent and writes the bitmap as JPEG at quality 100. Any exception
        // is printed and swallowed, so callers get no failure signal.
        val copyFile = File(filePath)
        var out: BufferedOutputStream? = null

        try {

            copyFile.createNewFile()
            out = BufferedOutputStream(FileOutputStream(copyFile))

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)

            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    //----------------------------------------------------------------------------------------------------
    // static member

    companion object {
        // crop시 사용 여부
        const val INTENT_KEY_BOOLEAN_CROP_USE: String = "INTENT_KEY_BOOLEAN_CROP_USE"

        /**
         * Crop한 이미지 결과 키
         */
        const val INTENT_KEY_BITMAP_CROP_IMAGE: String = "INTENT_KEY_BITMAP_CROP_IMAGE"

        // ------------------------------------
        // 데이터 

        /**
         * 삭제 기능 사용 여부
         */
        const val INTENT_KEY_BOOLEAN_DELETE_USE: String = "INTENT_KEY_BOOLEAN_DELETE_USE"

        /**
         * 삭제 여부 결과 키
         */
        const val INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE: String =
            "INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE"

        /**
         * Request code for the camera capture; it must stay distinct from the album, crop and grid
         * codes that onActivityResult tells apart.
         */
        private const val PICK_FROM_CAMERA = 0

        /**
         * 앨범 서택용 코드 
         */
        private const val PICK_FROM_ALBUM = 1

        /**
         * 카메라 crop 하기 
         */
        private const val CROP_FROM_CAMERA = 2

        const val REQUEST_CODE: Int = 5876

        /**
         * 성공시 결과 값 File
         */
        const val INTENT_KEY_FILE_PICTURE_FILE: String = "INTENT_KEY_FILE_PICTURE_FILE"

        /**
         * 결과 값 Uri
         */
        const val INTENT_KEY_FILE_PICTURE_URI: String = "INTENT_KEY_FILE_PICTURE_URI"
        /**
         * Declared as a plain val, not const, so it is read through the companion at run time
         * rather than inlined.
         */
        val INTENT_KEY_IMAGE_MEDIA_STORE_DATA = "INTENT_KEY_IMAGE_MEDIA_STORE_DATA"

        /**
         *
         * 앨범 선택 결과 값 임. 계속 여러개 선택 할수 있는 내용임.
         */
        const val INTENT_KEY_FILE_PICTURE_ARRAYLIST: String = "INTENT_KEY_FILE_PICTURE_ARRAYLIST"

    }


}
