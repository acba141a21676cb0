/*
 * Describes a book source site: its name, home, search and icon URLs, character encoding, group,
 * comment, and flags for enabling the source and its explore feature. The same nine fields are
 * also exposed under USER_INFO column names, so one instance can be filled as a user record. Each
 * alias reads and writes the field behind its book-source counterpart, so a change made through
 * one name shows through the other.
 */
package la.xinghui.repository.entity;

/**
 * 書源表
 * 
 */
public class BookSource {
    /**
     * 源名称
     */
    private String siteName;
    /**
     * 地址
     */
    private String siteUrl;
    /**
     * 搜索地址
     */
    private String searchUrl;
    /**
     * 图标地址
     */
    private String iconUrl;
    /**
     * 源网站编码
     */
    private String encoding;
    /**
     * 书源分组
     */
    private String group;
    /**
     * 备注
     */
    private String comment;
    /**
     * 启用
     */
    private Boolean enabled;
    /**
     * 启用發現
     */
    private Boolean exploreEnabled;
    public BookSource() {
        super();
    }
    public String getIconUrl() {
        return iconUrl;
    }
    public String getGroup() {
        return group;
    }
    public String getComment() {
        return comment;
    }
    public String getSearchUrl() {
        return searchUrl;
    }
    /**
     * Returns the encoding name as stored; no charset lookup or validation happens in this class.
     */
    public String getEncoding() {
        return encoding;
    }
    /**
     * May be null when unset, so callers that unbox it need a null check first.
     */
    public Boolean getEnabled() {
        return enabled;
    }
    public String getSiteName() {
        return siteName;
    }
    public String getSiteUrl() {
        return siteUrl;
    }
    public Boolean getExploreEnabled() {
        return exploreEnabled;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public void setGroup(String group) {
        this.group = group;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
    public void setExploreEnabled(Boolean exploreEnabled) {
        this.exploreEnabled = exploreEnabled;
    }
    /**
     * Parameters follow field declaration order, which matches the USER_INFO column order given
     * below, so the same call can build either kind of record.
     */
    public BookSource(String siteName, String siteUrl, String searchUrl,
            String iconUrl, String encoding, String group, String comment,
            Boolean enabled, Boolean exploreEnabled) {
        this.siteName = siteName;
        this.siteUrl = siteUrl;
        this.searchUrl = searchUrl;
        this.iconUrl = iconUrl;
        this.encoding = encoding;
        this.group = group;
        this.comment = comment;
        this.enabled = enabled;
        this.exploreEnabled = exploreEnabled;
    }

    /*
     * USER_INFO column names for the same fields, in column order: userid, username, nickname,
     * avatarurl, orgname, department, mobile, s, vip (UserInfoDao).
     */
    public String getUserid() {
        return siteName;
    }
    public void setUserid(String siteName) {
        this.siteName = siteName;
    }
    /**
     * Username lives in siteUrl, so setting a source URL overwrites it.
     */
    public String getUsername() {
        return siteUrl;
    }
    public void setUsername(String siteUrl) {
        this.siteUrl = siteUrl;
    }
    public String getNickname() {
        return searchUrl;
    }
    public void setNickname(String searchUrl) {
        this.searchUrl = searchUrl;
    }
    public String getAvatarurl() {
        return iconUrl;
    }
    public void setAvatarurl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public String getOrgname() {
        return encoding;
    }
    public void setOrgname(String encoding) {
        this.encoding = encoding;
    }
    public String getDepartment() {
        return group;
    }
    public void setDepartment(String group) {
        this.group = group;
    }
    /**
     * Mobile number shares the comment field; editing a source's comment replaces it.
     */
    public String getMobile() {
        return comment;
    }
    public void setMobile(String comment) {
        this.comment = comment;
    }
    /**
     * The s flag is the enabled field.
     */
    public Boolean getS() {
        return enabled;
    }
    public void setS(Boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * VIP status reuses exploreEnabled, the last of the nine fields.
     */
    public Boolean getVip() {
        return exploreEnabled;
    }
    public void setVip(Boolean exploreEnabled) {
        this.exploreEnabled = exploreEnabled;
    }
}
