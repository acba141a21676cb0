/*
 * Plays the pre-match versus intro. bindMatchDetail fills the player and opponent cards, level
 * icons, stars and energy texts, then starts playEnterAnimation. That animation slides both panels
 * in from off-screen, fades in the cards, drops the versus burst into place and pauses. It then
 * runs the exit built by createExitAnimator, which slides the panels back out and enlarges the
 * burst while fading it. When the whole chain ends and a Callback is set, the view hides itself
 * and reports completion.
 */
package la.xinghui.hailuo.ui.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.response.game.GetMatchDetailResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameLevel;
import la.xinghui.hailuo.entity.ui.game.GamePlayerView;

public class PkUserVsView extends ConstraintLayout {
    private SimpleDraweeView playerAvatar;
    private TextView playerName;
    private ImageView playerLevelIcon;
    private TextView playerLevelTitle;
    private LinearLayout playerStarLayout;
    private SimpleDraweeView opponentAvatar;
    private TextView opponentName;
    private PKRelativelayout playerPanel;
    private PKRelativelayout opponentPanel;
    private ImageView versusBurst;
    private ImageView opponentLevelIcon;
    private TextView opponentLevelTitle;
    private LinearLayout opponentStarLayout;
    private RoundTextView energyCostText;
    private TextView remainingEnergyText;
    /**
     * Checked only when the animation ends. If it is still null then, the view stays visible in
     * its faded-out final state.
     */
    private Callback animationEndListener;
    private LinearLayout opponentCard;
    private LinearLayout playerCard;

    public PkUserVsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private AnimatorSet createExitAnimator() {
        // Half the screen width plus 6.5dp puts each panel just past the screen edge. For example,
        // a 720px-wide screen at density 2 gives 360 + 13 = 373px.
        int xyOffset = ScreenUtils.getScreenWidth(getContext()) / 2 + PixelUtils.dp2px(6.5f);

        // The opponent leaves to the left and the player to the right, reversing the directions
        // they entered from.
        PropertyValuesHolder opponentXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -xyOffset);
        PropertyValuesHolder playerXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, xyOffset);
        // One alpha holder is shared by both panel animators, so both fade from 1 to 0 together.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0f);
        final ObjectAnimator opponentAnimator = ObjectAnimator.ofPropertyValuesHolder(opponentPanel, opponentXHolder, alphaHolder);
        final ObjectAnimator playerAnimator = ObjectAnimator.ofPropertyValuesHolder(playerPanel, playerXHolder, alphaHolder);

        PropertyValuesHolder burstAlphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
        PropertyValuesHolder burstScaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 5f);
        PropertyValuesHolder burstScaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 5f);
        final ObjectAnimator burstAnimator = ObjectAnimator.ofPropertyValuesHolder(versusBurst, burstAlphaHolder, burstScaleXHolder, burstScaleYHolder);
        burstAnimator.setInterpolator(new DecelerateInterpolator());


        ObjectAnimator energyAnimator = ObjectAnimator.ofFloat(energyCostText, ALPHA, 0);
        ObjectAnimator remainEnergyAnimator = ObjectAnimator.ofFloat(remainingEnergyText, ALPHA, 0);

        AnimatorSet exitAnimatorSet = new AnimatorSet();
        exitAnimatorSet.setDuration(400);
        // The panels and energy texts move and fade together over 400ms. Only after they finish
        // does the burst scale from 1 to 5 and fade out.
        exitAnimatorSet.play(opponentAnimator)
                .with(playerAnimator)
                .with(energyAnimator)
                .with(remainEnergyAnimator)
                .before(burstAnimator);

        return exitAnimatorSet;
    }

    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_pk_players, this);

        opponentAvatar = findViewById(R.id.iv_avatar_opponent);
        opponentName = findViewById(R.id.tv_name_opponent);
        opponentLevelIcon = findViewById(R.id.iv_level_opponent);
        opponentLevelTitle = findViewById(R.id.tv_level_opponent);
        opponentStarLayout = findViewById(R.id.ll_stars_opponent);
        opponentCard = findViewById(R.id.card_opponent);

        playerPanel = findViewById(R.id.pk_player);
        playerAvatar = findViewById(R.id.iv_avatar_player);
        playerName = findViewById(R.id.tv_name_player);
        playerLevelIcon = findViewById(R.id.iv_level_player);
        playerLevelTitle = findViewById(R.id.tv_level_player);
        playerStarLayout = findViewById(R.id.ll_stars_player);
        playerCard = findViewById(R.id.card_player);

        opponentPanel = findViewById(R.id.pk_opponent);
        versusBurst = findViewById(R.id.iv_vs_burst);

        energyCostText = findViewById(R.id.rtv_energy_cost);
        remainingEnergyText = findViewById(R.id.tv_remain_energy);



    }

    private void bindPlayer(GamePlayerView player) {
        playerAvatar.setImageURI(YJFile.getUrl(player.avatar));
        playerName.setText(player.nickname);
        // levelResId returning 0 means no drawable, in which case the layout's icon is kept.
        int resId = player.level.levelResId(getContext());
        if (resId != 0) {
            playerLevelIcon.setImageResource(resId);
        }
        playerLevelTitle.setText(player.level.title);
        renderStars(playerStarLayout, player.level);
    }

    /**
     * Adds to the given row without clearing it first. Above 6 stars it shows one star, a × and
     * the count; for example, 8 gives star × 8. Otherwise it shows one icon per maxStar slot,
     * filled for the first curStar and empty for the rest.
     */
    private void renderStars(LinearLayout layout, GameLevel level) {
        if (level.curStar > 6) {
            Context context = getContext();
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.ic_star_1);
            layout.addView(imageView);

            // X
            TextView textView = new TextView(context);
            textView.setText("×");
            textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            textView.setTextSize(12f);
            layout.addView(textView);

            // Num
            TextView numTextView = new TextView(context);
            numTextView.setText(String.valueOf(level.curStar));
            numTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            numTextView.setTextSize(16f);
            layout.addView(numTextView);

        } else {
            // The gap is fixed at 3dp. Star size steps down from 25dp for up to 3 slots to 20dp
            // for 4 and 15dp for 5 or more.
            int marginStart = PixelUtils.dp2px(3f);
            int size = 0;
            if (level.maxStar <= 3){
                size = PixelUtils.dp2px(25);
            } else if (level.maxStar <= 4) {
                size = PixelUtils.dp2px(20);
            } else {
                size = PixelUtils.dp2px(15);
            }
            for (int i = 0; i < level.maxStar; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                if (i > 0) {
                    // margin left
                    params.leftMargin = marginStart;
                }
                if (i < level.curStar) {
                    imageView.setImageResource(R.drawable.ic_star_1);
                } else {
                    imageView.setImageResource(R.drawable.ic_star_0);
                }
                layout.addView(imageView, params);
            }
        }
    }

    private void bindOpponent(GamePlayerView opponent) {
        opponentAvatar.setImageURI(YJFile.getUrl(opponent.avatar));
        opponentName.setText(opponent.nickname);
        int resId = opponent.level.levelResId(getContext());
        if (resId != 0) {
            opponentLevelIcon.setImageResource(resId);
        }
        opponentLevelTitle.setText(opponent.level.title);
        renderStars(opponentStarLayout, opponent.level);
    }

    /**
     * Entrance animation
     * First: Player panels slide in from both sides, then the cards fade in
     * Second: After move, versus effect shows up and scale to original size
     * Third: Play exit animation
     */
    private void playEnterAnimation() {

        // Resets the views that fade in later in the chain, so each run starts from hidden.
        versusBurst.setAlpha(0f);
        playerCard.setAlpha(0f);
        opponentCard.setAlpha(0f);
        int xyOffset = ScreenUtils.getScreenWidth(getContext()) / 2 + PixelUtils.dp2px(6.5f);

        // The panels start one offset outside the screen (opponent on the left, player on the
        // right) at 0.2 alpha and settle at translation 0.
        PropertyValuesHolder opponentXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -xyOffset, 0);
        PropertyValuesHolder playerXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, xyOffset, 0);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.2f, 1f);
        final ObjectAnimator opponentAnimator = ObjectAnimator.ofPropertyValuesHolder(opponentPanel, opponentXHolder, alphaHolder);
        final ObjectAnimator playerAnimator = ObjectAnimator.ofPropertyValuesHolder(playerPanel, playerXHolder, alphaHolder);
        AnimatorSet moveAnimatorSet = new AnimatorSet();
        moveAnimatorSet.playTogether(opponentAnimator, playerAnimator);
        moveAnimatorSet.setDuration(300);

        AnimatorSet cardAnimatorSet = new AnimatorSet();
        cardAnimatorSet.setDuration(300);
        ObjectAnimator playerNameAnimator = ObjectAnimator.ofFloat(playerCard, ALPHA, 1);
        ObjectAnimator opponentNameAnimator = ObjectAnimator.ofFloat(opponentCard, ALPHA, 1);
        cardAnimatorSet.playTogether(playerNameAnimator, opponentNameAnimator);

        PropertyValuesHolder burstScaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 5f, 1f);
        PropertyValuesHolder burstScaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 5f, 1f);
        // This single-value holder animates from the current alpha, set to 0 above, up to 1.
        PropertyValuesHolder burstAlphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);
        final ObjectAnimator versusAnimator = ObjectAnimator.ofPropertyValuesHolder(versusBurst, burstScaleXHolder, burstScaleYHolder, burstAlphaHolder);
        versusAnimator.setInterpolator(new AccelerateInterpolator());
        versusAnimator.setDuration(250);

        AnimatorSet exitAnimatorSet = createExitAnimator();
        // The 450ms pause keeps the settled versus scene on screen before the exit starts.
        exitAnimatorSet.setStartDelay(450);

        AnimatorSet mainAnimatorSet = new AnimatorSet();
        mainAnimatorSet.playSequentially(moveAnimatorSet, cardAnimatorSet, versusAnimator, exitAnimatorSet);
        mainAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding and the callback happen only if a listener is set at the moment the chain
                // ends.
                if (animationEndListener != null) {
                    setVisibility(GONE);
                    animationEndListener.onFinished();
                }
            }
        });
        mainAnimatorSet.setDuration(500);
        mainAnimatorSet.start();
    }

    /**
     * matchDetail must carry both a player and an opponent. The animation starts immediately, so a
     * listener set afterwards still works as long as it arrives before the chain ends.
     */
    public void bindMatchDetail(GetMatchDetailResponse matchDetail) {
        bindPlayer(matchDetail.player);
        bindOpponent(matchDetail.opponent);
        energyCostText.setText("本场消耗能量：" + matchDetail.energyCost);
        remainingEnergyText.setText("剩余能量 " + matchDetail.player.energy.curEnergy);

        playEnterAnimation();
    }

    public void setAnimationEndListener(Callback callback) {
        this.animationEndListener = callback;
    }
}
