/*
 * Shows a popup that saves a list of exercises, passed in as a JSON string extra, into a sports
 * menu in the local database. The target menu is either a new one named by the user or an existing
 * one shown in a picker. onCreate reads the extras, binds the views, preloads the picker through
 * spinnerInit and opens the add tab. onClick validates input and calls one of two addMenuItems
 * overloads, which insert one menu item per JSON entry and then close this popup and the
 * registering screen. A static instance reference, set in onCreate and cleared in onDestroy, lets
 * setSpinnerText change the picker text from outside.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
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

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both tabs share the confirm button, and currentTabPosition tells onClick which overload of
 * addMenuItems to call.
 */
public class CalorieAddMySportsAddPopupActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Extra key for the JSON payload; it must hold DIARYTYPE, FETYPE and a LIST array or
   * addMenuItems saves nothing.
   */
  public static final String INTENT_DIET_DATA = "INTENT_DIET_DATA";
  public static final String INTENT_DIET_REFRESH = "INTENT_DIET_REFRESH";
  /**
   * Extra key for a flag that, when true, keeps entries without a positive CMS id out of the first
   * my_calorie_new branch of addMenuItems.
   */
  public static final String INTENT_SELF_INPUT_DIRECT = "INTENT_SELF_INPUT_DIRECT";
  /**
   * Holds the running popup so static code can reach it; it is null before onCreate and after
   * onDestroy, so setSpinnerText must only be called in between.
   */
  public static CalorieAddMySportsAddPopupActivity instance;

  /**
   * 0 means the name-entry tab is showing, 1 means the existing-menu tab is showing; onClick reads
   * it to choose the save path.
   */
  private int currentTabPosition;
  /**
   * menu_idx of the menu shown in the picker, or -1 when there is none; confirming on the select
   * tab with -1 only shows a toast.
   */
  public int currentSpinnerItemMenuIdx = -1;

  private Button tabAddButton;
  private Button tabSelectButton;
  private Button canButton;
  private Button conButton;

  private RelativeLayout spinnerLayout;
  private TextView spinnerTextView;
  private TextView titleTextView;
  private ImageView spinnerArrow;
  private EditText nameEditText;

  /**
   * Raw JSON from INTENT_DIET_DATA, kept as a string and parsed again by whichever addMenuItems
   * runs.
   */
  private String jsonString;

  boolean isRefreshWebview = false;
  /**
   * Copied from INTENT_SELF_INPUT_DIRECT; see the branch conditions in addMenuItems.
   */
  boolean isSelfInputDirect = false;


  /**
   * Reads the extras, binds views and listeners, fills the picker, then selects the add tab. Any
   * Throwable during setup is only logged, so a failure leaves the popup open with whatever was
   * bound before it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // API level 26 gets an unspecified orientation; every other level is locked to portrait.
    if (Build.VERSION.SDK_INT == 26) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    try {
      setContentView(R.layout.activity_popup_mydiet_menu_edit);

      instance = this;

      jsonString = getIntent().getStringExtra(INTENT_DIET_DATA);
      LogUtil.d("intent jsonString = " + jsonString);

      isRefreshWebview = getIntent().getBooleanExtra(CalorieAddMySportsAddPopupActivity.INTENT_DIET_REFRESH, false);
      LogUtil.d("intent isRefreshWebview = " + isRefreshWebview);

      isSelfInputDirect = getIntent().getBooleanExtra(CalorieAddMySportsAddPopupActivity.INTENT_SELF_INPUT_DIRECT, false);
      LogUtil.d("intent isSelfInputDirect = " + isSelfInputDirect);

      titleTextView = (TextView) findViewById(R.id.activity_mydiet_popup_input_title_textview);
      tabAddButton = (Button) findViewById(R.id.activity_mydiet_mydiet_menu_add_button);
      tabSelectButton = (Button) findViewById(R.id.activity_mydiet_mydiet_menu_select_button);
      canButton = (Button) findViewById(R.id.activity_mydiet_input_cancel_button);
      conButton = (Button) findViewById(R.id.activity_mydiet_input_con_button);
      spinnerLayout = (RelativeLayout) findViewById(R.id.activity_mydiet_popup_spinner_layout);
      spinnerTextView = (TextView) findViewById(R.id.activity_mydiet_popup_spinner_textview);
      spinnerArrow = (ImageView) findViewById(R.id.activity_mydiet_popup_spinner_arrow_imageview);
      nameEditText = (EditText) findViewById(R.id.activity_mydiet_popup_input_edittext);

      // The layout is shared with a diet popup, so the exercise-specific title, tab labels and
      // hint are set in code.
      titleTextView.setText("선택한 운동 추가");
      tabAddButton.setText("운동 추가하기");
      tabSelectButton.setText("운동 선택하기");
      nameEditText.setHint("운동명을 입력해 주세요.");

      tabAddButton.setOnClickListener(this);
      tabSelectButton.setOnClickListener(this);
      conButton.setOnClickListener(this);
      canButton.setOnClickListener(this);
      spinnerTextView.setOnClickListener(this);

      // Must run after the views are bound, since it writes to spinnerTextView and spinnerArrow.
      spinnerInit();

      // Calling this last makes the name-entry tab the initial state and sets currentTabPosition
      // to 0.
      onClickAddButton();

    } catch (Throwable e) {
      LogUtil.e(e);
    }

  }

  @Override
  protected void onDestroy() {
    instance = null;
    super.onDestroy();
  }

  /**
   * Highlights the add tab, dims the select tab, shows the name field in place of the picker and
   * records tab 0.
   */
  private void onClickAddButton() {
    tabAddButton.setBackgroundColor(Color.parseColor("#dce2e5"));
    tabAddButton.setTextColor(getResources().getColor(R.color.t6_grey_750));

    tabSelectButton.setBackgroundColor(getResources().getColor(R.color.b1_white));
    tabSelectButton.setTextColor(getResources().getColor(R.color.t4_grey_550));

    nameEditText.setVisibility(View.VISIBLE);
    spinnerLayout.setVisibility(View.GONE);

    currentTabPosition = 0;
  }

  /**
   * Mirror of onClickAddButton: highlights the select tab, shows the picker in place of the name
   * field and records tab 1.
   */
  private void onClickSelectButton() {
    tabSelectButton.setBackgroundColor(Color.parseColor("#dce2e5"));
    tabSelectButton.setTextColor(getResources().getColor(R.color.t6_grey_750));

    tabAddButton.setBackgroundColor(getResources().getColor(R.color.b1_white));
    tabAddButton.setTextColor(getResources().getColor(R.color.t4_grey_550));

    nameEditText.setVisibility(View.GONE);
    spinnerLayout.setVisibility(View.VISIBLE);

    currentTabPosition = 1;
  }


  /**
   * Preselects the sports_menu row with the highest menu_idx, showing its name and storing its
   * idx. An empty table or any error falls back to nothingMenuNames. The DBManager is closed in
   * the finally block on every path.
   */
  private void spinnerInit() {
    DBManager dbManager = new DBManager(this, null);

    try {
      Cursor cursor = dbManager.rawQuery("SELECT * FROM 'sports_menu' order by menu_idx desc LIMIT 1;");

      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();

        spinnerTextView.setText(cursor.getString(cursor.getColumnIndex("menu_name")));
        currentSpinnerItemMenuIdx = cursor.getInt(cursor.getColumnIndex("menu_idx"));

        spinnerArrow.setVisibility(View.VISIBLE);

      } else {
        nothingMenuNames();
      }

      cursor.close();
    } catch (Throwable e) {
      LogUtil.e(e);
      nothingMenuNames();
    } finally {
      dbManager.close();
    }
  }

  /**
   * Empty-picker state: hides the arrow, shows the placeholder text, disables clicks so the list
   * popup can't open, and resets the selected idx to -1.
   */
  private void nothingMenuNames() {
    spinnerArrow.setVisibility(View.GONE);
    spinnerTextView.setText("등록된 운동이 없습니다.");
    spinnerTextView.setClickable(false);
    currentSpinnerItemMenuIdx = -1;
  }


  /**
   * Dispatches by which view was clicked. Confirm on tab 0 needs a trimmed name of at least two
   * characters; "  a " trims to "a", length 1, and gets the alert. Confirm on tab 1 needs a
   * selected menu idx other than -1.
   */
  @Override
  public void onClick(View v) {
    try {
      if (v.equals(canButton)) {
        finish();
      } else if (v.equals(conButton)) {
        if (currentTabPosition == 0) {
          if (nameEditText.getText().toString().trim().length() < 2) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.message_enter_title_2));
            alertDialog.setPositiveButton(getString(R.string.string_confirm),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // After the alert is dismissed, focus goes back to the name field so the user
                    // can correct it.
                    nameEditText.requestFocus();
                  }
                });
            alertDialog.show();

            return;
          }

          addMenuItems(nameEditText.getText().toString().trim());
        } else {
          if (currentSpinnerItemMenuIdx != -1) addMenuItems(currentSpinnerItemMenuIdx);
          else {
            Toast.makeText(this, "선택한 운동이 없습니다.", Toast.LENGTH_SHORT).show();
            return;
          }
        }
      } else if (v.equals(tabAddButton)) {
        onClickAddButton();
      } else if (v.equals(tabSelectButton)) {
        onClickSelectButton();
      } else if (v.equals(spinnerTextView)) {
        // Opens the menu list popup; a new choice reaches this screen through setSpinnerText and
        // the public currentSpinnerItemMenuIdx.
        Intent intent = new Intent(this, CalorieAddMySportsMenuListPopupActivity.class);
        startActivity(intent);
      }
    } catch (Exception e) {
      LogUtil.e(e);
    }
  }

  /**
   * Adds every LIST entry to the existing menu menuIdx. The getString calls on DIARYTYPE and
   * FETYPE throw when either key is missing, which aborts the method before any insert and leaves
   * the popup open.
   */
  private void addMenuItems(int menuIdx) {
    LogUtil.e("jsonString = " + jsonString);

    try {
      JSONObject jObj = new JSONObject(jsonString);
      jObj.getString("DIARYTYPE");
      jObj.getString("FETYPE");
      JSONArray arrayList = jObj.getJSONArray("LIST");

      DBManager dbManager = new DBManager(this, null);

      // Year and month come from the current calendar with the day pinned to 1, while the day
      // itself comes from DateUtil.getOldDay(). Calendar.MONTH is zero-based, so January is stored
      // as 0. The resulting formatted string stamps every row inserted below.
      Calendar now = Calendar.getInstance();
      now.set(Calendar.DAY_OF_MONTH, 1);

      DateObject todayDateObject = new DateObject();
      todayDateObject.setYear(now.get(Calendar.YEAR));
      todayDateObject.setMonth(now.get(Calendar.MONTH));
      todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

      LogUtil.d("todayDateObject = " + todayDateObject.toString());

      String fullTimeValue = todayDateObject.getDateHynhenFormat();

      for (int i = 0; i < arrayList.length(); i++) {
        JSONObject object = arrayList.getJSONObject(i);
        // The try sits inside the loop, so a bad entry (missing key, non-numeric id, missing row)
        // is logged and skipped while the rest are still inserted.
        try {
          boolean isHasEC_IDX = object.has("EC_IDX"); //운동 기본값 고유값 처리

          // Id choice: a non-empty EC_IDX wins ("7" gives 7); an empty EC_IDX falls back to
          // CMS_DB_ID ("12" gives 12); with neither key the id stays 0. A non-numeric value throws
          // and skips the entry.
          int CMS_DB_ID = 0;

          if (isHasEC_IDX) {
            if (object.getString("EC_IDX").equals("") && object.has("CMS_DB_ID"))
              CMS_DB_ID = Integer.parseInt(object.getString("CMS_DB_ID"));

            else if (!object.getString("EC_IDX").equals(""))
              CMS_DB_ID = Integer.parseInt(object.getString("EC_IDX"));

          } else {
            if (object.has("CMS_DB_ID"))
              CMS_DB_ID = Integer.parseInt(object.getString("CMS_DB_ID"));
          }

          // Entries with no positive id are read from the local my_calorie_new row named by
          // LOCALIDX, unless isSelfInputDirect is set. In that case they go to the LOCALIDX check
          // or the default-data branch below.
          if (CMS_DB_ID <= 0 && !isSelfInputDirect) {
            //개인이 직접 입력한 칼로리 값  일때 !!!!
            Cursor cursor = null;
            try {
              String ConditionString = "SELECT * FROM 'my_calorie_new' WHERE idx = " + Integer.parseInt(object.getString("LOCALIDX")) + " ;";
              cursor = dbManager.rawQuery(ConditionString);
              LogUtil.e("마이칼로리에서 넘어온 녀석=" + ConditionString);
              cursor.moveToFirst();

              // In both my_calorie_new branches the stored cms_idx, name, quantity, intensity,
              // type, counts and nutrient columns are copied as they are; CMS_DB_ID is not used.
              int cmsIdx = cursor.getInt(cursor.getColumnIndex("cms_idx"));
              String name = cursor.getString(cursor.getColumnIndex("name"));

              float fQty = cursor.getFloat(cursor.getColumnIndex("food_quantity"));
              String sportIntensity = cursor.getString(cursor.getColumnIndex("sport_intensity"));
              String sportType = cursor.getString(cursor.getColumnIndex("sport_type"));
              float commonCount = cursor.getFloat(cursor.getColumnIndex("common_count"));
              float commonCalorie = cursor.getFloat(cursor.getColumnIndex("common_calorie"));

              float fCarbo = cursor.getFloat(cursor.getColumnIndex("food_carbo"));
              float fProt = cursor.getFloat(cursor.getColumnIndex("food_prot"));
              float fFat = cursor.getFloat(cursor.getColumnIndex("food_fat"));
              float fSugar = cursor.getFloat(cursor.getColumnIndex("food_sugar"));
              float fSolt = cursor.getFloat(cursor.getColumnIndex("food_solt"));

              dbManager.insertMySportsMenuItemData(menuIdx, cmsIdx, name, fQty, sportIntensity, sportType, commonCount, commonCalorie, fCarbo, fProt, fFat, fSugar, fSolt, fullTimeValue);

              cursor.close();
            } catch (Exception e) {
              LogUtil.e(e);
              if (cursor != null) cursor.close();
            }
          } else if (object.has("LOCALIDX") && !object.getString("LOCALIDX").equals("")) {
            //로컬 디비에서 가져온 운동
            String ConditionString = "SELECT * FROM 'my_calorie_new' WHERE idx = " + Integer.parseInt(object.getString("LOCALIDX")) + " ;";
            Cursor cursor = dbManager.rawQuery(ConditionString);
            // The finally block closes the cursor even when moveToFirst or a column read throws.
            try {

            cursor.moveToFirst();
            LogUtil.e("마이칼로리에서 넘어온 녀석=" + ConditionString);

            int cmsIdx = cursor.getInt(cursor.getColumnIndex("cms_idx"));
            String name = cursor.getString(cursor.getColumnIndex("name"));

            float fQty = cursor.getFloat(cursor.getColumnIndex("food_quantity"));
            String sportIntensity = cursor.getString(cursor.getColumnIndex("sport_intensity"));
            String sportType = cursor.getString(cursor.getColumnIndex("sport_type"));
            float commonCount = cursor.getFloat(cursor.getColumnIndex("common_count"));
            float commonCalorie = cursor.getFloat(cursor.getColumnIndex("common_calorie"));

            float fCarbo = cursor.getFloat(cursor.getColumnIndex("food_carbo"));
            float fProt = cursor.getFloat(cursor.getColumnIndex("food_prot"));
            float fFat = cursor.getFloat(cursor.getColumnIndex("food_fat"));
            float fSugar = cursor.getFloat(cursor.getColumnIndex("food_sugar"));
            float fSolt = cursor.getFloat(cursor.getColumnIndex("food_solt"));

            dbManager.insertMySportsMenuItemData(menuIdx, cmsIdx, name, fQty, sportIntensity, sportType, commonCount, commonCalorie, fCarbo, fProt, fFat, fSugar, fSolt, fullTimeValue);

            } finally {
              cursor.close();
            }
          } else {
            //운동 기본값이고, 타입에 따라서 값을 처리 해야함.
            JSONObject tmpObject = null;

            // DEFAULT_TYPE "T" and "N" pick their own arrays, and any other value falls through to
            // EXEERCISE_DATA_S. Only the first element of the chosen array is used.
            if (object.getString("DEFAULT_TYPE").equals("T")) {
              tmpObject = object.getJSONArray("EXEERCISE_DATA_T").getJSONObject(0);
            } else if (object.getString("DEFAULT_TYPE").equals("N")) {
              tmpObject = object.getJSONArray("EXEERCISE_DATA_N").getJSONObject(0);
            } else {
              tmpObject = object.getJSONArray("EXEERCISE_DATA_S").getJSONObject(0);
            }

            float timeNum = 0;

            // A missing or unparsable TIME_SET_NUM leaves timeNum at 0 without logging.
            try {
              timeNum = Float.parseFloat(tmpObject.getString("TIME_SET_NUM"));
            } catch (Exception ex) {
            }

            float resultCalorie = 0;
            // With no time multiplier the entry's CAL is taken as the total. Otherwise CAL is
            // multiplied by TIME_SET_NUM, so CAL "5.5" and TIME_SET_NUM "30" give 165.
            if (timeNum == 0) {
              resultCalorie = Float.parseFloat(tmpObject.getString("CAL"));
            } else {
              resultCalorie = Float.parseFloat(tmpObject.getString("CAL")) * Float.parseFloat(tmpObject.getString("TIME_SET_NUM"));
            }
            // Default entries store quantity and all nutrient values as 0. SUB_TITLE goes in as
            // intensity, DEFAULT_TYPE as type, and timeNum as the common count.
            dbManager.insertMySportsMenuItemData(menuIdx, CMS_DB_ID, object.getString("TITLE"), 0, tmpObject.getString("SUB_TITLE"), object.getString("DEFAULT_TYPE"), timeNum, resultCalorie, 0, 0, 0, 0, 0, fullTimeValue);
          }
        } catch (Exception ex) {
          LogUtil.e(ex);
        }
      }

      // Runs once after the loop, whether or not individual entries failed, followed by the
      // success toast.
      dbManager.close();

      Toast.makeText(this, getString(R.string.message_mysportsitem_added), Toast.LENGTH_SHORT).show();

      // Closes the registering screen when it is open, then this popup, so both return to the
      // screen beneath.
      if (CalorieRegisterActivity.instance != null)
        CalorieRegisterActivity.instance.finish();


      finish();


    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same flow as the int overload, except that it first creates a sports menu named menuName and
   * uses the idx returned by insertSportsMenuName for every item. The name is inserted only after
   * the JSON and its required keys parse, so a bad payload creates no empty menu.
   */
  private void addMenuItems(String menuName) {
    // 운동 디비에 저장해야함.
    try {
      JSONObject jObj = new JSONObject(jsonString);
      jObj.getString("DIARYTYPE");
      jObj.getString("FETYPE");
      JSONArray arrayList = jObj.getJSONArray("LIST");

      DBManager dbManager = new DBManager(this, null);

      // Every entry in the loop below is attached to this new idx, including entries copied from
      // my_calorie_new.
      int insertSportsMenuNameIdx = dbManager.insertSportsMenuName(menuName);

      Calendar now = Calendar.getInstance();
      now.set(Calendar.DAY_OF_MONTH, 1);

      DateObject todayDateObject = new DateObject();
      todayDateObject.setYear(now.get(Calendar.YEAR));
      todayDateObject.setMonth(now.get(Calendar.MONTH));
      todayDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

      LogUtil.d("todayDateObject = " + todayDateObject.toString());

      String fullTimeValue = todayDateObject.getDateHynhenFormat();

      for (int i = 0; i < arrayList.length(); i++) {
        JSONObject object = arrayList.getJSONObject(i);
        try {
          boolean isHasEC_IDX = object.has("EC_IDX"); //운동 기본값 고유값 처리

          int CMS_DB_ID = 0;

          if (isHasEC_IDX) {
            if (object.getString("EC_IDX").equals("") && object.has("CMS_DB_ID"))
              CMS_DB_ID = Integer.parseInt(object.getString("CMS_DB_ID"));

            else if (!object.getString("EC_IDX").equals(""))
              CMS_DB_ID = Integer.parseInt(object.getString("EC_IDX"));

          } else {
            if (object.has("CMS_DB_ID"))
              CMS_DB_ID = Integer.parseInt(object.getString("CMS_DB_ID"));
          }

          // Same branch rules as the int overload: entries without a positive id are read by
          // LOCALIDX unless isSelfInputDirect is set.
          if (CMS_DB_ID <= 0 && !isSelfInputDirect) {
            //개인이 직접 입력한 칼로리 값  일때 !!!!
            Cursor cursor = null;
            try {
              String ConditionString = "SELECT * FROM 'my_calorie_new' WHERE idx = " + Integer.parseInt(object.getString("LOCALIDX")) + " ;";
              cursor = dbManager.rawQuery(ConditionString);
              cursor.moveToFirst();

              int cmsIdx = cursor.getInt(cursor.getColumnIndex("cms_idx"));
              String name = cursor.getString(cursor.getColumnIndex("name"));

              float fQty = cursor.getFloat(cursor.getColumnIndex("food_quantity"));
              String sportIntensity = cursor.getString(cursor.getColumnIndex("sport_intensity"));
              String sportType = cursor.getString(cursor.getColumnIndex("sport_type"));
              float commonCount = cursor.getFloat(cursor.getColumnIndex("common_count"));
              float commonCalorie = cursor.getFloat(cursor.getColumnIndex("common_calorie"));

              float fCarbo = cursor.getFloat(cursor.getColumnIndex("food_carbo"));
              float fProt = cursor.getFloat(cursor.getColumnIndex("food_prot"));
              float fFat = cursor.getFloat(cursor.getColumnIndex("food_fat"));
              float fSugar = cursor.getFloat(cursor.getColumnIndex("food_sugar"));
              float fSolt = cursor.getFloat(cursor.getColumnIndex("food_solt"));

              dbManager.insertMySportsMenuItemData(insertSportsMenuNameIdx, cmsIdx, name, fQty, sportIntensity, sportType, commonCount, commonCalorie, fCarbo, fProt, fFat, fSugar, fSolt, fullTimeValue);

              cursor.close();
            } catch (Exception e) {
              LogUtil.e(e);
              if (cursor != null) cursor.close();
            }
          } else if (object.has("LOCALIDX") && !object.getString("LOCALIDX").equals("")) {
            //로컬 디비에서 가져온 운동
            String ConditionString = "SELECT * FROM 'my_calorie_new' WHERE idx = " + Integer.parseInt(object.getString("LOCALIDX")) + " ;";
            Cursor cursor = dbManager.rawQuery(ConditionString);
            try {

            cursor.moveToFirst();

            int cmsIdx = cursor.getInt(cursor.getColumnIndex("cms_idx"));
            String name = cursor.getString(cursor.getColumnIndex("name"));

            float fQty = cursor.getFloat(cursor.getColumnIndex("food_quantity"));
            String sportIntensity = cursor.getString(cursor.getColumnIndex("sport_intensity"));
            String sportType = cursor.getString(cursor.getColumnIndex("sport_type"));
            float commonCount = cursor.getFloat(cursor.getColumnIndex("common_count"));
            float commonCalorie = cursor.getFloat(cursor.getColumnIndex("common_calorie"));

            float fCarbo = cursor.getFloat(cursor.getColumnIndex("food_carbo"));
            float fProt = cursor.getFloat(cursor.getColumnIndex("food_prot"));
            float fFat = cursor.getFloat(cursor.getColumnIndex("food_fat"));
            float fSugar = cursor.getFloat(cursor.getColumnIndex("food_sugar"));
            float fSolt = cursor.getFloat(cursor.getColumnIndex("food_solt"));

            dbManager.insertMySportsMenuItemData(insertSportsMenuNameIdx, cmsIdx, name, fQty, sportIntensity, sportType, commonCount, commonCalorie, fCarbo, fProt, fFat, fSugar, fSolt, fullTimeValue);

            } finally {
              cursor.close();
            }
          } else {
            //운동 기본값이고, 타입에 따라서 값을 처리 해야함.
            JSONObject tmpObject = null;

            // An unknown DEFAULT_TYPE is treated like "S", and only element 0 of the chosen array
            // is read.
            if (object.getString("DEFAULT_TYPE").equals("T")) {
              tmpObject = object.getJSONArray("EXEERCISE_DATA_T").getJSONObject(0);
            } else if (object.getString("DEFAULT_TYPE").equals("N")) {
              tmpObject = object.getJSONArray("EXEERCISE_DATA_N").getJSONObject(0);
            } else {
              tmpObject = object.getJSONArray("EXEERCISE_DATA_S").getJSONObject(0);
            }

            float timeNum = 0;

            try {
              timeNum = Float.parseFloat(tmpObject.getString("TIME_SET_NUM"));
            } catch (Exception ex) {
            }

            float resultCalorie = 0;
            // A time of 0 keeps CAL as the total; otherwise CAL times TIME_SET_NUM, e.g. "10" and
            // "3" give 30.
            if (timeNum == 0) {
              resultCalorie = Float.parseFloat(tmpObject.getString("CAL"));
            } else {
              resultCalorie = Float.parseFloat(tmpObject.getString("CAL")) * Float.parseFloat(tmpObject.getString("TIME_SET_NUM"));
            }
            dbManager.insertMySportsMenuItemData(insertSportsMenuNameIdx, CMS_DB_ID, object.getString("TITLE"), 0, tmpObject.getString("SUB_TITLE"), object.getString("DEFAULT_TYPE"), timeNum, resultCalorie, 0, 0, 0, 0, 0, fullTimeValue);
          }
        } catch (Exception ex) {
          LogUtil.e(ex);
        }
      }

      dbManager.close();

      Toast.makeText(this, getString(R.string.message_mysportsitem_added), Toast.LENGTH_SHORT).show();

      if (CalorieRegisterActivity.instance != null)
        CalorieRegisterActivity.instance.finish();

      finish();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Changes only the picker text, and the change is posted through runOnUiThread so callers on any
   * thread are fine. The selected idx is not touched: code that changes the selection must also
   * set currentSpinnerItemMenuIdx, which confirm uses.
   */
  public static void setSpinnerText(String name) {

    instance.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        instance.spinnerTextView.setText(name);

      }

    });
  }
}
