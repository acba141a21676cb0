/*
 * Decides which chat messages get a time label above them, reserves space for that label and draws
 * it centered in a RecyclerView. updateShowTimeItem walks a batch of messages and stores the ids
 * of those to be timed in a shared set. getItemOffsets and onDraw look each visible position up in
 * mDatas and consult that set through needShowTime. Labels therefore appear only after
 * updateShowTimeItem has run over the messages, and mDatas must line up with the adapter's
 * positions.
 */
package com.avoscloud.leanchatlib.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.DateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ItemDecoration 用于消息 item 间时间差大于一定间隔显示时间
 */
public class MsgTimeItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * 180000 ms. A message is timed when it is at least this long after the last timed message,
     * not after its direct predecessor.
     */
    private static final long TIME_INTERVAL = 3 * 60 * 1000L;//如果两次消息的时间相差多少分钟 显示时间
    private int itemBgColor = 0x00000000;
    private Paint mPaint = new Paint();
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mTitleFontSize;
    private int titleTextColor;
    private List<ExtraAVIMMessage> mDatas;

    /**
     * Last timed message of an earlier batch, kept only when updateShowTimeItem is called with
     * async true, so the next batch compares against it.
     */
    private ExtraAVIMMessage lastShowTimeItem;

    /**
     * Ids of the messages that get a label, added and removed by setShowTime.
     */
    private Set<String> timedItems;

    public MsgTimeItemDecoration(Context context, List<ExtraAVIMMessage> datas) {
        super();
        // 30 dp and 12 sp converted to pixels for this screen; for example, 30 dp becomes 60 px at
        // a density of 2.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        titleTextColor = context.getResources().getColor(R.color.Y2);
        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true);
        mDatas = datas;
        timedItems = new HashSet<>();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Layout position, so it indexes mDatas as laid out. Positions outside the list keep the
        // base class offsets.
        int position = layoutParams.getViewLayoutPosition();

        if (mDatas != null && !mDatas.isEmpty() && position >= 0 && position <= mDatas.size() - 1) {
            ExtraAVIMMessage message = mDatas.get(position);
            if (needShowTime(message)) {//设置消息顶部距离
                // Pushes the item down by one label height, leaving an empty band above it for
                // onDraw.
                outRect.set(0, mTitleHeight, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int position = params.getViewLayoutPosition();
            if (mDatas != null && !mDatas.isEmpty() && position >= 0 && position <= mDatas.size() - 1) {
                ExtraAVIMMessage currentMessage = mDatas.get(position);
                if (needShowTime(currentMessage)) {//绘制顶部
                    drawTitleArea(c, left, right, child, params, position);
                }
            } else {
                // Stops at the first child whose position is outside the data, so later children
                // get no label in this pass.
                break;
            }
        }
    }

    /**
     * 绘制标题栏(时间)
     */
    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(itemBgColor);
        // The band spans the parent's inner width and ends at the child's top minus its top
        // margin, which is exactly the space reserved in getItemOffsets.
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right, child.getTop() - params.topMargin, mPaint);

        mPaint.setColor(titleTextColor);
        // The label text comes from the wrapper's timestamp field, while the interval check in
        // setShowTimeFlag reads the wrapped message's timestamp.
        String message = DateUtils.formatChatTime(mDatas.get(position).timestamp);
        mPaint.getTextBounds(message, 0, message.length(), mBounds);
        // x = left + (right - left - textWidth) / 2, e.g. 0, 1000 and 200 give 400. The baseline sits half a
        // text height above the item's top margin.
        c.drawText(message, left + (right - left - mBounds.width()) / 2.0f, child.getTop() - params.topMargin - (mBounds.height() / 2.f), mPaint);
        //还原
        mPaint.setFakeBoldText(false);
    }

    /**
     * 是否总是隐藏时间
     */
    private boolean hideTimeAlways(ExtraAVIMMessage extraAVIMMessage) {
        return !extraAVIMMessage.isShowUserInfo;
    }

    public boolean needShowTime(ExtraAVIMMessage message) {
        return timedItems.contains(message.message_id) || timedItems.contains(message.tempMsgId);
    }

    private void setShowTime(ExtraAVIMMessage message, boolean ok) {
        if (ok) {
            timedItems.add(message.message_id);
        } else {
            timedItems.remove(message.message_id);
        }
    }


    /**
     * Returns true when the message is timed, which makes it the reference for the messages after
     * it. For example, with one message timed at 0 s, a message at 120 s is within 180 s and is
     * not timed; a message at 240 s is timed.
     */
    private boolean setShowTimeFlag(ExtraAVIMMessage message, ExtraAVIMMessage maybeBefore) {
        // Messages whose isShowUserInfo is false are never timed and never become the reference.
        if (hideTimeAlways(message)) {
            setShowTime(message, false);
            return false;
        } else {
            // With no reference, such as the first eligible message after a reset, the message is
            // always timed.
            if (maybeBefore == null) {
                setShowTime(message, true);
            } else {
                long prevTimeStamp = maybeBefore.message.getTimestamp();
                long thisTimeStamp = message.message.getTimestamp();
                if (thisTimeStamp - prevTimeStamp < TIME_INTERVAL) {
                    setShowTime(message, false);
                    return false;
                } else {
                    setShowTime(message, true);
                }
            }
            return true;
        }

    }

    public MsgTimeItemDecoration setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public MsgTimeItemDecoration setmDatas(List<ExtraAVIMMessage> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public MsgTimeItemDecoration setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
        return this;
    }


    /**
     * @param reset 是否不参考上次最后显示时间的消息
     * @param async 是否保存本次最后显示时间的消息
     */
    public void updateShowTimeItem(List<ExtraAVIMMessage> datas, boolean reset, boolean async) {
        // reset drops the saved reference, so the first eligible item in datas is timed.
        ExtraAVIMMessage last = reset ? null : lastShowTimeItem;
        for (ExtraAVIMMessage item : datas) {
            if (setShowTimeFlag(item, last)) {
                last = item;
            }
        }
        if (async) {
            lastShowTimeItem = last;
        }
    }


}
