/*
 * Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns), which no registry serves here.
 * A host is resolved with the system resolver.
 */
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {
    String getIpByHostAsync(String host);
}
