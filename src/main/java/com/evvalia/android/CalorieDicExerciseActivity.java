/*
 * Shows one exercise's calorie details, fetched from the server by the index passed in the intent,
 * and lets the user change the amount, the T, S or N data list and the unit while the displayed
 * kcal is recomputed. onCreate binds the views and starts netReqSportsCalorieV3. That request
 * parses the reply into sportsCalorieObject, fills the name, description and video rows, and picks
 * the first tab from DEFAULT_TYPE. onClick and setSelectedSportUnitIndex then read that object
 * together with the shared fields sportType, selectedUnitIndex, gram and calorie. Every
 * calculation reads DATA entry 0, so those handlers need the response to have arrived first;
 * otherwise their catch blocks log the null access.
 */
package com.evvalia.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.R;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.GlideApp;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalorieDicExerciseActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Intent extra holding the exercise index; 0, which is also the default when the extra is
	 * absent, makes onCreate call finish().
	 */
	public static final String INTENT_KEY_CALORIE_INDEX = "INTENT_KEY_CALORIE_INDEX";

	/**
	 * Static handle to the live activity, set in onCreate and cleared in onDestroy, so it is null
	 * whenever no instance has been created or the last one was destroyed.
	 */
	public static CalorieDicExerciseActivity instance = null;

	/**
	 * Container for the video section; hidden when the response has no EXERCISE_LINK entries.
	 */
	private LinearLayout youtubeRootLinearLayout;
	/**
	 * Rows built by setExLinkLayout are appended here.
	 */
	private LinearLayout youtubeListLinearLayout;
	private LinearLayout sportsDescLinearLayout;

	/**
	 * Parsed server reply, null until onResponse parses it; all calorie calculations read its DATA
	 * entry 0.
	 */
	private SportsCalorieObject sportsCalorieObject;

	private TextView calorieTextView;
	private TextView nameTextView;
	private TextView sportsDescTextView;
	private TextView unitTextView;
	/**
	 * Tabs for the T, S and N data lists; the selected tab gets the a_9 background with t2_black
	 * text, and the other two get b1_white with t4_grey_550.
	 */
	private TextView tTextView;
	private TextView sTextView;
	private TextView nTextView;

	/**
	 * Holds the current amount as integer text; the step buttons and the T/S branch of
	 * setSelectedSportUnitIndex parse it back as the base for the next calculation.
	 */
	private TextView gramTextView;
	private ImageButton gramPrevImageButton;
	private ImageButton gramNextImageButton;
	/**
	 * Amount label: minutes for T, seconds for S, count for N.
	 */
	private TextView gramInfoTextView;
	/**
	 * Second label: intensity for T and S, set for N.
	 */
	private TextView foodNumTitleText;

	/**
	 * "T", "S" or "N" once the response or a tab click has set it; null before, so
	 * equalsIgnoreCase on it throws inside the guarded handlers.
	 */
	private String sportType;
	/**
	 * Index of the entry in the T or S list that supplies CAL; reset to 0 on each tab switch, and
	 * not read by the step buttons for N.
	 */
	private int selectedUnitIndex;
	/**
	 * Last amount and kcal shown; the tab and response paths store truncated ints, while the step
	 * and unit paths store the unrounded float product.
	 */
	private float gram = 0;
	private float calorie = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie_dic_exercise);

		instance = this;

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		toolbar.setTitle(R.string.title_activity_calorie_dic_exercise);

		// Reads the index to request; it is also passed to netReqSportsCalorieV3 below.
		int ex_index = getIntent().getIntExtra(INTENT_KEY_CALORIE_INDEX, 0);
		if (ex_index == 0) {
			finish();
		}

		calorieTextView = findViewById(R.id.calorie_dic_ex_calorie_textview);
		nameTextView = findViewById(R.id.calorie_dic_food_food_name);
		unitTextView = findViewById(R.id.activity_calorie_register_gram_info_textview);
		tTextView = findViewById(R.id.calorie_dic_ex_calorie_textview_t);
		sTextView = findViewById(R.id.calorie_dic_ex_calorie_textview_s);
		nTextView = findViewById(R.id.calorie_dic_ex_calorie_textview_n);
		gramTextView = findViewById(R.id.activity_calorie_register_kcal_edittext);
		gramPrevImageButton = findViewById(R.id.activity_calorie_register_kcal_prev_imagebutton);
		gramNextImageButton = findViewById(R.id.activity_calorie_register_kcal_next_imagebutton);
		gramInfoTextView = findViewById(R.id.ex_gram_title);
		foodNumTitleText = findViewById(R.id.ex_intensity_title);
		sportsDescLinearLayout = findViewById(R.id.activity_calorie_register_scroll_in_bottom_sport_layout);
		sportsDescTextView = findViewById(R.id.activity_calorie_register_sports_desc_textview);


		youtubeRootLinearLayout = findViewById(R.id.activity_calorie_register_scroll_in_bottom_youtube_layout);
		youtubeListLinearLayout = findViewById(R.id.activity_calorie_register_scroll_in_bottom_youtube_list_layout);

		// The unit label opens the unit popup; the tabs and both step buttons share onClick, which
		// tells them apart by identity.
		unitTextView.setOnClickListener(this);
		tTextView.setOnClickListener(this);
		sTextView.setOnClickListener(this);
		nTextView.setOnClickListener(this);
		gramPrevImageButton.setOnClickListener(this);
		gramNextImageButton.setOnClickListener(this);

		//운동칼로리 사전 조회
		netReqSportsCalorieV3(ex_index);

		// Applied after the content view exists, because it looks up the coordinator layout by id.
		bottomNavigationSetting();
	}


	/**
	 * Keeps content clear of the system navigation bar and styles the bars: white navigation bar,
	 * and on API 26 and up, light-bar flags so the icons draw dark on the light background.
	 */
	private void bottomNavigationSetting() {
		CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
		ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			// Only the bottom padding is replaced with the system-bar inset, and the insets are
			// returned unconsumed so child views still receive them.
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
			return insets;
		});
		getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decor = getWindow().getDecorView();
			// OR-ing with the current flags keeps any visibility flags already set on the decor
			// view.
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}



	@Override
	public void onBackPressed() {
		// Before closing, tells the main screen's handler with message 22003 when that activity is
		// still alive.
		super.onBackPressed();
		if (MainActivity.instance != null) {
			MainActivity.instance.mHandler.sendEmptyMessage(22003);
		}
		finish();
	}

	@Override
	protected void onDestroy() {

		instance = null;
		super.onDestroy();
	}

	/**
	 * Routes tab, step-button and unit-label clicks; everything runs inside a Throwable catch, so
	 * a click before the response arrives or a non-numeric field is only logged.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.d("onClick::v = " + v.getId());
		try {
			// T tab, taken only when the T list has entries; otherwise a toast appears and the
			// current tab, amount and kcal stay as they were.
			if (v.equals(tTextView)) {
				if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() > 0) {
					// A new list is selected, so the unit entry restarts at its first item.
					selectedUnitIndex = 0;
					tTextView.setBackgroundColor(getResources().getColor(R.color.a_9));
					tTextView.setTextColor(getResources().getColor(R.color.t2_black));
					nTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
					nTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
					sTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
					sTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
					gramInfoTextView.setText(getString(R.string.string_ex_time_min));
					foodNumTitleText.setText(getString(R.string.string_ex_inten));
					unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getSUB_TITLE());
					int gramNum = 0;
					// Amount comes from the first entry's TIME_SET_NUM, truncated; zero or
					// negative stays 0. Example: "30.5" gives 30.
					if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM()) > 0) {
						gramNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM());
					}
					int kcalNum = 0;
					// kcal is CAL times the amount, truncated, and 0 unless the product is
					// positive. Example: CAL "0.2" × 30 = 6.0, shown as "6kcal".
					if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) * gramNum > 0) {
						kcalNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) * gramNum);
					}
					// Locale.KOREA fixes how %d renders the digits, whatever the device locale.
					gramTextView.setText(String.format(Locale.KOREA, "%d", gramNum));
					calorieTextView.setText(String.format(Locale.KOREA, "%dkcal", kcalNum));
					gram = gramNum;
					calorie = kcalNum;
					sportType = "T";
				} else {
					Toast.makeText(CalorieDicExerciseActivity.this, "준비중 입니다.", Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(sTextView)) {
				if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().size() > 0) {
					selectedUnitIndex = 0;
					tTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
					tTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
					sTextView.setBackgroundColor(getResources().getColor(R.color.a_9));
					sTextView.setTextColor(getResources().getColor(R.color.t2_black));
					nTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
					nTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
					gramInfoTextView.setText(getString(R.string.string_ex_time_second));
					foodNumTitleText.setText(getString(R.string.string_ex_inten));
					unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getSUB_TITLE());
					int gramNum = 0;
					if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM()) > 0) {
						gramNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM());
					}
					int kcalNum = 0;
					if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()) * gramNum > 0) {
						kcalNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()) * gramNum);
					}
					gramTextView.setText(String.format(Locale.KOREA, "%d", gramNum));
					calorieTextView.setText(String.format(Locale.KOREA, "%dkcal", kcalNum));
					gram = gramNum;
					calorie = kcalNum;
					sportType = "S";
				} else {
					Toast.makeText(CalorieDicExerciseActivity.this, "준비중 입니다.", Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(nTextView)) {
				if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().size() > 0) {
					selectedUnitIndex = 0;
					tTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
					tTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
					sTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
					sTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
					nTextView.setBackgroundColor(getResources().getColor(R.color.a_9));
					nTextView.setTextColor(getResources().getColor(R.color.t2_black));
					gramInfoTextView.setText(getString(R.string.string_ex_count));
					foodNumTitleText.setText(getString(R.string.string_ex_set));
					unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getSUB_TITLE());
					int gramNum = 0;
					if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) > 0) {
						gramNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
					}
					int kcalNum = 0;
					if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) * gramNum > 0) {
						kcalNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) * gramNum);
					}
					gramTextView.setText(String.format(Locale.KOREA, "%d", gramNum));
					calorieTextView.setText(String.format(Locale.KOREA, "%dkcal", kcalNum));
					gram = gramNum;
					calorie = kcalNum;
					sportType = "N";
				} else {
					Toast.makeText(CalorieDicExerciseActivity.this, "준비중 입니다.", Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(gramPrevImageButton) || v.equals(gramNextImageButton)) {
				int plusMinusValue = -10;
				if (v.equals(gramPrevImageButton)) {
					plusMinusValue = -10;
				} else {
					plusMinusValue = 10;
				}
				LogUtil.d("plusMinusValue = " + plusMinusValue);

				float basicUnit = Float.parseFloat(gramTextView.getText().toString());
				LogUtil.d("sportsCalorieObject = " + sportsCalorieObject);
				float gramNum = 0;
				if (v.equals(gramPrevImageButton)) {
					gramNum = Float.parseFloat(gramTextView.getText().toString()) - 10;
				} else {
					gramNum = Float.parseFloat(gramTextView.getText().toString()) + 10;
				}

				// Amount never goes below zero, so kcal never turns negative from stepping.
				if (gramNum < 0) {
					gramNum = 0;
				}
				// N always takes CAL from entry 0; T and S switch to the entry the user chose.
				int sportsUnitIndex = 0;

				LogUtil.d("sportsUnitIndex = " + sportsUnitIndex);
				float kcalNum = 0;
				// kcal = new amount × CAL of the chosen entry. Example: 35 × 0.2 = 7.0, shown as
				// "7kcal".
				if (sportType.equalsIgnoreCase("N")) {
					LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(sportsUnitIndex).getTIME_SET_NUM());
					kcalNum = gramNum * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(sportsUnitIndex).getCAL());
					LogUtil.d("(" + gramNum + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(sportsUnitIndex).getCAL()) + ") = " + kcalNum);
				} else if (sportType.equalsIgnoreCase("T")) {
					sportsUnitIndex = selectedUnitIndex;
					LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getTIME_SET_NUM());
					kcalNum = gramNum * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getCAL());
					LogUtil.d("(" + gramNum + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getCAL()) + ") = " + kcalNum);
				} else if (sportType.equalsIgnoreCase("S")) {
					sportsUnitIndex = selectedUnitIndex;
					LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getTIME_SET_NUM());
					kcalNum = gramNum * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getCAL());
					LogUtil.d("(" + gramNum + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getCAL()) + ") = " + kcalNum);
				} else {
					kcalNum = calorie * gramNum / gram;
					LogUtil.d("(" + gramNum + "*" + calorie + ")/" + gram + " = " + kcalNum);
				}

				LogUtil.d("unitNum = 0.0");
				LogUtil.d("gramNum = " + gramNum);
				LogUtil.d("kcalNum = " + kcalNum);
				// State keeps the float values, but the text shows them truncated to int.
				gram = gramNum;
				calorie = kcalNum;
				gramTextView.setText(String.valueOf((int) gramNum));
				calorieTextView.setText(String.valueOf((int) kcalNum) + "kcal");
			} else if (v.equals(unitTextView)) {
				LogUtil.d("onClick::AAAAAAAAA::005::");
				Intent intent = new Intent(CalorieDicExerciseActivity.this, CalorieUnitDicPopupActivity.class);
				startActivity(intent);
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}


	/**
	 * Fetches the exercise by index; when the network state is UNKNOWN, nothing is sent and no
	 * dialog or toast appears. The loading dialog shown before the request is hidden in both
	 * callbacks.
	 */
	private void netReqSportsCalorieV3(int ex_index) {
		if (AndroidUtil.getNetworkState(CalorieDicExerciseActivity.this) != NetworkInfo.State.UNKNOWN) {
			LoadingDialog.show(CalorieDicExerciseActivity.this, true);
			APIInterface apiService = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
			// The index travels as a string and the body arrives as raw text, which Gson parses
			// below.
			Call<String> fcall = apiService.requestSportsCalorieV3(String.valueOf(ex_index));
			// Asynchronous call; Retrofit on Android delivers these callbacks on the main thread,
			// so views are updated directly.
			fcall.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					LogUtil.d("TAG", response.code() + "");
					if (response.isSuccessful()) {
						try {
							final Gson gson = new Gson();
							// A malformed body or missing DATA throws into the catch below, which
							// shows the network-error toast.
							sportsCalorieObject = gson.fromJson(response.body(), SportsCalorieObject.class);
							LogUtil.d(sportsCalorieObject.toString());

							// Runs before the RESULT check and reads DATA entry 0, so an empty
							// DATA list also ends in the catch.
							if (sportsCalorieObject.getDATA().get(0).getEXERCISE_LINK() != null && sportsCalorieObject.getDATA().get(0).getEXERCISE_LINK().size() > 0) {
								//유투브 리스트 뷰 출력
								setExLinkLayout(sportsCalorieObject.getDATA().get(0).getEXERCISE_LINK());
							} else {
								//유투브 리스트 뷰 제거
								youtubeRootLinearLayout.setVisibility(View.GONE);
							}

							// Fields are filled only when RESULT is "Y" and DATA has entries;
							// otherwise the network-error toast appears.
							if (sportsCalorieObject.getRESULT().equals("Y") && sportsCalorieObject.getDATA().size() > 0) {
								nameTextView.setText(sportsCalorieObject.getDATA().get(0).getTITLE());
								sportsDescTextView.setText(sportsCalorieObject.getDATA().get(0).getEXERCISE_EXPLAIN());
								// DEFAULT_TYPE chooses the first tab: "T" or "S" (in any case),
								// and any other value falls through to N.
								if (sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("T")) {
									gramInfoTextView.setText(getString(R.string.string_ex_time_min));
									foodNumTitleText.setText(getString(R.string.string_ex_inten));
									// With an empty T list the tab and labels still switch, but
									// the amount and kcal text keep their layout values and gram
									// and calorie stay 0.
									if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() > 0) {
										unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getSUB_TITLE());
										// Same derivation as the T tab click: TIME_SET_NUM
										// truncated, times CAL, both floored at 0.
										int gramNum = 0;
										if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM()) > 0) {
											gramNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM());
										}
										int kcalNum = 0;
										if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) * gramNum > 0) {
											kcalNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) * gramNum);
										}
										gramTextView.setText(String.format("%d", gramNum));
										calorieTextView.setText(String.format("%d", kcalNum) + "kcal");
										gram = gramNum;
										calorie = kcalNum;
									}
									tTextView.setBackgroundColor(getResources().getColor(R.color.a_9));
									tTextView.setTextColor(getResources().getColor(R.color.t2_black));
									nTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
									nTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									sTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
									sTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									sportType = "T";
								} else if (sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("S")) {
									gramInfoTextView.setText(getString(R.string.string_ex_time_second));
									foodNumTitleText.setText(getString(R.string.string_ex_inten));
									if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().size() > 0) {
										unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getSUB_TITLE());
										int gramNum = 0;
										if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM()) > 0) {
											gramNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM());
										}
										int kcalNum = 0;
										if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()) * gramNum > 0) {
											kcalNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()) * gramNum);
										}
										gramTextView.setText(String.format("%d", gramNum));
										calorieTextView.setText(String.format("%d", kcalNum) + "kcal");
										gram = gramNum;
										calorie = kcalNum;
									}
									tTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
									tTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									sTextView.setBackgroundColor(getResources().getColor(R.color.a_9));
									sTextView.setTextColor(getResources().getColor(R.color.t2_black));
									nTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
									nTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									sportType = "S";
								} else {
									gramInfoTextView.setText(getString(R.string.string_ex_count));
									foodNumTitleText.setText(getString(R.string.string_ex_set));
									tTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
									tTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									sTextView.setBackgroundColor(getResources().getColor(R.color.b1_white));
									sTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									nTextView.setBackgroundColor(getResources().getColor(R.color.a_9));
									nTextView.setTextColor(getResources().getColor(R.color.t2_black));
									sportType = "N";
									if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().size() > 0) {
										unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getSUB_TITLE());
										int gramNum = 0;
										if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) > 0) {
											gramNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
										}
										int kcalNum = 0;
										if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) * gramNum > 0) {
											kcalNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) * gramNum);
										}
										gramTextView.setText(String.format("%d", gramNum));
										calorieTextView.setText(String.format("%d", kcalNum) + "kcal");
										gram = gramNum;
										calorie = kcalNum;
									}
								}
							} else {
								Toast.makeText(CalorieDicExerciseActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(CalorieDicExerciseActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						}
					} else {
						LogUtil.e("전송에러 response.code(): " + response.code());
						Toast.makeText(CalorieDicExerciseActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
					}
					// Runs after every onResponse path, including the caught exceptions, so the
					// dialog always closes.
					LoadingDialog.hide();
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					// Transport failure: the call is cancelled, the message logged, an error toast
					// shown and the dialog hidden.
					call.cancel();
					LogUtil.e("서버 전송 실패: " + t.getMessage());
					Toast.makeText(CalorieDicExerciseActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
					LoadingDialog.hide();
				}
			});
		}
	}

	/**
	 * Adds one tappable row per non-null link, with a thumbnail, view time and title. Each
	 * YOUTUBE_URL value is used both in the thumbnail URL pattern and as the video id for
	 * playback.
	 */
	private void setExLinkLayout(ArrayList<SportsCalorieObject.EXLINK> exlinkObjectArrayList) {
		try {
			for (final SportsCalorieObject.EXLINK obj : exlinkObjectArrayList) {
				if (obj != null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflated with a null parent, so the row's size comes from the LayoutParams
					// passed to addView.
					RelativeLayout tempLayout = (RelativeLayout) vi.inflate(R.layout.row_dic_youtube_list, null);
					ImageView img = tempLayout.findViewById(R.id.list_album_image);
					TextView viewTime = tempLayout.findViewById(R.id.list_viewtime_textview);
					TextView title = tempLayout.findViewById(R.id.list_info_title_textview);

					// The thumbnail address comes from the resource format string with YOUTUBE_URL
					// filled in.
					String thumbnail_url = String.format(getString(R.string.youtube_thumbnail_url), obj.getYOUTUBE_URL());

					// Glide loads the thumbnail asynchronously, tied to the row view.
					GlideApp.with(tempLayout).load(thumbnail_url).into(img);

					viewTime.setText(obj.getVIEW_TIME());
					title.setText(obj.getLINK_NAME());

					tempLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The two false flags leave the player out of forced fullscreen and
							// keep it open when the video ends.
							Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(CalorieDicExerciseActivity.this, obj.getYOUTUBE_URL(), false, false);
							startActivity(intent);
						}
					});

					youtubeListLinearLayout.addView(tempLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				youtubeListLinearLayout.invalidate();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}


	/**
	 * Applies a unit choice by index and recomputes kcal; any bad index or missing data is logged
	 * and the display is left as it was at that point.
	 */
	public void setSelectedSportUnitIndex(int selectedSportUnitIndex) {
		try {
			LogUtil.d("selectedSportUnitIndex = " + selectedSportUnitIndex);
			LogUtil.d("sportType = " + sportType);
			this.selectedUnitIndex = selectedSportUnitIndex;

			// T and S keep the current amount and change only the per-unit CAL. Example: amount 30
			// and CAL "0.25" give 7.5, shown as "7kcal".
			if (sportType.equalsIgnoreCase("T")) {
				unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedSportUnitIndex).getSUB_TITLE());
				float unitNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedSportUnitIndex).getCAL());
				// The amount is read back from the text view, so it holds whatever the last tab,
				// step or response set.
				float gramNum = Float.parseFloat(gramTextView.getText().toString().trim());
				float kcalNum = unitNum * gramNum;
				LogUtil.d("unitNum = " + unitNum);
				LogUtil.d("gramNum = " + gramNum);
				LogUtil.d("kcalNum = " + kcalNum);
				calorieTextView.setText(String.valueOf((int) kcalNum) + "kcal");
				gram = gramNum;
				calorie = kcalNum;
			} else if (sportType.equalsIgnoreCase("S")) {
				unitTextView.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedSportUnitIndex).getSUB_TITLE());
				float unitNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedSportUnitIndex).getCAL());
				float gramNum = Float.parseFloat(gramTextView.getText().toString().trim());
				float kcalNum = unitNum * gramNum;
				LogUtil.d("unitNum = " + unitNum);
				LogUtil.d("gramNum = " + gramNum);
				LogUtil.d("kcalNum = " + kcalNum);
				calorieTextView.setText(String.valueOf((int) kcalNum) + "kcal");
				gram = gramNum;
				calorie = kcalNum;
			} else {
				// For N the index picks a label from
				// CalorieUnitDicPopupActivity.SPORTS_SET_ARRAYLIST, and the N list's entry 0
				// supplies the numbers.
				String unitTemp = CalorieUnitDicPopupActivity.SPORTS_SET_ARRAYLIST.get(selectedSportUnitIndex);
				unitTextView.setText(unitTemp);
				float basicCal = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
				// The amount is entry 0's TIME_SET_NUM times (index + 1). Example: TIME_SET_NUM
				// "10" at index 2 gives 30; with CAL "0.5", kcal is 15.
				float gramNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) * (selectedSportUnitIndex + 1);
				float kcalNum = basicCal * gramNum;
				LogUtil.d("sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(selectedSportUnitIndex).getCAL() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
				LogUtil.d("sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(selectedSportUnitIndex).getTIME_SET_NUM() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
				LogUtil.d("basicCal = " + basicCal);
				LogUtil.d("gramNum = " + gramNum);
				LogUtil.d("kcalNum = " + kcalNum);
				gramTextView.setText(String.valueOf((int) gramNum));
				calorieTextView.setText(String.valueOf((int) kcalNum) + "kcal");
				gram = gramNum;
				calorie = kcalNum;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Null until the response or a tab click sets it.
	 */
	public String getSportType() {
		return this.sportType;
	}

	/**
	 * Null until onResponse has parsed a reply.
	 */
	public SportsCalorieObject getSportsCalorieObject() {
		return this.sportsCalorieObject;
	}
}
