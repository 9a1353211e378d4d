package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.DashinShopADHorizontalRecyclerAdapter;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;
import com.evvalia.android.utils.VirtualKeyboardLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import org.json.JSONObject;

public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener
        ,View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener {
    public static final String TAG;
    private Spinner foodNumTitleSpinner;//수량단위 스피너 셀렉션
    private ImageView foodNumTitleSpinnerArrow;//수량단위 화살표 이미지
    private Spinner gramInfoSpinner; //분량 단위 스피너 셀렉션
    private ImageView gramInfoSpinnerArrow; //분량단위 화살표 이미지
    private TextView foodNumTitleText;//태그 단위 : 태그 [ 단위값 ]
    private TextView gramInfoTextView;//태그 분량[그램] : 태그[그램] [ 그램값 ]

    private RelativeLayout selfCarboLayout;
    private EditText carboEditText;//탄수화물
    private EditText protEditText;//단백질
    private EditText fatEditText;//지방
    private EditText sugarEditText;//당
    private EditText soltEditText;//나트륨

    private EditText titleEditText;
    private EditText unitEditText;

    private LinearLayout graphLayout;
    private LinearLayout carbohydrateViewSpace; //탄수화물 및 나머지 공간비율
    private LinearLayout carbohydrateView; //탄수화물비율
    private LinearLayout proteinViewSpace; //단백질 및 나머지 공간비율
    private LinearLayout proteinView; //단백질비율
    private LinearLayout fatViewSpace; //지방 및 나머지 공간비율
    private LinearLayout fatView; //지방비율
    private LinearLayout sugarViewSpace; //당 및 나머지 공간비율
    private LinearLayout sugarView; //당비율
    private LinearLayout soltViewSpace; //나트륨 및 나머지 공간비율
    private LinearLayout soltView; //나트륨비율

    private LinearLayout sportsLayout; //운동계산
    private TextView jumpRopeTextView; //줄넘기
    private TextView runTextView; //뛰기
    private TextView bikeTextView; //자전거
    private TextView workTextView; //업무
    private TextView swimmingTextView; //수영

    private TextView carbohydrateTextView;//탄수화물 퍼센트 단위 포함된거
    private TextView proteinTextView;//단백질 퍼센트 단위 포함된거
    private TextView fatTextView;//지방 퍼센트 단위 포함된거
    private TextView sugarTextView;//당 퍼센트 단위 포함된거
    private TextView soltTextView;//나트륨 퍼센트 단위 포함된거
    private TextView nutrientDescTextView;
    private EditText gramEditText;//그램값이 들어가는 엔디트텍스트
    private EditText kcalEditText;//칼로리값이 들어가는 엔디트텍스트
    private RelativeLayout foodBottomLayout;//내가 찾은 음식의 쇼핑 리스트를 담고 있는 레이아웃

    private float gram = 0;
    private float calorie = 0;
    private FoodCalorieObject foodCalorieObject; //음식찾았을때 DB에 접근해서 받아온 음식값들을 담고있다.
    private DBDiaryRowObject modifyObject; //음식 수정인데 다이어리에서 들어왔을 경우
    private String sportType;
    private RecyclerView recyclerView;
    private int localDbId;

    /**
     * Fills the screen for a menu item the user entered by hand, looked up by localDbId in the
     * local database. No row leaves the fields as they were, but the sport minutes and gram check
     * still run.
     */
    private void setSelfInputMyMenuFoodCaloie() {
        // 이녀석은 웹페이지 마이식단탭에서 클릭해서 신규입력 들어온놈이다.
        LogUtil.e("이녀석은 웹페이지 마이식단탭에서 클릭해서 신규입력 들어온놈이다.");
        LogUtil.e("근데 직접입력한 놈이다 따라서 로컬 idx로 db에서 검색해서 찾아서 모든정보 셋팅한다.");
        try {
            LogUtil.d("setSelfInputMyFoodCaloie() localDbId = " + localDbId);
            foodCalorieObject = new FoodCalorieObject();
            DBManager dbManager = new DBManager(this, null);

            // The manager is closed right after this one lookup. Everything below reads only the
            // returned row.
            DBNewMyCalorieRowObject rowObject = dbManager.selectMyMenuItemCalroieIdx(localDbId);
            dbManager.close();

            if (rowObject != null) {
                try {
                    foodCalorieObject.setTITLE(rowObject.getRegName());
                    foodCalorieObject.setFOOD_CAL(String.valueOf(rowObject.getRegCommon_calorie()));
                    foodCalorieObject.setFOOD_QUANTITY(String.valueOf(rowObject.getRegCommon_count()));
                    foodCalorieObject.setBASIC_UNIT(rowObject.getRegFoodUnit());
                    foodCalorieObject.setFOOD_HNA_UNIT(rowObject.getRegFoodQuantityUnit());
                    foodCalorieObject.setFOOD_UNIT_NUM(String.valueOf(rowObject.getRegFoodQuantity()));

                    foodCalorieObject.setCARBOHYDRATE(String.valueOf(rowObject.getRegFoodCarbo()));
                    foodCalorieObject.setPROTEIN(String.valueOf(rowObject.getRegFoodProt()));
                    foodCalorieObject.setFAT(String.valueOf(rowObject.getRegFoodFat()));
                    foodCalorieObject.setSUGAR(String.valueOf(rowObject.getRegFoodSugar()));
                    foodCalorieObject.setSOLT(String.valueOf(rowObject.getRegFoodSolt()));

                    // gram and calorie take the row's count and calorie before
                    // setFoodCalorieSportMin and setCheckFoodGramNoneValue run below.
                    gram = rowObject.getRegCommon_count();
                    calorie = rowObject.getRegCommon_calorie();
                    //내가 직접 입력한 내 음식은 콤마 처리 안함. 가공처리된값들만.
                    carboEditText.setText(String.format("%.1f", rowObject.getRegFoodCarbo()));
                    protEditText.setText(String.format("%.1f", rowObject.getRegFoodProt()));
                    fatEditText.setText(String.format("%.1f", rowObject.getRegFoodFat()));
                    sugarEditText.setText(String.format("%.1f", rowObject.getRegFoodSugar()));
                    // Sodium is shown with no decimals; the other nutrients keep one.
                    soltEditText.setText(String.format("%.0f", rowObject.getRegFoodSolt()));

                    titleEditText.setText(foodCalorieObject.getTITLE());
                    // FOOD_UNIT_NUM was just built with String.valueOf from a number, so this
                    // parse only sees numeric text.
                    unitEditText.setText(setUnitTextChanger(Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM()) ));
                    foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
                    gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));

                    // The int cast truncates rather than rounds: a count of 150.7 shows as "150".
                    gramEditText.setText(String.format("%d", (int)rowObject.getRegCommon_count()));
                    kcalEditText.setText(String.format("%d", (int)rowObject.getRegCommon_calorie()));

                    // This call overwrites the foodNumTitleText and gramInfoTextView labels set
                    // just above.
                    onSetSpinnerItemsNEvents();

                    // A hand-entered item shows only the manual nutrient inputs. The graph, shop
                    // list and exercise section are hidden, and the exercise texts are cleared.
                    selfCarboLayout.setVisibility(View.VISIBLE);
                    graphLayout.setVisibility(View.GONE);
                    foodBottomLayout.setVisibility(View.GONE);
                    sportsLayout.setVisibility(View.GONE);
                    nutrientDescTextView.setText("");

                    workTextView.setText("");
                    runTextView.setText("");
                    jumpRopeTextView.setText("");
                    bikeTextView.setText("");
                    swimmingTextView.setText("");


                    // Title and unit stay editable for a hand-entered item.
                    titleEditText.setFocusable(true);
                    titleEditText.setFocusableInTouchMode(true);

                    unitEditText.setFocusable(true);
                    unitEditText.setFocusableInTouchMode(true);
                }catch (Exception e){
                    LogUtil.e(e);
                }

            }

            nutrientDescTextView.setText("");
            setFoodCalorieSportMin();
            setCheckFoodGramNoneValue();
        }catch (Throwable e){
            LogUtil.e(e);
        }
    }

    /**
     * Shows the two unit spinners filled from the shared App lists. Each initial choice comes from
     * modifyObject if present, else from foodCalorieObject, else the first entry.
     */
    private void onSetSpinnerItemsNEvents() {
        //스피너 이벤트 들어가야되는 부분
        foodNumTitleText.setText(R.string.string_title_unit_colone);
        gramInfoTextView.setText(R.string.string_title_vol_colone);

        foodNumTitleSpinner.setVisibility(View.VISIBLE);
        foodNumTitleSpinner.setPrompt("수량단위");
        gramInfoSpinner.setVisibility(View.VISIBLE);
        gramInfoSpinner.setPrompt("분량단위");

        gramInfoSpinnerArrow.setVisibility(View.VISIBLE);
        foodNumTitleSpinnerArrow.setVisibility(View.VISIBLE);

        if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0) {
            ArrayAdapter<String> gramInfoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, App.foodUnitBasicLists);

            //스피너 셋팅!!!!
            gramInfoSpinner.setAdapter(gramInfoAdapter);

            if (modifyObject == null) {
                if (foodCalorieObject != null) {
                    gramInfoSpinner.setSelection(App.foodUnitBasicLists.indexOf(foodCalorieObject.getBASIC_UNIT()));
                }else{
                    gramInfoSpinner.setSelection(0);
                }
            }else {
                gramInfoSpinner.setSelection(App.foodUnitBasicLists.indexOf(modifyObject.getRegFoodUnit()));
            }

            gramInfoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A choice is written back only when editing a diary entry. Otherwise the
                    // spinner's choice is not stored by this listener.
                    if(modifyObject != null) {
                        modifyObject.setRegFoodUnit(App.foodUnitBasicLists.get(position));
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }else{
            // With no basic units, the amount falls back to a plain "g" label.
            gramInfoTextView.setVisibility(View.VISIBLE);
            gramInfoSpinner.setVisibility(View.GONE);
            gramInfoTextView.setText("g");
        }


        if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0) {
            ArrayAdapter<String> foodGramAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, App.foodUnitHanLists);
            foodNumTitleSpinner.setAdapter(foodGramAdapter);

            if (modifyObject == null) {
                if (foodCalorieObject != null) {
                    foodNumTitleSpinner.setSelection(App.foodUnitHanLists.indexOf(foodCalorieObject.getFOOD_HNA_UNIT()));
                }else{
                    foodNumTitleSpinner.setSelection(0);
                }

            }else {
                foodNumTitleSpinner.setSelection(App.foodUnitHanLists.indexOf(modifyObject.getRegFoodQuantityUnit()));
            }

            foodNumTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (modifyObject != null) {
                        modifyObject.setRegFoodQuantityUnit(App.foodUnitHanLists.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }else{
            foodNumTitleText.setText(R.string.string_title_unit_default);
            gramInfoTextView.setText(R.string.string_title_volg);
            foodNumTitleSpinner.setVisibility(View.GONE);
            gramInfoSpinner.setVisibility(View.GONE);
            gramInfoSpinnerArrow.setVisibility(View.GONE);
            foodNumTitleSpinnerArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one bar per nutrient as a share of a fixed divisor: carbo 324, prot 55, fat 54, sugar
     * 100, solt 2000. The bar and its space share a weight total of 100, so the bar's width is
     * that share. A failure in any step hides the whole graph.
     */
    private void onSetGraphLayoutPer (float carbo, float prot, float fat, float sugar, float solt) {
        //섭취 영향도 표시
        try {
            if (carbo <= 0.0f) {
                carbohydrateView.setVisibility(View.GONE);
                carbohydrateViewSpace.setVisibility(View.GONE);
            } else {
                carbohydrateView.setVisibility(View.VISIBLE);
                carbohydrateViewSpace.setVisibility(View.VISIBLE);

                // Example: carbo 81 gives 81 * 100 / 324 = 25, so the bar gets weight 25 and the
                // space gets 75.
                float carboPercentFloat = (carbo * 100) / 324;
                if (Math.round(carboPercentFloat) < 100) {
                    carbohydrateView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(carboPercentFloat)));
                    carbohydrateViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(carboPercentFloat))));
                }else{
                    carbohydrateView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    carbohydrateViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            if (prot <= 0.0f) {
                proteinView.setVisibility(View.GONE);
                proteinViewSpace.setVisibility(View.GONE);
            } else {
                proteinView.setVisibility(View.VISIBLE);
                proteinViewSpace.setVisibility(View.VISIBLE);
                float proteinPercentFloat;
                proteinPercentFloat = (prot * 100) / 55;
                if (Math.round(proteinPercentFloat) < 100) {
                    proteinView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(proteinPercentFloat)));
                    proteinViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(proteinPercentFloat))));
                }else{
                    proteinView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    proteinViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            if (fat <= 0.0f) {
                fatView.setVisibility(View.GONE);
                fatViewSpace.setVisibility(View.GONE);
            } else {
                fatView.setVisibility(View.VISIBLE);
                fatViewSpace.setVisibility(View.VISIBLE);
                float fatFloat;
                fatFloat = (fat * 100) / 54;
                if (Math.round(fatFloat) < 100) {
                    fatView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(fatFloat)));
                    fatViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(fatFloat))));
                }else {
                    fatView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    fatViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            // Unlike the other four, sugar is hidden only when negative. Zero sugar keeps its row
            // visible with weight 0 and an empty bar.
            if (sugar < 0.0f) {
                sugarView.setVisibility(View.GONE);
                sugarViewSpace.setVisibility(View.GONE);
            } else {
                sugarView.setVisibility(View.VISIBLE);
                sugarViewSpace.setVisibility(View.VISIBLE);
                float sugarFloat;
                // Dividing by 100 cancels the * 100, so the percentage equals the sugar amount
                // itself. 30 shows as 30% with a bar weight of 30.
                sugarFloat = (sugar * 100) / 100;
                if (Math.round(sugarFloat) < 100) {
                    sugarView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(sugarFloat)));
                    sugarViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(sugarFloat))));
                }else {
                    sugarView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    sugarViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            if (solt <= 0.0f) {
                soltView.setVisibility(View.GONE);
                soltViewSpace.setVisibility(View.GONE);
            } else {
                soltView.setVisibility(View.VISIBLE);
                soltViewSpace.setVisibility(View.VISIBLE);
                float soltFloat;
                soltFloat = (solt * 100) / 2000;
                if (Math.round(soltFloat) < 100) {
                    soltView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(soltFloat)));
                    soltViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(soltFloat))));
                }else {
                    soltView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    soltViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            // Each label rounds its own percentage again, using the same divisors as the bars
            // above. Keep the two places in step when changing a divisor.
            carbohydrateTextView.setText(String.format("%.1f", carbo) + "(" + String.valueOf(Math.round((carbo * 100) / 324)) + "%)");
            proteinTextView.setText(String.format("%.1f", prot) + "(" + String.valueOf(Math.round((prot * 100) / 55)) + "%)");
            fatTextView.setText(String.format("%.1f", fat) + "(" + String.valueOf(Math.round((fat * 100) / 54)) + "%)");
            sugarTextView.setText(String.format("%.1f", sugar) + "(" + String.valueOf(Math.round((sugar * 100) / 100)) + "%)");
            soltTextView.setText(String.format("%.0f", solt) + "(" + String.valueOf(Math.round((solt * 100) / 2000)) + "%)");

            graphLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.e(e);
            graphLayout.setVisibility(View.GONE);
        }
    }


    ////////운동계산////
    public String getSportType() {
        return sportType;
    }

    /**
     * A non-cancelable notice. Its only button resets the kcal field to "0".
     */
    private void showAlertZeroKcal() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.message_input_zerocal_modify_error));
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    kcalEditText.setText("0");
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }


    /**
     * Hides the shop list section when there are no goods: null object, null list or empty list.
     * It is shown only when at least one item exists.
     */
    private void initDashinShopADHorizontalList() {
        if (BuildConfig.LOGING)
            LogUtil.d(TAG, "initDashinShopADHorizontalList::START!!!");

        if(foodCalorieObject == null || foodCalorieObject.getSHOPGOODS() == null || foodCalorieObject.getSHOPGOODS().size() < 1) {
            findViewById(R.id.horizontal_ad_layout).setVisibility(View.GONE);
            return;
        }

        TextView horizontalAdTitle = findViewById(R.id.home_horizontal_ad_title_title);
        horizontalAdTitle.setText(foodCalorieObject.getADTITLE());

        findViewById(R.id.horizontal_ad_layout).setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.dashinshop_horizontal_list);

        DashinShopADHorizontalRecyclerAdapter dashinShopADRecyclerViewAdapter = new DashinShopADHorizontalRecyclerAdapter(this);
        dashinShopADRecyclerViewAdapter.setShopGoodsData(foodCalorieObject.getSHOPGOODS());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(dashinShopADRecyclerViewAdapter);
    }

    /**
     * Only the positive button opens the account screen.
     */
    private void alertShowLogin() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.message_login_doit)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AccountActivity.startAccountActivity(CalorieRegisterActivity.this);
                    }
                });

        MaterialDialog md = builder.build();
        md.show();
    }

    private void netSendCalorieActivityOpenLog(int actxTwoTabOpen, int isZeroClick) {
    }

    /**
     * Uploads the entered food on a new thread. When the network state is UNKNOWN, only a toast is
     * shown and callBack is never called.
     */
    private void netReqContentsUpload(Map<String, Object> params, CallBackReqContentsUpload callBack) {
        if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        String url = getString(R.string.url_api_userself_foodcal_upload_multipart);
                        if (BuildConfig.LOGING)
                            LogUtil.d("netReqContentsUpload::app info url = " + url);

                        // Keeps one decimal with half-up rounding before sending. 12.345 becomes
                        // 123.45, then 123, then 12.3; 2.25 becomes 22.5, then 23, then 2.3. A
                        // missing key becomes the text "null", which makes Float.valueOf throw.
                        float floatFat = Math.round(Float.valueOf(String.valueOf(params.get("FAT"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatProtein = Math.round(Float.valueOf(String.valueOf(params.get("PROTEIN"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatCarbohydrate = Math.round(Float.valueOf(String.valueOf(params.get("CARBOHYDRATE"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatSugar = Math.round(Float.valueOf(String.valueOf(params.get("SUGAR"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatSolt = Math.round(Float.valueOf(String.valueOf(params.get("SOLT"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)

                        MultipartUtility multipart = new MultipartUtility(url, "utf-8");
                        // A missing key throws here on toString(). The catch below logs it and the
                        // callback still runs.
                        multipart.addFormField("FOOD_TITLE", params.get("FOOD_TITLE").toString());
                        multipart.addFormField("FOOD_UNIT", params.get("FOOD_UNIT").toString());
                        multipart.addFormField("FOOD_CAL", params.get("FOOD_CAL").toString());
                        multipart.addFormField("FOOD_QUANTITY", params.get("FOOD_QUANTITY").toString());
                        multipart.addFormField("FAT", "" + floatFat);
                        multipart.addFormField("PROTEIN", "" + floatProtein);
                        multipart.addFormField("CARBOHYDRATE", "" + floatCarbohydrate);
                        multipart.addFormField("SUGAR", "" + floatSugar);
                        multipart.addFormField("SOLT", "" + floatSolt);
                        multipart.addFormField("UNIT_HAN", params.get("UNIT_HAN").toString());
                        multipart.addFormField("UNIT_BASIC", params.get("UNIT_BASIC").toString());

                        /*서버 전송 결과 확인*/
                        String strPostResult = multipart.finish();
                        JSONObject result = new JSONObject(strPostResult);

                        if (BuildConfig.LOGING)
                            LogUtil.i("json = " + result);
                    } catch (Throwable e) {
                        LogUtil.e(e);
                    }

                    // Always runs on the worker thread, not the main thread, and always with an
                    // empty string. This happens whether the upload succeeded, failed or threw.
                    callBack.onGetResult("");
                }
            });
            try {
                t.start();
            } catch (Throwable e) {
                // The callback cannot fire if the thread never started, so the loading dialog is
                // hidden here instead.
                LoadingDialog.hide();
                LogUtil.e(e);
            }
        } else {
            Toast.makeText(this, R.string.network_unknown, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity alive.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<CalorieRegisterActivity> main;

        public EventHandler(CalorieRegisterActivity act) {
            main = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("MigrationHandler::msg.what = " + msg.what);
            CalorieRegisterActivity act = main.get();

            // Only message 10001 with a non-null obj is handled, and obj must be a String to show
            // as a toast. Other messages are only logged.
            if (msg.what == 10001 && msg.obj != null) {
                Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the end of an upload. Callers get it on a background thread and must switch to the
     * main thread before touching views.
     */
    @FunctionalInterface
    public interface CallBackReqContentsUpload {
        void onGetResult(String result);
    }
}
