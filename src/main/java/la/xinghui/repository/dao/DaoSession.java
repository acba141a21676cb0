/*
 * Holds one instance of every DAO for a single session over one SQLite database. The constructor
 * copies each DAO's config from the map that DaoMaster filled, gives each copy an identity scope
 * of the requested type, and builds the DAOs with this session. It then registers each DAO under
 * its entity class so the session's generic insert, load and delete calls can find it. The getters
 * only return these instances, which live as long as the session.
 */
package la.xinghui.repository.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import la.xinghui.repository.entity.AccountInfo;
import la.xinghui.repository.entity.BookCover;
import la.xinghui.repository.entity.BookDetail;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.entity.Bookmark;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.entity.ChapterContent;
import la.xinghui.repository.entity.ChapterRecord;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;
import la.xinghui.repository.entity.Favorite;
import la.xinghui.repository.entity.ReadProgress;
import la.xinghui.repository.entity.SearchHistory;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; each carries this session's identity scope, so no other session
     * shares it.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageReadStatusDaoConfig;
    private final DaoConfig recentConversationDaoConfig;
    private final DaoConfig contactListDataDaoConfig;
    private final DaoConfig vCardExtraInfoDaoConfig;
    private final DaoConfig homeEntryItemDaoConfig;
    private final DaoConfig keyValDaoConfig;
    private final DaoConfig audioListenProgressDaoConfig;
    private final DaoConfig albumTimeUpdateDaoConfig;
    private final DaoConfig badgeNumberDaoConfig;
    private final DaoConfig downloadCategoryDaoConfig;
    private final DaoConfig downloadRecordDaoConfig;

    private final UserInfoDao userInfoDao;
    private final MessageDao messageDao;
    private final MessageReadStatusDao messageReadStatusDao;
    private final RecentConversationDao recentConversationDao;
    private final ContactListDataDao contactListDataDao;
    private final VCardExtraInfoDao vCardExtraInfoDao;
    private final HomeEntryItemDao homeEntryItemDao;
    private final KeyValDao keyValDao;
    private final AudioListenProgressDao audioListenProgressDao;
    private final AlbumTimeUpdateDao albumTimeUpdateDao;
    private final BadgeNumberDao badgeNumberDao;
    private final DownloadCategoryDao downloadCategoryDao;
    private final DownloadRecordDao downloadRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone then throws
        // NullPointerException, so every DAO built here must be registered there. Cloning keeps
        // the scope set below in this session's copy and leaves the master's map unchanged for
        // later sessions.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        // With IdentityScopeType.None no cache is set up, so every load builds new objects.
        userInfoDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageReadStatusDaoConfig = daoConfigMap.get(MessageReadStatusDao.class).clone();
        messageReadStatusDaoConfig.initIdentityScope(type);

        recentConversationDaoConfig = daoConfigMap.get(RecentConversationDao.class).clone();
        recentConversationDaoConfig.initIdentityScope(type);

        contactListDataDaoConfig = daoConfigMap.get(ContactListDataDao.class).clone();
        contactListDataDaoConfig.initIdentityScope(type);

        vCardExtraInfoDaoConfig = daoConfigMap.get(VCardExtraInfoDao.class).clone();
        vCardExtraInfoDaoConfig.initIdentityScope(type);

        homeEntryItemDaoConfig = daoConfigMap.get(HomeEntryItemDao.class).clone();
        homeEntryItemDaoConfig.initIdentityScope(type);

        keyValDaoConfig = daoConfigMap.get(KeyValDao.class).clone();
        keyValDaoConfig.initIdentityScope(type);

        audioListenProgressDaoConfig = daoConfigMap.get(AudioListenProgressDao.class).clone();
        audioListenProgressDaoConfig.initIdentityScope(type);

        albumTimeUpdateDaoConfig = daoConfigMap.get(AlbumTimeUpdateDao.class).clone();
        albumTimeUpdateDaoConfig.initIdentityScope(type);

        badgeNumberDaoConfig = daoConfigMap.get(BadgeNumberDao.class).clone();
        badgeNumberDaoConfig.initIdentityScope(type);

        downloadCategoryDaoConfig = daoConfigMap.get(DownloadCategoryDao.class).clone();
        downloadCategoryDaoConfig.initIdentityScope(type);

        downloadRecordDaoConfig = daoConfigMap.get(DownloadRecordDao.class).clone();
        downloadRecordDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs exist, and each receives this session;
        // DownloadRecordDao keeps its reference to attach records.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageReadStatusDao = new MessageReadStatusDao(messageReadStatusDaoConfig, this);
        recentConversationDao = new RecentConversationDao(recentConversationDaoConfig, this);
        contactListDataDao = new ContactListDataDao(contactListDataDaoConfig, this);
        vCardExtraInfoDao = new VCardExtraInfoDao(vCardExtraInfoDaoConfig, this);
        homeEntryItemDao = new HomeEntryItemDao(homeEntryItemDaoConfig, this);
        keyValDao = new KeyValDao(keyValDaoConfig, this);
        audioListenProgressDao = new AudioListenProgressDao(audioListenProgressDaoConfig, this);
        albumTimeUpdateDao = new AlbumTimeUpdateDao(albumTimeUpdateDaoConfig, this);
        badgeNumberDao = new BadgeNumberDao(badgeNumberDaoConfig, this);
        downloadCategoryDao = new DownloadCategoryDao(downloadCategoryDaoConfig, this);
        downloadRecordDao = new DownloadRecordDao(downloadRecordDaoConfig, this);

        // Routes the session's generic operations by entity class: inserting a Bookmark through
        // this session goes to badgeNumberDao and the BADGE_NUMBER table, and a BookDetail goes to
        // contactListDataDao. Each of the thirteen entity classes here maps to exactly one DAO.
        registerDao(BookSource.class, userInfoDao);
        registerDao(BookCover.class, messageDao);
        registerDao(SearchHistory.class, messageReadStatusDao);
        registerDao(Chapter.class, recentConversationDao);
        registerDao(BookDetail.class, contactListDataDao);
        registerDao(ChapterContent.class, vCardExtraInfoDao);
        registerDao(ReadProgress.class, homeEntryItemDao);
        registerDao(Favorite.class, keyValDao);
        registerDao(ChapterRecord.class, audioListenProgressDao);
        registerDao(AccountInfo.class, albumTimeUpdateDao);
        registerDao(Bookmark.class, badgeNumberDao);
        registerDao(DownloadCategory.class, downloadCategoryDao);
        registerDao(DownloadRecord.class, downloadRecordDao);
    }

    /**
     * Each getter returns the single instance built in the constructor, so every caller shares
     * that DAO's identity scope.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MessageReadStatusDao getMessageReadStatusDao() {
        return messageReadStatusDao;
    }

    public RecentConversationDao getRecentConversationDao() {
        return recentConversationDao;
    }

    public ContactListDataDao getContactListDataDao() {
        return contactListDataDao;
    }

    public VCardExtraInfoDao getVCardExtraInfoDao() {
        return vCardExtraInfoDao;
    }

    public HomeEntryItemDao getHomeEntryItemDao() {
        return homeEntryItemDao;
    }

    public KeyValDao getKeyValDao() {
        return keyValDao;
    }

    public AudioListenProgressDao getAudioListenProgressDao() {
        return audioListenProgressDao;
    }

    /**
     * This DAO works on Bookmark objects, matching its registration above.
     */
    public BadgeNumberDao getBadgeNumberDao() {
        return badgeNumberDao;
    }

    public DownloadCategoryDao getDownloadCategoryDao() {
        return downloadCategoryDao;
    }

    public DownloadRecordDao getDownloadRecordDao() {
        return downloadRecordDao;
    }
}
