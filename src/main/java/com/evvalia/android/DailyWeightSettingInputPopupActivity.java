/*
 * Shows a small popup for entering one day's body weight, skeletal-muscle mass or body-fat mass,
 * chosen by the INTENT_POPUP_TYPE extra, and saves the number as a diary row. onCreate reads the
 * date, type, prefill text and unit extras, binds the views and calls initPopupData to show either
 * the weight field or the mass field with its kg/% toggle. onClick sends the confirm button to
 * onClickWeightSetting or onClickMassSetting, which write through DBManager to the table for the
 * copied date and then close the popup. Cancel closes it with RESULT_CANCELED. popupType and
 * kgPerType are shared state that every one of these steps reads.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.LogUtil;

public class DailyWeightSettingInputPopupActivity extends Activity implements OnClickListener{


	public static final String INTENT_POPUP_DATA = "INTENT_POPUP_DATA";
	public static final String INTENT_POPUP_TYPE = "INTENT_POPUP_TYPE";
	public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
	public static final String INTENT_POPUP_KGPER_TYPE = "INTENT_POPUP_KGPER_TYPE"; //kg =1, %= 0
	public static final String POPUP_TYPE_WEIGHT = "POPUP_TYPE_WEIGHT";
	public static final String POPUP_TYPE_SMMASS = "POPUP_TYPE_SMMASS";
	public static final String POPUP_TYPE_BFMASS = "POPUP_TYPE_BFMASS";

	
	private String editTextData;
	private String popupType;
	/**
	 * Unit flag for mass entries: "0" shows and stores percent, and any other value counts as kg.
	 * It starts as "1", may be replaced by the intent extra, and is flipped by the toggle image.
	 */
	private String kgPerType = "1"; 
	private DateObject intentDateObject;
	/**
	 * Holds only the year, month and day copied from the intent date, and it names both the table
	 * and the row date on save.
	 */
	private DateObject currentDateObject;
	
	private ImageButton canButton;
	private Button conButton;
	private TextView titleText;
	private EditText weightEditText;
	private EditText perkgEditText;
	private ImageView perkgImageView;
	
	private RelativeLayout weightLayout;
	private RelativeLayout massLayout;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only Android 8.0 exactly (API 26) gets an unspecified orientation; every other version
		// is locked to portrait.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);         
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		try{
			setContentView(R.layout.activity_popup_daily_input_default);
			
			intentDateObject = (DateObject) this.getIntent().getSerializableExtra(DailyWeightSettingInputPopupActivity.INTENT_EXTRA_DATE_OBJECT);
			LogUtil.d("intentDateObject = " + intentDateObject);
			// Builds a fresh DateObject from the three fields instead of keeping the extra itself.
			// If the date extra is missing, these getters throw and the outer catch logs it, so
			// none of the click listeners below get attached.
			currentDateObject = new DateObject();
			currentDateObject.setYear(intentDateObject.getYear());
			currentDateObject.setMonth(intentDateObject.getMonth());
			currentDateObject.setDay(intentDateObject.getDay());
			LogUtil.d("currentDateObject = " + currentDateObject);
			popupType = this.getIntent().getStringExtra(DailyWeightSettingInputPopupActivity.INTENT_POPUP_TYPE);
			editTextData = this.getIntent().getStringExtra(DailyWeightSettingInputPopupActivity.INTENT_POPUP_DATA);
			// This replaces the default "1". The default is kept when the extra is absent.
			String kgPerTypeExtra = this.getIntent().getStringExtra(DailyWeightSettingInputPopupActivity.INTENT_POPUP_KGPER_TYPE);
			if(kgPerTypeExtra != null){
				kgPerType = kgPerTypeExtra;
			}
			
			

			// Logging runs in its own try so that a failure while logging cannot stop the view
			// setup.
			try{	
				LogUtil.d("popupType = " + popupType);
				LogUtil.d("editTextData = " + editTextData);
				LogUtil.d("kgPerType = " + kgPerType);
			}catch(Exception e){}

			//부모
			canButton = (ImageButton) findViewById(R.id.activity_input_can_button);
			conButton = (Button) findViewById(R.id.activity_input_con_button);

			//데이타
			titleText = (TextView) findViewById(R.id.activity_popup_term_input_title_textview);
			weightEditText = (EditText) findViewById(R.id.activity_dairy_popup_edittext); 
			perkgEditText = (EditText) findViewById(R.id.activity_dairy_popup_perkg_edittext);

			perkgImageView = (ImageView) findViewById(R.id.activity_dairy_popup_perkg_imageview);
			
			weightLayout = (RelativeLayout) findViewById(R.id.activity_dairy_popup_weight_layout);
			massLayout = (RelativeLayout) findViewById(R.id.activity_dairy_popup_mass_layout);

			perkgImageView.setOnClickListener(this);
			conButton.setOnClickListener(this);
			canButton.setOnClickListener(this);
			
			// This must run after the findViewById calls, since it writes to the title, the
			// layouts and the fields. A null popupType throws here, and the catch below logs it.
			initPopupData(popupType);

			// Puts the cursor after any prefilled text so that typing adds to it.
			weightEditText.setSelection(weightEditText.length());
			perkgEditText.setSelection(perkgEditText.length());
		}catch(Throwable e){
			LogUtil.e(e);
		}
	}

	/**
	 * Any type other than POPUP_TYPE_WEIGHT takes the mass branch, and within it any type other
	 * than POPUP_TYPE_SMMASS gets the body-fat title. A null or empty prefill leaves the field as
	 * the layout defines it.
	 */
	private void initPopupData(String popupType){
		if(popupType.equals(DailyWeightSettingInputPopupActivity.POPUP_TYPE_WEIGHT)){
			titleText.setText(getString(R.string.string_popup_daily_weight_input));
			weightLayout.setVisibility(View.VISIBLE);
			massLayout.setVisibility(View.GONE);
			
			//editTextData
			if(editTextData != null && !editTextData.equals("")){
				weightEditText.setText(editTextData);
			}
			weightEditText.requestFocus();
		}else{
			weightLayout.setVisibility(View.GONE);
			massLayout.setVisibility(View.VISIBLE);
			if(popupType.equals(DailyWeightSettingInputPopupActivity.POPUP_TYPE_SMMASS)){
				titleText.setText(getString(R.string.string_popup_daily_smmass_input));
			}else{
				titleText.setText(getString(R.string.string_popup_daily_bfmass_input));
			}

			//editTextData
			if(editTextData != null && !editTextData.equals("")){
				perkgEditText.setText(editTextData);
			}
			perkgEditText.requestFocus();
			
			//kgPerType
			if(kgPerType != null){
				if(kgPerType.equals("0")){
					perkgImageView.setBackgroundResource(R.drawable.diary_pop_btn_per);
				}else{
					perkgImageView.setBackgroundResource(R.drawable.diary_pop_btn_kg);
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {

		try{
			if(view.equals(canButton)){
				this.setResult(RESULT_CANCELED);
				finish();
			}else if(view.equals(conButton)){
				if(popupType.equals(DailyWeightSettingInputPopupActivity.POPUP_TYPE_WEIGHT)){
					// Blank or whitespace-only input shows a short toast in the center and keeps
					// the popup open. Text that parseFloat rejects, such as ".", throws
					// NumberFormatException, which the catch below logs, so nothing is saved and
					// the popup stays open.
					if(weightEditText.getText().toString().trim().length()>0){
						onClickWeightSetting(Float.parseFloat(weightEditText.getText().toString()));
					}else{
						Toast toast = Toast.makeText(this, "입력해 주세요.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}else{
					if(perkgEditText.getText().toString().trim().length()>0){
						onClickMassSetting(Float.parseFloat(perkgEditText.getText().toString()));
					}else{
						Toast toast = Toast.makeText(this, "입력해 주세요.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}else if(view.equals(perkgImageView)){ //kg % 클릭 
				
				// Switches between "0" and "1"; any value other than "0" that came from the intent
				// becomes "0" on the first tap.
				if(kgPerType.equals("0")){
					kgPerType = "1";
					perkgImageView.setBackgroundResource(R.drawable.diary_pop_btn_kg);
				}else{
					kgPerType = "0";
					perkgImageView.setBackgroundResource(R.drawable.diary_pop_btn_per);
				}
			}
		}catch(Exception e){
			LogUtil.e(e);
		}
	}

	
	/**
	 * Stores the weight in the row's calorie field with kind 100 and no unit, inserts it through
	 * insertDailyWeightRowData and closes the popup. The database is opened for each save and
	 * closed before finish. If anything throws, the error is logged and the popup stays open.
	 */
	private void onClickWeightSetting(float weight){
		try {

			LogUtil.i("현재 몸무게 저장 ");
			LogUtil.d("input weight = " + weight);
			
			DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
			dbDiaryRowObject.setRegCalorie(weight);
			dbDiaryRowObject.setRegName("몸무게");
			dbDiaryRowObject.setRegKind(100);
			dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
			DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
			dbManager.insertDailyWeightRowData(dbDiaryRowObject);
			dbManager.close();
			finish();
		} catch (Exception e) {
			LogUtil.e();
		}

	}

	private void onClickMassSetting(float mass){
		try {

			LogUtil.i("현재 mass 저장 ");
			LogUtil.d("input mass = " + mass);
			DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
			dbDiaryRowObject.setRegCalorie(mass);
			// Kind 101 marks skeletal-muscle mass and 102 marks body-fat mass; as with the title,
			// every type other than SMMASS gets 102.
			if(popupType.equals(DailyWeightSettingInputPopupActivity.POPUP_TYPE_SMMASS)){
				dbDiaryRowObject.setRegName("골격근량");
				dbDiaryRowObject.setRegKind(101);
			}else{
				dbDiaryRowObject.setRegName("체지방량");
				dbDiaryRowObject.setRegKind(102);
			}
			// The unit is saved trimmed next to the value, for example 25.5 with "0" for percent.
			dbDiaryRowObject.setRegUnit(kgPerType.trim());
			dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
			DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
			dbManager.insertDailyKindRowData(dbDiaryRowObject);
			dbManager.close();
			
			finish();
		} catch (Exception e) {
			LogUtil.e();
		}
	}
}
