/*
 * Stand-in for com.lzy.okhttputils.callback.FileCallback (okhttp-utils by lzy): saves the response
 * body to <external storage>/download/<last path segment of the url>, reporting progress on the
 * main thread at most every 200 ms.
 */
package com.lzy.okhttputils.callback;

import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;

    public FileCallback() {
        destFileDir = Environment.getExternalStorageDirectory().getPath() + "/download/";
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        List<String> segments = response.request().url().pathSegments();
        String fileName = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, fileName.isEmpty() ? "download" : fileName);
        long total = response.body().contentLength();
        long done = 0;
        long start = SystemClock.elapsedRealtime();
        long last = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                long now = SystemClock.elapsedRealtime();
                if (now - last >= 200 || done == total) {
                    last = now;
                    postProgress(done, total, start, now);
                }
            }
            out.flush();
        }
        return file;
    }

    private void postProgress(long done, long total, long start, long now) {
        float progress = total > 0 ? done * 1.0f / total : 0;
        long speed = now > start ? done * 1000 / (now - start) : 0;
        OkHttpUtils.getInstance().getDelivery().post(() -> downloadProgress(done, total, progress, speed));
    }
}
