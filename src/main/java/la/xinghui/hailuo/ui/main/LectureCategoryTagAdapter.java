/*
 * Supplies a FlowLayout with one tag view per LectureCategoryItem, each inflated from
 * item_home_lecture_category and showing the category name in tv_title.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.LectureCategoryItem;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagAdapter;

public class LectureCategoryTagAdapter extends TagAdapter<LectureCategoryItem> {
    private Context context;

    public LectureCategoryTagAdapter(Context context, List<LectureCategoryItem> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, LectureCategoryItem o) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_lecture_category, parent, false);
        LectureCategoryItem item = getItem(position);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(item.name);
        return view;
    }

}
