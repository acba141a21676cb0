/*
 * Produces a blank 8dp gap row between sections of the list, built in code instead of inflated
 * from a layout.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.ptr_lib.util.DensityUtils;

public class DividerHolder extends BaseItemHolder<DividerView>  {

    public DividerHolder(Context context) {
        // Layout id 0 is passed because onCreateViewHolder builds the view itself and never
        // inflates a layout.
        super(context, 0);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A full-width Space reserves the 8dp height and draws nothing.
        Space space = new Space(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, DensityUtils.dp2px(8));
        space.setLayoutParams(params);
        return new BaseHolder(space);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull DividerView data) {
    }
}
