/*
 * Hosts the login screen. It adds one IMLoginFragment, keeps an optional target_intent from its
 * launch intent, and listens on the event bus for a UserBean. When one arrives, it opens the main
 * screen and forwards the target, then posts an event that clears the password field and finishes.
 * Finishing goes through the static finishRequested flag, which handleIntent checks on create, on
 * each new intent and after login; finish also clears LoginDialogHolder.
 */
package com.pelvolin.sellerim.login.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.common.Controller;
import com.base.common.EventBusHelper;
import com.base.ib.bean.UserBean;
import com.base.ib.gui.BaseFragment;
import com.base.ib.gui.SwipeBackActivity;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.manager.SIC;
import com.pelvolin.sellerim.login.helper.LoginDialogHolder;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Describe     IM 登录页
 */
public class IMLoginActivity extends SwipeBackActivity {

    /**
     * Static, so a request set while no instance is showing closes the next instance at its
     * onCreate or onNewIntent; handleIntent resets it.
     */
    public static boolean finishRequested = false;

    private RelativeLayout imageContainer;
    private View rootLayout;
    private Intent targetIntent;
    private ImageView loginImage;
    private LinearLayout loginContainer;
    private boolean unusedFlag = false;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a pending finish request closes the activity before its
        // layout is built.
        handleIntent(getIntent());
        setContentView(R.layout.login_activity);
        setGestureEnabled(false);
        targetIntent = getIntent().getParcelableExtra("target_intent");
        initView();
        EventBusHelper.getInstance().register(this);
    }

    private void initView() {
        rootLayout = findViewById(R.id.login_root_layout);
        loginImage = (ImageView) findViewById(R.id.jp_login_image);
        imageContainer = (RelativeLayout) findViewById(R.id.jp_login_image_container);
        loginContainer = (LinearLayout) findViewById(R.id.login_container);

        // The tag check stops a recreated activity, whose fragments are restored, from adding a
        // second login fragment.
        if (getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName()) == null) {
            // 添加 IMLoginFragment
            BaseFragment fragment = IMLoginFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.login_container, fragment, getClass().getSimpleName());
            // commitAllowingStateLoss avoids the exception a plain commit throws after state has
            // been saved.
            transaction.commitAllowingStateLoss();
        }

    }

    // 收到结束请求时关闭页面
    public void handleIntent(Intent intent) {
        if (finishRequested) {
            finishRequested = false;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 更新页面UI
     */
    @Subscriber
    public void updateLoginUI(UserBean userBean) {
        if (targetIntent != null) {
            // A target that is already the main screen is started as is. Otherwise the main screen
            // starts with the target nested under target_intent.
            if (SIC.MainActivity.equals(targetIntent.getComponent().getClassName())) {
                Controller.startActivity(targetIntent);
            } else {
                Intent intent = Controller.createIntent(SIC.MainActivity);
                intent.putExtra("target_intent", targetIntent);
                Controller.startActivity(intent);
            }
            // Cleared so a second UserBean event does not launch the target again.
            targetIntent = null;
        }
        EventBus.getDefault().post("", "login_sucess_clear_password");
        finishRequested = true;
        handleIntent(getIntent());
    }

    @Override
    public void finish() {
        super.finish();
        LoginDialogHolder.clearDialog();
    }
}
