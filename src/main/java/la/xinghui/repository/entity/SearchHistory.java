/*
 * Keeps one search history entry: its id, keyword, result type and count, a pinned flag, the
 * number of times it was searched, and the first and last search times. Counters and times are
 * stored as given, so a repeated search changes them only when a caller sets new values.
 */
package la.xinghui.repository.entity;

/**
 * 搜索历史表
 * 
 */
public class SearchHistory {
    /**
     * 历史id
     */
    private Long    historyId;
    /**
     * 搜索关键字
     */
    private String  keyword;
    /**
     * 搜索结果类型
     */
    private String  resultType;
    /**
     * 搜索结果数量
     */
    private Long    resultCount;

    /**
     * 是否置顶
     */
    private Boolean pinned;
    /**
     * 搜索次数
     */
    private Integer hitCount;
   
    /**
     * 第一次搜索时间
     */
    private Long firstSearchedTime;
    /**
     * 上次搜索时间
     */
    private Long  lastSearchedTime;
    public SearchHistory() {
        super();
    }
    public Long getFirstSearchedTime() {
        return firstSearchedTime;
    }
    public String getResultType() {
        return resultType;
    }
    public Long getLastSearchedTime() {
        return lastSearchedTime;
    }
    public Long getHistoryId() {
        return historyId;
    }
    /**
     * Pinned may be null, which a caller must handle separately from false before unboxing.
     */
    public Boolean getPinned() {
        return pinned;
    }
    public String getKeyword() {
        return keyword;
    }
    /**
     * The hit count is an Integer while resultCount is a Long; both may be null.
     */
    public Integer getHitCount() {
        return hitCount;
    }
    public Long getResultCount() {
        return resultCount;
    }
    public void setFirstSearchedTime(Long firstSearchedTime) {
        this.firstSearchedTime = firstSearchedTime;
    }
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
    public void setLastSearchedTime(Long lastSearchedTime) {
        this.lastSearchedTime = lastSearchedTime;
    }
    public void setHistoryId(Long historyId) {
        this.historyId = historyId;
    }
    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * The count is replaced as a whole; incrementing means reading getHitCount, adding one and
     * writing the result back, so 3 becomes 4.
     */
    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }
    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }
    /**
     * Parameter order differs from the fields: resultCount comes last, after the two times,
     * although it is declared fourth.
     */
    public SearchHistory(Long historyId, String keyword, String resultType,
            Boolean pinned, Integer hitCount, Long firstSearchedTime,
            Long lastSearchedTime, Long resultCount) {
        this.historyId = historyId;
        this.keyword = keyword;
        this.resultType = resultType;
        this.pinned = pinned;
        this.hitCount = hitCount;
        this.firstSearchedTime = firstSearchedTime;
        this.lastSearchedTime = lastSearchedTime;
        this.resultCount = resultCount;
    }

    

}
