/*
 * Keeps full-screen video state in the fields set by onShowCustomView and cleared by
 * onHideCustomView; a non-null customView marks that a video is showing. The video is placed in a
 * black holder laid over the window's decor view, and the screen orientation is saved on show and
 * restored on hide. For file input, the WebView's callback and any camera output Uri are kept in
 * public fields until the fragment delivers the result. Foreground detection is turned off before
 * the picker opens, so coming back from it is not reported as a return to the foreground.
 */
package com.evvalia.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evvalia.android.App;

import java.io.File;

/**
 * WebChromeClient of the community WebView: shows loading progress, plays HTML5 video full screen
 * over the window, and answers &lt;input type="file"&gt; with a picker or the camera. The picker
 * result comes back to the fragment's onActivityResult (2001, 2002), which hands it to the stored
 * callbacks.
 */
public class FullscreenableChromeClient extends WebChromeClient {

    private static final String TAG = FullscreenableChromeClient.class.getSimpleName();

    public static final int REQUEST_CODE_FILE_CHOOSER_NORMAL = 2001;
    public static final int REQUEST_CODE_FILE_CHOOSER_LOLLIPOP = 2002;

    /**
     * One LayoutParams instance fills its parent both for the video inside the holder and for the
     * holder inside the decor view.
     */
    private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private final AppCompatActivity activity;
    private final Fragment fragment;
    private final ProgressBar progressBar;

    private FrameLayout fullScreenContainer;
    private View customView;
    private CustomViewCallback customViewCallback;
    /**
     * Holds the requested orientation from before full screen, so onHideCustomView can put it
     * back.
     */
    private int originalOrientation;

    /** 롤리팝 미만 파일 선택 결과를 받을 콜백 **/
    public ValueCallback<Uri> filePathCallbackNormal;
    /** 롤리팝 이상 파일 선택 결과를 받을 콜백 **/
    public ValueCallback<Uri[]> filePathCallbackLollipop;
    /** 카메라로 찍은 사진이 저장될 Uri **/
    public Uri cameraImageUri;

    public FullscreenableChromeClient(AppCompatActivity activity, Fragment fragment, ProgressBar progressBar) {
        this.activity = activity;
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // With no progress bar, progress updates are ignored.
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show request while a video is already up is refused by telling its callback the
        // view is hidden at once, so the first video stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Saved before switching to SENSOR, so the orientation the screen had before is the one
        // restored.
        originalOrientation = activity.getRequestedOrientation();
        // The holder goes on the decor view, above all of the activity's content.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullScreenContainer = new FullscreenHolder(activity);
        fullScreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullScreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
        setFullscreen(true);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        // Runs while customView is still set, so setFullscreen can reset that view's system UI
        // visibility before the reference is dropped.
        setFullscreen(false);
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(fullScreenContainer);
        fullScreenContainer = null;
        customView = null;
        // The WebView is told the view is hidden only after the holder is removed, and the
        // callback is then cleared.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        activity.setRequestedOrientation(originalOrientation);
    }

    private void setFullscreen(boolean enabled) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (enabled) {
            // OR sets only the full-screen bit and keeps the window's other flags.
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            // AND with the complement clears only the full-screen bit.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        win.setAttributes(winParams);
    }

    /**
     * 롤리팝 미만 WebView 가 부르는 파일 선택 (SDK 에 공개되지 않은 메소드)
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        LogUtil.d(TAG, "openFileChooser::acceptType = " + acceptType);
        // Kept until the picker result arrives; request code 2001 marks this path.
        filePathCallbackNormal = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // With detection off, returning from the picker does not fire onBecameForeground.
        ForegroundDetector.doDetecte(false);
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER_NORMAL);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        LogUtil.d(TAG, "onShowFileChooser::START!!!");
        // 앞의 선택이 끝나지 않았으면 취소로 돌려준다.
        if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
        }
        filePathCallbackLollipop = filePathCallback;

        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");

        Intent chooser = Intent.createChooser(contentIntent, null);

        // 카메라로 찍은 사진은 data 없이 돌아오므로 cameraImageUri 에 저장한다.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is offered only when some app can handle ACTION_IMAGE_CAPTURE.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                // Named with a 17-digit timestamp down to the millisecond, so two captures a
                // second apart get different files.
                File cameraFile = new File(App.getDirTempPath(), DateUtil.getDateTimeMills() + ".jpg");
                // A FileProvider Uri together with the write grant lets the camera app write the
                // photo into this app's temp folder.
                cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            } catch (Throwable tr) {
                LogUtil.e(tr);
                // If the file or Uri can't be made, the chooser offers only the gallery and no old
                // Uri stays behind.
                cameraImageUri = null;
            }
        }

        ForegroundDetector.doDetecte(false);
        fragment.startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER_LOLLIPOP);
        // Returning true tells the WebView this client owns the request and will call
        // filePathCallback later.
        return true;
    }

    private static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Takes every touch so none reach the page under the full-screen video.
            return true;
        }
    }
}
