/*
 * Handles a failed reception-limit request: it logs the error, moves the view from the loading
 * layer back to layer 1 and shows a network toast.
 */
package com.pelvolin.sellerim.mine.presenter;

import com.base.ib.utils.ToastUtils;

import rx.functions.Action1;

class CapabilityErrorAction implements Action1<Throwable> {
    final MyTabPresenter presenter;

    CapabilityErrorAction(MyTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        presenter.view.showLayer(1);
        ToastUtils.showShortToast("你的网络好像不太给力\n请稍后再试");
    }
}
