/*
 * Builds the lecture recommendation row: an optional flow of category tags above a horizontally
 * paged list, with a page indicator that is visible only when there are several pages.
 * onCreateViewHolder only sets model-independent flags. bindRow rebuilds the decoration, layout
 * manager and adapter on each bind, and it rewrites pagerOffset before the layout manager reads
 * it. LectureRowAdapter treats each item as one page of lectures and hands it to
 * LectureCardHolder, which inflates one card per lecture into the page's inner LinearLayout
 * through AdapterBinder.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.view.rv.PagerGridLayoutManager;
import com.avoscloud.leanchatlib.view.viewpage.YStickIndicator;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.LectureCategoryItem;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.home.LectureRecommendView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.main.LectureCategoryTagAdapter;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.ui.view.viewgroup.AdapterBinder;
import la.xinghui.hailuo.ui.view.viewgroup.inflate.SingleLayoutAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewHolder;

public class LectureRecommendHolder3 extends BaseRowHolder<LectureRecommendView> {
    /**
     * Holds 3dp in pixels; computeListHeight adds it three times.
     */
    private int itemSpacing;
    /**
     * Rewritten in bindRow as 0.1 when there are several pages and 0 otherwise, then passed to the
     * PagerGridLayoutManager created in that same bind.
     */
    private float pagerOffset = 0.0f;


    public LectureRecommendHolder3(Context context) {
        super(context, R.layout.lecture_recommend_row_3);
        int borderPadding = PixelUtils.dp2px(8);
        int itemSpacing = PixelUtils.dp2px(3);
        this.itemSpacing = PixelUtils.dp2px(3);
    }

    /**
     * The value is a fixed 72dp whatever the context. It serves as the card image height and as
     * the unit of the list height.
     */
    private int getCellHeight(Context context) {
        return PixelUtils.dp2px(72);
    }


    @Override
    public void bindRow(BaseHolder holder, @NonNull LectureRecommendView model) {
        final TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.retrieveView(R.id.tfl_lecture_category);
        List<LectureCategoryItem> categories = model.categories;
        // Tags appear only when categories exist; a tap goes to onCategoryTagClick with the tapped
        // index.
        if (categories != null && !categories.isEmpty()) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setAdapter(new LectureCategoryTagAdapter(this.context, model.categories));
            tagFlowLayout.setOnTagClickListener((view, position, parent) -> onCategoryTagClick(model, view, position, parent));
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }
        final RecyclerView recyclerView = (RecyclerView) holder.retrieveView(R.id.rv_list_view);
        final YStickIndicator indicator = (YStickIndicator) holder.retrieveView(R.id.ind_last_more);
        List<List<LectureHomeView>> list = model.genSubListByFourItems();
        // A single page needs no indicator and no offset. With two or more pages, the indicator
        // gets the page count and then follows the selected page through the pager listener.
        if (list.size() > 1) {
            pagerOffset = 0.1f;
            indicator.setVisibility(View.VISIBLE);
            indicator.setTotalCount(list.size());
        } else {
            pagerOffset = 0.0f;
            indicator.setVisibility(View.GONE);
        }
        int height = computeListHeight(context);
        // The height is written straight into the existing layout params, so the list reserves
        // room for four cards whatever a page actually holds.
        recyclerView.getLayoutParams().height = height;
        // 先删除旧的
        if (recyclerView.getItemDecorationCount() > 0) {
            // bindRow adds a decoration every time and onCreateViewHolder adds none, so index 0 is
            // the previous bind's decoration; without this, dividers would stack on each rebind.
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.white)
                .sizeProvider((position, parent) -> {
                    // The last page gets a 10dp trailing gap to match the 10dp header gap. For 3
                    // pages, 6dp follows pages 0 and 1 and 10dp follows page 2.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() - 1 == position) {
                        return PixelUtils.dp2px(10);
                    }
                    return PixelUtils.dp2px(6);
                })
                .sizeHeaderDivider(PixelUtils.dp2px(10))
                .build());
        // A new layout manager per bind is what lets the freshly computed pagerOffset take effect.
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(1, 1, pagerOffset);
        layoutManager.setHandlingSlidingConflictsEnabled(false);
        layoutManager.setPagerChangedListener(new PagerGridLayoutManager.PagerChangedListener() {
            @Override
            public void onPagerIndexSelected(int totalPagerCount, int currentPagerIndex) {
                // Keeps the indicator in step with the page the user lands on.
                indicator.setCurIndex(currentPagerIndex);
            }

            @Override
            public void onPagerCountChanged(int totalPagerCount) {

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Passing getCellHeight as the card height keeps the cards and computeListHeight on the
        // same 72dp unit.
        recyclerView.setAdapter(new LectureRowAdapter(context, list, getCellHeight(context)));
    }

    private int computeListHeight(Context context) {
        // Four cards plus five vertical paddings plus three spacings. If dp2px gives 216px for
        // 72dp and 9px for 3dp, the result is round(864 + 5 × item_vertical_padding) + 27.
        return Math.round(getCellHeight(context) * 4f + context.getResources().getDimensionPixelSize(R.dimen.item_vertical_padding) * 5) + itemSpacing * 3;
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder baseHolder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = (RecyclerView) baseHolder.retrieveView(R.id.rv_list_view);
        // Only flags that don't depend on the model are set here; everything else is rebuilt in
        // bindRow.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        return baseHolder;
    }


    private boolean onCategoryTagClick(@NonNull LectureRecommendView model, View view, int position, FlowLayout parent) {
        // Opens the lecture list filtered by the tapped category. Uri.encode escapes the name so
        // spaces and non-ASCII text survive as a query value.
        SysUtils.sendUrlIntent(context, String.format("example://app.example/fund_lecture_list?category=%s", Uri.encode(model.categories.get(position).name)));
        return true;
    }

    /**
     * Each adapter item is a whole page, given as a list of lectures rendered as stacked cards.
     */
    private static class LectureRowAdapter extends BaseRecvQuickAdapter<List<LectureHomeView>> {
        private int cardHeight;

        public LectureRowAdapter(Context context, List<List<LectureHomeView>> data, int cardHeight) {
            super(context, data, R.layout.lecture_recommend_row_item);
            this.cardHeight = cardHeight;
        }


        @Override
        public void convert(BaseViewHolder helper, List<LectureHomeView> item, int position) {
            LinearLayout container = (LinearLayout) helper.getView(R.id.ll_inner_container);
            // A new AdapterBinder on every bind refills the recycled page container from the
            // current sub-list.
            new AdapterBinder(container, new LectureCardHolder(context, item, cardHeight)).render();
        }
    }

    /**
     * Binds one lecture card. imageHeight sets both the cover's layout height and the size of the
     * image request.
     */
    private static class LectureCardHolder extends SingleLayoutAdapter<LectureHomeView> {
        private int imageHeight;

        public LectureCardHolder(Context context, List<LectureHomeView> itemList, int imageHeight) {
            super(context, itemList, R.layout.lecture_recommend_card_item_2);
            this.imageHeight = imageHeight;
        }

        @Override
        public void bindView(ViewGroup container, ViewHolder viewHolder, LectureHomeView item, int position) {
            SimpleDraweeView coverView = (SimpleDraweeView) viewHolder.findView(R.id.img_cover);
            coverView.getLayoutParams().height = imageHeight;
            TextView titleView = (TextView) viewHolder.findView(R.id.tv_title);
            TextView subTitleView = (TextView) viewHolder.findView(R.id.tv_lecturer);
            RoundTextView tagView = (RoundTextView) viewHolder.findView(R.id.tagView);
            // Unlike the glue cells, the poster string is used directly as the URL; null or empty
            // falls back to the placeholder.
            final String coverMediaUrl = item.poster;
            if (!TextUtils.isEmpty(coverMediaUrl)) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, coverView).mode(1)
                        .configWidth(Math.round(imageHeight * 1.7777778f))
                        .configHeight(imageHeight)
                        .addOriUrl(coverMediaUrl).display();
            } else {
                coverView.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.default_process_image)).build());
            }
            titleView.setText(item.name);
            // Only tag type 5 shows the tag label. Any other value hides it, so a recycled card
            // does not keep a stale tag.
            if (item.tagType == 5) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.getTagString());
            } else {
                tagView.setVisibility(View.GONE);
            }
            subTitleView.setText(item.subName);
            if (!TextUtils.isEmpty(item.actionUrl)) {
                viewHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, item.actionUrl);
                    }
                });
            } else {
                // Clearing the listener stops a reused card view from opening the previous
                // lecture's action.
                viewHolder.itemView.setOnClickListener(null);
            }
        }
    }

}
