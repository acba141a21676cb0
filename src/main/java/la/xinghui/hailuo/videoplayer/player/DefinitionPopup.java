/*
 * Shows a list of definitions in a popup anchored to a view and reports the one the user taps. The
 * popup and its adapter are built lazily on the first show, using whatever selected index was set
 * before then; later calls to setSelectedIndex go straight to the adapter. A tap stores the
 * position, moves the adapter highlight, dismisses the popup and only then calls the listener with
 * the tapped item.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import la.xinghui.hailuo.videoplayer.widget.PopupListWindow;

public class DefinitionPopup {

    private PopupListWindow popup;
    private Context context;
    private DefinitionItemAdapter adapter;
    private OnDefinitionSelectedListener listener;
    private List<KeyVal> definitions;
    /**
     * Index of the highlighted definition; it is read only when the adapter is created, so a value
     * set before the first show is the one the list opens with.
     */
    private int selectedIndex;

    public DefinitionPopup(Context context, List<KeyVal> definitions, OnDefinitionSelectedListener listener) {
        this.context = context;
        this.definitions = definitions;
        this.listener = listener;
    }

    public void dismiss() {
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void initPopup() {
        // Builds the window, adapter and click handler once; repeated shows reuse them.
        if(popup == null) {
            popup = new PopupListWindow(context);
            adapter = new DefinitionItemAdapter(context, definitions, selectedIndex);
            adapter.setOnItemClickListener(new DefinitionItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
                    selectedIndex = position;
                    DefinitionPopup.this.adapter.setSelectedPosition(position);
                    // Dismisses before notifying, so the listener runs with the popup already
                    // closed.
                    dismiss();
                    if(listener != null) {
                        listener.onDefinitionSelected(DefinitionPopup.this.adapter.getItem(position));
                    }
                }
            });
            popup.setAdapter(adapter);
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        if(adapter != null) {
            adapter.setSelectedPosition(index);
        }
    }

    public void show(View anchor) {
        initPopup();
        if(!popup.isShowing()) {
            popup.showPopup(anchor);
        }
    }

    public static interface OnDefinitionSelectedListener {
        public void onDefinitionSelected(KeyVal definition);
    }
}
