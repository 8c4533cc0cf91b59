// Stands in for com.kk.taurus.playerbase.provider.BaseDataProvider (the app fork's form): the base
// of the app's provider. Its reports reach the video view on the main thread, whatever thread the
// provider's work ends on.
package com.kk.taurus.playerbase.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kk.taurus.playerbase.entity.DataSource;

public abstract class BaseDataProvider implements IDataProvider {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnProviderListener mOnProviderListener;

    @Override
    public final void setOnProviderListener(OnProviderListener onProviderListener) {
        mOnProviderListener = onProviderListener;
    }

    protected final void onProviderDataStart() {
        onMain(() -> {
            if (mOnProviderListener != null) mOnProviderListener.onProviderDataStart();
        });
    }

    protected final void onProviderMediaDataSuccess(DataSource dataSource) {
        onMain(() -> {
            if (mOnProviderListener != null) mOnProviderListener.onProviderMediaDataSuccess(dataSource);
        });
    }

    protected final void onProviderError(int code, Bundle bundle) {
        onMain(() -> {
            if (mOnProviderListener != null) mOnProviderListener.onProviderError(code, bundle);
        });
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mMainHandler.post(runnable);
    }
}
