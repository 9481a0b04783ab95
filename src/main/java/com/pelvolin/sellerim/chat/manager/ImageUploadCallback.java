/*
 * Handles the reply to a photo upload. On success it sends the photo's message over the socket
 * with the uploaded URL wrapped in an img tag.
 */
package com.pelvolin.sellerim.chat.manager;

import android.text.TextUtils;

import com.base.common.MapBean;
import com.base.ib.callback.BaseCallback;
import com.base.ib.utils.ToastUtils;

/**
 * 图片上传回调
 */
class ImageUploadCallback extends BaseCallback {

    final ChatManager.PhotoUploadTask uploadTask;

    ImageUploadCallback(ChatManager.PhotoUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override public void handleCode(String code, MapBean data) {
        // A network failure shows a fixed toast, and a server error code shows the server's own
        // message. A success reply without a URL sends nothing.
        if (hasError())
            ToastUtils.showShortToast("你的网络好像不太给力\n请稍后再试");
        else {
            String msg = data.getMsg();
            if ("1000".equals(code)) {
                String uploadedUrl = data.getString("url");
                if (!TextUtils.isEmpty(uploadedUrl)) {
                    String pic = "<img src=\"" + uploadedUrl + "\"/>";
                    SocketManager.getInstance().sendEvaluate(uploadTask.message, pic);
                }
            } else {
                ToastUtils.showShortToast(msg);
            }
        }
    }
}
