package com.evvalia.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBMainRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.ui.ColorCircleDrawable;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Shows one day's diary: meal and exercise calories, water, checklist, pedometer, body
 * measurements, photos and notes. Photo and note views route taps to this activity's onClick.
 */
public class DailyActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Checklist counters for the day. Both are reset on the worker before the list is rebuilt.
	 */
	private int currentCheckListCount 									= 0;
	private int checkListSize 											= 0;

	private TextView minusWeightTextView;
	private TextView nowWeightTextView;
	private TextView nowSmmassTextView;
	private TextView nowBfmassTextView;
	private ImageButton nowWeightEditImageButton;
	private ImageButton nowSmmassEditImageButton;
	private ImageButton nowBfmassEditImageButton;
	private LinearLayout checklistParentLayout;
	private TextView checkListCountTextView;

	private LinearLayout notePicsLayout;
	private ImageView noteImageView1;
	private ImageView noteImageView2;
	private ImageView noteImageView3;
	private RelativeLayout noteTextLayout;
	private TextView noteTextView;

	private ImageView diaryMemoImageView;
	private RelativeLayout diaryMemoTextLayout;
	private TextView diaryMemoTextView;

	private TextView countDungTextView;

	private ProgressBar pedoCalProgressBar;
	private TextView countPedoTextView;
	private Button initPedoButton;
	private Button endPedoButton;

	/**
	 * Stays null until a statistics row with at least four fields is parsed, or the day turns out
	 * to have no such row.
	 */
	private FoodCalorieStatiscticsObject foodCalorieStatiscticsObject	= null;
	private ProfileObject profile;
	private DBMensManager mensDb;
	private TextView mensStartTextView;
	private TextView mensEndTextView;

	private TextView pedoCalTextView;

	/**
	 * Written by the worker thread in setLayoutData and read by its UI runnables.
	 */
	private DBDiaryRowObject weightRowObject;
	private DBDiaryRowObject smmassRowObject;
	private DBDiaryRowObject bfmassRowObject;
	private DBDiaryRowObject passometerRowObject;

	private DateObject intentDateObject;
	private DateObject currentDateObject;

	private ProgressBar progressBar;

	private TextView calMorningTextView;
	private TextView calMSnackTextView;
	private TextView calNoonTextView;
	private TextView calNSnackTextView;
	private TextView calDinnerTextView;
	private TextView calDSnackTextView;
	private TextView calSportTextView;
	private TextView mlWaterTextView;

	private ImageView breakDiaryYnImageView;
	private ImageView snackMDiaryYnImageView;
	private ImageView lunchDiaryYnImageView;
	private ImageView snackDiaryYnImageView;
	private ImageView dinnerDiaryYnImageView;
	private ImageView snackNDiaryYnImageView;
	private ImageView sportDiaryYnImageView;


	/**
	 * Loads the day's diary, checklist, passometer, food and photo data on a worker thread
	 * and then refreshes the daily views on the UI thread.
	 */
	public void setLayoutData()
	{
		// Only creating and starting the thread runs inside this try. An exception thrown in the
		// worker or in its UI runnables is not caught by the catch below.
		try
		{
			// Posted so it takes effect whether or not setLayoutData is called on the UI thread.
			runOnUiThread( new Runnable(){ public void run(){if(BuildConfig.LOGING)LogUtil.d("progressBar.setVisibility(View.VISIBLE)"); progressBar.setVisibility(View.VISIBLE);}});

			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {

					// Read on the worker. The UI runnable later reads profile for the current and
					// goal weight.
					profile = ProfileObject.getProfileObjectFileRead();
					if(profile!=null)LogUtil.d("profile = "+profile.toString());

					if(BuildConfig.LOGING)LogUtil.d("getTableName() = "+DBManager.getTableName(currentDateObject));
					DBManager dbManager 									= new DBManager(DailyActivity.this, DBManager.getTableName(currentDateObject));
					weightRowObject 										= dbManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 100);
					smmassRowObject 										= dbManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 101);
					bfmassRowObject 										= dbManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 102);

					int countDiary = dbManager.selectDailyRowCount(DBManager.getQueryDateName(currentDateObject));
					float foodCal = dbManager.selectDailySumFoodCalorie(DBManager.getQueryDateName(currentDateObject));
					float spCal = dbManager.selectDailySumSportCalorie(DBManager.getQueryDateName(currentDateObject));

					// The UI runnable iterates these lists and reads water, notes, diaryMemos and
					// dungs by size without null checks. So selectDailyRow must return a list even
					// for a day with no rows.
					ArrayList<DBDiaryRowObject> breakfast 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 0);
					ArrayList<DBDiaryRowObject> lunch 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 1);
					ArrayList<DBDiaryRowObject> dinner 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 2);
					ArrayList<DBDiaryRowObject> snack 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 3);
					ArrayList<DBDiaryRowObject> snack_m 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 8);
					ArrayList<DBDiaryRowObject> snack_n 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 9);
					ArrayList<DBDiaryRowObject> water 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 7);
					ArrayList<DBDiaryRowObject> sports 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 4);
					ArrayList<DBDiaryRowObject> notes 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 6);
					ArrayList<DBDiaryRowObject> diaryMemos 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 307);

					int countDiaryBreakfast 								= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 300);
					int countDiaryLunchRaw 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 301);
					int countDiaryDinnerRaw 								= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 302);
					int countDiarySnack 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 303);
					int countDiarySnackMRaw 								= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 308);
					int countDiarySnackN 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 309);

					int countDiarySport 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 304);
					dbManager.getLastDiaryWaterData(intentDateObject.getYearMonth(), intentDateObject.getDateHynhenFormat());

					// Sorted on the worker before the UI post, so checklist rows are added in
					// alarm-time order.
					final ArrayList<DBCheckListDataObject> chkList 			= DBCheckListManager.getInstance(DailyActivity.this).selectOneDayCheckList(DBManager.getQueryDateName(currentDateObject));

					Collections.sort(chkList, new Comparator<DBCheckListDataObject>(){

						@Override
						public int compare(DBCheckListDataObject object, DBCheckListDataObject object2) {
							// Builds hour*100+minute as text and then as a number. So 9:30 gives
							// "930" and 10:05 gives "1005", and numeric comparison puts them in
							// clock order. This holds while minutes stay in 0-99 and the value
							// fits an int.
							String o1Time 		= String.format("%d%02d", object.getAlarmHour(), object.getAlarmMin());
							String o2Time 		= String.format("%d%02d", object2.getAlarmHour(), object2.getAlarmMin());

							if(BuildConfig.LOGING)LogUtil.i("o1Time:"+o1Time+"//o2Time:"+o2Time);
							if(Integer.parseInt(o1Time) > Integer.parseInt(o2Time))return 1;
							else if(Integer.parseInt(o1Time) == Integer.parseInt(o2Time))
							{
								// Ties on alarm time fall back to the registration date with
								// hyphens stripped, compared numerically, so older entries sort
								// first. getRegDate must hold only digits and hyphens and fit an
								// int once stripped. Otherwise parseInt throws on the worker
								// thread and none of the UI posts below run.
								String o1regTime 	= object.getRegDate().replace("-", "");
								String o2regTime 	= object2.getRegDate().replace("-", "");

								if(BuildConfig.LOGING)LogUtil.i("o1regTime:"+o1regTime+"//o2regTime:"+o2regTime);

								if(Integer.parseInt(o1regTime) > Integer.parseInt(o2regTime))return 1;
								else if(Integer.parseInt(o1regTime) == Integer.parseInt(o2regTime))return 0;
								else return -1;
							}
							else return -1;
						}
					});

					// Reset on the worker before the rebuild, so counts from a previous load do
					// not carry over. checkListSize is set again on the UI thread when the list is
					// not empty.
					currentCheckListCount 									= 0;
					checkListSize  											= 0;

					// This post is queued before the rest of the day's data is read, so the
					// checklist can appear ahead of the other views.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {

							// Cleared first so repeated loads do not stack duplicate rows.
							checklistParentLayout.removeAllViews();

							if(chkList.size()>0)
							{
								checkListSize 	= chkList.size();
								checkListCountTextView.setVisibility(View.VISIBLE);

								Iterator<DBCheckListDataObject> iter = chkList.iterator();

								while(iter.hasNext())
								{
									DBCheckListDataObject child = iter.next();
									onAddCheckList(child);
								}

							}
							else checkListCountTextView.setVisibility(View.GONE);

						}
					});

					final ArrayList<DBDiaryRowObject> passometers 			= DBPassometerManager.getInstance(DailyActivity.this).selectPassometerRow(DBManager.getQueryDateName(currentDateObject));
					// Only the first passometer row for the day is used. When there is none, a
					// placeholder with 0 steps is built, so passometerRowObject is non-null by the
					// time the UI runnable reads it.
					if(passometers.size()>0) passometerRowObject 			= passometers.get(0);
					else
					{
						passometerRowObject 								= new DBDiaryRowObject();
						passometerRowObject.setRegCalorie(0f);
						passometerRowObject.setRegDate(currentDateObject.getDateHynhenFormat());
						passometerRowObject.setRegKind(5);
						passometerRowObject.setRegName("만보기");
					}


					// 식생활 데이터 전체 불러와서 가로리 통계 정보
					ArrayList<DBDiaryRowObject> foodAll = dbManager.selectDailyFood(DBManager.getQueryDateName(currentDateObject));

					boolean foodCheck = dbManager.selectDailyFoodCalCehck(
							DBManager.getQueryDateName(currentDateObject));

					final ArrayList<DBDiaryRowObject> dungs 				= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200);
					ArrayList<DBDiaryRowObject> foodStatistics 				= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 201);
					dbManager.selectTermWeight(DBManager.getTableName(currentDateObject));

					if(foodStatistics!=null)
					{
						if(foodStatistics.size()>0)
						{
							// The statistics row stores nutrient values in its name as a
							// comma-separated list: carbohydrate, protein, fat, etc, then
							// optionally sugar and salt. With exactly four fields, e.g.
							// "52.1,20.0,10.5,3.0", sugar and salt fall back to "0.0" through the
							// catch below.
							String[] ap = foodStatistics.get(0).getRegName().split(",");

							if(ap.length>3)
							{
								foodCalorieStatiscticsObject 				= new FoodCalorieStatiscticsObject();
								foodCalorieStatiscticsObject.setCARBOHYDRATE(ap[0]);
								foodCalorieStatiscticsObject.setPROTEIN(ap[1]);
								foodCalorieStatiscticsObject.setFAT(ap[2]);
								foodCalorieStatiscticsObject.setETC(ap[3]);

								try
								{
									// If only the sugar field is present, the exception on the
									// salt field resets both sugar and salt to "0.0".
									foodCalorieStatiscticsObject.setSUGAR(ap[4]);
									foodCalorieStatiscticsObject.setSOLT(ap[5]);
								}
								catch (Exception e)
								{
									foodCalorieStatiscticsObject.setSUGAR("0.0");
									foodCalorieStatiscticsObject.setSOLT("0.0");
								}
							}

							// With fewer than four fields the object is not rebuilt. Whatever the
							// field already held, null on the first load, is what gets passed
							// here.
							foodCalorieSetting(foodCalorieStatiscticsObject);
						}
						else 
						{
							foodCalorieStatiscticsObject 				= new FoodCalorieStatiscticsObject();
							foodCalorieStatiscticsObject.setCARBOHYDRATE("0.0");
							foodCalorieStatiscticsObject.setPROTEIN("0.0");
							foodCalorieStatiscticsObject.setFAT("0.0");
							foodCalorieStatiscticsObject.setETC("0.0");
							foodCalorieStatiscticsObject.setSUGAR("0.0");
							foodCalorieStatiscticsObject.setSOLT("0.0");
							foodCalorieSetting(foodCalorieStatiscticsObject);
						}
					}
					else
					{
						foodCalorieStatiscticsObject 				= new FoodCalorieStatiscticsObject();
						foodCalorieStatiscticsObject.setCARBOHYDRATE("0.0");
						foodCalorieStatiscticsObject.setPROTEIN("0.0");
						foodCalorieStatiscticsObject.setFAT("0.0");
						foodCalorieStatiscticsObject.setETC("0.0");
						foodCalorieStatiscticsObject.setSUGAR("0.0");
						foodCalorieStatiscticsObject.setSOLT("0.0");
						foodCalorieSetting(foodCalorieStatiscticsObject);
					}

					if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
					if(BuildConfig.LOGING)LogUtil.e("%%food.size() = "+foodAll.size()+"%%%%%%%%");
					if(BuildConfig.LOGING)LogUtil.e("%%foodCheck = "+foodCheck+"%%%%%%%%");
					if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

					// Statistics are requested from the network only when the day has food rows
					// and selectDailyFoodCalCehck returned true.
					if(foodAll != null && foodAll.size() > 0 && foodCheck)
					{
						netReqFoodCalorieStatistics(foodAll);
					}

					// The database is closed before the UI post. The runnable uses only values
					// already read into locals and fields.
					dbManager.close();

					if(BuildConfig.LOGING)LogUtil.d("breakfast size = "+(breakfast==null?null:breakfast.size()));
					if(BuildConfig.LOGING)LogUtil.d("lunch size = "+(lunch==null?null:lunch.size()));
					if(BuildConfig.LOGING)LogUtil.d("dinner size = "+(dinner==null?null:dinner.size()));
					if(BuildConfig.LOGING)LogUtil.d("snack size = "+(snack==null?null:snack.size()));
					if(BuildConfig.LOGING)LogUtil.d("water size = "+(water==null?null:water.size()));
					if(BuildConfig.LOGING)LogUtil.d("sports size = "+(sports==null?null:sports.size()));

					mensDb = new DBMensManager(DailyActivity.this);
					final DBMainRowObject mensRow = mensDb.selectMensRowNew(currentDateObject.getDateFormat());
					mensDb.close();

					try
					{
						// mensRow may be null. The exception from toString is swallowed, so this
						// log line cannot stop the load.
						LogUtil.e("DBMainRowObject mainRow:" + mensRow.toString());
					}
					catch(Exception e)
					{

					}

					// Final copies so the UI runnable can capture these counts.
					final int countDiarySnackM = countDiarySnackMRaw;
					final int countDiaryLunch = countDiaryLunchRaw;
					final int countDiaryDinner = countDiaryDinnerRaw;

					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							setYearMonthDayText();

							float mornSum = 0;
							int mornCount = 0;
							Iterator<DBDiaryRowObject> iter 		= breakfast.iterator();

							while(iter.hasNext())
							{
								DBDiaryRowObject child 				= iter.next();
								mornSum += child.getRegCalorie();
								mornCount++;
							}

							if(mornSum>0)
							{
								calMorningTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMorningTextView.setTextColor(getResources().getColor(R.color.t1_white));
								// The share is this meal's kcal against the day's food total
								// foodCal, so 450 of 1800 kcal shows "450\nkcal\n(25%)". The three
								// branches distinguish calories logged, entries logged with 0 kcal
								// (food colour, 0%), and no entries (grey, plain "kcal"). The same
								// pattern repeats for each meal below.
								calMorningTextView.setText((int)mornSum+"\nkcal\n("+(int)(mornSum*100/foodCal)+"%)");
							}
							else if(mornSum==0 && mornCount>0)
							{
								calMorningTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMorningTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calMorningTextView.setText((int)mornSum+"\nkcal\n(0%)");
							}
							else
							{
								calMorningTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calMorningTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calMorningTextView.setText("kcal");
							}

							if(BuildConfig.LOGING)LogUtil.d("아침 식사 칼로리 합산 : "+mornSum);

							// The marker appears when at least one diary entry exists for the
							// meal.
							if(countDiaryBreakfast>0)
							{
								breakDiaryYnImageView.setVisibility(View.VISIBLE);
								breakDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else breakDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("아침 일기 갯수 : "+countDiaryBreakfast);

							float mSum = 0;
							int mCount = 0;
							Iterator<DBDiaryRowObject> m_iter = snack_m.iterator();
							while(m_iter.hasNext())
							{
								DBDiaryRowObject child = m_iter.next();
								mSum += child.getRegCalorie();

								mCount++;
							}

							if(mSum>0)
							{
								calMSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calMSnackTextView.setText(((int)mSum)+"\nkcal\n("+(int)(mSum*100/foodCal)+"%)");
							}
							else if(mSum==0 && mCount>0)
							{
								calMSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calMSnackTextView.setText(((int)mSum)+"\nkcal\n(0%)");
							}
							else
							{
								calMSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calMSnackTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calMSnackTextView.setText("kcal");
							}

							if(BuildConfig.LOGING)LogUtil.d("오전 간식 칼로리 합산 : "+mSum);

							if(countDiarySnackM>0)
							{
								snackMDiaryYnImageView.setVisibility(View.VISIBLE);
								snackMDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else snackMDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("오전간식 일기 갯수 : "+countDiarySnackM);

							float lunchSum = 0;
							int lunchCount = 0;
							Iterator<DBDiaryRowObject> lunch_iter = lunch.iterator();
							while(lunch_iter.hasNext())
							{
								DBDiaryRowObject child = lunch_iter.next();
								lunchSum += child.getRegCalorie();

								lunchCount++;
							}

							if(lunchSum>0)
							{
								calNoonTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNoonTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNoonTextView.setText(((int)lunchSum)+"\nkcal\n("+(int)(lunchSum*100/foodCal)+"%)");
							}
							else if(lunchSum==0 && lunchCount>0)
							{
								calNoonTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNoonTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNoonTextView.setText(((int)lunchSum)+"\nkcal\n(0%)");
							}
							else
							{
								calNoonTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calNoonTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calNoonTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("점심 식사 칼로리 합산 : "+lunchSum);

							if(countDiaryLunch>0)
							{
								lunchDiaryYnImageView.setVisibility(View.VISIBLE);
								lunchDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else lunchDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("점심 일기 갯수 : "+countDiaryLunch);

							float snackSum = 0;
							int snackCount = 0;
							Iterator<DBDiaryRowObject> snack_iter = snack.iterator();
							while(snack_iter.hasNext())
							{
								DBDiaryRowObject child = snack_iter.next();
								snackSum += child.getRegCalorie();
								snackCount++;
							}

							if(snackSum>0)
							{
								calNSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNSnackTextView.setText(((int)snackSum)+"\nkcal\n("+(int)(snackSum*100/foodCal)+"%)");
							}
							else if(snackSum==0 && snackCount>0)
							{
								calNSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNSnackTextView.setText(((int)snackSum)+"\nkcal\n(0%)");
							}
							else
							{
								calNSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calNSnackTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calNSnackTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("오후 간식 칼로리 합산 : "+snackSum);
							if(countDiarySnack>0)
							{
								snackDiaryYnImageView.setVisibility(View.VISIBLE);
								snackDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else snackDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("오후간식 일기 갯수 : "+countDiarySnack);

							float dinnerSum = 0;
							int dinnerCount = 0;
							Iterator<DBDiaryRowObject> dinner_iter = dinner.iterator();
							while(dinner_iter.hasNext())
							{
								DBDiaryRowObject child = dinner_iter.next();
								dinnerSum += child.getRegCalorie();
								dinnerCount++;
							}

							if(dinnerSum>0)
							{
								calDinnerTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDinnerTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDinnerTextView.setText(((int)dinnerSum)+"\nkcal\n("+(int)(dinnerSum*100/foodCal)+"%)");
							}
							else if(dinnerSum==0 && dinnerCount>0)
							{
								calDinnerTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDinnerTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDinnerTextView.setText(((int)dinnerSum)+"\nkcal\n(0%)");
							}
							else
							{
								calDinnerTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calDinnerTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calDinnerTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("저녁 식사 칼로리 합산 : "+dinnerSum);

							if(countDiaryDinner>0)
							{
								dinnerDiaryYnImageView.setVisibility(View.VISIBLE);
								dinnerDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else dinnerDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("저녁 일기 갯수 : "+countDiaryDinner);

							float nSum = 0;
							int nCount = 0;
							Iterator<DBDiaryRowObject> n_iter = snack_n.iterator();
							while(n_iter.hasNext())
							{
								DBDiaryRowObject child = (DBDiaryRowObject) n_iter.next();
								nSum += child.getRegCalorie();
								nCount++;
							}

							if(nSum>0)
							{
								calDSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDSnackTextView.setText(((int)nSum)+"\nkcal\n("+(int)(nSum*100/foodCal)+"%)");
							}
							else if(nSum==0 && nCount>0)
							{
								calDSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDSnackTextView.setText(((int)nSum)+"\nkcal\n(0%)");
							}
							else
							{
								calDSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calDSnackTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calDSnackTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("야식 칼로리 합산 : "+nSum);

							if(countDiarySnackN>0)
							{
								snackNDiaryYnImageView.setVisibility(View.VISIBLE);
								snackNDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else snackNDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("야식 일기 갯수 : "+countDiarySnackN);

							float sportSum = 0;
							Iterator<DBDiaryRowObject> sport_iter = sports.iterator();
							while(sport_iter.hasNext())
							{
								DBDiaryRowObject child = sport_iter.next();
								sportSum += child.getRegCalorie();
							}

							if(sportSum>0)
							{
								calSportTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_sport_color)));
								calSportTextView.setTextColor(getResources().getColor(R.color.t1_white));
								// Exercise shows only its total, with no share of the food total.
								calSportTextView.setText(((int)sportSum)+"\nkcal");
							}
							else 
							{
								calSportTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calSportTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calSportTextView.setText("kcal");
							}

							if(BuildConfig.LOGING)LogUtil.d("운동 정보 칼로리 합산 : "+sportSum);

							if(countDiarySport>0)
							{
								sportDiaryYnImageView.setVisibility(View.VISIBLE);
								sportDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else sportDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("야식 일기 갯수 : "+countDiarySnackN);

							if(BuildConfig.LOGING)LogUtil.d("water : "+String.valueOf(water));

							if(water.size()>0)
							{
								String mls = water.get(0).getRegName();

								if(BuildConfig.LOGING)LogUtil.d("mls : "+mls);
								int mlSum = 0;

								try
								{
									// The water row's name is a comma-separated list of millilitre
									// amounts, e.g. "200, 300,250" sums to 750. Parsing stops at
									// the first entry that is not an integer, keeping the sum of
									// the entries before it. An empty name yields 0 and the grey
									// "ml" state.
									String mlSplits[] = mls.split(",");

									if(BuildConfig.LOGING)LogUtil.d("mlSplits : "+mlSplits);

									int mlItemSize = mlSplits.length;

									for(int ml=0; ml<mlItemSize; ml++)
									{
										mlSum += Integer.parseInt(mlSplits[ml].trim());
									}
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								if(BuildConfig.LOGING)LogUtil.d("mlSum = "+mlSum);

								if(mlSum>0)
								{
									mlWaterTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_water_color)));
									mlWaterTextView.setTextColor(getResources().getColor(R.color.t1_white));
									mlWaterTextView.setText(mlSum+"\nml");
								}
								else 
								{
									mlWaterTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
									mlWaterTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									mlWaterTextView.setText("ml");
								}
							}
							else 
							{
								mlWaterTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								mlWaterTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								mlWaterTextView.setText("ml");
							}


							// Up to three note photos are stored under the day's query date name,
							// the second and third with "1" and "2" appended.
							File fileNote1 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject));
							File fileNote2 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"1");
							File fileNote3 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"2");

							if(BuildConfig.LOGING)LogUtil.d("fileNote1 = "+fileNote1);
							if(BuildConfig.LOGING)LogUtil.d("fileNote2 = "+fileNote2);
							if(BuildConfig.LOGING)LogUtil.d("fileNote3 = "+fileNote3);

							int imageCount 	= 0;
							if(fileNote1.exists())
							{
								imageCount++;

								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileNote1.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileNote1.length());

									ExifInterface exif 			= new ExifInterface(fileNote1.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 				= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									// Orientation is read before the size tags. If either size tag
									// is missing, getAttribute returns null and parseInt throws.
									// The catch then keeps the orientation already read, while the
									// sizes stay 0, which selects inSampleSize 1.
									exifImgWidth 				= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 				= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								// Images wider or taller than 1500 px are decoded at half size in
								// each dimension. A 3000x4000 photo becomes 1500x2000, which with
								// RGB_565 at 2 bytes per pixel takes about 6 MB instead of 24 MB.
								// Unknown sizes (0) decode at full size.
								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileNote1.getAbsolutePath(),options);

								// Only the three pure rotations are applied. Normal, mirrored and
								// any other EXIF orientation values leave the bitmap as decoded.
								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								noteImageView1.setVisibility(View.VISIBLE);
								noteImageView1.setScaleType(ScaleType.CENTER_CROP);
								noteImageView1.setImageBitmap(img);
								noteImageView1.setOnClickListener(DailyActivity.this);
							}
							else noteImageView1.setVisibility(View.INVISIBLE);

							if(fileNote2.exists())
							{
								imageCount++;
								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileNote2.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileNote2.length());

									ExifInterface exif 				= new ExifInterface(fileNote2.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 					= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									exifImgWidth 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileNote2.getAbsolutePath(),options);

								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								noteImageView2.setVisibility(View.VISIBLE);
								noteImageView2.setScaleType(ScaleType.CENTER_CROP);
								noteImageView2.setImageBitmap(img);
								noteImageView2.setOnClickListener(DailyActivity.this);
							}
							else noteImageView2.setVisibility(View.INVISIBLE);

							if(fileNote3.exists())
							{
								imageCount++;
								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileNote3.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileNote3.length());

									ExifInterface exif 				= new ExifInterface(fileNote3.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 					= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									exifImgWidth 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileNote3.getAbsolutePath(),options);

								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								noteImageView3.setVisibility(View.VISIBLE);
								noteImageView3.setScaleType(ScaleType.CENTER_CROP);
								noteImageView3.setImageBitmap(img);
								noteImageView3.setOnClickListener(DailyActivity.this);
							}
							else noteImageView3.setVisibility(View.INVISIBLE);

							// The photo row is hidden only when none of the three files exists.
							if(imageCount>0)
							{
								notePicsLayout.setVisibility(View.VISIBLE);
							}
							else notePicsLayout.setVisibility(View.GONE);

							if(notes.size()>0)
							{
								noteTextLayout.setVisibility(View.VISIBLE);
								// Only the first note row is shown; the same applies to diary
								// memos below.
								noteTextView.setText(notes.get(0).getRegName());
								noteTextLayout.setOnClickListener(DailyActivity.this);
							}
							else noteTextLayout.setVisibility(View.GONE);

							// The memo photo uses the same name with "_dm" appended. Unlike the
							// note photos, it is removed from the layout with GONE when absent.
							File fileDN 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"_dm");

							if(BuildConfig.LOGING)LogUtil.d("fileDN = "+fileDN);

							if(fileDN.exists())
							{
								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileDN.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileDN.length());

									ExifInterface exif 				= new ExifInterface(fileDN.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 					= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									exifImgWidth 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileDN.getAbsolutePath(),options);

								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								diaryMemoImageView.setVisibility(View.VISIBLE);
								diaryMemoImageView.setScaleType(ScaleType.CENTER_CROP);
								diaryMemoImageView.setImageBitmap(img);
								diaryMemoImageView.setOnClickListener(DailyActivity.this);
							}
							else diaryMemoImageView.setVisibility(View.GONE);

							if(diaryMemos.size()>0)
							{
								diaryMemoTextLayout.setVisibility(View.VISIBLE);
								diaryMemoTextView.setText(diaryMemos.get(0).getRegName());
								diaryMemoTextLayout.setOnClickListener(DailyActivity.this);
							}
							else diaryMemoTextLayout.setVisibility(View.GONE);

							// The count is kept in the first row's calorie field, truncated to an
							// integer. A day without a row shows 0.
							if(dungs.size()>0) countDungTextView.setText((int)dungs.get(0).getRegCalorie()+"");
							else countDungTextView.setText("0");

							if(DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) // 오늘 날짜
							{
								// Live counts from PassometerService are used only for today and
								// only while the pedometer preference is on. Otherwise the stored
								// row's value is shown.
								if(getSharedPreferences("Diet", MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false))
								{
									pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
									countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
									// Steps are converted at 0.0334 kcal per step and truncated,
									// so 3000 steps show 100 kcal.
									pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334f)));

									endPedoButton.setText("종료");
								}
								else
								{
									if(passometerRowObject!=null && (int)passometerRowObject.getRegCalorie()>-1)
									{
										// The passometer row keeps the step count in its calorie
										// field. It feeds both the progress bar and the step text.
										pedoCalProgressBar.setProgress((int)passometerRowObject.getRegCalorie());
										countPedoTextView.setText(String.valueOf((int)passometerRowObject.getRegCalorie()));
										pedoCalTextView.setText(String.valueOf((int)((int)passometerRowObject.getRegCalorie() * 0.0334f)));
									}
									else
									{
										pedoCalProgressBar.setProgress(0);
										countPedoTextView.setText("0");
										pedoCalTextView.setText("0");
									}

									endPedoButton.setText("실행");
								}

								initPedoButton.setVisibility(View.VISIBLE);
								endPedoButton.setVisibility(View.VISIBLE);
							}
							else
							{
								// Past days always show the stored value and hide both buttons, so
								// the pedometer buttons appear only for today.
								if(passometerRowObject!=null)
								{
									pedoCalProgressBar.setProgress((int)passometerRowObject.getRegCalorie());
									countPedoTextView.setText(String.valueOf((int)passometerRowObject.getRegCalorie()));
									pedoCalTextView.setText(String.valueOf((int)((int)passometerRowObject.getRegCalorie() * 0.0334f)));
								}
								else
								{
									pedoCalProgressBar.setProgress(0);
									countPedoTextView.setText("0");
									pedoCalTextView.setText("0");
								}

								endPedoButton.setVisibility(View.GONE);
								initPedoButton.setVisibility(View.GONE);
							}

							// The mens fields are active only when APP_MENS_ONOFF_TYPE is 1;
							// otherwise they are blanked and made unclickable. When mensRow is
							// null, the text colours keep whatever they were.
							if(App.APP_MENS_ONOFF_TYPE == 1)
							{
								mensStartTextView.setText("생리\n시작일");
								mensStartTextView.setClickable(true);
								mensEndTextView.setText("생리\n종료일");
								mensEndTextView.setClickable(true);

								if(mensRow!=null)
								{
									if(mensRow.isStartDay())mensStartTextView.setTextColor(getResources().getColor(R.color.t3_orange_550));
									else mensStartTextView.setTextColor(getResources().getColor(R.color.t2_black));

									if(mensRow.isEndDay())mensEndTextView.setTextColor(getResources().getColor(R.color.t3_orange_550));
									else mensEndTextView.setTextColor(getResources().getColor(R.color.t2_black));
								}
							}
							else
							{
								mensStartTextView.setText("");
								mensStartTextView.setClickable(false);
								mensEndTextView.setText("");
								mensEndTextView.setClickable(false);
							}

							float nowWeight 		= 0;
							float goalWeight 		= 0;

							try
							{
								// profile is null when the file read returned nothing, and the
								// resulting exception is caught. goalWeight then stays 0, while
								// nowWeight keeps whatever was parsed before the failure.
								nowWeight = Float.parseFloat(profile.getWeight());
								goalWeight = Float.parseFloat(profile.getGoal_weight());

							}
							catch(Throwable e)
							{
								goalWeight = 0;
							}

							if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
							if(BuildConfig.LOGING)LogUtil.e("goalWeight:"+goalWeight);
							if(BuildConfig.LOGING)LogUtil.e("nowWeight:"+nowWeight);
							if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

							// A missing or zero goal shows a fixed "-0kg" placeholder instead of a
							// difference.
							if(goalWeight == 0)
							{
								minusWeightTextView.setText("(목표 -0kg)");
							}

							// All three body values are first reset to the input prompt. The
							// branches below overwrite a value only when data exists for it.
							nowWeightEditImageButton.setVisibility(View.VISIBLE);
							nowWeightTextView.setText("입력");
							nowWeightTextView.setTextColor(getResources().getColor(R.color.a_4));

							nowSmmassEditImageButton.setVisibility(View.VISIBLE);
							nowSmmassTextView.setText("입력");
							nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));

							nowBfmassEditImageButton.setVisibility(View.VISIBLE);
							nowBfmassTextView.setText("입력");
							nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));

							// A weight entered for this date takes precedence over the profile
							// weight, and the masses below are converted against it.
							if(weightRowObject!=null && weightRowObject.getRegCalorie()>0)
							{
								LogUtil.d("db weight = " + weightRowObject.getRegCalorie());

								if(weightRowObject.getRegCalorie() > 0)
								{
									nowWeightEditImageButton.setVisibility(View.GONE);
									nowWeightTextView.setText(String.valueOf(weightRowObject.getRegCalorie()));
									nowWeightTextView.setTextColor(Color.parseColor("#b73144"));

									if(goalWeight > 0)
									{
										// Signed difference of goal minus current, one decimal, so
										// goal 60 and current 65.5 show "-5.5".
										minusWeightTextView.setText("(목표 "+String.format("%+.1f",goalWeight - weightRowObject.getRegCalorie())+"kg)");
									}
								}
								else
								{
									minusWeightTextView.setText("(목표 -0kg)");
								}

								if(smmassRowObject !=null)
								{
									if(smmassRowObject.getRegCalorie()>0)
									{
										nowSmmassEditImageButton.setVisibility(View.GONE);

										// A unit of "0" means the stored value is a percentage: 40
										// at 70 kg shows "28.0(40.0%)". Any other unit means
										// kilograms: 28 at 70 kg shows the same "28.0(40.0%)".
										// getRegUnit must not return null here.
										if(smmassRowObject.getRegUnit().trim().equals("0"))
										{
											nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie() * weightRowObject.getRegCalorie()/100)+"("+String.format("%.1f", smmassRowObject.getRegCalorie())+"%)");
											nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
										else
										{
											nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie())+"("+String.format("%.1f", (smmassRowObject.getRegCalorie() / weightRowObject.getRegCalorie())*100)+"%)");
											nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
									}
									else
									{
										nowSmmassEditImageButton.setVisibility(View.VISIBLE);
										nowSmmassTextView.setText("입력");
										nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}
								}
								else
								{
									nowSmmassEditImageButton.setVisibility(View.VISIBLE);
									nowSmmassTextView.setText("입력");
									nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
								}

								if(bfmassRowObject != null)
								{
									if(bfmassRowObject.getRegCalorie()>0)
									{
										nowBfmassEditImageButton.setVisibility(View.GONE);

										if(bfmassRowObject.getRegUnit().trim().equals("0"))
										{
											nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie() * weightRowObject.getRegCalorie()/100)+"("+String.format("%.1f", bfmassRowObject.getRegCalorie())+"%)");
											nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
										else
										{
											nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie())+"("+String.format("%.1f", (bfmassRowObject.getRegCalorie() / weightRowObject.getRegCalorie())*100)+"%)");
											nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
									}
									else
									{
										nowBfmassEditImageButton.setVisibility(View.VISIBLE);
										nowBfmassTextView.setText("입력");
										nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}
								}
								else
								{
									nowBfmassEditImageButton.setVisibility(View.VISIBLE);
									nowBfmassTextView.setText("입력");
									nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
								}
							}
							else if(weightRowObject==null || (weightRowObject != null && weightRowObject.getRegCalorie()==0))
							{
								if(nowWeight>0)
								{
									minusWeightTextView.setText("(목표 -0kg)");

									if(smmassRowObject!=null)
									{
										if(smmassRowObject.getRegCalorie()>0)
										{
											nowSmmassEditImageButton.setVisibility(View.GONE);

											if(smmassRowObject.getRegUnit().trim().equals("0"))
											{
												nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie() * nowWeight/100)+"("+String.format("%.1f", smmassRowObject.getRegCalorie())+"%)");
												nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
											else
											{
												nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie())+"("+String.format("%.1f", (smmassRowObject.getRegCalorie() / nowWeight)*100)+"%)");
												nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
										}
										else
										{
											nowSmmassEditImageButton.setVisibility(View.VISIBLE);
											nowSmmassTextView.setText("입력");
											nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
										}
									}
									else
									{
										nowSmmassEditImageButton.setVisibility(View.VISIBLE);
										nowSmmassTextView.setText("입력");
										nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}

									if(bfmassRowObject != null)
									{
										if(bfmassRowObject.getRegCalorie()>0)
										{
											nowBfmassEditImageButton.setVisibility(View.GONE);

											if(bfmassRowObject.getRegUnit().trim().equals("0"))
											{
												nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie() * nowWeight/100)+"("+String.format("%.1f", bfmassRowObject.getRegCalorie())+"%)");
												nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
											else
											{
												nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie())+"("+String.format("%.1f", (bfmassRowObject.getRegCalorie() / nowWeight)*100)+"%)");
												nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
										}
										else
										{
											nowBfmassEditImageButton.setVisibility(View.VISIBLE);
											nowBfmassTextView.setText("입력");
											nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
										}
									}
									else
									{
										nowBfmassEditImageButton.setVisibility(View.VISIBLE);
										nowBfmassTextView.setText("입력");
										nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}
								}
							}

							// Progress bars use the day's row count and the food and exercise
							// totals read on the worker.
							setLayoutFoodAndSportProgress(countDiary, foodCal, spCal);
						}
					});
				}
			});

			th.start();

		}catch(Throwable e)
		{
			LogUtil.e(e);
		}
		finally
		{
			// This is posted as soon as the worker thread has been started, not when it finishes.
			// The worker's own UI posts are queued separately, and nothing here waits for them.
			runOnUiThread( new Runnable(){ public void run(){if(BuildConfig.LOGING)LogUtil.d("progressBar.setVisibility(View.GONE);"); progressBar.setVisibility(View.GONE);}});
		}
	}

}
