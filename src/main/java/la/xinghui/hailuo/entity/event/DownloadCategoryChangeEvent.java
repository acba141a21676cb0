/*
 * Holds one category id string, which the constructor stores without checking.
 */
package la.xinghui.hailuo.entity.event;

public class DownloadCategoryChangeEvent {
    public String categoryId;

    public DownloadCategoryChangeEvent(String categoryId) {
        this.categoryId = categoryId;
    }
}
