/*
 * Binds one season's record (SeasonInfoView) into a list row: the season name, the level icon,
 * title and stars from its gameLevel, and the total, win and rank counts. Tapping the row passes
 * the item's rankUrl to SysUtils.sendUrlIntent through openRankUrl. The click listener is replaced
 * on each bind, so it always refers to the item bound last.
 */
package la.xinghui.hailuo.ui.game.season.ranking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.game.SeasonInfoView;
import la.xinghui.hailuo.ui.game.view.RateStarView;

public class SeasonRankHolder extends BaseItemHolder<SeasonInfoView> {

    public SeasonRankHolder(Context context) {
        super(context, 2131558847);
    }

    /**
     * The anchor view is not used; only the item's rankUrl is passed on.
     */
    private void openRankUrl(@NonNull SeasonInfoView itemData, View anchor) {
        SysUtils.sendUrlIntent(context, itemData.rankUrl);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull SeasonInfoView itemData) {
        AppCompatTextView tvSeasonName = holder.retrieveView(R.id.tv_season_name);
        ImageView levelIcon = holder.retrieveView(R.id.iv_level_icon);
        TextView levelTitle = holder.retrieveView(R.id.tv_level_title);
        RateStarView rateStarView = holder.retrieveView(R.id.season_rate_star_view);
        TextView tvTotal = holder.retrieveView(R.id.tv_total);
        TextView tvWin = holder.retrieveView(R.id.tv_win);
        TextView tvRankNum = holder.retrieveView(R.id.tv_rank);
        ImageView ivUserAvatar = holder.retrieveView(R.id.iv_user_avatar);
        ImageView ivArrow = holder.retrieveView(R.id.iv_arrow);

        // The avatar and arrow show only when the season has at least one game, so a total of 0
        // hides both. Both branches set visibility, so a recycled row never keeps the previous
        // item's state.
        if (itemData.total > 0) {
            ivUserAvatar.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivUserAvatar.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
        }

        tvSeasonName.setText(itemData.name);
        levelIcon.setImageResource(itemData.gameLevel.levelResId(context));
        levelTitle.setText(itemData.gameLevel.title);
        rateStarView.setUserLevel(itemData.gameLevel);
        tvTotal.setText(String.valueOf(itemData.total));
        tvWin.setText(String.valueOf(itemData.win));
        tvRankNum.setText(String.valueOf(itemData.rank));
        holder.itemView.setOnClickListener(v -> openRankUrl(itemData, v));
    }
}
