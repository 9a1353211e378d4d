/*
 * Shows a monthly diary calendar as a 42-cell grid and opens a day's diary screen when a cell is
 * tapped. After the grid's first layout, the fragment stores the first day of the current month
 * and hands a copy to makeCalendar. makeCalendar's worker thread reads D-day settings, per-day
 * database totals, picture and memo files and menstrual flags, then posts the finished cell list
 * to the UI thread. Horizontal swipes move the shared calendar field one month and rebuild, and
 * each resume after that first layout rebuilds too. A backup reminder dialog, shown at most once a
 * day, runs when the view is created.
 */
package com.evvalia.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.BackupActivity;
import com.evvalia.android.DailyActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.adapter.CalendarAdapter;
import com.evvalia.android.db.DBDiaryCellObject;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.DayInfo;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Registers itself as the grid's item-click and touch listener in onCreateView; its
 * View.OnClickListener method has an empty body.
 */
public class DiaryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener{
	private final String TAG = "DiaryFragment";
	/**
	 * Set in onCreateView and cleared in onDestroy, so it stays set across onDestroyView and is
	 * null before the first view exists.
	 */
	public static DiaryFragment instance;

	private Context context;
	private CalendarAdapter calendarAdapter;
	private ArrayList<DayInfo> dayArrayList;
	private View baseView;
	private ImageView ico3View;
	private ImageView ico4View;
	private ImageView ico5View;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private GridView gridView;
	private ProgressBar progressBar;

	/**
	 * Position of the last ACTION_DOWN on the grid, compared with the ACTION_UP position to detect
	 * a swipe.
	 */
	float touchX;
	float touchY;
	/**
	 * Set by any ACTION_MOVE; onTouch treats an ACTION_UP as a possible swipe only when this is
	 * true.
	 */
	boolean isMove;

	/**
	 * Holds the first day of the displayed month. Null until the grid's first layout pass.
	 * makeCalendar's worker thread works on a copy of this instance.
	 */
	private Calendar calendar;
	/**
	 * D-day start and end, written by makeCalendar's worker thread and read by the same run when
	 * marking cells; both are null when no D-day start is stored.
	 */
	private DateObject dDayStartObj;
	private DateObject dDayEndObj;


	/**
	 * These match Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is 7.
	 */
	public static int SUNDAY    = 1; // 일요일
	public static int MONDAY    = 2; // 월요일
	public static int TUESDAY   = 3; // 화요일
	public static int WEDNSESDAY= 4; // 수요일
	public static int THURSDAY  = 5; // 목요일
	public static int FRIDAY    = 6; // 금요일
	public static int SATURDAY  = 7; // 토요일
	
	@Override
	public void onAttach(Context context){
		LogUtil.d(TAG, "onAttach::START!!!");
		this.context = context;
		super.onAttach(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		LogUtil.d(TAG, "onCreate::START!!!");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		LogUtil.d(TAG, "onCreateView::START!!!");
		
		instance = this;
		
		baseView = inflater.inflate(R.layout.fragment_diary, container, false);
		
		gridView = baseView.findViewById(R.id.activity_calendar_gridview);
		
		progressBar = baseView.findViewById(R.id.activity_calendar_progressbar);
		ico3View = baseView.findViewById(R.id.activity_calendar_ico_3);
		ico4View = baseView.findViewById(R.id.activity_calendar_ico_4);
		ico5View = baseView.findViewById(R.id.activity_calendar_ico_5);
		textView3 = baseView.findViewById(R.id.activity_calendar_ico_3_text);
		textView4 = baseView.findViewById(R.id.activity_calendar_ico_4_text);
		textView5 = baseView.findViewById(R.id.activity_calendar_ico_5_text);
		gridView.setOnItemClickListener(this);
		gridView.setOnTouchListener(this);
		
		dayArrayList = new ArrayList<DayInfo>();

		// Building waits for the first layout so that gridView.getMeasuredHeight is known when the
		// adapter is created.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so that later layout passes, including those set off by
				// assigning the adapter, do not start the calendar again.
				gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
				LogUtil.d("gridView.getHeight() = " + gridView.getMeasuredHeight());

				try {
					calendar = Calendar.getInstance();
					// Pinning day 1 makes DAY_OF_WEEK in makeCalendar the weekday of the month's
					// first day.
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					// A clone is passed because the worker shifts its Calendar back and forth, and
					// the field must stay unchanged for the staleness check.
					makeCalendar((Calendar) calendar.clone());
				} catch (Throwable ix) {
					LogUtil.e(ix);
				}
			}
		});
		
		infoDialogView();
		
		return baseView;
	}

	/**
	 * Shows the backup guide dialog at most once per day unless the user turned it off; in every
	 * other case it goes straight to MainActivity's diary banner sheet. If the stored show-day
	 * equals today's DateUtil.getDate value, the dialog is skipped.
	 */
	private void infoDialogView(){
		String date = DateUtil.getDate();
		final SharedPreferences pref = getContext().getSharedPreferences("Diet", Context.MODE_PRIVATE);
		// Defaults to true, so the dialog appears when nothing is stored yet.
		final boolean isPopupSet = pref.getBoolean("DIARY_NOTI_3_DLG_YN", true);
		String notiDay = pref.getString("DIARY_NOTI_3_DLG_NOTI_DAY", ""); //날짜를 저장하여 하루지나면 다시 노출되도록

		if (isPopupSet) {
			LogUtil.i("다이어리 노티 띄운다.");

			if (!notiDay.equals(date)) {
				LogUtil.i("다이어리 노티 아직 하루에 한번 띄우기 전이기 때문에 띄운다.");
				// Today's value is saved before the dialog is built, so leaving without answering
				// still counts as today's showing.
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("DIARY_NOTI_3_DLG_NOTI_DAY", date);
				editor.apply();

				final LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.dialog_diary_backup_guide_v3, null);
				((LinearLayout) linearLayout).findViewById(R.id.never_again_all_today).setTag(Boolean.valueOf(false));
				((LinearLayout) linearLayout).findViewById(R.id.never_again_all_today).setOnClickListener(new View.OnClickListener() {
					// The view's Boolean tag holds the checkbox state and starts false. Each tap
					// flips it and stores the opposite value in DIARY_NOTI_3_DLG_YN, so a checked
					// box turns the dialog off on later days.
					public void onClick(View view) {
						SharedPreferences.Editor editor = pref.edit();
						ImageView possiblityCheckView = (ImageView) linearLayout.findViewById(R.id.never_again_all_today_ico);
						boolean possibility = ((Boolean) view.getTag()).booleanValue();
						if (possibility) {
							LogUtil.e("체크->체크해제");
							editor.putBoolean("DIARY_NOTI_3_DLG_YN", true);
							possiblityCheckView.setImageResource(R.drawable.ico_diary_backup_guide_check);
						} else {
							LogUtil.e("체크해제->체크");
							editor.putBoolean("DIARY_NOTI_3_DLG_YN", false);
							possiblityCheckView.setImageResource(R.drawable.ico_diary_backup_guide_check_darkpink);
						}
						editor.apply();

						view.setTag(Boolean.valueOf(possibility ? false : true));
					}
				});

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.string_backup_dlg_title));
				builder.setView(linearLayout);
				// Closing leads on to the banner sheet, as the paths with no dialog do; choosing
				// backup opens BackupActivity and does not show the sheet.
				builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						if (MainActivity.instance != null) {
							MainActivity.instance.showDiaryBannerBottomSheet();
						}
					}
				});
				builder.setPositiveButton(getString(R.string.title_activity_backup), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						startActivity(new Intent(getContext(), BackupActivity.class));
					}
				});
				builder.show();

			} else {
				if (MainActivity.instance != null) {
					MainActivity.instance.showDiaryBannerBottomSheet();
				}
			}
		} else {
			if (MainActivity.instance != null) {
				MainActivity.instance.showDiaryBannerBottomSheet();
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		LogUtil.d(TAG, "onActivityCreated::START!!!");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart(){
		LogUtil.d(TAG, "onStart::START!!!");
		super.onStart();
	}

	@Override
	public void onResume(){
		LogUtil.d(TAG, "onResume::START!!!");
		// calendar stays null until the grid's first layout, so the first resume leaves building
		// to the layout listener, and each later resume rebuilds the grid from the database.
		if(calendar != null){
			setLayoutRefresh();
		}
		super.onResume();
	}
	
	@Override
	public void onPause(){
		LogUtil.d(TAG, "onPause::START!!!");
		super.onPause();
	}
	
	@Override
	public void onStop(){
		LogUtil.d(TAG, "onStop::START!!!");
		super.onStop();
	}
	
	@Override
	public void onDestroyView(){
		LogUtil.d(TAG, "onDestroyView::START!!!");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy(){
		LogUtil.d(TAG, "onDestroy::START!!!");
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public void onDetach(){
		LogUtil.d(TAG, "onDetach::START!!!");
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event){
		if(view.equals(gridView)){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				touchX = event.getX();
				touchY = event.getY();
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
				isMove = true;
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				if(isMove == true){
					int motionSensitivity = 250;
					int texhSensitivity = 90;
					LogUtil.d("Math.abs(touchY - event.getY()) = " + Math.abs(touchY - event.getY()));
					LogUtil.d("Math.abs(touchX - event.getX()) = " + Math.abs(touchX - event.getX()));
					// A swipe is rejected when it drifts more than 250 px vertically or moves less
					// than 90 px horizontally. For example, down at x 400 and up at x 250 with 40
					// px of vertical drift gives 150 px across, so it passes.
					if(Math.abs(touchY - event.getY()) > motionSensitivity || Math.abs(touchX - event.getX()) < texhSensitivity){
						isMove = false;
						LogUtil.d("이동 좌표 값이 작다. 액션 처리 하지 않는다.");
						return false;
					}
					
					// A finger that ends left of where it started moves forward a month; one that
					// ends to the right moves back.
					if(event.getX() < touchX){
						LogUtil.d("터치가 오른쪽 -> 왼쪽 이동. 다음달 이동.");
						setNextMonth();
					}else{
						LogUtil.d("터치가 왼쪽 -> 오른쪽 이동. 이전달 이동.");
						setPrevMonth();
					}
						
					return true;
				}else{
					isMove = false;
				}
			}
		}
		return false;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long id) {
		LogUtil.d("adapterView = " + adapterView + ", view = " + view + ", position = " + position + ", id = " + id);

		//SD카드 없는 폰 처리
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			new MaterialDialog.Builder(getActivity())
					.content(getString(R.string.sd_card_not_exits))
					.positiveText(getString(R.string.string_confirm))
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
						}
					})
					.build()
					.show();
			return;
		}

		//달력 클릭시 해당일 매일일지 페이지로 이동된다.
		if(dayArrayList.get(position).isInMonth()){
			DateObject object = new DateObject();
			object.setYear(calendar.get(Calendar.YEAR));
			object.setMonth(calendar.get(Calendar.MONTH));
			object.setDay(dayArrayList.get(position).getDay());
			Intent intent = new Intent(getActivity(), DailyActivity.class);
			intent.putExtra("INTENT_EXTRA_DATE_OBJECT", object);
			startActivity(intent);
		}else{
			DateObject object = new DateObject();
			object.setYear(dayArrayList.get(position).getYear());
			object.setMonth(dayArrayList.get(position).getMonth());
			object.setDay(dayArrayList.get(position).getDay());
			Intent intent = new Intent(getActivity(), DailyActivity.class);
			intent.putExtra("INTENT_EXTRA_DATE_OBJECT", object);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Builds the 42 DayInfo cells for the month of the given Calendar on a new thread, then swaps
	 * them into dayArrayList on the UI thread. The argument must be on day 1 and is a private copy
	 * that the worker mutates; the progress bar stays visible until the UI step finishes.
	 */
	private void makeCalendar(final Calendar calendar){
		progressBar.setVisibility(View.VISIBLE);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				//디데이 처리하기-시작
				try{
					// The stored D-day start is split by substring as yyyyMMdd; a parse failure is
					// logged and the calendar is still built.
					String startDate = getActivity().getSharedPreferences("Diet",
							Context.MODE_PRIVATE).getString("PREFERENCE_KEY_DIET_D_DAY", "").trim();

					if(!startDate.equals("")){
						ProfileObject profileObj = ProfileObject.getProfileObjectFileRead();
						// 목표유지(목표기간) 타입 - M:월, D:날짜
						String goalTermType = profileObj.getGoal_term_type();
						// 목표유지(목표기간)
						String goalTerm = profileObj.getGoal_term();

						// When the goal term is blank, neither D-day field is reassigned, so
						// values from an earlier run stay in place.
						if(goalTerm != null && goalTerm.trim().length() > 0){
							int goal = 0;
							// Type D means the term is a day count; any other type counts months
							// of 30 days, so a term of 2 adds 60 days to the start.
							if(goalTermType.equals("D")){
								goal = Integer.parseInt(goalTerm);
							}else{
								goal = Integer.parseInt(goalTerm) * 30;
							}

							dDayStartObj = new DateObject();
							dDayStartObj.setYear(Integer.parseInt(startDate.substring(0, 4)));
							dDayStartObj.setMonth(Integer.parseInt(startDate.substring(4, 6)) - 1);
							dDayStartObj.setDay(Integer.parseInt(startDate.substring(6, 8)));
							LogUtil.d("dDayStartObj = " + dDayStartObj.toString());

							Calendar dDayCalendar = new GregorianCalendar();
							dDayCalendar.set(dDayStartObj.getYear(), dDayStartObj.getMonth(), dDayStartObj.getDay());
							dDayCalendar.add(Calendar.DAY_OF_MONTH, goal);

							dDayEndObj = new DateObject();
							dDayEndObj.setYear(dDayCalendar.get(Calendar.YEAR));
							dDayEndObj.setMonth(dDayCalendar.get(Calendar.MONTH));
							dDayEndObj.setDay(dDayCalendar.get(Calendar.DAY_OF_MONTH));
							LogUtil.d("dDayEndObj = " + dDayEndObj.toString());
						}
					}else{
						dDayStartObj = null;
						dDayEndObj = null;
					}
				}catch(Throwable ix){
					LogUtil.e(ix);
				}
				//디데이 처리하기-끝
				
				
				//실제 달력 리스트에 반영하기 위한 정보 구성하기
				final ArrayList<DayInfo> tmpList = new ArrayList<DayInfo>();
				
				// Because the copy is on day 1, this is the weekday of the first, from 1 for
				// Sunday to 7 for Saturday.
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				
				//캘린더의 이번달 마지막일자
				int lastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				
				//지난달 마지막일자
				calendar.add(Calendar.MONTH, -1);
				// The add just above moved the copy to the previous month so its length can be
				// read; the next add moves it back to the displayed month.
				LogUtil.i("지난달 마지막일" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				int preLastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				calendar.add(Calendar.MONTH, 1);
				
				//이번달 시작일자
				LogUtil.i("이번달 시작일" + calendar.get(Calendar.DAY_OF_MONTH));
				
				//이번달 1일이 시작하는 요일 구하기
				int skepStart = dayOfWeek - 1;
				// number is the previous month's date shown in the first cell. For a 1st falling
				// on Wednesday (dayOfWeek 4) after a 31-day month, skepStart is 3 and number is 31
				// - 2 = 29, giving leading cells 29, 30 and 31.
				int number = preLastDay - (dayOfWeek - 2);
				LogUtil.i("dayOfMonth = " + dayOfWeek);
				
				//지난달 날짜 뿌려주기
				for (int i = 0; i < skepStart; i++){
					int day = number + i;
					DayInfo itemDay = new DayInfo();
					
					// January has month index 0, so its leading cells belong to December of the
					// previous year.
					if(calendar.get(Calendar.MONTH) - 1 < 0){
						itemDay.setYear(calendar.get(Calendar.YEAR) - 1);
						itemDay.setMonth(Calendar.DECEMBER);
					}else{
						itemDay.setYear(calendar.get(Calendar.YEAR));
						itemDay.setMonth(calendar.get(Calendar.MONTH) - 1);
					}
					itemDay.setDay(day);
					itemDay.setInMonth(false);

					tmpList.add(itemDay);
				}
				
				//현재달 날짜 뿌려주기
				String tableName = String.format("%d%02d",
						calendar.get(Calendar.YEAR), 
						calendar.get(Calendar.MONTH) + 1);
				LogUtil.i("tableName = " + tableName);
				// Both managers are queried with the table name built just above, the year
				// followed by the two-digit 1-based month.
				DBManager dbManager = new DBManager(context, tableName);
				DBMensManager dbMensManager = new DBMensManager(getActivity());
				HashMap<Integer, DBDiaryCellObject> mensInfoMap = dbMensManager.selectMonthlyRowMap(tableName);
				
				for(int day = 1; day <= lastMonth; day++){
					DayInfo dayInfo = new DayInfo();
					
					dayInfo.setYear(calendar.get(Calendar.YEAR));
					dayInfo.setMonth(calendar.get(Calendar.MONTH));
					dayInfo.setDay(day);
					dayInfo.setInMonth(true);

					// This zero-padded hyphen form is the database key for the day and the prefix
					// of its picture and memo file names. The D-day checks below match only when
					// getDateHynhenFormat produces the same form.
					String forDay = String.format("%d-%02d-%02d",
							calendar.get(Calendar.YEAR), 
							calendar.get(Calendar.MONTH) + 1,
							day);
										
					//디데이 정보 구성하기
					if(dDayStartObj != null){
						LogUtil.d("forDay = " + forDay + ", start day = " + dDayStartObj.getDateHynhenFormat());
						if(dDayStartObj.getDateHynhenFormat().equals(forDay)){
							dayInfo.setDdayStart(true);
						}
					}
					
					if(dDayEndObj != null){
						LogUtil.d("forDay = " + forDay + ", end day = " + dDayEndObj.getDateHynhenFormat());
						if(dDayEndObj.getDateHynhenFormat().equals(forDay)){
							dayInfo.setDdayEnd(true);
						}
					}
					
					int count = dbManager.selectDailyRowCount(forDay);
					
					float foodCalorie = dbManager.selectDailySumFoodCalorie(forDay);
					float sportCalorie = dbManager.selectDailySumSportCalorie(forDay);
					int dayuilySumDiaryData = dbManager.selectDailySumDiaryData(forDay);
					float diaryWeight = dbManager.selectDailyWeight(forDay);
					
					// 사진 행(타입 6)
					ArrayList<DBDiaryRowObject> tmpFileList = dbManager.selectDailyRow(forDay, 6); 
					// A day has a picture if a photo row exists or any of three files exists: the
					// bare date name, or the date with suffix 1 or 2.
					File diaryPic1 = new File(App.getDirPicturePath() + "/" + forDay);
					File diaryPic2 = new File(App.getDirPicturePath() + "/" + forDay + "1");
					File diaryPic3 = new File(App.getDirPicturePath() + "/" + forDay + "2");
					boolean isDiaryPicExist = diaryPic1.exists();
					if (diaryPic2.exists()) {
						isDiaryPicExist = true;
					}
					if (diaryPic3.exists()) {
						isDiaryPicExist = true;
					}

					if(tmpFileList.size() <= 0 && isDiaryPicExist == false){
						dayInfo.setChangeImageData(false);
					}else{
						dayInfo.setChangeImageData(true);
					}					
					
					// 메모 행(타입 307)
					ArrayList<DBDiaryRowObject> tmpMemoList = dbManager.selectDailyRow(forDay, 307);
					// A memo is present likewise when a memo row or a file named with the _dm
					// suffix exists.
					boolean isDiaryMemo = new File(App.getDirPicturePath() + "/" + forDay + "_dm").exists();
					if(tmpMemoList.size() <= 0 && isDiaryMemo == false){
						dayInfo.setDiaryMemoData(false);
					}else{
						dayInfo.setDiaryMemoData(true);
					}
					
					LogUtil.d("count = " + count);		
					LogUtil.d("foodCalorie = " + foodCalorie);
					LogUtil.d("sportCalorie = " + sportCalorie);
					LogUtil.d("weight = " + diaryWeight);
					// Only days with at least one diary row get calorie totals and a success
					// verdict.
					if(count > 0){
						dayInfo.setCalorieDataExits(true);
							dayInfo.setFoodCalorie(foodCalorie);
							dayInfo.setSportCalorie(sportCalorie);

							ProfileCalorieObject profileCalorieObj = dbManager.selectProfileCalorie(forDay);
							LogUtil.e("profileCalorieObj = " + profileCalorieObj.toString());

							//섭취한 칼로리 - 운동한칼로리
							float dayTagCal =  profileCalorieObj.getDayTargetCal() - profileCalorieObj.getDayExercise();


							LogUtil.d("foodCalorie = " + foodCalorie + ", sportCalorie = " + sportCalorie);
							// Success means net intake (food minus sport calories) is at or below
							// the target minus the exercise value. For example, a target of 1800
							// with exercise 300 gives 1500, and 1700 food minus 250 sport gives
							// 1450, so the day succeeds.
							float foodCalMsptCal = foodCalorie - sportCalorie;
							LogUtil.d("(foodCalorie - sportCalorie) = " + (foodCalMsptCal));
							LogUtil.d("dayTagCal = " + dayTagCal);

							// All four branches apply the same success test. The icon flag is
							// false only when the target or the exercise value is not positive and
							// the truncated allowance is below 1, as with a target and exercise of
							// 0.
							if(profileCalorieObj.getDayExercise() > 0 && profileCalorieObj.getDayTargetCal() > 0){
								if((int) dayTagCal < 1){
									if(foodCalMsptCal <= dayTagCal){
										dayInfo.setSuccess(true);
									}else{
										dayInfo.setSuccess(false);
									}
									dayInfo.setIcon(true);
								}else{
									if(foodCalMsptCal <= dayTagCal){
										dayInfo.setSuccess(true);
									}else{
										dayInfo.setSuccess(false);
									}
									dayInfo.setIcon(true);
								}
							}else{
								if((int) dayTagCal < 1){
									if(foodCalMsptCal <= dayTagCal){
										dayInfo.setSuccess(true);
									}else{
										dayInfo.setSuccess(false);
									}
									dayInfo.setIcon(false);
								}else{
									if(foodCalMsptCal <= dayTagCal){
										dayInfo.setSuccess(true);
									}else{
										dayInfo.setSuccess(false);
									}
									dayInfo.setIcon(true);
								}
							}

					}else{
						// Days without rows are never marked successful; they still get a diary
						// marker when the diary-data sum or the weight is positive.
						dayInfo.setCalorieDataExits(false);
						dayInfo.setFoodCalorie(0);
						dayInfo.setSportCalorie(0);
						dayInfo.setSuccess(false);
							if(dayuilySumDiaryData > 0){
								dayInfo.setDiaryData(true);
							}else if(diaryWeight > 0) {
								dayInfo.setDiaryData(true);
							}else {
								dayInfo.setDiaryData(false);
							}
						}

					try{
						if(diaryWeight > 0){
							dayInfo.setWeight(diaryWeight);
						}else{
							dayInfo.setWeight(0);
						}

						// If the map has no entry for this day, mensInfo is null. The exception is
						// caught without action, leaving the four menstrual flags unset while
						// keeping the weight set above and the cell itself.
						DBDiaryCellObject mensInfo = mensInfoMap.get(day);
						if(mensInfo.isCheckMens()){
							dayInfo.setCheckMens(true);
						}else{
							dayInfo.setCheckMens(false);
						}
						
						if(mensInfo.isCheckReady()){
							dayInfo.setCheckReady(true);
						}else{
							dayInfo.setCheckReady(false);
						}
						
						if(mensInfo.isCheckBaby()){
							dayInfo.setCheckBaby(true);
						}else{
							dayInfo.setCheckBaby(false);
						}
						
						if(mensInfo.isCheckDiet()){
							dayInfo.setCheckDiet(true);
						}else{
							dayInfo.setCheckDiet(false);
						}
					}catch(Exception ix){
					}
					
					tmpList.add(dayInfo);
				}
				
				// Trailing cells fill the grid to 42, six weeks: the loop below runs 42 -
				// (dayOfWeek - 1) - lastMonth times. A 30-day month starting on Wednesday gets 42
				// - 3 - 30 = 9 cells, numbered 1 to 9.
				dbManager.close();
				
				//다음달 날짜 뿌려주기
				for (int i = 1; i < 43 - (lastMonth + dayOfWeek - 1); i++){
					
					DayInfo itemDay = new DayInfo();
					
					// After December (index 11), the trailing cells fall in January of the next
					// year.
					if(calendar.get(Calendar.MONTH) + 1 > 11){
						itemDay.setYear(calendar.get(Calendar.YEAR) + 1);
						itemDay.setMonth(Calendar.JANUARY);
					}else{
						itemDay.setYear(calendar.get(Calendar.YEAR));
						itemDay.setMonth(calendar.get(Calendar.MONTH) + 1);
					}
					itemDay.setDay(i);
					itemDay.setInMonth(false);

					tmpList.add(itemDay);
				}
				
				// The list reaches the screen only through MainActivity.instance; when that is
				// null, the result is dropped and the progress bar is left visible.
				if(MainActivity.instance != null){
					MainActivity.instance.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							try{
								// A newer swipe may have changed the fragment's calendar while
								// this thread ran, so a result for any other year or month is
								// discarded and only the latest request fills the grid.
								if(calendar.get(Calendar.YEAR) != DiaryFragment.this.calendar.get(Calendar.YEAR)
										|| calendar.get(Calendar.MONTH) != DiaryFragment.this.calendar.get(Calendar.MONTH)){
									return;
								}
								dayArrayList.clear();
								dayArrayList.addAll(tmpList);
								int month = calendar.get(Calendar.MONTH) + 1;
								MainActivity.instance.setToolbarTitle(calendar.get(Calendar.YEAR) + "년 " + month + "월");

								// The three menstrual legend icons and labels are shown only when
								// App.APP_MENS_ONOFF_TYPE is 1.
								if(App.APP_MENS_ONOFF_TYPE == 1){
									mesnInfoVisible(true);
								}else{
									mesnInfoVisible(false);
								}

								// A new adapter is built each time with the grid's measured
								// height.
								initCalendarAdapter(gridView.getMeasuredHeight());
								progressBar.setVisibility(View.GONE);
							}catch(Exception ix){
								LogUtil.e(ix);
							}
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Shows or hides the three legend icons and their labels together; GONE also frees their space
	 * in the layout.
	 */
	private void mesnInfoVisible(boolean enabled){
		if(enabled){
			ico3View.setVisibility(View.VISIBLE);
			ico4View.setVisibility(View.VISIBLE);
			ico5View.setVisibility(View.VISIBLE);
			
			textView3.setVisibility(View.VISIBLE);
			textView4.setVisibility(View.VISIBLE);
			textView5.setVisibility(View.VISIBLE);
		}else{
			ico3View.setVisibility(View.GONE);
			ico4View.setVisibility(View.GONE);
			ico5View.setVisibility(View.GONE);
			
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView5.setVisibility(View.GONE);
		}
	}

	private void initCalendarAdapter(int gid_view_height){
		calendarAdapter = new CalendarAdapter(getActivity(), dayArrayList, gid_view_height);
		gridView.setAdapter(calendarAdapter);
	}

	// 이전달
	private void setPrevMonth(){
		// getPrevMonth mutates and returns the same field object, and the clone passed on keeps
		// the worker from changing it.
		calendar = getPrevMonth(calendar);
		makeCalendar((Calendar) calendar.clone());
	}

	// 다음달
	private void setNextMonth(){
		int ym = Integer.parseInt(DateUtil.getDateYearMonth());
		Calendar c = new GregorianCalendar();
		c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		c.add(Calendar.MONTH, 1);
		LogUtil.d("c.get(Calendar.YEAR), c.get(Calendar.MONTH + 1) = " + c.get(Calendar.YEAR) + ", " + c.get(Calendar.MONTH) + "1");
		int nextYm = Integer.parseInt(String.format("%d%02d",c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
		LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);
		calendar = getNextMonth(calendar);
		makeCalendar((Calendar) calendar.clone());
	}

	// 이전달
	private Calendar getPrevMonth(Calendar c)
	{
		// Resetting to day 1 before adding a month keeps Calendar.add from clamping a late day.
		// The toolbar title changes right away, before the worker finishes.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		c.add(Calendar.MONTH, -1);
		
		MainActivity.instance.setToolbarTitle(c.get(Calendar.YEAR) + "년 " + (c.get(Calendar.MONTH) + 1) + "월");
		
		return c;
	}

	// 다음달
	private Calendar getNextMonth(Calendar c)
	{
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		c.add(Calendar.MONTH, 1);

		MainActivity.instance.setToolbarTitle(c.get(Calendar.YEAR) + "년 " + (c.get(Calendar.MONTH) + 1) + "월");
		
		return c;
	}
	
	/**
	 * Rebuilds the displayed month from a copy of calendar, which is non-null only after the
	 * grid's first layout, as onResume checks.
	 */
	public void setLayoutRefresh(){
		makeCalendar((Calendar) calendar.clone());
	}
}
