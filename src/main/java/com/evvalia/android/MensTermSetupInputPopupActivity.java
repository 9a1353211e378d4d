/*
 * Popup where the user types a number of days for either the menstrual cycle length or the period
 * length, as chosen by the INTENT_POPUP_TYPE extra. A confirm with non-empty text parses it and
 * passes it to onClickTermSetting, which accepts only 1 to 99. It then writes the value through
 * DBMensManager, reloads the matching App field from the database, sets RESULT_OK and closes.
 * Cancel returns RESULT_CANCELED, and out-of-range input only shows a toast and keeps the popup
 * open.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.utils.LogUtil;

public class MensTermSetupInputPopupActivity extends Activity implements View.OnClickListener {

	public static final String INTENT_POPUP_TYPE = "INTENT_POPUP_TYPE";
	public static final String POPUP_TYPE_TERM = "POPUP_TYPE_TERM";
	public static final String POPUP_TYPE_DAYS = "POPUP_TYPE_DAYS";

	/**
	 * Holds the raw intent extra; POPUP_TYPE_TERM selects cycle input, and any other value is
	 * handled as period-day input in both initPopupData and onClickTermSetting.
	 */
	String popupType;

	private TextView titleText;
	private EditText contentsEditText;
	private Button conButton;
	private ImageButton canButton;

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
			setContentView(R.layout.activity_popup_term_input_default);
			popupType = getIntent().getStringExtra(INTENT_POPUP_TYPE);

			canButton = (ImageButton)findViewById(R.id.activity_input_can_button);
			conButton = (Button)findViewById(R.id.activity_input_con_button);
			titleText = (TextView)findViewById(R.id.activity_popup_term_input_title_textview);
			contentsEditText = (EditText)findViewById(R.id.activity_dairy_popup_term_edittext);

			conButton.setOnClickListener(this);
			canButton.setOnClickListener(this);

			
			initPopupData(popupType);
		} catch(Throwable th) {
			LogUtil.e(th);
		}

	}

	private void initPopupData(String type) {
		if(type.equals(POPUP_TYPE_TERM)) {
			titleText.setText(getString(R.string.string_popup_mens_term_input));
		} else {
			titleText.setText(getString(R.string.string_popup_mens_day_input));
		}
	}

	@Override
	public void onClick(View v) {
		try {
			if(v.equals(canButton)) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else if(v.equals(conButton)) {
				// Empty or whitespace-only text shows the toast and returns without a result. Text
				// that parseInt rejects throws, and the catch below only logs it, so the popup
				// stays open.
				if(contentsEditText.getText().toString().trim().length() > 0) {
					onClickTermSetting(Integer.parseInt(contentsEditText.getText().toString()));
				} else {
					final Toast toast = Toast.makeText(this, "일 단위로 입력해 주세요.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

			}
		} catch(Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Only 1 to 99 is stored: 30 saves and closes, 150 shows the two-digit toast, and 0 or a
	 * negative number shows the below-one toast.
	 */
	private void onClickTermSetting(int day) {
		if(day > 0 && day < 100) {
			try {
				final DBMensManager dbMens = new DBMensManager(this);
				if(popupType.equals(POPUP_TYPE_TERM)) {
					// Cycle mode writes the typed value as the term with 0 for the day argument
					// and term type 0, the same type the list popup uses for its fixed 28-day row.
					dbMens.updateTermRowData(day, 0, 0, App.APP_MENS_ONOFF_TYPE);

					App.APP_MENS_READY_TERM = dbMens.selectMensTerm();
					App.APP_MENS_READY_TERM_TYPE = 0;
				} else {
					// Day mode writes only the day and passes the current
					// App.APP_MENS_READY_TERM_TYPE, so the stored term type stays as it was.
					dbMens.updateTermRowData(0, day, App.APP_MENS_READY_TERM_TYPE, App.APP_MENS_ONOFF_TYPE);

					App.APP_MENS_READY_DAY = dbMens.selectMensDay();
				}
				// Runs after either update, inside the same try block.
				dbMens.resetReadyMensData();
			} catch(Exception ex) {}

			// Database exceptions above are swallowed, so RESULT_OK is still returned;
			// MensTermSetupPopupActivity closes itself when it receives this result.
			setResult(Activity.RESULT_OK);
			finish();
		} else if(day > 99) {
			final Toast toast = Toast.makeText(this, "최대 숫자 2자리 까지 입력 가능합니다.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			final Toast toast = Toast.makeText(this, "1보다 작은수는 입력이 불가능합니다.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
}
