/*
 * Drives a WebPageView's page loads: it decides which URLs the WebView loads itself and which go
 * to app screens, the dialer or other apps, asks the user about SSL errors, and records page
 * timing for statistics. Timing state in pageType, pageTag, loadingUrl, startTime and endTime is
 * shared by setPageInfo, onPageStart, onPageEnd and onPageStarted. An empty pageType turns off the
 * ConfigHolder and Statist calls in onPageStart and onPageEnd. The constructor registers the
 * presenter on two event buses and clear unregisters from both, so each presenter needs a matching
 * clear call.
 */
package com.base.ib.webview.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.common.EventBusHelper;
import com.base.common.Logger;
import com.base.ib.bean.UserBean;
import com.base.ib.statist.Statist;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ConfigHolder;
import com.base.ib.utils.TimeUtils;
import com.base.ib.view.CustomDialog;
import com.base.ib.view.CustomDialog.DialogBuilder;
import com.base.ib.webview.gui.WebPageView;

import java.net.URL;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <p/>
 * control webview loading / onPageStart / onPageEnd.
 */
public class BaseWebPresenter {

    /**
     * The page view this presenter drives; several methods take a WebView parameter also named
     * view, which hides this field inside them.
     */
    public WebPageView view;

    protected int loadType;

    public BaseWebPresenter(WebPageView view) {
        this.view = view;
        EventBusHelper.getInstance().register(this);
        EventBus.getDefault().register(this);
    }


    public int getLoadType() {
        return loadType;
    }

    public void clear() {
        EventBusHelper.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Context taken from AppEngine when the presenter is built, not the hosting activity.
     */
    public Context mContext = AppEngine.getApplication();

    /**
     * Runs when a UserBean is posted on a bus this presenter is registered with, and reloads the
     * whole page.
     */
    @Subscriber
    public void updateLoginUI(UserBean userBean) {
        view.reload();
    }

    /**
     * -------- statist begin ---------
     */
    private String pageType = "";

    private String pageTag = "";
    private String loadingUrl = "";
    private String endTime = "";
    private String startTime = "";


    /**
     * Page id 100 leaves pageType empty, so onPageStart and onPageEnd skip all ConfigHolder and
     * Statist calls; any other id marks the page as page_h5.
     */
    public void setPageInfo(int pageId, String tag) {
        pageTag = tag;
        switch (pageId) {
            case 100:
                pageType = "";
                break;
            default:
                pageType = "page_h5";
                break;
        }
    }

    public void onPageStart() {
        // The start time is recorded even when pageType is empty, so onPageStarted can still use
        // it.
        startTime = TimeUtils.getServerTimeString();
        if (!TextUtils.isEmpty(pageType)) {

            ConfigHolder.getInstance().setPrimaryValue(pageType);
            ConfigHolder.getInstance().setSecondaryValue(pageTag);
        }

    }

    public void onPageEnd() {
        endTime = TimeUtils.getServerTimeString();
        if (!TextUtils.isEmpty(pageType)) {
            // setAll is called with true before Statist.logPage and with false after it,
            // bracketing the log of startTime to endTime with the current page type, tag and URL.
            ConfigHolder.getInstance().setAll(true, pageType, pageTag, loadingUrl);
            Statist.logPage(startTime, endTime);
            ConfigHolder.getInstance().setAll(false, pageType, pageTag, loadingUrl);
        }

    }

    /**
     * -------- statist end ---------
     */


    /**
     * -----------for Data statist begin---------
     */
    public void onPageStarted(WebView view, String url) {
        // Only a new http or https URL counts; repeated starts of the current URL and other
        // schemes are ignored. For example, loading A then B logs A's time from startTime up to
        // B's start, and B's start becomes that same moment.
        if (!TextUtils.isEmpty(url) && !url.equals(loadingUrl) && (url.startsWith("http://") || url.startsWith
                ("https://"))) {
            // Skips the log for the first URL, when no earlier page is being timed.
            if (!TextUtils.isEmpty(loadingUrl)) {
                endTime = TimeUtils.getServerTimeString();
                ConfigHolder.getInstance().setExtraValue(loadingUrl);
                Statist.logPage(startTime, endTime);
                ConfigHolder.getInstance().setBackupExtra(loadingUrl);
                // Reusing endTime as the next start leaves no gap between consecutive page
                // intervals.
                startTime = endTime;
            }
            loadingUrl = url;
            // Scrolls the WebView argument, not the field, back to the top for the new URL.
            view.scrollTo(0, 0);
            Logger.logInfo("BaseWebPresenter", "statist mLoadingUrl = " + loadingUrl);
        }
    }

    /**
     * -----------for Data statist end---------
     */

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Returning true stops the WebView from loading the URL itself; http and https links
        // return false. url must not be null, since startsWith is called on it first.
        boolean isOverriding = false;
        // mailto, geo and tel links all go to CommonUtils.dialPhone as the full URI string.
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            CommonUtils.dialPhone(AppEngine.getApplication(), String.valueOf(Uri.parse(url)));
            isOverriding = true;
        } else if (isIntentUrl(url)) {
            isOverriding = true;
            // Stops the current load before the URL is reloaded in place or handed off.
            webView.stopLoading();
            if (url.startsWith("file://")) {
                webView.loadUrl(url);
            } else if (url.startsWith(Controller.SCHEME + "://")) {
                //如果是app的scheme则调用相应的
                Intent intent = Controller.getIntentFromUrl(url);
                // The intent's redirectUrl extra is stored on the view before the activity starts;
                // it is null when the URL carries none.
                view.setPendingUrl(intent.getStringExtra("redirectUrl"));
                Controller.startActivityByUrl(url);
            } else {
                openExternal(url);
            }
        }

        return isOverriding;
    }

    private boolean isIntentUrl(String url) {

        // A URL with no scheme, such as a relative path, is not an intent URL; any scheme
        // containing http, e.g. https, is excluded too.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        return !scheme.contains("http");
    }

    private void openExternal(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The activity is started from the application context, which Android requires to use
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppEngine.getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle SSL errors.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler) {
        // With debug logging on, every SSL error is accepted without asking.
        if (Logger.debugEnabled) {
            handler.proceed();
            return;
        }
        // If the current URL cannot be parsed, host stays empty and the dialog branch runs.
        String host = "";
        try {
            host = new URL(view.getUrl()).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For this one fixed host the load is cancelled without a dialog.
        if ("m.store.example".equals(host)) {
            handler.cancel();
        } else {
            Activity activity = this.view.getHostActivity();
            if (activity == null || activity.isFinishing()) {//非法情况下则不弹窗
                return;
            }
            // The positive button proceeds and the negative one cancels through the listener
            // classes, each of which also dismisses the dialog.
            DialogBuilder builder = new DialogBuilder(this.view.getHostActivity());
            builder.setTitle("安全证书错误").setMessage("该链接网址安全证书已过期或不可信，是否继续浏览").setPositiveButton("继续浏览", new SslProceedListener
                    (this, handler)).setNegativeButton("停止加载", new SslCancelListener(this, handler));
            CustomDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }
}
