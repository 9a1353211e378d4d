/*
 * A WebView that also takes list scroll callbacks, each of which only writes a debug log line. The
 * constructors pass their arguments on to WebView and keep the context, and the attribute set
 * where one is given, in fields.
 */
package com.evvalia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.evvalia.android.utils.LogUtil;

public class ScorllableWebview extends WebView implements AbsListView.OnScrollListener{
    private final String TAG = "ScorllableWebview";
    private Context ctx;
    private AttributeSet atrs;

    public ScorllableWebview(Context context) {
        super(context);
        this.ctx = context;
    }
    public ScorllableWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        this.atrs = attrs; 
    }
    
   
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		LogUtil.d(TAG, "onScroll::START!!!");
	}
	/**                                                           
	 * @Description: 滑动状态改变时调用
	 * @param view			The view whose scroll state is being reported
	 * @param scrollState	The current scroll state
	 */
	@Override
	public void onScrollStateChanged(AbsListView 	view, int scrollState) {
		// Logs the raw scroll-state integer exactly as AbsListView reports it.
		LogUtil.d(TAG, "onScrollStateChanged::scrollState="+scrollState);
	}

}
