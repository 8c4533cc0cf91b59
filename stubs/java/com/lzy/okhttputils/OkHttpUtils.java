/*
 * Stand-in for com.lzy.okhttputils.OkHttpUtils (okhttp-utils by lzy), which no registry serves.
 * Only what the app calls: one shared okhttp 3 client with global timeouts and common headers,
 * GET/POST request builders, cancel by tag. Callbacks are delivered on the main thread.
 */
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static Application context;
    private static OkHttpUtils instance;

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private OkHttpClient okHttpClient;
    private String debugTag;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpUtils setConnectTimeout(int connectTimeout) {
        getOkHttpClientBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setReadTimeOut(int readTimeOut) {
        getOkHttpClientBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setWriteTimeOut(int writeTimeout) {
        getOkHttpClientBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    /** The caller may change the builder; the client is built again on the next request. */
    public synchronized OkHttpClient.Builder getOkHttpClientBuilder() {
        okHttpClient = null;
        return okHttpClientBuilder;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = okHttpClientBuilder.build();
        }
        return okHttpClient;
    }

    public OkHttpUtils debug(String tag) {
        debugTag = tag;
        return this;
    }

    public void log(String msg) {
        if (debugTag != null) {
            Log.d(debugTag, msg);
        }
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
