/*
 * Shows a video tile with a rounded video container under a placeholder layer; both are public
 * fields for callers to fill. setPlaceholderVisible keeps the container visible and only toggles
 * the placeholder. setVideoRatio sizes the tile from the screen width, a 16:9 reference height and
 * fixed padding.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;

import com.avoscloud.leanchatlib.R;

public class RtcUserVideoView extends FrameLayout {
    public ViewGroup placeholderLayer;
    public RoundFrameLayout videoContainer;

    public RtcUserVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcUserVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.alive_video, this);
        AppCompatImageView fullscreenIcon = findViewById(R.id.alive_video_fullscreen);
        videoContainer = findViewById(R.id.alive_video_container);
        placeholderLayer = findViewById(R.id.alive_placeholder_layer);
    }

    public void setPlaceholderVisible(boolean visible) {
        if (visible) {
            // The container is made visible in both branches; only the placeholder layer changes.
            videoContainer.setVisibility(VISIBLE);
            placeholderLayer.setVisibility(VISIBLE);
        } else {
            videoContainer.setVisibility(VISIBLE);
            placeholderLayer.setVisibility(GONE);
        }
    }

    public void setVideoRatio(float videoRatio) {
        // Requires margin layout params from a parent. Example at 1080 px width where 5 dp is 15
        // px and 60 dp is 180 px: ratio 1.0 gives width 1080, videoHeight 608, padding 30, height
        // 442 and w 442.
        int width = Math.round(ScreenUtils.getScreenWidth(getContext()) / videoRatio);
        int videoHeight = Math.round(ScreenUtils.getScreenWidth(getContext()) * 9 / 16F);
        int padding = PixelUtils.dp2px(5) * 2;
        // When the derived width leaves no room beyond the reference height and padding, it is
        // raised so the height is exactly 60 dp. The ratio is then recomputed: ratio 2.0 gives
        // 540, raised to 818, ratio about 1.32, height 180 and w 238.
        if (width <= videoHeight + padding) {
            width = videoHeight + padding + PixelUtils.dp2px(60);
            videoRatio = ScreenUtils.getScreenWidth(getContext()) * 1f / width;
        }
        int height = width - videoHeight - padding;
        int w = Math.round(videoRatio * height);
        MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
        p.width = w;
        p.height = height;
        setLayoutParams(p);
    }
}
