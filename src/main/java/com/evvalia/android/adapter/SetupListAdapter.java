/*
 * Backs a settings list in which each row's title is matched against a fixed set of title strings
 * to choose its layout, icon, title colour and on/off image. The on/off state comes from flags the
 * constructor reads from the "Diet" shared preferences. Tappable toggle images carry an action tag
 * under R.string.row_tag_action_key and send clicks to onClick on this adapter. Depending on the
 * tag, onClick opens PasswordActivity, starts or stops PassometerService (asking for activity
 * recognition first where needed), flips the checklist flag, or sends a notification register or
 * unregister request through Retrofit before saving the flag. Every change ends with
 * notifyDataSetChanged, so getView redraws from the updated fields, and the server callbacks
 * redraw a second time once a response arrives.
 */
package com.evvalia.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.PasswordActivity;
import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.ui.CommonDialog;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.ACTIVITY_RECOGNITION;

/**
 * The row count comes from the values list passed to the superclass, while the labels come from
 * the separate titleList array. Implementing View.OnClickListener lets the adapter act as the
 * listener for every toggle image it draws.
 */
public class SetupListAdapter extends ArrayAdapter<String> implements View.OnClickListener {

    private ArrayList<String> list = new ArrayList<>();
    /**
     * This layout is passed to the superclass constructor, but getView inflates it itself. The
     * superclass's default row building is therefore never used.
     */
    private static final int RESOURCE_ID = R.layout.row_setup_list;
    /**
     * Kept as an Activity because onClick starts PasswordActivity from it, and the loading dialog,
     * permission request and settings dialogs are all shown against it.
     */
    private Activity context;
    /**
     * Set only by reloadIsPasswordState. It is true when stored password text is non-empty.
     */
    private boolean isPasswordOn;
    /**
     * Read from PREFERENCE_KEY_PASSOMETER_ONOFF at construction. After that it is changed by
     * startPassometerService, stopPassometerService and setPassometerOn.
     */
    private boolean isPassometerOn;
    /**
     * Read from PREFERENCE_KEY_CHECKLIST_ONOFF at construction. onClick flips it and writes the
     * same key in the same step.
     */
    private boolean isCheckListAlarmOn;
    /**
     * Action tag values placed on the toggle images; onClick compares the tag against them to
     * decide which setting was tapped. The mens and water tags are set on images that have no
     * click listener, so onClick has no branch for them.
     */
    private static final String ROW_TAG_ACTION_PASSWORD_ON_OFF = "ROW_TAG_ACTION_PASSWORD_ON_OFF";
    private static final String ROW_TAG_ACTION_PASSOMETER_ON_OFF = "ROW_TAG_ACTION_PASSOMETER_ON_OFF";
    private static final String ROW_TAG_ACTION_ALARM_ON_OFF = "ROW_TAG_ACTION_ALARM_ON_OFF";
    private static final String ROW_TAG_ACTION_MENS_ON_OFF = "ROW_TAG_ACTION_MENS_ON_OFF";
    private static final String ROW_TAG_ACTION_CHECKLIST_ALARM_ON_OFF = "ROW_TAG_ACTION_CHECKLIST_ALARM_ON_OFF";
    private static final String ROW_TAG_ACTION_WATER_ALARM_ON_OFF = "ROW_TAG_ACTION_WATER_ALARM_ON_OFF";
    /**
     * Saved notification flag. After construction it changes only when a register or unregister
     * response succeeds, or through setAlarmOn.
     */
    private boolean isAlarmOn;
    private boolean isOsAlarmOn;
    /**
     * Row titles by position, read in getView. The exact text of each title selects the row kind.
     * Positions at or past the array length take the untitled branch.
     */
    public String[] LIST_TITLE = null;
    /**
     * Points to the step-count TextView of the last pedometer row drawn while the pedometer was
     * on. getView reassigns it on each such draw.
     */
    private TextView passometerTextView;
    /**
     * Fetched once from the Activity here and reused for every new row in getView.
     */
    private LayoutInflater inflater;

    /**
     * Reads every toggle state once. Later changes come only from onClick, the setters or
     * reloadIsPasswordState. Any Throwable is logged and swallowed, which leaves fields not yet
     * assigned at their defaults (false or null).
     */
    public SetupListAdapter(Activity context, ArrayList<String> values, String[] titleList) {
        super(context, RESOURCE_ID, values);
        try {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            list = values;
            LIST_TITLE = titleList;
            // Must run after context is assigned, because it reads preferences through it. Its
            // notifyDataSetChanged call is valid here because the superclass has already been
            // constructed.
            this.reloadIsPasswordState();
            SharedPreferences prefs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
            // isOsAlarmOn is first assigned here. onClick refreshes it through
            // AndroidUtil.checkOSAlarm each time the notification toggle is tapped.
            isOsAlarmOn = AndroidUtil.checkOSAlarm(context);
            // When the OS check fails, the saved flag is overwritten with false. A later adapter
            // then reads false even if the OS setting is turned back on.
            if (!isOsAlarmOn) {
                SharedPreferences.Editor prefEdit = prefs.edit();
                prefEdit.putBoolean("PREFERENCE_KEY_GCM_ONOFF", false);
                prefEdit.apply();
                isAlarmOn = false;
            } else {
                // Defaults to true when the key has never been written, so a fresh install counts
                // as subscribed.
                isAlarmOn = prefs.getBoolean("PREFERENCE_KEY_GCM_ONOFF", true);
            }
            // Defaults to false, so the pedometer row starts off until it is enabled once.
            isPassometerOn = prefs.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
            // Reads the same key again. In the OS-off case it returns false, because apply updates
            // the in-memory preferences at once. Otherwise it returns the saved value, or true if
            // none was saved.
            isAlarmOn = prefs.getBoolean("PREFERENCE_KEY_GCM_ONOFF", true);
            isCheckListAlarmOn = prefs.getBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", false);
            // These diagnostics print only when BuildConfig.LOGING is set.
            if (BuildConfig.LOGING) LogUtil.d("SetupListAdapter::isPassometerOn = " + isPassometerOn);
            if (BuildConfig.LOGING) LogUtil.d("SetupListAdapter::isAlarmOn = " + isAlarmOn);
            if (BuildConfig.LOGING) LogUtil.d("SetupListAdapter::isOsAlarmOn = " + isOsAlarmOn);
        } catch (Throwable throwable) {
            LogUtil.e(throwable);
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. It is stored as the row's
     * plain tag, separate from the keyed action tag on the toggle image.
     */
    public static class ViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout subLayout;
        ImageView iconImageView;
        TextView titleTextView;
        TextView textView;
        ImageView onOffImageView;
        TextView onOffTextView;

        TextView titleTextView2;
        TextView dayTextView;
        TextView subTextView;

        ImageView footerImageView;
        ImageView goImageView;
    }

    /**
     * Delegates to the superclass, so the count is the size of the values list. If LIST_TITLE is
     * shorter, the extra rows use the untitled branch of getView.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Builds or reuses a row, then sets its visibility and images from the title at this position
     * and the current flags. A recycled row keeps whatever its previous position set, so each
     * branch explicitly shows or hides the views it depends on.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = null;
        try {
            // A recycled row already has its ViewHolder as its tag from the first inflation below.
            if (rowView != null) {
                viewHolder = (ViewHolder) rowView.getTag();
            } else {
                // Inflating with a null parent means the layout params of the XML root are not
                // applied to the row.
                rowView = inflater.inflate(R.layout.row_setup_list, null);
                viewHolder = new ViewHolder();

                viewHolder.rootLayout = (RelativeLayout) rowView.findViewById(R.id.row_setup_root_layout);
                viewHolder.subLayout = (RelativeLayout) rowView.findViewById(R.id.row_setup_sub_layout);
                viewHolder.iconImageView = (ImageView) rowView.findViewById(R.id.row_setup_imageview);
                viewHolder.titleTextView = (TextView) rowView.findViewById(R.id.row_setup_title_textview);
                viewHolder.textView = (TextView) rowView.findViewById(R.id.row_setup_pedo_textview);
                viewHolder.onOffImageView = (ImageView) rowView.findViewById(R.id.row_setup_on_off_imageview);
                viewHolder.onOffTextView = (TextView) rowView.findViewById(R.id.row_setup_on_off_textview);
                viewHolder.titleTextView2 = (TextView) rowView.findViewById(R.id.row_setup_title_textview2);
                viewHolder.dayTextView = (TextView) rowView.findViewById(R.id.row_setup_day_textview);
                viewHolder.subTextView = (TextView) rowView.findViewById(R.id.row_setup_sub_textview2);
                viewHolder.footerImageView = (ImageView) rowView.findViewById(R.id.row_footer_imageview);
                viewHolder.goImageView = (ImageView) rowView.findViewById(R.id.row_list_go_imageview);

                // Stores the holder so the recycled branch above can read it back.
                rowView.setTag(viewHolder);
            }

            // Positions inside the title array get a configured row. Other positions get only the
            // hiding done in the final else.
            if (position < LIST_TITLE.length) {
                viewHolder.iconImageView.setVisibility(View.VISIBLE);
                viewHolder.titleTextView.setText(LIST_TITLE[position]);
                // Hidden for every titled row first, because a recycled row may have shown the
                // step count. Only the pedometer branch turns it back on.
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.footerImageView.setVisibility(View.GONE);

                // Logs every title on every draw, with no BuildConfig.LOGING check.
                LogUtil.i("LIST_TITLE[position]:" + LIST_TITLE[position]);

                // Titles are compared to fixed literals, so this chain depends on the exact text
                // in titleList. A title that matches no literal falls to the final else and is
                // drawn as a footer.
                if (LIST_TITLE[position].equals("잠금 설정")) {
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.onOffImageView.setVisibility(View.VISIBLE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.GONE);

                    // The tag is keyed with a resource id so it does not clash with the
                    // ViewHolder, which is stored as the row's plain tag.
                    viewHolder.onOffImageView.setTag(R.string.row_tag_action_key, ROW_TAG_ACTION_PASSWORD_ON_OFF);
                    viewHolder.onOffImageView.setOnClickListener(this);

                    // The on look uses the lock icon, the on title colour and the on toggle
                    // background. The off look uses the matching off resources, and the same
                    // on/off pattern repeats in the rows below.
                    if (isPasswordOn) {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_on));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_lock_on);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_on);
                    } else {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_off));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_lock_off);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_off);
                    }
                } else if (LIST_TITLE[position].equals("만보기")) {
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.onOffImageView.setVisibility(View.VISIBLE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.GONE);

                    // Tapping this image starts or stops the pedometer service in onClick.
                    viewHolder.onOffImageView.setTag(R.string.row_tag_action_key, ROW_TAG_ACTION_PASSOMETER_ON_OFF);
                    viewHolder.onOffImageView.setOnClickListener(this);

                    LogUtil.d("SetupListAdapter::getView::isPassometerOn = " + isPassometerOn);

                    if (isPassometerOn) {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_on));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_passometer_on);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_on);
                        viewHolder.textView.setVisibility(View.VISIBLE);
                        // The reference is kept only while the pedometer is on. When the pedometer
                        // is off, the field keeps whatever view it last held.
                        passometerTextView = viewHolder.textView;
                        // The step count and string_pedo_end are followed by a calorie figure:
                        // steps times 0.0334F, truncated by the int cast. For example, 1500 steps
                        // give (int) 50.1 = 50, which is shown in the second colour before "kcal".
                        passometerTextView.setText(Html.fromHtml("<font color='#666666'>"
                                + PassometerService.getWorkStep() + context.getString(R.string.string_pedo_end)
                                + "|</font>"
                                + "<font color='#fe6666'>"
                                + ((int) ((float) PassometerService.getWorkStep() * 0.0334F)) + "</font>"
                                + "<font color='#666666'>" + "kcal" + "</font>"), TextView.BufferType.SPANNABLE);
                    } else {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_off));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_passometer_off);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_off);
                    }
                } else if (LIST_TITLE[position].equals("알림 설정")) {
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.onOffImageView.setVisibility(View.VISIBLE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.GONE);

                    // This tag routes the tap to the notification branch of onClick, which may
                    // make a server call.
                    viewHolder.onOffImageView.setTag(R.string.row_tag_action_key, ROW_TAG_ACTION_ALARM_ON_OFF);
                    viewHolder.onOffImageView.setOnClickListener(this);
                    LogUtil.d("isAlarmOnisAlarmOnisAlarmOnisAlarmOnisAlarmOnisAlarmOn = " + isAlarmOn);

                    // The on look needs both the saved flag and the OS notification state as last
                    // checked, so a saved true still draws as off while app
                    // notifications are blocked at the OS level.
                    if (isAlarmOn && isOsAlarmOn) {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_on));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_notice_on);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_on);
                    } else {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_off));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_notice_off);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_off);
                    }
                } else if (LIST_TITLE[position].equals("미션 알림 설정")) {
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.onOffImageView.setVisibility(View.VISIBLE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.GONE);

                    viewHolder.onOffImageView.setTag(R.string.row_tag_action_key, ROW_TAG_ACTION_CHECKLIST_ALARM_ON_OFF);
                    viewHolder.onOffImageView.setOnClickListener(this);

                    if (isCheckListAlarmOn) {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_on));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_check_on);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_on);
                    } else {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_off));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_check_off);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_off);
                    }
                } else if (LIST_TITLE[position].equals("물 알림 설정")) {
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);

                    // Queried on every draw of this row. Any count above zero lights the row, so
                    // its look follows the stored water alarms rather than a flag held in this
                    // adapter.
                    int alarmCount = DBAlarmListDBClass.getInstance(context).countAlarmOn();
                    LogUtil.d("alarmCount = " + alarmCount);

                    viewHolder.onOffImageView.setVisibility(View.VISIBLE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.GONE);

                    viewHolder.onOffImageView.setTag(R.string.row_tag_action_key, ROW_TAG_ACTION_WATER_ALARM_ON_OFF);
                    // The listener is cleared and clickable turned off because a recycled image
                    // may still hold this adapter as its listener from a toggle row. This image is
                    // display only.
                    viewHolder.onOffImageView.setOnClickListener(null);
                    viewHolder.onOffImageView.setClickable(false);

                    if (alarmCount > 0) {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_on));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_water_on);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_on);
                    } else {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_off));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_water_off);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_off);
                    }
                } else if (LIST_TITLE[position].equals("생리기간 설정")) {
                    // The period and cycle rows use the sub layout instead of the toggle layout,
                    // so the main layout is hidden.
                    viewHolder.rootLayout.setVisibility(View.GONE);
                    viewHolder.subLayout.setVisibility(View.VISIBLE);

                    viewHolder.titleTextView2.setText(R.string.string_popup_mens_day_setup);
                    // Shows App.APP_MENS_READY_DAY followed by a day suffix, read at draw time.
                    viewHolder.dayTextView.setText(App.APP_MENS_READY_DAY + "일");
                    viewHolder.subTextView.setText(R.string.string_popup_mens_day_info);

                } else if (LIST_TITLE[position].equals("생리주기 설정")) {
                    viewHolder.rootLayout.setVisibility(View.GONE);
                    viewHolder.subLayout.setVisibility(View.VISIBLE);

                    viewHolder.titleTextView2.setText(R.string.string_popup_mens_term_setup);
                    // The same pattern as the row above, using App.APP_MENS_READY_TERM.
                    viewHolder.dayTextView.setText(App.APP_MENS_READY_TERM + "일");
                    viewHolder.subTextView.setText(R.string.string_popup_mens_term_info);

                } else if (LIST_TITLE[position].equals("생리일 설정")) {
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.onOffImageView.setVisibility(View.VISIBLE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.GONE);

                    viewHolder.onOffImageView.setTag(R.string.row_tag_action_key, ROW_TAG_ACTION_MENS_ON_OFF);
                    // As with the water row, this toggle only displays state and ignores taps.
                    viewHolder.onOffImageView.setOnClickListener(null);
                    viewHolder.onOffImageView.setClickable(false);

                    // Lit only when App.APP_MENS_ONOFF_TYPE equals 1; any other value draws the
                    // off look.
                    if (App.APP_MENS_ONOFF_TYPE == 1) {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_on));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_mens_on);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_on);
                    } else {
                        viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.setup_title_text_off));
                        viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_mens_off);
                        viewHolder.onOffImageView.setBackgroundResource(R.mipmap.water_ico_alarm_off);
                    }
                } else if (LIST_TITLE[position].equals("백업 설정")) {
                    // Navigation rows show the go arrow instead of a toggle. This adapter handles
                    // no tap for them, so any tap is handled by whoever owns the list.
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.onOffImageView.setVisibility(View.GONE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.VISIBLE);

                    viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_backup_off);
                } else if (LIST_TITLE[position].equals("기록 초기화")) {
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.onOffImageView.setVisibility(View.GONE);
                    viewHolder.onOffTextView.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.VISIBLE);

                    viewHolder.iconImageView.setImageResource(R.mipmap.setup_ico_zero_off);
                } else {
                    viewHolder.onOffImageView.setVisibility(View.GONE);
                    viewHolder.rootLayout.setVisibility(View.GONE);
                    viewHolder.subLayout.setVisibility(View.GONE);
                    viewHolder.goImageView.setVisibility(View.GONE);
                    viewHolder.footerImageView.setVisibility(View.VISIBLE);
                }
            } else {
                // Rows with no title hide the title, step text and both toggle views.
                viewHolder.titleTextView.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.onOffImageView.setVisibility(View.GONE);
                viewHolder.onOffTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception is logged and the row is returned as far as it was set up, so one
            // failing row does not stop the list from drawing.
            LogUtil.e(e.toString());
        }
        return rowView;
    }

    @Override
    public void onClick(View v) {
        try {
            LogUtil.d("v = " + v + ", action = " + v.getTag(R.string.row_tag_action_key));
            String action = (String) v.getTag(R.string.row_tag_action_key);
            LogUtil.d("action = " + action);
            // Password on/off is handed to PasswordActivity with a mode extra. isPasswordOn
            // changes only when reloadIsPasswordState is called again.
            if (action.equals(ROW_TAG_ACTION_PASSWORD_ON_OFF)) {
                Intent intent = new Intent(SetupListAdapter.this.context, PasswordActivity.class);
                intent.putExtra(
                        "INTENT_PASSWORD_PROGRESS_KEY",
                        "INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF"
                );
                SetupListAdapter.this.context.startActivity(intent);
            } else if (action.equals(ROW_TAG_ACTION_PASSOMETER_ON_OFF)) {

                LogUtil.d("passometerStep = " + isPassometerOn);
                LogUtil.d("PassometerService.getWorkStep() = " + PassometerService.getWorkStep());

                // The current flag decides the direction: on stops the service, off tries to start
                // it.
                if (isPassometerOn) {
                    stopPassometerService();
                } else {
                    // ACTIVITY_RECOGNITION is a runtime permission from Android 10 (API 29)
                    // onward. Below that level the service starts without asking.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, ACTIVITY_RECOGNITION)) {
                            startPassometerService();
                        } else {
                            // The start is deferred to the permission listener, which starts the
                            // service and redraws when access is granted.
                            showPermissonPopupRecognition();
                        }
                    } else {
                        startPassometerService();
                    }
                }

                // For an immediate start or stop this redraw shows the new state. When a
                // permission request is pending, the start comes later from the listener, which
                // redraws again.
                SetupListAdapter.this.notifyDataSetChanged();
            } else if (action.equals(ROW_TAG_ACTION_ALARM_ON_OFF)) {
                if (BuildConfig.LOGING) LogUtil.d("onClick::OS의 앱설정 에서의 알람 설정 여부::isOsAlarmOn = " + isOsAlarmOn);
                // The OS state is rechecked on every tap, so a change made in system settings
                // since the last tap takes effect here.
                isOsAlarmOn = AndroidUtil.checkOSAlarm(this.context);
                // If OS notifications are off, the user is sent to the system
                // settings. Nothing is saved, no server call is made, and the row keeps its off
                // look.
                if (!isOsAlarmOn) {
                    CommonDialog.moveAlarmSettingActivity(this.context);
                    return;
                }

                LogUtil.d("gcm 설정 ROW_TAG_ACTION_ALARM_ON_OFF = " + isAlarmOn);
                // When the saved flag is on, the tap unregisters; otherwise it registers. The flag
                // itself changes only inside a successful response.
                if (this.isAlarmOn) {

                    // Read before the asynchronous chain and captured by the anonymous callbacks
                    // below.
                    String regid = App.getRegistrationId();

                    // Shown before the ad ID lookup and hidden in both Retrofit callbacks. If
                    // initAdId never calls back, the dialog stays up.
                    LoadingDialog.show(context, false);

                    // The request is built only after initAdId delivers eName, so the ad ID is
                    // always sent with the token.
                    MuCommonUtilKT.initAdId(context, new MuCommonUtilKT.InterfaceGetAdID() {
                        @Override
                        public void getAdID(String eName) {

                            // A new Retrofit service is created on each tap from the
                            // url_api_domain_m base URL.
                            APIInterface apiService = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);

                            Call<Void> call = apiService.requestPostFcmTokenUnregistered(regid, eName, "A", "DIETSIN_S2");

                            call.enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {

                                    LogUtil.d("TAG", response.code() + "");
                                    // Only a successful (2xx) response clears the flag and
                                    // preference. An error code leaves isAlarmOn true, and the row
                                    // stays on after the redraw.
                                    if (response.isSuccessful()) {
                                        LogUtil.e("전송성공 response.code(): " + response.code());
                                        /**
                                         * 전송 성공 시 Prefrence 정보 변경
                                         */
                                        isAlarmOn = false;
                                        SharedPreferences prefs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefEdit = prefs.edit();
                                        prefEdit.putBoolean("PREFERENCE_KEY_GCM_ONOFF", false);
                                        prefEdit.apply();
                                        /**
                                         * 알람 해제 토스트
                                         */
                                        CommonDialog.showToastFCMUnregistered(context);

                                    } else {
                                        LogUtil.e("전송에러 response.code(): " + response.code());
                                    }

                                    LoadingDialog.hide();
                                    SetupListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    // Log error here since request failed
                                    call.cancel();
                                    LogUtil.e("서버 전송 실패: " + t.getMessage());
                                    LoadingDialog.hide();
                                    // The redraw after a failure shows the unchanged state and
                                    // clears nothing else.
                                    SetupListAdapter.this.notifyDataSetChanged();
                                }
                            });

                        }
                    });
                } else if (!AndroidUtil.checkOSAlarm(this.context)) {
                    // When this check fails, a guide dialog is shown instead of sending a request.
                    CommonDialog.showSettingAlarmGuidDialog(this.context);
                } else {
                    String regid = App.getRegistrationId();
                    LoadingDialog.show(context, false);

                    MuCommonUtilKT.initAdId(context, new MuCommonUtilKT.InterfaceGetAdID() {
                        @Override
                        public void getAdID(String eName) {

                            APIInterface apiService = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);

                            // Mirrors the unregister request, but with an extra empty first
                            // argument and setting the flag to true on success.
                            Call<Void> call = apiService.requestPostFcmTokenRegistered("", regid, eName, "A", "DIETSIN_S2");

                            call.enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {

                                    LogUtil.d("TAG", response.code() + "");
                                    // As on unregister, only a 2xx response turns the flag and
                                    // preference on; any other code leaves the row off.
                                    if (response.isSuccessful()) {
                                        LogUtil.e("전송성공 response.code(): " + response.code());
                                        /**
                                         * 전송 성공 시 Prefrence 정보 변경
                                         */
                                        isAlarmOn = true;
                                        SharedPreferences prefs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefEdit = prefs.edit();
                                        prefEdit.putBoolean("PREFERENCE_KEY_GCM_ONOFF", true);
                                        prefEdit.apply();

                                        /**
                                         * 알람 활성화 토스트
                                         */
                                        CommonDialog.showToastFCMRegistered(context);

                                    } else {
                                        LogUtil.e("전송에러 response.code(): " + response.code());
                                    }

                                    LoadingDialog.hide();
                                    SetupListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    // Log error here since request failed
                                    call.cancel();
                                    LogUtil.e("서버 전송 실패: " + t.getMessage());
                                    LoadingDialog.hide();
                                    SetupListAdapter.this.notifyDataSetChanged();
                                }
                            });

                        }
                    });
                }
                // This runs while any request is still pending, so the row shows the old state
                // until a callback updates isAlarmOn and redraws again.
                notifyDataSetChanged();
            } else if (action.equals(ROW_TAG_ACTION_CHECKLIST_ALARM_ON_OFF)) {
                LogUtil.d("체크리스트 설정 = " + isCheckListAlarmOn);
                // Local only: no server call is made. The flag and preference change together at
                // once and a toast confirms the new state.
                if (isCheckListAlarmOn) {
                    isCheckListAlarmOn = false;
                    SharedPreferences prefs = this.context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEdit = prefs.edit();
                    prefEdit.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", false);
                    prefEdit.apply();
                    // Reuses the notification register and unregister message strings for the
                    // checklist toast.
                    Toast.makeText(context, context.getString(R.string.message_gcm_unregist), Toast.LENGTH_SHORT).show();
                } else {
                    isCheckListAlarmOn = true;
                    SharedPreferences prefs = this.context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEdit = prefs.edit();
                    prefEdit.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", true);
                    prefEdit.apply();
                    Toast.makeText(context, context.getString(R.string.message_gcm_regist), Toast.LENGTH_SHORT).show();
                }
                // The redraw shows the new state immediately, since nothing here waits on a
                // callback.
                SetupListAdapter.this.notifyDataSetChanged();
            }
        } catch (Throwable throwable) {
            LogUtil.e(throwable);
        }
    }

    /**
     * Recomputes isPasswordOn from the stored password text: any non-empty string means on, and
     * the default empty string means off. It then redraws, so the lock row updates without
     * rebuilding the adapter.
     */
    public void reloadIsPasswordState() {
        SharedPreferences prefs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
        String prefsPassWordText = prefs.getString("PREFERENCE_KEY_PASSWORD_TEXT", "");
        this.isPasswordOn = !prefsPassWordText.equals("");

        LogUtil.d("isPasswordOn = " + isPasswordOn);

        notifyDataSetChanged();
    }

    /**
     * Reports the in-memory flag, which startPassometerService sets without writing a preference.
     */
    public boolean isPassometerOn() {
        return isPassometerOn;
    }

    /**
     * Changes only the in-memory flag; it writes no preference and does not redraw, so callers
     * must call notifyDataSetChanged themselves.
     */
    public void setPassometerOn(boolean isPassometerOn) {
        this.isPassometerOn = isPassometerOn;
    }

    public boolean isAlarmOn() {
        return isAlarmOn;
    }

    /**
     * Like setPassometerOn, this neither saves nor redraws, and it does not contact the server.
     */
    public void setAlarmOn(boolean isAlarmOn) {
        this.isAlarmOn = isAlarmOn;
    }

    public boolean isCheckListAlarmOn() {
        return this.isCheckListAlarmOn;
    }

    /**
     * In-memory only. PREFERENCE_KEY_CHECKLIST_ONOFF is written only by onClick.
     */
    public void setCheckListAlarmOn(boolean checkListAlarmOn) {
        this.isCheckListAlarmOn = checkListAlarmOn;
    }

    /**
     * Requests ACTIVITY_RECOGNITION through TedPermission. The outcome arrives asynchronously
     * through the listener, after onClick has already returned and redrawn.
     */
    private void showPermissonPopupRecognition() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                LogUtil.d("Permission onPermissionGranted");
                startPassometerService();
                SetupListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                LogUtil.d("Permission Denied\n" + deniedPermissions.toString());
                stopPassometerService();

                MuCommonUtilKT.deniedPermissionBottomSheetDialogShow(context, deniedPermissions);
            }
        };
        new TedPermission(context)
                .setPermissionListener(permissionListener)
                .setPermissions(ACTIVITY_RECOGNITION)
                .check();
    }

    /**
     * The intent is made explicit to this app's package. From Android 8 (API 26) it uses
     * startForegroundService; older versions use startService. The flag is set to true without
     * writing PREFERENCE_KEY_PASSOMETER_ONOFF here.
     */
    private void startPassometerService() {
        Intent i = new Intent(context, PassometerService.class);
        i.setPackage(context.getPackageName());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
        this.isPassometerOn = true;
    }

    /**
     * Writes false to PREFERENCE_KEY_PASSOMETER_ONOFF before stopping the service, so a later
     * adapter reads off. The in-memory flag is cleared last, and the caller is responsible for
     * redrawing.
     */
    private void stopPassometerService() {
        App.setAppPreferences(this.context, "PREFERENCE_KEY_PASSOMETER_ONOFF", false);
        Intent i = new Intent(this.context, PassometerService.class);
        context.stopService(i);
        this.isPassometerOn = false;
    }
}
