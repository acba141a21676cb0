/*
 * Shows every lecture in the group as equal cells in a two-column grid, with no featured first
 * card. The nested RecyclerView is set up once in onCreateViewHolder. bindRow only swaps in a new
 * RecentLectureItemAdapter for the current data.
 */
package la.xinghui.hailuo.ui.main.holder.recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.GlueGridSpacingItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.GroupLectureItemView;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;

public class RecentLectureListHolder extends BaseRowHolder<GroupLectureItemView> {

    public RecentLectureListHolder(Context context) {
        super(context, R.layout.item_group_recent_lecture_list);
    }


    /**
     * Same formula as the grid holder: screen width minus 40dp, halved and rounded. For example,
     * (1080 - 120) / 2 = 480 px when 40dp is 120 px.
     */
    private int computeCellWidth() {
        return Math.round((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(40f)) / 2f);
    }

    @Override
    public void bindRow(BaseHolder holder, @NonNull GroupLectureItemView data) {
        RecyclerView recyclerView = holder.retrieveView(R.id.item_list_rv);
        recyclerView.setAdapter(new RecentLectureItemAdapter(context, data.list, computeCellWidth(), false));
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.retrieveView(R.id.item_list_rv);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off for the inner grid, so the enclosing list handles the
        // scroll gesture.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GlueGridSpacingItemDecoration(2, PixelUtils.dp2px(8f), PixelUtils.dp2px(12f), false));
        return holder;
    }
}
