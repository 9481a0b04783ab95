/*
 * Stand-in for the MAA network acceleration SDK (com.mato.sdk.proxy), which no registry serves here.
 * The address of the local acceleration proxy.
 */
package com.mato.sdk.proxy;

public class Address {
    private final String host;
    private final int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
