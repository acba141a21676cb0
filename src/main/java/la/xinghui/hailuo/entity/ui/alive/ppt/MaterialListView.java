/*
 * Describes one courseware entry in a list: poster, name, page count, PDF id, a processed flag and
 * whether it is a trial item.
 */
package la.xinghui.hailuo.entity.ui.alive.ppt;

import la.xinghui.hailuo.entity.model.Tuple;

public class MaterialListView {

    public String materialId;
    public String poster;
    public String name;
    public int pages = 0;
    public String pdfId;
    public boolean processed = false;

    @Deprecated
    public Tuple creator;

    //是否是试看课件
    public boolean isInDemo = false;


}
