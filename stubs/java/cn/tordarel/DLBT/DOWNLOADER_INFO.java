/*
 * Plain stand-in for cn.tordarel.DLBT.DOWNLOADER_INFO (native BT kernel): one downloader's hash and
 * byte counters.
 */
package cn.tordarel.DLBT;

public class DOWNLOADER_INFO {
    public String infoHash;
    public long totalPayloadBytesDown;
    public long totalUploadedBytes;
    public long totalServerPayloadBytes;
}
