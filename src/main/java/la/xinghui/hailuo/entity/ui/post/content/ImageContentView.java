package la.xinghui.hailuo.entity.ui.post.content;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 图文类型UI
 */
public class ImageContentView {
    /**
     * 文本内容
     */
    public BaseContent content;

    /**
     * 图片
     */
    public YJFile image;
}
