package com.evvalia.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.activity.SetupActivity;
import com.evvalia.android.fragment.CommunityFragment;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MainSubWebViewUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 새창 웹뷰. 커뮤니티 프래그먼트에 SIMPLE_WEB_VIEW_URL 페이지를 출력한다.
 */
public class SimpleWebViewActivity extends AppCompatActivity {
    private final String TAG = "SimpleWebViewActivity";

    public static final String SIMPLE_WEB_VIEW_URL = "SIMPLE_WEB_VIEW_URL";

    public static SimpleWebViewActivity instance = null;

    public String title = "";
    public String top_icon_setting = "N";

    private Toolbar toolbar = null;
    private ImageButton alarmImageButton = null;
    private ImageButton settingImageButton = null;
    private CommunityFragment communityFragment = null;

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = " + msg.what);
            try {
                switch (msg.what) {
                    case 11001:
                        title = new JSONObject((String) msg.obj).optString("title", title);
                        toolbar.setTitle(title);
                        break;
                    case 11100:
                        alarmImageButton.setVisibility(View.GONE);
                        break;
                    case 11101:
                        alarmImageButton.setImageResource(R.mipmap.ico_alarm_off);
                        alarmImageButton.setVisibility(View.VISIBLE);
                        break;
                    case 11102:
                        alarmImageButton.setImageResource(R.mipmap.ico_alarm_on);
                        alarmImageButton.setVisibility(View.VISIBLE);
                        break;
                    case 11103:
                        top_icon_setting = (String) msg.obj;
                        settingImageButton.setVisibility("Y".equalsIgnoreCase(top_icon_setting) ? View.VISIBLE : View.GONE);
                        break;
                    case 11104:
                        startActivitySetup((String) msg.obj);
                        break;
                    case 22004: {
                        String json = (String) msg.obj;
                        new MainSubWebViewUtil(SimpleWebViewActivity.this).startChallengeWriteActivity(new JSONObject(json).optInt("menuId"), json);
                        break;
                    }
                    // 새창을 닫고 메인에서 처리한다.
                    case 51001:
                        if (MainActivity.instance != null) {
                            MainActivity.instance.mHandler.sendMessage(Message.obtain(MainActivity.instance.mHandler, 51001, msg.obj));
                        }
                        finish();
                        break;
                }
            } catch (Throwable t) {
                LogUtil.e(t);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START");

        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        alarmImageButton = (ImageButton) findViewById(R.id.activity_simple_web_view_alarm_imagebutton);
        alarmImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivitySetup("alarm");
            }
        });
        settingImageButton = (ImageButton) findViewById(R.id.activity_simple_web_view_setting_imagebutton);
        settingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivitySetup(null);
            }
        });

        addFragmentCommunity(getIntent().getStringExtra(SIMPLE_WEB_VIEW_URL));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        communityFragment.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommunityWriteActivity.REQUEST_CODE_CHALLENGE_WRITE && resultCode == RESULT_OK && data != null) {
            CommunityWriteActivity.responseChallengeWriteApi(this, data.getStringExtra("CHALLENGE_WRITE_RESPONSE"));
        } else if (communityFragment != null && resultCode == RESULT_OK && data != null) {
            // 댓글에 첨부할 사진, 만든 그룹의 홈으로 이동
            if (requestCode == CommunityPicturePopupActivity.REQUEST_CODE) {
                communityFragment.responsePictureImageView((File) data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE),
                        (Uri) data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI));
            } else if (requestCode == GroupCreateActivity.REQUEST_CODE && data.getStringExtra(GroupCreateActivity.INTENT_KEY_STR_BACK_MOVE_URL) != null) {
                String url = data.getStringExtra(GroupCreateActivity.INTENT_KEY_STR_BACK_MOVE_URL);
                communityFragment.movePage(url);
            }
        }
    }

    private void startActivitySetup(String mode) {
        Intent intent = new Intent(this, SetupActivity.class);
        intent.putExtra(SetupActivity.INTENT_KEY_STR_DEFAULT_MODE, mode);
        startActivity(intent);
    }

    /**
     * @param url 출력할 페이지, null 이나 "" 이면 커뮤니티 홈
     */
    public void addFragmentCommunity(String url) {
        communityFragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommunityFragment.INTENT_KEY_STR_MOVE_PAGE_URL, url);
        communityFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_simple_web_view_fragment_layout, communityFragment).commitAllowingStateLoss();
    }

    public void communityFragmentWebViewReload() {
        communityFragment.reload();
    }

    public void showDialogRecommendReplySettingOn() {
        new MainSubWebViewUtil(this).showDialogRecommendReplySettingOn();
    }

    public void addListNickname(String nickName, String nickIdx) {
        communityFragment.addListNickname(nickName, nickIdx);
    }

    public void setGroupServiceController(int what, int statusCode, int requestCode, int resultCode, String data) {
        communityFragment.setGroupServiceController(what, statusCode, requestCode, resultCode, data);
    }
}
