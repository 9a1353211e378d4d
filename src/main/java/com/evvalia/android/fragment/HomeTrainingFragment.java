/*
 * Hosts ten training pages in a ViewPager and keeps them in step with a horizontal strip of ten
 * ToggleButtons, where button n and page n share index n. onCreateView inflates the layout, binds
 * the buttons through uiInit, then fills the adapter with
 * HomeTrainingBaseFragment.newInstance(0..9) and attaches it. Checking a button unchecks the
 * button held in oldButton and moves the pager. The pager callbacks scroll the strip toward the
 * current tab and re-check the button for currentMainTabPosition. The checked button is made
 * unclickable, so the strip behaves as a single-choice group that a second tap cannot empty.
 */
package com.evvalia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velviza.calorie160105.R;
import com.evvalia.android.MainActivity;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class HomeTrainingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private final String TAG = "HomeTrainingFragment";

    private MainActivity activity;
    private Context context;

    private View baseView;

    // viewpager
    private ViewPager listPager;
    private ListPagerAdapter listPagerAdapter;
    /**
     * Last state passed to onPageScrollStateChanged; onPageSelected moves the strip itself only
     * when this is idle, since during a drag or settle onPageScrolled is already moving it.
     */
    private int scrollState;

    /**
     * Gap in dp kept to the left of the selected tab when the strip scrolls; uiInit converts it to
     * pixels in padding.
     */
    private static final int MENU_VIEW_PADDING_DIPS = 16;
    private HorizontalScrollView menuScrollView = null;
    private LinearLayout menuLayout = null;
    private ToggleButton menu0Button = null;
    private ToggleButton menu1Button = null;
    private ToggleButton menu2Button = null;
    private ToggleButton menu3Button = null;
    private ToggleButton menu4Button = null;
    private ToggleButton menu5Button = null;
    private ToggleButton menu6Button = null;
    private ToggleButton menu7Button = null;
    private ToggleButton menu8Button = null;
    private ToggleButton menu9Button = null;

    /**
     * The currently checked tab button; it is unchecked and made clickable again as soon as
     * another button is checked.
     */
    private ToggleButton oldButton = null;

    /**
     * Selected index 0–9, shared by the button handler and the pager callbacks; onPageScrolled
     * reloads it from the pager, and onPageScrollStateChanged uses it to pick the button to check.
     */
    private int currentMainTabPosition = 0;
    private int padding = 0;

    public HomeTrainingFragment() {

    }

    @Override
    public void onAttach(Context context) {
        LogUtil.d(TAG, "onAttach::START!!!");

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START!!!");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView::START!!!");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        baseView = inflater.inflate(R.layout.fragment_home_training, container, false);
        try {
            //paging
            listPager = baseView.findViewById(R.id.pager);

            // listPager must already be assigned here, because uiInit checks the first button and
            // its listener calls listPager.setCurrentItem(0), which runs before any adapter is
            // set.
            uiInit();

            // A limit of 10 covers every other page from any position (at most 9 away), so all ten
            // pages stay alive once created.
            listPager.setOffscreenPageLimit(10);
            listPager.setOnPageChangeListener(this);

            // The child fragment manager makes this fragment the owner of the pages, so they are
            // tied to its lifecycle rather than the activity's.
            FragmentManager fragmentManager = getChildFragmentManager();
            listPagerAdapter = new ListPagerAdapter(fragmentManager);
            // Adapter position i must hold the page built with index i, because the button handler
            // and onPageScrollStateChanged map button n straight to pager item n.
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(0));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(1));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(2));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(3));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(4));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(5));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(6));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(7));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(8));
            listPagerAdapter.addFragment(HomeTrainingBaseFragment.newInstance(9));

            listPager.setAdapter(listPagerAdapter);
        } catch(Throwable t) {
            LogUtil.e(t);
        }

        return baseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onActivityCreated::START!!!");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.d(TAG, "onStart::START!!!");

        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume::START!!!");

        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause::START!!!");

        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop::START!!!");

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView::START!!!");

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy::START!!!");

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach::START!!!");

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState::START!!!");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(CompoundButton pressed, boolean isChecked) {
        // Only checking events act; the oldButton.setChecked(false) call below re-enters this
        // method with isChecked false, and that call is ignored.
        if(isChecked) {
            try {
                if (oldButton != null) {
                    oldButton.setChecked(false);
                    oldButton.setClickable(true);

                    oldButton = null;
                }

                // Each branch records the index, disables the button so tapping it again cannot
                // uncheck it, remembers it, and moves the pager. For example, tapping button 3
                // while 0 is selected unchecks and re-enables 0, sets the position to 3 and shows
                // page 3.
                if (pressed.equals(menu0Button)) {
                    currentMainTabPosition = 0;
                    menu0Button.setClickable(false);
                    oldButton = menu0Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu1Button)) {
                    currentMainTabPosition = 1;
                    menu1Button.setClickable(false);
                    oldButton = menu1Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu2Button)) {
                    currentMainTabPosition = 2;
                    menu2Button.setClickable(false);
                    oldButton = menu2Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu3Button)) {
                    currentMainTabPosition = 3;
                    menu3Button.setClickable(false);
                    oldButton = menu3Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu4Button)) {
                    currentMainTabPosition = 4;
                    menu4Button.setClickable(false);
                    oldButton = menu4Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu5Button)) {
                    currentMainTabPosition = 5;
                    menu5Button.setClickable(false);
                    oldButton = menu5Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu6Button)) {
                    currentMainTabPosition = 6;
                    menu6Button.setClickable(false);
                    oldButton = menu6Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu7Button)) {
                    currentMainTabPosition = 7;
                    menu7Button.setClickable(false);
                    oldButton = menu7Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu8Button)) {
                    currentMainTabPosition = 8;
                    menu8Button.setClickable(false);
                    oldButton = menu8Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                } else if (pressed.equals(menu9Button)) {
                    currentMainTabPosition = 9;
                    menu9Button.setClickable(false);
                    oldButton = menu9Button;

                    listPager.setCurrentItem(currentMainTabPosition);
                }
            } catch (Throwable t) {
                LogUtil.e(t);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        // setChecked(true) on a button that is already checked fires no change event. So this only
        // acts when the pager has moved to a page whose button is not checked yet, and checking
        // that button then deselects the old one through onCheckedChanged.
        if(currentMainTabPosition == 0) {
            menu0Button.setChecked(true);
        } else if(currentMainTabPosition == 1) {
            menu1Button.setChecked(true);
        } else if(currentMainTabPosition == 2) {
            menu2Button.setChecked(true);
        } else if(currentMainTabPosition == 3) {
            menu3Button.setChecked(true);
        } else if(currentMainTabPosition == 4) {
            menu4Button.setChecked(true);
        } else if(currentMainTabPosition == 5) {
            menu5Button.setChecked(true);
        } else if(currentMainTabPosition == 6) {
            menu6Button.setChecked(true);
        } else if(currentMainTabPosition == 7) {
            menu7Button.setChecked(true);
        } else if(currentMainTabPosition == 8) {
            menu8Button.setChecked(true);
        } else if(currentMainTabPosition == 9) {
            menu9Button.setChecked(true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the leftmost visible page, v the fraction 0..1 of the way to the next page, and i1
        // that distance in pixels.
        int tabCount = menuLayout.getChildCount();

        if (tabCount == 0 || i < 0 || i >= tabCount) {
            return;
        }

        int offset = 0;
        if (menuLayout != null) {
            // Every tab is treated as being as wide as button 1. For example, v = 0.5 with a 200
            // px button gives a 100 px offset past tab i's left edge.
            offset = (int)(v * menu1Button.getWidth());
        }

        scrollToMenu(i, offset);

        // Keeps the stored index equal to the pager's current item during a swipe, so the button
        // that onPageScrollStateChanged checks matches the page shown.
        currentMainTabPosition = listPager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int i) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToMenu(i, 0);
        }
    }

    private void uiInit() {
        // Converts the dp gap to pixels; for example, density 3.0 gives 3.0 × 16 = 48 px.
        padding = (int) (getResources().getDisplayMetrics().density * MENU_VIEW_PADDING_DIPS);

        menuScrollView = (HorizontalScrollView)baseView.findViewById(R.id.activity_ht_main_menu_scrollview);
        menuLayout = (LinearLayout)baseView.findViewById(R.id.activity_ht_main_menu_layout);

        menu0Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_0);
        menu1Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_1);
        menu2Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_2);
        menu3Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_3);
        menu4Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_4);
        menu5Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_5);
        menu6Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_6);
        menu7Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_7);
        menu8Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_8);
        menu9Button = (ToggleButton)baseView.findViewById(R.id.activity_ht_main_menu_9);

        // All ten buttons share this fragment as their listener, and onCheckedChanged tells them
        // apart by identity.
        menu0Button.setOnCheckedChangeListener(this);
        menu1Button.setOnCheckedChangeListener(this);
        menu2Button.setOnCheckedChangeListener(this);
        menu3Button.setOnCheckedChangeListener(this);
        menu4Button.setOnCheckedChangeListener(this);
        menu5Button.setOnCheckedChangeListener(this);
        menu6Button.setOnCheckedChangeListener(this);
        menu7Button.setOnCheckedChangeListener(this);
        menu8Button.setOnCheckedChangeListener(this);
        menu9Button.setOnCheckedChangeListener(this);

        // This must follow the listener registration. It fires onCheckedChanged, which selects tab
        // 0, disables its button and stores it in oldButton.
        menu0Button.setChecked(true);
    }

    /**
     * Smooth-scrolls the strip so that the tab at position, shifted by offset pixels, sits one
     * padding width from the left edge; an out-of-range position does nothing.
     */
    private void scrollToMenu(int position, int offset) {
        int tabCount = menuLayout.getChildCount();

        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }

        View selectedMainTabItem = menuLayout.getChildAt(position);
        if (selectedMainTabItem != null) {
            // For example, a tab whose left edge is at 600 px, with an offset of 100 and padding
            // of 48, gives 600 + 100 − 48 = 652.
            int newScrollX = selectedMainTabItem.getLeft() + offset;

            // The first tab at rest keeps its own left edge, 0, with no padding taken off; every
            // other case leaves the padding gap.
            if (position > 0 || offset > 0) {
                newScrollX -= padding;
            }

            menuScrollView.smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * Serves fragments that were built ahead of time from a list. The count is the list size, so
     * every page must be added before setAdapter.
     */
    private class ListPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<HomeTrainingBaseFragment> fragments = new ArrayList<>();

        public ListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public HomeTrainingBaseFragment getItem(int i) {
            // FragmentPagerAdapter asks for an item only when the manager holds no fragment for
            // that position, and this returns the instance stored at index i.
            return fragments.get(i);
        }

        @Override
        public int getCount() { return fragments.size(); }

        public void addFragment(HomeTrainingBaseFragment fragment) {
            fragments.add(fragment);
        }
    }
}
