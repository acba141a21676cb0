/*
 * Pool of view holders: release stores one, and get takes one by layout.
 */
package la.xinghui.hailuo.ui.view.viewgroup.recycle;

public interface ViewPool{

    void release(ViewHolder holder);

    ViewHolder get(int layoutId);
}
