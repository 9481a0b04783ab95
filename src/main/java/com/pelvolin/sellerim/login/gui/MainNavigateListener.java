/*
 * Click listener that opens the main screen through Controller whenever a view it is attached to
 * is tapped, whatever the view's id.
 */
package com.pelvolin.sellerim.login.gui;

import android.view.View;

import com.base.common.Controller;
import com.pelvolin.sellerim.common.manager.SIC;

class MainNavigateListener implements View.OnClickListener {
    final IMLoginFragment fragment;

    MainNavigateListener(IMLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Controller.startActivity(SIC.MainActivity);
    }
}
