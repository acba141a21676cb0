/*
 * One vote choice with its display name and vote count.
 */
package la.xinghui.hailuo.entity.ui.topic;

public class Option {

    public String name;

    /**
     * 选项投票数量
     */
    public int count;
}
