/*
 * Decides what happens when the user tries to leave the app: it shows a server-driven end notice
 * or a dialog banner, records a full-banner view, or falls back to a press-twice-to-exit toast.
 * showTerminateAlert takes the last type 1 and type 4 banners from App's end data and reads the
 * dates, times, version and endBIdx saved in one private SharedPreferences store. It then picks a
 * path from AppInfoEnum's end-update flags. Banner checks try the full banner first, then the
 * dialog banner, then finishProcess, and each handled item saves its own date and time so later
 * calls can space it out. The static isFinishKey flag is shared by finishProcess, mHandler and
 * initFinishKey, and every exit goes through finishExit.
 */
package com.app.integration.app.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evvalia.android.App;
import com.evvalia.android.objects.BannerData;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

/**
 * All members are static, so the flag and handler live for the whole process and are shared by
 * every activity passed in.
 */
public class TerminateAlertDialog
{
    /**
     * Every key below is stored in this one private preferences file.
     */
    private static final String PREFERENCE_NAME_TERMINATE = "PREFERENCE_NAME_TERMINATE";

    /**
     * Date written whenever an end notice is shown, and compared with DateUtil.getDate() for the
     * once-per-day rule.
     */
    private static final String PREFERENCE_KEY_TERMINATE_ALERT_DATE = "PREFERENCE_KEY_TERMINATE_ALERT_DATE";
    /**
     * Date and time pairs for each banner type, written when that banner is handled and read back
     * by the banner checks.
     */
    private static final String PREFERENCE_KEY_BANNER_DLG_END_ALERT_DATE = "PREFERENCE_KEY_BANNER_DLG_END_ALERT_DATE";
    private static final String PREFERENCE_KEY_BANNER_FULL_END_ALERT_DATE = "PREFERENCE_KEY_BANNER_FULL_END_ALERT_DATE";
    private static final String PREFERENCE_KEY_BANNER_DLG_END_ALERT_TIME = "PREFERENCE_KEY_BANNER_DLG_END_ALERT_TIME";
    private static final String PREFERENCE_KEY_BANNER_FULL_END_ALERT_TIME = "PREFERENCE_KEY_BANNER_FULL_END_ALERT_TIME";
    /**
     * App version and endBIdx, stored only when the user presses confirm on the non-zero notice.
     */
    private static final String PREFERENCE_KEY_END_DIALOG_VERCODE = "PREFERENCE_KEY_END_DIALOG_VERCODE";
    private static final String PREFERENCE_KEY_END_DIALOG_CMS_CODE = "PREFERENCE_KEY_END_DIALOG_CMS_CODE";
    /**
     * Message code used both to schedule and to recognize the reset of isFinishKey.
     */
    private static final int MESSAGE_WHAT_PRESSED_BACK_KEY_DELAY = 31000;

    /**
     * True between the first back-press toast and either the handler reset or initFinishKey; while
     * it is true, the next finishProcess call exits.
     */
    private static boolean isFinishKey = false;
    private static Activity activity;

    /**
     * Clears the pending second-press state so the next finishProcess call shows the toast again
     * instead of exiting; a reset message still queued just sets the flag false again.
     */
    public static void initFinishKey()
    {
        isFinishKey = false;
    }

    /**
     * Returns true when a banner was handled or a first press was absorbed by the toast. Returns
     * false after either end notice is shown, after exiting on a second press, or after an
     * exception.
     */
    public static boolean showTerminateAlert(final Activity activity)
    {
        try {
            LogUtil.d("AppInfoEnum.INSTANCE.getAppInfoObject() = "+AppInfoEnum.INSTANCE.getAppInfoObject());
            if(AppInfoEnum.INSTANCE.getAppInfoObject() != null)
                LogUtil.d("IntegrationAppInfo.getEndUpdateYn() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndUpdateYn());

            // [ BANNER ]
            BannerData dlgBanner = null, fullBanner = null;
            // Later entries overwrite earlier ones, so with two type 1 banners the last in the
            // list wins; other types are ignored, and a missing or empty list leaves both banners
            // null.
            if (App.getRequestResponse() != null && App.getRequestResponse().getEndData() != null && App.getRequestResponse().getEndData().size() > 0) {
                LogUtil.d("App.getRequestResponse().getEndData().size() = " + App.getRequestResponse().getEndData().size());

                for (int i = 0; i < App.getRequestResponse().getEndData().size(); i++) {
                    if (App.getRequestResponse().getEndData().get(i).getBannerType() == 1) {
                        dlgBanner = App.getRequestResponse().getEndData().get(i);
                    } else if (App.getRequestResponse().getEndData().get(i).getBannerType() == 4) {
                        fullBanner = App.getRequestResponse().getEndData().get(i);
                    }
                }
            }
            // [ END - BANNER ]

            SharedPreferences sp = activity.getSharedPreferences(PREFERENCE_NAME_TERMINATE, Activity.MODE_PRIVATE);

            // Values never written read back as empty strings; the version pair is written only by
            // the non-zero notice's confirm button.
            String saveDate = sp.getString(PREFERENCE_KEY_TERMINATE_ALERT_DATE, "");
            String saveDateDlg = sp.getString(PREFERENCE_KEY_BANNER_DLG_END_ALERT_DATE, "");
            String saveDateFull = sp.getString(PREFERENCE_KEY_BANNER_FULL_END_ALERT_DATE, "");
            String saveDateDlgTime = sp.getString(PREFERENCE_KEY_BANNER_DLG_END_ALERT_TIME, "");
            String saveDateFullTime = sp.getString(PREFERENCE_KEY_BANNER_FULL_END_ALERT_TIME, "");

            String currentDate = DateUtil.getDate();
            String currentTime = DateUtil.getTime();

            String saveEDVerCode = sp.getString(PREFERENCE_KEY_END_DIALOG_VERCODE, "");
            String saveEDCmsCode = sp.getString(PREFERENCE_KEY_END_DIALOG_CMS_CODE, "");

            /** --- LogUtil  ---- **/
            LogUtil.d("saveDate = "+saveDate+", currentDate = "+currentDate+", currentTime = "+currentTime);
            LogUtil.d("saveDateDlg = "+saveDateDlg +", saveDateDlgTime = "+saveDateDlgTime);
            LogUtil.d("saveDateFull = "+saveDateFull +", saveDateFullTime = "+saveDateFullTime);
            LogUtil.d("saveEDVerCode = "+saveEDVerCode +", saveEDCmsCode = "+saveEDCmsCode);

            // equalsIgnoreCase accepts "y" as well as "Y"; any other value, null, or a missing app
            // info object goes straight to the banner checks.
            if(AppInfoEnum.INSTANCE.getAppInfoObject() != null && AppInfoEnum.INSTANCE.getAppInfoObject().getEndUpdateYn() != null && AppInfoEnum.INSTANCE.getAppInfoObject().getEndUpdateYn().equalsIgnoreCase("Y"))
            {
                LogUtil.d("IntegrationAppInfo..getEndViewCnt() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndViewCnt());

                // [ 1회 뜨는 경우( getEndViewCnt = Y )
                if(AppInfoEnum.INSTANCE.getAppInfoObject().getEndViewCnt().equals("Y")) {
                    // Once a notice was shown today, later calls on the same day skip it and only
                    // consider banners; a new day goes through the endBIdx cases.
                    if (saveDate.equals(currentDate)) {
                        return checkOpenFullBanner(activity, saveDateFull, saveDateFullTime, fullBanner, saveDateDlg, saveDateDlgTime, dlgBanner);
                    } else {
                        // Three cases on endBIdx. A non-zero index whose version or index differs
                        // from the saved pair shows the notice with the save step. The same
                        // non-zero index already confirmed for this app version goes to the
                        // banners. A null or "0" index shows the plain notice. For example, saved
                        // version 12 and index 7 with current version 13 and index 7 takes the
                        // first branch.
                        if(AppInfoEnum.INSTANCE.getAppInfoObject() != null && AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx() != null && !AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals("0") && (!String.valueOf(App.getAppVersion()).equals(saveEDVerCode) || !AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals(saveEDCmsCode)) )
                        {
                            LogUtil.d("IntegrationAppInfo.getEndBIdx() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx());
                            // After either notice is shown, control falls through to return false.
                            showAlertNotZeroDialog(activity, currentDate);
                        }else if(AppInfoEnum.INSTANCE.getAppInfoObject() != null && AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx() != null && !AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals("0") && String.valueOf(App.getAppVersion()).equals(saveEDVerCode) && AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals(saveEDCmsCode))
                        {
                            LogUtil.d("IntegrationAppInfo.getEndBIdx() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx());
                            return checkOpenFullBanner(activity, saveDateFull, saveDateFullTime, fullBanner, saveDateDlg, saveDateDlgTime, dlgBanner);
                        }else{
                            showAlertDialog(activity, currentDate);
                        }
                    }
                // [ END - 1회 뜨는 경우 ]
                // [ 2회 이상 뜨는 경우( getEndViewCnt != Y )
                }else {
                    // Same three endBIdx cases without the per-day check, so a null or "0" index
                    // shows the plain notice on every call, and a non-zero one shows until the
                    // user confirms it for this version.
                    if(AppInfoEnum.INSTANCE.getAppInfoObject() != null && AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx() != null && !AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals("0") && (!String.valueOf(App.getAppVersion()).equals(saveEDVerCode) || !AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals(saveEDCmsCode)))
                    {
                        LogUtil.d("IntegrationAppInfo.getEndBIdx() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx());
                        showAlertNotZeroDialog(activity, currentDate);
                    }else if(AppInfoEnum.INSTANCE.getAppInfoObject() != null && AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx() != null && !AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals("0") && String.valueOf(App.getAppVersion()).equals(saveEDVerCode) && AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx().equals(saveEDCmsCode))
                    {
                        LogUtil.d("IntegrationAppInfo.getEndBIdx() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx());
                        return checkOpenFullBanner(activity, saveDateFull, saveDateFullTime, fullBanner, saveDateDlg, saveDateDlgTime, dlgBanner);
                    }else{
                        showAlertDialog(activity, currentDate);
                    }
                }
                // [ END - 2회 이상 뜨는 경우 ]
            }else{
                // [ 기본 BANNER ]
                return checkOpenFullBanner(activity, saveDateFull, saveDateFullTime, fullBanner, saveDateDlg, saveDateDlgTime, dlgBanner);
                // [ END BANNER ]
            }

        } catch (Exception e) {
            // Any exception, including a NumberFormatException from a non-numeric saved time in
            // the banner checks, finishes the activity and leads to returning false.
            LogUtil.e(e);
            activity.finish();
        }

        // Reached after either notice dialog or after an exception; the banner paths return their
        // own result.
        return false;
    }

    /**
     * Shows the end notice whose confirm button saves the current app version and endBIdx, so the
     * first showTerminateAlert branch stops matching until either changes; cancel or exit saves
     * nothing.
     */
    private static void showAlertNotZeroDialog(final Activity activity, String currentDate)
    {
        try
        {
            // 날짜 저장
            SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCE_NAME_TERMINATE, Activity.MODE_PRIVATE).edit();
            // The day is saved before the dialog appears, so even a dismissed notice counts for
            // the once-a-day rule when getEndViewCnt is "Y".
            editor.putString(PREFERENCE_KEY_TERMINATE_ALERT_DATE, currentDate);
            editor.commit();

            // 정보 팝업 확인
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("알림");
            builder.setMessage(AppInfoEnum.INSTANCE.getAppInfoObject().getEndMsg());
            builder.setCancelable(true);
            builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try {
                        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCE_NAME_TERMINATE, Activity.MODE_PRIVATE).edit();
                        // The pair is saved before the URL is opened, so it stays saved even if
                        // starting the viewer throws.
                        editor.putString(PREFERENCE_KEY_END_DIALOG_VERCODE, String.valueOf(App.getAppVersion()));
                        editor.putString(PREFERENCE_KEY_END_DIALOG_CMS_CODE, AppInfoEnum.INSTANCE.getAppInfoObject().getEndBIdx());
                        editor.commit();

                        LogUtil.d("IntegrationAppInfo.getEndUrl() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // If no activity can handle the parsed URL, startActivity throws; the
                        // inner catch only logs it.
                        intent.setData(Uri.parse(AppInfoEnum.INSTANCE.getAppInfoObject().getEndUrl()));
                        activity.startActivity(intent);
                    }catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
            builder.setPositiveButton("종료", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The exit button ends the app rather than just closing the dialog.
                    finishExit(activity);
                }
            });
            builder.show();
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }
    /**
     * Same notice as showAlertNotZeroDialog, but confirming saves nothing, so the notice shows
     * again on the next call that reaches this path.
     */
    private static void showAlertDialog(final Activity activity, String currentDate)
    {
        try
        {
            // 날짜 저장
            SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCE_NAME_TERMINATE, Activity.MODE_PRIVATE).edit();
            editor.putString(PREFERENCE_KEY_TERMINATE_ALERT_DATE, currentDate);
            editor.commit();

            // 정보 팝업 확인
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("알림");
            builder.setMessage(AppInfoEnum.INSTANCE.getAppInfoObject().getEndMsg());
            builder.setCancelable(true);
            builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try {
                        LogUtil.d("IntegrationAppInfo.getEndUrl() = "+AppInfoEnum.INSTANCE.getAppInfoObject().getEndUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AppInfoEnum.INSTANCE.getAppInfoObject().getEndUrl()));
                        activity.startActivity(intent);
                    }catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
            builder.setPositiveButton("종료", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finishExit(activity);
                }
            });
            builder.show();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Shows the type 1 banner text. It saves the date and time first so checkOpenDlgBanner can
     * space the banner out, and on confirm it reports the banner id before opening its link.
     */
    private static void showAlertBannerDialog(final Activity activity, String curDate, String curTime, final BannerData data)
    {
        try
        {
            // 날짜 저장
            SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCE_NAME_TERMINATE, Activity.MODE_PRIVATE).edit();
            editor.putString(PREFERENCE_KEY_BANNER_DLG_END_ALERT_DATE, curDate);
            editor.putString(PREFERENCE_KEY_BANNER_DLG_END_ALERT_TIME, curTime);
            editor.commit();

            // 정보 팝업 확인 - BANNER
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("알림");
            builder.setMessage(data.getBannerConts());
            builder.setCancelable(true);
            // Here the positive button exits and the negative one opens the link, the same pairing
            // as the notices.
            builder.setPositiveButton("종료", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finishExit(activity);
                }
            });
            builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try {
                        LogUtil.d("data.getLinkUrl() = "+data.getLinkUrl());
                        // The log request is sent before the link is parsed, so it still goes out
                        // if opening the link fails.
                        App.requestBannerLog(data.getBannerId());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(data.getLinkUrl()));
                        activity.startActivity(intent);
                    }catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
            builder.show();
            // END BANNER
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Only saves the date and time under the full-banner keys and builds no dialog; the caller
     * then returns true.
     */
    private static void showAlertFullBanner(final Activity activity, String curDate, String curTime, final BannerData data)
    {
        try {
            // 날짜 저장
            SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCE_NAME_TERMINATE, Activity.MODE_PRIVATE).edit();
            editor.putString(PREFERENCE_KEY_BANNER_FULL_END_ALERT_DATE, curDate);
            editor.putString(PREFERENCE_KEY_BANNER_FULL_END_ALERT_TIME, curTime);
            editor.commit();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * When no type 1 banner exists, only the press-twice exit remains. Otherwise the banner is
     * shown on a new day, or on the same day once enough time has passed since it was last shown.
     */
    private static boolean checkOpenDlgBanner(Activity activity, String saveDateDlg, String saveDateDlgTime, BannerData dlgBanner)
    {
        if(dlgBanner != null)
        {
            String currentDate = DateUtil.getDate();
            String currentTime = DateUtil.getTime();

            // 날짜 체크해서 같은 경우만
            if (saveDateDlg.equals(currentDate))
            {
                LogUtil.d("alertDlgHour  = "+dlgBanner.getViewTime());
                // This log already parses both times, so a non-numeric saved time throws here and
                // reaches showTerminateAlert's catch.
                LogUtil.d("(currentTime - saveTime)  = "+(Integer.valueOf(currentTime) - Integer.valueOf(saveDateDlgTime)));

                // 00시 ~ 시간
                int alertDlgHour = 0;
                try{
                    // Integer division turns view time into a gap: 3 gives 24 / 3 = 8, 5 gives 4,
                    // and anything above 24 gives 0. A zero or failing view time is swallowed and
                    // leaves 0, which shows the banner on every call.
                    alertDlgHour = (24 / dlgBanner.getViewTime());
                }catch (Exception e) {

                }

                LogUtil.d("alertDlgHour = "+alertDlgHour);

                // The gap times 100 is compared with the numeric difference of the two times. With
                // gap 8 the threshold is 800: saved 600 and current 1430 differ by 830 and show
                // again, while current 1300 differs by 700 and goes to finishProcess.
                if( (Integer.valueOf(currentTime) - Integer.valueOf(saveDateDlgTime)) >= ( alertDlgHour * 100) )
                {
                    showAlertBannerDialog(activity, currentDate, currentTime, dlgBanner);
                    return true;
                }else {
                    return finishProcess(activity);
                }
            } else {
                // A different saved day shows the banner at once without comparing times.
                showAlertBannerDialog(activity, currentDate, currentTime, dlgBanner);
                return true;
            }
        }else {
            return finishProcess(activity);
        }
    }

    /**
     * Uses the same day-and-gap rule as checkOpenDlgBanner for the type 4 banner. When it does not
     * fire, the dialog banner is tried with its own saved date and time, so at most one of the two
     * is handled per call.
     */
    private static boolean checkOpenFullBanner(Activity activity, String saveDateFull, String saveDateFullTime, BannerData fullBanner, String saveDateDlg, String saveDateDlgTime, BannerData dlgBanner)
    {
        if (fullBanner != null) {

            String currentDate = DateUtil.getDate();
            String currentTime = DateUtil.getTime();

            // 날짜 체크해서 같은 경우만
            if (saveDateFull.equals(currentDate))
            {
                LogUtil.d("alertHour  = "+fullBanner.getViewTime());
                LogUtil.d("(currentTime - saveTime)  = "+(Integer.valueOf(currentTime) - Integer.valueOf(saveDateFullTime)));

                // 00시 ~ 시간
                int alertHour = 0;
                try {
                    alertHour = (24 / fullBanner.getViewTime());
                }catch (Exception e) {

                }

                LogUtil.d("alertHour = "+alertHour);

                // For example, view time 6 gives 24 / 6 = 4 and a threshold of 400; saved 900 and
                // current 1200 differ by only 300, so the dialog banner is checked instead.
                if( (Integer.valueOf(currentTime) - Integer.valueOf(saveDateFullTime)) >= ( alertHour * 100) ) {
                    // 정보 팝업 확인 - FULL BANNER
                    showAlertFullBanner(activity, currentDate, currentTime, fullBanner);
                    return true;
                }else {
                    return checkOpenDlgBanner(activity, saveDateDlg, saveDateDlgTime, dlgBanner);
                }
            } else {
                // 정보 팝업 확인 - FULL BANNER
                showAlertFullBanner(activity, currentDate, currentTime, fullBanner);
                return true;
            }
        }else {
            return checkOpenDlgBanner(activity, saveDateDlg, saveDateDlgTime, dlgBanner);
        }
    }

    /**
     * The first call arms the flag, shows a toast and returns true; a second call before the reset
     * exits and returns false.
     */
    private static boolean finishProcess(Activity activity)
    {
        // 2번 종료버튼 누르면 종료됩니다.
        if(isFinishKey)
        {
            finishExit(activity);
            return false;
        }else{
            isFinishKey = true;
            Toast.makeText(activity, "Back 키를 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
            // The reset fires after 2000 ms, so the second press must come within about two
            // seconds; each first press queues its own message.
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_PRESSED_BACK_KEY_DELAY, 2000);
            return true;
        }
    }

    /**
     * Built on class load with the no-argument constructor, so it uses the Looper of the thread
     * that first loads this class, which must have one, such as the main thread; it reacts only to
     * the reset code.
     */
    @SuppressLint("HandlerLeak")
    public static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MESSAGE_WHAT_PRESSED_BACK_KEY_DELAY) {
                isFinishKey = false;
            }
        }
    };

    /**
     * Finishes the given activity, then calls App.exit(); failures are only logged, and a throw
     * from finish skips App.exit().
     */
    private static void finishExit(Activity activity)
    {
        try{
            // 앱 종료
            activity.finish();
            App.exit();
        }catch (Exception e) {
            LogUtil.e(e);
        }
    }

}
