/*
 * Adapts the study record list for the study tab. It shows the same items as StudyItemAdapter, but
 * with 15dp side padding on each default row and its own empty view. A tap on that empty view is
 * passed to the status click listener, which MyStudyFragment uses to switch MainActivity to its
 * first tab.
 */
package la.xinghui.hailuo.ui.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class MyStudyItemAdapter extends StudyItemAdapter {

    public MyStudyItemAdapter(Context context, List<StudyRecordView> data, boolean showLoadMore) {
        super(context, data, showLoadMore);
    }

    @Override
    protected BaseViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = new BaseViewHolder(context, LayoutInflater.from(context).inflate(R.layout.empty_no_favs, parent, false));
        viewHolder.itemView.setOnClickListener(this::onEmptyViewClick);

        setupHolder(viewHolder);
        return viewHolder;
    }

    /**
     * If no listener is set, the tap is ignored.
     */
    private void onEmptyViewClick(View v) {
        if (statusClickListener != null) {
            statusClickListener.onEmptyClick(v);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder createDefaultViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder vh = super.createDefaultViewHolder(parent, viewType);
        // Sets the left and right padding to 15dp and the top and bottom to 0, replacing any
        // padding from the layout.
        vh.itemView.setPadding(PixelUtils.dp2px(15), 0, PixelUtils.dp2px(15), 0);
        return vh;
    }
}
