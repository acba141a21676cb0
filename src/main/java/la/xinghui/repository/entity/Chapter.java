/*
 * Holds one chapter entry of a book: the owning book id, title, URL, volume name, slug, update
 * time, position index, and download, lock and free flags. Extra accessors reuse these fields for
 * a recent-conversation row. The unread count is index, the friend id is title, and the last
 * message text and its update time are written into slug and updatedTime. Because of this, the
 * conversation view and the chapter fields share state.
 */
package la.xinghui.repository.entity;

/**
 * 章节表
 * 
 */
public class Chapter {
    /**
     * 书籍id
     */
    private String bookId;
    /**
     * 章节名称
     */
    private String title;
    /**
     * 网页地址
     */
    private String url;
    /**
     * 分卷名称
     */
    private String volumeName;

    /**
     * Also receives the last message text through setLastMessageShow.
     */
    private String slug;

    private Long updatedTime;

    private Boolean downloaded;
    private Boolean locked;
    /**
     * Doubles as the unread count of a conversation row, and is a nullable Integer.
     */
    private Integer index;
    private Boolean free;
    public Chapter() {
        super();
    }
    public String getVolumeName() {
        return volumeName;
    }
    public String getBookId() {
        return bookId;
    }
    public String getSlug() {
        return slug;
    }
    public Long getUpdatedTime() {
        return updatedTime;
    }
    public Boolean getDownloaded() {
        return downloaded;
    }
    public Boolean getFree() {
        return free;
    }
    public Integer getIndex() {
        return index;
    }
    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }
    public Boolean getLocked() {
        return locked;
    }
    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public void setSlug(String slug) {
        this.slug = slug;
    }
    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }
    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }
    public void setFree(Boolean free) {
        this.free = free;
    }
    public void setIndex(Integer index) {
        this.index = index;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setLocked(Boolean locked) {
        this.locked = locked;
    }
    /**
     * Arguments follow field declaration order, from bookId through free.
     */
    public Chapter(String bookId, String title, String url, String volumeName,
            String slug, Long updatedTime, Boolean downloaded, Boolean locked,
            Integer index, Boolean free) {
        this.bookId = bookId;
        this.title = title;
        this.url = url;
        this.volumeName = volumeName;
        this.slug = slug;
        this.updatedTime = updatedTime;
        this.downloaded = downloaded;
        this.locked = locked;
        this.index = index;
        this.free = free;
    }

    /*
     * RECENT_CONVERSATION unread count, the same field as index.
     */
    public Integer getUnreadCount() {
        return index;
    }
    /**
     * setUnreadCount and setIndex write the same field, so whichever is called last wins.
     */
    public void setUnreadCount(Integer index) {
        this.index = index;
    }
    /*
     * The friend's user id, last message text and its time, the same fields as title, slug and
     * updatedTime.
     */
    public String getFriendId() {
        return title;
    }
    /**
     * Only setters exist for the last message and its time; reading them back goes through getSlug
     * and getUpdatedTime.
     */
    public void setLastMessageShow(String slug) {
        this.slug = slug;
    }
    public void setGmtUpdate(Long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
