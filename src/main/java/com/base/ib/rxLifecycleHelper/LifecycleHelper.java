package com.base.ib.rxLifecycleHelper;

import com.base.ib.view.ContentLayout;

import rx.Observable;

/**
 * 与 LifecycleBinder.bindWithLayout 相同
 */
public class LifecycleHelper {

    public static <T> Observable.Transformer<T, T> bind(ContentLayout layout, Object host) {
        return LifecycleBinder.bindWithLayout(layout, host);
    }
}
