/*
 * Drives a RecyclerView list of Item rows, where each row's type code picks both the layout
 * inflated in onCreateViewHolder and the bind method called from onBindViewHolder. The rows live
 * in one flat List<Item> shared with the caller, with no nesting of their own: a group's children
 * are simply the CHILD rows that directly follow it. Clicking a group row moves those children
 * between the list and the group's invisibleChildren, notifies the RecyclerView of the changed
 * range and posts an open or close message to the Handler. Row clicks go to a single static
 * ClickListener, which must be set before any row is tapped.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExpandableRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "ExpandableRecyclerListAdapter";

    /**
     * Row type codes, used both as RecyclerView view types and to choose the binder; NORMAL and
     * NORMAL_BLUE share one layout and one binder.
     */
    public final static int NORMAL = 100;
    public final static int NORMAL_BLUE = 101;
    public final static int GROUP = 200;
    public final static int CHILD = 210;
    public final static int LINE = 1000;
    public final static int TEXT = 2000;

    /**
     * Message.what values posted to mHandler when a group expands or collapses; arg1 carries the
     * group's index in data.
     */
    public final static int MESSAGE_WHAT_GROUP_OPEN = 88700;
    public final static int MESSAGE_WHAT_GROUP_CLOSE = 88701;

    Context context;
    private Handler mHandler;
    /**
     * Static, so the listener set last through any instance of this adapter receives clicks from
     * all instances.
     */
    private static ClickListener clickListener;

    /**
     * Held by reference: group toggles insert into and remove from this same list, so the caller's
     * list changes with them.
     */
    private List<Item> data;

    public ExpandableRecyclerListAdapter(Context context, Handler mHandler, List<Item> data) {
        this.context = context;
        this.mHandler = mHandler;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater mInflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (viewType) {
            case NORMAL:
            case NORMAL_BLUE:
                // Inflated against the parent for layout params but not attached, because
                // RecyclerView attaches the holder's view itself.
                View normalView = mInflater.inflate(R.layout.row_navigation_view_normal, parent, false);
                return new ListNormalViewHolder(normalView);
            case GROUP:
                View groupView = mInflater.inflate(R.layout.row_navigation_view_group, parent, false);
                return new ListGroupViewHolder(groupView);
            case CHILD:
                View childView = mInflater.inflate(R.layout.row_navigation_view_child, parent, false);
                return new ListChildViewHolder(childView);
            case LINE:
                View lineView = mInflater.inflate(R.layout.row_navigation_view_line, parent, false);
                return new ListLineViewHolder(lineView);
            case TEXT:
                View textView = mInflater.inflate(R.layout.row_navigation_view_text, parent, false);
                return new ListTextViewHolder(textView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the item's own type, which matches the holder created for it because
        // getItemViewType reports the same field.
        int type = data.get(position).type;
        switch (type) {
            case LINE:
                onBindViewHolderLine(holder, position);
                break;
            case NORMAL:
            case NORMAL_BLUE:
                onBindViewHolderNormal(holder, position);
                break;
            case GROUP:
                onBindViewHolderGroup(holder, position);
                break;
            case CHILD:
                onBindViewHolderChild(holder, position);
                break;
            case TEXT:
                onBindViewHolderText(holder, position);
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<ExpandableRecyclerListAdapter.Item> getItem() {
        // Returns the live list, so changes made through it are not reported to the RecyclerView
        // unless the caller notifies it.
        return data;
    }

    /**
     * ListViewType : NORMAL and NORMAL_BLUE
     */
    public void onBindViewHolderNormal(RecyclerView.ViewHolder holder, int position) {

        final Item item = data.get(position);
        ListNormalViewHolder viewHolder = (ListNormalViewHolder)holder;

        // Icon ids of 0 or below mean no icon. The icon background image is hidden in both
        // branches.
        if (item.icon > 0) {
            viewHolder.navigation_view_icon.setBackgroundResource(item.icon);
            viewHolder.navigation_view_icon_bg.setVisibility(View.GONE);
            viewHolder.navigation_view_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.navigation_view_icon_bg.setVisibility(View.GONE);
            viewHolder.navigation_view_icon.setVisibility(View.GONE);
        }
        // A title resource id above 0 takes precedence over the plain title string; a null or
        // empty string hides the title view.
        if (item.titleResId > 0) {
            viewHolder.navigation_view_title.setText(item.titleResId);
            viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.navigation_view_title.setText(item.title);
                viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.navigation_view_title.setVisibility(View.GONE);
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The indent is given in dp and scaled by screen density: at density 2.0, a row with an
        // icon gets 65 × 2 = 130 px and one without gets 19 × 2 = 38 px. setPadding also sets the
        // other three sides to 0.
        if (item.icon > 0) {
            int paddingLeft = Math.round((metrics.density * 65F));
            viewHolder.navigation_view_title.setPadding(paddingLeft, 0, 0, 0); // padding
            viewHolder.navigation_view_title.setPadding(paddingLeft, 0, 0, 0); // padding
            viewHolder.navigation_view_title.setPadding(paddingLeft, 0, 0, 0); // padding
        } else {
            int paddingLeft = Math.round((metrics.density * 19F));
            viewHolder.navigation_view_title.setPadding(paddingLeft, 0, 0, 0); // padding
        }
        if (item.iconRight > 0) {
            viewHolder.navigation_view_right_image.setBackgroundResource(item.iconRight);
            viewHolder.navigation_view_right_image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.navigation_view_right_image.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, capturing this item, so a recycled holder
        // reports the row it currently shows.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item);
            }
        });
    }

    /**
     * ListViewType : GROUP
     */
    public void onBindViewHolderGroup(RecyclerView.ViewHolder holder, int position) {

        final Item item = data.get(position);
        final ListGroupViewHolder viewHolder = (ListGroupViewHolder)holder;
        // Kept on the holder so the click handler can look up the group's current index, because
        // the bind position goes stale once rows above it are added or removed.
        viewHolder.refferalItem = item;

        if (item.icon > 0) {
            viewHolder.navigation_view_icon.setBackgroundResource(item.icon);
            viewHolder.navigation_view_icon_bg.setVisibility(View.GONE);
            viewHolder.navigation_view_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.navigation_view_icon_bg.setVisibility(View.GONE);
            viewHolder.navigation_view_icon.setVisibility(View.GONE);
        }
        if (item.titleResId > 0) {
            viewHolder.navigation_view_title.setText(item.titleResId);
            viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.navigation_view_title.setText(item.title);
                viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.navigation_view_title.setVisibility(View.GONE);
            }
        }
        // invisibleChildren is null while the group is expanded and holds the hidden rows while it
        // is collapsed, so the arrow points up when open and down when closed.
        if (item.invisibleChildren == null) {
            viewHolder.navigation_view_right_image.setBackgroundResource(R.drawable.ic_arrow_drop_up_black_24dp);
        } else {
            viewHolder.navigation_view_right_image.setBackgroundResource(R.drawable.ic_arrow_drop_down_black_24dp);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is told before the list changes, so it sees the rows as they were.
                clickListener.onItemClick(item);
                if (item.invisibleChildren == null) {
                    // Even when no CHILD rows follow, this empty list marks the group as
                    // collapsed, and the next click expands nothing.
                    item.invisibleChildren = new ArrayList<>();
                    // indexOf relies on Item's inherited equals, which is identity, so it finds
                    // this exact group object.
                    int pos = data.indexOf(viewHolder.refferalItem);
                    int index = pos + 1;
                    int count = 0;
                    // Collapse removes every consecutive CHILD row after the group, stopping at
                    // the first other type or at the list end. For [G, C, C, N] with G at 0: pos
                    // is 0 and index stays 1 because each removal shifts the next child into it.
                    // The result is count 2, notifyItemRangeRemoved(1, 2) and a close message with
                    // arg1 0 and arg2 2.
                    while (data.size() > index && data.get(index).type == CHILD) {
                        item.invisibleChildren.add(data.remove(index));
                        count++;
                    }
                    notifyItemRangeRemoved(index, count);
                    mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WHAT_GROUP_CLOSE, pos, count));
                    LogUtil.d(TAG, "onBindViewHolderGroup::pos = " + pos + "//count = " + count);
                    viewHolder.navigation_view_right_image.setBackgroundResource(R.drawable.ic_arrow_drop_down_black_24dp);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_drop_down);
                    // The rotation is not kept after it ends; the arrow's lasting direction comes
                    // from the background swapped just before.
                    anim.setFillAfter(false);
                    anim.setRepeatMode(0);
                    viewHolder.navigation_view_right_image.startAnimation(anim);
                } else {
                    int pos = data.indexOf(viewHolder.refferalItem);
                    int index = pos + 1;
                    // Expand reinserts the hidden rows in their saved order right after the group.
                    // With the group at 0 and two hidden rows, index runs from 1 to 3, giving
                    // notifyItemRangeInserted(1, 2) and an open message with arg1 0 and arg2 2,
                    // the index of the last inserted row.
                    for (Item i : item.invisibleChildren) {
                        data.add(index, i);
                        index++;
                    }
                    notifyItemRangeInserted(pos + 1, index - pos - 1);
                    mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WHAT_GROUP_OPEN, pos, index - 1));
                    LogUtil.d(TAG, "onBindViewHolderGroup::pos = " + pos + "//index = " + index);
                    viewHolder.navigation_view_right_image.setBackgroundResource(R.drawable.ic_arrow_drop_up_black_24dp);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_drop_down);
                    anim.setFillAfter(false);
                    anim.setRepeatMode(0);
                    viewHolder.navigation_view_right_image.startAnimation(anim);
                    // Cleared last, which marks the group as expanded again for the next click and
                    // the next bind.
                    item.invisibleChildren = null;
                }
            }
        });

    }

    /**
     * ListViewType : CHILD
     */
    public void onBindViewHolderChild(RecyclerView.ViewHolder holder, int position) {

        final Item item = data.get(position);
        ListChildViewHolder viewHolder = (ListChildViewHolder)holder;
        viewHolder.refferalItem = item;

        // Child rows follow the same icon, title and right-image rules as normal rows, but their
        // title padding stays as the layout sets it.
        if (item.icon > 0) {
            viewHolder.navigation_view_icon.setBackgroundResource(item.icon);
            viewHolder.navigation_view_icon_bg.setVisibility(View.GONE);
            viewHolder.navigation_view_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.navigation_view_icon_bg.setVisibility(View.GONE);
            viewHolder.navigation_view_icon.setVisibility(View.GONE);
        }
        if (item.titleResId > 0) {
            viewHolder.navigation_view_title.setText(item.titleResId);
            viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.navigation_view_title.setText(item.title);
                viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.navigation_view_title.setVisibility(View.GONE);
            }
        }

        if (item.iconRight > 0) {
            viewHolder.navigation_view_right_image.setBackgroundResource(item.iconRight);
            viewHolder.navigation_view_right_image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.navigation_view_right_image.setVisibility(View.GONE);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item);
            }
        });

    }

    /**
     * ListViewType : LINE
     */
    public void onBindViewHolderLine(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * ListViewType : TEXT
     */
    public void onBindViewHolderText(RecyclerView.ViewHolder holder, int position) {

        final Item item = data.get(position);
        ListTextViewHolder viewHolder = (ListTextViewHolder)holder;
        // Text rows show only a title, chosen by the same rule: a resource id above 0 first, then
        // a non-empty string, otherwise hidden.
        if (item.titleResId > 0) {
            viewHolder.navigation_view_title.setText(item.titleResId);
            viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.navigation_view_title.setText(item.title);
                viewHolder.navigation_view_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.navigation_view_title.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Writes the static field, replacing the listener for every instance of this adapter.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        ExpandableRecyclerListAdapter.clickListener = clickListener;
    }

    public interface ClickListener {

        /**
         * Receives the bound Item itself rather than its position, so the handler still gets the
         * right row after groups above it have been toggled.
         */
        void onItemClick(Item item);

        void onItemLongClick(int position, View v);
    }

    static private class ListNormalViewHolder extends RecyclerView.ViewHolder {
        public int type;
        public RelativeLayout layout;
        public ImageView navigation_view_icon_bg;
        public ImageView navigation_view_icon;
        public TextView navigation_view_title;
        public ImageView navigation_view_right_image;

        public ListNormalViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.navigation_view_layout);
            navigation_view_icon_bg = (ImageView)itemView.findViewById(R.id.navigation_view_icon_bg);
            navigation_view_icon = (ImageView)itemView.findViewById(R.id.navigation_view_icon);
            navigation_view_title = (TextView)itemView.findViewById(R.id.navigation_view_title);
            navigation_view_right_image = (ImageView)itemView.findViewById(R.id.navigation_view_right_image);
        }
    }

    static public class ListGroupViewHolder extends RecyclerView.ViewHolder {

        public int type;
        public Item refferalItem;
        public RelativeLayout layout;
        public ImageView navigation_view_icon_bg;
        public ImageView navigation_view_icon;
        public TextView navigation_view_title;
        public ImageView navigation_view_right_image;

        public ListGroupViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.navigation_view_layout);
            navigation_view_icon_bg = (ImageView)itemView.findViewById(R.id.navigation_view_icon_bg);
            navigation_view_icon = (ImageView)itemView.findViewById(R.id.navigation_view_icon);
            navigation_view_title = (TextView)itemView.findViewById(R.id.navigation_view_title);
            navigation_view_right_image = (ImageView)itemView.findViewById(R.id.navigation_view_right_image);
        }
    }

    static private class ListChildViewHolder extends RecyclerView.ViewHolder {

        public int type;
        public Item refferalItem;
        public RelativeLayout layout;
        public ImageView navigation_view_icon_bg;
        public ImageView navigation_view_icon;
        public TextView navigation_view_title;
        public ImageView navigation_view_right_image;

        public ListChildViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.navigation_view_layout);
            navigation_view_icon_bg = (ImageView)itemView.findViewById(R.id.navigation_view_icon_bg);
            navigation_view_icon = (ImageView)itemView.findViewById(R.id.navigation_view_icon);
            navigation_view_title = (TextView)itemView.findViewById(R.id.navigation_view_title);
            navigation_view_right_image = (ImageView)itemView.findViewById(R.id.navigation_view_right_image);
        }
    }

    static private class ListLineViewHolder extends RecyclerView.ViewHolder {

        public int type;

        public ListLineViewHolder(View itemView) {
            super(itemView);
        }
    }

    static private class ListTextViewHolder extends RecyclerView.ViewHolder {

        public int type;
        public RelativeLayout layout;
        public TextView navigation_view_title;

        public ListTextViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.navigation_view_layout);
            navigation_view_title = (TextView)itemView.findViewById(R.id.navigation_view_title);
        }
    }

    /**
     * Describes one row. The constructor sets the tag and type code, and the chained setters
     * return the same Item so that a row can be built in one expression.
     */
    static public class Item {
        public int icon;
        public String title;
        public int titleResId;
        public int iconRight;
        public int type;
        public int tag;
        /**
         * Non-null only while a GROUP row is collapsed, holding the CHILD rows removed from the
         * adapter list.
         */
        public List<Item> invisibleChildren;
        public Object callBackClass;
        public String callBackMethod;
        public Class[] paramClass;
        public Object[] paramObject;

        public Item(int tag, int type) {
            this.tag = tag;
            this.type = type;
        }

        public Item icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Item title(String title) {
            this.title = title;
            return this;
        }

        public Item title(int resId) {
            this.titleResId = resId;
            return this;
        }

        public Item iconRight(int iconRight) {
            this.iconRight = iconRight;
            return this;
        }

        /**
         * Without parameter types, callBack looks up a public method with no arguments, because
         * getMethod treats a null type array as empty.
         */
        public Item setCallBack(Object reflectClass, String callBackMethod) {
            this.callBackClass = reflectClass;
            this.callBackMethod = callBackMethod;
            return this;
        }

        public Item setCallBack(Object reflectClass, String callBackMethod, Class[] paramClass, Object[] paramObject) {
            this.callBackClass = reflectClass;
            this.callBackMethod = callBackMethod;
            this.paramClass = paramClass;
            this.paramObject = paramObject;
            return this;
        }

        /**
         * Looks up a public method, inherited ones included, by name and parameter types on the
         * target's runtime class, then invokes it on the target. Nothing happens when the target
         * or the name is null.
         */
        public void callBack() {
            if (callBackClass != null && callBackMethod != null) {
                try {
                    Class clazz = callBackClass.getClass();
                    Method method = clazz.getMethod(callBackMethod, paramClass);
                    method.invoke(callBackClass, paramObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A debug description that needs a Context to turn titleResId into its text; it does not
         * override Object.toString().
         */
        public String toString(Context context) {
            StringBuilder b = new StringBuilder();

            b.append("\n").append("tag=").append(tag);
            b.append("\n").append("type=").append(type);
            b.append("\n").append("icon=").append(icon);
            b.append("\n").append("title=").append(title);
            // Resolved only when above 0, so no resource lookup is attempted for an unset id.
            if (titleResId > 0) {
                b.append("\n").append("titleResId=").append(context.getResources().getString(titleResId));
            }
            b.append("\n").append("iconRight=").append(iconRight);
            if (callBackClass != null) {
                b.append("\n").append("callBackClass=").append(callBackClass.getClass().getSimpleName());
            }
            b.append("\n").append("callBackMethod=").append(callBackMethod);

            return b.toString();
        }
    }
}
