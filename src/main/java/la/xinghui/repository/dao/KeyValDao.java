/*
 * Stores Favorite entities as rows of KEY_VAL, a text key with a text value and two INTEGER time
 * columns, through greenDAO's AbstractDao. The key column is filled from getBookName and the value
 * from getAuthor, with getAddedTime and getLastReadTime feeding CREATE_TIME and UPDATE_TIME.
 * readEntity reverses the same mapping through the matching setters. Because the key is the
 * caller's string rather than a generated row id, a plain insert of a key that already exists
 * fails on the PRIMARY KEY constraint.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.Favorite;

/**
 * DAO for table "KEY_VAL": string values by key.
 */
public class KeyValDao extends AbstractDao<Favorite, String> {

    public static final String TABLENAME = "KEY_VAL";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix the order shared by the DDL, the bind slots 1 to 4 and the cursor
         * offsets; Key is the only primary-key property.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Val = new Property(1, String.class, "val", false, "VAL");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public KeyValDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_VAL\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VAL\" TEXT ," + // 1: val
                "\"CREATE_TIME\" INTEGER ," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER );"); // 3: updateTime
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Clearing leaves every slot NULL until bound, so a null val or time below is stored as
        // NULL.
        stmt.clearBindings();

        String key = entity.getBookName();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String val = entity.getAuthor();
        if (val != null) {
            stmt.bindString(2, val);
        }

        // Times are bound as plain longs with no unit conversion, so the stored unit is whatever
        // the entity holds.
        Long createTime = entity.getAddedTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }

        Long updateTime = entity.getLastReadTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first of this entity's columns, at offset + 0; NULL yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // val
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Refills an already loaded entity from the row, with the same column-to-setter order as
        // the constructor call above.
        entity.setBookName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddedTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLastReadTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Favorite entity, long rowId) {
        // The caller's key is returned unchanged; the SQLite rowId plays no part for this
        // text-keyed table.
        return entity.getBookName();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Favorite entity) {
        if(entity != null) {
            return entity.getBookName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
