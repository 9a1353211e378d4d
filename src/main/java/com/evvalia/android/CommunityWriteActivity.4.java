package com.evvalia.android;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.OneDaySportsCalorieObject;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility2;
import com.evvalia.android.view.EditDragDropListView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Screen for writing or editing a community post made of a reorderable list of text, image and
 * video rows.
 */
public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener,
        EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener,
        AbsListView.OnScrollListener {
    private int intentMenuIndex;
    private int intentGroupIndex;
    private String intentGroupName;
    private int intentCmsDbIndex;//가져가야할 인덱스값.
    public static CommunityWriteActivity instance;

    private ArrayList<CommunityWriteObject> arrayList;
    private ImageView groupServiceNoticeCheck;
    private Tracker mTracker;
    private EditText subjectEditText;
    private TextView titleSubView;
    private TextView titleView;
    public CheckBox upload;
    private boolean isWaterMark;
    private ArrayList<OneDaySportsCalorieObject> intentSendList;
    private boolean checkedCheck;
    private int bigCategoryIdx;
    private boolean isServerVodModifyed;
    private boolean isVodModifyDel;
    private boolean isVodUploadCanceled;
    /**
     * Receives message codes 10000–10009 from the upload thread and its callbacks.
     */
    private final ProgressHandler progressHandler;

    MultipartUtility2 multipart;

    /**
     * Sent as the t_o_e form field.
     */
    private int apiTOE;

    /**
     * Checks run in a fixed order and stop at the first alert: video service, challenge content,
     * sub-category, title, board, then any content at all. Only after the user confirms does a
     * background thread save exercise rows, build the multipart body and upload it, reporting to
     * progressHandler.
     */
    private void netReqContentsUpload() {
        if (!App.VOD_SERVICE_ON_OFF) {
            // 동영상서비스 온오프 I
            int movCount = 0;
            // Counts only video rows that hold a file.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getFile() != null && arrayList.get(i).isVod()) {
                    movCount++;
                }
            }
            // This branch is empty on purpose: when editing a post whose server video was kept,
            // the video alert is skipped even with the service off. Any other post holding a video
            // file stops here.
            if (!isVodModifyDel && isServerVodModifyed && movCount > 0) {
                // 글쓰기 수정이면서 동영상이 한개라도 있으면서 메세지 없는 경우
            } else if (movCount > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
                builder.setMessage(getString(R.string.message_have_added_vod_not_service));
                builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
            // 동영상서비스 온오프 I_끝
        }

        // In the challenge category, exercise records whose UNIT_QUAN are all "0" count as a rest
        // day, and a rest post needs no photo. With a null or empty list isRest stays false, so at
        // least one file is required.
        if (bigCategoryIdx == 1) {
            // 챌린지에서 글쓰기시 운동기록이 있는지 여부를 검사 시작
            boolean isRest = false;
            if (intentSendList != null && intentSendList.size() > 0) {
                // 모든 기록이 0이면 쉰 것으로 본다
                isRest = true;
                for (int i = 0; i < intentSendList.size(); i++) {
                    // This compares the text exactly, so "0.0" or " 0" counts as exercise done.
                    if (!intentSendList.get(i).getUNIT_QUAN().equals("0")) {
                        // 운동을 한 기록이 하나라도 있으면 쉰 것이 아니다
                        isRest = false;
                        break;
                    }
                }
            }
            if (BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::챌린지::isRest = " + isRest);
            if (!isRest) {
                // 모두 쉰 경우가 아니면 사진이 있는지 여부 검사
                boolean isCheckFileNull = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    CommunityWriteObject item = arrayList.get(i);
                    if (item.getFile() != null) {
                        isCheckFileNull = true;
                        break;// 사진이 한개라도 있으면 알럿을 띄우지 않고 넘어간다
                    }
                }

                if (!isCheckFileNull) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
                    builder.setMessage(getString(R.string.message_enter_plz_challenge_contents));
                    builder.setPositiveButton(getString(R.string.string_confirm), null);
                    builder.show();
                    return;
                }
            }
            // 챌린지에서 글쓰기시 운동기록이 있는지 여부를 검사 끝
        }

        /*에브리홈 by CMS_DB_index 에서 질문글에서는 무조껀 카테고리 선택 눌러야함*/
        if (isCMSDbIndexWorriesNQuestion() && titleSubView.getTag() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_select_plz_sub_menu));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }
        /*에브리홈 by CMS_DB_index 에서 질문글에서는 무조껀 카테고리 선택 눌러야함_끝*/

        if (subjectEditText.getText().toString().trim().length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_enter_title));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        }

        // The empty case is caught just above, so this catches exactly one non-blank character.
        if (subjectEditText.getText().toString().trim().length() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_enter_title_2));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        }

        // Both indexes at zero means no board has been chosen.
        if (intentGroupIndex == 0 && intentMenuIndex == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_select_board));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        setListViewClearFocus();

        // Passes when any row has non-blank text or a file. Text is checked before the file for
        // each row.
        boolean isCheckFileNull = false;
        for (int i = 0; i < arrayList.size(); i++) {
            CommunityWriteObject item = arrayList.get(i);
            if (item.getText() == null || item.getText().trim().length() <= 0) {

            } else {
                isCheckFileNull = true;
                break;
            }

            if (item.getFile() != null) {
                isCheckFileNull = true;
                break;
            }
        }

        if (isCheckFileNull) {
            // With an UNKNOWN network state this returns without showing any dialog.
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                return;
            }

            String boardName = titleView.getText().toString();
            if (intentGroupIndex > 0) {
                boardName = intentGroupName;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            LayoutInflater inflater = LayoutInflater.from(CommunityWriteActivity.this);

            if (App.DB_MIGRATION_COMPLETE) {
                // The checkbox is inflated only under these two conditions. The thread checks the
                // same conditions before reading upload.
                if (intentSendList != null && intentSendList.size() > 0) {
                    View view = inflater.inflate(R.layout.view_checkbox2,
                            null);
                    upload = ((CheckBox) view.findViewById(R.id.upload));
                    upload.setChecked(checkedCheck);

                    builder.setView(view);
                }
            }

            builder.setMessage(String.format(getString(R.string.message_community_write_confirm), boardName));

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Database and network work run off the main thread. Results reach the UI only
                    // through progressHandler.
                    try {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (App.DB_MIGRATION_COMPLETE) {
                                        if (intentSendList != null && intentSendList.size() > 0) {
                                            if (upload.isChecked()) {
                                                // Calendar.MONTH is zero-based (January is 0) and is
                                                // passed to DateObject unchanged. Rows go to today's
                                                // table.
                                                Calendar calendar = Calendar.getInstance();
                                                DateObject date = new DateObject();
                                                date.setYear(calendar.get(Calendar.YEAR));
                                                date.setMonth(calendar
                                                        .get(Calendar.MONTH));
                                                date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                                                DBManager dbManager = new DBManager(CommunityWriteActivity.this,
                                                        DBManager.getTableName(date));

                                                for (int i = 0; i < intentSendList.size(); i++) {
                                                    OneDaySportsCalorieObject item = new OneDaySportsCalorieObject();
                                                    item = intentSendList.get(i);
                                                    if (BuildConfig.LOGING)
                                                        LogUtil.d("OneDaySportsCalorieObject = " + item.toString());

                                                    DBDiaryRowObject row = new DBDiaryRowObject();
                                                    row.setRegKind(4);
                                                    row.setRegName(item.getEI_TITLE());
                                                    // A non-numeric CAL, UNIT_QUAN or FE_IDX throws
                                                    // here. Rows inserted earlier stay, the upload is
                                                    // skipped and the outer catch logs it.
                                                    row.setRegCalorie(Float.parseFloat(item.getCAL()));
                                                    row.setRegDate(DBManager.getQueryDateName(date));
                                                    row.setRegSelfInput(item.getTIME_OR_NUM());
                                                    row.setRegQuantity(Float.parseFloat(item.getUNIT_QUAN()));
                                                    row.setRegCmsId(Integer.parseInt(item.getFE_IDX()));
                                                    row.setRegSportIntensity(item.getUNIT_NO());
                                                    dbManager.insertDailyRowData(row);
                                                }
                                                dbManager.close();

                                                // Records whether the user chose to register the
                                                // exercise calories. It is written only when the
                                                // checkbox was shown.
                                                SharedPreferences sp = getSharedPreferences("Diet", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putBoolean(
                                                        "PREFERENCE_KEY_TRY_CAL_REGIST_ON", true);
                                                editor.apply();
                                            } else {
                                                SharedPreferences sp = getSharedPreferences("Diet", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putBoolean(
                                                        "PREFERENCE_KEY_TRY_CAL_REGIST_ON", false);
                                                editor.apply();
                                            }
                                        }
                                    }

                                    String nick_idx = App.getCookieDtNickIdx();
                                    // Diary rows and the preference are already saved before this
                                    // login check. Without a nick index, nothing is uploaded.
                                    if (nick_idx != null) {
                                        // 구글 트래커
                                        try {
                                            // Tracker failures are caught and logged so they never
                                            // stop the upload.
                                            Tracker mtmp = mTracker;
                                            mtmp.send(new HitBuilders.EventBuilder()
                                                    .setCategory(getString(R.string.tracker_category_write_commu))
                                                    .setAction(getString(R.string.tracker_action_click))
                                                    .setLabel(subjectEditText.getText().toString().trim())
                                                    .build());
                                        } catch (Exception e) {
                                            LogUtil.e();
                                        }
                                        // 구글 트래커_끝
                                    } else {
                                        alertShowLogin();
                                        return;
                                    }
                                    LogUtil.d("nick_idx = " + nick_idx);

                                    StringBuilder str = new StringBuilder();
                                    int count = 0;

                                    ArrayList<File> file = new ArrayList<File>();
                                    ArrayList<File> vodFile = new ArrayList<File>();
                                    ArrayList<Uri> vodUri = new ArrayList<Uri>();
                                    int vodCount = 0;

                                    // Builds the contents string: each row ends with
                                    // ###DASIN_ROW_END###. Text rows go inline, image rows become
                                    // ###DASIN### with the file queued in row order, and video
                                    // rows become ###DASIN_MOV###. Example: [text "hi", image,
                                    // video] gives
                                    // "hi###DASIN_ROW_END######DASIN######DASIN_ROW_END######DASIN_MOV######DASIN_ROW_END###".
                                    // A row with both text and a file is sent as text only, and a
                                    // row with neither adds nothing.
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        if (arrayList.get(i).getText() != null && arrayList.get(i).getText().trim().length() > 0) {
                                            // Upper-casing first makes the "HTTP" match
                                            // case-insensitive.
                                            if (arrayList.get(i).getText().toUpperCase().contains("HTTP")) {
                                                str.append(httpTransformation(arrayList.get(i).getText()));
                                            } else {
                                                str.append(arrayList.get(i).getText());
                                            }
                                            str.append("###DASIN_ROW_END###");
                                        } else if (arrayList.get(i).getFile() != null && !arrayList.get(i).isVod()) {
                                            count++;
                                            str.append("###DASIN###");
                                            file.add(arrayList.get(i).getFile());
                                            str.append("###DASIN_ROW_END###");

                                            // repre_img is the 1-based position of the represent
                                            // image among images only, so it matches its upImgN
                                            // part name. Example: images at rows 0, 2 and 3 with
                                            // row 3 marked gives 3. A marked video gives 21, and
                                            // no mark gives 0. If several rows are marked, the
                                            // last one wins.
                                            if (arrayList.get(i).isRepresent()) {
                                                vodCount = count;
                                            }
                                        } else if (arrayList.get(i).getFile() != null && arrayList.get(i).isVod()) {
                                            str.append("###DASIN_MOV###");
                                            vodFile.add(arrayList.get(i).getFile());
                                            vodUri.add(arrayList.get(i).getUri());
                                            str.append("###DASIN_ROW_END###");

                                            if (arrayList.get(i).isRepresent()) {
                                                vodCount = 21;
                                            }
                                        }
                                    }

                                    // Values are put by array position, so reordering keys changes
                                    // which value goes under which name. All ten keys get a value
                                    // below before the form-field loop reads them.
                                    String[] keys = {"menu_id", "title", "contents", "idx", "Dt_NickIdx", "t_o_e", "badge_menu_id", "repre_img", "wm_coor", "mp4delyn"};
                                    Map<String, String> params = new HashMap<String, String>();
                                    if (intentGroupIndex > 0) {
                                        params.put(keys[0], String.valueOf(intentGroupIndex));
                                    } else {
                                        params.put(keys[0], String.valueOf(intentMenuIndex));
                                    }
                                    params.put(keys[1], subjectEditText.getText().toString().trim());
                                    params.put(keys[2], str.toString());
                                    // -1 is sent as an empty string rather than "-1".
                                    params.put(keys[3], intentCmsDbIndex == -1 ? "" : String.valueOf(intentCmsDbIndex));
                                    params.put(keys[4], nick_idx);
                                    params.put(keys[5], String.valueOf(apiTOE));
                                    params.put(keys[6], getBadgeMenuId());
                                    params.put(keys[7], String.valueOf(vodCount));                                    // 워터마크
                                    // The watermark coordinate "C" is sent only for menu 4 with
                                    // the watermark on; otherwise it is empty.
                                    if (intentMenuIndex == 4 && isWaterMark) {
                                        params.put(keys[8], "C");
                                    } else {
                                        params.put(keys[8], "");
                                    }
                                    // 워터마크_끝
                                    // 글쓰기 수정이면서 vod기존삭제 vod(전송) 없을때
                                    boolean isVodModify = false;
                                    // mp4delyn is "Y" only when the existing server video was
                                    // deleted and no new video is sent. When isVodModify is true,
                                    // the video part, the video URL and the video progress mode
                                    // are all skipped.
                                    if (isVodModifyDel && isServerVodModifyed && vodFile.size() == 0) {
                                        isVodModify = false;
                                        params.put(keys[9], "Y");
                                    }
                                    // 글쓰기 수정이면서 vod삭제 없음 vod(전송) 있음
                                    else if (!isVodModifyDel && isServerVodModifyed && vodFile.size() > 0) {
                                        isVodModify = true;
                                        params.put(keys[9], "");
                                    } else {
                                        isVodModify = false;
                                        params.put(keys[9], "");
                                    }

                                    // The group index takes precedence over the menu index here,
                                    // as it does for menu_id and the board name. The video URL is
                                    // used only when a video part is actually attached.
                                    String req = null;
                                    if (intentGroupIndex > 0) {
                                        if (vodFile.size() > 0 && !isVodModify) {
                                            req = getString(R.string.url_api_community_group_reg_vod);
                                        } else {
                                            req = getString(R.string.url_api_community_group_reg);
                                        }
                                    } else {
                                        if (vodFile.size() > 0 && !isVodModify) {
                                            req = getString(R.string.url_api_community_conts_reg_vod);
                                        } else {
                                            req = getString(R.string.url_api_community_conts_reg);
                                        }
                                        LogUtil.d("req url = " + req);
                                        LogUtil.d("params.toString() = " + params.toString());
                                        LogUtil.d("nick_idx = " + nick_idx);
                                    }

                                    int[] mainPer = {0};
                                    boolean isVod = false;
                                    if (vodFile.size() > 0 && !isVodModify) {
                                        isVod = true;
                                    } else {
                                        isVod = false;
                                    }

                                    // Shows the upload window; arg1 is 1 for video mode and 0
                                    // otherwise.
                                    Message msg = new Message();
                                    msg.what = 10000; // 업로드 진행창 표시
                                    msg.arg1 = isVod ? 1 : 0;
                                    progressHandler.sendMessage(msg);
                                    multipart = new MultipartUtility2(req, "utf-8", new MultipartUtility2.FileUploadListener() {
                                        public void onUpdateProgress(final int percentage,
                                                                     long uploadedKiloBytes, long sendLength) {
                                            float numSize = 0, svrNumSize = 0;
                                            String stringKB = "MB";

                                            // The unit is chosen from the total size, and the
                                            // uploaded amount is divided by the same factor so
                                            // both share one label. Example: 1,572,864 of
                                            // 3,145,728 shows "1.5MB/3.0MB", and 512 of 800 shows
                                            // "512.0B/800.0B".
                                            if (sendLength >= 1024 * 1024) {
                                                numSize = ((float) (uploadedKiloBytes) / 1024) / 1024;
                                                svrNumSize = ((float) (sendLength) / 1024) / 1024;
                                            } else if (sendLength < 1024 * 1024 && sendLength >= 1024) {
                                                numSize = ((float) (uploadedKiloBytes) / 1024);
                                                svrNumSize = ((float) (sendLength) / 1024);
                                                stringKB = "KB";
                                            } else if (sendLength < 1024) {
                                                numSize = ((float) (uploadedKiloBytes));
                                                svrNumSize = ((float) (sendLength));
                                                stringKB = "B";
                                            }

                                            LogUtil.i(numSize + stringKB + "/"
                                                    + svrNumSize + stringKB);

                                            final float mbNumSize = numSize;
                                            final String mbCheckString = stringKB;
                                            final float mbTotalSize = svrNumSize;

                                            // This runs on the handler's thread, which is where
                                            // the text is formatted and mainPer is written.
                                            progressHandler.post(new Runnable() {

                                                public void run() {
                                                    Message msg1 = new Message();
                                                    msg1.what = 10003; // 진행률 갱신
                                                    msg1.arg1 = percentage;
                                                    msg1.obj = "업로드중 "
                                                            + String.format("%.1f", mbNumSize)
                                                            + mbCheckString
                                                            + "/"
                                                            + String.format("%.1f", mbTotalSize)
                                                            + mbCheckString;
                                                    progressHandler.sendMessage(msg1);
                                                    mainPer[0] = percentage;
                                                }
                                            });
                                        }

                                        public void onUpdateError() {
                                            Message msg1 = new Message();
                                            // The same error callback serves cancel and failure;
                                            // only this flag tells them apart.
                                            if (isVodUploadCanceled) {
                                                msg1.what = 10006; // 전송 취소
                                                msg1.obj = "전송 취소";
                                            } else {
                                                msg1.what = 10005; // 전송 오류
                                                msg1.obj = "전송 오류";
                                            }
                                            progressHandler.sendMessage(msg1);
                                        }

                                        public void onUpdateComplete() {
                                            Message msg1 = new Message();
                                            msg1.what = 10002; // 업로드 완료
                                            mainPer[0] = 0;
                                            progressHandler.sendMessage(msg1);
                                        }

                                        public void onUpdateInit(String fileName) {
                                            Message msg1 = new Message();
                                            msg1.what = 10001; // 파일 업로드 시작
                                            msg1.obj = fileName;
                                            progressHandler.sendMessage(msg1);
                                        }

                                        @Override
                                        public boolean isCanceled() {
                                            return false;
                                        }
                                    }, isVod);

                                    for (int i = 0; i < keys.length; i++) {
                                        multipart.addFormField(keys[i], params.get(keys[i]));
                                    }

                                    if (isCMSDbIndexWorriesNQuestion()) {
                                        // The check before the confirm dialog ensured this tag was
                                        // non-null for this board type. The cast expects an
                                        // Integer.
                                        int titleSubTag = (int) titleSubView.getTag();
                                        multipart.addFormField("sub_menu_id", String.valueOf(titleSubTag));
                                    }

                                    for (int i = 0; i < file.size(); i++) {
                                        // Part names upImg1..N follow the same order as the
                                        // ###DASIN### placeholders, so the nth placeholder pairs
                                        // with upImgN. Reordering either loop breaks that pairing.
                                        multipart.addFilePart("upImg" + (i + 1), file.get(i), null, null);
                                    }

                                    if (vodFile.size() > 0 && !isVodModify) {
                                        // Only the first video file is attached, always under the
                                        // fixed name upImg21, matching repre_img 21.
                                        multipart.addFilePart("upImg" + 21, vodFile.get(0), vodUri.get(0), getContentResolver());
                                    }

                                    LogUtil.d("netReqContentsUpload::intentMenuIndex = " + intentMenuIndex + "//intentGroupIndex = " + intentGroupIndex);
                                    if (intentGroupIndex > 0) {
                                        // TextUtils.isEmpty covers both a null and an empty tag,
                                        // so notice_yn defaults to "N".
                                        String tag = (String) groupServiceNoticeCheck.getTag();
                                        if (TextUtils.isEmpty(tag)) {
                                            tag = "N";
                                        }
                                        multipart.addFormField("notice_yn", tag);
                                    }

                                    // field=end is always the last form field written.
                                    multipart.addFormField("field", "end");

                                    String string = multipart.Execute();

                                    LogUtil.i("resultString = " + string);
                                    try {
                                        JSONObject json = new JSONObject(string);

                                        // A RESULT other than "Y" sends no message here; only the
                                        // close in finally follows. Unparseable JSON or a missing
                                        // key goes to the catch as a send error.
                                        if (json.getString("RESULT").equals("Y")) {

                                            String result = json.getString("MSG");

                                            // A non-empty server message is queued before the
                                            // finish message. The handler delivers them in send
                                            // order, so it is shown first.
                                            if (!result.equals("")) {
                                                Message msg1 = new Message();
                                                msg1.what = 10007; // 서버 메세지 표시
                                                msg1.obj = result;
                                                progressHandler.sendMessage(msg1);
                                            }

                                            Message msg1 = new Message();
                                            // Challenge posts hand the raw response back through
                                            // 10009. Other posts send 10008 and finish here.
                                            if (bigCategoryIdx == 1) {
                                                msg1.what = 10009; // 결과를 넘기고 종료
                                                msg1.obj = string;
                                                progressHandler.sendMessage(msg1);
                                            } else {
                                                msg1.what = 10008; // 종료
                                                progressHandler.sendMessage(msg1);
                                                finish();
                                            }
                                        }

                                    } catch (Exception e) {

                                        Message msg1 = new Message();
                                        msg1.what = 10005; // 전송 오류
                                        msg1.obj = "전송 오류";
                                        progressHandler.sendMessage(msg1);
                                        LogUtil.e(e);
                                    }

                                } catch (Throwable th) {
                                    LogUtil.e(th);
                                } finally {
                                    // This always runs, including after the login alert, a parse
                                    // failure or success, so the progress window is closed on
                                    // every path.
                                    Message msg1 = new Message();
                                    msg1.what = 10004; // 진행창 닫기
                                    progressHandler.sendMessage(msg1);
                                }
                            }
                        }).start();

                    } catch (Throwable th) {
                        LogUtil.e(th);
                    }

                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_enter_contents));
            builder.setPositiveButton(getString(R.string.string_confirm), null);
            builder.show();
            return;
        }
    }
}
