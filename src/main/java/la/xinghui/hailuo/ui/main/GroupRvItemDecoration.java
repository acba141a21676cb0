package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * Puts a gap of gapHeight above every home row that starts a new group: a group header row, or a
 * row whose group footer differs from the row before it. The first row gets no gap. The gap is
 * filled with the colour set by setColor (transparent by default); with double lines a thin
 * divider also runs along its top and bottom edges. Header rows of a RecyclerAdapterWithHF are
 * skipped, so the items must be the same list the wrapped adapter shows.
 */
public class GroupRvItemDecoration extends RecyclerView.ItemDecoration {
    private List<HomeItem> items;
    private int gapHeight;
    private boolean doubleLine = true;
    private final Paint gapPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final int lineHeight;

    public GroupRvItemDecoration(Context context) {
        gapPaint.setColor(Color.TRANSPARENT);
        linePaint.setColor(context.getResources().getColor(R.color.app_divider_color));
        lineHeight = Math.max(1, PixelUtils.dp2px(0.5f));
    }

    public void setItems(List<HomeItem> items) {
        this.items = items;
    }

    public void setGapHeight(int gapHeight) {
        this.gapHeight = gapHeight;
    }

    public void setDoubleLine(boolean doubleLine) {
        this.doubleLine = doubleLine;
    }

    public void setColor(int color) {
        gapPaint.setColor(color);
    }

    private int itemPosition(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && parent.getAdapter() instanceof RecyclerAdapterWithHF) {
            position -= ((RecyclerAdapterWithHF) parent.getAdapter()).getHeaderCount();
        }
        return position;
    }

    private boolean startsGroup(int position) {
        if (items == null || position <= 0 || position >= items.size()) {
            return false;
        }
        HomeItem item = items.get(position);
        HomeItem previous = items.get(position - 1);
        if (item == null || previous == null) {
            return false;
        }
        if (item.type == Row.Type.GroupHeader.value()) {
            return true;
        }
        return previous.type != Row.Type.GroupHeader.value() && item.foot != previous.foot;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (startsGroup(itemPosition(view, parent))) {
            outRect.set(0, gapHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (gapHeight <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!startsGroup(itemPosition(child, parent))) {
                continue;
            }
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            int top = bottom - gapHeight;
            if (gapPaint.getColor() != Color.TRANSPARENT) {
                c.drawRect(left, top, right, bottom, gapPaint);
            }
            if (doubleLine) {
                c.drawRect(left, top, right, top + lineHeight, linePaint);
                c.drawRect(left, bottom - lineHeight, right, bottom, linePaint);
            }
        }
    }
}
