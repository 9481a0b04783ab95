/*
 * Decides from a response whether the page's layered layout must switch to an error or empty
 * layer, and fills that layer's text.
 */
package com.base.ib.rxHelper;

import android.text.TextUtils;
import android.widget.TextView;

import com.base.common.LayerManager;
import com.base.common.MapBean;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.base.R;

import java.net.HttpURLConnection;

/**
 * 请求结果在分层布局上的处理：网络错误、无数据、服务器错误
 */
public class ResponseHelper {

    /** @return 是否为 http 错误；是则显示无网络(5)、网络错误(4)或服务器错误(3)层 **/
    public static boolean checkHttpCode(LayerManager layout, int httpCode) {
        if (httpCode == HttpURLConnection.HTTP_OK) {
            return false;
        }
        // No network takes priority over any code; otherwise code 0, which
        // LifecycleBinder.bindWithLayout passes on errors, gives layer 4, and e.g. 500 gives layer
        // 3 with "500" formatted into network_error_tryagain.
        if (!CommonUtils.isNetworkAvailable()) {
            layout.setViewLayer(5);
        } else if (httpCode == 0) {
            layout.setViewLayer(4);
        } else {
            layout.setViewLayer(3);
            TextView des = (TextView) layout.findLayerView(3).findViewById(R.id.errorTextdes);
            des.setText(layout.findLayerView(3).getContext().getString(R.string.network_error_tryagain, String.valueOf(httpCode)));
        }
        return true;
    }

    /** @return 是否没有数据；是则显示空数据层和 msg **/
    public static boolean checkEmptyData(LayerManager layout, String msg, Object data) {
        // Only null counts as empty; an empty list or string passes.
        if (data != null) {
            return false;
        }
        layout.setViewLayer(2);
        // Without a message the layer keeps its current text.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) layout.findLayerView(2).findViewById(R.id.tv_main)).setText(msg);
        }
        return true;
    }

    /** code 不为成功时显示服务器错误层和 info **/
    public static void showServerError(LayerManager layout, MapBean response) {
        // getMsg returns null when info is absent.
        layout.setViewLayer(3);
        ((TextView) layout.findLayerView(3).findViewById(R.id.errorTextdes)).setText(response.getMsg());
    }

    /** @return 是否为 http 错误；是则提示 msg **/
    public static boolean checkHttpCodeWithToast(String msg, int httpCode) {
        // Any code other than 200, including 0, shows the toast.
        if (httpCode == HttpURLConnection.HTTP_OK) {
            return false;
        }
        ToastUtils.showToast(msg);
        return true;
    }
}
