/*
 * Shows category labels as RoundTextViews with a single selection. selectedMap marks the selected
 * position, and convert draws that item filled with R.color.lecture_tag_bg and white text. The
 * other items are transparent, with a 0.5 R.color.black2 border and R.color.Y2 text. The first
 * item starts selected.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ChildSearchCategoryAdapter extends BaseRecvQuickAdapter<String> {
    private SparseBooleanArray selectedMap;
    /**
     * Kept alongside selectedMap so the old selection can be cleared in one step; -1 means none,
     * though the constructor sets 0.
     */
    private int selectedPosition = -1;
    public ChildSearchCategoryAdapter(Context context, List<String> dataList) {
        super(context, dataList, 2131558973);
        selectedMap = new SparseBooleanArray();
        selectedMap.put(0,true);
        selectedPosition = 0;
    }

    /**
     * A position missing from selectedMap reads as false, so only the one stored position is drawn
     * filled.
     */
    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        RoundTextView rtv = (RoundTextView) holder.getView(2131362300);
        if(selectedMap.get(position)){
            rtv.setRv_backgroundColor(context.getResources().getColor(R.color.lecture_tag_bg),0f, context.getResources().getColor(R.color.transparent));
            rtv.setTextColor( context.getResources().getColor(R.color.white));
        }else {
            rtv.setRv_backgroundColor(android.graphics.Color.TRANSPARENT, 0.5f, context.getResources().getColor(R.color.black2));
            rtv.setStroke(0.5f, context.getResources().getColor(R.color.black2));
            rtv.setTextColor(context.getResources().getColor(R.color.Y2));
        }
        rtv.setText(item);
    }
    /**
     * Clears and redraws the old position, then marks and redraws the new one. For example, with 0
     * selected, selectItem(3) rebinds rows 0 and 3. Selecting the current position deletes and
     * re-adds it, so it stays selected.
     */
    public void selectItem(int position){
        if (selectedPosition != -1){
            selectedMap.delete(selectedPosition);
            notifyItemChanged(selectedPosition);
        }
        selectedMap.put(position,true);
        notifyItemChanged(position);
        selectedPosition = position;
    }
}
