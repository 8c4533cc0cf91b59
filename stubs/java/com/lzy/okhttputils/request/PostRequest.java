/*
 * Stand-in for com.lzy.okhttputils.request.PostRequest (okhttp-utils by lzy): a POST whose params
 * form an url-encoded body.
 */
package com.lzy.okhttputils.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return builder.url(url).post(body.build()).build();
    }
}
