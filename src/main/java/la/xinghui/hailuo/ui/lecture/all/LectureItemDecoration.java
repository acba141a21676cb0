/*
 * Draws grouped section headers for a vertical lecture list. Consecutive LectureHomeView entries
 * are split into runs by their onGoing flag, and each run starts with a header band holding one of
 * two labels. getItemOffsets reserves space above each row (a header height at the start of a run,
 * a smaller gap otherwise), and onDraw paints into that space. onDrawOver pins the header of the
 * current run at the top and pushes it up as the next run arrives. All three read the shared items
 * list, which must be indexed like the adapter positions, and they share one Paint whose color and
 * bold state each step sets before drawing.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import la.xinghui.hailuo.entity.ui.home.LectureHomeView;

public class LectureItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Indexed by adapter position; an entry that is not a LectureHomeView gets a zero offset and
     * no drawing, and setItems replaces the whole list.
     */
    private List<Object> items;
    private int titleHeight;
    private int dividerHeight;
    private Paint paint;
    private Rect textBounds ;
    private int titleBackgroundColor = Color.WHITE;
    private int textColor = Color.parseColor("#333333");
    private boolean boldTitle = true;
    private int dividerColor = Color.TRANSPARENT;

    public LectureItemDecoration(Context context, List<Object> data){
        items = data;
        paint = new Paint();
        textBounds = new Rect();
        // Sizes are converted from dp and sp once, at construction; at density 3, for example, the
        // 60dp header becomes 180px and the 25dp gap becomes 75px.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        // Measures the first label once, so textBounds is filled before the first draw; every draw
        // step measures its own label again.
        paint.getTextBounds("即将开播",0,4,textBounds);
    }

    /**
     * Returns this so calls can be chained; it does not invalidate the RecyclerView, so the new
     * list takes effect on the next layout or draw pass.
     */
    public LectureItemDecoration setItems(List<Object> items) {
        this.items = items;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Uses the layout position because offsets are requested during layout; a position outside
        // items returns with outRect as the base call left it.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (items == null || items.isEmpty() || position < 0  || position > items.size() - 1) {
            return;
        }

        Object item = items.get(position);
        if (!(item instanceof LectureHomeView)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        LectureHomeView homeView = (LectureHomeView)item;

        if(position == 0){  //the first line pads the title
            outRect.set(0,titleHeight,0,0);
        }else{
            Object prevItem = items.get(position - 1);
            // A row that follows a non-lecture entry starts a new run, so it gets a full header
            // even when it is not the first row.
            if (!(prevItem instanceof LectureHomeView)) {
                outRect.set(0, titleHeight, 0, 0);
                return;
            }
            LectureHomeView prevHomeView = (LectureHomeView)prevItem;
            // Example: for items [A on, B on, C off], A gets titleHeight because it is first, B
            // gets dividerHeight because it shares A's flag, and C gets titleHeight because the
            // flag changes.
            if(homeView.onGoing != prevHomeView.onGoing){
                outRect.set(0,titleHeight,0,0);
            }else{
                outRect.set(0,dividerHeight,0,0);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The branching below mirrors getItemOffsets, so each row paints into the space
            // reserved for it: a header band where a title offset was given, the divider gap
            // otherwise, and nothing for non-lecture rows.
            int position = parent.getChildAdapterPosition(child);

            // This continues rather than returns, so one out-of-range child is skipped and the
            // remaining children in this pass are still drawn.
            if (items == null || items.isEmpty() || position < 0 || position > items.size() - 1) {
                continue;
            }
            Object item = items.get(position);
            if(position == 0){  //first item
                if (!(item instanceof LectureHomeView)) {
                    continue;
                }
                drawTitleArea(c,left,right,child,params,position);
            }else{
                if (!(item instanceof LectureHomeView)) {
                    continue;
                }
                LectureHomeView homeView = (LectureHomeView)item;

                Object prevItem = items.get(position - 1);
                if (!(prevItem instanceof LectureHomeView)) {
                    drawTitleArea(c,left,right,child,params,position);
                    continue;
                }
                LectureHomeView prevHomeView = (LectureHomeView)prevItem;
                if(homeView.onGoing == prevHomeView.onGoing){
                    drawDividerLine(c,child,params);
                }else{
                    drawTitleArea(c,left,right,child,params,position);
                }
            }
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Assumes a LinearLayoutManager. The pinned header shows the label for the run that
        // contains the first visible item.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisPos = layoutManager.findFirstVisibleItemPosition();
        if (firstVisPos < 0 || items == null || items.isEmpty() || firstVisPos > items.size() - 1) {
            return;
        }

        Object item = items.get(firstVisPos);
        if (!(item instanceof LectureHomeView)) {
            return;
        }
        LectureHomeView firstVisItem = (LectureHomeView) item;
        String c_text = "";
        if (firstVisItem.onGoing) {
            c_text = "即将开播";
        } else {
            c_text = "往期回放";
        }

        //绘制标题
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(firstVisPos);
        Objects.requireNonNull(viewHolder);
        View view = viewHolder.itemView;

        boolean flag = false;
        // Looks one item ahead. When the next item starts a different run and the bottom of the
        // first visible view (top plus height) is above titleHeight, the canvas is shifted up by
        // the difference. Example: titleHeight 180, top -100 and height 200 give a bottom of 100,
        // so the header moves up by 80 and appears to be pushed off by the next run's header.
        if (firstVisPos + 1 < items.size()) {
            Object ceilItem = items.get(firstVisPos + 1);
            if (ceilItem instanceof LectureHomeView) {
                LectureHomeView ceilVisItem = (LectureHomeView) ceilItem;
                if (firstVisItem.onGoing != ceilVisItem.onGoing && view.getHeight() + view.getTop() < titleHeight) {
                    // save happens only together with setting flag, so restore at the end runs
                    // exactly when the canvas was translated.
                    c.save();
                    flag = true;
                    //向上推移
                    c.translate(0, view.getHeight() + view.getTop() - titleHeight);
                }
            }
        } else {
            return;
        }


        paint.setColor(titleBackgroundColor);
        // Drawn across the full width at the parent's top padding; onDrawOver runs after the
        // children are drawn, so this band covers the rows scrolling beneath it.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + titleHeight, paint);
        paint.setColor(textColor);
        paint.getTextBounds(c_text, 0, c_text.length(), textBounds);
        paint.setFakeBoldText(boldTitle);
        // The baseline sits titleHeight minus (titleHeight / 2 - textHeight / 2) below the top
        // padding, which is half the band plus half the text height with integer division; for 180
        // and 54 that is 117px down.
        c.drawText(c_text, view.getPaddingLeft(), parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2), paint);

        // Bold is switched off again because the same Paint is reused by the other draw steps.
        paint.setFakeBoldText(false);

        if (flag) {
            c.restore();
        }
    }

    /**
     *  画出每一项顶部的分类标题
     */
    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(titleBackgroundColor);
        // The band fills the titleHeight space reserved above the child, measured up from its top
        // minus its top margin.
        c.drawRect(left, child.getTop() - params.topMargin - titleHeight, right, child.getTop() - params.topMargin, paint);
        paint.setColor(textColor);
        paint.setFakeBoldText(boldTitle);


        Object item   = items.get(position);
        LectureHomeView homeView = null;
        if(item instanceof LectureHomeView){
            homeView =  (LectureHomeView) item;
        }
        if(homeView == null){
            return;
        }
        String c_text = "";
        if(homeView.onGoing){
            c_text = "即将开播";
        }else{
            c_text = "往期回放";
        }
        paint.getTextBounds(c_text,0,c_text.length(),textBounds);
        // The text x comes from the child's own left padding. The baseline is placed as in
        // onDrawOver, but measured upward from the bottom of the band.
        c.drawText(c_text, child.getPaddingLeft(), child.getTop() - params.topMargin - (titleHeight / 2 - textBounds.height() / 2), paint);
        paint.setFakeBoldText(false);
    }

    /**
     *  画出分割线
     */
    private void drawDividerLine(Canvas c, View child, RecyclerView.LayoutParams params) {
        // Fills the dividerHeight gap above the child, spanning only the child's width, with
        // dividerColor.
        int left = child.getLeft();
        int right = child.getRight();
        int bottom = child.getTop();
        int top =  bottom - dividerHeight;
        paint.setStrokeWidth(dividerHeight);
        paint.setColor(dividerColor);
        c.drawRect(left, top, right, bottom, paint);
    }


}
