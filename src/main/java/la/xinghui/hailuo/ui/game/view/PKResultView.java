/*
 * Shows the end-of-match screen for a game. setResult picks the solo or versus panel depending on
 * whether an opponent is present, applies win or lose artwork and gradient, fills in level, star,
 * time, rate and share details, and then plays an entrance animation. Most animated views start
 * fully transparent in initViews, and playEntranceAnimation reveals them one after another. The
 * share, back and retry click handlers are attached only when that animation ends, so taps during
 * it do nothing. Back and retry are forwarded to a ResultViewListener, and setResultVisible
 * switches between the full result layout and a reduced one.
 */
package la.xinghui.hailuo.ui.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameEndView;
import la.xinghui.hailuo.entity.ui.game.GameLevel;

public class PKResultView extends ConstraintLayout {
    private Context context;
    private ImageView winRibbon;
    private ImageView resultBadge;
    private SimpleDraweeView playerAvatar;
    private ImageView winIcon;
    private TextView playerName;
    private TextView playerScore;
    private SimpleDraweeView opponentAvatar;
    private ImageView loseIcon;
    private TextView opponentName;
    private TextView opponentScore;
    private TextView levelText;
    private PKResultProgressView scoreProgress;
    private ImageView titleImage;
    /**
     * Bound to ll_stars_max. renderStars fills it with one back-star slot per maxStar, or with the
     * star, × and count group when curStar exceeds 6.
     */
    private LinearLayout curStarLayout;
    /**
     * Bound to ll_stars_cur. renderStars adds a filled star here for each earned star and leaves
     * it empty in the over-6 case.
     */
    private LinearLayout maxStarLayout;
    private TextView timeText;
    private TextView rateText;
    private View leftEffectView;
    private View rightEffectView;
    private TextView shareText;
    private RoundConstrainLayout gradientBackground;
    /**
     * Result stored by setResult. The click handlers and every bind and animation method read it,
     * so none of them may run before setResult.
     */
    private GameEndView gameEndView;
    private ImageView topDecorImage;
    private ImageView bottomDecorImage;
    private View versusPanel;
    private LinearLayout headerLayout;
    private RoundTextView backButton;
    private RoundTextView retryButton;
    private TextView rewardTipText;
    private LinearLayout resultPanel;
    private SimpleDraweeView qrCodeView;
    private TextView subjectText;
    private View soloPanel;
    private SimpleDraweeView soloAvatar;
    private ImageView soloIcon;
    private TextView soloName;
    private TextView soloScore;
    private RoundConstrainLayout bottomContainer;
    /**
     * May be null. Back and retry taps are ignored until setOnResultViewsListener supplies one.
     */
    private ResultViewListener resultListener;

    public PKResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Called from the entrance animation's end listener, so the buttons react only after every
     * reveal step has played. A later setResult attaches the same handlers again, and each call
     * replaces the previous ones.
     */
    private void createListeners() {
        shareText.setOnClickListener(this::onShareClick);
        backButton.setOnClickListener(this::onBackClick);
        retryButton.setOnClickListener(this::onRetryClick);
    }

    private void initViews() {
        // Inflates into this view itself, so the ids below are looked up among this layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_pk_result_panel, this);
        playerAvatar = findViewById(R.id.iv_avatar_1);
        winIcon = findViewById(R.id.iv_win);
        playerName = findViewById(R.id.tv_name_1);
        playerScore = findViewById(R.id.tv_score_1);
        opponentAvatar = findViewById(R.id.iv_avatar_2);
        loseIcon = findViewById(R.id.iv_lose);
        opponentScore = findViewById(R.id.tv_score_2);
        opponentName = findViewById(R.id.tv_name_2);
        scoreProgress = findViewById(R.id.v_score);
        soloAvatar = findViewById(R.id.solo_iv_avatar);
        soloIcon = findViewById(R.id.solo_iv_volt);
        soloName = findViewById(R.id.solo_tv_name);
        soloScore = findViewById(R.id.solo_tv_score);
        TextView pkScore = findViewById(R.id.pk_score);
        versusPanel = findViewById(R.id.vs_panle);
        soloPanel = findViewById(R.id.solo_panle);
        levelText = findViewById(R.id.tv_level);
        curStarLayout = findViewById(R.id.ll_stars_max);
        maxStarLayout = findViewById(R.id.ll_stars_cur);
        timeText = findViewById(R.id.tv_time);
        rateText = findViewById(R.id.tv_rate);
        leftEffectView = findViewById(R.id.btn_left_effect);
        rightEffectView = findViewById(R.id.btn_right_effect);
        resultBadge = findViewById(R.id.iv_result);
        shareText = findViewById(R.id.tv_share);
        titleImage = findViewById(R.id.iv_title);
        winRibbon = findViewById(R.id.iv_win_label);
        gradientBackground = findViewById(R.id.rcl_grad_bg);
        topDecorImage = findViewById(R.id.iv_top_decor);
        bottomDecorImage = findViewById(R.id.iv_bottom_decor);
        headerLayout = findViewById(R.id.ll_header);
        backButton = findViewById(R.id.rtv_btn_back);
        retryButton = findViewById(R.id.rtv_btn_retry);
        rewardTipText = findViewById(R.id.tv_tip);
        resultPanel = findViewById(R.id.ll_level_info);
        qrCodeView = findViewById(R.id.iv_qr_code);
        subjectText = findViewById(R.id.tv_subject);
        bottomContainer = findViewById(R.id.rcl_result_bg);
        // These views start invisible, and playEntranceAnimation reveals them one by one through
        // GameAnimUtils.
        headerLayout.setAlpha(0);
        soloPanel.setAlpha(0);
        levelText.setAlpha(0);
        versusPanel.setAlpha(0);
        leftEffectView.setAlpha(0);
        rightEffectView.setAlpha(0);
    }

    private void onShareClick(View view) {
        // Formats the match id into the challenge review URL and hands it to SysUtils. gameEndView
        // is set by then, because this handler is attached only after setResult's animation.
        SysUtils.sendUrlIntent(getContext(), String.format(AppConstants.WebUrls.challengeReviewUrl, gameEndView.matchId));
    }

    private void onBackClick(View view) {
        ResultViewListener listener = resultListener;
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * Nothing happens without a listener. With one, the result panels are shown again before
     * onRetry is called.
     */
    private void onRetryClick(View view) {
        if (resultListener != null) {
            setResultVisible(true);
            resultListener.onRetry();
        }
    }


    private void bindLevelInfo() {
        // On the same level the label shows the change in stars. For example, 2 stars before and 3
        // after gives +1, while 3 before and 1 after gives -2, because the negative number carries
        // its own sign. A level change shows the level difference instead.
        if (gameEndView.preLevel.level == gameEndView.curLevel.level) {
            int addStar = gameEndView.curLevel.curStar - gameEndView.preLevel.curStar;
            String addStarStr = addStar >=0 ? ("+"+addStar) : (""+addStar);
            levelText.setText("当前星级" + addStarStr);
        } else {
            int addLevel = gameEndView.curLevel.level - gameEndView.preLevel.level;
            String addLevelStr = addLevel >=0 ? ("+"+addLevel) : (""+addLevel);
            levelText.setText("当前等级"+addLevelStr);
        }
        // Builds the star views that playEntranceAnimation later iterates, so this must run before
        // the animation.
        renderStars(gameEndView.curLevel);
        timeText.setText(gameEndView.totalTime + "秒");
        rateText.setText(gameEndView.rate + "%");
        qrCodeView.setImageURI(gameEndView.config.qrCode);
        subjectText.setText(gameEndView.config.subject);
        // An empty reward tip leaves the layout's text untouched, and setResultVisible later shows
        // the tip only if that text is non-empty.
        if (!TextUtils.isEmpty(gameEndView.config.rewardTip)){
            rewardTipText.setText(gameEndView.config.rewardTip);
        }
    }

    /**
     * Used when an opponent exists. It shows exactly one of the win and lose icons, fills both
     * players' details and passes both scores to scoreProgress.
     */
    private void showVersusResult(){
        versusPanel.setVisibility(VISIBLE);
        soloPanel.setVisibility(GONE);
        if (gameEndView.isWin) {
            winIcon.setVisibility(VISIBLE);
            loseIcon.setVisibility(GONE);
        } else {
            winIcon.setVisibility(GONE);
            loseIcon.setVisibility(VISIBLE);
        }

        playerAvatar.setImageURI(YJFile.getUrl(gameEndView.player.avatar));
        playerName.setText(gameEndView.player.nickname);
        playerScore.setText(String.valueOf(gameEndView.player.score));

        // Edits the level label's existing layout params in place: 35dp above it in versus mode
        // against 17.5dp in solo mode, applied on the next layout pass.
        ConstraintLayout.MarginLayoutParams layoutParams = (MarginLayoutParams) levelText.getLayoutParams();
        layoutParams.topMargin = PixelUtils.dp2px(35f);

        opponentAvatar.setImageURI(YJFile.getUrl(gameEndView.opponent.avatar));
        opponentName.setText(gameEndView.opponent.nickname);
        opponentScore.setText(String.valueOf(gameEndView.opponent.score));

        scoreProgress.setValues(gameEndView.player.score, gameEndView.opponent.score);

    }

    /**
     * Solo mode puts the player's data in the solo panel. The solo icon is shown regardless of the
     * outcome, and no score bar is set.
     */
    private void showSoloResult(){
        versusPanel.setVisibility(GONE);
        soloPanel.setVisibility(VISIBLE);

        soloIcon.setVisibility(VISIBLE);

        soloAvatar.setImageURI(YJFile.getUrl(gameEndView.player.avatar));
        soloName.setText(gameEndView.player.nickname);
        soloScore.setText(String.valueOf(gameEndView.player.score));

        ConstraintLayout.MarginLayoutParams layoutParams = (MarginLayoutParams) levelText.getLayoutParams();
        layoutParams.topMargin = PixelUtils.dp2px(17.5f);
    }

    /**
     * Builds the star views for the result panel, with every view starting at alpha 0 so the
     * entrance animation can reveal it.
     */
    private void renderStars(GameLevel curLevel) {
        // Both rows are cleared first, so a second setResult does not append to the previous
        // stars.
        curStarLayout.removeAllViews();
        maxStarLayout.removeAllViews();

        // Above 6 stars the row collapses to one star, a × sign and the count; for example,
        // curStar 9 shows star × 9. The filled-star row stays empty in this case.
        if (curLevel.curStar > 6) {
            ImageView starView = new ImageView(context);
            starView.setAlpha(0);
            starView.setImageResource(R.drawable.ic_star);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtils.dp2px(40f),
                    PixelUtils.dp2px(40f));
            curStarLayout.addView(starView, params);

            // X
            TextView textView = new TextView(context);
            textView.setAlpha(0);
            textView.setText("×");
            textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            textView.setTextSize(24f);
            curStarLayout.addView(textView);

            // Num
            TextView numTextView = new TextView(context);
            numTextView.setAlpha(0);
            numTextView.setText(String.valueOf(curLevel.curStar));
            numTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            numTextView.setTextSize(30f);
            curStarLayout.addView(numTextView);



        } else {
            int marginStart = 0;
            int starSize = 0;
            int maxStars = curLevel.maxStar;

            // Size and gap shrink as the number of slots grows. Up to 3 slots use 42dp stars 10dp
            // apart, 4 slots use 40dp and 8dp, and 5 or more use 35dp and 6dp.
            if (maxStars <= 3){
                starSize = PixelUtils.dp2px(42);
                marginStart = PixelUtils.dp2px(10);
            }else if (maxStars <= 4) {
                marginStart = PixelUtils.dp2px(8);
                starSize = PixelUtils.dp2px(40);
            }else {
                marginStart = PixelUtils.dp2px(6);
                starSize = PixelUtils.dp2px(35);
            }
            for (int i = 0; i < curLevel.maxStar; i++) {
                ImageView backView = new ImageView(context);
                backView.setAlpha(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
                if (i > 0) {
                    // margin left
                    params.leftMargin = marginStart;
                }
                backView.setImageResource(R.drawable.ic_star_back);
                curStarLayout.addView(backView, params);
                // A filled star goes into the other row for each of the first curStar slots, with
                // the same size and left margin as the back star at that index. For example,
                // maxStar 5 and curStar 2 give five back stars and two filled ones.
                if (i < curLevel.curStar) {
                    ImageView imageView = new ImageView(context);
                    imageView.setAlpha(0);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(starSize, starSize);
                    if (i > 0) {
                        // margin left
                        params1.leftMargin = marginStart;
                    }
                    imageView.setImageResource(R.drawable.ic_star);
                    maxStarLayout.addView(imageView, params1);
                }
            }


        }
    }

    /**
     * Chains pop reveals in order: the header, then the solo or versus panel depending on the
     * opponent, the level label, each child of the back-star row, each filled star, and finally
     * the two effect views.
     */
    private void playEntranceAnimation() {
        ObjectAnimator headerAnimator = GameAnimUtils.createDefaultPopAnimator(headerLayout);

        ObjectAnimator contentAnimator = GameAnimUtils.createPopAnimator(gameEndView.opponent == null ? soloPanel : versusPanel, 1.05f);

        ObjectAnimator levelAnimator = GameAnimUtils.createDefaultPopAnimator(levelText);
        AnimatorSet curStarAnimator = new AnimatorSet();
        List<Animator> curStarAnimatorList = new ArrayList<>();
        // The children are read at call time, so renderStars must already have run.
        for (int i = 0; i < curStarLayout.getChildCount(); i++) {
            View childView = curStarLayout.getChildAt(i);
            ObjectAnimator animator = GameAnimUtils.createDefaultPopAnimator(childView);
            curStarAnimatorList.add(animator);
        }
        curStarAnimator.playSequentially(curStarAnimatorList);
        curStarAnimator.setDuration(80);

        AnimatorSet maxStarAnimator = new AnimatorSet();
        List<Animator> maxStarAnimatorList = new ArrayList<>();
        for (int i = 0; i < maxStarLayout.getChildCount(); i++) {
            View childView = maxStarLayout.getChildAt(i);
            ObjectAnimator animator = GameAnimUtils.createDefaultPopAnimator(childView);
            maxStarAnimatorList.add(animator);
        }
        maxStarAnimator.playSequentially(maxStarAnimatorList);
        maxStarAnimator.setDuration(100);

        AnimatorSet mainSet = new AnimatorSet();
        mainSet.playSequentially(headerAnimator
        ,contentAnimator
        ,levelAnimator
        ,curStarAnimator
        ,maxStarAnimator
        ,GameAnimUtils.createPopAnimator(leftEffectView, 1.1f)
        ,GameAnimUtils.createPopAnimator(rightEffectView, 1.1f));

        mainSet.setDuration(300);
        mainSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                createListeners();
            }
        });
        mainSet.start();
    }

    /**
     * gameEnd must not be null, and bindLevelInfo reads its curLevel, preLevel and config
     * unconditionally. A null opponent selects the solo layout.
     */
    public void setResult(GameEndView gameEnd){
        this.gameEndView = gameEnd;
        if (gameEnd.opponent == null) {
            showSoloResult();
        }else {
            showVersusResult();
        }
        if (gameEnd.isWin) {
            titleImage.setImageResource(R.drawable.img_btn_score_1);
            winRibbon.setVisibility(VISIBLE);
            // Win and lose use different gradient stops. The other arguments are identical in both
            // branches.
            gradientBackground.setGradientBgColor(1,
                    Color.parseColor("#2b95ff"),
                    Color.parseColor("#453fd3"),
                    PixelUtils.dp2px(8f));
            resultBadge.setImageResource(R.drawable.ic_win);
            topDecorImage.setImageResource(R.drawable.img_head_decor_1);
            bottomDecorImage.setImageResource(R.drawable.img_bottom_decor_1);
        } else {
            titleImage.setImageResource(R.drawable.img_btn_score_2);
            winRibbon.setVisibility(GONE);
            gradientBackground.setGradientBgColor(1,
                    Color.parseColor("#757ad8"),
                    Color.parseColor("#4d51b0"),
                    PixelUtils.dp2px(8f));
            resultBadge.setImageResource(R.drawable.ic_lose);
            topDecorImage.setImageResource(R.drawable.img_head_decor_2);
            bottomDecorImage.setImageResource(R.drawable.img_bottom_decor_2);
        }
        // Binding must come before the animation, which animates the star views that bindLevelInfo
        // creates.
        bindLevelInfo();
        playEntranceAnimation();
    }

    /**
     * true shows the level info, the bottom container and the reward tip (only if it has text),
     * and hides the right effect view. false hides those three and shows the back button and right
     * effect view. true leaves backButton as it was.
     */
    public void setResultVisible(boolean visible) {
        if (visible){
            resultPanel.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(rewardTipText.getText())) {
                rewardTipText.setVisibility(VISIBLE);
            }
            rightEffectView.setVisibility(GONE);
        }else {
            resultPanel.setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
            rewardTipText.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
            rightEffectView.setVisibility(VISIBLE);
        }
    }

    public void setOnResultViewsListener(ResultViewListener listener) {
        this.resultListener = listener;
    }

    /**
     * Implemented by the host to react to the back and retry buttons.
     */
    public interface ResultViewListener{
        void onRetry();
        void onBack();
    }
}
