package com.app.integration.app.info;

/**
 * 앱 정보를 조회후 받은 정보를 가진 enum
 *
 */
public enum AppInfoEnum {
	INSTANCE;

	private AppInfoObject appInfoObject;

	/**
	 * 앱 정보 저장
	 *
	 * @param appInfoObject 앱 정보
	 */
	public void setAppInfoObject (AppInfoObject appInfoObject) {
		this.appInfoObject = appInfoObject;
	}

	/**
	 * 앱 정보 조회
	 *
	 * @return 앱 정보
	 */
	public AppInfoObject getAppInfoObject() {
		return this.appInfoObject;
	}

	@Override
	public String toString() {
		if (appInfoObject != null) {
			return appInfoObject.toString();
		}
		// Returns null, not a string, until setAppInfoObject has stored a value.
		return null;
	}
}
