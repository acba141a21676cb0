/*
 * Spaces a three-column grid so that cells get equal gaps between them and none at the outer
 * edges, with a top gap on every row but the first.
 */
package la.xinghui.hailuo.ui.main;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.app.AppConstants;

public class NineGridItemDecoration extends RecyclerView.ItemDecoration {

    /* 列数 */
    private int spanCount = 3;
    /* 横向、纵向间距 */
    private int spacing = AppConstants.defaultPadding;


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        int column = position % spanCount; // item column

        // item向两边靠拢
        outRect.left = column * spacing / spanCount;
        // With spacing s, column 0 gets 0 on the left and 2s/3 on the right, column 1 gets s/3 on
        // each side, and column 2 gets 2s/3 on the left and 0 on the right.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position > column) { // item top
            outRect.top = spacing;
        }
    }

}
