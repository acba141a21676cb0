package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {
    public IjkVideoView(Context context) { super(context); }
    public IjkVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
