/*
 * Builds transformers that move work to the io scheduler, deliver on the main thread and stop
 * delivery when the host is destroyed; bindWithLayout also turns errors into a network-error
 * layer.
 */
package com.base.ib.rxLifecycleHelper;

import com.base.ib.rxHelper.RxActivity;
import com.base.ib.rxHelper.RxFragment;
import com.base.ib.rxHelper.ResponseHelper;
import com.base.ib.view.ContentLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 请求在后台线程执行、结果回到主线程，宿主(RxFragment 或 RxActivity)销毁时取消订阅
 */
public class LifecycleBinder {

    public static <T> Observable.Transformer<T, T> bindToHost(final Object host) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // subscribeOn places the upstream work on io; observeOn sends every item,
                // completion and error to the main thread.
                Observable<T> bound = source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                if (host instanceof RxFragment) {
                    return bound.compose(((RxFragment) host).<T>bindUntilEvent(FragmentEvent.DESTROY));
                } else if (host instanceof RxActivity) {
                    return bound.compose(((RxActivity) host).<T>bindUntilDestroy());
                }
                // Hosts that are neither RxFragment nor RxActivity only get the thread switch and
                // are never unsubscribed here.
                return bound;
            }
        };
    }

    /** 同 bindToHost；请求出错时布局显示网络错误层，错误不再下传 **/
    public static <T> Observable.Transformer<T, T> bindWithLayout(final ContentLayout layout, final Object host) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.compose(LifecycleBinder.<T>bindToHost(host)).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Runs on the main thread after observeOn; code 0 gives layer 5 without
                        // network, otherwise layer 4. The error is then replaced by an empty
                        // stream, so subscribers see onCompleted instead of onError.
                        ResponseHelper.checkHttpCode(layout, 0);
                    }
                }).onErrorResumeNext(Observable.<T>empty());
            }
        };
    }
}
