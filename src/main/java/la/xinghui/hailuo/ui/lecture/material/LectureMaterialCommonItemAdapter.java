/*
 * Recycler adapter for the material list with single selection. Tapping a row toggles it, and
 * selecting one row clears any other. Selection is kept in selectedPositions, keyed by position in
 * data, and getSelectedMaterial reads it back against the current data. Each row shows the
 * material text, a radio image for the selection, a sent colour and flag for materials already
 * sent, and an icon when showImages is set and the icon is not empty.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class LectureMaterialCommonItemAdapter extends BaseRecycerViewAdapter<MaterialView> {
    /**
     * Keyed by position in data; setDataAndSelect replaces it whenever the data is replaced.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * Fixed at true, so sent materials always get the sent colour and flag.
     */
    private final boolean sentMarkEnabled = true;
    /**
     * Set only by the three-argument constructor and false otherwise.
     */
    private boolean showImages;

    public LectureMaterialCommonItemAdapter(Context context, List<MaterialView> materialViewList) {
        super(context, materialViewList);
    }

    public LectureMaterialCommonItemAdapter(Context context, List<MaterialView> materialViewList, boolean showImages) {
        this(context, materialViewList);
        this.showImages = showImages;
    }

    private boolean isSelected(int position) {
        return selectedPositions.get(position);
    }

    /**
     * Tapping the selected row deselects it and leaves nothing selected; tapping another row
     * selects it and clears the rest.
     */
    private void onItemClick(int position, View v) {
        // 使当前的选中，否则取消选中
        boolean selected = isSelected(position);
        setSelected(position, !selected);
        notifyItemChanged(position);
    }

    /**
     * When selecting, every other key is removed and its row redrawn before the new position is
     * stored. Deselecting stores false for that position. For example, selecting 2 and then 5
     * leaves only {5: true}, and tapping 5 again gives {5: false}.
     */
    private void setSelected(int position, boolean selected) {
        if (selected) {
            for (int i = 0; i < selectedPositions.size(); i += 1) {
                int key = selectedPositions.keyAt(i);
                if (key != position) {
                    selectedPositions.delete(key);
                    notifyItemChanged(key);
                }
            }
        }
        selectedPositions.put(position, selected);
    }

    /**
     * Returns the material at a true position that lies within data. It returns null when nothing
     * is selected or the position is past the end, for example after the list shrank.
     */
    public MaterialView getSelectedMaterial() {
        for (int i = 0; i < selectedPositions.size(); i += 1) {
            if (selectedPositions.valueAt(i)) {
                int pos = selectedPositions.keyAt(i);
                if (pos >= 0 && pos < data.size()) {
                    return data.get(pos);
                }
            }
        }
        return null;
    }

    /**
     * The new list starts with only position selected. A position outside the list shows no
     * selected row, and getSelectedMaterial returns null.
     */
    public void setDataAndSelect(List<MaterialView> data, int position) {
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        selectedPositions = new SparseBooleanArray();
        setSelected(position, true);
        super.setData(data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        MaterialView materialView = data.get(i);
        ChildViewHolder holder = (ChildViewHolder) viewHolder;
        holder.contentTemplateTv.setText(materialView.content);
        holder.setRadioSelected(isSelected(i));
        // Both branches set a colour, because RecyclerView reuses holders and a row could
        // otherwise keep a previous row's colour.
        if (sentMarkEnabled && materialView.isSent) {
            holder.setContentColor(context.getResources().getColor(R.color.Y2));
        } else {
            holder.setContentColor(context.getResources().getColor(R.color.Y1));
        }

        // The image view is set to GONE whenever there is nothing to show, so a reused holder
        // never keeps an earlier row's icon.
        if (showImages && !TextUtils.isEmpty(materialView.icon)) {
            holder.materialImgIv.setVisibility(View.VISIBLE);
            holder.materialImgIv.setImageURI(materialView.icon);
        } else {
            holder.materialImgIv.setVisibility(View.GONE);
        }
        holder.setSentFlagVisible(sentMarkEnabled && materialView.isSent);
        holder.itemView.setOnClickListener(v -> onItemClick(i, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(2131558988, null);

        return new ChildViewHolder(view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.avoscloud.leanchatlib.R.id.radio_select_img)
        ImageView radioSelectImg;
        @BindView(com.avoscloud.leanchatlib.R.id.content_template_tv)
        TextView contentTemplateTv;
        @BindView(com.avoscloud.leanchatlib.R.id.sent_flag_img)
        ImageView sentFlagImg;
        @BindView(com.avoscloud.leanchatlib.R.id.material_img_iv)
        SimpleDraweeView materialImgIv;

        public ChildViewHolder(View parent) {
            super(parent);
            ButterKnife.bind(this, parent);
        }

        public void setRadioSelected(boolean selected) {
            if (selected) {
                radioSelectImg.setImageResource(2131231009);
            } else {
                radioSelectImg.setImageResource(2131231004);
            }
        }

        public void setSentFlagVisible(boolean visible) {
            if (visible) {
                sentFlagImg.setVisibility(View.VISIBLE);
            } else {
                sentFlagImg.setVisibility(View.GONE);
            }
        }

        public void setContentColor(int color) {
            contentTemplateTv.setTextColor(color);
        }
    }

}
