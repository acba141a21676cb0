/*
 * Maps BookSource objects to rows of the USER_INFO SQLite table for greenDAO. The static
 * createTable and dropTable methods manage the table, bindValues writes an entity's nine fields
 * into an insert or update statement, and the two readEntity methods rebuild an entity from a
 * cursor row. The column order in the CREATE statement, the Properties ordinals, the bind indexes
 * and the cursor offsets must all agree, so adding or moving a column means changing all four
 * together. The text USERID column is the primary key, and the two Boolean fields are stored as
 * INTEGER 0 or 1.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.BookSource;

/**
 * Entities are keyed by their String userid rather than by a numeric row id.
 */
public class UserInfoDao extends AbstractDao<BookSource, String> {

    /**
     * Same name as the one written into the SQL of createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * With ifNotExists true the statement is a no-op when the table already exists; with false,
     * SQLite raises an error in that case.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"USERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "\"USERNAME\" TEXT," + // 1: username
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"AVATARURL\" TEXT," + // 3: avatarurl
                "\"ORGNAME\" TEXT," + // 4: orgname
                "\"DEPARTMENT\" TEXT," + // 5: department
                "\"MOBILE\" TEXT," + // 6: mobile
                "\"S\" INTEGER," + // 7: s
                "\"VIP\" INTEGER);"); // 8: vip
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the session as well as the config, so the DAO is tied to that session.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BookSource entity) {
        // The compiled statement is reused between entities, so old bindings are cleared first; a
        // field that is null is then left unbound and is written as SQL NULL.
        stmt.clearBindings();

        String g0 = entity.getUserid(); // userid
        if (g0 != null) {
            stmt.bindString(1, g0);
        }

        String g1 = entity.getUsername(); // username
        if (g1 != null) {
            stmt.bindString(2, g1);
        }

        String g2 = entity.getNickname(); // nickname
        if (g2 != null) {
            stmt.bindString(3, g2);
        }

        String g3 = entity.getAvatarurl(); // avatarurl
        if (g3 != null) {
            stmt.bindString(4, g3);
        }

        String g4 = entity.getOrgname(); // orgname
        if (g4 != null) {
            stmt.bindString(5, g4);
        }

        String g5 = entity.getDepartment(); // department
        if (g5 != null) {
            stmt.bindString(6, g5);
        }

        String g6 = entity.getMobile(); // mobile
        if (g6 != null) {
            stmt.bindString(7, g6);
        }

        // SQLite has no boolean type, so true is bound as 1 and false as 0, while null binds
        // nothing. Bind index 8 is the Properties ordinal 7 plus one, because SQLite parameters
        // are 1-based.
        Boolean g7 = entity.getS(); // s
        if (g7 != null) {
            stmt.bindLong(8, g7 ? 1L : 0L);
        }

        Boolean g8 = entity.getVip(); // vip
        if (g8 != null) {
            stmt.bindLong(9, g8 ? 1L : 0L);
        }
    }

    @Override
    public String getKey(BookSource entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected String updateKeyAfterInsert(BookSource entity, long rowId) {
        // The key is the text userid the caller set, so the SQLite rowId is not used.
        return entity.getUserid();
    }

    /**
     * 属性，包括表中的列名
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark USERID as the primary key column.
         */
        public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatarurl = new Property(3, String.class, "avatarurl", false, "AVATARURL");
        public final static Property Orgname = new Property(4, String.class, "orgname", false, "ORGNAME");
        public final static Property Department = new Property(5, String.class, "department", false, "DEPARTMENT");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        /**
         * Declared Boolean although the column is INTEGER; the conversion happens in bindValues
         * and readEntity.
         */
        public final static Property S = new Property(7, Boolean.class, "s", false, "S");
        public final static Property Vip = new Property(8, Boolean.class, "vip", false, "VIP");
    }

    @Override
    public BookSource readEntity(Cursor cursor, int offset) {
        // Reads the nine columns starting at offset, so the same code works when this table's
        // columns sit after another table's in a joined cursor. A NULL cell stays null; any
        // non-zero number becomes true, so a stored 2 reads back as true.
        BookSource entity = new BookSource( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarurl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgname
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // department
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // s
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // vip
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookSource entity, int offset) {
        entity.setUserid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)); // userid
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // username
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // nickname
        entity.setAvatarurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // avatarurl
        entity.setOrgname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // orgname
        entity.setDepartment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)); // department
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)); // mobile
        entity.setS(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0); // s
        entity.setVip(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0); // vip
     }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO run updates against this table.
        return true;
    }
}
