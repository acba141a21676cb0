/*
 * Backs the link material list with single selection, kept in a SparseBooleanArray keyed by
 * position. onBindViewHolder draws each row from the selection map and the item's isSent flag. Row
 * clicks toggle selection through setItemSelected, which clears the other positions first. The
 * fragment seeds the selection with setDataAndSelect and reads it back with getSelectedItem.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class MaterialLinkViewItemAdapter extends BaseRecycerViewAdapter<MaterialView> {
    /**
     * Maps adapter position to selected state; a deselected position can remain as a key with
     * value false.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * When false, sent items look like unsent ones: default color and no sent flag.
     */
    private boolean sentFlagEnabled;

    public MaterialLinkViewItemAdapter(Context context, List<MaterialView> data, boolean sentFlagEnabled) {
        super(context, data);
        this.sentFlagEnabled = sentFlagEnabled;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder binds the row views itself.
        View view = inflater.inflate(2131558989, null);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MaterialView materialInfo = data.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        childViewHolder.contentTemplateTv.setText(materialInfo.content);
        // Selection is read from selectedPositions, so a rebind after notifyItemChanged refreshes
        // the radio image.
        childViewHolder.setRadioSelected(isSelected(position));

        // Sent items get color Y2 and the sent flag only when sentFlagEnabled is true; every other
        // row gets Y1 with the flag hidden.
        if (sentFlagEnabled && materialInfo.isSent) {
            childViewHolder.setContentTextColor(context.getResources().getColor(R.color.Y2));
        } else {
            childViewHolder.setContentTextColor(context.getResources().getColor(R.color.Y1));
        }
        childViewHolder.iconView.setImageURI(materialInfo.icon);
        childViewHolder.setSentFlagVisible(sentFlagEnabled && materialInfo.isSent);

        // The listener captures the position from this bind; notifyItemChanged rebinds the row and
        // replaces it.
        childViewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.avoscloud.leanchatlib.R.id.radio_select_img)
        ImageView radioSelectImg;
        @BindView(com.avoscloud.leanchatlib.R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(com.avoscloud.leanchatlib.R.id.content_template_tv)
        TextView contentTemplateTv;
        @BindView(com.avoscloud.leanchatlib.R.id.sent_flag_img)
        ImageView sentFlagImg;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Switches between two drawables for the selected and unselected radio.
         */
        public void setRadioSelected(boolean isSelected) {
            if (isSelected) {
                radioSelectImg.setImageResource(2131231009);
            } else {
                radioSelectImg.setImageResource(2131231004);
            }
        }

        /**
         * GONE rather than INVISIBLE, so a hidden flag takes no space in the row.
         */
        public void setSentFlagVisible(boolean isVisible) {
            if (isVisible) {
                sentFlagImg.setVisibility(View.VISIBLE);
            } else {
                sentFlagImg.setVisibility(View.GONE);
            }
        }

        public void setContentTextColor(int color) {
            contentTemplateTv.setTextColor(color);
        }
    }

    /**
     * SparseBooleanArray.get returns false for absent keys, so positions never touched count as
     * unselected.
     */
    private boolean isSelected(int position) {
        return selectedPositions.get(position);
    }

    /**
     * Toggles the row: tapping a selected row deselects it and leaves nothing selected. Only the
     * tapped row is refreshed here; setItemSelected refreshes the rows it clears.
     */
    private void onItemClick(int index, View view) {
        if (isSelected(index)) {
            setItemSelected(index, false);
        } else {
            setItemSelected(index, true);
        }
        notifyItemChanged(index);
    }

    // Single selection: selecting a position clears every other one.
    private void setItemSelected(int index, boolean isSelected) {
        // Example: with position 0 selected, selecting 3 deletes key 0, refreshes row 0, then
        // stores 3 as true. Deselecting skips the loop and stores false.
        if (isSelected) {
            for (int position = 0; position < selectedPositions.size(); position++) {
                int key = selectedPositions.keyAt(position);
                if (key != index) {
                    selectedPositions.delete(key);
                    notifyItemChanged(key);
                }
            }
        }
        // Stored even when false, which is why getSelectedItem tests values and not just keys.
        selectedPositions.put(index, isSelected);
    }


    /**
     * Returns the item at the first key whose value is true and that lies within data; no
     * selection, or a selected position past the end of the list, gives null.
     */
    public MaterialView getSelectedItem() {
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                int pos = selectedPositions.keyAt(i);
                if (pos >= 0 && pos < data.size()) {
                    return data.get(pos);
                }
            }
        }
        return null;
    }

    public void setDataAndSelect(List<MaterialView> data, int positionToSelect) {
        // The selection is rebuilt from scratch and recorded before the new data is installed, so
        // the first bind after setData already shows it. A positionToSelect outside the new list
        // makes getSelectedItem return null.
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        selectedPositions = new SparseBooleanArray();
        setItemSelected(positionToSelect, true);
        super.setData(data);
    }
}
