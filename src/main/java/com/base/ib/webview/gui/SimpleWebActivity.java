/*
 * Hosts one WebFragment under a native title bar, for a URL taken from the launch intent. It
 * builds the fragment's presenter and JS bridges and registers itself as the WebNavigator, so page
 * titles reach the title bar; only then does it add the fragment. Back first walks the WebView
 * history. When that history is used up, or when the close button is pressed, a positive
 * launchFlag opens the main activity before finishing.
 */
package com.base.ib.webview.gui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.Controller;
import com.base.common.Logger;
import com.base.ib.network.NetEngine;
import com.base.ib.rxHelper.RxActivity;
import com.base.ib.utils.CommonUtils;
import com.base.ib.webview.WebViewUtil;
import com.base.ib.webview.bridge.BaseWebPresenter;
import com.base.ib.webview.bridge.PresenterHolder;
import com.base.ib.webview.bridge.RnJsBridge;
import com.base.ib.webview.bridge.WebNavigator;
import com.pelvolin.res.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SimpleWebActivity extends RxActivity implements WebNavigator {

    private View titleBar;
    private ImageView closeButton;
    private TextView titleText;
    private ImageView rightButton;
    private WebFragment webFragment;
    private BaseWebPresenter webHandler;
    private String url;
    private String navBgColor;
    private String rightButtonUrl;
    /**
     * Read from the launchFlag extra, default 0.
     */
    private int launchFlag;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super because super marks the fragment state as saved. Undoing that right
        // away lets later fragment transactions run without the state-loss exception.
        clearFragmentState();
    }

    /**
     * Walks up the class chain to the framework Activity class, reads its mFragments object by
     * reflection and calls noteStateNotSaved on it. Any reflective failure is only logged.
     */
    private void clearFragmentState() {
        try {
            Class cl = this.getClass();
            do {
                cl = cl.getSuperclass();
            } while (!"Activity".equals(cl.getSimpleName()));
            Field field = cl.getDeclaredField("mFragments");
            field.setAccessible(true);
            Object objFM = field.get(this);
            Method method = objFM.getClass().getDeclaredMethod("noteStateNotSaved");
            method.invoke(objFM);
            Logger.logDebug("DLOutState", "Successful call for noteStateNotSaved!!!");
        } catch (Exception ex) {
            Logger.logDebug("DLOutState", "Exception on worka FM.noteStateNotSaved" + ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and parseIntent must run first
        // because initViews needs the resolved url.
        setContentView(R.layout.web_simple_activity);
        parseIntent();
        initViews();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        navBgColor = getIntent().getStringExtra("navbgcolor");
        launchFlag = intent.getIntExtra("launchFlag", 0);
        // The url extra wins and content is the fallback; the result is then template-resolved and
        // passed through addScheme.
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("content");
        }
        url = NetEngine.resolveTemplateUrl(url);
        url = WebViewUtil.getInstance().addScheme(url);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.webview_closebtn);
        closeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.webview_title);
        rightButton = (ImageView) findViewById(R.id.webview_rightbtn);
        rightButton.setOnClickListener(this);
        // Presenter, bridges and host must be set before the fragment is added. Its onCreate makes
        // defaults only for null ones, and its view setup reads the host.
        webFragment = (WebFragment) WebFragment.createFragment(url);
        webHandler = new BaseWebPresenter(webFragment);
        webFragment.setWebHandler(webHandler);
        webFragment.setJsObject(new PresenterHolder(webHandler));
        webFragment.setRnObject(new RnJsBridge());
        webFragment.setHostCallback(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, webFragment);
        // Allows state loss, so adding the fragment after state has been saved does not throw.
        ft.commitAllowingStateLoss();

        if (!TextUtils.isEmpty(url) && (url.contains("qmtitleview=1"))) {
            // 链接带 qmtitleview=1 时隐藏头部
            setTitleBarVisible(false);
        }

        // A nav colour sets the bar to that parsed hex colour, makes the title text white and
        // hides the divider line.
        if (!TextUtils.isEmpty(navBgColor)) {
            titleText.setTextColor(Color.WHITE);
            titleBar.setBackgroundColor(CommonUtils.parseHexColor(navBgColor));
            findViewById(R.id.title_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.webview_closebtn) {
            if (launchFlag > 0) {
                Controller.startActivityByName(Controller.MainActivity);
            }
            finish();
        } else if (view.getId() == R.id.webview_rightbtn) {
            if (!TextUtils.isEmpty(rightButtonUrl)) {
                Controller.startActivityByUrl(rightButtonUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter that initViews created.
        webHandler.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded because the fragment starts its file chooser through this activity, so the
        // result arrives here.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!webFragment.goBackInWebView()) {
            if (launchFlag > 0) {
                Controller.startActivityByName(Controller.MainActivity);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean canGoBack() {
        // Always false, which makes WebFragment turn off downward flexing of its pull-to-refresh
        // layout.
        return false;
    }

    @Override
    public void setTitleText(String title) {
        // WebFragment calls this with each received page title or a cached one.
        titleText.setText(title);
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
