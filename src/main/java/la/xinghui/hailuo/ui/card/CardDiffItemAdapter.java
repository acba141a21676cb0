/*
 * Adapter listing card field changes, one row per CardUpdatedDiffItem, each showing the field
 * label with its old and new values. It relies on the inflater and data list inherited from the
 * base adapter. Every row uses the same layout and a ChildViewHolder, whose view fields
 * ButterKnife fills through the @BindView annotations.
 */
package la.xinghui.hailuo.ui.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.CardUpdatedDiffItem;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class CardDiffItemAdapter extends BaseRecycerViewAdapter<CardUpdatedDiffItem> {

    public CardDiffItemAdapter(Context context, List<CardUpdatedDiffItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_diff_item_layout, null);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final CardUpdatedDiffItem diffItem = data.get(position);
        // The cast holds because onCreateViewHolder creates only ChildViewHolder instances.
        ChildViewHolder  childViewHolder = (ChildViewHolder)holder;
        // Null labels and null old or new values are shown as empty text instead of being passed
        // to setText as null.
        childViewHolder.diffItemLabelTv.setText(diffItem.itemLabel == null ? "" : diffItem.itemLabel);
        childViewHolder.oldValTv.setText(diffItem.oldVal == null ? "" : diffItem.oldVal);
        childViewHolder.newValTv.setText(diffItem.newVal == null ? "" : diffItem.newVal);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.diff_item_label_tv)
        TextView diffItemLabelTv;
        @BindView(R.id.line_view)
        View lineView;
        @BindView(R.id.old_val_tv)
        TextView oldValTv;
        @BindView(R.id.icon_change_iv)
        ImageView iconChangeIv;
        @BindView(R.id.new_val_tv)
        TextView newValTv;
        public ChildViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; they stay null until this call returns.
            ButterKnife.bind(this,itemView);
        }
    }

}
