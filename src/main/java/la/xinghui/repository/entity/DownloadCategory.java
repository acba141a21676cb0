/*
 * Describes one download category: a string id, name, description, icon, display order, item
 * count, and creation and update times. It is the target of DownloadRecord's category relation,
 * which loads it by categoryId through the category DAO.
 */
package la.xinghui.repository.entity;

/**
 * 下載分類表
 * 
 */
public class DownloadCategory {
    /**
     * 分类id
     */
    private String categoryId;
    /**
     * 分类名称
     */
    private String name;
    /**
     * 分类描述
     */
    private String description;
    /**
     * 顺序
     */
    private Integer sortOrder;
    /**
     * 分类图标
     */
    private String  icon;
    /**
     * 数量
     */
    private Integer count;
    /**
     * 创建时间
     */
    private Long createdTime;
    /**
     * 修改时间
     */
    private Long updatedTime;
    public DownloadCategory() {
        super();
    }
    public String getIcon() {
        return icon;
    }
    /**
     * This id is the key that DownloadRecord passes to the category DAO's load call.
     */
    public String getCategoryId() {
        return categoryId;
    }
    public String getDescription() {
        return description;
    }
    /**
     * The sort order is a nullable Integer, so a null value must be handled before sorting or
     * unboxing.
     */
    public Integer getSortOrder() {
        return sortOrder;
    }
    public String getName() {
        return name;
    }
    public Long getUpdatedTime() {
        return updatedTime;
    }
    /**
     * The count is stored as set; it is not recomputed from download records here.
     */
    public Integer getCount() {
        return count;
    }
    public Long getCreatedTime() {
        return createdTime;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }
    public void setCount(Integer count) {
        this.count = count;
    }
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }
    /**
     * Parameter order differs from the fields: icon comes before sortOrder, although the icon
     * field is declared after it.
     */
    public DownloadCategory(String categoryId, String name, String description,
            String icon, Integer sortOrder, Integer count, Long createdTime,
            Long updatedTime) {
        this.categoryId = categoryId;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.sortOrder = sortOrder;
        this.count = count;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

}
