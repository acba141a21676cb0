/*
 * Data for one e-book entry: id, download URL, name and cover.
 */
package la.xinghui.hailuo.entity.ui.study;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 电子杂志
 */
public class EBookSubView {

    public String eBookId;
    public String downloadUrl;
    public String name;
    public YJFile cover;

}
