/*
 * Inflates the play-completed overlay and wires its retry and share buttons in the constructor.
 * Each click goes to whichever listener was last set through setOnRetryListener or
 * setOnShareListener. A click with no listener set does nothing.
 */
package la.xinghui.hailuo.ui.alive.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import la.xinghui.hailuo.R;

public class LPlayerPlayCompletedView extends ConstraintLayout {
    private View retryButton;
    private View.OnClickListener retryListener;

    private View.OnClickListener shareListener;
    private View shareButton;

    public LPlayerPlayCompletedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_lplayer_play_completed_view, this);
        retryButton = findViewById(R.id.retry_button);
        shareButton = findViewById(R.id.completed_share_button);
        retryButton.setOnClickListener((v) -> onRetryClick(v));
        shareButton.setOnClickListener((v) -> onShareClick(v));
    }
    /**
     * The listener is checked for null at click time, not when the button is wired, so it can be
     * set or replaced after the view is built.
     */
    private void onRetryClick(View view){
        if(retryListener !=null){
            retryListener.onClick(view);
        }
    }
    private void onShareClick(View view){
        if(shareListener != null){
            shareListener.onClick(view);
        }
    }

    public void setOnRetryListener(View.OnClickListener listener){
        this.retryListener = listener;
    }
    public void setOnShareListener(View.OnClickListener listener){
        this.shareListener = listener;
    }
}
