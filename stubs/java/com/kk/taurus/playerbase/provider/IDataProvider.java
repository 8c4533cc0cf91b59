// Stands in for com.kk.taurus.playerbase.provider.IDataProvider (the app fork's form): turns a
// DataSource into a playable one and reports back to the video view.
package com.kk.taurus.playerbase.provider;

import android.os.Bundle;

import com.kk.taurus.playerbase.entity.DataSource;

public interface IDataProvider {

    void handleSourceData(DataSource sourceData);

    void setOnProviderListener(OnProviderListener onProviderListener);

    void cancel();

    void destroy();

    interface OnProviderListener {
        void onProviderDataStart();

        /** The source now holds a playable address (DataSource.getData). */
        void onProviderMediaDataSuccess(DataSource dataSource);

        /** bundle may be null. */
        void onProviderError(int code, Bundle bundle);
    }
}
