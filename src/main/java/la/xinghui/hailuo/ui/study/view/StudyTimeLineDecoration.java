/*
 * Draws a grouped vertical timeline in the left margin of a RecyclerView whose layout positions,
 * minus positionOffset, index into items. getItemOffsets reserves lineX on the left of each child
 * and adds topOffset above the first item and above each item whose group differs from the
 * previous one. onDraw fills that space with a header (dot, group label and line) where a group
 * starts, and a plain line segment elsewhere.
 */
package la.xinghui.hailuo.ui.study.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.List;

import la.xinghui.ptr_lib.util.DensityUtils;

public class StudyTimeLineDecoration<E extends BaseIndexBean> extends RecyclerView.ItemDecoration {
    private List<E> items;
    private Paint paint;
    private Rect textBounds;
    private final int lineX;
    private final int topOffset;
    private final int bottomGap;
    private final int lineWidth;
    private final int lineColor;
    private final Drawable dotDrawable;
    private final int dotSize;
    private final int lineTopGap;
    private final int textSize;
    private final int textColor;

    /**
     * Number of leading layout positions that have no entry in items; it is subtracted from each
     * layout position. No method here changes it, so it stays 0.
     */
    private int positionOffset = 0;

    public StudyTimeLineDecoration(Context context, List<E> items) {
        this.items = items;
        paint = new Paint();
        textBounds = new Rect();

        lineX = DensityUtils.dp2px(15);
        topOffset = DensityUtils.dp2px(32);
        bottomGap = DensityUtils.dp2px(8);
        lineWidth = DensityUtils.dp2px(1.8f);
        lineColor = context.getResources().getColor(R.color.blackk);

        dotDrawable = context.getResources().getDrawable(2131231877);
        dotSize = DensityUtils.dp2px(14);
        lineTopGap = DensityUtils.dp2px(5);

        textColor = context.getResources().getColor(R.color.Y2);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_28pt);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Set before the bounds checks, so children outside items still get the left inset and a
        // top gap.
        outRect.set(lineX, topOffset, 0, 0);
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams())
                .getViewLayoutPosition() - positionOffset;

        if (items == null || items.isEmpty() || position < 0) {
            return;
        }
        if (position > items.size() - 1) {
            return;
        }

        if (position == 0) {
            outRect.set(lineX, topOffset, 0, 0);
        } else {
            // A null group counts as the same group, so it gets no top gap. Neighbours with equal
            // groups, e.g. "A" then "A", share one header, and the second gets a top offset of 0.
            boolean sameGroup = (items.get(position).getGroup() == null) || items.get(position).getGroup().equals(items.get(position - 1).getGroup());
            if (!sameGroup) {
                outRect.set(lineX, topOffset, 0, 0);
            } else {
                outRect.set(lineX, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = positionOffset; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition() - positionOffset;
            if (items == null || items.isEmpty() || position < 0) {
                continue;
            }
            if (position > items.size() - 1) {
                continue;
            }
            // If position 0 has a null group it falls to the else branch, where the null test
            // short-circuits before items.get(-1) could be read.
            if (position == 0 && items.get(position).getGroup() != null) {
                drawHeader(c, view, params, position);
            } else {
                boolean sameGroup = (items.get(position).getGroup() == null) || items.get(position).getGroup().equals(items.get(position - 1).getGroup());
                if (!sameGroup) {
                    drawHeader(c, view, params, position);
                } else {
                    // 绘制左边的线
                    drawLine(c, view, params, position);
                }
            }
        }
    }

    private void drawHeader(Canvas c, View view, RecyclerView.LayoutParams params, int position) {
        // 分隔点以上
        int top = view.getTop();
        int bottom = view.getBottom();
        // 绘制左边的线
        paint.setColor(lineColor);
        // The line starts lineTopGap below the view top, leaving room under the dot, and runs past
        // the bottom by bottomGap plus lineTopGap so it meets the next segment.
        c.drawRect(lineX - lineWidth / 2, top + lineTopGap, lineX + lineWidth / 2, bottom + bottomGap + lineTopGap, paint);
        // 绘制dot
        dotDrawable.setBounds(lineX - dotSize / 2, top - dotSize, lineX + dotSize / 2, top);
        dotDrawable.draw(c);
        // 绘制text
        paint.getTextBounds(items.get(position).getGroup(), 0, items.get(position).getGroup().length(), textBounds);
        paint.setColor(textColor);
        // The baseline puts the label's text bounds roughly centred on the dot's centre (top -
        // dotSize/2), raised 1.2dp, with x starting lineX right of the view's left edge.
        c.drawText(items.get(position).getGroup(), view.getLeft() + lineX, top - dotSize / 2 + textBounds.height() / 2 - DensityUtils.dp2px(1.2f), paint);
    }

    private void drawLine(Canvas c, View view, RecyclerView.LayoutParams params, int position) {
        // 绘制左边的线
        int top = view.getTop();
        int bottom = view.getBottom();
        paint.setColor(lineColor);
        c.drawRect(lineX - lineWidth / 2, top, lineX + lineWidth / 2, bottom + bottomGap + lineTopGap, paint);
    }

    /**
     * Appends to the held list in place, so items must be non-null here; returns this for
     * chaining.
     */
    public StudyTimeLineDecoration addItems(List<E> newItems) {
        items.addAll(newItems);
        return this;
    }

    /**
     * Replaces the list reference; with a null list, offsets stay at the defaults and nothing is
     * drawn.
     */
    public StudyTimeLineDecoration setItems(List<E> items) {
        this.items = items;
        return this;
    }
}
