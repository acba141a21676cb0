/*
 * Adapts a list of CourseChapterView items to a RecyclerView through BaseRecvQuickAdapter, giving
 * it the context, the chapter list and the layout resource used for each row.
 */
package la.xinghui.hailuo.ui.college.course;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class CourseItemAdapter extends BaseRecvQuickAdapter<CourseChapterView> {
    public CourseItemAdapter(Context context, String classId, List<CourseChapterView> chapters) {
        super(context, chapters, 2131558798);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void convert(BaseViewHolder helper, CourseChapterView item, int position) {

    }
}
