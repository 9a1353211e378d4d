/*
 * Renders one day's diary as a single list, choosing each row's layout from its DailyListObject
 * type code and from whether it has a title. Titled rows become a summary header (1000), a footer
 * (7), separators (1002, 1003) or a section title, while untitled rows become meal and sport
 * entries (0–4, 8, 9), nutrition lines (501–506) or pictures (300–309). Entry and nutrition rows
 * look at the next list item to choose between a plain bottom line and a section-end line. Picture
 * rows decode the stored file, rotate it by its EXIF orientation, and on click open
 * PictureViewerFragmentActivity with the day from dateObject, the type and the file name.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.PictureViewerFragmentActivity;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DailyListObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.ui.ScalableImageView;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class DailyViewListAdapter extends ArrayAdapter<DailyListObject> 
{
	private static final int RESOURCE_ID = R.layout.row_daily_view_subtitle_list;
	private Context context;
	private ArrayList<DailyListObject> list;
	private LayoutInflater inflater;
	/**
	 * The day being shown; it is converted to a query date name only when a picture is opened.
	 */
	private DateObject dateObject;

	public DailyViewListAdapter(Context context, ArrayList<DailyListObject> list, DateObject dateObject) 
	{
		super(context, RESOURCE_ID, list);
		LogUtil.d();
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LogUtil.d("list size = " + ((list != null) ? list.size() : "list is null "));
		LogUtil.i("todayDate = " + dateObject);
		this.dateObject = dateObject;
	}

	@Override
	public int getCount() 
	{
		// Delegates to ArrayAdapter, which counts the same list that was passed to super in the
		// constructor.
		return super.getCount();
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) 
	{
		View view = null;
		
		LogUtil.d("position = " + position + ", convertView " + convertView + ", parent = " + parent);
		
		try
		{
			final DailyListObject data = list.get(position);
			LogUtil.d("position = " + position + ", data = " + data);
			
			// This check runs before the type ranges, so a titled row whose type is, for example,
			// 2 still renders as a section title.
			if(data.getTitle() != null)
			{
				// diary summary header
				if(data.getType() == 1000)
				{
					view = inflater.inflate(R.layout.row_daily_view_top, null);
					TextView target = (TextView)view.findViewById(R.id.view_diary_goal_weight_textview);
					TextView now = (TextView)view.findViewById(R.id.view_diary_now_weight_textview);
					TextView intakeCalorie = (TextView)view.findViewById(R.id.view_diary_food_cal_textview);
					TextView expendedCalorie = (TextView)view.findViewById(R.id.view_diary_sport_cal_textview);
					
					// The header reuses diary-row fields: name and unit fill the goal and current
					// weight texts, and calorie and quantity, truncated to int, fill the intake
					// and expended calories.
					target.setText(data.getDiaryRow().getRegName());
					now.setText(data.getDiaryRow().getRegUnit());
					intakeCalorie.setText(String.format("%d", (int)data.getDiaryRow().getRegCalorie()));
					expendedCalorie.setText(String.format("%d", (int)data.getDiaryRow().getRegQuantity()));
					return view;
				}
				// diary summary footer
				else if(data.getType() == 7)
				{
					view = inflater.inflate(R.layout.row_daily_view_bottom, null);
					TextView water = (TextView)view.findViewById(R.id.view_diary_water_textview);
					TextView dung = (TextView)view.findViewById(R.id.view_diary_dung_textview);
					TextView passometer = (TextView)view.findViewById(R.id.view_diary_passometer_textview);
					water.setText(data.getDiaryRow().getRegName());
					// The footer likewise uses name for water and unit for the pedometer text, and
					// shows calorie truncated to int followed by "회".
					dung.setText((int)data.getDiaryRow().getRegCalorie() + "회");
					passometer.setText(data.getDiaryRow().getRegUnit());
					return view;
				}
				// separator line
				else if(data.getType() == 1002)
				{
					view = inflater.inflate(R.layout.row_daily_view_line, null);	
					return view;
				}
				// empty separator line
				else if(data.getType() == 1003)
				{
					view = inflater.inflate(R.layout.row_daily_view_line_empty, null);	
					return view;
				}
				else
				{
					// Any other titled row is a section title, with its tag text shown in the kcal
					// column.
					view = inflater.inflate(R.layout.row_daily_view_title_list, null);					
					TextView title = (TextView)view.findViewById(R.id.row_daily_view_sub_textview);
					TextView kcal = (TextView)view.findViewById(R.id.row_daily_view_sub_kcal_textview);
					title.setText(data.getTitle());
					kcal.setText(data.getTag());
					return view;
				}
			}
			// meal and sport entries
			else if((data.getType() >= 0 &&
					 data.getType() <= 4) ||
					  data.getType() == 8 || 
					   data.getType() == 9)
			{
				view = inflater.inflate(R.layout.row_daily_view_subtitle_list, null);
				TextView title = (TextView)view.findViewById(R.id.row_daily_sub_textview);
				TextView kcal = (TextView)view.findViewById(R.id.row_daily_sub_kcal_textview);
				ImageView bottomLine = (ImageView) view.findViewById(R.id.row_daily_bottom_line_imageview);
				ImageView bottomEdieLine = (ImageView) view.findViewById(R.id.row_daily_bottom_edie_line_imageview);
				
				title.setText(data.getDiaryRow().getRegName());
				// Any exception while building the detail text, such as a null self-input flag
				// reaching equals, leaves the title as the bare name set above.
				try
				{
					// 운동
					if((data.getDiaryRow().getRegKind() >= 4 && 
							data.getDiaryRow().getRegKind() != 8) && 
							 data.getDiaryRow().getRegKind() != 9)
					{
						// Sport rows are kinds 4 and above except 8 and 9. Self-input "T" shows
						// minutes and "N" adds "세트" after the intensity with a count in "회"; any
						// other value shows seconds. Each is formatted as name(intensity,
						// quantity+unit).
						String unit = "회";
						String inputUnit = "";
						
						if(data.getDiaryRow().getRegSelfInput().equals("T"))
						{
							unit = "분";
						}
						else if(data.getDiaryRow().getRegSelfInput().equals("N"))
						{
							inputUnit = "세트";
						}
						else
						{
							unit = "초";
						}
						
						title.setText(data.getDiaryRow().getRegName() + "(" + data.getDiaryRow().getRegSportIntensity() + inputUnit + ", " + data.getDiaryRow().getRegQuantity() + unit + ")");
					}
					// 음식	
					else
					{
						String foodQuantity = "";
						 // The amounts 0.25, 0.5 and 0.75 are exact in binary, so these equality
						 // tests match them and show fractions. Other fractional amounts print one
						 // decimal (1.5 → "1.5"), and whole amounts print as integers (2.0 → "2").
						 if(data.getDiaryRow().getRegFoodQuantity() == 0.25)
						{
							foodQuantity = "1/4";
						}
						else if(data.getDiaryRow().getRegFoodQuantity() == 0.5)
						{
							foodQuantity = "1/2";
						}
						else if(data.getDiaryRow().getRegFoodQuantity() == 0.75)
						{
							foodQuantity = "3/4";
						}
						else
						{
							if((data.getDiaryRow().getRegFoodQuantity() - (int)data.getDiaryRow().getRegFoodQuantity()) > 0)
							{
								foodQuantity = String.format("%.1f", (data.getDiaryRow().getRegFoodQuantity()));
							}
							else
							{
								foodQuantity = String.valueOf((int)data.getDiaryRow().getRegFoodQuantity());
							}
						}
						// The result reads as name(amount + amount unit, quantity truncated to int
						// + food unit).
						title.setText(data.getDiaryRow().getRegName() + "(" + foodQuantity + data.getDiaryRow().getRegFoodQuantityUnit() + ", " + (int)data.getDiaryRow().getRegQuantity() + data.getDiaryRow().getRegFoodUnit() + ")");
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				kcal.setText((int)data.getDiaryRow().getRegCalorie() + " kcal");
				// The last row shows neither line. Otherwise, an untitled next row (another entry)
				// gets the plain line, and a titled next row (a new section) gets the section-end
				// line while the plain line keeps its space as INVISIBLE.
				if(position < (list.size() - 1))
				{
					DailyListObject nextData = list.get(position + 1);
					if(nextData.getTitle() == null)
					{
						bottomLine.setVisibility(View.VISIBLE);
						bottomEdieLine.setVisibility(View.GONE);
					}
					else
					{
						bottomLine.setVisibility(View.INVISIBLE);
						bottomEdieLine.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					bottomLine.setVisibility(View.INVISIBLE);
					bottomEdieLine.setVisibility(View.GONE);
				}
				return view;
			}
			// nutrition entries
			else if(data.getType() >= 501 
					&& 
					data.getType() <= 506)
			{
				view = inflater.inflate(R.layout.row_daily_view_nutri_list, null);
				TextView nutriSub = (TextView)view.findViewById(R.id.row_daily_sub_textview);
				ImageView bottomLine = (ImageView)view.findViewById(R.id.row_daily_bottom_line_imageview);
				ImageView bottomEdieLine = (ImageView)view.findViewById(R.id.row_daily_bottom_edie_line_imageview);
				// The tag holds HTML markup, which is rendered as styled text.
				nutriSub.setText(Html.fromHtml(data.getTag()), TextView.BufferType.SPANNABLE);
				// Uses the same next-row rule for the bottom lines as the entry rows above.
				if(position < (list.size() - 1))
				{
					DailyListObject nextData = list.get(position + 1);
					if(nextData.getTitle() == null)
					{
						bottomLine.setVisibility(View.VISIBLE);
						bottomEdieLine.setVisibility(View.GONE);
					}
					else
					{
						bottomLine.setVisibility(View.INVISIBLE);
						bottomEdieLine.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					bottomLine.setVisibility(View.INVISIBLE);
					bottomEdieLine.setVisibility(View.GONE);
				}
				return view;
			}
			// picture entries
			else if(data.getType() >= 300 
					&& 
					data.getType() <= 309)
			{
				view = inflater.inflate(R.layout.row_daily_view_pic_list, null);
				final ScalableImageView picture = (ScalableImageView)view.findViewById(R.id.row_daily_view_pic_imageview);
				try
				{
					String intentFileName = "";
					// The tag holds the picture's full path; only its file name is passed to the
					// viewer.
					String picFileName = list.get(position).getTag();
					
					final File file = new File(picFileName);
					intentFileName = file.getName();
					
					LogUtil.d("file = " + file);
					if(file.exists() == true)
					{
						// Stays 0 if EXIF reading fails, which matches no rotation case, so the
						// picture is shown as decoded.
						int orientation = 0;
						try
						{
							LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
							LogUtil.i("file.length() = " + file.length());
							ExifInterface exif = new ExifInterface(file.getAbsolutePath());
	
							LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
							LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
							LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
							
							orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);						
							// Width and height are only logged. A missing attribute makes parseInt
							// throw, which is caught below after orientation has already been
							// read.
							int widthSize = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
							int heightSize = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));	
	
							LogUtil.i("orientation = " + orientation);
							LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + heightSize);
							LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + widthSize);
						}
						catch(Throwable e)
						{
							LogUtil.e(e);
						}
						
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						// A sample size of 1 decodes the full image for each row; RGB_565 halves
						// memory compared with ARGB_8888 by using 2 bytes per pixel.
						options.inSampleSize = 1;
						options.inPurgeable = true;					
	
						LogUtil.d("options.inSampleSize = " + options.inSampleSize);
						
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);				
						// Any orientation code other than 90, 180 or 270, including the flipped
						// codes, leaves the bitmap unrotated.
						switch (orientation) 
						{
							case ExifInterface.ORIENTATION_ROTATE_90:
								bitmap = ImageUtils.getRotatedBitmap(bitmap, 90);
								break;
		
							case ExifInterface.ORIENTATION_ROTATE_180:
								bitmap = ImageUtils.getRotatedBitmap(bitmap, 180);
								break;
		
							case ExifInterface.ORIENTATION_ROTATE_270:
								bitmap = ImageUtils.getRotatedBitmap(bitmap, 270);
								break;
							default:
								break;
						}
						
						picture.setVisibility(View.VISIBLE);
						picture.setScaleType(ImageView.ScaleType.FIT_XY);
						picture.setImageBitmap(bitmap);
						
						// An effectively final copy so the anonymous click listener can capture
						// it.
						final String finalIntentFileName = intentFileName;
						picture.setOnClickListener(new View.OnClickListener() {							
							@Override
							public void onClick(View clickedView) 
							{
								Intent i = new Intent(context, PictureViewerFragmentActivity.class);
								i.putExtra("INTENT_EXTRA_POSITION_DATE", DBManager.getQueryDateName(dateObject));
								i.putExtra("INTENT_EXTRA_INFO_TYPE", data.getType());
								i.putExtra("INTENT_EXTRA_FILENAME", finalIntentFileName);
								context.startActivity(i);
							}
						});
					}
					else
					{
						// A missing file hides only the image; the row and its caption are still
						// returned.
						picture.setVisibility(View.GONE);
					}
				}			
				catch(Throwable e)
				{
					LogUtil.e(e);	
				}
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.row_daily_sub_text_layout);
				TextView text = (TextView) view.findViewById(R.id.row_daily_sub_text_textview);
				// If reading the caption throws, for example because the diary row is null, the
				// caption layout is hidden.
				try
				{
					text.setText(data.getDiaryRow().getRegName());
				}
				catch(Exception e)
				{
					layout.setVisibility(View.GONE);						
				}
				return view;	
			}
		}
		catch(Exception e)
		{
			LogUtil.e(e);
		}
		// Reached for untitled rows outside every handled range and after any exception; the
		// caller's convertView is returned as given, or an empty view when there is none.
		return (convertView != null) ? convertView : new View(context);
	}	
}
