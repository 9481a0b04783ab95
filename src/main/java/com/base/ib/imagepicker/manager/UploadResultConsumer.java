/*
 * Final subscriber, running on the main thread: it hides the loading toast when one was shown and
 * passes the JSON string from UploadResultMapper to the web side as pickAndUpLoadImage content.
 */
package com.base.ib.imagepicker.manager;

import com.base.common.Controller;
import com.base.common.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

class UploadResultConsumer implements Consumer<Object> {

    final ImagePickerManager manager;

    UploadResultConsumer(ImagePickerManager imagePickerManager) {
        this.manager = imagePickerManager;
    }

    @Override
    public void accept(@NonNull Object data) throws Exception {
        // Mirrors the check that showed the toast in onPhotosSelected; changing showProgress
        // between the two calls would leave them out of step.
        if (manager.showProgress) {
            manager.progressDialog.hide();
        }

        Logger.logDebug("ImagePickerManager", " data = " + data);
        Controller.handleScheme(Controller.SCHEME + "://action?type=" + "pickAndUpLoadImage" + "&content=" + data);
    }
}
