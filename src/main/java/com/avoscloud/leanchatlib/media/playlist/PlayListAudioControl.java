/*
 * Plays a chat's audio messages as a playlist, from a chosen message through the valid audio
 * messages after it in the adapter. The list is handed to a PlayListAudioPlayer, and a coarse
 * state code is kept. PlayListListenerImpl turns player callbacks into state changes, saved resume
 * positions keyed by conversation and message id, read marks, EventBus posts and calls on the
 * current PlayListControlListener. In live lectures the playing position is mapped to a slide id
 * from the item's "ppts" extras. New audio messages join a running queue or, shortly after a list
 * finished, may start playback themselves. setAdapter must be called before startPlayAudio, which
 * reads mAdapter with no null check.
 */
package com.avoscloud.leanchatlib.media.playlist;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.db.MessageReadStatusTblManager;
import com.avoscloud.leanchatlib.event.PlayingMsgEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistListener;
import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistItem;
import la.xinghui.repository.repo.KeyValRepository;
import la.xinghui.repository.entity.SearchHistory;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放音频的管理类
 */
public class PlayListAudioControl {

  /**
   * Single shared instance, created on first getInstance with the ChatManager context.
   */
  private static PlayListAudioControl playListControl = null;

  protected PlayListControlListener audioControlListener;
  private PlayListListenerImpl basePlayerListener = null;

  /**
   * Holds one of the AudioControllerState codes and is written both by the public control methods
   * and by the player callbacks.
   */
  protected int state;

  protected PlayListAudioPlayer currentAudioPlayer;

  protected Context mContext;

  private MessageItemAdapter mAdapter = null;

  /**
   * Item most recently started; it is what onEndPlay and onComplete are given, even when a
   * callback carries a different item.
   */
  protected PlaylistItem currentPlayable;
  /**
   * Finish time and message id of the last list that ran to its end; needAutoPlayAudioMessage uses
   * them, and a time of 0 turns auto-play off because now minus 0 is far beyond 60 seconds.
   */
  private long lastFinishedTime;
  private String lastFinisheMsgId;

  private MessageReadStatusTblManager messageReadStatusTblManager;

  private List<PptTimeLine> pptTimeLines;

  /**
   * Last slide id posted, so onPlaying posts a SysAudioWithPptEvent only when the slide changes.
   */
  private String lastPptId = null;

  private String lectureId;
  private KeyValRepository keyValTblMgr;

  private PlayListAudioControl(Context context) {
    mContext = context;
  }

  /**
   * Numeric state codes; resetAudioController writes the literal 0, which is stop.
   */
  interface AudioControllerState {
    int stop = 0;
    int ready = 1;
    int playing = 2;
    int downloading = 3;
    int paused = 4;
  }

  /**
   * Lazy creation with a second null check inside the lock, so concurrent first calls still build
   * one instance.
   */
  public static PlayListAudioControl getInstance() {
    if (playListControl == null) {
      synchronized (MessageAudioControl.class) {
        if (playListControl == null) {
          playListControl = new PlayListAudioControl(ChatManager.getContext());
        }
      }
    }
    return playListControl;
  }

  /**
   * Drops the per-screen references and the slide data but leaves currentAudioPlayer, state and
   * the listener untouched.
   */
  public void release() {
    resetPptTimelines();
    lastPptId = null;
    mAdapter = null;
    currentPlayable = null;
    messageReadStatusTblManager = null;
  }

  /**
   * After this, the next onPlaying that resolves a slide posts it even if it is the same slide as
   * before.
   */
  public void resetLastPptId() {
    lastPptId = null;
  }

  /**
   * Compares only the player's current item id, so a paused item still counts as playing here;
   * startPlayAudio relies on that to toggle instead of restarting.
   */
  public boolean isPlayingAudio(String msgId) {
    if (currentAudioPlayer == null) {
      return false;
    }
    PlaylistItem item = currentAudioPlayer.getCurrentPlayItem();

    return item != null && item.id.equals(msgId);
  }

  /**
   * The ready state counts as playing, so a player that is still preparing is treated as active.
   */
  public boolean isPlayingAudio() {
    return currentAudioPlayer != null
        && (state == AudioControllerState.playing || state == AudioControllerState.ready);
  }



  /**
   * Tapping the message that is already current toggles pause and resume; any other message ends
   * the old session and starts a new list from the tapped one.
   */
  public void startPlayAudio(int position, PlayListControlListener listener) {
    ExtraAVIMMessage extraMessage = mAdapter.getItem(position);
    if (extraMessage == null) {
      return;
    }
    // Assumes the adapter item at position is an audio message; any other type fails this cast.
    AVIMAudioMessage message = (AVIMAudioMessage) extraMessage.message;

    List<PlaylistItem> playlist = getPlayList(mAdapter, message);
    // The list always holds the tapped message first, so index 0 exists.
    PlaylistItem first = playlist.get(0);

    if (isPlayingAudio(first.id)) {
      startOrPause();
    } else {

      // The previous listener hears onEndPlay for the previous item before currentPlayable and the
      // listener are replaced.
      if (audioControlListener != null) {
        audioControlListener.onEndPlay(currentPlayable);
      }
      stopAudio();
      currentPlayable = first;
      audioControlListener = listener;

      // A fresh callback object per session carries the new listener into the player.
      basePlayerListener = new PlayListListenerImpl();
      basePlayerListener.setAudioControlListener(listener);
      if (currentAudioPlayer == null) {
        currentAudioPlayer =
            new PlayListAudioPlayer(mContext, playlist, basePlayerListener);
      } else {
        currentAudioPlayer.setOnPlayListener(basePlayerListener);
      }
      currentAudioPlayer.setPlayList(playlist);

      if (listener != null) {
        listener.onAudioControllerReady(currentPlayable);
      }


      // Playback resumes at the position saved for this conversation and message id.
      currentAudioPlayer.setSeekTo(getSavedSeek(currentPlayable));
      currentAudioPlayer.start();
      // Stays ready until onPrepared or onStarted switches it to playing.
      state = AudioControllerState.ready;
    }

  }

  public void seekTo(int toPosition) {
    if (currentAudioPlayer == null) {
      return;
    }

    // The new position is stored at once, so a later start from a saved seek resumes where the
    // user moved to.
    currentAudioPlayer.seekTo(toPosition);
    if (currentPlayable != null) {
      saveSeek(currentPlayable, (int) currentAudioPlayer.getCurrentPosition());
    }
  }


  /**
   * 暂停或者播放录音 如果该录音已经播放完毕或者之前没有播放过，那么播放录音
   */
  public void startOrPause() {
    // While playing this pauses and clears lastFinishedTime, so a message arriving afterwards will
    // not auto-play. While ready or downloading it also pauses. Any other state calls start to
    // resume.
    if (state == AudioControllerState.playing) {
      state = AudioControllerState.paused;
      currentAudioPlayer.pause(true);
      lastFinishedTime = 0;
    } else if (state == AudioControllerState.ready || state == AudioControllerState.downloading) {
      if (currentAudioPlayer != null) {
        currentAudioPlayer.pause(true);
      }
      state = AudioControllerState.paused;
    } else {
      currentAudioPlayer.start();
    }
  }

  /**
   * 停止播放录音。
   */
  public void stopAudio() {
    if (state == AudioControllerState.playing) {
      if (currentAudioPlayer != null) {
        currentAudioPlayer.stop();
      }
    } else if (state == AudioControllerState.downloading
        || state == AudioControllerState.ready) {
      if (currentAudioPlayer != null) {
        currentAudioPlayer.stopPlay();
      }
      // 重设录音对象
      resetAudioController(currentPlayable);
      if (audioControlListener != null) {
        audioControlListener.onEndPlay(currentPlayable);
      }

    } else {
      if (currentAudioPlayer != null) {
        currentAudioPlayer.stop();
      }
    }
    // 重设录音对象
    resetAudioController(currentPlayable);


    // Clearing the finish time keeps a freshly arriving message from auto-playing after a
    // deliberate stop.
    lastFinishedTime = 0;
  }

  protected void resetAudioController(PlaylistItem playable) {
    if (currentAudioPlayer != null) {
      // Removing the listener before dropping the player keeps stray callbacks from changing state
      // afterwards.
      currentAudioPlayer.setOnPlayListener(null);
      currentAudioPlayer = null;
    }

    state = 0;
  }

  public SearchHistory getMessageReadStatus(AVIMAudioMessage msg) {
    return getMessageReadStatusTblManager().getMessageReadStatus(msg.getConversationId(),
        msg.getMessageId());
  }

  public int getSavedSeek(PlaylistItem first) {
    // title holds the conversation id, as fromAudioMessage sets it, so the lookup key is the
    // conversation and message id pair.
    return getMessageReadStatusTblManager().getSavedPlayPos(first.title, first.id);

  }

  /**
   * Created on first use; release nulls it, so the next call builds a new one.
   */
  private MessageReadStatusTblManager getMessageReadStatusTblManager() {
    if (messageReadStatusTblManager == null) {
      messageReadStatusTblManager = new MessageReadStatusTblManager();
    }

    return messageReadStatusTblManager;
  }

  private KeyValRepository getKeyValTbMgr() {
    if (keyValTblMgr == null) {
      keyValTblMgr = new KeyValRepository();
    }
    return keyValTblMgr;
  }

  /**
   * The total length is passed scaled by 1000, so an item with duration 12 is stored with 12000
   * beside the position.
   */
  public void saveSeek(PlaylistItem first, int position) {
    getMessageReadStatusTblManager().saveCurPlayPosition(first.title, first.id, position,
        Math.round(first.duration * 1000L));

  }

  /**
   * Same as the pausing branches of startOrPause, but it leaves lastFinishedTime alone and does
   * nothing when already paused or stopped.
   */
  public void pauseAudio() {
    if (state == AudioControllerState.playing) {
      state = AudioControllerState.paused;
      currentAudioPlayer.pause(true);
    } else if (state == AudioControllerState.ready || state == AudioControllerState.downloading) {
      if (currentAudioPlayer != null) {
        currentAudioPlayer.pause(true);
      }
      state = AudioControllerState.paused;

    }
  }

  public void changeAudioControlListener(PlayListControlListener listener) {

    audioControlListener = listener;
    // The running player's callback listener is switched whenever a player exists, so a paused
    // list reports to the new listener when it resumes.
    if (currentAudioPlayer != null) {
      // The cast holds because startPlayAudio only ever installs PlayListListenerImpl instances on
      // the player.
      PlaylistListener playerListener = currentAudioPlayer.getOnPlayListener();
      if (playerListener != null) {
        ((PlayListListenerImpl) playerListener).setAudioControlListener(listener);
      }
    }
  }

  public void setAdapter(MessageItemAdapter adapter) {
    this.mAdapter = adapter;
  }

  /**
   * Returns null while paused or stopped, unlike isPlayingAudio(String), which ignores state.
   */
  public PlaylistItem getPlayingItem() {
    if (isPlayingAudio()) {
      return currentAudioPlayer.getCurrentPlayItem();
    }
    return null;
  }

  /**
   * Inner, non-static class, so each callback writes the outer controller's state, currentPlayable
   * and slide data directly.
   */
  public class PlayListListenerImpl implements PlaylistListener {
    protected PlayListControlListener audioControlListener;

    public void onReady(PlaylistItem item, int index) {
      state = AudioControllerState.ready;
      if (audioControlListener != null) {
        audioControlListener.onAudioControllerReady(item);
      }
    }

    /**
     * Marks the item read, makes it current and, in live mode, loads its slide timeline and
     * lecture id.
     */
    @Override
    public void onPrepared(PlaylistItem item, int index) {
      if (audioControlListener != null) {
        audioControlListener.onAudioControllerStart(item);
      }
      currentPlayable = item;
      updateItemReadStatus(currentPlayable);
      state = AudioControllerState.playing;

      if (mAdapter != null && mAdapter.isLive()) {
        pptTimeLines = getPptTimeLines(item);
        lectureId = getLectureId(item);
        if(lectureId != null) {
          // Records this message as the last one listened to for the lecture.
          getKeyValTbMgr().putListenId(lectureId, item.id);
        }
      }
    }

    /**
     * Repeats the onPrepared work, so whichever callback the player sends, the item is marked read
     * and slides are loaded.
     */
    @Override
    public void onStarted(PlaylistItem item, int index) {
      state = AudioControllerState.playing;

      currentPlayable = item;

      updateItemReadStatus(currentPlayable);

      if (audioControlListener != null) {
        audioControlListener.onAudioControllerStart(currentPlayable);
      }
      if (mAdapter != null && mAdapter.isLive()) {
        pptTimeLines = getPptTimeLines(item);
        lectureId = getLectureId(item);
        if(lectureId != null) {
          getKeyValTbMgr().putListenId(lectureId, item.id);
        }
      }
    }

    @Override
    public void onPlaying(PlaylistItem item, int index, long position, long totalDuration) {

      if (audioControlListener != null) {
        audioControlListener.updatePlayingProgress(item, position, totalDuration);
      }
      // For example, a position of 65432 ms becomes 65.432 s in calCurPptId; the closest slide id
      // is posted once, then held in lastPptId until a different slide is found.
      if (mAdapter != null && mAdapter.isLive()) {
        String pptId = calCurPptId(position, totalDuration);
        if (pptId != null && !pptId.equals(lastPptId)) {
          EventBus.getDefault().post(new SysAudioWithPptEvent(lectureId, pptId));
          lastPptId = pptId;
        }
      }
    }

    /**
     * The finished item's saved position is reset to 0, so replaying it starts from the beginning.
     */
    @Override
    public void onCompletion(PlaylistItem item, int index, boolean isLastcompleted) {
      state = AudioControllerState.stop;
      resetPptTimelines();
      if (item != null) {
        // 刷新该条消息
        if (mAdapter != null) {
          int position = mAdapter.findAudioMsgId(item.id);
          mAdapter.notifyItemChanged(position);
        }
        saveSeek(item, 0);
      }
      if (audioControlListener != null) {
        audioControlListener.onComplete(currentPlayable);
      }

      // When the whole list has finished, the finish time and message id are kept, so a new
      // message arriving within 60 seconds can continue it.
      if (isLastcompleted) {
        lastFinishedTime = System.currentTimeMillis();
        if (item != null) {
          lastFinisheMsgId = item.id;
        }
        cancelPlayNext();
        state = AudioControllerState.stop;
      } else {
        // 如果是最后一个播放完成的语音了，那么就不要自动播放下一个了
        if (item != null && mAdapter != null && mAdapter.isLastAudioMsg(item.id)) {
          cancelPlayNext();
          stopAudio();
          lastFinishedTime = System.currentTimeMillis();
          lastFinisheMsgId = item.id;
        }
      }
    }

    /**
     * Saves where playback stopped, ends the listener's session and clears the slide data; a zero
     * finish time means no auto-play afterwards.
     */
    @Override
    public void onStopped(PlaylistItem item, int index) {
      state = AudioControllerState.stop;
      if (currentAudioPlayer != null && item != null) {
        saveSeek(item, (int) currentAudioPlayer.getCurrentPosition());
      }
      if (audioControlListener != null) {
        audioControlListener.onEndPlay(currentPlayable);
      }
      lastFinishedTime = 0;
      cancelPlayNext();
      resetPptTimelines();
    }

    /**
     * Saves the reached position so a retry resumes there, and turns off auto-play and the playing
     * mark.
     */
    @Override
    public void onError(PlaylistItem item, int index) {
      state = AudioControllerState.stop;
      if (currentAudioPlayer != null && item != null) {
        saveSeek(item, (int) currentAudioPlayer.getCurrentPosition());
      }

      lastFinishedTime = 0;
      cancelPlayNext();

      if (audioControlListener != null) {
        audioControlListener.onEndPlay(currentPlayable);
      }
    }

    /**
     * Saves the pause position so resuming, or a later startPlayAudio on the same message,
     * continues from it.
     */
    @Override
    public void onPaused(PlaylistItem item, int index) {
      state = AudioControllerState.paused;

      // 记录暂停处的时间
      if (currentAudioPlayer != null && item != null) {
        saveSeek(item, (int) currentAudioPlayer.getCurrentPosition());
      }

      cancelPlayNext();
      lastFinishedTime = 0;
      if (audioControlListener != null) {
        audioControlListener.onEndPlay(currentPlayable);
      }
    }

    public void setAudioControlListener(PlayListControlListener audioControlListener) {
      this.audioControlListener = audioControlListener;
    }

  }

  /**
   * Posts a PlayingMsgEvent carrying null, where updateItemReadStatus posts one with the playing
   * message.
   */
  private void cancelPlayNext() {
    EventBus.getDefault().post(new PlayingMsgEvent(null));
  }

  /**
   * id is the message id and title the conversation id. A remote URL wins. Without one, the cached
   * file from MessageHelper is used when PathUtils reports it exists, otherwise the message's own
   * local path. That path becomes a file URI only if the file exists, else it is parsed as given.
   */
  public PlaylistItem fromAudioMessage(AVIMAudioMessage message) {
    PlaylistItem item = new PlaylistItem();
    item.id = message.getMessageId();
    item.title = message.getConversationId();
    item.duration = Math.round(message.getDuration());
    item.extras = message.getAttrs();
    if (message.getFileUrl() == null) {
      // 没有远程地址时，先读取本地的文件
      String localFilePath = null;
      if (message.getConversationId() != null && message.getMessageId() != null) {
        String filePath =
            PathUtils.isFileExisted(message.getConversationId(), message.getMessageId()) ? MessageHelper
                .getFilePath(message.getConversationId(), message.getMessageId())
                : message.getLocalFilePath();
        localFilePath = filePath;
      } else {
        localFilePath = message.getLocalFilePath();
      }
      File file = new File(localFilePath);
      if (file.exists()) {
        item.uri = Uri.fromFile(file);
      } else {
        item.uri = Uri.parse(localFilePath);
      }

    } else {
      item.uri = Uri.parse(message.getFileUrl());
    }

    return item;
  }

  /**
   * While active, a valid message is appended to the running queue. Otherwise it is checked for
   * auto-play.
   */
  public void addAudioMessage(ExtraAVIMMessage extraMessage) {
    if (isPlayingAudio()) {
      if (isValidAudioMessage(extraMessage)) {
        AVIMAudioMessage message = (AVIMAudioMessage) extraMessage.message;
        currentAudioPlayer.addPlayItem(fromAudioMessage(message));
      }
    } else {
      // 未在播放时，检查是否需要自动播放
      if (isValidAudioMessage(extraMessage)) {
        needAutoPlayAudioMessage((AVIMAudioMessage) extraMessage.message);
      }
    }
  }

  /**
   * The recordings were put in the list just before adapter position {@code position}. While
   * playing, they are queued before the first queued message from that position on, or at the end
   * when none follows; if that place is not after the playing one they stay out, as a started list
   * holds only messages from the one played on. Otherwise each may start auto-play.
   */
  public void addAudioMessages(int position, List<ExtraAVIMMessage> messages) {
    if (!isPlayingAudio() || mAdapter == null) {
      addAudioMessages(messages);
      return;
    }
    List<PlaylistItem> queue = currentAudioPlayer.getPlayList();
    // The index starts at the queue size, meaning append at the end. The loop stops at the first
    // adapter message from position on that is found in the queue.
    int index = queue.size();
    for (int i = position; i < mAdapter.getItemCount() && index == queue.size(); i++) {
      ExtraAVIMMessage next = mAdapter.getItem(i);
      if (isValidAudioMessage(next)) {
        // Matching builds a new item and relies on PlaylistItem equality, not on object identity.
        int found = queue.indexOf(fromAudioMessage((AVIMAudioMessage) next.message));
        if (found != -1) {
          index = found;
        }
      }
    }
    List<PlaylistItem> items = new ArrayList<>();
    for (ExtraAVIMMessage msg : messages) {
      if (isValidAudioMessage(msg)) {
        items.add(fromAudioMessage((AVIMAudioMessage) msg.message));
      }
    }
    // Example: with queue [A, B, C] and current index 0, messages inserted just before B get index
    // 1 and go before B. If the match were A at index 0, 0 is not greater than 0, so they are left
    // out.
    if (index > currentAudioPlayer.getCurrentIndex()) {
      currentAudioPlayer.addPlayItems(index, items);
    }
  }

  public void addAudioMessages(List<ExtraAVIMMessage> messages) {
    for (ExtraAVIMMessage msg : messages) {
      addAudioMessage(msg);
    }
  }

  /**
   * Valid means non-null, with no questionName, and carrying an AVIMAudioMessage.
   */
  private boolean isValidAudioMessage(ExtraAVIMMessage extraMessage) {
    return extraMessage != null && extraMessage.questionName == null
        && extraMessage.message instanceof AVIMAudioMessage;
  }

  private void needAutoPlayAudioMessage(AVIMAudioMessage message) {
    // 新到的录音如果在上次播放结束后60s以内，且紧接着上次播放完成的消息，则自动播放
    long currentFinishedTime = System.currentTimeMillis();
    LogUtils.d("上一次播放时间为：" + DateUtils.getCommonDate(lastFinishedTime));
    // Example: a list finished at 10:00:00 and a message arrives 30 s later. 30000 is below 60000,
    // so it plays only if the audio message just before it in the adapter is the one that
    // finished.
    if ((currentFinishedTime - lastFinishedTime) < 60 * 1000) {
      if (mAdapter != null) {
        int position = mAdapter.findAudioMsgId(message.getMessageId());
        String preMsgId = mAdapter.findPreAudioMsgId(position);
        if (preMsgId != null && preMsgId.equals(lastFinisheMsgId)) {
          LogUtils.d("新的语音在60秒内，并且和上个播放完成消息一致，将自动播放");
          // Starts with no listener, so only the EventBus posts and adapter refreshes report this
          // playback.
          startPlayAudio(position, null);
        } else {
          LogUtils.d("新的语音在60秒内，但和上个播放完成消息不一致，不会自动播放");
        }
      }
    }
  }

  public PlayListControlListener getAudioControlListener() {
    return audioControlListener;
  }

  /**
   * Expects extras "ppts" as a JSON array of objects with a "pId" string and a "ts" value parsed
   * as a float. Without that array it returns null, which turns off slide syncing.
   */
  private List<PptTimeLine> getPptTimeLines(PlaylistItem item) {
    if (item == null) {
      return null;
    }
    List<PptTimeLine> pptTimeLines = null;

    Map<String, Object> extras = item.extras;
    if (extras != null && extras.containsKey("ppts")) {
      Object ppts = item.extras.get("ppts");
      if (ppts != null && ppts instanceof JSONArray) {
        JSONArray array = (JSONArray) ppts;
        pptTimeLines = new ArrayList<>();

        for (Object obj : array) {
          PptTimeLine pptTimeLine = new PptTimeLine();
          JSONObject jsonObject = (JSONObject) obj;
          pptTimeLine.pId = jsonObject.getString("pId");
          pptTimeLine.ts = Float.valueOf(jsonObject.getString("ts"));
          pptTimeLines.add(pptTimeLine);
        }
      }
    }
    return pptTimeLines;
  }

  private String getLectureId(PlaylistItem item) {
    if(item == null) {
      return null;
    }
    Map<String, Object> extras = item.extras;
    if (extras != null && extras.containsKey("lectureId")) {
      // Any lectureId value is turned into a string with toString.
      return item.extras.get("lectureId").toString();
    }
    return null;
  }

  private String calCurPptId(long curPosition, long totalDuration) {
    if (pptTimeLines == null || pptTimeLines.isEmpty()) {
      return null;
    }

    PptTimeLine pptTimeLine = new PptTimeLine();
    // Milliseconds are turned into seconds to match the timeline's ts values.
    pptTimeLine.ts = (float) curPosition * 1.0f / 1000;
    int index = Utils.findClosestValIndex(pptTimeLines, pptTimeLine);
    // The found index is clamped to 0 through size minus 1, so a position before the first or
    // after the last entry still maps to an edge slide.
    if (index < 0) {
      index = 0;
    } else if (index >= pptTimeLines.size()) {
      index = pptTimeLines.size() - 1;
    }
    PptTimeLine target = pptTimeLines.get(index);
    return target.pId;
  }

  /**
   * lectureId is cleared only when a timeline was loaded, so a lecture id without slides survives
   * this call.
   */
  private void resetPptTimelines() {
    if (pptTimeLines != null) {
      pptTimeLines.clear();
      pptTimeLines = null;
      lectureId = null;
    }
  }

  /**
   * Items not found in the adapter are skipped. Otherwise it posts the playing message, stores a
   * read flag for messages from others, and refreshes the row.
   */
  private void updateItemReadStatus(PlaylistItem item) {
    if (mAdapter == null) return;
    int position = mAdapter.findAudioMsgId(item.id);
    if(position == -1) return;
    // 告知正在播放的消息
    ExtraAVIMMessage extraAVIMMessage = mAdapter.getItem(position);

    EventBus.getDefault().post(new PlayingMsgEvent(extraAVIMMessage.message));
    // 设置已读未读 的状态
    if (!extraAVIMMessage.isRead) {
      if (!MessageHelper.fromMe(extraAVIMMessage.message)
          && extraAVIMMessage.message.getConversationId() != null
          && extraAVIMMessage.message.getMessageId() != null) {
        getMessageReadStatusTblManager().insertOrReplace(
            extraAVIMMessage.message.getConversationId(),
            extraAVIMMessage.message.getMessageId(), true);
      }
    }
    extraAVIMMessage.isRead = true;
    mAdapter.notifyItemChanged(position);
  }

  // 获得该消息及其之后的音频消息列表，如果没有就退化到单曲播放
  private List<PlaylistItem> getPlayList(MessageItemAdapter adapter, AVIMAudioMessage message) {
    List<PlaylistItem> items = new ArrayList<PlaylistItem>();
    PlaylistItem first = fromAudioMessage(message);
    items.add(first);
    List<ExtraAVIMMessage> messages = adapter.getItems();
    int startIndex = 0;

    for (int i = 0; i < messages.size(); i++) {
      ExtraAVIMMessage tmpMessage = messages.get(i);
      if (tmpMessage.questionName != null
          || !MessageHelper.isTheSameMessage(tmpMessage.message, message)) {
        continue;
      } else {
        startIndex = i;
        break;
      }
    }
    for (int i = startIndex + 1; i < messages.size(); i++) {
      ExtraAVIMMessage tmpMessage = messages.get(i);
      if (!isValidAudioMessage(tmpMessage)) {
        continue;
      } else {
        items.add(fromAudioMessage((AVIMAudioMessage) tmpMessage.message));
      }
    }
    return items;

  }
}
