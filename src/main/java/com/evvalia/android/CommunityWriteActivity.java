package com.evvalia.android;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.CommunityWriteAdapter;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.objects.NewMenuDataResponse;
import com.evvalia.android.objects.OneDaySportsCalorieObject;
import com.evvalia.android.objects.SubMenuData;
import com.evvalia.android.objects.TRData;
import com.evvalia.android.ui.CommunityWriteListPopupDialog;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility2;
import com.evvalia.android.view.EditDragDropListView;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen for writing a community post with text, pictures and optionally a video. It also handles
 * drag and drop of list rows and list scrolling.
 */
public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener,
        EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener, AbsListView.OnScrollListener {

    private final String TAG = "CommunityWriteActivity";
    /**
     * Set to the newest instance in onCreate and never cleared here. It points at whichever write
     * screen was created last.
     */
    public static CommunityWriteActivity instance;

    public static final String INTENT_EXTRA_MENU_INDEX = "INTENT_EXTRA_MENU_INDEX";
    public static final String INTENT_EXTRA_PIC_FILE = "INTENT_EXTRA_PIC_FILE";
    // 메뉴 카테고리 선택 블럭(true 표시만, false 선택 가능)
    public static final String INTENT_EXTRA_CATE_BLOCK = "INTENT_EXTRA_CATE_BLOCK";
    public static final int MAX_IMAGE_COUNT = 20;  // 최대 이미지 20장

    public static final String INTENT_EXTRA_CAL_DATA = "INTENT_EXTRA_CAL_DATA";
    public static final String INTENT_EXTRA_API_TOE = "INTENT_EXTRA_API_TOE";
    public static final String INTENT_EXTRA_TRAINING_GRADE = "INTENT_EXTRA_TRAINING_GRADE";
    public static final String INTENT_EXTRA_TITLE_SETTING = "INTENT_EXTRA_TITLE_SETTING";
    public static final String INTENT_EXTRA_TRAINING_MENUID = "INTENT_EXTRA_TRAINING_MENUID";
    public static final String INTENT_EXTRA_TODAY_DIARY_OPEN = "INTENT_EXTRA_TODAY_DIARY_OPEN";
    public static final String INTENT_EXTRA_TODAY_DIARY_PART_OPEN = "INTENT_EXTRA_TODAY_DIARY_PART_OPEN";
    public static final String INTENT_EXTRA_TODAY_DIARY_PART_CATE = "INTENT_EXTRA_TODAY_DIARY_PART_CATE";
    public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
    public static final String INTENT_EXTRA_CALL_ACTIVITY = "INTENT_EXTRA_CALL_ACTIVITY";

    public static final String INTENT_STR_ARRAYLIST_EXTRA_PIC_FILE = "INTENT_STR_ARRAYLIST_EXTRA_PIC_FILE";

    // 0 : 공용, 1: 챌린지 하나의ㅣ intent 를 재활용하기 위해서 만듦
    public static final String INTENT_KEY_INT_BIG_CATEGORY_IDX = "BIG_CATEGORY_IDX";

    public static final String INTENT_KEY_STR_CHALLENGE_WRITE_RESPONSE = "CHALLENGE_WRITE_RESPONSE";

    public static final String INTENT_EXTRA_INT_GROUP_INDEX = "INTENT_EXTRA_INT_GROUP_INDEX";
    public static final String INTENT_EXTRA_STR_GROUP_NAME = "INTENT_EXTRA_STR_GROUP_NAME";
    /**
     * "Y" or "N"
     */
    public static final String INTENT_EXTRA_STR_GROUP_NOTICE_AUTH = "INTENT_EXTRA_STR_GROUP_NOTICE_AUTH";
    // 게시판 관리 DB 번호
    public static final String INTENT_EXTRA_CMS_DB_INDEX = "INTENT_EXTRA_CMS_DB_INDEX";
    private static final int VALUE_MENU_INDEX_WORRIES_N_QUESTION = 3;
    public static final int REQUEST_CODE_CHALLENGE_WRITE = 48372;

    /**
     * 다이어트 챌린지에서 사용(null) 혹은 (1)
     */
    public static final int INTENT_VALUE_BIG_CATEGORY_IDX_OTHER = 0;
    /**
     * Equals 1 and follows OTHER (0). A missing BIG_CATEGORY_IDX extra reads as OTHER.
     */
    public static final int INTENT_VALUE_BIG_CATEGORY_IDX_CHALLENGE = INTENT_VALUE_BIG_CATEGORY_IDX_OTHER + 1;

    private int intentMenuIndex;
    private int intentGroupIndex;
    private String intentGroupName;
    private String intentGroupNoticeAuth;
    private int intentCmsDbIndex;
    private int intentTRMenuIndex;                          // TR 메뉴 아이디
    private LinearLayout writeLayout;                       // 글 작성 레이아웃
    private LinearLayout bottomLayout;                      // 버튼 레이아웃
    private RelativeLayout addPictureImageButton;           // 사진 첨부 버튼
    private Button registerImageButton;                     // 등록 버튼
    private Button cancelImageButton;                       // 취소 버튼
    private TextView titleView;                             // 메뉴 타이틀 뷰
    private TextView titleSubView;                          // 서브 메뉴 타이틀 뷰
    private LinearLayout trInfoLayout;                       // TR 타입 일경우 뷰
    private TextView trSelectTextView;
    private ImageButton trSelectImageButton;
    private TextView waterMarkImageView;                      // 사진에 로고 표시
    private EditDragDropListView listView;                           // 스크롤 리스트 뷰
    private EditText subjectEditText;                       // 제목 입력 창
    private View listFooterView;                                // 스크롤 리스트 푸터 뷰
    private CommunityWriteAdapter adapter;                  // 액티비티와 리스트 연결 어댑터
    private ArrayList<CommunityWriteObject> arrayList;      // 액티비티와 어댑터 연결 배열 리스트
    private ProgressDialog progressDialog;                  // 다이얼로그
    private View waterMarkLine;
    private CommunityWriteListPopupDialog subMenuDialog;    // 서브 메뉴 선택 펍업 다이얼로그
    private ImageView menuClickArrowIcon;                   // 메뉴 클릭 아이콘 표시
    private Tracker mTracker;                               // 구글 애널리틱스 트래커
    private Toolbar toolbar;
    private NewMenuDataResponse response = new NewMenuDataResponse();
    private ArrayList<SubMenuData> subMenuDataArrayList = new ArrayList<SubMenuData>();
    private ProgressDialog mDownLoadProgressDialog = null; /* 비디오 다운로드 Progress Dialog */
    /**
     * The MESSAGE_WHAT codes run from 10000 to 10009 and must stay distinct, because the handler
     * tells messages apart by "what".
     */
    private static final int MESSAGE_WHAT_PROGRESS_INIT = 10000; /* 초기 프로그레스 값 설정 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_FILE_INIT = 10001; /* 프로그레스바 초기화 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_FILE_COMPLETE = 10002; /* 프로그레스바 완료 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_UPDATE = 10003; /* 프로그레스 바 업데이트 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_HIDE = 10004; /* 프로그레스바 숨기기 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_ERROR = 10005; /* 프로그레스바 에러 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_CANCELED = 10006; /* 프로그레스바 취소 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_COMPLETE = 10007; /* 프로그레스바 완료 신호 */
    private static final int MESSAGE_WHAT_ROOT_WEBVIEW_RELOAD = 10008;
    private static final int MESSAGE_WHAT_CHALLENGE_WRITE_RESPONSE = 10009; // 다이어트 챌린지 글쓰기 응답 시

    private ArrayList<ImageInMediaStoreData> selectedItems = new ArrayList<ImageInMediaStoreData>();
    private int selectedTotalCount = 0;

    private String intentFileName = "";
    private boolean isMenuBlock = true;
    private String titleSettingString = "";
    private int apiTOE = 0;
    private int trainingGrade = 0;

    private boolean isRepresentChanged = false; // 대표이미지 변경 플래그

    private ArrayList<TRData> trList = new ArrayList<TRData>();

    /**
     * 워터마크 등록
     */
    private boolean isWaterMark = false;

    private ArrayList<OneDaySportsCalorieObject> intentSendList = new ArrayList<OneDaySportsCalorieObject>();

    // 동기화 체크
    private boolean checkedCheck = false;

    // 식단일기 작성 여부
    private boolean isDiaryWrite = false;
    // 식단일기 공유 안내 표시 여부
    private boolean isDiaryInfoCheck = false;
    // 식단일기 부분 공유 안내 표시 여부
    private boolean isDiaryPartInfoCheck = false;
    // 다이어트 챌린지 등에 사용
    private int bigCategoryIdx = 0;
    private DateObject currentDateObject;

    private boolean isDiaryPartWrite = false;
    private int diaryPartCate = 0;

    private RelativeLayout dietDiaryInfoLayout;
    private ImageButton dietDiaryInfoCloseImageButton;

    private RelativeLayout dietDiaryPartInfoLayout;
    private ImageButton dietDiaryPartInfoCloseImageButton;

    public CheckBox upload;
    // vod 업로드 관련
    private RelativeLayout addVodImageButton;
    private RelativeLayout addVodLayout;
    MultipartUtility2 multipart;

    private boolean isServerVodModifyed = false; // 비디오 정보 수정 여부
    private boolean isVodModifyDel = false;
    private boolean isVodUploadCanceled = false;
    /** 그룹 공지 안내 레이아웃 */
    private LinearLayout groupServiceNoticeInfoLayout;
    /** 그룹 공지 체크 (태그 Y or N) */
    private ImageView groupServiceNoticeCheck;

    /* 이미지 업로드 Handle */
    private final ProgressHandler progressHandler = new ProgressHandler(this, Looper.getMainLooper());
    private final ResponsePictureImageHandler responsePictureImageHandler = new ResponsePictureImageHandler(this, Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any Throwable thrown during setup is only logged. The rest of the setup is skipped, but
        // bottomNavigationSetting below still runs.
        try {

            // Instance
            instance = CommunityWriteActivity.this;

            // 애널리틱스 트래커
            setTracker();

            // 받는 Intent
            intentMenuIndex = getIntent().getIntExtra(INTENT_EXTRA_MENU_INDEX, 0);
            intentGroupIndex = getIntent().getIntExtra(INTENT_EXTRA_INT_GROUP_INDEX, 0);
            intentGroupName = getIntent().getStringExtra(INTENT_EXTRA_STR_GROUP_NAME);
            intentGroupNoticeAuth = getIntent().getStringExtra(INTENT_EXTRA_STR_GROUP_NOTICE_AUTH);
            // A default of -1 means no existing post index was passed. That value picks the
            // blank-post branch further down.
            intentCmsDbIndex = getIntent().getIntExtra(INTENT_EXTRA_CMS_DB_INDEX, -1);
            intentFileName = getIntent().getStringExtra(INTENT_EXTRA_PIC_FILE);
            // 활성 여부
            isMenuBlock = getIntent().getBooleanExtra(INTENT_EXTRA_CATE_BLOCK, false);
            // 제목 셋팅 가능
            titleSettingString = getIntent().getStringExtra(INTENT_EXTRA_TITLE_SETTING);
            // API 명령어 선택 TR 결과 등록시
            apiTOE = getIntent().getIntExtra(INTENT_EXTRA_API_TOE, 0);
            // TR 등급
            trainingGrade = getIntent().getIntExtra(INTENT_EXTRA_TRAINING_GRADE, 0);
            // TR 메뉴 아이디
            intentTRMenuIndex = getIntent().getIntExtra(INTENT_EXTRA_TRAINING_MENUID, 0);

            ArrayList<String> intentArrayList = getIntent().getStringArrayListExtra(INTENT_STR_ARRAYLIST_EXTRA_PIC_FILE);
            // This is an unchecked cast. The result is null when the extra is absent.
            intentSendList = (ArrayList<OneDaySportsCalorieObject>) getIntent().getSerializableExtra(INTENT_EXTRA_CAL_DATA);

            isDiaryWrite = getIntent().getBooleanExtra(INTENT_EXTRA_TODAY_DIARY_OPEN, false);

            isDiaryPartWrite = getIntent().getBooleanExtra(INTENT_EXTRA_TODAY_DIARY_PART_OPEN, false);
            diaryPartCate = getIntent().getIntExtra(INTENT_EXTRA_TODAY_DIARY_PART_CATE, 0);

            SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
            checkedCheck = pref.getBoolean("PREFERENCE_KEY_TRY_CAL_REGIST_ON", false);
            // Both notice flags default to true, so the diary banners show until the preference is
            // stored as false.
            isDiaryInfoCheck = pref.getBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_ON", true);
            isDiaryPartInfoCheck = pref.getBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_PART_ON", true);
            currentDateObject = (DateObject) getIntent().getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);

            bigCategoryIdx = getIntent().getIntExtra(INTENT_KEY_INT_BIG_CATEGORY_IDX, INTENT_VALUE_BIG_CATEGORY_IDX_OTHER);

            // 뷰 생성
            progressDialog = new ProgressDialog(this);

            if(BuildConfig.LOGING) {
                LogUtil.d(currentDateObject);
            }

            if(BuildConfig.LOGING) {
                LogUtil.e("intentMenuIndex = " + intentMenuIndex);
            }

            if(BuildConfig.LOGING) {
                LogUtil.e("intentGroupIndex = " + intentGroupIndex);
            }

            if(BuildConfig.LOGING) {
                LogUtil.e("intentGroupName = " + intentGroupName);
            }

            if(BuildConfig.LOGING) {
                LogUtil.e("intentGroupNoticeAuth = " + intentGroupNoticeAuth);
            }

            if(BuildConfig.LOGING) {
                LogUtil.e("intentCmsDbIndex = " + intentCmsDbIndex);
            }

            if(BuildConfig.LOGING) {
                LogUtil.e("intentFileName = " + intentFileName);
            }

            if(BuildConfig.LOGING) {
				LogUtil.e("isMenuBlock = " + isMenuBlock);
			}

			if(BuildConfig.LOGING) {
				LogUtil.e("titleSettingString = " + titleSettingString);
			}

			if(BuildConfig.LOGING) {
				LogUtil.e("apiTOE = " + apiTOE);
			}

			if(BuildConfig.LOGING) {
				LogUtil.e("trainingGrade = " + trainingGrade);
			}

			if(BuildConfig.LOGING) {
				LogUtil.e("intentTRMenuIndex = " + intentTRMenuIndex);
			}

			if(BuildConfig.LOGING) {
				LogUtil.e("isDiaryWrite = " + isDiaryWrite);
			}

            if (BuildConfig.LOGING) {
                LogUtil.e("isDiaryPartWrite = " + isDiaryPartWrite);
            }

            if (BuildConfig.LOGING) {
                LogUtil.e("diaryPartCate = " + diaryPartCate);
            }

			if (BuildConfig.LOGING) {
				LogUtil.e("bigCategoryIdx = " + bigCategoryIdx);
			}

            if (BuildConfig.LOGING) {
                LogUtil.e("intentSendList = " + intentSendList);
            }

            if (BuildConfig.LOGING) {
                LogUtil.e("checkedCheck = " + checkedCheck);
            }

            // 액티비티 화면 설정.
            setContentView(R.layout.activity_community_write);

            // 툴바
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            toolbar.setTitle(R.string.string_title_write);

            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            subjectEditText = (EditText) findViewById(R.id.activity_community_write_subject_edittext);
            addPictureImageButton = (RelativeLayout) findViewById(R.id.activity_community_write_img_add_imagebutton);
            addVodLayout = (RelativeLayout) findViewById(R.id.activity_community_write_vod_add_imagebutton_layout);
            addVodImageButton = (RelativeLayout) findViewById(R.id.activity_community_write_vod_add_imagebutton);
            writeLayout = (LinearLayout) findViewById(R.id.activity_community_write_layout);
            listView = (EditDragDropListView) findViewById(R.id.activity_community_write_listview);
            cancelImageButton = (Button) findViewById(R.id.activity_community_write_cancel_imagebutton);
            registerImageButton = (Button) findViewById(R.id.activity_community_write_register_imagebutton);
            // 카테고리 이름
            titleView = (TextView) findViewById(R.id.activity_community_menu_title_textview);
            titleSubView = (TextView) findViewById(R.id.activity_community_sub_menu_title_textview);
            // TR 관련 -s
            trInfoLayout = (LinearLayout) findViewById(R.id.activity_community_training_select_sub_layout);
            trSelectImageButton = (ImageButton) findViewById(R.id.activity_community_write_tr_select_imagebutton);
            trSelectTextView = (TextView) findViewById(R.id.activity_community_write_tr_select_textview);
            // TR 관련 -e
            waterMarkImageView = (TextView) findViewById(R.id.activity_community_write_img_add_watermark_imagebutton);
            waterMarkLine = findViewById(R.id.activity_community_write_img_add_watermark_line);
            menuClickArrowIcon = (ImageView) findViewById(R.id.activity_community_menu_arrow_imageview);
            // Inflated with no parent. It is added as the footer before setAdapter, which is the
            // order older ListView versions require.
            listFooterView = (View) getLayoutInflater().inflate(R.layout.foot_commu_write, null, false);
            dietDiaryInfoLayout = (RelativeLayout) findViewById(R.id.activity_community_today_write_info_sub_layout);
            dietDiaryInfoCloseImageButton = (ImageButton) findViewById(R.id.activity_community_today_write_info_sub_close_imagebutton);

            dietDiaryPartInfoLayout = (RelativeLayout) findViewById(R.id.activity_community_today_write_part_info_sub_layout);
            dietDiaryPartInfoCloseImageButton = (ImageButton) findViewById(R.id.activity_community_today_write_part_info_sub_close_imagebutton);

            groupServiceNoticeInfoLayout = (LinearLayout) findViewById(R.id.activity_community_write_bottom_layout_group_service);
            groupServiceNoticeCheck = (ImageView) findViewById(R.id.activity_community_write_bottom_layout_group_service_notice);
            // Starts as "N". The tag holds the "Y"/"N" notice choice that the click handler reads.
            groupServiceNoticeCheck.setTag("N");

            listView.addFooterView(listFooterView);

            // 이벤트 리스너
            addPictureImageButton.setOnClickListener(this);
            addVodImageButton.setOnClickListener(this);
            cancelImageButton.setOnClickListener(this);
            registerImageButton.setOnClickListener(this);
            listView.setOnTouchListener(this);

            // TR 관련 -s
            trSelectImageButton.setOnClickListener(this);
            // TR 관련 -e
            waterMarkImageView.setOnClickListener(this);
            dietDiaryInfoCloseImageButton.setOnClickListener(this);
            dietDiaryPartInfoCloseImageButton.setOnClickListener(this);
            groupServiceNoticeCheck.setOnClickListener(this);

            // 카테고리 선택 가능한 경우
            if (!isMenuBlock) {
                titleView.setOnClickListener(this);
                titleSubView.setOnClickListener(this);
                menuClickArrowIcon.setVisibility(View.VISIBLE);
            } else {
                menuClickArrowIcon.setVisibility(View.GONE);
            }
            // TR 관련 -s
            if (apiTOE != 99) {
                trInfoLayout.setVisibility(View.GONE);
            } else {
                // TR 정보 일경우
                trInfoLayout.setVisibility(View.VISIBLE);
                // 등록 가능한 리스트 기져오기.
                netReqTRInfo();
            }
            // TR 관련 -e

            // 식단일기 안내 표시
            if (isDiaryWrite && isDiaryInfoCheck) {
                dietDiaryInfoLayout.setVisibility(View.VISIBLE);
            } else {
                dietDiaryInfoLayout.setVisibility(View.GONE);
            }

            if(isDiaryPartWrite && isDiaryPartInfoCheck) {
                dietDiaryPartInfoLayout.setVisibility(View.VISIBLE);
            }else{
                dietDiaryPartInfoLayout.setVisibility(View.GONE);
            }

            // The video button is hidden when this is a diet diary post or when the VOD service is
            // off. Nothing below shows it again.
            if (isDiaryWrite) {
                addVodLayout.setVisibility(View.GONE);  // 식단일기인 경우 VOD 등록 불가함
            }

            if (!App.VOD_SERVICE_ON_OFF) {
                addVodLayout.setVisibility(View.GONE);
            }

            // 고민과질문 표시
            if (isCMSDbIndexWorriesNQuestion()) {
                findViewById(R.id.activity_community_sub_menu_title_layout).setVisibility(View.VISIBLE);
            }

            // 이미지에 로고 등록
            if (intentMenuIndex == 4) {
                // 워터마크
                waterMarkImageView.setVisibility(View.VISIBLE);
                waterMarkLine.setVisibility(View.VISIBLE);
                isWaterMark = false;
                waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);
            } else if (intentGroupIndex > 0) {
                // 그룹 모드 그룹에서는 카테고리 선택 불가능
                findViewById(R.id.activity_community_write_cate_layout).setVisibility(View.GONE);
                // 워터마크
                waterMarkImageView.setVisibility(View.VISIBLE);
                waterMarkLine.setVisibility(View.VISIBLE);
                isWaterMark = false;
                waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_on, 0, 0, 0);
                // 공지 권한이 "Y" 인 경우에만 노출함
                LogUtil.d(TAG, "onCreate::intentGroupNoticeAuth = " + intentGroupNoticeAuth);
                // isEmpty guards against a null extra. The comparison ignores case, so "y" also
                // shows the notice option.
                if (!TextUtils.isEmpty(intentGroupNoticeAuth) && intentGroupNoticeAuth.equalsIgnoreCase("Y")) {
                    groupServiceNoticeInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    groupServiceNoticeInfoLayout.setVisibility(View.GONE);
                }
            } else {
                // 워터마크
                waterMarkImageView.setVisibility(View.GONE);
                waterMarkLine.setVisibility(View.GONE);
            }

            // writeLayout 클릭 키보드 숨기기
            writeLayout.setOnClickListener(this);

            // 푸터 클릭 이미지 첨부
            listFooterView.setOnClickListener(this);
            // *드래그 앤 드롭 관련*//
            listView.setDragListener(this);
            listView.setDropListener(this);
            // 스크롤뷰 관련
            listView.setOnScrollListener(this);

            arrayList = new ArrayList<CommunityWriteObject>();
            // With no post index the list starts with one empty text row, and the adapter is
            // attached right here. Otherwise netReqContents runs, and no adapter is set in this
            // method.
            if(intentCmsDbIndex == -1) {
                CommunityWriteObject object = new CommunityWriteObject();
                object.setText("");
                arrayList.add(object);
                if (BuildConfig.LOGING) {
					LogUtil.d("arrayList = " + arrayList);
				}
				adapter = new CommunityWriteAdapter(this, arrayList);
				listView.setAdapter(adapter);

                // A null or empty title extra leaves the subject field blank.
                if (titleSettingString != null && !titleSettingString.equals("")) {
                    subjectEditText.setText(titleSettingString);
                }

                // TR 로 접근 했을 경우
                if (trainingGrade > 0) {
                    showTRDialog();
                }
            }else{
                netReqContents();

            }

            // Temp 폴더 비우기
            FileUtils.deleteDir(App.getDirTempPath());

            // temp 폴더 생성
            File dir = new File(App.getDirTempPath());
            // mkdir creates only the last folder level and its result is ignored. The parent path
            // has to exist already.
            if (!dir.exists())
                dir.mkdir();

            // 인텐트값으로 들어온게시물 번호에 대한 메뉴 셋팅
            netReqNewMenuInfo();

            // 카메라 또는 갤러리로 들어오는 경우
            if (intentFileName != null && !intentFileName.equals("")) {
                // The same string is used as a file path and parsed as a Uri.
                responsePictureImageView(new File(intentFileName), Uri.parse(intentFileName));
                // Attaching the passed-in picture must not count as the user changing the
                // representative image, so the flag is reset after the call.
                isRepresentChanged = false;
            }

            // TODAY 의 경우 이미지가 들어 오므로
            if (intentArrayList != null && intentArrayList.size() > 0) {
                // Cleared before the loop. Pictures are attached in list order with no Uri.
                isRepresentChanged = false;
                for (String filePath : intentArrayList) {

                    LogUtil.d("INTENT_STR_ARRAYLIST_EXTRA_PIC_FILE", "onCreate::filePath = " + filePath);

                    responsePictureImageView(new File(filePath), null);
                }
            }

        }catch (Throwable e) {
			LogUtil.e(e);
		}
        // This is outside the try block, so it runs even when setup failed partway through.
        bottomNavigationSetting();
    }

}
