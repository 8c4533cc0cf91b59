/*
 * Reads and deletes VodProgram rows, matched by primary key or by the Sid column. This class adds
 * no write methods of its own.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.VodProgramDao;
import com.ev.player.model.VodProgram;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VodProgramManager extends BaseDao<VodProgram> {

    public VodProgramManager(Context context) {
        super(context);
    }

    public VodProgram loadById(long id){
        return daoSession.getVodProgramDao().load(id);
    }
    public VodProgram getMovieFavoBySid(String sid){
        QueryBuilder<VodProgram> queryBuilder = daoSession.getVodProgramDao().queryBuilder();
        queryBuilder.where(VodProgramDao.Properties.Sid.eq(sid));
        // The first row whose Sid equals the argument is returned, or null when none matches.
        if (queryBuilder.list().size()>0) {
            return queryBuilder.list().get(0);
        } else
            return null;
    }
    public void deleteById(long id){
        daoSession.getVodProgramDao().deleteByKey(id);
    }

    public void deleteBySid(String sid){
        QueryBuilder<VodProgram> queryBuilder = daoSession.getVodProgramDao().queryBuilder();
        // Removes every row with this sid in one delete statement. Cached session entities stay
        // attached.
        queryBuilder.where(VodProgramDao.Properties.Sid.eq(sid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void deleteByIds(List<Long> ids){
        // All the keys are deleted in one transaction.
        daoSession.getVodProgramDao().deleteByKeyInTx(ids);
    }

}
