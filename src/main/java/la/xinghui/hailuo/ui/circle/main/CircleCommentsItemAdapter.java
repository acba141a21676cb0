/*
 * Shows a list of comment strings, one TextView row per string, with rows inflated from
 * circle_comment_item. Each row gets the raw text first and then link handling through
 * DataBindingAdapters.bindLinkText.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleCommentsItemAdapter extends BaseRecycerViewAdapter<String> {


    public CircleCommentsItemAdapter(Context context, List<String> data ) {
        super(context, data);
     }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder below, which only ever builds a
        // ChildViewHolder, so this cast holds.
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        String comment = data.get(position);
        childViewHolder.cicleCommentTv.setText(comment);
        DataBindingAdapters.bindLinkText(childViewHolder.cicleCommentTv, comment);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_comment_item, parent, false);
        return new ChildViewHolder(view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.circle_comment_tv)
        TextView cicleCommentTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills cicleCommentTv through the generated ChildViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

}
