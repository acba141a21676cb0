/*
 * Shows one quiz question at a time from a GameMatchView: the question text and optional image, a
 * numbered indicator, a source line, and a RecyclerView of options. Image options use a two-column
 * grid and text options a single column. The owner calls setGameMatchView and setPanelActionInf,
 * then nextQuestion for each question; nextQuestion fills the views and plays a prompt animation
 * whose end reveals them. Once the options have faded in, the listener gets onQuestionReady and
 * clicks are accepted. A click records one choice through onOptionAnswered, after which
 * showAnswerResult and showOpponentAnswer set per-option flags and refresh the matching rows.
 */
package la.xinghui.hailuo.ui.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.GridSpacingItemDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameAnswerView;
import la.xinghui.hailuo.entity.ui.game.GameMatchView;
import la.xinghui.hailuo.entity.ui.game.GameOptionAnswerView;
import la.xinghui.hailuo.entity.ui.game.GameOptionView;
import la.xinghui.hailuo.entity.ui.game.GameQuestionView;

public class QAPanel extends ConstraintLayout {

    private Context context;

    /**
     * Starts at -1 so the first nextQuestion moves to question 0; it also indexes
     * gameMatch.answers for the opponent's answer.
     */
    private int questionIndex = -1; // 问题下标

    private GameTextOptionAdapter textOptionAdapter; // 文本选项适配器

    private GameOptionAdapter imageOptionAdapter; // 图片选项适配器

    /**
     * Kept so setupOptions can remove the previous question's decoration before adding a new one;
     * otherwise the spacing would stack on every question.
     */
    private RecyclerView.ItemDecoration itemDecoration = null; // 选项间隔组件内容

    private RecyclerView optionList; // 选项列表

    private TextView questionText; // 问题text

    private SimpleDraweeView questionImage; // 问题图片

    private TextView numIndicatorText; // 题号

    private TextView sourceText; // 出题者信息

    private TextView promptText; // 提示动画文本

    /**
     * Page index handed to each GameViewImgDialog and forwarded to an open one by setDialogIndex.
     */
    private int dialogIndex; // 显示下标

    private GameViewImgDialog imageDialog = null; // 图片查看Dialog

    private GameMatchView gameMatch;

    public GameQuestionView currentQuestion;

    private PanelActionListener actionListener;

    public interface PanelActionListener {
        void onOptionAnswered(String questionId, String optionId);

        void onQuestionReady();

        void onNumberChanged(String num);
    }

    public QAPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews(context, attributeSet);
    }

    /**
     * 播放小动画
     */
    private void playPromptAnimation(final String text) {
        // The first question (index 0) gets three prompts in sequence: the two fixed cue texts and
        // then the given text, each swapped in when the previous prompt ends. Any later question
        // gets one prompt showing the text.
        promptText.setVisibility(View.VISIBLE);
        List<Animator> animators = new ArrayList<>();
        if (questionIndex == 0) {
            promptText.setText("预备");
            ValueAnimator valueAnimator1 = createPromptAnimator();
            animators.add(valueAnimator1);
            valueAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    promptText.setText("开始");
                }
            });
            ValueAnimator valueAnimator2 = createPromptAnimator();
            animators.add(valueAnimator2);
            valueAnimator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    promptText.setText(text);
                }
            });
        }
        // Only the single-prompt case still needs its text set here; in the three-prompt case the
        // text arrives from the second prompt's end listener.
        if (animators.isEmpty()) {
            promptText.setText(text);
        }
        ValueAnimator finalAnimator = createPromptAnimator();
        animators.add(finalAnimator);
        // The end of the last prompt is the only path that reveals the question, so clicks stay
        // blocked until this listener runs.
        finalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                promptText.setVisibility(View.GONE);
                showQuestionViews();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet applies this to each child, so every prompt lasts 750 ms. That gives 2250 ms
        // in all for the first question, and a 300 ms delay plus 750 ms for later ones.
        animatorSet.setDuration(750);
        if (animators.size() == 1) {
            animatorSet.setStartDelay(300);
        }
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    /**
     * 提示动画
     */
    private ValueAnimator createPromptAnimator() {
        // These resets run as each animator is built, which in playPromptAnimation is before the
        // set starts. The scale keyframes restart from 0 each time, peak at 1.3 at 60% of the run
        // and settle at 1.0, while alpha animates from its current value to 1.
        promptText.setAlpha(0);
        promptText.setScaleX(0);
        promptText.setScaleY(0.5f);
        PropertyValuesHolder anim1 = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f);
        Keyframe key1 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe key2 = Keyframe.ofFloat(0.6f, 1.3f);
        Keyframe key3 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder anim2 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, key1, key2, key3);
        PropertyValuesHolder anim3 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, key1, key2, key3);
        return ObjectAnimator.ofPropertyValuesHolder(promptText, anim1, anim2, anim3);
    }

    private void dismissImageDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that is not showing
        // stays referenced until it is replaced.
        if (imageDialog != null) {
            if (imageDialog.isShowing()) {
                imageDialog.superDismiss();
                imageDialog = null;
            }
        }
    }

    /**
     * 几个 view 为 GONE 状态
     */
    private void hideAllViews() {
        // Run before each question so the prompt animation plays on an empty panel;
        // showQuestionViews makes the views visible again afterwards.
        questionText.setVisibility(GONE);
        questionImage.setVisibility(GONE);
        optionList.setVisibility(GONE);
        numIndicatorText.setVisibility(GONE);
        sourceText.setVisibility(GONE);
        promptText.setVisibility(GONE);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        // Inflating with this panel as root attaches the layout to it, so the findViewById calls
        // below must come after it.
        LayoutInflater.from(context).inflate(R.layout.game_qa_panel, this);
        questionText = findViewById(R.id.questionText);
        questionImage = findViewById(R.id.questionImage);
        optionList = findViewById(R.id.optionList);
        promptText = findViewById(R.id.promptText);
        numIndicatorText = findViewById(R.id.numIndicatorText);
        sourceText = findViewById(R.id.sourceText);
    }

    private void markCorrectOption(GameOptionView correctOption, int position) {
        // Called from showAnswerResult after a delay; a null option, meaning the answer id was not
        // found, is ignored. Refreshes through the adapter that matches the question's option
        // type.
        if (correctOption != null) {
            correctOption.isPressed = false;
            correctOption.isCorrectAnswer = true;
            if (currentQuestion.optionType == GameQuestionView.OptionType.Image) {
                imageOptionAdapter.notifyItemChanged(position);
            } else {
                textOptionAdapter.notifyItemChanged(position);
            }
        }
    }

    private void showImageDialog(YJFile yjFile) {
        // Closes any previous dialog first so only one is referenced at a time.
        dismissImageDialog();
        imageDialog = new GameViewImgDialog(context, yjFile, dialogIndex);
        imageDialog.show();
    }

//点击事件
//###################################################################################################################################

    /**
     * 选项图片点击
     */
    private void onImageOptionClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // All four checks must hold: the options are revealed, no choice has been made yet, a
        // listener is set, and no result has arrived. So a question accepts at most one choice.
        GameOptionView option = imageOptionAdapter.getItem(position);
        if (currentQuestion.canChoosedOption) {
            if (currentQuestion.hasChoosedOption == false) {
                if (actionListener != null) {
                    if (currentQuestion.isCorrect == null) {
                        option.isPressed = true;
                        imageOptionAdapter.notifyItemChanged(position);
                        // Set before the callback so a second click, even one triggered during
                        // onOptionAnswered, is rejected.
                        currentQuestion.hasChoosedOption = true;
                        actionListener.onOptionAnswered(currentQuestion.questionId, option.optionId);
                    }
                }
            }
        }
    }

    /**
     * 选项文字点击
     */
    private void onTextOptionClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Same guards and steps as onImageOptionClicked, against the text adapter.
        GameOptionView option = textOptionAdapter.getItem(position);
        if (currentQuestion.canChoosedOption) {
            if (currentQuestion.hasChoosedOption == false) {
                if (actionListener != null) {
                    if (currentQuestion.isCorrect == null) {
                        option.isPressed = true;
                        textOptionAdapter.notifyItemChanged(position);
                        currentQuestion.hasChoosedOption = true;
                        actionListener.onOptionAnswered(currentQuestion.questionId, option.optionId);
                    }
                }
            }
        }
    }

    private void onQuestionImageClicked(View view) {
        dismissImageDialog();
        imageDialog = new GameViewImgDialog(context, currentQuestion.questionImg, dialogIndex);
        imageDialog.show();
    }

//item显示
//###################################################################################################################################

    /**
     * 初始化选项，图片和文字
     */
    private void setupOptions(List<GameOptionView> options) {
        // Rebuilt for every question: the layout manager, decoration and adapter are replaced. The
        // adapter not in use is set to null, so only the one matching currentQuestion.optionType
        // exists, and later lookups pick the adapter by that type.
        if (itemDecoration != null) {
            optionList.removeItemDecoration(itemDecoration);
        }
        if (currentQuestion.optionType == GameQuestionView.OptionType.Image) {
            // Image options use two columns with 20 dp spacing; a long press opens the image
            // viewer and a click goes to onImageOptionClicked.
            optionList.setLayoutManager(new GridLayoutManager(context, 2));
            itemDecoration = new GridSpacingItemDecoration(2, PixelUtils.dp2px(20), false);
            optionList.addItemDecoration(itemDecoration);
            imageOptionAdapter = new GameOptionAdapter(context, options);
            imageOptionAdapter.setImageLongClickListener(yjFile -> {
                showImageDialog(yjFile);
            });
            imageOptionAdapter.setOnItemClickListener((adapter, holder, position) -> {
                onImageOptionClicked(adapter, holder, position);
            });
            optionList.setAdapter(imageOptionAdapter);
            textOptionAdapter = null;
        } else {
            // Text options use a vertical list with 12 dp white gaps; the third adapter argument
            // tells it whether the question carries an image.
            optionList.setLayoutManager(new LinearLayoutManager(context));
            itemDecoration = new HorizontalDividerItemDecoration.Builder(context).size(PixelUtils.dp2px(12)).colorResId(R.color.white).build();
            optionList.addItemDecoration(itemDecoration);
            textOptionAdapter = new GameTextOptionAdapter(context, options, currentQuestion.questionImg != null);
            optionList.setAdapter(textOptionAdapter);
            imageOptionAdapter = null;
            textOptionAdapter.setOnItemClickListener((adapter, holder, position) -> {
                onTextOptionClicked(adapter, holder, position);
            });
        }
    }

    /**
     * 问题显示动画
     */
    private void showQuestionViews() {
        // The question image is made visible only when one exists, and it is not faded; the other
        // four views start at alpha 0.
        questionText.setVisibility(VISIBLE);
        if (currentQuestion.questionImg != null) {
            questionImage.setVisibility(VISIBLE);
        }
        optionList.setVisibility(VISIBLE);
        numIndicatorText.setVisibility(VISIBLE);
        sourceText.setVisibility(VISIBLE);
        questionText.setAlpha(0);
        optionList.setAlpha(0);
        numIndicatorText.setAlpha(0);
        sourceText.setAlpha(0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(questionText, View.ALPHA, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(optionList, View.ALPHA, 1);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (actionListener != null) {
                    actionListener.onQuestionReady();
                }
                currentQuestion.canChoosedOption = true;
            }
        });
        // Timeline at 500 ms each: the question text fades in from 0 to 500 ms, and the indicator
        // and source from 500 to 1000 ms. The options, delayed a further 1000 ms, fade in from
        // 1500 to 2000 ms. Only then does the listener above fire, so onQuestionReady and click
        // acceptance come about two seconds after the prompt ends.
        anim2.setStartDelay(1000);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(numIndicatorText, View.ALPHA, 1);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(sourceText, View.ALPHA, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(anim2).with(anim3).with(anim4).after(anim1);
        animatorSet.start();
    }

//遍历判断
//###################################################################################################################################

    public void release() {
        // Call when the panel goes away so an open image dialog is closed.
        dismissImageDialog();
    }

    public void nextQuestion() {
        // Requires setGameMatchView first. Once the last question is shown, further calls leave
        // the panel unchanged.
        if (questionIndex < gameMatch.questions.size() - 1) {
            questionIndex++;
            hideAllViews();
            currentQuestion = gameMatch.questions.get(questionIndex);
            // Clicks stay blocked until showQuestionViews turns canChoosedOption back on.
            currentQuestion.hasChoosedOption = false;
            currentQuestion.canChoosedOption = false;
            // Example with 5 questions: index 2 gives the third-question label and the indicator
            // 3/5, while index 4 gets the fixed last-question label instead of a number.
            if (questionIndex == gameMatch.questions.size() - 1) {
                currentQuestion.numText = "最后一题";
            } else {
                currentQuestion.numText = String.format("第%d题", questionIndex + 1);
            }
            if (actionListener != null) {
                actionListener.onNumberChanged(currentQuestion.numText);
            }
            currentQuestion.numIndicator = String.format("%d/%d", questionIndex + 1, gameMatch.questions.size());
            setupOptions(currentQuestion.options);
            questionText.setText(currentQuestion.question);
            if (currentQuestion.questionImg != null) {
                questionImage.setImageURI(YJFile.getUrl(currentQuestion.questionImg));
                questionImage.setOnClickListener(v -> {
                    onQuestionImageClicked(v);
                });
            }
            numIndicatorText.setText(currentQuestion.numIndicator);
            // Cleared explicitly so a previous question's source is not left on screen.
            if (!TextUtils.isEmpty(currentQuestion.source)) {
                sourceText.setText(currentQuestion.source);
            } else {
                sourceText.setText("");
            }
            // 播放小动画
            playPromptAnimation(currentQuestion.numText);
        }
    }

    public boolean isSelfAnsweredFirst() {
        // Needs the own answer time to be set and lower than the opponent's. With no opponent
        // answers the opponent time is -1, so a non-negative own time never counts as first.
        return currentQuestion.hasSwitchedNext == false && currentQuestion.myAnswerTime != null && currentQuestion.myAnswerTime < getOpponentAnswerTime();
    }

    /**
     * @param index 页面下标
     */
    public void setDialogIndex(int index) {
        this.dialogIndex = index;
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.showValue(dialogIndex);
        }
    }

    public int getNextQuestionCountdown() {
        // Returns 10 when there is no next question.
        if (questionIndex < gameMatch.questions.size() - 1) {
            return gameMatch.questions.get(questionIndex + 1).countdown;
        }
        return 10;
    }

    public GameOptionAnswerView getOpponentAnswer() {
        // Indexed by questionIndex, so the answers list must line up with the questions list and
        // be at least as long.
        if (gameMatch.answers != null) {
            return gameMatch.answers.get(questionIndex);
        } else {
            return null;
        }
    }

    public int getOpponentAnswerTime() {
        if (gameMatch.answers != null) {
            return gameMatch.answers.get(questionIndex).time;
        } else {
            return -1;
        }
    }

    /**
     * Linear search in the active adapter; returns -1 when no option matches, including when
     * optionId is null.
     */
    public int findOptionPosition(String optionId) {
        if (currentQuestion.optionType == GameQuestionView.OptionType.Image) {
            for (int i = 0; i < imageOptionAdapter.getItemCount(); i++) {
                if (imageOptionAdapter.getItem(i) != null && imageOptionAdapter.getItem(i).optionId.equals(optionId)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < textOptionAdapter.getItemCount(); i++) {
                if (textOptionAdapter.getItem(i) != null && textOptionAdapter.getItem(i).optionId.equals(optionId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public GameOptionView getOptionView(int position) {
        // -1 from findOptionPosition maps to null, so callers can chain the two calls and check
        // only for null.
        if (position == -1) {
            return null;
        }
        if (currentQuestion.optionType == GameQuestionView.OptionType.Image) {
            return imageOptionAdapter.getItem(position);
        } else {
            return textOptionAdapter.getItem(position);
        }
    }

//外部调用
//###################################################################################################################################

    public void setGameMatchView(GameMatchView gameMatchView) {
        this.gameMatch = gameMatchView;
    }

    public void setPanelActionInf(PanelActionListener panelActionInf) {
        this.actionListener = panelActionInf;
    }

    public void showAnswerResult(GameAnswerView answer, String optionId) {
        // Storing the result also closes the click guards, since they accept clicks only while
        // isCorrect is null.
        currentQuestion.isCorrect = answer.isCorrect;
        // The option named by answer.optionId is treated as the correct one.
        int position = findOptionPosition(answer.optionId);
        GameOptionView correctOption = getOptionView(position);
        // A null optionId means there was no own choice, so only the correct option is marked. A
        // correct own choice is flagged on that option. A wrong one is first flagged as wrong, and
        // the correct option is revealed 500 ms later through markCorrectOption.
        if (optionId == null) {
            if (correctOption != null) {
                correctOption.isCorrectAnswer = true;
                correctOption.isPressed = false;
                notifyOptionChanged(position);
            }
        } else {
            if (answer.isCorrect && correctOption != null) {
                correctOption.isSelfAnswerCorrect = true;
                correctOption.isPressed = false;
                notifyOptionChanged(position);
            } else {
                int selfPosition = findOptionPosition(optionId);
                GameOptionView selfOption = getOptionView(selfPosition);
                if (selfOption != null) {
                    selfOption.isPressed = false;
                    selfOption.isSelfAnswerCorrect = false;
                    notifyOptionChanged(selfPosition);
                }
                postDelayed(() -> {
                    markCorrectOption(correctOption, position);
                }, 500);

            }
        }
    }

    /**
     * 显示对手答案
     */
    public void showOpponentAnswer() {
        // Does nothing unless the opponent's answer, its optionId and the question's
        // correctOptionId are all present.
        String correctOptionId = currentQuestion.correctOptionId;
        GameOptionAnswerView gameOptionAnswerView = getOpponentAnswer();
        if (gameOptionAnswerView != null && correctOptionId != null && gameOptionAnswerView.optionId != null) {
            // Both branches mark the opponent's chosen option; they differ only in whether it is
            // flagged correct.
            if (correctOptionId.equals(gameOptionAnswerView.optionId)) {
                int opponentPosition = findOptionPosition(correctOptionId);
                GameOptionView opponentOption = getOptionView(opponentPosition);
                if (opponentOption != null) {
                    opponentOption.isPressed = false;
                    opponentOption.isOpponentAnswerCorrect = true;
                    notifyOptionChanged(opponentPosition);
                }
            } else {
                int opponentPosition = findOptionPosition(gameOptionAnswerView.optionId);
                GameOptionView opponentOption = getOptionView(opponentPosition);
                if (opponentOption != null) {
                    opponentOption.isPressed = false;
                    opponentOption.isOpponentAnswerCorrect = false;
                    notifyOptionChanged(opponentPosition);
                }
            }
        }
    }

    public void notifyOptionChanged(int position) {
        // Relies on the adapter for the current option type being the live one, as set by
        // setupOptions.
        if (currentQuestion.optionType == GameQuestionView.OptionType.Image) {
            imageOptionAdapter.notifyItemChanged(position);
        } else {
            textOptionAdapter.notifyItemChanged(position);
        }
    }

}
