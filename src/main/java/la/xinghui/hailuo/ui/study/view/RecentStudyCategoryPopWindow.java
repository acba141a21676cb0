/*
 * Shows a popup menu listing five hard-coded study categories in a vertical RecyclerView and
 * reports the tapped one to a listener. The constructor inflates the layout and fills the adapter,
 * then sets wrap-content size, animation, background and outside-touch dismissal. A tap moves the
 * adapter's highlight to the tapped row, dismisses the popup and, when a listener was given,
 * passes it the tapped item.
 */
package la.xinghui.hailuo.ui.study.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RecentStudyCategoryPopWindow extends PopupWindow {

    /**
     * Called after the popup has already been dismissed, with the item at the tapped position.
     */
    public interface CategorySelectListener {
        void onCategorySelected(CategoryItem category);
    }

    /**
     * One menu row: the text shown and the numeric category code assigned in loadItems.
     */
    public static class CategoryItem {
        public String label;
        public int value;
    }

    public static class CategoryItemAdapter extends BaseRecvQuickAdapter<CategoryItem> {

        /**
         * Row drawn in the highlight colour; starts at 0, which is the first row loadItems adds.
         */
        private int selectedIndex = 0;

        public CategoryItemAdapter(Context context, List<CategoryItem> data) {
            super(context, data, R.layout.item_recent_study_category);
        }

        @Override
        public void convert(BaseViewHolder helper, CategoryItem item, int position) {
            TextView label = (TextView) helper.getView(R.id.categoryLabel);
            label.setText(item.label);
            // Only the row whose position equals selectedIndex gets the seek_bar_color tint and
            // every other row gets Y3, so moving the selection needs the old row rebound as well.
            if (selectedIndex == position) {
                label.setTextColor(context.getResources().getColor(R.color.seek_bar_color));
            } else {
                label.setTextColor(context.getResources().getColor(R.color.Y3));
            }

        }

        public void setSelectedPosition(int position) {
            this.selectedIndex = position;
            // A full rebind repaints both the previously highlighted row and the new one.
            notifyDataSetChanged();
        }
    }

    private Context context;
    private RecyclerView recyclerView;
    private View contentView;
    private CategorySelectListener listener;

    public RecentStudyCategoryPopWindow(Context context, CategorySelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // loadItems, reached from initView, builds the adapter with the context field, so that
        // field must be assigned before this call.
        this.initView(context);
        this.configure();
    }

    /**
     * Codes here are 0, 5, 6, 3, 4, a subset of the StudyCategory codes in a different order.
     */
    private void loadItems() {
        List<CategoryItem> itemList = new ArrayList<>();
        CategoryItem item1 = new CategoryItem();
        item1.value = 0;
        item1.label = "全部";
        itemList.add(item1);

        CategoryItem item2 = new CategoryItem();
        item2.value = 5;
        item2.label = "FICC";
        itemList.add(item2);

        CategoryItem item3 = new CategoryItem();
        item3.value = 6;
        item3.label = "权益";
        itemList.add(item3);

        CategoryItem item4 = new CategoryItem();
        item4.value = 3;
        item4.label = "专栏";
        itemList.add(item4);

        CategoryItem item5 = new CategoryItem();
        item5.value = 4;
        item5.label = "集训营";
        itemList.add(item5);


        CategoryItemAdapter adapter = new CategoryItemAdapter(context, itemList);
        // The lambda captures this adapter so the handler can update its selection and fetch the
        // item whatever adapter type the click callback reports.
        adapter.setOnItemClickListener((clickedAdapter, holder, position) -> onItemClicked(adapter, clickedAdapter, holder, position));
        recyclerView.setAdapter(adapter);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
    }

    private void initView(Context context) {
        // Inflated with no parent, so the XML root's layout params are not applied; the window's
        // own wrap-content size set in configure governs.
        contentView = View.inflate(context, R.layout.layout_recent_study_category_menu, null);
        recyclerView = contentView.findViewById(R.id.poplistView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(contentView);
        // Runs after the RecyclerView and its layout manager exist, because loadItems attaches the
        // adapter to recyclerView.
        loadItems();
    }

    /**
     * Selection is stored before dismissing, so showing this same window again keeps the tapped
     * row highlighted; the listener runs last.
     */
    private void onItemClicked(CategoryItemAdapter adapter, RecyclerView.Adapter clickedAdapter, RecyclerView.ViewHolder holder, int position) {
        adapter.setSelectedPosition(position);
        dismiss();
        if (listener != null) {
            listener.onCategorySelected(adapter.getItem(position));
        }
    }

    private void configure() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.SpeedPopupWindow);
        Drawable bg = context.getResources().getDrawable(R.drawable.speed_popwindow_bg);
        setBackgroundDrawable(bg);
        // Together with the background drawable set above, lets a touch outside the window dismiss
        // it.
        setOutsideTouchable(true);

    }
}
