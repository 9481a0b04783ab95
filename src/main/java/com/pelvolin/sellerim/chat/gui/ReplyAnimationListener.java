/*
 * Listens to the quick-reply sheet's slide-out: it hides the dimmed background as soon as the
 * slide-out starts and finishes the activity only after it ends.
 */
package com.pelvolin.sellerim.chat.gui;

import android.view.View;
import android.view.animation.Animation;

class ReplyAnimationListener implements Animation.AnimationListener {

    final ConvenientReplyActivity replyActivity;

    ReplyAnimationListener(ConvenientReplyActivity activity) {
        this.replyActivity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        replyActivity.bgView.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        replyActivity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
