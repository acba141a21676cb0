/*
 * Reads and writes ChapterRecord rows through the greenDAO audio listen progress DAO, opening the
 * shared session on first use. Progress is looked up by primary key, while findLatestByAlbumId
 * picks the newest record for an album by update time. save and saveRecord both route to
 * saveProgress.
 */
package la.xinghui.repository.repo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.ChapterRecord;
import la.xinghui.repository.dao.AudioListenProgressDao;

public class AudioListenProgressRepository extends BaseDao<ChapterRecord, String> {
    @Override
    public AbstractDao<ChapterRecord, String> getAbstractDao() {
        // Opens the shared session lazily; every method in this class reaches the DAO through
        // here.
        if (BaseDao.daoSession == null) {
            BaseDao.openWritableDb();
        }
        return BaseDao.daoSession.getAudioListenProgressDao();
    }

    /**
     * Returns the page count of the record keyed by albumId, or -1 when none is stored.
     */
    public int getProgress(String albumId) {
        ChapterRecord item = getAbstractDao().load(albumId);
        if (item != null) {
            return item.getPageCount();
        }

        return -1;
    }

    /**
     * Descending order by UpdateTime with a limit of 1 yields the most recently updated record for
     * the album, or null when the album has none.
     */
    public ChapterRecord findLatestByAlbumId(String albumId) {
        QueryBuilder<ChapterRecord> builder = getAbstractDao().queryBuilder();
        builder.where(AudioListenProgressDao.Properties.AlbumId.eq(albumId));
        builder.orderDesc(AudioListenProgressDao.Properties.UpdateTime);
        builder.limit(1);
        return builder.unique();
    }

    /**
     * A null item is ignored. With no row under the item's book ID the whole item is inserted.
     * Otherwise only page count and sort order are copied onto the stored row, and the item's
     * other fields are not written.
     */
    public void saveProgress(ChapterRecord item) {
        if (item != null) {
            ChapterRecord exist = getAbstractDao().load(item.getBookId());
            if (exist == null) {
                getAbstractDao().insert(item);
            } else {
                exist.setPageCount(item.getPageCount());
                exist.setSortOrder(item.getSortOrder());
                getAbstractDao().update(exist);
            }
        }
    }

    public void save(ChapterRecord item) {
        saveProgress(item);
    }

    public void saveRecord(ChapterRecord item) {
        saveProgress(item);
    }
}
