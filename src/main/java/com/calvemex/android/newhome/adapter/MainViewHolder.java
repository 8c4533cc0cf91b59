/*
 * A RecyclerView holder with no child views of its own that keeps two static counters: holders
 * ever created, and holders not yet finalized.
 */
package com.calvemex.android.newhome.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.tordarel.utils.common.Debuger;

/**
 * 计数创建过的和仍存活的 ViewHolder 数量
 */
public class MainViewHolder extends RecyclerView.ViewHolder {

    public static int createdTimes = 0;
    /**
     * Goes up in the constructor and down only in finalize, so it trails real use until the
     * garbage collector runs.
     */
    public static volatile int existing = 0;


    public MainViewHolder(View itemView) {
        super(itemView);
        Debuger.printfError("进入MainViewHolder");
        createdTimes++;
        synchronized (MainViewHolder.class) {
            existing++;
        }

    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (MainViewHolder.class) {
            existing--;
        }
        super.finalize();
    }
}
