/*
 * Stamps ReadProgress rows in the home entry DAO with the current time, selecting rows whose
 * Global flag is true and whose Name equals the given value. updateEntry is a second entry point
 * to the same update.
 */
package la.xinghui.repository.repo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.dao.HomeEntryItemDao;
import la.xinghui.repository.entity.ReadProgress;

public class HomeEntryRepository extends BaseDao<ReadProgress, String> {
    @Override
    public AbstractDao<ReadProgress, String> getAbstractDao() {
        if (BaseDao.daoSession == null) {
            BaseDao.openWritableDb();
        }
        return BaseDao.daoSession.getHomeEntryItemDao();
    }

    public void markUpdated(String address) {
        QueryBuilder<ReadProgress> builder = getAbstractDao().queryBuilder();
        // The two conditions passed to where are combined with AND.
        builder.where(HomeEntryItemDao.Properties.Global.eq(Boolean.TRUE),
            HomeEntryItemDao.Properties.Name.eq(address));
        List<ReadProgress> result = builder.list();
        if (result != null) {
            // All matched rows get the same timestamp and are written back together through
            // updateList.
            long now = System.currentTimeMillis();
            for (ReadProgress item : result) {
                item.setUpdatedTime(now);
            }

            updateList(result);
        }
    }

    public void updateEntry(String address) {
        markUpdated(address);
    }
}
