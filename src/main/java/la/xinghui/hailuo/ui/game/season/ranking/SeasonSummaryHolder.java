/*
 * Renders the current-season summary card: the user's nickname and avatar, and the latest season's
 * name, rank, level, stars, game and win counts, win rate and high score. It also fills a share
 * card with a QR code and subject from the share config. The card binds in its entry state.
 * Tapping the share entry swaps in the share content, reveals the anchor and background image, and
 * hands the item view to the ShareClickListener given at construction.
 */
package la.xinghui.hailuo.ui.game.season.ranking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.game.GameCurSeasonInfo;
import la.xinghui.hailuo.entity.ui.game.GameShareConfig;
import la.xinghui.hailuo.entity.ui.game.SeasonInfoView;
import la.xinghui.hailuo.ui.game.view.RateStarView;

public class SeasonSummaryHolder extends BaseItemHolder<GameCurSeasonInfo> {
    /**
     * Receives the item view when the share entry is tapped; when null, a tap only switches the
     * layout.
     */
    private ShareClickListener  listener;

    public SeasonSummaryHolder( Context context, ShareClickListener listener) {
        super(context, 2131558730);
        this.listener = listener;
    }

    /**
     * Loads string resource 2131820946 with count as its format argument, then finds the first
     * place the count's digits appear so that only those characters are styled bold, 18sp and
     * #FFF2A9. For count 12, the span covers the two characters starting at indexOf("12").
     */
    private CharSequence buildCountText(int count) {
        String text = context.getResources().getString(2131820946, count);
        String countStr = String.valueOf(count);
        int start = text.indexOf(countStr);
        int end = start + countStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(18)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF2A9")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(final BaseHolder holder, @NonNull GameCurSeasonInfo itemData) {
        final ImageView shareAnchor = holder.retrieveView(R.id.iv_share_anchor);
        final SimpleDraweeView ivShareBg = holder.retrieveView(R.id.iv_share_bg);
        TextView tvNickname = holder.retrieveView(R.id.tv_nickname);
        AppCompatTextView tvAreaName = holder.retrieveView(R.id.tv_area_name);
        TextView tvRankNum = holder.retrieveView(R.id.tv_rank_num);
        ImageView ivRankTips = holder.retrieveView(R.id.iv_rank_tips);
        RateStarView rateStarView = holder.retrieveView(R.id.rate_star_view);
        TextView tvTotal = holder.retrieveView(R.id.tv_total);
        TextView tvWin = holder.retrieveView(R.id.tv_win);
        TextView tvRate = holder.retrieveView(R.id.tv_rate);
        TextView tvHighScore = holder.retrieveView(R.id.tv_high_score);
        final RoundLinearLayout llShareEntry = holder.retrieveView(R.id.ll_share_entry);
        SimpleDraweeView ivAvatar = holder.retrieveView(R.id.iv_avatar);
        SimpleDraweeView ivUserAvatar = holder.retrieveView(R.id.iv_user_avatar);
        SimpleDraweeView ivQrCode = holder.retrieveView(R.id.iv_qr_code);
        TextView tvSubject = holder.retrieveView(R.id.tv_subject);
        final RoundConstrainLayout clShareContent = holder.retrieveView(R.id.cl_share_content);

        // 初始化显示
        Boolean showShare = itemData.isShowShare;
        // A null isShowShare is handled like false: the entry is visible and the share content,
        // anchor and background are hidden. Only true shows the share content.
        if (showShare == null) {
            llShareEntry.setVisibility(View.VISIBLE);
            clShareContent.setVisibility(View.GONE);
            shareAnchor.setVisibility(View.GONE);
            ivShareBg.setVisibility(View.GONE);
        } else {
            if (showShare) {
                llShareEntry.setVisibility(View.GONE);
                clShareContent.setVisibility(View.VISIBLE);
                shareAnchor.setVisibility(View.VISIBLE);
                ivShareBg.setVisibility(View.VISIBLE);
            } else {
                llShareEntry.setVisibility(View.VISIBLE);
                clShareContent.setVisibility(View.GONE);
                shareAnchor.setVisibility(View.GONE);
                ivShareBg.setVisibility(View.GONE);
            }
        }
        // 绑定时始终隐藏分享锚点与背景，点击分享入口后才展示
        shareAnchor.setVisibility(View.GONE);
        ivShareBg.setVisibility(View.GONE);

        tvNickname.setText(itemData.nickname);
        ivAvatar.setImageURI(itemData.avatar);
        // The recent-season fields below need itemData.recent and its gameLevel to be set; only
        // config is null-checked.
        tvAreaName.setText(itemData.recent.name);
        tvRankNum.setText(buildCountText(itemData.recent.rank));
        ivRankTips.setImageResource(itemData.recent.gameLevel.levelTitleResId(context));
        rateStarView.setUserLevel(itemData.recent.gameLevel);
        tvTotal.setText(String.valueOf(itemData.recent.total));
        tvWin.setText(String.valueOf(itemData.recent.win));
        // The win rate is rounded to a whole percent, and a total of zero or less shows 0% instead
        // of dividing. Example: 7 wins out of 12 gives 7 × 100 / 12 = 58.33, which rounds to 58%.
        if (itemData.recent.total <= 0) {
            tvRate.setText(String.format("%d%%", 0));
        } else {
            tvRate.setText(
                    String.format("%d%%", Math.round(itemData.recent.win * 1.f * 100 / itemData.recent.total)));
        }
        // Without a share config, the QR code and subject views are left untouched.
        if (itemData.config != null) {
            ivQrCode.setImageURI(itemData.config.qrCode);
            tvSubject.setText(itemData.config.subject);
        }
        tvHighScore.setText(String.valueOf(itemData.recent.highScore));
        // A new listener is created on each bind and captures this bind's views and holder. A tap
        // performs the same swap as isShowShare == true and then passes the item view to the
        // listener.
        llShareEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShareEntry.setVisibility(View.GONE);
                clShareContent.setVisibility(View.VISIBLE);
                shareAnchor.setVisibility(View.VISIBLE);
                ivShareBg.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onShareClick(holder.itemView);
                }
            }
        });
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        Guideline guideline = holder.retrieveView(R.id.guideline);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) guideline.getLayoutParams();
        // Guideline top margin = header height + status bar height − 15dp, computed once per
        // created holder. The card layout therefore begins 15dp above the bottom of the header and
        // status bar area.
        marginLayoutParams.topMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.common_header_height) + ScreenUtils.getStatusHeight(context) -
                        PixelUtils.dp2px(
                                15);
        return holder;
    }

    /**
     * Called with the holder's item view after the share content and anchor have been made
     * visible.
     */
    public interface ShareClickListener {
        void onShareClick(View anchor);
    }
}
