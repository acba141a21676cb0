/*
 * Persists download tasks in DOWNLOAD_RECORD as DownloadRecord objects, keyed by a text item id
 * taken from the entity's task id. createTable and dropTable manage the 27-column table, and
 * bindValues writes each field into parameters 1 to 27 in column order. The readEntity overloads
 * rebuild or refill an entity from a cursor row that starts at the given offset. Each record
 * attached through this DAO is handed the DaoSession the DAO was built with. Booleans are stored
 * as 0 or 1, the flags byte as a small integer, and null fields as NULL.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.DownloadRecord;

/**
 * DAO for table "DOWNLOAD_RECORD": one row per download task. A record refers to its category
 * by CATEGORY_ID.
 */
public class DownloadRecordDao extends AbstractDao<DownloadRecord, String> {

    public static final String TABLENAME = "DOWNLOAD_RECORD";

    /**
     * Properties of entity DownloadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * ITEM_ID is the primary key: bindValues, getKey and updateKeyAfterInsert all take it from
         * getTaskId, and the in-place readEntity writes it back with setTaskId.
         */
        public final static Property ItemId = new Property(0, String.class, "itemId", true, "ITEM_ID");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Source = new Property(6, String.class, "source", false, "SOURCE");
        public final static Property Referer = new Property(7, String.class, "referer", false, "REFERER");
        public final static Property Md5 = new Property(8, String.class, "md5", false, "MD5");
        public final static Property Etag = new Property(9, String.class, "etag", false, "ETAG");
        public final static Property LastModified = new Property(10, String.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property Cookie = new Property(11, String.class, "cookie", false, "COOKIE");
        /**
         * Holds the key of a DOWNLOAD_CATEGORY row as plain text; createTable declares no foreign
         * key, so SQLite does not check the value against that table.
         */
        public final static Property CategoryId = new Property(12, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property CreatedTime = new Property(14, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property StartTime = new Property(15, Long.class, "startTime", false, "START_TIME");
        public final static Property FinishTime = new Property(16, Long.class, "finishTime", false, "FINISH_TIME");
        /**
         * Stored as INTEGER 1 or 0, or NULL for a null Boolean.
         */
        public final static Property Completed = new Property(17, Boolean.class, "completed", false, "COMPLETED");
        /**
         * Filled from the entity's priority and restored with setPriority.
         */
        public final static Property DownloadFlag = new Property(18, Integer.class, "downloadFlag", false, "DOWNLOAD_FLAG");
        public final static Property RetryCount = new Property(19, Integer.class, "retryCount", false, "RETRY_COUNT");
        /**
         * SORT is filled from getTotalBytes and read back through setTotalBytes, so a query
         * condition on this property compares the values written from the entity's total byte
         * count.
         */
        public final static Property Sort = new Property(20, Long.class, "sort", false, "SORT");
        public final static Property DownloadedBytes = new Property(21, Long.class, "downloadedBytes", false, "DOWNLOADED_BYTES");
        public final static Property Speed = new Property(22, Long.class, "speed", false, "SPEED");
        public final static Property Size = new Property(23, Long.class, "size", false, "SIZE");
        public final static Property Message = new Property(24, String.class, "message", false, "MESSAGE");
        /**
         * A Byte kept in an INTEGER column; values written from a Java Byte lie in -128 to 127.
         */
        public final static Property Flags = new Property(25, Byte.class, "flags", false, "FLAGS");
        public final static Property EncryptKey = new Property(26, String.class, "encryptKey", false, "ENCRYPT_KEY");
    }

    /**
     * Set once in the constructor and used by attachEntity to give each attached record this
     * session.
     */
    private DaoSession daoSession;

    public DownloadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except ITEM_ID allows NULL, so any other field may come back null.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_RECORD\" (" + //
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemId
                "\"FILE_NAME\" TEXT ," + // 1: fileName
                "\"FILE_PATH\" TEXT ," + // 2: filePath
                "\"URL\" TEXT ," + // 3: url
                "\"TITLE\" TEXT ," + // 4: title
                "\"COVER_URL\" TEXT ," + // 5: coverUrl
                "\"SOURCE\" TEXT ," + // 6: source
                "\"REFERER\" TEXT ," + // 7: referer
                "\"MD5\" TEXT ," + // 8: md5
                "\"ETAG\" TEXT ," + // 9: etag
                "\"LAST_MODIFIED\" TEXT ," + // 10: lastModified
                "\"COOKIE\" TEXT ," + // 11: cookie
                "\"CATEGORY_ID\" TEXT ," + // 12: categoryId
                "\"STATUS\" INTEGER ," + // 13: status
                "\"CREATED_TIME\" INTEGER ," + // 14: createdTime
                "\"START_TIME\" INTEGER ," + // 15: startTime
                "\"FINISH_TIME\" INTEGER ," + // 16: finishTime
                "\"COMPLETED\" INTEGER ," + // 17: completed
                "\"DOWNLOAD_FLAG\" INTEGER ," + // 18: downloadFlag
                "\"RETRY_COUNT\" INTEGER ," + // 19: retryCount
                "\"SORT\" INTEGER ," + // 20: sort
                "\"DOWNLOADED_BYTES\" INTEGER ," + // 21: downloadedBytes
                "\"SPEED\" INTEGER ," + // 22: speed
                "\"SIZE\" INTEGER ," + // 23: size
                "\"MESSAGE\" TEXT ," + // 24: message
                "\"FLAGS\" INTEGER ," + // 25: flags
                "\"ENCRYPT_KEY\" TEXT );"); // 26: encryptKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadRecord entity) {
        // Clears parameters left from the previous row on this reused statement, so each null
        // field below is written as NULL.
        stmt.clearBindings();

        // ITEM_ID is NOT NULL, so a record whose task id is null cannot be inserted: parameter 1
        // stays unbound and SQLite rejects the NULL.
        String itemId = entity.getTaskId();
        if (itemId != null) {
            stmt.bindString(1, itemId);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }

        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(8, referer);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(9, md5);
        }

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(10, etag);
        }

        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(11, lastModified);
        }

        String cookie = entity.getCookie();
        if (cookie != null) {
            stmt.bindString(12, cookie);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(13, categoryId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }

        // The three time columns hold Long values as 64-bit SQLite INTEGER, so no range is lost.
        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(15, createdTime);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(16, startTime);
        }

        Long finishTime = entity.getFinishTime();
        if (finishTime != null) {
            stmt.bindLong(17, finishTime);
        }

        // true binds 1 and false binds 0; both readEntity overloads map any nonzero value back to
        // true.
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(18, completed ? 1L: 0L);
        }

        // Parameter 19 is DOWNLOAD_FLAG, filled from the entity's priority.
        Integer downloadFlag = entity.getPriority();
        if (downloadFlag != null) {
            stmt.bindLong(19, downloadFlag);
        }

        Integer retryCount = entity.getRetryCount();
        if (retryCount != null) {
            stmt.bindLong(20, retryCount);
        }

        // Parameter 21 is SORT, filled from the total byte count, so a total of 1048576 bytes is
        // stored as SORT 1048576.
        Long sort = entity.getTotalBytes();
        if (sort != null) {
            stmt.bindLong(21, sort);
        }

        Long downloadedBytes = entity.getDownloadedBytes();
        if (downloadedBytes != null) {
            stmt.bindLong(22, downloadedBytes);
        }

        Long speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(23, speed);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(24, size);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(25, message);
        }

        // The Byte unboxes and widens to long with its sign kept, so a flags value of -1 is stored
        // as -1, not 255.
        Byte flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(26, flags);
        }

        // Parameter 27 is the last one; it must stay in step with column ordinal 26, which both
        // readEntity overloads read.
        String encryptKey = entity.getEncryptKey();
        if (encryptKey != null) {
            stmt.bindString(27, encryptKey);
        }
    }

    /**
     * Runs when the library attaches a record to this DAO, as after a load or an insert. The base
     * call comes first, then the record receives the session passed to the constructor.
     */
    @Override
    protected void attachEntity(DownloadRecord entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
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
    public DownloadRecord readEntity(Cursor cursor, int offset) {
        // The constructor receives columns 0 to 25 in table order, with each NULL column becoming
        // null. COMPLETED reads as true for any nonzero value, and FLAGS is read as a short and
        // cast to byte.
        DownloadRecord entity = new DownloadRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // source
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // referer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // md5
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // etag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastModified
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cookie
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // categoryId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // createdTime
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // startTime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // finishTime
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // completed
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // downloadFlag
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // retryCount
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // sort
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // downloadedBytes
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // speed
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // size
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // message
            cursor.isNull(offset + 25) ? null : (byte) cursor.getShort(offset + 25) // flags
        );
        // ENCRYPT_KEY is set after construction because the constructor covers only columns 0 to
        // 25; a NULL column leaves the key null.
        entity.setEncryptKey(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26)); // encryptKey
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadRecord entity, int offset) {
        // Overwrites all 27 fields of an existing record, key included, so an object already in
        // memory can be refilled from the row in place.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReferer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMd5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEtag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastModified(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCookie(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCategoryId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCreatedTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setStartTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setFinishTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Any nonzero COMPLETED reads as true: a stored 2 gives true, 0 gives false, and NULL
        // gives null.
        entity.setCompleted(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setPriority(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setRetryCount(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // Column 20 is SORT, whose value goes back into the total byte count, the reverse of
        // bindValues parameter 21.
        entity.setTotalBytes(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setDownloadedBytes(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setSpeed(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setSize(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setMessage(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Reads the column as a short and casts it to byte, so a stored 200 wraps to -56, while
        // any value written by bindValues is already in -128 to 127 and returns unchanged.
        entity.setFlags(cursor.isNull(offset + 25) ? null : (byte) cursor.getShort(offset + 25));
        entity.setEncryptKey(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DownloadRecord entity, long rowId) {
        // The key is the task id already set on the record, so the rowid SQLite returns after the
        // insert is not used.
        return entity.getTaskId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DownloadRecord entity) {
        // A null record gives a null key instead of an exception.
        if(entity != null) {
            return entity.getTaskId();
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
