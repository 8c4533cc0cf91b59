/*
 * Stand-in for com.lzy.okhttputils.model.HttpHeaders (okhttp-utils by lzy): an ordered name/value map
 * of request headers.
 */
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }
}
