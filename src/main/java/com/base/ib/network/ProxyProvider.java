/*
 * Chooses the HTTP proxy used for each request made by NetEngine's shared HttpRequest. When the
 * stored DNS mode is 1 and the proxy SDK reports an address, requests go through that host and
 * port; otherwise getProxy returns null.
 */
package com.base.ib.network;

import com.base.common.HttpRequest;
import com.base.ib.utils.ConfigPrefs;
import com.mato.sdk.proxy.Address;

import java.net.InetSocketAddress;
import java.net.Proxy;

final class ProxyProvider implements HttpRequest.ProxyProvider {

	@Override
	public Proxy getProxy() {
		// 判断DNS模式
		int dnsMode = ConfigPrefs.getInstance(NetEngine.context).getMaaOrHttpDns();
		// Only mode 1 uses the SDK address; every other mode, and a missing address, returns null.
		if (dnsMode == 1) {
			// 模式为1时使用SDK提供的代理地址
			Address address = com.mato.sdk.proxy.Proxy.getAddress();
			if (address != null) {
				return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(address.getHost(), address.getPort()));
			}
		}
		return null;
	}

}
