/*
 * Maps RECENT_CONVERSATION rows to and from Chapter objects for greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity into an insert or update statement, and
 * the two readEntity methods read a cursor row back. Conversation fields are kept in Chapter
 * fields by a fixed pairing: bookId holds the conversation id, title the user id, url the name,
 * volumeName the avatar, slug the last message, updatedTime its time, downloaded S, locked VIP,
 * index the unread count and free the free flag. Properties, createTable, bindValues and both
 * readers must keep the same column order.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.Chapter;

/**
 * DAO for table "RECENT_CONVERSATION": one row per conversation in the recent list.
 */
public class RecentConversationDao extends AbstractDao<Chapter, String> {

    /**
     * createTable, dropTable and their SQL text repeat this name literally, so renaming the table
     * means changing every one of them.
     */
    public static final String TABLENAME = "RECENT_CONVERSATION";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make conversationId the entity key; readKey and
         * getKey take it from the same column and field.
         */
        public final static Property ConversationId = new Property(0, String.class, "conversationId", true, "CONVERSATION_ID");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property LastMsg = new Property(4, String.class, "lastMsg", false, "LAST_MSG");
        public final static Property LastMsgTime = new Property(5, Long.class, "lastMsgTime", false, "LAST_MSG_TIME");
        /**
         * S, VIP and FREE are Boolean columns stored as INTEGER 1 or 0; the readers treat any
         * nonzero value as true.
         */
        public final static Property S = new Property(6, Boolean.class, "s", false, "S");
        public final static Property Vip = new Property(7, Boolean.class, "vip", false, "VIP");
        public final static Property Unreadcount = new Property(8, Integer.class, "unreadcount", false, "UNREADCOUNT");
        public final static Property Free = new Property(9, Boolean.class, "free", false, "FREE");
    }

    public RecentConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONVERSATION_ID is TEXT PRIMARY KEY NOT NULL, so a second row with the same id conflicts
        // and a row without an id is rejected; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_CONVERSATION\" (" + //
                "\"CONVERSATION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: conversationId
                "\"USERID\" TEXT ," + // 1: userid
                "\"NAME\" TEXT ," + // 2: name
                "\"AVATAR\" TEXT ," + // 3: avatar
                "\"LAST_MSG\" TEXT ," + // 4: lastMsg
                "\"LAST_MSG_TIME\" INTEGER ," + // 5: lastMsgTime
                "\"S\" INTEGER ," + // 6: s
                "\"VIP\" INTEGER ," + // 7: vip
                "\"UNREADCOUNT\" INTEGER ," + // 8: unreadcount
                "\"FREE\" INTEGER );"); // 9: free
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_CONVERSATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Clears what the previous use of this compiled statement bound, so a null field below
        // leaves its parameter NULL rather than carrying over the last entity's value.
        stmt.clearBindings();

        String conversationId = entity.getBookId();
        if (conversationId != null) {
            // Parameter indexes start at 1, one above the Properties ordinal: conversationId has
            // ordinal 0 and binds at 1, free has ordinal 9 and binds at 10.
            stmt.bindString(1, conversationId);
        }

        String userid = entity.getTitle();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String name = entity.getUrl();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String avatar = entity.getVolumeName();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String lastMsg = entity.getSlug();
        if (lastMsg != null) {
            stmt.bindString(5, lastMsg);
        }

        Long lastMsgTime = entity.getUpdatedTime();
        if (lastMsgTime != null) {
            stmt.bindLong(6, lastMsgTime);
        }

        Boolean s = entity.getDownloaded();
        if (s != null) {
            // Example: getDownloaded() true stores 1, false stores 0, and null binds nothing,
            // which leaves S as NULL.
            stmt.bindLong(7, s ? 1L: 0L);
        }

        Boolean vip = entity.getLocked();
        if (vip != null) {
            stmt.bindLong(8, vip ? 1L: 0L);
        }

        Integer unreadcount = entity.getIndex();
        if (unreadcount != null) {
            stmt.bindLong(9, unreadcount);
        }

        Boolean free = entity.getFree();
        if (free != null) {
            stmt.bindLong(10, free ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query; the
        // key is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order 0 to 9. A NULL column comes back as null,
        // not as 0 or false, and getShort(...) != 0 turns a stored 1 into true.
        Chapter entity = new Chapter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // conversationId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastMsg
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastMsgTime
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // s
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // vip
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // unreadcount
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // free
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refills an existing entity instead of creating one. Every field is overwritten, and a
        // NULL column sets its field to null so no old value remains.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVolumeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSlug(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDownloaded(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLocked(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFree(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Chapter entity, long rowId) {
        // The key is the text conversation id that was set before the insert, so the SQLite rowId
        // is not used and the id is returned unchanged.
        return entity.getBookId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Chapter entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True marks Chapter objects as changeable in place, which lets greenDAO refill them
        // through readEntity(cursor, entity, offset).
        return true;
    }
}
