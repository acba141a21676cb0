/*
 * Binds a home-page lecture block: an optional strip of category tags that open a filtered lecture
 * list, and a horizontally paged list whose pages each hold several lecture cards. bindRow splits
 * the lectures into pages and sets pageRatio from the page count before sizing the list and
 * building the layout manager and page adapter, because calcPageWidth, calcItemWidth and
 * calcListHeight all read pageRatio. LecturePageAdapter hands each page's lectures to
 * LectureCardAdapter through AdapterBinder, and the indicator follows the page selected in
 * PagerGridLayoutManager.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.view.rv.PagerGridLayoutManager;
import com.avoscloud.leanchatlib.view.viewpage.YStickIndicator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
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

public class LectureGridHolder extends BaseRowHolder<LectureRecommendView> {
    /**
     * Shared by every bind of this holder instance and rewritten at the start of each bindRow: 0.1
     * when there is more than one page, 0 otherwise. It is passed to PagerGridLayoutManager and
     * divides the page width.
     */
    private float pageRatio = 0; // 根据item数量动态适配
    /**
     * Side padding in pixels, subtracted twice from the screen width in calcPageWidth.
     */
    private int horizontalPadding = PixelUtils.dp2px(8);
    /**
     * 3dp in pixels; calcListHeight adds three of these to the list height.
     */
    private int itemSpacing;
    public LectureGridHolder(Context context) {
        super(context, R.layout.item_home_block_grid);
        PixelUtils.dp2px(3);
        itemSpacing = PixelUtils.dp2px(3);
    }

    /**
     * Page width minus two commom_margin_extra margins, divided by 3.152 and rounded. Example: a
     * 938px page and a 45px margin give (938 - 90) / 3.152 = 269.04, so 269px; bindRow passes this
     * to the page adapter, which uses it as each card's poster height.
     */
    private int calcItemWidth(Context context) {
        float itemWidth = (calcPageWidth(context) - context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.commom_margin_extra) * 2) / 3.152f;
        return Math.round(itemWidth);
    }


    /**
     * Repeats the calcItemWidth arithmetic without rounding, then adds four item widths, five
     * height_66 dimensions and three itemSpacing gaps. With the 269.04px width above, a 198px
     * height_66 and 9px spacing: 1076.14 + 990 + 27 = 2093.14, rounded to 2093px.
     */
    private int calcListHeight(Context context) {
        float itemWidth = (calcPageWidth(context) - context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.commom_margin_extra) * 2) / 3.152f;
        float itemHeight = itemWidth * 4 + (context.getResources().getDimensionPixelSize(R.dimen.height_66) * 5) + itemSpacing * 3;
        return Math.round(itemHeight);
    }


    /**
     * Divides the padded screen width by 1 + pageRatio. On a 1080px screen with 24px padding, one
     * page gives 1032px and several pages give 1032 / 1.1 = 938.18, so 938px.
     */
    private int calcPageWidth(Context context) {
        float screenWidth = ScreenUtils.getScreenWidth(context);
        return Math.round(((screenWidth - horizontalPadding * 2) * 1f / (pageRatio + 1f)));
    }


    @Override
    public void bindRow(BaseHolder holder, @NonNull LectureRecommendView data) {
        TagFlowLayout tfl = holder.retrieveView(R.id.flow_layout);
        // Null and empty category lists both hide the tag strip.
        if (data.categories != null && !data.categories.isEmpty()) {
            tfl.setVisibility(View.VISIBLE);
            tfl.setAdapter(new LectureCategoryTagAdapter(context, data.categories));
            tfl.setOnTagClickListener((view, position, parent) -> {
                onCategoryTagClick(data, view, position, parent);
                return true;
            });
        } else {
            tfl.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = holder.retrieveView(R.id.rv_list);
        YStickIndicator yStickIndicator = holder.retrieveView(R.id.indicator);
        List<List<LectureHomeView>> itemsByPage = data.genSubListByFourItems();
        // pageRatio must be set here, before calcListHeight, calcItemWidth and the layout manager
        // below read it; with a single page the indicator is hidden.
        if (itemsByPage.size() > 1) {
            pageRatio = 0.1f;
            yStickIndicator.setVisibility(View.VISIBLE);
            yStickIndicator.setTotalCount(itemsByPage.size());
        } else {
            pageRatio = 0;
            yStickIndicator.setVisibility(View.GONE);
        }

        // The height is written straight into the existing layout params before the new adapter is
        // attached.
        recyclerView.getLayoutParams().height = calcListHeight(context);
        // Holders are rebound, so the decoration added by an earlier bind is removed first;
        // without this each bind would stack another set of dividers. This relies on that
        // decoration being the only one, at index 0.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.separator_light)
                .sizeProvider((position, parent) -> {
                    // The divider after the last page is 10dp and every other one 6dp; while no
                    // adapter is attached, no position counts as last.
                    if (recyclerView.getAdapter() != null &&
                            recyclerView.getAdapter().getItemCount() - 1 == position) {
                        return PixelUtils.dp2px(10);
                    } else {
                        return PixelUtils.dp2px(6);
                    }
                })
                .sizeHeaderDivider(PixelUtils.dp2px(10))
                .build()
        );
        // A new manager is built on each bind because pageRatio is only passed through its
        // constructor here and may differ from the previous bind.
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(1, 1, pageRatio);
        layoutManager.setHandlingSlidingConflictsEnabled(false);
        layoutManager.setPagerChangedListener(new PagerGridLayoutManager.PagerChangedListener() {
            @Override
            public void onPagerCountChanged(int count) {
            }

            @Override
            public void onPagerIndexSelected(int pageIndex, int curItemPosition) {
                // The indicator index is taken from curItemPosition, not from pageIndex.
                yStickIndicator.setCurIndex(curItemPosition);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new LecturePageAdapter(context, itemsByPage, calcItemWidth(context)));

    }

    /**
     * position indexes data.categories, the same list the tag adapter was built from. The category
     * name is URI-encoded so spaces or reserved characters stay inside the query value of the
     * ficc_lecture_list route.
     */
    private boolean onCategoryTagClick(@NonNull LectureRecommendView data, View view, int position, FlowLayout parent) {
        SysUtils.sendUrlIntent(context,
                String.format("obleto://com.yunjilink/ficc_lecture_list?category=%s",Uri.encode(data.categories.get(position).name)));
        return true;
    }
    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Runs once per created view, so fixed size and disabled nested scrolling are set here
        // rather than on every bind; with nested scrolling off the inner list does not pass its
        // scrolls to an enclosing scrolling parent.
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView rv = holder.retrieveView(R.id.rv_list);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        return holder;
    }

    /**
     * Each adapter item is one page, given as a list of lectures.
     */
    private static class LecturePageAdapter extends BaseRecvQuickAdapter<List<LectureHomeView>> {

        /**
         * Width from calcItemWidth at bind time, handed unchanged to every page's card adapter.
         */
        private int itemWidth;

        public LecturePageAdapter(Context context, List<List<LectureHomeView>> list, int itemWidth) {
            super(context, list, R.layout.item_home_block_grid_page);
            this.itemWidth = itemWidth;
        }

        @Override
        public void convert(BaseViewHolder holder, List<LectureHomeView> item, int position) {
            LinearLayout rootView = holder.getView(R.id.ll_root);
            // Each time a page is bound, a new AdapterBinder renders that page's cards into
            // ll_root.
            new AdapterBinder(rootView, new LectureCardAdapter(context, item, itemWidth)).render();
        }
    }

    private static class LectureCardAdapter extends SingleLayoutAdapter<LectureHomeView> {

        /**
         * Pixel height applied to both the regular and the top poster; the caller supplies
         * calcItemWidth's value.
         */
        private int posterHeight;
        public LectureCardAdapter(Context context, List<LectureHomeView> dataList, int posterHeight) {
            super(context, dataList, R.layout.item_block_lecture_card);
            this.posterHeight = posterHeight;
        }

        @Override
        public void bindView(ViewGroup parent, ViewHolder holder, LectureHomeView item, int position) {
            SimpleDraweeView posterView = holder.findView(R.id.iv_poster);
            posterView.getLayoutParams().height = posterHeight;
            TextView titleView = holder.findView(R.id.tv_name);
            TextView subNameView = holder.findView(R.id.hl_tv_intro);
            RoundTextView tagView = holder.findView(R.id.tv_type_tag);
            TextView enrollView = (RoundTextView) holder.findView(R.id.hl_tv_namount);
            View lineView = holder.findView(R.id.space_divider);
            SimpleDraweeView topImageView = holder.findView(R.id.iv_top_poster);
            topImageView.getLayoutParams().height = posterHeight;
            // Cleared first because card views are reused; only a non-top card with an actionUrl
            // gets a new listener below.
            holder.itemView.setOnClickListener(null);
            Boolean isTop = item.top;
            // item.top is a nullable Boolean, so null counts as not top. Top cards hide the
            // divider, show only the full poster and skip the text, tag, enroll and click binding.
            if (isTop != null && isTop) {
                lineView.setVisibility(View.GONE);
                topImageView.setVisibility(View.VISIBLE);
                topImageView.setImageURI(item.poster);
            } else {
                lineView.setVisibility(View.VISIBLE);
                topImageView.setVisibility(View.GONE);
                String smallPoster = item.smallPoster;
                // Small posters load through the QN loader at 69 by 92 dp; without one, a res: URI
                // pointing at the placeholder color resource fills the view.
                if (!TextUtils.isEmpty(smallPoster)) {
                    QNImageLoaderFactory.getInstance().createQNImageLoader(context, posterView)
                            .mode(1).configWidth(PixelUtils.dp2px(69)).configHeight(PixelUtils.dp2px(92)).addOriUrl(smallPoster).display();
                } else {
                    posterView.setImageURI(new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(R.color.img_placehoder_color))
                            .build());
                }

                titleView.setText(item.name);
                String tagString = item.getTagString(false);
                // An empty tag string hides the tag; otherwise bindTag shows it and picks its
                // style.
                if (TextUtils.isEmpty(tagString)) {
                    tagView.setVisibility(View.GONE);
                } else {
                    bindTag(tagView, tagString, item);
                }
                subNameView.setText(item.subName);
                // Zero or negative counts hide the enroll label.
                if (item.enrollCount > 0) {
                    enrollView.setVisibility(View.VISIBLE);
                    enrollView.setText(context.getResources().getString(R.string.hl_enroll_count_, item.enrollCount));
                } else {
                    enrollView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.actionUrl)) {
                    holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        protected void onDebouncedClick(View v) {
                            SysUtils.sendUrlIntent(context, item.actionUrl);
                        }
                    });
                }
            }
        }
        /**
         * Picks one of three styles: VIP gets a gradient background and a small VIP icon;
         * public-or-audit and all other items get a separator_light background with
         * tag_audit_color or Y21 as the second color and as the text color. isVip is checked
         * first, so an item that matches both takes the VIP style. The two non-VIP branches clear
         * the compound drawables so a reused tag view does not keep the VIP icon.
         */
        private void bindTag(RoundTextView tagView, String tagString, LectureHomeView item) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tagString);
            if (item.isVip()) {
                tagView.setGradientBgColorWithStroke(
                        context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip3_start_color),
                        context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip3_end_color), 0,
                        context.getResources().getColor(R.color.separator_light));
                tagView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip3_color));
                tagView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(context, R.drawable.hl_ic_icon_vip_tag_white_small), null, null, null);
            } else if (item.isPublicOrAudit()) {
                tagView.setRv_backgroundColor(context.getResources().getColor(R.color.separator_light), 0.5f,
                        context.getResources().getColor(com.avoscloud.leanchatlib.R.color.tag_audit_color));
                tagView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.tag_audit_color));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                tagView.setRv_backgroundColor(context.getResources().getColor(R.color.separator_light), 0.5f,
                        context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y21));
                tagView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y21));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

}
