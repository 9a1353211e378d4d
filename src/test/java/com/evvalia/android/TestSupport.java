package com.evvalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBGCMListDBClass;
import com.evvalia.android.db.DBPassometerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Shared steps of the tests: a phone as the app expects it, the server stand-in, the main looper's clock. */
public final class TestSupport {
    public static final int SERVER_PORT = 8765;   // the port the url_* settings point at
    private static Process server;

    private TestSupport() {
    }

    /** Permissions granted and external storage mounted, then the app's storage set up as at launch. */
    public static Application phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App.initStoragePermissionNeedList();
        // The db singletons outlive a test in Robolectric's sandbox: reopened on this test's storage.
        DBPassometerManager.getInstance(app).close();
        DBCheckListManager.getInstance(app).close();
        DBAlarmListDBClass.getInstance(app).close();
        DBGCMListDBClass.getInstance(app).close();
        return app;
    }

    /** The server stand-in on this machine: the one .ci/run started, or one started here. */
    public static synchronized void serverUp() throws Exception {
        if (answers()) return;
        File store = Files.createTempDirectory("appserver").toFile();
        server = new ProcessBuilder("java", "stubs/server/AppServer.java", String.valueOf(SERVER_PORT), "--store", store.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/test-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(); i++) Thread.sleep(100);
    }

    private static boolean answers() {
        try (Socket s = new Socket("127.0.0.1", SERVER_PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper, its clock moving on, while other threads (network, db) answer. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits up to timeoutMillis for the app to start an activity, and starts it as Android would. */
    public static Activity nextActivity(long timeoutMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < timeoutMillis; t += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, next).setup().get();
            }
            idle(100);
        }
        return null;
    }
}
