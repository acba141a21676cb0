/*
 * Binds a part row of the course tree, showing the part title and an arrow whose rotation is the
 * reverse of the catalog row: 0 degrees when expanded and 180 when collapsed. The views are found
 * once in the constructor and reused on every bind.
 */
package la.xinghui.hailuo.ui.college.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.college.CoursePartView;
import la.xinghui.hailuo.ui.view.tree.ItemToggler;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeNode;

public class CoursePartViewHolder extends TreeItemHolder<CoursePartView> {
    private TextView partTitleView;
    private ImageView arrowView;

    public CoursePartViewHolder(ItemToggler toggler, View itemView) {
        super(toggler, itemView);
        ImageView expandIV = (ImageView) itemView.findViewById(R.id.iv_expand);
        partTitleView = (TextView) itemView.findViewById(R.id.tv_part_title);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
    }

    @Override
    public void bind(TreeNode<CoursePartView> node) {
        // Both branches set the rotation, so a recycled row never keeps another node's angle.
        if(node.expanded) {
            arrowView.setRotation(0f);
        }else {
            arrowView.setRotation(180f);
        }
        partTitleView.setText(node.value.part);
    }

    @Override
    protected View getClickView() {
        // The whole row is handed to the base holder as its click target.
        return itemView;
    }
}
