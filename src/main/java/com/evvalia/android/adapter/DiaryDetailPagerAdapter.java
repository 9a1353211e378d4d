/*
 * Pages a ViewPager through consecutive days using only three DiaryDetailView pages, which are
 * reused for all 998 positions by taking the position modulo 3. The constructor loads the pages
 * with the day before, the given day and the day after. As the pager asks for pages,
 * instantiateItem re-dates the current page's neighbours, and because destroyItem does nothing,
 * the three views stay attached once added. getCurrentCalendar, initView and refreshCurrentView
 * all find the current page the same way, from getCurrentItem modulo 3, so the list order must
 * stay in step with pager positions.
 */
package com.evvalia.android.adapter;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.view.DiaryDetailView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiaryDetailPagerAdapter extends PagerAdapter {

    // 以下为变量定义
    // 在外部传入的viewpager
    private ViewPager viewPager;
    // 显示状态控件
    private List<DiaryDetailView> statusViewList = null;

    public DiaryDetailPagerAdapter(LayoutInflater inflater, ViewPager viewPager, Calendar calendar) {

        statusViewList = new ArrayList<>();
        this.viewPager = viewPager;

        // The clones keep the caller's Calendar unchanged by the add calls below and give each
        // page its own Calendar object.
        Calendar beforeCalendar = (Calendar) calendar.clone();
        Calendar nextCalendar = (Calendar) calendar.clone();

        DiaryDetailView beforeStateView = getView(inflater);
        DiaryDetailView currentStateView = getView(inflater);
        DiaryDetailView nextStateView = getView(inflater);

        beforeCalendar.add(Calendar.DATE, -1);
        beforeStateView.initViewData(beforeCalendar);
        currentStateView.initViewData(calendar);
        nextCalendar.add(Calendar.DATE, 1);
        nextStateView.initViewData(nextCalendar);

        // Order matters: index 1 holds the given date, so a pager position p with p % 3 == 1 shows
        // it. For example, position 499 shows the given date, and positions 498 and 500 map to
        // indexes 0 and 2, the day before and the day after.
        statusViewList.add(beforeStateView);
        statusViewList.add(currentStateView);
        statusViewList.add(nextStateView);
    }

    private DiaryDetailView getView(LayoutInflater inflater) {

        DiaryDetailView contentView = null;
        // Inflated without a parent; the cast requires the layout's root element to be a
        // DiaryDetailView.
        contentView = (DiaryDetailView)inflater.inflate(R.layout.view_root_day_detail, null, false);
        return contentView;
    }

    /*
     * 对ViewPager里面的内容进行管理：三个页面循环复用。
     * 1.实例化当前页面时，用当前页面的日期刷新前一个(前一天)和后一个(后一天)页面的数据
     * 2.页面已全部加入时，按当前页面的日期设置新页面：位置在后为后一天，位置在前为前一天
     * 3.子页面数量小于数组时，把页面加入ViewPager
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        LogUtil.d("instantiateItem: real position: " + position);
        viewPager = (ViewPager)viewGroup;
        int pagerPosition = viewPager.getCurrentItem();// 获得当前页面的位置
        // Positions that differ by a multiple of 3 share one view, e.g. positions 2 and 500 both
        // get index 2.
        DiaryDetailView ds = statusViewList.get(position % statusViewList.size());
        LogUtil.d("instantiateItem: virtual position: " + position % statusViewList.size());
        LogUtil.d("instantiateItem: pager position: " + pagerPosition);
        LogUtil.d("instantiateItem: statusViewList.size(): " + statusViewList.size());

        // When the requested page is the current one, its own date decides both neighbours. Adding
        // the list size before taking the remainder keeps position 0 from giving index -1: (0 - 1
        // + 3) % 3 = 2.
        if (position == pagerPosition) {
            Calendar calendar = ds.getCalendar();
            Calendar beforeCalendar = (Calendar) calendar.clone();
            Calendar nextCalendar = (Calendar) calendar.clone();
            beforeCalendar.add(Calendar.DATE, -1);
            nextCalendar.add(Calendar.DATE, 1);
            DiaryDetailView beforeView = statusViewList.get((position - 1 + statusViewList.size()) % statusViewList.size());
            statusViewList.get((position + 1) % statusViewList.size()).initViewData(nextCalendar);
            beforeView.initViewData(beforeCalendar);
        }

        // Once all three views are children, a page being prepared beside the current one is
        // re-dated from the current page. With current item 499, position 500 gets the next day
        // and position 498 the day before.
        if (viewGroup.getChildCount() == statusViewList.size()) {
            DiaryDetailView currentView = statusViewList.get(pagerPosition % statusViewList.size());
            Calendar currentCalendar = currentView.getCalendar();

            if (position > pagerPosition) {
                Calendar nextCalendar = (Calendar) currentCalendar.clone();
                nextCalendar.add(Calendar.DATE, 1);
                statusViewList.get(position % statusViewList.size()).initViewData(nextCalendar);
            } else if (position < pagerPosition) {
                Calendar beforeCalendar = (Calendar) currentCalendar.clone();
                beforeCalendar.add(Calendar.DATE, -1);
                statusViewList.get(position % statusViewList.size()).initViewData(beforeCalendar);
            }
        }

        // Views are added only while fewer than three are attached; since destroyItem removes
        // nothing, later calls just re-date and return an existing view.
        if (viewPager.getChildCount() < statusViewList.size()) {
            viewPager.addView(ds, 0);
        }

        return ds;
    }

    /**
     * Re-dates the two pages beside the current item from the current page's date and leaves the
     * current page itself as it is.
     */
    public void initView() {
        int pagerPosition = viewPager.getCurrentItem();
        int position = pagerPosition;
        DiaryDetailView currentView = statusViewList.get(pagerPosition % statusViewList.size());
        Calendar currentCalendar = currentView.getCalendar();

        Calendar beforeCalendar = (Calendar) currentCalendar.clone();
        Calendar nextCalendar = (Calendar) currentCalendar.clone();
        beforeCalendar.add(Calendar.DATE, -1);
        nextCalendar.add(Calendar.DATE, 1);
        DiaryDetailView beforeView = statusViewList.get((position - 1 + statusViewList.size()) % statusViewList.size());
        statusViewList.get((position + 1) % statusViewList.size()).initViewData(nextCalendar);
        beforeView.initViewData(beforeCalendar);
    }

    // 移除页面时不做处理，页面循环复用
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // A fixed large count gives room to swipe both ways through the three recycled views.
        return 998;
    }

    // 判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key object and the view are the
        // same.
        return view.equals(object);
    }

    // 没有特殊处理的话，可以不管以下方法
    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // No adapter state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    public Calendar getCurrentCalendar() {

        int pagerPosition = viewPager.getCurrentItem();
        DiaryDetailView currentView = statusViewList.get(pagerPosition % statusViewList.size());
        Calendar currentCalendar = currentView.getCalendar();
        return currentCalendar;
    }

    /**
     * initView runs first so the neighbours match the current date before the current page redraws
     * itself.
     */
    public void refreshCurrentView() {
        initView();
        int pagerPosition = viewPager.getCurrentItem();
        DiaryDetailView currentView = statusViewList.get(pagerPosition % statusViewList.size());
        currentView.reflashView();
    }
}
