package com.evvalia.android.adapter;

import android.os.Parcelable;

/**
 * Row type of DefaultListAdapter; the adapter reads no member of it.
 */
public abstract class ParcelableData implements Parcelable {
}
