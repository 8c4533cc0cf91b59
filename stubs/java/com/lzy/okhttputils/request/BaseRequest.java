/*
 * Stand-in for com.lzy.okhttputils.request.BaseRequest (okhttp-utils by lzy): the chainable part of
 * a request (tag, headers, params, connect timeout) and its asynchronous execution through okhttp 3.
 * Results reach the callback on the main thread; a cancelled call reports nothing.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpHeaders;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected long connectTimeOut;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
        headers.put(OkHttpUtils.getInstance().getCommonHeaders());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public R connTimeOut(long connTimeOut) {
        this.connectTimeOut = connTimeOut;
        return (R) this;
    }

    /** The okhttp request: url, headers and, for POST, the body. */
    protected abstract Request generateRequest(Request.Builder builder);

    /**
     * Unlike okhttp-utils, whose requests also call the callback's onBefore before sending and
     * onAfter at the end, this stub has neither hook and calls only the methods AbsCallback
     * declares here.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Request request = generateRequest(builder);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connectTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS).build();
        }
        OkHttpUtils.getInstance().log(request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                deliver(() -> {
                    callback.parseNetworkFail(call, e);
                    callback.onError(call, null, e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    IOException e = new IOException("HTTP " + response.code() + " " + call.request().url());
                    deliver(() -> callback.onError(call, response, e));
                    return;
                }
                try {
                    T result = callback.parseNetworkResponse(response);
                    deliver(() -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    deliver(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(Runnable runnable) {
        OkHttpUtils.getInstance().getDelivery().post(runnable);
    }
}
