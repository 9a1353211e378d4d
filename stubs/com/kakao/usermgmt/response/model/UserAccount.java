// Stand-in for the Kakao SDK v1 UserAccount: the account part of a profile, kept as JSON.
package com.kakao.usermgmt.response.model;

import org.json.JSONObject;

public class UserAccount {

	private final JSONObject response;

	public UserAccount(JSONObject response) {
		this.response = response;
	}

	public String getEmail() {
		return response.has("email") ? response.optString("email") : null;
	}

	public JSONObject getResponse() {
		return response;
	}

	/** The email can only be asked for with the account_email scope when the account has none. */
	public boolean needsScopeAccountEmail() {
		return getEmail() == null;
	}
}
