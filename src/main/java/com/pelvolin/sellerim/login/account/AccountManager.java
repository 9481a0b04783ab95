/*
 * Entry point for login and logout. The three login methods start background tasks that call
 * handleLoginResult, which saves the returned user, records the account name and posts the user on
 * the event bus. Logout clears cookies, the cached shortcut entry and user preferences, then
 * disconnects the chat socket. A "sign_error" event logs out and opens the login screen.
 */
package com.pelvolin.sellerim.login.account;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.base.common.AppEngine;
import com.base.common.Callback;
import com.base.common.Controller;
import com.base.common.DataCache;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.ib.bean.UserBean;
import com.base.common.EventBusHelper;
import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.utils.AccountStore;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.common.manager.SIC;

import org.simple.eventbus.Subscriber;

public class AccountManager {
    private static AccountManager instance = null;

    /**
     * Creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    @Subscriber(tag = "sign_error")
    public void onEventSignErrorExit(String msg) {
        logout(AppEngine.getApplication());
        Controller.startActivityByName(SIC.IMLoginActivity);
    }

    public MyAsyncTask<Void, Void, MapBean> loginByPassword(String phone, String psw, String verifyId, String picCode, boolean savePsw, Callback<MapBean> callback) {
        return new LoginTask(this, callback, phone, psw, verifyId, picCode, savePsw).start();
    }

    public MyAsyncTask<Void, Void, MapBean> loginByCode(String mobile, String verifyId, String picCode, Callback<MapBean> callback) {
        return new CodeLoginTask(this, callback, mobile, verifyId, picCode).start();
    }

    public MyAsyncTask<Void, Void, MapBean> loginByUserBean(UserBean user, String code, Callback<MapBean> callback) {
        return new UserLoginTask(this, callback, user, code).start();
    }

    /**
     * Only a non-null, successful result has any effect. When phone is empty, the account name
     * falls back to the user's username, so a call passing "" can still record an account. The
     * user is posted even when the result holds no userBean.
     */
    public void handleLoginResult(MapBean messageData, String phone) {
        if (messageData != null && messageData.isCodeSuccess()) {
            UserBean userBean = (UserBean) messageData.get("userBean");
            if (userBean != null) {
                UserPrefs.getInstance(AppEngine.getApplication()).saveUser(userBean);
                if (TextUtils.isEmpty(phone)) {
                    phone = userBean.getUsername();
                }
            }
            if (!TextUtils.isEmpty(phone)) {
                AccountStore.addAccount(phone);
            }

            EventBusHelper.getInstance().post(userBean);
        }
    }

    public void logout(Context context) {
        clearSession(context);
        SocketManager.getInstance().disconnect();
    }

    private void clearSession(Context context) {
        // The sync manager is created before the cookies are removed and synced afterwards, so the
        // removal is written out.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        DataCache.remove("shortCut");
        UserPrefs.getInstance(context).clearAll();
    }

    public void loadImage(ImageView iv, String url) {
        // A timestamp is added only when the URL already has a query string. For example,
        // "a.png?w=1" becomes "a.png?w=1&time=…", while "a.png" loads unchanged.
        String imgUrl = url;
        //添加时间戳,防缓存
        if (imgUrl != null && imgUrl.contains("?")) {
            imgUrl += "&time=" + System.currentTimeMillis();
        }

        GlideImageManager.getInstance().loadImage(iv.getContext(), imgUrl, 0, iv);
    }
}
