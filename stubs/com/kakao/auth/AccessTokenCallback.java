// Stand-in for the Kakao SDK v1 AccessTokenCallback: told whether a new token was issued.
package com.kakao.auth;

import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;

public abstract class AccessTokenCallback {

	public abstract void onAccessTokenReceived(AccessToken accessToken);

	public abstract void onAccessTokenFailure(ErrorResult errorResult);
}
