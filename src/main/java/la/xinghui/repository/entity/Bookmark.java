/*
 * Records one bookmark: a numeric id, the name of the chapter it points into, a free-text note and
 * a page offset within that chapter. All fields are nullable and are set either together by the
 * four-argument constructor or one by one through the setters.
 */
package la.xinghui.repository.entity;

/**
 * 书签表
 */
public class Bookmark {
    /**
     * 书签id
     */
    private Long bookmarkId;
    /**
     * 章节名称
     */
    private String chapterName;
    /**
     * 备注
     */
    private String note;
    /**
     * 章节页數
     */
    private Integer offset;
    public Bookmark() {
        super();
    }
    public Integer getOffset() {
        return offset;
    }
    public Long getBookmarkId() {
        return bookmarkId;
    }
    public String getChapterName() {
        return chapterName;
    }
    public String getNote() {
        return note;
    }
    public void setOffset(Integer offset) {
        this.offset = offset;
    }
    public void setBookmarkId(Long bookmarkId) {
        this.bookmarkId = bookmarkId;
    }
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public Bookmark(Long bookmarkId, String chapterName, String note,
            Integer offset) {
        this.bookmarkId = bookmarkId;
        this.chapterName = chapterName;
        this.note = note;
        this.offset = offset;
    }

}
