/*
 * A video view for RTC lectures that replaces the base mobile-data check with a toast-only warning
 * and returns false on every path.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.videoplayer.constants.ErrorCodes;
import la.xinghui.hailuo.videoplayer.util.NetworkUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class RtcLiveVideoView extends IjkVideoView {
    public RtcLiveVideoView(@NonNull Context context) {
        super(context);
    }

    public RtcLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean checkMobileDataWarning() {
        // When network type is 4 and ErrorCodes.mobileDataAllowed is false, a toast is shown. This
        // happens on every call that meets both conditions.
        if (NetworkUtils.getNetworkType(getContext()) == 4) {
            if (!ErrorCodes.mobileDataAllowed) {
                ToastUtils.showToast(getContext(), "您当前正在使用流量播放");
            }
        }

        return false;
    }
}
