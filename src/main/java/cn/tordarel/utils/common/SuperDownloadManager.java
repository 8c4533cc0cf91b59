/*
 * Downloads a URL into a temporary file in the background and hands progress and completion to a
 * subclass through onProgress and onFinish. startDownload queues each job on a single worker
 * thread, so jobs run one at a time in call order. A job writes either through the Storage Access
 * Framework or to a plain file, copies the response body in 2048-byte chunks and reports progress
 * at most once a second. When the byte count reaches the body length, it renames the temporary
 * file to the requested name and calls onFinish. stopDownload raises a flag that the copy loop
 * checks before each chunk.
 */
package cn.tordarel.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SuperDownloadManager {


    private static String TAG = SuperDownloadManager.class.getSimpleName();
    private final ExecutorService singleThreadExecutor;
    /**
     * Temporary file for plain-file downloads, created by the first such job and reused by later
     * jobs on this instance.
     */
    File file;
    private Context ctx;
    /**
     * Static, so it is shared by every instance: stopDownload on any manager ends whichever job is
     * in its copy loop.
     */
    private static boolean stop;


    public SuperDownloadManager(Context context) {
        this.ctx = context;
        // One worker thread: a second startDownload waits until the running job ends.
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * 开始下载
     *
     * @param url
     * @param fileDir
     * @param fileName
     */
    public void startDownload(String url, String fileDir, String fileName, boolean isSAF) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                DocumentFile document = null;
                //新建目录
                File dir = new File(fileDir);
                if(!dir.exists()){
                    try {
                        dir.mkdirs();
                        Log.d("readSDCard", dir.getAbsolutePath());
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                try {
                    // Cleared at the start of each job, so a stopDownload made before this job
                    // began has no effect on it.
                    stop = false;
                    long p = System.currentTimeMillis();
                    long downloadLength = 0;
                    if(isSAF){
                        // The temporary name is the current time in milliseconds plus ".tmp", and
                        // "wa" opens the document for appending.
                        document = SAFUtils.createFile(ctx, fileDir, p + ".tmp");
                        os = ctx.getContentResolver().openOutputStream(document.getUri(), "wa");
                        downloadLength = document.length();
                    }else {
                        if(SuperDownloadManager.this.file == null){
                            SuperDownloadManager.this.file = new File(fileDir + "/" + p + ".tmp");
                        }
                        os = new FileOutputStream(SuperDownloadManager.this.file);
                        downloadLength = SuperDownloadManager.this.file.length();
                    }
                    // Blocks the worker thread. The Range header asks the server for bytes from
                    // downloadLength onward.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("RANGE", "bytes=" + downloadLength + "-").build()).execute();
                    // An error status carries no part of the file: its body is not written.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("code:" + response.code());
                    }
                    is = response.body().byteStream();
                    byte[] b = new byte[2048];
                    // contentLength is -1 when the length is unknown, and then the completion
                    // branch below is never reached.
                    long total = response.body().contentLength();
                    long t = System.currentTimeMillis();
                    long tempLength = downloadLength;
                    int len;
                    while ((len = is.read(b)) != -1) {
                        // The chunk just read is dropped, and the partial temporary file is left
                        // in place without a callback.
                        if(stop){
                            break;
                        }
                        os.write(b, 0, len);
                        downloadLength += len;
                        long l = downloadLength - tempLength;
                        float speed = 0;
                        p = System.currentTimeMillis();
                        long s = p - t;

                        // Reports once a second or more or on the final chunk. For example,
                        // 3,000,000 bytes in 1,500 ms gives a speed of 2000.
                        if (s >= 1000 || downloadLength == total) {
                            // bytes per millisecond since the last report
                            speed = s > 0 ? l / s : 0;

                            onProgress(downloadLength, total, downloadLength * 1.0F / total, speed);
                            // onFinish receives the document URI and is called only if the
                            // provider accepts the rename.
                            if (downloadLength == total && isSAF) {
                                // A storage-framework document is renamed through its provider.
                                if (document.renameTo(fileName)) {
                                    onFinish(document.getUri().toString());
                                }
                            } else if (downloadLength == total) {
                                // renameFile returns non-null whenever both paths are non-empty,
                                // so onFinish then receives the target path.
                                File newFile = renameFile(SuperDownloadManager.this.file.getPath(),  new File(fileDir + "/" + fileName).getPath());
                                if(newFile != null){
                                    onFinish(newFile.getPath());
                                }
                            }
                            // Starts a new measuring window for the next speed figure.
                            tempLength = downloadLength;
                            t = p;
                        }
                    }

                    os.flush();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called on the worker thread with bytes written, body length, their ratio and the last speed
     * figure.
     */
    public abstract void onProgress(long progress, long total, float p, float s);

    /**
     * Receives a content URI string for storage-framework downloads and a file path otherwise.
     */
    public abstract void onFinish(String fileName);

    public void stopDownload(){
        SuperDownloadManager.stop = true;
    }

    /**
     * 文件重命名
     * @param targetPath 需要修改的文件路径
     * @param newPath 新的路径和可以修改命名
     */
    private File renameFile(String targetPath, String newPath) {
        if(TextUtils.isEmpty(targetPath)){
            return null;
        }
        if(TextUtils.isEmpty(newPath)){
            return null;
        }
        File file = new File(targetPath);
        // The boolean result of renameTo is not examined, so the returned File names newPath
        // either way.
        file.renameTo(new File(newPath));
        file = new File(newPath);
        return file;
    }

}
