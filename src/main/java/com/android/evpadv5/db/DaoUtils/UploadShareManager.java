/*
 * Reads and deletes UploadShare rows. A stream id may match several rows, and all of them are
 * returned.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.UploadShareDao;
import com.ev.player.model.UploadShare;
import com.ev.player.util.StringUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UploadShareManager extends BaseDao<UploadShare> {
    public UploadShareManager(Context context) {
        super(context);
    }
    public UploadShare loadById(long id){
        return daoSession.getUploadShareDao().load(id);
    }
    public List<UploadShare> loadByStreamId(String id) {
        // A blank id gives null, while a valid id with no rows gives an empty list, so callers
        // must handle both cases.
        if (StringUtil.isBlank(id))
            return null;
        QueryBuilder<UploadShare> queryBuilder = daoSession.getUploadShareDao().queryBuilder();
        queryBuilder.where(UploadShareDao.Properties.StreamId.eq(id));
        return queryBuilder.list();
    }

    public void deleteById(long id){
        daoSession.getUploadShareDao().deleteByKey(id);
    }
    public void deleteByIds(List<Long> ids){
        // All the keys are deleted in one transaction.
        daoSession.getUploadShareDao().deleteByKeyInTx(ids);
    }
}
