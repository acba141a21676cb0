/*
 * Item holder that inflates a fixed divider layout for DividerView entries; onBindViewHolder is
 * empty, so every divider row looks the same whatever its item data.
 */
package la.xinghui.hailuo.ui.game.season.ranking;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import la.xinghui.hailuo.entity.ui.DividerView;

public class DividerHolder extends BaseItemHolder<DividerView> {

    public DividerHolder(Context context) {
        super(context, 2131559141);
    }

    @Override
    protected void onBindViewHolder(BaseHolder baseHolder, @NonNull DividerView itemData) {

    }
}
