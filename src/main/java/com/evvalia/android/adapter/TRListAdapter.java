/*
 * Binds a list of TRData items to checklist rows, each showing the item's menu name and a checkbox
 * set from its selected flag. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.evvalia.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.objects.TRData;

import java.util.ArrayList;

public class TRListAdapter extends ArrayAdapter<TRData> {

    private Activity context;
    private ArrayList<TRData> trLists = new ArrayList<TRData>();
    private LayoutInflater inflater;

    /**
     * This field is shared across calls and reassigned on every getView, so it only refers to the
     * row currently being bound.
     */
    ViewHolder holder;



    public TRListAdapter(Activity context, ArrayList<TRData> trLists) {
        super(context, R.layout.row_tr_checklist,trLists);

        this.context = context;
        this.trLists = trLists;
        this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_tr_checklist, null);
            holder = new ViewHolder();
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_tr_list);
            holder.title = (TextView) convertView.findViewById(R.id.list_tr_textview);

            convertView.setTag(holder);
        }else {

            holder = (ViewHolder) convertView.getTag();
        }

        final TRData data = trLists.get(position);
        // Set on every bind so a recycled row never keeps the check state of another item; this
        // adapter only reads isSelected and never writes it back.
        holder.checkbox.setChecked(data.isSelected());
        holder.title.setText(data.getMenuName());

        return convertView;
    }

    class ViewHolder{
        CheckBox checkbox;
        TextView title;
    }

}
