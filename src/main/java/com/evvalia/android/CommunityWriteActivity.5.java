package com.evvalia.android;

import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;
import com.evvalia.android.view.EditDragDropListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Screen for writing a community post made of ordered text and image rows.
 */
public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener
        , EditDragDropListView.DragListener, EditDragDropListView.DropListener
        , View.OnTouchListener
        , AbsListView.OnScrollListener {

    public static CommunityWriteActivity instance;
    private TextView titleView;
    private ArrayList<CommunityWriteObject> arrayList;
    private EditText subjectEditText;
    private DateObject currentDateObject;
    /**
     * -1 here means the post has no existing index.
     */
    private int intentCmsDbIndex;
    private int intentMenuIndex;
    /**
     * This flag is only used together with board 4.
     */
    private boolean isWaterMark;
    /**
     * Checks the title and board, asks for confirmation, and then builds and sends the multipart
     * post on a background thread. The post holds the rows as contents, the day's diary entries
     * and pictures, and the body images.
     */
    private void netReqContentsUploadDietDiary() {
        // The trimmed title must be at least 2 characters long. Both the empty case and the
        // 1-character case show the same message but use different button labels, and both put
        // focus back on the title field.
        if (subjectEditText.getText().toString().trim().length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_enter_title_2));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.message_enter_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        } else if (subjectEditText.getText().toString().trim().length() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_enter_title_2));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        } else {
            // A menu index of 0 means no board is selected, so posting stops here.
            if (intentMenuIndex == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(com.velviza.calorie160105.R.string.message_select_board));
                builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
            // This is called before the confirmation dialog, and therefore before arrayList is
            // read on the worker thread.
            setListViewClearFocus();
            // Posting only goes ahead when the network state is anything but UNKNOWN. Otherwise
            // the method ends without showing any message.
            if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
                String titleString = titleView.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The title view's text is inserted into the confirmation message through the
                // format string.
                builder.setMessage(String.format(getString(com.velviza.calorie160105.R.string.message_community_write_confirm), titleString));
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The dialog is shown on the UI thread before the worker starts, and
                            // the worker hides it when done.
                            LoadingDialog.show(CommunityWriteActivity.this, true);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        String nick_idx = App.getCookieDtNickIdx();
                                        // Without a nickname index, the user is asked to log in
                                        // and nothing is sent. The finally block still hides the
                                        // loading dialog.
                                        if(nick_idx == null) {
                                            alertShowLogin();
                                            return;
                                        }
                                        LogUtil.d("nick_idx = " + nick_idx);
                                        int repreCMSImg = 0;
                                        StringBuilder textBuilder = new StringBuilder();
                                        int cntCMSImg = 0;
                                        ArrayList<File> imgList = new ArrayList<>();
                                        for (int i = 0; i < arrayList.size(); i++) {
                                            // Each row becomes either its text or a ###DASIN###
                                            // image placeholder, and every row ends with
                                            // ###DASIN_ROW_END###. A row whose text is blank after
                                            // trimming is sent as an image if it has a file; a row
                                            // with neither is skipped entirely.
                                            if (arrayList.get(i).getText() != null && arrayList.get(i).getText().trim().length() > 0) {
                                                if (arrayList.get(i).getText().toUpperCase().contains("HTTP")) {
                                                    textBuilder.append(httpTransformation(arrayList.get(i).getText()));
                                                } else
                                                    textBuilder.append(arrayList.get(i).getText());
                                                textBuilder.append("###DASIN_ROW_END###");
                                            } else if (arrayList.get(i).getFile() != null) {
                                                cntCMSImg++;
                                                textBuilder.append("###DASIN###");
                                                imgList.add(arrayList.get(i).getFile());
                                                textBuilder.append("###DASIN_ROW_END###");
                                                // repreCMSImg is the 1-based position of this image
                                                // among image rows only, not among all rows. If
                                                // several rows are marked as the representative, the
                                                // last one wins. If none is marked, 0 is sent.
                                                if (arrayList.get(i).isRepresent()) {
                                                    repreCMSImg = cntCMSImg;
                                                }
                                            }
                                        }
                                        // The indices used with params below must match the
                                        // positions in this array. Inserting or reordering a name
                                        // shifts every params[n] reference and the order of the
                                        // fields sent.
                                        final String[] params = new String[]{"menu_id", "title", "contents", "idx", "Dt_NickIdx", "ua_flag", "repre_img", "wm_coor"
                                                , "diary_gubun", "diary_text_1", "unit_calorie_1", "diary_text_2", "unit_calorie_2", "diary_text_3", "unit_calorie_3", "diary_text_4", "unit_calorie_4", "diary_text_5", "unit_calorie_5"
                                                , "prescribe_food_cal", "prescribe_exercise_cal", "diary_day", "diary_text_9", "unit_calorie_9", "diary_text_10", "unit_calorie_10"
                                        };

                                        final Map<String, Object> paramMap = new HashMap<>();

                                        paramMap.put(params[0], String.valueOf(intentMenuIndex));
                                        paramMap.put(params[1], subjectEditText.getText().toString().trim());
                                        paramMap.put(params[2], textBuilder.toString());
                                        // -1 is sent as an empty idx. Any other value is sent as
                                        // the existing index.
                                        paramMap.put(params[3], intentCmsDbIndex == -1 ? "" : String.valueOf(intentCmsDbIndex));
                                        paramMap.put(params[4], nick_idx);
                                        // ua_flag is always "A".
                                        paramMap.put(params[5], "A");
                                        paramMap.put(params[6], String.valueOf(repreCMSImg));
                                        // The watermark value "C" is only sent for board 4 with
                                        // the watermark flag on. Every other case sends an empty
                                        // wm_coor.
                                        if (intentMenuIndex == 4 && isWaterMark) {
                                            paramMap.put(params[7], "C");
                                        } else {
                                            paramMap.put(params[7], "");
                                        }

                                        // diary_gubun is always sent as "99".
                                        paramMap.put(params[8], String.valueOf(99));

                                        // The table is picked from the current date. The day's
                                        // target and exercise calories from the profile are sent
                                        // with the post.
                                        DBManager dbM = new DBManager(CommunityWriteActivity.this, DBManager.getTableName(currentDateObject));
                                        ProfileCalorieObject profileObject = dbM.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));
                                        paramMap.put(params[19], "" + profileObject.getDayTargetCal());
                                        paramMap.put(params[20], "" + profileObject.getDayExercise());
                                        // Hyphens are stripped, so a hyphenated date is sent as
                                        // digits only.
                                        String dateName = currentDateObject.getDateHynhenFormat().replace("-","");
                                        paramMap.put(params[21], dateName);

                                        // These fields start empty so that every name in params
                                        // has a value before the loops below run. Only the name
                                        // fields need this, because the calorie strings are always
                                        // set later.
                                        paramMap.put(params[9], "");
                                        paramMap.put(params[11], "");
                                        paramMap.put(params[13], "");
                                        paramMap.put(params[15], "");
                                        paramMap.put(params[17], "");
                                        paramMap.put(params[22], "");
                                        paramMap.put(params[23], "");
                                        paramMap.put(params[24], "");
                                        paramMap.put(params[25], "");


                                        ArrayList<DBDiaryRowObject> rowObjects_300 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 300);
                                        // put overwrites on each pass, so only the last row's name
                                        // is kept. With no rows, the field stays "".
                                        for (DBDiaryRowObject rowObject : rowObjects_300) {
                                            paramMap.put(params[9], rowObject.getRegName());
                                        }


                                        ArrayList<DBDiaryRowObject> rowObjects0 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 0);
                                        StringBuilder strBuilder = new StringBuilder();
                                        // Rows are joined as name@@calorie||, with a trailing
                                        // separator. For example, rows ("rice", 300) and ("egg",
                                        // 80) give "rice@@300||egg@@80||". With no rows, the
                                        // result is "".
                                        for (DBDiaryRowObject rowObject : rowObjects0) {
                                            strBuilder.append(rowObject.getRegName());
                                            strBuilder.append("@@");
                                            strBuilder.append(rowObject.getRegCalorie());
                                            strBuilder.append("||");
                                        }
                                        paramMap.put(params[10], strBuilder.toString());



                                        // Codes are paired as 300+n for the name field and n for
                                        // the calorie list, with n = 0, 1, 2, 3, 4, 8, 9. Each
                                        // pair fills diary_text and unit_calorie for the same
                                        // number.
                                        ArrayList<DBDiaryRowObject> rowObject_301 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 301);
                                        for (DBDiaryRowObject rowObject : rowObject_301) {
                                            paramMap.put(params[11], rowObject.getRegName());
                                        }


                                        ArrayList<DBDiaryRowObject> rowObjects1 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 1);
                                        StringBuilder strBuilder1 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects1) {
                                            strBuilder1.append(rowObject.getRegName());
                                            strBuilder1.append("@@");
                                            strBuilder1.append(rowObject.getRegCalorie());
                                            strBuilder1.append("||");
                                        }
                                        paramMap.put(params[12], strBuilder1.toString());


                                        ArrayList<DBDiaryRowObject> rowObject_302 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 302);
                                        for (DBDiaryRowObject rowObject : rowObject_302) {
                                            paramMap.put(params[13], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects2 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 2);
                                        StringBuilder strBuilder2 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects2) {
                                            strBuilder2.append(rowObject.getRegName());
                                            strBuilder2.append("@@");
                                            strBuilder2.append(rowObject.getRegCalorie());
                                            strBuilder2.append("||");
                                        }
                                        paramMap.put(params[14], strBuilder2.toString());

                                        ArrayList<DBDiaryRowObject> rowObject_303 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 303);
                                        for (DBDiaryRowObject rowObject : rowObject_303) {
                                            paramMap.put(params[15], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects3 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 3);
                                        StringBuilder strBuilder3 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects3) {
                                            strBuilder3.append(rowObject.getRegName());
                                            strBuilder3.append("@@");
                                            strBuilder3.append(rowObject.getRegCalorie());
                                            strBuilder3.append("||");
                                        }
                                        paramMap.put(params[16], strBuilder3.toString());

                                        ArrayList<DBDiaryRowObject> rowObject_304 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 304);
                                        for (DBDiaryRowObject rowObject : rowObject_304) {
                                            paramMap.put(params[17], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects4 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 4);
                                        StringBuilder strBuilder4 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects4) {
                                            strBuilder4.append(rowObject.getRegName());
                                            strBuilder4.append("@@");
                                            strBuilder4.append(rowObject.getRegCalorie());
                                            strBuilder4.append("||");
                                        }
                                        paramMap.put(params[18], strBuilder4.toString());


                                        ArrayList<DBDiaryRowObject> rowObject_308 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 308);
                                        for (DBDiaryRowObject rowObject : rowObject_308) {
                                            paramMap.put(params[22], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects8 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 8);
                                        StringBuilder strBuilder8 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects8) {
                                            strBuilder8.append(rowObject.getRegName());
                                            strBuilder8.append("@@");
                                            strBuilder8.append(rowObject.getRegCalorie());
                                            strBuilder8.append("||");
                                        }
                                        paramMap.put(params[23], strBuilder8.toString());


                                        ArrayList<DBDiaryRowObject> rowObject_309 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 309);
                                        for (DBDiaryRowObject rowObject : rowObject_309) {
                                            paramMap.put(params[24], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects9 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 9);
                                        StringBuilder strBuilder9 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects9) {
                                            strBuilder9.append(rowObject.getRegName());
                                            strBuilder9.append("@@");
                                            strBuilder9.append(rowObject.getRegCalorie());
                                            strBuilder9.append("||");
                                        }
                                        paramMap.put(params[25], strBuilder9.toString());

                                        String req_url = getString(com.velviza.calorie160105.R.string.url_api_community_diet_conts);
                                        LogUtil.d("req url = " + req_url);
                                        LogUtil.d("params.toString() = " + paramMap.toString());
                                        LogUtil.d("nick_idx = " + nick_idx);
                                        MultipartUtility multipart = new MultipartUtility(req_url, "utf-8");

                                        for (int i = 0; i < params.length; i++) {
                                            // The cast requires every value in paramMap to be a
                                            // String, which is why numbers are passed through
                                            // String.valueOf or "" + first.
                                            multipart.addFormField(params[i], (String) paramMap.get(params[i]));
                                        }
                                        File upFile;
                                        int indexOfPicture = 0;
                                        // Picture slots 0 to 4 are sent as diary_img_1 to
                                        // diary_img_5, and slots 8 and 9 as diary_img_9 and
                                        // diary_img_10. Slots 5 to 7 are never sent.
                                        for (; indexOfPicture < 5; indexOfPicture++) {
                                            // The stored picture has no extension. It is copied to
                                            // a .jpg file with the same name, and that copy is
                                            // what gets attached.
                                            File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture);
                                            if (!file.exists())
                                                continue;
                                            try {
                                                upFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture + ".jpg");
                                                LogUtil.d("upFile = " + upFile);
                                                FileInputStream fis = new FileInputStream(file);
                                                FileOutputStream fos = new FileOutputStream(upFile);
                                                int nReadsize;
                                                byte[] buffer = new byte[1024];
                                                while ((nReadsize = fis.read(buffer, 0, buffer.length)) != -1) {
                                                    fos.write(buffer, 0, nReadsize);
                                                }
                                                fos.close();
                                                fis.close();
                                                multipart.addFilePart("diary_img_" + (indexOfPicture + 1), upFile);
                                                // The .jpg copy is deleted right after being
                                                // attached, so this step relies on addFilePart
                                                // having read the file by then. The file without the
                                                // extension is kept.
                                                upFile.delete();
                                                LogUtil.d("diary_img_" + (indexOfPicture + 1));
                                            } catch (Exception e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (Exception e1) {
                                                    LogUtil.e(e1);
                                                }
                                            }
                                        }
                                        for (indexOfPicture = 8; indexOfPicture < 10; indexOfPicture++) {
                                            File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture);
                                            if (!file.exists())
                                                continue;
                                            try {
                                                upFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture + ".jpg");
                                                LogUtil.d("upFile = " + upFile);
                                                FileInputStream fis = new FileInputStream(file);
                                                FileOutputStream fos = new FileOutputStream(upFile);
                                                int nReadsize;
                                                byte[] buffer = new byte[1024];
                                                while ((nReadsize = fis.read(buffer, 0, buffer.length)) != -1) {
                                                    fos.write(buffer, 0, nReadsize);
                                                }
                                                fos.close();
                                                fis.close();
                                                multipart.addFilePart("diary_img_" + (indexOfPicture + 1), upFile);
                                                upFile.delete();
                                                LogUtil.d("diary_img_" + (indexOfPicture + 1));
                                            } catch (Exception e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (Exception e1) {
                                                    LogUtil.e(e1);
                                                }
                                            }
                                        }
                                        // This marker separates the first pass of form fields and
                                        // the diary pictures from the repeated fields and the body
                                        // images that follow.
                                        multipart.addFormField("field", "end");

                                        // Every form field is written a second time after the
                                        // "field"="end" marker, with the same values as the first
                                        // pass. The order within each pass follows the params
                                        // array.
                                        for (int i = 0; i < params.length; i++) {
                                            multipart.addFormField(params[i], (String) paramMap.get(params[i]));
                                        }


                                        // The body images are sent as upImg1, upImg2 and so on, in
                                        // the same order as the ###DASIN### placeholders in
                                        // contents. So the nth placeholder matches upImgN, and
                                        // repre_img refers to the same numbering.
                                        for (int i = 0; i < imgList.size(); i++) {
                                            multipart.addFilePart("upImg" + (i + 1), imgList.get(i));
                                        }

                                        final String result = multipart.finish();
                                        LogUtil.i("result = " + result);
                                        // Only a response containing "Y" leads to the toast, the
                                        // reloads and finish(). Otherwise the activity stays open
                                        // with the entered content.
                                        if (result.contains("Y")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // A missing or unparsable MSG is ignored, so the
                                                        // reloads and finish() still run.
                                                        JSONObject jsonObj = new JSONObject(result);
                                                        String msg = jsonObj.getString("MSG");
                                                        if (msg != null && !msg.equals("")) {
                                                            Toast.makeText(CommunityWriteActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                    // Any exception from the reloads is swallowed so
                                                    // that finish() below always runs. When a
                                                    // SimpleWebViewActivity instance exists, the
                                                    // reply-setting dialog is shown there; otherwise it
                                                    // is shown on MainActivity.
                                                    try {
                                                        MainActivity.instance.communityFragmentWebViewReload();
                                                        if (MemberInfoActivity.instance != null) {
                                                            MemberInfoActivity.instance.webViewReload();
                                                        }
                                                        if (SimpleWebViewActivity.instance != null) {
                                                            SimpleWebViewActivity.instance.communityFragmentWebViewReload();
                                                            SimpleWebViewActivity.instance.showDialogRecommendReplySettingOn();
                                                        } else {
                                                            MainActivity.instance.showDialogRecommendReplySettingOn();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                    finish();
                                                }
                                            });
                                        }

                                    } catch (Throwable e) {
                                        LogUtil.e(e);
                                    } finally {
                                        // This runs on every exit from the worker, including the
                                        // early return and failed or unsuccessful uploads. The
                                        // loading dialog never stays up.
                                        LoadingDialog.hide();
                                    }
                                }
                            }).start();
                        } catch (Throwable e) {
                            // Reached only if showing the dialog or starting the thread throws, so
                            // the dialog is hidden here instead.
                            LogUtil.e(e);
                            LoadingDialog.hide();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

}
