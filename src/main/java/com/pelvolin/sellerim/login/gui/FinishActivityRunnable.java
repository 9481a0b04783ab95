/*
 * Finishes the verify-identity activity when run; it is posted with a 500 ms delay after a
 * UserBean event.
 */
package com.pelvolin.sellerim.login.gui;

class FinishActivityRunnable implements Runnable {
    final IMVerifyIdentidyActivity activity;

    FinishActivityRunnable(IMVerifyIdentidyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
