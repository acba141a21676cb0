/*
 * Binds vote options to adapter rows, showing either pickable options or results. Before voting,
 * rows show radio icons for single choice or check boxes for multiple choice, and a tap updates
 * the option's isSelected. Once voted, rows show the option's rate as a bar and a number and are
 * not clickable. Selection lives in the option objects, with selectedIndex remembering the
 * single-choice pick so it can be cleared, and getSelectedPositions reads it back.
 */
package la.xinghui.hailuo.ui.post.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;
import la.xinghui.hailuo.entity.ui.post.content.VoteOption;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class VoteOptionItemAdapter extends BaseRecvQuickAdapter<VoteOption> {
    private VoteDataView voteData;

    /**
     * Index of the current single-choice pick, or -1 for none. It starts at -1 and is recomputed
     * from the options only in setVoteData.
     */
    private int selectedIndex = -1;

    public VoteOptionItemAdapter(Context context, VoteDataView voteData) {
        super(context, voteData.options, R.layout.item_option);
        this.voteData = voteData;
    }

    private void onOptionClick(int position, View v) {
        // Single choice clears and rebinds the previous pick before marking the new one, so
        // tapping row 3 after row 1 rebinds both rows; tapping the picked row again keeps it
        // selected. Multiple choice just toggles the tapped row.
        if (voteData.isSingle) {
            if (selectedIndex != -1) {
                data.get(selectedIndex).isSelected = false;
                notifyItemChanged(selectedIndex);
            }
            data.get(position).isSelected = true;
            selectedIndex = position;
            notifyItemChanged(position);
        } else {
            data.get(position).isSelected = !data.get(position).isSelected;
            notifyItemChanged(position);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, VoteOption item, int position) {
        View rateContainer = holder.getView(R.id.rl_rate_container);
        ImageView handleIcon = (ImageView) holder.getView(R.id.iv_pick_icon);
        TextView optionTextView = (TextView) holder.getView(R.id.txt_post_option);
        RoundConstrainLayout container = (RoundConstrainLayout) holder.getView(R.id.cl_item_container);
        optionTextView.setText(item.option);
        // After voting the border is removed, only picked options keep an icon, and the rate fills
        // both the bar and the label.
        if (voteData.isVote) {
            container.setBackground(null);
            if (item.isSelected) {
                handleIcon.setImageResource(R.drawable.option_selected_stroke_icon);
            } else {
                handleIcon.setImageDrawable(null);
            }


            RoundCornerProgressBar progressBar = (RoundCornerProgressBar) holder.getView(R.id.progress_view);
            progressBar.setProgress(item.rate);
            holder.setTextValue(R.id.txt_rate, String.valueOf(item.rate));
            rateContainer.setVisibility(View.VISIBLE);
            holder.itemView.setClickable(false);
        } else {
            container.setStroke(0.5f, context.getResources().getColor(com.avoscloud.leanchatlib.R.color.blackk));
            if (voteData.isSingle) {
                if (item.isSelected) {
                    handleIcon.setImageResource(R.drawable.radio_selected);
                } else {
                    handleIcon.setImageResource(R.drawable.radio_unselected);
                }
            } else {
                if (item.isSelected) {
                    handleIcon.setImageResource(R.drawable.check_box_selected);
                } else {
                    handleIcon.setImageResource(R.drawable.check_box_unselected);
                }
            }
            holder.itemView.setClickable(true);
            rateContainer.setVisibility(View.GONE);
            // The listener captures the bound position, which is refreshed on each rebind.
            holder.itemView.setOnClickListener(v -> onOptionClick(position, v));
        }
    }

    public List<Integer> getSelectedPositions() {
        // Returns indexes in ascending order, and an empty list when nothing is picked.
        List<Integer> selectedPositions = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }

    public void setVoteData(VoteDataView voteData) {
        this.voteData = voteData;
        this.data = voteData.options;
        // selectedIndex is taken from the first picked option, so the next single-choice tap
        // clears the right row.
        List<Integer> picked = getSelectedPositions();
        selectedIndex = picked.isEmpty() ? -1 : picked.get(0);
        notifyDataSetChanged();
    }
}
