/*
 * Persists BookCover entities as rows of the MESSAGE table through greenDAO's AbstractDao, with an
 * autoincrement _id, two text ids, a type code, a timestamp, a BLOB payload and a sent code.
 * bindValues fills statement slots 1 to 7 in column order and the readEntity pair reads offset+0
 * to offset+6 back. The Properties ordinals, DDL column order, bind indexes and cursor offsets
 * must therefore change together. The key is a Long from getCoverId; updateKeyAfterInsert writes
 * the generated row id back onto the entity after an insert.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.BookCover;

/**
 * DAO for table "MESSAGE": the locally kept chat messages, one row per message with its JSON content.
 */
public class MessageDao extends AbstractDao<BookCover, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity BookCover.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id column is named _id, the row id name that Android's CursorAdapter expects.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConversationId = new Property(1, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property MessageId = new Property(2, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property MessageType = new Property(3, Integer.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * Content is kept as raw bytes in a BLOB column; this class neither encodes nor decodes
         * it.
         */
        public final static Property Content = new Property(5, byte[].class, "content", false, "CONTENT");
        public final static Property SentCode = new Property(6, Integer.class, "sentCode", false, "SENT_CODE");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, so new ids keep growing.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONVERSATION_ID\" TEXT ," + // 1: conversationId
                "\"MESSAGE_ID\" TEXT ," + // 2: messageId
                "\"MESSAGE_TYPE\" INTEGER ," + // 3: messageType
                "\"TIMESTAMP\" INTEGER ," + // 4: timestamp
                "\"CONTENT\" BLOB ," + // 5: content
                "\"SENT_CODE\" INTEGER );"); // 6: sentCode
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BookCover entity) {
        stmt.clearBindings();

        // A null id leaves the _id slot NULL, so SQLite assigns the next id on insert; a non-null
        // id is written as given.
        Long id = entity.getCoverId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(3, messageId);
        }

        Integer messageType = entity.getMessageType();
        if (messageType != null) {
            // Integer codes are widened to long because SQLiteStatement binds integers only as
            // long; readEntity narrows them back with getInt.
            stmt.bindLong(4, messageType);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }

        byte[] content = entity.getContent();
        if (content != null) {
            // The byte array is bound as a BLOB; a null array leaves the column NULL, which reads
            // back as null rather than an empty array.
            stmt.bindBlob(6, content);
        }

        Integer sentCode = entity.getSentCode();
        if (sentCode != null) {
            stmt.bindLong(7, sentCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a long from offset + 0; a NULL id, as on a row not yet stored, gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BookCover readEntity(Cursor cursor, int offset) {
        BookCover entity = new BookCover( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // messageType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // sentCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookCover entity, int offset) {
        entity.setCoverId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setSentCode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BookCover entity, long rowId) {
        // Copies the id SQLite generated onto the entity, so later update or delete calls on the
        // same object reach the inserted row; the first insert into a fresh table gives rowId 1,
        // which becomes the cover id.
        entity.setCoverId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BookCover entity) {
        if(entity != null) {
            return entity.getCoverId();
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
