// Stand-in for the Kakao SDK v1 UserManagement: with no open session (see Session) every request
// is answered with onSessionClosed.
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

import java.util.List;

public class UserManagement {

	private static final UserManagement instance = new UserManagement();

	public static UserManagement getInstance() {
		return instance;
	}

	public void me(List<String> keys, MeV2ResponseCallback callback) {
		callback.onSessionClosed(new ErrorResult(Session.NOT_LOGGED_IN));
	}

	public void requestUnlink(UnLinkResponseCallback callback) {
		callback.onSessionClosed(new ErrorResult(Session.NOT_LOGGED_IN));
	}
}
