package com.evvalia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import java.util.ArrayList;

/**
 * Shows one day's diary: the kind-200 count, water, note, memo, calorie entries and the checklist.
 * All reads and writes use currentDateObject.
 */
public class DailyActivity extends AppCompatActivity implements View.OnClickListener {
	
	private DateObject currentDateObject;
	public static DailyActivity instance;
	private FoodCalorieStatiscticsObject foodCalorieStatiscticsObject;
	private TextView countDungTextView;
	
	private LinearLayout checklistParentLayout;
	
	private int currentCheckListCount = 0;
	private int checkListSize = 0;
	
	private TextView checkListCountTextView;
	
	/**
	 * Adds or removes one entry in the day's kind-200 row after the user confirms in a dialog.
	 * Each branch closes the database and refreshes the screen. Errors are only logged.
	 */
	private void onClickDungSettingView(boolean isAdd){
		try{
			if(isAdd == true){
				final String message = getString(R.string.message_add_dung);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.string_daily_dung);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.common_dialog_confirm_ok, new DialogInterface.OnClickListener()	{
					public void onClick(DialogInterface dialog, int which){
						try{
							// The table name comes from the current date object, so each date is
							// read from its own table.
							DBManager dbm = new DBManager(DailyActivity.this, DBManager.getTableName(getCurrentDateObject()));
							ArrayList<DBDiaryRowObject> dungArray = dbm.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200);
							DBDiaryRowObject dataRow = new DBDiaryRowObject();
							// Only the first kind-200 row of the day is read or changed. With no
							// row, the else branch creates one.
							dataRow = (dungArray.size() > 0) ? dungArray.get(0) : null;
							if(dataRow != null){
								// The kind-200 row keeps the day's count in its calorie field. A
								// count above 9 is treated as full, so adding stops at 10.
								if(((int)dataRow.getRegCalorie()) > 9){
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_full),
											Toast.LENGTH_SHORT).show();
									dbm.close();
								}
								else{
									dataRow.setRegCalorie(dataRow.getRegCalorie() + 1);
									dbm.updateDailyRowData(dataRow);
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_added),
											Toast.LENGTH_SHORT).show();
									dbm.close();
									DailyActivity.this.setLayoutData();
								}
							}
							else{
								dataRow = new DBDiaryRowObject();
								dataRow.setRegName("배변정보");
								dataRow.setRegCalorie(Float.valueOf("1"));
								dataRow.setRegKind(200);
								dataRow.setRegDate(DBManager.getQueryDateName(DailyActivity.this.getCurrentDateObject()));
								dataRow.setRegUnit("");
								dataRow.setRegQuantity(0);
								dataRow.setRegCmsId(0);
								dataRow.setRegSelfInput("");
								dbm.insertDailyRowData(dataRow);
								Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_added),
										Toast.LENGTH_SHORT).show();
								dbm.close();
								DailyActivity.this.setLayoutData();
							}
						} catch(Throwable e){
							LogUtil.e(e);
						}
					}
				});
				builder.setNegativeButton(R.string.common_dialog_confirm_cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){dialog.cancel();}
				});
				builder.show();
			}
			else{
				if(countDungTextView.getText().equals("0"))return;
				
				final String message = getString(R.string.message_delete_dung);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.string_daily_dung);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.message_delete_one, new DialogInterface.OnClickListener()	{
					public void onClick(DialogInterface dialog, int which){
						try{
							DBManager dbm = new DBManager(DailyActivity.this, DBManager.getTableName(getCurrentDateObject()));
							ArrayList<DBDiaryRowObject> dungArray = dbm.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200);
							if(dungArray.size() > 0){
								DBDiaryRowObject dataRow = dungArray.get(0);
								// A count of 1 or less deletes the row instead of going to zero.
								// The insert branch starts a new row at 1.
								if(((int)dataRow.getRegCalorie()) > 1){
									dataRow.setRegCalorie(dataRow.getRegCalorie() - 1);
									dbm.updateDailyRowData(dataRow);
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_deleted),
											Toast.LENGTH_SHORT).show();
								}
								else{
									dbm.removeDailyRowData(dataRow.getId());
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_deleted),
											Toast.LENGTH_SHORT).show();
								}
							}
							dbm.close();
							DailyActivity.this.setLayoutData();
						} catch(Throwable e) {
							LogUtil.e(e);
						}
					}
				});
				builder.setNegativeButton(R.string.common_dialog_confirm_cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){dialog.cancel();}
				});
				builder.show();
			}
		} catch(Throwable e){
			LogUtil.e(e);
		}
	}
	
	private void onClickWaterSettingView(){
		Intent intent = new Intent(this, WaterActivity.class);
		intent.putExtra("INTENT_EXTRA_CURRENT_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}
	
	private void onClickNoteSettingView(){
		Intent intent = new Intent(this, DailyNoteWriteActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}
	
	private void onClickMemoSettingView(){
		Intent intent = new Intent(this, DailyDiaryMemoWriteActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}
	
	private void onClickDailyCalorieTextView(int regKind){
		Intent intent = new Intent(this, DailyWriteActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		intent.putExtra("INTENT_EXTRA_KEY_OBJECT", regKind);
		startActivity(intent);
	}
	
	private void onClickCheckListNewTextView()
	{
		Intent intent = new Intent(this, ChecklistSettingActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}
	
	private void onClickCalorieInfoImageView()
	{
		// After the calorie info choice, the calorie view is rebuilt from the stored statistics
		// object.
		DialogUtils.customDialogCalorieInfoSelect(DailyActivity.this, new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				foodCalorieSetting(foodCalorieStatiscticsObject);
			}
		});
	}
	
	/**
	 * Adds a checklist row to the checklist layout.
	 *
	 * @param obj checklist item to show
	 */
	public void onAddCheckList( final DBCheckListDataObject obj )
	{
		final LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View view = inflater.inflate( R.layout.row_daily_checklist, null );
		
		final ImageView iconImageView = (ImageView) view.findViewById( R.id.activity_daily_checklist_check_icon );
		final TextView  titleTextView = (TextView) view.findViewById( R.id.activity_daily_checklist_title_textview );
		final TextView  contentsTextView = (TextView) view.findViewById( R.id.activity_daily_checklist_contents_textview );

		if( obj.isCheckData() )
		{
			iconImageView.setImageResource( R.mipmap.ico_list_check_on );

			titleTextView.setPaintFlags( titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
		}
		else
		{
			iconImageView.setImageResource( R.mipmap.ico_list_check_off );
		}

		titleTextView.setText( obj.getTitle() );

		if( obj.getContents().equals( "" ) )
		{
			contentsTextView.setVisibility( View.GONE );
		}
		else
		{
			contentsTextView.setText( obj.getContents() );
		}

		// The click handler reads the object back from the tag, and re-tags it after each toggle.
		// The check state therefore follows the latest click, not the state the row was built
		// with.
		iconImageView.setTag( obj );

		// future dates cannot be checked
		if( Integer.parseInt( DateUtil.getDateHyphen().replace( "-", "" ) ) < Integer.parseInt( DBManager.getQueryDateName( currentDateObject ).replace( "-", "" ) ) )
		{
			iconImageView.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					Toast.makeText( DailyActivity.this, R.string.message_future_not_checking, Toast.LENGTH_SHORT ).show();
				}
			} );
		}
		else
		{
			iconImageView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					DBCheckListDataObject dbCheckListDataObject = ( DBCheckListDataObject ) v.getTag();

					final DBCheckListManager dbCheckListManager = DBCheckListManager.getInstance( DailyActivity.this );

					if( dbCheckListDataObject.isCheckData() )
					{
						iconImageView.setImageResource( R.mipmap.ico_list_check_off );

						// This resets every paint flag, not just the strike-through set when the
						// row was checked.
						titleTextView.setPaintFlags( 0 );

						dbCheckListDataObject.setCheckData( false );

						long result = dbCheckListManager.insertDateCheckList( dbCheckListDataObject );

						// A negative idx means the object has no stored row yet. The id returned
						// by the insert is adopted so later toggles of this row carry it.
						if( dbCheckListDataObject.getIdx() < 0 ) dbCheckListDataObject.setIdx( ( int ) result );

						// Only list type 0 also updates the standard default user set on each
						// toggle.
						if( dbCheckListDataObject.getListType() == 0 ) dbCheckListManager.updateStandardDefaultCheckListUserSet( dbCheckListDataObject.getListIdx() );

						iconImageView.setTag( dbCheckListDataObject );

						// currentCheckListCount counts checked rows on screen. Each toggle moves
						// it by one so the shown total stays in step without re-reading the
						// database.
						--currentCheckListCount;
						setCheckListCntText( currentCheckListCount, checkListSize );
					}
					else
					{
						iconImageView.setImageResource( R.mipmap.ico_list_check_on );

						titleTextView.setPaintFlags( titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );

						dbCheckListDataObject.setCheckData( true );

						long result = dbCheckListManager.insertDateCheckList( dbCheckListDataObject );

						if( dbCheckListDataObject.getIdx() < 0 ) dbCheckListDataObject.setIdx( ( int ) result );

						if( dbCheckListDataObject.getListType() == 0 ) dbCheckListManager.updateStandardDefaultCheckListUserSet( dbCheckListDataObject.getListIdx() );

						iconImageView.setTag( dbCheckListDataObject );

						++currentCheckListCount;
						setCheckListCntText( currentCheckListCount, checkListSize );
					}

					LogUtil.e( "CHECKDATA : " + dbCheckListDataObject.toString() );
				}
			} );
		}

		titleTextView.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				Intent intent = new Intent(DailyActivity.this, ChecklistSettingActivity.class);
				intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
				intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj);
				startActivity(intent);
			}
		} );

		contentsTextView.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				Intent intent = new Intent(DailyActivity.this, ChecklistSettingActivity.class);
				intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
				intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj);
				startActivity(intent);
			}
		} );

		view.setTag( obj );

		//-- 체크 상태
		if( obj.isCheckData() )
		{
			// The count is raised before it is shown, so the text already includes this row when
			// it is checked.
			setCheckListCntText( ++currentCheckListCount, checkListSize );
		}
		else
		{
			setCheckListCntText( currentCheckListCount, checkListSize );
		}

		this.checklistParentLayout.addView( view, this.checklistParentLayout.getChildCount() );
		this.checklistParentLayout.invalidate();
	}
	
	private void setCheckListCntText( final int crtCheck, final int checkListSize )
	{
    	// The text is posted to the UI thread so callers on other threads can use this method.
    	DailyActivity.this.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				String crtCheckCntTag = "";
				String checkListSizeTag = "";
				
				// The checked count is drawn opaque black and " / total" in black at alpha 0x7F,
				// for example "3 / 8".
				crtCheckCntTag = "<font color='#000000'>" + crtCheck + "</font>";
				checkListSizeTag = "<font color='#7F000000'> / " + checkListSize +"</font>";
				
				checkListCountTextView.setText( Html.fromHtml( ( crtCheckCntTag + checkListSizeTag ) ), TextView.BufferType.SPANNABLE );
			}
		} );
	}
	
	public void onDeleteCheckList( View view )
	{
		// This removes the clicked view's parent. The view passed in must be a direct child of the
		// row root that was added to the layout.
		this.checklistParentLayout.removeView( (View) view.getParent() );
	}
}
