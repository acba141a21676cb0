/*
 * Draws grouped section headers and plain dividers between the rows of a vertical RecyclerView.
 * getItemOffsets reserves space above each item: titleHeight for the first data item and for any
 * item whose non-null group differs from the previous item's group, and dividerHeight otherwise.
 * onDraw paints into exactly that reserved space using the same rule, and writes the group text in
 * header bands. The data list must match the adapter's items index for index, shifted by
 * headerCount. It is kept in step through setData and addData.
 */
package la.xinghui.hailuo.ui.discover.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.List;

/**
 * 适用于分组后的分割线
 * <p>
 * 因为用了RecyclerView的getTop，所以要保证getItemOffsets设置的offset满足需求
 * 使用了getItemOffsets添加了空白区域，所以在onDraw中无需引入child就可以绘制满足需求了
 * 此处尽可能的使用Canvas代替View
 *
 * getItemOffset中添加的是偏移量
 *
 */
public class DiscoverItemDecoration<E extends BaseIndexBean> extends RecyclerView.ItemDecoration {
    /**
     * The constructor sets defaults of 30dp for the title band, 10dp for dividers and 16sp for
     * text; the setters override them.
     */
    private int titleHeight;//高度
    private int textSize;//textSize
    private int dividerHeight = 0;//添加的偏移量
    private int dividerColor = Color.parseColor("#FFDFDFDF");//分割线的颜色
    private int titleColor = Color.parseColor("#FF999999"); //titleBarColor
    /**
     * Adapter positions are shifted down by this count before indexing data. Nothing here assigns
     * it, so it stays 0.
     */
    private int headerCount = 0;//如果包含头部需要,加上头部数量
    //配置textPaint
    private Paint paint;
    //title的矩形范围
    private Rect textBounds;


    private List<E> data;

    public DiscoverItemDecoration(Context context, List<E> data) {
        this.data = data;
        paint = new Paint();
        textBounds = new Rect();
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        LayoutInflater inflater = LayoutInflater.from(context);
    }


    /**
     * Appends to the list currently held, which is the caller's list from the constructor or
     * setData, so that list grows too.
     */
    public DiscoverItemDecoration addData(List<E> newData) {
        data.addAll(newData);
        return this;
    }

    public DiscoverItemDecoration setData(List<E> data) {
        this.data = data;
        return this;
    }

    public DiscoverItemDecoration setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public DiscoverItemDecoration setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public DiscoverItemDecoration setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public DiscoverItemDecoration setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /**
     * Only the paint's size changes; the textSize field keeps the constructor value.
     */
    public DiscoverItemDecoration setTextSize(int textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    /**
     * 获取ItemView的偏移量,实现分组效果
     * 主要代码
     *
     * @param outRect 边界
     * @param view    itemView
     * @param parent  RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Converts the adapter position to an index into data by removing header rows.
        int position = params.getViewLayoutPosition() - headerCount;//显示内容展示相关索引，需要去除多出来的头部
        if (data == null || data.isEmpty()) return;
        // When positions and data disagree, the item gets no extra offset, and outRect stays as
        // super left it.
        if (position > data.size() - 1 || position < 0)
            return;//有时取不到数据，因为不一致会报错，所以加个判断
        // The first data item always gets a title band, even when its group is null.
        if (position == 0) {
            //因为有title区域，所以需要往下（往右）偏移titleHeight
            outRect.set(0, titleHeight, 0, 0);
        } else {
            // Example: the groups "A", "A", "B" give a title band, then a divider, then a title
            // band. An item with a null group always gets a divider.
            if (null != data.get(position).group &&
                    !data.get(position).group.equals(data.get(position - 1).group)) {
                //有group不为空 且两个group不相等
                //偏移titleHeight
                outRect.set(0, titleHeight, 0, 0);
            } else {
                //group为空，相等就是分割线
                outRect.set(0, dividerHeight, 0, 0);
            }
        }
    }

    /**
     * 把内容绘制上去
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // This runs before the children are drawn, so the bars sit in the gaps that getItemOffsets
        // left above each child.
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            int dataPosition = position - headerCount;//显示内容展示相关索引，需要去除多出来的头部
            // With no data, nothing is drawn for any child.
            if (data == null || data.isEmpty()) return;
            // The break assumes children come in ascending position order, so every later child
            // would also be out of range.
            if (dataPosition > data.size() - 1) break;//有时取不到数据，因为不一致会报错，所以加个判断
            if (dataPosition < 0) continue;//确保数据索引不是负值
            // This equals dataPosition 0, so in the else branch dataPosition - 1 is never
            // negative.
            if (position == headerCount) {
                //第一个内容view，仅绘制标题
                drawTitleArea(c, left, right, child, layoutParams, dataPosition);
            } else {
                //如果分组的话，不同才绘制标题
                if (null != data.get(dataPosition).group) {
                    //有group
                    if (!data.get(dataPosition).group.equals(data.get(dataPosition - 1).group)) {//两个group不同
                        drawTitleArea(c, left, right, child, layoutParams, dataPosition);
                    } else {//两个相同，
                        drawDivider(c, left, right, child, layoutParams);
                    }
                } else {//group为空
                    drawDivider(c, left, right, child, layoutParams);
                }
            }
        }
    }

    /**
     * 绘制分割线
     */
    private void drawDivider(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params) {
        //绘制分割线就是一个简单的矩形
        paint.setColor(dividerColor);
        // The bar spans the dividerHeight directly above the child's top margin, which matches the
        // offset reserved for it.
        c.drawRect(left, child.getTop() - params.topMargin - dividerHeight,
                right, child.getTop() - params.topMargin, paint);
    }

    /**
     * 绘制固定的title
     */
    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        //title背景就是一个简单的矩形
        paint.setColor(dividerColor);
        // The title background uses the divider color and fills the titleHeight band above the
        // child.
        c.drawRect(left, child.getTop() - params.topMargin - titleHeight,
                right, child.getTop() - params.topMargin, paint);
        // An item with a null group gets only the background band and no text.
        if (data.get(position).group == null) return;
        paint.setColor(titleColor);
        paint.setFakeBoldText(true);
        //绘制文本
        // 确保文本垂直位置水平居中
        //获得文字的矩形范围，只是因为借助这个来定位文字绘制的位置，选取底部绘制
        paint.getTextBounds(data.get(position).group, 0, data.get(position).group.length(), textBounds);
        //文字从child的左边+leftPadding的位置开始绘制（有缩进）
        c.drawText(data.get(position).group, child.getPaddingLeft(),
                child.getTop() - params.topMargin - ((titleHeight / 2) - textBounds.height() / 2), paint);
    }

}
