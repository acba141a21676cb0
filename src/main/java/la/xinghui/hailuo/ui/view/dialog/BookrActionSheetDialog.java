/*
 * Bottom sheet that lists ActionItem2 entries in a RecyclerView, with an optional title and
 * message above them. Callers pass the items and a click listener through the chained setters
 * before showing. setUiBeforShow then appends a cancel entry, builds ActionItemAdapter and routes
 * its clicks through onItemClick. Entries marked dismissOnClick, such as the cancel entry, only
 * close the sheet; the others are reported to the listener with their position and leave the sheet
 * open.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class BookrActionSheetDialog extends BottomBaseDialog<BookrActionSheetDialog> {
    private TextView titleView;
    private TextView messageView;
    private RecyclerView itemList;
    private List<ActionItem2> actionItems;
    private ItemClickListener itemClickListener;
    private String title;
    private String message;

    public interface ItemClickListener {
        void onItemClick(ActionItem2 item, int index);
    }

    /**
     * One row of the sheet: its label, an optional subtitle, whether it is greyed out and
     * unclickable, and whether tapping it only dismisses the sheet.
     */
    public static class ActionItem2 {
        public String text;
        public String subtitle;
        public boolean disabled;
        public boolean dismissOnClick;

        public ActionItem2() {
        }

        public ActionItem2(String text) {
            this.text = text;
        }
    }

    public BookrActionSheetDialog(Context context) {
        super(context);
    }

    /**
     * Nothing happens without a listener, not even for the cancel entry; a dismissOnClick entry
     * closes the sheet without notifying the listener.
     */
    private void onItemClick(ActionItem2 item, int index) {
        if (itemClickListener != null) {
            if (item.dismissOnClick) {
                dismiss();
            } else {
                itemClickListener.onItemClick(item, index);
            }
        }
    }

    private void initViews(View view) {
        titleView = view.findViewById(2131361899);
        messageView = view.findViewById(2131361898);
        itemList = view.findViewById(2131363040);
        itemList.setLayoutManager(new LinearLayoutManager(mContext));
        itemList.setHasFixedSize(true);
        itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 20dp gap above every row except the first; a view at position -1, with no
                // adapter position, gets none.
                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == -1) {
                    outRect.top = 0;
                } else {
                    outRect.top = PixelUtils.dp2px(20);
                }
            }
        });
    }

    /**
     * Must be called before show, since setUiBeforShow builds the adapter from this list; the
     * cancel entry is added to this same list, so the list has to accept additions.
     */
    public BookrActionSheetDialog setItems(List<ActionItem2> items) {
        this.actionItems = items;
        return this;
    }

    public BookrActionSheetDialog setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, 2131558584, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // append a cancel entry that only closes the sheet
        if (actionItems != null) {
            ActionItem2 cancelText = new ActionItem2("取消");
            cancelText.dismissOnClick = true;
            actionItems.add(cancelText);
        }
        ActionItemAdapter adapter = new ActionItemAdapter(mContext, actionItems);
        adapter.setItemClickListener((item, index) -> onItemClick(item, index));
        itemList.setAdapter(adapter);

        // The title and message rows are hidden when their text is null or empty.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    private static class ActionItemAdapter extends BaseRecvQuickAdapter<ActionItem2> {
        private ItemClickListener clickListener;

        public ActionItemAdapter(Context context, List<ActionItem2> items) {
            super(context, items, 2131558585);
        }

        private void dispatchClick(ActionItem2 item, int index, View view) {
            if (clickListener != null) {
                clickListener.onItemClick(item, index);
            }
        }

        @Override
        public void convert(BaseViewHolder helper, ActionItem2 item, int index) {
            RoundTextView textView = (RoundTextView) helper.getView(2131361891);
            textView.setText(item.text);
            // A disabled view does not fire its click listener, so the listener set below has no
            // effect on disabled rows, which also get the unusable text colour.
            if (item.disabled) {
                textView.setEnabled(false);
                textView.setTextColor(context.getResources().getColor(R.color.app_unusable_info));
            } else {
                textView.setEnabled(true);
                textView.setTextColor(context.getResources().getColor(R.color.Y15));
            }
            // Captures the bound item and position, so each click reports that row's own entry.
            textView.setOnClickListener(v -> dispatchClick(item, index, v));

            TextView subtitle = (TextView) helper.getView(2131361890);
            if (TextUtils.isEmpty(item.subtitle)) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setText(item.subtitle);
                subtitle.setVisibility(View.VISIBLE);
            }
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.clickListener = listener;
        }
    }
}
