/*
 * Builds one DAO per entity for a session. For each entity it clones the master's config, gives
 * the clone its own identity scope, constructs the DAO, and registers it under the entity class.
 * Registration lets AbstractDaoSession's generic insert, update, delete and load calls find the
 * right DAO from an object's class. Because each session works on its own clones, the identity
 * caches of two sessions stay apart.
 */
package com.android.evpadv5.db;

import com.ev.player.model.DramaViewInfo;
import com.ev.player.model.Model_history;
import com.ev.player.model.UploadShare;
import com.ev.player.model.UploadShareRecord;
import com.ev.player.model.VideoDetails;
import com.ev.player.model.VodProgram;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each is this session's clone of the master's config for one entity.
     */
    private final DaoConfig vodProgramDaoConfig;
    private final DaoConfig model_historyDaoConfig;
    private final DaoConfig videoDetailsDaoConfig;
    private final DaoConfig uploadShareDaoConfig;
    private final DaoConfig dramaViewInfoDaoConfig;
    private final DaoConfig uploadShareRecordDaoConfig;

    private final VodProgramDao vodProgramDao;
    private final Model_historyDao model_historyDao;
    private final VideoDetailsDao videoDetailsDao;
    private final UploadShareDao uploadShareDao;
    private final DramaViewInfoDao dramaViewInfoDao;
    private final UploadShareRecordDao uploadShareRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master never registered, and clone then throws
        // NullPointerException. DaoMaster registers all six.
        vodProgramDaoConfig = daoConfigMap.get(VodProgramDao.class).clone();
        // The identity scope type is set on the clone only. Session keeps one object per id for
        // this session, and None keeps no cache.
        vodProgramDaoConfig.initIdentityScope(type);

        model_historyDaoConfig = daoConfigMap.get(Model_historyDao.class).clone();
        model_historyDaoConfig.initIdentityScope(type);

        videoDetailsDaoConfig = daoConfigMap.get(VideoDetailsDao.class).clone();
        videoDetailsDaoConfig.initIdentityScope(type);

        uploadShareDaoConfig = daoConfigMap.get(UploadShareDao.class).clone();
        uploadShareDaoConfig.initIdentityScope(type);

        dramaViewInfoDaoConfig = daoConfigMap.get(DramaViewInfoDao.class).clone();
        dramaViewInfoDaoConfig.initIdentityScope(type);

        uploadShareRecordDaoConfig = daoConfigMap.get(UploadShareRecordDao.class).clone();
        uploadShareRecordDaoConfig.initIdentityScope(type);

        // Each DAO is built from its finished config and gets this session as its owner.
        vodProgramDao = new VodProgramDao(vodProgramDaoConfig, this);
        model_historyDao = new Model_historyDao(model_historyDaoConfig, this);
        videoDetailsDao = new VideoDetailsDao(videoDetailsDaoConfig, this);
        uploadShareDao = new UploadShareDao(uploadShareDaoConfig, this);
        dramaViewInfoDao = new DramaViewInfoDao(dramaViewInfoDaoConfig, this);
        uploadShareRecordDao = new UploadShareRecordDao(uploadShareRecordDaoConfig, this);

        // The key is the entity class, so a generic call such as insertOrReplace(obj) finds its
        // DAO through obj's class.
        registerDao(VodProgram.class, vodProgramDao);
        registerDao(Model_history.class, model_historyDao);
        registerDao(VideoDetails.class, videoDetailsDao);
        registerDao(UploadShare.class, uploadShareDao);
        registerDao(DramaViewInfo.class, dramaViewInfoDao);
        registerDao(UploadShareRecord.class, uploadShareRecordDao);
    }

    /**
     * The getters return the same DAO instances for the whole life of the session.
     */
    public VodProgramDao getVodProgramDao() {
        return vodProgramDao;
    }

    public Model_historyDao getModel_historyDao() {
        return model_historyDao;
    }

    public VideoDetailsDao getVideoDetailsDao() {
        return videoDetailsDao;
    }

    public UploadShareDao getUploadShareDao() {
        return uploadShareDao;
    }

    public DramaViewInfoDao getDramaViewInfoDao() {
        return dramaViewInfoDao;
    }

    public UploadShareRecordDao getUploadShareRecordDao() {
        return uploadShareRecordDao;
    }

}
