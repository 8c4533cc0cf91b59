/*
 * Stores playback entries keyed by stream id in the DramaViewInfo table through greenDAO.
 * insertOrReplace looks up an existing row with loadByStreamId and either updates it under that
 * row's primary key or inserts a new row. getAllDramaViewInfo reads the whole table into a map
 * from stream id to entry.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.DramaViewInfoDao;
import com.ev.player.model.DramaViewInfo;
import com.ev.player.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class DramaViewInfoManager extends BaseDao<DramaViewInfo> {
    public DramaViewInfoManager(Context context) {
        super(context);
    }

    public DramaViewInfo loadById(long id){
        return daoSession.getDramaViewInfoDao().load(id);
    }
    /**
     * 更新或加入
     * @param info
     */
    public void insertOrReplace(DramaViewInfo info){
        if (info == null)
            return;
        // 查询这个频道是否已经播放过
        DramaViewInfo temp = loadByStreamId(info.getStreamId());
        if (temp != null){
            // Copying the stored primary key onto the incoming object makes updateObject overwrite
            // the existing row instead of adding a second row for the same stream.
            info.setId(temp.getId()); // 沿用已有记录的ID
            updateObject(info);
        }
        else{
            insertObject(info);
        }
    }

    public DramaViewInfo loadByStreamId(String streamId){
        try {
            // Ids rejected by StringUtil.isBlank return null without a query, so insertOrReplace
            // treats such info as new and inserts it.
            if (StringUtil.isBlank(streamId))
                return null;
            QueryBuilder<DramaViewInfo> queryBuilder = daoSession.getDramaViewInfoDao().queryBuilder();
            queryBuilder.where(DramaViewInfoDao.Properties.StreamId.eq(streamId));
            // When several rows share the stream id, the first one listed is returned.
            if (queryBuilder.list().size()>0) {
                return queryBuilder.list().get(0);
            } else
                return null;
        }catch (Exception e){
            // Any query error is printed and then reported as not found, by returning null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载所有播放过的频道
     * @return
     */
    public Map<String,DramaViewInfo> getAllDramaViewInfo() {
        List<DramaViewInfo> list = daoSession.getDramaViewInfoDao().loadAll();
        // An empty table yields null rather than an empty map, so callers must check for null.
        if (list == null || list.isEmpty())
            return null;
        Map<String,DramaViewInfo> map = new HashMap<>();
        for (DramaViewInfo info : list) {
            // Rows with the same stream id collapse into one entry, and the last one loaded wins.
            map.put(info.getStreamId(),info);
        }
        return map;
    }

    public void deleteById(long id){
        daoSession.getDramaViewInfoDao().deleteByKey(id);
    }
    public void deleteByIds(List<Long> ids){
        // All the keys are deleted in one transaction.
        daoSession.getDramaViewInfoDao().deleteByKeyInTx(ids);
    }

}
