package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.objects.FoodCalorieStatisticsUnitDataQueryResponse;
import com.evvalia.android.objects.FoodCalorieStatisticsUnitObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyActivity extends AppCompatActivity implements View.OnClickListener {
    public static DailyActivity instance;

    private DateObject currentDateObject;

    private FoodCalorieStatiscticsObject foodCalorieStatiscticsObject;

    private TextView carboCalorieTextView; //칼로리 표시 텍스트
    private TextView protCalorieTextView;
    private TextView fatCalorieTextView;
    private TextView sugarCalorieTextView;
    private TextView soltCalorieTextView;

    private void setPrevDay() {
        try {
            // Calendar.set keeps the current time of day and only replaces the date. Months are
            // 0-based here and in DateObject, which is why the log adds 1.
            Calendar calendar = new GregorianCalendar();
            calendar.set(currentDateObject.getYear(), currentDateObject.getMonth(), currentDateObject.getDay());
            // add() rolls across month and year boundaries, so the first of a month steps back to
            // the last day of the previous month.
            calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
            if (BuildConfig.LOGING) {
                LogUtil.d("이전 일 : " + calendar.get(GregorianCalendar.YEAR) + (calendar.get(GregorianCalendar.MONTH) + 1) + calendar.get(GregorianCalendar.DAY_OF_MONTH));
            }
            currentDateObject.setYear(calendar.get(GregorianCalendar.YEAR));
            currentDateObject.setMonth(calendar.get(GregorianCalendar.MONTH));
            currentDateObject.setDay(calendar.get(GregorianCalendar.DAY_OF_MONTH));
            if (BuildConfig.LOGING) {

                LogUtil.d("currentDateObject = " + currentDateObject);

            }

            setLayoutData();
        } catch (Throwable e) {
            // Any failure is only logged, and the shown date may already have changed before the
            // layout refresh.
            LogUtil.e(e);
        }
    }

    private void setNextDay() {
        try {
            Calendar calendar = new GregorianCalendar();
            calendar.set(currentDateObject.getYear(), currentDateObject.getMonth(), currentDateObject.getDay());
            calendar.add(GregorianCalendar.DAY_OF_MONTH, +1);
            if (BuildConfig.LOGING) {
                LogUtil.d("다음 일 : " + calendar.get(GregorianCalendar.YEAR) + (calendar.get(GregorianCalendar.MONTH) + 1) + calendar.get(GregorianCalendar.DAY_OF_MONTH));
            }
            int today = Integer.parseInt(DateUtil.getDate());
            // This builds the day as a yyyyMMdd integer; MONTH 2 and day 5 end in 0305. Both
            // values are only logged, and the date moves forward regardless.
            int nDay = Integer.parseInt(String.format("%d%02d%02d", calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH) + 1, calendar.get(GregorianCalendar.DAY_OF_MONTH)));

            if (BuildConfig.LOGING) {
                LogUtil.d("today = " + today + ", nDay = " + nDay);
            }
            currentDateObject.setYear(calendar.get(GregorianCalendar.YEAR));
            currentDateObject.setMonth(calendar.get(GregorianCalendar.MONTH));
            currentDateObject.setDay(calendar.get(GregorianCalendar.DAY_OF_MONTH));
            if (BuildConfig.LOGING) {
                LogUtil.d("currentDateObject = " + currentDateObject);
            }

            setLayoutData();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public DateObject getCurrentDateObject() {
        return currentDateObject;
    }

    // ////////////////////// 일일 메모 관련 ///////////////////////////////////////////

    public void addDailyDiteNoteContents(String contents) {
        // Stores the memo as one row in the current date's table, with kind 6 and zero calories.
        try {
            DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
            dbDiaryRowObject.setRegName(contents);
            dbDiaryRowObject.setRegCalorie(0);
            dbDiaryRowObject.setRegKind(6);
            dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
            DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            dbManager.insertDailyDiteNoteRowData(dbDiaryRowObject);
            dbManager.close();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public void deleteDailyDiteNoteContents() {
        try {
            // Removes the memo rows for the current date only.
            DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            dbManager.removeDailyDiteNoteRowData(DBManager.getQueryDateName(currentDateObject));
            dbManager.close();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    private void netReqFoodCalorieStatistics(final ArrayList<DBDiaryRowObject> DBObjects) {
        // Building the request runs on the UI thread. enqueue returns at once, and the response
        // arrives later through the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the network state is UNKNOWN, nothing is requested and nothing is
                // recomputed, including the local-only totals.
                if (AndroidUtil.getNetworkState(DailyActivity.this) == NetworkInfo.State.UNKNOWN) {
                    return;
                }
                // Single-element arrays let the anonymous Runnable and Callback classes add to the
                // totals, since captured locals must be effectively final. Local rows are added
                // here first, and server-matched rows are added later inside the posted runnable.
                final float[] dailyCarbo = {0.0f};
                final float[] dailyProt = {0.0f};
                final float[] dailyFat = {0.0f};
                final float[] dailySugar = {0.0f};
                final float[] dailySolt = {0.0f};

                String data = "";
                for (int i = 0; i < DBObjects.size(); i++) {
                    // Rows with cms id 0 already carry their own nutrient values, so they count
                    // only locally and are left out of the request.
                    if (DBObjects.get(i).getRegCmsId() == 0) {
                        // cms 가 0 인 것은 제품 영양성분합이기에 네트워크에서 가져오지 않는다.
                        dailyCarbo[0] += DBObjects.get(i).getRegFoodCarbo();
                        dailyProt[0] += DBObjects.get(i).getRegFoodProt();
                        dailyFat[0] += DBObjects.get(i).getRegFoodFat();
                        dailySugar[0] += DBObjects.get(i).getRegFoodSugar();
                        dailySolt[0] += DBObjects.get(i).getRegFoodSolt();
                        continue;
                    }
                    // Rows with a server id are collected as a comma-separated id list for fc_idx.
                    data += DBObjects.get(i).getRegCmsId() + ",";
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d("data = " + data);
                }
                // 제일 뒤에 , 를 지운다.
                if (data.length() > 0) {
                    data = data.substring(0, data.length() - 1);
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d("data = " + data);
                }

                final Map<String, String> params = new HashMap<String, String>();
                params.put("fc_idx", data);
                if (BuildConfig.LOGING) {
                    LogUtil.d("params.toString() = " + params.toString());
                }
                APIInterface apiInterface = RetrofitCreator
                        .createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
                Call<String> call = apiInterface.requestFoodUnitList(params);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (BuildConfig.LOGING) {
                            LogUtil.d("TAG", response.code() + "");
                        }

                        if (response.isSuccessful()) {
                            try {
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                        FoodCalorieStatisticsUnitDataQueryResponse res = FoodCalorieStatisticsUnitDataQueryResponse.fromJson(response.body());
                                        ArrayList<FoodCalorieStatisticsUnitObject> foodCalorieStatiscticsUnitObject = res.getFoodListDatas();

                                        DBManager dbManager = new DBManager(DailyActivity.this, DBManager.getTableName(currentDateObject));
                                        for (FoodCalorieStatisticsUnitObject o : foodCalorieStatiscticsUnitObject) {
                                            for (DBDiaryRowObject dbo : DBObjects) {

                                                // Every server item is compared with every diary
                                                // row. If two rows share a cms id, each is rescaled
                                                // by its own calories or quantity and written back.
                                                if (Integer.parseInt(o.getFC_IDX()) == dbo.getRegCmsId()) {
                                                    // unit is how many server servings the row
                                                    // represents: logged calories divided by the
                                                    // server's calories per serving. The "* 100 /
                                                    // 100.0f" leaves the value unchanged. A 300 kcal row
                                                    // against FOOD_CAL "150" gives 2.0, so CARBOHYDRATE
                                                    // "30" becomes 60 g.
                                                    float unit = (dbo.getRegCalorie() / Float.parseFloat(o.getFOOD_CAL()) * 100 / 100.0f);
                                                    // This is an exact string match, so only the literal
                                                    // "0.001" switches to the quantity ratio. The
                                                    // quantity ratio replaces the calorie ratio already
                                                    // computed. For example, quantity 200 against
                                                    // FOOD_QUANTITY "100" gives 2.0.
                                                    if (o.getFOOD_CAL().equals("0.001")) {
                                                        // 서버에서 기본값이 잘못된 값 0.001 을 준경우에는
                                                        // 영양성분의 단위를 양으로 판단하고 값을 재계산 해 준다.
                                                        unit = (dbo.getRegQuantity() / Float.parseFloat(o.getFOOD_QUANTITY()) * 100 / 100.0f);
                                                    }

                                                    if (BuildConfig.LOGING) {
                                                        LogUtil.d("o = " + o.toString());
                                                    }
                                                    if (BuildConfig.LOGING) {
                                                        LogUtil.d("dbo = " + dbo.toString());
                                                    }
                                                    if (BuildConfig.LOGING) {
                                                        LogUtil.d("dbo/o unit= " + unit);
                                                    }
                                                    float carbo = Float.parseFloat(o.getCARBOHYDRATE()) * unit;
                                                    float prot = Float.parseFloat(o.getPROTEIN()) * unit;
                                                    float fat = Float.parseFloat(o.getFAT()) * unit;
                                                    float sugar = Float.parseFloat(o.getSUGAR()) * unit;
                                                    float solt = Float.parseFloat(o.getSOLT()) * unit;
                                                    dbo.setRegFoodQuantityUnit(o.getUNIT_HAN());
                                                    dbo.setRegFoodUnit(o.getUNIT_BASIC());
                                                    dbo.setRegFoodCarbo(carbo);
                                                    dbo.setRegFoodProt(prot);
                                                    dbo.setRegFoodFat(fat);
                                                    dbo.setRegFoodSugar(sugar);
                                                    dbo.setRegFoodSolt(solt);
                                                    dailyCarbo[0] += carbo;
                                                    dailyProt[0] += prot;
                                                    dailyFat[0] += fat;
                                                    dailySugar[0] += sugar;
                                                    dailySolt[0] += solt;
                                                    // Each matched row is written back with its rescaled
                                                    // nutrients and unit names.
                                                    dbManager.updateDailyRowData(dbo);
                                                }
                                            }
                                        }

                                        foodCalorieStatiscticsObject = new FoodCalorieStatiscticsObject();
                                        foodCalorieStatiscticsObject.setCARBOHYDRATE(String.valueOf(dailyCarbo[0]));
                                        foodCalorieStatiscticsObject.setPROTEIN(String.valueOf(dailyProt[0]));
                                        foodCalorieStatiscticsObject.setFAT(String.valueOf(dailyFat[0]));
                                        // ETC is always stored as "0.0".
                                        foodCalorieStatiscticsObject.setETC("0.0");
                                        foodCalorieStatiscticsObject.setSUGAR(String.valueOf(dailySugar[0]));
                                        foodCalorieStatiscticsObject.setSOLT(String.valueOf(dailySolt[0]));
                                        LogUtil.d(foodCalorieStatiscticsObject.toString());
                                        foodCalorieSetting(foodCalorieStatiscticsObject);

                                        DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
                                        dbDiaryRowObject.setRegName(foodCalorieStatiscticsObject.getCARBOHYDRATE() + "," + foodCalorieStatiscticsObject.getPROTEIN() + "," + foodCalorieStatiscticsObject.getFAT() + "," + foodCalorieStatiscticsObject.getETC() + "," + foodCalorieStatiscticsObject.getSUGAR() + "," + foodCalorieStatiscticsObject.getSOLT());
                                        dbDiaryRowObject.setRegKind(201);
                                        dbDiaryRowObject.setRegCalorie(0);
                                        dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
                                        // The old stats row for this date is removed before
                                        // inserting, so the date keeps a single stats row. Its
                                        // name lists carbo, protein, fat, etc, sugar and salt in
                                        // that order, and it is stored with kind 201.
                                        dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject));
                                        dbManager.insertDailyRowData(dbDiaryRowObject);
                                        dbManager.close();
                                        // If the calendar screen is open, it is refreshed so it
                                        // shows the new stats.
                                        if (DiaryDetailActivity.instance != null) {
                                            DiaryDetailActivity.instance.initAllCalendarView();
                                        }
                                    }

                                };

                                // The no-argument Handler posts to the looper of the thread
                                // running onResponse, so the DB update and the UI refresh run one
                                // second later on that thread. The finally below hides the loading
                                // dialog right after posting, before this work runs.
                                Handler handler = new Handler();
                                handler.postDelayed(runnable, 1000);
                            } catch (Exception e) {
                                LogUtil.e(e);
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
                        // On failure, only the dialog is hidden. The locally summed totals are
                        // discarded, and neither the labels nor the stats row change.
                        call.cancel();
                        LoadingDialog.hide();
                    }
                });
            }
        });
    }

    /**
     * Builds the five nutrient labels as grams (mg for salt) plus a percentage. With intake
     * amount, carbo, protein and fat are shares of their combined grams. With intake calorie, they
     * are shares of energy at 4, 4 and 9 kcal per gram. Any other criterion compares each one with
     * the App daily amount. For 50 g carbo, 20 g protein and 10 g fat, the amount basis gives 80 g
     * and carbo 62.5%; the calorie basis gives 200+80+90 = 370 kcal and carbo 54.1%.
     */
    private void foodCalorieSetting(final FoodCalorieStatiscticsObject foodCalorieStatiscticsObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String carboPerent, protPerent, fatPerent, sugarPerent, soltPerent;
                carboPerent = protPerent = fatPerent = sugarPerent = soltPerent = "(0%)";
                try {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(foodCalorieStatiscticsObject.toString());
                    }
                    float sum = 0.0f;
                    float carboPer, protPer, fatPer, sugarPer, soltPer;
                    carboPer = protPer = fatPer = 0.0f;

                    // The selected criterion decides both the divisor sum and the formula used for
                    // each percentage.
                    final int selectedCriteria = App.getCalorieInfoSelectedCriteria(DailyActivity.this);
                    if (BuildConfig.LOGING) {
                        LogUtil.d("foodCalorieSetting::selectedCriteria = " + selectedCriteria);
                    }
                    if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                        sum = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) + Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) + Float.parseFloat(foodCalorieStatiscticsObject.getFAT());
                    } else if (selectedCriteria != DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                        // 그 밖의 기준은 1일 권장량 대비 비율로 표시한다.
                        sum = 100;
                    } else {
                        float carboCal = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) * 4.0f;
                        float protCal = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) * 4.0f;
                        float fatCal = Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) * 9.0f;
                        sum = carboCal + protCal + fatCal;
                    }

                    if (BuildConfig.LOGING) {
                        LogUtil.d("foodCalorieSetting::sum = " + sum);
                    }

                    // Each nutrient has its own try, so a failed parse leaves only that label at
                    // "(0%)".
                    try {
                        if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                            carboPer = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) / sum;
                        } else if (selectedCriteria != DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                            carboPer = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) / App.USER_ONE_DAY_CARBO;
                        } else {
                            carboPer = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) * 4.0f / sum;
                        }
                        carboPer *= 100.0f;

                        // Exactly 100 shows as "(100%)" without a decimal. NaN, which comes from
                        // 0/0 when every total is zero, shows as "(0%)".
                        if (carboPer == 100.0f) {
                            carboPerent = "(100%)";
                        } else if (Float.isNaN(carboPer)) {
                            carboPerent = "(0%)";
                        } else {
                            carboPerent = "(" + String.format(Locale.KOREA, "%.1f", carboPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                    try {
                        if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                            protPer = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) / sum;
                        } else if (selectedCriteria != DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                            protPer = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) / App.USER_ONE_DAY_PROT;
                        } else {
                            protPer = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) * 4.0f / sum;
                        }
                        protPer *= 100.0f;

                        if (protPer == 100.0f) {
                            protPerent = "(100%)";
                        } else if (Float.isNaN(protPer)) {
                            protPerent = "(0%)";
                        } else {
                            protPerent = "(" + String.format(Locale.KOREA, "%.1f", protPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    try {
                        if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                            // These are the same three cases as for carbo and protein, tested in a
                            // different order.
                            fatPer = (Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) / sum) * 100.0f;
                        } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                            fatPer = (Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) * 9.0f / sum) * 100.0f;
                        } else {
                            fatPer = (Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) / App.USER_ONE_DAY_FAT) * 100.0f;
                        }

                        if (fatPer == 100.0f) {
                            fatPerent = "(100%)";
                        } else if (Float.isNaN(fatPer)) {
                            fatPerent = "(0%)";
                        } else {
                            fatPerent = "(" + String.format(Locale.KOREA, "%.1f", fatPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    try {
                        // Sugar and salt are always compared with the daily amount, whatever
                        // criterion is selected.
                        sugarPer = Float.parseFloat(foodCalorieStatiscticsObject.getSUGAR()) / App.USER_ONE_DAY_SUGAR;
                        sugarPer *= 100.0f;
                        if (sugarPer == 100.0f) {
                            sugarPerent = "(100%)";
                        } else if (Float.isNaN(sugarPer)) {
                            sugarPerent = "(0%)";
                        } else {
                            sugarPerent = "(" + String.format(Locale.KOREA, "%.1f", sugarPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    try {
                        soltPer = Float.parseFloat(foodCalorieStatiscticsObject.getSOLT()) / App.USER_ONE_DAY_SOLT;
                        soltPer *= 100.0f;
                        if (soltPer == 100.0f) {
                            soltPerent = "(100%)";
                        } else if (Float.isNaN(soltPer)) {
                            soltPerent = "(0%)";
                        } else {
                            soltPerent = "(" + String.format(Locale.KOREA, "%.1f", soltPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                    // These parse the totals again. A failure here jumps to the outer catch and
                    // leaves all five text views unchanged.
                    carboCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE())) + "g\n" + carboPerent);
                    protCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN())) + "g\n" + protPerent);
                    fatCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getFAT())) + "g\n" + fatPerent);
                    sugarCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getSUGAR())) + "g\n" + sugarPerent);
                    // Salt is shown in mg with no decimals; the other nutrients are shown in g
                    // with one decimal.
                    soltCalorieTextView.setText(String.format(Locale.KOREA, "%.0f", Float.parseFloat(foodCalorieStatiscticsObject.getSOLT())) + "mg\n" + soltPerent);

                } catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        });
    }

    private void alertShowLogin() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage(getString(R.string.message_login_doit));
        alert_confirm.setNegativeButton(android.R.string.no, null);

        // Yes opens the account screen; no just dismisses the dialog.
        alert_confirm.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountActivity.startAccountActivity(DailyActivity.this);
            }
        });
        alert_confirm.show();
    }

    private void alertShowEmpty() {
        DialogUtils.simpleDialog(this, getString(R.string.message_diary_diary_data_nohave));
    }

    /**
     * Requests ACTIVITY_RECOGNITION. Granting starts the passometer service. Denying stops it and
     * shows a bottom sheet listing the denied permissions.
     */
    private void showPermissonPopupRecognition() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                LogUtil.d("Permission onPermissionGranted");
                startPassometerService();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                LogUtil.d("Permission Denied\n" + deniedPermissions.toString());
                stopPassometerService();
                MuCommonUtilKT.deniedPermissionBottomSheetDialogShow(DailyActivity.this, deniedPermissions);
            }
        };

        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setPermissions("android.permission.ACTIVITY_RECOGNITION")
                .check();
    }
}
