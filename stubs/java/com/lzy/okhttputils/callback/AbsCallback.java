/*
 * Stand-in for com.lzy.okhttputils.callback.AbsCallback (okhttp-utils by lzy). parseNetworkResponse
 * runs on the okhttp thread; every other method is called on the main thread.
 */
package com.lzy.okhttputils.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the successful response into the result; an exception reports onError. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Network failure (no response); onError follows. */
    public void parseNetworkFail(Call call, IOException e) {
    }

    /** Network failure, HTTP status other than 2xx, or a response that could not be parsed. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Download progress (bytes so far, total bytes or -1, fraction 0..1, bytes per second). */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
