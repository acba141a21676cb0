package la.xinghui.hailuo.entity.ui.post.content;

/**
 * 标签view
 */
public class TagView {
    /**
     * 标签名
     */
    public String name;
    /**
     * 如果为空，就不作跳转了
     */
    public String action;
}
