/*
 * Shows an audio message row with a play button, a seek bar, a bubble whose width grows with the
 * clip length, an animated icon and a time label, and ties them to an audio controller. reset
 * picks the controller (SecondaryAudioControl for host rows, SingletonAudioControl otherwise) and
 * wires seeking. bindData then clamps the duration, syncs the play state and restores the saved
 * progress, so it relies on reset having set audioControl. Playback events come back through
 * audioControlListener, which controlPlaying attaches only while this row's message is the one
 * playing. Progress values computed here are per-mille of the duration.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.Playable;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.widget.bubbleview.BubbleRelativeLayout;
import com.avoscloud.leanchatlib.widget.lecture.LectureAudioPlayButton;
import la.xinghui.hailuo.ui.view.seekbar.BubbleSeekBar;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.CommentAudioControl;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SecondaryAudioControl;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageItem;
import la.xinghui.repository.entity.SearchHistory;

public class CommentItemAudioHolder extends BaseAnswerItemHolder {

    private LectureAudioPlayButton playButton;
    private BubbleSeekBar seekBar;
    private BubbleRelativeLayout bubbleLayout2;
    private ImageView playIcon;
    private TextView timeText;

    /**
     * Clip length in milliseconds, clamped to 1000..60000 by bindData; both seeking and updateTime
     * read it.
     */
    private long duration;
    private AnimationDrawable animDrawable;
    /**
     * Assigned in reset according to host; every playback call in this holder goes through it.
     */
    private CommentAudioControl audioControl;

    public CommentItemAudioHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public void reset() {
        if(host) {
            audioControl = SecondaryAudioControl.getInstance();
        } else {
            audioControl = SingletonAudioControl.getInstance();
        }
        seekBar.setOnBubbleSeekBarChangeListener(new BubbleSeekBar.OnBubbleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTracking(SeekBar seekBar) {
            }

            @Override
            public void onStopTracking(SeekBar seekBar) {
                // Seeking maps the released thumb onto the clip. With a max of 1000, progress 500
                // and a duration of 30000 ms, it seeks to 15000 ms.
                if (audioControl != null) {
                    int percent = seekBar.getProgress();
                    audioControl.seekTo((int)(duration * (percent * 1.0f / seekBar.getMax())));
                }
            }
        });
    }

    @Override
    public void bindData(List<MessageItem> items, int position) {
        super.bindData(items, position);
        // The message duration is in seconds. For example, 0.4 s becomes 400 ms and is raised to
        // 1000, while 75.2 s becomes 75200 ms and is capped at 60000.
        duration = Math.round(item.message.getDuration() * 1000d);
        if (duration < 1000) {
            duration = 1000;
        } else if (duration > 60*1000) {
            duration = 60*1000;
        }
        seekBar.setDuration((int)duration);
        controlPlaying();
        // The saved read status puts the seek bar back where this message was left.
        SearchHistory status = audioControl.getReadStatus(item.message);
        seekBar.setProgress(getPlayPercent(status));
        updateTime(0);
        // The lambda captures this binding's position, which onBubbleClick passes to the
        // controller.
        bubbleLayout2.setOnClickListener(v -> onBubbleClick(position, v));
    }

    /**
     * Stops the playlist player first. Host rows also stop the singleton controller, while other
     * rows notify the adapter's long-click listener. Playback then starts after a 500 ms delay at
     * this position with this holder's listener, and play-next is enabled from this message.
     */
    private void onBubbleClick(int position, View view) {
        PlayListAudioControl.getInstance().stopAudio();
        if (host) {
            SingletonAudioControl.getInstance().stopAudio();
        } else {
            if (answerAdapter != null && answerAdapter.getItemLongClickListener() != null) {
                answerAdapter.getItemLongClickListener().onItemLongClick();
            }
        }
        if (audioControl != null) {
            audioControl.setAdapter(answerAdapter);
            audioControl.startPlayAudioDelay(500, position, audioControlListener);
            audioControl.setPlayNextState(true, item.message);
        }
    }


    /**
     * Returns per-mille progress as hit count × 1000 / first-searched time; for example, 15000 and
     * 60000 give 250. A missing status, a null field or a non-positive divisor returns 0, which
     * also avoids dividing by zero.
     */
    private int getPlayPercent(SearchHistory status) {
        if (status == null || status.getHitCount() == null || status.getFirstSearchedTime() == null || status.getFirstSearchedTime() <= 0) {
            return 0;
        }
        return (int)(status.getHitCount() * 1000.0F / status.getFirstSearchedTime());
    }


    private void controlPlaying() {
        // Here the duration stays in whole seconds for the bubble width. A zero value falls back
        // to the typed audio message's own duration.
        long duration = Math.round(item.message.getDuration());
        if ((duration == 0)
                && (item.message.avimTypedMessage != null)
                && ((item.message.avimTypedMessage instanceof AVIMAudioMessage))) {
            duration = Math.round(((AVIMAudioMessage)item.message.avimTypedMessage).getDuration());
        }
        setAudioBubbleWidth(duration);

        if (!isPlaying(item.message)) {
            // The listener is cleared only when it is this holder's own, so a listener set by
            // another holder stays in place.
            if (audioControl.getAudioControlListener() != null && audioControl.getAudioControlListener().equals(audioControlListener)) {
                audioControl.changeAudioControlListener(null);
            }
            stop();
        } else {
            audioControl.setAdapter(answerAdapter);
            audioControl.changeAudioControlListener(audioControlListener);
            play();
        }
    }

    /**
     * Returns a pixel width between the lecture audio min and max edges, following min + (max −
     * min) × (2/π) × atan(duration/10). A 10 s clip gets atan(1) = π/4, which lands halfway
     * between the edges. A duration of zero or below gives the minimum and one above maxLength
     * gives the maximum; the final clamp keeps the result in range.
     */
    private int calculateBubbleWidth(long duration, int maxLength) {
        int width = Utils.getLectureAudioMaxEdge();
        int minWidth = Utils.getLectureAudioMinEdge();
        int maxWidth = Utils.getLectureAudioMaxEdge();

        if (duration <= 0) {
            width = minWidth;
        } else if (duration <= maxLength) {
            width = (int) (minWidth + (maxWidth - minWidth) * 2 * Math.atan(duration / 10.0d) * (1 / Math.PI));
        } else if (duration > maxLength) {
            width = maxWidth;
        }

        if (width < minWidth) {
            width = minWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        return width;
    }

    private void setAudioBubbleWidth(long duration) {
        // maxLength is 60 because the duration passed in here is in seconds.
        int width = calculateBubbleWidth(duration, 60);
        ViewGroup.LayoutParams layoutParams= bubbleLayout2.getLayoutParams();
        layoutParams.width = width;
        bubbleLayout2.setLayoutParams(layoutParams);
    }



    /**
     * Receives playback events from the controller while it is attached in controlPlaying or
     * onBubbleClick, and mirrors them onto this row.
     */
    private BaseAudioControl.AudioControlListener audioControlListener = new BaseAudioControl.AudioControlListener() {
        @Override
        public void updatePlayingProgress(Playable playable, long position, long duration) {
            seekBar.setEnabled(true);
            seekBar.setThumb(getContext().getResources().getDrawable(R.mipmap.track_bar_on));
            // Progress in per-mille: position 15000 of 60000 gives 250, which drives both the time
            // label and the seek bar.
            int percent = (int) (position * 1000.0F / duration);
            updateTime(percent);
            seekBar.setProgress(percent);
        }

        @Override
        public void onEndPlay(Playable playable) {
            stop();
        }

        @Override
        public void onDownloadInfo(Playable playable, boolean loading, boolean realSuccess) {
            // Loading sets the LOADING status and a successful download sets PAUSE. A report that
            // is neither loading nor successful leaves the button as it is.
            if (loading) {
                playButton.setStatus(LectureAudioPlayButton.Status.LOADING);
            } else if (realSuccess) {
                playButton.setStatus(LectureAudioPlayButton.Status.PAUSE);
            }
        }

        @Override
        public void onAudioControllerReady(Playable playable) {
            play();
        }

        @Override
        public void onError(Playable playable, String errorInfo) {
            stop();
        }

        @Override
        public void onComplete(Playable playable) {
            // On completion the seek bar is rewound to zero before the row switches to its stopped
            // look.
            seekBar.hideIndicator();
            seekBar.setProgress(0);
            stop();
        }
    };


    private void playAnim(ImageView audioAnimView) {
        audioAnimView.setVisibility(View.VISIBLE);
        audioAnimView.setImageResource(R.drawable.avoscloud_lecture_play_anim);
        animDrawable = (AnimationDrawable) audioAnimView.getDrawable();
        animDrawable.start();
    }

    /**
     * Hides the icon. If the icon holds an animation, stops it and leaves its frame at index 3 as
     * the still image.
     */
    private void stopAnim(ImageView audioAnimView) {
        audioAnimView.setVisibility(View.GONE);
        if (audioAnimView.getDrawable() instanceof AnimationDrawable) {
            // 停止播放
            AnimationDrawable anim = (AnimationDrawable) audioAnimView.getDrawable();
            animDrawable = anim;
            if (animDrawable != null) {
                animDrawable.stop();
            }
            audioAnimView.setImageDrawable(animDrawable.getFrame(3));
        }
    }

    /**
     * 正在播放的Msg是否为该Msg
     */
    protected boolean isPlaying(MsgRecordView message) {
        // Compares by equals against the message the controller reports as playing; when nothing
        // is playing it returns false.
        MsgRecordView playingMessage = audioControl.getPlayingAudio();
        return playingMessage != null && playingMessage.equals(message);
    }

    /**
     * Enables seeking with the "on" thumb, shows the PLAYING status and starts the icon animation.
     */
    public void play() {
        seekBar.setEnabled(true);
        seekBar.setThumb(getContext().getResources().getDrawable(R.mipmap.track_bar_on));
        playButton.setStatus(LectureAudioPlayButton.Status.PLAYING);
        playAnim(playIcon);
    }

    /**
     * Resets the label to the total time, disables seeking with the "off" thumb, shows PAUSE and
     * stops the animation.
     */
    public void stop() {
        updateTime(0);
        seekBar.setEnabled(false);
        seekBar.setThumb(getContext().getResources().getDrawable(R.mipmap.track_bar_off));
        playButton.setStatus(LectureAudioPlayButton.Status.PAUSE);
        stopAnim(playIcon);
    }

    /**
     * percent is per-mille. At 0 only the total is shown, with duration re-clamped to 1..60 s;
     * otherwise the label reads current / total, so 250 of a 60000 ms clip shows 15000 ms over
     * 60000 ms. A non-positive duration shows 1000 ms.
     */
    private void updateTime(long percent) {
        if (duration > 0) {
            if (percent == 0) {
                if (duration < 1000) {
                    duration = 1000;
                } else if (duration > 60*1000) {
                    duration = 60*1000;
                }
                String totalStr = DateUtils.formatLectureTime(duration);
                timeText.setText(totalStr);
            } else {
                String totalStr = DateUtils.formatLectureTime(duration);
                String currenStr = DateUtils.formatLectureTime((long)(duration * (percent* 1.0f / 1000.0f)));
                timeText.setText(currenStr + " / " + totalStr);
            }
        } else {
            String totalStr = DateUtils.formatLectureTime(1000);
            timeText.setText(totalStr);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The audio layout is inflated into the base holder's sender area before its views are
        // looked up in itemView.
        View.inflate(getContext(), R.layout.view_avoscloud_comment_answers_audio, senderLayout);
        playButton = (LectureAudioPlayButton) itemView.findViewById(R.id.comment_answers_item_play);
        seekBar = (BubbleSeekBar) itemView.findViewById(R.id.comment_answers_item_seek);
        bubbleLayout2 = (BubbleRelativeLayout) itemView.findViewById(R.id.comment_answers_item_audio_bubble2);
        playIcon = (ImageView) itemView.findViewById(R.id.comment_answers_item_audio_img);
        timeText = (TextView) itemView.findViewById(R.id.comment_answers_item_time);
    }

}
