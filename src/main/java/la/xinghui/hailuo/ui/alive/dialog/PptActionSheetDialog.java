/*
 * Shows a bottom action sheet for an uploaded presentation with three rows: re-upload, delete and
 * cancel. buildActionItems fills the rows from the live status and enables the first two only
 * while the status is Ready. The nested adapter draws the rows and maps a tap to the
 * ActionListener by row position. Delete asks for confirmation in a separate two-button dialog
 * before calling onDelete.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class PptActionSheetDialog extends BottomBaseDialog<PptActionSheetDialog> {

    /**
     * Plain row model. A null subtitle hides the subtitle line, and convert greys out disabled
     * rows and gives them no click listener.
     */
    private static class ActionItem2 {
        public String title;
        public String subtitle;
        public boolean disabled;
    }

    private static class ActionAdapter extends BaseRecvQuickAdapter<ActionItem2> {

        private ActionListener listener;

        public ActionAdapter(Context context, List<ActionItem2> data, ActionListener listener) {
            super(context, data, R.layout.item_ppt_action_dlg);
            this.listener = listener;
        }

        /**
         * Row positions are fixed by buildActionItems: 0 is re-upload, 1 is delete and 2 is
         * cancel, so reordering that list means changing this mapping too. None of these branches
         * dismisses the sheet itself.
         */
        private void onItemClick(int position, View view) {
            if (listener != null) {
                if (position == 0) {
                    listener.onReupload();
                } else if (position == 1) {
                    // The first button only closes the confirmation; the second closes it and then
                    // calls onDelete.
                    NormalDialog deleteDialog = DialogUtils.getTwoBtnsDialog(context, "确定要删除课件");
                    deleteDialog.setOnBtnClickL(
                            deleteDialog::dismiss,
                            () -> onDeleteConfirmed(deleteDialog)
                    );
                } else if (position == 2) {
                    listener.cancel();
                }
            }
        }

        /**
         * Reached only through onItemClick, after its null check on listener has passed.
         */
        private void onDeleteConfirmed(NormalDialog dialog) {
            dialog.dismiss();
            listener.onDelete();
        }

        @Override
        public void convert(BaseViewHolder holder, final ActionItem2 item, int position) {

            TextView textView = (TextView) holder.getView(R.id.action_title);
            TextView subtitleView = (TextView) holder.getView(R.id.subtitle);

            textView.setText(item.title);

            // Both branches set text, visibility and colour because a recycled row view keeps
            // whatever the previous row set.
            if (item.subtitle != null) {
                subtitleView.setText(item.subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setText("");
                subtitleView.setVisibility(View.GONE);
            }

            if (item.disabled) {
                holder.itemView.setClickable(false);
                textView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.app_disable_color));
                subtitleView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.app_disable_color));
            } else {
                holder.itemView.setClickable(true);
                holder.itemView.setOnClickListener(v -> onItemClick(position, v));
                textView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
                subtitleView.setTextColor(context.getResources().getColor(R.color.T5));
            }
        }
    }

    public interface ActionListener {
        void onReupload();

        void onDelete();

        void cancel();
    }

    private ActionListener actionListener;
    private LiveStatus liveStatus;

    private RecyclerView actionList;

    protected PptActionSheetDialog(Context context, ActionListener actionListener, LiveStatus liveStatus) {
        super(context);
        this.actionListener = actionListener;
        this.liveStatus = liveStatus;
    }

    /**
     * For any status other than Ready, the first two rows keep their titles but gain a subtitle
     * and are disabled. The cancel row is always enabled.
     */
    private List<ActionItem2> buildActionItems() {
        List<ActionItem2> items = new ArrayList<>();
        ActionItem2 item;

        item = new ActionItem2();
        if (liveStatus == LiveStatus.Ready) {
            item.title = "重新上传（覆盖）";
        } else {
            item.title = "重新上传";
            item.subtitle = "直播已开始，无法上传";
            item.disabled = true;
        }

        items.add(item);

        item = new ActionItem2();
        if (liveStatus == LiveStatus.Ready) {
            item.title = "删除课件";
        } else {
            item.title = "删除课件";
            item.subtitle = "直播已开始，无法删除";
            item.disabled = true;
        }

        items.add(item);

        item = new ActionItem2();
        item.title = "取消";

        items.add(item);

        return items;
    }

    private void initViews(View view) {
        actionList = view.findViewById(R.id.action_list);
        actionList.setLayoutManager(new LinearLayoutManager(mContext));
        actionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With 4 dp above and below each row, neighbouring rows end up 8 dp apart, and
                // every row is inset 15 dp from both sides.
                outRect.bottom = PixelUtils.dp2px(4.0f);
                outRect.top = PixelUtils.dp2px(4.0f);
                outRect.left = PixelUtils.dp2px(15.0f);
                outRect.right = PixelUtils.dp2px(15.0f);
            }
        });

        // The dialog's listener goes straight to the adapter, so a null listener makes every row
        // tap do nothing.
        ActionAdapter adapter = new ActionAdapter(mContext, buildActionItems(), actionListener);
        actionList.setAdapter(adapter);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        View view = View.inflate(mContext, R.layout.dialog_ppt_action, null);
        initViews(view);
        return view;
    }
}
