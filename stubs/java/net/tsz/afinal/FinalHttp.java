/*
 * Stand-in for net.tsz.afinal.FinalHttp (afinal), which no registry serves: an asynchronous GET
 * through okhttp 3 whose body text reaches AjaxCallBack.onSuccess on the main thread; a failed
 * request, or an answer other than 2xx, reaches AjaxCallBack.onFailure there.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> void get(String url, AjaxCallBack<T> callBack) {
        // Unlike afinal, which also calls onStart before the request and onLoading while the body
        // is read, this stub only ever calls onSuccess or onFailure.
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HANDLER.post(() -> callBack.onFailure(e, 0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        String body = r.body().string();
                        HANDLER.post(() -> callBack.onSuccess((T) body));
                    } else {
                        HANDLER.post(() -> callBack.onFailure(null, r.code(), r.message()));
                    }
                }
            }
        });
    }
}
