/*
 * Runnable that shows or hides the activity's title bar over the title-info layout with a
 * transition, based on the flag fixed at construction.
 */
package com.pelvolin.sellerim.webview.gui;

import android.view.ViewGroup;

import com.pelvolin.sellerim.R;

/*package*/ class TitleBarInfoTask implements Runnable {

    final WebViewActivity activity;
    final boolean showTitleBar;

    /*package*/
    TitleBarInfoTask(WebViewActivity activity, boolean showTitleBar) {
        this.activity = activity;
        this.showTitleBar = showTitleBar;
    }

    @Override
    public void run() {
        // When the activity has no title bar, the task does nothing, and the layout lookup is
        // skipped too.
        if (activity.titleBar != null) {
            ViewGroup titleBarInfoLayout = (ViewGroup) activity.findViewById(R.id.jp_tbinfo_mainLy);
            if (showTitleBar) {
                activity.titleBar.showWithTransition(titleBarInfoLayout);
            } else {
                activity.titleBar.hideWithTransition(titleBarInfoLayout);
            }
        }
    }

}
