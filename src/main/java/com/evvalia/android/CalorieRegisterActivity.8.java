package com.evvalia.android;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener,VirtualKeyboardLayout.VirtualKeyboardListener, View.OnFocusChangeListener {

    /**
     * Index of the my-diet row rewritten by onClickMyDietMenuModifyImageButton.
     */
    private int localDbId;

    private EditText titleEditText;
    private EditText kcalEditText;
    private EditText gramEditText;
    private ImageButton sportsSelfInputUnitOptionTimeImageButton;
    private ImageButton sportsSelfInputUnitOptionSetImageButton;
    private ImageButton sportsSelfInputUnitOptionTimeSecondImageButton;

    private Spinner foodNumTitleSpinner;
    private Spinner gramInfoSpinner;

    private EditText carboEditText;
    private EditText protEditText;
    private EditText fatEditText;
    private EditText sugarEditText;
    private EditText soltEditText;


    private int cmsDbId;
    private FoodCalorieObject foodCalorieObject;
    private int type;
    /**
     * A null value means a new diary entry. Otherwise this entry is edited in place.
     */
    private DBDiaryRowObject modifyObject;
    private EditText unitEditText;

    /**
     * Remembers the unit field text separately for each unit option: T, N, and any other value.
     */
    private String unitT = "";
    private String unitN = "";
    private String unitS = "";
    private String sportType;

    /**
     * Keeps the unit field text for the currently selected unit. Any sportType other than "T" or
     * "N" is stored in unitS. sportType must be non-null before this is called.
     */
    private void saveCurrentUnitEditTextData() {
        if (sportType.equals("T")) {
            unitT = unitEditText.getText().toString();
        } else if (sportType.equals("N")) {
            unitN = unitEditText.getText().toString();
        } else {
            unitS = unitEditText.getText().toString();
        }
    }


    /**
     * When true, unit names are taken from the spinners and a self-input log is sent on register.
     */
    private boolean isSelfInputCall;


    /**
     * Adds a new diary row when modifyObject is null, otherwise updates modifyObject in place. Any
     * throwable inside the try is only logged, and the message and finish below still run. An
     * early return from checkEditTextField skips them.
     */
    private void onClickRegKcalImageButton(int ID) {
        try {
            if(checkEditTextField()) return;

            // The log is sent before any value is parsed, so it goes out even if saving fails
            // later.
            if (isSelfInputCall) {
                netSendSelfInpuLog(type,titleEditText.getText().toString().trim(),kcalEditText.getText().toString(),gramEditText.getText().toString());
            }


            // Stays 0 when the field is empty or not a number.
            float quantity = 0;
            try {
                quantity = Float.parseFloat(gramEditText.getText().toString());
            } catch (Throwable tr) {
            }

            float calorie = 0;
            try {
                calorie = Float.parseFloat(kcalEditText.getText().toString());
            } catch (Throwable tr) {
            }

            // This local shadows the sportType field, so the field read by
            // saveCurrentUnitEditTextData is left unchanged by this method.
            String sportType = null;
            // Types 4 and above, except 8 and 9, are handled as sport entries; every other type is
            // handled as food.
            if(type >= 4 && type != 8 && type != 9) {
                    if (sportsSelfInputUnitOptionTimeImageButton.isSelected()) {
                        sportType = "T";
                    } else if (sportsSelfInputUnitOptionSetImageButton.isSelected()) {
                        sportType = "N";
                    } else if (sportsSelfInputUnitOptionTimeSecondImageButton.isSelected()) {
                        sportType = "S";
                    } else {
                        // Stays null when no unit button is selected; null is then stored as the
                        // self-input type.
                        sportType = null;
                    }
            }

            String title = titleEditText.getText().toString().trim();


            if(modifyObject == null) {
                DBDiaryRowObject rowObject = new DBDiaryRowObject();

                if (type >= 4 && type != 8 && type != 9) {
                    rowObject.setRegKind(type);
                    rowObject.setRegName(title);
                    rowObject.setRegCmsId(cmsDbId);
                    rowObject.setRegSelfInput(sportType);
                    rowObject.setRegSportIntensity(unitEditText.getText().toString());
                    rowObject.setRegCalorie(calorie);
                    rowObject.setRegQuantity(quantity);
                } else {

                    rowObject.setRegKind(type);
                    rowObject.setRegName(title);
                    rowObject.setRegCmsId(cmsDbId);
                    rowObject.setRegCalorie(calorie);
                    rowObject.setRegQuantity(quantity);

                    // Unit text holding a slash is read as a fraction, so "1/2" gives 0.5. "3/"
                    // has no second element and "/2" has an empty first part; both throw, are
                    // logged, and leave the food quantity unset. A zero denominator gives Infinity
                    // rather than an exception.
                    try {
                        if (unitEditText.getText().toString().contains("/")) {
                            String split[] = unitEditText.getText().toString().split("/");
                            LogUtil.d("split.length = " + split.length);
                            LogUtil.d("split[0] = " + split[0]);
                            LogUtil.d("split[1] = " + split[1]);
                            rowObject.setRegFoodQuantity(Float.parseFloat(split[0]) / Float.parseFloat(split[1]));
                        } else {
                            rowObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                    // Unit names come from the spinners only for self input and only when the
                    // matching App list is non-empty. Otherwise they come from foodCalorieObject,
                    // falling back to "회분" and "g" when there is none.
                    if (foodCalorieObject != null) {
                        if (isSelfInputCall) // selfInputCall
                        {
                            if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                                rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());

                            else
                                rowObject.setRegFoodQuantityUnit("회분");

                            if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                                rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                            else
                                rowObject.setRegFoodUnit("g");
                        } else {
                            rowObject.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
                            rowObject.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
                        }
                    } else {
                        if (isSelfInputCall) // selfInputCall
                        {
                            if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                                rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
                            else
                                rowObject.setRegFoodQuantityUnit("회분");
                            if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                                rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                            else
                                rowObject.setRegFoodUnit("g");
                        } else {
                            rowObject.setRegFoodQuantityUnit("회분");
                            rowObject.setRegFoodUnit("g");
                        }
                    }

                    // A blank nutrient field counts as 0, but non-numeric text throws here and
                    // skips straight to the outer catch, so the row is never added or updated,
                    // though the message and finish below still run.
                    rowObject.setRegFoodCarbo((carboEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
                    rowObject.setRegFoodProt((protEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
                    rowObject.setRegFoodFat((fatEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
                    rowObject.setRegFoodSugar((sugarEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
                    rowObject.setRegFoodSolt((soltEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
                }

                // DailyWriteActivity.instance must be set. If it is not, the failure is caught
                // below and the entry is not added.
                DailyWriteActivity.instance.addDailyFoodAndSport(rowObject);

            } else {
                // Kind, CMS id and unit names keep the values already in modifyObject; only the
                // fields set below are overwritten.
                modifyObject.setRegName(title);
                modifyObject.setRegCalorie(calorie);

                if(type >= 4 && type != 8 && type != 9) {
                        modifyObject.setRegSportIntensity(unitEditText.getText().toString());
                        modifyObject.setRegSelfInput(sportType);
                } else {
                    try{
                        if (unitEditText.getText().toString().contains("/")) {
                            String split[] = unitEditText.getText().toString().split("/");
                            LogUtil.d("split.length = " + split.length);
                            LogUtil.d("split[0] = " + split[0]);
                            LogUtil.d("split[1] = " + split[1]);
                            float result = Float.parseFloat(split[0]) / Float.parseFloat(split[1]);
                            modifyObject.setRegFoodQuantity(result);
                        } else {
                            modifyObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
                        }
                    }catch (Exception e) {
                        LogUtil.e(e);
                    }

                    modifyObject.setRegFoodCarbo((carboEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
                    modifyObject.setRegFoodProt((protEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
                    modifyObject.setRegFoodFat((fatEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
                    modifyObject.setRegFoodSugar((sugarEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
                    modifyObject.setRegFoodSolt((soltEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
                }

                // Quantity is written for both food and sport entries.
                modifyObject.setRegQuantity(quantity);

                DailyWriteActivity.instance.updateDailyFoodAndSport(modifyObject);
            }

        } catch(Throwable tr) {
            LogUtil.e(tr);
        }

        // Only these four button ids show a message; any other id just closes the screens.
        switch(ID) {
            case R.id.activity_calorie_register_food_reg_menu_button :
                eventHandler.obtainMessage(10001,0,0,getString(R.string.message_food_added)).sendToTarget();
                break;
            case R.id.activity_calorie_register_food_modify_menu_button :
                eventHandler.obtainMessage(10001,0,0,getString(R.string.message_food_modified)).sendToTarget();
                break;
            case R.id.activity_calorie_register_sport_reg_menu_button :
                eventHandler.obtainMessage(10001,0,0,getString(R.string.message_ex_added)).sendToTarget();
                break;
            case R.id.activity_calorie_register_sport_modify_menu_button :
                eventHandler.obtainMessage(10001,0,0,getString(R.string.message_ex_modified)).sendToTarget();
                break;
        }


        // The add screen is closed as well, when it is still alive.
        if(CalorieAddActivity.instance != null) CalorieAddActivity.instance.finish();
        finish();
    }

    /**
     * Updates the saved my-diet item whose index is localDbId. Only type 4 is stored as kind 1
     * (sport); every other type is stored as kind 0 (food). Any throwable is logged and skips the
     * refresh and finish.
     */
    private void onClickMyDietMenuModifyImageButton() {
        try {
            if(checkEditTextField()) return;

            DBNewMyCalorieRowObject rowObject = new DBNewMyCalorieRowObject();
            rowObject.setRegName(titleEditText.getText().toString());

            float quantity = 0;
            try {
                quantity = Float.parseFloat(gramEditText.getText().toString());
            } catch (Throwable tr) {
            }
            rowObject.setRegCommon_count(quantity);

            float calorie = 0;
            try {
                calorie = Float.parseFloat(kcalEditText.getText().toString());
            } catch (Throwable tr) {
            }
            rowObject.setRegCommon_calorie(calorie);
            rowObject.setRegCmsIdx(cmsDbId);

            if (type == 4) {
                rowObject.setRegKind(1);
                rowObject.setRegSportIntensity(unitEditText.getText().toString().trim());
                // When no unit button is selected, the sport type is left unset on the row.
                if (sportsSelfInputUnitOptionTimeImageButton.isSelected()) {
                    rowObject.setRegSportType("T");
                } else if (sportsSelfInputUnitOptionSetImageButton.isSelected()) {
                    rowObject.setRegSportType("N");
                } else if (sportsSelfInputUnitOptionTimeSecondImageButton.isSelected()) {
                    rowObject.setRegSportType("S");
                }
            } else {
                try {
                    if (unitEditText.getText().toString().contains("/")) {
                        String split[] = unitEditText.getText().toString().split("/");
                        LogUtil.d("split.length = " + split.length);
                        LogUtil.d("split[0] = " + split[0]);
                        LogUtil.d("split[1] = " + split[1]);
                        rowObject.setRegFoodQuantity(Float.parseFloat(split[0]) / Float.parseFloat(split[1]));
                    } else {
                        rowObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }

                rowObject.setRegKind(0);

                if (foodCalorieObject != null) {
                    if (isSelfInputCall) // selfInputCall
                    {
                        if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                            rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodQuantityUnit("회분");

                        if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                            rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodUnit("g");
                    } else {
                        rowObject.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
                        rowObject.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
                    }
                } else {
                    if (isSelfInputCall) // selfInputCall
                    {
                        if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                            rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodQuantityUnit("회분");
                        if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                            rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodUnit("g");
                    } else {
                        rowObject.setRegFoodQuantityUnit("회분");
                        rowObject.setRegFoodUnit("g");
                    }
                }

                rowObject.setRegFoodCarbo((carboEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
                rowObject.setRegFoodProt((protEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
                rowObject.setRegFoodFat((fatEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
                rowObject.setRegFoodSugar((sugarEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
                rowObject.setRegFoodSolt((soltEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
            }

            rowObject.setRegDate(DateUtil.getDateHyphen());
            rowObject.setRegIdx(localDbId);

            DBManager dbManager = new DBManager(this, null);
            long result = dbManager.updateMyDietItem(rowObject);
            dbManager.close();

            // The message is shown only when at least one row was updated, but the refresh and
            // finish run either way.
            if (result > 0) {
                eventHandler.obtainMessage(10001,0,0,getString(R.string.message_mymenuitem_modified)).sendToTarget();
            }

            if(CalorieAddActivity.instance != null) CalorieAddActivity.instance.onLoadJavascriptMyDietMenuRefresh();
            finish();
        } catch(Throwable tr) {
            LogUtil.e(tr);
        }
    }

    /**
     * Saves nothing here. It packs the current fields into a JSON object with a single LIST item
     * and hands it to CalorieAddMyDietAddPopupActivity. This screen is not finished.
     */
    private void onClickMyDietMenuReqImageButton() {
        try {
            if(checkEditTextField()) return;

            JSONObject main = new JSONObject();
            // Fixed header values sent with every item passed to the popup.
            main.put("DIARYTYPE", "0");
            main.put("FETYPE", "F");

            JSONArray list = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("CMS_DB_ID", cmsDbId);
            item.put("TITLE", titleEditText.getText().toString());

            try {
                if (unitEditText.getText().toString().contains("/")) {
                    String split[] = unitEditText.getText().toString().split("/");
                    LogUtil.d("split.length = " + split.length);
                    LogUtil.d("split[0] = " + split[0]);
                    LogUtil.d("split[1] = " + split[1]);
                    // UNIT_NUM holds the computed fraction, otherwise the trimmed raw text. When
                    // parsing fails the key is left out of the item.
                    item.put("UNIT_NUM", String.valueOf(Float.parseFloat(split[0]) / Float.parseFloat(split[1])));
                } else {
                    item.put("UNIT_NUM", unitEditText.getText().toString().trim());
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }

            if (foodCalorieObject != null) {
                if (isSelfInputCall) // selfInputCall
                {
                    if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                        item.put("UNIT_HAN", foodNumTitleSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_HAN", "회분");

                    if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                        item.put("UNIT_BASIC", gramInfoSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_BASIC", "g");
                } else {
                    item.put("UNIT_HAN", foodCalorieObject.getFOOD_HNA_UNIT());
                    item.put("UNIT_BASIC", foodCalorieObject.getBASIC_UNIT());
                }
            } else {
                if (isSelfInputCall) // selfInputCall
                {
                    if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                        item.put("UNIT_HAN", foodNumTitleSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_HAN", "회분");
                    if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                        item.put("UNIT_BASIC", gramInfoSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_BASIC", "g");
                } else {
                    item.put("UNIT_HAN", "회분");
                    item.put("UNIT_BASIC", "g");
                }
            }

            float quantity = 0;
            try {
                quantity = Float.parseFloat(gramEditText.getText().toString());
            } catch (Throwable tr) {
            }
            // Quantity and calorie are sent as strings, while CMS_DB_ID stays an int.
            item.put("FOOD_QUANTITY", String.valueOf(quantity));

            float calorie = 0;
            try {
                calorie = Float.parseFloat(kcalEditText.getText().toString());
            } catch (Throwable tr) {
            }
            item.put("FOOD_CAL", String.valueOf(calorie));

            // Nutrients are put as numbers, with 0.0 for a blank field. Non-numeric text throws,
            // so the popup is not started.
            item.put("CARBOHYDRATE", (carboEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(carboEditText.getText().toString().trim()));
            item.put("PROTEIN", (protEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(protEditText.getText().toString().trim()));
            item.put("FAT", (fatEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(fatEditText.getText().toString().trim()));
            item.put("SUGAR", (sugarEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
            item.put("SODIUM", (soltEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(soltEditText.getText().toString().trim()));
            // Left empty because this item has no local row yet.
            item.put("LOCALIDX", "");

            list.put(item);
            main.put("LIST", list);

            Intent intent = new Intent(this, CalorieAddMyDietAddPopupActivity.class);
            intent.putExtra("INTENT_DIET_DATA", main.toString());
            intent.putExtra("INTENT_SELF_INPUT_DIRECT", true);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    private final EventHandler eventHandler = new EventHandler(this);
}
