/*
 * Maps ReadProgress entities to rows of the HOME_ENTRY_ITEM table through greenDAO's AbstractDao,
 * keyed by a text entrance id. createTable issues the DDL. bindValues writes the entity's four
 * fields into statement slots 1 to 4, and both readEntity methods read columns offset+0 to
 * offset+3 back in the same order. The key is the string the entity returns from getBookId, so the
 * caller must set it before insert; a null key breaks the NOT NULL primary key.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.ReadProgress;

/**
 * DAO for table "HOME_ENTRY_ITEM": last seen time of each home entry, for its badge.
 */
public class HomeEntryItemDao extends AbstractDao<ReadProgress, String> {

    public static final String TABLENAME = "HOME_ENTRY_ITEM";

    /**
     * Properties of entity ReadProgress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the cursor offsets in
         * readEntity; the true flag marks ENTRANCE_ID as the primary key.
         */
        public final static Property EntranceId = new Property(0, String.class, "entranceId", true, "ENTRANCE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Global = new Property(2, Boolean.class, "global", false, "GLOBAL");
        public final static Property Ts = new Property(3, Long.class, "ts", false, "TS");
    }

    public HomeEntryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_ENTRY_ITEM\" (" + //
                "\"ENTRANCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: entranceId
                "\"NAME\" TEXT ," + // 1: name
                "\"GLOBAL\" INTEGER ," + // 2: global
                "\"TS\" INTEGER );"); // 3: ts
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReadProgress entity) {
        // Clearing first means any field skipped below because it is null is written as NULL, not
        // a value left over from an earlier use of the same statement.
        stmt.clearBindings();

        String entranceId = entity.getBookId();
        if (entranceId != null) {
            stmt.bindString(1, entranceId);
        }

        String name = entity.getChapterId();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Boolean global = entity.getFinished();
        if (global != null) {
            // The Boolean is stored as INTEGER 1 or 0; readEntity turns any nonzero value back
            // into true.
            stmt.bindLong(3, global ? 1L: 0L);
        }

        Long ts = entity.getUpdatedTime();
        if (ts != null) {
            stmt.bindLong(4, ts);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so with offset 2 the
        // key is read from column 2; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ReadProgress readEntity(Cursor cursor, int offset) {
        ReadProgress entity = new ReadProgress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // entranceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // global
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // ts
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadProgress entity, int offset) {
        // Overwrites all four fields of an existing entity in place, setting a field to null
        // wherever its column is NULL so no stale value survives.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFinished(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setUpdatedTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ReadProgress entity, long rowId) {
        // rowId is ignored because the text key already on the entity identifies the row, unlike
        // the tables keyed by an autoincrement _id.
        return entity.getBookId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ReadProgress entity) {
        if(entity != null) {
            return entity.getBookId();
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
