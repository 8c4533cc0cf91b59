// Stands in for com.kk.taurus.playerbase.record.PlayRecordManager: the play-record settings and
// the calls the video view makes into the app's record callback when records are switched on
// (PlayerConfig.playRecord).
package com.kk.taurus.playerbase.record;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;

public class PlayRecordManager {

    private static RecordConfig sRecordConfig = new RecordConfig.Builder().build();

    public static void setRecordConfig(RecordConfig recordConfig) {
        sRecordConfig = recordConfig;
    }

    public static RecordConfig getRecordConfig() {
        return sRecordConfig;
    }

    private static OnRecordCallBack callBack() {
        return PlayerConfig.isPlayRecordOpen() && sRecordConfig != null ? sRecordConfig.getOnRecordCallBack() : null;
    }

    public static int saveRecord(DataSource dataSource, int record) {
        OnRecordCallBack cb = callBack();
        return cb == null || dataSource == null ? 0 : cb.onSaveRecord(dataSource, record);
    }

    /** The position to start at: the callback's record, or the source's own start position. */
    public static int getRecord(DataSource dataSource) {
        if (dataSource == null) return 0;
        OnRecordCallBack cb = callBack();
        return cb == null ? dataSource.getStartPos() : cb.onGetRecord(dataSource);
    }

    public static int resetRecord(DataSource dataSource) {
        OnRecordCallBack cb = callBack();
        return cb == null || dataSource == null ? 0 : cb.onResetRecord(dataSource);
    }

    public static int removeRecord(DataSource dataSource) {
        OnRecordCallBack cb = callBack();
        return cb == null || dataSource == null ? 0 : cb.onRemoveRecord(dataSource);
    }

    public static void clearRecord() {
        OnRecordCallBack cb = callBack();
        if (cb != null) cb.onClearRecord();
    }

    public static class RecordConfig {
        private final int maxRecordCount;
        private final OnRecordCallBack onRecordCallBack;

        private RecordConfig(Builder builder) {
            maxRecordCount = builder.maxRecordCount;
            onRecordCallBack = builder.onRecordCallBack;
        }

        public int getMaxRecordCount() {
            return maxRecordCount;
        }

        public OnRecordCallBack getOnRecordCallBack() {
            return onRecordCallBack;
        }

        public static class Builder {
            private int maxRecordCount = 200;
            private OnRecordCallBack onRecordCallBack;

            public Builder setMaxRecordCount(int maxRecordCount) {
                this.maxRecordCount = maxRecordCount;
                return this;
            }

            public Builder setOnRecordCallBack(OnRecordCallBack onRecordCallBack) {
                this.onRecordCallBack = onRecordCallBack;
                return this;
            }

            public RecordConfig build() {
                return new RecordConfig(this);
            }
        }
    }
}
