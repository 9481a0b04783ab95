/*
 * Delayed runnable that calls back into LoadingToast.scheduleReshow to continue the 3-second
 * reshow loop.
 */
package com.base.ib.imagepicker.loading;

class ToastHideTask implements Runnable {
    final LoadingToast owner;

    ToastHideTask(LoadingToast toast) {
        owner = toast;
    }

    @Override
    public void run() {
        owner.scheduleReshow();
    }
}
