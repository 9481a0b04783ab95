/*
 * Update prompt the user cannot dismiss: no cancel, no close button and a no-op closeDialog. Its
 * update button hands the bean to an optional Callback instead of starting the download itself.
 */
package com.base.ib.version.dialog;

import android.app.Activity;

import com.base.ib.version.bean.AppVersionBean;

public class ForceUpdateDialog extends BaseUpdateDialog {

    public interface Callback {
        void onUpdate(AppVersionBean bean);
    }

    private Callback callback;

    public ForceUpdateDialog(AppVersionBean bean, Activity context) {
        super(bean, context);
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected boolean isCloseButtonVisible() {
        return false;
    }

    @Override
    protected void startUpdate(AppVersionBean bean) {
        // Without a callback the button only dismisses the dialog. Unlike the base, no
        // "event.finish" is posted here.
        if (callback != null) {
            callback.onUpdate(bean);
        }

        mDialog.dismiss();
    }

    @Override
    protected void closeDialog() {
    }

    /**
     * Must be set before the user taps update for the callback to run.
     */
    public void setCallback(final Callback callback) {
        this.callback = callback;
    }
}
