/*
 * Public-field holder for one e-book item in the subscribe e-book list page.
 */
package la.xinghui.hailuo.entity.ui.subscribe;

import la.xinghui.hailuo.entity.ui.YJFile;

public class EBookSubView {
    public String eBookId;
    public String name;
    public YJFile cover;
    public String downloadUrl;
}
