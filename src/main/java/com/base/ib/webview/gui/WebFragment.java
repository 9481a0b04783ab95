/*
 * Shows a web page in a pull-to-refresh WebView and wires it to native code. onCreate subscribes
 * to page events and creates the presenter and JS bridge objects that the host did not set.
 * onCreateView reads the arguments and builds the WebView with PageClient, PageChromeClient, the
 * download handler and three JavaScript interfaces. The first time the fragment is both set up and
 * visible, cookies are synced on an io thread and the link is loaded on the main thread. Client
 * callbacks then drive the progress bar, title cache, error layers and file chooser results held
 * in the fields below.
 */
package com.base.ib.webview.gui;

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
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.base.common.Controller;
import com.base.common.Logger;
import com.base.ib.gui.BaseFragment;
import com.base.ib.network.NetEngine;
import com.base.ib.rxHelper.RxFragment;
import com.base.ib.rxLifecycleHelper.FragmentEvent;
import com.base.ib.utils.ConfigPrefs;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.base.ib.view.ContentLayout;
import com.base.ib.view.PullToRefreshLayout;
import com.base.ib.webview.WebViewUtil;
import com.base.ib.webview.bridge.BaseWebPresenter;
import com.base.ib.webview.bridge.ControlJsBridge;
import com.base.ib.webview.bridge.PresenterHolder;
import com.base.ib.webview.bridge.RnJsBridge;
import com.base.ib.webview.bridge.WebSettingsHolder;
import com.base.ib.webview.bridge.WebViewBinder;
import com.base.ib.webview.bridge.WebNavigator;
import com.pelvolin.sellerim.webview.view.NestedScrollWebView;
import com.pelvolin.res.R;
import com.mato.sdk.proxy.Proxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 展示网页的Fragment
 * <p/>
 * JS桥接使用时，交由PresenterHolder处理。增加{@link PageClient}和{@link PageChromeClient}
 * 监听页面的加载。
 */
public class WebFragment extends RxFragment implements PullToRefreshLayout.OnRefreshListener, WebPageView {

    Context mContext;
    NestedScrollWebView webView;
    ProgressBar progressBar;
    String link;
    public ContentLayout contentLayout;
    private PullToRefreshLayout refreshLayout;
    /**
     * Set when the view is built and cleared by the first loadDataOnce, so each build triggers one
     * automatic load.
     */
    private boolean initialized;
    protected boolean openHardware;
    boolean showProgress;
    /**
     * True after a load error. It replaces the title with the failure text, stops title caching
     * and keeps the error layer; loadUrl and ReloadListener reset it.
     */
    boolean loadError;
    /**
     * Pending file-chooser callbacks, answered and cleared in onActivityResult for request codes 1
     * and 2.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadArrayCallback;
    private String classify;
    private ProgressListener progressListener;

    /**
     * When false, pull-to-refresh is disabled, just as it is for a link containing refresh=0.
     */
    private boolean pullToRefresh = true;
    BaseWebPresenter webHandler;
    private PresenterHolder jsObject;
    private RnJsBridge rnObject;
    private WebViewBinder viewBinder;
    private WebNavigator hostCallback;

    /**
     * When not empty, reload uses this URL instead of reloading the current page.
     */
    private String pendingUrl = "";
    /**
     * PageClient updates this at each page start, and onRefresh reloads it.
     */
    String currentUrl = "";
    private boolean shareSuccess = false;

    CookieManager cookieManager;
    /**
     * Stores the first title received for each URL; onDestroy sets it to null, hence the null
     * checks.
     */
    private HashMap<String, String> titleCache = new HashMap<String, String>();
    private WebViewClient webClient = new PageClient(this);
    private WebChromeClient chromeClient = new PageChromeClient(this);
    private DownloadListener downloadListener = new DownloadHandler(this);

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除对子 FragmentManager 的引用
        try {
            // Sets the support Fragment's private child manager to null, so a later attach builds
            // a new one instead of keeping one bound to the old host. A missing field or an access
            // failure is rethrown unchecked.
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
     * Defaults: flag -1, no hardware acceleration, progress bar shown, pull-to-refresh on, and an
     * empty classify.
     */
    public static BaseFragment createFragment(String link) {
        return newInstance(link, -1, false, true, true, "");
    }

    /**
     * Packs the options into arguments, which readArguments reads when the view is first created.
     */
    public static BaseFragment newInstance(String link, int flag, boolean isOpenHardware, boolean showProgress, boolean pullToRefresh, String classify) {
        BaseFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putInt("flag", flag);
        bundle.putBoolean("isOpenHardware", isOpenHardware);
        bundle.putBoolean("showProgress", showProgress);
        bundle.putBoolean("pullToRefresh", pullToRefresh);
        bundle.putString("classify", classify);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("WebFragment", "onCreate");
        // A config value of 1 enables Proxy for WebViews; any other value disables it.
        if (ConfigPrefs.getInstance(getActivity()).getWebviewProxy() == 1) {
            Proxy.supportWebview(getActivity()); // 支持webview走代理
        } else {
            Proxy.disableWebview();
        }
        subscribeJsEvents();
        classify = getArguments().getString("classify");

        // A presenter and bridges supplied by the host, such as SimpleWebActivity's, are kept.
        // Defaults are made only for null ones, and this happens before onCreateView registers
        // jsObject and rnObject.
        if (webHandler == null) {
            webHandler = new BaseWebPresenter(this);
            setWebHandler(webHandler);
        }
        if (jsObject == null) {
            setJsObject(new PresenterHolder(webHandler));
        }
        if (rnObject == null) {
            setRnObject(new RnJsBridge());
        }
    }

    private void subscribeJsEvents() {
        // Page events are delivered on the main thread until destroy; JsEventCallback pushes each
        // one into the page.
        WebSettingsHolder.getInstance().getEventBus().toObservable(WebSettingsHolder.PageInfo.class).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsEventCallback(this), new ErrorLogger(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("WebFragment", "onCreateView");
        // The view is inflated once and then reused, so arguments are read and the WebView is set
        // up only on the first call.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.web_fragment, null);
        mContext = getActivity();
        readArguments();
        initViews();
        return view;
    }

    private void readArguments() {
        initialized = true;
        link = getArguments().getString("link");
        // The link is template-resolved and given a scheme, and the presenter receives this final
        // form together with the flag.
        link = NetEngine.resolveTemplateUrl(link);
        link = WebViewUtil.getInstance().addScheme(link);
        int flag = getArguments().getInt("flag", -1);
        if (webHandler != null) {
            webHandler.setPageInfo(flag, link);
        }

        openHardware = getArguments().getBoolean("isOpenHardware", false);
        showProgress = getArguments().getBoolean("showProgress", true);
        // qmprogresshide=1 anywhere in the link hides the progress bar, whatever the argument
        // says.
        if (link != null && link.contains("qmprogresshide=1")) {
            showProgress = false;
        }
        pullToRefresh = getArguments().getBoolean("pullToRefresh", true);
        if (openHardware) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        CookieSyncManager.createInstance(getActivity());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    private void initViews() {
        Logger.logInfo("WebFragment", "initViews# JsObject=" + jsObject);
        webView = (NestedScrollWebView) view.findViewById(R.id.webview_body);
        viewBinder = new WebViewBinder();
        viewBinder.attach(webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        webView.setDownloadListener(downloadListener);
        // Page scripts see these objects as window.webviewClickListener, window.RN and
        // window.Control.
        webView.addJavascriptInterface(jsObject, "webviewClickListener");
        webView.addJavascriptInterface(rnObject, "RN");
        webView.addJavascriptInterface(new ControlJsBridge(), "Control");
        // Only a hosted fragment takes focus; without a host, the WebView cannot be focused.
        if (hostCallback != null) {
            webView.requestFocus();
        } else {
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        contentLayout = (ContentLayout) view.findViewById(R.id.content_layout);
        Activity target = getHostActivity();
        if (target != null) {
            String type = target.getIntent().getStringExtra("type");
            // A host intent type of 68 makes the WebView transparent and turns off its back
            // navigation. Other types get the common background colour, and with no host activity
            // neither applies.
            if ("68".equals(type)) {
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
        // A host that reports it cannot go back, such as SimpleWebActivity, also stops the layout
        // from flexing downward.
        if (hostCallback != null && !hostCallback.canGoBack()) {
            refreshLayout.setDownFlexibly(false);
        }
        updateRefreshState();
    }

    public void updateRefreshState() {
        if (refreshLayout == null) {
            return;
        }
        // For example, a link ending in ?refresh=0 gives a layout that neither refreshes nor
        // flexes upward.
        if ((!TextUtils.isEmpty(link) && link.contains("refresh=0")) || !pullToRefresh) {
            refreshLayout.setRefreshable(false);
            refreshLayout.setUpFlexibly(false);
        } else {
            refreshLayout.setRefreshable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("WebFragment", "onResume getUserVisibleHint = " + getUserVisibleHint());
        // Only a fragment marked visible loads and resumes its WebView; a hidden one waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            loadDataOnce();
            try {
                // WebView.onResume is looked up by reflection, and any reflective failure is only
                // printed.
                Method onResume = webView.getClass().getMethod("onResume");
                onResume.invoke(webView);
            } catch (IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView the same way, and only while the fragment is marked visible.
        if (getUserVisibleHint()) {
            try {
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView);
            } catch (IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is emptied and destroyed, then removed from its parent; exceptions from
            // destroying and removing it are printed, not thrown.
            webView.removeAllViews();
            webView.cancelLongPress();
            webView.clearHistory();
            try {
                webView.destroy();
                ViewGroup rootView = (ViewGroup) webView.getParent();
                if (rootView != null) {
                    rootView.removeView(webView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (titleCache != null) {
            titleCache.clear();
            titleCache = null;
        }
    }

    /**
     * ==========================网页加载=================================
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logInfo("WebFragment", "setUserVisibleHint = " + isVisibleToUser);
        // Either this method or onResume starts the first load, whichever comes once initialized
        // is set.
        if (isVisibleToUser) {
            loadDataOnce();
        }
    }

    private void loadDataOnce() {
        Logger.logInfo("WebFragment", "showData isInit=" + initialized + ",link=" + link);
        // Runs only once: initialized is cleared before subscribing. For example, onResume
        // followed by setUserVisibleHint(true) starts a single sync-and-load chain.
        if (!initialized) {
            return;
        }
        initialized = false;
        // UrlCacheSetup syncs cookies on an io thread, then LoadSubscriber loads the link on the
        // main thread. The chain ends on destroy, and errors go to RefreshErrorLogger.
        rx.Observable.create(new UrlCacheSetup(this)).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadSubscriber(this), new RefreshErrorLogger(this));
    }

    /**
     * 加载Url方法
     *
     * @param url         当前url
     * @param withHeaders 为 true 时附带请求头加载
     */
    public void loadUrl(String url, boolean withHeaders, boolean shareSuccess) {
        // Clears any earlier error first, so the next progress 100 shows the content layer.
        loadError = false;
        if (url != null && !url.equals("")) {
            // Headers are built from the context and this call's shareSuccess argument, not the
            // field of the same name. A null or empty url only shows a short error toast.
            if (withHeaders) {
                webView.loadUrl(url, WebViewUtil.getInstance().buildHeaders(mContext, shareSuccess));
            } else {
                webView.loadUrl(url);
            }
        } else {
            ToastUtils.showShortToast("加载错误，请退出后重试！");
        }
    }

    /**
     * Forwards the base fragment's pause and resume timing hooks to the presenter as page end and
     * page start.
     */
    @Override
    protected void recordPauseTime() {
        super.recordPauseTime();
        if (webHandler != null) {
            webHandler.onPageEnd();
        }
    }

    @Override
    protected void recordResumeTime() {
        super.recordResumeTime();
        if (webHandler != null) {
            webHandler.onPageStart();
        }
    }

    /**
     * ============================Override================================
     */
    @Override
    public void reload() {
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // With no pending URL, the WebView reloads unless the presenter's load type is 1. A
        // pending URL starting with Controller.SCHEME plus :// opens through Controller. Any other
        // pending URL gets its cookies synced and is loaded.
        if (TextUtils.isEmpty(pendingUrl)) {
            if (webHandler == null || webHandler.getLoadType() != 1) {
                webView.reload();
            }
        } else if (pendingUrl.startsWith(Controller.SCHEME + "://")) {
            Controller.startActivityByUrl(pendingUrl);
        } else {
            WebViewUtil.getInstance().syncCookies(cookieManager, pendingUrl, mContext);
            webView.loadUrl(pendingUrl);
        }
    }

    @Override
    public void onRefresh() {
        Logger.logInfo("WebFragment", "onRefresh url=" + currentUrl + ", isShareSuccess=" + shareSuccess);
        // Reloads the last started page with fresh headers, built using the shareSuccess field.
        webView.loadUrl(currentUrl, WebViewUtil.getInstance().buildHeaders(mContext, shareSuccess));
    }

    public boolean goBackInWebView() {
        // Returns true when it used up a back step; SimpleWebActivity uses this to decide whether
        // to leave.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onRefreshComplete() {
        Logger.logInfo("WebFragment", "onWebViewRefreshComplete");
        // Ends the pull-to-refresh animation; PageClient calls this when each page finishes.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void onReceivedError() {
        Logger.logInfo("WebFragment", "onWebViewReceivedError");
        // Ignored once the activity is gone or finishing, so layers are not changed on a closing
        // screen.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadError = true;
            progressBar.setVisibility(View.GONE);
            updateErrorLayer();
        }
    }

    private void updateErrorLayer() {
        Logger.logInfo("WebFragment", "setViewLayer isErrer=" + loadError);
        // Without an error, layer 1 is shown. With an error, layer 5 is shown if the network is
        // unavailable and layer 4 otherwise, along with a ReloadListener for retry.
        if (!loadError) {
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

    public void onWebViewProgressChanged(int newProgress) {
        Logger.logInfo("WebFragment", "onWebViewProgressChanged newProgress=" + newProgress);
        if (progressListener != null) {
            progressListener.onProgress(newProgress);
        }
        // At 100, the bar is filled, reset to 0 for the next load and hidden, and the layer is
        // refreshed.
        if (newProgress == 100) {
            progressBar.setProgress(newProgress);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            updateErrorLayer();
        } else {
            if (showProgress && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The bar shows 10 more than the reported progress, capped at 100: 5 shows 15, 50
            // shows 60 and 95 shows 100.
            if (newProgress <= 10) {
                progressBar.setProgress(newProgress + 10);
            } else {
                newProgress += 10;
                progressBar.setProgress(newProgress <= 100 ? newProgress : 100);
            }
        }
    }

    public void restoreTitle(String url) {
        // Called at page start. If a host is set, it shows the cached title for this URL before
        // the page reports its own.
        if (titleCache != null && titleCache.containsKey(url) && hostCallback != null) {
            hostCallback.setTitleText(titleCache.get(url));
        }
    }

    public void onReceivedTitle(String url, String title) {
        Logger.logInfo("WebFragment", "onWebViewReceivedTitle url=" + url + ", title=" + title);
        // A failed load shows the failure text as its title and is not cached. Otherwise only the
        // first title reported for a URL is stored; later titles are shown but not stored.
        if (loadError) {
            title = "加载失败";
        }
        if (hostCallback != null) {
            hostCallback.setTitleText(title);
        }
        if ((!loadError) && titleCache != null && !titleCache.containsKey(url)) {
            titleCache.put(url, title);
        }
    }

    public boolean openFileChooser(ValueCallback<Uri[]> callback) {
        // The callback is kept until onActivityResult answers it for request code 2. The image
        // chooser is started on the host activity, which must forward the result here.
        uploadArrayCallback = callback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        if (getHostActivity() != null) {
            getHostActivity().startActivityForResult(Intent.createChooser(i, "选择操作"), 2);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logInfo("WebFragment", "onActivityResult requestCode=" + requestCode + ", mUploadMessage=" + uploadCallback + ", mUploadMessage2=" + uploadArrayCallback);
        if (requestCode == 1) {
            if (uploadCallback != null) {
                // A cancelled result or a missing intent gives null, and each callback is cleared
                // after its one answer.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (requestCode == 2) {
            if (uploadArrayCallback != null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                uploadArrayCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadArrayCallback = null;
            }
        }
    }

    /**
     * ================================Holders================================
     */
    public void setWebHandler(BaseWebPresenter webHandler) {
        this.webHandler = webHandler;
    }

    public void setJsObject(PresenterHolder jsObject) {
        this.jsObject = jsObject;
    }

    public void setRnObject(RnJsBridge rnObject) {
        this.rnObject = rnObject;
    }

    /**
     * Must be set before the view is built, because initViews reads it for focus and refresh
     * behaviour.
     */
    public void setHostCallback(WebNavigator hostCallback) {
        this.hostCallback = hostCallback;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * Receives each raw progress value before the display offset is added.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
