/*
 * Shows a drop-down window with a four-column grid of lecture categories and reports which one is
 * picked. The constructor inflates the layout and wires the grid and the close area right away, so
 * show can be called straight after construction. Tapping a cell moves the highlight in the
 * adapter and passes the adapter, holder and position to the listener set through
 * setOnItemClickListener. It then dismisses the window, while the close area only dismisses. The
 * adapter holds the current highlight, and the outer selectedIndex is only the starting value.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.itemDecoration.SpaceItemDecoration;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.widget.popup.PopWindow;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * 分类选择弹框
 */
public class LectureCategoryPopup {
    private Context context;
    private List<LectureService.CategoryItem> categories;
    private PopWindow popWindow;
    private View closeView;
    private RecyclerView categoryRv;
    /**
     * Starting highlight only; later taps update the adapter's own copy, not this field.
     */
    private int selectedIndex;
    private CategoryAdapter categoryAdapter;
    /**
     * May stay null; a tap then only moves the highlight and dismisses the window.
     */
    private OnItemClickListener itemClickListener;

    public LectureCategoryPopup(Context context, List<LectureService.CategoryItem> categories, int selectedIndex) {
        this.context = context;
        this.categories = categories;
        this.selectedIndex = selectedIndex;

        initView();
    }

    private void initView() {
        View popView = View.inflate(context, R.layout.layout_lecture_category_popup, null);
        // The window is built here so that show and both dismiss paths can use it.
        popWindow = new PopWindow.Builder(context).setStyle(PopWindow.PopWindowStyle.PopDown).setView(popView).create();

        closeView = popView.findViewById(R.id.close_view);
        categoryRv = (RecyclerView) popView.findViewById(R.id.category_rv);

        // Four cells per row, spaced by the 4dp decoration below.
        categoryRv.setLayoutManager(new GridLayoutManager(context, 4));
        categoryRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(4)));
        categoryAdapter = new CategoryAdapter(context, categories, selectedIndex);
        categoryRv.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener((parent, view, position) -> onItemSelected(parent, view, position));

        closeView.setOnClickListener(this::onCloseClick);
    }

    private void onItemSelected(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder view, int position) {
        // The highlight moves before the listener runs, so a listener that reads the adapter
        // already sees the new selection.
        categoryAdapter.setSelectedIndex(position);

        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
        }

        // Dismisses after every tap, including a tap on the cell that was already selected.
        popWindow.dismiss();
    }

    private void onCloseClick(View view) {
        popWindow.dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void show(View view) {
        // Anchors to the given view with a vertical offset of minus 52dp.
        popWindow.show(view, 0, 0 - DensityUtils.dp2px(52));
    }

    private static class CategoryAdapter extends BaseRecvQuickAdapter<LectureService.CategoryItem> {

        /**
         * Position of the highlighted cell; a value outside the list highlights no cell.
         */
        private int selectedIndex;

        public CategoryAdapter(Context context, List<LectureService.CategoryItem> categories, int selectedIndex) {
            super(context, categories, R.layout.item_lecture_overview_category);
            this.selectedIndex = selectedIndex;
        }

        @Override
        public void convert(BaseViewHolder holder, LectureService.CategoryItem item, int position) {
            RoundTextView nameView = (RoundTextView) holder.getView(R.id.name_view);
            nameView.setText(item.name);

            // Only the cell at selectedIndex gets the filled tag background and white text. Every
            // other cell is reset to the plain colours, which matters because holders are reused.
            if (selectedIndex == position) {
                nameView.setRv_backgroundColor(context.getResources().getColor(R.color.lecture_tag_bg));
                nameView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                nameView.setRv_backgroundColor(context.getResources().getColor(R.color.windows_color));
                nameView.setTextColor(context.getResources().getColor(R.color.Y3));
            }
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Rebinds all cells so the old highlight is cleared and the new one is drawn.
            notifyDataSetChanged();
        }
    }
}
