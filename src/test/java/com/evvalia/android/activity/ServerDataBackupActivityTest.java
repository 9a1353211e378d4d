package com.evvalia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvalia.android.App;
import com.evvalia.android.BackupActivity;
import com.evvalia.android.BackupActivityTest;
import com.evvalia.android.TestSupport;
import com.velviza.calorie160105.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The five server backup slots, reached from the backup screen's server rows. */
@RunWith(RobolectricTestRunner.class)
public class ServerDataBackupActivityTest {
    private static final String NICK = "14" + System.currentTimeMillis() % 1000000;   // a new member each run: the stand-in keeps its store
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        App.setLogin(null);
    }

    /** Opens the slot screen from the backup screen's row, as the user does. */
    private ServerDataBackupActivity open(int row) throws Exception {
        Activity backup = Robolectric.buildActivity(BackupActivity.class, new Intent(app, BackupActivity.class)).setup().get();
        backup.findViewById(row).performClick();
        Activity next = TestSupport.nextActivity(2000);
        TestSupport.idle(1500);
        return (ServerDataBackupActivity) next;
    }

    /** Taps a slot and answers OK to its confirmation. */
    private void tapSlotAndConfirm(ServerDataBackupActivity a, int slot) throws Exception {
        a.findViewById(a.getResources().getIdentifier("server_backup_row_" + slot + "_layout", "id", app.getPackageName())).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(4000);
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The slots the server stand-in holds for the member, read through its list endpoint. */
    private JSONArray serverSlots() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.url_api_domain_m) + "V4/A/api/diary/backup_data_list.asp").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("Dt_NickIdx=" + NICK).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("FILELIST");
    }

    @Test
    public void backUpToASlotLoadItIntoAChangedDiaryAndDeleteIt() throws Exception {
        BackupActivityTest.diaryWithTwoRecords(app);

        // not logged in: the server rows ask for a login and open nothing
        assertNull(open(R.id.activity_backup_server_backup_layout));
        assertEquals(app.getString(R.string.message_login_doit), BackupActivityTest.latestAlert());

        App.setLogin("Dt_NickIdx=" + NICK + "; Dt_NickName=t14");   // as the login page's bridge call stores it
        ServerDataBackupActivity a = open(R.id.activity_backup_server_backup_layout);
        tapSlotAndConfirm(a, 0);
        // a finished upload shows no alert: the slot row fills in from the server's new list
        assertTrue(((TextView) a.findViewById(R.id.server_backup_row_0_file_size)).getText().toString().startsWith("용량"));
        JSONArray slots = serverSlots();
        assertEquals(1, slots.length());
        assertTrue(BackupActivityTest.entries(downloaded(slots.getJSONObject(0).getString("URL"))).contains("diary.db"));

        BackupActivityTest.changeDiary(app);
        a = open(R.id.activity_backup_server_load_layout);
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.server_backup_row_1_layout).performClick();   // an empty slot has nothing to load
        assertSame(before, ShadowDialog.getLatestDialog());
        tapSlotAndConfirm(a, 0);
        assertEquals(app.getString(R.string.backup_server_download_completed_message), message(ShadowDialog.getLatestDialog()));
        BackupActivityTest.assertRestored(app);

        a = open(R.id.activity_backup_server_delete_layout);
        tapSlotAndConfirm(a, 0);
        assertEquals(app.getString(R.string.backup_server_delete_completed_message), message(ShadowDialog.getLatestDialog()));
        assertEquals(0, serverSlots().length());
    }

    private static java.io.File downloaded(String url) throws Exception {
        java.io.File f = java.io.File.createTempFile("slot", ".zip");
        try (java.io.InputStream in = new URL(url).openStream()) {
            java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }
}
