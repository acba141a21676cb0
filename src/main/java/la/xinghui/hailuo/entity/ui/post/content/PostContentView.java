package la.xinghui.hailuo.entity.ui.post.content;

import la.xinghui.hailuo.entity.ui.post.PostContentType;

/**
 * 正文所有类型的UI
 */
public class PostContentView {
    /**
     * 类型
     */
    public PostContentType type;

    /**
     * 文本数据
     */
    public BaseContent content;
    /**
     * 图片数据
     */
    public ImageDataView image;
    /**
     * 投票数据
     */
    public VoteDataView vote;
}
