/*
 * Records that a book was saved as a favourite: its name, its author, when it was added and when
 * it was last read. Both times are nullable Long values set by callers; nothing here orders or
 * updates them.
 */
package la.xinghui.repository.entity;

/**
 * 收藏记录表
 * 
 */
public class Favorite {
    /**
     * 书名
     */
    private String bookName;
    /**
     *作者
     */
    private String author;
    /**
     * 收藏时间
     */
    private Long addedTime;
    /**
     * 最后阅读时间
     */
    private Long lastReadTime;
    public Favorite() {
        super();
    }
    public Long getAddedTime() {
        return addedTime;
    }
    public String getBookName() {
        return bookName;
    }
    public Long getLastReadTime() {
        return lastReadTime;
    }
    public String getAuthor() {
        return author;
    }
    public void setAddedTime(Long addedTime) {
        this.addedTime = addedTime;
    }
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    public void setLastReadTime(Long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    /**
     * Arguments follow declaration order, with addedTime before lastReadTime.
     */
    public Favorite(String bookName, String author, Long addedTime,
            Long lastReadTime) {
        this.bookName = bookName;
        this.author = author;
        this.addedTime = addedTime;
        this.lastReadTime = lastReadTime;
    }
    

}
