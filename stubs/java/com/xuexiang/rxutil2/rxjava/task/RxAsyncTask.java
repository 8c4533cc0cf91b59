/*
 * Stand-in for com.xuexiang.rxutil2.rxjava.task.RxAsyncTask (RxUtil2 by xuexiang): work on an io
 * thread whose result is then used on the main thread.
 */
package com.xuexiang.rxutil2.rxjava.task;

public abstract class RxAsyncTask<T, R> {

    private final T mInData;

    public RxAsyncTask(T inData) {
        mInData = inData;
    }

    public T getInData() {
        return mInData;
    }

    public abstract R doInIOThread(T t);

    public abstract void doInUIThread(R r);
}
