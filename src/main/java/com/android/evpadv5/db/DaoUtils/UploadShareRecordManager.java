/*
 * Saves per-stream transfer counters reported as CommitInfoOfStream objects into UploadShareRecord
 * rows. For each stream, insertOrUpdate first looks up the stored row with loadByStreamId. On a
 * hit it copies the six byte totals and the p2sp value onto that row and updates it. Otherwise it
 * builds a new record carrying the stream id and inserts it. Because the lookup comes first,
 * repeated commits for an already stored stream overwrite its totals instead of adding rows.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.UploadShareRecordDao;
import com.ev.player.model.CommitInfoOfStream;
import com.ev.player.model.UploadShareRecord;
import com.ev.player.util.StringUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * insertOrUpdate keeps one record per stream id.
 */
public class UploadShareRecordManager extends BaseDao<UploadShareRecord> {
    public UploadShareRecordManager(Context context) {
        super(context);
    }

    public UploadShareRecord loadByStreamId(String streamId){
        // Blank ids return null without a query, so insertOrUpdate inserts a fresh record for such
        // a stream on every call.
        if (StringUtil.isBlank(streamId))
            return null;
        QueryBuilder<UploadShareRecord> queryBuilder = daoSession.getUploadShareRecordDao().queryBuilder();
        queryBuilder.where(UploadShareRecordDao.Properties.StreamId.eq(streamId));
        List<UploadShareRecord> list = queryBuilder.list();
        if (list != null && !list.isEmpty()){
            // When several rows share the stream id, the first one listed is used.
            return list.get(0);
        }
        return null;

    }
    public UploadShareRecord loadById(long id){
        return daoSession.getUploadShareRecordDao().load(id);
    }

    public void deleteById(long id){
        daoSession.getUploadShareRecordDao().deleteByKey(id);
    }
    public void deleteByIds(List<Long> ids){
        daoSession.getUploadShareRecordDao().deleteByKeyInTx(ids);
    }

    /**
     * 存在数据就更新，不存在就加入
     * @param infoOfStreams
     */
    public void insertOrUpdate(List<CommitInfoOfStream> infoOfStreams){
        // A single variable is reused across loop iterations and reassigned on each pass, either
        // to the looked-up row or to a new record.
        UploadShareRecord record ;
        // infoOfStreams must be non-null. Entries are written in list order, one lookup and one
        // write per entry.
        for (CommitInfoOfStream stream :
                infoOfStreams) {
            record = loadByStreamId(stream.getStreamId());
            if (record != null){
                // Incoming totals replace the stored ones rather than adding to them. For example,
                // a stored video download total of 500 and a reported 800 leave 800, not 1300.
                record.setVideoTotalDownloadedByte(stream.getVideoTotalDownloadedByte());
                record.setVideoTotalUploadedByte(stream.getVideoTotalUploadedByte());
                record.setPeersTotalDownloadedByte(stream.getPeersTotalDownloadedByte());
                record.setPeersTotalUploadedByte(stream.getPeersTotalUploadedByte());
                record.setUdpTotalDownloadedByte(stream.getUdpTotalDownloadedByte());
                record.setUdpTotalUploadedByte(stream.getUdpTotalUploadedByte());
                record.setP2sp(stream.getP2sp());
                updateObject(record);
            }
            else {
                record = new UploadShareRecord();
                // Setting the stream id here is what lets later loadByStreamId calls find this row
                // and update it.
                record.setStreamId(stream.getStreamId());
                record.setVideoTotalDownloadedByte(stream.getVideoTotalDownloadedByte());
                record.setVideoTotalUploadedByte(stream.getVideoTotalUploadedByte());
                record.setPeersTotalDownloadedByte(stream.getPeersTotalDownloadedByte());
                record.setPeersTotalUploadedByte(stream.getPeersTotalUploadedByte());
                record.setUdpTotalDownloadedByte(stream.getUdpTotalDownloadedByte());
                record.setUdpTotalUploadedByte(stream.getUdpTotalUploadedByte());
                record.setP2sp(stream.getP2sp());
                insertObject(record);
            }
        }

    }
}
