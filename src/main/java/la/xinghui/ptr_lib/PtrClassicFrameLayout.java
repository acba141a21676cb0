package la.xinghui.ptr_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout with the classic text header already in place; setHeaderView replaces it.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeaderView(new PtrClassicDefaultHeader(context));
    }
}
