/*
 * Activity base with a process-wide resumed flag and an option to open and close a page without a
 * transition animation.
 */
package com.base.ib.gui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 页面基类；resumed 表示应用有页面在前台；animationEnabled 为 false 的页面打开与关闭时没有切换动画
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static and shared by every page: when one page replaces another, the old page's onPause
     * clears it and the new page's onResume sets it again.
     */
    public static boolean resumed;
    protected String TAG = getClass().getSimpleName();
    protected boolean animationEnabled = true;
    protected Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // animationEnabled must already be false here, e.g. set in a field initializer or before
        // calling super.onCreate.
        if (!animationEnabled) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!animationEnabled) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
}
