/*
 * Wraps the window's content view in a SwipeBackLayout after creation so the page can be dragged
 * away; gesture control goes to that same layout.
 */
package com.base.ib.gui;

import android.os.Bundle;
import android.view.ViewGroup;

import com.base.ib.swipebacklayout.SwipeBackLayout;

/**
 * 可侧滑关闭的页面：内容放在 SwipeBackLayout 中
 */
public class SwipeBackActivity extends BaseFragmentActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Runs after setContentView has filled the decor view; the instanceof check keeps the
        // content from being wrapped twice.
        if (decor.getChildCount() > 0 && !(decor.getChildAt(0) instanceof SwipeBackLayout)) {
            android.view.View content = decor.getChildAt(0);
            decor.removeView(content);
            getSwipeBackLayout().addView(content);
            decor.addView(swipeBackLayout);
        }
    }

    private SwipeBackLayout getSwipeBackLayout() {
        // Created lazily so setGestureEnabled may be called before onPostCreate and still acts on
        // the layout that later holds the content.
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    public void setGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setGestureEnabled(enabled);
    }
}
