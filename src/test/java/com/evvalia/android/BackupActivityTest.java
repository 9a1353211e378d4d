/*
 * Drives BackupActivity end to end under Robolectric, from seeding a diary to backing it up and
 * restoring it. It writes a meal row and a weight row into the MONTH table, a serialized profile,
 * a D-day preference and a picture file. It answers the ACTION_CREATE_DOCUMENT request with a file
 * it creates itself, then checks the finished zip's entry names. It then changes the diary, copies
 * the zip into the app file folder and runs the load row. Finally it checks that the data is back
 * and the zip is gone. The static helpers share MONTH and DAY: row() stamps every record with DAY,
 * and assertRestored reads records back by DAY from the MONTH table.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.evvalia.android.db.DBManager;
import com.free.app.diet.object.ProfileObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/** The diary backed up to DIET_BACKUP.zip through the document picker, then restored from the app folder. */
@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
    /**
     * DAY must fall inside this month, because each record goes into the MONTH table but is looked
     * up again by DAY.
     */
    public static final String MONTH = "202405";
    public static final String DAY = "2024-05-01";
    public static final String D_DAY = "2024-06-30";
    public static final String PICTURE = "20240501_lunch.jpg";

    /** A diary as a user leaves it: a meal and a weight, a profile, a D-day and a meal picture. */
    public static void diaryWithTwoRecords(Context c) throws Exception {
        // The weight is stored as an ordinary daily row of kind 100, next to the kind 1 meal.
        DBManager db = new DBManager(c, MONTH);
        db.insertDailyRowDataInTable(MONTH, row(1, "현미밥", 300f));
        db.insertDailyRowDataInTable(MONTH, row(100, "체중", 55.5f));
        db.close();
        ProfileObject profile = new ProfileObject();
        profile.setNickname("다이어터");
        profile.setDay_target_cal("1500");
        // Written with Java serialization to the path that getProfileObjectFileRead reads again in
        // assertRestored.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ProfileObject.getProfilePath()))) {
            out.writeObject(profile);
        }
        // commit() writes synchronously, so the D-day is on disk before the backup reads the
        // preferences.
        prefs(c).edit().putString("PREFERENCE_KEY_DIET_D_DAY", D_DAY).commit();
        // The content is irrelevant; the backup only has to find a file by this name in the
        // picture folder.
        Files.write(new File(App.getDirPicturePath(), PICTURE).toPath(), new byte[]{1, 2, 3});
    }

    /** The user changes the diary after the backup: the meal, the profile, the D-day and the picture are gone. */
    public static void changeDiary(Context c) {
        DBManager db = new DBManager(c, MONTH);
        // Only the kind 1 meal is removed; the kind 100 weight stays, so a restore that appended
        // rows would leave two weight rows.
        db.removeDailyData(DAY, 1);
        db.close();
        new File(ProfileObject.getProfilePath()).delete();
        prefs(c).edit().remove("PREFERENCE_KEY_DIET_D_DAY").commit();
        new File(App.getDirPicturePath(), PICTURE).delete();
    }

    /** The backed-up records are back, and the weight kept in the diary is not doubled. */
    public static void assertRestored(Context c) {
        DBManager db = new DBManager(c, MONTH);
        assertEquals("현미밥", db.selectDailyRow(DAY, 1).get(0).getRegName());
        // Exactly one row for each kind. A count of 2 for kind 100 would mean the backed-up weight
        // was added on top of the surviving one.
        assertEquals(1, db.selectDailyRow(DAY, 1).size());
        assertEquals(1, db.selectDailyRow(DAY, 100).size());
        db.close();
        assertEquals("다이어터", ProfileObject.getProfileObjectFileRead().getNickname());
        assertEquals(D_DAY, prefs(c).getString("PREFERENCE_KEY_DIET_D_DAY", ""));
    }

    public static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            // Collects every entry name before sorting, so the failure message in the test lists
            // the names in a stable order.
            z.stream().forEach(e -> names.add(e.getName()));
        }
        Collections.sort(names);
        return names;
    }

    public static String latestAlert() {
        // Without a dialog this is null, and latestAlert returns null, so a missing alert fails
        // the assertEquals instead of throwing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every row gets date DAY, unit "1" and self-input "N"; only kind, name and calorie vary
     * between calls.
     */
    static com.evvalia.android.db.DBDiaryRowObject row(int kind, String name, float calorie) {
        com.evvalia.android.db.DBDiaryRowObject r = new com.evvalia.android.db.DBDiaryRowObject();
        r.setRegKind(kind);
        r.setRegName(name);
        r.setRegCalorie(calorie);
        r.setRegDate(DAY);
        r.setRegUnit("1");
        r.setRegSelfInput("N");
        return r;
    }

    @Test
    public void backupThroughThePickerAndRestoreIntoAChangedDiary() throws Exception {
        Context app = TestSupport.phone();
        diaryWithTwoRecords(app);
        // setup() takes the activity through create, start and resume so its views can be clicked.
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, new Intent(app, BackupActivity.class)).setup().get();

        activity.findViewById(R.id.activity_backup_local_backup_layout).performClick();
        // The backup row starts the document picker for a result; the test reads that request back
        // instead of showing a picker.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        // The test acts as the picker: it creates the empty target file in Downloads and returns
        // its Uri, which the activity writes the zip into.
        File doc = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BackupActivity.BACKUP_FILE_NAME);
        doc.getParentFile().mkdirs();
        doc.createNewFile();
        // The result carries read and write grant flags together with the Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // Gives the backup time to finish before the completion alert is read.
        TestSupport.idle(2000);
        assertEquals(app.getString(R.string.message_backup_complete), latestAlert());
        List<String> names = entries(doc);
        // Five entries are required: the diary database, mens.db, the profile, the D-day text and
        // the picture.
        for (String n : new String[]{DBManager.DB_FILE_NAME, "mens.db", "profile.dat", "dday.txt", PICTURE}) {
            assertTrue(n + " in " + names, names.contains(n));
        }

        changeDiary(app);
        File zip = new File(App.getAppFileDirPath(), BackupActivity.BACKUP_FILE_NAME);   // where the load row says it reads
        // The load row reads from the app file folder, not from the picked document, so the backup
        // is copied there first.
        Files.copy(doc.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        activity.findViewById(R.id.activity_backup_local_load_layout).performClick();
        TestSupport.idle(2000);
        assertEquals(app.getString(R.string.message_load_complete), latestAlert());
        assertRestored(app);
        assertTrue(new File(App.getDirPicturePath(), PICTURE).exists());
        // A successful load deletes the zip it restored from.
        assertFalse(zip.exists());

        // the zip is used up: a second load finds no backup file
        activity.findViewById(R.id.activity_backup_local_load_layout).performClick();
        // A shorter wait is enough, since only the not-found alert is expected.
        TestSupport.idle(500);
        assertEquals(app.getString(R.string.message_backup_file_not_found), latestAlert());
    }
}
