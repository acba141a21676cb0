package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.db.MessageReadStatusTblManager;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.ChatAudioMessagePlayable;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.media.Playable;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.widget.bubbleview.BubbleRelativeLayout;

import java.util.List;

public class ChatItemAudioHolder extends ChatItemHolder {
  protected ImageView playImg;
  protected TextView durationView;

  protected BubbleRelativeLayout bubbleRelativeLayout;
  protected TextView unReadTxt;
  private AnimationDrawable animationDrawable;
  private MessageAudioControl audioControl;
  protected ProgressBar downloadingProgressbar;


  private static final int MAX_AUDIO_TIME_SECOND = 60;
  private static final long CLICK_TO_PLAY_AUDIO_DELAY = 20;

  public ChatItemAudioHolder(Context context, ViewGroup root, boolean left, boolean isTV) {
    super(context, root, left, isTV);
  }

  @Override
  public void initView() {
    super.initView();
    if (isLeft) {
      conventLayout.addView(View.inflate(getContext(), R.layout.chat_item_left_audio_layout, null));
      unReadTxt = (TextView) itemView.findViewById(R.id.left_msg_unread_number);
      bubbleRelativeLayout = (BubbleRelativeLayout) itemView.findViewById(R.id.chat_left_item_buble_layout);
      playImg = (ImageView) itemView.findViewById(R.id.left_play_img);
      durationView = (TextView) itemView.findViewById(R.id.chat_left_item_audio_duration_view);
      downloadingProgressbar = (ProgressBar) itemView.findViewById(R.id.left_downloading_progress_bar);
    } else {
      conventLayout.addView(View.inflate(getContext(), R.layout.chat_item_right_audio_layout, null));
      bubbleRelativeLayout = (BubbleRelativeLayout) itemView.findViewById(R.id.chat_right_item_buble_layout);
      playImg = (ImageView) itemView.findViewById(R.id.right_play_img);
      durationView = (TextView) itemView.findViewById(R.id.chat_right_item_audio_duration_view);
      downloadingProgressbar = (ProgressBar) itemView.findViewById(R.id.right_downloading_progress_bar);
    }

    audioControl = MessageAudioControl.getInstance();
  }


  private int calculateBubbleWidth(long audioDuration, int maxDuration) {
    int longWidth = Utils.getAudioMaxEdge();
    int minWidth = Utils.getAudioMinEdge();
    int realWidth = minWidth;
    final double a = (longWidth - minWidth) * 2 / Math.PI;
    if (audioDuration <= 0) {
      realWidth = minWidth;
    } else if (audioDuration > 0 && audioDuration <= maxDuration) {
      realWidth = (int) (minWidth + a * Math.atan(audioDuration / 10d));
    } else {
      realWidth = longWidth;
    }
    if (realWidth < minWidth) {
      realWidth = minWidth;
    } else {
      if (realWidth > longWidth) {
        realWidth = longWidth;
      }
    }
    return realWidth;
  }

  private void setAudioBubbleWidth(long audioDuration) {
    int curBubbleWidth = calculateBubbleWidth(audioDuration, MAX_AUDIO_TIME_SECOND);
    ViewGroup.LayoutParams layoutParams = bubbleRelativeLayout.getLayoutParams();
    layoutParams.width = (curBubbleWidth);
    bubbleRelativeLayout.setLayoutParams(layoutParams);
  }

  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);

    controlPlaying();
    final AVIMAudioMessage message = (AVIMAudioMessage) this.message;
    if (isLeft) {
      boolean isRead = new MessageReadStatusTblManager().isMessageRead(this.message.getConversationId(), this.message.getMessageId());
      extraAVIMMessage.isRead = isRead;
      if (!isRead && !MessageHelper.fromMe(message)) {
        unReadTxt.setVisibility(View.VISIBLE);
      } else {
        unReadTxt.setVisibility(View.GONE);
      }
    }
    updateTime(Math.round(message.getDuration()));
    bubbleRelativeLayout.setOnClickListener(view -> {
      ChatManager.getInstance().getChatManagerAdapter().stopCommentAudio();
      if (audioControl != null) {
        audioControl.setAdapter(messageItemAdapter);
        audioControl.startPlayAudioDelay(CLICK_TO_PLAY_AUDIO_DELAY, ChatItemAudioHolder.this.getAdapterPosition(),
            onPlayListener);
        audioControl.setPlayNext(isLive, message);
      }
    });
    initViewLongClick(bubbleRelativeLayout);
  }

  private void updateTime(long duration) {
    if (duration >= 0) {
      if (duration > MAX_AUDIO_TIME_SECOND) {
        durationView.setText(MAX_AUDIO_TIME_SECOND + "\"");
      } else {
        durationView.setText(duration + "\"");
      }
    } else {
      durationView.setText("");
    }
  }

  private void controlPlaying() {
    if (extraAVIMMessage.isDownloading) {
      downloadingProgressbar.setVisibility(View.VISIBLE);
    } else {
      downloadingProgressbar.setVisibility(View.GONE);
    }
    final AVIMAudioMessage message = (AVIMAudioMessage) this.message;
    setAudioBubbleWidth(Math.round(message.getDuration()));
    if (isMessagePlaying(audioControl, message)) {
      audioControl.changeAudioControlListener(onPlayListener);
      play();
    } else {
      if (audioControl.getAudioControlListener() != null && audioControl.getAudioControlListener().equals(onPlayListener)) {
        audioControl.changeAudioControlListener(null);
      }
      stop();
    }
  }

  protected boolean isMessagePlaying(MessageAudioControl audioControl, AVIMAudioMessage audioMessage) {
    if (audioControl.getPlayingAudio() != null && MessageHelper.isTheSameMessage(audioControl.getPlayingAudio(), audioMessage)) {
      return true;
    }
    return false;
  }

  public void play() {
    playAnim(playImg);
  }

  public void stop() {
    stopAnim(playImg);
  }

  private void playAnim(ImageView voiceImg) {
    if (isLeft) {
      voiceImg.setImageResource(R.drawable.chat_anim_voice_left);
    } else {
      voiceImg.setImageResource(R.drawable.chat_anim_voice_right);
    }
    animationDrawable = (AnimationDrawable) voiceImg.getDrawable();
    animationDrawable.start();
  }

  private void stopAnim(ImageView voiceIcon) {
    if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
      animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
      if (animationDrawable != null) {
        animationDrawable.stop();
      }
      voiceIcon.setImageDrawable(animationDrawable.getFrame(3));
    }
  }
  private BaseAudioControl.AudioControlListener onPlayListener = new BaseAudioControl.AudioControlListener() {
    @Override
    public void onAudioControllerReady(Playable audio) {
      play();
    }

    @Override
    public void updatePlayingProgress(Playable audio, long currentTimeMS, long totalTimeMS) {
    }

    @Override
    public void onComplete(Playable audio) {
      stop();
    }

    @Override
    public void onDownloadInfo(Playable audio, boolean isShow, boolean isClickPlay) {
      if (messageItemAdapter == null || audio == null) return;
      ChatAudioMessagePlayable playable = (ChatAudioMessagePlayable) audio;
      for (int i = 0; i < messageItemAdapter.getItems().size(); i++) {
        ExtraAVIMMessage msg = messageItemAdapter.getItems().get(i);
        if (msg.questionName == null && MessageHelper.isTheSameMessage(msg.message, playable.getMessage())) {
          msg.isDownloading = isShow;
          messageItemAdapter.notifyItemChanged(i);
          return;
        }
      }
    }

    @Override
    public void onError(Playable audio, String error) {
    }

    @Override
    public void onEndPlay(Playable audio) {
      stop();
    }
  };

}
