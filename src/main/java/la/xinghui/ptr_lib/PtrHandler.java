package la.xinghui.ptr_lib;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a PtrFrameLayout asks of its owner. By default a pull may start whenever the content is
 * scrolled to its top; onRefreshBegin is called once per refresh and the owner ends it with
 * PtrFrameLayout.refreshComplete().
 */
public abstract class PtrHandler {

    /**
     * Whether a downward pull may start now. Overridden to add conditions of the caller's own.
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * True when neither the content nor a visible scrolling view inside it can scroll further up.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !canChildScrollUp(content);
    }

    static boolean canChildScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int left = group.getScrollX();
            int right = left + group.getWidth();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Pages of a pager that lie outside the visible area are not looked at.
                if (child.getRight() <= left || child.getLeft() >= right) {
                    continue;
                }
                if (canChildScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
