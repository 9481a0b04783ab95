package com.pelvolin.sellerim.mainTab.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.base.common.EventBusHelper;
import com.base.ib.bean.UserBean;
import com.base.ib.gui.BaseFragmentActivity;
import com.base.ib.view.ContentLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.ChatListFragment;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.mine.gui.MyTabFragment;
import com.pelvolin.sellerim.workSpace.gui.WorkSpaceFragment;

import org.simple.eventbus.Subscriber;

/**
 * 首页：消息、工作台与"我的"三个 tab；打开 extra target_intent 指定的页面，并建立 IM 连接；
 * 登录成功后（login 总线）重新连接并刷新各 tab
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SparseArray<Fragment> fragments;
    private TextView[] tabs;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_chat), (TextView) findViewById(R.id.tab_workspace),
                (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments = new SparseArray<>();
        fragments.put(0, ChatListFragment.newInstance());
        fragments.put(1, new WorkSpaceFragment());
        fragments.put(2, new MyTabFragment());
        for (int i = 0; i < fragments.size(); i++) { // 转屏后沿用恢复的 fragment
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments.put(i, restored);
            }
        }
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
        startTarget(getIntent());
        SocketManager.getInstance().connect();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /** 登录成功：建立 IM 连接，已显示过的 tab 重新加载 **/
    @Subscriber
    public void onLogin(UserBean userBean) {
        SocketManager.getInstance().connect();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getView() != null) {
                ((ContentLayout.OnReloadListener) fragments.get(i)).onReload();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startTarget(intent);
    }

    private void startTarget(Intent intent) {
        Intent target = intent.getParcelableExtra("target_intent");
        if (target != null) {
            intent.removeExtra("target_intent");
            startActivity(target);
        }
    }

    public void selectTab(int index) {
        if (currentTab == index || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != -1) {
            Fragment current = fragments.get(currentTab);
            transaction.hide(current);
            current.setUserVisibleHint(false);
            tabs[currentTab].setSelected(false);
        }
        Fragment fragment = fragments.get(index);
        if (!fragment.isAdded()) {
            transaction.add(R.id.fragment_container, fragment, String.valueOf(index));
        } else if (fragment.isHidden()) {
            transaction.show(fragment);
        }
        fragment.setUserVisibleHint(true);
        transaction.commitAllowingStateLoss();
        tabs[index].setSelected(true);
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }
}
