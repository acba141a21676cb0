/*
 * Hot topic entry: title, action link and a latest flag.
 */
package la.xinghui.hailuo.entity.ui.home;

public class HotTopicView {
    public String topicId;
    public String title;
    public String actionUrl;
    public boolean latest = false;//是否最新
}
