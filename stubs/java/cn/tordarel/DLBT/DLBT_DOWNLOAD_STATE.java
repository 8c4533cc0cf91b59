/*
 * Plain stand-in for cn.tordarel.DLBT.DLBT_DOWNLOAD_STATE (native BT kernel): a download's state,
 * numbered in declaration order.
 */
package cn.tordarel.DLBT;

public enum DLBT_DOWNLOAD_STATE {
    BTDS_QUEUED,
    BTDS_CHECKING_FILES,
    BTDS_DOWNLOADING_TORRENT,
    BTDS_DOWNLOADING,
    BTDS_PAUSED,
    BTDS_FINISHED,
    BTDS_SEEDING,
    BTDS_ALLOCATING,
    BTDS_ERROR;

    /** The state numbered i; BTDS_ERROR for a number out of range. */
    public static DLBT_DOWNLOAD_STATE fromInteger(int i) {
        DLBT_DOWNLOAD_STATE[] values = values();
        return i >= 0 && i < values.length ? values[i] : BTDS_ERROR;
    }

    public static String toString(DLBT_DOWNLOAD_STATE state) {
        return String.valueOf(state);
    }
}
