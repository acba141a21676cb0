/*
 * Item holder for a static season header row, whose top spacer is sized at creation to clear the
 * header bar and the status bar. SeasonHeaderItem carries no data, and binding changes nothing.
 */
package la.xinghui.hailuo.ui.game.season.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

public class SeasonHeaderHolder extends BaseItemHolder<SeasonHeaderHolder.SeasonHeaderItem> {

    public SeasonHeaderHolder(Context context) {
        super(context, 2131558846);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The spacer height is set once per created holder rather than on each bind, since it
        // depends only on the context.
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        Space space = holder.retrieveView(R.id.space_top);
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        // Spacer height = header height + status bar height − 20dp; e.g. a 48px header, a 24px
        // status bar and 20dp = 40px give 32px. The row's content therefore starts 20dp above the
        // bottom of that area.
        layoutParams.height =
                context.getResources().getDimensionPixelOffset(R.dimen.common_header_height) + ScreenUtils.getStatusHeight(context)
                        - PixelUtils.dp2px(20);
        return holder;
    }

    /**
     * Nothing to bind, because the header layout is static.
     */
    @Override
    protected void onBindViewHolder(BaseHolder baseHolder, @NonNull SeasonHeaderItem itemData) {
    }

    public static class SeasonHeaderItem {
    }
}
