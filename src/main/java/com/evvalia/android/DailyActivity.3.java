package com.evvalia.android;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;

public class DailyActivity extends AppCompatActivity implements View.OnClickListener
{
    private DateObject currentDateObject;
    private FoodCalorieStatiscticsObject foodCalorieStatiscticsObject;
    /**
     * Allowed net calories (target minus exercise), as text. It stays empty until a day with
     * entries has been judged.
     */
    private String currentCalorieA = "";
    /**
     * Net intake (food minus sport), as text. It is set together with currentCalorieA.
     */
    private String currentCalorieB = "";

    private LinearLayout successFailRootLayout;
    private Button successButton, failButton, bmiGoButton;
    private TextView foodCalorieTextView, foodCalorieFixTextView;
    private TextView sportCalorieTextView, sportCalorieFixTextView;
    private ProgressBar foodCalorieProgressBar, foodCalorieFailProgressBar, sportCalorieProgressBar, foodCalorieDangerProgressBar, sportCalorieFailProgressBar;

    /**
     * Recomputes the day's totals and redraws the bars. When the flag is set, the day's statistics
     * row is rebuilt first, for example after an entry was removed.
     */
    public void updateFoodAndSportCalorie(boolean isRegisterToStatistic)
    {
        DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
        // Count and sums are read before any statistics work, so the bars always use these values
        // even if that work fails.
        int count = dbManager.selectDailyRowCount(DBManager.getQueryDateName(currentDateObject));
        float foodCalorie = dbManager.selectDailySumFoodCalorie(DBManager.getQueryDateName(currentDateObject));
        float sportCalorie = dbManager.selectDailySumSportCalorie(DBManager.getQueryDateName(currentDateObject));

        if (isRegisterToStatistic)
        {
            // Any failure while rebuilding statistics is only logged. The progress bars are still
            // updated below.
            try
            {
                ArrayList<DBDiaryRowObject> datas = dbManager.selectDailyFood(DBManager.getQueryDateName(currentDateObject));
                LogUtil.i("칼로리 삭제 후 통계 정보 재 등록");

                if (datas != null && datas.size() > 0)
                    netReqFoodCalorieStatistics(datas);
                else
                {
                    DBDiaryRowObject dbDiaryRowStatisticsObject = new DBDiaryRowObject();
                    // With no food left, the statistics row holds six zero values, in the order
                    // carbohydrate, protein, fat, etc, sugar, salt.
                    dbDiaryRowStatisticsObject.setRegName("0.0," + "0.0," + "0.0," + "0.0," + "0.0," + "0.0");
                    dbDiaryRowStatisticsObject.setRegKind(201);
                    dbDiaryRowStatisticsObject.setRegCalorie(0);
                    dbDiaryRowStatisticsObject.setRegDate(DBManager.getQueryDateName(currentDateObject));

                    // The old statistics row is removed before the insert, so the date keeps a
                    // single kind-201 row.
                    dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject));
                    dbManager.insertDailyRowData(dbDiaryRowStatisticsObject);

                    // get(0) depends on the row inserted just above.
                    dbDiaryRowStatisticsObject = (DBDiaryRowObject) dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 201).get(0);
                    String[] tokenStatistics = dbDiaryRowStatisticsObject.getRegName().split(",");
                    // At least four values are required. Sugar and salt are optional, and a
                    // missing index falls back to "0.0".
                    if (tokenStatistics.length > 3)
                    {
                        foodCalorieStatiscticsObject = new FoodCalorieStatiscticsObject();
                        foodCalorieStatiscticsObject.setCARBOHYDRATE(tokenStatistics[0]);
                        foodCalorieStatiscticsObject.setPROTEIN(tokenStatistics[1]);
                        foodCalorieStatiscticsObject.setFAT(tokenStatistics[2]);
                        foodCalorieStatiscticsObject.setETC(tokenStatistics[3]);
                        try
                        {
                            foodCalorieStatiscticsObject.setSUGAR(tokenStatistics[4]);
                            foodCalorieStatiscticsObject.setSOLT(tokenStatistics[5]);
                        }
                        catch (Exception e)
                        {
                            foodCalorieStatiscticsObject.setSUGAR("0.0");
                            foodCalorieStatiscticsObject.setSOLT("0.0");
                        }
                    }
                    // If fewer than four values were read, the object from an earlier call is
                    // passed unchanged.
                    foodCalorieSetting(foodCalorieStatiscticsObject);
                }
            }
            catch (Exception e)
            {
                LogUtil.e(e);
            }
        }
        dbManager.close();

        setLayoutFoodAndSportProgress(count, foodCalorie, sportCalorie);
    }

    /**
     * Picks the success, fail or neutral layout for the day. Any count of zero or less resets
     * every bar and label.
     */
    private void setLayoutFoodAndSportProgress(int count, float foodCalorie, float sportCalorie)
    {
        LogUtil.e("setLayoutFoodAndSportProgress --> count = " + count);
        if (count > 0)
        {
            final DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            //프로파일(목표섭취/운동칼로리) 정보를 읽어 온다.
            ProfileCalorieObject profileCalorieObj = dbManager.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));
            LogUtil.e("profileCalorieObj = " + profileCalorieObj.toString());
            dbManager.close();

            foodCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));
            sportCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));

            // Fractions are dropped for the bar and the label, so 1234.9 shows as 1234.
            int progress = (int) foodCalorie;
            LogUtil.d("progress : " + progress + ", max = " + (int) profileCalorieObj.getDayTargetCal());
            // All three food bars share the same max and progress; the visibility settings below
            // decide which one is seen.
            foodCalorieProgressBar.setMax((int) profileCalorieObj.getDayTargetCal());
            foodCalorieProgressBar.setProgress(progress);
            foodCalorieDangerProgressBar.setMax((int) profileCalorieObj.getDayTargetCal());
            foodCalorieDangerProgressBar.setProgress(progress);
            foodCalorieFailProgressBar.setMax((int) profileCalorieObj.getDayTargetCal());
            foodCalorieFailProgressBar.setProgress(progress);
            sportCalorieProgressBar.setMax((int) profileCalorieObj.getDayExercise());
            sportCalorieProgressBar.setProgress((int) sportCalorie);
            sportCalorieFailProgressBar.setMax((int) profileCalorieObj.getDayExercise());
            sportCalorieFailProgressBar.setProgress((int) sportCalorie);
            foodCalorieTextView.setText("" + progress);
            foodCalorieFixTextView.setText("/" + (int) profileCalorieObj.getDayTargetCal());
            sportCalorieTextView.setText("" + (int) sportCalorie);
            sportCalorieFixTextView.setText("/" + (int) profileCalorieObj.getDayExercise());
            // A verdict is only given when both the daily target and the exercise goal are
            // positive. Otherwise the BMI button is shown instead of success or fail.
            if (profileCalorieObj.getDayTargetCal() > 0 && profileCalorieObj.getDayExercise() > 0)
            {
                // Success means net intake (food minus sport) stays within the allowed net (target
                // minus exercise). With a target of 2000 and exercise of 300 the allowed net is
                // 1700; food 1900 and sport 250 give 1650, so the day succeeds.
                if ((foodCalorie - sportCalorie) <= (profileCalorieObj.getDayTargetCal() - profileCalorieObj.getDayExercise()))
                {

                    successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_success));
                    foodCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_success_food_text));
                    sportCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_success_sport_text));

                    // Truncated ints are used here, so the figure can differ by one from the float
                    // comparison above. In the success branch it is zero or negative (1650 - 1700
                    // = -50), so Math.abs shows 50 as the margin.
                    int overCalorie = (progress - (int) sportCalorie) - ((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieA = Integer.toString((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieB = Integer.toString(progress - (int) sportCalorie);
                    LogUtil.d("overCalorie = " + overCalorie);
                    String htmlStr = "<font size='9'>(" + Math.abs(overCalorie) + ")</font>";
                    successButton.setText(Html.fromHtml("<font size='13'>성공</font><br/>" + htmlStr), TextView.BufferType.SPANNABLE);
                    successButton.setVisibility(View.VISIBLE);
                    failButton.setVisibility(View.GONE);
                    bmiGoButton.setVisibility(View.GONE);
                    foodCalorieFailProgressBar.setVisibility(View.GONE);
                    sportCalorieProgressBar.setVisibility(View.VISIBLE);
                    sportCalorieFailProgressBar.setVisibility(View.GONE);
                    // A day can succeed while food alone exceeds the target, when sport makes up
                    // the difference. In that case the danger bar replaces the normal food bar.
                    if (foodCalorie <= profileCalorieObj.getDayTargetCal())
                    {
                        foodCalorieProgressBar.setVisibility(View.VISIBLE);
                        foodCalorieDangerProgressBar.setVisibility(View.GONE);
                    }
                    else
                    {
                        foodCalorieProgressBar.setVisibility(View.GONE);
                        foodCalorieDangerProgressBar.setVisibility(View.VISIBLE);
                        foodCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_success_food_over_text));
                    }
                }
                else
                {
                    successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_fail));
                    foodCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_fail_text));
                    sportCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_fail_text));
                    LogUtil.d("**************** " + ((foodCalorie - sportCalorie) - (profileCalorieObj.getDayTargetCal() - profileCalorieObj.getDayExercise())));
                    // Positive here, since the net intake exceeded the allowed net; the absolute
                    // value shows how far over it went.
                    int overCalorie = (progress - (int) sportCalorie) - ((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieA = Integer.toString((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieB = Integer.toString(progress - (int) sportCalorie);
                    LogUtil.d("overCalorie = " + overCalorie);
                    foodCalorieFailProgressBar.setVisibility(View.VISIBLE);
                    foodCalorieProgressBar.setVisibility(View.GONE);
                    foodCalorieDangerProgressBar.setVisibility(View.GONE);
                    sportCalorieFailProgressBar.setVisibility(View.VISIBLE);
                    sportCalorieProgressBar.setVisibility(View.GONE);
                    String htmlStr = "<font size='9'>(" + Math.abs(overCalorie) + ")</font>";
                    failButton.setText(Html.fromHtml("<font size='13'>실패</font><br/>" + htmlStr), TextView.BufferType.SPANNABLE);
                    successButton.setVisibility(View.GONE);
                    failButton.setVisibility(View.VISIBLE);
                    bmiGoButton.setVisibility(View.GONE);
                }
            }
            else
            {
                successButton.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                bmiGoButton.setVisibility(View.VISIBLE);
                successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_basic));
            }
        }
        else
        {
            LogUtil.i("음식/운동 칼로리가 없다. 칼로리 그래프 초기화");
            foodCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));
            sportCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));

            foodCalorieTextView.setText("0");
            foodCalorieFixTextView.setText("/0");
            sportCalorieTextView.setText("0");
            sportCalorieFixTextView.setText("/0");
            foodCalorieProgressBar.setMax(100);
            foodCalorieProgressBar.setProgress(0);
            foodCalorieDangerProgressBar.setProgress(100);
            foodCalorieDangerProgressBar.setMax(0);
            foodCalorieFailProgressBar.setProgress(100);
            foodCalorieFailProgressBar.setMax(0);
            sportCalorieProgressBar.setMax(100);
            sportCalorieProgressBar.setProgress(0);
            sportCalorieFailProgressBar.setMax(100);
            sportCalorieFailProgressBar.setProgress(0);
            foodCalorieProgressBar.setVisibility(View.VISIBLE);
            sportCalorieProgressBar.setVisibility(View.VISIBLE);
            successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_basic));

            // Even with no entries, the profile is read so the BMI button can appear when targets
            // are missing.
            final DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            //프로파일(목표섭취/운동칼로리) 정보를 읽어 온다.
            ProfileCalorieObject profileCalorieObj = dbManager.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));
            LogUtil.e("profileCalorieObj = " + profileCalorieObj.toString());
            dbManager.close();
            if (profileCalorieObj.getDayTargetCal() > 0 && profileCalorieObj.getDayExercise() > 0)
            {
                successButton.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                bmiGoButton.setVisibility(View.GONE);
            }
            else
            {
                successButton.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                bmiGoButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
