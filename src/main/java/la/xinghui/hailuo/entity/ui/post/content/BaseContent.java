package la.xinghui.hailuo.entity.ui.post.content;

import la.xinghui.hailuo.entity.ui.Link;

/**
 * 正文文字UI
 */
public class BaseContent {
    /**
     * 内容文字
     */
    public String text;
    /**
     * 链接跳转
     */
    public Link link;

    /**
     * 正文标签
     */
    public TagView tag;
}
