/*
 * Shows a compact player with a title, a circular progress bar and a play/pause control, and
 * routes their clicks. A click on the view itself opens AudioDetailPlayActivity. A click on the
 * container child calls the exit callback. The play/pause child sends either pause or play to
 * PlayService. The view never observes playback itself: callers must report state through
 * updatePlayState, setPaused or setStopped, and must push progress and title, because the toggle
 * picks its command from the playing flag.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.view.CircleProgressBar;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.ui.view.OnDoneCallback;

public class FloatPlayerView extends FrameLayout {
    private View container;
    private TextView titleView;
    private CircleProgressBar progressBar;
    private ImageView playButton;
    private View playPauseButton;
    private OnDoneCallback exitListener;
    /**
     * Last state reported by a caller. It stays false until updatePlayState(true) is called, so
     * the first tap sends play.
     */
    private boolean playing;

    public FloatPlayerView(Context context) {
        this(context,null);
    }

    public FloatPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FloatPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_audio_playview,this);
        container = findViewById(R.id.av_float_playview_container);
        titleView = findViewById(R.id.av_float_playview_title);
        progressBar = findViewById(R.id.av_float_playview_circleProgressbar);
        playButton = findViewById(R.id.av_float_playview_playButton);
        playPauseButton = findViewById(R.id.av_float_playview_play);
        // Clicks on the container are handled by its own listener and do not reach the root
        // listener set below.
        container.setOnClickListener(this::onExitClick);
        setOnClickListener(v -> {
            AudioDetailPlayActivity.launch(context);
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playing) {
                    PlayService.sendPause(context);
                }else {
                    PlayService.sendPlay(context);
                }
            }
        });
    }

    private void onExitClick(View view) {
        // When no callback is set, the tap does nothing.
        if(exitListener != null) {
            exitListener.onDone();
        }
    }

    public void setPaused() {
        updatePlayState(false);
    }

    /**
     * Has the same effect as setPaused: both only clear the flag and swap the icon.
     */
    public void setStopped() {
        updatePlayState(false);
    }

    public void updatePlayState(boolean isPlaying) {
        playing = isPlaying;
        if(isPlaying) {
            playButton.setImageResource(R.drawable.av_mini_play);
        }else{
            playButton.setImageResource(R.drawable.av_mini_pause);
        }
    }

    public void setExitFloatListener(OnDoneCallback listener) {
        exitListener = listener;
    }

    public void setPlayProgress(int dure) {
        progressBar.setProgress(dure);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
