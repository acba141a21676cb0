package la.xinghui.hailuo.ui.view.tree;

/**
 * Positions are visible tree rows, already adjusted for any holder offset.
 */
public interface ItemToggler {
    /**
     * 切换展开收起
     * @param position
     * @return 返回true是展开，返回false是收起
     */
    boolean toggle(int position);
}
