// Stand-in for the Kakao SDK v1 AuthType: which sign-in route to open.
package com.kakao.auth;

public enum AuthType {
	KAKAO_TALK_ONLY
}
