/*
 * Saves how far a book has been read: the book id, the current chapter id, a finished flag and the
 * time of the last update.
 */
package la.xinghui.repository.entity;

/**
 * 阅读进度表
 * 
 */
public class ReadProgress {

    /**
     * 书籍id
     */
    private String   bookId;
    /**
     * 章节id
     */
    private  String chapterId;
    /**
     * 更新时间
     */
    private Long updatedTime;
    
    private  Boolean finished;
    public ReadProgress() {
        super();
    }
    public String getBookId() {
        return bookId;
    }
    /**
     * Nullable, so unset progress yields null rather than false.
     */
    public Boolean getFinished() {
        return finished;
    }
    public String getChapterId() {
        return chapterId;
    }
    public Long getUpdatedTime() {
        return updatedTime;
    }
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public void setFinished(Boolean finished) {
        this.finished = finished;
    }
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }
    /**
     * Argument order differs from the fields: finished comes before updatedTime, although the
     * fields declare it last.
     */
    public ReadProgress(String bookId, String chapterId, Boolean finished,
            Long updatedTime) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.finished = finished;
        this.updatedTime = updatedTime;
    }
    
}
