/*
 * Holds a course's parts together with a list of TreeNode items.
 */
package la.xinghui.hailuo.entity.ui.college;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.view.tree.TreeNode;

public class CourseScheduleView {

    public List<CoursePartView> parts;

    public ArrayList<TreeNode> nodes;
}
