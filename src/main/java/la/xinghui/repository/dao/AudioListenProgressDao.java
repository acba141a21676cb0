/*
 * Maps ChapterRecord entities to the seven-column AUDIO_LISTEN_PROGRESS table for greenDAO: a text
 * primary key followed by two text and four integer columns. bindValues writes an entity's fields
 * into statement slots 1 to 7. The in-place readEntity sets them back from cursor columns offset
 * to offset + 6 through the matching setters, so a row written and read back gives the same getter
 * values. The key is the text column, so lookups go by that string and not by SQLite's row id.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.ChapterRecord;

/**
 * DAO for table "AUDIO_LISTEN_PROGRESS": play position of each audio or video, with its album.
 */
public class AudioListenProgressDao extends AbstractDao<ChapterRecord, String> {

    public static final String TABLENAME = "AUDIO_LISTEN_PROGRESS";

    /**
     * Properties of entity ChapterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag set: AUDIO_ID identifies a row for load and deleteByKey.
         */
        public final static Property AudioId = new Property(0, String.class, "audioId", true, "AUDIO_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property AlbumId = new Property(2, String.class, "albumId", false, "ALBUM_ID");
        /**
         * POSITION is an Integer property, read with getInt; the other numeric columns are Long.
         */
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property Duration = new Property(4, Long.class, "duration", false, "DURATION");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public AudioListenProgressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists a second call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only AUDIO_ID is NOT NULL; every other column may hold NULL, which the null checks in
        // bindValues rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_LISTEN_PROGRESS\" (" + //
                "\"AUDIO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: audioId
                "\"TITLE\" TEXT ," + // 1: title
                "\"ALBUM_ID\" TEXT ," + // 2: albumId
                "\"POSITION\" INTEGER ," + // 3: position
                "\"DURATION\" INTEGER ," + // 4: duration
                "\"CREATE_TIME\" INTEGER ," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER );"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_LISTEN_PROGRESS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChapterRecord entity) {
        // The statement is reused across entities, so old bindings are cleared; a null field then
        // leaves its slot unbound and SQLite stores NULL.
        stmt.clearBindings();

        // Getter to column: getBookId to AUDIO_ID, getTitle to TITLE, getUrl to ALBUM_ID,
        // getPageCount to POSITION, then getCreatedTime, getUpdatedTime and getSortOrder to
        // DURATION, CREATE_TIME and UPDATE_TIME.
        String audioId = entity.getBookId();
        if (audioId != null) {
            stmt.bindString(1, audioId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String albumId = entity.getUrl();
        if (albumId != null) {
            stmt.bindString(3, albumId);
        }

        Integer position = entity.getPageCount();
        if (position != null) {
            // bindLong takes the Integer widened to long; the INTEGER column stores it either way.
            stmt.bindLong(4, position);
        }

        Long duration = entity.getCreatedTime();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }

        Long createTime = entity.getUpdatedTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }

        Long updateTime = entity.getSortOrder();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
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
    public ChapterRecord readEntity(Cursor cursor, int offset) {
        // The seven columns go to the constructor in table order, and NULL columns become null
        // arguments.
        ChapterRecord entity = new ChapterRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // audioId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // albumId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterRecord entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPageCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Columns 4 to 6 go to the created, updated and sort-order setters, the same fields that
        // bindValues wrote into them.
        entity.setCreatedTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdatedTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ChapterRecord entity, long rowId) {
        // The key is the text AUDIO_ID, so the SQLite rowId is ignored and the entity's own key is
        // returned.
        return entity.getBookId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ChapterRecord entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update rows and refill existing entities through the in-place readEntity.
        return true;
    }
}
