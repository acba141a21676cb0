/*
 * Stores download categories in DOWNLOAD_CATEGORY as DownloadCategory objects keyed by a text id.
 * createTable and dropTable manage the eight-column table. bindValues copies an entity's fields
 * into statement parameters 1 to 8 in column order, and the readEntity overloads rebuild or refill
 * an entity from a cursor row starting at a given offset. The key is the category id the entity
 * holds, never the SQLite rowid.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.DownloadCategory;

/**
 * DAO for table "DOWNLOAD_CATEGORY": the albums downloads are grouped by.
 */
public class DownloadCategoryDao extends AbstractDao<DownloadCategory, String> {

    public static final String TABLENAME = "DOWNLOAD_CATEGORY";

    /**
     * Properties of entity DownloadCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column: every write fills it from getCategoryId, and getKey returns the same
         * value.
         */
        public final static Property CategoryId = new Property(0, String.class, "categoryId", true, "CATEGORY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        /**
         * Ordinals 4 and 5 pair with the entity's sort order and count by position. bindValues and
         * both readEntity overloads use that same pairing, so the column names and the accessor
         * names differ.
         */
        public final static Property CategoryType = new Property(4, Integer.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property FinishedCount = new Property(5, Integer.class, "finishedCount", false, "FINISHED_COUNT");
        /**
         * The two time columns hold Long values as SQLite INTEGER, which is 64 bits wide, so no
         * range is lost.
         */
        public final static Property CreatedTime = new Property(6, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DownloadCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns the call into a no-op when the table is already there; without it,
        // execSQL throws on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_CATEGORY\" (" + //
                "\"CATEGORY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: categoryId
                "\"NAME\" TEXT ," + // 1: name
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"ICON\" TEXT ," + // 3: icon
                "\"CATEGORY_TYPE\" INTEGER ," + // 4: categoryType
                "\"FINISHED_COUNT\" INTEGER ," + // 5: finishedCount
                "\"CREATED_TIME\" INTEGER ," + // 6: createdTime
                "\"UPDATE_TIME\" INTEGER );"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_CATEGORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadCategory entity) {
        // The statement is reused between rows; clearing it first makes each null field below go
        // in as NULL instead of keeping an earlier value.
        stmt.clearBindings();

        // A null category id leaves parameter 1 unbound, and because CATEGORY_ID is NOT NULL, that
        // insert fails.
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        // CATEGORY_TYPE takes the entity's sort order and FINISHED_COUNT its count. Each Integer
        // widens to long for bindLong, so any int value fits.
        Integer categoryType = entity.getSortOrder();
        if (categoryType != null) {
            stmt.bindLong(5, categoryType);
        }

        Integer finishedCount = entity.getCount();
        if (finishedCount != null) {
            stmt.bindLong(6, finishedCount);
        }

        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(7, createdTime);
        }

        // UPDATE_TIME takes getUpdatedTime, and the in-place readEntity puts it back through
        // setUpdatedTime.
        Long updateTime = entity.getUpdatedTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; offset is where those columns
        // begin in a cursor row that may hold other columns too.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DownloadCategory readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the eight columns in table order; a NULL column gives a null
        // field, never zero or an empty string.
        DownloadCategory entity = new DownloadCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // categoryType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // finishedCount
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createdTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadCategory entity, int offset) {
        // Overwrites every field of an existing entity, key included, using the same
        // column-to-setter pairing that bindValues uses for getters.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreatedTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdatedTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DownloadCategory entity, long rowId) {
        // The key is the category id the entity already holds, so the rowid SQLite reports after
        // the insert is ignored.
        return entity.getCategoryId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DownloadCategory entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getCategoryId();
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
