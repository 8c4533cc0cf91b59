/*
 * Stand-in for com.xuexiang.rxutil2.rxjava.task.RxIOTask (RxUtil2 by xuexiang): work done on an io
 * thread with the data given to the constructor.
 */
package com.xuexiang.rxutil2.rxjava.task;

public abstract class RxIOTask<T> {

    private final T mInData;

    public RxIOTask(T inData) {
        mInData = inData;
    }

    public T getInData() {
        return mInData;
    }

    public abstract Void doInIOThread(T t);
}
