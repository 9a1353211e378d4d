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

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.AdapterView;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.evvalia.android.utils.DialogUtils;
import com.google.android.gms.analytics.HitBuilders;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.ImageUtils;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import javax.annotation.Nullable;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.LayoutInflater;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import android.widget.Toast;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.MultipartUtility;
import java.io.FileInputStream;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.MenuData;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import org.json.JSONArray;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Size;
import com.evvalia.android.activity.ChallengeCompleteGetBadgeActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import retrofit2.Retrofit;

public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener,
        EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener, AbsListView.OnScrollListener {

    private final String TAG = "CommunityWriteActivity";
    /**
     * Static handle to the running screen, set at the start of onCreate and set back to null in
     * onDestroy; it holds null before the first create and after destroy, so any reader has to
     * check it.
     */
    public static CommunityWriteActivity instance;

    /**
     * Read into intentMenuIndex with a default of 0. A value of 0 means no board is chosen, which
     * the general upload refuses unless a group index is set, and which both diary uploads refuse
     * outright.
     */
    public static final String INTENT_EXTRA_MENU_INDEX = "INTENT_EXTRA_MENU_INDEX";
    /**
     * Path of a single photo handed over by the caller; when it is non-empty, onCreate attaches it
     * at once through responsePictureImageView after the list and adapter exist.
     */
    public static final String INTENT_EXTRA_PIC_FILE = "INTENT_EXTRA_PIC_FILE";
    // 메뉴 카테고리 선택 블럭(true 표시만, false 선택 가능)
    public static final String INTENT_EXTRA_CATE_BLOCK = "INTENT_EXTRA_CATE_BLOCK";
    /**
     * Upper bound on photo blocks in one post; addPicture stops at the same count of 20 and passes
     * the remaining room to the picture popup as maxcount.
     */
    public static final int MAX_IMAGE_COUNT = 20;  // 최대 이미지 20장

    /**
     * Serializable list of OneDaySportsCalorieObject rows. When present and the database migration
     * flag is set, the confirm dialog of a general post offers a checkbox that also writes these
     * rows into today's local diary table.
     */
    public static final String INTENT_EXTRA_CAL_DATA = "INTENT_EXTRA_CAL_DATA";
    /**
     * Sent as the t_o_e form field. A value of 99 shows the TR row and loads its list; a value of
     * 1 makes the first photo or video added afterwards take over the representative mark.
     */
    public static final String INTENT_EXTRA_API_TOE = "INTENT_EXTRA_API_TOE";
    /**
     * A grade above 0 on a new post shows the training result dialog as soon as the screen opens;
     * the grade is inserted into the message as text.
     */
    public static final String INTENT_EXTRA_TRAINING_GRADE = "INTENT_EXTRA_TRAINING_GRADE";
    public static final String INTENT_EXTRA_TITLE_SETTING = "INTENT_EXTRA_TITLE_SETTING";
    /**
     * Menu id that starts selected in the TR list; netReqTRInfo compares it with each MENU_ID from
     * the server and setRefreshTrListTitle uses it to pick the name shown in the TR row.
     */
    public static final String INTENT_EXTRA_TRAINING_MENUID = "INTENT_EXTRA_TRAINING_MENUID";
    /**
     * When true, the register button goes to netReqContentsUploadDietDiary and onCreate hides the
     * video button, so diary posts carry photos only.
     */
    public static final String INTENT_EXTRA_TODAY_DIARY_OPEN = "INTENT_EXTRA_TODAY_DIARY_OPEN";
    public static final String INTENT_EXTRA_TODAY_DIARY_PART_OPEN = "INTENT_EXTRA_TODAY_DIARY_PART_OPEN";
    /**
     * Part category of a diet diary part post. It is sent as diary_gubun after adding 1, and it
     * selects which local diary row kinds are read and sent with the post.
     */
    public static final String INTENT_EXTRA_TODAY_DIARY_PART_CATE = "INTENT_EXTRA_TODAY_DIARY_PART_CATE";
    /**
     * Date of the local diary rows; both diary uploads read the table and the query date from it,
     * so diary launches must supply it.
     */
    public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
    public static final String INTENT_EXTRA_CALL_ACTIVITY = "INTENT_EXTRA_CALL_ACTIVITY";

    /**
     * List of photo paths that onCreate attaches one after another, each with a null Uri so the
     * content Uri is looked up per file.
     */
    public static final String INTENT_STR_ARRAYLIST_EXTRA_PIC_FILE = "INTENT_STR_ARRAYLIST_EXTRA_PIC_FILE";

    // 0 : 공용, 1: 챌린지 하나의ㅣ intent 를 재활용하기 위해서 만듦
    public static final String INTENT_KEY_INT_BIG_CATEGORY_IDX = "BIG_CATEGORY_IDX";

    /**
     * Key for the raw server response handed back to the caller; ProgressHandler writes the same
     * literal key with RESULT_OK when a challenge post succeeds.
     */
    public static final String INTENT_KEY_STR_CHALLENGE_WRITE_RESPONSE = "CHALLENGE_WRITE_RESPONSE";

    /**
     * A group index above 0 switches the screen to group mode: menu_id carries the group index,
     * the group endpoints are used, the category row is hidden and the confirm dialog names the
     * group instead of the board.
     */
    public static final String INTENT_EXTRA_INT_GROUP_INDEX = "INTENT_EXTRA_INT_GROUP_INDEX";
    public static final String INTENT_EXTRA_STR_GROUP_NAME = "INTENT_EXTRA_STR_GROUP_NAME";
    /**
     * "Y" or "N"
     */
    public static final String INTENT_EXTRA_STR_GROUP_NOTICE_AUTH = "INTENT_EXTRA_STR_GROUP_NOTICE_AUTH";
    // 게시판 관리 DB 번호
    public static final String INTENT_EXTRA_CMS_DB_INDEX = "INTENT_EXTRA_CMS_DB_INDEX";
    /**
     * Same value that isCMSDbIndexWorriesNQuestion compares the menu index with; that menu needs a
     * sub-menu before a post is sent.
     */
    private static final int VALUE_MENU_INDEX_WORRIES_N_QUESTION = 3;
    public static final int REQUEST_CODE_CHALLENGE_WRITE = 48372;

    /**
     * 다이어트 챌린지에서 사용(null) 혹은 (1)
     */
    public static final int INTENT_VALUE_BIG_CATEGORY_IDX_OTHER = 0;
    /**
     * Equals 1. netReqContentsUpload compares bigCategoryIdx with the literal 1 to apply the
     * challenge photo rule and to return the server response instead of reloading other screens.
     */
    public static final int INTENT_VALUE_BIG_CATEGORY_IDX_CHALLENGE = INTENT_VALUE_BIG_CATEGORY_IDX_OTHER + 1;

    /**
     * Current board menu id. It starts from the launch extra and is replaced by setIntentMenuIndex
     * when the menu list, the board popup or a loaded post supplies a menu.
     */
    private int intentMenuIndex;
    private int intentGroupIndex;
    private String intentGroupName;
    // 그룹 공지 등록 권한 여부
    private String intentGroupNoticeAuth;
    /**
     * -1 here means the post has no existing index.
     */
    // 게시글 번호
    // 그룹 번호
    //가져가야할 인덱스값.
    private int intentCmsDbIndex = -1;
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
    /**
     * Ordered blocks of the post. A block with non-null text is a text block; one with null text
     * and a file is a photo block, or a video block when isVod is set. The adapter shows this same
     * list, so every change to it here is followed by notifyDataSetChanged.
     */
    private ArrayList<CommunityWriteObject> arrayList;      // 액티비티와 어댑터 연결 배열 리스트
    /**
     * Upload progress dialog. ProgressHandler replaces it on each init message and later messages
     * update or dismiss whichever instance is current.
     */
    private ProgressDialog progressDialog;                  // 다이얼로그
    private View waterMarkLine;
    private CommunityWriteListPopupDialog subMenuDialog;    // 서브 메뉴 선택 펍업 다이얼로그
    private ImageView menuClickArrowIcon;                   // 메뉴 클릭 아이콘 표시
    private Tracker mTracker;                               // 구글 애널리틱스 트래커
    private Toolbar toolbar;
    /**
     * Menu tree from the last successful menu request; the same object is also stored on App.
     */
    private NewMenuDataResponse response = new NewMenuDataResponse();
	//Community Recommend Menu Related
    private ArrayList<SubMenuData> subMenuDataArrayList = new ArrayList<SubMenuData>();
    /**
     * Horizontal dialog shown while queued gallery photos are attached;
     * ResponsePictureImageHandler sets its percentage and dismisses it when the queue is empty.
     */
    private ProgressDialog mDownLoadProgressDialog = null; /* 비디오 다운로드 Progress Dialog */
    /**
     * Message codes for ProgressHandler. Worker threads send them so that every dialog change and
     * reload happens on the main looper rather than on the upload thread.
     */
    private static final int MESSAGE_WHAT_PROGRESS_INIT = 10000; /* 초기 프로그레스 값 설정 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_FILE_INIT = 10001; /* 프로그레스바 초기화 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_FILE_COMPLETE = 10002; /* 프로그레스바 완료 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_UPDATE = 10003; /* 프로그레스 바 업데이트 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_HIDE = 10004; /* 프로그레스바 숨기기 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_ERROR = 10005; /* 프로그레스바 에러 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_CANCELED = 10006; /* 프로그레스바 취소 신호 */
    private static final int MESSAGE_WHAT_PROGRESS_COMPLETE = 10007; /* 프로그레스바 완료 신호 */
    /**
     * Reloads the community web views of other screens after a successful post that is not a
     * challenge post.
     */
    private static final int MESSAGE_WHAT_ROOT_WEBVIEW_RELOAD = 10008;
    private static final int MESSAGE_WHAT_CHALLENGE_WRITE_RESPONSE = 10009; // 다이어트 챌린지 글쓰기 응답 시

    /**
     * Queue of photos chosen in the gallery popup. onActivityResult fills it, onResume starts
     * draining it, and ResponsePictureImageHandler attaches and removes the head on each message.
     */
    private ArrayList<ImageInMediaStoreData> selectedItems = new ArrayList<ImageInMediaStoreData>();
    /**
     * Size of the queue when it was filled, used as the denominator of the attach progress: with 5
     * picked and 2 still queued before a message, progress is (5 - 2) * 100 / 5 = 60.
     */
    private int selectedTotalCount = 0;

    private String intentFileName = "";
    // 메뉴 변경 불가 여부
    private boolean isMenuBlock = true;
    private String titleSettingString = "";
    private int apiTOE = 0;
    private int trainingGrade = 0;

    /**
     * When apiTOE is 1, the first photo or video added afterwards takes the representative mark
     * and sets this flag, which stops later additions from taking it again. onCreate resets it
     * after attaching launch photos, so those photos do not use up the takeover.
     */
    private boolean isRepresentChanged = false; // 대표이미지 변경 플래그

    /**
     * Training results loaded by netReqTRInfo. Entries whose isSelected is true are joined by
     * getBadgeMenuId into badge_menu_id and counted by setRefreshTrListTitle.
     */
    private ArrayList<TRData> trList = new ArrayList<TRData>();

    /**
     * 워터마크 등록
     */
    private boolean isWaterMark = false;

    /**
     * Exercise rows passed by the caller, or null when the extra is absent. The challenge check
     * treats the day as rest when every row's UNIT_QUAN is the text "0".
     */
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

	//Diet Diary Related
    private RelativeLayout dietDiaryInfoLayout;
    private ImageButton dietDiaryInfoCloseImageButton;

    private RelativeLayout dietDiaryPartInfoLayout;
    private ImageButton dietDiaryPartInfoCloseImageButton;

    /**
     * Checkbox inflated into the confirm dialog only when migration is complete and exercise rows
     * came with the launch; the upload thread reads it only under the same two conditions.
     */
    public CheckBox upload;
	//Video Related
    // vod 업로드 관련
    private RelativeLayout addVodImageButton;
    private RelativeLayout addVodLayout;
    /**
     * Multipart upload currently running; the cancel button of the progress dialog calls
     * disConnectConnection on this instance.
     */
    MultipartUtility2 multipart;

    /**
     * Set by SettingContent when the loaded post contains a video block; it tells the uploads that
     * a video already exists on the server.
     */
    private boolean isServerVodModifyed = false; // 비디오 정보 수정 여부
    /**
     * Set when a video block is deleted while editing an existing post. Together with
     * isServerVodModifyed it decides whether a video file is resent and whether mp4delyn is sent
     * as Y.
     */
    private boolean isVodModifyDel = false;
    /**
     * Set by the cancel button of the progress dialog; the upload error callback reads it to
     * report a cancel instead of an error, and ProgressHandler clears it after showing the cancel.
     */
    private boolean isVodUploadCanceled = false;
    /** 그룹 공지 안내 레이아웃 */
    private LinearLayout groupServiceNoticeInfoLayout;
    /** 그룹 공지 체크 (태그 Y or N) */
    private ImageView groupServiceNoticeCheck;

    /* 이미지 업로드 Handle */
    private final ProgressHandler progressHandler = new ProgressHandler(this, Looper.getMainLooper());
    /**
     * Both handlers are bound to the main looper, so the view changes they make run on the UI
     * thread even when the messages come from upload threads.
     */
    private final ResponsePictureImageHandler responsePictureImageHandler = new ResponsePictureImageHandler(this, Looper.getMainLooper());

    /**
     * Reads every launch extra before setContentView, then finds and wires the views and chooses
     * between a new post and loading an existing one. The body sits in one catch of Throwable, so
     * a failure part-way is logged and leaves the screen open with whatever was already set up;
     * bottomNavigationSetting runs after the catch in either case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
            // A default of -1 keeps the new-post path; any other value is the index of a stored
            // post to load and edit.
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
            // Unchecked cast of a serializable extra; the result is null when the caller passed no
            // calorie data, and every reader checks for null first.
            intentSendList = (ArrayList<OneDaySportsCalorieObject>) getIntent().getSerializableExtra(INTENT_EXTRA_CAL_DATA);

            isDiaryWrite = getIntent().getBooleanExtra(INTENT_EXTRA_TODAY_DIARY_OPEN, false);

            isDiaryPartWrite = getIntent().getBooleanExtra(INTENT_EXTRA_TODAY_DIARY_PART_OPEN, false);
            diaryPartCate = getIntent().getIntExtra(INTENT_EXTRA_TODAY_DIARY_PART_CATE, 0);

            // Preferences file "Diet" holds the last state of the sync checkbox and whether each
            // of the two diary tips was closed; both tips default to shown until their close
            // buttons store false.
            SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
            checkedCheck = pref.getBoolean("PREFERENCE_KEY_TRY_CAL_REGIST_ON", false);
            isDiaryInfoCheck = pref.getBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_ON", true);
            isDiaryPartInfoCheck = pref.getBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_PART_ON", true);
            currentDateObject = (DateObject) getIntent().getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);

            // Defaults to INTENT_VALUE_BIG_CATEGORY_IDX_OTHER, so only callers that pass 1 get the
            // challenge rules.
            bigCategoryIdx = getIntent().getIntExtra(INTENT_KEY_INT_BIG_CATEGORY_IDX, INTENT_VALUE_BIG_CATEGORY_IDX_OTHER);

            // 뷰 생성
            progressDialog = new ProgressDialog(this);

            // Debug-only logging of the launch values read above; these blocks run only when the
            // build's LOGING flag is on and change no state.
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

            // The toolbar arrow goes through onBackPressed, so leaving by the arrow shows the same
            // discard confirmation as the back key.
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
            // The footer row is inflated on its own and added below the blocks; tapping it behaves
            // like tapping the empty write area and focuses or appends a text block.
            listFooterView = (View) getLayoutInflater().inflate(R.layout.foot_commu_write, null, false);
            dietDiaryInfoLayout = (RelativeLayout) findViewById(R.id.activity_community_today_write_info_sub_layout);
            dietDiaryInfoCloseImageButton = (ImageButton) findViewById(R.id.activity_community_today_write_info_sub_close_imagebutton);

            dietDiaryPartInfoLayout = (RelativeLayout) findViewById(R.id.activity_community_today_write_part_info_sub_layout);
            dietDiaryPartInfoCloseImageButton = (ImageButton) findViewById(R.id.activity_community_today_write_part_info_sub_close_imagebutton);

            groupServiceNoticeInfoLayout = (LinearLayout) findViewById(R.id.activity_community_write_bottom_layout_group_service);
            groupServiceNoticeCheck = (ImageView) findViewById(R.id.activity_community_write_bottom_layout_group_service_notice);
            // The tag holds "Y" or "N" as the group notice choice; it starts as "N" and is sent as
            // notice_yn for group posts.
            groupServiceNoticeCheck.setTag("N");

            // The footer is added before any adapter is set, which older ListView versions
            // require.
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
                // Only when the category is not blocked do the title and sub-title open the board
                // popup and the sub-menu dialog, and the arrow icon shows that they can be tapped.
                titleView.setOnClickListener(this);
                titleSubView.setOnClickListener(this);
                menuClickArrowIcon.setVisibility(View.VISIBLE);
            } else {
                menuClickArrowIcon.setVisibility(View.GONE);
            }
            // TR 관련 -s
            if (apiTOE != 99) {
                // Only apiTOE 99 shows the TR row and fetches its list; netReqTRInfo finishes the
                // screen if that fetch fails, so a TR post cannot be written without the list.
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
                // The full diary tip shows only for a full diary write whose tip has not been
                // closed before.
                dietDiaryInfoLayout.setVisibility(View.VISIBLE);
            } else {
                dietDiaryInfoLayout.setVisibility(View.GONE);
            }

            if(isDiaryPartWrite && isDiaryPartInfoCheck) {
                dietDiaryPartInfoLayout.setVisibility(View.VISIBLE);
            }else{
                dietDiaryPartInfoLayout.setVisibility(View.GONE);
            }

            if (isDiaryWrite) {
                addVodLayout.setVisibility(View.GONE);  // 식단일기인 경우 VOD 등록 불가함
            }

            if (!App.VOD_SERVICE_ON_OFF) {
                addVodLayout.setVisibility(View.GONE);
            }

            // 고민과질문 표시
            if (isCMSDbIndexWorriesNQuestion()) {
                // Menu 3 needs a sub-menu, so its sub-title row is shown; setIntentMenuIndex shows
                // or hides the same row again when the menu changes.
                findViewById(R.id.activity_community_sub_menu_title_layout).setVisibility(View.VISIBLE);
            }

            // 이미지에 로고 등록
            if (intentMenuIndex == 4) {
                // 워터마크
                waterMarkImageView.setVisibility(View.VISIBLE);
                // Menu 4 offers the watermark option, starting unchecked; when checked, the upload
                // sends wm_coor as "C".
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
                waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);
                // 공지 권한이 "Y" 인 경우에만 노출함
                LogUtil.d(TAG, "onCreate::intentGroupNoticeAuth = " + intentGroupNoticeAuth);
                // The notice option shows only when the caller passed "Y" in any case; a null or
                // other value hides it.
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
            // A new post starts with one empty text block and its adapter. For an edit the list
            // stays empty and no adapter exists until SettingContent fills the list and creates
            // one.
            if(intentCmsDbIndex == -1) {
                CommunityWriteObject object = new CommunityWriteObject();
                object.setText("");
                arrayList.add(object);
                if (BuildConfig.LOGING) {
					LogUtil.d("arrayList = " + arrayList);
				}
				adapter = new CommunityWriteAdapter(this, arrayList);
				listView.setAdapter(adapter);

                if (titleSettingString != null && !titleSettingString.equals("")) {
                    subjectEditText.setText(titleSettingString);
                }

                // TR 로 접근 했을 경우
                if (trainingGrade > 0) {
                    // A training grade above 0 shows its dialog over the new post as soon as the
                    // screen opens.
                    showTRDialog();
                }
            }else{
                // Loads the stored post; the blocks and the title arrive later through
                // SettingContent.
                netReqContents();

            }

            // Temp 폴더 비우기
            FileUtils.deleteDir(App.getDirTempPath());

            // temp 폴더 생성
            File dir = new File(App.getDirTempPath());
            // The temp folder is emptied and recreated, so it holds only files written after this
            // point, such as scaled photos and downloaded post media.
            if (!dir.exists())
                dir.mkdir();

            // 인텐트값으로 들어온게시물 번호에 대한 메뉴 셋팅
            netReqNewMenuInfo();

            // 카메라 또는 갤러리로 들어오는 경우
            if (intentFileName != null && !intentFileName.equals("")) {
                responsePictureImageView(new File(intentFileName), Uri.parse(intentFileName));
                // The flag is cleared after the launch photo is attached, so that photo does not
                // use up the apiTOE 1 representative takeover.
                isRepresentChanged = false;
            }

            // TODAY 의 경우 이미지가 들어 오므로
            if (intentArrayList != null && intentArrayList.size() > 0) {
                isRepresentChanged = false;
                // Each path is attached with a null Uri, so responsePictureImageView asks
                // AndroidUtil for the content Uri of that file.
                for (String filePath : intentArrayList) {

                    LogUtil.d("INTENT_STR_ARRAYLIST_EXTRA_PIC_FILE", "onCreate::filePath = " + filePath);

                    responsePictureImageView(new File(filePath), null);
                }
            }

        }catch (Throwable e) {
			LogUtil.e(e);
		}
        // Runs outside the try, so the inset and bar colours are applied even if the setup above
        // threw.
        bottomNavigationSetting();
    }


	/**
	 * Pads the bottom of the root coordinator layout by the system bar inset so the buttons clear
	 * the navigation bar, and paints the navigation bar white. From API 26 it also adds the light
	 * status and navigation bar flags, which make the bar icons draw dark on the light background.
	 */
	private void bottomNavigationSetting() {
		
		ViewCompat.setOnApplyWindowInsetsListener(
			(CoordinatorLayout) findViewById(R.id.coordinatorLayout),
			(v, windowInsets) -> {
				Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
				v.setPadding(
					v.getPaddingLeft(),
					v.getPaddingTop(),
					v.getPaddingRight(),
					insets.bottom
				);
				// The insets are returned without consuming them, so child views still receive
				// them.
				return windowInsets;
			}
		);
		getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}

	/**
	 * Takes the app-wide tracker, names the screen and sends one screen-view hit; mTracker is
	 * reused later for the write event sent from the upload thread.
	 */
	public void setTracker(){
		// Google Analytics 로그 수집 시작.
		// Obtain the shared Tracker instance.
		App application = (App) getApplication();
		mTracker = application.getDefaultTracker();
		LogUtil.i("Setting screen name: " + "글쓰기");
		mTracker.setScreenName("글쓰기");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}


	/**
	 * Returns the live list rather than a copy, so changes made through it affect getBadgeMenuId
	 * and setRefreshTrListTitle.
	 */
	public ArrayList<TRData> getTrList(){
		return this.trList;
	}

	/**
	 * 트레이닝 결과 목록을 복사해서 돌려준다.
	 */
	public ArrayList<TRData> cloneList(){
		// Builds a new list with new TRData(trData) for each entry, so adding or removing entries
		// in the result leaves trList unchanged.
		ArrayList<TRData> clonedList=new ArrayList<TRData>();
		for(TRData trData:this.trList){
			clonedList.add(new TRData(trData));
		}
		return clonedList;
	}

	/**
	 * Replaces the list reference; getBadgeMenuId and setRefreshTrListTitle read whichever list
	 * was set last.
	 */
	public void setTrList(ArrayList<TRData> trList){
		this.trList=trList;
	}

	/**
	 * Unchecked cast for callers holding the list as an Object; an argument that is not an
	 * ArrayList throws ClassCastException here.
	 */
	public void setTrList(Object trList){
		this.trList=(ArrayList<TRData>) trList;
	}

	/**
	 * 트레이닝 결과 다이얼로그를 표시해준다.
	 */
	private void showTRDialog(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		// The grade is formatted into the message as text, and setCancelable(false) means only the
		// OK button closes the dialog.
		dialogBuilder.setMessage(String.format(getString(R.string.message_training_result),String.valueOf(trainingGrade)));
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.show();
	}

	/**
	 * Clears the static handle before anything else, then calls App.makeAppFileDirectory with any
	 * exception ignored, and finally lets the superclass finish destruction.
	 */
	protected void onDestroy() {
		
		instance=null;
		try{
			
			//앱 디렉토리 만들기
			App.makeAppFileDirectory();
			
		}catch(Exception e1){
		}
		
		super.onDestroy();
	}

	/**
	 * onActivityResult is delivered before onResume, so a queue filled there is ready here. A
	 * progress dialog appears and the first handler message follows 100 ms later; each handled
	 * message then sends the next one until the queue is empty.
	 */
	protected void onResume() {
		super.onResume();
		LogUtil.e("onResume()");
		if(this.selectedItems!=null && this.selectedItems.size()>0){
			showDownLoadProgressBar("이미지 추가 중...");
			this.responsePictureImageHandler.sendEmptyMessageDelayed(0,100);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Asks before leaving: OK finishes the screen and drops the draft, Cancel closes the dialog
	 * and keeps editing.
	 */
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage( getString(R.string.message_write_cancel));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				CommunityWriteActivity.this.finish();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * Dispatches by comparing the clicked view with each field in turn; any Throwable raised by a
	 * branch is caught and logged, so a failing action does not close the screen.
	 */
	@Override
	public void onClick(View v) {
		try{
			
			if(v.equals(this.addPictureImageButton)){
				
				addPicture();
				
			}else if(v.equals(this.addVodImageButton)){
				
				addVod();
				
			}else if(v.equals(this.writeLayout) || v.equals(this.listFooterView)){
				
				
				
				// Tapping the empty area or the footer focuses the nearest empty text block or
				// appends a new one.
				onClickWriteLayout();
				
			}else if(v.equals(this.registerImageButton)){
				
				//파일 업로드 여부 검사
				if(this.isDiaryWrite){
					
					//다이어트 일기를 작성한다.
					netReqContentsUploadDietDiary();
					
				}else if(this.isDiaryPartWrite){
					
					
					//부위별 다이어트 일기를 작성한다.
					
					//VOD 서비스 사용하는가?
					if(App.VOD_SERVICE_ON_OFF){
						
						//VOD를 선택했는가? 파일 선택 뿐만 아니라 동영상 모드를 고려한다.
						int vodCount=0;
						// Counts video blocks that have a file; the count decides whether the
						// upload first warns about network use.
						for(int i=0;i<this.arrayList.size();i++){
							if(this.arrayList.get(i).getFile()!=null){
								if(this.arrayList.get(i).isVod()){
									vodCount++;
								}
							}
						}
						
						//서버에서 가져온 VOD를 삭제하지 않았고, VOD가 있는 경우
						if(!this.isVodModifyDel && this.isServerVodModifyed && vodCount>0){
							
							//부위별 다이어트 일기를 수정한다.
							netReqContentsUploadDietDiaryPart();
							
						}else{
							
							// A new video first asks for a network confirmation. The return ends
							// this click, and the upload starts only from the Upload button of
							// that dialog.
							if(vodCount>0){
								
								//VOD 업로드 전 네트워크 확인 메시지 출력
								AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
								dialogBuilder.setMessage(getString(R.string.message_have_added_vod_network_check));
								dialogBuilder.setPositiveButton(getString(R.string.string_upload), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										//부위별 다이어트 일기를 수정한다.
										netReqContentsUploadDietDiaryPart();
										
									}
								});
								dialogBuilder.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								dialogBuilder.show();
								
								return;
								
							}else{
								
								//부위별 다이어트 일기를 수정한다.
								netReqContentsUploadDietDiaryPart();
								
							}
						}
						
						
					}else{
						//부위별 다이어트 일기를 수정한다.
						netReqContentsUploadDietDiaryPart();
						
					}
					
				}else{
					
					//일반 게시글 작성하기
					
					
					//VOD 서비스 사용하는가?
					if(App.VOD_SERVICE_ON_OFF){
						
						//VOD를 선택했는가? 파일 선택 뿐만 아니라 동영상 모드를 고려한다.
						int vodCount=0;
						for(int i=0;i<this.arrayList.size();i++){
							if(this.arrayList.get(i).getFile()!=null){
								if(this.arrayList.get(i).isVod()){
									vodCount++;
								}
							}
						}
						
						//서버에서 가져온 VOD를 삭제하지 않았고, VOD가 있는 경우
						if(!this.isVodModifyDel && this.isServerVodModifyed && vodCount>0){
							
							//커뮤니티 게시글을 등록한다.
							netReqContentsUpload();
							
						}else{
							
							// Same network warning as the diary part path, shown before a general
							// post that carries a new video.
							if(vodCount>0){
								
								//VOD 업로드 전 네트워크 확인 메시지 출력
								AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
								dialogBuilder.setMessage(getString(R.string.message_have_added_vod_network_check));
								dialogBuilder.setPositiveButton(getString(R.string.string_upload), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//커뮤니티 게시글을 등록한다.
										netReqContentsUpload();
									}
								});
								dialogBuilder.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								dialogBuilder.show();
								
								return;
								
							}else{
								
								//커뮤니티 게시글을 등록한다.
								netReqContentsUpload();
								
							}
						}
						
						
						
					}else{
						
						//커뮤니티 게시글을 등록한다.
						netReqContentsUpload();
						
					}

				}
				
			}else if(v.equals(this.cancelImageButton)){
				
				onBackPressed();
				
			}else if(v.equals(this.titleView)){
				
				// The board popup is started without a request code, so its choice does not arrive
				// through onActivityResult.
				Intent intent=new Intent(this, CommunityWritePopupActivity.class);
				//현재 이 액티비티가 어떤 액티비티에서 호출되었는지를 알기 위해 사용.
				intent.putExtra("INTENT_EXTRA_CALL_ACTIVITY", CommunityWriteActivity.class.getName());
				startActivity(intent);
				
			}else if(v.equals(this.titleSubView)){
				
				//서브 메뉴를 보여준다.
				ArrayList<String> nameArrayList=new ArrayList<String>();
				// Names are listed in the order of subMenuDataArrayList, which netReqSubMenuInfo
				// sorts, so the clicked position maps back to the same list index.
				for(SubMenuData smd:this.subMenuDataArrayList){
					nameArrayList.add(smd.getSubMenuName());
				}
				
				//Dialog 이미 화면에 있는 것이 있으면 닫아 버린다.
				if(subMenuDialog!=null){
					subMenuDialog.dismiss();
					subMenuDialog=null;
				}
				
				subMenuDialog=new CommunityWriteListPopupDialog(this, nameArrayList, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
						// 서브 메뉴 선택후 처리
						if(BuildConfig.LOGING){LogUtil.d("고민&질문 서브 메뉴가 선택됨::" + position);}
						if(BuildConfig.LOGING){LogUtil.d("고민&질문 서브 메뉴가 선택됨::" + subMenuDataArrayList.get(position).getSubMenuId()+"::"+ subMenuDataArrayList.get(position).getSubMenuName());}
						
						subMenuDialog.dismiss();
						// The tag carries the sub-menu id that the general upload sends as
						// sub_menu_id; while it is null, a post on menu 3 is refused.
						CommunityWriteActivity.this.titleSubView.setTag(Integer.valueOf(subMenuDataArrayList.get(position).getSubMenuId()));
						CommunityWriteActivity.this.titleSubView.setText(subMenuDataArrayList.get(position).getSubMenuName());
						
					}
				});
				subMenuDialog.show();
				
			}else if(v.equals(this.trSelectImageButton)){
				
				//트레이닝 결과 창을 보여준다.
				Intent intent=new Intent(this,CommunityTRSelectPopupActivity.class);
				startActivity(intent);
				
			}else if(v.equals(this.waterMarkImageView)){
				
				//워터마크 생성 여부설정
				if(this.isWaterMark){
					// Toggles the watermark flag and its check icon; the flag only changes wm_coor
					// to "C" when the menu index is 4.
					this.isWaterMark = false;
					this.waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);
				}else{
					this.isWaterMark = true;
					this.waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_on, 0, 0, 0);
				}
				
				
			}else if(v.equals(this.dietDiaryInfoCloseImageButton)){
				
				// Hides the full diary tip and stores false, so onCreate keeps it hidden on later
				// visits.
				this.dietDiaryInfoLayout.setVisibility(View.GONE);
				SharedPreferences settings = getSharedPreferences("Diet", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_ON", false);
				editor.apply();
				
				
			}else if(v.equals(this.dietDiaryPartInfoCloseImageButton)){
				
				// Same for the part diary tip, under its own preference key.
				this.dietDiaryPartInfoLayout.setVisibility(View.GONE);
				SharedPreferences settings = getSharedPreferences("Diet", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_PART_ON", false);
				editor.apply();
				
				
			}else if(v.equals(this.groupServiceNoticeCheck)){
				
				//체크가 되어 있으면 안된 상태로 만든다.
				String noticeCheckFlag = (String)this.groupServiceNoticeCheck.getTag();
				// An empty or missing tag counts as unchecked, so the first tap sets "Y" and the
				// check icon.
				if(!TextUtils.isEmpty(noticeCheckFlag) && noticeCheckFlag.equalsIgnoreCase("Y")){
					this.groupServiceNoticeCheck.setTag("N");
					this.groupServiceNoticeCheck.setImageResource(R.mipmap.ico_check_off);
				}else{
					this.groupServiceNoticeCheck.setTag("Y");
					this.groupServiceNoticeCheck.setImageResource(R.mipmap.ico_check_on);
				}
				
			}
		}catch(Throwable e){
			LogUtil.e(e);
		}

	}

	/**
	 * Handles results of the photo popup and the video popup; other request codes fall through to
	 * the superclass call at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult::requestCode="+requestCode);
		LogUtil.d(TAG, "onActivityResult::resultCode="+resultCode);
		LogUtil.intent(data);
		
		
		if(requestCode==CommunityPicturePopupActivity.REQUEST_CODE){
			
			//이미지 선택 여부
			if(resultCode== Activity.RESULT_OK){
				
				// A single captured or chosen photo arrives as a File extra plus a Uri and is
				// attached at once. A multi-pick arrives as a list instead, which is only stored
				// here and attached from onResume.
				File picFile=(File) data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
				LogUtil.d(TAG, "onActivityResult::file="+picFile);
				Uri fileUri=data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
				if(picFile!=null){
					responsePictureImageView(picFile, fileUri);
				}else{
					ArrayList<ImageInMediaStoreData> selectedItemsArrayList=data.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
					LogUtil.d(TAG, "onActivityResult::selectedItems="+selectedItemsArrayList);
					if(selectedItemsArrayList!=null){
						responsePictureImageView(selectedItemsArrayList);
					}
				}
				
			}
			
		}else if(requestCode==CommunityVideoPopupActivity.REQUEST_CODE){
			
			if(resultCode== Activity.RESULT_OK){
				
				String videoFile=data.getStringExtra("INTENT_KEY_FILE_VIDEO_FILE");
				LogUtil.d("onActivityResult::file="+videoFile);
				
				Uri contentUri=data.getParcelableExtra("INTENT_KEY_FILE_VIDEO_URI");
				
				if(BuildConfig.LOGING){LogUtil.d("onActivityResult::contentUri="+contentUri);}
				if(videoFile!=null){
					
					//1분을 넘기면 안됨
					boolean success=checkVodSize(videoFile,contentUri);
					
					// A video over the size or length limit shows a limit notice and is not added
					// to the post.
					if(success){
						
						responseVodImageView(videoFile, contentUri);
						
					}else{
						
						//VOD 용량 제한 메시지 출력
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
						dialogBuilder.setMessage(getString(R.string.message_have_added_vod_limit));
						dialogBuilder.setCancelable(false);
						dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								dialog.dismiss();
								
							}
						});
						dialogBuilder.show();
						
					}
				}
			}
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 동영상 파일이 200MB 이하이고 재생 시간이 제한 이내인지 검사한다.
	 * @param videoPath 동영상 파일 경로
	 * @param contentUri 동영상 content Uri
	 * @return 업로드 가능하면 true
	 */
	private boolean checkVodSize(String videoPath,Uri contentUri){
		//1분을 넘기면 안됨
		boolean success=false;
		// 209715200 bytes is 200 × 1024 × 1024; a larger file fails without opening the retriever.
		if((new File(videoPath)).length()>209715200){
			success=false;
		}else{
			MediaMetadataRetriever retriever = null;
			try{
				retriever = new MediaMetadataRetriever();
				// The duration is read through the content Uri rather than the file path.
				retriever.setDataSource(CommunityWriteActivity.this, contentUri);
				
				String timeInMillisec = retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION );
				// 비디오 길이	
				long timeInMillisecLong=Long.parseLong(timeInMillisec);
				try{
					retriever.release();
				}catch(Exception e){
					if(BuildConfig.LOGING){
						e.printStackTrace();
					}
				}
				LogUtil.i("timeInMillisec="+timeInMillisecLong);
				// A clip may run up to 61000 ms: 60500 ms passes, 61500 ms fails.
				if(timeInMillisecLong>61000L){//1분
					success=false;
				}else{
					success=true;
				}
			}catch(Exception e){
				// A missing duration makes Long.parseLong throw, so a video whose metadata cannot
				// be read is rejected here as well, and the retriever is released if it was
				// created.
				success=false;
				if(retriever!=null){
					try{
						retriever.release();
					}catch(Exception e1){
						if(BuildConfig.LOGING){
							e1.printStackTrace();
						}
					}
				}
			}
		}
		return success;
	}

	/**
	 * 사진 업로드 버튼이 눌러지면 수행되는 메소드이다.
	 */
	private void addPicture() {
		
		// 사진이 20개에 도달하면 사진이 추가 되지 않도록 한다.
		int anPictureCount = 0;
		// Counts photo blocks that have a file; video blocks do not count towards the limit of 20.
		try {
			for (int i = 0; i < this.arrayList.size(); i++) {
				if (this.arrayList.get(i).getFile() != null && !this.arrayList.get(i).isVod()) {
					++anPictureCount;
					// The check sits inside the loop, so it fires as soon as the 20th photo is
					// counted; with 19 photos the popup opens with a maxcount of 1.
					if (anPictureCount == 20) {
						//alert 다이얼로그 띄움
						DialogUtils.simpleDialog(this, getString(R.string.message_pic_maximum));
						return;
					}
				}
			}
			
			//해당 작성 완료되었다고 치고, 다른 레이아웃의 포커스를 끈다.
			//포커스가 남아 있으면 위치 update가 안되는 경우가 있다.
			setListViewClearFocus();
			
			//2.다이얼로그 호출한다.
			this.selectedItems.clear();//초기화
			// The queue is reset before the popup opens, so photos from an earlier pick cannot be
			// attached a second time.
			this.selectedTotalCount=0;
			
			//이미지 등록 팝업 호출
			Intent intent=new Intent(this, CommunityPicturePopupActivity.class);
			// Remaining room in the post, for example 20 - 7 = 13 when seven photos are already
			// attached.
			intent.putExtra("maxcount", Integer.valueOf(20 - anPictureCount));
			intent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_DELETE_USE, false);
			startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);
			
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus){
		System.out.println("hasFocus = "+hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 리스트 뷰의 여백을 터치했을 때 키보드 포커스를 옮긴다. <p>
	 * 글과 그림이 번갈아 있을 때 비어 있는 글 칸에 포커스를 주고,
	 * 없으면 마지막에 새 글 칸을 추가해서 포커스를 준다.
	 */
	private void onClickWriteLayout(){
		// Three outcomes: keep the focus if a visible text box already has it, move the focus to
		// the first empty text block, or append an empty block when the last block is a photo or
		// holds text, and then focus the last block.
		try {
			LogUtil.d("리스트 뷰 여백 터치.");
			LogUtil.d("arrayList.size() = "+arrayList.size());
			LogUtil.d("listView.getFirstVisiblePosition() = "+listView.getFirstVisiblePosition());
			LogUtil.d("listView.getLastVisiblePosition() = "+listView.getLastVisiblePosition());
			
			boolean hasFocus=false;
			View view=null;
			EditText editText=null;
			// Child index 0 is the first visible row, so the loop runs from 0 to last visible
			// minus first visible position.
			for(int position=0;position<=listView.getLastVisiblePosition()-listView.getFirstVisiblePosition();position++){
				view = listView.getChildAt(position);
				LogUtil.i("view = "+view.toString());
				if(view!=null){
					editText=(EditText) view.findViewById(R.id.row_commu_write_edittext);
					if(editText!=null){
						//포커스를 가졌는지 검사함.
						if(editText.hasFocus()){
							hasFocus=true;
							break;
						}
					}
				}
			}
			if(hasFocus){
				return;
			}
			
			// 아직 쓰지 않은 글 칸이 있으면 해당 글에 포커스 주기 
			for(int i=0 ; i <arrayList.size();i++){
				// A block counts as empty when its text is non-null and blank after trimming;
				// photo and video blocks have null text and are skipped.
				if( arrayList.get(i).getText() != null && arrayList.get(i).getText().toString().trim().equals("") ){
					LogUtil.i("위쪽에 쓰지 않은 칸이 있다. 포커스 주자.");
					setEditRequestFocus(i);
					return;
				}
			}

			//작성 완료한 글
			int NEW_INDEX = arrayList.size()-1;
			CommunityWriteObject lastCommunityWriteObjectData = arrayList.get(NEW_INDEX);
			LogUtil.d(lastCommunityWriteObjectData.toString());
			
			if(lastCommunityWriteObjectData.getText()==null){//이미지만 있는 경우
				
				LogUtil.d("마지막 라인이 글이 아니고, 사진이 경우 새글 입력 추가.");
				
				CommunityWriteObject newCommunityWriteObjectData = new CommunityWriteObject();
				newCommunityWriteObjectData.setText("");
				arrayList.add(newCommunityWriteObjectData);
				adapter.notifyDataSetChanged();
				
				
				// The focus request waits 250 ms so the list can lay out the new row;
				// setEditRequestFocus then waits a further 300 ms before looking up the row's
				// view.
				listView.postDelayed(new Runnable(){
					@Override
					public void run() {
						setEditRequestFocus(arrayList.size()-1);
					}
				}, 250);

				
			}else{
				String trim_text = lastCommunityWriteObjectData.getText().trim();
				LogUtil.d("마지막 라인의 text = |"+trim_text+"|");
				
				// A blank last block is reused rather than followed by another, so repeated taps
				// do not stack empty blocks at the end.
				if( trim_text.length()>0 ){
					LogUtil.d("마지막 라인에 글에 작성한 글이 있다. 해당 라인 작성 완료 인 것으로 처리하고, 새글 입력 추가.");
					
					CommunityWriteObject newCommunityWriteObjectData = new CommunityWriteObject();
					newCommunityWriteObjectData.setText("");
					arrayList.add(newCommunityWriteObjectData);
					adapter.notifyDataSetChanged();
				}else{
					LogUtil.d("마지막 라인에 글을 작성 하지 않았다. 마지막 라인에 글 작성 하게 처리.");
				}
				
				listView.postDelayed(new Runnable(){
					@Override
					public void run() {
						setEditRequestFocus(arrayList.size()-1);
					}
				}, 250);

			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}

	}


	/**
	 * 팝업에서 선택한 사진 목록을 저장한다. <br>
	 * 실제 이미지 추가는 onResume에서 핸들러를 통해 처리한다.
	 */
	public void responsePictureImageView(ArrayList<ImageInMediaStoreData> list) {
		
		// Stores the list passed in itself, so the handler's removals shrink that same list; the
		// photos are attached later from onResume.
		this.selectedItems=list;
		
		this.selectedTotalCount=list.size();
		
	}


	/**
     * 파일 경로에 해당하는 MediaStore 이미지의 content Uri를 돌려준다.
     *
     * @param path 이미지 파일 경로
     */
    public Uri getUriFromPath(String path){

    		Uri parse_path = Uri.parse(path);
    		String filePath = parse_path.getPath();
    		
    		Cursor image_cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA+" = ?", new String[]{ filePath }, null);

    		try {
    		// The result of moveToNext is not checked; with no matching row, reading the column
    		// throws, and the finally still closes the cursor.
    		image_cursor.moveToNext();
			int id = image_cursor.getInt(image_cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri image_uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			return image_uri;
    		} finally {
    			image_cursor.close();
    		}

    }


    /**
     * Turns one photo into a photo block: reads the EXIF orientation, decodes the image as
     * RGB_565, scales it to at most 960 px wide, rotates it, saves a JPEG in the temp folder and
     * appends the block followed by an empty text block. A missing image or a bitmap that cannot
     * be decoded shows the attach-failure dialog; other failures are caught and logged.
     */
    public void responsePictureImageView(File file, @Nullable Uri contentUri) {
        try {
            if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::file = " + file);
            if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::contentUri0 = " + contentUri);
            if(contentUri == null) {
                // With no Uri given, AndroidUtil looks up the content Uri for the file's path; the
                // file itself must be non-null here because its path is read.
                contentUri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
            }
            if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::contentUri1 = " + contentUri);
            // Attaching fails early only when the file is missing and no content Uri was found;
            // either source alone is enough to continue.
            if ((file == null || !file.exists()) && contentUri == null) {
                DialogUtils.simpleDialog(this, getString(R.string.message_fail_attach));
                return;
            }
            DateUtil.getDateTimeMills();
            if(BuildConfig.LOGING) LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
            if(BuildConfig.LOGING) LogUtil.i("file.length() = " + file.length());
            //사진 파일의 EXIF 정보 가져옴.
            ExifInterface exif = null;
            try {
                // Before API 29, or when no Uri is known, EXIF is read from the path; from API 29
                // it is read from a stream opened on the content Uri, the route scoped storage
                // leaves open.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || contentUri == null) {//29미만
                    if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만:예전대로 File사용");
                    exif = new ExifInterface(file.getAbsolutePath());
                }else {//29이상:Uri로 만든 InputStream를 사용
                    if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상:Uri로 만든 InputStream를 사용");
                    InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(contentUri);
                    if (inputStream != null) {
                        try {
                            exif = new ExifInterface(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int orientation = 0;
            try {
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
                // If EXIF could not be read, exif is null, this call throws, and the catch leaves
                // orientation at 0, so the photo is saved without rotation.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                LogUtil.i("orientation = " + orientation);
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            } catch (Throwable e) {
                LogUtil.e(e);
            }
            //사진을 적당한 크기로 줄인다.
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            // A sample size of 1 decodes the image at full resolution; the shrinking happens in
            // createScaledBitmap below.
            op.inSampleSize = 1; // 사진축소 비율,반드시 2승수 필요
            op.inPurgeable = true;
            Bitmap bitmap = null;
            try {
                if (contentUri == null) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op); // 비율에 따른 이미지 생성
                } else {
                    InputStream imageStream = getContentResolver().openInputStream(contentUri);
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, op);
                    } finally {
                        if (imageStream != null) {
                            try {
                                imageStream.close();
                            } catch (IOException e) {
                                LogUtil.e(e);
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                DialogUtils.simpleDialog(this, getString(R.string.message_fail_attach));
                return;
            }
            LogUtil.e("src.width = " + bitmap.getWidth() + ", h = " + bitmap.getHeight());
            // The target width is 960 px, but a narrower source keeps its own width, so photos are
            // never scaled up.
            int targetWidth = 960;
            if (bitmap.getWidth() < targetWidth) {
                targetWidth = bitmap.getWidth();
            }
            // The height keeps the aspect ratio with integer math: a 4000 × 3000 source gives 960
            // × (960 × 3000 / 4000) = 960 × 720.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, targetWidth, targetWidth * bitmap.getHeight() / bitmap.getWidth(), true);
            LogUtil.e("bitmap.width = " + bitmap2.getWidth() + ", h = " + bitmap2.getHeight());
            // scaled bitmap(bitmap2)을 orientation에 따라 회전처리한다.
            switch (orientation) {
                // Only the three rotation values change the bitmap; NORMAL, mirrored and
                // transposed orientations leave it as decoded.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap2 = ImageUtils.getRotatedBitmap(bitmap2, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap2 = ImageUtils.getRotatedBitmap(bitmap2, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap2 = ImageUtils.getRotatedBitmap(bitmap2, 270);
                    break;
            }


            // The file name uses a leading dot and the current milliseconds, and it lands in the
            // temp folder that onCreate emptied.
            File saveFile = new File(App.getDirTempPath() + File.separator + ".write_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(saveFile);
                // Quality 100 re-encodes the scaled bitmap; a write failure is logged and the
                // block is still added with that file and the bitmap in memory.
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Throwable e) {
                LogUtil.e(e);
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Throwable e) {
                    LogUtil.e(e);
                }
            }

            // ListAdapter 리스트에 추가할 data
            if (arrayList.size() > 0) {
                // A blank trailing text block is dropped so the photo takes its place; a fresh
                // empty block is appended after the photo below.
                int index = arrayList.size() - 1;
                CommunityWriteObject obj = arrayList.get(index);
                if (obj.getText() != null && obj.getText().toString().trim().length() == 0) {
                    arrayList.remove(index);
                }
            }
            CommunityWriteObject object = new CommunityWriteObject();
            object.setText(null);
            object.setFile(saveFile);
            object.setBitmap(bitmap2);
            // In apiTOE 1 mode the first photo added moves the representative mark to itself and
            // sets isRepresentChanged, so this takeover happens once.
            if (apiTOE == 1 && !isRepresentChanged) {
                //TOE인경우 imageList를 받아서 가장 위로 수정용 사진이 들어가는데,
                //대표사진 들어나야 하는 경우임(더이상 대표사진 설정클릭 안예)
                //그 경우를 위해서 새로 추가하는 사진을 대표사진으로 처리함. 두번은 그러지 않음.
                isRepresentChanged = true;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).isRepresent()) {
                        arrayList.get(i).setRepresent(false);
                        break;
                    }
                }
                object.setRepresent(true);
            } else {
                // 뷰에서 (텍스트 + 사진) 블럭삭제할 경우, 대표사진 설정되어 있지 않는 문제 차단
                boolean isRepresent = false;
                // Otherwise the photo becomes representative only when no block holds the mark,
                // for example the first photo of a new post or after the marked block was removed.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).isRepresent()) {
                        isRepresent = true;
                        break;
                    }
                }
                if (!isRepresent) {
                    object.setRepresent(true);
                }
            }
            arrayList.add(object);

            // An empty text block after the photo gives the user a place to keep typing below it.
            CommunityWriteObject object2 = new CommunityWriteObject();
            object2.setText("");
            arrayList.add(object2);
            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Called when a dragged row is released: ends edit mode, clears the drag highlight, moves the
     * block from its old to its new index and refreshes. A target index equal to the list size or
     * beyond, such as the footer row, leaves the order unchanged.
     */
    @Override
    public void drop(int from, int to) {
        LogUtil.d("from = " + from + ", to = " + to);
        adapter.setmDragPos(-1);
        listView.setEditMode(false);
        if (to < arrayList.size()) {
            // Removing first and then inserting at the target: moving index 1 to 3 in [A, B, C, D]
            // gives [A, C, D, B].
            CommunityWriteObject obj = arrayList.remove(from);
            arrayList.add(to, obj);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * While dragging, only the highlighted position is passed to the adapter; the block list is
     * reordered once, in drop.
     */
    @Override
    public void drag(int from, int to) {
        LogUtil.d("from = " + from + ", to = " + to);
        adapter.setmDragPos(listView.getmDragPos());
    }

    public EditDragDropListView getEditDragDropListView() {
        return listView;
    }

    /**
     * Returns false, so the list still handles the touch itself. On a press in edit mode the event
     * is passed to the list's intercept handler; otherwise every visible text box loses focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(listView)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    LogUtil.i(event.toString());
                    LogUtil.i("listView.isEditMode() = " + listView.isEditMode());
                    if (listView.isEditMode()) {
                        listView.onInterceptTouchEvent(event);
                    }else {
                        for (int i = 0; i <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition(); i++) {
                            View view = listView.getChildAt(i);
                            LogUtil.i("view = " + view.toString());
                            if (view != null) {
                                EditText editText = (EditText) view.findViewById(R.id.row_commu_write_edittext);
                                if (editText != null) {
                                    editText.clearFocus();
                                }
                            }
                        }
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Applies an action chosen from a block's popup menu 300 ms later: mode 0 deletes the block, 1
     * inserts an empty text block above it, 2 inserts one below it and 3 makes it the
     * representative block. Other mode values do nothing, and index is the block's position in the
     * list.
     */
    public void responseSelectedPopupMenu(int index, int mode) {
        LogUtil.d("index = " + index + ", mode = " + mode);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (mode) {
                        case 0:
                            // Deleting a video while editing an existing post records it, so the
                            // upload sends mp4delyn Y or resends a new video.
                            if (arrayList.get(index).isVod() && intentCmsDbIndex != -1) {
                                //경과기록과 수정시 VOD구분.
                                isVodModifyDel = true;
                            }
                            arrayList.remove(index);
                            boolean isRepresent = false;
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).isRepresent()) {
                                    //대표사진이 남아 있으면 그대로 둔다.
                                    isRepresent = true;
                                    break;
                                }
                            }
                            // 전체 이미지중에 대표이미지가 없을 경우 첫번째 이미지 를 대표사진으로 지정한다.
                            if (!isRepresent) {
                                // The first block with a file, photo or video, takes the mark:
                                // deleting the marked photoA from [text, photoA, photoB] passes it
                                // to photoB.
                                for(int i = 0; i < arrayList.size(); i++) {
                                    if(arrayList.get(i).getFile() != null) {// 텍스트 블럭/이미지 블럭 구별함.
                                        arrayList.get(i).setRepresent(true);
                                        break;//처음것만 적용시킴
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case 1: {
                            //위에 추가
                            CommunityWriteObject object = new CommunityWriteObject();
                            object.setText("");
                            arrayList.add(index, object);
                            // setEditRequestFocus also removes the other blank text blocks, so
                            // inserting next to an empty block does not leave two empty blocks.
                            setEditRequestFocus(index, object);
                            break;
                        }case 2:{
                            //아래로 추가
                            int focusIndex = index + 1;
                            CommunityWriteObject object = new CommunityWriteObject();
                            object.setText("");
                            arrayList.add(focusIndex, object);
                            setEditRequestFocus(focusIndex, object);
                            break;
                        }
                        case 3:
                            // All marks are cleared before the chosen block is marked, so it ends
                            // up as the only representative block.
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).isRepresent()) {
                                    arrayList.get(i).setRepresent(false);
                                }
                            }
                            arrayList.get(index).setRepresent(true);
                            LogUtil.i("리스트 갱신 요청.");
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        }, 300);

    }

    /**
     * '하단 추가/위에 추가'후 강제로 포커스 요청
     */
    private void setEditRequestFocus(int index, CommunityWriteObject object) {
        //index 위치를 제외한 빈 텍스트블럭 삭제.
        LogUtil.e("arrayList = " + arrayList.size());
        LogUtil.e("index = " + index);
        // Walks backwards so a removal does not shift indices still to be visited: removing index
        // 4 and then index 2 keeps index 2 valid.
        int size = arrayList.size() - 1;
        for(int i = size; i > -1; i--) {
            // The block at index is kept, but removals below it shift its position, so it is found
            // again by equals once the blanks are gone.
            if(i!= index) {
                if (arrayList.get(i).getText() != null && arrayList.get(i).getText().trim().equals("")) {
                    LogUtil.i("빈 줄 삭제.");
                    arrayList.remove(i);
                }
            }
        }
        LogUtil.i("리스트 갱신 요청.");
        adapter.notifyDataSetChanged();
        //index다시 잡기.
        for (int i = 0; i < arrayList.size(); i++) {
            if (object.equals((CommunityWriteObject) arrayList.get(i))) {
                index = i;
                LogUtil.d("포커스 받을 인덱스 = " + index);
                setEditRequestFocus(index);
                break;
            }
        }
    }

    /**
     * '하단 추가/위에 추가'후 강제로 포커스 요청
     */
    private void setEditRequestFocus(int focusIndex) {
        LogUtil.d("포커스 받을 인덱스 = " + focusIndex);
        // Waits 300 ms so the target row is laid out. The child index is the list position minus
        // the first visible position: position 7 with first visible 5 is child 2.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("키보드 화면에 보이게 처리...");
                    LogUtil.i("focusIndex = " + focusIndex);
                    LogUtil.i("listView.getFirstVisiblePosition() = " + listView.getFirstVisiblePosition());
                    View view = listView.getChildAt(focusIndex - listView.getFirstVisiblePosition());
                    EditText editText = (EditText) view.findViewById(R.id.row_commu_write_edittext);
                    LogUtil.d("view = " + view);
                    LogUtil.d("editText  =  " + editText);
                    // Clears any text shown in that box, then makes it focusable and focused.
                    editText.setText("");
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Both soft-input calls ask the keyboard to show; a row that is off screen
                    // makes getChildAt return null and the catch logs the failure.
                    imm.showSoftInput(editText, 1);
                    imm.showSoftInputFromInputMethod(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED);
                }catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        }, 300);

    }

    /**
     * Clears the focus of every visible text box; it runs before media is picked and before each
     * upload gathers the blocks.
     */
    private void setListViewClearFocus() {
        try {
            LogUtil.d("arrayList.size() = " + arrayList.size());
            LogUtil.d("listView.getFirstVisiblePosition() = " + listView.getFirstVisiblePosition());
            LogUtil.d("listView.getLastVisiblePosition() = " + listView.getLastVisiblePosition());
            for (int i = 0; i <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition(); i++) {
                View view = listView.getChildAt(i);
                if (view != null) {
                    EditText editText = (EditText) view.findViewById(R.id.row_commu_write_edittext);
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
        }catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Checks a general or group post on the UI thread, shows a confirm dialog and, on OK, runs the
     * whole upload on a new thread. The checks run in order: video service off with a new video, a
     * challenge post without a photo unless every exercise quantity is "0", a missing sub-menu on
     * menu 3, a title shorter than two characters, no board, and no content. Each failing check
     * shows a dialog and returns.
     */
    private void netReqContentsUpload() {
        if (!App.VOD_SERVICE_ON_OFF) {
            // 동영상서비스 온오프 I
            int movCount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getFile() != null && arrayList.get(i).isVod()) {
                    movCount++;
                }
            }
            // An edit that keeps the stored video may go ahead even with the video service off,
            // since no new video is sent.
            if (!isVodModifyDel && isServerVodModifyed && movCount > 0) {
                // 글쓰기 수정이면서 동영상이 한개라도 있으면서 메세지 없는 경우
            } else if (movCount > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
                builder.setMessage(getString(R.string.message_have_added_vod_not_service));
                builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
            // 동영상서비스 온오프 I_끝
        }

        if (bigCategoryIdx == 1) {
            // 챌린지에서 글쓰기시 운동기록이 있는지 여부를 검사 시작
            boolean isRest = false;
            if (intentSendList != null && intentSendList.size() > 0) {
                // 모든 기록이 0이면 쉰 것으로 본다
                isRest = true;
                for (int i = 0; i < intentSendList.size(); i++) {
                    // UNIT_QUAN is compared as text, so only the exact string "0" counts as rest;
                    // "0.0" counts as exercise and the post then needs a photo.
                    if (!intentSendList.get(i).getUNIT_QUAN().equals("0")) {
                        // 운동을 한 기록이 하나라도 있으면 쉰 것이 아니다
                        isRest = false;
                        break;
                    }
                }
            }
            if (BuildConfig.LOGING) LogUtil.d("netReqContentsUpload::챌린지::isRest = " + isRest);
            if (!isRest) {
                // 모두 쉰 경우가 아니면 사진이 있는지 여부 검사
                boolean isCheckFileNull = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    CommunityWriteObject item = arrayList.get(i);
                    if (item.getFile() != null) {
                        isCheckFileNull = true;
                        break;// 사진이 한개라도 있으면 알럿을 띄우지 않고 넘어간다
                    }
                }

                if (!isCheckFileNull) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
                    builder.setMessage(getString(R.string.message_enter_plz_challenge_contents));
                    builder.setPositiveButton(getString(R.string.string_confirm), null);
                    builder.show();
                    return;
                }
            }
            // 챌린지에서 글쓰기시 운동기록이 있는지 여부를 검사 끝
        }

        /*에브리홈 by CMS_DB_index 에서 질문글에서는 무조껀 카테고리 선택 눌러야함*/
        if (isCMSDbIndexWorriesNQuestion() && titleSubView.getTag() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_select_plz_sub_menu));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }
        /*에브리홈 by CMS_DB_index 에서 질문글에서는 무조껀 카테고리 선택 눌러야함_끝*/

        if (subjectEditText.getText().toString().trim().length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_enter_title));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        }

        // A one-character title after trimming fails here: " a " trims to "a".
        if (subjectEditText.getText().toString().trim().length() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_enter_title_2));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        }

        // Group posts skip the board check, because menu_id then carries the group index.
        if (intentGroupIndex == 0 && intentMenuIndex == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_select_board));
            builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        setListViewClearFocus();

        // isCheckFileNull becomes true as soon as a block has non-blank text or a file; a post
        // made only of blank text blocks gets the enter-contents dialog.
        boolean isCheckFileNull = false;
        for (int i = 0; i < arrayList.size(); i++) {
            CommunityWriteObject item = arrayList.get(i);
            if (item.getText() == null || item.getText().trim().length() <= 0) {

            } else {
                isCheckFileNull = true;
                break;
            }

            if (item.getFile() != null) {
                isCheckFileNull = true;
                break;
            }
        }

        if (isCheckFileNull) {
            // With an unknown network state the method returns without a dialog of its own.
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                return;
            }

            String boardName = titleView.getText().toString();
            if (intentGroupIndex > 0) {
                boardName = intentGroupName;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            LayoutInflater inflater = LayoutInflater.from(CommunityWriteActivity.this);

            // The sync checkbox appears only when migration is complete and exercise rows came
            // with the launch; it starts from the stored PREFERENCE_KEY_TRY_CAL_REGIST_ON value.
            if (App.DB_MIGRATION_COMPLETE) {
                if (intentSendList != null && intentSendList.size() > 0) {
                    View view = inflater.inflate(R.layout.view_checkbox2,
                            null);
                    upload = ((CheckBox) view.findViewById(R.id.upload));
                    upload.setChecked(checkedCheck);

                    builder.setView(view);
                }
            }

            builder.setMessage(String.format(getString(R.string.message_community_write_confirm), boardName));

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Database and network work run on this thread; UI changes go through
                        // progressHandler or runOnUiThread.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (App.DB_MIGRATION_COMPLETE) {
                                        if (intentSendList != null && intentSendList.size() > 0) {
                                            if (upload.isChecked()) {
                                                // The rows are written into today's table, taken
                                                // from the device clock, not into the table of
                                                // currentDateObject.
                                                Calendar calendar = Calendar.getInstance();
                                                DateObject date = new DateObject();
                                                date.setYear(calendar.get(Calendar.YEAR));
                                                // Calendar.MONTH is zero-based, so March gives 2,
                                                // and the value is stored as returned.
                                                date.setMonth(calendar
                                                        .get(Calendar.MONTH));
                                                date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                                                DBManager dbManager = new DBManager(CommunityWriteActivity.this,
                                                        DBManager.getTableName(date));

                                                for (int i = 0; i < intentSendList.size(); i++) {
                                                    OneDaySportsCalorieObject item = new OneDaySportsCalorieObject();
                                                    item = intentSendList.get(i);
                                                    if (BuildConfig.LOGING)
                                                        LogUtil.d("OneDaySportsCalorieObject = " + item.toString());

                                                    DBDiaryRowObject row = new DBDiaryRowObject();
                                                    row.setRegKind(4);
                                                    row.setRegName(item.getEI_TITLE());
                                                    // CAL, UNIT_QUAN and FE_IDX arrive as strings and
                                                    // are parsed here; a non-numeric value throws, the
                                                    // outer catch logs it and the upload ends before any
                                                    // request is sent.
                                                    row.setRegCalorie(Float.parseFloat(item.getCAL()));
                                                    row.setRegDate(DBManager.getQueryDateName(date));
                                                    row.setRegSelfInput(item.getTIME_OR_NUM());
                                                    row.setRegQuantity(Float.parseFloat(item.getUNIT_QUAN()));
                                                    row.setRegCmsId(Integer.parseInt(item.getFE_IDX()));
                                                    row.setRegSportIntensity(item.getUNIT_NO());
                                                    dbManager.insertDailyRowData(row);
                                                }
                                                dbManager.close();

                                                SharedPreferences sp = getSharedPreferences("Diet", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putBoolean(
                                                        "PREFERENCE_KEY_TRY_CAL_REGIST_ON", true);
                                                editor.apply();
                                            } else {
                                                SharedPreferences sp = getSharedPreferences("Diet", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putBoolean(
                                                        "PREFERENCE_KEY_TRY_CAL_REGIST_ON", false);
                                                editor.apply();
                                            }
                                        }
                                    }

                                    // Without the nickname cookie the user is asked to log in and
                                    // nothing is sent; the finally below still hides the progress
                                    // dialog.
                                    String nick_idx = App.getCookieDtNickIdx();
                                    if (nick_idx != null) {
                                        // 구글 트래커
                                        try {
                                            mTracker.send(new HitBuilders.EventBuilder()
                                                    .setCategory(getString(R.string.tracker_category_write_commu))
                                                    .setAction(getString(R.string.tracker_action_click))
                                                    .setLabel(subjectEditText.getText().toString().trim())
                                                    .build());
                                        } catch (Exception e) {
                                            LogUtil.e();
                                        }
                                        // 구글 트래커_끝
                                    } else {
                                        alertShowLogin();
                                        return;
                                    }
                                    LogUtil.d("nick_idx = " + nick_idx);

                                    StringBuilder str = new StringBuilder();
                                    int count = 0;

                                    ArrayList<File> file = new ArrayList<File>();
                                    ArrayList<File> vodFile = new ArrayList<File>();
                                    ArrayList<Uri> vodUri = new ArrayList<Uri>();
                                    int vodCount = 0;

                                    // Serialises the blocks in order: text becomes the text plus
                                    // ###DASIN_ROW_END###, a photo becomes ###DASIN### and a video
                                    // ###DASIN_MOV###, each closed by the same row end, and blank
                                    // text blocks are skipped. For [text "Hi", photo, blank,
                                    // marked photo] the contents are
                                    // "Hi###DASIN_ROW_END######DASIN######DASIN_ROW_END######DASIN######DASIN_ROW_END###"
                                    // with repre_img 2.
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        if (arrayList.get(i).getText() != null && arrayList.get(i).getText().trim().length() > 0) {
                                            // Text containing http in any letter case goes through
                                            // httpTransformation, which wraps each link in
                                            // ###AS### and ###AE### markers.
                                            if (arrayList.get(i).getText().toUpperCase().contains("HTTP")) {
                                                str.append(httpTransformation(arrayList.get(i).getText()));
                                            } else {
                                                str.append(arrayList.get(i).getText());
                                            }
                                            str.append("###DASIN_ROW_END###");
                                        } else if (arrayList.get(i).getFile() != null && !arrayList.get(i).isVod()) {
                                            count++;
                                            str.append("###DASIN###");
                                            file.add(arrayList.get(i).getFile());
                                            str.append("###DASIN_ROW_END###");

                                            if (arrayList.get(i).isRepresent()) {
                                                // vodCount receives the 1-based number of the
                                                // representative photo, 3 for the third photo; it
                                                // stays 0 when no block is marked.
                                                vodCount = count;
                                            }
                                        } else if (arrayList.get(i).getFile() != null && arrayList.get(i).isVod()) {
                                            str.append("###DASIN_MOV###");
                                            vodFile.add(arrayList.get(i).getFile());
                                            vodUri.add(arrayList.get(i).getUri());
                                            str.append("###DASIN_ROW_END###");

                                            if (arrayList.get(i).isRepresent()) {
                                                // 21 marks the video as representative, matching the
                                                // upImg21 part; SettingContent reads REPRE_IMG 21
                                                // back the same way.
                                                vodCount = 21;
                                            }
                                        }
                                    }

                                    // The keys are written as form fields in this order, and each
                                    // value is looked up in params by its key.
                                    String[] keys = {"menu_id", "title", "contents", "idx", "Dt_NickIdx", "t_o_e", "badge_menu_id", "repre_img", "wm_coor", "mp4delyn"};
                                    Map<String, String> params = new HashMap<String, String>();
                                    if (intentGroupIndex > 0) {
                                        params.put(keys[0], String.valueOf(intentGroupIndex));
                                    } else {
                                        params.put(keys[0], String.valueOf(intentMenuIndex));
                                    }
                                    params.put(keys[1], subjectEditText.getText().toString().trim());
                                    params.put(keys[2], str.toString());
                                    // An empty idx creates a new post; a number edits the stored
                                    // post with that index.
                                    params.put(keys[3], intentCmsDbIndex == -1 ? "" : String.valueOf(intentCmsDbIndex));
                                    params.put(keys[4], nick_idx);
                                    params.put(keys[5], String.valueOf(apiTOE));
                                    params.put(keys[6], getBadgeMenuId());
                                    params.put(keys[7], String.valueOf(vodCount));                                    // 워터마크
                                    if (intentMenuIndex == 4 && isWaterMark) {
                                        params.put(keys[8], "C");
                                    } else {
                                        params.put(keys[8], "");
                                    }
                                    // 워터마크_끝
                                    // 글쓰기 수정이면서 vod기존삭제 vod(전송) 없을때
                                    boolean isVodModify = false;
                                    // An edit that deleted the stored video and adds none sends
                                    // mp4delyn Y.
                                    if (isVodModifyDel && isServerVodModifyed && vodFile.size() == 0) {
                                        isVodModify = false;
                                        params.put(keys[9], "Y");
                                    }
                                    // 글쓰기 수정이면서 vod삭제 없음 vod(전송) 있음
                                    else if (!isVodModifyDel && isServerVodModifyed && vodFile.size() > 0) {
                                        isVodModify = true;
                                        params.put(keys[9], "");
                                    } else {
                                        isVodModify = false;
                                        params.put(keys[9], "");
                                    }

                                    String req = null;
                                    // Four endpoints: group or board, each with a video variant
                                    // that is used only when a new video file is sent.
                                    if (intentGroupIndex > 0) {
                                        if (vodFile.size() > 0 && !isVodModify) {
                                            req = getString(R.string.url_api_community_group_reg_vod);
                                        } else {
                                            req = getString(R.string.url_api_community_group_reg);
                                        }
                                    } else {
                                        if (vodFile.size() > 0 && !isVodModify) {
                                            req = getString(R.string.url_api_community_conts_reg_vod);
                                        } else {
                                            req = getString(R.string.url_api_community_conts_reg);
                                        }
                                        LogUtil.d("req url = " + req);
                                        LogUtil.d("params.toString() = " + params.toString());
                                        LogUtil.d("nick_idx = " + nick_idx);
                                    }

                                    int[] mainPer = {0};
                                    boolean isVod = false;
                                    if (vodFile.size() > 0 && !isVodModify) {
                                        isVod = true;
                                    } else {
                                        isVod = false;
                                    }

                                    // An init message with arg1 of 1 adds a cancel button to the
                                    // progress dialog; it is offered only when a video is
                                    // uploaded.
                                    Message msg = new Message();
                                    msg.what = MESSAGE_WHAT_PROGRESS_INIT; // 업로드 진행창 표시
                                    msg.arg1 = isVod ? 1 : 0;
                                    progressHandler.sendMessage(msg);
                                    multipart = new MultipartUtility2(req, "utf-8", new MultipartUtility2.FileUploadListener() {
                                        public void onUpdateProgress(final int percentage,
                                                                     long uploadedKiloBytes, long sendLength) {
                                            float numSize = 0, svrNumSize = 0;
                                            String stringKB = "MB";

                                            // Units follow sendLength: with sendLength 10,485,760
                                            // and uploadedKiloBytes 3,145,728 both are divided by
                                            // 1024 twice, shown as "3.0MB/10.0MB"; with 5120 and
                                            // 2048 they show "2.0KB/5.0KB".
                                            if (sendLength >= 1024 * 1024) {
                                                numSize = ((float) (uploadedKiloBytes) / 1024) / 1024;
                                                svrNumSize = ((float) (sendLength) / 1024) / 1024;
                                            } else if (sendLength < 1024 * 1024 && sendLength >= 1024) {
                                                numSize = ((float) (uploadedKiloBytes) / 1024);
                                                svrNumSize = ((float) (sendLength) / 1024);
                                                stringKB = "KB";
                                            } else if (sendLength < 1024) {
                                                numSize = ((float) (uploadedKiloBytes));
                                                svrNumSize = ((float) (sendLength));
                                                stringKB = "B";
                                            }

                                            LogUtil.i(numSize + stringKB + "/"
                                                    + svrNumSize + stringKB);

                                            final float mbNumSize = numSize;
                                            final String mbCheckString = stringKB;
                                            final float mbTotalSize = svrNumSize;

                                            // The update is posted to the handler first and then
                                            // sent as a message, so it joins the main looper queue
                                            // behind messages already queued.
                                            progressHandler.post(new Runnable() {

                                                public void run() {
                                                    Message msg1 = new Message();
                                                    msg1.what = MESSAGE_WHAT_PROGRESS_UPDATE; // 진행률 갱신
                                                    msg1.arg1 = percentage;
                                                    msg1.obj = "업로드중 "
                                                            + String.format("%.1f", mbNumSize)
                                                            + mbCheckString
                                                            + "/"
                                                            + String.format("%.1f", mbTotalSize)
                                                            + mbCheckString;
                                                    progressHandler.sendMessage(msg1);
                                                    mainPer[0] = percentage;
                                                }
                                            });
                                        }

                                        // Reports a cancel instead of an error when the cancel
                                        // button has set isVodUploadCanceled.
                                        public void onUpdateError() {
                                            Message msg1 = new Message();
                                            if (isVodUploadCanceled) {
                                                msg1.what = MESSAGE_WHAT_PROGRESS_CANCELED; // 전송 취소
                                                msg1.obj = "전송 취소";
                                            } else {
                                                msg1.what = MESSAGE_WHAT_PROGRESS_ERROR; // 전송 오류
                                                msg1.obj = "전송 오류";
                                            }
                                            progressHandler.sendMessage(msg1);
                                        }

                                        public void onUpdateComplete() {
                                            Message msg1 = new Message();
                                            msg1.what = MESSAGE_WHAT_PROGRESS_FILE_COMPLETE; // 업로드 완료
                                            mainPer[0] = 0;
                                            progressHandler.sendMessage(msg1);
                                        }

                                        public void onUpdateInit(String fileName) {
                                            Message msg1 = new Message();
                                            msg1.what = MESSAGE_WHAT_PROGRESS_FILE_INIT; // 파일 업로드 시작
                                            msg1.obj = fileName;
                                            progressHandler.sendMessage(msg1);
                                        }

                                        @Override
                                        public boolean isCanceled() {
                                            // Returns the literal false; cancelling works through
                                            // disConnectConnection from the progress dialog
                                            // instead.
                                            return false;
                                        }
                                    }, isVod);

                                    // Every key is written, including ones whose value is an empty
                                    // string.
                                    for (int i = 0; i < keys.length; i++) {
                                        multipart.addFormField(keys[i], params.get(keys[i]));
                                    }

                                    if (isCMSDbIndexWorriesNQuestion()) {
                                        // The earlier sub-menu check makes sure the tag is set
                                        // before it is cast here.
                                        int titleSubTag = (int) titleSubView.getTag();
                                        multipart.addFormField("sub_menu_id", String.valueOf(titleSubTag));
                                    }

                                    // Photo parts are named upImg1, upImg2 and so on in block
                                    // order, matching the order of the ###DASIN### markers.
                                    for (int i = 0; i < file.size(); i++) {
                                        multipart.addFilePart("upImg" + (i + 1), file.get(i), null, null);
                                    }

                                    // Only the first video is sent, as upImg21; addVod keeps a
                                    // post to a single video block.
                                    if (vodFile.size() > 0 && !isVodModify) {
                                        multipart.addFilePart("upImg" + 21, vodFile.get(0), vodUri.get(0), getContentResolver());
                                    }

                                    LogUtil.d("netReqContentsUpload::intentMenuIndex = " + intentMenuIndex + "//intentGroupIndex = " + intentGroupIndex);
                                    if (intentGroupIndex > 0) {
                                        // A missing tag is sent as "N".
                                        String tag = (String) groupServiceNoticeCheck.getTag();
                                        if (TextUtils.isEmpty(tag)) {
                                            tag = "N";
                                        }
                                        multipart.addFormField("notice_yn", tag);
                                    }

                                    // The literal field end is written last, after every other
                                    // field and file.
                                    multipart.addFormField("field", "end");

                                    // Execute blocks this thread until the server answers and
                                    // returns the response body.
                                    String string = multipart.Execute();

                                    LogUtil.i("resultString = " + string);
                                    try {
                                        JSONObject json = new JSONObject(string);

                                        // Only RESULT Y counts as success; any other value leaves
                                        // the screen open without a message, and a response that
                                        // cannot be parsed shows a transfer error.
                                        if (json.getString("RESULT").equals("Y")) {

                                            String result = json.getString("MSG");

                                            // A non-empty MSG is shown as a toast before the
                                            // follow-up message is handled.
                                            if (!result.equals("")) {
                                                Message msg1 = new Message();
                                                msg1.what = MESSAGE_WHAT_PROGRESS_COMPLETE; // 서버 메세지 표시
                                                msg1.obj = result;
                                                progressHandler.sendMessage(msg1);
                                            }

                                            Message msg1 = new Message();
                                            // A challenge post hands the raw response back through
                                            // ProgressHandler, which sets the result and finishes;
                                            // other posts reload other screens and finish here.
                                            if (bigCategoryIdx == 1) {
                                                msg1.what = MESSAGE_WHAT_CHALLENGE_WRITE_RESPONSE; // 결과를 넘기고 종료
                                                msg1.obj = string;
                                                progressHandler.sendMessage(msg1);
                                            } else {
                                                msg1.what = MESSAGE_WHAT_ROOT_WEBVIEW_RELOAD; // 종료
                                                progressHandler.sendMessage(msg1);
                                                finish();
                                            }
                                        }

                                    } catch (Exception e) {

                                        Message msg1 = new Message();
                                        msg1.what = MESSAGE_WHAT_PROGRESS_ERROR; // 전송 오류
                                        msg1.obj = "전송 오류";
                                        progressHandler.sendMessage(msg1);
                                        LogUtil.e(e);
                                    }

                                } catch (Throwable th) {
                                    LogUtil.e(th);
                                } finally {
                                    // Hides the progress dialog after any success or error message
                                    // already queued, because the handler processes messages in
                                    // the order they were sent.
                                    Message msg1 = new Message();
                                    msg1.what = MESSAGE_WHAT_PROGRESS_HIDE; // 진행창 닫기
                                    progressHandler.sendMessage(msg1);
                                }
                            }
                        }).start();

                    } catch (Throwable th) {
                        LogUtil.e(th);
                    }

                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } else {
            // Nothing but blank text blocks: asks for content and sends nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(R.string.message_enter_contents));
            builder.setPositiveButton(getString(R.string.string_confirm), null);
            builder.show();
            return;
        }
    }

    /**
     * Uploads a full-day diet diary post. After the title and board checks and a confirm, a worker
     * thread serialises the blocks, adds day targets and the rows read from the local database for
     * currentDateObject, attaches the stored diary photos and sends everything with
     * MultipartUtility. It uses the LoadingDialog spinner instead of the progress dialog; success
     * shows MSG as a toast, reloads other screens and finishes.
     */
    private void netReqContentsUploadDietDiary() {
        if (subjectEditText.getText().toString().trim().length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_enter_title_2));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.message_enter_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        } else if (subjectEditText.getText().toString().trim().length() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_enter_title_2));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        } else {
            // This path has no group mode, so a menu index of 0 blocks the post.
            if (intentMenuIndex == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(com.velviza.calorie160105.R.string.message_select_board));
                builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
            setListViewClearFocus();
            // The confirm dialog shows only when the network state is known; otherwise the click
            // does nothing.
            if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
                String titleString = titleView.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(String.format(getString(com.velviza.calorie160105.R.string.message_community_write_confirm), titleString));
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            LoadingDialog.show(CommunityWriteActivity.this, true);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        String nick_idx = App.getCookieDtNickIdx();
                                        if(nick_idx == null) {
                                            alertShowLogin();
                                            return;
                                        }
                                        LogUtil.d("nick_idx = " + nick_idx);
                                        int repreCMSImg = 0;
                                        StringBuilder textBuilder = new StringBuilder();
                                        int cntCMSImg = 0;
                                        ArrayList<File> imgList = new ArrayList<>();
                                        for (int i = 0; i < arrayList.size(); i++) {
                                            if (arrayList.get(i).getText() != null && arrayList.get(i).getText().trim().length() > 0) {
                                                if (arrayList.get(i).getText().toUpperCase().contains("HTTP")) {
                                                    textBuilder.append(httpTransformation(arrayList.get(i).getText()));
                                                } else
                                                    textBuilder.append(arrayList.get(i).getText());
                                                textBuilder.append("###DASIN_ROW_END###");
                                            } else if (arrayList.get(i).getFile() != null) {
                                                cntCMSImg++;
                                                textBuilder.append("###DASIN###");
                                                imgList.add(arrayList.get(i).getFile());
                                                textBuilder.append("###DASIN_ROW_END###");
                                                if (arrayList.get(i).isRepresent()) {
                                                    repreCMSImg = cntCMSImg;
                                                }
                                            }
                                        }
                                        // Form field names in the order they are first written:
                                        // the post fields, then diary text and calorie pairs for
                                        // the row kinds read below, the daily targets and the
                                        // diary day.
                                        final String[] params = new String[]{"menu_id", "title", "contents", "idx", "Dt_NickIdx", "ua_flag", "repre_img", "wm_coor"
                                                , "diary_gubun", "diary_text_1", "unit_calorie_1", "diary_text_2", "unit_calorie_2", "diary_text_3", "unit_calorie_3", "diary_text_4", "unit_calorie_4", "diary_text_5", "unit_calorie_5"
                                                , "prescribe_food_cal", "prescribe_exercise_cal", "diary_day", "diary_text_9", "unit_calorie_9", "diary_text_10", "unit_calorie_10"
                                        };

                                        final Map<String, Object> paramMap = new HashMap<>();

                                        paramMap.put(params[0], String.valueOf(intentMenuIndex));
                                        paramMap.put(params[1], subjectEditText.getText().toString().trim());
                                        paramMap.put(params[2], textBuilder.toString());
                                        paramMap.put(params[3], intentCmsDbIndex == -1 ? "" : String.valueOf(intentCmsDbIndex));
                                        paramMap.put(params[4], nick_idx);
                                        paramMap.put(params[5], "A");
                                        paramMap.put(params[6], String.valueOf(repreCMSImg));
                                        if (intentMenuIndex == 4 && isWaterMark) {
                                            paramMap.put(params[7], "C");
                                        } else {
                                            paramMap.put(params[7], "");
                                        }

                                        // diary_gubun is the literal 99 for the full-day diary.
                                        paramMap.put(params[8], String.valueOf(99));

                                        // currentDateObject supplies both the table name and the
                                        // query date, so the diary launch must pass it.
                                        DBManager dbM = new DBManager(CommunityWriteActivity.this, DBManager.getTableName(currentDateObject));
                                        ProfileCalorieObject profileObject = dbM.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));
                                        // Daily target and exercise values come from the profile
                                        // row of that date.
                                        paramMap.put(params[19], "" + profileObject.getDayTargetCal());
                                        paramMap.put(params[20], "" + profileObject.getDayExercise());
                                        // The hyphens are removed from getDateHynhenFormat's text
                                        // before it is sent as diary_day.
                                        String dateName = currentDateObject.getDateHynhenFormat().replace("-","");
                                        paramMap.put(params[21], dateName);

                                        // The text fields default to empty, so a row kind with no
                                        // rows still sends a value.
                                        paramMap.put(params[9], "");
                                        paramMap.put(params[11], "");
                                        paramMap.put(params[13], "");
                                        paramMap.put(params[15], "");
                                        paramMap.put(params[17], "");
                                        paramMap.put(params[22], "");
                                        paramMap.put(params[23], "");
                                        paramMap.put(params[24], "");
                                        paramMap.put(params[25], "");


                                        // For kinds 300 to 304, 308 and 309 only the last row's
                                        // name is kept, because each loop pass overwrites the same
                                        // key.
                                        ArrayList<DBDiaryRowObject> rowObjects_300 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 300);
                                        for (DBDiaryRowObject rowObject : rowObjects_300) {
                                            paramMap.put(params[9], rowObject.getRegName());
                                        }


                                        // Kinds 0 to 4, 8 and 9 are joined as name@@calorie|| per
                                        // row: two rows give "Rice@@300.0||Soup@@120.0||".
                                        ArrayList<DBDiaryRowObject> rowObjects0 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 0);
                                        StringBuilder strBuilder = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects0) {
                                            strBuilder.append(rowObject.getRegName());
                                            strBuilder.append("@@");
                                            strBuilder.append(rowObject.getRegCalorie());
                                            strBuilder.append("||");
                                        }
                                        paramMap.put(params[10], strBuilder.toString());



                                        ArrayList<DBDiaryRowObject> rowObject_301 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 301);
                                        for (DBDiaryRowObject rowObject : rowObject_301) {
                                            paramMap.put(params[11], rowObject.getRegName());
                                        }


                                        ArrayList<DBDiaryRowObject> rowObjects1 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 1);
                                        StringBuilder strBuilder1 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects1) {
                                            strBuilder1.append(rowObject.getRegName());
                                            strBuilder1.append("@@");
                                            strBuilder1.append(rowObject.getRegCalorie());
                                            strBuilder1.append("||");
                                        }
                                        paramMap.put(params[12], strBuilder1.toString());


                                        ArrayList<DBDiaryRowObject> rowObject_302 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 302);
                                        for (DBDiaryRowObject rowObject : rowObject_302) {
                                            paramMap.put(params[13], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects2 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 2);
                                        StringBuilder strBuilder2 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects2) {
                                            strBuilder2.append(rowObject.getRegName());
                                            strBuilder2.append("@@");
                                            strBuilder2.append(rowObject.getRegCalorie());
                                            strBuilder2.append("||");
                                        }
                                        paramMap.put(params[14], strBuilder2.toString());

                                        ArrayList<DBDiaryRowObject> rowObject_303 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 303);
                                        for (DBDiaryRowObject rowObject : rowObject_303) {
                                            paramMap.put(params[15], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects3 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 3);
                                        StringBuilder strBuilder3 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects3) {
                                            strBuilder3.append(rowObject.getRegName());
                                            strBuilder3.append("@@");
                                            strBuilder3.append(rowObject.getRegCalorie());
                                            strBuilder3.append("||");
                                        }
                                        paramMap.put(params[16], strBuilder3.toString());

                                        ArrayList<DBDiaryRowObject> rowObject_304 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 304);
                                        for (DBDiaryRowObject rowObject : rowObject_304) {
                                            paramMap.put(params[17], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects4 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 4);
                                        StringBuilder strBuilder4 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects4) {
                                            strBuilder4.append(rowObject.getRegName());
                                            strBuilder4.append("@@");
                                            strBuilder4.append(rowObject.getRegCalorie());
                                            strBuilder4.append("||");
                                        }
                                        paramMap.put(params[18], strBuilder4.toString());


                                        ArrayList<DBDiaryRowObject> rowObject_308 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 308);
                                        for (DBDiaryRowObject rowObject : rowObject_308) {
                                            paramMap.put(params[22], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects8 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 8);
                                        StringBuilder strBuilder8 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects8) {
                                            strBuilder8.append(rowObject.getRegName());
                                            strBuilder8.append("@@");
                                            strBuilder8.append(rowObject.getRegCalorie());
                                            strBuilder8.append("||");
                                        }
                                        paramMap.put(params[23], strBuilder8.toString());


                                        ArrayList<DBDiaryRowObject> rowObject_309 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 309);
                                        for (DBDiaryRowObject rowObject : rowObject_309) {
                                            paramMap.put(params[24], rowObject.getRegName());
                                        }

                                        ArrayList<DBDiaryRowObject> rowObjects9 = dbM.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 9);
                                        StringBuilder strBuilder9 = new StringBuilder();
                                        for (DBDiaryRowObject rowObject : rowObjects9) {
                                            strBuilder9.append(rowObject.getRegName());
                                            strBuilder9.append("@@");
                                            strBuilder9.append(rowObject.getRegCalorie());
                                            strBuilder9.append("||");
                                        }
                                        paramMap.put(params[25], strBuilder9.toString());
                                        dbM.close();

                                        String req_url = getString(com.velviza.calorie160105.R.string.url_api_community_diet_conts);
                                        LogUtil.d("req url = " + req_url);
                                        LogUtil.d("params.toString() = " + paramMap.toString());
                                        LogUtil.d("nick_idx = " + nick_idx);
                                        MultipartUtility multipart = new MultipartUtility(req_url, "utf-8");

                                        for (int i = 0; i < params.length; i++) {
                                            multipart.addFormField(params[i], (String) paramMap.get(params[i]));
                                        }
                                        File upFile;
                                        int indexOfPicture = 0;
                                        // Looks for stored diary photos named after the query date
                                        // with suffixes _0 to _4, and below with _8 and _9;
                                        // missing files are skipped.
                                        for (; indexOfPicture < 5; indexOfPicture++) {
                                            File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture);
                                            if (!file.exists())
                                                continue;
                                            try {
                                                // Each found file is copied to a .jpg name, added as
                                                // diary_img_N where N is one above the suffix
                                                // (suffix 0 becomes diary_img_1, suffix 8 becomes
                                                // diary_img_9), and then the copy is deleted.
                                                upFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture + ".jpg");
                                                LogUtil.d("upFile = " + upFile);
                                                FileInputStream fis = new FileInputStream(file);
                                                FileOutputStream fos = new FileOutputStream(upFile);
                                                int nReadsize;
                                                byte[] buffer = new byte[1024];
                                                while ((nReadsize = fis.read(buffer, 0, buffer.length)) != -1) {
                                                    fos.write(buffer, 0, nReadsize);
                                                }
                                                fos.close();
                                                fis.close();
                                                multipart.addFilePart("diary_img_" + (indexOfPicture + 1), upFile);
                                                upFile.delete();
                                                LogUtil.d("diary_img_" + (indexOfPicture + 1));
                                            } catch (Exception e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (Exception e1) {
                                                    LogUtil.e(e1);
                                                }
                                            }
                                        }
                                        for (indexOfPicture = 8; indexOfPicture < 10; indexOfPicture++) {
                                            File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture);
                                            if (!file.exists())
                                                continue;
                                            try {
                                                upFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + indexOfPicture + ".jpg");
                                                LogUtil.d("upFile = " + upFile);
                                                FileInputStream fis = new FileInputStream(file);
                                                FileOutputStream fos = new FileOutputStream(upFile);
                                                int nReadsize;
                                                byte[] buffer = new byte[1024];
                                                while ((nReadsize = fis.read(buffer, 0, buffer.length)) != -1) {
                                                    fos.write(buffer, 0, nReadsize);
                                                }
                                                fos.close();
                                                fis.close();
                                                multipart.addFilePart("diary_img_" + (indexOfPicture + 1), upFile);
                                                upFile.delete();
                                                LogUtil.d("diary_img_" + (indexOfPicture + 1));
                                            } catch (Exception e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (Exception e1) {
                                                    LogUtil.e(e1);
                                                }
                                            }
                                        }
                                        multipart.addFormField("field", "end");

                                        for (int i = 0; i < params.length; i++) {
                                            multipart.addFormField(params[i], (String) paramMap.get(params[i]));
                                        }


                                        // The post's own photos go in as upImg1 onwards, in block
                                        // order.
                                        for (int i = 0; i < imgList.size(); i++) {
                                            multipart.addFilePart("upImg" + (i + 1), imgList.get(i));
                                        }

                                        // finish sends the request and returns the response body
                                        // as text.
                                        final String result = multipart.finish();
                                        LogUtil.i("result = " + result);
                                        // Only a response whose RESULT is "Y" leads to the toast, the
                                        // reloads and finish(). Otherwise the activity stays open
                                        // with the entered content.
                                        if ("Y".equals(new JSONObject(result).optString("RESULT"))) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        JSONObject jsonObj = new JSONObject(result);
                                                        String msg = jsonObj.getString("MSG");
                                                        if (msg != null && !msg.equals("")) {
                                                            Toast.makeText(CommunityWriteActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                    try {
                                                        // Reloads the other screens' web views; if any of
                                                        // these calls throws, the empty catch still lets
                                                        // finish run.
                                                        MainActivity.instance.communityFragmentWebViewReload();
                                                        if (MemberInfoActivity.instance != null) {
                                                            MemberInfoActivity.instance.webViewReload();
                                                        }
                                                        if (SimpleWebViewActivity.instance != null) {
                                                            SimpleWebViewActivity.instance.communityFragmentWebViewReload();
                                                            SimpleWebViewActivity.instance.showDialogRecommendReplySettingOn();
                                                        } else {
                                                            MainActivity.instance.showDialogRecommendReplySettingOn();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                    finish();
                                                }
                                            });
                                        }

                                    } catch (Throwable e) {
                                        LogUtil.e(e);
                                    } finally {
                                        // Hides the spinner on success, failure and the login
                                        // return alike.
                                        LoadingDialog.hide();
                                    }
                                }
                            }).start();
                        } catch (Throwable e) {
                            LogUtil.e(e);
                            LoadingDialog.hide();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }


    /**
     * Uploads a diet diary post for one part category. It checks the inputs and confirms; then a
     * worker thread serialises the blocks with photos and at most one video, adds that part's
     * local diary rows, nutrient totals and daily targets, attaches the part's stored photo and
     * sends everything with MultipartUtility2 under the progress dialog.
     */
    private void netReqContentsUploadDietDiaryPart() {

        //VOD 1 이상이면
        if(App.VOD_SERVICE_ON_OFF == false) {
            int vodCount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getFile() != null && arrayList.get(i).isVod())
                    vodCount++;
            }

            // Same rule as the general post: with the video service off, only an edit that keeps
            // the stored video may carry a video block.
            if (isVodModifyDel || isServerVodModifyed == false) {
                if (vodCount > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
                    builder.setMessage(getString(com.velviza.calorie160105.R.string.message_have_added_vod_not_service));
                    builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
            }
        }
        //제목이 없으면.
        String subject = subjectEditText.getText().toString().trim();
        // Only an empty title is refused on this path; a one-character title is accepted.
        if(subject.length() == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_enter_title));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    subjectEditText.requestFocus();
                }
            });
            builder.show();
            return;
        }

        if(intentMenuIndex == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
            builder.setMessage(getString(com.velviza.calorie160105.R.string.message_select_board));
            builder.setPositiveButton(getString(com.velviza.calorie160105.R.string.string_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        setListViewClearFocus();

        //네트워크 상테 여부저오.
        if(AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN){
            return;
        }

        String menuNameString = titleView.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWriteActivity.this);
        builder.setMessage(String.format(getString(com.velviza.calorie160105.R.string.message_community_write_confirm), menuNameString));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                try {
                    new Thread(new Runnable() {
                        public void run() {

                            try{

                                String Dt_NickIdx = App.getCookieDtNickIdx();
                                if(Dt_NickIdx == null){
                                    alertShowLogin();
                                    return;
                                }

                                StringBuilder contentsStringBuilder = new StringBuilder();
                                // imgIndex starts at 1 and counts photos only, so repImgNum is the
                                // 1-based number of the marked photo, or 21 for the video.
                                int imgIndex = 1;
                                ArrayList<File> arrayListFile = new ArrayList<File>();

                                ArrayList<File> arrayListMov = new ArrayList<File>();
                                ArrayList<Uri> arrayListMovUri = new ArrayList<Uri>();

                                int repImgNum = 0;
                                for(int k = 0; k < arrayList.size(); k++){
                                    if(arrayList.get(k).getText() != null && arrayList.get(k).getText().trim().length() > 0){
                                        // 텍스트.
                                        if(arrayList.get(k).getText().toUpperCase().contains("HTTP")){
                                            contentsStringBuilder.append(httpTransformation(arrayList.get(k).getText()));
                                        }else{
                                            contentsStringBuilder.append(arrayList.get(k).getText());
                                        }
                                        contentsStringBuilder.append("###DASIN_ROW_END###");

                                    }else if(arrayList.get(k).getFile() != null && !arrayList.get(k).isVod()){// 이미지.
                                        //자신 포지션 저장.
                                        contentsStringBuilder.append("###DASIN###");
                                        //보낼 파일 리스트에 넣기.
                                        arrayListFile.add(arrayList.get(k).getFile());
                                        contentsStringBuilder.append("###DASIN_ROW_END###");
                                        //대표 구분자
                                        if( arrayList.get(k).isRepresent() == true){
                                            repImgNum = imgIndex;
                                        }
                                        imgIndex++;
                                    }else if(arrayList.get(k).getFile() != null && arrayList.get(k).isVod()){// VOD
                                        //자신 포지션 저장.
                                        contentsStringBuilder.append("###DASIN_MOV###");
                                        arrayListMov.add(arrayList.get(k).getFile());
                                        arrayListMovUri.add(arrayList.get(k).getUri());
                                        contentsStringBuilder.append("###DASIN_ROW_END###");
                                        //대표 구분자
                                        if( arrayList.get(k).isRepresent() == true){
                                            repImgNum = 21;
                                        }
                                    }
                                }

                                String key[] = new String[]{"menu_id", "title", "contents", "idx", "Dt_NickIdx", "ua_flag", "repre_img", "wm_coor",
                                        "diary_gubun", "diary_day", "diary_text", "unit_calorie", "sethour",
                                        "day_cal", "carbohydrate", "protein", "fat", "day_carbohydrate", "day_protein", "day_fat"};
                                Map<String, String> params =  new HashMap<String, String>();
                                params.put(key[0], String.valueOf(intentMenuIndex));
                                params.put(key[1], subjectEditText.getText().toString().trim());
                                params.put(key[2], contentsStringBuilder.toString());
                                params.put(key[3], intentCmsDbIndex == -1 ? "" : String.valueOf(intentCmsDbIndex));
                                params.put(key[4], Dt_NickIdx);
                                params.put(key[5], "A");
                                params.put(key[6], String.valueOf(repImgNum));


                                if(intentMenuIndex == 4 && isWaterMark){
                                    params.put(key[7], "C");
                                }else{
                                    params.put(key[7], "");
                                }

                                // diary_gubun is the part category plus one: category 0 sends 1
                                // and category 9 sends 10.
                                params.put(key[8], String.valueOf(diaryPartCate + 1));
                                params.put(key[9], currentDateObject.getDateHynhenFormat().replace("-", ""));
                                // 일기 구분별로 함께 보낼 행 종류.
                                int index_value = 0;
                                int index_value_min = 0;
                                // Maps the part category to two row kinds: rows of index_value_min
                                // give diary_text and the first row of index_value gives sethour.
                                // Categories other than 1, 2, 3, 4, 8 and 9 use 401 and 300;
                                // category 4 uses 0, which sends sethour empty.
                                switch (diaryPartCate){
                                    case 1:
                                        index_value = 402;
                                        index_value_min = 301;
                                        break;
                                    case 2:
                                        index_value = 403;
                                        index_value_min = 302;
                                        break;
                                    case 3:
                                        index_value = 405;
                                        index_value_min = 303;
                                        break;
                                    case 4:
                                        index_value = 0;
                                        index_value_min = 304;
                                        break;
                                    case 8:
                                        index_value = 404;
                                        index_value_min = 308;
                                        break;
                                    case 9:
                                        index_value = 406;
                                        index_value_min = 309;
                                        break;
                                    default:
                                        index_value = 401;
                                        index_value_min = 300;
                                        break;
                                }

                                DBManager dbManager = new DBManager(CommunityWriteActivity.this,
                                        DBManager.getTableName(currentDateObject));
                                // Only the name of the last row of that kind remains in
                                // diary_text, since each pass overwrites it.
                                ArrayList<DBDiaryRowObject> arrayListDiary = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), index_value_min);
                                for(DBDiaryRowObject dBDiaryRowObject: arrayListDiary){
                                    params.put(key[10], dBDiaryRowObject.getRegName());
                                }

                                // This local arrayList hides the block list field for the rest of
                                // the worker; it holds the diary rows of the part category.
                                ArrayList<DBDiaryRowObject> arrayList = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),
                                        diaryPartCate);
                                StringBuilder stringBuilder = new StringBuilder();

                                for(DBDiaryRowObject dBDiaryRowObject: arrayList){
                                    stringBuilder.append(dBDiaryRowObject.getRegName());
                                    stringBuilder.append("@@");
                                    stringBuilder.append(dBDiaryRowObject.getRegCalorie());
                                    stringBuilder.append("@@");

                                    try{
                                        // Kinds of 4 and above other than 8 and 9 are written as
                                        // exercise, by self-input code: "T" gives "(intensity,
                                        // 30분)", "N" gives "(intensity세트, 3회)", and any other code
                                        // gives "(intensity, 45초)", with the quantity cast to int.
                                        if(dBDiaryRowObject.getRegKind() >= 4 && dBDiaryRowObject.getRegKind() != 8 && dBDiaryRowObject.getRegKind() != 9){
                                            //운동.
                                            if(dBDiaryRowObject.getRegSelfInput().equals("T")){
                                                stringBuilder.append("(" + dBDiaryRowObject.getRegSportIntensity() + ", " + (int)dBDiaryRowObject.getRegQuantity() + "분)");
                                            }else if(dBDiaryRowObject.getRegSelfInput().equals("N")){
                                                stringBuilder.append("(" + dBDiaryRowObject.getRegSportIntensity() + "세트, "  + (int)dBDiaryRowObject.getRegQuantity() + "회)");
                                            }else{
                                                stringBuilder.append("(" + dBDiaryRowObject.getRegSportIntensity() + ", "  + (int)dBDiaryRowObject.getRegQuantity() + "초)");
                                            }
                                        }else{
                                            // Food detail is the portion through
                                            // setUnitTextChanger plus its unit, then the quantity
                                            // as an int plus the food unit; a portion of 0.5 reads
                                            // "1/2".
                                            stringBuilder.append("(" + setUnitTextChanger(dBDiaryRowObject.getRegFoodQuantity()) + dBDiaryRowObject.getRegFoodQuantityUnit() +  ", " + (int)dBDiaryRowObject.getRegQuantity() + dBDiaryRowObject.getRegFoodUnit() + ")");
                                        }
                                    }catch(Exception e){
                                    }
                                    stringBuilder.append("||");
                                }
                                params.put(key[11], stringBuilder.toString());

                                // sethour takes the first row name of kind index_value, or empty
                                // when that kind is 0 or has no rows.
                                if(index_value > 0){
                                    arrayList = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),
                                            index_value);
                                    if(arrayList != null && arrayList.size() > 0){
                                        params.put(key[12], arrayList.get(0).getRegName());
                                    }else
                                        params.put(key[12], "");
                                }else
                                    params.put(key[12], "");

                                // The rows are read again to total the calories and nutrients;
                                // calories are cut to int per row before adding, so 120.7 and 80.6
                                // give 200.
                                ArrayList<DBDiaryRowObject> arrayListReal = new ArrayList<DBDiaryRowObject>();
                                arrayListReal = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),
                                        diaryPartCate);
                                dbManager.close();

                                int dayCalorie = 0;
                                float dayCalCarbo = 0;
                                float dayCalProt = 0;
                                float dayCalFat = 0;
                                if(arrayListReal != null && arrayListReal.size() > 0){
                                    for(DBDiaryRowObject dBDiaryRowObject: arrayListReal){
                                        try{
                                            dayCalorie += (int)dBDiaryRowObject.getRegCalorie();
                                            dayCalCarbo += dBDiaryRowObject.getRegFoodCarbo();
                                            dayCalProt += dBDiaryRowObject.getRegFoodProt();
                                            dayCalFat +=  dBDiaryRowObject.getRegFoodFat();
                                        }catch(Exception e){
                                            LogUtil.e(e);
                                        }
                                    }
                                }
                                params.put(key[13], String.valueOf(dayCalorie));
                                params.put(key[14], String.valueOf(dayCalCarbo));
                                params.put(key[15], String.valueOf(dayCalProt));
                                params.put(key[16], String.valueOf(dayCalFat));

                                // Daily nutrient targets come from the App statics.
                                params.put(key[17], String.valueOf(App.USER_ONE_DAY_CARBO));
                                params.put(key[18], String.valueOf(App.USER_ONE_DAY_PROT));
                                params.put(key[19], String.valueOf(App.USER_ONE_DAY_FAT));

                                String url = getString(com.velviza.calorie160105.R.string.url_api_diary_part_conts_reg_vod);

                                final int[] mainPercent = new int[]{0};
                                // A video block makes the progress dialog offer a cancel button;
                                // this path always posts to the endpoint that accepts video.
                                boolean isVod = arrayListMov.size() > 0;
                                // 업로드 시작
                                Message message0 = new Message();
                                message0.what = MESSAGE_WHAT_PROGRESS_INIT;
                                if(isVod)
                                    message0.arg1 = 1;
                                else
                                    message0.arg1 = 0;

                                progressHandler.sendMessage(message0);

                                multipart = new MultipartUtility2(url, "utf-8", new MultipartUtility2.FileUploadListener() {
                                    @Override
                                    public void onUpdateInit(String title) {
                                        // 업로드 제목
                                        Message message = new Message();
                                        message.what = MESSAGE_WHAT_PROGRESS_FILE_INIT;
                                        message.obj = title;
                                        progressHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void onUpdateProgress(final int percentage, long current, long max) {
                                        String mbCheckString = "MB";
                                        float mbNumSize = 0;
                                        float mbTotalSize = 0;

                                        if(max >= 1048576L){
                                            mbCheckString = "MB";
                                            mbNumSize = (float)current/1024.0F/1024.0F;
                                            mbTotalSize = (float)max/1024.0F/1024.0F;
                                        }else if(max < 1048576L && max >= 1024L){
                                            mbCheckString = "KB";
                                            mbNumSize = (float)current/1024.0F;
                                            mbTotalSize = (float)max/1024.0F;
                                        }else if(max < 1024L){
                                            mbCheckString = "B";
                                            mbNumSize = current;
                                            mbTotalSize = max;
                                        }

                                        LogUtil.i(mbNumSize  + mbCheckString + "/" + mbTotalSize + mbCheckString);

                                        final String checkString = mbCheckString;
                                        final float numSize = mbNumSize;
                                        final float totalSize = mbTotalSize;

                                        progressHandler.post(new Runnable() {
                                            public void run() {

                                                // 업로드 진행 상태
                                                Message message = new Message();
                                                message.what = MESSAGE_WHAT_PROGRESS_UPDATE;
                                                message.arg1 = percentage;
                                                message.obj = "업로드중 " + String.format("%.1f", numSize) + checkString + "/" + String.format("%.1f", totalSize) + checkString;
                                                progressHandler.sendMessage(message);
                                                mainPercent[0] = percentage;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUpdateComplete() {
                                        // 업로드 완료
                                        Message message1 = new Message();
                                        message1.what = MESSAGE_WHAT_PROGRESS_FILE_COMPLETE;
                                        mainPercent[0] = 0;
                                        progressHandler.sendMessage(message1);
                                    }

                                    @Override
                                    public void onUpdateError() {
                                        Message message = new Message();

                                        if (isVodUploadCanceled) {
                                            message.what = MESSAGE_WHAT_PROGRESS_CANCELED;
                                            message.obj = "전송 취소";
                                        } else {
                                            message.what = MESSAGE_WHAT_PROGRESS_ERROR;
                                            message.obj = "전송 오류";
                                        }

                                        progressHandler.sendMessage(message);
                                    }

                                    @Override
                                    public boolean isCanceled() {
                                        return false;
                                    }
                                }, isVod);

                                // The part's stored photo is named after the query date and the
                                // category; when it exists it is copied to a .jpg name, sent as
                                // diary_img and the copy deleted.
                                File copyFile = new File(App.getDirPicturePath() + "/" +
                                        DBManager.getQueryDateName(currentDateObject) + "_" + diaryPartCate);

                                if (copyFile.exists()) {
                                    try {
                                        File imgFile0 = new File(App.getDirPicturePath() + "/" +
                                                DBManager.getQueryDateName(currentDateObject) + "_" + diaryPartCate + ".jpg");

                                        File upFile = imgFile0;

                                        LogUtil.d("upFile = " + upFile);

                                        try {
                                            FileInputStream fis = new FileInputStream(copyFile);
                                            FileOutputStream fos = new FileOutputStream(upFile);
                                            byte[] b = new byte[1024];
                                            int cnt = 0;

                                            // 카피파일의 스트림에서 복사본으로 업데이트
                                            while ((cnt = fis.read(b, 0, b.length)) != -1) {
                                                fos.write(b, 0, cnt);
                                            }

                                            fos.close();
                                            fis.close();

                                            multipart.addFilePart("diary_img", upFile, null, null);

                                            upFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e);
                                    }
                                }

                                // Null values are skipped; diary_text stays null, and so is not
                                // sent, when the part has no row of kind index_value_min.
                                for(int j = 0; j < key.length; j++){
                                    if(params.get(key[j]) != null)
                                    {
                                        multipart.addFormField(key[j], params.get(key[j]));
                                    }
                                }

                                for(int i = 0; i < arrayListFile.size(); i++){
                                    multipart.addFilePart("upImg" + (i+1), arrayListFile.get(i), null, null);
                                }

                                //VOD ====
                                if(arrayListMov.size() > 0){
                                    // Only the first video is sent, as upImg21.
                                    multipart.addFilePart("upImg21", arrayListMov.get(0), arrayListMovUri.get(0), getContentResolver());
                                }
                                //VOD ====

                                multipart.addFormField("field", "end");

                                LogUtil.d("multipart::multipart = " + multipart);
                                LogUtil.d("netReqContentsUpload::intentMenuIndex = " + intentMenuIndex);

                                String resultString = multipart.Execute();

                                LogUtil.i("resultString = " + resultString);

                                try{
                                    JSONObject jsonObject_ = new JSONObject(resultString);
                                    String resutlString = jsonObject_.getString("RESULT");

                                    // Success shows MSG as a toast, reloads other screens and
                                    // finishes; any other RESULT leaves the screen open.
                                    if(resutlString.equals("Y")){
                                        String resultMessage = jsonObject_.getString("MSG");

                                        if(resultMessage != null && !resultMessage.equals("")){
                                            // 결과 메시지
                                            Message message5 = new Message();
                                            message5.what = MESSAGE_WHAT_PROGRESS_COMPLETE;
                                            message5.obj = resultMessage;
                                            progressHandler.sendMessage(message5);
                                        }

                                        // 결과 완료
                                        Message message6 = new Message();
                                        message6.what = MESSAGE_WHAT_ROOT_WEBVIEW_RELOAD;
                                        progressHandler.sendMessage(message6);

                                        finish();

                                    }
                                }catch(Exception e){

                                    Message message = new Message();
                                    message.what = MESSAGE_WHAT_PROGRESS_ERROR;
                                    message.obj = "전송 오류";
                                    progressHandler.sendMessage(message);
                                    LogUtil.e(e);
                                }

                            }catch(Throwable e){
                                LogUtil.e(e);
                            } finally {
                                // 업로드 종료
                                Message message = new Message();
                                message.what = MESSAGE_WHAT_PROGRESS_HIDE;
                                progressHandler.sendMessage(message);
                            }
                        }
                    }).start();
                }catch(Throwable e){
                    LogUtil.e(e);
                }

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();


    }



    private String httpTransformation(String data) {
        StringBuffer contentBuffer = new StringBuffer();
        int httpStartIndex = data.toUpperCase().indexOf("HTTP");
        LogUtil.e("httpStartIndex = " + httpStartIndex);
        // Text before the link is copied only when the link does not start the string.
        if (httpStartIndex > 0) {
            LogUtil.e("1 = " + data.substring(0, httpStartIndex));
            contentBuffer.append(data.substring(0, httpStartIndex));
        }
        contentBuffer.append("###AS###"); // A태그 추가 (시작)
        // Starts from the space position; the branches below pick the nearer of newline and space
        // when one or both exist.
        int httpEndIndex = data.substring(httpStartIndex).indexOf(" ");
        int httpEndIndexEnter = data.substring(httpStartIndex).indexOf("\n");
        int httpEndIndexEmpty = data.substring(httpStartIndex).indexOf(" ");
        if (httpEndIndexEnter > 0 && httpEndIndexEmpty < 0) {
            httpEndIndex = httpEndIndexEnter;
        } else if (httpEndIndexEnter < 0 && httpEndIndexEmpty > 0) {
            httpEndIndex = httpEndIndexEmpty;
        } else if (httpEndIndexEnter > 0 && httpEndIndexEmpty > 0 && httpEndIndexEnter < httpEndIndexEmpty) {
            httpEndIndex = httpEndIndexEnter;
        } else if (httpEndIndexEnter > 0 && httpEndIndexEmpty > 0 && httpEndIndexEnter > httpEndIndexEmpty) {
            httpEndIndex = httpEndIndexEmpty;
        }
        LogUtil.e("data.substring(httpStartIndex) = " + data.substring(httpStartIndex));
        LogUtil.e("httpEndIndex = " + httpEndIndex);
        LogUtil.e("httpEndIndexEnter = " + httpEndIndexEnter);
        LogUtil.e("httpEndIndexEmpty = " + httpEndIndexEmpty);
        if (httpEndIndex < 0) {
            contentBuffer.append(data.substring(httpStartIndex));
            LogUtil.e("2 = " + data.substring(httpStartIndex));
            contentBuffer.append("###AE###"); // A태그 추가 (끝)
        } else {
            contentBuffer.append(data.substring(httpStartIndex, httpStartIndex + httpEndIndex));
            LogUtil.e("2 = " + data.substring(httpStartIndex, httpStartIndex + httpEndIndex));
            contentBuffer.append("###AE###"); // A태그 추가 (끝)
            if (data.substring(httpStartIndex + httpEndIndex).toUpperCase().contains("HTTP")) { // http가 있다면
                contentBuffer.append(httpTransformation(data.substring(httpStartIndex + httpEndIndex)));
            } else {
                contentBuffer.append(data.substring(httpStartIndex + httpEndIndex));
            }
            LogUtil.e("contents = " + contentBuffer.toString());
        }

        return contentBuffer.toString();
    }

    /**
     * Posts to the UI thread because the upload workers call it; Yes opens the account screen and
     * No just closes the dialog.
     */
    private void alertShowLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(CommunityWriteActivity.this);
                dialog.setMessage(getString(R.string.message_login_doit));
                dialog.setNegativeButton(android.R.string.no, null);
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountActivity.startAccountActivity(CommunityWriteActivity.this);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Loads an existing post for editing. It chooses the group or board detail call by
     * intentGroupIndex and, on RESULT Y, hands the JSON to SettingContent, which hides the loading
     * dialog when it is done. Other outcomes show the read-failure toast and hide the dialog,
     * leaving the block list empty.
     */
    private void netReqContents() {
        try {
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                return;
            }
            LoadingDialog.show(CommunityWriteActivity.this, true);

            APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
            Call<String> call;
            if (intentGroupIndex > 0) { // 그룹게시판일 경우 상세
                call = api.requestCommunityGroupInfo(String.valueOf(intentCmsDbIndex));
            } else { // Main
                call = api.requestCommunityInfo(String.valueOf(intentCmsDbIndex));
            }
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    LogUtil.d("TAG", response.code()+"");

                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response.body());
                            if (responseJsonObject.getString("RESULT").equalsIgnoreCase("Y")) {
                               new SettingContent().execute(responseJsonObject);
                            } else {
                                throw new Exception("result n!!");
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                            LoadingDialog.hide();
                        }
                    } else {
                        LogUtil.e("전송에러 response.code(): " + response.code());
                        Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                        LoadingDialog.hide();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                    LoadingDialog.hide();
                }
            });
        } catch (Throwable e) {
            LogUtil.e(e);
            LoadingDialog.hide();
        }
    }


    /**
     * Downloads a URL into the temp folder under "tmp_" plus the last path segment and returns the
     * file, or null on an error; a URL ending in /img/a.jpg is stored as tmp_a.jpg. It is called
     * from SettingContent's background work, so the blocking connection stays off the UI thread.
     */
    public File getRemoteImage(final String url) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URLConnection ucon = new URL(url).openConnection();
            ucon.connect();

            is = ucon.getInputStream();

            String[] fileName = url.split("/");
            File file = new File(App.getDirTempPath() + File.separator + "tmp_" + fileName[fileName.length - 1]);

            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                int readCount = is.read(buffer);
                if (readCount == -1) break;
                fos.write(buffer, 0, readCount);
            }
            fos.flush();
            fos.close();
            is.close();

            return file;
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return null;
    }

    /**
     * Clears the focus of visible text boxes as soon as a touch scroll starts; fling and idle
     * states leave the focus alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        LogUtil.e("view = " + view + ", " + "scrollState = " + scrollState);

      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            for (int i = 0; i <= (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()); i++) {

                View v = listView.getChildAt(i);

                LogUtil.i("v = " + v);

                if (v != null) {
                  EditText et = (EditText) v.findViewById(R.id.row_commu_write_edittext);
                    if(et != null) {
                        et.clearFocus();
                    }
                }
            }
        }
    }

    public int getIntentMenuIndex() {
        return intentMenuIndex;
    }

    /**
     * Applies a board choice. The menu id is stored at once on the calling thread, and the title,
     * arrow, watermark, group notice and sub-menu rows are updated on the UI thread; it is called
     * from the menu-list response and from SettingContent's background work. getMenuIdx must be
     * numeric, or parseInt throws.
     */
    public void setIntentMenuIndex(final MenuData menuData) {

        if(BuildConfig.LOGING) LogUtil.d("setIntentMenuIndex::intentMenuIndex = " + intentMenuIndex);
        this.intentMenuIndex = Integer.parseInt(menuData.getMenuIdx());
        if(BuildConfig.LOGING) LogUtil.d("setIntentMenuIndex::intentMenuIndex = " + intentMenuIndex);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isMenuBlock) {
                    titleView.setText(menuData.getMenuName());
                    menuClickArrowIcon.setVisibility(View.VISIBLE);
                } else {
                    titleView.setText(menuData.getMenuName());
                    menuClickArrowIcon.setVisibility(View.GONE);
                }

                // Applying menu 4 resets the watermark to unchecked, even if the user had checked
                // it earlier.
                if (intentMenuIndex == 4) {
                    waterMarkImageView.setVisibility(View.VISIBLE);
                    waterMarkLine.setVisibility(View.VISIBLE);
                    isWaterMark = false;
                    waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);
                } else if (intentGroupIndex > 0) { // 그룹 공지
                    findViewById(R.id.activity_community_write_cate_layout).setVisibility(View.GONE);

                    waterMarkImageView.setVisibility(View.VISIBLE);
                    waterMarkLine.setVisibility(View.VISIBLE);
                    isWaterMark = false;
                    waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);

                    if(BuildConfig.LOGING) LogUtil.d(TAG, "setIntentMenuIndex::intentGroupNoticeAuth = " + intentGroupNoticeAuth);
                    if(!TextUtils.isEmpty(intentGroupNoticeAuth) && intentGroupNoticeAuth.equalsIgnoreCase("Y")) {
                        groupServiceNoticeInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        groupServiceNoticeInfoLayout.setVisibility(View.GONE);
                    }

                } else {
                    waterMarkImageView.setVisibility(View.GONE);
                    waterMarkLine.setVisibility(View.GONE);
                }

                // SettingContent posts its NOTICE_YN tag update before calling this method, so an
                // edited group post shows its stored notice choice here.
                String groupNoticeYn = (String)groupServiceNoticeCheck.getTag();
                if(BuildConfig.LOGING) LogUtil.d(TAG, "setIntentMenuIndex::notice_yn = " + groupNoticeYn);
                if(!TextUtils.isEmpty(groupNoticeYn) && groupNoticeYn.equalsIgnoreCase("Y")) {
                    groupServiceNoticeCheck.setImageResource(R.mipmap.ico_check_on);
                } else { // Default
                    groupServiceNoticeCheck.setImageResource(R.mipmap.ico_check_off);
                }

                // For menu 3 the stored sub-menu is shown; without one the tag stays null and the
                // general upload asks for a choice.
                if (isCMSDbIndexWorriesNQuestion()) {
                    findViewById(R.id.activity_community_sub_menu_title_layout).setVisibility(View.VISIBLE);
                    if(BuildConfig.LOGING) LogUtil.d(TAG, "setIntentMenuIndex::menuData.getSubMenuData() = " + menuData.getSubMenuData());
                    if (menuData.getSubMenuData() != null) {
                        titleSubView.setTag(menuData.getSubMenuData().getSubMenuId());
                        titleSubView.setText(menuData.getSubMenuData().getSubMenuName());
                    }
                } else {
                    findViewById(R.id.activity_community_sub_menu_title_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 게시판 메뉴 목록을 요청하는 함수
     */
    private void netReqNewMenuInfo() {

        // Fetches the board menu tree, stores it here and on App, and for a new post with a preset
        // menu index applies the matching entry through setIntentMenuIndex. It then requests the
        // sub-menu list; with no network it shows a notice instead.
        try {
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.network_unknown));
                return;
            }
            LoadingDialog.show(CommunityWriteActivity.this, true);

            APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
            Call<String> call = api.requestMenuIdList();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if(BuildConfig.LOGING) LogUtil.d(""+response.code());

                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response.body());
                            CommunityWriteActivity.this.response = NewMenuDataResponse.fromJson(responseJsonObject);
                            App.setResponse(CommunityWriteActivity.this.response);

                            // New posts only: for an edit, SettingContent applies the menu of the
                            // loaded post.
                            if (intentMenuIndex > 0 && intentCmsDbIndex == -1) { // 글 작성할 때에만 처리

                                // Scans every group of the tree; when the id occurs more than
                                // once, the last match is applied.
                                for (int i = 0; i < CommunityWriteActivity.this.response.getData().size(); i++) {
                                    for (int j = 0; j < CommunityWriteActivity.this.response.getData().get(i).getData().size(); j++) {
                                        if (CommunityWriteActivity.this.response.getData().get(i).getData().get(j).getMenuIdx().equals(String.valueOf(intentMenuIndex))) {
                                            setIntentMenuIndex(CommunityWriteActivity.this.response.getData().get(i).getData().get(j));
                                        }
                                    }
                                }
                            }

                            // Sub-menus are requested only after the menu response parsed; a parse
                            // failure skips them.
                            netReqSubMenuInfo();

                        } catch (Exception e) {
                            if(BuildConfig.LOGING) e.printStackTrace();
                        } finally {
                            LoadingDialog.hide();
                        }
                    } else {
                        LogUtil.e("전송에러 response.code(): " + response.code());
                        LoadingDialog.hide();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    LogUtil.e("서버 전송 실패: " + t.getMessage());
                    LoadingDialog.hide();
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 하위 메뉴 목록을 요청하는 함수
     */
    private void netReqSubMenuInfo() {
        // Replaces subMenuDataArrayList with the server's LIST and sorts it, so positions in the
        // sub-menu dialog line up with this order.
        try {
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.network_unknown));
                return;
            }
            LoadingDialog.show(CommunityWriteActivity.this, true);

            APIInterface api = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
            Call<String> call = api.requestSubMenuIdList();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if(BuildConfig.LOGING) LogUtil.d("netReqSubMenuInfo::"+response.code());

                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response.body());

                            if (subMenuDataArrayList == null) {
                                subMenuDataArrayList = new ArrayList<>();
                            }

                            subMenuDataArrayList.clear();

                            JSONArray list = responseJsonObject.getJSONArray("LIST");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject jObj = list.getJSONObject(i);
                                // SUB_MENU_ID must be numeric; a bad entry stops the rebuild and
                                // leaves the entries parsed so far in the cleared list.
                                SubMenuData subMenuData = new SubMenuData(Integer.parseInt(jObj.getString("SUB_MENU_ID")), jObj.getString("SUB_MENU_NAME"));

                                if(BuildConfig.LOGING) LogUtil.d("netReqSubMenuInfo::SubMenuData = " + subMenuData.toString());
                                subMenuDataArrayList.add(subMenuData);
                            }

                            // Sorting uses SubMenuData's own comparison.
                            Collections.sort(subMenuDataArrayList);

                        } catch (Exception e) {
                            if(BuildConfig.LOGING) e.printStackTrace();
                        } finally {
                            LoadingDialog.hide();
                        }
                    } else {
                        LogUtil.e("전송에러 response.code(): " + response.code());
                        LoadingDialog.hide();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    LogUtil.e("서버 전송 실패: " + t.getMessage());
                    LoadingDialog.hide();
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Creates a new horizontal dialog on each call; the field keeps only the newest, and the
     * update and dismiss helpers act on that one.
     */
    private void showDownLoadProgressBar(String message) {

        mDownLoadProgressDialog = new ProgressDialog(this);
        mDownLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownLoadProgressDialog.setMessage(message);
        mDownLoadProgressDialog.show();
    }

    private void showDownLoadProgressBarSpinner(String message) {

        mDownLoadProgressDialog = new ProgressDialog(this);
        mDownLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDownLoadProgressDialog.setMessage(message);
        mDownLoadProgressDialog.show();
    }


    /**
     * Values are percentages, matching the default maximum of 100 that the dialog keeps.
     */
    private void updateDownLoadProgressBar(int value) {
        mDownLoadProgressDialog.setProgress(value);
    }

    private void dismissDownLoadProgressBar() {
        mDownLoadProgressDialog.dismiss();
    }


    /**
     * Loads the training results for the TR row using the nickname cookie. The entry whose MENU_ID
     * equals intentTRMenuIndex starts selected and puts its name in the row; the picker button
     * shows only when more than one entry exists. A failed request, a result other than Y or no
     * network shows a toast and finishes the screen.
     */
    private void netReqTRInfo() {
        try {
            if (AndroidUtil.getNetworkState(CommunityWriteActivity.this) != NetworkInfo.State.UNKNOWN) {
                LoadingDialog.show(CommunityWriteActivity.this, true);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Dt_NickIdx", App.getCookieDtNickIdx());

                LogUtil.d("params.toString() = " + params.toString());

                Retrofit retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m));

                Call<String> requestChallengeEpilogueCall = retrofit.create(APIInterface.class).requestChallengeEpilogue(params);
                requestChallengeEpilogueCall.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.d("TAG", response.code() + "");

                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());

                                if (jsonObject.getString("RESULT").equalsIgnoreCase("Y")) {

                                    JSONArray badge_menu = jsonObject.getJSONArray("BADGE_MENU");

                                    ArrayList<TRData> madeList = new ArrayList<>();
                                    for (int i = 0; i < badge_menu.length(); i++) {

                                        JSONObject menuDataJsonObject = badge_menu.getJSONObject(i);
                                        boolean checked = false;

                                        if (Integer.parseInt(menuDataJsonObject.getString("MENU_ID")) == intentTRMenuIndex) {
                                            checked = true;
                                            CommunityWriteActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        trSelectTextView.setText(menuDataJsonObject.getString("MENU_NAME"));
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }

                                        // Both boolean arguments receive the same value, true only
                                        // for the preset entry.
                                        TRData trData = new TRData(menuDataJsonObject.getString("MENU_ID")
                                                , menuDataJsonObject.getString("MENU_NAME")
                                                , checked, checked);
                                        madeList.add(trData);
                                    }
                                    // New entries are appended, so entries already in trList stay
                                    // in front of them.
                                    trList.addAll(madeList);

                                    CommunityWriteActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (trList.size() > 1) {
                                                trSelectImageButton.setVisibility(View.VISIBLE);
                                            } else {
                                                trSelectImageButton.setVisibility(View.GONE);
                                            }
                                        }
                                    });


                                } else {
                                    String messageR = jsonObject.getString("MSG");
                                    Toast.makeText(CommunityWriteActivity.this, messageR, Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            } catch (Exception e) {
                                LogUtil.e(e);
                                Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } else {
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        call.cancel();
                        Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            } else {
                Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_training_result), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Rebuilds the TR row text from the selection: the name of the selected entry matching
     * intentTRMenuIndex, plus " 외 N건" for the others, so three selected give "<name> 외 2건". When
     * the preset entry is not selected, the text starts empty.
     */
    public void setRefreshTrListTitle() {
        String trTitle = "";
        int selectedCount = 0;

        for (int i = 0; i < trList.size(); i++) {
            LogUtil.i("trList.get(" + i + ").isSelected():" + trList.get(i).isSelected());
            if (trList.get(i).isSelected()) {
                if (Integer.parseInt(trList.get(i).getMenuIdx()) == intentTRMenuIndex) {
                    trTitle = trList.get(i).getMenuName();
                    LogUtil.i("trTitle[" + i + "]:" + trTitle);
                }
                selectedCount++;
            }
        }

        if (selectedCount > 1) {
            trTitle += " 외 " + (selectedCount - 1) + "건";
        }

        LogUtil.i("trTitle:" + trTitle);
        trSelectTextView.setText(trTitle);
    }

    /**
     * For apiTOE 99, joins the menu ids of the selected entries with commas in list order, such as
     * "12,15"; other modes send an empty value.
     */
    private String getBadgeMenuId() {
        String badgeVale = "";
        if (apiTOE == 99) {
            for (int i = 0; i < trList.size(); i++) {
                LogUtil.i("trList.get(" + i + ").isSelected():" + trList.get(i).isSelected());
                if (trList.get(i).isSelected()) {
                    if (badgeVale.equals("")) {
                        badgeVale += trList.get(i).getMenuIdx();
                    } else {
                        badgeVale += "," + trList.get(i).getMenuIdx();
                    }
                }
            }
        } else {
            badgeVale = "";
        }
        return badgeVale;
    }

    /**
     * Keeps a post to one video: with a video block present it shows a notice, otherwise it opens
     * the video popup, whose result onActivityResult checks and attaches.
     */
    private void addVod() {
        try {
            int vodCount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getFile() != null) {
                    if (arrayList.get(i).isVod()) {
                        vodCount++;
                    }
                }
            }

            setListViewClearFocus();

            if (vodCount > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CommunityWriteActivity.this);

                alertDialog.setMessage(getString(R.string.message_have_added_vod));

                alertDialog.setCancelable(false);

                alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();

            } else {
                Intent intent = new Intent(CommunityWriteActivity.this, CommunityVideoPopupActivity.class);
                intent.putExtra("INTENT_KEY_BOOLEAN_DELETE_USE", false);
                startActivityForResult(intent, CommunityVideoPopupActivity.REQUEST_CODE);
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Adds a video block with a thumbnail: a full-screen frame before API 29, or from API 29 the
     * frame at 500 microseconds read through the Uri. The representative mark is handled as for
     * photos, and a trailing empty text block follows the video.
     */
    public void responseVodImageView(String filePath, Uri uri) {
        try {
            if (BuildConfig.LOGING) LogUtil.d("responseVodImageView::filePath = " + filePath);

            if (filePath == null || filePath.equals("")) {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.message_fail_attach_vod));
                return;
            }

            Bitmap thumbnail = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            } else {
                Size size = new Size(96, 96);
                CancellationSignal ca = new CancellationSignal();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(this, uri);
                    thumbnail = retriever.getFrameAtTime(500);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e1) {
                        LogUtil.e(e1);
                    }
                }
            }

            // A blank trailing text block is dropped so the video takes its place.
            if (arrayList.size() > 0) {
                int index = arrayList.size() - 1;
                CommunityWriteObject communityWriteObject = arrayList.get(index);
                if (communityWriteObject.getText() != null && communityWriteObject.getText().toString().trim().length() == 0) {
                    arrayList.remove(index);
                }
            }

            File outputFile = new File(filePath);
            if (BuildConfig.LOGING) LogUtil.d("responseVodImageView::outputFile = " + outputFile + " " + outputFile.exists());
            // A path that no longer exists shows the attach-failure dialog instead of adding a
            // block.
            if (outputFile.exists()) {
                CommunityWriteObject communityWriteObject = new CommunityWriteObject();
                communityWriteObject.setText(null);
                communityWriteObject.setVod(true);
                communityWriteObject.setFile(outputFile);
                communityWriteObject.setUri(uri);
                communityWriteObject.setBitmap(thumbnail);

                if (apiTOE == 1 && isRepresentChanged == false) {
                    isRepresentChanged = true;
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).isRepresent()) {
                            arrayList.get(i).setRepresent(false);
                            break;
                        }
                    }
                    communityWriteObject.setRepresent(true);
                } else {
                    boolean isRepresent = false;
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).isRepresent()) {
                            isRepresent = true;
                            break;
                        }
                    }

                    if (!isRepresent) {
                        communityWriteObject.setRepresent(true);
                    }
                }

                arrayList.add(communityWriteObject);

                CommunityWriteObject communityWriteObject2 = new CommunityWriteObject();
                communityWriteObject2.setText("");
                arrayList.add(communityWriteObject2);

                adapter.notifyDataSetChanged();
            } else {
                DialogUtils.simpleDialog(CommunityWriteActivity.this, getString(R.string.message_fail_attach_vod));
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Connects to an FTP server with a 10-second connect timeout and logs in; on a positive reply
     * it switches to ASCII passive mode and logs the number of listed files. The finally logs out
     * and disconnects whenever the client is still connected.
     */
    public void connnectingwithFTP(String ip, String userName, String pass) {
        FTPClient mFtpClient = new FTPClient();
        try {
            mFtpClient.setConnectTimeout(10 * 1000);
            mFtpClient.connect(InetAddress.getByName(ip));
            boolean status = mFtpClient.login(userName, pass);
            LogUtil.e("isFTPConnected" + String.valueOf(status));
            if (FTPReply.isPositiveCompletion(mFtpClient.getReplyCode())) {
                mFtpClient.setFileType(FTP.ASCII_FILE_TYPE);
                mFtpClient.enterLocalPassiveMode();
                LogUtil.e("Size" + String.valueOf(mFtpClient.listFiles().length));
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mFtpClient.isConnected()) {
                try {
                    mFtpClient.logout();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mFtpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Streams the local file through the given client's storeFile and logs the returned status; an
     * exception is printed and swallowed.
     */
    public void uploadFile(FTPClient ftpClient, File downloadFile, String serverfilePath) {
        try {
            FileInputStream srcFileStream = new FileInputStream(downloadFile);
            boolean status = ftpClient.storeFile("remote ftp path", srcFileStream);
            LogUtil.e("Status" + String.valueOf(status));
            srcFileStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a portion: exactly 0.25, 0.5 and 0.75 become "1/4", "1/2" and "3/4"; other values
     * with a fraction get one decimal (1.3 gives "1.3") and whole values print as integers (2.0
     * gives "2").
     */
    private String setUnitTextChanger(float getUnitValue) {
        String returnUnitValue = "";

        if (getUnitValue == 0.25) {
            returnUnitValue = "1/4";
        } else if (getUnitValue == 0.50) {
            returnUnitValue = "1/2";
        } else if (getUnitValue == 0.75) {
            returnUnitValue = "3/4";
        } else {

            int value = (int) getUnitValue;

            if (getUnitValue - value > 0) {
                returnUnitValue += String.format(String.format("%.1f", getUnitValue));
            } else {
                returnUnitValue += String.format("%d", value);
            }
        }
        return returnUnitValue;
    }

    /**
     * Shows the challenge outcome for a raw post response. With BADGE_COUNT 0 it shows a bottom
     * sheet with the day count that closes on tap or outside touch; otherwise it opens the badge
     * screen with all four values. A null response, or one missing any of the four keys, shows
     * nothing.
     */
    public static void responseChallengeWriteApi(Activity activity, @Nullable String responseStr) {
        if (responseStr == null) {
            if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::데이터 없음 return");
            return;
        }

        int CHALLENGE_COUNT;
        int BADGE_COUNT;
        String BADGE_ICON;
        String CHALLENGE_NAME;

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            CHALLENGE_COUNT = jsonObject.getInt("CHALLENGE_COUNT");
            BADGE_COUNT = jsonObject.getInt("BADGE_COUNT");
            BADGE_ICON = jsonObject.getString("BADGE_ICON");
            CHALLENGE_NAME = jsonObject.getString("CHALLENGE_NAME");
        } catch (Exception e) {
            if (BuildConfig.LOGING) e.printStackTrace();
            return;
        }

        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::CHALLENGE_COUNT = " + CHALLENGE_COUNT);
        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::BADGE_COUNT = " + BADGE_COUNT);
        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::BADGE_ICON = " + BADGE_ICON);
        if (BuildConfig.LOGING) LogUtil.d("responseChallengeWriteApi::CHALLENGE_NAME = " + CHALLENGE_NAME);

        if (BADGE_COUNT == 0) {
            View bottomSheetDialogForBadge = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_challege_one_day_completed, null);

            TextView txt_challenge_finish_day = bottomSheetDialogForBadge.findViewById(R.id.txt_challenge_finish_day);
            txt_challenge_finish_day.setText(String.format(activity.getString(R.string.challenge_bottom_sheet_day_finish), CHALLENGE_COUNT));

            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity, R.style.AppThemeBottomSheet);
            bottomSheetDialogForBadge.setOnClickListener(v -> {
                mBottomSheetDialog.dismiss();
            });

            mBottomSheetDialog.setContentView(bottomSheetDialogForBadge);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            mBottomSheetDialog.show();
        } else {
            Intent intent = new Intent(activity, ChallengeCompleteGetBadgeActivity.class);
            intent.putExtra("CHALLENGE_COUNT", CHALLENGE_COUNT);
            intent.putExtra("BADGE_COUNT", BADGE_COUNT);
            intent.putExtra("BADGE_ICON", BADGE_ICON);
            intent.putExtra("CHALLENGE_NAME", CHALLENGE_NAME);
            activity.startActivity(intent);
        }
    }

    /**
     * Menu 3 needs a sub-menu: it shows the sub-menu row and sends sub_menu_id.
     */
    private boolean isCMSDbIndexWorriesNQuestion() {
        return intentMenuIndex == 3;
    }

    /**
     * Same test for a menu id that is not yet applied, as SettingContent does with the loaded
     * post's MENU_ID.
     */
    private boolean isCMSDbIndexWorriesNQuestion(int getIntentMenuIndex) {
        return getIntentMenuIndex == 3;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Rebuilds the blocks of a loaded post in the background. It reads the title and menu, applies
     * the menu and the notice tag, downloads each image and the video picture, and turns each
     * stored row into a text, photo or video block. onPostExecute sets the title and creates the
     * adapter; a null title means parsing failed.
     */
    class SettingContent extends AsyncTask<JSONObject, Integer, String> {


        @Override
        protected String doInBackground(JSONObject... params) {
            try {
                JSONObject json = params[0];


                String title = json.getString("TITLE");
                String content = json.getString("CONTENTS");
                // REPRE_IMG is the 1-based number of the marked photo, or 21 when the video is
                // marked.
                int representNumber = Integer.parseInt(json.getString("REPRE_IMG"));
                String representVod = json.getString("MP4IMG");
                String menuId = json.getString("MENU_ID");
                String menuName = json.getString("MENU_NAME");

                // In group mode the group name shown in the confirm dialog becomes the loaded
                // MENU_NAME.
                if (intentGroupIndex > 0) {
                    intentGroupName = menuName;
                }

                MenuData menuData = new MenuData();
                menuData.setMenuIdx(menuId);
                menuData.setMenuName(menuName);
                // For menu 3 the stored sub-menu id and name go with the menu, so
                // setIntentMenuIndex shows them and sets the tag.
                if (isCMSDbIndexWorriesNQuestion(Integer.parseInt(menuId))) {
                    int subMenuId = Integer.parseInt(json.getString("SUB_MENU_ID"));
                    String getSubMenuName = json.getString("SUB_MENU_NAME");
                    SubMenuData subMenuData = new SubMenuData(subMenuId, getSubMenuName);
                    menuData.setSubMenuData(subMenuData);

                    if (BuildConfig.LOGING) LogUtil.d("고민&질문 유형 일 경우::SubMenuData = " + subMenuData);
                }

                if (intentGroupIndex > 0) {
                    final String notice_yn = json.getString("NOTICE_YN");

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            groupServiceNoticeCheck.setTag(notice_yn);
                        }
                    });
                }

                setIntentMenuIndex(menuData);

                JSONArray thumbnail = json.getJSONArray("THUMBNAIL");
                ArrayList<String> thumbnailList = new ArrayList<String>();
                for (int i = 0; i < thumbnail.length(); i++) {
                    // Collection stops at the first empty URL, so THUMBNAIL entries after a blank
                    // one are ignored.
                    if (thumbnail.getString(i).equals(""))
                        break;
                    thumbnailList.add(thumbnail.getString(i));
                }


                LogUtil.d("title = " + title);
                LogUtil.d("contents = " + content);
                LogUtil.d("fileUrls = " + thumbnailList);

                // Each row of the stored content is text, an image marker or a video marker
                String[] split = content.split("###DASIN_ROW_END###");
                LogUtil.d("split.length = " + split.length);
                int thumbIdx = 0;
                for (int i = 0; i < split.length; i++) {
                    CommunityWriteObject communityWriteObject = new CommunityWriteObject();
                    System.out.println("split[" + i + "] = " + split[i]);

                    // Each photo marker takes the next thumbnail URL in order; thumbIdx counts
                    // photos from 1 after the increment, so with REPRE_IMG 2 the second photo is
                    // marked.
                    if (split[i].equals("###DASIN###")) {
                        communityWriteObject.setFile(getRemoteImage(thumbnailList.get(thumbIdx)));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 1;
                        options.inPurgeable = true;
                        // The downloaded file is decoded at full size; a failed download leaves a
                        // null file, the path lookup throws, and onPostExecute reports the
                        // failure.
                        communityWriteObject.setBitmap(BitmapFactory.decodeFile(communityWriteObject.getFile().getAbsolutePath(), options));

                        if (++thumbIdx == representNumber) {
                            communityWriteObject.setRepresent(true);
                        }
                    } else if (split[i].equals("###DASIN_MOV###")) {
                        // The video block's file and bitmap come from the MP4IMG URL, and
                        // isServerVodModifyed records that the post already has a video on the
                        // server.
                        communityWriteObject.setFile(getRemoteImage(representVod));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 1;
                        options.inPurgeable = true;
                        communityWriteObject.setBitmap(BitmapFactory.decodeFile(communityWriteObject.getFile().getAbsolutePath(), options));

                        communityWriteObject.setVod(true);
                        isServerVodModifyed = true;
                        if (representNumber == 21) {
                            communityWriteObject.setRepresent(true);
                        }
                    } else {
                        // Link markers are stripped so the text shows plain URLs;
                        // httpTransformation adds them again on upload.
                        communityWriteObject.setText(split[i].replace("###AS###", "").replace("###AE###", ""));
                    }

                    arrayList.add(communityWriteObject);
                    LogUtil.i("arrayList = " + arrayList);
                }

                // A post ending with a photo or a video gets a trailing empty text block, as
                // attaching media would leave it.
                if (split[split.length - 1].equals("###DASIN###")) {
                    CommunityWriteObject lastDasin = new CommunityWriteObject();
                    lastDasin.setText("");
                    arrayList.add(lastDasin);
                }

                if (split[split.length - 1].equals("###DASIN_MOV###")) {
                    CommunityWriteObject lastDasin = new CommunityWriteObject();
                    lastDasin.setText("");
                    arrayList.add(lastDasin);
                }

                return title;
            } catch (Throwable e) {
                LogUtil.e(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String title) {
            try {
                if (title == null) throw new IOException("파싱 에러.");
                subjectEditText.setText(title);
                // The adapter is created here for edits, since onCreate creates one only for new
                // posts.
                adapter = new CommunityWriteAdapter(CommunityWriteActivity.this, arrayList);
                listView.setAdapter(adapter);
            } catch (Throwable e) {
                try {
                    LogUtil.e(e);
                    Toast.makeText(CommunityWriteActivity.this, getString(R.string.message_fail_read_board), Toast.LENGTH_SHORT).show();
                } catch (Throwable e1) {
                    LoadingDialog.hide();
                    throw e1;
                }
            }

            // Hides the loading dialog that netReqContents showed before the request.
            LoadingDialog.hide();
            super.onPostExecute(title);
        }
    }


    /**
     * Attaches queued gallery photos one per message on the main looper: each message attaches the
     * head of selectedItems, updates the progress, removes it and sends the next message, and an
     * empty queue dismisses the dialog. The activity is held weakly, and the chain stops once it
     * is gone.
     */
    public static class ResponsePictureImageHandler extends Handler {

        private final WeakReference<CommunityWriteActivity> main;

        public ResponsePictureImageHandler(CommunityWriteActivity activity, Looper looper) {
            super(looper);
            this.main = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            CommunityWriteActivity activity = main.get();
            if (activity == null) return;

            if (activity.selectedItems != null && activity.selectedItems.size() > 0) {
                ImageInMediaStoreData imageData = activity.selectedItems.get(0);

                File file = new File(imageData.get_imgPath());

                if (BuildConfig.LOGING) LogUtil.d("responsePictureImageHandler::imageData.get_imgPath()=" + imageData.get_imgPath());
                if (BuildConfig.LOGING) LogUtil.d("responsePictureImageHandler::file = " + file + ", exites() = " + file.exists());

                activity.responsePictureImageView(file, imageData.get_Uri());

                // Progress is taken before the head is removed: with 5 queued in total and 4 still
                // queued, it is (5 - 4) * 100 / 5 = 20.
                final int prog = (activity.selectedTotalCount - activity.selectedItems.size()) * 100 / activity.selectedTotalCount;
                activity.updateDownLoadProgressBar(prog);

                activity.selectedItems.remove(0);

                // Sending the next message instead of looping lets the main looper draw between
                // photos.
                activity.responsePictureImageHandler.sendEmptyMessage(0);
            } else {
                activity.dismissDownLoadProgressBar();
                activity.selectedTotalCount = 0;
            }

            super.dispatchMessage(msg);
        }
    }

    /**
     * Updates the upload progress dialog and reports upload results to other screens.
     */
    public static class ProgressHandler extends Handler {
        private final WeakReference<CommunityWriteActivity> main;

        public ProgressHandler(CommunityWriteActivity obActivityMain, Looper loop)
        {
            super(loop);
            main = new WeakReference<CommunityWriteActivity>(obActivityMain);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Messages that arrive after the activity is gone are dropped.
            final CommunityWriteActivity act = main.get();
            if (act == null) return;
            switch (msg.what)
            {
                // Show a new progress dialog; arg1 == 1 adds a cancel button
                case MESSAGE_WHAT_PROGRESS_INIT:
                {
                    // A dialog still showing is dismissed before a new one takes its place.
                    if(act.progressDialog != null) {
                        if(act.progressDialog.isShowing())
                            act.progressDialog.dismiss();
                    }
                    act.progressDialog = new ProgressDialog(act);
                    act.progressDialog.setMax(100);
                    act.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    act.progressDialog.setProgress(0);
                    act.progressDialog.setMessage("업로드 준비중 입니다.");
                    act.progressDialog.setIndeterminate(true);
                    act.progressDialog.setCancelable(false);
                    if(msg.arg1 == 1) {
                        act.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "등록 취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Disconnects the running upload; the flag lets onUpdateError
                                // report a cancel instead of an error.
                                act.multipart.disConnectConnection();
                                act.isVodUploadCanceled = true;
                                dialog.dismiss();
                            }
                        });
                    }
                    act.progressDialog.show();
                    break;
                }

                // Reset the progress and switch to determinate mode
                case MESSAGE_WHAT_PROGRESS_FILE_INIT:
                {
                    // Switches to a determinate bar titled with the file name from onUpdateInit.
                    act.progressDialog.setMax(100);
                    act.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    act.progressDialog.setProgress(0);
                    act.progressDialog.setMessage((String) msg.obj);
                    act.progressDialog.setIndeterminate(false);
                    break;
                }

                // Update message and progress value
                case MESSAGE_WHAT_PROGRESS_UPDATE:
                {
                    act.progressDialog.setMessage((String) msg.obj);
                    act.progressDialog.setProgress(msg.arg1);
                    break;
                }

                case MESSAGE_WHAT_PROGRESS_HIDE:
                {
                    act.progressDialog.dismiss();
                    break;
                }

                case MESSAGE_WHAT_PROGRESS_ERROR:
                case MESSAGE_WHAT_PROGRESS_COMPLETE: {
                    // This handler already runs on the main looper, so runOnUiThread runs the
                    // toast straight away on this thread.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                    });

                    act.progressDialog.dismiss();
                    break;
                }

                case MESSAGE_WHAT_PROGRESS_CANCELED: {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Clears the cancel flag so a later upload reports errors normally.
                    act.isVodUploadCanceled = false;
                    act.progressDialog.dismiss();
                    break;
                }

                // Reload community pages and offer the recommend-alarm dialog
                case MESSAGE_WHAT_ROOT_WEBVIEW_RELOAD: {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // MainActivity.instance is read without a null check; the other two
                            // screens reload only while their handles are set.
                            MainActivity.instance.communityFragmentWebViewReload();
                            if(MemberInfoActivity.instance != null) {
                                MemberInfoActivity.instance.webViewReload();
                            }

                            if(SimpleWebViewActivity.instance != null) {
                                SimpleWebViewActivity.instance.communityFragmentWebViewReload();
                                SimpleWebViewActivity.instance.showDialogRecommendReplySettingOn();
                            } else {
                                MainActivity.instance.showDialogRecommendReplySettingOn();
                            }
                            // 추천 알람 On Dialog호출
                        }
                    });
                    break;
                }

                // Reload community pages and return the response to the caller
                case MESSAGE_WHAT_CHALLENGE_WRITE_RESPONSE: {
                    act.runOnUiThread(() -> {
                        MainActivity.instance.communityFragmentWebViewReload();
                        if(MemberInfoActivity.instance != null) {
                            MemberInfoActivity.instance.webViewReload();
                        }

                        if(SimpleWebViewActivity.instance != null) {
                            SimpleWebViewActivity.instance.communityFragmentWebViewReload();
                        }
                    });

                    // Returns the raw server response with RESULT_OK under the same key as
                    // INTENT_KEY_STR_CHALLENGE_WRITE_RESPONSE and finishes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("CHALLENGE_WRITE_RESPONSE", (String) msg.obj);
                    act.setResult(RESULT_OK, intent);
                    act.finish();
                    break;
                }
            }
        }
    }
}
