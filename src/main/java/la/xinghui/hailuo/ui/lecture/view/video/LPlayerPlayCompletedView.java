/*
 * Provides the overlay shown when playback finishes, with a replay button and a share button whose
 * clicks are forwarded to listeners that the host registers.
 */
package la.xinghui.hailuo.ui.lecture.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.R;

public class LPlayerPlayCompletedView extends ConstraintLayout {
    public LPlayerPlayCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private View retryButton;
    private View shareButton;
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_player_replay_view, this);
        retryButton = findViewById(R.id.replay_btn);
        shareButton = findViewById(R.id.share_btn);

        // The handlers read the listener fields at click time, so listeners set after construction
        // still take effect; until one is set, a click does nothing.
        retryButton.setOnClickListener(v -> onRetryClicked(v));
        shareButton.setOnClickListener(v -> onShareClicked(v));
    }

    private OnClickListener retryListener;
    private void onRetryClicked(View view) {
        if (retryListener != null) {
            // The host listener receives the tapped button view, not this layout.
            retryListener.onClick(view);
        }
    }

    private OnClickListener shareListener;
    private void onShareClicked(View view) {
        if (shareListener != null) {
            shareListener.onClick(view);
        }
    }

    /**
     * Passing null turns replay clicks back into no-ops.
     */
    public void setOnRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void setOnShareListener(OnClickListener listener) {
        shareListener = listener;
    }
}
