/*
 * Shows a list of PPT materials in a RecyclerView, one image per item, with a marker for items
 * already sent. Each view holder is created from one layout and bound through ButterKnife. Binding
 * reads the material at the position from the base adapter's data list, loads its content as the
 * image URI, and shows or hides the marker from its sent flag.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class LectureMaterialPPTItemAdapter extends BaseRecycerViewAdapter<MaterialView> {


    public LectureMaterialPPTItemAdapter(Context context, List<MaterialView> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MaterialView data = this.data.get(position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        // The material's content field is passed straight to the image view as its URI.
        viewHolder.pptImg.setImageURI(data.content);
        viewHolder.setSendFlagVisible(data.isSent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131558990, null);
        return new ChildViewHolder(view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ppt_img)
        SimpleDraweeView pptImg;
        @BindView(R.id.send_flag_tv)
        TextView sendFlagTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means pptImg and sendFlagTv are already set when
            // onBindViewHolder first uses them.
            ButterKnife.bind(this, itemView);
        }

        public void setSendFlagVisible(boolean value) {
            if (value) {
                sendFlagTv.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so an unsent item reserves no space for the marker.
                sendFlagTv.setVisibility(View.GONE);
            }
        }
    }
}
