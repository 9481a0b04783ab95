package com.pelvolin.sellerim.support;

import com.base.common.AppEngine;
import com.base.common.MapBean;
import com.base.common.MemoryCache;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.login.api.LoginApi;
import com.pelvolin.sellerim.login.account.AccountManager;
import com.pelvolin.stub.StandInServer;

import java.nio.file.Paths;

/**
 * Starts the stand-in server on a free port and points the app at it. The app's singletons outlive a test,
 * so the seller of an earlier test is signed out first and its drafts dropped.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        // Port 0 lets the system pick a free port, so runs that overlap do not collide on a fixed
        // one.
        StandInServer server = new StandInServer(0, Paths.get("stubs/server/sellers.json"));
        server.start();
        AccountManager.getInstance().logout(AppEngine.getApplication());
        MemoryCache.remove("chat_draft");
        System.setProperty("sellerim.server", server.url());
        return server;
    }

    /** Signs a seller in through the app's own login call, as the login screen does. */
    public static void signIn(String account, String password) {
        MapBean result = LoginApi.login(account, password, "", "");
        // The result reaches AccountManager before the check, so a refusal is handled there just
        // as the login screen would have it.
        AccountManager.getInstance().handleLoginResult(result, account);
        if (!result.isCodeSuccess()) {
            throw new AssertionError("sign-in refused: " + result.getMsg());
        }
    }

    /** Signs a seller in and connects the IM, as the main screen does, until the stand-in holds the connection. */
    public static void signInAndConnect(StandInServer server, String account, String password) throws Exception {
        signIn(account, password);
        SocketManager.getInstance().connect();
        // Exactly one connection is required: a second, duplicate connection keeps this false
        // until Wait times out.
        Wait.until("the IM connection", () -> server.connectionsOf(account) == 1);
    }
}
