/*
 * Sets the sort layout to VISIBLE when an animation ends, so it stays in the shown state after the
 * show animation completes.
 */
package com.base.ib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SortLayoutShowListener extends AnimatorListenerAdapter {

    final SortListItemsLayout layout;

    SortLayoutShowListener(SortListItemsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.VISIBLE);
    }
}
