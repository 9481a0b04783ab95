/*
 * Receives page events from NewWebView's clients and turns them into page-view statistics, link
 * routing and SSL error decisions. The statistics share state across calls: setPageInfo sets
 * pageType and pageName, startStatistic stamps startTime, onPageLoadStarted tracks loadingUrl, and
 * endStatistic reads all of them, so setPageInfo must run before the others for a page to be
 * logged. shouldOverrideUrl decides which URLs leave the WebView, as system intents or in-app
 * routes, and reports redirect targets through the WebViewListener. onSslError proceeds, cancels,
 * or asks the user through a dialog wired to SslProceedListener and SslCancelListener.
 */
package com.pelvolin.sellerim.webview.gui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.common.Logger;
import com.base.ib.statist.Statist;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ConfigHolder;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.ToastUtils;
import com.base.ib.utils.UserPrefs;
import com.base.ib.view.CustomDialog;
import com.pelvolin.sellerim.common.manager.SIC;
import com.pelvolin.sellerim.webview.view.NewWebView;

import java.net.URL;

/**
 * 处理WebView的非UI回调：页面统计、链接拦截及SSL错误处理
 */
public class WebViewHelper {

    /**
     * Application context, not an Activity, which is why openExternal adds FLAG_ACTIVITY_NEW_TASK
     * before starting from it.
     */
    private Context mContext = AppEngine.getApplication();

    public WebViewCallbacks.WebViewListener callback;
    private String pageType = "";
    private String pageName = "";
    /**
     * URL of the page being timed; it stays empty until the first http(s) load, so that first load
     * logs nothing.
     */
    private String loadingUrl = "";
    private String endTime = "";
    private String startTime = "";
    private String loadStartTime ="";
    public WebViewCallbacks.WebViewListener getCallback() {
        return callback;
    }
    public WebViewHelper(WebViewCallbacks.WebViewListener callback) {
        this.callback = callback;
    }

    public void setPageInfo(int pageFlag, String pageName){
        this.pageName = pageName;
        // Flag 100 leaves pageType empty, which disables the logging in startStatistic and
        // endStatistic.
        if(pageFlag == 100){
            this.pageType = "";
        }else {
            this.pageType = "page_h5";
        }

    }

    public void startStatistic(){
        startTime=TimeUtils.getServerTimeString();
        if(!TextUtils.isEmpty(pageType)){
            ConfigHolder.getInstance().setPrimaryValue(pageType);
            ConfigHolder.getInstance().setSecondaryValue(pageName);
        }


    }

    public void endStatistic(){
        endTime=TimeUtils.getServerTimeString();
        if(!TextUtils.isEmpty(pageType)){
            // The setAll call with true comes before Statist.logPage and the call with false comes
            // after it; keep that bracket if the log call moves.
            ConfigHolder.getInstance().setAll(true,pageType,pageName,loadingUrl);
            Statist.logPage(startTime, endTime);
            ConfigHolder.getInstance().setAll(false,pageType,pageName,loadingUrl);
        }

    }

    /**
     * 开始跳转下一个页面的时候，上一个页面提交统计
     * @param view
     * @param url
     */
    public void onPageLoadStarted(NewWebView view,String url){
        loadStartTime=TimeUtils.getServerTimeString();
        callback.setRefreshUrl(url);
        // Only a new http or https URL ends the current page. For example, loading a.com and then
        // b.com logs a.com from startTime to now, and b.com is timed from that same instant.
        // Reloading a.com or a non-web scheme changes nothing.
        if (!TextUtils.isEmpty(url)
                && !url.equals(loadingUrl)
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            if(!TextUtils.isEmpty(loadingUrl)){
                endTime=TimeUtils.getServerTimeString();
                ConfigHolder.getInstance().setExtraValue(loadingUrl);
                Statist.logPage(startTime, endTime);
                ConfigHolder.getInstance().setBackupExtra(loadingUrl);
                startTime=endTime;
            }
            loadingUrl = url;
            Logger.logInfo("WebViewHelper", "statist mLoadingUrl = " + loadingUrl);
        }
    }

    public void onPageLoadFinished(NewWebView view,String url){

    }
    /**
     * return true 表示拦截web url点击
     * @param webView
     * @param url
     * @return
     */
    public boolean shouldOverrideUrl(NewWebView webView,String url){
        /*   mailto: 跳到发送邮件页面
        geo: 跳到地图页面
        tel: 跳到拨打电话页面*/
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            // The whole URL, scheme included, goes to dialPhone for mailto, geo and tel alike.
            String number = String.valueOf(Uri.parse(url));
            CommonUtils.dialPhone(mContext, number);
            return true;
        }
        //自定义scheme跳转
        if (isCustomScheme(url)) {
            webView.stopLoading();
            if (url.startsWith("file://")) {
                webView.loadUrl(url);
                return true;
            } else if (url.startsWith("juanpiseller://") || url.startsWith("qimi://")) {
                handleAppScheme(url);
            } else {
                openExternal(url);
            }
            return true;
        }
        return false;
    }

    private boolean isCustomScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        // A null scheme, as in a relative URL, counts as web content.
        return (scheme != null && !scheme.contains("http"));
    }

    private void handleAppScheme(String url) {
        Intent intent = Controller.getIntentFromUrl(url);
        String needlogin = intent.getStringExtra("needlogin");
        String type = intent.getStringExtra("type");
        // When needlogin is "1" and no user is signed in, the login screen opens and this URL is
        // dropped.
        if ("1".equals(needlogin) && !UserPrefs.getInstance(mContext).isLogin()) {
            Controller.startActivityByName(SIC.IMLoginActivity);
        } else {
            // Only types 43, 55 and 56 pass their redirectUrl extra on; every other route clears
            // it to empty.
            if (!TextUtils.isEmpty(type) && ("43".equals(type) || "55".equals(type) || "56".equals(type))) {
                callback.setRedirectUrl(intent.getStringExtra("redirectUrl"));
            } else {
                callback.setRedirectUrl("");
            }
            Controller.startActivityByUrl(url);
        }
    }

    private void openExternal(String url) {
        try {
            Uri webPage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("跳转失败，请刷新后重试");
        }
    }

    /**
     * 调试模式直接继续加载，自有域名停止加载，否则弹窗由用户选择是否继续
     */
    public void onSslError(NewWebView view,SslErrorHandler handler) {
            String host = "";
            // Debug builds proceed without asking.
            if (Logger.debugEnabled) {
                handler.proceed();
            } else {
                try {
                    // A malformed or null page URL leaves host empty, which falls through to the
                    // dialog branch.
                    host = new URL(view.getUrl()).getHost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Errors on this one host are cancelled outright, with no dialog.
                if ("m.mall.example".equals(host)) {
                    handler.cancel();
                } else {
					// The dialog needs a live window, so it is shown only while the host activity
					// exists and is not finishing.
					if(callback.getHostActivity() != null && !callback.getHostActivity().isFinishing()){
						 CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(callback.getHostActivity());
							builder.setTitle("安全证书错误").setMessage("该链接网址安全证书已过期或不可信，是否继续浏览")
							        .setPositiveButton("继续浏览", new SslProceedListener(this, handler)).setNegativeButton("停止加载", new SslCancelListener(this, handler));
							CustomDialog customDialog = builder.create();
							customDialog.setCanceledOnTouchOutside(true);
							customDialog.show();
					 }
                	
                }
            }
    }
    public void onWebViewAttached(NewWebView webView){
    }

}
