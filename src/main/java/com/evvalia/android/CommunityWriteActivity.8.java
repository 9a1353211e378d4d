package com.evvalia.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.activity.ChallengeCompleteGetBadgeActivity;
import com.evvalia.android.adapter.CommunityWriteAdapter;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.objects.MenuData;
import com.evvalia.android.objects.NewMenuDataResponse;
import com.evvalia.android.objects.SubMenuData;
import com.evvalia.android.objects.TRData;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.view.EditDragDropListView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener,
        EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener,
        AbsListView.OnScrollListener {

    private EditDragDropListView listView;
    private CommunityWriteAdapter adapter;
    private ArrayList<CommunityWriteObject> arrayList;

    private EditText subjectEditText;
    private ImageView groupServiceNoticeCheck;

    private int intentGroupIndex;
    private String intentGroupName;
    private int intentMenuIndex;
    private int intentTRMenuIndex;
    private TextView trSelectTextView;
    private ImageButton trSelectImageButton;
    private NewMenuDataResponse response;
    /**
     * Consumed from the front by ResponsePictureImageHandler, one item per message.
     */
    private ArrayList<ImageInMediaStoreData> selectedItems;
    /**
     * The number of items picked in the current batch, used as the basis for progress. It is reset
     * to 0 when the batch finishes.
     */
    private int selectedTotalCount;
    private int apiTOE;
    /**
     * Set once a video has taken the representative flag in apiTOE 1. After that, new videos do
     * not take it over.
     */
    private boolean isRepresentChanged;
    private ArrayList<TRData> trList;
    /**
     * Set when the loaded post contains a video row.
     */
    private boolean isServerVodModifyed;


    private void netReqTRInfo() {
        try {
            // An UNKNOWN network state is treated as offline, and the screen closes.
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) != NetworkInfo.State.UNKNOWN) {
                LoadingDialog.show(CommunityWriteActivity.this, true);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Dt_NickIdx", App.getCookieDtNickIdx());

                LogUtil.d("params.toString() = " + params.toString());

                Retrofit retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m));

                Call<String> requestChallengeEpilogueCall = retrofit.create(APIInterface.class).requestChallengeEpilogue(params);
                requestChallengeEpilogueCall.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.d("TAG", response.code() + "");

                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());

                                if (jsonObject.getString("RESULT").equalsIgnoreCase("Y")) {

                                    JSONArray badge_menu = jsonObject.getJSONArray("BADGE_MENU");

                                    ArrayList<TRData> madeList = new ArrayList<>();
                                    for (int i = 0; i < badge_menu.length(); i++) {

                                        JSONObject menuDataJsonObject = badge_menu.getJSONObject(i);
                                        boolean checked = false;

                                        // The entry matching intentTRMenuIndex starts selected,
                                        // with both flags set.
                                        if (Integer.parseInt(menuDataJsonObject.getString("MENU_ID")) == intentTRMenuIndex) {
                                            checked = true;
                                            CommunityWriteActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        trSelectTextView.setText(menuDataJsonObject.getString("MENU_NAME"));
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }

                                        TRData trData = new TRData(menuDataJsonObject.getString("MENU_ID")
                                                , menuDataJsonObject.getString("MENU_NAME")
                                                , checked, checked);
                                        madeList.add(trData);
                                    }
                                    // Results are appended to trList, so a second call would
                                    // duplicate the entries.
                                    trList.addAll(madeList);

                                    CommunityWriteActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The picker button appears only when there is more
                                            // than one entry to choose from.
                                            if (trList.size() > 1) {
                                                trSelectImageButton.setVisibility(View.VISIBLE);
                                            } else {
                                                trSelectImageButton.setVisibility(View.GONE);
                                            }
                                        }
                                    });


                                } else {
                                    // Any RESULT other than Y shows the server MSG and closes the
                                    // screen. Every other failure path also closes it.
                                    String messageR = jsonObject.getString("MSG");
                                    Toast.makeText(CommunityWriteActivity.this, messageR, Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            } catch (Exception e) {
                                LogUtil.e(e);
                                Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } else {
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        call.cancel();
                        Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            } else {
                Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void setRefreshTrListTitle() {
        String trTitle = "";
        int selectedCount = 0;

        for (int i = 0; i < trList.size(); i++) {
            LogUtil.i("trList.get(" + i + ").isSelected():" + trList.get(i).isSelected());
            if (trList.get(i).isSelected()) {
                // Menu ids must be numeric, or parseInt throws.
                if (Integer.parseInt(trList.get(i).getMenuIdx()) == intentTRMenuIndex) {
                    trTitle = trList.get(i).getMenuName();
                    LogUtil.i("trTitle[" + i + "]:" + trTitle);
                }
                selectedCount++;
            }
        }

        // With 3 selected entries the title becomes the name plus " 외 2건". With one or none, no
        // suffix is added.
        if (selectedCount > 1) {
            trTitle += " 외 " + (selectedCount - 1) + "건";
        }

        LogUtil.i("trTitle:" + trTitle);
        trSelectTextView.setText(trTitle);
    }

    private String getBadgeMenuId() {
        String badgeVale = "";
        // Badge ids are sent only when apiTOE is 99. Selected menu ids are joined with commas in
        // list order, for example "12,15". Otherwise the result is an empty string.
        if (apiTOE == 99) {
            for (int i = 0; i < trList.size(); i++) {
                LogUtil.i("trList.get(" + i + ").isSelected():" + trList.get(i).isSelected());
                if (trList.get(i).isSelected()) {
                    if (badgeVale.equals("")) {
                        badgeVale += trList.get(i).getMenuIdx();
                    } else {
                        badgeVale += "," + trList.get(i).getMenuIdx();
                    }
                }
            }
        } else {
            badgeVale = "";
        }
        return badgeVale;
    }

    private void addVod() {
        try {
            int vodCount = 0;
            // Only video rows that have a file are counted. One such row blocks adding another.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getFile() != null) {
                    if (arrayList.get(i).isVod()) {
                        vodCount++;
                    }
                }
            }

            // Focus is cleared before the dialog or picker opens.
            setListViewClearFocus();

            if (vodCount > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CommunityWriteActivity.this);

                alertDialog.setMessage(getString(R.string.message_have_added_vod));

                alertDialog.setCancelable(false);

                alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();

            } else {
                Intent intent = new Intent(CommunityWriteActivity.this, CommunityVideoPopupActivity.class);
                intent.putExtra("INTENT_KEY_BOOLEAN_DELETE_USE", false);
                // Request code 5877 identifies this picker's result when it returns.
                startActivityForResult(intent, 5877);
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public void responseVodImageView(String filePath, Uri uri) {
        try {
            if (BuildConfig.LOGING) LogUtil.d("responseVodImageView::filePath = " + filePath);

            if (filePath == null || filePath.equals("")) {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.message_fail_attach_vod));
                return;
            }

            Bitmap thumbnail = null;
            // Below Q the thumbnail comes from the file path. From Q on it comes from the Uri,
            // taking the frame at 500 microseconds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            } else {
                Size size = new Size(96, 96);
                CancellationSignal ca = new CancellationSignal();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this, uri);
                thumbnail = retriever.getFrameAtTime(500);
                retriever.release();
            }

            // A blank trailing text row is dropped so the video is not placed after an empty row.
            // Image and video rows have null text and are kept.
            if (arrayList.size() > 0) {
                int index = arrayList.size() - 1;
                CommunityWriteObject communityWriteObject = arrayList.get(index);
                if (communityWriteObject.getText() != null && communityWriteObject.getText().toString().trim().length() == 0) {
                    arrayList.remove(index);
                }
            }

            File outputFile = new File(filePath);
            if (BuildConfig.LOGING) LogUtil.d("responseVodImageView::outputFile = " + outputFile + " " + outputFile.exists());
            // If the file is missing, no row is added and the attach-failure dialog is shown.
            if (outputFile.exists()) {
                CommunityWriteObject communityWriteObject = new CommunityWriteObject();
                communityWriteObject.setText(null);
                communityWriteObject.setVod(true);
                communityWriteObject.setFile(outputFile);
                communityWriteObject.setUri(uri);
                communityWriteObject.setBitmap(thumbnail);

                // In apiTOE 1, the first video added in this screen takes the representative flag
                // from any other row. Later videos become representative only if no row has the
                // flag.
                if (apiTOE == 1 && isRepresentChanged == false) {
                    isRepresentChanged = true;
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).isRepresent()) {
                            arrayList.get(i).setRepresent(false);
                            break;
                        }
                    }
                    communityWriteObject.setRepresent(true);
                } else {
                    boolean isRepresent = false;
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).isRepresent()) {
                            isRepresent = true;
                            break;
                        }
                    }

                    if (!isRepresent) {
                        communityWriteObject.setRepresent(true);
                    }
                }

                arrayList.add(communityWriteObject);

                // An empty text row always follows the new video so there is somewhere to keep
                // typing.
                CommunityWriteObject communityWriteObject2 = new CommunityWriteObject();
                communityWriteObject2.setText("");
                arrayList.add(communityWriteObject2);

                adapter.notifyDataSetChanged();
            } else {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.message_fail_attach_vod));
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public void connnectingwithFTP(String ip, String userName, String pass) {
        try {
            FTPClient mFtpClient = new FTPClient();
            // 10 * 1000 ms allows ten seconds for the connect step.
            mFtpClient.setConnectTimeout(10 * 1000);
            mFtpClient.connect(InetAddress.getByName(ip));
            boolean status = mFtpClient.login(userName, pass);
            // The login result is only logged. The reply code check below decides whether the
            // listing runs.
            LogUtil.e("isFTPConnected" + String.valueOf(status));
            if (FTPReply.isPositiveCompletion(mFtpClient.getReplyCode())) {
                mFtpClient.setFileType(FTP.ASCII_FILE_TYPE);
                // Passive mode is set after login, before the listing.
                mFtpClient.enterLocalPassiveMode();
                LogUtil.e("Size" + String.valueOf(mFtpClient.listFiles().length));
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadFile(FTPClient ftpClient, File downloadFile, String serverfilePath) {
        try {
            FileInputStream srcFileStream = new FileInputStream(downloadFile);
            boolean status = ftpClient.storeFile("remote ftp path", srcFileStream);
            LogUtil.e("Status" + String.valueOf(status));
            srcFileStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String setUnitTextChanger(float getUnitValue) {
        String returnUnitValue = "";

        // Exact float comparison works here because 0.25, 0.5 and 0.75 are exactly representable.
        if (getUnitValue == 0.25) {
            returnUnitValue = "1/4";
        } else if (getUnitValue == 0.50) {
            returnUnitValue = "1/2";
        } else if (getUnitValue == 0.75) {
            returnUnitValue = "3/4";
        } else {

            // Other values: 2.0 gives "2", 1.5 gives "1.5", and 1.25 gives "1.3" after rounding to
            // one decimal.
            int value = (int) getUnitValue;

            if (getUnitValue - value > 0) {
                returnUnitValue += String.format(String.format("%.1f", getUnitValue));
            } else {
                returnUnitValue += String.format("%d", value);
            }
        }
        return returnUnitValue;
    }

    public static void responseChallengeWriteApi(Activity activity, @Nullable String responseStr) {
        // A null response, or a missing or mistyped key, returns without showing anything.
        if (responseStr == null) {
            if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::데이터 없음 return");
            return;
        }

        int CHALLENGE_COUNT;
        int BADGE_COUNT;
        String BADGE_ICON;
        String CHALLENGE_NAME;

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            CHALLENGE_COUNT = jsonObject.getInt("CHALLENGE_COUNT");
            BADGE_COUNT = jsonObject.getInt("BADGE_COUNT");
            BADGE_ICON = jsonObject.getString("BADGE_ICON");
            CHALLENGE_NAME = jsonObject.getString("CHALLENGE_NAME");
        } catch (Exception e) {
            if (BuildConfig.LOGING) e.printStackTrace();
            return;
        }

        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::CHALLENGE_COUNT = " + CHALLENGE_COUNT);
        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::BADGE_COUNT = " + BADGE_COUNT);
        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::BADGE_ICON = " + BADGE_ICON);
        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::CHALLENGE_NAME = " + CHALLENGE_NAME);

        // BADGE_COUNT 0 shows the day-completed sheet with CHALLENGE_COUNT. Any other value opens
        // the badge screen with all four values.
        if (BADGE_COUNT == 0) {
            View bottomSheetDialogForBadge = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_challege_one_day_completed, null);

            TextView txt_challenge_finish_day = bottomSheetDialogForBadge.findViewById(R.id.txt_challenge_finish_day);
            txt_challenge_finish_day.setText(String.format(activity.getString(R.string.challenge_bottom_sheet_day_finish), CHALLENGE_COUNT));

            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity, R.style.AppThemeBottomSheet);
            // Tapping anywhere on the sheet dismisses it, as does touching outside it.
            bottomSheetDialogForBadge.setOnClickListener(v -> {
                mBottomSheetDialog.dismiss();
            });

            mBottomSheetDialog.setContentView(bottomSheetDialogForBadge);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            mBottomSheetDialog.show();
        } else {
            Intent intent = new Intent(activity, ChallengeCompleteGetBadgeActivity.class);
            intent.putExtra("CHALLENGE_COUNT", CHALLENGE_COUNT);
            intent.putExtra("BADGE_COUNT", BADGE_COUNT);
            intent.putExtra("BADGE_ICON", BADGE_ICON);
            intent.putExtra("CHALLENGE_NAME", CHALLENGE_NAME);
            activity.startActivity(intent);
        }
    }

    /**
     * Menu index 3 is the case that carries a sub-menu. Both overloads apply the same test.
     */
    private boolean isCMSDbIndexWorriesNQuestion() {
        return intentMenuIndex == 3;
    }

    private boolean isCMSDbIndexWorriesNQuestion(int getIntentMenuIndex) {
        return getIntentMenuIndex == 3;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Loads an existing post into arrayList on a background thread. The adapter is attached only
     * in onPostExecute, once every row exists.
     */
    class SettingContent extends AsyncTask<JSONObject, Integer, String> {


        @Override
        protected String doInBackground(JSONObject... params) {
            try {
                JSONObject json = params[0];


                String title = json.getString("TITLE");
                String content = json.getString("CONTENTS");
                int representNumber = Integer.parseInt(json.getString("REPRE_IMG"));
                String representVod = json.getString("MP4IMG");
                String menuId = json.getString("MENU_ID");
                String menuName = json.getString("MENU_NAME");

                // On group boards the group name is replaced by the menu name stored with the
                // post.
                if (intentGroupIndex > 0) {
                    intentGroupName = menuName;
                }

                MenuData menuData = new MenuData();
                menuData.setMenuIdx(menuId);
                menuData.setMenuName(menuName);
                // Only menu 3 reads SUB_MENU_ID and SUB_MENU_NAME. If they are missing there, the
                // parse aborts.
                if (isCMSDbIndexWorriesNQuestion(Integer.parseInt(menuId))) {
                    int subMenuId = Integer.parseInt(json.getString("SUB_MENU_ID"));
                    String getSubMenuName = json.getString("SUB_MENU_NAME");
                    SubMenuData subMenuData = new SubMenuData(subMenuId, getSubMenuName);
                    menuData.setSubMenuData(subMenuData);

                    if (BuildConfig.LOGING) LogUtil.d("고민&질문 유형 일 경우::SubMenuData = " + subMenuData);
                }

                if (intentGroupIndex > 0) {
                    final String notice_yn = json.getString("NOTICE_YN");

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            groupServiceNoticeCheck.setTag(notice_yn);
                        }
                    }).start();
                }

                setIntentMenuIndex(menuData);

                JSONArray thumbnail = json.getJSONArray("THUMBNAIL");
                ArrayList<String> thumbnailList = new ArrayList<String>();
                // The thumbnail list ends at the first empty entry, and anything after it is
                // ignored.
                for (int i = 0; i < thumbnail.length(); i++) {
                    if (thumbnail.getString(i).equals(""))
                        break;
                    thumbnailList.add(thumbnail.getString(i));
                }


                LogUtil.d("title = " + title);
                LogUtil.d("contents = " + content);
                LogUtil.d("fileUrls = " + thumbnailList);

                // Each row of the stored content is text, an image marker or a video marker
                String[] split = content.split("###DASIN_ROW_END###");
                LogUtil.d("split.length = " + split.length);
                int thumbIdx = 0;
                for (int i = 0; i < split.length; i++) {
                    CommunityWriteObject communityWriteObject = new CommunityWriteObject();
                    System.out.println("split[" + i + "] = " + split[i]);

                    if (split[i].equals("###DASIN###")) {
                        // Image markers use thumbnail URLs in order. More markers than listed
                        // thumbnails throws, and the whole parse fails with a null title.
                        communityWriteObject.setFile(getRemoteImage(thumbnailList.get(thumbIdx)));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 1;
                        options.inPurgeable = true;
                        communityWriteObject.setBitmap(BitmapFactory.decodeFile(communityWriteObject.getFile().getAbsolutePath(), options));

                        // REPRE_IMG is 1-based over image markers only. A value of 2 marks the
                        // second image marker, however many text rows come before it.
                        if (++thumbIdx == representNumber) {
                            communityWriteObject.setRepresent(true);
                        }
                    } else if (split[i].equals("###DASIN_MOV###")) {
                        communityWriteObject.setFile(getRemoteImage(representVod));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 1;
                        options.inPurgeable = true;
                        communityWriteObject.setBitmap(BitmapFactory.decodeFile(communityWriteObject.getFile().getAbsolutePath(), options));

                        communityWriteObject.setVod(true);
                        isServerVodModifyed = true;
                        // For video rows the representative check is REPRE_IMG == 21, not the
                        // image counter.
                        if (representNumber == 21) {
                            communityWriteObject.setRepresent(true);
                        }
                    } else {
                        // Text rows keep their content with the ###AS### and ###AE### markers
                        // removed.
                        communityWriteObject.setText(split[i].replace("###AS###", "").replace("###AE###", ""));
                    }

                    arrayList.add(communityWriteObject);
                    LogUtil.i("arrayList = " + arrayList);
                }

                // When content ends with an image or video marker, an empty text row is added. The
                // list then ends in a text row, the same shape responseVodImageView produces.
                if (split[split.length - 1].equals("###DASIN###")) {
                    CommunityWriteObject lastDasin = new CommunityWriteObject();
                    lastDasin.setText("");
                    arrayList.add(lastDasin);
                }

                if (split[split.length - 1].equals("###DASIN_MOV###")) {
                    CommunityWriteObject lastDasin = new CommunityWriteObject();
                    lastDasin.setText("");
                    arrayList.add(lastDasin);
                }

                // A null return, from any exception above, is the failure signal for
                // onPostExecute.
                return title;
            } catch (Throwable e) {
                LogUtil.e(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String title) {
            try {
                // A null title is turned into an exception so that one catch handles every failure
                // with the same toast.
                if (title == null) throw new IOException("파싱 에러.");
                subjectEditText.setText(title);
                adapter = new CommunityWriteAdapter(CommunityWriteActivity.this, arrayList);
                listView.setAdapter(adapter);
            } catch (Throwable e) {
                try {
                    LogUtil.e(e);
                    Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                } catch (Throwable e1) {
                    LoadingDialog.hide();
                    throw e1;
                }
            }

            // Reached after success and after a handled failure, so the loading dialog is closed
            // in both cases.
            LoadingDialog.hide();
            super.onPostExecute(title);
        }
    }

    private final ResponsePictureImageHandler responsePictureImageHandler;

    /**
     * Adds picked images one at a time, in the order they were picked, on the looper passed in.
     */
    public static class ResponsePictureImageHandler extends Handler {

        /**
         * A weak reference means queued messages do not keep a finished activity alive.
         */
        private final WeakReference<CommunityWriteActivity> main;

        public ResponsePictureImageHandler(CommunityWriteActivity activity, Looper looper) {
            super(looper);
            this.main = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            CommunityWriteActivity activity = main.get();

            // The first dispatch must come after selectedItems and selectedTotalCount are both
            // set. An empty list goes straight to the finishing branch.
            if (activity.selectedItems != null && activity.selectedItems.size() > 0) {
                ImageInMediaStoreData imageData = activity.selectedItems.get(0);

                File file = new File(imageData.get_imgPath());

                if (BuildConfig.LOGING) LogUtil.d("responsePictureImageHandler::imageData.get_imgPath()=" + imageData.get_imgPath());
                if (BuildConfig.LOGING) LogUtil.d("responsePictureImageHandler::file = " + file + ", exites() = " + file.exists());

                activity.responsePictureImageView(file, imageData.get_Uri());

                // Progress is taken before the current item is removed, so it counts only the
                // finished items. With 4 picked and 3 left, (4 - 3) * 100 / 4 = 25. Integer
                // division rounds down, and selectedTotalCount must be nonzero whenever items
                // remain.
                final int prog = (activity.selectedTotalCount - activity.selectedItems.size()) * 100 / activity.selectedTotalCount;
                activity.updateDownLoadProgressBar(prog);

                activity.selectedItems.remove(0);

                // Each message handles one image and then posts the next, so the looper gets a
                // turn between images. The chain ends when the list is empty.
                activity.responsePictureImageHandler.sendEmptyMessage(0);
            } else {
                // Reaching the empty list closes the progress bar and resets the total, so the
                // next batch starts from zero.
                activity.dismissDownLoadProgressBar();
                activity.selectedTotalCount = 0;
            }

            super.dispatchMessage(msg);
        }
    }
}
