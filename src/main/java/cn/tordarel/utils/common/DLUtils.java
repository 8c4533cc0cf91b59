/*
 * Manages the seed cache of a P2P streaming engine. startShare restarts every stored seed except
 * the current one, restores its saved trackers and marks it upload-only. checkNeedSize first trims
 * the seed list to three entries through checkFileSize. If external storage is still short, it
 * deletes more seeds starting from index 0 of listFileSortByModifyTime's order. Each seed path
 * maps to a content directory named by the MD5 of "tfile|" plus that path, and the two are deleted
 * as a pair. isEnough measures free space and demands a 2 GiB margin above the request.
 */
package cn.tordarel.utils.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;

import androidx.annotation.NonNull;

import cn.tordarel.p2ptrans.P2PTrans;

import com.ev.player.util.DeleteFileUtil;
import com.ev.player.util.MD5;
import com.ev.player.util.NewFileUtils;
import com.veldavia.http.util.SPUtils;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.zalsator.android.iptv.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DLUtils {
    /**
     * Created on the first stream that returns StreamInfo. It pairs each stream id with its
     * downloader handle and is never cleared here, so repeated startShare calls keep adding
     * entries.
     */
    List<Pair<String, Long>> shareIds = null;

    public void startShare(Context context, String urlOfSeed) {
        List<String> seedHashList = NewFileUtils.getAllSeed(context);
        if (seedHashList == null || seedHashList.isEmpty()) {
            return;
        }

        // List.remove drops only the first entry equal to urlOfSeed, so the currently playing seed
        // is not shared again.
        if (!StringUtil.isBlank(urlOfSeed)) {
            seedHashList.remove(urlOfSeed);
        }
        // This second check catches the case where the excluded seed was the only one stored.
        if (seedHashList == null || seedHashList.isEmpty()) {
            return;
        }
        for (String hash : seedHashList) {
            // Only code 0 counts as success; any other result is logged and the loop moves to the
            // next seed.
            P2PTrans.StartStreamResult startResult = P2PTrans.startStream(hash, "tfile", DLString.serverPort);
            if (startResult != null && startResult.getCode() == 0) {
                String trackUrl = (String) SPUtils.get(context, hash, null);

                String handle = startResult.getStream().getHandle();
                // An empty handle becomes 0, while a non-numeric handle makes Long.parseLong throw
                // and ends the loop for the remaining seeds.
                long handleDownloader = 0;
                if (TextUtils.isEmpty(handle)) {
                    handleDownloader = 0l;
                } else {
                    handleDownloader = Long.parseLong(handle);
                }

                if (!StringUtil.isBlank(trackUrl)) {

                    // Existing trackers are cleared first, so the string saved under the hash
                    // replaces them instead of adding to them.
                    MyApplication.getInstance().mTordarelBT.DLBT_DownloaderRemoveAllTracker(handleDownloader);
                    if (trackUrl.contains("|")) {
                        // The pipe is escaped because split takes a regex; for example "a|b"
                        // yields two AddTracker calls, one for a and one for b.
                        String[] split = trackUrl.split("\\|");
                        for (int j = 0; j < split.length; j++) {
                            MyApplication.getInstance().mTordarelBT.DLBT_DownloaderAddTracker(handleDownloader, split[j], 2);
                            Debuger.printfError("trackerUrl", split[j]);
                        }
                    } else {
                        Debuger.printfError("trackerUrl", trackUrl);
                        MyApplication.getInstance().mTordarelBT.DLBT_DownloaderAddTracker(handleDownloader, trackUrl, 2);
                    }
                }

                String id = null;
                boolean setOnlyUpload = false;
                P2PTrans.StreamInfo stream = startResult.getStream();
                if (null != stream) {
                    id = stream.getId();
                    if (null == shareIds) {
                        shareIds = new ArrayList<>();
                    }
                    if (!TextUtils.isEmpty(id)) {
                        // The result is only logged; the id and handle are recorded whether or not
                        // upload-only mode was set.
                        setOnlyUpload = P2PTrans.isSetOnlyUpload(DLString.serverPort, id, true);
                        shareIds.add(new Pair(id, handleDownloader));
                        Debuger.printfError("setOnlyUpload:", " " + setOnlyUpload + "  " + id + " " + hash);
                    }
                }

            } else {
                Debuger.printfError("failed", "p2p failed");
            }
        }
    }

    /**
     * 检测目录文件数量，超出3个时删除多余的缓存
     *
     * @param tordarelHash
     */
    @NonNull
    private boolean checkFileSize(@NonNull String tordarelHash) {
        /**
         * 排除当前种子
         */
        List<File> list = NewFileUtils.listFileSortByModifyTime(MyApplication.getInstance().getCacheDir() + NewFileUtils.dLCacheSeedDir);
        // Matching is by full path, so tordarelHash must be the seed file's path. Breaking right
        // after remove avoids a ConcurrentModificationException.
        if (list != null && !list.isEmpty()) {
            for (File file : list) {
                if (file.getPath().equals(tordarelHash)) {
                    Debuger.printfError(file.toString());
                    list.remove(file);
                    break;
                }
            }
        }

        if (list != null && !list.isEmpty()) {

            Debuger.printfError(list.toString());
            int length = list.size();
            // Example: with five seeds left after excluding the current one, indices 0 and 1 are
            // deleted and the last three are kept.
            if (length > 3) {
                int needDeleteFile = length - 3;
                for (int i = 0; i < needDeleteFile; i++) {
                    String hash = list.get(i).getPath();

                    String md5 = MD5.md5("tfile" + "|" + hash);

                    /*删除源文件*/
                    if (DeleteFileUtil.deleteDirectory(MyApplication.getInstance().getCacheDir() + NewFileUtils.dLCacheDir + "/" + md5)) {
                        Debuger.printfError("tfile", "资源原件删除成功");

                        /*删除种子文件*/
                        if (DeleteFileUtil.delete(hash)) {
                            Debuger.printfError("tfile", "种子删除成功");
                        }
                    }
                }

            }
        }

        // Every path returns true, so callers learn nothing from the result.
        return true;
    }

    /**
     * 检测sd卡空间是否足够，不够则删除其他缓存
     *
     * @param tordarelHash
     * @param apkSize
     */
    @NonNull
    public boolean checkNeedSize(@NonNull String tordarelHash, @NonNull long apkSize) {
        /**
         * 先检测有没有超出数量
         */
        checkFileSize(tordarelHash);

        /**
         * 检测sd卡容量是否满足播放
         */
        if (isEnough(apkSize)) {
            // When space already suffices, no seeds beyond the count trim are deleted.
            return true;
        }

        /**
         * 排除当前在播放的
         */
        List<File> list = NewFileUtils.listFileSortByModifyTime(MyApplication.getInstance().getCacheDir() + NewFileUtils.dLCacheSeedDir);
        if (list != null && !list.isEmpty()) {
            for (File file : list) {
                if (file.getPath().equals(tordarelHash)) {
                    list.remove(file);
                    break;
                }
            }
        }

        if (list != null && !list.isEmpty()) {

            // Deletion continues until space suffices; otherwise every non-current seed is
            // removed.
            for (int i = 0; i < list.size(); i++) {

                String hash = list.get(i).getPath();

                String md5 = MD5.md5("tfile" + "|" + hash);

                /*删除源文件*/
                if (DeleteFileUtil.deleteDirectory(MyApplication.getInstance().getCacheDir() + NewFileUtils.dLCacheDir + "/" + md5)) {
                    Debuger.printfError("tfile", "资源原件删除成功");

                    /*删除种子文件*/
                    if (DeleteFileUtil.delete(hash)) {
                        Debuger.printfError("tfile", "种子删除成功");
                    }

                    if (isEnough(apkSize)) {
                        break;
                    }
                }

            }
        }

        // Rechecks space after the deletions; this can still be false if nothing freed enough
        // room.
        return isEnough(apkSize);

    }

    /**
     * 检测sd卡容量是否满足播放
     *
     * @param sizeOfNeed
     */
    @NonNull
    private boolean isEnough(@NonNull long sizeOfNeed) {

        /*SD卡可用情况*/
        String sdcard = Environment.getExternalStorageState();

        // When storage is not mounted this returns false, which makes checkNeedSize purge every
        // other seed and still return false.
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {

            File sdcardDir = Environment.getExternalStorageDirectory();

            StatFs statFs = new StatFs(sdcardDir.getPath());

            long blockSizeLong = statFs.getBlockSizeLong();
            long availableBlocksLong = statFs.getAvailableBlocksLong();
            // Adds a fixed 2 GiB safety margin; for example, a 500 MB request needs about 2.5 GiB
            // of available blocks times the block size.
            sizeOfNeed += 2L * 1024 * 1024 * 1024;
            Debuger.printfError("当前SD可用：" + Formatter.formatFileSize(MyApplication.getInstance(), availableBlocksLong * blockSizeLong));
            if (availableBlocksLong * blockSizeLong < sizeOfNeed) {
                Debuger.printfError("当前SD不满足播放所需：" + Formatter.formatFileSize(MyApplication.getInstance(), sizeOfNeed));
                return false;
            } else {
                Debuger.printfError("当前SD满足播放所需：" + Formatter.formatFileSize(MyApplication.getInstance(), sizeOfNeed));
                return true;
            }
        } else {
            return false;
        }
    }

}
