/*
 * Row of ad items; footPadding starts true.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class AdvRow {
        public boolean footPadding = true;
        public List<AdvItemView> list;
    }
