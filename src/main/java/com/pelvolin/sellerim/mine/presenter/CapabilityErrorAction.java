package com.pelvolin.sellerim.mine.presenter;

import rx.functions.Action1;

class CapabilityErrorAction implements Action1 {
    final MyTabPresenter presenter;

    CapabilityErrorAction(MyTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object obj) {
        Throwable throwable = (Throwable) obj;
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
