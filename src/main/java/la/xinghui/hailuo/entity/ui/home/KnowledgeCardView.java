/*
 * Knowledge card display model built on StyleBaseView, carrying text fields plus an integer
 * colorType.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.home.style.StyleBaseView;

public class KnowledgeCardView extends StyleBaseView{
    public String cardId;
    public String tagTitle;
    public String content;
    public String dateStr;
    public String ref;
    public String title;

    /**
     * 颜色样式
     */
    public int colorType;
}
