/*
 * Shows each task group as a row with an optional title and a nested list whose rows
 * MyPointChildItemAdapter draws from the group's task records.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import la.xinghui.hailuo.entity.response.GetUserTaskResponse;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class MyPointGroupItemAdapter extends BaseRecvQuickAdapter<GetUserTaskResponse.TaskGroupView> {

    public MyPointGroupItemAdapter(Context context, List<GetUserTaskResponse.TaskGroupView> data) {
        super(context, data, 2131559097);
    }

    @Override
    public void convert(BaseViewHolder holder, GetUserTaskResponse.TaskGroupView item, int position) {
        // Each bind creates a new layout manager and child adapter for this group's records, so a
        // recycled row never shows another group's tasks. Nested scrolling is off so the outer
        // list does the scrolling.
        RecyclerView childRv = holder.getView(2131362301);
        childRv.setHasFixedSize(true);
        childRv.setNestedScrollingEnabled(false);
        childRv.setLayoutManager(new LinearLayoutManager(context));
        MyPointChildItemAdapter childAdapter = new MyPointChildItemAdapter(context, item.list);
        childRv.setAdapter(childAdapter);
        // The title view is hidden for a null or empty group name and shows the name otherwise.
        if (TextUtils.isEmpty(item.group)) {
            holder.setViewVisible(2131363891, false);
        } else {
            holder.setViewVisible(2131363891, true);
            holder.setTextValue(2131363891, item.group);
        }
    }
}
