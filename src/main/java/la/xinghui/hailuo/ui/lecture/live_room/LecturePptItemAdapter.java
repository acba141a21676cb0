/*
 * Adapts a list of slide materials to a RecyclerView of page thumbnails and tracks at most one
 * selected page in a SparseBooleanArray. convert renders each page's image, index and selected
 * state. setSelectedPosition moves the selection and asks the list to rebind both affected rows.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.history.LectureIndicatorItemView;

public class LecturePptItemAdapter extends BaseRecvQuickAdapter<PptMaterialView> {

    /**
     * Deselected positions stay in the array with value false, so lookups must check values, not
     * just keys.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public LecturePptItemAdapter(Context context, List<PptMaterialView> dataList) {
        super(context, dataList, R.layout.item_ppt_page);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, PptMaterialView itemBean, int pos) {
        LectureIndicatorItemView itemView = (LectureIndicatorItemView) viewHolder.getView(R.id.ppt_item_view);
        itemView.setImageUri(itemBean.url);
        itemView.setIndex(pos);
        itemView.setSelected(selectedPositions.get(pos));
    }

    /**
     * 查找选中的item在原始数据集中的位置
     *
     * @return -1表示没有选中的item
     */
    public int findSelectedPosition() {
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                return selectedPositions.keyAt(i);
            }
        }

        return -1;
    }

    /**
     * Example: with page 3 selected, selecting 5 stores 3 as false and refreshes row 3, then
     * stores 5 as true and refreshes row 5. Selecting the already-selected page refreshes it twice
     * and leaves it selected.
     */
    public void setSelectedPosition(int pos) {
        int prevPosition = findSelectedPosition();
        if (prevPosition != -1) {
            selectedPositions.put(prevPosition, false);
            notifyItemChanged(prevPosition, 1);
        }

        selectedPositions.put(pos, true);
        notifyItemChanged(pos, 1);
    }
}
