/*
 * Pairs an int value with a click listener. Both are fixed in the constructor and returned
 * unchanged by the getters.
 */
package la.xinghui.hailuo.ui.view.actions;

import android.view.View;

public class IntegerAction implements ClickActionSource<Integer> {
    private View.OnClickListener clickListener;
    private int value;
    public IntegerAction(int value,View.OnClickListener clickListener) {
        this.value = value;
        this.clickListener = clickListener;
    }
    @Override
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * The stored int is autoboxed into a new Integer on each call, matching the interface's type
     * argument.
     */
    public Integer getValue() {
        return value;
    }
}
