/*
 * Shows a banner with the last played position that slides in from the left, hides itself after
 * six seconds, and can jump playback to that position. setSeekTo stores the position and refreshes
 * the text. Tapping the action text hands the stored position to the SeekToListener and slides the
 * banner out. show, hideAnimated and hideImmediately share one auto-hide runnable, and each
 * removes any pending post of it, so an earlier timer never cuts a later show short.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import la.xinghui.hailuo.videoplayer.R;
import la.xinghui.hailuo.videoplayer.util.TimeFormatter;

public class PlayProgressTipsView extends LinearLayout {
    /**
     * Created lazily on the first show and reused afterwards, so removeCallbacks can find the
     * exact instance that was posted.
     */
    private Runnable hideRunnable;
    /**
     * Stays 0 until setSeekTo is called; the click handler passes whatever value is stored at the
     * moment of the tap.
     */
    private long seekPosition;
    private SeekToListener seekToListener;

    private View closeView;
    private TextView tipsTextView;
    private TextView clickTextView;

    public PlayProgressTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private String formatLastPlayed(long time) {
        return String.format("上次播到  %s", TimeFormatter.formatTime(time));
    }

    private void initViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_progress_tips_view, this);
        closeView = findViewById(R.id.pptp_close_view);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnimated();
            }
        });
        tipsTextView = findViewById(R.id.play_tips_popup_tv);
        // At construction seekPosition is still 0, so the text shows a zero time until setSeekTo
        // replaces it.
        tipsTextView.setText(formatLastPlayed(seekPosition));
        tipsTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        clickTextView = findViewById(R.id.play_tips_click_tv);
        clickTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekToListener != null) {
                    seekToListener.seekTo(seekPosition);
                }
                hideAnimated();
            }
        });
    }

    public void hideAnimated() {
        removeCallbacks(hideRunnable);
        clearAnimation();
        // Moves the view from its place to one own width to the left, with no vertical movement,
        // over 300 ms. The view is set GONE right after the animation starts.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        startAnimation(translateAnimation);
        setVisibility(GONE);
    }

    public void hideImmediately() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    public void show() {
        clearAnimation();
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        startAnimation(translateAnimation);
        setVisibility(VISIBLE);
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideAnimated();
                }
            };
        } else {
            removeCallbacks(hideRunnable);
        }
        // Each call restarts a full 6000 ms countdown, because any earlier post was removed above.
        postDelayed(hideRunnable, 6000);
    }

    public void setOnSeekToListener(SeekToListener seekToListener) {
        this.seekToListener = seekToListener;
    }

    public void setSeekTo(long lastTime) {
        this.seekPosition = lastTime;
        if (tipsTextView != null) {
            tipsTextView.setText(formatLastPlayed(seekPosition));
        }
    }

    public interface SeekToListener {
        void seekTo(long lastTime);
    }
}
