/*
 * Runs a Credential Manager sign-in that asks only for Sign in with Google and routes the result
 * to a callback supplied by the caller. signIn builds the request and fetches the credential
 * inside a coroutine. A success goes to handleSignIn; a GetCredentialException goes straight to
 * handleFailureResult. handleSignIn sorts the credential by type and reports to the callback only
 * when it is a Google ID token that parses. The activity passed in creates the CredentialManager
 * and is also the context for the sign-in UI.
 */
package com.evvalia.android.utils

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialException
import com.velviza.calorie160105.BuildConfig
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MuGoogleCredentialManager( val activityContext: Activity, val callBack: MuGoogleCredentialManagerCallBack ) {

    val TAG = "MuGoogleCredentialManager";

    private val WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
    /**
     * Created once per instance from the activity and shared by every signIn call on this
     * instance.
     */
    val credentialManager : CredentialManager = CredentialManager.create(activityContext)
    private val getPasswordOption = GetPasswordOption()

    private var googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
        .setServerClientId(WEB_CLIENT_ID).build()

    /**
     * Built once with WEB_CLIENT_ID as the server client ID, and it is the only option signIn adds
     * to its request.
     */
    val signInWithGoogleOption: GetSignInWithGoogleOption = GetSignInWithGoogleOption.Builder(
        serverClientId = WEB_CLIENT_ID
    )
        .build()


    fun signIn() {
        val request = GetCredentialRequest
            .Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        GlobalScope.launch {
            // getCredential suspends while the system sign-in UI is shown. Because this runs on
            // Dispatchers.Default, both callback methods are invoked off the main thread, so any
            // UI work in them has to switch back to the main thread.
            launch(Dispatchers.Default) {
                if (BuildConfig.LOGING)  LogUtil.d(TAG,"signIn::launch::getCredential()")
                try {
                    val result = credentialManager.getCredential(
                        context = activityContext,
                        request = request
                    )
                    // Reached only when getCredential returns; a GetCredentialException skips this
                    // line and goes to handleFailureResult instead.
                    handleSignIn(result)
                } catch (e: GetCredentialException) {
                    // Handle failure
                    callBack.handleFailureResult(e)
                }
            }
        }
    }

    internal fun handleSignIn(result: GetCredentialResponse) {
        // Handle the successfully returned credential.
        val credential = result.credential

        // Only the CustomCredential branch with the Google ID token type reaches callBack. The
        // passkey and password branches, unknown types and a token that fails to parse only log,
        // so the caller gets neither a result nor a failure.
        when (credential) {

            // Passkey credential
            is PublicKeyCredential -> {
                val responseJson = credential.authenticationResponseJson

                if (BuildConfig.LOGING) {
                    LogUtil.d("handleSignIn::PublicKeyCredential::" + responseJson)
                }
            }

            // Password credential
            is PasswordCredential -> {
                val username = credential.id

                if (BuildConfig.LOGING) {
                    LogUtil.d("handleSignIn::PasswordCredential::username=" + username)
                }

            }

            // GoogleId credential
            is CustomCredential -> {
                if (BuildConfig.LOGING) {
                    LogUtil.d("handleSignIn::CustomCredential::credential.type=" + credential.type)
                }

                if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                    try {
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom((credential as CustomCredential).data)

                        // profileUrl is passed as null, so the caller must take any profile data
                        // from googleIdTokenCredential itself.
                        callBack.handleSignInResult(googleIdTokenCredential, null)
                    } catch (e: GoogleIdTokenParsingException) {
                        LogUtil.e("Received an invalid google id token response")
                        e.printStackTrace()
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    LogUtil.e("Unexpected type of credential")
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                LogUtil.e("Unexpected type of credential")
            }
        }

    }

}
