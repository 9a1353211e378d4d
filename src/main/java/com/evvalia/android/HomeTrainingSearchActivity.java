/*
 * Searches home-training entries by keyword and shows the results in a paged ListView. Submitting
 * the keyword box checks the text and requests page 1, and the search button takes the same path.
 * Scrolling to the bottom requests the next page until the server's max page is reached.
 * requestTrainingList sets currentSearchPage and isLock before an async Retrofit call. The
 * callback clears isLock, stores the parsed response for the next scroll check, and either
 * replaces or appends the adapter's rows. The training DB is opened in onCreate before the views
 * are built, because the adapter is given it.
 */
package com.evvalia.android;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.TrainingListAdapter;
import com.evvalia.android.db.DBTrainingClass;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.TrainingData;
import com.evvalia.android.objects.TrainingDataQueryResponse;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeTrainingSearchActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    private final String TAG = HomeTrainingSearchActivity.class.getSimpleName();

    public static final int MYLIST_REFRESH = 0x3341;

    /**
     * Last parsed response, which onScroll reads for the max page. It is null before any search
     * and after a result code of 1000 or a parse error, and while it is null no further pages are
     * requested.
     */
    private TrainingDataQueryResponse searchResponse = null;
    /**
     * One-based page of the last request. It is set before the call goes out and put back to one
     * less if the request fails.
     */
    private int currentSearchPage = 1;
    private ListView trainingSearchListView = null;
    private TrainingListAdapter trainingSearchListAdapter = null;
    private TextView noTrainingListTextView = null;
    /**
     * True while a request is in flight, so onScroll cannot start a second page load over the
     * first.
     */
    private boolean isLock = false;

    private EditText inputKeywordBox = null;
    private ImageButton delButton = null;
    private Button inputKeywordSearchImageView = null;
    /**
     * Keyword sent with every page request, including later pages. It is taken from the box on
     * submit and reset to empty when the box is cleared.
     */
    private String searchKeyword = "";

    private DBTrainingClass trainingDb = null;

    private void initDefaultData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaultData();
        // Must run before initDefaultView because the adapter is built with trainingDb. The
        // adapter gets the DB object whether or not open() succeeded.
        openTrainingDbData();

        setContentView(R.layout.activity_home_training_search);
        initDefaultView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last rows are visible. For example, with 20 rows, 8 visible and the first
        // visible at 12, 12 >= 20 - 8 triggers. Checking totalItemCount != 0 keeps an empty list,
        // where 0 >= 0 holds, from firing.
        if(firstVisibleItem >= (totalItemCount - visibleItemCount) && (totalItemCount != 0) && !isLock) {
            if(searchResponse != null) {
                // Pages run from 1 to getMaxPage(). With a max of 3, once page 3 is loaded nothing
                // more is requested.
                if(currentSearchPage < searchResponse.getMaxPage()) {
                    LogUtil.i("Loading next items");
                    requestTrainingList(HomeTrainingSearchActivity.this, currentSearchPage + 1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initDefaultView() {
        //Google's ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        setSupportActionBar(toolbar);
        //키보드 화살표 클릭시 호출
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //toolbar Title setting
        getSupportActionBar().setTitle(getString(R.string.title_activity_home_training_search));
        // Any exception during view setup is logged, and every step after it is skipped.
        try {
            trainingSearchListView = (ListView)findViewById(R.id.training_searchlistview);
            noTrainingListTextView = (TextView)findViewById(R.id.no_have_training_list);

            delButton = (ImageButton) findViewById(R.id.search_del_imagebutton);

            // Starts with an empty list. setTrainingList appends rows to the adapter's own list,
            // and page 1 results clear it first.
            trainingSearchListAdapter = new TrainingListAdapter(
                    HomeTrainingSearchActivity.this
                    , R.layout.row_training_list
                    , new ArrayList<TrainingData>()
                    , trainingDb
                    , null
                    , true);
            trainingSearchListView.setAdapter(trainingSearchListAdapter);
            // Hidden until the first valid search calls showTrainingList().
            trainingSearchListView.setVisibility(View.INVISIBLE);
            trainingSearchListView.setOnScrollListener(HomeTrainingSearchActivity.this);
            noTrainingListTextView.setVisibility(View.GONE);

            //키보드 입력에 대한 검색 동작 Listener
            inputKeywordBox = (EditText)findViewById(R.id.search_keyword);
            inputKeywordBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    try {
                        LogUtil.d("v = " + v + ", actionId = " + actionId + ", event = " + event);
                        // Accepts the IME done action or any event carrying the Enter key. The
                        // search button reaches here by sending IME_ACTION_DONE.
                        if(actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null &&
                                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ) ) {
                            searchKeyword = (inputKeywordBox.getText()).toString();
                            // An empty keyword, or one of a single character such as "a", only
                            // shows a toast and sends no request.
                            if(searchKeyword.equals("")) {
                                Toast.makeText(HomeTrainingSearchActivity.this, R.string.message_need_search_keyword, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            if(searchKeyword.length() < 2) {
                                Toast.makeText(HomeTrainingSearchActivity.this, R.string.message_more_search_keyword, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            inputKeywordBox.clearFocus();
                            //List 가장 앞으로 이동
                            trainingSearchListView.bringToFront();
                            trainingSearchListView.invalidateViews();
                            //List 보여주기
                            showTrainingList();

                            //트레이닝 리스트 요청
                            requestTrainingList(HomeTrainingSearchActivity.this, 1);
                        }
                    } catch (Throwable e) {
                        LogUtil.e(e);
                    }
                    // Every path returns false, so the editor's default action handling still runs
                    // after the search.
                    return false;
                }
            });

            inputKeywordBox.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the delete button on any change, deletions included. It is hidden
                    // again only when the text becomes empty.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //UI Thread위에서 동작할 코드 작성
                            delButton.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(final Editable s) {
                    // Acts only when the box becomes empty. It resets searchKeyword and hides the
                    // delete button but leaves the shown results in place.
                    if(s.toString().length() < 1) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                searchKeyword = s.toString();
                                //UI Thread위에서 동작할 코드 작성
                                if( s.length() < 1 ) {
                                    delButton.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });

            inputKeywordSearchImageView = (Button)findViewById(R.id.search_imagebutton);
            inputKeywordSearchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reuses the editor-action listener, so the button gets the same keyword
                        // checks and page-1 request.
                        inputKeywordBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    } catch (Throwable e) {
                        LogUtil.e(e);
                    }
                }
            });

            // Clearing the text fires afterTextChanged, which hides this button and empties
            // searchKeyword.
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //keyword 입력 이벤트 지우기
                    inputKeywordBox.setText("");
                }
            });



        } catch(Throwable t) {
            LogUtil.e(t);
        }
    }

    /**
     * Loads one page of search results for searchKeyword, showing a blocking loading dialog until
     * the async callback runs on success or failure.
     */
    private void requestTrainingList(final Context context, final int pageNum) {
        // Set before the call goes out. Both failure paths roll it back to pageNum - 1, so a
        // failed page-1 request leaves it at 0.
        this.currentSearchPage = pageNum;
        LoadingDialog.show(context, false);
        isLock = true;

        // A Retrofit instance is built for each request from the API domain string resource.
        Retrofit retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m));
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<String> call = apiInterface.requestHomeTrainingSearch(searchKeyword, String.valueOf(pageNum));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                LogUtil.d("TAG", response.code() + "");

                // Only HTTP 2xx responses are parsed. Their body is read as a JSON object.
                if (response.isSuccessful()) {
                    LoadingDialog.hide();
                    TrainingDataQueryResponse resultResponse = null;
                    try {
                        TrainingDataQueryResponse parsedResponse = new TrainingDataQueryResponse();
                        parsedResponse = TrainingDataQueryResponse.fromJson(new JSONObject(response.body()));
                        // Result 0 updates the list. Result 1000 shows a network error and leaves
                        // resultResponse null. Any other code keeps the response for paging but
                        // leaves the list unchanged.
                        switch (parsedResponse.getResult()) {
                            case 0:
                                //no have training list
                                if (parsedResponse.getPage() == 1 && parsedResponse.getTrainingList().size() == 0) {
                                    LogUtil.i("showNoHaveCastList()");
                                    showNoHaveCastList();
                                } else {
                                    //page 1일 경우 기존의 데이터 리스트 삭제
                                    if(parsedResponse.getPage() == 1) {
                                        LogUtil.d("기존 리스트 삭제");
                                        trainingSearchListAdapter.getTrainingLists().clear();
                                        trainingSearchListAdapter.notifyDataSetChanged();
                                    }
                                    showTrainingList();
                                    setTrainingList(parsedResponse.getTrainingList());
                                    //page 1일 경우 ListView의 첫번째로 이동
                                    if(parsedResponse.getPage() == 1) {
                                        LogUtil.d("ListView의 처음으로 이동");
                                        trainingSearchListView.setSelected(true);
                                        trainingSearchListView.setSelection(0);
                                    }
                                }
                                resultResponse = parsedResponse;
                                break;
                            case 1000:
                                //request error
                                Toast.makeText(HomeTrainingSearchActivity.this, R.string.error_network_request, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                resultResponse = parsedResponse;
                                break;
                        }
                    } catch (Exception e) {
                        LogUtil.e("e = " + e.getMessage());
                        Toast.makeText(HomeTrainingSearchActivity.this, R.string.error_network_request, Toast.LENGTH_SHORT).show();
                    }
                    // Stored before the lock is released, so the next onScroll sees the new max
                    // page.
                    searchResponse = resultResponse;
                    isLock = false;
                } else {
                    LogUtil.e("전송에러 response.code(): " + response.code());
                    LoadingDialog.hide();
                    // Rolls back so the same page is requested again on the next scroll to the
                    // bottom.
                    currentSearchPage = pageNum - 1;
                    isLock = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Cancels the call object before the page rollback and unlock that follow.
                call.cancel();
                LogUtil.e("서버 전송 실패: " + t.getMessage());
                LoadingDialog.hide();
                currentSearchPage = pageNum - 1;
                isLock = false;
            }
        });
    }

    /**
     * Appends to the adapter's backing list and refreshes the view only when there is at least one
     * row.
     */
    private void setTrainingList(ArrayList<TrainingData> trainingLists) {
        int trainingListsSize = trainingLists.size();
        if(trainingLists != null && trainingListsSize > 0) {
            trainingSearchListAdapter.getTrainingLists().addAll(trainingLists);
            trainingSearchListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the no-results message and hides the list. showTrainingList() reverses this.
     */
    private void showNoHaveCastList() {
        noTrainingListTextView.setVisibility(View.VISIBLE);
        noTrainingListTextView.setText(getString(R.string.message_no_have_training_search_list));
        trainingSearchListView.setVisibility(View.GONE);
    }

    private void showTrainingList() {
        trainingSearchListView.setVisibility(View.VISIBLE);
        noTrainingListTextView.setVisibility(View.GONE);
    }

    /**
     * Returns whether the DB opened. trainingDb is assigned in either case.
     */
    private Boolean openTrainingDbData() {
        trainingDb = new DBTrainingClass(HomeTrainingSearchActivity.this);
        try {
            trainingDb.open();
        }
        catch (Exception e) {
            LogUtil.d("DB 오픈 실패");
            return false;
        }
        return true;
    }
}
