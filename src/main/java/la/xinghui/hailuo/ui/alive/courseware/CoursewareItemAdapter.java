/*
 * Multi-type list adapter for a lecture's courseware. Every data item uses the item_computer_demo
 * row, which shows the poster, title, uploader and in-demo badge. When the list is empty it shows
 * its own empty row with an upload area. Tapping that area opens the material management screen
 * for the stored lectureId. Tapping the rest of the empty row is forwarded to statusClickListener,
 * if one is set. Edit mode hides the upload area in the empty row.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class CoursewareItemAdapter extends BaseMultiRecvQuickAdapter<MaterialAppView> {
    private String lectureId;
    private boolean isEditMode;

    public CoursewareItemAdapter(Context context, String lectureId, List<MaterialAppView> data) {
        // The layout chooser ignores both position and model, so every data item uses the same row
        // layout.
        super(context, data, (position, model) -> R.layout.item_computer_demo);
        this.lectureId = lectureId;
    }

    private void onManagementClick(View view) {
        ComputerDemoManagementActivity.start(context,lectureId);
    }

    private void onItemClick(View view) {
        // The call is skipped when no status listener is set, so the tap is ignored.
        if (statusClickListener != null) statusClickListener.onEmptyClick(view);
    }

    /**
     * 设置编辑模式，用以隐藏或显示上传按钮
     */
    public void setEditMode(boolean isEditMode) {
        // Switches the adapter to its empty state with empty text and records the mode.
        // bindEmptyView reads this flag to decide whether the upload area is shown.
        super.showEmpty("");
        this.isEditMode=isEditMode;
    }

    @Override
    public void bindEmptyView(BaseViewHolder holder) {
        View view=holder.getView(R.id.id_empty_upload_rl);
        // The upload area is visible outside edit mode and gone inside it.
        if (isEditMode) {
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
        // The click listener is attached even while the area is gone, so it works as soon as edit
        // mode is turned off.
        view.setOnClickListener(this::onManagementClick);
    }

    @Override
    protected BaseViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_computer_demo_empty, parent, false));
        // This listener covers the whole empty row. The upload area gets its own listener in
        // bindEmptyView.
        holder.itemView.setOnClickListener(this::onItemClick);
        return holder;
    }

    @Override
    public void convert(BaseViewHolder holder, MaterialAppView computerDemoModel, int position) {
        holder.loadImage(R.id.id_computer_demo_poster_iv,computerDemoModel.poster);
        holder.setTextValue(R.id.id_computer_demo_title_tv,computerDemoModel.name);
        Tuple creator = computerDemoModel.creator;
        // A null creator gives the label with an empty name after it.
        holder.setTextValue(R.id.id_computer_demo_name_tv, String.format("上传者：%s", creator==null?"":creator.value));
        TextView tv = holder.getView(R.id.id_computer_used_iv);
        // Both branches set visibility because recycled rows may still carry the badge state of a
        // previous item.
        if (computerDemoModel.isInDemo) tv.setVisibility(View.VISIBLE);
        else tv.setVisibility(View.GONE);
    }
}
