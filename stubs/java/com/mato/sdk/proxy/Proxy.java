/*
 * Stand-in for the MAA network acceleration SDK (com.mato.sdk.proxy), which no registry serves here.
 * Acceleration is off: there is no proxy address, and the WebView is never routed through one.
 */
package com.mato.sdk.proxy;

import android.content.Context;

public class Proxy {
    public static Address getAddress() {
        return null;
    }

    public static boolean supportWebview(Context context) {
        return false;
    }

    public static void disableWebview() {
    }
}
