/*
 * Drives playback of a recorded lecture audio through RtcAudioPlayService and keeps the slide
 * view's seek bar, time labels, play button, loading bar and current slide in step with it.
 * startPlay installs the seek, hint and play/pause listeners, sends a one-item playlist to the
 * service and binds to it. On connection a PlaybackCallback is registered and restoreState
 * rebuilds the controls from the service's playback bundle. The callback's progress, position and
 * buffering events then update the controls, and position events switch slides through
 * findStampAt. The playing flag decides whether the button sends pause or play; release stops the
 * service and drops the binding.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.SeekBar;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.ArrayList;

import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.media.RtcAudioPlayService;

public class AudioPlayController {
    private boolean serviceBound;
    private PlayServiceConnection serviceConnection;
    private RtcAudioPlayService.PlayerBinder playBinder = null;
    /**
     * Audio whose duration drives the position-to-progress conversions; replaced by startPlay,
     * restoreState and the progress and buffering callbacks, and it may become null.
     */
    private AudioView currentAudio = null;
    private boolean playing = false;
    private PlaybackCallback playbackCallback;
    /**
     * Id of the slide last set by syncPptStamp; a slide is applied only when this id changes, and
     * it is null until the first switch.
     */
    private String currentPptId = null;
    private RtcLecturePptsView pptsView;

    public AudioPlayController(RtcLecturePptsView ppts) {
        ppts.getContext();
        this.pptsView = ppts;
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            playBinder = (RtcAudioPlayService.PlayerBinder) iBinder;
            playbackCallback = new PlaybackCallback();
            playBinder.addListener(playbackCallback);
            // Playback info is read right after registering, so a screen that binds to an already
            // active service shows its state at once.
            restoreState(playBinder.getPlaybackInfo());
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
            if (null != playBinder) {
                // Only the callback is removed; playBinder stays set, and release later removes
                // the callback again and clears it.
                playBinder.removeListener(playbackCallback);
            }
        }
    }


    private class PlaybackCallback implements AudioViewCallback {
        @Override
        public void onPlayStateChanged(AudioView view, boolean playing) {
            // Whatever state is reported, the controls are reset to idle: the loading bar is
            // stopped and hidden, the button is enabled and unselected, and the time and both
            // progress values return to zero.
            if (pptsView.loadingBar.getVisibility() == View.VISIBLE) {
                pptsView.loadingBar.progressiveStop();
                pptsView.loadingBar.setVisibility(View.GONE);
            }
            AudioPlayController.this.playing = false;
            pptsView.playButton.setEnabled(true);
            pptsView.playButton.setSelected(false);
            pptsView.currentTime.setText(DateUtils.milliSecondsToFormatTimeString(0));
            pptsView.seekBar.setProgress(0);
            pptsView.seekBar.setSecondaryProgress(0);
        }

        @Override
        public void onControlsChanged(boolean hasPrevious, boolean hasNext) {
        }

        @Override
        public void onProgressChanged(AudioView view, int newProgress, int state) {
            // In state 4 the times and progress come from the view, and the seek bar is left alone
            // when the duration is zero, since positionToProgress divides by it.
            if (state == 4) {
                if (view != null) {
                    pptsView.totalTime.setText(DateUtils.milliSecondsToFormatTimeString(view.audio.getAudioDuration()));
                    pptsView.currentTime.setText(DateUtils.milliSecondsToFormatTimeString(newProgress));
                    if (view.audio.getAudioDuration() != 0) {
                        pptsView.seekBar.setProgress(positionToProgress(newProgress));
                        pptsView.seekBar.setSecondaryProgress(0);
                    }
                }
            } else {
                // Any other state value marks playback as started and re-enables the
                // button.
                playing = true;
                pptsView.loadingBar.progressiveStop();
                pptsView.loadingBar.setVisibility(View.GONE);
                pptsView.playButton.setSelected(true);
                pptsView.playButton.setEnabled(true);
            }
            // currentAudio follows the latest reported view, even a null one, after either branch.
            currentAudio = view;
        }

        @Override
        public void onPositionChanged(AudioView view, int progress) {
            // Progress moves only when the duration is known and nonzero, but the time label and
            // slide sync run on every update.
            if (view != null && view.audio.getAudioDuration() != 0) {
                pptsView.seekBar.setProgress(positionToProgress(progress));
            }
            pptsView.currentTime.setText(DateUtils.milliSecondsToFormatTimeString(progress));
            syncPptStamp(view, progress);
        }

        @Override
        public void onBufferingChanged(AudioView view, int secondaryProgress) {
            // Buffering reuses the position for both the time label and the main progress. The
            // loading bar is then shown and the button disabled until the non-4 branch of
            // onProgressChanged enables it again.
            if (view != null) {
                pptsView.totalTime.setText(DateUtils.milliSecondsToFormatTimeString(view.audio.getAudioDuration()));
                pptsView.currentTime.setText(DateUtils.milliSecondsToFormatTimeString(secondaryProgress));
                if (view.audio.getAudioDuration() != 0) {
                    pptsView.seekBar.setProgress(positionToProgress(secondaryProgress));
                    pptsView.seekBar.setSecondaryProgress(0);
                }
            }
            pptsView.loadingBar.setVisibility(View.VISIBLE);
            pptsView.playButton.setSelected(false);
            pptsView.playButton.setEnabled(false);
            currentAudio = view;
        }

        @Override
        public void onSpeedIndexChanged(int speedIndex) {
            // Index 0 leaves secondary progress unchanged; any other index sets ten times its
            // value, e.g. index 3 gives 30.
            if (speedIndex != 0) {
                pptsView.seekBar.setSecondaryProgress(speedIndex * 10);
            }
        }

        @Override
        public void onAudioClicked(AudioView audioView) {
            // Clearing playing here makes the next button press send play.
            playing = false;
            pptsView.playButton.setSelected(false);
            pptsView.playButton.setEnabled(true);
        }
    }

    private void onStopClick(Activity activity, View v) {
        // Tapping the hint hides the description, requests play and brings the bottom bar back.
        pptsView.setDescVisible(false);
        RtcAudioPlayService.sendPlay(activity);
        pptsView.setBottomHidden(false);
        pptsView.showBottomBar();
    }

    private void onPlayPauseClick(Activity activity, View v) {
        // playing is set by the callbacks and by restoreState; while it is true a press sends
        // pause, otherwise play.
        if (playing) {
            RtcAudioPlayService.sendPause(activity);
        } else {
            RtcAudioPlayService.sendPlay(activity);
        }
    }

    public void startPlay(AudioView viewAudio, Activity activity) {
        // currentAudio is set first, so the duration hint and seek listener work before the
        // service reports anything.
        currentAudio = viewAudio;
        String duration = DateUtils.milliSecondsToFormatTimeString(viewAudio.audio.getAudioDuration());
        pptsView.showHint(duration);
        pptsView.controlLayout.setVisibility(View.VISIBLE);
        pptsView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentAudio != null) {
                    // Shows the time under the thumb while dragging: with 120000 ms of audio,
                    // progress 25 and a max of 100, the label shows the time for 30000 ms.
                    pptsView.currentTime.setText(DateUtils.milliSecondsToFormatTimeString((long) (currentAudio.audio.getAudioDuration() * (progress * 1f / seekBar.getMax()))));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pptsView.showBottomBar();
                // Touching the bar shows the bottom bar and, once bound with audio set, calls
                // reportSuspend before onStopTrackingTouch sends the seek.
                if (playBinder != null && currentAudio != null) {
                    playBinder.reportSuspend();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playBinder != null && currentAudio != null) {
                    // Uses the same proportional mapping as the label: progress 50 of 100 on
                    // 120000 ms of audio seeks to 60000.
                    playBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1f / seekBar.getMax()))
                    );
                }
            }
        });
        pptsView.hintContainer.setOnClickListener(v -> {
            onStopClick(activity, v);
        });
        pptsView.playButton.setOnClickListener(v -> onPlayPauseClick(activity, v));
        ArrayList<AudioView> list = new ArrayList<>();
        list.add(viewAudio);
        // The service receives a single-item list starting at index 0; the bind below reuses one
        // connection object until release clears it.
        RtcAudioPlayService.sendViewAudio(activity, list, 0);
        if (null == serviceConnection) {
            serviceConnection = new PlayServiceConnection();
        }
        activity.bindService(new Intent(activity, RtcAudioPlayService.class),
                serviceConnection, Service.BIND_AUTO_CREATE);
    }

    private PptStampEntity findStampAt(long timeNow) {
        if (null != pptsView.lecture && pptsView.lecture.hasPpts()) {
            RTCPPTStampView stampS = new RTCPPTStampView();
            // Milliseconds become seconds for the lookup key, e.g. 12500 becomes 12.5.
            stampS.ts = timeNow * 1f / 1000;
            int closestIdx = Utils.findClosestValIndex(pptsView.lecture.pptStamps, stampS);
            // Clamps the result into the range 0 to size minus one: a negative index picks the
            // first stamp and one past the end picks the last.
            closestIdx = closestIdx < 0 ? 0
                    : (closestIdx >= pptsView.lecture.pptStamps.size() ?
                    pptsView.lecture.pptStamps.size() - 1 : closestIdx);
            return new PptStampEntity(pptsView.lecture.pptStamps.get(closestIdx));
        }
        // Reached when there is no lecture or it has no slides.
        return null;
    }

    private int positionToProgress(long position) {
        // A position of 30000 on 120000 ms of audio with a max of 100 gives 25; without current
        // audio or its data the result is 0.
        return currentAudio != null && currentAudio.audio != null ? Math.round(position * 1f / currentAudio.audio.getAudioDuration() * pptsView.seekBar.getMax()) : 0;
    }

    private void syncPptStamp(AudioView viewAudio, long currentPosition) {
        // only audio of type 3 follows the ppt stamps
        if (viewAudio == null || viewAudio.type != 3) {
            return;
        }
        PptStampEntity stamp = findStampAt(currentPosition);
        // Comparing ids avoids re-applying the same slide on every position tick.
        if (null != stamp && !stamp.pptId.equals(currentPptId)) {
            pptsView.setPptEntity(stamp);
            currentPptId = stamp.pptId;
        }
    }

    private void restoreState(Bundle bundle) {
        int state = bundle.getInt("PLAYING_STATE");
        // The position defaults to 0 when missing, and the playing item may be absent, leaving
        // currentAudio null.
        int progress = bundle.getInt("CURRENT_PLAY_POSITION", 0);
        AudioView viewAudio = bundle.getParcelable("PLAYING_ITEM");
        // state 1: loading, state 2: playing
        if (state == 1 || state == 2) {
            if (state == 2) {
                pptsView.loadingBar.setVisibility(View.GONE);
                pptsView.playButton.setEnabled(true);
                pptsView.playButton.setSelected(true);
            } else {
                pptsView.loadingBar.setVisibility(View.VISIBLE);
                pptsView.playButton.setEnabled(false);
                pptsView.playButton.setSelected(false);
            }
            // Loading also counts as playing, so once the button is enabled a press sends pause.
            playing = true;
        } else {
            playing = false;
            pptsView.loadingBar.setVisibility(View.GONE);
            pptsView.playButton.setEnabled(true);
            pptsView.playButton.setSelected(false);
        }
        currentAudio = viewAudio;
        if (viewAudio != null) {
            pptsView.totalTime.setText(DateUtils.milliSecondsToFormatTimeString(viewAudio.audio.getAudioDuration()));
            pptsView.currentTime.setText(DateUtils.milliSecondsToFormatTimeString(progress));
            if (null != findStampAt(progress)) {
                // The stamp nearest the restored position is added, with both flags false.
                pptsView.addPpt(findStampAt(progress), false, false);
            }
            if (viewAudio.audio.getAudioDuration() != 0) {
                pptsView.seekBar.setProgress(positionToProgress(progress));
            }
        }
    }

    public void release(Activity activity) {
        // Stop is sent even if never bound; the callback is removed only when a connection
        // existed, after unbinding.
        RtcAudioPlayService.sendStop(activity);
        if (serviceConnection == null) {
            return;
        }
        activity.unbindService(serviceConnection);
        serviceConnection = null;
        if (playBinder != null) {
            playBinder.removeListener(playbackCallback);
            playbackCallback = null;
            playBinder = null;
        }
    }
}
