/*
 * Base for timeline entries, giving each a date number and a url.
 */
package la.xinghui.hailuo.entity.ui.home;

public class TimelineView {
    public long date;
    public String url;
}
