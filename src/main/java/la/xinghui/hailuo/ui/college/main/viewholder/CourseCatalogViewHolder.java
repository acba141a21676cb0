/*
 * Binds a catalog row of the course tree, showing the node's title and turning the arrow to 180
 * degrees when the node is expanded and to 0 when it is collapsed. Both views are looked up once
 * in the constructor and reused on every bind.
 */
package la.xinghui.hailuo.ui.college.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.college.CourseCatalogView;
import la.xinghui.hailuo.ui.view.tree.ItemToggler;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeNode;

public class CourseCatalogViewHolder extends TreeItemHolder<CourseCatalogView> {
    private TextView titleView;
    private ImageView arrowView;

    public CourseCatalogViewHolder(ItemToggler toggler, View itemView) {
        super(toggler, itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_chapter);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
    }

    @Override
    public void bind(TreeNode<CourseCatalogView> node) {
        // Both branches set the rotation, so a recycled row never keeps the angle left by an
        // earlier node.
        if(node.expanded) {
            arrowView.setRotation(180f);
        }else {
            arrowView.setRotation(0f);
        }
        titleView.setText(node.value.title);
    }

    @Override
    protected View getClickView() {
        return itemView;
    }
}
