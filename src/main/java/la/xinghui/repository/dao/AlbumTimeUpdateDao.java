/*
 * Maps AccountInfo entities to the two-column ALBUM_TIME_UPDATE table for greenDAO: a text primary
 * key and an integer time. createTable and dropTable manage the schema, bindValues writes an
 * entity into a prepared statement, and readKey and the readEntity methods read a cursor row back
 * from a given column offset. The key is the text column, so rows are found by that string and not
 * by SQLite's row id.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.AccountInfo;

/**
 * DAO for table "ALBUM_TIME_UPDATE": last update time seen per album.
 */
public class AlbumTimeUpdateDao extends AbstractDao<AccountInfo, String> {

    public static final String TABLENAME = "ALBUM_TIME_UPDATE";

    /**
     * Properties of entity AccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes this the key column that load and
         * deleteByKey use.
         */
        public final static Property AlbumId = new Property(0, String.class, "albumId", true, "ALBUM_ID");
        public final static Property UpdateTime = new Property(1, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public AlbumTimeUpdateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists a second call does nothing instead of failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_TIME_UPDATE\" (" + //
                "\"ALBUM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: albumId
                "\"UPDATE_TIME\" INTEGER );"); // 1: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_TIME_UPDATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AccountInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // then leaves its slot unbound and SQLite stores NULL.
        stmt.clearBindings();

        // Slot 1 (ALBUM_ID) takes getAccessToken and slot 2 (UPDATE_TIME) takes getExpireTime;
        // statement slots count from 1, while cursor columns count from offset.
        String albumId = entity.getAccessToken();
        if (albumId != null) {
            stmt.bindString(1, albumId);
        }

        Long updateTime = entity.getExpireTime();
        if (updateTime != null) {
            stmt.bindLong(2, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so the key is read at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        // Both columns go to the constructor in table order, with SQL NULL kept as a Java null.
        AccountInfo entity = new AccountInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // albumId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // updateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        entity.setAccessToken(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The in-place variant writes the same two columns back through the matching setters, so
        // an existing object can be refilled.
        entity.setExpireTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AccountInfo entity, long rowId) {
        // The key is the text ALBUM_ID, so the SQLite rowId is ignored and the entity's own key is
        // returned.
        return entity.getAccessToken();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AccountInfo entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getAccessToken();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update rows and refill existing entities.
        return true;
    }
}
