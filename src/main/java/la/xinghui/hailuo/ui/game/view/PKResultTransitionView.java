/*
 * Plays an animated match-result overlay. showResult fills in the avatar, the win or loss icon,
 * the level titles and the star views, then starts one chained animation: container pop,
 * level-title animation, stars, filled stars. When the chain ends, fadeOut waits 1 s, shrinks and
 * fades the whole view, stops any rotation and calls the Callback. On a win that changes the
 * level, the old title pops and hides, the new title pops in, and an icon spins until the fade-out
 * ends.
 */
package la.xinghui.hailuo.ui.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameEndView;
import la.xinghui.hailuo.entity.ui.game.GameLevel;

public class PKResultTransitionView extends ConstraintLayout {
    private Context context;
    private ImageView resultIcon;
    private ImageView levelTitle;

    private LinearLayout starsLayout;
    private LinearLayout extraStarsLayout;

    private Callback listener;
    private RelativeLayout container;

    private SimpleDraweeView avatar;
    private ImageView winBadge;

    private ImageView rotatingIcon;
    private ImageView nextLevelTitle;

    private ObjectAnimator rotateAnimator;

    public PKResultTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Three cases. Same level: the title pops. Level changed on a win: old title in, old title
     * out, new title in. Level changed on a loss: only levelTitle pops, and it holds the previous
     * level's title.
     */
    private AnimatorSet createResultAnimator(GameEndView gameView) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (gameView.preLevel.level == gameView.curLevel.level) {
            animatorSet.play(GameAnimUtils.createDefaultPopAnimator(levelTitle));
        } else {
            if (gameView.isWin) {
                ObjectAnimator scaleInAnimator = GameAnimUtils.createDefaultPopAnimator(levelTitle).setDuration(300);
                ObjectAnimator scaleOutAnimator = GameAnimUtils.createHideAnimator(levelTitle, 300);
                ObjectAnimator inAnimator = GameAnimUtils.createPopAnimator(nextLevelTitle, 1.5f).setDuration(300);
                inAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        rotatingIcon.setVisibility(View.VISIBLE);
                        rotateAnimator = ObjectAnimator.ofFloat(rotatingIcon, View.ROTATION, 0f, 360f);
                        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                        rotateAnimator.setInterpolator(new LinearInterpolator());
                        rotateAnimator.setDuration(4000);
                        rotateAnimator.setStartDelay(300);
                        rotateAnimator.start();
                    }
                });
                // Setting the set's duration overrides each child's 300 ms, so each of the three
                // steps runs 1000 ms, 3 s in all.
                animatorSet.setDuration(1000);
                animatorSet.playSequentially(scaleInAnimator, scaleOutAnimator, inAnimator);
            } else {
                animatorSet.play(GameAnimUtils.createDefaultPopAnimator(levelTitle));
            }
        }
        return animatorSet;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_result_transition, this);
        container = findViewById(R.id.container);
        resultIcon = findViewById(R.id.result_icon);
        levelTitle = findViewById(R.id.level_title);
        starsLayout = findViewById(R.id.stars_layout);
        extraStarsLayout = findViewById(R.id.extra_stars_layout);
        avatar = findViewById(R.id.avatar);
        winBadge = findViewById(R.id.win_badge);
        // The container and title start at alpha 0, so they stay hidden until the entry animation.
        container.setAlpha(0);
        levelTitle.setAlpha(0);
        rotatingIcon = findViewById(R.id.result_icon_2);
        // The spinning icon stays hidden unless the winning level-change animation shows it.
        rotatingIcon.setVisibility(View.GONE);
        nextLevelTitle = findViewById(R.id.level_title_2);
    }

    private void setupLevelTitles(GameEndView gameView) {

        int resId;

        // Same level: levelTitle shows the current title and the second title is hidden. Otherwise
        // levelTitle shows the previous level's title and the second title shows the current one,
        // starting transparent. A resource id of 0 leaves the existing image in place.
        if (gameView.preLevel.level == gameView.curLevel.level) {
            resId = gameView.curLevel.levelTitleResId(context);
            if (resId != 0) {
                levelTitle.setImageResource(resId);
            }
            nextLevelTitle.setVisibility(View.GONE);
        } else {
            nextLevelTitle.setVisibility(View.VISIBLE);
            nextLevelTitle.setAlpha(0);
            resId = gameView.preLevel.levelTitleResId(context);
            if (resId != 0) {
                levelTitle.setImageResource(resId);
            }
            resId = gameView.curLevel.levelTitleResId(context);
            if (resId != 0) {
                nextLevelTitle.setImageResource(resId);
            }
        }
    }

    private void setupStars(GameLevel level) {
        starsLayout.removeAllViews();
        // More than 6 stars uses a compact form: one star icon, "×" and the count, so 9 stars
        // shows as star × 9. Otherwise starsLayout gets one gray star per maxStar slot, and
        // extraStarsLayout gets a filled star for each slot below curStar, with the same 6 dp
        // spacing. For example, max 5 and current 3 give 5 gray stars and 3 filled ones.
        if (level.curStar > 6) {
            ImageView starView = new ImageView(context);
            starView.setImageResource(R.drawable.ic_video_game_result_star);
            starView.setAlpha(0);
            starsLayout.addView(starView);

            TextView tv = new TextView(context);
            tv.setAlpha(0);
            tv.setText("×");
            tv.setTextColor(context.getResources().getColor(R.color.game_view_text_color));
            tv.setTextSize(20);
            starsLayout.addView(tv);

            tv = new TextView(context);
            tv.setAlpha(0);
            tv.setText(String.valueOf(level.curStar));
            tv.setTextColor(context.getResources().getColor(R.color.game_view_text_color));
            tv.setTextSize(22);
            starsLayout.addView(tv);


        } else {
            for (int i = 0; i < level.maxStar; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setAlpha(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.leftMargin = PixelUtils.dp2px(6);
                }
                imageView.setImageResource(R.drawable.ic_video_game_result_gray_star);
                starsLayout.addView(imageView, params);

                if (i < level.curStar) {
                    imageView = new ImageView(context);
                    imageView.setAlpha(0);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        params.leftMargin = PixelUtils.dp2px(6);
                    }
                    imageView.setImageResource(R.drawable.ic_video_game_result_star);
                    extraStarsLayout.addView(imageView, params);
                }
            }
        }
    }

    private void playEntryAnimation(GameEndView gameView) {
        ObjectAnimator containerAnimator = GameAnimUtils.createDefaultPopAnimator(container);
        AnimatorSet resultAnimator = createResultAnimator(gameView);
        AnimatorSet setLast = new AnimatorSet();

        AnimatorSet starsAnimator = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Stars pop one after another. With more than 3 views each takes 50 ms, so 5 gray stars
        // take 250 ms. The compact form has exactly 3 views, so each takes 100 ms.
        for (int i = 0; i < starsLayout.getChildCount(); i++) {
            animators.add(GameAnimUtils.createDefaultPopAnimator(starsLayout.getChildAt(i)));
        }
        starsAnimator.playSequentially(animators);
        if (starsLayout.getChildCount() > 3) {
            starsAnimator.setDuration(50);
        } else {
            starsAnimator.setDuration(100);
        }

        AnimatorSet extraStars = new AnimatorSet();
        animators = new ArrayList<>();
        for (int i = 0; i < extraStarsLayout.getChildCount(); i++) {
            animators.add(GameAnimUtils.createDefaultPopAnimator(extraStarsLayout.getChildAt(i)));
        }
        extraStars.playSequentially(animators);
        // Each filled star pops in 150 ms, after all the gray ones.
        extraStars.setDuration(150);

        // All four parts play strictly in this order.
        setLast.playSequentially(containerAnimator, resultAnimator, starsAnimator, extraStars);
        containerAnimator.setDuration(300);
        // An AnimatorSet with no duration set reports a negative value, so the same-level and loss
        // cases get 300 ms per child. The winning level change keeps its 1000 ms.
        if (resultAnimator.getDuration() < 0) {
            resultAnimator.setDuration(300);
        }
        // The fade-out begins only after the last filled star has popped.
        setLast.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOut();
            }
        });
        setLast.start();
    }


    /**
     * Holds the result for 1 s, then fades and shrinks to zero over 300 ms. Alpha and scale are
     * not restored afterwards.
     */
    private void fadeOut() {
        this.animate()
                .alpha(0)
                .scaleX(0)
                .scaleY(0)
                .setStartDelay(1000)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The infinite rotation would otherwise keep running after the view is
                        // gone.
                        if (rotateAnimator != null && rotateAnimator.isRunning()) {
                            rotateAnimator.cancel();
                            rotateAnimator = null;
                        }
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                })
                .start();
    }

    /**
     * Entry point. The views are already bound by the constructor, and each call adds star views
     * and starts a new animation chain.
     */
    public void showResult(GameEndView gameView) {
        setupStars(gameView.curLevel);
        avatar.setImageURI(YJFile.getUrl(gameView.player.avatar));
        setupLevelTitles(gameView);
        if (gameView.isWin) {
            winBadge.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.ic_video_game_result_win);
        } else {
            winBadge.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.ic_video_game_result_failed);
        }
        this.playEntryAnimation(gameView);
    }

    /**
     * The listener is read only when the fade-out ends, so it can be set at any time before then.
     */
    public void setAnimationEndListener(Callback listener) {
        this.listener = listener;
    }
}
