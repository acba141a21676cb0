/*
 * Plays the audio messages of a comment list and, when auto-play is on, moves on to the next
 * message of type -3 as each one ends. setAdapter must be called before any play or lookup,
 * because positions and the following item are resolved through the adapter. Starting a clip also
 * queues a background download of the clip after it. CommentPlayerListener reads autoPlayNext,
 * adapter and nextMessage to continue the chain, and cancelPlayNext or release clears them.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

import android.content.Context;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.db.MessageReadStatusTblManager;
import com.avoscloud.leanchatlib.event.PlayingMsgEvent;
import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.Playable;
import com.avoscloud.leanchatlib.utils.OKDownloadManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionAnswersItemAdapter;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageItem;
import la.xinghui.repository.entity.SearchHistory;

public class CommentAudioControl extends BaseAudioControl<MsgRecordView> {
    /**
     * 自动播放下一条音频
     */
    boolean autoPlayNext = false;
    QuestionAnswersItemAdapter adapter = null;
    /**
     * The message whose completion continues the chain; playFollowingAudio moves it forward to
     * each clip it starts.
     */
    MsgRecordView nextMessage = null;
    private MessageReadStatusTblManager statusManager;

    public CommentAudioControl(Context context, boolean isSoundEnabled) {
        super(context, isSoundEnabled);
    }

    /**
     * Posts a PlayingMsgEvent with no message to EventBus subscribers, then turns auto-play off
     * and clears the chain position, so a later completion plays nothing more.
     */
    final void cancelPlayNext() {
        EventBus.getDefault().post(new PlayingMsgEvent(null));
        setPlayNextState(false, null);
    }

    /**
     * Finds msgView among the adapter items by equals, then the first later item of type -3, and
     * starts it with no listener. Returns true only when playback was started. With no later -3
     * item it cancels the chain and returns false; with a later item that has no URL it returns
     * false and leaves the auto-play state unchanged.
     */
    final boolean playFollowingAudio(QuestionAnswersItemAdapter adapter, MsgRecordView msgView) {
        List<MessageItem> items = adapter.getItems();
        // If msgView is not in the list, the index stays 0 and the search starts at the second
        // item.
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            MsgRecordView record = items.get(i).message;
            if (record.equals(msgView)) {
                index = i;
                break;
            }
        }

        // next item of message type -3 after the current one
        int nextIndex = -1;
        for (int i = index + 1; i < items.size(); i++) {
            MsgRecordView record = items.get(i).message;
            if (record.getMsgType() == -3) {
                nextIndex = i;
                break;
            }
        }
        if (nextIndex == -1) {
            cancelPlayNext();
            return false;
        }

        if (items.get(nextIndex).message.getUrl() != null) {
            startPlayAt(nextIndex, null, getCurrentAudioStreamType(), false, 0);
            nextMessage = items.get(nextIndex).message;
            return true;
        } else
            return false;
    }

    /**
     * Prefetches the audio that follows the given playable, not the playable itself. It does
     * nothing when no -3 item follows or that item already has a local path; otherwise it
     * downloads the item's URL asynchronously to its destination path.
     */
    private void downloadIfNeeded(Playable playable) {
        if (playable == null) {
            return;
        }

        playable = findNextPlayable(playable);
        String localPath, url;
        if (playable != null) {
            localPath = playable.getLocalPath();
            url = playable.getUrl();
            if (!TextUtils.isEmpty(localPath)) {
                return;
            } else if (!TextUtils.isEmpty(url)) {
                OKDownloadManager.getInstance().downloadAsyn(url,
                        playable.getDestPath());
            }
        }
    }

    /**
     * A null listener marks the playable to start from the beginning. Both callbacks redraw the
     * row, but skip this once release has cleared the adapter.
     */
    private void startPlayAt(int position, AudioControlListener listener,
                             int stream, boolean fromStart, long seek) {
        MsgRecordView messageItem = adapter.getItem(position).message;

        if (messageItem == null)
            return;
        MessagePlayable messagePlayable = new MessagePlayable(messageItem,
                listener == null);
        downloadIfNeeded(messagePlayable);
        startAudio(messagePlayable, listener, stream, fromStart,
                seek, new OnPlayCallback() {
                    @Override
                    public void onError(String errorReason, boolean showToast) {
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onSuccess(Playable playable) {
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
    }

    /**
     * Uses the same two-step search as playFollowingAudio but matches by message id and expects a
     * MessagePlayable. Example: for items of types -3, -1, -3 with the first as current, it
     * returns the third item, set to start from the beginning. It returns null when nothing
     * follows.
     */
    protected Playable findNextPlayable(Playable playable) {
        MessagePlayable currPlayble = (MessagePlayable) playable;

        List<MessageItem> items = adapter.getItems();
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            MsgRecordView record = items.get(i).message;
            if (currPlayble.isSameMessage(record)) {
                index = i;
                break;
            }
        }
        // next item of message type -3 after the current one
        int nextIndex = -1;
        for (int i = index + 1; i < items.size(); i++) {
            MsgRecordView record = items.get(i).message;
            if (record.getMsgType() == -3) {
                nextIndex = i;
                break;
            }
        }
        if (nextIndex == -1) {
            return null;
        }
        MsgRecordView item = adapter.getItem(nextIndex).message;
        return new MessagePlayable(item, true);
    }

    /**
     * After this, play callbacks skip row refreshes and the chain stops; setAdapter is needed
     * before playing again.
     */
    public void release() {
        this.adapter = null;
        this.nextMessage = null;
        this.statusManager = null;
    }

    /**
     * Looks up the stored status by conversation and message id, and creates the table manager on
     * first use.
     */
    public SearchHistory getReadStatus(MsgRecordView item) {
        if (statusManager == null) {
            statusManager = new MessageReadStatusTblManager();
        }
        SearchHistory status = statusManager.getMessageReadStatus(
                item.convId, item.msgId);
        return status;
    }

    /**
     * Routes completion, error and interruption through this control's auto-play logic.
     */
    @Override
    protected void setOnPlayListener(Playable playable,
                                     AudioControlListener listener) {
        audioControlListener = listener;
        CommentPlayerListener playerListener = new CommentPlayerListener(
                this, currentAudioPlayer, playable);
        playerListener.setAudioControlListener(listener);
        currentAudioPlayer.setOnPlayListener(playerListener);
    }

    /**
     * The delay amount is passed on as the seek argument.
     */
    @Override
    public void startPlayAudioDelay(long delayAmount, int position,
                                    AudioControlListener listener, int stream) {
        startPlayAt(position, listener, stream, true, delayAmount);
    }

    @Override
    public void stopAudio() {
        super.stopAudio();
    }

    /**
     * Returns null when nothing is playing or the current playable is not a MessagePlayable.
     */
    @Override
    public MsgRecordView getPlayingAudio() {
        if (!isPlayingAudio()) {
            return null;
        } else {
            if (currentPlayable instanceof MessagePlayable) {
                return ((MessagePlayable) currentPlayable).getMessage();
            } else
                return null;
        }
    }

    public void setAdapter(QuestionAnswersItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Pass true with the starting message so that each finished clip is followed by the next -3
     * item.
     */
    public void setPlayNextState(boolean autoPlayNext, MsgRecordView msg) {
        this.autoPlayNext = autoPlayNext;
        this.nextMessage = msg;
    }

}
