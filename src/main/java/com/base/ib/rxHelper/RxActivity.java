/*
 * Activity base adding Statist timestamps on resume and pause, and a transformer that ends a
 * stream when the page is destroyed.
 */
package com.base.ib.rxHelper;

import com.base.ib.gui.SwipeBackActivity;
import com.base.ib.statist.Statist;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 页面基类：记录进入与离开时间，销毁时结束绑定的订阅
 */
public class RxActivity extends SwipeBackActivity {

    /**
     * PublishSubject does not replay, so a stream bound after onDestroy has fired is not ended by
     * it.
     */
    private final PublishSubject<Object> destroyed = PublishSubject.create();
    protected String resumeTime;
    protected String pauseTime;

    public <T> Observable.Transformer<T, T> bindUntilDestroy() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(destroyed);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordResumeTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordPauseTime();
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy so bound subscriptions stop while the activity is still
        // intact.
        destroyed.onNext(this);
        super.onDestroy();
    }

    protected void recordResumeTime() {
        resumeTime = Statist.getTime();
    }

    protected void recordPauseTime() {
        pauseTime = Statist.getTime();
    }
}
