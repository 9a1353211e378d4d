/*
 * Hosts the main screen. The bottom navigation bar swaps one fragment at a time into the container
 * through showFragment, which also records it in currentFragment, sets the toolbar title and hides
 * the top icons. Other screens reach the activity through the static instance and through
 * mHandler, whose message codes toggle the top icons, open detail and settings screens, or route
 * URLs to the community fragment. Links that the intro leaves in static fields are consumed once,
 * in onResume. On creation it shows the diary, may start the migration screen, and fires
 * asynchronous requests whose callbacks store ad flags, banners, server settings, emoji data and
 * member grade in App-wide fields.
 */
package com.evvalia.android;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.app.integration.app.info.TerminateAlertDialog;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.activity.SetupActivity;
import com.evvalia.android.fragment.CalorieDicFragment;
import com.evvalia.android.fragment.CommunityFragment;
import com.evvalia.android.fragment.DailyDetailV3Fragment;
import com.evvalia.android.fragment.HomeTrainingFragment;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.BannerDataResponse;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.DiaryBannerData;
import com.evvalia.android.objects.NewMenuberInfo;
import com.evvalia.android.objects.QuickMenuUrlInfo;
import com.evvalia.android.ui.DiaryBannerBottomSheetDialog;
import com.evvalia.android.ui.PushAlarmPopupDialog;
import com.evvalia.android.utils.BottomNavigationViewBehavior;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MainSubWebViewUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 메인 화면. 하단 메뉴로 다이어리, 커뮤니티, 홈트레이닝, 칼로리사전 프래그먼트를 전환하고
 * 웹뷰 브릿지의 명령을 mHandler 로 처리한다.
 */
public class MainActivity extends AppCompatActivity {
    private final String TAG = "MainActivity";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
     * newer instance survives an older one's teardown.
     */
    public static MainActivity instance = null;

    // 인트로에서 전달되는 카카오링크 / 푸시 링크 정보
    public static String kakaoLinkCommunityUrl = null;
    /**
     * checkLinkUrl clears only kakaoLinkTrainingParams. The two index fields stay as they are, and
     * only the "HOME_TRAINING" check keeps them from being used again.
     */
    public static String kakaoLinkTrainingParams = null;
    public static String kakaoLinkTrainingIdx = null;
    public static String kakaoLinkYoutubeIdx = null;
    public static String mainLinkPageUrl = null;

    /**
     * The fragment now in the container. Most public forwarding methods act only when it has the
     * expected type and otherwise do nothing.
     */
    public Fragment currentFragment = null;
    public Toolbar toolbar = null;
    /**
     * Holds the last title sent by the web page. setWebViewUISetting falls back to it when the
     * next setting has no title.
     */
    public String title = "";
    /**
     * Raw flag from message 11103. "Y" in any letter case shows the settings icon; any other value
     * hides it.
     */
    public String top_icon_setting = "N";

    private BottomNavigationView bottomNavigationView = null;
    private BottomNavigationViewBehavior<BottomNavigationView> bottomNavigationViewBehavior = null;
    private ImageButton alarmImageButton = null;
    private ImageButton settingImageButton = null;
    private ImageButton groupImageButton = null;
    private DiaryBannerBottomSheetDialog diaryBannerBottomSheetDialog = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so every case may touch views. A wrong obj type or bad JSON throws inside the
     * switch, and the catch below logs it instead of crashing.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = " + msg.what);
            try {
                switch (msg.what) {
                    // 웹에서 상단바 설정
                    case 11001:
                        // obj must be a JSON string; see setWebViewUISetting.
                        setWebViewUISetting((String) msg.obj);
                        break;

                    // 알림 아이콘 숨김 / 표시 / 새 알림 표시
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

                    // 설정 아이콘 표시 여부
                    case 11103:
                        top_icon_setting = (String) msg.obj;
                        settingImageButton.setVisibility("Y".equalsIgnoreCase(top_icon_setting) ? View.VISIBLE : View.GONE);
                        break;

                    // 설정 화면으로 이동
                    case 11104:
                        startActivitySetup((String) msg.obj);
                        break;

                    // 칼로리사전 상세
                    case 21000: {
                        Intent intent;
                        // An obj of "0" opens the food detail. Any other value, null included,
                        // opens the exercise detail. Both receive arg1 under the same index key.
                        if ("0".equals(msg.obj)) {
                            intent = new Intent(MainActivity.this, CalorieDicFoodActivity.class);
                        } else {
                            intent = new Intent(MainActivity.this, CalorieDicExerciseActivity.class);
                        }
                        intent.putExtra(CalorieDicFoodActivity.INTENT_KEY_CALORIE_INDEX, msg.arg1);
                        startActivity(intent);
                        break;
                    }

                    // 메인 웹뷰에 URL 출력
                    case 22001:
                        addFragmentCommunity((String) msg.obj);
                        break;

                    // 칼로리사전 상세에서 돌아옴: 최근 검색 목록 갱신
                    case 22003:
                        // Reloads only if the calorie dictionary fragment's static instance
                        // currently exists.
                        if (CalorieDicFragment.instance != null) CalorieDicFragment.instance.reload();
                        break;

                    // 챌린지 글쓰기
                    case 22004: {
                        String json = (String) msg.obj;
                        // obj is JSON text. menuId is read with optInt, so a missing key gives 0,
                        // and the whole string is passed on. Malformed JSON throws and is caught
                        // below.
                        new MainSubWebViewUtil(MainActivity.this).startChallengeWriteActivity(new JSONObject(json).optInt("menuId"), json);
                        break;
                    }

                    // 오늘 일지
                    case 41001:
                        // Always builds a fresh diary fragment, even when the diary is already
                        // showing.
                        addFragmentDiaryRefresh();
                        break;

                    // 회원정보
                    case 41002:
                        startActivity(new Intent(MainActivity.this, MemberInfoActivity.class));
                        break;

                    // 메인으로 이동 후 로그인 화면
                    case 51001:
                        // The community page is shown first, and then the login screen opens on
                        // top of it.
                        addFragmentCommunity((String) msg.obj);
                        AccountActivity.startAccountActivity(MainActivity.this);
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

        // Assigned before super.onCreate so the handle is already valid during setup.
        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        alarmImageButton = (ImageButton) findViewById(R.id.activity_main_alarm_imagebutton);
        alarmImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm button opens setup in "alarm" mode. The settings button below passes
                // null, which leaves the default mode.
                startActivitySetup("alarm");
            }
        });
        settingImageButton = (ImageButton) findViewById(R.id.activity_main_setting_imagebutton);
        settingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivitySetup(null);
            }
        });
        // 그룹 페이지가 알려준 그룹 기능 (가입, 만들기, 글쓰기, 탈퇴)
        groupImageButton = (ImageButton) findViewById(R.id.activity_main_group_imagebutton);
        groupImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group button acts only while the community fragment is current.
                if (currentFragment instanceof CommunityFragment) {
                    ((CommunityFragment) currentFragment).onClickGroupServiceIcon();
                }
            }
        });

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.activity_main_bottom_navigation);
        bottomNavigationViewBehavior = new BottomNavigationViewBehavior<>();
        ((CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams()).setBehavior(bottomNavigationViewBehavior);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.activity_main_menu_diary) {
                    // Each selection builds a new fragment instance. Reselecting the current item
                    // goes to the reselected listener instead, so nothing is rebuilt.
                    showFragment(DailyDetailV3Fragment.newInstance(), getString(R.string.main_menu_diary));
                } else if (id == R.id.activity_main_menu_community) {
                    showFragment(newCommunityFragment(null), getString(R.string.main_menu_community));
                } else if (id == R.id.activity_main_menu_home_training) {
                    showFragment(new HomeTrainingFragment(), getString(R.string.main_menu_home_training));
                } else if (id == R.id.activity_main_menu_calorie_dic) {
                    showFragment(new CalorieDicFragment(), getString(R.string.main_menu_calorie_dic));
                }
                // Returning true lets the bar mark the tapped item as selected, even when its id
                // matched no branch.
                return true;
            }
        });
        // 다시 누른 메뉴는 새로 만들지 않는다.
        bottomNavigationView.setOnItemReselectedListener(new NavigationBarView.OnItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                // Because a reselected listener is set, tapping the current item calls only this
                // method, which just logs, and the current fragment keeps its state.
                LogUtil.d(TAG, "onNavigationItemReselected::" + item.getTitle());
            }
        });
        // Shows the diary directly and moves only the check mark, without going through the
        // selection listener.
        addFragmentDiaryRefresh();

        // 구 DB 가 변환되지 않았다면 변환 화면
        if (!App.DB_MIGRATION_COMPLETE) {
            // When the flag is false, the migration screen opens on top of the main screen.
            startActivity(new Intent(this, DBMigrationActivity.class));
        }

        // These requests run asynchronously and may finish in any order. Member info is requested
        // only for a logged-in user.
        netReqAdYN();
        netReqBannerList();
        netReqEmojiReply();
        netReqQuickMenuUrl();
        if (App.isLogin()) netReqNewMemberInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a link stored while the activity was in the background is
        // handled when the user returns.
        checkLinkUrl();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy::START");
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the community tab, Back goes to the fragment for its own navigation. On every other
        // tab it shows the exit confirmation.
        if (currentFragment instanceof CommunityFragment) {
            ((CommunityFragment) currentFragment).onBackPressed();
        } else {
            TerminateAlertDialog.showTerminateAlert(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A challenge-write result is handled whatever fragment is current. The other results are
        // handled only on the community tab, with RESULT_OK and non-null data.
        if (requestCode == CommunityWriteActivity.REQUEST_CODE_CHALLENGE_WRITE && resultCode == RESULT_OK && data != null) {
            CommunityWriteActivity.responseChallengeWriteApi(this, data.getStringExtra("CHALLENGE_WRITE_RESPONSE"));
        } else if (currentFragment instanceof CommunityFragment && resultCode == RESULT_OK && data != null) {
            // 댓글에 첨부할 사진, 만든 그룹의 홈으로 이동
            if (requestCode == CommunityPicturePopupActivity.REQUEST_CODE) {
                ((CommunityFragment) currentFragment).responsePictureImageView((File) data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE),
                        (Uri) data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI));
            } else if (requestCode == GroupCreateActivity.REQUEST_CODE && data.getStringExtra(GroupCreateActivity.INTENT_KEY_STR_BACK_MOVE_URL) != null) {
                // The condition above has already checked that this extra is not null.
                String url = data.getStringExtra(GroupCreateActivity.INTENT_KEY_STR_BACK_MOVE_URL);
                addFragmentCommunity(url);
            }
        }
    }

    /**
     * 인트로에서 받은 링크로 이동한다. 한 번 사용한 링크는 지운다.
     */
    private void checkLinkUrl() {
        // Priority order is community link, then main page link, then home training, and at most
        // one is handled per resume. Each URL field is cleared before navigating, so a later
        // resume cannot open it again.
        if (!TextUtils.isEmpty(kakaoLinkCommunityUrl)) {
            String url = kakaoLinkCommunityUrl;
            kakaoLinkCommunityUrl = null;
            addFragmentCommunity(url);
        } else if (!TextUtils.isEmpty(mainLinkPageUrl)) {
            String url = mainLinkPageUrl;
            mainLinkPageUrl = null;
            addFragmentCommunity(url);
        } else if ("HOME_TRAINING".equals(kakaoLinkTrainingParams)) {
            kakaoLinkTrainingParams = null;
            addFragmentHomeTraining();
            // Switches to the home training tab first and then opens the viewer on top with the
            // stored index values.
            Intent intent = new Intent(this, HomeTrainingViewerActivity.class);
            intent.putExtra(HomeTrainingViewerActivity.INTENT_EXTRA_TRAINING_IDX, kakaoLinkTrainingIdx);
            intent.putExtra(HomeTrainingViewerActivity.INTENT_EXTRA_YOUTUBE_LINK_URL, kakaoLinkYoutubeIdx);
            startActivity(intent);
        }
    }

    private void showFragment(Fragment fragment, String toolbarTitle) {
        LogUtil.d(TAG, "showFragment::" + fragment);
        currentFragment = fragment;
        // Removes any toolbar click listener set by the previous fragment.
        toolbar.setOnClickListener(null);
        setToolbarTitle(toolbarTitle);
        alarmImageButton.setVisibility(View.GONE);
        settingImageButton.setVisibility(View.GONE);
        groupImageButton.setVisibility(View.GONE);
        bottomNavigationViewBehaviorShow();
        // commitAllowingStateLoss lets the switch happen even after the state has been saved, for
        // example from a handler message or a network callback. The change may then be lost if the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_fragment_layout, fragment).commitAllowingStateLoss();
    }

    /**
     * url may be null; the fragment reads it from its arguments.
     */
    private CommunityFragment newCommunityFragment(String url) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommunityFragment.INTENT_KEY_STR_MOVE_PAGE_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 하단 메뉴를 바꾸지 않고 선택 표시만 옮긴다.
     */
    private void checkMenu(int itemId) {
        // setChecked moves only the highlight and does not fire the selection listener, so the
        // caller must show the fragment itself.
        bottomNavigationView.getMenu().findItem(itemId).setChecked(true);
    }

    public void addFragmentDiary() {
        if (!(currentFragment instanceof DailyDetailV3Fragment)) {
            // setSelectedItemId fires the listener, which builds a new diary fragment. It is
            // skipped when the diary is already showing, so that fragment keeps its state.
            bottomNavigationView.setSelectedItemId(R.id.activity_main_menu_diary);
        }
    }

    public void addFragmentDiaryRefresh() {
        checkMenu(R.id.activity_main_menu_diary);
        // Unlike addFragmentDiary, this always replaces the fragment, which reloads the diary.
        showFragment(DailyDetailV3Fragment.newInstance(), getString(R.string.main_menu_diary));
    }

    /**
     * @param url 이동할 페이지, null 이나 "" 이면 커뮤니티 홈
     */
    public void addFragmentCommunity(String url) {
        // If the community fragment is already showing with a live web view, the page changes in
        // place, and an empty or null URL goes to the home URL resource. Otherwise a new fragment
        // is built with the URL as given.
        if (currentFragment instanceof CommunityFragment && ((CommunityFragment) currentFragment).webView != null) {
            ((CommunityFragment) currentFragment).movePage(TextUtils.isEmpty(url) ? getString(R.string.url_webview_home_menu) : url);
        } else {
            checkMenu(R.id.activity_main_menu_community);
            showFragment(newCommunityFragment(url), getString(R.string.main_menu_community));
        }
    }

    public void addFragmentHomeTraining() {
        // If home training is already selected, this reaches only the reselected listener, so
        // nothing is rebuilt.
        bottomNavigationView.setSelectedItemId(R.id.activity_main_menu_home_training);
    }

    public void addFragmentCalorieDic() {
        bottomNavigationView.setSelectedItemId(R.id.activity_main_menu_calorie_dic);
    }

    public void setToolbarTitle(String title) {
        // The action bar exists after setSupportActionBar in onCreate. The fallback writes to the
        // toolbar directly.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
        else toolbar.setTitle(title);
    }

    public void updateFoodAndSportCalorie(DateObject dateObject, boolean reCalcStatsData) {
        if (currentFragment instanceof DailyDetailV3Fragment) {
            ((DailyDetailV3Fragment) currentFragment).updateFoodAndSportCalorie(dateObject, reCalcStatsData);
        }
    }

    public void bottomNavigationViewBehaviorShow() {
        // Uses the behavior's up-scroll handler to bring the bar back; showFragment calls this on
        // every switch.
        bottomNavigationViewBehavior.onDetectedUpNestedPreScroll(bottomNavigationView);
    }

    public void bottomNavigationViewBehaviorHide() {
        bottomNavigationViewBehavior.onDetectedDownNestedPreScroll(bottomNavigationView);
    }

    public void communityFragmentWebViewReload() {
        if (currentFragment instanceof CommunityFragment) {
            ((CommunityFragment) currentFragment).reload();
        }
    }

    public void showDialogRecommendReplySettingOn() {
        new MainSubWebViewUtil(this).showDialogRecommendReplySettingOn();
    }

    /**
     * 다이어리 배너. 배너를 누르면 클릭 로그를 남기고 링크로 이동한다.
     */
    public void showDiaryBannerBottomSheet() {
        // Created once and reused on later calls.
        if (diaryBannerBottomSheetDialog == null) {
            diaryBannerBottomSheetDialog = new DiaryBannerBottomSheetDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view's tag must hold DiaryBannerData. The click is logged before
                    // the link opens.
                    DiaryBannerData data = (DiaryBannerData) v.getTag();
                    App.requestBannerLog(data.getBannerId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLinkUrl())));
                }
            });
        }
        diaryBannerBottomSheetDialog.show();
    }

    public void startActivityStatics() {
        // Uses today's date. Calendar.MONTH is zero-based, so January is stored as 0, exactly as
        // Calendar returns it.
        Calendar c = Calendar.getInstance();
        DateObject dateObject = new DateObject();
        dateObject.setYear(c.get(Calendar.YEAR));
        dateObject.setMonth(c.get(Calendar.MONTH));
        dateObject.setDay(c.get(Calendar.DAY_OF_MONTH));
        Intent intent = new Intent(this, StatisGraphActivity.class);
        intent.putExtra(StatisGraphActivity.INTENT_EXTRA_DATE_OBJECT, dateObject);
        startActivity(intent);
    }

    private void startActivitySetup(String mode) {
        Intent intent = new Intent(this, SetupActivity.class);
        intent.putExtra(SetupActivity.INTENT_KEY_STR_DEFAULT_MODE, mode);
        startActivity(intent);
    }

    /**
     * 샵 앱이 있으면 앱으로, 없으면 웹으로 연결한다.
     */
    public void moveDashinShop(String url) {
        // Returns null when the shop package is not installed or has no launchable activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.dashin.shop");
        if (intent == null) {
            // If the app is missing and no shop URL is configured, nothing happens.
            if (!TextUtils.isEmpty(App.APP_SHOP_URL)) {
                // A non-empty url argument wins over the configured default shop URL.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(url) ? App.APP_SHOP_URL : url));
                LogUtil.d("moveDashinShop::intent.getData() = " + intent.getData());
                startActivity(intent);
            }
        } else {
            Intent startLink = new Intent();
            startLink.setComponent(new ComponentName("com.dashin.shop", "com.dashin.shop.IntroActivity"));
            if (!TextUtils.isEmpty(url)) {
                // url is appended unencoded as the query part of the custom-scheme URI, so it must
                // already be a query string such as a=1. An empty url launches the app with no
                // data.
                startLink.setData(Uri.parse("dashinshop://shop.example?" + url));
            }
            LogUtil.d("moveDashinShop::2::startLink.getData() = " + startLink.getData());
            startActivity(startLink);
        }
    }

    public void addListNickname(String nickName, String nickIdx) {
        if (currentFragment instanceof CommunityFragment) {
            ((CommunityFragment) currentFragment).addListNickname(nickName, nickIdx);
        }
    }

    public void setGroupServiceController(int what, int statusCode, int requestCode, int resultCode, String data) {
        if (currentFragment instanceof CommunityFragment) {
            ((CommunityFragment) currentFragment).setGroupServiceController(what, statusCode, requestCode, resultCode, data);
            // After the fragment has processed the call, the group icon is shown only if the
            // fragment now has a groupServiceIcon.
            groupImageButton.setVisibility(((CommunityFragment) currentFragment).groupServiceIcon != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 웹에서 보낸 상단바 설정. {"title":"..."} 의 제목을 툴바와 title 에 쓴다.
     */
    private void setWebViewUISetting(String setting) throws Exception {
        // The current title is the fallback: {"title":"Diet"} sets "Diet", while {} keeps the
        // previous title. Malformed JSON throws up to mHandler's catch.
        title = new JSONObject(setting).optString("title", title);
        setToolbarTitle(title);
    }

    /**
     * 광고 노출 여부 (다이어리, 홈트레이닝)
     */
    private void netReqAdYN() {
        // Builds a new Retrofit client for each request. On Android, Retrofit delivers these
        // callbacks on the main thread, so they may show dialogs.
        RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(APIInterface.class).requestAdYN().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        // A flag is true only for "Y" in any letter case; a missing key gives ""
                        // and therefore false.
                        App.ADMOB_YN_DIARY = "Y".equalsIgnoreCase(json.optString("ADMOB_YN_DIARY"));
                        App.ADMOB_YN_HOME = "Y".equalsIgnoreCase(json.optString("ADMOB_YN_HOME"));
                        LogUtil.d(TAG, "netReqAdYN::diary = " + App.ADMOB_YN_DIARY + ", home = " + App.ADMOB_YN_HOME);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                LogUtil.e("netReqAdYN::" + t.getMessage());
            }
        });
    }

    /**
     * 종료, 다이어리 배너와 알림 팝업 데이터
     */
    private void netReqBannerList() {
        RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(APIInterface.class).requestBannerList(App.CURRENT_MARKET).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        // The parsed banners are stored App-wide. The popup is shown only when
                        // data exists and the activity is not finishing, because the reply can
                        // arrive after the user has left.
                        BannerDataResponse bannerDataResponse = BannerDataResponse.fromJson(new JSONObject(response.body()));
                        App.setRequestResponse(bannerDataResponse);
                        if (bannerDataResponse.getPushAlarmPopupData() != null && !isFinishing()) {
                            new PushAlarmPopupDialog(MainActivity.this, bannerDataResponse.getPushAlarmPopupData()).showDialog();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                LogUtil.e("netReqBannerList::" + t.getMessage());
            }
        });
    }

    /**
     * 서버 설정: 동영상 서비스 여부, 댓글 등록 후 새로고침 여부, 음식 직접입력의 단위 목록
     */
    private void netReqQuickMenuUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("market", App.CURRENT_MARKET);
        RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(APIInterface.class).requestQuickMenuUrlRequest(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        QuickMenuUrlInfo info = new Gson().fromJson(response.body(), QuickMenuUrlInfo.class);
                        App.VOD_SERVICE_ON_OFF = "Y".equalsIgnoreCase(info.getVodServiceYN());
                        // Refresh stays on for any value except "N", including a null field,
                        // because equalsIgnoreCase(null) is false.
                        App.isCommentRefresh = !"N".equalsIgnoreCase(info.getRefreshYn());
                        // Each list is refilled in place and only when the server sent it, so
                        // existing references to the App lists stay valid.
                        if (info.foodUnitHanLists != null) { App.foodUnitHanLists.clear(); App.foodUnitHanLists.addAll(info.foodUnitHanLists); }
                        if (info.foodUnitBasicLists != null) { App.foodUnitBasicLists.clear(); App.foodUnitBasicLists.addAll(info.foodUnitBasicLists); }
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                LogUtil.e("netReqQuickMenuUrl::" + t.getMessage());
            }
        });
    }

    /**
     * 간편 댓글 이모지. 받지 못하면 저장된 목록을 쓴다.
     */
    private void netReqEmojiReply() {
        RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(APIInterface.class).requestEmojiReply().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        // Loads the new data and then saves it with its VERSION, which defaults to
                        // 1. The return skips the fallback below.
                        MuCommonUtilKT.Companion.loadEmojiReplyDataFromJson(response.body());
                        MuCommonUtilKT.Companion.saveEmojiReplyData(MainActivity.this, new JSONObject(response.body()).optInt("VERSION", 1), response.body());
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                // Reached on a non-success status or when parsing or saving threw; the stored copy
                // is used instead.
                loadSavedEmojiReply();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                loadSavedEmojiReply();
            }
        });
    }

    /**
     * Any error while reading or parsing the stored copy is only logged, and the emoji data is
     * left unchanged.
     */
    private void loadSavedEmojiReply() {
        try {
            MuCommonUtilKT.Companion.loadEmojiReplyDataFromJson(MuCommonUtilKT.Companion.readEmojiReplyJsonString(this));
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 로그인 회원의 등급과 SNS 가입 여부를 갱신한다.
     */
    public void netReqNewMemberInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Dt_NickIdx", App.getCookieDtNickIdx());
        RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(APIInterface.class).requestMemberInfo(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        NewMenuberInfo info = new Gson().fromJson(response.body(), NewMenuberInfo.class);
                        if (BuildConfig.LOGING) LogUtil.d(TAG, "netReqNewMemberInfo::" + info);
                        if ("Y".equalsIgnoreCase(info.getResult())) {
                            // parseInt throws on a non-numeric grade. The catch below then leaves
                            // both the grade and the SNS flag unchanged, because the flag is set
                            // after it.
                            App.setMemberGrade(Integer.parseInt(info.getMemberGrade()));
                            App.setMemberSnsFlag(info.getSnsflag());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                LogUtil.e("netReqNewMemberInfo::" + t.getMessage());
            }
        });
    }
}
