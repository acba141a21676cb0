/*
 * Runs one quiz match screen, either against a matched opponent or in single mode, from
 * matchmaking through the rounds to the result screen. readIntent shows a loading view and onRetry
 * asks the server to start a match. On success, a fade (single) or a versus animation (PK) leads
 * to showMatchDetail, which binds the players and plays the enter animation before the panel's
 * first question. Each round runs startRound, then the countdown, then submitAnswer, then
 * advanceRound, which either schedules the next question or, once the server returns an end view,
 * plays the exit animation and opens the result screen. The shared flags quitting, endView and
 * matchStarted decide whether a late callback still acts, whether play goes on and whether leaving
 * needs confirmation.
 */
package la.xinghui.hailuo.ui.game.qa;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.GameApiModel;
import la.xinghui.hailuo.entity.response.game.GameAnswerResponse;
import la.xinghui.hailuo.entity.response.game.GetMatchDetailResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameDetailView;
import la.xinghui.hailuo.entity.ui.game.GameEndView;
import la.xinghui.hailuo.entity.ui.game.GameMatchView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.game.result.GamePkResultActivity;
import la.xinghui.hailuo.ui.game.view.CountDownView;
import la.xinghui.hailuo.ui.game.view.GameAnimUtils;
import la.xinghui.hailuo.ui.game.view.GameMatchLoadinglView;
import la.xinghui.hailuo.ui.game.view.PKRelativelayout;
import la.xinghui.hailuo.ui.game.view.PkUserVsView;
import la.xinghui.hailuo.ui.game.view.QAPanel;
import la.xinghui.hailuo.ui.game.view.jumpingbeans.JumpingBeans;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import okhttp3.ResponseBody;

public class GamePKQuestionActivity extends BaseActivity {
    /**
     * Every view below is injected by ButterKnife.bind in onCreate, so none may be touched before
     * that call.
     */
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.qa_panel)
    QAPanel qaPanel;
    @BindView(R.id.countDownView)
    CountDownView countDownView;
    @BindView(R.id.rightAvatarView)
    SimpleDraweeView rightAvatarView;
    @BindView(R.id.leftAvatarView)
    SimpleDraweeView leftAvatarView;
    @BindView(R.id.re_left_pk)
    PKRelativelayout reLeftPk;
    @BindView(R.id.re_right_pk)
    PKRelativelayout reRightPk;
    @BindView(R.id.rightUserTv)
    TextView rightUserTv;
    @BindView(R.id.leftUserTv)
    TextView leftUserTv;
    @BindView(R.id.rightScoreTv)
    TextView rightScoreTv;
    @BindView(R.id.leftScoreTv)
    TextView leftScoreTv;
    @BindView(R.id.pk_right_user_group)
    Group pkRightUserGroup;
    @BindView(R.id.pk_left_user_group)
    Group pkLeftUserGroup;
    @BindView(R.id.pk_content_group)
    Group pkContentGroup;
    @BindView(R.id.singleQuestionIndView)
    TextView singleQuestionIndView;
    @BindView(R.id.pkVsView)
    PkUserVsView pkVsView;
    @BindView(R.id.matchLoadingView)
    GameMatchLoadinglView matchLoadingView;
    @BindView(R.id.botStarBallIcon)
    ImageView botStarBallIcon;
    @BindView(R.id.pk_tips_view)
    TextView pkTipsView;
    @BindView(R.id.single_ll_views)
    LinearLayout singleLlViews;
    @BindView(R.id.tv_opponent_thinking)
    TextView opponentThinkingTv;
    /**
     * Holds only the latest jumping-dots animation on the thinking label, so that it can be
     * stopped when the label hides or the screen is destroyed.
     */
    private JumpingBeans thinkingAnimator;
    /**
     * Single mode has no visible opponent: it hides the right score and user views and moves to
     * the next question as soon as the server answers.
     */
    private boolean single = false;
    /**
     * Running totals shown on the score labels; they change only through showScoreGain.
     */
    private int leftScore = 0;
    private int rightScore = 0;
    /**
     * Runs the delayed step to the next question after a round.
     */
    private WeakHandler handler = new WeakHandler();
    private GameDetailView gameDetail;
    private GameApiModel apiModel;
    private GameMatchView matchView;
    /**
     * Stays null while the match goes on; once a submit response carries an end view, advanceRound
     * plays the exit animation instead of another question.
     */
    private GameEndView endView;
    /**
     * Set first thing on exit, so that animation ends, match detail and round start arriving
     * afterwards do nothing.
     */
    private boolean quitting;
    /**
     * True once the server has started a match; from then on, leaving asks for confirmation
     * instead of closing at once.
     */
    private boolean matchStarted;

    private void exitGame() {
        // The flag is set before the countdown is stopped and requests are disposed, so callbacks
        // fired during teardown already see it.
        quitting = true;
        pauseCountDown();
        disposeRequests();
        finish();
    }

    /**
     * Shared end point of both entry paths, single and PK, once the match is known.
     */
    private void showMatchDetail(GetMatchDetailResponse response) {
        if (quitting) {
            return;
        }
        // Tips show only in single mode; in PK mode the tips view is left as it is.
        if (single) {
            if (!TextUtils.isEmpty(response.pkTips)) {
                pkTipsView.setVisibility(View.VISIBLE);

                pkTipsView.setText(response.pkTips);
            } else {
                pkTipsView.setVisibility(View.GONE);
            }
        }
        pkContentGroup.setVisibility(View.VISIBLE);
        updatePlayerVisibility();
        //绑定左右用户属性
        bindPlayers(response);
        matchView = response.detail;
        // The match detail must be stored before the count is set, since the panel derives the
        // first question's countdown from it.
        qaPanel.setGameMatchView(matchView);
        // The panel index starts at the full count, the same value each tick recomputes as
        // totalNum - time.
        countDownView.setCount(qaPanel.getNextQuestionCountdown());
        qaPanel.setDialogIndex(countDownView.getTotalCount());
        //匹配成功准备答题
        playEnterAnimation();
    }

    /**
     * The two extra keys must match the ones readIntent reads; the detail object travels as a
     * parcelable extra.
     */
    public static void launch(Context context, GameDetailView gameDetailView, boolean single) {
        Intent intent = new Intent(context, GamePKQuestionActivity.class);
        intent.putExtra("GAME_DETAIL", gameDetailView);
        intent.putExtra("IS_SINGLE", single);
        context.startActivity(intent);
    }

    private void openResult() {
        // With no end view, nothing happens and the screen stays open.
        if (endView != null) {
            // The current screen is finished before the result screen starts, and passing 0, 0
            // turns off the window transition so the exit animation flows straight into the
            // result.
            finish();
            Intent intent = new Intent(context, GamePkResultActivity.class);
            intent.putExtra("GAME_END_VIEW", endView);
            context.startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * With no game detail in the intent, no match is requested and the loading view is never
     * shown.
     */
    private void readIntent() {
        gameDetail = getIntent().getParcelableExtra("GAME_DETAIL");
        single = getIntent().getBooleanExtra("IS_SINGLE", false);
        // Called before the match starts, so the single or PK layout and the initial zero scores
        // are in place before any view appears.
        updateScoreViews();
        if (gameDetail != null) {
            //隐藏答题信息，显示进度框
            pkContentGroup.setVisibility(View.GONE);
            pkLeftUserGroup.setVisibility(View.GONE);
            pkRightUserGroup.setVisibility(View.GONE);
            matchLoadingView.setVisibility(View.VISIBLE);
            // Single mode already knows who it faces and shows that player; PK mode shows a
            // searching state until the server pairs someone.
            if (single) {
                matchLoadingView.showOpponent(gameDetail.player);
            } else {
                matchLoadingView.showMatching();
            }
            //发起匹配
            onRetry();
        }
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setTitleColor(getResources().getColor(R.color.white));
        headerLayout.hideBottomLine();
        headerLayout.setStatusBarPadding(true);
        headerLayout.setBackButtonListener(v -> {
            onBackClick(v);
        });
        // The panel calls these back to report an answer, a change of question number and a
        // question that is ready to be timed.
        qaPanel.setPanelActionInf(new QAPanel.PanelActionListener() {
            @Override
            public void onOptionAnswered(String questionId, String optionId) {
                // A null option means no choice was made; only a real choice in single mode stops
                // the timer at once. In PK mode the timer keeps running so onTick can still reveal
                // the opponent's answer at its time.
                if (optionId != null && single) {
                    pauseTimer();
                }
                submitAnswer(questionId, optionId);
            }

            @Override
            public void onNumberChanged(String showCount) {
                singleQuestionIndView.setText(showCount);
            }

            // Each ready question starts its own round, with a server notice and a fresh
            // countdown.
            @Override
            public void onQuestionReady() {
                startRound();
            }

            // Not a panel override: a helper on this listener used by onOptionAnswered.
            public void pauseTimer() {
                pauseCountDown();
            }
        });
    }

    private void onBackClick(View v) {
        confirmQuit();
    }

    private void confirmExit(NormalDialog dialog) {
        // superDismiss closes the dialog before the screen is torn down.
        dialog.superDismiss();
        exitGame();
    }

    /**
     * Same count setup as for the first question, so every round starts with the panel index at
     * the full count.
     */
    private void showNextQuestion() {
        countDownView.setCount(qaPanel.getNextQuestionCountdown());
        qaPanel.setDialogIndex(countDownView.getTotalCount());
        qaPanel.nextQuestion();
    }

    private void confirmQuit() {
        // Before the server starts a match, leaving costs nothing, so it exits without asking.
        if (matchStarted) {
            NormalDialog dialog = new TipsDialog(context);
            dialog.title(context.getResources().getString(2131820730)).content("挑战进行中，现在退出则挑战失败，确认退出?")
                    .btnText("不退出", "退出挑战")
                    .btnTextSize(14, 14)
                    .btnTextColor(getResources().getColor(R.color.Y2), Color.parseColor("#F8A700")).show();
            // The first button only closes the dialog; the second closes it and exits the game.
            dialog.setOnBtnClickL(dialog::dismiss, () -> confirmExit(dialog));
        } else {
            exitGame();
        }
    }

    /**
     * PK entry: the loading view shows the opponent, waits 1200 ms, then fades out over 200 ms
     * before the versus view takes over.
     */
    private void showVersus(GetMatchDetailResponse response) {
        matchLoadingView.showMatched(response.opponent);
        //设置淡出动画
        matchLoadingView.animate().setListener(new AnimatorListenerAdapter() {
            private void onVersusFinished(GetMatchDetailResponse response) {
                botStarBallIcon.setVisibility(View.GONE);
                showMatchDetail(response);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                matchLoadingView.setVisibility(View.GONE);
                pkVsView.setVisibility(View.VISIBLE);
                pkVsView.setAnimationEndListener(() -> onVersusFinished(response));
                pkVsView.bindMatchDetail(response);
            }
        }).alpha(0).setDuration(200).setStartDelay(1200).start();

    }

    /**
     * Single entry: it shows the energy cost, waits 1000 ms, fades out over 200 ms and goes
     * straight to showMatchDetail, with no versus step.
     */
    private void playSingleLoading(GetMatchDetailResponse response) {
        matchLoadingView.hideLoading();
        matchLoadingView.showEnergyCost(response);
        matchLoadingView.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                botStarBallIcon.setVisibility(View.GONE);
                matchLoadingView.setVisibility(View.GONE);
                botStarBallIcon.setVisibility(View.GONE);
                showMatchDetail(response);
            }
        }).setStartDelay(1000).alpha(0).setDuration(200).start();
    }

    /**
     * Reveals the opponent's answer on the panel; advanceRound calls it only in PK mode.
     */
    private void showQuestionPanel() {
        qaPanel.showOpponentAnswer();
    }

    private void updateScoreViews() {
        leftScoreTv.setText(String.valueOf(leftScore));
        // In single mode the right panel gets a different color pair and the single-mode views
        // replace the right score and user group.
        if (single) {
            reRightPk.setColors(Color.parseColor("#7c80e3"), Color.parseColor("#5053b4"));
            rightScoreTv.setVisibility(View.GONE);
            pkRightUserGroup.setVisibility(View.GONE);
            singleLlViews.setVisibility(View.VISIBLE);
        } else {
            reRightPk.setColors(Color.parseColor("#ec37c6"), Color.parseColor("#c32190"));
            rightScoreTv.setVisibility(View.VISIBLE);
            pkRightUserGroup.setVisibility(View.VISIBLE);
            rightScoreTv.setText(String.valueOf(rightScore));
            singleLlViews.setVisibility(View.GONE);
        }
    }

    /**
     * Called from showMatchDetail, after readIntent has hidden both user groups while matching.
     */
    private void updatePlayerVisibility() {
        pkLeftUserGroup.setVisibility(View.VISIBLE);
        if (single) {
            pkRightUserGroup.setVisibility(View.GONE);
        } else {
            pkRightUserGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In single mode only the left player is bound, since the right side stays hidden.
     */
    private void bindPlayers(GetMatchDetailResponse response) {
        leftAvatarView.setImageURI(YJFile.getUrl(response.player.avatar));
        leftUserTv.setText(response.player.nickname);
        if (!single) {
            rightAvatarView.setImageURI(YJFile.getUrl(response.opponent.avatar));
            rightUserTv.setText(response.opponent.nickname);
        }
    }

    /**
     * A score of zero or less returns early, so totals and labels stay unchanged. Example:
     * leftScore 20 with score 15 gives 35 on the left label and a floating "+15" label.
     */
    private void showScoreGain(boolean left, int score) {
        if (score <= 0) return;
        TextView tv = GameAnimUtils.createTitleView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (left) {
            leftScore += score;
            leftScoreTv.setText(String.valueOf(leftScore));
            GameAnimUtils.playPopAnimation(leftScoreTv);
            // The floating label lines up with the inner edge of the score it belongs to: the
            // right edge of the left score, the left edge of the right score.
            lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.leftScoreTv);
        } else {
            rightScore += score;
            rightScoreTv.setText(String.valueOf(rightScore));
            GameAnimUtils.playPopAnimation(rightScoreTv);
            lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.rightScoreTv);
        }
        lp.topMargin = PixelUtils.dp2px(2);
        tv.setLayoutParams(lp);
        tv.setText("+" + score);
        if (left) {
            reLeftPk.addView(tv);
        } else {
            reRightPk.addView(tv);
        }
        //播放飘走动画
        GameAnimUtils.playFloatAwayAndRemove(tv);
    }

    /**
     * Each call with true builds and starts a new animation and replaces the stored reference; a
     * call with false stops only the latest one.
     */
    private void setOpponentThinking(boolean thinking) {
        if (thinking) {
            opponentThinkingTv.setVisibility(View.VISIBLE);
            opponentThinkingTv.setText("对手思考中");
            JumpingBeans.JumpingBeansBuilder builder = JumpingBeans.newBuilder(opponentThinkingTv);
            builder.prepare();
            builder.setLoopDuration(1000);
            thinkingAnimator = builder.start();
        } else {
            opponentThinkingTv.setVisibility(View.GONE);
            if (thinkingAnimator != null) {
                thinkingAnimator.stop();
            }
        }
    }

    /**
     * Does nothing after exit, since the panel could still report a ready question during
     * teardown.
     */
    private void startRound() {
        if (quitting) {
            return;
        }
        // Tells the server this question's timing has begun; the result is not used, and the
        // request is only registered for disposal.
        apiModel.startAnswer(matchView.matchId, qaPanel.currentQuestion.questionId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody response) {

            }

            @Override
            public void loadFailed(Throwable t) {

            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }
        });
        countDownView.start(new CountDownView.CountDownListener() {
            @Override
            public void onTick(int totalNum, int time) {
                // The panel index counts down as time rises. Example: totalNum 10 and time 3 give
                // index 7.
                qaPanel.setDialogIndex(totalNum - time);
                if (!single) {
                    //到达对手答题时间时显示对手得分
                    if (time == qaPanel.getOpponentAnswerTime() && !qaPanel.currentQuestion.hasShowScore) {
                        showScoreGain(false, qaPanel.getOpponentAnswer().score);
                        qaPanel.currentQuestion.hasShowScore = true;
                    }
                    //对手答题时间已到，切换到下一题
                    if (time >= qaPanel.getOpponentAnswerTime() && qaPanel.isSelfAnsweredFirst()) {
                        qaPanel.currentQuestion.hasSwitchedNext = true;
                        setOpponentThinking(false);
                        pauseCountDown();
                        advanceRound();
                    }
                }
            }

            @Override
            public void onCancel() {
                // If the countdown is cancelled before the opponent's score has shown, it shows it
                // now, so the opponent's points are not lost from the total.
                if (!single && !qaPanel.currentQuestion.hasShowScore) {
                    showScoreGain(false, qaPanel.getOpponentAnswer().score);
                    qaPanel.currentQuestion.hasShowScore = true;
                }
            }

            // When time runs out, a null option is submitted, and the server result then drives
            // the round as for a normal answer.
            @Override
            public void onFinish() {
                //自动提交
                submitAnswer(qaPanel.currentQuestion.questionId, null);
            }
        });
    }

    private void playEnterAnimation() {
        // The sides start half a screen plus 6.5 dp away and slide back to 0. Example: on a 1080
        // px wide screen, with dp2px(6.5f) giving 20, the offset is 540 + 20 = 560 px.
        int offset = ScreenUtils.getScreenWidth(context) / 2 + PixelUtils.dp2px(6.5f);
        PropertyValuesHolder pvhMoveRight = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -offset, 0);
        PropertyValuesHolder pvhMoveLeft = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, offset, 0);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.2f, 1f);
        ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(reLeftPk, pvhMoveRight, pvhAlpha);
        ObjectAnimator leftAvatarAnimator = ObjectAnimator.ofPropertyValuesHolder(leftAvatarView, pvhMoveRight, pvhAlpha);
        ObjectAnimator leftUserAnimator = ObjectAnimator.ofPropertyValuesHolder(leftUserTv, pvhMoveRight, pvhAlpha);

        ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(reRightPk, pvhMoveLeft, pvhAlpha);
        ObjectAnimator rightAvatarAnimator = ObjectAnimator.ofPropertyValuesHolder(rightAvatarView, pvhMoveLeft, pvhAlpha);
        ObjectAnimator rightUserAnimator = ObjectAnimator.ofPropertyValuesHolder(rightUserTv, pvhMoveLeft, pvhAlpha);

        PropertyValuesHolder pvhMoveUp = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, PixelUtils.dp2px(250), 0);
        //回合面板动画
        ObjectAnimator qaPanelAnimator = ObjectAnimator.ofPropertyValuesHolder(qaPanel, pvhMoveUp, pvhAlpha);

        //倒计时动画
        countDownView.setAlpha(0);
        countDownView.setScaleX(1.5f);
        countDownView.setScaleY(1.5f);
        pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.2f, 1f);
        PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f, 1f);
        PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 1f);
        ObjectAnimator countDownAnimator = ObjectAnimator.ofPropertyValuesHolder(countDownView, pvhAlpha, pvhSx, pvhSy);
        countDownAnimator.setStartDelay(100);
        countDownAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        // The panel and all six side animations play together; the countdown scale-in starts after
        // them, with its own 100 ms delay.
        animatorSet.play(qaPanelAnimator)
                .with(leftAnimator)
                .with(leftAvatarAnimator)
                .with(leftUserAnimator)
                .with(rightAnimator)
                .with(rightAvatarAnimator)
                .with(rightUserAnimator)
                .before(countDownAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The first question is requested only once the views have settled, and not if the
                // player has already left.
                if (!quitting) {
                    qaPanel.nextQuestion();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Mirror of the enter animation: the sides slide out, the panel drops 250 dp and the countdown
     * shrinks to zero scale.
     */
    private void playExitAnimation() {
        int offset = ScreenUtils.getScreenWidth(context) / 2 + PixelUtils.dp2px(6.5f);
        PropertyValuesHolder pvhMoveRight = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -offset);
        PropertyValuesHolder pvhMoveLeft = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, offset);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0);
        ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(reLeftPk, pvhMoveRight, pvhAlpha);
        ObjectAnimator leftAvatarAnimator = ObjectAnimator.ofPropertyValuesHolder(leftAvatarView, pvhMoveRight, pvhAlpha);
        ObjectAnimator leftUserAnimator = ObjectAnimator.ofPropertyValuesHolder(leftUserTv, pvhMoveRight, pvhAlpha);

        ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(reRightPk, pvhMoveLeft, pvhAlpha);
        ObjectAnimator rightAvatarAnimator = ObjectAnimator.ofPropertyValuesHolder(rightAvatarView, pvhMoveLeft, pvhAlpha);
        ObjectAnimator rightUserAnimator = ObjectAnimator.ofPropertyValuesHolder(rightUserTv, pvhMoveLeft, pvhAlpha);

        PropertyValuesHolder pvhMoveUp = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, PixelUtils.dp2px(250));
        //回合面板动画
        ObjectAnimator qaPanelAnimator = ObjectAnimator.ofPropertyValuesHolder(qaPanel, pvhMoveUp, pvhAlpha);

        //倒计时动画
        pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0);
        PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0);
        PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0);
        ObjectAnimator countDownAnimator = ObjectAnimator.ofPropertyValuesHolder(countDownView, pvhAlpha, pvhSx, pvhSy);
        countDownAnimator.setStartDelay(100);
        countDownAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.play(qaPanelAnimator)
                .with(leftAnimator)
                .with(leftAvatarAnimator)
                .with(leftUserAnimator)
                .with(rightAnimator)
                .with(rightAvatarAnimator)
                .with(rightUserAnimator)
                .before(countDownAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The result screen opens only if the player has not quit during the animation.
                if (!quitting) {
                    openResult();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Stops the timer and releases the panel together; each path that ends a round early goes
     * through here.
     */
    private void pauseCountDown() {
        countDownView.stop();
        qaPanel.release();
    }

    /**
     * optionId may be null: onFinish passes null for a timeout, and the panel listener passes on
     * whatever the panel reports.
     */
    private void submitAnswer(String questionId, String optionId) {
        apiModel.submitAnswer(matchView.matchId, questionId, optionId, new RequestInf<GameAnswerResponse>() {
            @Override
            public void loadSuccess(GameAnswerResponse data) {
                //加带回合结束排名
                endView = data.endView;
                //展示答题是否正确
                qaPanel.currentQuestion.correctOptionId = data.detail.optionId;
                qaPanel.showAnswerResult(data.detail, optionId);
                //更新得分
                showScoreGain(true, data.detail.score);
                if (single) {
                    if (!TextUtils.isEmpty(data.pkTips)) {
                        pkTipsView.setVisibility(View.VISIBLE);

                        pkTipsView.setText(data.pkTips);
                    } else {
                        pkTipsView.setVisibility(View.GONE);
                    }
                    //单人就直接跳下一题
                    qaPanel.release();
                    advanceRound();
                } else {
                    qaPanel.currentQuestion.myAnswerTime = data.detail.time;
                    // myAnswerTime at or past the opponent's time means the opponent already
                    // answered, so the round ends now. Otherwise onTick ends it once time reaches
                    // the opponent's time.
                    if (qaPanel.currentQuestion.myAnswerTime >= qaPanel.getOpponentAnswerTime()) {
                        //对手时间小余自己时间，对手已经答题完毕，则直接跳下一题
                        pauseCountDown();
                        advanceRound();
                        // hasSwitchedNext records on the question that this round has already been
                        // moved past.
                        qaPanel.currentQuestion.hasSwitchedNext = true;
                    } else {
                        setOpponentThinking(true);
                    }
                }
            }

            @Override
            public void loadFailed(Throwable t) {
                pauseCountDown();
                advanceRound();
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    /**
     * Single point where a round ends.
     */
    private void advanceRound() {
        if (!single) {
            // In PK mode the opponent's answer is revealed before the pause between questions.
            showQuestionPanel();
        }
        if (endView == null) {
            //本轮未结束时，延迟1200毫秒后展示下一题
            handler.postDelayed(this::showNextQuestion, 1200);
        } else {
            //本轮结束，展示结束动画
            playExitAnimation();
        }
    }

    /**
     * apiModel is created once and reused, so a later retry sends its request through the same
     * model.
     */
    @Override
    protected void onRetry() {
        if (apiModel == null) {
            apiModel = new GameApiModel(context);
        }
        apiModel.matchStart(gameDetail.gameId, single, new RequestInf<GetMatchDetailResponse>() {
            @Override
            public void loadSuccess(GetMatchDetailResponse data) {
                // Set before the entry animations, so a back press during them already asks for
                // confirmation.
                matchStarted = true;
                if (single) {
                    playSingleLoading(data);
                } else {
                    showVersus(data);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                // Only handler errors with a code other than UNKNOWN show their message on the
                // loading view; other failures leave it as it is.
                if (t instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable responeThrowable = (ExceptionHandler.ResponeThrowable) t;
                    if (responeThrowable.code != ExceptionHandler.ERROR.UNKNOWN) {
                        matchLoadingView.showError(responeThrowable.message);
                    }
                }
            }
        });
    }

    @Override
    protected void setStatusBarLightMode(boolean statusBarLightMode) {
        super.setStatusBarLightMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558471);
        ButterKnife.bind(this);
        initViews();
        readIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thinking animation is stopped and the countdown reset here.
        if (thinkingAnimator != null) {
            thinkingAnimator.stop();
        }
        countDownView.reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the hardware back key and the header back button go through confirmQuit, so both
        // apply the same confirmation rule; the event is consumed so the default finish does not
        // run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
