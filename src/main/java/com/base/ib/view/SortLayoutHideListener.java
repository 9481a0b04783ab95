/*
 * Sets the sort layout to GONE when an animation ends. The layout stays drawn while the animation
 * plays and drops out of layout afterwards.
 */
package com.base.ib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SortLayoutHideListener extends AnimatorListenerAdapter {

    final SortListItemsLayout layout;

    SortLayoutHideListener(SortListItemsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.GONE);
    }
}
