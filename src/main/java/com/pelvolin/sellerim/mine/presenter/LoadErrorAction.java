/*
 * Handles a failed seller-info load only by logging the stack trace; it changes no view layer and
 * shows no toast.
 */
package com.pelvolin.sellerim.mine.presenter;

import rx.functions.Action1;

class LoadErrorAction implements Action1<Throwable> {
    final MyTabPresenter presenter;

    LoadErrorAction(MyTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
