/*
 * Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns), which no registry serves here.
 * The service resolves a host with the system resolver; null when it can't.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.InetAddress;

public class HttpDns {
    public static HttpDnsService getService(Context context, String accountId) {
        return host -> {
            try {
                return InetAddress.getByName(host).getHostAddress();
            } catch (Exception e) {
                return null;
            }
        };
    }
}
