/*
 * Posts a local image file as a signed file request and returns the converted MapBean, with the
 * response's "data" object copied under the "data" key. uploadRefundImage is the same call aimed
 * at the refund endpoint from ApiManager. The result is returned only after the response has been
 * converted, so callers run it off the main thread, as the upload chain does on the io scheduler.
 */
package com.base.ib.imagepicker.upload;

import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.ib.network.NetEngine;
import com.base.ib.utils.ApiManager;
import com.base.ib.utils.RequestBuilder;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.UserPrefs;

import org.json.JSONObject;

import java.util.Map;

public class ImageUploader {


    /**
     * 退货图片
     * * @param file 本地path
     * * @param fileName 待上传的图片名称
     *
     * @return 图片上传结果
     */
    public static MapBean uploadRefundImage(String file, String fileName) {
        return uploadImageToUrl(file, fileName, ApiManager.getUrl("refund/upimg"));
    }

    /**
     * 上传图片通用方法
     *
     * @param file     本地路径
     * @param fileName 待上传的图片名称
     * @param url      上传到的URL
     * @return
     */
    public static MapBean uploadImageToUrl(String file, String fileName, String url) {
        Map<String, String> kv = NetEngine.getRequestParams();
        kv.put("request_time", TimeUtils.getServerTimeString());

        // An empty uid, meaning no signed-in user, is sent as "0" so the parameter is always
        // present for signing.
        String uid = UserPrefs.getInstance(AppEngine.getApplication()).getUid();
        if (!TextUtils.isEmpty(uid)) {
            kv.put("uid", uid);
        } else {
            kv.put("uid", "0");
        }

        // The signature is computed last so that it covers request_time and uid; a parameter put
        // after this line would not be signed.
        kv.put("apisign", NetEngine.getApiSign(kv));

        MapBean resultJson = NetEngine.convertResponse(RequestBuilder.postFile(url, kv, file, fileName));

        //把上传返回的json中的data元素放入结果
        try {
            // If reading the response JSON fails, the error is only logged and the MapBean is
            // returned without "data", so callers must tolerate its absence.
            JSONObject json = resultJson.popJson();
            resultJson.put("data", json.optJSONObject("data"));
        } catch (Exception e) {
            Logger.logError("uploadImage", e.getMessage());
        }

        return resultJson;
    }

}
