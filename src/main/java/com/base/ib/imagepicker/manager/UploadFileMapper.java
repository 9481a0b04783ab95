/*
 * Uploads one File per call for the upload chain, choosing the endpoint from the manager's url.
 */
package com.base.ib.imagepicker.manager;

import android.text.TextUtils;

import com.base.common.MapBean;
import com.base.ib.imagepicker.upload.ImageUploader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

class UploadFileMapper implements Function<File, ObservableSource<?>> {

    final ImagePickerManager manager;

    UploadFileMapper(ImagePickerManager imagePickerManager) {
        this.manager = imagePickerManager;
    }

    @Override
    public ObservableSource<?> apply(@NonNull File file) throws Exception {
        return uploadFile(file);
    }

    public ObservableSource<?> uploadFile(@NonNull File outFile) throws Exception {
        // A missing file yields an empty MapBean instead of an error, so the stream still emits
        // one result per path and buffer(size) stays aligned.
        if (!outFile.exists()) {
            return Observable.just(new MapBean());
        }
        // A null or empty url falls back to the refund upload endpoint. Because Observable.just
        // evaluates its argument immediately, the upload runs here, on the io thread.
        if(TextUtils.isEmpty(manager.url)){
            return Observable.just(ImageUploader.uploadRefundImage(outFile.getPath(), outFile.getName()));
        }else{
            return Observable.just(ImageUploader.uploadImageToUrl(outFile.getPath(), outFile.getName(),manager.url));
        }
    }
}
