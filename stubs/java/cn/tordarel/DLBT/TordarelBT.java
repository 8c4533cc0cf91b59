/*
 * Plain stand-in for the native BT kernel cn.tordarel.DLBT.TordarelBT, which can't be had.
 * InitAPIKey accepts the key (0), so the app keeps this object as MyApplication.mTordarelBT and its
 * 30-second statistics tick keeps working; DLBT_Startup returns an error code (the app logs
 * "tordarelBT:false"): no kernel runs, settings are ignored, the counters stay at zero and no
 * downloader exists.
 */
package cn.tordarel.DLBT;

import android.content.Context;

public class TordarelBT {

    /** Returned by DLBT_Startup: the kernel is not available. */
    public static final int ERROR_NO_KERNEL = -1;

    public TordarelBT(Context context) {
    }

    public int InitAPIKey(String parseKey, String p2pKey) {
        return 0;
    }

    public int DLBT_Startup(DLBT_KERNEL_START_PARAM param, String key, boolean useNetwork, String id) {
        return ERROR_NO_KERNEL;
    }

    public void DLBT_SetMaxTotalConnection(int count) {
    }

    public void DLBT_SetMaxHalfOpenConnection(int count) {
    }

    public void DLBT_DHT_Start(short port) {
    }

    public void DLBT_DHT_Stop() {
    }

    public void DLBT_EnableUDPTransfer(int enable) {
    }

    public void DLBT_SetDownloadSpeedLimit(int limit) {
    }

    public void DLBT_SetUploadSpeedLimit(int limit) {
    }

    public KERNEL_INFO DLBT_GetKernelInfo() {
        return new KERNEL_INFO();
    }

    /** No downloader exists: null. */
    public DOWNLOADER_INFO DLBT_GetDownloaderInfo(long handle) {
        return null;
    }

    public void DLBT_DownloaderRemoveAllTracker(long handle) {
    }

    public void DLBT_DownloaderAddTracker(long handle, String url, int tier) {
    }

    public void DLBT_DownloaderRemoveHttpDownload(long handle, String url) {
    }

    public void DLBT_DownloaderSetMaxSessionPerHttp(long handle, int count) {
    }

    public void DLBT_DownloaderAddHttpDownload(long handle, String url) {
    }
}
