/*
 * One vote choice with its text, rate and whether it is selected.
 */
package la.xinghui.hailuo.entity.ui.post.content;

/**
 * 选项
 */
public class VoteOption {
    public String option;
    public int rate;
    public boolean isSelected = false;
}
