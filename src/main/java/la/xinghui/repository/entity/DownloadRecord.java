/*
 * Models one download task for greenDAO: identity, file location, request headers such as referer
 * and cookie, server validators (MD5, ETag, Last-Modified), progress counters, timing, status and
 * a to-one link to a DownloadCategory. An instance reaches the database only after attach binds a
 * DaoSession; then update writes it back through DownloadRecordDao, and getCategory loads the
 * category lazily. categoryId, category and categoryIdCache track that relation together:
 * setCategory fixes all three, and getCategory reloads when the cached id does not match.
 */
package la.xinghui.repository.entity;

import de.greenrobot.dao.DaoException;

import la.xinghui.repository.dao.DaoSession;
import la.xinghui.repository.dao.DownloadCategoryDao;
import la.xinghui.repository.dao.DownloadRecordDao;

/**
 * 下载记录表
 * 
 */
public class DownloadRecord {
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 保存地址
     */
    private String filePath;
    /**
     * 下载地址
     */
    private String url;
    /**
     * 下载标题
     */
    private String title;
    /**
     * 封面地址
     */
    private String coverUrl;
    /**
     * 下载来源
     */
    private String source;
    /**
     * 请求头中Referer
     */
    private String referer;
    /**
     * 服务返回的 MD5 信息
     */
    private String md5;
    /**
     * 服务返回的 Etag 信息
     */
    private String etag;
    /**
     * 服务返回的 Last-Modified 时间
     */
    private String lastModified;
    /**
     * 用于下载请求的 Cookie 内容
     */
    private String cookie;
    /**
     * 分类ID
     */
    private String categoryId;

    /**
     * The category object for the relation; it is filled by setCategory or by getCategory's load,
     * and is not a constructor argument.
     */
    private DownloadCategory category;
    /**
     * 当前下载状态
     */
    private Integer status;
    /**
     * 创建时间
     */
    private Long createdTime;
    /**
     * 开始下载时间
     */
    private Long startTime;
    /**
     * 完成下载时间
     */
    private Long finishTime;
    /**
     * 下载是否完成
     */
    private Boolean completed;
    /**
     * 下载优先级
     */
    private Integer priority;
    /**
     * 重试次数
     */
    private Integer retryCount;
    /**
     * 文件总字节数
     */
    private Long totalBytes;
    /**
     * 实际已下载文件字节数
     */
    private Long downloadedBytes;
    /**
     * 下载速度
     */
    private Long speed;
    /**
     * 文件大小
     */
    private Long size;
    /**
     * 相关消息
     */
    private String message;
    /**
     * 标志
     */
    private Byte flags;
    /**
     * The id of the category currently held in category; getCategory compares it with categoryId
     * to decide whether to reload.
     */
    private String categoryIdCache;
    /**
     * Sets all stored columns but leaves category, its cache, the DAO links and encryptKey unset,
     * so a record built here stays detached until attach is called.
     */
    public DownloadRecord(String taskId, String fileName, String filePath,
            String url, String title, String coverUrl, String source,
            String referer, String md5, String etag, String lastModified,
            String cookie, String categoryId, Integer status, Long createdTime,
            Long startTime, Long finishTime, Boolean completed, Integer priority,
            Integer retryCount, Long totalBytes, Long downloadedBytes, Long speed,
            Long size, String message, Byte flags) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.url = url;
        this.title = title;
        this.coverUrl = coverUrl;
        this.source = source;
        this.referer = referer;
        this.md5 = md5;
        this.etag = etag;
        this.lastModified = lastModified;
        this.cookie = cookie;
        this.categoryId = categoryId;
        this.status = status;
        this.createdTime = createdTime;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.completed = completed;
        this.priority = priority;
        this.retryCount = retryCount;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        this.speed = speed;
        this.size = size;
        this.message = message;
        this.flags = flags;
    }
    public DownloadRecord() {
    }
    public Long getSpeed() {
        return speed;
    }
    public String getFileName() {
        return fileName;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setReferer(String referer) {
        this.referer = referer;
    }
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    /**
     * Changes only the id: category and categoryIdCache keep their old values, so the next
     * getCategory sees a different id and loads the category for the new key.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public void setSize(Long size) {
        this.size = size;
    }
    /**
     * Sets the category and keeps the category id and its cache in step.
     */
    public void setCategory(DownloadCategory category) {
        // The lock makes the three assignments appear together to getCategory, which updates
        // category and the cache under the same lock.
        synchronized (this) {
            this.category = category;
            // A null category clears the id, so the record no longer points at any category.
            categoryId = category == null ? null : category.getCategoryId();
            // For a non-null category, matching the cache to the new id lets the next getCategory
            // return it without a database load.
            categoryIdCache = categoryId;
        }
    }
    public void setPriority(Integer priority) {
        this.priority = priority;
    }
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }
    public void setFlags(Byte flags) {
        this.flags = flags;
    }
    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }
    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }
    public void setDownloadedBytes(Long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setMd5(String md5) {
        this.md5 = md5;
    }
    public void setEtag(String etag) {
        this.etag = etag;
    }
    public void setTotalBytes(Long totalBytes) {
        this.totalBytes = totalBytes;
    }
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
    /**
     * The DAO used for writing this record; it is transient, so it is not serialized, and only
     * attach sets it.
     */
    private transient DownloadRecordDao myDao;
    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }
    public void setSpeed(Long speed) {
        this.speed = speed;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * Writes the current field values to the database; a record that was never attached, or was
     * attached with a null session, throws DaoException instead.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    public String getUrl() {
        return url;
    }
    public String getTitle() {
        return title;
    }
    public String getReferer() {
        return referer;
    }
    public String getCookie() {
        return cookie;
    }
    public String getCoverUrl() {
        return coverUrl;
    }
    public String getCategoryId() {
        return categoryId;
    }
    public Integer getStatus() {
        return status;
    }
    public String getSource() {
        return source;
    }
    public String getFilePath() {
        return filePath;
    }
    public Long getSize() {
        return size;
    }
    /**
     * To-one relationship, resolved on first access.
     */
    public DownloadCategory getCategory() {
        // The id is read once into a local so that the check and the load use the same key even if
        // setCategoryId runs meanwhile.
        String __key = this.categoryId;
        // Reloads when nothing is cached or when the cached id is not the same String object as
        // categoryId, so with a null categoryId the condition holds on every call. For example,
        // after setCategoryId with a new id the cache still holds the old one, and the category is
        // loaded by the new key.
        if (categoryIdCache == null || categoryIdCache != __key) {
            final DaoSession daoSession = this.daoSession;
            // Only the load path needs the session; an already cached category is returned even
            // when the record is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DownloadCategoryDao targetDao = daoSession.getDownloadCategoryDao();
            // The load runs outside the lock, so concurrent callers may each load the category;
            // the last one to enter the block sets the result.
            DownloadCategory categoryNew = targetDao.load(__key);
            // The category and its cache key are stored together under the same lock that
            // setCategory uses.
            synchronized (this) {
                category = categoryNew;
                categoryIdCache = __key;
            }
        }
        return category;
    }
    public Integer getPriority() {
        return priority;
    }
    public Long getStartTime() {
        return startTime;
    }
    public Long getCreatedTime() {
        return createdTime;
    }
    public Byte getFlags() {
        return flags;
    }
    public Integer getRetryCount() {
        return retryCount;
    }
    public Boolean getCompleted() {
        return completed;
    }
    /**
     * Held apart from totalBytes and size; this class keeps no rule tying the three values
     * together.
     */
    public Long getDownloadedBytes() {
        return downloadedBytes;
    }
    public String getTaskId() {
        return taskId;
    }
    public String getMessage() {
        return message;
    }
    public String getMd5() {
        return md5;
    }
    public String getEtag() {
        return etag;
    }
    public Long getTotalBytes() {
        return totalBytes;
    }
    public String getLastModified() {
        return lastModified;
    }
    public Long getFinishTime() {
        return finishTime;
    }
    /**
     * The session set by attach; like myDao it is transient, and it stays null until attach runs.
     */
    private transient DaoSession daoSession;
    /** Binds this entity to the session and its DAO. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the record: both links become null, and update or an uncached
        // getCategory then throws DaoException.
        myDao = daoSession != null ? daoSession.getDownloadRecordDao() : null;
    }
    
    /**
     * Key of an encrypted download.
     */
    private String encryptKey;
    /**
     * Not a constructor argument, so it stays null until setEncryptKey is called.
     */
    public String getEncryptKey() {
        return encryptKey;
    }
    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
