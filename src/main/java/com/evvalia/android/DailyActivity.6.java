package com.evvalia.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBMainRowObject;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBMensRowObject;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 하루문서를 보여주는 클래스
 */
public class DailyActivity extends AppCompatActivity implements View.OnClickListener {
    public static DailyActivity   instance;
    private      DateObject       currentDateObject;

    private DBDiaryRowObject passometerRowObject;

    private ProgressBar pedoCalProgressBar;
    private TextView countPedoTextView;
    private TextView pedoCalTextView;

    private Button   initPedoButton;
    private Button   endPedoButton;

    private DBMensManager mensDb;

    private void startPassometerService() {
        Intent intent = new Intent(App.getContext(), PassometerService.class);
        // setPackage keeps the intent explicit to this app's package.
        intent.setPackage(this.getPackageName());
        // From Android O, a service started from the app must use startForegroundService, and the
        // service must then call startForeground soon after. Older versions use plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        }
        else {
            startService(intent);
        }
    }

    private void stopPassometerService() {
        // The flag is cleared before stopping, so the delayed refresh in
        // onClickPassometerImageView already reads "off".
        App.setAppPreferences(this, "PREFERENCE_KEY_PASSOMETER_ONOFF", false);
        Intent intent = new Intent(App.getContext(), PassometerService.class);
        intent.setPackage(this.getPackageName());
        stopService(intent);
    }

    private void onClickStartMensIcon() {
        try {
            SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyyMMdd");
            mensDb = new DBMensManager(DailyActivity.this);
            DBMainRowObject mainRowObject = mensDb.selectMensRowNew(currentDateObject.getDateFormat());

            DBMensRowObject mensRowObject = mensDb.selectMensRow(currentDateObject.getDateFormat());
            // When selectMensRowNew finds nothing for this day, no row is written and the method
            // only closes and refreshes.
            if (mainRowObject != null) {
                if (mainRowObject.isStartDay()) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(getString(R.string.message_cancel_start_mens_day));
                    dialog.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mensDb = new DBMensManager(DailyActivity.this);
                            DBMensRowObject mensRowObjectTmp = mensDb.selectMensRow(currentDateObject.getDateFormat());
                            if (mensRowObjectTmp != null && mensDb != null) {
                                mensDb.deleteMensRowData(mensRowObjectTmp.getIdx());
                            }
                            mensDb.close();
                            mensDb = null;
                            setLayoutData();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.string_cancel), null);
                    dialog.show();
                    // The return skips the close and refresh below. The confirm handler opens its
                    // own DBMensManager, closes it and refreshes after it deletes.
                    return;
                } else {
                    // An existing row only gets a new start day and new egg and baby dates. Its
                    // end and diet dates are kept as they were.
                    if (mensRowObject != null) {
                        mensRowObject.setStartDate(currentDateObject.getDateFormat());
                        Calendar tmpCal = Calendar.getInstance();

                        // Dates are kept as yyyyMMdd strings. Parsing and formatting share that
                        // pattern and the default time zone, and Calendar.DATE arithmetic rolls
                        // across month and year ends.
                        tmpCal.setTime(yyyyMMddSdf.parse(currentDateObject.getDateFormat()));
                        // These offsets build on each other on one Calendar. From start day D the
                        // egg date is D-14, then -3 more gives D-17 for the baby start, then +5
                        // gives D-12 for the baby end.
                        tmpCal.add(Calendar.DATE, -14);
                        mensRowObject.setEggDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, -3);
                        mensRowObject.setBabyStartDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, 5);
                        mensRowObject.setBabyEndDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        if (mensDb != null) {
                            // The flag is true when the chosen day is a start day and false from
                            // the end-day path.
                            mensDb.insertMensRowAdjoinData(mensRowObject, true);
                        }
                    } else {
                        DBMensRowObject dbMensRowObjectTmp = new DBMensRowObject();
                        dbMensRowObjectTmp.setStartDate(currentDateObject.getDateFormat());
                        Calendar tmpCal = Calendar.getInstance();
                        Date tmpStartDate = yyyyMMddSdf.parse(currentDateObject.getDateFormat());
                        tmpCal.setTime(tmpStartDate);
                        // The period spans APP_MENS_READY_DAY days counting today, so the end is
                        // today plus APP_MENS_READY_DAY minus 1. If it were 7, a start on day D
                        // would end on D+6.
                        tmpCal.add(Calendar.DATE, App.APP_MENS_READY_DAY - 1);
                        dbMensRowObjectTmp.setEndDate(yyyyMMddSdf.format(tmpCal.getTime()));
                        // The diet window opens the day after the period ends and runs seven days
                        // inclusive: D+N to D+N+6 when N is APP_MENS_READY_DAY.
                        tmpCal.add(Calendar.DATE, 1);

                        String tmpDietSartDate = yyyyMMddSdf.format(tmpCal.getTime());
                        tmpCal.add(Calendar.DATE, 6);
                        String tmpDietEndDate = yyyyMMddSdf.format(tmpCal.getTime());

                        // tmpCal has moved past the period end, so it is reset to the start day
                        // before the egg and baby offsets are taken.
                        tmpCal.setTime(tmpStartDate);
                        tmpCal.add(Calendar.DATE, -14);
                        dbMensRowObjectTmp.setEggDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, -3);
                        dbMensRowObjectTmp.setBabyStartDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, 5);
                        dbMensRowObjectTmp.setBabyEndDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        dbMensRowObjectTmp.setDietStartDate(tmpDietSartDate);
                        dbMensRowObjectTmp.setDietEndDate(tmpDietEndDate);

                        if (mensDb != null) {
                            mensDb.insertMensRowAdjoinData(dbMensRowObjectTmp, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        mensDb.close();
        mensDb = null;
        setLayoutData();
    }

    private void onClickEndMensIcon() {
        try {
            SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyyMMdd");

            mensDb = new DBMensManager(DailyActivity.this);
            DBMainRowObject mainRowObject = mensDb.selectMensRowNew(currentDateObject.getDateFormat());

            DBMensRowObject mensRowObject = mensDb.selectMensRow(currentDateObject.getDateFormat());

            //같은 데이터가 있다면
            if (mainRowObject != null) {
                //오늘이 생리종료일이라면
                if (mainRowObject.isEndDay()) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(getString(R.string.message_cancel_end_mens_day));
                    dialog.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                mensDb = new DBMensManager(DailyActivity.this);
                                DBMainRowObject mainRowObjectTmp = mensDb.selectMensRowNew(currentDateObject.getDateFormat());
                                DBMensRowObject mensRowObjectTmp = mensDb.selectMensRow(currentDateObject.getDateFormat());

                                if (mensRowObjectTmp != null) {
                                    // A row whose day is both start and end cannot keep a start
                                    // without an end, so it is deleted. Any other row only moves
                                    // its end back.
                                    if (mainRowObjectTmp.isStartDay()) {
                                        //현재 시작일로 설정되어 있는 상태이기 때문에 DB에서 삭제한다.
                                        if (mensDb != null) {
                                            mensDb.deleteMensRowData(mensRowObjectTmp.getIdx());
                                        }
                                    } else {
                                        //현재 종료일로 설정되어 있는 상태이기 때문에 DB에서 업데이트로 변경한다.
                                        Calendar tmpCal = Calendar.getInstance();

                                        tmpCal.setTime(new SimpleDateFormat("yyyyMMdd").parse(currentDateObject.getDateFormat()));
                                        // Cancelling the end day moves the end to yesterday and
                                        // starts the diet today. The diet end is yesterday+7 =
                                        // today+6, the same seven days.
                                        tmpCal.add(Calendar.DATE, -1);
                                        String tmpEndDate = yyyyMMddSdf.format(tmpCal.getTime());

                                        tmpCal.add(Calendar.DATE, 7);
                                        String tmpDietEndDate = yyyyMMddSdf.format(tmpCal.getTime());

                                        mensRowObjectTmp.setEndDate(tmpEndDate);
                                        mensRowObjectTmp.setDietStartDate(currentDateObject.getDateFormat());
                                        mensRowObjectTmp.setDietEndDate(tmpDietEndDate);

                                        if (mensDb != null) {
                                            mensDb.updateMensRowData(mensRowObjectTmp);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.e(e);
                            }
                            mensDb.close();
                            mensDb = null;
                            setLayoutData();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.string_cancel), null);
                    dialog.show();
                    return;
                } else {
                    //데이터가 존재한다.
                    if (mensRowObject != null) {
                        //시작일 = 오늘 - APP_MENS_READY_DAY + 1
                        mensRowObject.setEndDate(currentDateObject.getDateFormat());
                        Calendar tmpSaveCal = Calendar.getInstance();

                        Date tmpStartDate = yyyyMMddSdf.parse(currentDateObject.getDateFormat());
                        tmpSaveCal.setTime(tmpStartDate);
                        // Counting back from the end day: start = today - APP_MENS_READY_DAY + 1,
                        // so the period again covers APP_MENS_READY_DAY days and ends today.
                        tmpSaveCal.add(Calendar.DATE, (-1 * App.APP_MENS_READY_DAY + 1));
                        String tmpStartMensDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        // The egg and baby dates are taken from the derived start day, not from
                        // today. The offsets -14, -17 and -12 are the same as in
                        // onClickStartMensIcon.
                        tmpSaveCal.add(Calendar.DATE, -14);
                        mensRowObject.setEggDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, -3);
                        mensRowObject.setBabyStartDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, 5);
                        mensRowObject.setBabyEndDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));


                        // The Calendar is reset to today. The diet window runs from today+1 to
                        // today+7, seven days inclusive.
                        tmpSaveCal.setTime(tmpStartDate);
                        tmpSaveCal.add(Calendar.DATE, 1);
                        String tmpDietSartDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        tmpSaveCal.add(Calendar.DATE, 6);
                        String tmpDietEndDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        mensRowObject.setStartDate(tmpStartMensDate);
                        mensRowObject.setDietStartDate(tmpDietSartDate);
                        mensRowObject.setDietEndDate(tmpDietEndDate);

                        if (mensDb != null) {
                            mensDb.insertMensRowAdjoinData(mensRowObject, false);
                        }
                    } else {
                        //데이터가 존재하지 않는다.
                        DBMensRowObject dbMensRowObjectTmp = new DBMensRowObject();
                        dbMensRowObjectTmp.setEndDate(currentDateObject.getDateFormat());

                        Calendar tmpSaveCal = Calendar.getInstance();
                        Date tmpStartDate = yyyyMMddSdf.parse(currentDateObject.getDateFormat());
                        tmpSaveCal.setTime(tmpStartDate);
                        tmpSaveCal.add(Calendar.DATE, (-1 * App.APP_MENS_READY_DAY + 1));
                        String tmpStartMensDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        tmpSaveCal.add(Calendar.DATE, -14);
                        dbMensRowObjectTmp.setEggDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, -3);
                        dbMensRowObjectTmp.setBabyStartDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, 5);
                        dbMensRowObjectTmp.setBabyEndDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));


                        tmpSaveCal.setTime(tmpStartDate);
                        tmpSaveCal.add(Calendar.DATE, 1);
                        String tmpDietSartDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        tmpSaveCal.add(Calendar.DATE, 6);
                        String tmpDietEndDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        dbMensRowObjectTmp.setStartDate(tmpStartMensDate);
                        dbMensRowObjectTmp.setDietStartDate(tmpDietSartDate);
                        dbMensRowObjectTmp.setDietEndDate(tmpDietEndDate);


                        if (mensDb != null) {
                            mensDb.insertMensRowAdjoinData(dbMensRowObjectTmp, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        mensDb.close();
        mensDb = null;
        setLayoutData();
    }

    /**
     * The step count is turned into kcal at 0.0334 per step and cut off toward zero: 1000 steps
     * gives 33 kcal (33.4) and 3000 gives 100 (100.2). On failure this returns null.
     */
    private Spanned getPassometerHtmlOnText(int step) {
        try {
            StringBuilder htmlBuilder = new StringBuilder();
            htmlBuilder.append("<font color='#5b8eaf'>").append(step).append(getString(R.string.string_pedo_end)).append(" | </font>");
            htmlBuilder.append("<font color='#5b8eaf'>").append((int) (step * 0.0334F)).append("</font>");
            htmlBuilder.append("<font color='#5b8eaf'>").append("kcal").append("</font>");
            return Html.fromHtml(htmlBuilder.toString());
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return null;
    }

    private Spanned getPassometerHtmlOffText(int step) {
        try {
            LogUtil.d("step = " + step);

            StringBuilder htmlBuilder = new StringBuilder();
            // A negative step means there is no record. The text is then empty rather than "0".
            if (step > -1) {
                LogUtil.d("걸음 설정.");
                htmlBuilder.append("<font color='#5b8eaf'>").append(step).append(getString(R.string.string_pedo_end)).append(" | </font>");
                htmlBuilder.append("<font color='#5b8eaf'>").append((int) (step * 0.0334F)).append("</font>");
                htmlBuilder.append("<font color='#5b8eaf'>").append("kcal").append("</font>");
            } else {
                LogUtil.d("걸음 없다.");
                htmlBuilder.append("");
            }
            return Html.fromHtml(htmlBuilder.toString());
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return null;
    }

    private void onClickPassometerImageView() {
        try {
            SharedPreferences prefs = this.getSharedPreferences("Diet", Context.MODE_PRIVATE);
            // The toggle follows the stored on/off flag, not whether the service is actually
            // running.
            boolean isPassometerOn = prefs.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
            LogUtil.d("isPassometerOn = " + isPassometerOn);
            LogUtil.d("PassometerService.getWorkStep() = " + PassometerService.getWorkStep());
            if (isPassometerOn) {
                stopPassometerService();
            }
            else {
                // From Android Q, ACTIVITY_RECOGNITION is a runtime permission needed for step
                // counting. Without it a popup is shown instead and nothing is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                        startPassometerService();
                    }
                    else {
                        showPermissonPopupRecognition();
                    }
                }
                else {
                    startPassometerService();
                }
            }

            // After 250 ms the views are refreshed. The flag and step count are read again at that
            // point rather than taken from above, so the result reflects the start or stop just
            // requested. The Handler is made on the click thread, so runOnUiThread runs the body
            // at once.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("progressBar.setVisibility(View.GONE);");
                            // Dates are compared as hyphenated strings. Only today shows live
                            // steps and the reset and run/stop buttons. Other days show the stored
                            // value with the buttons hidden.
                            if (DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) {
                                //오늘날짜
                                if (getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)) {
                                    pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
                                    countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
                                    pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334F)));

                                    endPedoButton.setText("종료");

                                }
                                else {
                                    // When the service is off, regCalorie holds the day's step
                                    // count. It fills both the count and the progress bar, and
                                    // kcal comes from it at 0.0334 per step. A value of -1 or less
                                    // shows zeros.
                                    if (passometerRowObject != null && (int) passometerRowObject.getRegCalorie() > -1) {
                                        pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                        countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                        pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                    }
                                    else {
                                        pedoCalProgressBar.setProgress(0);
                                        countPedoTextView.setText("0");
                                        pedoCalTextView.setText("0");
                                    }
                                    endPedoButton.setText("실행");
                                }

                                initPedoButton.setVisibility(View.VISIBLE);
                                endPedoButton.setVisibility(View.VISIBLE);
                            }
                            else {
                                if (passometerRowObject != null) {
                                    pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                    pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                    countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                    pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                }
                                else {
                                    pedoCalProgressBar.setProgress(0);
                                    countPedoTextView.setText("0");
                                    pedoCalTextView.setText("0");
                                }
                                endPedoButton.setVisibility(View.GONE);
                                initPedoButton.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }, 250);
        } catch(Throwable e) {
            LogUtil.e(e);
        }
    }

    private void onClickPassometerInitImageView() {
        try {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림");
            dialog.setMessage(getString(R.string.message_reset_today_walk));
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The in-memory count is cleared first, so a service started again below
                        // begins from zero.
                        PassometerService.initWorkStep();

                        // The flag is read once here, so the service is restarted only if it was
                        // running before the reset.
                        boolean isWorkStep = getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);

                        if (isWorkStep) {
                            Intent intent = new Intent("com.evvalia.android.service.PassometerService");
                            intent.setPackage(DailyActivity.this.getPackageName());
                            stopService(intent);
                        }

                        // Today's passometer row is written with 0 as its value, under kind 5 and
                        // the name used for passometer rows.
                        DBDiaryRowObject newDBRowObject = new DBDiaryRowObject();
                        newDBRowObject.setRegName("만보기");
                        newDBRowObject.setRegKind(5);
                        newDBRowObject.setRegCalorie(0);
                        newDBRowObject.setRegDate(DateUtil.getDateHyphen());

                        DBPassometerManager.getInstance(DailyActivity.this).insertWorkingRowData(newDBRowObject);

                        passometerRowObject.setRegCalorie(0);

                        if (isWorkStep) {
                            startPassometerService();
                        }

                        // The views are refreshed straight away with the same rules as the delayed
                        // refresh in onClickPassometerImageView.
                        DailyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("progressBar.setVisibility(View.GONE);");
                                if (DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) {
                                    //오늘날짜
                                    if (getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)) {
                                        pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
                                        countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
                                        pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334F)));

                                        endPedoButton.setText("종료");
                                    }
                                    else {
                                        if (passometerRowObject != null && (int) passometerRowObject.getRegCalorie() > -1) {
                                            pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                            countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                            pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                        }
                                        else {
                                            pedoCalProgressBar.setProgress(0);
                                            countPedoTextView.setText("0");
                                            pedoCalTextView.setText("0");
                                        }

                                        endPedoButton.setText("실행");
                                    }

                                    initPedoButton.setVisibility(View.VISIBLE);
                                    endPedoButton.setVisibility(View.VISIBLE);
                                }
                                else {
                                    if (passometerRowObject != null) {
                                        pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                        countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                        pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                    }
                                    else {
                                        pedoCalProgressBar.setProgress(0);
                                        countPedoTextView.setText("0");
                                        pedoCalTextView.setText("0");
                                    }

                                    endPedoButton.setVisibility(View.GONE);
                                    initPedoButton.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Throwable e) {
                        LogUtil.e(e);
                    }
                }
            });
            dialog.show();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
}
