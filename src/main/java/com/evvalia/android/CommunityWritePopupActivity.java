/*
 * Shows the community menu list as an expandable list in a popup and hands the chosen menu item to
 * the community write screen. onCreate builds the adapter from the menu response held by App. A
 * tap on a child, or on a group holding exactly one item, passes that MenuData to
 * CommunityWriteActivity.instance and closes the popup, so that instance must exist while this
 * popup is open. netReqNewMenuInfo fetches the menu list from the API, parses it into
 * NewMenuDataResponse, stores it in App and refreshes the adapter, with a loading dialog shown
 * during the request and an error dialog on failure.
 */
package com.evvalia.android;

import android.content.pm.ActivityInfo;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.CommunityExpandedMenuListAdapter;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.MenuData;
import com.evvalia.android.objects.NewMenuData;
import com.evvalia.android.objects.NewMenuDataResponse;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 커뮤니티 쓰기 등록 > 메뉴 리스트 팝업
 */
public class CommunityWritePopupActivity extends AppCompatActivity implements View.OnClickListener ,
	ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener{
	
	private ImageView closeImageButton;

	private CommunityExpandedMenuListAdapter adapter;

    private ExpandableListView listView;

    /**
     * Starts as an empty response and is replaced in onCreate by the one held in App; the adapter
     * reads its groups and items from it.
     */
    private NewMenuDataResponse response = new NewMenuDataResponse();
	
	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
        // Called before super.onCreate so vector drawables from resources are enabled before the
        // layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
		super.onCreate( savedInstanceState );

        /***** 향상된 화면 고정 계획 *****/
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.O ) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
        }
        else {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }


        // Any throwable while building the screen is logged and swallowed, leaving the popup open
        // with whatever was set up before it.
        try {
		
			setContentView( R.layout.activity_community_write_menu_popup );
			
			closeImageButton = (ImageView) findViewById( R.id.activity_community_write_popup_top_close_imagebutton );
			listView = (ExpandableListView) findViewById(R.id.activity_community_write_popup_listview);

			closeImageButton.setOnClickListener( this );
            listView.setOnGroupClickListener(this);
            listView.setOnChildClickListener(this);

            // 메뉴 데이터 정보 GET
            response = App.getResponse();

            adapter = new CommunityExpandedMenuListAdapter(this,response);
            listView.setAdapter( adapter );
		}
		catch ( Throwable t ) {
			LogUtil.e( t );
		}
	}
	
	
	@Override
	public void onClick ( View v ) {
		// 종료
		if ( v.equals( closeImageButton )) {
            LogUtil.d("closeImageButton::finish()");
			finish();
		}
	}

    /**
     * 메뉴 리스트 요청 구간.
     *
     */
    private void netReqNewMenuInfo () {
        try {
            // The request is made whenever the network state is anything other than UNKNOWN;
            // UNKNOWN shows a simple dialog instead.
            if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
                LoadingDialog.show(this, true);

                // The Retrofit call returns the body as a raw String, which is parsed below with
                // JSONObject.
                Retrofit retro = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m));
                APIInterface service = retro.create(APIInterface.class);
                Call<String> call = service.requestMenuIdList();

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        LogUtil.d("TAG", "" + response.code());
                        if(response.isSuccessful()){
                            // 성공시.
                            try {
                                JSONObject jObject = new JSONObject(response.body());

                                // The callback parameter named response shadows the field, so the
                                // field is reached through CommunityWritePopupActivity.this. The
                                // parsed result is stored both in App and in the adapter before
                                // the list is redrawn.
                                CommunityWritePopupActivity.this.response = NewMenuDataResponse.fromJson(jObject);
                                LogUtil.d("info sb = " + CommunityWritePopupActivity.this.response.toString());
                                App.setResponse(CommunityWritePopupActivity.this.response);

                                adapter.setResponse(CommunityWritePopupActivity.this.response);
                                adapter.notifyDataSetChanged();

                            } catch (Exception e){
                                // A body that fails to parse shows the network error dialog; the
                                // finally block hides the loading dialog on both outcomes.
                                DialogUtils.showDialog(CommunityWritePopupActivity.this
                                        ,getString(R.string.string_alert)
                                        ,getString(R.string.network_error)
                                        ,getString(R.string.string_confirm));
                            } finally {
                                LoadingDialog.hide();
                            }
                        }else{
                            // A non-2xx response logs the status code, shows the same error dialog
                            // and hides the loading dialog.
                            int code = response.code();
                            LogUtil.e("전송에러 response.code(): " + code);
                            DialogUtils.showDialog(CommunityWritePopupActivity.this
                                    ,getString(R.string.string_alert)
                                    ,getString(R.string.network_error)
                                    ,getString(R.string.string_confirm));
                            LoadingDialog.hide();

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        // A transport failure cancels the call, logs the message, shows the error
                        // dialog and hides the loading dialog.
                        call.cancel();
                        LogUtil.e( "서버 전송 실패: " + t.getMessage() );
                        DialogUtils.showDialog(CommunityWritePopupActivity.this
                                ,getString(R.string.string_alert)
                                ,getString(R.string.network_error)
                                ,getString(R.string.string_confirm));
                        LoadingDialog.hide();
                    }
                });
            }
            else {
                DialogUtils.simpleDialog(CommunityWritePopupActivity.this,getString(R.string.network_unknown));
            }
        } catch (Exception e) {
            LogUtil.e(e);
            Toast.makeText(CommunityWritePopupActivity.this,  getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public boolean onChildClick ( ExpandableListView parent, View v, int groupPosition, int childPosition, long id ) {

        // 커뮤니티 작성 페이지의 멤버변수 반영
        CommunityWriteActivity.instance.setIntentMenuIndex( (MenuData) ((NewMenuData) adapter.getResponse().getData().get(groupPosition)).getData().get(childPosition));
        finish();
        return false;
    }


    @Override
    public boolean onGroupClick ( ExpandableListView parent, View v, int groupPosition, long id ) {

        // A group whose data list holds exactly one item acts as a leaf. That item is sent to the
        // write screen, the popup closes, and returning true consumes the click so the group does
        // not expand.
        LogUtil.e(((NewMenuData) adapter.getResponse().getData().get(groupPosition)).toString());

        // 하위 데이터가 하나뿐이라면?
        if(((NewMenuData) adapter.getResponse().getData().get(groupPosition)).getData().size() == 1){

            // 하위값이 없는 메뉴 그룹 데이터다.
            CommunityWriteActivity.instance.setIntentMenuIndex((MenuData) ((NewMenuData) adapter.getResponse().getData().get(groupPosition)).getData().get(0));
            finish();
            return true;
        }

        // Groups with zero or several items return false, letting the list expand or collapse them
        // normally.
        return false;
    }
}
