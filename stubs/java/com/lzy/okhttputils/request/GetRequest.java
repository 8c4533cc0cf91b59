/*
 * Stand-in for com.lzy.okhttputils.request.GetRequest (okhttp-utils by lzy): a GET whose params go
 * into the query string.
 */
package com.lzy.okhttputils.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
