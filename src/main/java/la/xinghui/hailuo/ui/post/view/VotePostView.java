/*
 * Shows a post's vote in one of three layouts and reports the user's choice through
 * OnVoteActionListener. The constructor inflates the layout, looks up each child view and prepares
 * the option list. setVoteData then toggles three view groups: a two-option picker, a two-option
 * result with a split indicator, or a list for any other option count. Every vote path passes
 * option positions to the listener and skips the call when none is set, so the listener can be
 * attached before or after data is bound.
 */
package la.xinghui.hailuo.ui.post.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;
import la.xinghui.hailuo.entity.ui.post.content.VoteOption;
import la.xinghui.hailuo.util.UiUtils;

public class VotePostView extends ConstraintLayout {

    private Context context;

    private TextView tipText;
    private Group optionsGroup;
    private TextView leftOptionText;
    private VoteRelativelayout leftOptionLayout;
    private TextView rightOptionText;
    private VoteRelativelayout rightOptionLayout;
    private Group resultGroup;
    private TextView leftOptionLabel;
    private TextView rightOptionLabel;
    private VoteResultIndicatorView resultIndicator;
    private Group multiOptionGroup;
    private RecyclerView optionList;
    private RoundTextView voteButton;

    private RoundTextView leftVoteButton;
    private RoundTextView rightVoteButton;

    /**
     * May be null; each click handler checks it before calling.
     */
    private OnVoteActionListener voteActionListener;


    /**
     * Created on the first list-mode bind and reused by later binds.
     */
    private VoteOptionItemAdapter optionAdapter;



    public VotePostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VotePostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    /**
     * The list is laid out at full content height inside this view, because vertical and nested
     * scrolling are both off. Every item, the first included, gets a 4dp top offset.
     */
    private void setupOptionList() {
        optionList.setHasFixedSize(true);
        optionList.setNestedScrollingEnabled(false);
        optionList.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        optionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = PixelUtils.dp2px(4);
            }
        });
    }

    private void initView(AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.vote_post_view_layout, this);
        tipText = findViewById(R.id.tip);
        leftOptionText = findViewById(R.id.left_option_text);
        leftOptionLayout = findViewById(R.id.left_relative_layout);
        rightOptionText = findViewById(R.id.right_option_text);
        rightOptionLayout = findViewById(R.id.right_relative_layout);

        optionsGroup = findViewById(R.id.options_group);

        leftOptionLabel = findViewById(R.id.left_option_label);
        rightOptionLabel = findViewById(R.id.right_option_label);
        resultIndicator = findViewById(R.id.result_indicator);
        resultGroup = findViewById(R.id.result_group);

        optionList = findViewById(R.id.option_list);
        multiOptionGroup = findViewById(R.id.vote_multi_option);
        voteButton = findViewById(R.id.multi_submit);

        leftVoteButton = findViewById(R.id.left_submit);
        rightVoteButton = findViewById(R.id.right_submit);

        setupOptionList();
    }

    /**
     * Two-option mode reports position 0 as a one-element list, matching the listener's contract.
     */
    private void onLeftVoteClick(View v) {
        if (voteActionListener != null) {
            voteActionListener.onVoteAction(Collections.singletonList(0));
        }
    }

    private void onRightVoteClick(View v) {
        if (voteActionListener != null) {
            voteActionListener.onVoteAction(Collections.singletonList(1));
        }
    }

    public void setOnVoteActionListener(OnVoteActionListener voteActionListener) {
        this.voteActionListener = voteActionListener;

    }

    /**
     * Returns without touching any view when options is null or empty, so the previous state stays
     * shown. Exactly two options use the two-option groups; any other count, one included, uses
     * the list.
     */
    public void setVoteData(VoteDataView voteData) {
        List<VoteOption> options = voteData.options;
        if (options == null || options.isEmpty()) {
            return;
        }
        if (voteData.options.size() == 2) {
            VoteOption leftOption = voteData.options.get(0);
            VoteOption rightOption = voteData.options.get(1);
            if (voteData.isVote) {
                optionsGroup.setVisibility(GONE);
                resultGroup.setVisibility(VISIBLE);
                multiOptionGroup.setVisibility(GONE);
                // Only the left option's flag is checked: when it is false, the right label gets
                // the badge.
                if (leftOption.isSelected) {
                    // The chosen side's label is a span that joins the "已支持" tag to the option
                    // text, using that side's color with white text.
                    leftOptionLabel.setText(UiUtils.buildSpanText("已支持", leftOption.option, context.getResources().getColor(R.color.common_vote_left_color),Color.WHITE, 10, PixelUtils.dp2px(2)));
                    rightOptionLabel.setText(rightOption.option);
                } else {
                    leftOptionLabel.setText(leftOption.option);
                    rightOptionLabel.setText(UiUtils.buildSpanText("已支持", rightOption.option, context.getResources().getColor(R.color.common_vote_right_color), Color.WHITE, 10, PixelUtils.dp2px(2)));
                }
                // Only the first option's rate is passed; the indicator derives the right share as
                // 100 minus it.
                resultIndicator.setLeftProgress(voteData.options.get(0).rate);
            } else {
                tipText.setText("投票后结果可见");
                optionsGroup.setVisibility(VISIBLE);
                resultGroup.setVisibility(GONE);
                multiOptionGroup.setVisibility(GONE);
                leftOptionText.setText(leftOption.option);

                rightOptionText.setText(rightOption.option);
                // The two buttons are wired only while the vote is open; in the result state the
                // option group is hidden instead.
                leftVoteButton.setOnClickListener(this::onLeftVoteClick);
                rightVoteButton.setOnClickListener(this::onRightVoteClick);
            }
        } else {
            // The tip names single or multiple choice; the adapter receives the whole voteData.
            if (voteData.isSingle) {
                tipText.setText(" 单选 · 投票后结果可见");
            } else {
                tipText.setText(" 多选 · 投票后结果可见");
            }
            optionsGroup.setVisibility(GONE);
            resultGroup.setVisibility(GONE);
            multiOptionGroup.setVisibility(VISIBLE);
            // 更新列表
            if (optionAdapter == null) {
                optionAdapter = new VoteOptionItemAdapter(context, voteData);
                optionList.setAdapter(optionAdapter);
            } else {
                optionAdapter.setVoteData(voteData);
            }
            // Once voted, the button is greyed and relabelled, and its click listener is
            // cleared.
            if (voteData.isVote) {
                voteButton.setRv_backgroundColor(context.getResources().getColor(R.color.gray3));
                voteButton.setTextColor(context.getResources().getColor(R.color.white_dim));
                voteButton.setText("已投票");
                voteButton.setOnClickListener(null);

            } else {
                voteButton.setRv_backgroundColor(context.getResources().getColor(R.color.common_vote_right_color));
                voteButton.setTextColor(context.getResources().getColor(R.color.white));
                voteButton.setText("投票");
                // The selection is read from the adapter at click time. With nothing selected, a
                // toast asks for a choice and the listener is not called.
                voteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (optionAdapter != null) {
                            List<Integer> positions = optionAdapter.getSelectedPositions();
                            if (positions.isEmpty()) {
                                ToastUtils.showToast(context, "请选择一个选项");
                            } else {
                                if (voteActionListener != null) {
                                    voteActionListener.onVoteAction(positions);
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    public interface OnVoteActionListener {
        /**
         * 投票的回调
         *
         * @param selectedOptionPositions 参数的类型始终是List，只有两个选项时，List size 始终是1
         */
        void onVoteAction(List<Integer> selectedOptionPositions);
    }


}
