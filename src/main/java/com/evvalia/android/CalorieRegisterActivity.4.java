package com.evvalia.android;

import android.content.Context;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  칼로리 항목을 등록하는 액티비티
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener {

    /**
     * Read from inside the network callback as the DBManager Context, so it must hold this
     * activity while a request is pending.
     */
    public static CalorieRegisterActivity instance;

    private SportsCalorieObject sportsCalorieObject;
    private ImageButton sportsSelfInputUnitOptionTimeImageButton;
    private ImageButton sportsSelfInputUnitOptionTimeSecondImageButton;
    private ImageButton sportsSelfInputUnitOptionSetImageButton;
    private TextView gramInfoTextView, foodNumTitleText;
    private EditText titleEditText; // 항목
    private EditText unitEditText; // 회 운동지속시간
    private EditText gramEditText; // 그램
    private EditText kcalEditText; // 칼로리
    private EditText carboEditText; // 탄수화물
    private EditText protEditText; // 단백질
    private EditText fatEditText; // 지방
    private EditText sugarEditText; // 당분
    private EditText soltEditText; // 나트륨
    private LinearLayout sportsLayout, graphLayout;
    private TextView sportsDescTextView;
    private RelativeLayout selfCarboLayout, foodBottomLayout;
    private TextView nutrientDescTextView;
    private TextView workTextView;
    private TextView runTextView;
    private TextView jumpRopeTextView;
    private TextView bikeTextView, swimmingTextView;

    private int cmsDbId;
    private int localDbId;
    private int type;
    /**
     * Only "T", "S" or "N" is ever assigned here, and only when sports data or a saved row is
     * loaded.
     */
    private String sportType; // 운동시간표시 T-분/S-초/N-회(세트)

    /**
     * gram and calorie hold the last values written into gramEditText and kcalEditText by the
     * loaders below. Both start at 0.
     */
    private float gram = 0f;
    private float calorie = 0f;

    /**
     * Both true means "my menu", isMyCalorieCall alone means "my list", and isMyCalorieCall false
     * skips loading any saved row.
     */
    private boolean isMyCalorieCall, isMyMenuCall; // 내 목록에서 불린 경우, 내 메뉴인지 아닌지

    /**
     * 사용자 직접 입력을 위해 음식 입력 항목을 초기화하는 메소드
     */
    private void setUserSelfInputFoodCalroie() {
        // Resets the form for a food entered by hand. Any exception is only logged, and the
        // remaining resets and the keyboard request are then skipped.
        try {
            titleEditText.setText("");
            unitEditText.setText("");
            unitEditText.setHint(getString(R.string.string_ex_input_count));
            unitEditText.setHintTextColor(Color.parseColor("#E6E6E6"));
            onSetSpinnerItemsNEvents();
            gramEditText.setText("");
            kcalEditText.setText("");
            selfCarboLayout.setVisibility(View.VISIBLE);
            carboEditText.setText("");
            protEditText.setText("");
            fatEditText.setText("");
            sugarEditText.setText("");
            soltEditText.setText("");
            graphLayout.setVisibility(View.GONE);
            foodBottomLayout.setVisibility(View.GONE);
            sportsLayout.setVisibility(View.GONE);
            nutrientDescTextView.setText("");
            workTextView.setText("");
            runTextView.setText("");
            jumpRopeTextView.setText("");
            bikeTextView.setText("");
            swimmingTextView.setText("");
            // Title and unit are made focusable so the user can type into them and the title can
            // take focus below.
            titleEditText.setFocusable(true);
            titleEditText.setFocusableInTouchMode(true);
            unitEditText.setFocusable(true);
            unitEditText.setFocusableInTouchMode(true);
            titleEditText.requestFocus();
            // The keyboard is requested 200 ms after requestFocus so the focus change is done
            // first. SHOW_IMPLICIT lets the system decline to show it.
            titleEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 운동 칼로리 API 호출
     */
    private void netReqSportsCalorieV3() {
        // Runs only when the network state is not UNKNOWN. Otherwise nothing happens at all: no
        // loading dialog, no request and no toast.
        if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
            // Every path that follows hides this dialog: the finally block for a successful HTTP
            // code, the non-2xx branch, and onFailure.
            LoadingDialog.show(this, true);
            // The open log is sent on every request, before the calorie lookup and only when the
            // network check passes.
            netSendCalorieActivityOpenLog(cmsDbId, type);
            String baseUrl = App.getContext().getString(R.string.url_api_domain_m);
            RetrofitCreator.createRetrofit(baseUrl).create(APIInterface.class)
                    .requestSportsCalorieV3(String.valueOf(cmsDbId))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                            LogUtil.d("TAG", response.code() + "");
                            if (response.isSuccessful()){
                                try {
                                    // A null body, malformed JSON or a missing field throws here
                                    // or further down. The catch below turns any such exception
                                    // into the generic network error toast.
                                    sportsCalorieObject = new Gson().fromJson(response.body().toString(), SportsCalorieObject.class);
                                    LogUtil.d(sportsCalorieObject.toString());
                                    // Only RESULT "Y" fills the form. An empty DATA list is
                                    // reported with the same network error toast as a transport
                                    // failure.
                                    if (sportsCalorieObject.getRESULT().equals("Y")) {
                                        if (sportsCalorieObject.getDATA().size() > 0) {
                                            titleEditText.setText(sportsCalorieObject.getDATA().get(0).getTITLE());
                                            titleEditText.setEnabled(false);
                                            sportsDescTextView.setText(sportsCalorieObject.getDATA().get(0).getEXERCISE_EXPLAIN());
                                            // DEFAULT_TYPE picks the unit: "T" means minutes, "S"
                                            // means seconds, and any other value, including an
                                            // unknown one, falls to "N" (count/sets). Case is
                                            // ignored.
                                            if (sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("T")) {
                                                gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                                                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                                                if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() > 0) {
                                                    unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getSUB_TITLE());
                                                    // TIME_SET_NUM is parsed as a float and truncated to
                                                    // an int. Zero, negative or NaN values leave
                                                    // firstTime at 0.
                                                    int firstTime = 0;
                                                    if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM()) > 0)
                                                        firstTime = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM());
                                                    int kcal = 0;
                                                    // kcal is the truncated time times the per-unit CAL,
                                                    // truncated again. For example, TIME_SET_NUM "30.7"
                                                    // and CAL "0.25" give firstTime 30 and kcal (int)
                                                    // 7.5 = 7. Non-positive products stay 0.
                                                    if (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) > 0) {
                                                        kcal = (int) (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()));
                                                    }
                                                    gramEditText.setText(String.format("%d", firstTime));
                                                    kcalEditText.setText(String.format("%d", kcal));
                                                    // For exercise, gram holds the amount in the
                                                    // selected unit (minutes, seconds or count), not a
                                                    // weight.
                                                    gram = firstTime;
                                                    calorie = kcal;
                                                }
                                                sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                sportType = "T";
                                            } else if (sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("S")) {
                                                gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                                                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                                                if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().size() > 0) {
                                                    unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getSUB_TITLE());
                                                    int firstTime = 0;
                                                    if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM()) > 0)
                                                        firstTime = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM());
                                                    int kcal = 0;
                                                    if (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()) > 0) {
                                                        kcal = (int) (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()));
                                                    }
                                                    gramEditText.setText(String.format("%d", firstTime));
                                                    kcalEditText.setText(String.format("%d", kcal));
                                                    gram = firstTime;
                                                    calorie = kcal;
                                                }
                                                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                                                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                sportType = "S";
                                            } else {
                                                gramInfoTextView.setText(getString(R.string.string_ex_count));
                                                foodNumTitleText.setText(getString(R.string.string_ex_set));
                                                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                                                // Unlike the T and S branches, the unit buttons and
                                                // sportType are set before the data is parsed. So
                                                // they stay at "N" even if parsing below throws.
                                                sportType = "N";
                                                if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().size() > 0) {
                                                    unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getSUB_TITLE());
                                                    int firstTime = 0;
                                                    if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) > 0)
                                                        firstTime = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
                                                    int kcal = 0;
                                                    if (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) > 0) {
                                                        kcal = (int) (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()));
                                                    }
                                                    gramEditText.setText(String.format("%d", firstTime));
                                                    kcalEditText.setText(String.format("%d", kcal));
                                                    gram = firstTime;
                                                    calorie = kcal;
                                                }
                                            }
                                            // Unit buttons with no data list are made unclickable
                                            // and get a "nopress" image, whatever the default type
                                            // is. Nothing here turns them back on.
                                            if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() < 1) {
                                                sportsSelfInputUnitOptionTimeImageButton.setClickable(false);
                                                sportsSelfInputUnitOptionTimeImageButton.setImageResource(R.drawable.nutri_btn_minute_nopress);
                                            }
                                            if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().size() < 1) {
                                                sportsSelfInputUnitOptionSetImageButton.setClickable(false);
                                                sportsSelfInputUnitOptionSetImageButton.setImageResource(R.drawable.nutri_btn_set_nopress);
                                            }
                                            if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().size() < 1) {
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setClickable(false);
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setImageResource(R.drawable.nutri_btn_sec_nopress);
                                            }
                                            // When opened from the user's own list, the saved row
                                            // replaces the server defaults set above. The server
                                            // data is still needed for the title, the description
                                            // and which unit buttons are available.
                                            if (isMyCalorieCall && !isMyMenuCall) { // 내 목록에서 불린 경우
                                                // The database is opened with the static instance as
                                                // its Context, so instance must already be set when
                                                // this response arrives. It is closed right after
                                                // the single read.
                                                DBManager dbManager = new DBManager(CalorieRegisterActivity.instance, null);
                                                DBNewMyCalorieRowObject rowObject = dbManager.selectMyCalroieIdx(localDbId);
                                                dbManager.close();
                                                // If the lookup returns null, the exception is
                                                // caught below and shown as a network error toast.
                                                unitEditText.setText(rowObject.getRegSportIntensity());
                                                gramEditText.setText(String.format("%d", (int) rowObject.getRegCommon_count()));
                                                kcalEditText.setText(String.format("%d", (int) rowObject.getRegCommon_calorie()));
                                                gram = rowObject.getRegCommon_count();
                                                calorie = rowObject.getRegCommon_calorie();

                                                // A saved sport type other than "T" or "S" is
                                                // treated as "N", the same as DEFAULT_TYPE above.
                                                if (rowObject.getRegSportType().equalsIgnoreCase("T")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "T";
                                                } else if (rowObject.getRegSportType().equalsIgnoreCase("S")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "S";
                                                } else {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                                                    sportType = "N";
                                                }
                                            } else if (isMyCalorieCall && isMyMenuCall) { // 내 메뉴에서 불린 경우
                                                DBManager dbManager = new DBManager(CalorieRegisterActivity.instance, null);
                                                DBNewMyCalorieRowObject rowObject = dbManager.selectMySportsItemCalroieIdx(localDbId);
                                                dbManager.close();

                                                unitEditText.setText(rowObject.getRegSportIntensity());
                                                gramEditText.setText(String.format("%d", (int) rowObject.getRegCommon_count()));
                                                kcalEditText.setText(String.format("%d", (int) rowObject.getRegCommon_calorie()));
                                                gram = rowObject.getRegCommon_count();
                                                calorie = rowObject.getRegCommon_calorie();

                                                if (rowObject.getRegSportType().equalsIgnoreCase("T")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "T";
                                                } else if (rowObject.getRegSportType().equalsIgnoreCase("S")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "S";
                                                } else {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                                                    sportType = "N";
                                                }
                                            }
                                        } else {
                                            Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception ignore){
                                    Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }finally {
                                    LoadingDialog.hide();
                                }
                            }else{
                                // A non-2xx HTTP code is only logged and reported with a toast.
                                // The form keeps whatever it held before.
                                LogUtil.e("전송에러 response.code(): "+response.code());
                                Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                LoadingDialog.hide();
                            }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // The failed call is cancelled before the error is logged and the
                            // dialog is hidden.
                            call.cancel();
                            LogUtil.e("서버 전송 실패: "+t.getMessage());
                            Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            LoadingDialog.hide();
                        }
                    });
        }
    }
}
