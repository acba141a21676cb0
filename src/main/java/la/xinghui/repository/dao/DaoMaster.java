/*
 * Builds the database schema and hands out sessions. createAllTables issues one CREATE TABLE per
 * DAO, the nested OpenHelper calls it when Android creates a new database file, and the
 * constructor registers the same DAO classes so that newSession can give each DAO its config. A
 * DAO added to the schema must go into both lists, because DaoSession looks up each DAO's config
 * in the registered map.
 */
package la.xinghui.repository.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs. SchemaUpgradeHelper runs DBMigrationHelperN when leaving
 * version N, so the last step, DBMigrationHelper20, leads to version 21.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file and calls
     * onUpgrade when the file is older.
     */
    public static final int SCHEMA_VERSION = 21;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageReadStatusDao.createTable(db, ifNotExists);
        RecentConversationDao.createTable(db, ifNotExists);
        ContactListDataDao.createTable(db, ifNotExists);
        VCardExtraInfoDao.createTable(db, ifNotExists);
        HomeEntryItemDao.createTable(db, ifNotExists);
        KeyValDao.createTable(db, ifNotExists);
        AudioListenProgressDao.createTable(db, ifNotExists);
        AlbumTimeUpdateDao.createTable(db, ifNotExists);
        BadgeNumberDao.createTable(db, ifNotExists);
        DownloadCategoryDao.createTable(db, ifNotExists);
        DownloadRecordDao.createTable(db, ifNotExists);
    }

    /**
     * Abstract because SQLiteOpenHelper leaves onUpgrade for subclasses to supply.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because the database file is new and holds no tables yet; if a table
            // already existed here, execSQL would throw.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MessageReadStatusDao.class);
        registerDaoClass(RecentConversationDao.class);
        registerDaoClass(ContactListDataDao.class);
        registerDaoClass(VCardExtraInfoDao.class);
        registerDaoClass(HomeEntryItemDao.class);
        registerDaoClass(KeyValDao.class);
        registerDaoClass(AudioListenProgressDao.class);
        registerDaoClass(AlbumTimeUpdateDao.class);
        registerDaoClass(BadgeNumberDao.class);
        registerDaoClass(DownloadCategoryDao.class);
        registerDaoClass(DownloadRecordDao.class);
    }

    public DaoSession newSession() {
        // A Session identity scope makes repeated loads of one key in this session return the same
        // object while that object is still held.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick another scope, such as IdentityScopeType.None, which turns off the
     * per-session entity cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
