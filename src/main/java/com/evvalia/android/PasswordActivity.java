/*
 * Runs a four-digit PIN screen in one of three flows picked by the INTENT_PASSWORD_PROGRESS_KEY
 * extra: setting a new PIN (entered twice), clearing an existing PIN, or checking the PIN before
 * continuing. Digit buttons fill passStrings left to right, and the delete button empties the last
 * filled slot. When the fourth slot fills, a Check runnable runs shortly after and compares the
 * entry with the PIN read from the "Diet" preferences. The flags isPassOnOff and isPassConfig, set
 * once in initDefaultView, decide which branch Check takes. The PIN is stored there, or emptied,
 * under PREFERENCE_KEY_PASSWORD_TEXT.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.integration.app.info.TerminateAlertDialog;
import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener 
{
	private final String TAG = "PasswordActivity";
	
	// 암호 1자리에 대한 정의...
	private static final int[] XML_IDS_NUMBERS_IMAGEBUTTON = {
		R.id.activity_password_num_0, R.id.activity_password_num_1, R.id.activity_password_num_2, R.id.activity_password_num_3, R.id.activity_password_num_4,
		R.id.activity_password_num_5, R.id.activity_password_num_6, R.id.activity_password_num_7, R.id.activity_password_num_8, R.id.activity_password_num_9
		};
	
	// 암호 4자리에 대한 표시자 정의...
	private static final int[] XML_IDS_PW_BOXS_IMAGEVIEW = {
		R.id.activity_password_box_imageview_1, R.id.activity_password_box_imageview_2, R.id.activity_password_box_imageview_3, R.id.activity_password_box_imageview_4
		};
	
	// 호출한 ACTIVITY 이름 intent ID...
	public  static final String INTENT_KEY_STR_CALLED_ACTIVITY_SIMPLE_NAME = "CALLED_ACTIVITY_SIMPLE_NAME";
	
	// public intent ID...
	public  static final String INTENT_PASSWORD_PROGRESS_KEY             = "INTENT_PASSWORD_PROGRESS_KEY";
	/**
	 * Extra value that selects the set-or-clear flow; isPassConfig then depends on whether a PIN
	 * is already stored.
	 */
	public  static final String INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF    = "INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF";
	/**
	 * Extra value that selects the check flow; the toolbar back arrow is hidden and does nothing
	 * in this flow.
	 */
	public  static final String INTENT_PASSWORD_PROGRESS_VALUE_CHECK     = "INTENT_PASSWORD_PROGRESS_VALUE_CHECK";
	
	private Toolbar mToolbar;
	
	// XML_ID: activity_password_top_title_textview
	private TextView titleTextView;  // 설정, 확인 중 하나로 표시 
	
	// XML_ID: activity_password_box_imageview_1...
	private ImageView[] pwBoxImageViews;   // 암호 textview (4자리)
	
	// XML_ID: activity_password_info_textview
	private TextView infoTextView;   // 해당 페이지에서 유저에게 전달하는 메시지 textview 
	
	// XML_ID: activity_password_num_1...
	private ImageButton[] numberImageButtons;   // 암호 1자리에 해당하는 이미지 버튼 (*총 10개조)
	private ImageButton closeImageButton;   // 암호 구성 or 확인 작업에 대한 취소 이미지 버튼
	private ImageButton deleteImageButton;   // 암호 취소 1개 취소 작업 업데이트 버튼
	
	/**
	 * Holds four slots, each either "" or one digit. Filled slots always form a prefix, because
	 * input fills the first empty slot and delete clears the last filled one.
	 */
	private String[] passStrings;   // 이 값이 4자리까지 되면 동작 또는 초기화를 시켜준다
	/**
	 * Holds the stored PIN, where "" means none is stored. In the set flow it also keeps the first
	 * entry until the second entry matches it.
	 */
	private String   password;   // 저장된(또는 새로 구성중인) 비밀번호
	
	/**
	 * True for the set and clear flows, false for the check flow; onBackPressed and Check branch
	 * on it.
	 */
	private boolean isPassOnOff;   // ON/OFF 변경시 true.
	private boolean isPassConfig;   // 비밀번호 최초 구성시 구분자...
	
	/**
	 * Set from the intent extra; only the value "IntroActivity" (any case) changes what happens
	 * after a correct check.
	 */
	private String calledActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		LogUtil.d(TAG, "PasswordActivity::START");
		super.onCreate(savedInstanceState);
		
		// Reads only the intent, so it does not need the layout and can run before setContentView.
		initDefaultData();
		setContentView(R.layout.activity_password);
		
		initDefaultView();
	}
	
	@Override 
	public void onBackPressed() 
	{
		// 뒤로 가기 동작을 막음.
		if ( isPassOnOff == false ) 
		{
			// 비밀번호 확인작업.
			TerminateAlertDialog.showTerminateAlert(this);
		}
		 else 
		{
			// 설정변경 동작
			finish();
			App.exit();
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		try 
		{
			// View.equals compares identity, so this matches only the exact close button instance.
			if ( v.equals(closeImageButton) ) 
			{
				onBackPressed();
				return;
			}
			
			// 취소 동작시...
			if ( v.equals(deleteImageButton) ) 
			{
				// Scans from the end so the most recent digit is removed. With slots
				// "1","2","","", index 1 is cleared.
				for (int ii=passStrings.length-1; ii>=0; ii--) 
				{
					if ( !passStrings[ii].equals("") ) 
					{
						passStrings[ii] = "";
						pwBoxImageViews[ii].setImageResource(R.mipmap.lock_password_box_off);
						return;   // 마지막 한 자리만 삭제
					}
				}
				// Reached when every slot is already empty; nothing to delete.
				return;
			}
			
			// Index ii doubles as the digit, because XML_IDS_NUMBERS_IMAGEBUTTON lists the buttons
			// for 0 through 9 in order.
			for (int ii=0; ii<numberImageButtons.length; ii++) 
			{
				// 확인하고 있는 view를 찾아서 해당되는 경우 표시하기.
				if ( v.equals(numberImageButtons[ii]) ) 
				{
					// 삽입...
					for (int jj=0; jj<passStrings.length; jj++) 
					{
						// 삽입...
						if ( passStrings[jj].equals("") ) 
						{
							passStrings[jj] = String.valueOf(ii);
							pwBoxImageViews[jj].setImageResource(R.mipmap.lock_password_box_on);
							
							// 4글자가 완료되면 최대길이임...
							if ( jj == passStrings.length-1 ) 
							{
								// Delays the check by 250 ms on the UI thread so the fourth box
								// shows as filled before the result clears it or the screen
								// closes. While it is pending, further digit presses find no empty
								// slot and return.
								titleTextView.postDelayed(new Check(), 250);
							}
							return;
						}
					}
					// All four slots are full, so extra digits are ignored.
					return;
				}
			}
		} 
		 catch (Throwable th) 
		{
			th.printStackTrace();
		}
	}
	
	class Check implements Runnable 
	{
		@Override
		public void run() 
		{
			// ON/OFF 일때 동작.
			if ( isPassOnOff == true ) 
			{
				// Set flow with no PIN stored: the first full entry is kept in memory and the
				// second must match it.
				if ( isPassConfig == true ) 
				{
					// Config 동작...
					// 유저 password 설정된 것이 없음...
					if ( password.equals("") ) 
					{
						for (int jj=0; jj<passStrings.length; jj++) 
						{
							// password starts as "" here, so after the loop it equals the four
							// entered digits, for example "1234".
							password += passStrings[jj].trim();
							
							passStrings[jj] = "";
							pwBoxImageViews[jj].setImageResource(R.mipmap.lock_password_box_off);
						}
						
						infoTextView.setText(getString(R.string.message_enter_password_re));
					}
					 else
					{
						// 비밀번호 최초 확인 작업...
						String tmp="";
						for (int jj=0; jj<passStrings.length; jj++) 
						{
							tmp += passStrings[jj].trim();
						}
						
						// Same password...
						if ( tmp.equals(password) ) 
						{
							// SHARED_PREFERENCE에 적용...
							SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							
							editor.putString("PREFERENCE_KEY_PASSWORD_TEXT", password);
							// commit writes synchronously, so the new PIN is stored before finish
							// closes the screen.
							editor.commit();
							
							finish();
						 } 
						 else 
						{
							// Fail...
							for (int jj=0; jj<passStrings.length; jj++) 
							{
								// On a mismatch, password keeps the first entry. Entering 1234 and
								// then 1243 fails, and the next try is compared with 1234 again.
								passStrings[jj] = "";
								pwBoxImageViews[jj].setImageResource(R.mipmap.lock_password_box_off);
							}
							infoTextView.setText(getString(R.string.message_enter_password_not_re));
						}
					}
				}
				 else 
				{
					// 비밀번호 ON/OFF 작업...
					String tmp="";
					// Clear flow: a PIN exists, and entering it correctly stores "" under the key,
					// which turns the lock off.
					for (int jj=0; jj<passStrings.length; jj++) 
					{
						tmp += passStrings[jj].trim();
					}
					
					// Same password...
					if ( tmp.equals(password) ) 
					{
						// SHARED_PREFERENCE에 적용...
						SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						
						editor.putString("PREFERENCE_KEY_PASSWORD_TEXT", "");
						editor.commit();
						
						finish();
					 } 
					 else 
					{
						// Fail...
						infoTextView.setText(getString(R.string.message_enter_password_not));
						for (int jj=0; jj<passStrings.length; jj++) 
						{
							passStrings[jj] = "";
							pwBoxImageViews[jj].setImageResource(R.mipmap.lock_password_box_off);
						}
					}
				}
			 } 
			 else 
			{
				// 비밀번호 단순 확인 작업...
				String tmp="";
				// Check flow: a match closes the screen; a wrong entry shows an error and resets
				// all four boxes.
				for (int jj=0; jj<passStrings.length; jj++) 
				{
					tmp += passStrings[jj].trim();
				}
				
				// Same password...
				if ( tmp.equals(password) ) 
				{
					LogUtil.d(TAG, "Runnable::calledActivity=" + calledActivity);
					
					// 최초 시작일경우 - calledActivity 값으로 체크하여 MAIN 페이지로 이동
					if (!TextUtils.isEmpty(calledActivity) && calledActivity.equalsIgnoreCase("IntroActivity")) {
						startActivity(new Intent(PasswordActivity.this, MainActivity.class));
					}
					finish();
				 } 
				 else 
				{
					// Fail...
					infoTextView.setText(getString(R.string.message_enter_password_not));
					for (int jj=0; jj<passStrings.length; jj++) 
					{
						passStrings[jj] = "";
						pwBoxImageViews[jj].setImageResource(R.mipmap.lock_password_box_off);
					}
				}
			}
		}
	}
	
	/**
	 * 기본 데이터 초기화 하는 메서드
	 */
	private void initDefaultData() {
		// 인텐트로 넘어온 CALLED ACTIVITY NAME 
		if (getIntent() != null) {
			// Null when the extra is absent; Check guards this with TextUtils.isEmpty.
			calledActivity = getIntent().getStringExtra(INTENT_KEY_STR_CALLED_ACTIVITY_SIMPLE_NAME);
			LogUtil.d(TAG, "initDefaultData::calledActivity=" + calledActivity);
		}
	}
	
	private void initDefaultView() 
	{
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		// This back arrow applies to the set and clear flows; the check flow replaces it with a
		// transparent icon and a no-op listener.
		mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
		mToolbar.setTitle("");
		
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		try 
		{
			// XML_ID: activity_password_top_title_textview
			// 타이틀
			titleTextView = (TextView)findViewById(R.id.activity_password_top_title_textview);
			
			// XML_ID: activity_password_box_imageview_1...
			// 이미지 표시자...
			pwBoxImageViews = new ImageView[XML_IDS_PW_BOXS_IMAGEVIEW.length];
			for (int ii=0; ii<pwBoxImageViews.length; ii++) 
			{
				pwBoxImageViews[ii] = (ImageView)findViewById(XML_IDS_PW_BOXS_IMAGEVIEW[ii]);
			}
			
			// XML_ID: activity_password_info_textview
			// 안내문구
			infoTextView = (TextView)findViewById(R.id.activity_password_info_textview);
			
			// XML_ID: activity_password_num_1...
			// 숫자 이미지 버튼
			numberImageButtons = new ImageButton[XML_IDS_NUMBERS_IMAGEBUTTON.length];
			for (int ii=0; ii<numberImageButtons.length; ii++) 
			{
				numberImageButtons[ii] = (ImageButton)findViewById(XML_IDS_NUMBERS_IMAGEBUTTON[ii]);
				numberImageButtons[ii].setOnClickListener(this);
			}
			
			// 취소 이미지 버튼
			closeImageButton = (ImageButton)findViewById(R.id.activity_password_close);
			
			// 삭제 이미지 버튼
			deleteImageButton = (ImageButton)findViewById(R.id.activity_password_delete);
			
			// Every slot must start as "" because the input, delete and Check logic all call
			// equals or trim on the slot values.
			passStrings = new String[4];
			for (int ii=0; ii<passStrings.length; ii++) 
			{
				passStrings[ii] = "";
			}
			
			closeImageButton.setOnClickListener(this);
			
			// 하나씩 삭제해 줌.
			deleteImageButton.setOnClickListener(this);
			
			// 저장된 비밀번호 불러오기...
			SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
			// The default of "" makes an unset PIN look the same as a cleared one.
			password = pref.getString("PREFERENCE_KEY_PASSWORD_TEXT", "");
			
			if (LogUtil.LOG_UTIL_LOG) 
			{
				LogUtil.intent(getIntent());
			}
			
			// If the extra is missing, tmp is null and the equals call below throws, which lands
			// in the catch block and shows the wrong-request dialog.
			final String tmp = getIntent().getStringExtra(INTENT_PASSWORD_PROGRESS_KEY);
			
			if ( tmp.equals(INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF) ) 
			{
				// ON/OFF 작업...
				isPassOnOff = true;
				
				// ... 비번 미설정...
				if ( password.equals("") ) 
				{
					// With no stored PIN, the set flow is used even though the ON/OFF value was
					// requested.
					isPassConfig = true;
					titleTextView.setText( getString(R.string.string_lock_set) );
					infoTextView.setText( getString(R.string.message_enter_password_fourdigit) );
				}
				 else 
				{
					// ... 비번 설정됨.
					titleTextView.setText( getString(R.string.string_lock_back) );
					isPassConfig = false;
					infoTextView.setText( getString(R.string.message_enter_password_four) );
				}
			}
			 else if ( tmp.equals(INTENT_PASSWORD_PROGRESS_VALUE_CHECK) ) 
			{
				// 비밀번호 확인 작업...
				isPassOnOff = false;
				
				// A transparent drawable hides the arrow, and the replacing listener below drops
				// taps on it.
				ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
				mToolbar.setNavigationIcon(colorDrawable);
				mToolbar.setNavigationOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						LogUtil.d(TAG, "setNavigationOnClickListener::");
						return;
					}
				});
				
				
				titleTextView.setText( getString(R.string.string_lock_set) );
				infoTextView.setText( getString(R.string.message_enter_password_four) );
			}
			 else 
			{
				// 그 외.. 잘못된 INTENT 호출...
				throw new NullPointerException("NOT FOUND SET TYPE.....");
			}
		}
		 catch (Throwable e) 
		{
			e.printStackTrace();
			// The dialog cannot be cancelled, so the screen can only be left through OK, which
			// finishes the activity.
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(getString(R.string.message_worong_request));
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					finish();
				}
			});
			dialogBuilder.show();
		}
	}
}
