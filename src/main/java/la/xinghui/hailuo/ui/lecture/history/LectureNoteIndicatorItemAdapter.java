/*
 * Adapter for a strip of note image URLs, built on BaseRecvQuickAdapter. It marks at most one
 * position as selected. The first time the selected row is bound, it shows a LectureHistoryPopup
 * above that row. The animated flag stops later binds from showing the popup again until
 * setAnimated(false) resets it.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class LectureNoteIndicatorItemAdapter extends BaseRecvQuickAdapter<String> {
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedIndex = -1;
    private boolean animated;

    public LectureNoteIndicatorItemAdapter(Context context, List<String> data) {
        super(context, data, R.layout.lecture_note_indicator_item);
    }

    private void playHighlight(LectureIndicatorItemView view) {
        if (!animated) {
            LectureHistoryPopup popup = new LectureHistoryPopup(context);
            popup.showAbove(view);
            animated = true;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, String imageUrl, int position) {
        LectureIndicatorItemView view = (LectureIndicatorItemView) holder.getView(R.id.item_view);
        view.setImageUri(imageUrl);
        view.setIndex(position);
        view.setSelected(position == selectedIndex);
        if (selectedIndex == position) {
            // Posted so the popup is shown on a later main-thread turn rather than during binding.
            view.post(() -> playHighlight(view));
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row, so the old selection is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
