/*
 * Shows a bottom popup that lists the stream's available definitions in a horizontal row and
 * records the user's pick in the activity-scoped LiveModel. The constructor gets LiveModel first,
 * because initRecycler reads it. It then inflates the content view, fills the list from the live
 * detail's "rtmp" definitions, and builds the window last. The current choice comes from
 * keyValLiveData and decides which item is highlighted. Tapping an item posts the new KeyVal to
 * that same LiveData and closes the popup, so whatever observes it performs the actual switch.
 */
package la.xinghui.hailuo.ui.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.popwindow.CustomPopWindow;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.live.model.LiveModel;
import la.xinghui.hailuo.videoplayer.player.KeyVal;

public class LiveDefinitionPopup {

    /**
     * 布局相关
     */
    private final CustomPopWindow popWindow;
    private final View contentView;
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance that
     * LiveShareDialog and any other component of that activity get for LiveModel.
     */
    private LiveModel liveModel;
    private RecyclerView definitionRecycler;

    /**
     * 数据相关
     */
    private final Context context;

    public LiveDefinitionPopup(Context context) {
        this.context = context;
        // The context must be a FragmentActivity; any other Context fails this cast with a
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;
        liveModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(LiveModel.class);
        contentView = LayoutInflater.from(context).inflate(2131559041, null);
        initRecycler(contentView);
        initData();
        // The window spans the full screen width and is 150dp tall, and it wraps the content view
        // that was already filled above.
        popWindow = new CustomPopWindow.PopupWindowBuilder(context).setAnimationStyle(2131886085).size(ScreenUtils.getScreenWidth(context), PixelUtils.dp2px(150)).setClippingEnable(false).setOnDissmissListener(() -> {

        }).setView(contentView).create();
    }

    private void initRecycler(View contentView) {
        definitionRecycler = contentView.findViewById(R.id.definition_recycler);
        definitionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        definitionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 25dp gap to the left of every item but the first, so space appears only
                // between items. With three items, positions 1 and 2 get 25dp and position 0 gets
                // none. Views at NO_POSITION, such as ones being removed, get no offset.
                if (parent.getChildAdapterPosition(view) != 0 && parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                    outRect.left = PixelUtils.dp2px(25);
                }
            }
        });
        // The detail is read once here. If it has no value yet, the adapter stays empty with no
        // click listener, and later updates to the LiveData do not refill it.
        LiveDetailView liveDetail = liveModel.getDetailLiveData().getValue();
        DefinitionAdapter definitionAdapter = new DefinitionAdapter(context, null);
        definitionRecycler.setAdapter(definitionAdapter);
        if (liveDetail != null) {
            List<KeyVal> definitionList = liveDetail.definionList("rtmp");
            definitionAdapter.setData(definitionList);

            // Without a stored selection, the adapter falls back to highlighting the first item.
            if (liveModel.keyValLiveData.getValue() != null) {
                definitionAdapter.setSelectedDefinition(liveModel.keyValLiveData.getValue());
            }

            definitionAdapter.setItemListener(this::onDefinitionSelected);
        }
    }

    private void initData() {

    }

    /**
     * postValue delivers the value on the main thread later, so observers of keyValLiveData see
     * the new definition after this popup has started closing.
     */
    private void onDefinitionSelected(KeyVal keyValue, int position) {
        liveModel.keyValLiveData.postValue(keyValue);
        dismiss();
    }

    public void dismiss() {
        // The isShowing check makes repeated calls harmless.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dissmiss();
        }
    }

    /**
     * 显示对话框
     *
     * @param parent 父类的view
     */
    public void show(View parent) {
        // Ignored while already showing; otherwise the popup is anchored to the bottom of parent's
        // window with no offset.
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private interface OnDefinitionSelectListener {
        /**
         * 当清晰度切换之后的回调
         *
         * @param keyValue 清晰度
         * @param position 位置
         */
        void onItemSelected(KeyVal keyValue, int position);
    }

    /**
     * Binds each KeyVal as a rounded label showing its key, using a highlight color for the
     * selected definition and white for the rest.
     */
    private static class DefinitionAdapter extends BaseRecvQuickAdapter<KeyVal> {

        private OnDefinitionSelectListener itemListener;
        /**
         * Null means no choice yet, in which case position 0 is drawn as selected.
         */
        private KeyVal selectedDefinition = null;

        public DefinitionAdapter(Context context, List<KeyVal> data) {
            super(context, data, 2131559040);
        }

        private void notifyItemClicked(KeyVal keyValue, int position, View v) {
            if (itemListener != null) {
                itemListener.onItemSelected(keyValue, position);
            }
        }

        @Override
        public void convert(BaseViewHolder holder, KeyVal val, int position) {

            RoundTextView definitionText = (RoundTextView) holder.getView(R.id.definition_text);

            int color;
            // Keys are compared with equals, so the match need not be the same object. With items
            // [A, B], no selection highlights A; selecting B highlights B and draws A white.
            if ((selectedDefinition != null && selectedDefinition.key.equals(val.key)) || (selectedDefinition == null && position == 0)) {
                color = context.getResources().getColor(R.color.Y25);
            } else {
                color = context.getResources().getColor(R.color.white);
            }

            definitionText.setStroke(1, color);
            definitionText.setTextColor(color);
            definitionText.setText(val.key);
            // The click reports the KeyVal and the position this row was bound with.
            definitionText.setOnClickListener(v -> notifyItemClicked(val, position, v));
        }

        public void setItemListener(OnDefinitionSelectListener itemListener) {
            this.itemListener = itemListener;
        }

        public void setSelectedDefinition(KeyVal selectedDefinition) {
            this.selectedDefinition = selectedDefinition;

            // Rebinds every row so the old highlight is cleared and the new one is drawn.
            notifyDataSetChanged();
        }
    }
}
