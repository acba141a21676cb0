/*
 * Binds a recommended-lecture block: an optional category tag strip and a two-column grid of
 * lecture cards. onCreateViewHolder builds the grid once per created view, with an adapter that
 * starts empty, and bindRow only swaps in the row's categories and lecture list, so rebinding
 * never rebuilds the layout manager or decoration. Tapping a tag opens a category-filtered lecture
 * list; tapping a card that has an actionUrl opens that URL.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.GlueGridSpacingItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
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

/**
 * 讲座推荐cell
 */
public class LectureRecommendHolder2 extends BaseRowHolder<LectureRecommendView> {

    /**
     * Created in onCreateViewHolder, one per holder, so bindData must only run after that. Each
     * bind hands the bound holder's one the row's lecture list.
     */
    private LectureHomeAdapter lectureAdapter;

    public LectureRecommendHolder2(Context context) {
        super(context, R.layout.hl_holder_lecture_recommend2);
    }

    /**
     * The grid adapter is cast back from rv_list rather than read from lectureAdapter; the cast
     * holds because onCreateViewHolder installs a LectureHomeAdapter on rv_list for every created
     * view.
     */
    @Override
    public void bindRow(BaseHolder holder, @NonNull LectureRecommendView data) {
        TagFlowLayout tagFlowLayout = holder.retrieveView(R.id.flow_layout);
        // Null and empty category lists both hide the tag strip.
        if (data.categories != null && !data.categories.isEmpty()) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setAdapter(new LectureCategoryTagAdapter(context, data.categories));
            tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
                onCategoryTagClick(data, view, position, parent);
                return true;
            });
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }
        ((LectureHomeAdapter) ((RecyclerView) holder.retrieveView(R.id.rv_list)).getAdapter()).setData(data.list);
    }

    /**
     * position indexes data.categories, the same list the tag adapter was built from, so every
     * tapped tag maps to an entry. Opens the fund lecture list filtered by that category's name.
     */
    private boolean onCategoryTagClick(@NonNull LectureRecommendView data, View view, int position, FlowLayout parent) {
        SysUtils.sendUrlIntent(context,
                String.format("obleto://com.yunjilink/fund_lecture_list?category=%s",Uri.encode(data.categories.get(position).name)));
        return true;
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView rv = holder.retrieveView(R.id.rv_list);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // The layout manager and spacing decoration are added once here, so rebinding never stacks
        // decorations.
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        rv.addItemDecoration(new GlueGridSpacingItemDecoration(2, PixelUtils.dp2px(8), PixelUtils.dp2px(12), false));
        // Starts with a null list; bindRow fills it with each row's lectures.
        rv.setAdapter(lectureAdapter = new LectureHomeAdapter(context, null));
        return holder;
    }

    private static class LectureHomeAdapter extends BaseRecvQuickAdapter<LectureHomeView> {
        public LectureHomeAdapter(Context context, List<LectureHomeView> list) {
            super(context, list, R.layout.hl_item_lecture_home);
        }

        /**
         * Half of the screen width less 40dp, used as the image request width. Example: a 1080px
         * screen at 3x density makes 40dp 120px, and (1080 - 120) / 2 = 480px.
         */
        private int getItemWidth() {
            return Math.round((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(40)) / 2f);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(BaseViewHolder holder, LectureHomeView item, int position) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_icon);
            TextView textView = (TextView) holder.getView(R.id.tv_name);
            TextView introView = (TextView) holder.getView(R.id.hl_tv_intro);
            View simpleTitleView = holder.getView(R.id.lay_simple_title);
            TextView namount = (TextView) holder.getView(R.id.hl_tv_namount);
            TextView type = (TextView) holder.getView(R.id.hl_tv_type);

            String poster = item.poster;
            if (!TextUtils.isEmpty(poster)) {
                // The poster request is 16:9: a 480px width gives 9 * 480 / 16 = 270px height. An
                // empty poster URL falls back to a res: URI of the placeholder color.
                int w = getItemWidth();
                int h = Math.round(9 * w / 16f);
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, simpleDraweeView)
                        .mode(1).configWidth(w).configHeight(h).addOriUrl(poster).display();
            } else {
                simpleDraweeView.setImageURI(new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.color.img_placehoder_color))
                        .build());
            }
            textView.setText(item.name);
            // The meta row shows when there is an enroll count or tagType is 5; inside it each
            // label has its own condition, so a tagType 5 item with no enrolls shows only the tag.
            if (item.enrollCount > 0 || item.tagType == 5) {
                simpleTitleView.setVisibility(View.VISIBLE);
                if (item.enrollCount > 0) {
                    namount.setVisibility(View.VISIBLE);
                    namount.setText(context.getResources().getString(R.string.hl_enroll_count_, item.enrollCount));
                } else {
                    namount.setVisibility(View.GONE);
                }

                if (item.tagType == 5) {
                    type.setVisibility(View.VISIBLE);
                    type.setText(item.getTagString());
                } else {
                    type.setVisibility(View.GONE);
                }


            } else {
                simpleTitleView.setVisibility(View.GONE);
            }

            introView.setText(item.subName);
            // The else branch clears the listener so a reused card does not keep an earlier item's
            // URL.
            if (!TextUtils.isEmpty(item.actionUrl)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, item.actionUrl);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }
}
