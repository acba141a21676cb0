/*
 * Shows each string in the list as the text of one row in a fixed item layout, keeping no other
 * state.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class HotSearchItemAdapter extends BaseRecvQuickAdapter<String> {

    public HotSearchItemAdapter(Context context, List<String> dataList) {
        super(context, dataList, 2131558933);
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        holder.setTextValue(2131362920,item);
    }
}
