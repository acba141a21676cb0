package la.xinghui.repository.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.repository.dao.DaoMaster;
import la.xinghui.repository.dao.DaoSession;
import la.xinghui.repository.migration.SchemaUpgradeHelper;

/**
 * Base of the repositories: one shared session on the signed-in user's database, and the CRUD
 * each repository runs through its own DAO.
 */
public abstract class BaseDao<T, K> {

    public static DaoSession daoSession;

    /**
     * The user whose database is open. The database and the migrations' preferences are named
     * after it.
     */
    public static String userId;

    public abstract AbstractDao<T, K> getAbstractDao();

    /**
     * Opens (creating or upgrading as needed) the database of the user stored in the default
     * preferences and starts the shared session on it.
     */
    public static synchronized void openWritableDb() {
        if (daoSession != null) {
            return;
        }
        Context context = App.instance;
        userId = AppPreferences.createDefault(context).getUserId();
        SchemaUpgradeHelper helper = new SchemaUpgradeHelper(context, userId + ".db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public long insert(T entity) {
        return getAbstractDao().insert(entity);
    }

    public long insertOrReplace(T entity) {
        return getAbstractDao().insertOrReplace(entity);
    }

    public void insertOrReplaceList(List<T> list) {
        getAbstractDao().insertOrReplaceInTx(list);
    }

    /**
     * Returns false when the row could not be written, e.g. a detached entity without a key.
     */
    public boolean update(T entity) {
        try {
            getAbstractDao().update(entity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean updateList(List<T> list) {
        try {
            getAbstractDao().updateInTx(list);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false for a null entity or one without a key.
     */
    public boolean delete(T entity) {
        try {
            getAbstractDao().delete(entity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void deleteByKey(K key) {
        getAbstractDao().deleteByKey(key);
    }

    public void deleteList(List<T> list) {
        getAbstractDao().deleteInTx(list);
    }

    public T selectByPrimaryKey(K key) {
        return getAbstractDao().load(key);
    }

    public List<T> loadAll() {
        return getAbstractDao().loadAll();
    }
}
