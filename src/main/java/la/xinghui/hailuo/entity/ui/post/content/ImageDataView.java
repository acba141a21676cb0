package la.xinghui.hailuo.entity.ui.post.content;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 图集类型UI
 */
public class ImageDataView {
    /**
     * 图片
     */
    public List<YJFile> images;
}
