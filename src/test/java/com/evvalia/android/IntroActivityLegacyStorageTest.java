/*
 * Sets SDK_INT to 29 and builds a legacy Diet folder on external storage, holding a version 7
 * database and one picture, before the intro is launched. In the success test the files are copied
 * into App.getAppDir, the database opens at version 1, and a marker database is written under
 * MigrationCompleted. The dialog's button then asks for a restart. In the failure test, an
 * unreadable passometer.db sends the launch to the fallback activity, and opting out there creates
 * both marker folders. NoExit turns the process exit into an exception, and tearDown removes it
 * and restores the SDK level.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.evvalia.android.migration.MigrationFailActivity;
import com.velviza.calorie160105.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** On a phone below Android 11 the launch moves /sdcard/Diet into the app's own storage, or falls back to MigrationFailActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityLegacyStorageTest {
    /**
     * The real SDK level is captured when the test instance is created, before setUp overwrites
     * it, so that tearDown can put it back.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private Context app;
    private File legacy;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        // Reflection replaces the static SDK_INT so the intro takes its path for versions below
        // Android 11. This has to happen before any activity is built.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        legacy = new File(Environment.getExternalStorageDirectory(), "Diet");
        new File(legacy, "db").mkdirs();
        new File(legacy, "picture").mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(legacy, "db/mens.db"), null);
        db.execSQL("CREATE TABLE TBL_READY_TERM (ready_term INTEGER, day_count INTEGER, term_type INTEGER, onoff_flag INTEGER)");
        // The source is left at version 7, while the test expects the moved copy to open at
        // version 1 with the same byte length as the source.
        db.setVersion(7);
        db.close();
        Files.write(new File(legacy, "picture/20180502_lunch.jpg").toPath(), new byte[]{1, 2, 3, 4});
        System.setSecurityManager(new NoExit());   // App.doRestart ends the process; here it only asks
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void legacyFilesAreMovedCheckedAndMarked() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        // Four seconds of idling gives the migration time to copy the files and show its
        // completion dialog.
        TestSupport.idle(4000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.scope_migration_completed_alert_dialog_message), shadowOf(done).getMessage().toString());
        File moved = new File(App.getAppDir(), "db/mens.db");
        assertEquals(new File(legacy, "db/mens.db").length(), moved.length());
        assertEquals(1, SQLiteDatabase.openDatabase(moved.getPath(), null, SQLiteDatabase.OPEN_READONLY).getVersion());
        assertTrue(new File(App.getAppDir(), "picture/20180502_lunch.jpg").exists());
        assertTrue(new File(legacy, "MigrationCompleted/migration.db").exists());

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
        assertRestartAsked();

        // the marker stands: the next launch goes straight on to the diary
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals(MainActivity.class, TestSupport.nextActivity(20_000).getClass());
    }

    @Test
    public void aBrokenLegacyDatabaseOpensTheFallbackWhereTheUserOptsOut() throws Exception {
        // A text file written under a database name cannot be opened as a database, so this launch
        // ends in the fallback activity instead of the completion dialog.
        Files.write(new File(legacy, "db/passometer.db").toPath(), "not a database".getBytes());
        Robolectric.buildActivity(IntroActivity.class).setup();
        Activity fail = TestSupport.nextActivity(4000);
        assertEquals(MigrationFailActivity.class, fail.getClass());
        // The failed run leaves no marker folder; only the opt-out below creates it.
        assertFalse(new File(legacy, "MigrationCompleted").exists());

        fail.findViewById(R.id.activity_migration_fail_btn_migration_denied).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.scope_migration_denied_alert_dialog_message), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
        assertTrue(new File(legacy, "MigrationCompleted").isDirectory());
        assertTrue(new File(legacy, "MigrationDenied").isDirectory());
        assertRestartAsked();
    }

    /** App.doRestart schedules the launcher activity, then tries to end the process. */
    private void assertRestartAsked() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent keeps the intent it was built from, and that
        // intent's component must be the intro for the app to start over.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(restart);
        assertEquals(IntroActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    private static class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            // Throwing on exit lets the restart code run up to its exit call without ending the
            // test JVM.
            throw new SecurityException("exit " + status);
        }

        /**
         * checkPermission is left empty so every other permission check passes and only exit is
         * refused.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }
}
