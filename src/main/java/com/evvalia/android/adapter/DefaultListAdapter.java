/*
 * A generic ArrayAdapter that, for each item, returns a recycled row or a freshly inflated one
 * without binding any data to it.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class DefaultListAdapter extends ArrayAdapter<ParcelableData> {

    private static int rowLayoutResourceId;
    private View.OnClickListener listenerClick = null;
    private LayoutInflater inflater = null;
    private Context context;

    public DefaultListAdapter(Context context) {
        super(context, rowLayoutResourceId);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DefaultListAdapter(Context context, ArrayList<ParcelableData> objects) {
        super(context, rowLayoutResourceId, objects);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DefaultListAdapter(Context context, ArrayList<ParcelableData> objects, View.OnClickListener listenerClick) {
        super(context, rowLayoutResourceId, objects);
        this.context = context;
        this.listenerClick = listenerClick;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void initImageLoader() {
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParcelableData data = getItem(position);
        View v = null;
        
        // A null item returns convertView unchanged, which can itself be null.
        if (data == null) {
            return convertView;
        }

        // A recycled row is returned as is; only when none is given is the layout inflated, using
        // the parent for layout parameters without attaching.
        v = convertView;
        if (v == null) {
            v = inflater.inflate(rowLayoutResourceId, parent, false);
        }

        return v;
    }
}
