/*
 * Matchmaking panel that moves through states driven by its caller. showMatching hides the
 * opponent content and shows the progress bar with a searching message. showOpponent fills in the
 * opponent while the bar keeps running. showMatched fills in the opponent again, stops the bar and
 * shows a ready message. showError stops the bar and shows an error, while showEnergyCost and
 * hideLoading can be called alongside any of these.
 */
package la.xinghui.hailuo.ui.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.response.game.GetMatchDetailResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GamePlayerView;

public class GameMatchLoadinglView extends ConstraintLayout {
    private Context context;
    private SimpleDraweeView avatarView;
    private CircularProgressBar loadingBar;
    private TextView           nicknameView;
    private TextView           levelTitleView;
    private ImageView          levelIconView;
    private TextView           levelStarView;
    /**
     * A ConstraintLayout Group: setting its visibility applies to every view it references.
     */
    private Group              contentGroup;
    private TextView           statusText;
    private RoundTextView      energyCostView;
    private TextView           energyLeftView;


    public GameMatchLoadinglView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(2131558844, this);
        avatarView = findViewById(R.id.iv_opponent_avatar);
        loadingBar = findViewById(R.id.loading_bar);
        nicknameView = findViewById(R.id.tv_opponent_nickname);
        levelTitleView = findViewById(R.id.tv_opponent_level_title);
        levelIconView = findViewById(R.id.iv_opponent_level_icon);
        ImageView iconView = findViewById(R.id.iv_icon);
        TextView tvSplit = findViewById(R.id.tv_split);
        levelStarView = findViewById(R.id.tv_level_star);
        statusText = findViewById(R.id.tv_status_tips);
        contentGroup = findViewById(R.id.group_content);
        energyCostView = findViewById(R.id.rtv_energy_cost);
        energyLeftView = findViewById(R.id.tv_energy_left);
    }

    public void hideLoading() {
        // Stops the bar's animation before hiding it.
        loadingBar.progressiveStop();
        loadingBar.setVisibility(GONE);
    }

    /**
     * Needs response.player and its energy to be set; makes both energy views visible before
     * filling them.
     */
    public void showEnergyCost(GetMatchDetailResponse response) {
        energyCostView.setVisibility(VISIBLE);
        energyLeftView.setVisibility(VISIBLE);
        energyCostView.setText("本场消耗能量：" + response.energyCost);
        energyLeftView.setText("剩余能量 " + response.player.energy.curEnergy);
    }

    public void showMatching() {
        contentGroup.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
        statusText.setText("正在为你匹配对手...");
    }

    /**
     * Hides the status text and keeps the loading bar visible, so the opponent shows while the bar
     * still runs. The level icon changes only when levelResId finds a resource.
     */
    public void showOpponent(GamePlayerView opponent) {
        statusText.setVisibility(GONE);
        contentGroup.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        avatarView.setImageURI(YJFile.getUrl(opponent.avatar));
        nicknameView.setText(opponent.nickname);
        levelTitleView.setText(opponent.level.title);
        int resId = opponent.level.levelResId(context);
        if (resId != 0) {
            levelIconView.setImageResource(resId);
        }
        levelStarView.setText(String.valueOf(opponent.level.curStar));
    }

    /**
     * Repeats the opponent binding of showOpponent, so it also works when showOpponent was never
     * called.
     */
    public void showMatched(GamePlayerView opponent) {
        contentGroup.setVisibility(VISIBLE);
        loadingBar.progressiveStop();
        loadingBar.setVisibility(GONE);
        avatarView.setImageURI(YJFile.getUrl(opponent.avatar));
        nicknameView.setText(opponent.nickname);
        levelTitleView.setText(opponent.level.title);
        int resId = opponent.level.levelResId(context);
        if (resId != 0) {
            levelIconView.setImageResource(resId);
        }
        levelStarView.setText(String.valueOf(opponent.level.curStar));
        statusText.setText("已匹配到对手，挑战即将开始");
    }

    /**
     * A null or empty message falls back to a generic unknown-error text, and the visibility of
     * the opponent content is left as it was.
     */
    public void showError(String error) {
        loadingBar.progressiveStop();
        loadingBar.setVisibility(GONE);
        if (TextUtils.isEmpty(error)) {
            error = "出现未知错误";
        }
        statusText.setVisibility(VISIBLE);
        statusText.setText(error);
    }
}
