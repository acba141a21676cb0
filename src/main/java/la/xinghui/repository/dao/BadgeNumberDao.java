/*
 * Maps rows of BADGE_NUMBER to Bookmark objects for greenDAO. createTable builds the four-column
 * table, bindValues writes an entity's fields into statement parameters in column order, and the
 * two readEntity overloads read them back from a cursor. The key is the SQLite rowid: a null id
 * lets SQLite assign one on insert, and updateKeyAfterInsert copies it back into the entity.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.Bookmark;

/**
 * DAO for table "BADGE_NUMBER": badge counts.
 */
public class BadgeNumberDao extends AbstractDao<Bookmark, Long> {

    public static final String TABLENAME = "BADGE_NUMBER";

    /**
     * Properties of entity Bookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable, the bind positions minus
         * one, and the cursor offsets in both readEntity overloads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConversationId = new Property(1, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Number = new Property(3, Integer.class, "number", false, "NUMBER");
    }

    public BadgeNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id above any it has used before, so an
        // id freed by a delete is never handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"BADGE_NUMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONVERSATION_ID\" TEXT ," + // 1: conversationId
                "\"TYPE\" TEXT ," + // 2: type
                "\"NUMBER\" INTEGER );"); // 3: number
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // The compiled statement is reused from row to row, so clearing it first makes each null
        // field below go in as NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite picks the rowid itself; if the largest
        // id ever used is 6, the new row gets 7.
        Long id = entity.getBookmarkId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Getters pair with columns by position, not by name: getChapterName fills
        // CONVERSATION_ID, getNote fills TYPE and getOffset fills NUMBER, and the in-place
        // readEntity uses the same pairing through the matching setters.
        String conversationId = entity.getChapterName();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }

        String type = entity.getNote();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Integer number = entity.getOffset();
        if (number != null) {
            stmt.bindLong(4, number);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // Passes the four columns to the constructor in table order, turning each NULL column into
        // null rather than zero or an empty string.
        Bookmark entity = new Bookmark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // number
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        entity.setBookmarkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOffset(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // Receives the rowid SQLite assigned on insert, for example 7, and stores it as the
        // entity's id so later updates and deletes can find the row by key.
        entity.setBookmarkId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Bookmark entity) {
        if(entity != null) {
            return entity.getBookmarkId();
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
