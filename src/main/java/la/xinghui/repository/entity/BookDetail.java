/*
 * Describes one book for display: its name, author, cover, summary, category, serial status and
 * last chapter, plus Boolean flags for finished and favourite. All fields are nullable wrappers
 * with no defaults, so a bean made by the no-argument constructor has every field null until it is
 * set.
 */
package la.xinghui.repository.entity;

/**
 * 书籍
 * 
 */
public class BookDetail {
    /**
     * 书籍名称
     */
    private String name;
    /**
     * 书籍状态:完本/连载
     */
    private String status;
    /**
     * 最后一章
     */
    private String lastChapter;
    /**
     * 书籍分类
     */
    private String category;
    /**
     * 书籍简介
     */
    private String summary;
    /**
     * 是否完毕
     */
    private Boolean finished;
    /**
     * 书籍作者
     */
    private String author;
    /**
     * 书籍封面
     */
    private String cover;
    /**
     * 是否收藏
     */
    private Boolean favorite;
    public BookDetail() {
        super();
    }
    public String getName() {
        return name;
    }
    public String getStatus() {
        return status;
    }
    public String getLastChapter() {
        return lastChapter;
    }
    public String getCategory() {
        return category;
    }
    public String getSummary() {
        return summary;
    }
    /**
     * Returns the Boolean wrapper, which may be null; unboxing it in a condition throws
     * NullPointerException when the flag was never set.
     */
    public Boolean getFinished() {
        return finished;
    }
    public String getAuthor() {
        return author;
    }
    public String getCover() {
        return cover;
    }
    public Boolean getFavorite() {
        return favorite;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    /**
     * The status text and the finished flag are stored independently; setting one does not update
     * the other.
     */
    public void setFinished(Boolean finished) {
        this.finished = finished;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }
    /**
     * Arguments come in a different order from the field declarations, starting with author and
     * cover; the two Boolean flags come last, finished before favorite.
     */
    public BookDetail(String author, String cover, String name, String summary,
            String category, String status, String lastChapter, Boolean finished,
            Boolean favorite) {
        this.author = author;
        this.cover = cover;
        this.name = name;
        this.summary = summary;
        this.category = category;
        this.status = status;
        this.lastChapter = lastChapter;
        this.finished = finished;
        this.favorite = favorite;
    }

    
}
