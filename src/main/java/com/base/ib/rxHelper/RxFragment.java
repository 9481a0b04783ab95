/*
 * Fragment that publishes its START, RESUME and DESTROY callbacks on a subject and offers a
 * transformer that ends a stream at a chosen event.
 */
package com.base.ib.rxHelper;

import com.base.ib.gui.BaseFragment;
import com.base.ib.rxLifecycleHelper.FragmentEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * 发出自身生命周期事件的 Fragment；bindUntilEvent 让订阅在该事件时结束
 */
public class RxFragment extends BaseFragment {

    /**
     * BehaviorSubject hands each new subscriber the latest event, so binding to DESTROY after the
     * fragment was destroyed ends the stream at once.
     */
    private final BehaviorSubject<FragmentEvent> lifecycle = BehaviorSubject.create();

    public Observable<FragmentEvent> lifecycle() {
        // asObservable hides the subject so callers cannot push events.
        return lifecycle.asObservable();
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent(final FragmentEvent event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(lifecycle.filter(new Func1<FragmentEvent, Boolean>() {
                    @Override
                    public Boolean call(FragmentEvent e) {
                        return e == event;
                    }
                }));
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycle.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onDestroy() {
        // Pushed before super.onDestroy so subscriptions end before the fragment tears down.
        lifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }
}
