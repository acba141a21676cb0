/*
 * Pairs a String value with a click listener. Both are fixed in the constructor and returned
 * unchanged by the getters.
 */
package la.xinghui.hailuo.ui.view.actions;

import android.view.View;

public class StringAction implements ClickActionSource<String> {
    private View.OnClickListener clickListener;
    private String value;
    public StringAction(String value,View.OnClickListener clickListener) {
        this.value = value;
        this.clickListener = clickListener;
    }
    @Override
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Returns whatever was passed in, including null.
     */
    public String getValue() {
        return value;
    }
}
