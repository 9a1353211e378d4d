package com.evvalia.android.gcm;

import android.content.Context;

import com.evvalia.android.utils.LogUtil;

/**
 * Class constants.
 */
public final class CommonUtilities {

    /**
     * Logging tag for this class; it is not used as a push key.
     */
    public static final String TAG = "[CommonUtilities]";

    //application path
    public static final String APP_PATH = "DIETSIN_S2";
    public static final String MARKET_CHECKER = "A";

    // Sender id of the push service.
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    // token extra
    public static final String EXTRA_TOKEN_ID = "tokenId";

    // ad id extra
    public static final String EXTRA_AD_ID = "adId";

    //기타 구분 extra
    public static final String EXTRA_GUBUN = "gubun";

    // push 전송시 replay contents id extra
    public static final String EXTRA_REPLY_CONTENTS_ID = "contentId";

    // push 전송시 replay push type type
    public static final String EXTRA_REPLY_PUSH_TYPE = "gcm_type";

    // push 내용, extra
    public static final String EXTRA_MESSAGE = "body";

    // push 내용, extra
    public static final String EXTRA_MESSAGE_SMALL = "smallBody";

    // push 내용, extra
    public static final String EXTRA_TITLE = "title";

    // push 내용, extra
    public static final String EXTRA_TITLE_SMALL = "smallTitle";

    // push intent 구분 값 extra
    public static final String EXTRA_INTENT_TYPE = "type";
    // push intent : push message 값
    public static final int EXTRA_INTENT_TYPE_MESSAGE = 0;
    // push intent : registered 값
    public static final int EXTRA_INTENT_TYPE_REG = 1;
    // push intent : unregistered 값
    public static final int EXTRA_INTENT_TYPE_UNREG = 2;

    // 이미지 주소, extra
    public static final String EXTRA_IMAGE_URL = "imgUrl";

    // pushId, extra
    public static final String EXTRA_PUSH_ID = "pushId";

    // link type, extra
    public static final String EXTRA_LINK_TYPE = "linkType";
    // link url, extra
    public static final String EXTRA_LINK_URL = "linkUrl";

    /**
     * Each EXTRA_* value is the key itself, so editing a value changes the key wherever that
     * constant is used, while renaming the constant does not.
     */
    public static final String EXTRA_TEXT_TYPE = "text_type";

    //big Image Url
    public static final String EXTRA_BIG_IMAGE_URL = "bigImgUrl";

    //To GCM Key
    public static final String EXTRA_FCM_DATA_KEY_PUSHID = "EXTRA_FCM_DATA_KEY_PUSHID";
    /**
     * These key values are spelled the same as their constant names, so each must stay exactly as
     * written to keep matching any data stored or read under it.
     */
    public static final String EXTRA_FCM_DATA_KEY_LINKTYPE = "EXTRA_FCM_DATA_KEY_LINKTYPE";
    public static final String EXTRA_FCM_DATA_KEY_LINKURL = "EXTRA_FCM_DATA_KEY_LINKURL";
    public static final String EXTRA_FCM_DATA_KEY_IMGURL = "EXTRA_FCM_DATA_KEY_IMGURL";
    public static final String EXTRA_FCM_DATA_KEY_BIGIMGURL = "EXTRA_FCM_DATA_KEY_BIGIMGURL";
    public static final String EXTRA_FCM_DATA_KEY_BODY = "EXTRA_FCM_DATA_KEY_BODY";
    public static final String EXTRA_FCM_DATA_KEY_BODY_SMALL = "EXTRA_FCM_DATA_KEY_BODY_SMALL";
    public static final String EXTRA_FCM_DATA_KEY_TITLE = "EXTRA_FCM_DATA_KEY_TITLE";
    public static final String EXTRA_FCM_DATA_KEY_TITLE_SMALL = "EXTRA_FCM_DATA_KEY_TITLE_SMALL";
    public static final String EXTRA_FCM_DATA_KEY_TEXT_TYPE = "EXTRA_FCM_DATA_KEY_TEXT_TYPE";

    /**
     * Logs the given message.
     *
     * @param context application's context.
     * @param message message to be logged.
     */
    public static void displayMessage(Context context, String message) {
        // The empty-string concatenation turns a null message into the text "null", so LogUtil.d
        // always receives a non-null string; the context is not used.
        LogUtil.d("" + message);
    }
}
