package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for entering or editing a food's calorie and nutrient values. The flags and ids below
 * decide which server lookup runs and which local row, if any, fills the fields.
 */
public class CalorieRegisterActivity extends AppCompatActivity implements
		View.OnClickListener, VirtualKeyboardLayout.VirtualKeyboardListener, View.OnFocusChangeListener {
	public static final String TAG;
	private EditText titleEditText; // 입력타이틀
	private EditText gramEditText; // 입력그램
	private EditText kcalEditText; // 입력칼로리
	private EditText carboEditText; // 입력탄수화물
	private EditText protEditText; // 입력단백질
	private EditText fatEditText; // 입력지방
	private EditText soltEditText; // 입력나트륨
	private EditText unitEditText;
	private EditText sugarEditText; // 입력당류

	private DBDiaryRowObject modifyObject; // 수정일경우 객체
	private FoodCalorieObject foodCalorieObject; // 식품영양성분정보 객체
	/**
	 * Used as the Context for DBManager inside the network callbacks.
	 */
	public static CalorieRegisterActivity instance;
	/**
	 * Together with isMyMenuCall this picks the local source. This flag alone reads the my-calorie
	 * row, both set read the my-menu item row, and with neither set the server values stay.
	 */
	private boolean isMyCalorieCall = false; // 나의 칼로리 로직용 변수
	private boolean isMyMenuCall = false;

	private int localDbId;
	private int cmsDbId;

	private TextView foodNumTitleText;
	private TextView gramInfoTextView;
	private TextView nutrientDescTextView;

	private int type;

	/**
	 * Stays 0 unless the server's FOOD_CAL is exactly the string "0.001" and a stored amount is
	 * positive; see the scaling steps below.
	 */
	private float calorie = 0.f;

	/**
	 * 단위 수량을 분수(1/4, 1/2, 3/4) 또는 숫자 문자열로 변환한다.
	 * 
	 * @param f
	 * @return String
	 */
	private String setUnitTextChanger(float f) {
		String rValue = "";

		// These three values are exact binary fractions, so == matches floats parsed from "0.25",
		// "0.5" or "0.75".
		if ((double) f == 0.25) {
			return "1/4";
		} else if ((double) f == 0.5) {
			return "1/2";
		} else if ((double) f == 0.75) {
			return "3/4";
		} else {
			// Whole numbers print without decimals (2.0 gives "2"), others with one decimal (1.5
			// gives "1.5").
			if (f - (int) (f) > 0) {
				rValue = String.format(String.format("%.1f", f));
			} else {
				rValue = String.format(String.format("%d", (int) f));
			}
			return rValue;
		}
	}

	/**
	 * ToolBar 에 메뉴항목을 표시한다.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.calorie_register_toolbar_menu, menu);
		// init() runs only after the toolbar menu exists, and again whenever the options menu is
		// recreated.
		init();
		return true;
	}

	/**
	 * ToolBar의 menu를 클릭했을때 해당 액션정의
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		final int order = item.getOrder();
		LogUtil.d("onOptionsItemSelected::item = " + item.toString());
		LogUtil.d("onOptionsItemSelected::id = " + id);
		LogUtil.d("onOptionsItemSelected::order = " + order);
		switch (id) {
		case R.id.activity_calorie_register_food_reg_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_food_reg_menu_button);
			break;
		case R.id.activity_calorie_register_food_modify_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_food_modify_menu_button);
			break;

		case R.id.activity_calorie_register_sport_reg_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_sport_reg_menu_button);
			break;
		case R.id.activity_calorie_register_sport_modify_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_sport_modify_menu_button);
			break;

		// Requires login; otherwise only the login prompt shows and no screen opens.
		case R.id.activity_calorie_register_modify_req_menu_button:
			if (!App.isLogin()) {
				alertShowLogin();
				break;
			}
			Intent intent = new Intent(this, CalorieModifyReqActivity.class);
			intent.putExtra("INTENT_EXTRA_CMS_ID", cmsDbId);
			startActivity(intent);
			break;

		case R.id.activity_calorie_register_mymenu_reg_menu_button:
			onClickMyDietMenuReqImageButton();
			break;

		case R.id.activity_calorie_register_mymenu_modify_menu_button:
			AlertDialog.Builder adbMyMenuModify = new AlertDialog.Builder(this);
			adbMyMenuModify.setMessage(getString(R.string.message_mymenuitem_modified_q));
			adbMyMenuModify.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The title is trimmed and the other fields are sent as typed. The follow-up
					// step is passed as the callback instead of being called here.
					netSendSelfInputUpload(cmsDbId, titleEditText.getText().toString().trim(), unitEditText.getText().toString(), kcalEditText.getText().toString(), gramEditText.getText().toString(), protEditText.getText().toString(), fatEditText.getText().toString(), carboEditText.getText().toString(), sugarEditText.getText().toString(), soltEditText.getText().toString(), result -> onClickMyDietMenuModifyImageButton());
				}
			});
			adbMyMenuModify.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adbMyMenuModify.show();
			break;

		case R.id.activity_calorie_register_mycal_reg_menu_button:
			AlertDialog.Builder adbMyCalRegister = new AlertDialog.Builder(this);
			adbMyCalRegister.setMessage(getString(R.string.message_mycal_added_q));
			adbMyCalRegister.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					netSendSelfInputUpload(cmsDbId, titleEditText.getText().toString().trim(), unitEditText.getText().toString(), kcalEditText.getText().toString(), gramEditText.getText().toString(), protEditText.getText().toString(), fatEditText.getText().toString(), carboEditText.getText().toString(), sugarEditText.getText().toString(), soltEditText.getText().toString(), result -> onClickMyKcalRegImageButton());
				}
			});
			adbMyCalRegister.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adbMyCalRegister.show();
			break;

		case R.id.activity_calorie_register_mycal_modify_menu_button:
			AlertDialog.Builder adbMyCalModify = new AlertDialog.Builder(this);
			adbMyCalModify.setMessage(getString(R.string.message_mycal_modified_q));
			adbMyCalModify.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					netSendSelfInputUpload(cmsDbId, titleEditText.getText().toString().trim(), unitEditText.getText().toString(), kcalEditText.getText().toString(), gramEditText.getText().toString(), protEditText.getText().toString(), fatEditText.getText().toString(), carboEditText.getText().toString(), sugarEditText.getText().toString(), soltEditText.getText().toString(), result -> onClickMyKcalModifyImageButton());
				}
			});
			adbMyCalModify.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adbMyCalModify.show();
			break;

		default:
			break;
		}
		// Every item, handled or not, still reaches the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 식품 칼로리 API NetWork Request, Response Set
	 */
	private void netReqFoodCalorie() {
		// With an UNKNOWN network state nothing is requested and no loading dialog is shown.
		if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
			LoadingDialog.show(this, true);
			// The open log is sent only from this lookup, not from netReqFoodCalorieModify.
			netSendCalorieActivityOpenLog(cmsDbId, type);
			APIInterface apiService = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
			Call<String> call = apiService.requestFoodCalorie(String.valueOf(cmsDbId), "A7");
			call.enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, retrofit2.Response<String> response) {
					if (BuildConfig.LOGING)
						LogUtil.d(TAG, "netReqFoodCalorie::" + response.body());
					// The loading dialog is hidden on every path: in finally after a success, in
					// the else branch, and in onFailure.
					if (response.isSuccessful()) {
						try {
							// A null or non-numeric field makes parseFloat throw. The catch then
							// skips every later step in this block, including the graph, the
							// description and the shop list.
							foodCalorieObject = new Gson().fromJson(response.body(), FoodCalorieObject.class);
							LogUtil.d("netReqFoodCalorie::" + foodCalorieObject.toString());
							titleEditText.setText(foodCalorieObject.getTITLE());
							titleEditText.setEnabled(false);
							unitEditText.setText(setUnitTextChanger(Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM())));
							foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
							gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));
							// Truncated, not rounded: "152.7" shows as "152".
							gramEditText.setText(String.valueOf((int) Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())));
							kcalEditText.setText(String.valueOf((int) Float.parseFloat(foodCalorieObject.getFOOD_CAL())));
							LogUtil.d("foodCalorieObject.getFOOD_UNIT_NUM() = " + foodCalorieObject.getFOOD_UNIT_NUM());
							float regFoodQuantity = Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM());
							// The server values written above are overwritten by the stored row,
							// so the fields show what the user saved.
							if (isMyCalorieCall && !isMyMenuCall) {
								DBManager dbManager = new DBManager(instance, null);
								DBNewMyCalorieRowObject obj = dbManager.selectMyCalroieIdx(localDbId);
								// The DB is closed before obj's getters are read, so obj must
								// already hold its values.
								dbManager.close();
								unitEditText.setText(setUnitTextChanger(obj.getRegFoodQuantity()));
								gramEditText.setText(String.format("%d", ((int) obj.getRegCommon_count())));
								kcalEditText.setText(String.format("%d", ((int) obj.getRegCommon_calorie())));
								if (foodCalorieObject.getFOOD_CAL().equals("0.001")) {
									// The truncated count must be at least 1, so a stored 0.5
									// skips the scaling. For example, count 150, FOOD_QUANTITY 100
									// and FOOD_CAL 0.001 give 150 / 100 * 0.001 = 0.0015.
									if (((int) obj.getRegCommon_count()) > 0) {
										LogUtil.e("obj.getRegCommon_count():" + obj.getRegCommon_count());
										calorie = (obj.getRegCommon_count() / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())) * Float.parseFloat(foodCalorieObject.getFOOD_CAL());
									}
								}
							} else if (isMyCalorieCall && isMyMenuCall) {
								DBManager dbManager = new DBManager(instance, null);
								DBNewMyCalorieRowObject obj = dbManager.selectMyMenuItemCalroieIdx(localDbId);
								dbManager.close();
								unitEditText.setText(setUnitTextChanger(obj.getRegFoodQuantity()));
								gramEditText.setText(String.format("%d", ((int) obj.getRegCommon_count())));
								kcalEditText.setText(String.format("%d", ((int) obj.getRegCommon_calorie())));
								if (foodCalorieObject.getFOOD_CAL().equals("0.001")) {
									// Same rule as the my-calorie branch, but applied to the
									// my-menu item row.
									if (((int) obj.getRegCommon_count()) > 0) {
										LogUtil.e("obj.getRegCommon_count():" + obj.getRegCommon_count());
										calorie = (obj.getRegCommon_count() / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())) * Float.parseFloat(foodCalorieObject.getFOOD_CAL());
									}
								}
							}
							onSetGraphLayoutPer(Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()), Float.parseFloat(foodCalorieObject.getPROTEIN()), Float.parseFloat(foodCalorieObject.getFAT()), Float.parseFloat(foodCalorieObject.getSUGAR()), Float.parseFloat(foodCalorieObject.getSOLT()));

							String startTag = "<font color='#fe7454'>";
							String endTag = "</font>";
							String menuTag = startTag + foodCalorieObject.getTITLE() + endTag;
							// Read after the fields are set, so the description shows the stored
							// kcal whenever a local row was applied.
							String kcalCountTag = startTag + kcalEditText.getText().toString() + endTag;
							nutrientDescTextView.setText(Html.fromHtml(menuTag + " 칼로리(" + kcalCountTag + "kcal)와 동일한 운동을 확인하세요."), TextView.BufferType.SPANNABLE);
							setFoodCalorieSportMin();
							setCheckFoodGramNoneValue();
							initDashinShopADHorizontalList();
						} catch (Exception e) {
							LogUtil.e("에러 response.code(): " + e.getMessage());
						} finally {
							LoadingDialog.hide();
						}
					} else {
						LogUtil.e("전송에러 response.code(): " + response.code());
						LoadingDialog.hide();
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					call.cancel();
					LogUtil.e("서버 전송 실패: " + t.getMessage());
					LoadingDialog.hide();
				}
			});
		}
	}

	/**
	 * 식품 수정시 APi 호출
	 */
	private void netReqFoodCalorieModify() {
		// Without a positive cmsDbId no request is made; only an error is logged.
		if (cmsDbId > 0) {
			if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
				LoadingDialog.show(this, true);
				APIInterface apiService = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
				Call<String> call = apiService.requestFoodCalorie(String.valueOf(cmsDbId), "A7");
				call.enqueue(new retrofit2.Callback<String>() {
					@Override
					public void onResponse(Call<String> call, retrofit2.Response<String> response) {
						LogUtil.d("TAG", "netReqFoodCalorieModify::" + response.code());
						if (response.isSuccessful()) {
							try {
								// Parse and UI errors are caught here, and the dialog is still
								// hidden in finally.
								foodCalorieObject = new Gson().fromJson(response.body(), FoodCalorieObject.class);
								LogUtil.d(foodCalorieObject.toString());
								setFoodCalorieModify();
								initDashinShopADHorizontalList();
							} catch (Exception e) {
								LogUtil.e("에러 response.code(): " + e.getMessage());
							} finally {
								LoadingDialog.hide();
							}
						} else {
							LogUtil.e("전송에러 response.code(): " + response.code());
							LoadingDialog.hide();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						call.cancel();
						LogUtil.e("서버 전송 실패: " + t.getMessage());
						LoadingDialog.hide();
					}
				});
			}
		} else {
			LogUtil.e("이런경우 없지?? 로직오류 수정");
		}
	}

	/**
	 * 식품 수정시 화면 값 설정
	 */
	private void setFoodCalorieModify() {
		try {
			titleEditText.setText(foodCalorieObject.getTITLE());
			titleEditText.setEnabled(false);
			foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
			gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));

			// The calorie is recomputed only when the saved calorie truncates to 0, FOOD_CAL is
			// the string "0.001" and the saved quantity is positive.
			if (((int) modifyObject.getRegCalorie()) == 0) {
				if (foodCalorieObject.getFOOD_CAL().equals("0.001")) {
					if (modifyObject.getRegQuantity() > 0) {
						LogUtil.e("foodCalorieObject.getFOOD_QUANTITY():" + foodCalorieObject.getFOOD_QUANTITY());
						LogUtil.e("foodCalorieObject.getFOOD_UNIT_NUM():" + foodCalorieObject.getFOOD_UNIT_NUM());
						LogUtil.e("modifyObject.getRegQuantity():" + modifyObject.getRegQuantity());
						// For example, RegQuantity 250, FOOD_QUANTITY 100 and FOOD_CAL 0.001 give
						// 250 / 100 * 0.001 = 0.0025.
						calorie = (modifyObject.getRegQuantity() / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())) * Float.parseFloat(foodCalorieObject.getFOOD_CAL());
					}
				}
			}
			unitEditText.setText(setUnitTextChanger(modifyObject.getRegFoodQuantity()));
			gramEditText.setText(String.format("%d", ((int) modifyObject.getRegQuantity())));
			// This must be set before kcalCountTag is built, since the description reads the kcal
			// field's text.
			kcalEditText.setText(String.format("%d", ((int) modifyObject.getRegCalorie())));
			onSetGraphLayoutPer(Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()), Float.parseFloat(foodCalorieObject.getPROTEIN()), Float.parseFloat(foodCalorieObject.getFAT()), Float.parseFloat(foodCalorieObject.getSUGAR()), Float.parseFloat(foodCalorieObject.getSOLT()));

			String startTag = "<font color='#fe7454'>";
			String endTag = "</font>";
			String menuTag = startTag + foodCalorieObject.getTITLE() + endTag;
			String kcalCountTag = startTag + kcalEditText.getText().toString() + endTag;
			nutrientDescTextView.setText(Html.fromHtml(menuTag + " 칼로리(" + kcalCountTag + "kcal)와 동일한 운동을 확인하세요."), TextView.BufferType.SPANNABLE);

			setFoodCalorieSportMin();
			setCheckFoodGramNoneValue();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}
}
