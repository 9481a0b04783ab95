/*
 * Singleton that watches network responses on the event bus and sends the user to the login screen
 * when the server reports code 3004. init must be called to register the subscription; until then
 * no responses are handled here.
 */
package com.pelvolin.sellerim.common.manager;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.common.Logger;
import com.base.ib.network.NetEngine;
import com.pelvolin.sellerim.login.account.AccountManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 请求处理接口
 */
public class IMRequestManager {

    private static final String TAG = "IMRequestManager";

    private static IMRequestManager instance = new IMRequestManager();

    private IMRequestManager() {
    }

    public static IMRequestManager getInstance() {
        return instance;
    }

    public void init() {
        EventBus.getDefault().register(this);
    }

    /**
     * 请求响应后处理
     */
    @Subscriber(mode = ThreadMode.POST, tag = "event_after_response")
    public void afterResponse(NetEngine.RequestEvent event) {
        // Runs for each event posted with the event_after_response tag. On code 3004 the account
        // is logged out first and then the login activity is started; any other code is only
        // logged.
        String code = event.bean.getCode();
        Logger.logInfo(TAG, "afterResponse# code=" + code);

        if ("3004".equals(code)) { // 没有登录或者登录已过期
            AccountManager.getInstance().logout(AppEngine.getApplication());
            Controller.startActivity(SIC.IMLoginActivity);
        }
    }


}
