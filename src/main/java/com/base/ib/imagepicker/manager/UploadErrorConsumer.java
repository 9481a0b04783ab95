/*
 * Handles a failed upload: hides the manager's progress dialog if it was shown, logs the error,
 * and routes an action URL through Controller.handleScheme.
 */
package com.base.ib.imagepicker.manager;

import com.base.common.Controller;
import com.base.common.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 上传出错：收起进度，告知页面没有上传结果
 */
class UploadErrorConsumer implements Consumer<Throwable> {

    final ImagePickerManager manager;

    UploadErrorConsumer(ImagePickerManager imagePickerManager) {
        this.manager = imagePickerManager;
    }

    @Override
    public void accept(@NonNull Throwable error) throws Exception {
        if (manager.showProgress) {
            manager.progressDialog.hide();
        }
        Logger.logError("ImagePickerManager", "upload error " + error);
        // Controller.parseParams turns this into a map with type pickAndUpLoadImage and state "0",
        // posted to EventBus listeners tagged pickAndUpLoadImage.
        Controller.handleScheme(Controller.SCHEME + "://action?type=" + "pickAndUpLoadImage" + "&content=" + "{\"state\":\"0\"}");
    }
}
