// Stands in for com.kk.taurus.playerbase.record.OnRecordCallBack: the app's storage of play
// positions (saved on pause/stop, read on start, reset on completion).
package com.kk.taurus.playerbase.record;

import com.kk.taurus.playerbase.entity.DataSource;

public interface OnRecordCallBack {
    int onSaveRecord(DataSource dataSource, int record);

    int onGetRecord(DataSource dataSource);

    int onResetRecord(DataSource dataSource);

    int onRemoveRecord(DataSource dataSource);

    void onClearRecord();
}
