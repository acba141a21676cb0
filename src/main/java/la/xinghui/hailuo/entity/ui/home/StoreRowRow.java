/*
 * Store row listing store entries; the transient head is left out of serialization.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class StoreRowRow {
    public transient Head head;
    public List<StoreHomeView> list;
}
