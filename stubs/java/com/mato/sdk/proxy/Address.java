/*
 * Stand-in for the MAA network acceleration SDK (com.mato.sdk.proxy), which no registry serves here.
 * The address of the local acceleration proxy.
 */
package com.mato.sdk.proxy;

public class Address {
    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
