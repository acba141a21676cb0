/*
 * Binds text answer options into list rows, as the text counterpart of GameOptionAdapter: each
 * GameOptionView shows its content string in a rounded container with a left icon for the local
 * player and a right icon for the opponent. The constructor fixes the row layout and the compact
 * flag used for row height. convert chooses a state from the pressed and answer flags. Small
 * helpers then set the container background and label color, while setIconState places a right or
 * wrong mark on an icon.
 */
package la.xinghui.hailuo.ui.game.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;

import java.util.List;

import la.xinghui.hailuo.entity.ui.game.GameOptionView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

class GameTextOptionAdapter extends BaseRecvQuickAdapter<GameOptionView> {
    /**
     * Fixed at construction; onCreateViewHolder makes rows 40dp tall when it is true and 48dp
     * otherwise.
     */
    private boolean compact;

    public GameTextOptionAdapter(Context context, List<GameOptionView> items, boolean isCompact) {
        super(context, items, 2131559147);
        compact = isCompact;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (compact) {
            holder.itemView.getLayoutParams().height = PixelUtils.dp2px(40);
        } else {
            holder.itemView.getLayoutParams().height = PixelUtils.dp2px(48);
        }
        return holder;
    }

    @Override
    public void convert(BaseViewHolder holder, GameOptionView item, int position) {
        ImageView leftIcon = holder.getView(2131363208);
        ImageView rightIcon = holder.getView(R.id.right_icon);
        RoundConstrainLayout optionContainer = holder.getView(2131364069);
        TextView contentLabel = holder.getView(2131363769);

        contentLabel.setTextColor(Color.parseColor("#292B54"));

        if (item.content != null) {
            // Up to 12 characters get one line; 13 or more get two. length() counts UTF-16 chars,
            // not display width.
            if (item.content.length() <= 12) {
                contentLabel.setMaxLines(1);
            } else {
                contentLabel.setMaxLines(2);
            }
            contentLabel.setText(item.content);
        } else {
            // A null content clears leftover text, but maxLines keeps whatever value an earlier
            // bind set.
            contentLabel.setText("");
        }

        // Same state selection as GameOptionAdapter, but here each state is shown by a container
        // fill and label color, with the icons marked through setIconState.
        if (item.isPressed || item.isCorrectAnswer != null || item.isSelfAnswerCorrect != null || item.isOpponentAnswerCorrect != null) {
            if (item.isPressed) { // 紫色
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                showPressed(optionContainer, contentLabel);
            } else {
                if (item.isSelfAnswerCorrect == null && item.isOpponentAnswerCorrect == null) { // 仅显示背景色,不显示图标
                    leftIcon.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.GONE);
                    // Not null here: the outer test passed while isPressed is false and both
                    // player flags are null.
                    if (item.isCorrectAnswer) { // 公布正确答案,绿色
                        showCorrect(optionContainer, contentLabel);
                    } else {
                        showNeutral(optionContainer, contentLabel); // 灰色
                    }
                } else {
                    if (item.isSelfAnswerCorrect == null) {
                        leftIcon.setVisibility(View.GONE);
                        if (item.isOpponentAnswerCorrect) {
                            setIconState(rightIcon, true);
                            showCorrect(optionContainer, contentLabel); // 绿色
                        } else {
                            setIconState(rightIcon, false);
                            showWrong(optionContainer, contentLabel); // 红色
                        }
                    } else if (item.isOpponentAnswerCorrect == null) {
                        rightIcon.setVisibility(View.GONE);
                        if (item.isSelfAnswerCorrect) {
                            setIconState(leftIcon, true);
                            showCorrect(optionContainer, contentLabel); // 绿色
                        } else { // 红色打叉tada动画
                            setIconState(leftIcon, false);
                            showWrong(optionContainer, contentLabel);
                            // The shake runs only when the local player alone answered wrong, and
                            // it starts again on each rebind in that state.
                            AnimUtils.startTadaAnim(optionContainer, 500);
                        }
                    } else {
                        if (item.isSelfAnswerCorrect && item.isOpponentAnswerCorrect) { // 绿色
                            setIconState(leftIcon, true);
                            setIconState(rightIcon, true);
                            showCorrect(optionContainer, contentLabel);
                        } else if (item.isSelfAnswerCorrect) {
                            setIconState(leftIcon, true);
                            setIconState(rightIcon, false);
                            showCorrect(optionContainer, contentLabel); // 绿色
                        } else if (item.isOpponentAnswerCorrect) {
                            setIconState(leftIcon, false);
                            setIconState(rightIcon, true);
                            showCorrect(optionContainer, contentLabel); // 绿色
                        } else {
                            setIconState(leftIcon, false);
                            setIconState(rightIcon, false);
                            showWrong(optionContainer, contentLabel); // 红色
                        }
                    }
                }
            }
        } else {
            leftIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            showNeutral(optionContainer, contentLabel);
        }
    }

    /**
     * Sets the fill and text color only; this adapter never changes the label's visibility.
     */
    private void showCorrect(RoundConstrainLayout rclRoot, TextView txtLabel) {
        rclRoot.setRv_backgroundColor(Color.parseColor("#00CC88"), 0, 0);
        txtLabel.setTextColor(Color.WHITE);
    }

    private void showWrong(RoundConstrainLayout rclRoot, TextView txtLabel) {
        rclRoot.setRv_backgroundColor(Color.parseColor("#FF4C61"), 0, 0);
        txtLabel.setTextColor(Color.WHITE);
    }

    /**
     * Always makes the icon visible, so callers must hide the unused side themselves.
     */
    private void setIconState(ImageView img, boolean isRight) {
        img.setVisibility(View.VISIBLE);
        if (isRight) {
            img.setImageResource(2131232052);
        } else {
            img.setImageResource(2131232053);
        }
    }

    /**
     * The only helper that passes a nonzero second argument (2) and a separate third color on a
     * white fill; the text color matches the default set in convert.
     */
    private void showNeutral(RoundConstrainLayout rclRoot, TextView txtLabel) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 2, Color.parseColor("#E1E1EB"));
        txtLabel.setTextColor(Color.parseColor("#292B54"));
    }

    private void showPressed(RoundConstrainLayout rclRoot, TextView txtLabel) {
        rclRoot.setRv_backgroundColor(Color.parseColor("#393A53"), 0, 0);
        txtLabel.setTextColor(Color.WHITE);
    }
}
