/*
 * Binds a list of lecture slides to indicator item views and tracks which slide is highlighted.
 * setSelectedPosition moves the highlight and refreshes only the old row and the new row.
 */
package la.xinghui.hailuo.ui.alive.ppt;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.history.LectureIndicatorItemView;

public class RtcLecturePptItemAdapter extends BaseRecvQuickAdapter<RTCLecturePPTView> {

    /**
     * Maps a position to its selected flag; a missing key reads as false, so unselected rows need
     * no entry.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public RtcLecturePptItemAdapter(Context context, List<RTCLecturePPTView> data) {
        super(context, data, 2131558995);
    }

    @Override
    public void convert(BaseViewHolder holder, RTCLecturePPTView item, int position) {
        LectureIndicatorItemView itemview = (LectureIndicatorItemView) holder.getView(2131363732);
        itemview.setImageUri(item.url);
        itemview.setIndex(position);
        itemview.setSelected(selectedPositions.get(position));
    }

    /**
     * Returns the lowest position mapped to true, or -1 when there is none.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                return selectedPositions.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Clears the old entry before setting the new one, so after the call only the new position is
     * true. Selecting the current position again sets it false and then true, notifying that row
     * twice. Payload 1 is handed along with each change notification.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = getSelectedPosition();
        if (oldPosition != -1) {
            selectedPositions.put(oldPosition, false);
            notifyItemChanged(oldPosition, 1);
        }
        selectedPositions.put(selectedPosition, true);
        notifyItemChanged(selectedPosition, 1);
    }
}
