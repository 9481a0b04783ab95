/*
 * WebView for the web pages that installs its own ViewWebClient, ViewChromeClient and
 * WebDownloadListener at construction and applies one fixed set of settings. Those clients read
 * this view's package-private fields (webViewHelper, cookieManager, mContext and TAG) to pass
 * events to the WebViewHelper set through setWebViewHelper; until a helper is set,
 * helper-dependent callbacks do nothing. A ShareListenerHolder is exposed to page scripts as
 * webviewClickListener, and setJsListener attaches its listener.
 */
package com.pelvolin.sellerim.webview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.webview.gui.WebViewHelper;
import com.pelvolin.sellerim.webview.share.ShareListenerHolder;

public class NewWebView extends NestedScrollWebView{
    final String TAG = getClass().getSimpleName();
    CookieManager cookieManager;
    WebViewHelper webViewHelper;
    /**
     * Field initializers run after super() and before init() in every constructor, so these
     * clients already exist when init installs them.
     */
    private WebViewClient webViewClient = new ViewWebClient(this);
    private WebChromeClient chromeClient = new ViewChromeClient(this);
    private DownloadListener downloadListener = new WebDownloadListener(this);
    private ShareListenerHolder jsBridge;
    Context mContext;

    public NewWebView(Context context) {
        super(context);
        init();
    }

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public void setWebViewHelper(WebViewHelper webViewHelper) {
        this.webViewHelper = webViewHelper;
    }

    public void setJsListener(ShareListenerHolder.ShareListener listener){
        this.jsBridge.setListener(listener);
    }

    private void init() {
        mContext = getContext();
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        configureSettings();
    }

    private void configureSettings() {
        getSettings().setJavaScriptEnabled(true);

        getSettings().setSupportMultipleWindows(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The bridge is created here during construction, so setJsListener always has a holder to
        // update.
        jsBridge = new ShareListenerHolder();
        this.addJavascriptInterface(jsBridge, "webviewClickListener");

        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setBlockNetworkImage(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setLoadWithOverviewMode(true);//缩放到发者部指定宽度下
        getSettings().setUseWideViewPort(true);
        // 4.4以上直接加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
        // The app's stat header is appended to the default user agent after a slash.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + "/" + CommonUtils.getStatHeader());
        // Remote debugging of page content is enabled only in debug builds.
        if (Logger.debugEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https页面只允许图片等http内容混合，不加载http脚本
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // CookieSyncManager is created before the CookieManager is used; the manager kept here is
        // the one CookieSyncTask passes to syncCookies.
        CookieSyncManager.createInstance(mContext);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }
}
