/*
 * Base for callbacks that receive a MapBean response. call forwards to handleResponse, which
 * replaces a null result with an empty MapBean, stores it in the response field, passes its code
 * to the subclass's handleCode, and clears the field afterwards. The error checks and
 * showErrorMessage read that field, so they work only while handleCode is running. An optional
 * ResponseFilter decides which server codes count as errors.
 */
package com.base.ib.callback;

import android.text.TextUtils;

import com.base.common.Callback;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.base.R;

import java.net.HttpURLConnection;

/**
 * http请求回调基本类
 *
 */
public abstract class BaseCallback implements Callback<MapBean> {

    /** 调用执行方法 **/
    @Override
    public void call(MapBean value) {
        handleResponse(value);
    }

    public BaseCallback() {
    }

    protected ResponseFilter responseFilter;

    public BaseCallback(ResponseFilter filter) {
        responseFilter = filter;
    }

    protected MapBean response;

    /**
     * 打印日志，处理返回结果
     * @param ret
     */
    public void handleResponse(MapBean ret) {
        if (null == ret) {
            // A null result becomes an empty MapBean so handleCode never receives null, and the
            // enclosing instance is logged to trace where the callback came from.
            ret = new MapBean();

            //检查回调是那个类发出的
            dumpErrorInfo();
        }
        response = ret;
        try {
            handleCode(ret.getCode(), ret);
        } catch (Exception ex) {
            Logger.logError("BaseCallback", "call# handleResponse exception=", ex);
            // Exceptions from handleCode are logged and swallowed, except when debug logging is
            // on, in which case they are rethrown.
            if (Logger.debugEnabled) {
                throw ex;
            }
        }
        response = null;
    }

    private void dumpErrorInfo() {
        try {
            // Reads the field that holds the enclosing instance of an inner or anonymous subclass;
            // for other subclasses the lookup throws and that failure is logged instead.
            java.lang.reflect.Field f = this.getClass().getDeclaredField("this$0");
            f.setAccessible(true);
            Logger.logError("BaseCallback", "dumpErrorInfo# response can't be null, this$0=" + f.get(this).toString());
        } catch (Exception ex) {
            Logger.logError("BaseCallback", "dumpErrorInfo#", ex);
        }

    }

    /** 根据code，处理逻辑 **/
    public abstract void handleCode(String code, MapBean ret);


    /**判断是否有错误**/
    public boolean hasError() {
        // True if the HTTP status is not 200, or if the filter accepts the response code.
        return isHttpError() || isFilteredError();
    }

    /** 是http错误(网络) **/
    public boolean isHttpError() {
        return HttpURLConnection.HTTP_OK != response.getHttpCode();
    }

    /** 是被过滤的错误(服务端) **/
    public boolean isFilteredError() {
        // With no filter, no server code counts as an error here.
        return responseFilter != null && responseFilter.accept(response.getCode(), response);
    }

    /** 显示错误信息 **/
    public void showErrorMessage() {
        if (!TextUtils.isEmpty(response.getMsg())) {
            ToastUtils.showShortToast(response.getMsg());
        } else {
            ToastUtils.showToastRes(R.string.data_error2);
        }
    }

    public static interface ResponseFilter {
        public boolean accept(String curCode, MapBean response);
    }

}
