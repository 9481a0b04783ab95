package com.pelvolin.sellerim.mainTab.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.base.ib.gui.BaseFragmentActivity;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.ChatListFragment;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.mine.gui.MyTabFragment;
import com.pelvolin.sellerim.workSpace.gui.WorkSpaceFragment;

/**
 * 首页：消息、工作台与"我的"三个 tab；打开 extra target_intent 指定的页面，并建立 IM 连接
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
        selectTab(0);
        startTarget(getIntent());
        SocketManager.getInstance().connect();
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
