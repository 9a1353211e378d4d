/*
 * Lets the user pick a video from the gallery, record one with the camera, or ask for deletion,
 * and returns the outcome to the calling activity as a result intent. Gallery selection uses the
 * system photo picker when the device has one. Otherwise it goes through a runtime permission
 * check and a document chooser. Recording goes through a permission check and startVideoCapture,
 * which fills cameraUri and camaraFile; onActivityResult reads both back, resolves a file path
 * with getRealPathFromURI and returns path and Uri together. A cancelled recording has its
 * prepared output entry deleted.
 */
package com.evvalia.android;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.ForegroundDetector;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;

public class CommunityVideoPopupActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 5877;
    public static final String INTENT_KEY_FILE_VIDEO_FILE = "INTENT_KEY_FILE_VIDEO_FILE";
    public static final String INTENT_KEY_FILE_VIDEO_URI = "INTENT_KEY_FILE_VIDEO_URI";
    public static final String INTENT_KEY_BOOLEAN_DELETE_USE = "INTENT_KEY_BOOLEAN_DELETE_USE";   // 삭제 사용을 위한 DELETE 노출 여부
    public static final String INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE = "INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE";    // DELETE 선택 시 true 로 반환한다.
    private final String TAG = CommunityVideoPopupActivity.class.getSimpleName();

    private ImageView closeImageButton;
    /**
     * onClick tells these controls apart by comparing the clicked view with these fields, so they
     * must be assigned in onCreate before any click can arrive.
     */
    private TextView galleryImageButton, cameraImageButton, deleteTextView;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a recording result from a gallery result.
     */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_ALBUM = 1;

    private boolean useCrop = false;

    /**
     * Output location handed to the camera app. startVideoCapture sets it, onActivityResult
     * returns it on success or deletes it on cancellation, and the photo picker callback also
     * deletes it when nothing was picked.
     */
    private Uri cameraUri;
    private ArrayList<ImageInMediaStoreData> selectedItems = new ArrayList<>();
    /**
     * Target file of a recording below Android 10. On Android 10 and above it stays null until
     * onActivityResult derives it from cameraUri.
     */
    private File camaraFile;


    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        /***** 향상된 화면 고정 계획 *****/
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.O ) {
            // Only API 26 itself leaves the orientation unspecified; every other API level is
            // locked to portrait.
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
        }
        else {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }


        // Any throwable while building the screen is logged and swallowed, so the popup stays open
        // with whatever listeners were attached before the failure.
        try {
            setContentView( R.layout.activity_comm_vod_popup );

            // boolean 값을 가져온다.
            boolean deleteUse = false;
            Intent intent = getIntent();
            if ( intent != null ) {
                // A missing extra counts as false, so the delete option is shown only when the
                // caller explicitly passes true.
                deleteUse = intent.getBooleanExtra( INTENT_KEY_BOOLEAN_DELETE_USE, false );

                LogUtil.d( "onCreate::deleteUse = " + deleteUse );
            }

            closeImageButton = (ImageView) findViewById( R.id.activity_picture_select_pop_top_close_imagebutton );
            galleryImageButton = (TextView) findViewById( R.id.activity_picture_select_pop_gallery_imagebutton );
            cameraImageButton = (TextView) findViewById( R.id.activity_picture_select_pop_camera_imagebutton );
            deleteTextView = (TextView) findViewById( R.id.activity_picture_select_pop_delete );

            closeImageButton.setOnClickListener( this );
            // With the system photo picker available, the gallery button launches pickMedia
            // directly with a video-only filter and no runtime permission request. Otherwise it is
            // routed to onClick, which asks for storage permissions and opens a document chooser.
            if ( ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable( this )) {
                galleryImageButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick ( View v ) {
                        // Foreground detection is switched off with false before leaving for an
                        // external screen; onActivityResult switches it back on with true.
                        ForegroundDetector.doDetecte( false );

                        // Launch the photo picker and let the user choose only videos.
                        pickMedia.launch(
                                new PickVisualMediaRequest.Builder()
                                        .setMediaType( ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE )
                                        .build()
                        );
                    }
                });
            } else {
                galleryImageButton.setOnClickListener( this );
            }
            cameraImageButton.setOnClickListener( this );
            deleteTextView.setOnClickListener( this );

            // 삭제 사용
            if ( deleteUse == true ) {
                deleteTextView.setVisibility( View.VISIBLE );
            }
            // DELETE 사용하지 않는다.
            else {
                deleteTextView.setVisibility( View.GONE );
            }

            // 임시 폴더 없으면 생성.
            File tempDirFile = new File( App.getDirTempPath() );
            if ( !tempDirFile.exists() ) {
                // mkdir creates only the last directory of App.getDirTempPath(), so its parent has
                // to exist already.
                tempDirFile.mkdir();
            }

        }
        catch ( Throwable t ) {
            LogUtil.e( t );
        }

    }

    @Override
    protected void onStart(){
        LogUtil.d( "onStart::START!!!" );
        super.onStart();
    }


    @Override
    public void onClick ( View v ) {
        // Any throwable from a branch is logged and the popup stays open without a result.
        try {

            // 종료
            if ( v.equals( closeImageButton )) {
                finish();
            }
            // 갤러리 이동
            else if ( v.equals( galleryImageButton )) {
                // Runs only after TedPermission reports the requested permissions as granted; a
                // denial instead shows the app's bottom sheet listing the denied permissions.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted () {
                        LogUtil.d( "Permission onPermissionGranted" );

                        Intent intent = new Intent( Intent.ACTION_PICK );
                        intent.setType( "*/*" );
                        // setAction replaces ACTION_PICK, so the chooser receives
                        // ACTION_OPEN_DOCUMENT. The wildcard type combined with EXTRA_MIME_TYPES
                        // limits the offered documents to video types.
                        intent.setAction( Intent.ACTION_OPEN_DOCUMENT );
                        intent.addCategory( Intent.CATEGORY_OPENABLE );

                        String[] mimeTypes = {"video/*"};
                        intent.putExtra( Intent.EXTRA_MIME_TYPES, mimeTypes );
                        intent.putExtra( "return-data", true );
                        // 200 × 1024 × 1024 = 209,715,200 bytes; the long suffix keeps the product
                        // in long arithmetic as the extra expects.
                        intent.putExtra( MediaStore.EXTRA_SIZE_LIMIT, 200 * 1024 * 1024L );
                        intent.putExtra( MediaStore.EXTRA_DURATION_LIMIT, 60 );// 1분까지 제한

                        // Persistable read access lets onActivityResult call
                        // takePersistableUriPermission on the returned document.
                        intent.addFlags( Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION );
                        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                        ForegroundDetector.doDetecte( false );
                        startActivityForResult( Intent.createChooser( intent, "Select Video" ), PICK_FROM_ALBUM );
                    }

                    @Override
                    public void onPermissionDenied ( ArrayList<String> deniedPermissions ) {
                        LogUtil.d( "Permission Denied\n" + deniedPermissions.toString() );
                        MuCommonUtilKT.deniedPermissionBottomSheetDialogShow( CommunityVideoPopupActivity.this, deniedPermissions );
                    }
                };
                // From Android 13 (TIRAMISU) the request is READ_MEDIA_IMAGES; earlier levels ask
                // for the legacy read and write storage permissions instead.
                if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ) {
                    new TedPermission( this )
                            .setPermissionListener( permissionlistener )
                            .setPermissions(
                                    READ_MEDIA_IMAGES
                            )
                            .check();
                }
                else {
                    new TedPermission( this )
                            .setPermissionListener( permissionlistener )
                            .setPermissions(
                                    READ_EXTERNAL_STORAGE,
                                    WRITE_EXTERNAL_STORAGE
                            )
                            .check();
                }
            }
            // 카메라 이동
            else if ( v.equals( cameraImageButton )) {
                // Recording requires CAMERA plus the same version-dependent storage permissions as
                // the gallery branch before startVideoCapture runs.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted () {
                        LogUtil.d( "Permission onPermissionGranted" );

                        ForegroundDetector.doDetecte( false );
                        startVideoCapture();
                    }

                    @Override
                    public void onPermissionDenied ( ArrayList<String> deniedPermissions ) {
                        LogUtil.d( "Permission Denied\n" + deniedPermissions.toString() );
                        MuCommonUtilKT.deniedPermissionBottomSheetDialogShow( CommunityVideoPopupActivity.this, deniedPermissions );
                    }
                };
                if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ) {
                    new TedPermission( this )
                            .setPermissionListener( permissionlistener )
                            .setPermissions(
                                    CAMERA,
                                    READ_MEDIA_IMAGES
                            )
                            .check();
                }
                else {
                    new TedPermission( this )
                            .setPermissionListener( permissionlistener )
                            .setPermissions(
                                    CAMERA,
                                    READ_EXTERNAL_STORAGE,
                                    WRITE_EXTERNAL_STORAGE
                            )
                            .check();
                }
            }
            // 삭제 이동
            else if ( v.equals( deleteTextView )) {
                // 정상 반환된다.
                Intent intent = new Intent();
                // 삭제 태그를 삽입한다.
                intent.putExtra( CommunityVideoPopupActivity.INTENT_KEY_BOOLEAN_RESULT_SELECTED_DELETE, true );
                // 응답
                setResult( RESULT_OK, intent );
                // 종료!!!!
                finish();
            }

        }
        catch ( Throwable t ) {
            LogUtil.e( t );
        }
    }


    /**
     * Prepares an output location for the camera app, remembers it in cameraUri (and in camaraFile
     * below Android 10), then starts the capture under PICK_FROM_CAMERA. camaraFile is reset first
     * so a value left from an earlier capture is not reused.
     */
    private void startVideoCapture () {

        // var init
        camaraFile = null;

        // resolver video capture
        Intent intent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );

        // Android 29 미만과 이상 분리
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ) {
            // The name is the DateUtil timestamp plus .mp4 inside the public DCIM folder; the
            // camera app writes the content to the EXTRA_OUTPUT location.
            camaraFile = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), DateUtil.getDateTimeMills() + ".mp4" );
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                // From Android 7 a file scheme Uri cannot be handed to another app, so a
                // FileProvider content Uri under the authority packageName + ".provider" is used
                // and read access granted. That authority must match a provider declared for the
                // app.
                cameraUri = FileProvider.getUriForFile( this, getApplicationContext().getPackageName() + ".provider", camaraFile );
                intent.putExtra( MediaStore.EXTRA_OUTPUT, cameraUri );
                intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
            }
            else {
                // Below Android 7 a plain file scheme Uri can be passed to the camera app.
                cameraUri = Uri.fromFile( camaraFile );
                intent.putExtra( MediaStore.EXTRA_OUTPUT, cameraUri );
            }

            if ( BuildConfig.LOGING ) LogUtil.d( "startImageCapture::29미만::cameraUri = " + cameraUri );
        }
        // Android 29 이상
        else {
            // On Android 10 and above no File object is made. A row is inserted into the shared
            // video collection, its content Uri becomes the output, and camaraFile is left null.
            String fileName = DateUtil.getDateTimeMills() + ".mp4";
            ContentValues values = new ContentValues();
            values.put( MediaStore.Images.Media.DISPLAY_NAME, fileName );
            values.put( MediaStore.Images.Media.MIME_TYPE, "video/mp4" );
            cameraUri = getContentResolver().insert( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values );

            if ( BuildConfig.LOGING ) LogUtil.d( "startImageCapture::29이상::cameraUri = " + cameraUri );
            intent.putExtra( MediaStore.EXTRA_OUTPUT, cameraUri );
            // The camera app needs write access to fill the inserted entry, as well as read access
            // to it.
            intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        }

        // 품질 설정
        intent.putExtra( MediaStore.EXTRA_VIDEO_QUALITY, 1 );   // 0 이 Low 품질에 해당하며 낮은 MMS 용. 반대로 1인 High 는 고화질.
        intent.putExtra( MediaStore.EXTRA_SIZE_LIMIT, 200 * 1024 * 1024L );      // 200 MB 로 제한
        intent.putExtra( MediaStore.EXTRA_DURATION_LIMIT, 60 );   // 1분까지 제한

        // request startActivity
        startActivityForResult( intent, PICK_FROM_CAMERA );
    }


    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        LogUtil.d( TAG, "requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data );
        LogUtil.intent( data );
        LogUtil.d( TAG, "" + camaraFile + ", " + ((camaraFile == null) ? "null" : camaraFile.exists()) );

        // 결과가 돌아오면 포그라운드 감지를 다시 켠다.
        ForegroundDetector.doDetecte( true );

        // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code leaves the popup
        // open without a result, and any throwable is logged.
        try {


            if ( resultCode == RESULT_OK ) {
                // 갤러리 파일 선택일 경우
                if ( PICK_FROM_ALBUM == requestCode ) {


                    // Gallery branch: the picked Uri is kept accessible, converted to a file path
                    // where possible, and both are returned. The path can be null, or a bare Uri
                    // path, when no file column resolves.
                    final Uri uri = data.getData();
                    LogUtil.d( "data = " + data );
                    LogUtil.d( "uri = " + uri );
                    LogUtil.d( "uri.getPath() = " + uri.getPath() );
                    int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    // Keeps the read and write grants on the document after this activity
                    // finishes, so the caller can still open the returned Uri.
                    getContentResolver().takePersistableUriPermission( uri, takeFlags );

                    String path = getRealPathFromURI( uri );

                    LogUtil.e( "path = " + path );

                    // 성공 반환!
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra( CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_FILE, path );
                    resultIntent.putExtra( CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_URI, uri );
                    setResult( RESULT_OK, resultIntent );
                    finish();

                }
                // 촬영에 의한 내부 파일 생성일 경우
                else if ( PICK_FROM_CAMERA == requestCode ) {

                    if ( LogUtil.LOG_UTIL_LOG ) LogUtil.d( "onActivityResult::PICK_FROM_CAMERA::cameraUri = " + cameraUri );
                    if ( LogUtil.LOG_UTIL_LOG ) LogUtil.d( "onActivityResult::PICK_FROM_CAMERA::camaraFile = " + camaraFile );

                    // 파일 객체가 없으면 Uri 에서 경로를 구한다.
                    if ( camaraFile == null ) {
                        // On Android 10 and above camaraFile is still null here, so its path is
                        // looked up from the inserted MediaStore entry through getRealPathFromURI.
                        camaraFile = new File( getRealPathFromURI( cameraUri ) );
                        if ( LogUtil.LOG_UTIL_LOG ) LogUtil.d( "onActivityResult::PICK_FROM_CAMERA::if::camaraFile = " + camaraFile );
                    }

                    Intent resultIntent = new Intent();
                    // The success result carries the absolute file path and the output Uri.
                    // setResult comes before the scan broadcast and finish, so the result is in
                    // place when the popup closes.
                    resultIntent.putExtra( CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_FILE, camaraFile.getAbsolutePath() );
                    resultIntent.putExtra( CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_URI, cameraUri );
                    setResult( RESULT_OK, resultIntent );
                    // Asks the media scanner to index the recorded file through a file scheme Uri
                    // built from its path.
                    Intent intentM = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse( "file://" + camaraFile.getPath() ) );        // 강제 scan
                    sendBroadcast( intentM );
                    finish();
                }
            }
            // RESULT_CANCELED 일 경우
            else if ( resultCode == RESULT_CANCELED ) {

                if ( LogUtil.LOG_UTIL_LOG ) LogUtil.d( "onActivityResult::resultCode is RESULT_CANCELED!!! " );
                if ( LogUtil.LOG_UTIL_LOG ) LogUtil.d( "onActivityResult::cameraUri = " + cameraUri );

                if ( cameraUri != null ) {          // RESULT_CANCELED 인 경우 물리 데이터를 생성 하였어도 취소 하였으므로 데이터 삭제처리.
                    getContentResolver().delete( cameraUri, null, null );
                    // Clearing the field stops a later cancellation or an empty photo-picker
                    // result from deleting the same entry again.
                    cameraUri = null;
                }
            }
        }
        catch ( Throwable t ) {
            LogUtil.e( t );
        }
    }


    /**
     * Uri 에서 실제 파일 경로를 구한다.
     */
    private String getRealPathFromURI ( Uri contentUri ) {
        // Resolution order: document-id lookup via generateFromKitkat on API 19 and above, then
        // the DATA column of the Uri itself, then contentUri.getPath(). Any throwable along the
        // way yields null.
        try {
            final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            LogUtil.e( "isKitKat =" +  isKitKat );

            String filePath;

            if ( isKitKat ) {
               filePath = generateFromKitkat(contentUri);
               LogUtil.e( "filePath =" +  filePath );

               if ( filePath != null) {
                   return filePath;
               }
            }

            // Queries the Uri directly for the file path column. A null cursor or an empty result
            // leaves filePath null.
            Cursor cursor = getContentResolver().query(contentUri, new String[] {MediaStore.Video.Media.DATA}, null, null, null );
            filePath = null;
            if ( cursor != null ) {

                 if ( cursor.moveToFirst() ) {
                     filePath = cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.Video.Media.DATA ));
                 }
                 cursor.close();
            }
            LogUtil.e( "filePath =" +  filePath );
            // When no row gives a path, the path portion of the Uri is returned, which may not be
            // a file system path.
            return filePath == null ? contentUri.getPath() : filePath;
        }
        catch (Throwable t){
            LogUtil.e( t );
        }
        return null;
    }


    @SuppressLint("NewApi")
    private String generateFromKitkat(Uri uri) {
        String filePath = null;
        // Only document Uris are looked up here; any other Uri returns null so getRealPathFromURI
        // falls back to its own query.
        if ( DocumentsContract.isDocumentUri( this, uri ) ) {
            String wholeId = DocumentsContract.getDocumentId( uri );
            // The document id is split on the colon and its second part is used as the video _ID.
            // For an id such as video:42, the query selects _ID = 42 in the shared video
            // collection.
            String id = wholeId.split( ":")[1];
            String[] column = {MediaStore.Video.Media.DATA};
            String sel = MediaStore.Video.Media._ID + "=?";
            Cursor cursor = getContentResolver().query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[] {id}, null );

            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }

            cursor.close();
        }
        return filePath;
    }

    // 시스템 포토 피커로 영상 선택.
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        // Receives the photo picker result. It is registered in a field initializer, so
        // registration happens before the activity starts, as registerForActivityResult requires.
        // A null uri means the picker closed without a choice.
        if (uri == null) {
            // 선택되지 않았을 때, 카메라용으로 만들어 둔 임시 항목이 있으면 삭제처리한다.
            if ( cameraUri != null) {
                getContentResolver().delete( cameraUri, null, null );
                cameraUri = null;
            }
            return;
        }

        // Grants read access on the picked Uri to this app's own package before its path is
        // resolved.
        grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // path may be null; the Uri is returned alongside it so the caller can still open the
        // video.
        String path = getRealPathFromURI( uri );

        // 성공 반환!
        Intent intent = new Intent();
        intent.putExtra( CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_FILE, path );
        intent.putExtra( CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_URI, uri );
        // The read and write grant flags are set on the result intent handed back to the calling
        // activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        setResult( RESULT_OK, intent );
        finish();
    });

}
