/*
 * Stores one chapter row of a book: the book fingerprint id, title, URL, page count, creation and
 * update times, and a sort order. sortOrder is a Long while pageCount is an Integer, and every
 * field is a nullable wrapper.
 */
package la.xinghui.repository.entity;

/**
 * 章节表
 */
public class ChapterRecord {
    /**
     * book指纹
     */
    private String bookId;
    /**
     * 章节名称
     */
    private String title;
    /**
     * 章节链接
     */
    private String url;

    private Integer pageCount;

    /**
     * Creation and update times are Long values set by callers; this class never fills them
     * itself.
     */
    private Long createdTime;
    private Long updatedTime;
    /**
     * 章节序号
     */
    private Long sortOrder;

    public ChapterRecord() {
        super();
    }

    public String getUrl() {
        return url;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public Long getUpdatedTime() {
        return updatedTime;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    /**
     * The sort order gives the chapter's position; it is a nullable Long, so comparisons need a
     * null check.
     */
    public Long getSortOrder() {
        return sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Parameters follow declaration order, with pageCount between url and the two times, and
     * sortOrder last.
     */
    public ChapterRecord(String bookId, String title, String url,
            Integer pageCount, Long createdTime, Long updatedTime, Long sortOrder) {
        this.bookId = bookId;
        this.title = title;
        this.url = url;
        this.pageCount = pageCount;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.sortOrder = sortOrder;
    }

}
