/*
 * Reads and deletes watch-history rows in the Model_history table, matched by primary key or by
 * the Subcatid column. This class adds no write methods of its own.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.Model_historyDao;
import com.ev.player.model.Model_history;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HistoryManager extends BaseDao<Model_history> {

    public HistoryManager(Context context) {
        super(context);
    }

    public Model_history loadById(long id){
        return daoSession.getModel_historyDao().load(id);
    }
    /**
     * The sid argument is compared with the Subcatid column. The first matching row is returned,
     * or null when none matches.
     */
    public Model_history loadBySid(String sid){
        QueryBuilder<Model_history> queryBuilder = daoSession.getModel_historyDao().queryBuilder();
        queryBuilder.where(Model_historyDao.Properties.Subcatid.eq(sid));
        if (queryBuilder.list().size()>0) {
            return queryBuilder.list().get(0);
        } else
            return null;
    }
    /*
    获取降序
     */
    public List<Model_history> loadOrderby(){
        QueryBuilder<Model_history> queryBuilder = daoSession.getModel_historyDao().queryBuilder();
        // Newest UpdateTime comes first. Every row is returned, and an empty table gives an empty
        // list.
        queryBuilder.orderDesc(Model_historyDao.Properties.UpdateTime);
        return queryBuilder.list();
    }
    public void deleteById(long id){
        daoSession.getModel_historyDao().deleteByKey(id);
    }
    public void deleteBySid(String sid){
        QueryBuilder<Model_history> queryBuilder = daoSession.getModel_historyDao().queryBuilder();
        // Removes every row whose Subcatid equals sid in one delete statement. Entities already
        // cached in the session are not detached.
        queryBuilder.where(Model_historyDao.Properties.Subcatid.eq(sid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void deleteByIds(List<Long> ids){
        daoSession.getModel_historyDao().deleteByKeyInTx(ids);
    }

}
