/*
 * The only fragment events RxFragment publishes and presenters react to.
 */
package com.base.ib.rxLifecycleHelper;

/**
 * Fragment 生命周期事件
 */
public enum FragmentEvent {
    START, RESUME, DESTROY
}
