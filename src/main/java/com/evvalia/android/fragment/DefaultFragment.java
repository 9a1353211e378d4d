/*
 * Shows the activity_main layout inside a framework android.app.Fragment, not the androidx
 * Fragment used by the calorie dictionary screen. Every lifecycle callback only logs its name
 * under TAG and then defers to the superclass, so the fragment keeps no state besides its inflated
 * view.
 */
package com.evvalia.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

public class DefaultFragment extends Fragment {

    /**
     * Prefixes each log line so this fragment's lifecycle order can be followed in the log next to
     * other fragments.
     */
    private final String TAG = "DefaultFragment";

    private View baseView;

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
        baseView = inflater.inflate(R.layout.activity_main, container, false);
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
}
