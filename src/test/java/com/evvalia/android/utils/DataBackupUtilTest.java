/*
 * Checks DataBackupUtil's restore steps against a backup folder built from the app's own files,
 * and checks that BackupActivity's local zip load refuses an entry whose path leaves the extract
 * folder. extractedBackup copies every file of the app's db folder, plus the profile file as
 * profile.dat, flat into the cache's extract folder, the layout a load unpacks to.
 * BackupActivityTest provides the diary fixture, the later change to it, its constants and the
 * alert reader. In the first test the profile step runs before the diary step and runs again after
 * profile.dat is copied back.
 */
package com.evvalia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvalia.android.App;
import com.evvalia.android.BackupActivity;
import com.evvalia.android.BackupActivityTest;
import com.evvalia.android.TestSupport;
import com.evvalia.android.db.DBManager;
import com.free.app.diet.object.ProfileObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The restore rules the zip, server and Drive loads share (DataBackupUtil), and the zip checks before them. */
@RunWith(RobolectricTestRunner.class)
public class DataBackupUtilTest {

    /** The backup folder as a load extracts it: the databases and the profile, flat. */
    private static File extractedBackup(Context c) throws Exception {
        // mkdirs leaves an existing folder as it is.
        File dir = new File(c.getCacheDir(), "extract");
        dir.mkdirs();
        // Files are copied by name only, so the folder stays flat.
        for (File f : new File(App.getAppFileDirPath(), "db").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        Files.copy(new File(ProfileObject.getProfilePath()).toPath(), new File(dir, "profile.dat").toPath());
        return dir;
    }

    @Test
    public void rowsAreAddedToTheCurrentDiaryTheDaysWeightOnceAndTheTargetFromTheProfile() throws Exception {
        Context app = TestSupport.phone();
        BackupActivityTest.diaryWithTwoRecords(app);
        File backup = extractedBackup(app);
        BackupActivityTest.changeDiary(app);   // the meal is gone, the weight stays
        // DataBackupUtil is built on a set-up BackupActivity.
        Activity a = Robolectric.buildActivity(BackupActivity.class, new Intent(app, BackupActivity.class)).setup().get();
        DataBackupUtil util = new DataBackupUtil(a);
        util.dbProfileTableProcess(backup);   // no profile_calorie rows and no profile.dat: no target, and the load goes on
        util.dbDiaryProcess(backup);
        DBManager db = new DBManager(app, BackupActivityTest.MONTH);
        // The profile calorie row read with the key "2010-00-00" has no daily target yet.
        assertEquals(0f, db.selectProfileCalorie("2010-00-00").getDayTargetCal(), 0f);

        // Copies the backup's profile.dat over the current profile file before the profile step
        // runs again.
        Files.copy(new File(backup, "profile.dat").toPath(), new File(ProfileObject.getProfilePath()).toPath());
        util.dbProfileTableProcess(backup);   // profile.dat copied back first, as the loads do: its target counts
        // Exactly one row each, so running the profile step twice doubled nothing.
        assertEquals(1, db.selectDailyRow(BackupActivityTest.DAY, 1).size());
        assertEquals(1, db.selectDailyRow(BackupActivityTest.DAY, 100).size());
        // The target now comes from the profile, 1500.
        assertEquals(1500f, db.selectProfileCalorie("2010-00-00").getDayTargetCal(), 0f);
        db.close();
    }

    @Test
    public void aZipEntryReachingOutOfTheExtractFolderStopsTheLoadBeforeAnyFileIsWritten() throws Exception {
        Context app = TestSupport.phone();
        BackupActivityTest.diaryWithTwoRecords(app);
        // The zip is written where the local load reads BACKUP_FILE_NAME.
        File zip = new File(App.getAppFileDirPath(), BackupActivity.BACKUP_FILE_NAME);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A valid first entry, then one named "../escaped.txt", which resolves outside the
            // extract folder.
            out.putNextEntry(new ZipEntry("dday.txt"));
            out.write("2030-01-01".getBytes());
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
        }
        Activity a = Robolectric.buildActivity(BackupActivity.class, new Intent(app, BackupActivity.class)).setup().get();
        // Starts the local load.
        a.findViewById(R.id.activity_backup_local_load_layout).performClick();
        TestSupport.idle(1500);
        // The load ends with the load-failure alert.
        assertEquals(app.getString(R.string.message_load_fail), BackupActivityTest.latestAlert());
        // Nothing is written outside the app folder.
        assertFalse(new File(App.getAppFileDirPath(), "escaped.txt").exists());
        // The valid first entry was not extracted either, so the check runs before any file is
        // written.
        assertFalse(new File(App.getAppFileDirPath(), "extract/dday.txt").exists());
        // The D-day preference keeps the value the fixture set.
        assertEquals(BackupActivityTest.D_DAY, app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).getString("PREFERENCE_KEY_DIET_D_DAY", ""));
    }
}
