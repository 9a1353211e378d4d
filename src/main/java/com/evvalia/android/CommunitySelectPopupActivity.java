/*
 * Popup menu of actions for one entry in CommunityWriteActivity's list. The entry's position
 * arrives in the INTENT_EXTRA_LIST_INDEX extra. Each action button passes that position and one of
 * the four SELECTED_* codes to CommunityWriteActivity.instance.responseSelectedPopupMenu, then
 * closes the popup. When INTENT_EXTRA_IS_REPRESENT is true the represent button is hidden, so
 * SELECTED_REPRESENT cannot be sent for that entry.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

public class CommunitySelectPopupActivity extends Activity implements OnClickListener {
	
	/**
	 * Intent keys that a caller sets when it starts this popup: a boolean for the represent state
	 * and an int list position.
	 */
	public static final String INTENT_EXTRA_IS_REPRESENT = "INTENT_EXTRA_IS_REPRESENT";
	public static final String INTENT_EXTRA_LIST_INDEX = "INTENT_EXTRA_LIST_INDEX";
	
	private ImageView closeImageButton;
	private TextView deleteImageButton;
	private TextView topWriteImageButton;
	private TextView bottomWriteImageButton;
	private TextView representImageButton;
	
	private int index = 0;

	/**
	 * Action codes sent as the second argument of responseSelectedPopupMenu; the receiver must
	 * read them with these same values.
	 */
	public final static int SELECTED_DELETE = 0;
	public final static int SELECTED_TOP_WRITE = 1;
	public final static int SELECTED_BOTTOM_WRITE = 2;
	public final static int SELECTED_REPRESENT = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		try {
			setContentView(R.layout.activity_comm_select_popup);
			closeImageButton = (ImageView) findViewById(R.id.activity_commu_select_popup_top_close_imagebutton);
			deleteImageButton = (TextView) findViewById(R.id.activity_commu_select_popup_delete_imagebutton);
			topWriteImageButton = (TextView) findViewById(R.id.activity_commu_select_popup_top_write_imagebutton);
			bottomWriteImageButton = (TextView) findViewById(R.id.activity_commu_select_popup_bottom_write_imagebutton);
			representImageButton = (TextView) findViewById(R.id.activity_commu_select_popup_represent_imagebutton);
			
			closeImageButton.setOnClickListener(this);
			deleteImageButton.setOnClickListener(this);
			topWriteImageButton.setOnClickListener(this);
			bottomWriteImageButton.setOnClickListener(this);
			representImageButton.setOnClickListener(this);
			
			// If the extra is missing the index defaults to 0, so the action applies to the first
			// entry.
			index = getIntent().getIntExtra(INTENT_EXTRA_LIST_INDEX, 0);
			
			// The extra is read as false when absent, so the represent button stays visible by
			// default.
			if(getIntent().getBooleanExtra(INTENT_EXTRA_IS_REPRESENT, false)) representImageButton.setVisibility(View.GONE);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.d("onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("onPasue()");
	}

	@Override
	public void onClick(View v) {
		// If CommunityWriteActivity.instance is null, the call throws before finish(), the
		// Throwable is logged, and the popup stays open.
		try {
			if(v.equals(closeImageButton)) {
				finish();
			} else if(v.equals(deleteImageButton)) {
				// Records whether the target screen exists before the delete call that depends on
				// it.
				LogUtil.e("CommunityWriteActivity.instance:"+ (CommunityWriteActivity.instance == null ? "null" : "not null"));
				CommunityWriteActivity.instance.responseSelectedPopupMenu(index, SELECTED_DELETE);
				finish();
			} else if(v.equals(topWriteImageButton)) {
				CommunityWriteActivity.instance.responseSelectedPopupMenu(index, SELECTED_TOP_WRITE);
				finish();
			} else if(v.equals(bottomWriteImageButton)) {
				CommunityWriteActivity.instance.responseSelectedPopupMenu(index, SELECTED_BOTTOM_WRITE);
				finish();
			} else if(v.equals(representImageButton)) {
				CommunityWriteActivity.instance.responseSelectedPopupMenu(index, SELECTED_REPRESENT);
				finish();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
}
