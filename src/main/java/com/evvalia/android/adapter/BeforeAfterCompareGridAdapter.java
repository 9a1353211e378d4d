/*
 * Two-column grid of media-store images. Each cell is sized from the screen width at a fixed 357
 * by 331 aspect and gets its bitmap from the inherited getImage. A selection overlay shows only
 * when the item is selected and edit mode, switched through setModeGridViewEdit, is on.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velviza.calorie160105.R;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class BeforeAfterCompareGridAdapter extends ImageLoaderGridView {

    private final String TAG = "BeforeAfterCompareGridAdapter";

    private final int ITEM_WITH = 357; // dp값
    private final int ITEM_HEIGHT = 331; // dp값

    private final int COLUMNS_COUNT = 2;
    private Context context = null;
    private LayoutInflater inflater = null;
    private ArrayList<ImageInMediaStoreData> imageList = new ArrayList<ImageInMediaStoreData>();

    private float itemWidth = 0;
    private float itemHeight = 0;

    private boolean editMode = false;


    /**
     * Leaves the list empty and both item sizes at 0, so this form shows no cells.
     */
    public BeforeAfterCompareGridAdapter(Context c) {

        super(c);

        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public BeforeAfterCompareGridAdapter(Context c, ArrayList<ImageInMediaStoreData> imageList, int screenWidth) {

        super(c);

        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.imageList = imageList;

        // The division is done in int before storing to float, so a width of 1081 gives 540; the
        // height is then 540 / 357 * 331, about 500.67, which is cast to 500 px when applied.
        itemWidth = screenWidth / COLUMNS_COUNT;
        itemHeight = itemWidth / ITEM_WITH * ITEM_HEIGHT;

        LogUtil.d(TAG, "BeforeAfterCompareGridAdapter::itemWidth = " + itemWidth + "//itemHeight = " + itemHeight);
    }

    @Override
    public int getCount() {

        return imageList.size();
    }

    @Override
    public Object getItem(int position) {

        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Size is applied only to freshly inflated cells; recycled ones keep the params set when
        // they were created.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_before_after_compare_in_grid, null);

            convertView.setLayoutParams(new AbsListView.LayoutParams((int) itemWidth, (int) itemHeight));
        }

        ImageInMediaStoreData mData = imageList.get(position);

        // A null entry returns the cell unchanged, so a recycled cell keeps the image and overlay
        // of its previous item.
        if (mData == null) {
            return convertView;
        }

        ImageView imageView = ((ImageView) convertView.findViewById(R.id.before_after_compare_image));
        // The image id is parsed as an int, so a non-numeric id throws NumberFormatException here.
        imageView.setImageBitmap(getImage(Integer.parseInt(mData.get_imgID()), mData.get_imgPath(), mData.get_Uri(), false));
        imageView.setTag(position);

        RelativeLayout selectedLayout = (RelativeLayout) convertView.findViewById(R.id.before_after_compare_image_selected);

        // Both conditions are needed; leaving edit mode hides the overlay for selected items too.
        if (mData.get_isSelected() && editMode) {
            selectedLayout.setVisibility(View.VISIBLE);
        }
        else {
            selectedLayout.setVisibility(View.GONE);
        }

        selectedLayout.setTag(position);

        return convertView;
    }

    /**
     * Only stores the flag; visible cells keep their old overlay until getView binds them again.
     */
    public void setModeGridViewEdit(boolean editMode) {
        this.editMode = editMode;
    }
}
