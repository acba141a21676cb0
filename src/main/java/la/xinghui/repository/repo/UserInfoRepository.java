/*
 * Inserts and updates BookSource rows in the user info DAO by primary key. upsertSource copies a
 * fixed set of fields onto an existing row or inserts the given one, and save, saveUser and
 * saveUserRecord all route to it. The three single-field updaters each change one field of an
 * existing row and skip keys with no row.
 */
package la.xinghui.repository.repo;

import de.greenrobot.dao.AbstractDao;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.BookSource;

public class UserInfoRepository extends BaseDao<BookSource, String> {
    @Override
    public AbstractDao<BookSource, String> getAbstractDao() {
        if (BaseDao.daoSession == null) {
            BaseDao.openWritableDb();
        }
        return BaseDao.daoSession.getUserInfoDao();
    }

    public void upsertSource(BookSource item) {
        // The key is the item's site name, and a null item throws here.
        BookSource book = selectByPrimaryKey(item.getSiteName());
        if (book != null) {
            // Only these five fields are copied; every other field of the stored row keeps its
            // value.
            book.setIconUrl(item.getIconUrl());
            book.setExploreEnabled(item.getExploreEnabled());
            book.setSiteUrl(item.getSiteUrl());
            book.setComment(item.getComment());
            book.setEncoding(item.getEncoding());
            update(book);
        } else {
            insert(item);
        }
    }

    /**
     * Loads by userid and does nothing when no row exists. The second argument is stored in the
     * icon URL field.
     */
    public void updateName(String userid, String crop) {
        BookSource book = selectByPrimaryKey(userid);
        if (book != null) {
            book.setIconUrl(crop);
            update(book);
        }
    }

    /**
     * The phone value goes into the site URL field of the stored row.
     */
    public void updatePhone(String userid, String phone) {
        BookSource book = selectByPrimaryKey(userid);
        if (book != null) {
            book.setSiteUrl(phone);
            update(book);
        }
    }

    /**
     * The email value goes into the search URL field of the stored row.
     */
    public void updateEmail(String userid, String email) {
        BookSource book = selectByPrimaryKey(userid);
        if (book != null) {
            book.setSearchUrl(email);
            update(book);
        }
    }

    public void save(BookSource item) {
        upsertSource(item);
    }

    public void saveUser(BookSource item) {
        upsertSource(item);
    }

    public void saveUserRecord(BookSource item) {
        upsertSource(item);
    }
}
