package com.evvalia.android;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility2;
import com.evvalia.android.view.EditDragDropListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * This is the community post editor. Its content rows live in arrayList and are reordered through
 * the drag and drop list callbacks.
 */
public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener, EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener, AbsListView.OnScrollListener {

    private TextView titleView;
    private EditText subjectEditText;
    private ArrayList<CommunityWriteObject> arrayList;

    private int intentMenuIndex = 0;
    private int intentCmsDbIndex = -1;
    private DateObject currentDateObject;
    private int diaryPartCate;

    private boolean isServerVodModifyed = false;
    private boolean isVodModifyDel = false;
    private boolean isVodUploadCanceled = false;

    private boolean isWaterMark = false;

    MultipartUtility2 multipart = null;

    private final ProgressHandler progressHandler;



    /**
     * This method validates in a fixed order: video availability, title, board, then network. Each
     * failure shows at most one dialog and stops. On confirmation it builds and sends the
     * multipart request on a new thread.
     */
    private void netReqContentsUploadDietDiaryPart() {

        //VOD 1 이상이면
        if(App.VOD_SERVICE_ON_OFF == false) {
            // When the video service is off, the checks below block the upload if any video row
            // carries a file.
            int vodCount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getFile() != null && arrayList.get(i).isVod())
                    vodCount++;
            }

            // The block is skipped only when the server-side video was modified and not deleted.
            if (isVodModifyDel || isServerVodModifyed == false) {
                if (vodCount > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
                    builder.setMessage(getString(com.velviza.calorie160105.R.string.message_have_added_vod_not_service));
                    builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
            }
        }
        //제목이 없으면.
        String subject = subjectEditText.getText().toString().trim();
        // Because the title is trimmed, a whitespace-only title counts as empty.
        if(subject.length() == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_enter_title));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        }

        // Menu index 0 means no board has been chosen.
        if(intentMenuIndex == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_select_board));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        // This runs before the worker thread reads arrayList.
        setListViewClearFocus();

        //네트워크 상테 여부저오.
        if(AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN){
            // An UNKNOWN network state ends the method without showing any message here.
            return;
        }

        String menuNameString = titleView.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
        // The confirmation text is filled from the title view's current text.
        builder.setMessage(String.format(getString(com.velviza.calorie160105.R.string.message_community_write_confirm), menuNameString));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                try {
                    new Thread(new Runnable() {
                        public void run() {

                            try{

                                String Dt_NickIdx = App.getCookieDtNickIdx();
                                if(Dt_NickIdx == null){
                                    // This is called from the worker thread. The method then
                                    // returns without building or sending anything.
                                    alertShowLogin();
                                    return;
                                }

                                // The body is one segment per list row, each ending in
                                // ###DASIN_ROW_END###. A text row contributes its text, an image
                                // row ###DASIN###, and a video row ###DASIN_MOV###. For rows text,
                                // image, video the result is
                                // "text###DASIN_ROW_END######DASIN######DASIN_ROW_END######DASIN_MOV######DASIN_ROW_END###".
                                // The server pairs the Nth ###DASIN### with field upImgN, so the
                                // order of this string must match the order of arrayListFile.
                                StringBuilder contentsStringBuilder = new StringBuilder();
                                int imgIndex = 1;
                                ArrayList<File> arrayListFile = new ArrayList<File>();

                                ArrayList<File> arrayListMov = new ArrayList<File>();
                                ArrayList<Uri> arrayListMovUri = new ArrayList<Uri>();

                                int repImgNum = 0;
                                for(int k = 0; k < arrayList.size(); k++){
                                    // A row with non-blank text counts as text even if it also
                                    // holds a file. A row whose text is blank and whose file is
                                    // null adds nothing to the body.
                                    if(arrayList.get(k).getText() != null && arrayList.get(k).getText().trim().length() > 0){
                                        // 텍스트.
                                        if(arrayList.get(k).getText().toUpperCase().contains("HTTP")){
                                            contentsStringBuilder.append(httpTransformation(arrayList.get(k).getText()));
                                        }else{
                                            contentsStringBuilder.append(arrayList.get(k).getText());
                                        }
                                        contentsStringBuilder.append("###DASIN_ROW_END###");

                                    }else if(arrayList.get(k).getFile() != null && !arrayList.get(k).isVod()){// 이미지.
                                        //자신 포지션 저장.
                                        contentsStringBuilder.append("###DASIN###");
                                        //보낼 파일 리스트에 넣기.
                                        arrayListFile.add(arrayList.get(k).getFile());
                                        contentsStringBuilder.append("###DASIN_ROW_END###");
                                        //대표 구분자
                                        if( arrayList.get(k).isRepresent() == true){
                                            // repre_img is the 1-based position among images only,
                                            // not among all rows. With rows text, image,
                                            // image(represent) it is 2. If several rows are
                                            // marked, the last one wins. If none is marked, 0 is
                                            // sent.
                                            repImgNum = imgIndex;
                                        }
                                        imgIndex++;
                                    }else if(arrayList.get(k).getFile() != null && arrayList.get(k).isVod()){// VOD
                                        //자신 포지션 저장.
                                        contentsStringBuilder.append("###DASIN_MOV###");
                                        // Every video row is collected here, but only index 0 of
                                        // these lists is attached below.
                                        arrayListMov.add(arrayList.get(k).getFile());
                                        arrayListMovUri.add(arrayList.get(k).getUri());
                                        contentsStringBuilder.append("###DASIN_ROW_END###");
                                        //대표 구분자
                                        if( arrayList.get(k).isRepresent() == true){
                                            // 21 points at the video part, which is always sent as
                                            // upImg21. A represented video after a represented
                                            // image overrides the image number, and the reverse
                                            // also holds.
                                            repImgNum = 21;
                                        }
                                    }
                                }

                                String key[] = new String[]{"menu_id", "title", "contents", "idx", "Dt_NickIdx", "ua_flag", "repre_img", "wm_coor",
                                        "diary_gubun", "diary_day", "diary_text", "unit_calorie", "sethour",
                                        "day_cal", "carbohydrate", "protein", "fat", "day_carbohydrate", "day_protein", "day_fat"};
                                Map<String, String> params =  new HashMap<String, String>();
                                params.put(key[0], String.valueOf(intentMenuIndex));
                                params.put(key[1], subjectEditText.getText().toString().trim());
                                params.put(key[2], contentsStringBuilder.toString());
                                // -1 means a new post and is sent as an empty idx. Any other value
                                // is sent as the existing post's index.
                                params.put(key[3], intentCmsDbIndex == -1 ? "" : String.valueOf(intentCmsDbIndex));
                                params.put(key[4], Dt_NickIdx);
                                params.put(key[5], "A");
                                params.put(key[6], String.valueOf(repImgNum));


                                // The watermark flag is sent only for board 4. Every other board
                                // gets an empty wm_coor even when isWaterMark is true.
                                if(intentMenuIndex == 4 && isWaterMark){
                                    params.put(key[7], "C");
                                }else{
                                    params.put(key[7], "");
                                }

                                // diary_gubun is sent one higher than diaryPartCate.
                                params.put(key[8], String.valueOf(diaryPartCate + 1));
                                // The hyphens are stripped from the hyphenated date, leaving only
                                // the digits.
                                params.put(key[9], currentDateObject.getDateHynhenFormat().replace("-", ""));
                                // 일기 구분별로 함께 보낼 행 종류.
                                int index_value = 0;
                                int index_value_min = 0;
                                // Each diary category maps to two row kinds. index_value_min
                                // supplies diary_text and index_value supplies sethour. Category 4
                                // has no sethour kind, so index_value 0 makes sethour an empty
                                // string.
                                switch (diaryPartCate){
                                    case 1:
                                        index_value = 402;
                                        index_value_min = 301;
                                        break;
                                    case 2:
                                        index_value = 403;
                                        index_value_min = 302;
                                        break;
                                    case 3:
                                        index_value = 405;
                                        index_value_min = 303;
                                        break;
                                    case 4:
                                        index_value = 0;
                                        index_value_min = 304;
                                        break;
                                    case 8:
                                        index_value = 404;
                                        index_value_min = 308;
                                        break;
                                    case 9:
                                        index_value = 406;
                                        index_value_min = 309;
                                        break;
                                    default:
                                        index_value = 401;
                                        index_value_min = 300;
                                        break;
                                }

                                DBManager dbManager = new DBManager(CommunityWriteActivity.this,
                                        DBManager.getTableName(currentDateObject));
                                ArrayList<DBDiaryRowObject> arrayListDiary = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), index_value_min);
                                // Each iteration overwrites diary_text, so only the last returned
                                // row's name is sent.
                                for(DBDiaryRowObject dBDiaryRowObject: arrayListDiary){
                                    params.put(key[10], dBDiaryRowObject.getRegName());
                                }

                                ArrayList<DBDiaryRowObject> arrayList = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),
                                        diaryPartCate);
                                StringBuilder stringBuilder = new StringBuilder();

                                // unit_calorie format is name@@calorie@@(detail)|| per row. Kinds
                                // 4 and up, except 8 and 9, use the exercise detail. Self-input
                                // "T" gives minutes, "N" gives sets/reps, and anything else gives
                                // seconds. Quantities are cast to int, so 30.9 becomes 30.
                                for(DBDiaryRowObject dBDiaryRowObject: arrayList){
                                    stringBuilder.append(dBDiaryRowObject.getRegName());
                                    stringBuilder.append("@@");
                                    stringBuilder.append(dBDiaryRowObject.getRegCalorie());
                                    stringBuilder.append("@@");

                                    try{
                                        if(dBDiaryRowObject.getRegKind() >= 4 && dBDiaryRowObject.getRegKind() != 8 && dBDiaryRowObject.getRegKind() != 9){
                                            //운동.
                                            if(dBDiaryRowObject.getRegSelfInput().equals("T")){
                                                stringBuilder.append("(" + dBDiaryRowObject.getRegSportIntensity() + ", " + (int)dBDiaryRowObject.getRegQuantity() + "분)");
                                            }else if(dBDiaryRowObject.getRegSelfInput().equals("N")){
                                                stringBuilder.append("(" + dBDiaryRowObject.getRegSportIntensity() + "세트, "  + (int)dBDiaryRowObject.getRegQuantity() + "회)");
                                            }else{
                                                stringBuilder.append("(" + dBDiaryRowObject.getRegSportIntensity() + ", "  + (int)dBDiaryRowObject.getRegQuantity() + "초)");
                                            }
                                        }else{
                                            stringBuilder.append("(" + setUnitTextChanger(dBDiaryRowObject.getRegFoodQuantity()) + dBDiaryRowObject.getRegFoodQuantityUnit() +  ", " + (int)dBDiaryRowObject.getRegQuantity() + dBDiaryRowObject.getRegFoodUnit() + ")");
                                        }
                                    }catch(Exception e){
                                    }
                                    stringBuilder.append("||");
                                }
                                params.put(key[11], stringBuilder.toString());

                                if(index_value > 0){
                                    arrayList = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),
                                            index_value);
                                    if(arrayList != null && arrayList.size() > 0){
                                        // Only the first matching row's name is sent as sethour.
                                        params.put(key[12], arrayList.get(0).getRegName());
                                    }else
                                        params.put(key[12], "");
                                }else
                                    params.put(key[12], "");

                                // This is the same query as the one that feeds unit_calorie, so
                                // day totals cover exactly the rows listed there.
                                ArrayList<DBDiaryRowObject> arrayListReal = new ArrayList<DBDiaryRowObject>();
                                arrayListReal = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),
                                        diaryPartCate);

                                int dayCalorie = 0;
                                float dayCalCarbo = 0;
                                float dayCalProt = 0;
                                float dayCalFat = 0;
                                if(arrayListReal != null && arrayListReal.size() > 0){
                                    for(DBDiaryRowObject dBDiaryRowObject: arrayListReal){
                                        try{
                                            // Calories are truncated per row before summing. Rows
                                            // of 120.7 and 80.6 give 200, not 201. Carbo, protein
                                            // and fat stay as floats.
                                            dayCalorie += (int)dBDiaryRowObject.getRegCalorie();
                                            dayCalCarbo += dBDiaryRowObject.getRegFoodCarbo();
                                            dayCalProt += dBDiaryRowObject.getRegFoodProt();
                                            dayCalFat +=  dBDiaryRowObject.getRegFoodFat();
                                        }catch(Exception e){
                                            LogUtil.e(e);
                                        }
                                    }
                                }
                                params.put(key[13], String.valueOf(dayCalorie));
                                params.put(key[14], String.valueOf(dayCalCarbo));
                                params.put(key[15], String.valueOf(dayCalProt));
                                params.put(key[16], String.valueOf(dayCalFat));

                                // These are the user's daily targets from App, sent alongside the
                                // category totals.
                                params.put(key[17], String.valueOf(App.USER_ONE_DAY_CARBO));
                                params.put(key[18], String.valueOf(App.USER_ONE_DAY_PROT));
                                params.put(key[19], String.valueOf(App.USER_ONE_DAY_FAT));

                                String url = getString(com.velviza.calorie160105.R.string.url_api_diary_part_conts_reg_vod);

                                // This is a one-element array so the anonymous listener can update
                                // the value from inside its callbacks.
                                final int[] mainPercent = new int[]{0};
                                boolean isVod = arrayListMov.size() > 0;
                                // 업로드 시작
                                Message message0 = new Message();
                                // Handler codes used here: 10000 start (arg1 1 when a video is
                                // attached), 10001 title, 10003 progress, 10002 complete, 10005
                                // error, 10006 cancelled, 10007 server message, 10008 success,
                                // 10004 end.
                                message0.what = 10000;
                                if(isVod)
                                    message0.arg1 = 1;
                                else
                                    message0.arg1 = 0;

                                progressHandler.sendMessage(message0);

                                multipart = new MultipartUtility2(url, "utf-8", new MultipartUtility2.FileUploadListener() {
                                    @Override
                                    public void onUpdateInit(String title) {
                                        // 업로드 제목
                                        Message message = new Message();
                                        message.what = 10001;
                                        message.obj = title;
                                        progressHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void onUpdateProgress(final int percentage, long current, long max) {
                                        String mbCheckString = "MB";
                                        float mbNumSize = 0;
                                        float mbTotalSize = 0;

                                        // The unit is chosen from the total size, and current is
                                        // scaled the same way. With max=5,242,880 and
                                        // current=2,621,440 the label reads 2.5MB/5.0MB. With
                                        // max=2,048 it reads in KB.
                                        if(max >= 1048576L){
                                            mbCheckString = "MB";
                                            mbNumSize = (float)current/1024.0F/1024.0F;
                                            mbTotalSize = (float)max/1024.0F/1024.0F;
                                        }else if(max < 1048576L && max >= 1024L){
                                            mbCheckString = "KB";
                                            mbNumSize = (float)current/1024.0F;
                                            mbTotalSize = (float)max/1024.0F;
                                        }else if(max < 1024L){
                                            mbCheckString = "B";
                                            mbNumSize = current;
                                            mbTotalSize = max;
                                        }

                                        LogUtil.i(mbNumSize  + mbCheckString + "/" + mbTotalSize + mbCheckString);

                                        final String checkString = mbCheckString;
                                        final float numSize = mbNumSize;
                                        final float totalSize = mbTotalSize;

                                        // The progress message is built and sent from the
                                        // handler's thread, not the upload thread. mainPercent is
                                        // therefore also written there.
                                        progressHandler.post(new Runnable() {
                                            public void run() {

                                                // 업로드 진행 상태
                                                Message message = new Message();
                                                message.what = 10003;
                                                message.arg1 = percentage;
                                                message.obj = "업로드중 " + String.format("%.1f", numSize) + checkString + "/" + String.format("%.1f", totalSize) + checkString;
                                                progressHandler.sendMessage(message);
                                                mainPercent[0] = percentage;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUpdateComplete() {
                                        // 업로드 완료
                                        Message message1 = new Message();
                                        message1.what = 10002;
                                        mainPercent[0] = 0;
                                        progressHandler.sendMessage(message1);
                                    }

                                    @Override
                                    public void onUpdateError() {
                                        Message message = new Message();

                                        // A failed upload is reported as 10006 instead of 10005
                                        // when the cancel flag is set. Only the message text
                                        // differs.
                                        if (isVodUploadCanceled) {
                                            message.what = 10006;
                                            message.obj = "전송 취소";
                                        } else {
                                            message.what = 10005;
                                            message.obj = "전송 오류";
                                        }

                                        progressHandler.sendMessage(message);
                                    }

                                    @Override
                                    public boolean isCanceled() {
                                        // The listener never asks the upload to stop. Cancellation
                                        // shows up only through onUpdateError and
                                        // isVodUploadCanceled.
                                        return false;
                                    }
                                }, isVod);

                                // The diary photo for this date and category is stored without an
                                // extension. It is copied to a name ending in .jpg before being
                                // added as diary_img. If the stored file is absent, no diary_img
                                // part is sent.
                                File copyFile = new File(App.getDirPicturePath() + "/" +
                                        DBManager.getQueryDateName(currentDateObject) + "_" + diaryPartCate);

                                if (copyFile.exists()) {
                                    try {
                                        File imgFile0 = new File(App.getDirPicturePath() + "/" +
                                                DBManager.getQueryDateName(currentDateObject) + "_" + diaryPartCate + ".jpg");

                                        File upFile = imgFile0;

                                        LogUtil.d("upFile = " + upFile);

                                        try {
                                            FileInputStream fis = new FileInputStream(copyFile);
                                            FileOutputStream fos = new FileOutputStream(upFile);
                                            byte[] b = new byte[1024];
                                            int cnt = 0;

                                            // 카피파일의 스트림에서 복사본으로 업데이트
                                            while ((cnt = fis.read(b, 0, b.length)) != -1) {
                                                fos.write(b, 0, cnt);
                                            }

                                            fos.close();
                                            fis.close();

                                            multipart.addFilePart("diary_img", upFile, null, null);

                                            // The .jpg copy is removed right after addFilePart,
                                            // before Execute runs.
                                            upFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e);
                                    }
                                }

                                // Form fields are written in the order of the key array. A key
                                // with no value in params is not sent at all. This happens to
                                // diary_text when no matching diary row exists. After all file
                                // parts, a final "field"="end" pair is appended.
                                for(int j = 0; j < key.length; j++){
                                    if(params.get(key[j]) != null)
                                    {
                                        multipart.addFormField(key[j], params.get(key[j]));
                                    }
                                }

                                for(int i = 0; i < arrayListFile.size(); i++){
                                    // Part names run upImg1..upImgN in the same order as the
                                    // ###DASIN### markers and the repre_img numbering.
                                    multipart.addFilePart("upImg" + (i+1), arrayListFile.get(i), null, null);
                                }

                                //VOD ====
                                if(arrayListMov.size() > 0){
                                    multipart.addFilePart("upImg21", arrayListMov.get(0), arrayListMovUri.get(0), getContentResolver());
                                }
                                //VOD ====

                                multipart.addFormField("field", "end");

                                LogUtil.d("multipart::multipart = " + multipart);
                                LogUtil.d("netReqContentsUpload::intentMenuIndex = " + intentMenuIndex);

                                String resultString = multipart.Execute();

                                LogUtil.i("resultString = " + resultString);

                                try{
                                    JSONObject jsonObject_ = new JSONObject(resultString);
                                    String resutlString = jsonObject_.getString("RESULT");

                                    // Any RESULT other than "Y" is neither shown nor treated as an
                                    // error. Only the final 10004 follows, and the screen stays
                                    // open.
                                    if(resutlString.equals("Y")){
                                        String resultMessage = jsonObject_.getString("MSG");

                                        // getString throws when MSG is missing. That lands in the
                                        // catch below and reports 10005 even though RESULT was
                                        // "Y".
                                        if(resultMessage != null && !resultMessage.equals("")){
                                            // 결과 메시지
                                            Message message5 = new Message();
                                            message5.what = 10007;
                                            message5.obj = resultMessage;
                                            progressHandler.sendMessage(message5);
                                        }

                                        // 결과 완료
                                        Message message6 = new Message();
                                        message6.what = 10008;
                                        progressHandler.sendMessage(message6);

                                        // finish is called from the worker thread after the
                                        // success messages are queued.
                                        finish();

                                    }
                                }catch(Exception e){

                                    // Malformed or non-JSON responses, including a null result,
                                    // end here as a send error.
                                    Message message = new Message();
                                    message.what = 10005;
                                    message.obj = "전송 오류";
                                    progressHandler.sendMessage(message);
                                    LogUtil.e(e);
                                }

                            }catch(Throwable e){
                                LogUtil.e(e);
                            } finally {
                                // 업로드 종료
                                Message message = new Message();
                                // This runs in the finally block, so 10004 is sent on every exit
                                // path. That includes the early return when no login cookie exists
                                // and failures after the post.
                                message.what = 10004;
                                progressHandler.sendMessage(message);
                            }
                        }
                    }).start();
                }catch(Throwable e){
                    // This only covers failure to create or start the thread. Errors inside run
                    // are handled within it.
                    LogUtil.e(e);
                }

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();


    }
}
