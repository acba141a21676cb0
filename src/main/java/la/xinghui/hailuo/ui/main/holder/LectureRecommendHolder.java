/*
 * Renders a home-feed row of recommended lectures: an optional flow of category tags that open a
 * category list, and a vertical list of lecture cards. onCreateViewHolder sets up the list, its
 * spacing decoration and an empty adapter once per holder. bindRow then swaps in the row's
 * categories and lectures. Each card shows a poster, a title, a subtitle, an optional styled tag
 * and an enroll count, and opens actionUrl when tapped.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.home.LectureBaseView;
import la.xinghui.hailuo.entity.ui.home.LectureCategoryItem;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.home.LectureRecommendView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.main.LectureCategoryTagAdapter;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;

/**
 * 首页直播讲座推荐
 */
public class LectureRecommendHolder extends BaseRowHolder<LectureRecommendView> {
    /**
     * Created in onCreateViewHolder, one per holder. bindRow only replaces the data of the bound
     * holder's one, so binding must follow view creation.
     */
    private LectureHomeAdapter lectureAdapter;

    public LectureRecommendHolder(Context context) {
        super(context, 2131558788);
    }

    /**
     * Builds a category list URL from the tapped tag's name and sends it, then returns true.
     */
    private boolean onTagClick(@NonNull LectureRecommendView row, View view, int position, FlowLayout parent) {
        // The category name is placed into the query URL-encoded. For example, a name of "bond" gives
        // a URL ending in "?category=bond", and "A&B" one ending in "?category=A%26B".
        String url = String.format("exampleapp://app.example/ficc_lecture_list?category=%s", Uri.encode(row.categories.get(position).name));
        SysUtils.sendUrlIntent(context, url);
        return true;
    }

    /**
     * The lecture adapter is fetched from the bound holder's RecyclerView, not from the
     * lectureAdapter field, so each holder updates its own adapter with row.list.
     */
    @Override
    public void bindRow(BaseHolder holder, final @NonNull LectureRecommendView row) {
        TagFlowLayout categoryView = (TagFlowLayout) holder.retrieveView(2131362704);
        List<LectureCategoryItem> categories = row.categories;
        // The tag adapter and listener are replaced on each bind. The lambda captures this row, so
        // a tap resolves against the current categories.
        if (categories != null && !categories.isEmpty()) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setAdapter(new LectureCategoryTagAdapter(context, row.categories));
            categoryView.setOnTagClickListener((view, position, parent) -> onTagClick(row, view, position, parent));
        } else {
            // The tag area is hidden when categories are null or empty.
            categoryView.setVisibility(View.GONE);
        }
        ((LectureHomeAdapter) ((RecyclerView) holder.retrieveView(2131363200)).getAdapter()).setData(row.list);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);

        RecyclerView recyclerView = (RecyclerView) holder.retrieveView(2131363200);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds transparent gaps: 25dp after each card and 15dp after the last. For example, with
        // three items, positions 0 and 1 get 25dp and position 2 gets 15dp. The item count is read
        // at layout time, so new data changes which item counts as last.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.transparent)
                .sizeProvider((position, recycler) -> {
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() - 1 == position) {
                        return PixelUtils.dp2px(15);
                    }
                    return PixelUtils.dp2px(25);
                })
                .build());
        // Starts with null data; bindRow supplies the lectures.
        lectureAdapter = new LectureHomeAdapter(context, null);
        recyclerView.setAdapter(lectureAdapter);
        return holder;
    }

    private static class LectureHomeAdapter extends BaseRecvQuickAdapter<LectureHomeView> {
        public LectureHomeAdapter(Context context, List<LectureHomeView> data) {
            super(context, data, 2131558789);
        }

        @Override
        public void convert(BaseViewHolder holder, LectureHomeView lectureHomeView, int position) {
            SimpleDraweeView posterView = (SimpleDraweeView) holder.getView(2131363189);
            TextView titleText = (TextView) holder.getView(2131363185);
            TextView subTitleText = (TextView) holder.getView(2131363178);
            RoundTextView tagTextView = (RoundTextView) holder.getView(2131364809);
            RoundTextView enrollCountText = (RoundTextView) holder.getView(2131363155);

            String smallPoster = lectureHomeView.smallPoster;
            // Posters load through the QN loader at 80 by 107 dp. An empty poster falls back to a
            // res: URI built from a color resource id, used as a placeholder.
            if (!TextUtils.isEmpty(smallPoster)) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, posterView)
                        .mode(1)
                        .configWidth(PixelUtils.dp2px(80))
                        .configHeight(PixelUtils.dp2px(107))
                        .addOriUrl(smallPoster)
                        .display();
            } else {
                posterView.setImageURI(new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.color.img_placehoder_color))
                        .build());
            }
            titleText.setText(lectureHomeView.name);
            String tag = lectureHomeView.getTagString();
            // An empty tag string hides the tag view; otherwise applyTagStyle shows and styles it.
            if (TextUtils.isEmpty(tag)) {
                tagTextView.setVisibility(View.GONE);
            } else {
                applyTagStyle(tagTextView, tag, lectureHomeView);
            }
            subTitleText.setText(lectureHomeView.subName);
            // The enroll count appears only when it is positive and is formatted into a string
            // resource; zero or negative hides it.
            if (lectureHomeView.enrollCount > 0) {
                enrollCountText.setVisibility(View.VISIBLE);
                enrollCountText.setText(context.getResources().getString(2131820908, lectureHomeView.enrollCount));
            } else {
                enrollCountText.setVisibility(View.GONE);
            }
            // With no actionUrl, the listener is cleared, so a recycled card does not keep the
            // previous item's link.
            if (!TextUtils.isEmpty(lectureHomeView.actionUrl)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, lectureHomeView.actionUrl);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        /**
         * Picks one of three tag styles. VIP takes precedence over public or audit, and everything
         * else gets the default. Only the VIP style sets a start drawable. The other two clear it,
         * so a recycled tag does not keep the VIP icon.
         */
        private void applyTagStyle(RoundTextView tagTextView, String tag, LectureBaseView lectureHomeView) {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(tag);
            if (lectureHomeView.isVip()) {
                tagTextView.setGradientBgColorWithStroke(context.getResources().getColor(R.color.vip3_start_color),
                        context.getResources().getColor(R.color.vip3_end_color),
                        0, context.getResources().getColor(R.color.transparent));
                tagTextView.setTextColor(context.getResources().getColor(R.color.vip3_color));
                // The VIP icon goes on the tag's start side, before the text.
                tagTextView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, 2131231696), null, null, null);
            } else if (lectureHomeView.isPublicOrAudit()) {
                tagTextView.setRv_backgroundColor(context.getResources().getColor(R.color.transparent), 0.5f, context.getResources().getColor(R.color.tag_audit_color));
                tagTextView.setTextColor(context.getResources().getColor(R.color.tag_audit_color));
                tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                tagTextView.setRv_backgroundColor(context.getResources().getColor(R.color.transparent), 0.5f, context.getResources().getColor(R.color.Y21));
                tagTextView.setTextColor(context.getResources().getColor(R.color.Y21));
                tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
