/*
 * Public entry for the package-private MapBeanTask: creates it with the callback, starts it, and
 * returns what start() returns.
 */
package com.pelvolin.sellerim.start.action;

import com.base.common.Callback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;

public class MapBeanTaskStarter {

    public static MyAsyncTask<Void, Void, MapBean> execute(Callback<MapBean> callback) {
        MapBeanTask task = new MapBeanTask(callback);
        return task.start();
    }

}
