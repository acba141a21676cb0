/*
 * Media callbacks without a player argument: size, buffering percent, completion, preparation, and
 * what/extra codes.
 */
package la.xinghui.hailuo.videoplayer.listener;

public interface MediaEventListener {
void onVideoSizeChanged(int width, int height);
void onBufferingUpdate(int percent);
void onCompletion();
void onPrepared();
void onError(int what, int extra);
void onInfo(int what, int extra);
}
