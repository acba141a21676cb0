/*
 * Declares a single no-argument callback, onFinish, to signal that something finished.
 */
package la.xinghui.hailuo.videoplayer.listener;

public interface CompletionCallback {
void onFinish();
}
