/*
 * Article-style entry with content text, source and a list of image files.
 */
package la.xinghui.hailuo.entity.ui.home.style;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 文章
 */
public class Style6View extends StyleBaseView {
    public String content;
    public String source;
    public List<YJFile> images;
}
