/*
 * Holds one String constant per app store name; the class has no logic and its values are plain
 * text identifiers.
 */
package com.evvalia.android.net;

public class AndroidMarket {
    //구글
    public static final String GOOGLE = "GOOGLE";
    //네이버
    public static final String NAVER = "NAVER";
    //올레
    public static final String OLLEH = "OLLEH";

    //오즈스토어(LG유플러스)
    public static final String OZ = "OZ";

    //SK Store
    public static final String TSTORE = "TSTORE";

    // 삼성앱스토어
    public static final String SSAPP = "SSAPP";

}
