/*
 * Binds the lecture rating row in one of two states, chosen by whether data.detail is present.
 * With a detail, it shows the rater's avatar, name, date, text and score, styles a rater-count
 * link, and makes a row tap open the rating list. Without one, it hides those views, turns the
 * same count text into a styled call to rate, and makes a row tap open the rating entry page. Both
 * pages are opened by formatting an AppConstants URL template with the lectureId given at
 * construction.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.lecture.LectureRateView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DrawableUtils;

public class RateHolder extends BaseItemHolder<LectureRateView> {
    /**
     * Filled into both rating URL templates; it is fixed per holder, not read from the bound data.
     */
    private String lectureId;

    public RateHolder(Context context, String lectureId) {
        super(context, R.layout.item_lecture_rate);
        this.lectureId = lectureId;
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull final LectureRateView data) {
        SimpleDraweeView avatar = (SimpleDraweeView) holder.retrieveView(R.id.sdv_avatar);
        TextView userNameText = (TextView) holder.retrieveView(R.id.tv_user_name);
        TextView dateText = (TextView) holder.retrieveView(R.id.tv_date);
        TextView contentText = (TextView) holder.retrieveView(R.id.tv_content);
        TextView rateStarText = (TextView) holder.retrieveView(R.id.tv_rate_star);
        View divider = holder.retrieveView(R.id.v_divide);
        View rateDetailEnter = holder.retrieveView(R.id.ll_rate_self);
        TextView rateUserNum = (TextView) holder.retrieveView(R.id.tv_rate_user);

        // Both conditions are needed. For example, isRate false with detail null hides this entry,
        // and the row tap set in the no-detail branch opens the same entry page instead.
        boolean canRate = !data.isRate && data.detail != null;
        if (canRate) {
            rateDetailEnter.setVisibility(View.VISIBLE);
            rateDetailEnter.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    String url = String.format(AppConstants.WebUrls.lectureRateEnterUrl, lectureId);
                    SysUtils.sendUrlIntent(context, url);
                }
            });
        } else {
            rateDetailEnter.setVisibility(View.GONE);
        }
        // Every view hidden by the other branch is made visible again here, because a reused row
        // may switch between the two states.
        if (data.detail != null) {
            avatar.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            avatar.setImageURI(YJFile.getUrl(data.detail.avatar));
            userNameText.setText(data.detail.name);
            dateText.setText(data.detail.date);
            contentText.setText(data.detail.content);
            // A score of 0 or less hides the star text. Otherwise it is shown with one decimal
            // place through AppHelper.formatDecimal.
            if (data.rate > 0f) {
                rateStarText.setVisibility(View.VISIBLE);
                rateStarText.setText(AppHelper.formatDecimal(data.rate, 1));
            } else {
                rateStarText.setVisibility(View.GONE);
            }
            // The drawable, colour, padding and typeface are all reset here, because the other
            // branch gives this same view a different arrow, an accent colour, a bold style and
            // 5dp padding.
            DrawableUtils.setEndDrawable(context, rateUserNum, R.drawable.arrow_right);
            String rText = context.getResources().getString(R.string.rate_user_num, data.rateNum);
            rateUserNum.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
            rateUserNum.setCompoundDrawablePadding(PixelUtils.dp2px(10));
            rateUserNum.setTypeface(null, Typeface.NORMAL);
            rateUserNum.setText(rText);
            // The row tap is replaced on every bind, so it always matches the current state.
            holder.itemView.setOnClickListener(v -> openRateList(v));
        } else {
            // These views are hidden rather than cleared; the detail branch sets their content
            // again before showing them.
            divider.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            // Clears and hides the score text left from a previous bind.
            holder.setText(R.id.tv_rate_star, "");
            rateStarText.setVisibility(View.GONE);
            // Mirrors the styling in the detail branch, so that neither state inherits the other's
            // look on a reused row.
            DrawableUtils.setEndDrawable(context, rateUserNum, R.drawable.ic_lecture_rate_rightarrow);
            rateUserNum.setTextColor(Color.parseColor("#f66b38"));
            rateUserNum.setTextAppearance(context, com.avoscloud.leanchatlib.R.style.bold_style);
            rateUserNum.setCompoundDrawablePadding(PixelUtils.dp2px(5));
            rateUserNum.setText("评价课程得学分");
            // Opens the same entry page as the separate entry view above.
            holder.itemView.setOnClickListener(v -> openRateDetail(v));
        }

    }

    /**
     * Formats the rating-list template with lectureId and hands the resulting URL to
     * SysUtils.sendUrlIntent.
     */
    private void openRateList(View itemView) {
        String url = String.format(AppConstants.WebUrls.lectureRateListUrl, lectureId);
        SysUtils.sendUrlIntent(context, url);
    }

    /**
     * Formats the entry template with lectureId, the same URL that the entry view's click builds.
     */
    private void openRateDetail(View itemView) {
        String url = String.format(AppConstants.WebUrls.lectureRateEnterUrl, lectureId);
        SysUtils.sendUrlIntent(context, url);
    }

}
