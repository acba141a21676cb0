/*
 * One adapter entry: type picks the view, data holds its payload.
 */
package la.xinghui.hailuo.entity.ui.home;

public class HomeItem {
    public Head head;
    public Foot foot;
    public int type;
    public Object data;
}
