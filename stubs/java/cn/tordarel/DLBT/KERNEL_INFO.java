/*
 * Plain stand-in for cn.tordarel.DLBT.KERNEL_INFO (native BT kernel): the kernel's counters, all
 * zero since no kernel runs.
 */
package cn.tordarel.DLBT;

public class KERNEL_INFO {
    public long totalDownloadedByteCount;
    public long totalUploadedByteCount;
    public boolean dhtStarted;
    public int totalDownloadConnectionCount;
    public int downloadCount;
    public int totalDownloadSpeed;
    public int totalUploadSpeed;
    public int peersNum;
    public int dhtConnectedNodeNum;
    public int dhtCachedNodeNum;
    public int dhtTorrentNum;
}
