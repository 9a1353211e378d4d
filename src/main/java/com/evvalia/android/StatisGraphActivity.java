/*
 * Runs the statistics screen. A row of eleven toggle buttons acts as one tab bar and picks which
 * of eleven statistic views is shown. Every check event goes through onCheckedChanged, which
 * unchecks the previous button and stops signed-out users with a login prompt. It then sends an
 * analytics event and calls the matching onClickTab method, which initialises its view on first
 * use and shows it alone. That method then redraws the view, or, when the member grade kept in App
 * is too low, shows a dialog that goes back to the details tab or leaves for the community screen.
 * onCreate reads the selected date and start tab from the intent, builds everything and picks the
 * first tab. It then asks the server for fresh member grade figures, which netReqNewMemberGrade
 * writes back into App for later tab checks.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.R;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.MemberGradeInfo;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.view.StatisBfmassView;
import com.evvalia.android.view.StatisCalorieStatisticsView;
import com.evvalia.android.view.StatisCalorieView;
import com.evvalia.android.view.StatisCompareView;
import com.evvalia.android.view.StatisDetailsView;
import com.evvalia.android.view.StatisDungView;
import com.evvalia.android.view.StatisMensView;
import com.evvalia.android.view.StatisPassometerView;
import com.evvalia.android.view.StatisSmmassView;
import com.evvalia.android.view.StatisWaterView;
import com.evvalia.android.view.StatisWeightView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnCheckedChangeListener so that one method, onCheckedChanged, handles all eleven tab
 * toggles. It keeps a radio-group rule: at most one toggle is checked, and the checked one is not
 * clickable.
 */
public class StatisGraphActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Converted to pixels in onCreate by multiplying by the display density. For example, 16 at
	 * density 3.0 gives 48 px.
	 */
	private static final int MENU_VIEW_PADDING_DIPS = 16;
	/**
	 * Request code for callers that start this screen for a result. Only the diary menu path sets
	 * RESULT_OK; leaving with back or the navigation arrow finishes without setting a result.
	 */
	public static final int ACTIVITY_STATISTICS_GRAPH_REQUEST_CODE = 1999;
	/**
	 * Assigned at the start of onCreate and cleared in onDestroy. The grade dialogs use it to
	 * finish this screen when they jump to the community screen.
	 */
	public static StatisGraphActivity instance = null;
	/**
	 * Intent key for a Serializable DateObject. onCreate needs it to be present: its year and
	 * month set weightCalendar, and a missing object makes the rest of the try block in onCreate
	 * stop early.
	 */
	public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
	/**
	 * Intent key for the tab to open first. It defaults to 0 (details), and moveStartMenu acts on
	 * the value 8 only.
	 */
	public static final String INTENT_EXTRA_INT_START_MENU = "INTENT_EXTRA_INT_START_MENU";
	
	/**
	 * Obtained from App in setTracker before any tab is selected, because onCheckedChanged sends
	 * an event through it for every successful tab switch.
	 */
	private Tracker mTracker;
	
	private Toolbar toolbar;
	/**
	 * Holds the first day of the month that the intent's date falls in, and is shared through
	 * getWeightCalendar and setWeightCalendar.
	 */
	private Calendar weightCalendar;
	private DateObject dateObject;
	/**
	 * Progress dialog shown while the member grade request runs. It is dismissed by the Retrofit
	 * callbacks or in onDestroy.
	 */
	private ProgressDialog pdialog;
	private int scrollState;
	
	private HorizontalScrollView menuScrollView = null;
	private LinearLayout menuLayout = null;
	
	/**
	 * The toggle numbers match the tab order: 0 details, 1 weight, 2 smmass, 3 bfmass, 4 compare,
	 * 5 calorie, 6 calorie statistics, 7 water, 8 passometer, 9 dung, 10 mens.
	 */
	private ToggleButton menu0Button = null;
	private ToggleButton menu1Button = null;
	private ToggleButton menu2Button = null;
	private ToggleButton menu3Button = null;
	private ToggleButton menu4Button = null;
	private ToggleButton menu5Button = null;
	private ToggleButton menu6Button = null;
	private ToggleButton menu7Button = null;
	private ToggleButton menu8Button = null;
	private ToggleButton menu9Button = null;
	private ToggleButton menu10Button = null;
	/**
	 * The tab that is currently checked. onCheckedChanged unchecks it and makes it clickable again
	 * before it selects a new tab. It is null only before the first selection or during a switch.
	 */
	private ToggleButton oldButton = null;
	
	/**
	 * Set to the number of the selected toggle (0 to 10) only after a selection succeeds. A switch
	 * refused by the login check does not change it.
	 */
	private int currentMainTabPosition = 0;
	/**
	 * Pixel form of MENU_VIEW_PADDING_DIPS, computed once in onCreate after the resources are
	 * available.
	 */
	private int padding = 0;
	
	/**
	 * Content views, one per tab. The onClickTab methods keep exactly one of them VISIBLE and the
	 * rest INVISIBLE, so every view keeps its place in the layout.
	 */
	private StatisDetailsView detailsView;
	private StatisWeightView weightView;
	private StatisSmmassView smmassView;
	private StatisBfmassView bfmassView;
	private StatisCompareView compareView;
	private StatisCalorieView calorieView;
	private StatisCalorieStatisticsView calorieStatisticView;
	private StatisWaterView waterView;
	private StatisPassometerView passometerView;
	private StatisDungView dungView;
	private StatisMensView mensView;
	
	/**
	 * Each flag makes sure its view's init method runs only on the first selection of its tab;
	 * later selections only redraw. The details view has no flag and is never initialised here.
	 */
	private boolean weightViewInit = false;
	private boolean smmassViewInit = false;
	private boolean bfmassViewInit = false;
	private boolean compareViewInit = false;
	private boolean calorieViewInit = false;
	private boolean calorieStatisticViewInit = false;
	private boolean waterViewInit = false;
	private boolean passometerViewInit = false;
	private boolean dungViewInit = false;
	private boolean mensViewInit = false;
	
	/**
	 * Copied from the intent in onCreate, and decides whether moveStartMenu or the details tab
	 * picks the first tab.
	 */
	private int startMenuValue = 0;
	
	/**
	 * Gets the shared analytics tracker from App and records one screen view for this screen.
	 */
	public void setTracker() {
		//구글 애널리틱스 설정
		mTracker = ((App) getApplication()).getDefaultTracker();
		
		LogUtil.i("Setting screen name: 그래프");
		// The screen name has to be set on the tracker before the hit is built, because the hit
		// sent next carries the tracker's current screen name.
		mTracker.setScreenName("그래프");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());	//구글 애널리틱스
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any Throwable thrown during setup is only logged. The rest of the block is skipped, but
		// bottomNavigationSetting below still runs.
		try {
			// Published first, so dialogs opened while the first tab is chosen can already reach
			// this activity.
			StatisGraphActivity.instance = this;
			setTracker();
			
			// Read before anything that needs it: the calendar set-up below calls getDateObject().
			dateObject = (DateObject)getIntent().getSerializableExtra(StatisGraphActivity.INTENT_EXTRA_DATE_OBJECT);
			
			// An absent start-menu extra leaves startMenuValue at 0, which selects the details
			// tab.
			if (getIntent() != null) {
				startMenuValue = getIntent().getIntExtra(StatisGraphActivity.INTENT_EXTRA_INT_START_MENU, 0);
			}
			
			LogUtil.d(getDateObject());
			
			// The new calendar starts at the current moment, and set(year, month, 1) changes only
			// those three fields. The hour, minute and second fields keep the time of creation.
			weightCalendar = new GregorianCalendar();
			weightCalendar.set(getDateObject().getYear(), getDateObject().getMonth(), 1);	//선택한 날짜가 속한 달의 1일로 설정.
			
			// The layout must be inflated before any findViewById call below, or those calls find
			// nothing.
			setContentView(R.layout.activity_statis_graph);

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
			
			// The toolbar becomes the support action bar here, so getSupportActionBar further down
			// refers to it.
			setSupportActionBar(toolbar);
			// The navigation arrow goes through onBackPressed, which only finishes the activity.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
			
			// Every toolbar menu item, whatever its id, goes to onClickDiaryImageButton. The diary
			// item is the only one onCreateOptionsMenu makes visible.
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					onClickDiaryImageButton();
					return false;
				}
			});

			getSupportActionBar().setTitle(getString(R.string.string_title_diary));
			
			// Example: density 2.0 gives 16 × 2.0 = 32 px. The cast cuts off any fraction, so 16 ×
			// 1.33 = 21.28 becomes 21.
			padding = (int) (MENU_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
			
			menuScrollView = (HorizontalScrollView) findViewById(R.id.activity_graph_tab_menu_scrollview);
			menuLayout = (LinearLayout) findViewById(R.id.activity_graph_tab_menu_layout);
			
			menu0Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_details_imagebutton);
			menu1Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_weight_imagebutton);
			menu2Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_smmass_imagebutton);
			menu3Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_bfmass_imagebutton);
			menu4Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_compare_imagebutton);
			menu5Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_calorie_imagebutton);
			menu6Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_carbo_imagebutton);
			menu7Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_water_imagebutton);
			menu8Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_passometer_imagebutton);
			menu9Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_dung_imagebutton);
			menu10Button = (ToggleButton) findViewById(R.id.activity_statis_graph_tab_mens_imagebutton);
			
			// With the mens feature off, the tenth toggle is removed from the menu row's layout
			// altogether. It still gets its listener below.
			if (App.APP_MENS_ONOFF_TYPE == 0) { // 전체 off
				menu10Button.setVisibility(View.GONE);
			}
			
			// Listeners are set before the first tab is chosen below, so checking that tab runs
			// onCheckedChanged and shows its view.
			menu0Button.setOnCheckedChangeListener(this);
			menu1Button.setOnCheckedChangeListener(this);
			menu2Button.setOnCheckedChangeListener(this);
			menu3Button.setOnCheckedChangeListener(this);
			menu4Button.setOnCheckedChangeListener(this);
			menu5Button.setOnCheckedChangeListener(this);
			menu6Button.setOnCheckedChangeListener(this);
			menu7Button.setOnCheckedChangeListener(this);
			menu8Button.setOnCheckedChangeListener(this);
			menu9Button.setOnCheckedChangeListener(this);
			menu10Button.setOnCheckedChangeListener(this);
			
			// Each view is looked up once here, and the onClickTab methods switch between these
			// references.
			detailsView = (StatisDetailsView) findViewById(R.id.activity_statis_graph_details_view);
			weightView = (StatisWeightView) findViewById(R.id.activity_statis_graph_weight_view);
			smmassView = (StatisSmmassView) findViewById(R.id.activity_statis_graph_smmass_view);
			bfmassView = (StatisBfmassView) findViewById(R.id.activity_statis_graph_bfmass_view);
			compareView = (StatisCompareView) findViewById(R.id.activity_statis_graph_compare_view);
			calorieView = (StatisCalorieView) findViewById(R.id.activity_statis_graph_calorie_view);
			calorieStatisticView = (StatisCalorieStatisticsView) findViewById(R.id.activity_statis_graph_caloriestatistics_view);
			waterView = (StatisWaterView) findViewById(R.id.activity_statis_graph_water_view);
			passometerView = (StatisPassometerView) findViewById(R.id.activity_statis_graph_passometer_view);
			dungView = (StatisDungView) findViewById(R.id.activity_statis_graph_dung_view);
			mensView = (StatisMensView) findViewById(R.id.activity_statis_graph_mens_view);

			// setChecked(true) on menu0Button calls onCheckedChanged at once, which selects the
			// details tab. A positive start value goes through moveStartMenu, which acts only on
			// 8; any other positive value checks no tab from here.
			if (startMenuValue > 0) {
				moveStartMenu();
			} else {
				menu0Button.setChecked(true);
			}
			
			// Called after the first tab is chosen, so the grade check for that first tab uses
			// whatever App held before this request answers.
			netReqNewMemberGrade();
			
		} catch (Throwable tr) {
			LogUtil.e(tr);
		}

		// Kept outside the try block so that the window and inset set-up still happens when the
		// code above fails.
		bottomNavigationSetting();
	}

	/**
	 * Pads the root layout above the system navigation bar and makes the bars white with dark
	 * icons.
	 */
	private void bottomNavigationSetting() {
		CoordinatorLayout coordinatorLayout;
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		// Runs each time window insets are dispatched to the coordinator layout.
		ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, (view, windowInsets)-> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			// Only the bottom padding is replaced, with the system bar inset. For example, a 48 px
			// navigation bar gives 48 px of bottom padding, while the left, top and right paddings
			// stay as they were. Setting the value rather than adding to it keeps repeated inset
			// passes from adding up.
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);
			// The insets are returned unchanged, so child views still receive them.
			return windowInsets;
		});

		getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
		// The light navigation bar flag needs API 26, so on older versions the bar is white but
		// its icons keep their default colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decor = getWindow().getDecorView();
			// ORing with the current flags keeps any system UI flags that are already set.
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_toolbar_menu, menu);
		// The menu item is found through the toolbar, which setSupportActionBar in onCreate made
		// the host of this menu.
		toolbar.getMenu().findItem(R.id.toolbar_menu_diary).setVisible(true);
		
		// Returning true makes the inflated menu appear.
		return true;
	}
	
	/**
	 * 선택한 윌을 가져온다.
	 * @return
	 */
	public Calendar getWeightCalendar() {
		// Returns the shared reference, so changes a caller makes to the Calendar are seen by
		// every other holder of it.
		return weightCalendar;
	}
	
	/**
	 * 선택한 월을 설정.
	 * @param weightCalendar
	 */
	public void setWeightCalendar(Calendar weightCalendar) {
		// Stores the given reference as it is; the caller and this activity then share one
		// Calendar object.
		this.weightCalendar = weightCalendar;
	}

    @Override
    protected void onDestroy() {
    	// Clears the static handle and closes a progress dialog that is still open.
    	LogUtil.d("그래프 통계 액티비티 종료.");

    	// Cleared so that code elsewhere holding StatisGraphActivity.instance stops reaching a
    	// destroyed activity.
    	instance = null;
    	// A dialog still showing when its activity is destroyed leaks its window, so it is
    	// dismissed before super.onDestroy.
    	if (pdialog != null && pdialog.isShowing()) {
    		pdialog.dismiss();
    	}
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    /**
     * Returns the DateObject taken from the intent in onCreate, or null if the intent had none.
     */
    public DateObject getDateObject() {
    	return dateObject;
    }
    
	@Override
	public void onBackPressed() {
		// Finishes without setting a result, so a caller waiting on
		// ACTIVITY_STATISTICS_GRAPH_REQUEST_CODE gets the default RESULT_CANCELED.
		finish();
	}
    
    /**
     * Static, so other screens can use it with their own activity. The negative button has no
     * listener and only closes the dialog; the positive button opens AccountActivity from the
     * given activity.
     */
    public static void alertShowLogin(final Activity activity) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setMessage(activity.getString(R.string.message_login_doit));
		builder.setNegativeButton(android.R.string.no, null);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AccountActivity.startAccountActivity(activity);
			}
		});
		builder.show();		
    }
    
    /**
     * 다이어리로 이동
     */
    private void onClickDiaryImageButton() {
    	// Expects MainActivity.instance to be set. Its diary fragment is added before this screen
    	// finishes with RESULT_OK.
    	MainActivity.instance.addFragmentDiary();
    	setResult(RESULT_OK);
    	finish();
    }
	
    /**
     * 통계 > 종합
     */
    private void onClickTabDetailsImageButton() {
    	// The details tab is shown with no login or grade check and no one-time initialisation.
    	detailsView.setVisibility(View.VISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
    }

    /**
     * 통계 > 몸무게
     */
    private void onClickTabWeightImageButton() {
		// Initialised on the first selection only; later selections reuse the view that is already
		// built.
		if (!weightViewInit) {
			weightView.initView();
			weightViewInit = true;
		}
		
		// The view is shown before the grade check, so a denial dialog opens on top of it.
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.VISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		// The weight tab needs a grade above 0, while the other gated tabs need a grade above 1,
		// so a grade of 1 opens weight but none of the others.
		if (App.getMemberGrade() > 0) {
			weightView.invalidate();
		} else {
			final String str1 = getString(R.string.message_stat_agree_weight);
			final String str2 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2);
			// OK checks the details toggle. onCheckedChanged then unchecks this tab and shows the
			// details view.
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			// Not cancelable, so the user has to press OK, and the screen always returns to the
			// details tab.
			builder.setCancelable(false);
			builder.show();
		}
    }

    /**
     * 통계 > 평균칼로리
     */
    private void onClickTabCalorieImageButton() {
    	// Built on the first selection only.
    	if (!calorieViewInit) {
    		calorieView.initView();
    		calorieViewInit = true;
			}
		
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.VISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		// Grades 0 and 1 are shown a dialog that lists the remaining activity needed instead of a
		// redraw.
		if (App.getMemberGrade() > 1) {
			calorieView.invalidate();
		} else {
			// Empty defaults are kept if a lookup or format below throws. The empty catch then
			// lets the dialog show with those parts blank.
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				// Attendance needs 3. For example, 1 recorded gives 3 - 1 = 2, and "2" is put into
				// the need1 text; 3 or more recorded uses the need2 text instead.
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				// Board posts use the same threshold of 3 as attendance.
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				// Replies need 5. For example, 2 recorded gives 5 - 2 = 3, which is put into the
				// need1 text.
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The message is built from six parts: a tab-specific intro, a rank line, the three
			// counts above put into their own templates, and a closing line.
			final String str1 = getString(R.string.message_stat_agree_cal);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			// The positive button switches MainActivity to its community fragment, then finishes
			// DailyActivity and this activity if they are open, each behind a null check.
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			// Closing the dialog falls back to the details tab through onCheckedChanged.
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
    }
    
    /**
     * 통계 > 물
     */
    private void onClickTabWaterImageButton() {
		// Built on the first selection only; the same grade-above-1 gate and message building as
		// the calorie tab follow.
		if (!waterViewInit) {
			waterView.initView();
			waterViewInit = true;
		}
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.VISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		// Same gate as the calorie tab; only the first line of the message differs.
		if (App.getMemberGrade() > 1) {
			waterView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the water tab.
			final String str1 = getString(R.string.message_stat_agree_water);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
    }

    /**
     * 통계 > 걸음수
     */
    private void onClickTabPassometerImageButton() {
		// Built on the first selection only. moveStartMenu reaches this tab when the intent asks
		// for start menu 8.
		if (!passometerViewInit) {
			passometerView.initView();
			passometerViewInit = true;
		}
		
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.VISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		// Same grade-above-1 gate and dialog as the calorie tab.
		if (App.getMemberGrade() > 1) {
			passometerView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the passometer tab.
			final String str1 = getString(R.string.message_stat_agree_pedo);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
    }
    
    /**
     * 통계 > 배변
     */
    private void onClickTabDungImageButton() {
		// Built on the first selection only; the gate and dialog follow the calorie tab.
		if (!dungViewInit) {
			dungView.initView();
			dungViewInit = true;
		}
		 
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.VISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		if (App.getMemberGrade() > 1) {
			dungView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the dung tab.
			final String str1 = getString(R.string.message_stat_agree_dung);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();		
		}
    }
    
    /**
     * 통계 > 근육
     */
    private void onClickTabSmmassImageButton() {
		// Built on the first selection only, followed by the shared grade-above-1 gate.
		if (!smmassViewInit) {
			smmassView.initView();
			smmassViewInit = true;
		}
		
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.VISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		if (App.getMemberGrade() > 1) {
			smmassView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the smmass tab.
			final String str1 = getString(R.string.message_stat_agree_smmass);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
    }
    
    /**
     * 통계 > 체지방
     */
    private void onClickTabBfmassImageButton() {
		// Built on the first selection only, followed by the shared grade-above-1 gate.
		if (!bfmassViewInit) {
			bfmassView.initView();
			bfmassViewInit = true;
		}
		
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.VISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		if (App.getMemberGrade() > 1) {
			bfmassView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the bfmass tab.
			final String str1 = getString(R.string.message_stat_agree_bfmass);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
    }
    
    /**
     * 통계 > 비교
     */
    private void onClickTabCompareImageButton() {
		// Built on the first selection only, followed by the shared grade-above-1 gate.
		if (!compareViewInit) {
			compareView.initView();
			compareViewInit = true;
		}
		
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.VISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		if (App.getMemberGrade() > 1) {
			compareView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the compare tab.
			final String str1 = getString(R.string.message_stat_agree_compare);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
    }
    
    /**
     * 통계 > 생리
     */
    private void onClickTabMensImageButton() {
		// Unlike weightCalendar, this view is started from the current date, not from the date in
		// the intent.
		if (!mensViewInit) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			
			// Called once; later selections of the mens tab keep the data loaded from this first
			// calendar.
			mensView.initViewData(calendar);
			mensViewInit = true;
		}
		 
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.INVISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.VISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		if (App.getMemberGrade() > 1) {
			mensView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the mens tab.
			final String str1 = getString(R.string.message_stat_agree_mens);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();		
		}
    }

    /**
     * 통계 > 칼로리 통계
     */
    private void onClickTabCalorieStatisticImageButton() {
		// Built on the first selection only, with the argument 0 passed as it stands.
		if (!calorieStatisticViewInit) {
			calorieStatisticView.initView(0);
			calorieStatisticViewInit = true;
		}
		 
		detailsView.setVisibility(View.INVISIBLE);
		weightView.setVisibility(View.INVISIBLE);
		smmassView.setVisibility(View.INVISIBLE);
		bfmassView.setVisibility(View.INVISIBLE);
		compareView.setVisibility(View.INVISIBLE);
		calorieView.setVisibility(View.INVISIBLE);
		calorieStatisticView.setVisibility(View.VISIBLE);
		waterView.setVisibility(View.INVISIBLE);
		passometerView.setVisibility(View.INVISIBLE);
		dungView.setVisibility(View.INVISIBLE);
		mensView.setVisibility(View.INVISIBLE);
		
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade());
		if (App.getMemberGrade() > 1) {
			calorieStatisticView.invalidate();
		} else {
			String bdAtten = "";
			String bdBoard = "";
			String bdReply = "";
			try {
				if (3 - App.getMemberRegAtten() > 0) {
					bdAtten = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegAtten()));
				} else {
					bdAtten = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (3 - App.getMemberRegBoard() > 0) {
					bdBoard = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(3 - App.getMemberRegBoard()));
				} else {
					bdBoard = getString(R.string.message_stat_agree_bd_need2);
				}
				
				if (5 - App.getMemberRegReply() > 0) {
					bdReply = String.format(getString(R.string.message_stat_agree_bd_need1), String.valueOf(5 - App.getMemberRegReply()));
				} else {
					bdReply = getString(R.string.message_stat_agree_bd_need2);
				}
			} catch (Exception ex) {

			}
			
			// The only part of the message specific to the calorie statistics tab.
			final String str1 = getString(R.string.message_stat_agree_caloriestatistic);
			final String str2 = getString(R.string.message_stat_agree_bdrank);
			final String str3 = String.format(getString(R.string.message_stat_agree_bd1), bdAtten);
			final String str4 = String.format(getString(R.string.message_stat_agree_bd2), bdBoard);
			final String str5 = String.format(getString(R.string.message_stat_agree_bd3), bdReply);
			final String str6 = getString(R.string.message_stat_agree2);

			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			builder.setMessage(str1 + str2 + str3 + str4 + str5 + str6);
			builder.setPositiveButton(getString(R.string.message_stat_agree_move_community), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.instance != null) {
						MainActivity.instance.addFragmentCommunity("");

					}
					if (DailyActivity.instance != null) {
						DailyActivity.instance.finish();
					}
					if (StatisGraphActivity.instance != null) {
						StatisGraphActivity.instance.finish();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.message_stat_agree_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menu0Button.setChecked(true);
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
    }
    
    /**
     * 서버에 회원 등급 요청
     */
	private void netReqNewMemberGrade() {
		// Asks the server for the member's grade and activity counts and stores them in App, where
		// the tab gates read them.
		LogUtil.d("App.getMemberGrade() = " + App.getMemberGrade() + ", App.getCookieDtNickIdx() = " + App.getCookieDtNickIdx());

		try {
			// The request is only made when a cookie index exists and AndroidUtil reports a
			// network state other than UNKNOWN; otherwise no dialog is shown and App keeps its
			// values.
			if (App.getCookieDtNickIdx() != null && AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
				// Not cancelable, so it stays on screen until a Retrofit callback, onDestroy or
				// the catch below dismisses it.
				pdialog = new ProgressDialog(this);
				pdialog.setCancelable(false);
				pdialog.setMessage(getString(R.string.message_member_query));
				pdialog.show();

				// This URL is only logged. The request itself is built from the url_api_domain_m
				// base and APIInterface.requestMemberGrade.
				String app_info_url = getString(R.string.url_api_newmember_info_stats);
				LogUtil.d("app info url = " + app_info_url);

				// Final so the runnable below can use it. It holds the single Dt_NickIdx field
				// that the request sends.
				final HashMap<String, String> params = new HashMap<>();
				params.put("Dt_NickIdx", App.getCookieDtNickIdx());

				LogUtil.d("params.toString() = " + params.toString());

				// The Retrofit call is only queued inside this runnable. enqueue returns at once
				// and the answer arrives later through the Callback.
				App.globalQueue.postRunnable(
					new Runnable() {
						@Override
						public void run() {
							LogUtil.d("=======================globalQueue.postRunnable====================");
							try {
								String baseUrl = App.getContext().getString(R.string.url_api_domain_m);
								RetrofitCreator.createRetrofit(baseUrl)
										.create(APIInterface.class)
										.requestMemberGrade(params)
										.enqueue(new Callback<String>() {
											@Override
											public void onResponse(Call<String> call, Response<String> response) {
												LogUtil.d("TAG", "" + response.code());
												if (response.isSuccessful()) {
													try {
														// A null body makes toString throw here, and a body
														// that Gson cannot map does the same. Both end in
														// the catch below, which only logs and leaves App
														// unchanged.
														MemberGradeInfo result = new Gson().fromJson(response.body().toString(), MemberGradeInfo.class);

														LogUtil.d("info = " + result.toString());

														// 결과값이 N이면 종료
														if (!result.getResult().equalsIgnoreCase("Y")) {
															// Any result other than "Y", in any letter case, is
															// thrown so that control skips the setters and goes
															// to the logging catch.
															throw new RemoteException("결과 값 N");
														}

														// All four values are parsed before any is stored,
														// so one field that is not a number leaves all four
														// App values as they were instead of updating only
														// some.
														int grade = Integer.parseInt(result.getMemberGrade());
														int board = Integer.parseInt(result.getMemberRegBoard());
														int reply = Integer.parseInt(result.getMemberRegReply());
														int atten = Integer.parseInt(result.getMemberRegAtten());

														// New values affect only later tab selections. A tab
														// that is already showing is not checked again.
														App.setMemberGrade(grade);
														App.setMemberRegBoard(board);
														App.setMemberRegReply(reply);
														App.setMemberRegAtten(atten);

													} catch (Exception ex) {
														LogUtil.e(ex);
													}
												} else {
													LogUtil.e("전송에러 response.code(): " + response.code());
												}

												// Reached after success, a failed status code or a
												// caught parse error, so the dialog closes in all
												// three cases.
												pdialog.dismiss();
											}

											@Override
											public void onFailure(Call<String> call, Throwable t) {
												// Network or conversion failures end up here and
												// close the dialog; App keeps its earlier grade
												// values.
												call.cancel();
												LogUtil.e("서버 전송 실패: " + t.getMessage());
												pdialog.dismiss();
											}
										});
							} catch (Exception e) {
								// Errors raised while building or queuing the call are only logged
								// here.
								LogUtil.e(e);
							}
						}
					}
				);
			}
		} catch (Exception ex) {
			LogUtil.e(ex);
			// pdialog may still be null if the failure happened before it was created.
			if (pdialog != null) {
				pdialog.dismiss();
			}
		}
	}
	
    /**
     * Public so that other code can rebuild the weight chart. It looks the view up again, runs
     * initView and redraws, without checking the grade or changing weightViewInit.
     */
    public void onResetWeightView() {
		weightView = (StatisWeightView) findViewById(R.id.activity_statis_graph_weight_view);
		weightView.initView();
		weightView.invalidate();
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only check events are handled. Unchecking oldButton below calls this method again with
		// false, and that call does nothing.
		if (isChecked) {
			try {
				if (oldButton != null) {
					// Unchecking first keeps at most one toggle checked. Making the old button
					// clickable again lets the user pick it later.
					oldButton.setChecked(false);
					oldButton.setClickable(true);
					oldButton = null;
				}
				
				// equals on views compares identity here, so each branch matches exactly one
				// toggle field.
				if (buttonView.equals(menu0Button)) {
					try {
						// Analytics failures are caught so that the tab switch below still
						// happens.
						mTracker.send(new HitBuilders.EventBuilder()
								//GA category
								.setCategory(getString(R.string.tracker_category_diary_report))
								//GA action
								.setAction(getString(R.string.tracker_action_click))
								//GA label
								.setLabel(getString(R.string.tracker_label_menu0)).build());
					} catch (Exception gex) {
						LogUtil.e();
					}

					currentMainTabPosition = 0;
					// A ToggleButton that is tapped while checked would uncheck itself and leave
					// no tab selected, so the selected one ignores taps.
					menu0Button.setClickable(false);
					oldButton = menu0Button;
					
					onClickTabDetailsImageButton();
					
				} else if (buttonView.equals(menu1Button)) {
					// For a signed-out user, oldButton has already been unchecked above.
					// Unchecking this toggle, then checking menu0Button, calls this method again,
					// which selects the details tab; the login prompt then opens on top of it.
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu1)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Recorded only after the login check passes, then the tab method decides
						// between redrawing and showing the grade dialog.
						currentMainTabPosition = 1;
						menu1Button.setClickable(false);
						oldButton = menu1Button;
						
						onClickTabWeightImageButton();
					}
				} else if (buttonView.equals(menu2Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu2)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the smmass tab.
						currentMainTabPosition = 2;
						menu2Button.setClickable(false);
						oldButton = menu2Button;
						
						onClickTabSmmassImageButton();
					}
				} else if (buttonView.equals(menu3Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu3)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the bfmass tab.
						currentMainTabPosition = 3;
						menu3Button.setClickable(false);
						oldButton = menu3Button;
						
						onClickTabBfmassImageButton();
					}
				} else if (buttonView.equals(menu4Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu4)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the compare tab.
						currentMainTabPosition = 4;
						menu4Button.setClickable(false);
						oldButton = menu4Button;
						
						onClickTabCompareImageButton();
					}
				} else if (buttonView.equals(menu5Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu5)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the calorie tab.
						currentMainTabPosition = 5;
						menu5Button.setClickable(false);
						oldButton = menu5Button;
						
						onClickTabCalorieImageButton();
					}
				} else if (buttonView.equals(menu6Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu6)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the calorie statistics tab.
						currentMainTabPosition = 6;
						menu6Button.setClickable(false);
						oldButton = menu6Button;
						
						onClickTabCalorieStatisticImageButton();
					}
				} else if (buttonView.equals(menu7Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu7)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the water tab.
						currentMainTabPosition = 7;
						menu7Button.setClickable(false);
						oldButton = menu7Button;
						
						onClickTabWaterImageButton();
					}
				} else if (buttonView.equals(menu8Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu8)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the passometer tab.
						currentMainTabPosition = 8;
						menu8Button.setClickable(false);
						oldButton = menu8Button;
						
						onClickTabPassometerImageButton();
					}
				} else if (buttonView.equals(menu9Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu9)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}

						// Same steps as the weight branch, for the dung tab.
						currentMainTabPosition = 9;
						menu9Button.setClickable(false);
						oldButton = menu9Button;
						
						onClickTabDungImageButton();
					}
				} else if (buttonView.equals(menu10Button)) {
					if (!App.isLogin()) {
						buttonView.setChecked(false);
						menu0Button.setChecked(true);
						alertShowLogin(this);
					} else {
						try {
							mTracker.send(new HitBuilders.EventBuilder()
									//GA category
									.setCategory(getString(R.string.tracker_category_diary_report))
									//GA action
									.setAction(getString(R.string.tracker_action_click))
									//GA label
									.setLabel(getString(R.string.tracker_label_menu10)).build());
						} catch (Exception gex) {
							LogUtil.e();
						}
						
						// This branch can only be reached while the mens toggle is visible, since
						// a toggle removed with GONE cannot be tapped, though code can still check
						// it.
						currentMainTabPosition = 10;
						menu10Button.setClickable(false);
						oldButton = menu10Button;
						
						onClickTabMensImageButton();
					}
				}
			} catch (Throwable tr) {
				// Any failure during a switch is logged. The toggles may then be left partly
				// updated, for example with oldButton cleared.
				LogUtil.e(tr);
			}
		}
	}

	/**
	 * Turns startMenuValue into a first tab by checking its toggle. The value 8 is the only one
	 * handled, and it opens the passometer tab.
	 */
	private void moveStartMenu() {
		// 8 : passometerView
		if (startMenuValue == 8) {
			// The toggle is still unchecked at this point, so toggle() checks it and runs
			// onCheckedChanged as a tap would. A signed-out user is sent to the details tab with
			// the login prompt instead.
			menu8Button.toggle();
		}
	}

}
