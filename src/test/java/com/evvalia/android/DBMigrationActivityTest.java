/*
 * Checks the upgrade of a diary database left in the older layout. A helper plants diary.db with
 * month tables that lack nutrient columns, plus a my_calorie2 table, and stamps a user version.
 * The test then starts the launch screen and follows the started activities until it reaches the
 * migration screen. After the ready button is pressed and the looper has run, it reads the
 * converted values back with read-only queries. Last, it checks that reopening the migration
 * screen after completion finishes at once.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** An old diary.db (schema 2) found at launch is backed up, flagged, and converted in DBMigrationActivity. */
@RunWith(RobolectricTestRunner.class)
public class DBMigrationActivityTest {
    private Context app;
    /**
     * Points to diary.db under the app file directory; it is used both to plant the old database
     * and to read the converted one.
     */
    private File diaryDb;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        diaryDb = new File(App.getAppFileDirPath(), "db/" + com.evvalia.android.db.DBManager.DB_FILE_NAME);
    }

    /** diary.db as the old app version left it: month tables without nutrient columns, my_calorie2. */
    private void oldDiary(int version) {
        // Deleting first makes each run start from a fresh file, because the CREATE TABLE below
        // has no IF NOT EXISTS and would fail on a table already there.
        diaryDb.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(diaryDb, null);
        db.execSQL("CREATE TABLE '201805' (id integer primary key autoincrement, reg_kind INTEGER, reg_name TEXT NOT NULL, reg_calorie REAL,"
                + " reg_date DATETIME NOT NULL, reg_unit TEXT NOT NULL, reg_quantity REAL, reg_cms_id INTEGER, reg_self_input TEXT NOT NULL)");
        // There are two diary rows. The kind-1 food has the fraction text '1/2' as its unit and a
        // bracketed suffix in its name. The kind-4 exercise has unit '1'.
        db.execSQL("INSERT INTO '201805' (reg_kind, reg_name, reg_calorie, reg_date, reg_unit, reg_quantity, reg_cms_id, reg_self_input)"
                + " VALUES (1, '현미밥 (1공기)', 150, '2018-05-02', '1/2', 1, 12, 'N'), (4, '걷기', 90, '2018-05-02', '1', 30, 201, 'N')");
        db.execSQL("CREATE TABLE my_calorie2 (id integer primary key autoincrement, name TEXT, gram_min REAL, calorie REAL, kind INTEGER,"
                + " reg_date TEXT, cms_db_id INTEGER, unit_idx INTEGER, unit_self_text TEXT)");
        // These own-entry rows carry the two unit-text forms that the conversion splits: '1/2' on
        // the kind-0 salad, and the bar-separated '빠르게|1' on the kind-1 exercise.
        db.execSQL("INSERT INTO my_calorie2 (name, gram_min, calorie, kind, reg_date, cms_db_id, unit_idx, unit_self_text)"
                + " VALUES ('내 샐러드', 200, 120, 0, '2018-05-01', 0, 0, '1/2'), ('내 줄넘기', 30, 200, 1, '2018-05-01', 0, 0, '빠르게|1')");
        // The test passes 2, the old schema number named in the class comment, as the SQLite user
        // version.
        db.setVersion(version);
        db.close();
    }

    /**
     * Returns the first column of the first row as text, or null when nothing matches. The cursor
     * closes through try-with-resources before the finally block closes the database, so a failing
     * query still releases both.
     */
    private static String query(File dbFile, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void anOldDiaryIsConvertedFromMainActivity() throws Exception {
        oldDiary(2);
        Robolectric.buildActivity(IntroActivity.class).setup();   // the launch finds the old DB
        // Right after launch the completion flag is still false while backup/diary.db already
        // exists, so the file is copied before any conversion.
        assertFalse(App.DB_MIGRATION_COMPLETE);
        assertTrue(new File(App.getAppFileDirPath(), "backup/diary.db").exists());
        // The launch hands on to MainActivity, which then starts DBMigrationActivity; the two
        // asserts pin this order.
        Activity main = TestSupport.nextActivity(20_000);
        assertEquals(MainActivity.class, main.getClass());
        Activity migration = TestSupport.nextActivity(5_000);
        assertEquals(DBMigrationActivity.class, migration.getClass());

        migration.findViewById(R.id.activity_db_migration_ready_button).performClick();
        // The test waits before reading the result dialog; it needs both the success text and the
        // flag being set.
        TestSupport.idle(4000);
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.message_db_migration_db_success_info), done.getContentView().getText().toString());
        assertTrue(App.DB_MIGRATION_COMPLETE);
        // Worked conversions: unit '1/2' becomes food_quantity 0.5, '현미밥 (1공기)' loses its
        // bracketed part, and the kind-4 unit '1' moves to sport_intensity. The salad's '1/2' in
        // my_calorie_new likewise gives 0.5.
        assertEquals("0.5", query(diaryDb, "SELECT food_quantity FROM '201805' WHERE reg_kind = 1"));
        assertEquals("현미밥", query(diaryDb, "SELECT reg_name FROM '201805' WHERE reg_kind = 1"));
        assertEquals("1", query(diaryDb, "SELECT sport_intensity FROM '201805' WHERE reg_kind = 4"));
        assertEquals("0.5", query(diaryDb, "SELECT food_quantity FROM my_calorie_new WHERE name = '내 샐러드'"));
        assertEquals("빠르게", query(diaryDb, "SELECT sport_intensity FROM my_calorie_new WHERE name = '내 줄넘기'"));   // intensity|type code
        // '빠르게|1' is split at the bar: the text before it becomes sport_intensity and the code 1
        // is stored as sport_type 'N'.
        assertEquals("N", query(diaryDb, "SELECT sport_type FROM my_calorie_new WHERE name = '내 줄넘기'"));

        // once converted, opening the screen again does nothing: it closes at once
        assertTrue(Robolectric.buildActivity(DBMigrationActivity.class, new Intent(app, DBMigrationActivity.class)).setup().get().isFinishing());
    }
}
