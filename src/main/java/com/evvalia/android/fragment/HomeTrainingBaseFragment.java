/*
 * Shows one tab of the home training list, chosen by the "page" argument as a position in a fixed
 * category list. Position 9 lists workouts saved in the local database, and the other positions
 * page workout items from the server for their category. Server lists load page 1 into a fresh
 * adapter and append later pages as the list is scrolled near its end. isLock, currentPage and the
 * last parsed response together decide whether another page may be requested. The sort buttons
 * restart paging from page 1 in the chosen order, and scrolling also shows or hides the activity's
 * bottom navigation.
 */
package com.evvalia.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.adapter.TrainingListAdapter;
import com.evvalia.android.db.DBTrainingClass;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.TrainingData;
import com.evvalia.android.objects.TrainingDataQueryResponse;
import com.evvalia.android.objects.TrainingMainCateData;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as the click listener of the two sort buttons and as the scroll listener of its own list
 * view, which is set again each time a new adapter is installed.
 */
public class HomeTrainingBaseFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {
    private final String TAG = HomeTrainingBaseFragment.class.getSimpleName();

    // 뷰 객체들
    private int fragNum;
    private ListView trainingListView = null; // 운동 리스트 뷰
    private TrainingListAdapter trainingListAdapter = null; // 운동 리스트 어댑터
    private TextView noTrainingListTextView = null; // 운동 리스트가 없을경우 표시텍스트
    /**
     * Set to the requested page before each call and rolled back by one when the call fails, so
     * the failed page is asked for again. For example, a failing request for page 3 leaves it at
     * 2.
     */
    private int currentPage = 1; // 현재 보고 있는 페이지 페이징 처리용
    private boolean isLock = false;
    private boolean currentSort = false; // false = 등록순, true = 조회순

    private RelativeLayout subMenuLayout = null;
    private LinearLayout subListMenuLayout = null;

    private TextView myAllClearButton = null;
    private TextView regButton = null;
    private TextView hitButton = null;

    private ArrayList<TrainingMainCateData> cateList = new ArrayList<TrainingMainCateData>(); // 카테고리 리스트
    /**
     * Last parsed server result; its max page bounds scroll paging. It becomes null when the
     * server answers 1000 or parsing throws, and then scrolling requests nothing more until a
     * later request sets it again.
     */
    private TrainingDataQueryResponse response = null;

    /**
     * Replaced by a freshly opened instance in openTrainingDbData; server-tab adapters also
     * receive it, and there it is null unless set or opened earlier.
     */
    private DBTrainingClass trainingDb = null;

    /**
     * Message code handled by callbackHandler to rebuild the local list.
     */
    public static final int MYLIST_REFRESH = 0x3341;

    public DBTrainingClass getTrainingDb() {
        return trainingDb;
    }

    public void setTrainingDb(DBTrainingClass trainingDb) {
        this.trainingDb = trainingDb;
    }

    /**
     * The tab position is stored under "page", where onCreate reads it back; it is used as an
     * index into cateList, whose first ten positions run from 0 to 9.
     */
    public static HomeTrainingBaseFragment newInstance(int page) {
        HomeTrainingBaseFragment homeTrainingBaseFragment = new HomeTrainingBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        homeTrainingBaseFragment.setArguments(bundle);
        return homeTrainingBaseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Reads the arguments without a null check, so the fragment is expected to be built
        // through newInstance.
        fragNum = bundle.getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_home_training_list, container, false);

        // 컨트롤 가져옴
        noTrainingListTextView = (TextView) rootView.findViewById(R.id.no_have_training_list);
        trainingListView = (ListView) rootView.findViewById(R.id.homelist);

        subMenuLayout = (RelativeLayout) rootView.findViewById(R.id.activity_ht_sub_menu_my);
        subListMenuLayout = (LinearLayout) rootView.findViewById(R.id.activity_ht_sub_menu_list);
        myAllClearButton = (TextView) rootView.findViewById(R.id.activity_ht_main_menu_my_clear_btn);
        regButton = (TextView) rootView.findViewById(R.id.activity_ht_main_menu_list_regsort_btn);
        hitButton = (TextView) rootView.findViewById(R.id.activity_ht_main_menu_list_hitsort_btn);

        regButton.setOnClickListener(this);
        hitButton.setOnClickListener(this);

        // Registration order starts highlighted to match currentSort starting as false; onClick
        // swaps these colours when the order changes.
        regButton.setBackgroundResource(R.color.b3_orange_550);
        regButton.setTextColor(getResources().getColor(R.color.t1_white));

        hitButton.setBackgroundResource(R.color.b5_grey_80);
        hitButton.setTextColor(getResources().getColor(R.color.t6_grey_750));

        // 카테고리 세팅
        categorySetting();

        // Position 9 is the local list: no server call, no sort bar, only the clear-all menu.
        if(fragNum ==9) {
            openTrainingDbData(); // 내부 디비 오픈
            // 내부 디비에 기록된 운동 데이터 불러오기
            requestTrainingMyList();

            subMenuLayout.setVisibility(View.VISIBLE);
            subListMenuLayout.setVisibility(View.GONE);

            // 내부 디비에 기록된 운동 데이터 전체 삭제 처리
            myAllClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.message_home_training_alldelete));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Any exception from dropping or reloading is only logged, and the
                                // dialog is dismissed either way.
                                getTrainingDb().dropTable();
                                requestTrainingMyList();
                            } catch (Exception e) {
                                LogUtil.e(e);
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            });
        }
        else {
            // 서버로 운동 데이터 요청
            requestTrainingList(getActivity(), 1, currentSort);
            // Server tabs never show the clear-all menu; the sort bar shows for every server tab
            // except position 0.
            subMenuLayout.setVisibility(View.GONE);
            if(fragNum != 0 ) subListMenuLayout.setVisibility(View.VISIBLE);
            else subListMenuLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Given only to the local-list adapter; a MYLIST_REFRESH message rebuilds that list from the
     * database, any other message is only logged, and errors are logged instead of thrown.
     */
    private Handler callbackHandler = new Handler() { // 콜백 핸들러 내부 데이터 and MY 리스트 새로고침
        public void handleMessage(Message msg) {
            try {
                LogUtil.e(msg.toString());
                if (msg.what == MYLIST_REFRESH) {
                    requestTrainingMyList();
                }
            } catch (Throwable t) {
                LogUtil.e(t);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreateView, so the local list is read from the database on
        // creation and again on every resume, with a newly opened DBTrainingClass each time.
        if(fragNum == 9) {
            openTrainingDbData(); // 내부 디비 오픈
            requestTrainingMyList();
        }
    }

    /**
     * The new instance is stored before open is tried, so when open throws, the unopened instance
     * stays in trainingDb and false is returned after logging.
     */
    private Boolean openTrainingDbData() {
        // open db
        trainingDb = new DBTrainingClass(getActivity());
        try {
            trainingDb.open();
        } catch (Exception e) {
            LogUtil.d("DB 오픈 실패");
            return false;
        }
        return true;
    }

    // 화면 스크롤 체크
    private int oldFirstVisibleItem;
    private int oldTop;

    // ListView에서 위로 스크롤시 바텀네비게이션 띄우고 아래로 스크롤시 바텀네비게이션 숨기기 처리
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView popupCastListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Near-end test: with 20 items and 5 visible, it fires once the first visible index
        // reaches 15. An empty list never triggers it.
        if(firstVisibleItem >=  totalItemCount - visibleItemCount && totalItemCount != 0){
            // isLock is set when a request starts and cleared when it ends. While it is set,
            // further scroll events request nothing.
            if(!isLock){
                // A next page is requested only after a response has set the max page, while pages
                // remain, and only for positions 0 to 7.
                LogUtil.i("Loading next items currentMainTabPosition : " + fragNum);
                // 다음 페이지 데이터 불러오기
                if(response != null && currentPage < response.getMaxPage() && fragNum < 8) {
                    LogUtil.i("Loading next items");
                    requestTrainingList(getActivity(), currentPage+1, currentSort);
                }
            }
        }

        // Direction comes from the first child's top offset while the first visible item is
        // unchanged, and from the index change otherwise; an equal offset leaves the navigation as
        // it is.
        View view = popupCastListView.getChildAt(0);
        int top = (view == null) ? 0 : view.getTop();

        if (firstVisibleItem == oldFirstVisibleItem) {
            if (top > oldTop) {
                // Scroll up
                MainActivity.instance.bottomNavigationViewBehaviorShow();
            } else if (top < oldTop) {
                // Scroll down
                MainActivity.instance.bottomNavigationViewBehaviorHide();
            }
        } else {
            if (firstVisibleItem < oldFirstVisibleItem) {
                // Scroll up
                MainActivity.instance.bottomNavigationViewBehaviorShow();
            } else {
                // Scroll down
                MainActivity.instance.bottomNavigationViewBehaviorHide();
            }
        }

        // Kept for comparison on the next scroll event.
        oldTop = top;
        oldFirstVisibleItem = firstVisibleItem;
    }

    // 카테고리 SET
    private void categorySetting() {
        // categorySetting must run before any server request, because requestTrainingList picks
        // cateList.get(fragNum) and sends its first value as the category. Entries are appended,
        // so if the view is created again the list grows, but positions 0 to 9 keep the same
        // entries. Position 9 is the local list and is never sent to the server.
        cateList.add(new TrainingMainCateData("BEST", "인기"));
        cateList.add(new TrainingMainCateData("37", "전신"));
        cateList.add(new TrainingMainCateData("38", "복부"));
        cateList.add(new TrainingMainCateData("39", "상체"));
        cateList.add(new TrainingMainCateData("40", "하체"));
        cateList.add(new TrainingMainCateData("41", "스트레칭"));
        cateList.add(new TrainingMainCateData("42", "댄스"));
        cateList.add(new TrainingMainCateData("43", "요가"));
        cateList.add(new TrainingMainCateData("46", "4주 챌린지"));
        cateList.add(new TrainingMainCateData("-1", "My운동"));

        LogUtil.i(cateList);
    }

    // 서버로 운동 데이터 요청
    private void requestTrainingList(Context pContext, int pPage, boolean pCurrentSort) {

        // Page 1 starts over with an empty adapter and hides the list until the response shows
        // either the list or the empty text; later pages append to the current adapter.
        if (pPage == 1) {
            trainingListAdapter = new TrainingListAdapter(getActivity(), R.layout.row_training_list, new ArrayList<TrainingData>(), trainingDb, null, true);
            trainingListView.setAdapter(trainingListAdapter);

            trainingListView.setVisibility(View.INVISIBLE);
            trainingListView.setOnScrollListener(this);
        }

        // 요청할 때마다 전역변수에도 현재 페이지 할당함.
        currentPage = pPage;

        // isLock stays set until onResponse or onFailure clears it, which blocks scroll paging in
        // between.
        LoadingDialog.show(pContext, false);
        isLock = true;

        LogUtil.d("currentMainTabPosition = " + fragNum);

        Retrofit retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m));
        APIInterface mRequestInterface = retrofit.create(APIInterface.class);

        // Sends this tab's category, the page as a string, and "hit" or "reg" for the sort order.
        Call<String> call = mRequestInterface.requestHomeTrainingList(cateList.get(fragNum).getCateIdx(), String.valueOf(pPage), pCurrentSort ? "hit" : "reg");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.d("TAG", "" + response.code());
                // Only successful HTTP replies are parsed. Result 0 fills the list, 1000 shows an
                // error toast, and any other code is kept as the new response without touching the
                // list.
                if (response.isSuccessful()) {
                    LoadingDialog.hide();

                    TrainingDataQueryResponse result = new TrainingDataQueryResponse();
                    TrainingDataQueryResponse newResponse = null;
                    try {
                        JSONObject jo = new JSONObject(response.body());
                        result = TrainingDataQueryResponse.fromJson(jo);
                        switch (result.getResult()) {
                            case 0:
                                // An empty first page shows the empty text, while an empty later
                                // page only re-shows the list and adds nothing.
                                if(result.getPage() == 1 && result.getTrainingList().size() == 0) {
                                    LogUtil.i("showNoHaveCastList()");
                                    showNoHaveCastList();
                                }
                                else {
                                    if(result.getPage() == 1 ) {
                                        LogUtil.d("기존 리스트 삭제");
                                        trainingListAdapter.getTrainingLists().clear();
                                        trainingListAdapter.notifyDataSetChanged();
                                    }
                                    showTrainingList();
                                    setTrainingList(result.getTrainingList());
                                    //리스트 처음으로 이동
                                    if(result.getPage() == 1) {
                                        LogUtil.d("ListView의 처음으로 이동");
                                        // Only first pages jump to the top, so appended pages keep
                                        // the scroll position.
                                        trainingListView.setSelected(true);
                                        trainingListView.setSelection(0);
                                    }
                                }

                                newResponse = result;
                                break;
                            case 1000:
                                Toast.makeText(App.getContext(), R.string.error_network_request, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                newResponse = result;
                                break;
                        }
                    } catch (Exception e) {
                        LogUtil.e("e = " + e.getMessage());
                        Toast.makeText(App.getContext(), R.string.error_network_request, Toast.LENGTH_SHORT).show();
                    }
                    // newResponse is still null after result 1000 or a parse error, so assigning
                    // it clears response and stops scroll paging.
                    HomeTrainingBaseFragment.this.response = newResponse;
                    isLock = false;
                } else {
                    LogUtil.e("전송에러 response.code(): " + response.code());

                    LoadingDialog.hide();
                    // Rolls currentPage back so that the page which failed is the next one
                    // requested; response keeps its earlier value here.
                    currentPage = pPage - 1;
                    isLock = false;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The loading dialog is hidden and paging is unlocked so the failed page can be
                // requested again. response is left unchanged.
                call.cancel();
                LogUtil.e("서버 전송 실패: " + t.getMessage());

                LoadingDialog.hide();
                currentPage = pPage - 1;
                isLock = false;
            }
        });
    }

    // 내영상 가져오기
    public void requestTrainingMyList() {
        // The local list is always rebuilt from scratch with a new adapter that holds
        // callbackHandler and passes false as the last flag, where server adapters pass true.
        trainingListAdapter = new TrainingListAdapter(getActivity(), R.layout.row_training_list, new ArrayList<TrainingData>(), trainingDb, callbackHandler, false);
        trainingListView.setAdapter(trainingListAdapter);

        trainingListView.setVisibility(View.INVISIBLE);
        trainingListView.setOnScrollListener(this);

        /* DB내용 불러오기 */
        if (trainingDb != null) {
            Cursor cursor = trainingDb.fetchAllList();

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                LogUtil.d("쿼리 불러온 커서 값 : " + cursor);

                ArrayList<TrainingData> lists = new ArrayList<>();

                while (! cursor.isAfterLast()) {
                    // Columns are read by position 0 to 12, so this order must match the table's
                    // column order; _id is only logged.
                    int _id =  cursor.getInt(0);
                    String rowIdx = cursor.getString(1);
                    String rowMainIdx = cursor.getString(2);
                    String rowMainName = cursor.getString(3);
                    String rowSubIdx = cursor.getString(4);
                    String rowSubName = cursor.getString(5);
                    String rowTitle = cursor.getString(6);
                    String rowViewTime = cursor.getString(7);
                    String rowSgoods = cursor.getString(8);
                    String rowPlain = cursor.getString(9);
                    String rowExtime = cursor.getString(10);
                    String rowIntensity = cursor.getString(11);
                    String rowUrl = cursor.getString(12);

                    LogUtil.i("쿼리 불러온 값 _id : " + _id);
                    LogUtil.i("쿼리 불러온 값 rowIdx : " + rowIdx);
                    LogUtil.i("쿼리 불러온 값 rowMainIdx : " + rowMainIdx);
                    LogUtil.i("쿼리 불러온 값 rowMainName : " + rowMainName);
                    LogUtil.i("쿼리 불러온 값 rowSubIdx : " + rowSubIdx);
                    LogUtil.i("쿼리 불러온 값 rowSubName : " + rowSubName);
                    LogUtil.i("쿼리 불러온 값 rowTitle : " + rowTitle);
                    LogUtil.i("쿼리 불러온 값 rowViewTime : " + rowViewTime);
                    LogUtil.i("쿼리 불러온 값 rowSgoods : " + rowSgoods);
                    LogUtil.i("쿼리 불러온 값 rowPlain : " + rowPlain);
                    LogUtil.i("쿼리 불러온 값 rowExtime : " + rowExtime);
                    LogUtil.i("쿼리 불러온 값 rowIntensity : " + rowIntensity);
                    LogUtil.i("쿼리 불러온 값 rowUrl : " + rowUrl);

                    // The two trailing values are filled with "0" for rows read from the database.
                    TrainingData data = new TrainingData(rowIdx, rowMainIdx, rowMainName, rowSubIdx, rowSubName,
                            rowTitle, rowViewTime, rowSgoods, rowPlain, rowExtime, rowIntensity, rowUrl,
                            "0", "0");
                    lists.add(data);

                    cursor.moveToNext();
                }

                if(lists.size() == 0) {
                    showNoHaveCastList();
                }
                else {
                    LogUtil.d("기존 리스트 삭제");
                    trainingListAdapter.getTrainingLists().clear();
                    trainingListAdapter.notifyDataSetChanged();
                    showTrainingList();
                    setTrainingList(lists);
                }
                // The cursor is closed only after every row has been copied into TrainingData
                // objects.
                cursor.close();
            }
            else {
                showNoHaveCastList();
                cursor.close();
            }
        }
    }

    // 홈 화면 리스트에 데이터 SET
    private void setTrainingList(ArrayList<TrainingData> mList) {
        // Appends to the adapter's current items rather than replacing them; callers clear the
        // adapter first when they want a fresh list.
        int count = mList.size();

        if(mList != null && count > 0) {
            trainingListAdapter.getTrainingLists().addAll(mList);
            trainingListAdapter.notifyDataSetChanged();
        }
    }

    // 등록된 데이터가 없으면 표시해줄 텍스트 VISIBLE
    private void showNoHaveCastList() {
        noTrainingListTextView.setVisibility(View.VISIBLE);
        noTrainingListTextView.setText(getString(R.string.message_no_have_training_list));
        trainingListView.setVisibility(View.GONE);
    }


    /**
     * Counterpart of showNoHaveCastList; each makes one view visible and hides the other.
     */
    private void showTrainingList() {
        trainingListView.setVisibility(View.VISIBLE);
        noTrainingListTextView.setVisibility(View.GONE);
    }

    // 하단 정렬메뉴 (등록순, 조회순)
    @Override
    public void onClick(View view) {
        try {
            // Each button acts only when it changes the order: it swaps the highlight colours,
            // flips currentSort and reloads from page 1. Pressing the already active button does
            // nothing.
            if(view.equals(regButton)) {
                if(currentSort) {
                    regButton.setBackgroundResource(R.color.b3_orange_550);
                    regButton.setTextColor(getResources().getColor(R.color.t1_white));
                    hitButton.setBackgroundResource(R.color.b5_grey_80);
                    hitButton.setTextColor(getResources().getColor(R.color.t6_grey_750));

                    currentSort = false;
                    requestTrainingList(getActivity(), 1, currentSort);
                }
            }
            else if(view.equals(hitButton)) {
                if(!currentSort) {
                    regButton.setBackgroundResource(R.color.b5_grey_80);
                    regButton.setTextColor(getResources().getColor(R.color.t6_grey_750));
                    hitButton.setBackgroundResource(R.color.b3_orange_550);
                    hitButton.setTextColor(getResources().getColor(R.color.t1_white));

                    currentSort = true;
                    requestTrainingList(getActivity(), 1, currentSort);
                }
            }
        } catch (Throwable t) {
            // Failures while restyling or starting the request are logged, not thrown.
            LogUtil.e(t);
        }
    }
}
