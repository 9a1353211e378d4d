/*
 * A screen that saves the food items passed in as a JSON string into a local diet menu, either a
 * new menu named in a text field or an existing menu chosen through a spinner-style label. Two tab
 * buttons switch between these modes through currentTabPosition. The confirm button calls one of
 * the two addMenuItems overloads, and when the self-input flag is set it first runs
 * netReqContentsUpload on a background thread and saves only from its callback. Each addMenuItems
 * walks LIST, takes each item from the local my_calorie_new table or from the JSON fields, inserts
 * it through DBManager, then closes this screen and any live CalorieRegisterActivity. The static
 * instance reference lets setSpinnerText change the label while this activity exists.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalorieAddMyDietAddPopupActivity extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Index of the menu that the existing-menu tab will save into; -1 means none, and confirm on
	 * that tab then only shows a toast. spinnerInit sets it to the newest menu_idx and
	 * nothingMenuNames puts it back to -1.
	 */
	public int currentSpinnerItemMenuIdx = -1;
	
	private Button 						tabAddButton;
	private Button 						tabSelectButton;
	
	private Button 						canButton;
	private Button 						conButton;
	
	private RelativeLayout 				spinnerLayout;
	private TextView					spinnerTextView;
	private ImageView 					spinnerArrow;
	private EditText 					nameEditText;
	
	/**
	 * 0 for the new-name tab and 1 for the existing-menu tab; onCreate calls onClickAddButton, so
	 * the screen starts at 0.
	 */
	private int 						currentTabPosition;

	/**
	 * Extra holding the JSON object with DIARYTYPE, FETYPE and a LIST array that both addMenuItems
	 * overloads and netReqContentsUpload parse.
	 */
	public static final String INTENT_DIET_DATA = "INTENT_DIET_DATA";
	public static final String INTENT_DIET_REFRESH = "INTENT_DIET_REFRESH";
	/**
	 * When true, confirm uploads the first LIST item before saving, and addMenuItems stops copying
	 * items with no positive index from the local table.
	 */
	public static final String INTENT_SELF_INPUT_DIRECT = "INTENT_SELF_INPUT_DIRECT";
	private String 						jsonString;
	/**
	 * Set in onCreate and cleared in onDestroy; setSpinnerText dereferences it, so it may only be
	 * called while this activity is alive.
	 */
	public static CalorieAddMyDietAddPopupActivity instance;
	boolean 							isRefreshWebview = false;
	boolean 							isSelfInputDirect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// On API level 26 the orientation is left unspecified; on every other level the screen is
		// locked to portrait.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// All setup shares one try, so a failure while finding views or reading extras is logged
		// and the activity stays open with whatever was set up so far.
		try{
			setContentView(R.layout.activity_popup_mydiet_menu_edit);

			instance = this;
			
			Intent intent = getIntent();
			jsonString = intent.getStringExtra(INTENT_DIET_DATA);
			LogUtil.d("intent jsonString = "+jsonString);

			isRefreshWebview = intent.getBooleanExtra(INTENT_DIET_REFRESH, false);
			LogUtil.d("intent isRefreshWebview = "+isRefreshWebview);

			isSelfInputDirect = intent.getBooleanExtra(INTENT_SELF_INPUT_DIRECT, false);
			LogUtil.d("intent isSelfInputDirect = "+isSelfInputDirect);

			tabAddButton = (Button)findViewById(R.id.activity_mydiet_mydiet_menu_add_button);
			tabSelectButton = (Button)findViewById(R.id.activity_mydiet_mydiet_menu_select_button);

			canButton = (Button)findViewById(R.id.activity_mydiet_input_cancel_button);
			conButton = (Button)findViewById(R.id.activity_mydiet_input_con_button);

			spinnerLayout = (RelativeLayout)findViewById(R.id.activity_mydiet_popup_spinner_layout);
			spinnerTextView = (TextView)findViewById(R.id.activity_mydiet_popup_spinner_textview);
			spinnerArrow = (ImageView)findViewById(R.id.activity_mydiet_popup_spinner_arrow_imageview);

			nameEditText = (EditText)findViewById(R.id.activity_mydiet_popup_input_edittext);

			tabAddButton.setOnClickListener(this);
			tabSelectButton.setOnClickListener(this);
			
			conButton.setOnClickListener(this);
			canButton.setOnClickListener(this);

			// spinnerInit runs after this listener is attached, so its nothingMenuNames call can
			// still turn clickability off when no menu exists.
			spinnerTextView.setOnClickListener(this);

			// spinnerInit preselects the newest menu before onClickAddButton shows the default
			// new-name tab and hides the spinner layout.
			spinnerInit();

			onClickAddButton();

		}catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	
	
	/**
	 * Marks the new-name tab as active with a grey background and darker text, gives the other tab
	 * white and lighter text, and shows only the name field.
	 */
	private void onClickAddButton(){
		tabAddButton.setBackgroundColor(Color.parseColor("#dce2e5"));
		tabAddButton.setTextColor(getResources().getColor(R.color.t6_grey_750));
		
		tabSelectButton.setBackgroundColor(getResources().getColor(R.color.b1_white));
		tabSelectButton.setTextColor(getResources().getColor(R.color.t4_grey_550));

		nameEditText.setVisibility(View.VISIBLE);
		spinnerLayout.setVisibility(View.GONE);
		
		currentTabPosition = 0;
	}
	
	
	
	/**
	 * Mirror of onClickAddButton for the existing-menu tab: shows the spinner layout, hides the
	 * name field and sets the tab position to 1.
	 */
	private void onClickSelectButton(){
		tabSelectButton.setBackgroundColor(Color.parseColor("#dce2e5"));
		tabSelectButton.setTextColor(getResources().getColor(R.color.t6_grey_750));
		
		tabAddButton.setBackgroundColor(getResources().getColor(R.color.b1_white));
		tabAddButton.setTextColor(getResources().getColor(R.color.t4_grey_550));

		nameEditText.setVisibility(View.GONE);
		spinnerLayout.setVisibility(View.VISIBLE);
		
		currentTabPosition = 1;
	}
	
	/**
	 * Preselects the menu with the highest menu_idx (ORDER BY desc, LIMIT 1), showing its name and
	 * storing its index; with no rows or any error it falls back to nothingMenuNames, and the
	 * DBManager is closed in finally on every path.
	 */
	private void spinnerInit(){
		DBManager mDBManager = new DBManager(CalorieAddMyDietAddPopupActivity.this, null);

		try{
			String sql = "SELECT * FROM 'diet_menu' order by menu_idx desc LIMIT 1;";
			Cursor c = mDBManager.rawQuery(sql);
			if(c != null && c.getCount()>0){
				c.moveToFirst();

				spinnerTextView.setText(c.getString(c.getColumnIndex("menu_name")));
				currentSpinnerItemMenuIdx = c.getInt(c.getColumnIndex("menu_idx"));
				spinnerArrow.setVisibility(View.VISIBLE);
				
			}else{
				nothingMenuNames();
			}

			c.close();

		}catch (Throwable e) {
			LogUtil.e(e);

			nothingMenuNames();
		}finally{
			mDBManager.close();
		}
	}

	/**
	 * Empty state: hides the arrow, shows a placeholder text, makes the label unclickable so the
	 * menu list cannot be opened, and resets the selected index to -1.
	 */
	private void nothingMenuNames(){
		spinnerArrow.setVisibility(View.GONE);
		spinnerTextView.setText("등록된 식단이 없습니다.");
		spinnerTextView.setClickable(false);
		currentSpinnerItemMenuIdx = -1;
	}
	
	
	
	/**
	 * Dispatches on which view was clicked; any exception from the handlers is logged and the
	 * screen stays as it was.
	 */
	@Override
	public void onClick(View v) {
		try{
			if(v.equals(canButton)){
				finish();
			}else if(v.equals(conButton)){
				if(currentTabPosition == 0){ //신규입력 입력
					// The trimmed name needs at least 2 characters; for input " a " the trimmed
					// length is 1, so an alert is shown and focus returns to the field instead of
					// saving.
					if(nameEditText.getText().toString().trim().length()<2){
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.message_enter_title_2));
						builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								nameEditText.requestFocus();
							}
						});
						builder.show();

					}else{
						if(isSelfInputDirect){ //직접입력
							// The callback runs on the upload thread, so addMenuItems then runs
							// off the UI thread, and it reads the field text at the moment the
							// callback fires.
							netReqContentsUpload(new CallBackReqContentsUpload() {
								@Override
								public void onGetResult(String result) {
									addMenuItems(nameEditText.getText().toString().trim());
								}
							});
						}else{
							addMenuItems(nameEditText.getText().toString().trim());
						}
					}
				}else{ //기존에 존재하는 메뉴
					// No menu is selected, so only a toast appears and nothing is saved.
					if(currentSpinnerItemMenuIdx == -1){
						Toast.makeText(this, "선택한 식단이 없습니다.", Toast.LENGTH_SHORT).show();
					}
					else{
						if(isSelfInputDirect){ //직접입력
							netReqContentsUpload(new CallBackReqContentsUpload() {
								@Override
								public void onGetResult(String result) {
									addMenuItems(currentSpinnerItemMenuIdx);
								}
							});
						}else{
							addMenuItems(currentSpinnerItemMenuIdx);
						}
					}
				}

			}else if(v.equals(tabAddButton)){
				onClickAddButton();

			}else if(v.equals(tabSelectButton)){
				onClickSelectButton();

			}else if(v.equals(spinnerTextView)){
				// Opens the menu list screen; setSpinnerText is the static hook for changing this
				// label while the screen is alive.
				startActivity(new Intent(this, CalorieAddMyDietMenuListPopupActivity.class));
			}
		}catch(Exception e){
			LogUtil.e(e);
		}
		
	}
	
	
	/**
	 * Appends every LIST item to the existing menu menuIdx, stamping each with the same date
	 * string, then shows a toast and closes this screen and CalorieRegisterActivity.
	 */
	private void addMenuItems(int menuIdx){
		try{
			JSONObject jsonObject1 = new JSONObject(jsonString);
			// Both getString calls throw when the key is absent, which aborts the whole save in
			// the outer catch; the values themselves are not used.
			jsonObject1.getString("DIARYTYPE");
			jsonObject1.getString("FETYPE");
			JSONArray jsonArray = jsonObject1.getJSONArray("LIST");

			DBManager mDBManager = new DBManager(CalorieAddMyDietAddPopupActivity.this, null);
			
			// Only year and month come from the calendar (month as the zero-based Calendar.MONTH
			// value); the day comes from DateUtil.getOldDay(), and dateStr is stamped on every
			// item inserted below.
			Calendar today = Calendar.getInstance();
			today.set(Calendar.DATE, 1);
			
			DateObject todayDateObject = new DateObject();
			todayDateObject.setYear(today.get(Calendar.YEAR));
			todayDateObject.setMonth(today.get(Calendar.MONTH));
			todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));
			LogUtil.d("todayDateObject = "+todayDateObject);
			String dateStr = todayDateObject.getDateHynhenFormat();
			
			Cursor c = null;

			int jsonArrayLen = jsonArray.length();
			for(int i=0; i<jsonArrayLen; i++){
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				try{
					// A non-empty FC_IDX wins, an empty FC_IDX falls back to CMS_DB_ID, and a
					// missing FC_IDX also uses CMS_DB_ID. For example,
					// {"FC_IDX":"","CMS_DB_ID":"57"} gives 57 and {"FC_IDX":"12","CMS_DB_ID":"57"}
					// gives 12. A non-numeric value throws and skips only that item.
					int cmsIdx = 0;
					if(jsonObject2.has("FC_IDX")){
						if(jsonObject2.getString("FC_IDX").equals("") && jsonObject2.has("CMS_DB_ID")){
							cmsIdx = Integer.parseInt(jsonObject2.getString("CMS_DB_ID"));
						}
						else if(!jsonObject2.getString("FC_IDX").equals("")){
							cmsIdx = Integer.parseInt(jsonObject2.getString("FC_IDX"));
						}
					}else if(jsonObject2.has("CMS_DB_ID")){
						cmsIdx = Integer.parseInt(jsonObject2.getString("CMS_DB_ID"));
					}

					// With no positive index and no self-input, the item is copied from the
					// my_calorie_new row whose idx equals LOCALIDX, including that row's own
					// cms_idx.
					if(cmsIdx <= 0 && !isSelfInputDirect){
						String sql = "SELECT * FROM 'my_calorie_new' WHERE idx = "+Integer.parseInt(jsonObject2.getString("LOCALIDX"))+" ;";

						try{
							c = mDBManager.rawQuery(sql);
							// If no row matches, the column reads throw; the catch logs the error,
							// closes the cursor and skips only this item.
							c.moveToFirst();

							int customIdx = c.getInt(c.getColumnIndex("cms_idx"));
							String name = c.getString(c.getColumnIndex("name"));
							float food_quantity = c.getFloat(c.getColumnIndex("food_quantity"));
							String food_quantity_unit = c.getString(c.getColumnIndex("food_quantity_unit"));
							String food_unit = c.getString(c.getColumnIndex("food_unit"));
							float common_count = c.getFloat(c.getColumnIndex("common_count"));
							float common_calorie = c.getFloat(c.getColumnIndex("common_calorie"));
							
							float food_carbo = c.getFloat(c.getColumnIndex("food_carbo"));
							float food_prot = c.getFloat(c.getColumnIndex("food_prot"));
							float food_fat = c.getFloat(c.getColumnIndex("food_fat"));
							float food_sugar = c.getFloat(c.getColumnIndex("food_sugar"));
							float food_solt = c.getFloat(c.getColumnIndex("food_solt"));
							
							mDBManager.insertMyDietMenuItemData(menuIdx, customIdx, name, food_quantity, food_quantity_unit, food_unit, common_count, common_calorie, food_carbo, food_prot, food_fat, food_sugar, food_solt, dateStr);

							c.close();
						}catch(Exception e){
							LogUtil.e(e);
							if(c != null) c.close();
						}
					}else{
						try {
							float quantity = 0;
							// items without a local record are stored from the JSON values
							if(!(jsonObject2.has("LOCALIDX") && !jsonObject2.getString("LOCALIDX").equals(""))){
								// A missing or unparseable UNIT_NUM leaves quantity at 0 rather
								// than skipping the item.
								try{
									quantity = Float.parseFloat(jsonObject2.getString("UNIT_NUM"));
								}catch(Exception ex){
									// quantity stays 0
								}
								
								// UNIT_NUM fills the food_quantity slot, FOOD_QUANTITY the
								// common_count slot and FOOD_CAL the common_calorie slot, in the
								// same order as the local-row insert; a blank numeric field throws
								// and skips this item.
								mDBManager.insertMyDietMenuItemData(menuIdx, cmsIdx,
									jsonObject2.getString("TITLE"),
									quantity,
									jsonObject2.getString("UNIT_HAN"),
									jsonObject2.getString("UNIT_BASIC"),
									Float.parseFloat(jsonObject2.getString("FOOD_QUANTITY")),
									Float.parseFloat(jsonObject2.getString("FOOD_CAL")),
									Float.parseFloat(jsonObject2.getString("CARBOHYDRATE")),
									Float.parseFloat(jsonObject2.getString("PROTEIN")),
									Float.parseFloat(jsonObject2.getString("FAT")),
									Float.parseFloat(jsonObject2.getString("SUGAR")),
									Float.parseFloat(jsonObject2.getString("SODIUM")),
									dateStr);
							}else{
								c = mDBManager.rawQuery("SELECT * FROM 'my_calorie_new' WHERE idx = "+Integer.parseInt(jsonObject2.getString("LOCALIDX"))+" ;");
					
								c.moveToFirst();
					
								int customIdx = c.getInt(c.getColumnIndex("cms_idx"));
								String name = c.getString(c.getColumnIndex("name"));
								float food_quantity = c.getFloat(c.getColumnIndex("food_quantity"));
								String food_quantity_unit = c.getString(c.getColumnIndex("food_quantity_unit"));
								String food_unit = c.getString(c.getColumnIndex("food_unit"));
								float common_count = c.getFloat(c.getColumnIndex("common_count"));
								float common_calorie = c.getFloat(c.getColumnIndex("common_calorie"));
								
								float food_carbo = c.getFloat(c.getColumnIndex("food_carbo"));
								float food_prot = c.getFloat(c.getColumnIndex("food_prot"));
								float food_fat = c.getFloat(c.getColumnIndex("food_fat"));
								float food_sugar = c.getFloat(c.getColumnIndex("food_sugar"));
								float food_solt = c.getFloat(c.getColumnIndex("food_solt"));
								
								mDBManager.insertMyDietMenuItemData(menuIdx, customIdx, name, food_quantity, food_quantity_unit, food_unit, common_count, common_calorie, food_carbo, food_prot, food_fat, food_sugar, food_solt, dateStr);
								c.close();
							}
						}catch (Exception e){
							LogUtil.e(e);
							if(c != null) c.close();
						}
					}
				}catch(Exception e){
					LogUtil.e(e);
				}
			}

			// The toast is posted to the UI thread because this method can run on the upload
			// thread started by netReqContentsUpload.
			mDBManager.close();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CalorieAddMyDietAddPopupActivity.this, getString(R.string.message_mymenuitem_added), Toast.LENGTH_SHORT).show();
				}
			});

			// Closes the registering screen as well, so the user leaves both screens together.
			if(CalorieRegisterActivity.instance != null){
				CalorieRegisterActivity.instance.finish();
			}
			
			finish();
			
		}catch(Exception e){
			// Errors caught here skip finish(), so the screen stays open.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same flow as the int overload, except that it first creates a menu row named menuName and
	 * saves into the index insertDietMenuName returns.
	 */
	private void addMenuItems(String menuName){
		try{
			LogUtil.e("menuName = "+jsonString);
			
			JSONObject jsonObject1 = new JSONObject(jsonString);
			jsonObject1.getString("DIARYTYPE");
			jsonObject1.getString("FETYPE");
			JSONArray jsonArray = jsonObject1.getJSONArray("LIST");

			DBManager mDBManager = new DBManager(CalorieAddMyDietAddPopupActivity.this, null);
			int menuIdx = mDBManager.insertDietMenuName(menuName);

			Calendar today = Calendar.getInstance();
			today.set(Calendar.DATE, 1);
			
			DateObject todayDateObject = new DateObject();
			todayDateObject.setYear(today.get(Calendar.YEAR));
			todayDateObject.setMonth(today.get(Calendar.MONTH));
			todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));
			LogUtil.d("todayDateObject = "+todayDateObject);
			String dateStr = todayDateObject.getDateHynhenFormat();
			
			Cursor c = null;

			int jsonArrayLen = jsonArray.length();
			for(int i=0; i<jsonArrayLen; i++){
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				try{
					int cmsIdx = 0;
					if(jsonObject2.has("FC_IDX")){
						if(jsonObject2.getString("FC_IDX").equals("") && jsonObject2.has("CMS_DB_ID")){
							cmsIdx = Integer.parseInt(jsonObject2.getString("CMS_DB_ID"));

						}
						else if(!jsonObject2.getString("FC_IDX").equals("")){
							cmsIdx = Integer.parseInt(jsonObject2.getString("FC_IDX"));
						}
					}else if(jsonObject2.has("CMS_DB_ID")){
						cmsIdx = Integer.parseInt(jsonObject2.getString("CMS_DB_ID"));

					}

					if(cmsIdx <= 0 && !isSelfInputDirect){
						String sql = "SELECT * FROM 'my_calorie_new' WHERE idx = "+Integer.parseInt(jsonObject2.getString("LOCALIDX"))+" ;";

						try{
							c = mDBManager.rawQuery(sql);
							c.moveToFirst();

							int customIdx = c.getInt(c.getColumnIndex("cms_idx"));
							String name = c.getString(c.getColumnIndex("name"));
							float food_quantity = c.getFloat(c.getColumnIndex("food_quantity"));
							String food_quantity_unit = c.getString(c.getColumnIndex("food_quantity_unit"));
							String food_unit = c.getString(c.getColumnIndex("food_unit"));
							float common_count = c.getFloat(c.getColumnIndex("common_count"));
							float common_calorie = c.getFloat(c.getColumnIndex("common_calorie"));
							
							float food_carbo = c.getFloat(c.getColumnIndex("food_carbo"));
							float food_prot = c.getFloat(c.getColumnIndex("food_prot"));
							float food_fat = c.getFloat(c.getColumnIndex("food_fat"));
							float food_sugar = c.getFloat(c.getColumnIndex("food_sugar"));
							float food_solt = c.getFloat(c.getColumnIndex("food_solt"));
							
							mDBManager.insertMyDietMenuItemData(menuIdx, customIdx, name, food_quantity, food_quantity_unit, food_unit, common_count, common_calorie, food_carbo, food_prot, food_fat, food_sugar, food_solt, dateStr);
							c.close();
						}catch(Exception e){
							LogUtil.e(e);
							if(c != null) c.close();
						}


					}else{
						try {
							
							float quantity = 0;
							// items without a local record are stored from the JSON values
							if(!(jsonObject2.has("LOCALIDX") && !jsonObject2.getString("LOCALIDX").equals(""))){

								// Here a missing UNIT_NUM key throws and skips the item, while an
								// empty value leaves quantity at 0.
								if(jsonObject2.getString("UNIT_NUM") != null && !jsonObject2.getString("UNIT_NUM").equals("")){
									quantity = Float.parseFloat(jsonObject2.getString("UNIT_NUM"));
								}
								
								
								mDBManager.insertMyDietMenuItemData(menuIdx, cmsIdx,
									jsonObject2.getString("TITLE"),
									quantity,
									jsonObject2.getString("UNIT_HAN"),
									jsonObject2.getString("UNIT_BASIC"),
									Float.parseFloat(jsonObject2.getString("FOOD_QUANTITY")),
									Float.parseFloat(jsonObject2.getString("FOOD_CAL")),
									Float.parseFloat(jsonObject2.getString("CARBOHYDRATE")),
									Float.parseFloat(jsonObject2.getString("PROTEIN")),
									Float.parseFloat(jsonObject2.getString("FAT")),
									Float.parseFloat(jsonObject2.getString("SUGAR")),
									Float.parseFloat(jsonObject2.getString("SODIUM")),
									dateStr);

							}else{
								c = mDBManager.rawQuery("SELECT * FROM 'my_calorie_new' WHERE idx = "+Integer.parseInt(jsonObject2.getString("LOCALIDX"))+" ;");
					
								c.moveToFirst();
					
								int customIdx = c.getInt(c.getColumnIndex("cms_idx"));
								String name = c.getString(c.getColumnIndex("name"));
								float food_quantity = c.getFloat(c.getColumnIndex("food_quantity"));
								String food_quantity_unit = c.getString(c.getColumnIndex("food_quantity_unit"));
								String food_unit = c.getString(c.getColumnIndex("food_unit"));
								float common_count = c.getFloat(c.getColumnIndex("common_count"));
								float common_calorie = c.getFloat(c.getColumnIndex("common_calorie"));
								
								float food_carbo = c.getFloat(c.getColumnIndex("food_carbo"));
								float food_prot = c.getFloat(c.getColumnIndex("food_prot"));
								float food_fat = c.getFloat(c.getColumnIndex("food_fat"));
								float food_sugar = c.getFloat(c.getColumnIndex("food_sugar"));
								float food_solt = c.getFloat(c.getColumnIndex("food_solt"));
								
								mDBManager.insertMyDietMenuItemData(menuIdx, customIdx, name, food_quantity, food_quantity_unit, food_unit, common_count, common_calorie, food_carbo, food_prot, food_fat, food_sugar, food_solt, dateStr);
								c.close();
							}
						}catch (Exception e){
							LogUtil.e(e);
							if(c != null) c.close();
						}
					}
				}catch(Exception e){
					LogUtil.e(e);
				}
			}

			mDBManager.close();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CalorieAddMyDietAddPopupActivity.this, getString(R.string.message_mymenuitem_added), Toast.LENGTH_SHORT).show();
				}
			});

			if(CalorieRegisterActivity.instance != null){
				CalorieRegisterActivity.instance.finish();
			}
			
			finish();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Posts the change to the UI thread so it can be called from any thread; it changes only the
	 * label text, not currentSpinnerItemMenuIdx.
	 */
	public static void setSpinnerText(final String name){
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.spinnerTextView.setText(name);
			}
		});
	}




	/**
	 * Continuation that saves the items; the shown code always passes an empty string.
	 */
	@FunctionalInterface
	public interface CallBackReqContentsUpload{
		void onGetResult(String readLine);
	}

	/**
	 * Examines only the first LIST item on a new thread. An item with a non-zero CMS_DB_ID, or
	 * with a blank or zero FOOD_QUANTITY, is not uploaded and the callback fires at once;
	 * otherwise the nutrient values are posted as a multipart form and the callback fires
	 * afterwards.
	 */
	private void netReqContentsUpload(final CallBackReqContentsUpload callback) {
		// If the network state is UNKNOWN, only a toast is shown and the callback never runs, so
		// nothing is saved.
		if(AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN){
			try {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String url = getString(R.string.url_api_userself_foodcal_upload_multipart);
							if(BuildConfig.LOGING) LogUtil.d("app info url = "+url);

							MultipartUtility multipart = new MultipartUtility(url, "utf-8");

							JSONObject jsonObject = new JSONObject(jsonString);
							if(BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::jsonObject = "+jsonObject);

							JSONArray jsonArray = jsonObject.getJSONArray("LIST");

							// An empty LIST returns without calling the callback, so nothing is
							// saved and the screen stays open.
							if(jsonArray.length() < 1){
								if(BuildConfig.LOGING) LogUtil.d("jsonString에 LIST항목 없음 return");
								return;
							}else{
								JSONObject jsonObject2 = jsonArray.getJSONObject(0);
								// org.json getInt also accepts a numeric string, and a missing key
								// throws into the outer catch, after which the callback still
								// runs.
								int cmsId = jsonObject2.getInt("CMS_DB_ID");
								if(BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::cmsId = "+cmsId);

								if(cmsId != 0){
									if(BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::return 1");

									callback.onGetResult("");
									return;
								}

								String gramMin = jsonObject2.getString("FOOD_QUANTITY");
								if(BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::gramMin = "+gramMin);

								if(gramMin.trim().length()==0 || Float.parseFloat(gramMin) == 0){
									if(BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::return 2");

									callback.onGetResult("");
									return;

								}else{
									// Each nutrient is rounded to one decimal: 3.46 becomes 34.6,
									// which rounds to 35, which gives 3.5.
									float fatTmp1 =  Float.parseFloat(jsonObject2.getString("FAT"));
									fatTmp1 = Math.round(fatTmp1*10)/10f;

									float proteinTmp =  Float.parseFloat(jsonObject2.getString("PROTEIN"));
									proteinTmp = Math.round(proteinTmp*10)/10f;

									float  carbohydrateTmp =  Float.parseFloat(jsonObject2.getString("CARBOHYDRATE"));
									carbohydrateTmp = Math.round(carbohydrateTmp*10)/10f;

									float sugarTmp =  Float.parseFloat(jsonObject2.getString("SUGAR"));
									sugarTmp = Math.round(sugarTmp*10)/10f;

									float soltTmp =  Float.parseFloat(jsonObject2.getString("SODIUM"));
									soltTmp = Math.round(soltTmp*10)/10f;

									multipart.addFormField("FOOD_TITLE", jsonObject2.getString("TITLE"));
									multipart.addFormField("FOOD_UNIT", jsonObject2.getString("UNIT_NUM"));
									multipart.addFormField("FOOD_CAL", jsonObject2.getString("FOOD_CAL"));
									multipart.addFormField("FOOD_QUANTITY", jsonObject2.getString("FOOD_QUANTITY"));
									multipart.addFormField("FAT", ""+fatTmp1);

									multipart.addFormField("PROTEIN", ""+proteinTmp);
									multipart.addFormField("CARBOHYDRATE", ""+carbohydrateTmp);
									multipart.addFormField("SUGAR", ""+sugarTmp);
									multipart.addFormField("SOLT", ""+soltTmp);

									multipart.addFormField("UNIT_HAN", jsonObject2.getString("UNIT_HAN"));
									multipart.addFormField("UNIT_BASIC", jsonObject2.getString("UNIT_BASIC"));

									// The response is only logged; the save goes ahead whatever
									// the server returned.
									String result = multipart.finish();
									if(BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::result = "+result);
								}
							}

						} catch (Throwable th) {
							LogUtil.e(th);
						}

						// Reached after an upload or after any caught exception, so the items are
						// saved even when the upload failed.
						callback.onGetResult("");
					}
				});
				thread.start();
			}catch (Throwable e){
				// Only creating or starting the thread is covered here; failures inside run are
				// handled by its own catch.
				LoadingDialog.hide();
				LogUtil.e(e);
			}
		}else{
			Toast.makeText(this, R.string.network_unknown, Toast.LENGTH_SHORT).show();
		}
	}
}
