/*
 * Popup that renames a saved diet or exercise menu. The caller passes the menu index as a string,
 * the current name, and a type that is either INTENT_DIETMENU_TYPE_SPORTS or treated as diet. The
 * type chooses the title, the DBManager update method and the page function of CalorieAddActivity
 * that is called afterwards. Confirm trims the input, rejects names shorter than two characters,
 * saves the name, asks the open add screen to refresh its list and closes.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.utils.LogUtil;

public class CalorieAddMyDietMenuNameModifyPopupActivity extends Activity implements View.OnClickListener {
    /**
     * Sent as a String and parsed with Integer.parseInt. A missing or non-numeric value throws,
     * and onCreate logs the error, leaving the popup only partly set up.
     */
    public static final String INTENT_DIETMENU_IDX = "INTENT_DIETMENU_IDX";
    public static final String INTENT_DIETMENU_NAME = "INTENT_DIETMENU_NAME";
    /**
     * Any value other than INTENT_DIETMENU_TYPE_SPORTS is handled as a diet menu.
     */
    public static final String INTENT_DIETMENU_TYPE = "INTENT_DIETMENU_TYPE";
    public static final String INTENT_DIETMENU_TYPE_FOOD = "INTENT_DIETMENU_TYPE_FOOD";
    public static final String INTENT_DIETMENU_TYPE_SPORTS = "INTENT_DIETMENU_TYPE_SPORTS";

    private int menuIdx;
    private String menuType;

    private TextView titleText;
    private Button canButton;
    private Button conButton;
    private EditText nameEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation stays unspecified on API 26 only; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            setContentView(R.layout.activity_popup_input_twobtn_default);

            // Example: an extra of "12" gives menuIdx 12, the row key that the update methods
            // receive.
            menuIdx = Integer.parseInt(getIntent().getStringExtra(INTENT_DIETMENU_IDX));
            String menuName = getIntent().getStringExtra(INTENT_DIETMENU_NAME);
            menuType = getIntent().getStringExtra(INTENT_DIETMENU_TYPE);

            LogUtil.d("menuIdx = " + menuIdx);
            LogUtil.d("menuName = " + menuName);
            LogUtil.d("menuType = " + menuType);

            this.canButton = (Button) findViewById(R.id.activity_input_cancel_button);
            this.conButton = (Button) findViewById(R.id.activity_input_con_button);
            this.titleText = (TextView) findViewById(R.id.activity_popup_input_title_textview);

            if (this.menuType.equals(INTENT_DIETMENU_TYPE_SPORTS))
                titleText.setText("운동 명 변경하기");
            else
                titleText.setText("식단 명 변경하기");

            this.nameEditText = (EditText) findViewById(R.id.activity_popup_input_edittext);
            // The field starts with the current name so the user edits it instead of typing it
            // again.
            this.nameEditText.setText(menuName);

            this.conButton.setOnClickListener(this);
            this.canButton.setOnClickListener(this);
        } catch (Throwable tx) {
            LogUtil.e(tx);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.equals(this.canButton)) {
                finish();
            } else if (v.equals(conButton)) {
                // 입력의 유효성을 체크함
                if (nameEditText.getText().toString().trim().length() < 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CalorieAddMyDietMenuNameModifyPopupActivity.this);
                    builder.setMessage(getString(R.string.message_enter_title_2));
                    builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Returns focus to the name field after the alert is dismissed; the
                            // return below keeps the popup open.
                            nameEditText.requestFocus();
                        }
                    });
                    builder.show();
                    return;
                }

                if (this.menuType.equals(INTENT_DIETMENU_TYPE_SPORTS)) {
                    // A DBManager is opened for the single update and closed right after it. The
                    // trimmed text is the name that is stored.
                    DBManager dbManager = new DBManager(CalorieAddMyDietMenuNameModifyPopupActivity.this, null);
                    dbManager.updateSportsMenuName(this.menuIdx, nameEditText.getText().toString().trim());
                    dbManager.close();
                } else {
                    DBManager dbManager = new DBManager(CalorieAddMyDietMenuNameModifyPopupActivity.this, null);
                    dbManager.updateDietMenuName(this.menuIdx, nameEditText.getText().toString().trim());
                    dbManager.close();
                }


                // Only runs when the add screen is alive; the refresh calls a page function
                // through a posted javascript: URL.
                if (CalorieAddActivity.instance != null) {
                    if (this.menuType.equals(INTENT_DIETMENU_TYPE_SPORTS)) {
                        CalorieAddActivity.instance.onLoadJavascriptMySportsMenuRefresh();
                    } else {
                        CalorieAddActivity.instance.onLoadJavascriptMyDietMenuRefresh();
                    }
                }

                // The popup closes only after the save; an exception before this line is logged
                // and leaves the popup open.
                finish();
            }

        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
