/*
 * Splits a URL's query string into a key-to-value map. parseParams always returns a map, which is
 * empty when there is no query, and values are not URL-decoded.
 */
package com.base.ib.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: URL解析
 */
public class UrlParamParser {

    private static UrlParamParser instance;

    public static UrlParamParser getInstance() {
        if (instance == null) {
            instance = new UrlParamParser();
        }
        return instance;
    }

    private String extractQuery(String url) {
        // A null url throws here.
        url = url.trim();
        // Splits at the first '?' only, so any later '?' stays in the query. "a?" yields an empty
        // query, which parses to an empty map.
        String[] values = url.split("[?]", 2);

        if (url.length() > 1 && values.length > 1 && values[1] != null) {
            return values[1];
        }
        return null;
    }

    public Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<String, String>();

        String query = extractQuery(url);
        if (query != null) {
            params = parseQueryString(query);
        }
        return params;
    }

    public Map<String, String> parseQueryString(String query) {
        Map<String, String> params = new HashMap<String, String>();

        String[] values = query.split("[&]");
        for (String param : values) {
            // Only the first '=' splits, so "a=b=c" maps a to "b=c". A bare "flag" maps to "",
            // empty segments from "&&" are skipped, and a repeated key keeps its last value.
            String[] keyValue = param.split("[=]", 2);
            if (keyValue.length > 1) {
                params.put(keyValue[0], keyValue[1]);
            } else {
                if (!"".equals(keyValue[0])) {
                    params.put(keyValue[0], "");
                }
            }
        }
        return params;
    }
}
