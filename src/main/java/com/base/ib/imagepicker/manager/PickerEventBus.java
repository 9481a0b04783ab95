/*
 * Lazily created singleton around the default simple EventBus. It posts string events tagged for
 * updating or finishing the photo list screen, and registers or unregisters subscriber objects.
 */
package com.base.ib.imagepicker.manager;

import android.content.Context;

import org.simple.eventbus.EventBus;

public class PickerEventBus {

    private static PickerEventBus instance;

    public static PickerEventBus getInstance() {
        if (null == instance) {
            instance = new PickerEventBus();
        }
        return instance;
    }

    public void notifyPhotoListUpdated() {
        // The tag string is posted as both the event and its tag, so only subscribers declared
        // with that tag receive it.
        EventBus.getDefault().post("updatePhotoListActivity", "updatePhotoListActivity");
    }

    public void notifyPhotoListFinished() {
        EventBus.getDefault().post("finishPhotoListActivity", "finishPhotoListActivity");
    }

    /**
     * 注册
     *
     * @param activity 当前Activity
     */
    public void register(Context activity) {
        // Each register call should be paired with unregister so the bus stops holding a reference
        // to the activity.
        EventBus.getDefault().register(activity);
    }

    /**
     * 注销
     *
     * @param activity 当前Activity
     */
    public void unregister(Context activity) {
        EventBus.getDefault().unregister(activity);
    }

}
