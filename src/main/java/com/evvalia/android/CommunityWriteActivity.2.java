package com.evvalia.android;
import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.CommunityWriteAdapter;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.objects.SubMenuData;
import com.evvalia.android.objects.TRData;
import com.evvalia.android.ui.CommunityWriteListPopupDialog;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.view.EditDragDropListView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener, EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener, AbsListView.OnScrollListener {
	
	
	private void bottomNavigationSetting() {
		
		// Bottom padding follows the system bar inset so content stays above the navigation bar.
		// Left, top and right padding are kept. The insets are returned unconsumed so children
		// still receive them.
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
				return windowInsets;
			}
		);
		getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
		// SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26. The light flags give dark icons on the
		// white bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}
	
	public void setTracker(){
		// Google Analytics 로그 수집 시작.
		// Obtain the shared Tracker instance.
		App application = (App) getApplication();
		mTracker = application.getDefaultTracker();
		LogUtil.i("Setting screen name: " + "글쓰기");
		mTracker.setScreenName("글쓰기");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	private final String TAG=this.getClass().getSimpleName();

	public static CommunityWriteActivity instance=null;
	
	private Tracker mTracker;
	
	//Community Recommend Menu Related
	private ArrayList<SubMenuData> subMenuDataArrayList;
	
	private CommunityWriteAdapter adapter=null;
	private CommunityWriteListPopupDialog subMenuDialog=null;

	private ArrayList<CommunityWriteObject> arrayList=null;
	private EditDragDropListView listView;
	private View listFooterView;
	private LinearLayout writeLayout;
	
	private Button registerImageButton;
	private Button cancelImageButton;
	private ImageButton trSelectImageButton;
	
	//Diet Diary Related
	private RelativeLayout dietDiaryInfoLayout;
	private ImageButton dietDiaryInfoCloseImageButton;

	private RelativeLayout dietDiaryPartInfoLayout;
	private ImageButton dietDiaryPartInfoCloseImageButton;
	
	private int trainingGrade=-1;
	
	private TextView waterMarkImageView;
	private boolean isWaterMark=false;
	
	private TextView titleView, titleSubView;
	
	//Picture Related
	private ArrayList<ImageInMediaStoreData> selectedItems=null;
	private int selectedTotalCount=0;
	private RelativeLayout addPictureImageButton;
	private ImageView groupServiceNoticeCheck;

	
	//Video Related
	private RelativeLayout addVodImageButton;
	
	private ArrayList<TRData> trList=null;
	private boolean isDiaryWrite=false;
	private boolean isDiaryPartWrite=false;
	private boolean isServerVodModifyed=false;
	private boolean isVodModifyDel=false;
	
	
	public ArrayList<TRData> getTrList(){
		return this.trList;
	}
	
	/**
	 * 트레이닝 결과 목록을 복사해서 돌려준다.
	 */
	public ArrayList<TRData> cloneList(){
		// Builds a new list with a new TRData for each entry, so changes to the returned list do
		// not touch trList. trList must not be null.
		ArrayList<TRData> clonedList=new ArrayList<TRData>();
		for(TRData trData:this.trList){
			clonedList.add(new TRData(trData));
		}
		return clonedList;
	}
	
	public void setTrList(ArrayList<TRData> trList){
		this.trList=trList;
	}
	
	public void setTrList(Object trList){
		// The cast checks only that the object is an ArrayList. Element types are checked only
		// when elements are read as TRData.
		this.trList=(ArrayList<TRData>) trList;
	}
	
	/**
	 * 트레이닝 결과 다이얼로그를 표시해준다.
	 */
	private void showTRDialog(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		// trainingGrade is -1 until a result has been set.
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
	
	protected void onDestroy() {
		
		// Clears the static reference so it no longer points at a destroyed activity.
		instance=null;
		try{
			
			//앱 디렉토리 만들기
			App.makeAppFileDirectory();
			
		}catch(Exception e1){
		}
		
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		LogUtil.e("onResume()");
		// onActivityResult runs before onResume, so items chosen in the popup are already stored
		// here. The progress text is shown first, and the handler adds the images after a 100 ms
		// delay rather than inline.
		if(this.selectedItems!=null && this.selectedItems.size()>0){
			showDownLoadProgressBar("이미지 추가 중...");
			this.responsePictureImageHandler.sendEmptyMessageDelayed(0,100);
		}
	}

	protected void onPause() {
		super.onPause();
	}
	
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

	@Override
	public void onClick(View v) {
		try{
			
			if(v.equals(this.addPictureImageButton)){
				
				addPicture();
				
			}else if(v.equals(this.addVodImageButton)){
				
				addVod();
				
			}else if(v.equals(this.writeLayout) || v.equals(this.listFooterView)){
				
				
				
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
						// Only entries that hold a file and are flagged as VOD are counted. A VOD
						// row without a file adds nothing.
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
								
								// The upload now runs only if the user taps Upload in the dialog.
								// Cancel just closes it.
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
						// Same count as the diary part branch: only entries with a file and the
						// VOD flag are counted.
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
								
								// The post is uploaded only from the dialog's Upload button.
								// Cancel leaves everything as it is.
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
				
				Intent intent=new Intent(this, CommunityWritePopupActivity.class);
				//현재 이 액티비티가 어떤 액티비티에서 호출되었는지를 알기 위해 사용.
				intent.putExtra("INTENT_EXTRA_CALL_ACTIVITY", CommunityWriteActivity.class.getName());
				startActivity(intent);
				
			}else if(v.equals(this.titleSubView)){
				
				//서브 메뉴를 보여준다.
				ArrayList<String> nameArrayList=new ArrayList<String>();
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
						// Positions match subMenuDataArrayList because nameArrayList was built
						// from it in the same order. The id is stored as an Integer tag, and the
						// text shows the name.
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
					this.isWaterMark = false;
					this.waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_off, 0, 0, 0);
				}else{
					this.isWaterMark = true;
					this.waterMarkImageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_check_on, 0, 0, 0);
				}
				
				
			}else if(v.equals(this.dietDiaryInfoCloseImageButton)){
				
				this.dietDiaryInfoLayout.setVisibility(View.GONE);
				// Writing false to the "Diet" preferences keeps this info box hidden later. apply
				// writes in the background.
				SharedPreferences settings = getSharedPreferences("Diet", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_ON", false);
				editor.apply();
				
				
			}else if(v.equals(this.dietDiaryPartInfoCloseImageButton)){
				
				this.dietDiaryPartInfoLayout.setVisibility(View.GONE);
				SharedPreferences settings = getSharedPreferences("Diet", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_PART_ON", false);
				editor.apply();
				
				
			}else if(v.equals(this.groupServiceNoticeCheck)){
				
				//체크가 되어 있으면 안된 상태로 만든다.
				String noticeCheckFlag = (String)this.groupServiceNoticeCheck.getTag();
				// The tag holds "Y" or "N", compared without case. A null or empty tag counts as
				// unchecked, so the first tap sets "Y".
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult::requestCode="+requestCode);
		LogUtil.d(TAG, "onActivityResult::resultCode="+resultCode);
		LogUtil.intent(data);
		
		
		// A single returned file takes precedence. The multi-select list is read only when no file
		// comes back.
		if(requestCode==CommunityPicturePopupActivity.REQUEST_CODE){
			
			//이미지 선택 여부
			if(resultCode== Activity.RESULT_OK){
				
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
			
		}else if(requestCode==5877){
			
			if(resultCode== Activity.RESULT_OK){
				
				String videoFile=data.getStringExtra("INTENT_KEY_FILE_VIDEO_FILE");
				LogUtil.d("onActivityResult::file="+videoFile);
				
				Uri contentUri=data.getParcelableExtra("INTENT_KEY_FILE_VIDEO_URI");
				
				if(BuildConfig.LOGING){LogUtil.d("onActivityResult::contentUri="+contentUri);}
				// Only a clip that passes checkVodSize is added. Otherwise the limit dialog is
				// shown and the post is unchanged.
				if(videoFile!=null){
					
					//1분을 넘기면 안됨
					boolean success=checkVodSize(videoFile,contentUri);
					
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
		// 209715200 bytes is 200 × 1024 × 1024, so a file over 200MB is rejected before any
		// metadata is read. A path that does not exist gives a length of 0 and goes on to the
		// duration check.
		if((new File(videoPath)).length()>209715200){
			success=false;
		}else{
			MediaMetadataRetriever retriever;
			try{
				retriever = new MediaMetadataRetriever();
				// The duration is read through the content Uri, not through videoPath. Any failure
				// here, including a null duration string reaching Long.parseLong, falls into the
				// outer catch and rejects the video.
				retriever.setDataSource(CommunityWriteActivity.this, contentUri);
				
				String timeInMillisec = retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION );
				// 비디오 길이	
				long timeInMillisecLong=Long.parseLong(timeInMillisec);
				// A failed release is only logged, and the duration already read is still used.
				try{
					retriever.release();
				}catch(Exception e){
					if(BuildConfig.LOGING){
						e.printStackTrace();
					}
				}
				LogUtil.i("timeInMillisec="+timeInMillisecLong);
				// The bound is 61000 ms, so a clip of exactly 61 seconds still passes. For
				// example, 60500 ms is accepted and 61001 ms is rejected.
				if(timeInMillisecLong>61000L){//1분
					success=false;
				}else{
					success=true;
				}
			}catch(Exception e){
				success=false;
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
		try {
			// Only non-VOD entries with a file count toward the 20 picture limit. The dialog
			// appears once the 20th picture is reached.
			for (int i = 0; i < this.arrayList.size(); i++) {
				if (this.arrayList.get(i).getFile() != null && !this.arrayList.get(i).isVod()) {
					++anPictureCount;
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
			this.selectedTotalCount=0;
			
			//이미지 등록 팝업 호출
			Intent intent=new Intent(this, CommunityPicturePopupActivity.class);
			// The popup may return only the remaining slots. For example, 7 pictures already in
			// the post leaves a maxcount of 13.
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
		try {
			LogUtil.d("리스트 뷰 여백 터치.");
			LogUtil.d("arrayList.size() = "+arrayList.size());
			LogUtil.d("listView.getFirstVisiblePosition() = "+listView.getFirstVisiblePosition());
			LogUtil.d("listView.getLastVisiblePosition() = "+listView.getLastVisiblePosition());
			
			boolean hasFocus=false;
			View view=null;
			EditText editText=null;
			// Only visible rows have child views, so child index 0 is the first visible position.
			// The loop covers last - first + 1 children.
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
				// Only a row whose text is blank after trim takes focus. Rows with null text, such
				// as image rows, are skipped.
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
				
				
				// Focus is requested 250 ms after notifyDataSetChanged, so the list has had time
				// to create the new row.
				listView.postDelayed(new Runnable(){
					@Override
					public void run() {
						setEditRequestFocus(arrayList.size()-1);
					}
				}, 250);

				
			}else{
				String trim_text = lastCommunityWriteObjectData.getText().trim();
				LogUtil.d("마지막 라인의 text = |"+trim_text+"|");
				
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
		
		this.selectedItems=list;
		
		// The total follows the size of the list just stored. The caller passes only a non-null
		// list.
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
    		
    		// Finds the MediaStore row whose DATA column equals the path part of the parsed
    		// string, then builds a content Uri from its _ID. A matching row must exist.
    		Cursor image_cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA+" = ?", new String[]{ filePath }, null);

    		image_cursor.moveToNext();
			int id = image_cursor.getInt(image_cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri image_uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			return image_uri;

    }

    /**
	 * response image view handler
	 */
	private final ResponsePictureImageHandler responsePictureImageHandler = new ResponsePictureImageHandler(this);
}
