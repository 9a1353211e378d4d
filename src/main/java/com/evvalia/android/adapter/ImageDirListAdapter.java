/*
 * Shows image folders from the media store as rows with a thumbnail, the folder name and its image
 * count. Row data lives in itemsDir, which getCount and getView read instead of ArrayAdapter's own
 * storage; refreshAdapter refills that list and redraws. Thumbnails come from the MINI_KIND
 * thumbnail file before Android Q, from ContentResolver.loadThumbnail at 96x96 on Q and later, and
 * from Glide when neither gives a bitmap. The constructors also create an ImageLoader with a
 * default drawable and clear its cache.
 */
package com.evvalia.android.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.net.GlideApp;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.utils.ImageLoader;
import com.evvalia.android.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

public class ImageDirListAdapter extends ArrayAdapter<ImageInMediaStoreData> {

	// Constants
	private final String TAG = "ImageDirListAdapter";

	private static int rowLayoutResourceId = R.layout.item_image_dir_in_list;

	// Member Variables ///////////////////////////////////////////////////////
	private Context context = null;
	private LayoutInflater inflater = null;
	private View.OnClickListener listenerClick = null;
	/**
	 * Starts as an empty list; the constructors that take data point it at the caller's list
	 * instead.
	 */
	private ArrayList<ImageInMediaStoreData> itemsDir = new ArrayList<ImageInMediaStoreData>();
	private String currentTitle = "";
	private ImageLoader imageLoader;

	@Override
	public int getCount() {
        // Row count follows itemsDir, so the grid length changes as soon as refreshAdapter refills
        // it.
        return (itemsDir != null) ? itemsDir.size(): 0;
	}

	public ImageDirListAdapter(Context context) {
		super(context, rowLayoutResourceId);
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initImageLoader();
	}

	public ImageDirListAdapter(Context context, ArrayList<ImageInMediaStoreData> data) {
		super(context, rowLayoutResourceId, data);
		this.context = context;

		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.itemsDir = data;

		initImageLoader();
	}

	public ImageDirListAdapter(Context context,
			ArrayList<ImageInMediaStoreData> data,
			View.OnClickListener listener) {
		super(context, rowLayoutResourceId, data);
		this.context = context;
		this.listenerClick = listener;

		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.itemsDir = data;

		initImageLoader();
	}

	/**
	 * Refills the existing list in place rather than swapping the reference, stores the title,
	 * then triggers a redraw.
	 */
	public void refreshAdapter(ArrayList<ImageInMediaStoreData> data, String title) {
		if (itemsDir != null)
			itemsDir.clear();

		itemsDir.addAll(data);

		currentTitle = title;

		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Logs each redraw request before the normal ArrayAdapter notification.
		LogUtil.d("notifyDataSetChanged!!!");
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // Reads itemsDir directly, so position must be below itemsDir.size().
        ImageInMediaStoreData item = itemsDir.get(position);
		LogUtil.d("getView::itemsDir(" + position + ") = " + item.toString());

		if (item == null) {
			return convertView;
		}

		View view = convertView;

		if (view == null) {
			view = inflater.inflate(rowLayoutResourceId, parent, false);
		}

		ImageView ivDirThumb = (ImageView) view.findViewById(R.id.img_dir_thumb);

		String[] projection = { MediaStore.Images.Thumbnails.DATA };
		Uri imageUri = null;
		// With no stored URI the content URI is built from the image id, which must be a numeric
		// string or Long.parseLong throws; for example id "42" becomes EXTERNAL_CONTENT_URI with
		// 42 appended.
		if (item.get_Uri() == null) {
			imageUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(item.get_imgID()));
		} else {
			imageUri = item.get_Uri();
		}

		Bitmap thumb = null;

		// The pre-Q path looks the thumbnail up by image id in the thumbnail table; imageUri is
		// used there only by the Glide fallback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			final Cursor cursor = MediaStore.Images.Thumbnails
					.queryMiniThumbnail(
							view.getContext().getContentResolver(),
							Long.parseLong(item.get_imgID()),
							MediaStore.Images.Thumbnails.MINI_KIND, projection);
			if (cursor != null && cursor.moveToFirst()) {
				String thumbPath = cursor.getString(cursor
						.getColumnIndex(projection[0]));
				if (!TextUtils.isEmpty(thumbPath)) {
                    LogUtil.d(TAG, "getView::29미만::thumb=" + thumbPath);
					try {
						thumb = BitmapFactory.decodeFile(thumbPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The cursor is closed whether or not a thumbnail path was found.
			if (cursor != null) {
				cursor.close();
			}
		}
		else {
			// A 96x96 request on Q and later; an IOException leaves thumb null, which selects the
			// Glide path below.
			Size size = new Size(96, 96);
			CancellationSignal ca = new CancellationSignal();
			try {
				thumb = context.getContentResolver().loadThumbnail(imageUri, size, ca);
                if (BuildConfig.LOGING) LogUtil.d(TAG, "getView::29이상::thumbBitmap=" + thumb);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (thumb != null) {
			ivDirThumb.setImageBitmap(thumb);
		} else
		{
			// Glide loads the full image URI into the same ImageView, with override(144) asking
			// for a 144x144 pixel result.
			GlideApp.with(context)
                .load(imageUri)
                .override(144)
                .into(ivDirThumb);
		}

		String dirName = item.get_dirName();
		TextView tvDirName = (TextView) view.findViewById(R.id.tv_dir_name);
		tvDirName.setText(dirName);

		int nCount = item.get_imgCount();
		TextView tvDirImgCount = (TextView) view
				.findViewById(R.id.tv_dir_img_count);
		tvDirImgCount.setText(String.valueOf(nCount));

		return view;
	}

	/**
	 * Runs once per constructor call, so every new adapter starts with an emptied loader cache.
	 */
	private void initImageLoader() {
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.layer_terrain_white);
		imageLoader.clearCache();
	}

}
