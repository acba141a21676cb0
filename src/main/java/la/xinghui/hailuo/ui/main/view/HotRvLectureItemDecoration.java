/*
 * Draws a timeline-style grouped list on a RecyclerView, with a vertical line in a left gutter and
 * a header band wherever the group string changes. getItemOffsets reserves a left gutter for every
 * row and a top band above each row that starts a group. onDraw walks the visible children with
 * the same rule and paints either drawHeader (white band, line, circular icon, title) or
 * drawItemDivider (line only). Both methods map adapter positions to groupItems indexes by
 * subtracting positionOffset. They draw nothing until setGroupItems has supplied a list.
 */
package la.xinghui.hailuo.ui.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.BaseGroupInf;

import java.util.List;

import la.xinghui.ptr_lib.util.DensityUtils;

public class HotRvLectureItemDecoration<E extends BaseGroupInf> extends RecyclerView.ItemDecoration {

    /**
     * Indexed by row position minus positionOffset; each item's getGroup() decides whether a
     * header starts at that row.
     */
    private List<E> groupItems;
    private int textColor;//标题颜色

    private int lineColor;//分割线颜色
    private int textSize;//标题字体大小

    /**
     * One paint serves white fills, the line and the title, so each draw step sets its color right
     * before use.
     */
    private Paint textPaint;

    /**
     * Reused buffer for measuring the title, whose height centers the text vertically in the
     * header band.
     */
    private Rect textBounds;
    private Drawable iconDrawable;

    private int iconSize;
    private int positionOffset = 0; // 位置的修正偏移，headerView 的存在不应影响分组切换，因此需要负向的偏移
    /**
     * Left gutter width given to every row; the line sits at its right edge (x from left -
     * dividerWidth to left) and the title starts at view.left + leftPadding.
     */
    private int leftPadding;
    /**
     * Extra top space reserved above each group-starting row; the icon and title are centered on
     * its midline.
     */
    private int headerHeight;
    /**
     * Lifts the icon and title above the band's midline; the constructor sets it to 0 dp, so there
     * is no shift.
     */
    private int headerOffset;
    private int dividerWidth;


    /**
     * Converts the dp sizes to pixels and loads the colors, icon drawable and text size from
     * resources; the paint's text size and anti-aliasing are set once here.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public HotRvLectureItemDecoration(Context context) {
        textPaint = new Paint();
        textBounds = new Rect();

        leftPadding = DensityUtils.dp2px(15.0F);
        headerHeight = DensityUtils.dp2px(30.0F);
        headerOffset = DensityUtils.dp2px(0.0F);
        dividerWidth = DensityUtils.dp2px(1.0F);

        lineColor = context.getResources().getColor(R.color.blackk);
        iconDrawable = context.getResources().getDrawable(R.drawable.icon_counter_circle_s);
        iconSize = DensityUtils.dp2px(6.0F);
        DensityUtils.dp2px(0.0F);
        textColor = context.getResources().getColor(R.color.Y3);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_28pt);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    /**
     * Worked example with headerHeight 90 px, iconSize 18 px and top 300: the band spans 210..300,
     * the upper line runs 210..246, the icon 246..264, and the lower line runs from 264 to the row
     * bottom.
     */
    private void drawHeader(Canvas c, View view, RecyclerView.LayoutParams params, int position) {
        final int left = view.getLeft();
        final int top = view.getTop();
        final int bottom = view.getBottom();
        final int right = view.getRight();
        textPaint.setColor(Color.WHITE);
        // White covers the header band across the full width and the gutter beside the row, hiding
        // anything painted there earlier.
        c.drawRect(0, top - headerHeight, right, top, textPaint);
        c.drawRect(0, top, left - dividerWidth, bottom, textPaint);
        textPaint.setColor(lineColor);
        // The first row gets no segment above its icon, so the line starts at the first dot.
        if (position > 0) {
            c.drawRect(left - dividerWidth, top - headerHeight, left, top - headerHeight / 2 - iconSize / 2, textPaint);
        }
        iconDrawable.setBounds(
                left - dividerWidth / 2 - iconSize / 2,
                top - headerHeight / 2 - iconSize / 2 - headerOffset,
                left - dividerWidth / 2 + iconSize / 2,
                top - headerHeight / 2 + iconSize / 2 - headerOffset);
        iconDrawable.draw(c);
        c.drawRect(left - dividerWidth, top - headerHeight / 2 + iconSize / 2 - headerOffset, left, bottom, textPaint);
        // A title is drawn only for a non-null group; its baseline is the band midline plus half
        // the measured text height, which centers the glyphs.
        if (groupItems.get(position).getGroup() != null) {
            textPaint.getTextBounds(groupItems.get(position).getGroup(), 0, groupItems.get(position).getGroup().length(), textBounds);
            textPaint.setColor(textColor);
            c.drawText(groupItems.get(position).getGroup(), view.getLeft() + leftPadding, top - headerHeight / 2 + textBounds.height() / 2 - headerOffset, textPaint);
        }
    }

    /**
     * Rows that continue a group get the white gutter and a full-height line segment, which joins
     * the line seamlessly with the rows above and below.
     */
    private void drawItemDivider(Canvas c, View view, RecyclerView.LayoutParams params, int position) {
        final int left = view.getLeft();
        final int top = view.getTop();
        final int bottom = view.getBottom();
        textPaint.setColor(Color.WHITE);
        c.drawRect(0, top, left - dividerWidth, bottom, textPaint);
        textPaint.setColor(lineColor);
        c.drawRect(left - dividerWidth, top, left, bottom, textPaint);
    }

    /***
     * 设置分组数据
     */
    public HotRvLectureItemDecoration<E> setGroupItems(List<E> groupItems) {
        this.groupItems = groupItems;
        return this;
    }


    /**
     * 设置位置偏移 以适配headerview存在的情况
     *
     * @param offset
     */
    public void setPositionOffset(int offset) {
        this.positionOffset = offset;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Rows whose shifted position falls outside groupItems, such as header views, keep the
        // default offsets.
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - positionOffset;
        if (groupItems == null || groupItems.isEmpty() || position < 0 || position > groupItems.size() - 1) return;
        // Example: groups "A","A","B" give rows 0 and 2 a header band and row 1 only the gutter. A
        // null group never starts a header.
        if (position == 0) {
            outRect.set(leftPadding, headerHeight, 0, 0);
        } else if (groupItems.get(position).getGroup() != null && !groupItems.get(position).getGroup().equals(groupItems.get(position - 1).getGroup())) {
            outRect.set(leftPadding, headerHeight, 0, 0);
        } else {
            outRect.set(leftPadding, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Uses the same header rule as getItemOffsets, so each header is painted into the
            // space reserved for it.
            int position = parent.getChildAdapterPosition(child) - positionOffset;
            if (groupItems == null || groupItems.isEmpty() || position < 0 || position > groupItems.size() - 1)
                continue;
            if (position == 0) {
                drawHeader(c, child, null, position);
            } else {
                if (groupItems.get(position).getGroup() != null && !(groupItems.get(position).getGroup().equals(groupItems.get(position - 1).getGroup()))) {
                    drawHeader(c, child, params, position);
                } else {
                    drawItemDivider(c, child, params, position);
                }
            }
        }
    }
}
