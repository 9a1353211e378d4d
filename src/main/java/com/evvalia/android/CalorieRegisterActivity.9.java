package com.evvalia.android;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form for registering or editing the user's own food or sport item. Registering writes a
 * my-calorie row and also adds a daily diary entry. The sport request path instead hands the item
 * to a popup as JSON.
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener
{
    private final EventHandler eventHandler = new EventHandler(this);
	
	private EditText titleEditText;
	private EditText gramEditText;
	private Spinner gramInfoSpinner;
	private EditText unitEditText;
	private EditText kcalEditText;
	private EditText carboEditText;
	private EditText protEditText;
	private EditText fatEditText;
	private EditText sugarEditText;
	private EditText soltEditText;
	private Spinner foodNumTitleSpinner;
	
	private ImageButton sportsSelfInputUnitOptionTimeImageButton;
	private ImageButton sportsSelfInputUnitOptionSetImageButton;
	private ImageButton sportsSelfInputUnitOptionTimeSecondImageButton;
	
    /**
     * Row index that the modify paths update; registering does not use it.
     */
    private int localDbId;
    /**
     * 4 marks a sport item. The diary step also treats values below 4, and 8 and 9, as food kinds.
     */
    private int type;
    private int cmsDbId;
    /**
     * True when the user typed the item in directly. Units then come from the spinners, and
     * registering also logs the item over the network.
     */
    private boolean isSelfInputCall = false;
    
    private FoodCalorieObject foodCalorieObject;
	
	private void onClickMyKcalRegImageButton()
	{
		LogUtil.d("onClickMyKcalRegImageButton::START!!!");
		try
		{
			// A true result from the field check stops the save before any row is built.
			if(checkEditTextField())
			{
				return;
			}
			
			DBNewMyCalorieRowObject newMyCalorieRow = new DBNewMyCalorieRowObject();
			
			newMyCalorieRow.setRegName(titleEditText.getText().toString());
			
			float regCommon_count = 0;
			try
			{
				// An unparsable gram field is logged and stored as 0; the diary row below reuses
				// the same value.
				regCommon_count = Float.parseFloat(gramEditText.getText().toString());
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			newMyCalorieRow.setRegCommon_count(regCommon_count);
			
			float regCommon_calorie = 0;
			try
			{
				regCommon_calorie = Float.parseFloat(kcalEditText.getText().toString());
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			newMyCalorieRow.setRegCommon_calorie(regCommon_calorie);
			
			newMyCalorieRow.setRegCmsIdx(cmsDbId);
			
			// Type 4 is stored as kind 1 with sport fields; every other type is stored as kind 0
			// with food fields.
			if(this.type == 4)
			{
				newMyCalorieRow.setRegKind(1);
				newMyCalorieRow.setRegSportIntensity(unitEditText.getText().toString().trim());
				
				// The first selected toggle wins, in the order time, set, seconds. With none
				// selected, no sport type is stored on this row.
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("T");
				}
				else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("N");
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("S");
				}
			}
			else
			{
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						// A "/" in the unit field is read as a fraction, so "1/2" stores 0.5. Only
						// the first two parts are used, so "1/2/3" also gives 0.5. With "1/" there
						// is one part, split[1] throws, and the catch below leaves the food
						// quantity unset. Float division means "1/0" stores Infinity rather than
						// throwing.
						newMyCalorieRow.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				newMyCalorieRow.setRegKind(0);
				
				// In self input, units come from the spinners only when the matching unit list is
				// loaded; otherwise fixed defaults apply. Outside self input, a food object
				// supplies its own units, and without one the defaults apply.
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						newMyCalorieRow.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit("회분");
						newMyCalorieRow.setRegFoodUnit("g");
					}
				}
	
				// A blank nutrient field counts as 0. Non-numeric text throws
				// NumberFormatException, which is not caught here. The outer catch takes it, so
				// nothing is inserted and the screen stays open.
				newMyCalorieRow.setRegFoodCarbo(
						carboEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(carboEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodProt(
						protEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(protEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodFat(
						fatEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(fatEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSugar(
						sugarEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(sugarEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSolt(
						soltEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			newMyCalorieRow.setRegDate(DateUtil.getDateHyphen());
			DBManager dbManager = new DBManager(CalorieRegisterActivity.this, null);
			// The my-calorie row is written before the diary row is built. A failure from here on
			// keeps the insert but adds no diary entry.
			dbManager.insertMyCalroieData(newMyCalorieRow);
			dbManager.close();
			
			eventHandler.obtainMessage(10001, 0, 0, getString(com.velviza.calorie160105.R.string.message_mycal_added));
			
			//self input 직접 등록
			if(isSelfInputCall)
			{
				// Self input registrations are also reported over the network with the type, the
				// trimmed title, and the raw kcal and gram text.
				netSendSelfInpuLog(this.type
								
								, titleEditText.getText().toString().trim()
								, kcalEditText.getText().toString()
								, gramEditText.getText().toString()
				);
			}
			
			String SpType = "";
			// For type 4 the diary row always gets a sport type, unlike the my-calorie row above.
			// Anything other than the time or seconds toggle falls back to "N", including no
			// toggle at all. The order also differs: seconds is checked before set.
			if(this.type == 4)
			{
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					SpType = "T";
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					SpType = "S";
				}
				else
				{
					SpType = "N";
				}
			}
			
			String naiName = titleEditText.getText().toString().trim();
			
			DBDiaryRowObject diaryRowObj = new DBDiaryRowObject();
			// The diary food fields are filled only for these kinds. Every other type, 4 included,
			// takes the sport branch with intensity and sport type instead.
			if(this.type < 4 || this.type == 8 || this.type == 9)
			{
				diaryRowObj.setRegKind(this.type);

				diaryRowObj.setRegName(naiName);
				diaryRowObj.setRegCmsId(cmsDbId);
				// Reuses the values parsed for the my-calorie row, so an unparsable field is 0
				// here as well.
				diaryRowObj.setRegCalorie(regCommon_calorie);
				diaryRowObj.setRegQuantity(regCommon_count);
				
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						diaryRowObj.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
					    diaryRowObj.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							diaryRowObj.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							diaryRowObj.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							diaryRowObj.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							diaryRowObj.setRegFoodUnit("g");
						}
					}
					else
					{
						diaryRowObj.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						diaryRowObj.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
					  if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
					  {
					      diaryRowObj.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
					  }
					  else
					  {
					      diaryRowObj.setRegFoodQuantityUnit("회분");
					  }
					  
					  if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
					  {
					      diaryRowObj.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
					  }
					  else
					  {
					      diaryRowObj.setRegFoodUnit("g");
					  }
					}
					else
					{
					    diaryRowObj.setRegFoodQuantityUnit("회분");
					    diaryRowObj.setRegFoodUnit("g");
					}
				}
				
		        diaryRowObj.setRegFoodCarbo(carboEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodProt(protEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodFat(fatEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodSugar(sugarEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodSolt(soltEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			else
			{
				diaryRowObj.setRegKind(this.type);
					
				diaryRowObj.setRegName(naiName);
				diaryRowObj.setRegCmsId(cmsDbId);
				diaryRowObj.setRegSelfInput(SpType);
				diaryRowObj.setRegSportIntensity(unitEditText.getText().toString());
				diaryRowObj.setRegCalorie(regCommon_calorie);
				diaryRowObj.setRegQuantity(regCommon_count);
			}
			
			// Hands the entry to the daily write screen, then closes the add screen if it is open
			// so both leave together.
			DailyWriteActivity.instance.addDailyFoodAndSport(diaryRowObj);
			
			if(CalorieAddActivity.instance != null)
			{
				CalorieAddActivity.instance.finish();
			}
			
			finish();
		}
		catch(Throwable t)
		{
			LogUtil.e(t);
		}
	}
	
	/**
	 * Saves edits to the existing my-calorie row chosen by localDbId. No diary entry is added; the
	 * add screen's my-calorie menu is refreshed instead of closed.
	 */
	private void onClickMyKcalModifyImageButton()
	{
		LogUtil.d("onClickMyKcalModifyImageButton::START!!!");
		try
		{
			if(checkEditTextField())
			{
				return;
			}
			
			DBNewMyCalorieRowObject newMyCalorieRow = new DBNewMyCalorieRowObject();
			
			newMyCalorieRow.setRegName(titleEditText.getText().toString());
			
			float regCommon_count = 0;
			try
			{
				regCommon_count = Float.parseFloat(gramEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			newMyCalorieRow.setRegCommon_count(regCommon_count);
			
			float regCommon_calorie = 0;
			try
			{
				regCommon_calorie = Float.parseFloat(kcalEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			newMyCalorieRow.setRegCommon_calorie(regCommon_calorie);
			
			newMyCalorieRow.setRegCmsIdx(cmsDbId);
			
			if(this.type == 4)
			{
				newMyCalorieRow.setRegKind(1);
				newMyCalorieRow.setRegSportIntensity(unitEditText.getText().toString().trim());
				
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("T");
				}
				else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("N");
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("S");
				}
			}
			else
			{
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						newMyCalorieRow.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				newMyCalorieRow.setRegKind(0);
				
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						newMyCalorieRow.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit("회분");
						newMyCalorieRow.setRegFoodUnit("g");
					}
				}
				
				newMyCalorieRow.setRegFoodCarbo(carboEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodProt(protEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodFat(fatEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSugar(sugarEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSolt(soltEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			newMyCalorieRow.setRegDate(DateUtil.getDateHyphen());
			// Selects which stored row the update overwrites.
			newMyCalorieRow.setRegIdx(localDbId);
			DBManager dbManager = new DBManager(CalorieRegisterActivity.this, null);
			long updateNumber = dbManager.updateMyCalroie(newMyCalorieRow);
			dbManager.close();
			
			if(updateNumber > 0)
			{
				eventHandler.obtainMessage(10001, 0, 0, getString(com.velviza.calorie160105.R.string.message_mycal_modifyed));
			}
			
			if(CalorieAddActivity.instance != null)
			{
				CalorieAddActivity.instance.onLoadJavascriptMyCalMenuRefresh();
			}
			
			finish();
		}
		catch(Throwable t)
		{
			LogUtil.e(t);
		}
	}
	
	/**
	 * Same edit as the calorie version, but written through the sports item update, confirmed with
	 * a toast and followed by a sports menu refresh.
	 */
	private void onClickMySportsMenuModifyImageButton()
	{
		try
		{
			if(checkEditTextField())
			{
				return;
			}
			
			DBNewMyCalorieRowObject dbNewMyCalorieRowObject = new DBNewMyCalorieRowObject();
			
			dbNewMyCalorieRowObject.setRegName(titleEditText.getText().toString());
			
			float regCommon_count = 0;
			try
			{
				regCommon_count = Float.parseFloat(gramEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			dbNewMyCalorieRowObject.setRegCommon_count(regCommon_count);
			
			float regCommon_calorie = 0;
			try
			{
				regCommon_calorie = Float.parseFloat(kcalEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			dbNewMyCalorieRowObject.setRegCommon_calorie(regCommon_calorie);
			
			dbNewMyCalorieRowObject.setRegCmsIdx(cmsDbId);
			
			if(this.type == 4)
			{
				dbNewMyCalorieRowObject.setRegKind(1);
				dbNewMyCalorieRowObject.setRegSportIntensity(unitEditText.getText().toString().trim());
				
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					dbNewMyCalorieRowObject.setRegSportType("T");
				}
				else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
				{
					dbNewMyCalorieRowObject.setRegSportType("N");
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					dbNewMyCalorieRowObject.setRegSportType("S");
				}
			}
			else
			{
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						dbNewMyCalorieRowObject.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
						dbNewMyCalorieRowObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				dbNewMyCalorieRowObject.setRegKind(0);
				
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodUnit("g");
						}
					}
					else
					{
						dbNewMyCalorieRowObject.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						dbNewMyCalorieRowObject.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodUnit("g");
						}
					}
					else
					{
						dbNewMyCalorieRowObject.setRegFoodQuantityUnit("회분");
						dbNewMyCalorieRowObject.setRegFoodUnit("g");
					}
				}
				
				dbNewMyCalorieRowObject.setRegFoodCarbo(carboEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodProt(protEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodFat(fatEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodSugar(sugarEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodSolt(soltEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			dbNewMyCalorieRowObject.setRegDate(DateUtil.getDateHyphen());
			dbNewMyCalorieRowObject.setRegIdx(localDbId);
			DBManager dbManager = new DBManager(CalorieRegisterActivity.this, null);
			long updateNumber = dbManager.updateMySportsItem(dbNewMyCalorieRowObject);
			dbManager.close();
			
			if(updateNumber > 0)
			{
				Toast.makeText(CalorieRegisterActivity.this, getString(com.velviza.calorie160105.R.string.message_mysportitem_modified), Toast.LENGTH_SHORT).show();
			}
			
			if(CalorieAddActivity.instance != null)
			{
				CalorieAddActivity.instance.onLoadJavascriptMySportsMenuRefresh();
			}
			
			finish();
		}
		catch(Throwable t)
		{
			LogUtil.e(t);
		}
	}
	
	/**
	 * Builds the sport item as JSON for the add popup and writes nothing locally.
	 */
	private void onClickMySportsMenuReqImageButton()
	{
		try
		{
			if(checkEditTextField())
			{
				return;
			}
			JSONObject regMySportsItemObject = new JSONObject();
			// Keys go out exactly as spelled, EXEERCISE_DATA_* included; renaming one changes the
			// payload the popup gets.
			regMySportsItemObject.put("DIARYTYPE", "1");
			regMySportsItemObject.put("FETYPE", "E");
			
			JSONArray dietdataArray = new JSONArray();
			
			JSONArray exerciseArray = new JSONArray();
			
			JSONObject dietdataObject = new JSONObject();
			dietdataObject.put("CMS_DB_ID", cmsDbId);
			dietdataObject.put("TITLE", titleEditText.getText().toString());
			
			JSONObject exerciseObject = new JSONObject();
			exerciseObject.put("TIME_SET_NUM", gramEditText.getText().toString());
			exerciseObject.put("SUB_TITLE", unitEditText.getText().toString().trim());
			if(gramEditText.getText().toString().equals(""))
			{
				exerciseObject.put("CAL", String.valueOf(Float.parseFloat(kcalEditText.getText().toString())));
			}
			else
			{
				// CAL is sent per unit, not as the total: 300 kcal over a count of 30 sends
				// "10.0". With the count blank the total kcal goes out unchanged. A count of "0"
				// yields "Infinity", or "NaN" when kcal is also 0. An empty or non-numeric kcal
				// field throws NumberFormatException, which the catch below takes, so no popup
				// opens.
				exerciseObject.put("CAL", String.valueOf((Float.parseFloat(kcalEditText.getText().toString())/Float.parseFloat(gramEditText.getText().toString()))));
			}
			
			exerciseArray.put(exerciseObject);
			
			// The exercise array goes under the key matching the selected toggle, with
			// DEFAULT_TYPE set to the same letter. With no toggle selected, the list entry carries
			// neither key.
			if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
			{
				dietdataObject.put("DEFAULT_TYPE", "T");
				dietdataObject.put("EXEERCISE_DATA_T", exerciseArray);
			}
			else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
			{
				dietdataObject.put("DEFAULT_TYPE", "N");
				dietdataObject.put("EXEERCISE_DATA_N", exerciseArray);
			}
			else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
			{
				dietdataObject.put("DEFAULT_TYPE", "S");
				dietdataObject.put("EXEERCISE_DATA_S", exerciseArray);
			}
			
			dietdataObject.put("LOCALIDX", "");
			
			dietdataArray.put(dietdataObject);
			
			regMySportsItemObject.put("LIST", dietdataArray);
			
			Intent goToAddMySportsAddPopup = new Intent(CalorieRegisterActivity.this, CalorieAddMySportsAddPopupActivity.class);
			goToAddMySportsAddPopup.putExtra("INTENT_DIET_DATA", regMySportsItemObject.toString());
			// Marks the popup call as coming from direct self input.
			goToAddMySportsAddPopup.putExtra("INTENT_SELF_INPUT_DIRECT", true);
			startActivity(goToAddMySportsAddPopup);
		}
		catch(Exception e)
		{
			LogUtil.e(e);
		}
	}

}
