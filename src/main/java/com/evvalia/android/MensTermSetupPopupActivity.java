/*
 * List popup for choosing the menstrual cycle length or period length, with six rows whose labels
 * depend on the INTENT_POPUP_TYPE extra. Row 5 opens MensTermSetupInputPopupActivity for a typed
 * value, and rows 4 to 0 are presets resolved in onClickPopupSetting. Each preset writes through
 * DBMensManager, refreshes the matching App fields from the database and closes the popup. When
 * the input popup returns RESULT_OK, onActivityResult closes this popup as well, so both screens
 * disappear together.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.utils.LogUtil;

public class MensTermSetupPopupActivity extends Activity implements View.OnClickListener {

	public static final String INTENT_POPUP_TYPE = "INTENT_POPUP_TYPE";
	public static final String POPUP_TYPE_TERM = "POPUP_TYPE_TERM";
	public static final String POPUP_TYPE_DAYS = "POPUP_TYPE_DAYS";

	private RelativeLayout viewLayout5;
	private RelativeLayout viewLayout4;
	private RelativeLayout viewLayout3;
	private RelativeLayout viewLayout2;
	private RelativeLayout viewLayout1;
	private RelativeLayout viewLayout0;

	private TextView viewText5;
	private TextView viewText4;
	private TextView viewText3;
	private TextView viewText2;
	private TextView viewText1;
	private TextView viewText0;

	private Button cancelButton;

	private TextView titleText;

	/**
	 * Overwritten in onCreate by the intent extra, which is passed on unchanged to the input
	 * popup.
	 */
	private String popupType = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen Orientation 잠금(Portrait)
		if(Build.VERSION.SDK_INT == 26) { // 안드로이드_26 버전은 화면방향 고정 안 함
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		try {
			setContentView(R.layout.activity_popup_term_default);
			popupType = getIntent().getStringExtra(INTENT_POPUP_TYPE);

			cancelButton = (Button)findViewById(R.id.activity_can_imagebutton);
			titleText = (TextView)findViewById(R.id.activity_popup_term_title_textview);

			viewLayout5 = (RelativeLayout)findViewById(R.id.view_5);
			viewLayout4 = (RelativeLayout)findViewById(R.id.view_4);
			viewLayout3 = (RelativeLayout)findViewById(R.id.view_3);
			viewLayout2 = (RelativeLayout)findViewById(R.id.view_2);
			viewLayout1 = (RelativeLayout)findViewById(R.id.view_1);
			viewLayout0 = (RelativeLayout)findViewById(R.id.view_0);

			viewText5 = (TextView)findViewById(R.id.view_5_text);
			viewText4 = (TextView)findViewById(R.id.view_4_text);
			viewText3 = (TextView)findViewById(R.id.view_3_text);
			viewText2 = (TextView)findViewById(R.id.view_2_text);
			viewText1 = (TextView)findViewById(R.id.view_1_text);
			viewText0 = (TextView)findViewById(R.id.view_0_text);

			viewLayout5.setOnClickListener(this);
			viewLayout4.setOnClickListener(this);
			viewLayout3.setOnClickListener(this);
			viewLayout2.setOnClickListener(this);
			viewLayout1.setOnClickListener(this);
			viewLayout0.setOnClickListener(this);

			cancelButton.setOnClickListener(this);
			
			initPopupData();
		} catch(Throwable th) {
			LogUtil.e(th);
		}

	}

	private void initPopupData() {

		// Labels run from row 5 down to row 0, and onClickPopupSetting maps the same row numbers
		// to their values.
		if(popupType.equals(POPUP_TYPE_TERM)) {
			titleText.setText(getString(R.string.string_popup_mens_term));

			viewText5.setText("직접입력");
			viewText4.setText("기본주기(28일)");
			viewText3.setText("3개월간 평균주기 사용");
			viewText2.setText("6개월간 평균주기 사용");
			viewText1.setText("9개월간 평균주기 사용");
			viewText0.setText("12개월간 평균주기 사용");
		} else {
			titleText.setText(getString(R.string.string_popup_mens_day));

			viewText5.setText("직접입력");
			viewText4.setText("1일");
			viewText3.setText("2일");
			viewText2.setText("3일");
			viewText1.setText("기본기간(4일)");
			viewText0.setText("5일");

		}
	}

	@Override
	public void onClick(View v) {
		try {
			if(v.equals(cancelButton)) {
				finish();
			} else if(v.equals(viewLayout5)) {
				// The typed-value row opens the input popup instead of saving a preset.
				onClickInputOpen();
			} else if(v.equals(viewLayout4)) {
				onClickPopupSetting(4);			
			} else if(v.equals(viewLayout3)) {
				onClickPopupSetting(3);		
			} else if(v.equals(viewLayout2)) {
				onClickPopupSetting(2);		
			} else if(v.equals(viewLayout1)) {
				onClickPopupSetting(1);		
			} else if(v.equals(viewLayout0)) {
				onClickPopupSetting(0);
			}
		} catch(Exception e) {
			LogUtil.e(e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
		
		// -1 is Activity.RESULT_OK, which the input popup returns after saving; RESULT_CANCELED
		// leaves this list open for another choice.
		switch(resultCode) {
			case -1:			
				try {			
					finish();				
				} catch(Throwable th) {
					LogUtil.e(th);
				}
			break;		
		}	
	}
	
	private void onClickInputOpen() {
		final Intent intent = new Intent(MensTermSetupPopupActivity.this, MensTermSetupInputPopupActivity.class);
		intent.putExtra(INTENT_POPUP_TYPE, popupType);
		// Request code 0 is never checked in onActivityResult, which switches on the result code
		// alone.
		startActivityForResult(intent, 0);	
	}


	private void onClickPopupSetting(int number) {
		try {
			
			int type = 0;
			int number2 = 0; 
			int day = 0; 
			
			// Each row sets three values: number2 is the cycle (a negative number means an average
			// over that many months), day is the period length, and type is the stored cycle type.
			// Row 4 gives 28, 1 and 0, and row 0 gives -12, 5 and 4.
			switch (number) {
				case 0: // 12개월간 평균주기 사용 / 5일
					number2 = -12;
					day = 5;
					type = 4;
					break;
				case 1: // 9개월간 평균주기 사용 / 기본기간(4일)
					number2 = -9;
					day = 4;
					type = 3;
					break;
				case 2: // 6개월간 평균주기 사용 / 3일
					number2 = -6;
					day = 3;
					type = 2;
					break;
				case 3: // 3개월간 평균주기 사용 / 2일
					number2 = -3;
					day = 2;
					type = 1;
					break;
				case 4: // 기본주기(28일) / 1일
					number2 = 28;
					day = 1;
					type = 0;
					break;
			}
			
			final DBMensManager dbMens = new DBMensManager(this);
			
			
			if(popupType.equals(POPUP_TYPE_TERM)) {
					
				// 음수는 해당 개월 수의 평균주기로 계산
				if(number2 < 0) {
					number2 = dbMens.getCalcMensTermAvgData(number2);
				}
				
				dbMens.updateTermRowData(number2, 0, type, App.APP_MENS_ONOFF_TYPE);
				
				App.APP_MENS_READY_TERM = dbMens.selectMensTerm();
				// Both cached App fields are read back from the database instead of set from local
				// values, so they match what updateTermRowData stored.
				App.APP_MENS_READY_TERM_TYPE = dbMens.selectMensTermType();
			} else {
				// Day mode ignores number2 and type and keeps the current term type, so the cycle
				// setting is left as it was.
				dbMens.updateTermRowData(0, day, App.APP_MENS_READY_TERM_TYPE, App.APP_MENS_ONOFF_TYPE);
				
				App.APP_MENS_READY_DAY = dbMens.selectMensDay();
			}
			
			dbMens.resetReadyMensData();
		} catch(Exception ex) {
			LogUtil.e(ex);
		}
		
		// The popup closes even when the database work above threw, since the catch only logs.
		finish();
	}


}
