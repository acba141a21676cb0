/*
 * Shows a lecture group as a horizontally paged grid with four lectures per page and a page
 * indicator. onCreateViewHolder sizes the RecyclerView for two rows of cells, installs the paging
 * layout manager and decoration, and links page changes to the indicator. bindRow then supplies
 * the adapter and the page count. Cell width and height both derive from the screen width and
 * horizontalSpacing.
 */
package la.xinghui.hailuo.ui.main.holder.recent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.rv.PageGridDividerItemDecoration;
import com.avoscloud.leanchatlib.view.rv.PagerGridLayoutManager;
import com.avoscloud.leanchatlib.view.viewpage.YStickIndicator;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.GroupLectureItemView;
import la.xinghui.hailuo.entity.ui.home.RecentLectureItem;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;

public class RecentLecturePagerHolder extends BaseRowHolder<GroupLectureItemView> {

    /**
     * Spacings and paddings in pixels, converted once per holder. They feed the decoration and
     * both size computations.
     */
    private int horizontalSpacing = PixelUtils.dp2px(10f);
    private int verticalSpacing = PixelUtils.dp2px(8f);
    private int paddingTop = PixelUtils.dp2px(2f);
    private int paddingBottom = PixelUtils.dp2px(2f);


    public RecentLecturePagerHolder(Context context) {
        super(context, R.layout.item_group_recent_lecture_pager);
    }


    /**
     * Height of one cell is the 16:9 poster over the cell width, plus 80dp of text and the bottom
     * padding. At 1080 px wide and 3 px per dp, spacing is 30 px, so 1080 - 90 = 990. Then 990 /
     * 2.1 ≈ 471.4, and the poster is 471.4 / 1.778 ≈ 265. Adding 240 and 6 gives 511 px.
     */
    private int computeItemHeight(Context context) {
        int cardRatio = 16;
        int cardResRatio = 9;

        int cellWidth = Math.round(ScreenUtils.getScreenWidth(context) * 1f - 3 * horizontalSpacing);
        float whRatio = cardRatio * 1f / cardResRatio;
        float pageWidth = cellWidth * 1f / 2.1f;
        //主要卡片图片是16：9，要用卡片宽度换算出高度
        int imgHeight = Math.round(pageWidth / whRatio);
        int textHeight = PixelUtils.dp2px(80f);
        return imgHeight + textHeight + paddingBottom;
    }

    /**
     * The same width used in computeItemHeight, rounded: 990 / 2.1 rounds to 471 px in the example
     * above.
     */
    private int computeCellWidth(Context context) {
        return Math.round((ScreenUtils.getScreenWidth(context) - 3 * horizontalSpacing) * 1f / 2.1f);
    }

    @Override
    public void bindRow(BaseHolder holder, GroupLectureItemView data) {
        List<RecentLectureItem> dataList = data.list;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        RecyclerView recyclerView = holder.getRecyclerView(R.id.page_horizontal_rv);

        recyclerView.setAdapter(new RecentLectureItemAdapter(context, data.list, computeCellWidth(context), false));
        YStickIndicator indicatorView = holder.retrieveView(R.id.ly_indicator);
        //1页有4个item
        indicatorView.setTotalCount((int) Math.ceil(data.list.size() * 1f / 4));

    }

    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.getRecyclerView(R.id.page_horizontal_rv);
        YStickIndicator indicatorView = holder.retrieveView(R.id.ly_indicator);
        recyclerView.setNestedScrollingEnabled(true);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Two cell rows, plus the gap between them, plus 15dp. With the numbers above, 2 * 511 +
        // 24 + 45 = 1091 px.
        int rvHeight = 2 * computeItemHeight(context) + verticalSpacing + PixelUtils.dp2px(15f);
        layoutParams.height = rvHeight;
        // The 2 and 2 here and in the layout manager give four cells per page. This must match the
        // divisor of 4 in bindRow, or the indicator count will be wrong.
        recyclerView.addItemDecoration(new PageGridDividerItemDecoration(2,
                2, horizontalSpacing, verticalSpacing, paddingTop, paddingBottom));
        PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2,
                2, 0.1f);
        pagerGridLayoutManager.setPagerChangedListener(new PagerGridLayoutManager.PagerChangedListener() {
            @Override
            public void onPagerCountChanged(int pageCount) {
                //do nothing
            }

            @Override
            public void onPagerIndexSelected(int indexInPage, int offsetPages) {
                // Page count changes are ignored because bindRow sets the total. The selected page
                // offset is passed to the indicator as its current index.
                indicatorView.setCurIndex(offsetPages);
            }
        });
        recyclerView.setLayoutManager(pagerGridLayoutManager);
        return holder;
    }
}
