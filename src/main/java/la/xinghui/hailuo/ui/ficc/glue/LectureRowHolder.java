/*
 * Shows an EliteLecturePostRow as a vertical list filled by EliteQaItemAdapter. onCreateViewHolder
 * sets up the inner RecyclerView once per view with a linear layout and a divider, and bindRow
 * puts in a new adapter over the row's list each time the row is bound.
 */
package la.xinghui.hailuo.ui.ficc.glue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.EliteLecturePostRow;
import la.xinghui.hailuo.ui.ficc.EliteQaItemAdapter;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;

public class LectureRowHolder extends BaseRowHolder<EliteLecturePostRow> {
    public LectureRowHolder(Context context) {
        super(context, R.layout.fiiic_lecture_block);
    }

    @Override
    public void bindRow(BaseHolder holder, @NonNull EliteLecturePostRow row) {
        RecyclerView recyclerView = holder.retrieveView(R.id.elite_qa_list);
        // A new adapter per bind, so nothing carries over from the row this view showed before.
        EliteQaItemAdapter adapter = new EliteQaItemAdapter(context, row.list);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView lectureRv = holder.retrieveView(R.id.elite_qa_list);
        // The inner list takes no part in nested scrolling, and its size does not depend on
        // adapter content changes.
        lectureRv.setNestedScrollingEnabled(false);
        lectureRv.setHasFixedSize(true);
        lectureRv.setLayoutManager(new LinearLayoutManager(context));
        // Every divider is 18dp whatever its position, drawn in rect_item_divide_color.
        lectureRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.rect_item_divide_color)
                .sizeProvider((position, outRect) -> PixelUtils.dp2px(18))
                .build());
        return holder;
    }



}
