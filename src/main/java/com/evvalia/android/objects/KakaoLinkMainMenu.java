/*
 * String constants for menu targets, each value equal to its constant name except GROUP_SERVICE,
 * whose value is "GROUP".
 */
package com.evvalia.android.objects;

public interface KakaoLinkMainMenu {

	public static final String HOME = "HOME";
	public static final String MAIN_WEBVIEW = "MAIN_WEBVIEW";
	public static final String SUB_WEBVIEW = "SUB_WEBVIEW";

	public static final String GROUP_SERVICE = "GROUP";
	public static final String COMMUNITY = "COMMUNITY";
	public static final String HOME_TRAINING = "HOME_TRAINING";
}
