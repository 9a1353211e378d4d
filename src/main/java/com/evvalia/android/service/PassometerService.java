/*
 * Counts the user's steps for the current day as a started Android service, writes each new
 * running total to the passometer database, broadcasts it, and keeps an ongoing notification
 * showing it. onStartCommand seeds the static total from the day's stored row and restores the
 * last step-counter reading from preferences. It then registers the step detector and step counter
 * when stepSensorMode ends up true, or otherwise the accelerometer plus a one-second date-watch
 * timer. Each sensor callback derives a new total, stores it, broadcasts it under SERVICE_NAME
 * with BROADCAST_PASSOMETER_SETP_KEY and refreshes the notification. Totals, baselines and the
 * delay queue are static, so checkNextDay, dateChanged and the step getters share them with the
 * running instance, and onDestroy clears them.
 */
package com.evvalia.android.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.receiver.BootStartupReceiver;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PassometerService extends Service implements SensorEventListener {

    /**
     * 서비스 명
     */
    public static final String SERVICE_NAME = "com.evvalia.android.service.PassometerService";
    public static final String TAG = PassometerService.class.getSimpleName();

    /**
     * Null until onStartCommand or checkNextDay sets it. onStartCommand, the accelerometer
     * branches and the timer store and compare DateUtil.getDate(), while checkNextDay stores and
     * compares DateUtil.getDateHyphen().
     */
    private static String currentDate;


    /**
     * Intent extra key carrying the current int step total in every broadcast sent with the
     * SERVICE_NAME action.
     */
    public static final String BROADCAST_PASSOMETER_SETP_KEY = "BROADCAST_PASSOMETER_SETP_KEY";


    /**
     * Wall-clock time of the last sampled accelerometer event. It starts at 0, so the first event
     * always passes the 150 ms gap check.
     */
    private long lastTime;
    /**
     * Set true in onStartCommand and false in onDestroy. When false, sensor callbacks may still
     * change step but skip database writes, broadcasts and notification updates.
     */
    private boolean isActive;
    private float speed;

    /**
     * x, y and z hold the current accelerometer sample; lastX, lastY and lastZ hold the previous
     * sampled one, and the shake speed is computed from the two.
     */
    private float x, y, z;
    private float lastX, lastY, lastZ;

    /**
     * Today's running total, shown in the notification and returned by getWorkStep. It is static,
     * so it outlives the service instance until onDestroy or a day change resets it.
     */
    private static int step;
    private SensorManager sensorManager;
    private Sensor stepDetector;
    private Sensor stepCounter;
    private Sensor accelerormeterSensor;

    private boolean stepSensorMode = false;

    public static final float PASSOMETER_ONE_WORING_CALORIE = 0.0334f;
    /**
     * Raw step-counter reading that later readings are measured from. A value below 1 means no
     * baseline yet, so the next TYPE_STEP_COUNTER event picks one.
     */
    public static int mCounterSteps = 0;
    /**
     * Total already stored for the day when counting started, added on top of the counter delta so
     * stored steps are not lost.
     */
    private static int mPreviousCounterSteps = 0;

    private static final int DATA_X = 0;
    private static final int DATA_Y = 1;
    private static final int DATA_Z = 2;

    /**
     * Capacity of the ring buffer of event delays filled by recordDelay.
     */
    private static final int EVENT_QUEUE_LENGTH = 10;

    /**
     * Holds the same 150 ms minimum gap that the accelerometer branch writes as a literal.
     */
    private static final int GAP_TIME = 150;

    /**
     * Last raw step-counter value seen. onDestroy persists it and onStartCommand restores it so
     * steps taken while the service was down can be counted.
     */
    private static int mLastEventValue = 0;

    /**
     * Next slot to write in mEventDelays; it wraps modulo EVENT_QUEUE_LENGTH.
     */
    private int mEventData = 0;
    /**
     * Number of filled slots in mEventDelays, capped at EVENT_QUEUE_LENGTH.
     */
    private static int mEventLength = 0;
    private static float[] mEventDelays = new float[EVENT_QUEUE_LENGTH];

    /**
     * Reused by getDelayString and cleared on each call so it does not allocate per call.
     */
    private final StringBuffer mDelayStringBuffer = new StringBuffer();

    public PassometerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            LogUtil.e("********************************");
            LogUtil.e("********************************");
            LogUtil.e("********************************");
            LogUtil.e("PassometerService.onCreate()");
            LogUtil.e("********************************");
            LogUtil.e("********************************");
            LogUtil.e("********************************");
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            LogUtil.e("PassometerService.onDestroy()");

            // The flag is cleared and the sensors unregistered before the shared statics are
            // reset, so no callback writes a row with a half-reset total.
            this.isActive = false;
            if (sensorManager != null)
                sensorManager.unregisterListener(this);
            stopTimer();

            // PREFERENCE_KEY_PASSOMETER_ONOFF is set true by onStartCommand. While it is still on,
            // the last counter value is kept so the next start can use it as a baseline; otherwise
            // 0 is stored so the next start rebases on its first reading.
            SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
            boolean isPassometerOn = pref.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);

            LogUtil.d(TAG, "onDestroy::isPassometerOn = " + isPassometerOn);

            if (isPassometerOn) {
                LogUtil.d(TAG, "onDestroy::mLastEventValue = " + mLastEventValue);
                App.setAppPreferences(getBaseContext(), "PASSOMETER_LAST_EVENT_VALUE", mLastEventValue);
            } else
                App.setAppPreferences(getBaseContext(), "PASSOMETER_LAST_EVENT_VALUE", 0);

            // The final total is broadcast before the reset below, so receivers see the last count
            // rather than 0.
            Intent intent = new Intent(SERVICE_NAME);
            intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
            sendBroadcast(intent);

            // These are static and would otherwise carry over into the next service instance.
            step = 0;
            mPreviousCounterSteps = 0;
            mCounterSteps = 0;
            mEventLength = 0;

            mEventDelays = new float[EVENT_QUEUE_LENGTH];

            mLastEventValue = 0;
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        try {
            LogUtil.e("PassometerService.onStart(" + intent + ", " + startId + ")");
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LogUtil.e("PassometerService.onStartCommand(" + intent + ", " + flags + ", " + startId + ")");

            // Schedules the daily reset alarm again on each start.
            BootStartupReceiver.setAlarm24Reset(this);

            this.isActive = true;
            currentDate = DateUtil.getDate();

            SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Marks counting as on; onDestroy reads this flag to decide whether to keep the last
            // counter value.
            editor.putBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", true);
            editor.apply();

            DBPassometerManager dbManager = DBPassometerManager.getInstance(PassometerService.this);
            // Seeds the total from today's stored row. For example, with 1200 stored steps and a
            // first counter reading of 50000 as the baseline, a reading of 50010 gives 50010 -
            // 50000 + 1200 = 1210.
            int saveStep = dbManager.selectWorkingNumber(DateUtil.getDateHyphen());
            LogUtil.i( "saveStep = " + saveStep );
            step = saveStep;
            mPreviousCounterSteps = saveStep;

            mCounterSteps = 0;
            mEventLength = 0;

            mEventDelays = new float[EVENT_QUEUE_LENGTH];

            int tempLastEventValue = 0;
            tempLastEventValue = App.getAppPreferences(getBaseContext(), "PASSOMETER_LAST_EVENT_VALUE", 0);
            if (BuildConfig.LOGING) LogUtil.d( TAG, "onStartCommand::tempLastEventValue = " + tempLastEventValue + "//mLastEventValue = " + mLastEventValue );

            // The saved reading is used once and then zeroed in preferences, so a later start that
            // was not preceded by onDestroy does not reuse a stale value.
            if (tempLastEventValue > 0) {
                mLastEventValue = tempLastEventValue;
                App.setAppPreferences(getBaseContext(), "PASSOMETER_LAST_EVENT_VALUE", 0);
            } else {
                mLastEventValue = 0;
            }

            // Broadcasts the seeded total at once so listeners show the stored count before any
            // sensor event arrives.
            Intent intent2 = new Intent(SERVICE_NAME);
            intent2.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
            sendBroadcast(intent2);


            // The cached manager and sensors are looked up only when null, so later starts on the
            // same instance skip the lookups.
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            }

            if (accelerormeterSensor == null) {
                accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

            LogUtil.e("PassometerService.stepSensorMode = (" + stepSensorMode + ")");

            // Whenever both lookups run, the counter lookup runs second, so its result decides
            // stepSensorMode. When the sensors are already cached, neither block runs and the
            // previous mode stays.
            if (stepDetector == null) {
                stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                if (stepDetector != null) {
                    stepSensorMode = true;
                } else {
                    stepSensorMode = false;
                }
            }

            if (stepCounter == null) {
                stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (stepCounter != null) {
                    stepSensorMode = true;
                } else {
                    stepSensorMode = false;
                }
            }

            LogUtil.e("PassometerService.stepSensorMode = (" + stepSensorMode + ")");

            if (stepSensorMode) {
                // A rate of 0 equals SENSOR_DELAY_FASTEST, and a max report latency of 0 asks for
                // events without batching.
                sensorManager.registerListener(this, stepDetector, 0, 0);
                sensorManager.registerListener(this, stepCounter, 0, 0);
            } else {
                // Without step sensors, steps come from accelerometer shakes, and the timer
                // handles the change of day.
                sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_GAME);
                startTimer();
            }

            // Promotes the service to the foreground with the step notification.
            showNotification();

        } catch (Throwable e) {
            LogUtil.e(e);
        }

        // START_STICKY lets the system recreate the service after it is killed, and onStartCommand
        // then rebuilds the state from the database.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        try {
            LogUtil.e("PassometerService.stopService(" + name + ")");
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return super.stopService(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            LogUtil.e("PassometerService.onBind(" + intent + ")");
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

        try {
            LogUtil.e("PassometerService.onRebind(" + intent + ")");
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (stepSensorMode) {
            // Every event is queued for delay tracking, including events ignored afterwards.
            recordDelay(event);

            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR){

                // Rebases the total before adding the new step, so the first step of a new day
                // counts toward the new day.
                checkNextDay(this, event.sensor.getType());

                LogUtil.i("센서 모드 스텝 New step detected by STEP_DETECTOR sensor. event.values.length: " + event.values.length);

                // The step detector reports one value per detected step, so the array length is
                // the step increment.
                step += event.values.length;


                // While inactive, the total still moves but nothing is stored or broadcast.
                if (!isActive) {
                    return;
                }

                // The running total, not an increment, goes into the row's calorie field under
                // kind 5 and today's date.
                DBDiaryRowObject workingRowObject = new DBDiaryRowObject();
                workingRowObject.setRegName("만보계");
                workingRowObject.setRegKind(5);
                workingRowObject.setRegCalorie(step);
                workingRowObject.setRegDate(DateUtil.getDateHyphen());

                DBPassometerManager dbManager = DBPassometerManager.getInstance(PassometerService.this);
                dbManager.insertWorkingRowData(workingRowObject);

                LogUtil.d( "브로드캐스트 샌드" );
                Intent intent = new Intent(SERVICE_NAME);
                intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
                sendBroadcast(intent);

                updateNotification(this);

                LogUtil.i("센서 모드 스텝 New step detected by STEP_DETECTOR sensor. Total step count: " + step);

            } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {

                if (BuildConfig.LOGING) LogUtil.d(TAG, "onSensorChanged::TYPE_STEP_COUNTER::mCounterSteps = " + mCounterSteps);
                if (BuildConfig.LOGING) LogUtil.d(TAG, "onSensorChanged::TYPE_STEP_COUNTER::event.values[0] = " + event.values[0]);
                if (BuildConfig.LOGING) LogUtil.d(TAG, "onSensorChanged::TYPE_STEP_COUNTER::mPreviousCounterSteps = " + mPreviousCounterSteps);
                if (BuildConfig.LOGING) LogUtil.d(TAG, "onSensorChanged::TYPE_STEP_COUNTER::mLastEventValue = " + mLastEventValue);

                // Chooses a baseline on the first counter event. With a saved reading of 48000 and
                // a current reading of 48300, the baseline is 48000, so 300 steps taken while
                // stopped count. A current reading of 200, lower than the saved value, falls back
                // to 200 as the baseline. A reading of 0 leaves the baseline unset, so the next
                // event chooses again.
                if (mCounterSteps < 1) {
                    // initial value
                    if (mLastEventValue != 0 ) {
                        if ((int)event.values[0] >= mLastEventValue) {
                            mCounterSteps = mLastEventValue;
                        }  else {
                            mCounterSteps = (int)event.values[0];
                        }
                    } else {
                        mCounterSteps = (int)event.values[0];
                    }
                }

                // With a baseline of 48000, 1200 previously stored steps and a reading of 48350,
                // the total is 350 + 1200 = 1550.
                step = (int) event.values[0] - mCounterSteps + mPreviousCounterSteps;

                // Kept so onDestroy can persist it and checkNextDay's baseline reset can reuse it.
                mLastEventValue = (int) event.values[0];

                if (!isActive) {
                    return;
                }

                DBDiaryRowObject workingRowObject = new DBDiaryRowObject();
                workingRowObject.setRegName("만보계");
                workingRowObject.setRegKind(5);
                workingRowObject.setRegCalorie(step);
                workingRowObject.setRegDate(DateUtil.getDateHyphen());

                DBPassometerManager dbManager = DBPassometerManager.getInstance(PassometerService.this);
                dbManager.insertWorkingRowData(workingRowObject);

                LogUtil.d( "브로드캐스트 샌드" );
                Intent intent = new Intent(SERVICE_NAME);
                intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
                sendBroadcast(intent);

                updateNotification(this);

                if (BuildConfig.LOGING) LogUtil.i("센서 모드 스텝 New step detected by STEP_COUNTER sensor. Total step count: " + step);
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){

                // In sensor mode, this accelerometer branch only watches for a date change and
                // rebases the totals to the new day's stored row.
                if (!isActive) {
                    return;
                }

                if (!currentDate.equals(DateUtil.getDate())) {
                    currentDate = DateUtil.getDate();

                    DBPassometerManager dbManager = DBPassometerManager.getInstance(PassometerService.this);
                    int saveStep = dbManager.selectWorkingNumber(DateUtil.getDateHyphen());
                    LogUtil.i("센서 모드 스텝 DateUtil.getDateHyphen()=" + DateUtil.getDateHyphen());
                    LogUtil.i( "saveStep = " + saveStep );
                    step = saveStep;
                    mPreviousCounterSteps = saveStep;
                    mCounterSteps = 0;
                    mEventLength = 0;

                    mEventDelays = new float[EVENT_QUEUE_LENGTH];

                    DBDiaryRowObject workingRowObject = new DBDiaryRowObject();
                    workingRowObject.setRegName("만보계");
                    workingRowObject.setRegKind(5);
                    workingRowObject.setRegCalorie(step);
                    workingRowObject.setRegDate(DateUtil.getDateHyphen());

                    dbManager.insertWorkingRowData(workingRowObject);

                    Intent intent = new Intent(SERVICE_NAME);
                    intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
                    sendBroadcast(intent);
                }

            }

        } else {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Fallback mode: a step is counted whenever the summed axis change between samples
                // is fast enough.
                long currentTime = System.currentTimeMillis();
                long gabOfTime = (currentTime - lastTime);
                // Samples at most once per 150 ms; events in between are dropped without updating
                // the previous sample.
                if (gabOfTime > 150) {
                    lastTime = currentTime;

                    x = event.values[SensorManager.DATA_X];
                    y = event.values[SensorManager.DATA_Y];
                    z = event.values[SensorManager.DATA_Z];

                    /*
                    * ##SHAKE CHECK
                     */

                    speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;
                    // Speed is the absolute change of x+y+z divided by the gap in ms, times 10000.
                    // For example, a change of 0.3 over 200 ms gives 0.3 / 200 * 10000 = 15, which
                    // is compared with App.SHAKE_THRESHOLD.
                    if (speed > App.SHAKE_THRESHOLD) {
                        //흔들림
                        step ++;

                        LogUtil.e("센서 모드 ACCEL step = " + step);

                        if (!isActive) {
                            return;
                        }

                        DBDiaryRowObject workingRowObject = new DBDiaryRowObject();
                        workingRowObject.setRegName("만보계");
                        workingRowObject.setRegKind(5);
                        workingRowObject.setRegCalorie(step);
                        workingRowObject.setRegDate(DateUtil.getDateHyphen());

                        DBPassometerManager dbManager = DBPassometerManager.getInstance(PassometerService.this);
                        dbManager.insertWorkingRowData(workingRowObject);

                        LogUtil.d( "브로드캐스트 샌드" );
                        Intent intent = new Intent(SERVICE_NAME);
                        intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
                        sendBroadcast(intent);

                        updateNotification(this);
                    }

                    // The previous sample is updated on every sampled event, shake or not, so the
                    // next speed compares consecutive samples. DATA_X, DATA_Y and DATA_Z use the
                    // same indices 0, 1 and 2 as SensorManager.
                    lastX = event.values[DATA_X];
                    lastY = event.values[DATA_Y];
                    lastZ = event.values[DATA_Z];

                }
            }
        }
    }


    /**
     * Static so it can run with any Context. When the hyphen date differs from currentDate, it
     * reloads the new day's stored total, clears the counter baseline, writes a row and
     * broadcasts. After that, the next counter event rebases on mLastEventValue. For example, if
     * the last reading was 60000, a reading of 60020 then gives 20 plus the stored total.
     */
    public static void checkNextDay(Context context, int type) {

        //첫실행인 경우에는 currentDate 가 비어있다.
        if (currentDate == null || !currentDate.equals(DateUtil.getDateHyphen())) {
            currentDate = DateUtil.getDateHyphen();

            DBPassometerManager dbManager = DBPassometerManager.getInstance(context);
            int saveStep = dbManager.selectWorkingNumber(DateUtil.getDateHyphen());
            LogUtil.i("checkNextDay::"+type+"::날짜가 변경됨::센서 모드 스텝 DateUtil.getDateHyphen()=" + DateUtil.getDateHyphen());
            LogUtil.i("checkNextDay::"+type+"::날짜가 변경됨::saveStep = " + saveStep);
            step = saveStep;
            mPreviousCounterSteps = saveStep;
            mCounterSteps = 0;
            mEventLength = 0;

            mEventDelays = new float[EVENT_QUEUE_LENGTH];

            DBDiaryRowObject workingRowObject = new DBDiaryRowObject();
            workingRowObject.setRegName("만보계");
            workingRowObject.setRegKind(5);
            workingRowObject.setRegCalorie(step);
            workingRowObject.setRegDate(DateUtil.getDateHyphen());

            dbManager.insertWorkingRowData(workingRowObject);

            Intent intent = new Intent(SERVICE_NAME);
            intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Returns the shared static total; this is 0 after onDestroy until the next start seeds it.
     */
    public static int getWorkStep() {
        return step;
    }

    /**
     * Clears only step. In counter mode, the next event recomputes step from the unchanged
     * baselines.
     */
    public static void initWorkStep() {
        step = 0;
    }

    /**
     * One builder shared by all calls, so each call overwrites the title and color of the same
     * instance.
     */
    private static NotificationCompat.Builder builder;

    /**
     * Runs the same rebase as checkNextDay without comparing dates and without touching
     * currentDate, using the application context. Any failure is logged and swallowed.
     */
    public static void dateChanged() {
        try {
            LogUtil.i("timer schedule" + " : DateUtil.getDateHyphen()=" + DateUtil.getDateHyphen());

            DBPassometerManager dbManager = DBPassometerManager.getInstance(App.getContext());
            int saveStep = dbManager.selectWorkingNumber(DateUtil.getDateHyphen());
            LogUtil.i( "DateUtil.getDateHyphen()=" + DateUtil.getDateHyphen() );
            LogUtil.i( "saveStep = " + saveStep );
            step = saveStep;
            mPreviousCounterSteps = saveStep;
            mCounterSteps = 0;
            mEventLength = 0;

            mEventDelays = new float[EVENT_QUEUE_LENGTH];

            DBDiaryRowObject workingRowObject = new DBDiaryRowObject();
            workingRowObject.setRegName("만보계");
            workingRowObject.setRegKind(5);
            workingRowObject.setRegCalorie(step);
            workingRowObject.setRegDate(DateUtil.getDateHyphen());

            dbManager.insertWorkingRowData(workingRowObject);

            Intent intent = new Intent(SERVICE_NAME);
            intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
            App.getContext().sendBroadcast(intent);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Rebuilds the ongoing notification from the current static step value each time it is called.
     */
    public static Notification getNotification(Context context) {

        LogUtil.d("getNotification");

        SharedPreferences sharedPreferences = context.getSharedPreferences("pedometer", Context.MODE_PRIVATE);

        int goal = sharedPreferences.getInt("goal", 10000);

        // The builder is created once with the application context, so it does not hold a
        // reference to the service.
        if (builder == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context.getApplicationContext(), App.CHANNEL_ID_PEDOMETER);
            } else {
                builder = new NotificationCompat.Builder(context.getApplicationContext(), App.CHANNEL_ID_PEDOMETER);
            }
        }

        // A total of 0 or less shows the waiting title instead of a count.
        if (step > 0) {
            builder.setContentTitle(step + " 걸음");
            builder.setColor(Color.RED);
        } else {
            builder.setContentTitle("준비중 입니다.");
            builder.setColor(Color.RED);
        }

        builder.setPriority(Notification.PRIORITY_DEFAULT).setShowWhen(false);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent,
        // and newer Android versions require a mutability flag such as FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                    App.getContext(),
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );

        builder.setContentIntent(pendingIntent);

        builder.setSmallIcon(R.mipmap.icon_small);

        // Ongoing, so the user cannot swipe the notification away while counting runs.
        builder.setOngoing(true);

        return builder.build();

    }

    private void showNotification() {
        // Below API 26, startForeground is not called here. On API 34 and higher, the call also
        // declares the health foreground-service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                startForeground(App.NOTIFY_ID_PEDOMETER,
                        getNotification(this),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
                );
            } else {
                startForeground(App.NOTIFY_ID_PEDOMETER, getNotification(this));
            }
        }
    }

    private void updateNotification(Context context) {
        // Posting under App.NOTIFY_ID_PEDOMETER replaces the foreground notification in place
        // instead of adding a new one.
        Notification notification = getNotification(this);

        // Uses the compat manager when POST_NOTIFICATIONS is granted, and otherwise the platform
        // NotificationManager taken from the context parameter.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            notificationManagerCompat.notify(App.NOTIFY_ID_PEDOMETER, notification);
        } else {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(App.NOTIFY_ID_PEDOMETER, notification);
        }

    }

    private boolean isAppInForeground(Context context) {
        // Returns true only if a running process named after this package has foreground
        // importance; a null process list yields false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }


    private void recordDelay(final SensorEvent event) {
        // event.timestamp is in nanoseconds; dividing by 1000 twice gives milliseconds before
        // subtracting from the wall clock.
        final long delay = System.currentTimeMillis() - event.timestamp / 1000 / 1000;
        mEventDelays[mEventData] = delay;
        // The length saturates at 10 while the write index wraps. After 12 events, the length is
        // 10 and mEventData is 2.
        mEventLength = Math.min(EVENT_QUEUE_LENGTH, mEventLength + 1);
        mEventData = (mEventData + 1) % EVENT_QUEUE_LENGTH;
    }


    private String getDelayString() {
        // Clears the reused buffer so text from the previous call is not kept.
        mDelayStringBuffer.setLength(0);
        for (int i = 0; i < mEventLength; ++i) {
            if (i > 0) {
                mDelayStringBuffer.append(", ");
            }
            // Starting at mEventData reads a full buffer oldest first. With mEventData at 2, slots
            // 2 through 9 and then 0 and 1 are listed, each in seconds with one decimal.
            int index = (mEventData + i) % EVENT_QUEUE_LENGTH;
            float delay = mEventDelays[index] / 1000.f;
            mDelayStringBuffer.append(String.format("%1.1f", delay));
        }
        return mDelayStringBuffer.toString();
    }

    /**
     * Set only in accelerometer fallback mode; cleared by stopTimer.
     */
    private Timer timer;

    private void startTimer() {
        // Cancels any earlier timer first, so at most one date-watch timer runs.
        stopTimer();

        timer = new Timer();
        // Runs immediately and then every 1000 ms on the Timer's background thread. On a date
        // change, it zeroes step rather than reading the stored row, then writes and broadcasts
        // that 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {

                    if (!currentDate.equals(DateUtil.getDate())) {
                        step =0;
                        currentDate = DateUtil.getDate();

                        DBDiaryRowObject workingRowObject = new DBDiaryRowObject();
                        workingRowObject.setRegName("만보계");
                        workingRowObject.setRegKind(5);
                        workingRowObject.setRegCalorie(step);
                        workingRowObject.setRegDate(DateUtil.getDateHyphen());

                        DBPassometerManager dbManager = DBPassometerManager.getInstance(PassometerService.this);

                        dbManager.insertWorkingRowData(workingRowObject);

                        Intent intent = new Intent(SERVICE_NAME);
                        intent.putExtra(BROADCAST_PASSOMETER_SETP_KEY, step);
                        sendBroadcast(intent);
                    }

                } catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        }, 0, 1000);
    }

    public void stopTimer() {
        // Does nothing when no timer exists. Otherwise it cancels the timer and drops the
        // reference so startTimer can create a new one.
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

}
