/*
 * Stand-in for com.xuexiang.rxutil2.rxjava.RxJavaUtils (RxUtil2 by xuexiang), which no registry
 * serves: runs a task's doInIOThread on the rxjava 2 io scheduler and, for an async task, hands its
 * result (null allowed) to doInUIThread on the rxandroid main thread. An exception is logged.
 */
package com.xuexiang.rxutil2.rxjava;

import android.util.Log;

import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class RxJavaUtils {

    private static final String TAG = "RxJavaUtils";

    private RxJavaUtils() {
    }

    public static <T> Disposable doInIOThread(RxIOTask<T> task) {
        return Schedulers.io().scheduleDirect(() -> {
            try {
                task.doInIOThread(task.getInData());
            } catch (Throwable e) {
                Log.e(TAG, "doInIOThread", e);
            }
        });
    }

    public static <T, R> Disposable executeAsyncTask(RxAsyncTask<T, R> task) {
        return Schedulers.io().scheduleDirect(() -> {
            try {
                R result = task.doInIOThread(task.getInData());
                // This stub hands a null result on, while RxUtil2 maps it through RxJava 2, which
                // rejects a null value.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    try {
                        task.doInUIThread(result);
                    } catch (Throwable e) {
                        Log.e(TAG, "doInUIThread", e);
                    }
                });
            } catch (Throwable e) {
                Log.e(TAG, "doInIOThread", e);
            }
        });
    }
}
