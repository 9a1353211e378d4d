/*
 * Defines the two results MuGoogleCredentialManager reports: a parsed Google ID token with an
 * optional profile URL, or the credential exception.
 */
package com.evvalia.android.utils

import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

interface MuGoogleCredentialManagerCallBack {
    fun handleSignInResult(googleIdToken : GoogleIdTokenCredential, profileUrl:String?)
    fun handleFailureResult(e : GetCredentialException)
}
