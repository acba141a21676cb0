/*
 * Carries a chapter's text together with book metadata: author, volume, title, cover URL, intro,
 * status, category, tags, last chapter, update time, word count, neighbouring chapter ids, source
 * site, language and remark. Every value is a String, including the update time and the word
 * count, so no parsing happens here. The constructor fills every field in declaration order.
 * getOrgColor and getOrgLogo read remark and language back under card names.
 */
package la.xinghui.repository.entity;

/**
 * 章节內容表
 */
public class ChapterContent {
    /**
     * bookid
     */
    private String bookId;
    /**
     * 作者
     */
    private String author;
    /**
     * 分卷
     */
    private String volume;
    /**
     * 章节标题
     */
    private String title;
    /**
     * 封面地址
     */
    private String coverUrl;
    /**
     * 简介
     */
    private String intro;
    /**
     * 章节状态
     */
    private String status;
    /**
     *  章节分类
     */
    private String category;
    /**
     * 标签
     */
    private String tags;
    /**
     * 最后一章
     */
    private String lastChapter;
    /**
     * 更新时间
     */
    private String updatedAt;
    /**
     * 单词数量
     */
    private String wordCount;
    /**
     * 内容
     */
    private String content;
    /**
     * 上一章
     */
    private String prevChapterId = null;
    /**
     * 下一章
     */
    private String nextChapterId = null;
    /**
     * 来源网站
     */
    private String sourceSite;
    /**
     * 语言
     */
    private String language;
    /**
     * 备注
     */
    private String remark;
    /**
     * The no-argument form leaves every field null; prevChapterId and nextChapterId start null
     * explicitly, meaning there is no neighbour until one is set.
     */
    public ChapterContent() {
        super();
    }
    /**
     * The update time is a string, unlike the Long timestamps in the other entities.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }
    public String getAuthor() {
        return title;
    }
    public String getCategory() {
        return category;
    }
    public String getStatus() {
        return status;
    }
    public String getCoverUrl() {
        return coverUrl;
    }
    /**
     * Null means there is no known previous chapter.
     */
    public String getPrevChapterId() {
        return prevChapterId;
    }
    /**
     * Null means there is no known next chapter, so callers moving forward should check it before
     * loading.
     */
    public String getNextChapterId() {
        return nextChapterId;
    }
    public String getVolume() {
        return volume;
    }
    public String getRemark() {
        return remark;
    }
    public String getLanguage() {
        return language;
    }
    public String getTitle() {
        return author;
    }
    /**
     * Tags are held as one string; any splitting into separate tags happens outside this class.
     */
    public String getTags() {
        return tags;
    }
    /**
     * Holds the whole chapter body as a single string.
     */
    public String getContent() {
        return content;
    }
    public String getSourceSite() {
        return sourceSite;
    }
    public String getIntro() {
        return intro;
    }
    public String getBookId() {
        return bookId;
    }
    public String getLastChapter() {
        return lastChapter;
    }
    /**
     * The word count is kept as text, so any arithmetic needs the caller to parse it first.
     */
    public String getWordCount() {
        return wordCount;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setTitle(String author) {
        this.author = author;
    }
    public void setTags(String tags) {
        this.tags = tags;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setSourceSite(String sourceSite) {
        this.sourceSite = sourceSite;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    /**
     * bookId is the only link from this content back to its book; no reference to a book object is
     * held.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }
    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    public void setAuthor(String title) {
        this.title = title;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public void setPrevChapterId(String prevChapterId) {
        this.prevChapterId = prevChapterId;
    }
    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }
    public void setVolume(String volume) {
        this.volume = volume;
    }
    /**
     * Takes eighteen arguments in field declaration order; because every parameter is a String,
     * passing two of them in the wrong order still compiles without error.
     */
    public ChapterContent(String bookId, String author, String volume,
            String title, String coverUrl, String intro, String status,
            String category, String tags, String lastChapter, String updatedAt,
            String wordCount, String content, String prevChapterId,
            String nextChapterId, String sourceSite, String language,
            String remark) {
        this.bookId = bookId;
        this.author = author;
        this.volume = volume;
        this.title = title;
        this.coverUrl = coverUrl;
        this.intro = intro;
        this.status = status;
        this.category = category;
        this.tags = tags;
        this.lastChapter = lastChapter;
        this.updatedAt = updatedAt;
        this.wordCount = wordCount;
        this.content = content;
        this.prevChapterId = prevChapterId;
        this.nextChapterId = nextChapterId;
        this.sourceSite = sourceSite;
        this.language = language;
        this.remark = remark;
    }

    /*
     * Organisation colour and logo of the card, kept in remark and language.
     */
    public String getOrgColor() {
        // The colour comes from remark, so setRemark changes it too.
        return remark;
    }
    public String getOrgLogo() {
        // The logo comes from language, so setLanguage changes it too.
        return language;
    }
}
