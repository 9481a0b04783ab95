/*
 * Singleton that passes URL normalisation to HttpRequest.redirect and returns its result
 * unchanged.
 */
package com.base.ib.request;

import com.base.common.HttpRequest;

/**
 * 请求地址管理
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    /** 请求真正发往的 URL **/
    public String normalizeUrl(String url) {
        return HttpRequest.redirect(url);
    }
}
