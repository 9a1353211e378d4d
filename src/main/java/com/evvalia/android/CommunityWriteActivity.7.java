package com.evvalia.android;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.MenuData;
import com.evvalia.android.objects.NewMenuDataResponse;
import com.evvalia.android.objects.SubMenuData;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.view.EditDragDropListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener, EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener, AbsListView.OnScrollListener {

    private final String TAG;
    private TextView titleView, titleSubView;
    private ImageView menuClickArrowIcon;

    private ArrayList<SubMenuData> subMenuDataArrayList;
    private NewMenuDataResponse response;

    private EditDragDropListView listView;

    private boolean isWaterMark;
    private TextView waterMarkImageView;
    private View waterMarkLine;

    private int intentCmsDbIndex, // 게시글 번호
            intentGroupIndex, // 그룹 번호
            intentMenuIndex;

    private String intentGroupNoticeAuth; // 그룹 공지 등록 권한 여부

    private LinearLayout groupServiceNoticeInfoLayout;
    private ImageView groupServiceNoticeCheck;

    private ProgressDialog mDownLoadProgressDialog = null;

    private boolean isMenuBlock; // 메뉴 변경 불가 여부

    private String httpTransformation(String data) {
        StringBuffer contentBuffer = new StringBuffer();
        int httpStartIndex = data.toUpperCase().indexOf("HTTP");
        LogUtil.e("httpStartIndex = " + httpStartIndex);
        // At index 0 there is no leading text to copy.
        if (httpStartIndex > 0) {
            LogUtil.e("1 = " + data.substring(0, httpStartIndex));
            contentBuffer.append(data.substring(0, httpStartIndex));
        }
        contentBuffer.append("###AS###"); // A태그 추가 (시작)
        int httpEndIndex = data.substring(httpStartIndex).indexOf(" ");
        int httpEndIndexEnter = data.substring(httpStartIndex).indexOf("\n");
        int httpEndIndexEmpty = data.substring(httpStartIndex).indexOf(" ");
        // The address ends at whichever comes first, a newline or a space, counted from the start
        // of the address. A result of 0 cannot happen because that position holds the "H", so
        // testing > 0 works like >= 0.
        if (httpEndIndexEnter > 0 && httpEndIndexEmpty < 0) {
            httpEndIndex = httpEndIndexEnter;
        } else if (httpEndIndexEnter < 0 && httpEndIndexEmpty > 0) {
            httpEndIndex = httpEndIndexEmpty;
        } else if (httpEndIndexEnter > 0 && httpEndIndexEmpty > 0 && httpEndIndexEnter < httpEndIndexEmpty) {
            httpEndIndex = httpEndIndexEnter;
        } else if (httpEndIndexEnter > 0 && httpEndIndexEmpty > 0 && httpEndIndexEnter > httpEndIndexEmpty) {
            httpEndIndex = httpEndIndexEmpty;
        }
        LogUtil.e("data.substring(httpStartIndex) = " + data.substring(httpStartIndex));
        LogUtil.e("httpEndIndex = " + httpEndIndex);
        LogUtil.e("httpEndIndexEnter = " + httpEndIndexEnter);
        LogUtil.e("httpEndIndexEmpty = " + httpEndIndexEmpty);
        // With neither a space nor a newline after it, the address runs to the end of the text.
        if (httpEndIndex < 0) {
            contentBuffer.append(data.substring(httpStartIndex));
            LogUtil.e("2 = " + data.substring(httpStartIndex));
            contentBuffer.append("###AE###"); // A태그 추가 (끝)
        } else {
            contentBuffer.append(data.substring(httpStartIndex, httpStartIndex + httpEndIndex));
            LogUtil.e("2 = " + data.substring(httpStartIndex, httpStartIndex + httpEndIndex));
            contentBuffer.append("###AE###"); // A태그 추가 (끝)
            // The remaining text still begins with the space or newline that ended the address, so
            // that separator stays outside the closing marker.
            if (data.substring(httpStartIndex + httpEndIndex).toUpperCase().contains("HTTP")) { // http가 있다면
                contentBuffer.append(httpTransformation(data.substring(httpStartIndex + httpEndIndex)));
            } else {
                contentBuffer.append(data.substring(httpStartIndex + httpEndIndex));
            }
            LogUtil.e("contents = " + contentBuffer.toString());
        }

        return contentBuffer.toString();
    }

    /**
     * The positive button opens the login screen; the negative one just closes the dialog.
     */
    private void alertShowLogin() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.message_login_doit));
        dialog.setNegativeButton(android.R.string.no, null);
        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountActivity.startAccountActivity(CommunityWriteActivity.this);
            }
        });
        dialog.show();
    }

    private void netReqContents() {
        try {
            // Returns silently when the network state is unknown, unlike the menu requests, which
            // show a dialog.
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                return;
            }
            LoadingDialog.show(CommunityWriteActivity.this, true);

            APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
            Call<String> call;
            // A positive group index selects the group-board endpoint; otherwise the main board is
            // read.
            if (intentGroupIndex > 0) { // 그룹게시판일 경우 상세
                call = api.requestCommunityGroupInfo(String.valueOf(intentCmsDbIndex));
            } else { // Main
                call = api.requestCommunityInfo(String.valueOf(intentCmsDbIndex));
            }
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    LogUtil.d("TAG", response.code()+"");

                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response.body());
                            // Any RESULT other than "Y", ignoring case, is treated as a read
                            // failure, and so is a missing RESULT key.
                            if (responseJsonObject.getString("RESULT").equalsIgnoreCase("Y")) {
                               // On success the loading dialog is left showing here; only the
                               // failure paths below hide it.
                               new SettingContent().execute(responseJsonObject);
                            } else {
                                throw new Exception("result n!!");
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                            LoadingDialog.hide();
                        }
                    } else {
                        LogUtil.e("전송에러 response.code(): " + response.code());
                        Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                        LoadingDialog.hide();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                    LoadingDialog.hide();
                }
            });
        } catch (Throwable e) {
            LogUtil.e(e);
            LoadingDialog.hide();
        }
    }


    /**
     * Downloads the URL into the temp folder as "tmp_" plus the last path segment, so
     * ".../x/a.jpg" becomes tmp_a.jpg. A later download with the same last segment overwrites it.
     * Returns null on any failure.
     */
    public File getRemoteImage(final String url) {
        try {
            URLConnection ucon = new URL(url).openConnection();
            ucon.connect();

            InputStream is = ucon.getInputStream();

            String[] fileName = url.split("/");
            File file = new File(App.getDirTempPath() + File.separator + "tmp_" + fileName[fileName.length - 1]);

            FileOutputStream fos = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                int readCount = is.read(buffer);
                if (readCount == -1) break;
                fos.write(buffer, 0, readCount);
            }
            fos.flush();
            fos.close();
            is.close();

            return file;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        LogUtil.e("view = " + view + ", " + "scrollState = " + scrollState);

      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Child views are indexed from the first visible row, so 0 to last minus first covers
            // exactly the rows on screen.
            for (int i = 0; i <= (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()); i++) {

                View v = listView.getChildAt(i);

                LogUtil.i("v = " + v);

                if (v != null) {
                  EditText et = (EditText) v.findViewById(R.id.row_commu_write_edittext);
                    if(et != null) {
                        et.clearFocus();
                    }
                }
            }
        }
    }

    public int getIntentMenuIndex() {
        return intentMenuIndex;
    }

    public void setIntentMenuIndex(final MenuData menuData) {

        if(BuildConfig.LOGING) LogUtil.d("setIntentMenuIndex::intentMenuIndex = " + intentMenuIndex);
        // The menu index must be a numeric string. The field changes on the calling thread, while
        // the views are updated through runOnUiThread so this can be called from any thread.
        this.intentMenuIndex = Integer.parseInt(menuData.getMenuIdx());
        if(BuildConfig.LOGING) LogUtil.d("setIntentMenuIndex::intentMenuIndex = " + intentMenuIndex);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isMenuBlock) {
                    titleView.setText(menuData.getMenuName());
                    menuClickArrowIcon.setVisibility(View.VISIBLE);
                } else {
                    titleView.setText(menuData.getMenuName());
                    menuClickArrowIcon.setVisibility(View.GONE);
                }

                // Menu index 4 and group boards both show the watermark option, and each call
                // resets it to unchecked.
                if (intentMenuIndex == 4) {
                    waterMarkImageView.setVisibility(View.VISIBLE);
                    waterMarkLine.setVisibility(View.VISIBLE);
                    isWaterMark = false;
                    waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);
                } else if (intentGroupIndex > 0) { // 그룹 공지
                    findViewById(R.id.activity_community_write_cate_layout).setVisibility(View.GONE);

                    waterMarkImageView.setVisibility(View.VISIBLE);
                    waterMarkLine.setVisibility(View.VISIBLE);
                    isWaterMark = false;
                    waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);

                    if(BuildConfig.LOGING) LogUtil.d(TAG, "setIntentMenuIndex::intentGroupNoticeAuth = " + intentGroupNoticeAuth);
                    // The notice option is shown only when the group notice permission is "Y",
                    // ignoring case.
                    if(!TextUtils.isEmpty(intentGroupNoticeAuth) && intentGroupNoticeAuth.equalsIgnoreCase("Y")) {
                        groupServiceNoticeInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        groupServiceNoticeInfoLayout.setVisibility(View.GONE);
                    }

                } else {
                    waterMarkImageView.setVisibility(View.GONE);
                    waterMarkLine.setVisibility(View.GONE);
                }

                // The notice checkbox state is kept in the view's tag as "Y"; anything else,
                // including no tag, shows unchecked.
                String groupNoticeYn = (String)groupServiceNoticeCheck.getTag();
                if(BuildConfig.LOGING) LogUtil.d(TAG, "setIntentMenuIndex::notice_yn = " + groupNoticeYn);
                if(!TextUtils.isEmpty(groupNoticeYn) && groupNoticeYn.equalsIgnoreCase("Y")) {
                    groupServiceNoticeCheck.setImageResource(R.mipmap.ico_check_on);
                } else { // Default
                    groupServiceNoticeCheck.setImageResource(R.mipmap.ico_check_off);
                }

                if (isCMSDbIndexWorriesNQuestion()) {
                    findViewById(R.id.activity_community_sub_menu_title_layout).setVisibility(View.VISIBLE);
                    if(BuildConfig.LOGING) LogUtil.d(TAG, "setIntentMenuIndex::menuData.getSubMenuData() = " + menuData.getSubMenuData());
                    if (menuData.getSubMenuData() != null) {
                        titleSubView.setTag(menuData.getSubMenuData().getSubMenuId());
                        titleSubView.setText(menuData.getSubMenuData().getSubMenuName());
                    }
                } else {
                    findViewById(R.id.activity_community_sub_menu_title_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 게시판 메뉴 목록을 요청하는 함수
     */
    private void netReqNewMenuInfo() {

        try {
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.network_unknown));
                return;
            }
            LoadingDialog.show(CommunityWriteActivity.this, true);

            APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
            Call<String> call = api.requestMenuIdList();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if(BuildConfig.LOGING) LogUtil.d(""+response.code());

                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response.body());
                            CommunityWriteActivity.this.response = NewMenuDataResponse.fromJson(responseJsonObject);
                            App.setResponse(CommunityWriteActivity.this.response);

                            // Runs only when writing a new post (post number -1) with a preset
                            // menu. The loop does not stop at the first match, so if several menus
                            // share the index, the last one wins.
                            if (intentMenuIndex > 0 && intentCmsDbIndex == -1) { // 글 작성할 때에만 처리

                                for (int i = 0; i < CommunityWriteActivity.this.response.getData().size(); i++) {
                                    for (int j = 0; j < CommunityWriteActivity.this.response.getData().get(i).getData().size(); j++) {
                                        if (CommunityWriteActivity.this.response.getData().get(i).getData().get(j).getMenuIdx().equals(String.valueOf(intentMenuIndex))) {
                                            setIntentMenuIndex(CommunityWriteActivity.this.response.getData().get(i).getData().get(j));
                                        }
                                    }
                                }
                            }

                            // Chained after the menu list so sub-menus load next; it is skipped
                            // when parsing above throws.
                            netReqSubMenuInfo();

                        } catch (Exception e) {
                            if(BuildConfig.LOGING) e.printStackTrace();
                        } finally {
                            LoadingDialog.hide();
                        }
                    } else {
                        LogUtil.e("전송에러 response.code(): " + response.code());
                        LoadingDialog.hide();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    LogUtil.e("서버 전송 실패: " + t.getMessage());
                    LoadingDialog.hide();
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 하위 메뉴 목록을 요청하는 함수
     */
    private void netReqSubMenuInfo() {
        try {
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.network_unknown));
                return;
            }
            LoadingDialog.show(CommunityWriteActivity.this, true);

            APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
            Call<String> call = api.requestSubMenuIdList();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if(BuildConfig.LOGING) LogUtil.d("netReqSubMenuInfo::"+response.code());

                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response.body());

                            if (subMenuDataArrayList == null) {
                                subMenuDataArrayList = new ArrayList<>();
                            }

                            // Cleared before refilling so repeated requests do not duplicate
                            // entries; if parsing fails midway, the list holds only the entries
                            // read so far.
                            subMenuDataArrayList.clear();

                            JSONArray list = responseJsonObject.getJSONArray("LIST");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject jObj = list.getJSONObject(i);
                                // SUB_MENU_ID must be a numeric string, or parsing of the whole
                                // list stops here.
                                SubMenuData subMenuData = new SubMenuData(Integer.parseInt(jObj.getString("SUB_MENU_ID")), jObj.getString("SUB_MENU_NAME"));

                                if(BuildConfig.LOGING) LogUtil.d("netReqSubMenuInfo::SubMenuData = " + subMenuData.toString());
                                subMenuDataArrayList.add(subMenuData);
                            }

                            // Sorted by SubMenuData's own ordering.
                            Collections.sort(subMenuDataArrayList);

                        } catch (Exception e) {
                            if(BuildConfig.LOGING) e.printStackTrace();
                        } finally {
                            LoadingDialog.hide();
                        }
                    } else {
                        LogUtil.e("전송에러 response.code(): " + response.code());
                        LoadingDialog.hide();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    LogUtil.e("서버 전송 실패: " + t.getMessage());
                    LoadingDialog.hide();
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void showDownLoadProgressBar(String message) {

        // Each call makes a new dialog and replaces the field.
        mDownLoadProgressDialog = new ProgressDialog(this);
        mDownLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownLoadProgressDialog.setMessage(message);
        mDownLoadProgressDialog.show();
    }

    private void showDownLoadProgressBarSpinner(String message) {

        // Same as the horizontal version; only the progress style differs.
        mDownLoadProgressDialog = new ProgressDialog(this);
        mDownLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDownLoadProgressDialog.setMessage(message);
        mDownLoadProgressDialog.show();
    }


    /**
     * Needs one of the show methods to have run first, since the field starts null.
     */
    private void updateDownLoadProgressBar(int value) {
        mDownLoadProgressDialog.setProgress(value);
    }

    /**
     * Same precondition as the update method.
     */
    private void dismissDownLoadProgressBar() {
        mDownLoadProgressDialog.dismiss();
    }
}
