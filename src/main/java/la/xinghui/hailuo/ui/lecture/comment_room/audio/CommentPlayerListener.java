/*
 * Routes player events for one message back to CommentAudioControl, saving the playback position
 * for each message and either continuing or cancelling auto-play. Every handler except onPaused
 * returns early when checkAudioPlayerValid fails.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

import com.avoscloud.leanchatlib.media.AudioPlayer;
import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.Playable;

import la.xinghui.hailuo.entity.model.MsgRecordView;

class CommentPlayerListener extends
        BaseAudioControl<MsgRecordView>.BasePlayerListener {
    final CommentAudioControl owner;

    CommentPlayerListener(CommentAudioControl audioControl, AudioPlayer player, Playable playable) {
        audioControl.super(player, playable);
        this.owner = audioControl;
    }

    /**
     * Resets the saved position to 0 so that a replay starts over, then resets the controller. If
     * auto-play is on and the chain has a position, it starts the next -3 item. The listener then
     * receives owner.currentPlayable as it stands after that call.
     */
    @Override
    public void onCompletion() {
        if (!checkAudioPlayerValid()) {
            return;
        }
        if (owner.currentAudioPlayer != null && listenerPlayingPlayable != null) {
            listenerPlayingPlayable.saveSeek(0);
        }

        owner.resetAudioController(listenerPlayingPlayable);
        if (owner.autoPlayNext && owner.adapter != null && owner.nextMessage != null) {
            owner.playFollowingAudio(owner.adapter, owner.nextMessage);
        }

        if (audioControlListener != null) {
            audioControlListener.onComplete(owner.currentPlayable);
        }

    }

    /**
     * Saves where playback stopped, runs the base error handling, then ends the auto-play chain.
     */
    @Override
    public void onError(String errorReaason) {
        if (!checkAudioPlayerValid()) {
            return;
        }
        if (owner.currentAudioPlayer != null && listenerPlayingPlayable != null) {
            listenerPlayingPlayable.saveSeek((int) owner.currentAudioPlayer
                    .getCurrentPosition());
        }
        super.onError(errorReaason);
        // 播放错误，就取消
        owner.cancelPlayNext();
    }

    /**
     * Works like onError: saves the position, runs the base handling, then cancels the chain.
     */
    @Override
    public void onInterrupt() {
        if (!checkAudioPlayerValid()) {
            return;
        }
        if (owner.currentAudioPlayer != null && listenerPlayingPlayable != null) {
            listenerPlayingPlayable.saveSeek((int) owner.currentAudioPlayer
                    .getCurrentPosition());
        }
        super.onInterrupt();
        // 播放中断，就取消下一条播放
        owner.cancelPlayNext();
    }

    /**
     * Calls the base handler first and saves the position without a validity check.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        if (owner.currentAudioPlayer != null && listenerPlayingPlayable != null) {
            listenerPlayingPlayable.saveSeek((int) owner.currentAudioPlayer
                    .getCurrentPosition());
        }
    }
}
