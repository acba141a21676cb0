/*
 * Binds free-lecture posters into a grid and tracks one selected item. A tap calls selectItem,
 * which clears the old flag, sets the new one and sends change notifications with a payload.
 * onBindViewHolder routes those payload rebinds to bindSelectionState, which only swaps the
 * overlay. Full binds go through convert, which also loads the image. getSelectedLectureId reads
 * back the choice, and setData resets it.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.FreeLectureView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ChooseLectureItemAdapter extends BaseRecvQuickAdapter<FreeLectureView> {
    /**
     * Both indexes stay -1 until the first tap and are reset by setData; after any tap they hold
     * the same position.
     */
    private int lastSelectedPos = -1;
    private int selectedPos = -1;

    public ChooseLectureItemAdapter(Context context, List<FreeLectureView> list) {
        super(context, list, 2131559258);
    }

    private void selectItem(int pos, View view) {
        if (lastSelectedPos != -1) {
            data.get(lastSelectedPos).selected = false;
            // The non-empty payload routes this rebind to bindSelectionState, so only the overlay
            // changes and the poster is not reloaded.
            this.notifyItemChanged(lastSelectedPos, "1");
        }
        // Tapping the item that is already selected unmarks it and marks it again, so it stays
        // selected.
        data.get(pos).selected = true;
        lastSelectedPos = pos;
        selectedPos = pos;
        this.notifyItemChanged(pos, "1");
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        SimpleDraweeView posterIv = (SimpleDraweeView) baseViewHolder.getView(2131362975);
        GenericDraweeHierarchy hierarchy = posterIv.getHierarchy();
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(PixelUtils.dp2px(4f));
        hierarchy.setRoundingParams(roundingParams);
        // Example: on a 1080-pixel-wide screen where dp2px(25) returns 75, width = round(1005 /
        // 1.2) = 838 and height = round(838 / 2.15) = 390.
        int width = Math.round((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(25)) / 1.2f);
        int height = Math.round(width * 1f / 2.15f);
        posterIv.getLayoutParams().width = width;
        posterIv.getLayoutParams().height = height;
        return baseViewHolder;
    }

    @Override
    public void convert(BaseViewHolder helper, FreeLectureView item, int position) {
        helper.loadImage(2131362975, YJFile.getUrl(item.poster));
        DraweeView posterIv = (SimpleDraweeView) helper.getView(2131362975);

        // This is the same overlay choice as in bindSelectionState, applied after the image load
        // on a full bind.
        if (item.selected) {
            ((GenericDraweeHierarchy) posterIv.getHierarchy()).setOverlayImage(context.getResources().getDrawable(2131231970));
        } else {
            ((GenericDraweeHierarchy) posterIv.getHierarchy()).setOverlayImage(null);
        }
    }

    public void bindSelectionState(BaseViewHolder helper, FreeLectureView item, int position, @NonNull List<Object> payloads) {
        DraweeView posterIv = (SimpleDraweeView) helper.getView(2131362975);

        if (item.selected) {
            ((GenericDraweeHierarchy) posterIv.getHierarchy()).setOverlayImage(context.getResources().getDrawable(2131231970));
        } else {
            ((GenericDraweeHierarchy) posterIv.getHierarchy()).setOverlayImage(null);
        }
    }

    public String getSelectedLectureId() {
        // -1 means nothing is chosen; ChooseFreeLectureActivity treats the null result as no
        // selection.
        if (selectedPos == -1) {
            return null;
        }
        return data.get(selectedPos).lectureId;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder baseViewHolder, final int position, @NonNull List<Object> payloads) {
        // Null or empty data binds nothing, which also leaves the item without a click listener.
        if (data != null && data.size() != 0) {
            if (payloads.isEmpty()) {
                this.convert(baseViewHolder, this.data.get(position), position);
            } else {
                bindSelectionState(baseViewHolder, this.data.get(position), position, payloads);
            }
            // The listener captures the position passed to this bind call.
            baseViewHolder.itemView.setOnClickListener(view -> selectItem(position, view));
        }
    }

    @Override
    public void setData(List<FreeLectureView> date) {
        // Both indexes are cleared before the new list arrives, because the old indexes would
        // refer to different items.
        selectedPos = -1;
        lastSelectedPos = -1;
        super.setData(date);
    }
}
