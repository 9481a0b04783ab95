package com.pelvolin.sellerim.webview.share;

/**
 * 页面 JS 中的 webviewClickListener：交给网页所在的页面
 */
public class ShareListenerHolder {

    public interface ShareListener {
        /** 页内后退，没有可后退的页面时返回 false **/
        boolean handleBack();

        void onRefresh();
    }

    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
