package com.base.ib.gui;

import android.support.v4.app.FragmentActivity;

/**
 * 页面基类；resumed 表示应用有页面在前台
 */
public class BaseFragmentActivity extends FragmentActivity {

    public static boolean resumed;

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
