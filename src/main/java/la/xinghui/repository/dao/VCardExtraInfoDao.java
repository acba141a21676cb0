/*
 * Maps VCARD_EXTRA_INFO rows, the card details of one user keyed by user id, to and from
 * ChapterContent for greenDAO. createTable and dropTable manage the table. bindValues writes the
 * 18 fields into statement parameters 1 to 18, and readEntity reads them back from a cursor in the
 * same order, either into a new object or into an existing one. Besides the pairing in the class
 * comment, bookId holds the user id, volume the branch name, coverUrl the mobile, intro the
 * telephone, status the fax, category the email, tags the position, lastChapter the website,
 * updatedAt the address, wordCount WeChat, content QQ, prevChapterId the second mobile,
 * nextChapterId the text, sourceSite the sub-department, language the logo and remark the colour.
 */
package la.xinghui.repository.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.ChapterContent;

/**
 * DAO for table "VCARD_EXTRA_INFO": the card details of a user. ChapterContent's getTitle/setTitle
 * hold the organisation name and getAuthor/setAuthor the department.
 */
public class VCardExtraInfoDao extends AbstractDao<ChapterContent, String> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "VCARD_EXTRA_INFO";

    /**
     * Properties of entity ChapterContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the key flag make userId the entity key. Each ordinal equals the column's
         * position in createTable and is one below its bind index in bindValues.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property OrgName = new Property(1, String.class, "orgName", false, "ORG_NAME");
        public final static Property OrgBranchName = new Property(2, String.class, "orgBranchName", false, "ORG_BRANCH_NAME");
        public final static Property Department = new Property(3, String.class, "department", false, "DEPARTMENT");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Telephone = new Property(5, String.class, "telephone", false, "TELEPHONE");
        public final static Property Fax = new Property(6, String.class, "fax", false, "FAX");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Pos = new Property(8, String.class, "pos", false, "POS");
        public final static Property Website = new Property(9, String.class, "website", false, "WEBSITE");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        public final static Property Wechat = new Property(11, String.class, "wechat", false, "WECHAT");
        public final static Property Qq = new Property(12, String.class, "qq", false, "QQ");
        public final static Property Mobile2 = new Property(13, String.class, "mobile2", false, "MOBILE2");
        /**
         * This column is named TEXT, like its type; createTable quotes every column name, so
         * SQLite reads it as a name.
         */
        public final static Property Text = new Property(14, String.class, "text", false, "TEXT");
        public final static Property SubDepartment = new Property(15, String.class, "subDepartment", false, "SUB_DEPARTMENT");
        public final static Property OrgLogo = new Property(16, String.class, "orgLogo", false, "ORG_LOGO");
        public final static Property OrgColor = new Property(17, String.class, "orgColor", false, "ORG_COLOR");
    }

    public VCardExtraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is TEXT PRIMARY KEY NOT NULL, so there is at most one card row per user and a
        // second insert with the same id conflicts. Every other column is nullable TEXT, phone and
        // fax numbers included, so they are stored exactly as the strings given.
        db.execSQL("CREATE TABLE " + constraint + "\"VCARD_EXTRA_INFO\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"ORG_NAME\" TEXT ," + // 1: orgName
                "\"ORG_BRANCH_NAME\" TEXT ," + // 2: orgBranchName
                "\"DEPARTMENT\" TEXT ," + // 3: department
                "\"MOBILE\" TEXT ," + // 4: mobile
                "\"TELEPHONE\" TEXT ," + // 5: telephone
                "\"FAX\" TEXT ," + // 6: fax
                "\"EMAIL\" TEXT ," + // 7: email
                "\"POS\" TEXT ," + // 8: pos
                "\"WEBSITE\" TEXT ," + // 9: website
                "\"ADDRESS\" TEXT ," + // 10: address
                "\"WECHAT\" TEXT ," + // 11: wechat
                "\"QQ\" TEXT ," + // 12: qq
                "\"MOBILE2\" TEXT ," + // 13: mobile2
                "\"TEXT\" TEXT ," + // 14: text
                "\"SUB_DEPARTMENT\" TEXT ," + // 15: subDepartment
                "\"ORG_LOGO\" TEXT ," + // 16: orgLogo
                "\"ORG_COLOR\" TEXT );"); // 17: orgColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VCARD_EXTRA_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChapterContent entity) {
        // Clears the previous bindings of this reused statement, so a null field below leaves its
        // parameter NULL instead of repeating another card's value.
        stmt.clearBindings();

        String userId = entity.getBookId();
        if (userId != null) {
            // Bind indexes are the Properties ordinal plus one: userId with ordinal 0 binds at 1,
            // and orgColor with ordinal 17 binds at 18.
            stmt.bindString(1, userId);
        }

        String orgName = entity.getTitle();
        if (orgName != null) {
            // orgName is taken from getTitle and department below from getAuthor. As with every
            // field here, a null value leaves the column NULL.
            stmt.bindString(2, orgName);
        }

        String orgBranchName = entity.getVolume();
        if (orgBranchName != null) {
            stmt.bindString(3, orgBranchName);
        }

        String department = entity.getAuthor();
        if (department != null) {
            stmt.bindString(4, department);
        }

        // mobile is kept in coverUrl, the field CardDetailEntity.setMobile writes. This class and
        // that one must keep the same pairing, or values land in the wrong column.
        String mobile = entity.getCoverUrl();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }

        String telephone = entity.getIntro();
        if (telephone != null) {
            stmt.bindString(6, telephone);
        }

        String fax = entity.getStatus();
        if (fax != null) {
            stmt.bindString(7, fax);
        }

        String email = entity.getCategory();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String pos = entity.getTags();
        if (pos != null) {
            stmt.bindString(9, pos);
        }

        String website = entity.getLastChapter();
        if (website != null) {
            stmt.bindString(10, website);
        }

        // address is kept in updatedAt, the field CardDetailEntity.setAddress writes, and is
        // stored in ADDRESS as plain text.
        String address = entity.getUpdatedAt();
        if (address != null) {
            stmt.bindString(11, address);
        }

        String wechat = entity.getWordCount();
        if (wechat != null) {
            stmt.bindString(12, wechat);
        }

        String qq = entity.getContent();
        if (qq != null) {
            stmt.bindString(13, qq);
        }

        String mobile2 = entity.getPrevChapterId();
        if (mobile2 != null) {
            stmt.bindString(14, mobile2);
        }

        String text = entity.getNextChapterId();
        if (text != null) {
            stmt.bindString(15, text);
        }

        String subDepartment = entity.getSourceSite();
        if (subDepartment != null) {
            stmt.bindString(16, subDepartment);
        }

        String orgLogo = entity.getLanguage();
        if (orgLogo != null) {
            stmt.bindString(17, orgLogo);
        }

        // orgColor, kept in remark, is the last of the 18 parameters and matches the last column
        // in createTable.
        String orgColor = entity.getRemark();
        if (orgColor != null) {
            stmt.bindString(18, orgColor);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them, USER_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChapterContent readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order 0 to 17, the same order bindValues uses. A
        // NULL column comes back as null.
        ChapterContent entity = new ChapterContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orgName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orgBranchName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // department
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // telephone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fax
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pos
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // website
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // wechat
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // qq
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mobile2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // text
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // subDepartment
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orgLogo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // orgColor
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterContent entity, int offset) {
        // Refills an existing object instead of creating one. Every one of the 18 setters runs, so
        // a NULL column clears its field rather than leaving an older value in it.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVolume(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTags(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastChapter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWordCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrevChapterId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNextChapterId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSourceSite(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLanguage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRemark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ChapterContent entity, long rowId) {
        // The key is the text user id that was set before the insert, so the SQLite rowId is not
        // used and the id is returned as it is.
        return entity.getBookId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ChapterContent entity) {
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
        // True marks ChapterContent objects as changeable in place, which lets greenDAO refill
        // them through readEntity(cursor, entity, offset).
        return true;
    }
}
