/*
 * First step of the upload chain: it wraps each selected path string in a File without touching
 * the file system, leaving the existence check to UploadFileMapper.
 */
package com.base.ib.imagepicker.manager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

class PathToFileMapper implements Function<String, File> {

    final ImagePickerManager manager;

    PathToFileMapper(ImagePickerManager imagePickerManager) {
        this.manager = imagePickerManager;
    }

    @Override
    public File apply(@NonNull String path) throws Exception {
        return toFile(path);
    }

    public File toFile(@NonNull String s) throws Exception {
        return new File(s);
    }
}
