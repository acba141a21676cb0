/*
 * Maps SearchHistory entities onto the MESSAGE_READ_STATUS table through greenDAO's AbstractDao,
 * with an autoincrement _id, message and conversation ids, a read flag, a play position, a
 * duration and two times. bindValues and the readEntity pair share one fixed order of eight
 * columns: getKeyword feeds MESSAGE_ID, getResultType CONVERSATION_ID, getPinned IS_READ and
 * getHitCount PLAY_POS. The three long getters fill DURATION, CREATE_TIME and UPDATE_TIME.
 * dropTable and createTable together let a caller rebuild the table, and each insert copies the
 * generated row id back onto the entity.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.SearchHistory;

/**
 * DAO for table "MESSAGE_READ_STATUS": read flag and play position of a message.
 */
public class MessageReadStatusDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "MESSAGE_READ_STATUS";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must stay in step with the DDL column order, the bind slots 1 to 8 and
         * the cursor offsets 0 to 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        /**
         * Declared Boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsRead = new Property(3, Boolean.class, "isRead", false, "IS_READ");
        public final static Property PlayPos = new Property(4, Integer.class, "playPos", false, "PLAY_POS");
        public final static Property Duration = new Property(5, Long.class, "duration", false, "DURATION");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public MessageReadStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_READ_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" TEXT ," + // 1: messageId
                "\"CONVERSATION_ID\" TEXT ," + // 2: conversationId
                "\"IS_READ\" INTEGER ," + // 3: isRead
                "\"PLAY_POS\" INTEGER ," + // 4: playPos
                "\"DURATION\" INTEGER ," + // 5: duration
                "\"CREATE_TIME\" INTEGER ," + // 6: createTime
                "\"UPDATE_TIME\" INTEGER );"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; with true it
        // does nothing. All rows are lost, so createTable must run before the DAO is used again.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_READ_STATUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Clearing first ensures a null field below is stored as NULL instead of a value bound for
        // a previous entity.
        stmt.clearBindings();

        Long id = entity.getHistoryId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String messageId = entity.getKeyword();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }

        String conversationId = entity.getResultType();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }

        Boolean isRead = entity.getPinned();
        if (isRead != null) {
            // true is stored as 1 and false as 0; a null flag stays NULL, which is distinct from
            // unread.
            stmt.bindLong(4, isRead ? 1L: 0L);
        }

        Integer playPos = entity.getHitCount();
        if (playPos != null) {
            // The play position is widened to long for binding and read back with getInt in
            // readEntity.
            stmt.bindLong(5, playPos);
        }

        Long duration = entity.getFirstSearchedTime();
        if (duration != null) {
            stmt.bindLong(6, duration);
        }

        Long createTime = entity.getLastSearchedTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }

        Long updateTime = entity.getResultCount();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset + 0 yields null, which marks an entity that has not been inserted.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 turns the stored flag back into a Boolean, so 1 reads as true and 0
        // as false, while a NULL column stays null rather than false.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isRead
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // playPos
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Refills an existing entity from the row in the same eight-column order, overwriting
        // every field including the id.
        entity.setHistoryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResultType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinned(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setHitCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFirstSearchedTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastSearchedTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setResultCount(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Stores the generated id on the entity so it can be updated or deleted later by key; the
        // same value is returned as the key.
        entity.setHistoryId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistory entity) {
        if(entity != null) {
            return entity.getHistoryId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that loaded entities of this type may be changed and
        // written back.
        return true;
    }
}
