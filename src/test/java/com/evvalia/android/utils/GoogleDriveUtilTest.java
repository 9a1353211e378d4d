/*
 * Drives the backup screen's Google Drive load and backup buttons end to end under Robolectric,
 * with the shadows answering Google's sign-in, consent and token calls and the server from
 * TestSupport serving Drive. The one test goes through this sequence: first load (account chooser,
 * then a sign-in request whose result the test delivers itself), a refused load on the empty
 * Drive, an upload, a change to the diary, and a load that must restore it. Two values are shared
 * between the shadows and the test: the static SignedInAccount.account, which the test sets
 * mid-run and setUp clears, and TOKEN, which both DriveConsent and OAuthToken return.
 */
package com.evvalia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.evvalia.android.App;
import com.evvalia.android.BackupActivity;
import com.evvalia.android.BackupActivityTest;
import com.evvalia.android.TestSupport;
import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.api.services.drive.DriveScopes;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * The diary backed up to Google Drive and restored from it. Google's own services (Credential Manager account
 * chooser, the sign-in screen, Drive consent, OAuth tokens) stand in as the shadows below; the Drive REST calls go to
 * the server stand-in's Drive endpoints through R.string.url_google_drive_root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GoogleDriveUtilTest.AccountChooser.class, GoogleDriveUtilTest.SignedInAccount.class,
        GoogleDriveUtilTest.DriveConsent.class, GoogleDriveUtilTest.OAuthToken.class})
public class GoogleDriveUtilTest {
    static final String EMAIL = "t14@example.com";
    // The same TOKEN comes back whether the code takes its access token from the authorization
    // result or from GoogleAccountCredential, so both routes reach the same Drive.
    static final String TOKEN = "t14-" + System.nanoTime();   // a new Google account each run: its Drive starts empty

    /** The Credential Manager's account chooser: the user picks EMAIL. */
    @Implements(className = "androidx.credentials.CredentialManagerImpl")
    public static class AccountChooser {
        @Implementation
        protected void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancel, Executor executor,
                                          CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
            // Unpadded, unwrapped Base64 of a small JSON claim set; it becomes the middle of three
            // dot-separated parts, where a JWT keeps its claims, so code that reads the ID token's
            // subject finds one.
            String payload = Base64.encodeToString("{\"sub\":\"1014\"}".getBytes(), Base64.NO_WRAP | Base64.NO_PADDING);
            GoogleIdTokenCredential id = new GoogleIdTokenCredential.Builder().setId(EMAIL).setIdToken("h." + payload + ".s").build();
            // The response is handed to the caller's executor rather than returned directly, so it
            // arrives wherever the caller asked. The type string matches GoogleIdTokenCredential's
            // own type, so code that checks it and rebuilds the credential from the data sees a
            // Google ID token for EMAIL.
            executor.execute(() -> callback.onResult(new GetCredentialResponse(new CustomCredential(
                    "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", id.getData()))));
        }
    }

    /** The account Google's sign-in screen saves on the phone. */
    @Implements(GoogleSignIn.class)
    public static class SignedInAccount {
        /**
         * Null until the test delivers the sign-in result. DriveConsent also reads it for the
         * account in its authorization result. It is static and outlives a test, hence the reset
         * in setUp.
         */
        static GoogleSignInAccount account;

        @Implementation
        protected static GoogleSignInAccount getLastSignedInAccount(Context context) {
            return account;
        }
    }

    /** Drive access already granted to the signed-in account: no consent screen. */
    @Implements(Identity.class)
    public static class DriveConsent {
        @Implementation
        protected static AuthorizationClient getAuthorizationClient(Activity activity) {
            // A dynamic proxy stands for the client: authorize returns an already-finished task
            // granting DRIVE_APPDATA with TOKEN, and every other method returns null. The final
            // null PendingIntent is why the result carries nothing to resolve.
            return (AuthorizationClient) Proxy.newProxyInstance(AuthorizationClient.class.getClassLoader(), new Class<?>[]{AuthorizationClient.class},
                    (proxy, method, args) -> method.getName().equals("authorize") ? Tasks.forResult(new AuthorizationResult(null, TOKEN, null,
                            Collections.singletonList(DriveScopes.DRIVE_APPDATA), SignedInAccount.account, null)) : null);
        }
    }

    /** Google's token service: the bearer token the Drive calls carry. */
    @Implements(className = "com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential")
    public static class OAuthToken {
        @Implementation
        protected String getToken() {
            return TOKEN;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        // Starts each test signed out, so the first load must go through the chooser and sign-in
        // screen.
        SignedInAccount.account = null;
    }

    @Test
    public void backUpToDriveAndRestoreIntoAChangedDiary() throws Exception {
        Context app = TestSupport.phone();
        BackupActivityTest.diaryWithTwoRecords(app);
        // setup() takes the activity through create, start and resume, so its buttons are ready to
        // click.
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class, new Intent(app, BackupActivity.class)).setup().get();

        // first use: the account chooser, then Google's sign-in screen, which comes back signed in
        a.findViewById(R.id.activity_backup_google_load_layout).performClick();
        TestSupport.idle(1500);
        // The chooser answers through an executor, so the sign-in request is only looked for after
        // the wait above.
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GoogleDriveUtil.REQUEST_CODE_RESOLUTION, signIn.requestCode);
        // Set before the result is delivered, so anything that calls getLastSignedInAccount while
        // handling it gets EMAIL rather than null.
        SignedInAccount.account = GoogleSignInAccount.fromAccount(new Account(EMAIL, "com.google"));
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idle(3000);
        // nothing was backed up to this Drive yet: the load is refused
        assertEquals(app.getString(R.string.google_drive_download_fail), BackupActivityTest.latestAlert());

        a.findViewById(R.id.activity_backup_google_backup_layout).performClick();
        TestSupport.idle(4000);
        assertEquals(app.getString(R.string.google_drive_upload_success), BackupActivityTest.latestAlert());

        // The diary is changed only after the upload, so the final load has something to undo.
        BackupActivityTest.changeDiary(app);
        a.findViewById(R.id.activity_backup_google_load_layout).performClick();
        TestSupport.idle(4000);
        assertEquals(app.getString(R.string.google_drive_download_success), BackupActivityTest.latestAlert());
        BackupActivityTest.assertRestored(app);
        // The restore is expected to bring back the picture file named by
        // BackupActivityTest.PICTURE as well as the records.
        assertTrue(new File(App.getDirPicturePath(), BackupActivityTest.PICTURE).exists());
    }
}
