/*
 * Generic tree node for expandable sections: a catalog header, one child item, nested children, an
 * index and an expanded flag.
 */
package la.xinghui.hailuo.entity.ui.album;

import java.util.ArrayList;
import java.util.List;

public class CommonSectionView<T> {
    public CatalogView catalogView;
    public T childItem;
    public List<CommonSectionView<T>> childList = new ArrayList<>();
    public int childIndex;
    public boolean isExpand;
}
