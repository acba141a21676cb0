/*
 * Forwarded-content entry: its own content and source plus the forwarded images and text.
 */
package la.xinghui.hailuo.entity.ui.home.style;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 转发的内容
 */
public class Style7View extends StyleBaseView {
    public String content;
    public String source;
    /**
     * 要转发的图片
     */
    public List<YJFile> refImages;
    /**
     * 要转发的内容
     */
    public String refContent;
}
