/*
 * Shows an advertisement row as a horizontal RecyclerView of image-and-caption cells sized to
 * share the screen width. onCreateViewHolder sets up the list once: a horizontal layout, a 15dp
 * divider before the first cell and after the last, and 10dp between cells. On every bind, bindRow
 * works out one cell width from the cell count and one height from the widest image ratio. It then
 * installs a new adapter of AdvItemCell objects. Each cell fixes its image size when created; on
 * bind it loads the image, picks a caption size from the cell count and sets up the link click.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.rv.RVBaseAdapter;
import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.TopCenterScaleType;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.AdvItemView;
import la.xinghui.hailuo.entity.ui.home.AdvRow;

public class AdvRowHolder extends BaseRowHolder<AdvRow> {
    public AdvRowHolder(Context context) {
        super(context, R.layout.item_post_adv);
    }

    @Override
    protected void bindRow(BaseHolder holder, @NonNull AdvRow data) {
        RecyclerView recyclerView = holder.retrieveView(R.id.rv);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // The else branch matters because the layout params belong to a view that may be reused,
        // so a margin set for one row would otherwise stay on the next.
        if (data.footPadding) {
            lp.bottomMargin = PixelUtils.dp2px(15);
        } else {
            lp.bottomMargin = 0;
        }
        // Returning here skips setAdapter, so the list keeps whatever adapter it had before.
        if (data.list == null) {
            return;
        }
        int cellCount = data.list.size();
        int width = calcItemWidth(context, cellCount);
        // Example at 3px per dp on a 1080px screen with two cells: the width is (1080 - 90 - 30) /
        // 2 = 480. Images of 800x400 and 600x400 give a maxRatio of 2, so the height is 480 / 2 =
        // 240 for both cells. The widest ratio gives the smallest height.
        float maxRatio = calcMaxRatio(data);
        int realHeight;
        if (maxRatio == 0) {
            // no usable image size, use a default aspect ratio
            realHeight = Math.round(width / 1.78f);
        } else {
            realHeight = Math.round(width / maxRatio * 1.0f);
        }
        List<RVBaseCell> cells = new ArrayList<>();
        for (AdvItemView v : data.list) {
            // The list size is passed so each cell can pick its caption text size.
            cells.add(new AdvItemCell(context, v, width, realHeight, data.list.size()));
        }
        // A new adapter is built on every bind, which replaces all cells from the previous row.
        RVBaseAdapter adapter = new RVSimpleAdapter<>();
        adapter.addAll(cells);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.retrieveView(R.id.rv);
        recyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.playerview_layout_bg)
                        .sizeProvider((position, param) -> {
                            // The last position gets the 15dp end margin and the others get the
                            // 10dp gaps. These are the same values that calcItemWidth subtracts,
                            // so the cells and dividers fill the screen exactly.
                            if (recyclerView.getAdapter() != null && (recyclerView.getAdapter().getItemCount() - 1) == position) {
                                return PixelUtils.dp2px(15);
                            }
                            return PixelUtils.dp2px(10);
                        })
                        .sizeHeaderDivider(PixelUtils.dp2px(15))
                        .build());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        return holder;
    }

    // widest width/height ratio among the row's images, 0 if none is known
    private float calcMaxRatio(AdvRow data) {
        // Starting at 0 lets callers treat 0 as "no usable size". Entries without an image or with
        // a zero height are skipped, which also avoids dividing by zero.
        float maxRatio = 0;
        if (data.list != null) {
            for (AdvItemView v : data.list) {
                if (v.img == null || v.img.height == 0) {
                    continue;
                }
                // Multiplying by 1.0f forces float division; with plain ints, 600 / 400 would
                // truncate to 1.
                float ratio = v.img.width * 1.0f / v.img.height;
                if (maxRatio < ratio) {
                    maxRatio = ratio;
                }
            }
        }
        return maxRatio;
    }

    /**
     * One cell takes the screen width minus the two 15dp margins. For n cells, the n - 1 gaps of
     * 10dp are also subtracted and the rest is split evenly and rounded; three cells on 1080px
     * give (1080 - 90 - 60) / 3 = 310. With zero cells the divisor is 0.0f and Math.round of the
     * infinite quotient gives Integer.MAX_VALUE, but bindRow then builds no cells.
     */
    private int calcItemWidth(Context context, int cellCount) {
        int width;
        if (cellCount == 1) {
            width = ScreenUtils.getScreenWidth(context)
                    - PixelUtils.dp2px(15) * 2;
        } else {
            width = Math.round((ScreenUtils.getScreenWidth(context)
                    - PixelUtils.dp2px(15) * 2
                    - PixelUtils.dp2px(10) * (cellCount - 1)) / (cellCount * 1.0f));
        }
        return width;
    }


    /**
     * The cell size and row count are fixed at construction, so every cell in one row shares the
     * same measurements.
     */
    private static class AdvItemCell extends RVBaseCell<AdvItemView> {
        private int cellWidth;
        private int cellHeight;
        private int itemCount;

        public AdvItemCell(Context context, AdvItemView data, int width, int height, int itemCount) {
            super(context, data);
            this.cellWidth = width;
            this.cellHeight = height;
            this.itemCount = itemCount;
        }

        @Override
        public int getItemType() {
            // Every cell in this list is the same kind, so a single type value is enough.
            return 0;
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position) {
            SimpleDraweeView draweeView = holder.getSimpleDrawView(R.id.sd);
            TextView descView = holder.getTextView(R.id.desc);
            // With no image the view is cleared. With an unknown height the loader is given the
            // width and a height of 0. Otherwise the image is requested at the cell's exact size.
            if (mData.img == null) {
                draweeView.setImageURI((String) null);
            } else if (mData.img.height == 0) {
                FrescoImageLoader.displayImageWithOriginRatio(draweeView, mData.img.url, cellWidth, 0);
            } else {
                FrescoImageLoader.displayQNThumailImage(draweeView, mData.img.url, cellWidth, cellHeight);
            }

            // The caption is held to the cell width so its text wraps under the image instead of
            // widening the cell.
            descView.getLayoutParams().width = cellWidth;
            if (TextUtils.isEmpty(mData.desc)) {
                descView.setVisibility(View.GONE);
            } else {
                // Rows with more than one cell use the smaller text dimension.
                if (itemCount > 1) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.text_24pt));
                } else {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.text_28pt));
                }
                descView.setVisibility(View.VISIBLE);
                descView.setText(mData.desc);
            }

            // Holder views are reused, so the listener is cleared when there is no link; otherwise
            // a click would follow an earlier cell's link.
            if (!TextUtils.isEmpty(mData.link)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, mData.link);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Size and scale type are set once here, because all cells of the row share the width
            // and height passed in.
            RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adv, null));
            SimpleDraweeView draweeView = holder.getSimpleDrawView(R.id.sd);
            ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
            lp.width = cellWidth;
            lp.height = cellHeight;
            draweeView.getHierarchy().setActualImageScaleType(new TopCenterScaleType());
            return holder;
        }
    }

}
