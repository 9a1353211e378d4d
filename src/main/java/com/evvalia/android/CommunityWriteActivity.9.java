package com.evvalia.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.evvalia.android.utils.MultipartUtility2;
import com.evvalia.android.view.EditDragDropListView;
import java.lang.ref.WeakReference;

public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener,
        EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener, AbsListView.OnScrollListener {
	public static CommunityWriteActivity instance = null;
    MultipartUtility2 multipart;
    private ProgressDialog progressDialog;
    private boolean isVodUploadCanceled;

    /**
     * Updates the upload progress dialog and reports upload results to other screens.
     */
    public static class ProgressHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a finished activity reachable.
         */
        private final WeakReference<CommunityWriteActivity> main;

        public ProgressHandler(CommunityWriteActivity obActivityMain, Looper loop)
        {
            super(loop);
            main = new WeakReference<CommunityWriteActivity>(obActivityMain);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final CommunityWriteActivity act = main.get();
            switch (msg.what)
            {
                // Show a new progress dialog; arg1 == 1 adds a cancel button
                case 10000:
                {
                    // Dismiss any dialog left from a previous upload before the field is replaced,
                    // so it is not stranded on screen with no reference.
                    if(act.progressDialog != null) {
                        if(act.progressDialog.isShowing())
                            act.progressDialog.dismiss();
                    }
                    act.progressDialog = new ProgressDialog(act);
                    act.progressDialog.setMax(100);
                    act.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    act.progressDialog.setProgress(0);
                    act.progressDialog.setMessage("업로드 준비중 입니다.");
                    // Stays indeterminate until 10001 arrives. 10001 and 10003 use this dialog, so
                    // 10000 must be sent first.
                    act.progressDialog.setIndeterminate(true);
                    // Back press cannot close the dialog. When arg1 is 1, the cancel button is the
                    // only way to close it before a result message arrives.
                    act.progressDialog.setCancelable(false);
                    if(msg.arg1 == 1) {
                        act.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "등록 취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the connection and sets the cancel flag, so the upload
                                // side can tell a user cancel from a failure.
                                act.multipart.disConnectConnection();
                                act.isVodUploadCanceled = true;
                                dialog.dismiss();
                            }
                        });
                    }
                    act.progressDialog.show();
                    break;
                }

                // Reset the progress and switch to determinate mode
                case 10001:
                {
                    act.progressDialog.setMax(100);
                    act.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    act.progressDialog.setProgress(0);
                    // msg.obj must be a String here and in 10003, 10005 to 10007 and 10009, or the
                    // cast throws ClassCastException.
                    act.progressDialog.setMessage((String) msg.obj);
                    act.progressDialog.setIndeterminate(false);
                    break;
                }

                // Update message and progress value
                case 10003:
                {
                    act.progressDialog.setMessage((String) msg.obj);
                    // arg1 is read against the max of 100 set earlier, so 45 fills 45%.
                    act.progressDialog.setProgress(msg.arg1);
                    break;
                }

                case 10004:
                {
                    act.progressDialog.dismiss();
                    break;
                }

                case 10005:
                case 10007: {
                    // runOnUiThread runs the toast at once when this handler's looper is the main
                    // one, and posts it otherwise.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                    });

                    act.progressDialog.dismiss();
                    break;
                }

                case 10006: {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Clears the cancel flag so the next upload starts unflagged.
                    act.isVodUploadCanceled = false;
                    act.progressDialog.dismiss();
                    break;
                }

                // Reload community pages and offer the recommend-alarm dialog
                case 10008: {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.instance.communityFragmentWebViewReload();
                            if(MemberInfoActivity.instance != null) {
                                MemberInfoActivity.instance.webViewReload();
                            }

                            if(SimpleWebViewActivity.instance != null) {
                                SimpleWebViewActivity.instance.communityFragmentWebViewReload();
                                // SimpleWebViewActivity shows the recommend-alarm dialog when it
                                // exists; otherwise MainActivity shows it.
                                SimpleWebViewActivity.instance.showDialogRecommendReplySettingOn();
                            } else {
                                MainActivity.instance.showDialogRecommendReplySettingOn();
                            }
                            // 추천 알람 On Dialog호출
                        }
                    });
                    break;
                }

                // Reload community pages and return the response to the caller
                case 10009: {
                    act.runOnUiThread(() -> {
                        MainActivity.instance.communityFragmentWebViewReload();
                        if(MemberInfoActivity.instance != null) {
                            MemberInfoActivity.instance.webViewReload();
                        }

                        if(SimpleWebViewActivity.instance != null) {
                            SimpleWebViewActivity.instance.communityFragmentWebViewReload();
                        }
                    });

                    // The result is set before finish() so the caller receives the response string
                    // under CHALLENGE_WRITE_RESPONSE.
                    Intent intent = new Intent();
                    intent.putExtra("CHALLENGE_WRITE_RESPONSE", (String) msg.obj);
                    act.setResult(RESULT_OK, intent);
                    act.finish();
                    break;
                }
            }
        }
    }
}
