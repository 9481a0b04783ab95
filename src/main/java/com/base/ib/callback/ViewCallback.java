/*
 * Reports request failures by switching a LayerManager to numbered layers rather than only showing
 * a toast. The overridden isHttpError picks a layer: 5 when the network is unavailable, 4 when the
 * HTTP code is 0, and otherwise 3 with the status filled into its description. A 200 response
 * whose code is 3006 also shows layer 3, with the server message and an icon loaded from the
 * response. showErrorView and showMessageView fill layers 3 and 2 from the response message. Like
 * the base checks, all of these read the response field set during handleResponse.
 */
package com.base.ib.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.base.common.LayerManager;
import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.base.R;

import java.net.HttpURLConnection;

public abstract class ViewCallback extends BaseCallback {

    private Context mContext;

    protected LayerManager viewHolder;

    private boolean useViewLayer;

    public ViewCallback(LayerManager viewHolder) {
        this(viewHolder, null);
    }

    public ViewCallback(LayerManager viewHolder, ResponseFilter filter) {
        super(filter);
        // String resources are formatted through the application object rather than through the
        // view holder.
        mContext = AppEngine.getApplication();
        this.viewHolder = viewHolder;
        this.useViewLayer = true;
    }

    @Override
    public boolean isHttpError() {
        // Starts as true; only a 200 response whose code is not 3006 returns false.
        boolean ret = true;
        if (HttpURLConnection.HTTP_OK != response.getHttpCode()) {
            if (useViewLayer) {
                if (!CommonUtils.isNetworkAvailable()) {
                    viewHolder.setViewLayer(5);
                } else {
                    if (response.getHttpCode() == 0) {
                        viewHolder.setViewLayer(4);
                    } else {
                        View emptyErrorView = viewHolder.findLayerView(3);
                        TextView tv = (TextView) emptyErrorView.findViewById(R.id.errorTextdes);
                        // Example: a 500 status puts "500" into the network_error_tryagain format
                        // string.
                        tv.setText(String.format(mContext.getString(R.string.network_error_tryagain),
                            response.getHttpCode() + ""));

                        viewHolder.setViewLayer(3);
                    }
                }
            } else {
                ToastUtils.showToastRes(R.string.network_error2);
            }
        } else if ("3006".equals(response.getCode())) {
            View emptyErrorView = viewHolder.findLayerView(3);
            TextView textError = (TextView) emptyErrorView.findViewById(R.id.errorText);
            if (textError != null) {
                textError.setText(response.getMsg());
            }
            ImageView ivError = (ImageView) emptyErrorView.findViewById(R.id.errorImage);
            if (ivError != null) {
                // The icon URL comes from the response's KEY_IMG_ICON entry, with
                // ic_empty_server_error passed as both fallback drawables.
                GlideImageManager.getInstance().loadImageWithPlaceholder(ivError.getContext(),
                        response.getString("KEY_IMG_ICON"), R.drawable.ic_empty_server_error,
                        R.drawable.ic_empty_server_error, ivError);
            }
            viewHolder.setViewLayer(3);
        } else {
            ret = false;
        }
        return ret;
    }

    public void showErrorView() {
        if (useViewLayer) {
            View emptyErrorView = viewHolder.findLayerView(3);
            if (!TextUtils.isEmpty(response.getMsg())) {
                TextView errorText = (TextView) emptyErrorView.findViewById(R.id.errorText);
                if (errorText != null) {
                    errorText.setText(response.getMsg());
                }
            }
            // Non-200 responses also get the status code written into the description line.
            if (HttpURLConnection.HTTP_OK != response.getHttpCode()) {
                TextView textError = (TextView) emptyErrorView.findViewById(R.id.errorTextdes);
                textError.setText(String.format(mContext.getString(R.string.network_error_tryagain),
                    response.getHttpCode() + ""));
            }
            viewHolder.setViewLayer(3);
        }
        // The toast from showErrorMessage appears whether or not a layer was switched.
        showErrorMessage();
    }

    public void showMessageView() {
        if (useViewLayer) {
            if (!TextUtils.isEmpty(response.getMsg())) {
                View messageView = viewHolder.findLayerView(2);
                TextView textMessage = (TextView) messageView.findViewById(R.id.tv_main);
                if (textMessage != null) {
                    textMessage.setText(response.getMsg());
                }
            }
            // Layer 2 is shown even when there is no message to put in it.
            viewHolder.setViewLayer(2);
        }
    }

}
