/*
 * Caches contact rows in CONTACT_LIST_DATA for greenDAO, reading and writing them as BookDetail
 * objects keyed by a text user id. createTable and dropTable manage the nine-column table.
 * bindValues writes an entity's fields into statement parameters 1 to 9, and readEntity turns a
 * cursor row back into an entity, either a new one or an existing one filled in place. The key is
 * a string the entity already holds, so the rowid SQLite reports after an insert is never used as
 * the key. The two flag columns keep booleans as 0 or 1.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.BookDetail;

/**
 * DAO for table "CONTACT_LIST_DATA": the cached friends, keyed by user id.
 */
public class ContactListDataDao extends AbstractDao<BookDetail, String> {

    public static final String TABLENAME = "CONTACT_LIST_DATA";

    /**
     * Properties of entity BookDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * USER_ID is the primary key: bindValues fills it from getAuthor and getKey returns the
         * same value, so both must keep using the same getter.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property OrgName = new Property(3, String.class, "orgName", false, "ORG_NAME");
        public final static Property BranchName = new Property(4, String.class, "branchName", false, "BRANCH_NAME");
        public final static Property Department = new Property(5, String.class, "department", false, "DEPARTMENT");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        /**
         * Boolean properties live in INTEGER columns that hold 1 for true, 0 for false and NULL
         * for a null Boolean.
         */
        public final static Property S = new Property(7, Boolean.class, "s", false, "S");
        public final static Property Vip = new Property(8, Boolean.class, "vip", false, "VIP");
    }

    public ContactListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists adds IF NOT EXISTS, so calling this on a database that already has the table
        // does nothing instead of making execSQL throw.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_LIST_DATA\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NAME\" TEXT ," + // 1: name
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"ORG_NAME\" TEXT ," + // 3: orgName
                "\"BRANCH_NAME\" TEXT ," + // 4: branchName
                "\"DEPARTMENT\" TEXT ," + // 5: department
                "\"REMARK\" TEXT ," + // 6: remark
                "\"S\" INTEGER ," + // 7: s
                "\"VIP\" INTEGER );"); // 8: vip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_LIST_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BookDetail entity) {
        // Clears parameters left over from the previous use of this reused statement, so each null
        // field below is written as NULL.
        stmt.clearBindings();

        // USER_ID is declared NOT NULL, so an entity whose getAuthor returns null leaves parameter
        // 1 unbound and the insert fails on that constraint.
        String userId = entity.getAuthor();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        // From here getters pair with columns by position, not by name: getCover fills NAME,
        // getName fills AVATAR, and so on through getLastChapter into REMARK. The in-place
        // readEntity below restores each value through the matching setter.
        String name = entity.getCover();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getName();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String orgName = entity.getSummary();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }

        String branchName = entity.getCategory();
        if (branchName != null) {
            stmt.bindString(5, branchName);
        }

        String department = entity.getStatus();
        if (department != null) {
            stmt.bindString(6, department);
        }

        String remark = entity.getLastChapter();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        Boolean s = entity.getFinished();
        if (s != null) {
            // true is stored as 1 and false as 0, while a null Boolean leaves the column NULL, so
            // the column has three states.
            stmt.bindLong(8, s ? 1L: 0L);
        }

        Boolean vip = entity.getFavorite();
        if (vip != null) {
            stmt.bindLong(9, vip ? 1L: 0L);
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
    public BookDetail readEntity(Cursor cursor, int offset) {
        // A NULL column gives a null field. For S and VIP, any nonzero value reads as true, so a
        // stored 2 yields true, and NULL yields a null Boolean rather than false.
        BookDetail entity = new BookDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // branchName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // department
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // s
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // vip
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookDetail entity, int offset) {
        // Overwrites every field of an existing entity from the row, key included, and sets a
        // field to null wherever the column is NULL.
        entity.setAuthor(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastChapter(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFinished(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFavorite(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BookDetail entity, long rowId) {
        // The key is the user id the entity already holds, so the rowid SQLite reports after the
        // insert is ignored.
        return entity.getAuthor();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BookDetail entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getAuthor();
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
