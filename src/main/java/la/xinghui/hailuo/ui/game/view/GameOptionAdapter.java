/*
 * Binds image answer options into list rows, where each GameOptionView becomes a tile with a
 * picture, a letter label and two side icons, styled by its answer flags. The constructor passes
 * the row layout to BaseRecvQuickAdapter, and onCreateViewHolder sizes each row from the screen
 * width. convert runs on every bind and sends the item's flags to one of the show helpers. Taps go
 * to the inherited item click listener, and long presses on the picture go to an
 * OnImageLongClickListener set through setImageLongClickListener.
 */
package la.xinghui.hailuo.ui.game.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameOptionView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

class GameOptionAdapter extends BaseRecvQuickAdapter<GameOptionView> {
    /**
     * Optional and set after construction; it may be null until setImageLongClickListener is
     * called.
     */
    private OnImageLongClickListener imageLongClickListener;

    public GameOptionAdapter(Context context, List<GameOptionView> items) {
        super(context, items, 2131559146);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Height comes from the screen width, not the parent: subtract two 18dp margins and three
        // 20dp gaps, then halve the rest. For example, if dp2px(18) gives 54 and dp2px(20) gives
        // 60 on a 1080px screen, the height is (1080 - 108 - 180) / 2 = 396px.
        holder.itemView.getLayoutParams().height = (ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(18) * 2 - PixelUtils.dp2px(20) * 3) / 2;
        return holder;
    }

    @Override
    public void convert(BaseViewHolder holder, GameOptionView item, int position) {
        SimpleDraweeView leftIcon = holder.getView(2131363208);
        SimpleDraweeView rightIcon = holder.getView(butterknife.R.id.right_icon);
        RoundConstrainLayout optionContainer = holder.getView(2131364069);
        SimpleDraweeView contentImg = holder.getView(2131363842);
        // Listeners are set again on every bind, so the lambdas capture this row's current item
        // and position rather than those of the row's previous use.
        contentImg.setOnLongClickListener(v -> onContentLongClick(item, v));
        contentImg.setOnClickListener(v -> onOptionClick(holder, position, v));
        TextView contentLabel = holder.getView(2131363768);

        contentImg.setImageURI(YJFile.getUrl(item.contentImg));
        setOptionLabel(contentLabel, position);

        // When no flag is set (not pressed and all three answer flags null), the tile falls to the
        // plain state at the bottom. Every branch sets both icons' visibility and the label's
        // visibility, because rows are recycled and may still show an earlier state.
        if (item.isPressed || item.isCorrectAnswer != null || item.isSelfAnswerCorrect != null || item.isOpponentAnswerCorrect != null) {
            if (item.isPressed) { // 紫色
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                // leftIcon is hidden just above, then shown again by showPressed with its own
                // image, so only rightIcon stays hidden.
                showPressed(optionContainer, leftIcon, contentLabel);
            } else {
                if (item.isSelfAnswerCorrect == null && item.isOpponentAnswerCorrect == null) {
                    leftIcon.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.GONE);
                    // isCorrectAnswer cannot be null here: the outer test passed while isPressed
                    // is false and both player flags are null, so it can be unboxed directly.
                    if (item.isCorrectAnswer) { // 公布正确答案,绿色
                        showCorrectText(optionContainer, contentLabel);
                    } else {
                        showNeutral(optionContainer, contentLabel); // 灰色
                    }
                } else {
                    if (item.isSelfAnswerCorrect == null) {
                        leftIcon.setVisibility(View.GONE);
                        if (item.isOpponentAnswerCorrect) {
                            showCorrectIcon(optionContainer, rightIcon, contentLabel, false); // 绿色打勾
                        } else {
                            showWrongIcon(optionContainer, rightIcon, contentLabel, false); // 红色打叉
                        }
                    } else if (item.isOpponentAnswerCorrect == null) {
                        rightIcon.setVisibility(View.GONE);
                        if (item.isSelfAnswerCorrect) {
                            showCorrectIcon(optionContainer, leftIcon, contentLabel, true); // 绿色打勾
                        } else { // 红色打叉tada动画
                            showWrongIcon(optionContainer, leftIcon, contentLabel, true);
                            // The shake runs only when the local player alone has answered wrong,
                            // and it starts again each time this row is rebound in that state.
                            AnimUtils.startTadaAnim(optionContainer, 500);
                        }
                    } else {
                        if (item.isSelfAnswerCorrect && item.isOpponentAnswerCorrect) {
                            showBothCorrect(optionContainer, contentLabel, leftIcon, rightIcon); // 绿色背景
                        } else if (item.isSelfAnswerCorrect) {
                            // Both helpers set the container border, so the second call decides
                            // it; here the opponent's result sets the border, and in the next
                            // branch the order is reversed. Each icon keeps its own image.
                            showCorrectIcon(optionContainer, leftIcon, contentLabel, true); // 绿色打勾
                            showWrongIcon(optionContainer, rightIcon, contentLabel, false); // 红色打叉
                        } else if (item.isOpponentAnswerCorrect) {
                            showWrongIcon(optionContainer, leftIcon, contentLabel, true); // 红色打叉
                            showCorrectIcon(optionContainer, rightIcon, contentLabel, false); // 绿色打勾
                        } else {
                            showBothWrong(optionContainer, contentLabel, leftIcon, rightIcon); // 红色背景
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

    public void setImageLongClickListener(OnImageLongClickListener imageLongClickListener) {
        this.imageLongClickListener = imageLongClickListener;
    }

    private boolean onContentLongClick(GameOptionView item, View view) {
        if (imageLongClickListener != null) {
            imageLongClickListener.onImageLongClick(item.contentImg);
        }
        // Returning true consumes the long press, so the click listener does not fire on release.
        return true;
    }

    /**
     * Forwards a null first argument and the bind-time position; does nothing when no listener is
     * set.
     */
    private void onOptionClick(BaseViewHolder holder, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder, position);
        }
    }

    /**
     * Positions 0 to 4 become A to E. Any other position, such as 5, gets an empty label.
     */
    private void setOptionLabel(TextView label, int position) {
        if (position == 0) {
            label.setText("A");
        } else if (position == 1) {
            label.setText("B");
        } else if (position == 2) {
            label.setText("C");
        } else if (position == 3) {
            label.setText("D");
        } else if (position == 4) {
            label.setText("E");
        } else {
            label.setText("");
        }
    }

    /**
     * The icons use the same resources that showCorrectIcon picks for isSelf true and false. The
     * letter is hidden while both icons show.
     */
    private void showBothCorrect(RoundConstrainLayout rclRoot, TextView txtLabel, SimpleDraweeView selfIcon, SimpleDraweeView opIcon) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 1, Color.parseColor("#00D68F"));
        selfIcon.setVisibility(View.VISIBLE);
        opIcon.setVisibility(View.VISIBLE);
        selfIcon.setImageURI(UriUtil.getUriForResourceId(2131232020));
        opIcon.setImageURI(UriUtil.getUriForResourceId(2131232022));
        txtLabel.setVisibility(View.GONE);
    }

    private void showBothWrong(RoundConstrainLayout rclRoot, TextView txtLabel, SimpleDraweeView selfIcon, SimpleDraweeView opIcon) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 1, Color.parseColor("#FF4D61"));
        selfIcon.setVisibility(View.VISIBLE);
        opIcon.setVisibility(View.VISIBLE);
        selfIcon.setImageURI(UriUtil.getUriForResourceId(2131232021));
        opIcon.setImageURI(UriUtil.getUriForResourceId(2131232023));
        txtLabel.setVisibility(View.GONE);
    }

    /**
     * Sets only the given icon; the caller handles the other one. The label is hidden, so its text
     * color is left unchanged.
     */
    private void showCorrectIcon(RoundConstrainLayout rclRoot, SimpleDraweeView imgIcon, TextView txtLabel, boolean isSelf) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 1, Color.parseColor("#00D68F"));
        imgIcon.setVisibility(View.VISIBLE);
        if (isSelf) {
            imgIcon.setImageURI(UriUtil.getUriForResourceId(2131232020));
        } else {
            imgIcon.setImageURI(UriUtil.getUriForResourceId(2131232022));
        }
        txtLabel.setVisibility(View.GONE);
    }

    private void showWrongIcon(RoundConstrainLayout rclRoot, SimpleDraweeView imgIcon, TextView txtLabel, boolean isSelf) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 1, Color.parseColor("#FF4D61"));
        imgIcon.setVisibility(View.VISIBLE);
        if (isSelf) {
            imgIcon.setImageURI(UriUtil.getUriForResourceId(2131232021));
        } else {
            imgIcon.setImageURI(UriUtil.getUriForResourceId(2131232023));
        }
        txtLabel.setVisibility(View.GONE);
    }

    /**
     * Makes the label visible again and resets its color, undoing what the icon helpers and
     * showPressed did on a recycled row. It does not touch the icons, which convert hides before
     * calling it.
     */
    private void showNeutral(RoundConstrainLayout rclRoot, TextView txtLabel) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 1, Color.parseColor("#DDDDDD"));
        txtLabel.setTextColor(context.getResources().getColor(R.color.Y4));
        txtLabel.setVisibility(View.VISIBLE);
    }

    private void showCorrectText(RoundConstrainLayout rclRoot, TextView txtLabel) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 1, Color.parseColor("#00D68F"));
        txtLabel.setTextColor(Color.parseColor("#00D68F"));
        txtLabel.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only helper that shows an icon and also keeps the letter visible, switching the
     * letter to the white resource color.
     */
    private void showPressed(RoundConstrainLayout rclRoot, SimpleDraweeView imgIcon, TextView txtLabel) {
        rclRoot.setRv_backgroundColor(Color.WHITE, 1, Color.parseColor("#494CAD"));
        imgIcon.setVisibility(View.VISIBLE);
        imgIcon.setImageURI(UriUtil.getUriForResourceId(2131232024));
        txtLabel.setTextColor(context.getResources().getColor(R.color.white));
        txtLabel.setVisibility(View.VISIBLE);
    }

    public interface OnImageLongClickListener {
        void onImageLongClick(YJFile contentImg);
    }
}
