/*
 * Hosts a pull-to-refresh web page in a fragment. Arguments supply the link and flags and create a
 * WebViewHelper; the first time the fragment is both created and visible, it syncs cookies on an
 * io thread and then loads the link on the main thread. Web view callbacks report redirect and
 * refresh URLs, progress, titles and errors, and these drive the progress bar, the content
 * layout's layers and the host activity's title. Event-bus messages for login, sharing, cart and
 * refresh trigger reloads or calls into page JavaScript, and share results are written as cookies
 * before the pending redirect is opened.
 */
package com.pelvolin.sellerim.webview.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import com.base.common.Controller;
import com.base.common.EventBusHelper;
import com.base.common.Logger;
import com.base.ib.bean.UserBean;
import com.base.ib.gui.BaseFragment;
import com.base.ib.network.NetEngine;
import com.base.ib.rxHelper.RxFragment;
import com.base.ib.rxLifecycleHelper.FragmentEvent;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ConfigPrefs;
import com.base.ib.utils.ToastUtils;
import com.base.ib.view.ContentLayout;
import com.base.ib.view.PullToRefreshLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.webview.share.ActivityResultHandler;
import com.pelvolin.sellerim.webview.share.ShareListenerHolder;
import com.base.ib.webview.WebViewUtil;
import com.base.ib.webview.bridge.WebSettingsHolder;
import com.pelvolin.sellerim.webview.view.NewWebView;
import com.mato.sdk.proxy.Proxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebViewFragment extends RxFragment
        implements
        PullToRefreshLayout.OnRefreshListener,
        ShareListenerHolder.ShareListener,
        ActivityResultHandler,
        WebViewCallbacks.WebViewListener {
    public ContentLayout contentLayout;
    NewWebView webView;  //webview控件
    String link;  // 链接
    ProgressBar progressBar;  // 加载进度
    Context mContext;  //上下文
    /**
     * Pending redirect set through setRedirectUrl. It is opened after a login change, a mobile
     * authorization or a successful share; empty means there is nothing to open.
     */
    private String qimiUrl = "";
    /**
     * Target of pull-to-refresh, set through setRefreshUrl; it stays empty until that call.
     */
    private String refreshUrl = "";
    private boolean shareSuccess = false; // 分享是否成功 true:成功 false:失败
    /**
     * Set by onReceivedError and cleared by loadUrl and ReloadListener; it decides the layer
     * setErrorLayer shows and whether onReceivedTitle caches a title.
     */
    boolean hasError;  // 是否有错
    protected boolean openHardware;  //硬件加速
    boolean showProgress;
    private boolean pullToRefresh = true;
    /**
     * URL-to-title cache filled by onReceivedTitle and read by setTitleForUrl; onDestroy sets it
     * to null, so every reader checks for null first.
     */
    private HashMap<String, String> titleMap = new HashMap<>(); // 链接 地址、 标题
    private PullToRefreshLayout refreshLayout;
    private String shareUrl;
    private ProgressListener progressListener;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by openFileChooser and answered in onActivityResult for request code 2, then cleared so
     * the callback gets one answer.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private WebViewHelper webViewHelper;
    private String classify;
    /**
     * True means the arguments are read and the first load is still pending; loadData resets it so
     * cookie sync and the first load run once per initArguments call.
     */
    private boolean initialized;  // 是否初始化
    /**
     * Progress value that counts as a finished load in onProgressChanged.
     */
    private final int maxProgress = 100;  // 最大加载进度
    private final int layerHint = 6;
    private final int layerFlag = 7;
    private int loginState;

    /**
     * Optional observer that onProgressChanged forwards each raw progress value to before
     * adjusting the bar.
     */
    public interface ProgressListener {
        void onProgressChanged(int newProgress);
    }

    public WebViewFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child fragment manager to null after detaching,
            // so it is not carried into a later attach; if the field is missing or access is
            // denied, a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Packs every option into the arguments bundle; onCreate and initArguments read them back
     * under the same keys, so the key names must stay in step with those methods.
     */
    public static BaseFragment newInstance(String url, int flag, boolean isOpenHardware, boolean showProgress, boolean pullToRefresh, String classify) {
        BaseFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("link", url);
        args.putInt("flag", flag);
        args.putBoolean("isOpenHardware", isOpenHardware);
        args.putBoolean("showProgress", showProgress);
        args.putBoolean("pullToRefresh", pullToRefresh);
        args.putString("classify", classify);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("WebViewFragment", "onCreate");
        // Applies the proxy setting from preferences before the web view is created here: a stored
        // value of 1 turns WebView proxy support on, and any other value turns it off.
        if (ConfigPrefs.getInstance(getActivity()).getWebviewProxy() == 1) {
            Proxy.supportWebview(getActivity());
        } else {
            Proxy.disableWebview();
        }
        // Registers with both event buses; onDestroy unregisters from both, and the @Subscriber
        // methods below use the org.simple EventBus annotation.
        EventBusHelper.getInstance().register(this);
        EventBus.getDefault().register(this);
        // Subscribes in onCreate, before any view exists, which is why QimiActionSubscriber checks
        // the WebView for null.
        subscribeQimiEvents();
        classify = getArguments().getString("classify");
    }

    private void subscribeQimiEvents() {
        // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed; delivery
        // is moved to the main thread because the handler calls into the WebView.
        WebSettingsHolder.getInstance().getEventBus().toObservable(WebSettingsHolder.PageInfo.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QimiActionSubscriber(this), new SubscribeErrorPrinter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("WebViewFragment", "onCreateView");
        // A view that was inflated earlier is returned as is, so the WebView and its loaded page
        // survive view recreation and arguments and views are set up only once.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.webview_fragment, null);
        }
        mContext = getActivity();
        initArguments();
        initViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfo("WebViewFragment", "onDestroyView");
    }

    // 初始化参数
    private void initArguments() {
        initialized = true;
        link = getArguments().getString("link");
        // The link is resolved from its template and given a scheme before anything else reads it,
        // so the helper's page info, the progress-hide check and the refresh=0 check all see the
        // final URL.
        link = NetEngine.resolveTemplateUrl(link);
        link = WebViewUtil.getInstance().addScheme(link);
        int pageFlag = getArguments().getInt("flag", -1);
        openHardware = getArguments().getBoolean("isOpenHardware", false);
        showProgress = getArguments().getBoolean("showProgress", true);
        // 判断是否显示加载的进度条
        if (null != link && link.contains("qmprogresshide=1"))
            showProgress = false;
        pullToRefresh = getArguments().getBoolean("pullToRefresh", true);
        webViewHelper = new WebViewHelper(this);
        webViewHelper.setPageInfo(pageFlag, link);
        // The hardware acceleration flag is set on the host activity's window, so it covers the
        // whole window and not only this WebView.
        if (openHardware) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    private void initViews() {
        webView = (NewWebView) view.findViewById(R.id.webview_body);
        //设置控制类
        webView.setWebViewHelper(webViewHelper);
        // 设置js监听类
        webView.setJsListener(this);
        // Two of the allowed hosts are matched by simple class name rather than by type; any other
        // host gets a WebView that cannot take focus, either normally or in touch mode.
        if (getHostActivity() instanceof WebViewActivity || "BaseRNActivity".equals(getHostActivity().getClass().getSimpleName())
                || "MainActivity".equals(getHostActivity().getClass().getSimpleName())) {
            // Only these hosts let the WebView take focus
            webView.requestFocus();
        } else {
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        contentLayout = (ContentLayout) view
                .findViewById(R.id.content_layout);
        // 设置背景色
        if (getHostActivity() != null) {
            // If the host intent's type extra is "68", the WebView is transparent and cannot go
            // back; any other host gets the common background colour on the content layout.
            if ("68".equals(getHostActivity().getIntent().getStringExtra("type"))) {
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setCanGoBack(false);
            } else {
                contentLayout.setBackgroundColor(getResources().getColor(R.color.common_bgcolor));
            }
        }

        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.mPullToRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        if (getHostActivity() instanceof WebViewActivity) {
            // No flexible pull-down when hosted by WebViewActivity
            refreshLayout.setDownFlexibly(false);
        }
        // Must run after initArguments, because it reads link and pullToRefresh.
        updateRefreshable();
    }

    /**
     * Turns pull-to-refresh off when the link contains refresh=0 or the argument disabled it, and
     * on otherwise; for example, a link ending in ?refresh=0 is not refreshable and up-flexing is
     * switched off. Only the off branch changes up-flexing, and the method does nothing before
     * refreshLayout is found.
     */
    public void updateRefreshable() {
        if (refreshLayout != null) {
            if ((!TextUtils.isEmpty(link) && link.contains("refresh=0")) || !pullToRefresh) {
                refreshLayout.setRefreshable(false);
                refreshLayout.setUpFlexibly(false);
            } else {
                refreshLayout.setRefreshable(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("WebViewFragment", "onResume getUserVisibleHint = " + getUserVisibleHint());
        // Only a visible page loads and resumes here; a hidden page in a pager waits for
        // setUserVisibleHint(true), which also calls loadData.
        if (getUserVisibleHint()) {
            loadData();
            try {
                // WebView.onResume is called through reflection; any failure is printed and the
                // fragment carries on.
                Method onResume = webView.getClass().getMethod("onResume");
                onResume.invoke(webView);
            } catch (IllegalAccessException | IllegalArgumentException
                    | NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            try {
                // Mirrors onResume: the WebView is paused through reflection, and only when the
                // fragment is visible.
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView);
            } catch (IllegalAccessException | IllegalArgumentException
                    | NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        // History, child views and any pending long press are cleared before destroy(); the
        // WebView is then removed from its parent, and any exception is printed.
        if (webView != null) {
            webView.removeAllViews();
            webView.cancelLongPress();
            webView.clearHistory();
            try {
                webView.destroy();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (titleMap != null) {
            // The map is cleared and nulled; setTitleForUrl and onReceivedTitle check for null, so
            // late callbacks do nothing.
            titleMap.clear();
            titleMap = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logInfo("WebViewFragment", "setUserVisibleHint = " + isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    private void loadData() {
        Logger.logInfo("WebViewFragment", "showData isInit=" + initialized + ",link=" + link);
        // onResume and setUserVisibleHint(true) can both call this method, and the flag lets only
        // the first call through. Before onCreateView has run, the flag is still false, so the
        // call returns without loading.
        if (!initialized) return;
        initialized = false;
        // Cookie sync runs on an io thread and the link is loaded afterwards on the main thread by
        // LinkLoadSubscriber; a failed sync is only printed by LoadErrorPrinter.
        Observable.create(new CookieSyncOnSubscribe(this))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))// unsubscribe when the fragment is destroyed
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LinkLoadSubscriber(this), new LoadErrorPrinter(this));
    }

    /**
     * Resets the error flag before each attempt. A null or empty URL shows a toast and loads
     * nothing; with headers, buildHeaders receives the share flag, as in the first load's call
     * loadUrl(link, true, false).
     */
    public void loadUrl(String url, boolean withHeaders, boolean shareSuccess) {
        hasError = false;
        if (url == null || url.equals("")) {
            ToastUtils.showShortToast("加载错误，请退出后重试！");
            return;
        }
        if (withHeaders) {
            webView.loadUrl(url, WebViewUtil.getInstance().buildHeaders(mContext, shareSuccess));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void recordResumeTime() {
        super.recordResumeTime();
        if (webViewHelper != null) {
            webViewHelper.startStatistic();
        }
    }

    @Override
    protected void recordPauseTime() {
        super.recordPauseTime();
        if (webViewHelper != null) {
            webViewHelper.endStatistic();
        }
    }

    // 响应分享项的点击事件
    @Subscriber(tag = "shareItemClick")
    private void shareItemClick(final int type) {
        // A type of 0 is not forwarded; any other type is passed to the page's beforeAppShare if
        // the page defines it, and errors stay inside the page.
        if (type != 0) {
            webView.loadUrl("javascript:try{" +
                    "    if(typeof(beforeAppShare) == 'function'){" +
                    "         beforeAppShare(" + type + ");" + "    }" + "}catch(e){}");
        }
    }

    // 加入购物车
    @Subscriber(tag = "event_request_single")
    private void appAddToCartAction(String url) {
        try {

            webView.loadUrl("javascript:appAddToCartAction()");   //调用js
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新页面
    @Subscriber(tag = "onRefeshPay")
    private void onRefreshPay(String url) {
        // Hands the current WebView to the helper again; what the refresh does is decided in
        // WebViewHelper.
        webViewHelper.onWebViewAttached(webView);
    }

    @Subscriber
    public void updateLoginUI(UserBean userBean) {
        // A login change and a mobile authorization both end in loadRedirectUrl.
        loadRedirectUrl();
    }

    @Subscriber(tag = "author_mobile")
    public void updateAuthorMobileUI(String url) {
        loadRedirectUrl();
    }

    private void loadRedirectUrl() {
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(qimiUrl)) {
            if (loginState != 1) {
                webView.reload();
            }
        } else {
            if (qimiUrl.startsWith("qimi://")) {
                Controller.startActivityByUrl(qimiUrl);
            } else {
                // Sync cookies before loading the redirect url
                WebViewUtil.getInstance().syncCookies(webView.getCookieManager(), qimiUrl, mContext);
                webView.loadUrl(qimiUrl);
            }
        }
    }

    @Subscriber(tag = "refresh")
    private void shareRefreshUI(String url) {
        // Reload through onRefresh
        onRefresh();
    }

    @Subscriber
    public void shareCallback(Bundle bundle) {
        if (null != bundle) {

            // A bundle without share_extra reads as 0, which counts as a failed share and is
            // reported to the page as 0.
            int flag = bundle.getInt("share_extra");
            // 判断是否HTTP链接 并是否是以http://go_share/开头
            if (!TextUtils.isEmpty(shareUrl) && shareUrl.startsWith("http://go_share/")) {
                if (flag == 1) {
                    // Mark that share success
                    shareSuccess = true;
                    // shareSuccess is only ever set to true, so after one successful share every
                    // later onRefresh and redirect load sends headers with the share flag on.
                    syncShareCookie(webView.getUrl(), 1);
                    // Open the pending url after a successful share
                    if (!TextUtils.isEmpty(qimiUrl)) {
                        if (qimiUrl.startsWith("qimi://")) {
                            Controller.startActivityByUrl(qimiUrl);
                        } else {
                            loadUrl(qimiUrl, true, shareSuccess);
                        }
                    }
                } else {
                    syncShareCookie(webView.getUrl(), 0);
                }
            } else {
                if (flag == 1) {
                    // Mark that share success
                    shareSuccess = true;
                    syncShareCookie(webView.getUrl(), 1);
                    // Open the pending url after a successful share
                    if (!TextUtils.isEmpty(qimiUrl)) {
                        if (qimiUrl.startsWith("qimi://")) {
                            Controller.startActivityByUrl(qimiUrl);
                        } else {
                            loadUrl(qimiUrl, true, shareSuccess);
                        }
                    }
                } else {
                    syncShareCookie(webView.getUrl(), 0);
                }
            }
            notifyShareResult(flag);
        }
    }

    /**
     * Synchronize cookies
     *
     * @param url
     * @param success 1: 分享成功, 0: 分享失败
     */
    private void syncShareCookie(String url, int success) {
        CookieManager cookieManager = webView.getCookieManager();
        if (null != cookieManager) {
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "share_result=" + success + ";");
            try {
                cookieManager.setCookie(new URL(url).getHost(),
                        "qm_share_result=" + url + "|" + success + ";");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Share callback. Notify the WebView if it have
     *
     * @param shareType share result, -2 is not reported
     */
    private void notifyShareResult(int shareType) {
        // Any other value is passed to the page's shareResult, including 1 for success and 0 for
        // failure from shareCallback.
        if (shareType != -2) {
            webView.loadUrl("javascript:try{" +
                    "    if(typeof(shareResult) == 'function'){" +
                    "         shareResult(" + shareType + ");" + "    }" + "}catch(e){}");
        }
    }

    @Override
    public void onRefresh() {
        // Reloads refreshUrl rather than the current page, with headers that carry the share flag.
        Logger.logInfo("WebViewFragment", "onRefresh url=" + refreshUrl + ", isShareSuccess=" + shareSuccess);
        // Load the refresh url again
        webView.loadUrl(refreshUrl, WebViewUtil.getInstance().buildHeaders(mContext, shareSuccess));
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setRedirectUrl(String qimiUrl) {
        this.qimiUrl = qimiUrl;
    }

    @Override
    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    @Override
    public boolean handleBack() {
        // Returns true when it handled Back by going back in the WebView history; false leaves
        // Back to the host.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onRefreshComplete() {
        Logger.logInfo("WebViewFragment", "onWebViewRefreshComplete");
        if (refreshLayout != null) {
            // Ends the pull-to-refresh animation once the web view reports that the refresh is
            // done.
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onReceivedError() {
        Logger.logInfo("WebViewFragment", "onWebViewReceivedError");
        // Errors that arrive after the host activity is gone or finishing are dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The flag must be set before setErrorLayer, which reads it to choose an error layer.
        hasError = true;
        progressBar.setVisibility(View.GONE);
        setErrorLayer();
    }

    /**
     * Without an error, shows layer 1. With one, shows layer 5 when the network is unavailable and
     * layer 4 otherwise, and installs a ReloadListener whose retry clears the error. It also runs
     * when progress reaches 100, so a load that finishes after an error keeps the error layer.
     */
    private void setErrorLayer() {
        Logger.logInfo("WebViewFragment", "setViewLayer isErrer=" + hasError);
        if (hasError == false) {
            contentLayout.setViewLayer(1);
        } else {
            if (!CommonUtils.isNetworkAvailable()) {
                contentLayout.setViewLayer(5);
            } else {
                contentLayout.setViewLayer(4);
            }
            contentLayout.setOnReloadListener(new ReloadListener(this));
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        Logger.logInfo("WebViewFragment", "onWebViewProgressChanged newProgress=" + newProgress);
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
        // At exactly 100, the bar is set full, reset to 0 and hidden, and then the layer is chosen
        // from hasError.
        if (newProgress == maxProgress) {
            progressBar.setProgress(newProgress);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            setErrorLayer();
        } else {
            // When a new load starts after the bar was hidden, it is shown again only if
            // showProgress is on.
            if (showProgress && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The bar runs 10 ahead of the real progress and is capped at 100: 5 shows 15, 50
            // shows 60 and 95 shows 100.
            if (newProgress <= 10) {
                progressBar.setProgress(newProgress + 10);
            } else {
                if (newProgress + 10 > maxProgress) {
                    progressBar.setProgress(maxProgress);
                } else {
                    progressBar.setProgress(newProgress + 10);
                }
            }
        }
    }

    @Override
    public void setTitleForUrl(String url) {
        // Restores the cached title for url only when the host is a WebViewActivity and the URL is
        // in the map; otherwise nothing happens.
        if (null != titleMap && titleMap.containsKey(url) && null != getHostActivity() && getHostActivity() instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) getHostActivity();
            webViewActivity.setTitleText(titleMap.get(url));
        }
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        Logger.logInfo("WebViewFragment", "onWebViewReceivedTitle url=" + url + ", title=" + title);
        if (hasError) {
            title = "加载失败";  // 有异常标题显示 为加载失败
        }
        if (getHostActivity() != null && getHostActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getHostActivity()).setTitleText(title);
        }
        // 放入 链接 地址、 标题
        if (!hasError && null != titleMap && !titleMap.containsKey(url)) {
            titleMap.put(url, title);
        }
    }

    @Override
    public boolean openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // The callback is stored even when there is no host activity; in that case no picker
        // opens, but true is still returned.
        this.uploadMessageArray = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (getHostActivity() != null) {
            // The picker is started on the host activity with request code 2, so the result goes
            // to the activity and not straight to this fragment; onActivityResult here must be
            // handed that result.
            getHostActivity().startActivityForResult(
                    Intent.createChooser(intent, "选择操作"), 2);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logInfo("WebViewFragment", "onActivityResult requestCode=" + requestCode
                + ", mUploadMessage=" + uploadMessage + ", mUploadMessage2=" + uploadMessageArray);
        // Request 1 answers the single-Uri callback and request 2 the Uri-array callback; a
        // cancelled pick or a missing intent passes null, and each callback is cleared after it is
        // answered.
        if (requestCode == 1) {
            if (uploadMessage != null) {
                Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == 2) {
            if (uploadMessageArray != null) {
                Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                // A picked file is wrapped in a one-element array, while null is passed through as
                // null.
                uploadMessageArray.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadMessageArray = null;
            }
        }
    }

}
