/*
 * Singleton audio control that plays entries of an AudioInfo playlist and can move on to the
 * following entry when one finishes. setPlaylist and setPendingPlayNext must both be called for
 * auto-advance to happen. On completion the installed PlaylistPlayerListener checks autoPlayNext,
 * playlist and pendingNextAudio and, if all are set, plays the entry after pendingNextAudio. It
 * then moves pendingNextAudio to that entry so the chain continues. Errors and interrupts clear
 * the pending state, and each start through playAt reports a listen event when the entry carries
 * analytics data.
 */
package la.xinghui.hailuo.media.playlist;

import android.content.Context;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.media.AudioPlayer;
import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.Playable;

import java.util.List;

import la.xinghui.hailuo.service.jshandler.model.AudioInfo;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;

public class PlaylistAudioControl extends BaseAudioControl<AudioInfo> {
    private static PlaylistAudioControl instance;
    boolean autoPlayNext = false;
    List<AudioInfo> playlist = null;
    AudioInfo pendingNextAudio = null;

    private PlaylistAudioControl(Context context) {
        super(context, true);
    }

    public static PlaylistAudioControl getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so that two threads passing the first
            // check together create only one instance.
            synchronized (SingletonAudioControl.class) {
                if (instance == null) {
                    instance = new PlaylistAudioControl(ChatManager.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public AudioInfo getPlayingAudio() {
        // Returns null when nothing is playing or when the current Playable is not an
        // AudioPlayable.
        if (isPlayingAudio()) {
            if (AudioPlayable.class.isInstance(currentPlayable)) {
                return ((AudioPlayable) currentPlayable).getAudioInfo();
            }
        }
        return null;
    }

    public void setPlaylist(List<AudioInfo> playlist) {
        this.playlist = playlist;
    }

    public void setPendingPlayNext(boolean autoPlayNext, AudioInfo pendingNextAudio) {
        this.autoPlayNext = autoPlayNext;
        this.pendingNextAudio = pendingNextAudio;
    }

    final void cancelPlayNext() {
        setPendingPlayNext(false, null);
    }

    // Plays the playlist entry that follows the given audio, if there is one.
    final boolean playNextAfter(AudioInfo pendingNextAudio) {
        // Entries are matched with equals, and the candidate is the index after the first match.
        // Example: with three entries and a match at index 2, nextToPlay is 3, which is not below
        // 3. The method then returns false and leaves the pending state as it was.
        int nextToPlay = -1;
        for (int i = 0; i < playlist.size(); ++i) {
            if (playlist.get(i).equals(pendingNextAudio)) {
                nextToPlay = i + 1;
                break;
            }
        }
        // An audio not found in the playlist turns auto-advance off.
        if (nextToPlay == -1) {
            cancelPlayNext();
            return false;
        }
        if (nextToPlay < playlist.size()) {
            // The pending marker moves to the new entry before it starts, so its own completion
            // advances from there.
            this.pendingNextAudio = playlist.get(nextToPlay);
            playAt(nextToPlay, null, getCurrentAudioStreamType(), false, 0);
            return true;
        }
        return false;
    }

    private void playAt(int index, AudioControlListener l, int type, boolean autoPlayIfReady, long delay) {
        AudioPlayable audio = new AudioPlayable(playlist.get(index));
        startAudio(audio, l, type, autoPlayIfReady, delay, new OnPlayCallback() {
            public void onSuccess(Playable playable) {
                // The Playable duration is scaled by 1000 and rounded for the stats event, e.g.
                // 12.3456 becomes 12346.
                if (audio.getAudioInfo() != null && audio.getAudioInfo().analytics != null) {
                    StatsManager.getInstance().onListenLectureAudioEvent(audio.getAudioInfo().analytics, Math.round(playable.getDuration() * 1000));
                }
            }

            public void onError(String errorMsg, boolean playComple) {
            }
        });
    }

    class PlaylistPlayerListener extends BasePlayerListener {

        PlaylistPlayerListener(AudioPlayer audioPlayer, Playable playable) {
            super(audioPlayer, playable);
        }

        @Override
        public void onCompletion() {
            if (!checkAudioPlayerValid())
                return;

            resetAudioController(listenerPlayingPlayable);
            // The chaining attempt runs before the listener's end and complete callbacks.
            if (autoPlayNext && playlist != null && pendingNextAudio != null) {
                playNextAfter(pendingNextAudio);
            }

            if (audioControlListener != null) {
                audioControlListener.onEndPlay(currentPlayable);
                audioControlListener.onComplete(currentPlayable);
            }
        }

        @Override
        public void onError(String error) {
            if (!checkAudioPlayerValid())
                return;

            super.onError(error);
            // A failed playback clears autoPlayNext and pendingNextAudio, so no later completion
            // chains.
            cancelPlayNext();
        }

        @Override
        public void onInterrupt() {
            if (!checkAudioPlayerValid())
                return;

            super.onInterrupt();
            cancelPlayNext();
        }
    }

    @Override
    protected void setOnPlayListener(final Playable playable, AudioControlListener listener) {
        audioControlListener = listener;

        // Uses the playlist-aware listener in place of the base one, which makes completion able
        // to chain to the next entry.
        PlaylistPlayerListener playerListener = new PlaylistPlayerListener(currentAudioPlayer, playable);
        playerListener.setAudioControlListener(listener);

        currentAudioPlayer.setOnPlayListener(playerListener);
    }

    @Override
    public void startPlayAudioDelay(long delayMills, int index, AudioControlListener l, int streamType) {
        // The index is a position in the list given to setPlaylist; playAt starts it with
        // autoPlayIfReady true after the delay.
        playAt(index, l, streamType, true, delayMills);
    }

    @Override
    public void stopAudio() {
        super.stopAudio();
    }
}
