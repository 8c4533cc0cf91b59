/*
 * Stand-in for com.hjq.http.EasyConfig (EasyHttp by getActivity/hjq), which no registry serves. The
 * app only configures it at start-up (client, log switch, handler, server, retry count) and sends
 * no EasyHttp request, so into() just keeps the configuration.
 */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static EasyConfig sConfig;

    private final OkHttpClient mClient;
    private boolean mLogEnabled;
    private IRequestHandler mHandler;
    private IRequestServer mServer;
    private int mRetryCount;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        return sConfig;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        mRetryCount = count;
        return this;
    }

    public void into() {
        // Keeps the configuration without any checks, unlike EasyHttp, whose into() throws
        // IllegalArgumentException when the client, server or handler is null.
        sConfig = this;
    }
}
