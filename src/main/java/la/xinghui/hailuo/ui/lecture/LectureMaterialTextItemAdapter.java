/*
 * Lists text materials with a radio-style marker that allows one selected item at a time, and
 * gives the selected material back to the caller. Selection lives in a SparseBooleanArray keyed by
 * adapter position. A click flips that position's state through setSelected, which clears other
 * positions when selecting, and onBindViewHolder draws the marker from the array. When
 * sentFlagEnabled is set, materials already sent get a different text color and a sent icon.
 * resetDataAndSelect replaces both the data and the selection in one call.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;

import java.util.List;

import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class LectureMaterialTextItemAdapter extends BaseRecycerViewAdapter<MaterialView> {
    /**
     * Keyed by adapter position, so an entry refers to whatever item sits at that position in the
     * current data list.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * Fixed at construction; when false, an item's sent state changes neither the color nor the
     * icon.
     */
    private boolean sentFlagEnabled;

    public LectureMaterialTextItemAdapter(Context context, List<MaterialView> list, boolean sentFlagEnabled) {
        super(context, list);
        this.sentFlagEnabled = sentFlagEnabled;
    }

    private boolean isSelected(int position) {
        // A position that was never stored reads as false.
        return selectedPositions.get(position);
    }

    private void onItemClick(int position, View view) {
        // Clicking a selected item deselects it, so the list can end with nothing selected.
        if (isSelected(position)) {
            setSelected(position, false);
        } else {
            setSelected(position, true);
        }
        // Redraws only the clicked row; the rows cleared by setSelected are redrawn there.
        notifyItemChanged(position);
    }

    private void setSelected(int position, boolean selected) {
        if (selected) {
            // single choice: drop every other selection
            for (int i = 0; i < selectedPositions.size(); i++) {
                int key = selectedPositions.keyAt(i);
                if (key != position) {
                    selectedPositions.delete(key);
                    notifyItemChanged(key);
                }
            }
        }
        // When deselecting, only this position changes: its entry stays in the array with the
        // value false.
        selectedPositions.put(position, selected);
    }

    /**
     * Returns the material at the first position whose value is true and which lies inside the
     * current data, or null if there is none. Example: after resetDataAndSelect(list, 5) with a
     * three-item list, key 5 is out of range and the result is null.
     */
    public MaterialView getSelectedMaterial() {
        MaterialView selectedOne = null;
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                int key = selectedPositions.keyAt(i);
                if (key >= 0 && key < this.data.size()) {
                    selectedOne = this.data.get(key);
                    break;
                }
            }
        }
        return selectedOne;
    }

    public void resetDataAndSelect(List<MaterialView> data, int index) {
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        selectedPositions = new SparseBooleanArray();
        // The index is stored before setData and is not checked against the new list's size;
        // getSelectedMaterial skips it if it falls outside.
        setSelected(index, true);
        super.setData(data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        MaterialView data = this.data.get(position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        viewHolder.contentTemplateTv.setText(data.content);
        viewHolder.setRadioSelected(isSelected(position));
        // The sent look applies only when both the adapter flag and the item's own isSent are
        // true; the icon below uses the same test.
        if (sentFlagEnabled && data.isSent) {
            viewHolder.setContentTextColor(context.getResources().getColor(R.color.Y2));
        } else {
            viewHolder.setContentTextColor(context.getResources().getColor(R.color.Y1));
        }
        viewHolder.setSentFlagVisible(sentFlagEnabled && data.isSent);
        // The listener captures the position passed to this bind call.
        viewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131558991, null);
        return new ChildViewHolder(view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_select_img)
        ImageView radioSelectImg;
        @BindView(R.id.content_template_tv)
        TextView contentTemplateTv;
        @BindView(R.id.sent_flag_img)
        ImageView sentFlagImg;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setRadioSelected(boolean checked) {
            if (checked) {
                radioSelectImg.setImageResource(2131231009);
            } else {
                radioSelectImg.setImageResource(2131231004);
            }
        }

        public void setSentFlagVisible(boolean value) {
            if (value) {
                sentFlagImg.setVisibility(View.VISIBLE);
            } else {
                sentFlagImg.setVisibility(View.GONE);
            }

        }

        public void setContentTextColor(int color) {
            contentTemplateTv.setTextColor(color);
        }
    }
}
