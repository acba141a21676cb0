/*
 * Base for styled timeline entries, adding a header on top of date and url.
 */
package la.xinghui.hailuo.entity.ui.home.style;

import la.xinghui.hailuo.entity.ui.home.TimelineView;

public class StyleBaseView extends TimelineView {
    public HeaderView header;
}
