/*
 * Shows a lecture audio message as a bubble with a play button, an animated icon, a per-mille seek
 * bar and a time label. Playback runs through the shared PlayListAudioControl instance. On each
 * bind, the holder attaches its listener if the playing item is this message, and detaches it only
 * if it was the one attached. That lets a recycled holder follow playback that is already running.
 * The seek bar and label use progress in thousandths of the duration, and seeking converts back to
 * milliseconds.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.media.playlist.PlayListControlListener;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.widget.bubbleview.BubbleRelativeLayout;
import com.avoscloud.leanchatlib.widget.lecture.LectureAudioPlayButton;
import la.xinghui.hailuo.ui.view.seekbar.BubbleSeekBar;

import java.util.List;

import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistItem;
import la.xinghui.repository.entity.SearchHistory;

public class ChatItemLectureAudioHolder extends ChatItemHolder {
  /**
   * Cap in seconds applied to the bubble width calculation.
   */
  private static final int MAX_AUDIO_TIME_SECOND = 60;
  private LectureAudioPlayButton lectureAudioBtn;
  private BubbleSeekBar lectureAudioSbProgress;
  /**
   * Duration in milliseconds, set in bindData from the message's seconds. updateTime(0) clamps it
   * to 1000..60000, and seeking also uses the clamped value.
   */
  private long audioDuration;
  private TextView unReadTxt;
  private ImageView playImg;
  private AnimationDrawable animationDrawable;
  private BubbleRelativeLayout bubbleRelativeLayout;
  private TextView durationView;
  private PlayListAudioControl audioControl;
  //播放监听事件
  private PlayListControlListener onPlayListener = new PlayListControlListener() {

    @Override
    public void onAudioControllerStart(PlaylistItem item) {
      play();
    }

    @Override
    public void onComplete(PlaylistItem item) {
      // Resets the bar before stop(), so a finished clip does not show a full bar.
      lectureAudioSbProgress.setProgress(0);
      lectureAudioSbProgress.hideIndicator();
      stop();
    }

    @Override
    public void onEndPlay(PlaylistItem item) {
      stop();
    }

    @Override
    public void onError(PlaylistItem item, String error) {
      stop();
    }

    @Override
    public void updatePlayingProgress(PlaylistItem item, long currentDuration, long duration) {
      lectureAudioSbProgress.setEnabled(true);
      lectureAudioSbProgress.setThumb(getContext().getResources().getDrawable(R.drawable.live_audio_slider));
      // Progress is in thousandths. For example, 15000 ms of 60000 gives 250.
      int progress = (int) (currentDuration * 1000f / duration);
      updateTime(progress);
      lectureAudioSbProgress.setProgress(progress);
    }

    @Override
    public void onAudioControllerReady(PlaylistItem item) {
      // Shows loading until onAudioControllerStart switches the button to playing.
      lectureAudioBtn.setStatus(LectureAudioPlayButton.Status.LOADING);
    }
  };

  public ChatItemLectureAudioHolder(Context context, ViewGroup root,
      boolean isLeft, boolean isShowAvatar) {
    super(context, root, isLeft, isShowAvatar);
  }

  private boolean isMessageRead(SearchHistory searchHistory) {
    // True only when getPinned is non-null and true. A missing record counts as unread.
    return (null != searchHistory && null != searchHistory.getPinned()) ? searchHistory.getPinned() : false;
  }

  private int getPlayPercent(SearchHistory searchHistory) {
    if (null != searchHistory && null != searchHistory.getHitCount() && null != searchHistory.getFirstSearchedTime() && searchHistory.getFirstSearchedTime() > 0) {
      // Gives thousandths, like the seek bar. For example, a getHitCount of 30000 over a
      // getFirstSearchedTime of 60000 gives 500. A missing or non-positive divisor gives 0.
      return (int) (searchHistory.getHitCount() * 1000f / searchHistory.getFirstSearchedTime());
    }
    return 0;
  }

  private void playAudio() {
    // Stops comment audio first so two players do not sound at once.
    ChatManager.getInstance().getChatManagerAdapter().stopCommentAudio();

    if (null != audioControl) {
      // The adapter is set before starting, so getAdapterPosition is resolved against this
      // adapter's items.
      audioControl.setAdapter(messageItemAdapter);
      audioControl.startPlayAudio(getAdapterPosition(), onPlayListener);
    }
  }

  private void onBubbleClick(View view) {
    playAudio();
  }

  @Override
  public void initView() {
    super.initView();
    conventLayout.addView(View.inflate(getContext(), R.layout.chat_item_lecture_audio_layout, null));
    lectureAudioBtn = itemView.findViewById(R.id.lecture_audio_btn);
    lectureAudioSbProgress = itemView.findViewById(R.id.lecture_audio_sb_progress);
    unReadTxt = itemView.findViewById(R.id.left_msg_unread_number);
    bubbleRelativeLayout = itemView.findViewById(R.id.chat_left_item_buble_layout);
    playImg = itemView.findViewById(R.id.left_play_img);
    durationView = itemView.findViewById(R.id.chat_left_item_audio_duration_view);

    audioControl = PlayListAudioControl.getInstance();

    lectureAudioSbProgress.setOnBubbleSeekBarChangeListener(new BubbleSeekBar.OnBubbleSeekBarChangeListener() {
      @Override
      public void onStartTracking(SeekBar seekBar) {

      }

      @Override
      public void onStopTracking(SeekBar seekBar) {
        if (null != audioControl) {
          // Turns the bar position into milliseconds. For example, with audioDuration 30000,
          // progress 500 and max 1000, it seeks to 15000.
          audioControl.seekTo((int) (audioDuration * (seekBar.getProgress() * 1f / seekBar.getMax())));
        }
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }
    });
  }

  @Override
  public void bindData(List items, int i) {
    super.bindData(items, i);
    // Runs before audioDuration is reassigned, so the stop() inside it may format the previous
    // message's duration. The updateTime(0) call below corrects the label.
    controlPlaying();
    AVIMAudioMessage msg = (AVIMAudioMessage) message;
    SearchHistory searchHistory = audioControl.getMessageReadStatus(msg);
    lectureAudioSbProgress.setProgress(getPlayPercent(searchHistory));
    audioDuration = Math.round(msg.getDuration() * 1000.0);
    lectureAudioSbProgress.setDuration((int) audioDuration);
    // Stores the read state on the list item so other code reading extraAVIMMessage sees it.
    extraAVIMMessage.isRead = isMessageRead(searchHistory);
    // Messages sent by this user never show the unread badge.
    if (extraAVIMMessage.isRead || MessageHelper.fromMe(msg)) {
      unReadTxt.setVisibility(View.GONE);
    } else {
      unReadTxt.setVisibility(View.VISIBLE);
    }
    updateTime(0);
    bubbleRelativeLayout.setOnClickListener(view -> onBubbleClick(view));
    initViewLongClick(bubbleRelativeLayout);
  }

  private void updateTime(long progress) {
    String allTimeStr, currentTimeStr;
    // With progress 0, only the total is shown and audioDuration is clamped into 1..60 seconds
    // first. Otherwise the label shows "current / total". For example, progress 250 of 40000 ms
    // gives a current time of 10000 ms. A non-positive duration shows 1000 ms.
    if (audioDuration > 0) {
      if (progress == 0) {
        if (audioDuration < 1000) {
          audioDuration = 1000;
        } else if (audioDuration > (60 * 1000)) {
          //限制音频时长：这样的话在显示的时候就不会超过60秒的上限了
          audioDuration = 60 * 1000;
        }
        allTimeStr = DateUtils.formatLectureTime(audioDuration);
        durationView.setText(allTimeStr);
      } else {
        allTimeStr = DateUtils.formatLectureTime(audioDuration);
        currentTimeStr = DateUtils.formatLectureTime((long) (audioDuration * (progress * 1.0f / 1000)));
        durationView.setText(currentTimeStr + " / " + allTimeStr);
      }

    } else {
      allTimeStr = DateUtils.formatLectureTime(1000l);
      durationView.setText(allTimeStr);
    }
  }

  private void controlPlaying() {
    AVIMAudioMessage msg = (AVIMAudioMessage) message;
    int bubbleWidth;
    // Seconds are rounded to whole numbers before the width is computed.
    bubbleWidth = calculateBubbleWidth(Math.round(msg.getDuration()), MAX_AUDIO_TIME_SECOND);
    setAudioBubbleWidth(bubbleWidth);
    // Attaching the listener here lets this reused view receive progress callbacks for playback
    // that started earlier.
    if (isMessagePlaying(audioControl, msg)) {
      audioControl.changeAudioControlListener(onPlayListener);
      play();
    } else {
      // Detaches only when the current listener is this holder's, so another holder that owns the
      // playing item keeps its callbacks.
      if (null != audioControl.getAudioControlListener() && audioControl.getAudioControlListener().equals(onPlayListener)) {
        audioControl.changeAudioControlListener(null);
      }
      stop();
    }
  }

  private void setAudioBubbleWidth(int bubbleWidth) {
    ViewGroup.LayoutParams layoutParams = bubbleRelativeLayout.getLayoutParams();
    layoutParams.width = bubbleWidth;
    bubbleRelativeLayout.setLayoutParams(layoutParams);
  }

  /**
   * 计算出语音的气泡宽度
   */
  private int calculateBubbleWidth(long duration, int maxDuration) {
    int dis = Utils.getLectureAudioMaxEdge();
    int minWidth = Utils.getLectureAudioMinEdge();
    int result = 0;
    // Durations above the cap are clamped to it. The width then follows (max - min) * (2/pi) *
    // atan(seconds / 10) + min. For example, 10 s gives atan(1) = pi/4, which is half the range
    // above min, and 60 s gives about 0.9 of it.
    if (duration > maxDuration) {
      duration = maxDuration;
    }
    if (duration <= 0) {
      result = minWidth;
    } else if (duration <= maxDuration) {
      //2/PI*(max-min)*arctan(x/10)+min
      result = (int) ((dis - minWidth) * (2.0 / Math.PI) * Math.atan(duration / 10.0) + minWidth);
    } else {
      result = dis;
    }
    // Keeps the result within [min, max] edge widths.
    if (result < minWidth) {
      result = minWidth;
    } else if (result > dis) {
      result = dis;
    }
    return result;
  }

  protected boolean isMessagePlaying(PlayListAudioControl audioControl, AVIMAudioMessage msg) {
    // Compares with the playlist's current item through MessageHelper. No playing item means
    // false.
    return audioControl.getPlayingItem() != null && MessageHelper.isTheSameMessage(msg, audioControl.getPlayingItem());
  }

  public void play() {
    lectureAudioSbProgress.setEnabled(true);
    lectureAudioSbProgress.setThumb(getContext().getResources().getDrawable(R.drawable.live_audio_slider));
    lectureAudioBtn.setStatus(LectureAudioPlayButton.Status.PLAYING);
    playAnim(playImg);
  }

  public void stop() {
    updateTime(0);
    lectureAudioSbProgress.setEnabled(false);
    lectureAudioSbProgress.setThumb(getContext().getResources().getDrawable(R.drawable.live_audio_slider_disable));
    lectureAudioBtn.setStatus(LectureAudioPlayButton.Status.PAUSE);
    stopAnim(playImg);
  }

  private void playAnim(ImageView imageView) {
    imageView.setVisibility(View.VISIBLE);
    imageView.setImageResource(R.drawable.chat_anim_voice_left);
    // Relies on chat_anim_voice_left being an AnimationDrawable. It is only started if not already
    // running, so rebinding during playback does not restart it.
    animationDrawable = (AnimationDrawable) imageView.getDrawable();
    if (!animationDrawable.isRunning()) {
      animationDrawable.start();
    }
  }

  private void stopAnim(ImageView imageView) {
    // Hidden first. If the icon holds an animation, it is stopped and then left showing frame 3 as
    // a still image.
    imageView.setVisibility(View.GONE);
    if (imageView.getDrawable() instanceof AnimationDrawable) {
      animationDrawable = (AnimationDrawable) imageView.getDrawable();
      if (null != animationDrawable && animationDrawable.isRunning()) {
        animationDrawable.stop();
      }
      imageView.setImageDrawable(animationDrawable.getFrame(3));
    }
  }
}
