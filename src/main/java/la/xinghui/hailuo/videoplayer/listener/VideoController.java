/*
 * Playback controls: start, pause, seek, speed, full screen, lock, controls toggle, buffering,
 * retry and release.
 */
package la.xinghui.hailuo.videoplayer.listener;

public interface VideoController {
void toggleFullScreen();
void stopPlayback();
boolean isPlaying();
void pause();
void start();
void seekTo(long time);
void setLock(boolean isLock);
void toggleControls();
long getCurrentPosition();
long getDuration();
boolean isFullScreen();
int getBufferPercentage();
void retry();
void setPlaySpeed(float speed);
void release();
}
