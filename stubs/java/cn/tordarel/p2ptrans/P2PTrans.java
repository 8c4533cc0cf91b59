/*
 * Plain stand-in for the native P2P streaming engine cn.tordarel.p2ptrans.P2PTrans, which can't be
 * had. Nothing listens on the control port: the server does not start (run != 0, testStream false),
 * no stream ever starts (code != 0, no stream, no peers, connections or trackers), so the app plays
 * the episode through its own HTTP fallback, whose address getTorrentPlayHttpPath gives back
 * unchanged. Nothing here throws.
 */
package cn.tordarel.p2ptrans;

import java.util.List;

public class P2PTrans {

    /** The code of every result: the engine is not running. */
    public static final int CODE_NOT_RUNNING = -1;
    private static final String NOT_RUNNING = "{\"code\":" + CODE_NOT_RUNNING + ",\"message\":\"p2p engine not available\"}";

    public static int run(String config, int port, boolean debug) {
        return CODE_NOT_RUNNING;
    }

    public static boolean testStream(int port) {
        return false;
    }

    public static boolean enableStream(int port, String dataDir, String cacheDir, String p2pKey) {
        return false;
    }

    public static boolean setHttpDns(int port, String hosts) {
        return false;
    }

    public static boolean enableTracker(int port, String trackerUrl, String query) {
        return false;
    }

    /** The tracker's answer to the last authorisation; none came. */
    public static String getTrackerAuthCallBack() {
        return "";
    }

    public static String getTorrentPlayPath(int port, String tfile) {
        return "http://127.0.0.1:" + port + "/bt/stream?priv=1&type=tfile&enc=true&uri=" + tfile;
    }

    public static String getTorrentPlayPath(int port, String tfile, String p2sp) {
        return getTorrentPlayPath(port, tfile);
    }

    /** The address to play when the torrent is served over plain HTTP: the HTTP source itself. */
    public static String getTorrentPlayHttpPath(int port, String tfile, String httpSource) {
        return httpSource;
    }

    public static StartStreamResult startStream(String tfile, String type, int port) {
        return new StartStreamResult();
    }

    public static StartStreamResult startStream(String tfile, String type, int port, String p2sp) {
        return new StartStreamResult();
    }

    public static StartStreamResult getStreamInfo(int port, String streamId) {
        return new StartStreamResult();
    }

    public static StreamsResult getStreams(int port) {
        return new StreamsResult();
    }

    public static boolean isSetOnlyUpload(int port, String streamId, boolean onlyUpload) {
        return false;
    }

    public static String stopAllStream(int port) {
        return NOT_RUNNING;
    }

    public static String stopStreamByStreamId(int port, String streamId) {
        return NOT_RUNNING;
    }

    public static String stopHttpStream(int port) {
        return NOT_RUNNING;
    }

    public static PeersResult getPeersResult(int port, String streamId) {
        return new PeersResult();
    }

    public static DLConnectionsResult getHttpConnectionsResult(int port, String streamId) {
        return new DLConnectionsResult();
    }

    public static DLTrackersResult getTrackersResult(int port, String streamId) {
        return new DLTrackersResult();
    }

    public static class StartStreamResult {
        public int getCode() {
            return CODE_NOT_RUNNING;
        }

        public String getMessage() {
            return "p2p engine not available";
        }

        public StreamInfo getStream() {
            return null;
        }
    }

    public static class StreamsResult {
        public int getCode() {
            return CODE_NOT_RUNNING;
        }

        public List<StreamInfo> getStreams() {
            return null;
        }
    }

    public static class PeersResult {
        public int getCode() {
            return CODE_NOT_RUNNING;
        }

        public List<Peer> getPeers() {
            return null;
        }
    }

    public static class DLConnectionsResult {
        public int getCode() {
            return CODE_NOT_RUNNING;
        }

        public List<DLConnection> getConnections() {
            return null;
        }
    }

    public static class DLTrackersResult {
        public int getCode() {
            return CODE_NOT_RUNNING;
        }

        public List<DLTracker> getTrackers() {
            return null;
        }
    }

    /** One stream of the engine (none exist here). */
    public static class StreamInfo {
        private String id;
        private String handle;
        private String selectedFilePath;
        private String errorInfo;
        private long totalBytes;
        private long downloadedBytes;
        private long downloadSpeed;
        private long uploadSpeed;
        private int btStatus;
        private int priv;
        private int percent;
        private int secondsRemain;
        private int downConnectionCount;
        private int connectionCount;
        private int totalCurrentPeerCount;
        private int totalCurrentSeedCount;
        private int errorCode;

        public String getId() {
            return id;
        }

        public String getHandle() {
            return handle;
        }

        public String getSelectedFilePath() {
            return selectedFilePath;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        public long getDownloadSpeed() {
            return downloadSpeed;
        }

        public long getUploadSpeed() {
            return uploadSpeed;
        }

        public int getBtStatus() {
            return btStatus;
        }

        public int getPriv() {
            return priv;
        }

        public int getPercent() {
            return percent;
        }

        public int getSecondsRemain() {
            return secondsRemain;
        }

        public int getDownConnectionCount() {
            return downConnectionCount;
        }

        public int getConnectionCount() {
            return connectionCount;
        }

        public int getTotalCurrentPeerCount() {
            return totalCurrentPeerCount;
        }

        public int getTotalCurrentSeedCount() {
            return totalCurrentSeedCount;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /** One peer of a stream (none exist here); connection type 0 peer, 1 HTTP (p2sp), 2 UDP. */
    public static class Peer {
        private String ip;
        private String client;
        private long downloadedBytes;
        private long uploadedBytes;
        private long downloadSpeed;
        private long uploadSpeed;
        private int downloadLimit;
        private int uploadLimit;
        private int connectionType;

        public static String formatConnectionType(int type) {
            switch (type) {
                case 0:
                    return "peer";
                case 1:
                    return "http";
                case 2:
                    return "udp";
                default:
                    return "unknown";
            }
        }

        public String getIp() {
            return ip;
        }

        public String getClient() {
            return client;
        }

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        public long getUploadedBytes() {
            return uploadedBytes;
        }

        public long getDownloadSpeed() {
            return downloadSpeed;
        }

        public long getUploadSpeed() {
            return uploadSpeed;
        }

        public int getDownloadLimit() {
            return downloadLimit;
        }

        public int getUploadLimit() {
            return uploadLimit;
        }

        public int getConnectionType() {
            return connectionType;
        }
    }

    public static class DLConnection {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class DLTracker {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
