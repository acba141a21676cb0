/*
 * Reads and updates Chapter rows in the recent conversation DAO. Unread totals come from a raw SUM
 * over the RECENT_CONVERSATION table. The update methods load rows by primary key or by Userid,
 * change fields in memory and write them back. loadAll is overridden to return rows in descending
 * order, and observeAll emits once the rows whose last message is not empty.
 */
package la.xinghui.repository.repo;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.dao.RecentConversationDao;
import la.xinghui.repository.entity.Chapter;

public class RecentConversationRepository extends BaseDao<Chapter, String> {
    @Override
    public AbstractDao<Chapter, String> getAbstractDao() {
        if (BaseDao.daoSession == null) {
            BaseDao.openWritableDb();
        }

        return BaseDao.daoSession.getRecentConversationDao();
    }

    public int getTotalUnreadCount() {
        Cursor cursor = null;
        try {
            // Takes the column name from the DAO properties, so the SQL follows the generated
            // schema.
            String sql = "SELECT SUM(" + RecentConversationDao.Properties.Unreadcount.columnName
                + ") FROM RECENT_CONVERSATION";
            cursor = getAbstractDao().getSession().getDatabase().rawQuery(sql, null);
            // An aggregate query without GROUP BY always returns exactly one row, so the first row
            // holds the total. Any exception gives 0.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception ex) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets the row's index to 0; a missing row is ignored.
     */
    public void markRead(String source) {
        Chapter chapter = selectByPrimaryKey(source);
        if (chapter != null) {
            chapter.setIndex(0);
            update(chapter);
        }
    }

    /**
     * Stores the message text in the slug field and the timestamp in the updated time; a missing
     * row is ignored.
     */
    public void updateLastMsg(String source, String msg, long ts) {
        Chapter chapter = selectByPrimaryKey(source);
        if (chapter != null) {
            chapter.setSlug(msg);
            chapter.setUpdatedTime(ts);
            update(chapter);
        }
    }

    /**
     * Returns the book ID of the first row with this userid, or null when none match. The query
     * sets no order, so it does not define which of several matches comes first.
     */
    public String getDisplayByUserid(String userid) {
        QueryBuilder<Chapter> builder = getAbstractDao().queryBuilder();
        builder.where(RecentConversationDao.Properties.Userid.eq(userid));
        List<Chapter> result = builder.list();
        if (result != null && !result.isEmpty()) {
            return result.get(0).getBookId();
        }
        return null;
    }

    @Override
    public List<Chapter> loadAll() {
        QueryBuilder<Chapter> builder = getAbstractDao().queryBuilder();
        // Sorts first by S and then by LastMsgTime, both descending.
        builder.orderDesc(RecentConversationDao.Properties.S, RecentConversationDao.Properties.LastMsgTime);
        return builder.list();
    }

    public Observable<List<Chapter>> observeAll() {
        // create runs emitRecent on each subscription, so the query reflects the rows at that
        // moment.
        return Observable.create(this::emitRecent);
    }

    private void emitRecent(ObservableEmitter emitter) throws Exception {
        QueryBuilder<Chapter> builder = getAbstractDao().queryBuilder();
        // notEq("") also leaves out rows whose LastMsg is NULL, since an SQL comparison with NULL
        // is never true.
        builder.where(RecentConversationDao.Properties.LastMsg.notEq(""));

        emitter.onNext(builder.list());
        emitter.onComplete();
    }

    /**
     * Every row with this userid gets the same URL, title and joined flag, and all of them are
     * written back through updateList.
     */
    public void updateByUserid(String userid, String url, String title, boolean joined) {
        QueryBuilder<Chapter> builder = getAbstractDao().queryBuilder();
        builder.where(RecentConversationDao.Properties.Userid.eq(userid));
        List<Chapter> list = builder.list();
        if (list != null) {
            for (Chapter rci : list) {
                rci.setUrl(url);
                rci.setVolumeName(title);
                rci.setLocked(joined);
            }

            updateList(list);
        }
    }
}
