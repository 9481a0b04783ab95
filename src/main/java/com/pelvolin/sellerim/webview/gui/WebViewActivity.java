package com.pelvolin.sellerim.webview.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.ib.gui.BaseFragment;
import com.base.ib.rxHelper.RxActivity;
import com.base.ib.view.CustomDialog;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.webview.view.JPWebViewTitle;

/**
 * 网页：标题取自页面，返回时先在页内后退；关闭按钮确认后关闭
 */
public class WebViewActivity extends RxActivity implements JPWebViewTitle.OnTitleClickListener {

    JPWebViewTitle titleBar;
    int pageCount;
    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        titleBar = (JPWebViewTitle) findViewById(R.id.web_title);
        titleBar.setTitleClick(this);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("content");
        }
        BaseFragment page = savedInstanceState == null ? WebViewFragment.newInstance(url, 0, true, true, true, "")
                : (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.web_container);
        fragment = (WebViewFragment) page;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.web_container, page).commitAllowingStateLoss();
        }
        titleBar.post(new TitleBarInfoTask(this, !"68".equals(getIntent().getStringExtra("type"))));
    }

    public void setTitleText(String title) {
        pageCount++;
        titleBar.setCenterTextString(title);
    }

    @Override
    public void onBackPressed() {
        if (!fragment.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTitleItemClick(View view, int index) {
        if (index == 1) {
            new CustomDialog.DialogBuilder(this).setMessage("确定离开当前页面吗？")
                    .setPositiveButton("离开", new FinishClickListener(this))
                    .setNegativeButton("取消", new DismissClickListener(this)).create().show();
        }
    }
}
