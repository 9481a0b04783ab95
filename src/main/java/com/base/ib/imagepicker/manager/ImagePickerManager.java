/*
 * Single shared hub that receives the local paths chosen in the picker, reports them to the web
 * side through Controller scheme calls and, unless skipUpload is set, uploads them. The upload is
 * an RxJava chain built from this package's mapper and consumer classes. Paths become Files, each
 * file is uploaded in turn on the io scheduler, the results are buffered into one list and turned
 * into one JSON string, and that string is delivered on the main thread. The setters configure the
 * flags and url read by that chain, so they must be called before onPhotosSelected.
 */
package com.base.ib.imagepicker.manager;

import android.text.TextUtils;

import com.base.common.Controller;
import com.base.common.Logger;
import com.base.ib.imagepicker.loading.LoadingToast;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * @Description: 相片选择管理
 */
public class ImagePickerManager {

    /**
     * 相片选择回调后，需要显示加载框
     */
    boolean showProgress = false;

    /**
     * 跳过自动上传
     */
    private boolean skipUpload = false;

    /**
     * 单例对象
     */
    private static ImagePickerManager instance;

    /**
     * 加载弹窗
     */
    LoadingToast progressDialog = new LoadingToast();

    /**
     * web侧上传地址
     */
    String url;

    /**
     * 是否跳过android上传，将选择的本地图片路径返回给web，使用web的上传功能
     *
     * @param skipUpload true 跳过上传
     *                   false 不跳过
     */
    public void setSkipUpload(boolean skipUpload) {
        this.skipUpload = skipUpload;
    }

    /**
     * 上传时是否显示加载框
     *
     * @param showProgress
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * web侧上传地址
     *
     * @param url 上传地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 单例，获取对象
     *
     * @return 对象
     */
    public static ImagePickerManager getInstance() {
        // Created lazily on the first call and kept for the life of the process.
        if (null == instance) {
            instance = new ImagePickerManager();
        }
        return instance;
    }

    /**
     * 发送选择的图片路径到web侧
     *
     * @param photoList
     */
    private void sendSelectedPhotos(ArrayList<String> photoList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < photoList.size(); i++) {

            // A comma is added only once the builder already has content, so ["a","b"] gives "a,b"
            // and ["","b"] gives "b".
            if (i != 0 && !TextUtils.isEmpty(builder.toString())) {
                builder.append(",");
            }
            builder.append(photoList.get(i));
        }

        String result = builder.toString();

        Logger.logDebug("ImagePickerManager", "sentSelectPhoto = " + result);
        Controller.handleScheme(Controller.SCHEME + "://action?type=" + "pickImage" + "&content=" + result);
    }

    /**
     * 选择完成回调，并执行上传图片
     *
     * @param photoList
     */
    public void onPhotosSelected(ArrayList<String> photoList) {
        // A null list means nothing was picked; the web side still gets a reply, with state "0".
        if (photoList == null) {
            //用户没选择图片也要返回给web
            Controller.handleScheme(Controller.SCHEME + "://action?type=" + "pickAndUpLoadImage" + "&content=" + "{\"state\":\"0\"}");
        } else {
            //把选择图片的本地地址发送给web
            sendSelectedPhotos(photoList);

            //判断是android上传还是web侧上传
            if (!skipUpload) {
                // Used by buffer to gather exactly one upload result per selected path into a
                // single list.
                int size = photoList.size();

                if (showProgress) {
                    progressDialog.show(-1);
                }

                // concatMap keeps uploads in the order of photoList, so the buffered results line
                // up by index with the paths that UploadResultMapper holds.
                Observable.fromIterable(photoList)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new PathToFileMapper(this))
                        .concatMap(new UploadFileMapper(this))
                        .buffer(size)
                        .flatMap(new UploadResultMapper(this, photoList))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new UploadResultConsumer(this), new UploadErrorConsumer(this));
            }
        }
    }
}
