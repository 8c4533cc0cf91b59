/*
 * Keeps video detail rows keyed by the Sid column. insertOrReplace queries by sid. On a hit, it
 * copies the stored primary key onto the incoming details before updating, so the existing row is
 * overwritten in place. Otherwise it inserts a new row.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.VideoDetailsDao;
import com.ev.player.model.VideoDetails;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VideoDetailsManager extends BaseDao<VideoDetails> {
    public VideoDetailsManager(Context context) {
        super(context);
    }

    public VideoDetails loadById(long id){
        return daoSession.getVideoDetailsDao().load(id);
    }
    public VideoDetails loadBySid(String sid){
        QueryBuilder<VideoDetails> queryBuilder = daoSession.getVideoDetailsDao().queryBuilder();
        queryBuilder.where(VideoDetailsDao.Properties.Sid.eq(sid));
        // The first row matching the sid is returned, or null when there is none.
        if (queryBuilder.list().size()>0) {
            return queryBuilder.list().get(0);
        } else
            return null;
    }
    /**
     * 不存在就加入，存在就更新
     * @param details
     */
    public void insertOrReplace(VideoDetails details){
        QueryBuilder<VideoDetails> queryBuilder = daoSession.getVideoDetailsDao().queryBuilder();
        // details must be non-null, because its sid is read for the query.
        queryBuilder.where(VideoDetailsDao.Properties.Sid.eq(details.getSid()));
        if (queryBuilder.list().size()>0) {
            // Example: a stored row with id 7 and sid "a" gives incoming details with sid "a" the
            // id 7, so updateObject rewrites row 7 instead of adding another row.
            details.setId(queryBuilder.list().get(0).getId());
            updateObject(details);
        }
        else
            insertObject(details);
    }

    public void deleteById(long id){
        daoSession.getVideoDetailsDao().deleteByKey(id);
    }

    public void deleteBySid(String sid){
        QueryBuilder<VideoDetails> queryBuilder = daoSession.getVideoDetailsDao().queryBuilder();
        // Deletes every row with this sid in one statement, without detaching entities already
        // cached in the session.
        queryBuilder.where(VideoDetailsDao.Properties.Sid.eq(sid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void deleteByIds(List<Long> ids){
        daoSession.getVideoDetailsDao().deleteByKeyInTx(ids);
    }
}
