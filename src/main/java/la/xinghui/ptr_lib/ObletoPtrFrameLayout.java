package la.xinghui.ptr_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The classic frame under the name the home feed and question lists use in their layouts.
 */
public class ObletoPtrFrameLayout extends PtrClassicFrameLayout {

    public ObletoPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
