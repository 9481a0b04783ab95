/*
 * Checks a TLS certificate against the host name a connection was meant to reach rather than the
 * address it dialed, taking the wrapped connection's Host request property and handing it to the
 * platform's default verifier.
 */
package com.base.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DnsHostnameVerifier implements HostnameVerifier{

        final HttpsURLConnection connection;

        DnsHostnameVerifier(HttpsURLConnection connection) {
            this.connection = connection;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {

            // 从connection获取最初设置的真实hostname
            String realHostname = connection.getRequestProperty("Host");
            // Without a Host property the URL's own host is used, so a connection opened by name
            // verifies as usual.
            if (realHostname == null) {
                // 如果没有从connection获取到hostname，则尝试从URL中获取。
                realHostname = connection.getURL().getHost();
            }
            // 使用默认的HostnameVerifier验证证书中允许的hostname（可能是CN，也可能是SAN）
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(realHostname, session);

        }
    }
