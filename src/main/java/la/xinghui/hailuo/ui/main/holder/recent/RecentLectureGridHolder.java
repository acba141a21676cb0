/*
 * Renders a lecture group as one large card for the first lecture, with a two-column grid of the
 * remaining lectures below it. bindRow passes the first item to the inherited bindItem and builds
 * a new RecentLectureItemAdapter over the rest. onCreateViewHolder configures the nested
 * RecyclerView once, when the holder is created.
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

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.GroupLectureItemView;
import la.xinghui.hailuo.entity.ui.home.RecentLectureItem;

public class RecentLectureGridHolder extends RecentLectureHolder {

    public RecentLectureGridHolder(Context context) {
        super(context, R.layout.item_group_recent_lecture_grid);
    }

    /**
     * Half of the screen width after 40dp is removed. On a 1080 px screen where 40dp is 120 px,
     * this gives (1080 - 120) / 2 = 480 px per cell.
     */
    private int computeCellWidth() {
        return Math.round((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(40f)) / 2f);
    }

    @Override
    public void bindRow(BaseHolder holder, GroupLectureItemView data) {
        List<RecentLectureItem> dataList = data.list;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        RecentLectureItem item = dataList.get(0);
        bindItem(holder, item);
        // subList(1, size) is a view of the same list that skips the card item. With a single
        // lecture it is empty and the grid shows nothing.
        List<RecentLectureItem> otherLectures = data.list.subList(1, data.list.size());
        RecyclerView recyclerView = holder.retrieveView(R.id.item_list_rv);
        recyclerView.setAdapter(new RecentLectureItemAdapter(context, otherLectures, computeCellWidth(), false));

    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.retrieveView(R.id.item_list_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The layout manager and decoration are set here rather than in bindRow because
        // addItemDecoration adds another decoration on each call, which would stack spacing on
        // every rebind.
        recyclerView.addItemDecoration(new GlueGridSpacingItemDecoration(2, PixelUtils.dp2px(8f), PixelUtils.dp2px(12f), false));
        return holder;
    }
}
