/*
 * Checks the per-user database that BaseDao opens after sign-in. One test lists the tables in
 * sqlite_master and requires a table for every DAO in the session. The other test writes through
 * each repository and reads the rows back, covering overwrite, partial merge, upsert, removal and
 * unread totals. The static daoSession is cleared before each test, so each sign-in opens a
 * session of its own.
 */
package la.xinghui.repository.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.dao.AbstractDao;
import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookDetail;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.entity.ChapterContent;
import la.xinghui.repository.entity.ChapterRecord;
import la.xinghui.repository.entity.ReadProgress;
import la.xinghui.repository.repo.AudioListenProgressRepository;
import la.xinghui.repository.repo.ContactListRepository;
import la.xinghui.repository.repo.HomeEntryRepository;
import la.xinghui.repository.repo.KeyValRepository;
import la.xinghui.repository.repo.RecentConversationRepository;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

/** The user's database as BaseDao opens it: its tables, and each repository's rows read back. */
@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void freshSession() {
        // Without this reset, a session left by an earlier test would be reused and the open path
        // would not be exercised.
        BaseDao.daoSession = null;
    }

    /** Signing in stores the user in the signed-in user's database; the app reads it back as the current user. */
    @Test
    public void signInStoresTheUserInTheUsersDatabase() {
        AppRun.signIn();
        assertEquals("u1001", BaseDao.userId);
        assertEquals("张伟", AppHelper.getCurrentUserEntity().getSiteUrl());
        List<String> tables = new ArrayList<>();
        // Filtering on type 'table' keeps indexes and views out of the list.
        Cursor cursor = BaseDao.daoSession.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (AbstractDao<?, ?> dao : BaseDao.daoSession.getAllDaos()) {
            // The table name is the failure message, so a failure names the missing table.
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
    }

    @Test
    public void repositoriesStoreAndReadBackTheirRows() {
        AppRun.signIn();

        ChapterRecord audio = new ChapterRecord("a1", "第一集", "album1", 30, 600L, 1L, 2L);
        AudioListenProgressRepository audios = new AudioListenProgressRepository();
        audios.saveProgress(audio);
        audio.setPageCount(45);
        audio.setSortOrder(3L);
        // The second save uses the same id a1, so it replaces the first row: getProgress then
        // returns the later value 45. An unknown id returns -1.
        audios.saveProgress(audio);
        assertEquals(45, audios.getProgress("a1"));
        assertEquals(-1, audios.getProgress("a2"));
        assertEquals("第一集", audios.findLatestByAlbumId("album1").getTitle());

        ContactListRepository contacts = new ContactListRepository();
        contacts.insertOrReplace(new BookDetail("u2", "李娜", "avatar", "org", "branch", "dept", "remark", true, false));
        // The second record carries nulls for branch, dept and remark. The expected list shows
        // that non-null fields replace the old values while the stored branch stays in place.
        contacts.saveContact(new BookDetail("u2", "李娜2", "avatar2", "org2", null, null, null, null, null));
        BookDetail contact = contacts.observeById("u2").blockingFirst();
        assertEquals(Arrays.asList("李娜2", "avatar2", "org2", "branch"),
                Arrays.asList(contact.getCover(), contact.getName(), contact.getSummary(), contact.getCategory()));
        // The single contact is listed for the signed-in user's id u1001 and not for its own id
        // u2.
        assertEquals(1, contacts.queryFriends("u1001").blockingFirst().size());
        assertEquals(0, contacts.queryFriends("u2").blockingFirst().size());

        HomeEntryRepository entries = new HomeEntryRepository();
        entries.insertOrReplace(new ReadProgress("e1", "Lecture", true, 0L));
        // Updating by the entry type Lecture moves e1's updated time up from 0 to a positive
        // value.
        entries.updateEntry("Lecture");
        assertTrue(entries.selectByPrimaryKey("e1").getUpdatedTime() > 0);

        KeyValRepository keyVal = new KeyValRepository();
        keyVal.putListenId("u1001", "l1");
        assertEquals("l1", keyVal.getListenId("u1001"));
        keyVal.upsertItem("list", "x", String.class);
        keyVal.upsertItem("list", "y", String.class);
        // Upserting x again adds no duplicate and keeps x in first place, so the list is [x, y].
        keyVal.upsertItem("list", "x", String.class);
        assertEquals(Arrays.asList("x", "y"), keyVal.getList("list", String.class));
        keyVal.putInt("n", 7);
        assertEquals(7, keyVal.getInt("n", 0));
        keyVal.remove("n");
        // After remove, the key is gone and the default of 3 is returned.
        assertEquals(3, keyVal.getInt("n", 3));

        RecentConversationRepository conversations = new RecentConversationRepository();
        conversations.insertOrReplace(new Chapter("c1", "u2", "李娜", "av", "hi", 5L, false, false, 4, false));
        conversations.insertOrReplace(new Chapter("c2", "u3", "王", "av", "", 9L, false, false, 2, false));
        // The total is the sum of both conversations' unread counts, 4 + 2 = 6.
        assertEquals(6, conversations.getTotalUnreadCount());
        conversations.markRead("c1");
        conversations.updateLastMsg("c1", "bye", 20L);
        conversations.updateByUserid("u2", "李娜2", "av2", true);
        // c1 comes first once its last message time moves to 20, past c2's 9.
        Chapter recent = conversations.observeAll().blockingFirst().get(0);
        assertEquals(Arrays.asList("c1", "bye", "李娜2", "av2"),
                Arrays.asList(recent.getBookId(), recent.getSlug(), recent.getUrl(), recent.getVolumeName()));
        // markRead cleared c1's 4, so only c2's 2 remains.
        assertEquals(2, conversations.getTotalUnreadCount());
        assertEquals("c1", conversations.getDisplayByUserid("u2"));

        VCardExtraInfoRepository cards = new VCardExtraInfoRepository();
        ChapterContent card = new ChapterContent();
        card.setBookId("u1001");
        card.setTitle("海螺银行");
        card.setCoverUrl("13800138000");
        cards.insertOrReplace(card);
        assertEquals("海螺银行", cards.findByUserId("u1001").blockingFirst().getTitle());
        // blockingFirst(null) returns its default only when the stream completes empty, so this
        // shows that no row exists for u9.
        assertNull(cards.findByUserId("u9").blockingFirst(null));
    }
}
