/*
 * Empty marker interface; it declares no methods to implement.
 */
package la.xinghui.hailuo.videoplayer.listener;

public interface VideoListener {
}
