// Stand-in for the Kakao SDK v1 Session: Kakao sign-in is not available in this build, so the
// session never opens. Opening it tells each callback that it failed, and requests that need a
// session are answered as not logged in.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {

	/** The message every refused request carries. */
	public static final String NOT_LOGGED_IN = "Kakao sign-in is not available: not logged in.";

	private static final Session currentSession = new Session();

	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();

	public static Session getCurrentSession() {
		return currentSession;
	}

	public synchronized void addCallback(ISessionCallback callback) {
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	public synchronized void removeCallback(ISessionCallback callback) {
		callbacks.remove(callback);
	}

	/** There is no stored token to open the session with. */
	public boolean checkAndImplicitOpen() {
		return false;
	}

	/** Tells the callbacks, on the main thread, that the session could not be opened. */
	public void open(AuthType authType, Activity activity) {
		final List<ISessionCallback> targets;
		synchronized (this) {
			targets = new ArrayList<ISessionCallback>(callbacks);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (ISessionCallback callback : targets)
					callback.onSessionOpenFailed(new KakaoException(NOT_LOGGED_IN));
			}
		});
	}

	/** No sign-in screen is ever started, so no result belongs to the session. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** No token can be issued without a session. */
	public void updateScopes(Activity activity, List<String> scopes, AccessTokenCallback callback) {
		callback.onAccessTokenFailure(new ErrorResult(NOT_LOGGED_IN));
	}
}
