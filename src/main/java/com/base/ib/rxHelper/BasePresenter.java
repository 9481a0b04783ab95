/*
 * Presenter base that, for an RxFragment host, turns the fragment's START and RESUME events into
 * onStart and onEnter calls until the fragment is destroyed.
 */
package com.base.ib.rxHelper;

import com.base.ib.rxLifecycleHelper.FragmentEvent;

import rx.functions.Action1;

/**
 * Presenter 基类：start() 在宿主 onCreate 中调用，此时视图尚未创建；
 * 宿主 Fragment 启动时调用 onStart()，每次可见(onResume)时调用 onEnter()
 */
public abstract class BasePresenter {

    private final Object host;

    public BasePresenter(Object host) {
        this.host = host;
    }

    public void start() {
        // Any other host gets no lifecycle calls from this class.
        if (host instanceof RxFragment) {
            RxFragment fragment = (RxFragment) host;
            // The lifecycle subject replays its latest event, so calling start after the fragment
            // resumed triggers onEnter once right away; binding until DESTROY ends the
            // subscription with the fragment.
            fragment.lifecycle().compose(fragment.<FragmentEvent>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Action1<FragmentEvent>() {
                        @Override
                        public void call(FragmentEvent event) {
                            if (event == FragmentEvent.START) {
                                onStart();
                            } else if (event == FragmentEvent.RESUME) {
                                onEnter();
                            }
                        }
                    });
        }
    }

    public abstract String getPageName();

    public void onStart() {
    }

    public void onEnter() {
    }
}
