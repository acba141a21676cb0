/*
 * Binds a row of lecture series shown as a horizontal strip, plus a more link that opens the
 * series web page. onCreateViewHolder sets up the strip's layout, divider and scrolling once per
 * holder. Each bind then wraps the series in cells and gives the strip a new adapter. Each cell
 * sizes its cover so that about 2.2 cells fit across the screen, takes its height from the poster
 * ratio, and opens its action url on tap when one is set.
 */
package la.xinghui.hailuo.ui.lecture.all.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.rv.RVBaseAdapter;
import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.lecture.LectureSeriesListView;

public class LectureSerialsHolder extends BaseItemHolder<ListLectureResponse.LectureSerialsView> {

    public LectureSerialsHolder(Context context) {
        super(context, R.layout.item_lecture_serials_list);
    }

    private void onMoreClick(View view) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.lectureSeriesUrl);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull ListLectureResponse.LectureSerialsView data) {
        holder.retrieveView(R.id.more_view).setOnClickListener(this::onMoreClick);

        RecyclerView listRv = (RecyclerView) holder.retrieveView(R.id.list_rv);
        // With a null list no cells are built, and the strip keeps whatever adapter it had before.
        if (data.list == null) {
            return;
        }

        List<LectureSeriesCell> cells = new ArrayList<>();
        for (LectureSeriesListView series : data.list) {
            cells.add(new LectureSeriesCell(context, series));
        }
        // A fresh adapter on each bind, so the strip shows exactly this row's series.
        RVBaseAdapter mAdapter = new RVSimpleAdapter();
        mAdapter.addAll(cells);
        listRv.setAdapter(mAdapter);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);

        RecyclerView listRv = (RecyclerView) holder.retrieveView(R.id.list_rv);
        // Done here rather than in onBindViewHolder, because RecyclerView keeps every decoration
        // added and one per bind would pile up. This gives a 15dp divider between cells and 15dp
        // before the first cell.
        listRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.serials_divider_color)
                .size(PixelUtils.dp2px(15))
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .build());
        // Nested scrolling is turned off so the horizontal strip takes no part in the outer list's
        // nested scroll.
        listRv.setNestedScrollingEnabled(false);
        listRv.setHasFixedSize(true);
        listRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        return holder;
    }

    private static class LectureSeriesCell extends RVBaseCell<LectureSeriesListView> {

        private LectureSeriesListView series;

        public LectureSeriesCell(Context context, LectureSeriesListView series) {
            super(context, series);
            this.series = series;
        }

        private int getItemWidth() {
            // The screen width minus three 15dp gaps, divided by 2.2 and rounded. A 1080px screen
            // at density 3 gives (1080 - 135) / 2.2 = 429.5, which rounds to 430px.
            return Math.round((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(15) * 3) / 2.2f);
        }

        private void onItemClick(View view) {
            SysUtils.sendUrlIntent(context, mData.action);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position) {
            holder.getSimpleDrawView(R.id.cover_view).setImageURI(YJFile.getUrl(mData.poster));
            ViewGroup.LayoutParams layoutParams = holder.getSimpleDrawView(R.id.cover_view).getLayoutParams();
            // The height is recomputed from this cell's ratio on every bind, because a holder
            // created for one series can be bound to another. A width of 430 with a ratio of 0.75
            // gives 573.
            layoutParams.height = Math.round(layoutParams.width / mData.getPosterRatio());
            holder.getSimpleDrawView(R.id.cover_view).setLayoutParams(layoutParams);
            // With an empty action the click listener is cleared here.
            if (!TextUtils.isEmpty(mData.action)) {
                holder.itemView.setOnClickListener(this::onItemClick);
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lecture_serial, parent, false));

            ViewGroup.LayoutParams layoutParams = holder.getSimpleDrawView(R.id.cover_view).getLayoutParams();
            layoutParams.width = getItemWidth();
            // The width is fixed here at creation and reused by every later bind of this holder.
            layoutParams.height = Math.round(layoutParams.width / series.getPosterRatio());
            return holder;
        }

        @Override
        public int getItemType() {
            // Every cell reports type 0, so all series cells share one pool of holders.
            return 0;
        }
    }
}
