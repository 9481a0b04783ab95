/*
 * Opens the main screen by class name through Controller, passing three extras that describe where
 * the call came from and whether to show the first tab and refresh.
 */
package com.base.ib.utils;

import android.content.Intent;

import com.base.common.Controller;

public class MainActivityLauncher {

    public static void startMainActivity(int fromWhere, boolean isFirstTab,boolean refreshMain){
        Intent intent = Controller.createIntent("com.pelvolin.ui.goodslist.gui.main.NewMainActivity");
        intent.putExtra("fromWhere",fromWhere);
        intent.putExtra("isFirstTab",isFirstTab);
        intent.putExtra("refreshMain",refreshMain);
        // If the activity already exists in the task, the activities above it are finished rather
        // than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Controller.startActivity(intent);
    }
}
