// Stand-in for the Kakao SDK v1 AccessToken: a sign-in token; none is ever issued here.
package com.kakao.auth.authorization.accesstoken;

public class AccessToken {
}
