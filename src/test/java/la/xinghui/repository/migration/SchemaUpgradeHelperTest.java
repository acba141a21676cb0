/*
 * Builds a user database file by hand at an old schema version. BaseDao then opens it so that
 * SchemaUpgradeHelper runs the migration steps up to DaoMaster.SCHEMA_VERSION. Each test first
 * creates raw tables and rows through old, then calls open(version), which stamps the version,
 * closes the handle and reopens the file through BaseDao. The tests then check which rows survive,
 * which are dropped and which are rewritten.
 */
package la.xinghui.repository.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.dao.DaoMaster;
import la.xinghui.repository.dao.DownloadCategoryDao;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.repo.KeyValRepository;
import la.xinghui.repository.repo.RecentConversationRepository;
import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

/**
 * Upgrades of an older user database as BaseDao opens it: SchemaUpgradeHelper runs DBMigrationHelperN when
 * leaving version N, up to DaoMaster.SCHEMA_VERSION (21, so step 20 runs too), and the rows are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaUpgradeHelperTest {
    /**
     * A raw handle that stays open so tables can be built before the upgrade; open() closes it.
     */
    private SQLiteDatabase old;

    @Before
    public void userWithOldDatabase() {
        BaseDao.daoSession = null;
        Context app = AppRun.app();
        // The user id is stored as u1001, the same name as the database file created below.
        AppPreferences.createDefault(app).setUserId("u1001");
        // openOrCreateDatabase cannot create a file in a missing folder, so the databases folder
        // is made first.
        app.getDatabasePath("u1001.db").getParentFile().mkdirs();
        old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("u1001.db"), null);
    }

    private void open(int version) {
        old.setVersion(version);
        // The version is written before closing, and the raw handle is closed before BaseDao opens
        // the file, so the upgrade sees version N.
        old.close();
        BaseDao.openWritableDb();
        // Reaching SCHEMA_VERSION shows that the chain of steps ran to the end.
        assertEquals(DaoMaster.SCHEMA_VERSION, BaseDao.daoSession.getDatabase().getVersion());
    }

    /** A version-5 database (no card, download, home-entry or key-value tables yet) runs every step and keeps its rows. */
    @Test
    public void upgradeFromVersion5KeepsUsersAndConversations() {
        old.execSQL("CREATE TABLE USER_INFO (USERID TEXT PRIMARY KEY NOT NULL, USERNAME TEXT, AVATARURL TEXT, S INTEGER)");
        old.execSQL("CREATE TABLE RECENT_CONVERSATION (CONVERSATION_ID TEXT PRIMARY KEY NOT NULL, USERID TEXT, NAME TEXT, LAST_MSG TEXT, LAST_MSG_TIME INTEGER, UNREADCOUNT INTEGER)");
        old.execSQL("CREATE TABLE CONTACT_LIST_DATA (USER_ID TEXT PRIMARY KEY NOT NULL, NAME TEXT)");
        old.execSQL("CREATE TABLE MESSAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, CONVERSATION_ID TEXT, MESSAGE_ID TEXT, MESSAGE_TYPE INTEGER, TIMESTAMP INTEGER, CONTENT BLOB, SENT_CODE INTEGER)");
        old.execSQL("INSERT INTO USER_INFO VALUES ('u2', '李娜', 'av', 1)");
        old.execSQL("INSERT INTO RECENT_CONVERSATION VALUES ('c1', 'u2', '李娜', 'hi', 5, 3)");
        old.execSQL("INSERT INTO CONTACT_LIST_DATA VALUES ('u2', '李娜')");
        open(5);

        BookSource user = new UserInfoRepository().selectByPrimaryKey("u2");
        // The old S value 1 reads back as true. VIP had no column at version 5, so it stays null.
        assertEquals(Arrays.asList("李娜", "av", true), Arrays.asList(user.getUsername(), user.getAvatarurl(), user.getS()));
        assertNull(user.getVip());
        Chapter conversation = new RecentConversationRepository().selectByPrimaryKey("c1");
        // The old USERID, LAST_MSG and UNREADCOUNT values (u2, hi, 3) read back through getTitle,
        // getSlug and getIndex.
        assertEquals(Arrays.asList("u2", "hi", 3), Arrays.asList(conversation.getTitle(), conversation.getSlug(), conversation.getIndex()));
        // step 6 rebuilds the contact list from the server: its rows are dropped
        assertEquals(0, BaseDao.daoSession.getContactListDataDao().count());
        // tables added by later steps are there
        new KeyValRepository().putString("k", "v");
        // The key-value write and read succeed, which shows that the table was created during the
        // upgrade.
        assertEquals("v", new KeyValRepository().getString("k"));
        assertEquals(0, new VCardExtraInfoRepository().loadAll().size());
        // Counting rows in a missing table would fail, so a zero total shows that each of these
        // tables exists and starts empty.
        assertEquals(0, BaseDao.daoSession.getHomeEntryItemDao().count() + BaseDao.daoSession.getBadgeNumberDao().count()
                + BaseDao.daoSession.getDownloadRecordDao().count() + BaseDao.daoSession.getMessageDao().count());
    }

    /** From version 10: the contact sync time is cleared, download rows are kept and step 14 suffixes item ids with their category type. */
    @Test
    public void upgradeFromVersion10KeepsDownloadsAndSuffixesItemIds() {
        Context app = AppRun.app();
        // commit() writes the preference synchronously, so the value is stored before the upgrade
        // runs.
        app.getSharedPreferences("u1001", Context.MODE_PRIVATE).edit().putLong("LAST_UPDATE_CONTACT_TIME", 9L).commit();
        DownloadCategoryDao.createTable(old, false); // no later step changes its columns
        old.execSQL("CREATE TABLE DOWNLOAD_RECORD (ITEM_ID TEXT PRIMARY KEY NOT NULL, TITLE TEXT, CATEGORY_ID TEXT, STATUS INTEGER)");
        old.execSQL("INSERT INTO DOWNLOAD_CATEGORY (CATEGORY_ID, NAME, CATEGORY_TYPE) VALUES ('cat1', '每日音频', 3)");
        old.execSQL("INSERT INTO DOWNLOAD_RECORD VALUES ('42', '第一集', 'cat1', -3)");
        open(10);

        // The stored contact sync time is removed by the upgrade.
        assertFalse(app.getSharedPreferences("u1001", Context.MODE_PRIVATE).contains("LAST_UPDATE_CONTACT_TIME"));
        // Item 42 belongs to category cat1, whose CATEGORY_TYPE is 3, so its key becomes 42_3
        // while its title is kept.
        assertEquals("第一集", BaseDao.daoSession.getDownloadRecordDao().load("42_3").getTitle());
        assertEquals("每日音频", BaseDao.daoSession.getDownloadCategoryDao().load("cat1").getName());
    }
}
