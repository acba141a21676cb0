package la.xinghui.hailuo.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;

public class StandardVideoController extends GestureVideoController {
    public StandardVideoController(Context context) { super(context); }
    public StandardVideoController(Context context, AttributeSet attrs) { super(context, attrs); }
    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
