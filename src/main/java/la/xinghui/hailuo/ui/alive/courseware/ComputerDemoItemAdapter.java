/*
 * Binds each MaterialAppView to the item_computer_demo row: poster image, title, an uploader line
 * taken from the creator tuple, and an in-use badge that shows only while the material is being
 * demonstrated.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ComputerDemoItemAdapter extends BaseRecvQuickAdapter<MaterialAppView>{
    public ComputerDemoItemAdapter(Context context, List<MaterialAppView> data) {
        super(context,data, R.layout.item_computer_demo);
    }

    @Override
    public void convert(BaseViewHolder holder, MaterialAppView computerDemoModel, int position) {
        holder.loadImage(R.id.id_computer_demo_poster_iv,computerDemoModel.poster);
        holder.setTextValue(R.id.id_computer_demo_title_tv,computerDemoModel.name);
        Tuple creator = computerDemoModel.creator;
        // A null creator still gives the label, with an empty name after the colon, so the row
        // never shows "null".
        holder.setTextValue(R.id.id_computer_demo_name_tv, String.format("上传者：%s", creator==null?"":creator.value));
        TextView tv = holder.getView(R.id.id_computer_used_iv);
        // The visibility is set in both branches because rows are recycled. A badge left visible
        // by an earlier in-demo item would otherwise stay on.
        if (computerDemoModel.isInDemo) tv.setVisibility(View.VISIBLE);
        else tv.setVisibility(View.GONE);
    }
}
