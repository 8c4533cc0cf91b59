/*
 * Keeps one lazily created manager per table, all sharing a single application context, so callers
 * anywhere in the app get the same manager instances. Each getter first makes sure the shared
 * context is set, then builds its manager on the first call and returns the cached one on every
 * later call. The context argument matters only on the first call that sets the shared context,
 * whether that is init or any getter. After that, contexts passed in are ignored.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

/**
 * dao的帮助类
 *
 */
public class DaoUtils {
    private static VodProgramManager vodProgramManager;
    private static HistoryManager historyManager;
    private static VideoDetailsManager videoDetailsManager;
    private static UploadShareManager uploadShareManager;
    private static DramaViewInfoManager dramaViewInfoManager;
    private static UploadShareRecordManager uploadShareRecordManager;

    /**
     * Application context handed to every manager. It is set by init or by the first getter call,
     * and nothing here clears it again.
     */
    public static Context context;

    public static void init(Context context) {
        // Keeping the application context rather than the given one means the stored reference
        // does not tie up an activity passed in. The argument must be non-null.
        DaoUtils.context = context.getApplicationContext();
    }

    /**
     * 获取影视单例
     *
     * @param context
     * @return
     */
    public static VodProgramManager getVodProgramInstance(Context context) {
        // Fills the context only while it is still null. For example, a getter called with an
        // activity after init keeps the application context stored by init.
        if (DaoUtils.context == null)
            init(context);
        // Created once. Every later call returns this same object, whatever context is passed.
        if (vodProgramManager == null) {
            vodProgramManager = new VodProgramManager(DaoUtils.context);
        }
        return vodProgramManager;
    }

    /**
     * 获取历史单例
     *
     * @param context
     * @return
     */
    public static HistoryManager getHistoryInstance(Context context) {
        if (DaoUtils.context == null)
            init(context);
        if (historyManager == null) {
            historyManager = new HistoryManager(DaoUtils.context);
        }
        return historyManager;
    }

    /**
     * 获取VideoDetailsManager 视频信息的
     * @param context
     * @return
     */
    public static VideoDetailsManager getVideoDetailsManager(Context context){
        if (DaoUtils.context == null)
            init(context);
        if (videoDetailsManager == null) {
            videoDetailsManager = new VideoDetailsManager(DaoUtils.context);
        }
        return videoDetailsManager;
    }

    /**
     * 获取UploadShareManager 上传分享的频道数据
     * @param context
     * @return
     */
    public static UploadShareManager getUploadShareManager(Context context){
        if (DaoUtils.context == null)
            init(context);
        if (uploadShareManager == null) {
            uploadShareManager = new UploadShareManager(DaoUtils.context);
        }
        return uploadShareManager;
    }

    /**
     * 获取DramaViewInfoManager 正在播放影视剧 的
     * @param context
     * @return
     */
    public static DramaViewInfoManager getDramaViewInfoManager(Context context){
        if (DaoUtils.context == null)
            init(context);
        if (dramaViewInfoManager == null) {
            dramaViewInfoManager = new DramaViewInfoManager(DaoUtils.context);
        }
        return dramaViewInfoManager;
    }
    /**
     * Same pattern as the getters above, applied to upload share records.
     */
    public static UploadShareRecordManager getUploadShareRecordManager(Context context){
        if (DaoUtils.context == null)
            init(context);
        if (uploadShareRecordManager == null) {
            uploadShareRecordManager = new UploadShareRecordManager(DaoUtils.context);
        }
        return uploadShareRecordManager;
    }
}
