package com.evvalia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.NetLog;
import com.evvalia.android.utils.VirtualKeyboardLayout;
import java.util.HashMap;

/**
 * Screen for entering or editing a food or exercise calorie entry. A type below 4 is treated as
 * food in every check here; names for types 8 and 9 also use the food message.
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener , View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener {

    private int type;
    private boolean isSelfInputCall;
    private int localDbId;

    private FoodCalorieObject foodCalorieObject;

    private EditText titleEditText;
    private EditText unitEditText;
    private EditText kcalEditText;

    private EditText gramEditText;
    private EditText carboEditText;
    private EditText protEditText;
    private EditText fatEditText;
    private EditText sugarEditText;
    private EditText soltEditText;

    private TextView foodNumTitleText;
    private Spinner foodNumTitleSpinner;
    private TextView bikeTextView;
    private TextView swimmingTextView;
    private TextView nutrientDescTextView;
    private TextView gramInfoTextView;

    private LinearLayout sportsLayout;
    private LinearLayout graphLayout;
    private RelativeLayout selfCarboLayout;
    private RelativeLayout foodBottomLayout;

    private boolean isFoodNoneGramValue;

    private TextView workTextView;
    private ImageButton gramPrevImageButton;
    private ImageButton gramNextImageButton;
    private Spinner gramInfoSpinner;

    private TextView runTextView;
    private TextView jumpRopeTextView;

    private float gram = 0.0f;
    private float calorie =0.0f;

    //네트워크***********************************************************************************
    @FunctionalInterface
    public interface CallBackReqContentsUpload {
        void onGetResult(String jsonString);
    }

    /**
     * Sends a log of the self-entered item. Types below 4 are sent as "F" and all others as "E".
     * Any failure is only logged, so a logging error never reaches the caller.
     */
    private void netSendSelfInpuLog(int types,String titleStr,String unitStr,String kcalStr)
    {
        try{
            String mType = "E";
            if(types < 4)
            {
                mType="F";
            }
            else
            {
                mType="E";
            }

            // If the stored nick index is missing or not numeric, the parse throws and the log is
            // sent with member index 0.
            int memIdx = 0;
            try{
                memIdx = Integer.parseInt(App.getCookieDtNickIdx());

            }catch(Throwable t){}

            NetLog.netMemberRegCalorie(mType, titleStr, unitStr, kcalStr, memIdx);
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * Checks the required fields, then either uploads or reports back through the callback. When a
     * required field is blank, an alert is shown and the callback is never called. The same is
     * true if anything throws, so callers must not wait on it.
     */
    private void netSendSelfInputUpload(int cmsId,String titleStr,String unitStr,String kcalStr,String quantityStr,String protStr,String fatStr,String carboStr,String sugarStr,String soltStr,CallBackReqContentsUpload callback) {
        try{
            //공통검사영역
            if(titleStr.trim().length() == 0)
            {
                showAlertName();
                return;
            }
            if(unitStr.trim().length() == 0)
            {
                showAlertUnit();
                return;
            }
            if(kcalStr.trim().length() == 0)
            {
                showAlertKcal();
                return;
            }


            //공백은 "0"으로 대체
            if(protStr.trim().length() == 0)
            {
                protStr = "0";
            }
            if(fatStr.trim().length() == 0)
            {
                fatStr = "0";
            }
            if(carboStr.trim().length() == 0)
            {
                carboStr = "0";
            }
            if(sugarStr.trim().length() == 0)
            {
                sugarStr = "0";
            }
            if(soltStr.trim().length() == 0)
            {
                soltStr = "0";
            }


            String mUnitHan = "회분";

            // If the spinner has no selection, getSelectedItem() is null and toString() throws.
            // The default "회분" is then kept.
            try{
                mUnitHan = foodNumTitleSpinner.getSelectedItem().toString();
            }catch(Exception e){LogUtil.e(e);}



            String mUnitBasic = "g";
            // Same fallback as above, keeping "g".
            try{
                mUnitBasic = gramInfoSpinner.getSelectedItem().toString();
            }catch(Exception e){LogUtil.e(e);}

            HashMap<String, Object> infoParams = new HashMap<>();
            infoParams.put("FOOD_TITLE", titleStr);
            infoParams.put("FOOD_UNIT", unitStr);
            infoParams.put("FOOD_CAL", kcalStr);
            infoParams.put("FOOD_QUANTITY", quantityStr);
            infoParams.put("FAT", fatStr);
            infoParams.put("PROTEIN", protStr);
            infoParams.put("CARBOHYDRATE", carboStr);
            infoParams.put("SUGAR", sugarStr);
            infoParams.put("SOLT", soltStr);

            //회분
            infoParams.put("UNIT_HAN", mUnitHan);
            //(g)
            infoParams.put("UNIT_BASIC", mUnitBasic);

            LogUtil.d("params.toString() = " + infoParams.toString());


            if(BuildConfig.LOGING)
            LogUtil.d("netSendSelfInputUpload::gramMin = " + quantityStr);
            if(BuildConfig.LOGING)
            LogUtil.d("netSendSelfInputUpload::" + isSelfInputCall + "::cmsId = " + cmsId);

            // A server upload happens only for a new item (cmsId 0) that has a quantity. Every
            // other case answers at once with an empty string.
            if(cmsId == 0 && quantityStr.trim().length() > 0)
            {
                netReqContentsUpload(infoParams,callback);
            }
            else
            {
                callback.onGetResult("");
            }

        }catch(Throwable t){
            LogUtil.e(t);
        }
    }
    //************************************************************************************네트워크

    private void setFoodCalorieSportMin() {
        float carbo,prot,fat,sugar,solt;

        float kcalF = 0f;
        try{
        	// A kcal value that does not parse leaves kcalF at 0, so the exercise counts and
        	// nutrients all show 0.
        	kcalF = Float.parseFloat(kcalEditText.getText().toString().trim());

        	LogUtil.e("EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE calorie=" + calorie);

            // "0.001" is compared as text, so "0.0010" would not match. The first branch keeps
            // 0.001 when the stored calorie is also 0. The second falls back to the stored
            // calorie, and re-reads the field if that is still 0.
            if(kcalF == 0 && foodCalorieObject.getFOOD_CAL().equals("0.001") && calorie == 0)
        	{
            	kcalF = Float.parseFloat(foodCalorieObject.getFOOD_CAL());
        	}
            else if(kcalF == 0 && foodCalorieObject.getFOOD_CAL().equals("0.001"))
        	{
            	kcalF = calorie;
                
				if(kcalF == 0)
				{
					kcalF = Float.parseFloat(kcalEditText.getText().toString().trim());
				}
            	
        	}
            // A quantity of exactly "0" forces every derived value to 0, whatever kcal was
            // entered. This check must run before setCheckFoodGramNoneValue() blanks the field,
            // because "" would not match here.
            if(gramEditText.getText().toString().trim().equals("0"))
            {
                LogUtil.d("분량정보 0이라 다시 0셋팅");
                kcalF = 0f;
            }
        	
        }catch (Throwable t){
        }
        
        try{

            // Calories divided by a fixed rate per activity, truncated toward zero. For example,
            // 140 kcal gives 70, 20, 14, 17 and 15.
            workTextView.setText(""+(int)((kcalF)/2f));
            runTextView.setText(""+(int)((kcalF)/7f));
            jumpRopeTextView.setText(""+(int)((kcalF)/10f));
            bikeTextView.setText(""+(int)((kcalF)/8f));
            swimmingTextView.setText(""+(int)((kcalF)/9f));


    		// Each nutrient scales with kcal over the stored FOOD_CAL. For example, 30 g of
    		// carbohydrate at 200 kcal becomes 15 g when 100 kcal is entered.
    		carbo = Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		prot = Float.parseFloat(foodCalorieObject.getPROTEIN()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		fat = Float.parseFloat(foodCalorieObject.getFAT()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		sugar = Float.parseFloat(foodCalorieObject.getSUGAR()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		solt = Float.parseFloat(foodCalorieObject.getSOLT()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
            
            LogUtil.e("cal=" + kcalF);
            LogUtil.e("Float.parseFloat(foodCalorieObject.getFOOD_CAL())=" + Float.parseFloat(foodCalorieObject.getFOOD_CAL()));
            
            LogUtil.e("Float.parseFloat(foodCalorieObject.getCARBOHYDRATE())=" + Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getPROTEIN())=" + Float.parseFloat(foodCalorieObject.getPROTEIN()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getFAT())=" + Float.parseFloat(foodCalorieObject.getFAT()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getSUGAR())=" + Float.parseFloat(foodCalorieObject.getSUGAR()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getSOLT())=" + Float.parseFloat(foodCalorieObject.getSOLT()));

            LogUtil.e("carbo=" + carbo);
            LogUtil.e("prot=" + prot);
            LogUtil.e("fat=" + fat);
            LogUtil.e("sugar=" + sugar);
            LogUtil.e("solt=" + solt);
            
            
            
            // The graph gets the unrounded values. The text fields below get rounded ones.
            onSetGraphLayoutPer(carbo,prot,fat,sugar,solt);

            try{
                // String.format uses the default locale, so the decimal separator depends on the
                // device. Salt is shown with no decimal places.
                carboEditText.setText(String.format("%.1f", carbo));
                protEditText.setText(String.format("%.1f", prot));
                fatEditText.setText(String.format("%.1f", fat));
                sugarEditText.setText(String.format("%.1f", sugar));
                soltEditText.setText(String.format("%.0f", solt));

                String mTitle = "<font color='#fe7454'>" + foodCalorieObject.getTITLE() + "</font>";
                
                String mKcal = "<font color='#fe7454'>" + kcalEditText.getText().toString()+ "</font>";

                nutrientDescTextView.setText(Html.fromHtml(mTitle+" 칼로리(" + mKcal+"kcal)와 동일한 운동을 확인하세요."), TextView.BufferType.SPANNABLE);
            }catch (Exception e){}


        }catch(Throwable t){
            LogUtil.e(t);
        }

    }

    /**
     * A blank or "0" quantity marks the item as having no quantity. The field is emptied and the
     * input and +/- buttons are locked. Nothing here re-enables them.
     */
    private void setCheckFoodGramNoneValue() {
        LogUtil.d("gramEditText.getText() = " + gramEditText.getText().toString().trim());
        if(gramEditText.getText().toString().trim().equals("") || gramEditText.getText().toString().trim().equals("0"))
        {
            isFoodNoneGramValue = true;
            gramEditText.setText("");
            gramInfoTextView.setText(getString(R.string.string_volume));
            gramEditText.setEnabled(false);
            gramPrevImageButton.setEnabled(false);
            gramNextImageButton.setEnabled(false);
            gramEditText.setBackgroundResource(R.drawable.border_input_disable);
	        gramPrevImageButton.setBackgroundResource(R.drawable.nutri_ico_minus_nopress);
            gramNextImageButton.setBackgroundResource(R.drawable.nutri_ico_plus_nopress);

        }
    }

    /**
     * Works like setCheckFoodGramNoneValue() but also locks the unit field. Either field being
     * blank or "0" sets isFoodNoneGramValue.
     */
    private void setCheckSportsUnitFieldAndGramField() {

        LogUtil.d("unitEditText.getText() = " + unitEditText.getText().toString().trim());
        LogUtil.d("gramEditText.getText() = " + gramEditText.getText().toString().trim());

        if(gramEditText.getText().toString().trim().equals("") || gramEditText.getText().toString().trim().equals("0"))
        {
            isFoodNoneGramValue = true;
            gramEditText.setText("");
            gramEditText.setEnabled(false);
            gramPrevImageButton.setEnabled(false);
            gramNextImageButton.setEnabled(false);
            gramEditText.setBackgroundResource(R.drawable.border_input_disable);
            gramPrevImageButton.setImageResource(R.drawable.nutri_ico_minus_nopress);
            gramNextImageButton.setImageResource(R.drawable.nutri_ico_plus_nopress);
        }
        if(unitEditText.getText().toString().trim().equals("") || unitEditText.getText().toString().trim().equals("0"))
        {
            isFoodNoneGramValue = true;
            unitEditText.setText("");
            unitEditText.setEnabled(false);
            unitEditText.setBackgroundResource(R.drawable.border_input_disable);
        }
    }

    /**
     * Returns true when input is invalid. An alert has already been shown for the first failing
     * field.
     */
    private boolean checkEditTextField() {
        if(titleEditText.getText().toString().trim().length() == 0)
        {
            showAlertName();
            return true;
        }
        // Type 4 needs a whole number of at least 1. "1.5" fails parseInt and is rejected.
        if(type == 4 && kcalEditText.getText().toString().trim().length() == 0)
        {
            showAlertKcal();
            return true;
        }
        if(type == 4 && kcalEditText.getText().toString().trim().length() > 0)
        {
            try{
                if(Integer.parseInt(kcalEditText.getText().toString().trim()) < 1)
                {
                    showAlertKcal();
                    return true;
                }
            }
            catch(Exception e){
                showAlertKcal();
                return true;
            }

        }
        // Every type needs a kcal value that parses as a float. An empty field fails here.
        try{
            float kcalfloat = Float.parseFloat(kcalEditText.getText().toString());
        }catch (Throwable t){
            showAlertKcal();
            return true;
        }

        return false;
    }

    private void showAlertName() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            // Types below 4, 8 and 9 get the food-name message. All others get the exercise-name
            // message.
            if(type < 4 || type == 8 || type == 9)//음식
            {
                alert_confirm.setMessage(this.getString(R.string.message_input_foodname));
            }else{
                alert_confirm.setMessage(this.getString(R.string.message_input_exname));
            }

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Focus is requested first. The keyboard is shown 200 ms later, after the
                    // dialog has closed. The other alerts below follow the same pattern.
                    titleEditText.requestFocus();
                    titleEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }
    private void showAlertUnit() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            // Unlike showAlertName(), types 8 and 9 get the non-food message here.
            if(type < 4)//음식
            {
                alert_confirm.setMessage(this.getString(R.string.message_input_foodvol));
            }else{
                alert_confirm.setMessage(this.getString(R.string.message_input_intens));
            }

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    unitEditText.requestFocus();
                    unitEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(unitEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();

        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    private void showAlertGram() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            if(type < 4)//음식
            {
                alert_confirm.setMessage(this.getString(R.string.message_input_volinfo));
            }else{
                alert_confirm.setMessage(this.getString(R.string.message_input_extime));
            }

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    gramEditText.requestFocus();
                    gramEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(gramEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    private void showAlertKcal() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            alert_confirm.setMessage(this.getString(R.string.message_input_calinfo));

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    kcalEditText.requestFocus();
                    kcalEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(kcalEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * Fills the screen from the local calorie row found by localDbId.
     */
    private void setSelfInputMyFoodCaloie() {

        LogUtil.e("이녀석은 웹페이지 마이칼로리탭에서 클릭해서 신규입력 들어온놈이다.");
        LogUtil.e("근데 직접입력한 놈이다 따라서 로컬 idx로 db에서 검색해서 찾아서 모든정보 셋팅한다.");

        try{
              LogUtil.d("setSelfInputMyFoodCaloie() localDbId = " + localDbId);
              // A new object is made before the lookup. If no row is found, its fields keep their
              // defaults and setFoodCalorieSportMin() below has no stored values to scale from.
              foodCalorieObject = new FoodCalorieObject();

              DBManager dbManager = new DBManager(this, null);
              DBNewMyCalorieRowObject mCalorie = dbManager.selectMyCalroieIdx(localDbId);

              // The manager is closed before the row is used, so only the returned object is read
              // after this point.
              dbManager.close();

              if(mCalorie != null)
              {
                  try{

                      foodCalorieObject.setTITLE(mCalorie.getRegName());
                      foodCalorieObject.setFOOD_CAL(String.valueOf(mCalorie.getRegCommon_calorie()));
                      foodCalorieObject.setFOOD_QUANTITY(String.valueOf(mCalorie.getRegCommon_count()));
                      foodCalorieObject.setBASIC_UNIT(mCalorie.getRegFoodUnit());
                      foodCalorieObject.setFOOD_HNA_UNIT(mCalorie.getRegFoodQuantityUnit());

                      foodCalorieObject.setFOOD_UNIT_NUM(String.valueOf(mCalorie.getRegFoodQuantity()));

                      foodCalorieObject.setCARBOHYDRATE(String.valueOf(mCalorie.getRegFoodCarbo()));
                      foodCalorieObject.setPROTEIN(String.valueOf(mCalorie.getRegFoodProt()));
                      foodCalorieObject.setFAT(String.valueOf(mCalorie.getRegFoodFat()));
                      foodCalorieObject.setSUGAR(String.valueOf(mCalorie.getRegFoodSugar()));
                      foodCalorieObject.setSOLT(String.valueOf(mCalorie.getRegFoodSolt()));

                      // These two members are stored so setFoodCalorieSportMin() can fall back on
                      // the stored calorie when the kcal field reads 0.
                      gram = mCalorie.getRegCommon_count();
                      calorie = mCalorie.getRegCommon_calorie();

                      carboEditText.setText(String.format("%.1f", mCalorie.getRegFoodCarbo()));
                      protEditText.setText(String.format("%.1f", mCalorie.getRegFoodProt()));
                      fatEditText.setText(String.format("%.1f", mCalorie.getRegFoodFat()));
                      sugarEditText.setText(String.format("%.1f", mCalorie.getRegFoodSugar()));
                      soltEditText.setText(String.format("%.0f", mCalorie.getRegFoodSolt()));


                      titleEditText.setText(foodCalorieObject.getTITLE());
                      unitEditText.setText(setUnitTextChanger(Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM())));


                      foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
                      gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));

                      // Quantity and kcal are truncated to whole numbers for display. For example,
                      // 150.7 shows as "150".
                      gramEditText.setText(String.format("%d", (int)mCalorie.getRegCommon_count()));
                      kcalEditText.setText(String.format("%d", (int)mCalorie.getRegCommon_calorie()));

                      // The spinners are set up after the unit texts, which they are shown
                      // alongside.
                      onSetSpinnerItemsNEvents();

                      selfCarboLayout.setVisibility(View.VISIBLE);

                      graphLayout.setVisibility(View.GONE);
                      foodBottomLayout.setVisibility(View.GONE);
                      sportsLayout.setVisibility(View.GONE);

                      nutrientDescTextView.setText("");
                      workTextView.setText("");
                      runTextView.setText("");
                      jumpRopeTextView.setText("");
                      bikeTextView.setText("");
                      swimmingTextView.setText("");

                      titleEditText.setFocusable(true);
                      titleEditText.setFocusableInTouchMode(true);

                      unitEditText.setFocusable(true);
                      unitEditText.setFocusableInTouchMode(true);
                  }catch(Exception e){LogUtil.e(e);}
              }

            // Order matters. The kcal and quantity fields must be filled before
            // setFoodCalorieSportMin() reads them. setCheckFoodGramNoneValue() must run last,
            // because it may empty the quantity field.
            nutrientDescTextView.setText("");
            setFoodCalorieSportMin();
            setCheckFoodGramNoneValue();
        }catch(Throwable t){
            LogUtil.e(t);
        }

    }

}
