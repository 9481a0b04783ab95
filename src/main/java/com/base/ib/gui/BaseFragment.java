/*
 * Fragment base that stamps resumeTime on each onResume and pauseTime on each onPause with
 * Statist.getTime(), so subclasses can read when the page was last shown and left.
 */
package com.base.ib.gui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.base.ib.statist.Statist;

/**
 * Fragment 基类：记录页面进入与离开的时间，供页面统计使用
 */
public class BaseFragment extends Fragment {

    public View view;
    /**
     * Simple class name of the concrete subclass, usable as a log tag.
     */
    protected String TAG = getClass().getSimpleName();
    protected String resumeTime;
    protected String pauseTime;

    @Override
    public void onResume() {
        super.onResume();
        recordResumeTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        recordPauseTime();
    }

    protected void recordResumeTime() {
        resumeTime = Statist.getTime();
    }

    protected void recordPauseTime() {
        pauseTime = Statist.getTime();
    }
}
