/*
 * Singleton controller that plays voice messages shown in a chat message adapter. It can chain to
 * the next audio item when one finishes, prefetch the next audio file, and record which messages
 * were heard. In live lists it also keeps a slide in step with the playback position. Playback
 * runs from startPlayAudioDelay or playNextAudio into startPlayAudio, which builds a
 * ChatAudioMessagePlayable, starts a prefetch and calls startAudio. The listener from
 * setOnPlayListener then reacts to player callbacks using shared state: mAdapter, mItem, the slide
 * timeline and lastPptId. setAdapter must be called before any play, because startPlayAudio and
 * findNextPlayable dereference mAdapter, and release sets it back to null.
 */
package com.avoscloud.leanchatlib.media;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.db.MessageReadStatusTblManager;
import com.avoscloud.leanchatlib.event.PlayingMsgEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.OKDownloadManager;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.repository.repo.KeyValRepository;
import la.xinghui.repository.entity.SearchHistory;

import org.greenrobot.eventbus.EventBus;

public class MessageAudioControl extends BaseAudioControl<AVIMAudioMessage> {
  /**
   * Slide timeline for the current live message, loaded in onPrepared from its "ppts" attribute
   * and dropped on completion, error, interrupt and release.
   */
  private List<PptTimeLine> pptTimeLines;
  private String lectureId;
  private KeyValRepository keyValTblMgr;

  /**
   * 消息列表:播放下一条消息
   */
  private boolean mIsNeedPlayNext = false;
  /**
   * 消息列表:消息列表对象引用
   */
  private MessageItemAdapter mAdapter = null;

  /**
   * 消息列表:当前播放的消息对象
   */
  private AVIMAudioMessage mItem = null;

  private static MessageAudioControl mMessageAudioControl;
  private MessageReadStatusTblManager messageReadStatusTblManager;
  /**
   * Last slide id posted in a SysAudioWithPptEvent, so an event goes out only when the slide
   * changes; resetLastPptId lets the same slide be posted again.
   */
  private String lastPptId = null;

  private MessageAudioControl(Context context) {
    super(context, true);
  }

  /**
   * Creates the single instance lazily with ChatManager's context on the first call; later calls
   * return that same object.
   */
  public static MessageAudioControl getInstance() {
    if (mMessageAudioControl == null) {
      synchronized (MessageAudioControl.class) {
        if (mMessageAudioControl == null) {
          mMessageAudioControl = new MessageAudioControl(ChatManager.getContext());
        }
      }
    }
    return mMessageAudioControl;
  }

  /**
   * Converts the position from milliseconds to seconds (12500 becomes 12.5) and takes the timeline
   * entry that Utils.findClosestValIndex reports as closest. The index is clamped into 0..size-1,
   * so -1 selects the first slide and an index past the end selects the last.
   */
  private String calCurPptId(long currentPosition, long duration) {
    if (pptTimeLines == null || pptTimeLines.isEmpty()) {
      return null;
    }
    PptTimeLine tmp = new PptTimeLine();
    tmp.ts = currentPosition * 1f / 1000;
    int idx = Utils.findClosestValIndex(pptTimeLines, tmp);
    idx = idx < 0 ? 0 : (idx >= pptTimeLines.size() ? pptTimeLines.size() - 1 : idx);
    return pptTimeLines.get(idx).pId;
  }

  /**
   * Posts a PlayingMsgEvent with null so listeners see that nothing is playing, then turns
   * chaining off and clears mItem.
   */
  private void cancelPlayNext() {
    EventBus.getDefault().post(new PlayingMsgEvent(null));
    setPlayNext(false, null);
  }

  private KeyValRepository getKeyValTbMgr() {
    if (keyValTblMgr == null) {
      keyValTblMgr = new KeyValRepository();
    }
    return keyValTblMgr;
  }

  /**
   * Returns the "lectureId" attribute as a string, or null when the message, its attributes or the
   * key is missing.
   */
  private String getLectureId(AVIMAudioMessage message) {
    if (message == null) {
      return null;
    }
    if (message.getAttrs() != null && message.getAttrs().containsKey("lectureId")) {
      return message.getAttrs().get("lectureId").toString();
    } else {
      return null;
    }
  }

  private MessageReadStatusTblManager getMessageReadStatusTblManager() {
    if (messageReadStatusTblManager == null) {
      messageReadStatusTblManager = new MessageReadStatusTblManager();
    }
    return messageReadStatusTblManager;
  }

  /**
   * Reads the "ppts" attribute as an array of objects holding "pId" and "ts". Returns null when
   * the attribute is missing or is not a JSONArray, and an empty list for an empty array. A "ts"
   * that is not numeric throws NumberFormatException.
   */
  private List<PptTimeLine> getPptTimeLines(AVIMAudioMessage message) {
    if (message == null) {
      return null;
    }
    List<PptTimeLine> result = null;
    if (message.getAttrs() != null && message.getAttrs().containsKey("ppts")) {
      Object retobj = message.getAttrs().get("ppts");
      if (retobj != null && retobj instanceof JSONArray) {
        JSONArray data = (JSONArray) retobj;
        result = new ArrayList<>();
        for (Object item : data) {
          JSONObject jsonObject = (JSONObject) item;
          PptTimeLine tl = new PptTimeLine();
          tl.pId = jsonObject.getString("pId");
          tl.ts = Float.valueOf(jsonObject.getString("ts"));
          result.add(tl);
        }
      }
    }
    return result;
  }

  /**
   * 播放下一条消息
   */
  private boolean playNextAudio(MessageItemAdapter messageItemAdapter, AVIMAudioMessage message) {
    // Locates the current message while skipping question entries; if it is not found, pos stays 0
    // and the search below starts at index 1.
    List<ExtraAVIMMessage> msgs = messageItemAdapter.getItems();
    int pos = 0;
    for (int index = 0; index < msgs.size(); index++) {
      ExtraAVIMMessage extraAVIMMessage = msgs.get(index);
      if (extraAVIMMessage.questionName != null) {
        continue;
      }
      if (MessageHelper.isTheSameMessage(extraAVIMMessage.message, message)) {
        pos = index;
        break;
      }
    }

    // Takes the first audio item after pos, again ignoring question entries.
    int nextPlayPos = -1;
    for (int index = pos + 1; index < msgs.size(); index++) {
      ExtraAVIMMessage extraAVIMMessage = msgs.get(index);
      if (extraAVIMMessage.questionName != null) {
        continue;
      }
      if (extraAVIMMessage.message instanceof AVIMAudioMessage) {
        nextPlayPos = index;
        break;
      }
    }

    // No next audio item play
    if (nextPlayPos == -1) {
      cancelPlayNext();
      stopPlay();
      return false;
    }

    // Plays only when the next item has a file URL; otherwise it returns false without stopping
    // playback or cancelling chaining.
    AVIMAudioMessage audioMessage = (AVIMAudioMessage)msgs.get(nextPlayPos).message;
    if (audioMessage.getFileUrl() != null) {
      // manual is true, so the playable's auto flag is true even in a live list.
      startPlayAudio(nextPlayPos, null, this.getCurrentAudioStreamType(), false, 0, true);
      // Moves mItem forward so the next completion chains on from this message.
      mItem = (AVIMAudioMessage)msgs.get(nextPlayPos).message;
      return true;
    }
    return false;
  }

  /**
   * lectureId is cleared only when a timeline had been loaded.
   */
  private void resetPptTimelines() {
    if (pptTimeLines != null) {
      pptTimeLines.clear();
      pptTimeLines = null;
      lectureId = null;
    }
  }

  /**
   * Prefetches the following audio item: nothing happens when that item already has a local path,
   * otherwise its URL is downloaded to its destination path in the background.
   */
  private void startDownloadNextPlayable(ChatAudioMessagePlayable currentAudio) {
    if (currentAudio == null) {
      return;
    }
    Playable playable = findNextPlayable(currentAudio);
    if (playable != null) {
      String localPath = playable.getLocalPath();
      String url = playable.getUrl();
      if (!TextUtils.isEmpty(localPath)) {
        return;
      }
      if (!TextUtils.isEmpty(url)) {
        OKDownloadManager.getInstance().downloadAsyn(url, playable.getDestPath());
      }
    }
  }

  /**
   * position indexes the adapter's items. auto is false only for a live list started without
   * manual set. For example, startPlayAudioDelay passes manual false, so in a live list the
   * playable gets auto false, while playNextAudio passes true.
   */
  private void startPlayAudio(int position, final AudioControlListener audioControlListener,
      int streamType, boolean isMonitorCall, long delayMillis, boolean manual) {
    final ExtraAVIMMessage extraAVIMMessage = mAdapter.getItem(position);
    if (extraAVIMMessage == null) {
      return;
    }
    boolean isLive = mAdapter.isLive();
    final AVIMAudioMessage audioMessage = (AVIMAudioMessage)extraAVIMMessage.message;
    boolean auto = !isLive || manual;
    ChatAudioMessagePlayable playable = new ChatAudioMessagePlayable(audioMessage, isLive, auto);
    startDownloadNextPlayable(playable);
    startAudio(playable, audioControlListener, streamType, isMonitorCall, delayMillis,
        new OnPlayCallback() {
          @Override
          public void onSuccess(Playable playable) {
            EventBus.getDefault().post(new PlayingMsgEvent(extraAVIMMessage.message));
            if (!extraAVIMMessage.isRead && !MessageHelper.fromMe(extraAVIMMessage.message)
                && audioMessage.getConversationId() != null && audioMessage.getMessageId() != null) {
              getMessageReadStatusTblManager().insertOrReplace(audioMessage.getConversationId(),
                  audioMessage.getMessageId(), true);
            }
            extraAVIMMessage.isRead = true;
            mAdapter.notifyItemChanged(position);
          }

          @Override
          public void onError(String error, boolean clickThenPlay) {
            LogUtils.d(error);
            if (clickThenPlay) {
              ToastUtils.showToast(ChatManager.getContext(), error);
            }
            EventBus.getDefault().post(new PlayingMsgEvent(null));
            mAdapter.notifyItemChanged(position);
          }
        });
  }

  /**
   * Uses the same search as playNextAudio but only builds the next playable, always with auto
   * true, and returns null when no later audio item exists.
   */
  protected Playable findNextPlayable(Playable currentPlayable) {
    ChatAudioMessagePlayable current = (ChatAudioMessagePlayable)currentPlayable;
    List<ExtraAVIMMessage> msgs = mAdapter.getItems();
    int pos = 0;
    for (int i = 0; i < msgs.size(); i++) {
      ExtraAVIMMessage extraAVIMMessage = msgs.get(i);
      if (extraAVIMMessage.questionName != null) {
        continue;
      }
      if (MessageHelper.isTheSameMessage(extraAVIMMessage.message, current.getMessage())) {
        pos = i;
        break;
      }
    }
    int nextPlayPos = -1;
    for (int index = pos + 1; index < msgs.size(); index++) {
      ExtraAVIMMessage chatMsg = msgs.get(index);
      if (chatMsg.questionName != null) {
        continue;
      }
      if (chatMsg.message instanceof AVIMAudioMessage) {
        nextPlayPos = index;
        break;
      }
    }
    // No next audio item play
    if (nextPlayPos == -1) {
      return null;
    }
    AVIMTypedMessage message = mAdapter.getItem(nextPlayPos).message;
    return new ChatAudioMessagePlayable((AVIMAudioMessage)message, mAdapter.isLive(), true);
  }

  public SearchHistory getMessageReadStatus(AVIMAudioMessage message) {
    return getMessageReadStatusTblManager().getMessageReadStatus(message.getConversationId(),
        message.getMessageId());
  }

  public int getSavedPosPercent(AVIMAudioMessage message) {
    return getMessageReadStatusTblManager().getPlayPercent(message.getConversationId(),
        message.getMessageId());
  }

  public boolean isAudioMessageRead(AVIMAudioMessage message) {
    return getMessageReadStatusTblManager().isMessageRead(message.getConversationId(),
        message.getMessageId());
  }

  /**
   * Counts audio items backward from the end of the list, skipping question entries, and checks
   * whether the playing message is the second one. For [A1, text, A2, A3] the second from the end
   * is A2. When that holds, the item after the playing one is the last audio item.
   */
  protected boolean isPlaying2ndAudioItem() {
    AVIMAudioMessage audioMessage = getPlayingAudio();
    if (audioMessage == null) {
      return false;
    }
    List<ExtraAVIMMessage> msgs = mAdapter.getItems();
    int pos = 0;
    AVIMAudioMessage vilad2ndMessage = null;
    for (int i = msgs.size() - 1; i >= 0; i--) {
      ExtraAVIMMessage extraAVIMMessage = msgs.get(i);
      if (extraAVIMMessage.questionName != null) {
        continue;
      }
      if (extraAVIMMessage.message instanceof AVIMAudioMessage) {
        pos++;
        if (pos == 2) {
          vilad2ndMessage = (AVIMAudioMessage)extraAVIMMessage.message;
          break;
        }
      }
    }

    if (vilad2ndMessage != null) {
      return MessageHelper.isTheSameMessage(vilad2ndMessage, audioMessage);
    }
    return false;
  }

  /**
   * Drops the adapter, the current item, the timeline and the read-status manager; setAdapter is
   * needed again before the next play.
   */
  public void release() {
    resetPptTimelines();
    lastPptId = null;
    mAdapter = null;
    mItem = null;
    messageReadStatusTblManager = null;
  }

  public void resetLastPptId() {
    lastPptId = null;
  }

  public void setAdapter(MessageItemAdapter messageItemAdapter) {
    mAdapter = messageItemAdapter;
  }

  /**
   * Every callback except onPaused and onPlaying first returns early when checkAudioPlayerValid
   * fails.
   */
  @Override
  protected void setOnPlayListener(final Playable currentPlayable,
      AudioControlListener audioControlListener) {
    this.audioControlListener = audioControlListener;
    BasePlayerListener basePlayListener = new BasePlayerListener(currentAudioPlayer, currentPlayable) {
      @Override
      public void onCompletion() {
        if (!checkAudioPlayerValid()) {
          return;
        }
        resetPptTimelines();
        if (currentAudioPlayer != null && listenerPlayingPlayable != null) {
          listenerPlayingPlayable.saveSeek(0);
        }
        MessageAudioControl.this.state = 0;
        if (mIsNeedPlayNext && null != mAdapter && null != mItem) {
          playNextAudio(mAdapter, mItem);
        }
        if (this.audioControlListener != null) {
          this.audioControlListener.onComplete(MessageAudioControl.this.currentPlayable);
        }
      }

      @Override
      public void onError(String errorInfo) {
        if (!checkAudioPlayerValid()) {
          return;
        }
        resetPptTimelines();
        if (currentAudioPlayer != null && listenerPlayingPlayable != null) {
          listenerPlayingPlayable.saveSeek((int)currentAudioPlayer.getCurrentPosition());
        }
        super.onError(errorInfo);
        MessageAudioControl.this.cancelPlayNext();
      }

      @Override
      public void onInterrupt() {
        if (!checkAudioPlayerValid()) {
          return;
        }
        resetPptTimelines();
        if (currentAudioPlayer != null && listenerPlayingPlayable != null) {
          listenerPlayingPlayable.saveSeek((int)currentAudioPlayer.getCurrentPosition());
        }
        super.onInterrupt();
        MessageAudioControl.this.cancelPlayNext();
      }

      @Override
      public void onPaused() {
        // Saves the position reached so resuming continues from it.
        super.onPaused();
        if (currentAudioPlayer != null && listenerPlayingPlayable != null) {
          listenerPlayingPlayable.saveSeek((int)currentAudioPlayer.getCurrentPosition());
        }
      }

      @Override
      public void onPlaying(long currentPosition, long duration) {
        super.onPlaying(currentPosition, duration);
        if (mAdapter == null || !mAdapter.isLive()) {
          return;
        }
        String pptId = calCurPptId(currentPosition, duration);
        if (pptId != null && !pptId.equals(lastPptId)) {
          EventBus.getDefault().post(new SysAudioWithPptEvent(lectureId, pptId));
          lastPptId = pptId;
        }
      }

      @Override
      public void onPrepared() {
        super.onPrepared();
        if (mAdapter == null || !mAdapter.isLive()) {
          return;
        }
        pptTimeLines = getPptTimeLines(mItem);
        lectureId = getLectureId(mItem);
        if (lectureId != null) {
          getKeyValTbMgr().putListenId(lectureId, mItem.getMessageId());
        }
      }
    };
    basePlayListener.setAudioControlListener(audioControlListener);
    currentAudioPlayer.setOnPlayListener(basePlayListener);
  }

  /**
   * item is the starting point for chaining and the source of slide attributes in onPrepared.
   */
  public void setPlayNext(boolean mIsNeedPlayNext, AVIMAudioMessage item) {
    this.mIsNeedPlayNext = mIsNeedPlayNext;
    this.mItem = item;
  }

  /**
   * Called when a new message arrives: if the playing item was the second-last audio item, the new
   * last audio item is prefetched.
   */
  public void startDownloadNextAudio() {
    if (isPlaying2ndAudioItem()) {
      LogUtils.d("收到新消息，开始下载");
      startDownloadNextPlayable((ChatAudioMessagePlayable)currentPlayable);
    }
  }

  /**
   * Passes manual as false, so in a live list the playable's auto flag is false.
   */
  @Override
  public void startPlayAudioDelay(long delayMillis, int position,
      AudioControlListener audioControlListener, int streamType) {
    startPlayAudio(position, audioControlListener, streamType, true, delayMillis, false);
  }

  @Override
  public void stopAudio() {
    super.stopAudio();
    // Resets the controller for the playable that was current when stopping.
    resetAudioController(currentPlayable);
  }

  @Override
  public AVIMAudioMessage getPlayingAudio() {
    // Returns null when nothing is playing or the current playable is not a chat message playable.
    if (isPlayingAudio() && ChatAudioMessagePlayable.class.isInstance(currentPlayable)) {
      return ((ChatAudioMessagePlayable)currentPlayable).getMessage();
    } else {
      return null;
    }
  }
}
