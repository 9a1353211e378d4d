/*
 * Shows the calorie detail of one food whose index arrives in the launching intent. onCreate binds
 * the views, then netReqFoodCalorie fetches the record, and its callback fills these in order:
 * name, unit and calorie, the five nutrient bars, the description, the exercise minutes and the
 * horizontal ad list. The parsed record is kept in foodCalorieObject, which the ad-title click and
 * the later helpers read, so they depend on a successful response. Each nutrient bar is a pair of
 * layout weights scaled against a daily reference constant. A loading dialog covers the request
 * until one of the callback paths hides it.
 */
package com.evvalia.android;

import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.DashinShopADHorizontalRecyclerAdapter;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity : 식품 칼로리 사전 상세 화면
 */
public class CalorieDicFoodActivity extends AppCompatActivity {

    /**
     * ############################################################
     *  intent 공통 key
     * ############################################################
     */
    public static final String INTENT_KEY_CALORIE_INDEX = "INTENT_KEY_CALORIE_INDEX";

    /**
     * 일일 기준량
     */
    public static final int ONE_DAY_CARBO = 324;
    public static final int ONE_DAY_PROT = 55;
    public static final int ONE_DAY_FAT = 54;
    public static final int ONE_DAY_SUGAR = 100;
    /**
     * Denominator for the sodium bar: 500 gives 500*100/2000 = 25 percent. Unlike the other four,
     * its label is printed with no decimal places.
     */
    public static final int ONE_DAY_SOLT = 2000;



    private final String TAG = "CalorieDicFoodActivity";

    /**
     * Built only in initDashinShopADHorizontalList, and only when the record carries at least one
     * goods item.
     */
    private RecyclerView recyclerView;

    /**
     * Clicking it opens a web view of the goods list for this food, built from the loaded record's
     * title and view point.
     */
    private TextView adAllGoodsTextView;

    // 칼로리 관련
    private TextView nameTextView;
    private TextView calorieTextView;
    private TextView unitTextView;


    /**
     * Filled by setFoodCalorieSportMin with the whole minutes of each exercise that burn the
     * food's calories.
     */
    private TextView workTextView, runTextView, jumpRopeTextView, bikeTextView, swimmingTextView;

    private RelativeLayout rootGraph;

    /**
     * Each bar pairs with the spacer of the same nutrient. Both get width 0 and weights that add
     * up to 100, so the bar's share of its row equals the percent of the daily amount.
     */
    private LinearLayout carbohydrateView, proteinView, fatView, sugarView, soltView;

    private LinearLayout carbohydrateViewSpace, proteinViewSpace, fatViewSpace, sugarViewSpace, soltViewSpace;

    /**
     * Show the amount and the percent of the daily amount. This percent is not capped at 100,
     * though the bar is.
     */
    private TextView carbohydrateTextView, proteinTextView, fatTextView, sugarTextView, soltTextView;
    private TextView nutrientDescTextView;

    // 칼로리 데이터
    private FoodCalorieObject foodCalorieObject;

    /**
     * Food index from the intent. It keys both the calorie request and the goods-list URL.
     */
    int cmsIdx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calorie_dic_food);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        // The back arrow goes through onBackPressed, so MainActivity gets the same handler message
        // as on a hardware back press.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitle(R.string.title_activity_calorie_dic_food);

        // A missing extra yields the default 0, which takes the same finish path as an explicit 0.
        cmsIdx = getIntent().getIntExtra(INTENT_KEY_CALORIE_INDEX, 0);

        // 식품 인덱스가 없으면 종료
        if (cmsIdx == 0) {
            // return is needed so that no views are bound and no request is sent for an activity
            // that is already finishing.
            finish();
            return;
        }

        // 식품 칼로리
        calorieTextView = (TextView) findViewById(R.id.calorie_dic_food_calorie_textview);
        nameTextView = (TextView) findViewById(R.id.calorie_dic_food_food_name);
        unitTextView = (TextView) findViewById(R.id.calorie_dic_food_unit);

        rootGraph = (RelativeLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_layout_root);
        rootGraph.setBackgroundColor(getResources().getColor(R.color.b5_grey_80));
        // 영양소별 레이아웃
        carbohydrateView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_1);
        proteinView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_2);
        fatView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_3);
        sugarView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_4);
        soltView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_5);

        carbohydrateViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_1_1);
        proteinViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_2_1);
        fatViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_3_1);
        sugarViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_4_1);
        soltViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_5_1);


        // 영양소별 그램수 표시
        carbohydrateTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_carbo_textview);	// 탄수화물
        proteinTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_prot_textview);	// 단백질
        fatTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_fat_textview);	// 지방
        sugarTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_sugar_textview);	// 당
        soltTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_solt_textview);	// 나트륨

        // 영양그래프 설명 텍스트
        nutrientDescTextView = (TextView) findViewById(R.id.activity_calorie_register_kcal_sports_desc_textview);

        // 운동별 소모 시간(분) 텍스트
        workTextView = (TextView) findViewById(R.id.activity_calorie_register_work_textview);
        runTextView = (TextView) findViewById(R.id.activity_calorie_register_run_textview);
        jumpRopeTextView = (TextView) findViewById(R.id.activity_calorie_register_jump_rope_textview);
        bikeTextView = (TextView) findViewById(R.id.activity_calorie_register_bicycle_textview);
        swimmingTextView = (TextView) findViewById(R.id.activity_calorie_register_swimming_textview);


        adAllGoodsTextView = (TextView) findViewById(R.id.home_horizontal_ad_title_info);
        adAllGoodsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalorieDicFoodActivity.this, NormalWebViewActivity.class);
                intent.putExtra("INTENT_EXTRA_TOOLBAR_TITLE", foodCalorieObject.getADTITLE());
                // The URL resource is a format string, filled in order with cmsIdx, the record's
                // VIEWPOINT, the same code string the calorie request sends, and 1.
                intent.putExtra("INTENT_EXTRA_URL", String.format(getString(R.string.url_webview_food_goods_list), cmsIdx, foodCalorieObject.getVIEWPOINT(), "A8", 1));
                startActivity(intent);
            }
        });


        // Runs after every findViewById call, because the asynchronous callback writes straight
        // into these fields.
        netReqFoodCalorie(cmsIdx);


        // This only styles the window, so running it after the request is enqueued does not affect
        // response handling.
        bottomNavigationSetting();
    }

    /**
     * Pads the coordinator layout's bottom by the system-bar inset so content clears the
     * navigation bar, keeping the existing left, top and right padding. It then sets the
     * navigation bar to white.
     */
    private void bottomNavigationSetting() {
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBarsInsets.bottom);
            return insets;
        });

        int color= Color.parseColor("#ffffff");
        getWindow().setNavigationBarColor(color);

        // From API 26 the light flags are OR-ed onto the current ones, so status and navigation
        // icons draw dark on the light bars without clearing other flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Lets the superclass handle back first, then sends message 22003 to MainActivity's handler
     * when that static instance is non-null, and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (MainActivity.instance != null) {
            MainActivity.instance.mHandler.sendEmptyMessage(22003);
        }
        finish();
    }

    /**
     * 칼로리 상세정보
     *
     * @param taskKey id key
     */
    private void netReqFoodCalorie(final int taskKey) {
        // 네트워크연결상태 체크
        if (AndroidUtil.getNetworkState(CalorieDicFoodActivity.this) == NetworkInfo.State.UNKNOWN) {
            // When the network state is UNKNOWN, nothing is requested and no dialog is shown, so
            // the screen keeps its unfilled layout.
            return;
        }

		// Shown before enqueueing; each of the three result paths below hides it.
		LoadingDialog.show(this, true);
		//마스터 서버 응답 처리
		APIInterface apiInterface = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
		apiInterface.requestFoodCalorie(String.valueOf(taskKey), "A8")
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						LogUtil.d("TAG", "" + response.code());
						if (response.isSuccessful()) {
							try {
								Gson gson = new Gson();
								// The body is a JSON string parsed by Gson. A malformed body
								// throws into the catch below and leaves the views unset.
								foodCalorieObject = gson.fromJson(response.body().toString(), FoodCalorieObject.class);
								LogUtil.d(foodCalorieObject.toString());
								nameTextView.setText(foodCalorieObject.getTITLE());
								// Concatenates unit count and unit name, then quantity and base
								// unit in parentheses; fields "1", "bowl", "200", "g" would show
								// 1bowl(200g).
								unitTextView.setText(foodCalorieObject.getFOOD_UNIT_NUM() + foodCalorieObject.getFOOD_HNA_UNIT() + "(" + foodCalorieObject.getFOOD_QUANTITY() + foodCalorieObject.getBASIC_UNIT() + ")");
								// Parses, then casts to int, which truncates: "123.7" shows as
								// 123kcal. The description below keeps the raw string.
								calorieTextView.setText(((int) Float.parseFloat(foodCalorieObject.getFOOD_CAL())) + "kcal");

								LogUtil.d("foodCalorieObject.getFOOD_UNIT_NUM() = " + foodCalorieObject.getFOOD_UNIT_NUM());
								// 단위 수량이 숫자가 아니면 여기서 예외 처리로 넘어간다
								Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM());

								// Each nutrient string is parsed here. A non-numeric one throws
								// before the graph, description, exercise minutes and ad list are
								// set.
								onSetGraphLayoutPer(Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()), Float.parseFloat(foodCalorieObject.getPROTEIN()), Float.parseFloat(foodCalorieObject.getFAT()), Float.parseFloat(foodCalorieObject.getSUGAR()), Float.parseFloat(foodCalorieObject.getSOLT()));

								String prodDesc = "<font color='#fe7454'>" + foodCalorieObject.getTITLE() + "</font>";
								String kcalDesc = "<font color='#fe7454'>" + foodCalorieObject.getFOOD_CAL() + "</font>";

								String desc = prodDesc + " 칼로리(" + kcalDesc + "kcal)와 동일한 운동을 확인하세요.";
								// Html.fromHtml turns the font tags into colored spans, so the
								// food name and kcal value stand out within the sentence.
								nutrientDescTextView.setText(Html.fromHtml(desc), TextView.BufferType.SPANNABLE);
								// 운동별 소모 시간(분) Setter
								setFoodCalorieSportMin();
								// Runs last, so any earlier exception leaves the ad layout
								// untouched.
								initDashinShopADHorizontalList();

							} catch (Exception e) {
								LogUtil.e("에러 response.code(): " + e.getMessage());
							} finally {
								// finally hides the dialog whether parsing succeeded or threw.
								LoadingDialog.hide();
							}
						} else {
                            LogUtil.e("전송에러 response.code(): "+response.code());
                            LoadingDialog.hide();
                        }
					}


					@Override
					public void onFailure(Call<String> call, Throwable t) {
						// On a network or conversion failure the error is only logged and the
						// dialog hidden; there is no retry and nothing is shown to the user.
						call.cancel();
						LogUtil.e("서버 전송 실패: " + t.getMessage());
						LoadingDialog.hide();
					}
				});
	}


    /**
     * 영양소 그래프 계산
     *
     * @param mCarbohydrate 탄수화물
     * @param mProtein 단백질
     * @param mFat 지방
     * @param mSugar 당류
     * @param mSolt 나트륨
     */
    private void onSetGraphLayoutPer(float mCarbohydrate, float mProtein, float mFat, float mSugar, float mSolt) {
        try {
            // Reused by the five blocks below. Each block applies the same rule against its own
            // daily constant.
            float tmpPer;

            // 1. 탄 그램 게이지
            if(mCarbohydrate<=0) {
                // A zero or negative amount hides both bar and spacer. Its label below is still
                // set, for example 0.0(0%).
                carbohydrateView.setVisibility(View.GONE);
                carbohydrateViewSpace.setVisibility(View.GONE);

            } else {
                // Percent of the daily amount: 81 gives 81*100/324 = 25.0, so the bar gets weight
                // 25 and the spacer 75.
                tmpPer = mCarbohydrate * 100 / ONE_DAY_CARBO;
                // Math.round returns an int. 99.6 rounds to 100 and falls into the full-bar
                // branch, as does anything above.
                if (Math.round(tmpPer) < 100) {
                    carbohydrateView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, Math.round(tmpPer)));
                    carbohydrateViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - Math.round(tmpPer))));
                } else {
                    // At or over the daily amount, the bar takes the whole row and the spacer gets
                    // weight 0.
                    carbohydrateView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 100));
                    carbohydrateViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
                }
            }

            // 2. 단 그램 게이지
            if(mProtein<=0) {
                proteinView.setVisibility(View.GONE);
                proteinViewSpace.setVisibility(View.GONE);

            } else {
                // Protein uses 55: 11 gives 11*100/55 = 20, so the weights are 20 and 80.
                tmpPer = mProtein * 100 / ONE_DAY_PROT;
                if (Math.round(tmpPer) < 100) {
                    proteinView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, Math.round(tmpPer)));
                    proteinViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - Math.round(tmpPer))));
                } else {
                    proteinView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 100));
                    proteinViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
                }
            }

            // 3. 지 그램 게이지
            if(mFat<=0) {
                fatView.setVisibility(View.GONE);
                fatViewSpace.setVisibility(View.GONE);

            } else {
                // Fat uses 54: 27 gives 50, which splits the row in half.
                tmpPer = mFat * 100 / ONE_DAY_FAT;
                if (Math.round(tmpPer) < 100) {
                    fatView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, Math.round(tmpPer)));
                    fatViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - Math.round(tmpPer))));
                } else {
                    fatView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 100));
                    fatViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
                }
            }

            // 4. 당류
            if(mSugar<=0) {
                sugarView.setVisibility(View.GONE);
                sugarViewSpace.setVisibility(View.GONE);

            } else {
                // With a denominator of 100, the sugar amount itself is the percent, for example
                // 12 gives weights 12 and 88.
                tmpPer = mSugar * 100 / ONE_DAY_SUGAR;
                if (Math.round(tmpPer) < 100) {
                    sugarView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, Math.round(tmpPer)));
                    sugarViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - Math.round(tmpPer))));
                } else {
                    sugarView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 100));
                    sugarViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));
                }
            }

            // 5. 나트륨
            if(mSolt<=0) {
                soltView.setVisibility(View.GONE);
                soltViewSpace.setVisibility(View.GONE);

            } else {
                // Sodium uses 2000: 1500 gives 75, so the weights are 75 and 25.
                tmpPer = mSolt * 100 / ONE_DAY_SOLT;
                if (Math.round(tmpPer) < 100) {
                    soltView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, Math.round(tmpPer)));
                    soltViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - Math.round(tmpPer))));
                } else {
                    soltView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 100));
                    soltViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0));                }
            }

            // 영양소 그램값 표시
            carbohydrateTextView.setText(String.format("%.1f", mCarbohydrate) + "(" + String.valueOf(Math.round(mCarbohydrate * 100 / ONE_DAY_CARBO)) + "%)");
            proteinTextView.setText(String.format("%.1f", mProtein) + "(" + String.valueOf(Math.round(mProtein * 100 / ONE_DAY_PROT)) + "%)");
            fatTextView.setText(String.format("%.1f", mFat) + "(" + String.valueOf(Math.round(mFat * 100 / ONE_DAY_FAT)) + "%)");
            sugarTextView.setText(String.format("%.1f", mSugar) + "("+ String.valueOf(Math.round(mSugar * 100/ONE_DAY_SUGAR))+"%)");
            soltTextView.setText(String.format("%.0f", mSolt) + "(" + String.valueOf(Math.round(mSolt * 100 / ONE_DAY_SOLT)) + "%)");


        } catch (Exception e) {
            // Any exception is only logged; bars and labels not yet reached keep their previous
            // state.
            LogUtil.e(e);
        }
    }


    /**
     * 운동별 소모 시간(분) Setter
     */
    private void setFoodCalorieSportMin() {
        // Stays 0 when FOOD_CAL does not parse, so every exercise then shows 0 minutes.
        float tmpKcal = 0;

        try {
            tmpKcal = Float.parseFloat(foodCalorieObject.getFOOD_CAL());
        } catch(Throwable e){}


        // Results are truncated to whole minutes: 350 kcal gives 175 work, 50 run, 35 jump rope,
        // 43 bike and 38 swimming.
        try {
            // *. 해당 식품의 칼로리 / 운동별 1분 소모 칼로리
            workTextView.setText(""+(int)(tmpKcal/2));
            runTextView.setText(""+(int)(tmpKcal/7));
            jumpRopeTextView.setText(""+(int)(tmpKcal/10));
            bikeTextView.setText(""+(int)(tmpKcal/8));
            swimmingTextView.setText(""+(int)(tmpKcal/9));

        } catch(Throwable e) {
            LogUtil.e(e);
        }
    }


    /**
     * 칼로리 상세 > 광고 상품 리스트(가로) 표시
     */
    private void initDashinShopADHorizontalList() {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "initDashinShopADHorizontalList::START!!!");

        // The ad block, titled with the record's ADTITLE, is shown only when the goods list has at
        // least one item. Otherwise it is hidden and the method returns before touching the
        // RecyclerView.
        if (foodCalorieObject != null && foodCalorieObject.getSHOPGOODS() != null && foodCalorieObject.getSHOPGOODS().size() >= 1) {
            ((TextView) findViewById(R.id.home_horizontal_ad_title_title)).setText(foodCalorieObject.getADTITLE());
            findViewById(R.id.horizontal_ad_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.horizontal_ad_layout).setVisibility(View.GONE);
            return;
        }

        /**
         * 다신샵 광고 리스트 (가로)
         */
        recyclerView = (RecyclerView) findViewById(R.id.dashinshop_horizontal_list);
        // Each call attaches a new adapter, fed with the record's goods list, and a horizontal,
        // non-reversed layout manager.
        DashinShopADHorizontalRecyclerAdapter mDashinShopADHorizontalAdapter = new DashinShopADHorizontalRecyclerAdapter(CalorieDicFoodActivity.this);
        mDashinShopADHorizontalAdapter.setShopGoodsData(foodCalorieObject.getSHOPGOODS());
        recyclerView.setLayoutManager(new LinearLayoutManager(CalorieDicFoodActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mDashinShopADHorizontalAdapter);
    }


}
