/*
 * Binds a list of KeyVal choices to TextView rows built in code, each showing the entry's key,
 * with the row at selectedPosition drawn in SELECTED_COLOR and all others in white. A tap goes to
 * the listener with the holder's current adapter position. The adapter never moves the selection
 * by itself: the caller looks the entry up with getItem and moves the highlight with
 * setSelectedPosition.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import la.xinghui.hailuo.videoplayer.utils.DisplayUtils;

/**
 * The rows of the definition popup: one label per definition, the selected one highlighted.
 */
public class DefinitionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SELECTED_COLOR = Color.parseColor("#F8A700");

    private final Context context;
    private final List<KeyVal> items;
    /**
     * Index into items of the highlighted row; a value outside 0..size-1 matches no position, so
     * no row is highlighted.
     */
    private int selectedPosition;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position);
    }

    public DefinitionItemAdapter(Context context, List<KeyVal> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged rebinds every row, so both the previously highlighted row and the
        // new one are redrawn.
        notifyDataSetChanged();
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the list.
     */
    public KeyVal getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The 10dp is converted to pixels for each row; horizontal padding is twice the vertical,
        // giving 20dp left and right and 10dp top and bottom.
        int padding = DisplayUtils.dp2px(context, 10);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).key);
        view.setTextColor(position == selectedPosition ? SELECTED_COLOR : Color.WHITE);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the click happens rather than captured at bind time,
                // because the row may have moved since it was bound. While a change is pending it
                // can be RecyclerView.NO_POSITION.
                listener.onItemClick(this, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return items == null ? 0 : items.size();
    }
}
