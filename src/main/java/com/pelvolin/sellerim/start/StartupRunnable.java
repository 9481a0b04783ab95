/*
 * Background startup work launched from AppManager.onCreate. Order matters: initPaths fills
 * dataDirPath before the SD card receiver is registered and before GifLoader takes that path as
 * its cache location.
 */
package com.pelvolin.sellerim.start;

import com.base.common.AppEngine;
import com.base.ib.imageLoader.GifLoader;
import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.PelvolinJni;

final class StartupRunnable implements Runnable {

    /**
     * 启动时的后台初始化
     */
    @Override
    public void run() {
        PelvolinJni.init();
        CommonUtils.getChannelId();
        AppManager.initPaths();
        AppManager.registerSdcardReceiver();
        GifLoader.getInstance().setCachePath(AppManager.dataDirPath);
        GlideImageManager.getInstance().downloadImageFile(AppEngine.getApplication(), "");
    }
}
